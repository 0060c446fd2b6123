/*
 * Turns a list of HashMap entries into popup grid cells, each an icon above a centred white label;
 * the position doubles as the item id.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cells of the menu bar's "more" popup: each entry (item_name, item_id = icon drawable,
 * item_listener) becomes an icon over its name that runs the entry's listener.
 */
final class MenubarGridAdapter extends BaseAdapter {
	final EmClassMenubar menubar;
	private final Context context;
	private final ArrayList items;

	MenubarGridAdapter(EmClassMenubar menubar, Context context, ArrayList items) {
		this.menubar = menubar;
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		HashMap item = (HashMap) items.get(position);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		// Padding is in pixels: 4 left and right, 8 top and bottom.
		cell.setPadding(4, 8, 4, 8);
		ImageView icon = new ImageView(context);
		Object res = item.get("item_id");
		// An item_id that is absent or not an Integer leaves the icon without an image; the
		// ImageView is still added.
		if (res instanceof Integer) {
			icon.setImageResource(((Integer) res).intValue());
		}
		cell.addView(icon);
		TextView name = new TextView(context);
		// String.valueOf turns any stored value into text, so an Integer name 5 shows as "5".
		name.setText(String.valueOf(item.get("item_name")));
		name.setTextColor(Color.WHITE);
		name.setGravity(Gravity.CENTER);
		cell.addView(name);
		Object listener = item.get("item_listener");
		// The listener goes on the whole cell, so a tap on the icon or the label runs it; a cell
		// without one does nothing on tap.
		if (listener instanceof View.OnClickListener) {
			cell.setOnClickListener((View.OnClickListener) listener);
		}
		return cell;
	}
}
