package com.quavaza.cordova;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.robolectric.Robolectric;

import com.zalvinor.business.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Plugins as Cordova's PluginManager makes them for the activity, and a callback that keeps its results. */
public final class Plugins {

    /**
     * Starts the Cordova shell. Robolectric's WebView never finishes a page, so the load timer is
     * stopped: 20 s on, Cordova would show its error dialog over whichever test runs then.
     */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SystemWebView) activity.findViewById(100)).getCordovaWebView().stopLoading();
        return activity;
    }

    /** The service's plugin, created from res/xml/config.xml by the activity's PluginManager. */
    public static CordovaPlugin of(Activity activity, String service) {
        SystemWebView view = (SystemWebView) activity.findViewById(100);
        return view.getCordovaWebView().getPluginManager().getPlugin(service);
    }

    /** A CallbackContext that keeps every result sent to it instead of passing it to the page. */
    public static class Results extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<PluginResult>();

        public Results() {
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }

        public PluginResult last() {
            return results.get(results.size() - 1);
        }
    }
}
