/*
 * Builds a member picker for the stored policy and opens PdfActivity with the chosen member's ids.
 * onCreate reads the policy JSON from the "store_details" preferences: it uses "active_object"
 * when "policy_status" is "Active" and "in_active_object" otherwise. From that JSON it fills one
 * name list for the spinner and three parallel id lists, covering the main member and then each
 * dependant. The spinner listener copies the chosen member's ids into the get* fields, and the
 * submit button reads them. The back arrow and the system back button both lead to Claims, and
 * goTo opens GoTo.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimExperience;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ca.mas.foundation.MAS;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimExperience extends AppCompatActivity {

    /**
     * Scratch values for the dependant loop; after it they hold the last dependant's values.
     */
    String subEmpName, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo;
    /**
     * Ids of the currently selected member. They start as the main member's and are overwritten by
     * the spinner listener; submit sends whatever they hold at click time.
     */
    String getempTransId, getempPolTransId, getempPolTranSrNo, empName;
    String polLobCode;
    /**
     * Spinner data, with the "Select Member" placeholder at index 0. The three id lists below have
     * no placeholder, so name position k matches id index k-1; the main member is at name 1 and id
     * 0.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();

    String activityName;

    ImageView backArrow, goTo;
    TextView textMember;
    LinearLayout memberLayout;
    Spinner spinner;
    String status, selectedMember, passID;
    JSONObject obj;
    /**
     * Language code from the "language" preferences, or "" when none is stored.
     */
    String Blang;

    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_experience);
        activityName = getResources().getString(R.string.claim_experience);

        // Both JSON strings and the policy status come from the same "store_details" file, reached
        // through the MAS context.
        SharedPreferences sh = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = sh.getString("policy_status", null);

        // The two branches differ only in the preference key they parse; the field handling is the
        // same.
        if (status.equals("Active")) {
            String object =  sh.getString("active_object", null);

            try {
                // Any missing key throws JSONException, which is only logged. A failure at the
                // "policy" lookup leaves the main member in the lists but no dependants.
                obj = new JSONObject(object);
                // Added first so that it sits at spinner position 0.
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                // One line code for the whole policy; submit sends it whichever member is picked.
                polLobCode = obj.getJSONObject("policy").getString("polLobCode");

                JSONArray depentantArray = obj.getJSONArray("dependants");
                for (int i = 0; i < depentantArray.length(); i++) {
                    // All four reads happen before any add. A dependant missing a key is therefore
                    // added to none of the lists, and the four lists stay the same length.
                    JSONObject dataObject = depentantArray.getJSONObject(i);
                    subEmpName = dataObject.getString("empName");
                    subEmpTransId = dataObject.getString("empTransId");
                    subEmpPolTransId = dataObject.getString("empPolTransId");
                    subEmpPolTranSrNo = dataObject.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);

                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        } else {
            String object =  sh.getString("in_active_object", null);

            try {
                obj = new JSONObject(object);
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                polLobCode = obj.getJSONObject("policy").getString("polLobCode");

                JSONArray depentantArray = obj.getJSONArray("dependants");
                for (int i = 0; i < depentantArray.length(); i++) {
                    JSONObject dataObject = depentantArray.getJSONObject(i);
                    subEmpName = dataObject.getString("empName");
                    subEmpTransId = dataObject.getString("empTransId");
                    subEmpPolTransId = dataObject.getString("empPolTransId");
                    subEmpPolTranSrNo = dataObject.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);

                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        // Must run before the listeners below, because submit, spinner and the other views are
        // null until bound.
        findViewById();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the transaction id and policy transaction id of the selected member go out;
                // the serial number is not sent.
                Intent intent = new Intent(ClaimExperience.this, PdfActivity.class);
                intent.putExtra("empTransId", getempTransId);
                intent.putExtra("polTransId", getempPolTransId);
                intent.putExtra("polLobCode", polLobCode);
                intent.putExtra("activityName", activityName);
                startActivity(intent);

            }
        });


        // Placeholder row is gray and unselectable, row 1 (the main member) is red, and dependants
        // are black.
        final ArrayAdapter<String> memberAdapter = new ArrayAdapter<String>(ClaimExperience.this,
                android.R.layout.simple_spinner_item, subEmpNameArray) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);

                } else if (position == 1) {
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tv.setTextColor(Color.BLACK);

                }

                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Returning false for row 0 stops the placeholder from being picked in the
                // drop-down.
                return position != 0;
            }
        };
        memberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(memberAdapter);

        String compareValue = empName;
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
        // getPosition returns the first equal string. The main member precedes the dependants, so
        // a dependant with the same name does not shift this away from position 1.
        int spinnerPosition = myAdap.getPosition(compareValue);
        spinner.setSelection(spinnerPosition);

        passID = getempTransId;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder and leaves the current ids unchanged.
                if (position != 0) {
                    selectedMember = parent.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);

                    // Margins are cleared and the background turns red on the first real
                    // selection; nothing in this file restores them.
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    params1.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(params1);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    // the id lists have no "Select Member" entry, so they are offset by one
                    int i = position - 1;
                    // Example: picking the first dependant at position 2 reads index 1, which is
                    // the entry after the main member.
                    getempTransId = subEmpTransIdArray.get(i);
                    getempPolTransId = subEmpPolTransIdArray.get(i);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(i);

                    passID = getempTransId;

                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        SharedPreferences prfs = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = prfs.getString("language", "");

        // For Arabic the back arrow is mirrored by a 180° turn about the Y axis.
        if (Blang.equals("ar"))
            backArrow.setRotationY(180);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, this does not finish the activity, so it stays on the back
                // stack under Claims.
                Intent intent = new Intent(ClaimExperience.this, Claims.class);
                startActivity(intent);
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClaimExperience.this, GoTo.class);
                // Tells GoTo which screen opened it.
                intent.putExtra("from", "claim_experience");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then Claims is started and this activity is finished.
        super.onBackPressed();
        startActivity(new Intent(ClaimExperience.this, Claims.class));
        finish();
    }

    /**
     * Shows a full-screen, non-cancelable spinner dialog with a transparent background, then
     * closes it from a background thread about three seconds later.
     */
    public void loader() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    // Skips dismissal if the dialog has already been closed.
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
     * A no-argument overload that binds the view fields. The calls inside go to the inherited
     * findViewById(int), so it does not recurse.
     */
    public void findViewById() {
        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);
        textMember = findViewById(R.id.textMember);
        memberLayout = findViewById(R.id.memberLayout);
        spinner = findViewById(R.id.spinner);
        submit = findViewById(R.id.submit);
    }
}
