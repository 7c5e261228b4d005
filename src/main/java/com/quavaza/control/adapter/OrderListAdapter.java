/*
 * Binds a list of OrderInfo records to rows of an Android list, each row inflated from one layout.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, fills in the order's
 * fields, builds one child view per order item, and then shows or hides the action buttons
 * according to the order's status. Button and phone taps go through three shared listeners; each
 * one reads the order id or the phone number from the tapped view's tag and passes it to the
 * AdapterClickInterface with an action string. Tags are written again on every bind, so a recycled
 * row always reports the order it currently shows.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.OrderItem;
import com.quavaza.utils.LogUtils;
import com.quavaza.utils.StringUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private static final String TAG = LogUtils.makeLogTag(OrderListAdapter.class.getSimpleName());

	/**
	 * Held as given, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged; it may be null, which getCount treats as an empty list.
	 */
	private List<OrderInfo> orderInfos;
	private LayoutInflater layoutInflater;
	/**
	 * May be null; each listener checks it before calling it, so taps do nothing when no callback
	 * was supplied.
	 */
	private AdapterClickInterface clickInterface;
	 
	/**
	 * The int overload receives the action "invalBtn" or "startDealBtn" with an order id, and the
	 * String overload receives "phoneClick" with the phone number.
	 */
	public  interface AdapterClickInterface {
		 public void click(String action, int orderId);
		 public void click(String action, String value);
	}
	 
	   
	
	public OrderListAdapter(Context context, List<OrderInfo> orderInfos,AdapterClickInterface cliInterface) {
		this.orderInfos = orderInfos;
		this.layoutInflater = LayoutInflater.from(context);
		this.clickInterface = cliInterface;
	}

	@Override
	public int getCount() {

		// Only getCount guards against a null list; getItem and getItemId are called only for
		// positions below this count.
		return orderInfos != null ? orderInfos.size() : 0;
	}

	@Override
	public OrderInfo getItem(int position) {

		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is the order's own id, not its position, so it stays the same when the list
		// is reordered.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolde;
		// A new row is inflated and its subviews are looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_order_list, parent,false);
			viewHolde = ViewHolder.create(convertView);
			
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolder) convertView.getTag();
		}


		// Every bind below writes its views fresh, because a recycled row still holds the values
		// of the order it showed before.
		OrderInfo orderInfo = getItem(position);
		//设置数值
		viewHolde.orderNumTv.setText((StringUtils.isNull(String.valueOf(orderInfo.getNumOfDay()))? "0":orderInfo.getNumOfDay())+"号");
		viewHolde.orderStatusTv.setText(orderInfo.getOrderStatusStr());
		// The formatted time string is used when it is present, and the raw generate time is the
		// fallback.
		if(!StringUtils.isNull(orderInfo.getGenerateTimeStr())){
			viewHolde.orderTimeTv.setText(orderInfo.getGenerateTimeStr());
		}else{
			viewHolde.orderTimeTv.setText(orderInfo.getGenerateTime());
		}
		
		// getPayType and the equals check both call equals on the pay type, so it must not be
		// null; the same holds for the order status below.
		viewHolde.orderPayTypeTv.setText(getPayType(orderInfo.getOrderPayType()));
		//设置支付背景
		if(orderInfo.getOrderPayType().equals("offline")){
			viewHolde.payTypeBg.setBackgroundResource(R.drawable.huodaofukuan);
		}else{
			viewHolde.payTypeBg.setBackgroundResource(R.drawable.yifukuan);
		}
		
		
		// Newlines in the address are replaced with spaces before display.
		viewHolde.addressTv.setText(orderInfo.getAddressDesc().replaceAll("\n", " "));
		viewHolde.phoneTv.setText(orderInfo.getMemberContactsPhone());
		//设置电话点击事件
		viewHolde.phoneTv.setTag(orderInfo.getMemberContactsPhone());
		// The number is stored in the view's tag so the one shared listener can tell which row was
		// tapped.
		viewHolde.phoneTv.setOnClickListener(phoneClickListener);
		
		viewHolde.serverTimeTv.setText(orderInfo.getBookTime());
		// If the container's tag holds this order's id, the goods list is hidden instead of being
		// rebuilt; any other tag clears it and adds the items again.
		Integer id = (Integer)viewHolde.goodsListLl.getTag();
		if(id != null && id.equals(orderInfo.getId())){
			viewHolde.goodsListLl.setVisibility(View.GONE);
		}else{
			// Clearing first is needed because a recycled row still holds the child views for its
			// earlier order.
			viewHolde.goodsListLl.removeAllViews();
			List<OrderItem> orderItems = orderInfo.getOrderItemList();
			if(orderItems != null && orderItems.size() >0){
				viewHolde.goodsListLl.setVisibility(View.VISIBLE);
				for(int i = 0; i <orderItems.size(); i++){
					//添加商品项
					OrderItem orderItem = orderItems.get(i);
					// The item is inflated with attachToRoot false so it picks up the container's
					// layout params, then it is attached by the addView call below.
					View goodsView = layoutInflater.inflate(R.layout.item_goods, viewHolde.goodsListLl,false);
					TextView nameTv = (TextView)goodsView.findViewById(R.id.goods_name_tv);
					TextView countTv = (TextView)goodsView.findViewById(R.id.goods_num_tv);
					TextView priceTv = (TextView)goodsView.findViewById(R.id.goods_price_tv);
					nameTv.setText(orderItem.getProductName());
					// With a product count of 2 and an item total of 12.5, the row reads "×2" and
					// "￥12.5".
					countTv.setText("×"+orderItem.getProductCount());
					priceTv.setText("￥"+orderItem.getItemTotalPrice());
					viewHolde.goodsListLl.addView(goodsView);
				}
			}else{
				viewHolde.goodsListLl.setVisibility(View.GONE);
			}
			
		}
		viewHolde.totalPriceTv.setText("￥"+orderInfo.getOrderTotalPrice());
		
		//设置颜色
		viewHolde.orderNumTv.setTextColor(orderInfo.getTextColor());
		// One colour from the order tints the header texts, the divider line, the phone number and
		// the service time.
		viewHolde.orderStatusTv.setTextColor(orderInfo.getTextColor());
		viewHolde.orderTimeTv.setTextColor(orderInfo.getTextColor());
		viewHolde.line.setBackgroundColor(orderInfo.getTextColor());
		viewHolde.orderPayTypeTv.setTextColor(orderInfo.getTextColor());

		viewHolde.phoneTv.setTextColor(orderInfo.getTextColor());
		viewHolde.serverTimeTv.setTextColor(orderInfo.getTextColor());
		viewHolde.orderPayTypeTv.setBackgroundResource(orderInfo.getPayTypeBg());
		//按钮
		String orderStatus = orderInfo.getOrderStatus();
		// Statuses confirm and processing get the same layout: both buttons are shown, the right
		// button takes its text, colour and background from the order, and both buttons are wired
		// to their listeners.
		if(orderStatus.equals("confirm")){//已确认
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);
			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(invalBtn_click);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(startDealBtn_click);
			
		}else if(orderStatus.equals("processing")){//处理中
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);
			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(invalBtn_click);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(startDealBtn_click);
		}else if(orderStatus.equals("sending")){//配送中
			// Sending shows both buttons, but only the invalid button responds to taps; the right
			// button's listener is cleared.
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);
			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(invalBtn_click);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}else if(orderStatus.equals("finish")){//完成
			// Finish hides the whole operation area and clears both listeners.
			viewHolde.btnLine.setVisibility(View.GONE);
			viewHolde.btnRl.setVisibility(View.GONE);
			viewHolde.invalBtn.setVisibility(View.GONE);
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.GONE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(null);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}else if(orderStatus.equals("invalid")){//无效
			// Invalid keeps the divider, hides the buttons and shows the close-reason line built
			// from getInvalidReason.
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.GONE);
			viewHolde.invalBtn.setVisibility(View.GONE);
			
			viewHolde.closeReasonTv.setVisibility(View.VISIBLE);
			viewHolde.closeReasonTv.setText("关闭原因："+orderInfo.getInvalidReason());
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(null);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}else if(orderStatus.equals("closed") || orderStatus.equals("invalid") || orderStatus.equals("failed")){//关闭/无效/配送失败
			
			// Closed and failed use the same layout as invalid, but the reason comes from
			// getClosedReason. An invalid order is caught by the branch above, so it never reaches
			// this one. A status not named here leaves the operation area as the recycled row last
			// set it.
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.GONE);
			viewHolde.invalBtn.setVisibility(View.GONE);
			 
			viewHolde.closeReasonTv.setVisibility(View.VISIBLE);
			viewHolde.closeReasonTv.setText("关闭原因："+orderInfo.getClosedReason());
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(null);
			
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}
		return convertView;
	}
	
	//无效btn点击事件
	private View.OnClickListener invalBtn_click = new View.OnClickListener() {
		
		// This one listener instance serves every row; the order id comes from the tag set during
		// getView.
		@Override
		public void onClick(View v) {
			if(clickInterface != null){
				// The tag is turned into a string and parsed back to an int to fit the
				// click(String, int) overload.
				clickInterface.click("invalBtn", Integer.parseInt(String.valueOf(v.getTag())));
			}
		}
	};
	
	//右边btn点击事件
	private View.OnClickListener startDealBtn_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(clickInterface != null){
				// This listener is attached only for confirm and processing orders, so only those
				// send "startDealBtn".
				clickInterface.click("startDealBtn", Integer.parseInt(String.valueOf(v.getTag())));
			}
		}
	};
	
	//电话号码点击事件
	private View.OnClickListener phoneClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(clickInterface != null){
				// Passes the phone number from the tag, not an id, through the String overload.
				clickInterface.click("phoneClick", String.valueOf(v.getTag()));
			}
			
		}
	};
	
	/**
	 * Maps a pay-type code to a display label; for example, "online_balance" gives the balance
	 * label.
	 */
	private String getPayType(String payType){
		String payTypeStr = "";
		if(payType.equals("online_alipay")){
			payTypeStr = "支付宝支付";
		}else if(payType.equals("online_weixinpay")){
			payTypeStr = "微信支付";
		}else if(payType.equals("online_balance")){
			payTypeStr = "余额支付";
		}else if(payType.equals("offline")){
			payTypeStr = "货到付款";
		}else{
			// Any unrecognised code, such as an empty string, shows the same label as "offline".
			payTypeStr = "货到付款";
		}
		return payTypeStr;
		
	}
	
	/**
	 * Caches the row's subviews so that recycled rows skip repeated findViewById lookups.
	 */
	private static class ViewHolder{
		 
		public final TextView orderNumTv;//几号
		public final TextView orderStatusTv;//订单状态
		public final TextView orderTimeTv;//下单时间
		public final View line;
		public final TextView orderPayTypeTv;//支付类型
		public final TextView addressTv;//订单地址
		public final TextView phoneTv;//电话号码
		public final TextView serverTimeTv;//预计就餐时间
		public final LinearLayout goodsListLl;//购买商品列表
		
		public final TextView totalPriceTv;//订单总价
		
		public final LinearLayout orderOperatingLl;//操作
		public final View btnLine;//分割线
		public final RelativeLayout btnRl;
		public final Button invalBtn;//无效
		public final Button startDealBtn;//执行
		public final TextView closeReasonTv;//关闭原因
		public final ImageView payTypeBg;//支付类型背景
		
		private ViewHolder(TextView orderNumTv,TextView orderStatusTv,TextView orderTimeTv,View line,TextView orderPayTypeTv,
				TextView addressTv,TextView phoneTv,TextView serverTimeTv,LinearLayout goodsListLl,
				TextView totalPriceTv,LinearLayout orderOperatingLl,View btnLine,RelativeLayout btnRl,
				Button invalBtn,Button startDealBtn,TextView closeReasonTv,ImageView payTypeBg
				)
		{
		 this.orderNumTv = orderNumTv;
		 this.orderStatusTv = orderStatusTv;
		 this.orderTimeTv = orderTimeTv;
		 this.line = line;
		 this.orderPayTypeTv = orderPayTypeTv;
		 this.addressTv = addressTv;
		 this.phoneTv = phoneTv;
		 this.serverTimeTv = serverTimeTv;
		 this.goodsListLl = goodsListLl;
		 this.totalPriceTv = totalPriceTv;
		 this.orderOperatingLl = orderOperatingLl;
		 this.btnLine = btnLine;
		 this.btnRl = btnRl;
		 this.invalBtn = invalBtn;
		 this.startDealBtn = startDealBtn;
		 this.closeReasonTv = closeReasonTv;
		 this.payTypeBg = payTypeBg;
		}
		
		/**
		 * Each cast assumes the layout has a view of that type with that id; the lookups run once
		 * per inflated row.
		 */
		public static ViewHolder create(View rootView) {
			TextView orderNumTv = (TextView) rootView.findViewById(R.id.order_num_tv);
			TextView orderStatusTv = (TextView) rootView.findViewById(R.id.order_status_tv);
			TextView orderTimeTv = (TextView) rootView.findViewById(R.id.order_time_tv);
			View line  = rootView.findViewById(R.id.line);
			TextView orderPayTypeTv = (TextView) rootView.findViewById(R.id.order_pay_type_tv);
			TextView addressTv = (TextView) rootView.findViewById(R.id.address_tv);
			TextView phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
			TextView serverTimeTv = (TextView) rootView.findViewById(R.id.server_time_tv);
			LinearLayout goodsListLl = (LinearLayout) rootView.findViewById(R.id.goods_list_ll);
			TextView totalPriceTv = (TextView) rootView.findViewById(R.id.total_price_tv);
			LinearLayout orderOperatingLl = (LinearLayout) rootView.findViewById(R.id.order_operating_ll);
			View btnLine  = rootView.findViewById(R.id.btn_line);
			RelativeLayout btnRl = (RelativeLayout) rootView.findViewById(R.id.btn_rl);
			Button invalBtn = (Button) rootView.findViewById(R.id.inval_btn);
			Button startDealBtn = (Button) rootView.findViewById(R.id.start_deal_btn);
			TextView closeReasonTv = (TextView) rootView.findViewById(R.id.close_reason_tv);
			ImageView payTypeBg  = (ImageView) rootView.findViewById(R.id.pay_type_bg);
			return new ViewHolder(orderNumTv, orderStatusTv, orderTimeTv, line, orderPayTypeTv, addressTv, phoneTv, 
					serverTimeTv, goodsListLl,totalPriceTv,orderOperatingLl,btnLine,btnRl,invalBtn,startDealBtn,closeReasonTv,payTypeBg);
		}
		
		
	}

}
