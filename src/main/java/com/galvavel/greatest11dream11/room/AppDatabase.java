/*
 * Room database holding only the notifications table; changing NotEntity's columns needs a version
 * bump with a migration.
 */
package com.galvavel.greatest11dream11.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = NotEntity.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract NotDao notDao();
}
