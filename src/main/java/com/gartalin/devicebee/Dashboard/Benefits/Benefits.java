/*
 * Shows the member's insurance policy summary and a menu of four benefit views. onCreate reads the
 * policy status from the "store_details" preferences and parses either the active or the inactive
 * JSON record into fields. It then binds the views through the local findViewById helper, fills
 * the text views and reformats the coverage dates. The menu rows are built from string resources
 * and drawn by BenefitsCustomAdapter, which decides where each row leads. Both the back arrow and
 * the system back button return to the dashboard.
 */
package com.gartalin.devicebee.Dashboard.Benefits;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.mas.foundation.MAS;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class Benefits extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView backArrow, goTo;
    TextView memberId, planDesc, fromToDate, policyNumber;
    JSONObject obj;
    /**
     * These hold values taken from the stored policy JSON in onCreate; empFmDt and empToDt stay
     * null when their keys are absent.
     */
    String empFmDt, empToDt, empMemberId, empPlanDesc, polNo, status;
    String Blang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits);

        SharedPreferences preferences = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status = preferences.getString("policy_status", null);

        // Any status other than exactly "Active" falls through to the inactive record.
        if (status.equals("Active")) {
            String active_object = preferences.getString("active_object", null);
            try {
                obj = new JSONObject(active_object);
                // optString with a null fallback lets the date range be skipped further down. The
                // getString calls throw JSONException instead, and once one throws, every field
                // after it in this block keeps its previous value.
                empFmDt = obj.optString("empFmDt", null);
                empToDt = obj.optString("empToDt", null);
                empMemberId = obj.getString("empMemberId");
                empPlanDesc = obj.getString("empPlanDesc");
                // The policy number sits in a nested "policy" object, not at the top level.
                JSONObject object = obj.getJSONObject("policy");
                polNo = object.getString("polNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Same extraction as above, but from the "in_active_object" record.
            String active_object = preferences.getString("in_active_object", null);
            try {
                obj = new JSONObject(active_object);
                empFmDt = obj.optString("empFmDt", null);
                empToDt = obj.optString("empToDt", null);
                empMemberId = obj.getString("empMemberId");
                empPlanDesc = obj.getString("empPlanDesc");
                JSONObject object = obj.getJSONObject("policy");
                polNo = object.getString("polNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Calls the no-argument helper below, not Activity.findViewById(int). It must run before
        // the arrow, text views and list are touched.
        findViewById();

        //----------Mirror back arrow in arabic-------------
        SharedPreferences preferences1 = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = preferences1.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Benefits.this, DashboardActivity.class);
                startActivity(intent);
            }
        });


        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Benefits.this, GoTo.class);
                intent.putExtra("from", "benefits");
                startActivity(intent);
            }
        });

        memberId.setText(empMemberId);
        planDesc.setText(empPlanDesc);

        // The two patterns below turn a slash-separated day/month/year string into day,
        // abbreviated month name and year, with the month name taken from the default locale.
        String d1 = empFmDt;
        String d2 = empToDt;
        //"dd/MM/yyyy"
        org.joda.time.format.DateTimeFormatter inputDateTimeFormatter = org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy");
        DateTimeFormatter outputDateTimeFormatter = DateTimeFormat.forPattern("dd MMM yyyy");

        // Both dates must be present. Otherwise the range text is left as the layout defines it. A
        // value that does not match dd/MM/yyyy makes Joda's parseLocalDate throw
        // IllegalArgumentException.
        if (d1 != null && d2 != null) {
            org.joda.time.LocalDate inputDateFrom = inputDateTimeFormatter.parseLocalDate(d1);
            String formattedDateFrom = outputDateTimeFormatter.print(inputDateFrom);

            org.joda.time.LocalDate inputDateTo = inputDateTimeFormatter.parseLocalDate(d2);
            String formattedDateTo = outputDateTimeFormatter.print(inputDateTo);

            fromToDate.setText(formattedDateFrom + " to " + formattedDateTo);
        }
        policyNumber.setText(polNo);

        // Titles come from string resources, so they follow the app language. The adapter matches
        // these exact titles to decide where a tap goes.
        BenefitsListData[] myListData = new BenefitsListData[]{
                new BenefitsListData(getString(R.string.benefit_limit), getString(R.string.view_your_benefit_limits_here), R.drawable.ic_benefit_limit),
                new BenefitsListData(getString(R.string.health_certificate), getString(R.string.view_your_health_certificate_here), R.drawable.ic_helth_certificate),
                new BenefitsListData(getString(R.string.insurance_card), getString(R.string.view_your_insurance_card_here), R.drawable.ic_insurance_card),
                new BenefitsListData(getString(R.string.table_of_benefits), getString(R.string.view_your_table_of_benefits_here), R.drawable.ic_table_of_benefits)
        };

        // This decoration only calls super.onDraw, so it adds no visible divider.
        RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        };
        recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        BenefitsCustomAdapter adapter = new BenefitsCustomAdapter(myListData);
        // The list always has these four rows, so a fixed size is declared.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    //For loader------------

    public void loader() {
        // Shows a non-cancelable spinner dialog with the custom loading layout, then closes it
        // from a background thread after three seconds.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);  //not goes off if touched outside
        progressDialog.setContentView(R.layout.loading_screen);
        // A transparent window background leaves only the loading layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);       //milliseconds
                    // This checks the dialog is still up, because it may already have been closed
                    // in the three seconds before this point.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    /**
     * Binds every view this screen uses. Any view used before this runs is still null.
     */
    public void findViewById() {
        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);
        memberId = findViewById(R.id.memberId);
        planDesc = findViewById(R.id.planDesc);
        fromToDate = findViewById(R.id.fromToDate);
        policyNumber = findViewById(R.id.policyNumber);
        recyclerView = findViewById(R.id.benefit_recyclerView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starts the dashboard explicitly, and finish removes this screen from the back stack.
        startActivity(new Intent(Benefits.this, DashboardActivity.class));
        finish();
    }


}
