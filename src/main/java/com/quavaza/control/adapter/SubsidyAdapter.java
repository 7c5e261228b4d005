/*
 * Binds a list of MemberSubsidyInfo records to rows of the adapter_settle_current layout for a
 * list view. getView reuses row views through a ViewHolder kept in each row's tag. It then fills
 * in the member phone, the product count, the subsidy amount, an optional signed price difference
 * and a booked or not-booked status label. The constructor's list is kept by reference and must be
 * non-null, because getCount calls size on it directly.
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
import com.quavaza.pojo.MemberSubsidyInfo;
import com.quavaza.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 补贴单adapter
 *
 */
public class SubsidyAdapter extends BaseAdapter {
    /**
     * Built from the constructor's context and used only to inflate new rows.
     */
    private LayoutInflater layoutInflater;
    private List<MemberSubsidyInfo> memberSubsidyInfos;
    private static final String TAG=LogUtils.makeLogTag(SubsidyAdapter.class.getSimpleName());
    /**
     * Formats money with exactly two decimals, so 5 becomes "5.00" and 3.456 becomes "3.46".
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Keeps the caller's list itself, so later edits to that list are what the adapter shows on
     * its next refresh.
     */
    public SubsidyAdapter(Context context, List<MemberSubsidyInfo> memberSubsidyInfos) {
        layoutInflater = LayoutInflater.from(context);
        this.memberSubsidyInfos = memberSubsidyInfos;
    }

    @Override
    public int getCount() {
        return memberSubsidyInfos.size();
    }

    @Override
    public MemberSubsidyInfo getItem(int position) {
        return memberSubsidyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot and not the member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // TextViews are cached in the tag. Otherwise the holder cached on an earlier pass is
        // reused and the findViewById lookups are skipped.
        if (convertView == null) {
            // Passing false for attachToRoot lets parent supply layout params while the list view
            // adds the row itself.
            convertView = layoutInflater.inflate(R.layout.adapter_settle_current, parent, false);
            viewHolder = ViewHolder.create(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        MemberSubsidyInfo memberSubsidyInfo = getItem(position);
        viewHolder.phoneTv.setText(String.valueOf(memberSubsidyInfo.getMemberPhone()));
        viewHolder.productAmountTv.setText("共购买"+memberSubsidyInfo.getTotalProductCount()+"件商品");
        // Each branch sets visibility because a recycled row keeps the previous member's state.
        // Only an exact zero hides the field, so a tiny value such as 0.001 still shows as
        // "+0.00".
        if(memberSubsidyInfo.getDifferentialMoney() != 0.00){//差价
            viewHolder.priceChajiaTv.setVisibility(View.VISIBLE);
            // The sign is added by hand in front of the absolute value, so both directions use the
            // same format: 2 shows "+2.00" and -3.5 shows "-3.50".
            if(memberSubsidyInfo.getDifferentialMoney()>0.00){
                viewHolder.priceChajiaTv.setTextColor(Color.parseColor("#ff41b168"));//绿色
                viewHolder.priceChajiaTv.setText("+"+format.format(Math.abs(memberSubsidyInfo.getDifferentialMoney())));

            }else{
                viewHolder.priceChajiaTv.setTextColor(Color.parseColor("#ffff3942"));
                viewHolder.priceChajiaTv.setText("-"+format.format(Math.abs(memberSubsidyInfo.getDifferentialMoney())));

            }
        }else{
            viewHolder.priceChajiaTv.setVisibility(View.GONE);
        }
        viewHolder.priceTv.setText(format.format(memberSubsidyInfo.getSubsidyMoney()));//设置补贴金额
        // Both branches set the label text, its color, its background and the amount colors, so no
        // styling is left over from the member that last used this row.
        if(memberSubsidyInfo.isIncome()){//是否已入账
            viewHolder.oneTv.setText("已入账");//补贴状态
            viewHolder.oneTv.setTextColor(Color.parseColor("#ff41b168"));
            // 设置背景
            viewHolder.oneTv.setBackgroundResource(R.drawable.shape_green);
            // 设置补贴金额字颜色
            viewHolder.priceTv.setTextColor(Color.parseColor("#535252"));
            viewHolder.priceCyanTv.setTextColor(Color.parseColor("#535252"));
        }else{
            viewHolder.oneTv.setText("未入账");//补贴状态
            viewHolder.oneTv.setTextColor(Color.parseColor("#ffff3942"));
            // 设置背景
            viewHolder.oneTv.setBackgroundResource(R.drawable.shape_red);
            // 设置补贴金额字颜色
            viewHolder.priceTv.setTextColor(Color.parseColor("#8c8c8c"));
            viewHolder.priceCyanTv.setTextColor(Color.parseColor("#8c8c8c"));
        }
        return convertView;
    }

    /**
     * Caches the six TextViews of one row so each is looked up once, when the row is inflated.
     */
    private static class ViewHolder {
        public final TextView priceChajiaTv;
        public final TextView priceTv;
        public final TextView priceCyanTv;
        public final TextView phoneTv;
        public final TextView productAmountTv;
        public final TextView oneTv;

        private ViewHolder(TextView priceChajiaTv, TextView priceTv, TextView priceCyanTv, TextView phoneTv, TextView productAmountTv, TextView oneTv) {
            this.priceChajiaTv = priceChajiaTv;
            this.priceTv = priceTv;
            this.priceCyanTv = priceCyanTv;
            this.phoneTv = phoneTv;
            this.productAmountTv = productAmountTv;
            this.oneTv = oneTv;
        }

        /**
         * Each id must exist in the inflated layout; if one is missing, that field is null and the
         * later setText call on it throws.
         */
        public static ViewHolder create(View rootView) {
            TextView priceChajiaTv = (TextView) rootView.findViewById(R.id.price_chajia_tv);
            TextView priceTv = (TextView) rootView.findViewById(R.id.price_tv);
            TextView priceCyanTv = (TextView) rootView.findViewById(R.id.price_cyan_tv);
            TextView phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
            TextView productAmountTv = (TextView) rootView.findViewById(R.id.product_amount_tv);
            TextView oneTv = (TextView) rootView.findViewById(R.id.one_tv);
            return new ViewHolder(priceChajiaTv, priceTv, priceCyanTv, phoneTv, productAmountTv, oneTv);
        }

    }
}
