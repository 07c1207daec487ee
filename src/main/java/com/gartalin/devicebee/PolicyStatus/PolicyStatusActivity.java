/*
 * Shows the signed-in member's policies as a list. onCreate sets a preferences flag, puts up a
 * spinner that cannot be cancelled, binds the RecyclerView, then sends an asynchronous GET through
 * MAS. On success, each element of the JSON array body becomes a PolicyStatusListData row, and the
 * rows are handed to PolicyStatusCustomAdapter on the UI thread. On an Unauthorized error the user
 * is logged out and sent back to MainActivity. The progress dialog and recycler view are shared
 * fields that the callbacks use, so both must be set before the request goes out.
 */
package com.gartalin.devicebee.PolicyStatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyStatusActivity extends AppCompatActivity {
    TextView act_policyValue,act_memberValue,act_validityDate,in_act_policyValue,in_act_memberValue,in_act_validityDate;
    String act_empMemberId,act_polNo,act_polToDt,in_act_empMemberId,in_act_polNo,in_act_polToDt;
    CardView active_card,inactive_card;
    JSONObject active,inActive;
    ProgressDialog progress ;

    private List<PolicyStatusListData> policyList;
    RecyclerView policy_recyclerView;
    PolicyStatusCustomAdapter policy_adapter;
    PolicyStatusListData policyListData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_status);
        // Marks the multiple-policy flag in the store_details preferences; commit() writes
        // synchronously before the request is started.
        final SharedPreferences pref1 = getSharedPreferences("store_details", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = pref1.edit();
        editor1.putString("multiple_policy","true");
        editor1.commit();
        // Order matters: the loader must exist before any callback calls progress.dismiss(), and
        // the recycler view must be bound before the success runnable sets its adapter.
        loader();
        findViewById();
        invokeLoginApi();
    }

    /**
     * No-argument overload that only binds the list view; the call inside resolves to the
     * framework findViewById(int).
     */
    public void findViewById(){

        policy_recyclerView = findViewById(R.id.policy_recyclerView);
    }

    public void loader(){
        progress = new ProgressDialog(this);
        // The dialog is shown before its content is swapped for the loading_screen layout, and the
        // transparent window background leaves only that layout visible. Back and outside touches
        // cannot cancel it, so it stays until a MAS callback dismisses it.
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



    private void invokeLoginApi() {
        // Builds a GET for the relative path /medical-mobile/login/me with a company header read
        // from a string resource; MAS.invoke sends it asynchronously and reports through the
        // callback below.
        Uri.Builder uriBuilder = new Uri.Builder().encodedPath("/medical-mobile/login/me");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        final MASRequest request = requestBuilder.get().build();
        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                progress.dismiss();
                // The body must be a JSON array whose elements each hold empStatus, empMemberId
                // and a policy object with polNo and polToDt; any missing key makes getString or
                // getJSONObject throw JSONException, which ends the loop.
                String listData = String.valueOf(response.getBody().getContent());
                try {
                    JSONArray jsonArray = new JSONArray(listData);
                    // A new list for each response, so rows from earlier calls never pile up.
                    policyList = new ArrayList<PolicyStatusListData>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        SharedPreferences pref1 = getSharedPreferences("store_details", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = pref1.edit();
                        editor1.putString("multiple_policy","true");
                        editor1.commit();
                        String act_empStatus = jsonObject.getString("empStatus");
                        String act_empMemberId = jsonObject.getString("empMemberId");
                        String policyStr = getResources().getString(R.string.Policy);
                        // The label is the Policy string resource plus a space and a 1-based
                        // index; for example, i = 0 gives the resource text followed by " 1".
                        String actPolCt = " "+ (i+1);
                        String act_polCount = policyStr+actPolCt;
                        JSONObject policy_polObj = jsonObject.getJSONObject("policy");
                        String act_polNo = policy_polObj.getString("polNo");
                        String act_polToDt = policy_polObj.getString("polToDt");
                        policyListData = new PolicyStatusListData();
                        // The whole element is kept so the adapter can store it in preferences
                        // when the card is tapped.
                        policyListData.setPolicyObject(jsonObject);
                        // Only empStatus "1" counts as Active; any other value, such as "0",
                        // becomes In-Active. The adapter compares the shown text with "Active", so
                        // these exact strings must stay in step with it.
                        if (act_empStatus.equals("1")) {

                            policyListData.setPolicyStatus("Active");
                        }
                        else {
                            policyListData.setPolicyStatus("In-Active");
                        }
                        policyListData.setClaimImage(R.drawable.ic_green_claim);
                        policyListData.setMemberValue(act_empMemberId);
                        policyListData.setPolicyCount(act_polCount);
                        // polToDt must be in dd/MM/yyyy form. It is printed again as dd MMM yyyy,
                        // which keeps the day and year and turns the month number into its short
                        // name in the default locale.
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                        LocalDate localDate = formatter.parseLocalDate(act_polToDt);
                        DateTimeFormatter formatter1 = DateTimeFormat.forPattern("dd MMM yyyy");
                        String act_polToDtN = formatter1.print(localDate);
                        policyListData.setValidity(act_polToDtN);
                        policyListData.setPolicyValue(act_polNo);
                        policyList.add(policyListData);
                    }

                    // Views may only be touched on the main thread, so the adapter and layout
                    // manager are set there, whichever thread delivers the callback.
                    PolicyStatusActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            policy_adapter = new PolicyStatusCustomAdapter(policyList, PolicyStatusActivity.this);
                            policy_recyclerView.setAdapter(policy_adapter);

                            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                @Override
                                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            };
                            policy_recyclerView.addItemDecoration(itemDecoration);

                            LinearLayoutManager llm = new LinearLayoutManager(PolicyStatusActivity.this, LinearLayoutManager.VERTICAL, false);
                            // Tells the RecyclerView that changes to adapter content do not change
                            // its own size, so it can skip measuring itself again.
                            policy_recyclerView.setHasFixedSize(true);
                            policy_recyclerView.setLayoutManager(llm);
                        }
                    });

                } catch (JSONException e) {
                    // A malformed body ends up here after the loader has already been dismissed;
                    // the runnable is never posted, so no adapter is set and the list stays empty.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {

                // The loader is dismissed first for every error; only an "Unauthorized" message
                // leads to logout.
                progress.dismiss();
                if(e.getLocalizedMessage()=="Unauthorized" || "Unauthorized".equals(e.getLocalizedMessage()) ){
                    final MASUser user = MASUser.getCurrentUser();
                    user.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Once logout succeeds, locally stored data is cleared through
                            // GlobalMethods and MainActivity is started; finish() removes this
                            // screen from the back stack.
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent startCv = new Intent(PolicyStatusActivity.this, MainActivity.class);
                            PolicyStatusActivity.this.startActivity(startCv);
                            PolicyStatusActivity.this.finish();
                        }
                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                }
            }
        });
    }
}
