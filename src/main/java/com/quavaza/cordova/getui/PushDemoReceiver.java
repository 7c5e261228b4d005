package com.quavaza.cordova.getui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * Receives the push SDK's broadcasts, switching on the "action" extra: 10001 carries a
 * pass-through payload, handed to GeTuiService under a wake lock as its "data" extra; 10002
 * carries this device's client id, saved for GetuiPlugin in "cid_file" under "cid".
 */
public class PushDemoReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = PushDemoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("action")) {

            // 透传消息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    String data = new String(payload);
                    Log.d(TAG, "payload : " + data);
                    Intent service = new Intent(context, GeTuiService.class);
                    service.putExtra("data", data);
                    // GeTuiService releases the wake lock with completeWakefulIntent.
                    startWakefulService(context, service);
                }
                break;

            // 获取到clientid
            case 10002:
                String clientId = bundle.getString("clientid");
                Log.d(TAG, "clientId : " + clientId);
                SharedPreferences sharedPreferences = context.getSharedPreferences("cid_file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("cid", clientId);
                editor.commit();
                break;

            default:
                break;
        }
    }
}
