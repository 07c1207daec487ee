package com.gartalin.devicebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.Login.LoginActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

    /** Taps the view as a finger does once its screen has settled: scrolled into sight where it scrolls, it must be
     *  shown with a size on its window, which gets a touch down and up at its centre. */
    protected static void tap(View view) {
        Rect onWindow = new Rect();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        long settled = SystemClock.uptimeMillis() + 400;
        drawFrames(view.getRootView(), () -> SystemClock.uptimeMillis() >= settled);
        assertTrue(name + " has no size on its window", view.getGlobalVisibleRect(onWindow) && !onWindow.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, onWindow.exactCenterX(), onWindow.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass and draws the window's frames, as the host does, so that its animations run until the condition holds. */
    private static void drawFrames(View window, BooleanSupplier done) {
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor("the screen to settle", () -> {
            window.draw(frame);
            return done.getAsBoolean();
        });
    }

    /** Scrolls the list to that item, as a member would, and returns the item's view once the list shows it. */
    protected static View itemView(RecyclerView list, int position) {
        waitFor("item " + position, () -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item of that list of the screen, scrolled to as a member would. */
    protected static View itemView(Activity screen, int list, int position) {
        return itemView((RecyclerView) screen.findViewById(list), position);
    }

    /** Taps the dashboard's tab and waits for its page to settle in front. */
    protected static void showTab(DashboardActivity dashboard, int tab) {
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        tap(((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(tab).view);
        drawFrames(pager.getRootView(), () -> pager.getCurrentItem() == tab && pager.getScrollX() == tab * pager.getWidth());
    }

    /** Opens the dashboard's side menu with its menu icon and taps the entry. */
    protected static void tapInSideMenu(DashboardActivity dashboard, int entry) {
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        tap(dashboard.findViewById(R.id.menuIcon));
        drawFrames(drawer.getRootView(), () -> drawer.isDrawerOpen(GravityCompat.START));
        tap(dashboard.findViewById(entry));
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
        tap(login.findViewById(R.id.login));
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
        showTab(dashboard, 1);
        tap(itemView(dashboard.findViewById(R.id.service_recyclerView), position).findViewById(R.id.card_view2));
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

    /** The page of the app's assets that a file:///android_asset/ address names. */
    protected static String assetPage(String url) throws IOException {
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open(url.replace("file:///android_asset/", ""))) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Launches the app as its launcher icon does. */
    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
