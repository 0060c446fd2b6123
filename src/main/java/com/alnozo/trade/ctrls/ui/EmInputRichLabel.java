/*
 * Extends the read-only label so that ColorParser.VALUE text is parsed with Html.fromHtml before
 * display; other properties and records go through EmInputLabel.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.alnozo.trade.ctrls.style.ColorParser;

/**
 * Label whose value may carry simple HTML markup (input type="richlabel"), e.g. coloured
 * amounts; getText gives the plain text.
 */
public class EmInputRichLabel extends EmInputLabel
{
	public EmInputRichLabel(Context context)
	{
		super(context);
	}

	public EmInputRichLabel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean setProperty(String name, String text, String extra)
	{
		// The inherited getSelectedValue reads only the styled text's plain characters, so markup
		// tags are not sent.
		if (ColorParser.VALUE.equals(name) && value != null)
		{
			value.setText(Html.fromHtml((text == null) ? "" : text));
			return true;
		}
		return super.setProperty(name, text, extra);
	}
}
