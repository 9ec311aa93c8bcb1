/*
 * Reads and writes the contacts table of the current chat user's database, reached through
 * HuanXDBManager on each call. Rows map to EaseUser objects in toUser, which also sets each user's
 * initial letter.
 */
package com.lordenia.zy.thirteen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.Map;

/** The current chat user's contacts: username, nickname and avatar. */
public class UserDao {

    static final String TABLE_NAME = "contacts";
    static final String COLUMN_USERNAME = "username";
    static final String COLUMN_NICK = "nick";
    static final String COLUMN_AVATAR = "avatar";

    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<>();
        // A null column list reads all columns, which toUser needs.
        Cursor cursor = db().query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = toUser(cursor);
                // Keyed by username; as the table's primary key it has no duplicates, so no entry
                // is overwritten.
                contacts.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** The saved contact, or null when username is not one. */
    public EaseUser getContact(String username) {
        // The username is bound as an argument, not joined into the SQL; Android rejects a null
        // bind value with an IllegalArgumentException.
        Cursor cursor = db().query(TABLE_NAME, null, COLUMN_USERNAME + " = ?", new String[]{username},
                null, null, null);
        try {
            // Primary key means at most one row, so moveToFirst is enough.
            return cursor.moveToFirst() ? toUser(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Adds the contact, or replaces the saved one with the same username. */
    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, user.getUsername());
        values.put(COLUMN_NICK, user.getNickname());
        values.put(COLUMN_AVATAR, user.getAvatar());
        // CONFLICT_REPLACE removes the row with the same username and inserts the new one; a null
        // nickname or avatar is stored as NULL.
        db().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private SQLiteDatabase db() {
        return HuanXDBManager.getInstance().getDatabase(context);
    }

    private static EaseUser toUser(Cursor cursor) {
        // getColumnIndexOrThrow throws when the cursor lacks a column, so only cursors that read
        // all three columns may come here.
        EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USERNAME)));
        user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NICK)));
        user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR)));
        // Rows store no initial letter, so it is worked out again for every user read.
        EaseCommonUtils.setUserInitialLetter(user);
        return user;
    }
}
