/*
 * BaseAdapter over a list of HashMaps, each holding item_id (a drawable resource id), item_name
 * and an optional item_listener. Every row is a fresh centred TextView with the drawable above its
 * text and the listener attached.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

public final class MenuItemAdapter extends BaseAdapter {
    final CBlock block;
    Context context = null;
    /**
     * Every element must be a HashMap whose item_id is an Integer; the list is held by reference,
     * so the caller's changes show up after notifyDataSetChanged.
     */
    protected ArrayList items = null;

    public MenuItemAdapter(CBlock owner, Context context, ArrayList items) {
        this.block = owner;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the row's item_id Integer rather than the map itself, so callers get the
        // drawable id.
        return Integer.valueOf(((Integer) ((HashMap) this.items.get(position)).get("item_id")).intValue());
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end returns null instead of throwing.
        if (position >= this.items.size()) {
            return null;
        }
        HashMap<String, Object> map = (HashMap) this.items.get(position);
        // convertView is ignored, so each call creates a new TextView.
        TextView tv = new TextView(this.block.getContext());
        tv.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(((Integer) map.get("item_id")).intValue()), null, null);
        tv.setTextColor(AppConfig.textColor);
        tv.setGravity(17);
        tv.setTextSize(13.0f);
        tv.setText((String) map.get("item_name"));
        Object listeners = map.get("item_listener");
        if (listeners != null) {
            // A value under item_listener that is not a View.OnClickListener throws
            // ClassCastException here.
            tv.setOnClickListener((View.OnClickListener) listeners);
        }
        return tv;
    }
}
