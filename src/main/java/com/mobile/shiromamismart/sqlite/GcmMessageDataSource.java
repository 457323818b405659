/*
 * Stores push messages in the messages table of gcmmessages.db and reads them back as FcmMessage
 * lists. Callers construct it, call open() to get the writable database, then call insert or get,
 * and then close(); MessageOpenHelper creates the table on first use.
 */
package com.mobile.shiromamismart.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.shiromamismart.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages kept on the device, in one SQLite table.
 */
public class GcmMessageDataSource {

    private static final String DATABASE_NAME = "gcmmessages.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MESSAGES = "messages";
    /**
     * _id autoincrements and breaks ties between messages that share a date_time.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_SENDER = "sender";
    private static final String COLUMN_ICON = "icon";
    private static final String COLUMN_DATE_TIME = "date_time";

    private MessageOpenHelper openHelper;
    private SQLiteDatabase database;

    public GcmMessageDataSource(Context context) {
        openHelper = new MessageOpenHelper(context);
    }

    /**
     * insert and get both use database, which stays null until open() runs.
     */
    public void open() {
        database = openHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's database, so open() must run again before any further use.
     */
    public void close() {
        openHelper.close();
    }

    public void insert(FcmMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, message.getTitle());
        values.put(COLUMN_MESSAGE, message.getMessage());
        values.put(COLUMN_SENDER, message.getSender());
        values.put(COLUMN_ICON, message.getIcon());
        // date_time is stored as a number, so the text must parse as a long; null or non-numeric
        // text throws NumberFormatException and nothing is inserted.
        values.put(COLUMN_DATE_TIME, Long.parseLong(message.getDateTime()));
        database.insert(TABLE_MESSAGES, null, values);
    }

    /**
     * Returns at most limit messages, the oldest first (the list scrolls to the newest).
     */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> messages = new ArrayList<FcmMessage>();
        // Sorting by date_time and then _id gives a stable order. limit becomes SQL LIMIT and is
        // applied after the sort, so with "20" and 30 stored rows the 20 earliest come back; null
        // means no limit.
        Cursor cursor = database.query(TABLE_MESSAGES,
                new String[] { COLUMN_TITLE, COLUMN_MESSAGE, COLUMN_SENDER, COLUMN_ICON, COLUMN_DATE_TIME },
                null, null, null, null, COLUMN_DATE_TIME + " ASC, " + COLUMN_ID + " ASC", limit);
        while (cursor.moveToNext()) {
            FcmMessage message = new FcmMessage();
            message.setTitle(cursor.getString(0));
            message.setMessage(cursor.getString(1));
            message.setSender(cursor.getString(2));
            message.setIcon(cursor.getString(3));
            message.setDateTime(String.valueOf(cursor.getLong(4)));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    private static class MessageOpenHelper extends SQLiteOpenHelper {

        MessageOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // date_time is an INTEGER column, so the sort is numeric and 999 stays before 1000,
            // which text ordering would reverse.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TITLE + " TEXT, " + COLUMN_MESSAGE + " TEXT, " + COLUMN_SENDER + " TEXT, "
                    + COLUMN_ICON + " TEXT, " + COLUMN_DATE_TIME + " INTEGER)");
        }

        /**
         * Nothing runs on upgrade, so raising DATABASE_VERSION leaves the existing table
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
