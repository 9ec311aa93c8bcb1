/*
 * Keeps one lazily made database helper for the current chat user, naming the file from
 * HuanXHelper's current user. UserDao and InviteMessgeDao get the database through getDatabase;
 * closeDB drops the helper so the next call reopens under whoever is then signed in. Both methods
 * are synchronized on the one instance.
 */
package com.lordenia.zy.thirteen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;

/**
 * Holds the chat database of the current chat user (one file per user). The login screens close
 * it before the user changes, so the next user's file opens on first use.
 */
public class HuanXDBManager {

    private static final HuanXDBManager INSTANCE = new HuanXDBManager();

    /**
     * Null until the first getDatabase and again after closeDB; the file name is fixed when the
     * helper is made.
     */
    private DbOpenHelper helper;

    private HuanXDBManager() {
    }

    public static HuanXDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private, so only the DAOs of this package reach the database.
     */
    synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            // Without a current user the shared file huanx.db is used; user u1 gets u1_huanx.db.
            String user = HuanXHelper.getInstance().getCurrentUsernName();
            // The application context keeps the helper from holding on to the calling screen.
            helper = new DbOpenHelper(context.getApplicationContext(), user == null ? "huanx.db" : user + "_huanx.db");
        }
        // Later calls get the same open database until closeDB; the first open of a new file runs
        // onCreate.
        return helper.getWritableDatabase();
    }

    public synchronized void closeDB() {
        if (helper != null) {
            // Closing and clearing together makes the next getDatabase build a helper for the then
            // current user.
            helper.close();
            helper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // Schema version 1; onCreate runs once for each new file.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // username is the primary key, which lets UserDao.saveContact replace a contact by
            // username.
            db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " ("
                    + UserDao.COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + UserDao.COLUMN_NICK + " TEXT, "
                    + UserDao.COLUMN_AVATAR + " TEXT)");
            // id autoincrements, so ordering by id descending gives the newest row first; the
            // unread count starts at 0.
            db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                    + InviteMessgeDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + InviteMessgeDao.COLUMN_FROM + " TEXT, "
                    + InviteMessgeDao.COLUMN_UNREAD_MSG_COUNT + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
