/*
 * Exposes push actions to JavaScript in a Cordova app. initialize stores the application context,
 * a kept OK result and the "cid_file" preferences, which execute relies on. The "init" action
 * starts the push SDK on the UI thread and reports any stored client id, "cancel" removes a
 * notification by order id, and "getCid" returns the stored id once.
 */
package com.quavaza.cordova.getui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.PushManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPlugin extends CordovaPlugin {


    private NotificationManager mNotificationManager;
    private static Context mContext;
    public static SharedPreferences mySharedPreferences;
    public static PluginResult pluginResult;

    /**
     * Static and shared by all instances; every execute call replaces it, so later results go to
     * the most recent JavaScript caller.
     */
    public static CallbackContext callbackContext = null; // The callback context from which we were invoked.


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mContext = this.cordova.getActivity().getApplicationContext();

        pluginResult = new PluginResult(PluginResult.Status.OK, "");
        // Keeping the callback lets one JavaScript callback receive further results.
        pluginResult.setKeepCallback(true);

        mySharedPreferences =
                this.cordova.getActivity().getSharedPreferences("cid_file", Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        GetuiPlugin.callbackContext = callbackContext;

        if (action.equals("init")) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    PushManager.getInstance().initialize(cordova.getActivity().getApplicationContext());
                }
            });

            // 如果拿到ClientID直接返回给JS
            String cid = mySharedPreferences.getString("cid", "");
            // Only a non-empty id already saved under "cid" is sent; with nothing saved, init
            // returns true without calling back.
            if(!cid.equals("")){
                pluginResult = new PluginResult(PluginResult.Status.OK, cid);
                pluginResult.setKeepCallback(true);
                GetuiPlugin.callbackContext.sendPluginResult(pluginResult);
            }

            return true;

        }else if(action.equals("cancel")){

            // A missing or non-object argument gives null and falls through to return false; for
            // {"orderId": 7}, notification 7 is cancelled, and a missing key gives 0.
            JSONObject args = data.optJSONObject(0);
            if (args != null) {
                int orderId = args.optInt("orderId");
                mNotificationManager = (NotificationManager) cordova.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(orderId);
                return true;
            }
        }else if(action.equals("getCid")){
            if(mySharedPreferences!=null){
                String cid = mySharedPreferences.getString("cid", "");
                if(!cid.equals("")){
                    // Sent without keepCallback, this result ends the callback; an empty id sends
                    // nothing, but the action still returns true.
                    callbackContext.success(cid);
                }
            }

            return true;
        }
        // False tells Cordova that the action is unknown.
        return false;
    }
}
