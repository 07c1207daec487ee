/*
 * Loads the member's claims from the claims tracking endpoint, shows them newest first in a
 * searchable list, and lets the user file an appeal with remarks and file attachments. onCreate
 * reads policy identifiers from shared preferences, shows a spinner and posts the tracking
 * request; on success claimData turns the JSON array into ClaimTrackingListData rows for
 * ClaimTrackingCustomAdapter. dialogShow opens the appeal form for one claim's identifiers.
 * Attachments come in through fileAttach and onActivityResult and are stored in four parallel
 * lists (fileName, fileType, byteString, fileSizeList) that share one index per file; changeData
 * and the size warning trim them by index, and invokeAppealAPI sends them as multipart file parts.
 * An "Unauthorized" error on either request logs the user out and returns to MainActivity.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimTracking;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.AttachListData;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.AttachmentCustomAdapter;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.FileUtils;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields because the appeal dialog, the picker results, the upload thread and
 * the network callbacks all read and write it at different times.
 */
public class ClaimTracking extends AppCompatActivity {
    /**
     * Read from "policy_status". "Active" selects the "active_object" preference and any other
     * value selects "in_active_object".
     */
    String status;
    /**
     * Rebuilt from scratch on each successful tracking response and handed to a new adapter.
     */
    private List<ClaimTrackingListData> claimList;
    RecyclerView recyclerView;
    Context context;
    EditText search;
    ImageView backArrow;
    /**
     * getResult holds the latest response body. It stays null until the tracking request succeeds,
     * which is what checkLoad tests, and an appeal success overwrites it.
     */
    String civilId, getResult, getempTransId, getempPolTransId, polLobCode;
    Button submit;
    /**
     * The label text also records attachment state: "Attach Files*" means nothing is attached, and
     * the appeal submit handler checks for it.
     */
    TextView attachFile;
    RecyclerView recyclerView1;
    LinearLayout heading;
    TextView noData;
    /**
     * alertDialog is the appeal form and is closed when the appeal request succeeds.
     * uploadProgressDialog holds the circular upload bar.
     */
    AlertDialog alertDialog, uploadProgressDialog;
    EditText alertRemark;
    ImageView goTo;
    /**
     * Backs adapter1 with one row per attachment, so it must grow and shrink together with the
     * four parallel lists below.
     */
    List<AttachListData> addAttachedName = new ArrayList<>();
    AttachmentCustomAdapter adapter1 = new AttachmentCustomAdapter(addAttachedName, this);
    String resultPath, finalResult, appId;
    private byte[] fileBytes;
    String byteStr, displayName;
    JSONObject obj;
    String setType, Blang;
    /**
     * fileType, fileName, byteString and fileSizeList are parallel: entry i of each describes the
     * same attachment, and invokeAppealAPI pairs them by index.
     */
    List<String> fileType = new ArrayList<>();
    List<String> fileName = new ArrayList<>();
    List<byte[]> byteString = new ArrayList<>();
    Bitmap bitmap = null;
    /**
     * Volatile because the upload progress listener writes it and a separate polling thread in
     * showDialogBox reads it.
     */
    private volatile int progressBarStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * update the progress bar on the UI thread.
     */
    private Handler progressBarbHandler = new Handler();
    ProgressDialog progressDialog, progress;
    Handler handle;
    int position;
    /**
     * Whole-megabyte size of each attachment as produced by bytesIntoHumanReadable, summed in
     * onActivityResult against the 25 MB limit.
     */
    List<Integer> fileSizeList = new ArrayList<>();
    /**
     * Running total of fileSizeList. It is reset to 0 and recomputed after every picker or camera
     * result.
     */
    int sum = 0;
    /**
     * JPEG quality from 0 to 100, chosen from the file size before images are re-encoded.
     */
    int compress_value;
    /**
     * Stays null until claimData builds the list, which is why the search watcher checks for null.
     */
    ClaimTrackingCustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_tracking);
        context=this;

        // The "store_details" preferences are read through the MAS context. "policy_status" must
        // be present, since status.equals below would throw on null.
        SharedPreferences appDetails = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = appDetails.getString("policy_status", null);
        heading = findViewById(R.id.heading);

        // Used only as the prefix of the FileProvider authority, appId + ".fileprovider", in
        // dispatchTakePictureIntent.
        appId = "com.gartalin.devicebee.oqic";
        setResult(RESULT_OK);

        // getResult is still null here, so this always shows the blocking spinner before the
        // tracking request starts. The request's callbacks dismiss it.
        checkLoad();

        // Both branches run the same parsing and differ only in the preference key. The stored
        // JSON must contain empTransId, empPolTransId and policy.polLobCode; a missing key raises
        // JSONException, which is printed, and no request is sent.
        if (status.equals("Active")) {
            String active_object = appDetails.getString("active_object", null);
            try {
                obj = new JSONObject(active_object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");
                invokeClaimTrackApi(getempTransId, getempPolTransId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            String in_active_object=appDetails.getString("in_active_object",null);
            try {
                obj=new JSONObject(in_active_object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");
                invokeClaimTrackApi(getempTransId,getempPolTransId);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        noData = findViewById(R.id.noData);
        backArrow = findViewById(R.id.backArrow);
        search = findViewById(R.id.search);

        // The language is stored separately under "language". For "ar" the back arrow is mirrored
        // so that it points the right way in a right-to-left layout.
        SharedPreferences spl = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = spl.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        // Opens Claims without finishing this activity. onBackPressed follows the same route but
        // also finishes.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClaimTracking.this, Claims.class);
                startActivity(intent);
            }
        });

        goTo = findViewById(R.id.goTo);
        goTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ClaimTracking.this, GoTo.class);
                intent.putExtra("from","claim_tracking");
                startActivity(intent);
            }
        });

        recyclerView = findViewById(R.id.claim_track_recyclerView);

        // Filtering runs after every edit. Until claimData has created the adapter, typing has no
        // effect.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }
    /**
     * Shows a non-cancelable transparent spinner with the loading layout. A background thread
     * waits 3000 ms and then dismisses it if it is still showing.
     */
    public void loader(){
        final ProgressDialog pd=new ProgressDialog(this);
        pd.show();
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setContentView(R.layout.loading_screen);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread thread=new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    if(pd.isShowing()){
                        pd.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
    /**
     * getResult is null until a tracking response arrives, so the spinner is shown only while no
     * result has been received.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }
    /**
     * The default back handling finishes this activity, and Claims is then started in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ClaimTracking.this, Claims.class));
    }
    /**
     * Stored in the progress field so that the tracking callbacks and the appeal error branches
     * can dismiss this same spinner later. Neither a back press nor an outside touch can cancel
     * it.
     */
    public void download() {
        progress=new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * POSTs {company, empTransId, polTransId} as JSON to /medical-mobile/claims/tracking with a
     * "company" header, and reads the reply as a string.
     */
    public void invokeClaimTrackApi(String empTransId, String polTransId) {
        JSONObject claimTracking = new JSONObject();
        try {
            claimTracking.put("company", getResources().getString(R.string.company_code_header));
            claimTracking.put("empTransId", empTransId);
            claimTracking.put("polTransId", polTransId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/claims/tracking");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        requestBuilder.responseBody(MASResponseBody.stringBody());
        MASRequest request = requestBuilder.post(MASRequestBody.jsonBody(claimTracking)).build();
        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                // String.valueOf turns a null body into the text "null". That result is non-null,
                // so the spinner is still dismissed, and claimData then fails to parse it as an
                // array and only logs the JSONException.
                String result = String.valueOf(response.getBody().getContent());
                getResult = result;
                if (getResult != null) {
                    progress.dismiss();
                }
                claimData(result);
            }

            @Override
            public void onError(Throwable e) {
               // Only an error whose localized message is exactly "Unauthorized" leads to logout.
               // Every other error is shown to the user.
               if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    // When logout succeeds, stored data is cleared through GlobalMethods,
                    // MainActivity is opened and this screen finishes. If logout fails, nothing
                    // else happens.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent intent = new Intent(ClaimTracking.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    // Runs on the UI thread so that it can dismiss the spinner and show the error
                    // message in a warning dialog that cannot be cancelled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.WARNING_TYPE)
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
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setCanceledOnTouchOutside(false);
                            sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });

    }

    /**
     * Parses the tracking reply, which must be a JSON array of claim objects, orders it by
     * cbIntmDt with the latest first, and either shows the empty state or binds the rows. Any
     * JSONException, including a missing field on any single row, abandons the whole list.
     */
    private void claimData(String result) {
        try {
            JSONArray requestArray = new JSONArray(result);
            JSONArray jsonArr = new JSONArray();
            List<JSONObject> jsonList = new ArrayList<JSONObject>();
            for (int i = 0; i < requestArray.length(); i++) {
                jsonList.add(requestArray.getJSONObject(i));
            }
            // Compares cbIntmDt as plain strings, so the order is lexicographic. An object without
            // the field compares as the empty string and sorts before all the others.
            Collections.sort(jsonList, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    String valA = new String();
                    String valB = new String();

                    try {
                        valA = a.get("cbIntmDt").toString();
                        valB = b.get("cbIntmDt").toString();
                    } catch (JSONException e) {
                    }

                    return valA.compareTo(valB);
                }
            });

            // With no claims, the no-data text is shown and both the list and its heading are
            // hidden.
            if (requestArray.length() == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        noData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        heading.setVisibility(View.GONE);
                    }
                });

            } else {
                // Copies the ascending sorted list into an array. The reversal below then puts the
                // greatest cbIntmDt string first.
                for (int i = 0; i < requestArray.length(); i++) {
                    jsonArr.put(jsonList.get(i));
                }
                // newest intimation date first
                JSONArray jsonArray = new JSONArray();
                for (int i = jsonArr.length() - 1; i >= 0; i--) {
                    jsonArray.put(jsonArr.get(i));
                }

                claimList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject respClaimArray = jsonArray.getJSONObject(i);
                    ClaimTrackingListData claimTrackingListData = new ClaimTrackingListData();

                    // Every row must carry each of these keys, because getString throws
                    // JSONException on a missing key.
                    String cbMemName = respClaimArray.getString("cbMemName");
                    String mbRefNo = respClaimArray.getString("mbRefNo");
                    String cbGrossAmtFc = respClaimArray.getString("cbIntGrossAmtFc");
                    String cbIntmDt = respClaimArray.getString("cbIntmDt");
                    String cbStatusDesc = respClaimArray.getString("cbStatusDesc");
                    String cbTransId = respClaimArray.getString("cbTransId");
                    String cbBatchId = respClaimArray.getString("cbBatchId");
                    String cbIntmUid = respClaimArray.getString("cbIntmUid");
                    String cbAppealYn = respClaimArray.getString("cbAppealYn");
                    // cbAppealYn must be integer text. Its parsed value becomes the row's appeal
                    // status.
                    int appealStatus = Integer.parseInt(cbAppealYn);
                    Log.v("appealStatus",cbAppealYn);

                    // The ENGLISH locale fixes the separators whatever the device locale is. For
                    // example, cbIntGrossAmtFc "1234.5" formats as "1,234.50" and "0" as "0.00".
                    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
                    formatter.applyPattern("#,###,###,##0.00");
                    String value = formatter.format(Double.parseDouble(cbGrossAmtFc));

                    String cbCurrency = respClaimArray.getString("cbCurrency");
                    // A JSON null read through getString comes back as the text "null". In that
                    // case only the amount is shown; otherwise the currency code is put in front,
                    // as in "<currency> 1,234.50".
                    if(cbCurrency.equals("null") || cbCurrency.equals(null)){
                        claimTrackingListData.setClaimValue(value);
                    }else {
                        claimTrackingListData.setClaimValue(cbCurrency + " " + value);
                    }
                    claimTrackingListData.setMemName(cbMemName);
                    claimTrackingListData.setClaimID(mbRefNo);
                    claimTrackingListData.setApproveStatus(cbStatusDesc);
                    claimTrackingListData.setIntimationDate(cbIntmDt);
                    // empTransId and polLobCode come from the policy, not from the row, so every
                    // claim in the list carries the same values.
                    claimTrackingListData.setEmpTransId(getempTransId);
                    claimTrackingListData.setPolLobCode(polLobCode);
                    claimTrackingListData.setCbTransId(cbTransId);
                    claimTrackingListData.setAppealStatus(appealStatus);
                    claimTrackingListData.setCbBatchId(cbBatchId);
                    claimTrackingListData.setCbIntmUid(cbIntmUid);
                    claimList.add(claimTrackingListData);
                }

                // The view changes run on the UI thread because claimData is called from the
                // network callback.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (claimList != null) {
                            adapter = new ClaimTrackingCustomAdapter(claimList, ClaimTracking.this);
                            recyclerView.setAdapter(adapter);

                            // This decoration only calls the base onDraw, so it adds nothing to
                            // the drawing.
                            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                @Override
                                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            };
                            recyclerView.addItemDecoration(itemDecoration);

                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ClaimTracking.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(mLayoutManager);

                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * transId, batchID and intmUid identify the claim being appealed and are passed unchanged to
     * invokeAppealAPI when the form is submitted.
     */
    public void dialogShow(String transId,String batchID, String intmUid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.appeal_dialog, viewGroup, false);

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        alertRemark = view.findViewById(R.id.alertRemark);
        LinearLayout remarksLayout = view.findViewById(R.id.remarksLayout);

        // Puts focus on the remarks field before the dialog is shown.
        alertRemark.requestFocus();

        alertDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());

        // The width is the physical screen width divided by 1.2. A 1080 px screen, for example,
        // gives a 900 px wide dialog, while the height wraps its content.
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (displayWidth / 1.2);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        alertDialog.findViewById(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Submission is checked in order: remarks must not be empty, then at least one attachment
        // must exist. Only when both pass is the upload started.
        alertDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                if (alertRemark.getText().toString().isEmpty()) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.WARNING_TYPE);
                    alertDialog.setTitleText("Warning!")
                            .setContentText("Please Enter Remarks")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);

                    // The remarks box is outlined in red to show which field caused the warning.
                    remarksLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                } else if (attachFile.getText().toString().equals("Attach Files*")) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.WARNING_TYPE);
                    alertDialog.setTitleText("Warning!")
                            .setContentText("Please Add atleast one attachment.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            });
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                }
                else {
                    // The progress dialog is created before the request, so the progress listener
                    // and the polling thread have a bar to update.
                    showDialogBox();
                    invokeAppealAPI(batchID, transId, intmUid, alertRemark.getText().toString());
                }
                } catch (MASException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // These fields are bound again each time dialogShow runs, so onActivityResult and
        // changeData always work on the form that is open now.
        recyclerView1 = alertDialog.findViewById(R.id.attachment_list);
        attachFile = alertDialog.findViewById(R.id.attachFile);

        // Asks for the missing permissions, which may bring up a system prompt, and then opens the
        // source picker whatever the permission result is.
        alertDialog.findViewById(R.id.attachFile).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ((ClaimTracking) context).isStoragePermissionGranted();
                ((ClaimTracking) context).fileAttach();
            }
        });
    }

    /**
     * Shows a chooser dialog with camera, gallery and close actions. Each action dismisses the
     * chooser first. Camera needs CAMERA and gallery needs READ_EXTERNAL_STORAGE; without them a
     * toast is shown and the permissions are requested again.
     */
    public void fileAttach() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.showdialog, viewGroup, false);

        builder.setView(view);
        final android.app.AlertDialog alertDialogUpload = builder.create();
        alertDialogUpload.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        alertDialogUpload.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = alertDialogUpload.getWindow();
        layoutParams.copyFrom(window.getAttributes());

        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (displayWidth / 1.2);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        alertDialogUpload.findViewById(R.id.ic_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialogUpload.dismiss();

                if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                } else {
                    Toast.makeText(view.getContext(), "Camera permission not granted", Toast.LENGTH_SHORT).show();
                    isStoragePermissionGranted();
                }
            }
        });
        alertDialogUpload.findViewById(R.id.ic_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                alertDialogUpload.dismiss();

                if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(view.getContext(), "Storage permission not granted", Toast.LENGTH_SHORT).show();
                    isStoragePermissionGranted();
                }

            }
        });
        alertDialogUpload.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialogUpload.dismiss();
            }
        });
    }

    /**
     * fileName is trimmed by value, which removes the first equal name, while the other three
     * lists are trimmed at fileposition. The label goes back to "Attach Files*" when no bytes are
     * left. addAttachedName is not changed here.
     */
    public void changeData(String filename, int fileposition) {
        Log.v("inside fn nodata", "nodata" + filename + "'" + fileposition);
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
     * On API 23 and above, returns true only when write storage, read storage and camera are all
     * granted. Otherwise it requests all three with request code 1 and returns false at once,
     * because the user's answer arrives later. Below API 23, permissions are granted at install
     * time.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Runs only when some app can handle the capture intent. The photo is written to a file the
     * app creates and shares through its FileProvider, and photoURI is kept so that
     * onActivityResult can read the result.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If the file cannot be created, photoFile stays null and no camera is launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoURI = FileProvider.getUriForFile(this, appId + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * createTempFile adds a unique suffix between the prefix and ".jpg", giving a name like
     * JPEG_yyyyMMdd_HHmmss_<suffix>.jpg in the app-specific pictures directory. The absolute path
     * is stored in currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && permissions.length == grantResults.length) {
                for (int i = 0; i < permissions.length; i++) {
                    int result = grantResults[i];
                }
            }
        }
    }

    /**
     * TAKE_PHOTO and REQUEST_TAKE_PHOTO are both 1. REQUEST_CODE (2) is the value that marks a
     * picker result in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int REQUEST_CODE = 2;
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * photoURI is set in dispatchTakePictureIntent and read after the camera returns, so it must
     * still hold the value from that launch.
     */
    String currentPhotoPath;
    Uri photoURI;

    /**
     * Only RESULT_OK results are handled. Request code 2 means a picked file, and any other code
     * is treated as a camera capture. Both paths append one entry to the parallel lists, refresh
     * the attachment list and then check the 25 MB total.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                Uri uri = data.getData();
                // The MIME type is appended first, so its index lines up with the bytes and name
                // added later in this branch.
                String mimeType = context.getContentResolver().getType(uri);
                fileType.add(mimeType);
                resultPath = FileUtils.getPath(this, uri);
                // A file with no resolvable path counts as 0 bytes, which gives "0 MB" and
                // therefore full quality.
                String getSize=bytesIntoHumanReadable(resultPath == null ? 0 : new File(resultPath).length());
                String[] splitSize = getSize.split(" ");
                // Whole-MB tiers: under 5 gives quality 100, 5 to 6 gives 80, 7 to 9 gives 60, and
                // 10 or more gives 50. A 7 MB image, for example, is re-encoded at quality 60.
                if (splitSize[1].equals("MB")) {
                    int size = Integer.parseInt(splitSize[0]);

                    if (size < 5) {
                        compress_value = 100;
                    } else if (5 <= size && size < 7) {
                        compress_value = 80;
                    } else if (7 <= size && size < 10) {
                        compress_value = 60;
                    } else if (size >= 10) {
                        compress_value = 50;
                    }

                } else {
                    compress_value = 100;
                }
                // Images are decoded and re-encoded as JPEG at the chosen quality. Any other MIME
                // type is read as raw bytes.
                if (mimeType.startsWith("image/")) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        Bitmap compressBitmap = new BitmapDrawable(getResources(), bitmap).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        compressBitmap.compress(Bitmap.CompressFormat.JPEG, compress_value, stream);
                        fileBytes = stream.toByteArray();

                        // The size of the encoded result, in whole MB, is what counts toward the
                        // total, not the size of the original file.
                        String size = bytesIntoHumanReadable(fileBytes.length);
                        String[] splitSi = size.split(" ");
                        if (splitSi[1].equals("MB")) {
                            int si = Integer.parseInt(splitSi[0]);
                            fileSizeList.add(si);
                        }

                        {
                            // The bitmap is recycled once its bytes are taken, so the native pixel
                            // memory is freed without waiting for garbage collection.
                            if (compressBitmap != null && !compressBitmap.isRecycled()) {
                                compressBitmap.recycle();

                            }
                        }

                        byteString.add(fileBytes);
                        // The encoded bytes are also written to the single cache file "check",
                        // which each call overwrites.
                        writeResponseBodyToDisk(fileBytes);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    resultPath = FileUtils.getPath(this, uri);
                    // When FileUtils gives no filesystem path, the document is copied through a
                    // content stream into the cache directory, named after the last path segment
                    // of its document ID, and that copy is read instead.
                    if (resultPath == null) {

                        // no direct path; copy the document into the cache dir
                        final String id = DocumentsContract.getDocumentId(uri);
                        final File file = new File(getCacheDir(), new File(id).getName());
                        try {
                            writeFile(this.getContentResolver().openInputStream(uri), file);
                            resultPath = file.getAbsolutePath();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                    File f = new File(resultPath);
                    checkFileCanRead(f);
                    try {
                        // Reads the whole file into memory. Its whole-MB size and its bytes are
                        // appended to the parallel lists.
                        fileBytes = org.apache.commons.io.FileUtils.readFileToByteArray(f);
                        String size = bytesIntoHumanReadable(fileBytes.length);
                        String[] splitSi = size.split(" ");
                        if (splitSi[1].equals("MB")) {
                            int si = Integer.parseInt(splitSi[0]);
                            fileSizeList.add(si);
                        }
                        byteString.add(fileBytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (uri.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = ClaimTracking.this.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri.toString().startsWith("file://")) {
                    File myFile = new File(uri.getPath());
                    displayName = myFile.getName();
                }
                // Adds the name to the name list and a row to the adapter's list, then sets the
                // layout manager and adapter on the attachment list again.
                fileName.add(displayName);
                addAttachedName.add(new AttachListData(displayName, R.drawable.ic_doc_attachment));
                recyclerView1.setLayoutManager(new LinearLayoutManager(context));
                recyclerView1.setAdapter(adapter1);

                // At least one row exists after the add, so the label reads "Attach More +".
                if (recyclerView1.getAdapter().getItemCount() < 1) {
                    attachFile.setText("Attach");
                } else {
                    attachFile.setText("Attach More +");
                }

            } else {
                // The camera photo is first encoded at quality 100 only to measure it. That size
                // chooses the quality for the second encoding. For example, a 6 MB first pass is
                // re-encoded at quality 80.
                String filepath = photoURI.toString();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    Bitmap compress_bitmap = new BitmapDrawable(getResources(), bitmap).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    compress_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    fileBytes = stream.toByteArray();
                    String getSize = bytesIntoHumanReadable(fileBytes.length);
                    String[] splitSiz = getSize.split(" ");
                    if (splitSiz[1].equals("MB")) {
                        int siz = Integer.parseInt(splitSiz[0]);

                        if (siz < 5) {
                            compress_value = 100;
                        } else if (5 <= siz && siz < 7) {
                            compress_value = 80;
                        } else if (7 <= siz && siz < 10) {
                            compress_value = 60;
                        } else if (siz >= 10) {
                            compress_value = 50;
                        }

                    } else {
                        compress_value = 50;
                    }

                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    Bitmap compress_image = new BitmapDrawable(getResources(), bitmap).getBitmap();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    compress_image.compress(Bitmap.CompressFormat.JPEG, compress_value, outputStream);
                    fileBytes = outputStream.toByteArray();

                    String size = bytesIntoHumanReadable(fileBytes.length);
                    String[] splitSize = size.split(" ");
                    if (splitSize[1].equals("MB")) {
                        int fsize = Integer.parseInt(splitSize[0]);
                        fileSizeList.add(fsize);
                    }

                    {
                        if (compress_image != null && !compress_image.isRecycled()) {
                            compress_image.recycle();
                            compress_image = null;
                        }
                    }

                    byteString.add(fileBytes);
                    writeResponseBodyToDisk(fileBytes);

                    // The MIME type is looked up through the FileProvider URI after the bytes are
                    // added.
                    String mime = context.getContentResolver().getType(photoURI);
                    fileType.add(mime);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoURI.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = ClaimTracking.this.getContentResolver().query(photoURI, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (photoURI.toString().startsWith("file://")) {
                    File myFile = new File(photoURI.getPath());
                    displayName = myFile.getName();
                }

                // Builds a File from the URI's path component. If it can be read, its bytes and
                // whole-MB size are appended as well; an IOException is only printed.
                File f = new File(photoURI.getPath());
                try {
                    fileBytes = org.apache.commons.io.FileUtils.readFileToByteArray(f);
                    String size = bytesIntoHumanReadable(fileBytes.length);
                    String[] splitSize = size.split(" ");
                    if (splitSize[1].equals("MB")) {
                        int fsize = Integer.parseInt(splitSize[0]);
                        fileSizeList.add(fsize);
                    }

                    byteString.add(fileBytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fileName.add(displayName);
                addAttachedName.add(new AttachListData(displayName, R.drawable.ic_doc_attachment));
                recyclerView1.setLayoutManager(new LinearLayoutManager(context));
                recyclerView1.setAdapter(adapter1);
                if (recyclerView1.getAdapter().getItemCount() < 1) {
                    attachFile.setText("Attach Files*");
                } else {
                    attachFile.setText("Attach More +");
                }

            }

            // The total is recomputed from scratch after every result. Sizes [10, 9, 7] give
            // running sums 10, 19 and 26, so index 2 triggers a warning that reports 26 MB. Every
            // later index also warns, because the sum keeps growing: [20, 6, 3] shows two dialogs.
            sum = 0;
            for (int i = 0; i < fileSizeList.size(); i++) {
                System.out.println(fileSizeList.get(i));

                sum = sum + fileSizeList.get(i);
                // The loop index is copied into a final local so that the confirm listener removes
                // the entry at which the total reached 25.
                final int position = i;
                if (sum >= 25) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warning")
                            .setContentText("Your Claim has a size " + sum + " MB, which exceeds 25MB - the maximum allowed by the server")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Confirming removes that entry from the adapter rows and from
                                    // all four parallel lists, which keeps the shared index
                                    // aligned. The label is reset once no bytes remain.
                                    addAttachedName.remove(position);
                                    adapter1.notifyDataSetChanged();
                                    fileName.remove(fileName.get(position));
                                    byteString.remove(position);
                                    fileType.remove(position);
                                    fileSizeList.remove(position);
                                    if (byteString.size() == 0) {
                                        attachFile.setText("Attach Files*");
                                    }
                                }
                            });
                    sweetAlertDialog.show();
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                }
            }

        }
    }

    /**
     * Always returns a whole number, or in one branch a double, followed by " MB", so callers can
     * split on the space and find "MB" as the second token. Division is integer division, and the
     * KB and GB branches divide or multiply by 1000.
     */
    private String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        if (bytes >= 0 && bytes < kilobyte) {
            // Any size below 1024 bytes reports as "0 MB".
            return (bytes / megabyte) + " MB";

        } else if (bytes >= kilobyte && bytes < megabyte) {
            // For example, 500,000 bytes is 488 KB, and 488 / 1000 gives "0 MB". 1,040,000 bytes
            // is 1015 KB, which gives "1 MB".
            return ((bytes / kilobyte) / 1000) + " MB";

        } else if (bytes >= megabyte && bytes < gigabyte) {
            // For example, 3,500,000 bytes divided by 1,048,576 gives "3 MB" after truncation.
            return (bytes / megabyte) + " MB";

        } else if (bytes >= gigabyte && bytes < terabyte) {
            // For example, exactly 2 GB reports as "2000 MB".
            return ((bytes / gigabyte) * 1000) + " MB";

        } else if (bytes >= terabyte) {
            Double convertTb = (double) (bytes / terabyte);
            return convertTb * 1000000d + " MB";

        } else {
            // Reached only with negative input, since the branches above cover every value from 0
            // upward.
            Double convertBytes = bytes / 1000000d;
            return convertBytes + " MB";
        }
    }

    /**
     * Copies the byte array in 4096-byte chunks into the cache file "check", replacing its earlier
     * contents. Any IOException, including one raised while closing, is discarded.
     */
    private void writeResponseBodyToDisk(byte[] response) {
        try {
            File futureStudioIconFile = new File(getCacheDir(), "check");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = response.length;

                inputStream = new ByteArrayInputStream(response);
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

            } catch (IOException e) {
                // The finally block below also closes the streams, so after an IOException close
                // runs on each stream twice.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Checks readability by opening the file and reading one character. Any exception, such as a
     * missing file or a denied read, returns false.
     */
    public boolean checkFileCanRead(File file) {
        try {
            FileReader reader = new FileReader(file.getAbsolutePath());
            reader.read();
            reader.close();
            //file can be read
            return true;
        } catch (Exception e) {
            //can't read file.
            return false;
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all the bytes read. The caller
     * remains responsible for closing the stream.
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

    /**
     * Copies the stream into the file in 1024-byte chunks until read returns 0 or -1. Both streams
     * are closed in finally even when the copy fails, and exceptions are only printed.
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
     * Shows the non-cancelable upload dialog and starts a background thread that posts the value
     * of progressBarStatus to the circular bar every 50 ms. The thread stops only when the value
     * reaches 100, either from the upload listener or from the appeal error callback.
     */
    public void showDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.upload_progress_box, viewGroup, false);

        builder.setView(view);
        uploadProgressDialog = builder.create();
        uploadProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        prog_bar = view.findViewById(R.id.progress_circular);

        // Reset so that the new polling thread runs even after an earlier upload left the value at
        // 100.
        progressBarStatus = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressBarStatus < 100) {

                    // the progress bar is updated on the UI thread through the handler
                    progressBarbHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            prog_bar.setProgress(progressBarStatus);

                        }
                    });

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        uploadProgressDialog.show();
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = uploadProgressDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());

        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Fixed pixel dimensions of 550 by 350 are used whatever the screen size; the displayWidth
        // value is not used.
        layoutParams.width = 550;
        layoutParams.height = 350;
        window.setAttributes(layoutParams);
    }

    ProgressBar prog_bar;

    /**
     * Expects byteString, fileName and fileType to hold aligned entries at each index, because one
     * file part is built per byte array from the same index of all three lists. It sends the claim
     * identifiers and remarks as JSON together with the files as a multipart POST to
     * /medical-mobile/claims/appeal.
     */
    public void invokeAppealAPI(String cbBatchId, String cbTransId, String cbIntmUid, String remarks) throws MASException, URISyntaxException {

        JSONObject appealApi = new JSONObject();
        try {
            appealApi.put("company", getResources().getString(R.string.company_code_header));
            appealApi.put("cbBatchId", cbBatchId);
            appealApi.put("cbAppealRemarks", remarks);
            appealApi.put("cbTransId", cbTransId);
            appealApi.put("cbIntmUid", cbIntmUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MultiPart multiPart = new MultiPart();

        // The whole JSON object goes into a single text form field named "data".
        multiPart.addFormField("data", String.valueOf(appealApi));

        Log.v("count", "c : " + adapter1.getItemCount());
        Log.v("byteString", "byte" + byteString.toString());
        for (int i = 0; i < byteString.size(); i++) {
            fileBytes = byteString.get(i);
            // Each file part is sent under the field name "attachments", with its display name and
            // MIME type taken from the same index.
            multiPart.addFilePart(new MASFileObject(fileName.get(i), fileType.get(i), "attachments", fileBytes));
        }

        Log.v("requestData", "reuestData : " + appealApi.toString());
        Log.v("formdata", "multiPart : " + multiPart.toString());

        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/claims/appeal");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        MASProgressListener masProgressListener = new MASProgressListener() {
            @Override
            public void onProgress(String s) {
                // Progress arrives as integer text, which the polling thread in showDialogBox then
                // shows on the bar.
                progressBarStatus = Integer.parseInt(s);
            }

            @Override
            public void onError(MAGError magError) {
                // A listener error closes the upload dialog, but progressBarStatus is left
                // unchanged here.
                uploadProgressDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        };
        MAS.postMultiPartForm(requestBuilder.build(), multiPart, masProgressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse data) {
                Log.v("dialogsubmit res", String.valueOf(data.getBody().getContent()));
                String result = String.valueOf(data.getBody().getContent());
                // getResult is overwritten with the appeal reply.
                getResult = result;
               // The appeal form and the upload dialog are closed before the reply is parsed. A
               // reply without "message" throws at the log line, so no dialog follows.
               alertDialog.dismiss();
                uploadProgressDialog.dismiss();
                try {
                    JSONObject submitApiMsg = new JSONObject(result);
                    Log.v("submit msg", "msg : " + submitApiMsg.getString("message"));
                    // There are three outcomes. messageType "S" shows a success dialog; any other
                    // messageType shows an error dialog; with no messageType at all, an error
                    // dialog without restart is shown.
                    if (submitApiMsg.has("messageType")) {
                        if (submitApiMsg.getString("messageType").equals("S")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Success!")
                                                .setContentText(submitApiMsg.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        // Confirming starts a fresh ClaimTracking and
                                                        // finishes this one, so the list is fetched again
                                                        // and the attachment state starts empty.
                                                        Intent intent = new Intent(ClaimTracking.this, ClaimTracking.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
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
                                        // progress is the initial loading spinner, already
                                        // dismissed by the tracking response. The warning then
                                        // shows the server's message, and confirming reloads the
                                        // screen as the success path does.
                                        progress.dismiss();
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(submitApiMsg.getString("message"))
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        Intent intent = new Intent(ClaimTracking.this, ClaimTracking.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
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
                                    // In this case the dialog only closes itself on confirm. The
                                    // screen stays as it is, with the appeal form already
                                    // dismissed.
                                    progress.dismiss();
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimTracking.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(submitApiMsg.getString("message"))
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                    sweetAlertDialog.show();
                                    sweetAlertDialog.setCancelable(false);
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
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
            public void onError(Throwable throwable) {
                // Setting 100 ends the polling thread's loop once the upload has failed. Only an
                // exact "Unauthorized" message goes on to logout; other errors leave the screen
                // with no message shown.
                uploadProgressDialog.dismiss();
                progressBarStatus = 100;
                if ("Unauthorized".equals(throwable.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent intent = new Intent(ClaimTracking.this, MainActivity.class);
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
