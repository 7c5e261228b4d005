/*
 * Shows the new-order list page by page with pull-to-refresh, load-more, close and
 * start-processing actions, and a dial prompt for a customer phone number. Each server call runs
 * on a new Thread through OrderService and posts a Message whose Bundle carries a "result" code to
 * one of three Handlers. The Handlers then update the shared orderInfos list, the adapter and the
 * title bar. A close request needs a round trip through CloseReasonActivity and onActivityResult
 * before InvilThread starts. Paging state (currentPage, totalPage, pageBean), orderNum and
 * lastUpdateTime are fields shared by the workers and the Handlers.
 */
package com.quavaza.control.fragment.order;

import static com.quavaza.utils.ActivityUtils.goLogin;
import static com.quavaza.utils.LogUtils.LOGD;
import static com.quavaza.utils.ToastUtils.showToast;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinor.business.R;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.order.CloseReasonActivity;
import com.quavaza.control.adapter.OrderListAdapter;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.PageBean;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.OrderService;
import com.quavaza.utils.LogUtils;
import com.quavaza.views.CustomListView;
import com.quavaza.views.LoadingProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新订单
 */
public class NewOrderListFragment extends Fragment implements
		OrderListAdapter.AdapterClickInterface, MainActivity.FragmentSelected {

	private static final String TAG = LogUtils.makeLogTag(NewOrderListFragment.class.getSimpleName());
	/**
	 * These are fixed true/false values passed as the isRefresh flag. True clears orderInfos and
	 * shows the returned page from the top; false appends the page in currentPage.
	 */
	private static boolean refresh = true;
	private static boolean loadMore = false;
	private View emptyView;
	private OrderListAdapter orderListAdapter;
	private SwipeRefreshLayout refreshLayout;
	private CustomListView orderListView;
	/**
	 * currentPage is the page being asked for. Refresh paths reset it to 1 and onLoad advances it
	 * before the query. totalPage comes only from a successful page and goes with currentPage to
	 * orderListView.setPage.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	/**
	 * This same list object is given to the adapter, so it is only changed in place (clear,
	 * addAll, remove) and the adapter shows the change after notifyDataSetChanged.
	 */
	private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
	/**
	 * Holds the last page delivered to queryOrderListHandler; it stays null until a query returns
	 * code "success".
	 */
	private PageBean<OrderInfo> pageBean;
	private OrderService orderService;
	private LoadingProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found and listeners bound before the first query, because
		// queryOrderListHandler uses refreshLayout and orderListView. The progress bar shown here
		// is dismissed by that handler.
		View v = inflater.inflate(R.layout.fragment_order_list, container,
				false);
		findViews(v);
		bindListener();
		initTitle();
		startProgress();
		startQueryThread(refresh);
		return v;
	}

	private void findViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.order_list_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.swipe_color_1,
				R.color.swipe_color_2, R.color.swipe_color_3,
				R.color.swipe_color_4);
		orderListView = (CustomListView) view
				.findViewById(R.id.order_list_listview);
		emptyView = view.findViewById(R.id.empty_order_list);

		orderListView.setOnLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// The page number advances before the request. For example, at page 2 the query
				// asks for page 3, and if no orders come back the handler returns it to 2.
				currentPage += 1;
				startQueryThread(loadMore);
			}
		});

	}

	private void bindListener() {
		setRefreshListener();
	}

	private void setRefreshListener() {
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						LOGD(TAG, "setOnRefreshListener");
						// A swipe always restarts from page 1 and replaces the whole list.
						currentPage = 1;
						startQueryThread(refresh);
					}
				});
	}

	/**
	 * The first call creates the adapter and attaches the empty view; later calls only notify it
	 * and, on refresh, scroll back to the first row. changeView then sets the empty view's
	 * visibility directly from orderInfos.
	 */
	private void setOrUpdateAdaper(boolean isRefresh) {
		if (orderListAdapter == null) {
			orderListAdapter = new OrderListAdapter(getActivity(), orderInfos,
					this);
			orderListView.setAdapter(orderListAdapter);
			orderListView.setEmptyView(emptyView);
		} else {
			orderListAdapter.notifyDataSetChanged();
			if (isRefresh) {
				orderListView.setSelection(0);
			}
		}
		changeView();
	}

	private void changeView() {
		if (orderInfos.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void click(String tag, int orderId) {
		// Tags come from OrderListAdapter. "invalBtn" first asks CloseReasonActivity for a reason;
		// "startDealBtn" sends the request at once; any other tag is ignored.
		if (tag.equals("invalBtn")) {
			startActivityForResult(CloseReasonActivity.createIntent(
					getActivity(), orderId), CloseReasonActivity.REQUEST_CLOSE_REASON);
		} else if (tag.equals("startDealBtn")) {
			startStartDealThread(orderId);
		}
	}

	/**
	 * Starting at 0 makes the first fragmentSelected call always refresh.
	 */
	private long lastFragmentSelectedTime = 0;

	private Dialog phoneDialog;

	private void showDialog(String phone) {
		// The dialog is built once and reused, but its text and both listeners are set again on
		// every call, so they always act on the latest phone.
		if (phoneDialog == null) {
			phoneDialog = new Dialog(getActivity(), R.style.dialog);
			phoneDialog.setContentView(R.layout.dialog_phone);
			phoneDialog.setCanceledOnTouchOutside(true);
		}
		TextView contentTextView = (TextView) phoneDialog
				.findViewById(R.id.content);
		contentTextView.setText("拨打 " + phone + " ？");
		View cancel = phoneDialog.findViewById(R.id.cancel_btn);
		View ok = phoneDialog.findViewById(R.id.ok_btn);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});

		// The OK button carries the number in its tag, and the click reads it back from v.
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		ok.setTag(phone);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel://" + v.getTag())));
			}
		});

		phoneDialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm",
			Locale.CHINA);
	/**
	 * orderNum is the server's total row count, lowered by one for each order closed or started
	 * here. lastUpdateTime is stamped when any request starts, and the subtitle shows it in HH:mm.
	 */
	private int orderNum;
	private long lastUpdateTime;

	private void startStartDealThread(int orderId) {
		lastUpdateTime = System.currentTimeMillis();
		startProgress();
		Thread thread = new Thread(new StartDealThread(orderId));
		thread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null reply to REQUEST_CLOSE_REASON starts a close. The order id and reason
		// are read from the extras keys "orderId" and "reson".
		if (requestCode == CloseReasonActivity.REQUEST_CLOSE_REASON && data != null) {
			Bundle bundle = data.getExtras();
			int orderId = bundle.getInt("orderId");
			String reason = bundle.getString("reson");

			LOGD(TAG, "orderId :" + orderId);
			LOGD(TAG, "reason :" + reason);

			startInvilThread(orderId, reason);
		}
	}

	private void startInvilThread(int orderId, String reson) {
		lastUpdateTime = System.currentTimeMillis();
		startProgress();
		Thread thread = new Thread(new InvilThread(orderId, reson));
		thread.start();
	}

	@Override
	public void fragmentSelected() {
		initTitle();
		long currentTime = System.currentTimeMillis();
		// Refreshes only if over 60000 ms have passed since the last one started here. For
		// example, selecting at 10:00:00 refreshes, 10:00:40 is skipped, and 10:01:05 refreshes.
		// The time is recorded only when refreshLayout exists.
		if (currentTime - lastFragmentSelectedTime > 1 * 60 * 1000) {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(true);
				currentPage = 1;
				startQueryThread(refresh);
				lastFragmentSelectedTime = currentTime;
			}
		} else {
			LOGD(TAG, "1分钟内不刷新");
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// Changes the host's title bar only when the host is MainActivity showing item 0. It hides
		// the left text, shows the reload icon and binds it to a page-1 refresh, then fills the
		// subtitle.
		LOGD(TAG, TAG + " -- fragmentSelected");
		if (getActivity() == null) {
			LOGD(TAG, "Activity is null return");
			return;
		}
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity.getCurrentItem() != 0) {
				LOGD(TAG, "不在当前页面,不刷新标题");
				return;
			}
			LinearLayout titleTvLeftLl = (LinearLayout) getActivity()
					.findViewById(R.id.public_title_left_tv_ll);
			titleTvLeftLl.setVisibility(View.GONE);

			LinearLayout titleRightLl = (LinearLayout) getActivity()
					.findViewById(R.id.public_title_right_ll);
			titleRightLl.setVisibility(View.VISIBLE);
			ImageView rightIv = (ImageView) getActivity().findViewById(
					R.id.public_title_right_iv);
			rightIv.setVisibility(View.VISIBLE);
			rightIv.setBackgroundResource(R.drawable.reload);
			TextView titleRightTv = (TextView) getActivity().findViewById(
					R.id.public_title_right_tv);
			titleRightTv.setVisibility(View.GONE);

			titleRightLl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPage = 1;
					refreshLayout.setRefreshing(true);
					startQueryThread(refresh);
				}
			});

			setSubTitle();
		}

	}

	private void startQueryThread(boolean isRefresh) {
		// Stamping the time before the thread starts means the subtitle reports when the request
		// was sent, not when it returned.
		lastUpdateTime = System.currentTimeMillis();
		Thread thread = new Thread(new QueryOrderListThread(isRefresh));
		thread.start();
	}

	private void setSubTitle() {
		LOGD(TAG, "设置二级标题");
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity.getCurrentItem() != 0) {
				LOGD(TAG, "不在当前页面,不刷新标题");
				return;
			}
			TextView subTitleTv = (TextView) getActivity().findViewById(
					R.id.public_sub_title_tv);
			subTitleTv.setVisibility(View.VISIBLE);
			// Uses orderNum and lastUpdateTime as they stand, so after a query the count comes
			// from that query's handler.
			subTitleTv.setText(orderNum + "条新订单,上次刷新"
					+ dateFormat.format(new Date(lastUpdateTime)));
		}
	}

	public void startProgress() {
		// The bar is created lazily and shown only if hidden, so overlapping requests share one
		// dialog and the first Handler to finish dismisses it. It cannot be cancelled by the user.
		if (progressBar == null) {
			progressBar = new LoadingProgressBar(getActivity());
		}
		if (!progressBar.isShowing()) {
			progressBar.show();
			progressBar.setCancelable(false);
		}
	}

	/**
	 * Turns the reply into a result code: "success" only for a success response with a non-empty
	 * list. A null reply or an empty list gives "error", and any other server code is passed
	 * through unchanged.
	 */
	private class QueryOrderListThread implements Runnable {

		private boolean isRefresh;

		public QueryOrderListThread(boolean isRefresh) {
			this.isRefresh = isRefresh;
			LOGD(TAG, isRefresh ? "QueryOrderListThread Refresh"
					: " QueryOrderListThread loadMore");
		}

		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<PageBean<OrderInfo>> responseResult = orderService
					.queryNewOrder(currentPage);
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					// The page travels in the message to queryOrderListHandler, which keeps it in
					// pageBean, so two queries running at once each hand over their own page. If
					// the response is not "success", pageBean keeps the previous fetch's value, and
					// orderNum is taken from that.
					PageBean<OrderInfo> pageBean = responseResult.getResult();
					message.obj = pageBean;
					if (pageBean != null && pageBean.getList() != null
							&& pageBean.getList().size() > 0) {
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

			bundle.putBoolean("isRefresh", isRefresh);

			message.setData(bundle);
			queryOrderListHandler.sendMessage(message);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler queryOrderListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after the fragment has lost its activity, or while the activity
			// is finishing, are dropped.
			if ((getActivity() == null || getActivity().isFinishing())) {
				return;
			}
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}

			String result = msg.getData().getString("result");
			boolean isRefresh = msg.getData().getBoolean("isRefresh");
			if (msg.obj != null) {
				pageBean = (PageBean<OrderInfo>) msg.obj;
			}
			// A load-more that brings no orders gives its page back, so the next one asks again.
			if (result.equals("success")) {
				totalPage = pageBean.getTotalPage();
			} else if (!isRefresh) {
				currentPage -= 1;
			}
			orderListView.setPage(currentPage, totalPage);
			// After a failed refresh the list is still cleared, so the empty view appears.
			if (isRefresh) {
				orderInfos.clear();
			}
			if (result.equals("success")) {
				orderInfos.addAll(pageBean.getList());
			}
			// Falls back to 0 only while no success page has arrived.
			orderNum = pageBean == null ? 0 : pageBean.getAllRow();

			setOrUpdateAdaper(isRefresh);
			initTitle();
			// goLogin runs after the list and title have been updated for this reply.
			if (result.equals("authenticationFailure")) {
				goLogin(getActivity());
			}
		}
	};

	/**
	 * Sends the close with its reason. A "success" code whose Boolean result is null or false is
	 * reported as "error". The order id goes into the Bundle only on success, for invilHandler to
	 * find the row.
	 */
	private class InvilThread implements Runnable {
		private int orderId;
		private String reson;

		public InvilThread(int orderId, String reson) {
			this.orderId = orderId;
			this.reson = reson;
		}

		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Boolean> responseResult = orderService
					.invilOrder(orderId, reson);

			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					if (responseResult.getResult() == null
							|| !responseResult.getResult()) {
						bundle.putString("result", "error");
					} else {
						bundle.putString("result", "success");
						bundle.putInt("orderId", orderId);
					}
				} else {
					bundle.putString("result", responseResult.getCode());
				}
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			invilHandler.sendMessage(message);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler invilHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((getActivity() == null || getActivity().isFinishing())) {
				return;
			}
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				int orderId = msg.getData().getInt("orderId");
				// Removes only the first row with a matching id; the break stops the loop right
				// after the removal changes the indexes.
				for (int i = 0; i < orderInfos.size(); i++) {
					OrderInfo orderInfo = orderInfos.get(i);
					if (orderInfo.getId() == orderId) {
						orderInfos.remove(orderInfo);
						break;
					}
				}
				orderListAdapter.notifyDataSetChanged();
				showToast(getActivity(), "操作成功，该订单已移到已处理订单中", Toast.LENGTH_SHORT);
				// Keeps the subtitle count in step with the removed row without another query.
				orderNum--;
				setSubTitle();
			} else if (result.equals("error")) {
				showToast(getActivity(), "操作失败", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				goLogin(getActivity());
			}
		}
	};

	/**
	 * Works like InvilThread but calls startDealOrder and posts to startDealHandler with the same
	 * result codes.
	 */
	private class StartDealThread implements Runnable {
		private int orderId;

		public StartDealThread(int orderId) {
			this.orderId = orderId;
		}

		@Override
		public void run() {
			if (orderService == null) {
				orderService = new OrderService(getActivity());
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			ResponseResult<Boolean> responseResult = orderService
					.startDealOrder(orderId);
			if (responseResult != null) {
				if (responseResult.getCode().equals("success")) {
					if (responseResult.getResult() == null
							|| !responseResult.getResult()) {
						bundle.putString("result", "error");
					} else {
						bundle.putString("result", "success");
						bundle.putInt("orderId", orderId);
					}
				} else {
					bundle.putString("result", responseResult.getCode());
				}
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			startDealHandler.sendMessage(message);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler startDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((getActivity() == null || getActivity().isFinishing())) {
				return;
			}
			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}
			String result = msg.getData().getString("result");
			if (result.equals("success")) {
				int orderId = msg.getData().getInt("orderId");
				for (int i = 0; i < orderInfos.size(); i++) {
					OrderInfo orderInfo = orderInfos.get(i);
					if (orderInfo.getId() == orderId) {
						orderInfos.remove(orderInfo);
						break;
					}
				}
				orderListAdapter.notifyDataSetChanged();
				showToast(getActivity(), "操作成功，该订单已移到已处理订单中", Toast.LENGTH_SHORT);
				orderNum--;
				setSubTitle();
			} else if (result.equals("error")) {
				showToast(getActivity(), "操作失败", Toast.LENGTH_SHORT);
			} else if (result.equals("authenticationFailure")) {
				goLogin(getActivity());
			}
		}
	};

	@Override
	public void click(String tag, String extraValue) {
		// Only the "phoneClick" tag is handled; extraValue is the phone number shown in the
		// dialog.
		if (tag.equals("phoneClick")) {
			showDialog(extraValue);
		}
	}
}
