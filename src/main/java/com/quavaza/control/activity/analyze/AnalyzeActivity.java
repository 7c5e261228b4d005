/*
 * Shows sales totals for a single day or a chosen date range, and switches between an order page
 * and a product page in a ViewPager. onCreate injects the views and sets today's range from
 * midnight to 23:59:59. It then starts an AnalyzeThread that calls OrderService.analyzeOrder and
 * posts the response code to analyzeHandler. On the main thread, the handler hides the progress
 * dialog, writes the totals and loads orderAnaly into the pager adapter. Tapping a day in the
 * 31-day strip, or confirming a start and end date picked through ChooseTimeOfDayActivity, resets
 * startTime and endTime and starts another query.
 */
package com.quavaza.control.activity.analyze;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.adapter.AnalyzeAdapter;
import com.quavaza.pojo.OrderAnaly;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.OrderService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.ToastUtils;
import com.quavaza.views.LoadingProgressBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyzeActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(AnalyzeActivity.class
            .getSimpleName());

    @InjectView(R.id.pager)
    ViewPager pager;

    @InjectView(R.id.end_time_tv)
    TextView endTimeTv;

    @InjectView(R.id.end_time_ll)
    LinearLayout endTimeLl;

    @InjectView(R.id.start_time_ll)
    LinearLayout startTimeLl;

    @InjectView(R.id.date_tv)
    TextView dateTv;

    @InjectView(R.id.day_ll)
    LinearLayout dayLl;

    @InjectView(R.id.day_of_week_ll)
    LinearLayout dayOfWeekLl;

    @InjectView(R.id.time_btn)
    Button timeBtn;

    @InjectView(R.id.public_title_left)
    LinearLayout titleLeft;
    @InjectView(R.id.order_view)
    View orderView;
    @InjectView(R.id.public_title_tv)
    TextView titleTv;
    @InjectView(R.id.day_btn)
    Button dayBtn;
    @InjectView(R.id.order_tv)
    TextView orderTv;
    @InjectView(R.id.time_ok_btn)
    Button timeOkBtn;
    @InjectView(R.id.choose_time_ll)
    View chooseTimeLl;
    @InjectView(R.id.start_time_tv)
    TextView startTimeTv;
    @InjectView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @InjectView(R.id.amount_tv)
    TextView amountTv;

    @InjectView(R.id.money_tv)
    TextView moneyTv;

    @InjectView(R.id.product_view)
    View productView;

    @InjectView(R.id.time_rl)
    RelativeLayout timeRl;
    @InjectView(R.id.product_tv)
    TextView productTv;

    private LoadingProgressBar progressBar;
    private Context context;
    private OrderService orderService;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Days before today that are added to the strip. With today included, the strip holds
     * MONTH_COUNT + 1 = 31 days.
     */
    private int MONTH_COUNT = 30;
    /**
     * Pixel offset the strip scrolls to after layout so the newest day, which is placed last, is
     * in view.
     */
    private int movedistance = 0;
    /**
     * Epoch-millisecond bounds of the queried range, written on the main thread and read by
     * AnalyzeThread when it builds the request. startTimeThread treats 0 as unset.
     */
    private long startTime;
    private long endTime;

    /**
     * Replaced only when a query returns code success. Other codes leave the previous value, which
     * the handler then displays again.
     */
    private OrderAnaly orderAnaly;
    /**
     * Always two decimals: 12.5 shows as 12.50 and 3 as 3.00.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);

    /**
     * Formats the current bounds as yyyy-MM-dd HH:mm:ss strings and calls analyzeOrder. It reports
     * back only through a Message, because the views may be touched only on the main thread.
     */
    private class AnalyzeThread implements Runnable {

        @Override
        public void run() {
            // Created on the first run, then reused by every later thread.
            if (orderService == null)
                orderService = new OrderService(context);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            String startTimeStr = fullDateFormat.format(new Date(startTime));
            String endTimeStr = fullDateFormat.format(new Date(endTime));
            ResponseResult<OrderAnaly> responseResult = orderService.analyzeOrder(startTimeStr, endTimeStr);
            if (responseResult != null) {
                if (responseResult.getCode().equals("success")) {
                    orderAnaly = responseResult.getResult();
                }
                // A non-null response forwards its own code. Codes other than success, error and
                // authenticationFailure match none of the handler's branches, so only the dialog
                // is dismissed.
                bundle.putString("result", responseResult.getCode());
            } else {
                // A null response is reported as error. The handler treats error like success for
                // display, showing whatever orderAnaly holds.
                bundle.putString("result", "error");
            }
            message.setData(bundle);
            analyzeHandler.sendMessage(message);
        }

    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AnalyzeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before inject, otherwise the required view lookups fail.
        setContentView(R.layout.activity_analyze_daily2);
        ButterKnife.inject(this);
        chooseTimeLl.setVisibility(View.VISIBLE);
        // init starts the first query before the day strip is built. The strip's default
        // highlight, today, matches that query's range.
        init();
        initPagerTitle();
        setHorizonTime();
    }

    /**
     * 初始化
     */
    private void init() {
        titleTv.setText("营业统计");
        initDate();
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        try {
            SimpleDateFormat startDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd 00:00:00",
                    Locale.CHINA);
            // Formatting now with a pattern whose time part is literal text, then parsing with the
            // full pattern, gives local midnight. For example, a call at 14:30 yields 00:00:00 of
            // the same day.
            startTime = fullDateFormat.parse(
                    startDateFormat.format(new Date()))
                    .getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd 23:59:59",
                    Locale.CHINA);
            // The same approach with a literal 23:59:59 gives the last whole second of today as
            // the end bound.
            endTime = fullDateFormat.parse(
                    dateFormat.format(new Date()))
                    .getTime();
            LogUtils.LOGD(TAG, "默认开始时间 ： " + startTime);
            LogUtils.LOGD(TAG, "默认结束时间 ： " + endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The query starts even if parsing failed, using whatever values the bounds held before.
        startAnalyzeThread();
    }

    /**
     * 开启线程
     */
    private void startAnalyzeThread() {
        // The dialog is shown before the thread starts, so progressBar is non-null when the
        // handler runs. Each call starts a separate thread, so overlapping queries can occur, and
        // the last one to post decides what is shown.
        startProgress();
        Thread thread = new Thread(new AnalyzeThread());
        thread.start();
    }

    private void setHorizonTime() {
        // Collects today plus MONTH_COUNT earlier instants, each one 24 hours before the last,
        // then reverses the list so the oldest day is leftmost and today is last.
        Date currentDate = Calendar.getInstance().getTime();
        List<Date> dates = new ArrayList<Date>();
        dates.add(currentDate);
        for (int i = 0; i < MONTH_COUNT; i++) {
            // The step is 3600 * 24 * 1000 = 86,400,000 ms, which still fits in an int.
            currentDate = new Date(currentDate.getTime() - 3600 * 24 * 1000);
            dates.add(currentDate);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // EEEE,dd gives the weekday name and the day of month joined by a comma. The two parts are
        // split on that comma into the two text views.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE,dd", Locale.CHINA);
        Collections.reverse(dates);
        for (int i = 0; i < dates.size(); i++) {
            final Date date = dates.get(i);
            final View v = inflater.inflate(R.layout.item_choose_time_day, dayOfWeekLl, false);
            TextView weekTv = (TextView) v.findViewById(R.id.day_of_week_tv);
            final TextView numTv = (TextView) v.findViewById(R.id.day_of_month_tv);
            String dayText = dateFm.format(date);
            weekTv.setText(dayText.split(",")[0]);
            numTv.setText(dayText.split(",")[1]);
            // Only the last item, today, starts highlighted, matching the default range.
            if (i == dates.size() - 1) {
                numTv.setBackgroundResource(R.drawable.shape_choose_time);
                numTv.setTextColor(Color.WHITE);
            }
            // The tag carries the item's date so the touch handler can read it back.
            numTv.setTag(date);
            numTv.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Consuming DOWN is what makes this view receive the matching UP.
                            return true;
                        case MotionEvent.ACTION_UP:
                            float x = event.getX();
                            float y = event.getY();
                            // A release on or outside the view's edges, such as after dragging
                            // off, is consumed without selecting anything.
                            if (x <= 0 || x >= v.getWidth() || y <= 0 || y >= v.getHeight()) {
                                return true;
                            }
                            // Every item's highlight is cleared before this one is set, so exactly
                            // one day stays highlighted.
                            for (int j = 0; j < dayOfWeekLl.getChildCount(); j++) {
                                TextView childAt = (TextView) dayOfWeekLl.getChildAt(j).findViewById(R.id.day_of_month_tv);
                                childAt.setBackgroundColor(Color.TRANSPARENT);
                                childAt.setTextColor(Color.parseColor("#ff111111"));
                            }
                            numTv.setBackgroundResource(R.drawable.shape_choose_time);
                            numTv.setTextColor(Color.WHITE);
                            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA);
                            // Here v is the listener's parameter, the touched numTv, which shadows
                            // the inflated item. Its tag is the date set above.
                            Date date = (Date) v.getTag();
                            dateTv.setText(dateFm.format(date));
                            try {
                                SimpleDateFormat startDateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd 00:00:00",
                                        Locale.CHINA);
                                // The same midnight and 23:59:59 derivation as initDate, applied
                                // to the tapped day instead of today.
                                startTime = fullDateFormat.parse(
                                        startDateFormat.format(date))
                                        .getTime();

                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd 23:59:59",
                                        Locale.CHINA);
                                endTime = fullDateFormat.parse(
                                        dateFormat.format(date))
                                        .getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            startAnalyzeThread();
                            return true;
                        // Other actions, such as MOVE and CANCEL, are left unconsumed.
                        default:
                            return false;
                    }
                }

            });
            dayOfWeekLl.addView(v);
        }
        // Uses 42 dp per item. For 31 items that is 31 * 42 = 1302 dp converted to pixels, and
        // scrollTo clamps any excess to the end so today is visible.
        movedistance = dates.size() * ActivityUtils.dip2px(context, 42);
        // The 50 ms delay gives the items added above time to be laid out before the scroll is
        // applied.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                horizontalScrollView.scrollTo(movedistance, 0);
            }
        }, 50);
        // The header starts on today, in line with the first query.
        SimpleDateFormat d = new SimpleDateFormat("yyyy/MM/dd,EEEE", Locale.CHINA);
        dateTv.setText(d.format(new Date()));
    }

    /**
     * 初始化ViewPager标题
     */
    private void initPagerTitle() {
        showPageTitleOrder();
    }

    /**
     * 显示标题
     */
    private void showPageTitleOrder() {
        // The active tab gets the first colour and a visible underline view. The other tab gets
        // the second colour and an invisible one, which still keeps its space in the layout.
        orderTv.setTextColor(Color.parseColor("#ff6900"));
        orderView.setVisibility(View.VISIBLE);
        productTv.setTextColor(Color.parseColor("#3e3e3e"));
        productView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示标题
     */
    private void showPageTitleProduct() {
        productTv.setTextColor(Color.parseColor("#ff6900"));
        productView.setVisibility(View.VISIBLE);
        orderTv.setTextColor(Color.parseColor("#3e3e3e"));
        orderView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.order_tv)
    public void showOrder() {
        // Does nothing when page 0 is already current. The titles are updated here directly
        // because the page-change listener only exists once a result has arrived.
        if (pager.getCurrentItem() != 0) {
            showPageTitleOrder();
            pager.setCurrentItem(0, true);
        }
    }

    @OnClick(R.id.product_tv)
    public void showProduct() {
        if (pager.getCurrentItem() != 1) {
            showPageTitleProduct();
            pager.setCurrentItem(1, true);
        }
    }

    @OnClick(R.id.public_title_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Swaps the range picker for the day strip and restyles both buttons. It does not start a
     * query.
     */
    @OnClick(R.id.day_btn)
    public void showDay() {
        dayLl.setVisibility(View.VISIBLE);
        timeRl.setVisibility(View.GONE);
        dayBtn.setBackgroundResource(R.drawable.shape_analyze_btn_left);
        dayBtn.setTextColor(Color.WHITE);

        timeBtn.setBackgroundColor(Color.TRANSPARENT);
        timeBtn.setTextColor(Color.parseColor("#ffff6900"));
    }

    @OnClick(R.id.time_btn)
    public void showTimeDuration() {
        dayLl.setVisibility(View.GONE);
        timeRl.setVisibility(View.VISIBLE);
        dayBtn.setBackgroundColor(Color.TRANSPARENT);
        dayBtn.setTextColor(Color.parseColor("#ffff6900"));

        timeBtn.setBackgroundResource(R.drawable.shape_analyze_btn_right);
        timeBtn.setTextColor(Color.WHITE);
    }

    @OnClick(R.id.start_time_tv)
    public void pickStartTime() {
        // The request code is passed into the picker and also used for the result, so
        // onActivityResult can tell which bound came back.
        Intent intent = ChooseTimeOfDayActivity.createIntent(this,
                ChooseTimeOfDayActivity.REQUEST_PICK_START_TIME);
        startActivityForResult(intent, ChooseTimeOfDayActivity.REQUEST_PICK_START_TIME);
    }

    @OnClick(R.id.end_time_tv)
    public void pickEndTime() {
        Intent intent = ChooseTimeOfDayActivity.createIntent(this,
                ChooseTimeOfDayActivity.REQUEST_PICK_END_TIME);
        startActivityForResult(intent, ChooseTimeOfDayActivity.REQUEST_PICK_END_TIME);
    }

    @OnClick(R.id.time_ok_btn)
    public void startTimeThread() {
        // Checks run in order, so only the first problem is reported. An equal start and end
        // passes.
        if (startTime == 0) {
            ToastUtils.showToast(context, "请选择开始时间", Toast.LENGTH_SHORT);
        } else if (endTime == 0) {
            ToastUtils.showToast(context, "请选择结束时间", Toast.LENGTH_SHORT);
        } else if (endTime < startTime) {
            ToastUtils.showToast(context, "开始时间不能大于结束时间", Toast.LENGTH_SHORT);
        } else {
            showDateTv();
            startAnalyzeThread();
        }

    }

    /**
     * Shows the range as two yyyy.MM.dd dates joined by a hyphen, with the day only and no time.
     */
    private void showDateTv() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy.MM.dd",
                Locale.CHINA);
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);
        dateTv.setText(simpleDateFormat.format(startDate) + "-" + simpleDateFormat.format(endDate));
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler analyzeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            String reslut = msg.getData().getString("result");
            // authenticationFailure is passed to ActivityUtils.goLogin without updating the views.
            // success and error both refresh the display, with error showing the previous
            // orderAnaly or zeros.
            if (reslut.equals("authenticationFailure")) {
                ActivityUtils.goLogin(context);
            } else if (reslut.equals("success")) {
                showAnalyzeResult();
                showProductList();
            } else if (reslut.equals("error")) {
                showAnalyzeResult();
                showProductList();
            }
        }
    };

    /**
     * 显示统计结果
     */
    private void showAnalyzeResult() {
        // With no result yet, both totals show 0 rather than 0.00.
        moneyTv.setText(orderAnaly == null ? "0" : format.format(orderAnaly.getIncomeMoney()));
        amountTv.setText(orderAnaly == null ? "0" : String.valueOf(orderAnaly.getIncomeOrderCount()));
    }

    /**
     * 显示商品列表
     */
    private void showProductList() {
        // Registered once, on the first handled result, and removed in onDestroy. It keeps the tab
        // titles in step with swipes.
        if (onPageChangeListener == null) {
            onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        showPageTitleOrder();
                    } else {
                        showPageTitleProduct();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            pager.addOnPageChangeListener(onPageChangeListener);
        }
        // The adapter is built on the first non-null result, and later results reload into the
        // same adapter. With no result, the pager is left unchanged.
        if (orderAnaly != null) {
            if (analyzeAdapter == null) {
                LogUtils.LOGD(TAG, "setAdapter");
                analyzeAdapter = new AnalyzeAdapter(
                        getSupportFragmentManager(),
                        orderAnaly,
                        this,
                        fragmentInfomation);
                pager.setAdapter(analyzeAdapter);
            } else {
                LogUtils.LOGD(TAG, "reload");
                analyzeAdapter.reload(orderAnaly);
            }
        }
    }

    private AnalyzeAdapter analyzeAdapter;

    @Override
    protected void onDestroy() {
        // Both checks cover an activity destroyed before injection or before any result arrived.
        if (pager != null && onPageChangeListener != null)
            pager.removeOnPageChangeListener(onPageChangeListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves both bounds and their labels unchanged.
        if (null != data) {
            if (requestCode == ChooseTimeOfDayActivity.REQUEST_PICK_START_TIME) {
                Bundle bundle = data.getExtras();
                // The start is kept as returned, at whatever time of day the picker gives. Only
                // the end bound is moved to 23:59:59.
                startTime = bundle.getLong("selectedTime_long");
                setStartTime();
            } else if (requestCode == ChooseTimeOfDayActivity.REQUEST_PICK_END_TIME) {
                Bundle bundle = data.getExtras();
                long time = bundle.getLong("selectedTime_long");
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd 23:59:59",
                            Locale.CHINA);
                    // Reformatting with a literal 23:59:59 makes the range include the whole end
                    // day. If parsing fails, the raw picked time is kept.
                    endTime = fullDateFormat.parse(
                            dateFormat.format(new Date(time)))
                            .getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    endTime = time;
                }
                setEndTime();
            }
        }

    }

    /**
     * Only the day is displayed, even though startTime may carry a time of day.
     */
    private void setStartTime() {
        Date date = new Date(startTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        startTimeTv.setText(simpleDateFormat.format(date));
    }

    private void setEndTime() {
        Date date = new Date(endTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        endTimeTv.setText(simpleDateFormat.format(date));
    }

    /**
     * One dialog is reused for the activity's lifetime and shown only if hidden, so overlapping
     * queries do not stack dialogs. It is not cancelable, so it stays up until the handler
     * dismisses it.
     */
    public void startProgress() {
        if (progressBar == null)
            progressBar = new LoadingProgressBar(this);
        if (!progressBar.isShowing()) {
            progressBar.show();
            progressBar.setCancelable(false);
        }
    }

    /**
     * The largest pager height applied so far. It only grows unless a fragment forces a resize.
     */
    private int lastHeight = 0;
    private AnalyzeAdapter.FragmentInfomation fragmentInfomation = new AnalyzeAdapter.FragmentInfomation() {

        @Override
        public void getFragmentHeight(int listViewHeight, boolean isForceResize) {
            LogUtils.LOGD(TAG, "getListViewHeight : " + listViewHeight);
            // For example, reports of 400, then 300, then 500 set the height to 400, keep it at
            // 400, then raise it to 500. A forced 300 would shrink it to 300.
            if (isForceResize || listViewHeight > lastHeight) {
                pager.getLayoutParams().height = listViewHeight;
                lastHeight = listViewHeight;
                LogUtils.LOGD(TAG, "重置ViewPager高度 : " + lastHeight);
            }

        }
    };

}
