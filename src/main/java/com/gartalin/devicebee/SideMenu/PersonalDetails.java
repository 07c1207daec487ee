/*
 * Shows the policy holder and dependants saved on the device, lets the user pick one, fills their
 * contact fields, loads a city list from the server and sends edits back. onCreate reads
 * "policy_status" from the "store_details" preferences and parses the matching saved JSON record
 * into parallel lists. Choosing a member in the first spinner fills the text fields and fetches
 * the cities, which fill the second spinner and set cityID. The update button posts the edited
 * fields; a reply with messageType "S" triggers a fetch of the member records, which are saved
 * back to preferences before the screen restarts. Each dialog in turn is stored in the shared
 * progress field, and the network callbacks dismiss it.
 */
package com.gartalin.devicebee.SideMenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.core.error.MAGError;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASException;
import com.ca.mas.foundation.MASProgressListener;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.ca.mas.foundation.MultiPart;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by all its callbacks: the member and city lists are filled
 * once, the selected member's ids are kept in fields, and the update request reads those fields
 * when the button is pressed.
 */
public class PersonalDetails extends AppCompatActivity {
    /**
     * spinner lists the members; spinner2 lists the cities for the country in the saved record.
     */
    Spinner spinner,spinner2;
    String byteString;
    Button updateProfileData;
    Button updateBankData;
    TextView personal,userName,textCity,bank_deatils,expiryDate,textMember,updateLayout;
    PorterShapeImageView profileimg;
    LinearLayout backLayout,updateImage,accNoLayout,branchLayout,ibanLayout,bankNameLayout,cityLayout,memberLayout;
    ScrollView bank_scroll,personal_scroll;
    ImageView backArrow;

    /**
     * Editable fields. The update request reads mobile_no, poBox and address, and invokeSetData
     * fills them together with email.
     */
    TextInputEditText acc_num,iban,bank_name,email,mobile_no,poBox,address,Location,city;
    /**
     * Values parsed from the saved record; getResult holds the body of the most recent update or
     * login response.
     */
    String setType,selectedItem,get_intent_result,getEmpCivilId,getEmpMemberId,getEmpPoBox,getResult,empName,empEmailId,empMobileNo,empAddr01,empCity,
            empPoBox,lang_en,lang_ar,bankName,bankAccNo,bankBranch,bankSwiftCode,dfltCountry,cityID,cityKey,cityValue;
    /**
     * progress is replaced by each new dialog, so a dismiss() in a callback closes whichever
     * dialog was stored there last.
     */
    ProgressDialog progress,progressDialog;
    JSONObject obj;

    /**
     * Parallel lists indexed by spinner position: index 0 holds a placeholder, index 1 the main
     * member and later indexes the dependants in record order. All of them must gain one entry per
     * member, because one position is used to read each list.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpPoBoxArray = new ArrayList<>();
    List<String> subEmpMailArray = new ArrayList<>();
    List<String> subEmpMobilerray = new ArrayList<>();
    List<String> subEmpAddrArray = new ArrayList<>();
    List<String> subEmpCityArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    /**
     * City names and their codes, kept at matching indexes, with a placeholder at index 0 in both
     * lists.
     */
    List<String> cityListArray = new ArrayList<>();
    List<String> cityListKeyArray = new ArrayList<>();

    String displayName,civilId,memID,subEmpName,subEmpTransId,subEmpPolTransId,subEmpPolTranSrNo,
            subEmpEmailId,subEmpMobileNo,subEmpAddr01,subEmpCity,getempTransId,getempPolTransId,getempPolTranSrNo,
            acDesc,fileType,acCode,Blang,passID,status;

    /**
     * getPos is the selected member's index in the lists above; pos is the index of the member's
     * city in cityListKeyArray.
     */
    int getPos,pos;

    private byte[] store;
    String lang;
    final char[] delimiters = {' ', '_'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        progressDialog = new ProgressDialog(this);
        // Shows the full-screen loader in progress. The city list response or a non-Unauthorized
        // city error dismisses it.
        loader();

        profileimg =  findViewById(R.id.profile_image);

        // The record is stored under the MAS context's preferences; invokeLoginApi writes to the
        // same "store_details" file after an update.
        SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details",MODE_PRIVATE);
        status = prefs.getString("policy_status",null);

        // Only the exact value "Active" selects active_object; any other value, such as the
        // "In-Active" written by invokeLoginApi, selects in_active_object.
        if (status.equals("Active")){
            // The placeholders are added first so that each list index matches the spinner
            // position that invokeMemberDropDown shows for the same member.
            subEmpNameArray.add("Select Member*");
            subEmpTransIdArray.add("EmpTransID");
            subEmpPolTransIdArray.add("PolTransID");
            subEmpPolTranSrNoArray.add("PolTransSr");
            subEmpPoBoxArray.add("POBox");
            subEmpMailArray.add("EmpMail");
            subEmpMobilerray.add("EmpMobile");
            subEmpAddrArray.add("EmpAddr");
            subEmpCityArray.add("EmpCity");
            String getString = prefs.getString("active_object",null);
            try {
                // getString throws JSONException when a key is missing, which jumps to the catch
                // below; entries added before that point stay in the lists.
                obj = new JSONObject(getString);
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
                getEmpMemberId = obj.getString("empMemberId");
                // The bank and country keys are optional: has() is checked first, so a missing key
                // gives null instead of ending the parse.
                if (obj.has("empBankCode")){
                    bankName = obj.getString("empBankCode");
                }else {
                    bankName = null;
                }
                if (obj.has("empBankAcNo")){
                    bankAccNo = obj.getString("empBankAcNo");
                }else {
                    bankAccNo = null;
                }
                if (obj.has("empBankBranch")){
                    bankBranch = obj.getString("empBankBranch");
                }else {
                    bankBranch = null;
                }
                if (obj.has("empBankSwiftCode")){
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }else {
                    bankSwiftCode = null;
                }
                // A null dfltCountry later makes invokeCityListProfileApi request country "001".
                if (obj.has("dfltCountry")){
                    dfltCountry = obj.getString("dfltCountry");
                }else {
                    dfltCountry = null;
                }

                // The main member goes in at index 1, the position that the dropdown colours red.
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                subEmpPoBoxArray.add(empPoBox);
                subEmpMailArray.add(empEmailId);
                subEmpMobilerray.add(empMobileNo);
                subEmpAddrArray.add(empAddr01);
                subEmpCityArray.add(empCity);


                //************ Array Manipulation ***************
                JSONArray jsonArray = obj.getJSONArray("dependants");
                // Each dependant is appended after the main member, so the first dependant sits at
                // index 2. An empty array leaves only the placeholder and the main member.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);
                    subEmpName = json.getString("empName");
                    subEmpTransId = json.getString("empTransId");
                    subEmpPolTransId = json.getString("empPolTransId");
                    subEmpPolTranSrNo = json.getString("empPolTranSrNo");
                    empPoBox = json.getString("empPoBox");
                    subEmpEmailId = json.getString("empEmailId");
                    subEmpMobileNo = json.getString("empMobileNo");
                    subEmpAddr01 = json.getString("empAddr01");
                    subEmpCity = json.getString("empCity");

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
            // Same parsing as the active branch, reading the record saved under in_active_object.
            subEmpNameArray.add("Select Member*");
            subEmpTransIdArray.add("EmpTransID");
            subEmpPolTransIdArray.add("PolTransID");
            subEmpPolTranSrNoArray.add("PolTransSr");
            subEmpPoBoxArray.add("POBox");
            subEmpMailArray.add("EmpMail");
            subEmpMobilerray.add("EmpMobile");
            subEmpAddrArray.add("EmpAddr");
            subEmpCityArray.add("EmpCity");
            String getString = prefs.getString("in_active_object",null);
            try {
                obj = new JSONObject(getString);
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
                getEmpMemberId = obj.getString("empMemberId");
                if (obj.has("empBankCode")){
                    bankName = obj.getString("empBankCode");
                }else {
                    bankName = null;
                }
                if (obj.has("empBankAcNo")){
                    bankAccNo = obj.getString("empBankAcNo");
                }else {
                    bankAccNo = null;
                }
                if (obj.has("empBankBranch")){
                    bankBranch = obj.getString("empBankBranch");
                }else {
                    bankBranch = null;
                }
                if (obj.has("empBankSwiftCode")){
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }else {
                    bankSwiftCode = null;
                }
                if (obj.has("dfltCountry")){
                    dfltCountry = obj.getString("dfltCountry");
                }else {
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


                //************ Array Manipulation ***************
                JSONArray jsonArray = obj.getJSONArray("dependants");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);
                    subEmpName = json.getString("empName");
                    subEmpTransId = json.getString("empTransId");
                    subEmpPolTransId = json.getString("empPolTransId");
                    subEmpPolTranSrNo = json.getString("empPolTranSrNo");
                    empPoBox = json.getString("empPoBox");
                    subEmpEmailId = json.getString("empEmailId");
                    subEmpMobileNo = json.getString("empMobileNo");
                    subEmpAddr01 = json.getString("empAddr01");
                    subEmpCity = json.getString("empCity");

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

        //  ***** binding id********
        spinner = findViewById(R.id.spinner);
        // Runs only after the lists are filled, because the adapter is built over subEmpNameArray.
        invokeMemberDropDown();

        textMember = findViewById(R.id.textMember);
        memberLayout = findViewById(R.id.memberLayout);

        backLayout = findViewById(R.id.backLayout);

        spinner2 = findViewById(R.id.spinner2);
        email = findViewById(R.id.email);
        mobile_no = findViewById(R.id.mobile_no);
        poBox = findViewById(R.id.poBox);
        address = findViewById(R.id.address);

        textCity = findViewById(R.id.textCity);
        cityLayout = findViewById(R.id.cityLayout);
        updateProfileData = findViewById(R.id.updateProfileData);

        backArrow = findViewById(R.id.backArrow);

        //************ Language based Icon *******************
        SharedPreferences sh = getSharedPreferences("language", MODE_PRIVATE);
        // With "ar" the back arrow is mirrored so it points the other way for right-to-left text.
        Blang  = sh.getString("language", "");
        if(Blang.equals("ar")) {

            backArrow.setRotationY(180);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard and leaves this activity on the back stack.
                Intent intent = new Intent(PersonalDetails.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        updateProfileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() is the number of characters typed. Example: "12345678" (8) and up to 15
                // characters go on to the update, while "1234567" (7) shows the warning and puts
                // focus back on the field.
                if (mobile_no != null) {
                     if ((mobile_no.length() >= 8) && (mobile_no.length() <= 15)){
                         try {
                             // The update callbacks dismiss this dialog, or invokeLoginApi does
                             // after a successful update.
                             progress = new ProgressDialog(PersonalDetails.this);
                             progress.setMessage("Updating...");
                             progress.setCancelable(false);
                             progress.show();
                             invokeUpdateMemberApi();
                         } catch (MASException e) {
                             e.printStackTrace();
                         }

                    }else {
                         SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.WARNING_TYPE)
                                 .setTitleText("Warning!")
                                 .setContentText("Please Enter Valid Mobile Number")
                                 .setConfirmText("OK")
                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                     @Override
                                     public void onClick(SweetAlertDialog sweetAlertDialog) {
                                         sweetAlertDialog.dismissWithAnimation();
                                     }
                                 });
                         pDialog.show();
                         pDialog.setCancelable(false);
                         pDialog.setCanceledOnTouchOutside(false);
                         pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                         // Puts the cursor back in the mobile field so the user can correct the
                         // number.
                         mobile_no.requestFocus();
                    }
                } else {
                    // Used when the mobile field was not found in the layout; the update is sent
                    // with no length check.
                    try {
                        progress = new ProgressDialog(PersonalDetails.this);
                        progress.setMessage("Updating...");
                        progress.setCancelable(false);
                        progress.show();
                        invokeUpdateMemberApi();
                    } catch (MASException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen, then the dashboard is started as a new
        // activity.
        super.onBackPressed();
        startActivity(new Intent(PersonalDetails.this,
                DashboardActivity.class));
        finish();
    }

    /**
     * Non-cancelable spinner that uses a custom layout on a transparent window. It stays up until
     * a callback calls progress.dismiss().
     */
    public void loader(){
        progress=new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        // The content view is swapped after show(), so the dialog draws loading_screen in place of
        // its default spinner layout.
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void invokeMemberDropDown() {
        // Position 0 is a disabled grey prompt, position 1 (the main member) is red and dependants
        // are black.
        ArrayAdapter<String> memberAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item,subEmpNameArray){
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else if(position == 1){
                    mTextView.setTextColor((getResources().getColor(R.color.colorRed)));
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        memberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(memberAdapter);
        String myString1=empName;
        // getPosition returns the first entry equal to empName, so if a dependant has the same
        // name the main member at index 1 is still chosen.
        int spinnerPosition = memberAdapter.getPosition(myString1);
        spinner.setSelection(spinnerPosition);
        // Set before the listener runs so that the city lookup in invokeCityListProfileApi has a
        // member index to read.
        getPos = spinnerPosition;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is skipped, so the placeholder never changes the form or the ids.
                if (position != 0){
                    selectedItem = adapterView.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);
                    // Removes the spinner's top margin, shows the textMember label and switches to
                    // the red background to mark a member as chosen.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    params.setMargins(0,0,0,0);
                    spinner.setLayoutParams(params);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    getPos = position;
                    // These ids are read from the same index in each parallel list and are later
                    // sent by invokeUpdateMemberApi.
                    getempTransId = subEmpTransIdArray.get(position);
                    getempPolTransId = subEmpPolTransIdArray.get(position);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(position);
                    getEmpPoBox = subEmpPoBoxArray.get(position);
                    passID = getempTransId;

                    invokeSetData(getPos);

                    // The city list is fetched again on every member change so that its success
                    // handler can preselect this member's city.
                    invokeCityListProfileApi();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    /**
     * pos must be a valid index into the parallel lists, where index 0 holds placeholders. Values
     * equal to the text "null" clear the field instead of showing that word.
     */
    public void invokeSetData(int pos){

        // org.json's getString returns the text "null" for a JSON null, so a record such as
        // {"empPoBox": null} leaves a blank PO box field here.
        if (subEmpPoBoxArray.get(pos).equals("null")){
            poBox.setText(null);
        }else {
            poBox.setText(subEmpPoBoxArray.get(pos));
        }
        if (subEmpAddrArray.get(pos).equals("null")){
            address.setText(null);
        }else {
            address.setText(subEmpAddrArray.get(pos));
        }
        if (subEmpMobilerray.get(pos).equals("null")){
            mobile_no.setText(null);
        }else {
            mobile_no.setText(subEmpMobilerray.get(pos));
        }
        if (subEmpMailArray.get(pos).equals("null")){
            email.setText(null);
        }else {
            email.setText(subEmpMailArray.get(pos));
        }

    }

    /**
     * Requests the cities of the saved country and fills spinner2 with them; the member index
     * getPos decides which city is preselected.
     */
    public void invokeCityListProfileApi(){
        JSONObject requestData = new JSONObject();

        // When the saved record had no dfltCountry the country code "001" is sent; otherwise the
        // saved code is used.
        if (dfltCountry == null){
            try {
                requestData.put("company", getResources().getString(R.string.company_code_header));
                requestData.put("country","001");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }else {
            try {
                requestData.put("company", getResources().getString(R.string.company_code_header));
                requestData.put("country",dfltCountry);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Only a path is set; the request carries no host here.
        Uri.Builder uriBuilder = new Uri.Builder()
                .encodedPath("/medical-mobile/common/state");

        MASRequest.MASRequestBuilder mtmRequestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        mtmRequestBuilder.header("company", getResources().getString(R.string.company_code_header));
        // Asks MAS for the body as plain text, which is then parsed as a JSON array.
        mtmRequestBuilder.responseBody(MASResponseBody.stringBody());

        mtmRequestBuilder.post(MASRequestBody.jsonBody(requestData));

        MASRequest mtmRequest = mtmRequestBuilder.build();

        MAS.invoke(mtmRequest, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {
                String getResult = String.valueOf(result.getBody().getContent());
                // Closes the loader that loader() opened in onCreate.
                progress.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(getResult);

                    // Both lists are cleared and the placeholders re-added, so repeated member
                    // changes do not pile up duplicate cities.
                    cityListArray.clear();
                    cityListKeyArray.clear();

                    cityListArray.add("Select City");
                    cityListKeyArray.add("CityKey");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must have "acCode" (the key sent in updates) and "acDesc"
                        // (the name shown); a missing key ends the loop at the catch and the
                        // spinner is not rebuilt.
                        cityKey = jsonArray.getJSONObject(i).getString("acCode");
                        cityValue = jsonArray.getJSONObject(i).getString("acDesc");

                        cityListArray.add(cityValue);
                        cityListKeyArray.add(cityKey);
                    }

                    // The adapter and the selection are built on the UI thread because they change
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>( PersonalDetails.this, android.R.layout.simple_spinner_item,cityListArray){
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View mView = super.getDropDownView(position, convertView, parent);
                                    TextView mTextView = (TextView) mView;
                                    if (position == 0) {
                                        mTextView.setTextColor(Color.GRAY);
                                    } else {
                                        mTextView.setTextColor(Color.BLACK);
                                    }
                                    return mView;
                                }
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            cityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner2.setAdapter(cityAdapter);

                            // The city code stored for the selected member. stringCompare gives 0
                            // only for the exact text "null". Example: "0012" against "null"
                            // compares '0' (48) with 'n' (110) and returns -62, which takes the
                            // else branch.
                            String empCurrentCity = subEmpCityArray.get(getPos);
                            int value = stringCompare(empCurrentCity,"null");

                            if (value == 0){
                                // No city stored: shows the placeholder, hides the label, restores
                                // the grey style and clears cityID.
                                spinner2.setSelection(0);
                                textCity.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                params.setMargins(0,15,0,0);
                                spinner2.setLayoutParams(params);
                                cityLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                                cityID = null;
                            }else {

                                // matches() treats the stored code as a regular expression that
                                // must match the whole key. When several keys match, the last one
                                // wins; when none does, pos stays 0.
                                pos = 0;
                                for (int i=0; i<cityListKeyArray.size();i++){
                                    if (cityListKeyArray.get(i).matches(empCurrentCity)){
                                        pos = i;
                                    }
                                }

                                // Turns the key index into its display name and asks the adapter
                                // for that name's position. If two cities share a name, the first
                                // one is selected.
                                String myString2 = cityListArray.get(pos);
                                @SuppressWarnings("unchecked")
                                ArrayAdapter<String> myAdap2 = (ArrayAdapter<String>) spinner2.getAdapter();
                                int spinnerPosition2 = myAdap2.getPosition(myString2);
                                spinner2.setSelection(spinnerPosition2);
                                // When no key matched, pos is 0 and cityID becomes null, so the
                                // update request carries no city.
                                cityID = pos == 0 ? null : cityListKeyArray.get(pos);
                            }

                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    // Placeholder picks are ignored. Any real pick shows the
                                    // label, switches to the red style and sets cityID from the
                                    // key list at the same index.
                                    if (position != 0){
                                        selectedItem = adapterView.getItemAtPosition(position).toString();
                                        textCity.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                        params.setMargins(0,0,0,0);
                                        spinner2.setLayoutParams(params);
                                        cityLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        cityID = cityListKeyArray.get(position);
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                // A session error logs the user out, clears the stored data and returns to
                // MainActivity. If the logout itself fails, nothing happens.
                if ("Unauthorized".equals(e.getLocalizedMessage()))
                {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            //  ***** Clear data permanently********
                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            Intent intent = new Intent(PersonalDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onError(Throwable e) { }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the loader before showing the server's error text.
                            progress.dismiss();
                            SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText( e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    });
                }
            }
        });
    }

    /**
     * Compares two strings character by character like String.compareTo. It returns the difference
     * of the first pair of characters that differ, otherwise the difference in length. Both
     * arguments must be non-null.
     */
    public static int stringCompare(String str1, String str2)
    {

        int l1 = str1.length();
        int l2 = str2.length();
        int lmin = Math.min(l1, l2);

        for (int i = 0; i < lmin; i++) {
            int str1_ch = str1.charAt(i);
            int str2_ch = str2.charAt(i);

            if (str1_ch != str2_ch) {
                return str1_ch - str2_ch;
            }
        }

        // Edge case for strings like
        // String 1="Geeky" and String 2="Geekyguts"
        if (l1 != l2) {
            // Example: "Geeky" against "Geekyguts" returns 5 - 9 = -4.
            return l1 - l2;
        }

        // If none of the above conditions is true,
        // it implies both the strings are equal
        else {
            return 0;
        }
    }

    /**
     * Opens the "Updating..." dialog only while no update or login response has been stored in
     * getResult.
     */
    public void checkLoad()
    {
        // Show the progress dialog while no result has arrived yet
        if(getResult == null)
        {
            download();
        }
    }

    public void download()
    {
        // Replaces the dialog stored in progress, so later dismiss() calls close this new dialog.
        progress = new ProgressDialog(this);
        progress.setMessage("Updating...");
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Sends the selected member's ids together with the edited mobile number, city, PO box and
     * address.
     */
    public void invokeUpdateMemberApi() throws MASException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("company",getResources().getString(R.string.company_code_header));
            jsonObject.put("empTransId", getempTransId);
            jsonObject.put("polTransId",  getempPolTransId);
            jsonObject.put("polTransSrNo", getempPolTranSrNo);
            jsonObject.put("civilId", getEmpCivilId);
            jsonObject.put("mobileNo", mobile_no.getText().toString());
            // org.json's put with a null value removes the key, so when no city is chosen the
            // "city" key is left out of the request.
            jsonObject.put("city", cityID);
            jsonObject.put("poBox", poBox.getText().toString());
            jsonObject.put("address",address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("invoke requestData","requestData" + jsonObject);


        MultiPart multiPart = new MultiPart();
        // The whole JSON body is sent as the text of a single multipart form field named "data".
        multiPart.addFormField("data", String.valueOf(jsonObject));

        Uri.Builder uriBuilder = new Uri.Builder()
                .encodedPath("/medical-mobile/member/updateMember");

        MASRequest.MASRequestBuilder mtmRequestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());

        mtmRequestBuilder.header("company", getResources().getString(R.string.company_code_header));

        // Empty listener: upload progress and errors reported here are not acted on; results come
        // only through the callback below.
        MASProgressListener progressListener = new MASProgressListener () {
            @Override
            public void onProgress(String payload) {

            }

            @Override
            public void onError(MAGError error) {

            }

            @Override
            public void onComplete() {

            }
        };

        MAS.postMultiPartForm(mtmRequestBuilder.build(), multiPart, progressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse result) {
                String getResult = String.valueOf(result.getBody().getContent());
                PersonalDetails.this.getResult = getResult;
                try {
                    JSONObject responseJson = new JSONObject(getResult);
                    // Called only to require a "message" key: if it is missing, JSONException goes
                    // to the catch below, which dismisses the dialog.
                    responseJson.getString("message");
                    if (responseJson.has("messageType")){
                        // On "S" the member records are reloaded; progress stays open until
                        // invokeLoginApi dismisses it.
                        if (responseJson.getString("messageType").equals("S")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    invokeLoginApi();
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Another messageType shows the server message. OK closes
                                        // the dialogs, then finish() followed by
                                        // startActivity(getIntent()) reloads this screen from the
                                        // saved record.
                                        SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(responseJson.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        progress.dismiss();
                                                        finish();
                                                        startActivity(getIntent());
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }else {
                        // A reply with no messageType shows its message; OK closes the dialogs and
                        // keeps the user on the form with their edits.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(responseJson.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    progress.dismiss();
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                    pDialog.setCanceledOnTouchOutside(false);
                                    pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismissed first so the dialog closes on both the logout path and the error
                // dialog path.
                progress.dismiss();
                if ("Unauthorized".equals(e.getLocalizedMessage()))
                {
                    // Same logout handling as the city request: the data is cleared and
                    // MainActivity opens only if the logout succeeds.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            //  ***** Clear data permanently********
                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            Intent intent = new Intent(PersonalDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onError(Throwable e) { }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText( e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    });
                }

            }
        });

    }

    /**
     * Fetches the current user's member records with a GET after a successful update. The matching
     * record is saved back to preferences so that onCreate shows the new values once the screen
     * restarts.
     */
    private void invokeLoginApi() {
        Uri.Builder uriBuilder = new Uri.Builder()
                .encodedPath("/medical-mobile/login/me");

        MASRequest.MASRequestBuilder mtmRequestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        mtmRequestBuilder.header("company", getResources().getString(R.string.company_code_header));

        mtmRequestBuilder.get();

        MASRequest mtmRequest = mtmRequestBuilder.build();

        MAS.invoke(mtmRequest, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {
                String getResult = String.valueOf(result.getBody().getContent());
                PersonalDetails.this.getResult = getResult;
                progress.dismiss();
                try {
                    // The body must be a JSON array of member objects; otherwise the catch below
                    // prints the error and no success dialog appears.
                    JSONArray jsonArray=new JSONArray(getResult);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj=jsonArray.getJSONObject(i);

                        // Records without empMemberId get a null memID and are skipped by the
                        // check below.
                        if (obj.has("empMemberId")){
                            memID = obj.getString("empMemberId");
                        }else {
                            memID = null;
                        }
                        // Only the record whose member id matches the saved one is stored; if
                        // several match, the last one overwrites the others.
                        if (memID != null && memID.equals(getEmpMemberId)){
                            // empStatus "0" saves the record as inactive and any other status
                            // saves it as active, which decides which key onCreate reads on
                            // restart.
                            if (obj.getString("empStatus").equals("0")){
                                SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("in_active_object",String.valueOf(obj));
                                edit.putString("policy_status","In-Active");
                                // commit() writes at once, so the restarted activity reads the new
                                // record.
                                edit.commit();
                            }else {
                                SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("active_object",String.valueOf(obj));
                                edit.putString("policy_status","Active");
                                edit.commit();
                            }
                        }

                    }
                    // The success dialog is shown whether or not a record matched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Update Success!")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // finish() and then startActivity(getIntent())
                                            // recreate this screen, which runs onCreate again with
                                            // the updated preferences.
                                            finish();
                                            startActivity(getIntent());
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the update dialog that was left open for this request.
                progress.dismiss();
                if ("Unauthorized".equals(e.getLocalizedMessage()))
                {
                    // A session error logs out and returns to MainActivity; any other error shows
                    // its message and leaves the user on this screen.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            //  ***** Clear data permanently********
                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            Intent intent = new Intent(PersonalDetails.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onError(Throwable e) { }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(PersonalDetails.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText( e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(pDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    });
                }

            }
        });
    }
}
