package com.gartalin.devicebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.Login.LoginActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Starts the stand-in server, points the app's gateway setting at it, and follows the app from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("devicebee.gateway", server.baseUrl());
        // the host's part: Robolectric does not run FirebaseInitProvider
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // the host's part: a new process starts with no Glide singleton bound to an earlier test's looper
        Glide.tearDown();
        server.stop();
        System.clearProperty("devicebee.gateway");
    }

    /** Idles the main looper until the condition holds (background requests answer meanwhile). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // time passes on the main looper too, so that frames and delayed messages run as on a device
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start its next screen, checks which one it is, and starts it as Android would. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Signs the member in from the app's start and returns the screen MainActivity routes to. */
    protected static <T extends Activity> T signIn(String username, String password, Class<T> expected) {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        follow(MainActivity.class);
        return follow(expected);
    }

    /** Signs in the member with one active policy and returns the dashboard. */
    protected static DashboardActivity signInToDashboard() {
        return signIn("ahmed.balushi", "Muscat@2026", DashboardActivity.class);
    }

    /** Signs in, opens the dashboard's Services tab and the service at that position. */
    protected static <T extends Activity> T openService(int position, Class<T> screen) {
        DashboardActivity dashboard = signInToDashboard();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor("services tab", () -> dashboard.findViewById(R.id.service_recyclerView) != null);
        RecyclerView services = dashboard.findViewById(R.id.service_recyclerView);
        services.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view2).performClick();
        return follow(screen);
    }

    /** Waits for the SweetAlert dialog with that message and returns it. */
    protected static SweetAlertDialog alert(String message) {
        waitFor("alert " + message, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && message.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the bytes PdfActivity downloaded and hands to its PDF view, and returns their first page's text. */
    protected static String pdfText(PdfActivity pdf) throws IOException {
        waitFor("the PDF", () -> ReflectionHelpers.getField(pdf, "getDownloadedContent") != null);
        byte[] bytes = ReflectionHelpers.getField(pdf, "getDownloadedContent");
        return new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1).replaceAll("\\s+", " ");
    }

    /** Launches the app as its launcher icon does. */
    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
