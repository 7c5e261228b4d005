/*
 * Shows settlement records, one row per SettleRecord, and caches each row's views in a ViewHolder
 * stored in the row tag. Each row shows the start and end dates on two lines, then the amount and
 * status text with colors chosen by the record's status. Timestamps are parsed with the full slash
 * pattern and re-formatted as dates only.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.SettleRecord;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SettleRecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<SettleRecord> settleRecords;
	/**
	 * Input timestamps must match "yyyy/MM/dd HH:mm:ss"; only the "yyyy/MM/dd" part is shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
			Locale.CHINA);
	private SimpleDateFormat fullFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss", Locale.CHINA);

	public SettleRecordAdapter(Context context, List<SettleRecord> settleRecords) {
		this.layoutInflater = LayoutInflater.from(context);
		this.settleRecords = settleRecords;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor must be non-null.
		return settleRecords.size();
	}

	@Override
	public SettleRecord getItem(int position) {
		return settleRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.adapter_settle_record, parent, false);
			viewHolder = ViewHolder.create(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SettleRecord settleRecord = getItem(position);

		StringBuffer sbTime = new StringBuffer();
		// Each time is parsed in its own try, so a bad start time shows "时间未知" on the first line
		// while a good end time still appears on the second.
		try {
			sbTime.append(dateFormat.format(fullFormat.parse(settleRecord.getStartTime())));
		} catch (Exception e) {
			sbTime.append("时间未知");
			e.printStackTrace();
		}
		sbTime.append("\n");
		try {
			sbTime.append(dateFormat.format(fullFormat.parse(settleRecord.getEndTime())));
		} catch (Exception e) {
			sbTime.append("时间未知");
			e.printStackTrace();
		}
		viewHolder.timeTv.setText(sbTime.toString());

		// Both "finish" and "cannel" show the plain amount in dark grey and the status in light
		// grey. Every other status shows the amount prefixed with "冻结", with grey money and red
		// status text. getStatus must be non-null because equals is called on it.
		if (settleRecord.getStatus().equals("finish")) {
			viewHolder.moneyTv.setText(String.valueOf(settleRecord.getSettleMoney()));
			viewHolder.statusTv.setText("已完成");
			viewHolder.moneyTv.setTextColor(Color.parseColor("#444444"));
			viewHolder.statusTv.setTextColor(Color.parseColor("#888888"));
		} else if (settleRecord.getStatus().equals("cannel")) {
			viewHolder.moneyTv.setText(String.valueOf(settleRecord.getSettleMoney()));
			viewHolder.statusTv.setText("已取消");
			viewHolder.moneyTv.setTextColor(Color.parseColor("#444444"));
			viewHolder.statusTv.setTextColor(Color.parseColor("#888888"));
		} else {
			// An amount of 100.0 in any other status displays as "冻结100.0".
			viewHolder.moneyTv.setText("冻结" + settleRecord.getSettleMoney());
			viewHolder.statusTv.setText("进行中");
			viewHolder.moneyTv.setTextColor(Color.parseColor("#888888"));
			viewHolder.statusTv.setTextColor(Color.parseColor("#ff0000"));
		}
		return convertView;
	}

	/**
	 * Holds the time, money and status views of adapter_settle_record, which are looked up once
	 * per inflated row.
	 */
	private static class ViewHolder {
		public final TextView timeTv;
		public final TextView moneyTv;
		public final TextView statusTv;

		private ViewHolder(TextView timeTv, TextView moneyTv, TextView statusTv) {
			this.timeTv = timeTv;
			this.moneyTv = moneyTv;
			this.statusTv = statusTv;
		}

		public static ViewHolder create(View rootView) {
			TextView timeTv = (TextView) rootView.findViewById(R.id.time_tv);
			TextView moneyTv = (TextView) rootView.findViewById(R.id.money_tv);
			TextView statusTv = (TextView) rootView
					.findViewById(R.id.status_tv);
			return new ViewHolder(timeTv, moneyTv, statusTv);
		}
	}
}
