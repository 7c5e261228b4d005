// Stand-in for Cordova's Android host interface (org.apache.cordova.CordovaInterface): what a
// plugin is given to reach the activity that hosts it.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
