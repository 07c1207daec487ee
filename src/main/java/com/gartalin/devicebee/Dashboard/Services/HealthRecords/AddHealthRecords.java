/*
 * Lets a member create or edit a personal health record, for themself or a dependant, and upload
 * it with file attachments. onCreate parses the stored policy JSON into parallel member lists for
 * the spinner. The clickStatus extra decides whether the form starts blank or is pre-filled from a
 * stored record. Files picked from storage or taken with the camera pass through onActivityResult,
 * which compresses images, measures sizes and appends each attachment to a set of parallel lists.
 * The save button checks required fields, opens a progress dialog, then posts a multipart form
 * through MAS to a save or update endpoint. Every server reply ends in a dialog that returns to
 * HealthRecords.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.ca.mas.foundation.MultiPart;
import com.google.android.material.textfield.TextInputEditText;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields. The member ids and attachment lists are filled by UI callbacks,
 * such as spinner selection, date picking and activity results, and are read later when the save
 * button builds the request. Anything the request needs must therefore be set before that button
 * is pressed.
 */
public class AddHealthRecords extends AppCompatActivity implements View.OnClickListener {
    /**
     * Start values for the date picker. They are refreshed to today's date each time the
     * visit-date field is tapped, so the picker always opens on the current day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Indexed by the zero-based month that DatePicker reports, so index 0 is January. The
     * three-letter names match the dd MMM yyyy pattern used when an existing date is pre-filled,
     * so both ways of filling the field look alike.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    ImageView backArrow;
    String Blang;
    TextView textHeading,textMember,textVisitDate;
    LinearLayout cliniclayout,memberLayout,diagnosisLayout;
    Button saveButton;
    EditText visitDate;
    TextView edt_visit_date,attachFile;
    JSONObject obj, getResObj;
    Spinner spinner, spinner2;
    Context context;
    /**
     * passID is the civil id sent as thrCivilId. It starts as the principal member's id and
     * changes whenever another spinner entry is chosen.
     */
    String empCivilId,subEmpCivilId,passID;
    TextInputEditText textclinic, doctorName, doctorRemarks, diagnosis,
            bloodPressure, temperature, weight, heartRate, respiratoryRate, medication, glucose,
            investigation, procedures, personalRemarks;
    Handler handle;
    String status, empName, getempTransId, getempPolTransId, getempPolTranSrNo;
    String subEmpName, subEmpTransId, subEmpPolTransId, subEmpPolTranSrNo;
    /**
     * selectedMember holds the name of the spinner entry chosen last, and polLobCode is read from
     * the nested policy object of the stored member JSON.
     */
    String selectedMember,polLobCode;
    /**
     * Spinner labels. Index 0 is the hint entry, so spinner position p maps to index p - 1 of the
     * other member lists. The name and civil-id lists only receive dependants that have a civil
     * id, while the three id lists receive every dependant, so the id lists can be longer.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    List<String> subEmpCivilIdArray = new ArrayList<>();
    /**
     * Rows shown in the attachment RecyclerView. The adapter is built on this same list instance,
     * so appending here and re-setting the adapter is enough to show a new row.
     */
    List<AttachListData> addAttachedName = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Created during field initialisation with this activity and the shared name list. Removals
     * made through the list are shown after notifyDataSetChanged.
     */
    AttachmentCustomAdapter adapter = new AttachmentCustomAdapter(addAttachedName, this);
    String displayName, resultPath;
    /**
     * Request code for the document picker. onActivityResult treats every other successful request
     * code as a camera capture written to photoURI.
     */
    static final int REQUEST_CODE = 2;
    final static int REQUEST_TAKE_PHOTO = 1;
    /**
     * Content URI handed to the camera app as its output target, then read back in
     * onActivityResult once the capture returns.
     */
    Uri photoURI;
    String currentPhotoPath,setType;
    int getPos;
    Bitmap bitmap = null;
    /**
     * getResult is set from the server reply in both success callbacks. checkLoad and checkLoad1
     * only show a dialog while it is still null.
     */
    String getResult,getRes,finalResult,byteStr;
    ProgressBar prog_bar;
    ProgressDialog progress;
    AlertDialog alertDialog;
    /**
     * Shared between the MAS progress callback, the dialog's dismiss listener and the polling
     * thread started in showDialogBox. volatile makes each write visible to that thread. A value
     * of 100 or more ends the polling loop.
     */
    private volatile int progressBarStatus = 0;
    // Handler to update progress
    private Handler progressBarbHandler = new Handler();
    /**
     * Parallel attachment lists. byteString holds the bytes to upload, fileName the part name,
     * fileType the MIME type and fileSizeList the whole-megabyte size used for the 25 MB limit.
     * The upload loops read fileName and fileType at each byteString index, so the lists must keep
     * the same length and order.
     */
    List<String> fileType = new ArrayList<>();
    List<String> fileName = new ArrayList<>();
    List<byte[]> byteString = new ArrayList<>();
    List<Integer> fileSizeList = new ArrayList<>();
    /**
     * Scratch buffer for the latest attachment read or compressed. It is overwritten by every
     * attach and by each iteration of the update upload loop.
     */
    private byte[] fileBytes;
    private static final int TAKE_PHOTO = 1;
    LinearLayout visitdatelayout;
    /**
     * Values of the record being edited, copied from the stored card object. thrSysId names that
     * record in the update request.
     */
    String thrSysId, thrDoctor, thrDoctorRemarks, thrCivilId, thrVisitDt, thrProvider, thrDiagnosis, thrBp,
            thrTemp, thrWeight, thrHeartRate, thrRespRate, thrMedication, thrGlucose, thrInvestigation,
            thrProcedures, thrPersonalRemarks, thrDocName;
    /**
     * compress_value is the JPEG quality chosen from the file's size tier. sum is the running
     * total of attachment megabytes compared with 25.
     */
    int compress_value, sum, position;
    /**
     * visitDateFormat is the visit date as dd/MM/yyyy, the form sent as thrVisitDt. In add mode it
     * stays null until a date is picked.
     */
    String appId,visitDateFormat;
    LinearLayout visitdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_health_records);
        appId = "com.gartalin.devicebee.oqic";
        // Policy data is read from the private store_details preferences of the MAS context.
        // policy_status then chooses which stored member object is parsed below.
        SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status = prefs.getString("policy_status", null);
        // Only the exact text Active selects active_object. Any other status reads
        // in_active_object, and both branches parse the same keys in the same order.
        if (status.equals("Active")) {
            String currentObject = prefs.getString("active_object", null);
            try {
                obj = new JSONObject(currentObject);
                // The hint goes in first so that the principal member lands at spinner position 1
                // and at index 0 of every data list.
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                // A missing empCivilId key stores a null civil id at index 0, so passID can start
                // out null for the principal.
                if (obj.has("empCivilId")) {
                    empCivilId = obj.getString("empCivilId");

                } else {
                    empCivilId = null;
                }

                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                // The principal's ids are added to all lists at index 0, keeping spinner position
                // 1 and data index 0 for the same person.
                subEmpCivilIdArray.add(empCivilId);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                // polLobCode comes from the nested policy object. A missing key here, or in any
                // getString above, throws JSONException, and the catch skips every step after it,
                // so the lists may be left partly filled.
                JSONObject polObject = obj.getJSONObject("policy");
                polLobCode = polObject.getString("polLobCode");
                // dependants must be present as an array. An empty array adds nothing, leaving the
                // hint and the principal as the only spinner entries.
                JSONArray jsonArray = obj.getJSONArray("dependants");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        subEmpName = jsonobject.getString("empName");
                        subEmpTransId = jsonobject.getString("empTransId");
                        subEmpPolTransId = jsonobject.getString("empPolTransId");
                        subEmpPolTranSrNo = jsonobject.getString("empPolTranSrNo");
                        if (jsonobject.has("empCivilId")) {

                            subEmpCivilId = jsonobject.getString("empCivilId");
                        } else {
                            subEmpCivilId = null;
                        }
                        // A dependant is listed only when its civil id is present and is not the
                        // text null, which org.json getString returns for a JSON null value.
                        if (subEmpCivilId != null) {
                            if (!subEmpCivilId.equals("null")) {
                                subEmpNameArray.add(subEmpName);
                                subEmpCivilIdArray.add(subEmpCivilId);
                            }
                        }
                        // These three lists receive every dependant, including any hidden above.
                        // With one hidden dependant, each of them holds one more entry than the
                        // name list.
                        subEmpTransIdArray.add(subEmpTransId);
                        subEmpPolTransIdArray.add(subEmpPolTransId);
                        subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Same parse as the active branch, reading the in_active_object snapshot instead; the
            // same key rules and the same list layout apply.
            String currentObject = prefs.getString("in_active_object", null);
            try {
                obj = new JSONObject(currentObject);
                subEmpNameArray.add("Select Member");
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                if (obj.has("empCivilId")) {

                    empCivilId = obj.getString("empCivilId");
                } else {
                    empCivilId = null;
                }
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpCivilIdArray.add(empCivilId);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);
                JSONObject polObject = obj.getJSONObject("policy");
                polLobCode = polObject.getString("polLobCode");
                JSONArray jsonArray = obj.getJSONArray("dependants");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        subEmpName = jsonobject.getString("empName");
                        subEmpTransId = jsonobject.getString("empTransId");
                        subEmpPolTransId = jsonobject.getString("empPolTransId");
                        subEmpPolTranSrNo = jsonobject.getString("empPolTranSrNo");
                        if (jsonobject.has("empCivilId")) {

                            subEmpCivilId = jsonobject.getString("empCivilId");
                        } else {
                            subEmpCivilId = null;
                        }
                        if (subEmpCivilId != null) {
                            if (!subEmpCivilId.equals("null")) {
                                subEmpNameArray.add(subEmpName);
                                subEmpCivilIdArray.add(subEmpCivilId);
                            }
                        }

                        subEmpTransIdArray.add(subEmpTransId);
                        subEmpPolTransIdArray.add(subEmpPolTransId);
                        subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        context = this;
        // card_object holds the record opened for editing. When it is absent, getResObj stays null
        // and every thr field stays null.
        String getCard = prefs.getString("card_object", null);
        if (getCard != null) {
            try {
                getResObj = new JSONObject(getCard);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // plusClick marks add mode. Any other value opens the form in update mode, built from the
        // thr fields read below.
        String ClickStatus = getIntent().getStringExtra("clickStatus");
        if (getResObj != null) {
            try {
                // Each getString throws on a missing key, and the catch skips the fields after it.
                // A record lacking one key therefore leaves all later thr fields null.
                thrCivilId = getResObj.getString("thrCivilId");
                thrVisitDt = getResObj.getString("thrVisitDt");
                thrProvider = getResObj.getString("thrProvider");
                thrDoctor = getResObj.getString("thrDoctor");
                thrDoctorRemarks = getResObj.getString("thrDoctorRemarks");
                thrDiagnosis = getResObj.getString("thrDiagnosis");
                thrBp = getResObj.getString("thrBp");
                thrTemp = getResObj.getString("thrTemp");
                thrWeight = getResObj.getString("thrWeight");
                thrHeartRate = getResObj.getString("thrHeartRate");
                thrRespRate = getResObj.getString("thrRespRate");
                thrMedication = getResObj.getString("thrMedication");
                thrGlucose = getResObj.getString("thrGlucose");
                thrInvestigation = getResObj.getString("thrInvestigation");
                thrProcedures = getResObj.getString("thrProcedures");
                thrPersonalRemarks = getResObj.getString("thrPersonalRemarks");
                thrProcedures = getResObj.getString("thrProcedures");
                thrDocName = getResObj.getString("thrDocName");
                thrSysId = getResObj.getString("thrSysId");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        backArrow = findViewById(R.id.backArrow);
        textHeading = findViewById(R.id.textHeading);
        saveButton = findViewById(R.id.saveButton);
        edt_visit_date = findViewById(R.id.edt_visit_date);
        textclinic = findViewById(R.id.textclinic);
        doctorName = findViewById(R.id.doctorName);
        doctorRemarks = findViewById(R.id.doctorRemarks);
        diagnosis = findViewById(R.id.diagnosis);
        bloodPressure = findViewById(R.id.bloodPressure);
        temperature = findViewById(R.id.temperature);
        weight = findViewById(R.id.weight);
        heartRate = findViewById(R.id.heartRate);
        respiratoryRate = findViewById(R.id.respiratoryRate);
        medication = findViewById(R.id.medication);
        glucose = findViewById(R.id.glucose);
        investigation = findViewById(R.id.investigation);
        procedures = findViewById(R.id.procedures);
        attachFile = findViewById(R.id.attachFile);
        recyclerView = findViewById(R.id.attachment_list);
        personalRemarks = findViewById(R.id.personalRemarks);
        visitdatelayout = findViewById(R.id.visitdatelayout);
        // The activity itself handles the visit-date tap in onClick, which opens the date picker.
        edt_visit_date.setOnClickListener(this);
        textMember=findViewById(R.id.textMember);
        textVisitDate=findViewById(R.id.textVisitDate);
        spinner = findViewById(R.id.spinner);
        memberLayout = findViewById(R.id.memberLayout);

        // Tapping attach asks for storage and camera permissions and shows the chooser with
        // camera, gallery and cancel buttons straight away. The dialog does not wait for the
        // permission answer.
        attachFile.setOnClickListener(view -> {
            isStoragePermissionGranted();
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            final ViewGroup parent = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.showdialog, parent, false);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            alertDialog.show();
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            final Window window = alertDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            // The chooser width is the screen width divided by 1.2, truncated to an int; for
            // example, 1080 px gives 900 px.
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            alertDialog.findViewById(R.id.ic_camera).setOnClickListener(new AttachCameraClickListener(this, alertDialog));
            alertDialog.findViewById(R.id.ic_gallery).setOnClickListener(new AttachFileClickListener(this, alertDialog));
            alertDialog.findViewById(R.id.submit).setOnClickListener(new AttachCancelClickListener(this, alertDialog));

        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in a fixed order: member, visit date, clinic, then diagnosis. The
                    // first one that fails shows a warning, marks or focuses its field and stops
                    // the save. Only when all pass is a request sent.
                    if (spinner.getSelectedItem().toString().trim().equals("Select Member*")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Warning!")
                                .setContentText("Please Select Member")
                                .setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dlg) {
                                dlg.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    }
                    else if (edt_visit_date.getText().toString().equals(getString(R.string.visit_date))) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Warning!")
                                .setContentText("Please Enter Visit date")
                                .setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dlg) {
                                dlg.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        visitdatelayout.setBackgroundResource(R.drawable.spinner_red_bg);
                    } else if (textclinic.getText().toString().isEmpty()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Warning!")
                                .setContentText("Please Enter Clinic Name")
                                .setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dlg) {
                                dlg.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        textclinic.requestFocus();
                    } else if (diagnosis.getText().toString().isEmpty()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Warning!")
                                .setContentText("Please Enter Diagnosis")
                                .setConfirmText("OK");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog dlg) {
                                dlg.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.show();
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                        diagnosis.requestFocus();
                    } else {
                        // The mode is read back from the button label. The literal text Update
                        // Record picks the update call; any other label picks the save call.
                        if (saveButton.getText().toString().equals("Update Record")) {

                            // showDialogBox must run first, because it creates alertDialog, which
                            // every response and error callback of both calls dismisses.
                            showDialogBox();
                            invokeUpdateApi();
                        } else {
                            showDialogBox();
                            invokeSaveApi();
                        }

                    }
                } catch (MASException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // In add mode the visit-date field shows the placeholder text, which the save check above
        // treats as no date.
        if (ClickStatus.equals("plusClick")) {
            textHeading.setText(getString(R.string.add_health_record));
            saveButton.setText(getString(R.string.save_record));
            edt_visit_date.setText(getString(R.string.visit_date));
        } else {
            textHeading.setText(getResources().getString(R.string.Update_health_record));
            saveButton.setText(getResources().getString(R.string.update_record));
            // visitDateFormat keeps the stored dd/MM/yyyy text, so an update without a new pick
            // sends the original date. Only the label is reformatted; in an English locale,
            // 07/03/<year> is shown as 07 Mar <year>.
            String dateResult=visitDateFormat=thrVisitDt;
            DateTimeFormatter originalFormat = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTimeFormatter targetFormat = DateTimeFormat.forPattern("dd MMM yyyy");
            // parseLocalDate throws when thrVisitDt is not in dd/MM/yyyy form, for example when it
            // is null because the card object was missing.
            LocalDate date = originalFormat.parseLocalDate(dateResult);
            String formattedDate = targetFormat.print(date);
            // A stored value equal to the text null clears the field rather than showing that
            // word. The same rule repeats for every field below.
            if(thrDoctor.equals("null")){
                doctorName.setText(null);
            }else
            {
                doctorName.setText(thrDoctor);
            }
           if(thrProvider.equals("null")){
               textclinic.setText(null);
           }else{
               textclinic.setText(thrProvider);
           }
            if(thrDoctorRemarks.equals("null")){
                doctorRemarks.setText(null);
            }else{
                doctorRemarks.setText(thrDoctorRemarks);
            }
            if(thrDiagnosis.equals("null")){
                diagnosis.setText(null);
            }else{
                diagnosis.setText(thrDiagnosis);
            }
            if(thrBp.equals("null")){
                bloodPressure.setText(null);
            }else{
                bloodPressure.setText(thrBp);
            }
            if(thrTemp.equals("null")){
                temperature.setText(null);
            }else{
                temperature.setText(thrTemp);
            }
            if(thrWeight.equals("null")){
                weight.setText(null);
            }else{
                weight.setText(thrWeight);
            }
            if(thrHeartRate.equals("null")){
                heartRate.setText(null);
            }else{
                heartRate.setText(thrHeartRate);
            }
            if(thrRespRate.equals("null")){
                respiratoryRate.setText(null);
            }else{
                respiratoryRate.setText(thrRespRate);
            }
            if(thrMedication.equals("null")){
                medication.setText(null);
            }else{
                medication.setText(thrMedication);
            }
            if(thrGlucose.equals("null")){
                glucose.setText(null);
            }else{
                glucose.setText(thrGlucose);
            }
            if(thrInvestigation.equals("null")){
                investigation.setText(null);
            }else{
                investigation.setText(thrInvestigation);
            }
            if(thrProcedures.equals("null")){
                procedures.setText(null);
            }else{
                procedures.setText(thrProcedures);
            }
            if(thrPersonalRemarks.equals("null")){
                personalRemarks.setText(null);
            }else{
                personalRemarks.setText(thrPersonalRemarks);
            }


          // This setText runs before the TextWatcher below is added, so it does not trigger the
          // red highlight, and the grey background set after it stays.
          edt_visit_date.setText(formattedDate);
            textVisitDate.setVisibility(View.VISIBLE);
            edt_visit_date.setTextColor(getResources().getColor(R.color.colorBlack));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edt_visit_date.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            edt_visit_date.setLayoutParams(params);
            visitdatelayout.setBackgroundResource(R.drawable.spinner_grey_bg);
        }

        edt_visit_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty date text shows the floating label and turns the box red. In
                // onDateSet, the grey background set after setText replaces this red, so a picked
                // date ends up grey.
                if (!s.toString().isEmpty()) {
                    textVisitDate.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edt_visit_date.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    edt_visit_date.setLayoutParams(params);
                    visitdatelayout.setBackgroundResource(R.drawable.spinner_red_bg);
                }
            }
        });
        // The spinner shows subEmpNameArray directly, so its positions match the indices of that
        // list. Position 0 is the hint entry.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, subEmpNameArray) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint font color to gray
                    tv.setTextColor(Color.GRAY);
                } else if (position == 1) {
                    // Show the principal member in red
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                } else {
                    // Show the dependants in black
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // The hint row cannot be chosen from the drop-down, which keeps position 0 from
                // reaching the selection listener through a user choice.
                return position != 0;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Preselects the principal member, normally at position 1, because getPosition returns the
        // first entry whose text equals empName.
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(empName);
        spinner.setSelection(position);
        getPos = position;
        // With the principal at position 1, this reads index 0, so passID starts as the
        // principal's civil id before any choice is made.
        passID = subEmpCivilIdArray.get(position - 1);
        // Spinner on item click listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // Position 0 is the hint; it leaves the ids and the current selection unchanged.
                if (position != 0) {
                    selectedMember = arg0.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(params);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    // Spinner position p reads index p - 1 of each data list. For example,
                    // position 2, the first listed dependant, reads index 1. getPos keeps that
                    // index for later use.
                    getPos = position - 1;
                    getempTransId = subEmpTransIdArray.get(position - 1);
                    getempPolTransId = subEmpPolTransIdArray.get(position - 1);
                    getempPolTranSrNo = subEmpPolTranSrNoArray.get(position - 1);
                    // The civil id chosen here is what both API calls send as thrCivilId.
                    passID = subEmpCivilIdArray.get(position - 1);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // An Arabic setting, read from the language preferences, mirrors the back arrow to suit
        // right-to-left layout.
        SharedPreferences sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = sharedPreferences.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always opens HealthRecords as a new activity and closes this one, dropping
                // any unsaved form input.
                Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                startActivity(k);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. The explicit start that follows then opens
        // HealthRecords, so back behaves like the on-screen arrow.
        super.onBackPressed();
        Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
        startActivity(k);
        finish();
    }

    /**
     * Returns true only when write storage, read storage and camera are all granted, or on API
     * levels below 23, where permissions are granted at install. Otherwise it asks for all three
     * with request code 1 and returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
            ) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }

    }

    /**
     * Starts the camera only when some app can handle the capture intent and the output file was
     * created. An IOException leaves photoFile null, and the capture is skipped without any
     * message.
     */
    final void dispatchTakePictureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();

            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // The authority is appId plus .fileprovider. FileProvider throws if no provider
                // with that authority is declared for the app.
                photoURI = FileProvider.getUriForFile(this,
                        appId + ".fileprovider",
                        photoFile);
                // EXTRA_OUTPUT tells the camera app to write the full-size image to photoURI
                // instead of returning a small thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external
     * Pictures directory. createTempFile adds the random part, so two captures in the same second
     * get different names. The absolute path is kept in currentPhotoPath.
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

    /**
     * Removes one attachment from the parallel lists. The name is removed by value, which takes
     * out its first match, while the bytes, type and size are removed by RemovePosition. When no
     * bytes remain, the attach label goes back to Attach Files*.
     */
    public void changeData(String uploadFileNameData, int RemovePosition) {

        fileName.remove(uploadFileNameData);
        byteString.remove(RemovePosition);
        fileType.remove(RemovePosition);
        fileSizeList.remove(RemovePosition);
        if (byteString.size() == 0) {
            attachFile.setText("Attach Files*");
        }
        for (int i = 0; i < fileSizeList.size(); i++) {
            System.out.println(fileSizeList.get(i));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture changes nothing: no list, label or size total is
        // touched.
        if (resultCode == Activity.RESULT_OK) {


            // REQUEST_CODE marks the document picker. Any other request code is handled as a
            // camera capture stored at photoURI.
            if (requestCode == REQUEST_CODE) {
                Uri result = data.getData();
                String type = null;
                Uri uri = data.getData();
                // The MIME type from the content resolver decides between the image path and the
                // raw-file path below, and is stored as the upload part type.
                type = context.getContentResolver().getType(uri);
                fileType.add(type);
                // FileUtils.getPath turns the URI into a file path when it can. A null path gives
                // a size of 0 bytes, which reads as 0 MB and keeps full quality.
                resultPath = FileUtils.getPath(this, uri);
                File myFile = resultPath == null ? null : new File(resultPath);
                String size = bytesIntoHumanReadable(myFile == null ? 0 : myFile.length());

                // bytesIntoHumanReadable always ends in MB, so the quality tier comes from whole
                // megabytes. For example, 6,291,456 bytes is 6 MB, which falls in the 5-to-6 band
                // and gives quality 80; 12 MB gives 50.
                String[] parts1 = size.split(" ");
                if (parts1[1].equals("MB")) {
                    int sizeFileInMb = Integer.parseInt(parts1[0]);
                    if (sizeFileInMb < 5) {
                        compress_value = 100;
                    } else if (5 <= sizeFileInMb && sizeFileInMb < 7) {
                        compress_value = 80;
                    } else if (7 <= sizeFileInMb && sizeFileInMb < 10) {
                        compress_value = 60;
                    } else if (sizeFileInMb >= 10) {
                        compress_value = 50;
                    }
                } else {
                    compress_value = 100;
                }
                // Image documents are decoded into a Bitmap and re-encoded as JPEG at the chosen
                // quality, so a large photo is sent smaller than the picked file.
                if (type.startsWith("image/")) {


                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        Bitmap mbitmap = drawable.getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        mbitmap.compress(Bitmap.CompressFormat.JPEG, compress_value, stream);
                        fileBytes = stream.toByteArray();
                        String size1 = bytesIntoHumanReadable(fileBytes.length);
                        String[] parts2 = size1.split(" ");
                        // The compressed size is recorded in whole megabytes, so anything under 1
                        // MB counts as 0 toward the 25 MB total.
                        if (parts2[1].equals("MB")) {
                            int sizeFileInMb2 = Integer.parseInt(parts2[0]);
                            fileSizeList.add(sizeFileInMb2);
                        }
                        // The bitmap is recycled once compressed, because only the byte array is
                        // kept after this point.
                        if (mbitmap != null && !mbitmap.isRecycled()) {
                            mbitmap.recycle();
                        }
                        byteString.add(fileBytes);
                        // A copy of the bytes is also written to the cache file named check, which
                        // every attach overwrites.
                        writeResponseBodyToDisk(fileBytes);
                    } catch (IOException e) {
                        // Log the exception
                        e.printStackTrace();
                    }
                } else {
                    resultPath = FileUtils.getPath(this, result);

                    // When no file path can be resolved, the document is copied into the cache
                    // directory under its document id, and that copy is read instead.
                    if (resultPath == null)
                    {
                        String docId = DocumentsContract.getDocumentId(result);
                        File file = new File(getCacheDir().getAbsolutePath() + "/" + docId);
                        try {
                            InputStream inputStream1 = getContentResolver().openInputStream(result);
                            writeFile(inputStream1, file);
                            resultPath = file.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    File file = new File(resultPath);
                    checkFileCanRead(file);
                    try {
                        // Non-image files are uploaded unchanged; the whole file is read into
                        // memory with Apache Commons IO.
                        fileBytes = org.apache.commons.io.FileUtils.readFileToByteArray(file);
                        String size1 = bytesIntoHumanReadable(fileBytes.length);
                        String[] parts2 = size1.split(" ");
                        if (parts2[1].equals("MB")) {
                            int sizeFileInMb2 = Integer.parseInt(parts2[0]);
                            fileSizeList.add(sizeFileInMb2);
                        }
                        byteString.add(fileBytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // For content URIs the display name comes from the provider's DISPLAY_NAME column,
                // and for file URIs from the last path segment. Any other scheme keeps the
                // displayName left by the previous attach.
                if (uri.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = this.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri.toString().startsWith("file://")) {
                    displayName = new File(uri.getPath()).getName();
                }
                // Appends the part name and a row for the visible list, then reattaches the layout
                // manager and adapter so the new row is drawn.
                fileName.add(displayName);
                addAttachedName.add(new AttachListData(displayName, R.drawable.ic_doc_attachment));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                // An entry was just appended, so the count is at least 1 here and the label
                // becomes Attach More +.
                if (recyclerView.getAdapter().getItemCount() < 1) {
                    attachFile.setText("Attach");
                } else {
                    attachFile.setText("Attach More +");
                }
            } else {
                // A camera capture is decoded and compressed twice. The first pass at quality 100
                // only measures the size; the second pass re-encodes at the quality chosen from
                // that size.
                String type;
                photoURI.toString();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    Bitmap mbitmap = drawable.getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    fileBytes = stream.toByteArray();
                    String size = bytesIntoHumanReadable(fileBytes.length);
                    String[] parts1 = size.split(" ");
                    // The tiers match the gallery path. For example, a capture measuring 8 MB at
                    // quality 100 is re-encoded at quality 60.
                    if (parts1[1].equals("MB")) {
                        int sizeFileInMb = Integer.parseInt(parts1[0]);
                        if (sizeFileInMb < 5) {
                            compress_value = 100;
                        } else if (5 <= sizeFileInMb && sizeFileInMb < 7) {
                            compress_value = 80;
                        } else if (7 <= sizeFileInMb && sizeFileInMb < 10) {
                            compress_value = 60;
                        } else if (sizeFileInMb >= 10) {
                            compress_value = 50;
                        }
                    } else {
                        compress_value = 50;
                    }
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                    BitmapDrawable drawable1 = new BitmapDrawable(getResources(), bitmap);
                    Bitmap bitmap1 = drawable1.getBitmap();
                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, compress_value, stream1);
                    fileBytes = stream1.toByteArray();
                    String size1 = bytesIntoHumanReadable(fileBytes.length);
                    String[] parts2 = size1.split(" ");
                    if (parts2[1].equals("MB")) {
                        int sizeFileInMb2 = Integer.parseInt(parts2[0]);
                        fileSizeList.add(sizeFileInMb2);
                    }
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                        bitmap1.recycle();
                    }
                    byteString.add(fileBytes);
                    writeResponseBodyToDisk(fileBytes);
                    // The MIME type comes from the FileProvider URI, which reports it from the
                    // .jpg extension of the file made in createImageFile.
                    type = context.getContentResolver().getType(photoURI);
                    fileType.add(type);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The name is looked up the same way as for picked documents, either from
                // DISPLAY_NAME or from the file path.
                if (photoURI.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = this.getContentResolver().query(photoURI, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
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
                    String size1 = bytesIntoHumanReadable(fileBytes.length);
                    String[] parts2 = size1.split(" ");
                    if (parts2[1].equals("MB")) {
                        int sizeFileInMb2 = Integer.parseInt(parts2[0]);
                        fileSizeList.add(sizeFileInMb2);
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
            // After each attach, the size of every attachment is re-totalled. The first index
            // where the running sum reaches 25 MB shows a warning, and each later index shows one
            // too, because the sum only grows. For example, sizes 10, 9 and 8 give sums of 10, 19
            // and 27, so only index 2 warns.
            sum = 0;
            for (int i = 0; i < fileSizeList.size(); i++) {
                System.out.println(fileSizeList.get(i));
                sum = sum + fileSizeList.get(i);
                final int position = i;
                if (sum >= 25) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Warning")
                            .setContentText("Your Claim has a size " + sum + " MB," + " " + "which exceeds 25MB - the maximum allowed by the server")
                            .setConfirmText("OK");
                    // Confirming removes the attachment at the index where the limit was reached
                    // from the visible list and from each parallel list, then refreshes the
                    // adapter and resets the label if nothing is left.
                    sweetAlertDialog.setConfirmClickListener(sDialog -> {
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
                    });
                    sweetAlertDialog.show();
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                }
            }
        }
    }

    /**
     * Returns true only if the file opens and one character can be read from it. Any exception, a
     * missing file included, gives false.
     */
    public boolean checkFileCanRead(File file) {
        boolean ret = false;
        try {
            FileReader reader = new FileReader(file.getAbsolutePath());
            reader.read();
            reader.close();
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns a whole-number megabyte count as text, always ending in MB, computed with integer
     * division. For example, 800 bytes gives 0 MB, 500,000 bytes gives 500000 / 1024 / 1000 = 0
     * MB, 3,500,000 bytes gives 3 MB and 2 GiB gives 2000 MB. Callers split on the space and parse
     * the number part.
     */
    private String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;
        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes / megabyte + " MB";
        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return bytes / 1024 / 1000 + " MB";
        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return bytes / megabyte + " MB";
        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) * 1000 + " MB";
        } else if (bytes >= terabyte) {
            return ((double) (bytes / terabyte)) * 1000000 + " MB";
        } else {
            return (double) bytes / 1000000 + " MB";
        }
    }

    /**
     * Copies the bytes in 4096-byte chunks into the cache file named check, replacing its previous
     * contents. Write errors are swallowed and leave the caller unaware.
     */
    private void writeResponseBodyToDisk(byte[] body) {
        try {
            File futureStudioIconFile = new File(getCacheDir(), "check");
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                int fileSize = body.length;
                inputStream = new ByteArrayInputStream(body);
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

            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns everything read as one array. The
     * stream is left open for the caller to close.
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
     * Copies the input stream into the file in 1 KB chunks and closes both streams in the finally
     * block. A copy error is only printed, so the file may hold part of the data.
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

    @Override
    public void onClick(View view) {
        // Only the visit-date field is routed here. The picker opens on today's date, taken from a
        // fresh Calendar.
        if (view == edt_visit_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so 2 picks Mar. The label is not padded;
                            // for example, day 7 shows as 7 Mar <year>.
                            edt_visit_date.setText(dayOfMonth + " " + MONTHS[monthOfYear] + " " + year);
                            textVisitDate.setVisibility(View.VISIBLE);
                            edt_visit_date.setTextColor(getResources().getColor(R.color.colorRed));
                            edt_visit_date.setTextColor(getResources().getColor(R.color.colorBlack));
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edt_visit_date.getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            edt_visit_date.setLayoutParams(params);
                            // Grey is set after setText, replacing the red background that the
                            // TextWatcher applied when the text changed.
                            visitdatelayout.setBackgroundResource(R.drawable.spinner_grey_bg);

                            String DOB_Day, DOB_Day1, DOB_Month, DOB_Month1, DOB_Year;
                            int selected_day = dayOfMonth;
                            int selected_month = monthOfYear + 1;
                            int selected_year = year;
                            DOB_Day1 = selected_day + "";
                            DOB_Month1 = selected_month + "";
                            DOB_Year = selected_year + "";
                            // Day and month are zero-padded to two digits, so visitDateFormat
                            // matches the dd/MM/yyyy form parsed in update mode. For example, day
                            // 7 with monthOfYear 2 gives 07/03/<year>.
                            if (selected_month < 10) {
                                DOB_Month = "0" + selected_month;
                            } else {
                                DOB_Month = DOB_Month1;
                            }
                            if (selected_day < 10) {
                                DOB_Day = "0" + selected_day;
                            } else {
                                DOB_Day = DOB_Day1;
                            }
                            visitDateFormat = DOB_Day + "/" + DOB_Month + "/" + DOB_Year;

                        }


                    }, mYear, mMonth, mDay);
            datePickerDialog.show();



        }
    }

    /**
     * Shows the Updating dialog through download, but only while no server reply has been stored
     * in getResult.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }

    /**
     * Shows a non-cancelable Saving Record dialog, but only while getResult is still null.
     */
    public void checkLoad1() {
        if (getResult == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("Saving Record...");
            progress.setCancelable(false);
            progress.show();
        }
    }

    /**
     * Creates a new non-cancelable ProgressDialog on every call and keeps it in progress,
     * replacing any earlier reference without closing it.
     */
    public void download() {
        progress = new ProgressDialog(this);
        progress.setMessage("Updating...");
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Sends an edit of the existing record as a multipart POST to update-health-record. The form
     * has a data field holding the record JSON with thrSysId, followed by one attachments part for
     * each byteString entry. The reply is handled in the callbacks passed to MAS below.
     */
    public void invokeUpdateApi() throws MASException, URISyntaxException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("company", getResources().getString(R.string.company_code_header));
            // passID is the civil id of the member chosen in the spinner, or the principal's id if
            // the choice was never changed.
            obj.put("thrCivilId", passID);
            obj.put("thrProvider", textclinic.getText().toString());
            obj.put("thrDiagnosis", diagnosis.getText().toString());
            // visitDateFormat holds the stored date unless a new one was picked in this session.
            obj.put("thrVisitDt", visitDateFormat);
            obj.put("thrSysId", thrSysId);
            obj.put("thrDoctor", doctorName.getText().toString());
            obj.put("thrDoctorRemarks", doctorRemarks.getText().toString());
            obj.put("thrBp", bloodPressure.getText().toString());
            obj.put("thrTemp", temperature.getText().toString());
            obj.put("thrWeight", weight.getText().toString());
            obj.put("thrHeartRate", heartRate.getText().toString());
            obj.put("thrRespRate", respiratoryRate.getText().toString());
            obj.put("thrMedication", medication.getText().toString());
            obj.put("thrGlucose", glucose.getText().toString());
            obj.put("thrInvestigation", investigation.getText().toString());
            obj.put("thrProcedures", procedures.getText().toString());
            obj.put("thrPersonalRemarks", personalRemarks.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as a single text field named data. A JSONException while building it is
        // only printed, and the fields added so far are still sent.
        MultiPart multipartForm = new MultiPart();
        multipartForm.addFormField("data", String.valueOf(obj));

        // Attachments are paired by index with fileName and fileType, so all three lists must have
        // an entry at each index that byteString has.
        for (int i = 0; i < byteString.size(); i++) {

            fileBytes = byteString.get(i);
            multipartForm.addFilePart(new MASFileObject(fileName.get(i), fileType.get(i), "attachments",fileBytes));

        }

        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/update-health-record");
        // The company code is sent twice, once as a request header and once inside the data JSON.
        final MASRequest masRequest = new MASRequest.MASRequestBuilder(builder.build()).header("company", getResources().getString(R.string.company_code_header)).build();
        MASProgressListener myProgressListener = new MASProgressListener() {
            @Override
            public void onProgress(final String progressValue) {
                // MAS reports progress as text. It is parsed to an int, which the polling thread
                // in showDialogBox draws on the bar.
                progressBarStatus = Integer.parseInt(progressValue);
            }

            @Override
            public void onError(MAGError e) {
                // Dismissing fires the dismiss listener, which sets progress to 100 and ends the
                // polling thread.
                alertDialog.dismiss();
            }

            @Override
            public void onComplete() {


            }
        };


        /**
         * Makes a Post request
         */

        MAS.postMultiPartForm(masRequest, multipartForm, myProgressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse result) {
                //this contains the response from the server


                String getres = String.valueOf(result.getBody().getContent());
                // Storing the reply makes checkLoad and checkLoad1 stop showing their dialogs.
                getResult = getres;
                alertDialog.dismiss();
                try {
                    final JSONObject jsonObject = new JSONObject(getres);
                    // A reply without a message key throws here and no dialog is shown. The
                    // progress dialog has already been dismissed, so the user stays on the form.
                    String message = jsonObject.getString("message");
                    if (jsonObject.has("messageType")) {
                        String messageType = jsonObject.getString("messageType");
                        // Only messageType S counts as success. Any other type, or no type at all,
                        // shows an Error dialog with the server's message. Every outcome returns
                        // to HealthRecords once OK is pressed.
                        if (messageType.equals("S")) {
                            // Dialogs are created inside runOnUiThread, so they are built and
                            // shown on the main thread whatever thread runs this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.SUCCESS_TYPE);
                                        sweetAlertDialog.setTitleText("Success!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetAlertDialog dlg) {
                                                dlg.dismissWithAnimation();
                                                Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                                startActivity(k);
                                                finish();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                                        sweetAlertDialog.setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetAlertDialog dlg) {
                                                dlg.dismissWithAnimation();
                                                Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                                startActivity(k);
                                                finish();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Error!").setContentText(jsonObject.getString("message")).setConfirmText("OK");
                                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        public void onClick(SweetAlertDialog dlg) {
                                            dlg.dismissWithAnimation();
                                            Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                            startActivity(k);
                                            finish();
                                        }
                                    });
                                    sweetAlertDialog.show();
                                    sweetAlertDialog.setCancelable(false);
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                alertDialog.dismiss();

                // An Unauthorized error logs the user out, clears the stored app data and opens
                // MainActivity. Any other error only closes the progress dialog and leaves the
                // form as it was.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void ret) {
                            GlobalMethods method = new GlobalMethods();
                            method.clearData(MAS.getContext());
                            Intent k = new Intent(AddHealthRecords.this, MainActivity.class);
                            startActivity(k);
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
     * Shows the upload progress dialog and starts a background thread that posts the current
     * progressBarStatus to the bar every 50 ms until the value reaches 100. Because the dismiss
     * listener sets 100, closing the dialog also ends the thread.
     */
    public void showDialogBox() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ViewGroup parent = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_progress_box, parent, false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        prog_bar = dialogView.findViewById(R.id.progress_circular);
        alertDialog.setOnDismissListener(dialog -> progressBarStatus = 100);
        // Reset after the listener is attached, so a new upload starts from 0 even if an earlier
        // dismiss left the value at 100.
        progressBarStatus = 0;


        new Thread(new Runnable() {
            public void run() {
                // Each pass reads the volatile value afresh, so a write from the progress callback
                // or the dismiss listener is seen within one 50 ms cycle.
                while (progressBarStatus < 100) {
                    progressBarbHandler.post(new Runnable() {
                        public void run() {
                            // The bar is updated through progressBarbHandler, because views may
                            // only be changed on the main thread.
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
        // Cancel is turned off, so the user cannot close the dialog while the upload runs; only
        // the MAS callbacks dismiss it.
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = alertDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The final window size is 550 by 350 pixels, fixed in raw pixels whatever the screen
        // density.
        layoutParams.width = 550;
        layoutParams.height = 350;
        window.setAttributes(layoutParams);


    }

    /**
     * Builds the same multipart request as invokeUpdateApi, but posts it to save-health-record and
     * leaves out thrSysId, since there is no existing record to name. It uses the same progress
     * listener and the same reply handling.
     */
    public void invokeSaveApi() throws MASException, URISyntaxException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("company", getResources().getString(R.string.company_code_header));
            obj.put("thrCivilId", passID);
            obj.put("thrProvider", textclinic.getText().toString());
            obj.put("thrDiagnosis", diagnosis.getText().toString());
            obj.put("thrVisitDt", visitDateFormat);
            obj.put("thrDoctor", doctorName.getText().toString());
            obj.put("thrDoctorRemarks", doctorRemarks.getText().toString());
            obj.put("thrBp", bloodPressure.getText().toString());
            obj.put("thrTemp", temperature.getText().toString());
            obj.put("thrWeight", weight.getText().toString());
            obj.put("thrHeartRate", heartRate.getText().toString());
            obj.put("thrRespRate", respiratoryRate.getText().toString());
            obj.put("thrMedication", medication.getText().toString());
            obj.put("thrGlucose", glucose.getText().toString());
            obj.put("thrInvestigation", investigation.getText().toString());
            obj.put("thrProcedures", procedures.getText().toString());
            obj.put("thrPersonalRemarks", personalRemarks.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultiPart multipartForm = new MultiPart();
        multipartForm.addFormField("data", String.valueOf(obj));
        // Each attachment becomes an attachments part named from fileName, with the MIME type from
        // fileType at the same index.
        for (int i = 0; i < byteString.size(); i++) {
            multipartForm.addFilePart(new MASFileObject(fileName.get(i), fileType.get(i), "attachments", byteString.get(i)));
        }
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/save-health-record");
        final MASRequest masRequest = new MASRequest.MASRequestBuilder(builder.build()).header("company", getResources().getString(R.string.company_code_header)).build();
        MASProgressListener myProgressListener = new MASProgressListener() {
            @Override
            public void onProgress(final String progressValue) {
                progressBarStatus = Integer.parseInt(progressValue);
            }

            @Override
            public void onError(MAGError e) {
                alertDialog.dismiss();
            }

            @Override
            public void onComplete() {


            }
        };


        /**
         * Makes a Post request
         */
        MAS.postMultiPartForm(masRequest, multipartForm, myProgressListener, new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse result) {
                //this contains the response from the server


                String getres = String.valueOf(result.getBody().getContent());
                // Closing the progress dialog also ends its polling thread through the dismiss
                // listener.
                alertDialog.dismiss();
                getResult = getres;
                try {
                    final JSONObject jsonObject = new JSONObject(getres);
                    String message = jsonObject.getString("message");
                    if (jsonObject.has("messageType")) {
                        String messageType = jsonObject.getString("messageType");
                        // As in the update call, only messageType S shows Success, and every
                        // dialog returns to HealthRecords on OK.
                        if (messageType.equals("S")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.SUCCESS_TYPE);
                                        sweetAlertDialog.setTitleText("Success!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetAlertDialog dlg) {
                                                dlg.dismissWithAnimation();
                                                Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                                startActivity(k);
                                                finish();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                                        sweetAlertDialog.setTitleText("Error!")
                                                .setContentText(jsonObject.getString("message"))
                                                .setConfirmText("OK");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetAlertDialog dlg) {
                                                dlg.dismissWithAnimation();
                                                Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                                startActivity(k);
                                                finish();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AddHealthRecords.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Error!")
                                            .setContentText(jsonObject.getString("message"))
                                            .setConfirmText("OK");
                                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        public void onClick(SweetAlertDialog dlg) {
                                            dlg.dismissWithAnimation();
                                            Intent k = new Intent(AddHealthRecords.this, HealthRecords.class);
                                            startActivity(k);
                                            finish();
                                        }
                                    });
                                    sweetAlertDialog.show();
                                    sweetAlertDialog.setCancelable(false);
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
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
                alertDialog.dismiss();

                // Unauthorized logs the user out, clears the stored data and opens MainActivity.
                // Other errors leave the user on the form with the progress dialog closed.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void ret) {
                            GlobalMethods method = new GlobalMethods();
                            method.clearData(MAS.getContext());
                            Intent k = new Intent(AddHealthRecords.this, MainActivity.class);
                            startActivity(k);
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
