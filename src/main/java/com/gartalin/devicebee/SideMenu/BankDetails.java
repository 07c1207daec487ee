/*
 * Shows the signed-in member's stored bank details in four editable fields and sends changed
 * values to the member bank update endpoint through MAS. onCreate reads the language, the policy
 * status and the launch extra from shared preferences and the intent. It then parses the stored
 * active or in-active member JSON into fields and parallel lists, and fills the form. Submitting
 * checks each field, shows a progress dialog and posts the values. On a response of type "S", the
 * returned member object replaces the stored one, and the app either moves on to claims submission
 * or relaunches this screen so it reloads from preferences. An "Unauthorized" error logs the user
 * out and returns to MainActivity.
 */
package com.gartalin.devicebee.SideMenu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.ClaimsSubmission;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared through fields: onCreate fills the member ids and bank values, the
 * submit listener reads the input views, and the MAS callbacks read claim_status and progress on
 * the UI thread.
 */
public class BankDetails extends AppCompatActivity {
    ScrollView bank_scroll, personal_scroll;

    TextView bank_deatils, personal, expiryDate, updateLayout, textCity, textMember, userName;
    /**
     * get_intent_result holds the "bankDetails" launch extra and claim_status holds the derived
     * "fromClaim" or "fromBank" route. status holds the stored policy status. getResult holds the
     * last raw response body and stays null until a response arrives.
     */
    String get_intent_result, claim_status,
            acCode, acDesc, status, Blang, byteString, str, getResult, dfltCountry;
    LinearLayout backLayout, cityLayout, memberLayout, updateImage;
    String empPoBox, empEmailId, empMobileNo, empAddr01,
            empCity, getEmpPoBox, getEmpCivilId, fileType, empName;
    String subEmpName, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo,
            subEmpEmailId, subEmpMobileNo, subEmpAddr01, subEmpCity, passID, setType;
    Button updateBankData, updateProfileData;
    JSONObject obj;
    /**
     * The four bank inputs are filled from the stored member object and are read again when the
     * request body is built; the contact and address inputs are not looked up in onCreate.
     */
    TextInputEditText bank_name, acc_num, Location, iban, email, mobile_no, address, city, poBox;
    /**
     * These bank values come from optional keys and may be null. The three getemp ids always
     * belong to the main member, never a dependant, and are the ids sent with the update.
     */
    String bankName, bankAccNo, bankBranch, bankSwiftCode, getempTransId, getempPolTransId, getempPolTranSrNo;
    String url;
    PorterShapeImageView profileimg;
    private byte[] store;
    /**
     * progress is replaced by each download() call, and every MAS callback dismisses whichever
     * dialog it currently refers to.
     */
    ProgressDialog progress, progressDialog;
    ImageView backArrow;

    /**
     * These lists run in parallel, one entry per person, main member first and dependants after.
     * subEmpNameArray also starts with a "Select Member*" placeholder, so its index i+1 matches
     * index i of the others. For example, with two dependants it holds 4 entries and each other
     * list holds 3.
     */
    List<String> subEmpNameArray = new ArrayList<String>();
    List<String> subEmpPoBoxArray = new ArrayList<>();
    List<String> subEmpMailArray = new ArrayList<>();
    List<String> subEmpMobilerray = new ArrayList<>();
    List<String> subEmpAddrArray = new ArrayList<>();
    List<String> subEmpCityArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    List<String> cityListArray = new ArrayList<>();
    List<String> cityListKeyArray = new ArrayList<>();
    int pos, getPos;
    final char[] delimiters = {' ', '_'};
    private static Locale myLocale;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    Spinner spinner, spinner2;
    String cityKey, cityValue, cityID, lang;

    private static SharedPreferences.Editor editor;
    String lang_en;
    String lang_ar;
    String civilId, displayName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call further down, or those lookups
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        progressDialog = new ProgressDialog(this);


        SharedPreferences language = this.getSharedPreferences("language", Context.MODE_PRIVATE);
        // An empty string means no language was saved; only "ar" changes anything here, by
        // mirroring the back arrow.
        Blang = language.getString("language", "");


        SharedPreferences preferences = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        // This is read from the MAS context, but the file name is the same "store_details" that
        // the writes below use.
        status = preferences.getString("policy_status", null);

        get_intent_result = getIntent().getStringExtra("bankDetails");
        // The launching intent must carry the "bankDetails" extra. "updateBankDetail" marks a
        // launch from the claims flow and any other value is a plain bank-details launch; the
        // choice is saved so the success dialogs know where to go next.
        if (get_intent_result.equals("updateBankDetail")) {
            SharedPreferences.Editor editor = BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
            editor.putString("claim_status", "fromClaim");
            editor.commit();
        } else {
            SharedPreferences.Editor editor = BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
            editor.putString("claim_status", "fromBank");
            editor.commit();
        }

        // The route is read back from preferences right after being committed. A null falls back
        // to "fromBank", so later equals calls always get a non-null string.
        claim_status = preferences.getString("claim_status", null);

        if (claim_status != null) {
            claim_status = claim_status;
        } else {
            claim_status = "fromBank";
        }


        // Only the exact value "Active" reads active_object; every other value, including
        // "In-Active", reads in_active_object. Both branches parse the same keys.
        if (status.equals("Active")){
            subEmpNameArray.add("Select Member*");
            String objectJson = preferences.getString("active_object", null);
            try {
                // Any missing required key throws and jumps to the catch below. Parsing stops
                // there, so the lists keep only the entries added so far and later fields stay
                // null.
                obj = new JSONObject(objectJson);
                empName = obj.getString("empName");
                empEmailId = obj.getString("empEmailId");
                empMobileNo = obj.getString("empMobileNo");
                empAddr01 = obj.getString("empAddr01");
                empCity = obj.getString("empCity");
                empPoBox = obj.getString("empPoBox");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                getEmpCivilId = obj.getString("empCivilId");
                // The bank keys are optional; a missing key leaves the value null. A key holding
                // JSON null comes back from getString as the text "null", which the form setup
                // also treats as empty.
                if (obj.has("empBankCode")) {
                    bankName = obj.getString("empBankCode");
                } else {
                    bankName = null;
                }
                if (obj.has("empBankAcNo")) {
                    bankAccNo = obj.getString("empBankAcNo");
                } else {
                    bankAccNo = null;
                }
                if (obj.has("empBankBranch")) {
                    bankBranch = obj.getString("empBankBranch");
                } else {
                    bankBranch = null;
                }
                if (obj.has("empBankSwiftCode")) {
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                } else {
                    bankSwiftCode = null;
                }
                if (obj.has("dfltCountry")) {
                    dfltCountry = obj.getString("dfltCountry");
                } else {
                    dfltCountry = null;
                }

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                subEmpPoBoxArray.add(empPoBox);
                subEmpMailArray.add(empEmailId);
                subEmpMobilerray.add(empMobileNo);
                subEmpAddrArray.add(empAddr01);
                subEmpCityArray.add(empCity);
                // A missing "dependants" array throws after the main member has been added, so the
                // lists still hold that one person.
                JSONArray array = obj.getJSONArray("dependants");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    subEmpName = object.getString("empName");
                    subEmpTransId = object.getString("empTransId");
                    subEmpPolTransId = object.getString("empPolTransId");
                    subEmpPolTranSrNo = object.getString("empPolTranSrNo");
                    // The loop reuses the empPoBox field, so after it runs that field holds the
                    // last dependant's PO box rather than the main member's.
                    empPoBox = object.getString("empPoBox");
                    subEmpEmailId = object.getString("empEmailId");
                    subEmpMobileNo = object.getString("empMobileNo");
                    subEmpAddr01 = object.getString("empAddr01");
                    subEmpCity = object.getString("empCity");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                    subEmpPoBoxArray.add(empPoBox);
                    subEmpMailArray.add(subEmpEmailId);
                    subEmpMobilerray.add(subEmpMobileNo);
                    subEmpAddrArray.add(subEmpAddr01);
                    subEmpCityArray.add(subEmpCity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            subEmpNameArray.add("Select Member*");
            String objectJson = preferences.getString("in_active_object", null);
            try {
                // Same parsing as the active branch, applied to the stored in-active member
                // object.
                obj = new JSONObject(objectJson);
                empName = obj.getString("empName");
                empEmailId = obj.getString("empEmailId");
                empMobileNo = obj.getString("empMobileNo");
                empAddr01 = obj.getString("empAddr01");
                empCity = obj.getString("empCity");
                empPoBox = obj.getString("empPoBox");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                getEmpCivilId = obj.getString("empCivilId");
                if (obj.has("empBankCode")) {
                    bankName = obj.getString("empBankCode");
                } else {
                    bankName = null;
                }
                if (obj.has("empBankAcNo")) {
                    bankAccNo = obj.getString("empBankAcNo");
                } else {
                    bankAccNo = null;
                }
                if (obj.has("empBankBranch")) {
                    bankBranch = obj.getString("empBankBranch");
                } else {
                    bankBranch = null;
                }
                if (obj.has("empBankSwiftCode")) {
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                } else {
                    bankSwiftCode = null;
                }
                if (obj.has("dfltCountry")) {
                    dfltCountry = obj.getString("dfltCountry");
                } else {
                    dfltCountry = null;
                }

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                subEmpPoBoxArray.add(empPoBox);
                subEmpMailArray.add(empEmailId);
                subEmpMobilerray.add(empMobileNo);
                subEmpAddrArray.add(empAddr01);
                subEmpCityArray.add(empCity);

                // Each dependant adds exactly one entry to every list, which keeps the parallel
                // indexes aligned.
                JSONArray array = obj.getJSONArray("dependants");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    subEmpName = object.getString("empName");
                    subEmpTransId = object.getString("empTransId");
                    subEmpPolTransId = object.getString("empPolTransId");
                    subEmpPolTranSrNo = object.getString("empPolTranSrNo");
                    // As in the active branch, empPoBox is overwritten by each dependant in turn.
                    empPoBox = object.getString("empPoBox");
                    subEmpEmailId = object.getString("empEmailId");
                    subEmpMobileNo = object.getString("empMobileNo");
                    subEmpAddr01 = object.getString("empAddr01");
                    subEmpCity = object.getString("empCity");
                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                    subEmpPoBoxArray.add(empPoBox);
                    subEmpMailArray.add(subEmpEmailId);
                    subEmpMobilerray.add(subEmpMobileNo);
                    subEmpAddrArray.add(subEmpAddr01);
                    subEmpCityArray.add(subEmpCity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




        /*  Bank Details */
        bank_name = findViewById(R.id.bank_name);
        acc_num = findViewById(R.id.acc_num);
        Location = findViewById(R.id.Location);
        iban = findViewById(R.id.iban);

        updateBankData = findViewById(R.id.updateBankData);

        backArrow = findViewById(R.id.backArrow);
        // For Arabic the arrow is mirrored to suit a right-to-left layout.
        if (Blang.equals("ar")){
            backArrow.setRotationY(180);
        }
        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This opens the dashboard without finishing this screen, unlike the system back
                // button handled in onBackPressed.
                Intent i=new Intent(BankDetails.this,DashboardActivity.class);
                startActivity(i);
            }
        });

        // Both a missing key (null) and a JSON null (the text "null") leave the field empty. For
        // example, {"empBankCode":null} shows an empty bank name instead of the word "null".
        if (bankName == null || bankName.equals("null")) {
            bank_name.setText(null);
        } else {
            bank_name.setText(bankName);
        }

        if (bankAccNo == null || bankAccNo.equals("null")) {
            acc_num.setText(null);
        } else {
            acc_num.setText(bankAccNo);
        }

        if (bankBranch == null || bankBranch.equals("null")) {
            Location.setText(null);
        } else {
            Location.setText(bankBranch);
        }


        // The field labelled IBAN shows the stored swift code value, and its text is sent back
        // under bankSwiftCode.
        if (bankSwiftCode == null || bankSwiftCode.equals("null")) {
            iban.setText(null);
        } else {
            iban.setText(bankSwiftCode);
        }

        // Every field is required before the update is sent
        updateBankData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in a fixed order and stop at the first empty field, which gets
                // the warning and the focus. For example, with a bank name filled and the account
                // number empty, only the account number warning appears and the later fields are
                // not checked. isEmpty lets text made only of spaces pass.
                if (bank_name.getText().toString().isEmpty()){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Bank Name")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    // The positive button is looked up and restyled after show() has been called.
                    alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    bank_name.requestFocus();
                }else if (acc_num.getText().toString().isEmpty()){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Account Number")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    acc_num.requestFocus();
                }else if (Location.getText().toString().isEmpty()){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Bank Location")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    Location.requestFocus();
                }else if (iban.getText().toString().isEmpty()){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter IBAN")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    iban.requestFocus();
                }else {
                    // The progress dialog must exist before the request starts, because every
                    // callback path dismisses progress.
                    checkLoad();
                    invokeUpdateBankApi();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the dashboard is started in its place.
        super.onBackPressed();
        startActivity(new Intent(BankDetails.this, DashboardActivity.class));
        finish();
    }

    /*Loader method*/

    public void loader() {
        // A spinner dialog whose content is replaced by the loading_screen layout after show().
        // The transparent window background leaves only that layout visible.
        progress = new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void checkLoad() {
        // The dialog is created only while no response body has been stored. After the first
        // response in this activity instance, getResult is non-null and a later submit creates no
        // new dialog.
        if (getResult == null) {
            download();
        }
    }

    public void download() {
        // Assigning to progress lets the MAS callbacks dismiss this dialog later.
        progress = new ProgressDialog(this);
        progress.setMessage("Updating...");
        progress.setCancelable(false);
        progress.show();
    }

    /*Loader Stop*/


    public void invokeUpdateBankApi() {
        // The body uses the main member's ids and the current text of the four inputs. Android's
        // JSONObject.put drops a key whose value is null, so a null id is left out of the body
        // instead of being sent as null.
        JSONObject in = new JSONObject();
        try {
            in.put("company", getResources().getString(R.string.company_code_header));
            in.put("empTransId",getempTransId);
            in.put("polTransId",getempPolTransId);
            in.put("polTransSrNo",getempPolTranSrNo);
            in.put("bankSwiftCode",iban.getText().toString());
            in.put("bankCode",bank_name.getText().toString());
            in.put("bankAcNo",acc_num.getText().toString());
            in.put("bankBranch",Location.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The company code is sent both in the JSON body and as a request header.
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/member/updateMemberBank");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        // A string body makes result.getBody().getContent() a String that is parsed by hand below.
        requestBuilder.responseBody(MASResponseBody.stringBody());

        MAS.invoke(requestBuilder.post(MASRequestBody.jsonBody(in)).build(), new MASCallback<MASResponse<String>>() {

            @Override
            public void onSuccess(MASResponse<String> result) {

                // String.valueOf turns null content into the text "null". That text does not parse
                // as a JSON object, so such a response ends in the catch at the bottom, which only
                // dismisses the progress dialog.
                String responseBody = String.valueOf(result.getBody().getContent());

                getResult = responseBody;

                try {

                    // This local obj is the server response and shadows the field holding the
                    // stored member; the dialogs below read this one.
                    JSONObject obj = new JSONObject(responseBody);
                    // The value is discarded, but a response without "message" throws here and
                    // reaches the catch, so no dialog is shown.
                    obj.getString("message");
                    if (obj.has("messageType")){
                        // Only messageType "S" counts as success. Any other type shows the server
                        // message as an error, and a missing type is handled in the outer else.
                        if (obj.getString("messageType").equals("S")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.dismiss();
                                    // From the claims flow, pressing OK saves the response and
                                    // opens claims submission. Otherwise it saves the response and
                                    // relaunches this screen so onCreate reloads the fields from
                                    // preferences.
                                    if(claim_status.equals("fromClaim")) {
                                        SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Update Success!")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();

                                                        try {
                                                            // The whole response object replaces the stored
                                                            // member, so it has to carry the same keys onCreate
                                                            // parses, including "dependants". empStatus "0"
                                                            // files it as the in-active object; any other value
                                                            // files it as active. A missing empStatus throws,
                                                            // nothing is stored, and navigation still goes
                                                            // ahead.
                                                            if (obj.getString("empStatus").equals("0")){
                                                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                                                editor.putString("in_active_object", String.valueOf(obj));
                                                                editor.putString("policy_status", "In-Active");
                                                                editor.commit();
                                                            }else {
                                                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                                                editor.putString("active_object", String.valueOf(obj));
                                                                editor.putString("policy_status", "Active");
                                                                editor.commit();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // This activity is not finished here, so it stays
                                                        // beneath claims submission on the back stack.
                                                        Intent intent = new Intent(BankDetails.this, ClaimsSubmission.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                    }else {
                                        // progress was already dismissed at the top of this
                                        // runnable; the second dismiss applies to the same dialog.
                                        progress.dismiss();

                                        SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Update Success!")
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();

                                                        try {
                                                            // Same filing rule as the claims branch: empStatus
                                                            // "0" stores the response as in-active, and any
                                                            // other value stores it as active.
                                                            if (obj.getString("empStatus").equals("0")){
                                                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                                                editor.putString("in_active_object", String.valueOf(obj));
                                                                editor.putString("policy_status", "In-Active");
                                                                editor.commit();
                                                            }else {
                                                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                                                editor.putString("active_object", String.valueOf(obj));
                                                                editor.putString("policy_status", "Active");
                                                                editor.commit();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Finishing and then starting the same intent reruns
                                                        // onCreate with the same "bankDetails" extra, so the
                                                        // route and the refreshed stored object are read
                                                        // again.
                                                        finish();
                                                        startActivity(getIntent());
                                                    }
                                                });
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                    }
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(obj.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // On a server error the progress dialog stays up
                                                        // until OK is pressed. The screen is then
                                                        // relaunched, which discards the user's edits and
                                                        // reloads the stored values.
                                                        progress.dismiss();
                                                        Intent intent = getIntent();
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(obj.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // When messageType is missing, pressing OK only
                                                    // closes both dialogs and leaves the edited values
                                                    // on screen.
                                                    progress.dismiss();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    alertDialog.show();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This catch runs on the MAS callback thread and dismisses the dialog without
                    // showing any message.
                    progress.dismiss();
                }

            }

            @Override
            public void onError(final Throwable e) {
                // Only an error whose localized message is exactly "Unauthorized" triggers logout.
                // After logout succeeds, app data is cleared and the user is sent to MainActivity,
                // finishing this screen.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser user = MASUser.getCurrentUser();
                    user.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(BankDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    // Any other error dismisses the progress dialog and shows the error's
                    // localized message, leaving the entered values in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the member records from the login/me endpoint and refreshes the stored object for
     * the current policy status, then shows the same success dialogs as the bank update.
     */
    private void invokeLoginApi() {
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/login/me");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        // A GET with the company header; no responseBody type is set on this builder, unlike the
        // update request.
        MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {

                String responseBody = String.valueOf(result.getBody().getContent());

                getResult = responseBody;

                try {
                    // The response must be a JSON array, or the catch below is reached and no
                    // dialog is shown.
                    JSONArray array = new JSONArray(responseBody);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // Element 0 is stored as active_object only when the status is "Active",
                        // and element 1 as in_active_object only when it is "In-Active". For
                        // example, a two-element array with status "In-Active" writes only element
                        // 1, and any elements past index 1 are ignored.
                        if (i == 0) {
                            if (status.equals("Active")){
                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                editor.putString("active_object", String.valueOf(object));
                                editor.putString("policy_status", "Active");
                                editor.commit();
                            }
                        } else if (i == 1) {
                            if (status.equals("In-Active")){
                                SharedPreferences.Editor editor= BankDetails.this.getSharedPreferences("store_details", Context.MODE_PRIVATE).edit();
                                editor.putString("in_active_object", String.valueOf(object));
                                editor.putString("policy_status", "In-Active");
                                editor.commit();
                            }
                        }

                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // This runs on the UI thread after the preference writes, so a
                            // relaunch started from these dialogs reads the refreshed object.
                            progress.dismiss();

                            // Same routing as the update flow: from the claims flow, OK opens
                            // claims submission; otherwise it relaunches this screen.
                            if(claim_status.equals("fromClaim")) {
                                SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Update Success!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                // Unlike the update flow, this step writes nothing
                                                // further, because the preference writes above have
                                                // already finished.
                                                Intent intent = new Intent(BankDetails.this, ClaimsSubmission.class);
                                                startActivity(intent);
                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                            }else {
                                progress.dismiss();
                                SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Update Success!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                // Finishing and then restarting with the same intent
                                                // rebuilds the form from the object just stored.
                                                finish();
                                                startActivity(getIntent());
                                            }
                                        });
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable e) {
                // Same "Unauthorized" handling as the update request: logout, clear data, then
                // return to MainActivity.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser user = MASUser.getCurrentUser();
                    user.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(BankDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Other errors show only the localized message here; the progress
                            // dialog is not dismissed on this path.
                            SweetAlertDialog alertDialog = new SweetAlertDialog(BankDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.getButton(Dialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }

}
