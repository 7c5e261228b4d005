/*
 * Changes the login password. confirm checks the three fields in order, then hashes the original
 * and new passwords with MD5Util and hands both hashes to PwdThread on a new thread, behind a
 * non-cancelable loading dialog. PwdThread calls modifyPwd and reduces the response to one result
 * string in a Message. handler reads it on the fragment's creating thread and dismisses the
 * dialog. It then shows a toast or goes to login, or, on success, hides the keyboard, clears every
 * tracked activity and opens LoginActivity.
 */
package com.quavaza.control.fragment.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.business.LoginActivity;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityManager;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.MD5Util;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

public class ModifyPwdFragment extends Fragment {

	/**
	 * Created on the first valid confirm and reused afterwards; handler dismisses it.
	 */
	private LoadingProgressBar progressBar;

	@InjectView(R.id.update_original_pwd_edt)
	EditText updateOriginalPwdEdt;
	@InjectView(R.id.update_confirm_pwd_edt)
	EditText updateConfirmPwdEdt;
	@InjectView(R.id.update_new_pwd_edt)
	EditText updateNewPwdEdt;
	@InjectView(R.id.confirm_btn)
	Button confirmBtn;

	private BusinessService businessService;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");

			if (result.equals("success")) {
				ToastUtils.showToast(getActivity(), "修改密码成功",
						Toast.LENGTH_SHORT);
				// The keyboard is hidden first, while the activity and the edit texts are still in
				// place.
				hiddenKeyboard();
				// Clearing the tracked activities before starting LoginActivity leaves the login
				// screen as the way back in with the new password.
				ActivityManager.getInstance().deleteAllActivity();
				startActivity(LoginActivity.createIntent(getActivity()));
			} else if (result.equals("error")) {
				ToastUtils.showToast(getActivity(), "修改密码失败",
						Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(getActivity());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting_update_pwd,
				container, false);
		ButterKnife.inject(this, v);

		return v;
	}

	@OnClick(R.id.confirm_btn)
	public void confirm() {
		// The first failing check shows its toast and stops; e.g. a new password "abc" with
		// confirm "abd" fails the equality check and nothing is sent.
		if (TextUtils.isEmpty(updateOriginalPwdEdt.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入原登录密码",
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(updateNewPwdEdt.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入新密码", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(updateConfirmPwdEdt.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入确认密码",
					Toast.LENGTH_SHORT);
		} else if (!updateNewPwdEdt.getText().toString()
				.equals(updateConfirmPwdEdt.getText().toString())) {
			ToastUtils.showToast(getActivity(), "确认密码和新密码不一致",
					Toast.LENGTH_SHORT);
		} else {
			// 显示提示框  
			if (progressBar == null) {
				progressBar = new LoadingProgressBar(getActivity());
			}
			if (!progressBar.isShowing()) {
				progressBar.show();
				progressBar.setCancelable(false);
			}
			// Only the original and new passwords go out, each passed through MD5Util.MD5Encode;
			// the confirm field is used only for the local comparison.
			String pwd = updateOriginalPwdEdt.getText().toString();
			String newPwd = updateNewPwdEdt.getText().toString();
			Thread thread = new Thread(new PwdThread(MD5Util.MD5Encode(pwd),
					MD5Util.MD5Encode(newPwd)));
			thread.start();
		}
	}

	private class PwdThread implements Runnable {

		private String pwd;
		private String newPwd;

		public PwdThread(String pwd, String newPwd) {
			this.pwd = pwd;
			this.newPwd = newPwd;
		}

		@Override
		public void run() {
			if (businessService == null) {
				businessService = new BusinessService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			ResponseResult<Boolean> responseResult = businessService.modifyPwd(
					pwd, newPwd);
			if (responseResult != null) {
				// Code "success" with result true becomes "success"; a false or null result, or a
				// null response, becomes "error"; any other code is forwarded as is.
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

	/** 隐藏密码键盘 **/
	private void hiddenKeyboard() {
		// hideSoftInputFromWindow is called with each field's window token and flag 0, so the
		// keyboard closes whichever of the three fields had focus.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(updateOriginalPwdEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(updateNewPwdEdt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(updateConfirmPwdEdt.getWindowToken(), 0);
	}
}
