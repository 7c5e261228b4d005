/*
 * Shows the merchant's balance, frozen amount and settlement state, and lets the merchant apply
 * for settlement. When the main activity selects page 2, fragmentSelected starts two worker
 * threads. queryAccount and querySettleThread call the services, store a successful result in
 * accountBusiness or settle, and post the response code under "result" to a Handler, which updates
 * the views on the thread that built the fragment. showDialog reads settle to check and fill the
 * apply dialog. Its confirm button runs applySettleThread, whose handler re-runs both queries on
 * success. The queries read businessAccount loaded in onCreate, and the handlers write views bound
 * in onCreateView.
 */
package com.quavaza.control.fragment.settle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.analyze.AnalyzeActivity;
import com.quavaza.control.activity.business.AgreementActivity;
import com.quavaza.control.activity.order.HistoryOrderActivity;
import com.quavaza.control.activity.settle.SettleCurrentActivity;
import com.quavaza.control.activity.settle.SettleRecordActivity;
import com.quavaza.control.activity.subsidy.SubsidyActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.pojo.Settle;
import com.quavaza.service.BusinessService;
import com.quavaza.service.SettleService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 结算界面
 */
public class SettleFragment extends Fragment implements MainActivity.FragmentSelected{

	/**
	 * Tag passed to every LOGD call in this class.
	 */
	private static final String TAG = LogUtils.makeLogTag(SettleFragment.class.getSimpleName());

	/**
	 * The injected fields are package-visible because SettleFragment$$ViewInjector, in the same
	 * package, assigns them directly.
	 */
	@InjectView(R.id.account_recorde_rl)
	RelativeLayout recordRl;
	@InjectView(R.id.analy_rl)
	RelativeLayout analyRl;
	@InjectView(R.id.account_list_rl)
	RelativeLayout accountListRl;
	@InjectView(R.id.account_balance_tv)
	TextView balanceTv;
	@InjectView(R.id.apply_balance_tv)
	TextView applyBalanceTv;
	@InjectView(R.id.history_order_rl)
	RelativeLayout historyOrderRl;
	@InjectView(R.id.start_settle_btn)
	Button startSettleBtn;
	@InjectView(R.id.butie_rl)
	RelativeLayout butieRl;

	/**
	 * Money is shown with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");
	/**
	 * Both dialogs are built on first use and then reused; their text and listeners are set again
	 * on every show.
	 */
	private Dialog messageDialog;
	private Dialog settleDialog;
	private BusinessService businessService;
	private SettleService settleService;
	private BusinessAccount businessAccount;
	/**
	 * Written by the queryAccount worker only on a "success" code, then read by
	 * queryAccountHandler after the message arrives.
	 */
	private Business accountBusiness;
	/**
	 * Null until a settle query succeeds. A later failed query does not clear it, so the last
	 * successful value stays in use.
	 */
	private Settle settle;
	/**
	 * Created by startProgress and dismissed by applySettleHandler.
	 */
	private LoadingProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user supplies the id and login password that every account query sends.
		businessAccount = BusinessHelper.getInstance(getActivity()).queryUser();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_account_center, container, false);
		// Fills the injected fields and wires the click methods; the handlers below write to these
		// views.
		ButterKnife.inject(this, v);
		return v;
	}

	@OnClick(R.id.start_settle_btn)
	public void showDialog(){
		// Checks run in order: login, then whether any settle info exists, then the settle period,
		// then whether it is already settled. So "not in the settle period" wins when both of the
		// last two hold.
		if(!ActivityUtils.isLogin()){
			ToastUtils.showToast(getActivity(), "您还没有登录哦！", Toast.LENGTH_SHORT);
			return;
		}

		if(settle != null){
			if(!settle.isInSettleDate()){
				showMessageDialog("不在结算时间内！");
				return;
			}

			if(settle.isSettled()){
				showMessageDialog("您已经结算过了！");
				return;
			}

			// The dialog is built once. Later calls fill the same views again and replace their
			// click listeners.
			if(settleDialog == null){
				settleDialog = new Dialog(getActivity(), R.style.dialog);
				settleDialog.setContentView(R.layout.dialog_settle_apply);
				settleDialog.setCanceledOnTouchOutside(true);
			}
			// This local balanceTv is the dialog's label and hides the fragment's field of the
			// same name.
			final TextView balanceTv = (TextView) settleDialog.findViewById(R.id.balance_tv);
			Button viewAccountListBtn = (Button) settleDialog.findViewById(R.id.view_account_list_btn);
			TextView startDateTv = (TextView) settleDialog.findViewById(R.id.start_date_tv);
			TextView endDateTv = (TextView) settleDialog.findViewById(R.id.end_date_tv);
			Button confirmBtn = (Button) settleDialog.findViewById(R.id.confirm_btn);

			balanceTv.setText(format.format(settle.getMoney()));
			String startDate = "";
			String endDate = "";
			// The full timestamp is parsed and printed back without the time part: "yyyy/MM/dd
			// HH:mm:ss" becomes "yyyy/MM/dd". A missing time stays empty.
			SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.CHINA);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
			// Both parses share one try, so if the start time fails to parse, the end time is
			// never tried and both labels stay empty.
			try {
				if (settle.getStartTime() != null)
					startDate = dateFormat.format(fullDateFormat.parse(settle.getStartTime()));
				if (settle.getEndTime() != null)
					endDate = dateFormat.format(fullDateFormat.parse(settle.getEndTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			startDateTv.setText(startDate);
			endDateTv.setText(endDate);

			// Unlike gotoCurrentSettle, this path passes the raw timestamps without checking them
			// for null.
			viewAccountListBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(settle != null){
						startActivity(SettleCurrentActivity.createIntent(getActivity(), settle.getStartTime(), settle.getEndTime()));
					}else{
						ToastUtils.showToast(getActivity(), "结算信息请求失败", Toast.LENGTH_SHORT);
					}
				}
			});

			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A zero amount is rejected before any request is made. The check compares the
					// amount exactly with 0.
					if(settle.getMoney() == 0){
						ToastUtils.showToast(getActivity(), "结算金额为0，不需要结算", Toast.LENGTH_SHORT);
						return;
					}
					// The progress bar is shown before the thread starts, so applySettleHandler
					// always has one to dismiss.
					startProgress();
					// The account id is taken from settle at click time, not when the dialog was
					// built.
					Thread thread = new Thread(new applySettleThread(settle.getAccountId()));
					thread.start();
				}
			});

			settleDialog.show();
		}else{
			showMessageDialog("结算信息请求失败！");
		}
	}

	@OnClick(R.id.butie_rl)
	public void goSubsidy(){
		startActivity(SubsidyActivity.createIntent(getActivity()));
	}

	@OnClick(R.id.account_list_rl)
	public void gotoCurrentSettle(){
		if(ActivityUtils.isLogin()){
			// All three values must be present because SettleCurrentActivity is opened with both
			// timestamps.
			if(settle == null || settle.getStartTime() == null || settle.getEndTime() == null){
				ToastUtils.showToast(getActivity(), "结算信息请求失败", Toast.LENGTH_SHORT);
				return;
			}
			startActivity(SettleCurrentActivity.createIntent(getActivity(), settle.getStartTime(), settle.getEndTime()));
		}else{
			ToastUtils.showToast(getActivity(), "您还没有登录哦！", Toast.LENGTH_SHORT);
		}
	}

	@OnClick(R.id.account_recorde_rl)
	public void gotoSettleRecord(){
		if(ActivityUtils.isLogin()){
			startActivity(SettleRecordActivity.createIntent(getActivity()));
		}else{
			ToastUtils.showToast(getActivity(), "您还没有登录哦！", Toast.LENGTH_SHORT);
		}
	}

	@OnClick(R.id.history_order_rl)
	public void gotoHistoryOrder(){
		if(ActivityUtils.isLogin()){
			startActivity(HistoryOrderActivity.createIntent(getActivity()));
		}else{
			ToastUtils.showToast(getActivity(), "您还没有登录哦！", Toast.LENGTH_SHORT);
		}
	}

	@OnClick(R.id.analy_rl)
	public void gotoAnaly(){
		startActivity(AnalyzeActivity.createIntent(getActivity()));
	}

	/**
	 * 账户余额查询Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler queryAccountHandler = new Handler() {

		// Three codes are handled: "success", "error" and "authenticationFailure". Any other code
		// leaves the labels unchanged.
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				// accountBusiness was set on the worker thread before the message was sent, so it
				// holds the fresh account here.
				balanceTv.setText(format.format(accountBusiness.getBalance()));
				applyBalanceTv.setText("冻结金额" + format.format(accountBusiness.getBalanceLock()));
			} else if (result.equals("error")) {
				// On failure both labels fall back to zero rather than keeping the last values.
				balanceTv.setText("0");
				applyBalanceTv.setText("冻结金额 0");
				ToastUtils.showToast(getActivity(), "余额查询失败!", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(getActivity());
			}
		}
	};

	private class queryAccount implements Runnable {
		/**
		 * The id and password are captured when the runnable is built, so a run uses the account
		 * current at that moment.
		 */
		private Integer businessId;
		private String pwd;

		public queryAccount(Integer businessId, String pwd) {
			this.businessId = businessId;
			this.pwd = pwd;
		}

		public void run() {
			// The service is created on the first run and shared by later runs.
			if (businessService == null)
				businessService = new BusinessService(getActivity());
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// A blocking call, made on the worker thread; a null response is reported as "error".
			ResponseResult<Business> back = businessService.queryAccount(businessId, pwd);
			if (back != null) {
				// Only a "success" code replaces accountBusiness. Any code is still forwarded, so
				// the handler can react to "authenticationFailure".
				if (back.getCode().equals("success")) {
					accountBusiness = back.getResult();
				}
				bundle.putString("result", back.getCode());
			} else {
				bundle.putString("result", "error");
			}

			message.setData(bundle);
			queryAccountHandler.sendMessage(message);
		}
	}

	/**
	 * 查询结算信息
	 */
	private class querySettleThread implements Runnable {

		public void run() {
			// Created lazily here or in applySettleThread, whichever runs first, and then shared
			// by both.
			if (settleService == null)
				settleService = new SettleService(getActivity());
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Settle> back = settleService.querySettle();
			if (back != null) {
				if (back.getCode().equals("success")) {
					// Only success overwrites settle; on any other code the previous value is
					// kept.
					settle = back.getResult();
				}
				bundle.putString("result",back.getCode());
			} else {
				bundle.putString("result", "error");
			}

			message.setData(bundle);
			querySettleHandler.sendMessage(message);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler querySettleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The button's tag and background only show whether settling is available. showDialog
			// does not read the tag and checks settle again itself.
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				// The period is checked before the settled flag, matching the order used in
				// showDialog.
				if (!settle.isInSettleDate()) {
					startSettleBtn.setTag("false");
					startSettleBtn.setBackgroundResource(R.drawable.selector_account_unuse_btn);
					LogUtils.LOGD(TAG, "查询结算信息 -->> 不在结算时间内");
				}else if (settle.isSettled()) {
					startSettleBtn.setTag("false");
					startSettleBtn.setBackgroundResource(R.drawable.selector_account_unuse_btn);
					LogUtils.LOGD(TAG, "查询结算信息 -->> 在最新结算时间段内已经结算过了");
				}else{
					startSettleBtn.setTag("true");
					startSettleBtn.setBackgroundResource(R.drawable.selector_account_btn);
				}
			} else if(result.equals("error")){
				startSettleBtn.setTag("false");
				startSettleBtn.setBackgroundResource(R.drawable.selector_account_unuse_btn);
				LogUtils.LOGD(TAG, "查询结算信息 -->> 数据请求失败");
			}
		}
	};

	/**
	 * 申请结算线程
	 */
	private class applySettleThread implements Runnable {
		int accountId;

		public applySettleThread(int accountId) {
			this.accountId = accountId;
		}

		public void run() {
			if (settleService == null)
				settleService = new SettleService(getActivity());
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// Maps the response to one code: success with TRUE becomes "success", success with
			// null or false becomes "error", other codes pass through, and a null response becomes
			// "error".
			ResponseResult<Boolean> back = settleService.applySettle(accountId);
			if (back != null) {
				if (back.getCode().equals("success")) {
					// The null check comes first because comparing a Boolean with true unboxes it.
					if (back.getResult() != null && back.getResult() == true) {
						bundle.putString("result", "success");
					} else {
						bundle.putString("result", "error");
					}
				} else {
					bundle.putString("result", back.getCode());
				}
			} else {
				bundle.putString("result", "error");
			}

			message.setData(bundle);
			applySettleHandler.sendMessage(message);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler applySettleHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before checking the result, so the progress bar closes on every outcome.
			progressBar.dismiss();
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				// Closes the apply dialog first so the success message is not shown behind it.
				if (settleDialog.isShowing()) {
					settleDialog.dismiss();
				}
				showMessageDialog("申请结算成功！");
				// After a successful application the balance is queried again so both the balance
				// and frozen-amount labels refresh, and the settle state so the period shows as
				// settled.
				Thread thread = new Thread(new queryAccount(businessAccount.getId(), businessAccount.getLoginPassword()));
				thread.start();
				new Thread(new querySettleThread()).start();
			} else if (result.equals("error")) {
				ToastUtils.showToast(getActivity(), "申请结算失败，请重新尝试！", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(getActivity());
			}
		}
	};

	/**
	 * 显示信息弹框
	 */
	public void showMessageDialog(String message){
		if(messageDialog == null){
			messageDialog = new Dialog(getActivity(), R.style.dialog);
			messageDialog.setContentView(R.layout.dialog_message);
			messageDialog.setCanceledOnTouchOutside(true);
		}

		TextView messageTv = (TextView) messageDialog.findViewById(R.id.message_tv);
		Button confirmBtn = (Button) messageDialog.findViewById(R.id.confirm_btn);

		messageTv.setText(message);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});

		messageDialog.show();
	}

	@Override
	public void fragmentSelected() {
		LogUtils.LOGD(TAG, TAG + " -- fragmentSelected");
		// Runs only inside MainActivity and only while its current item is 2, so selecting another
		// page neither changes the title bar nor queries.
		if(getActivity() != null && getActivity() instanceof MainActivity){
			MainActivity mainActivity = (MainActivity) getActivity();
			if(mainActivity.getCurrentItem() != 2){
				LogUtils.LOGD(TAG, "不在当前页面,不刷新标题");
			}else{

				// 设置标题
				LinearLayout titleTvLeftLl = (LinearLayout) getActivity().findViewById(R.id.public_title_left_tv_ll);
				titleTvLeftLl.setVisibility(View.GONE);
				TextView subTitleTv = (TextView) getActivity().findViewById(R.id.public_sub_title_tv);
				subTitleTv.setVisibility(View.GONE);
				LinearLayout titleRightLl = (LinearLayout) getActivity().findViewById(R.id.public_title_right_ll);
				titleRightLl.setVisibility(View.VISIBLE);
				ImageView rightIv = (ImageView) getActivity().findViewById(R.id.public_title_right_iv);
				rightIv.setVisibility(View.GONE);
				TextView rightTv = (TextView) getActivity().findViewById(R.id.public_title_right_tv);
				rightTv.setVisibility(View.VISIBLE);
				rightTv.setText("商户协议");

				// The right-hand title area opens the merchant agreement.
				titleRightLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(AgreementActivity.createIntent(getActivity()));
					}
				});

				// Each selection starts both queries again. The two threads are independent, so
				// their handlers may run in either order.
				Thread thread = new Thread(new queryAccount(businessAccount.getId(), businessAccount.getLoginPassword()));
				thread.start();
				Thread querySettleThread = new Thread(new querySettleThread());
				querySettleThread.start();
			}
		}
	}

	/**
	 * 启动等待框
	 */
	public void startProgress() {
		// Does nothing when the fragment is detached. A bar already showing is not shown twice,
		// and it cannot be cancelled by the user.
		if(getActivity() != null){
			if (progressBar == null) {
				progressBar = new LoadingProgressBar(getActivity());
			}
			if (!progressBar.isShowing()) {
				progressBar.show();
				progressBar.setCancelable(false);
			}
		}
	}
}
