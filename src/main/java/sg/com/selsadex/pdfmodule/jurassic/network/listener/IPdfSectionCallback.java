/*
 * Callback for a request that yields either a list of PDF sections or an error message string.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.listener;

import java.util.List;

import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfSection;

public interface IPdfSectionCallback {
    void onSuccess(List<PdfSection> result);

    void onFail(String errorMsg);
}
