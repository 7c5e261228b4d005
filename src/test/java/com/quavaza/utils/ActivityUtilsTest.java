package com.quavaza.utils;

import android.app.Activity;

import com.quavaza.AppTestCase;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.control.activity.business.MyUserActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.service.BusinessService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityUtilsTest extends AppTestCase {

    @Test
    public void aFailedLoginIsNoLogin() {
        BusinessConfig.business = new BusinessService(RuntimeEnvironment.getApplication())
                .login(PHONE, MD5Util.MD5Encode("wrong"), "test-uuid", "");
        assertEquals(Business.LoginResult.WRONG_PWD, BusinessConfig.business.getLoginResult());
        assertFalse(ActivityUtils.isLogin());
    }

    @Test
    public void aCallWhoseSessionEndedOnTheServerSendsTheUserToLogin() throws Exception {
        login();
        new BusinessService(RuntimeEnvironment.getApplication()).logout();

        final Activity screen = Robolectric.buildActivity(MyUserActivity.class).setup().get();
        waitFor(screen::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(BusinessConfig.business);
        assertNull(BusinessHelper.getInstance(screen).queryUser());
    }
}
