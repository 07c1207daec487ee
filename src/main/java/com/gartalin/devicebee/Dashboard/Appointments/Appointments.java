/*
 * Shows the appointments screen: it mirrors the back arrow for Arabic, wires the back, go-to and
 * add buttons to their activities, and fills a vertical RecyclerView with a fixed, in-code list of
 * heading and appointment entries through AppointmentCustomAdapter. Headings and the appointments
 * under them are plain list items in sequence, so the order of the add calls decides which
 * appointments appear under which heading.
 */
package com.gartalin.devicebee.Dashboard.Appointments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment.CreateAppointment;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

import java.util.ArrayList;

public class Appointments extends AppCompatActivity {

    String Blang;
    ImageView backArrow, goTo;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointments);

        //Back Arrow
        backArrow = findViewById(R.id.backArrow);

        //Retrieve language and mirror the arrow for Arabic
        SharedPreferences prf = getSharedPreferences("language", MODE_PRIVATE);
        // Defaults to an empty string when no language has been stored, so Blang is never null
        // here and the equals check below fails, leaving the arrow unmirrored.
        Blang = prf.getString("language", "");
        if (Blang.equals("ar")) {
            // Rotating 180 degrees about the Y axis flips the arrow horizontally so it points the
            // other way for right-to-left reading.
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts DashboardActivity as a new launch rather than finishing this activity.
                Intent i = new Intent(Appointments.this, DashboardActivity.class);
                startActivity(i);
            }
        });

        //Gotolist
        goTo = findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Appointments.this, GoTo.class);
                // Tells GoTo which screen opened it through the "from" extra; CreateAppointment
                // sends createappointments under the same key.
                i.putExtra("from","appointments");
                startActivity(i);
            }
        });



        // Floatingbutton
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(Appointments.this, CreateAppointment.class);
                Appointments.this.startActivity(myIntent);
            }
        });


        //APPOINTMENT LIST
        ArrayList<AppointmentGroupModel> models = new ArrayList<>();
        // Type 0 entries carry only a label in the name slot; the empty strings fill the unused
        // destination, specialist and date parameters.
        models.add(new AppointmentGroupModel(AppointmentGroupModel.REQUEST_TEXT_TYPE, "Today", "", "", ""));
        models.add(new AppointmentGroupModel(AppointmentGroupModel.REQUEST_LAYOUT_TYPE, "Dr. Alan Mercer", "Consultant", "Neurology, General", "Jul 11, 12:330pm"));
        models.add(new AppointmentGroupModel(AppointmentGroupModel.REQUEST_TEXT_TYPE, "Upcoming", "", "", ""));
        models.add(new AppointmentGroupModel(AppointmentGroupModel.REQUEST_LAYOUT_TYPE, "Dr. Nora Vance", "Specialist", "Neurology", "Jul 21, 12:30pm"));

        // The adapter keeps this list as its data, so its four entries become positions 0 to 3:
        // heading, appointment, heading, appointment.
        AppointmentCustomAdapter personalgroupviewAdapter = new AppointmentCustomAdapter(models, this);
        // Customize list view

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.appointment_recyclerview);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(personalgroupviewAdapter);

    }

}
