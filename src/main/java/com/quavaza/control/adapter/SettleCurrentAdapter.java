/*
 * Shows the orders of the current settlement, one row per OrderInfo, and caches each row's views
 * in a ViewHolder stored in the row tag. Each row shows the day number, the address, the finish
 * time cut down to its date, and the order total prefixed with "+".
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 当前结算列表中的adapter
 */
public class SettleCurrentAdapter extends BaseAdapter {
	
	private static final String TAG = LogUtils.makeLogTag(SettleCurrentAdapter.class.getSimpleName());

	private LayoutInflater layoutInflater;
	private List<OrderInfo> orderInfos;
	/**
	 * The finish time is parsed with the full "yyyy-MM-dd HH:mm:ss" pattern and re-formatted with
	 * the date-only pattern, which drops the time of day.
	 */
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	public SettleCurrentAdapter(Context context, List<OrderInfo> orderInfos) {
		this.layoutInflater = LayoutInflater.from(context);
		this.orderInfos = orderInfos;
	}

	@Override
	public int getCount() {
		// Unlike getItem's caller expectations elsewhere, this has no null check; the list passed
		// to the constructor must be non-null.
		return orderInfos.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_settle_current, parent, false);
			viewHolder = ViewHolder.create(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = getItem(position);
		// A day number of 5 displays as "5号单".
		viewHolder.numTv.setText(String.valueOf(orderInfo.getNumOfDay()) + "号单");
		viewHolder.addressTv.setText(orderInfo.getAddressDesc());
		LogUtils.LOGD(TAG, String.valueOf(orderInfo.getFinishTime()));
		// Starts as the raw value, so on a ParseException the unparsed finish time is shown as is.
		String time = String.valueOf(orderInfo.getFinishTime());
		try {
			time = dayFormat.format(fullDateFormat.parse(String
					.valueOf(orderInfo.getFinishTime())));
		} catch (ParseException e) {
			LogUtils.LOGD(TAG, "解析日期异常");
			e.printStackTrace();
		}
		viewHolder.timeTv.setText("完成时间：" + time);
		// The total is shown with a leading "+", for example "+30.0" for a total of 30.0.
		viewHolder.priceTv.setText("+" + orderInfo.getOrderTotalPrice());
		return convertView;
	}

	/**
	 * Holds the four text views of adapter_settle_current, which are looked up once per inflated
	 * row.
	 */
	private static class ViewHolder {
		public final TextView numTv;// 排序号
		public final TextView addressTv;// 地址
		public final TextView timeTv;// 完成时间
		public final TextView priceTv;// 价格

		private ViewHolder(TextView numTv, TextView addressTv, TextView timeTv,
				TextView priceTv) {
			this.numTv = numTv;
			this.addressTv = addressTv;
			this.timeTv = timeTv;
			this.priceTv = priceTv;
		}

		public static ViewHolder create(View rootView) {
			TextView numTv = (TextView) rootView.findViewById(R.id.num_tv);
			TextView addressTv = (TextView) rootView
					.findViewById(R.id.address_tv);
			TextView timeTv = (TextView) rootView.findViewById(R.id.time_tv);
			TextView priceTv = (TextView) rootView.findViewById(R.id.price_tv);
			return new ViewHolder(numTv, addressTv, timeTv, priceTv);
		}
	}
}
