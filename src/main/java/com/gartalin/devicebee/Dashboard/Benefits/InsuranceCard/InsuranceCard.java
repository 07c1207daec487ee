/*
 * Lets the user pick either the policy's employee or one of their dependants, then opens a PDF
 * view of that member's card. onCreate reads "policy_status" from the "store_details" preferences
 * of the MAS context and parses the matching stored JSON object into four parallel lists. It then
 * sets up a spinner whose choice updates the ids that the submit button puts into the PdfActivity
 * intent. The name list has an extra hint entry at index 0, so each spinner position is one ahead
 * of its index in the id lists. The back arrow and the system back key open Benefits, and the goTo
 * icon opens the GoTo menu tagged with "insurance_card".
 */
package com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard;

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
import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCard extends AppCompatActivity {
    /**
     * Parsed member record; it holds empName, the three ids, a nested "policy" object and a
     * "dependants" array of records with the same id keys.
     */
    JSONObject obj;
    Spinner spinner;
    /**
     * These four lists are filled in step, the employee first and then each dependant. Only the
     * name list also holds the hint at index 0, so the name at index n belongs to the ids at index
     * n - 1.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    Button submit;
    TextView textMember;
    /**
     * The get* fields start as the employee's values and are overwritten by each spinner choice,
     * and submit sends whatever they hold when clicked. polLobCode comes from the policy object
     * and stays the same whichever member is chosen.
     */
    String subEmpName, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo, empName, selectedName, getempTransId,
            getempPolTransId, getempPolTranSrNo, polLobCode, status, activityName, Blang;
    ImageView backArrow;
    LinearLayout memberLayout;
    String passID;
    ImageView goTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_card);
        activityName = getResources().getString(R.string.insurance_card);
        SharedPreferences sp_objectID = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        // The status picks which stored JSON string is parsed: exactly "Active" reads
        // "active_object", and any other value reads "in_active_object".
        status = sp_objectID.getString("policy_status", null);

        if (status.equals("Active")) {
            String active_object = sp_objectID.getString("active_object", null);

            // Parsing stops at the first missing key or malformed JSON, and the exception is only
            // printed. The lists keep whatever was added before that point, for example only the
            // hint and the employee when "policy" or "dependants" is missing.
            try {
                obj = new JSONObject(active_object);

                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");
                JSONArray dependants = obj.getJSONArray("dependants");

                // Each dependant appends to all four lists in the same pass, which keeps them
                // aligned. With two dependants, the names become [Select Member, employee, d1, d2]
                // and each id list becomes [employee, d1, d2].
                for (int i = 0; i < dependants.length(); i++) {
                    JSONObject subObj = dependants.getJSONObject(i);

                    subEmpName = subObj.getString("empName");
                    subEmpTransId = subObj.getString("empTransId");
                    subEmpPolTransId = subObj.getString("empPolTransId");
                    subEmpPolTranSrNo = subObj.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Parsing matches the active branch and only the preference key differs, so any change
            // to the JSON layout must be made in both branches.
            String active_object = sp_objectID.getString("in_active_object", null);

            try {
                obj = new JSONObject(active_object);

                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");
                JSONArray dependants = obj.getJSONArray("dependants");

                for (int i = 0; i < dependants.length(); i++) {
                    JSONObject subObj = dependants.getJSONObject(i);

                    subEmpName = subObj.getString("empName");
                    subEmpTransId = subObj.getString("empTransId");
                    subEmpPolTransId = subObj.getString("empPolTransId");
                    subEmpPolTranSrNo = subObj.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Must run after setContentView and before the listeners and adapter below, because they
        // use the view fields it fills.
        findViewById();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read when the button is clicked, not when the listener is set, so
                // the PDF follows the latest spinner choice and defaults to the employee.
                Intent intent = new Intent(InsuranceCard.this, PdfActivity.class);
                intent.putExtra("empTransId", getempTransId);
                intent.putExtra("polTransId", getempPolTransId);
                intent.putExtra("polLobCode", polLobCode);
                intent.putExtra("activityName", activityName);
                startActivity(intent);
            }
        });

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(InsuranceCard.this, android.R.layout.simple_spinner_item, subEmpNameArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Rows are coloured by position: the hint is gray, position 1 (always the
                // employee) is red, and every dependant is black.
                if (position == 0) {
                    // Set the hint text color gray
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
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // getPosition returns the first index equal to empName, which is 1 because the employee is
        // added right after the hint. The spinner therefore opens on the employee instead of the
        // hint.
        int position = ((ArrayAdapter) spinner.getAdapter()).getPosition(empName);
        spinner.setSelection(position);
        passID = getempTransId;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped here as well as being disabled in isEnabled, so the hint
                // can never overwrite the ids.
                if (position != 0) {
                    selectedName = parent.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);
                    // Choosing a member shows the member label, drops the spinner's margins and
                    // switches its container to the red background.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(layoutParams);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    // Subtracting one removes the hint offset. For example, position 2 gives
                    // valueInt 1, which holds the first dependant's ids.
                    int valueInt = position - 1;
                    getempTransId = subEmpTransIdArray.get(valueInt);
                    getempPolTransId = subEmpPolTransIdArray.get(valueInt);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(valueInt);

                    passID = getempTransId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The language code lives in its own "language" preferences file, and it defaults to an
        // empty string, which leaves the arrow unmirrored.
        SharedPreferences sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = sharedPreferences.getString("language", "");

        if (Blang.equals("ar")) {
            // For "ar" the arrow is flipped horizontally so it points the right way in a
            // right-to-left layout.
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsuranceCard.this, Benefits.class);
                startActivity(intent);
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsuranceCard.this, GoTo.class);
                // The "from" tag tells GoTo which screen its close icon should reopen, and it must
                // match the "insurance_card" branch there.
                intent.putExtra("from", "insurance_card");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling closes this screen first, and then a new Benefits screen is
        // started, so the back key always lands on Benefits.
        super.onBackPressed();

        startActivity(new Intent(this, Benefits.class));
        finish();
    }

    public void findViewById() {
        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);
        spinner = findViewById(R.id.spinner);
        submit = findViewById(R.id.submit);
        textMember = findViewById(R.id.textMember);
        memberLayout = findViewById(R.id.memberLayout);
    }

    /**
     * Shows an indeterminate dialog using the loading_screen layout on a transparent window
     * background. A background thread closes the dialog after three seconds.
     */
    public void loader() {
        final ProgressDialog progressDialog = new ProgressDialog(InsuranceCard.this);
        // show a loading dialog that closes itself after three seconds
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setContentView(R.layout.loading_screen);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sleeps for 3 × 1000 ms and then dismisses only if the dialog is still
                    // showing. An interrupt skips the dismissal, so the dialog stays open.
                    Thread.sleep(3 * 1000);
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
}
