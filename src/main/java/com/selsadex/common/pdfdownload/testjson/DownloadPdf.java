/*
 * Queues PDF pages, page thumbnails and cover images for background download, and passes the
 * results on to a listener. Each download method builds a target folder under external storage
 * from the feed root folder, the paper date and a subfolder. Most of them skip files already on
 * disk, wrap the rest in DownloadFile jobs whose callback is this object, and hand them to a
 * BackgroundDownloadQueue built for that date, on its normal or its priority thread. Results come
 * back through downloadSuccess, downloadFail and downloadingFile, which forward through Success,
 * Fail and downloading to the registered callback on its Activity's UI thread. The pathPdfs field
 * is shared by every call on an instance, and the static counters are shared by all instances.
 */
package com.selsadex.common.pdfdownload.testjson;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.selsadex.common.pdfdownload.download.AutoDeleteOldPapers;
import com.selsadex.common.pdfdownload.download.BackgroundDownloadQueue;
import com.selsadex.common.pdfdownload.download.DownloadFile;
import com.selsadex.common.pdfdownload.download.DownloadFileCallback;
import com.selsadex.common.pdfdownload.download.PDFCover;
import com.selsadex.common.pdfdownload.download.PDFPage;
import com.selsadex.common.pdfdownload.download.PaperManager;
import com.selsadex.common.pdfdownload.download.PdfDownloadFileCallback;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class DownloadPdf implements DownloadFileCallback, PdfDownloadFileCallback {

    private JSONArray thumbsArray = null;
    /**
     * Lazily created shared instance returned by getInstance; objects made with the public
     * constructor are separate from it.
     */
    private static DownloadPdf instance = null;
    private JSONArray previewsArray = null;
    /**
     * Number of PDF successes delivered by Success; its value after each increment is the tag
     * handed to the callback. It is static, so it keeps counting across instances, and
     * resetPdfCounts leaves it untouched.
     */
    private static int pdfCount = 0;
    /**
     * Changed only through setTotalPdfCount and resetPdfCounts; no download callback in this class
     * updates it.
     */
    private static int totalPdfCount = 0;
    /**
     * Read and written only through getCompletedPdfCount, setCompletedPdfCount and resetPdfCounts,
     * not by Success.
     */
    private static int downloadedPdfCount = 0;


    /**
     * Number of PREVIEW successes delivered by Success, used as the tag for cover results the way
     * pdfCount is used for PDFs.
     */
    private static int coverCount = 0;
    private String pdfURL = null;
    private Activity act;
    private PdfDownloadFileCallback pdfCallback;
    /**
     * Notified by cancelDownloads after the queue for a date has been cancelled; it must be set
     * for that notice to be sent.
     */
    private PdfCancelDownload pdfCancelCallback;




    /**
     * Target folder of the most recent download call; every download method overwrites pathPdfs,
     * and the catch blocks read it back when they build the failure report.
     */
    String pathPdfs, pathThumbs;
    /**
     * Used by cover to turn a cover URL into the local file name.
     */
    PaperManager paperManager;

    // Callback for download manager
    private DownloadFileCallback callback;

    /**
     * Default constructor.
     */
    protected DownloadPdf() {
        paperManager = new PaperManager(act);
    }

    public DownloadPdf(Activity act) {
        paperManager = new PaperManager(act);
        this.act = act;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DownloadPdf getInstance() {
        if (instance == null) {
            instance = new DownloadPdf();
        }
        return instance;
    }

    /**
     * Queues each listed page whose PDF is missing on the normal thread. The source URL is the
     * page's url with its pdf name appended and no separator added, so a url "base/" and a pdf
     * "p1.pdf" give "base/p1.pdf", saved as p1.pdf in the pdfs folder for pubDate.
     */
    public void pdf(ArrayList<PDFPage> listPdf, String pubDate) {
        // ****************************
        // Download pdf pages if necessary
        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();
        // ****************************

        // Path to /StorageCard/.../pdfs/
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' +
                FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDFS)).toString();

        // A null or empty list queues nothing.
        if (listPdf != null && listPdf.size() > 0) {
            for (int pageIndex = 0; pageIndex < listPdf.size(); pageIndex++) {
                try {

                    File check = new File(pathPdfs + '/' + listPdf.get(pageIndex).getPdf());

                    // Pages already on disk are skipped, so calling this again only queues the
                    // pages still missing.
                    if (!check.exists()) {
                        DownloadFile df = new DownloadFile(listPdf.get(pageIndex).getUrl() + listPdf.get(pageIndex).getPdf(), pathPdfs, "" + listPdf.get(pageIndex).getPdf(), null, pubDate);
                        df.setFileType(DownloadFile.FILE_TYPE.PDF);
                        df.setDownloadFileCallback(this);

                        // A new queue object is built for each page with the same pubDate; the job
                        // is added first, then the normal thread is triggered.
                        BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                        bdq.addToNormalQueue(df, act);
                        bdq.triggerNormalThread(act);

                    }
                } catch (Exception e) {

                    // This DownloadFile only describes the failed page for the report; it is never
                    // queued. Nothing is reported while no callback is set, and the tag is always
                    // the empty string.
                    DownloadFile df = new DownloadFile(listPdf.get(pageIndex).getUrl() + listPdf.get(pageIndex).getPdf(), pathPdfs, "" + listPdf.get(pageIndex).getPdf(), null, pubDate);
                    if (callback != null) {
                        callback.downloadFail(df, e.toString(), "");
                    }
                    e.printStackTrace();

                }
            }

        }

    }

    public void cancelAllCurrentDownload() {

    }

    public void downloadPDFWithPages(ArrayList pdfs) {

    }

    /**
     * Single-file form of pdf: the folder comes from the job's paper date, and a new PDF job is
     * built from the job's URL and name, with the fragment attached.
     */
    public void downloadPdf(DownloadFile downloadFile, Fragment activity) {
        // Initialised to null so the catch block can still build its report when one of the
        // getters throws, in which case the report carries nulls.
        String pubDate = null, name = null, url = null;
        // Finds /StorageCard/...

        try {
            pubDate = downloadFile.getPaperDate();
            name = downloadFile.getFileName();
            url = downloadFile.getUrl();
            File sdCard = Environment.getExternalStorageDirectory();
            // Path to /StorageCard/.../pdfs/
            pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDFS)).toString();

            File check = new File(pathPdfs + '/' + name);

            if (!check.exists()) {

                DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
                df.setFileType(DownloadFile.FILE_TYPE.PDF);
                df.setDownloadFileCallback(this);


                df.setFragment(activity);

                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToNormalQueue(df, act);
                bdq.triggerNormalThread(act);



            }
        } catch (Exception e) {

            DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
            if (callback != null) {
                callback.downloadFail(df, e.toString(), "");
            }
            e.printStackTrace();

        }

    }

    /**
     * Queues every listed PDF that is missing, rebuilding the folder for each element because the
     * elements may carry different dates. A failure on one element is reported and the loop goes
     * on with the next.
     */
    public void downloadAllPdf(ArrayList<DownloadFile> downloadFiles, Fragment fragment) {
        // Finds /StorageCard/...

        File sdCard = Environment.getExternalStorageDirectory();

        for (int i = 0; i < downloadFiles.size(); i++) {
            DownloadFile downloadFile = downloadFiles.get(i);
            String downloadFileDate = downloadFile.getPaperDate();
            String downloadFileName = downloadFile.getFileName();
            String downloadFileUrl = downloadFile.getUrl();
            pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + downloadFileDate + '/' + FeedConstants.FEED_TAG_PDFS)).toString();

            try{

                File check = new File(pathPdfs + '/' + downloadFileName);

                if (!check.exists()) {

                    DownloadFile df = new DownloadFile(downloadFileUrl, pathPdfs, downloadFileName, null, downloadFileDate);
                    df.setFileType(DownloadFile.FILE_TYPE.PDF);
                    df.setDownloadFileCallback(this);


                    df.setFragment(fragment);

                    BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(downloadFileDate);
                    bdq.addToNormalQueue(df, act);
                    bdq.triggerNormalThread(act);
                }

            }catch (Exception e){
                DownloadFile df = new DownloadFile(downloadFileUrl, pathPdfs, downloadFileName, null, downloadFileDate);
                if (callback != null) {
                    callback.downloadFail(df, e.toString(), "");
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as downloadPdf, but the job goes to the priority queue and the priority thread is
     * triggered.
     */
    public void downloadPriorityPdf(DownloadFile downloadFile, Fragment activity) {
        // Finds /StorageCard/...
        String pubDate = null, name = null, url = null;
        try {
            pubDate = downloadFile.getPaperDate();
            name = downloadFile.getFileName();
            url = downloadFile.getUrl();
            File sdCard = Environment.getExternalStorageDirectory();
            // Path to /StorageCard/.../pdfs/
            pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDFS)).toString();

            File check = new File(pathPdfs + '/' + name);

            if (!check.exists()) {

                DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
                df.setFileType(DownloadFile.FILE_TYPE.PDF);
                df.setDownloadFileCallback(this);
                df.setFragment(activity);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToPriorityQueue(df, act);
                bdq.triggerPriorityThread(act);

            }
        } catch (Exception e) {
            // The report is built inside its own try, so an exception while building or delivering
            // it is printed instead of escaping.
            try {
                DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
                if (callback != null) {
                    callback.downloadFail(df, e.toString(), "");
                }
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queues a missing thumbnail on the priority thread, in the thumbnails folder for the job's
     * date. The new job keeps the caller's image view and gets the fragment.
     */
    public void downloadThumbnails(DownloadFile downloadFile, Fragment activity) {
        String pubDate = downloadFile.getPaperDate();
        String name = downloadFile.getFileName();
        String url = downloadFile.getUrl();
        File sdCard = Environment.getExternalStorageDirectory();
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDF_THUMBS)).toString();
        try {
            File check = new File(pathPdfs + '/' + name);
            if (!(check.exists())) {
                DownloadFile df = new DownloadFile(url, pathPdfs, name, downloadFile.getImageView(), pubDate);
                df.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
                df.setDownloadFileCallback(this);
                df.setFragment(activity);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToPriorityQueue(df, act);
                bdq.triggerPriorityThread(act);
            }
        } catch (Exception e) {
            DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
            if (callback != null) {
                callback.downloadFail(df, e.toString(), "");
            }
            e.printStackTrace();
        }
    }

    /**
     * Same as the fragment overload, but no fragment is set on the new job.
     */
    public void downloadThumbnails(DownloadFile downloadFile) {
        String pubDate = downloadFile.getPaperDate();
        String name = downloadFile.getFileName();
        String url = downloadFile.getUrl();
        File sdCard = Environment.getExternalStorageDirectory();
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDF_THUMBS)).toString();
        try {
            File check = new File(pathPdfs + '/' + name);
            if (!(check.exists())) {
                DownloadFile df = new DownloadFile(url, pathPdfs, name, downloadFile.getImageView(), pubDate);
                df.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
                df.setDownloadFileCallback(this);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToPriorityQueue(df, act);
                bdq.triggerPriorityThread(act);
            }
        } catch (Exception e) {
            DownloadFile df = new DownloadFile(url, pathPdfs, name, null, pubDate);
            if (callback != null) {
                callback.downloadFail(df, e.toString(), "");
            }
            e.printStackTrace();
        }
    }

    /**
     * Batch form for thumbnails: each missing file is queued on the priority thread with a null
     * image view and the given fragment; failures are reported per element and the loop continues.
     */
    public void downloadAllThumbnails(ArrayList<DownloadFile> downloadFiles, Fragment fragment) {
        // Finds /StorageCard/...

        File sdCard = Environment.getExternalStorageDirectory();

        for (int i = 0; i < downloadFiles.size(); i++) {
            DownloadFile downloadFile = downloadFiles.get(i);
            String downloadFileDate = downloadFile.getPaperDate();
            String downloadFileName = downloadFile.getFileName();
            String downloadFileUrl = downloadFile.getUrl();
            pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + downloadFileDate + '/' + FeedConstants.FEED_TAG_PDF_THUMBS)).toString();

            try{

                File check = new File(pathPdfs + '/' + downloadFileName);

                if (!check.exists()) {

                    DownloadFile df = new DownloadFile(downloadFileUrl, pathPdfs, downloadFileName, null, downloadFileDate);
                    df.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
                    df.setDownloadFileCallback(this);
                    df.setFragment(fragment);
                    BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(downloadFileDate);
                    bdq.addToPriorityQueue(df, act);
                    bdq.triggerPriorityThread(act);
                }

            }catch (Exception e){
                DownloadFile df = new DownloadFile(downloadFileUrl, pathPdfs, downloadFileName, null, downloadFileDate);
                if (callback != null) {
                    callback.downloadFail(df, e.toString(), "");
                }
                e.printStackTrace();
            }
        }
    }

    public void downloadOnPriorty() {

    }

    /**
     * Same as pdf, but each missing page goes to the priority queue and triggers the priority
     * thread.
     */
    public void pdfPriorityDownload(ArrayList<PDFPage> listPdf, String pubDate) {
        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();

        // Path to /StorageCard/.../pdfs/
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDFS)).toString();

        if (listPdf != null && listPdf.size() > 0) {
            for (int pageIndex = 0; pageIndex < listPdf.size(); pageIndex++) {
                try {

                    File check = new File(pathPdfs + '/' + listPdf.get(pageIndex).getPdf());

                    if (!check.exists()) {
                        DownloadFile df = new DownloadFile(listPdf.get(pageIndex).getUrl() + listPdf.get(pageIndex).getPdf(), pathPdfs, "" + listPdf.get(pageIndex).getPdf(), null, pubDate);
                        df.setFileType(DownloadFile.FILE_TYPE.PDF);
                        df.setDownloadFileCallback(this);

                        BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                        bdq.addToPriorityQueue(df, act);
                        bdq.triggerPriorityThread(act);
                    }
                } catch (Exception e) {

                    DownloadFile df = new DownloadFile(listPdf.get(pageIndex).getUrl() + listPdf.get(pageIndex).getPdf(), pathPdfs, "" + listPdf.get(pageIndex).getPdf(), null, pubDate);
                    if (callback != null) {
                        callback.downloadFail(df, e.toString(), "");
                    }
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Queues each page's missing thumbnail, named by getThumb, on the priority thread. No callback
     * is set on these jobs, and an exception is only printed, never reported.
     */
    public void downloadThumbnails(ArrayList<PDFPage> listPdf, String pubDate) {
        // ****************************
        // Download thumbnails if necessary
        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();
        // ****************************

        // Path to /StorageCard/.../thumbnails folder
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate + '/' + FeedConstants.FEED_TAG_PDF_THUMBS)).toString();

        for (int pageIndex = 0; pageIndex < listPdf.size(); pageIndex++) {
            File check;
            try {
                check = new File(pathPdfs + '/' + listPdf.get(pageIndex).getThumb());

                if (!check.exists()) {
                    DownloadFile df = new DownloadFile(listPdf.get(pageIndex).getUrl() + listPdf.get(pageIndex).getThumb(), pathPdfs, "" + listPdf.get(pageIndex).getThumb(), null, pubDate);
                    df.setFileType(DownloadFile.FILE_TYPE.THUMBNAIL);
                    BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                    bdq.addToPriorityQueue(df, act);
                    bdq.triggerPriorityThread(act);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String getFeedTagRootFolder() {
        return FeedConstants.getFeedTagRootFolder();
    }

    /**
     * Covers go into a "coverpages" folder whose date part has the hyphens removed, so "12-34"
     * becomes "1234". The queue, however, is built with the unmodified pubDate.
     */
    public void cover(PDFCover cover, Fragment fragment) {
        String pubDate = cover.getPub_date();


        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();

        // Path to /StorageCard/.../coverpages/
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate.replace("-", "") + "/coverpages")).toString();

        try{
            // The local file name comes from paperManager; the same name is used both for the
            // existence check and as the download target.
            String cleanLink = paperManager.getSimpleDate(cover.getCover());
            File check = new File(pathPdfs + '/' + cleanLink);
            if (!(check.exists())) {

                DownloadFile df = new DownloadFile(cover.getCover(), pathPdfs, cleanLink, null, pubDate);
                df.setDownloadFileCallback(this);
                // PREVIEW makes Success count this result in coverCount and use that count as the
                // tag.
                df.setFileType(DownloadFile.FILE_TYPE.PREVIEW);
                df.setFragment(fragment);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToNormalQueue(df, act);
                bdq.triggerNormalThread(act);
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Unlike the PDF methods, this one queues the caller's own DownloadFile after setting its
     * callback, type and fragment, so the caller's object is changed. The existence check looks
     * for the job's file name inside the coverpages folder.
     */
    public void downloadCover(DownloadFile downloadFile, Fragment fragment){
        String pubDate = downloadFile.getPaperDate();

        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();

        // Path to /StorageCard/.../coverpages/
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate.replace("-", "") + "/coverpages")).toString();

        try{
            File check = new File(pathPdfs + '/' + downloadFile.getFileName());
            if (!(check.exists())) {
                downloadFile.setDownloadFileCallback(this);
                downloadFile.setFileType(DownloadFile.FILE_TYPE.PREVIEW);
                downloadFile.setFragment(fragment);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToNormalQueue(downloadFile, act);
                bdq.triggerNormalThread(act);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as downloadCover, but the job goes to the priority queue and triggers the priority
     * thread.
     */
    public void downloadPriorityCover(DownloadFile downloadFile, Fragment fragment){
        String pubDate = downloadFile.getPaperDate();

        // Finds /StorageCard/...
        File sdCard = Environment.getExternalStorageDirectory();

        // Path to /StorageCard/.../coverpages/
        pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate.replace("-", "") + "/coverpages")).toString();

        try{
            File check = new File(pathPdfs + '/' + downloadFile.getFileName());
            if (!(check.exists())) {
                downloadFile.setDownloadFileCallback(this);
                downloadFile.setFileType(DownloadFile.FILE_TYPE.PREVIEW);
                downloadFile.setFragment(fragment);
                BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
                bdq.addToPriorityQueue(downloadFile, act);
                bdq.triggerPriorityThread(act);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forces a fresh download: whatever exists at the job's own path on the SD card is deleted,
     * and the job is queued on the priority thread with no existence check. pathPdfs is updated
     * here but the deletion does not use it.
     */
    public void downloadPriorityCover(DownloadFile downloadFile){
        try{
            String pubDate = downloadFile.getPaperDate();

            File sdCard = Environment.getExternalStorageDirectory();

            pathPdfs = (new File(sdCard.getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/' + pubDate.replace("-", "") + "/coverpages")).toString();

            String path = downloadFile.getPathOnSdCard();
            File file = new File(path);
            if (file.isFile() || file.exists())
                file.delete();

            downloadFile.setDownloadFileCallback(this);
            downloadFile.setFileType(DownloadFile.FILE_TYPE.PREVIEW);
            BackgroundDownloadQueue bdq = new BackgroundDownloadQueue(pubDate);
            bdq.addToPriorityQueue(downloadFile, act);
            bdq.triggerPriorityThread(act);

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    public void reDownloadPage() {

    }

    /**
     * Removes the whole feed root folder under external storage, and so every date folder of PDFs,
     * thumbnails and covers beneath it.
     */
    public void deleteAllDownloadedFiles(){

        try {

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + FeedConstants.getFeedTagRootFolder() + '/');
            AutoDeleteOldPapers.deleteDirectory(file);
        } catch (Exception ex){

            ex.printStackTrace();

        }
    }

    /**
     * Logs pdfCount before Success has counted this result, since the increment happens later on
     * the UI thread.
     */
    @Override
    public void downloadSuccess(DownloadFile downloadFile, String paperTag) {
        try {

            Log.d("PDFContainer","** download success :" + pdfCount );
            Success(downloadFile,paperTag);
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void downloadFail(DownloadFile downloadFile, String reason, String paperTag) {
        try {

            Log.d("PDFContainer","** download fail :" + paperTag + '-' + reason );
            Fail(downloadFile,reason,paperTag);
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void downloadingFile(DownloadFile downloadFile, String paperTag) {
        try {
            downloading(downloadFile,paperTag);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The callback must also be an Activity: a null callback delivers nothing, and one of another
     * type throws ClassCastException, which is caught, so again nothing is delivered. The counters
     * are incremented inside the Runnable, so all increments happen on the UI thread. The tag
     * passed on is the new running count for PDF and PREVIEW jobs, for example "3" for the third
     * PDF, and the file name for THUMBNAIL jobs; the incoming paperTag is ignored, and other file
     * types are not forwarded.
     */
    @Override
    public void Success(final DownloadFile downloadFile, final String paperTag) {

        // The callback is expected to be an Activity
        try {
            Activity activity = (Activity)callback;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (downloadFile.getFileType() == DownloadFile.FILE_TYPE.PDF){
                            pdfCount++;
                            callback.downloadSuccess(downloadFile, Integer.toString(pdfCount));
                        }

                        if (downloadFile.getFileType() == DownloadFile.FILE_TYPE.PREVIEW){
                            coverCount++;
                            callback.downloadSuccess(downloadFile, Integer.toString(coverCount));
                        }


                        if (downloadFile.getFileType() == DownloadFile.FILE_TYPE.THUMBNAIL){
                            callback.downloadSuccess(downloadFile,downloadFile.getFileName().toString() );
                        }

                    }
                });
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Posts the failure to the callback's Activity with the reason and tag unchanged. If no
     * callback is set, the resulting exception is caught and the failure is dropped.
     */
    @Override
    public void Fail(final DownloadFile downloadFile, final String reason, final String paperTag) {
        try{
            Activity activity = (Activity)callback;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.downloadFail(downloadFile, reason, paperTag);
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Posts progress to the callback's Activity with the tag unchanged, under the same rule on the
     * callback as Fail.
     */
    @Override
    public void downloading(final DownloadFile downloadFile, final String paperTag) {
        try{
            Activity activity = (Activity)callback;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.downloadingFile(downloadFile, paperTag);
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Cancels through a new queue object for paperDate and then notifies pdfCancelCallback. If
     * that callback is unset, the cancellation has already happened and only the notice is lost to
     * the caught exception.
     */
    public void cancelDownloads(String paperDate) {

        try{

            new BackgroundDownloadQueue(paperDate).cancelDownload();
            pdfCancelCallback.cancelAllDownload("callbacksssssssssss");

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public PdfDownloadFileCallback getPdfCallback() {
        return pdfCallback;
    }

    public void setPdfCallback(PdfDownloadFileCallback pdfCallback) {
        this.pdfCallback = pdfCallback;
    }

    public DownloadFileCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadFileCallback callback) {
        this.callback = callback;
    }

    public PdfCancelDownload getPdfCancelCallback() {
        return pdfCancelCallback;
    }

    public void setPdfCancelCallback(PdfCancelDownload pdfCancelCallback) {
        this.pdfCancelCallback = pdfCancelCallback;
    }

    public static int getTotalPdfCount() {
        return totalPdfCount;
    }

    public static void setTotalPdfCount(int totalPdfCount) {
        DownloadPdf.totalPdfCount = totalPdfCount;
    }

    public static int getCompletedPdfCount() {
        return downloadedPdfCount;
    }

    public static void setCompletedPdfCount(int downloadedPdfCount) {
        DownloadPdf.downloadedPdfCount = downloadedPdfCount;
    }

    /**
     * Resets only the total and completed counts; pdfCount and coverCount keep their values.
     */
    public static void resetPdfCounts(){
        DownloadPdf.downloadedPdfCount = 0;
        DownloadPdf.totalPdfCount = 0;
    }


    public void getDownloadedissueFolderNames(){

    }

    public void getDownloadedWithPDFissuesFolderNames(){

    }

}
