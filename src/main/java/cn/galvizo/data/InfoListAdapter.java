/*
 * Turns a list of maps into rows of a news-style list view. Each row is inflated once, its
 * TextViews are cached in an InfoItemHolder stored as the view's tag, and recycled rows reuse that
 * holder. For each position, getView reads fixed string keys from the item's map to set the icon,
 * title, subtitle and optional colours.
 */
package cn.galvizo.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import java.util.List;
import java.util.Map;

public final class InfoListAdapter extends BaseAdapter {
	protected Context context = null;

	protected List items = null;

	public InfoListAdapter(Context c, List list) {

		this.context = c;
		this.items = list;
	}

	@Override
	public final int getCount() {

		// A null list counts as empty, so the view asks for no rows.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {

		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {

		// The id is just the position, so it changes whenever items shift.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		InfoItemHolder holder;
		if (convertView == null) {

			// The context must be an Activity, because the inflater is taken from it through a
			// cast.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.yicai_info_module_newslist_item, null);
			// The views are looked up only on first inflation; later calls read the same holder
			// back from the tag.
			holder = new InfoItemHolder(this, (byte) 0);

			holder.iconView = ((TextView) convertView
					.findViewById(R.id.stockinfo_item_icon));
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.stockinfo_item_time));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.stockinfo_item_title));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.stockinfo_item_subtitle));
			convertView.setTag(holder);
		} else {

			holder = (InfoItemHolder) convertView.getTag();
		}

		Map map = (Map) this.items.get(position);
		// String.valueOf turns a missing value into "null", which makes parseInt throw, so every
		// item needs Item_InfoIcon; -1 means no icon.
		int infoIcon = Integer.parseInt(String.valueOf(map.get("Item_InfoIcon")));

		String type = null;
		Integer icon = null;
		if (infoIcon == -1) {

			holder.titleView.setText(String.valueOf(map.get("Item_InfoTitle")));

			// The icon is cleared so a recycled row does not keep the previous row's icon.
			holder.iconView.setBackgroundDrawable(null);
			holder.iconView.setText("");
		} else {

			type = (String) map.get("Item_InfoType");
			// In this branch Item_InfoIcon must be an Integer resource id, since it is cast rather
			// than parsed.
			icon = (Integer) map.get("Item_InfoIcon");

			holder.titleView.setText(String.valueOf(map.get("Item_InfoTitle")));

			holder.iconView.setBackgroundResource(icon.intValue());
			holder.iconView.setText(type);
		}

		// A missing subtitle becomes the text "null", so that text (in any case) or an empty
		// string hides the view.
		String supper = String.valueOf(map.get("Item_InfoSubTitle"));
		if ((supper != null) && (!supper.toLowerCase().equals("null"))
				&& (supper.length() > 0)) {

			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(supper);
		} else {

			holder.subtitleView.setVisibility(View.GONE);
			holder.subtitleView.setText("");
		}

		// Despite the key names, only Item_InfoBg sets a background; the title, subtitle and time
		// values are applied as text colours, and an absent value leaves the current colour
		// unchanged.
		Integer infoBg = (Integer) map.get("Item_InfoBg");
		Integer titleBg = (Integer) map.get("Item_InfoTitleBg");
		Integer subtitleBg = (Integer) map.get("Item_InfoSubTitleBg");
		Integer timeBg = (Integer) map.get("Item_InfoTimeBg");

		if ((convertView != null) && (infoBg != null)) {

			convertView.setBackgroundColor(infoBg.intValue());
		}

		if ((holder.subtitleView != null) && (subtitleBg != null)) {

			holder.subtitleView.setTextColor(subtitleBg.intValue());
		}

		if ((holder.titleView != null) && (titleBg != null)) {

			holder.titleView.setTextColor(titleBg.intValue());
		}

		if ((holder.timeView != null) && (timeBg != null)) {

			// The time view only gets a colour here; its text is never set.
			holder.timeView.setTextColor(timeBg.intValue());
		}

		return convertView;
	}
}
