/*
 * Extracts a ZIP archive into a flat target folder after deleting the files already there, and
 * reports success as a boolean. Entries are streamed one at a time through a 1 KB buffer and
 * written under their last path segment only.
 */
package sg.com.selsadex.pdfmodule.jurassic.pipboy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Util {

    //The code below is to decompress a ZIP file into the target location.
    public static boolean unZip(String zipDirectory,String downloadedZip,String targetLocation){
        String filename = "";
        try {
            // Paths are joined by plain concatenation, so zipDirectory must end with a separator.
            FileInputStream fis = new FileInputStream(zipDirectory + downloadedZip);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            byte[] buffer = new byte[1024];
            int count;
            //Create directory if needed
            File dirFile = new File(targetLocation);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }else if(dirFile.isDirectory()){
                // Only direct children are removed, and delete fails without throwing on a
                // non-empty subfolder.
                String deleteFileList[] = dirFile.list();
                for(int i=0;i<deleteFileList.length;i++){
                    File file = new File(dirFile,deleteFileList[i]);
                    file.delete();
                }
            }
            //Decompress zip file into target location
            while ((entry = zis.getNextEntry()) != null) {

                // Keeping only the last segment means entries with the same name in different
                // folders overwrite one another.
                String[] files = entry.getName().split("/");
                if(files != null) {
                    if(files.length > 0) {
                        filename = files[files.length - 1];
                    }
                }
                if (!entry.isDirectory()) {
                    FileOutputStream fout = new FileOutputStream(targetLocation + "/" + filename);

                    try {
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // that entry.
                        while ((count = zis.read(buffer)) > 0) {
                            fout.write(buffer, 0, count);
                        }
                    } finally {
                        fout.close();
                    }
                }
                zis.closeEntry();
            }
            zis.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            // Files extracted before the failure stay in the target folder.
            return false;
        }

        return true;
    }
}
