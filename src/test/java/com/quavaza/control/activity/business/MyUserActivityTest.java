/*
 * Checks MyUserActivity's list of members bound to the merchant, and that leaving during the load
 * leaves the list without an adapter. Expected dates are computed relative to now with daysAgo, so
 * the rows match on any run day.
 */
package com.quavaza.control.activity.business;

import android.view.View;
import android.widget.ListView;

import com.quavaza.AppTestCase;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.quavaza.TestViews.daysAgo;
import static com.quavaza.TestViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyUserActivityTest extends AppTestCase {

    @Test
    public void listsTheBoundMembers() throws Exception {
        login();
        MyUserActivity activity = Robolectric.buildActivity(MyUserActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.user_listview);
        // The adapter is set only when the answer arrives, so both the null check and the count of
        // four are polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // With rows present, the empty view stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.emypt_view).getVisibility());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int[] ids = {R.id.index_tv, R.id.phone_tv, R.id.bind_type_tv, R.id.time_tv};
        // A row is the index with 、, the phone, the bind type, and the date with the time.
        assertEquals("1、 13900000001 水站绑定 " + day.format(daysAgo(40)) + " 09:00", row(list, 0, ids));
        // a company member shows the company instead of the phone
        assertEquals("3、 星辰科技有限公司 公司绑定 " + day.format(daysAgo(15)) + " 09:00", row(list, 2, ids));
    }

    @Test
    public void leavingWhileLoadingClosesTheDialogAndDropsTheLateAnswer() throws Exception {
        login();
        MyUserActivity activity = leaveWhileLoading(Robolectric.buildActivity(MyUserActivity.class));
        assertNull(((ListView) activity.findViewById(R.id.user_listview)).getAdapter());
    }
}
