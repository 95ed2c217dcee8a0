/*
 * Bridge object exposed to WebView JavaScript. Calling closeWebView from a page opens AddPoint
 * with CLEAR_TOP. The call is posted to the WebView because bridge methods run off the UI thread.
 */
package com.calteto.akberdarbar;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
    private WebView webView;
    Context context;

    public JavaScriptInterface(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void closeWebView() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(context,AddPoint.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }
}
