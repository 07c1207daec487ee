/*
 * Shows the signed-in member's profile and lets the user edit contact details, bank details and
 * the profile photo for the employee or a dependant. onCreate reads the stored member JSON from
 * preferences into parallel lists, fills the member and bank views, and loads the photo from a
 * Base64 cache or from the photo endpoint. Picking a member copies that member's identifiers into
 * shared fields and reloads the city list. The two update buttons and the crop result send those
 * fields through MAS. On a success reply, invokeLoginApi fetches the member data again into
 * preferences and then finishes or reloads the screen.
 */
package com.gartalin.devicebee;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.ca.mas.core.error.MAGError;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASException;
import com.ca.mas.foundation.MASFileObject;
import com.ca.mas.foundation.MASProgressListener;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.ca.mas.foundation.MultiPart;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImage;
import com.gartalin.devicebee.Dashboard.DashboardActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by onCreate, the spinner listeners and the network callbacks.
 * The member identifier fields are rewritten on each member selection and read when a request body
 * is built, so a request always targets the member picked last.
 */
public class ProfileActivity extends AppCompatActivity {

    TextView textMember, textCity,bank_deatils, personal;
    LinearLayout memberLayout, backLayout, cityLayout, updateImage ,bankNameLayout,accNoLayout,branchLayout ,ibanLayout;
    ImageView backArrow;
    /**
     * progress is the dialog that the request handlers dismiss. loader and download each assign a
     * new instance to it, so a dismiss call acts on whichever dialog was created last.
     */
    ProgressDialog progressDialog,progress;
    /**
     * get_intent_result holds the bankDetails extra. The value updateBankDetail opens the bank tab
     * and records fromClaim as the claim status. The value personal opens the personal tab and
     * records fromBank.
     */
    String Blang,get_intent_result ;
    TextView userName,updateLayout,expiryDate;
    PorterShapeImageView profileimg;
    TextInputEditText poBox, address,Location,bank_name,acc_num,iban,email,mobile_no,city;
    Button updateProfileData,updateBankData;
    ScrollView bank_scroll,personal_scroll;

    JSONObject obj;
    /**
     * Identifiers and contact values of the main member, taken from the stored JSON. The member
     * spinner overwrites getempTransId, getempPolTransId, getempPolTranSrNo and getEmpPoBox with
     * the selected member's values, and the update requests read them from these fields.
     */
    String empName,empEmailId,empMobileNo,empAddr01,empCity,empPoBox,civilId,getempTransId ,getempPolTransId,getempPolTranSrNo,getEmpCivilId,getEmpPoBox;
    /**
     * A bank field stays null when its key is absent, and holds the text "null" when the JSON
     * value is null; both cases leave the matching edit field empty. claim_status is read once in
     * onCreate and later chooses the action after a successful update.
     */
    String dfltCountry,status,bankName,bankAccNo,bankBranch,bankSwiftCode ,claim_status;
    Spinner spinner,spinner2;

    String subEmpName,subEmpTransId ,subEmpPolTransId,subEmpPolTranSrNo,subEmpEmailId,subEmpMobileNo,subEmpAddr01,subEmpCity;

    String cityKey,cityValue;

    /**
     * Parallel lists with one entry per member: the employee first, then each dependant in JSON
     * order. subEmpNameArray also starts with the hint, so spinner position p maps to index p - 1
     * in every other list. For one employee with two dependants, the name list holds four entries
     * and each other list holds three.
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
     * City names with a hint at index 0, and city codes without one, so name position p pairs with
     * code p - 1. Each city list reply clears and refills both lists.
     */
    List<String> cityListArray = new ArrayList<>();
    List<String> cityListKeyArray = new ArrayList<>();


    String selectedItem;
    String passID,cityID,displayName;
    /**
     * getPos is the selected member's index into the data lists, that is, spinner position minus
     * one; invokeSetData and the city preselection use it. pos is the index of the matched code in
     * cityListKeyArray, or -1.
     */
    int getPos,pos;

     /**
      * Body text of the last reply from an update or login call. It is null until the first reply
      * arrives, and checkLoad shows a new dialog only while it is still null.
      */
     String getResult;
    final char[] delimiters = {' ', '_'};

    /**
     * JPEG bytes of the cropped photo, set in onActivityResult. They are uploaded, and after a
     * success reply they are shown and cached.
     */
    private byte[] store;
    /**
     * File extension of the cropped image, appended to image/ to form the type of the upload part.
     */
    String setType;
    /**
     * Doubles the divisor while both half-dimensions, divided by it, stay above the requested
     * size. Example: for 1000x800 with a 100x100 target the halves are 500 and 400. The divisor
     * goes to 2 because 500 and 400 both exceed 100, then to 4 because 250 and 200 do. At 4, 125
     * exceeds 100 but 100 does not, so the loop stops and returns 4, and the image decodes at
     * 250x200. An image already within the target returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    /**
     * The bounds-only pass sets outHeight and outWidth without allocating pixels, which
     * calculateInSampleSize needs before the real decode. The second pass then decodes at the
     * reduced scale. The photo upload path calls this with a 100x100 target.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] res, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(res,0,res.length, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(res,0,res.length, options);
    }


    /**
     * Order matters here. The loading dialog comes up first, the stored member JSON is parsed
     * before the spinner adapter is built from it, and getEmpCivilId must be set before it serves
     * as the photo cache key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        progressDialog = new ProgressDialog(this);

        // The cached-photo branch below or the photo request callbacks dismiss the dialog shown
        // here.
        loader();

        profileimg = findViewById(R.id.profile_image);


        // store_details holds the member JSON objects and the policy status that invokeLoginApi
        // writes. The status chooses which stored object this screen edits.
        final SharedPreferences settings = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = settings.getString("policy_status", null);

        get_intent_result = getIntent().getStringExtra("bankDetails");

        // commit writes synchronously, so the claim_status read just below sees the value chosen
        // here: updateBankDetail becomes fromClaim, and any other extra becomes fromBank.
        if(get_intent_result.equals("updateBankDetail")){
            SharedPreferences settings2 = this.getSharedPreferences("store_details", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings2.edit();
            editor.putString("claim_status", "fromClaim");
            editor.commit();
        }else{
            SharedPreferences settings2 = this.getSharedPreferences("store_details", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings2.edit();
            editor.putString("claim_status", "fromBank");
            editor.commit();
        }
        claim_status = settings.getString("claim_status", null);

        // An Active status reads active_object, and any other status reads in_active_object. Both
        // branches then parse the same fields.
        if(status.equals("Active")){

            // The hint is added before any member, so spinner positions run one ahead of the data
            // lists.
            subEmpNameArray.add("Select Member*");

            String active_object = settings.getString("active_object", null);
            try {
                // getString throws when a key is missing, and the catch only logs. A missing field
                // therefore stops parsing, and the lists keep only what was added before it. A
                // JSON null comes back as the text "null", which the later checks compare against.
                obj = new JSONObject(active_object);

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

                // The bank keys and dfltCountry are optional. An absent key leaves the field null,
                // and both the bank form setup and the city request handle that case.
                if(obj.has("empBankCode")){
                    bankName = obj.getString("empBankCode");
                }else{
                    bankName = null;
                }

                if(obj.has("empBankAcNo")){
                    bankAccNo = obj.getString("empBankAcNo");
                }else{
                    bankAccNo = null;
                }

                if(obj.has("empBankBranch")){
                    bankBranch = obj.getString("empBankBranch");
                }else{
                    bankBranch = null;
                }

                if(obj.has("empBankSwiftCode")){
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }else{
                    bankSwiftCode = null;
                }

                if(obj.has("dfltCountry")){
                    dfltCountry = obj.getString("dfltCountry");
                }else{
                    dfltCountry = null;
                }

                // The employee's row goes in first, so the employee sits at data index 0 and at
                // spinner position 1.
                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                subEmpPoBoxArray.add(empPoBox);
                subEmpMailArray.add(empEmailId);
                subEmpMobilerray.add(empMobileNo);
                subEmpAddrArray.add(empAddr01);
                subEmpCityArray.add(empCity);

                // Each dependant adds one entry to every list at the same index, which keeps the
                // lists aligned. A missing dependants key throws here and leaves only the
                // employee.
                JSONArray jsonArray = obj.getJSONArray("dependants");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    subEmpName = jsonObject.getString("empName");
                    subEmpTransId = jsonObject.getString("empTransId");
                    subEmpPolTransId = jsonObject.getString("empPolTransId");
                    subEmpPolTranSrNo = jsonObject.getString("empPolTranSrNo");
                    empPoBox = jsonObject.getString("empPoBox");
                    subEmpEmailId = jsonObject.getString("empEmailId");
                    subEmpMobileNo = jsonObject.getString("empMobileNo");
                    subEmpAddr01 = jsonObject.getString("empAddr01");
                    subEmpCity = jsonObject.getString("empCity");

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
            }catch(JSONException e){
                e.printStackTrace();
            }
        }else{

            subEmpNameArray.add("Select Member*");

            // Same parsing as the Active branch, applied to the in_active_object entry.
            String active_object = settings.getString("in_active_object", null);
            try {
                obj = new JSONObject(active_object);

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

                if(obj.has("empBankCode")){
                    bankName = obj.getString("empBankCode");
                }else{
                    bankName = null;
                }

                if(obj.has("empBankAcNo")){
                    bankAccNo = obj.getString("empBankAcNo");
                }else{
                    bankAccNo = null;
                }

                if(obj.has("empBankBranch")){
                    bankBranch = obj.getString("empBankBranch");
                }else{
                    bankBranch = null;
                }

                if(obj.has("empBankSwiftCode")){
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }else{
                    bankSwiftCode = null;
                }

                if(obj.has("dfltCountry")){
                    dfltCountry = obj.getString("dfltCountry");
                }else{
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

                JSONArray jsonArray = obj.getJSONArray("dependants");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    subEmpName = jsonObject.getString("empName");
                    subEmpTransId = jsonObject.getString("empTransId");
                    subEmpPolTransId = jsonObject.getString("empPolTransId");
                    subEmpPolTranSrNo = jsonObject.getString("empPolTranSrNo");
                    empPoBox = jsonObject.getString("empPoBox");
                    subEmpEmailId = jsonObject.getString("empEmailId");
                    subEmpMobileNo = jsonObject.getString("empMobileNo");
                    subEmpAddr01 = jsonObject.getString("empAddr01");
                    subEmpCity = jsonObject.getString("empCity");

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
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        spinner = findViewById(R.id.spinner);
        // Builds the member spinner from the lists filled above, so it has to run after parsing.
        invokeMemberDropDown();

        final SharedPreferences details = getSharedPreferences("Details", MODE_PRIVATE);
        // The photo is cached per civil ID as Base64. An empty value means no cache and starts the
        // download. Otherwise both dialogs are dismissed and the cached bytes are decoded and
        // shown without any request.
        String imgString = details.getString(getEmpCivilId, "");

        if( imgString.equals("")) {
            invokeImageApi();
        }else{
            progressDialog.dismiss();
            progress.dismiss();
            byte[] imageAsBytes = Base64.decode(imgString, Base64.DEFAULT);
            Bitmap decodeByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            profileimg.setImageBitmap(decodeByte);
        }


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

        updateImage = findViewById(R.id.updateImage);

        bank_name = findViewById(R.id.bank_name);
        acc_num = findViewById(R.id.acc_num);
        Location = findViewById(R.id.Location);
        iban = findViewById(R.id.iban);

        updateProfileData = findViewById(R.id.updateProfileData);
        updateBankData = findViewById(R.id.updateBankData);
        backArrow = findViewById(R.id.backArrow);

        SharedPreferences languageCode = getSharedPreferences("language", MODE_PRIVATE);
        Blang = languageCode.getString("language", "");
        // For Arabic, the back arrow is mirrored so it points the other way.
        if(Blang.equals("ar")){
            backArrow.setRotationY(180);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the dashboard without finishing this activity.
                Intent myIntent = new Intent(ProfileActivity.this, DashboardActivity.class);
                startActivity(myIntent);
            }
        });

        updateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes fromBank to the stored claim status before a photo is picked. The
                // claim_status field read in onCreate is not reloaded from it.
                SharedPreferences settings2 = getSharedPreferences("store_details", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings2.edit();
                editor.putString("claim_status", "fromBank");
                editor.commit();

                // Asks for any missing permissions, then starts the crop screen straight away. Its
                // result comes back in onActivityResult.
                isStoragePermissionGranted();
                CropImage.activity()
                        .start(ProfileActivity.this);
            }
        });
        // A missing key gives null, and a JSON null gives the text "null". Both leave the field
        // empty rather than showing the word.
        if(bankName == null || bankName.equals("null")){
            bank_name.setText(null);
        }else{
            bank_name.setText(bankName);
        }

        if(bankAccNo == null || bankAccNo.equals("null")){
            acc_num.setText(null);
        }else{
            acc_num.setText(bankAccNo);
        }

        if(bankBranch == null || bankBranch.equals("null")){
            Location.setText(null);
        }else{
            Location.setText(bankBranch);
        }

        if(bankSwiftCode == null || bankSwiftCode.equals("null")){
            iban.setText(null);
        }else{
            iban.setText(bankSwiftCode);
        }


        personal = findViewById(R.id.text_personal);
        bank_deatils = findViewById(R.id.text_bank_details);
        personal_scroll = findViewById(R.id.personal);
        bank_scroll = findViewById(R.id.bank_details);

        bankNameLayout = findViewById(R.id.bankNameLayout);
        accNoLayout = findViewById(R.id.accNoLayout);
        branchLayout = findViewById(R.id.branchLayout);
        ibanLayout = findViewById(R.id.ibanLayout);

        // Chooses the starting tab from the extra. Any other value leaves the layout's own
        // visibility. The two tab click handlers below apply the same two styles.
        if(get_intent_result.equals("updateBankDetail")){
            personal.setBackgroundColor(Color.parseColor("#f0f0f0"));
            personal_scroll.setVisibility(View.GONE);
            personal.setTextColor(Color.parseColor("#000000"));
            bank_deatils.setBackgroundColor(Color.parseColor("#00000000"));
            bank_scroll.setVisibility(View.VISIBLE);
            bank_deatils.setTextColor(Color.parseColor("#AA0535"));
        }else if(get_intent_result.equals("personal")){
            personal_scroll.setVisibility(View.VISIBLE);
            personal.setTextColor(Color.parseColor("#AA0535"));
            personal.setBackgroundColor(Color.parseColor("#00000000"));
            bank_deatils.setBackgroundColor(Color.parseColor("#f0f0f0"));
            bank_scroll.setVisibility(View.GONE);
            bank_deatils.setTextColor(Color.parseColor("#000000"));
        }

        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personal_scroll.setVisibility(View.VISIBLE);
                personal.setTextColor(Color.parseColor("#AA0535"));
                personal.setBackgroundColor(Color.parseColor("#00000000"));
                bank_deatils.setBackgroundColor(Color.parseColor("#f0f0f0"));
                bank_scroll.setVisibility(View.GONE);
                bank_deatils.setTextColor(Color.parseColor("#000000"));
            }
        });

        bank_deatils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the bank tab also writes fromBank to the stored claim status.
                SharedPreferences settings2 = getSharedPreferences("store_details", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings2.edit();
                editor.putString("claim_status", "fromBank");
                editor.commit();

                personal.setBackgroundColor(Color.parseColor("#f0f0f0"));
                personal_scroll.setVisibility(View.GONE);
                personal.setTextColor(Color.parseColor("#000000"));
                bank_deatils.setBackgroundColor(Color.parseColor("#00000000"));
                bank_scroll.setVisibility(View.VISIBLE);
                bank_deatils.setTextColor(Color.parseColor("#AA0535"));
            }
        });

        updateProfileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // checkLoad shows the Updating dialog only if no reply has arrived yet. The
                    // request then sends the personal fields of the selected member.
                    checkLoad();
                    invokeUpdateMemberApi();


                } catch (MASException e) {
                    e.printStackTrace();
                }
            }
        });
        updateBankData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks in order: bank name, account number, location, IBAN. Only the first empty
                // field gets a warning and the spinner_red_bg outline. The request goes out only
                // when all four fields have text.
                if (bank_name.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Bank Name")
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
                    // The confirm button is fetched after show, once the dialog has built its
                    // views, and then restyled.
                    Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);

                    bankNameLayout.setBackgroundResource(R.drawable.spinner_red_bg);



                }else  if (acc_num.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Account Number")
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

                    accNoLayout.setBackgroundResource(R.drawable.spinner_red_bg);



                }else  if (Location.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter Bank Location")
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

                    branchLayout.setBackgroundResource(R.drawable.spinner_red_bg);



                }else  if (iban.getText().toString().isEmpty()) {

                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning!")
                            .setContentText("Please Enter IBAN")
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

                    ibanLayout.setBackgroundResource(R.drawable.spinner_red_bg);



                }else{
                    checkLoad();
                    // All four fields are filled, so the dialog appears if needed and the bank
                    // update is sent.
                    invokeUpdateBankApi();
                }


            }
        });
    }

    /**
     * Returns true when write storage, read storage and camera are all granted, or when the
     * platform is below API 23. Otherwise it asks for all three at once with request code 1 and
     * returns false before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && permissions.length == grantResults.length) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {


                    }
                }
            }
        }
    }


    /**
     * Handles a finished crop. It reads the cropped file, re-encodes it as JPEG at quality 90 into
     * store, finds a display name and uploads it. Any RESULT_OK result is treated as the crop
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // getActivityResult pulls the crop outcome, including the URI of the cropped file,
            // from the returned intent.
            Uri mImageUri = CropImage.getActivityResult(data).getUri();

            setType = getMimeType(mImageUri);
            try {
                // An IOException here only logs. In that case store keeps its earlier value, and
                // the upload below still runs.
                byte[] fileData = getBytes(getContentResolver().openInputStream(mImageUri));

                Bitmap bitmapImage = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                store = stream.toByteArray();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // A content URI asks its provider for the display name, and a file URI takes the last
            // path segment. Any other scheme leaves displayName unchanged.
            if (mImageUri.toString().startsWith("content://")) {
                try (Cursor cursor = getContentResolver().query(mImageUri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                    }
                }
            } else if (mImageUri.toString().startsWith("file://")) {
                File myFile = new File(mImageUri.getPath());
                displayName = myFile.getName();

            }

            try {
                // The dialog is shown before the upload, and the upload's callbacks dismiss it.
                checkLoad();
                invokeImageUpdateMemberApi();
            } catch (MASException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a file extension such as jpg, not a full MIME type. For content URIs it maps the
     * provider's MIME type back to an extension, and for other URIs it reads the extension from
     * the path. The caller adds the image/ prefix.
     */
    public String getMimeType(Uri uri) {
        String extension;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(getContentResolver().getType(uri));
        } else {
            //If scheme is a File
            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());

        }
        return extension;
    }


    /**
     * Copies the stream 1 KB at a time until read returns -1, and returns every byte read.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the dashboard is then started
        // explicitly.
        super.onBackPressed();

        startActivity(new Intent(this, DashboardActivity.class));
    }

    /**
     * A full-screen spinner that neither back nor an outside touch can cancel. The custom layout
     * is set after show so it replaces the default content, and the window is made transparent so
     * only that layout is seen.
     */
    public void loader() {
        progress = new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void invokeMemberDropDown(){
        // The adapter reads subEmpNameArray, so the hint and the members stay in the order they
        // were added.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subEmpNameArray) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the hint and cannot be picked.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint, the employee at position 1 and the dependants each get their own text
                // colour.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else if (position == 1) {
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        String compareValue = empName;
        // getPosition returns the first equal entry. The employee was added right after the hint,
        // so this is position 1.
        int spinnerPostion = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(compareValue);
        spinner.setSelection(spinnerPostion);

        // Holds the adapter position until the listener stores a data index.
        getPos = spinnerPostion;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For a real member, the label is shown, the spinner margins are cleared, and that
                // member's identifiers replace the shared fields the update requests read.
                // Example: with the employee and two dependants, position 3 is the second
                // dependant at data index 2. getEmpCivilId does not change here.
                if (position != 0) {
                    selectedItem = adapterView.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(params);

                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    getPos = position - 1;
                    getempTransId = subEmpTransIdArray.get(position - 1);
                    getempPolTransId = subEmpPolTransIdArray.get(position - 1);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(position - 1);
                    getEmpPoBox = subEmpPoBoxArray.get(position - 1);
                    passID = getempTransId;
                    // Fills the personal fields, then reloads the city list; its reply preselects
                    // this member's city.
                    invokeSetData(getPos);

                    invokeCityListProfileApi();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Downloads the photo for the stored civil ID as raw bytes. A decodable image is shown and
     * cached for the next onCreate, and anything else falls back to the avatar.
     */
    private void invokeImageApi() {

        String path = "/medical-mobile/member/photo/009/"+getEmpCivilId;

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        // Every request in this class sends the company code header taken from resources.
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        MASRequest requestData = requestBuilder
                .responseBody(MASResponseBody.byteArrayBody())
                .get()
                .build();
        MAS.invoke(requestData, new MASCallback<MASResponse<byte[]>>() {
            @Override
            public Handler getHandler() {
                return new Handler(Looper.getMainLooper());
            }

            @Override
            public void onSuccess(MASResponse<byte[]> response) {
                // String.valueOf turns a null body into the text "null", which the next check uses
                // to skip decoding.
                String responseBody = String.valueOf(response.getBody().getContent());
                progress.dismiss();
                // no body, or one that is no image: the avatar stands in
                Bitmap bitmap = responseBody.equals("null") ? null : BitmapFactory.decodeByteArray(response.getBody().getContent(), 0, response.getBody().getContent().length);
                if(bitmap == null){
                    profileimg.setImageDrawable(ContextCompat.getDrawable(ProfileActivity.this,
                            R.drawable.avatar));

                }else{

                    Glide.with(ProfileActivity.this).load(response.getBody().getContent()).into(profileimg);

                    ByteArrayOutputStream byteStreamToStore = new ByteArrayOutputStream();

                    // PNG is lossless, so the quality argument has no effect. The bytes are cached
                    // as Base64 under the civil ID, the same key onCreate checks.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 25,byteStreamToStore);

                    byte [] bytesToStore = byteStreamToStore.toByteArray();

                    String imgStr = Base64.encodeToString(bytesToStore, Base64.DEFAULT);

                    SharedPreferences details = getSharedPreferences("Details", MODE_PRIVATE);
                    SharedPreferences.Editor editor = details.edit();

                    editor.putString(getEmpCivilId, imgStr);
                    editor.apply();

                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed first. An Unauthorized message logs the user out, and
                // once that succeeds it calls GlobalMethods.clearData, opens MainActivity and
                // finishes. In every case the avatar is shown and a Base64 copy of it is stored.
                progress.dismiss();

                if("Unauthorized".equals(e.getLocalizedMessage())){
                    MASUser currentUser = MASUser.getCurrentUser();
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new GlobalMethods().clearData(MAS.getContext());

                            Intent myIntent = new Intent(ProfileActivity.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
                profileimg.setImageDrawable(ContextCompat.getDrawable(ProfileActivity.this,
                        R.drawable.avatar));

                Bitmap bitmapProfile = BitmapFactory.decodeResource(ProfileActivity.this.getResources(), R.drawable.avatar);

                ByteArrayOutputStream byteStreamToStore = new ByteArrayOutputStream();

                bitmapProfile.compress(Bitmap.CompressFormat.PNG, 10,byteStreamToStore);

                byte [] bytesToStore = byteStreamToStore.toByteArray();

                String imgStr = Base64.encodeToString(bytesToStore, Base64.DEFAULT);


                SharedPreferences details = getSharedPreferences("Details", MODE_PRIVATE);
                SharedPreferences.Editor editor = details.edit();

                editor.putString(civilId, imgStr);
                editor.apply();
            }
        });
    }
    /**
     * Fills the four personal fields from the data lists at position, which is the spinner
     * position minus one. The text "null", which comes from a JSON null, clears a field. The city
     * spinner is set separately by the city reply.
     */
    public void invokeSetData(int position){

        if(subEmpPoBoxArray.get(position).equals("null")){
            poBox.setText(null);
        }else{
            poBox.setText(subEmpPoBoxArray.get(position));
        }
        if(subEmpAddrArray.get(position).equals("null")){
            address.setText(null);
        }else{
            address.setText(subEmpAddrArray.get(position));
        }
        if(subEmpMobilerray.get(position).equals("null")) {
            mobile_no.setText(null);
        }else{
            mobile_no.setText(subEmpMobilerray.get(position));
        }

        if(subEmpMailArray.get(position).equals("null")) {
            email.setText(null);
        }else{
            email.setText(subEmpMailArray.get(position));
        }

    }

    /**
     * Posts the company and country, using 001 when no default country was stored. The reply, an
     * array of objects with acCode and acDesc, is turned into the city spinner.
     */
    public void invokeCityListProfileApi(){

        JSONObject obj = new JSONObject();
        if(dfltCountry == null){
            try {
                obj.put("company", getResources().getString(R.string.company_code_header));
                obj.put("country", "001");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                obj.put("company", getResources().getString(R.string.company_code_header));
                obj.put("country", dfltCountry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String path = "/medical-mobile/common/state";

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        MASRequest requestData = requestBuilder
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(obj))
                .build();
        MAS.invoke(requestData, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                String responseBody = String.valueOf(response.getBody().getContent());

                try {
                    JSONArray jsonArray = new JSONArray(responseBody);

                    // Both lists are cleared first because this runs again on every member
                    // selection.
                    cityListArray.clear();
                    cityListKeyArray.clear();

                    cityListArray.add("Select City");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        cityKey = jsonArray.getJSONObject(i).getString("acCode");
                        cityValue = jsonArray.getJSONObject(i).getString("acDesc");
                        cityListArray.add(cityValue);
                        cityListKeyArray.add(cityKey);
                    }
                    // The adapter is built on the UI thread, and the preselection below needs the
                    // freshly filled lists.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ProfileActivity.this, android.R.layout.simple_spinner_item, cityListArray) {
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }

                                    return view;
                                }
                            };

                            adapterCity.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner2.setAdapter(adapterCity);

                            // The member's stored city is a code. stringCompare returns 0 only for
                            // the exact text "null". In that case the hint is selected, the label
                            // is hidden, the top margin is set back to 15, the background becomes
                            // grey and cityID is cleared.
                            String compValue = subEmpCityArray.get(getPos);
                            int compare = stringCompare(compValue,"null");

                            if(compare == 0){
                                spinner2.setSelection(0);
                                textCity.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                params.setMargins(0, 15, 0, 0);
                                spinner2.setLayoutParams(params);

                                cityLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                                cityID = null;


                            }else{

                                // Searches the key list with no break, so the last match wins.
                                // matches treats compValue as a regular expression that must cover
                                // the whole key.
                                pos = -1;
                                for(int i = 0; i < cityListKeyArray.size(); i++){
                                    if(cityListKeyArray.get(i).matches(compValue)){
                                        pos = i;
                                    }
                                }
                                // When nothing matched, pos is -1, so pos + 1 is 0: the hint is
                                // selected and cityID becomes null. A match at key index 2 selects
                                // name index 3 and sets cityID to that code.
                                String compareCity = cityListArray.get(pos + 1);
                                int spinnerCity = ((ArrayAdapter<String>) spinner2.getAdapter()).getPosition(compareCity);
                                spinner2.setSelection(spinnerCity);
                                cityID = pos < 0 ? null : cityListKeyArray.get(pos);

                            }
                            // The listener is attached after the preselection. A user pick maps
                            // position p to key p - 1, so position 1 gives the first code.
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    if (position != 0) {
                                        selectedItem = adapterView.getItemAtPosition(position).toString();
                                        textCity.setVisibility(View.VISIBLE);

                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                        params.setMargins(0, 0, 0, 0);
                                        spinner2.setLayoutParams(params);

                                        cityLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                                        cityID = cityListKeyArray.get(position - 1);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }
                    });


                }catch(JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only an Unauthorized error is handled: it logs out and opens MainActivity. Any
                // other error leaves the city spinner as it was.
                if("Unauthorized".equals(e.getLocalizedMessage())){
                    MASUser currentUser = MASUser.getCurrentUser();
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent myIntent = new Intent(ProfileActivity.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            }
        });

    }

    /**
     * Compares character by character and returns the first difference, or else the difference in
     * length; 0 means equal. Example: "abc" against "null" gives 97 - 110 = -13, and "nul" against
     * "null" gives 3 - 4 = -1.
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
        if (l1 != l2) {
            return l1 - l2;
        }
        else {
            return 0;
        }
    }
    public void checkLoad(){

        // Shows the Updating dialog only while getResult is null, that is, before any update or
        // login reply. After that, progress still refers to the earlier dialog.
        if(getResult == null){
            download();
        }
    }

    public void download(){

        // Replaces progress with an Updating dialog that back cannot cancel.
        progress = new ProgressDialog(ProfileActivity.this);
        progress.setMessage("Updating...");
        progress.setCancelable(false);
        progress.show();
    }

    public void invokeUpdateBankApi(){

        // Sends the four bank fields for the selected member, keyed by the shared identifier
        // fields. The IBAN field goes out as bankSwiftCode and the Location field as bankBranch,
        // the same keys onCreate read them from.
        JSONObject obj = new JSONObject();
        try {
            obj.put("company", getResources().getString(R.string.company_code_header));
            obj.put("empTransId", getempTransId);
            obj.put("polTransId", getempPolTransId);
            obj.put("polTransSrNo", getempPolTranSrNo);
            obj.put("bankSwiftCode", iban.getText().toString());
            obj.put("bankCode", bank_name.getText().toString());
            obj.put("bankAcNo", acc_num.getText().toString());
            obj.put("bankBranch",Location.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String path = "/medical-mobile/member/updateMemberBank";

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        MASRequest requestData = requestBuilder
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(obj))
                .build();
        MAS.invoke(requestData, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {

               // The dialog is dismissed before parsing, so every reply path starts with it
               // closed.
               progress.dismiss();
                String responseBody = String.valueOf(response.getBody().getContent());
                getResult = responseBody;

                try {

                    JSONObject jsonObject = new JSONObject(responseBody);

                    // getString throws if message is missing. The outer catch then only logs, and
                    // no dialog appears.
                    String message = jsonObject.getString("message");

                    if(jsonObject.has("messageType")){

                        String messageType = jsonObject.getString("messageType");

                        // A messageType of S means success. The member data is fetched again, and
                        // invokeLoginApi shows the result.
                        if(messageType.equals("S")){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    invokeLoginApi();

                                }});


                        }else{
                            // Any other type shows the server message. OK restarts this screen
                            // with its original intent and finishes the current one.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {

                                        SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        progress.dismiss();
                                                        Intent myIntent = getIntent();
                                                        startActivity(myIntent);
                                                        finish();
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }else{
                        // Without a messageType, the message is shown and OK only closes the
                        // dialog.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(jsonObject.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    progress.dismiss();
                                                    sDialog.dismissWithAnimation();

                                                }
                                            });
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                    pDialog.setCanceledOnTouchOutside(false);
                                    Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An Unauthorized error logs out and returns to MainActivity. Any other error is
                // shown as its text.
                if("Unauthorized".equals(e.getLocalizedMessage())){
                    MASUser currentUser = MASUser.getCurrentUser();
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent myIntent = new Intent(ProfileActivity.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.dismiss();
                            SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(String.valueOf(e))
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
                        }});
                }

            }
        });
    }

    public void invokeImageUpdateMemberApi() throws MASException {

        // The identifiers are those of the selected member, while the civil ID comes from the
        // stored object. The JSON is built as text and sent as a form field.
        String data = "{"
                + "\"company\":\""+getResources().getString(R.string.company_code_header)+"\","
                + "\"empTransId\":\""+getempTransId+"\","
                + "\"polTransId\":\""+getempPolTransId+"\","
                + "\"polTransSrNo\":\""+getempPolTranSrNo+"\","
                + "\"civilId\":\""+getEmpCivilId+"\""
                + "}";


        MultiPart multiPart = new MultiPart();
        multiPart.addFormField("data", data);
        // The file part is named attachments, carries the bytes in store, takes displayName as the
        // file name and image/ plus the extension as its type.
        multiPart.addFilePart(new MASFileObject(displayName, "image/"+setType, "attachments", store));

        Log.v("request","reuestData : "+data);

        String path = "/medical-mobile/member/updateMemberPhoto";

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        // The progress callbacks are empty. Success and failure are handled in the MASCallback
        // below.
        MASProgressListener progressListener = new MASProgressListener() {
            @Override
            public void onError(MAGError mag) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(String s) {
            }
        };

        MASRequest request = requestBuilder.build();
        MAS.postMultiPartForm(request, multiPart, progressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse response) {
                String responseBody = String.valueOf(response.getBody().getContent());
                getResult = responseBody;

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);

                    String message = jsonObject.getString("message");

                    if(jsonObject.has("messageType")){

                        String messageType = jsonObject.getString("messageType");

                        // On S, the photo is shown, decoded with a 100x100 target. Its full JPEG
                        // bytes are cached under the civil ID for the next onCreate, and the
                        // member data is fetched again.
                        if(messageType.equals("S")){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    profileimg.setImageBitmap(decodeSampledBitmapFromResource(store,100, 100));
                                    String imgStr = Base64.encodeToString(store, Base64.DEFAULT);

                                    SharedPreferences details = getSharedPreferences("Details", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = details.edit();

                                    editor.putString(getEmpCivilId, imgStr);
                                    editor.apply();

                                    invokeLoginApi();

                                }});
                        }else{
                            // Any other type dismisses the dialog and shows the message. OK
                            // finishes and restarts this activity with its intent.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        progress.dismiss();

                                        SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        finish();
                                                        Intent intent = getIntent();
                                                        startActivity(intent);
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }else{
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    progress.dismiss();
                                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(jsonObject.getString("message"))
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


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A reply that is not a JSON object with a message only logs and closes the
                    // dialog.
                    e.printStackTrace();
                    progress.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any transport error is shown as its text. Unauthorized gets no special handling
                // here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progress.dismiss();
                        SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error!")
                                .setContentText(String.valueOf(e))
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

                    }});

            }
        });


    }

    public void invokeUpdateMemberApi() throws MASException {

        // Sends the personal fields of the selected member as the JSON text of a data form field,
        // with no file part.
        Log.v("invoke updateMem","invoke");


        JSONObject obj = new JSONObject();
        try {
            obj.put("company", getResources().getString(R.string.company_code_header));
            obj.put("empTransId", getempTransId);
            obj.put("polTransId", getempPolTransId);
            obj.put("polTransSrNo", getempPolTranSrNo);
            obj.put("civilId", getEmpCivilId);
            obj.put("mobileNo", mobile_no.getText().toString());
            // cityID is null when the member has no city or its code was not found. JSONObject.put
            // with a null value removes the key, so city is then left out of the body.
            obj.put("city", cityID);
            obj.put("poBox", poBox.getText().toString());
            obj.put("address", address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MultiPart multiPart = new MultiPart();
        multiPart.addFormField("data", String.valueOf(obj));

        String path = "/medical-mobile/member/updateMember";

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        MASProgressListener progressListener = new MASProgressListener() {
            @Override
            public void onError(MAGError mag) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(String s) {
            }
        };

        MASRequest request = requestBuilder.build();
        MAS.postMultiPartForm(request, multiPart, progressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse response) {
                String responseBody = String.valueOf(response.getBody().getContent());
                getResult = responseBody;

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);

                    String message = jsonObject.getString("message");

                    if(jsonObject.has("messageType")){

                        String messageType = jsonObject.getString("messageType");

                        // S fetches the member data again, and the success dialog comes from
                        // there.
                        if(messageType.equals("S")){
                            runOnUiThread(new Runnable() {
                                public void run() {
                                   invokeLoginApi();

                                }});
                        }else{
                            // Any other type shows the message. OK dismisses progress, finishes
                            // and restarts this activity.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {

                                        SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        progress.dismiss();
                                                        finish();
                                                        Intent intent = getIntent();
                                                        startActivity(intent);
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }else{
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(jsonObject.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    progress.dismiss();
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                    pDialog.setCanceledOnTouchOutside(false);
                                    Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object with a message only logs and closes the
                    // dialog.
                    progress.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(new Runnable() {
                    public void run() {

                        // progress stays up until the user taps OK.
                        SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error!")
                                .setContentText(String.valueOf(e))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        progress.dismiss();
                                    }
                                });
                        pDialog.show();
                        pDialog.setCancelable(false);
                        pDialog.setCanceledOnTouchOutside(false);
                        Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                    }});

            }
        });


    }

    /**
     * Fetches the member records after a successful update, stores the one that matches the
     * current status in preferences, and shows the success dialog. onCreate reads from those
     * preferences, so a restart of this activity shows the new data.
     */
    private void invokeLoginApi() {
        Log.v("invoke login","invoke");

        String path = "/medical-mobile/login/me";

        Uri.Builder builder = new Uri.Builder()
                .encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",getResources().getString(R.string.company_code_header));

        MASRequest requestData = requestBuilder
                .get()
                .build();
        MAS.invoke(requestData, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                String responseBody = String.valueOf(response.getBody().getContent());
                getResult = responseBody;

                // String.valueOf never returns null, so the dialog is dismissed on every reply.
                if(getResult != null){
                    progress.dismiss();
                }

                try {

                    JSONArray jsonArray = new JSONArray(responseBody);

                    // The reply is read by position. Element 0 is saved as active_object when
                    // status is Active, and element 1 as in_active_object when status is
                    // In-Active. Example: with two elements and status In-Active, only the second
                    // is saved. Other elements and other statuses write nothing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            if (status.equals("Active")) {

                                SharedPreferences settings = getSharedPreferences("store_details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("active_object", String.valueOf(jsonObject));
                                editor.putString("policy_status", "Active");
                                editor.commit();

                            }

                        } else if (i == 1) {
                            if (status.equals("In-Active")) {
                                SharedPreferences settings = getSharedPreferences("store_details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("in_active_object", String.valueOf(jsonObject));
                                editor.putString("policy_status", "In-Active");
                                editor.commit();
                            }

                        }
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The claim_status read in onCreate decides what OK does. fromClaim
                            // finishes and returns to the caller. Anything else finishes and
                            // restarts this screen with the same intent, so it reloads from the
                            // updated preferences.
                            if(claim_status.equals("fromClaim")){
                                SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Update Success!")
                                        .setConfirmText("OK")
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
                                Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Update Success!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                 finish();
                                                 Intent intent = getIntent();
                                                 startActivity(intent);
                                            }
                                        });
                                pDialog.show();
                                pDialog.setCancelable(false);
                                pDialog.setCanceledOnTouchOutside(false);
                                Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }


                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.v("err",String.valueOf(e));

                // An Unauthorized error logs out and opens MainActivity. Any other error dismisses
                // the dialog and shows its text.
                if("Unauthorized".equals(e.getLocalizedMessage())){
                    MASUser currentUser = MASUser.getCurrentUser();
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent myIntent = new Intent(ProfileActivity.this, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.dismiss();
                            SweetAlertDialog pDialog = new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(String.valueOf(e))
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
                        }});
                }
            }
        });
    }
}
