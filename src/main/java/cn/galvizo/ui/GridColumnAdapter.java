/*
 * Feeds an ExpandableListView from the lists of a CBlockGridColumn. Group rows show the strings in
 * subTitles, and child rows show the title of each BlockItem in the matching list of groupItems.
 * The highlight is read from selectedGroup and selectedChild each time a row is built, so it
 * follows whatever those fields hold at that moment. Every row is a plain TextView made by
 * createTextView, with fixed heights and indents.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.main.R;

import java.util.List;

/**
 * Expandable adapter over a CBlockGridColumn. Groups come from column.subTitles and children from
 * column.groupItems, so both lists must have the same length and order.
 */
final class GridColumnAdapter    extends BaseExpandableListAdapter {
    /**
     * The context used for every row view that createTextView builds.
     */
    Activity activity;

    public GridColumnAdapter(CBlockGridColumn pColumn, Activity pActivity) {
        super();
        column = pColumn;
        activity = pActivity;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Each entry of groupItems is a List of BlockItem, one per child row.
        return ((List) column.groupItems.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Since hasStableIds() returns true, reordering the lists also
        // changes what each id refers to.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition,
                             int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A new TextView is built on every call. Child rows use text size 13, a 36 px row height
        // and a 48 px left indent.
        View view = createTextView(((BlockItem) ((List) column.groupItems.get(groupPosition))
                .get(childPosition)).title, 13, 36, 48);

        // Only the single child whose group and child positions both match the stored selection is
        // highlighted.
        if (column.selectedGroup == groupPosition
                && childPosition == column.selectedChild) {
            // Because every row is new, rows outside the selection need no background reset.
            view.setBackgroundResource(R.drawable.shape6);
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its list, so a group with an empty list has no
        // children.
        return ((List) column.groupItems.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Returned as stored; getGroupView casts the same entry to String, so subTitles must hold
        // strings.
        return column.subTitles.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return column.subTitles.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {

        // Group ids are plain positions as well, like child ids.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows are taller (48 px) with a smaller indent (36 px) than child rows, and use the
        // app-wide text size.
        View view = createTextView((String) column.subTitles.get(groupPosition),
                AppConfig.textSize, 48, 36);
        // A group is highlighted whenever it holds the selection, whether it is expanded or
        // collapsed.
        if (column.selectedGroup == groupPosition) {
            view.setBackgroundResource(R.drawable.shape6);
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is enabled, so every child row can be clicked.
        return true;
    }

    private TextView createTextView(String text, int fontsize, int height,
                                    int pading_lef) {
        TextView textView;
        AbsListView.LayoutParams lp;
        // The width fills the list. The height is the given row height in pixels: 36 for children
        // and 48 for groups.
        lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        textView = new TextView(activity);
        textView.setLayoutParams(lp);

        // 19 is Gravity.LEFT (3) | Gravity.CENTER_VERTICAL (16).
        textView.setGravity(19);
        // Only the left padding is set; the other sides stay at 0.
        textView.setPadding(pading_lef, 0, 0, 0);

        // The int overload of setTextSize is read as sp.
        textView.setTextSize(fontsize);
        textView.setTextColor(AppConfig.textColor);
        textView.setText(text);
        return textView;
    }

    /**
     * The column that supplies the titles, the lists and the current selection; it is set once in
     * the constructor.
     */
    final CBlockGridColumn column;
}
