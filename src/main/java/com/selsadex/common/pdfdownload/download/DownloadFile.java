/*
 * Describes one file to fetch: its source URL, the folder and name it is saved under, its kind,
 * and the listeners told of the outcome. The worker threads read url, filePath and fileName to
 * download the file, notify the callback and background queue set on it, and read fileType to pick
 * a copy loop. getPathOnSdCard joins the folder and name the same way the worker builds its target
 * path, so checkIfExistOnSdCard sees what a finished download leaves on disk. The encryption key
 * is static and shared by every instance.
 */
package com.selsadex.common.pdfdownload.download;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;

public class DownloadFile implements Comparable<DownloadFile> {
    /**
     * Every constructor sets UNKNOWN. The worker only tells PDF apart from the rest.
     */
    public static enum FILE_TYPE {
        THUMBNAIL,
        PREVIEW,
        PDF,
        HIGHRESIMAGE,
        UNKNOWN
    }
    private int index;
    private String fileName;
    private String filePath;
    private String url;
    private String section;
    private String sectionChineseName;
    private String paperDate;
    private FILE_TYPE fileType;
    /**
     * Both listeners start as null and are optional; the worker skips whichever one is null.
     */
    private DownloadFileCallback downloadFileCallback;
    private BackgroundDownloadQueue backgroundDownloadQueue;
    private Fragment fragment;
    private ImageView imageView;
    /**
     * Static, so setting it affects every DownloadFile.
     */
    private static String encryptionKey;
    private static String pdfTodayDate ="";
    private Fragment searchFragment;
    private boolean isEncrypted;
    private String fileTitle;

    /**
     * Leaves the image view unset. Every constructor starts with an empty Chinese section name,
     * type UNKNOWN and no listeners.
     */
    public DownloadFile(String url, String filePath, String fileName, String section, String fileTitle, int index, String paperDate) {
        super();
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.index = index;
        this.section = section;
        this.sectionChineseName = "";
        this.fileType = FILE_TYPE.UNKNOWN;
        this.paperDate = paperDate;
        this.downloadFileCallback = null;
        this.backgroundDownloadQueue = null;
        this.fileTitle = fileTitle;
    }

    /**
     * Same fields as the first constructor, plus the image view, with the arguments in a different
     * order.
     */
    public DownloadFile(int index, String section, String url, String filePath, String fileName, ImageView imageView, String paperDate, String fileTitle) {
        super();
        this.section = section;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.imageView = imageView;
        this.index = index;
        this.sectionChineseName = "";
        this.fileType = FILE_TYPE.UNKNOWN;
        this.paperDate = paperDate;
        this.downloadFileCallback = null;
        this.backgroundDownloadQueue = null;
        this.fileTitle = fileTitle;
    }


    /**
     * Sets index to 0 and section to an empty string; fileTitle stays null.
     */
    public DownloadFile(String url, String filePath, String fileName, ImageView imageView, String paperDate) {
        super();
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.imageView = imageView;
        this.index = 0;
        this.section = "";
        this.sectionChineseName = "";
        this.fileType = FILE_TYPE.UNKNOWN;
        this.paperDate = paperDate;
        this.downloadFileCallback = null;
        this.backgroundDownloadQueue = null;
    }

    /**
     * Throws NullPointerException when the path or name is null, because getPathOnSdCard then
     * returns null and new File rejects it.
     */
    public boolean checkIfExistOnSdCard() {
        String path = this.getPathOnSdCard();

        File file = new File(path);

        if (file.exists()) {

            return true;
        }
        return false;
    }

    /**
     * Returns null if either part is missing. For example, folder a/b and name p1.pdf give
     * a/b/p1.pdf.
     */
    public String getPathOnSdCard() {
        if(this.filePath == null) {
            return null;
        }

        if(this.fileName == null) {
            return null;
        }

        return this.filePath + "/" + this.fileName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Compares file names only: 0 when they match, else -1 or 1 in the names' order. A null
     * fileName on either side throws NullPointerException.
     */
    public int compareTo(DownloadFile another) {
        // String.compareTo returns a character or length difference; for example, "b" against "d"
        // gives -2, which is clamped here to -1.
        int result = this.fileName.compareTo(another.fileName);
        if(result != 0) {
            result = result < 0 ? -1 : 1;
        }

        return result;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public FILE_TYPE getFileType() {
        return fileType;
    }

    public void setFileType(FILE_TYPE fileType) {
        this.fileType = fileType;
    }

    public String getSectionChineseName() {
        return sectionChineseName;
    }

    public void setSectionChineseName(String sectionChineseName) {
        this.sectionChineseName = sectionChineseName;
    }

    public String getPaperDate() {
        return paperDate;
    }

    public void setPaperDate(String paperDate) {
        this.paperDate = paperDate;
    }

    public DownloadFileCallback getDownloadFileCallback() {
        return downloadFileCallback;
    }

    public void setDownloadFileCallback(DownloadFileCallback downloadFileCallback) {
        this.downloadFileCallback = downloadFileCallback;
    }

    public BackgroundDownloadQueue getBackgroundDownloadQueue() {
        return backgroundDownloadQueue;
    }

    public void setBackgroundDownloadQueue(BackgroundDownloadQueue backgroundDownloadQueue) {
        this.backgroundDownloadQueue = backgroundDownloadQueue;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getSearchFragment() {
        return searchFragment;
    }

    public void setSearchFragment(Fragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Static setter, so the value replaces the key for all instances at once.
     */
    public static void setEncryptionKey(String encryption_key)
    {
        encryptionKey = encryption_key;
    }

    public static String getEncryptionKey()
    {
        return encryptionKey;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }
}
