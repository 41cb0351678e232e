/*
 * Holds one PDF's properties as a Room row in pdf_prop, keyed by pdfId, which Gson fills from the
 * JSON id key; unset name, section and date stay null.
 */
package sg.com.selsadex.pdfmodule.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "pdf_prop")
data class Pdf(

        @ColumnInfo(name = "cover") var cover: String,

        var thumbnail: String? = null,

        @ColumnInfo(name = "file_rank") var fileRank: Int,

        @SerializedName("id") @PrimaryKey var pdfId: Int?,

        @ColumnInfo(name = "name") var name: String? = null,

        @ColumnInfo(name = "section") var section: String? = null,

        @ColumnInfo(name = "date") var date: String? = null,

        @ColumnInfo(name = "download_id") var downloadId: Int? = -1,

        @ColumnInfo(name = "status") var status: Int? = 0
){
    /**
     * Download status codes running from 0 to 3; status defaults to 0, which matches
     * NOT_DOWNLOADED, and downloadId defaults to -1.
     */
    companion object {
        const val NOT_DOWNLOADED = 0
        const val QUEUED = 1
        const val IN_PROGRESS = 2
        const val DOWNLOADED = 3
    }
}
