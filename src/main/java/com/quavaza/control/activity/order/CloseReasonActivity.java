/*
 * Lets the user pick why an order is being closed and hands the choice back to the activity that
 * launched it. createIntent puts the order id in the intent, and onCreate reads it back, binds the
 * views and fills the list with six fixed reasons. A tap on a row returns the order id and the
 * row's text with RESULT_CLOSE_REASON and closes the screen.
 */
package com.quavaza.control.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.adapter.ReasonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloseReasonActivity extends BaseActivity {
	
	public final static int REQUEST_CLOSE_REASON = 3;
	public final static int RESULT_CLOSE_REASON = 4;
	
	@InjectView(R.id.public_title_left) LinearLayout titleLeft;
	
	@InjectView(R.id.reason_listview) ListView listView;
	@InjectView(R.id.public_title_tv) TextView titleTv;
	
	private int orderId;
	public static Intent createIntent(Context context, int orderId) {
		Intent intent = new Intent(context, CloseReasonActivity.class);		
		intent.putExtra("orderId", orderId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_reson);
		
		// Must run after setContentView, because the injector looks the views up in the inflated
		// layout.
		ButterKnife.inject(this);
		
		// Defaults to -1 when the extra is absent; the value is passed back unchanged in the
		// result.
		orderId = getIntent().getIntExtra("orderId", -1);
		
		titleTv.setText("请选择关闭理由");
		
		setAdapter();
	}
	
	private void setAdapter() {
		List<String> list = new ArrayList<String>();
		list.add("地址无法配送");
		list.add("联系不上用户");
		list.add("不肯押押金");
		list.add("重复订单");
		list.add("假订单");
		list.add("其他");
		ReasonAdapter adapter = new ReasonAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("orderId", orderId);
				// The reason goes under the key "reson", so the caller must read that exact key.
				bundle.putString("reson", String.valueOf(parent.getAdapter()
						.getItem(position)));
				intent.putExtras(bundle);
				setResult(RESULT_CLOSE_REASON, intent);
				finish();
			}
		});
	}
	
	@OnClick(R.id.public_title_left) public void back () {
		// No result is set here, so leaving this way never reports RESULT_CLOSE_REASON.
		onBackPressed();
	}
}
