/*
 * Builds a label and a single-line edit whose click, focus and key events go to listener objects
 * that receive this control. Those listeners can reach the shared InputHandler through
 * getInputHandler to end input. They can also call afterFocusChange to close the shared error
 * popup when the edit loses focus. The value that the page reads and writes is the edit's text.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.main.CTrade;

/**
 * Edit with script hooks (input type="advancededit"), as for the stock code: a tap runs
 * "click", focus runs "focused"/"unFocused", delete runs "delete", and enter on a non-text
 * field finishes the input (keyboard closed, "change" run).
 */
public class EmInputAdvancedEdit extends EmInputCtrl
{
	protected TextView label = null;
	protected EditText editText = null;
	/**
	 * One handler per control; it holds no state of its own.
	 */
	private final InputHandler inputHandler = new InputHandler();

	/**
	 * Ends typing in an advanced edit.
	 */
	static final class InputHandler
	{
		final void finishInput(EmInputAdvancedEdit edit)
		{
			// The keyboard is hidden only when a CTrade instance exists; "change" runs in either
			// case.
			if (CTrade.m_instance != null)
			{
				CTrade.m_instance.HideSoftKeyboard();
			}
			edit.runActionOnCtrl(edit, "change");
		}
	}

	public EmInputAdvancedEdit(Context context)
	{
		super(context);
	}

	public EmInputAdvancedEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	final InputHandler getInputHandler()
	{
		return inputHandler;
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
		editText = new EditText(getContext());
		editText.setSingleLine(true);
		editText.setTextColor(Color.BLACK);
		editText.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 16));
		// Only "number" gives a numeric keyboard; every other inputtype, including "decimal" or
		// "password", gets plain text here.
		editText.setInputType("number".equals(elementInfo.getInputType()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		if (elementInfo.getHint() != null)
		{
			editText.setHint(elementInfo.getHint());
		}
		editText.setOnClickListener(new AdvancedEditClickListener(this));
		editText.setOnFocusChangeListener(new AdvancedEditFocusListener(this));
		editText.setOnKeyListener(new AdvancedEditKeyListener(this));
		LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		ep.weight = 1;
		addView(editText, ep);
	}

	/**
	 * After focus moves away the error popup of this input closes.
	 */
	final void afterFocusChange()
	{
		// Checks focus on the edit itself, so a call made while the edit still has focus changes
		// nothing.
		if (editText != null && !editText.hasFocus())
		{
			closeList();
		}
	}

	@Override
	public String getSelectedValue()
	{
		return (editText == null) ? "" : editText.getText().toString();
	}

	@Override
	public boolean setProperty(String name, String value, String extra)
	{
		if (ColorParser.VALUE.equals(name))
		{
			if (editText != null)
			{
				// A null value clears the edit.
				editText.setText((value == null) ? "" : value);
			}
			return true;
		}
		return super.setProperty(name, value, extra);
	}
}
