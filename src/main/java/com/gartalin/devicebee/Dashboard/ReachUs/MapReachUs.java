package com.gartalin.devicebee.Dashboard.ReachUs;

import android.os.Bundle;

import com.gartalin.devicebee.Dashboard.Providers.MapActivity;

/** Reach us: the insurer's head office on the map, shown as a provider's place is. */
public class MapReachUs extends MapActivity {
    public static final String OFFICE_NAME = "Gartalin Head Office";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("name", OFFICE_NAME)
                .putExtra("address", "Muscat, Sultanate of Oman")
                .putExtra("lat", "23.5880")
                .putExtra("lng", "58.3829");
        super.onCreate(savedInstanceState);
    }
}
