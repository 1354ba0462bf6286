/*
 * Opens the app's SQLite file through SQLiteOpenHelper, which runs onCreate when the file has no
 * schema yet and runs onUpgrade when DATABASE_VERSION is above the version stored in the file.
 */
package bradavan.com.helpdesk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: one table, entry (_id, title, subtitle).
 */
public class FeedReaderDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "FeedReader.db";

    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped and then rebuilt empty by onCreate, so
        // raising DATABASE_VERSION discards every stored entry.
        db.execSQL("DROP TABLE IF EXISTS entry");
        onCreate(db);
    }
}
