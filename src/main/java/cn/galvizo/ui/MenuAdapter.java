/*
 * Feeds column.expandList from the column's groupNames (group titles) and groupItems (one list of
 * MenuItem per group). The adapter copies nothing, so each call reads the column's current lists.
 * Every row is a new TextView made by createTextView, and convertView is never reused. Group rows
 * use AppConfig.fontSize with height 48 and left padding 36. Child rows use size 13 with height 36
 * and left padding 48. The child at (groupIndex, childIndex) gets the highlight drawable.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.List;

// 扩展列表数据适配器
final class MenuAdapter extends BaseExpandableListAdapter {
    final CBlockSystemColumn column;
    Activity activity;

    public MenuAdapter(final CBlockSystemColumn blocksystemcolumn, final Activity activity1) {
        super();
        column = blocksystemcolumn;
        activity = activity1;
    }

    /**
     * A width of -1 (MATCH_PARENT) makes the row fill the list. height sets the row height, and
     * paddingLeft sets the indent.
     */
    private TextView createTextView(final String s, final int textSize, final int height, final int paddingLeft) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height);
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(params);
        textView.setGravity(19);
        textView.setPadding(paddingLeft, 0, 0, 0);
        textView.setTextSize(textSize);
        textView.setTextColor(AppConfig.normalTextColor);
        textView.setText(s);
        return textView;
    }

    public final Object getChild(final int groupPossion, final int childPossion) {
        return ((List)column.groupItems.get(groupPossion)).get(childPossion);
    }

    /**
     * Ids are plain positions. hasStableIds reports them as stable.
     */
    public final long getChildId(final int groupPossion, final int childPossion) {
        return childPossion;
    }

    public final View getChildView(final int groupPossion, final int childPossion, final boolean isLastChild, final View view, final ViewGroup viewgroup) {
        TextView textView = this.createTextView(((MenuItem)((List)column.groupItems.get(groupPossion)).get(childPossion)).name, 13, 36, 48);

        // This is the same drawable that ChildClickListener applies on a tap, so the highlight
        // stays on the selected row when it scrolls away and is rebuilt.
        if (column.groupIndex == groupPossion && childPossion == column.childIndex) {
            textView.setBackgroundResource(R.drawable.shape6);
        }

        return textView;
    }

    public final int getChildrenCount(final int groupPossion) {
        return ((List)column.groupItems.get(groupPossion)).size();
    }

    public final Object getGroup(final int groupPossion) {
        return column.groupNames.get(groupPossion);
    }

    public final int getGroupCount() {
        if (column.groupNames != null) {
            return column.groupNames.size();
        }

        return -1;
    }

    public final long getGroupId(final int groupPossion) {
        return groupPossion;
    }

    public final View getGroupView(final int groupPossion, final boolean flag, final View view, final ViewGroup viewgroup) {
        return this.createTextView((String)column.groupNames.get(groupPossion), AppConfig.fontSize, 48, 36);
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(final int groupPossion, final int childPossion) {
        return true;
    }

}
