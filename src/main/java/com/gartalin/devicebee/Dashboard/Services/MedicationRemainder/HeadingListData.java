/*
 * Models one row of the SQLite "users" table: an integer id plus name, diagnosis, amount, dose,
 * time, dose id, reminder, value, position, member and seekbar, all held as text. The KEY
 * constants name the columns, and CREATE_LOGIN_TABLE assembles its DDL from those same constants,
 * so SQL built from them matches the schema. The getters and setters only read and write fields,
 * with no checks, so nulls pass straight through.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

public class HeadingListData {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_AMOUNT = "user_amount";
    public static final String KEY_DIAGONSIS = "user_diagonsis";
    public static final String KEY_DOSE = "user_dose";
    public static final String KEY_TIME = "user_time";
    /**
     * Column user_dosid stores the doseid field.
     */
    public static final String KEY_DOSID = "user_dosid";
    public static final String KEY_REMAINDER = "user_remainder";
    /**
     * KEY_VALUE maps to column user_seek, which is separate from KEY_SEEKBAR's user_seekbar.
     */
    public static final String KEY_VALUE = "user_seek";
    public static final String KEY_POS = "user_pos";
    public static final String KEY_MEMBER = "user_member";
    public static final String KEY_SEEKBAR = "user_seekbar";
    public static final String TABLE_USER = "users";

    /**
     * Builds "CREATE TABLE users(id INTEGER PRIMARY KEY,user_name TEXT,user_diagonsis TEXT ,…"
     * with columns ordered id, name, diagnosis, amount, dose, time, seekbar, value, member, pos,
     * remainder, dosid. In SQLite, INTEGER PRIMARY KEY makes id an alias of rowid, so it is
     * assigned when omitted, and every other column is TEXT.
     */
    public static final String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_DIAGONSIS + " TEXT ,"
            + KEY_AMOUNT + " TEXT ," + KEY_DOSE + " TEXT ," + KEY_TIME + " TEXT ," + KEY_SEEKBAR + " TEXT ,"
            + KEY_VALUE + " TEXT ," + KEY_MEMBER + " TEXT ," + KEY_POS + " TEXT ," + KEY_REMAINDER + " TEXT ,"
            + KEY_DOSID + " TEXT )";
    private int id;
    private String name;
    private String diagonsis;
    private String amount;
    private String dose;
    private String time;
    private String value;
    private String seekbar;
    private String doseid;
    private String remainder;
    private String pos;
    private String member;


    /**
     * Leaves id at 0 and every string null until the setters fill them.
     */
    public HeadingListData() {

    }

    /**
     * The parameter order (…, time, doseid, remainder, value, pos, member, seekbar) differs from
     * both the column order and the field order, so arguments read from a cursor must follow this
     * signature.
     */
    public HeadingListData(int id, String name, String diagonsis, String amount, String dose, String time, String doseid, String remainder, String value, String pos, String member, String seekbar) {
        this.id = id;
        this.name = name;
        this.diagonsis = diagonsis;
        this.amount = amount;
        this.dose = dose;
        this.time = time;
        this.value = value;
        this.seekbar = seekbar;
        this.remainder = remainder;
        this.pos = pos;
        this.member = member;
        this.doseid = doseid;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getDose() {
        return this.dose;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setDiagonsis(String diagonsis) {
        this.diagonsis = diagonsis;
    }

    public String getDiagonsis() {
        return this.diagonsis;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return this.time;
    }

    public void setDoseid(String doseid) {
        this.doseid = doseid;
    }

    public String getDoseid() {
        return this.doseid;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public String getRemainder() {
        return this.remainder;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPos() {
        return this.pos;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMember() {
        return this.member;
    }

    public void setSeekbar(String seekbar) {
        this.seekbar = seekbar;
    }

    public String getSeekbar() {
        return this.seekbar;
    }



}
