/*
 * Pairs a bitmap with its file name; both are set once in the constructor and only read
 * afterwards.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

import android.graphics.Bitmap;

public class BitmapCreationTaskData {
  String mFilename;
  Bitmap mBitmap;

  public BitmapCreationTaskData(Bitmap bitmap, String fileName) {
    this.mFilename = fileName;
    this.mBitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  public String getFilename() {
    return mFilename;
  }
}
