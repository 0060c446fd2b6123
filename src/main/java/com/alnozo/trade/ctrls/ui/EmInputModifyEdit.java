/*
 * Adds "-" and "+" buttons around the inherited edit. Each Step listener parses the edit's text,
 * adds or subtracts one step, and writes the result back, which runs the inherited "change"
 * action.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.math.BigDecimal;

/**
 * Number input with "-" and "+" buttons (input type="modifyedit"), as for price and quantity:
 * a button steps the value by one unit of its last decimal (decimallen), never below zero.
 */
public class EmInputModifyEdit extends EmInputEdit
{
	public EmInputModifyEdit(Context context)
	{
		super(context);
	}

	public EmInputModifyEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initView()
	{
		super.initView();
		if (edit == null)
		{
			return;
		}
		Button minus = new Button(getContext());
		minus.setText("-");
		minus.setOnClickListener(new Step(-1));
		Button plus = new Button(getContext());
		plus.setText("+");
		plus.setOnClickListener(new Step(1));
		// Inserted at the edit's position, so the row reads label, "-", edit, "+".
		addView(minus, indexOfChild(edit));
		addView(plus);
	}

	private final class Step implements View.OnClickListener
	{
		private final int sign;

		Step(int sign)
		{
			this.sign = sign;
		}

		public void onClick(View v)
		{
			int decimals = (elementInfo != null && elementInfo.getDecimals() > 0) ? elementInfo.getDecimals() : 0;
			BigDecimal value;
			try
			{
				// Text that is not a number counts as zero.
				value = new BigDecimal(getSelectedValue().trim());
			}
			catch (NumberFormatException e)
			{
				value = BigDecimal.ZERO;
			}
			// The step is sign × 10^-decimals; with decimals 2, "10.5" plus one step gives 10.51.
			value = value.add(BigDecimal.valueOf(sign, decimals));
			if (value.signum() < 0)
			{
				// A step below zero is clamped to zero; for example, "-" on "0" with two decimals
				// gives "0.00".
				value = BigDecimal.ZERO;
			}
			// Extra typed decimals are rounded half up: 1.005 plus 0.01 with two decimals gives
			// 1.015, shown as 1.02.
			edit.setText(value.setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString());
		}
	}
}
