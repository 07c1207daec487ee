/*
 * Shows the pre-approval requests for the policy stored on the device. onCreate opens a loading
 * dialog and reads the active or inactive policy JSON from shared preferences. It then calls the
 * pre-approval tracking endpoint through MAS with that policy's employee and policy transaction
 * ids. On success, listData turns the JSON array into PreApprovalTrackingListData rows, ordered by
 * the applied-date text from highest to lowest, and attaches a PreApprovalTrackingCustomAdapter.
 * An Unauthorized error logs the user out and opens MainActivity; any other error shows a dialog.
 * The search box filters the adapter once it exists.
 */
package com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreApprovalTracking extends AppCompatActivity {

    ImageView backArrow, goTo;
    RecyclerView recyclerView;
    /**
     * Stays null until a response has been parsed, so typing in the search box before then filters
     * nothing.
     */
    PreApprovalTrackingCustomAdapter adapter;
    /**
     * The adapter keeps this same list object and clears and refills it on each filter pass, so
     * its contents follow the search results.
     */
    private List<PreApprovalTrackingListData> approvalList;


    TextView noData;
    EditText search;

    LinearLayout heading;

    /**
     * getResult holds the raw response body; checkLoad treats null as "not loaded yet".
     */
    String status, getempTransId, getempPolTransId, getResult;
    JSONObject obj;
    /**
     * Opened by download() and dismissed when the request succeeds or fails with an error other
     * than Unauthorized.
     */
    ProgressDialog progress;
    String Blang, civilId, polLobCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_approval_tracking);
        // getResult is still null at this point, so the loading dialog is shown before the request
        // goes out.
        checkLoad();

        // policy_status decides which stored policy object supplies the two transaction ids for
        // the request.
        SharedPreferences preferences = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);

        status = preferences.getString("policy_status", null);
        // Any status other than the exact text Active uses the inactive policy object.
        if (status.equals("Active")) {
            String active_object = preferences.getString("active_object", null);
            try {
                obj = new JSONObject(active_object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                invokePreApprovalTrackApi(getempTransId, getempPolTransId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String in_active_object = preferences.getString("in_active_object", null);
            try {
                obj = new JSONObject(in_active_object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                invokePreApprovalTrackApi(getempTransId, getempPolTransId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        noData = findViewById(R.id.noData);
        backArrow = findViewById(R.id.backArrow);
        search = findViewById(R.id.search);
        heading = findViewById(R.id.heading);
        SharedPreferences preferencesLang = getSharedPreferences("language", Context.MODE_PRIVATE);
        // The saved language code is read with an empty default, so a device with no saved
        // language keeps the arrow unmirrored.
        Blang = preferencesLang.getString("language", "");
        // For Arabic the back arrow is flipped so it points the right way in a right-to-left
        // layout.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard without finishing this screen, unlike onBackPressed.
                Intent intent = new Intent(PreApprovalTracking.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        goTo = findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreApprovalTracking.this, GoTo.class);
                // Passes the caller tag pre_approval_tracking under the extra key from.
                intent.putExtra("from", "pre_approval_tracking");
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.pre_approval_recyclerView);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing until listData has created the adapter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the dashboard is then started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Shows the loading dialog only while no response has been stored.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }
    /**
     * Builds a spinner dialog that cannot be cancelled by back or outside touch. It swaps in the
     * loading_screen layout and uses a transparent window background, so only the custom layout is
     * visible.
     */
    public void download() {
        progress = new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Sends a GET request to the tracking path with the company code, empTransId and polTransId as
     * query parameters. The company code is also sent as a header, and the body is requested as a
     * plain string.
     */
    public void invokePreApprovalTrackApi(String empTransId, String empPolTransId) {
        JSONObject jsonObj = new JSONObject();
        Uri.Builder path = new Uri.Builder().encodedPath("/medical-mobile/claims/pre-approval-tracking");
        path.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
        path.appendQueryParameter("empTransId", empTransId);
        // The policy transaction id goes out under the query name polTransId.
        path.appendQueryParameter("polTransId", empPolTransId);
        MASRequest.MASRequestBuilder request = new MASRequest.MASRequestBuilder(path.build());
        request.header("company", getResources().getString(R.string.company_code_header));
        request.responseBody(MASResponseBody.stringBody());
        MAS.invoke(request.get().build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {
                // String.valueOf turns a null content into the text "null", so getResult is never
                // null here and the dialog is always dismissed. listData then fails to parse
                // "null" as an array and only logs.
                String getResponse = String.valueOf(result.getBody().getContent());
                getResult = getResponse;
                if (getResult != null) {
                    progress.dismiss();
                }
                listData(getResponse);
            }

            @Override
            public void onError(Throwable e) {
                // Only an exception whose message is exactly Unauthorized triggers logout; every
                // other error goes to the dialog branch.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    final MASUser user = MASUser.getCurrentUser();
                    // On a successful logout, stored app data is cleared and MainActivity replaces
                    // this screen. A failed logout runs an empty handler.
                    user.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            GlobalMethods global = new GlobalMethods();
                            global.clearData(MAS.getContext());
                            Intent intent = new Intent(PreApprovalTracking.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    // Dismisses the loading dialog and then shows a non-cancellable error dialog
                    // carrying the exception message, all on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            final SweetAlertDialog pDialog = new SweetAlertDialog(PreApprovalTracking.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("Error")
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
                            pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }


    /**
     * Parses the body as a JSON array, sorts it, maps each entry to a row and switches the views
     * on the UI thread. A body that is not an array, or an entry missing any key read below
     * (paCurrency included), lands in the catch and only logs, leaving the screen unchanged.
     */
    private void listData(final String getResults) {
        try {
            JSONArray jsonArray = new JSONArray(getResults);
            JSONArray jsonArray1 = new JSONArray();
            List<JSONObject> jsonList = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonList.add(jsonObject);
            }
// Sort the entries by applied date.
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    String valA = new String();
                    String valB = new String();
                    try {
                        // Dates are compared as text, not as numbers. If a key is missing, the
                        // JSONException is swallowed and any value not yet read stays an empty
                        // string, which sorts before any non-empty text.
                        valA = a.get("paAppliedDate").toString();
                        valB = b.get("paAppliedDate").toString();
                    } catch (JSONException e) {
                    }
                    return (valA.compareTo(valB));
                }
            });
            // An empty array shows the noData message and hides both the list and its heading.
            if (jsonArray.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        heading.setVisibility(View.GONE);
                    }
                });
            } else {
                // Copies the ascending sorted list into jsonArray1 and then walks it backwards
                // into resultant. The final order is therefore descending by the applied-date
                // text.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonList.get(i);
                    jsonArray1.put(jsonObject1);
                }
                JSONArray resultant = new JSONArray();
                for (int i = jsonArray1.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray1.get(i);
                    resultant.put(jsonObject1);

                }
                approvalList = new ArrayList<>();
                for (int i = 0; i < resultant.length(); i++) {

                    JSONObject jsonObject1;
                    jsonObject1 = resultant.getJSONObject(i);
                    PreApprovalTrackingListData data = new PreApprovalTrackingListData();
                    String memberName = jsonObject1.getString("paEmpName");
                    String claimID = jsonObject1.getString("paRefId");
                    String applyAmt = jsonObject1.getString("paEstAmount");
                    String submitDate = jsonObject1.getString("paAppliedDate");
                    String approveStatus = jsonObject1.getString("paApprvStatusDesc");
                    String providerName = jsonObject1.getString("paProvider");
                    // A new ENGLISH-locale formatter for each row, so the grouping separator is a
                    // comma and the decimal mark a dot whatever the device locale.
                    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
                    formatter.applyPattern("#,###,###,##0.00");
                    // For example, "1234.5" parses to 1234.5 and formats as "1,234.50". An empty
                    // amount or the text "null" gives an empty string.
                    Double val = applyAmt.isEmpty() || applyAmt.equals("null") ? null : Double.parseDouble(applyAmt);
                    String formattedAppliedAmount = val == null ? "" : formatter.format(val);
                    String currency = jsonObject1.getString("paCurrency");
                    // The currency prefix is left off when paCurrency is the text "null" or there
                    // is no formatted amount. Otherwise currency "USD" with "1,234.50" gives "USD
                    // 1,234.50".
                    if (currency.equals("null") || currency.equals(null) || formattedAppliedAmount.isEmpty()){
                        data.setClaimValue(formattedAppliedAmount);
                    }
                    else
                    {
                        data.setClaimValue(currency+" "+formattedAppliedAmount);
                    }
                    data.setMemberName(memberName);
                    data.setClaimID(claimID);

                    data.setApproveStatus(approveStatus);

                    // Stored as raw text; the adapter parses it as epoch milliseconds when binding
                    // and filtering.
                    data.setSubmissionDate(submitDate);
                    data.setProviderName(providerName);
                    approvalList.add(data);
                }
                // Hides noData, shows the list and attaches a new adapter on the UI thread; the
                // search box can filter from this point on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        if (approvalList != null) {
                            adapter = new PreApprovalTrackingCustomAdapter(approvalList, PreApprovalTracking.this);
                            recyclerView.setAdapter(adapter);
                            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

                                @Override
                                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            };
                            recyclerView.addItemDecoration(itemDecoration);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PreApprovalTracking.this, LinearLayoutManager.VERTICAL, false);
                            // Declares that adapter changes do not change the RecyclerView's own
                            // size.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


}
