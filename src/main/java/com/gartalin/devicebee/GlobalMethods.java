/*
 * Resets local app state by emptying six SharedPreferences files through the supplied context and
 * deleting one database file through the MAS context.
 */
package com.gartalin.devicebee;

import android.content.Context;
import android.content.SharedPreferences;

import com.ca.mas.foundation.MAS;

public class GlobalMethods {

    public void clearData(Context context) {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after clearData already sees each file empty.
        SharedPreferences preferences = context.getSharedPreferences("Details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();

        SharedPreferences preferences_store = context.getSharedPreferences("store_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_store = preferences_store.edit();
        editor_store.clear();
        editor_store.apply();

        SharedPreferences preferencess = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_lan = preferencess.edit();
        editor_lan.clear();
        editor_lan.apply();

        SharedPreferences pref_user = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_user = pref_user.edit();
        editor_user.clear();
        editor_user.apply();

        SharedPreferences pref_bmi = context.getSharedPreferences("bmi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_bmi = pref_bmi.edit();
        editor_bmi.clear();
        editor_bmi.apply();

        SharedPreferences pref_pinset = context.getSharedPreferences("pinset", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_pinset = pref_pinset.edit();
        editor_pinset.clear();
        editor_pinset.apply();

        // This resolves through MAS.getContext() rather than the context argument, so it acts on
        // whatever context MAS holds.
        MAS.getContext().deleteDatabase("New_Medicine_Remainder.DB");

    }

}
