/*
 * Tests the processed-orders tab of MainActivity. openProcessedOrders logs in, selects the tab and
 * waits until confirm_order_lv has rows, storing the activity and the list in fields that the
 * other helpers read. Rows are inflated fresh through the adapter's getView, so each read reflects
 * current items. serverStatus asks OrderService for the order's detail, so the screen can be
 * compared with the backend.
 */
package com.quavaza.control.fragment.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.analyze.AnalyzeDailyActivity;
import com.quavaza.control.activity.order.CloseReasonActivity;
import com.quavaza.service.OrderService;
import com.quavaza.views.CustomListView;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderListFragmentTest extends AppTestCase {
    /**
     * Set by openProcessedOrders, or directly in the offline test; row and serverStatus assume it
     * is already set.
     */
    private MainActivity activity;
    private ListView list;

    private void openProcessedOrders() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_confirm_order_tv).performClick();
        list = (ListView) activity.findViewById(R.id.confirm_order_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /**
     * Passing a null convertView asks for a fresh row, so texts match the adapter's current item
     * rather than a reused view.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A new OrderService reads the backend's status, independent of what the list shows.
     */
    private String serverStatus(int orderId) {
        return new OrderService(activity).queryOrderDetail(orderId).getResult().getOrderStatus();
    }

    @Test
    public void markingWaterSentMovesTheOrderToSending() throws Exception {
        openProcessedOrders();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(112L, list.getAdapter().getItemId(0));
        // The header counts fourteen orders while only five rows are loaded, so the count does not
        // come from the adapter.
        assertEquals("全部（14单）", text(activity.findViewById(R.id.select_order_status_rl), R.id.select_order_num));
        assertEquals("标记水送出", text(row(0), R.id.start_deal_btn));

        row(0).findViewById(R.id.start_deal_btn).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        // The successful mark changes the row in place; the order stays at position 0.
        assertEquals("订单配送中，待送达", text(row(0), R.id.order_status_tv));
        assertEquals("sending", serverStatus(112));
    }

    @Test
    public void thePopupShowsTheCountsAndFiltersTheLoadedOrders() throws Exception {
        openProcessedOrders();
        activity.findViewById(R.id.select_order_status_rl).performClick();
        View popup = null;
        // The popup is not in the activity's view tree, so it is searched for among the window
        // manager's views by its order_status_all child; if several match, the last one wins.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.order_status_all) != null) {
                popup = v;
            }
        }
        // Copied into a final local so that the lambda below can use it.
        final View menu = popup;
        // The popup's counts arrive from their own query, hence the wait; together they cover all
        // statuses, not only the five loaded rows.
        waitFor(() -> "全部订单（14）".equals(text(menu, R.id.order_status_all)));
        assertEquals("待配送订单（3）", text(menu, R.id.order_status_confirm));
        assertEquals("配送中订单（2）", text(menu, R.id.order_status_deliveries));
        assertEquals("用户已确认订单（6）", text(menu, R.id.order_status_finish));
        assertEquals("无效订单（1）", text(menu, R.id.order_status_invalid));

        // The popup counted two orders in delivery, but the filter leaves one row, order 121, so
        // the filter acts on the loaded orders only.
        menu.findViewById(R.id.order_status_deliveries).performClick();
        assertEquals("配送中（1单）", text(activity.findViewById(R.id.select_order_status_rl), R.id.select_order_num));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(121L, list.getAdapter().getItemId(0));
    }

    @Test
    public void closingWithAReasonMarksTheOrderInvalidInPlace() throws Exception {
        openProcessedOrders();
        row(1).findViewById(R.id.inval_btn).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        CloseReasonActivity reasons = Robolectric.buildActivity(CloseReasonActivity.class, asked).setup().get();
        ((ListView) reasons.findViewById(R.id.reason_listview)).performItemClick(null, 0, 0);
        // Delivers the reason screen's own result code and data to the request the main activity
        // made.
        shadowOf(activity).receiveResult(asked, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());

        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单无效", text(row(1), R.id.order_status_tv));
        assertEquals("关闭原因：地址无法配送", text(row(1), R.id.close_reason_tv));
        // Order 111 is the row at position 1, and the backend now reports it as invalid.
        assertEquals("invalid", serverStatus(111));
    }

    @Test
    public void aRefusedMarkLeavesTheOrderAsItIs() throws Exception {
        openProcessedOrders();
        // Because order 112 is marked first through the service, the tap's own request is refused
        // and the row keeps its earlier status text.
        new OrderService(activity).labeledWaterSent(112); // marked elsewhere meanwhile
        row(0).findViewById(R.id.start_deal_btn).performClick();
        waitFor(() -> "标记失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已处理，待配送", text(row(0), R.id.order_status_tv));
    }

    @Test
    public void aFailedLoadMoreKeepsTheListAndIsAskedAgain() throws Exception {
        openProcessedOrders();
        // After the failed load-more, the refresh layout is still visible and the five rows
        // remain.
        failALoadMore(list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_order_list_refresh).getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        ((CustomListView) list).onScroll(list, 0, 5, 5);
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void offlineTheLoadingViewsClose() throws Exception {
        login();
        // Clearing the active network makes the tab's first load fail; waitForWorkers lets
        // background work end before the toast, dialogs and spinner are checked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_confirm_order_tv).performClick();
        waitForWorkers();
        assertEquals("网络链接失败", ShadowToast.getTextOfLatestToast());
        // Every dialog shown so far must be closed, so no loading dialog is left open after the
        // failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.confirm_order_list_refresh)).isRefreshing());
    }

    @Test
    public void theTitleLeftOpensTheDailyAnalysis() throws Exception {
        openProcessedOrders();
        activity.findViewById(R.id.public_title_left_tv_ll).performClick();
        assertEquals(AnalyzeDailyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
