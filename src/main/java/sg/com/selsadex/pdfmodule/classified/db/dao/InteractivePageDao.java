/*
 * Room data access for interactive_page rows: counting them, finding and deleting rows stored
 * before a time, deleting all spots of one page name, and inserting a parsed batch.
 */
package sg.com.selsadex.pdfmodule.classified.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import sg.com.selsadex.pdfmodule.classified.db.model.InteractivePage;

@Dao
public interface InteractivePageDao {
    @Query("SELECT COUNT(*) FROM interactive_page")
    int getCount();

    /** Rows stored before timestamp (ms). */
    @Query("SELECT * FROM interactive_page WHERE createDate < :timestamp")
    List<InteractivePage> findDataOlderThan(long timestamp);

    @Delete
    void delete(List<InteractivePage> interactivePages);

    /**
     * A null pageName matches no row, because page_name = NULL is never true in SQL.
     */
    @Query("DELETE FROM interactive_page WHERE page_name = :pageName")
    void deleteByPageName(String pageName);

    @Insert
    void insertAll(List<InteractivePage> interactivePages);
}
