/*
 * Reads and writes the invite_messages table through the database that HuanXDBManager hands out
 * for the given context. getMessagesList returns only each row's sender name, highest id first.
 * The unread count is stored as a copy on every row, so getUnreadMessagesCount reads it from the
 * newest row and saveUnreadMessageCount overwrites it on all rows at once.
 */
package com.lordenia.zy.thirteen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordenia.zy.thirteen.huanx.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/** The current chat user's friend invitations, newest first, with their unread count. */
public class InviteMessgeDao {

    static final String TABLE_NAME = "invite_messages";
    static final String COLUMN_ID = "id";
    static final String COLUMN_FROM = "username";
    static final String COLUMN_UNREAD_MSG_COUNT = "unread_msg_count";

    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<>();
        Cursor cursor = HuanXDBManager.getInstance().getDatabase(context)
                .query(TABLE_NAME, new String[]{COLUMN_FROM}, null, null, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                // Only the username column was queried, so each InviteMessage is built from its
                // sender alone.
                messages.add(new InviteMessage(cursor.getString(0)));
            }
        } finally {
            // Closing in finally releases the cursor even when building an InviteMessage throws.
            cursor.close();
        }
        return messages;
    }

    /** The invitations' unread count, which every invitation carries; 0 when there are none. */
    public int getUnreadMessagesCount() {
        // The limit "1" with id descending reads only the newest row; an empty table yields no
        // row, moveToFirst returns false, and the result is 0.
        Cursor cursor = HuanXDBManager.getInstance().getDatabase(context)
                .query(TABLE_NAME, new String[]{COLUMN_UNREAD_MSG_COUNT}, null, null, null, null, COLUMN_ID + " DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Sets the unread count on every invitation (0 once the list has been seen). */
    public void saveUnreadMessageCount(int count) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UNREAD_MSG_COUNT, count);
        // A null where clause updates every row; with no rows nothing is stored, so a count saved
        // before any invitation arrives is not kept.
        HuanXDBManager.getInstance().getDatabase(context).update(TABLE_NAME, values, null, null);
    }
}
