/*
 * Binds a list of rows to a multi-column list: each entry of items is itself a List of CodedItem,
 * and getView writes each item's name and colour into the row's column TextViews. Row views are
 * reused through a ViewHolder stored as the view tag, so the choose_row container is looked up
 * only once per inflated view.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.data.CodedItem;
import cn.galvizo.pad.main.R;

import java.util.List;

/**
 * 每行显示多列条目的适配器
 */
public final class StockChooseAdapter extends BaseAdapter {
	protected List items = null;

	protected Context context = null;

	protected int gravity = Gravity.CENTER;
	protected int layoutId = R.layout.cstock_choose_list;
	protected int textSize = 15;

	public StockChooseAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.layoutId = R.layout.cstock_choose_list;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		// Each element must be a List or the cast fails; a null items list gives null.
		return items == null ? null : (List) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewGroup row = null;

		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder.row = (ViewGroup) convertView.findViewById(R.id.choose_row);
			convertView.setTag(holder);
		} else {
			// Recycled views keep their holder in the tag; every column is rewritten below, so
			// text from the previous row is replaced.
			holder = (ViewHolder) convertView.getTag();
		}

		row = holder.row;
		List tmp = (List) getItem(position);
		int count = 0;
		// A null row list leaves a recycled view's contents unchanged.
		if (tmp != null) {
			count = tmp.size();
			// Columns 0 to 3 are always filled, so every row list needs at least four items;
			// getIndex() supplies the text colour and textSize the size.
			CodedItem codedItem = (CodedItem) tmp.get(0);
			TextView tv = (TextView) row
					.findViewById(R.id.choose_stock_column0_one);
			if (tv != null) {
				tv.setTextColor(codedItem.getIndex());
				tv.setText(codedItem.getName());
				tv.setTextSize(textSize);
			}

			codedItem = (CodedItem) tmp.get(1);
			tv = (TextView) row.findViewById(R.id.choose_stock_column0_two);
			if (tv != null) {
				tv.setTextColor(codedItem.getIndex());
				tv.setText(codedItem.getName());
				tv.setTextSize(textSize);
			}

			codedItem = (CodedItem) tmp.get(2);
			tv = (TextView) row.findViewById(R.id.choose_stock_column1);
			if (tv != null) {
				tv.setTextColor(codedItem.getIndex());
				tv.setText(codedItem.getName());
				tv.setTextSize(textSize);
			}

			codedItem = (CodedItem) tmp.get(3);
			tv = (TextView) row.findViewById(R.id.choose_stock_column2);
			if (tv != null) {
				tv.setTextColor(codedItem.getIndex());
				tv.setText(codedItem.getName());
				tv.setTextSize(textSize);
			}

			// Rows with only four entries hide the fifth column; it is made visible again
			// when a recycled view gets five entries.
			if (count > 4) {
				codedItem = (CodedItem) tmp.get(4);
				tv = (TextView) row.findViewById(R.id.choose_stock_column3);
				if (tv != null) {
					tv.setVisibility(View.VISIBLE);
					tv.setTextColor(codedItem.getIndex());
					tv.setText(codedItem.getName());
					tv.setTextSize(textSize);
				}
			} else {
				TextView tv1 = (TextView) row
						.findViewById(R.id.choose_stock_column3);
				if (tv1 != null) {
					tv1.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}
