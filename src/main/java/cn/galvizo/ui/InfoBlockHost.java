/*
 * Handles item clicks in a CBlockList info menu. Every row but the last passes its own name and
 * code to OnInfoEvent, while the last row swaps the list for a fixed six-entry submenu with a new
 * click listener.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.pad.main.R;

final class InfoBlockHost implements android.widget.AdapterView.OnItemClickListener {
    final CBlockList block;
    private final String names[];
    private final short codes[];

    /**
     * itemNames and itemCodes are read at the same index, so both must have an entry for every
     * menu row.
     */
    InfoBlockHost(CBlockList list, String itemNames[], short itemCodes[]) {
        block = list;
        names = itemNames;
        codes = itemCodes;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // With five names, rows 0 to 3 raise info events and row 4 opens the submenu.
        if (i != (names.length - 1)) {
            block.OnInfoEvent("精品资讯", new String[]{names[i]}, new short[]{codes[i]}, (short) 0);
        } else {
            block.currentTab = R.drawable.kline;
            String[] menuNames = {"开放基金净值", "外围股指", "黄金外汇石油", "开放基金发行", "基金评级研究", "理财产品信息"};
            block.labels = menuNames;
            block.itemTextSize = 17;
            short[] menuCodes = {17, 310, 311, 312, 313, 314};
            block.codes = menuCodes;
            // Old row views are cleared before rebinding, so the six submenu rows replace the
            // previous rows.
            block.listView.removeAllViewsInLayout();
            block.bindListItems(block.listView, block.itemTextSize, menuNames);
            block.itemClickListener = new BlockMenuClickListener(this, names, i, menuNames, menuCodes);
            block.listView.setOnItemClickListener(block.itemClickListener);
        }
    }
}
