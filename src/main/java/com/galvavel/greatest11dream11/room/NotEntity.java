/*
 * A row of the notifications table.
 */
package com.galvavel.greatest11dream11.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored push notification.
 */
@Entity(tableName = "notifications")
public class NotEntity {
    /**
     * The id is left as 0 before insert so Room assigns the next one, which gives NotDao its
     * insertion order.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String body;
    public String imageUrl;
}
