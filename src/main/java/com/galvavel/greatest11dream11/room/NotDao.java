/*
 * Room access to stored notifications: add one row, watch all rows as LiveData that re-emits after
 * every table change, or delete them all.
 */
package com.galvavel.greatest11dream11.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotDao {
    @Insert
    void insertNotification(NotEntity notification);

    /**
     * In insertion order.
     */
    @Query("SELECT * FROM notifications ORDER BY id")
    LiveData<List<NotEntity>> getAllNotifications();

    @Query("DELETE FROM notifications")
    void clearAllNotifications();
}
