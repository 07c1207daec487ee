/*
 * Holds one row of the users table as an object and defines the table and column names that
 * SQLiteHandler uses in every query. Renaming a constant changes which column each insert, read
 * and update addresses. Instances are filled either all at once through the full constructor, as
 * getNote does, or field by field through setters, as getAllNotes does.
 */
package com.gartalin.devicebee;

public class SampleModel {


    /**
     * These are the column names stored in SQLite. Changing a value after the table exists leaves
     * the old column in place until a version bump makes onUpgrade recreate the table.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_DOSE = "user_dose";
    public static final String KEY_AMOUNT = "user_amount";
    public static final String KEY_DIAGONSIS = "user_diagonsis";
    public static final String KEY_TIME = "user_time";
    public static final String KEY_DOSID = "user_dosid";
    public static final String KEY_REMAINDER = "user_remainder";
    /**
     * KEY_VALUE names the column "user_seek" and matches the user_seek parameters elsewhere;
     * KEY_SEEKBAR is a separate column.
     */
    public static final String KEY_VALUE = "user_seek";
    public static final String KEY_POS = "user_pos";
    public static final String KEY_MEMBER = "user_member";
    public static final String KEY_SEEKBAR = "user_seekbar";
    public static final String KEY_start = "user_start";
    public static final String KEY_START_DATE = "user_start_date";
    public static final String KEY_END_DATE = "user_end_date";

    public static final String TABLE_USER = "users";



    /**
     * This is the same statement that SQLiteHandler.onCreate assembles inline. onCreate does not
     * read this constant, so editing it alone does not change the created table.
     */
    public static final String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_DIAGONSIS + " TEXT ,"+ KEY_START_DATE  + " TEXT ,"+ KEY_END_DATE  + " TEXT ," + KEY_AMOUNT + " TEXT ," + KEY_DOSE + " TEXT ," + KEY_TIME + " TEXT ," + KEY_start + " TEXT ," + KEY_SEEKBAR + " TEXT ," + KEY_VALUE + " TEXT ," + KEY_MEMBER + " TEXT ," + KEY_POS + " TEXT ," + KEY_REMAINDER + " TEXT ," + KEY_DOSID + " TEXT )";

    private int id;
    private String name;
    private String diagonsis;
    private String amount;
    private String dose;
    private String dosid;
    private String remainder;
    private String time;
    /**
     * value holds the KEY_VALUE column, which is named "user_seek".
     */
    private String value;
    private String seekbar;
    private String start;
    private String startDate;
    private String endDate;
    private String pos;
    private String member;

    /**
     * The argument order puts user_dosid before user_remainder, the reverse of insertNote and
     * updateNote, so positional calls must follow this signature; getNote relies on this order.
     */
    public SampleModel(int id, String user_name,String user_diagnosis, String user_amount, String user_dose,  String user_time, String user_dosid, String user_remainder, String user_seek, String user_pos, String user_member, String user_seekbar, String user_start, String user_start_date, String user_end_date) {

        this.id = id;
        this.name = user_name;
        this.diagonsis = user_diagnosis ;
        this.amount = user_amount;
        this.dose = user_dose;
        this.time = user_time;
        this.dosid = user_dosid;
        this.remainder = user_remainder;
        this.value = user_seek;
        this.pos = user_pos;
        this.member = user_member;
        this.seekbar = user_seekbar;
        this.start = user_start;
        this.startDate = user_start_date;
        this.endDate = user_end_date;
    }

    /**
     * Leaves id at 0 and every string null until the setters run.
     */
    public SampleModel() {
    }

    public int getId() {
        return this.id;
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

    public void setDiagonsis(String diagonsis){
        this.diagonsis = diagonsis;
    }

    public String getDiagonsis(){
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

    /**
     * The doseid accessors read and write the dosid field, which maps to the KEY_DOSID column.
     */
    public void setDoseid(String doseid) {
        this.dosid = doseid;
    }

    public String getDoseid() {
        return this.dosid;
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

    public void setStart(String start) {
        this.start = start;
    }

    public String getStart() {
        return this.start;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return this.startDate;
    }


    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return this.endDate;
    }



}
