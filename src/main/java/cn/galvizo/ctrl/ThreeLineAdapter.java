/*
 * List adapter over SimpleAdapter that binds each row Map to three TextViews in the
 * cinfotitle_list layout and then restyles them. It sets gravity, takes colour from the optional
 * r_rowN_color Integer entries or AppConfig defaults, and derives text size from AppConfig.bg.
 * alignLeft switches the first two lines from centred to left; the third stays right-aligned.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.List;
import java.util.Map;

/**
 * 简单地渲染三行文本的数据列表,默认使用居中风格。
 */
public final class ThreeLineAdapter extends SimpleAdapter {
	/** 待渲染的原始数据 */
	protected List rows = null;

	/** 渲染风格设置 */
	protected int gravity = Gravity.CENTER;

	/**
	 * 构造适配器.
	 * 
	 * @param context
	 * @param data
	 *            every element in list means a row.
	 * @param from
	 *            element key which will displayed.
	 * @param to
	 *            ids of the views that show the data.
	 */
	public ThreeLineAdapter(Context context, List data, String[] from, int[] to) {
		super(context, data, R.layout.cinfotitle_list, from, to);
		this.rows = data;
	}

	/**
	 * 设置居左渲染风格。
	 */
	public final void alignLeft() {
		gravity = Gravity.LEFT;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int size = rows.size();
		Map child = null;
		// rows is the same list given to SimpleAdapter, so a position indexes both alike.
		if (position >= 0 && position < size)
			child = (Map) rows.get(position);

		ViewGroup rowContainer = (ViewGroup) super.getView(position,
				convertView, parent);

		TextView tv = (TextView) rowContainer.findViewById(R.id.r_row1);
		// A missing or empty second line indents the first by 10 pixels and shrinks the second to
		// size 2, so it takes almost no height.
		if (child != null
				&& (child.get("r_row2") == null || child.get("r_row2")
						.toString().length() == 0))
			tv.setPadding(10, 0, 0, 0);
		tv.setGravity(gravity);
		// Colour entries must be Integer values; without one, the line falls back to its AppConfig
		// default.
		Object color = child.get("r_row1_color");
		if (color != null) {
			tv.setTextColor(((Integer) color).intValue());
		} else {

			tv.setTextColor(AppConfig.av);
		}

		tv.setTextSize(AppConfig.bg);

		tv = (TextView) rowContainer.findViewById(R.id.r_row2);
		tv.setGravity(gravity);
		color = child.get("r_row2_color");
		if (color != null) {
			tv.setTextColor(((Integer) color).intValue());
		} else {

			tv.setTextColor(AppConfig.ar);
		}
		if (child != null
				&& (child.get("r_row2") == null || child.get("r_row2")
						.toString().length() == 0))
			tv.setTextSize(2);
		else
			tv.setTextSize(AppConfig.bg - 4);

		tv = (TextView) rowContainer.findViewById(R.id.r_row3);
		tv.setGravity(Gravity.RIGHT);
		color = child.get("r_row3_color");
		if (color != null) {
			tv.setTextColor(((Integer) color).intValue());
		} else {

			tv.setTextColor(AppConfig.aN);
		}

		// Line sizes step down from AppConfig.bg: the second is 4 smaller and the third 6 smaller,
		// so a bg of 18 gives 18, 14 and 12.
		if (child != null
				&& (child.get("r_row3") == null || child.get("r_row3")
						.toString().length() == 0))
			tv.setTextSize(2);
		else
			tv.setTextSize(AppConfig.bg - 6);
		return rowContainer;
	}
}
