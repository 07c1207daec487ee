/*
 * Shows one saved medicine reminder. onCreate binds the views, mirrors the back arrow for Arabic
 * and takes a record id from the launching intent. It reads that row through DBManager and copies
 * its columns into the fields. Stored dose times are rewritten in 12-hour form. The routine
 * decides whether the day or week section shows, and the frequency text decides how many dose rows
 * appear. The back arrow opens the NewMedicineRemainder screen.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ViewMedicineReminder extends AppCompatActivity {
    TextView textMember, startDate, textStartDate,dose_1,dose_2,dose_3,dose_4;
    TextInputEditText units, textMedicineRoutine, textRemindMe, textnoofdays, textnoofweeks, frequency, noOfDays,
            diagnosis, employee_name, medicineName,medicine_name;
    Calendar now = Calendar.getInstance();
    ImageView backArrow,i1,i2,i3,i4;
    Button addRemainder;
    LinearLayout startDatelayout, noofdayslayout, noofweekslayout,medicineNameLayout,medicineRoutineLayout,remindMeLayout,l1,l2,
    l3,l4,memberLayout,diagnosisLayout,UnitsLayout;
    /**
     * key1 to key4 are filled from the KeyValue1 to KeyValue4 columns of the loaded row.
     */
    String Blang,getSelectedName,empName,subEmpName,polLobCode,key1,key2,key3,key4,keyValue1,keyValue2,keyValue3,keyValue4,
    startFormat,subEmpTransId,subEmpPolTranSrNo,subEmpPolTransId;
    /**
     * i holds the reminder id parsed from the "cid" intent extra.
     */
    int dh1, dm1,dh2,dm2,dh3,dm3,dh4,dm4,i;
    private int mYear;private int mMonth;private int mDay;
    ArrayAdapter<String> arrayAdapter;
   Spinner spinner,spinner1,spinner2,spinner3;
    Boolean check, getCheck;
    /**
     * Created and opened only when the intent carries an id; it stays null otherwise.
     */
    private DBManager dbManager;
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_medicine_reminder);

        // This must follow setContentView because the lookups search the inflated layout. It must
        // also come before the language check, which uses backArrow.
        findViewById();

        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        // Blang is empty when no language was saved, so only the exact value "ar" flips the arrow
        // to point the right-to-left way.
        Blang = prefs.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Opens NewMedicineRemainder as a new activity instead of calling finish().
                 Intent intent = new Intent(ViewMedicineReminder.this,NewMedicineRemainder.class);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        String id = intent.getStringExtra("cid");
        // Without a "cid" extra nothing is loaded and every field keeps its layout default. The id
        // must be a decimal integer string, since Integer.parseInt throws NumberFormatException
        // otherwise.
        if (id != null) {
            i = Integer.parseInt(id);
            dbManager = new DBManager(this);
            // The manager is opened before the getData query below.
            dbManager.open();

            Cursor cursor = dbManager.getData(i);
            // Only the first row is read. A null or empty cursor leaves the screen unfilled.
            if(cursor != null && cursor.moveToFirst()){
               String name =  cursor.getString(cursor.getColumnIndex("Medicine_Name"));
               String employee = cursor.getString(cursor.getColumnIndex("Emp_Name"));
               String diagnose = cursor.getString(cursor.getColumnIndex("Diagnosis"));
               String unit = cursor.getString(cursor.getColumnIndex("Units"));
               String routine = cursor.getString(cursor.getColumnIndex("Medicine_Routine"));
               String weeks = cursor.getString(cursor.getColumnIndex("NoOfWeeks"));
               String start = cursor.getString(cursor.getColumnIndex("Start_Date"));
               String remind = cursor.getString(cursor.getColumnIndex("Frequency"));
               String dose1 = cursor.getString(cursor.getColumnIndex("Dose1"));
               String dose2 = cursor.getString(cursor.getColumnIndex("Dose2"));
               String dose3 = cursor.getString(cursor.getColumnIndex("Dose3"));
               String dose4 = cursor.getString(cursor.getColumnIndex("Dose4"));
               String days = cursor.getString(cursor.getColumnIndex("NoOfDays"));

                // These four values go into fields rather than locals.
                key1 = cursor.getString(cursor.getColumnIndex("KeyValue1"));
                key2 = cursor.getString(cursor.getColumnIndex("KeyValue2"));
                key3 = cursor.getString(cursor.getColumnIndex("KeyValue3"));
                key4 = cursor.getString(cursor.getColumnIndex("KeyValue4"));

               employee_name.setText(employee);
               medicineName.setText(name);
               diagnosis.setText(diagnose);
               units.setText(unit);
               startDate.setText(start);
               // Once a start date is set, its label is shown and startDate's margins are zeroed.
               // The cast requires startDate's parent to be a LinearLayout.
               textStartDate.setVisibility(View.VISIBLE);
               LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) startDate.getLayoutParams();
               ll.setMargins(0,0,0,0);
               startDate.setLayoutParams(ll);
               textMedicineRoutine.setText(routine);
               textRemindMe.setText(remind);

                // stored times carry seconds; drop them and show as 12-hour time
                if (dose1 != null)
                {
                    String input = dose1;
                    // For example, "14:30:00" becomes "14:30", which "HH:mm" parses and "hh:mm a"
                    // prints as "02:30 PM"; the AM/PM text follows the default locale. If parsing
                    // fails, the stack trace is printed and dose1 keeps its raw stored value.
                    input = input.substring(0, input.length() - 3);

                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        final Date dateObj = sdf.parse(input);
                        final SimpleDateFormat sdf_print = new SimpleDateFormat("hh:mm a");


                        dose1 = sdf_print.format(dateObj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dose2 != null)
                {
                    String input = dose2;
                    // Same conversion as for dose1, applied to the second dose.
                    input = input.substring(0, input.length() - 3);

                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        final Date dateObj = sdf.parse(input);
                        final SimpleDateFormat sdf_print = new SimpleDateFormat("hh:mm a");


                        dose2 = sdf_print.format(dateObj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dose3 != null)
                {
                    String input = dose3;
                    // Same conversion, applied to the third dose.
                    input = input.substring(0, input.length() - 3);

                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        final Date dateObj = sdf.parse(input);
                        final SimpleDateFormat sdf_print = new SimpleDateFormat("hh:mm a");


                        dose3 = sdf_print.format(dateObj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dose4 != null)
                {
                    String input = dose4;
                    // Same conversion, applied to the fourth dose.
                    input = input.substring(0, input.length() - 3);

                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        final Date dateObj = sdf.parse(input);
                        final SimpleDateFormat sdf_print = new SimpleDateFormat("hh:mm a");


                        dose4 = sdf_print.format(dateObj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
               // A null dose gives its label empty text. Which of the dose rows are visible is
               // decided by the frequency check below.
               dose_1.setText(dose1);
               dose_2.setText(dose2);
               dose_3.setText(dose3);
               dose_4.setText(dose4);
               textnoofdays.setText(days);
               textnoofweeks.setText(weeks);

                // The routine is compared with localized string resources, so it matches only when
                // stored in the language the app now runs in. Any other value leaves both sections
                // at their layout visibility.
                if (routine.equals(getString(R.string.Daily))) {
                    noofdayslayout.setVisibility(View.VISIBLE);
                    noofweekslayout.setVisibility(View.GONE);

                } else if (routine.equals(getString(R.string.Weekly))) {
                    noofdayslayout.setVisibility(View.GONE);
                    noofweekslayout.setVisibility(View.VISIBLE);
                }

                // Frequency is matched against fixed English strings, and each level reveals the
                // dose rows cumulatively: "3 times a day" shows l1, l2 and l3. Unmatched text
                // reveals no rows beyond the layout defaults.
                if(remind.equals("1 time a day")){
                    l1.setVisibility(View.VISIBLE);
                } else if(remind.equals("2 times a day")){
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                } else if(remind.equals("3 times a day")){
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                } else if(remind.equals("4 times a day")){
                    l1.setVisibility(View.VISIBLE);
                    l2.setVisibility(View.VISIBLE);
                    l3.setVisibility(View.VISIBLE);
                    l4.setVisibility(View.VISIBLE);
                }
            }
        }

         }



    /**
     * Binds each view field to the activity's layout by id. It shares its name with
     * Activity.findViewById but takes no argument, so the calls inside it resolve to the framework
     * method.
     */
    public void findViewById() {
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        dose_1 = findViewById(R.id.dose_1);
        dose_2 = findViewById(R.id.dose_2);
        dose_3 = findViewById(R.id.dose_3);
        dose_4 = findViewById(R.id.dose_4);
        i1 = findViewById(R.id.i1);
        i2 = findViewById(R.id.i2);
        i3 = findViewById(R.id.i3);
        i4 = findViewById(R.id.i4);
        backArrow = findViewById(R.id.backArrow);
        textMember= findViewById(R.id.textMember);
        textMedicineRoutine = findViewById(R.id.textMedicineRoutine);
        textRemindMe = findViewById(R.id.textRemindMe);
        medicineName = findViewById(R.id.medicineName);
        employee_name = findViewById(R.id.employee_name);
        diagnosis = findViewById(R.id.diagnosis);
        units = findViewById(R.id.units);
        textnoofdays = findViewById(R.id.textnoofdays);
        textnoofweeks = findViewById(R.id.textnoofweeks);
        startDate = findViewById(R.id.startDate);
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
        noofweekslayout = findViewById(R.id.noofweekslayout);
        noofdayslayout = findViewById(R.id.noofdayslayout);
        spinner = findViewById(R.id.spinner);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
    }
}
