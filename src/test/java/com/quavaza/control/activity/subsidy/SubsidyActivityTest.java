/*
 * Opens the subsidy screen after login() and checks the summary totals and two member rows. Each
 * row's five views are read through the shared row helper in the fixed order of ids.
 */
package com.quavaza.control.activity.subsidy;

import android.widget.ListView;

import com.quavaza.AppTestCase;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.quavaza.TestViews.row;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;

public class SubsidyActivityTest extends AppTestCase {

    @Test
    public void showsTheIncomeAndEachMembersSubsidy() throws Exception {
        login();
        SubsidyActivity activity = Robolectric.buildActivity(SubsidyActivity.class).setup().get();
        // The test waits only on the money text; the amount and list checks after it hold only if
        // they are filled by the same load.
        waitFor(() -> "13.00".equals(text(activity, R.id.money_tv)));
        assertEquals("5", text(activity, R.id.amount_tv));
        ListView list = activity.findViewById(R.id.subsidy_listview);
        assertEquals(4, list.getAdapter().getCount());
        int[] ids = {R.id.phone_tv, R.id.product_amount_tv, R.id.price_tv, R.id.one_tv, R.id.price_chajia_tv};
        // member 1 still has unfinished orders and sells below the settle price
        assertEquals("13900000001 共购买9件商品 10.00 未入账 -30.00", row(list, 0, ids));
        assertEquals("13900000004 共购买5件商品 2.00 已入账 +2.00", row(list, 2, ids));
    }
}
