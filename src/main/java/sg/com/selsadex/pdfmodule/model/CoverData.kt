/*
 * Stores one cover as a Room row in the cover table, and Gson maps the JSON keys pub_date and
 * cover onto pubDate and coverUrl.
 */
package sg.com.selsadex.pdfmodule.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * uid starts null so that Room generates it on insert, while id defaults to -1.
 */
@Entity(tableName = "cover")
data class CoverData(
    @PrimaryKey(autoGenerate = true) var uid: Int? = null,
    @SerializedName("pub_date") var pubDate: String = "",
    var fileRank: Int = 0,
    @SerializedName("cover") var coverUrl: String = "",
    var name: String = "",
    var id: Int = -1
)
