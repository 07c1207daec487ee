/*
 * Shows a menu of the app's main sections and, through a close icon, returns to the screen that
 * opened it. Each section tile starts its target activity directly. The close icon instead reads
 * the "from" string extra supplied by the caller and maps it to an activity class. Callers must
 * pass one of the tags matched below, as InsuranceCard does with "insurance_card". A tag that
 * matches nothing makes the close icon do nothing.
 */
package com.gartalin.devicebee.Dashboard.GoTo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gartalin.devicebee.AboutUs.AboutUsActivity;
import com.gartalin.devicebee.Dashboard.Appointments.Appointments;
import com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment.CreateAppointment;
import com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail.DoctorsDetails;
import com.gartalin.devicebee.Dashboard.Appointments.MakeAppointment.MakeAppointment;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription.BenefitListDescrption;
import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits.BenefitsLimits;
import com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate.HealthCertificate;
import com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard.InsuranceCard;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimExperience.ClaimExperience;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.ClaimsSubmission;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.Dashboard.Providers.Providers;
import com.gartalin.devicebee.Dashboard.Services.BMI.BMI;
import com.gartalin.devicebee.R;

public class GoTo extends AppCompatActivity {
    ImageView closeImage;
    LinearLayout benefits, home, provider, tracking, claims, appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to);
        // Views are looked up right after setContentView, and the listeners below are attached to
        // these fields.
        closeImage = findViewById(R.id.closeImage);
        benefits = findViewById(R.id.benefits);
        home = findViewById(R.id.home);
        provider = findViewById(R.id.provider);
        tracking = findViewById(R.id.tracking);
        claims = findViewById(R.id.claims);

        // None of the tile or close handlers call finish, so this menu stays on the back stack
        // beneath whatever screen it starts.
        benefits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoTo.this, Benefits.class);
                startActivity(intent);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home tile opens DashboardActivity, which is also where the "Services" close
                // tag leads.
                Intent intent = new Intent(GoTo.this, DashboardActivity.class);
                startActivity(intent);
            }
        });


        provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoTo.this, Providers.class);
                startActivity(intent);
            }
        });

        tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking tile opens pre-approval tracking. Claim tracking is reachable only
                // as a close target for the "claim_tracking" tag.
                Intent intent = new Intent(GoTo.this, PreApprovalTracking.class);
                startActivity(intent);
            }
        });

        claims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoTo.this, Claims.class);
                startActivity(intent);
            }
        });

        // Read once and declared final so the anonymous close listener can capture it. Its value
        // is whatever string the caller attached under "from".
        final String from = getIntent().getStringExtra("from");

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags are compared exactly and case-sensitively from top to bottom, and the first
                // match wins. For example, "insurance_card" reopens InsuranceCard, while
                // "Insurance_Card" matches no branch and the click has no effect.
                if (from.equals("claim_tracking")) {
                    Intent intent = new Intent(GoTo.this, ClaimTracking.class);
                    startActivity(intent);
                } else if (from.equals("claim_experience")) {
                    Intent intent = new Intent(GoTo.this, ClaimExperience.class);
                    startActivity(intent);
                } else if (from.equals("claim_submission")) {
                    Intent intent = new Intent(GoTo.this, ClaimsSubmission.class);
                    startActivity(intent);
                } else if (from.equals("pre_approval_tracking")) {
                    Intent intent = new Intent(GoTo.this, PreApprovalTracking.class);
                    startActivity(intent);
                } else if (from.equals("benefits")) {
                    Intent intent = new Intent(GoTo.this, Benefits.class);
                    startActivity(intent);
                } else if (from.equals("benefit_limit")) {
                    Intent intent = new Intent(GoTo.this, BenefitsLimits.class);
                    startActivity(intent);
                } else if (from.equals("insurance_card")) {
                    Intent intent = new Intent(GoTo.this, InsuranceCard.class);
                    startActivity(intent);
                } else if (from.equals("providers")) {
                    Intent intent = new Intent(GoTo.this, Providers.class);
                    startActivity(intent);
                } else if (from.equals("claims")) {
                    Intent intent = new Intent(GoTo.this, Claims.class);
                    startActivity(intent);
                } else if (from.equals("appointments")) {
                    Intent intent = new Intent(GoTo.this, Appointments.class);
                    startActivity(intent);
                } else if (from.equals("createappointments")) {
                    Intent intent = new Intent(GoTo.this, CreateAppointment.class);
                    startActivity(intent);
                }else if (from.equals("doctorDetails")){
                    Intent intent = new Intent(GoTo.this, DoctorsDetails.class);
                    startActivity(intent);
                }else if (from.equals("makeappointment")){
                    Intent intent = new Intent(GoTo.this, MakeAppointment.class);
                    startActivity(intent);
                }else if (from.equals("aboutus")){
                    Intent intent = new Intent(GoTo.this, AboutUsActivity.class);
                    startActivity(intent);
                }else if (from.equals("benefit_lis_descriptions")){
                    Intent intent = new Intent(GoTo.this, BenefitListDescrption.class);
                    startActivity(intent);
                }else if (from.equals("health_certificate")){
                    Intent intent = new Intent(GoTo.this, HealthCertificate.class);
                    startActivity(intent);
                }else if (from.equals("Services")){
                    // "Services" has no screen of its own here and falls back to
                    // DashboardActivity, the same target as the home tile.
                    Intent intent = new Intent(GoTo.this, DashboardActivity.class);
                    startActivity(intent);
                }else if (from.equals("BMI")){
                    // "BMI" is the last tag checked. A new close target needs its own branch here
                    // with the same tag its caller sends.
                    Intent intent = new Intent(GoTo.this, BMI.class);
                    startActivity(intent);
                }
            }
        });
    }
}
