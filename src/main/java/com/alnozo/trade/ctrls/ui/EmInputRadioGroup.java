/*
 * Builds a label and a horizontal RadioGroup with one button per model item. Each button's id is
 * its item index plus one, which maps the checked id back to the item whose code is the value.
 * setProperty with ColorParser.VALUE checks the item with that code.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * One choice out of the input's items (input type="radiogroup"), e.g. the order type; its
 * value is the code of the chosen item, and each choice runs "change".
 */
public class EmInputRadioGroup extends EmInputCtrl
{
	protected RadioGroup group = null;

	public EmInputRadioGroup(Context context)
	{
		super(context);
	}

	public EmInputRadioGroup(Context context, AttributeSet attrs)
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
		addView(createLabel(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
		group = new RadioGroup(getContext());
		group.setOrientation(RadioGroup.HORIZONTAL);
		Vector items = elementInfo.getItems();
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem item = (ConfigItem) items.get(i);
			RadioButton button = new RadioButton(getContext());
			// Item i gets id i + 1, and getSelectedValue subtracts the 1 again.
			button.setId(i + 1);
			button.setText(item.getTitle());
			group.addView(button);
		}
		int start = elementInfo.getDefaultIndex();
		if (items.size() > 0)
		{
			// An out-of-range default index selects the first item; with no items, nothing is
			// checked.
			group.check(((start >= 0 && start < items.size()) ? start : 0) + 1);
		}
		// Registered after the initial check, so building the view runs no "change".
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup g, int checkedId)
			{
				runActionOnCtrl(EmInputRadioGroup.this, "change");
			}
		});
		addView(group);
	}

	@Override
	public String getSelectedValue()
	{
		if (group == null || elementInfo == null)
		{
			return "";
		}
		// With nothing checked the id is -1, giving index -2 and an empty value.
		int index = group.getCheckedRadioButtonId() - 1;
		Vector items = elementInfo.getItems();
		return (index >= 0 && index < items.size()) ? ((ConfigItem) items.get(index)).getCode() : "";
	}

	@Override
	public boolean setProperty(String name, String value, String extra)
	{
		if (ColorParser.VALUE.equals(name) && group != null && elementInfo != null)
		{
			Vector items = elementInfo.getItems();
			for (int i = 0; i < items.size(); i++)
			{
				// A code with no match leaves the choice unchanged; with duplicate codes, the last
				// match stays checked.
				if (((ConfigItem) items.get(i)).getCode().equals(value))
				{
					group.check(i + 1);
				}
			}
			// Returns true even when no code matched.
			return true;
		}
		return super.setProperty(name, value, extra);
	}
}
