/*
 * Shows the orders for one chosen day out of the last month, lets the user filter them by status,
 * and lets the user act on a single order. onCreate builds two list headers (a strip of day cells
 * and a status bar), the status popup and the listeners, then calls queryOrderList. queryOrderList
 * calls OrderService.queryHistoryOrder on a worker thread for the startTime..endTime range. The
 * result code goes back through queryOrderListHandler, which refills originalOrderList, recounts
 * each status and copies the matching orders into filterOrderList, the list the adapter reads.
 * Touching a day cell or pulling to refresh runs the query again. The order buttons reach the
 * click callbacks, which start worker threads; their handlers show a toast and reload the list
 * when the server reports success.
 */
package com.quavaza.control.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.adapter.OrderListAdapter2;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.OrderService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.TimeUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.CustomListView;
import com.quavaza.views.LoadingProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's click interface, so the buttons on each order row are routed to the two
 * click methods below.
 */
public class HistoryOrderActivity extends BaseActivity implements OrderListAdapter2.AdapterClickInterface2 {
    private static final String TAG = LogUtils.makeLogTag(HistoryOrderActivity.class.getSimpleName());

    private Context context;
    private TextView public_title_tv;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout dayOfWeekLl;
    /**
     * Shows the chosen day as "yyyy/MM/dd," followed by the weekday name in the Chinese locale.
     */
    private TextView historySelectWeek;      //选中的周几

    private OrderListAdapter2 orderListAdapter;  //适配器
    private OrderService orderService;
    private LoadingProgressBar progressBar;
    /**
     * Built on the first phone click and reused after that; showDialog only updates its text and
     * listeners.
     */
    private Dialog phoneDialog;

    private CustomListView orderListView;
    private SwipeRefreshLayout orderRefreshLayout;
    private RelativeLayout emptyOrderRl;
    private RelativeLayout selectedOrdeStatusRl;//筛选栏
    private PopupWindow popupWindow;           //筛选弹出层
    private ImageView selectedOrderArrow;     // 筛选界面的下三角符号
    /**
     * Set only by openPopUpWindow and closePopUpWindow, so a click on the status bar can toggle
     * the popup.
     */
    private boolean isShowing = false;         // 弹出框是否在显示
    private TextView selectedOrderNum;        //选中的状态和订单数量
    private TextView statusAllTv;             //全部
    private TextView statusDealTv;            //待处理
    private TextView statusConfirmTv;         //待配送
    private TextView statusDeliveriesTv;      //配送中
    private TextView statusFinishTv;          //已完成
    private TextView statusInvalidTv;         //已失效

    /**
     * Holds one of "", "confirm", "processing", "sending", "finish" or "invalid", compared by
     * equals against OrderInfo.getOrderStatus.
     */
    private String status = ""; //要过滤的状态 空表示全部
    private String statusStr = "全部"; //要过滤的状态名称


    /**
     * Written by the query worker thread only when the code is "success", and read on the main
     * thread after the handler gets the message.
     */
    private List<OrderInfo> tmpOrderList = null;
    /**
     * Every order returned for the day; the status counts are always computed from this list,
     * never from the filtered one.
     */
    private List<OrderInfo> originalOrderList = new ArrayList<OrderInfo>();  //原始订单列表（未经过过滤）
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private List<OrderInfo> filterOrderList = new ArrayList<OrderInfo>(); //经过过滤的订单列表



    /**
     * startTime and endTime are epoch milliseconds for the selected day, from 00:00:00 to
     * 23:59:59; by default they cover today.
     */
    private long startTime;
    private long endTime;
    /**
     * Number of earlier days added before today, so the strip has 31 cells.
     */
    private int MONTH_COUNT = 30;      //计算一个月内的日期

    /**
     * Pixel offset used to scroll the day strip to its right end, where today sits.
     */
    private int movedistance = 0;

    /**
     * Formats the range sent to the server and parses the day bounds back into milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);


    /**
     * A pull to refresh repeats the query for the current startTime/endTime, and the handler
     * resets the status filter.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            queryOrderList();
        }
    };


    //===Activity跳转===
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, HistoryOrderActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before the listeners are bound, and
        // initializePage must create progressBar and set the day bounds before queryOrderList
        // shows the bar and reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hisrory);
        this.context = this;
        registerView();
        ButterKnife.inject(this);
        initializePage();           //初始化配置
        initializePopupWin();
        bindListener();     //初始化后才可绑定相关 监听器
        queryOrderList();   //请求订单数据
        setHorizonTime();
    }

    private void registerView() {
        public_title_tv = (TextView) findViewById(R.id.public_title_tv); //标题
        orderRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_history_refresh); //下拉刷新布局
        orderListView = (CustomListView) findViewById(R.id.order_history_lv); //订单列表
        emptyOrderRl = (RelativeLayout) findViewById(R.id.empty_order_history); //订单列表为空时显示
        // Inflated with the list as parent but not attached, so list layout params apply; it is
        // then added as a header.
        View selectTimeView = LayoutInflater.from(context).inflate(R.layout.order_history_select_time, orderListView, false);
        selectTimeView.setBackgroundColor(getResources().getColor(R.color.public_white));


        horizontalScrollView = (HorizontalScrollView) selectTimeView.findViewById(R.id.horizontalScrollView); //水平滚动条
        dayOfWeekLl = (LinearLayout) selectTimeView.findViewById(R.id.day_of_week_ll); //包含日期的ll
        historySelectWeek = (TextView) selectTimeView.findViewById(R.id.history_select_week);//选中日期

        // Two headers scroll with the list: the day strip first, then the status bar. The adapter
        // is attached at the end of this method, while filterOrderList is still empty.
        orderListView.addHeaderView(selectTimeView);
        View sortView = LayoutInflater.from(context).inflate(R.layout.view_sort, orderListView, false);

        selectedOrdeStatusRl = (RelativeLayout) sortView.findViewById(R.id.select_order_status_rl);
        selectedOrderNum = (TextView) sortView.findViewById(R.id.select_order_num);
        selectedOrderArrow = (ImageView) sortView.findViewById(R.id.select_order_sanjiao);

        orderListView.addHeaderView(sortView);

        //初始化适配器
        setOrUpdateAdapter();
    }

    //初始化页面
    private void initializePage() {
        // Builds the progress bar only if it is absent, with the dialog style, and makes it
        // non-cancelable.
        public_title_tv.setText("历史订单");
        if (progressBar == null) {      //初始化等待进度条
            progressBar = new LoadingProgressBar(context, R.style.dialog);
            progressBar.setCancelable(false);   //设置等待过程中不给取消
        }


        try {
            // The pattern holds literal times, so formatting now gives today's date at 00:00:00;
            // parsing that back with the full pattern gives midnight. For example, at 14:30 the
            // result is the same day at 00:00:00, and endTime is 23:59:59 on that day.
            SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.CHINA); //格式化开始时间为 当天0点0分0秒
            startTime = dateFormat.parse(startDateFormat.format(new Date())).getTime();
            SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy/MM/dd 23:59:59", Locale.CHINA); //格式化结束时间为 当天23点59分59秒
            endTime = dateFormat.parse(endDateFormat.format(new Date())).getTime();
            LogUtils.LOGD(TAG, "默认开始时间 ： " + startTime);
            LogUtils.LOGD(TAG, "默认结束时间 ： " + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("InflateParams")
    private void initializePopupWin() {
        // Inflated with no parent, which is why InflateParams is suppressed; the popup is as wide
        // as the window and as tall as its content.
        View content_view = LayoutInflater.from(context).inflate(R.layout.order_status_select_view, null);

        popupWindow = new PopupWindow(content_view, ActivityUtils.getWindowWidth(context), LayoutParams.WRAP_CONTENT);

        statusAllTv = (TextView) content_view.findViewById(R.id.order_status_all);
        statusAllTv.setOnClickListener(filterOnClickListener);
        statusDealTv = (TextView) content_view.findViewById(R.id.order_status_deal);
        // The "pending" option and its divider line are made visible here, so all six status
        // choices are offered.
        statusDealTv.setVisibility(View.VISIBLE);
        statusDealTv.setOnClickListener(filterOnClickListener);
        content_view.findViewById(R.id.order_status_deal_line).setVisibility(View.VISIBLE);
        statusConfirmTv = (TextView) content_view.findViewById(R.id.order_status_confirm);
        statusConfirmTv.setOnClickListener(filterOnClickListener);
        statusDeliveriesTv = (TextView) content_view.findViewById(R.id.order_status_deliveries);
        statusDeliveriesTv.setOnClickListener(filterOnClickListener);
        statusFinishTv = (TextView) content_view.findViewById(R.id.order_status_finish);
        statusFinishTv.setOnClickListener(filterOnClickListener);
        statusInvalidTv = (TextView) content_view.findViewById(R.id.order_status_invalid);
        statusInvalidTv.setOnClickListener(filterOnClickListener);

        popupWindow.setContentView(content_view);
        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }

    //绑定各种监听器
    private void bindListener() {
        orderRefreshLayout.setOnRefreshListener(onRefreshListener);
        selectedOrdeStatusRl.setOnClickListener(changeStatusClickListener);

    }

    //改变状态
    private View.OnClickListener changeStatusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the popup according to isShowing, which also decides which way the arrow
            // points.
            if (isShowing) {
                closePopUpWindow();
            } else {
                openPopUpWindow();
            }

        }
    };

    //状态筛选
    private View.OnClickListener filterOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each option sets the server status code and its label. A view id that matches no
            // case leaves the previous filter in place.
            switch (v.getId()) {
                case R.id.order_status_all:    //全部
                    status = "";
                    statusStr = "全部";
                    break;
                case R.id.order_status_deal:  //待处理订单
                    status = "confirm";
                    statusStr = "待处理";
                    break;
                case R.id.order_status_confirm://待配送
                    status = "processing";
                    statusStr = "待配送";
                    break;
                case R.id.order_status_deliveries: //配送中
                    status = "sending";
                    statusStr = "配送中";
                    break;
                case R.id.order_status_finish: //已完成
                    status = "finish";
                    statusStr = "已完成";
                    break;
                case R.id.order_status_invalid://已失效
                    status = "invalid";
                    statusStr = "无效";
                    break;
            }
            // The label count comes from originalOrderList. The popup closes first, then
            // filterOrderList is rebuilt and the adapter is notified.
            showSeletedStatusNumber();
            closePopUpWindow();   //关闭筛选界面
            filterOrderList();     //筛选订单
            setOrUpdateAdapter();
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler queryOrderListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is created in a field initializer on the main thread, so it runs there
            // and can touch views. The progress bar is dismissed whatever the result is.
            progressBar.dismiss();
            String result = msg.getData().getString("result");
            if (orderRefreshLayout.isRefreshing()) {
                orderRefreshLayout.setRefreshing(false);
            }

            // The old orders are dropped before the code is checked, so on "error" the list
            // becomes empty and every count shows zero.
            originalOrderList.clear();
            if (result.equals("success")) { //成功
                originalOrderList.addAll(tmpOrderList); //添加到原始订单中
                emptyOrderRl.setVisibility(View.GONE);
                // Each successful load resets the filter to all, so a status chosen before a
                // refresh or a day change is not kept.
                status = "";
                statusStr = "全部";
                showSeletedStatusNumber();
                showStatusNum();
                filterOrderList();
                setOrUpdateAdapter();
            } else if (result.equals("error")) { //失败
                emptyOrderRl.setVisibility(View.VISIBLE);
                status = "";
                statusStr = "全部";
                showSeletedStatusNumber();
                showStatusNum();
                filterOrderList();
                setOrUpdateAdapter();
            } else if (result.equals("authenticationFailure")) {
                // On "authenticationFailure" the user is sent to log in, and the list views are
                // not refreshed.
                ActivityUtils.goLogin(context);
            }
        }
    };

    //后退
    @OnClick(R.id.public_title_back_iv)
    public void back() {
        onBackPressed();
    }

    //设置 水平的 时间选择控件
    private void setHorizonTime() {
        // Builds today plus 30 earlier days by subtracting 86,400,000 ms each step; after the
        // reverse the list runs oldest to newest, with today in the last cell.
        Date date = Calendar.getInstance().getTime();
        List<Date> list = new ArrayList<Date>();
        list.add(date);
        for (int i = 0; i < MONTH_COUNT; i++) {

            date = new Date(date.getTime() - 24 * 3600 * 1000);  //计算昨天的date
            list.add(date);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        SimpleDateFormat df = new SimpleDateFormat("dd", Locale.CHINA);
        Collections.reverse(list);//反转列表的顺序
        for (int i = 0; i < list.size(); i++) {
            Date d = list.get(i);
            View v = layoutInflater.inflate(R.layout.item_choose_time_day, dayOfWeekLl, false);
            TextView weekTv = (TextView) v.findViewById(R.id.day_of_week_tv);
            final TextView numTv = (TextView) v.findViewById(R.id.day_of_month_tv);
            weekTv.setText(TimeUtils.getDayString(d));
            numTv.setText(df.format(d));
            // Only the last cell, today, starts highlighted, which matches the default day bounds
            // set in initializePage.
            if (i == list.size() - 1) {
                numTv.setBackgroundResource(R.drawable.shape_choose_time);
                numTv.setTextColor(Color.WHITE);
            }
            // The cell carries its Date as a tag, so the touch handler can read which day was
            // picked.
            numTv.setTag(d);
            numTv.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;
                    // Returning true on DOWN is needed to receive the UP. The UP counts only if
                    // the finger is still inside the cell, so sliding off a cell cancels the
                    // choice.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            result = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            result = true;
                            float x = event.getX();
                            float y = event.getY();
                            int width = v.getWidth();
                            int height = v.getHeight();

                            if (x > 0 && x < width && y > 0 && y < height) {
                                // Every cell is set back to a transparent background and dark
                                // text, then only the touched cell is highlighted.
                                for (int i = 0; i < dayOfWeekLl.getChildCount(); i++) {
                                    View view = dayOfWeekLl.getChildAt(i);
                                    TextView numberTv = (TextView) view.findViewById(R.id.day_of_month_tv);
                                    numberTv.setBackgroundColor(Color.TRANSPARENT);
                                    numberTv.setTextColor(Color.parseColor("#ff111111"));

                                }
                                numTv.setBackgroundResource(R.drawable.shape_choose_time);
                                numTv.setTextColor(Color.WHITE);
                                SimpleDateFormat dateFm = new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA);
                                Date date = (Date) v.getTag();

                                historySelectWeek.setText(dateFm.format(date));

                                // This local formatter hides the field of the same name; it uses
                                // the same pattern to turn the day's midnight and 23:59:59 strings
                                // into startTime and endTime.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
                                try {
                                    SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.CHINA); //格式化开始时间为 当天0点0分0秒
                                    startTime = dateFormat.parse(startDateFormat.format(date)).getTime();
                                    SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy/MM/dd 23:59:59", Locale.CHINA); //格式化结束时间为 当天23点59分59秒
                                    endTime = dateFormat.parse(endDateFormat.format(date)).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Runs the query again for the new day, and the handler resets the
                                // filter to all.
                                queryOrderList();
                            }
                            break;
                    }
                    return result;
                }
            });
            dayOfWeekLl.addView(v);
        }

        // 31 cells times 42dp is at least the strip's width (at density 2, 31 × 84 = 2604 px).
        // HorizontalScrollView clamps scrollTo, so this shows the right end. The 20 ms delay lets
        // layout happen first.
        movedistance = list.size() * ActivityUtils.dip2px(context, 42);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                horizontalScrollView.scrollTo(movedistance, 0);
            }
        }, 20);

        // The initial header text is today's date, which matches the highlighted cell.
        SimpleDateFormat d = new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA);
        historySelectWeek.setText(d.format(new Date()));

    }

    //向服务器请求查询 订单数据
    private void queryOrderList() {
        // Runs on a worker thread. It does the network call and passes only the result code back
        // in a Bundle; the order list itself travels through tmpOrderList.
        Runnable runnable = new Runnable() {
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                String startTransStr = dateFormat.format(new Date(startTime));
                String endTransStr = dateFormat.format(new Date(endTime));
                ResponseResult<List<OrderInfo>> responseResult = orderService.queryHistoryOrder(startTransStr, endTransStr);

                if (responseResult != null) {
                    if (responseResult.getCode().equals("success")) {
                        tmpOrderList = responseResult.getResult();
                    }
                    // The server's code is forwarded as-is. The handler acts on "success", "error"
                    // and "authenticationFailure"; a null response is sent as "error".
                    bundle.putString("result", responseResult.getCode());
                } else {
                    bundle.putString("result", "error");
                }

                msg.setData(bundle);
                queryOrderListHandler.sendMessage(msg);
            }
        };

        // Without a network no thread is started, the progress bar stays hidden and a pull to
        // refresh stops its spinner.
        if (ActivityUtils.checkNetWork(context)) {
            LogUtils.LOGD(TAG, "显示转圈");
            progressBar.show();

            // The service is created lazily on the main thread before the worker starts, so the
            // runnable can use it.
            if (orderService == null) {
                orderService = new OrderService(context);
            }
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            ToastUtils.showToast(context, "网络链接失败", Toast.LENGTH_SHORT);
            orderRefreshLayout.setRefreshing(false);
        }
    }

    //筛选订单
    private void filterOrderList() {
        // With an empty status every original order is copied; otherwise only orders whose status
        // equals the code are kept. Writing status.equals(...) this way also handles orders with a
        // null status.
        filterOrderList.clear();
        //如果没有状态限制，则返回所有的原始数据
        if (TextUtils.isEmpty(status)) {
            filterOrderList.addAll(originalOrderList);
            return;
        }
        for (OrderInfo orderInfo : originalOrderList) {
            if (status.equals(orderInfo.getOrderStatus())){
                filterOrderList.add(orderInfo);
            }
        }
    }

    //设置或更新adapter
    private void setOrUpdateAdapter() {
        // The first call creates the adapter on filterOrderList; later calls only notify it,
        // because the list instance never changes.
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter2(context, filterOrderList, this);
            orderListView.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
    }

    //显示当前选中的订单数量
    private void showSeletedStatusNumber() {
        // Counts matching orders in originalOrderList. For example, with 5 orders of which 2 are
        // "finish" and the filter set to finish, the bar reads "已完成（2单）".
        int size = 0;
        if (TextUtils.isEmpty(status)) {
            size = originalOrderList.size();
        } else {
            for (OrderInfo orderInfo : originalOrderList) {
                if (orderInfo.getOrderStatus().equals(status)) {
                    size++;
                }
            }

        }
        selectedOrderNum.setText(statusStr + "（" + size + "单）"); //已选中状态和数量
    }

    //关闭弹出框
    private void closePopUpWindow() {
        isShowing = false;
        popupWindow.dismiss();
        selectedOrderArrow.setBackgroundResource(R.drawable.order_status_select_up); //三角朝上

    }

    //打开弹出框
    private void openPopUpWindow() {

        // Anchors the popup just below the status bar, with no offset.
        popupWindow.showAsDropDown(selectedOrdeStatusRl, 0, 0);
        isShowing = true;
        selectedOrderArrow.setBackgroundResource(R.drawable.order_status_select_down); //三角朝下
    }

    //显示各个状态的订单数量
    private void showStatusNum() {
        //待处理
        int dealSize = 0;
        int confirmSize = 0;    //待配送数量
        int deliveriesSize = 0; //配送中数量
        int finishSize = 0;     //已完成数量
        int invalidSize = 0;    //已失效数量
        // Each order falls into at most one bucket. An order with an unknown status counts only
        // toward the total, so the five buckets can add up to less than "全部".
        for (OrderInfo orderInfo : originalOrderList) {
            if (orderInfo.getOrderStatus().equals("processing")) {
                confirmSize = confirmSize + 1;
            } else if (orderInfo.getOrderStatus().equals("sending")) {
                deliveriesSize = deliveriesSize + 1;
            } else if (orderInfo.getOrderStatus().equals("finish")) {
                finishSize = finishSize + 1;
            } else if (orderInfo.getOrderStatus().equals("invalid")) {
                invalidSize = invalidSize + 1;
            }else if (orderInfo.getOrderStatus().equals("confirm")) {
                dealSize = dealSize + 1;
            }
        }
        statusAllTv.setText("全部订单（" + originalOrderList.size() + "）");
        statusDealTv.setText("待处理订单（" + dealSize + "）");
        statusConfirmTv.setText("待配送订单（" + confirmSize + "）");
        statusDeliveriesTv.setText("配送中订单（" + deliveriesSize + "）");
        statusFinishTv.setText("用户已确认订单（" + finishSize + "）");
        statusInvalidTv.setText("无效订单（" + invalidSize + "）");
    }

    /**
     * 订单item上的按钮点击
     */
    @Override
    public void click(String tag, int orderId, String btnText) {
        // "invalBtn" first asks CloseReasonActivity for a reason, and the reason comes back in
        // onActivityResult. For "startDealBtn" the button's own text decides the action: "开始处理"
        // starts processing, and any other text marks the order as sent.
        if (tag.equals("invalBtn")) {
            startActivityForResult(CloseReasonActivity.createIntent(context, orderId), CloseReasonActivity.REQUEST_CLOSE_REASON);
        } else if (tag.equals("startDealBtn")) {
            if (btnText.equals("开始处理")) {
                //开始处理
                startStartDealThread(orderId);
            } else {
                //已标记已配送
                labeledWaterSent(orderId);
            }
        }


    }

    //点击电话
    @Override
    public void click(String tag, String extraValue) {
        // Only the "phoneClick" tag is handled; extraValue is the phone number to show and dial.
        if (tag.equals("phoneClick")) {
            showDialog(extraValue);
        }
    }


    //显示电话对话框
    private void showDialog(String phone) {
        // The dialog is reused, so its listeners are set again on each call and the OK button's
        // tag is updated to the current number.
        if (phoneDialog == null) {
            phoneDialog = new Dialog(context, R.style.dialog);
            phoneDialog.setContentView(R.layout.dialog_phone);
            phoneDialog.setCanceledOnTouchOutside(true);
        }

        TextView contentTextView = (TextView) phoneDialog.findViewById(R.id.content);
        contentTextView.setText("拨打" + " " + phone + " ？");

        View cancel = phoneDialog.findViewById(R.id.cancel_btn);
        View ok = phoneDialog.findViewById(R.id.ok_btn);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });

        ok.setTag(phone);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(("tel://" + v.getTag()))));
            }
        });
        phoneDialog.show();
    }

    //开始处理
    private void startStartDealThread(int orderId) {

        // Shows the progress bar and runs StartDealThread on a new thread; startDealHandler
        // receives the outcome.
        startProgress();
        Thread thread = new Thread(new StartDealThread(orderId));
        thread.start();
    }

    //开始显示进度条
    public void startProgress() {
        // Creates a progress bar without the dialog style only if none exists, and shows it only
        // if it is not already showing.
        if (progressBar == null)
            progressBar = new LoadingProgressBar(context);
        if (!progressBar.isShowing()) {
            progressBar.show();
            progressBar.setCancelable(false);
        }
    }

    //失效原因返回后提交失效
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the close-reason request when data is present, and the resultCode is not
        // checked. The order id and reason are read from the "orderId" and "reson" extras.
        if (requestCode == CloseReasonActivity.REQUEST_CLOSE_REASON && data != null) {
            Bundle b = data.getExtras();
            int orderId = b.getInt("orderId");
            String reason = b.getString("reson");

            LogUtils.LOGD(TAG,"orderId :"+orderId);
            LogUtils.LOGD(TAG,"reason :"+reason);
            startInvilThread(orderId, reason);
        }
    }

    /**
     * Shows the progress bar and runs InvilThread on a new thread; invilHandler receives the
     * outcome.
     */
    private void startInvilThread(int orderId, String reson) {

        startProgress();
        Thread thread = new Thread(new InvilThread(orderId, reson));
        thread.start();
    }

    /**
     * Invalidates one order with the given reason on a worker thread and reports a result code to
     * invilHandler.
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
            if (orderService == null)
                orderService = new OrderService(context);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            ResponseResult<Boolean> responseResult = orderService.invilOrder(orderId, reson);

            // "success" is sent only when both the code and the Boolean result are true. A false
            // or null result becomes "error", any other server code is passed on, and a null
            // response becomes "error".
            if (responseResult != null) {
                if (responseResult.getCode().equals("success")) {
                    if (responseResult.getResult() != null && responseResult.getResult().booleanValue()) {
                        bundle.putString("result", "success");
                        bundle.putInt("orderId", orderId);
                    } else {
                        bundle.putString("result", "error");
                    }
                } else {
                    bundle.putString("result", responseResult.getCode());
                }

            } else {
                bundle.putString("result", "error");
            }

            msg.setData(bundle);
            invilHandler.sendMessage(msg);
        }
    }

    /**
     * 失效
     */
    @SuppressLint("HandlerLeak")
    private Handler invilHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the bar only if it is showing, because startProgress may not have shown a
            // new one.
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            String result = msg.getData().getString("result");
            // On success the current day is reloaded, so the order appears with its new status.
            if (result.equals("success")) {
                ToastUtils.showToast(context, "操作成功", Toast.LENGTH_SHORT);
                queryOrderList();
            } else if (result.equals("error")) {
                ToastUtils.showToast(context, "操作失败", Toast.LENGTH_SHORT);
            } else if (result.equals("authenticationFailure")) {
                ActivityUtils.goLogin(context);
            }

        }
    };

    /**
     * 开始处理
     */
    private class StartDealThread implements Runnable {
        /**
         * Starts processing one order on a worker thread and maps the response the same way as
         * InvilThread, reporting to startDealHandler.
         */
        private int orderId;

        public StartDealThread(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            if (orderService == null)
                orderService = new OrderService(context);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            ResponseResult<Boolean> responseResult = orderService.startDealOrder(orderId);
            if (responseResult != null) {
                if (responseResult.getCode().equals("success")) {
                    if (responseResult.getResult() != null && responseResult.getResult().booleanValue()) {
                        bundle.putInt("orderId", orderId);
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

            msg.setData(bundle);
            startDealHandler.sendMessage(msg);
        }

    }


    /**
     * Handles the start-processing result on the main thread: a toast plus a reload on success, a
     * toast on "error", and a login redirect on an authentication failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler startDealHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            String result = msg.getData().getString("result");
            if (result.equals("success")) {
                ToastUtils.showToast(context, "操作成功", Toast.LENGTH_SHORT);
                queryOrderList();
            } else if (result.equals("error")) {
                ToastUtils.showToast(context, "操作失败", Toast.LENGTH_SHORT);
            } else if (result.equals("authenticationFailure")) {
                ActivityUtils.goLogin(context);
            }

        }
    };

    //已标记已送水
    private void labeledWaterSent(Integer orderId) {

        // The worker maps the labeledWaterSent response like the other actions, but it does not
        // put the order id in the Bundle.
        Runnable runnable = new Runnable() {
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();


                ResponseResult<Boolean> responseResult = orderService.labeledWaterSent(orderId);
                if (responseResult != null) {
                    if (responseResult.getCode().equals("success")) {
                        if (responseResult.getResult() != null && responseResult.getResult().booleanValue()) {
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
                msg.setData(bundle);
                queryLabeledWaterSent.sendMessage(msg);
            }
        };

        // Unlike the other order actions, this one checks the network first; without a network it
        // shows a toast and no thread starts.
        if (ActivityUtils.checkNetWork(context)) {
            if (progressBar == null)
                progressBar = new LoadingProgressBar(context);
            progressBar.show();
            if (orderService == null) {
                orderService = new OrderService(context);
            }
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            ToastUtils.showToast(context, "网络链接失败", Toast.LENGTH_SHORT);
        }
    }

    //已标记已送水
    @SuppressLint("HandlerLeak")
    private Handler queryLabeledWaterSent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success the list is reloaded without a toast; only a failure shows a message.
            progressBar.dismiss();
            String result = msg.getData().getString("result");

            if (result.equals("success")) { //成功
                queryOrderList();
            } else if (result.equals("error")) { //失败
                ToastUtils.showToast(context, "标记失败", Toast.LENGTH_SHORT);
            } else if (result.equals("authenticationFailure")) {
                ActivityUtils.goLogin(context);
            }


        }
    };
}
