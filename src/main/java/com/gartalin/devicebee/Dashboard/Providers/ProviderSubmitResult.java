/*
 * Shows the providers returned by a provider search and lets the user filter them or open them on
 * a map. onCreate reads the search criteria from the launching Intent, shows a blocking spinner
 * and posts the criteria through invokeProviderApi. The response callback fills HospitalList for
 * the RecyclerView adapter. For each provider whose two coordinates both parse, it also fills a
 * set of index-aligned lists that the map uses. Typing in the search box filters through the
 * adapter once it exists, and setFilteredProviders replaces the filtered lists that the map button
 * sends when the box isn't empty. An "Unauthorized" error logs the user out and, once that
 * succeeds, returns to MainActivity.
 */
package com.gartalin.devicebee.Dashboard.Providers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderSubmitResult extends AppCompatActivity {

    /**
     * Stays null until the search response has been parsed, which is why the search watcher checks
     * it before filtering.
     */
    ProviderCustomAdapter adapter;
    EditText search;
    /**
     * Blocking spinner shown in onCreate and dismissed by both the success and the error callback
     * of the provider request.
     */
    ProgressDialog progress;
    /**
     * Scratch values for the provider currently being parsed. Each optional one is reset when its
     * key is absent, so a previous provider's value is never carried over. Blang holds the saved
     * language code.
     */
    String custName,custCode,custAddr,custEmail,custProvType,custPhone,Blang;
    TextView noData;
    RecyclerView recyclerView;
    /**
     * One entry per searchList item in response order, including providers without coordinates;
     * this list backs the adapter.
     */
    private List<ProviderListData> HospitalList;
    ArrayList<ProviderListData> dataList,filteredDataList;
    /**
     * Search criteria copied from the launching Intent; any extra that wasn't supplied is null.
     */
    String empCivilId,countryID,areaID,cityID,proTypeID,facilityID,empPolTransId,empTransId;
    ImageView backArrow;
    /**
     * Names and codes of every provider in the response, kept in the same order as HospitalList.
     */
    List<String> ProviderList = new ArrayList<String>();
    List<String> ProviderListKey = new ArrayList<String>();
    /**
     * Full-result coordinates as Double values. Index i here matches index i in nameArray through
     * acustcode, and all eight lists grow together only for providers whose latitude and longitude
     * both parsed.
     */
    ArrayList<Double> latitude = new ArrayList<>();
    ArrayList<Double> longitude = new ArrayList<>();
    /**
     * Filtered coordinates are kept as strings, unlike the full-result Double lists above.
     */
    ArrayList<String> filteredLatitude = new ArrayList<>();
    ArrayList<String> filteredLongitude= new ArrayList<>();
    /**
     * Details for the mapped providers, aligned by index with latitude and longitude.
     */
    ArrayList<String> nameArray = new ArrayList<>();
    ArrayList<String> mailArray= new ArrayList<>();
    ArrayList<String> addressArray= new ArrayList<>();
    ArrayList<String> phoneArray= new ArrayList<>();
    ArrayList<String> proTypeArray= new ArrayList<>();
    /**
     * Filtered counterparts of the detail lists; setFilteredProviders swaps them out as a group.
     */
    ArrayList<String> fnameArray= new ArrayList<>();
    ArrayList<String> fmailArray= new ArrayList<>();
    ArrayList<String> faddressArray= new ArrayList<>();
    ArrayList<String> fphoneArray= new ArrayList<>();
    ArrayList<String> fproTypeArray= new ArrayList<>();

    /**
     * Provider codes aligned with the full-result map lists.
     */
    ArrayList<String> acustcode= new ArrayList<>();
    ArrayList<String> fcustcode= new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_submit_result);


        // Shown before the request starts and made non-cancelable, so the screen stays blocked
        // until a callback dismisses it.
        progress = new ProgressDialog(this);
        progress.show();
        progress.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);
        // A transparent window background leaves only the loading_screen layout visible.
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Intent intent=getIntent();
        empCivilId=intent.getStringExtra("empCivilId");
        countryID=intent.getStringExtra("countryID");
        areaID=intent.getStringExtra("areaID");
        cityID=intent.getStringExtra("cityID");
        proTypeID=intent.getStringExtra("proTypeID");
        facilityID=intent.getStringExtra("facilityID");
        empPolTransId=intent.getStringExtra("empPolTransId");
        empTransId=intent.getStringExtra("empTransId");

        // The request is started before the views below are looked up; the response callbacks use
        // recyclerView and noData, which are assigned later in this method.
        invokeProviderApi(empCivilId,countryID,empPolTransId,empTransId,cityID,areaID,proTypeID,facilityID);

        search = this.findViewById(R.id.search);
        TextView showMap = this.findViewById(R.id.show_on_map);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the response arrives there is no adapter, so typing does nothing. Even
                // then, whether the box is empty still decides which lists the map button sends.
                if (adapter != null) adapter.getFilter().filter(s);
            }
        });

        nameArray.clear();
        phoneArray.clear();
        mailArray.clear();
        addressArray.clear();
        proTypeArray.clear();
        acustcode.clear();

        fnameArray.clear();
        fphoneArray.clear();
        fmailArray.clear();
        faddressArray.clear();
        fproTypeArray.clear();
        fcustcode.clear();

        filteredLongitude.clear();
        filteredLatitude.clear();
        latitude.clear();
        longitude.clear();


        recyclerView = findViewById(R.id.appointment_recyclerview);
        backArrow = findViewById(R.id.backArrow);
        noData = this.findViewById(R.id.noData);

        // Defaults to an empty string, so the equals check below never meets null.
        SharedPreferences getlang = getSharedPreferences("language", MODE_PRIVATE);
        Blang = getlang.getString("language", "");

        // Mirrors the back arrow for the Arabic right-to-left layout.
        if (Blang.equals("ar")){
            Log.v("if", "if");
            backArrow.setRotationY(180);
        }


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the Providers search form. The system back button behaves differently
                // and goes to the dashboard.
                ProviderSubmitResult.this.finish();
                Intent nextIntent = new Intent(ProviderSubmitResult.this, Providers.class);
                startActivity(nextIntent);
            }
        });

        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty search box, the full lists are sent with status "all"; otherwise
                // the filtered lists are sent with "filter". The coordinate extras are therefore
                // Double lists in the first case and String lists in the second.
                if (search.getText().toString().isEmpty()) {
                    Intent next=new Intent(ProviderSubmitResult.this,ViewMapActivity.class);
                    next.putExtra("status","all");
                    next.putExtra("lat",latitude);
                    next.putExtra("long",longitude);
                    next.putExtra("name",nameArray);
                    next.putExtra("mail",mailArray);
                    next.putExtra("phone",phoneArray);
                    next.putExtra("address",addressArray);
                    next.putExtra("proType",proTypeArray);
                    next.putExtra("custCode",acustcode);
                    // Civil id and country id are passed in both branches, unchanged by filtering.
                    next.putExtra("civilId", empCivilId);
                    next.putExtra("countryId", countryID);
                    startActivity(next);
                }
                else{
                    Intent next=new Intent(ProviderSubmitResult.this,ViewMapActivity.class);
                    next.putExtra("status","filter");
                    next.putExtra("lat",filteredLatitude);
                    next.putExtra("long",filteredLongitude);
                    next.putExtra("name",fnameArray);
                    next.putExtra("mail",fmailArray);
                    next.putExtra("phone",fphoneArray);
                    next.putExtra("address",faddressArray);
                    next.putExtra("proType",fproTypeArray);
                    next.putExtra("custCode",fcustcode);
                    next.putExtra("civilId", empCivilId);
                    next.putExtra("countryId", countryID);
                    startActivity(next);
                }
            }
        });
    }


    /**
     * Shows a second spinner styled like progress without blocking the caller. A background thread
     * sleeps three seconds and then dismisses the spinner if it is still showing; if that thread
     * is interrupted, the spinner stays up.
     */
    public void loader() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(3 * 1000);  // Three seconds.
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Leaves this results screen, finishing it, and opens DashboardActivity instead of returning
     * to the previous screen.
     */
    public void onBackPressed(){
        super.onBackPressed();

        finish();
        Intent intent = new Intent(ProviderSubmitResult.this, DashboardActivity.class);
        startActivity(intent);

        finish();

    }


    /**
     * Builds a JSON body from the company code and search criteria, then POSTs it through MAS with
     * the company header. The success callback parses the response into the adapter data and the
     * map lists; the error callback handles a logout or shows the message.
     */
    public void invokeProviderApi(final String empCivilId, final String countryId, final String polTransId, final String empTransId, final String cityId, final String areaId, final String proTypeId, final String facilityId ){

        JSONObject requestObject = new JSONObject();
        try {
            // The company code is sent twice: once in the body here and once as a request header
            // below.
            requestObject.put("company", getResources().getString(R.string.company_code_header));
            requestObject.put("country", countryId);
            requestObject.put("polTransId", polTransId);
            requestObject.put("empTransId", empTransId);
            requestObject.put("city", cityId);
            requestObject.put("area", areaId);
            requestObject.put("providerType", proTypeId);
            requestObject.put("facility", facilityId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a path is given; the request builder receives no scheme or host from this code.
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/process-search-provider");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));

        requestBuilder.post(MASRequestBody.jsonBody(requestObject));


        MAS.invoke(requestBuilder.build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(final MASResponse<String> masResponse) {
                // If the content is null, String.valueOf turns it into "null". Parsing that text
                // then throws JSONException, which is caught below.
                final String responseBody = String.valueOf(masResponse.getBody().getContent());
                // The spinner is dismissed before parsing, so it disappears even when parsing
                // fails.
                ProviderSubmitResult.this.progress.dismiss();
                try {
                    final JSONObject obj = new JSONObject(responseBody);
                    HospitalList = new ArrayList<>();
                    // A missing or non-array "searchList" throws here, which skips all list setup
                    // below.
                    final JSONArray searchlistArray = obj.getJSONArray("searchList");
                    if (searchlistArray.length() > 0) {
                        for (int i=0;i<searchlistArray.length();i++){
                            ProviderListData providData = new ProviderListData();
                            // custName and custCode are required. If either is missing, getString
                            // throws and the JSONException aborts the whole loop before the
                            // adapter is created.
                            custName = searchlistArray.getJSONObject(i).getString("custName");
                            custCode = searchlistArray.getJSONObject(i).getString("custCode");
                            if (searchlistArray.getJSONObject(i).has("custAddr01")){
                                custAddr = searchlistArray.getJSONObject(i).getString("custAddr01");
                                providData.setHos_addr(custAddr);
                            }
                            else{
                                // An absent address is stored as the literal text "null", both in
                                // the list item and in the map address list.
                                custAddr = "null";
                                providData.setHos_addr(custAddr);
                            }
                            if (searchlistArray.getJSONObject(i).has("custEmail")){
                                custEmail = searchlistArray.getJSONObject(i).getString("custEmail");
                                providData.setHos_mail(custEmail);
                            }else {
                                // An absent email becomes null and its setter is skipped, so the
                                // list item keeps whatever default it has.
                                custEmail = null;
                            }
                            if (searchlistArray.getJSONObject(i).has("custProvType")){
                                custProvType = searchlistArray.getJSONObject(i).getString("custProvType");
                                providData.setHos_ProvType(custProvType);
                            }else{
                                custProvType = null;
                            }
                            if (searchlistArray.getJSONObject(i).has("custPhone")){
                                custPhone = searchlistArray.getJSONObject(i).getString("custPhone");
                                providData.setHos_phone(custPhone);
                            }else{
                                custPhone = null;
                            }
                            // A latitude is appended only when it is non-empty and parses as a
                            // double. Otherwise the latitude list is left as it was, and the
                            // longitude guard below then skips this provider.
                            if (searchlistArray.getJSONObject(i).has("custLattitude")){
                                String lat = searchlistArray.getJSONObject(i).getString("custLattitude");
                                providData.setLatitude(lat);
                                if (lat.length()>0) try{
                                    latitude.add(Double.parseDouble(lat));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            if (searchlistArray.getJSONObject(i).has("custLongitude")){
                                String lon = searchlistArray.getJSONObject(i).getString("custLongitude");
                                providData.setLongitude(lon);
                                // kept only with this provider's latitude (taken off below when no longitude joins it)
                                if (lon.length()>0 && latitude.size() > longitude.size()) try{
                                    longitude.add(Double.parseDouble(lon));

                                    // The details are appended only after the longitude parses, so
                                    // these six lists always move in step with the longitude list.
                                    nameArray.add(custName);
                                    mailArray.add(custEmail);
                                    phoneArray.add(custPhone);
                                    addressArray.add(custAddr);
                                    proTypeArray.add(custProvType);
                                    acustcode.add(custCode);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Example: latitude "29.37" with longitude "" makes latitude one
                            // longer than longitude, so that latitude is dropped here. The
                            // provider still appears in the list but not on the map. With latitude
                            // missing and longitude "47.9", the sizes are already equal, so
                            // nothing is added.
                            if (latitude.size() > longitude.size()) latitude.remove(latitude.size() - 1);
                            // Every provider is added here, whether or not it has coordinates.
                            ProviderList.add(custName);
                            ProviderListKey.add(custCode);
                            providData.setHos_name(custName);
                            // Country and facility come from the search criteria rather than from
                            // the response.
                            providData.setCountry_code(countryId);
                            providData.setFacility_code(facilityId);
                            providData.setHos_code(custCode);
                            HospitalList.add(providData);
                        }
                    }else{
                        // Empty result: shows the no-data text and an error alert. Confirming the
                        // alert opens the Providers search form without finishing this screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();

                                noData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                                SweetAlertDialog pDialog = new SweetAlertDialog(ProviderSubmitResult.this, SweetAlertDialog.ERROR_TYPE)
                                        .setContentText(getResources().getString(R.string.no_hospitals_found))
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Intent nextIntent = new Intent(ProviderSubmitResult.this, Providers.class);
                                                startActivity(nextIntent);
                                            }
                                        });
                                pDialog.show();
                                pDialog.setCancelable(false);
                                pDialog.setCanceledOnTouchOutside(false);
                                pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                            }
                        });
                    }

                    // The recycler setup is posted after the loop whether or not searchList was
                    // empty; in the empty case it is queued after the no-data runnable above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter gets the freshly built HospitalList. Assigning the field
                            // here is what makes the search watcher start filtering.
                            adapter=new ProviderCustomAdapter(HospitalList, ProviderSubmitResult.this);
                            recyclerView.setAdapter(adapter);

                            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                                @Override
                                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                                    super.onDraw(c, parent, state);
                                }
                            };
                            recyclerView.addItemDecoration(itemDecoration);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(ProviderSubmitResult.this, LinearLayoutManager.VERTICAL, false);
                            // Declares that adapter content changes don't change the
                            // RecyclerView's own size.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable) {

                // The spinner is dismissed for every error before the error is examined.
                ProviderSubmitResult.this.progress.dismiss();
                final String message = throwable.getLocalizedMessage();
                // Matches on the exact localized message text "Unauthorized"; any other message,
                // or a null one, falls through to the error dialog.
                if("Unauthorized".equals(message)){

                    // Only after logout succeeds are stored data cleared and MainActivity opened,
                    // with this screen finished.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods globalMethods = new GlobalMethods();
                            globalMethods.clearData(MAS.getContext());
                            Intent intent = new Intent(ProviderSubmitResult.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {
                    // Any other failure is shown to the user as its message in an error dialog;
                    // the user stays on this screen with no list loaded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(ProviderSubmitResult.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(message)
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundResource(R.drawable.alert_box_corner_button);
                        }
                    });
                }
            }
        });

    }

    /**
     * Replaces the filtered lists with the given references rather than copying them. The map
     * button's non-empty-search branch sends whatever was last passed here, or the empty initial
     * lists if this was never called. The parameter order (mail, phone, type, address, lat, long,
     * name, code) differs from the field order, so callers must match it by position.
     */
    public void setFilteredProviders(ArrayList<String> fmailArray, ArrayList<String> fphoneArray, ArrayList<String> fproTypeArray, ArrayList<String> faddressArray, ArrayList<String> filteredLatitude, ArrayList<String> filteredLongitude, ArrayList<String> fnameArray, ArrayList<String> fcustcode) {
        this.filteredLatitude=filteredLatitude;
        this.filteredLongitude=filteredLongitude;
        this.fnameArray=fnameArray;
        this.fphoneArray=fphoneArray;
        this.fproTypeArray=fproTypeArray;
        this.fmailArray=fmailArray;
        this.faddressArray=faddressArray;
        this.fcustcode=fcustcode;
    }
}
