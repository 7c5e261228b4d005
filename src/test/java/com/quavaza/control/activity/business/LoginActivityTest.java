/*
 * Drives LoginActivity by filling the phone and password fields and clicking login. A correct pair
 * saves the user in BusinessHelper and starts MainActivity, blank fields are refused with a toast,
 * and each server refusal shows its own message without saving a user or navigating. Results
 * arrive asynchronously, so the tests poll with waitFor.
 */
package com.quavaza.control.activity.business;

import android.widget.EditText;

import com.quavaza.AppTestCase;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * Sets both fields and clicks login. Each call overwrites the previous input.
     */
    private static void type(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone_edt)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd_edt)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void loginSavesTheAccountAndOpensTheMainScreen() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, PHONE, PASSWORD);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, BusinessHelper.getInstance(activity).queryUser().getLoginName());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A lone space is refused the same way as an empty phone, so the phone is checked after
        // trimming.
        type(activity, " ", PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // After the queued work runs, only the two refusal toasts exist, so neither blank attempt
        // produced a later result toast.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void eachRefusalOfTheServerShowsItsReasonAndStaysHere() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds a phone, a password and the expected toast: a wrong password, an unknown
        // phone, and a phone whose lookup fails.
        String[][] cases = {{PHONE, "654321", "密码错误"}, {"13899999999", PASSWORD, "用户未注册"},
                {"13800000001", PASSWORD, "查询失败"}};
        for (final String[] c : cases) {
            type(activity, c[0], c[1]);
            // Each case waits for its own toast before the next one is typed, so one answer cannot
            // be mistaken for another.
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No refusal stores a user.
        assertNull(BusinessHelper.getInstance(activity).queryUser());
    }
}
