/*
 * Shows a list of orders in a fragment. Pages are loaded from OrderService on worker threads, and
 * each result goes back to the main thread through a Handler, which updates the views. Loaded
 * pages build up in originalOrderInfos. A status chosen in a drop-down popup filters them locally
 * into filterOrderInfos, the list the adapter displays, while a separate request fills the popup
 * with per-status counts. Pull-to-refresh, the title-bar reload button and reselecting the page
 * restart from page 1, and scrolling to the end asks for the next page. Row buttons mark an order
 * as sent, invalidate it after a reason is chosen in CloseReasonActivity, or offer to dial a phone
 * number; each successful server reply patches that order in place.
 */
package com.quavaza.control.fragment.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinor.business.R;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.MainActivity.FragmentSelected;
import com.quavaza.control.activity.analyze.AnalyzeDailyActivity;
import com.quavaza.control.activity.order.CloseReasonActivity;
import com.quavaza.control.adapter.OrderListAdapter;
import com.quavaza.control.adapter.OrderListAdapter.AdapterClickInterface;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.OrderStatusCount;
import com.quavaza.pojo.PageBean;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.OrderService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.CustomListView;
import com.quavaza.views.CustomListView.OnLoadListener;
import com.quavaza.views.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderListFragment extends Fragment implements OnClickListener,FragmentSelected{
	private static final String TAG = LogUtils.makeLogTag(ConfirmOrderListFragment.class.getSimpleName());

	/**
	 * Set in onCreateView and used afterwards by the network checks, toasts and adapter, so those
	 * paths need onCreateView to have run first.
	 */
	private Activity context;
	
	/**
	 * Used as named values for the isPullRefresh and isRefresh arguments: true clears the loaded
	 * orders and scrolls to the top, false appends a page. They are static and not final, so every
	 * instance shares them.
	 */
	private static boolean refresh = true;
	private static boolean loadMore = false;
	
	/**
	 * The status filter that updateAdapter applies to the loaded orders. It starts as null, and
	 * the "all" choice sets it to an empty string; both are passed to StringUtils.isNull to decide
	 * whether to copy every order unfiltered.
	 */
	private String status = null;
	private String statusStr = "全部";
	/**
	 * currentPage is the page that the next list request asks for. Load-more raises it before the
	 * request and lowers it again when no orders come back. totalPage comes from the last page
	 * that held orders, and both values are passed to listView.setPage.
	 */
	private int totalPage = 1;
	private int currentPage = 1;
	
	private CustomListView listView;
	private RelativeLayout emptyRl;
	/**
	 * Every order loaded since the last refresh, across all pages, in arrival order. Only the
	 * main-thread handler adds to it or clears it.
	 */
	private List<OrderInfo> originalOrderInfos =  new ArrayList<OrderInfo>();
	/**
	 * The exact list object given to the adapter when it is created. It is only cleared and
	 * refilled, never replaced, because the adapter keeps the reference and notifyDataSetChanged
	 * would otherwise show an old list.
	 */
	private List<OrderInfo> filterOrderInfos = new ArrayList<OrderInfo>();
	
	private RelativeLayout selectOrderStatusRl;
	private TextView selectOrderNumTv;
	private ImageView  selectOrderArrowIv;
	private PopupWindow popupWindow;
	private TextView statusAllTv;
	private TextView statusConfirmTv;
	private TextView statusDeliveriesTv;
	private TextView statusFinishTv;
	private TextView statusInvalidTv;
	/**
	 * Tracks whether this fragment opened the status popup, so the header click knows whether to
	 * show or dismiss it. updateAdapter resets it to false when it dismisses the popup.
	 */
	private boolean isShowing = false;
	/**
	 * Written by QueryOrderStatusCountThread on a worker thread and read by setNum on the main
	 * thread. If a request fails, the previous counts stay in place.
	 */
	private OrderStatusCount orderStatusCount;

	/**
	 * The last page object handed over by queryConfirmOrder. It is taken from msg.obj even when
	 * that page is empty, and the "all" label shows its getAllRow total.
	 */
	private PageBean<OrderInfo> pageBean;
	private OrderService orderService;
	private OrderListAdapter orderListAdapter;
	@SuppressLint("HandlerLeak")
	private Handler queryOrderStatusCountHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(getActivity() != null && !getActivity().isFinishing())
			{		
			String result = msg.getData().getString("result");
			if (result.equals("authenticationFailure")) 
				ActivityUtils.goLogin(getActivity());
			else {
				// After a failed first count request the field is still null; an empty
				// OrderStatusCount lets setNum write its default counts instead of failing.
				if(ConfirmOrderListFragment.this.orderStatusCount == null)
					ConfirmOrderListFragment.this.orderStatusCount = new OrderStatusCount();
				setNum();
			}
			}
		};
	};
	
	/**
	 * Creates and shows the loading dialog only the first time. The later calls to
	 * progressBar.show() in labeledWaterSent and startInvilThread rely on this instance existing.
	 */
	private void showProgressBar() {
		if (progressBar == null) {
			progressBar = new LoadingProgressBar(getActivity(), R.style.dialog);
			progressBar.setCancelable(false);
			progressBar.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: views and the popup's text views must exist before the worker threads
		// start, because their handlers write to swipeRefreshLayout, listView and the popup
		// counts.
		View v = inflater.inflate(R.layout.activity_confirm_order_list, container, false);
		context = getActivity();
		findViews(v);
		initializePopupWin();
		showProgressBar();
		startQueryOrderStatusCountThread();
		queryConfirmOrder(refresh);
		return v;
	}
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Besides looking up views, this creates clickInterface, which updateAdapter later passes to
	 * the adapter when it builds it.
	 */
	private void findViews(View v) {
		selectOrderStatusRl = (RelativeLayout) v.findViewById(R.id.select_order_status_rl);
		selectOrderNumTv = (TextView) v.findViewById(R.id.select_order_num);
		selectOrderArrowIv = (ImageView) v.findViewById(R.id.select_order_sanjiao);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.confirm_order_list_refresh);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
		listView = (CustomListView) v.findViewById(R.id.confirm_order_lv);
		emptyRl = (RelativeLayout) v.findViewById(R.id.empty_confirm_order);
		
		selectOrderStatusRl.setOnClickListener(this);
	    swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from the first page; queryConfirmOrder(refresh) then
				// clears the old orders when the reply arrives.
				currentPage = 1;	
				startQueryOrderStatusCountThread();
				queryConfirmOrder(refresh);
			}
			
		});
		listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				LogUtils.LOGD(TAG, "listView onLoad");
				// The page is raised before the request so the worker asks for the next page. If
				// no orders come back, or there is no network, the page is lowered again. Example:
				// on page 2 of 3, a load asks for page 3; an empty reply sets the page back to 2.
				currentPage ++;
				queryConfirmOrder(loadMore);
			}
			
		});
		clickInterface = new AdapterClickInterface() {
			@Override
			public void click(String name, int id) {   
				// "invalBtn" opens the reason picker; the invalidation itself starts only when the
				// result returns in onActivityResult.
				if ("invalBtn".equals(name)) {
					startActivityForResult(CloseReasonActivity.createIntent(getActivity(), id), CloseReasonActivity.REQUEST_CLOSE_REASON);
				}else if("startDealBtn".equals(name))
					labeledWaterSent(id);
			}

			@Override
			public void click(String tag, String extraValue) {
				if (tag.equals("phoneClick")) {
					showDialog(extraValue);
				}
			}
		};
	}
	
	private Dialog phoneDialog;
	
	/**
	 * The dialog is built once and reused. The text, listeners and the number stored as the OK
	 * button's tag are bound again on every call, so the latest phone number is the one dialled.
	 */
	private void showDialog(final String phone) {
		if (phoneDialog == null) {
			phoneDialog = new Dialog(getActivity(), R.style.dialog);
			phoneDialog.setContentView(R.layout.dialog_phone);
			phoneDialog.setCanceledOnTouchOutside(true);
		}
		TextView contentTextView = (TextView) phoneDialog.findViewById(R.id.content);
		contentTextView.setText("拨打 " + phone + " ？");
		View cancel = phoneDialog.findViewById(R.id.cancel_btn);
		View ok = phoneDialog.findViewById(R.id.ok_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		ok.setTag(phone);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel://" + v.getTag())));
				
			}
		});
		phoneDialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_order_status_rl:
			// A second tap on the header closes the popup and sets the arrow icon back.
			if (isShowing) {
				popupWindow.dismiss();
				isShowing = false;
				selectOrderArrowIv.setBackgroundResource(R.drawable.order_status_select_up);
			}
			else {
				popupWindow.showAsDropDown(selectOrderStatusRl, 0, 0);
				isShowing = true;
				selectOrderArrowIv.setBackgroundResource(R.drawable.order_status_select_down);
			}
			break;
		case R.id.order_status_all:
			// Choosing a status filters only the orders already loaded and sends no request.
			// updateAdapter(refresh) also closes the popup and scrolls to the top.
			status = "";
			statusStr = "全部";
			updateAdapter(refresh);
			break;
		case R.id.order_status_confirm:
			status = "processing";
			statusStr = "待配送";
			updateAdapter(refresh);
			break;
		case R.id.order_status_deliveries:
			status = "sending";
			statusStr = "配送中";
			updateAdapter(refresh);
			break;
		case R.id.order_status_finish:
			status = "finish";
			statusStr = "已完成";
			updateAdapter(refresh);
			break;
		case R.id.order_status_invalid:
			status = "invalid";
			statusStr = "无效";
			updateAdapter(refresh);
			break;
		default:
			break;
		}
				
	}

	@SuppressLint("InflateParams")
	private void initializePopupWin(){
		View content_view = LayoutInflater.from(context).inflate(R.layout.order_status_select_view, null);
		// The popup is as wide as the window, and its height follows its content.
		popupWindow = new PopupWindow(content_view, ActivityUtils.getWindowWidth(context), LayoutParams.WRAP_CONTENT);
		statusAllTv = (TextView) content_view.findViewById(R.id.order_status_all);
		statusAllTv.setOnClickListener(this);
		statusConfirmTv = (TextView) content_view.findViewById(R.id.order_status_confirm);
		statusConfirmTv.setOnClickListener(this);
		statusDeliveriesTv = (TextView) content_view.findViewById(R.id.order_status_deliveries);
		statusDeliveriesTv.setOnClickListener(this);
		statusFinishTv = (TextView) content_view.findViewById(R.id.order_status_finish);
		statusFinishTv.setOnClickListener(this);
		statusInvalidTv = (TextView) content_view.findViewById(R.id.order_status_invalid);
		statusInvalidTv.setOnClickListener(this);
		popupWindow.setContentView(content_view);
		// A background drawable, together with setOutsideTouchable, lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();
	}

	private void startQueryOrderStatusCountThread(){
		// Each call starts a new thread, so repeated refreshes can have several count requests
		// running at the same time.
		Thread t = new Thread(new QueryOrderStatusCountThread());
		t.start();
	}
	/**
	 * Needs orderStatusCount to be non-null; the count handler makes sure of that before calling.
	 */
	private void setNum(){
		statusAllTv.setText("全部订单（" + orderStatusCount.allCount + "）");
		statusConfirmTv.setText("待配送订单（" + orderStatusCount.processingStatusCount + "）");
		statusDeliveriesTv.setText("配送中订单（" + orderStatusCount.sendingStatusCount + "）");
		statusFinishTv.setText("用户已确认订单（" + orderStatusCount.finishStatusCount + "）");
		statusInvalidTv.setText("无效订单（" + orderStatusCount.invalidStatusCount + "）");
	}
	
	private class QueryOrderStatusCountThread implements Runnable{
		@Override
		public void run() {
			// The service is created lazily from whichever thread gets there first, and the list
			// and action paths check for null the same way.
			if (orderService == null)
				orderService = new OrderService(getActivity());
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<OrderStatusCount> responseResult = orderService.queryProcessingOrderStatusCount();
			if (responseResult != null) {
				// The reply code goes to the handler unchanged, so "authenticationFailure" can
				// send the user to login; a null reply is reported as "error".
				if (responseResult.getCode().equals("success"))
					orderStatusCount = responseResult.getResult();
				bundle.putString("result", responseResult.getCode());
			}else
				bundle.putString("result", "error");	
			message.setData(bundle);
			queryOrderStatusCountHandler.sendMessage(message);
		}	
	}
	
	private void queryConfirmOrder(final boolean isPullRefresh){
		Runnable runnable = new Runnable() {	
			@Override
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// currentPage is read when the worker runs, not when the request was made, so a
				// page change in between changes which page is fetched.
				ResponseResult<PageBean<OrderInfo>> responseResult = orderService.processedOrderList(currentPage);
				if (responseResult != null) {
					if (responseResult.getCode().equals("success")) {
						// The page travels in the message, so a refresh and a load-more running
						// at once each hand over their own page.
						PageBean<OrderInfo> pageBean = responseResult.getResult();
						message.obj = pageBean;
						// An empty or missing page is reported as "error", so the handler shows
						// the empty view when nothing is loaded. totalPage changes only when a
						// page actually holds orders.
						if(pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0){ 
							bundle.putString("result", "success");
						}else
							bundle.putString("result", "error");
					}else
						bundle.putString("result", responseResult.getCode());
				}else
					bundle.putString("result", "error");
				
			 	// Tells the handler whether to clear the orders already loaded and whether a
			 	// failure should give a load-more page back.
			 	bundle.putBoolean("isRefresh", isPullRefresh);
				message.setData(bundle);
				queryConfirmHandle.sendMessage(message);
			}
		};
		
		// With no network, no thread starts, so the reply handler never runs.
		if (ActivityUtils.checkNetWork(context)) {
			if (orderService == null)
				orderService = new OrderService(context);
			new Thread(runnable).start();
		}else {
			ToastUtils.showToast(context, "网络链接失败", Toast.LENGTH_SHORT);
			// No request runs, so nothing reaches queryConfirmHandle: the loading views close here
			// and a load-more gives its page back.
			if(progressBar != null && progressBar.isShowing())
				progressBar.dismiss();
			swipeRefreshLayout.setRefreshing(false);
			if (!isPullRefresh) {
				currentPage --;
				listView.setPage(currentPage, totalPage);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler queryConfirmHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(getActivity() != null && !getActivity().isFinishing())
			{
		    String result = msg.getData().getString("result");	
		    // Both loading indicators close on every reply, whatever its result, so a failed
		    // request does not leave a spinner running.
		    if(progressBar != null && progressBar.isShowing())
		    	progressBar.dismiss();
		    if(swipeRefreshLayout.isRefreshing())
		    	swipeRefreshLayout.setRefreshing(false);
		    boolean isRefresh = msg.getData().getBoolean("isRefresh");
		    // Clearing happens here on the main thread, not when the request starts, so the old
		    // orders stay visible until new data arrives.
		    if (isRefresh)
		    	originalOrderInfos.clear();
		    if (msg.obj != null)
		    	pageBean = (PageBean<OrderInfo>) msg.obj;
		    // A load-more that brings no orders gives its page back, so the next one asks again.
		    if ("success".equals(result))
		    	totalPage = pageBean.getTotalPage();
		    else if (!isRefresh)
		    	currentPage --;
		    
		    // Tells the list which page it is on and how many pages exist, presumably so load-more
		    // stops at the last page.
		    listView.setPage(currentPage, totalPage);
			// Other codes, such as "authenticationFailure", change no list or empty view here;
			// error with orders already loaded keeps them on screen.
			if ("success".equals(result)) {
				originalOrderInfos.addAll(pageBean.getList());
				emptyRl.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				updateAdapter(isRefresh);
			}else if ("error".equals(result) && originalOrderInfos.isEmpty()) {
				emptyRl.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
			}
			}
		}
	};
	
	/**
	 * Rebuilds filterOrderInfos from the loaded orders for the current status. The argument only
	 * decides whether the list scrolls back to the top.
	 */
	private void updateAdapter(boolean refresh){
		LogUtils.LOGD(TAG, "updateAdapter isRefresh "+refresh);
		isShowing = false;
		popupWindow.dismiss();
		// With nothing loaded, the filtered list is left as it is.
		if (originalOrderInfos != null && originalOrderInfos.size() > 0) {
			filterOrderInfos.clear();
			if (StringUtils.isNull(status))
				filterOrderInfos.addAll(originalOrderInfos);
			else {
				for (int i = 0; i < originalOrderInfos.size(); i++) {
					if (originalOrderInfos.get(i).getOrderStatus().equals(status)) {
						filterOrderInfos.add(originalOrderInfos.get(i));
					}
				}
			}
		}
		// "All" shows the server's total row count. Every other status shows only how many of the
		// loaded orders match. Example: with 40 orders loaded of 100 on the server, 5 of them
		// "sending", the labels read 100 for all and 5 for "配送中".
		if(statusStr.equals("全部"))
			selectOrderNumTv.setText(statusStr + "（" + (pageBean != null?pageBean.getAllRow():0)+ "单）");
		else if(filterOrderInfos != null && filterOrderInfos.size() > 0)
			selectOrderNumTv.setText(statusStr + "（" + filterOrderInfos.size() + "单）");
		else
			selectOrderNumTv.setText(statusStr + "（" + 0 + "单）");
			
		// The adapter is built once, on the first update, with the shared filterOrderInfos list;
		// after that only notifyDataSetChanged is needed.
		if (orderListAdapter == null) {
			orderListAdapter = new OrderListAdapter(context, filterOrderInfos, clickInterface);
			listView.setAdapter(orderListAdapter);
		}else{
			orderListAdapter.notifyDataSetChanged();
			if(refresh)
			new Handler().post(new Runnable() {	
				@Override
				public void run() {
					LogUtils.LOGD(TAG, "滚动到顶部");
					listView.setSelection(0);
				}
			});
		}
	}
	
	/**
	 * Created in findViews and passed to the adapter; it sends row button taps to the dial dialog,
	 * the reason picker or labeledWaterSent.
	 */
	private AdapterClickInterface clickInterface ;
	/**
	 * Asks the server to mark the order as sent. A reply counts as success only when the code is
	 * "success" and the Boolean result is true.
	 */
	private void labeledWaterSent(final Integer orderId){
		Runnable runnable = new Runnable() {	
			@Override
			public void run() {
				Message message = new Message();
				Bundle bundle = new Bundle();
				ResponseResult<Boolean> responseResult = orderService.labeledWaterSent(orderId);
				if (responseResult != null) {
					if (responseResult.getCode().equals("success")) {
						if(responseResult.getResult() != null && responseResult.getResult()){ 
							bundle.putString("result", "success");
							bundle.putInt("orderId", orderId);
						}else
							bundle.putString("result", "error");
					}else 
						bundle.putString("result", responseResult.getCode());
				}else
					bundle.putString("result", "error");			
				message.setData(bundle);
				queryLabeledWaterSent.sendMessage(message);
			}
		};
		if (ActivityUtils.checkNetWork(context)){
			// Uses the dialog created in onCreateView; its reply handler dismisses it.
			progressBar.show();
			if (orderService == null)
				orderService = new OrderService(context);
			new Thread(runnable).start();
		}else 
			ToastUtils.showToast(context, "网络链接失败", Toast.LENGTH_SHORT);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler queryLabeledWaterSent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(getActivity() != null && !getActivity().isFinishing())
			{
		    String result = msg.getData().getString("result");
			if(progressBar != null && progressBar.isShowing())
				progressBar.dismiss();
			if ("success".equals(result)) {
				int orderId = msg.getData().getInt("orderId",-1);
				LogUtils.LOGD(TAG,"标记水送出 orderId "+orderId);
				// Only the local copy changes to "sending", with an empty reason. The filtered
				// list is not rebuilt, so under another status filter the row stays visible with
				// its new status.
				reloadData(orderId, "sending", "");
				orderListAdapter.notifyDataSetChanged();
				ToastUtils.showToast(context, "标记成功", Toast.LENGTH_SHORT);
			}else if ("error".equals(result))
			 ToastUtils.showToast(context, "标记失败", Toast.LENGTH_SHORT);
	        else if ("authenticationFailure".equals(result))
	         ActivityUtils.goLogin(context);
			}
		}
	};
	
	/**
	 * Starts at 0, so the first selection always refreshes. Only the automatic refresh updates it;
	 * the reload button does not.
	 */
	private long lastFragmentSelectedTime = 0l;


	@Override
	public void fragmentSelected() {
		LogUtils.LOGD(TAG,TAG+" -- fragmentSelected");
		if (getActivity() == null) {
			LogUtils.LOGD(TAG,"Activity is null return");
			return;
		}
		
		Activity activity = getActivity();
		if (!(activity instanceof MainActivity))
			return;
		MainActivity mainActivity = (MainActivity) activity;
		if (mainActivity.getCurrentItem() != 1) {
			LogUtils.LOGD(TAG,"不在当前页面,不刷新标题");
			return;
		}
		// These title views belong to the activity and are shared, so each selection sets their
		// visibility and listeners again for this page.
		LinearLayout titleTvLeftLl = (LinearLayout) getActivity().findViewById(R.id.public_title_left_tv_ll);
		titleTvLeftLl.setVisibility(View.VISIBLE);
		titleTvLeftLl.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(AnalyzeDailyActivity.createIntent(getActivity()));
			}
		});
		
		TextView subTitleTv = (TextView) getActivity().findViewById(R.id.public_sub_title_tv);
		subTitleTv.setVisibility(View.GONE);
	
		LinearLayout titleRightLl = (LinearLayout) getActivity().findViewById(R.id.public_title_right_ll);
		titleRightLl.setVisibility(View.VISIBLE);
		ImageView rightIv = (ImageView) getActivity().findViewById(R.id.public_title_right_iv);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setBackgroundResource(R.drawable.reload);
		TextView titleRightTv = (TextView) getActivity().findViewById(R.id.public_title_right_tv);
		titleRightTv.setVisibility(View.GONE);
		titleRightLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.LOGD(TAG,"titleRightLl click");
				currentPage = 1;	
				// A programmatic setRefreshing(true) shows the spinner without calling onRefresh,
				// so the refresh steps are repeated here.
				swipeRefreshLayout.setRefreshing(true);
				startQueryOrderStatusCountThread();
				queryConfirmOrder(refresh);
			}
		});
		long timeNow = System.currentTimeMillis();
		// 1000*60 is 60000 ms, one minute. Example: reselecting 30 s after the last automatic
		// refresh only logs; after 90 s it reloads from page 1.
		if (timeNow - lastFragmentSelectedTime > 1000*60) {
			// Selection can happen before onCreateView has created the views, and a null layout
			// skips the refresh without recording the time.
			if (swipeRefreshLayout != null) {
				currentPage = 1;	
				swipeRefreshLayout.setRefreshing(true);
				startQueryOrderStatusCountThread();
				queryConfirmOrder(refresh);
				lastFragmentSelectedTime = timeNow;
			}
		}else
			LogUtils.LOGD(TAG,"1分钟内不刷新");
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null result are checked. A missing "orderId" extra reads
		// as 0, and "reson" is the key the reason comes back under.
		if (requestCode == CloseReasonActivity.REQUEST_CLOSE_REASON&&data!=null) {
			Bundle bundle = data.getExtras();
			int orderId = bundle.getInt("orderId");
			String reson = bundle.getString("reson");
			startInvilThread(orderId,reson);
		}
	}
	
	/**
	 * Shows the loading dialog before the worker starts; invilHandler dismisses it when the reply
	 * arrives.
	 */
	private void startInvilThread(int id,String reson){
		progressBar.show();
		Thread t = new Thread(new InvilThread(id,reson));
		t.start();
	}
	
	/**
	 * Carries the order id and reason to the worker and sends them back on success, so the handler
	 * can patch the matching local order.
	 */
	private class InvilThread implements Runnable{
		private int orderId;
		private String reson;
		
		public InvilThread(int id,String reson) {
			this.orderId = id;
			this.reson = reson;
		}
		
		@Override
		public void run() {
			if (orderService == null)
				orderService = new OrderService(getActivity());
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Boolean> responseResult = orderService.invilOrder(orderId, reson);
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					// Success needs both the "success" code and a true result; a null or false
					// result is reported as "error".
					if(responseResult.getResult() != null && responseResult.getResult()){
						bundle.putString("result", "success");
						bundle.putInt("orderId", orderId);
						bundle.putString("invalidReason", reson);
					}else
						bundle.putString("result", "error");
				}else
					bundle.putString("result", responseResult.getCode());
			}else
				bundle.putString("result", "error");
			message.setData(bundle);
			invilHandler.sendMessage(message);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler invilHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(getActivity() != null && !getActivity().isFinishing())
			{
			 if(progressBar != null && progressBar.isShowing())
	             progressBar.dismiss();
			 String result = msg.getData().getString("result");
			 if(result.equals("success")){
				int id =  msg.getData().getInt("orderId", -1);
				String reson = msg.getData().getString("invalidReason");
				LogUtils.LOGD(TAG,"无效订单 orderId "+id);
				// Stores the chosen reason on the order along with the "invalid" status, without
				// rebuilding the filter.
				reloadData(id, "invalid", reson);
				orderListAdapter.notifyDataSetChanged();
				ToastUtils.showToast(getActivity(), "操作成功", Toast.LENGTH_SHORT);
			 }else if(result.equals("error"))
				 ToastUtils.showToast(getActivity(), "操作失败", Toast.LENGTH_SHORT);
			 else if(result.equals("authenticationFailure"))
               ActivityUtils.goLogin(context);
			}
		}
	};
	
	
	/**
	 * Sets the new status and reason on the first order with that id in each list. Both lists
	 * usually hold the same object, so the second loop repeats the same values. Orders with a null
	 * id are skipped, and an id that is not loaded changes nothing.
	 */
	private void reloadData(int id,String status,String invilReson){
		OrderInfo orderInfo;
		for (int i = 0; i < originalOrderInfos.size(); i++) {
			orderInfo = originalOrderInfos.get(i);
			if (orderInfo.getId() != null && orderInfo.getId().intValue() == id) {
				orderInfo.setOrderStatus(status);
				orderInfo.setInvalidReason(invilReson + "");
				orderInfo.setInterfaceValue();
				break;
			}
		}
		for (int i = 0; i < filterOrderInfos.size(); i++) {
			orderInfo = filterOrderInfos.get(i);
			if (orderInfo.getId() != null && orderInfo.getId().intValue() == id) {
				orderInfo.setOrderStatus(status);
				orderInfo.setInvalidReason(invilReson + "");
				orderInfo.setInterfaceValue();
				break;
			}
		}
	}


	/**
	 * Created once in showProgressBar, shown by the action methods and dismissed by each reply
	 * handler.
	 */
	private LoadingProgressBar progressBar;
}
