/*
 * Shows the screen for starting a new appointment, mirroring the back arrow for Arabic and listing
 * a fixed array of hospitals in a vertical RecyclerView through CreateAppointmentCustomAdapter.
 * The back arrow opens Appointments, and the go-to icon opens GoTo tagged with this screen's name.
 */
package com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.Appointments.Appointments;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

public class CreateAppointment extends AppCompatActivity {

    String Blang;
    ImageView backArrow, goTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_appointment);

        //Back Arrow
        backArrow = findViewById(R.id.backArrow);

        //Retrieve language and mirror the arrow for Arabic
        SharedPreferences prf = getSharedPreferences("language", MODE_PRIVATE);
        // Same stored-language lookup as in Appointments: an unset preference gives an empty
        // string, so only a stored "ar" mirrors the arrow.
        Blang = prf.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Appointments as a new launch rather than finishing this activity.
                Intent i = new Intent(CreateAppointment.this, Appointments.class);
                startActivity(i);
            }
        });

        //Gotolist
        goTo = findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CreateAppointment.this, GoTo.class);
                i.putExtra("from","createappointments");
                startActivity(i);
            }
        });

        //listview
        CreateAppointmentListData[] listdata = new CreateAppointmentListData[]{
                new CreateAppointmentListData("Apollo Hospital", "12 Example St. PO Box 10000 ", "5550100"),
                new CreateAppointmentListData("Apollo Healthcare", "12 Example St.  ", "5550100"),
                new CreateAppointmentListData("Apollo ", "12 Example St. PO Box 10000 ", "5550100"),
                new CreateAppointmentListData("Apollo Clinic", "12 Example St. PO Box 10000  ", "5550100")
        };

        RecyclerView recyclerView = findViewById(R.id.appointment_recyclerview);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        //set layout
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //set adapter
        CreateAppointmentCustomAdapter personalgroupviewAdapter = new CreateAppointmentCustomAdapter(listdata);
        // The array cannot grow or shrink, so declaring a fixed size lets RecyclerView assume
        // adapter changes never alter its own dimensions.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads each entry back through getHos_name, getHos_addr and getHos_code into
        // the row's three text views.
        recyclerView.setAdapter(personalgroupviewAdapter);


    }


}
