/*
 * Argument-free callback that the view pager runs on a confirmed single tap.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

public interface ImageOnTapCallback {
	public void tapDetected();
}
