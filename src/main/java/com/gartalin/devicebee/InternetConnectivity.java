/*
 * Screen with a retry button that sends the user back to MainActivity.
 */
package com.gartalin.devicebee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class InternetConnectivity extends AppCompatActivity {

    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intenet_connectivity);

        retry = findViewById(R.id.retry_btn);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() closes this screen after MainActivity is launched, so pressing back
                // from there does not return here.
                Intent intent = new Intent(InternetConnectivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
}
