/*
 * Draws a one-pixel, full-width line with small vertical margins, coloured by the font colour
 * setting or grey by default.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.trade.ctrls.style.ColorParser;

/**
 * Separator line between the inputs of a page (input type="line").
 */
public class EmInputLine extends EmInputCtrl
{
	public EmInputLine(Context context)
	{
		super(context);
	}

	public EmInputLine(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initView()
	{
		super.initView();
		// Built even without a model, unlike the other inputs; its value stays "", so it never
		// sends a field.
		View line = new View(getContext());
		line.setBackgroundColor(getConfigDimension(ColorParser.FONT_COLOR, 0xff606060));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		lp.topMargin = 4;
		lp.bottomMargin = 4;
		addView(line, lp);
	}
}
