/*
 * Shows whether the shop is open or closed and lets the user switch it. The starting state comes
 * from the isOpen intent extra, default true. initValue fills every status view from an
 * OpenMessageInfo or a CloseMessageInfo chosen by isOpen. changeStatus shows a loading dialog the
 * user cannot cancel and runs ChangeStatusThread with the opposite state. That thread calls
 * BusinessService.changeShopStatus and posts a result word to changeStatusHandler. On success the
 * handler flips isOpen, stores it in BusinessConfig.business and redraws. Every other outcome
 * leaves the state as it was.
 */
package com.quavaza.control.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

/**营业状态变更页面*/
public class StoreStatusActivity extends BaseActivity {

	@InjectView(R.id.public_title_left)
	LinearLayout titleLeft;

	@InjectView(R.id.public_title_tv)
	TextView titleTv;

	@InjectView(R.id.change_status_btn)
	Button changeStatusBtn;

	@InjectView(R.id.change_status_info_tv)
	TextView changeStatusInfoTv;

	@InjectView(R.id.status_intro_tv)
	TextView statusIntroTv;

	@InjectView(R.id.status_tv)
	TextView statusTv;

	private Context context;
	/**
	 * The state shown on screen; only the handler changes it, after a confirmed success, so a
	 * failed request keeps the screen unchanged.
	 */
	private boolean isOpen;
	/**
	 * Texts, color and button background for the current state; replaced each time initValue runs.
	 */
	private MessageInfo messageInfo;
	private LoadingProgressBar progressBar;
	private BusinessService businessService;

	/**
	 * isOpen is the state the screen starts in; onCreate reads it back, with true when the extra
	 * is absent.
	 */
	public static Intent createIntent(Context context, boolean isOpen) {
		Intent intent = new Intent(context, StoreStatusActivity.class);
		intent.putExtra("isOpen", isOpen);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_status);
		context = this;
		ButterKnife.inject(this);
		isOpen = getIntent().getBooleanExtra("isOpen", true);
		titleTv.setText("营业状态");
		initValue();
	}

	/**
	 * All six view values come from a single MessageInfo, so the views always show one consistent
	 * state.
	 */
	private void initValue() {
		if (isOpen) {
			messageInfo = new OpenMessageInfo();
		} else {
			messageInfo = new CloseMessageInfo();
		}
		statusTv.setText(messageInfo.status);
		statusTv.setTextColor(messageInfo.statusColor);
		statusIntroTv.setText(messageInfo.statusInfo);
		changeStatusBtn.setText(messageInfo.changeStatus);
		changeStatusBtn.setBackgroundResource(messageInfo.changeStatusBg);
		changeStatusInfoTv.setText(messageInfo.changeStatusInfo);
	}

	@OnClick(R.id.public_title_left)
	public void back() {
		onBackPressed();
	}

	@OnClick(R.id.change_status_btn)
	public void changeStatus() {
		if (progressBar == null) {
			progressBar = new LoadingProgressBar(context);
		}
		if (!progressBar.isShowing()) {
			progressBar.show();
			progressBar.setCancelable(false);
		}
		// The thread gets the target state, the opposite of the current one: if the shop is open,
		// it asks to close.
		Thread thread = new Thread(new ChangeStatusThread(!isOpen));
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler changeStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.dismiss();
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				// Same as isOpen = !isOpen: true becomes false and false becomes true.
				isOpen = !isOpen ? true : false;
				// The new state is stored in BusinessConfig.business as well as in this activity.
				BusinessConfig.business.setOpen(isOpen);
				initValue();
			} else if (result.equals("error")) {
				ToastUtils.showToast(context, "失败", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(context);
			}
		}
	};

	private class ChangeStatusThread implements Runnable {

		/**
		 * Shadows the outer isOpen; this is the requested state, not the current one.
		 */
		private boolean isOpen;

		public ChangeStatusThread(boolean isOpen) {
			this.isOpen = isOpen;
		}

		@Override
		public void run() {
			// Created on first use on a worker thread, then reused for later requests.
			if (businessService == null) {
				businessService = new BusinessService(context);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Boolean> responseResult = businessService
					.changeShopStatus(isOpen);
			if (responseResult != null) {
				// Success needs both the success code and a true result. A null or false result is
				// reported as error, and any other code passes through unchanged, for example
				// authenticationFailure.
				if (responseResult.getCode().equals("success")) {
					Boolean restul = responseResult.getResult();
					if (restul != null && restul) {
						bundle.putString("result",
								"success");
					} else {
						bundle.putString("result",
								"error");
					}
				} else {
					bundle.putString("result", responseResult.getCode());
				}
			} else {
				bundle.putString("result",
						"error");
			}
			message.setData(bundle);
			changeStatusHandler.sendMessage(message);
		}
	}

	/**
	 * Holds the display values for one state; the subclasses fill them in their constructors.
	 */
	static class MessageInfo {
		String status;
		String statusInfo;
		String changeStatus;
		String changeStatusInfo;
		int statusColor;
		int changeStatusBg;
	}

	static class OpenMessageInfo extends MessageInfo {
		public OpenMessageInfo() {
			status = "营业中";
			statusInfo = "当前水站处于设置的营业时间内，正常接受新订单";
			// ARGB color with full alpha (the 0xff prefix), passed straight to setTextColor.
			statusColor = 0xffa0cc40;
			changeStatus = "停止营业";
			changeStatusInfo = "当您希望长时间不再接受新订单，请点击上方操作停止营业，开启后需手动恢复";
			// Button background while the shop is open, that is, while the button offers to close
			// it.
			changeStatusBg = R.drawable.selector_store_status_open;
		}
	}

	static class CloseMessageInfo extends MessageInfo {
		public CloseMessageInfo() {
			status = "已停止营业";
			statusInfo = "当前水站停止提供服务，不接收任何订单，手动恢复营业后可正常接收新订单";
			statusColor = 0xfffa5939;
			changeStatus = "恢复营业";
			changeStatusInfo = "当您希望接收新订单时，请点击上方恢复营业";
			// Button background while the shop is closed, that is, while the button offers to
			// reopen it.
			changeStatusBg = R.drawable.selector_store_status_close;
		}
	}
}
