/*
 * Static helpers for a PDF reader. They hit-test taps against ad and interactive-page rectangles,
 * collect the ads and interactive regions of one page from the lists held by AdXmlSingleton,
 * convert date strings between fixed patterns, derive a key and IV from a password and salt, and
 * handle small file, token and screen-size tasks. Page lookups compare file names only after
 * replacePdfRevisionNumber masks their fourth dash-separated part, so different revisions of one
 * page still match. Interactive hit tests flip stored y values by the page height before comparing
 * them with tap coordinates. The singleton lists are read fresh on every call, and the class holds
 * no mutable state.
 */
package sg.com.selsadex.pdfmodule.jurassic.pipboy;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate;
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage;
import sg.com.selsadex.pdfmodule.jurassic.custom.AdXmlSingleton;
import sg.com.selsadex.pdfmodule.jurassic.models.InteractiveXml;

@Instrumented
public class PDFUtil
{

    public static final int KEY_SIZE_BITS = 256;
    /**
     * Matches the 8 salt bytes that EVP_BytesToKey feeds into each digest round.
     */
    public static final int SALT_SIZE = 8;

    /**
     * Positions of the key and the IV in the two-element array returned by EVP_BytesToKey.
     */
    public static final int INDEX_KEY = 0;
    public static final int INDEX_IV = 1;
    /**
     * With a count of 1, EVP_BytesToKey skips its rehash loop, so each round is a single digest.
     */
    public static final int ITERATIONS = 1;

    private static final int ARG_INDEX_FILENAME = 0;
    private static final int ARG_INDEX_PASSWORD = 1;
    /**
     * The salt starts at byte 8 and the ciphertext at byte 16, so the salt fills exactly SALT_SIZE
     * bytes between them.
     */
    public static final int CIPHERTEXT_OFFSET = 16;
    public static final int SALT_OFFSET = 8;

    /**
     * Parses an ISO UTC timestamp and returns its yyyyMMdd form, or "" if parsing fails.
     */
    public static String folderISODate(String strDate)
    {
        return getFormatISODateTime(strDate, "yyyyMMdd");
    }

    /**
     * Returns the part after the last slash, for example "a/b/c.pdf" gives "c.pdf"; input without
     * any slash yields "", and a null url is caught and also yields "".
     */
    public static String getFusePdfFromUrl(String pdfUrl)
    {
        String pdfName = "";
        try
        {
            String delimiter = "/";
            String[] temp = pdfUrl.split(delimiter);
            if (temp != null)
            {
                if (temp.length > 1)
                {
                    pdfName = temp[temp.length - 1];
                }
            }
        } catch (Exception e)
        {
            Log.e("PDFUtil", "" + e);
        }
        return pdfName;
    }

    /**
     * Expects bottom below top in numeric value, so y grows upward; x is tested half-open [left,
     * right) and y as (bottom, top], and an empty or inverted rect never contains a point.
     */
    public static boolean contains(Rect rect, int x, int y)
    {
        return rect.left < rect.right && rect.bottom < rect.top
                && x >= rect.left && x < rect.right && y <= rect.top
                && y > rect.bottom;
    }

    /**
     * Ads whose number contains any of the three listed spellings never register a hit; others use
     * x in [x1, x2) and y in (y1, y2].
     */
    public static boolean contains(AdCoordinate adCoordinate, int x, int y)
    {
        String adCode = adCoordinate.getAdNum();
        return !(adCode.contains("BIGIES") || adCode.contains("BIGGIES") || adCode.contains("BIGGES")) &&
                adCoordinate.getX1() < adCoordinate.getX2() && adCoordinate.getY1() < adCoordinate.getY2() && (x >= adCoordinate.getX1() && x < adCoordinate.getX2()) && (y <= adCoordinate.getY2() && y > adCoordinate.getY1());
    }

    /**
     * Returns the position of the first matching region, found through indexOf so it is the first
     * element equal to the hit one, or -1 when nothing matches or the list is empty.
     */
    public static int containsInteractivePage(float pageHeight, List<InteractivePage> interactivePageList, int x, int y)
    {
        boolean res;
        for (InteractivePage ip : interactivePageList)
        {
            float x1 = ip.getX1();
            float x2 = ip.getX2();
            // Stored y values are flipped by the page height: with height 1000, Y1 100 and Y2 300,
            // the tap range becomes (700, 900].
            float y1 = pageHeight - ip.getY2();
            float y2 = pageHeight - ip.getY1();
            res = (x1 < x2 && y1 < y2 && (x >= x1 && x < x2) && (y <= y2 && y > y1));
            if (res)
            {
                return interactivePageList.indexOf(ip);
            }
        }
        return -1;
    }

    /**
     * The close zone is the 100-unit square at the region's right and upper-screen edge after the
     * y flip: with x2 500 and flipped y2 900, taps with x in [400, 500) and y in [800, 900] hit.
     */
    public static boolean closeInteractiveClicked(float pageHeight, InteractivePage interactivePage, int x, int y)
    {
        boolean res;
        float x1 = interactivePage.getX1();
        float x2 = interactivePage.getX2();
        float y1 = pageHeight - interactivePage.getY2();
        float y2 = pageHeight - interactivePage.getY1();
        res = (x1 < x2 && y1 < y2 && (x >= (x2 - 100) && x < x2) && (y >= (y2 - 100) && y > y1 && y <= y2));
        if (res)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null if the query or the singleton list is null, otherwise a new list, possibly
     * empty.
     */
    public static List<AdCoordinate> searchAdCoordinates(String searchText, boolean isWholeWords)
    {
        List<AdCoordinate> adCoordinateList = AdXmlSingleton.getInstance().getAdCoordinateList();
        if (searchText != null && adCoordinateList != null)
        {
            List<AdCoordinate> searchAdCoordinateList = new ArrayList<AdCoordinate>();
            if (isWholeWords)
            {
                for (AdCoordinate adCoordinate : adCoordinateList)
                {
                    // Only the ad text is lowercased; whole-word mode compares case-insensitively
                    // anyway.
                    String strTemp = adCoordinate.getSearchText().toLowerCase();
                    if (haveMatchingWord(strTemp, searchText))
                    {
                        searchAdCoordinateList.add(adCoordinate);
                    }
                }
            } else
            {
                for (AdCoordinate adCoordinate : adCoordinateList)
                {
                    // Substring mode leaves the query as given, so a query with upper-case letters
                    // cannot match the lowercased ad text.
                    if (adCoordinate.getSearchText().toLowerCase().contains(searchText))
                    {
                        searchAdCoordinateList.add(adCoordinate);
                    }
                }
            }
            return searchAdCoordinateList;
        }
        return null;
    }

    // Checking for whole word in String
    private static boolean haveMatchingWord(String textTocheck, String whole_word)
    { //init var
        // Splitting on a single space means double spaces give empty words and attached
        // punctuation such as "sale," will not equal "sale".
        boolean retval = false;

        //convert the passed in string to a list of separate words
        String[] Adcheck = textTocheck.split(" ");

        //walk through this list of words
        for (String word : Adcheck)
        {
            //If you find a whole word match... update the return bool val and exit the for.
            if (word.equalsIgnoreCase(whole_word))
            {
                retval = true;
                break;
            }
        }

        //return the results of the search
        return retval;
    }

    /**
     * Never returns null; the list is empty when the singleton has no ads or none match.
     */
    public static List<AdCoordinate> getAdCoordinatesByPage(String fileName)
    {
        List<AdCoordinate> pageAdCoordinateList = new ArrayList<AdCoordinate>();
        List<AdCoordinate> adCoordinateList = AdXmlSingleton.getInstance().getAdCoordinateList();
        if (adCoordinateList != null)
        {
            String myFileName = replacePdfRevisionNumber(fileName);
            for (AdCoordinate adCoordinate : adCoordinateList)
            {
                String myPdfFileName = replacePdfRevisionNumber(adCoordinate.getPdfFileName());
                if (myPdfFileName.equals(myFileName))
                {
                    pageAdCoordinateList.add(adCoordinate);
                }
            }
        }
        return pageAdCoordinateList;
    }

    /**
     * Splits on "-" and replaces the fourth part with "#": "AB-CD-EF-7.pdf" becomes
     * "AB-CD-EF-#.pdf" and "AB-CD-EF-7-P1.pdf" becomes "AB-CD-EF-#-P1.pdf"; a null or empty name
     * gives "", and a name with fewer than four parts throws ArrayIndexOutOfBoundsException.
     */
    public static String replacePdfRevisionNumber(String pdfFileName)
    {
        String temp = "";
        if (!TextUtils.isEmpty(pdfFileName))
        {
            String delimiter = "-";
            String[] myPdfFileName = pdfFileName.split(delimiter);
            if (myPdfFileName[3].endsWith(".pdf"))
            {
                // String.replace changes every occurrence of the fourth part, not only the
                // trailing one.
                temp = pdfFileName.replace(myPdfFileName[3], "#.pdf");
            } else
            {
                temp = pdfFileName.replace("-" + myPdfFileName[3] + "-", "-#-");
            }
        }
        return temp;
    }

    /**
     * Takes the page name without its extension, because ".pdf" is appended here and to each
     * stored page name before masking.
     */
    public static List<InteractiveXml> getInteractiveXmlByName(String fileName)
    {
        List<InteractiveXml> pageInteractiveXmlList = new ArrayList<InteractiveXml>();
        fileName += ".pdf";
        String myFileName = PDFUtil.replacePdfRevisionNumber(fileName);
        List<InteractiveXml> interactiveXmlList = AdXmlSingleton.getInstance().getInteractiveXmlList();
        Log.d("AdXmlSingleton", "interactiveXmlList=" + interactiveXmlList);
        if (interactiveXmlList != null)
        {
            for (InteractiveXml iXml : interactiveXmlList)
            {
                String myPageName = PDFUtil.replacePdfRevisionNumber(iXml.getPageName() + ".pdf");
                if (myPageName.equals(myFileName))
                {
                    pageInteractiveXmlList.add(iXml);
                }
            }
        }
        return pageInteractiveXmlList;
    }

    /**
     * Uses the same flipped-y test as containsInteractivePage but only reports whether any region
     * matches.
     */
    public static boolean containsInteractiveXml(float pageHeight, List<InteractiveXml> pageInteractiveXmlList, int x, int y)
    {
        boolean res;
        for (InteractiveXml iXml : pageInteractiveXmlList)
        {
            float x1 = iXml.getX1();
            float x2 = iXml.getX2();
            float y1 = pageHeight - iXml.getY2();
            float y2 = pageHeight - iXml.getY1();
            res = (x1 < x2 && y1 < y2 && (x >= x1 && x < x2) && (y <= y2 && y > y1));
            if (res)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a yyyy-MM-dd string and returns it as yyyyMMdd, or "" on a parse failure.
     */
    public static String getPdfCoverDateFormat(String strDate)
    {
       return getFormatCoverDate(strDate, "yyyy-MM-dd");
    }

    /**
     * Parses yyyy-MM-dd in the default time zone and formats it as full weekday, short month and
     * day, or returns "" on failure.
     */
    public static String getPdfDisplayDate(String strDate)
    {
        String strReturnDate = "";
        DateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat parseFormat = new SimpleDateFormat("EEEE MMM dd");
        try
        {

            Date date = myFormat.parse(strDate);
            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            strReturnDate = parseFormat.format(date);
        } catch (Exception e)
        {
            Log.e("PDFUtil", "" + e);
        }
        return strReturnDate;
    }

    public static String getISOParamDate(String strDate)
    {
        return getFormatISODateTime(strDate, "yyyy-MM-dd");
    }

    public static String displayFormatISODate(String strDate)
    {
        return getFormatISODateTime(strDate, "EEEE MMM dd");
    }

    /**
     * The trailing space in the pattern is copied into the output.
     */
    public static String displayFormatISODayOnly(String strDate)
    {
        return getFormatISODateTime(strDate, "EEEE ");
    }

    public static String displayFormatISODateOnly(String strDate)
    {
        return getFormatISODateTime(strDate, "MMM dd");
    }

    /**
     * Parses strDate as a UTC timestamp with a literal Z and formats it with outDate in the
     * default time zone, so the day may shift; a bad or null input is logged and yields "".
     */
    public static String getFormatISODateTime(String strDate, String outDate )
    {
        String strReturnDate = "";
        DateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        DateFormat parseFormat = new SimpleDateFormat(outDate);
        try
        {

            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = myFormat.parse(strDate);
            strReturnDate = parseFormat.format(date);
        } catch (Exception e)
        {
            Log.e("PDFUtil", "" + e);
        }
        return strReturnDate;
    }

    /**
     * Here the second argument is the input pattern, and the output is always yyyyMMdd.
     */
    public static String getFormatCoverDate(String strDate, String outDate )
    {
        String strReturnDate = "";
        DateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        DateFormat parseFormat = new SimpleDateFormat(outDate);
        try
        {

            Date date = parseFormat.parse(strDate);
            strReturnDate = myFormat.format(date);
         } catch (Exception e)
        {
            Log.e("PDFUtil", "" + e);
        }
        return strReturnDate;
    }

    /**
     * A null date throws inside format; the exception is logged and "" is returned.
     */
    public static String getPdfFolderDateFormat(Date date)
    {
        String strReturnDate = "";
        DateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        try
        {
            strReturnDate = myFormat.format(date);
        } catch (Exception e)
        {
            Log.e("PDFUtil", "" + e);
        }
        return strReturnDate;
    }

    /**
     * Decodes the image at full size, stores it as a full-quality JPEG in the shared image
     * collection under the given name plus " Ad", and removes the inserted row if writing fails.
     */
    private void saveToGallery(Context context, String imagePath, String imageName)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageName + " Ad");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName + " Ad");
        values.put(MediaStore.Images.Media.DESCRIPTION, imageName + " Ad");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off scaling and dithering keeps the decoded pixels exactly as stored in the
        // file.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imagePath, options);
        Uri uri = null;
        try
        {
            if (bitmap != null)
            {
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;

                Bitmap newBitmap;
                // An image larger than the screen in either dimension is saved as decoded.
                if (bitmap.getWidth() > width || bitmap.getHeight() > height)
                {
                    newBitmap = bitmap;
                } else
                {
                    // Centre the smaller image on a white screen-sized canvas
                    newBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
                    Canvas canvas = new Canvas(newBitmap);
                    // On a 1080x1920 screen, a 500x800 image is drawn at offset (290, 560).
                    int centreX = (canvas.getWidth() - bitmap.getWidth()) / 2;
                    int centreY = (canvas.getHeight() - bitmap.getHeight()) / 2;
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, centreX, centreY, null);
                }
                // The row is inserted before the bytes are written, so the catch block can delete
                // it if writing throws.
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outStream = context.getContentResolver().openOutputStream(uri);
                try
                {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                } finally
                {
                    outStream.close();
                    newBitmap.recycle();
                    bitmap.recycle();
                }
            } else
            {
                context.getContentResolver().delete(null, null, null);
            }
        } catch (Exception e)
        {
            if (uri != null)
            {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }

    /**
     * Fills key_len key bytes, then iv_len IV bytes, from chained digests. Each round hashes the
     * previous digest (after the first round), the password and the first 8 salt bytes, then
     * rehashes count-1 times. With MD5's 16-byte output, key_len 32 and iv_len 16, round 1 fills
     * key[0..15], round 2 fills key[16..31] and round 3 fills the IV. With key_len 24, round 2
     * gives key[16..23] and iv[0..7].
     */
    public static byte[][] EVP_BytesToKey(int key_len, int iv_len, MessageDigest md, byte[] salt, byte[] data, int count)
    {
        byte[][] both = new byte[2][];
        byte[] key = new byte[key_len];
        int key_ix = 0;
        byte[] iv = new byte[iv_len];
        int iv_ix = 0;
        both[0] = key;
        both[1] = iv;
        byte[] md_buf = null;
        int nkey = key_len;
        int niv = iv_len;
        int i = 0;
        // A null password returns both arrays without filling them.
        if (data == null)
        {
            return both;
        }
        int addmd = 0;
        for (; ; )
        {
            md.reset();
            if (addmd++ > 0)
            {
                md.update(md_buf);
            }
            md.update(data);
            if (null != salt)
            {
                // Exactly 8 salt bytes are read, so a shorter salt makes update throw; a null salt
                // is left out of the digest.
                md.update(salt, 0, 8);
            }
            md_buf = md.digest();

            for (i = 1; i < count; i++)
            {
                md.reset();
                md.update(md_buf);
                md_buf = md.digest();
            }
            i = 0;
            if (nkey > 0)
            {
                for (; ; )
                {
                    if (nkey == 0)
                        break;
                    if (i == md_buf.length)
                        break;
                    key[key_ix++] = md_buf[i];
                    nkey--;
                    i++;
                }
            }
            // i carries on from where the key stopped, so digest bytes the key did not use start
            // the IV.
            if (niv > 0 && i != md_buf.length)
            {
                while ((niv != 0) && (i != md_buf.length))
                {
                    iv[iv_ix++] = md_buf[i];
                    niv--;
                    i++;
                }
            }
            if ((nkey == 0) && (niv == 0))
            {
                break;
            }
        }
        // Clears the last digest so the derived bytes do not remain in that buffer.
        for (i = 0; i < md_buf.length; i++)
        {
            md_buf[i] = 0;
        }

        return both;
    }

    public static String getPdfPageNumber(int position)
    {
        // Turns a zero-based position into a one-based, two-digit label: 0 gives "01", 9 gives
        // "10", 99 gives "100".
        return String.format("%02d", position + 1);
    }

    /**
     * MD5 of the current local date followed by a fixed string, as lowercase hex, so the token
     * changes each day; returns "" if MD5 is unavailable.
     */
    public static String getToken()
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());

            String token = date + "YOUR_TOKEN_SECRET";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(token.getBytes(Charset.forName("US-ASCII")), 0, token.length());
            byte[] b = md.digest();
            BigInteger bi = new BigInteger(1, b);
            // The width is twice the digest length, 32 for MD5, so leading zero bytes keep their
            // hex digits; signum 1 keeps the number non-negative.
            String hex = String.format("%0" + (b.length << 1) + "x", bi);

            return hex;

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Creates the parent folders first, then tries the final folder up to three times, 500 ms
     * apart; after three failures it returns without error, so callers must check that the folder
     * exists.
     */
    public static void createFolderStructure(String path)
    {
        File folder = new File(path);

        if (!folder.exists())
        {
            folder.getParentFile().mkdirs();

            int times = 3;
            while (times-- > 0)
            {
                try
                {
                    // mkdir tells of a failure by returning false; that is retried like a throw.
                    if (folder.mkdir()) return;
                    throw new IOException("mkdir failed: " + path);
                } catch (Exception e)
                {
                    try
                    {
                        Thread.sleep(500);
                    } catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * True when the Espresso test class is loadable on the classpath.
     */
    public static boolean isRunningTest()
    {
        boolean hasEspresso = false;
        try
        {
            Class.forName("android.support.test.espresso.Espresso");
            hasEspresso = true;
        } catch (ClassNotFoundException e)
        {
            hasEspresso = false;
        }
        return hasEspresso;
    }

    /**
     * Reads the platform dimension resource, returning 0 when the device does not define it.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Same lookup as the navigation bar, with 0 when the resource is absent.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


}
