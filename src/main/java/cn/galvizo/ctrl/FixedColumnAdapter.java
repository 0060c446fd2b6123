package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Adapter for list rows made of a fixed left-hand part and a horizontally
 * scrollable part. The scrollable part of each row is kept at the same
 * horizontal position as the sync view.
 */
public final class FixedColumnAdapter extends BaseAdapter
{
    public Context context;
    public ArrayList items = new ArrayList();
    public int columnWidth = 60;

    public int rowLayoutRes = R.layout.funds_list_movable_items16;

    /**
     * The layout of fixed column row
     */
    private int layoutStyle = 1;

    /**
     * True to show the name on a single line and show the code view
     */
    protected boolean singleLine = true;

    /**
     * Creates a new FixedColumnAdapter.
     * 
     * @param context
     *            used to inflate the row views
     * @param adapter
     *            row data, one {@link RowData} per row
     * @param offset
     *            width of one grid column, in pixels
     * @param rowRes
     *            layout of the scrollable part of a row
     */
    public FixedColumnAdapter(final Context context,
            final ArrayList adapter, final int offset, final int rowRes)
    {
        this.context = context;
        this.items = adapter;
        this.columnWidth = offset;

        this.rowLayoutRes = rowRes;
    }

    /**
     * Set the style of fixed column row
     * 
     * @param style
     *            Row style
     */
    public final void setLayoutStyle(final int style)
    {
        layoutStyle = style;
    }

    /**
     * The linear layout that scrolls with the fixed layout
     */
    private LinearLayout syncView;

    /**
     * Set the linear layout to sync
     * 
     * @param view
     *            The linear layout to sync
     */
    protected final void setSyncView(final LinearLayout view)
    {
        syncView = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount()
    {
        int nCount = 0;

        nCount = items.size();

        return nCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(final int i)
    {
        return items.get(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(final int i)
    {
        return 0;
    }

    /**
     * Gets a combined view for all view types in this row.
     * 
     * @param row
     *            int position of the requested row
     * @param convertView
     *            wrapper View possibly already containing a row
     * @param group
     *            ViewGroup parent for inflation
     * 
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({ "deprecation", "unchecked" })
    public final View getView(final int row, final View convertView,
            final ViewGroup group)
    {
        LinearLayout fixedRow;
        LinearLayout subRow;
        View outerView = convertView;
        Vector rowHolders;
        int nSubRowNum = 0;
        int i = 0;

        // A new row is only built when context is an Activity; otherwise outerView stays an empty
        // LinearLayout, and getChildAt returns null below.
        if (outerView == null)
        {
            outerView = new LinearLayout(context);
            ((LinearLayout) outerView).setOrientation(LinearLayout.HORIZONTAL);

            if (context instanceof Activity)
            {
                // add first child which is the fixed part of the row.
                if (layoutStyle == 2)
                {
                    fixedRow = (LinearLayout) ((Activity) context)
                            .getLayoutInflater().inflate(
                                    R.layout.funds_list_fix_items_2, group,
                                    false);
                }
                else
                {
                    fixedRow = (LinearLayout) ((Activity) context)
                            .getLayoutInflater().inflate(
                                    R.layout.funds_list_fix_items_1, group,
                                    false);
                }

                // Add second child, which is the scrollable part of the row
                subRow = (LinearLayout) ((Activity) context).getLayoutInflater()
                        .inflate(rowLayoutRes, group, false);

                ((LinearLayout) outerView).addView(fixedRow);
                ((LinearLayout) outerView).addView(subRow);

                // Sync the horizontal position
                if (syncView != null)
                {
                    final int savedScrollX = syncView.getScrollX();
                    if (subRow.getScrollX() != savedScrollX)
                    {
                        // New rows start at the sync view's scroll offset so they line up with
                        // rows already on screen.
                        subRow.scrollTo(savedScrollX, 0);
                    }
                }

            }
        }
        else
        {
            // Sync the horizontal position
            if (syncView != null)
            {
                final int savedScrollX = syncView.getScrollX();
                // Child 1 is always the scrollable part, since it was added second when the row
                // was built.
                final View scrolledPart = ((LinearLayout) outerView)
                        .getChildAt(1);
                if (scrolledPart.getScrollX() != savedScrollX)
                {
                    scrolledPart.scrollTo(savedScrollX, 0);
                }
            }
        }

        // The holder is stored on the outer view, so cell lookups and layout params are set once
        // per recycled row.
        RowHolder row_holder = (RowHolder) ((LinearLayout) outerView).getTag();
        if (row_holder == null)
        {
            row_holder = new RowHolder(this);
            rowHolders = row_holder.gridCells;
            if (rowHolders != null)
            {
                rowHolders.clear();
            }

            // Get height for Fix Column and Grid Column
            final int nHeight = context.getResources().getDimensionPixelOffset(
                    R.dimen.listrow_height);
            fixedRow = (LinearLayout) ((LinearLayout) outerView).getChildAt(0);
            if (fixedRow != null)
            {
                // Find the right control boxs
                row_holder.nameView = (TextView) fixedRow
                        .findViewById(R.id.name);
                row_holder.codeView = (TextView) fixedRow
                        .findViewById(R.id.code);
                row_holder.priceView = (TextView) fixedRow
                        .findViewById(R.id.price);

                // Dynamic modify the Layout parameter for fixed part
                fixedRow.setLayoutParams(new LinearLayout.LayoutParams(
                        columnWidth * layoutStyle, nHeight));
            }

            // Get all needed children
            subRow = (LinearLayout) ((LinearLayout) outerView).getChildAt(1);

            if (subRow != null)
            {
                nSubRowNum = subRow.getChildCount();
                for (i = 0; i < nSubRowNum; i++)
                {
                    final TextView ii = (TextView) subRow
                            .getChildAt(i);
                    ii.setLayoutParams(new LinearLayout.LayoutParams(
                            columnWidth, nHeight));
                    // Cells are cached in child order, so cell i shows "cgrid_column" + i.
                    rowHolders.add(ii);
                }
            }
            ((LinearLayout) outerView).setTag(row_holder);
        }

        rowHolders = row_holder.gridCells;
        final RowData data = (RowData) getItem(row);

        String szName = data.getString("column0_one");
        int nColor = data.getInt("column0_onecolor");
        if (row_holder.nameView != null)
        {
            row_holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);

            Long nInfoID = new Long(0);
            if (data.data != null)
            {
                nInfoID = (Long) data.data.get("column0_infoid");
            }
            // A missing info id is treated as 0, which shows the name without the marker.
            if (nInfoID == null)
            {
                nInfoID = new Long(0);
            }

            // A positive info id appends a yellow star to the name and shrinks the text by an
            // extra half point.
            if (nInfoID != null && nInfoID > 0 && szName != null)
            {
                row_holder.nameView.setText(Html.fromHtml(szName.trim()
                        + "<font color=#ffff00>*</font>"));
                row_holder.nameView.setTextSize(AppConfig.fontSize - 1.5f);
            }
            else
            {
                row_holder.nameView.setText(szName);
                row_holder.nameView.setTextSize(AppConfig.fontSize - 1.0f);
            }
            row_holder.nameView.setTextColor(nColor);
            if (singleLine)
            {
                row_holder.nameView.setSingleLine(true);
            }
            else
            {
                row_holder.nameView.setSingleLine(false);
                row_holder.nameView.setMaxLines(2);
            }
        }

        szName = data.getString("column0_two");
        nColor = data.getInt("column0_twocolor");
        if (row_holder.codeView != null && singleLine)
        {
            row_holder.codeView.setTypeface(Typeface.DEFAULT_BOLD);
            row_holder.codeView.setTextColor(nColor);
            row_holder.codeView.setText(szName);
        }
        else if (!singleLine)
        {
            row_holder.codeView.setVisibility(View.GONE);
        }

        if (row_holder.priceView != null)
        {
            row_holder.priceView.setTypeface(Typeface.DEFAULT_BOLD);
            szName = data.getString("column0_three");
            nColor = data.getInt("column0_threecolor");
            row_holder.priceView.setTextColor(nColor);
            row_holder.priceView.setText(szName);
        }

        nSubRowNum = rowHolders.size();

        final int nColumnNum = data.columnCount;
        // Data columns beyond the cached cell count are skipped, and cells beyond the column count
        // keep their previous text.
        for (i = 0; i < nColumnNum; i++)
        {
            if (i < nSubRowNum)
            {
                final TextView v = (TextView) rowHolders.get(i);
                v.setTypeface(Typeface.DEFAULT_BOLD);

                if (v != null)
                {
                    v.setTextSize(AppConfig.fontSize - 1);

                    String szItem = data.getString("cgrid_column" + i);

                    // getString already maps "0" and missing values to "---"; this also hides a
                    // zero shown as "0.00".
                    if (szItem.equals("0.00"))
                    {
                        szItem = "---";
                    }
                    v.setText(szItem);

                    v.setTextColor(data.getInt("cgrid_column" + i + "color"));
                }
            }
        }

        return outerView;
    }
}
