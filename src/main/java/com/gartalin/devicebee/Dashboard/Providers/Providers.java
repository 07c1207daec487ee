/*
 * Lets the user filter medical providers by country, city, area, facility and provider type
 * through five spinners, then passes the chosen keys to ProviderSubmitResult. onCreate reads the
 * stored policy JSON for the civil ID and transaction IDs, starts the country and provider-option
 * requests, and requests areas once. Each MAS response fills a pair of lists: a display list with
 * a leading placeholder and a key list without one, so spinner position p maps to key p-1.
 * Choosing a country fetches its cities, and each city response or city choice refetches areas.
 * The selected keys live in shared fields that are read only when submit is pressed.
 */
package com.gartalin.devicebee.Dashboard.Providers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.GoTo.GoTo;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the search form's selection state; the ID fields are written by spinner listeners and read
 * by the submit button.
 */
public class Providers extends AppCompatActivity {

    //Intializing and Declarations

    ImageView backArrow,goTo;
    /**
     * spinner picks the country, spinner2 the city, spinner3 the area, spinner4 the facility and
     * spinner5 the provider type, as the listeners below use them; findViewById binds these five.
     */
    Spinner spinner,spinner2,spinner3,spinner4,spinner5,spinner6,spinner7;
    TextView textCity,textCountry,textArea,textSpeciality,textProviderType;
    LinearLayout cityLayout,countryLayout,areaLayout,specialityLayout,providerTypeLayout;
    /**
     * countryID, cityID, areaID, splId and ProTypeId hold the key of the current choice in each
     * spinner, or an empty string for an "All" choice; the other strings are scratch values
     * overwritten while parsing responses.
     */
    String ProTypeId,paraName,providerCode,providerDesc,acDesc,acCode,areaKey,areaValue,splId,paraSubCode,
            selectedItem,countryID,cityID,areaID,cityKey,cityValue;
    /**
     * Civil ID from the stored policy JSON; it is sent as the userId header on the city and
     * provider requests and forwarded on submit.
     */
    String empCivilId;
    JSONObject obj;
    Button submit;
    /**
     * Transaction IDs copied from the stored policy JSON in onCreate; empPolTransId and empTransId
     * are forwarded on submit.
     */
    String getResult, getempPolTransId, getempTransId, getempPolTranSrNo;
    /**
     * Each display list pairs with the key list after it. Display index i+1 shows the item whose
     * key is at index i, because only the display list gets a leading placeholder such as
     * "Country" or "All".
     */
    List<String> countryListArray = new ArrayList<String>();
    List<String> countryListKeyArray = new ArrayList<String>();
    List<String> cityListArray = new ArrayList<String>();
    List<String> cityListKeyArray = new ArrayList<String>();
    List<String> areaListArray = new ArrayList<String>();
    List<String> areaListKeyArray = new ArrayList<String>();
    List<String> facilityListArray = new ArrayList<String>();
    List<String> facilityListKeyArray = new ArrayList<String>();
    List<String> providerTypeListArray = new ArrayList<String>();
    List<String> providerTypeListKeyArray = new ArrayList<String>();
    /**
     * Policy status from preferences; it decides which stored policy object onCreate parses.
     */
    String status;
    /**
     * Blocking loading dialog; loader shows it and only the city-list callbacks dismiss it.
     */
    ProgressDialog progress;
    /**
     * Language code from the "language" preferences; "ar" mirrors the back arrow.
     */
    String Blang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers);

        // The dialog is shown before any request starts so the form cannot be used while lists
        // load. It cannot be cancelled, so it stays until a city-list callback dismisses it.
        loader();
        // Policy details come from the "store_details" preferences; policy_status selects which
        // stored JSON object is parsed.
        SharedPreferences sharedPreferences = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        //Run Time Data
        status = sharedPreferences.getString("policy_status", null);
        // An "Active" status reads "active_object" and any other status reads "in_active_object";
        // both branches read the same four fields and start the same two requests.
        if(status.equals("Active")) {
            getResult = sharedPreferences.getString("active_object", null);
            try {
                // getString throws JSONException when a key is missing. That skips the remaining
                // reads and both requests, which leaves the form without countries or provider
                // options.
                obj = new JSONObject(getResult);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                empCivilId = obj.getString("empCivilId");
                Log.v("empCivilId", "empCivilId : " + empCivilId);
                Log.v("empTransId", "empTransId : " + getempTransId);
                Log.v("empPolTransId", "empPolTransId : " + getempPolTransId);
                Log.v("empPolTranSrNo", "empPolTranSrNo : " + getempPolTranSrNo);

                // Both requests run asynchronously, and their callbacks fill spinners that
                // findViewById binds further down, so the views must be bound before those results
                // are applied.
                invokeGetCountryListApi(empCivilId);
                invokeLoadProvider(empCivilId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            getResult = sharedPreferences.getString("in_active_object", null);
            try {
                obj = new JSONObject(getResult);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
                empCivilId = obj.getString("empCivilId");
                Log.v("empCivilId", "empCivilId : " + empCivilId);
                Log.v("empTransId", "empTransId : " + getempTransId);
                Log.v("empPolTransId", "empPolTransId : " + getempPolTransId);
                Log.v("empPolTranSrNo", "empPolTranSrNo : " + getempPolTranSrNo);

                invokeGetCountryListApi(empCivilId);
                invokeLoadProvider(empCivilId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The view fields must be bound before invokeAreaListApi, whose UI runnable touches
        // spinner3, textArea and areaLayout.
        findViewById();
        // This runs before any country or city is chosen, so countryID and cityID are usually
        // still null. org.json's put drops a key whose value is null, so this first area request
        // usually carries only the company code.
        invokeAreaListApi();


        // Submit forwards the current selections to ProviderSubmitResult. A field that no listener
        // has set yet goes as null, while an "All" choice goes as an empty string.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Providers.this,ProviderSubmitResult.class);
                intent.putExtra("empCivilId",empCivilId);
                intent.putExtra("countryID",countryID);
                intent.putExtra("areaID",areaID);
                intent.putExtra("cityID",cityID);
                intent.putExtra("proTypeID",ProTypeId);
                // splId, the key from the facility spinner, travels under the "facilityID" extra.
                intent.putExtra("facilityID",splId);
                intent.putExtra("empPolTransId",getempPolTransId);
                intent.putExtra("empTransId",getempTransId);


                startActivity(intent);
            }
        });

        SharedPreferences shared = getSharedPreferences("language", MODE_PRIVATE);
        // A missing language preference gives an empty string, so the arrow keeps its normal
        // direction.
        Blang = (shared.getString("language", ""));

        // For Arabic, the back arrow is flipped around its Y axis so it points the other way.
        if (Blang.equals("ar")){
            Log.v("if","if");

            backArrow.setRotationY(180);

        }

        // The arrow opens DashboardActivity without finishing this activity, unlike onBackPressed.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Providers.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        // GoTo learns which screen it was opened from through the "from" extra.
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Providers.this, GoTo.class);
                intent.putExtra("from","providers");
                startActivity(intent);
            }
        });
    }

    /**
     * This is a no-argument overload next to the framework's findViewById(int). Every listener and
     * response callback in this class relies on these fields being non-null.
     */
    public void findViewById(){

        backArrow=findViewById(R.id.backArrow);
        goTo=findViewById(R.id.goTo);

        textCity =findViewById(R.id.textCity);
        textCountry =findViewById(R.id.textCountry);
        textArea =findViewById(R.id.textArea);
        textSpeciality =findViewById(R.id.textSpeciality);
        textProviderType =findViewById(R.id.textProviderType);


        cityLayout=findViewById(R.id.cityLayout);
        countryLayout=findViewById(R.id.countryLayout);
        areaLayout=findViewById(R.id.areaLayout);
        specialityLayout=findViewById(R.id.specialityLayout);
        providerTypeLayout=findViewById(R.id.providerTypeLayout);

        spinner = findViewById(R.id.spinner);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        spinner4 = findViewById(R.id.spinner4);
        spinner5 = findViewById(R.id.spinner5);
        submit = findViewById(R.id.submit);
    }

    /**
     * Builds and shows the loading dialog. The custom loading_screen layout replaces the dialog's
     * content, and the transparent window background leaves only that layout visible.
     */
    public void loader() {
        progress = new ProgressDialog(Providers.this);
        progress.show();
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // Neither the back key nor a touch outside closes the dialog; only an explicit dismiss
        // does.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setContentView(R.layout.loading_screen);

        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Requests the country list and installs it on spinner. Position 0 holds a gray, disabled
     * "Country" prompt, and the country named by provider_default_country is preselected.
     */
    public void invokeGetCountryListApi( String civilId) {

        JSONObject requestData = new JSONObject();
        try {
            // The company code is sent both in the JSON body and as a header.
            requestData.put("company", getResources().getString(R.string.company_code_header));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a path is built here, with no scheme or host.
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/common/country");

        final MASRequest request = new MASRequest.MASRequestBuilder(builder.build())
                .header("company", getResources().getString(R.string.company_code_header))
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(requestData))
                .build();


        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {
                // String.valueOf turns null content into the text "null", which the JSONObject
                // constructor rejects with a JSONException, so nothing is filled.
                String content = String.valueOf(result.getBody().getContent());
                try {
                    JSONObject obj = new JSONObject(content);
                    // The placeholder is added before parsing. A missing "countryList" key
                    // therefore leaves the list holding only "Country", and no adapter is set.
                    countryListArray.add("Country");
                    JSONArray jsonArray = obj.getJSONArray("countryList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        acDesc = jsonArray.getJSONObject(i).getString("acDesc");
                        acCode = jsonArray.getJSONObject(i).getString("acCode");
                        countryListArray.add(acDesc);
                        countryListKeyArray.add(acCode);

                    }
                    // The adapter and listener work is posted with runOnUiThread, so views are
                    // touched on the UI thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The adapter wraps countryListArray itself, so later changes to that
                            // list appear after notifyDataSetChanged.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Providers.this, android.R.layout.simple_spinner_item, countryListArray){
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    // Position 0 is the "Country" prompt: it is drawn gray and,
                                    // through isEnabled, cannot be picked from the drop-down.
                                    if (position == 0) {
                                        tv.setTextColor(Color.GRAY);
                                    }
                                    else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    }
                                    else {
                                        return true;
                                    }
                                }
                            };
                            // Drop-down rows use spinner_dropdown_item, while the closed spinner
                            // uses the platform's simple_spinner_item.
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner.setAdapter(adapter);

                            String defaultCountry = getResources().getString(R.string.provider_default_country);
                            // getPosition matches the display text exactly and returns -1 when the
                            // default name is absent; the guard below then leaves countryID
                            // unchanged. Example: for ["Country","X","Y"] with default "Y", the
                            // position is 2 and countryID becomes countryListKeyArray.get(1).
                            int defaultCountryPosition = ((ArrayAdapter) spinner.getAdapter()).getPosition(defaultCountry);
                            spinner.setSelection(defaultCountryPosition);
                            // The key list has no placeholder entry, so it is offset by one
                            if (defaultCountryPosition > 0) countryID = countryListKeyArray.get(defaultCountryPosition-1);


                            // Handles country choices. Position 0 cannot be picked from the
                            // drop-down, so the empty branch only covers the placeholder being the
                            // current selection.
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // The placeholder sets nothing and fetches nothing.
                                    if(position==0){

                                    }else{

                                        selectedItem=parent.getItemAtPosition(position).toString();
                                        // The facility spinner stays usable only for the default
                                        // country; any other country disables spinner4 without
                                        // changing splId.
                                        if(selectedItem.equals(defaultCountry)) {
                                            spinner4.setEnabled(true);
                                        }
                                        else{
                                            spinner4.setEnabled(false);
                                        }
                                        // The label appears, the spinner's margins drop to zero,
                                        // and a red background marks a made choice. The other
                                        // spinners repeat this styling and use grey for "All".
                                        textCountry.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner.setLayoutParams(layoutParams);
                                        countryLayout.setBackgroundResource(R.drawable.spinner_red_bg);

                                        // Example: choosing position 3 reads
                                        // countryListKeyArray.get(2), the key parsed from the
                                        // third countryList entry.
                                        countryID = countryListKeyArray.get(position - 1);
                                        // Clearing the lists stops city and area keys from the
                                        // previous country from pairing with new positions.
                                        cityListArray.clear();
                                        cityListKeyArray.clear();
                                        areaListArray.clear();
                                        areaListKeyArray.clear();
                                        // the city and area spinners show these lists: they are empty until the cities come
                                        if (spinner2.getAdapter() != null) ((ArrayAdapter) spinner2.getAdapter()).notifyDataSetChanged();
                                        ((ArrayAdapter) spinner3.getAdapter()).notifyDataSetChanged();
                                        // The city response also starts a fresh area request, so
                                        // the area list follows the new country.
                                        invokeCityListApi(empCivilId,countryID);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {


                                }
                            });

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable error) {
                // Only an error whose message is "Unauthorized" is handled: the user is logged
                // out, stored data is cleared, MainActivity is started and this activity finishes.
                // Any other error leaves the form as it is.
                if (error.getLocalizedMessage() == "Unauthorized" || "Unauthorized".equals(error.getLocalizedMessage())) {

                    // If the logout itself fails, its error is ignored and the user stays on this
                    // screen.
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(Providers.this, MainActivity.class);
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

    /**
     * Fetches cities for countryCode, sending civilId as the userId header, and rebuilds spinner2
     * with "All" at position 0 followed by the cities.
     */
    public void invokeCityListApi(String civilId,String countryCode) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("company", getResources().getString(R.string.company_code_header));
            // When countryCode is null, org.json's put leaves the "country" key out of the body.
            requestData.put("country", countryCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("requestData","reuestData : "+requestData.toString());

        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/city-search-provider");

        final MASRequest request = new MASRequest.MASRequestBuilder(builder.build())
                .header("company", getResources().getString(R.string.company_code_header))
                .header("userId", civilId)
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(requestData))
                .build();

        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {

                String content = String.valueOf(result.getBody().getContent());
                // The area refresh and the dialog dismissal run on every successful response
                // before parsing, so they happen even when the body is not valid JSON.
                invokeAreaListApi();
                progress.dismiss();

                try {

                    JSONObject obj = new JSONObject(content);
                    // The country listener cleared cityListArray before this request, so after
                    // this add the list holds "All" followed by the returned cities.
                    cityListArray.add("All");
                    JSONArray jsonArray = obj.getJSONArray("cityList");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        cityKey = jsonArray.getJSONObject(i).getString("key");
                        cityValue = jsonArray.getJSONObject(i).getString("value");

                        cityListArray.add(cityValue);
                        cityListKeyArray.add(cityKey);

                    }
                    // As in the country request, the adapter and listener are built on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Unlike the country adapter, every position here, "All" included, is
                            // enabled and drawn black.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Providers.this, android.R.layout.simple_spinner_item, cityListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        tv.setTextColor(Color.BLACK);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner2.setAdapter(adapter);
                            // Both branches reset the area spinner to position 0, clear the area
                            // lists and refetch areas using the new cityID, because the areas
                            // depend on the city.
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    // "All" sets cityID to an empty string and uses the grey
                                    // background, so the next area request sends an empty city.
                                    if (position == 0) {

                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textCity.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner2.setLayoutParams(layoutParams);
                                        cityLayout.setBackgroundResource(R.drawable.spinner_grey_bg);

                                        cityID="";
                                        spinner3.setSelection(0);
                                        areaListArray.clear();
                                        areaListKeyArray.clear();
                                        invokeAreaListApi();

                                    }
                                    else{
                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textCity.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner2.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner2.setLayoutParams(layoutParams);
                                        cityLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        // Example: with cityListArray ["All","P","Q"], choosing Q
                                        // at position 2 sets cityID to cityListKeyArray.get(1).
                                        cityID = cityListKeyArray.get(position - 1);
                                        spinner3.setSelection(0);
                                        areaListArray.clear();
                                        areaListKeyArray.clear();
                                        invokeAreaListApi();

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable error) {
                // Any failure dismisses the loading dialog here; the two city callbacks are the
                // only places that dismiss it.
                progress.dismiss();
                if (error.getLocalizedMessage() == "Unauthorized" || "Unauthorized".equals(error.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(Providers.this, MainActivity.class);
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

    /**
     * Resets the area spinner to a single "All" entry at once, then requests areas for the current
     * countryID and cityID and replaces spinner3's adapter when they arrive. It is called from
     * onCreate, from each successful city response and from each city choice.
     */
    public void invokeAreaListApi() {

        // The reset goes through runOnUiThread because this method is also called from the city
        // request's callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This appends to whatever the list holds. The response handler clears both lists
                // before refilling them, so after a reply the list starts with exactly one "All".
                areaListArray.add("All");
                ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(Providers.this,
                        android.R.layout.simple_spinner_item,areaListArray);
                areaAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spinner3.setAdapter(areaAdapter);
                textArea.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner3.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                spinner3.setLayoutParams(layoutParams);
                areaLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                // areaID is cleared because the new adapter starts at position 0, the "All" entry.
                areaID = "";

            }
        });

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("company", getResources().getString(R.string.company_code_header));
            // A null countryID or cityID is left out of the body by org.json's put. An empty
            // cityID, from the "All" city choice, is sent as an empty string.
            requestData.put("country", countryID);
            requestData.put("city", cityID);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/area-search-provider");

        // No userId header is sent here, unlike the city and provider requests.
        final MASRequest request = new MASRequest.MASRequestBuilder(builder.build())
                .header("company", getResources().getString(R.string.company_code_header))
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(requestData))
                .build();

        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {

                String content = String.valueOf(result.getBody().getContent());

                try {

                    JSONObject obj = new JSONObject(content);
                    // Clearing both lists before refilling keeps them aligned, with display index
                    // i+1 matching key index i.
                    areaListArray.clear();
                    areaListKeyArray.clear();
                    areaListArray.add("All");
                    JSONArray jsonArray = obj.getJSONArray("areaList");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        areaKey = jsonArray.getJSONObject(i).getString("key");
                        areaValue = jsonArray.getJSONObject(i).getString("value");
                        areaListArray.add(areaValue);
                        areaListKeyArray.add(areaKey);

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Providers.this, android.R.layout.simple_spinner_item, areaListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        tv.setTextColor(Color.BLACK);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner3.setAdapter(adapter);
                            // Each reload installs a new adapter and a new listener on spinner3.
                            spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    if (position == 0) {

                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textArea.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner3.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner3.setLayoutParams(layoutParams);
                                        areaLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                                        areaID = "";

                                    }
                                    else{
                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textArea.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner3.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner3.setLayoutParams(layoutParams);
                                        areaLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        // Example: for areaListArray ["All","M"], choosing M at
                                        // position 1 sets areaID to areaListKeyArray.get(0).
                                        areaID = areaListKeyArray.get(position - 1);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        }
                    });



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable error) {
                // Same "Unauthorized" handling as the country request; this callback does not
                // dismiss the loading dialog.
                if (error.getLocalizedMessage() == "Unauthorized" || "Unauthorized".equals(error.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(Providers.this, MainActivity.class);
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
    /**
     * Back always ends on DashboardActivity and finishes this screen, whichever activity opened
     * it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Providers.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the facility and provider-type options in one request and fills spinner4 and spinner5,
     * each with "All" at position 0.
     */
    public void invokeLoadProvider(String civilId) {

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("company", getResources().getString(R.string.company_code_header));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/service/load-search-provider");

        final MASRequest request = new MASRequest.MASRequestBuilder(builder.build())
                .header("company", getResources().getString(R.string.company_code_header))
                .header("userId", civilId)
                .responseBody(MASResponseBody.stringBody())
                .post(MASRequestBody.jsonBody(requestData))
                .build();

        MAS.invoke(request, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> result) {

                String content = String.valueOf(result.getBody().getContent());

                try {

                    JSONObject obj = new JSONObject(content);

                    // Both placeholders are added before parsing. A missing "facilitiesList" or
                    // "providerTypeList" key throws, and then neither spinner gets an adapter.
                    facilityListArray.add("All");
                    providerTypeListArray.add("All");
                    JSONArray jsonArray = obj.getJSONArray("facilitiesList");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Facility entries use acDesc as the label and acCode as the key; the
                        // provider types below use paraName and paraSubCode.
                        providerDesc = jsonArray.getJSONObject(i).getString("acDesc");
                        providerCode = jsonArray.getJSONObject(i).getString("acCode");

                        facilityListArray.add(providerDesc);
                        facilityListKeyArray.add(providerCode);

                    }

                    JSONArray providerTypeArray = obj.getJSONArray("providerTypeList");
                    for (int index = 0; index < providerTypeArray.length(); index++) {

                        paraName = providerTypeArray.getJSONObject(index).getString("paraName");
                        paraSubCode = providerTypeArray.getJSONObject(index).getString("paraSubCode");

                        providerTypeListArray.add(paraName);
                        providerTypeListKeyArray.add(paraSubCode);

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Providers.this, android.R.layout.simple_spinner_item, facilityListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        tv.setTextColor(Color.BLACK);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner4.setAdapter(adapter);
                            // splId becomes the chosen facility's key, or an empty string for
                            // "All".
                            spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    if (position == 0) {

                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textSpeciality.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner4.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner4.setLayoutParams(layoutParams);
                                        specialityLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                                        splId = "";

                                    }
                                    else{
                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textSpeciality.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner4.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner4.setLayoutParams(layoutParams);
                                        specialityLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        // Example: for facilityListArray ["All","F1","F2"],
                                        // position 2 sets splId to facilityListKeyArray.get(1).
                                        splId = facilityListKeyArray.get(position - 1);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            ArrayAdapter<String> providerTypeAdapter = new ArrayAdapter<String>(Providers.this, android.R.layout.simple_spinner_item, providerTypeListArray) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        tv.setTextColor(Color.BLACK);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            providerTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner5.setAdapter(providerTypeAdapter);
                            // A provider-type choice sets ProTypeId the same way: empty for "All",
                            // otherwise the key one index back.
                            spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    if (position == 0) {

                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textProviderType.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner5.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner5.setLayoutParams(layoutParams);
                                        providerTypeLayout.setBackgroundResource(R.drawable.spinner_grey_bg);
                                        ProTypeId = "";

                                    }
                                    else{
                                        selectedItem = parent.getItemAtPosition(position).toString();
                                        textProviderType.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner5.getLayoutParams();
                                        layoutParams.setMargins(0, 0, 0, 0);
                                        spinner5.setLayoutParams(layoutParams);
                                        providerTypeLayout.setBackgroundResource(R.drawable.spinner_red_bg);
                                        ProTypeId = providerTypeListKeyArray.get(position - 1);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        }
                    });



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable error) {
                // Same "Unauthorized" handling as the other requests; any other failure leaves
                // spinner4 and spinner5 without adapters.
                if (error.getLocalizedMessage() == "Unauthorized" || "Unauthorized".equals(error.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            new GlobalMethods().clearData(MAS.getContext());
                            Intent intent = new Intent(Providers.this, MainActivity.class);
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
