/*
 * Keeps one process-wide SQLiteOpenHelper for the "photopuzzle.db" file and holds a writable
 * handle to it, through which callers run deletes and queries. getInstance builds the helper on
 * first use and reopens the handle if it was closed. Callers should therefore fetch the database
 * through getInstance each time rather than keep the SQLiteDatabase.
 */
package com.evbera.slidepuzzle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read only when the single instance is built, so changing it afterwards has no effect on an
     * instance that already exists.
     */
    public static int databaseVersion = 1;
    private static DatabaseHelper instance = null;
    private SQLiteDatabase database;
    private DatabaseHelper(Context context) {
        super(context, "photopuzzle.db", null, databaseVersion);
        // Opening the database here runs onCreate on first launch, so the Scores table exists
        // before any caller gets the instance.
        database = getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        if (!instance.database.isOpen()) {
            instance.database = instance.getWritableDatabase();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so seconds and moves are stored and read back as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS Scores (level TEXT, time TEXT, seconds TEXT, moves TEXT, hint_taken TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creation uses IF NOT EXISTS, so an upgrade leaves the existing table and its rows as
        // they are.
        onCreate(db);
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return this.database.delete(tableName, whereClause, whereArgs);
    }

    public Cursor query (String tableName, String[] columns, String where, String[] whereArgs, String groupby, String having, String orderBy) {
        return this.database.query(tableName, columns, where, whereArgs, groupby, having, orderBy);
    }
}
