/*
 * Checks AnalyzeDailyActivity: it hides the time chooser, loads today's total, orders and
 * products, and never fills its pager if the user leaves during the load. It reaches each pager
 * fragment's list through AnalyzeActivityTest.page.
 */
package com.quavaza.control.activity.analyze;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quavaza.AppTestCase;
import com.quavaza.control.fragment.analyze.AnalyzeOrderListFragment;
import com.quavaza.control.fragment.analyze.AnalyzeOrderPruductFragment;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.quavaza.TestViews.row;
import static com.quavaza.TestViews.text;
import static com.quavaza.control.activity.analyze.AnalyzeActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AnalyzeDailyActivityTest extends AppTestCase {

    @Test
    public void showsTodaysTotalsOrdersAndProducts() throws Exception {
        login();
        AnalyzeDailyActivity activity = Robolectric.buildActivity(AnalyzeDailyActivity.class).setup().get();
        // The range chooser is already gone right after setup, before any data arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.choose_time_ll).getVisibility());
        waitFor(() -> "60.00".equals(text(activity, R.id.money_tv)) && page(activity, AnalyzeOrderPruductFragment.class) != null);
        assertEquals("1", text(activity, R.id.amount_tv));
        ListView orders = page(activity, AnalyzeOrderListFragment.class);
        assertEquals(9, orders.getAdapter().getCount());
        // An order row joins number, address, two status labels and price with spaces.
        assertEquals("1号单 阳光花园8栋1202 已入账 已完成 60.00", row(orders, 0, R.id.num_tv, R.id.address_tv,
                R.id.one_tv, R.id.two_tv, R.id.price_tv));
        assertEquals(4, page(activity, AnalyzeOrderPruductFragment.class).getAdapter().getCount());
    }

    @Test
    public void leavingWhileLoadingClosesTheBarAndDropsTheLateAnswer() throws Exception {
        login();
        // leaveWhileLoading is inherited from AppTestCase. The pager still having no adapter
        // afterwards shows that the late answer never reached the screen.
        AnalyzeDailyActivity activity = leaveWhileLoading(Robolectric.buildActivity(AnalyzeDailyActivity.class));
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }
}
