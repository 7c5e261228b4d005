/*
 * Builds an OrderListAdapter directly over five orders, one per status, and inflates every row
 * with a null convertView so each view is new. The assertions cover how pay type maps to a label
 * and a background drawable, how the address and close reasons are rendered, and which controls
 * are hidden per status. The clicks then go through the AdapterClickInterface callback, which
 * records each one as "action id" or "action value" in clicks for a single ordered comparison.
 */
package com.quavaza.control.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaza.AppTestCase;
import com.quavaza.pojo.OrderInfo;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderListAdapterTest extends AppTestCase {
    /**
     * Filled by the callback in call order; the final assertion depends on that order.
     */
    private final List<String> clicks = new ArrayList<String>();

    /**
     * Every order shares the same two-line address, phone and both reasons, so only id, status and
     * pay type vary; setInterfaceValue is called after all the setters.
     */
    private static OrderInfo order(int id, String status, String payType) {
        OrderInfo o = new OrderInfo();
        o.setId(id);
        o.setOrderStatus(status);
        o.setOrderPayType(payType);
        o.setAddressDesc("科技园A座1503\n星辰科技前台");
        o.setMemberContactsPhone("13900000003");
        o.setInvalidReason("地址无法配送");
        o.setClosedReason("客户取消订单");
        o.setInterfaceValue();
        return o;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowPayTypeReasonAndOnlyTheActionsTheStatusAllows() {
        List<OrderInfo> orders = Arrays.asList(order(1, "confirm", "offline"), order(2, "sending", "online_weixinpay"),
                order(3, "invalid", "online_alipay"), order(4, "closed", "online_balance"), order(5, "finish", "offline"));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), orders,
                new OrderListAdapter.AdapterClickInterface() {
                    public void click(String action, int id) { clicks.add(action + " " + id); }
                    public void click(String action, String value) { clicks.add(action + " " + value); }
                });
        View[] rows = new View[orders.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getView(i, null, parent);
        }
        assertEquals("货到付款", text(rows[0], R.id.order_pay_type_tv));
        assertEquals(R.drawable.huodaofukuan, shadowOf(rows[0].findViewById(R.id.pay_type_bg).getBackground()).getCreatedFromResId());
        assertEquals("微信支付", text(rows[1], R.id.order_pay_type_tv));
        assertEquals(R.drawable.yifukuan, shadowOf(rows[1].findViewById(R.id.pay_type_bg).getBackground()).getCreatedFromResId());
        // The newline in the stored address is shown as a space in the row.
        assertEquals("科技园A座1503 星辰科技前台", text(rows[0], R.id.address_tv));
        // The invalid order shows its invalid reason and the closed order its closed reason, both
        // under the same label.
        assertEquals("关闭原因：地址无法配送", text(rows[2], R.id.close_reason_tv));
        assertEquals("关闭原因：客户取消订单", text(rows[3], R.id.close_reason_tv));
        assertEquals(View.GONE, rows[2].findViewById(R.id.btn_rl).getVisibility());
        assertEquals(View.GONE, rows[4].findViewById(R.id.order_operating_ll).getVisibility());

        rows[0].findViewById(R.id.start_deal_btn).performClick();
        // This tap adds no entry, so no "startDealBtn 2" appears in the expected list.
        rows[1].findViewById(R.id.start_deal_btn).performClick(); // sending: nothing to start
        rows[1].findViewById(R.id.inval_btn).performClick();
        // The phone tap reports through the String overload, passing the phone number rather than
        // the order id.
        rows[1].findViewById(R.id.phone_tv).performClick();
        assertEquals(Arrays.asList("startDealBtn 1", "invalBtn 2", "phoneClick 13900000003"), clicks);
    }
}
