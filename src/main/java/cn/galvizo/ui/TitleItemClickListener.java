/*
 * Shows a popup for the clicked info article of a CBlockInfoTitle.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.InfoArticle;
import cn.galvizo.BlockManager;

import java.util.Vector;

/**
 * 资讯点击事件
 *
 */
public final class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockInfoTitle title;
    Vector items;

    TitleItemClickListener(CBlockInfoTitle infoTitle, Vector vector) {
        items = null;
        title = infoTitle;
        // A null vector is replaced by an empty one, so every click is then ignored by the
        // emptiness check.
        if (vector == null)
            items = new Vector();
        else
            items = vector;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        int j = i;
        String s = (new StringBuilder("position : ")).append(j).append(" vector size : ")
                .append(items.size()).toString();
        // Positions 0 and 1 both open item 0, and a position p above 0 opens item p-1. With 4
        // items, position 4 opens item 3 and position 5 is ignored.
        if (j >= 0 && j <= items.size() && !items.isEmpty()) {
            int k = j;
            if (j > 0)
                k = j - 1;
            InfoArticle inforoll = (InfoArticle) items.get(k);
            title.showPopup(title, inforoll);
        }
    }
}
