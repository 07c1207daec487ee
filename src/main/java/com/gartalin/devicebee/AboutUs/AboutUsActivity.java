package com.gartalin.devicebee.AboutUs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gartalin.devicebee.BuildConfig;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

public class AboutUsActivity extends AppCompatActivity {
    ImageView backArrow;
    ImageView goTo;
    TextView appVersion;
    String Blang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);
        appVersion = findViewById(R.id.appVersion);

        appVersion.setText(getString(R.string.about_us_version, BuildConfig.VERSION_NAME));

        SharedPreferences sp = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = sp.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AboutUsActivity.this, DashboardActivity.class);
                startActivity(in);
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutUsActivity.this, GoTo.class);
                i.putExtra("from", "aboutus");
                startActivity(i);
            }
        });
    }
}
