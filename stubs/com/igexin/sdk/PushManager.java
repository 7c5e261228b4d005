// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves: a plain
// stand-in that logs what the app asks of it. The SDK's broadcasts to the app's receivers
// (action 10001 with payload/taskid/messageid, action 10002 with clientid) are sent by a run or
// test, as the SDK would send them: com.igexin.sdk.action.PUSH reaches the native app's
// GeTuiPushReceiver, com.igexin.sdk.action.com.zalvinor.business the Cordova shell's PushDemoReceiver.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service for this application. */
    public void initialize(Context context) {
        Log.d(TAG, "initialize " + context.getPackageName());
    }

    /** Reports what the app did with a pass-through message. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d(TAG, "feedback " + taskid + "/" + messageid + "/" + actionid);
        return true;
    }
}
