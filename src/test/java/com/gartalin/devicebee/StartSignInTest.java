package com.gartalin.devicebee;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.Dashboard.Services.HealthTips.HealthTips;
import com.gartalin.devicebee.Login.LoginActivity;
import com.gartalin.devicebee.PolicyStatus.PolicyStatusActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app's start (MainActivity's routing) and sign-in. */
public class StartSignInTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchWithNoMemberFetchesConfigChecksVersionAndOpensSignIn() {
        launch();
        follow(LoginActivity.class);
        assertTrue(server.requests().toString(), server.requests().contains("GET /mag/device/config?appName=medical-oman&appDevice=android -> 200"));
        assertTrue(server.requests().contains("GET /medical-mobile/updates/android -> 200"));
    }

    @Test
    public void newerMajorVersionAsksToUpdateAndOkOpensTheStore() {
        server.data().setPublishedVersion("24.0");
        launch();
        SweetAlertDialog dialog = sweetDialog("Update Required");
        assertEquals(server.data().release("android").optString("message"), dialog.getContentText());
        tap(dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.play_store_link), store.getDataString());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutAsking() {
        LoginActivity login = submit("ahmed.balushi", "");
        TextView error = login.findViewById(R.id.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.enter_username_and_password), error.getText().toString());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("/token")));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnSignIn() {
        LoginActivity login = submit("ahmed.balushi", "Muscat@2025");
        TextView error = login.findViewById(R.id.errorText);
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid username or password", error.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void memberWithOnePolicyIsRecordedAndSignsInToTheDashboard() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        SharedPreferences store = dashboard.getSharedPreferences("store_details", MODE_PRIVATE);
        JSONObject policy = server.data().policyRows("ahmed.balushi").getJSONObject(0).getJSONObject("policy");
        assertEquals(policy.getString("polNo"), new JSONObject(store.getString("active_object", null)).getJSONObject("policy").getString("polNo"));
        assertEquals("Active", store.getString("policy_status", null));
        assertEquals("false", store.getString("multiple_policy", null));
        assertEquals("ANDROID", server.data().loginHistory("ahmed.balushi").get(0).optString("muMobileVersion"));
        String civilId = server.data().policyRows("ahmed.balushi").getJSONObject(0).getString("empCivilId");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(civilId)));
    }

    @Test
    public void inactiveAccountIsToldAndSignedOut() {
        submit("salim.rawahi", "Sohar$2026");
        follow(MainActivity.class);
        SweetAlertDialog dialog = sweetDialog("Account Status");
        assertEquals("Your account is inactive", dialog.getContentText());
        tap(dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        follow(MainActivity.class);
        follow(LoginActivity.class);
        assertNull(MASUser.getCurrentUser());
    }

    @Test
    public void sessionFromAnEarlierDaySignsTheMemberOut() {
        signInToDashboard();
        app.getSharedPreferences("pinset", MODE_PRIVATE).edit().putLong("time", System.currentTimeMillis() - 86_400_000L).commit();
        launch();
        follow(MainActivity.class);
        follow(LoginActivity.class);
        assertNull(MASUser.getCurrentUser());
        assertFalse(app.getSharedPreferences("pinset", MODE_PRIVATE).contains("time"));
    }

    @Test
    public void memberWithSeveralPoliciesChoosesOneForTheDashboard() throws Exception {
        PolicyStatusActivity status = signIn("fatma.hinai", "Nizwa#2026", PolicyStatusActivity.class);
        RecyclerView list = status.findViewById(R.id.policy_recyclerView);
        waitFor("the policies", () -> list.findViewHolderForAdapterPosition(1) != null);
        JSONArray rows = server.data().policyRows("fatma.hinai");
        assertEquals(rows.length(), list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(rows.getJSONObject(0).getJSONObject("policy").getString("polNo"), text(first, R.id.act_policyValue));
        assertEquals("Active", text(first, R.id.policyStatus));
        assertEquals("30 Jun 2027", text(first, R.id.act_validityDate));
        assertEquals("In-Active", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.policyStatus));

        tap(first.findViewById(R.id.active_card));
        DashboardActivity dashboard = follow(DashboardActivity.class);
        SharedPreferences store = dashboard.getSharedPreferences("store_details", MODE_PRIVATE);
        assertEquals(rows.getJSONObject(0).toString(), store.getString("active_object", null));
        assertEquals("true", store.getString("multiple_policy", null));
    }

    @Test
    public void noNetworkOpensTheConnectivityScreenAndRetryStartsAgain() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        launch();
        InternetConnectivity offline = follow(InternetConnectivity.class);
        assertTrue(server.requests().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        tap(offline.findViewById(R.id.retry_btn));
        follow(MainActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void notificationOpensItsScreenAfterSignIn() {
        signInToDashboard();
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        routes.put("Claims", ClaimTracking.class);
        routes.put("HealthTips", HealthTips.class);
        routes.put("PreApproval", PreApprovalTracking.class);
        routes.put("Home", DashboardActivity.class);
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("noti_message", route.getKey())).setup();
            Intent[] next = new Intent[1];
            waitFor(route.getKey() + "'s screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(route.getKey(), route.getValue().getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void unauthorizedAnswerSignsTheMemberOutAndRestartsAtSignIn() {
        signInToDashboard();
        server.data().invalidateTokens("ahmed.balushi");
        launch();
        follow(MainActivity.class);
        follow(LoginActivity.class);
        assertTrue(server.requests().contains("POST /medical-mobile/login/loginhistory -> 401"));
        assertNull(MASUser.getCurrentUser());
    }

    /** Opens sign-in from the app's start, types the credentials and presses sign in. */
    private static LoginActivity submit(String username, String password) {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login.findViewById(R.id.login));
        return login;
    }

    private static SweetAlertDialog sweetDialog(String title) {
        waitFor("the \"" + title + "\" dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && d.isShowing() && title.equals(((SweetAlertDialog) d).getTitleText());
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
