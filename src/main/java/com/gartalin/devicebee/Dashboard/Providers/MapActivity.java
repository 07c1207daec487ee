package com.gartalin.devicebee.Dashboard.Providers;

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

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    ImageView backArrow;
    TextView providerName, providerAddress;
    String name, address, lat, lng;
    String Blang;
    SupportMapFragment supportMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        backArrow = findViewById(R.id.backArrow);
        providerName = findViewById(R.id.providerName);
        providerAddress = findViewById(R.id.providerAddress);

        providerName.setText(name);
        if (address == null || address.equals("null")) {
            providerAddress.setVisibility(View.GONE);
        } else {
            providerAddress.setText(address);
        }

        SharedPreferences shared = getSharedPreferences("language", MODE_PRIVATE);
        Blang = shared.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = toLatLng(lat, lng);
        if (position == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions().position(position).title(name));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    // lat/lng come as strings and may be missing ("null" or empty) for some providers
    static LatLng toLatLng(String lat, String lng) {
        if (lat == null || lng == null) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
