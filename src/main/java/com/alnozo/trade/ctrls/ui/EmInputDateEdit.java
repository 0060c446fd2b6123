/*
 * Turns the inherited edit into a date field. The Calendar field holds the chosen date, format()
 * renders it into the edit, and a tap opens a DatePickerDialog that writes the choice back to
 * both.
 */
package com.alnozo.trade.ctrls.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date input (input type="dateedit"), as for the start and end of a history query: starts at
 * today plus datediff days, is chosen with a date picker and is sent in dateformat (default
 * yyyyMMdd).
 */
public class EmInputDateEdit extends EmInputEdit
{
	private final Calendar date = Calendar.getInstance();

	public EmInputDateEdit(Context context)
	{
		super(context);
	}

	public EmInputDateEdit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private String format()
	{
		// Falls back to yyyyMMdd when no dateformat is set; a new formatter is built on each call.
		String pattern = (elementInfo != null && elementInfo.getDateFormat() != null) ? elementInfo.getDateFormat() : "yyyyMMdd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
	}

	@Override
	public void initView()
	{
		super.initView();
		// The edit exists only when a model does, so elementInfo is non-null from here on.
		if (edit == null)
		{
			return;
		}
		date.setTimeInMillis(System.currentTimeMillis());
		// Example: datediff -7 starts one week before today; the date resets each time the view is
		// built.
		date.add(Calendar.DAY_OF_MONTH, elementInfo.getDateDiff());
		// Not focusable, so the keyboard never opens and the value changes only through the
		// picker.
		edit.setFocusable(false);
		edit.setText(format());
		edit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						// DatePicker months are zero-based like Calendar's, so they pass straight
						// through.
						date.set(year, month, day);
						// Setting the text runs the inherited "change" action.
						edit.setText(format());
					}
				}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}
}
