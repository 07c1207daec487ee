/*
 * Shows benefit limits for one insured member. On creation it reads a stored policy record for the
 * employee and dependants, fills a member spinner with their names, and keeps their transaction
 * ids in parallel lists. Picking a member copies that member's ids into the current-selection
 * fields. The submit button posts those ids to the loadBenefit endpoint through MAS and renders
 * the returned array as a two-column card grid. A timed loader shows on each submit, and a second
 * loading dialog, created only before the first response, is closed by the request callback. An
 * unauthorized error logs the user out and returns to the main screen; any other error shows an
 * alert.
 */
package com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitsLimits extends AppCompatActivity {

    Button submit;
    LinearLayout benefitDetailLayout,memberLayout;
    ImageView backArrow,goTo;
    /**
     * The getemp* fields hold the ids of the member currently chosen in the spinner and are the
     * ones sent with the request; passID mirrors getempTransId and gates the submit. getResult
     * stays null until the first successful response.
     */
    String status, empName,subEmpName,subEmpTransId,subEmpPolTransId,subEmpPolTranSrNo,
            selectedMemberName,getempTransId,getempPolTransId,getempPolTranSrNo,passID,getResult,Blang;

    TextView textMember;
    /**
     * Four parallel lists: index 0 of the name list is the hint, so a name at spinner position p
     * has its ids at index p - 1 of the three id lists. The employee comes first, then dependants
     * in JSON order.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    JSONObject obj;
    private List<BenefitCardListData> cardList;
    BenefitCardListData benefitData;
    RecyclerView recyclerView;
    CardView basic_card_view,wellness_card_view,dental_card_view,optical_card_view,maternity_card_view;
    Spinner spinner;
    private Handler handler;
    private Runnable handlerTask;
    /**
     * Second loading dialog, created by download() and dismissed by the request's success callback
     * or its non-auth error path.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_limits);

        // A policy_status of exactly "Active" selects the active_object record; any other value
        // selects in_active_object. Both branches read the same JSON shape.
        SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status = prefs.getString("policy_status",null);

        if (status.equals("Active")){

            subEmpNameArray.add("Select Member");

            String active_object = prefs.getString("active_object",null);

            try {
                obj = new JSONObject(active_object);
                empName = obj.getString("empName");
                getempTransId=obj.getString("empTransId");
                getempPolTransId=obj.getString("empPolTransId");
                getempPolTranSrNo=obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                // Each dependant object must carry the same four keys; a missing key throws
                // JSONException, which stops the loop and leaves the lists with only the entries
                // added so far.
                JSONArray jsonArray = obj.getJSONArray("dependants");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    subEmpName = jsonObject.getString("empName");
                    subEmpTransId=jsonObject.getString("empTransId");
                    subEmpPolTransId=jsonObject.getString("empPolTransId");
                    subEmpPolTranSrNo=jsonObject.getString("empPolTranSrNo");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }

            } catch (JSONException e) {
                // After a parse failure the spinner is still built from whatever was added before
                // the error.
                e.printStackTrace();
            }

        }else {

            subEmpNameArray.add("Select Member");

            String in_active_object = prefs.getString("in_active_object",null);

            try {
                obj = new JSONObject(in_active_object);
                empName = obj.getString("empName");
                getempTransId=obj.getString("empTransId");
                getempPolTransId=obj.getString("empPolTransId");
                getempPolTranSrNo=obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                JSONArray jsonArray = obj.getJSONArray("dependants");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    subEmpName = jsonObject.getString("empName");
                    subEmpTransId=jsonObject.getString("empTransId");
                    subEmpPolTransId=jsonObject.getString("empPolTransId");
                    subEmpPolTranSrNo=jsonObject.getString("empPolTranSrNo");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Views must be bound before the adapter is attached, since spinner is assigned here.
        findViewById();

        //spinner creation is start
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,subEmpNameArray) {

            // Dropdown rows are coloured by position: the hint grey, the employee at position 1
            // red, dependants black.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }else if(position == 1){
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // Disabling position 0 keeps the hint from being picked in the dropdown.
            @Override
            public boolean isEnabled(int position) {
                if(position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // getPosition returns the first index equal to empName; the employee was added right after
        // the hint, so this is normally 1 and the screen opens with the employee selected.
        int spinnerPosition = dataAdapter.getPosition(empName);
        spinner.setSelection(spinnerPosition);

        // passID starts as the employee's id so submit works before the user touches the spinner.
        passID=getempTransId;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Member" hint
                if (position!= 0){
                    selectedMemberName = parent.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);

                    // Once a real member is chosen, the spinner's margins are cleared, the member
                    // box gets the red background and the label above it becomes visible.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            spinner.getLayoutParams();
                    params.setMargins(0,0,0,0);
                    spinner.setLayoutParams(params);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    // Example: position 2 is the first dependant, so pos 1 reads index 1 of each
                    // id list, because index 0 belongs to the employee.
                    int pos = position-1;
                    getempTransId = subEmpTransIdArray.get(pos);
                    getempPolTransId = subEmpPolTransIdArray.get(pos);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(pos);

                    passID=getempTransId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timed loader is shown on every tap; the request and the second dialog follow
                // only when passID is set.
                loader();

                if (passID != null) {
                    // checkLoad runs before the request so that progress exists by the time a
                    // callback dismisses it.
                    checkLoad();
                    invokeBenefitLimitApi(passID);
                }
            }
        });

        SharedPreferences prefsLan = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = prefsLan.getString("language", "");
        // For Arabic the back arrow is mirrored around its vertical axis to point the other way.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow opens Benefits without finishing this screen, unlike
                // onBackPressed.
                Intent intent = new Intent(BenefitsLimits.this, Benefits.class);
                startActivity(intent);
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BenefitsLimits.this, GoTo.class);
                intent.putExtra("from","benefit_limit");
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the widgets from activity_benefits_limits; it only finds them after setContentView has
     * run.
     */
    public void findViewById(){

        submit = findViewById(R.id.submit);
        benefitDetailLayout = findViewById(R.id.benefitDetailLayout);
        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);
        recyclerView = findViewById(R.id.card_recyclerView);
        spinner = findViewById(R.id.spinner);
        textMember = findViewById(R.id.textMember);
        memberLayout = findViewById(R.id.memberLayout);
    }

    public void loader(){
        // Declared final so the timer thread below can reach it.
        final ProgressDialog progressDialog = new ProgressDialog(BenefitsLimits.this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The custom layout is set after show() because a ProgressDialog builds its own layout
        // when first shown, which would replace a view set earlier.
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(  new ColorDrawable(Color.TRANSPARENT));
        // A background thread closes this dialog after 3000 ms, whether or not the request has
        // finished.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Creates the second dialog only while no response has arrived; after the first success, later
     * taps show only the timed loader.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }

    public void download() {

        progress = new ProgressDialog(BenefitsLimits.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Benefits is started and this screen finished.
        super.onBackPressed();
        Intent intent = new Intent(BenefitsLimits.this, Benefits.class);
        startActivity(intent);
        finish();
    }

    private void invokeBenefitLimitApi(String passingTransId) {

        // Body holds the company code plus three ids; empTransId comes from the argument, the
        // other two from the fields set by spinner selection. This local obj shadows the field of
        // the same name.
        JSONObject obj = new JSONObject();
        try {
            obj.put("company",getResources().getString(R.string.company_code_header));
            obj.put("empTransId", passingTransId);
            obj.put("polTransId", getempPolTransId);
            obj.put("polTransSrNo", getempPolTranSrNo);

        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a path is built here; the request posts the JSON body, sends the company code again
        // as a header and asks for the response as a string.
        Uri.Builder uriBuilder = new Uri.Builder()
                .encodedPath("/medical-mobile/policy/loadBenefit");

        MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        builder.header("company",getResources().getString(R.string.company_code_header));
        builder.responseBody(MASResponseBody.stringBody());

        MAS.invoke(builder.post(MASRequestBody.jsonBody(obj)).build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {

                // String.valueOf turns a null body into the text "null", so getResult is non-null
                // after any success; "null" then fails to parse as an array and no cards appear.
                String res = String.valueOf(response.getBody().getContent());

                getResult=res;

                if (getResult!=null){
                    progress.dismiss();
                }

                benefitLimitData(res);

            }

            @Override
            public void onError(Throwable e) {

                // Only an error whose message is exactly "Unauthorized" triggers logout.
                if ("Unauthorized".equals(e.getLocalizedMessage())){

                    // On a successful logout, local data is cleared and the app returns to
                    // MainActivity, finishing this screen; the empty onError means a failed logout
                    // does nothing here.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void t) {

                            new GlobalMethods().clearData(MAS.getContext());

                            Intent intent = new Intent(BenefitsLimits.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });

                } else {
                    // Dialog work is posted with runOnUiThread so it runs on the main thread
                    // whatever thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BenefitsLimits.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                            sweetAlertDialog.show();
                            // The alert cannot be dismissed by back or an outside touch; only its
                            // OK button closes it.
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setCanceledOnTouchOutside(false);
                            // The confirm button is restyled with the rounded alert background.
                            final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }

            }
        });
    }

    private void benefitLimitData(String res) {

        try {
            // The response must be a JSON array of objects, each with five keys read as strings;
            // one missing key throws and aborts the whole list.
            JSONArray benLimitArray = new JSONArray(res);
            // A fresh list is built each call, so a repeat submit replaces the previous cards
            // instead of appending.
            cardList = new ArrayList<>();

            for (int i =0; i< benLimitArray.length(); i++){

                JSONObject jsonObject = benLimitArray.getJSONObject(i);
                String benCode = jsonObject.getString("benCode");
                String benLimit = jsonObject.getString("benLimit");
                String benCodeDesc = jsonObject.getString("benCodeDesc");
                String benUtilizedAmt = jsonObject.getString("benUtilizedAmt");
                String benBalanceLimit = jsonObject.getString("benBalanceLimit");

                benefitData = new BenefitCardListData();
                benefitData.setBenCodeDesc(benCodeDesc);
                benefitData.setBenBalanceLimit(benBalanceLimit);
                benefitData.setBenCode(benCode);
                benefitData.setBenUtilizedAmt(benUtilizedAmt);
                benefitData.setBenLimit(benLimit);

                cardList.add(benefitData);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This decoration only delegates to super.onDraw and draws nothing extra; each
                    // call adds another instance to the view.
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.onDraw(c, parent, state);
                        }
                    });
                    // Cards are laid out two per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(BenefitsLimits.this, 2));

                    recyclerView.setHasFixedSize(true);

                    BenefitCardAdapter myAdapter = new BenefitCardAdapter(cardList, BenefitsLimits.this);
                    recyclerView.setAdapter(myAdapter);
                }
            });

        }catch (JSONException ex){
            // On a parse failure no cards are shown; the progress dialog was already dismissed by
            // the caller.
            ex.printStackTrace();
        }

    }


}
