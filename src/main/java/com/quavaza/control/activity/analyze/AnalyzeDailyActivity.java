/*
 * Shows today's business summary. onCreate works out the first and last second of the current day,
 * highlights the order tab and shows a loading bar. It then starts a worker thread that asks
 * OrderService to analyze orders in that range. The worker stores any result in orderAnaly and
 * posts a result code to analyzeHandler, which closes the bar and either sends the user to login
 * or fills the totals and builds the two-page pager (0 is order, 1 is product). Tab taps and
 * swipes both keep the tab highlight in step with the page. Fragments report list heights through
 * fragmentInfomation so the pager can grow to fit.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.quavaza.views.LoadingProgressBar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 营业日况
 */
public class AnalyzeDailyActivity extends BaseActivity {

	private final static String TAG = LogUtils.makeLogTag(AnalyzeDailyActivity.class.getSimpleName());
	@InjectView(R.id.public_title_left) LinearLayout titleLeft;
	@InjectView(R.id.public_title_tv) TextView titleTv;
	@InjectView(R.id.choose_time_ll) View chooseTimeLl;
	@InjectView(R.id.date_tv) TextView dateTv;
    @InjectView(R.id.money_tv) TextView moneyTv;
    @InjectView(R.id.amount_tv) TextView amountTv;
    @InjectView(R.id.pager) ViewPager pager;
    @InjectView(R.id.order_tv) TextView orderTv;
    @InjectView(R.id.product_tv) TextView productTv;
    @InjectView(R.id.product_view) View productView;
    @InjectView(R.id.order_view) View orderView;
    private LoadingProgressBar progressBar;
    private OrderService orderService;
    /**
     * Epoch milliseconds of 00:00:00 and 23:59:59 on the day initDate ran; both stay 0 if parsing
     * fails.
     */
    private long startTime,endTime;
    /**
     * Used both to parse the day bounds in initDate and to format them back into request strings
     * in AnalyzeThread.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
    /**
     * Gives the date plus the weekday name in Chinese for dateTv.
     */
    private SimpleDateFormat dateFm = new SimpleDateFormat("yyyy/MM/dd,EEEE",Locale.CHINA);
    /**
     * Always two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
     */
    private DecimalFormat format=new DecimalFormat("0.00");
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Written by the worker thread and read on the main thread; stays null when the request fails
     * or returns a non-success code.
     */
    private OrderAnaly orderAnaly;

    @SuppressLint("HandlerLeak")
	private Handler analyzeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply after onDestroy (after a rotation, say) is dropped; onDestroy
            // has closed the bar.
            if(getSupportFragmentManager().isDestroyed()){
                return;
            }
            // progressBar is already non-null here, because startProgress runs before the thread
            // that posts this message starts.
            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            // The value is the server code, or "error" when there was no response; any other code
            // only closes the bar.
            String reslut= msg.getData().getString("result");
            if(reslut.equals("authenticationFailure")){
                // 转到登录页面
                ActivityUtils.goLogin(AnalyzeDailyActivity.this);
            }else if(reslut.equals("success")){

                showAnalyzeResult();
                showProductList();
            }else if(reslut.equals("error")){
                showAnalyzeResult();
                showProductList();
            }
        }
    };

	public static Intent createIntent(Context context) {
		return new Intent(context, AnalyzeDailyActivity.class);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_daily2);
        ButterKnife.inject(this);
        titleTv.setText("营业日况");
        // The time chooser row is hidden because this screen always covers today only.
        chooseTimeLl.setVisibility(View.GONE);
        initDate();
        initPagerTitle();
        startAnalyzeThread();

    }

    // 返回上一页面
    @OnClick(R.id.public_title_left)
    public void back(){
        onBackPressed();
    }

    //初始化时间
    private void initDate(){
        try {
            // Formats now with the time forced to midnight, then parses it back to get that
            // instant's millis in the default time zone.
            startTime = fullDateFormat.parse(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA).format(new Date())).getTime();
            // The end bound is 23:59:59.000, not the last millisecond of the day.
            endTime = fullDateFormat.parse(new SimpleDateFormat("yyyy-MM-dd 23:59:59",Locale.CHINA).format(new Date())).getTime();
            LogUtils.LOGD(TAG, "开始时间 ： " + startTime);
            LogUtils.LOGD(TAG, "结束时间 ： "+ endTime);

            dateTv.setText(dateFm.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initPagerTitle(){
        showPageTitleOrder();
    }

    /**
     * The selected tab gets orange text and a visible underline. The other tab is grey, and its
     * underline is INVISIBLE so it keeps its space in the layout.
     */
    private void showPageTitleOrder(){
        orderTv.setTextColor(Color.parseColor("#ff6900"));
        orderView.setVisibility(View.VISIBLE);

        productTv.setTextColor(Color.parseColor("#3e3e3e"));
        productView.setVisibility(View.INVISIBLE);
    }

    private void showPageTitleProduct(){
        productTv.setTextColor(Color.parseColor("#ff6900"));
        productView.setVisibility(View.VISIBLE);

        orderTv.setTextColor(Color.parseColor("#3e3e3e"));
        orderView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.order_tv)
    public void showOrder(){
        // Taps on the tab already showing do nothing. The title is set here as well as by
        // onPageSelected so the highlight changes at once.
        if(pager.getCurrentItem() != 0){
            showPageTitleOrder();
            pager.setCurrentItem(0,true);
        }
    }
    @OnClick(R.id.product_tv)
    public void showProduct(){
        if(pager.getCurrentItem() != 1){
            showPageTitleProduct();
            pager.setCurrentItem(1,true);
        }
    }

    private void startAnalyzeThread(){
        // The bar must be showing before the thread starts so the handler reply always finds it to
        // dismiss.
        startProgress();
		Thread thread = new Thread(new AnalyzeThread());
		thread.start();
	}

    private class AnalyzeThread implements Runnable{
        @Override
        public void run() {
            // OrderService is created lazily on this worker thread the first time it is needed.
            if(orderService == null){
                orderService = new OrderService(AnalyzeDailyActivity.this);
            }
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
   	    	String startTimeStr=fullDateFormat.format(new Date(startTime));
   	    	String endTimeStr=fullDateFormat.format(new Date(endTime));
            ResponseResult<OrderAnaly> responseResult =
                    orderService.analyzeOrder(startTimeStr, endTimeStr);

            // A null response becomes "error". A non-success code is passed on unchanged, and
            // orderAnaly keeps its earlier value.
            if(responseResult != null){
                if(responseResult.getCode().equals("success")){
                    orderAnaly = responseResult.getResult();

                }
                bundle.putString("result",responseResult.getCode());
            }else{
                bundle.putString("result","error");
            }
            message.setData(bundle);
            analyzeHandler.sendMessage(message);

        }
    }

    private void showAnalyzeResult(){
        // With no data, both views show "0" instead of a formatted number.
        moneyTv.setText(orderAnaly == null ? "0" : format.format(orderAnaly.getIncomeMoney()));
        amountTv.setText(orderAnaly == null ? "0" : String.valueOf(orderAnaly.getIncomeOrderCount()));
    }

    private void showProductList(){
        // A new listener is made each time a reply arrives; onDestroy removes only the last one
        // stored here.
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {
                //根据选中的pager改变title
                if(position == 0){
                    showPageTitleOrder();
                }else{
                    showPageTitleProduct();
                }
            }
        };

        // The adapter receives orderAnaly, which may be null, plus the height callback that
        // resizes the pager.
        pager.setAdapter(
                new AnalyzeAdapter(getSupportFragmentManager(),
                        orderAnaly,
                        this,
                        fragmentInfomation));
        pager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Both can be null if the activity closes before any reply arrived.
        if(pager != null && onPageChangeListener != null){
            pager.removeOnPageChangeListener(onPageChangeListener);
        }
        if(progressBar != null && progressBar.isShowing()){
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    // 显示进度条
    public void startProgress(){
        // Reuses one bar across calls, so a second call while it is showing does nothing.
        if(progressBar == null){
            progressBar = new LoadingProgressBar(AnalyzeDailyActivity.this);
        }
        if(!progressBar.isShowing()){
            progressBar.show();
            // Only the analyze handler and onDestroy close the bar, because the user cannot
            // cancel it.
            progressBar.setCancelable(false);
        }
    }

    /**
     * The tallest height applied to the pager so far; it starts at 0.
     */
    private int lastHeight = 0;
    private AnalyzeAdapter.FragmentInfomation fragmentInfomation =
        new AnalyzeAdapter.FragmentInfomation(){

            @Override
            public void getFragmentHeight(int listViewHeight,boolean isForceResize) {
                LogUtils.LOGD(TAG,"getListViewHeight : " + listViewHeight);
                // The pager only grows unless a resize is forced. For example, reports of 500 then
                // 300 leave 500, but 300 with isForceResize sets 300 and lowers lastHeight to
                // match.
                if(isForceResize || listViewHeight > lastHeight){
                    pager.getLayoutParams().height = listViewHeight;
                    lastHeight = listViewHeight;
                    LogUtils.LOGD(TAG,"重置ViewPager高度 : " + lastHeight);
                }
            }
        };
}
