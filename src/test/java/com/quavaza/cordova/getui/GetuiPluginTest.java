/*
 * Drives GetuiPlugin as the Cordova page would, on the running shell, with Results keeping what
 * each action sends back. The client id reaches the plugin only through a 10002 broadcast pushed
 * to the receiver. A pass-through payload pushed to the service shows a notification under its
 * orderId, which the cancel action removes.
 */
package com.quavaza.cordova.getui;

import android.content.Intent;

import com.quavaza.AppTestCase;
import com.quavaza.cordova.Plugins;
import com.quavaza.cordova.Plugins.Results;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

import static com.quavaza.control.receiver.GeTuiPushReceiverTest.CORDOVA_PUSH;
import static com.quavaza.control.receiver.GeTuiPushReceiverTest.notifications;
import static com.quavaza.control.receiver.GeTuiPushReceiverTest.push;
import static com.quavaza.cordova.getui.PushDemoReceiverTest.pushToService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GetuiPluginTest extends AppTestCase {
    private GetuiPlugin plugin;

    @Before
    public void initPlugin() {
        // A new Cordova shell for each test, with the plugin taken from its PluginManager.
        plugin = (GetuiPlugin) Plugins.of(Plugins.start(), "GetuiPlugin");
    }

    @Test
    public void initAndGetCidAnswerTheSavedClientIdAndCancelRemovesTheNotification() throws Exception {
        // Saves "cid-7" as the client id, as the push SDK's broadcast would.
        push(CORDOVA_PUSH, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-7"));
        Results init = new Results();
        assertTrue(plugin.execute("init", new JSONArray(), init));
        assertEquals("cid-7", init.last().getStrMessage());
        // init keeps its callback open, so that later results can be sent on it.
        assertTrue(init.last().getKeepCallback());
        Results getCid = new Results();
        assertTrue(plugin.execute("getCid", new JSONArray(), getCid));
        assertEquals(PluginResult.Status.OK.ordinal(), getCid.last().getStatus());
        assertEquals("cid-7", getCid.last().getStrMessage());

        // The payload's orderId, 105, becomes the notification's id.
        pushToService("{\"noticeType\":\"processing_order\",\"title\":\"新订单\",\"content\":\"订单105\",\"orderId\":105}");
        assertNotNull(notifications().getNotification(105));
        // cancel takes the order id from the first argument's orderId.
        assertTrue(plugin.execute("cancel", new JSONArray("[{\"orderId\":105}]"), new Results()));
        assertEquals(0, notifications().size());
    }

    @Test
    public void withoutAClientIdOrAnOrderArgumentNothingIsAnswered() throws Exception {
        Results init = new Results(), getCid = new Results();
        assertTrue(plugin.execute("init", new JSONArray(), init));
        assertTrue(plugin.execute("getCid", new JSONArray(), getCid));
        // init and getCid still report that they handled the action, but they send no result at
        // all.
        assertTrue(init.results.isEmpty() && getCid.results.isEmpty());
        // Without an argument, cancel reports the action as not handled.
        assertFalse(plugin.execute("cancel", new JSONArray(), new Results()));
    }
}
