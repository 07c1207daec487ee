/*
 * Runs the app's startup flow: it fetches a device configuration JSON in the background, stores it
 * in the "user" preferences and starts the MAS SDK with it. It then calls functionCall, which
 * compares the server's published app version with the installed one and blocks on an update
 * dialog when the server's is newer. Otherwise a missing user goes to LoginActivity, while a
 * signed-in user has a login-history POST sent, a pin-set expiry checked, and a profile fetched by
 * invokeLoginApi. checkData then stores the policy details in "store_details" and opens the policy
 * chooser, the dashboard or the screen named by the notification extra. Most failures log the user
 * out, clear data through GlobalMethods and relaunch this activity, which runs the flow again from
 * the top.
 */
package com.gartalin.devicebee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASAuthenticationListener;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASOtpAuthenticationHandler;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.ca.mas.foundation.MASUser;
import com.ca.mas.foundation.auth.MASAuthenticationProviders;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.Dashboard.Services.HealthTips.HealthTips;
import com.gartalin.devicebee.Login.LoginActivity;
import com.gartalin.devicebee.PolicyStatus.PolicyStatusActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Parsed configuration set by enrollmentURLFetchCompleted and passed again to MAS.start in
     * onPostExecute if the SDK has no context yet; it stays unchanged, null on a first run, when
     * parsing fails.
     */
    JSONObject mas_jsonObject;
    /**
     * myDate is the pin-set time read from the "pinset" preferences; dateNow is the current day
     * truncated to midnight, and the two are compared to decide whether the session may continue.
     */
    Date myDate, dateNow;
    /**
     * res holds the raw configuration response; msg holds the server's error message shown by
     * invokeLoginApi; noti_message comes from the launching intent and picks the screen opened
     * after login.
     */
    String res, msg, noti_message;
    /**
     * Created in onCreate, shown through loader() while the login-history and profile requests
     * run, and dismissed by the branches that end that chain.
     */
    ProgressDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Written by the progress thread started in onCreate and read by the runnables it posts to the
     * UI thread; it climbs from 0 to 50.
     */
    private int progressStatus = 0;
    /**
     * Built when the activity object is constructed on the main thread, so runnables posted to it
     * run on the UI thread, where the progress bar may be touched.
     */
    private Handler handler = new Handler();
    private static SharedPreferences.Editor editor;
    /**
     * Holds the Locale most recently built by changeLocale from the saved language code.
     */
    private static Locale myLocale;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    /**
     * Firebase instance-ID token, filled asynchronously by the listener registered in onCreate and
     * read when the login-history body is built; it stays null until that listener succeeds.
     */
    private String token;

    /**
     * Fetches the configuration off the main thread, then on completion starts a plain thread that
     * makes sure MAS is running before it calls functionCall.
     */
    public class RequestAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // The returned string is either the raw response or "Exception: " plus the error
            // message; onPostExecute only passes it to super and doesn't branch on it.
            String getReq = "";

            try {
                new RequestHandler().setBasicAuth("mas_sdk", "YOUR_BASIC_AUTH_PASSWORD");
                // the gateway address is a setting: the system property "devicebee.gateway", defaulting to the insurer's gateway
                res=RequestHandler.sendGet(System.getProperty("devicebee.gateway", "https://www.api.health-portal.example") + "/mag/device/config?appName=medical-oman&appDevice=android");
                // The raw configuration is persisted under "masJsonObj"; commit() writes
                // synchronously, which is acceptable here because this runs on the background
                // thread.
                SharedPreferences new_pref = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = new_pref.edit();
                editor.putString("masJsonObj", res);
                editor.commit();

                // The configuration carries client credentials, so only its size is logged
                Log.w("DEVLOG", "RESPONSE IS :" + (res != null ? res.length() : 0) + " chars");
                // Parsing and the first MAS.start happen here, on the worker thread, before
                // onPostExecute runs.
                enrollmentURLFetchCompleted(res);
                getReq = res;
            } catch (Exception e) {
                Log.w("DEVLOG", "EXCEPTION IS :" + e.getMessage());
                // On any failure the catch still returns a string, so onPostExecute runs as usual
                // and works with whatever mas_jsonObject already holds.
                getReq = "Exception: " + e.getMessage();
            }
            return getReq;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // MAS.start and functionCall are moved onto a new thread so that neither runs on the
            // UI thread that called onPostExecute.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String stateValue = String.valueOf(MAS.getContext());
                    Log.v("stateValue : ", "" + stateValue);
                    // A null context means the start in enrollmentURLFetchCompleted did not take
                    // effect, for example because the JSON failed to parse, so start is tried once
                    // more with the same object before the version check.
                    if (MAS.getContext() == null) {
                        Log.v("MAS could not start : ", "please start");
                        MAS.start(MainActivity.this, mas_jsonObject);
                        functionCall();
                    } else {
                        functionCall();

                    }
                }
            }).start();

        }
    }

    /**
     * Turns the configuration text into a JSONObject and starts MAS with it; a JSONException is
     * only printed, which leaves mas_jsonObject as it was and skips MAS.start here.
     */
    public void enrollmentURLFetchCompleted(String results) {
        Log.w("DEVLOG", "Enrollment url fetch completed. retrieved :" + (results != null ? results.length() : 0) + " chars");

        try {
            mas_jsonObject = new JSONObject(results);
            MAS.start(this, mas_jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Forces the light theme for the app, whatever the system's night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Null on a normal launch; when a notification opens the app it carries a name such as
        // "Claims" or "Home" that checkData maps to a destination screen.
        noti_message = getIntent().getStringExtra("noti_message");

        progressBar = findViewById(R.id.progressBar);
        progressDialog = new ProgressDialog(MainActivity.this);

        //get saved language code
        SharedPreferences pref = getSharedPreferences("language", MODE_PRIVATE);
        // Language code saved elsewhere in the app, or an empty string if none was ever saved;
        // changeLocale reads the same key again itself.
        String val = pref.getString("language", "");

        if (val.equals("ar")) {
            changeLocale();
        } else {
            changeLocale();
        }

        // The connectivity check reads the active network once at startup, and the flow below
        // depends on its result.
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        boolean isMetered = connectivityManager.isActiveNetworkMetered();

        Log.v("isConnected", String.valueOf(isConnected));
        Log.v("isMetered", String.valueOf(isMetered));

        // Only the combination of no connection and a metered active network sends the user to
        // InternetConnectivity; finish() removes this screen so Back doesn't return to it.
        if (!isConnected && isMetered) {

            Intent up = new Intent(MainActivity.this, InternetConnectivity.class);
            startActivity(up);
            finish();
        } else {

            // Registered before the configuration request starts, so that any request MAS makes
            // can ask for interactive login by relaunching this activity in a new task with the
            // request id and provider list as extras.
            MAS.setAuthenticationListener(new MASAuthenticationListener() {
                @Override
                public void onAuthenticateRequest(Context context, long requestId, MASAuthenticationProviders providers) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.ca.mas.core.service.req.extra.requestId", requestId);
                    intent.putExtra("com.ca.mas.core.service.req.extra.social.login.providers", providers);
                    context.startActivity(intent);
                }

                @Override
                public void onOtpAuthenticateRequest(Context context, final MASOtpAuthenticationHandler handler) {
                }
            });
            MAS.setGrantFlow(2);

            try {
                // Starts the configuration fetch; the rest of the startup flow continues from its
                // callbacks, while the Firebase calls and the progress animation below run at the
                // same time.
                new RequestAsync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MAS.debug();

            // The token arrives asynchronously; on failure the listener returns early and token
            // stays null.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new Instance ID token
                            token = task.getResult().getToken();
                            Log.v("", "Firebase registrationToken=" + token);
                            Logg.d("Firebase registrationToken=" + token);

                        }
                    });

            // Subscribes this install to the "announcements" messaging topic; the completion
            // listener doesn't change any state.
            FirebaseMessaging.getInstance().subscribeToTopic("announcements")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });

            // Animates the bar from 0 to 50 in 50 steps of 50 ms, about 2.5 seconds in total; each
            // posted runnable reads progressStatus when it runs, so it may show a later value than
            // the one just set.
            new Thread(new Runnable() {
                public void run() {
                    while (progressStatus < 50) {
                        // Update the progress bar

                        progressStatus += 1;
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressStatus);
                            }
                        });
                        // Sleep the thread for 50 milliseconds
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start(); // Start the operation
        }
    }

    /**
     * The version gate and session check, called from the worker thread started in onPostExecute;
     * all follow-up work happens in the MAS callbacks.
     */
    public void functionCall() {

        // Captured before the request; a null user means nobody is signed in and, if no update is
        // required, leads to LoginActivity.
        MASUser user = MASUser.getCurrentUser();

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath("/medical-mobile/updates/android");

        MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        builder.header("company", getResources().getString(R.string.company_code_header));
        // Marked public so that the version check can be made without a signed-in user session.
        builder.setPublic();
        builder.responseBody(MASResponseBody.stringBody());
        MAS.invoke(builder.get().build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                // The body is turned into a String and parsed as a JSON object with "version" and
                // "message" keys; a JSONException from a missing key is caught at the end of this
                // callback.
                String results = String.valueOf(response.getBody().getContent());

                try {
                    JSONObject jsonRootObject = new JSONObject(results);
                    String version_api = jsonRootObject.getString("version");
                    String message_api = jsonRootObject.getString("message");

                    // Only the first dot-separated part of the server version is compared with the
                    // installed integer versionCode; with "12.3" and an installed versionCode of
                    // 11, 12 > 11 makes update true, while 11 makes it false.
                    String a[] = version_api.split("\\.");
                    Integer versionCode = getApplicationContext().getPackageManager()
                            .getPackageInfo(getPackageName(), 0).versionCode;
                    // A non-numeric first part makes parseInt throw NumberFormatException, which
                    // neither catch below handles.
                    Integer version_name = Integer.parseInt(a[0]);
                    Boolean update = version_name > versionCode;
                    if (update == true) {

                        //show update dialog
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Update Required")
                                        .setContentText(message_api)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The dialog can't be cancelled, so this OK button
                                                // is the only way out; it opens the store link from
                                                // resources and doesn't continue the startup flow.
                                                sweetAlertDialog.dismissWithAnimation();

                                                String url = getResources().getString(R.string.play_store_link);
                                                Intent openWeb = new Intent(Intent.ACTION_VIEW);
                                                openWeb.setData(Uri.parse(url));
                                                startActivity(openWeb);

                                            }
                                        });
                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);

                                // The positive button is styled after show().
                                Button btn = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                            }
                        });

                    } else {

                        // Reached only when the installed version is current.
                        if (user == null) {

                            Intent up = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(up);
                            finish();

                        } else {

                            // Shows the spinner before the login-history request; the branches
                            // below dismiss it as they end.
                            loader();

                            JSONObject loginHistoryBody = new JSONObject();
                            try {
                                // The body sends the Firebase token and a fixed platform label;
                                // the token is whatever value the Firebase listener has stored by
                                // the time this request is built.
                                loginHistoryBody.put("muDeviceId", token);
                                loginHistoryBody.put("muMobileVersion", "ANDROID");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Uri.Builder uriBuilder = new Uri.Builder();
                            uriBuilder.encodedPath("/medical-mobile/login/loginhistory");

                            MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uriBuilder.build());
                            builder.header("company", getResources().getString(R.string.company_code_header));
                            builder.header("Content-Type", "application/json");
                            builder.responseBody(MASResponseBody.jsonBody());
                            MAS.invoke(builder.post(MASRequestBody.jsonBody(loginHistoryBody)).build(), new MASCallback<MASResponse<JSONObject>>() {
                                @Override
                                public void onSuccess(MASResponse<JSONObject> response) {
                                    try {
                                        JSONObject jsonRootObject = response.getBody().getContent();

                                        String message_type = jsonRootObject.getString("messageType");

                                        // Only messageType "S" continues the session check; any
                                        // other type just dismisses the spinner and leaves the
                                        // user on this screen.
                                        if (message_type.equals("S")) {
                                            String user_active = jsonRootObject.getString("userActive");

                                            // "0" lets the session continue to the pin-time check;
                                            // every other value is treated as an inactive account
                                            // and shows the dialog in the else branch.
                                            if (user_active.equals("0")) {
                                                SharedPreferences sharedPreferences = getSharedPreferences("pinset", MODE_PRIVATE);

                                                // Stored epoch milliseconds; the default of 0 means
                                                // the epoch, which is earlier than today, so a
                                                // missing value leads to the logout branch.
                                                long amount = (sharedPreferences.getLong("time", 0));
                                                myDate = new Date(amount);
                                                Date date = new Date();
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                                                try {
                                                    // Formatting and re-parsing with a day-only pattern
                                                    // drops the time of day, so a call at 14:30 gives
                                                    // today at 00:00; the stored time must be strictly
                                                    // later than that midnight for invokeLoginApi to
                                                    // run.
                                                    dateNow = sdf.parse((sdf.format(date)));
                                                    if (myDate.compareTo(dateNow) > 0) {
                                                        invokeLoginApi();

                                                    } else {

                                                        progressDialog.dismiss();

                                                        // An expired pin time logs the user out, clears the
                                                        // "pinset" preferences and the data cleared by
                                                        // GlobalMethods, then relaunches this activity to
                                                        // start over.
                                                        MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                                                            @Override
                                                            public void onSuccess(Void result) {

                                                                SharedPreferences pin_set_activate = getSharedPreferences("pinset", MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = pin_set_activate.edit();
                                                                editor.clear();
                                                                editor.apply();

                                                                GlobalMethods gm = new GlobalMethods();
                                                                gm.clearData(MAS.getContext());
                                                                Intent up = new Intent(MainActivity.this, MainActivity.class);
                                                                startActivity(up);
                                                                finish();

                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                e.printStackTrace();

                                                            }
                                                        });
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // Inactive-account path: the spinner is dismissed
                                                // first, and the dialog below offers only an OK that
                                                // logs out and restarts the flow.
                                                progressDialog.dismiss();

                                                // Lambda on the UI thread, because this response
                                                // callback may arrive on another thread.
                                                MainActivity.this.runOnUiThread(() -> {
                                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Account Status")
                                                        .setContentText("Your account is inactive")
                                                        .setConfirmText("OK")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                                                                    @Override
                                                                    public void onSuccess(Void result) {

                                                                        GlobalMethods gm = new GlobalMethods();
                                                                        gm.clearData(MAS.getContext());
                                                                        Intent up = new Intent(MainActivity.this, MainActivity.class);
                                                                        startActivity(up);
                                                                        finish();

                                                                    }
                                                                    @Override
                                                                    public void onError(Throwable e) {


                                                                    }
                                                                });

                                                            }
                                                        });
                                                sweetAlertDialog.show();
                                                sweetAlertDialog.setCancelable(false);
                                                sweetAlertDialog.setCanceledOnTouchOutside(false);

                                                Button btn = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                                btn.setBackgroundResource(R.drawable.rounded_corner_button);
                                                });


                                            }
                                        } else {

                                            progressDialog.dismiss();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();


                                    String msgErr = e.getLocalizedMessage();

                                    Log.v("token_error", "err : " + "Internal Server Error".equals(msgErr));

                                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {

                                            GlobalMethods gm = new GlobalMethods();
                                            gm.clearData(MAS.getContext());
                                            Intent up = new Intent(MainActivity.this, MainActivity.class);
                                            startActivity(up);
                                            finish();

                                        }
                                        @Override
                                        public void onError(Throwable e) {


                                        }
                                    });

                                }
                            });

                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable e) {

                Log.v("ver_err", String.valueOf(e));
                if ("Unauthorized".equals(e.getLocalizedMessage())) {

                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            Intent up = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(up);
                            finish();

                        }
                        @Override
                        public void onError(Throwable e) {


                        }
                    });
                } else {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText(String.valueOf(e))
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();

                                            Intent up = new Intent(MainActivity.this, MainActivity.class);
                                            startActivity(up);
                                            finish();

                                        }
                                    });
                            sweetAlertDialog.show();
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setCanceledOnTouchOutside(false);

                            Button btn = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a Locale from the saved code, makes it the JVM default and applies it, with its
     * layout direction, to the base context's resources; "ar" gives right-to-left layouts, and an
     * empty code gives the root locale.
     */
    private void changeLocale() {

        SharedPreferences pref = getSharedPreferences("language", MODE_PRIVATE);
        String val = pref.getString("language", "");

        myLocale = new Locale(val);

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;

        config.setLayoutDirection(new Locale(val));

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Calls the activity's configuration callback directly, so that the new configuration is
        // passed to this activity right away.
        onConfigurationChanged(config);
    }


    /**
     * Posts to the UI thread, so callbacks running on background threads can call it; the content
     * view is replaced after show() with the loading_screen layout on a transparent window, and
     * the dialog can't be dismissed by the user.
     */
    public void loader() {

        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressDialog.show();
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.loading_screen);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            }
        });
    }

    /**
     * True only when an active network exists and is fully connected, whereas the check in
     * onCreate also accepts a network that is still connecting.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Fetches the signed-in user's records: a JSON array is passed to checkData, while a JSON
     * object is treated as an error reply, shown in a dialog whose OK logs out and restarts the
     * flow.
     */
    private void invokeLoginApi() {

        Log.v("invoke login", "invoke");


        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.encodedPath("/medical-mobile/login/me");

        MASRequest.MASRequestBuilder builder = new MASRequest.MASRequestBuilder(uriBuilder.build());
        builder.header("company", this.getResources().getString(R.string.company_code_header));


        MAS.invoke(builder.get().build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                progressDialog.dismiss();
                String results = String.valueOf(response.getBody().getContent());

                // The first character decides the shape of the body; an empty body makes charAt(0)
                // throw.
                String firstLetter = String.valueOf(results.charAt(0));
                if (firstLetter.equalsIgnoreCase("[")) {
                    checkData(results);


                } else {

                    JSONObject jsonRootObject = null;
                    try {
                        jsonRootObject = new JSONObject(results);

                        String message_type = jsonRootObject.getString("messageType");

                        // msg is set only for messageType "E"; any other type still shows the
                        // dialog, with whatever msg held before, which is null if it was never
                        // set.
                        if (message_type.equals("E")) {
                            msg = jsonRootObject.getString("message");
                        }
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error!")
                                        .setContentText(msg)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();

                                                // OK logs the user out, clears the data through
                                                // GlobalMethods and relaunches this activity.
                                                MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void result) {

                                                        GlobalMethods gm = new GlobalMethods();
                                                        gm.clearData(MAS.getContext());
                                                        Intent up = new Intent(MainActivity.this, MainActivity.class);
                                                        startActivity(up);
                                                        finish();

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                    }
                                                });


                                            }
                                        });
                                sweetAlertDialog.show();
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setCanceledOnTouchOutside(false);

                                Button btn = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("err", String.valueOf(e));
                // "Unauthorized" logs the user out and restarts the flow; other errors show a
                // dialog whose OK only closes it, leaving the user on this screen with the spinner
                // already dismissed in onSuccess only.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {

                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            Intent up = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(up);
                            finish();

                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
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

                            Button btn = sweetAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);


                        }
                    });
                }
            }
        });
    }


    /**
     * Takes the policy array from invokeLoginApi, stores what the other screens need under
     * "store_details" and opens the next screen; malformed data leads to logout and a restart in
     * the catch.
     */
    private void checkData(String results) {
        // The policies carry the member's personal and health details, so only their size is logged
        Log.w("enter into fun : ", "= " + results.length() + " chars");

        try {
            JSONArray jsonArray = new JSONArray(results);
            Log.v("array length", "array length : " + jsonArray.length());


            // Two or more policies mark the user as having several policies, and both branches
            // below open PolicyStatusActivity, whatever noti_message holds.
            if (jsonArray.length() > 1) { //movement for new activity

                progressDialog.dismiss();


                SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();

                editor.putString("multiple_policy", "true");

                editor.commit();

                if (noti_message != null) {
                    Intent i = new Intent(MainActivity.this, PolicyStatusActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(MainActivity.this, PolicyStatusActivity.class);
                    startActivity(i);
                    finish();
                }


            } else { //movement for home screen
                //Home screen data request

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject new_obj = jsonArray.getJSONObject(i);
                    String empStatus = new_obj.getString("empStatus");

                    // Any empStatus other than "1" is stored as an in-active policy under separate
                    // keys, so a previously stored object under the other key is not removed.
                    if (empStatus.equals("1")) { //movement for active_policies

                        SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);

                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("active_object", String.valueOf(new_obj));
                        editor.putString("policy_status", "Active");
                        editor.putString("multiple_policy", "false");

                        editor.commit();


                    } else {//movement for in active_policies
                        SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);

                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("in_active_object", String.valueOf(new_obj));
                        editor.putString("policy_status", "In-Active");
                        editor.putString("multiple_policy", "false");

                        editor.commit();

                    }
                }

                progressDialog.dismiss();
                SharedPreferences pref = getSharedPreferences("store_details", MODE_PRIVATE);


                SharedPreferences.Editor editor = pref.edit();
                // multiple_policy is written as "false" after the loop even when the array was
                // empty.
                editor.putString("multiple_policy", "false");
                editor.commit();

                // Notification routing: "Claims" opens ClaimTracking, "HealthTips" opens
                // HealthTips and "PreApproval" opens PreApprovalTracking; "Home", any other value
                // and a null extra all open DashboardActivity.
                if (noti_message != null) {
                    if (noti_message.equals("Claims")) {

                        Intent up = new Intent(MainActivity.this, ClaimTracking.class);
                        startActivity(up);
                        finish();

                    } else if (noti_message.equals("HealthTips")) {

                        Intent up = new Intent(MainActivity.this, HealthTips.class);
                        startActivity(up);
                        finish();

                    } else if (noti_message.equals("PreApproval")) {

                        Intent up = new Intent(MainActivity.this, PreApprovalTracking.class);
                        startActivity(up);
                        finish();

                    } else if (noti_message.equals("Home")) {

                        Intent up = new Intent(MainActivity.this, DashboardActivity.class);
                        startActivity(up);
                        finish();

                    } else {
                        Intent i = new Intent(MainActivity.this, DashboardActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, DashboardActivity.class);
                    startActivity(i);
                    finish();
                }


            }

        } catch (JSONException e) {


            // A body that is not a valid array, or an element without empStatus, lands here: the
            // user is logged out, the "Details" preferences and the data cleared by GlobalMethods
            // are wiped, and this activity restarts.
            MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                @Override
                public void onSuccess(Void result) {

                    SharedPreferences details = getSharedPreferences("Details", MODE_PRIVATE);
                    SharedPreferences.Editor editor = details.edit();
                    editor.clear();
                    editor.apply();


                    GlobalMethods gm = new GlobalMethods();
                    gm.clearData(MAS.getContext());
                    Intent up = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(up);
                    finish();


                }

                @Override
                public void onError(Throwable e) {
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        onRestart();
    }

}
