/*
 * Binds a list of OrderInfo to rows of adapter_analyze_order_list, showing the day's order number,
 * the address, up to two status badges and the settle price. getView reuses recycled rows through
 * a ViewHolder kept in the row's tag. Every branch sets the visibility of both badges, so a reused
 * row never keeps badges from the order it showed before. The payment type is checked before the
 * order status. The price colour depends only on whether the status is "finish".
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

public class AnalyzeOrderListAdapter extends BaseAdapter {

    private final static String TAG = LogUtils.makeLogTag(AnalyzeOrderListAdapter.class.getSimpleName());
    private List<OrderInfo> orderInfos;
    private LayoutInflater layoutInflater;
    /**
     * Always prints two decimals: for example 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    public AnalyzeOrderListAdapter(Context context, List<OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        this.layoutInflater = LayoutInflater.from(context);
        LogUtils.LOGD(TAG, "size : " + (orderInfos == null ? 0 : orderInfos.size()));
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not tied to an order and changes when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_analyze_order_list, parent, false);
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo data = getItem(position);
        // The day number is followed by a fixed suffix, so numOfDay 5 is shown as "5号单".
        holder.numTv.setText(data.getNumOfDay() + "号单");
        holder.addressTv.setText(data.getAddressDesc());
        LogUtils.LOGD(TAG,"支付类型 ： " + data.getOrderPayType());
        LogUtils.LOGD(TAG,"订单状态 ： " + data.getOrderStatus());
        // An offline payment wins over any status: such a row shows only the single payment badge,
        // whatever the order status. The pay type and the status are compared by calling equals on
        // them, so each must be non-null.
        if(data.getOrderPayType().equals("offline")){
            holder.oneTv.setVisibility(View.VISIBLE);
            holder.twoTv.setVisibility(View.GONE);
            holder.oneTv.setText("现金支付");
            holder.oneTv.setTextColor(Color.parseColor("#ff14b5e9"));
            holder.oneTv.setBackgroundResource(R.drawable.shape_blue);
        }else{
            // Closed and invalid orders show one grey badge. Confirm, processing, sending and
            // finish show two: an entry badge and a progress badge. Any other status shows none.
            if(data.getOrderStatus().equals("closed")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.twoTv.setVisibility(View.GONE);
                holder.oneTv.setText("订单关闭");
                holder.oneTv.setTextColor(Color.parseColor("#ff999999"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_gray);
            }else if(data.getOrderStatus().equals("invalid")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.twoTv.setVisibility(View.GONE);
                holder.oneTv.setText("无效订单");
                holder.oneTv.setTextColor(Color.parseColor("#ff999999"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_gray);
            }else if(data.getOrderStatus().equals("confirm")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.oneTv.setText("未入账");
                holder.oneTv.setTextColor(Color.parseColor("#ffff3942"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_red);
                holder.twoTv.setVisibility(View.VISIBLE);
                holder.twoTv.setText("待处理");
                holder.twoTv.setTextColor(Color.parseColor("#ff41b168"));
                holder.twoTv.setBackgroundResource(R.drawable.shape_green);
            }else if(data.getOrderStatus().equals("processing")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.oneTv.setText("未入账");
                holder.oneTv.setTextColor(Color.parseColor("#ffff3942"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_red);
                holder.twoTv.setVisibility(View.VISIBLE);
                holder.twoTv.setText("处理中");
                holder.twoTv.setTextColor(Color.parseColor("#ff41b168"));
                holder.twoTv.setBackgroundResource(R.drawable.shape_green);
            }else if(data.getOrderStatus().equals("finish")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.oneTv.setText("已入账");
                holder.oneTv.setTextColor(Color.parseColor("#ff41b168"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_green);
                holder.twoTv.setVisibility(View.VISIBLE);
                holder.twoTv.setText("已完成");
                holder.twoTv.setTextColor(Color.parseColor("#ff41b168"));
                holder.twoTv.setBackgroundResource(R.drawable.shape_green);
            }else if(data.getOrderStatus().equals("sending")){
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.oneTv.setText("未入账");
                holder.oneTv.setTextColor(Color.parseColor("#ffff3942"));
                holder.oneTv.setBackgroundResource(R.drawable.shape_red);
                holder.twoTv.setVisibility(View.VISIBLE);
                holder.twoTv.setText("配送中");
                holder.twoTv.setTextColor(Color.parseColor("#ff41b168"));
                holder.twoTv.setBackgroundResource(R.drawable.shape_green);
            }else{
                holder.oneTv.setVisibility(View.GONE);
                holder.twoTv.setVisibility(View.GONE);
            }
        }
        // The order total settle price goes through the two-decimal format, so a total of 30 is
        // shown as "30.00".
        holder.priceTv.setText(format.format(data.getOrderTotalSettlePrice()));

        // This check ignores the payment type, so an offline order whose status is finish still
        // gets the highlight colour. priceTv and cyanTv always take the same colour.
        if (data.getOrderStatus().equals("finish")){
            holder.priceTv.setTextColor(Color.parseColor("#ffff6900"));
            holder.cyanTv.setTextColor(Color.parseColor("#ffff6900"));
        }else{
            holder.priceTv.setTextColor(Color.parseColor("#ffa0a0a0"));
            holder.cyanTv.setTextColor(Color.parseColor("#ffa0a0a0"));
        }

        return convertView;
    }

    /**
     * Holds the six text views of one inflated row so that each lookup happens once per row, not
     * once per bind.
     */
    private static class ViewHolder {
        public final TextView numTv;
        public final TextView addressTv;
        public final TextView oneTv;
        public final TextView twoTv;
        public final TextView priceTv;
        public final TextView cyanTv;

        private ViewHolder(TextView numTv, TextView addressTv, TextView oneTv, TextView twoTv, TextView priceTv, TextView cyanTv) {
            this.numTv = numTv;
            this.addressTv = addressTv;
            this.oneTv = oneTv;
            this.twoTv = twoTv;
            this.priceTv = priceTv;
            this.cyanTv = cyanTv;
        }

        /**
         * Looks up each view by id in the inflated layout, which must contain all six ids for the
         * casts and the later setText calls to succeed.
         */
        public static ViewHolder create(View rootView) {
            TextView num = (TextView) rootView.findViewById(R.id.num_tv);
            TextView address = (TextView) rootView.findViewById(R.id.address_tv);
            TextView one = (TextView) rootView.findViewById(R.id.one_tv);
            TextView two = (TextView) rootView.findViewById(R.id.two_tv);
            TextView price = (TextView) rootView.findViewById(R.id.price_tv);
            TextView cyan = (TextView) rootView.findViewById(R.id.price_cyan_tv);
            return new ViewHolder(num, address, one, two, price,cyan);
        }
    }
}
