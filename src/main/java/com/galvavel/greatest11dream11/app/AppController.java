/*
 * Holds the running Application in a static field and lazily opens the Room notification store,
 * handing out its NotDao.
 */
package com.galvavel.greatest11dream11.app;

import android.app.Application;

import androidx.room.Room;

import com.galvavel.greatest11dream11.room.AppDatabase;
import com.galvavel.greatest11dream11.room.NotDao;

public class AppController extends Application {

    /**
     * This is set in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static AppController instance;
    private NotDao database;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The notification store, opened on first use. The Notifications screen clears it from the
     * main thread, so main-thread queries are allowed.
     */
    public synchronized NotDao getDatabase() {
        // The method is synchronized so two first callers cannot each build a database; every
        // later call returns the same DAO.
        if (database == null) {
            database = Room.databaseBuilder(this, AppDatabase.class, "notifications.db")
                    .allowMainThreadQueries()
                    .build()
                    .notDao();
        }
        return database;
    }
}
