/*
 * Checks that a screen rebuilt from saved state, after the static login and push client id were
 * lost, gets both back. The saved Bundle passes through a Parcel, as it would across process
 * death, and the statics are cleared before the rebuild.
 */
package com.quavaza.control.activity;

import android.os.Bundle;
import android.os.Parcel;

import com.quavaza.AppTestCase;
import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.control.activity.business.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void aScreenRebuiltAfterTheProcessDiedGetsTheLoginBack() {
        login();
        ThreePartyConfig.USER_APP_GETUI_CLIENT_ID = "cid-1";
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Writing and reading the Parcel leaves the Bundle holding only what survives marshalling,
        // not live object references.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        BusinessConfig.business = null;
        ThreePartyConfig.USER_APP_GETUI_CLIENT_ID = "";

        Robolectric.buildActivity(LoginActivity.class).setup(restored);
        // 11 is the id of the seed account that login() signed in with.
        assertEquals(Integer.valueOf(11), BusinessConfig.business.getBusinessAccount().getId());
        assertEquals("cid-1", ThreePartyConfig.USER_APP_GETUI_CLIENT_ID);
    }
}
