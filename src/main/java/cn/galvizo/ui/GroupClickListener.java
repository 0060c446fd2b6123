/*
 * Makes the menu behave like an accordion, where opening one group closes the rest. It also loads
 * a group's first entry when that group opens.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

final class GroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final CBlockSystemColumn column;

    GroupClickListener(final CBlockSystemColumn blocksystemcolumn) {
        super();
        column = blocksystemcolumn;
    }

    public final boolean onGroupClick(final ExpandableListView expandablelistview, final View view, final int i, final long l) {
        // A null groupNames gives a count of 0, so the loop is skipped.
        int j = (column.groupNames != null) ? (column.groupNames.size()) : 0;
        for (int k = 0; k < j; ++k) {
            if (k != i) {
                if (column.expandList.isGroupExpanded(k)) {
                    column.expandList.collapseGroup(k);
                }
            } else if (k == i) {
                if (column.expandList.isGroupExpanded(i)) {
                    column.expandList.collapseGroup(i);
                } else {
                    column.expandList.expandGroup(i);
                }
            }
        }

        if (column.groupItems != null) {
            // Content loads only when the group is now open, and only if it has exactly one child
            // or is not the current group. For example, with groupIndex 2, reopening group 2 with
            // three children keeps the child already chosen, while opening group 0 sets groupIndex
            // 0 and childIndex 0 and loads that group's first code. Collapsing loads nothing.
            if (column.expandList.isGroupExpanded(i) && (((List)column.groupItems.get(i)).size() == 1 || column.groupIndex != i)) {
                column.groupIndex = i;
                column.childIndex = 0;
                short m = ((MenuItem)((List)column.groupItems.get(column.groupIndex)).get(0)).code;

                column.loadContent(m);
            }

            return true;
        }

        // Returning true stops ExpandableListView from toggling the group a second time after the
        // toggle done above.
        return true;
    }
}
