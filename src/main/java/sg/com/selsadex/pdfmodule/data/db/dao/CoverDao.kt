/*
 * Room access object for the cover table: both reads return Flowables that Room re-emits whenever
 * the table changes, while insert and delete calls block the calling thread.
 */
package sg.com.selsadex.pdfmodule.data.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Flowable

import sg.com.selsadex.pdfmodule.model.CoverData

@Dao
interface CoverDao {
    @Query("SELECT * FROM cover")
    fun loadAllCover(): Flowable<List<CoverData>>

    /**
     * A Room Flowable for one row emits nothing while no row has this id.
     */
    @Query("SELECT * FROM cover WHERE id = :id")
    fun getCoverById(id: Int): Flowable<CoverData>

    /**
     * Rows whose key matches an existing row overwrite it rather than failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: MutableList<CoverData>)

    @Query("DELETE FROM cover")
    fun deleteAll()

    @Delete
    fun delete(model: CoverData)
}
