/*
 * Builds a member picker from a stored policy record and passes the chosen member's details to
 * QRActivity. onCreateView reads the policy status and parses either the active or the inactive
 * JSON record into parallel lists. In those lists index 0 is a hint, index 1 is the main employee,
 * and later indexes are the dependants in array order. The initial match and every later pick copy
 * the same index from each list into the get_ fields, which submit sends as intent extras. The
 * policy number is shared by every member.
 */
package com.gartalin.devicebee.Dashboard.QRCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeFragment extends Fragment {

    LinearLayout memberLayout;
    Spinner spinner;
    Button submit;
    ImageView backArrow,goTo;
    TextView textMember;
    /**
     * Scratch values for parsing and for the current pick. getempTransId and its two sibling ids
     * start as the employee's own and are replaced by the chosen member's on each pick.
     */
    String polLobCode, subEmpPolTransId, getempPolTransId, getempTransId, empName, status, passID,
            subEmpName, subEmpTransId,
            subEmpPolTranSrNo, getempPolTranSrNo, activityName, selectedName;

    /**
     * These are reused for the employee and then for each dependant, so after parsing they hold
     * the last dependant's values. polNo is set only once, from the policy object.
     */
    private String empToDt, empMemberId, empPlanDesc, empPlanName, empAge, polNo;

    /**
     * Details of the currently chosen member, which submit sends to QRActivity. They stay null
     * until a member is matched or picked.
     */
    private String get_empAge, get_empMemberId, get_empName, get_empToDt, get_empPlanDesc,
            get_empPlanName, get_polNo;

    JSONObject obj;
    /**
     * The nine lists stay index-aligned with the spinner entries. The placeholder row, the
     * employee and each dependant each add exactly one entry to every list, so one spinner
     * position indexes all of them.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpTransIdArray = new ArrayList<>();
    List<String> subEmpPolTransIdArray = new ArrayList<>();
    List<String> subEmpPolTranSrNoArray = new ArrayList<>();
    List<String> planDescArray = new ArrayList<>();
    List<String> memberIDArray = new ArrayList<>();
    List<String> planNameArray = new ArrayList<>();
    List<String> empAgeArray = new ArrayList<>();
    List<String> empToDtArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qrfragment,container,false);

        if (rootView != null) {

            SharedPreferences store_details = getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
            // Any stored status other than exactly Active, case included, selects the
            // in_active_object record. The two branches below differ only in that key.
            status = store_details.getString("policy_status", null);

            if (status.equals("Active")) {
                String store_active_object = store_details.getString("active_object", "");
                try {
                    // An empty or malformed stored string throws here, so the catch is reached
                    // with every list still empty.
                    obj = new JSONObject(store_active_object);

                    // Index 0 of every list is a placeholder that pairs with the disabled hint
                    // entry, so real members start at index 1.
                    subEmpNameArray.add("Select Member");
                    subEmpTransIdArray.add("EmpTransID");
                    subEmpPolTransIdArray.add("PolTransID");
                    subEmpPolTranSrNoArray.add("PolTransSr");

                    empToDtArray.add("ToDt");
                    memberIDArray.add("MemberID");
                    planDescArray.add("PlanDesc");
                    empAgeArray.add("Age");
                    planNameArray.add("PlanName");

                    // get selected employee details
                    empName = obj.optString("empName");
                    // empName on the line above uses optString with no fallback and gets an empty
                    // string when absent, while these fields fall back to null.
                    empToDt = obj.optString("empToDt", null);
                    empMemberId = obj.optString("empMemberId", null);
                    empPlanDesc = obj.optString("empPlanDesc", null);
                    empAge = obj.optString("empAge", null);
                    empPlanName = obj.optString("empPlan", null);

                    empToDtArray.add(empToDt);
                    memberIDArray.add(empMemberId);
                    planDescArray.add(empPlanDesc);
                    empAgeArray.add(empAge);
                    planNameArray.add(empPlanName);

                    getempTransId = obj.optString("empTransId", null);
                    getempPolTransId = obj.optString("empPolTransId", null);
                    getempPolTranSrNo = obj.optString("empPolTranSrNo", null);
                    // The employee always lands at index 1, the entry the dropdown draws in red.
                    subEmpNameArray.add(empName);
                    subEmpTransIdArray.add(getempTransId);
                    subEmpPolTransIdArray.add(getempPolTransId);
                    subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                    // get policy details
                    JSONObject policyObject = obj.has("policy") ? obj.getJSONObject("policy") : new JSONObject();
                    // A record with no policy object uses an empty one, so polNo and polLobCode
                    // become null instead of throwing.
                    polNo = policyObject.optString("polNo", null);
                    polLobCode = policyObject.optString("polLobCode", null);

                    // get dependants details
                    JSONArray dependantsObject = obj.getJSONArray("dependants");
                    // getJSONArray throws when dependants is absent. The employee is already at
                    // index 1 by then, so the catch leaves a picker with the hint and the employee
                    // only.
                    int dependantsObjectLength = dependantsObject.length();
                    for (int i = 0; i < dependantsObjectLength; i++) {
                        JSONObject jsonObject = dependantsObject.getJSONObject(i);
                        subEmpName = jsonObject.optString("empName");

                        // check plan desc available
                        if (jsonObject.has("empPlanDesc")) {
                            // The shared field is reset when the key is absent. A dependant
                            // without a plan description therefore stores null rather than the
                            // previous person's value.
                            empPlanDesc = jsonObject.getString("empPlanDesc");
                        } else {
                            empPlanDesc = null;
                        }

                        empToDt = jsonObject.optString("empToDt", null);
                        empMemberId = jsonObject.optString("empMemberId", null);
                        empAge = jsonObject.optString("empAge", null);
                        empPlanName = jsonObject.optString("empPlan", null);

                        // Each dependant appends to every list even when its fields are null,
                        // which keeps all indexes aligned with the names.
                        empToDtArray.add(empToDt);
                        memberIDArray.add(empMemberId);
                        planDescArray.add(empPlanDesc);
                        empAgeArray.add(empAge);
                        planNameArray.add(empPlanName);

                        subEmpTransId = jsonObject.optString("empTransId", null);
                        subEmpPolTransId = jsonObject.optString("empPolTransId", null);
                        subEmpPolTranSrNo = jsonObject.optString("empPolTranSrNo", null);
                        subEmpNameArray.add(subEmpName);
                        subEmpTransIdArray.add(subEmpTransId);
                        subEmpPolTransIdArray.add(subEmpPolTransId);
                        subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                    }

                    Log.v("empTransId", "empTransId : " + getempTransId);
                    Log.v("empPolTransId", "empPolTransId : " + getempPolTransId);
                    Log.v("empPolTranSrNo", "empPolTranSrNo : " + getempPolTranSrNo);
                    Log.v("empName", "empName : " + empName);
                    Log.v("subEmpNameArray", "subEmpNameArray : " + subEmpNameArray);
                    Log.v("subEmpTransIdArray", "subEmpTransIdArray : " + subEmpTransIdArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Same parsing as the active branch, with the same index layout, applied to the
                // in_active_object record.
                String store_in_active_object = store_details.getString("in_active_object", "");
                try {
                    obj = new JSONObject(store_in_active_object);

                    subEmpNameArray.add("Select Member");
                    subEmpTransIdArray.add("EmpTransID");
                    subEmpPolTransIdArray.add("PolTransID");
                    subEmpPolTranSrNoArray.add("PolTransSr");

                    empToDtArray.add("ToDt");
                    memberIDArray.add("MemberID");
                    planDescArray.add("PlanDesc");
                    empAgeArray.add("Age");
                    planNameArray.add("PlanName");

                    // get selected employee details
                    empName = obj.optString("empName");
                    empToDt = obj.optString("empToDt", null);
                    empMemberId = obj.optString("empMemberId", null);
                    empPlanDesc = obj.optString("empPlanDesc", null);
                    empAge = obj.optString("empAge", null);
                    empPlanName = obj.optString("empPlan", null);

                    empToDtArray.add(empToDt);
                    memberIDArray.add(empMemberId);
                    planDescArray.add(empPlanDesc);
                    empAgeArray.add(empAge);
                    planNameArray.add(empPlanName);

                    getempTransId = obj.optString("empTransId", null);
                    getempPolTransId = obj.optString("empPolTransId", null);
                    getempPolTranSrNo = obj.optString("empPolTranSrNo", null);
                    subEmpNameArray.add(empName);
                    subEmpTransIdArray.add(getempTransId);
                    subEmpPolTransIdArray.add(getempPolTransId);
                    subEmpPolTranSrNoArray.add(getempPolTranSrNo);

                    // get policy details
                    JSONObject policyObject = obj.has("policy") ? obj.getJSONObject("policy") : new JSONObject();
                    polNo = policyObject.optString("polNo", null);
                    polLobCode = policyObject.optString("polLobCode", null);

                    // get dependants details
                    JSONArray dependantsObject = obj.getJSONArray("dependants");
                    int dependantsObjectLength = dependantsObject.length();
                    for (int i = 0; i < dependantsObjectLength; i++) {
                        JSONObject jsonObject = dependantsObject.getJSONObject(i);
                        subEmpName = jsonObject.optString("empName");

                        // check plan desc available
                        if (jsonObject.has("empPlanDesc")) {
                            empPlanDesc = jsonObject.getString("empPlanDesc");
                        } else {
                            empPlanDesc = null;
                        }

                        empToDt = jsonObject.optString("empToDt", null);
                        empMemberId = jsonObject.optString("empMemberId", null);
                        empAge = jsonObject.optString("empAge", null);
                        empPlanName = jsonObject.optString("empPlan", null);

                        empToDtArray.add(empToDt);
                        memberIDArray.add(empMemberId);
                        planDescArray.add(empPlanDesc);
                        empAgeArray.add(empAge);
                        planNameArray.add(empPlanName);

                        subEmpTransId = jsonObject.optString("empTransId", null);
                        subEmpPolTransId = jsonObject.optString("empPolTransId", null);
                        subEmpPolTranSrNo = jsonObject.optString("empPolTranSrNo", null);
                        subEmpNameArray.add(subEmpName);
                        subEmpTransIdArray.add(subEmpTransId);
                        subEmpPolTransIdArray.add(subEmpPolTransId);
                        subEmpPolTranSrNoArray.add(subEmpPolTranSrNo);
                    }

                    Log.v("empTransId", "empTransId : " + getempTransId);
                    Log.v("empPolTransId", "empPolTransId : " + getempPolTransId);
                    Log.v("empPolTranSrNo", "empPolTranSrNo : " + getempPolTranSrNo);
                    Log.v("empName", "empName : " + empName);
                    Log.v("subEmpNameArray", "subEmpNameArray : " + subEmpNameArray);
                    Log.v("subEmpTransIdArray", "subEmpTransIdArray : " + subEmpTransIdArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Prints every plan description to standard output, including the PlanDesc placeholder
            // at index 0.
            for (int i=0;i<planDescArray.size();i++){
                System.out.println("Plan Desc : "+planDescArray.get(i));
                System.out.println("--------------");
            }

            spinner = rootView.findViewById(R.id.spinner);
            submit = rootView.findViewById(R.id.submit);
            textMember = rootView.findViewById(R.id.textMember);
            memberLayout = rootView.findViewById(R.id.memberLayout);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys match the ones QRActivity reads. The values are null when no
                    // member was matched at start and none has been picked.
                    Intent intent=new Intent(getActivity(),QRActivity.class);
                    intent.putExtra("policy_plan_description", get_empPlanDesc);
                    intent.putExtra("member_id", get_empMemberId);
                    intent.putExtra("policy_plan", get_empPlanName);
                    intent.putExtra("policy_number", get_polNo);
                    intent.putExtra("member_age", get_empAge);
                    intent.putExtra("policy_expiry_date", get_empToDt);
                    intent.putExtra("emp_name", get_empName);
                    startActivity(intent);
                }
            });

            // The adapter is built over subEmpNameArray itself, so spinner positions are the same
            // indexes used for all the parallel lists.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, subEmpNameArray)
            {
                @Override
                public boolean isEnabled(int position)
                {
                    if (position == 0)
                    {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent)
                {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if(position == 0)
                    {
                        // Set the hint text color gray
                        tv.setTextColor(Color.GRAY);
                    }
                    else if(position == 1){
                        // Index 1 always holds the main employee, so only that name is drawn in
                        // colorRed, while the dependants below it are black.
                        tv.setTextColor(getResources().getColor(R.color.colorRed));
                    }
                    else
                    {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };

            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // a stored record that can't be read lists no member to select
            int spinnerPosition = adapter.getPosition(empName);
            // getPosition returns the first equal entry, so a dependant with the employee's name
            // cannot shadow index 1. For example, with one employee and two dependants the lists
            // hold four entries and this finds position 1.
            if (spinnerPosition != -1) {
                spinner.setSelection(spinnerPosition);

                // These defaults let submit send the employee's details even if the user never
                // opens the picker.
                passID = getempTransId;
                get_empPlanDesc = planDescArray.get(spinnerPosition);
                get_empPlanName = planNameArray.get(spinnerPosition);
                get_empAge = empAgeArray.get(spinnerPosition);
                get_empToDt = empToDtArray.get(spinnerPosition);
                get_empMemberId = memberIDArray.get(spinnerPosition);
                get_polNo = polNo;
                get_empName = empName;
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the hint and is ignored, so the get_ fields keep their
                    // previous values.
                    if(position!=0) {
                        selectedName = parent.getItemAtPosition(position).toString();
                        textMember.setVisibility(View.VISIBLE);

                        // The margin reset and the red background mark that a member has been
                        // chosen. The cast requires the spinner's parent in qrfragment to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        spinner.setLayoutParams(params);

                        memberLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                        get_empPlanDesc = planDescArray.get(position);
                        get_empPlanName = planNameArray.get(position);
                        get_empAge = empAgeArray.get(position);
                        get_empToDt = empToDtArray.get(position);
                        get_empMemberId = memberIDArray.get(position);
                        get_polNo = polNo;
                        // The name is taken from the adapter entry at the same index, not from a
                        // separate list.
                        get_empName = selectedName;

                        // The chosen member's ids replace the employee's ids set during parsing,
                        // and passID follows the transaction id.
                        getempTransId = subEmpTransIdArray.get(position);
                        getempPolTransId = subEmpPolTransIdArray.get(position);
                        getempPolTranSrNo = subEmpPolTranSrNoArray.get(position);

                        passID = getempTransId;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        return rootView;
    }
}
