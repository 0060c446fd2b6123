/*
 * Styles the rows of a list after SimpleAdapter has bound them. Each row's text cells take the
 * owning block's text colour. The row's column count is grown or shrunk to suit the block's
 * isSpecial layout. The string flags ZD1 and ZD2 in the row's map then choose rise or fall colours
 * and icons. Row data is read from bargain.rows by position, so that list must stay in step with
 * the data given to the adapter.
 */
package com.alnozo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.HashMap;
import java.util.List;

final class BargainListAdapter extends SimpleAdapter {
    /**
     * Owning block; it supplies the text colour, the isSpecial flag, the wide column keys, the row
     * list, the context and the resources used below.
     */
    final CBlockBargain bargain;
    /**
     * The view ids passed as `to`; its length is the normal column count that a row's cell count
     * is compared against.
     */
    private int[] columnIds;

    public BargainListAdapter(CBlockBargain bargain, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.cstock_bargain_listitem, from, to);
        this.bargain = bargain;
        this.columnIds = to;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // SimpleAdapter has already filled the from/to fields of the new or recycled row here; the
        // rest of the method only restyles it.
        if ((row = super.getView(position, convertView, parent)) != null) {
            LinearLayout items = (LinearLayout) row.findViewById(R.id.itmes);
            if (row != null) {
                TextView label;
                if ((label = (TextView) row.findViewById(R.id.text0)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }

                if ((label = (TextView) row.findViewById(R.id.text1)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }

                if ((label = (TextView) row.findViewById(R.id.text2)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }

                if ((label = (TextView) row.findViewById(R.id.text3)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }

                if ((label = (TextView) row.findViewById(R.id.text4)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }

                if ((label = (TextView) row.findViewById(R.id.text5)) != null) {
                    label.setTextColor(this.bargain.textColor);
                }
            }

            // Rows are recycled, so a row built for one layout can arrive while the other is
            // active. A row with exactly the normal count is widened in special mode, and a row
            // with more cells is cut back when not special.
            if (this.columnIds.length == items.getChildCount()) {
                if (this.bargain.isSpecial) {
                    // add the extra columns until the row matches the wide layout
                    int index = 0;
                    // Adds cells until the count reaches columnKeysSix.length. For example, 4
                    // cells and 6 keys add two cells with index 0 and 1. Each new cell is full
                    // width (-1) and wrap height (-2), centred (gravity 17 is Gravity.CENTER), and
                    // gets an id offset by its index.
                    while (items.getChildCount() < this.bargain.columnKeysSix.length) {
                        TextView extra = new TextView(this.bargain.getContext());
                        LinearLayout.LayoutParams params;
                        (params = new LinearLayout.LayoutParams(-1, -2)).gravity = 17;
                        extra.setLayoutParams(params);
                        extra.setId(2131231024 + index);
                        extra.setTextColor(this.bargain.textColor);
                        extra.setTextSize(14.0F);
                        index++;
                        items.addView(extra);
                    }
                }
            } else if (!this.bargain.isSpecial && items.getChildCount() > this.columnIds.length) {
                // Index 5 is removed before index 4, so index 4 still names the same cell after
                // the first removal; the row needs at least six cells.
                items.removeViewAt(5);
                items.removeViewAt(4);
            }

            HashMap rowData;
            // A null map skips all direction styling. The value "-1" gives the fall colour and the
            // bargain_d icon, and "1" gives the rise colour and the bargain_z icon. Any other
            // value, or a missing key, leaves the cells styled as they were.
            if ((rowData = (HashMap) this.bargain.rows.get(position)) != null) {
                // ZD1 styles the text1 cell and the mValue cell.
                if (rowData.get("ZD1") != null) {
                    if (((String) rowData.get("ZD1")).equals("-1")) {
                        TextView priceText = (TextView) items.findViewById(R.id.text1);
                        priceText.setTextColor(AppConfig.fallColor);
                        priceText.setTextSize(14.0F);
                        TextView valueText = (TextView) items.findViewById(R.id.mValue);
                        valueText.setTextSize(14.0F);
                        valueText.setCompoundDrawablesWithIntrinsicBounds(this.bargain.getResources().getDrawable(R.drawable.bargain_d), null, null, null);
                        valueText.setCompoundDrawablePadding(0);
                    } else if (((String) rowData.get("ZD1")).equals("1")) {
                        TextView priceText = (TextView) items.findViewById(R.id.text1);
                        priceText.setTextSize(14.0F);
                        priceText.setTextColor(AppConfig.riseColor);
                        TextView valueText = (TextView) items.findViewById(R.id.mValue);
                        valueText.setTextSize(14.0F);
                        valueText.setCompoundDrawablesWithIntrinsicBounds(this.bargain.getResources().getDrawable(R.drawable.bargain_z), null, null, null);
                        valueText.setCompoundDrawablePadding(0);
                    }
                }

                // ZD2 styles the text2 cell and the mAmount cell; when the row has more than four
                // cells, it also colours the cell at index 5.
                if (rowData.get("ZD2") != null) {
                    if (((String) rowData.get("ZD2")).equals("-1")) {
                        TextView volumeText = (TextView) items.findViewById(R.id.text2);
                        volumeText.setTextColor(AppConfig.fallColor);
                        volumeText.setTextSize(14.0F);
                        TextView amountText = (TextView) items.findViewById(R.id.mAmount);
                        amountText.setTextSize(14.0F);
                        amountText.setCompoundDrawablesWithIntrinsicBounds(this.bargain.getResources().getDrawable(R.drawable.bargain_d), null, null, null);
                        amountText.setCompoundDrawablePadding(0);
                        if (items.getChildCount() > 4) {
                            ((TextView) items.getChildAt(5)).setTextColor(AppConfig.fallColor);
                        }
                    } else if (((String) rowData.get("ZD2")).equals("1")) {
                        TextView volumeText = (TextView) items.findViewById(R.id.text2);
                        volumeText.setTextSize(14.0F);
                        volumeText.setTextColor(AppConfig.riseColor);
                        TextView amountText = (TextView) items.findViewById(R.id.mAmount);
                        amountText.setTextSize(14.0F);
                        amountText.setCompoundDrawablesWithIntrinsicBounds(this.bargain.getResources().getDrawable(R.drawable.bargain_z), null, null, null);
                        amountText.setCompoundDrawablePadding(0);
                        if (items.getChildCount() > 4) {
                            ((TextView) items.getChildAt(5)).setTextColor(AppConfig.riseColor);
                        }
                    }
                }
            }
        }

        // Returns the row that SimpleAdapter produced, which is null only if the superclass
        // returned null.
        return row;
    }
}
