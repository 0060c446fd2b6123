/*
 * Builds a label and a single-line EditText configured from the model's input type, maximum
 * length, hint and initial text. The edit's text is the value: getSelectedValue reads it,
 * setProperty with ColorParser.VALUE writes it, and loadRecords fills it from the first record
 * received. Any text change after building, typed or set by code, runs the "change" action.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.Vector;

/**
 * Text input (input type="edit"): label and edit field. inputtype "number", "decimal" or
 * "password" picks the keyboard, maxlen limits the length; every change runs the "change"
 * action.
 */
public class EmInputEdit extends EmInputCtrl
{
	protected TextView label = null;
	protected EditText edit = null;

	public EmInputEdit(Context context)
	{
		super(context);
	}

	public EmInputEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Unknown or null types give a plain text keyboard; "decimal" adds the decimal-point flag to
	 * numeric input.
	 */
	protected int inputTypeOf(String type)
	{
		if ("number".equals(type))
		{
			return InputType.TYPE_CLASS_NUMBER;
		}
		if ("decimal".equals(type))
		{
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
		if ("password".equals(type))
		{
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	public void initView()
	{
		super.initView();
		if (elementInfo == null)
		{
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label = createLabel(lp);
		addView(label);
		edit = new EditText(getContext());
		edit.setSingleLine(true);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 16));
		edit.setInputType(inputTypeOf(elementInfo.getInputType()));
		// No length limit applies when maxlen is 0 or less.
		if (elementInfo.getMaxLen() > 0)
		{
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(elementInfo.getMaxLen()) });
		}
		if (elementInfo.getHint() != null)
		{
			edit.setHint(elementInfo.getHint());
		}
		if (elementInfo.getText() != null)
		{
			edit.setText(elementInfo.getText());
		}
		// Added after the initial setText, so building the view does not run "change".
		edit.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				runActionOnCtrl(EmInputEdit.this, "change");
			}
		});
		LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		ep.weight = 1;
		addView(edit, ep);
		// A hidden model hides the whole row, label included.
		if (!elementInfo.isVisible())
		{
			setVisibility(GONE);
		}
	}

	@Override
	public String getSelectedValue()
	{
		return (edit == null) ? "" : edit.getText().toString();
	}

	@Override
	public void clearState()
	{
		super.clearState();
		if (edit != null)
		{
			// Clearing the text also runs the "change" action through the watcher.
			edit.setText("");
		}
	}

	@Override
	public boolean setProperty(String name, String value, String extra)
	{
		if (ColorParser.VALUE.equals(name))
		{
			if (edit != null)
			{
				// This runs "change" through the watcher; a null value clears the edit.
				edit.setText((value == null) ? "" : value);
			}
			return true;
		}
		if (ColorParser.ENABLED.equals(name))
		{
			if (edit != null)
			{
				// Only the edit is enabled or disabled; the label is left as it is.
				edit.setEnabled(ColorParser.toBoolean(value));
			}
			return true;
		}
		// Renames the label; before the label exists, the name falls through to the base.
		if ("id_name".equals(name) && label != null)
		{
			label.setText(value);
			return true;
		}
		return super.setProperty(name, value, extra);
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
			// Only the first record is used; a record without the field leaves the text unchanged.
			applyRecord((DataRecord) recs.get(0));
		}
	}
}
