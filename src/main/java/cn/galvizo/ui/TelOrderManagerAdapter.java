/*
 * Builds the rows of the broker manager list, each showing a broker's trimmed name and phone plus
 * two image controls. For each row it creates a DeleteButtonListener and a CheckMarkClickListener
 * that point at each other: the e_broker_img_button control starts and confirms a delete, while
 * the e_broker_img_view control cancels a pending one.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.HashMap;
import java.util.List;

public final class TelOrderManagerAdapter extends SimpleAdapter {
	final CBlockTelOrderManager manager;

	public TelOrderManagerAdapter(final CBlockTelOrderManager manager, final Context context, final List data, final String[] from, final int[] to) {
		super(context, data, R.layout.cbroker_list, from, to);
		this.manager = manager;
		// The same list is kept to read each row's broker_obj entry by position.
		items = data;
	}

	protected int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	protected int defaultColor = AppConfig.normalColor;
	protected List items = null;

	@Override
	final public View getView(final int position, final View convertView, final ViewGroup parent) {
		View convertView_ = convertView;

		// 上下文为 Activity 时重新加载条目布局
		{
			final Context c = manager.getContext();
			// With an Activity context a fresh row is inflated on every call and convertView is
			// ignored, so no listener or selected state carries over from a recycled row;
			// otherwise convertView is used as passed.
			if (c instanceof Activity) {
				final LayoutInflater inflater = ((Activity) c).getLayoutInflater();
				convertView_ = inflater.inflate(R.layout.cbroker_list, parent, false);
			}
		}

		if (convertView_ instanceof LinearLayout) {
			final LinearLayout convertViewLL = (LinearLayout) convertView_;
			convertView_ = convertViewLL;

			HashMap item = null;

			// A position past the end of items leaves the row's texts and listeners unset.
			if (items != null && items.size() > position) {
				item = (HashMap) items.get(position);
			}

			if (item != null) {
				final BrokerInfo broker = (BrokerInfo) item.get("broker_obj");

				final TextView view1 = (TextView) convertViewLL.findViewById(R.id.r_row1);
				view1.setTextColor(AppConfig.titleColor);
				view1.setTextSize(AppConfig.fontSize);
				view1.setText(broker.title.trim());

				final TextView view2 = (TextView) convertViewLL.findViewById(R.id.r_row2);
				view2.setTextColor(AppConfig.normalColor);
				view2.setTextSize(AppConfig.fontSize - 3);
				view2.setText(broker.phone.trim());

				final ImageView deleteBtn = (ImageView) convertViewLL.findViewById(R.id.e_broker_img_view);
				// The image view is fixed at 38 pixels wide.
				deleteBtn.setLayoutParams(new LinearLayout.LayoutParams(38, LinearLayout.LayoutParams.WRAP_CONTENT));
				deleteBtn.setClickable(true);

				final ImageView checkBtn = (ImageView) convertViewLL.findViewById(R.id.e_broker_img_button);
				checkBtn.setClickable(true);

				final DeleteButtonListener deleteListener = new DeleteButtonListener(manager, convertViewLL, broker);

				final CheckMarkClickListener checkListener = new CheckMarkClickListener(manager, checkBtn, deleteListener);
				deleteListener.setToggle(checkListener);

				if (deleteBtn != null) {
					// The listeners are attached crosswise: the image view gets the cancel
					// listener and the button gets the delete listener.
					deleteBtn.setOnClickListener(checkListener);
				}

				if (checkBtn != null) {
					checkBtn.setOnClickListener(deleteListener);
				}

			}
		}
		return convertView_;
	}
}
