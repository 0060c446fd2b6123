/*
 * List adapter that shows each page map of the navigation menu as one styled text row, reading
 * padding, gravity, font size and color from the menu's configuration with defaults, and adding a
 * right-hand arrow drawable.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.ctrls.style.ColorParser;

import java.util.HashMap;
import java.util.List;

final class NaviMenuPageAdapter extends BaseAdapter {
    List items = null;
	final EmClassNaviMenu menu;

    public NaviMenuPageAdapter(EmClassNaviMenu _menu, List _items) {
		menu = _menu;
        items = _items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the page map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is not reused, so each row is
		// styled from the current configuration.
		TextView txtView = new TextView(menu.getContext());

        HashMap page = (HashMap)items.get(position);

		int paddingTop = menu.getConfigIntDefault(ColorParser.PADDING_TOP, 0);
		int paddingBottom = menu.getConfigIntDefault(ColorParser.PADDING_BOTTOM, 0);
		int paddingLeft = menu.getConfigIntDefault(ColorParser.PADDING_LEFT, 0);
		int paddingRight = menu.getConfigIntDefault(ColorParser.PADDING_RIGHT, 0);

		txtView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // String.valueOf turns a missing PageName into the text "null" instead of failing.
        txtView.setText(String.valueOf(page.get("PageName")));
		txtView.setGravity(menu.getConfigValue(ColorParser.GRAVITY,
				Gravity.CENTER));
		// Font size falls back to 18 and each padding side to 0 when not configured.
		txtView.setTextSize(menu.getConfigIntDefault(ColorParser.FONT_SIZE, 18));
        txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ctrade_list_arrow_right, 0);
		int textColor = menu.getConfigDimension(ColorParser.FONT_COLOR,
				-2039584);
        txtView.setTextColor(textColor);

        return txtView;
    }
}
