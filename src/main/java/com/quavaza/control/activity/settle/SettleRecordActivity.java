/*
 * Lists the merchant's settle records. onCreate binds the adapter to settleRecords, shows a
 * progress bar that cannot be cancelled and starts QuerySettleRecordThread. The thread calls
 * SettleService.querySettleRecord, keeps the records in tmpSettleRecords on success and sends the
 * response code under "result" to querySettleRecordHandler. On the main thread the handler
 * dismisses the bar, goes to login on "authenticationFailure", and otherwise clears the list and
 * refills it only after a success.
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
import com.quavaza.control.adapter.SettleRecordAdapter;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.pojo.SettleRecord;
import com.quavaza.service.SettleService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.views.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算记录
 */
public class SettleRecordActivity extends BaseActivity {

	private LoadingProgressBar progressBar;
	private SettleService settleService;
	/** Set by the worker thread only on "success"; read by the handler. */
	private List<SettleRecord> tmpSettleRecords;
	/** The adapter holds this list, so it is refilled in place. */
	private List<SettleRecord> settleRecords = new ArrayList<SettleRecord>();
	private SettleRecordAdapter adapter;

	public static Intent createIntent(Context context) {
		return new Intent(context, SettleRecordActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_record);
		((TextView) findViewById(R.id.public_title_tv)).setText("结算记录");
		findViewById(R.id.public_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView listView = (ListView) findViewById(R.id.settle_record_listview);
		adapter = new SettleRecordAdapter(this, settleRecords);
		listView.setAdapter(adapter);
		// The empty view appears whenever settleRecords is empty, such as after an "error" result.
		listView.setEmptyView(findViewById(R.id.empty_view));

		progressBar = new LoadingProgressBar(this);
		progressBar.show();
		progressBar.setCancelable(false);
		Thread thread = new Thread(new QuerySettleRecordThread());
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler querySettleRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.dismiss();
			String result = msg.getData().getString("result");
			if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(SettleRecordActivity.this);
			} else {
				// Clearing first means a failed query shows no stale records.
				settleRecords.clear();
				if (result.equals("success") && tmpSettleRecords != null) {
					settleRecords.addAll(tmpSettleRecords);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private class QuerySettleRecordThread implements Runnable {
		@Override
		public void run() {
			if (settleService == null) {
				// The service is created lazily, on the worker thread.
				settleService = new SettleService(SettleRecordActivity.this);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// This call takes no arguments, unlike the settle-order query.
			ResponseResult<List<SettleRecord>> responseResult = settleService.querySettleRecord();
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					tmpSettleRecords = responseResult.getResult();
				}
				bundle.putString("result", responseResult.getCode());
			} else {
				// "error" here stands for a null response and leads to an empty list.
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			querySettleRecordHandler.sendMessage(message);
		}
	}
}
