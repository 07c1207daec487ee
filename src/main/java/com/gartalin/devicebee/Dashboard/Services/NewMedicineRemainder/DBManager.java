/*
 * Wraps the reminder table for the list, add, edit and view screens. open() creates the helper and
 * a writable connection, and must run before any other method. Rows are written from eighteen
 * string arguments that map one to one onto the non-id columns. They are read back either as
 * cursors, for single-row screens, or as RemainderListData objects for the list. getAllData also
 * calls back into a NewMedicineRemainder context when the table is empty so it can switch layouts,
 * and customDelete purges finished courses in a single SQL statement.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.DIAGNOSIS;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.DOSE1;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.DOSE2;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.DOSE3;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.DOSE4;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.EMP_NAME;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.EMP_TRANS_ID;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.FREQUENCY;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.KEY_VALUE_1;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.KEY_VALUE_2;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.KEY_VALUE_3;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.KEY_VALUE_4;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.MEDICINE_NAME;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.MEDICINE_ROUTINE;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.NO_OF_DAYS;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.NO_OF_WEEKS;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.START_DATE;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.TABLE_NAME;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper.UNITS;
import static com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.DatabaseHelper._ID;

public class DBManager {

    /**
     * Created in open(); getData takes its readable connection from it and close() shuts it.
     */
    private DatabaseHelper dbHelper;

    private Context context;

    /**
     * Writable connection set by open(); it stays null until then, so calling a data method first
     * throws NullPointerException.
     */
    private SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    /**
     * Returns this so a caller can chain, e.g. new DBManager(ctx).open().
     */
    public DBManager open() throws SQLException {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the connections it handed out, including database; open()
     * must be called again before further use.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Values are stored as given, all as text. A null medicineName breaks the column's NOT NULL
     * rule, and SQLiteDatabase.insert then logs the error and writes nothing.
     */
    public void insert(String medicineName, String empTransId, String empName, String diagnosis, String units, String medicineRoutine, String noOfWeeks, String startDate, String frequency, String dose1, String dose2, String dose3, String dose4, String noOfDays,String key1,String key2,String key3,String key4) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.MEDICINE_NAME, medicineName);
        contentValue.put(DatabaseHelper.EMP_TRANS_ID, empTransId);
        contentValue.put(DatabaseHelper.EMP_NAME, empName);
        contentValue.put(DatabaseHelper.DIAGNOSIS, diagnosis);
        contentValue.put(DatabaseHelper.UNITS, units);
        contentValue.put(DatabaseHelper.MEDICINE_ROUTINE, medicineRoutine);
        contentValue.put(DatabaseHelper.NO_OF_WEEKS, noOfWeeks);
        contentValue.put(DatabaseHelper.START_DATE, startDate);
        contentValue.put(DatabaseHelper.FREQUENCY, frequency);
        contentValue.put(DatabaseHelper.DOSE1, dose1);
        contentValue.put(DatabaseHelper.DOSE2, dose2);
        contentValue.put(DatabaseHelper.DOSE3, dose3);
        contentValue.put(DatabaseHelper.DOSE4, dose4);
        contentValue.put(DatabaseHelper.NO_OF_DAYS, noOfDays);
        contentValue.put(DatabaseHelper.KEY_VALUE_1, key1);
        contentValue.put(DatabaseHelper.KEY_VALUE_2, key2);
        contentValue.put(DatabaseHelper.KEY_VALUE_3, key3);
        contentValue.put(DatabaseHelper.KEY_VALUE_4, key4);
        // A null column hack is allowed here because contentValue always holds at least one
        // column.
        database.insert(TABLE_NAME, null, contentValue);
    }

    /**
     * Returns a cursor over every row and column, already moved to the first row. On an empty
     * table moveToFirst returns false, so callers must check before reading, and the caller must
     * close the cursor.
     */
    public Cursor fetch() {
        String[] columns = new String[]{_ID, MEDICINE_NAME, EMP_TRANS_ID, EMP_NAME,
                DIAGNOSIS, UNITS, MEDICINE_ROUTINE, NO_OF_WEEKS, START_DATE, FREQUENCY, DOSE1, DOSE2, DOSE3, DOSE4, NO_OF_DAYS,KEY_VALUE_1,KEY_VALUE_2,KEY_VALUE_3,KEY_VALUE_4};
        Cursor cursor = database.query(TABLE_NAME, columns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * Builds the list model from every row in table order, reading only the columns the list card
     * needs: id, name, start date, employee, routine, four doses, units and four keys.
     */
    public List<RemainderListData> getAllData()
    {
        List<RemainderListData> data = new ArrayList<>();

        String[] columns = new String[]{_ID, MEDICINE_NAME, EMP_TRANS_ID, EMP_NAME,
                DIAGNOSIS, UNITS, MEDICINE_ROUTINE, NO_OF_WEEKS, START_DATE, FREQUENCY, DOSE1, DOSE2, DOSE3, DOSE4, NO_OF_DAYS,KEY_VALUE_1,KEY_VALUE_2,KEY_VALUE_3,KEY_VALUE_4};
        Cursor cursor = database.query(TABLE_NAME, columns, null, null, null, null, null);
        String currentDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        // A fresh cursor sits before the first row, so moveToNext visits each row once and never
        // enters the loop on an empty table.
        while (cursor.moveToNext()){
            @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex(_ID));
            @SuppressLint("Range") String tablet = cursor.getString(cursor.getColumnIndex(MEDICINE_NAME));
            @SuppressLint("Range") String due_date = cursor.getString(cursor.getColumnIndex(START_DATE));
            @SuppressLint("Range") String empName = cursor.getString(cursor.getColumnIndex(EMP_NAME));
            @SuppressLint("Range") String routine = cursor.getString(cursor.getColumnIndex(MEDICINE_ROUTINE));
            @SuppressLint("Range") String dose1 = cursor.getString(cursor.getColumnIndex(DOSE1));
            @SuppressLint("Range") String dose2 = cursor.getString(cursor.getColumnIndex(DOSE2));
            @SuppressLint("Range") String dose3 = cursor.getString(cursor.getColumnIndex(DOSE3));
            @SuppressLint("Range") String dose4 = cursor.getString(cursor.getColumnIndex(DOSE4));
            @SuppressLint("Range") String units = cursor.getString(cursor.getColumnIndex(UNITS));
            @SuppressLint("Range") String key1 = cursor.getString(cursor.getColumnIndex(KEY_VALUE_1));
            @SuppressLint("Range") String key2 = cursor.getString(cursor.getColumnIndex(KEY_VALUE_2));
            @SuppressLint("Range") String key3 = cursor.getString(cursor.getColumnIndex(KEY_VALUE_3));
            @SuppressLint("Range") String key4 = cursor.getString(cursor.getColumnIndex(KEY_VALUE_4));
            data.add(new RemainderListData(id,tablet,due_date,key1,key2,key3,key4,empName,routine,dose1,dose2,dose3,dose4,units));
        }
        // On an empty table the owning NewMedicineRemainder is told to show its empty-state
        // layout, and the empty list is still returned. Any other context gets no callback.
        if (data.size()==0){
            if (context instanceof NewMedicineRemainder){
                ((NewMedicineRemainder) context).getSizeData();
            }
        }
        return data;
    }

    /**
     * Looks up one row by primary key with every column and positions the cursor on it. If no row
     * matches, moveToFirst returns false and the cursor has zero rows. It uses a readable
     * connection from the helper, so open() must still have run.
     */
    public Cursor getData(int i) {
        String row = "select * from "+TABLE_NAME+" where _id="+i;
        SQLiteDatabase mydb = dbHelper.getReadableDatabase();
        Cursor cursor = mydb.rawQuery(row, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return (cursor);
    }

    /**
     * Overwrites every stored column of the row, writing nulls where arguments are null, and
     * returns the rows changed: 1 when the id exists, 0 when it does not. The desc argument is
     * written to the Emp_TransID column.
     */
    public int update(long _id, String name, String desc, String empName, String diagnosis, String units, String medicineRoutine, String noOfWeeks, String startDate, String frequency, String dose1, String dose2, String dose3, String dose4, String noOfDays,String key1,String key2,String key3,String key4) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDICINE_NAME, name);
        contentValues.put(EMP_TRANS_ID, desc);
        contentValues.put(EMP_NAME, empName);
        contentValues.put(DIAGNOSIS, diagnosis);
        contentValues.put(UNITS, units);
        contentValues.put(MEDICINE_ROUTINE, medicineRoutine);
        contentValues.put(NO_OF_WEEKS, noOfWeeks);
        contentValues.put(START_DATE, startDate);
        contentValues.put(FREQUENCY, frequency);
        contentValues.put(DOSE1, dose1);
        contentValues.put(DOSE2, dose2);
        contentValues.put(DOSE3, dose3);
        contentValues.put(DOSE4, dose4);
        contentValues.put(NO_OF_DAYS, noOfDays);
        contentValues.put(KEY_VALUE_1, key1);
        contentValues.put(KEY_VALUE_2, key2);
        contentValues.put(KEY_VALUE_3, key3);
        contentValues.put(KEY_VALUE_4, key4);

        int i = database.update(TABLE_NAME, contentValues, _ID + " = " + _id, null);
        return i;
    }

    /**
     * Removes the row with this primary key; an unknown id deletes nothing and raises no error.
     */
    public void delete(long _id) {
        database.delete(TABLE_NAME, _ID + "=" + _id, null);
    }
    // Removes reminders whose course (in days or weeks) has ended after the latest dose time; a course in days has no weeks ('')
    public void customDelete(){
        // SQLite's multi-argument MAX returns NULL if any argument is NULL, so each dose is
        // coalesced to 0; a text time outranks the integer, giving the greatest dose string, which
        // is the latest for zero-padded HH:MM:SS values. strftime then takes its hour and minute.
        // Example: NoOfDays "5" with doses "08:00:00" and "20:30:00" gives Start_Date + 5 days +
        // 20 hours + 30 minutes, and the row is deleted once that falls before datetime('now'),
        // which is UTC. NoOfWeeks "2" adds 14 days instead. nullif turns an empty NoOfWeeks into
        // NULL, so that side is never true, and a Start_Date datetime cannot read keeps the row.
        database.execSQL("delete from NewRemainder where datetime("+START_DATE+",'+'||("+NO_OF_DAYS+")||' days','+'||strftime('%H',MAX(coalesce("+DOSE1+",0),coalesce("+DOSE2+",0),coalesce("+DOSE3+",0),coalesce("+DOSE4+",0)))||' hours','+'||strftime('%M',MAX(coalesce("+DOSE1+",0),coalesce("+DOSE2+",0),coalesce("+DOSE3+",0),coalesce("+DOSE4+",0)))||' minutes')<datetime('now') or datetime("+START_DATE+",'+'||(nullif("+NO_OF_WEEKS+",'')*7)||' days','+'||strftime('%H',MAX(coalesce("+DOSE1+",0),coalesce("+DOSE2+",0),coalesce("+DOSE3+",0),coalesce("+DOSE4+",0)))||' hours','+'||strftime('%M',MAX(coalesce("+DOSE1+",0),coalesce("+DOSE2+",0),coalesce("+DOSE3+",0),coalesce("+DOSE4+",0)))||' minutes')<datetime('now')");
    }


}
