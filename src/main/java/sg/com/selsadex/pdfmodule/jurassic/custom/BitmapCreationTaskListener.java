/*
 * Callback that receives a finished bitmap together with its file name.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

public interface BitmapCreationTaskListener {
  void OnPostExecute(BitmapCreationTaskData bitmapCreationTaskData);
}
