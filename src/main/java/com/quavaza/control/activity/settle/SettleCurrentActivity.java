/*
 * Lists the orders of one settle period, bounded by the startTime and endTime extras. onCreate
 * sets up the list and a progress bar that cannot be cancelled, then runs QuerySettleOrderThread.
 * The thread calls SettleService.querySettleOrder, stores the orders in tmpOrderInfos on success
 * and posts the response code under "result" to querySettleOrderHandler. The handler dismisses the
 * progress bar, then either goes to login or refills the shared list. The adapter and the progress
 * bar are set up before the thread starts, because the handler uses both.
 */
package com.quavaza.control.activity.settle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.adapter.SettleCurrentAdapter;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.SettleService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.views.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 本期账单: 本结算期内的订单
 */
public class SettleCurrentActivity extends BaseActivity {

	private LoadingProgressBar progressBar;
	private SettleService settleService;
	/** Set by the worker thread only on "success"; read by the handler. */
	private List<OrderInfo> tmpOrderInfos;
	/** The adapter holds this list, so it is refilled in place. */
	private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
	private SettleCurrentAdapter adapter;

	/**
	 * startTime and endTime bound the settle period, as Settle gives them.
	 */
	public static Intent createIntent(Context context, String startTime, String endTime) {
		Intent intent = new Intent(context, SettleCurrentActivity.class);
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_current);
		((TextView) findViewById(R.id.public_title_tv)).setText("本期账单");
		findViewById(R.id.public_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView listView = (ListView) findViewById(R.id.settle_current_listview);
		adapter = new SettleCurrentAdapter(this, orderInfos);
		listView.setAdapter(adapter);
		// The empty view shows whenever the list is empty, including after a failed query.
		listView.setEmptyView(findViewById(R.id.empty_view));

		progressBar = new LoadingProgressBar(this);
		progressBar.show();
		// The user waits until the handler dismisses the bar.
		progressBar.setCancelable(false);
		Thread thread = new Thread(new QuerySettleOrderThread(getIntent().getStringExtra("startTime"),
				getIntent().getStringExtra("endTime")));
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler querySettleOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.dismiss();
			String result = msg.getData().getString("result");
			if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(SettleCurrentActivity.this);
			} else {
				// Any code other than "authenticationFailure", for example "error", clears the
				// list, and only "success" fills it again.
				orderInfos.clear();
				if (result.equals("success") && tmpOrderInfos != null) {
					orderInfos.addAll(tmpOrderInfos);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private class QuerySettleOrderThread implements Runnable {
		private String startTime;
		private String endTime;

		public QuerySettleOrderThread(String startTime, String endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}

		@Override
		public void run() {
			// The service is created on the first run, on this worker thread.
			if (settleService == null) {
				settleService = new SettleService(SettleCurrentActivity.this);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// The query runs here, off the main thread; only its code travels in the message, and
			// the orders go through tmpOrderInfos.
			ResponseResult<List<OrderInfo>> responseResult = settleService.querySettleOrder(startTime, endTime);
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					tmpOrderInfos = responseResult.getResult();
				}
				bundle.putString("result", responseResult.getCode());
			} else {
				// A null response is reported as "error", which the handler shows as an empty
				// list.
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			querySettleOrderHandler.sendMessage(message);
		}
	}
}
