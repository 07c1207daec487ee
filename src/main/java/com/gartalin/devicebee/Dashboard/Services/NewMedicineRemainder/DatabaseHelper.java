/*
 * Defines the reminder table's name, column names and schema, and lets SQLiteOpenHelper create the
 * table in the database file on first use. DBManager imports these constants for every query, so
 * renaming one changes the SQL on both sides. On a version change the table is dropped and
 * rebuilt, discarding all stored reminders.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "NewRemainder";

    public static final String _ID = "_id";

    public static final String MEDICINE_NAME = "Medicine_Name";

    public static final String EMP_TRANS_ID = "Emp_TransID";

    public static final String EMP_NAME = "Emp_Name";

    public static final String DIAGNOSIS = "Diagnosis";

    public static final String UNITS = "Units";

    public static final String MEDICINE_ROUTINE = "Medicine_Routine";

    public static final String NO_OF_WEEKS = "NoOfWeeks";

    public static final String START_DATE = "Start_Date";

    public static final String FREQUENCY = "Frequency";

    public static final String DOSE1 = "Dose1";

    public static final String DOSE2 = "Dose2";

    public static final String DOSE3 = "Dose3";

    public static final String DOSE4 = "Dose4";

    public static final String NO_OF_DAYS = "NoOfDays";

    public static final String KEY_VALUE_1 = "KeyValue1";

    public static final String KEY_VALUE_2 = "KeyValue2";

    public static final String KEY_VALUE_3 = "KeyValue3";

    public static final String KEY_VALUE_4 = "KeyValue4";


    /**
     * File name in the app's database directory; changing it starts a fresh, empty database.
     */
    static final String DB_NAME = "New_Medicine_Remainder.DB";

    /**
     * Raising this runs onUpgrade on the next open, which deletes every row.
     */
    static final int DB_VERSION = 3;

    /**
     * Every column but the key is TEXT, so dates, counts and dose times are kept as strings and
     * converted in SQL when needed. Only Medicine_Name refuses NULL, and AUTOINCREMENT keeps the
     * ids of deleted rows from being reused.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MEDICINE_NAME + " TEXT NOT NULL, "
            + EMP_TRANS_ID + " TEXT, "
            + EMP_NAME + " TEXT,"
            + DIAGNOSIS + " TEXT, "
            + UNITS + " TEXT, "
            + MEDICINE_ROUTINE + " TEXT, "
            + NO_OF_WEEKS + " TEXT,"
            + START_DATE + " TEXT, "
            + FREQUENCY + " TEXT, "
            + DOSE1 + " TEXT, "
            + DOSE2 + " TEXT, "
            + DOSE3 + " TEXT,"
            + DOSE4 + " TEXT, "
            + NO_OF_DAYS + " TEXT,"
            + KEY_VALUE_1 + " TEXT,"
            + KEY_VALUE_2 + " TEXT,"
            + KEY_VALUE_3 + " TEXT,"
            + KEY_VALUE_4 + " TEXT"
            + ");";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every older version is handled the same way, and no data is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
