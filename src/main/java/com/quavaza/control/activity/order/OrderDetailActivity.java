/*
 * Loads one order's details on a background thread and fills the detail screen from them. onCreate
 * reads the order id and, if one is present, startThread shows a non-cancelable progress bar and
 * runs QueryThread. QueryThread calls OrderService.queryOrderDetail, keeps the order in orderInfo
 * on success and posts the response code to queryHandler. The handler dismisses the bar and,
 * depending on the code, renders the order through showView, shows a failure toast or sends the
 * user to login. orderInfo is the state shared between the worker thread and the main thread.
 */
package com.quavaza.control.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.OrderItem;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.OrderService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	@InjectView(R.id.total_number_tv) TextView totalNumberTv;
	@InjectView(R.id.total_settle_price_tv) TextView totalSettlePriceTv;
	@InjectView(R.id.total_sell_price_tv) TextView totalSellPriceTv;
	@InjectView(R.id.contacts_tv) TextView contactsTv;
	@InjectView(R.id.public_title_tv) TextView titleTv;
	@InjectView(R.id.products_ll) LinearLayout productsLl;
	@InjectView(R.id.status_tv) TextView statusTv;
	@InjectView(R.id.pay_type_tv) TextView payTypeTv;
	@InjectView(R.id.order_time_tv) TextView orderTimeTv;
	@InjectView(R.id.public_title_left) LinearLayout titleLeft;
	@InjectView(R.id.book_time_tag_tv) TextView bookTimeTagTv;
	
	private int orderId;
	private Context context;
	/**
	 * Written by QueryThread on the worker thread and read by showView on the main thread. The
	 * read happens only after a "success" message, which is sent after the write.
	 */
	private OrderInfo orderInfo;
	public static Intent createIntent(Context context, int orderId) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		return intent;
	}
	
	/**
	 * Always two decimals: 12.5 prints as "12.50" and 3 as "3.00".
	 */
	private DecimalFormat format = new DecimalFormat("0.00");

	private OrderService orderService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ButterKnife.inject(this);
		titleTv.setText("订单详情");
		context = this;
		
		orderId = getIntent().getIntExtra("orderId", -1);
		// Without an id no query starts, so the screen keeps its layout defaults and no progress
		// bar appears.
		if (orderId != -1) {
			startThread();
		}
		
	}
	
	@OnClick(R.id.public_title_left) public void back() {
		onBackPressed();
	}
	
	private class QueryThread implements Runnable{

		@Override
		public void run() {
			// The service is created lazily on the worker thread the first time a query runs.
			if (orderService == null) {
				orderService = new OrderService(context);				
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			ResponseResult<OrderInfo> responseResult = orderService.queryOrderDetail(orderId);
			
			if (responseResult != null) {
				// Only a success stores the order; any other code is passed on unchanged for the
				// handler to act on.
				if (responseResult.getCode().equals("success")) {
					orderInfo = responseResult.getResult();
				}
				bundle.putString("result", responseResult.getCode());
			} else {
				// A null response is reported as "error", which the handler turns into a toast.
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			// The handler was created with the activity on the main thread, so handleMessage runs
			// there and may touch the views.
			queryHandler.sendMessage(message);
		}		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler queryHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// A reply after onDestroy (after a rotation, say) is dropped; onDestroy
			// has closed the bar.
			if (getSupportFragmentManager().isDestroyed()) {
				return;
			}
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			// Codes other than the three below only close the progress bar and show nothing.
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				showView();
			} else if (result.equals("error")) {		
				ToastUtils.showToast(context, "数据请求失败！", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				ActivityUtils.goLogin(context);
			}
		};		
	};
	
	private LoadingProgressBar progressBar;
	public void startProgress() {
		// The bar is built once and reused.
		if (progressBar == null) {
			progressBar = new LoadingProgressBar(this);
		}
		if (!progressBar.isShowing()) {
			progressBar.show();
			// Not cancelable, so it stays up until queryHandler or onDestroy dismisses it.
			progressBar.setCancelable(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Closing the bar here keeps its window from outliving the activity, and the handler's
		// destroyed check relies on it being closed.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}
	
	private void startThread() {
		startProgress();
		QueryThread queryThread = new QueryThread();
		Thread thread = new Thread(queryThread);
		thread.start();
	}
	
	private void showView() {
		statusTv.setText(getOrderStatus(orderInfo.getOrderStatus()));
		orderTimeTv.setText(orderInfo.getGenerateTime());
		// Phone, two spaces, then contact name.
		contactsTv.setText(orderInfo.getMemberContactsPhone() + "  " + orderInfo.getMemberContactsPerson());
		payTypeTv.setText(getPayType(orderInfo.getOrderPayType()));
		// A count of 3 shows as "×3"; the prices below use format, so 25 shows as "￥25.00".
		totalNumberTv.setText("×" + orderInfo.getProductTotalCount());
		totalSellPriceTv.setText("￥" + format.format(orderInfo.getOrderTotalPrice()));
		totalSettlePriceTv.setText("￥" + format.format(orderInfo.getOrderTotalSettlePrice()));
		List<OrderItem> orderItems = orderInfo.getOrderItemList();
		// Cleared first so that calling showView again replaces the rows instead of appending to
		// them.
		productsLl.removeAllViews();
		if (orderItems != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int i = 0; i < orderItems.size(); i++) {
				OrderItem item = orderItems.get(i);
				// Passing productsLl with attach false gives the row that parent's layout params
				// without adding it; addView below adds it once.
				View convertView = inflater.inflate(R.layout.view_product_list, productsLl, false);
				TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				TextView numberTv = (TextView) convertView.findViewById(R.id.number_tv);
				TextView sellPriceTv = (TextView) convertView.findViewById(R.id.sell_price_tv);
				TextView settlePriceTv = (TextView) convertView.findViewById(R.id.settle_price_tv);
				
				nameTv.setText(item.getProductName());
				numberTv.setText("×" + item.getProductCount());
				sellPriceTv.setText("￥" + format.format(item.getItemTotalPrice()));
				settlePriceTv.setText("￥" + format.format(item.getItemTotalSettlePrice()));
				productsLl.addView(convertView);
			}
		}
		
		
	}
	
	/**
	 * 返回中文字符串的订单状态
	 * 
	 * @param orderStatus
	 */
	private String getOrderStatus(String orderStatus) {
		// An unknown or null status yields an empty string; calling equals on the literal keeps
		// null from throwing.
		String orderStatusStr = "";
		if ("generate".equals(orderStatus)) {
			orderStatusStr = "等待接单";
		} else if ("confirm".equals(orderStatus)) {
			orderStatusStr = "已确认";
		} else if ("finish".equals(orderStatus)) {
			orderStatusStr = "已完成";
		} else if ("closed".equals(orderStatus)) {
			orderStatusStr = "已关闭";
		} else if ("invalid".equals(orderStatus)) {
			orderStatusStr = "订单无效";
		} else if ("processing".equals(orderStatus)) {
			orderStatusStr = "水站已接单";
		} else if ("sending".equals(orderStatus)) {
			orderStatusStr = "配送中";
		}
		return orderStatusStr;
	}
	private String getPayType(String payType) {
		String payTypeStr = "";
		// Any value other than the first three, "offline" included, gets the same label.
		if (payType.equals("online_alipay")) {
			payTypeStr = "支付宝支付";
		} else if (payType.equals("online_weixinpay")) {		
			payTypeStr = "微信支付";
		} else if (payType.equals("online_balance")) {		
			payTypeStr = "余额支付";
		} else if (payType.equals("offline")) {		
			payTypeStr = "货到付款";
		} else {		
			payTypeStr = "货到付款";
		}
		return payTypeStr;
	}
}
