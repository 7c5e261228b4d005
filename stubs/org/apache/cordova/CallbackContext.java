// Stand-in for Cordova's Android CallbackContext (org.apache.cordova.CallbackContext): the JS
// callback of one plugin call. It keeps every result it was sent (getResults, getLastResult); as
// in Cordova, a result without keepCallback finishes it and later results are dropped.
package org.apache.cordova;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CallbackContext {
    private static final String TAG = "CallbackContext";

    private final List<PluginResult> results = new ArrayList<PluginResult>();
    private boolean finished = false;

    public synchronized void sendPluginResult(PluginResult pluginResult) {
        if (finished) {
            Log.w(TAG, "callback already finished, dropped: " + pluginResult.getMessage());
            return;
        }
        results.add(pluginResult);
        finished = !pluginResult.getKeepCallback();
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    /** Every result received, in order. */
    public synchronized List<PluginResult> getResults() {
        return new ArrayList<PluginResult>(results);
    }

    /** The last result received, or null. */
    public synchronized PluginResult getLastResult() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
