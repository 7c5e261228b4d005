package com.quavaza.control.fragment.analyze;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvinor.business.R;
import com.quavaza.control.adapter.AnalyzeAdapter;
import com.quavaza.control.adapter.AnalyzeOrderListAdapter;
import com.quavaza.pojo.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计的订单页: every order of the range, the list as tall as all its rows so the pager can size
 * itself to it.
 */
@SuppressLint("ValidFragment")
public class AnalyzeOrderListFragment extends Fragment {

	/** The adapter holds this list, so it is refilled in place; a null list leaves it empty. */
	private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
	private AnalyzeAdapter.FragmentInfomation fragmentInfomation;
	private AnalyzeOrderListAdapter adapter;
	private ListView listView;

	public AnalyzeOrderListFragment(List<OrderInfo> orderInfos, AnalyzeAdapter.FragmentInfomation fragmentInfomation) {
		if (orderInfos != null) {
			this.orderInfos.addAll(orderInfos);
		}
		this.fragmentInfomation = fragmentInfomation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_analyze_list, container, false);
		listView = (ListView) v.findViewById(R.id.analyze_listview);
		adapter = new AnalyzeOrderListAdapter(getActivity(), orderInfos);
		listView.setAdapter(adapter);
		fragmentInfomation.getFragmentHeight(fitHeight(listView), AnalyzeAdapter.FragmentInfomation.dontforceResize);
		return v;
	}

	/**
	 * AnalyzeAdapter reloads this page before the product page, so this one forces the pager to
	 * its new height and the product page may then only grow it.
	 */
	public void reload(List<OrderInfo> list) {
		orderInfos.clear();
		if (list != null) {
			orderInfos.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			fragmentInfomation.getFragmentHeight(fitHeight(listView), AnalyzeAdapter.FragmentInfomation.forceResize);
		}
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, measured at the list's width
	 * (the window width), and returns it.
	 */
	static int fitHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(
				listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View item = listAdapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
		return height;
	}
}
