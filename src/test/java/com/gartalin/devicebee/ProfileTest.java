package com.gartalin.devicebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Notification.NotificationActivity;
import com.gartalin.devicebee.SideMenu.BankDetails;
import com.gartalin.devicebee.SideMenu.PersonalDetails;
import com.theartofdev.edmodo.cropper.CropImage;
import com.gartalin.devicebee.Notification.NotificationActivity;
import com.gartalin.devicebee.SideMenu.BankDetails;
import com.gartalin.devicebee.SideMenu.PersonalDetails;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ProfileTest extends AppTestBase {

    /** Signs ahmed in and opens a screen from the dashboard's side menu. */
    private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        tapInSideMenu(signInToDashboard(), item);
        return follow(screen);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheMemberAndUploadsANewPhoto() throws Exception {
        ProfileActivity profile = openFromMenu(R.id.profile, ProfileActivity.class);
        Spinner city = profile.findViewById(R.id.spinner2);
        waitFor("details and city", () -> "Muscat".equals(city.getSelectedItem()));
        assertEquals("Ahmed Said Al Balushi", ((Spinner) profile.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("ahmed.balushi@example.om", text(profile, R.id.email));
        assertEquals("Way 3021, House 45, Al Khuwair", text(profile, R.id.address));
        waitFor("photo", () -> !profile.getSharedPreferences("Details", 0).getString("08123456", "").isEmpty());
        assertEquals(Color.rgb(0x03, 0x6A, 0x64), storedPhoto(profile).getPixel(0, 0));

        tap(profile.findViewById(R.id.updateImage));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        File cropped = new File(profile.getCacheDir(), "cropped.png");
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(cropped)));

        waitFor("upload", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Update Success!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        JSONObject photo = server.data().section("memberPhotos").getJSONObject("08123456");
        byte[] bytes = Base64.decode(photo.getString("base64"), Base64.DEFAULT);
        int pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(1, 1);
        assertEquals("cropped.png", photo.getString("fileName"));
        assertTrue("red photo stored", Color.red(pixel) > 200 && Color.green(pixel) < 40);
    }

    @Test
    public void personalDetailsAreSavedAndComeBackFromLoginMe() throws Exception {
        PersonalDetails details = openFromMenu(R.id.personalDetails, PersonalDetails.class);
        Spinner city = details.findViewById(R.id.spinner2);
        waitFor("form", () -> "Muscat".equals(city.getSelectedItem()));
        assertEquals("96891234567", text(details, R.id.mobile_no));
        assertEquals("133", text(details, R.id.poBox));

        ((EditText) details.findViewById(R.id.mobile_no)).setText("96895550101");
        ((EditText) details.findViewById(R.id.address)).setText("Way 4410, House 7, Sohar");
        city.setSelection(3);
        waitFor("city chosen", () -> "Sohar".equals(city.getSelectedItem()));
        tap(details.findViewById(R.id.updateProfileData));
        waitFor("update", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Success!", done.getTitleText());
        JSONObject me = server.data().policyRows("ahmed.balushi").getJSONObject(0);
        assertEquals("96895550101", me.getString("empMobileNo"));
        assertEquals("SOH", me.getString("empCity"));

        tap(done.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        PersonalDetails again = follow(PersonalDetails.class);
        Spinner againCity = again.findViewById(R.id.spinner2);
        waitFor("form again", () -> "Sohar".equals(againCity.getSelectedItem()));
        assertEquals("Way 4410, House 7, Sohar", text(again, R.id.address));
    }

    @Test
    public void personalDetailsRefuseAnEmptyMobileNumber() throws Exception {
        PersonalDetails details = openFromMenu(R.id.personalDetails, PersonalDetails.class);
        Spinner city = details.findViewById(R.id.spinner2);
        waitFor("form", () -> "Muscat".equals(city.getSelectedItem()));
        ((EditText) details.findViewById(R.id.mobile_no)).setText("");
        tap(details.findViewById(R.id.updateProfileData));
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Enter Valid Mobile Number", warning.getContentText());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("updateMember")));
        assertEquals("96891234567", server.data().policyRows("ahmed.balushi").getJSONObject(0).getString("empMobileNo"));
    }

    @Test
    public void bankDetailsAreChangedAndSaved() throws Exception {
        BankDetails bank = openFromMenu(R.id.bankDetails, BankDetails.class);
        assertEquals("Bank Muscat", text(bank, R.id.bank_name));
        assertEquals("0312045678900011", text(bank, R.id.acc_num));

        ((EditText) bank.findViewById(R.id.bank_name)).setText("Sohar International");
        ((EditText) bank.findViewById(R.id.acc_num)).setText("0440021188700019");
        ((EditText) bank.findViewById(R.id.iban)).setText("OM810440021188700019");
        tap(bank.findViewById(R.id.updateBankData));
        waitFor("update", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Success!", done.getTitleText());
        JSONObject me = server.data().policyRows("ahmed.balushi").getJSONObject(0);
        assertEquals("Sohar International", me.getString("empBankCode"));
        assertEquals("OM810440021188700019", me.getString("empBankSwiftCode"));

        tap(done.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        BankDetails again = follow(BankDetails.class);
        assertEquals("0440021188700019", text(again, R.id.acc_num));
        assertEquals("Al Khuwair", text(again, R.id.Location));
    }

    @Test
    public void notificationsShowUnreadOnesAndMarkThemRead() throws Exception {
        NotificationActivity notes = openFromMenu(R.id.notifications, NotificationActivity.class);
        RecyclerView all = notes.findViewById(R.id.all_recyclerview);
        waitFor("list", () -> all.findViewHolderForAdapterPosition(2) != null);
        assertEquals(2, ((RecyclerView) notes.findViewById(R.id.personal_recyclerview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) notes.findViewById(R.id.others_recyclerview)).getAdapter().getItemCount());
        assertEquals("Pre-approval PA-2026-0042 needs more information.", itemText(all, 0));
        assertEquals(R.drawable.unread_round, readMark(all, 0));
        assertEquals(R.drawable.unread_red_round, readMark(all, 1));
        assertEquals(R.drawable.unread_round, readMark(all, 2));

        tap(notes.findViewById(R.id.markRead));
        NotificationActivity again = follow(NotificationActivity.class);
        RecyclerView allAgain = again.findViewById(R.id.all_recyclerview);
        waitFor("list again", () -> allAgain.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) assertEquals(R.drawable.unread_red_round, readMark(allAgain, i));
        JSONArray stored = server.data().collection("notifications");
        assertEquals("1", stored.getJSONObject(2).getString("mnReadYn"));
        assertEquals("0", stored.getJSONObject(3).getString("mnReadYn"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no bitmap from an empty body
    public void profileOfAMemberWithNoPhotoShowsTheAvatar() throws Exception {
        server.data().section("memberPhotos").remove("08123456");
        ProfileActivity profile = openFromMenu(R.id.profile, ProfileActivity.class);
        Spinner city = profile.findViewById(R.id.spinner2);
        waitFor("details and city", () -> "Muscat".equals(city.getSelectedItem()));
        ImageView photo = profile.findViewById(R.id.profile_image);
        waitFor("the avatar", () -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.avatar);
    }

    @Test
    public void cityFollowsTheChosenMemberWhenTheListLacksIt() throws Exception {
        JSONArray dependants = server.data().member("ahmed.balushi").getJSONArray("policies").getJSONObject(0).getJSONArray("dependants");
        dependants.getJSONObject(0).put("empCity", JSONObject.NULL);
        dependants.getJSONObject(1).put("empCity", "RUS");
        DashboardActivity dashboard = signInToDashboard();
        for (Class<? extends Activity> screen : Arrays.asList(PersonalDetails.class, ProfileActivity.class)) {
            tapInSideMenu(dashboard, screen == PersonalDetails.class ? R.id.personalDetails : R.id.profile);
            Activity details = follow(screen);
            chooseMember(details, 2);
            tap(details.findViewById(R.id.updateProfileData));
            tap(shown("Update Success!").getButton(SweetAlertDialog.BUTTON_CONFIRM));
            assertTrue(screen.getSimpleName(), dependants.getJSONObject(0).isNull("empCity"));
            chooseMember(follow(screen), 3);
        }
    }

    /** Waits for the form's city, chooses the member and checks that no city is chosen for them. */
    private static void chooseMember(Activity details, int member) {
        Spinner city = details.findViewById(R.id.spinner2);
        waitFor("form", () -> "Muscat".equals(city.getSelectedItem()));
        Object cities = city.getAdapter();
        ((Spinner) details.findViewById(R.id.spinner)).setSelection(member);
        waitFor("the member's cities", () -> city.getAdapter() != cities);
        assertEquals("Select City", city.getSelectedItem());
    }

    @Test
    public void failedBankUpdatesAreToldAndLeaveTheFormUsable() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        List<Activity> forms = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(BankDetails.class, ProfileActivity.class)) {
            tapInSideMenu(dashboard, screen == BankDetails.class ? R.id.bankDetails : R.id.profile);
            Activity form = bankForm(follow(screen));
            ((EditText) form.findViewById(R.id.iban)).setText(" ");
            tap(form.findViewById(R.id.updateBankData));
            tap(alert("Missing bankSwiftCode").getButton(SweetAlertDialog.BUTTON_CONFIRM));
            Activity again = bankForm(follow(screen));
            assertEquals("BMUSOMRX", text(again, R.id.iban));
            forms.add(again);
        }
        server.stop();
        for (Activity form : forms) {
            tap(form.findViewById(R.id.updateBankData));
            SweetAlertDialog error = shown("Error!");
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            tap(error.getButton(SweetAlertDialog.BUTTON_CONFIRM));
            waitFor("the error to close", () -> !error.isShowing());
        }
    }

    /** The screen showing its bank details: the profile once loaded, on its bank tab. */
    private static Activity bankForm(Activity screen) {
        if (screen instanceof ProfileActivity) {
            waitFor("profile", () -> "Muscat".equals(((Spinner) screen.findViewById(R.id.spinner2)).getSelectedItem()));
            tap(screen.findViewById(R.id.text_bank_details));
        }
        return screen;
    }

    @Test
    public void personalDetailsWithoutTheCityListTellTheErrorAndFreeTheForm() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        server.stop();
        tapInSideMenu(dashboard, R.id.personalDetails);
        follow(PersonalDetails.class);
        shown("Error!");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Waits for a SweetAlert dialog with that title to show, and returns it. */
    private static SweetAlertDialog shown(String title) {
        waitFor("the \"" + title + "\" dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String itemText(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content)).getText().toString();
    }

    private static int readMark(RecyclerView list, int i) {
        View mark = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.readStatusLayout);
        return shadowOf(mark.getBackground()).getCreatedFromResId();
    }

    private static Bitmap storedPhoto(Activity a) {
        byte[] b = Base64.decode(a.getSharedPreferences("Details", 0).getString("08123456", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
