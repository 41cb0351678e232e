package sg.com.selsadex.pdfmodule.toolbox;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Method chaining zip utility
 */
public class ZipUtil {

    /**
     * Unzipping (decompressing)
     * @param file File to unzip
     * @return Chaining Request class for the given file
     */
    public static UnzipRequest unzip(File file) {
        return new UnzipRequest(file);
    }

    /**
     * Zipping (compressing)
     * @param file File to zip
     * @return Chaining Request class for the given file
     */
    public static ZipRequest zip(File file) {
        return new ZipRequest(file);
    }

    /**
     * Chaining request super class.
     */
    public abstract static class Request {
        protected File sourceFile;
        protected String password;

        /**
         * The constructor is private, so only the nested request classes can extend Request.
         */
        private Request(File sourceFile) {
            this.sourceFile = sourceFile;
        }

        /**
         * Stores a password on this request
         * @param password Password
         * @return This Request object
         */
        public Request withPassword(String password){
            this.password = password;
            return this;
        }

        /**
         * Action to directory destination. Only works for unzipping.
         * @param destination Output directory.
         * @return Currently always false
         */
        public abstract boolean to(File destination) throws IOException;
    }

    public static class UnzipRequest extends Request {

        UnzipRequest(File file) {
            super(file);
        }

        @Override
        public boolean to(File destination) throws IOException {
            // A null source or destination is rejected before any file is opened.
            if(sourceFile == null || destination == null) throw new IllegalArgumentException();

            FileInputStream fis = null;

            try {
                fis = new FileInputStream(sourceFile);
            } catch (FileNotFoundException e) {
                throw e;
            }

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];

            // The output directory is created even when the archive has no entries.
            if(!destination.exists()) destination.mkdirs(); // Ensure output

            while ((ze = zis.getNextEntry()) != null) {
                // Entry names may hold ".." or be absolute. The check below compares against the
                // destination path plus a separator, so a sibling such as "dest2" does not pass,
                // and an entry resolving to the destination itself is skipped as well.
                String filename = ze.getName();

                // Need to create directories if not exists, or else it will crash
                File file = new File(destination, filename);

                // Skip entries that would be written outside the destination
                if (!file.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    // A skipped entry writes nothing, and extraction carries on with the next one.
                    zis.closeEntry();
                    continue;
                }

                if(ze.isDirectory()){
                    file.mkdirs();
                }else{
                    File dir = file.getParentFile();
                    // Parents are created for file entries because an archive may have no entries
                    // for its directories.
                    if (!dir.exists()) dir.mkdirs();

                    // Output to file
                    FileOutputStream fos = new FileOutputStream(file);
                    // The copy goes in 1024-byte chunks. read returns -1 at the end of the current
                    // entry, which ends the copy for that file.
                    try {
                        while ((count = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                }

                zis.closeEntry();
            }
            zis.close();
            return false;
        }
    }

    public static class ZipRequest extends Request {

        ZipRequest(File file) {
            super(file);
        }

        @Override
        public boolean to(File destination) {
            // TODO: Support for zipping
            return false;
        }
    }
}
