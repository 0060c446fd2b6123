/*
 * Row cache for StockChooseAdapter: keeps the inflated row's choose_row container and its adapter.
 */
package cn.galvizo.ctrl;

import android.view.ViewGroup;

/**
 * 保存列表行视图的容器
 */
final class ViewHolder {
	final StockChooseAdapter adapter;
	ViewGroup row;

	ViewHolder(StockChooseAdapter adapter) {
		this.adapter = adapter;
	}
}
