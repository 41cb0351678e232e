package com.selsadex.common.pdfdownload.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.selsadex.common.pdfdownload.testjson.FeedConstants;

/**
 * Where the papers lie on disk. Needs no context: DownloadPdf's no-argument constructor hands it
 * a null one.
 */
public class PaperManager {

    public PaperManager(Context context) {
    }

    public String getRootFolderForPapers() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FeedConstants.SEPARATOR + FeedConstants.getFeedTagRootFolder();
    }

    /**
     * The file name a cover is saved under: the last segment of its URL.
     */
    public String getSimpleDate(String coverUrl) {
        return Uri.parse(coverUrl).getLastPathSegment();
    }
}
