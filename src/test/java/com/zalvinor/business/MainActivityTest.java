package com.zalvinor.business;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavaza.AppTestCase;
import com.quavaza.cordova.Plugins;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void opensAndLoadsTheLaunchPageNamedInTheCordovaConfig() {
        MainActivity activity = Plugins.start();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
