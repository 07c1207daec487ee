/*
 * Java object that the help WebView exposes to page script as HTMLOUT.
 */
package com.gartalin.devicebee.Dashboard.Help;

import android.webkit.JavascriptInterface;

class MyJavaScriptInterface {
    @JavascriptInterface
    public void processHTML(String html) {
    }
}
