/*
 * Call-center screen with a card that opens the MapReachUs activity and a back arrow that closes
 * this one.
 */
package com.gartalin.devicebee.Guest.Help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gartalin.devicebee.Dashboard.ReachUs.MapReachUs;
import com.gartalin.devicebee.R;

public class GuestCallCenter extends AppCompatActivity {
    CardView call_card;
    ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_call_center);
        call_card = findViewById(R.id.call_card);
        backArrow = findViewById(R.id.backArrow);
        call_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MapReachUs is started on top; this screen is not closed.
                Intent intent = new Intent(GuestCallCenter.this, MapReachUs.class);
                startActivity(intent);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this activity and returns to the screen that launched it.
                finish();
            }
        });
    }
}
