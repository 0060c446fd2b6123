/*
 * Shows one button stretched across the row. A tap hides the keyboard and the shared error popup
 * through CTrade when it exists, then runs the control's "click" action. It overrides no value
 * method, so getSelectedValue gives "" and buildOrderRequest gives null.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.main.CTrade;

/**
 * Button (input type="button"), labelled btnlabel or its title; a tap closes the keyboard and
 * runs its "click" action, e.g. to send the page's request. It sends no field itself.
 */
public class EmInputButton extends EmInputCtrl
{
	protected Button button = null;

	public EmInputButton(Context context)
	{
		super(context);
	}

	public EmInputButton(Context context, AttributeSet attrs)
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
		button = new Button(getContext());
		// btnlabel takes priority over the title when it is set.
		button.setText((elementInfo.getBtnLabel() != null) ? elementInfo.getBtnLabel() : elementInfo.getTitle());
		button.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 18));
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (CTrade.m_instance != null)
				{
					CTrade.m_instance.hideSoftKeyboardAndErrorWin();
				}
				runActionOnCtrl(EmInputButton.this, "click");
			}
		});
		// Zero width with weight 1 stretches the button over the whole row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		addView(button, lp);
	}
}
