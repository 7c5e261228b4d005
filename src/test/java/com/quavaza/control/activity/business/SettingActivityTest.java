/*
 * Drives SettingActivity's forms. The password change is checked against the confirm field at once
 * and against the old password by the server, and logout clears both BusinessConfig.business and
 * the stored user. Back from a form returns to the settings title, and a phone change still
 * reaches BusinessConfig.business after the screen is destroyed. Where the server is involved, the
 * test reads the result back through BusinessService directly.
 */
package com.quavaza.control.activity.business;

import android.widget.EditText;

import com.quavaza.AppTestCase;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.MD5Util;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void passwordChangeNeedsTheRightOldPassword() throws Exception {
        login();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(activity.findViewById(R.id.modify_pwd_rl));
        assertEquals("修改登录密码", text(activity, R.id.public_title_tv));
        // The new and confirm fields differ. This is refused without waiting, so the toast is
        // checked immediately.
        fill(activity, "000000", "654321", "654322");
        tap(activity.findViewById(R.id.confirm_btn));
        assertEquals("确认密码和新密码不一致", ShadowToast.getTextOfLatestToast());

        // A wrong old password passes the local check and is refused in an answer that arrives
        // asynchronously.
        fill(activity, "000000", "654321", "654321");
        tap(activity.findViewById(R.id.confirm_btn));
        waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));

        fill(activity, PASSWORD, "654321", "654321");
        tap(activity.findViewById(R.id.confirm_btn));
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the MD5 of the new password succeeds, which shows that the server stored
        // the change.
        assertEquals(Business.LoginResult.SUCCESS, new BusinessService(activity)
                .login(PHONE, MD5Util.MD5Encode("654321"), "test-uuid", "").getLoginResult());
    }

    @Test
    public void logoutEndsTheSessionAndForgetsTheAccount() throws Exception {
        BusinessHelper.getInstance(RuntimeEnvironment.getApplication()).addUser(login().getBusinessAccount());
        // The id is read before logout, because logout sets BusinessConfig.business to null.
        Integer accountId = BusinessConfig.business.getBusinessAccount().getId();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(activity.findViewById(R.id.logout_btn));
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BusinessConfig.business);
        assertNull(BusinessHelper.getInstance(activity).queryUser());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The account query is now refused with authenticationFailure.
        assertEquals("authenticationFailure", new BusinessService(activity)
                .queryAccount(accountId, MD5Util.MD5Encode(PASSWORD)).getCode());
    }

    @Test
    public void backFromAFormShowsTheSettingsTitleAgain() throws Exception {
        login();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(activity.findViewById(R.id.mofify_phone_rl));
        assertEquals("修改联系电话", text(activity, R.id.public_title_tv));
        // Back from a form returns to the settings list instead of finishing the activity.
        tap(activity.findViewById(R.id.public_title_left));
        assertEquals("信息设置", text(activity, R.id.public_title_tv));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneChangeAnsweredAfterTheScreenIsGoneIsKeptQuietly() throws Exception {
        login();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        tap(screen.get().findViewById(R.id.mofify_phone_rl));
        ((EditText) screen.get().findViewById(R.id.update_phone_edt)).setText("13912345678");
        // The tap, the wait for the held request and the destroy all run while this test holds the
        // server() monitor, so the screen is gone before the monitor is released.
        synchronized (server()) {
            tap(screen.get().findViewById(R.id.confirm_btn));
            waitForHeldRequest();
            screen.pause().stop().destroy();
        }
        // Waits for the background work that handles the late answer before checking.
        waitForWorkers();
        // The new phone is stored even though the screen that asked for it no longer exists.
        assertEquals("13912345678", BusinessConfig.business.getContactsPhone());
    }

    /**
     * Fills the old, new and confirm password fields. The activity compares the last two itself.
     */
    private static void fill(SettingActivity activity, String old, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.update_original_pwd_edt)).setText(old);
        ((EditText) activity.findViewById(R.id.update_new_pwd_edt)).setText(pwd);
        ((EditText) activity.findViewById(R.id.update_confirm_pwd_edt)).setText(again);
    }
}
