/*
 * Drives the two settle screens under Robolectric after login() and reads rows through the shared
 * row helper, which joins the named views' texts with spaces. The current-settle list is opened
 * for a window ending just before today, and its first row is checked. The record list is checked
 * after one settle is applied first.
 */
package com.quavaza.control.activity.settle;

import android.widget.ListView;

import com.quavaza.AppTestCase;
import com.quavaza.service.SettleService;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.quavaza.TestViews.daysAgo;
import static com.quavaza.TestViews.row;
import static org.junit.Assert.assertEquals;

public class SettleActivitiesTest extends AppTestCase {

    @Test
    public void currentSettleListsThePeriodsFinishedOrders() throws Exception {
        login();
        // The intent takes both bounds as yyyy/MM/dd HH:mm:ss strings. The end is one second
        // before the daysAgo(0) instant, so the window stops short of it, and an order finished
        // two days ago falls inside.
        SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        SettleCurrentActivity activity = Robolectric.buildActivity(SettleCurrentActivity.class,
                SettleCurrentActivity.createIntent(RuntimeEnvironment.getApplication(),
                        slash.format(daysAgo(7)), slash.format(new Date(daysAgo(0).getTime() - 1000)))).setup().get();
        ListView list = activity.findViewById(R.id.settle_current_listview);
        // The list fills after setup returns, so the test waits for four rows; asserting straight
        // away could see an empty adapter.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("1号单 幸福小区3栋2单元501 完成时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(daysAgo(2))
                + " +36.0", row(list, 0, R.id.num_tv, R.id.address_tv, R.id.time_tv, R.id.price_tv));
    }

    @Test
    public void recordsShowEachStatus() throws Exception {
        login();
        // Applying settle before the screen opens gives the first record its frozen amount and the
        // 进行中 status.
        new SettleService(RuntimeEnvironment.getApplication()).applySettle(301);
        SettleRecordActivity activity = Robolectric.buildActivity(SettleRecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.settle_record_listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // The time view holds the period's start and end on two lines, seven days ago to
        // yesterday, so the joined row carries a newline.
        assertEquals(day.format(daysAgo(7)) + "\n" + day.format(daysAgo(1)) + " 冻结208.0 进行中",
                row(list, 0, R.id.time_tv, R.id.money_tv, R.id.status_tv));
        assertEquals("98.0 已取消", row(list, 1, R.id.money_tv, R.id.status_tv));
        assertEquals("326.0 已完成", row(list, 2, R.id.money_tv, R.id.status_tv));
    }
}
