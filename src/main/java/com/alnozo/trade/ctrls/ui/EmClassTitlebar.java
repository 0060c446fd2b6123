/*
 * Builds a horizontal title bar from the model: a centred title that takes all spare width, and
 * one button per visible child item. The views are added on each applyStyle call. Each button's
 * click runs the bar's "click" action with that child's position in the model's list.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Title bar of a trade page (class type="titlebar"): the title in the middle and one button per
 * item; a button runs the bar's "click" action with the item's index.
 */
public class EmClassTitlebar extends EmClassCtrl
{
	public EmClassTitlebar(Context context)
	{
		super(context);
	}

	public EmClassTitlebar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void applyStyle()
	{
		super.applyStyle();
		if (model == null)
		{
			return;
		}
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(getContext());
		title.setText(model.getTitle());
		title.setGravity(Gravity.CENTER);
		title.setTextSize(getConfigIntDefault(ColorParser.titleTextSizeKey, 20));
		title.setTextColor(getConfigDimension(ColorParser.titleTextColorKey, Color.WHITE));
		// Zero width with weight 1 lets the title fill whatever width the buttons leave.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		Vector items = model.getChildren();
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem item = (ConfigItem) items.get(i);
			if (!item.isVisible())
			{
				continue;
			}
			Button button = new Button(getContext());
			button.setText(item.getTitle());
			// The index is the position among all children, hidden ones included, so item 2 still
			// passes 2 when item 1 is hidden.
			button.setOnClickListener(new ItemClick(i));
			// Only a visible first item puts its button before the title; all other buttons follow
			// the title.
			if (i == 0)
			{
				addView(button);
				addView(title, lp);
			}
			else
			{
				addView(button);
			}
		}
		// When item 0 is hidden or there are no items, the title has not been added yet, so it
		// goes after every button.
		if (title.getParent() == null)
		{
			addView(title, lp);
		}
	}

	private final class ItemClick implements View.OnClickListener
	{
		private final int index;

		ItemClick(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			runAction(index, EmClassTitlebar.this, "click");
		}
	}
}
