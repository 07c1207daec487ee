package com.gartalin.devicebee.Dashboard.Benefits.Tables;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableOfBenifits extends AppCompatActivity {


    String subEmpName, subEmpPolTransId, subEmpPlan, subEmpSubPlan;
    List<String> subEmpNameArray=new ArrayList<>();
    List<String> subEmpPolTransIdArray=new ArrayList<>();
    List<String> subPlanArray=new ArrayList<>();
    List<String> subSubPlanArray=new ArrayList<>();
    TextView textMember;
    Spinner spinner;
    String  empName, getempPolTransId, getempPlan, getempSubPlan, passID;
    ImageView backArrow,goTo;
    Button submit;
    String selectedMember, Blang,activityName;
    String status;
    LinearLayout memberLayout;

    JSONObject obj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_of_benefits);


        activityName=getResources().getString(R.string.table_of_benefits);
        SharedPreferences sharedPreferencesStatus = getSharedPreferences("store_details", MODE_PRIVATE);
        status = sharedPreferencesStatus.getString("policy_status", null);
        if (status.equals("Active")){
            String myjsonresponse = sharedPreferencesStatus.getString("active_object", null);

            try {
                obj = new JSONObject(myjsonresponse);
                subEmpNameArray.add("Select Member");

                empName = obj.getString("empName");
                getempPolTransId = obj.getString("empPolTransId");
                getempPlan = obj.getString("empPlan");
                getempSubPlan=obj.getString("empSubPlan");

                subEmpNameArray.add(empName);
                subPlanArray.add(getempPlan);
                subEmpPolTransIdArray.add(getempPolTransId);
                subSubPlanArray.add(getempSubPlan);

                // The policy object may be missing: the dependants are read all the same
                obj.optJSONObject("policy");
                JSONArray dependantsArray = obj.getJSONArray("dependants");
                for (int j = 0; j < dependantsArray.length(); j++) {
                    JSONObject dependantsObj = dependantsArray.getJSONObject(j);
                    subEmpName = dependantsObj.getString("empName");
                    subEmpPlan = dependantsObj.getString("empPlan");
                    subEmpPolTransId = dependantsObj.getString("empPolTransId");
                    subEmpSubPlan=dependantsObj.getString("empSubPlan");

                    subEmpNameArray.add(subEmpName);

                    subPlanArray.add(subEmpPlan);
                    subSubPlanArray.add(subEmpSubPlan);

                    subEmpPolTransIdArray.add(subEmpPolTransId);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else
        {
            String myjsonresponse = sharedPreferencesStatus.getString("in_active_object", null);

            try {
                obj = new JSONObject(myjsonresponse);
                subEmpNameArray.add("Select Member");

                empName = obj.getString("empName");
                getempPolTransId = obj.getString("empPolTransId");
                getempPlan = obj.getString("empPlan");
                getempSubPlan=obj.getString("empSubPlan");

                subEmpNameArray.add(empName);
                subPlanArray.add(getempPlan);
                subEmpPolTransIdArray.add(getempPolTransId);
                subSubPlanArray.add(getempSubPlan);

                // The policy object may be missing: the dependants are read all the same
                obj.optJSONObject("policy");
                JSONArray dependantsArray = obj.getJSONArray("dependants");
                for (int j = 0; j < dependantsArray.length(); j++) {
                    JSONObject dependantsObj = dependantsArray.getJSONObject(j);
                    subEmpName = dependantsObj.getString("empName");
                    subEmpPlan = dependantsObj.getString("empPlan");
                    subEmpPolTransId = dependantsObj.getString("empPolTransId");
                    subEmpSubPlan=dependantsObj.getString("empSubPlan");

                    subEmpNameArray.add(subEmpName);

                    subPlanArray.add(subEmpPlan);
                    subSubPlanArray.add(subEmpSubPlan);

                    subEmpPolTransIdArray.add(subEmpPolTransId);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        findViewById();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(TableOfBenifits.this, PdfActivity.class);
                intent.putExtra("empPlan",getempPlan);
                intent.putExtra("empPolTransId",getempPolTransId);
                intent.putExtra("empSubPlan",getempSubPlan);
                intent.putExtra("activityName",activityName);
                startActivity(intent);
            }
        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, subEmpNameArray) {
            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv =(TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else if(position==1){
                    tv.setTextColor(getResources().getColor(R.color.colorRed));
                }

                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(empName);
        spinner.setSelection(spinnerPosition);

        passID=getempPolTransId;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0) {

                    selectedMember = parent.getItemAtPosition(position).toString();
                    textMember.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    spinner.setLayoutParams(lp);
                    memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                    // Get selected item Plan
                    getempPlan = subPlanArray.get(position-1);

                    // Get selected item PolTransId
                    getempPolTransId = subEmpPolTransIdArray.get(position-1);
                    // Get selected item SubPlan
                    getempSubPlan=subSubPlanArray.get(position-1);


                    passID=getempPolTransId;

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SharedPreferences sharedPreferences =getSharedPreferences("language", MODE_PRIVATE);
        Blang=  sharedPreferences.getString("language","");
        if(Blang.equals("ar"))
        {
            Locale locale = new Locale("ar");
            backArrow.setRotationY(180);
            Locale.setDefault(locale);
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            createConfigurationContext(configuration);




        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(TableOfBenifits.this,Benefits.class);
                startActivity(intent);

            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TableOfBenifits.this,GoTo.class);
                intent.putExtra("from","insurance_card");
                startActivity(intent);

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent= new Intent(this, Benefits.class);
        startActivity(intent);
        finish();
    }

    public void findViewById(){

        backArrow=findViewById(R.id.backArrow);
        goTo=findViewById(R.id.goTo);
        spinner=findViewById(R.id.spinner);
        submit=findViewById(R.id.submit);
        textMember=findViewById(R.id.textMember);
        memberLayout=findViewById(R.id.memberLayout);
    }

    public void loader()
    {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread thread =new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
