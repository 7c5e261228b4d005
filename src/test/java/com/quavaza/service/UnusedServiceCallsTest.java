package com.quavaza.service;

import com.quavaza.AppTestCase;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.PageBean;
import com.quavaza.pojo.ResponseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Service calls that no screen makes. */
public class UnusedServiceCallsTest extends AppTestCase {

    @Test
    public void ordersOfOneStatusComePagedAndPrepared() {
        login();
        OrderService service = new OrderService(RuntimeEnvironment.getApplication());
        ResponseResult<PageBean<OrderInfo>> first = service.queryOrderListByStatus(1, "finish");
        assertEquals("6 2 5", first.getResult().getAllRow() + " " + first.getResult().getTotalPage() + " "
                + first.getResult().getList().size());
        assertEquals("用户已确认收货", first.getResult().getList().get(0).getOrderStatusStr());
        List<OrderInfo> second = service.queryOrderListByStatus(2, "finish").getResult().getList();
        assertEquals(136, (int) second.get(0).getId());
    }

    @Test
    public void aMembersSubsidisedOrdersInARange() {
        login();
        SubsidyService service = new SubsidyService(RuntimeEnvironment.getApplication());
        List<OrderInfo> all = service.querySubsidyAccountInfo(4, null, null).getResult();
        assertEquals(1, all.size());
        assertEquals(134, (int) all.get(0).getId());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        List<OrderInfo> todays = service.querySubsidyAccountInfo(1, today + " 00:00:00", today + " 23:59:59").getResult();
        assertEquals(2, todays.size());
        assertEquals(105, (int) todays.get(0).getId());
    }
}
