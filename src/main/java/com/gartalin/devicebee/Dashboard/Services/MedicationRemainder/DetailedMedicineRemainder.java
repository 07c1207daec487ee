/*
 * Lets a user create, view or edit a medicine reminder for one member, then saves it through
 * SQLiteHandler and schedules NotifyMe notifications for it. onCreate reads the intent extra "key"
 * to choose the mode. It fills the member list from a JSON object kept in shared preferences and
 * wires the frequency spinner, seek bar, date picker and four time pickers. Each picker callback
 * writes its pick into index 0 of a matching list and sets string flags. The next button checks
 * the form and calls executeCode. For a new reminder executeCode inserts one row and one
 * notification per dose time. For an edit it chooses a branch from the flags for changed time,
 * changed date or changed day count. Both paths end by opening MedicationRemainder and finishing,
 * so the picker callbacks must have run before next is pressed wherever a branch reads get(0) from
 * those lists.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allyants.notifyme.NotifyMe;
import com.ca.mas.foundation.MAS;
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.Dashboard.Appointments.AppointmentGroupModel;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SQLiteHandler;
import com.gartalin.devicebee.SampleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form's state lives in fields that the listeners in onCreate write and executeCode reads.
 * Many of them are string flags that are null until some picker or spinner sets them, so the null
 * checks in executeCode tell which inputs the user touched during this visit.
 */
public class DetailedMedicineRemainder extends AppCompatActivity {
    /**
     * The four editable text fields: medicine name, diagnosis, pill count and number of days. In
     * view mode they are filled from the intent and made non-focusable.
     */
    private TextInputEditText getName, getDiagonis, getDose,textnoofdays;
    ImageView img1, img2, img3, img4,backArrow;
    LinearLayout linear1, linear2, linear3, linear4, remindlayout, datelayout;
    private TextView dose1, dose2, dose3, dose4, selectedDate;
    TextView day, week, timember, tiremainder, memebername;
    Spinner remainderSpinner, namespinner;
    /**
     * mYear, mMonth and mDay hold today's date when the date picker opens. position is the list
     * position passed in the intent, and the edit branches call
     * mAdapter.notifyItemChanged(position + 1) with it.
     */
    private int mYear, mMonth, mDay, position;
    /**
     * Frequency labels for remainderSpinner. Index 0 is the "Select frequency" placeholder, and
     * from there the index equals the times per day, so index 3 is "3 times a day" and maps to
     * checkremainderspinner "3".
     */
    List<String> remainderList = new ArrayList<>();
    /**
     * getType holds the mode ("view", "edit" or anything else for a new reminder). seekbarValue
     * holds "1day" or "1week" and progressvalue the raw seek bar progress as text. est and eedt
     * are the stored start and end dates in dd-MM-yyyy form, and tdt and edt are the freshly
     * computed ones. checknamespinner is "0" while the member placeholder is selected and "1"
     * otherwise.
     */
    String getamount, getdoseid, getdose, gettime, getname, getdia, getType, remai, seekbarValue, member, progressvalue,pos,est,sdose,eedt,Blang,timestatus,checknamespinner,dateStatus,start,tdt,edt;
    /**
     * Indexed by the 0-based Calendar month from the date picker. The abbreviations match the MMM
     * pattern that checkDate parses with Locale.US, so monthOfYear 2 gives "Mar".
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * getid is the stored row id being edited. It also serves as the NotifyMe key for that row's
     * notification. selectionPosition is the index into subEmpNameArray that gets saved. ehour and
     * eminute receive the hour and minute parsed back out of a stored "hh:mm aa" time string.
     */
    private int getid,selectionPosition,ehour,eminute,edate,emonth,eyear;
    private List<SampleModel> notesList = new ArrayList<>();
    private MedicationCustomAdapter mAdapter, tAdapter;
    /**
     * Starts at "0", meaning no frequency chosen. The frequency listeners set it to "1" through
     * "4", and edit mode copies the stored dose id into it. The next button's switch uses it to
     * decide how many dose times must be filled in.
     */
    String checkremainderspinner = "0";
    Date starDate, endDate;
    /**
     * t1c to t4c turn non-null once time slot 1 to 4 has been picked. tc and dc become "change"
     * once any time, or the date, has been picked. t1 is the slot of the most recent time pick in
     * edit mode, and the frequency when creating. timeedit starts as "dormant" in edit mode and
     * becomes "changed" on any time pick. rsc becomes "swift" once a non-placeholder frequency is
     * selected.
     */
    private String t1c, t2c, t3c, t4c, dc,dsc,rsc,tsc,t1, tc, getTime,timeedit,trackremainderSpinner;
    ReminderBroadcast mAppReceiver = new ReminderBroadcast();
    /**
     * Display strings such as "6:05 PM" for dose slots 1 to 4. Each pick appends and then
     * overwrites index 0, so get(0) is the latest pick for that slot while the list keeps growing.
     */
    List<String> addTime = new ArrayList<>();
    List<String> addTime2 = new ArrayList<>();
    List<String> addTime3 = new ArrayList<>();
    List<String> addTime4 = new ArrayList<>();
    /**
     * Dose ids "1".."4" written by the time pickers at fixed indices. When creating, executeCode
     * appends the chosen frequency and then reads the last element, so every inserted row's dose
     * id is the frequency.
     */
    List<String> doseid = new ArrayList<>();

    /**
     * Holds the intent's "remainder" value in view and edit mode. Only the edit branches read it,
     * as remainder.get(0).
     */
    List<String> remainder = new ArrayList<>();
    /**
     * 24-hour hour and minute values for slot 1, filled by the same add-then-set pattern as
     * addTime. They feed Calendar.HOUR_OF_DAY and Calendar.MINUTE when the notification time is
     * built.
     */
    List<Integer> addminute1 = new ArrayList<>();
    List<Integer> addhour1 = new ArrayList<>();

    List<Integer> addminute2 = new ArrayList<>();
    List<Integer> addhour2 = new ArrayList<>();
    List<Integer> addminute3 = new ArrayList<>();
    List<Integer> addhour3 = new ArrayList<>();
    List<Integer> addminute4 = new ArrayList<>();
    List<Integer> addhour4 = new ArrayList<>();
    /**
     * The picked date, with the month kept 0-based as DatePicker reports it. Index 0 is the latest
     * pick. Every branch that reads addDay.get(0) relies on the date having been picked during
     * this visit.
     */
    List<Integer> addYear = new ArrayList<>();
    List<Integer> addMonth = new ArrayList<>();
    List<Integer> addDay = new ArrayList<>();
    /**
     * Member names for namespinner. Index 0 is "Select Member", index 1 is the policy holder's
     * empName, and then come the dependants in JSON array order. The saved selectionPosition
     * indexes into this list.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    JSONObject obj;
    Context cont;
    ProgressDialog progressDialog;
    /**
     * Result holder for checkDate. It stays at its previous value, which starts as null, when
     * parsing fails.
     */
    Boolean checks;
    SQLiteHandler sqLiteHandler;
    Date storedDate;

    /**
     * Builds the form for whichever mode getType names, fills the spinners, and attaches every
     * listener. The order matters: the seek bar and spinner selections that restore saved values
     * are applied before their listeners are attached, so restoring them does not overwrite
     * seekbarValue or checkremainderspinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_medicine_remainder);
        // "view" shows a saved reminder read-only, "edit" lets it be changed and updated, and any
        // other value creates a new reminder.
        getType = getIntent().getStringExtra("key");
        // Kept as the Context passed to every NotifyMe builder and cancel call in executeCode.
        cont=this;
        //waiting progress bar
        progressDialog = new ProgressDialog(this);
        // A blocking spinner with a custom layout and a transparent window. It is not cancellable
        // by touch or back, so it stays up until one of the dismiss calls below runs.
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Both adapters wrap the same notesList. The create path prepends the new rows to that
        // list and notifies both adapters.
        sqLiteHandler = new SQLiteHandler(this);
        mAdapter = new MedicationCustomAdapter(notesList, DetailedMedicineRemainder.this);
        tAdapter = new MedicationCustomAdapter(notesList, DetailedMedicineRemainder.this);

        getName = findViewById(R.id.medicine_name);
        getDiagonis = findViewById(R.id.claimAmount);
        getDose = findViewById(R.id.textdose);
        backArrow=findViewById(R.id.backArrow);

        remainderSpinner = findViewById(R.id.spinner3);
        namespinner = findViewById(R.id.namespinner);
        Button next = findViewById(R.id.next);
        remindlayout = findViewById(R.id.remindlayout);
        datelayout = findViewById(R.id.datelayout);
        selectedDate = findViewById(R.id.txtselecteddate);
        textnoofdays = findViewById(R.id.textnoofdays);

        img1 = findViewById(R.id.i1);
        img2 = findViewById(R.id.i2);
        img3 = findViewById(R.id.i3);
        img4 = findViewById(R.id.i4);

        dose1 = findViewById(R.id.dose_1);
        dose2 = findViewById(R.id.dose_2);
        dose3 = findViewById(R.id.dose_3);
        dose4 = findViewById(R.id.dose_4);


        linear1 = findViewById(R.id.l1);
        linear2 = findViewById(R.id.l2);
        linear3 = findViewById(R.id.l3);
        linear4 = findViewById(R.id.l4);


        SeekBar seekBar = findViewById(R.id.seekBar);

        day = findViewById(R.id.txtday);
        week = findViewById(R.id.txtweek);
        timember = findViewById(R.id.timemeber);
        tiremainder = findViewById(R.id.tiremainder);
        memebername = findViewById(R.id.memebername);


        // Range 0..150 with a starting progress of 10. The change listener is attached further
        // down, so these calls do not set seekbarValue, and progressvalue is set by hand to match.
        seekBar.setMax(150);
        seekBar.setProgress(10);
        progressvalue = "10";

        // Emptying every pick list means a get(0) only succeeds after the matching picker has run
        // during this visit.
        addTime.clear();
        addTime2.clear();
        addTime3.clear();
        addTime4.clear();

        remainderList.clear();
        subEmpNameArray.clear();

        addminute1.clear();
        addminute2.clear();
        addminute3.clear();
        addminute4.clear();
        addhour1.clear();

        addhour2.clear();
        addhour3.clear();
        addhour4.clear();
        addDay.clear();
        addMonth.clear();
        addYear.clear();
        doseid.clear();


        // Placeholder first, then one entry per daily dose count, so a spinner position maps
        // directly to the number of doses.
        remainderList.add("Select frequency");
        remainderList.add("1 time a day");
        remainderList.add("2 times a day");
        remainderList.add("3 times a day");
        remainderList.add("4 times a day");

        // Member data comes from the "store_details" preferences. "policy_status" decides whether
        // the "active_object" or the "in_active_object" JSON is read.
        final SharedPreferences sharedPreferences = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        String policy = sharedPreferences.getString("policy_status", null);
        if (policy.equals("Active")) {
            subEmpNameArray.add("Select Member");

            String active = sharedPreferences.getString("active_object", null);
            try {
                // Expected JSON shape: a top-level "empName" string and a "dependants" array whose
                // objects each have "empName". If any key is missing, a JSONException stops the
                // loop and leaves the list partly filled.
                obj = new JSONObject(active);

                String firstMember = obj.getString("empName");


                subEmpNameArray.add(firstMember);
                JSONArray jsonArray = obj.getJSONArray("dependants");
                // Appends the dependants after the holder, so a dependant at array index k lands
                // at spinner index k + 2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String subempname = jsonArray.getJSONObject(i).getString("empName");
                    subEmpNameArray.add(subempname);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String active = sharedPreferences.getString("in_active_object", null);

            try {
                obj = new JSONObject(active);
                subEmpNameArray.add("Select Member");


                String firstMember = obj.getString("empName");


                subEmpNameArray.add(firstMember);
                JSONArray jsonArray = obj.getJSONArray("dependants");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String subempname = jsonArray.getJSONObject(i).getString("empName");
                    subEmpNameArray.add(subempname);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


            // View mode fills every field from the intent extras, disables input and hides the
            // next button.
            if (getType.equals("view")) {

                position = getIntent().getIntExtra("position", 0);
                getname = getIntent().getStringExtra("name");
                getdia = getIntent().getStringExtra("dia");
                getamount = getIntent().getStringExtra("amount");
                getdose = getIntent().getStringExtra("dose");
                gettime = getIntent().getStringExtra("time");
                getdoseid = getIntent().getStringExtra("doseid");
                remai = getIntent().getStringExtra("remainder");
                remainder.add(remai);
                seekbarValue = getIntent().getStringExtra("value");
                member = getIntent().getStringExtra("member");
                pos = getIntent().getStringExtra("pos");
                String grogress_value = getIntent().getStringExtra("seekbar");
                // pos is the member index saved earlier as text. It is parsed here and later used
                // to restore namespinner's selection.
                selectionPosition = Integer.parseInt(pos);
                String s_date = getIntent().getStringExtra("da");
                progressDialog.dismiss();

                // Applied before the seek bar listener exists, so seekbarValue keeps the intent's
                // "value" and does not get recomputed from the progress.
                seekBar.setProgress(Integer.parseInt(grogress_value));
                namespinner.setVisibility(View.GONE);
                memebername.setVisibility(View.VISIBLE);
                memebername.setText(member);
                timember.setText("Member");
                getName.setText(getname);
                getDiagonis.setText(getdia);
                getDose.setText(getdose);
                remindlayout.setVisibility(View.GONE);
                // Only the row for the stored dose id is shown, and it holds that row's time. For
                // example, doseid "3" shows only linear3, with gettime in dose3.
                if (getdoseid.equals("1")) {
                    tiremainder.setText("Reminder - 1 time a day");
                    linear1.setVisibility(View.VISIBLE);
                    dose1.setText(gettime);
                } else if (getdoseid.equals("2")) {
                    tiremainder.setText("Reminder - 2 times a day");
                    linear2.setVisibility(View.VISIBLE);
                    dose2.setText(gettime);
                } else if (getdoseid.equals("3")) {
                    tiremainder.setText("Reminder - 3 times a day");
                    linear3.setVisibility(View.VISIBLE);
                    dose3.setText(gettime);
                } else {
                    tiremainder.setText("Reminder - 4 times a day");
                    linear4.setVisibility(View.VISIBLE);
                    dose4.setText(gettime);
                }
                textnoofdays.setText(getamount);
                selectedDate.setText(s_date);
                // Locks every input. Note that img4 is not disabled here, although linear4 may be
                // visible.
                remainderSpinner.setEnabled(false);
                getName.setFocusable(false);
                getDiagonis.setFocusable(false);
                getDose.setFocusable(false);
                namespinner.setEnabled(false);
                img1.setEnabled(false);
                img2.setEnabled(false);
                img3.setEnabled(false);
                textnoofdays.setFocusable(false);
                datelayout.setEnabled(false);
                // Returning true consumes every touch, so the thumb cannot be dragged while the
                // bar still shows the saved progress.
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                next.setVisibility(View.INVISIBLE);


            }



        // Sorts progress into two buckets. For example, 40 gives "1day" and highlights the day
        // label, and 90 gives "1week" and highlights the week label. The raw value goes into
        // progressvalue in both cases.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With max 150, values 0..75 count as daily and 76..150 as weekly, so the second
                // test always passes once the first one fails.
                if (progress < 76) {
                    List<AppointmentGroupModel> subItems = new ArrayList<>();
                    subItems.add(new AppointmentGroupModel(0, "Today", "", "", ""));

                    progressvalue = String.valueOf(progress);
                    seekbarValue = "1day";

                    day.setTextColor(Color.parseColor("#1292FF"));
                    week.setTextColor(Color.parseColor("#ADABAF"));
                } else if (progress < 151) {
                    seekbarValue = "1week";
                    progressvalue = String.valueOf(progress);
                    week.setTextColor(Color.parseColor("#1292FF"));
                    day.setTextColor(Color.parseColor("#ADABAF"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Edit mode loads the stored reminder plus its row id, its stored start and end dates, and
        // the "dormant" markers. executeCode later compares against these to find out what
        // changed.
        if (getType.equals("edit")) {
            // The row id arrives under "ss". It keys both the update and the NotifyMe cancel and
            // reschedule.
            getid = getIntent().getIntExtra("ss", 0);
            position = getIntent().getIntExtra("position", 0);
            getname = getIntent().getStringExtra("name");
            getdia = getIntent().getStringExtra("dia");
            getamount = getIntent().getStringExtra("amount");
            getdose = getIntent().getStringExtra("dose");
            gettime = getIntent().getStringExtra("time");
            getdoseid = getIntent().getStringExtra("doseid");
            remai = getIntent().getStringExtra("remainder");
            remainder.add(remai);
            seekbarValue = getIntent().getStringExtra("value");
            member = getIntent().getStringExtra("member");
            pos = getIntent().getStringExtra("pos");
            String grogress_value = getIntent().getStringExtra("seekbar");
            selectionPosition = Integer.parseInt(pos);
            // start, est ("da") and eedt ("di") are the stored values. est and eedt are dd-MM-yyyy
            // strings that executeCode splits on "-".
            start = getIntent().getStringExtra("start");
            est = getIntent().getStringExtra("da");
            eedt = getIntent().getStringExtra("di");
            // timeedit stays "dormant" until a time picker sets it to "changed".
            trackremainderSpinner="dormant";
            timeedit="dormant";
            progressDialog.dismiss();

            seekBar.setProgress(Integer.parseInt(grogress_value));
            getName.setText(getname);
            getDiagonis.setText(getdia);
            selectedDate.setText(est);
            // Seeds the validation switch with the stored frequency. The spinner is disabled in
            // edit mode, so its listener cannot set the frequency.
            checkremainderspinner=getdoseid;
            // Keeps only the first word of the stored dose. For example, "2 No.s" becomes "2", so
            // saving in edit mode does not add the suffix again.
            String sdo[]=getdose.split(" ");
            String s=sdo[0];
            getDose.setText(s);
            next.setText("Update Reminder");
            remainderSpinner.setEnabled(false);

            if (getdoseid.equals("1")) {
                linear1.setVisibility(View.VISIBLE);
                dose1.setText(gettime);
            } else if (getdoseid.equals("2")) {
                linear2.setVisibility(View.VISIBLE);
                dose2.setText(gettime);
            } else if (getdoseid.equals("3")) {
                linear3.setVisibility(View.VISIBLE);
                dose3.setText(gettime);
            } else {
                linear4.setVisibility(View.VISIBLE);
                dose4.setText(gettime);
            }
            textnoofdays.setText(getamount);


        }

        // Frequency spinner setup. In edit mode the selection listener is attached only on touch;
        // otherwise it is attached right away below.
        ArrayAdapter<String> remainderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, remainderList);
        remainderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        remainderSpinner.setAdapter(remainderAdapter);
        // Attaches the selection listener on the first touch and returns false so the spinner
        // still handles the touch. The programmatic setSelection in edit mode therefore runs with
        // no listener present.
        remainderSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                remainderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Position 0 is the placeholder. Only view mode resets the frequency to
                        // "0" and hides all four time rows. Edit and create leave the state as it
                        // is.
                        if (position == 0) {
                            if(getType.equals("edit")){

                            }else {
                                if(getType.equals("view")){
                                    checkremainderspinner="0";
                                    linear1.setVisibility(View.GONE);
                                    linear2.setVisibility(View.GONE);
                                    linear3.setVisibility(View.GONE);
                                    linear4.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Marks that a real frequency was chosen. The time-slot checks on the
                            // next button run only when rsc is "swift".
                            rsc="swift";
                            // Position p shows time rows 1 to p and hides the rest. For example,
                            // position 2 sets "2" and shows linear1 and linear2.
                            if (position - 1 == 0) {
                                checkremainderspinner = "1";
                                linear1.setVisibility(View.VISIBLE);
                                linear2.setVisibility(View.GONE);
                                linear3.setVisibility(View.GONE);
                                linear4.setVisibility(View.GONE);

                            } if (position - 1 == 1) {
                                checkremainderspinner = "2";
                                linear1.setVisibility(View.VISIBLE);
                                linear2.setVisibility(View.VISIBLE);
                                linear3.setVisibility(View.GONE);
                                linear4.setVisibility(View.GONE);
                            }
                            if (position - 1 == 2) {
                                checkremainderspinner = "3";
                                linear1.setVisibility(View.VISIBLE);
                                linear2.setVisibility(View.VISIBLE);
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.GONE);
                            }
                            if (position - 1 == 3) {
                                checkremainderspinner = "4";
                                linear1.setVisibility(View.VISIBLE);
                                linear2.setVisibility(View.VISIBLE);
                                linear3.setVisibility(View.VISIBLE);
                                linear4.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                return false;
            }
        });
        // In edit mode the spinner jumps to the stored count, so doseid "2" selects index 2, "2
        // times a day". Outside edit mode the listener is attached directly.
        if (getType.equals("edit")) {
            remainderSpinner.setSelection(Integer.parseInt(getdoseid));
        } else {

            // Same mapping as the touch-attached listener: a position above 0 sets
            // checkremainderspinner to that position as text and shows that many time rows.
            remainderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (position == 0) {
                        if(getType.equals("edit")){

                        }else {
                            if(getType.equals("view")){
                                checkremainderspinner="0";
                                linear1.setVisibility(View.GONE);
                                linear2.setVisibility(View.GONE);
                                linear3.setVisibility(View.GONE);
                                linear4.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        rsc="swift";
                        if (position - 1 == 0) {
                            checkremainderspinner = "1";
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.GONE);
                            linear3.setVisibility(View.GONE);
                            linear4.setVisibility(View.GONE);
                        } if (position - 1 == 1) {
                            checkremainderspinner = "2";
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.GONE);
                            linear4.setVisibility(View.GONE);
                        }
                        if (position - 1 == 2) {
                            checkremainderspinner = "3";
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);
                            linear4.setVisibility(View.GONE);
                        }
                        if (position - 1 == 3) {
                            checkremainderspinner = "4";
                            linear1.setVisibility(View.VISIBLE);
                            linear2.setVisibility(View.VISIBLE);
                            linear3.setVisibility(View.VISIBLE);
                            linear4.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }


        // Member spinner. The loading dialog is dismissed once the spinner is populated.
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subEmpNameArray);
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        namespinner.setAdapter(nameAdapter);
        progressDialog.dismiss();


        // Restores the saved member index in view and edit modes. In create mode the spinner keeps
        // its default position 0, the placeholder.
        if(getType.equals("edit")){
            namespinner.setSelection(Integer.parseInt(pos));
        }else {
        if(getType.equals("view")){
            namespinner.setSelection(Integer.parseInt(pos));
        }}
        // Keeps checknamespinner, selectionPosition and member in step with the picked row. Index
        // 0 marks the placeholder as "0" and leaves member unchanged.
        namespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {

                    checknamespinner="0";
                    selectionPosition=i;
                }else {
                    checknamespinner="1";
                    selectionPosition=i;
                    member=subEmpNameArray.get(i);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Arabic ("ar") mirrors the back arrow horizontally for right-to-left layout.
        SharedPreferences sharedpreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang=sharedpreferences.getString("language","");
        if(Blang.equals("ar")){
            backArrow.setRotationY(180);
        }
        // Leaves without saving. It opens the list screen and finishes this one, the same as
        // onBackPressed.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent act7 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                startActivity(act7);
                finish();
            }
        });
        // Opens a date picker preset to today. The picked date is accepted only if checkDate finds
        // it is today or later.
        datelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(DetailedMedicineRemainder.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, final int monthOfYear, int dayOfMonth) {
                                // Builds a "d MMM yyyy" style string. For example, dayOfMonth 5
                                // and monthOfYear 2 give "5 Mar" followed by the year. This is the
                                // same text checkDate parses and selectedDate shows.
                                String dateString = dayOfMonth + " " + MONTHS[monthOfYear] + " " + year;

                                // Rejected dates keep the old label and list values, turn the
                                // label's background to the error drawable, and show a toast.
                                if(checkDate(dateString)==true){

                                    final String dat, m, yr,datestrings;
                                    String mon = (monthOfYear + 1) + "";
                                    dat = dayOfMonth + "";
                                    yr = year + "";
                                    if (monthOfYear + 1 < 10) {
                                        mon = "0" + mon;
                                    }
                                    if (dayOfMonth < 10) {
                                        m = "0" + dat;
                                    } else {
                                        m = dat;
                                    }
                                    // The add grows each list so that index 0 exists, and the set
                                    // then puts this pick at index 0. executeCode reads only
                                    // get(0), so a second pick replaces the first.
                                    addDay.add(dayOfMonth);
                                    addMonth.add(monthOfYear);
                                    addYear.add(year);
                                    // dc, dsc and dateStatus record that the date changed.
                                    // executeCode's edit branches test dc and dateStatus to decide
                                    // how to recompute the start and end dates.
                                    dc = "change";
                                    dsc="swift";
                                    dateStatus="change";
                                    addDay.set(0, dayOfMonth);
                                    addMonth.set(0, monthOfYear);
                                    addYear.set(0, year);

                                    datestrings = year + "/" + mon + "/" + m;

                                    // Once a date is picked, the label no longer reads "Select
                                    // Date", so the next button's date check passes.
                                    selectedDate.setText(dateString);
                                }else {
                                    Toast.makeText(DetailedMedicineRemainder.this, R.string.please_select_current_date_or_future_date, Toast.LENGTH_SHORT).show();
                                    selectedDate.setBackgroundResource(R.drawable.error_bg);
                                }



                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }


        });

        // Checks the form in a fixed order: member, medicine name, diagnosis, dose, days, date,
        // frequency, and then each needed time slot. It stops at the first failure with a warning
        // dialog, and otherwise calls executeCode.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = String.valueOf(getName.getText()).trim();
                final String diagnosis = String.valueOf(getDiagonis.getText()).trim();

                final String noofdays = String.valueOf(textnoofdays.getText()).trim();
                // The dose is sent as typed in edit mode. When creating, " No.s" is appended, so
                // "2" becomes "2 No.s", and the dose check below cannot fail on that path.
                if(getType.equals("edit")){
                    sdose = String.valueOf(getDose.getText()).trim();
                }
                else {
                     sdose = String.valueOf(getDose.getText()).trim() + " No.s";
                }

                // The seek bar listener has not run if the bar was never moved, so a new reminder
                // with no seekbarValue defaults to daily.
                if(seekbarValue==null) {
                    seekbarValue="1day";
                }
                // checknamespinner is set by the member spinner's listener. "0" means the
                // placeholder is still selected.
                if(checknamespinner.equals("0")) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please select name")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);

                } else{
                    // The dialogs are made non-cancellable after show(), and the confirm button
                    // gets the rounded drawable. Each warning can only be closed through its OK
                    // button.
                    if (name.isEmpty()) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please select Medicine name")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);

                } else if (diagnosis.isEmpty()) {
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please enter Diagnosis")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                } else if (sdose.isEmpty()) {
                    // Empty only when an edit-mode dose field is blank, because the create path
                    // adds a suffix.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please enter pills")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }

                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                } else if (noofdays.isEmpty()) {
                    // An empty days field stops here. executeCode passes noofdays to
                    // Integer.parseInt, so it must be a number.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please enter no of days")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }

                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                } else if (selectedDate.getText().toString().equals("Select Date")) {
                    // Reached while the date label still shows its initial "Select Date" text,
                    // meaning no valid date was picked during this visit and nothing was restored.
                    final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Please select date")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }

                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                } else {
                    // Edit mode skips the frequency check and overwrites checknamespinner with the
                    // saved member index. The switch below then runs with the frequency copied
                    // from the stored dose id.
                    if(getType.equals("edit")){
                        checknamespinner=pos;
                    }
                    else {

                        // With no frequency chosen, the warning is shown and the switch below
                        // falls to default, so nothing is saved.
                        if (checkremainderspinner.equals("0")) {
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText("Please select frequency")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }

                                    });
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    }
                    // every dose time up to the chosen frequency must be picked before saving
                    switch (checkremainderspinner) {
                        // With one daily dose, only time slot 1 must be filled. The check is
                        // skipped unless rsc is "swift", that is, unless a frequency came from the
                        // spinner.
                        case "1": {
                            if (dose1.getText().toString().isEmpty() && rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time1")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                            } else {
                                // All checks for this frequency passed, so the reminder is saved
                                // and scheduled.
                                executeCode(name, diagnosis, noofdays, sdose);
                            }
                            break;
                        }
                        // For two doses the slots are checked in order, and the first empty one is
                        // reported. Slot 1 is checked before slot 2.
                        case "2": {
                            if (dose1.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time1")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose2.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time2")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else {
                                executeCode(name, diagnosis, noofdays, sdose);
                            }
                            break;
                        }
                        // Three doses: slots 1, 2 and 3 are checked in that order before saving.
                        case "3": {
                            if (dose1.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time1")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose2.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time2")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose3.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time3")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }  else {
                                executeCode(name, diagnosis, noofdays, sdose);
                            }
                            break;
                        }
                        // Four doses: every slot, from 1 to 4, must be filled before executeCode
                        // runs.
                        case "4": {
                            if (dose1.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time1")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose2.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time2")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose3.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time3")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            } else if (dose4.getText().toString().isEmpty()&& rsc!=null && rsc.equals("swift")) {
                                final SweetAlertDialog alertDialog = new SweetAlertDialog(DetailedMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                                        .setContentText("Please select Time4")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                Button btn = alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }  else {
                                executeCode(name, diagnosis, noofdays, sdose);
                            }
                            break;
                        }
                        // Reached with "0", meaning no frequency was chosen in create mode, so
                        // nothing happens beyond the warning already shown.
                        default:
                            break;
                    }
                }}}
        });

        // Time picker for slot 1. It is available only after a name and a dose have been entered.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName=String.valueOf(getName.getText()).trim();
                String mDose=String.valueOf(getDose.getText()).trim();
                if (!mName.isEmpty() && !mDose.isEmpty()) {
                    final Calendar cal = Calendar.getInstance();
                    int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = cal.get(Calendar.MINUTE);
                    int sec = cal.get(Calendar.SECOND);
                    Calendar cal2 = Calendar.getInstance();

                    // Opens at the current time. The final false asks for the 12-hour view. The
                    // chosen hour still arrives as a 0..23 value.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DetailedMedicineRemainder.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int Minutes) {

                                    int minutes = Minutes;
                                    int realHour = hour;
                                    String date = "PM";
                                    int realMinutes = minutes;
                                    // Converts 24-hour to 12-hour time. For example, 0 becomes 12
                                    // AM, 1 to 11 stay AM, 12 stays 12 PM, and 13 to 23 drop 12
                                    // and become PM, so 18 becomes 6 PM.
                                    if (realHour > 12) {
                                        realHour -= 12;
                                    } else if (realHour == 0) {
                                        realHour += 12;
                                        date = "AM";
                                    } else if (realHour == 12) {
                                        date = "PM";
                                    } else {
                                        date = "AM";
                                    }

                                    // Puts "1" at index 0 of doseid. Repeat picks keep adding
                                    // elements, but index 0 stays "1".
                                    doseid.add("1");
                                    doseid.set(0, "1");

                                    t1c = "t1c";

                                    if (realHour < 10) {
                                        String paddedHour = ("0" + realHour);
                                    } else {
                                        String paddedHour =(String.valueOf(realHour));
                                    }
                                    // The hour is not zero-padded and the minutes are padded to
                                    // two digits. For example, 9:07 gives "9:07 AM" and 18:05
                                    // gives "6:05 PM". The edit paths parse this text back with
                                    // "hh:mm aa".
                                    String timeconversion = realHour + ":" + ((minutes < 10) ? ("0" + minutes) : String.valueOf(minutes)) + " " + date;


                                    // t1 records slot 1 as the latest pick. The other flags tell
                                    // executeCode that a time changed, which sends edit saves into
                                    // the time-change branches.
                                    t1 = "1";
                                    timestatus="timechanged";
                                    tc = "change";
                                    tsc="swift";
                                    timeedit="changed";
                                    // Stores the raw 24-hour hour, not realHour, so the
                                    // notification is built with Calendar.HOUR_OF_DAY directly.
                                    addhour1.add(hour);
                                    addminute1.add(minutes);
                                    addhour1.set(0, hour);
                                    addminute1.set(0, minutes);
                                    getTime = timeconversion;
                                    addTime.add(getTime);
                                    addTime.set(0, getTime);
                                    dose1.setText(timeconversion);


                                }
                            }, currentHour, currentMinute, false);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
                else
                {
                    // Shown instead of the picker when the name or dose is blank.
                    Toast.makeText(DetailedMedicineRemainder.this, "Please enter Name, dose and seekbar value", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Time picker for slot 2. It converts the time the same way and fills doseid index 1,
        // adding index 0 first if slot 1 has not been picked.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName=String.valueOf(getName.getText()).trim();
                String mDose=String.valueOf(getDose.getText()).trim();
                if (!mName.isEmpty() && !mDose.isEmpty()) {
                    final Calendar cal = Calendar.getInstance();
                    int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = cal.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DetailedMedicineRemainder.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int Minutes) {

                                    int realMinutes;
                                    int realHour = hour;
                                    String date = "PM";
                                    realMinutes = Minutes;

                                    if (realHour > 12) {
                                        realHour -= 12;
                                    } else if (realHour == 0) {
                                        realHour += 12;
                                        date = "AM";
                                    } else if (realHour == 12) {
                                        date = "PM";
                                    } else {
                                        date = "AM";
                                    }

                                    String timeconversion2 = realHour + ":" + ((Minutes < 10) ? ("0" + Minutes) : String.valueOf(Minutes)) + " " + date;
                                    // doseid.set(1, ...) needs index 0 to exist. If slot 1 was
                                    // never picked, "1" is added first. For example, an empty list
                                    // becomes ["1", "2"] after this callback.
                                    if(t1c==null){
                                        doseid.add("1");
                                        doseid.set(0, "1");
                                    }
                                    doseid.add("2");
                                    doseid.set(1, "2");

                                    t2c = "t2c";

                                    // Marks slot 2 as the latest pick, so an edit save reads
                                    // addhour2 and addminute2.
                                    t1 = "2";
                                    timestatus="timechanged";
                                    tc = "change";
                                    tsc="swift";
                                    timeedit="changed";
                                    getTime = timeconversion2;
                                    addTime2.add(getTime);
                                    addTime2.set(0, getTime);
                                    dose2.setText(timeconversion2);
                                    addhour2.add(hour);
                                    addminute2.add(Minutes);
                                    addhour2.set(0, hour);
                                    addminute2.set(0, Minutes);

                                }
                            }, currentHour, currentMinute, false);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
                else
                {
                    Toast.makeText(DetailedMedicineRemainder.this, "Please enter Name and dose", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Time picker for slot 3. It fills any missing lower doseid indices before setting index
        // 2.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName=String.valueOf(getName.getText()).trim();
                String mDose=String.valueOf(getDose.getText()).trim();
                if (!mName.isEmpty() && !mDose.isEmpty()) {
                    final Calendar cal = Calendar.getInstance();
                    int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = cal.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DetailedMedicineRemainder.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minutes) {

                                    int realMinutes;
                                    int realHour = hour;
                                    String date = "PM";
                                    realMinutes = minutes;

                                    if (realHour > 12) {
                                        realHour -= 12;
                                    } else if (realHour == 0) {
                                        realHour += 12;
                                        date = "AM";
                                    } else if (realHour == 12) {
                                        date = "PM";
                                    } else {
                                        date = "AM";
                                    }

                                    String timeconversion3 = realHour + ":" + ((minutes < 10) ? ("0" + minutes) : String.valueOf(minutes)) + " " + date;
                                    // Fills doseid indices 0 and 1 when their slots were skipped,
                                    // so set(2, "3") has an index to write. Starting from an empty
                                    // list, this gives ["1", "2", "3"].
                                    if(t1c==null){
                                        doseid.add("1");
                                        doseid.set(0, "1");
                                    }
                                    if(t2c==null){
                                        doseid.add("2");
                                        doseid.set(1, "2");
                                    }
                                    doseid.add("3");
                                    doseid.set(2, "3");

                                    t3c = "t3c";

                                    // Slot 3 becomes the latest pick, which the edit branches use
                                    // to choose addhour3 and addTime3.
                                    t1 = "3";
                                    timestatus="timechanged";
                                    tc = "change";
                                    tsc="swift";
                                    timeedit="changed";
                                    getTime = timeconversion3;
                                    addTime3.add(getTime);
                                    addTime3.set(0, getTime);
                                    dose3.setText(timeconversion3);
                                    addhour3.add(hour);
                                    addminute3.add(minutes);
                                    addhour3.set(0, hour);
                                    addminute3.set(0, minutes);

                                }
                            }, currentHour, currentMinute, false);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
            }
                else
                {
                    Toast.makeText(DetailedMedicineRemainder.this, "Please enter Name and dose", Toast.LENGTH_SHORT).show();
                }}
        });
        // Time picker for slot 4. It follows the same pattern and makes sure doseid indices 0 to 2
        // exist before setting index 3.
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mName=String.valueOf(getName.getText()).trim();
                String mDose=String.valueOf(getDose.getText()).trim();
                if (!mName.isEmpty() && !mDose.isEmpty()) {
                    final Calendar cal = Calendar.getInstance();
                    int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = cal.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DetailedMedicineRemainder.this,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minutes) {

                                    int realMinutes;
                                    int realHour = hour;
                                    String date = "PM";
                                    realMinutes = minutes;

                                    if (realHour > 12) {
                                        realHour -= 12;
                                    } else if (realHour == 0) {
                                        realHour += 12;
                                        date = "AM";
                                    } else if (realHour == 12) {
                                        date = "PM";
                                    } else {
                                        date = "AM";
                                    }

                                    String timeconversion4 = realHour + ":" + ((minutes < 10) ? ("0" + minutes) : String.valueOf(minutes)) + " " + date;
                                    // Each missing lower slot adds its id first. With none picked,
                                    // the list grows to ["1", "2", "3", "4"] and set(3, "4")
                                    // succeeds.
                                    if(t1c==null){
                                        doseid.add("1");
                                        doseid.set(0, "1");
                                    }
                                    if(t2c==null){
                                        doseid.add("2");
                                        doseid.set(1, "2");
                                    }
                                    if(t3c==null){
                                        doseid.add("3");
                                        doseid.set(2, "3");
                                    }
                                    doseid.add("4");
                                    doseid.set(3, "4");

                                    t4c = "t4c";

                                    // Slot 4 becomes the latest pick for the edit branches.
                                    t1 = "4";
                                    timestatus="timechanged";
                                    tc = "change";
                                    tsc="swift";
                                    timeedit="changed";
                                    getTime = timeconversion4;
                                    addTime4.add(getTime);
                                    addTime4.set(0, getTime);
                                    dose4.setText(timeconversion4);
                                    addhour4.add(hour);
                                    addminute4.add(minutes);
                                    addhour4.set(0, hour);
                                    addminute4.set(0, minutes);
                                }
                            }, currentHour, currentMinute, false);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
            }
                else
                {
                    Toast.makeText(DetailedMedicineRemainder.this, "Please enter Name and dose", Toast.LENGTH_SHORT).show();
                }}
        });


    }


    /**
     * Saves the form and schedules reminders. In edit mode it updates the single stored row under
     * getid and chooses one of five cases: both time and date changed; only the time changed; only
     * the date changed; only the day count changed; or nothing schedule-related changed, in which
     * case the row is rewritten without rescheduling. Every rescheduling case first cancels the
     * old notification keyed by getid. In create mode it inserts one row per daily dose and
     * schedules each row under its own id.
     */
    private void executeCode(String name, String diagnosis, String noofdays, final String dose) {
        if (getType.equals("edit")) {

            // Both the time and the date were picked during this visit. The start is rebuilt from
            // the picked date and the latest time slot.
            if(tc!=null && tc.equals("change") && dc!=null && dc.equals("change")) {
                    // Runs while no time picker has set timeedit. It parses the stored time text
                    // into ehour and eminute and seeds the stored dose slot's lists, so their
                    // get(0) calls have a value.
                    if (timeedit!=null && timeedit.equals("dormant")){



                        // The "hh:mm aa" pattern with Locale.US reads texts such as "6:05 PM" back
                        // as HOUR_OF_DAY 18 and MINUTE 5.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.US);

                        String timeInString = gettime;
                        Date date = null;
                        try {
                            Calendar c = Calendar.getInstance();
                            date = simpleDateFormat.parse(timeInString);
                            c.setTime(date);
                            ehour = c.get(Calendar.HOUR_OF_DAY);
                            eminute = c.get(Calendar.MINUTE);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (getdoseid.equals("1")) {
                            addTime.add(gettime);
                            addTime.set(0, gettime);
                            addhour1.add(ehour);
                            addhour1.set(0, ehour);
                            addminute1.add(eminute);
                            addminute1.set(0, eminute);
                        }
                        if (getdoseid.equals("2")) {
                            addTime2.add(gettime);
                            addTime2.set(0, gettime);
                            addhour2.add(ehour);
                            addhour2.set(0, ehour);
                            addminute2.add(eminute);
                            addminute2.set(0, eminute);
                        }
                        if (getdoseid.equals("3")) {
                            addTime3.add(gettime);
                            addTime3.set(0, gettime);
                            addhour3.add(ehour);
                            addhour3.set(0, ehour);
                            addminute3.add(eminute);
                            addminute3.set(0, eminute);
                        }
                        if (getdoseid.equals("4")) {
                            addTime4.add(gettime);
                            addTime4.set(0, gettime);
                            addhour4.add(ehour);
                            addhour4.set(0, ehour);
                            addminute4.add(eminute);
                            addminute4.set(0, eminute);
                        }
                    }






                    // t1 names the slot of the most recent time pick, and that slot's hour and
                    // minute, together with the picked date, become the new start.
                    if(t1!=null && t1.equals("1")) {

                        // Removes the notification scheduled under this row's key before a new one
                        // is built with the same key.
                        NotifyMe.cancel(cont, String.valueOf(getid));
                        //for start end reminder
                        final int day = addDay.get(0);
                        // The month from addMonth is already 0-based, so it goes into
                        // Calendar.MONTH without adjustment.
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour1.get(0);
                        final int minute = addminute1.get(0);
                        // Day-level format. tdt and edt are stored as dd-MM-yyyy text, and the
                        // time part is lost in them.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        // tdt is the new start date text. The same Calendar c later serves as the
                        // notification time.
                        tdt = simpleDateFormat.format(c.getTime());
                        try {
                            starDate = simpleDateFormat.parse(tdt);
                            // Moves c forward by the day count. For example, day 28 of a 30-day
                            // month plus "5" lands on day 3 of the next month, and edt holds that
                            // date.
                            c.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat.format(c.getTime());
                            endDate = simpleDateFormat.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Passes the latest slot-1 time text together with the new tdt and edt.
                        // The reminder text and start arguments are passed as empty strings on
                        // this path.
                        final long id = sqLiteHandler.updateNote(getid,name, diagnosis, noofdays, dose, addTime.get(0), "", getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,"",tdt,edt);
                        // back to the start date for the first notification
                        c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        // Daily reminders repeat once per day for noofdays occurrences. For
                        // example, "5" gives "FREQ=DAILY;COUNT=5". Weekly ones get "FREQ=WEEKLY"
                        // with no count, which in iCalendar recurrence terms sets no end.
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose)
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            // In edit mode dose has no suffix, so weekly content reads, for
                            // example, "Aspirin at 2No.s", while daily content reads "Aspirin at
                            // 2".
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose + "No.s")
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }

                        final SampleModel n = sqLiteHandler.getNote(id);
                        mAdapter.notifyItemChanged(position+1);
                        mAdapter.notifyItemChanged(position+1);
                        // Returns to the reminder list and closes this screen. The list screen is
                        // started again rather than resumed.
                        Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                        startActivity(act6);
                        finish();
                    }

                    else if(t1!=null && t1.equals("2")) {

                        // Same rebuild as for slot 1, using slot 2's hour and minute and addTime2
                        // for the stored time text.
                        NotifyMe.cancel(cont, String.valueOf(getid));
                        //for start end reminder
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour2.get(0);
                        final int minute = addminute2.get(0);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat.format(c.getTime());
                        try {
                            starDate = simpleDateFormat.parse(tdt);
                            c.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat.format(c.getTime());
                            endDate = simpleDateFormat.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The end date is already computed, and c is stepped back by the same
                        // count below so the first notification fires at the start.
                        final long id = sqLiteHandler.updateNote(getid,name, diagnosis, noofdays, dose, addTime2.get(0), "", getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,"",tdt,edt);
                        c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose)
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose + "No.s")
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }

                        final SampleModel n = sqLiteHandler.getNote(id);
                        mAdapter.notifyItemChanged(position+1);
                        mAdapter.notifyItemChanged(position+1);
                        Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                        startActivity(act6);
                        finish();

                    }
                    else if(t1!=null && t1.equals("3")) {

                        // Slot 3 was picked last, so its hour and minute together with the picked
                        // date form the new start.
                        NotifyMe.cancel(cont, String.valueOf(getid));
                        //for start end reminder
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour3.get(0);
                        final int minute = addminute3.get(0);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat.format(c.getTime());
                        try {
                            starDate = simpleDateFormat.parse(tdt);
                            c.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat.format(c.getTime());
                            endDate = simpleDateFormat.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Stores addTime3.get(0) as the row's time text.
                        final long id = sqLiteHandler.updateNote(getid,name, diagnosis, noofdays, dose, addTime3.get(0), "", getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,"",tdt,edt);
                        c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose + "No.s")
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }

                        final SampleModel n = sqLiteHandler.getNote(id);
                        mAdapter.notifyItemChanged(position+1);
                        mAdapter.notifyItemChanged(position+1);
                        Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                        startActivity(act6);
                        finish();

                    }
                    else if(t1!=null && t1.equals("4")) {

                        // Slot 4 branch. It reads addhour4 and addminute4 with the picked date,
                        // and nothing is saved here if slot 4 was never picked.
                        NotifyMe.cancel(cont, String.valueOf(getid));
                        //for start end reminder
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour4.get(0);
                        final int minute = addminute4.get(0);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat.format(c.getTime());
                        try {
                            starDate = simpleDateFormat.parse(tdt);
                            c.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat.format(c.getTime());
                            endDate = simpleDateFormat.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Saves with addTime4.get(0), which is the text shown in dose4.
                        final long id = sqLiteHandler.updateNote(getid,name, diagnosis, noofdays, dose, addTime4.get(0), "", getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,"",tdt,edt);
                        c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose)
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose + "No.s")
                                    .time(c)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(getid))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);
                        mAdapter.notifyItemChanged(position+1);
                        mAdapter.notifyItemChanged(position+1);
                        Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                        startActivity(act6);
                        finish();

                    }

                }else {
                    // Only the time changed (dateStatus is still null). The stored end date gives
                    // the day, and subtracting the current day count gives the notification start,
                    // while the saved est and eedt stay the same.
                    if (timestatus!=null && timestatus.equals("timechanged") && dateStatus ==null) {
                        if (t1 != null && t1.equals("1")) {

                            NotifyMe.cancel(cont, String.valueOf(getid));
                            // The 24-hour pick for slot 1 replaces the stored time of day.
                            final int hour = addhour1.get(0);
                            final int minute = addminute1.get(0);

                            Calendar c = Calendar.getInstance();
                            // the stored end date (dd-MM-yyyy) at the new time; the days taken off below give the start date
                            c.set(Calendar.YEAR, Integer.parseInt(eedt.split("-")[2]));
                            c.set(Calendar.MONTH, Integer.parseInt(eedt.split("-")[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(eedt.split("-")[0]));
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);

                            // Keeps est and eedt as stored and changes only the time text and the
                            // other form fields. This slot passes empty strings for the reminder
                            // text and start.
                            final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, addTime.get(0), "", getdoseid, seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", est, eedt);


                            final SampleModel n = sqLiteHandler.getNote(id);
                            mAdapter.notifyItemChanged(position + 1);
                            mAdapter.notifyItemChanged(position + 1);
                            // For example, a stored end of day 10 with noofdays "5" puts the first
                            // notification on day 5 at the new time.
                            c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                            if (seekbarValue.equals("1day")) {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose)
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                        .build();
                            } else {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose + "No.s")
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=WEEKLY")
                                        .build();
                            }
                            Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                            startActivity(act6);
                            finish();

                        } else if (t1 != null && t1.equals("2")) {

                            // Time-only change for slot 2. It cancels the old notification and
                            // rebuilds it from the stored end date.
                            NotifyMe.cancel(cont, String.valueOf(getid));
                            final int hour = addhour2.get(0);
                            final int minute = addminute2.get(0);

                            Calendar c = Calendar.getInstance();
                            // the stored end date (dd-MM-yyyy) at the new time; the days taken off below give the start date
                            c.set(Calendar.YEAR, Integer.parseInt(eedt.split("-")[2]));
                            c.set(Calendar.MONTH, Integer.parseInt(eedt.split("-")[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(eedt.split("-")[0]));
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);

                            // Unlike the slot-1 branch, this one passes the stored reminder text
                            // and start through to updateNote.
                            final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, addTime2.get(0), remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,start,est,eedt);


                            final SampleModel n = sqLiteHandler.getNote(id);
                            mAdapter.notifyItemChanged(position + 1);
                            mAdapter.notifyItemChanged(position + 1);
                            c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                            if (seekbarValue.equals("1day")) {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose)
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                        .build();
                            } else {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose + "No.s")
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=WEEKLY")
                                        .build();
                            }
                            Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                            startActivity(act6);
                            finish();
                        }
                        else if (t1 != null && t1.equals("3")) {

                            // Time-only change for slot 3, following the same end-date-minus-days
                            // scheme.
                            NotifyMe.cancel(cont, String.valueOf(getid));
                            final int hour = addhour3.get(0);
                            final int minute = addminute3.get(0);

                            Calendar c = Calendar.getInstance();
                            // the stored end date (dd-MM-yyyy) at the new time; the days taken off below give the start date
                            c.set(Calendar.YEAR, Integer.parseInt(eedt.split("-")[2]));
                            c.set(Calendar.MONTH, Integer.parseInt(eedt.split("-")[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(eedt.split("-")[0]));
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);


                            // Keeps the stored start and end text and saves slot 3's new time
                            // text.
                            final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, addTime3.get(0), remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,start,est,eedt);


                            final SampleModel n = sqLiteHandler.getNote(id);
                            mAdapter.notifyItemChanged(position + 1);
                            mAdapter.notifyItemChanged(position + 1);
                            c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                            if (seekbarValue.equals("1day")) {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose)
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                        .build();
                            } else {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose + "No.s")
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=WEEKLY")
                                        .build();
                            }
                            Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                            startActivity(act6);
                            finish();
                        }
                        else if (t1 != null && t1.equals("4")) {

                            // Time-only change for slot 4.
                            NotifyMe.cancel(cont, String.valueOf(getid));
                            final int hour = addhour4.get(0);
                            final int minute = addminute4.get(0);

                            Calendar c = Calendar.getInstance();
                            // the stored end date (dd-MM-yyyy) at the new time; the days taken off below give the start date
                            c.set(Calendar.YEAR, Integer.parseInt(eedt.split("-")[2]));
                            c.set(Calendar.MONTH, Integer.parseInt(eedt.split("-")[1]) - 1);
                            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(eedt.split("-")[0]));
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);

                            // Keeps est and eedt as stored and saves slot 4's latest time text.
                            final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, addTime4.get(0), remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,start,est,eedt);


                            final SampleModel n = sqLiteHandler.getNote(id);
                            mAdapter.notifyItemChanged(position + 1);
                            mAdapter.notifyItemChanged(position + 1);
                            c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                            if (seekbarValue.equals("1day")) {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose)
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                        .build();
                            } else {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose + "No.s")
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=WEEKLY")
                                        .build();
                            }
                            Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                            startActivity(act6);
                            finish();
                        }

                    }
                    else {
                        // Only the date changed. The stored time text gives the hour and minute,
                        // and the picked date gives the new start.
                        if (dateStatus != null && dateStatus.equals("change")) {

                            NotifyMe.cancel(cont, String.valueOf(getid));
                            //for start end reminder
                            final int day = addDay.get(0);
                            final int month = addMonth.get(0);
                            final int year = addYear.get(0);
                            // Recovers the stored time of day from gettime. For example, "6:05 PM"
                            // gives ehour 18 and eminute 5. If parsing fails, ehour and eminute
                            // keep their previous values.
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm aa", Locale.US);
                            String timeInString2 = gettime;
                            Date date2 = null;
                            try {
                                Calendar c = Calendar.getInstance();
                                date2 = simpleDateFormat2.parse(timeInString2);
                                c.setTime(date2);
                                ehour = c.get(Calendar.HOUR_OF_DAY);
                                eminute = c.get(Calendar.MINUTE);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            final int hour = ehour;
                            final int minute = eminute;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Calendar c = Calendar.getInstance();
                            // The picked date (0-based month) at the stored time of day becomes
                            // the start, and the day count gives the end.
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, month);
                            c.set(Calendar.DAY_OF_MONTH, day);
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            tdt = simpleDateFormat.format(c.getTime());
                            try {
                                starDate = simpleDateFormat.parse(tdt);
                                c.add(Calendar.DATE, Integer.parseInt(noofdays));
                                edt = simpleDateFormat.format(c.getTime());
                                endDate = simpleDateFormat.parse(edt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Stores the unchanged time text with the newly computed tdt and edt.
                            final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, gettime, remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition),member,progressvalue,start,tdt,edt);

                            final SampleModel n = sqLiteHandler.getNote(id);
                            mAdapter.notifyItemChanged(position+1);
                            mAdapter.notifyItemChanged(position+1);
                            c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                            if (seekbarValue.equals("1day")) {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose)
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                        .build();
                            } else {
                                new NotifyMe.Builder(cont)
                                        .title("Medicine Reminder")

                                        .content(name + " at " + dose + "No.s")
                                        .time(c)
                                        .small_icon(R.drawable.qlmlogo)
                                        .key(String.valueOf(getid))
                                        .addAction(new Intent(), "Dismiss", true, false)
                                        .rrule("FREQ=WEEKLY")
                                        .build();
                            }
                            Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                            startActivity(act6);
                            finish();
                        } else {
                            // Neither time nor date changed, but the day count differs from the
                            // loaded amount. The start stays at the stored est and the end is
                            // recomputed from it.
                            if (!noofdays.equals(getamount)) {

                                NotifyMe.cancel(cont, String.valueOf(getid));
                                // stored start date is dd-MM-yyyy
                                String st = est;
                                // Splits dd-MM-yyyy into day, month and year. Here the month is
                                // 1-based, unlike the picker's value.
                                String parts[] = st.split("-");
                                final int day = (Integer.parseInt(parts[0]));
                                final int month = (Integer.parseInt(parts[1]));
                                final int year = (Integer.parseInt(parts[2]));
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm aa", Locale.US);
                                String timeInString2 = gettime;
                                Date date2 = null;
                                try {
                                    Calendar c = Calendar.getInstance();
                                    date2 = simpleDateFormat2.parse(timeInString2);
                                    c.setTime(date2);
                                    ehour = c.get(Calendar.HOUR_OF_DAY);
                                    eminute = c.get(Calendar.MINUTE);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Uses the stored time's hour and minute, parsed just above.
                                final int hour = ehour;
                                final int minute = eminute;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                // Subtracts 1 because the stored month text is 1-based and
                                // Calendar.MONTH is 0-based. For example, "03" becomes 2.
                                c.set(Calendar.MONTH, month - 1);
                                c.set(Calendar.DAY_OF_MONTH, day);
                                c.set(Calendar.HOUR_OF_DAY, hour);
                                c.set(Calendar.MINUTE, minute);
                                tdt = simpleDateFormat.format(c.getTime());
                                try {
                                    starDate = simpleDateFormat.parse(tdt);
                                    c.add(Calendar.DATE, Integer.parseInt(noofdays));
                                    edt = simpleDateFormat.format(c.getTime());
                                    endDate = simpleDateFormat.parse(edt);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // Saves the recomputed tdt and edt. tdt equals est again, and edt
                                // moves by the new count.
                                final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, gettime, remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition), member, progressvalue, start, tdt, edt);

                                final SampleModel n = sqLiteHandler.getNote(id);
                                mAdapter.notifyItemChanged(position+1);
                                mAdapter.notifyItemChanged(position+1);
                                c.add(Calendar.DATE, -Integer.parseInt(noofdays));
                                if (seekbarValue.equals("1day")) {
                                    new NotifyMe.Builder(cont)
                                            .title("Medicine Reminder")

                                            .content(name + " at " + dose)
                                            .time(c)
                                            .small_icon(R.drawable.qlmlogo)
                                            .key(String.valueOf(getid))
                                            .addAction(new Intent(), "Dismiss", true, false)
                                            .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                            .build();
                                } else {
                                    new NotifyMe.Builder(cont)
                                            .title("Medicine Reminder")

                                            .content(name + " at " + dose + "No.s")
                                            .time(c)
                                            .small_icon(R.drawable.qlmlogo)
                                            .key(String.valueOf(getid))
                                            .addAction(new Intent(), "Dismiss", true, false)
                                            .rrule("FREQ=WEEKLY")
                                            .build();
                                }
                                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                                startActivity(act6);
                                finish();

                            }

                            else {

                                // No time, date or day-count change. The row is rewritten with the
                                // stored dates and time, and the existing notification is left in
                                // place.
                                final long id = sqLiteHandler.updateNote(getid, name, diagnosis, noofdays, dose, gettime, remainder.get(0), getdoseid, seekbarValue, String.valueOf(selectionPosition), member, progressvalue,start,est,eedt);

                                final SampleModel n = sqLiteHandler.getNote(id);
                                mAdapter.notifyItemChanged(position + 1);
                                mAdapter.notifyItemChanged(position + 1);
                                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                                startActivity(act6);
                                finish();
                            }
                        }
                    }
                }

        }
        else {
            // the chosen frequency decides the doses saved and their dose id, whichever time was picked last
            t1 = checkremainderspinner;
            // Appending the frequency makes it the last element of doseid, and every insert below
            // reads that element, so each row gets the frequency as its dose id.
            doseid.add(checkremainderspinner);
            // One daily dose gives one row, built from the picked date and slot 1's time.
            if (t1 != null && t1.equals("1")) {
                //for start end reminder
                final int day = addDay.get(0);
                final int month = addMonth.get(0);
                final int year = addYear.get(0);
                final int hour = addhour1.get(0);
                final int minute = addminute1.get(0);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                Calendar c2 = Calendar.getInstance();
                c2.set(Calendar.YEAR, year);
                c2.set(Calendar.MONTH, month);
                c2.set(Calendar.DAY_OF_MONTH, day);
                c2.set(Calendar.HOUR_OF_DAY, hour);
                c2.set(Calendar.MINUTE, minute);
                tdt = simpleDateFormat2.format(c2.getTime());
                try {
                    starDate = simpleDateFormat2.parse(tdt);
                    c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                    edt = simpleDateFormat2.format(c2.getTime());
                    endDate = simpleDateFormat2.parse(edt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Inserts the row with slot 1's time text. The returned id then loads the row and
                // keys its notification.
                final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                final SampleModel n = sqLiteHandler.getNote(id);

                // Adds the loaded row to the front of the shared list that both adapters wrap.
                notesList.add(0, n);
                mAdapter.notifyDataSetChanged();
                tAdapter.notifyDataSetChanged();
                c2.add(Calendar.DATE, -Integer.parseInt(noofdays));

                // Each new row gets its own notification keyed by its insert id. This lets an edit
                // of that row cancel it by the same key.
                if (seekbarValue.equals("1day")) {
                    new NotifyMe.Builder(cont)
                            .title("Medicine Reminder")
                            .content(name + " at " + dose)
                            .time(c2)
                            .small_icon(R.drawable.qlmlogo)
                            .key(String.valueOf(id))
                            .addAction(new Intent(), "Dismiss", true, false)
                            .rrule("FREQ=DAILY;COUNT=" + noofdays)
                            .build();
                } else {
                    new NotifyMe.Builder(cont)
                            .title("Medicine Reminder")
                            .content(name + " at " + dose)
                            .time(c2)
                            .small_icon(R.drawable.qlmlogo)
                            .key(String.valueOf(id))
                            .addAction(new Intent(), "Dismiss", true, false)
                            .rrule("FREQ=WEEKLY")
                            .build();
                }


                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                startActivity(act6);
                finish();

            } else if (t1 != null && t1.equals("2")) {
                //for start end reminder
                final int b = 2;
                for (int i = 0; i < b; i++) {

                    // The first pass uses slot 1's time and the second pass uses slot 2's, with
                    // the same date and day count.
                    if (i == 0) {
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour1.get(0);
                        final int minute = addminute1.get(0);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                    } else {
                        // Second dose. The hour and minute come from slot 2, so slot 2 must have
                        // been picked.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour2.get(0);
                        final int minute = addminute2.get(0);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // The second row stores addTime2.get(0) and gets its own id and
                        // notification key.
                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime2.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                    }
                }

                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                startActivity(act6);
                finish();
            } else if (t1 != null && t1.equals("3")) {

                // Three doses give three rows and three notifications, one per slot.
                final int b = 3;
                for (int i = 0; i < b; i++) {

                    // First of three: the picked date with slot 1's time.
                    if (i == 0) {
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour1.get(0);
                        final int minute = addminute1.get(0);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);

                        // In this branch the notification is built before the row is loaded into
                        // notesList. The order does not affect the schedule, because both use the
                        // same id.
                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")
                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                    } else if (i == 1) {
                        // Second of three, using slot 2's hour and minute.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour2.get(0);
                        final int minute = addminute2.get(0);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime2.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);
                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();

                    } else {
                        // Third of three, using slot 3's hour and minute.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour3.get(0);
                        final int minute = addminute3.get(0);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime3.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                    }
                }

                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                startActivity(act6);
                finish();


            } else if (t1 != null && t1.equals("4")) {
                // Four doses give four rows, with i from 0 to 3 mapping to slots 1 to 4.
                final int b = 4;
                for (int i = 0; i < b; i++) {

                    if (i == 0) {
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour1.get(0);
                        final int minute = addminute1.get(0);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // First of four. It stores slot 1's time text and keys the notification by
                        // the new id.
                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                    } else if (i == 1) {
                        // Second of four. Here the row is loaded and listed before its
                        // notification is scheduled.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour2.get(0);
                        final int minute = addminute2.get(0);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime2.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                    } else if (i == 2) {
                        // Third of four, using slot 3's time.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour3.get(0);
                        final int minute = addminute3.get(0);

                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime3.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                    } else {
                        // Fourth of four, reading addhour4 and addminute4.
                        final int day = addDay.get(0);
                        final int month = addMonth.get(0);
                        final int year = addYear.get(0);
                        final int hour = addhour4.get(0);
                        final int minute = addminute4.get(0);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        c2.set(Calendar.MONTH, month);
                        c2.set(Calendar.DAY_OF_MONTH, day);
                        c2.set(Calendar.HOUR_OF_DAY, hour);
                        c2.set(Calendar.MINUTE, minute);
                        tdt = simpleDateFormat2.format(c2.getTime());
                        try {
                            starDate = simpleDateFormat2.parse(tdt);
                            c2.add(Calendar.DATE, Integer.parseInt(noofdays));
                            edt = simpleDateFormat2.format(c2.getTime());
                            endDate = simpleDateFormat2.parse(edt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        final long id = sqLiteHandler.insertNote(name, diagnosis, noofdays, dose, addTime4.get(0), "", doseid.get(doseid.size() - 1), seekbarValue, String.valueOf(selectionPosition), member, progressvalue, "", tdt, edt);


                        c2.add(Calendar.DATE, -Integer.parseInt(noofdays));
                        if (seekbarValue.equals("1day")) {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=DAILY;COUNT=" + noofdays)
                                    .build();
                        } else {
                            new NotifyMe.Builder(cont)
                                    .title("Medicine Reminder")

                                    .content(name + " at " + dose)
                                    .time(c2)
                                    .small_icon(R.drawable.qlmlogo)
                                    .key(String.valueOf(id))
                                    .addAction(new Intent(), "Dismiss", true, false)
                                    .rrule("FREQ=WEEKLY")
                                    .build();
                        }
                        final SampleModel n = sqLiteHandler.getNote(id);

                        notesList.add(0, n);
                        mAdapter.notifyDataSetChanged();
                        tAdapter.notifyDataSetChanged();
                    }
                }

                // All four rows are saved and scheduled, so the screen returns to the reminder
                // list.
                Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
                startActivity(act6);
                finish();
            }
        }
    }


    /**
     * Tells whether a "d MMM yyyy" date is today or later. Both the input and today are parsed
     * through the same pattern, so the time of day is dropped and picking today compares as equal,
     * giving true.
     */
    public Boolean checkDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String today = sdf.format(new Date());
        try {
            Date sdfobj = sdf.parse(selectedDate);
            Date current = sdf.parse(today);

            // After parsing, a later date gives true, an earlier one gives false, and the same day
            // gives true.
            if (sdfobj.compareTo(current) > 0) {
                checks = true;
            } else if (sdfobj.compareTo(current) < 0) {
                checks = false;
            } else if (sdfobj.compareTo(current) == 0) {
                checks = true;
            }


        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Returns the shared field. Because a parse failure skips every branch, the previous
        // result, or null, is returned in that case.
        return checks;
    }





    /**
     * Returns true when storage and both calendar permissions are already granted on API 23+.
     * Otherwise it starts a runtime request with code 1 and returns false, and the request's
     * result arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(DetailedMedicineRemainder.this, new String[]
                        {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,Manifest.permission.CAMERA}, 1);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }
    /**
     * Back behaves like the back arrow: it starts the list screen and finishes this one after the
     * default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent act6 = new Intent(DetailedMedicineRemainder.this, MedicationRemainder.class);
        startActivity(act6);
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {

        if (requestCode == 0) {
            if (grantResults.length > 0
                    && permissions.length == grantResults.length) {
                for (int i = 0; i < permissions.length; i++) {

                }
            }

        }

    }
}
