/*
 * Shows a health-tips web page in a WebView and picks the Arabic or English address from string
 * resources using the saved "language" preference. A non-cancelable loading dialog stays up until
 * the first page finishes loading. When a page finishes, the activity injects JavaScript that
 * sends the page's html innerHTML, wrapped in head tags, to the Java object registered as HTMLOUT.
 * The back arrow opens the dashboard with a "service" extra, and the back key finishes the
 * activity when the fragment back stack is empty.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthTips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;

import java.util.List;

public class HealthTips extends AppCompatActivity {
    RecyclerView recyclerView;
    HealthTipsCustomAdapter adapter;
    private List<HealthTipsListData> tipsList;
    EditText search;

    /**
     * The saved language code, or "" when none is stored, so any value other than "ar" falls
     * through to English.
     */
    String Blang;
    ImageView backArrow;
    WebView webView;
    String url;
    ProgressDialog progressDialog;
    WebViewClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tips);
        // The dialog is shown before loading starts and is dismissed only in onPageFinished, and
        // setCancelable(false) keeps the user from closing it early.
        progressDialog = new ProgressDialog(HealthTips.this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The loading layout and the transparent window background are set after show(), so only
        // the layout's own content is drawn over the page.
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backArrow = findViewById(R.id.backArrow);
        webView = findViewById(R.id.webView);
        SharedPreferences shared = getSharedPreferences("language", MODE_PRIVATE);
        Blang = (shared.getString("language", ""));
        if (Blang.equals("ar")) {
            // Mirrors the arrow horizontally so it points the other way in the right-to-left
            // Arabic layout.
            backArrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the dashboard with "service" set to "Services" rather than finishing this
                // activity.
                Intent intent = new Intent(HealthTips.this, DashboardActivity.class);
                intent.putExtra("service", "Services");
                startActivity(intent);
            }
        });
        if (Blang.equals("ar")) {
            url = getResources().getString(R.string.healthtips_ar);
        } else {
            url = getResources().getString(R.string.healthtips_en);
        }
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;  //Allow WebView to load url
            }
        };
        // JavaScript is needed both by the page and by the javascript: URL injected in
        // onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        // The name HTMLOUT must match window.HTMLOUT in the injected script, or the call from the
        // page finds no object.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs in the page: it reads the html element's innerHTML, wraps it in head tags
                // and passes the string to processHTML, and this repeats for each page that
                // finishes loading.
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                progressDialog.dismiss();
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Uses the framework fragment manager: with no entries on its back stack the activity
        // simply finishes.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the same non-cancelable loading dialog, then a separate thread sleeps 5000 ms and
     * dismisses it if it is still showing.
     */
    public void download() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(5000);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    class MyJavaScriptInterface {

        /**
         * Called from page JavaScript on a WebView background thread, not the UI thread, with the
         * string built in onPageFinished.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
        }
    }

}
