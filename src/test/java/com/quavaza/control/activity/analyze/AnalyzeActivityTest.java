/*
 * Checks AnalyzeActivity's sales summary. The first screen shows today's totals, tapping a day in
 * the week strip reloads that day, and the calendar range picker either totals a span or refuses a
 * reversed one. openOnToday logs in, builds the activity and waits until both the money total and
 * the product page are loaded. pick drives ChooseTimeOfDayActivity by hand and feeds its result
 * back, and page finds a pager fragment's ListView; AnalyzeDailyActivityTest reuses page.
 */
package com.quavaza.control.activity.analyze;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavaza.AppTestCase;
import com.quavaza.control.fragment.analyze.AnalyzeOrderListFragment;
import com.quavaza.control.fragment.analyze.AnalyzeOrderPruductFragment;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.quavaza.TestViews.daysAgo;
import static com.quavaza.TestViews.row;
import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnalyzeActivityTest extends AppTestCase {

    @Test
    public void showsTodayThenTheDayTappedInTheStrip() throws Exception {
        AnalyzeActivity activity = openOnToday();
        assertEquals("1", text(activity, R.id.amount_tv));
        ListView orders = page(activity, AnalyzeOrderListFragment.class);
        assertEquals(9, orders.getAdapter().getCount());
        // A product row joins name, count, sell price, settle count and settle price with spaces.
        assertEquals("桶装纯净水18.9L ×12 ￥216.00 ×2 ￥30.00", row(page(activity, AnalyzeOrderPruductFragment.class), 0,
                R.id.name_tv, R.id.count_tv, R.id.sell_price_tv, R.id.settle_num_tv, R.id.settle_price_tv));

        // the rightmost cell is today, so two days ago is the third from the right
        LinearLayout strip = activity.findViewById(R.id.day_of_week_ll);
        View cell = strip.getChildAt(strip.getChildCount() - 3).findViewById(R.id.day_of_month_tv);
        long now = SystemClock.uptimeMillis();
        // The cell is tapped with a raw ACTION_DOWN and ACTION_UP pair at (2,2), which lies inside
        // its bounds.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
        // The reload answers asynchronously, so the test polls for the new day's total before
        // checking the header date and the list.
        waitFor(() -> "30.00".equals(text(activity, R.id.money_tv)));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA).format(daysAgo(2)), text(activity, R.id.date_tv));
        // That day has two orders, against nine today.
        assertEquals(2, orders.getAdapter().getCount());
        // an offline order shows the cash badge whatever its status; an online one its status
        assertEquals("1号单 现金支付 30.00", row(orders, 0, R.id.num_tv, R.id.one_tv, R.id.price_tv));
        assertEquals("2号单 订单关闭 21.00", row(orders, 1, R.id.num_tv, R.id.one_tv, R.id.price_tv));
    }

    @Test
    public void totalsTheRangePickedWithTheCalendarUpToTheEndOfItsLastDay() throws Exception {
        AnalyzeActivity activity = openOnToday();
        tap(activity.findViewById(R.id.time_btn));
        // The time button swaps the day strip for the range panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.day_ll).getVisibility());
        pick(activity, R.id.start_time_tv, daysAgo(7));
        pick(activity, R.id.end_time_tv, daysAgo(1));
        // The end field keeps showing the picked date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(daysAgo(1)), text(activity, R.id.end_time_tv));
        tap(activity.findViewById(R.id.time_ok_btn));
        // The range total replaces today's 60.00. It arrives asynchronously, so the test polls for
        // it.
        waitFor(() -> "208.00".equals(text(activity, R.id.money_tv)));
        assertEquals("4", text(activity, R.id.amount_tv));
        SimpleDateFormat dot = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // A range header joins both dates in yyyy.MM.dd form with a dash, unlike the single-day
        // yyyy/MM/dd,EEEE form.
        assertEquals(dot.format(daysAgo(7)) + "-" + dot.format(daysAgo(1)), text(activity, R.id.date_tv));
        // yesterday's four orders are counted only when the end is moved to 23:59:59
        assertEquals(11, page(activity, AnalyzeOrderListFragment.class).getAdapter().getCount());
    }

    @Test
    public void refusesAnEndBeforeTheStart() throws Exception {
        AnalyzeActivity activity = openOnToday();
        tap(activity.findViewById(R.id.time_btn));
        // Only the end is picked. The refusal below therefore means the default start lies later
        // than three days ago.
        pick(activity, R.id.end_time_tv, daysAgo(3));
        tap(activity.findViewById(R.id.time_ok_btn));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // The header still shows today, so the refused range never replaced the view.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA).format(new Date()), text(activity, R.id.date_tv));
    }

    private AnalyzeActivity openOnToday() throws Exception {
        login();
        AnalyzeActivity activity = Robolectric.buildActivity(AnalyzeActivity.class).setup().get();
        // Both conditions are needed: the total comes from the query, while the product list
        // exists only once the pager has created and inflated that fragment.
        waitFor(() -> "60.00".equals(text(activity, R.id.money_tv)) && page(activity, AnalyzeOrderPruductFragment.class) != null);
        return activity;
    }

    /** Opens the calendar from field, picks day there, confirms and hands the answer back. */
    private static void pick(AnalyzeActivity activity, int field, Date day) {
        tap(activity.findViewById(field));
        // Tapping the field starts the chooser for a result. The recorded request carries the
        // intent and the request code to replay.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ChooseTimeOfDayActivity chooser = Robolectric.buildActivity(ChooseTimeOfDayActivity.class, request.intent).setup().get();
        chooser.calendar.selectDate(day);
        tap(chooser.findViewById(R.id.ok_btn));
        // The chooser answers with its request code as the result code, and the test checks this
        // before passing the answer on.
        assertEquals(request.requestCode, shadowOf(chooser).getResultCode());
        // receiveResult delivers the chooser's answer to the activity's onActivityResult, as if
        // the chooser had finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The list of the pager's page of this type, null before the pager made it. */
    static ListView page(FragmentActivity activity, Class<? extends Fragment> type) {
        // The null check covers a manager that has no fragment list yet.
        if (activity.getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped, so a page the pager has not inflated
                // yields null rather than a failure.
                if (type.isInstance(f) && f.getView() != null) {
                    return (ListView) f.getView().findViewById(R.id.analyze_listview);
                }
            }
        }
        return null;
    }
}
