/*
 * Gson model for a PDF cover preview; the JSON keys cover and id map onto cover and pdfId.
 */
package sg.com.selsadex.pdfmodule.model

import com.google.gson.annotations.SerializedName

data class PdfThumbnail(
    @SerializedName("cover") var cover: String,
    var fileRank: Int,
    @SerializedName("id") var pdfId: Int?,
    var name: String,
    var section: String? = null
)
