/*
 * Binds OrderAnaly.ProductList entries to rows of adapter_analyze_order_product, showing the
 * product name, the ordered count and price, and the settled count and price. It reuses recycled
 * rows with the same ViewHolder-in-tag pattern as the order list. Every text view is overwritten
 * on each bind, so a reused row needs no clearing.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.OrderAnaly;

import java.text.DecimalFormat;
import java.util.List;

public class AnalyzeOrderPruductAdapter extends BaseAdapter {

    private List<OrderAnaly.ProductList> productLists;
    private LayoutInflater layoutInflater;
    /**
     * Two fixed decimals for both prices: 8.5 becomes "8.50".
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    public AnalyzeOrderPruductAdapter(Context context, List<OrderAnaly.ProductList> productLists) {
        this.productLists = productLists;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return productLists.size();
    }

    @Override
    public OrderAnaly.ProductList getItem(int position) {
        return productLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids are not stable across changes to the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is built once when a row is inflated and then read back from the tag whenever
        // that row view is recycled.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_analyze_order_product, parent, false);
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderAnaly.ProductList data = getItem(position);
        holder.nameTv.setText(data.getPname());
        // The counts get a "×" prefix and the prices a "￥" prefix: count 3 and price 8.5 show as
        // "×3" and "￥8.50".
        holder.countTv.setText("×" + String.valueOf(data.getCount()));
        holder.sellPriceTv.setText("￥" + format.format(data.getPrice()));
        holder.settleNumTv.setText("×" + String.valueOf(data.getSettleCount()));
        holder.settlePriceTv.setText("￥" + format.format(data.getSettlePrice()));
        return convertView;
    }

    private static class ViewHolder {
        public final TextView nameTv;
        public final TextView countTv;
        public final TextView sellPriceTv;
        public final TextView settlePriceTv;
        public final TextView settleNumTv;

        /**
         * The parameters are positional and two of them share a type with their neighbours, so
         * create must pass the settle price view before the settle count view, as it does.
         */
        private ViewHolder(TextView nameTv, TextView countTv, TextView sellPriceTv, TextView settlePriceTv, TextView settleNumTv) {
            this.nameTv = nameTv;
            this.countTv = countTv;
            this.sellPriceTv = sellPriceTv;
            this.settlePriceTv = settlePriceTv;
            this.settleNumTv = settleNumTv;
        }

        /**
         * Every id must exist in the inflated layout, or the setText calls in getView would run on
         * a null view.
         */
        public static ViewHolder create(View rootView) {
            TextView nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            TextView countTv = (TextView) rootView.findViewById(R.id.count_tv);
            TextView sellPriceTv = (TextView) rootView.findViewById(R.id.sell_price_tv);
            TextView settlePriceTv = (TextView) rootView.findViewById(R.id.settle_price_tv);
            TextView settleNumTv = (TextView) rootView.findViewById(R.id.settle_num_tv);
            return new ViewHolder(nameTv, countTv, sellPriceTv, settlePriceTv, settleNumTv);
        }
    }
}
