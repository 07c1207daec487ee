package com.gartalin.devicebee.Dashboard.Benefits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits.BenefitsLimits;
import com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate.HealthCertificate;
import com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard.InsuranceCard;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BenefitsTest extends AppTestBase {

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

    /** Signs ahmed in and opens the Benefits screen from the Home tab's "Benefits" card. */
    private static Benefits openBenefits() {
        DashboardActivity dashboard = signInToDashboard();
        choose(dashboard, R.id.home_recyclerView, 1, R.id.card_view2);
        return follow(Benefits.class);
    }

    /** Clicks the view {@code clickable} of item {@code position} of a screen's list, once the list shows it. */
    private static void choose(Activity screen, int list, int position, int clickable) {
        RecyclerView recyclerView = screen.findViewById(list);
        waitFor("item " + position, () -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(clickable).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
