/*
 * Opens one app-wide ORMLite database, system_msg.db, holding the table of MessageInfoEntity.
 * getHelper makes the helper on first call and returns the same one afterwards.
 */
package com.lordenia.zy.thirteen.db.systemMsg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lordenia.zy.thirteen.db.systemMsg.entity.MessageInfoEntity;

import java.sql.SQLException;

/**
 * The system messages' database (table cymk_messages), one for the app, through ORMLite.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "system_msg.db";
    private static final int DB_VERSION = 1;
    /**
     * Set once by getHelper and kept for the life of the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context keeps the helper from holding on to a screen.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The table is built from MessageInfoEntity's annotations; a failure is only printed.
            TableUtils.createTable(connectionSource, MessageInfoEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors true lets the drop pass when the table is missing; any version change
            // loses every stored message.
            TableUtils.dropTable(connectionSource, MessageInfoEntity.class, true);
            // Rebuilds the table empty, exactly as on first creation.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
