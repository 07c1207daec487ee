package com.gartalin.devicebee.Dashboard.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Services.BMI.BMI;
import com.gartalin.devicebee.Dashboard.Services.EmergencyNumber.EmergencyNumber;
import com.gartalin.devicebee.Dashboard.Services.HealthTips.HealthTips;
import com.gartalin.devicebee.R;

import ke.tang.ruler.RulerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ServicesTest extends AppTestBase {

    /** Height on the ruler, weight on the seek bar, calculate: the bottom sheet's result and category. */
    private static String[] calculate(BMI bmi, int cm, int kg) {
        ((RulerView) bmi.findViewById(R.id.ruler)).setValue(cm);
        ((SeekBar) bmi.findViewById(R.id.seekBar)).setProgress(kg);
        tap(bmi.findViewById(R.id.calculate));
        waitFor("bottom sheet", () -> bmi.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment") != null);
        Fragment sheet = bmi.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
        String[] shown = {((TextView) sheet.getView().findViewById(R.id.bmiValue)).getText().toString(),
                ((TextView) sheet.getView().findViewById(R.id.result)).getText().toString()};
        tap(sheet.getView().findViewById(R.id.ok));
        waitFor("sheet closed", () -> bmi.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment") == null);
        return shown;
    }

    @Test
    public void bmiIsComputedFromHeightAndWeightAndStored() {
        BMI bmi = openService(1, BMI.class);
        tap(bmi.findViewById(R.id.male_card));
        String[] normal = calculate(bmi, 180, 81);
        assertEquals("25.0", normal[0]);
        assertEquals("Normal", normal[1]);
        String[] obese = calculate(bmi, 160, 90);
        assertEquals("35.16", obese[0]);
        assertEquals("Obese Class II", obese[1]);
        assertEquals(35.156, Double.parseDouble(bmi.getSharedPreferences("bmi", Context.MODE_PRIVATE).getString("bmi", null)), 0.001);
    }

    @Test
    public void bmiNeedsAGender() {
        BMI bmi = openService(1, BMI.class);
        tap(bmi.findViewById(R.id.calculate));
        assertEquals("Choose Gender", ShadowToast.getTextOfLatestToast());
        assertNull(bmi.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment"));
    }

    @Test
    public void emergencyNumbersOfTheMembersCountryAreListedAndDialled() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("om");
        EmergencyNumber screen = openService(3, EmergencyNumber.class);
        RecyclerView numbers = screen.findViewById(R.id.emergencynumber_recyclerView);
        waitFor("numbers", () -> numbers.getAdapter() != null && numbers.getAdapter().getItemCount() == 3);
        tap(itemView(numbers, 0).findViewById(R.id.emergencyNumberLayout));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9999", dial.getDataString());
    }

    @Test
    public void emergencyNumbersThatCannotBeLoadedShowTheError() {
        DashboardActivity dashboard = signInToDashboard();
        showTab(dashboard, 1);
        server.stop();
        tap(itemView(dashboard.findViewById(R.id.service_recyclerView), 3).findViewById(R.id.card_view2));
        EmergencyNumber screen = follow(EmergencyNumber.class);
        alert("Connection refused");
        assertFalse(ReflectionHelpers.<ProgressDialog>getField(screen, "progressDialog").isShowing());
    }

    @Test
    public void healthTipsLoadsTheTipsPage() throws Exception {
        HealthTips tips = openService(4, HealthTips.class);
        String url = shadowOf((WebView) tips.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(tips.getString(R.string.healthtips_en), url);
        assertTrue(assetPage(url).contains("<h2>Health tips</h2>"));
    }
}
