/*
 * Shows the app's help page in a WebView, in Arabic or English depending on the stored language.
 * onCreateView reads the "language" preference, opens a spinner dialog, picks the help URL and,
 * for Arabic, switches the locale before loading. A WebViewClient dismisses the dialog when the
 * page finishes, after it pushes the page's HTML to a JavaScript bridge.
 */
package com.gartalin.devicebee.Dashboard.Help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gartalin.devicebee.R;

import java.util.Locale;

public class HelpFragment extends Fragment {
    TabLayout tabLayout;
    WebViewClient client;
    ViewPager viewpager;
    WebView webView;
    String url, Blang;
    ImageView backArrow, goTo;
    private HelpFragment myContext;
    ProgressDialog progressDialog;

    private static Locale myLocale;
    private static SharedPreferences.Editor editor;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        // The default is an empty string, so a missing preference selects the English page, as
        // does any value other than "ar".
        Blang = getContext().getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");

        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The dialog can't be cancelled by back or by an outside touch, so only onPageFinished
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.loading_screen);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        webView = view.findViewById(R.id.webView);
        if (Blang.equals("ar")) {
            url = getResources().getString(R.string.help_ar);
            // The URL is read before the locale switch. Either way it comes from the explicitly
            // named help_ar resource.
            changeLocale();
        } else {
            url = getResources().getString(R.string.help_en);
        }


        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so that the page loaded below can reach it as
        // window.HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // The client is set before loadUrl so that onPageFinished fires for this load and
        // dismisses the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs script in the loaded page that passes the html element's inner HTML,
                // wrapped in a head tag, to the bridge.
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                progressDialog.dismiss();
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
        return view;
    }

    /**
     * Sets the process-wide default locale and updates this context's resources with the language
     * and its layout direction, so Arabic lays out right to left. It then passes the new
     * configuration to this fragment's onConfigurationChanged.
     */
    private void changeLocale() {
        myLocale = new Locale(Blang);

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        config.setLayoutDirection(new Locale(Blang));

        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
        onConfigurationChanged(config);
    }

}
