/*
 * Wraps a CheckBox whose checked state is the input's value. The state maps to "1" or "0" for
 * requests and is set from text through ColorParser.toBoolean.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alnozo.trade.ctrls.style.ColorParser;

/**
 * Check box (input type="checkbox"), initially as checked="true" says; its value is "1" when
 * checked, "0" otherwise, and each change runs "change".
 */
public class EmInputCheckBox extends EmInputCtrl
{
	protected CheckBox box = null;

	public EmInputCheckBox(Context context)
	{
		super(context);
	}

	public EmInputCheckBox(Context context, AttributeSet attrs)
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
		box = new CheckBox(getContext());
		box.setText(elementInfo.getTitle());
		// Only a check state of exactly 1 starts checked.
		box.setChecked(elementInfo.getCheckState() == 1);
		// Added after the initial setChecked, so building the view runs no "change"; a later
		// setProperty that flips the box does run it.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton b, boolean isChecked)
			{
				runActionOnCtrl(EmInputCheckBox.this, "change");
			}
		});
		addView(box);
	}

	@Override
	public String getSelectedValue()
	{
		// Before the box exists the value is "0", never empty.
		return (box != null && box.isChecked()) ? "1" : "0";
	}

	@Override
	public boolean setProperty(String name, String value, String extra)
	{
		if (ColorParser.VALUE.equals(name))
		{
			if (box != null)
			{
				box.setChecked(ColorParser.toBoolean(value));
			}
			return true;
		}
		return super.setProperty(name, value, extra);
	}
}
