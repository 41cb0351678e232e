package sg.com.selsadex.pdfmodule.data.db

import android.arch.persistence.room.Room
import android.content.Context

/**
 * Builds the module's Room database on first use. The module's start (the cover screen) hands it
 * the application context first.
 */
object DatabaseCreator {
    private var context: Context? = null
    private var database: AppDatabase? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @Synchronized
    fun getDatabase(): AppDatabase = database ?: Room.databaseBuilder(context!!, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .build().also { database = it }
}
