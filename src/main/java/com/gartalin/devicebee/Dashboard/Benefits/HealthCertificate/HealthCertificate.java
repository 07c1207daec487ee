/*
 * Runs the health certificate request screen. It reads the cached policy JSON for the signed-in
 * employee, lists the dependants for selection through HealthAdapter, shows the member photo, and
 * on submit opens PdfActivity with the employee, policy and selected ids. onCreate first opens the
 * loading spinner through checkLoad and then fills the dependant list before the adapter is
 * attached. It then either shows the photo cached as Base64 under the civil id or fetches it with
 * invokeImageApi, whose success writes that cache. The adapter reports the selection back through
 * setCheckBoxId into checkBoxId, which the submit button reads.
 */
package com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthCertificate extends AppCompatActivity {

    TextView employeeName ;
    RecyclerView recyclerView;
    HealthAdapter adapter;
    /**
     * Row list handed to the adapter by reference and filled in onCreate.
     */
    List<HealthListData> addAttachedName = new ArrayList<>();
    ImageView goTo, backArrow;
    CheckBox primaryBox;
    String subEmpName,depRelation,subEmpTransId,subEmpPolTransId,subEmpPolTranSrNo;
    String Blang;
    String civilId, empName, getempTransId,getempPolTransId,polLobCode;
    /**
     * Parsed policy record, from either the active or the inactive stored object.
     */
    JSONObject obj;
    /**
     * status is the stored policy status; checkBoxId is the adapter's latest comma-separated
     * selection, null until the first row binds.
     */
    String status,checkBoxId;
    CircleImageView profile_image;
    ProgressDialog progress;
    /**
     * String form of the last photo response. It is set only by a successful photo call, so it is
     * null on every fresh instance.
     */
    String getResult;
    ProgressDialog progressDialog;

    public HealthCertificate() {

        // The adapter is built around the still-empty list. Rows added in onCreate still appear
        // because the same list object is shared and setAdapter runs after it is filled.
        adapter = new HealthAdapter(addAttachedName, HealthCertificate.this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_certificate);
        profile_image = findViewById(R.id.profile_image);
        // Must run before the cache branch below, which dismisses the spinner created here.
        checkLoad();
        SharedPreferences prefs = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
        status =  prefs.getString("policy_status", null);
        // "Active" reads active_object and any other value reads in_active_object; both branches
        // then parse the same fields in the same way.
        if(status.equals("Active")) {
            String strJson = prefs.getString("active_object", null);
            try {
                obj = new JSONObject(strJson);
                empName = obj.getString("empName");
                // When absent, civilId stays null and is still used as the photo cache key and as
                // the last segment of the photo request path.
                if (obj.has("empCivilId")) {
                    civilId = obj.getString("empCivilId");
                } else {
                    civilId = null;
                }
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                JSONObject polObj = obj.getJSONObject("policy");
                polLobCode = polObj.getString("polLobCode");
                JSONArray array = obj.getJSONArray("dependants");
                for (int ii = 0; ii < array.length(); ii++) {
                    JSONObject jsonObject = array.getJSONObject(ii);
                    subEmpName = jsonObject.getString("empName");
                    depRelation = jsonObject.getString("empRelationDesc");
                    String depTransId = jsonObject.getString("empTransId");
                    // Each dependant becomes one row carrying its own empTransId together with the
                    // employee's empTransId, which the adapter uses as the starting selection.
                    addAttachedName.add(new HealthListData(subEmpName, depRelation, depTransId, getempTransId));

                }
                SharedPreferences prefs1 = getSharedPreferences("Details", Context.MODE_PRIVATE);
                String encodedImage = prefs1.getString(civilId, "");
                // An empty string means no photo is cached for this civil id yet, so the network
                // call runs and dismisses the spinner itself. Otherwise the spinner is closed here
                // and the cached Base64 PNG is decoded.
                if (encodedImage.equals("")) {
                    invokeImageApi();
                } else {
                    progress.dismiss();
                    byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    profile_image.setImageBitmap(decodedBitmap);
                }

            } catch (JSONException e) {
                // A malformed or incomplete record only logs the trace. Fields parsed before the
                // failure stay set, and the rest stay null.
                e.printStackTrace();
            }
        }else{
            String strJson = prefs.getString("in_active_object", null);
            try {
                obj = new JSONObject(strJson);
                empName = obj.getString("empName");
                if (obj.has("empCivilId")) {
                    civilId = obj.getString("empCivilId");
                } else {
                    civilId = null;
                }
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                JSONObject polObj = obj.getJSONObject("policy");
                polLobCode = polObj.getString("polLobCode");
                JSONArray array = obj.getJSONArray("dependants");
                for (int ii = 0; ii < array.length(); ii++) {
                    JSONObject jsonObject = array.getJSONObject(ii);
                    subEmpName = jsonObject.getString("empName");
                    depRelation = jsonObject.getString("empRelationDesc");
                    String depTransId = jsonObject.getString("empTransId");
                    addAttachedName.add(new HealthListData(subEmpName, depRelation,depTransId,getempTransId));

                }
                SharedPreferences prefs1 = getSharedPreferences("Details", Context.MODE_PRIVATE);
                String encodedImage = prefs1.getString(civilId, "");
                if (encodedImage.equals("")) {
                    invokeImageApi();
                } else {
                    progress.dismiss();
                    byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    profile_image.setImageBitmap(decodedBitmap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Button submit = findViewById(R.id.submit);
        employeeName = findViewById(R.id.employee_name);
        recyclerView = findViewById(R.id.attachment_list);
        primaryBox = findViewById(R.id.primary_check);
        goTo = findViewById(R.id.goTo);
        backArrow = findViewById(R.id.backArrow);





        employeeName.setText( empName );
        // Lays out two dependant cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(HealthCertificate.this,2));
        recyclerView.setAdapter(adapter);

        SharedPreferences prefs2 = getSharedPreferences("language", Context.MODE_PRIVATE);
        Blang = prefs2.getString("language", "");
        if(Blang.equals("ar")){
            // With Arabic, the back arrow is mirrored to suit the right-to-left layout.
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts Benefits and finishes this screen instead of popping the back stack.
                Intent intent = new Intent(HealthCertificate.this, Benefits.class);
                startActivity(intent);
                finish();
            }
        });

        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HealthCertificate.this, GoTo.class);
                // Tells GoTo which screen opened it.
                intent.putExtra("from","health_certificate");
                startActivity(intent);
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HealthCertificate.this, PdfActivity.class);
                intent.putExtra("activityName",getResources().getString(R.string.health_certificate));
                intent.putExtra("empTransId",getempTransId);
                intent.putExtra("polTransId",getempPolTransId);
                intent.putExtra("polLobCode",polLobCode);
                // "so" carries the comma-separated employee and dependant ids chosen in the
                // adapter, for example "E1,D2".
                intent.putExtra("so",checkBoxId);

                startActivity(intent);

            }
        });
    }

    /**
     * getResult is set only by a photo response, so on a new screen this always shows the spinner.
     */
    public void checkLoad(){
        if(getResult == null){

            download();
        }
    }

    /**
     * Starts Benefits explicitly and finishes, so the system back button lands in the same place
     * as the back arrow.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(HealthCertificate.this, Benefits.class);
        startActivity(intent);
        finish();
    }

    /**
     * Creates the shared spinner in progress. It cannot be cancelled and has a transparent window,
     * so it blocks the screen until invokeImageApi or the cache path in onCreate dismisses it.
     * setContentView runs after show so that the loading_screen layout replaces the dialog's
     * default content.
     */
    public void download() {
        progress = new ProgressDialog(HealthCertificate.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        progress.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    private void invokeImageApi() {

        // The path ends with the company code and then the civil id; the same company code is also
        // sent as a header.
        String path = "/medical-mobile/member/photo/" + getResources().getString(R.string.company_code_header) + "/" + civilId;
        Log.i("path suc",path);

        Uri.Builder uriBuilder = new Uri.Builder().encodedPath(path);
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        // Requests the raw bytes, so the body can go straight to Glide and BitmapFactory.
        requestBuilder.responseBody(MASResponseBody.byteArrayBody());
        final MASRequest request = requestBuilder.get().build();

        MAS.invoke(request, new MASCallback<MASResponse<byte[]>>() {


            @Override
            public Handler getHandler() {
                // A main-looper handler makes the callbacks run on the UI thread, where they touch
                // views and dialogs.
                return new Handler(Looper.getMainLooper());
            }

            @Override
            public void onSuccess(MASResponse<byte[]> response) {

                String result = String.valueOf(response.getBody().getContent());
                getResult = result;
                progress.dismiss();
              // HTTP 204 means no content, so the default avatar is shown and nothing is cached.
              if (result.equals(null) || response.getResponseCode() == 204) {
                    profile_image.setImageDrawable(ContextCompat.getDrawable(HealthCertificate.this, R.drawable.avatar));
                } else {
                    // Glide displays the bytes. Separately, a decoded bitmap is re-encoded as PNG
                    // and stored as Base64 under civilId in Details, the key onCreate checks on
                    // the next visit. PNG is lossless, so the quality argument has no effect.
                    Glide.with(HealthCertificate.this).load(response.getBody().getContent()).into( profile_image);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(response.getBody().getContent(), 0, response.getBody().getContent().length);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 25, baos);
                    String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    //Storing the Bitmap as a SharedPreferences
                    SharedPreferences.Editor editor = getSharedPreferences("Details", MODE_PRIVATE).edit();
                    editor.putString(civilId, encodedImage);
                    editor.apply();
                }
            }

            @Override
            public void onError(Throwable e) {

                // An "Unauthorized" message logs the user out, clears stored data and restarts at
                // MainActivity once logout succeeds. The spinner is not dismissed on this path.
                if("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(HealthCertificate.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {
                    // Any other error closes the spinner and shows the message in a dialog that
                    // only its OK button can close.
                    progress.dismiss();
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(HealthCertificate.this, SweetAlertDialog.ERROR_TYPE)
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
                    final Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    // Gives the confirm button the app's rounded background.
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                }
            }
        });
    }

    /**
     * Shows its own spinner and closes it from a background thread after 3000 ms if it is still
     * showing. The local variable shadows the progressDialog field, which is left untouched.
     */
    public void loader() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        new Thread() {
            public void run() {
                try {

                    super.run();
                    sleep(3000);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    public void setCheckBoxId(String s){
        // HealthAdapter calls this after every selection change, and the submit listener reads the
        // stored value.
        checkBoxId = s;
    }
}
