/*
 * A SimpleAdapter that copies each record's integralType, integralNum and time values into the
 * three text views of integral_item, pairing keys and view ids by index.
 */
package com.solvidor.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.solvidor.R;

import java.util.List;
import java.util.Map;

/**
 * 积分记录列表：来源、积分增减和时间
 */
public class IntegralAdapter extends SimpleAdapter {

	public IntegralAdapter(Context context, List<? extends Map<String, ?>> items) {
		super(context, items, R.layout.integral_item, new String[] {"integralType", "integralNum", "time"},
				new int[] {R.id.integral_type, R.id.integral_num, R.id.integral_time});
	}
}
