/*
 * Tests the new-orders list that MainActivity shows on start. openNewOrders waits for its first
 * rows and then for all background workers, so dialogs from other tabs' first loads are closed
 * before any dialog assertion. The subtitle reports the backend's count of new orders (seven)
 * while five rows are loaded. Each test checks the list, the subtitle or the backend after start
 * dealing, paging, a failed load-more, closing with or without a reason, a move the backend
 * refuses, or a tap on the phone.
 */
package com.quavaza.control.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.order.CloseReasonActivity;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.service.OrderService;
import com.quavaza.views.CustomListView;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderListFragmentTest extends AppTestCase {
    private MainActivity activity;
    private ListView list;

    private void openNewOrders() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.order_list_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        waitForWorkers(); // the other pages' first queries too, so their dialogs have closed
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String subtitle() {
        return ((TextView) activity.findViewById(R.id.public_sub_title_tv)).getText().toString();
    }

    private String serverStatus(int orderId) {
        return new OrderService(activity).queryOrderDetail(orderId).getResult().getOrderStatus();
    }

    @Test
    public void startDealingMovesTheFirstOrderOutOfTheList() throws Exception {
        openNewOrders();
        assertEquals(5, list.getAdapter().getCount());
        // Order 105 heads the list; once it leaves, 104 moves up to position 0.
        assertEquals(105L, list.getAdapter().getItemId(0));
        assertTrue(subtitle(), subtitle().startsWith("7条新订单,上次刷新"));

        row(0).findViewById(R.id.start_deal_btn).performClick();
        // On success the row leaves the list and the subtitle count drops from 7 to 6, while the
        // backend holds order 105 as processing.
        waitFor(() -> "操作成功，该订单已移到已处理订单中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(104L, list.getAdapter().getItemId(0));
        assertTrue(subtitle().startsWith("6条新订单"));
        assertEquals("processing", serverStatus(105));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        openNewOrders();
        ((CustomListView) list).onScroll(list, 0, 5, 5);
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(107L, list.getAdapter().getItemId(5));
        assertTrue(subtitle().startsWith("7条新订单"));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgain() throws Exception {
        openNewOrders();
        // The failed load leaves the five rows in place, and the same end-of-list scroll then
        // loads the two missing ones.
        failALoadMore(list);
        assertEquals(5, list.getAdapter().getCount());
        ((CustomListView) list).onScroll(list, 0, 5, 5);
        waitFor(() -> list.getAdapter().getCount() == 7);
    }

    @Test
    public void closingAsksForAReasonAndInvalidatesTheOrder() throws Exception {
        openNewOrders();
        row(0).findViewById(R.id.inval_btn).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloseReasonActivity.class.getName(), asked.getComponent().getClassName());

        CloseReasonActivity reasons = Robolectric.buildActivity(CloseReasonActivity.class, asked).setup().get();
        ListView reasonList = (ListView) reasons.findViewById(R.id.reason_listview);
        // Position 1 picks the second reason; the screen finishes itself on the pick, with its
        // result set for the main activity.
        reasonList.performItemClick(null, 1, 1);
        assertTrue(reasons.isFinishing());
        shadowOf(activity).receiveResult(asked, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());

        waitFor(() -> "操作成功，该订单已移到已处理订单中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getAdapter().getCount());
        // Order 105 is read back to check both its status and the stored reason, which matches the
        // picked entry.
        OrderInfo order = new OrderService(activity).queryOrderDetail(105).getResult();
        assertEquals("invalid", order.getOrderStatus());
        assertEquals("联系不上用户", order.getInvalidReason());
    }

    @Test
    public void leavingTheReasonScreenWithoutAReasonClosesNothing() throws Exception {
        openNewOrders();
        row(0).findViewById(R.id.inval_btn).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        CloseReasonActivity reasons = Robolectric.buildActivity(CloseReasonActivity.class, asked).setup().get();
        // Leaving by the title's back control finishes the screen without a reason, and the
        // delivered result starts no request.
        reasons.findViewById(R.id.public_title_left).performClick();
        shadowOf(activity).receiveResult(asked, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no request under way
        // The backend still holds order 105 as confirm.
        assertEquals("confirm", serverStatus(105));
    }

    @Test
    public void aMoveTheServerRefusesLeavesTheListAsItIs() throws Exception {
        openNewOrders();
        new OrderService(activity).startDealOrder(105); // dealt with elsewhere meanwhile
        row(0).findViewById(R.id.start_deal_btn).performClick();
        // The refusal shows 操作失败, and neither the row count nor the subtitle changes.
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(subtitle().startsWith("7条新订单"));
    }

    @Test
    public void tappingThePhoneOffersToDialIt() throws Exception {
        openNewOrders();
        row(0).findViewById(R.id.phone_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打 13900000001 ？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://13900000001", dial.getDataString());
    }
}
