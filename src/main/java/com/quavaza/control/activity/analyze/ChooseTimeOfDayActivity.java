/*
 * Lets the user pick one day from a calendar that spans one year back to one year ahead, with
 * today preselected. The caller passes the request type through createIntent. On OK, the selected
 * day's millis go back under SELECTED_TIME_KEY, and the result code equals that request type.
 */
package com.quavaza.control.activity.analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

// 选择一天的时间
public class ChooseTimeOfDayActivity extends BaseActivity {

	@InjectView(R.id.public_title_left) LinearLayout titleLeft;
	@InjectView(R.id.choose_calendar_view) CalendarPickerView calendar;
	@InjectView(R.id.public_title_tv) TextView titleTv;
	@InjectView(R.id.ok_btn) Button okBtn;

	/**
	 * The selected day is returned as epoch milliseconds (a long) under this key.
	 */
	public final static String SELECTED_TIME_KEY = "selectedTime_long";
    public final static int REQUEST_PICK_START_TIME = 1;
    public final static int RESULT_PICK_START_TIME  = 2;
	public final static int REQUEST_PICK_END_TIME = 3;
	public final static int RESULT_PICK_END_TIME = 4;

	/**
	 * The request type read from the intent; it is -1 when the extra is missing.
	 */
	private int chooesTimeType;

	public static Intent createIntent(Context context,int chooesTimeType) {
		Intent intent = new Intent(context, ChooseTimeOfDayActivity.class);
		intent.putExtra("chooesTimeType", chooesTimeType);
		return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_time_day);
        ButterKnife.inject(this);
        initTitle();
        // The type is read before any tap can reach ok, which uses it to pick the result code.
        chooesTimeType = getIntent().getIntExtra("chooesTimeType", -1);

	    //推后一年
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
	    //前推一年
	    Calendar lastYear = Calendar.getInstance();
	    lastYear.add(Calendar.YEAR, -1);
	    // The range runs from one year before now to one year after, and SINGLE mode lets only one
	    // date be selected.
	    calendar.init(lastYear.getTime(), nextYear.getTime())
		    .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());

    }

	private void initTitle(){
		titleTv.setText("选择时间");
	}

	@OnClick(R.id.public_title_left)
	public void back(){
		onBackPressed();
	}

	@OnClick(R.id.ok_btn)
	public void ok(){
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putLong(SELECTED_TIME_KEY,calendar.getSelectedDate().getTime());
		intent.putExtras(bundle);

		// The result code is 1 for a start-time pick and 3 for an end-time pick. For any other
		// type, no result is set, so the caller gets Android's default canceled result.
		if(chooesTimeType ==REQUEST_PICK_START_TIME){
			setResult(REQUEST_PICK_START_TIME,intent);
		}else if(chooesTimeType==REQUEST_PICK_END_TIME){
			setResult(REQUEST_PICK_END_TIME,intent);
		}
		finish();
	}
}
