package com.gartalin.devicebee.Dashboard.Benefits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription.BenefitListDescrption;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits.BenefitsLimits;
import com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate.HealthCertificate;
import com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard.InsuranceCard;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class BenefitsTest extends AppTestBase {

    /** What a request says when the server can't be reached. */
    private static final String REFUSED = "Connection refused";

    @Test
    public void benefitsMenuOpensItsScreens() {
        Benefits benefits = openBenefits();
        assertEquals("GAR/MED/2026/00417", text(benefits, R.id.policyNumber));
        assertEquals("01 Apr 2026 to 31 Mar 2027", text(benefits, R.id.fromToDate));
        Class<?>[] screens = {BenefitsLimits.class, HealthCertificate.class, InsuranceCard.class, PdfActivity.class};
        Intent next = null;
        for (int i = 0; i < screens.length; i++) {
            choose(benefits, R.id.benefit_recyclerView, i, R.id.card_view2);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("Table of Benefits", next.getStringExtra("activityName"));
    }

    @Test
    public void benefitLimitsShowEachMembersBenefitsAndACardItsSubBenefits() {
        Benefits benefits = openBenefits();
        choose(benefits, R.id.benefit_recyclerView, 0, R.id.card_view2);
        BenefitsLimits limits = follow(BenefitsLimits.class);
        tap(limits.findViewById(R.id.submit));
        RecyclerView cards = limits.findViewById(R.id.card_recyclerView);
        waitFor("benefit cards", () -> cards.getAdapter() != null);
        assertEquals(4, cards.getAdapter().getItemCount());   // Maternity covers female members only
        assertEquals("Wellness", text(itemView(limits, R.id.card_recyclerView, 3), R.id.name));
        choose(limits, R.id.card_recyclerView, 1, R.id.layout1);

        BenefitListDescrption dental = follow(BenefitListDescrption.class);
        RecyclerView subBenefits = dental.findViewById(R.id.benefit_recyclerView);
        waitFor("sub-benefits", () -> subBenefits.getAdapter() != null);
        assertEquals(2, subBenefits.getAdapter().getItemCount());
        assertEquals("Emergency dental treatment", text(itemView(dental, R.id.benefit_recyclerView, 1), R.id.desc));
        assertEquals("Dental", text(dental, R.id.textHeading));
        assertEquals("500.00", text(dental, R.id.limitValue));
        assertEquals("180.00", text(dental, R.id.utilizedValue));
        assertEquals("320.00", text(dental, R.id.balanceValue));
        CircularProgressIndicator used = dental.findViewById(R.id.circular_progresss);
        assertEquals(36.0, used.getProgress(), 0.0);
        assertEquals(100.0, used.getMaxProgress(), 0.0);

        // a dependant's own benefit: the spouse's Maternity card lists its sub-benefits
        Spinner member = limits.findViewById(R.id.spinner);
        member.setSelection(2);
        assertEquals("Maryam Khalfan Al Balushi", member.getSelectedItem());
        tap(limits.findViewById(R.id.submit));
        waitFor("her benefit cards", () -> cards.getAdapter().getItemCount() == 5);
        assertEquals("Maternity", text(itemView(limits, R.id.card_recyclerView, 3), R.id.name));
        choose(limits, R.id.card_recyclerView, 3, R.id.layout1);
        BenefitListDescrption maternity = follow(BenefitListDescrption.class);
        waitFor("her sub-benefits", () -> ((RecyclerView) maternity.findViewById(R.id.benefit_recyclerView)).getAdapter() != null);
        assertEquals("Antenatal care", text(itemView(maternity, R.id.benefit_recyclerView, 0), R.id.desc));
        assertEquals("Delivery", text(itemView(maternity, R.id.benefit_recyclerView, 1), R.id.desc));
    }

    @Test
    public void healthCertificateOfTheChosenMembers() throws Exception {
        Benefits benefits = openBenefits();
        choose(benefits, R.id.benefit_recyclerView, 1, R.id.card_view2);
        HealthCertificate certificate = follow(HealthCertificate.class);
        assertEquals("Ahmed Said Al Balushi", text(certificate, R.id.employee_name));
        RecyclerView members = certificate.findViewById(R.id.attachment_list);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("Spouse", text(itemView(certificate, R.id.attachment_list, 0), R.id.dep_relation));
        choose(certificate, R.id.attachment_list, 0, R.id.dep_name);   // the spouse's card, beside her box
        assertTrue(((CheckBox) itemView(certificate, R.id.attachment_list, 0).findViewById(R.id.dep_check)).isChecked());
        choose(certificate, R.id.attachment_list, 1, R.id.dep_check);  // the son chosen, then not
        choose(certificate, R.id.attachment_list, 1, R.id.dep_check);
        tap(certificate.findViewById(R.id.submit));

        String shown = pdfText(follow(PdfActivity.class));
        assertTrue(shown, shown.contains("Health Certificate"));
        assertTrue(shown, shown.contains("Ahmed Said Al Balushi") && shown.contains("Maryam Khalfan Al Balushi"));
        assertFalse(shown, shown.contains("Yousef Ahmed Al Balushi"));
    }

    @Test
    public void healthCertificateKeepsTheChosenMembersWhileTheListScrolls() throws Exception {
        JSONArray family = server.data().member("ahmed.balushi").getJSONArray("policies").getJSONObject(0).getJSONArray("dependants");
        for (int i = 1; i <= 8; i++) {
            family.put(new JSONObject().put("empName", "Child " + i + " Al Balushi").put("empCivilId", "1500000" + i)
                    .put("empDob", "01/02/2016").put("empGender", "F").put("empRelationDesc", "Daughter")
                    .put("empMemberId", "GAR-0417-00012-1" + i).put("empTransId", "10002" + i));
        }
        Benefits benefits = openBenefits();
        choose(benefits, R.id.benefit_recyclerView, 1, R.id.card_view2);
        HealthCertificate certificate = follow(HealthCertificate.class);
        choose(certificate, R.id.attachment_list, 0, R.id.dep_check);
        itemView(certificate, R.id.attachment_list, 9);   // the member scrolls down the family and back
        assertTrue(((CheckBox) itemView(certificate, R.id.attachment_list, 0).findViewById(R.id.dep_check)).isChecked());
        tap(certificate.findViewById(R.id.submit));

        String shown = pdfText(follow(PdfActivity.class));
        assertTrue(shown, shown.contains("Maryam Khalfan Al Balushi"));
    }

    @Test
    public void insuranceCardOfTheChosenMember() throws Exception {
        Benefits benefits = openBenefits();
        choose(benefits, R.id.benefit_recyclerView, 2, R.id.card_view2);
        InsuranceCard card = follow(InsuranceCard.class);
        ((Spinner) card.findViewById(R.id.spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(card.findViewById(R.id.submit));

        String shown = pdfText(follow(PdfActivity.class));
        assertTrue(shown, shown.contains("Yousef Ahmed Al Balushi") && shown.contains("GAR-0417-00012-02"));
        assertTrue(shown, shown.contains("Gold - Oman and GCC network (child)"));
    }

    @Test
    public void tableOfBenefitsOfThePolicysPlan() throws Exception {
        Benefits benefits = openBenefits();
        choose(benefits, R.id.benefit_recyclerView, 3, R.id.card_view2);

        PdfActivity pdf = follow(PdfActivity.class);
        String shown = pdfText(pdf);
        assertTrue(shown, shown.contains("Table of Benefits") && shown.contains("GAR/MED/2026/00417"));
        assertTrue(shown, shown.contains("Plan GOLD/G1") && shown.contains("25000.000"));
        assertTrue(shown, shown.contains("Maternity") && shown.contains("Female insured persons"));

        // download: the member picks where to save it
        tap(pdf.findViewById(R.id.download));
        Intent picker = shadowOf(pdf).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("Table_Of_Benefits.pdf", picker.getStringExtra(Intent.EXTRA_TITLE));
        File saved = new File(pdf.getCacheDir(), "chosen.pdf");
        shadowOf(pdf).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        alert("File downloaded.");
        assertTrue(Arrays.equals((byte[]) ReflectionHelpers.getField(pdf, "getDownloadedContent"), Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void benefitsOfAMembershipWithoutAnEndDateShowTheRestOfThePolicy() throws Exception {
        server.data().member("ahmed.balushi").getJSONArray("policies").getJSONObject(0).remove("empToDt");
        Benefits benefits = openBenefits();
        assertEquals("GAR/MED/2026/00417", text(benefits, R.id.policyNumber));
        assertEquals("", text(benefits, R.id.fromToDate));
    }

    @Test
    public void networkFailuresOnTheBenefitScreensAreShownAndFreeTheScreen() {
        Benefits benefits = openBenefits();
        server.stop();
        choose(benefits, R.id.benefit_recyclerView, 0, R.id.card_view2);
        BenefitsLimits limits = follow(BenefitsLimits.class);
        tap(limits.findViewById(R.id.submit));
        tap(alert(REFUSED).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertFalse(((ProgressDialog) ReflectionHelpers.getField(limits, "progress")).isShowing());

        choose(benefits, R.id.benefit_recyclerView, 1, R.id.card_view2);   // the member's photo can't be fetched
        HealthCertificate certificate = follow(HealthCertificate.class);
        tap(alert(REFUSED).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertFalse(((ProgressDialog) ReflectionHelpers.getField(certificate, "progress")).isShowing());

        choose(benefits, R.id.benefit_recyclerView, 3, R.id.card_view2);   // no table to show, none to download
        PdfActivity pdf = follow(PdfActivity.class);
        waitFor("the failed load", () -> !((ProgressDialog) ReflectionHelpers.getField(pdf, "progressDialog")).isShowing());
        tap(pdf.findViewById(R.id.download));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Signs ahmed in and opens the Benefits screen from the Home tab's "Benefits" card. */
    private static Benefits openBenefits() {
        DashboardActivity dashboard = signInToDashboard();
        choose(dashboard, R.id.home_recyclerView, 1, R.id.card_view2);
        return follow(Benefits.class);
    }

    /** Clicks the view {@code clickable} of item {@code position} of a screen's list. */
    private static void choose(Activity screen, int list, int position, int clickable) {
        tap(itemView(screen, list, position).findViewById(clickable));
    }

    /** The text of the PDF whose bytes PdfActivity handed to its PDF view (the view's decoding task holds them). */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
