/*
 * Immutable id and label pair whose toString returns the label, so adapters that display toString
 * show the label.
 */
package com.solvidor.adapter;

/**
 * 下拉框选项：ID和显示的名称
 */
public class OptionItem {
	private final String id;
	private final String label;

	public OptionItem(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/** 下拉框显示名称 */
	@Override
	public String toString() {
		return label;
	}
}
