/*
 * SimpleAdapter over R.layout.clist_view rows. After the base class binds each row, it restyles
 * the r_column1 text with this adapter's gravity and colour and the global AppConfig text size.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.List;

public final class ColumnGravityAdapter extends SimpleAdapter {
    final CBlock block;
    /**
     * 17 is Gravity.CENTER; it stays the default until setGravity is called.
     */
    protected int gravity = 17;
    /**
     * The colour is read from AppConfig once, when the adapter is built, while the text size is
     * read again for every row.
     */
    protected int textColor = AppConfig.textColor;

    public ColumnGravityAdapter(CBlock owner, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.clist_view, from, to);
        this.block = owner;
    }

    public final void setGravity(int g) {
        // Only rows bound after this call use the new gravity; rows already on screen change only
        // when they are bound again.
        this.gravity = g;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // Every row layout must contain an r_column1 TextView; otherwise findViewById returns null
        // and the next line throws.
        TextView column1 = (TextView) v.findViewById(R.id.r_column1);
        column1.setGravity(this.gravity);
        column1.setTextColor(this.textColor);
        column1.setTextSize(AppConfig.textSize);
        return v;
    }
}
