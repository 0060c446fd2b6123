/*
 * When a child menu row is tapped, the highlight moves to that row and the content for its
 * MenuItem code loads. This listener does not change groupIndex. It relies on GroupClickListener
 * having set groupIndex when the row's group was opened, so MenuAdapter can draw the same
 * highlight again later.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.galvizo.pad.main.R;

import java.util.List;

final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final CBlockSystemColumn column;

    ChildClickListener(final CBlockSystemColumn blocksystemcolumn) {
        super();
        column = blocksystemcolumn;
    }

    public final boolean onChildClick(final ExpandableListView expandablelistview, final View view, final int i, final int j, final long l) {
        int k = column.expandList.getFirstVisiblePosition();
        int m = column.expandList.getLastVisiblePosition();
        // getChildAt counts from the first visible row, so 0..(last-first) covers each row on
        // screen. Rows off screen are rebuilt by MenuAdapter, which decides their highlight from
        // groupIndex and childIndex.
        for (int n = 0; n <= m - k; ++n) {
            View view1 = column.expandList.getChildAt(n);
            if (view1 != null) {
                view1.setBackgroundDrawable(null);
            }
        }

        view.setBackgroundResource(R.drawable.shape6);
        short i1 = ((MenuItem)((List)column.groupItems.get(i)).get(j)).code;

        column.childIndex = j;
        column.loadContent(i1);
        // Returning true marks the click as handled.
        return true;
    }
}
