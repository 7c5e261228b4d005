/*
 * Edits the business contact phone: onCreateView pre-fills the field from the shared
 * BusinessConfig.business, and confirm, after a non-empty check, shows a non-cancelable loading
 * dialog and runs PhoneThread on a new thread. PhoneThread calls modifyPhone, on success writes
 * the new phone back into BusinessConfig.business, and reports one result string through a Message
 * to handler. handler is created with the fragment and so is bound to that thread's looper. It
 * dismisses the dialog and then shows a toast, finishes the activity or sends the user to login.
 */
package com.quavaza.control.fragment.business;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.config.BusinessConfig;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

public class ModifyPhoneFragment extends Fragment {

	/**
	 * Built on the first valid confirm and reused afterwards; handler dismisses it when the reply
	 * arrives.
	 */
	private LoadingProgressBar progressBar;

	@InjectView(R.id.confirm_btn)
	Button confirmBtn;
	@InjectView(R.id.update_phone_edt)
	EditText updatePhoneEdt;

	/**
	 * Created by the first worker thread that needs it and kept for later requests.
	 */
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

			// result is "success", "error" or a server code passed through unchanged; any code
			// other than "authenticationFailure" only closes the dialog.
			if (result.equals("success")) {
				ToastUtils.showToast(getActivity(), "修改成功", Toast.LENGTH_SHORT);
				getActivity().finish();
			} else if (result.equals("error")) {
				ToastUtils.showToast(getActivity(), "修改失败", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(getActivity());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting_update_phone,
				container, false);
		ButterKnife.inject(this, v);

		String contactPhone = BusinessConfig.business.getContactsPhone();
		if (!StringUtils.isNull(contactPhone)) {
			updatePhoneEdt.setText(contactPhone);
			// Puts the cursor after the last character, e.g. at position 5 for a five-digit
			// number.
			updatePhoneEdt.setSelection(contactPhone.length());
		}

		return v;
	}

	@OnClick(R.id.confirm_btn)
	public void confirm() {
		if (TextUtils.isEmpty(updatePhoneEdt.getText().toString())) {
			ToastUtils.showToast(getActivity(), "请输入联系电话", Toast.LENGTH_SHORT);
		} else {
			// 显示提示框  
			if (progressBar == null) {
				progressBar = new LoadingProgressBar(getActivity());
			}
			if (!progressBar.isShowing()) {
				progressBar.show();
				progressBar.setCancelable(false);
			}

			// The text is read here on the UI thread, so the worker never touches the view.
			Thread thread = new Thread(new PhoneThread(updatePhoneEdt.getText()
					.toString()));
			thread.start();
		}
	}

	private class PhoneThread implements Runnable {

		private String phone;

		public PhoneThread(String phone) {
			this.phone = phone;
		}

		@Override
		public void run() {
			if (businessService == null) {
				businessService = new BusinessService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Boolean> responseResult = businessService
					.modifyPhone(phone);
			if (responseResult != null) {
				// A null response, or a success code without a true result, becomes "error"; only
				// code "success" with result true stores the new phone.
				if (responseResult.getCode().equals("success")) {
					if (responseResult.getResult() != null
							&& responseResult.getResult()) {
						// 更新存储的数据
						BusinessConfig.business.setContactsPhone(phone);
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
