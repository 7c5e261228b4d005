/*
 * Binds a list of OrderInfo objects to the rows of an order list, and reuses inflated rows through
 * a ViewHolder kept in each row's tag. getView fills in the text, the colors and a nested goods
 * list for each order. It then branches on the order status string to show or hide the action area
 * and to attach click listeners. Button and phone clicks go to the AdapterClickInterface2 callback
 * passed to the constructor: each button's tag carries the order id and the phone view's tag
 * carries the phone number. Every listener does nothing when the callback is null.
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

/**
 * 订单列表adapter
 */

public class OrderListAdapter2 extends BaseAdapter {
	
	private static final String TAG = LogUtils.makeLogTag(OrderListAdapter.class.getSimpleName());

	private LayoutInflater layoutInflater;
	private List<OrderInfo> orderInfos;
	/**
	 * May be null; each listener checks it before forwarding a click.
	 */
	private AdapterClickInterface2 clickInterface;

	/**
	 * The first form receives "startDealBtn" or "invalBtn", the order id parsed back from the
	 * button tag, and the right-button text captured at bind time. The second form receives
	 * "phoneClick" and the phone number.
	 */
	public interface AdapterClickInterface2 {
		void click(String tag, int orderId, String btnText);
		void click(String tag, String extraValue);
	}

	public OrderListAdapter2(Context context, List<OrderInfo> orderInfos, AdapterClickInterface2 cliInterface) {
		this.orderInfos = orderInfos;
		this.layoutInflater = LayoutInflater.from(context);
		this.clickInterface = cliInterface;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing, but getItem and getItemId do not check,
		// so they still need a non-null list.
		return (null != orderInfos) ? orderInfos.size() : 0;
	}

	@Override
	public OrderInfo getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the order ids, so a row id identifies the order and not its position.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolde;
		// The framework passes null only when no recycled row is available. In that case the
		// layout is inflated and its holder is stored in the tag, so later reuses skip the
		// findViewById lookups.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.adapter_order_list,
					parent, false);
			viewHolde = ViewHolder.create(convertView);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = getItem(position);
		// Shows the day number with a "号" suffix; if StringUtils.isNull rejects its string form,
		// "0" is shown instead. For example, a day number of 12 displays as "12号".
		viewHolde.orderNumTv.setText(((StringUtils.isNull(String.valueOf(orderInfo
				.getNumOfDay()))) ? "0" : orderInfo.getNumOfDay()) + "号");
		viewHolde.orderStatusTv.setText(orderInfo.getOrderStatusStr());
		// Prefers the preformatted time string and falls back to the raw generate time when that
		// string is null or empty.
		if(!StringUtils.isNull(orderInfo.getGenerateTimeStr())){
			viewHolde.orderTimeTv.setText(orderInfo.getGenerateTimeStr());
		}else{
			viewHolde.orderTimeTv.setText(orderInfo.getGenerateTime());
		}
		viewHolde.orderPayTypeTv.setText(getPayType(orderInfo.getOrderPayType()));
		// Only the exact value "offline" picks the cash-on-delivery drawable; every other pay type
		// picks the paid drawable. The pay type must be non-null because equals is called on it.
		if(orderInfo.getOrderPayType().equals("offline")){
			viewHolde.payTypeBg.setBackgroundResource(R.drawable.huodaofukuan);
		}else{
			viewHolde.payTypeBg.setBackgroundResource(R.drawable.yifukuan);
		}
		// Newlines in the address become spaces, so the address reads as one line.
		viewHolde.addressTv.setText(orderInfo.getAddressDesc().replaceAll("\n", " "));
		viewHolde.phoneTv.setText(orderInfo.getMemberContactsPhone());
		// One shared listener serves every row, so the phone number is stored in the view's tag
		// for the listener to read back.
		viewHolde.phoneTv.setTag(orderInfo.getMemberContactsPhone());
		viewHolde.phoneTv.setOnClickListener(phoneClickListener);
		viewHolde.serverTimeTv.setText(orderInfo.getBookTime());

		//商品列表
		Integer key = (Integer) viewHolde.goodsListLl.getTag();
		// If the list's tag already holds this order's id, the list is hidden and not rebuilt.
		// Otherwise the old children are cleared and the list is rebuilt from the order's items.
		if (key!=null&&key.equals(orderInfo.getId())) {
			viewHolde.goodsListLl.setVisibility(View.GONE);
		} else {
			// A recycled row still holds the goods views of its previous order, and new views
			// would pile up on top of them without this clear.
			viewHolde.goodsListLl.removeAllViews();
			List<OrderItem> orderItems = orderInfo.getOrderItemList();
			if (orderItems != null && orderItems.size() > 0) {
				viewHolde.goodsListLl.setVisibility(View.VISIBLE);
				for (int i = 0; i < orderItems.size(); i++) {
					OrderItem orderItem = orderItems.get(i);
					// Inflating against the parent with attachToRoot false applies the
					// LinearLayout's layout params; addView then attaches the view once.
					View view = layoutInflater.inflate(R.layout.item_goods,viewHolde.goodsListLl, false);
					TextView nameTv = (TextView) view.findViewById(R.id.goods_name_tv);
					TextView countTv = (TextView) view.findViewById(R.id.goods_num_tv);
					TextView priceTv = (TextView) view.findViewById(R.id.goods_price_tv);
					nameTv.setText(orderItem.getProductName());
					// A count of 2 and a total of 15.5 show as "×2" and "￥15.5".
					countTv.setText("×" + orderItem.getProductCount());
					priceTv.setText("￥" + orderItem.getItemTotalPrice());
					viewHolde.goodsListLl.addView(view);
				}
			}else{
				viewHolde.goodsListLl.setVisibility(View.GONE);
			}
		}

		viewHolde.totalPriceTv.setText("￥" + orderInfo.getOrderTotalPrice());

		// Each order supplies its own text color and pay-type background, so these are set again
		// on every bind instead of being left from a recycled row.
		viewHolde.orderNumTv.setTextColor(orderInfo.getTextColor());
		viewHolde.orderStatusTv.setTextColor(orderInfo.getTextColor());
		viewHolde.orderTimeTv.setTextColor(orderInfo.getTextColor());
		viewHolde.line.setBackgroundColor(orderInfo.getTextColor());
		viewHolde.orderPayTypeTv.setTextColor(orderInfo.getTextColor());
		viewHolde.phoneTv.setTextColor(orderInfo.getTextColor());
		viewHolde.serverTimeTv.setTextColor(orderInfo.getTextColor());
		viewHolde.orderPayTypeTv.setBackgroundResource(orderInfo.getPayTypeBg());

		//按钮事件
		String orderStatus = orderInfo.getOrderStatus();
		// Each branch sets every action view and listener, so a recycled row keeps nothing from
		// its previous order. A status matched by no branch leaves these views as the row's
		// previous order set them.
		if(orderStatus.equals("confirm")){
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			// In "confirm" and "processing", both buttons are visible and clickable, and the right
			// button takes its text, color and background from the order.
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);

			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setTag(orderInfo.getId());
			// Both listeners capture the right-button text now, so the callback gets the label
			// that was shown when the row was bound.
			viewHolde.invalBtn.setOnClickListener(new invalBtn_click(orderInfo.getRightTextBtn()));
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(new startDealBtn_click(orderInfo.getRightTextBtn()));
		}else if(orderStatus.equals("processing")){
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);

			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(new invalBtn_click(orderInfo.getRightTextBtn()));
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(new startDealBtn_click(orderInfo.getRightTextBtn()));
		}else if(orderStatus.equals("sending")){
			viewHolde.btnLine.setVisibility(View.VISIBLE);
			viewHolde.btnRl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setVisibility(View.VISIBLE);

			viewHolde.startDealBtn.setTextColor(orderInfo.getRightTextColor());
			viewHolde.startDealBtn.setText(orderInfo.getRightTextBtn());
			viewHolde.startDealBtn.setBackgroundResource(orderInfo.getRightBgBtnl());
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.VISIBLE);
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(new invalBtn_click(orderInfo.getRightTextBtn()));
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}else if(orderStatus.equals("finish")){
			// In "finish", the whole action area is hidden.
			viewHolde.btnLine.setVisibility(View.GONE);
			viewHolde.btnRl.setVisibility(View.GONE);
			viewHolde.invalBtn.setVisibility(View.GONE);
			viewHolde.closeReasonTv.setVisibility(View.GONE);
			viewHolde.orderOperatingLl.setVisibility(View.GONE);

			// The tags are refreshed and the listeners cleared even though the buttons are hidden,
			// so a stale listener from a reused row cannot fire.
			viewHolde.invalBtn.setTag(orderInfo.getId());
			viewHolde.invalBtn.setOnClickListener(null);
			viewHolde.startDealBtn.setTag(orderInfo.getId());
			viewHolde.startDealBtn.setOnClickListener(null);
		}else if(orderStatus.equals("invalid")){
			// In "invalid", the button row is hidden and the invalid reason is shown in its place.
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
		}else if(orderStatus.equals("closed")||orderStatus.equals("invalid")||orderStatus.equals("failed")){
			// In "closed" and "failed", the close reason is shown from getClosedReason instead.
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
	
	/**电话点击事件*/
	private View.OnClickListener phoneClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (clickInterface != null) {
				clickInterface.click("phoneClick", String.valueOf(v.getTag()));
			}
		}
	};

	/**
	 * Holds the row's child views, which are looked up once when the row is inflated.
	 */
	private static class ViewHolder {
		public final TextView orderNumTv;//订单号
		public final TextView orderStatusTv;//订单状态
		public final TextView orderTimeTv;// 订单时间
		public final View line;// 分隔线
		public final TextView orderPayTypeTv;// 订单支付类型
		public final TextView addressTv;// 地址
		public final TextView phoneTv;// 电话
		public final TextView serverTimeTv;// 服务时间
		public final TextView totalPriceTv;// 合计
		public final LinearLayout goodsListLl;// 物品列表
		public final LinearLayout orderOperatingLl;// 订单操作区域
		public final View btnLine; //连接按钮的横线
		public final RelativeLayout btnRl; //按钮区域
		public final Button invalBtn; //关闭
		public final Button startDealBtn; //接单
		public final TextView closeReasonTv; //关闭原因
		public final ImageView payTypeBg;//支付类型背景

		private ViewHolder(TextView orderNumTv, TextView orderStatusTv,TextView orderTimeTv, View line, TextView orderPayTypeTv,
				TextView addressTv, TextView phoneTv, TextView serverTimeTv,
				LinearLayout goodsListLl, TextView totalPriceTv, LinearLayout orderOperatingLl,
				View btnLine, RelativeLayout btnRl, Button invalBtn, Button startDealBtn,TextView closeReasonTv,ImageView payTypeBg) {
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
			this.btnRl =  btnRl;
			this.invalBtn = invalBtn;
			this.startDealBtn = startDealBtn;
			this.closeReasonTv = closeReasonTv;
			this.payTypeBg = payTypeBg;
		}

		/**
		 * Looks up each child by id in adapter_order_list. The casts need the layout to declare
		 * matching view types, or a ClassCastException is thrown.
		 */
		public static ViewHolder create(View rootView) {
			TextView orderNumTv = (TextView) rootView.findViewById(R.id.order_num_tv);
			TextView orderStatusTv = (TextView) rootView.findViewById(R.id.order_status_tv);
			TextView orderTimeTv = (TextView) rootView.findViewById(R.id.order_time_tv);
			View line = rootView.findViewById(R.id.line);
			TextView orderPayTypeTv = (TextView) rootView.findViewById(R.id.order_pay_type_tv);
			TextView addressTv = (TextView) rootView.findViewById(R.id.address_tv);
			TextView phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
			TextView serverTimeTv = (TextView) rootView.findViewById(R.id.server_time_tv);
			LinearLayout goodsListLl = (LinearLayout) rootView.findViewById(R.id.goods_list_ll);

			TextView totalPriceTv = (TextView) rootView.findViewById(R.id.total_price_tv);
			LinearLayout orderOperatingLl = (LinearLayout) rootView.findViewById(R.id.order_operating_ll);
			View btnLine = rootView.findViewById(R.id.btn_line);
			RelativeLayout btnRl = (RelativeLayout) rootView.findViewById(R.id.btn_rl);
			Button invalBtn = (Button) rootView.findViewById(R.id.inval_btn);
			Button startDealBtn = (Button) rootView.findViewById(R.id.start_deal_btn);
			TextView closeReasonTv = (TextView) rootView.findViewById(R.id.close_reason_tv);
			ImageView payTypeBg = (ImageView) rootView.findViewById(R.id.pay_type_bg);
			return new ViewHolder(orderNumTv, orderStatusTv, orderTimeTv, line, orderPayTypeTv,
					addressTv, phoneTv, serverTimeTv, goodsListLl,totalPriceTv, orderOperatingLl,
					btnLine, btnRl, invalBtn, startDealBtn,closeReasonTv,payTypeBg);
		}
	}

	/**接单方法*/
	private class startDealBtn_click implements View.OnClickListener {
		/**
		 * Captured per bind, so a recycled button gets a new listener carrying the current label.
		 */
		private String btnText ;
		private startDealBtn_click(String btnText) {
			this.btnText = btnText ;
		}
		@Override
		public void onClick(View v) {
			if (clickInterface != null) {
				// The tag holds the Integer from getId, so its string form parses back to the same
				// order id.
				clickInterface.click("startDealBtn",Integer.parseInt(String.valueOf(v.getTag())),btnText);
			}
		}
	}
	
	/**关闭方法*/
	private class invalBtn_click implements View.OnClickListener {
		private String btnText ;
		private invalBtn_click(String btnText) {
			this.btnText = btnText ;
		}
		@Override
		public void onClick(View v) {
			if (clickInterface != null) {
				clickInterface.click("invalBtn",Integer.parseInt(String.valueOf(v.getTag())),btnText);
			}
		}
	}
	
	/**
	 * Maps a pay-type code to its display label. Any unrecognized code gets the same label as
	 * "offline". A null code throws, because equals is called on it.
	 */
	private String getPayType(String payType){
		String payTypeStr;
		if(payType.equals("online_alipay")){
			payTypeStr = "支付宝支付";
		}else if(payType.equals("online_weixinpay")){
			payTypeStr = "微信支付";
		}else if(payType.equals("online_balance")){
			payTypeStr = "余额支付";
		}else if(payType.equals("offline")){
			payTypeStr = "货到付款";
		}else{
			payTypeStr = "货到付款";
		}
		return payTypeStr;
	}
}
