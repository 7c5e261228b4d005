package com.quavaza.control.fragment.analyze;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvinor.business.R;
import com.quavaza.control.adapter.AnalyzeAdapter;
import com.quavaza.control.adapter.AnalyzeOrderPruductAdapter;
import com.quavaza.pojo.OrderAnaly;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计的商品页: the totals per product, the list as tall as all its rows.
 */
@SuppressLint("ValidFragment")
public class AnalyzeOrderPruductFragment extends Fragment {

	/** The adapter holds this list, so it is refilled in place; a null list leaves it empty. */
	private List<OrderAnaly.ProductList> productLists = new ArrayList<OrderAnaly.ProductList>();
	private AnalyzeAdapter.FragmentInfomation fragmentInfomation;
	private AnalyzeOrderPruductAdapter adapter;
	private ListView listView;

	public AnalyzeOrderPruductFragment(List<OrderAnaly.ProductList> productLists, AnalyzeAdapter.FragmentInfomation fragmentInfomation) {
		if (productLists != null) {
			this.productLists.addAll(productLists);
		}
		this.fragmentInfomation = fragmentInfomation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_analyze_list, container, false);
		listView = (ListView) v.findViewById(R.id.analyze_listview);
		adapter = new AnalyzeOrderPruductAdapter(getActivity(), productLists);
		listView.setAdapter(adapter);
		fragmentInfomation.getFragmentHeight(AnalyzeOrderListFragment.fitHeight(listView),
				AnalyzeAdapter.FragmentInfomation.dontforceResize);
		return v;
	}

	/**
	 * Reloaded after the order page, which has already forced the pager's height, so this page
	 * only grows it.
	 */
	public void reload(List<OrderAnaly.ProductList> list) {
		productLists.clear();
		if (list != null) {
			productLists.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			fragmentInfomation.getFragmentHeight(AnalyzeOrderListFragment.fitHeight(listView),
					AnalyzeAdapter.FragmentInfomation.dontforceResize);
		}
	}
}
