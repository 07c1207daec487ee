/*
 * Fetches one of five PDF documents from the backend through the MAS SDK, shows it in a PDFView
 * and lets the user save a copy through the system document picker. onCreate reads the intent
 * extras and compares the "activityName" extra with string resources to set the heading and choose
 * which request to start, while a non-cancelable progress dialog covers the wait. Each success
 * callback dismisses the dialog, stores the response bytes in getDownloadedContent and a fixed
 * file name in getName, then renders the bytes. The download button, checkPermission,
 * onRequestPermissionsResult and onActivityResult read those two fields later, so saving works
 * only after a load has succeeded. An error whose message is "Not Found" shows an alert that leads
 * back to a list screen, and "Unauthorized" logs the user out and returns to MainActivity.
 */
package com.gartalin.devicebee.Dashboard.PDFViewer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate.HealthCertificate;
import com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard.InsuranceCard;
import com.gartalin.devicebee.Dashboard.Home.ClaimExperience.ClaimExperience;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's fields carry state from the asynchronous network callbacks to the later save
 * flow, so the order is always load first, then download.
 */
public class PdfActivity extends AppCompatActivity {
        byte[] getFileBytes;
        /**
         * File name offered to the save picker as EXTRA_TITLE; it is null until a success callback
         * sets it, for example to "Claim_Tracking.pdf" or "Insurance_Card.pdf".
         */
        String getName;
        PDFView pdfView;
        /**
         * Raw PDF bytes from the last successful response; the download listener tests it for
         * null, and onActivityResult streams it into the document the user picked.
         */
        byte[] getDownloadedContent;
        LinearLayout download, backArrow, rotate;
        TextView attachmentName, heding;
        /**
         * Values copied from the intent in onCreate, plus dependentTransIds (read only for the
         * health certificate) and the three table fields, which invokeTableApi fills from stored
         * JSON before invokeApi puts them in the query string.
         */
        String dependentTransIds, tablePolTransId, tablePlan, tableSubPlan, status, getEmpTransId, getActivityName, getPolTransId, getPolLobCode, getCbTransId;
        ImageView arrow, backImage;
        /**
         * Shown in onCreate before any request starts and dismissed at the top of every success
         * and error callback; because it cannot be cancelled, the screen stays blocked until one
         * of those callbacks runs.
         */
        ProgressDialog progressDialog;
        /**
         * Links the requestPermissions call in checkPermission to the matching branch in
         * onRequestPermissionsResult; it is distinct from request code 10, which the document
         * picker uses.
         */
        private static final int STORAGE_PERMISSION_CODE = 101;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pdf);

            // The extras are read first because both click listeners and the dispatch at the end
            // of onCreate compare getActivityName, and the invoke methods put these ids into their
            // query strings; an extra that was not supplied comes back as null.
            getEmpTransId = getIntent().getStringExtra("empTransId");
            getPolTransId = getIntent().getStringExtra("polTransId");
            getPolLobCode = getIntent().getStringExtra("polLobCode");
            getActivityName = getIntent().getStringExtra("activityName");
            getCbTransId = getIntent().getStringExtra("cbTransId");

            attachmentName = findViewById(R.id.attachmentName);
            backArrow = findViewById(R.id.backArrow);
            arrow = findViewById(R.id.arrow);
            backImage = findViewById(R.id.backImage);
            download = findViewById(R.id.download);

            // Getting Value from SharedPreference for Language
            SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
            // The default of "" means only a stored "ar" selects the right-to-left arrow and
            // mirrored back image; any other value, or no stored value, takes the else branch.
            String language = prefs.getString("language", "");
            if (language.equals("ar")) {
                arrow.setImageResource(R.drawable.ic_left_arrow_grey);
                // A 180 degree turn around the Y axis mirrors the existing back image for
                // right-to-left reading rather than loading a separate drawable.
                backImage.setRotationY(180);
            } else {
                arrow.setImageResource(R.drawable.ic_right_arrow);
            }

            // Starts the save flow: checkPermission either asks for storage permission with code
            // 101 or opens the document picker directly.
            download.setOnClickListener(v -> {
                // nothing to save until a PDF has loaded
                if (getDownloadedContent != null) checkPermission(WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE);
            });

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int currentOrientation = getResources().getConfiguration().orientation;


            // Each branch starts the screen that matches getActivityName and then finishes this
            // one, so the PDF screen does not stay on the back stack; a name that matches none of
            // the five strings makes the tap do nothing.
            backArrow.setOnClickListener(v -> {
                // This is to keep the track of previous activity
                // and after closing the PdfActivity clicking on back arrow button
                // it will open to the previous activity
                if (getActivityName.equals(getResources().getString(R.string.table_of_benefits))) {
                    Intent intent = new Intent(PdfActivity.this, Benefits.class);
                    startActivity(intent);
                    finish();
                } else if (getActivityName.equals(getResources().getString(R.string.health_certificate))) {
                    Intent intent = new Intent(PdfActivity.this, HealthCertificate.class);
                    startActivity(intent);
                    finish();
                } else if (getActivityName.equals(getResources().getString(R.string.insurance_card))) {
                    Intent intent = new Intent(PdfActivity.this, InsuranceCard.class);
                    startActivity(intent);
                    finish();
                } else if (getActivityName.equals(getResources().getString(R.string.claim_tracking))) {
                    Intent intent = new Intent(PdfActivity.this, ClaimTracking.class);
                    startActivity(intent);
                    finish();
                } else if (getActivityName.equals(getResources().getString(R.string.claim_experience))) {
                    Intent intent = new Intent(PdfActivity.this, ClaimExperience.class);
                    startActivity(intent);
                    finish();
                }
            });


            // The dialog is shown before the request is sent so it covers the whole loading time;
            // the loading_screen layout replaces the default content, and the transparent window
            // background leaves only that layout visible.
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // With both cancel paths turned off, neither the back key nor a touch outside removes
            // the dialog; only the dismiss calls in the callbacks do.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.loading_screen);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdfView = findViewById(R.id.pdfView);
            heding = findViewById(R.id.headingtittle);
            // if conditions to show correct tittle and pdf and attachment name.
            if (getActivityName.equals(getResources().getString(R.string.health_certificate))) {
                heding.setText(getResources().getString(R.string.benefits));
                // The "so" extra carries the dependent ids; when it is absent, invokeHealthApi
                // sends the request without the dependentTransIds parameter.
                dependentTransIds = getIntent().getStringExtra("so");
                invokeHealthApi();

                // The label is the same string that selected the branch, so the attachment name
                // always matches the document that was requested.
                attachmentName.setText(getActivityName);
            }
            if (getActivityName.equals(getResources().getString(R.string.insurance_card))) {
                heding.setText(getResources().getString(R.string.benefits));
                invokeInsuranceCardApi();
                attachmentName.setText(getActivityName);
            } else if (getActivityName.equals(getResources().getString(R.string.claim_experience))) {
                heding.setText(getResources().getString(R.string.claims));
                invokeClaimExperienceApi();
                attachmentName.setText(getActivityName);
            } else if (getActivityName.equals(getResources().getString(R.string.table_of_benefits))) {
                heding.setText(getResources().getString(R.string.benefits));
                invokeTableApi();
                attachmentName.setText(getActivityName);
            } else if (getActivityName.equals(getResources().getString(R.string.claim_tracking))) {
                heding.setText(getResources().getString(R.string.claims));
                invokeClaimTrackingViewApi();
                attachmentName.setText(getActivityName);
            }
        }

        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = newConfig.orientation;
            }
        }

    /**
     * Chooses between asking for permission and opening the save picker. On a denied pre-13 device
     * the flow continues in onRequestPermissionsResult, otherwise the picker opens here, and in
     * both cases the chosen location comes back to onActivityResult.
     */
    public void checkPermission(String permission, int requestCode)
    {
        // Checking if permission is not granted (before Android 13: from 13 on it never is, and the save picker needs none)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
        }
        else {
            // ACTION_CREATE_DOCUMENT lets the user pick the destination and returns a content URI
            // that is written through the ContentResolver rather than through a file path.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_TITLE, getName);
            // Request code 10 must match the check in onActivityResult, or the picked URI is never
            // written.
            startActivityForResult(intent, 10);
        }
    }


    /**
     * Handles only code 101; on a grant it opens the same picker that checkPermission would. On a
     * denial, or on an empty result array from an interrupted request, nothing happens and the
     * user must tap download again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // The length test guards against an empty grantResults array before index 0 is read.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_TITLE, getName);
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * Writes getDownloadedContent into the URI the picker returned; it needs code 10 and
     * RESULT_OK, so a picker the user cancelled, which returns RESULT_CANCELED, writes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The copy moves at most 4096 bytes per pass; a 10,000 byte PDF is read as 4096,
                // 4096 and 1808 bytes, then read returns -1 and the loop ends.
                byte[] fileReader = new byte[4096];

                // The input is the in-memory byte array kept from the earlier response, so saving
                // makes no new network call.
                inputStream = new ByteArrayInputStream(getDownloadedContent);
                // openOutputStream opens the document the picker created for writing through the
                // content provider.
                outputStream = getContentResolver().openOutputStream(data.getData());

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    // Only the count actually read is written, so the last partial buffer does not
                    // add stale bytes from the previous pass.
                    outputStream.write(fileReader, 0, read);
                }

                // The success alert is built only after flush returns; an IOException anywhere in
                // the copy jumps to the empty catch, so no alert appears.
                outputStream.flush();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!")
                        .setContentText("File downloaded.")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                sweetAlertDialog.show();
                // The alert can be closed only with its OK button, which calls
                // dismissWithAnimation.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                // The rounded-corner button background is the same one every alert in this
                // activity applies to its confirm button.
                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
            } catch (IOException e) {
            } finally {
                // The finally block runs whether or not the copy succeeded; each close has its own
                // try, so a failure closing the input still lets the output close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }


    /// Method writeResponseBodyToDisk
    private void writeResponseBodyToDisk(byte[] bytes) {
        try {
            // Generate a file to save downloaded pdf
            String fileName = getName;
            // The path is the Downloads directory plus "/" plus getName, for example the Downloads
            // directory followed by "/Health_Certificate.pdf"; FileOutputStream creates the file
            // or truncates an existing one with that name.
            String filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
            File file = new File(filePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = new ByteArrayInputStream(bytes);
                // The file is opened directly by path, not through the ContentResolver as in
                // onActivityResult.
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!")
                        .setContentText("File downloaded.")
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
                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                btn.setBackgroundResource(R.drawable.alert_box_corner_button);

            } catch (IOException e) {
            } finally {
                // The closes here are not wrapped one by one; an IOException from either close
                // leaves the finally block and is caught by the outer try.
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



        //***************************************************     Claim Tracking *************************************************************************


        // Claim Tracking View
        private void invokeClaimTrackingViewApi() {

            // encodedPath sets a path relative to the MAS endpoint, and appendQueryParameter
            // encodes each value, giving
            // /medical-mobile/claims/print?company=...&empTransId=...&polLobCode=...&code=... with
            // the cbTransId extra sent as "code".
            Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/claims/print");

            builder.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
            builder.appendQueryParameter("empTransId", getEmpTransId);
            builder.appendQueryParameter("polLobCode", getPolLobCode);
            builder.appendQueryParameter("code", getCbTransId);

            MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
            // The company code goes both in the query string and as a "company" header on the same
            // request.
            requestBuilder.header("company", getResources().getString(R.string.company_code_header));
            // A byte array body keeps the response as raw PDF bytes, which is what
            // PDFView.fromBytes and the later save both need.
            requestBuilder.responseBody(MASResponseBody.byteArrayBody());
            // get() makes this a GET request; the callback is typed to MASResponse<byte[]> to
            // match the byte array body chosen above.
            MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<byte[]>>() {
                @Override
                public void onSuccess(MASResponse<byte[]> masResponse) {
                    // The dialog is dismissed before rendering, so the spinner goes away even if
                    // loading the PDF fails.
                    progressDialog.dismiss();
                    // The bytes are stored before load so the download button has content to save
                    // as soon as rendering starts.
                    getDownloadedContent = masResponse.getBody().getContent();
                    getName = "Claim_Tracking.pdf";
                    // Renders with vertical swiping, double-tap zoom, page 0 first, no
                    // annotations, no password, no scroll handle, antialiasing, no gap between
                    // pages, and each page fitted to the view's width.
                    pdfView.fromBytes(getDownloadedContent).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.WIDTH).load();

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are told apart only by their localized message: "Not Found" and
                    // "Unauthorized" get handling, and any other error just removes the spinner
                    // and leaves the viewer empty.
                    progressDialog.dismiss();
                    if ("Not Found".equals(e.getLocalizedMessage())) {
                        // The download button is turned off because no document arrived, so a tap
                        // cannot start the save flow.
                        download.setEnabled(false);
                        download.setClickable(false);
                        // runOnUiThread makes the alert build on the main thread, whatever thread
                        // delivers the error callback.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(e.getLocalizedMessage())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // OK leads to the Claims screen, not to
                                                // ClaimTracking as the back arrow does, and finishes
                                                // this activity.
                                                Intent intent = new Intent(PdfActivity.this, Claims.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);
                                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }
                    if ("Unauthorized".equals(e.getLocalizedMessage())) {
                        // On "Unauthorized" the current user is logged out; only after a
                        // successful logout is stored app data cleared and the login entry screen
                        // opened, and a failed logout leaves the user on this screen.
                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GlobalMethods globalMethods = new GlobalMethods();
                                // clearData receives the MAS context rather than this activity.
                                globalMethods.clearData(MAS.getContext());
                                Intent intent = new Intent(PdfActivity.this, MainActivity.class);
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

//***************************************************     Health Certificate *************************************************************************

        private void invokeHealthApi() {
            // The two branches differ only in the last parameter: with dependents the query ends
            // with &dependentTransIds=..., and without them it stops after polLobCode.
            Uri.Builder uriBuilder = new Uri.Builder().encodedPath("/medical-mobile/member/health-certificate");
            if (dependentTransIds != null) {
                uriBuilder.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
                uriBuilder.appendQueryParameter("empTransId", getEmpTransId);
                uriBuilder.appendQueryParameter("polTransId", getPolTransId);
                uriBuilder.appendQueryParameter("polLobCode", getPolLobCode);
                uriBuilder.appendQueryParameter("dependentTransIds", dependentTransIds);

            } else {
                uriBuilder.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
                uriBuilder.appendQueryParameter("empTransId", getEmpTransId);
                uriBuilder.appendQueryParameter("polTransId", getPolTransId);
                uriBuilder.appendQueryParameter("polLobCode", getPolLobCode);
            }
            MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
            // The same company header as the other requests; the health-certificate response is
            // also read as raw bytes.
            requestBuilder.header("company", getResources().getString(R.string.company_code_header));
            requestBuilder.responseBody(MASResponseBody.byteArrayBody());

            MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<byte[]>>() {
                @Override
                public void onSuccess(MASResponse<byte[]> masResponse) {
                    progressDialog.dismiss();
                    getDownloadedContent = masResponse.getBody().getContent();
                    // The file name is fixed per document type, so repeated saves suggest the same
                    // name in the picker.
                    getName = "Health_Certificate.pdf";
                    pdfView.fromBytes(getDownloadedContent).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.WIDTH).load();
                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    if ("Not Found".equals(e.getLocalizedMessage())) {
                        download.setEnabled(false);
                        download.setClickable(false);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(e.getLocalizedMessage())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // For a health certificate, OK returns to the
                                                // Benefits screen, the parent the heading names.
                                                Intent intent = new Intent(PdfActivity.this, Benefits.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);
                                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }
                    if ("Unauthorized".equals(e.getLocalizedMessage())) {
                        // Same logout sequence as in the other requests: clear data and go to
                        // MainActivity only when the logout succeeds.
                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GlobalMethods globalMethods = new GlobalMethods();
                                globalMethods.clearData(MAS.getContext());
                                Intent intent = new Intent(PdfActivity.this, MainActivity.class);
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


//***************************************************     Table Of Benefits *************************************************************************

        private void invokeTableApi() {
            // Reads the cached policy from the "store_details" preferences through the MAS
            // context; policy_status must be present, since a null status makes the equals call
            // throw.
            SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
            status = prefs.getString("policy_status", null);
            // "Active" selects the active_object JSON, and any other status selects
            // in_active_object; both branches read the same three keys.
            if (status.equals("Active")) {
                String myString = prefs.getString("active_object", null);
                try {
                    // getString throws JSONException when a key is missing; the catch prints the
                    // trace, so invokeApi is never called and the progress dialog stays up.
                    JSONObject jsonObject = new JSONObject(myString);
                    tablePolTransId = jsonObject.getString("empPolTransId");
                    tablePlan = jsonObject.getString("empPlan");
                    tableSubPlan = jsonObject.getString("empSubPlan");
                    // invokeApi runs only after all three fields are set, because it reads them
                    // when building the query string.
                    invokeApi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String myString = prefs.getString("in_active_object", null);
                try {
                    JSONObject jsonObject = new JSONObject(myString);
                    tablePolTransId = jsonObject.getString("empPolTransId");
                    tablePlan = jsonObject.getString("empPlan");
                    tableSubPlan = jsonObject.getString("empSubPlan");
                    invokeApi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends the table-of-benefits request with the three fields that invokeTableApi has just
         * filled; it has no caller other than invokeTableApi.
         */
        private void invokeApi() {
            // Prints the three ids to standard output before the request is built.
            System.out.println("empPolTransId  = " + tablePolTransId + " empPlan =  " + tablePlan + " empSubPlan == " + tableSubPlan);
            Uri.Builder param = new Uri.Builder().encodedPath("/medical-mobile/member/table-of-benefit");
            param.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
            // The table endpoint takes the employee policy id and plan codes instead of the
            // empTransId and polLobCode used by the other documents.
            param.appendQueryParameter("empPolTransId", tablePolTransId);
            param.appendQueryParameter("empPlan", tablePlan);
            param.appendQueryParameter("empSubPlan", tableSubPlan);

            MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(param.build());
            requestBuilder.header("company", getResources().getString(R.string.company_code_header));
            requestBuilder.responseBody(MASResponseBody.byteArrayBody());

            MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<byte[]>>() {
                @Override
                public void onSuccess(MASResponse<byte[]> masResponse) {
                    progressDialog.dismiss();
                    getDownloadedContent = masResponse.getBody().getContent();
                    // This name becomes EXTRA_TITLE in the picker and the file name in
                    // writeResponseBodyToDisk.
                    getName = "Table_Of_Benefits.pdf";// title of pdf file
                    pdfView.fromBytes(getDownloadedContent).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.WIDTH).load();

                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    if ("Not Found".equals(e.getLocalizedMessage())) {
                        download.setEnabled(false);
                        download.setClickable(false);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(e.getLocalizedMessage())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // For the table of benefits, OK returns to the
                                                // Benefits screen and finishes this activity.
                                                Intent intent = new Intent(PdfActivity.this, Benefits.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);
                                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }
                    if ("Unauthorized".equals(e.getLocalizedMessage())) {

                        // On an expired session the logout callback returns to MainActivity only
                        // on success; a failed logout does nothing.
                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GlobalMethods globalMethods = new GlobalMethods();
                                globalMethods.clearData(MAS.getContext());
                                Intent intent = new Intent(PdfActivity.this, MainActivity.class);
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


//***************************************************     Insurance Card *************************************************************************

        public void invokeInsuranceCardApi() {

            // Builds /medical-mobile/member/health-card with the same four parameters as the
            // health certificate request without dependents.
            Uri.Builder param = new Uri.Builder().encodedPath("/medical-mobile/member/health-card");
            param.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
            param.appendQueryParameter("empTransId", getEmpTransId);
            param.appendQueryParameter("polTransId", getPolTransId);
            param.appendQueryParameter("polLobCode", getPolLobCode);
            MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(param.build());
            requestBuilder.header("company", getResources().getString(R.string.company_code_header));
            requestBuilder.responseBody(MASResponseBody.byteArrayBody());
            MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<byte[]>>() {
                @Override
                public void onSuccess(MASResponse<byte[]> masResponse) {
                    progressDialog.dismiss();
                    // Stores the card bytes for a later save; only this field and getName connect
                    // the success callback to the download flow.
                    getDownloadedContent = masResponse.getBody().getContent();
                    getName = "Insurance_Card.pdf";
                    pdfView.fromBytes(getDownloadedContent).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.WIDTH).load();

                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    if ("Not Found".equals(e.getLocalizedMessage())) {
                        download.setEnabled(false);
                        download.setClickable(false);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(e.getLocalizedMessage())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // A missing insurance card returns to the Benefits
                                                // screen.
                                                Intent intent = new Intent(PdfActivity.this, Benefits.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);
                                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }
                    if ("Unauthorized".equals(e.getLocalizedMessage())) {

                        // Same logout handling as the other requests.
                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GlobalMethods globalMethods = new GlobalMethods();
                                globalMethods.clearData(MAS.getContext());
                                Intent intent = new Intent(PdfActivity.this, MainActivity.class);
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

//***************************************************     Claim Experience *************************************************************************

        public void invokeClaimExperienceApi() {

            // Builds /medical-mobile/member/claims-experience with company, empTransId, polTransId
            // and polLobCode; unlike claim tracking it sends no cbTransId.
            Uri.Builder param = new Uri.Builder().encodedPath("/medical-mobile/member/claims-experience");
            param.appendQueryParameter("company", getResources().getString(R.string.company_code_header));
            param.appendQueryParameter("empTransId", getEmpTransId);
            param.appendQueryParameter("polTransId", getPolTransId);
            param.appendQueryParameter("polLobCode", getPolLobCode);

            MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(param.build());
            requestBuilder.header("company", getResources().getString(R.string.company_code_header));
            requestBuilder.responseBody(MASResponseBody.byteArrayBody());
            MAS.invoke(requestBuilder.get().build(), new MASCallback<MASResponse<byte[]>>() {
                @Override
                public void onSuccess(MASResponse<byte[]> masResponse) {
                    progressDialog.dismiss();
                    getDownloadedContent = masResponse.getBody().getContent();
                    // The claim experience file name is fixed, so the saved file is always offered
                    // as "Claim_Experience.pdf".
                    getName = "Claim_Experience.pdf";
                    pdfView.fromBytes(getDownloadedContent).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.WIDTH).load();

                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    if ("Not Found".equals(e.getLocalizedMessage())) {
                        download.setEnabled(false);
                        download.setClickable(false);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PdfActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(e.getLocalizedMessage())
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // A missing claim experience document returns to the
                                                // Claims screen, matching the "claims" heading set
                                                // in onCreate.
                                                Intent intent = new Intent(PdfActivity.this, Claims.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);
                                final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }
                    if ("Unauthorized".equals(e.getLocalizedMessage())) {
                        // Logging out on "Unauthorized" follows the same success-only navigation
                        // to MainActivity as the other four requests.
                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                GlobalMethods globalMethods = new GlobalMethods();
                                globalMethods.clearData(MAS.getContext());
                                Intent intent = new Intent(PdfActivity.this, MainActivity.class);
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
