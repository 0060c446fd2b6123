/*
 * Shows a label and a read-only TextView holding the input's value. The value comes from the
 * model's text, from setProperty with ColorParser.VALUE, or from the first record passed to
 * loadRecords.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Read-only field (input type="label"): its title and the value of its field from the last
 * record, with the unit text (lastlabel) after it.
 */
public class EmInputLabel extends EmInputCtrl
{
	protected TextView label = null;
	protected TextView value = null;

	public EmInputLabel(Context context)
	{
		super(context);
	}

	public EmInputLabel(Context context, AttributeSet attrs)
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
		label = createLabel(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(label);
		value = new TextView(getContext());
		value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		value.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 16));
		// A configured font colour takes priority; otherwise the model's text colour is used.
		value.setTextColor(getConfigDimension(ColorParser.FONT_COLOR, elementInfo.getTextColor()));
		if (elementInfo.getText() != null)
		{
			value.setText(elementInfo.getText());
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		addView(value, lp);
		if (!elementInfo.isVisible())
		{
			// A hidden model hides the whole row.
			setVisibility(GONE);
		}
	}

	@Override
	public String getSelectedValue()
	{
		// The shown text is the value, so a label with text is sent in requests just as an edit
		// is.
		return (value == null) ? "" : value.getText().toString();
	}

	@Override
	public boolean setProperty(String name, String text, String extra)
	{
		if (ColorParser.VALUE.equals(name))
		{
			if (value != null)
			{
				// A null text clears the value.
				value.setText((text == null) ? "" : text);
			}
			return true;
		}
		// Renames the label when it exists; otherwise the name falls through to the base.
		if ("id_name".equals(name) && label != null)
		{
			label.setText(text);
			return true;
		}
		return super.setProperty(name, text, extra);
	}

	/**
	 * Shows the field of the first record given.
	 */
	@Override
	public void loadRecords(Vector recs)
	{
		super.loadRecords(recs);
		if (recs != null && recs.size() > 0)
		{
			// The first record fills the value; a record without the field leaves it unchanged.
			applyRecord((DataRecord) recs.get(0));
		}
	}
}
