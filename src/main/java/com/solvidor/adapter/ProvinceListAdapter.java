/*
 * Shows each region map's xzqhName value in text1 of the platform's single-line list row through
 * SimpleAdapter's binding.
 */
package com.solvidor.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 省份/城市列表：显示行政区划名称
 */
public class ProvinceListAdapter extends SimpleAdapter {

	public ProvinceListAdapter(Context context, List<? extends Map<String, ?>> items) {
		super(context, items, android.R.layout.simple_list_item_1, new String[] {"xzqhName"}, new int[] {android.R.id.text1});
	}
}
