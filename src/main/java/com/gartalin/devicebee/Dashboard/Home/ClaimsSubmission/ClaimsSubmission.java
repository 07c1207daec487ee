/*
 * Lets a member file a medical claim. The member and dependants come from JSON saved in
 * preferences. Treatment countries and currencies come from /medical-mobile/claims/create.
 * Attachments come from the camera or a document picker, and everything is posted as a multipart
 * form to /medical-mobile/claims/register through the MAS SDK. onCreate shows a loader, parses the
 * saved member, starts the create call and wires the form. Spinner listeners write the chosen
 * codes into instance fields, and invokeSubmitApi later reads them. Attachments live in lists that
 * are read together by index.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SideMenu.BankDetails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state is held in instance fields rather than passed as arguments. The spinner listeners
 * set the member IDs, the currency codes and paymentMode, and invokeSubmitApi reads them at submit
 * time, so a field left unset by its listener is sent as whatever it last held.
 */
public class ClaimsSubmission extends AppCompatActivity {

    Spinner spinner;
    Spinner spinner2;
    Spinner spinner3;
    Spinner spinner4;
    Spinner spinner6;
    ImageView backArrow;
    ImageView goTo;
    TextInputEditText claimAmount;
    TextInputEditText remarks;
    TextInputEditText bank_name;
    TextInputEditText acc_num;
    TextInputEditText branch;
    TextInputEditText iban;
    TextView attachFile;
    TextView fileAttachedName;
    LinearLayout memberLayout;
    LinearLayout treatmentCountryLayout;
    LinearLayout claimCurrencyLayout;
    LinearLayout paymentCurrencyLayout;
    LinearLayout paymentTypeLayout;
    LinearLayout bankDetailsLayout;
    TextView textMember;
    TextView textTreatmentCountry;
    TextView textClaimCurrency;
    TextView textPaymentCurrency;
    TextView textPaymentType;
    String selectedItem;
    Button submit;
    /**
     * status decides which saved JSON object onCreate parses. getResult also works as a flag:
     * loader and checkLoad only open a progress dialog while it is still null, and both API
     * callbacks set it from the response body.
     */
    String status, getResult, finalResult, subEmpName, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo, empName;
    SweetAlertDialog sweetdialog1;
    String appId;

    String getempTransId, getempPolTransId, getempPolTranSrNo;
    String bankName, bankAccNo, bankBranch, bankSwiftCode;
    /**
     * subEmpNameArray starts with the "Select Member*" placeholder and the three ID lists do not,
     * so spinner position p maps to ID index p - 1. With two dependants the names are
     * [placeholder, employee, dep1, dep2]; picking position 3 reads index 2 of each ID list, which
     * is dep2's IDs.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    /**
     * Filled from the create-claim response. Each display list begins with a placeholder and its
     * key lists do not, which gives the same p - 1 offset used for members. countryMcCodeKeyArray
     * keeps each country's acMcCode, which the country listener uses to preselect a claim
     * currency.
     */
    List<String> countryListArray = new ArrayList<>();
    List<String> countryListKeyArray = new ArrayList<>();
    List<String> countryMcCodeKeyArray = new ArrayList<>();
    List<String> claimCurrencyListArray = new ArrayList<>();
    List<String> claimCurrencyListKeyArray = new ArrayList<>();
    List<String> paymentCurrencyListArray = new ArrayList<>();
    List<String> paymentCurrencyListKeyArray = new ArrayList<>();
    /**
     * addAttachedName, fileName, fileType and byteString are read together by index.
     * invokeSubmitApi pairs byteString.get(i) with fileName.get(i) and fileType.get(i), and
     * changeData removes the same position from the index-based lists. fileSizeList holds
     * whole-megabyte sizes that are summed for the 25 MB check.
     */
    List<AttachListData> addAttachedName = new ArrayList<>();
    List<String> fileType = new ArrayList<>();
    List<Integer> fileSizeList = new ArrayList<>();
    List<String> fileName = new ArrayList<>();
    List<byte[]> byteString = new ArrayList<>();
    /**
     * Built once over addAttachedName. onActivityResult binds it to recyclerView after each new
     * attachment, and the oversize dialog calls notifyDataSetChanged on it after removing an
     * entry.
     */
    AttachmentCustomAdapter adapter = new AttachmentCustomAdapter(addAttachedName, ClaimsSubmission.this);
    Bitmap bitmap = null;

    /**
     * paymentMode is "C" for cheque or "B" for bank and is set only by the payment-type spinner.
     * countryID, ClaimCurrencyID and paymentCurrencyID hold the codes chosen in the country and
     * currency spinners. Blang holds the saved UI language.
     */
    String paymentMode, resultPath, byteStr, setType, displayName, countryID, ClaimCurrencyID, paymentCurrencyID, acCode, acDesc, acMcCode, currCode, currName, mcCode, Blang;

    private byte[] fileBytes;
    /**
     * compress_value is the JPEG quality, from 0 to 100, that onActivityResult picks from the
     * attachment's size. sum is the running megabyte total that is compared with 25 after each
     * attachment.
     */
    int currencyIndex, position, sum, compress_value;

    /**
     * Written by the MAS upload progress callback and by the upload error handler, and read by the
     * polling thread started in showDialogBox. volatile makes those writes visible across threads.
     * The polling loop only exits once the value reaches 100.
     */
    private volatile int progressBarStatus = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, which for an
     * activity is the main thread. Runnables posted here can therefore touch the progress bar.
     */
    private Handler progressBarbHandler = new Handler();
    /**
     * onActivityResult treats a result with this request code as a picked document. Any other
     * successful result is handled as a camera photo read back through photoURI.
     */
    static final int REQUEST_CODE = 2;

    static final int REQUEST_TAKE_PHOTO = 1;
    Context context;
    String currentPhotoPath;
    private static final int TAKE_PHOTO = 1;
    RecyclerView recyclerView;
    JSONObject obj;
    Handler handle;
    ProgressDialog progress;
    AlertDialog alertDialog;
    ProgressBar prog_bar;

    /**
     * Set by dispatchTakePictureIntent before the camera starts. The camera branch of
     * onActivityResult reads the photo back from it.
     */
    Uri photoURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_submission);

        // getResult is still null at this point, so loader opens the full-screen loading dialog.
        // invokeCreateClaimApi's success or error callback dismisses it.
        loader();

        // Used to build the FileProvider authority in dispatchTakePictureIntent. It has to match a
        // provider authority declared for the app, or getUriForFile throws.
        appId = "com.gartalin.devicebee.oqic";

        SharedPreferences pref = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = pref.getString("policy_status", null); // getting String

        // "Active" selects the saved active_object, and any other status selects in_active_object.
        // Both branches parse the same keys in the same way.
        if (status.equals("Active")) {
            String json = pref.getString("active_object", null); // getting String
            try {
                // Creating object of JSONObject
                obj = new JSONObject(json);

                // The placeholder goes in first, then the employee, then each dependant. The ID
                // lists receive the same members in the same order without the placeholder, which
                // keeps the one-position offset.
                subEmpNameArray.add("Select Member*");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");

                // A missing key leaves the bank field null. A JSON null read with getString
                // arrives as the text "null", which is why checkBank and the field setters below
                // test for both.
                if (obj.has("empBankCode"))
                {
                    bankName = obj.getString("empBankCode");
                }
                else{
                    bankName = null;
                }

                if (obj.has("empBankAcNo"))
                {
                    bankAccNo = obj.getString("empBankAcNo");
                }
                else{
                    bankAccNo = null;
                }

                if (obj.has("empBankBranch"))
                {
                    bankBranch = obj.getString("empBankBranch");
                }
                else{
                    bankBranch = null;
                }

                if (obj.has("empBankSwiftCode"))
                {
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }
                else{
                    bankSwiftCode = null;
                }

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                // A missing dependants key, or any missing member key, throws JSONException. The
                // catch below then skips invokeCreateClaimApi, so the country and currency
                // spinners never get adapters.
                JSONArray jsonArray = obj.getJSONArray("dependants");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject j = jsonArray.getJSONObject(i);
                    subEmpName = j.getString("empName");
                    subEmpTransId = j.getString("empTransId");
                    subEmpPolTransId = j.getString("empPolTransId");
                    subEmpPolTranSrNo = j.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
                
                // The codes are requested for the employee's own IDs, because no member has been
                // chosen yet. The call is asynchronous, and its callback fills the country and
                // currency spinners later.
                invokeCreateClaimApi(getempTransId, getempPolTransId);

            } catch (JSONException err) {
                err.printStackTrace();
            }
        } else {
            // Same parsing as the active branch, but it reads the in_active_object JSON.
            String json = pref.getString("in_active_object", null); // getting String

            try {
                // Creating object of JSONObject
                obj = new JSONObject(json);
                subEmpNameArray.add("Select Member*");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");

                if (obj.has("empBankCode"))
                {
                    bankName = obj.getString("empBankCode");
                }
                else{
                    bankName = null;
                }

                if (obj.has("empBankAcNo"))
                {
                    bankAccNo = obj.getString("empBankAcNo");
                }
                else{
                    bankAccNo = null;
                }

                if (obj.has("empBankBranch"))
                {
                    bankBranch = obj.getString("empBankBranch");
                }
                else{
                    bankBranch = null;
                }

                if (obj.has("empBankSwiftCode"))
                {
                    bankSwiftCode = obj.getString("empBankSwiftCode");
                }
                else{
                    bankSwiftCode = null;
                }

                subEmpNameArray.add(empName);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                JSONArray jsonArray = obj.getJSONArray("dependants");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject j = jsonArray.getJSONObject(i);
                    subEmpName = j.getString("empName");
                    subEmpTransId = j.getString("empTransId");
                    subEmpPolTransId = j.getString("empPolTransId");
                    subEmpPolTranSrNo = j.getString("empPolTranSrNo");

                    subEmpNameArray.add(subEmpName);
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }

                invokeCreateClaimApi(getempTransId, getempPolTransId);

            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        // context is used by onActivityResult for content-resolver lookups. findViewById must run
        // here, after setContentView and before the bank fields and listeners below, because every
        // view field is null until it runs.
        context = ClaimsSubmission.this;
        findViewById();

        // Empty fields stand for missing data. Both a real null and the text "null" clear the
        // field instead of displaying a value.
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
            branch.setText(null);
        } else {
            branch.setText(bankBranch);
        }

        if (bankSwiftCode == null || bankSwiftCode.equals("null")) {
            iban.setText(null);
        } else {
            iban.setText(bankSwiftCode);
        }

        // Checks run in a fixed order: member, country, claim currency, payment currency, amount,
        // payment type, then attachments. The first failure shows a warning, highlights its row or
        // focuses the amount field, and stops. showDialogBox must run before invokeSubmitApi
        // because it creates alertDialog, which the upload callbacks dismiss.
        submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Each check compares the selected text with that spinner's placeholder item.
                    // The strings must equal the first entries exactly, such as the "Treatment
                    // Country*" that invokeCreateClaimApi puts in front of the countries.
                    if (spinner.getSelectedItem().toString().trim().equals("Select Member*")) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Select Member")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (spinner2.getSelectedItem().toString().trim().equals("Treatment Country*")) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Select Treatment Country")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        treatmentCountryLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (spinner3.getSelectedItem().toString().trim().equals("Claim Currency*")) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Select Claim Currency")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        claimCurrencyLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (spinner4.getSelectedItem().toString().trim().equals("Payment Currency*")) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Select Payment Currency")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        paymentCurrencyLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (claimAmount.getText().toString().isEmpty()) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Enter Claim Amount")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        claimAmount.requestFocus();
                    } else if (spinner6.getSelectedItem().toString().trim().equals("Payment Type*")) {
                        SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Select Payment Type")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        paymentTypeLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (attachFile.getText().toString().equals("Attach Files*")) {
                         SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Please Add atleast one attachment.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetdialog3.show();
                        sweetdialog3.setCancelable(false);
                        sweetdialog3.setCanceledOnTouchOutside(false);
                        Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    } else {
                        showDialogBox();
                        // Declared to throw MASException and URISyntaxException. These are only
                        // printed here, and the progress dialog opened just before stays on screen
                        // if one is thrown.
                        invokeSubmitApi();
                    }
                } catch (MASException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        // Any edit to either field turns its hint text red. The text itself is only checked when
        // submit is pressed.
        claimAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                claimAmount.setHintTextColor(getResources().getColor(R.color.colorRed));
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                remarks.setHintTextColor(getResources().getColor(R.color.colorRed));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Permission is requested first, but the chooser dialog opens whatever the result. The
        // dialog is sized to the screen width divided by 1.2, so a 1080 px wide screen gives 900
        // px. Camera, gallery and cancel are handled by listener objects that receive this
        // activity and the dialog.
        attachFile.setOnClickListener(view -> {
            isStoragePermissionGranted();
            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.showdialog, viewGroup, false);
            builder1.setView(dialogView);
            android.app.AlertDialog attachDialog = builder1.create();
            attachDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            attachDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = attachDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            // The dialog takes most of the screen width
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            lp.width = (int) (width / 1.2);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            attachDialog.findViewById(R.id.ic_camera).setOnClickListener(new AttachCameraClickListener(this, attachDialog));
            attachDialog.findViewById(R.id.ic_gallery).setOnClickListener(new AttachFileClickListener(this, attachDialog));
            attachDialog.findViewById(R.id.submit).setOnClickListener(new AttachCancelClickListener(this, attachDialog));
        });

        SharedPreferences lang = getSharedPreferences("language", MODE_PRIVATE);
        Blang = lang.getString("language", ""); // getting String

        // For Arabic the back arrow is flipped horizontally so it points the other way.
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }

        // Opens the claims list without finishing this screen, unlike onBackPressed, which
        // finishes it.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimsSubmission.this, Claims.class);
                startActivity(intent);
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimsSubmission.this, GoTo.class);
                intent.putExtra("from", "claim_submission");
                startActivity(intent);
            }
        });

        // Position 0 is the placeholder: isEnabled makes it unselectable and it is drawn gray.
        // Position 1, the employee, is drawn red and dependants black.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subEmpNameArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                } else if (position == 1) {
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            public boolean isEnabled(int position) {
                return position != 0;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // getPosition returns the first index whose text equals empName, which is 1 unless the
        // employee's name is missing from the list, in which case it is -1. passID starts as the
        // employee's ID to match.
        String compareValue = empName;
        int spinnerPosition = ((ArrayAdapter) spinner.getAdapter()).getPosition(compareValue);
        spinner.setSelection(spinnerPosition);
        passID = getempTransId;

        // Picking a real member copies that member's three IDs into the get* fields, using
        // position - 1 because of the placeholder. invokeSubmitApi sends these fields as
        // chMemTransId and chPolTransId.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //listener for spinner

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (position != 0) {
                    selectedItem = adapterView.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    getempTransId = subEmpTransIdArray.get(position - 1);
                    getempPolTransId = subEmpPolTransIdArray.get(position - 1);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(position - 1);
                    passID = getempTransId;
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        // Index 0 is a placeholder from resources. "Cheque" and "Bank" are matched literally in
        // the listener below.
        String[] paymentType = {getString(R.string.payment_type_star), "Cheque", "Bank"};

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentType) {

            @Override
            public View getDropDownView(int position, View view, ViewGroup parent) {
                View v = super.getDropDownView(position, view, parent);

                TextView tv = (TextView) v;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }

                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };

        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner6.setAdapter(adapter1);
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //listener for spinner

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Cheque sets paymentMode to "C" and hides the bank block. Bank only sets "B" when
                // checkBank passes.
                if (position != 0) {
                    selectedItem = adapterView.getItemAtPosition(position).toString();
                    textPaymentType.setVisibility(View.VISIBLE);
                    paymentTypeLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner6.getLayoutParams();
                    //If Payment Mode is Cheque
                    if (selectedItem.equals("Cheque")) {
                        paymentMode = "C";
                        bankDetailsLayout.setVisibility(View.GONE);
                    }
                    //If Payment Mode is Bank
                    //Checking Bank Details is present or not
                    else {
                        Boolean value = checkBank();
                        //If Bank Details is present then show them
                        if (value.equals(true)) {
                            paymentMode = "B";
                            bankDetailsLayout.setVisibility(View.VISIBLE);
                        }
                        //If Bank Details is not present then alert the user to update it in the Bank Details section
                        else{
                            // When bank details are incomplete, the spinner goes back to the
                            // placeholder, and the listener ignores position 0. paymentMode keeps
                            // its earlier value, and the submit check then stops on "Payment
                            // Type*".
                            spinner6.setSelection(0);
                            sweetdialog1 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText("Please Update Bank Details...")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            sweetdialog1.dismiss();
                                            // commit writes synchronously, so claim_status is
                                            // already stored when BankDetails starts. BankDetails
                                            // also receives an extra asking it to update the bank
                                            // details.
                                            SharedPreferences.Editor editor = getSharedPreferences("store_details", MODE_PRIVATE).edit();
                                            editor.putString("claim_status", "fromClaim");
                                            editor.commit();
                                            Intent i = new Intent(ClaimsSubmission.this, BankDetails.class);
                                            i.putExtra("bankDetails","updateBankDetail");
                                            startActivity(i);
                                        }
                                    });
                            sweetdialog1.setCancelable(false);
                            sweetdialog1.setCanceledOnTouchOutside(false);
                            sweetdialog1.show();
                            Button btn = sweetdialog1.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        }

                    }

                }
              }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    /**
     * super.onBackPressed already finishes the activity. The Claims screen is then started
     * explicitly so the user lands there.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent myintent = new Intent(ClaimsSubmission.this, Claims.class);
        startActivity(myintent);
        finish();
    }

    /**
     * Returns true only when all four bank values are non-null and none is the text "null". For
     * example, a saved empBankSwiftCode of JSON null is read as "null", so the result is false.
     */
    public Boolean checkBank() {
        if (bankName!= null && bankAccNo!= null && bankBranch!= null && bankSwiftCode!= null ) {
            if (!bankName.equals("null") && !bankAccNo.equals("null") && !bankBranch.equals("null") && !bankSwiftCode.equals("null")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Tracks the empTransId of the member currently selected. onCreate and the member spinner both
     * set it.
     */
    String passID;

    /**
     * Starts the camera with a file of our own as output. If no app can handle image capture, or
     * the file cannot be created, nothing happens and photoURI keeps its previous value.
     */
    final void dispatchTakePictureIntent() throws URISyntaxException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoURI = FileProvider.getUriForFile(this, appId + ".fileprovider", photoFile);
                URI attFile = new URI(photoURI.toString());
                File file = new File(attFile.getPath());
                long fileSize = file.length();
                // With EXTRA_OUTPUT the camera writes the full image into the given file.
                // onActivityResult therefore reads the photo through photoURI rather than from the
                // returned Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty JPEG in the app's own external Pictures directory, named "JPEG_" plus a
     * yyyyMMdd_HHmmss stamp. createTempFile inserts random digits before ".jpg", so two photos
     * taken in the same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * On API 23 and later this returns true only when write storage, read storage and camera are
     * all granted. Otherwise it requests all three with request code 1 and returns false at once,
     * before the user answers. Earlier versions grant them at install time.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && permissions.length == grantResults.length) {
                    for (int i = 0; i < permissions.length; i++) {

                    }
                }
                break;
        }
    }

    /**
     * Only successful results are handled. REQUEST_CODE means a document was picked; every other
     * request code is handled as a camera capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                Uri filePath = data.getData();
                // The MIME type from the content resolver decides the image or non-image path, and
                // it is stored in fileType as the part type for upload.
                String type = context.getContentResolver().getType(filePath);
                fileType.add(type);

                // The size is read from a filesystem path given by FileUtils.getPath. When no path
                // is returned, the size counts as 0.
                resultPath = FileUtils.getPath(this, filePath);
                long fileSize = resultPath == null ? 0 : new File(resultPath).length();
                String fileAttSize = bytesIntoHumanReadable(fileSize);
                // bytesIntoHumanReadable returns whole megabytes followed by " MB", so the first
                // token is the size. Below 5 MB the quality stays 100, from 5 to 6 it is 80, from
                // 7 to 9 it is 60, and from 10 up it is 50. A 6 MB pick is therefore re-encoded at
                // quality 80.
                String[] mbSize = fileAttSize.split(" ");

                if (mbSize[1].equals("MB")) {
                    int value = Integer.parseInt(mbSize[0]);
                    if (value < 5) {
                        compress_value = 100;
                    } else if (5 <= value && value < 7) {
                        compress_value = 80;
                    } else if (7 <= value && value < 10) {
                        compress_value = 60;
                    } else if (value >= 10) {
                        compress_value = 50;
                    }
                } else {
                    compress_value = 100;
                }

                // Images are decoded and re-encoded as JPEG at compress_value. Their recorded size
                // is taken from the re-encoded bytes, not from the original file.
                if (type.startsWith("image/")) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                        Drawable d = new BitmapDrawable(getResources(), bitmap);
                        Bitmap bit = ((BitmapDrawable) d).getBitmap();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, compress_value, stream);
                        fileBytes = stream.toByteArray();
                        String fileAttSize1 = bytesIntoHumanReadable(fileBytes.length);
                        String[] mbSize1 = fileAttSize1.split(" ");
                        if (mbSize1[1].equals("MB")) {
                            int value1 = Integer.parseInt(mbSize1[0]);
                            fileSizeList.add(value1);
                        }

                        // Recycling frees the bitmap's pixel memory once its bytes have been
                        // produced.
                        if (bit != null && !bit.isRecycled()) {
                            bit.recycle();
                            bit = null;
                        }
                        byteString.add(fileBytes);

                        // Writes a copy of the encoded bytes to the cache file check_100,
                        // replacing what was there.
                        writeResponseBodyToDisk(fileBytes);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-image files are sent unchanged. When no path can be resolved, the
                    // content is copied into the cache directory under the last part of the
                    // document ID, and that copy is read instead.
                    resultPath = FileUtils.getPath(this, filePath);
                    if (resultPath == null) {
                        String docid = DocumentsContract.getDocumentId(filePath);
                        File file1 = new File(getCacheDir(), new File(docid).getName());
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(filePath);
                            writeFile(inputStream, file1);
                            resultPath = file1.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    File file3 = new File(resultPath);
                    checkFileCanRead(file3);
                    try {
                        fileBytes = org.apache.commons.io.FileUtils.readFileToByteArray(file3);
                        String fileAttSize1 = bytesIntoHumanReadable(fileBytes.length);
                        String[] mbSize1 = fileAttSize1.split(" ");
                        if (mbSize1[1].equals("MB")) {
                            int value1 = Integer.parseInt(mbSize1[0]);
                            fileSizeList.add(value1);
                        }
                        byteString.add(fileBytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (filePath.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(filePath, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (filePath.toString().startsWith("file://")) {
                    displayName = new File(filePath.getPath()).getName();
                }
                // The name is added to both the upload list and the on-screen list. Because an
                // item was just added, the count is at least 1 and the label becomes "Attach More
                // +".
                fileName.add(displayName);
                addAttachedName.add(new AttachListData(displayName, R.drawable.ic_doc_attachment));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                if (recyclerView.getAdapter().getItemCount() < 1) {
                    attachFile.setText("Attach");
                } else {
                    attachFile.setText("Attach More +");
                }
            } else {

                // Camera photo: it is first encoded at quality 100 only to measure its size and
                // choose a quality, using the same bands as for picked files. The image is then
                // decoded again and encoded at the chosen quality, whose bytes are kept. For
                // example, a 100-quality result of 8 MB is re-encoded at 60.
                String currentPhotoPath1 = photoURI.toString();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                    Bitmap bit = ((BitmapDrawable) d).getBitmap();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    fileBytes = stream.toByteArray();
                    String fileAttSize = bytesIntoHumanReadable(fileBytes.length);
                    String[] mbSize = fileAttSize.split(" ");
                    if (mbSize[1].equals("MB")) {
                        int value = Integer.parseInt(mbSize[0]);
                        if (value < 5) {
                            compress_value = 100;
                        } else if (5 <= value && value < 7) {
                            compress_value = 80;
                        } else if (7 <= value && value < 10) {
                            compress_value = 60;
                        } else if (value >= 10) {
                            compress_value = 50;
                        }
                    } else {
                        compress_value = 50;
                    }

                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    d = new BitmapDrawable(getResources(), bitmap);
                    bit = ((BitmapDrawable) d).getBitmap();
                    ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    bit.compress(Bitmap.CompressFormat.JPEG, compress_value, stream2);
                    fileBytes = stream2.toByteArray();
                    String fileAttSize1 = bytesIntoHumanReadable(fileBytes.length);
                    String[] mbSize1 = fileAttSize1.split(" ");
                    if (mbSize1[1].equals("MB")) {
                        int value1 = Integer.parseInt(mbSize1[0]);
                        fileSizeList.add(value1);
                    }
                    if (bit != null && !bit.isRecycled()) {
                        bit.recycle();
                        bit = null;
                    }

                    byteString.add(fileBytes);

                    writeResponseBodyToDisk(fileBytes);

                    // The MIME type is looked up from the FileProvider URI and added to fileType
                    // for the upload part.
                    String type = context.getContentResolver().getType(photoURI);
                    fileType.add(type);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (photoURI.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(photoURI, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (photoURI.toString().startsWith("file://")) {
                    displayName = new File(photoURI.getPath()).getName();
                }
                File file = new File(photoURI.getPath());
                try {
                    fileBytes = org.apache.commons.io.FileUtils.readFileToByteArray(file);
                    String fileAttSize1 = bytesIntoHumanReadable(fileBytes.length);
                    String[] mbSize1 = fileAttSize1.split(" ");
                    if (mbSize1[1].equals("MB")) {
                        int value1 = Integer.parseInt(mbSize1[0]);
                        fileSizeList.add(value1);
                    }
                    byteString.add(fileBytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileName.add(displayName);
                addAttachedName.add(new AttachListData(displayName, R.drawable.ic_doc_attachment));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                if (recyclerView.getAdapter().getItemCount() < 1) {
                    attachFile.setText("Attach Files*");
                } else {
                    attachFile.setText("Attach More +");
                }
            }

            // Sizes are summed in order. At each attachment where the running total reaches 25 MB
            // or more, a warning is shown that removes that attachment when confirmed. With sizes
            // 10, 8 and 9 the totals are 10, 18 and 27, so the third attachment is offered for
            // removal.
            sum = 0;
            for (int i = 0; i < fileSizeList.size(); i++) {
                System.out.println(fileSizeList.get(i));
                sum = sum + fileSizeList.get(i);
                // Each dialog captures its own index in a final copy. Confirming it removes that
                // position from the attachment lists.
                final int position = i;
                if (sum >= 25) {
                    SweetAlertDialog sweetdialog3 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning")
                            .setContentText("Your Claim has a size " + sum +" MB, which exceeds 25MB - the maximum allowed by the server")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    addAttachedName.remove(position);
                                    adapter.notifyDataSetChanged();
                                    fileName.remove(fileName.get(position));
                                    byteString.remove(position);
                                    fileType.remove(position);
                                    fileSizeList.remove(position);
                                    if (byteString.size() == 0) {
                                        attachFile.setText("Attach Files*");
                                    }
                                }
                            });
                    sweetdialog3.show();
                    sweetdialog3.setCancelable(false);
                    sweetdialog3.setCanceledOnTouchOutside(false);
                    Button btn = sweetdialog3.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                }
            }
        }
    }


    /**
     * Every branch uses whole-number division and appends " MB", so callers can split on the space
     * and parse the first token. For example, 3,500,000 bytes gives 3 MB, 500,000 bytes gives 488
     * / 1000 = 0 MB, and 2,000,000,000 bytes, at least one gigabyte, gives 1 * 1000 = 1000 MB.
     */
    private String bytesIntoHumanReadable(long bytes) {
        String MB;
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        if ((bytes >= 0) && (bytes < kilobyte)) {
            MB = bytes / megabyte + " MB";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            MB = (bytes / kilobyte) / 1000 + " MB";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            MB = (bytes / megabyte) + " MB";
        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            MB = (bytes / gigabyte) * 1000 + " MB";
        } else if (bytes >= terabyte) {
            MB = (double) (bytes / terabyte) * 1000000 + " MB";
        } else {
            MB = (double) bytes / 1000000 + " MB";
        }

        return MB;
    }


    /**
     * Copies the array into the cache file check_100 in 4096-byte chunks, overwriting it on each
     * call. IO errors are swallowed, and both streams are closed in finally.
     */
    private void writeResponseBodyToDisk(byte[] body) {

        InputStream inputStream = null;
        OutputStream outputStream = null;


        try {
            File destinationFile = new File(getCacheDir(), "check_100");
            byte[] fileReader = new byte[4096];

            long fileSize = body.length;

            inputStream = new ByteArrayInputStream(body);
            outputStream = new FileOutputStream(destinationFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

            }

            outputStream.flush();

        } catch (IOException e) {

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Opens the file and reads one character. It returns false if opening or reading throws, and
     * true otherwise.
     */
    public boolean checkFileCanRead(File file) {
        try {
            FileReader reader = new FileReader(file.getAbsolutePath());
            reader.read();
            reader.close();
        } catch (Exception e) {
            //can not read
            return false;
        }
        return true;
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and returns everything read. The stream is
     * left open for the caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Copies the input stream into the file in 1024-byte chunks and stops when read returns 0 or
     * less. Both streams are closed afterwards, including the one the caller passed in.
     */
    void writeFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that the InputStreams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the loading dialog only while no create-claim response has arrived yet.
     */
    public void loader() {
        if (getResult == null) {
            download1();
        }
    }

    /**
     * Called when an attachment is removed. fileName drops its first entry equal to filename,
     * while byteString, fileType and fileSizeList drop the entry at fileposition. When nothing is
     * left, the label goes back to "Attach Files*", which the submit check looks for.
     */
    public void changeData(String filename, int fileposition) {
        fileName.remove(filename);
        byteString.remove(fileposition);
        fileType.remove(fileposition);
        fileSizeList.remove(fileposition);
        if (byteString.size() == 0) {
            attachFile.setText("Attach Files*");
        }
        for (int i = 0; i < fileSizeList.size(); i++) {
            System.out.println(fileSizeList.get(i));
        }
    }
	
	/**
	 * Full-screen loader with a custom layout on a transparent window. It cannot be cancelled by
	 * the user, so only an API callback dismissing progress closes it.
	 */
	public void download1() {
        progress = new ProgressDialog(ClaimsSubmission.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Binds every view field from activity_claims_submission. This no-argument overload must run
     * after setContentView and before any code that touches the fields.
     */
    public void findViewById() {

        spinner = findViewById(R.id.spinner);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        spinner4 = findViewById(R.id.spinner4);
        spinner6 = findViewById(R.id.spinner6);

        backArrow = findViewById(R.id.backArrow);
        goTo = findViewById(R.id.goTo);

        claimAmount = findViewById(R.id.claimAmount);
        remarks = findViewById(R.id.remarks);

        bank_name = findViewById(R.id.bank_name);
        acc_num = findViewById(R.id.acc_num);
        branch = findViewById(R.id.branch);
        iban = findViewById(R.id.iban);


        attachFile = findViewById(R.id.attachFile);
        fileAttachedName = findViewById(R.id.fileAttachedName);

        textMember = findViewById(R.id.textMember);
        textTreatmentCountry = findViewById(R.id.textTreatmentCountry);
        textClaimCurrency = findViewById(R.id.textClaimCurrency);
        textPaymentCurrency = findViewById(R.id.textPaymentCurrency);
        textPaymentType = findViewById(R.id.textPaymentType);

        memberLayout = findViewById(R.id.memberLayout);
        treatmentCountryLayout = findViewById(R.id.treatmentCountryLayout);
        claimCurrencyLayout = findViewById(R.id.claimCurrencyLayout);
        paymentCurrencyLayout = findViewById(R.id.paymentCurrencyLayout);
        paymentTypeLayout = findViewById(R.id.paymentTypeLayout);
        bankDetailsLayout = findViewById(R.id.bankDetailsLayout);

        recyclerView = findViewById(R.id.attachment_list);

        submit = findViewById(R.id.submit);
    }

    /**
     * Posts company, empTransId and polTransId as JSON, with the company code also sent as a
     * header. On success it fills the country and currency lists from countryList and
     * currencyList, then builds the three spinners on the UI thread. The lists are appended to and
     * never cleared.
     */
    public void invokeCreateClaimApi(String getempTransId, String getempPolTransId) {

        JSONObject object = new JSONObject();
        try {
            object.put("company", getResources().getString(R.string.company_code_header));//COMPANY CODE
            object.put("empTransId", getempTransId);
            object.put("polTransId", getempPolTransId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri serviceUri = new Uri.Builder().encodedPath("/medical-mobile/claims/create").build();

        MASRequest.MASRequestBuilder builder1 = new MASRequest.MASRequestBuilder(serviceUri);
        builder1.header("company", getResources().getString(R.string.company_code_header));

        builder1.responseBody(MASResponseBody.stringBody());

        MAS.invoke(builder1.post(MASRequestBody.jsonBody(object)).build(), new MASCallback<MASResponse<String>>() {
            public void onSuccess(MASResponse<String> response) {
                // The body is stored in getResult, which also stops loader and checkLoad from
                // opening another dialog. The loading dialog is closed before parsing.
                String result = String.valueOf(response.getBody().getContent());
                getResult = result;
                if (getResult != null) {
                    progress.dismiss();
                }

                try {

                    JSONObject jsonObj = new JSONObject(result);

                    // Placeholders go in first so each display list is one position ahead of its
                    // key list. Claim and payment currency start from the same currencyList
                    // entries.
                    countryListArray.add("Treatment Country*");
                    claimCurrencyListArray.add("Claim Currency*");
                    paymentCurrencyListArray.add("Payment Currency*");

                    JSONArray jsonArray = jsonObj.getJSONArray("countryList");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        acDesc = jsonArray.getJSONObject(i).getString("acDesc");
                        acCode = jsonArray.getJSONObject(i).getString("acCode");
                        acMcCode = jsonArray.getJSONObject(i).getString("acMcCode");

                        countryListArray.add(acDesc);
                        countryListKeyArray.add(acCode);
                        countryMcCodeKeyArray.add(acMcCode);
                    }

                    JSONArray jsonArray2 = jsonObj.getJSONArray("currencyList");
                    for (int i2 = 0; i2 < jsonArray2.length(); i2++) {

                        currName = jsonArray2.getJSONObject(i2).getString("currName");
                        currCode = jsonArray2.getJSONObject(i2).getString("currCode");

                        claimCurrencyListArray.add(currName);
                        claimCurrencyListKeyArray.add(currCode);

                        paymentCurrencyListArray.add(currName);
                        paymentCurrencyListKeyArray.add(currCode);
                    }

                    // Adapters and listeners are created on the UI thread because they touch
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayAdapter<String> adapter20 = new ArrayAdapter<String>(ClaimsSubmission.this, android.R.layout.simple_spinner_item, countryListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // Set the disable item text color
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                public boolean isEnabled(int position) {
                                    return position != 0;
                                }
                            };

                            adapter20.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner2.setAdapter(adapter20);
                            // The default country is preselected by name. If it sits at spinner
                            // position 5, countryID becomes countryListKeyArray.get(4). If the
                            // name is missing, getPosition returns -1 and countryID stays null.
                            String compareValue2 = getResources().getString(R.string.provider_default_country);
                            int spinnerPosition2 = ((ArrayAdapter) spinner2.getAdapter()).getPosition(compareValue2);
                            spinner2.setSelection(spinnerPosition2);
                            countryID = spinnerPosition2 > 0 ? countryListKeyArray.get(spinnerPosition2 - 1) : null;

                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //listener for spinner

                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                    if (position != 0) {
                                        selectedItem = adapterView.getItemAtPosition(position).toString();
                                        textTreatmentCountry.setVisibility(View.VISIBLE);
                                        treatmentCountryLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        countryID = countryListKeyArray.get(position - 1);
                                        mcCode = countryMcCodeKeyArray.get(position - 1);
                                        // Looks for claim currency codes that match the country's
                                        // mcCode, and the last match wins. If none match,
                                        // currencyIndex keeps its earlier value, which starts at
                                        // 0. Adding 1 skips the placeholder when looking up the
                                        // currency name.
                                        for (int i = 0; i < claimCurrencyListKeyArray.size(); i++) {
                                            if (mcCode.matches(claimCurrencyListKeyArray.get(i))) {
                                                currencyIndex = i;
                                            }
                                        }
                                        String compareValue3 = claimCurrencyListArray.get(currencyIndex + 1);
                                        // The name is mapped back to a spinner position, and the
                                        // code is read at position - 1. For example, currencyIndex
                                        // 2 selects position 3 and ClaimCurrencyID =
                                        // claimCurrencyListKeyArray.get(2).
                                        int spinnerPosition3 = ((ArrayAdapter) spinner3.getAdapter()).getPosition(compareValue3);
                                        spinner3.setSelection(spinnerPosition3);
                                        ClaimCurrencyID = claimCurrencyListKeyArray.get(spinnerPosition3 - 1);

                                    }
                                }

                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    return;
                                }
                            });

                            ArrayAdapter<String> adapter30 = new ArrayAdapter<String>(ClaimsSubmission.this, android.R.layout.simple_spinner_item, claimCurrencyListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // Set the disable item text color
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                public boolean isEnabled(int position) {
                                    return position != 0;
                                }
                            };

                            adapter30.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner3.setAdapter(adapter30);
                            spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //listener for spinner

                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                    if (position != 0) {
                                        selectedItem = adapterView.getItemAtPosition(position).toString();
                                        textClaimCurrency.setVisibility(View.VISIBLE);
                                        claimCurrencyLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        // A manual claim-currency pick overrides the one
                                        // preselected from the country.
                                        ClaimCurrencyID = claimCurrencyListKeyArray.get(position - 1);

                                    }
                                }

                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    return;
                                }
                            });

                            ArrayAdapter<String> adapter40 = new ArrayAdapter<String>(ClaimsSubmission.this, android.R.layout.simple_spinner_item, paymentCurrencyListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // Set the disable item text color
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                public boolean isEnabled(int position) {
                                    return position != 0;
                                }
                            };

                            adapter40.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner4.setAdapter(adapter40);
                            // The payment currency defaults by name in the same way as the
                            // country. If the name is not found, paymentCurrencyID stays null
                            // until the user picks one.
                            String compareValue4 = getResources().getString(R.string.default_currency);
                            int spinnerPosition4 = ((ArrayAdapter) spinner4.getAdapter()).getPosition(compareValue4);
                            spinner4.setSelection(spinnerPosition4);
                            paymentCurrencyID = spinnerPosition4 > 0 ? paymentCurrencyListKeyArray.get(spinnerPosition4 - 1) : null;

                            spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //listener for spinner

                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                    if (position != 0) {
                                        selectedItem = adapterView.getItemAtPosition(position).toString();
                                        textPaymentCurrency.setVisibility(View.VISIBLE);
                                        paymentCurrencyLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        paymentCurrencyID = paymentCurrencyListKeyArray.get(position - 1);

                                    }
                                }

                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    return;
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // "Unauthorized" logs the user out, clears stored data and returns to MainActivity.
            // Any other error closes the loader and shows the error message.
            public void onError(Throwable throwable) {
                if ("Unauthorized".equals(throwable.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                            GlobalMethods clearData = new GlobalMethods();
                            clearData.clearData(MAS.getContext());
                            Intent intent = new Intent(ClaimsSubmission.this, MainActivity.class);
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
                            progress.dismiss();
                            SweetAlertDialog sweetdialog4 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(throwable.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            sweetdialog4.show();
                            sweetdialog4.setCancelable(false);
                            sweetdialog4.setCanceledOnTouchOutside(false);
                            Button btn = sweetdialog4.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a simple "Request is being submitted..." dialog, but only while getResult is still
     * null.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }
    public void download() {
        progress = new ProgressDialog(ClaimsSubmission.this);
        progress.setMessage("Request is being submitted...");
        progress.setCancelable(false);
        progress.show();

    }

    /**
     * Shows the upload progress dialog and starts a thread that posts progressBarStatus to the bar
     * every 50 ms. The thread exits when the value reaches 100, either from upload progress or
     * from the upload error handler setting it to 100.
     */
    public void showDialogBox() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_progress_box, viewGroup, false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        prog_bar = dialogView.findViewById(R.id.progress_circular);

        progressBarStatus = 0;
        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressBarStatus < 100) {
                    progressBarbHandler.post(new Runnable() {
                        public void run() {
                            prog_bar.setProgress(progressBarStatus);
                        }
                    });
                    try {
                        // Sleep briefly so the progress is refreshed periodically
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        lp.copyFrom(window.getAttributes());

        // The window size is set in raw pixels, so the dialog covers a different share of the
        // screen on different densities.
        lp.width = 550;
        lp.height = 350;
        window.setAttributes(lp);
    }
    /**
     * Builds the claim JSON, adds one file part per attachment and uploads them together. Bank
     * fields are included only for paymentMode "B". chServiceType is always "O".
     */
    public void invokeSubmitApi() throws MASException, URISyntaxException {

        JSONObject object = new JSONObject();

        if (paymentMode.equals("C")) {
            try {
                object.put("company", getResources().getString(R.string.company_code_header));//COMPANY CODE
                object.put("chPaymentType", paymentMode);
                object.put("chPolTransId", getempPolTransId);
                object.put("chMemTransId", getempTransId);
                object.put("chServiceType", "O");
                object.put("chRemarks", remarks.getText().toString());
                object.put("chPaymentCurrency", paymentCurrencyID);
                object.put("chInvoiceAmt", claimAmount.getText().toString());
                object.put("chClmCurr", ClaimCurrencyID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (paymentMode.equals("B")) {
            try {
                object.put("company", getResources().getString(R.string.company_code_header));//COMPANY CODE
                object.put("chPaymentType", paymentMode);
                object.put("chPolTransId", getempPolTransId);
                object.put("chMemTransId", getempTransId);
                object.put("chServiceType", "O");
                object.put("chRemarks", remarks.getText().toString());
                object.put("chPaymentCurrency", paymentCurrencyID);
                object.put("chInvoiceAmt", claimAmount.getText().toString());
                object.put("chClmCurr", ClaimCurrencyID);
                object.put("chBankName", bankName);
                object.put("chBankBranch", bankBranch);
                object.put("chBankAcNo", bankAccNo);
                object.put("chBankSwiftCode", bankSwiftCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MultiPart multipart = new MultiPart();

        // The whole claim JSON goes as the text of one form field named data.
        multipart.addFormField("data", String.valueOf(object));

        // Every file goes under the same part name, attachments. Its name and MIME type are taken
        // from the same index as its bytes.
        for (int i = 0; i < byteString.size(); i++) {
            fileBytes = byteString.get(i);

            String filename = fileName.get(i);
            String filetype = fileType.get(i);
            multipart.addFilePart(new MASFileObject(filename, filetype, "attachments", fileBytes));
        }

        Uri serviceUri = new Uri.Builder().encodedPath("/medical-mobile/claims/register").build();
        MASRequest.MASRequestBuilder builder1 = new MASRequest.MASRequestBuilder(serviceUri);
        builder1.header("company", getResources().getString(R.string.company_code_header));

        MASProgressListener listener = new MASProgressListener() {
            @Override
            public void onProgress(String progressValue) {
                // The SDK reports progress as text, which is parsed into the shared field that the
                // polling thread shows.
                progressBarStatus = Integer.parseInt(progressValue);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(MAGError error) {
                alertDialog.dismiss();
            }

        };

        MAS.postMultiPartForm(builder1.build(), multipart, listener, new MASCallback<MASResponse>() {

            public void onSuccess(MASResponse response) {
                String strResult = String.valueOf(response.getBody().getContent());
                alertDialog.dismiss();
                getResult = strResult;
                try {
                    JSONObject jsonObject = new JSONObject(strResult);

                    String message = jsonObject.getString("message");

                    // A messageType of "S" means success: the dialog returns to the Claims screen
                    // with a marker extra and finishes this one. Any other messageType, or none,
                    // shows the server's message as an error and keeps the form.
                    if (jsonObject.has("messageType")) {
                        if (jsonObject.getString("messageType").equals("S")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog sweetdialog4 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Success!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        Intent intent = new Intent(ClaimsSubmission.this, Claims.class);
                                                        intent.putExtra("ClaimsSubmission", "ClaimsSubmission");
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        sweetdialog4.show();
                                        sweetdialog4.setCancelable(false);
                                        sweetdialog4.setCanceledOnTouchOutside(false);
                                        Button btn = sweetdialog4.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog sweetdialog4 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                    }
                                                });
                                        sweetdialog4.show();
                                        sweetdialog4.setCancelable(false);
                                        sweetdialog4.setCanceledOnTouchOutside(false);
                                        Button btn = sweetdialog4.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SweetAlertDialog sweetdialog4 = new SweetAlertDialog(ClaimsSubmission.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(jsonObject.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    sweetdialog4.show();
                                    sweetdialog4.setCancelable(false);
                                    sweetdialog4.setCanceledOnTouchOutside(false);
                                    Button btn = sweetdialog4.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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

            // Setting the status to 100 ends the polling thread. Only "Unauthorized" gets further
            // handling, the same logout and return to MainActivity as in invokeCreateClaimApi.
            // Other errors just close the progress dialog.
            public void onError(Throwable throwable) {
                alertDialog.dismiss();
                progressBarStatus = 100;
                if ("Unauthorized".equals(throwable.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                            GlobalMethods clearData = new GlobalMethods();
                            clearData.clearData(MAS.getContext());
                            Intent intent = new Intent(ClaimsSubmission.this, MainActivity.class);
                            startActivity(intent);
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
}
