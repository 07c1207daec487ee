package com.gartalin.devicebee.Dashboard.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimExperience.ClaimExperience;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.ClaimsSubmission;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SideMenu.BankDetails;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ClaimsTest extends AppTestBase {

    /** FileProvider keeps each authority's folders in a static cache; every test has new folders. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Signs ahmed in and opens the Home tab's card with this title. */
    private static void openHomeCard(int position, String title) {
        DashboardActivity dashboard = signInToDashboard();
        View card = itemView(dashboard, R.id.home_recyclerView, position);
        assertEquals(title, ((TextView) card.findViewById(R.id.textleave)).getText().toString());
        tap(card.findViewById(R.id.card_view2));
    }

    /** Opens the Claims menu from the Home tab and clicks its entry at this position. */
    private static void openClaimsEntry(int position) {
        openHomeCard(0, "Claims");
        Claims claims = follow(Claims.class);
        tap(itemView(claims, R.id.claim_recyclerView, position).findViewById(R.id.card_view2));
    }

    @Test
    public void claimsMenuOpensSubmissionTrackingAndExperience() {
        openHomeCard(0, "Claims");
        Claims claims = follow(Claims.class);
        RecyclerView list = claims.findViewById(R.id.claim_recyclerView);
        Class<?>[] screens = {ClaimsSubmission.class, ClaimTracking.class, ClaimExperience.class};
        waitFor("the claims menu", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == screens.length);
        for (int i = 0; i < screens.length; i++) {
            tap(itemView(list, i).findViewById(R.id.card_view2));
            follow(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void trackingListsFiltersAppealsAndPrintsTheMembersClaims() throws Exception {
        openClaimsEntry(1);
        ClaimTracking tracking = follow(ClaimTracking.class);
        RecyclerView list = tracking.findViewById(R.id.claim_track_recyclerView);
        // ahmed's family's claims on his policy, newest first; fatma's claim is not among them
        String[][] expected = {
                {"MB/2026/00014", "In Progress", "OMR 32.75", "Ahmed Said Al Balushi", "03 Nov 2026"},
                {"MB/2026/00013", "Partial Approved", "AED 1,250.00", "Yousef Ahmed Al Balushi", "21 Aug 2026"},
                {"MB/2026/00012", "Rejected", "OMR 120.00", "Maryam Khalfan Al Balushi", "02 Jun 2026"},
                {"MB/2026/00011", "Approved", "OMR 45.50", "Ahmed Said Al Balushi", "18 Apr 2026"}};
        for (int i = 0; i < expected.length; i++) {
            View row = itemView(tracking, R.id.claim_track_recyclerView, i);
            assertEquals(expected[i][0], text(row, R.id.claimID));
            assertEquals(expected[i][1], text(row, R.id.approveStatus));
            assertEquals(expected[i][2], text(row, R.id.claimValue));
            assertEquals(expected[i][3], text(row, R.id.memberName));
            assertEquals(expected[i][4], text(row, R.id.intimationDate));
            // only rejected and partly approved claims can be appealed
            assertEquals(i == 1 || i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.appealLayout).getVisibility());
        }
        assertEquals(4, list.getAdapter().getItemCount());

        ((EditText) tracking.findViewById(R.id.search)).setText("maryam");
        waitFor("the search filter", () -> list.getAdapter().getItemCount() == 1);
        View rejected = itemView(tracking, R.id.claim_track_recyclerView, 0);
        assertEquals("MB/2026/00012", text(rejected, R.id.claimID));

        // appeal it with a note and a file picked through the attach dialog
        tap(rejected.findViewById(R.id.appealLayout));
        Dialog appeal = ShadowDialog.getLatestDialog();
        ((EditText) appeal.findViewById(R.id.alertRemark)).setText("The treatment was covered by my plan");
        // a letter under 1 KB and a photo
        pickFile(tracking, appeal.findViewById(R.id.attachFile), "appeal_letter.pdf", 700);
        waitFor("the attachment", () -> "Attach More +".equals(text(appeal.getWindow().getDecorView(), R.id.attachFile)));
        takePhoto(tracking, appeal.findViewById(R.id.attachFile));
        assertNothingInSharedDownloads();
        tap(appeal.findViewById(R.id.submit));
        waitFor("the appeal's answer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        waitForUploadProgressToStop(ClaimTracking.class);
        tap(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));

        JSONObject stored = claim("70012");
        assertEquals("Appealed", stored.getString("cbStatusDesc"));
        assertEquals("The treatment was covered by my plan", stored.getJSONObject("appeal").getString("remarks"));
        assertEquals("appeal_letter.pdf", stored.getJSONObject("appeal").getJSONArray("attachments").getJSONObject(0).getString("name"));
        assertEquals(2, stored.getJSONObject("appeal").getJSONArray("attachments").length());

        // the screen opens again with the claim appealed; print opens its PDF
        ClaimTracking again = follow(ClaimTracking.class);
        View row = itemView(again, R.id.claim_track_recyclerView, 2);
        assertEquals("Appealed", text(row, R.id.approveStatus));
        assertEquals(View.GONE, row.findViewById(R.id.appealLayout).getVisibility());
        tap(row.findViewById(R.id.viewDetailLayout));
        String pdf = pdfText(follow(PdfActivity.class));
        assertTrue(pdf, pdf.contains("Claim reference: MB/2026/00012"));
        assertTrue(pdf, pdf.contains("Appeal remarks: The treatment was covered by my plan"));
    }

    /** Opens Claim Submission and waits for the form's lists from /claims/create. */
    private static ClaimsSubmission openSubmission() {
        openClaimsEntry(0);
        ClaimsSubmission form = follow(ClaimsSubmission.class);
        Spinner currency = form.findViewById(R.id.spinner3);
        waitFor("the form's lists", () -> currency.getAdapter() != null && currency.getSelectedItemPosition() > 0);
        return form;
    }

    @Test
    public void submittedClaimWithItsAttachmentsShowsInTracking() throws Exception {
        ClaimsSubmission form = openSubmission();
        Spinner member = form.findViewById(R.id.spinner);
        assertEquals("Ahmed Said Al Balushi", member.getSelectedItem());
        assertEquals("Oman", ((Spinner) form.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("OMR", ((Spinner) form.findViewById(R.id.spinner3)).getSelectedItem());
        assertEquals("OMR", ((Spinner) form.findViewById(R.id.spinner4)).getSelectedItem());
        member.setSelection(2);
        ((EditText) form.findViewById(R.id.claimAmount)).setText("75.250");
        ((EditText) form.findViewById(R.id.remarks)).setText("Dental check-up");
        ((Spinner) form.findViewById(R.id.spinner6)).setSelection(2);
        waitFor("the bank details", () -> form.findViewById(R.id.bankDetailsLayout).getVisibility() == View.VISIBLE);
        assertEquals("0312045678900011", text(form.getWindow().getDecorView(), R.id.acc_num));

        View attach = form.findViewById(R.id.attachFile);
        // camera: a photo taken by the camera app
        takePhoto(form, attach);
        assertNothingInSharedDownloads();
        // cancel: nothing is asked for
        tap(attach);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // file: documents picked, one under 1 KB
        pickFile(form, attach, "invoice.pdf", 3000);
        pickFile(form, attach, "referral.txt", 400);
        RecyclerView attached = form.findViewById(R.id.attachment_list);
        waitFor("three attachments", () -> attached.getAdapter().getItemCount() == 3);
        String photoName = text(itemView(form, R.id.attachment_list, 0), R.id.fileAttachedName);
        assertTrue(photoName, photoName.startsWith("JPEG_"));
        assertEquals("invoice.pdf", text(itemView(form, R.id.attachment_list, 1), R.id.fileAttachedName));
        // the photo is removed again
        tap(itemView(form, R.id.attachment_list, 0).findViewById(R.id.closeItem));
        waitFor("two attachments", () -> attached.getAdapter().getItemCount() == 2);

        tap(form.findViewById(R.id.submit));
        waitFor("the claim's answer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        waitForUploadProgressToStop(ClaimsSubmission.class);
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Claim MB/2026/00016 for Maryam Khalfan Al Balushi has been submitted", done.getContentText());
        JSONObject stored = claim("70100");
        assertEquals("100013", stored.getString("cbMemTransId"));
        assertEquals("OMR", stored.getString("cbCurrency"));
        assertEquals("B", stored.getString("paymentType"));
        assertEquals(2, stored.getJSONArray("attachments").length());
        assertEquals("invoice.pdf", stored.getJSONArray("attachments").getJSONObject(0).getString("name"));
        assertEquals(3000, stored.getJSONArray("attachments").getJSONObject(0).getInt("size"));
        assertEquals(400, stored.getJSONArray("attachments").getJSONObject(1).getInt("size"));

        tap(done.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        Claims claims = follow(Claims.class);
        tap(itemView(claims, R.id.claim_recyclerView, 1).findViewById(R.id.card_view2));
        ClaimTracking tracking = follow(ClaimTracking.class);
        View row = itemView(tracking, R.id.claim_track_recyclerView, 0);
        assertEquals("MB/2026/00016", text(row, R.id.claimID));
        assertEquals("Intimated", text(row, R.id.approveStatus));
        assertEquals("OMR 75.25", text(row, R.id.claimValue));
        assertEquals("Maryam Khalfan Al Balushi", text(row, R.id.memberName));
    }

    @Test
    public void claimWithoutAmountOrPaymentTypeIsRefused() {
        ClaimsSubmission form = openSubmission();
        tap(form.findViewById(R.id.submit));
        tap(alert("Please Enter Claim Amount").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((EditText) form.findViewById(R.id.claimAmount)).setText("40.000");
        tap(form.findViewById(R.id.submit));
        alert("Please Select Payment Type");
        for (String request : server.requests()) {
            assertFalse(request, request.contains("/claims/register"));
        }
    }

    @Test
    public void bankPaymentWithoutBankDetailsLeadsToBankDetails() throws Exception {
        synchronized (server.data()) {
            JSONObject person = server.data().principal(server.data().member("ahmed.balushi"));
            person.remove("empBankAcNo");
        }
        ClaimsSubmission form = openSubmission();
        ((Spinner) form.findViewById(R.id.spinner6)).setSelection(2);
        waitFor("the bank details warning", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Update Bank Details...", warning.getContentText());
        assertEquals(View.GONE, form.findViewById(R.id.bankDetailsLayout).getVisibility());
        tap(warning.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertEquals("updateBankDetail", follow(BankDetails.class).getIntent().getStringExtra("bankDetails"));

        // back on the form without updating them, the claim asks for a payment type again
        ((EditText) form.findViewById(R.id.claimAmount)).setText("40.000");
        pickFile(form, form.findViewById(R.id.attachFile), "invoice.pdf", 3000);
        waitFor("the attachment", () -> "Attach More +".equals(text(form.getWindow().getDecorView(), R.id.attachFile)));
        tap(form.findViewById(R.id.submit));
        alert("Please Select Payment Type");
    }

    @Test
    public void formChoosesOmanAndOmrWhereverTheServerListsThem() throws Exception {
        synchronized (server.data()) {
            JSONObject setup = server.data().section("claimsSetup");
            for (String list : new String[] {"countries", "currencies"}) {
                // Oman and OMR come last
                JSONArray entries = setup.getJSONArray(list);
                entries.put(entries.remove(0));
            }
        }
        ClaimsSubmission form = openSubmission();
        assertEquals("Oman", ((Spinner) form.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals("OMR", ((Spinner) form.findViewById(R.id.spinner3)).getSelectedItem());
        assertEquals("OMR", ((Spinner) form.findViewById(R.id.spinner4)).getSelectedItem());
    }

    /** The failure is told in an alert, and the screen's loading spinner is gone. */
    private static void assertFailureShown(Activity screen, String title) {
        waitFor("the failure", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(title, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertFalse(((Dialog) ReflectionHelpers.getField(screen, "progress")).isShowing());
    }

    @Test
    public void claimScreensTellANetworkFailureInsteadOfLoadingForever() {
        DashboardActivity dashboard = signInToDashboard();
        server.stop();
        tap(itemView(dashboard, R.id.home_recyclerView, 0).findViewById(R.id.card_view2));
        Claims claims = follow(Claims.class);
        tap(itemView(claims, R.id.claim_recyclerView, 1).findViewById(R.id.card_view2));
        assertFailureShown(follow(ClaimTracking.class), "Error!");
        tap(itemView(claims, R.id.claim_recyclerView, 0).findViewById(R.id.card_view2));
        assertFailureShown(follow(ClaimsSubmission.class), "Error!");
        tap(itemView(dashboard, R.id.home_recyclerView, 3).findViewById(R.id.card_view2));
        assertFailureShown(follow(PreApprovalTracking.class), "Error");
    }

    @Test
    public void preApprovalsAreListedAndFiltered() {
        openHomeCard(3, "Pre-Approval Tracking");
        PreApprovalTracking screen = follow(PreApprovalTracking.class);
        String[][] expected = {
                {"PA/2026/00132", "In Progress", "OMR 85.00", "Yousef Ahmed Al Balushi", "Badr Al Samaa Hospital", "25 Oct 2026 09:40 AM"},
                {"PA/2026/00117", "Rejected", "OMR 1,450.00", "Maryam Khalfan Al Balushi", "Starcare Hospital Muscat", "12 Jul 2026 04:05 PM"},
                {"PA/2026/00101", "Approved", "OMR 320.00", "Ahmed Said Al Balushi", "Muscat Private Hospital", "05 May 2026 11:20 AM"}};
        for (int i = 0; i < expected.length; i++) {
            View row = itemView(screen, R.id.pre_approval_recyclerView, i);
            int[] ids = {R.id.claimID, R.id.approveStatus, R.id.claimValue, R.id.memberName, R.id.providerName, R.id.submissionDate};
            for (int k = 0; k < ids.length; k++) {
                assertEquals(expected[i][k], text(row, ids[k]));
            }
        }
        RecyclerView list = screen.findViewById(R.id.pre_approval_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.search)).setText("starcare");
        waitFor("the search filter", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("PA/2026/00117", text(itemView(screen, R.id.pre_approval_recyclerView, 0), R.id.claimID));
    }

    @Test
    public void claimsAndPreApprovalsWithoutADateOrAmountAreListedAndOthersKeepTheirDates() throws Exception {
        synchronized (server.data()) {
            record("claims", "mbRefNo", "MB/2026/00014").remove("intimated");
            record("preApprovals", "paRefId", "PA/2026/00132").remove("applied");
            record("preApprovals", "paRefId", "PA/2026/00101").remove("paEstAmount");
        }
        DashboardActivity dashboard = signInToDashboard();
        tap(itemView(dashboard, R.id.home_recyclerView, 0).findViewById(R.id.card_view2));
        tap(itemView(follow(Claims.class), R.id.claim_recyclerView, 1).findViewById(R.id.card_view2));
        ClaimTracking tracking = follow(ClaimTracking.class);
        View undated = itemView(tracking, R.id.claim_track_recyclerView, 0);
        assertEquals("MB/2026/00014", text(undated, R.id.claimID));
        assertEquals(View.GONE, undated.findViewById(R.id.intimationDate).getVisibility());
        // the row then shows a claim with a date
        ((EditText) tracking.findViewById(R.id.search)).setText("maryam");
        RecyclerView claimList = tracking.findViewById(R.id.claim_track_recyclerView);
        waitFor("the search filter", () -> claimList.getAdapter().getItemCount() == 1);
        View dated = itemView(claimList, 0);
        assertEquals(View.VISIBLE, dated.findViewById(R.id.intimationDate).getVisibility());
        assertEquals("02 Jun 2026", text(dated, R.id.intimationDate));

        tap(itemView(dashboard, R.id.home_recyclerView, 3).findViewById(R.id.card_view2));
        PreApprovalTracking preApprovals = follow(PreApprovalTracking.class);
        View unpriced = itemView(preApprovals, R.id.pre_approval_recyclerView, 2);
        assertEquals("PA/2026/00101", text(unpriced, R.id.claimID));
        assertEquals("", text(unpriced, R.id.claimValue));
        undated = itemView(preApprovals, R.id.pre_approval_recyclerView, 0);
        assertEquals("PA/2026/00132", text(undated, R.id.claimID));
        assertEquals(View.GONE, undated.findViewById(R.id.submissionDate).getVisibility());
        ((EditText) preApprovals.findViewById(R.id.search)).setText("starcare");
        RecyclerView preApprovalList = preApprovals.findViewById(R.id.pre_approval_recyclerView);
        waitFor("the search filter", () -> preApprovalList.getAdapter().getItemCount() == 1);
        dated = itemView(preApprovalList, 0);
        assertEquals(View.VISIBLE, dated.findViewById(R.id.submissionDate).getVisibility());
        assertEquals("12 Jul 2026 04:05 PM", text(dated, R.id.submissionDate));
    }

    @Test
    public void claimsExperienceOfTheChosenMemberOpensAsPdf() throws Exception {
        openClaimsEntry(2);
        ClaimExperience experience = follow(ClaimExperience.class);
        Spinner member = experience.findViewById(R.id.spinner);
        assertEquals("Ahmed Said Al Balushi", member.getSelectedItem());
        member.setSelection(3);
        waitFor("the member chosen", () -> experience.findViewById(R.id.textMember).getVisibility() == View.VISIBLE);
        tap(experience.findViewById(R.id.submit));
        PdfActivity pdf = follow(PdfActivity.class);
        assertEquals("Claims Experience", text(pdf.getWindow().getDecorView(), R.id.attachmentName));
        String text = pdfText(pdf);
        assertTrue(text, text.contains("Member: Yousef Ahmed Al Balushi (GAR-0417-00012-02)"));
        assertTrue(text, text.contains("Claims: 1"));
        assertTrue(text, text.contains("Total claimed: AED 1250.000"));
        assertTrue(text, text.contains("Total approved: AED 980.000"));
    }

    /** The member allows the app's storage and camera requests. */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Clicks the attach label, chooses "camera", and answers the camera request with a photo. */
    private static void takePhoto(Activity screen, View attach) throws Exception {
        grantPermissions();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(camera, capture);
        tap(attach);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ic_camera));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // the camera app's photo: Robolectric's MediaStore gives a blank image of the size hinted for the Uri
        ShadowBitmapFactory.provideWidthAndHeightHints((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1600, 1200);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The stored record (live) of that collection whose key has that value; the caller holds the data lock. */
    private JSONObject record(String collection, String key, String value) throws Exception {
        JSONArray records = server.data().collection(collection);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(key).equals(value)) return records.getJSONObject(i);
        }
        throw new AssertionError("no " + value);
    }

    /** Nothing of the member's attachments is copied to shared storage, where other apps can read it. */
    private static void assertNothingInSharedDownloads() {
        String[] shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        assertEquals(0, shared == null ? 0 : shared.length);
    }

    /** Waits for the screen's upload progress to stop: once the upload is answered, no thread runs the screen's code. */
    private static void waitForUploadProgressToStop(Class<?> screen) {
        waitFor("the upload progress to stop", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$"))));
    }

    private JSONObject claim(String cbTransId) throws Exception {
        synchronized (server.data()) {
            for (int i = 0; i < server.data().collection("claims").length(); i++) {
                JSONObject c = server.data().collection("claims").getJSONObject(i);
                if (c.getString("cbTransId").equals(cbTransId)) return new JSONObject(c.toString());
            }
        }
        throw new AssertionError("no claim " + cbTransId);
    }

    /** Clicks the attach label, chooses "file" in the attach dialog and answers the file request with a picked document of that size. */
    private static void pickFile(Activity screen, View attach, String name, int size) throws Exception {
        grantPermissions();
        tap(attach);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ic_gallery));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File file = new File(screen.getFilesDir(), name);
        byte[] content = new byte[size];
        Arrays.fill(content, (byte) 'x');
        Files.write(file.toPath(), content);
        Uri uri = FileProvider.getUriForFile(screen, "com.gartalin.devicebee.oqic.fileprovider", file);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
