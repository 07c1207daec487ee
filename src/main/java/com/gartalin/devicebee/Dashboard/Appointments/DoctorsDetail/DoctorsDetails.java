/*
 * Shows a searchable list of doctors for one facility. onCreate reads the customer code, country,
 * civil ID, hospital name and facility ID from the launching Intent, shows a blocking spinner and
 * sends one POST through the MAS SDK. The success handler parses the reply into
 * DoctorsDetailsListData rows, hands them to DoctorsDetailsCustomAdapter and writes the doctor
 * count. Text typed into the search box goes to the adapter's filter, which calls filterCount back
 * with the number of matching rows. An empty reply shows an alert that closes the screen, an
 * Unauthorized error logs the user out and returns to MainActivity, and any other error shows its
 * message.
 */
package com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsDetails extends AppCompatActivity {
    /**
     * Spinner shown from onCreate; it is not cancelable, so it goes away only through the dismiss
     * calls in the request handlers.
     */
    ProgressDialog progress;
    /**
     * Values taken from the launching Intent, plus the stored language code.
     */
    String getCode,Blang,getCountry,getFacilityId;
    /**
     * docName, docFacilityDesc and docLicenceType are scratch fields overwritten for each array
     * element while parsing the reply.
     */
    String getCivilId, docName,docFacilityDesc,docLicenceType,getHosName;
    TextView noData,textHead,doctorCount;
    ImageView backArrow;
    /**
     * Number of doctors in the last reply, before any search filtering.
     */
    int count;
    List<String> doctorListArray = new ArrayList<>();
    List<String> doctorListKeyArray = new ArrayList<>();
    EditText search;
    /**
     * The same list instance the adapter receives and filters in place, so after a search it holds
     * only the matching rows.
     */
    private List<DoctorsDetailsListData> doctorsList;
    RecyclerView recyclerView;
    DoctorsDetailsCustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_details);
        // Shown before the request is sent; being non-cancelable and ignoring outside touches, it
        // keeps the user off the empty list while loading, and the transparent background leaves
        // only the loading layout visible.
        progress = new ProgressDialog(DoctorsDetails.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();
        getCode = intent.getStringExtra("custCode");
        getCountry = intent.getStringExtra("getCountryCode");
        getCivilId = intent.getStringExtra("civilId");
        getHosName = intent.getStringExtra("hosName");
        getFacilityId = intent.getStringExtra("facilityId");
        // The request starts before the views below are looked up; its handlers use noData,
        // doctorCount and recyclerView, which are assigned in the rest of this method.
        invokeDoctorsListApi(getCivilId,getCountry,getCode,getFacilityId);

        backArrow = findViewById(R.id.backArrow);
        noData = findViewById(R.id.noData);
        doctorCount = findViewById(R.id.doctorCount);
        textHead = findViewById(R.id.textHead);
        search = findViewById(R.id.search);
        textHead.setText(getHosName);
        // Each edit re-runs the adapter's filter with the whole box text; before the reply arrives
        // adapter is null and typing does nothing.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) adapter.getFilter().filter(s);
            }
        });
        // The language code is empty when none was saved; for ar the back arrow is rotated 180
        // degrees about its vertical axis so it points the other way for a right-to-left layout.
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        Blang = prefs.getString("language", "");

        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.appointment_recyclerview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Called by the adapter after each filter run with the number of visible rows, so 3 gives 3
     * Doctor(s); the unfiltered total is written by the request handler instead.
     */
    public void filterCount(int getCount)
    {
        doctorCount.setText(getCount +" Doctor(s)");
    }

    /**
     * Shows a second, cancelable spinner for a fixed time: a background thread sleeps 3000 ms and
     * then dismisses it only if it is still showing, so a dialog the user already closed is left
     * alone.
     */
    public void loader(){
        final ProgressDialog progress = new ProgressDialog(DoctorsDetails.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        t.start();
    }

    /**
     * Posts company, country, code and facility as a JSON body, with the company code and civilId
     * as headers, and asks for the reply as a plain string. The reply must be a JSON object
     * holding a doctorsList array; each element of that array becomes one row.
     */
    public void invokeDoctorsListApi(String civilId, String country,String code, String facility) {
        JSONObject body = new JSONObject();

        try {
            body.put("company",getResources().getString(R.string.company_code_header));
            body.put("country",country);
            body.put("code",code);
            body.put("facility",facility);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri.Builder uri = new Uri.Builder().encodedPath("/medical-mobile/service/doctors-search-provider");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(uri.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));
        requestBuilder.header("userId",civilId);
        requestBuilder.responseBody(MASResponseBody.stringBody());
        MAS.invoke(requestBuilder.post(MASRequestBody.jsonBody(body)).build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> masResponse) {
                String result = String.valueOf(masResponse.getBody().getContent());
                // Dismissed before parsing, so a reply that is not JSON or lacks doctorsList still
                // clears the spinner; the JSONException is then only printed and no adapter is
                // set.
                progress.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("doctorsList");
                    count = (jsonArray.length());
                    doctorsList = new ArrayList<>();
                    if (jsonArray.length()>0){
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // A missing key is stored as the literal string null, which the
                            // adapter treats as no value and hides; for example an element with
                            // only docName shows just the name.
                            if (jsonArray.getJSONObject(i).has("docName")) {
                                docName = jsonArray.getJSONObject(i).getString("docName");
                            }
                            else {
                                docName = "null";
                            }
                            if (jsonArray.getJSONObject(i).has("docFacilityDesc")) {
                                docFacilityDesc = jsonArray.getJSONObject(i).getString("docFacilityDesc");
                            }
                            else {
                                docFacilityDesc = "null";
                            }
                            if (jsonArray.getJSONObject(i).has("docLicenceType")) {
                                docLicenceType = jsonArray.getJSONObject(i).getString("docLicenceType");
                            }
                            else {
                                docLicenceType = "null";
                            }
                            doctorListArray.add(docName);

                            DoctorsDetailsListData listData1 = new DoctorsDetailsListData();
                            listData1.setProName(docName);
                            listData1.setSpecialist(docLicenceType);
                            listData1.setProDest(docFacilityDesc);
                            doctorsList.add(listData1);
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                                //popup
                                noData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                                final SweetAlertDialog pDialog = new SweetAlertDialog(DoctorsDetails.this, SweetAlertDialog.ERROR_TYPE)
                                        .setContentText(getResources().getString(R.string.no_doctors_found))
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        });
                                pDialog.show();
                                pDialog.setCancelable(false);
                                pDialog.setCanceledOnTouchOutside(false);
                                pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                //end popup
                            }
                        });

                    }
                    // Done on the UI thread because it touches views; the adapter copies
                    // doctorsList once as its search source, so all rows must be added before this
                    // point.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doctorCount.setText(count +" Doctor(s)");
                            adapter = new DoctorsDetailsCustomAdapter(doctorsList,DoctorsDetails.this);
                            recyclerView.setAdapter(adapter);
                            // This decoration only calls the default onDraw, so it adds no
                            // separators or offsets of its own.
                            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                @Override
                                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            };
                            recyclerView.addItemDecoration(itemDecoration);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(DoctorsDetails.this, LinearLayoutManager.VERTICAL, false);
                            // Tells RecyclerView that content changes do not resize the list view
                            // itself, so replacing rows after a search does not relayout its
                            // parent.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The error message is compared with the exact text Unauthorized; on a match the
                // user is logged out, local data is cleared through GlobalMethods and MainActivity
                // replaces this screen. A failed logout is ignored and this screen stays open.
                if ("Unauthorized".equals(throwable.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(DoctorsDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {
                    // Any other failure dismisses the spinner and shows the error text; OK only
                    // closes the alert, so the screen stays with no rows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            final SweetAlertDialog pDialog = new SweetAlertDialog(DoctorsDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(throwable.getLocalizedMessage())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }
}
