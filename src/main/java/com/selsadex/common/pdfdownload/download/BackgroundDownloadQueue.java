/*
 * Groups the downloads of one paper, identified by paperTag. Files are linked back to this queue
 * and handed to the shared normal or high priority download threads. Completion reports raise a
 * count and are passed to the delegate along with the tag.
 */
package com.selsadex.common.pdfdownload.download;

import android.content.Context;
import android.util.Log;

public class BackgroundDownloadQueue {
	private DownloadFileCallback delegate = null;
	private int queueTotalCount = 0;
	/**
	 * Raised by both success and failure reports, so it equals queueTotalCount once every queued
	 * file has reported once.
	 */
	private int queueCompletedCount = 0;
	private String paperTag;

	public BackgroundDownloadQueue(String paperTag)
	{
		super();
		setPaperTag(paperTag);
	}
	
	public void triggerNormalThread(final Context context)
	{
			NormalPriorityThread.instance.triggerNormalThread();
	}
	
	public void triggerPriorityThread(final Context context)
	{
			HighPriorityThread.instance.triggerPriorityThread();
	}
	
	public DownloadFileCallback getDelegate() {
		return delegate;
	}

	public void setDelegate(DownloadFileCallback delegate) {
		this.delegate = delegate;
	}

	public void addToNormalQueue(DownloadFile downloadFile, Context context)
	{
		Log.e("addToNormalQueue","addToNormalQueue");
		downloadFile.setBackgroundDownloadQueue(this);
		NormalPriorityThread.instance.addToDownloadQueue(downloadFile);
		queueTotalCount++;
	}
	
	public void addToPriorityQueue(DownloadFile downloadFile, Context context)
	{
		downloadFile.setBackgroundDownloadQueue(this);
		HighPriorityThread.instance.addToDownloadQueue(downloadFile);
		queueTotalCount++;
	}

	public int getQueueTotalCount() {
		return queueTotalCount;
	}

	public void setQueueTotalCount(int queueTotalCount) {
		this.queueTotalCount = queueTotalCount;
	}

	public int getQueueCompletedCount() {
		return queueCompletedCount;
	}

	public void setQueueCompletedCount(int queueCompletedCount) {
		this.queueCompletedCount = queueCompletedCount;
	}
	
	public String getPaperTag() {
		return paperTag;
	}

	public void setPaperTag(String paperTag) {
		this.paperTag = paperTag;
	}

	/**
	 * Synchronized so that reports arriving on different threads do not lose increments of the
	 * completed count; with no delegate the count still rises.
	 */
	public synchronized void downloadCompletedSuccess(DownloadFile file)
	{
		queueCompletedCount++;
		if(delegate!=null)
		{
			Log.e("downloadFiled fileName",""+file.getFileName());
			delegate.downloadSuccess(file, getPaperTag());
		}
	}

	public synchronized void downloadCompletedFail(DownloadFile file, String reason)
	{
		queueCompletedCount++;
		if(delegate!=null)
		{
			delegate.downloadFail(file, reason, getPaperTag());
		}
	}

	/**
	 * Stops both shared download threads through setRunning(false); the counts are left unchanged.
	 */
	public void cancelDownload()
	{
		NormalPriorityThread.instance.setRunning(false);
		HighPriorityThread.instance.setRunning(false);
	}
}
