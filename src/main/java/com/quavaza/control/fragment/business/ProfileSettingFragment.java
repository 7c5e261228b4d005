/*
 * Settings screen with two rows and a logout button. The rows only forward clicks to an optional
 * RlClickInterface supplied through the constructor. Logout shows a non-cancelable loading dialog
 * and runs LogoutThread, which calls businessService.logout and posts one result string to
 * handler. On "success", handler removes the stored user for the current account, sets
 * BusinessConfig.business to null, clears every tracked activity and opens LoginActivity. On
 * "authenticationFailure" it sends the user to login.
 */
package com.quavaza.control.fragment.business;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityManager;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

public class ProfileSettingFragment extends Fragment {

	private LoadingProgressBar progressBar;

	@InjectView(R.id.modify_pwd_rl)
	RelativeLayout modifyPwdRl;
	@InjectView(R.id.mofify_phone_rl)
	RelativeLayout mofifyPhoneRl;
	@InjectView(R.id.logout_btn)
	Button logoutBtn;

	private BusinessService businessService;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");

			if (result.equals("success")) {
				ToastUtils.showToast(getActivity(), "退出成功", Toast.LENGTH_SHORT);
				// The stored user is deleted by account before the shared business object is
				// cleared, because the account is read from it; the null check skips this step if
				// BusinessConfig.business is already null.
				if (BusinessConfig.business != null) {
					BusinessHelper.getInstance(getActivity()).deleteUserByEntity(
							BusinessConfig.business.getBusinessAccount());
				}
				BusinessConfig.business = null;
				ActivityManager.getInstance().deleteAllActivity();
				startActivity(LoginActivity.createIntent(getActivity()));
			} else if (result.equals("error")) {
				ToastUtils.showToast(getActivity(), "退出失败", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(getActivity());
			}
		}
	};

	 /**
	  * Stays null when the no-arg constructor is used, and then both rows ignore clicks.
	  */
	 public RlClickInterface rlClickInterface;

	/**
	 * 点击listen
	 */
	public interface RlClickInterface {
		public void pwdClick();

		public void phoneClick();
	}

	/**
	 * The framework re-creates fragments through this constructor, so a re-created instance has no
	 * rlClickInterface.
	 */
	public ProfileSettingFragment() {
		super();
	}

	public ProfileSettingFragment(RlClickInterface rlClickInterface) {
		super();
		this.rlClickInterface = rlClickInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting, container, false);
		ButterKnife.inject(this, v);

		return v;
	}

	@OnClick(R.id.modify_pwd_rl)
	public void goPwd() {
		if (rlClickInterface != null) {
			rlClickInterface.pwdClick();
		}
	}

	@OnClick(R.id.mofify_phone_rl)
	public void goPhone() {
		if (rlClickInterface != null) {
			rlClickInterface.phoneClick();
		}
	}

	@OnClick(R.id.logout_btn)
	public void logOut() {
		// 显示提示框  
		if (progressBar == null) {
			progressBar = new LoadingProgressBar(getActivity());
		}
		// Showing the dialog only when it is hidden keeps repeated taps from stacking it.
		if (!progressBar.isShowing()) {
			progressBar.show();
			progressBar.setCancelable(false);
		}
		Thread thread = new Thread(new LogoutThread());
		thread.start();
	}

	private class LogoutThread implements Runnable {

		public LogoutThread() {
		}

		@Override
		public void run() {
			// businessService is built on the worker thread at the first logout and reused after
			// that.
			if (businessService == null) {
				businessService = new BusinessService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			ResponseResult<Boolean> responseResult = businessService.logout();
			if (responseResult != null) {
				// Code "success" with result true gives "success", a null response or a false or
				// null result gives "error", and other codes pass through unchanged.
				if (responseResult.getCode().equals("success")) {
					if (responseResult.getResult() != null
							&& responseResult.getResult()) {
						bundle.putString("result", "success");
					} else {
						bundle.putString("result", "error");
					}
				} else {
					bundle.putString("result", responseResult.getCode());
				}
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
