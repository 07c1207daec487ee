/*
 * Builds the claims menu screen. It reads the stored language preference to mirror the back arrow
 * for Arabic, and wires the back and GoTo buttons. It then fills a vertical RecyclerView with
 * three ClaimListData entries made from string resources, displayed through ClaimCustomAdapter.
 * Both the back arrow and the system back action start DashboardActivity.
 */
package com.gartalin.devicebee.Dashboard.Home.Claims;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.R;

public class Claims extends AppCompatActivity {
    ImageView backArrow;
    String Blang;
    ImageView goTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims);
        backArrow = findViewById(R.id.backArrow);
        SharedPreferences languagePrefs = getSharedPreferences("language", Context.MODE_PRIVATE);
        // With no stored preference the default is an empty string, so the arrow keeps its normal
        // direction.
        Blang = languagePrefs.getString("language", "");
        if (Blang.equals("ar")){
            // Rotating 180 degrees around the Y axis mirrors the arrow horizontally for
            // right-to-left reading.
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts DashboardActivity without calling finish, so this activity stays in
                // the back stack.
                Intent in = new Intent(Claims.this, DashboardActivity.class);
                startActivity(in);
            }
        });

        goTo= findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Claims.this, GoTo.class);
                // The extra "from" with the value "claims" tells GoTo which screen launched it.
                i.putExtra("from","claims");
                startActivity(i);

            }
        });

        // The titles come from string resources and must equal the literals checked in
        // ClaimCustomAdapter in every language, or tapping a card does nothing.
        ClaimListData[] myListData = new ClaimListData[] {
                new ClaimListData(getString(R.string.claim_submission), getString(R.string.view_your_claim_submission_here),R.drawable.ic_claims_submission),
                new ClaimListData(getString(R.string.claim_tracking), getString(R.string.view_your_claim_tracking_here),R.drawable.ic_claim_tracking),
                new ClaimListData(getString(R.string.claim_experience), getString(R.string.track_pre_approval_claims),R.drawable.ic_claims_experence),

        };
        RecyclerView recyclerView = this.findViewById(R.id.claim_recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw (@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state){
                super.onDraw(c, parent, state);

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ClaimCustomAdapter adapter = new ClaimCustomAdapter(myListData);
        // The row set is fixed at three entries, so adapter changes never resize the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public  void onBackPressed(){
        // The default back handling finishes this activity first, then DashboardActivity is
        // started as a fresh screen.
        super.onBackPressed();
        startActivity(new Intent(this, DashboardActivity.class));
    }
}
