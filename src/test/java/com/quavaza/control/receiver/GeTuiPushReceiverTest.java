/*
 * Sends the push SDK's broadcasts through the application so that receivers registered in the
 * manifest handle them, then idles the main looper so their work has run before the assertions.
 * payload wraps a JSON string as UTF-8 bytes together with the extras such broadcasts carry, and
 * notifications exposes the shadow NotificationManager. The tests check that one notice type posts
 * a notification keyed by orderId that opens MainActivity. They also check that each action
 * reaches only its own receiver, that a client id is kept and uploaded after login, and that other
 * inputs post nothing.
 */
package com.quavaza.control.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavaza.AppTestCase;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.control.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GeTuiPushReceiverTest extends AppTestCase {

    /** The push SDK's actions for the native app and for the Cordova shell. */
    public static final String NATIVE_PUSH = "com.igexin.sdk.action.PUSH";
    /**
     * A broadcast with this action starts a service instead of posting a notification, as
     * eachAppsPushReachesOnlyItsOwnReceiver checks.
     */
    public static final String CORDOVA_PUSH = "com.igexin.sdk.action.com.zalvinor.business";

    /** Sends the push SDK's broadcast for the native app to the receivers the manifest names, as the SDK does. */
    public static void push(Intent extras) {
        push(NATIVE_PUSH, extras);
    }

    public static void push(String action, Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        // putExtras copies the given intent's extras onto the broadcast, so both payload intents
        // and the client-id intent can be passed.
        app.sendBroadcast(new Intent(action).putExtras(extras));
        // Idling the main looper runs the delivered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The action, task and message extras are fixed, and only the JSON varies between tests.
     */
    public static Intent payload(String json) {
        return new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void processingOrderPayloadShowsANotificationThatOpensTheMainScreen() {
        push(payload("{\"noticeType\":\"processing_order\",\"title\":\"新订单\",\"content\":\"订单101待处理\",\"orderId\":101}"));
        Notification n = notifications().getNotification(101);
        assertEquals("新订单", shadowOf(n).getContentTitle().toString());
        assertEquals("订单101待处理", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachAppsPushReachesOnlyItsOwnReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        push(payload("{\"noticeType\":\"processing_order\",\"title\":\"新订单\",\"content\":\"x\",\"orderId\":106}"));
        // The native push posts a notification and starts no service; the other action does the
        // opposite.
        assertNotNull(notifications().getNotification(106));
        assertNull(shadowOf(app).getNextStartedService());
        push(CORDOVA_PUSH, payload("{\"noticeType\":\"processing_order\",\"title\":\"新订单\",\"content\":\"x\",\"orderId\":107}"));
        assertNull(notifications().getNotification(107));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void clientIdIsKeptAndUploadedWhenLoggedIn() throws Exception {
        final int accountId = login().getBusinessAccount().getId();
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        // The client id lands in a static field at once, while its upload to the backend for the
        // logged-in account is awaited.
        assertEquals("cid-42", ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
        waitFor(() -> "cid-42".equals(server().getuiIdOf(accountId)));
    }

    @Test
    public void otherTypesAndUnreadablePayloadsShowNoNotification() {
        // None of these three pushes posts anything: one has a notice type other than
        // processing_order, one carries text that is not JSON, and one has no payload extra.
        push(payload("{\"noticeType\":\"finish_order\",\"title\":\"完成\",\"content\":\"x\",\"orderId\":102}"));
        push(payload("not json"));
        push(new Intent().putExtra("action", 10001));
        assertEquals(0, notifications().size());
    }
}
