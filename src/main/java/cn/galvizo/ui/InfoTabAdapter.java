/*
 * Adapter that turns the owner's gridData maps into tab views. Each map gives an item_id for
 * getItem, an item_name shown as underlined HTML text, and an optional item_listener attached as
 * the click handler. The count and the items are read from gridData on every call.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;

import java.util.HashMap;

/**
 * 资讯标签
 */
public final class InfoTabAdapter extends BaseAdapter {
	Context context = null;
	final CBlockListInfo owner;

	public InfoTabAdapter(final CBlockListInfo owner, Context c) {
		this.owner = owner;
		this.context = c;
	}

	@Override
	public final int getCount() {
		return owner.gridData.size();
	}

	@Override
	public final Object getItem(int position) {
		HashMap<String, Object> map = owner.gridData.get(position);
		// Expects item_id to hold an Integer; a missing key fails on unboxing.
		return ((Integer) map.get("item_id")).intValue();
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		TextView tv;
		// A position past the end of gridData yields a null view instead of throwing.
		if (position >= owner.gridData.size()) {
			tv = null;
		} else {
			HashMap<String, Object> ht = owner.gridData.get(position);
			// convertView is not reused, so each call builds a fresh TextView.
			tv = new TextView(owner.getContext());
			tv.setTextColor(AppConfig.textColor);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(AppConfig.fontSize);
			tv.setMaxLines(1);
			tv.setText(Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
					+ (String) ht.get("item_name") + "</u>"));
			Object listener = ht.get("item_listener");
			if (listener != null)
				tv.setOnClickListener((OnClickListener) listener);
		}
		return tv;
	}
}
