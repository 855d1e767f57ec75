/*
 * Shows each category map's simpeName value in the platform's single-line list row; a map without
 * that key shows empty text.
 */
package com.solvidor.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 物品类别列表：显示类别名称
 */
public class TypeAdapter extends SimpleAdapter {

	public TypeAdapter(Context context, List<? extends Map<String, ?>> items) {
		super(context, items, android.R.layout.simple_list_item_1, new String[] {"simpeName"}, new int[] {android.R.id.text1});
	}
}
