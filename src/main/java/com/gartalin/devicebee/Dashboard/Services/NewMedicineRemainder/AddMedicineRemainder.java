/*
 * Collects a medicine reminder for the policy holder or one of the dependants, checks the form,
 * stores the record through DBManager and schedules local NotifyMe notifications for the dose
 * times that are still ahead. onCreate reads the member list from a JSON object kept in the
 * store_details preferences, builds the three spinners and wires the date picker, the four time
 * pickers and the save button. The pickers and spinner listeners write the chosen date, dose
 * times, member ids, routine and frequency into fields and text views, and invokeInsertDB reads
 * all of them back when the form passes validation. invokeInsertDB picks one of four branches from
 * how many dose rows are visible, inserts the record, opens the reminder list and then expands
 * each dose over the entered days or weeks. adddate, addweek and checktime do the date arithmetic
 * on yyyy-MM-dd HH:mm:ss strings.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding one medicine reminder; it implements View.OnClickListener so that findViewById
 * can register the activity itself, and its onClick only reacts to the start date view. Most state
 * lives in package-private fields that the listeners set and invokeInsertDB consumes, so a field
 * is only meaningful after the matching picker or spinner has fired.
 */
public class AddMedicineRemainder extends AppCompatActivity implements View.OnClickListener {
    TextInputEditText medicineName, diagnosis, units;
    TextInputEditText textnoofdays, textnoofweeks;
    TextView startDate;
    /**
     * Instance field with the same name as the local Date variables used for dose 2 in
     * invokeInsertDB and in checkDate; those locals shadow it, so none of those code paths writes
     * to it.
     */
    Date date2;
    Spinner spinner, spinner1, spinner2;
    /**
     * getCheck receives the result of checkDate in the date picker callback, and check is the
     * field checkDate writes before returning it; check starts as null and stays null if checkDate
     * fails to parse.
     */
    Boolean getCheck, check;
    ImageView backArrow, goTo;
    /**
     * Shared form state: passID and getName hold the chosen member's transaction id and name,
     * getRoutine and getFrequency the spinner texts, new_dose1 to new_dose4 the dose times as
     * HH:mm:ss, and keyValue1 the notification key; invokeInsertDB reads all of these at save
     * time. The fields survive between saves, so a value set by one save is still there for the
     * next.
     */
    String polLobCode, selectedValue, empName, subEmpName, getempTransId, getempPolTransId, getempPolTranSrNo, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo, passID, getName, getRoutine, getFrequency, keyValue1, keyValue2, keyValue3, keyValue4, new_dose1, new_dose2, new_dose3, new_dose4, getResult1, status, getDate, startFormat, Blang;
    ImageView img1, img2, img3, img4;
    /**
     * Items for the routine and frequency spinners; index 0 of each is a placeholder taken from
     * string resources, and the other literal texts must stay equal to the strings the listeners
     * and validation compare against.
     */
    String[] spinner_two_items, spinner_three_items;
    /**
     * Row containers; linear1 to linear4 hold the four dose rows, and their visibility is the only
     * record of how many doses a day were chosen, because invokeInsertDB branches on it. The other
     * layouts get a red background when their field fails validation.
     */
    LinearLayout linear1, linear2, linear3, linear4, remindMeLayout, memberLayout, diagnosisLayout, UnitsLayout, startDatelayout, noofweekslayout, noofdayslayout, medicineNameLayout, medicineRoutineLayout;
    TextView textMember, textMedicineRoutine, textRemindMe, textStartDate, dose1, dose2, dose3, dose4;
    /**
     * Calendar created with the activity and reused by every save: invokeInsertDB overwrites year,
     * month, day, hour and minute before formatting keyValue1, while seconds and milliseconds keep
     * the values from creation.
     */
    Calendar now = Calendar.getInstance();
    /**
     * Today's date, captured each time the start date is tapped and passed to the DatePickerDialog
     * as its initial selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * yr, mth and day hold the picked start date with mth zero-based as Calendar expects; dh1 to
     * dh4 and dm1 to dm4 hold each dose's 24-hour hour and minute from the time pickers, and only
     * dh1 and dm1 are read back, when building keyValue1.
     */
    int yr, mth, day, dh1, dh2, dh3, dh4, dm1, dm2, dm3, dm4;
    Button submit, reminderAdd;
    /**
     * Opened in both findViewById and onCreate; invokeInsertDB calls insert on whichever instance
     * was assigned last.
     */
    private DBManager dbManager;
    JSONObject obj;
    /**
     * Read into the local remind in invokeInsertDB; nothing in this class assigns it, so it holds
     * the int default 0.
     */
    int i;
    ArrayAdapter<String> adapter2;
    /**
     * Progress dialog that checkLoad1 creates and shows.
     */
    ProgressDialog progress;

    /**
     * Four lists filled in step from the member JSON; subEmpNameArray carries the extra
     * placeholder at index 0, so the name at index n belongs to the ids at index n - 1 in the
     * other three lists.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();

    List<Calendar> calendarList = new ArrayList<>();
    /**
     * Short English month names indexed by the zero-based month from DatePickerDialog; the start
     * date text is built with them and later parsed with a Locale.US dd MMM yyyy pattern, so the
     * spellings must match that locale's short months.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Picked start date at midnight; the time pickers clone it, and it is replaced each time a
     * valid date is chosen.
     */
    private Calendar date_pick = Calendar.getInstance();

    /**
     * Builds the form. Reads the stored member data, fills the three spinners with adapters whose
     * placeholder row cannot be picked, preselects the policy holder, and installs every listener;
     * the save listener runs the validation chain and calls invokeInsertDB only when every check
     * passes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine_remainder);
        // Preferences are read through the MAS context rather than this activity; the
        // policy_status value decides which stored JSON object supplies the members.
        SharedPreferences storeDetails = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status = storeDetails.getString("policy_status", null);

        // Built here rather than as field initialisers because getResources is only usable once
        // the activity has been created.
        spinner_two_items = new String[]{getResources().getString(R.string.medicine_routine), "Daily", "Weekly"};
        spinner_three_items = new String[]{getResources().getString(R.string.remind_me_star), "1 time a day", "2 times a day", "3 times a day", "4 times a day"};


        // Any status other than exactly Active, with that case, takes the in_active_object path
        // below.
        if (status.equals("Active")) {
            String activeDetails = storeDetails.getString("active_object", null);
            try {
                obj = new JSONObject(activeDetails);
                // Placeholder is added first so spinner position 0 is the prompt and positions 1
                // and up map to members.
                subEmpNameArray.add("Select Member");
                // All four getString calls run before any list add, so a JSONException here leaves
                // the three id lists empty rather than out of step with each other.
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                // Read after the policy holder has been added, so a missing policy object leaves
                // the holder in the lists but skips every dependant.
                polLobCode = obj.getJSONObject("policy").getString("polLobCode");

                JSONArray activedependants = obj.getJSONArray("dependants");
                // Each dependant contributes one entry to each of the four lists; because all four
                // reads precede the adds, a dependant with a missing key adds nothing and the
                // exception ends the loop, keeping the lists aligned.
                for (int j = 0; j < activedependants.length(); j++) {
                    JSONObject emp = activedependants.getJSONObject(j);
                    subEmpName = emp.getString("empName");
                    subEmpTransId = emp.getString("empTransId");
                    subEmpPolTransId = emp.getString("empPolTransId");
                    subEmpPolTranSrNo = emp.getString("empPolTranSrNo");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Same JSON layout as the active object: empName, empTransId, empPolTransId,
            // empPolTranSrNo, a policy object with polLobCode and a dependants array.
            String linkDetails = storeDetails.getString("in_active_object", null);

            try {
                obj = new JSONObject(linkDetails);
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                polLobCode = obj.getJSONObject("policy").getString("polLobCode");

                JSONArray inactivedependants = obj.getJSONArray("dependants");
                // Same alignment rule as the active branch: each dependant either adds to all four
                // lists or to none.
                for (int k = 0; k < inactivedependants.length(); k++) {
                    JSONObject emp = inactivedependants.getJSONObject(k);
                    subEmpName = emp.getString("empName");
                    subEmpTransId = emp.getString("empTransId");
                    subEmpPolTransId = emp.getString("empPolTransId");
                    subEmpPolTranSrNo = emp.getString("empPolTranSrNo");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Must run before any adapter or listener below, since it assigns spinner, img1 to img4
        // and the other view fields that would otherwise still be null.
        findViewById();

        // Member adapter over subEmpNameArray; position 0 is disabled and grey, position 1 is the
        // policy holder shown in red, and dependants from position 2 on are black.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subEmpNameArray) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 keeps the placeholder visible in the dropdown but
                // not selectable.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else if (position == 1) {
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // getPosition returns the first index whose text equals empName, normally 1; if the name
        // did not load it returns -1.
        String compareValue = empName;
        int spinnerNamePosition = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(compareValue);
        spinner.setSelection(spinnerNamePosition);
        // Defaults so that a save without touching the member spinner still carries the policy
        // holder's id and name.
        passID = getempTransId;
        getName = empName;
        // Frequency adapter; kept in a field, unlike the other two, with the same placeholder
        // rules of disabled and grey position 0.
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_three_items) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner2.setAdapter(adapter2);

        // Routine adapter over placeholder, Daily and Weekly; selecting it drives which of the
        // days or weeks inputs is shown.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_two_items) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner1.setAdapter(adapter1);
        dbManager = new DBManager(this);
        dbManager.open();

        // Uses this activity's own preferences file, unlike the store_details lookup above.
        SharedPreferences language = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = language.getString("language", "");

        // For Arabic the back arrow image is mirrored around its vertical axis so it points the
        // other way in a right-to-left layout.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        // Starts the reminder list and finishes this screen, so the form does not stay in the back
        // stack.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(AddMedicineRemainder.this, NewMedicineRemainder.class);
                startActivity(m);
                finish();
            }
        });


        // Keeps getName, passID and the three other ids in step with the member chosen; the
        // spinner also calls this after the initial setSelection, which reapplies the preselected
        // member.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 changes nothing, so the previous member's ids remain in place.
                if (position != 0) {
                    selectedValue = parentView.getItemAtPosition(position).toString();
                    getName = selectedValue;
                    textMember.setVisibility(View.VISIBLE);
                    // The cast assumes the spinner sits in a LinearLayout; the zero margins and
                    // grey background mark the field as filled.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    // Set the margins
                    params.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(params);
                    memberLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                    // Position 0 is the "Select Member" placeholder
                    int k = position - 1;
                    // Example: position 2 is the first dependant, so k is 1 and the ids come from
                    // index 1, right after the policy holder's ids at index 0.
                    getempTransId = subEmpTransIdArray.get(k);
                    getempPolTransId = subEmpPolTransIdArray.get(k);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(k);
                    passID = getempTransId;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Shows the days input for Daily and the weeks input for Weekly; invokeInsertDB later uses
        // whichever of the two text fields is non-empty.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The placeholder row falls back to the days input, so a fresh form starts with
                // the days field visible and getRoutine still null.
                if (position == 0) {
                    noofdayslayout.setVisibility(View.VISIBLE);
                    noofweekslayout.setVisibility(View.GONE);
                } else {
                    selectedValue = parentView.getItemAtPosition(position).toString();
                    getRoutine = selectedValue;
                    // These literals must equal spinner_two_items entries exactly; any other text
                    // leaves both inputs as they were.
                    if (selectedValue.equals("Daily")) {
                        noofdayslayout.setVisibility(View.VISIBLE);
                        noofweekslayout.setVisibility(View.GONE);
                    } else if (selectedValue.equals("Weekly")) {
                        noofdayslayout.setVisibility(View.GONE);
                        noofweekslayout.setVisibility(View.VISIBLE);
                    }
                    textMedicineRoutine.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner1.getLayoutParams();
                    // Set the margins
                    params.setMargins(0, 0, 0, 0);
                    spinner1.setLayoutParams(params);
                    medicineRoutineLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Shows one to four dose rows for the chosen frequency; that visibility pattern is what
        // invokeInsertDB later reads to decide how many doses to save and schedule.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position != 0) {
                    selectedValue = parentView.getItemAtPosition(position).toString();
                    getFrequency = selectedValue;
                    // Each case hides the rows beyond the chosen count, so moving from four to two
                    // doses hides rows 3 and 4 again; their dose texts are kept and still read at
                    // save time.
                    if (selectedValue.equals("1 time a day")) {
                        linear1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.GONE);
                        linear3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    } else if (selectedValue.equals("2 times a day")) {
                        linear1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.VISIBLE);
                        linear3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    } else if (selectedValue.equals("3 times a day")) {
                        linear1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.VISIBLE);
                        linear3.setVisibility(View.VISIBLE);
                        linear4.setVisibility(View.GONE);
                    } else if (selectedValue.equals("4 times a day")) {
                        linear1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.VISIBLE);
                        linear3.setVisibility(View.VISIBLE);
                        linear4.setVisibility(View.VISIBLE);
                    }
                    textRemindMe.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    spinner2.setLayoutParams(params);
                    // Unlike the other spinners, this one gets the red background on a real
                    // selection.
                    remindMeLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Opens a 12-hour TimePickerDialog seeded with the current time and writes the chosen time
        // for dose 1 both as display text and as dh1 and dm1.
        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The seconds value is read but not passed on; the dialog only takes hour and
                // minute, and false selects the 12-hour clock.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int seconds = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddMedicineRemainder.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {

                        // Turns the 24-hour value into 12-hour text: 13 becomes 1 PM, 0 becomes 12
                        // AM, 12 stays 12 PM and 9 stays 9 AM.
                        int hour;
                        String am_pm = "";
                        if (selectedHour > 12) {
                            hour = selectedHour - 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            hour = selectedHour + 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            hour = selectedHour;
                            am_pm = "PM";
                        } else {
                            hour = selectedHour;
                            am_pm = "AM";
                        }

                        Calendar newDate = date_pick;
                        newDate = (Calendar.class.cast(date_pick.clone()));
                        newDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        newDate.set(Calendar.MINUTE, selectedMinute);
                        // The raw 24-hour values are kept apart from the text so keyValue1 can be
                        // built without parsing the label.
                        dh1 = selectedHour;
                        dm1 = selectedMinute;
                        // Minutes below 10 get a leading zero, so 13 and 5 give the label 1:05 PM,
                        // which invokeInsertDB parses with hh:mm a into 13:05:00.
                        String minute = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                        String wholeTime = (hour + ":" + minute + " " + am_pm + "");

                        dose1.setText(wholeTime);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Same picker for dose 2, writing dh2, dm2 and the dose2 label.
        img2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int seconds = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddMedicineRemainder.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {

                        // Same 12-hour conversion as dose 1; for example 23 gives 11 PM.
                        int hour;
                        String am_pm = "";
                        if (selectedHour > 12) {
                            hour = selectedHour - 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            hour = selectedHour + 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            hour = selectedHour;
                            am_pm = "PM";
                        } else {
                            hour = selectedHour;
                            am_pm = "AM";
                        }

                        Calendar newDate = date_pick;
                        newDate = (Calendar.class.cast(date_pick.clone()));
                        newDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        newDate.set(Calendar.MINUTE, selectedMinute);
                        dh2 = selectedHour;
                        dm2 = selectedMinute;
                        String minute = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                        String wholeTime = (hour + ":" + minute + " " + am_pm + "");

                        // An empty dose2 label is what validation and invokeInsertDB treat as no
                        // time chosen.
                        dose2.setText(wholeTime);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Same picker for dose 3, writing dh3, dm3 and the dose3 label.
        img3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int seconds = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddMedicineRemainder.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {

                        // 0 becomes 12 AM, 12 stays 12 PM, and hours above 12 drop by 12 with PM.
                        int hour;
                        String am_pm = "";
                        if (selectedHour > 12) {
                            hour = selectedHour - 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            hour = selectedHour + 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            hour = selectedHour;
                            am_pm = "PM";
                        } else {
                            hour = selectedHour;
                            am_pm = "AM";
                        }

                        Calendar newDate = date_pick;
                        newDate = (Calendar.class.cast(date_pick.clone()));
                        newDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        newDate.set(Calendar.MINUTE, selectedMinute);
                        dh3 = selectedHour;
                        dm3 = selectedMinute;
                        String minute = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                        String wholeTime = (hour + ":" + minute + " " + am_pm + "");

                        dose3.setText(wholeTime);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });
        // Same picker for dose 4, writing dh4, dm4 and the dose4 label.
        img4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                int seconds = mcurrentTime.get(Calendar.SECOND);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddMedicineRemainder.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour,
                                          int selectedMinute) {

                        // Same conversion; for example 18 with minute 0 gives 6:00 PM.
                        int hour;
                        String am_pm = "";
                        if (selectedHour > 12) {
                            hour = selectedHour - 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            hour = selectedHour + 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            hour = selectedHour;
                            am_pm = "PM";
                        } else {
                            hour = selectedHour;
                            am_pm = "AM";
                        }

                        Calendar newDate = date_pick;
                        newDate = (Calendar.class.cast(date_pick.clone()));
                        newDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        newDate.set(Calendar.MINUTE, selectedMinute);
                        dh4 = selectedHour;
                        dm4 = selectedMinute;
                        String minute = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                        String wholeTime = (hour + ":" + minute + " " + am_pm + "");

                        dose4.setText(wholeTime);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // Replaces the listener findViewById set on reminderAdd, because a View keeps a single
        // click listener; saving therefore goes only through this chain. The checks run in a fixed
        // order and only the first failing one shows a warning and marks its field red.
        reminderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the selected text with the select_member_star resource; a real member
                // name never equals it, so the check passes once any member is selected.
                if (spinner.getSelectedItem().toString().trim().equals(getResources().getString(R.string.select_member_star))) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Member")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    pDialog.show();
                    // The warning can only be closed with OK, whose handler dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.setCanceledOnTouchOutside(false);
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    // The red background stays until the member spinner listener resets it to grey
                    // on a real selection.
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (medicineName.getText().toString().isEmpty()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Medicine Name")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    medicineNameLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (diagnosis.getText().toString().isEmpty()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Diagnosis")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    diagnosisLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (units.getText().toString().isEmpty()) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter No of Pills/Units")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    UnitsLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (startDate.getText().toString().equals(getResources().getString(R.string.start_date))) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Start Date")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    startDatelayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (spinner1.getSelectedItem().toString().trim().equals(getResources().getString(R.string.medicine_routine))) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Medicine Routine")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    medicineRoutineLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (noofdayslayout.getVisibility() == View.VISIBLE && textnoofdays.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter No of Days")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    noofdayslayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (noofweekslayout.getVisibility() == View.VISIBLE && textnoofweeks.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter No of Weeks")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    noofweekslayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (spinner2.getSelectedItem().toString().trim().equals(getResources().getString(R.string.remind_me_star))) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Remind Me")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    remindMeLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (dose1.getText().toString().isEmpty() && linear1.getVisibility() == View.VISIBLE) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Time for Dose 1")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear1.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (dose2.getText().toString().isEmpty() && linear2.getVisibility() == View.VISIBLE) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Time for Dose 2")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear2.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (dose3.getText().toString().isEmpty() && linear3.getVisibility() == View.VISIBLE) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Time for Dose 3")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear3.setBackgroundResource(R.drawable.spinner_red_bg);

                } else if (dose4.getText().toString().isEmpty() && linear4.getVisibility() == View.VISIBLE) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddMedicineRemainder.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Select Time for Dose 4")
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
                    Button btn = pDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    linear4.setBackgroundResource(R.drawable.spinner_red_bg);

                } else {
                    invokeInsertDB();
                }

            }
        });


    }

    /**
     * Returns true when createDate is strictly later than newtime and false when the two are equal
     * or newtime is later.
     */
    public boolean validTime(Calendar newtime, Calendar createDate) {
        Boolean h = false;
        if (createDate.compareTo(newtime) > 0) {
            h = true;
        }
        return h;
    }

    /**
     * Shows a non-cancelable Saving Record progress dialog, but only while getResult1 is still
     * null.
     */
    public void checkLoad1() {
        if (getResult1 == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("Saving Record...");
            progress.setCancelable(false);
            progress.show();
        }
    }

    /**
     * No-argument helper that shadows nothing from Activity, whose findViewById takes an id; it
     * binds every view field onCreate needs, so it has to run right after setContentView.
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
        // Registers the activity as the start date's click listener; onClick then opens the date
        // picker.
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
        // Second lookup of the same two ids; it reassigns the same views.
        noofweekslayout = findViewById(R.id.noofweekslayout);
        noofdayslayout = findViewById(R.id.noofdayslayout);
        spinner = findViewById(R.id.spinner);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        reminderAdd = findViewById(R.id.reminderAdd);
        dbManager = new DBManager(this);
        dbManager.open();
        // Overwritten in onCreate by the anonymous save listener, so the activity's onClick never
        // receives reminderAdd taps.
        reminderAdd.setOnClickListener(this);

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


    }

    /**
     * After the default back handling closes this activity, the reminder list is started again so
     * the user returns to it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NewMedicineRemainder.class);
        startActivity(intent);
    }

    /**
     * Capitalises each space-separated word: blank input gives the empty string, one character is
     * upper-cased, and otherwise each word gets an upper-case first letter and lower-case rest.
     * Example: abc DEF x becomes Abc Def X.
     */
    private static String titleCaseConversion(String text) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        if (StringUtils.length(text) == 1) {
            return text.toUpperCase();
        }
        StringBuffer converted = new StringBuffer(text.length());

        // split(" ") keeps empty strings between double spaces, and each still gets a trailing
        // space, so a b with two spaces keeps both spaces in the output.
        Stream.of(text.split(" "))
                .forEach(word -> {
                    if (word.length() > 1) {
                        converted.append(word.substring(0, 1).toUpperCase());
                        converted.append(word.substring(1).toLowerCase());
                    } else {
                        converted.append(word.toUpperCase());
                    }
                    converted.append(" ");
                });

        // Removes the trailing space left after the last word.
        return StringUtils.trim(converted.toString());
    }

    /**
     * Saves the form and schedules reminders. Reads every field, converts the start date to
     * yyyy-MM-dd and the dose labels to HH:mm:ss, then runs the branch whose pattern of visible
     * dose rows matches (at most one can): each branch inserts the record, opens the list screen
     * and creates a NotifyMe reminder for every future dose, day by day or week by week.
     */
    public void invokeInsertDB() {
        // the doses of this save only: the form stays open behind the list and may be saved again
        mydoselist.clear();
        String name = medicineName.getText().toString();
        // Local copies shadow the empName field; from here on empName means the chosen member, not
        // the policy holder.
        String empName = getName;
        String empPol = passID;
        String dia = diagnosis.getText().toString();
        String un = units.getText().toString();
        String routine = getRoutine;
        String s_date = startDate.getText().toString();
        String freq = getFrequency;
        String dos1 = dose1.getText().toString();
        String dos2 = dose2.getText().toString();
        String dos3 = dose3.getText().toString();
        String dos4 = dose4.getText().toString();
        // Both counts are read even though only one input is visible; the branches below use the
        // days text whenever it is non-empty, and the weeks text only otherwise.
        String nofdays = textnoofdays.getText().toString();
        String nofweeks = textnoofweeks.getText().toString();
        // Copied from the i field, which this class never assigns.
        int remind = i;

        // Convert the start date to yyyy-MM-dd
        SimpleDateFormat sdfstart = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date date = null;
        try {
            // Locale.US matches the English month names written by onClick; a start text such as 5
            // Mar followed by the year parses with the single-digit day.
            date = sdfstart.parse(s_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newSdfstart = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Date :" + newSdfstart.format(date));
        // Example: the text 5 Mar followed by the year becomes that year followed by -03-05.
        String new_start_date = (newSdfstart.format(date));

        // Convert the dose times to HH:mm:ss
        SimpleDateFormat date_format_new = new SimpleDateFormat("HH:mm:ss");
        // hh:mm a with Locale.US reads the labels written by the time pickers, so 1:05 PM becomes
        // 13:05:00 and 12:00 AM becomes 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

        try {
            // Dose 1 is always parsed; validation has made sure its row is visible and filled.
            Date date1 = sdf.parse(dos1);
            // Doses 2 to 4 are only converted when their label is non-empty; otherwise new_dose2
            // to new_dose4 keep what an earlier save left, or null on the first save.
            if (!dos2.equals("")) {
                Date date2 = sdf.parse(dos2);
                new_dose2 = date_format_new.format(date2);
            }
            if (!dos3.equals("")) {
                Date date3 = sdf.parse(dos3);
                new_dose3 = date_format_new.format(date3);
            }
            if (!dos4.equals("")) {
                Date date4 = sdf.parse(dos4);
                new_dose4 = date_format_new.format(date4);
            }
            System.out.println("Time Display: " + date_format_new.format(date1));
            new_dose1 = date_format_new.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Defaults to the raw member name, so older devices store and greet with the name exactly
        // as loaded.
        String cap;
        cap = empName;

        // titleCaseConversion uses java.util.stream, which Android only provides from API 24 (N),
        // so the conversion is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cap = titleCaseConversion(empName);
        }


        // One dose a day: only row 1 is visible. The record is stored once, then dose 1 is
        // repeated over the days or weeks entered.
        if (linear1.getVisibility() == View.VISIBLE && linear2.getVisibility() == View.GONE && linear3.getVisibility() == View.GONE && linear4.getVisibility() == View.GONE) {

            // Fills the shared now calendar with the picked start date and dose 1's 24-hour time,
            // which is what the key text is made from.
            now.set(Calendar.YEAR, yr);
            now.set(Calendar.MONTH, mth);
            now.set(Calendar.DATE, day);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            // Key text of date plus 24-hour time with an AM/PM marker; it is stored with the
            // record and attached to every reminder this save creates.
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();
            Calendar calendarRem1 = Calendar.getInstance();
            // h:mm a without padding gives the time shown in the reminder text, for example 8:30
            // AM.
            SimpleDateFormat sdfalarm = new SimpleDateFormat("h:mm a");
            String strDate = sdfalarm.format(now.getTime());

            System.out.println("Date new_start_date:" + new_start_date);
            // The record is inserted before any reminder is scheduled, so it is saved even when
            // every dose time is already past or the count is 0.
            dbManager.insert(name, empPol, cap, dia, un, routine, nofweeks, new_start_date, freq, new_dose1, new_dose2, new_dose3, new_dose4, nofdays, keyValue1, keyValue2, keyValue3, keyValue4);
            // The list is started without finishing this activity, so the form remains underneath
            // it.
            Intent m = new Intent(AddMedicineRemainder.this, NewMedicineRemainder.class);
            startActivity(m);
            // Joins the start date and dose 1, for example the start date followed by 08:30:00, in
            // the yyyy-MM-dd HH:mm:ss shape that checktime, adddate and addweek expect.
            String dateComp = new_start_date + " " + new_dose1;

            System.out.println("checktime past or future = " + checktime(dateComp));
            // sdffdays is used as a round trip that drops the seconds from each reminder time;
            // date_time_format reads the joined strings.
            SimpleDateFormat sdffdays = new SimpleDateFormat("dd MMM yyyy HH:mm");
            SimpleDateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            // Days take priority: a days count that is still filled from an earlier Daily choice
            // is used even if Weekly is now selected.
            if (nofdays.length() != 0) {
                Date new_start_date_days = null;
                try {
                    // Start instant with the seconds cut off; it is used by the single-day case
                    // below.
                    new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(dateComp)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Integer.parseInt throws on non-numeric text, and a count of 0 skips the loop,
                // leaving the record without reminders.
                for (int i = 0; i < Integer.parseInt(nofdays); i++) {
                    // With a count of 1 the loop body runs once with i equal to 0, so the one
                    // reminder is at the start time itself.
                    if ((Integer.parseInt(nofdays) == 1)) {
                        Boolean dateValid = false;
                        dateValid = checktime(dateComp);
                        // checktime is true for a past time, so a dose time already gone today is
                        // skipped rather than scheduled.
                        if (!dateValid) {
                            String new_start_date_days1 = null;
                            try {
                                new_start_date_days1 = sdfalarm.format(date_time_format.parse(dateComp));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // setTime resets calendarRem1 to the start instant; the zero-valued
                            // adds leave it unchanged and the DATE step adds i, which is 0 here.
                            calendarRem1.setTime(new_start_date_days);
                            calendarRem1.add(Calendar.YEAR, 0);
                            calendarRem1.add(Calendar.MONTH, 0);
                            calendarRem1.add(Calendar.DATE, i);
                            calendarRem1.add(Calendar.HOUR, 0);
                            calendarRem1.add(Calendar.MINUTE, 0);
                            calendarRem1.add(Calendar.SECOND, 0);
                            // Reminder titled Medication Reminder with text such as Hi, the member
                            // name, Please take, the medicine and at 8:30 AM; its View action
                            // opens MainActivity and it carries keyValue1.
                            NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                    .title("Medication Reminder")
                                    .content("Hi " +
                                            cap +
                                            ", Please take " +
                                            medicineName.getText()
                                                    .toString() +
                                            " at " +
                                            new_start_date_days1)
                                    .small_icon(R.mipmap.qlm_logo_latest_round)
                                    .time(calendarRem1)
                                    .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                    .key(keyValue1)
                                    .build();
                        }
                    } else {
                        // Several days: for day i the dose time moves forward by i days, so 3 days
                        // at 08:30 give the start day, the next day and the one after at 08:30,
                        // each skipped if already past.
                        Boolean dateValid1 = false;
                        dateValid1 = checktime(adddate(dateComp, i));
                        Date new_start_date_days2 = null;
                        try {
                            // adddate crosses month and year ends, so the 30th of a 31-day month
                            // plus 2 days lands on the 1st of the next month.
                            new_start_date_days2 = sdffdays.parse(sdffdays.format(date_time_format.parse(adddate(dateComp, i))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (!dateValid1) {
                            String new_start_date_days1 = null;
                            try {
                                // The text shows only the time of day, which addweek leaves
                                // unchanged, so every reminder in this loop carries the same time
                                // label.
                                new_start_date_days1 = sdfalarm.format(date_time_format.parse(addweek(dateComp, i)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The parsed date is already shifted by i days
                            calendarRem1.setTime(new_start_date_days2);
                            calendarRem1.add(Calendar.YEAR, 0);
                            calendarRem1.add(Calendar.MONTH, 0);
                            calendarRem1.add(Calendar.DATE, 0);
                            calendarRem1.add(Calendar.HOUR, 0);
                            calendarRem1.add(Calendar.MINUTE, 0);
                            calendarRem1.add(Calendar.SECOND, 0);

                            NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                    .title("Medication Reminder")
                                    .content("Hi " +
                                            cap +
                                            ", Please take " +
                                            medicineName.getText()
                                                    .toString() +
                                            " at " +
                                            new_start_date_days1)
                                    .small_icon(R.mipmap.qlm_logo_latest_round)
                                    .time(calendarRem1)
                                    .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                    .key(keyValue1)
                                    .build();
                        }
                    }
                }
            } else if (nofweeks.length() != 0) {
                Date new_start_date_days = null;
                try {
                    // Start instant without seconds, used by the single-week case.
                    new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(dateComp)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < Integer.parseInt(nofweeks); i++) {
                    // A count of 1 behaves like the single-day case: one reminder at the start
                    // time if it has not passed yet.
                    if ((Integer.parseInt(nofweeks) == 1)) {
                        Boolean dateValid = false;
                        dateValid = checktime(dateComp);
                        if (!dateValid) {
                            String new_start_date_days1 = null;
                            try {
                                new_start_date_days1 = sdfalarm.format(date_time_format.parse(dateComp));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            calendarRem1.setTime(new_start_date_days);
                            calendarRem1.add(Calendar.YEAR, 0);
                            calendarRem1.add(Calendar.MONTH, 0);
                            calendarRem1.add(Calendar.DATE, i);
                            calendarRem1.add(Calendar.HOUR, 0);
                            calendarRem1.add(Calendar.MINUTE, 0);
                            calendarRem1.add(Calendar.SECOND, 0);
                            NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                    .title("Medication Reminder")
                                    .content("Hi " +
                                            cap +
                                            ", Please take " +
                                            medicineName.getText()
                                                    .toString() +
                                            " at " +
                                            new_start_date_days1)
                                    .small_icon(R.mipmap.qlm_logo_latest_round)
                                    .time(calendarRem1)
                                    .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                    .key(keyValue1)
                                    .build();
                        }
                    } else {
                        // Week i moves the dose time forward by 7 times i days, so 3 weeks give
                        // the start day, 7 days later and 14 days later.
                        Boolean dateValid = checktime(addweek(dateComp, i));
                        Date new_start_date_days3 = null;
                        try {
                            // Parsed from the shifted string, so the calendar below needs no
                            // further DATE add.
                            new_start_date_days3 = sdffdays.parse(sdffdays.format(date_time_format.parse(addweek(dateComp, i))));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (!dateValid) {
                            String new_start_date_days1 = null;
                            try {
                                new_start_date_days1 = sdfalarm.format(date_time_format.parse(addweek(dateComp, i)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The parsed date is already shifted by i weeks
                            calendarRem1.setTime(new_start_date_days3);
                            calendarRem1.add(Calendar.YEAR, 0);
                            calendarRem1.add(Calendar.MONTH, 0);
                            calendarRem1.add(Calendar.DATE, 0);
                            calendarRem1.add(Calendar.HOUR, 0);
                            calendarRem1.add(Calendar.MINUTE, 0);
                            calendarRem1.add(Calendar.SECOND, 0);

                            // Same reminder content as the daily case; only the date differs per
                            // week.
                            NotifyMe notifyMe = new NotifyMe.Builder(getApplicationContext())
                                    .title("Medication Reminder")
                                    .content("Hi " +
                                            cap +
                                            ", Please take " +
                                            medicineName.getText()
                                                    .toString() +
                                            " at " +
                                            new_start_date_days1)
                                    .small_icon(R.mipmap.qlm_logo_latest_round)
                                    .time(calendarRem1)
                                    .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                    .key(keyValue1)
                                    .build();
                        }
                    }
                }
            }
        }

        // Two doses a day: rows 1 and 2 visible, rows 3 and 4 hidden. The key still comes from
        // dose 1's time.
        if (linear1.getVisibility() == View.VISIBLE && linear2.getVisibility() == View.VISIBLE && linear3.getVisibility() == View.GONE && linear4.getVisibility() == View.GONE) {
            now.set(Calendar.YEAR, yr);
            now.set(Calendar.MONTH, mth);
            now.set(Calendar.DATE, day);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();
            Calendar calendarRem2 = Calendar.getInstance();
            SimpleDateFormat sdfalarm2 = new SimpleDateFormat("h:mm a");
            String strDate = sdfalarm2.format(now.getTime());

            System.out.println("Date new_start_date:" + new_start_date);
            // Single insert carrying both dose times; it happens before the reminder loops, as in
            // the other branches.
            dbManager.insert(name, empPol, cap, dia, un, routine, nofweeks, new_start_date, freq, new_dose1, new_dose2, new_dose3, new_dose4, nofdays, keyValue1, keyValue2, keyValue3, keyValue4);
            Intent m = new Intent(AddMedicineRemainder.this, NewMedicineRemainder.class);
            startActivity(m);
            // Builds two strings, start date plus dose 1 and start date plus dose 2, for example
            // 08:30:00 and 20:30:00 on the start day; mydoselist was cleared at the top, so it
            // holds exactly these two.
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    String check = new_start_date + " " + new_dose1;
                    mydoselist.add(check);
                } else {
                    String check1 = new_start_date + " " + new_dose2;
                    mydoselist.add(check1);
                }

            }
            // Schedule reminders for each dose time
            for (int i = 0; i < mydoselist.size(); i++) {
                // Only prints whether each dose time is already past; the decision is made again
                // inside the loops.
                System.out.println("checktime past or future = " + checktime(mydoselist.get(i)));

                // New formatters per dose; SimpleDateFormat is not shared across the loop
                // iterations here.
                SimpleDateFormat sdffdays = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date new_start_date_days = null;
                // Same priority as the one-dose branch: a filled days count wins over the weeks
                // count.
                if (nofdays.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Nested loops give count times two reminders at most, for example 3 days
                    // times 2 doses yields 6, fewer if some are past.
                    for (int j = 0; j < Integer.parseInt(nofdays); j++) {
                        // With one day each dose is scheduled once at its own time on the start
                        // day if still ahead.
                        if ((Integer.parseInt(nofdays) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            System.out.println("checktime past or future = " + dateValid);

                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm2.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem2.setTime(new_start_date_days);
                                calendarRem2.add(Calendar.YEAR, 0);
                                calendarRem2.add(Calendar.MONTH, 0);
                                // j is 0 in this single-day case, so the date stays the start day.
                                calendarRem2.add(Calendar.DATE, j);
                                calendarRem2.add(Calendar.HOUR, 0);
                                calendarRem2.add(Calendar.MINUTE, 0);
                                calendarRem2.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem2)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        } else {
                            // Dose i on day j: adddate shifts the dose string by j days and
                            // checktime decides whether it is past.
                            Boolean dateValid1 = false;
                            dateValid1 = checktime(adddate(mydoselist.get(i), j));
                            Date new_start_date_days2 = null;
                            try {
                                new_start_date_days2 = sdffdays.parse(sdffdays.format(date_time_format.parse(adddate(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid1) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm2.format(date_time_format.parse(adddate(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j days
                                calendarRem2.setTime(new_start_date_days2);
                                calendarRem2.add(Calendar.YEAR, 0);
                                calendarRem2.add(Calendar.MONTH, 0);
                                calendarRem2.add(Calendar.DATE, 0);
                                calendarRem2.add(Calendar.HOUR, 0);
                                calendarRem2.add(Calendar.MINUTE, 0);
                                calendarRem2.add(Calendar.SECOND, 0);
                                // All reminders of both doses share keyValue1 and the same title
                                // and action; only the time and the time text differ.
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem2)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }
                    }
                } else if (nofweeks.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < Integer.parseInt(nofweeks); j++) {
                        // A single week gives each dose one reminder on the start day.
                        if ((Integer.parseInt(nofweeks) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm2.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem2.setTime(new_start_date_days);
                                calendarRem2.add(Calendar.YEAR, 0);
                                calendarRem2.add(Calendar.MONTH, 0);
                                calendarRem2.add(Calendar.DATE, j);
                                calendarRem2.add(Calendar.HOUR, 0);
                                calendarRem2.add(Calendar.MINUTE, 0);
                                calendarRem2.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem2)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        } else {
                            // Dose i in week j is shifted by 7 times j days, so 2 weeks times 2
                            // doses yields up to 4 reminders.
                            Boolean dateValid = checktime(addweek(mydoselist.get(i), j));
                            Date new_start_date_days3 = null;
                            try {
                                new_start_date_days3 = sdffdays.parse(sdffdays.format(date_time_format.parse(addweek(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm2.format(date_time_format.parse(addweek(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j weeks
                                calendarRem2.setTime(new_start_date_days3);
                                calendarRem2.add(Calendar.YEAR, 0);
                                calendarRem2.add(Calendar.MONTH, 0);
                                calendarRem2.add(Calendar.DATE, 0);
                                calendarRem2.add(Calendar.HOUR, 0);
                                calendarRem2.add(Calendar.MINUTE, 0);
                                calendarRem2.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem2)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }
                    }
                }

            }

        }

        // Three doses a day: rows 1 to 3 visible and row 4 hidden.
        if (linear1.getVisibility() == View.VISIBLE && linear2.getVisibility() == View.VISIBLE && linear3.getVisibility() == View.VISIBLE && linear4.getVisibility() == View.GONE) {

            now.set(Calendar.YEAR, yr);
            now.set(Calendar.MONTH, mth);
            now.set(Calendar.DATE, day);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();
            Calendar calendarRem3 = Calendar.getInstance();
            SimpleDateFormat sdfalarm3 = new SimpleDateFormat("h:mm a");
            String strDate = sdfalarm3.format(now.getTime());

            System.out.println("Date new_start_date:" + new_start_date);
            // new_dose4 may still hold a value from an earlier four-dose save, and it is inserted
            // as it stands.
            dbManager.insert(name, empPol, cap, dia, un, routine, nofweeks, new_start_date, freq, new_dose1, new_dose2, new_dose3, new_dose4, nofdays, keyValue1, keyValue2, keyValue3, keyValue4);
            Intent m = new Intent(AddMedicineRemainder.this, NewMedicineRemainder.class);
            startActivity(m);
            // Fills mydoselist with start date plus doses 1, 2 and 3 in that order, indexes 0 to
            // 2.
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    String check = new_start_date + " " + new_dose1;
                    mydoselist.add(check);
                } else if (i == 1) {
                    String check1 = new_start_date + " " + new_dose2;
                    mydoselist.add(check1);
                } else {
                    String check2 = new_start_date + " " + new_dose3;
                    mydoselist.add(check2);
                }

            }
            // Schedule reminders for each dose time
            for (int i = 0; i < mydoselist.size(); i++) {
                System.out.println("checktime past or future = " + checktime(mydoselist.get(i)));

                SimpleDateFormat sdffdays = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date new_start_date_days = null;
                // Days take priority over weeks here as in the other branches.
                if (nofdays.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Up to count times three reminders; 2 days with doses at 08:00, 14:00 and
                    // 20:00 gives six.
                    for (int j = 0; j < Integer.parseInt(nofdays); j++) {
                        // For a single day each dose is checked against the current time and
                        // scheduled once.
                        if ((Integer.parseInt(nofdays) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            System.out.println("checktime past or future = " + dateValid);

                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm3.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem3.setTime(new_start_date_days);
                                calendarRem3.add(Calendar.YEAR, 0);
                                calendarRem3.add(Calendar.MONTH, 0);
                                calendarRem3.add(Calendar.DATE, j);
                                calendarRem3.add(Calendar.HOUR, 0);
                                calendarRem3.add(Calendar.MINUTE, 0);
                                calendarRem3.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        } else {
                            // Dose i shifted by j days through adddate; a parse failure inside
                            // adddate leaves its calendar at the current time before adding j
                            // days.
                            Boolean dateValid1 = false;
                            dateValid1 = checktime(adddate(mydoselist.get(i), j));
                            Date new_start_date_days2 = null;
                            try {
                                new_start_date_days2 = sdffdays.parse(sdffdays.format(date_time_format.parse(adddate(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid1) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm3.format(date_time_format.parse(adddate(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j days
                                calendarRem3.setTime(new_start_date_days2);
                                calendarRem3.add(Calendar.YEAR, 0);
                                calendarRem3.add(Calendar.MONTH, 0);
                                calendarRem3.add(Calendar.DATE, 0);
                                calendarRem3.add(Calendar.HOUR, 0);
                                calendarRem3.add(Calendar.MINUTE, 0);
                                calendarRem3.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }
                    }
                } else if (nofweeks.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < Integer.parseInt(nofweeks); j++) {
                        if ((Integer.parseInt(nofweeks) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm3.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem3.setTime(new_start_date_days);
                                calendarRem3.add(Calendar.YEAR, 0);
                                calendarRem3.add(Calendar.MONTH, 0);
                                calendarRem3.add(Calendar.DATE, j);
                                calendarRem3.add(Calendar.HOUR, 0);
                                calendarRem3.add(Calendar.MINUTE, 0);
                                calendarRem3.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        } else {
                            // Shifted by 7 times j days; the parsed value already carries the
                            // shift, so the DATE add below is 0.
                            Boolean dateValid = checktime(addweek(mydoselist.get(i), j));
                            Date new_start_date_days5 = null;
                            try {
                                new_start_date_days5 = sdffdays.parse(sdffdays.format(date_time_format.parse(addweek(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm3.format(date_time_format.parse(addweek(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j weeks
                                calendarRem3.setTime(new_start_date_days5);
                                calendarRem3.add(Calendar.YEAR, 0);
                                calendarRem3.add(Calendar.MONTH, 0);
                                calendarRem3.add(Calendar.DATE, 0);
                                calendarRem3.add(Calendar.HOUR, 0);
                                calendarRem3.add(Calendar.MINUTE, 0);
                                calendarRem3.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem3)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }
                    }
                }

            }
        }
        // Four doses a day: all four rows visible.
        if (linear1.getVisibility() == View.VISIBLE && linear2.getVisibility() == View.VISIBLE && linear3.getVisibility() == View.VISIBLE && linear4.getVisibility() == View.VISIBLE) {
            now.set(Calendar.YEAR, yr);
            now.set(Calendar.MONTH, mth);
            now.set(Calendar.DATE, day);
            now.set(Calendar.HOUR_OF_DAY, dh1);
            now.set(Calendar.MINUTE, dm1);
            keyValue1 = DateFormat.format("dd MMM yyyy HH:mm aa", now).toString();
            Calendar calendarRem4 = Calendar.getInstance();
            SimpleDateFormat sdfalarm4 = new SimpleDateFormat("h:mm a");
            String strDate = sdfalarm4.format(now.getTime());

            System.out.println("Date new_start_date:" + new_start_date);
            // All four converted dose times go into the single record insert.
            dbManager.insert(name, empPol, cap, dia, un, routine, nofweeks, new_start_date, freq, new_dose1, new_dose2, new_dose3, new_dose4, nofdays, keyValue1, keyValue2, keyValue3, keyValue4);
            Intent m = new Intent(AddMedicineRemainder.this, NewMedicineRemainder.class);
            startActivity(m);
            // Fills mydoselist with start date plus doses 1 to 4, indexes 0 to 3.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    String check = new_start_date + " " + new_dose1;
                    mydoselist.add(check);
                } else if (i == 1) {
                    String check1 = new_start_date + " " + new_dose2;
                    mydoselist.add(check1);
                } else if (i == 2) {
                    String check2 = new_start_date + " " + new_dose3;
                    mydoselist.add(check2);
                } else {
                    String check3 = new_start_date + " " + new_dose4;
                    mydoselist.add(check3);
                }

            }
            // Schedule reminders for each dose time
            for (int i = 0; i < mydoselist.size(); i++) {
                System.out.println("checktime past or future = " + checktime(mydoselist.get(i)));

                SimpleDateFormat sdffdays = new SimpleDateFormat("dd MMM yyyy HH:mm");
                SimpleDateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date new_start_date_days = null;
                // Days take priority over weeks as before.
                if (nofdays.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // Up to count times four reminders; 1 day gives at most four, one per dose,
                    // each skipped if its time has passed.
                    for (int j = 0; j < Integer.parseInt(nofdays); j++) {
                        if ((Integer.parseInt(nofdays) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            System.out.println("checktime past or future = " + dateValid);

                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm4.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem4.setTime(new_start_date_days);
                                calendarRem4.add(Calendar.YEAR, 0);
                                calendarRem4.add(Calendar.MONTH, 0);
                                calendarRem4.add(Calendar.DATE, j);
                                calendarRem4.add(Calendar.HOUR, 0);
                                calendarRem4.add(Calendar.MINUTE, 0);
                                calendarRem4.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem4)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }


                        } else {
                            // Dose i on day j through adddate, checked with checktime before
                            // anything is built.
                            Boolean dateValid1 = false;
                            dateValid1 = checktime(adddate(mydoselist.get(i), j));
                            Date new_start_date_days2 = null;
                            try {
                                new_start_date_days2 = sdffdays.parse(sdffdays.format(date_time_format.parse(adddate(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid1) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm4.format(date_time_format.parse(adddate(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j days
                                calendarRem4.setTime(new_start_date_days2);
                                calendarRem4.add(Calendar.YEAR, 0);
                                calendarRem4.add(Calendar.MONTH, 0);
                                calendarRem4.add(Calendar.DATE, 0);
                                calendarRem4.add(Calendar.HOUR, 0);
                                calendarRem4.add(Calendar.MINUTE, 0);
                                calendarRem4.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem4)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        }
                    }
                } else if (nofweeks.length() != 0) {
                    try {
                        new_start_date_days = sdffdays.parse(sdffdays.format(date_time_format.parse(mydoselist.get(i))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < Integer.parseInt(nofweeks); j++) {
                        if ((Integer.parseInt(nofweeks) == 1)) {
                            Boolean dateValid = false;
                            dateValid = checktime(mydoselist.get(i));
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm4.format(date_time_format.parse(mydoselist.get(i)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                calendarRem4.setTime(new_start_date_days);
                                calendarRem4.add(Calendar.YEAR, 0);
                                calendarRem4.add(Calendar.MONTH, 0);
                                calendarRem4.add(Calendar.DATE, j);
                                calendarRem4.add(Calendar.HOUR, 0);
                                calendarRem4.add(Calendar.MINUTE, 0);
                                calendarRem4.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem4)
                                        .addAction(new Intent(getApplicationContext(), MainActivity.class), "View", false)
                                        .key(keyValue1)
                                        .build();
                            }
                        } else {
                            // Week j puts the dose 7 times j days after the start.
                            Boolean dateValid = checktime(addweek(mydoselist.get(i), j));
                            Date new_start_date_days5 = null;
                            try {
                                new_start_date_days5 = sdffdays.parse(sdffdays.format(date_time_format.parse(addweek(mydoselist.get(i), j))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (!dateValid) {
                                String new_start_date_days1 = null;
                                try {
                                    new_start_date_days1 = sdfalarm4.format(date_time_format.parse(addweek(mydoselist.get(i), j)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed date is already shifted by j weeks
                                calendarRem4.setTime(new_start_date_days5);
                                calendarRem4.add(Calendar.YEAR, 0);
                                calendarRem4.add(Calendar.MONTH, 0);
                                calendarRem4.add(Calendar.DATE, 0);
                                calendarRem4.add(Calendar.HOUR, 0);
                                calendarRem4.add(Calendar.MINUTE, 0);
                                calendarRem4.add(Calendar.SECOND, 0);
                                NotifyMe notifyMe1 = new NotifyMe.Builder(getApplicationContext())
                                        .title("Medication Reminder")
                                        .content("Hi " +
                                                cap +
                                                ", Please take " +
                                                medicineName.getText()
                                                        .toString() +
                                                " at " +
                                                new_start_date_days1)
                                        .small_icon(R.mipmap.qlm_logo_latest_round)
                                        .time(calendarRem4)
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

    /**
     * Handles only the start date view: opens a DatePickerDialog on today, accepts today or a
     * later day, and records it as display text, date_pick, yr, mth, day and startFormat.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.startDate) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The text is built from the zero-based month through MONTHS, so month 2 gives
                    // Mar.
                    getCheck = checkDate(dayOfMonth + " " + MONTHS[monthOfYear] + " " + year);
                    // checkDate returns true only for days before today, so today and later are
                    // accepted.
                    if (!getCheck) {

                        startDate.setText(dayOfMonth + " " + MONTHS[monthOfYear] + " " + year);
                        textStartDate.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) startDate.getLayoutParams();
                        // Set the margins
                        params.setMargins(0, 0, 0, 0);
                        startDate.setLayoutParams(params);
                        // GregorianCalendar at midnight of the chosen day; the time pickers clone
                        // this value.
                        date_pick = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        // DatePicker months are zero-based; adding 1 and zero-padding gives
                        // two-digit month and day, so month 2 and day 5 become 03 and 05.
                        int newMonth = monthOfYear + 1;
                        String mnth = "" + newMonth;
                        String dayStr = "" + dayOfMonth;
                        if ((newMonth) < 10) {
                            mnth = "0" + newMonth;
                        }
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        }
                        yr = year;
                        mth = monthOfYear;
                        day = dayOfMonth;
                        // Stored as year/MM/dd with slashes.
                        startFormat = year + "/" + mnth + "/" + dayStr;
                    } else {
                        // A past day resets the label to Start Date* and hides the floating label,
                        // so the start date check has to match that text for the form to be
                        // blocked.
                        Toast.makeText(AddMedicineRemainder.this, "Please Select Current Date or Future Date.", Toast.LENGTH_SHORT).show();
                        startDate.setText("Start Date*");
                        textStartDate.setVisibility(View.GONE);
                    }
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

    }

    /**
     * Formats today with the same dd MMM yyyy pattern and parses both strings, which drops the
     * time of day, so the comparison is by calendar day: before today gives true, today or later
     * gives false.
     */
    public Boolean checkDate(String currentDate) {
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String oldstring = df.format(new Date());
        try {
            Date date1 = df.parse(currentDate);
            Date date2 = df.parse(oldstring);

            // Example: yesterday compares below today and gives true; today compares equal and
            // gives false, so the same day is allowed.
            if (date1.compareTo(date2) > 0) {
                check = false;
            } else if (date1.compareTo(date2) < 0) {
                check = true;

            } else if (date1.compareTo(date2) == 0) {
                check = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return check;
    }

    /**
     * Compares a yyyy-MM-dd HH:mm:ss string with now at whole-second precision; a string that
     * fails to parse gives false, which the callers treat as a future time.
     */
    public Boolean checktime(String dateGet) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so both sides are compared to
        // the second.
        String oldstring = df.format(new Date());
        Boolean result = false;
        try {
            Date date1 = df.parse(dateGet);
            Date date2 = df.parse(oldstring);
            // True only when the given time is already in the past
            if (date1.compareTo(date2) < 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Adds i days to a yyyy-MM-dd HH:mm:ss string and returns the same shape, keeping the time of
     * day; for example 08:30:00 on the 30th of a 31-day month plus 2 gives 08:30:00 on the 1st of
     * the next month.
     */
    public String adddate(String oldDate, int i) {
        String row = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // If oldDate does not parse, c keeps the current time, so the result is now plus i days.
        try {
            c.setTime(inputFormat.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, i);
        // Formatting to MM-dd-yyyy and parsing back returns the same instant; the final format
        // then writes it in the input shape.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String output = outputFormat.format(c.getTime());
        SimpleDateFormat newinputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            row = newinputFormat.format(outputFormat.parse(output));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Adds i weeks by moving 7 times i days and returns the yyyy-MM-dd HH:mm:ss form, with the
     * same fallback to now on a parse failure.
     */
    public String addweek(String oldDate, int i) {
        String row = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(inputFormat.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int p = 7;
        // Example: i of 2 gives k of 14, so a dose on the 10th at 08:30:00 moves to the 24th at
        // 08:30:00.
        int k = p * i;
        c.add(Calendar.DATE, k);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String output = outputFormat.format(c.getTime());
        SimpleDateFormat newinputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            row = newinputFormat.format(outputFormat.parse(output));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return row;
    }


    /**
     * Dose strings for the current save, each the start date plus one HH:mm:ss dose time;
     * invokeInsertDB clears it first and the two-, three- and four-dose branches fill it in dose
     * order.
     */
    ArrayList<String> mydoselist = new ArrayList<>();

}
