package com.gartalin.devicebee;

import android.util.Log;

public class Logg {
    private static final String TAG = "Devicebee";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
