// Stand-in for Cordova's Android web view (org.apache.cordova.CordovaWebView): the WebView in
// which the host shows its pages.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebView {
    private final WebView view;

    public CordovaWebView(Context context) {
        view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        // Pages open in this view, not in a browser.
        view.setWebViewClient(new WebViewClient());
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public WebView getView() {
        return view;
    }
}
