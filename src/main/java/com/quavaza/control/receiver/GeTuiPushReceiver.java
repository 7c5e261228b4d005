/*
 * Handles broadcasts from the push SDK in two cases, keyed by the int extra "action". The first is
 * a pass-through message: its payload is acknowledged, decoded and, if it is a JSON order notice,
 * shown as a system notification. The second is a new client id, which is stored and, when a user
 * is logged in, uploaded on a background thread. parseMessage maps the JSON onto OrderMessageType
 * with Gson, and saveClientId hands the upload to UploadClientIdThread. The orderId from each
 * message serves as both the notification id and the PendingIntent request code.
 */
package com.quavaza.control.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvinor.business.R;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

public class GeTuiPushReceiver extends BroadcastReceiver {

	private static final String TAG = LogUtils.makeLogTag(GeTuiPushReceiver.class.getSimpleName());

	private NotificationManager mNotificationManager;
	public static final int NOTIFY_ID = 0;
	private static final String BUSINESS_MESSAGE_TYPE_PROCESSING_ORDER = "processing_order";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any action value other than the two handled codes falls through to default and is
		// ignored.
		switch (bundle.getInt("action")) {

		// 透传消息
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// Feedback is sent with the task and message ids before the payload is checked, so a
			// message is acknowledged even when it carries no payload.
			PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			if (payload != null) {
				// The bytes are decoded with the platform default charset before being handed to
				// parseMessage as JSON text.
				String data = new String(payload);
				LogUtils.LOGD(TAG, data);

				parseMessage(context, data);
			}
			break;

		// 获取到clientid
		case 10002:

			String clientId = bundle.getString("clientid");
			LogUtils.LOGD(TAG, "clientId : " + clientId);
			saveClientId(context, clientId);
			break;

		default:
			break;
		}
	}

	/** 解析公用消息 **/
	private void parseMessage(Context context, String data) {
		OrderMessageType pushOrder;
		// Malformed JSON makes Gson throw, which is logged and ends the method without a
		// notification; an empty payload makes Gson return null, which is handled just below.
		try {
			Gson gson = new Gson();
			pushOrder = gson.fromJson(data, OrderMessageType.class);
		} catch (Exception e) {
			LogUtils.LOGD(TAG, "parse getui message exception");
			return;
		}
		if (pushOrder == null) {
			return;
		}

		String title = pushOrder.getTitle();
		String content = pushOrder.getContent();
		// A message without an orderId key leaves this int at 0.
		int orderId = pushOrder.getOrderId();

		// Only the notice type processing_order produces a notification; any other type, including
		// a missing one, is dropped without a log line.
		if (BUSINESS_MESSAGE_TYPE_PROCESSING_ORDER.equals(pushOrder.getNoticeType())) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			int icon = R.drawable.mine_logo;
			CharSequence tickerText = content;
			long when = System.currentTimeMillis();

			Notification notification = new Notification(icon, title, when);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 使用默认震动
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.tickerText = tickerText;
			notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notify);
			// The vibrate pattern alternates off and on times in milliseconds: wait 0, vibrate
			// 100, pause 200, vibrate 300.
			long[] vir = new long[4];
			vir[0] = 0;
			vir[1] = 100;
			vir[2] = 200;
			vir[3] = 300;
			notification.vibrate = vir;

			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			intent.putExtras(bundle);
			intent.setClass(context.getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			/*
			 * PendingIntent.FLAG_UPDATE_CURRENT 直接改变通知里面的内容
			 */
			PendingIntent contentIntent = PendingIntent.getActivity(context, orderId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// setLatestEventInfo is gone from the SDK: a builder makes the same notification from the fields
			// set above plus the title, the content and the intent.
			notification = new Notification.Builder(context).setSmallIcon(icon).setWhen(when).setTicker(tickerText)
					.setContentTitle(title).setContentText(content).setContentIntent(contentIntent)
					.setAutoCancel(true).setDefaults(notification.defaults).setSound(notification.sound)
					.setVibrate(notification.vibrate).build();
			// Because orderId is the notification id, a second notice for the same order replaces
			// the first, while notices for different orders stack as separate notifications.
			mNotificationManager.notify(orderId, notification);
		}
	}

	/** 保存clientid **/
	private void saveClientId(Context context, String clientId) {
		// The id is stored in the shared config before any check, so it is kept even when no user
		// is logged in or the upload is skipped.
		ThreePartyConfig.USER_APP_GETUI_CLIENT_ID = clientId;
		if (ActivityUtils.isLogin()) {
			if (!StringUtils.isNull(ThreePartyConfig.USER_APP_GETUI_CLIENT_ID)) {
				LogUtils.LOGD(TAG, "上传个推id 开始上传");
				// The upload runs on a new thread, so the network call stays off the thread that
				// delivers the broadcast.
				Thread thread = new Thread(new UploadClientIdThread(context));
				thread.start();
			} else {
				LogUtils.LOGD(TAG, "上传个推id clientId null ");
			}
		} else {
			LogUtils.LOGD(TAG, "上传个推id 没有登录");
		}
	}

	/** 上传clientId线程 **/
	private class UploadClientIdThread implements Runnable {

		private Context context;

		public UploadClientIdThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			BusinessService businessService = new BusinessService(context);
			businessService.uploadGeTuiId();
		}
	}

	/** 推送消息类型 **/
	private class OrderMessageType {
		/**
		 * Gson fills these fields by matching JSON keys of the same names; keys that are absent
		 * leave the defaults.
		 */
		private String noticeType;
		private String title;
		private String content;
		private int orderId;

		public String getNoticeType() {
			return noticeType;
		}

		public void setNoticeType(String noticeType) {
			this.noticeType = noticeType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getOrderId() {
			return orderId;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
	}
}
