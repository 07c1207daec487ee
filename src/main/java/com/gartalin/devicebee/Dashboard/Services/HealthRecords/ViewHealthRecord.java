/*
 * Shows one stored health record read-only on screen, with the name of the person it belongs to.
 * onCreate first parses the main member and their dependants from a preference JSON, chosen by
 * policy status, into parallel lists. It then parses the selected record from the "card_object"
 * preference into the thr* fields. findViewById must run before setData, which copies those fields
 * into the views and finds the displayed name by matching the record's civil ID against the
 * collected list. The back arrow and the system back key both open HealthRecords.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ca.mas.foundation.MAS;
import com.google.android.material.textfield.TextInputEditText;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewHealthRecord extends AppCompatActivity {

    TextView edt_visit_date,textVisitDate;
    TextInputEditText textclinic,doctorName,doctorRemarks,diagnosis,bloodPressure,temperature,weight,
            heartRate,respiratoryRate,medication,glucose,investigation,procedures,personalRemarks,employee_name;
    JSONObject obj;
    String status,str,polLobCode,Blang, empName,
            getempTransId,getempPolTransId,getempPolTranSrNo,empCivilId;
    /**
     * Stays null when "card_object" is absent or not valid JSON; the thr* strings then stay null
     * too.
     */
    JSONObject getResObj;
    String thrCivilId,thrVisitDt,thrProvider,thrDoctorRemarks,thrDiagnosis,thrBp,thrTemp
            ,thrWeight,thrHeartRate,thrRespRate,thrMedication,thrGlucose,thrInvestigation,thrProcedures,thrPersonalRemarks, thrSysId;
    String subEmpName,subEmpTransId,subEmpPolTransId, subEmpPolTranSrNo, subEmpCivilId, thrDoctor, thrDocName, getEmpName;
    /**
     * The name and civil-ID lists stay index-aligned with each other. The three transaction lists
     * get an entry for every person, so after a dependant without a civil ID their indexes no
     * longer line up with the name lists. Index 0 of every list is the main member once parsing
     * reaches that point.
     */
    List<String> subEmpNameArray = new ArrayList<String>();
    List<String> subEmpTransIdArray = new ArrayList<String>();
    List<String> subEmpPolTransIdArray = new ArrayList<String>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<String>();
    List<String> subEmpCivilIdArray = new ArrayList<String>();
    LinearLayout cliniclayout,visitdatelayout,diagnosisLayout;
    ImageView backArrow;
    String passID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_health_record);

        // The same "store_details" file holds the policy status, both member objects and the
        // selected record read below.
        SharedPreferences pref = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = pref.getString("policy_status", null);
        // Exactly "Active" reads "active_object"; any other status reads "in_active_object". Both
        // branches parse the same shape.
        if (status.equals("Active")){
            String currentObject = pref.getString("active_object", null); // second argument is the default to use if the preference can't be found

            try {
                obj = new JSONObject(currentObject);
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");

                // A missing key becomes a Java null, which still fills index 0 of
                // subEmpCivilIdArray so the main member's name and ID stay paired.
                if(obj.has("empCivilId"))
                {
                    empCivilId = obj.getString("empCivilId");
                }else{
                    empCivilId = null;
                }

                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpCivilIdArray.add(empCivilId);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                // getJSONObject throws if "policy" is absent, which skips the whole dependants
                // loop below.
                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");

                JSONArray dependant = obj.getJSONArray("dependants");
                for (int i = 0; i < dependant.length(); i++) {
                    // This local obj shadows the field, so the field keeps the main member's
                    // object after the loop.
                    JSONObject obj = dependant.getJSONObject(i);
                    subEmpName = obj.getString("empName");
                    subEmpTransId = obj.getString("empTransId");
                    subEmpPolTransId = obj.getString("empPolTransId");
                    subEmpPolTranSrNo = obj.getString("empPolTranSrNo");

                    if(obj.has("empCivilId"))
                    {
                        subEmpCivilId = obj.getString("empCivilId");
                    }else{
                        subEmpCivilId = null;
                    }

                    // The empty if body skips dependants whose civil ID is absent or is the string
                    // "null" (what getString gives for a JSON null). They are left out of the name
                    // and civil-ID lists only, so setData can never match them. Example: dependant
                    // A has an ID and B has none, giving names [main, A] but trans IDs [main, A,
                    // B].
                    if (subEmpCivilId == null || subEmpCivilId.equals("null"));
                    else{
                        subEmpNameArray.add(subEmpName);
                        subEmpCivilIdArray.add(subEmpCivilId);
                    }
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
                Log.v("empTransId", "empTransId : "+ getempTransId);
                Log.v("empPolTransId", "empPolTransId : "+ getempPolTransId);
                Log.v("empPolTranSrNo", "empPolTranSrNo : "+ getempPolTranSrNo);
                Log.v("empName", "empName : "+ empName);
                Log.v("subEmpNameArray", "subEmpNameArray : "+ subEmpNameArray);
                Log.v("subEmpTransIdArray", "subEmpTransIdArray : "+ subEmpTransIdArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Same parse as the active branch, read from the inactive member preference.
            String currentObject = pref.getString("in_active_object", null); // second argument is the default to use if the preference can't be found
            try {
                obj = new JSONObject(currentObject);
                empName = obj.getString("empName");
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                if(obj.has("empCivilId"))
                {
                    empCivilId = obj.getString("empCivilId");
                }else{
                    empCivilId = null;
                }
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                subEmpNameArray.add(empName);
                subEmpCivilIdArray.add(empCivilId);
                subEmpTransIdArray.add(getempTransId);
                subEmpPolTransIdArray.add(getempPolTransId);
                subEmpPolTranSrNoArray.add(getempPolTranSrNo);


                JSONObject policy = obj.getJSONObject("policy");
                polLobCode = policy.getString("polLobCode");

                JSONArray dependant = obj.getJSONArray("dependants");
                for (int i = 0; i < dependant.length(); i++) {
                    JSONObject obj = dependant.getJSONObject(i);
                    subEmpName = obj.getString("empName");
                    subEmpTransId = obj.getString("empTransId");
                    subEmpPolTransId = obj.getString("empPolTransId");
                    subEmpPolTranSrNo = obj.getString("empPolTranSrNo");

                    if(obj.has("empCivilId"))
                    {
                        subEmpCivilId = obj.getString("empCivilId");
                    }else{
                        subEmpCivilId = null;
                    }

                    // Same skip rule as the active branch: a dependant without a usable civil ID
                    // gets no name entry.
                    if (subEmpCivilId == null || subEmpCivilId.equals("null"));
                    else{
                        subEmpNameArray.add(subEmpName);
                        subEmpCivilIdArray.add(subEmpCivilId);
                    }
                    subEmpTransIdArray.add(subEmpTransId);
                    subEmpPolTransIdArray.add(subEmpPolTransId);
                    subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                }
                Log.v("empTransId", "empTransId : "+ getempTransId);
                Log.v("empPolTransId", "empPolTransId : "+ getempPolTransId);
                Log.v("empPolTranSrNo", "empPolTranSrNo : "+ getempPolTranSrNo);
                Log.v("empName", "empName : "+ empName);
                Log.v("subEmpNameArray", "subEmpNameArray : "+ subEmpNameArray);
                Log.v("subEmpTransIdArray", "subEmpTransIdArray : "+ subEmpTransIdArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String Content_Object = pref.getString("card_object", null);
        if (Content_Object != null) {
            try {
                    getResObj = new JSONObject(Content_Object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each getString throws if its key is missing, which leaves that field and every later
        // thr* field null.
        if (getResObj != null) {
            try {
                thrCivilId=getResObj.getString("thrCivilId");
                thrVisitDt=getResObj.getString("thrVisitDt");
                thrProvider=getResObj.getString("thrProvider");
                thrDoctor=getResObj.getString("thrDoctor");
                thrDoctorRemarks=getResObj.getString("thrDoctorRemarks");
                thrDiagnosis=getResObj.getString("thrDiagnosis");
                thrBp=getResObj.getString("thrBp");
                thrTemp=getResObj.getString("thrTemp");
                thrWeight=getResObj.getString("thrWeight");
                thrHeartRate=getResObj.getString("thrHeartRate");
                thrRespRate=getResObj.getString("thrRespRate");
                thrMedication=getResObj.getString("thrMedication");
                thrGlucose=getResObj.getString("thrGlucose");
                thrInvestigation=getResObj.getString("thrInvestigation");
                thrProcedures=getResObj.getString("thrProcedures");
                thrPersonalRemarks=getResObj.getString("thrPersonalRemarks");
                thrProcedures=getResObj.getString("thrProcedures");
                thrDocName=getResObj.getString("thrDocName");
                thrSysId=getResObj.getString("thrSysId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Views must be bound before setData writes to them.
        findViewById();
        setData();

        SharedPreferences pref1 = getSharedPreferences("language", MODE_PRIVATE);
        Blang = pref1.getString("language", "");
        // For Arabic, the arrow is mirrored horizontally so it points the other way.
        if(Blang.equals("ar")){
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called here, so this screen stays on the back stack beneath
                // HealthRecords.
                Intent i = new Intent(ViewHealthRecord.this, HealthRecords.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen, and HealthRecords is then started
        // explicitly so the list screen appears.
        super.onBackPressed();
        Intent i = new Intent(ViewHealthRecord.this, HealthRecords.class);
        startActivity(i);
        finish();
    }

    /**
     * Throws JSONException when the given object has no "thrSysId" key, leaving the field
     * unchanged.
     */
    public void setSysID(JSONObject getResObj) throws JSONException {
        thrSysId=getResObj.getString("thrSysId");
    }

    /**
     * Binds the view fields by ID from activity_view_health_record; an ID missing from that layout
     * leaves its field null.
     */
    public void findViewById(){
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
        personalRemarks = findViewById(R.id.personalRemarks);
        textVisitDate = findViewById(R.id.textVisitDate);
        employee_name = findViewById(R.id.employee_name);
        visitdatelayout=findViewById(R.id.visitdatelayout);
        backArrow=findViewById(R.id.backArrow);
    }

    public void setData(){

        // thrVisitDt must follow dd/MM/yyyy. Any other form makes parseLocalDate throw
        // IllegalArgumentException before any view is filled.
        String visitdate = thrVisitDt;
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
        LocalDate datetime = formatter.parseLocalDate(visitdate);
        // It is reprinted with a short month name, so "dd/MM/yyyy" input becomes day, abbreviated
        // month and year separated by spaces, in the default locale.
        DateTimeFormatter dateFor = DateTimeFormat.forPattern("dd MMM yyyy");
        String DateOfVisit = dateFor.print(datetime);


        // Each field is compared with the literal "null" that getString returns for a JSON null. A
        // match clears the view instead of showing that word.
        if(thrDoctor.equals("null")){
            doctorName.setText(null);
        }else{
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

        // the main employee's civil id may be missing
        for(int i = 0 ; i < subEmpCivilIdArray.size();i++ ){
            // The loop has no break, so if several people share the civil ID the last match wins.
            // With no match getEmpName keeps its earlier value, null on first use, and the name
            // view stays empty. The null check lets index 0 be skipped when the main member's ID
            // is absent.
            if(subEmpCivilIdArray.get(i) != null && subEmpCivilIdArray.get(i).equals(thrCivilId)){
                getEmpName = subEmpNameArray.get(i);
            }
        }
        employee_name.setText(getEmpName);
        edt_visit_date.setText(DateOfVisit);
        // With a date filled in, the label is shown and the date box changes to black text, zero
        // margins and a grey background.
        textVisitDate.setVisibility(View.VISIBLE);
        edt_visit_date.setTextColor(getResources().getColor(R.color.colorBlack));
        // The cast requires the date view's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) edt_visit_date.getLayoutParams();
        param.setMargins(0, 0, 0, 0);
        edt_visit_date.setLayoutParams(param);
        visitdatelayout.setBackgroundResource(R.drawable.spinner_grey_bg);
    }
}
