/*
 * Downloads an update package to external storage in a bound service, showing progress in an
 * ongoing notification. When the download ends, it checks the package signature before launching
 * the system installer. A client binds, gets the DownLoadAidl stub and calls start, which spawns
 * getDownLoadThread unless one is already running. The worker thread shares progressInt with
 * mainHandler and posts DOWN_UPDATE and DOWN_OVER messages; the handler, created on the main
 * thread, rewrites the notification's RemoteViews and runs installApk. onCreate posts the
 * notification as soon as the service is created, before any download starts.
 */
package com.quavaza.control.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.zalvinor.business.R;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@SuppressLint("HandlerLeak")
public class DownLoadService extends Service {

	private static final String TAG = LogUtils.makeLogTag(DownLoadService.class.getSimpleName());

	/**
	 * Written by the download thread and read by mainHandler on the main thread; runs from 0 to
	 * 100 when the server sends a content length.
	 */
	private int progressInt;
	private Thread downLoadThread;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private NotificationManager mNotificationManager;
	private static final int NOTIFY_ID = 1;

	private Notification mNotification;
	// 存放下载包的目录
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/radius_circle_business/update/";
	// apk存放的路径
	public static final String SAVE_FILE_NAME = SAVE_PATH + "radius_circle_business" + ".apk";

	DownLoadAidl.Stub stub = new DownLoadAidl.Stub() {

		@Override
		public void start() throws RemoteException {
			// A new download starts only when none has run or the previous thread has finished, so
			// repeated start calls cannot run two writers on the same file at once.
			if (downLoadThread == null || !downLoadThread.isAlive()) {
				// 创建线程
				LogUtils.LOGD(TAG, "开始下载了......");
				// Progress is reset so that a new download starts counting from zero rather than
				// from the previous run's value.
				progressInt = 0;
				startDownload();
			}
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		setUpNotification();

	}

	@Override
	public void onDestroy() {
		// 结束后取消通知
		mNotificationManager.cancel(NOTIFY_ID);
		super.onDestroy();

	}

	/** 开始下载 */
	private void startDownload() {
		downloadApk();
	}

	/** 初始化通知栏 */
	private void setUpNotification() {

		int icon = R.drawable.mine_logo;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		// The ongoing flag keeps the notification from being dismissed while the download runs;
		// mainHandler replaces it when progress reaches 100.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		// 定义通知栏展现的内容信息
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_down);
		contentView.setTextViewText(R.id.name, "半径圈,正在下载...");
		mNotification.contentView = contentView;
		Intent resultIntent = new Intent();
		resultIntent.setClass(this, MainActivity.class);
		ComponentName componentName = new ComponentName(MainActivity.class.getPackage().getName(),
				MainActivity.class.getName());
		resultIntent.setComponent(componentName);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(MainActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means every rebuild of this notification reuses
		// the same PendingIntent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = resultPendingIntent;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
		LogUtils.LOGD(TAG, "显示通知栏");
	}

	/** 下载 */
	private void downloadApk() {
		downLoadThread = new Thread(new getDownLoadThread());
		downLoadThread.start();
	}

	// 下载后安装
	private void installApk() {
		File apkFile = new File(SAVE_FILE_NAME);
		if (!apkFile.exists()) {
			return;
		}
		// The archive is installed only if it has this app's package name and the same signatures;
		// otherwise it is deleted and no installer is launched.
		if (!isSignedLikeThisApp(apkFile)) {
			LogUtils.LOGD(TAG, "安装包签名不一致");
			apkFile.delete();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// An unreadable archive, one without signatures, or one for another package fails at
			// once, before the installed package is queried.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element, so both the
			// signatures and their order must match.
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	class getDownLoadThread implements Runnable {
		public void run() {
			try {
				URL url = new URL(VersionConfig.UPDATE_APK_URL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int lenth = conn.getContentLength();
				InputStream in = conn.getInputStream();
				File directory = new File(SAVE_PATH);
				if (!directory.exists()) {
					directory.mkdirs();
				}

				File apkFile = new File(SAVE_FILE_NAME);
				FileOutputStream out = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				int lastProgress = 0;
				while (true) {
					// The read comes before the end check so the final -1 read still passes
					// through the progress code; Math.max keeps that -1 from being added to count.
					int numread = in.read(buffer);
					count += Math.max(numread, 0);
					// Example: lenth 2,000,000 and count 500,000 give 25. Without a content length
					// (-1) the progress stays 0.
					progressInt = lenth > 0 ? (int) (((float) count / lenth) * 100) : 0;
					// Updates go out only when progress lands on a new multiple of ten, such as
					// 10, 20 and so on up to 100, so the notification is rebuilt at most ten
					// times; the initial 0 never triggers one because lastProgress starts at 0.
					if (progressInt % 10 == 0 && lastProgress != progressInt) {
						lastProgress = progressInt;
						mainHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					if (numread == -1) {
						// DOWN_OVER is queued after any DOWN_UPDATE for 100, so the handler
						// applies the final progress before it cancels the notification and
						// installs.
						mainHandler.sendEmptyMessage(DOWN_OVER);
						out.close();
						in.close();
						break;
					}
					out.write(buffer, 0, numread);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed download leaves no partial archive and no ongoing notification.
				new File(SAVE_FILE_NAME).delete();
				mNotificationManager.cancel(NOTIFY_ID);
				stopSelf();
			}

		}
	}

	private Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// Values above 100 skip the view changes, but the notification is still re-posted
				// below.
				if (progressInt <= 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.tv_progress, progressInt + "%");
					contentview.setProgressBar(R.id.progressbar, 100, progressInt, false);
					if (progressInt == 100) {
						// Assigning rather than OR-ing clears the ongoing flag, so the finished
						// notification can be dismissed; stopSelf asks the service to end once no
						// client remains bound.
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						stopSelf();
					}
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			case DOWN_OVER:
				// The notification is cancelled before the installer is launched.
				mNotificationManager.cancel(NOTIFY_ID);
				installApk();
				LogUtils.LOGD(TAG, "下载完毕");
				// The isFinish flag in the download preferences is set whichever way installApk
				// returned, including when the file was missing or rejected.
				SharedPreferences sharedPreferences = getSharedPreferences("download", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isFinish", true);
				editor.commit();

				break;
			default:
				break;
			}
		};
	};
}
