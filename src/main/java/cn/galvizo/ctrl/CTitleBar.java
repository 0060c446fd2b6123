/*
 * Builds a title bar: on construction it inflates the cstock_title layout full-width into itself,
 * keeps the inflated root as contentView, and looks up the title icon and the title text inside
 * it.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

public class CTitleBar extends LinearLayout {

	public ViewGroup contentView;
	private ImageView titleIcon;
	private TextView titleText;

	public CTitleBar(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		contentView = null;
		titleIcon = null;
		titleText = null;
		initView();
	}

	public CTitleBar(Context context) {
		super(context);
		contentView = null;
		titleIcon = null;
		titleText = null;
		initView();
	}

	/**
	 * Works only when the context is an Activity, whose LayoutInflater it uses. Otherwise the bar
	 * stays empty and every field stays null.
	 */
	private void initView() {
		Activity activity = null;
		Context context = getContext();
		if (context instanceof Activity)
			activity = (Activity) context;
		if (activity != null) {
			LayoutInflater layoutinflater = activity.getLayoutInflater();
			View view = layoutinflater.inflate(R.layout.cstock_title, null);
			// The layout is inflated with no parent, so params are set here: -1 is MATCH_PARENT
			// width and -2 is WRAP_CONTENT height.
			android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
					-1, -2);
			view.setLayoutParams(layoutparams);
			// The root of the inflated layout must be a ViewGroup or this cast throws.
			contentView = (ViewGroup) view;
			titleIcon = (ImageView) view.findViewById(R.id.title_cxgp);
			titleText = (TextView) view.findViewById(R.id.title_text);
			if (titleIcon != null)
				titleIcon.setClickable(true);
			addView(view);
		}
	}
}
