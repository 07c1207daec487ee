package com.gartalin.devicebee.Dashboard.Home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimExperience.ClaimExperience;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.ClaimsSubmission;
import com.gartalin.devicebee.R;

import org.junit.Test;

public class ClaimsTest extends AppTestBase {

    /** The item of a list once the list has laid it out. */
    private static RecyclerView.ViewHolder item(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        waitFor("item " + position + " of the list", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Signs ahmed in and opens the Home tab's card with this title. */
    private static void openHomeCard(int position, String title) {
        DashboardActivity dashboard = signInToDashboard();
        RecyclerView.ViewHolder card = item(dashboard, R.id.home_recyclerView, position);
        assertEquals(title, ((TextView) card.itemView.findViewById(R.id.textleave)).getText().toString());
        card.itemView.findViewById(R.id.card_view2).performClick();
    }

    /** Opens the Claims menu from the Home tab and clicks its entry at this position. */
    private static void openClaimsEntry(int position) {
        openHomeCard(0, "Claims");
        Claims claims = follow(Claims.class);
        item(claims, R.id.claim_recyclerView, position).itemView.findViewById(R.id.card_view2).performClick();
    }

    @Test
    public void claimsMenuOpensSubmissionTrackingAndExperience() {
        openHomeCard(0, "Claims");
        Claims claims = follow(Claims.class);
        RecyclerView list = claims.findViewById(R.id.claim_recyclerView);
        Class<?>[] screens = {ClaimsSubmission.class, ClaimTracking.class, ClaimExperience.class};
        waitFor("the claims menu", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(screens.length, list.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view2).performClick();
            follow(screens[i].asSubclass(Activity.class));
        }
    }
}
