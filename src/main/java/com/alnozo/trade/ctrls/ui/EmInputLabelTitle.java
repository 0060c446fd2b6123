/*
 * Shows the model's title as one full-width line, drawn with fake bold so no bold typeface is
 * needed.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.ctrls.style.ColorParser;

/**
 * Section heading inside a page (input type="label_title"): its title alone, bold.
 */
public class EmInputLabelTitle extends EmInputCtrl
{
	protected TextView title = null;

	public EmInputLabelTitle(Context context)
	{
		super(context);
	}

	public EmInputLabelTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initView()
	{
		super.initView();
		if (elementInfo == null)
		{
			return;
		}
		title = new TextView(getContext());
		title.setText(elementInfo.getTitle());
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title.setTextSize(getConfigIntDefault(ColorParser.titleTextSizeKey, 18));
		title.setTextColor(getConfigDimension(ColorParser.titleTextColorKey, Color.WHITE));
		title.getPaint().setFakeBoldText(true);
		addView(title, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getSelectedValue()
	{
		// Always empty, so this input never sends a field and, if required, never counts as ready.
		return "";
	}

	@Override
	public boolean setProperty(String name, String text, String extra)
	{
		// Both the name and the value rewrite the title; before initView they fall through to the
		// base.
		if (("id_name".equals(name) || ColorParser.VALUE.equals(name)) && title != null)
		{
			title.setText(text);
			return true;
		}
		return super.setProperty(name, text, extra);
	}
}
