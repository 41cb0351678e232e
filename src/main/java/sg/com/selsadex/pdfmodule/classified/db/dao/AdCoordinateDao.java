/*
 * Room data access for ad_coordinate rows: counting them, finding those stored before a time so
 * they can be deleted, and inserting a parsed batch.
 */
package sg.com.selsadex.pdfmodule.classified.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate;

@Dao
public interface AdCoordinateDao {
    @Query("SELECT COUNT(*) FROM ad_coordinate")
    int getCount();

    /** Rows stored before timestamp (ms). */
    @Query("SELECT * FROM ad_coordinate WHERE createDate < :timestamp")
    List<AdCoordinate> findDataOlderThan(long timestamp);

    /**
     * Deletes by primary key, so each row is matched on its id alone.
     */
    @Delete
    void delete(List<AdCoordinate> adCoordinates);

    @Insert
    void insertAll(List<AdCoordinate> adCoordinates);
}
