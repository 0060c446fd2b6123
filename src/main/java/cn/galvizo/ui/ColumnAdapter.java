/*
 * Feeds the column's groupTitles and groupItems lists to an ExpandableListView. Groups come from
 * groupTitles and children from the matching inner list, and each row is a freshly built TextView.
 * The group equal to selectedGroup, and the child at selectedGroup and selectedChild, get the
 * shape6 background. Handlers that change those fields must get the list redrawn before the
 * highlight moves.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

final class ColumnAdapter extends BaseExpandableListAdapter {
	final CBlockColumnView column;

    public ColumnAdapter(CBlockColumnView columnView, Activity activity) {
    	this.column = columnView;
        this.activity = activity;
    }

    /**
     * Builds a full-width row: s is the text, i the text size, j the row height and k the left
     * padding.
     */
    private TextView createTextView(String s, int i, int j, int k)
    {
        android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(-1, j);
        TextView textview = new TextView(activity);
        textview.setLayoutParams(layoutparams);
        textview.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textview.setPadding(k, 0, 0, 0);
        textview.setTextSize(i);
        textview.setTextColor(AppConfig.listTextColor);
        textview.setText(s);
        return textview;
    }

    public final Object getChild(int groupPosition, int childPosition)
    {
        return column.groupItems.get(groupPosition).get(childPosition);
    }

    public final long getChildId(int paramInt1, int paramInt2)
    {
        // A child's id is just its position, so the same ids recur in every group.
        return paramInt2;
    }

    public final View getChildView(int groupPosition, int childPos, boolean flag, View view, ViewGroup viewgroup)
    {
        // The recycled view is ignored and a new TextView is built on every call; children use
        // size 13, height 36 and padding 48.
        view = createTextView(this.column.groupItems.get(groupPosition).get(childPos).name, 13, 36, 48);

        if(column.selectedGroup ==groupPosition&&childPos==column.selectedChild )
        {
        	view.setBackgroundResource(R.drawable.shape6);
        }
        return view;
    }

    public final int getChildrenCount(int groupPosition)
    {
        return column.groupItems.get(groupPosition).size();
    }

    public final Object getGroup(int groupPosition)
    {
        return column.groupTitles.get(groupPosition);
    }

    public final int getGroupCount()
    {
        return column.groupTitles.size();
    }

    public final long getGroupId(int paramInt)
    {
        return paramInt;
    }

    public final View getGroupView(int groupPosition, boolean flag, View view, ViewGroup viewgroup)
    {
        view = createTextView(column.groupTitles.get(groupPosition), AppConfig.groupTextSize, 48, 36);
        if(column.selectedGroup ==groupPosition)
        {
        	view.setBackgroundResource(R.drawable.shape6);
        }
        else
        {
        	// Group rows clear their background explicitly when not selected; child rows need no
        	// reset because each one is new.
        	view.setBackgroundDrawable(null );
        }
        return view;
    }

    public final boolean hasStableIds()
    {
        return true;
    }

    public final boolean isChildSelectable(int paramInt1, int paramInt2)
    {
        return true;
    }

    Activity activity;
}
