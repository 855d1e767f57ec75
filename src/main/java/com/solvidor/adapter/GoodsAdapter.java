/*
 * Binds goods rows from maps keyed title, price, countyName, roadName, dateDiff and isPicture, and
 * tracks checked states by position for an edit mode. setEditMode shows or hides each row's
 * checkbox; toggleChecked flips one row in place without a full refresh, while clearChecked and
 * checkAll change all states and redraw.
 */
package com.solvidor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvidor.R;

import java.util.List;
import java.util.Map;

/**
 * 物品列表适配器；编辑模式下每行显示勾选框（我的收藏）
 */
public class GoodsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<? extends Map<String, ?>> items;
	/**
	 * Keyed by row position, so states follow positions rather than items if the list changes.
	 */
	private final SparseBooleanArray checkedStates = new SparseBooleanArray();
	private boolean editMode = false;

	public GoodsAdapter(Context context, List<? extends Map<String, ?>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** 行ID即行位置 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full, including checkbox visibility and state, so no
		// earlier row's values show.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.goods_item, parent, false);
		Map<String, ?> item = items.get(position);
		((TextView) row.findViewById(R.id.goods_title)).setText(String.valueOf(item.get("title")));
		((TextView) row.findViewById(R.id.goods_price)).setText(String.valueOf(item.get("price")));
		((TextView) row.findViewById(R.id.goods_place)).setText(item.get("countyName") + " " + item.get("roadName"));
		((TextView) row.findViewById(R.id.goods_date)).setText(String.valueOf(item.get("dateDiff")));
		row.findViewById(R.id.goods_picture).setVisibility("1".equals(item.get("isPicture")) ? View.VISIBLE : View.GONE);
		CheckBox check = (CheckBox) row.findViewById(R.id.goods_check);
		check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A position never toggled reads as false from the SparseBooleanArray.
		check.setChecked(checkedStates.get(position));
		return row;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 切换一行的勾选状态
	 */
	public void toggleChecked(View row, int position) {
		// Updates the tapped row's checkbox directly instead of redrawing the list; getView reads
		// the same state on the next bind.
		checkedStates.put(position, !checkedStates.get(position));
		((CheckBox) row.findViewById(R.id.goods_check)).setChecked(checkedStates.get(position));
	}

	/** 按行位置的勾选状态 */
	public SparseBooleanArray getCheckedStates() {
		// Returns the live array, so callers see later changes and can modify it.
		return checkedStates;
	}

	public void clearChecked() {
		checkedStates.clear();
		notifyDataSetChanged();
	}

	/**
	 * Marks positions 0 to size-1; for 3 items that is 0, 1 and 2.
	 */
	public void checkAll() {
		for (int i = 0; i < items.size(); i++) {
			checkedStates.put(i, true);
		}
		notifyDataSetChanged();
	}
}
