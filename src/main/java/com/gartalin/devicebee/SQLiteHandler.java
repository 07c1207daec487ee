/*
 * Stores records as rows of one SQLite table whose column names come from SampleModel constants.
 * insertNote and updateNote take every column value as a separate String. getNote and getAllNotes
 * return rows as SampleModel objects. The table is created on first open, and onUpgrade drops and
 * recreates it whenever the version number rises, so stored rows do not survive an upgrade.
 */
package com.gartalin.devicebee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHandler extends SQLiteOpenHelper {

    // Logcat tag
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "user_table";

    /**
     * Opens the database file named by DATABASE_NAME, creating it on first use. Raising
     * DATABASE_VERSION above an installed copy's version makes the next open call onUpgrade, which
     * drops the users table and rebuilds it empty.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid, so an
        // insert that omits it gets the next id assigned. Every other column is TEXT, so dates and
        // numbers are stored and returned as strings.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + SampleModel.TABLE_USER + "("
                + SampleModel.KEY_ID + " INTEGER PRIMARY KEY," + SampleModel.KEY_NAME + " TEXT," + SampleModel.KEY_DIAGONSIS + " TEXT ," + SampleModel.KEY_START_DATE + " TEXT ," + SampleModel.KEY_END_DATE + " TEXT ," + SampleModel.KEY_AMOUNT + " TEXT ," + SampleModel.KEY_DOSE + " TEXT ," + SampleModel.KEY_TIME + " TEXT ," + SampleModel.KEY_start + " TEXT ," + SampleModel.KEY_SEEKBAR + " TEXT ," + SampleModel.KEY_VALUE + " TEXT ," + SampleModel.KEY_MEMBER + " TEXT ," + SampleModel.KEY_POS + " TEXT ," + SampleModel.KEY_REMAINDER + " TEXT ," + SampleModel.KEY_DOSID + " TEXT )";
        db.execSQL(CREATE_LOGIN_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + SampleModel.TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts one row and returns its id (the rowid), or -1 if SQLite rejects the insert. The
     * parameter order matches neither the column order in onCreate nor the SampleModel
     * constructor; user_seek, for example, lands in the KEY_VALUE column. A null argument stores
     * NULL.
     */
    public long insertNote(String user_name, String user_diagnosis, String user_amount, String user_dose, String user_time, String user_remainder, String user_doseid, String user_seek, String user_pos, String user_member, String user_seekbar, String user_start, String user_start_date, String user_end_date) {

        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // `id` will be inserted automatically.
        // no need to add it
        values.put(SampleModel.KEY_NAME, user_name);
        values.put(SampleModel.KEY_DIAGONSIS, user_diagnosis);
        values.put(SampleModel.KEY_AMOUNT, user_amount);
        values.put(SampleModel.KEY_DOSE, user_dose);
        values.put(SampleModel.KEY_TIME, user_time);
        values.put(SampleModel.KEY_REMAINDER, user_remainder);
        values.put(SampleModel.KEY_DOSID, user_doseid);
        values.put(SampleModel.KEY_VALUE, user_seek);
        values.put(SampleModel.KEY_POS, user_pos);
        values.put(SampleModel.KEY_MEMBER, user_member);
        values.put(SampleModel.KEY_SEEKBAR, user_seekbar);
        values.put(SampleModel.KEY_start, user_start);
        values.put(SampleModel.KEY_START_DATE, user_start_date);
        values.put(SampleModel.KEY_END_DATE, user_end_date);


        // insert row
        long id = db.insert(SampleModel.TABLE_USER, null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }

    /**
     * Looks up one row by id and returns it as a SampleModel, or null when no row matches.
     * getColumnIndex finds each value by column name, so the projection order need not match the
     * constructor's argument order.
     */
    public SampleModel getNote(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(SampleModel.TABLE_USER,
                new String[]{SampleModel.KEY_ID, SampleModel.KEY_NAME, SampleModel.KEY_DIAGONSIS, SampleModel.KEY_AMOUNT, SampleModel.KEY_DOSE, SampleModel.KEY_TIME, SampleModel.KEY_REMAINDER, SampleModel.KEY_DOSID, SampleModel.KEY_VALUE ,SampleModel.KEY_POS, SampleModel.KEY_MEMBER, SampleModel.KEY_SEEKBAR, SampleModel.KEY_start, SampleModel.KEY_START_DATE, SampleModel.KEY_END_DATE}, SampleModel.KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // moveToFirst places the cursor on the matching row, and getCount then decides whether a
        // model is built or null is returned.
        if (cursor != null)
            cursor.moveToFirst();

        // prepare note object
        SampleModel note = cursor != null && cursor.getCount() > 0 ? new SampleModel(
                cursor.getInt(cursor.getColumnIndex(SampleModel.KEY_ID)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_NAME)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DIAGONSIS)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_AMOUNT)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DOSE)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_TIME)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DOSID)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_REMAINDER)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_VALUE)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_POS)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_MEMBER)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_SEEKBAR)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_start)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_START_DATE)),
                cursor.getString(cursor.getColumnIndex(SampleModel.KEY_END_DATE))) : null;


        // close the cursor
        cursor.close();

        return note;
    }

    /**
     * Returns every row as a SampleModel in the order SQLite yields them, filled through setters
     * on the no-argument constructor; an empty table gives an empty list, not null.
     */
    public List<SampleModel> getAllNotes() {
        List<SampleModel> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + SampleModel.TABLE_USER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each pass reads the row under the cursor; moveToNext returns false after the last
            // row, which ends the loop.
            do {

                SampleModel note = new SampleModel();
                note.setId(cursor.getInt(cursor.getColumnIndex(SampleModel.KEY_ID)));
                note.setName(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_NAME)));
                note.setDiagonsis(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DIAGONSIS)));
                note.setAmount(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_AMOUNT)));
                note.setDose(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DOSE)));
                note.setTime(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_TIME)));
                note.setRemainder(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_REMAINDER)));
                note.setDoseid(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_DOSID)));
                note.setValue(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_VALUE)));
                note.setPos(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_POS)));
                note.setMember(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_MEMBER)));
                note.setSeekbar(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_SEEKBAR)));
                note.setStart(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_start)));
                note.setStartDate(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_START_DATE)));
                note.setEndDate(cursor.getString(cursor.getColumnIndex(SampleModel.KEY_END_DATE)));


                // adding to note list
                notes.add(note);
            } while (cursor.moveToNext());
        }

        // close db connection
        db.close();

        // return note list
        return notes;
    }

    /**
     * Counts rows by selecting every row and reading the cursor's count; an empty table gives 0.
     */
    public int getNotesCount() {
        String countQuery = "SELECT  * FROM " + SampleModel.TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /**
     * Overwrites all fourteen data columns of the row whose id equals i and returns how many rows
     * changed: 1 for an existing id and 0 when none matches. Arguments are positional in the same
     * order as insertNote, and a null argument sets that column to NULL.
     */
    public int updateNote(long i, String set_user_name, String set_user_diagnosis, String set_user_amount, String set_user_dose, String set_user_time, String set_user_remainder, String set_user_doseid, String set_user_seek, String set_user_pos, String set_user_member, String set_user_seekbar, String set_user_start, String set_user_start_date, String set_user_end_date) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SampleModel.KEY_NAME, set_user_name);
        values.put(SampleModel.KEY_DIAGONSIS, set_user_diagnosis);
        values.put(SampleModel.KEY_AMOUNT, set_user_amount);
        values.put(SampleModel.KEY_DOSE, set_user_dose);
        values.put(SampleModel.KEY_TIME, set_user_time);
        values.put(SampleModel.KEY_REMAINDER, set_user_remainder);
        values.put(SampleModel.KEY_DOSID, set_user_doseid);
        values.put(SampleModel.KEY_VALUE, set_user_seek);
        values.put(SampleModel.KEY_POS, set_user_pos);
        values.put(SampleModel.KEY_MEMBER, set_user_member);
        values.put(SampleModel.KEY_SEEKBAR, set_user_seekbar);
        values.put(SampleModel.KEY_start, set_user_start);
        values.put(SampleModel.KEY_START_DATE, set_user_start_date);
        values.put(SampleModel.KEY_END_DATE, set_user_end_date);

        // updating row
        return db.update(SampleModel.TABLE_USER, values, SampleModel.KEY_ID + " = ?",
                new String[]{String.valueOf(i)});
    }

    /**
     * Removes the row with the given id; an id with no matching row deletes nothing and raises no
     * error.
     */
    public void delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SampleModel.TABLE_USER, SampleModel.KEY_ID + " = ?",
                new String[]{String.valueOf(id)});

        db.close();
    }

}
