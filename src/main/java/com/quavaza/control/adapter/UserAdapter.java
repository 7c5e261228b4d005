/*
 * Binds Member records to adapter_user rows. Each row shows a 1-based index, the company name or
 * the phone, a bind-type label and the bind time shortened to minutes. Rows are recycled through a
 * ViewHolder kept in the view tag. Every field is rewritten on each bind, so nothing carries over
 * from the member that last used the row.
 */
package com.quavaza.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinor.business.R;
import com.quavaza.pojo.Member;
import com.quavaza.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 用户适配器
 *
 */
public class UserAdapter extends BaseAdapter {

    private List<Member> list;

    private LayoutInflater layoutInflater;

    /**
     * fullDateFormat parses the stored bind time and dateFormat prints it again without seconds;
     * both are created once and reused for every row.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * The list is kept by reference and must be non-null, because getCount calls size on it.
     */
    public UserAdapter(Context context, List<Member> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Member getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user, parent, false);
            viewHolder = ViewHolder.create(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Member member = getItem(position);

        // Positions start at 0, so the first row shows "1、".
        viewHolder.indexTv.setText(String.valueOf(position + 1) + "、");
        // A company name takes the place of the phone when StringUtils.isNull reports it present;
        // otherwise the phone fills the same field.
        if(!StringUtils.isNull(member.getCompanyName())){//公司名称
            viewHolder.phoneTv.setText(member.getCompanyName());
        }else{
            viewHolder.phoneTv.setText(member.getPhone());
        }
        // Only the exact code "company" gives 公司绑定; an empty value and any other code both show
        // 水站绑定.
        if(StringUtils.isNull(member.getBindType())){
            viewHolder.bindTypeTv.setText("水站绑定");
        }else{
            if(member.getBindType().equals("company")){
                viewHolder.bindTypeTv.setText("公司绑定");
            }else{
                viewHolder.bindTypeTv.setText("水站绑定");
            }
        }

        String bindTime = member.getBindTime();
        // An empty bind time and an unparsable one both set an empty string, which also clears
        // text left from a recycled row.
        if(StringUtils.isNull(bindTime)){
            viewHolder.timeTv.setText("");
        }else{
            try {
                // Parses the "yyyy-MM-dd HH:mm:ss" form and formats it as "yyyy-MM-dd HH:mm", so
                // the trailing ":ss" is dropped.
                viewHolder.timeTv.setText(dateFormat.format(fullDateFormat.parse(bindTime)));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.timeTv.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the four TextViews of one user row so findViewById runs only when the row is
     * inflated.
     */
    private static class ViewHolder {
        public final TextView indexTv;
        public final TextView phoneTv;
        public final TextView timeTv;
        public final TextView bindTypeTv;

        private ViewHolder(TextView indexTv, TextView phoneTv, TextView timeTv, TextView bindTypeTv) {
            this.indexTv = indexTv;
            this.phoneTv = phoneTv;
            this.timeTv = timeTv;
            this.bindTypeTv = bindTypeTv;
        }

        public static ViewHolder create(View rootView) {
            TextView indexTv = (TextView) rootView.findViewById(R.id.index_tv);
            TextView phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
            TextView timeTv = (TextView) rootView.findViewById(R.id.time_tv);
            TextView bindTypeTv = (TextView) rootView.findViewById(R.id.bind_type_tv);
            return new ViewHolder(indexTv, phoneTv, timeTv, bindTypeTv);
        }

    }
}
