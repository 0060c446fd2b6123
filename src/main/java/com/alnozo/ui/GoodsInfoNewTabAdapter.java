/*
 * Supplies one TextView for each entry in the block's gridItems list. Each entry is a HashMap read
 * under item_id, item_name and item_listener. The view whose position equals the block's tabIndex
 * gets the selected colour. GoodsInfoNewItemClickListener updates tabIndex and recolours views
 * already on screen, so views built later by getView match the current selection.
 */
package com.alnozo.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.HashMap;

public final class GoodsInfoNewTabAdapter extends BaseAdapter {
	final CBlockGoodsInfoNew block;
	Context context = null;

	public GoodsInfoNewTabAdapter(CBlockGoodsInfoNew cbgin, Context context) {
		super();
		block = cbgin;

		this.context = context;
	}

	@Override
	public final int getCount() {
		return block.gridItems.size();
	}

	@Override
	public final Object getItem(int i) {
		// Unboxes the Integer stored under item_id. A missing key causes a NullPointerException,
		// and a non-Integer value causes a ClassCastException.
		return ((Integer) (((HashMap) block.gridItems.get(i))
				.get("item_id"))).intValue();
	}

	@Override
	public final long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		TextView textview;
		// Positions at or past the list size return null instead of a view.
		if (i >= block.gridItems.size())
			textview = null;
		else {
			HashMap hashmap = (HashMap) block.gridItems.get(i);
			// A fresh TextView is created on every call, and the view and viewgroup arguments are
			// not used.
			textview = (TextView) new TextView(block.getContext());
			if (i == block.tabIndex) {
				textview.setTextColor(AppConfig.selectedTextColor);
			} else {
				textview.setTextColor(AppConfig.normalTextColor);
			}
			textview.setGravity(Gravity.CENTER);
			// Text size is two below the configured font size, so a font size of 16 gives 14.
			textview.setTextSize(AppConfig.fontSize - 2);
			textview.setMaxLines(1);
			textview.setPadding(2, 2, 2, 2);
			textview.setBackgroundResource(R.drawable.shape81);
			// The name is wrapped in u tags, so Html.fromHtml renders it underlined.
			textview.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" +(String) hashmap.get("item_name")+ "</u>"));
			
			// The listener is optional, and an entry without one produces a view with no click
			// handler set.
			Object obj = hashmap.get("item_listener");
			if (obj != null) {
				textview.setOnClickListener((View.OnClickListener) obj);
			}
		}
		return textview;
	}
}
