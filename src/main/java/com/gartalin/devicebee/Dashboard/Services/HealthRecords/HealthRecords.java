/*
 * Shows the health records of a policy holder and their dependants, and loads and deletes them
 * through MAS multipart POST requests. onCreate reads the active or inactive policy object from
 * the "store_details" preferences into two parallel lists of names and civil ids. It then shows a
 * spinner and requests the records for the holder's civil id. The response handler either builds
 * list rows, mapping each record's civil id back to a person's name, or handles a status object,
 * and in both cases installs a new adapter on the RecyclerView. The popup menu routes to edit,
 * view or delete; delete sends the id last stored by setSysID and reloads this screen once the
 * result dialog is confirmed. An "Unauthorized" error on either request logs the user out, clears
 * stored data and opens MainActivity.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.core.error.MAGError;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASException;
import com.ca.mas.foundation.MASProgressListener;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.ca.mas.foundation.MultiPart;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the record popup menu; delete reads thrSysId and empCivilId from fields rather than
 * from the clicked item, so setSysID must have stored the chosen record's id first.
 */
public class HealthRecords extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    ImageView backArrow;
    FloatingActionButton fab;
    /**
     * Value of "policy_status"; only the exact text "Active" selects the active object, and any
     * other value selects the inactive one.
     */
    String status,empName;
    /**
     * Holder's civil id, or null when the policy object has no such key; it is sent as thrCivilId
     * in both the load and the delete request.
     */
    String empCivilId;
    LinearLayout fullLayout,fabLayout,addRecordLayout,addRecord;
    RecyclerView health_record_recyclerView;
    ProgressDialog progress,progressDialog;
    private List<HealthRecordListData> recordList;
    /**
     * Raw body of the last successful response; checkLoad shows the spinner only while this is
     * still null.
     */
    String getResult;
    String Blang;
    JSONObject obj;
    String subEmpName, subEmpCivilId;
    String thrSysId;
    ImageView edit;
    ImageView goTo;
    /**
     * Parallel lists: index 0 is the holder, followed by each dependant that has a civil id, so
     * one position names the same person in both lists. listData relies on this pairing to turn a
     * record's civil id into a name.
     */
    List<String> subEmpNameArray = new ArrayList<>();
    List<String> subEmpCivilIdArray = new ArrayList<>();
    /**
     * Index of the person matched by the most recent record in listData; it is not reset between
     * records.
     */
    int getPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        status = prefs.getString("policy_status", null);
        // Both branches parse the same JSON shape and differ only in which preference key holds
        // it.
        if (status.equals("Active")) {
            String currentObject = prefs.getString("active_object", null);
            try {
                obj = new JSONObject(currentObject);
                if (obj.has("empCivilId")) {
                    empCivilId = obj.getString("empCivilId");
                } else {
                    empCivilId = null;
                }
                empName = obj.getString("empName");
                // The holder is always added, even with a null civil id, so index 0 always stays
                // the holder.
                subEmpNameArray.add(empName);
                subEmpCivilIdArray.add(empCivilId);
                JSONArray depArray = obj.getJSONArray("dependants");
                for (int i = 0; i < depArray.length(); i++) {
                    JSONObject depobj = depArray.getJSONObject(i);
                    subEmpName = depobj.getString("empName");
                    // A missing key becomes null, and getString returns the text "null" for a JSON
                    // null value; the check below excludes both cases.
                    if (depobj.has("empCivilId")) {
                        subEmpCivilId = depobj.getString("empCivilId");
                    } else {
                        subEmpCivilId = null;
                    }
                    // dependants without a civil id are not listed
                    if (subEmpCivilId == null || subEmpCivilId.equals("null")) {

                    } else {
                        subEmpNameArray.add(subEmpName);
                        subEmpCivilIdArray.add(subEmpCivilId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Same parsing as the active branch, reading the "in_active_object" key instead.
            String currentObject = prefs.getString("in_active_object", null);
            try {
                obj = new JSONObject(currentObject);
                if (obj.has("empCivilId")) {
                    empCivilId = obj.getString("empCivilId");
                } else {
                    empCivilId = null;
                }
                empName = obj.getString("empName");
                subEmpNameArray.add(empName);
                subEmpCivilIdArray.add(empCivilId);
                JSONArray depArray = obj.getJSONArray("dependants");
                for (int i = 0; i < depArray.length(); i++) {
                    JSONObject depobj = depArray.getJSONObject(i);
                    subEmpName = depobj.getString("empName");
                    if (depobj.has("empCivilId")) {
                        subEmpCivilId = depobj.getString("empCivilId");
                    } else {
                        subEmpCivilId = null;
                    }
                    if (subEmpCivilId == null || subEmpCivilId.equals("null")) {

                    } else {
                        subEmpNameArray.add(subEmpName);
                        subEmpCivilIdArray.add(subEmpCivilId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The spinner is created before the request so the load callbacks have a dialog to
        // dismiss; the views below are looked up only after the request has started.
        checkLoad();
        try {
            // Starts the asynchronous load; its result arrives in the callback built inside
            // invokeViewRecordApi.
            invokeViewRecordApi();
        } catch (MASException e) {
            e.printStackTrace();
        }
        fab = findViewById(R.id.fab);
            backArrow = findViewById(R.id.backArrow);
            fabLayout = findViewById(R.id.fabLayout);
            fullLayout = findViewById(R.id.fullLayout);
            addRecordLayout = findViewById(R.id.addRecordLayout);
            addRecord = findViewById(R.id.addRecord);
            health_record_recyclerView = findViewById(R.id.health_record_recyclerView);
            // Clears "card_object" with a synchronous commit before AddHealthRecords opens in
            // "plusClick" mode, and finishes this activity so back navigation does not return
            // here.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs = getSharedPreferences("store_details", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("card_object", null);
                    editor.commit();
                    Intent intent = new Intent(HealthRecords.this, AddHealthRecords.class);
                    intent.putExtra("clickStatus", "plusClick");
                    startActivity(intent);
                    finish();
                }
            });
            // Runs the same action as the floating button, for the addRecord view.
            addRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs = getSharedPreferences("store_details", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("card_object", null);
                    editor.commit();
                    Intent intent = new Intent(HealthRecords.this, AddHealthRecords.class);
                    intent.putExtra("clickStatus", "plusClick");
                    startActivity(intent);
                    finish();
                }
            });
        // Mirrors the back arrow for Arabic; any other stored value, or none, leaves it as drawn.
        SharedPreferences prefs1 = getSharedPreferences("language", MODE_PRIVATE);
        Blang = prefs1.getString("language", "");
        if (Blang.equals("ar")) {
            backArrow.setRotationY(
                    180.0F
            );
        }
            // Unlike onBackPressed, this opens the dashboard without finishing, so this activity
            // stays in the back stack.
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dashboardIntent = new Intent(HealthRecords.this, DashboardActivity.class);
                    dashboardIntent.putExtra("service", "Services");
                    startActivity(dashboardIntent);
                }
            });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The dashboard then opens with "service" set to
        // "Services", and this activity is finished.
        super.onBackPressed();
        Intent dashboardIntent = new Intent(HealthRecords.this, DashboardActivity.class);
        dashboardIntent.putExtra("service", "Services");
        startActivity(dashboardIntent);
        finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Edit and view open their screens without passing any record data; delete shows a
        // blocking spinner and sends thrSysId.
        switch (item.getItemId()) {
            case R.id.edit:
                Intent intent = new Intent(HealthRecords.this, AddHealthRecords.class);
                // Unlike the add buttons, edit leaves "card_object" in preferences, passes "card"
                // as clickStatus, and does not finish this activity.
                intent.putExtra("clickStatus", "card");
                startActivity(intent);

                return true;
            case R.id.view:
                Intent view = new Intent(HealthRecords.this, ViewHealthRecord.class);
                startActivity(view);
                return true;
            case R.id.delete:
                try {
                    // The dialog is shown before its style and content view are set. It cannot be
                    // cancelled, so it stays up until the delete callback dismisses it.
                    progressDialog = new ProgressDialog(HealthRecords.this);
                    progressDialog.show();
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setContentView(R.layout.loading_screen);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Checked exceptions from building the request are only printed, and the click
                    // is still reported as handled.
                    invokeDeleteRecordApi(thrSysId);
                } catch (MASException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Called once from onCreate, where getResult is always still null on a fresh instance, so the
     * first load always shows the spinner.
     */
    public void checkLoad() {
        if (getResult == null) {
            download();
        }
    }

    /**
     * Builds and shows the non-cancellable spinner with a transparent background, held in progress
     * for the load callbacks to dismiss.
     */
    public void download() {
        progress = new ProgressDialog(HealthRecords.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores the record id used by the delete action; if sysObj has no "thrSysId" it throws
     * JSONException and the previous id stays.
     */
    public void setSysID(JSONObject sysObj) throws JSONException {

        thrSysId = sysObj.getString("thrSysId");
    }
    /**
     * Posts {company, thrCivilId, thrSysId} as a JSON string in the "data" form field, with the
     * company code also sent as a header. The response's "messageType" picks the dialog: "S" shows
     * success, while any other value or a missing type shows a warning with the server's message.
     * Confirming any of these dialogs reloads this screen as a new activity.
     */
    public void invokeDeleteRecordApi(String sysId) throws MASException, URISyntaxException {
        JSONObject obj = new JSONObject();
        try {
            // A JSONException here is printed, and the request is still sent with whichever keys
            // were already added.
            obj.put("company", getResources().getString(R.string.company_code_header));
            obj.put("thrCivilId", empCivilId);
            obj.put("thrSysId", sysId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultiPart part = new MultiPart();
        part.addFormField("data", String.valueOf(obj));
        Uri uri = new Uri.Builder().encodedPath("/medical-mobile/service/delete-health-record").build();
        MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uri);
        builder.header("company", getResources().getString(R.string.company_code_header));
        MASRequest req = builder.build();
        // The progress listener methods are empty, so results are handled only through the
        // callback.
        MASProgressListener listener = new MASProgressListener() {
            @Override
            public void onProgress(String s) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(MAGError magError) {

            }
        };
        MASCallback<MASResponse> callback = new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse result) {
                String responseBody = String.valueOf(result.getBody().getContent());
                getResult = responseBody;
                // The spinner is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                progressDialog.dismiss();
                try {
                    JSONObject ResultObj = new JSONObject(responseBody);
                    // The value is discarded, but this throws when "message" is absent, which
                    // skips every dialog and leaves the screen as it is.
                    ResultObj.getString("message");
                    if (ResultObj.has("messageType")) {
                        String typeMessage = ResultObj.getString("messageType");
                        if (typeMessage.equals("S")) {
                            // The dialog is built inside runOnUiThread so it is created and shown
                            // on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = null;
                                    try {
                                        msg = ResultObj.getString("message");
                                        SweetAlertDialog pDialog = new SweetAlertDialog(HealthRecords.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Success!")
                                                .setContentText(msg)
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        // Starting a new HealthRecords and finishing this
                                                        // one reloads the list from the server after the
                                                        // deletion.
                                                        Intent reloadIntent = new Intent(HealthRecords.this, HealthRecords.class);
                                                        startActivity(reloadIntent);
                                                        finish();
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = null;
                                    try {
                                        msg = ResultObj.getString("message");
                                        SweetAlertDialog pDialog = new SweetAlertDialog(HealthRecords.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Error!")
                                                .setContentText(msg)
                                                .setConfirmText("OK")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        Intent reloadIntent = new Intent(HealthRecords.this, HealthRecords.class);
                                                        startActivity(reloadIntent);
                                                        finish();
                                                    }
                                                });
                                        pDialog.show();
                                        pDialog.setCancelable(false);
                                        pDialog.setCanceledOnTouchOutside(false);
                                        pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    } else {
                        // A response without "messageType" is treated as an error and shows the
                        // same warning as a type other than "S".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = null;
                                try {
                                    msg = ResultObj.getString("message");
                                    SweetAlertDialog pDialog = new SweetAlertDialog(HealthRecords.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Error!")
                                            .setContentText(msg)
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    Intent reloadIntent = new Intent(HealthRecords.this, HealthRecords.class);
                                                    startActivity(reloadIntent);
                                                    finish();
                                                }
                                            });
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                    pDialog.setCanceledOnTouchOutside(false);
                                    pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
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
                // Only a localized message of exactly "Unauthorized" leads to logout; the equals
                // call also handles a null message without throwing.
                if ((e.getLocalizedMessage() == "Unauthorized") || ("Unauthorized".equals(e.getLocalizedMessage()))) {

                    final MASCallback<Void> logoutCallback = new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent SignInIntent = new Intent(HealthRecords.this, MainActivity.class);
                            startActivity(SignInIntent);
                            finish();

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    };
                    // Stored data is cleared and the sign-in screen opened only when logout
                    // succeeds; a failed logout does nothing.
                    MASUser.getCurrentUser().logout(true, logoutCallback);

                } else {
                    // Any other error dismisses the spinner and shows the error text; confirming
                    // only closes the dialog and does not reload.
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(HealthRecords.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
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
                            pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }

            }
        };
        MAS.postMultiPartForm(req, part, listener, callback );
    }
    /**
     * Posts {company, thrCivilId} for the holder's civil id. The reply is either a JSON array of
     * records, which goes to listData, or a status object.
     */
    private void invokeViewRecordApi() throws MASException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("company", getResources().getString(R.string.company_code_header));
            obj.put("thrCivilId", empCivilId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same request shape as delete, but without thrSysId and sent to the load-health-record
        // path.
        MultiPart part = new MultiPart();
        part.addFormField("data", String.valueOf(obj));
        Uri uri = new Uri.Builder().encodedPath("/medical-mobile/service/load-health-record").build();
        MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uri);
        builder.header("company", getResources().getString(R.string.company_code_header));
        MASRequest req = builder.build();
        MASProgressListener listener = new MASProgressListener() {
            @Override
            public void onProgress(String s) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(MAGError magError) {

            }
        };
        MASCallback<MASResponse> callback = new MASCallback<MASResponse>() {
            @Override
            public void onSuccess(MASResponse result) {
                String responseBody = String.valueOf(result.getBody().getContent());
                getResult = responseBody;
                // String.valueOf never returns null, so this check always passes and the spinner
                // is dismissed on every successful response.
                if (getResult != null) {
                    progress.dismiss();
                }
                // a JSON array holds the records, an object holds a status message
                String firstChar = String.valueOf(responseBody.charAt(0));
                // For a body like [{...}] the first character is "[" and listData builds the rows;
                // for {"messageType":"E",...} the else branch runs.
                if (firstChar.equalsIgnoreCase("[")) {
                    listData(responseBody);
                } else {
                    JSONObject ResultObj = null;
                    try {
                        ResultObj = new JSONObject(responseBody);
                        // Only "E" replaces the list with an empty one; any other type keeps
                        // recordList as it was, which is null if listData has never run.
                        String statusMessage = ResultObj.getString("messageType");
                        if (statusMessage.equals("E")) {
                            recordList = new ArrayList<>();
                        }
                        // The adapter, decoration and layout manager are set here the same way as
                        // at the end of listData.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HealthRecordCustomAdapter adapter = new HealthRecordCustomAdapter(recordList, HealthRecords.this);
                                health_record_recyclerView.setAdapter(adapter);

                                // The decoration only calls the default onDraw and so draws
                                // nothing extra; each response adds another one to the view.
                                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                    @Override
                                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                                        super.onDraw(c, parent, state);

                                    }
                                };
                                health_record_recyclerView.addItemDecoration(itemDecoration);
                                LinearLayoutManager llm = new LinearLayoutManager(HealthRecords.this, LinearLayoutManager.VERTICAL, false);
                                health_record_recyclerView.setHasFixedSize(true);
                                health_record_recyclerView.setLayoutManager(llm);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is dismissed for every error; errors other than "Unauthorized" show
                // no message on this path.
                progress.dismiss();
                if ((e.getLocalizedMessage() == "Unauthorized") || ("Unauthorized".equals(e.getLocalizedMessage()))) {

                    final MASCallback<Void> logoutCallback = new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent SignInIntent = new Intent(HealthRecords.this, MainActivity.class);
                            startActivity(SignInIntent);
                            finish();

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    };
                    MASUser.getCurrentUser().logout(true, logoutCallback);

                }

            }
        };
        MAS.postMultiPartForm(req, part, listener, callback );
    }

    /**
     * Parses the record array into recordList and switches between the list layouts and the empty
     * layout. It always installs a new adapter at the end, even after a parse error.
     */
    private void listData(String responseBody) {
        try {
            JSONArray array = new JSONArray(responseBody);
            // A new list replaces any earlier one, so an empty array gives an empty adapter.
            recordList = new ArrayList<>();
            if (array.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility changes are posted to the main thread, while the rows
                        // themselves are built here on the calling thread.
                        fullLayout.setVisibility(View.VISIBLE);
                        fabLayout.setVisibility(View.VISIBLE);
                        addRecordLayout.setVisibility(View.GONE);
                    }
                });
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // The result is unused, but a record without "thrProvider" throws and ends the
                    // loop; records already added are still shown.
                    obj.getString("thrProvider");

                    String civilId = obj.getString("thrCivilId");
                    // Finds the person whose civil id matches the record. With ids ["A","B"] and
                    // thrCivilId "B", getPos becomes 1 and the row shows the second name. With no
                    // match, getPos keeps the previous record's index or its initial 0.
                    for (int k = 0; k < subEmpCivilIdArray.size(); k++) {
                        if (civilId.equals(subEmpCivilIdArray.get(k))){
                            getPos = k;
                        }
                    }
                    String forEmp = subEmpNameArray.get(getPos);
                    String date = null;
                    // The update date is used unless it is missing or the text "null", in which
                    // case the creation date is used; for example, thrUpdDt null with thrCrDt set
                    // gives thrCrDt.
                    if (obj.has("thrUpdDt")) {
                        date = obj.getString("thrUpdDt");
                        if (date.equals("null")) {
                            date = obj.getString("thrCrDt");
                        }
                    } else {
                        date = obj.getString("thrCrDt");
                    }
                    HealthRecordListData record = new HealthRecordListData();
                    // Each row keeps the whole record object, with the resolved person name as
                    // provider and the chosen date.
                    record.setRecordObj(obj);
                    record.setProvider(forEmp);
                    record.setUpdateDate(date);
                    recordList.add(record);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty array hides the list and the floating button and shows the
                        // add-record layout instead.
                        fullLayout.setVisibility(View.GONE);
                        fabLayout.setVisibility(View.GONE);
                        addRecordLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so even a parse failure installs an adapter over whatever
        // recordList holds at that point.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HealthRecordCustomAdapter adapter = new HealthRecordCustomAdapter(recordList, HealthRecords.this);
                health_record_recyclerView.setAdapter(adapter);
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(c, parent, state);

                    }
                };
                health_record_recyclerView.addItemDecoration(itemDecoration);
                LinearLayoutManager llm = new LinearLayoutManager(HealthRecords.this, LinearLayoutManager.VERTICAL, false);
                // setHasFixedSize tells the RecyclerView that adapter content changes do not
                // change its own size, so it can skip re-measuring itself.
                health_record_recyclerView.setHasFixedSize(true);
                health_record_recyclerView.setLayoutManager(llm);
            }

        });
    }

}
