/*
 * Shows one benefit in detail. It takes the policy identifiers from the "store_details"
 * preferences, choosing the active or inactive policy object by policy_status, and takes the
 * benefit's figures from the launching intent. The balance, limit and used amounts are formatted
 * and shown, and the used share of the limit becomes a 0–100 percentage that drives a colored
 * circular indicator. A POST for sub-benefits fills the RecyclerView from its callback. A blocking
 * progress dialog is opened before the request and closed by the callback.
 */
package com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits.BenefitsLimits;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitListDescrption extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView balanceValue, utilizedValue, limitValue, textHeading;
    ImageView backArrow, goTo;
    CircularProgressIndicator circularProgress;
    String Blang;
    /**
     * Scratch values for benefitRange; they are overwritten on every call and keep nothing between
     * calls.
     */
    float old_value, old_min, old_max, new_min, new_max, new_value;
    JSONObject obj;
    /**
     * getResult stays null until the first successful response arrives, and checkLoad tests it.
     */
    String status, getResult;
    String getempTransId, getempPolTransId, getempPolTranSrNo, getEmpTransId, getPolTransId,
            getPolTransSrNo, getBenCode, getBenBalanceLimit, getBenLimit,
            getBenUtilizedAmt, getBenCodeDesc;
    ProgressDialog progress;
    BenefitDescriptionListData subBenefitData;
    private List<BenefitDescriptionListData> subBenefitList;
    Float utilizedAmount, limit, benefitRangeValue;
    DecimalFormat decimalFormatter;
    /**
     * The default is replaced in onCreate with the rounded percentage before it is ever read.
     */
    String benefitVal = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_list_descrption);

        // This must run before the request below, because both callbacks dismiss the progress
        // dialog it creates.
        checkLoad();

        SharedPreferences storeDetails = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status = storeDetails.getString("policy_status", null);
        // policy_status picks which stored JSON object supplies the three identifiers; any value
        // other than "Active" reads "in_active_object".
        if (status.equals("Active")) {
            String activePolicies = storeDetails.getString("active_object", null);
            try {
                obj = new JSONObject(activePolicies);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String inActivePolicies = storeDetails.getString("in_active_object", null);
            try {
                obj = new JSONObject(inActivePolicies);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Of these intent values, only benCode goes into the request; the three identifiers sent
        // come from the preferences object read above.
        Intent intent = getIntent();
        getEmpTransId = intent.getStringExtra("empTransId");
        getPolTransId = intent.getStringExtra("polTransId");
        getPolTransSrNo = intent.getExtras().getString("polTransSrNo");
        getBenCode = intent.getExtras().getString("benCode");
        getBenBalanceLimit = intent.getExtras().getString("benBalanceLimit");
        getBenLimit = intent.getExtras().getString("benLimit");
        getBenUtilizedAmt = intent.getExtras().getString("benUtilizedAmt");
        getBenCodeDesc = intent.getExtras().getString("benCodeDesc");


        invokeBenefitLimitDescApi(getempTransId, getempPolTransId, getempPolTranSrNo, getBenCode);

        findViewById();

        // Locale.ENGLISH fixes the grouping comma and decimal point whatever the device locale is,
        // so 1234567.5 formats as "1,234,567.50".
        decimalFormatter = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        decimalFormatter.applyPattern("#,###,###,##0.00");
        String balance = decimalFormatter.format(Double.parseDouble(getBenBalanceLimit));
        String limits = decimalFormatter.format(Double.parseDouble(getBenLimit));
        String utilized = decimalFormatter.format(Double.parseDouble(getBenUtilizedAmt));

        int color1 = Color.parseColor("#036A64");
        int color2 = Color.parseColor("#F8B00D");
        int color3 = Color.parseColor("#AA0535");
        utilizedAmount = Float.parseFloat(getBenUtilizedAmt);
        // limit must be assigned before benefitRange runs, because benefitRange divides by this
        // field.
        limit = Float.parseFloat(getBenLimit);
        benefitRangeValue = benefitRange(utilizedAmount);
        // Example: 250 used of a 1000 limit gives 25.0, which rounds to "25" and then to the int
        // 25. A 0 limit with 0 used gives NaN, and Math.round turns that into 0.
        benefitVal = String.valueOf(Math.round(benefitRangeValue));
        int amount = Integer.parseInt(benefitVal);

        // The heading is set only for these five descriptions; any other value leaves the layout's
        // own text in place.
        if (getBenCodeDesc.equals("Basic")) {
            textHeading.setText(getResources().getString(R.string.basic));
        } else if (getBenCodeDesc.equals("Dental")) {
            textHeading.setText(getResources().getString(R.string.dental));
        } else if (getBenCodeDesc.equals("Optical")) {
            textHeading.setText(getResources().getString(R.string.optical));
        } else if (getBenCodeDesc.equals("Maternity")) {
            textHeading.setText(getResources().getString(R.string.maternity));
        } else if (getBenCodeDesc.equals("Wellness")) {
            textHeading.setText(getResources().getString(R.string.wellness));
        }
        // Color bands by rounded percent: up to 30 uses the first color, 31 to 70 the second, and
        // anything above the third. For example, 30.4 rounds to 30 and falls in the first band.
        if (amount <= 30) {
            circularProgress.setProgress(Double.parseDouble(benefitVal), 100.0);
            circularProgress.setProgressColor(color1);
            circularProgress.setDotColor(color1);
        } else if (amount <= 70) {
            circularProgress.setProgress(Double.parseDouble(benefitVal), 100.0);
            circularProgress.setProgressColor(color2);
            circularProgress.setDotColor(color2);
        } else {
            circularProgress.setProgress(Double.parseDouble(benefitVal), 100.0);
            circularProgress.setProgressColor(color3);
            circularProgress.setDotColor(color3);
        }
        circularProgress.setProgress(Double.parseDouble(benefitVal), 100.0);
        balanceValue.setText(balance);
        limitValue.setText(limits);
        utilizedValue.setText(utilized);

        SharedPreferences languagePrefs = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = languagePrefs.getString("language", "");
        // For Arabic the back arrow is mirrored horizontally so it points the right-to-left way.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the limits screen explicitly and finishes this one.
                Intent intent = new Intent(BenefitListDescrption.this, BenefitsLimits.class);
                startActivity(intent);
                finish();
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BenefitListDescrption.this, GoTo.class);
                // The "from" extra tells GoTo which screen launched it.
                intent.putExtra("from", "benefit_lis_descriptions");
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The view fields are null until this runs, and everything in onCreate that touches a view
     * comes after the call.
     */
    public void findViewById() {

        circularProgress = findViewById(R.id.circular_progresss);
        recyclerView = findViewById(R.id.benefit_recyclerView);
        balanceValue = findViewById(R.id.balanceValue);
        utilizedValue = findViewById(R.id.utilizedValue);
        limitValue = findViewById(R.id.limitValue);
        textHeading = findViewById(R.id.textHeading);
        goTo = findViewById(R.id.goTo);
        backArrow = findViewById(R.id.backArrow);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes this activity; the lines after it also open the
        // limits screen.
        Intent intent = new Intent(BenefitListDescrption.this, BenefitsLimits.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a loading dialog that cannot be cancelled, and a background thread closes it after
     * 3000 ms if it is still showing.
     */
    public void loader() {
        ProgressDialog ring = new ProgressDialog(this);
        ring.show();
        ring.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ring.setIndeterminate(true);
        ring.setContentView(R.layout.loading_screen);
        ring.setCancelable(false);
        ring.setCanceledOnTouchOutside(false);
        // The transparent window background lets only the loading_screen layout show.
        ring.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    if (ring.isShowing()) {
                        ring.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Rescales param linearly from [0, limit] to [0, 100]: (param − 0) / (limit − 0) × 100 + 0.
     * For example, 600 with a limit of 800 gives 75.
     */
    public float benefitRange(float param) {
        old_value = param;
        old_min = 0f;
        old_max = limit;
        new_min = 0f;
        new_max = 100f;
        new_value = ((old_value - old_min) / (old_max - old_min)) * (new_max - new_min) + new_min;
        return new_value;
    }

    public void checkLoad() {
        // On a new instance getResult is still null, so the dialog opens on every fresh create.
        if (getResult == null) {
            download();
        }
    }

    /**
     * The dialog cannot be dismissed by the user and stays up until a request callback closes it.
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

    private void invokeBenefitLimitDescApi(String empTransId, String empPolTransId, String empPolTranSrNo, String benCode) {

        JSONObject jsonobj = new JSONObject();
        // If a put throws, the error is only printed and the request still goes out with the
        // fields added so far.
        try {
            jsonobj.put("company", getResources().getString(R.string.company_code_header));
            jsonobj.put("empTransId", empTransId);
            jsonobj.put("polTransId", empPolTransId);
            jsonobj.put("polTransSrNo", empPolTranSrNo);
            jsonobj.put("benCode", benCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Uri.Builder uri = new Uri.Builder().encodedPath("/medical-mobile/policy/loadSubBenefit");
        final MASRequest.MASRequestBuilder builder;
        builder = new MASRequest.MASRequestBuilder(uri.build());
        builder.header("company", getResources().getString(R.string.company_code_header));
        // The response is read as a plain string, and the callback then tells the JSON array form
        // from the object form by its first character.
        builder.responseBody(MASResponseBody.stringBody());
        MAS.invoke(builder.post(MASRequestBody.jsonBody(jsonobj)).build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                // String.valueOf turns a null content into the text "null", so getResult is not
                // null after this line and the dialog is dismissed on every success.
                getResult = String.valueOf(response.getBody().getContent());
                if (getResult != null) {
                    progress.dismiss();
                }

                String checkValue = getResult;
                String check = String.valueOf(checkValue.charAt(0));
                // A leading "[" means the body is a list of sub-benefits; any other body is parsed
                // as an object carrying messageType.
                if (check.equalsIgnoreCase("[")) {
                    listData(checkValue);
                } else {
                    try {
                        JSONObject json = new JSONObject(checkValue);
                        String messageType = json.getString("messageType");
                        // Only an "E" message resets the list to empty; otherwise the adapter is
                        // built from whatever subBenefitList already holds.
                        if (messageType.equals("E")) {
                            subBenefitList = new ArrayList<>();
                        }
                        // The callback thread is not known, so the view work is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BenefitListDescriptionCustomAdapter customAdapter = new BenefitListDescriptionCustomAdapter(subBenefitList);
                                recyclerView.setAdapter(customAdapter);
                                // This decoration's onDraw only calls super and draws nothing
                                // extra, and each pass through here adds one more to the view.
                                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                    @Override
                                    public void onDraw(Canvas view, RecyclerView parent, RecyclerView.State state) {
                                        super.onDraw(view, parent, state);
                                    }
                                };
                                recyclerView.addItemDecoration(itemDecoration);
                                // This branch lays the rows out horizontally, while listData uses
                                // a vertical layout.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(BenefitListDescrption.this,
                                        LinearLayoutManager.HORIZONTAL, false);
                                // Fixed size tells RecyclerView that adapter changes do not change
                                // its own size, which saves a layout pass.
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(layoutManager);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // Every error closes the dialog; only an "Unauthorized" message goes on to sign
                // out.
                progress.dismiss();
                if ("Unauthorized".equals(throwable.getLocalizedMessage())) {
                    MASUser currentUser = MASUser.getCurrentUser();
                    // After logout succeeds, local data is cleared and the app returns to
                    // MainActivity; a failed logout does nothing and the screen stays open.
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods clearClass = new GlobalMethods();
                            clearClass.clearData(MAS.getContext());
                            Intent intent = new Intent(BenefitListDescrption.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one row per array element from its sbenCodeDesc. If an element lacks a key, getString
     * throws, the loop stops and the rows parsed so far are kept.
     */
    private void listData(String checkValue) {
        JSONArray jsonArr;
        try {
            jsonArr = new JSONArray(checkValue);
            // The list is replaced only after the array parses, so a body that is not a valid
            // array leaves the previous list in place.
            subBenefitList = new ArrayList<>();
            for (int ctr = 0; ctr < jsonArr.length(); ctr++) {
                JSONObject json = jsonArr.getJSONObject(ctr);
                String sbenCodeDesc = json.getString("sbenCodeDesc");
                String sbenBalanceLimit = json.getString("sbenBalanceLimit");
                subBenefitData = new BenefitDescriptionListData();
                subBenefitData.setDescription(sbenCodeDesc);
                subBenefitList.add(subBenefitData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, so the screen shows whatever was collected.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BenefitListDescriptionCustomAdapter customAdapter = new BenefitListDescriptionCustomAdapter(subBenefitList);
                recyclerView.setAdapter(customAdapter);
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(Canvas view, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(view, parent, state);
                    }
                };
                recyclerView.addItemDecoration(itemDecoration);
                LinearLayoutManager layoutManager = new LinearLayoutManager(BenefitListDescrption.this,
                        LinearLayoutManager.VERTICAL, false);
                // Fixed size tells RecyclerView that adapter changes do not change its own size,
                // which saves a layout pass.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
            }
        });
    }
}
