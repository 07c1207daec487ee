package com.gartalin.devicebee.Dashboard.ReachUs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gartalin.devicebee.R;

public class MapReachUs extends AppCompatActivity implements OnMapReadyCallback {
    // The insurer's head office (Muscat)
    public static final String OFFICE_NAME = "Gartalin Head Office";
    public static final LatLng OFFICE_POSITION = new LatLng(23.5880, 58.3829);

    ImageView backArrow;
    TextView officeName;
    String Blang;
    SupportMapFragment supportMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_reach_us);

        backArrow = (ImageView) findViewById(R.id.backArrow);
        officeName = (TextView) findViewById(R.id.officeName);
        officeName.setText(OFFICE_NAME);

        SharedPreferences shared = getSharedPreferences("language", MODE_PRIVATE);
        Blang = shared.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(OFFICE_POSITION).title(OFFICE_NAME));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(OFFICE_POSITION, 15));
    }
}
