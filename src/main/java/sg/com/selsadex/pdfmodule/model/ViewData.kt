/*
 * Display state for one item: image URL, formatted date and a mutable download status that
 * defaults to NOT_STARTED, with DOWNLOADED being 100.
 */
package sg.com.selsadex.pdfmodule.model

class ViewData {
    companion object {
        const val NOT_STARTED = 0
        const val DOWNLOADED = 100
    }

    val imageUrl: String
    val formattedDate: String
    var downloadStatus: Int

    /**
     * The defaults let ViewData() build an empty placeholder.
     */
    constructor(imageUrl: String = "", formattedDate: String = "", downloadStatus: Int = NOT_STARTED) {
        this.imageUrl = imageUrl
        this.formattedDate = formattedDate
        this.downloadStatus = downloadStatus
    }
}
