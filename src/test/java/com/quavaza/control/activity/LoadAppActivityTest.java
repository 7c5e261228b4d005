/*
 * Runs the launch screen and checks where it goes. With a saved account the server accepts, it
 * logs in, takes the version info and opens MainActivity. With no saved account, or one with a
 * wrong password, it opens LoginActivity. saveAccount writes the account straight through
 * BusinessHelper, as an earlier login would. start waits for the launch screen to finish before
 * reading the Intent it started.
 */
package com.quavaza.control.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavaza.AppTestCase;
import com.quavaza.config.BusinessConfig;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoadAppActivityTest extends AppTestCase {

    private static void saveAccount(String password) {
        BusinessAccount account = new BusinessAccount();
        account.setId(11);
        account.setLoginName(PHONE);
        // The stored password is the MD5 hex digest, the same form that login() sends.
        account.setLoginPassword(MD5Util.MD5Encode(password));
        BusinessHelper.getInstance(RuntimeEnvironment.getApplication()).addUser(account);
    }

    /** Runs the start screen to its end and gives the screen it opened. */
    private static String start() throws Exception {
        final Activity activity = Robolectric.buildActivity(LoadAppActivity.class).setup().get();
        // The launch screen finishing is the cue to read the Intent it started.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void startChecksTheVersionThenLogsInWithTheSavedAccount() throws Exception {
        saveAccount(PASSWORD);
        assertEquals(MainActivity.class.getName(), start());
        assertEquals(Business.LoginResult.SUCCESS, BusinessConfig.business.getLoginResult());
        assertEquals(Integer.valueOf(2), VersionConfig.UPDATE_TYPE);
        assertEquals("2.0.39", VersionConfig.NEW_VERSION_NUM);
        assertEquals(2, VersionConfig.UPDATE_INFO.size());
    }

    @Test
    public void startOpensLoginWithoutAnAccountTheServerAccepts() throws Exception {
        assertEquals(LoginActivity.class.getName(), start());
        assertNull(BusinessConfig.business);
        // A saved account whose password the server rejects also ends at the login screen. start
        // builds a fresh launch screen on the same saved data.
        saveAccount("654321");
        assertEquals(LoginActivity.class.getName(), start());
    }
}
