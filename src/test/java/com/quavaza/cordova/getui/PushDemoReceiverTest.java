package com.quavaza.cordova.getui;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.quavaza.AppTestCase;
import com.zalvinor.business.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.quavaza.control.receiver.GeTuiPushReceiverTest.CORDOVA_PUSH;
import static com.quavaza.control.receiver.GeTuiPushReceiverTest.notifications;
import static com.quavaza.control.receiver.GeTuiPushReceiverTest.payload;
import static com.quavaza.control.receiver.GeTuiPushReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushDemoReceiverTest extends AppTestCase {

    /** Pushes the payload, then runs the GeTuiService intent the receiver started. */
    static void pushToService(String json) {
        push(CORDOVA_PUSH, payload(json));
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GeTuiService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void payloadBecomesANotificationThatOpensTheCordovaScreen() {
        pushToService("{\"noticeType\":\"processing_order\",\"title\":\"新订单\",\"content\":\"订单103\",\"orderId\":103}");
        Notification n = notifications().getNotification(103);
        assertEquals("订单103", n.tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void otherTypeAndEmptyPayloadShowNone() {
        pushToService("{\"noticeType\":\"finish_order\",\"title\":\"完成\",\"content\":\"x\",\"orderId\":104}");
        pushToService("");
        assertEquals(0, notifications().size());
    }
}
