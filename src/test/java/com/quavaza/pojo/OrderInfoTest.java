package com.quavaza.pojo;

import com.quavaza.AppTestCase;
import com.zalvinor.business.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderInfoTest extends AppTestCase {

    /** status, status text, right button text, status colour, right button colour, pay badge */
    private static final Object[][] RULES = {
            {"confirm", "等待处理", "开始处理", 0xFFFF9F00, 0xFFFF9F00, R.drawable.shape_pay_type_orange},
            {"processing", "订单已处理，待配送", "标记水送出", 0xFF8FC31F, 0xFF8FC31F, R.drawable.shape_paytype_green},
            {"sending", "订单配送中，待送达", "已送出", 0xFF8FC31F, 0xFFAAAAAA, R.drawable.shape_paytype_green},
            {"finish", "用户已确认收货", "", 0xFF8FC31F, 0xFF8FC31F, R.drawable.shape_paytype_green},
            {"closed", "订单已被关闭", "已关闭", 0xFFAAAAAA, 0xFFAAAAAA, R.drawable.shape_paytype_gray},
            {"invalid", "订单无效", "订单无效", 0xFFAAAAAA, 0xFFAAAAAA, R.drawable.shape_paytype_gray},
            {"failed", "订单无效", "订单无效", 0xFFAAAAAA, 0xFFAAAAAA, R.drawable.shape_paytype_gray},
            {"generate", "", "", 0xFFAAAAAA, 0, R.drawable.shape_paytype_gray},
    };

    @Test
    public void eachStatusGetsItsTextsColoursAndBadge() {
        for (Object[] rule : RULES) {
            OrderInfo order = new OrderInfo();
            order.setOrderStatus((String) rule[0]);
            order.setInterfaceValue();
            String at = (String) rule[0];
            assertEquals(at, rule[1], order.getOrderStatusStr());
            assertEquals(at, rule[2], order.getRightTextBtn());
            assertEquals(at, rule[3], order.getTextColor());
            assertEquals(at, rule[4], order.getRightTextColor());
            assertEquals(at, rule[5], order.getPayTypeBg());
        }
    }
}
