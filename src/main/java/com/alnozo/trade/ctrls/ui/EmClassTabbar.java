/*
 * Lays out a horizontal row of equal-width text tabs above a content area that takes the remaining
 * height. applyStyle builds the tabs and opens the start tab's page. highlightTab recolours the
 * row so one tab stands out. loadPage replaces the content with a freshly built control for a page
 * element, which becomes this bar's only child.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Tabs over a content area (class type="tabbar"): each item is a tab naming a page by id; a tap
 * highlights the tab and shows that page below.
 */
public class EmClassTabbar extends EmClassCtrl
{
	private LinearLayout tabs = null;
	private LinearLayout content = null;

	public EmClassTabbar(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public EmClassTabbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void applyStyle()
	{
		super.applyStyle();
		if (model == null)
		{
			return;
		}
		setOrientation(LinearLayout.VERTICAL);
		tabs = createLayout(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.HORIZONTAL);
		// Zero height with weight 1 lets the content take whatever height the tab row leaves.
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		clp.weight = 1;
		content = createLayout(clp, LinearLayout.VERTICAL);
		addView(tabs);
		addView(content);
		Vector items = model.getChildren();
		TextView first = null;
		ConfigItem firstItem = null;
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem item = (ConfigItem) items.get(i);
			TextView tab = new TextView(getContext());
			tab.setText(item.getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(8, 12, 8, 12);
			// Size from the font_size style entry, or 18 when the theme gives none.
			tab.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 18));
			tab.setOnClickListener(new TabbarClickListener(this, item));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			tabs.addView(tab, lp);
			// Tab 0 is taken first and replaced when the start index is reached. With 4 tabs and
			// start index 2, tab 2 opens; with start index 7, tab 0 does.
			if (i == model.getStartIndex() || first == null)
			{
				first = tab;
				firstItem = item;
			}
		}
		if (first != null)
		{
			highlightTab(this, first);
			// findPage gives null for an id that names no page, and loadPage then does nothing.
			loadPage(EmCtrlFactory.getInstance().findPage(firstItem.getId()));
		}
	}

	/**
	 * Marks tab as the chosen one of the bar.
	 */
	static void highlightTab(EmClassTabbar bar, TextView tab)
	{
		if (bar.tabs == null)
		{
			return;
		}
		for (int i = 0; i < bar.tabs.getChildCount(); i++)
		{
			// Every child of the tab row is a TextView, since applyStyle adds nothing else to it.
			TextView t = (TextView) bar.tabs.getChildAt(i);
			boolean on = (t == tab);
			t.setTextColor(on ? Color.WHITE : 0xffa0a0a0);
			t.setBackgroundColor(on ? 0xff2060a0 : Color.TRANSPARENT);
		}
	}

	/**
	 * Shows the page in the content area; nothing for a null page.
	 */
	final void loadPage(ElementInfo page)
	{
		if (page == null || content == null)
		{
			return;
		}
		// Old page views and children are removed before the new control is made. If creation
		// fails, the content stays empty.
		content.removeAllViews();
		clearChildren();
		EmBaseCtrl ctrl = EmCtrlFactory.createControl(getContext(), page.getClassName());
		if (ctrl == null)
		{
			return;
		}
		ctrl.setData(page);
		ctrl.registerCtrl();
		ctrl.setParentIndex(getIndex());
		ctrl.applyLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addChild(ctrl);
		content.addView(ctrl);
		// Styled after it is attached, then told it is shown. Unlike buildChild, no data-model
		// child entry is merged here.
		ctrl.applyStyle();
		ctrl.onShow();
		ctrl.onShown();
	}
}
