/*
 * Starts the app as a Cordova activity that shows its launch page in a web view.
 */
package com.zalvinor.business;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first because it reads the Cordova config that sets launchUrl.
        loadUrl(launchUrl);

    }
}
