/*
 * Stores search keywords in one SQLite table, where each row has an autoincrement id, a user name
 * and a keyword. The private SQLiteOpenHelper creates the table on first open. addRecords and
 * deleteUsernameAllRecords each call the registered listener afterwards, on the calling thread,
 * and getRecordsByNumber reads rows in id order. Each instance is bound to the one user name given
 * to its constructor.
 */
package com.bramerex.xiannuhenmang.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history per user name: newest first, no duplicates, cleared at once.
 */
public class RecordsDao {

    private static final String TABLE = "records";
    /**
     * Built from the application context, so holding the helper does not keep an activity alive.
     */
    private final DbHelper helper;
    /**
     * Every query and delete filters on this value, so instances with different names see separate
     * histories in the same table.
     */
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.helper = new DbHelper(context.getApplicationContext());
        this.username = username;
    }

    /** Saves a keyword as the newest record; an earlier copy of it is removed. */
    public void addRecords(String record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the insert run in one transaction, so an exception between them rolls the
        // delete back.
        db.beginTransaction();
        try {
            // Deleting the old copy first makes a repeated keyword move to the newest id instead
            // of being stored twice. Example: with history a then b, adding a again leaves b then
            // a, with a newest.
            db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, record});
            ContentValues values = new ContentValues();
            values.put("username", username);
            values.put("keyword", record);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful did not run, endTransaction rolls back the changes.
            db.endTransaction();
        }
        // The listener fires after the transaction ends, so a reread inside it sees the new row.
        notifyChanged();
    }

    /** At most {@code length} keywords, newest first; never null. */
    public List<String> getRecordsByNumber(int length) {
        List<String> list = new ArrayList<>();
        // Guards the LIMIT clause: a zero or negative length returns an empty list without
        // querying.
        if (length <= 0) {
            return list;
        }
        // Ordering by id DESC gives newest first because AUTOINCREMENT ids only increase; the last
        // argument becomes the SQL LIMIT.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, "username = ?",
                new String[]{username}, null, null, "id DESC", String.valueOf(length));
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so that a read error does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    public void deleteUsernameAllRecords() {
        // There is no transaction here because this is a single delete statement.
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    public void closeDatabase() {
        helper.close();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    private void notifyChanged() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // This is version 1; onUpgrade does nothing, so raising the number leaves the existing
            // table unchanged.
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // There is no unique constraint, so duplicates are kept out only because addRecords
            // deletes before it inserts.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "username TEXT NOT NULL, keyword TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
