/*
 * Binds OrderInfo records to adapter_subsidy_info rows. Each row shows the order's status, time,
 * contact, pay type and totals, plus a nested list of its order items. getView reuses a cached
 * ViewHolder and fills the order-level fields. It then rebuilds the productsLl container by
 * removing its old children and inflating one view_product_list child for each OrderItem.
 * getOrderStatus and getPayType turn the order's code strings into Chinese labels.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.OrderInfo;
import com.quavaza.pojo.OrderItem;
import com.quavaza.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SubsidyInfoAdapter extends BaseAdapter {
    private List<OrderInfo> orderInfos;
    private LayoutInflater layoutInflater;
    private static final String TAG= LogUtils.makeLogTag(OrderListAdapter.class.getSimpleName());
    /**
     * Two-decimal money format shared by the order totals and the item lines.
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    /**
     * Keeps the caller's list by reference; the list may be null, and getCount handles that case.
     */
    public SubsidyInfoAdapter(Context context, List<OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing. getItem is only reached
        // for positions below this count.
        return orderInfos != null ? orderInfos.size() : 0;
    }

    @Override
    public OrderInfo getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the order's own id, so getId must be non-null. intValue narrows it to int before it
        // widens back to long.
        return getItem(position).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolde;
        // Same recycle-or-inflate pattern as the other adapters: the holder lives in the row's
        // tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_subsidy_info, parent, false);
            viewHolde = ViewHolder.create(convertView);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolder) convertView.getTag();
        }

        OrderInfo orderInfo = getItem(position);
        viewHolde.statusTv.setText(getOrderStatus(orderInfo.getOrderStatus()));
        viewHolde.orderTimeTv.setText(orderInfo.getGenerateTime());

        // Phone and person are joined with two spaces; string concatenation prints a null part as
        // "null".
        viewHolde.contactsTv.setText(orderInfo.getMemberContactsPhone() + "  " + orderInfo.getMemberContactsPerson());
        viewHolde.payTypeTv.setText(getPayType(orderInfo.getOrderPayType()));

        // A count of 3 shows as "×3".
        viewHolde.totalNumberTv.setText("×"+orderInfo.getProductTotalCount());

        // Both totals are shown as ￥ plus two decimals, so 12.5 shows as "￥12.50".
        viewHolde.totalSellPriceTv.setText("￥"+format.format(orderInfo. getOrderTotalPrice()));
        viewHolde.totalSettlePriceTv.setText("￥"+format.format(orderInfo. getOrderTotalSettlePrice()));

        List<OrderItem> orderItems = orderInfo.getOrderItemList();
        // Clearing is required because a recycled row still holds the previous order's item views;
        // without it the new items would be added after the old ones.
        viewHolde.productsLl.removeAllViews();

        // A null item list leaves the container empty.
        if (orderItems != null) {
            // Item views are inflated fresh on every bind, so cost grows with the number of items
            // in the order.
            for (int j = 0; j < orderItems.size(); j++) {
                OrderItem orderItem = orderItems.get(j);
                // Inflated against productsLl without attaching, so the child gets LinearLayout
                // params; it is then added below with addView.
                View v = layoutInflater.inflate(R.layout.view_product_list, viewHolde.productsLl, false);
                TextView nameTv = (TextView) v.findViewById(R.id.name_tv);
                TextView numberTv = (TextView) v.findViewById(R.id.number_tv);
                TextView sellPriceTv = (TextView) v.findViewById(R.id.sell_price_tv);
                TextView settlePriceTv = (TextView) v.findViewById(R.id.settle_price_tv);

                nameTv.setText(orderItem.getProductName());
                numberTv.setText("×"+orderItem.getProductCount());
                sellPriceTv.setText("￥"+format.format(orderItem.getItemTotalPrice()));
                settlePriceTv.setText("￥"+format.format(orderItem.getItemTotalSettlePrice()));

                viewHolde.productsLl.addView(v);
            }
        }
        return convertView;
    }


    /**
     * Compares each constant against orderStatus. A null status and any unknown code both fall
     * through to an empty string; "processing", for example, maps to 水站已接单.
     */
    private String getOrderStatus(String orderStatus) {
        return "generate".equals(orderStatus) ? "等待接单" : "confirm".equals(orderStatus) ? "已确认" :
                "finish".equals(orderStatus) ? "已完成" : "closed".equals(orderStatus) ? "已关闭" :
                        "invalid".equals(orderStatus) ? "订单无效" : "processing".equals(orderStatus) ? "水站已接单" :
                                "sending".equals(orderStatus) ? "配送中" :"";

    }

    /**
     * "offline" and any unrecognised code both give 货到付款. Unlike getOrderStatus, this calls equals
     * on payType itself, so payType must be non-null.
     */
    private String getPayType(String payType) {
        String payTypeStr;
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


    /**
     * Caches one order row's eight views. productsLl is the container whose children are rebuilt
     * on every bind.
     */
    private static class ViewHolder {

        public final TextView statusTv;
        public final TextView orderTimeTv;
        public final TextView contactsTv;
        public final TextView payTypeTv;
        public final LinearLayout productsLl;
        public final TextView totalNumberTv;
        public final TextView totalSellPriceTv;
        public final TextView totalSettlePriceTv;

        private ViewHolder(TextView statusTv, TextView orderTimeTv, TextView contactsTv, TextView payTypeTv, LinearLayout productsLl, TextView totalNumberTv, TextView totalSellPriceTv, TextView totalSettlePriceTv) {
            this.statusTv = statusTv;
            this.orderTimeTv = orderTimeTv;
            this.contactsTv = contactsTv;
            this.payTypeTv = payTypeTv;
            this.productsLl = productsLl;
            this.totalNumberTv = totalNumberTv;
            this.totalSellPriceTv = totalSellPriceTv;
            this.totalSettlePriceTv = totalSettlePriceTv;
        }

        /**
         * Looks up every view once when the row is first inflated; each id must be present in
         * adapter_subsidy_info.
         */
        public static ViewHolder create(View rootView) {
            TextView statusTv = (TextView) rootView.findViewById(R.id.status_tv);
            TextView orderTimeTv = (TextView) rootView.findViewById(R.id.order_time_tv);
            TextView contactsTv = (TextView) rootView.findViewById(R.id.contacts_tv);
            TextView payTypeTv = (TextView) rootView.findViewById(R.id.pay_type_tv);
            LinearLayout productsLl = (LinearLayout) rootView.findViewById(R.id.products_ll);
            TextView totalNumberTv = (TextView) rootView.findViewById(R.id.total_number_tv);
            TextView totalSellPriceTv = (TextView) rootView.findViewById(R.id.total_sell_price_tv);
            TextView totalSettlePriceTv = (TextView) rootView.findViewById(R.id.total_settle_price_tv);
            return new ViewHolder(statusTv, orderTimeTv, contactsTv, payTypeTv, productsLl, totalNumberTv, totalSellPriceTv, totalSettlePriceTv);
        }

    }
}
