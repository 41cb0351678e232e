/*
 * Declares the Room database that holds the ad_coordinate and interactive_page tables and hands
 * out one shared instance. Callers get it through getDatabase and reach the tables through the two
 * DAO accessors.
 */
package sg.com.selsadex.pdfmodule.classified.db.utils;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import sg.com.selsadex.pdfmodule.classified.db.dao.AdCoordinateDao;
import sg.com.selsadex.pdfmodule.classified.db.dao.InteractivePageDao;
import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate;
import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage;

@Database(entities = {AdCoordinate.class, InteractivePage.class}, version = 1, exportSchema = false)
public abstract class ClassifiedDatabase extends RoomDatabase {
    private static ClassifiedDatabase INSTANCE;

    public static synchronized ClassifiedDatabase getDatabase(final Context context) {
        // The method is synchronized, so only the first caller builds the database. It uses the
        // application context so no Activity is held. A version change drops and recreates the
        // tables instead of migrating them, and the stored rows are lost.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ClassifiedDatabase.class,
                    "classified-database").fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }

    // After this, the next getDatabase call builds a new instance. The old one is not closed here.
    public static void destroyInstance() {
        INSTANCE = null;
    }

    public abstract AdCoordinateDao adCoordinateDao();

    public abstract InteractivePageDao interactivePageDao();
}
