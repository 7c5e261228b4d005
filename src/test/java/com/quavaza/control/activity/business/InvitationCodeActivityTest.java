/*
 * Checks that InvitationCodeActivity shows the logged-in merchant's invitation code and shares it
 * through an SMS intent. It also checks that the activity toasts and finishes when nobody is
 * logged in.
 */
package com.quavaza.control.activity.business;

import android.content.Intent;

import com.quavaza.AppTestCase;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationCodeActivityTest extends AppTestCase {

    @Test
    public void showsTheCodeAndSendsItBySms() {
        login();
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        assertEquals("QS8632", text(activity, R.id.invitation_code_tv));
        tap(activity.findViewById(R.id.send_sms_btn));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The share is an ACTION_SENDTO with an smsto: URI, so only messaging apps handle it.
        assertEquals(Intent.ACTION_SENDTO + " smsto", sms.getAction() + " " + sms.getData().getScheme());
        // The code appears in the message body with a space on each side.
        assertTrue(sms.getStringExtra("sms_body").contains(" QS8632 "));
    }

    @Test
    public void closesWhenLoggedOut() {
        // No login() call comes before this build, so the activity has no account and closes
        // itself during setup.
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.login_please), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
