/*
 * Shows the appointment booking screen with a back arrow, a shortcut menu button, a booking button
 * and a horizontal date picker. The back arrow opens the doctor details screen, the shortcut
 * button opens GoTo tagged with "makeappointment", and booking opens the appointments list. None
 * of these intents carry the picked date. The back arrow must be looked up before the language
 * check mirrors it.
 */
package com.gartalin.devicebee.Dashboard.Appointments.MakeAppointment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.gartalin.devicebee.Dashboard.Appointments.Appointments;
import com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail.DoctorsDetails;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

import org.joda.time.DateTime;

public class MakeAppointment extends AppCompatActivity implements DatePickerListener {

    Button book_appointment;
    ImageView backArrow, goTo;
    String Blang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_appointment);

        book_appointment = findViewById(R.id.book_appointment);
        backArrow = findViewById(R.id.backArrow);

        //For Arabic language--------
        SharedPreferences preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        // The empty-string default keeps the equals check below from running on null when no
        // language was saved.
        Blang = preferences.getString("language", "");
        if (Blang.equals("ar")) {
            // Mirrors the arrow horizontally so it points the right way in right-to-left Arabic
            // layouts.
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MakeAppointment.this, DoctorsDetails.class);
                startActivity(intent);
            }
        });

        goTo = findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MakeAppointment.this, GoTo.class);
                // The "from" extra tells GoTo which screen opened it.
                intent.putExtra("from", "makeappointment");
                startActivity(intent);
            }
        });

        book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MakeAppointment.this, Appointments.class);
                startActivity(intent);
            }
        });

        //-------Date Picker---------
        HorizontalPicker picker = findViewById(R.id.datePicker);
        // The activity itself is the listener, so date picks arrive in onDateSelected below.
        picker.setListener(this)
                .init();

    }

    @Override
    public void onDateSelected(DateTime dateSelected) {

    }
}
