/*
 * Hosts today's and tomorrow's medication lists, both fed by one list of reminders loaded from the
 * SQLite handler when the screen is created. onCreate applies the saved language, then attaches
 * MedicationCustomAdapter and TomorrowAdapter to their RecyclerViews once any reminder has
 * started, or shows the add-reminder layout when the database is empty. MedicationCustomAdapter
 * calls back into getTit when it shows a card and into getCheckBoxId to delete a reminder.
 * getCheckBoxId clears the reminder's stored dose days, its notification, its database row and its
 * list entry, then notifies both adapters, because they share that list.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allyants.notifyme.NotifyMe;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SQLiteHandler;
import com.gartalin.devicebee.SampleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MedicationRemainder extends AppCompatActivity {

    //variable declaration
    private List<SampleModel> notesList = new ArrayList<>();
    List<String> sortedarray = new ArrayList<>();
    List<String> jsonList = new ArrayList<>();
    List<String> sortedArr = new ArrayList<>();

    private MedicationCustomAdapter mAdapter;
    private TomorrowAdapter tAdapter;
    private SQLiteHandler db;
    FloatingActionButton fab;
    RecyclerView recyclerView, recyclerView1;
    LinearLayoutManager mLayoutManager, tLayoutManager;
    private LinearLayout addRemainderLayout, fabLayout;
    ImageView backArrow;
    String Blang;
    TextView urlText;
    private TextView to, today;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    private static Locale myLocale;
    private static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_remainder);

        db = new SQLiteHandler(MedicationRemainder.this);

        // Loaded once; this same list instance goes to both adapters, so removals must be followed
        // by notify calls on both.
        notesList.addAll(db.getAllNotes());


        recyclerView = findViewById(R.id.medication_recyclerview);

        fab = findViewById(R.id.fab);

        today = findViewById(R.id.today);
        addRemainderLayout = findViewById(R.id.addRemainderLayout);
        fabLayout = findViewById(R.id.fabLayout);
        ScrollView scroll = findViewById(R.id.medication_scroll);
        LinearLayout remainder = findViewById(R.id.addRemainder);
        to = findViewById(R.id.to);

        recyclerView1 = findViewById(R.id.medication_recyclerview1);
        backArrow = findViewById(R.id.backArrow);


        mAdapter = new MedicationCustomAdapter(notesList, MedicationRemainder.this);
        tAdapter = new TomorrowAdapter(notesList, MedicationRemainder.this);

        //Get changed Language from SharedPreference
        SharedPreferences appSpecificPrefs = getSharedPreferences("language", MODE_PRIVATE);
        // An absent or empty preference falls into the English branch below.
        Blang = appSpecificPrefs.getString("language", "");

        //If arabic is select this if condition is executed
        if (Blang.equals("ar")) {
            //Rotate back arrow to corresponding direction
            backArrow.setRotationY(180);

            //Call the changelocale function to change the Locale to arabic
            changeLocale();
        }
        //If not call this statements
        else {
            //Set Blang to english
            Blang = "en";
            //Call the changelocale function to update Locale english
            changeLocale();

        }

        // The loops below bound their index by the database count, so they rely on that count
        // matching notesList's size.
        for (int i = 0; i < db.getNotesCount(); i++) {
            SampleModel sampleModel = notesList.get(i);
            sortedarray.add(sampleModel.getStartDate());
        }
        Collections.sort(sortedarray, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        for (int i = 0; i < db.getNotesCount(); i++) {
            jsonList.add(sortedarray.get(i));
        }

        // With no reminders at all, both headings and the button layout are hidden and the
        // add-reminder layout is shown.
        if (db.getNotesCount() > 0) {
            for (int i = 0; i < jsonList.size(); i++) {

                // Walks notesList in its stored order; jsonList only sets how many times the loop
                // runs.
                SampleModel sampleModel = notesList.get(i);
                SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                Date getDateNow = new Date();
                String date1string = null;
                Date date1now = null;
                Date date2now = null;
                Date date2 = null;

                try {
                    date1string = myFormat1.format(getDateNow);
                    date1now = myFormat1.parse(date1string);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1now);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    // Tomorrow at midnight; a reminder whose start day falls before it has already
                    // started.
                    date2now = myFormat1.parse(myFormat1.format(calendar.getTime()));
                    date2 = myFormat1.parse(sampleModel.getStartDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // One started reminder is enough to switch to the list view; adapters are attached
                // only for 1day or 1week reminders, and later iterations reattach the same
                // adapters. If no reminder has started, neither RecyclerView gets an adapter here.
                if (date2now.compareTo(date2) > 0) {

                    addRemainderLayout.setVisibility(View.GONE);
                    scroll.setVisibility(View.VISIBLE);
                    fabLayout.setVisibility(View.VISIBLE);


                    if (sampleModel.getValue().equals("1day") || sampleModel.getValue().equals("1week")) {
                        mLayoutManager = new LinearLayoutManager(this);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(mAdapter);
                    }

                    if (sampleModel.getValue().equals("1day") || sampleModel.getValue().equals("1week")) {
                        tLayoutManager = new LinearLayoutManager(this);
                        recyclerView1.setLayoutManager(tLayoutManager);
                        recyclerView1.setAdapter(tAdapter);
                    }
                }
            }
        } else {
            today.setVisibility(View.GONE);
            to.setVisibility(View.GONE);
            addRemainderLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Create Intent and start the activity using intent
                Intent intent = new Intent(MedicationRemainder.this, DetailedMedicineRemainder.class);
                intent.putExtra("key", "");
                startActivity(intent);
                finish();

            }
        });

        remainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Add intent and start activity
                Intent intent = new Intent(MedicationRemainder.this, DetailedMedicineRemainder.class);
                intent.putExtra("key", "");
                startActivity(intent);
                finish();
            }
        });

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Add intent and start activity
                Intent intent = new Intent(MedicationRemainder.this, DashboardActivity.class);
                intent.putExtra("service", "Services");
                startActivity(intent);
                finish();
            }
        });
    }

    // Navigate back
    @Override
    public void onBackPressed() {
        // super finishes this activity; the dashboard is then started with the same Services extra
        // the back arrow sends.
        super.onBackPressed();

        Intent intent;
        intent = new Intent(MedicationRemainder.this, DashboardActivity.class);
        intent.putExtra("service", "Services");
        startActivity(intent);

    }

    public void getTittle() {
        to.setVisibility(View.VISIBLE);
    }

    /**
     * Called by MedicationCustomAdapter for each shown card, so the heading comes back after
     * getCheckBoxId has hidden it.
     */
    public void getTit() {
        today.setVisibility(View.VISIBLE);
    }

    /**
     * The same empty state that onCreate and getCheckBoxId show when no reminders remain.
     */
    public void removeLayout() {
        today.setVisibility(View.GONE);
        to.setVisibility(View.GONE);
        addRemainderLayout.setVisibility(View.VISIBLE);
        fabLayout.setVisibility(View.GONE);
    }


//LANGUAGE CONTROLLER


    private void changeLocale() {
        // The chosen locale becomes the default and is applied to the resources with its layout
        // direction, so Arabic lays the screen out right to left.
        myLocale = new Locale(Blang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        config.setLayoutDirection(new Locale(Blang));
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        onConfigurationChanged(config);
    }


    /**
     * count is the caller's tally of shown cards; when it is zero the heading for that day becomes
     * INVISIBLE, which unlike GONE keeps its space. position is only a fallback, because the loop
     * below replaces it with the row that now holds id.
     */
    public void getCheckBoxId(int position, int id, String checked, int count, String day) {

        int c = count;

        if (day.equals("today") && c == 0) {
            today.setVisibility(View.INVISIBLE);

        }

        if (day.equals("tomorrow") && c == 0) {
            to.setVisibility(View.INVISIBLE);
        }
        // Both stored dose-day maps use the id as a string key, the same key the adapter writes.
        SharedPreferences sharedPreferences = getSharedPreferences("frequency", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(String.valueOf(id));
        editor.apply();
        SharedPreferences sharedPreferences1 = getSharedPreferences("tfrequency", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.remove(String.valueOf(id));
        editor1.apply();
        NotifyMe.cancel(this,String.valueOf(id));
        db = new SQLiteHandler(MedicationRemainder.this);
        // a row's position was taken when it was shown: find the reminder's row now, after earlier removals
        for (int i = 0; i < notesList.size(); i++) {
            if (notesList.get(i).getId() == id) {
                position = i;
            }
        }

        // Both branches do the same steps: delete the row, remove it from the shared list and tell
        // both adapters, which keeps their positions in step with notesList.
        if (position == 0) {
            db.delete(id);
            notesList.remove(position);
            mAdapter.notifyItemRemoved(position);
            tAdapter.notifyItemRemoved(position);

        } else {
            db.delete(id);
            notesList.remove(position);
            mAdapter.notifyItemRemoved(position);
            tAdapter.notifyItemRemoved(position);

        }
        // Counted from the database after the delete, so the empty state appears as soon as the
        // last reminder is gone.
        if (db.getNotesCount() == 0) {
            today.setVisibility(View.GONE);
            to.setVisibility(View.GONE);
            addRemainderLayout.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);

        }

    }

}
