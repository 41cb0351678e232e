/*
 * Declares a Room database whose single entity is CoverData at schema version 1; Room generates
 * the implementation, and coverDao returns that table's access object.
 */
package sg.com.selsadex.pdfmodule.data.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

import sg.com.selsadex.pdfmodule.data.db.dao.CoverDao
import sg.com.selsadex.pdfmodule.model.CoverData

@Database(entities = [CoverData::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        const val DATABASE_NAME = "scpm-db"
    }
    abstract fun coverDao(): CoverDao
}
