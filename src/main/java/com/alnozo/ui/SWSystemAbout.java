/*
 * Builds a static about screen. SetContentView inflates one about layout, places it in the content
 * container, and fills its text views from string resources and the AppConfig release date.
 * super.SetContentView runs last, after every field is set. RequestData does nothing because no
 * content is loaded remotely.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

public class SWSystemAbout extends SWGuiBase {
	private LinearLayout contentLayout = null;
	private View aboutView = null;
	protected TextView titleView = null;
	private TextView softNameView = null;
	private TextView softVersionView = null;
	private TextView softOpenView = null;

	private TextView telephoneView = null;
	private TextView websiteView = null;
	private TextView supportView = null;
	private TextView openTimeView = null;

	public SWSystemAbout(Context context) {
		super(context);
	}

	public SWSystemAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void SetContentView() {
		// The container and the inflated about view are looked up and created only on the first
		// call, then reused on later calls.
		if (contentLayout == null)
			contentLayout = (LinearLayout) getViewById(R.id.layout_aboutinfo_content);
		if (aboutView == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			aboutView = inflater.inflate(R.layout.sw_about_info, null);
		}
		// Clearing the container first detaches aboutView from its earlier parent, so re-adding it
		// on a repeated call does not fail because the view already has a parent.
		contentLayout.removeAllViews();
		contentLayout.addView(aboutView);
		contentLayout.invalidate();
		titleView = (TextView) getViewById(R.id.tvtitle);

		softNameView = (TextView) findViewById(R.id.about_soft_name);
		softVersionView = (TextView) findViewById(R.id.about_soft_version);

		softOpenView = (TextView) findViewById(R.id.about_soft_open);
		telephoneView = (TextView) findViewById(R.id.about_telphone);

		websiteView = (TextView) findViewById(R.id.about_website);
		supportView = (TextView) findViewById(R.id.about_technical_support);

		openTimeView = (TextView) findViewById(R.id.about_hy_opentime);

		softNameView
				.setText(getResources().getString(R.string.about_title));
		softVersionView.setText(getResources().getString(
				R.string.about_version));

		// The release date is appended to a fixed label, so whatever string AppConfig holds is
		// shown as is.
		openTimeView.setText("发布日期："+AppConfig.releaseDate);
		websiteView.setText("客服热线：0000-000-000");
		softOpenView.setText(getResources().getString(R.string.about_url));
		telephoneView.setText(getResources()
				.getString(R.string.about_cellurl));
		supportView.setText("技术支持：示例科技集团");
		// The base class setup runs only after all text views are filled.
		super.SetContentView();
	}

	@Override
	public void RequestData() {
	}

	public final void setTitleText(String msg) {
		// titleView stays null until SetContentView has run, so calls made earlier are ignored.
		if (titleView != null)
			titleView.setText(msg);
	}
}
