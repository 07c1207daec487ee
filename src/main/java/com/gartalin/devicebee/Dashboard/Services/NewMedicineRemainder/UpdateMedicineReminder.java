/*
 * Lets the user edit one stored medicine reminder and reschedule its notifications. onCreate fills
 * the member, routine and frequency spinners from a policy JSON kept in shared preferences, then,
 * when a row id arrives in the intent, loads that row through DBManager into the form. The time
 * pickers write dose times into dose1..dose4, onClick's date picker sets start_new_date, and the
 * spinner listeners keep strRoutine, strFrequency and the member IDs current. Pressing reminderAdd
 * runs a chain of field checks; if all pass, invokeInsertDB cancels the alarms named by the k1..k4
 * extras, replaces the row and schedules NotifyMe reminders for every dose on each day or week not
 * yet past. The calendars now and cal2..cal4 and the dh/dm hour and minute fields are shared
 * between the loader, the pickers and the save step.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allyants.notifyme.NotifyMe;
import com.ca.mas.foundation.MAS;
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the views given `this` in findViewById. Only the
 * startDate view reaches onClick(View) in practice, because onCreate later gives reminderAdd its
 * own anonymous listener, which replaces the earlier registration.
 */
public class UpdateMedicineReminder extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three get… IDs belong to the member currently chosen. They are seeded from the policy
     * holder in onCreate and overwritten by the member spinner listener from the parallel ID
     * lists. strRoutine and strFrequency hold the chosen spinner texts and are assigned only
     * inside the routine and frequency listeners, which invokeInsertDB reads with equals.
     */
    String  getempTransId,getempPolTransId,getempPolTranSrNo,strMem,strRoutine,strFrequency;
    /**
     * getName and passID are the member name and transaction ID that invokeInsertDB saves with the
     * row. getDate is the stored start date, in the yyyy-MM-dd form that the Start_Date column
     * holds.
     */
    String getName,getRoutine,getDate,getFrequency,passID;
    /**
     * Result of checkDate for the last picked start date: true means the picked day lies before
     * today and the pick is rejected.
     */
    Boolean getCheck;
    ArrayAdapter<String> adapter2;

    private DBManager dbManager;
    Button submit,addRemainder,reminderAdd;
    LinearLayout UnitsLayout,remindMeLayout,medicineNameLayout,diagnosisLayout ;
    TextView textMedicineRoutine,textStartDate,textMember,textRemindMe;
    LinearLayout memberLayout,medicineRoutineLayout,startDatelayout, noofdayslayout, noofweekslayout;
    Spinner spinner,spinner1,spinner2;
    // Spinner Drop down elements
    String[] spinner_two_items,spinner_three_items ;
    ImageView backArrow, goTo;
    TextInputEditText textnoofdays, textnoofweeks, units, medicineName, diagnosis;

    /**
     * i is the row id parsed from the cid extra and is the row invokeInsertDB deletes before
     * inserting the edited copy. dh1..dh4 and dm1..dm4 are the 24-hour hour and minute of each
     * dose, written by the time pickers and by the setTimeValue methods.
     */
    int i, dh1,dh2,dh3,dh4,dm1,dm2,dm3,dm4;
    /**
     * The db_ fields, d1..d4 and key1..key4 are the columns read from the stored row; d1..d4 are
     * dose time strings and also decide which setTimeValue methods run. new_dose1..new_dose4
     * receive the dose texts actually saved, null for any dose the chosen frequency does not use.
     */
    String db_name, db_diag, db_unit, db_routine, db_freq, key1, key2, key3, key4, d1, d2, d3, d4,
            db_days, db_weeks, new_dose1 ,new_dose2, new_dose3, new_dose4;


    private TextView   dose1,dose2,dose3,dose4;
    ImageView img1, img2, img3, img4;
    TextView startDate;
    LinearLayout linear1, linear2, linear3, linear4;
    ProgressDialog progress;
    /**
     * Short English month names indexed by the DatePicker's zero-based month, so index 0 is Jan
     * and index 11 is Dec. onClick uses them to build both the shown date and a 'yyyy-MMM-dd'
     * string that is parsed with Locale.US, so these names must stay English.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul", "Aug", "Sep", "Oct", "Nov", "Dec"} ;
    private int mYear, mMonth, mDay;
    String getResult1,Blang,status;
    /**
     * Base calendar that each time picker callback and each setTimeValue method clones before
     * setting an hour and minute; the shown code only clones it and never changes it.
     */
    private Calendar date_pick = Calendar.getInstance();
    /**
     * keyValue1 is rebuilt on every save from now and is both stored with the row and passed as
     * the key of every reminder scheduled there. start_new_date is the start date in yyyy-MM-dd
     * form that is saved and prefixed to each dose time before parsing.
     */
    String startFormat, keyValue1, keyValue2, keyValue3, keyValue4,start_new_date;
    /**
     * Year, zero-based month and day of the start date, set either from the stored row in onCreate
     * or from the date picker; invokeInsertDB copies them back onto now before formatting
     * keyValue1.
     */
    int yr,mth,day;
    /**
     * Per-dose calendars for doses 2, 3 and 4: their dates follow the start date set in onCreate
     * and onClick, and their hours and minutes are set by setTimeValue2, setTimeValue3 and
     * setTimeValue4.
     */
    Calendar cal2 = Calendar.getInstance();
    Calendar cal3 = Calendar.getInstance();
    Calendar cal4 = Calendar.getInstance();

    String polLobCode,empName,subEmpName,subEmpTransId,subEmpPolTransId,subEmpPolTranSrNo;
    Date date2;
    Boolean check;
    String k1,k2,k3,k4;
    JSONObject obj = null;
    /**
     * Member names shown by the first spinner: a hint at index 0, then the policy holder, then
     * each dependant in JSON order. The three ID lists below have no hint entry, so spinner
     * position p matches ID index p - 1.
     */
    List<String> subEmpNameArray = new ArrayList<String>();
    List<String> subEmpTransIdArray = new ArrayList<String>();
    List<String> subEmpPolTransIdArray = new ArrayList<String>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<String>();
    /**
     * Calendar for the first dose. onCreate and the date picker set its date, setTimeValue sets
     * its hour and minute, and invokeInsertDB resets all five fields from yr, mth, day, dh1 and
     * dm1 before formatting it into keyValue1.
     */
    Calendar now = Calendar.getInstance();
    /**
     * Each multi-dose block of invokeInsertDB appends one entry per dose, start_new_date plus a
     * space plus that dose's text, and then walks the whole list to schedule reminders.
     */
    ArrayList<String> mydoselist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_medicine_reminder);

        // Policy data is read from the 'store_details' preferences of the MAS SDK's context.
        // status must be present, because the equals call below is made on it directly; its value
        // picks which stored JSON object is parsed.
        SharedPreferences prefs_name = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = prefs_name.getString("policy_status", null);

        // Index 0 of each array is a localized hint; the other entries are fixed English texts.
        // The spinner listeners, the stored Frequency and Medicine_Routine columns and
        // invokeInsertDB all compare against these exact texts, so changing one wording means
        // changing every comparison too.
        spinner_two_items = new String[]{getResources().getString(R.string.medicine_routine), "Daily", "Weekly"};
        spinner_three_items = new String[]{getResources().getString(R.string.remind_me_star), "1 time a day", "2 times a day", "3 times a day", "4 times a day"};

        // Both branches parse the same JSON shape and fill the same four lists; they differ only
        // in the preference key read, 'active_object' for an Active policy and 'in_active_object'
        // otherwise.
        if (status.equals("Active")) {

            String json_obj = prefs_name.getString("active_object", null);
            try {
                // Expected shape: empName, empTransId, empPolTransId and empPolTranSrNo at the top
                // level, a 'policy' object holding polLobCode, and a 'dependants' array whose
                // items carry the same four fields. A missing key throws JSONException, which is
                // only printed, so the lists keep whatever was added before the failure.
                obj = new JSONObject(json_obj);
                // The hint is added first so that the policy holder lands at spinner position 1
                // while its IDs sit at index 0 of the ID lists.
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                // polLobCode is read from the nested policy object and kept in a field.
                JSONObject policyobj = obj.getJSONObject("policy");
                polLobCode = policyobj.getString("polLobCode");

                JSONArray dependant_array = obj.getJSONArray("dependants");

                // Each dependant is appended to all four lists in the same step, which keeps names
                // and IDs aligned: the first dependant is spinner position 2 and ID index 1, the
                // second is position 3 and index 2.
                for (int i = 0; i < dependant_array.length(); i++) {

                    JSONObject dependant_obj = dependant_array.getJSONObject(i);
                    subEmpName = dependant_obj.getString("empName");
                    subEmpTransId = dependant_obj.getString("empTransId");
                    subEmpPolTransId = dependant_obj.getString("empPolTransId");
                    subEmpPolTranSrNo = dependant_obj.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            String json_obj1 = prefs_name.getString("in_active_object", null);
            try {
                // Same parsing as the Active branch, applied to the inactive policy object; a null
                // preference value makes the JSONObject constructor fail here.
                obj = new JSONObject(json_obj1);
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                JSONObject policyobj1 = obj.getJSONObject("policy");
                polLobCode = policyobj1.getString("polLobCode");

                JSONArray dependant_array = obj.getJSONArray("dependants");

                for (int i = 0; i < dependant_array.length(); i++) {

                    JSONObject dependant_obj = dependant_array.getJSONObject(i);
                    subEmpName = dependant_obj.getString("empName");
                    subEmpTransId = dependant_obj.getString("empTransId");
                    subEmpPolTransId = dependant_obj.getString("empPolTransId");
                    subEmpPolTranSrNo = dependant_obj.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Views must be bound before the adapters and the stored row are applied to them;
        // findViewById also opens a DBManager and registers this activity as a click listener.
        findViewById();

        Intent intent = getIntent();
        // cid is the id of the row being edited, as a decimal string. k1..k4 are the notification
        // keys of that row's current alarms, which invokeInsertDB cancels before scheduling the
        // new ones.
        String cid = intent.getStringExtra("cid");
        k1=intent.getStringExtra("k1");
        k2=intent.getStringExtra("k2");
        k3=intent.getStringExtra("k3");
        k4=intent.getStringExtra("k4");

        // Member spinner adapter: position 0 is the disabled grey hint, position 1, the policy
        // holder, is drawn in colorRed in the drop-down, and every dependant is drawn in black.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                subEmpNameArray) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else if (position == 1) {
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        // The closed spinner uses the platform item layout while the open list uses
        // spinner_dropdown_item, which the getDropDownView override then recolours.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // ArrayAdapter.getPosition returns -1 when empName is not in the list, for example when
        // the JSON failed before the holder was added.
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();

        String name=empName;
        int spinnerPosition = myAdap.getPosition(name);
        //set the default according to value
        spinner.setSelection(spinnerPosition);

        // Defaults for the save step: the policy holder's ID and name are used unless the member
        // listener later reports another choice.
        passID=getempTransId;
        getName = empName;

        // Frequency spinner adapter with the same disabled grey hint at position 0. It is kept in
        // a field so the stored frequency text can be looked up by position further down.
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                spinner_three_items) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner2.setAdapter(adapter2);

        // Routine spinner adapter, offering Daily and Weekly after the hint; its getPosition is
        // used below to reselect the stored routine.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                spinner_two_items) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner1.setAdapter(adapter1);

        // The form is filled only when a row id was passed; without cid the fields stay blank and
        // i keeps its default of 0.
        if (cid != null) {
            // Integer.parseInt throws NumberFormatException if cid is not a plain decimal number.
            i = Integer.parseInt(cid);
            // A second DBManager is created and opened here, replacing the one findViewById
            // opened; this one stays in dbManager and is used by the save step.
            dbManager = new DBManager(this);
            dbManager.open();
            Cursor cursor = dbManager.getData(i);


            // The fields are filled only when the cursor has a first row. The steps after this
            // block read d1..d4 and the db_ fields either way, so the row for cid is expected to
            // exist.
            if (cursor != null && cursor.moveToFirst()) {

                // Columns are looked up by name, so these strings must match the table's column
                // names exactly.
                db_name = cursor.getString(cursor.getColumnIndex("Medicine_Name"));
                empName = cursor.getString(cursor.getColumnIndex("Emp_Name"));
                db_diag = cursor.getString(cursor.getColumnIndex("Diagnosis"));
                db_unit = cursor.getString(cursor.getColumnIndex("Units"));
                db_routine = cursor.getString(cursor.getColumnIndex("Medicine_Routine"));
                db_weeks = cursor.getString(cursor.getColumnIndex("NoOfWeeks"));
                getDate = cursor.getString(cursor.getColumnIndex("Start_Date"));
                db_freq = cursor.getString(cursor.getColumnIndex("Frequency"));
                d1 = cursor.getString(cursor.getColumnIndex("Dose1"));
                d2 = cursor.getString(cursor.getColumnIndex("Dose2"));
                d3 = cursor.getString(cursor.getColumnIndex("Dose3"));
                d4 = cursor.getString(cursor.getColumnIndex("Dose4"));
                db_days = cursor.getString(cursor.getColumnIndex("NoOfDays"));

                key1 = cursor.getString(cursor.getColumnIndex("KeyValue1"));
                key2 = cursor.getString(cursor.getColumnIndex("KeyValue2"));
                key3 = cursor.getString(cursor.getColumnIndex("KeyValue3"));
                key4 = cursor.getString(cursor.getColumnIndex("KeyValue4"));

                cursor.close();
            }

            // The pattern of stored doses picks which setTimeValue methods run. Each one parses
            // one stored time, records its 24-hour hour and minute in the matching dh/dm fields
            // and calendar, and writes a 12-hour text into that dose's view.
            if (d1 != "null" && d2 == "null" && d3 == "null" && d4 == "null") {

               setTimeValue();
            }
            if (d1 != "null" && d2 != "null" && d3 == "null" && d4 == "null") {

               setTimeValue();
               setTimeValue2();
            }
            if (d1 != "null" && d2 != "null" && d3 != "null" && d4 == "null") {

                setTimeValue();
                setTimeValue2();
                setTimeValue3();
            }
            if (d1 != "null" && d2 == "null" && d3 == "null" && d4 != "null") {

                setTimeValue();
                setTimeValue2();
                setTimeValue3();
                setTimeValue4();
            }

            try {
                // The start date and the first dose time are joined and parsed as 'yyyy-MM-dd
                // HH:mm:ss' only to get the date parts. If parsing fails the exception is printed,
                // yr, mth and day keep their previous values (0 on first use) and no calendar date
                // is moved.
                String dateStart = getDate + " " + d1;
                Log.v("appsr",dateStart);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(dateStart);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);          // assigns calendar to given date

                System.out.println("*******");
                // Only year, zero-based month and day are copied onward; the hours of now and
                // cal2..cal4 were already set by the setTimeValue calls above, so after this block
                // each calendar holds both the stored date and its dose time.
                yr = calendar.get(Calendar.YEAR);
                mth = calendar.get(Calendar.MONTH);  //January is 0
                day = calendar.get(Calendar.DAY_OF_MONTH);
                int hh = calendar.get(Calendar.HOUR_OF_DAY);
                int mm = calendar.get(Calendar.MINUTE);
                System.out.println("*******");

                // now, cal2, cal3 and cal4 receive the same date, so every dose starts on the
                // stored start date.
                now.set(Calendar.YEAR, yr);
                now.set(Calendar.MONTH, mth);
                now.set(Calendar.DAY_OF_MONTH, day);

                cal2.set(Calendar.YEAR, yr);
                cal2.set(Calendar.MONTH, mth);
                cal2.set(Calendar.DAY_OF_MONTH, day);

                cal3.set(Calendar.YEAR, yr);
                cal3.set(Calendar.MONTH, mth);
                cal3.set(Calendar.DAY_OF_MONTH, day);

                cal4.set(Calendar.YEAR, yr);
                cal4.set(Calendar.MONTH, mth);
                cal4.set(Calendar.DAY_OF_MONTH, day);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            String strDtae = "yyyy-MM-dd";
            SimpleDateFormat dateFormat = new SimpleDateFormat(strDtae);
            SimpleDateFormat oldformat = new SimpleDateFormat(strDtae);


            // The form fields are filled from the stored row so that saving without changes writes
            // the same values back.
            medicineName.setText(db_name);
            // start_new_date starts as the stored date, so saving without opening the date picker
            // keeps the original start.
            startDate.setText(getDate);
            start_new_date=getDate;
            textStartDate.setVisibility(View.VISIBLE);
            // Once a date is shown, the label above it appears and the date view's margins are
            // zeroed, matching the layout change onClick applies after a pick.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)startDate.getLayoutParams();
            params1.setMargins(0,0,0,0);
            startDate.setLayoutParams(params1);

            // The stored frequency text selects its entry by exact match; any text not in
            // spinner_three_items gives -1.
            int spinnerPositionfreq = adapter2.getPosition(db_freq);
            spinner2.setSelection(spinnerPositionfreq);

            // The dose views receive the raw stored strings here, replacing the 12-hour texts the
            // setTimeValue calls wrote a few steps earlier; these strings are what invokeInsertDB
            // will read back.
            dose1.setText(d1);
            dose2.setText(d2);
            dose3.setText(d3);
            dose4.setText(d4);

            textnoofdays.setText(db_days);
            // The stored Emp_Name is upper-cased before the lookup, so a member is found only when
            // its list entry equals the upper-cased stored name; otherwise getPosition gives -1.
            String name1=empName;
            name1=name1.toUpperCase();
            ArrayAdapter myAdap1 = (ArrayAdapter) spinner.getAdapter();
            String name11=name1;
            int spinnerPosition1 = myAdap1.getPosition(name11);
            //set the default according to value
            spinner.setSelection(spinnerPosition1);
            // passID takes getempTransId as currently held, which is the policy holder's ID unless
            // the member listener has run since.
            passID = getempTransId;
            getName = empName;
            diagnosis.setText(db_diag);
            units.setText(db_unit);
            textnoofweeks.setText(db_weeks);

            // The routine spinner is reselected by the stored Medicine_Routine text, which must be
            // exactly Daily or Weekly to be found.
            int spinnerPositionfreq1 = adapter1.getPosition(db_routine);
            spinner1.setSelection(spinnerPositionfreq1);

            // The submit button's text switches to the Update string on this screen.
            reminderAdd.setText(getResources().getString(R.string.Update));

            // Dose rows beyond the stored frequency are hidden. These visibility flags later drive
            // both validation and the choice of save block, e.g. '2 times a day' shows l1 and l2
            // and hides l3 and l4.
            if(db_freq.equals("1 time a day")){
                linear1.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.GONE);
                linear3.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
            }
            else  if(db_freq.equals("2 times a day")){
                linear1.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
            }
            else  if(db_freq.equals("3 times a day")){
                linear1.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.GONE);
            }
            else  if(db_freq.equals("4 times a day")){
                linear1.setVisibility(View.VISIBLE);
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.VISIBLE);
            }

            // Daily shows the number-of-days field and Weekly the number-of-weeks field; any other
            // stored value leaves both as the layout defines them.
            if(db_routine.equals("Daily")){
                noofdayslayout.setVisibility(View.VISIBLE);
                noofweekslayout.setVisibility(View.GONE);
            }
            else if(db_routine.equals("Weekly")){
                noofdayslayout.setVisibility(View.GONE);
                noofweekslayout.setVisibility(View.VISIBLE);
            }
        }

        // The app's chosen language is kept in its own 'language' preferences, with an empty
        // string when none is stored.
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        Blang = prefs.getString("language", "");

        // In Arabic the layout reads right to left, so the back arrow is mirrored around its
        // vertical axis.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        // Back returns to the reminder list activity and closes this one without saving.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent medicine = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
                startActivity(medicine);
                finish();
            }
        });


        // The member listener updates the IDs and name that invokeInsertDB saves, and restyles the
        // spinner once a real member is chosen.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 is the hint; it cannot be tapped in the list but is ignored here in
                // case it is reported as the initial selection.
                if (position != 0) {
                    strMem = parent.getItemAtPosition(position).toString();

                    getName = strMem;

                    textMember.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(params);
                    memberLayout.setBackgroundResource(R.drawable.spinner_grey_bg);

                    // Shift by one to skip the hint: position 1 gives index 0, the policy holder,
                    // and position 3 gives index 2, the second dependant.
                    int pos = position - 1;

                    Log.v("position spinner", "pos :" + pos);
                    getempTransId = subEmpTransIdArray.get(pos);
                    getempPolTransId = subEmpPolTransIdArray.get(pos);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(pos);
                    passID=getempTransId;

                    Log.v("getempTransId", "pos :" + getempTransId);
                    Log.v("getempPolTransId", "pos :" + getempPolTransId);
                    Log.v("getempPolTranSrNo", "pos :" + getempPolTranSrNo);

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The routine listener toggles between the days and weeks fields and stores the chosen
        // routine text.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                Log.v("spinner select",String.valueOf(position));
                // At the hint position the days field is shown and the weeks field hidden.
                if(position == 0){
                    noofdayslayout.setVisibility(View.VISIBLE);
                    noofweekslayout.setVisibility(View.GONE);
                }

                    // Unlike the other two listeners, this one reads the text even at position 0,
                    // so strRoutine can hold the hint text. Any value other than Daily then gets
                    // the label and grey styling below, while only Weekly switches to the weeks
                    // field.
                    strRoutine = parent.getItemAtPosition(position).toString();
                    Log.v("spinner select",strRoutine);
                    getRoutine = strRoutine;
                    if(strRoutine.equals("Daily"))
                    {
                        noofdayslayout.setVisibility(View.VISIBLE);
                        noofweekslayout.setVisibility(View.GONE);
                    }
                    else {
                        if(strRoutine.equals("Weekly")){
                            noofdayslayout.setVisibility(View.GONE);
                            noofweekslayout.setVisibility(View.VISIBLE);
                        }
                        textMedicineRoutine.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner1.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        spinner1.setLayoutParams(params);
                        medicineRoutineLayout.setBackgroundResource(R.drawable.spinner_grey_bg);

                        int pos = position - 1;

                        Log.v("position spinner", "pos :" + pos);
                    }

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The frequency listener decides how many dose rows are visible, and that visibility in
        // turn decides which save block invokeInsertDB runs.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The hint position is ignored, so strFrequency keeps its last real choice.
                if (position != 0) {
                    strFrequency = parent.getItemAtPosition(position).toString();

                    getFrequency = strFrequency;

                        // One dose row is shown per daily dose, the same mapping applied when the
                        // stored row was loaded; e.g. '3 times a day' shows l1 to l3.
                        if (strFrequency.equals("1 time a day")) {
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.GONE);
                            linear3.setVisibility(View.GONE);
                            linear4.setVisibility(View.GONE);
                        } else if (strFrequency.equals("2 times a day")) {
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.GONE);
                            linear4.setVisibility(View.GONE);
                        } else if (strFrequency.equals("3 times a day")) {
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);
                            linear4.setVisibility(View.GONE);
                        } else if (strFrequency.equals("4 times a day")) {
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);
                            linear4.setVisibility(View.VISIBLE);
                        }

                    textRemindMe.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    spinner2.setLayoutParams(params);
                    // Unlike the member and routine spinners, this one takes spinner_red_bg after
                    // a valid choice.
                    remindMeLayout.setBackgroundResource(R.drawable.spinner_red_bg);


                    int pos = position - 1;

                    Log.v("position spinner", "pos :" + pos);

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each dose icon opens a 12-hour TimePickerDialog preset to the current hour and minute;
        // the false argument selects the 12-hour clock.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int second = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(UpdateMedicineReminder.this, new TimePickerDialog.OnTimeSetListener() {

                    // The 24-hour pick is turned into a 12-hour text and parsed back into
                    // 'HH:mm:ss'. Examples: 14 and 5 give '2:05 PM' then '14:05:00'; 0 and 30 give
                    // '12:30 AM' then '00:30:00'; 12 and 0 give '12:00 PM' then '12:00:00'.
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        String AM_PM;
                        int displayHour = hour;
                        if (hour > 12) {
                            displayHour = hour - 12;
                            AM_PM = "PM";
                        } else if (hour == 0) {
                            displayHour = hour + 12;
                            AM_PM = "AM";
                        } else if (hour == 12) {
                            AM_PM = "PM";
                        } else {
                            AM_PM = "AM";
                        }

                        Calendar calendar = (Calendar) date_pick.clone();
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // dh1 and dm1 record the pick; invokeInsertDB uses them only to set now's
                        // time for keyValue1, while the alarm times themselves come from dose1's
                        // text.
                        dh1 = hour;
                        dm1 = minute;

                        // Minutes below 10 get a leading zero, e.g. minute 7 becomes '07' and the
                        // text reads '2:07 PM'.
                        String minuteString = minute < 10 ? "0" + minute : String.valueOf(minute);
                        final String temp = displayHour + ":" + minuteString + " " + AM_PM;
                                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                                // The 'hh:mm a' parser uses Locale.US so that the English AM and
                                // PM markers built above are recognised whatever the device
                                // language.
                                SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                try {
                                    // A ParseException is swallowed, leaving dose1's existing text
                                    // unchanged.
                                    Date date = displayFormat.parse(temp);
                                    dose1.setText(parseFormat.format(date));
                                } catch (ParseException e) {
                                }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // Same conversion as dose 1, writing dose2's text and dh2/dm2; cal2 is not changed here.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour2 = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute2 = mcurrentTime.get(Calendar.MINUTE);
                int second2 = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(UpdateMedicineReminder.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker timePicker2, int hour2, int minute2) {
                        String AM_PM;
                        int displayHour2 = hour2;
                        if (hour2 > 12) {
                            displayHour2 = hour2 - 12;
                            AM_PM = "PM";
                        } else if (hour2 == 0) {
                            displayHour2 = hour2 + 12;
                            AM_PM = "AM";
                        } else if (hour2 == 12) {
                            AM_PM = "PM";
                        } else {
                            AM_PM = "AM";
                        }

                        Calendar calendar2 = (Calendar) date_pick.clone();
                        calendar2.set(Calendar.HOUR_OF_DAY, hour2);
                        calendar2.set(Calendar.MINUTE, minute2);
                        // The picked hour and minute for dose 2 go into dh2/dm2, which
                        // setTimeValue2 also writes when a stored row is loaded.
                        dh2 = hour2;
                        dm2 = minute2;

                        String minuteString2 = minute2 < 10 ? "0" + minute2 : String.valueOf(minute2);
                        final String temp2 = displayHour2 + ":" + minuteString2 + " " + AM_PM;
                        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                        try {
                            Date date = displayFormat.parse(temp2);
                            dose2.setText(parseFormat.format(date));
                        } catch (ParseException e) {
                        }

                    }
                }, hour2, minute2, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // Same conversion again for dose 3, writing dose3's text and dh3/dm3.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour3 = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute3 = mcurrentTime.get(Calendar.MINUTE);
                int second3 = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(UpdateMedicineReminder.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker timePicker3, int hour3, int minute3) {
                        String AM_PM;
                        int displayHour3 = hour3;
                        if (hour3 > 12) {
                            displayHour3 = hour3 - 12;
                            AM_PM = "PM";
                        } else if (hour3 == 0) {
                            displayHour3 = hour3 + 12;
                            AM_PM = "AM";
                        } else if (hour3 == 12) {
                            AM_PM = "PM";
                        } else {
                            AM_PM = "AM";
                        }

                        Calendar calendar3 = (Calendar) date_pick.clone();
                        calendar3.set(Calendar.HOUR_OF_DAY, hour3);
                        calendar3.set(Calendar.MINUTE, minute3);
                        dh3 = hour3;
                        dm3 = minute3;

                        String minuteString3 = minute3 < 10 ? "0" + minute3 : String.valueOf(minute3);
                        final String temp3 = displayHour3 + ":" + minuteString3 + " " + AM_PM;
                        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                        try {
                            Date date = displayFormat.parse(temp3);
                            dose3.setText(parseFormat.format(date));
                        } catch (ParseException e) {
                        }

                    }
                }, hour3, minute3, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        // Same conversion for dose 4, writing dose4's text and dh4/dm4; the shown text is always a
        // 24-hour 'HH:mm:ss' value.
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour4 = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute4 = mcurrentTime.get(Calendar.MINUTE);
                int second4 = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(UpdateMedicineReminder.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker timePicker4, int hour4, int minute4) {
                        String AM_PM;
                        int displayHour4 = hour4;
                        if (hour4 > 12) {
                            displayHour4 = hour4 - 12;
                            AM_PM = "PM";
                        } else if (hour4 == 0) {
                            displayHour4 = hour4 + 12;
                            AM_PM = "AM";
                        } else if (hour4 == 12) {
                            AM_PM = "PM";
                        } else {
                            AM_PM = "AM";
                        }

                        Calendar calendar4 = (Calendar) date_pick.clone();
                        calendar4.set(Calendar.HOUR_OF_DAY, hour4);
                        calendar4.set(Calendar.MINUTE, minute4);
                        dh4 = hour4;
                        dm4 = minute4;

                        String minuteString4 = minute4 < 10 ? "0" + minute4 : String.valueOf(minute4);
                        final String temp4 = displayHour4 + ":" + minuteString4 + " " + AM_PM;
                        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                        try {
                            Date date = displayFormat.parse(temp4);
                            dose4.setText(parseFormat.format(date));
                        } catch (ParseException e) {
                        }

                    }
                }, hour4, minute4, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });



        // Checks run in form order and stop at the first gap: member, name, diagnosis, units,
        // start date, routine, days or weeks, frequency, then each visible dose. The record is
        // saved only when every check passes.
        reminderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The member spinner counts as unset when its trimmed text equals the
               // select_member_star string.
               if (spinner.getSelectedItem().toString().trim().equals(getResources().getString(R.string.select_member_star))) {

                    // Each warning is a non-cancellable SweetAlert with a styled OK button, and
                    // the failing field's container turns red so the user sees which input to fix.
                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Member")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (medicineName.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Enter Medicine Name")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    medicineNameLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (diagnosis.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Enter Diagnosis")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    diagnosisLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (units.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Enter No of Pills/Units")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    UnitsLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (startDate.getText().toString().equals(getResources().getString(R.string.start_date))) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Start Date")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    startDatelayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
               else if (spinner1.getSelectedItem().toString().trim().equals(getResources().getString(R.string.medicine_routine))) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Medicine Routine")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    medicineRoutineLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (noofdayslayout.getVisibility()==View.VISIBLE &&
                        textnoofdays.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Enter No of Days")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    noofdayslayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (noofweekslayout.getVisibility()==View.VISIBLE &&
                        textnoofweeks.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Enter No of Weeks")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    noofweekslayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (spinner2.getSelectedItem().toString().trim().equals(getResources().getString(R.string.remind_me_star))) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Remind Me")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    remindMeLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }

                else if (dose1.getText().toString().isEmpty() && linear1.getVisibility()==View.VISIBLE) {
                    Log.v("dose1 emp","d1 : "+dose1.getText().toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Time for Dose 1")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear1.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (dose2.getText().toString().isEmpty() && linear2.getVisibility()==View.VISIBLE) {
                    Log.v("dose1 emp","d1 : "+dose2.getText().toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Time for Dose 2")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear2.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (dose3.getText().toString().isEmpty() && linear3.getVisibility()==View.VISIBLE) {
                    Log.v("dose1 emp","d1 : "+dose3.getText().toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Time for Dose 3")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear3.setBackgroundResource(R.drawable.spinner_red_bg);
                }
                else if (dose4.getText().toString().isEmpty() && linear4.getVisibility()==View.VISIBLE) {
                    Log.v("dose1 emp","d1 : "+dose4.getText().toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(UpdateMedicineReminder.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Warning!").setContentText("Please Select Time for Dose 3")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                    pDialog.show();
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);

                    Button pDialogButton = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pDialogButton.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear4.setBackgroundResource(R.drawable.spinner_red_bg);
                }

               else {


               // Every check passed, so the record is saved and its reminders rescheduled.
               invokeInsertDB();

                }
            }
        });

    }

    /**
     * Returns true when currentDateTime is strictly later than settingDateTime, meaning the
     * setting is already past; equal times give false.
     */
    public boolean validTime(Calendar settingDateTime, Calendar currentDateTime){

        boolean fsecondTime = currentDateTime.compareTo(settingDateTime)>0 ? true : false;
        return fsecondTime ;
    }

       /**
        * Shows a non-cancellable 'Saving Record...' dialog, and only while getResult1 is still
        * null.
        */
       public void checkLoad1() {
        if (getResult1 == null) {
            progress = new ProgressDialog(UpdateMedicineReminder.this);
            progress.setMessage("Saving Record...");
            progress.setCancelable(false);
            progress.show();
        }
    }


    /**
     * Binds every view this activity uses, opens a DBManager, and registers this activity as click
     * listener for the start date and the submit button; onCreate calls it before touching any
     * view.
     */
    public void findViewById() {

        textMember = findViewById(R.id.textMember);
        textMedicineRoutine = findViewById(R.id.textMedicineRoutine);
        textRemindMe = findViewById(R.id.textRemindMe);
        medicineName = findViewById(R.id.medicineName);
        diagnosis = findViewById(R.id.diagnosis);
        units = findViewById(R.id.units);
        textnoofdays = findViewById(R.id.textnoofdays);
        textnoofweeks = findViewById(R.id.textnoofweeks);
        startDate = findViewById(R.id.startDate);

        // Taps on the date view reach onClick(View) below, which opens the date picker.
        startDate.setOnClickListener(this);
        backArrow = findViewById(R.id.backArrow);
        textStartDate = findViewById(R.id.textStartDate);

        memberLayout = findViewById(R.id.memberLayout);
        diagnosisLayout = findViewById(R.id.diagnosisLayout);
        UnitsLayout = findViewById(R.id.UnitsLayout);
        startDatelayout = findViewById(R.id.startDatelayout);
        noofdayslayout = findViewById(R.id.noofdayslayout);
        noofweekslayout = findViewById(R.id.noofweekslayout);

        medicineNameLayout = findViewById(R.id.medicineNameLayout);
        medicineRoutineLayout = findViewById(R.id.medicineRoutineLayout);
        remindMeLayout = findViewById(R.id.remindMeLayout);

        spinner = findViewById(R.id.spinner);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        reminderAdd = findViewById(R.id.reminderAdd);

        dbManager = new DBManager(this);
        dbManager.open();
        // This registration is replaced by the anonymous listener onCreate later sets on
        // reminderAdd, because a view holds a single click listener.
        reminderAdd.setOnClickListener(this);

        // i1..i4 are the clock icons that open the time pickers for doses 1 to 4.
        img1 = findViewById(R.id.i1);
        img2 = findViewById(R.id.i2);
        img3 = findViewById(R.id.i3);
        img4 = findViewById(R.id.i4);

        // dose_1..dose_4 show each dose time; invokeInsertDB reads their text as the times to save
        // and schedule.
        dose1 = findViewById(R.id.dose_1);
        dose2 = findViewById(R.id.dose_2);
        dose3= findViewById(R.id.dose_3);
        dose4= findViewById(R.id.dose_4);

        // l1..l4 are the dose rows whose visibility encodes the chosen frequency.
        linear1 = findViewById(R.id.l1);
        linear2 = findViewById(R.id.l2);
        linear3 = findViewById(R.id.l3);
        linear4 = findViewById(R.id.l4);

    }

    /**
     * super.onBackPressed finishes this activity by default; the list activity is then started in
     * its place.
     */
    @Override
    public  void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
        startActivity(intent);
    }



    // Converting string case

    private static String titleCaseConversion (String text) {
        // Title-cases each space-separated word, e.g. 'hELLO wORLD' becomes 'Hello World'.
        // StringUtils.isBlank treats null, empty and whitespace-only text alike, all giving an
        // empty string.
        if (StringUtils.isBlank (text)) {
            return "";
        }
        // A single character is simply upper-cased, e.g. 'a' becomes 'A'.
        if (StringUtils.length (text) == 1) {
            return text.toUpperCase ();
        }
        StringBuffer converted = new StringBuffer (text.length ());
        // Splitting on single spaces keeps empty pieces between doubled spaces, and each piece
        // still gets a trailing space, so inner runs of spaces survive and only the ends are
        // trimmed: 'a  b' becomes 'A  B'.
        Stream.of (text.split (" "))
                .forEach (word -> {
                    if (word.length () > 1) {
                        converted.append (word.substring (0, 1).toUpperCase ());
                        converted.append (word.substring (1).toLowerCase ());
                    }
                    else {
                        converted.append (word.toUpperCase ());
                    }
                    converted.append (" ");
                });
        Log.v("get name","name - "+ StringUtils.trim (converted.toString ()));
        return StringUtils.trim (converted.toString ());
    }



    /**
     * Lexicographic comparison by UTF-16 char value: the first differing character decides,
     * otherwise the shorter string sorts first. Examples: ('abc','abd') gives 'c' - 'd' = -1,
     * ('ab','abc') gives 2 - 3 = -1, and equal strings give 0.
     */
    public static int stringCompare(String str1, String str2) {

        int l1 = str1.length();
        int l2 = str2.length();
        int lmin = Math.min(l1, l2);

        for (int i = 0; i < lmin; i++) {
            int str1_ch = str1.charAt(i);
            int str2_ch = str2.charAt(i);

            if (str1_ch != str2_ch) {
                return str1_ch - str2_ch;
            }
        }

        // One string is a prefix of the other
        if (l1 != l2) {
            return l1 - l2;
        }

        // If none of the above conditions is true,
        // it implies both the strings are equal
        else {
            return 0;
        }
    }



    /**
     * Reads stored dose 1 (d1) as an 'hh:mm a' time, records its 24-hour hour and minute in
     * dh1/dm1 and on now, and writes a 12-hour text into dose1. Example: d1 '08:30 PM' gives hour
     * 20, minute 30 and the text '8:30 PM'. d1 must parse, since the lines after the catch use
     * date.
     */
    public  void setTimeValue()
    {
        Log.v("setTimeValue","fn");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        // No locale is passed, so the AM and PM markers expected in d1 are those of the device's
        // default locale.
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        Date date = null;
        try {
            date = displayFormat.parse(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(displayFormat.format(date) + " = " + parseFormat.format(date));

        // Stored dose time
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The date part of the parsed value is irrelevant; only hour of day and minute are taken
        // from it.
        int currentHours = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = cal.get(Calendar.MINUTE);

        Log.v("upd currentHours","date : "+currentHours);
        Log.v("upd currentMinutes","date : "+currentMinutes);


        String AM_PM ;
        int displayHours = currentHours;
        // Same 24-to-12-hour mapping as the time pickers: 0 shows as 12 AM, 12 as 12 PM, and 13 to
        // 23 as 1 to 11 PM.
        if (currentHours > 12) {
            displayHours = currentHours - 12;
            AM_PM = "PM";
        } else if (currentHours == 0) {
            displayHours = currentHours + 12;
            AM_PM = "AM";
        } else if (currentHours == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        Calendar calendar4 = (Calendar) date_pick.clone();
        calendar4.set(Calendar.HOUR_OF_DAY, currentHours);
        calendar4.set(Calendar.MINUTE, currentMinutes);
        dh1 = currentHours;
        dm1 = currentMinutes;

        Log.v("upd dh2","date : "+dh2);
        Log.v("upd dm2","date : "+dm2);
        // now carries dose 1's time from here on; its date is set separately, from the stored
        // start date or the date picker.
        now.set(Calendar.HOUR_OF_DAY, dh1);
        now.set(Calendar.MINUTE, currentMinutes);
        String minuteString2 = currentMinutes < 10 ? "0" + currentMinutes : String.valueOf(currentMinutes);
        final String temp2 = displayHours + ":" + minuteString2 + " " + AM_PM;
        dose1.setText(temp2);
    }

    /**
     * Dose 2 counterpart of setTimeValue: parses d2 as 'hh:mm a', fills dh2/dm2 and cal2's hour
     * and minute, and writes the 12-hour text into dose2. d2 must parse for the same reason as d1.
     */
    public  void setTimeValue2()
    {
        Log.v("setTimeValue","fn");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        Date date = null;
        try {
            date = displayFormat.parse(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(displayFormat.format(date) + " = " + parseFormat.format(date));

        // Stored dose time
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int currentHours = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = cal.get(Calendar.MINUTE);

        Log.v("upd currentHours","date : "+currentHours);
        Log.v("upd currentMinutes","date : "+currentMinutes);



        String AM_PM ;
        int displayHours = currentHours;
        if (currentHours > 12) {
            displayHours = currentHours - 12;
            AM_PM = "PM";
        } else if (currentHours == 0) {
            displayHours = currentHours + 12;
            AM_PM = "AM";
        } else if (currentHours == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        Calendar calendar4 = (Calendar) date_pick.clone();
        calendar4.set(Calendar.HOUR_OF_DAY, currentHours);
        calendar4.set(Calendar.MINUTE, currentMinutes);
        dh2 = currentHours;
        dm2 = currentMinutes;

        Log.v("upd dh2","date : "+dh2);
        Log.v("upd dm2","date : "+dm2);
        // cal2 takes dose 2's time; its date comes from onCreate's start-date parse or from the
        // date picker.
        cal2.set(Calendar.HOUR_OF_DAY, dh2);
        cal2.set(Calendar.MINUTE, currentMinutes);
        String minuteString2 = currentMinutes < 10 ? "0" + currentMinutes : String.valueOf(currentMinutes);
        final String temp2 = displayHours + ":" + minuteString2 + " " + AM_PM;
        dose2.setText(temp2);
    }


    /**
     * Dose 3 counterpart: parses d3, fills dh3/dm3 and cal3's time, and writes the 12-hour text
     * into dose3.
     */
    public  void setTimeValue3()
    {
        Log.v("setTimeValue","fn");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        Date date = null;
        try {
            date = displayFormat.parse(d3);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(displayFormat.format(date) + " = " + parseFormat.format(date));

        // Stored dose time
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int currentHours = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = cal.get(Calendar.MINUTE);

        Log.v("upd currentHours","date : "+currentHours);
        Log.v("upd currentMinutes","date : "+currentMinutes);



        String AM_PM ;
        int displayHours = currentHours;
        if (currentHours > 12) {
            displayHours = currentHours - 12;
            AM_PM = "PM";
        } else if (currentHours == 0) {
            displayHours = currentHours + 12;
            AM_PM = "AM";
        } else if (currentHours == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        Calendar calendar4 = (Calendar) date_pick.clone();
        calendar4.set(Calendar.HOUR_OF_DAY, currentHours);
        calendar4.set(Calendar.MINUTE, currentMinutes);
        dh3 = currentHours;
        dm3 = currentMinutes;

        cal3.set(Calendar.HOUR_OF_DAY, dh3);
        cal3.set(Calendar.MINUTE, currentMinutes);
        String minuteString2 = currentMinutes < 10 ? "0" + currentMinutes : String.valueOf(currentMinutes);
        final String temp2 = displayHours + ":" + minuteString2 + " " + AM_PM;
        dose3.setText(temp2);
    }


    /**
     * Dose 4 counterpart: parses d4, fills dh4/dm4 and cal4's time, and writes the 12-hour text
     * into dose4.
     */
    public  void setTimeValue4()
    {
        Log.v("setTimeValue","fn");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        Date date = null;
        try {
            date = displayFormat.parse(d4);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(displayFormat.format(date) + " = " + parseFormat.format(date));

        // Stored dose time
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int currentHours = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = cal.get(Calendar.MINUTE);

        Log.v("upd currentHours","date : "+currentHours);
        Log.v("upd currentMinutes","date : "+currentMinutes);



        String AM_PM ;
        int displayHours = currentHours;
        if (currentHours > 12) {
            displayHours = currentHours - 12;
            AM_PM = "PM";
        } else if (currentHours == 0) {
            displayHours = currentHours + 12;
            AM_PM = "AM";
        } else if (currentHours == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        Calendar calendar4 = (Calendar) date_pick.clone();
        calendar4.set(Calendar.HOUR_OF_DAY, currentHours);
        calendar4.set(Calendar.MINUTE, currentMinutes);
        dh4 = currentHours;
        dm4 = currentMinutes;

        cal4.set(Calendar.HOUR_OF_DAY, dh4);
        cal4.set(Calendar.MINUTE, currentMinutes);
        String minuteString2 = currentMinutes < 10 ? "0" + currentMinutes : String.valueOf(currentMinutes);
        final String temp2 = displayHours + ":" + minuteString2 + " " + AM_PM;
        dose4.setText(temp2);
    }

    /**
     * Saves the edited reminder and reschedules it. After cancelling the old alarms it collects
     * the form values, then runs the single block matching the visible dose rows: delete row i,
     * insert a new row, return to the list, and schedule one NotifyMe per dose for each day or
     * week that is not already past.
     */
    public void invokeInsertDB() {
        // the old times are replaced: cancel their alarms, as NewMedicineRemainder's delete does
        NotifyMe.cancel(getApplicationContext(), k1);
        NotifyMe.cancel(getApplicationContext(), k2);
        NotifyMe.cancel(getApplicationContext(), k3);
        NotifyMe.cancel(getApplicationContext(), k4);
        // Form values are copied into locals first; the member name and ID come from getName and
        // passID, not from reading the spinner again.
        String name = medicineName.getText().toString();
        String getName1 = getName;
        String getempTransId = passID;
        String getDiagnosis = diagnosis.getText().toString();
        String getUnit = units.getText().toString();
        String getRoutine1 = getRoutine;
        String startNewDate = start_new_date;
        String getFrequency = this.getFrequency;

        // Whichever of these two is kept must hold a whole number, since the scheduling loops
        // below pass it to Integer.parseInt.
        String noofdays = textnoofdays.getText().toString();
        String noofweeks = textnoofweeks.getText().toString();
        int n = i;

        // strFrequency and strRoutine are used with equals below, so the frequency and routine
        // listeners must have set them.
        Log.v("string 1", strFrequency);

        // Only the field for the chosen routine is kept and the other is saved empty. That
        // emptiness later picks the scheduling path: routine Weekly with 3 weeks gives noofdays ''
        // and therefore the weekly loop.
        if (strRoutine.equals("Daily")) {
            noofweeks = "";
        } else {
            noofdays = "";
        }



        String al1 = null ;
        String al2 = null ;
        String al3= null ;
        String al4= null ;

        // Dose texts beyond the chosen frequency stay null, so only the doses in use are saved.
        if (strFrequency.equals("1 time a day")) {
            al1 = dose1.getText().toString();
        }
        if (strFrequency.equals("2 times a day")) {
            al1 = dose1.getText().toString();
            al2 = dose2.getText().toString();
        }
        if (strFrequency.equals("3 times a day")) {
            al1 = dose1.getText().toString();
            al2 = dose2.getText().toString();
            al3 = dose3.getText().toString();
        }
        if (strFrequency.equals("4 times a day")) {
            al1 = dose1.getText().toString();
            al2 = dose2.getText().toString();
            al3 = dose3.getText().toString();
            al4 = dose4.getText().toString();

        }

        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
       new_dose1 = al1;
       new_dose2 = al2;
       new_dose3 = al3;
       new_dose4 = al4;

        System.out.println("Time Display1: " + new_dose1);
        System.out.println("Time Display2: " + new_dose2);
        System.out.println("Time Display3: " + new_dose3);
        System.out.println("Time Display4: " + new_dose4);

        // titleCaseConversion relies on java.util.stream, which is available from API 24 (N); on
        // older versions the member name is saved exactly as selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            getName1 = titleCaseConversion(getName1);
        }

        // The date and first-dose time are taken from the shared fields so that now can be rebuilt
        // from them in each save block.
        int yr1 = yr;
        int mth1 = mth ;
        int day1 = day ;
        int dh11 = dh1 ;
        int dm11 = dm1 ;

         String st = getDate+" "+al1;

        // One-dose block. At most one of the four blocks below runs, since each requires a
        // different pattern of visible rows (1, 2, 3 or 4 rows shown); if l1 is hidden, none runs
        // and nothing is saved.
        if(linear1.getVisibility()==View.VISIBLE && linear2.getVisibility()==View.GONE && linear3.getVisibility()==View.GONE && linear4.getVisibility()==View.GONE) {

           // The edit is done as delete then insert: the old row i is removed before the new
           // values are written.
           dbManager.delete(n);

            // now is reset to the start date and dose 1's time, in case a time or date picker
            // changed those fields after the row was loaded.
            now.set(Calendar.YEAR, yr1);
            now.set(Calendar.MONTH, mth1);
            now.set(Calendar.DAY_OF_MONTH, day1);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            // keyValue1 combines the start date with dose 1's 24-hour time and an AM/PM marker. It
            // is stored with the row and serves as the key of every reminder scheduled in this
            // block.
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();

            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
            String string1 = sdf1.format(now.getTime());
            System.out.println("Date new_start_date:" + start_new_date);

            // The insert receives the new_dose values, so unused doses go in as null, plus
            // keyValue2..keyValue4 as they currently stand.
            dbManager.insert(name, getempTransId, getName1, getDiagnosis, getUnit, getRoutine1, noofweeks, start_new_date, getFrequency, new_dose1, new_dose2, new_dose3, new_dose4, noofdays, keyValue1, keyValue2, keyValue3, keyValue4);

            // finish() only asks the system to close the activity; the method keeps running, so
            // the scheduling below still takes place.
            Intent intent = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
            startActivity(intent);
            finish();
            Log.v("days no", "" + noofdays);

                                    // The base reminder time is start_new_date plus a space plus
                                    // dose 1's text, and it must parse as 'yyyy-MM-dd HH:mm:ss',
                                    // e.g. the start date followed by ' 20:30:00'.
                                    String selecteddate = start_new_date +" "+new_dose1;

                                    Log.v("selecteddate","selecteddate : "+selecteddate);

                                    System.out.println("checktime past or future = "+checktime(selecteddate));

                                    // Formatting into 'dd MMM yyyy HH:mm' and parsing back drops
                                    // the seconds from the reminder time.
                                    SimpleDateFormat displayFormat3 = new SimpleDateFormat("dd MMM yyyy HH:mm");
                                    SimpleDateFormat displayFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                                    String str3 = selecteddate;

                                    // The non-empty one of noofdays and noofweeks picks the loop:
                                    // daily repeats every day, weekly every seven days.
                                    if (noofdays.length() != 0) {
                                        Date d2 = null;

                                        try {
                                            d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(str3)));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

            // k runs from 0 to noofdays - 1; 3 days gives reminders at the start time, one day
            // later and two days later, each skipped if already past.
            for (int k = 0; k < Integer.parseInt(noofdays); k++) {

                // With a single day the loop runs once with k = 0, so the DATE addition below
                // leaves the start date unchanged.
                if (Integer.parseInt(noofdays) == 1) {

                    // checktime returns true for a time strictly before now; such a time gets no
                    // reminder, only a log entry.
                    Boolean checkpast = checktime(selecteddate);

                    if(checkpast){
                        Log.v("Nonotify-1dose", "");
                    }
                    else {

                        Log.v("setdate notify", String.valueOf(d2));
                        String time2 = null;
                        try {
                            // time2 is the 'h:mm a' text of the dose time, e.g. '8:30 PM', used
                            // only inside the message.
                            time2 = sdf1.format(displayFormat2.parse(str3));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();

                        // The zero additions leave the time unchanged; only the DATE offset k can
                        // move it.
                        cal.setTime(d2);
                        cal.add(Calendar.YEAR, 0);
                        cal.add(Calendar.MONTH, 0);
                        cal.add(Calendar.DATE, k);
                        cal.add(Calendar.HOUR, 0);
                        cal.add(Calendar.MINUTE, 0);
                        cal.add(Calendar.SECOND, 0);


                        // The NotifyMe is built with cal as its time, a title and a message naming
                        // the member and the medicine, and a View action that opens MainActivity.
                        // The object is not kept; building it is what registers the reminder with
                        // the library.
                        NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                .title("Medication Reminder")
                                .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                .small_icon(R.mipmap.qlm_logo_latest_round)
                                .time(cal)
                                .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                .key(keyValue1)
                                .build();
                    }

                }
                else {

                    // For more than one day, adddate moves the dose string forward k days first,
                    // so the parsed d3 already carries the offset and the calendar below adds 0
                    // days.
                    Log.v("adddate", adddate(selecteddate, k));
                    Date d3 = null;

                    // The past check uses the shifted time, so a course already under way skips
                    // its earlier days: with 3 days and today's dose time already passed, k = 0 is
                    // skipped and k = 1 and 2 are scheduled.
                    Boolean checkpast = checktime(adddate(selecteddate, k));

                    try {
                        d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(adddate(selecteddate, k))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if(checkpast){
                        Log.v("Nonotify-past", "");
                    }
                    else {
                        String time2 = null;
                        try {
                            // Only the time of day of this shifted value reaches the message text;
                            // the date offset does not change it.
                            time2 = sdf1.format(displayFormat2.parse(addweek(selecteddate, k)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.v("setdate notify", String.valueOf(d3));
                        // A local cal3 is declared here, so this block uses a fresh calendar
                        // rather than the cal3 field.
                        Calendar cal3 = Calendar.getInstance();
                        cal3.setTime(d3);
                        cal3.add(Calendar.YEAR, 0);
                        cal3.add(Calendar.MONTH, 0);
                        cal3.add(Calendar.DATE, 0);
                        cal3.add(Calendar.HOUR, 0);
                        cal3.add(Calendar.MINUTE, 0);
                        cal3.add(Calendar.SECOND, 0);


                        NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                .title("Medication Reminder")
                                .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                .small_icon(R.mipmap.qlm_logo_latest_round)
                                .time(cal3)
                                .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                .key(keyValue1)
                                .build();
                    }



                }
            }

                                    } else if (noofweeks.length() != 0) {
                                        // Weekly path for one dose: same structure as the daily
                                        // path, but repeats every seven days.
                                        Date d2 = null;

                                        try {
                                            d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(str3)));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // k runs from 0 to noofweeks - 1; 3 weeks gives reminders
                                        // at the start time, 7 days later and 14 days later.
                                        for (int k = 0; k < Integer.parseInt(noofweeks); k++) {
                                            // With one week the loop runs once with k = 0, so only
                                            // the start time itself is scheduled, provided it is
                                            // not past.
                                            if (Integer.parseInt(noofweeks) == 1) {
                                                Boolean checkpast = checktime(selecteddate);

                                                if(checkpast){
                                                    Log.v("Nonotify-1dose", "");
                                                }

                                                else {
                                                    String time2 = null;
                                                    try {
                                                        time2 = sdf1.format(displayFormat2.parse(str3));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.v("setweek notify", String.valueOf(d2));
                                                    Calendar cal = Calendar.getInstance();

                                                    cal.setTime(d2);
                                                    cal.add(Calendar.YEAR, 0);
                                                    cal.add(Calendar.MONTH, 0);
                                                    cal.add(Calendar.DATE, k);
                                                    cal.add(Calendar.HOUR, 0);
                                                    cal.add(Calendar.MINUTE, 0);
                                                    cal.add(Calendar.SECOND, 0);

                                                    NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                                            .title("Medication Reminder")
                                                            .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                                            .small_icon(R.mipmap.qlm_logo_latest_round)
                                                            .time(cal)
                                                            .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                                            .key(keyValue1)
                                                            .build();
                                                }
                                            }

                                                else {

                                                // addweek shifts the dose string by k * 7 days
                                                // before both the past check and the parse, e.g. k =
                                                // 2 moves it 14 days ahead.
                                                Log.v("addweek", addweek(selecteddate, k));
                                                Boolean checkpast = checktime(addweek(selecteddate, k));
                                                Log.v("checktime", String.valueOf(checkpast));
                                                Date d3 = null;
                                                try {
                                                    d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(addweek(selecteddate, k))));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                if(checkpast){
                                                    Log.v("Nonotify-past", "Nonotify past");
                                                }

                                                else {
                                                    String time2 = null;
                                                    try {
                                                        time2 = sdf1.format(displayFormat2.parse(addweek(selecteddate, k)));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.v("setdate notify", String.valueOf(d3));
                                                    Calendar cal3 = Calendar.getInstance();
                                                    cal3.setTime(d3);
                                                    cal3.add(Calendar.YEAR, 0);
                                                    cal3.add(Calendar.MONTH, 0);
                                                    cal3.add(Calendar.DATE, 0);
                                                    cal3.add(Calendar.HOUR, 0);
                                                    cal3.add(Calendar.MINUTE, 0);
                                                    cal3.add(Calendar.SECOND, 0);
                                                    NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                                            .title("Medication Reminder")
                                                            .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                                            .small_icon(R.mipmap.qlm_logo_latest_round)
                                                            .time(cal3)
                                                            .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                                            .key(keyValue1)
                                                            .build();

                                                }



                                            }
                                        }


                                    }
                                }

        // Two-dose block: the same delete, keyValue1, insert and return to the list as the
        // one-dose block, followed by one reminder series per dose.
        if(linear1.getVisibility()==View.VISIBLE && linear2.getVisibility()==View.VISIBLE && linear3.getVisibility()==View.GONE && linear4.getVisibility()==View.GONE) {

            dbManager.delete(n);


            now.set(Calendar.YEAR, yr1);
            now.set(Calendar.MONTH, mth1);
            now.set(Calendar.DAY_OF_MONTH, day1);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();

            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
            String string1 = sdf1.format(now.getTime());
            System.out.println("Date new_start_date:" + start_new_date);

            // Both visible doses are saved; new_dose3 and new_dose4 are null here because the
            // frequency covers two doses.
            dbManager.insert(name, getempTransId, getName1, getDiagnosis, getUnit, getRoutine1, noofweeks, start_new_date, getFrequency, new_dose1, new_dose2, new_dose3, new_dose4, noofdays, keyValue1, keyValue2, keyValue3, keyValue4);

            Intent intent = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
            startActivity(intent);
            finish();
            Log.v("days no", "" + noofdays);



            // Builds one 'start date plus dose time' string for each of the two doses and appends
            // it to mydoselist; the loop below then schedules each entry in turn.
            for (int h = 0; h < 2; h++) {
                if(h==0) {
                    String selecteddate = start_new_date +" "+new_dose1;
                    mydoselist.add(selecteddate);
                }
                else
                {
                    String selecteddate = start_new_date +" "+new_dose2;
                    mydoselist.add(selecteddate);
                }


            }
            Log.v("mydoselist2","mydoselist : "+mydoselist);
            // Each entry goes through the same days or weeks scheduling as the single dose above,
            // so two doses over 3 days give up to six reminders.
            for (int h = 0; h < mydoselist.size(); h++) {
                System.out.println("checktime past or future = "+checktime(mydoselist.get(h)));

                SimpleDateFormat displayFormat3 = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat displayFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                if (noofdays.length() != 0) {
                    Date d2 = null;

                    try {
                        // This dose's base time, with seconds dropped by the format round trip.
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    for (int k = 0; k < Integer.parseInt(noofdays); k++) {

                        // One day: only the base time of this dose is considered, since k is 0.
                        if (Integer.parseInt(noofdays) == 1) {

                            Boolean checkpast = checktime(mydoselist.get(h));
                            System.out.println("checktime past or future = "+checkpast);

                            if(checkpast){
                                Log.v("Nonotify-1dose", "Nonotify past dates");
                            }
                            else {

                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);


                                // Reminder for this dose at its base time; like every reminder in
                                // this method, it is keyed by keyValue1.
                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }

                        }

                        else {

                            // Several days: the dose string is moved k days ahead with adddate
                            // before the past check and the parse.
                            Log.v("adddate", adddate(mydoselist.get(h), k));
                            Date d3 = null;

                            Boolean checkpast = checktime(adddate(mydoselist.get(h), k));

                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(adddate(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "");
                            }
                            else {
                                String time2 = null;
                                try {
                                    // The message shows this dose's own time of day, e.g. '8:00
                                    // AM' for the first dose and '8:00 PM' for the second.
                                    time2 = sdf1.format(displayFormat2.parse(adddate(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }

                } else if (noofweeks.length() != 0) {
                    // Weekly path for this dose, offsets of seven days per step.
                    Date d2 = null;

                    try {
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // With 2 weeks this runs k = 0 and 1, giving this dose at the start time and
                    // seven days later.
                    for (int k = 0; k < Integer.parseInt(noofweeks); k++) {
                        if (Integer.parseInt(noofweeks) == 1) {
                            Boolean checkpast = checktime(mydoselist.get(h));

                            if(checkpast){
                                Log.v("Nonotify-1dose", "no notify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setweek notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }

                        else {

                            Log.v("addweek", addweek(mydoselist.get(h), k));
                            // Past weekly occurrences of this dose are skipped; later ones are
                            // still scheduled.
                            Boolean checkpast = checktime(addweek(mydoselist.get(h), k));
                            Log.v("checktime", String.valueOf(checkpast));
                            Date d3 = null;
                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(addweek(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "Nonotify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(addweek(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);



                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }


                }
            }
        }

        // Three-dose block: identical steps to the two-dose block, with three entries per series.
        if(linear1.getVisibility()==View.VISIBLE && linear2.getVisibility()==View.VISIBLE && linear3.getVisibility()==View.VISIBLE && linear4.getVisibility()==View.GONE) {

            dbManager.delete(n);



            now.set(Calendar.YEAR, yr1);
            now.set(Calendar.MONTH, mth1);
            now.set(Calendar.DAY_OF_MONTH, day1);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();

            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
            String string1 = sdf1.format(now.getTime());
            System.out.println("Date new_start_date:" + start_new_date);

            // Doses 1 to 3 are saved; new_dose4 is null for '3 times a day'.
            dbManager.insert(name, getempTransId, getName1, getDiagnosis, getUnit, getRoutine1, noofweeks, start_new_date, getFrequency, new_dose1, new_dose2, new_dose3, new_dose4, noofdays, keyValue1, keyValue2, keyValue3, keyValue4);

            Intent intent = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
            startActivity(intent);
            finish();
            Log.v("days no", "" + noofdays);



            // h = 0, 1 and 2 append the date-times of doses 1, 2 and 3 in that order.
            for (int h = 0; h < 3; h++) {
                if(h==0) {
                    String selecteddate = start_new_date +" "+new_dose1;
                    mydoselist.add(selecteddate);
                }
                else if(h==1)
                {
                    String selecteddate = start_new_date +" "+new_dose2;
                    mydoselist.add(selecteddate);
                }
                else
                {
                    String selecteddate = start_new_date +" "+new_dose3;
                    mydoselist.add(selecteddate);
                }


            }
            Log.v("mydoselist","mydoselist : "+mydoselist);
            // Each of the three doses is scheduled over the days or weeks chosen, so three doses
            // over 2 weeks give up to six reminders.
            for (int h = 0; h < mydoselist.size(); h++) {
                System.out.println("checktime past or future = "+checktime(mydoselist.get(h)));

                SimpleDateFormat displayFormat3 = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat displayFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                if (noofdays.length() != 0) {
                    Date d2 = null;

                    try {
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    for (int k = 0; k < Integer.parseInt(noofdays); k++) {

                        // One day: each dose is scheduled once at its base time if that time is
                        // still ahead.
                        if (Integer.parseInt(noofdays) == 1) {

                            Boolean checkpast = checktime(mydoselist.get(h));
                            System.out.println("checktime past or future = "+checkpast);

                            if(checkpast){
                                Log.v("Nonotify-1dose", "Nonotify past dates");
                            }
                            else {

                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }

                        }

                        else {

                            // Multi-day occurrence of this dose, k days after the start, checked
                            // against the current time.
                            Log.v("adddate", adddate(mydoselist.get(h), k));
                            Date d3 = null;

                            Boolean checkpast = checktime(adddate(mydoselist.get(h), k));

                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(adddate(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "");
                            }
                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(adddate(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }

                } else if (noofweeks.length() != 0) {
                    Date d2 = null;

                    try {
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Weekly loop for this dose: k steps of seven days each, k from 0 to noofweeks
                    // - 1.
                    for (int k = 0; k < Integer.parseInt(noofweeks); k++) {
                        if (Integer.parseInt(noofweeks) == 1) {
                            Boolean checkpast = checktime(mydoselist.get(h));

                            if(checkpast){
                                Log.v("Nonotify-1dose", "no notify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setweek notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }
                        }

                        else {

                            Log.v("addweek", addweek(mydoselist.get(h), k));
                            // Past check on the shifted weekly time; skipped occurrences are only
                            // logged.
                            Boolean checkpast = checktime(addweek(mydoselist.get(h), k));
                            Log.v("checktime", String.valueOf(checkpast));
                            Date d3 = null;
                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(addweek(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "Nonotify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(addweek(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }


                }
            }
        }


        // Four-dose block: same steps again with four entries per series.
        if(linear1.getVisibility()==View.VISIBLE && linear2.getVisibility()==View.VISIBLE && linear3.getVisibility()==View.VISIBLE && linear4.getVisibility()==View.VISIBLE) {

            dbManager.delete(n);


            now.set(Calendar.YEAR, yr1);
            now.set(Calendar.MONTH, mth1);
            now.set(Calendar.DAY_OF_MONTH, day1);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();

            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
            String string1 = sdf1.format(now.getTime());
            System.out.println("Date new_start_date:" + start_new_date);

            // All four dose texts are saved for '4 times a day'.
            dbManager.insert(name, getempTransId, getName1, getDiagnosis, getUnit, getRoutine1, noofweeks, start_new_date, getFrequency, new_dose1, new_dose2, new_dose3, new_dose4, noofdays, keyValue1, keyValue2, keyValue3, keyValue4);

            Intent intent = new Intent(UpdateMedicineReminder.this, NewMedicineRemainder.class);
            startActivity(intent);
            finish();
            Log.v("days no", "" + noofdays);



            // h = 0 to 3 append the date-times of doses 1 to 4 in order.
            for (int h = 0; h < 4; h++) {
                if(h==0) {
                    String selecteddate = start_new_date +" "+new_dose1;
                    mydoselist.add(selecteddate);
                }
                else if(h==1)
                {
                    String selecteddate = start_new_date +" "+new_dose2;
                    mydoselist.add(selecteddate);
                }
                else if(h==2)
                {
                    String selecteddate = start_new_date +" "+new_dose3;
                    mydoselist.add(selecteddate);
                }
                else{
                    String selecteddate = start_new_date+" "+new_dose4;
                    mydoselist.add(selecteddate);
                }


            }
            Log.v("mydoselist","mydoselist : "+mydoselist);
            // Four doses over 3 days give up to 12 reminders, fewer when some times are already
            // past.
            for (int h = 0; h < mydoselist.size(); h++) {
                System.out.println("checktime past or future = "+checktime(mydoselist.get(h)));

                SimpleDateFormat displayFormat3 = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat displayFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                if (noofdays.length() != 0) {
                    Date d2 = null;

                    try {
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    for (int k = 0; k < Integer.parseInt(noofdays); k++) {

                        // One day: each of the four doses gets at most one reminder, at its base
                        // time.
                        if (Integer.parseInt(noofdays) == 1) {

                            Boolean checkpast = checktime(mydoselist.get(h));
                            System.out.println("checktime past or future = "+checkpast);

                            if(checkpast){
                                Log.v("Nonotify-1dose", "Nonotify past dates");
                            }
                            else {

                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }

                        }

                        else {

                            Log.v("adddate", adddate(mydoselist.get(h), k));
                            Date d3 = null;

                            // Daily occurrence k of this dose, shifted by adddate before being
                            // tested against now.
                            Boolean checkpast = checktime(adddate(mydoselist.get(h), k));

                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(adddate(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "");
                            }
                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(adddate(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }

                } else if (noofweeks.length() != 0) {
                    Date d2 = null;

                    try {
                        d2 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(mydoselist.get(h))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Weekly occurrences of this dose, seven days apart, over noofweeks steps.
                    for (int k = 0; k < Integer.parseInt(noofweeks); k++) {
                        if (Integer.parseInt(noofweeks) == 1) {
                            Boolean checkpast = checktime(mydoselist.get(h));

                            if(checkpast){
                                Log.v("Nonotify-1dose", "no notify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(mydoselist.get(h)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setweek notify", String.valueOf(d2));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d2);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, k);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }
                        }

                        else {

                            Log.v("addweek", addweek(mydoselist.get(h), k));
                            // Weekly past check for this dose; a past occurrence is skipped and
                            // the loop continues with the next.
                            Boolean checkpast = checktime(addweek(mydoselist.get(h), k));
                            Log.v("checktime", String.valueOf(checkpast));
                            Date d3 = null;
                            try {
                                d3 = displayFormat3.parse(displayFormat3.format(displayFormat2.parse(addweek(mydoselist.get(h), k))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if(checkpast){
                                Log.v("Nonotify-past", "Nonotify past");
                            }

                            else {
                                String time2 = null;
                                try {
                                    time2 = sdf1.format(displayFormat2.parse(addweek(mydoselist.get(h), k)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Log.v("setdate notify", String.valueOf(d3));
                                Calendar cal3 = Calendar.getInstance();
                                cal3.setTime(d3);
                                cal3.add(Calendar.YEAR, 0);
                                cal3.add(Calendar.MONTH, 0);
                                cal3.add(Calendar.DATE, 0);
                                cal3.add(Calendar.HOUR, 0);
                                cal3.add(Calendar.MINUTE, 0);
                                cal3.add(Calendar.SECOND, 0);

                                NotifyMe notifyMe= new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " + getName1 + ", Please take " + medicineName.getText().toString() + " at " + time2)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(cal3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();

                            }



                        }
                    }


                }
            }
        }



    }

    @Override
    public void onClick(View v) {
        // Only the start date view is handled here; the submit button's listener is set directly
        // in onCreate.
        if (v.getId() == R.id.startDate) {
            // The date picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // checkDate receives e.g. '5 Mar' followed by the year, built from
                            // MONTHS; true means the day lies before today.
                            getCheck = checkDate(dayOfMonth + " " + UpdateMedicineReminder.MONTHS[monthOfYear] + " " + year);

                            if (!getCheck) {

                                startDate.setText(dayOfMonth + " " + UpdateMedicineReminder.MONTHS[monthOfYear] + " " + year);
                                // The picked date is turned into e.g. year-Mar-5, parsed with
                                // 'yyyy-MMM-dd' in Locale.US and rewritten as year-03-05, the
                                // yyyy-MM-dd form the save step joins with the dose times.
                                String getdate = year + "-" + UpdateMedicineReminder.MONTHS[monthOfYear] + "-" + dayOfMonth;

                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat output = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                                try {
                                    System.out.println("Date :"+input.format(output.parse(getdate)));

                                    start_new_date = input.format(output.parse(getdate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // The label above the date becomes visible and the margins are
                                // zeroed, the same layout change applied when a stored row is
                                // loaded.
                                textStartDate.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)startDate.getLayoutParams();
                                params.setMargins(0,0,0,0);
                                startDate.setLayoutParams(params);

                                String monthsnumber = String.valueOf(monthOfYear + 1);
                                String daynumber = String.valueOf(dayOfMonth);

                                // Month and day are zero-padded to two digits: month index 2
                                // becomes '03' and day 5 becomes '05'.
                                if (monthOfYear + 1 < 10) {
                                    monthsnumber = "0" + monthsnumber;
                                }

                                if (dayOfMonth < 10) {
                                    daynumber = "0" + daynumber;
                                }

                                // The picked date is stored and copied onto now and cal2..cal4, so
                                // every dose calendar follows the new start date while keeping its
                                // time.
                                yr = year;
                                mth = monthOfYear;
                                day = dayOfMonth;

                                now.set(Calendar.YEAR, yr);
                                now.set(Calendar.MONTH, mth);
                                now.set(Calendar.DAY_OF_MONTH, day);

                                cal2.set(Calendar.YEAR, yr);
                                cal2.set(Calendar.MONTH, mth);
                                cal2.set(Calendar.DAY_OF_MONTH, day);

                                cal3.set(Calendar.YEAR, yr);
                                cal3.set(Calendar.MONTH, mth);
                                cal3.set(Calendar.DAY_OF_MONTH, day);

                                cal4.set(Calendar.YEAR, yr);
                                cal4.set(Calendar.MONTH, mth);
                                cal4.set(Calendar.DAY_OF_MONTH, day);

                                // startFormat reads year/MM/dd, e.g. the year followed by
                                // '/03/05'.
                                startFormat = yr + "/" + monthsnumber + "/" + daynumber;

                                Log.v("startFormat", "startFormat" + startFormat);

                            } else {
                                // A past date is rejected with a toast, and both the view and
                                // start_new_date fall back to 'Start Date*'.
                                Toast.makeText(UpdateMedicineReminder.this, "Please Select Current Date or Future Date.", Toast.LENGTH_SHORT).show();
                                startDate.setText("Start Date*");
                                start_new_date = "Start Date*";
                            }

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

    /**
     * Returns true when the selected day lies before today and false for today or later. Both
     * sides go through 'dd MMM yyyy', so the time of day drops out. On a parse failure it returns
     * whatever check last held.
     */
    public Boolean checkDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String currentDate = sdf.format(new Date());
        try {
            Date strDate = sdf.parse(selectedDate);
            Date endDate = sdf.parse(currentDate);
            // A positive comparison means the selected day is after today, a negative one before
            // today.
            if (strDate.compareTo(endDate) > 0) {
                check = false;
            } else if (strDate.compareTo(endDate) < 0) {
                check = true;
            } else if (strDate.compareTo(endDate) == 0) {
                check = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return check;
    }

    /**
     * Returns true when selectedDate, in 'yyyy-MM-dd HH:mm:ss', is strictly before the current
     * second; equal or later times give false, and so does an unparseable string.
     */
    public Boolean checktime(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed back so both sides compare at whole-second
        // precision.
        String currentDate = sdf.format(new Date());

        boolean value=false;
        try {
            Date strDate = sdf.parse(selectedDate);
            Date endDate = sdf.parse(currentDate);
            if (strDate.compareTo(endDate) > 0) {
                value=false;
            } else if (strDate.compareTo(endDate) < 0) {
                value=true;
            }
            else if (strDate.compareTo(endDate) == 0) {
                value=false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns currentdate moved forward k days in the same 'yyyy-MM-dd HH:mm:ss' form.
     * Calendar.add rolls across month and year ends, so the last day of a month plus 1 gives the
     * first of the next. If parsing fails, the current time plus k days is returned.
     */
    public String adddate(String currentdate, int k) {

        SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c5 = Calendar.getInstance();
        try {
            c5.setTime(sdf5.parse(currentdate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        c5.add(Calendar.DATE, k);  // number of days to add
        // The round trip through 'MM-dd-yyyy HH:mm:ss' ends back in the input's pattern; the
        // result equals formatting c5 directly with that pattern.
        SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String future_date = sdf4.format(c5.getTime());
        SimpleDateFormat date2Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String neededTimeFormat = null;
        try {
            neededTimeFormat = date2Format.format(sdf4.parse(future_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return neededTimeFormat;
    }

    /**
     * Like adddate but moves k * 7 days: k = 2 moves 14 days ahead, and a parse failure leaves the
     * current time as the base.
     */
    public String addweek(String currentdate, int k) {


        SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c5 = Calendar.getInstance();
        try {
            c5.setTime(sdf5.parse(currentdate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Weeks are added as multiples of seven days, so the weekday and time of day stay the
        // same.
        c5.add(Calendar.DATE, k * 7);
        SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String future_date = sdf4.format(c5.getTime());
        SimpleDateFormat date3Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String neededTimeFormat1 = null;
        try {
            neededTimeFormat1 = date3Format.format(sdf4.parse(future_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return neededTimeFormat1;
    }
}
