/*
 * Identifies one download by url, id and destination name, and compares by all three fields.
 */
package sg.com.selsadex.pdfmodule.model

data class DownloadDetails(val url: String, val id: Int, val destName: String) {

    override fun equals(other: Any?): Boolean {
        if (other !is DownloadDetails) return false
        return url == other.url && id == other.id && destName == other.destName
    }

    // Hash of all fields joined into one string
    override fun hashCode(): Int {
        // Equal objects build the same string, but different ones can collide, e.g. "a",1,"23" and
        // "a",12,"3" both give "a123".
        return (url + id + destName).hashCode()
    }
}
