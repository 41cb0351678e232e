/*
 * Room database holding the Pdf entity table, reached through one lazily built shared instance.
 */
package sg.com.selsadex.pdfmodule.model

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(entities = [Pdf::class], version = 1)
abstract class PdfStatusDb : RoomDatabase() {

    abstract fun pdfPropertyDao(): PdfStatusDao

    companion object {

        @Volatile private var INSTANCE: PdfStatusDb? = null

        fun getInstance(context: Context): PdfStatusDb? {
            if (INSTANCE == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database; @Volatile makes the write visible.
                synchronized(PdfStatusDb::class) {
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(context.applicationContext,
                        PdfStatusDb::class.java, "pdfstatus.db")
                        .build()
                }
            }
            return INSTANCE
        }

        /**
         * Only drops the reference without closing the database, so the next getInstance builds a
         * new one.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
