package com.selsadex.common.pdfdownload.testjson;

import java.io.File;

import sg.com.selsadex.pdfmodule.config.StoreConstants;

/**
 * Folder names of the downloaded papers: <external storage>/<root>/<date>/{pdfs|thumbnails|coverpages}.
 */
public class FeedConstants {
    public static final String FEED_TAG_PDFS = "pdfs";
    public static final String FEED_TAG_PDF_THUMBS = "thumbnails";
    public static final String SEPARATOR = File.separator;
    public static final String PRINT_IMAGES_FOLDER = "printimages";

    /**
     * The same root folder as the e-paper module's, so both read and clean the same papers.
     */
    public static String getFeedTagRootFolder() {
        return StoreConstants.INSTANCE.getRootFolderName();
    }
}
