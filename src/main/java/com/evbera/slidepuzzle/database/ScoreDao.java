/*
 * Stores and reads puzzle scores in the Scores table through the shared DatabaseHelper, mapping
 * each row to a ScoreRecord and back. Inserts run inside a transaction. Reads load every row for
 * one level, and the best score or rank is found by sorting a copy of that list with
 * ScoreComparator(true). All methods are static and synchronized on the class, so calls from
 * different threads run one at a time.
 */
package com.evbera.slidepuzzle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evbera.slidepuzzle.ScoreSorting.ScoreComparator;
import com.evbera.slidepuzzle.model.ScoreRecord;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreDao {

    /**
     * Returns true only when the row was executed and the transaction marked successful. An
     * exception while binding or executing returns false, and endTransaction then rolls the
     * transaction back.
     */
    public synchronized static boolean insertScore(Context context, ScoreRecord scoreRecord) {
        boolean status = false;
        SQLiteDatabase database = null;
        DatabaseUtils.InsertHelper inserter = null;

        try {
            database = DatabaseHelper.getInstance(context).getDatabase();
            database.beginTransaction();
            inserter = new DatabaseUtils.InsertHelper(database, "Scores");

            // Indexes are looked up by column name, so these names must match those created in
            // onCreate.
            final int levelColumn = inserter.getColumnIndex("level");
            final int timeColumn = inserter.getColumnIndex("time");
            final int secondsColumn = inserter.getColumnIndex("seconds");
            final int movesColumn = inserter.getColumnIndex("moves");
            final int hintColumn = inserter.getColumnIndex("hint_taken");

            try {
                database.setLockingEnabled(false);
                inserter.prepareForInsert();

                inserter.bind(levelColumn, scoreRecord.getLevel());
                inserter.bind(timeColumn, scoreRecord.getTime());
                inserter.bind(secondsColumn, scoreRecord.getSeconds());
                inserter.bind(movesColumn, scoreRecord.getMoves());

                inserter.bind(hintColumn, scoreRecord.getHintTaken());

                inserter.execute();
                database.setTransactionSuccessful();

                status = true;
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            } finally {
                if (inserter != null) {
                    inserter.close();
                }
                // Running these in finally restores locking and ends the transaction whether the
                // insert succeeded or threw.
                database.setLockingEnabled(true);
                database.endTransaction();
            }
        } catch (Exception e) {
            // a failing cleanup keeps the result of the insert itself
        }
        return status;
    }

    /**
     * Removes every row for the given level and returns false when there were none to delete.
     */
    public synchronized static boolean deleteScores(Context context, String level) {
        String whereClause = "level=?";


        String table = "Scores";

        // String.valueOf turns a null level into the text "null", so a null level matches only
        // rows holding that text.
        int rowsAffected = DatabaseHelper.getInstance(context).delete(table, whereClause, new String[]{String.valueOf(level)});
        return rowsAffected > 0;
    }

    /**
     * Returns null when the level has no rows, because getScores then returns null. Otherwise it
     * returns the record that sorts first under ScoreComparator(true).
     */
    public synchronized static ScoreRecord getBestScore(Context context, String level) {
        ScoreRecord record = null;

        ArrayList<ScoreRecord> scores = getScores(context, level);

        if (scores != null) {
            ArrayList<ScoreRecord> sortedScores = new ArrayList<ScoreRecord>(scores);
            Collections.sort(sortedScores, new ScoreComparator(true));

            if (sortedScores != null) {
                record = sortedScores.get(0);
            }
        }

        return record;
    }

    /**
     * Returns null rather than an empty list when no rows match, so callers must check for null.
     */
    public synchronized static ArrayList<ScoreRecord> getScores(Context context, String level) {

        ArrayList<ScoreRecord> scores = null;

        String whereClause = "level=?";

        String table = "Scores";

        Cursor cursor = DatabaseHelper.getInstance(context).query(table, null, whereClause, new String[]{String.valueOf(level)}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            scores = new ArrayList<ScoreRecord>();
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ScoreRecord score = new ScoreRecord();
                score.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                score.setTime(cursor.getString(cursor.getColumnIndex("time")));
                score.setSeconds(cursor.getString(cursor.getColumnIndex("seconds")));
                score.setMoves(cursor.getString(cursor.getColumnIndex("moves")));
                score.setHintTaken(cursor.getString(cursor.getColumnIndex("hint_taken")));
                // Rank is the row's position in cursor order, starting at 0. No ORDER BY is given,
                // so this is the order in which SQLite returns the rows.
                score.setRank(i);
                scores.add(score);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            // The cursor is closed on both the empty and the filled path once the rows have been
            // copied out.
            cursor.close();
        }
        return scores;
    }

    /**
     * Gives the stored rank of the record that sorts first under ScoreComparator(true), such as a
     * cursor position set by getScores. The list must be non-empty, because get(0) is called on
     * it.
     */
    public synchronized static int getBestRank(ArrayList<ScoreRecord> scores) {
        ArrayList<ScoreRecord> sortedScores = new ArrayList<ScoreRecord>(scores);
        Collections.sort(sortedScores, new ScoreComparator(true));

        return sortedScores != null ? sortedScores.get(0).getRank() : 0;
    }

}
