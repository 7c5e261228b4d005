/*
 * Turns a push payload, delivered as the "data" string extra of an intent, into a system
 * notification. onHandleIntent passes the string to sendNotification and then releases the wake
 * lock through PushDemoReceiver, so this service is expected to be started by that receiver with a
 * wake lock held. sendNotification parses the JSON with Gson into OrderMessageType and notifies
 * only for the "processing_order" type. The order id serves as both the pending-intent request
 * code and the notification id, so a second message for the same order replaces the first.
 */
package com.quavaza.cordova.getui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zalvinor.business.MainActivity;
import com.zalvinor.business.R;
import com.google.gson.Gson;

public class GeTuiService extends IntentService {
    private static final String TAG = GeTuiService.class.getSimpleName();
    /** Notification ID */
    public static final int NOTIFY_ID       = 0;
    private static final String BUSINESS_MESSAGE_TYPE_PROCESSING_ORDER  = "processing_order";
    private NotificationManager mNotificationManager;

    public GeTuiService() {
        super("GeTuiService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String data = intent.getStringExtra("data");
        Log.d(TAG, "------------------------------------------------");
        Log.d(TAG, "| 个推接收到消息 : "+data+" |");
        Log.d(TAG, "------------------------------------------------");
        sendNotification(data);
        // Runs after sendNotification returns normally, including its early returns, so the wake
        // lock is released even when no notification is shown.
        PushDemoReceiver.completeWakefulIntent(intent);
    }

    /**
     * 弹出通知
     * */
    private void sendNotification(String data) {
        OrderMessageType pushOrder;
        try{
            Gson gson = new Gson();
            // Malformed JSON throws here, and the message is logged and dropped; a missing orderId
            // key leaves the int field at 0.
            pushOrder = gson.fromJson( data, OrderMessageType.class );
        }catch(Exception e){
            Log.d(TAG, "个推数据解析异常"+e);
            return;
        }
        // An empty or missing payload parses to null and is dropped too.
        if (pushOrder == null) {
            return;
        }

        String title = pushOrder.getTitle();
        String content = pushOrder.getContent();
        int orderId = pushOrder.getOrderId();
        String noticeType = pushOrder.getNoticeType();


        // Calling equals on the constant handles a null noticeType, and any other type produces no
        // notification.
        if(BUSINESS_MESSAGE_TYPE_PROCESSING_ORDER.equals(noticeType)){

            Intent intent = new Intent();
            Bundle bundle=new Bundle();

            intent.putExtras(bundle);
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using orderId as the request code with FLAG_UPDATE_CURRENT keeps one pending intent
            // per order; two messages with orderId 7 share it, and the second updates its extras.
            PendingIntent contentIntent = PendingIntent.getActivity (this, orderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder mBuilder = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.mine_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);

            Notification notification = mBuilder.getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened.
            notification.flags |= Notification.FLAG_INSISTENT;
            notification.tickerText = content;
            // The sound is addressed as an android.resource URI made from the package name and the
            // raw resource id.
            notification.sound = Uri.parse("android.resource://" + this.getPackageName()  + "/" + R.raw.notification_beep);
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // GetuiPlugin's "cancel" action removes this notification by the same orderId.
            mNotificationManager.notify(orderId, notification);
            Log.d(TAG, "弹出通知");
        }
    }

    /**
     * Gson fills these fields by matching JSON key names; the getters only read them.
     */
    private class OrderMessageType{

        private String noticeType;
        private String title;
        private String content;
        private int orderId;

        public String getNoticeType(){
            return this.noticeType;
        }
        public String getTitle(){
            return this.title;
        }

        public String getContent(){
            return this.content;
        }
        public int getOrderId(){ return this.orderId; }

    }
}
