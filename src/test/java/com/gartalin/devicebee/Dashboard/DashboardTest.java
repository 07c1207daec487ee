package com.gartalin.devicebee.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.AboutUs.AboutUsActivity;
import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.QRCode.QRActivity;
import com.gartalin.devicebee.Login.LoginActivity;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTestBase {

    private static String nextScreen() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void homeShowsItsMenuAndTheMembersRecentClaims() {
        DashboardActivity dashboard = signInToDashboard();
        RecyclerView claims = dashboard.findViewById(R.id.claim_recyclerView);
        waitFor("recent claims", () -> claims.getAdapter() != null && claims.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, claims.getAdapter().getItemCount());
        View newest = itemView(claims, 0);
        assertEquals("MB/2026/00014", ((TextView) newest.findViewById(R.id.claimID)).getText().toString());
        assertEquals("OMR 32.75", ((TextView) newest.findViewById(R.id.claimValue)).getText().toString());
        TextView status = newest.findViewById(R.id.approveStatus);
        assertEquals("In Progress", status.getText().toString());
        assertEquals(0xFF1292FF, status.getCurrentTextColor());

        RecyclerView menu = dashboard.findViewById(R.id.home_recyclerView);
        String[] screens = {".Dashboard.Home.Claims.Claims", ".Dashboard.Benefits.Benefits", ".Dashboard.Providers.Providers",
                ".Dashboard.Home.PreApprovalTracking.PreApprovalTracking"};
        assertEquals(screens.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            tap(itemView(menu, i).findViewById(R.id.card_view2));
            assertEquals(screens[i], nextScreen());
        }
    }

    @Test
    public void servicesTabOpensEachService() {
        DashboardActivity dashboard = signInToDashboard();
        showTab(dashboard, 1);
        RecyclerView services = dashboard.findViewById(R.id.service_recyclerView);
        String[] screens = {".Dashboard.Services.NewMedicineRemainder.NewMedicineRemainder", ".Dashboard.Services.BMI.BMI",
                ".Dashboard.Services.HealthRecords.HealthRecords", ".Dashboard.Services.EmergencyNumber.EmergencyNumber",
                ".Dashboard.Services.HealthTips.HealthTips"};
        assertEquals(screens.length, services.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            tap(itemView(services, i).findViewById(R.id.card_view2));
            assertEquals(screens[i], nextScreen());
        }
    }

    @Test
    public void helpTabLoadsTheHelpPage() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        showTab(dashboard, 2);
        WebView help = dashboard.findViewById(R.id.webView);
        assertEquals(dashboard.getString(R.string.help_en), shadowOf(help).getLastLoadedUrl());
        assertTrue(assetPage(shadowOf(help).getLastLoadedUrl()).contains("How to use the app"));
    }

    @Test
    public void qrTabDrawsTheChosenMembersDetails() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        showTab(dashboard, 3);
        ((Spinner) dashboard.findViewById(R.id.spinner)).setSelection(1);
        waitFor("member chosen", () -> dashboard.findViewById(R.id.textMember).getVisibility() == View.VISIBLE);
        tap(dashboard.findViewById(R.id.submit));
        QRActivity qr = follow(QRActivity.class);
        assertEquals("Hi Ahmed Said Al Balushi", ((TextView) qr.findViewById(R.id.employee_name)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgqrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(text, text.contains("Policy number : GAR/MED/2026/00417"));
    }

    @Test
    public void qrTabListsEveryMemberWhenAnAgeNameOrTransactionIdIsNotOnFile() throws Exception {
        qrTabListsEveryMemberWhenAnAgeNameOrTransactionIdIsNotOnFile("1");
    }

    @Test
    public void qrTabOfAnInactivePolicyListsEveryMemberWhenAnAgeNameOrTransactionIdIsNotOnFile() throws Exception {
        qrTabListsEveryMemberWhenAnAgeNameOrTransactionIdIsNotOnFile("0");
    }

    private void qrTabListsEveryMemberWhenAnAgeNameOrTransactionIdIsNotOnFile(String empStatus) throws Exception {
        JSONObject member = server.data().member("ahmed.balushi");
        server.data().memberships(member).get(0).put("empStatus", empStatus);
        server.data().principal(member).remove("empDob");   // so the server sends no empAge
        server.data().principal(member).remove("empName");
        server.data().memberships(member).get(0).getJSONArray("dependants").getJSONObject(0).remove("empTransId");
        DashboardActivity dashboard = signInToDashboard();
        showTab(dashboard, 3);
        Spinner members = dashboard.findViewById(R.id.spinner);
        assertEquals(4, members.getAdapter().getCount());
        members.setSelection(3);
        waitFor("member chosen", () -> dashboard.findViewById(R.id.textMember).getVisibility() == View.VISIBLE);
        tap(dashboard.findViewById(R.id.submit));
        QRActivity qr = follow(QRActivity.class);
        assertEquals("Hi Yousef Ahmed Al Balushi", ((TextView) qr.findViewById(R.id.employee_name)).getText().toString());
    }

    @Test
    public void sideMenuReachesTheMembersScreensAndLogsOut() {
        DashboardActivity dashboard = signInToDashboard();
        int[] entries = {R.id.profile, R.id.personalDetails, R.id.bankDetails, R.id.notifications, R.id.aboutUs};
        String[] screens = {".ProfileActivity", ".SideMenu.PersonalDetails", ".SideMenu.BankDetails",
                ".Notification.NotificationActivity", ".AboutUs.AboutUsActivity"};
        for (int i = 0; i < entries.length; i++) {
            tapInSideMenu(dashboard, entries[i]);
            assertEquals(screens[i], nextScreen());
        }
        tapInSideMenu(dashboard, R.id.logout);
        follow(MainActivity.class);
        assertNull(MASUser.getCurrentUser());
        assertNull(dashboard.getSharedPreferences("store_details", Context.MODE_PRIVATE).getString("active_object", null));
        follow(LoginActivity.class);
    }

    @Test
    public void goToOpensEachEntryAndItsCloseReturnsToTheCallingScreen() {
        DashboardActivity dashboard = signInToDashboard();
        tapInSideMenu(dashboard, R.id.aboutUs);
        AboutUsActivity about = follow(AboutUsActivity.class);
        tap(about.findViewById(R.id.goTo));
        GoTo goTo = follow(GoTo.class);
        int[] entries = {R.id.benefits, R.id.home, R.id.provider, R.id.tracking, R.id.claims};
        String[] screens = {".Dashboard.Benefits.Benefits", ".Dashboard.DashboardActivity", ".Dashboard.Providers.Providers",
                ".Dashboard.Home.PreApprovalTracking.PreApprovalTracking", ".Dashboard.Home.Claims.Claims"};
        for (int i = 0; i < entries.length; i++) {
            tap(goTo.findViewById(entries[i]));
            assertEquals(screens[i], nextScreen());
        }
        tap(goTo.findViewById(R.id.closeImage));
        assertEquals(".AboutUs.AboutUsActivity", nextScreen());
    }
}
