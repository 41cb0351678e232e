/*
 * Room queries over the pdf_prop table that track each PDF's download status, finding rows by
 * date, row id or download_id.
 */
package sg.com.selsadex.pdfmodule.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface PdfStatusDao {

    /**
     * COUNT(date) counts the rows stored for that date, since every matching row has a non-null
     * date.
     */
    @Query("SELECT COUNT(date) FROM pdf_prop WHERE date = :date")
    fun getNumOfPropsForDate(date: String): Int

    @Query("SELECT COUNT(date) FROM pdf_prop WHERE status = :status AND date = :date")
    fun getNumOfPropsForDateWithStatus(date: String, status: Int): Int

    @Query("SELECT * from pdf_prop WHERE date == :date")
    fun getPropsForDate(date: String): List<Pdf>

    /**
     * Links a row to a download id; updateDownloadStatus and getStatusForDownload later find the
     * row only through this column.
     */
    @Query("UPDATE pdf_prop SET download_id = :downloadId WHERE pdfId = :id")
    fun setDownloadId(id: Int, downloadId: Int)

    @Query("UPDATE pdf_prop SET status = :status WHERE download_id = :downloadId")
    fun updateDownloadStatus(downloadId: Int, status: Int)

    @Query("SELECT status FROM pdf_prop WHERE download_id = :downloadId")
    fun getStatusForDownload(downloadId: Int): Int

    /**
     * Tells whether any row carries this download id before getStatusForDownload is relied on.
     */
    @Query("SELECT COUNT(download_id) FROM pdf_prop WHERE download_id = :downloadId")
    fun getCountDownloadId(downloadId: Int): Int

    /**
     * On a key conflict, the stored row is replaced wholesale by the passed object, status and
     * download_id included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(propList: List<Pdf>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(property: Pdf)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateProp(property: Pdf)
}
