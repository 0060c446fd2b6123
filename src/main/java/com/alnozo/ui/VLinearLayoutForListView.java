/*
 * Builds a LinearLayout that shows every item of a BaseAdapter, all at once and without view
 * recycling, with a one-pixel grey divider after each item. When the adapter is empty it shows a
 * single centred grey message instead. setAdapter builds the content once per call.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VLinearLayoutForListView extends LinearLayout {

	protected BaseAdapter adapter = null;
	protected SwPageMarker dataObserver = null;
	/**
	 * Text colour of the empty-list message.
	 */
	private int textColor = Color.GRAY;

	public VLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdapter(BaseAdapter adapter) {
		// A null adapter is stored, but the existing children stay; otherwise all children are
		// removed and rebuilt.
		this.adapter = adapter;
		if (this.adapter != null) {
			this.removeAllViews();
			this.removeAllViewsInLayout();
			int count = adapter.getCount();
			if (count == 0) {
				final int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
				final int matchParent = LinearLayout.LayoutParams.FILL_PARENT;
				LinearLayout.LayoutParams paramTv = new LinearLayout.LayoutParams(matchParent, wrapContent);
				TextView emptyResultTip = new TextView(getContext());
				emptyResultTip.setText("没有相关资讯信息");
				emptyResultTip.setTextSize(16);
				emptyResultTip.setTextColor(textColor);
				emptyResultTip.setLayoutParams(paramTv);
				emptyResultTip.setPadding(0, 10, 0, 10);
				emptyResultTip.setGravity(Gravity.CENTER);
				this.addView(emptyResultTip);
			} else {
				// For n items this adds 2n children, with item i at index 2i and its divider at
				// 2i+1; e.g. 3 items give 6 children. Each item's view id is set to its position,
				// and its click listener is given the same position.
				for (int i = 0; i < count; i++) {
					// Null convertView and parent mean the adapter builds a fresh view for every
					// position.
					final View item = adapter.getView(i, null, null);
					item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					item.setOnClickListener(new ListItemClickListener(this, i));
					item.setId(i);
					this.addView(item);
					View divider = new View(getContext());
					LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					divider.setLayoutParams(paramsDivider);
					divider.setBackgroundColor(Color.GRAY);
					this.addView(divider);
				}
			}
		}
	}
}
