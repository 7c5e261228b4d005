/*
 * Builds a two-page pager in which page 0 lists orders and every other position lists products,
 * both taken from one OrderAnaly held by the adapter. getItem creates each page's fragment and
 * keeps a reference to it. reload then pushes a new OrderAnaly's lists into fragments that already
 * exist. Pages not yet created pick up the stored OrderAnaly when getItem later builds them. A
 * null OrderAnaly is passed on to the fragments as null lists.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavaza.control.fragment.analyze.AnalyzeOrderListFragment;
import com.quavaza.control.fragment.analyze.AnalyzeOrderPruductFragment;
import com.quavaza.pojo.OrderAnaly;
import com.quavaza.utils.LogUtils;

import java.util.List;

public class AnalyzeAdapter extends FragmentPagerAdapter {

    private final static String TAG = LogUtils.makeLogTag(AnalyzeAdapter.class.getSimpleName());
    /**
     * Each field holds the fragment most recently created for its page and stays null until
     * getItem runs for that position.
     */
    private AnalyzeOrderListFragment orderListFragment;
    private AnalyzeOrderPruductFragment orderProductFragment;
    private OrderAnaly orderAnaly;
    private FragmentInfomation fragmentInfomation;

    public AnalyzeAdapter(FragmentManager fm, OrderAnaly orderAnaly, Context context, FragmentInfomation fragmentInfomation) {
        super(fm);
        this.orderAnaly = orderAnaly;
        this.fragmentInfomation = fragmentInfomation;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.LOGD(TAG, "getItem" + position);
        if (position == 0) {
            orderListFragment = new AnalyzeOrderListFragment(orderAnaly == null ? null : orderAnaly.getOrderInfos(), fragmentInfomation);
            return orderListFragment;
        } else {
            orderProductFragment = new AnalyzeOrderPruductFragment(orderAnaly == null ? null : orderAnaly.getProductLists(), fragmentInfomation);
            return orderProductFragment;
        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    public void reload(OrderAnaly p_orderAnaly) {
        // The new data is stored before the existing fragments are updated, so pages that getItem
        // creates later also see it.
        this.orderAnaly = p_orderAnaly;
        if (orderListFragment != null) {
            orderListFragment.reload(p_orderAnaly == null ? null : p_orderAnaly.getOrderInfos());
        }
        if (orderProductFragment != null) {
            orderProductFragment.reload(p_orderAnaly == null ? null : p_orderAnaly.getProductLists());
        }
    }

    /**
     * The host implements this callback, and the same instance is handed to both page fragments;
     * the two constants name the values for isForceResize.
     */
    public interface FragmentInfomation {
        public static final boolean forceResize = true;
        public static final boolean dontforceResize = false;

        public void getFragmentHeight(int listViewHeight, boolean isForceResize);
    }

}
