// Stand-in for the Testin crash-report SDK's TestinAgent (com.testin.agent), which no registry
// serves: a plain stand-in that logs the user info and breadcrumbs instead of uploading them.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
    private static final String TAG = "TestinAgent";

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setUserInfo(String info) {
        Log.d(TAG, "user " + info);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.d(TAG, "breadcrumb " + breadcrumb);
    }
}
