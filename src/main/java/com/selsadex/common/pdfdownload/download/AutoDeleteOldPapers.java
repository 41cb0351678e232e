/*
 * Deletes downloaded paper folders under the root folder that PaperManager reports, on a
 * background thread. Dated subfolders are named in yyyyMMdd form. One job removes whole folders
 * older than a cutoff, another removes only their print-images folder, and a third empties a temp
 * folder. All three jobs share one deleteThread field, so while any of them runs, a request for
 * any job is logged and ignored; each job clears the field when it ends. The recursive helpers
 * also serve direct deletes on the caller's thread.
 */
package com.selsadex.common.pdfdownload.download;

import android.content.Context;
import android.util.Log;

import com.selsadex.common.pdfdownload.testjson.FeedConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AutoDeleteOldPapers {
    public static AutoDeleteOldPapers instance = new AutoDeleteOldPapers();
    private AutoDeleteOldPapers() {

    }

    /**
     * Null when no job is running; it is set before start and reset to null at the end of run.
     */
    private Thread deleteThread = null;
    public void deletePapersOlderThanOneWeekInBackground(final Context context)
    {
        if(deleteThread==null)
        {
            deleteThread = new Thread()
            {
                public void run() {
                    Calendar cal = Calendar.getInstance();
                    // The cutoff is eight days before the current moment. Folder dates parse to
                    // midnight, so a folder dated eight days back falls before the cutoff and is
                    // deleted, while one dated seven days back is kept.
                    cal.add(Calendar.DAY_OF_YEAR, -8);
                    Date sevenDaysBack = cal.getTime();
                    Log.e("AutoDeleteOldPapers", "sevenDaysBackDELETEOLD"+sevenDaysBack);
                    PaperManager pm = new PaperManager(context);
                    String folderPath = pm.getRootFolderForPapers();
                    Log.d("AutoDeleteOldPapers", folderPath);
                    File f = new File (folderPath);
                    File[] files = f.listFiles();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    if(files!=null) {
                        for (File dir: files) {
                            if(dir.isDirectory()) {
                                String dirName = dir.getName();
                                try {
                                    Log.d("AutoDeleteOldPapers","**dir Name="+dirName);
                                    // A name that does not start with a date makes parse throw.
                                    // The exception is caught and logged, so that folder is
                                    // skipped and the loop goes on.
                                    Date date = sdf.parse(dirName);
                                    if(date.before(sevenDaysBack)) {
                                        Log.d("AutoDeleteOldPapers","xxx DELETEOLD: "+dirName);
                                        deleteDirectory(dir);
                                    }
                                } catch (Exception e) {
                                    Log.e("DELETEOLD", "DELETEOLD exception: "+e.getMessage());
                                }
                            }
                        }
                    }

                    deleteThread = null;
                }
            };
            deleteThread.start();
        }
        else
        {
            Log.d("DELETEOLD", "DELETEOLD: ignore");
        }
    }

    public void deleteTipOffFolder(final Context context)
    {
        if(deleteThread==null)
        {
            deleteThread = new Thread()
            {
                public void run() {
                    PaperManager pm = new PaperManager(context);
                    String folderPath = pm.getRootFolderForPapers();
                    // Each child gets a single delete call, so files and empty subfolders are
                    // removed, a non-empty subfolder stays, and the temp folder itself is kept.
                    File f = new File (folderPath+FeedConstants.SEPARATOR+"temp");
                    if(f.exists() && f.isDirectory()) {
                        String[] children = f.list();
                        for (int i = 0; i < children.length; i++)
                        {
                            new File(f, children[i]).delete();
                        }
                    }
                    deleteThread = null;
                }
            };
            deleteThread.start();
        }
        else
        {
            Log.d("DELETEOLD", "DELETEOLD: ignore");
        }
    }


    public void deletePrintImagesOlderThanTwoDaysInBackground(final Context context)
    {
        if(deleteThread==null)
        {
            deleteThread = new Thread()
            {
                public void run() {
                    Calendar cal = Calendar.getInstance();
                    // Because folder dates parse to midnight, folders dated two or more days back
                    // lose their print images, while newer ones keep them.
                    cal.add(Calendar.DAY_OF_YEAR, -2);
                    Date twoDaysBack = cal.getTime();
                    PaperManager pm = new PaperManager(context);
                    String folderPath = pm.getRootFolderForPapers();
                    File f = new File (folderPath);
                    File[] files = f.listFiles();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    if(files!=null) {
                        for (File dir: files) {
                            if(dir.isDirectory()) {
                                String dirName = dir.getName();
                                try {
                                    Date date = sdf.parse(dirName);
                                    if(date.before(twoDaysBack)) {
                                        File folderToDelete = new File(dir.getAbsolutePath()+FeedConstants.SEPARATOR+FeedConstants.PRINT_IMAGES_FOLDER);
                                        deleteDirectory(folderToDelete);
                                    }
                                } catch (Exception e) {
                                    Log.e("AutoDeletePrint", "DELETEOLD exception: "+e.getMessage());
                                }
                            }
                        }
                    }

                    deleteThread = null;
                }
            };
            deleteThread.start();
        }
        else
        {
            Log.d("DELETEOLD", "DELETEOLD: ignore");
        }
    }

    /**
     * Runs on the calling thread without checking deleteThread, so it can overlap a background
     * job; any exception is printed and swallowed.
     */
    public void deletePdfByDate(String dirPath) {
        try {
            File dir = new File(dirPath);
            deleteDirectory(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the direct children with single delete calls, so a child folder that is not empty
     * stays; it then deletes dir and returns that result. If listFiles gives null, as for a plain
     * file, it returns true with nothing deleted.
     */
    public static boolean deleteOnlyFiles(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if(files==null) return true;
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        return dir.delete();
    }

    /**
     * Each child folder is emptied recursively and deleted, each file is deleted, and dir goes
     * last, since File.delete removes only empty folders. A missing dir gives false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if(files==null) return true;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return dir.delete();
    }
}
