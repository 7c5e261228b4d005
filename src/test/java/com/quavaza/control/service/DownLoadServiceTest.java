package com.quavaza.control.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.config.VersionConfig;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownLoadServiceTest extends AppTestCase {

    @Test
    public void downloadsWithProgressAndDeletesAnArchiveNotSignedLikeTheApp() throws Exception {
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The ongoing progress notification is posted by create alone, before any download is
        // started.
        Notification progress = notifications.getNotification(1);
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Downloading begins only through start() on the binder's interface, not through
        // onStartCommand.
        DownLoadAidl.Stub.asInterface(service.onBind(new Intent(service, DownLoadService.class))).start();
        final SharedPreferences download = service.getSharedPreferences("download", Context.MODE_PRIVATE);
        // Runs the main looper until the service writes isFinish, so the download's answers on the
        // main thread are handled.
        waitFor(() -> download.getBoolean("isFinish", false));

        // The notification object taken before start is rendered with its content view to read the
        // last progress text and bar value it carries.
        View view = progress.contentView.apply(service, new FrameLayout(service));
        assertEquals("100%", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.progressbar)).getProgress());
        // Once finished, notification 1 is gone, the file at SAVE_FILE_NAME is gone, and no
        // activity was started.
        assertNull(notifications.getNotification(1));
        assertFalse(new File(DownLoadService.SAVE_FILE_NAME).exists());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadTakesItsNotificationAway() throws Exception {
        VersionConfig.UPDATE_APK_URL = "http://127.0.0.1:" + ApiServer.DEFAULT_PORT + "/business/missing.apk";
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        DownLoadAidl.Stub.asInterface(service.onBind(new Intent(service, DownLoadService.class))).start();
        waitForWorkers();
        assertNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1));
        // A failed download leaves isFinish false.
        assertFalse(service.getSharedPreferences("download", Context.MODE_PRIVATE).getBoolean("isFinish", false));
    }
}
