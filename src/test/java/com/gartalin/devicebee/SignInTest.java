package com.gartalin.devicebee;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gartalin.devicebee.Dashboard.DashboardActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SignInTest extends AppTestBase {

    @Test
    public void memberWithOnePolicySignsInToTheDashboard() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        JSONObject stored = new JSONObject(dashboard.getSharedPreferences("store_details", Context.MODE_PRIVATE).getString("active_object", null));
        assertEquals("GAR/MED/2026/00417", stored.getJSONObject("policy").getString("polNo"));
    }
}
