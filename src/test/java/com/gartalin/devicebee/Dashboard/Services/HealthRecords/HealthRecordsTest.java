package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class HealthRecordsTest extends AppTestBase {

    /** Dashboard, Services tab, third service: the member's health records once listed. */
    private HealthRecords openRecords(int expected) {
        HealthRecords records = openService(2, HealthRecords.class);
        RecyclerView list = records.findViewById(R.id.health_record_recyclerView);
        waitFor("records listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        return records;
    }

    private static View row(HealthRecords records, int position) {
        return itemView(records.findViewById(R.id.health_record_recyclerView), position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a row's menu and chooses one of its items through the listener the screen set. */
    private static void choose(HealthRecords records, int position, int itemId) {
        tap(row(records, position).findViewById(R.id.editIcon));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Chooses the insured person in the form's member list. */
    @SuppressWarnings("unchecked")
    private static void chooseMember(AddHealthRecords form, String name) {
        Spinner member = form.findViewById(R.id.spinner);
        member.setSelection(((ArrayAdapter<String>) member.getAdapter()).getPosition(name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Attach, gallery: the picker hands back that file of the app's files folder. */
    private static void attach(AddHealthRecords add, String name, byte[] content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(add.findViewById(R.id.attachFile));
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.ic_gallery));
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File file = new File(add.getFilesDir(), name);
        Files.write(file.toPath(), content);
        Uri uri = FileProvider.getUriForFile(add, "com.gartalin.devicebee.oqic.fileprovider", file);
        // the provider answers type and name; its file descriptors need JDK internals, so the stream is registered
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Whether a thread still runs code of the add/update form (its upload progress loop). */
    private static boolean formThreadRunning() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> Arrays.toString(t.getStackTrace()).contains(AddHealthRecords.class.getName() + "$"));
    }

    private JSONObject stored(String sysId) {
        for (int i = 0; i < records().length(); i++) {
            if (records().optJSONObject(i).optString("thrSysId").equals(sysId)) return records().optJSONObject(i);
        }
        return null;
    }

    private JSONArray records() {
        return server.data().collection("healthRecords");
    }

    @Test
    public void listsTheFamilysRecordsWithTheirMenu() {
        HealthRecords records = openRecords(2);
        assertEquals("Maryam Khalfan Al Balushi", text(row(records, 0), R.id.providerName));
        assertEquals("04 May 2026", text(row(records, 0), R.id.updateDate));
        assertEquals("Ahmed Said Al Balushi", text(row(records, 1), R.id.providerName));
        assertEquals("20 Apr 2026", text(row(records, 1), R.id.updateDate));

        tap(row(records, 1).findViewById(R.id.editIcon));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        assertEquals(List.of("View", "Edit", "Delete"), titles);
    }

    @Test
    public void addsARecordWithAttachedFilesKeptPrivate() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();   // as on a device
        HealthRecords records = openRecords(2);
        tap(records.findViewById(R.id.fab));
        AddHealthRecords add = follow(AddHealthRecords.class);
        ((TextView) add.findViewById(R.id.textclinic)).setText("Royal Hospital");
        ((TextView) add.findViewById(R.id.diagnosis)).setText("Vitamin D deficiency");
        chooseMember(add, "Maryam Khalfan Al Balushi");

        tap(add.findViewById(R.id.saveButton));
        tap(alert("Please Enter Visit date").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertEquals(2, records().length());

        tap(add.findViewById(R.id.edt_visit_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 5);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("visit date", () -> text(add.getWindow().getDecorView(), R.id.edt_visit_date).equals("5 Nov 2026"));

        assertEquals("Attach Files*", text(add.getWindow().getDecorView(), R.id.attachFile));
        byte[] report = "%PDF-1.4 vitamin D 18 ng/mL".getBytes(StandardCharsets.UTF_8);   // under a kilobyte
        attach(add, "lab-report.pdf", report);
        assertEquals("Attach More +", text(add.getWindow().getDecorView(), R.id.attachFile));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        attach(add, "rash.png", photo.toByteArray());
        assertArrayEquals(new String[0], downloads.list());   // not copied to shared storage

        tap(add.findViewById(R.id.saveButton));
        SweetAlertDialog saved = alert("Health record saved successfully");
        waitFor("the upload's progress loop to end", () -> !formThreadRunning());
        JSONObject record = records().optJSONObject(2);
        assertEquals("Royal Hospital", record.getString("thrProvider"));
        assertEquals("05/11/2026", record.getString("thrVisitDt"));
        assertEquals("09234567", record.getString("thrCivilId"));   // the dependant's, as chosen
        assertEquals("lab-report.pdf,rash.png", record.getString("thrDocName"));
        JSONObject attachment = record.getJSONArray("attachments").getJSONObject(0);
        assertEquals("application/pdf", attachment.getString("contentType"));
        assertArrayEquals(report, Base64.getDecoder().decode(attachment.getString("content")));
        assertEquals("image/png", record.getJSONArray("attachments").getJSONObject(1).getString("contentType"));

        tap(saved.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        HealthRecords after = follow(HealthRecords.class);
        RecyclerView list = after.findViewById(R.id.health_record_recyclerView);
        waitFor("three records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void updatesADependantsRecordOpenedFromTheMenu() throws Exception {
        HealthRecords records = openRecords(2);
        choose(records, 0, R.id.edit);
        AddHealthRecords edit = follow(AddHealthRecords.class);
        assertEquals("Seasonal allergy", text(edit.getWindow().getDecorView(), R.id.diagnosis));
        assertEquals("03 May 2026", text(edit.getWindow().getDecorView(), R.id.edt_visit_date));
        ((TextView) edit.findViewById(R.id.diagnosis)).setText("Seasonal allergy, resolved");
        chooseMember(edit, "Maryam Khalfan Al Balushi");

        tap(edit.findViewById(R.id.saveButton));
        tap(alert("Health record updated successfully").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertEquals(2, records().length());
        assertEquals("Seasonal allergy, resolved", stored("9002").getString("thrDiagnosis"));
        assertEquals("Al Khuwair Health Centre", stored("9002").getString("thrProvider"));
        assertEquals("09234567", stored("9002").getString("thrCivilId"));   // still the dependant's
        follow(HealthRecords.class);
    }

    @Test
    public void viewsARecordsDetails() {
        HealthRecords records = openRecords(2);
        tap(row(records, 0).findViewById(R.id.card_view1));
        View view = follow(ViewHealthRecord.class).getWindow().getDecorView();
        assertEquals("Maryam Khalfan Al Balushi", text(view, R.id.employee_name));
        assertEquals("03 May 2026", text(view, R.id.edt_visit_date));
        assertEquals("Al Khuwair Health Centre", text(view, R.id.textclinic));
        assertEquals("Seasonal allergy", text(view, R.id.diagnosis));
        assertEquals("Cetirizine 10 mg", text(view, R.id.medication));
        assertEquals("", text(view, R.id.doctorRemarks));
    }

    @Test
    public void deletesARecordFromTheMenu() {
        HealthRecords records = openRecords(2);
        choose(records, 1, R.id.delete);
        tap(alert("Health record deleted successfully").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertNull(stored("9001"));
        HealthRecords after = follow(HealthRecords.class);
        RecyclerView list = after.findViewById(R.id.health_record_recyclerView);
        waitFor("one record left", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Maryam Khalfan Al Balushi", text(row(after, 0), R.id.providerName));
    }

    @Test
    public void aDeleteThatCannotReachTheServerIsShown() {
        HealthRecords records = openRecords(2);
        server.stop();
        choose(records, 1, R.id.delete);
        alert("Connection refused");
        assertFalse(records.progressDialog.isShowing());
    }
}
