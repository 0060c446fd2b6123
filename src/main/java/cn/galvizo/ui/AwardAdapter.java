/*
 * Styles the rows of the award list. SimpleAdapter first fills the three text columns from the
 * data it was given. getView then restyles each column using the matching entry, at the same
 * position, of the owning CBlockQueryAward's dataList. An entry may hold an Integer colour for
 * each column under the keys caward_column1_color to caward_column3_color. Text sizes are derived
 * from AppConfig.fontSize.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AwardAdapter extends SimpleAdapter {
	/**
	 * Passed to setGravity on all three columns of every row.
	 */
	protected int gravity = 3;
	protected int defaultColor = AppConfig.textColor;

	final CBlockQueryAward award;

	public AwardAdapter(CBlockQueryAward award, Context context,
			List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.cquery_award, from, to);
		this.award = award;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		HashMap<String, Object> item;

		// A null dataList, or a position past its end, yields no item, so the row's text colours
		// stay as the inflated or recycled view had them.
		if (this.award.dataList == null
				|| this.award.dataList.size() <= position) {
			item = null;
		} else {
			item = (HashMap<String, Object>) this.award.dataList.get(position);
		}

		TextView column1 = (TextView) view.findViewById(R.id.caward_column1);
		column1.setGravity(gravity);

		if (item != null) {
			// An Integer colour stored under this key wins; without one the shared
			// AppConfig.textColor is used.
			Integer v = (Integer) item.get("caward_column1_color");
			if (v != null) {
				column1.setTextColor(v.intValue());
			} else {
				column1.setTextColor(AppConfig.textColor);
			}
		}

		// The first two columns use fontSize minus 3 and the third uses fontSize minus 6; with
		// fontSize 20 that gives 17, 17 and 14.
		column1.setTextSize(AppConfig.fontSize - 3);

		TextView column2 = (TextView) view.findViewById(R.id.caward_column2);
		column2.setGravity(this.gravity);

		if (item != null) {
			Integer v = (Integer) item.get("caward_column2_color");
			if (v != null) {
				column2.setTextColor(v.intValue());
			} else {
				column2.setTextColor(AppConfig.textColor);
			}
		}

		column2.setTextSize(AppConfig.fontSize - 3);

		TextView column3 = (TextView) view.findViewById(R.id.caward_column3);
		column3.setGravity(this.gravity);
		if (item != null) {
			Integer v = (Integer) item.get("caward_column3_color");
			if (v != null) {
				column3.setTextColor(v.intValue());
			} else {
				column3.setTextColor(AppConfig.textColor);
			}
		}

		column3.setTextSize(AppConfig.fontSize - 6);

		return view;
	}
}
