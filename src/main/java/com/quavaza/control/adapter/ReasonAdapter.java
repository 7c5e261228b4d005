package com.quavaza.control.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvinor.business.R;

import java.util.List;

/**
 * 关闭理由列表: one text row per reason; getItem gives the reason text.
 */
public class ReasonAdapter extends ArrayAdapter<String> {

	public ReasonAdapter(Context context, List<String> reasons) {
		super(context, R.layout.adapter_reason, reasons);
	}
}
