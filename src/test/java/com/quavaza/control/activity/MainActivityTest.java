/*
 * Drives MainActivity through Robolectric after a login, with two tests. The first clicks each
 * bottom tab and checks the title bar and which fragment is visible. The second sets VersionConfig
 * so that an update is announced, accepts the dialog, and checks that the download service is both
 * started and called through its bound interface.
 */
package com.quavaza.control.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.service.DownLoadAidl;
import com.quavaza.control.service.DownLoadService;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void eachTabShowsItsPageWhichSetsUpTheTitleBar() {
        // The settle page reads the account that login saves.
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No dialog may be up right after setup here. The second test shows that setting an update
        // type makes one appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TextView title = activity.findViewById(R.id.public_title_tv);
        assertEquals("新订单", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_title_right_iv).getVisibility());

        activity.findViewById(R.id.tab_confirm_order_tv).performClick();
        // The current item is zero-based, so the second tab reports 1.
        assertEquals(1, activity.getCurrentItem());
        assertEquals("已处理订单", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_title_left_tv_ll).getVisibility());

        activity.findViewById(R.id.tab_settle_tv).performClick();
        assertEquals("结算", title.getText().toString());
        TextView right = activity.findViewById(R.id.public_title_right_tv);
        assertEquals("商户协议", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());

        activity.findViewById(R.id.tab_setting_tv).performClick();
        assertEquals("设置", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.public_title_right_ll).getVisibility());
        // Tabs switch by showing and hiding fragments tagged page0 to page3. The first page is
        // still found by its tag, but it is hidden rather than removed.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page3").isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("page0").isHidden());
    }

    @Test
    public void consentingToTheUpdateBindsAndStartsTheDownloadService() {
        login();
        // These static fields are read when MainActivity starts. The "a\nb" check below shows that
        // the dialog message joins the UPDATE_INFO lines with a newline.
        VersionConfig.UPDATE_TYPE = 2;
        VersionConfig.NEW_VERSION_NUM = "2.0.39";
        VersionConfig.UPDATE_INFO.addAll(Arrays.asList("a", "b"));
        final AtomicInteger starts = new AtomicInteger();
        // Robolectric hands this stub to any bindService call for DownLoadService, so the
        // activity's call to start() through the AIDL interface lands in the counter.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadService.class),
                new DownLoadAidl.Stub() {
                    @Override
                    public void start() {
                        starts.incrementAndGet();
                    }
                });
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a\nb", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work, such as the service-connection callback, before
        // anything is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(DownLoadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // A count of exactly one means the activity bound the service and called start() once
        // after connecting.
        assertEquals(1, starts.get());
    }
}
