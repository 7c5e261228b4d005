/*
 * Drives the settings tab of MainActivity, opened by openSettingPage after login(). One test
 * follows the store-status screen: it is built from the intent the tab started for a result,
 * toggles the status, and the tab re-reads the status when the result is delivered back. The other
 * test taps each link and checks the started intent. It then edits the phone in SettingActivity
 * and feeds its result code back, so the tab shows the new number and the record from login()
 * holds it.
 */
package com.quavaza.control.fragment.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavaza.AppTestCase;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.business.AccountInfoActivity;
import com.quavaza.control.activity.business.InvitationCodeActivity;
import com.quavaza.control.activity.business.MyUserActivity;
import com.quavaza.control.activity.business.SettingActivity;
import com.quavaza.control.activity.business.StoreStatusActivity;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppTestCase {

    @Test
    public void showsTheStoreAndItsStatusAfterTheStatusScreenClosesIt() throws Exception {
        MainActivity main = openSettingPage();
        // The four texts are joined with spaces so that one comparison covers every header field
        // of the tab.
        assertEquals("清泉水站（幸福路店） 陈师傅 " + PHONE + " 正在营业", text(main, R.id.address_tv) + " "
                + text(main, R.id.name_tv) + " " + text(main, R.id.phone_tv) + " " + text(main, R.id.status_tv));

        tap(main.findViewById(R.id.status_rl));
        // The tap starts the status screen for a result; the request is kept so that receiveResult
        // can answer that same request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        StoreStatusActivity status = Robolectric.buildActivity(StoreStatusActivity.class, request.intent).setup().get();
        assertEquals("营业中", text(status, R.id.status_tv));
        tap(status.findViewById(R.id.change_status_btn));
        waitFor(() -> "已停止营业".equals(text(status, R.id.status_tv)));
        assertEquals("恢复营业", text(status, R.id.change_status_btn));
        status.finish();
        // RESULT_CANCELED and null data are passed, yet the tab shows the new status, so its
        // refresh does not depend on the result code.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("暂停营业", text(main, R.id.status_tv));
        // The record returned by login() now reports the store as not open, matching the toggle
        // made on the status screen.
        assertFalse(login().isOpen());
    }

    @Test
    public void linksOpenTheirScreensAndTheSettingsScreenRefreshesThePhone() throws Exception {
        MainActivity main = openSettingPage();
        int[] links = {R.id.bing_member_rl, R.id.invitation_rl, R.id.account_info_rl};
        Class<?>[] screens = {MyUserActivity.class, InvitationCodeActivity.class, AccountInfoActivity.class};
        // links and screens are paired by index, and each tap is checked against the next started
        // intent, so both arrays must keep the same order.
        for (int i = 0; i < links.length; i++) {
            tap(main.findViewById(links[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tap(main.findViewById(R.id.ke_rl));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Action and data string are joined to compare the dial intent in one assertion.
        assertEquals(Intent.ACTION_DIAL + " tel://400-000-0000", dial.getAction() + " " + dial.getDataString());

        tap(main.findViewById(R.id.setting_rl));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
        tap(setting.findViewById(R.id.mofify_phone_rl));
        // After the mofify_phone_rl tap, the edit field starts with the current phone.
        assertEquals(PHONE, text(setting, R.id.update_phone_edt));
        ((EditText) setting.findViewById(R.id.update_phone_edt)).setText("13912345678");
        tap(setting.findViewById(R.id.confirm_btn));
        // The setting screen finishes itself once the change is accepted; its result is then
        // delivered by hand with RESULT_SETTING_CODE, which is what the tab refreshes on.
        waitFor(setting::isFinishing);
        shadowOf(main).receiveResult(request.intent, SettingActivity.RESULT_SETTING_CODE, null);
        assertEquals("13912345678", text(main, R.id.phone_tv));
        assertEquals("13912345678", login().getContactsPhone());
    }

    /**
     * Logs in, builds MainActivity and taps the settings tab; both tests read the tab's views
     * right after this returns.
     */
    private static MainActivity openSettingPage() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_setting_tv));
        return main;
    }
}
