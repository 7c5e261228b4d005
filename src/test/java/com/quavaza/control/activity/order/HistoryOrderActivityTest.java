/*
 * Exercises HistoryOrderActivity's order list: a 31-day strip of day cells in the list header, a
 * status filter popup, and the row buttons that move an order forward or close it with a reason.
 * openHistory logs in and waits until the list has rows. orders() unwraps the header adapter so
 * that positions count orders only, and row builds a fresh row view from the adapter's current
 * data. serverStatus reads the order back through OrderService to show that each action reached
 * the server.
 */
package com.quavaza.control.activity.order;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.service.OrderService;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryOrderActivityTest extends AppTestCase {
    /**
     * Both fields are set by openHistory, which every test calls first.
     */
    private HistoryOrderActivity activity;
    private ListView list;

    private void openHistory() throws Exception {
        login();
        activity = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.order_history_lv);
        waitFor(() -> orders().getCount() > 0);
    }

    private ListAdapter orders() {
        // The list carries a header view, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter counts orders from position 0 without the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // A new view is built on each call instead of reading a list child, so it reflects the
        // latest data even where the list has not laid out.
        return orders().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String serverStatus(int orderId) {
        return new OrderService(activity).queryOrderDetail(orderId).getResult().getOrderStatus();
    }

    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void pickingADayListsItsOrdersAndStartsDealing() throws Exception {
        openHistory();
        assertEquals(9, orders().getCount());
        assertEquals("全部（9单）", text(list, R.id.select_order_num));
        LinearLayout days = (LinearLayout) list.findViewById(R.id.day_of_week_ll);
        assertEquals(31, days.getChildCount());

        // The rightmost cell is today, so index 29 is yesterday.
        tap(days.getChildAt(29).findViewById(R.id.day_of_month_tv));
        waitFor(() -> orders().getCount() == 4);
        // Yesterday is taken as now minus 24 hours to match the header this cell produces.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA).format(yesterday),
                text(list, R.id.history_select_week));
        // Item ids are order ids, so 107 is the first order of that day.
        assertEquals(107L, orders().getItemId(0));

        row(0).findViewById(R.id.start_deal_btn).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())
                && "订单已处理，待配送".equals(text(row(0), R.id.order_status_tv)));
        // After dealing starts, the server holds the order as processing.
        assertEquals("processing", serverStatus(107));
    }

    @Test
    public void theStatusFilterShowsTheDaysCountsAndOrdersOfOneStatus() throws Exception {
        openHistory();
        list.findViewById(R.id.select_order_status_rl).performClick();
        View menu = null;
        // The filter opens in its own window, not in the activity layout. The test therefore
        // searches the window manager's views for the one holding the menu.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.order_status_all) != null) {
                menu = v;
            }
        }
        // The status counts 5 + 2 + 1 + 1 add up to the 9 in the total.
        assertEquals("全部订单（9）", text(menu, R.id.order_status_all));
        assertEquals("待处理订单（5）", text(menu, R.id.order_status_deal));
        assertEquals("待配送订单（2）", text(menu, R.id.order_status_confirm));
        assertEquals("配送中订单（1）", text(menu, R.id.order_status_deliveries));
        assertEquals("用户已确认订单（1）", text(menu, R.id.order_status_finish));

        menu.findViewById(R.id.order_status_confirm).performClick();
        // Choosing a status updates the header count and the list without waiting.
        assertEquals("待配送（2单）", text(list, R.id.select_order_num));
        assertEquals(2, orders().getCount());
        assertEquals(112L, orders().getItemId(0));
    }

    @Test
    public void theRightButtonMarksAProcessingOrderSentAndCloseTakesAReason() throws Exception {
        openHistory();
        int sent = 5; // 112, processing: the right button reads 标记水送出
        assertEquals("标记水送出", text(row(sent), R.id.start_deal_btn));
        row(sent).findViewById(R.id.start_deal_btn).performClick();
        // The same button on a processing order moves it to sending.
        waitFor(() -> "订单配送中，待送达".equals(text(row(sent), R.id.order_status_tv)));
        assertEquals("sending", serverStatus(112));

        // Row 6 is order 111. Its close button starts CloseReasonActivity to ask for a reason.
        row(6).findViewById(R.id.inval_btn).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        CloseReasonActivity reasons = Robolectric.buildActivity(CloseReasonActivity.class, asked).setup().get();
        ((ListView) reasons.findViewById(R.id.reason_listview)).performItemClick(null, 3, 3);
        // Replays the reason screen's result into the history activity, which then closes the
        // order.
        shadowOf(activity).receiveResult(asked, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("invalid", serverStatus(111));
        assertEquals("重复订单", new OrderService(activity).queryOrderDetail(111).getResult().getInvalidReason());
    }
}
