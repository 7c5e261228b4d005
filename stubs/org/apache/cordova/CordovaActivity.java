// Stand-in for Cordova's Android host activity (org.apache.cordova.CordovaActivity): onCreate
// reads the launch page from the Cordova config (res/xml/config.xml, <content src>) into
// launchUrl; loadUrl shows a page in the activity's web view. It is the CordovaInterface its
// plugins are given.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class CordovaActivity extends Activity implements CordovaInterface {
    private static final String TAG = "CordovaActivity";
    /** Relative content src values are pages under assets/www. */
    private static final String ASSET_WWW = "file:///android_asset/www/";

    protected String launchUrl;
    protected CordovaWebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchUrl = readLaunchUrl();
    }

    private String readLaunchUrl() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        XmlResourceParser parser = getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "content".equals(parser.getName())) {
                    String src = parser.getAttributeValue(null, "src");
                    return src.contains(":") ? src : ASSET_WWW + src;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "bad config.xml", e);
        } finally {
            parser.close();
        }
        return null;
    }

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new CordovaWebView(this);
            setContentView(appView.getView());
        }
        appView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
