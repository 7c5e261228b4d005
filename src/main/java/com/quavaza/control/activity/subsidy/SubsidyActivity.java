/*
 * Shows the merchant's subsidy account: total income, order count and one row per member. onCreate
 * finds the two text views, binds the adapter to memberSubsidyInfos and starts QuerySubsidyThread
 * behind a progress bar that cannot be cancelled. The thread calls
 * SubsidyService.querySubsidyAccount, stores the SubsidyInfo on success and sends the response
 * code under "result" to querySubsidyHandler. The handler dismisses the bar, goes to login on
 * "authenticationFailure", and otherwise fills the totals and the member list.
 */
package com.quavaza.control.activity.subsidy;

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
import com.quavaza.control.adapter.SubsidyAdapter;
import com.quavaza.pojo.MemberSubsidyInfo;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.pojo.SubsidyInfo;
import com.quavaza.service.SubsidyService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.views.LoadingProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 补贴奖励: 收入总金额, 总单数和各会员的补贴
 */
public class SubsidyActivity extends BaseActivity {

	private TextView moneyTv;
	private TextView amountTv;
	private LoadingProgressBar progressBar;
	private SubsidyService subsidyService;
	/** Set by the worker thread only on "success"; read by the handler. */
	private SubsidyInfo subsidyInfo;
	/** The adapter holds this list, so it is refilled in place. */
	private List<MemberSubsidyInfo> memberSubsidyInfos = new ArrayList<MemberSubsidyInfo>();
	private SubsidyAdapter adapter;
	/**
	 * Money is shown with two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");

	public static Intent createIntent(Context context) {
		return new Intent(context, SubsidyActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subsidy);
		((TextView) findViewById(R.id.public_title_tv)).setText("补贴奖励");
		findViewById(R.id.public_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		moneyTv = (TextView) findViewById(R.id.money_tv);
		amountTv = (TextView) findViewById(R.id.amount_tv);
		ListView listView = (ListView) findViewById(R.id.subsidy_listview);
		adapter = new SubsidyAdapter(this, memberSubsidyInfos);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.empty_view));

		progressBar = new LoadingProgressBar(this);
		progressBar.show();
		progressBar.setCancelable(false);
		Thread thread = new Thread(new QuerySubsidyThread());
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler querySubsidyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.dismiss();
			String result = msg.getData().getString("result");
			if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(SubsidyActivity.this);
			} else {
				// A failed query shows zeros and an empty list.
				boolean success = result.equals("success") && subsidyInfo != null;
				// On success, an income of 8 is shown as "8.00"; any other result shows "0.00".
				moneyTv.setText(success ? format.format(subsidyInfo.getIncomeMoney()) : "0.00");
				// The order count is shown as a plain integer, for example "15".
				amountTv.setText(success ? String.valueOf(subsidyInfo.getIncomeOrderCount()) : "0");
				memberSubsidyInfos.clear();
				// A null member list inside a successful result leaves the list empty.
				if (success && subsidyInfo.getMemberSubsidyInfos() != null) {
					memberSubsidyInfos.addAll(subsidyInfo.getMemberSubsidyInfos());
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private class QuerySubsidyThread implements Runnable {
		@Override
		public void run() {
			if (subsidyService == null) {
				// Created on the first run, on this worker thread.
				subsidyService = new SubsidyService(SubsidyActivity.this);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// No time bounds: the whole subsidy account.
			ResponseResult<SubsidyInfo> responseResult = subsidyService.querySubsidyAccount(null, null);
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					// subsidyInfo changes only on success, and the handler checks the code as
					// well.
					subsidyInfo = responseResult.getResult();
				}
				bundle.putString("result", responseResult.getCode());
			} else {
				// A null response becomes "error", which shows the zeros.
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			querySubsidyHandler.sendMessage(message);
		}
	}
}
