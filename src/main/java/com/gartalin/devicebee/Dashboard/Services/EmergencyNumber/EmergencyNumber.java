/*
 * Shows the emergency phone numbers for the SIM card's country in a list, fetched through the MAS
 * SDK. onCreate puts up a blocking spinner, starts the request, then binds the list and back
 * arrow. invokeEmergencyContacts posts the company code and upper-cased SIM country, and a
 * successful string body goes to showData, which turns it into EmergencyNumberListData rows. An
 * "Unauthorized" error logs the user out and returns to MainActivity, any other error shows an
 * alert, and both back paths open DashboardActivity with "service" set to "Services".
 */
package com.gartalin.devicebee.Dashboard.Services.EmergencyNumber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyNumber extends AppCompatActivity {
    RecyclerView recyclerView;
    EmergencyNumberCustomAdapter adapter;
    List<EmergencyNumberListData> emergencyNumberListData;
    ProgressDialog progressDialog;
    /**
     * Upper-cased SIM country ISO code sent as the "country" body field, for example "in" becomes
     * "IN".
     */
    private String cntry;
    ImageView backArrow;
    String Blang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_number);

        // Neither an outside touch nor the back key can dismiss this spinner, so the screen stays
        // blocked until a request callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The loading_screen layout replaces the dialog's own content, and the transparent window
        // background leaves only that layout visible.
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Sends the request now; the spinner stays until onSuccess or the non-auth error branch
        // dismisses it.
        invokeEmergencyContacts();




        recyclerView = findViewById(R.id.emergencynumber_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backArrow = findViewById(R.id.backArrow);
        // The empty default means no saved language and leaves the arrow as is; only the exact
        // code "ar" mirrors it for right-to-left layout.
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        Blang = prefs.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dashboard on its services section; unlike onBackPressed, this path
                // does not finish the current activity.
                Intent intent=new Intent(EmergencyNumber.this, DashboardActivity.class);
                intent.putExtra("service","Services");

                startActivity(intent);            }
        });

       
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity by default; the dashboard is then
        // started with the same extra the back arrow uses.
        super.onBackPressed();
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("service", "Services");

        startActivity(intent);
        finish();
    }


    /**
     * Sends the company code twice, as a header and in the JSON body, together with the SIM
     * country, and hands the POST to MAS.invoke; the callbacks drive the rest of the screen.
     */
    private void invokeEmergencyContacts() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso();
        cntry = countryCodeValue.toUpperCase();

        // Json Body
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("company", getResources().getString(R.string.company_code_header));
            jsonBody.put("country", cntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri.Builder uriBuilder = new Uri.Builder().encodedPath("/medical-mobile/common/app-codes/EMERGENCY");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        // The body is kept as a raw string; showData does the JSON parsing.
        requestBuilder.responseBody(MASResponseBody.stringBody());

        MASRequest request = requestBuilder.post(MASRequestBody.jsonBody(jsonBody)).build();

        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {

                // The spinner closes before parsing, so it also closes when the body proves
                // unparsable and the list stays empty.
                progressDialog.dismiss();
                String num = response.getBody().getContent();
                showData(num);
            }

            @Override
            public void onError(Throwable e) {

                // Matches the exception message exactly. After a successful logout, local data is
                // cleared through GlobalMethods and the app returns to MainActivity, finishing
                // this screen; a failed logout is ignored.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent intent = new Intent(EmergencyNumber.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    // The alert is built on the UI thread and shows the exception's localized
                    // message; with cancel and outside taps disabled, only OK closes it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(EmergencyNumber.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }


    /**
     * Expects a JSON array of objects, each with "acValue" as the phone and "acDesc" as the
     * department name; logo is always empty. For [{"acValue":"999","acDesc":"Police"}] the list
     * gets one row, Police with 999. A non-array body or a missing key throws JSONException, which
     * is only logged and ends the loop, while rows already posted still appear.
     */
    private void showData(String num) {

        emergencyNumberListData = new ArrayList<>();
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(num);
            for (int i = 0; i < jArray.length(); i++) {

                final String phone = jArray.getJSONObject(i).getString("acValue");
                final String departmentName = jArray.getJSONObject(i).getString("acDesc");
                final String logo = "";

                // Each row posts its own runnable that appends to the shared list and sets a new
                // adapter over it, so with three entries three adapters are set in turn and the
                // last shows all three.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emergencyNumberListData.add(new EmergencyNumberListData(
                                departmentName,
                                phone,
                                logo
                        ));
                        adapter = new EmergencyNumberCustomAdapter(emergencyNumberListData);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
