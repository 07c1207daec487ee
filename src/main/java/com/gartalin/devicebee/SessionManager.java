/*
 * Persists a single logged-in flag in the "equi" SharedPreferences file so that it survives app
 * restarts.
 */
package com.gartalin.devicebee;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

    // LogCat tag
    private static final String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    private final SharedPreferences pref;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    private static final int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "equi";
    private static final String LOGGED_IN = "isLoggedIn";

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setLogin(boolean isLoggedIn) {

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(LOGGED_IN, isLoggedIn);

        // apply changes
        editor.apply();


        Log.d(TAG, "User login session modified!");
    }

    /**
     * Returns false until setLogin has stored a value.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(LOGGED_IN, false);
    }
}
