/*
 * Opens OrderDetailActivity through its createIntent factory for an order id. It checks the header
 * fields, the product rows added to products_ll and the totals, then the failure toast for an
 * unknown id and an empty product list when the screen is left during the load. Product rows
 * appear only when the answer arrives, so the tests poll the child count of products_ll.
 */
package com.quavaza.control.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OrderDetailActivityTest extends AppTestCase {

    /**
     * Reads a TextView's text under any parent, here the decor view or a product row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrdersItemsAndTotals() throws Exception {
        login();
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 102)).setup().get();
        final LinearLayout products = (LinearLayout) activity.findViewById(R.id.products_ll);
        waitFor(() -> products.getChildCount() > 0);
        // Fields are looked up from the decor view, so ids anywhere in the window are found.
        assertEquals("已确认", text(activity.getWindow().getDecorView(), R.id.status_tv));
        assertEquals("支付宝支付", text(activity.getWindow().getDecorView(), R.id.pay_type_tv));
        assertEquals("13900000002  李女士", text(activity.getWindow().getDecorView(), R.id.contacts_tv));
        assertEquals("×2", text(activity.getWindow().getDecorView(), R.id.total_number_tv));
        assertEquals("￥61.00", text(activity.getWindow().getDecorView(), R.id.total_sell_price_tv));
        assertEquals("￥51.00", text(activity.getWindow().getDecorView(), R.id.total_settle_price_tv));
        assertEquals(2, products.getChildCount());
        View second = products.getChildAt(1);
        assertEquals("瓶装矿泉水550ml×24", text(second, R.id.name_tv));
        assertEquals("×1", text(second, R.id.number_tv));
        assertEquals("￥36.00", text(second, R.id.sell_price_tv));
        assertEquals("￥30.00", text(second, R.id.settle_price_tv));
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsTheFailure() throws Exception {
        login();
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 999)).setup().get();
        waitFor(() -> "数据请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The failure adds no product rows.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.products_ll)).getChildCount());
    }

    @Test
    public void leavingWhileLoadingClosesTheBarAndDropsTheLateAnswer() throws Exception {
        login();
        // This is the same valid order 102 as the first test, so an empty list here comes from
        // leaving, not from an unknown id.
        OrderDetailActivity activity = leaveWhileLoading(Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 102)));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.products_ll)).getChildCount());
    }
}
