package stubs.pdfrender;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Plain stand-in for the PDF rendering library that PDFDrawer.setPDFLibraryKeys is for (not
 * served; see README, "stubs/"). Its licence activation always refuses: no key passes it. Without a
 * licence nothing is rendered; a page shows as a plain placeholder with its file name.
 */
public final class PdfRenderLibrary {
    private PdfRenderLibrary() {}

    /** Always false: the stand-in grants no licence, whatever the keys. */
    public static boolean activate(Context context, String company, String email, String key) {
        return false;
    }

    public static View pageView(Context context, File page) {
        TextView view = new TextView(context);
        view.setText(page.getName());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
