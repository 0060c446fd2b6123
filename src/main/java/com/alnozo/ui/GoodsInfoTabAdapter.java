/*
 * Supplies one TextView for each entry of the block's gridData list. Each entry is a HashMap read
 * under item_id, item_name and item_listener. The view whose position equals the block's pageIndex
 * is coloured as selected. GoodsInfoItemClickListener changes pageIndex and recolours existing
 * views, so views rebuilt here agree with the latest tap.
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

public final class GoodsInfoTabAdapter extends BaseAdapter {
	final CBlockGoodsInfo block;
	Context context = null;

	public GoodsInfoTabAdapter(CBlockGoodsInfo cbgi, Context context) {
		super();
		block = cbgi;

		this.context = context;
	}

	@Override
	public final int getCount() {
		return block.gridData.size();
	}

	@Override
	public final Object getItem(int i) {
		// Unboxes the Integer under item_id. A missing key throws NullPointerException, and a
		// value of another type throws ClassCastException.
		return ((Integer) (((HashMap) block.gridData.get(i))
				.get("item_id"))).intValue();
	}

	@Override
	public final long getItemId(int i) {
		// The position itself serves as the row id.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		TextView textview;
		// Positions beyond the list size yield null rather than a view.
		if (i >= block.gridData.size())
			textview = null;
		else {
			HashMap hashmap = (HashMap) block.gridData.get(i);
			// A new TextView is created on each call, and the passed view is not reused.
			textview = (TextView) new TextView(block.getContext());
			if (i == block.pageIndex) {
				textview.setTextColor(AppConfig.selectedTextColor);
			} else {
				textview.setTextColor(AppConfig.normalTextColor);
			}
			textview.setGravity(Gravity.CENTER);
			// A fixed 13 is used here, unlike GoodsInfoNewTabAdapter, which derives its size from
			// AppConfig.fontSize.
			textview.setTextSize(13F);
			textview.setMaxLines(1);
			textview.setPadding(2, 4, 2, 4);
			textview.setBackgroundResource(R.drawable.shape81);
			// The u tags make Html.fromHtml underline the item name.
			textview.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">" +(String) hashmap.get("item_name")+ "</u>"));
					
			// Entries lacking item_listener produce a view with no click handler attached.
			Object obj = hashmap.get("item_listener");
			if (obj != null) {
				textview.setOnClickListener((View.OnClickListener) obj);
			}
		}
		return textview;
	}
}
