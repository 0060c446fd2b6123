/*
 * Builds a header that scrolls horizontally above a vertical scroll view. That view holds a
 * horizontal scroll view containing the row column, and the header follows the body's horizontal
 * scroll. buildRows rebuilds every row view after replies, selection and bulk check changes.
 * Replies arrive through setHandlers. onScrollIdle sets paging and runs the "init" action, so the
 * next setHandlers call appends instead of replacing. createRequestHandler hands the chosen row to
 * actions.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.table.HorizontalScrollListener;
import com.alnozo.trade.table.ObservableHorizontalScrollView;
import com.alnozo.trade.table.ObservableScrollView;
import com.alnozo.trade.table.ScrollListener;
import com.alnozo.trade.table.TableButtonItem;

import java.util.Vector;

/**
 * Result table of a trade query (class type="table"): one column per item of the model (id =
 * field id, id_name = caption, width in pixels), one row per reply record. Tapping a row selects
 * it and runs the "itemClick" action for it; with the "select" action configured each row has a
 * check box. When the reply says more rows exist (8390 = '1', setTLSign), scrolling to the end
 * asks for the next page, which is appended.
 */
public class EmClassTable extends EmClassCtrl implements ScrollListener, HorizontalScrollListener
{
	/**
	 * Pixel width of a column whose configured width is zero or negative.
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 120;

	/**
	 * Reply records in display order. A row's position here is the index that listeners, checks
	 * and actions use.
	 */
	private Vector rows = new Vector();
	/**
	 * Integer row indexes in the order they were checked. They refer to positions in rows, so a
	 * replacing reply clears them.
	 */
	private final Vector checked = new Vector();
	private int selectedRow = -1;
	/**
	 * Set by setTLSign and cleared as soon as one more page is asked for.
	 */
	private boolean moreRows = false;
	/**
	 * True from the scroll-triggered request until its reply reaches setHandlers.
	 */
	private boolean paging = false;
	private LinearLayout header = null;
	private LinearLayout body = null;
	/**
	 * Kept so body scrolling can move the header to the same x.
	 */
	private ObservableHorizontalScrollView headerScroll = null;

	public EmClassTable(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public EmClassTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	private Vector columns()
	{
		// No model means no columns, so rows show at most their check box.
		return (model != null) ? model.getChildren() : new Vector();
	}

	private int columnWidth(ConfigItem column)
	{
		int w = column.getWidth();
		return (w > 0) ? w : DEFAULT_COLUMN_WIDTH;
	}

	private boolean hasCheckBoxes()
	{
		String actions = getActionNames();
		// Looks for the action's name followed by a brace in the action text, so
		// "itemClick{...}select{...}" gives check boxes.
		return actions != null && actions.indexOf("select{") != -1;
	}

	@Override
	public void applyStyle()
	{
		super.applyStyle();
		setOrientation(LinearLayout.VERTICAL);

		headerScroll = new ObservableHorizontalScrollView(getContext());
		headerScroll.setHorizontalScrollBarEnabled(false);
		header = new LinearLayout(getContext());
		header.setOrientation(LinearLayout.HORIZONTAL);
		// Header colour from the bg_color style entry, with a fixed fallback.
		header.setBackgroundColor(getConfigDimension(ColorParser.KEY_BG_COLOR, 0xff303030));
		if (hasCheckBoxes())
		{
			// An empty 60-pixel spacer matching each row's check box cell, so header captions stay
			// over their columns.
			header.addView(new View(getContext()), new LinearLayout.LayoutParams(60, 1));
		}
		Vector cols = columns();
		for (int i = 0; i < cols.size(); i++)
		{
			ConfigItem column = (ConfigItem) cols.get(i);
			header.addView(cell(column.getTitle(), columnWidth(column), 0xffe0e0e0, true));
		}
		headerScroll.addView(header);
		addView(headerScroll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		ObservableScrollView vertical = new ObservableScrollView(getContext());
		vertical.setScrollListener(this);
		ObservableHorizontalScrollView horizontal = new ObservableHorizontalScrollView(getContext());
		horizontal.setScrollListener(this);
		body = new LinearLayout(getContext());
		body.setOrientation(LinearLayout.VERTICAL);
		horizontal.addView(body);
		vertical.addView(horizontal);
		// Zero height with weight 1 gives the rows all the height below the header.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		addView(vertical, lp);
		// Fills the body with any rows already held.
		buildRows();
	}

	private TextView cell(String text, int width, int color, boolean bold)
	{
		TextView tv = new TextView(getContext());
		tv.setText((text == null) ? "" : text);
		tv.setTextColor(color);
		tv.setTextSize(getConfigIntDefault(ColorParser.FONT_SIZE, 16));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setPadding(4, 8, 4, 8);
		if (bold)
		{
			tv.getPaint().setFakeBoldText(true);
		}
		// One fixed width for both header and row cells keeps each column aligned.
		tv.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	/**
	 * Colour of a row value: the colour column (colorcolumn) gives red for a rise ('+' or
	 * positive), green for a fall, otherwise the text colour.
	 */
	private int valueColor(String text, boolean colorColumn)
	{
		int normal = getConfigDimension(ColorParser.FONT_COLOR, 0xffe0e0e0);
		if (!colorColumn || text == null || text.length() == 0)
		{
			return normal;
		}
		if (text.startsWith("-"))
		{
			return 0xff00c000;
		}
		try
		{
			// parseDouble accepts a leading '+', so "+1.2" and "1.2" get the rise colour, while
			// "0" and "abc" get the normal one. "-0.5" already got the fall colour above without
			// parsing.
			return (Double.parseDouble(text) > 0) ? 0xffff3333 : normal;
		}
		catch (NumberFormatException e)
		{
			return normal;
		}
	}

	private void buildRows()
	{
		if (body == null)
		{
			return;
		}
		body.removeAllViews();
		Vector cols = columns();
		// A column position, compared with c below, not a field id; -1 colours no column.
		int colorColumn = (model != null) ? model.getColorColumn() : -1;
		for (int r = 0; r < rows.size(); r++)
		{
			DataRecord rec = (DataRecord) rows.get(r);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// The selected row gets its own colour; the others alternate, with even rows
			// transparent.
			row.setBackgroundColor((r == selectedRow) ? 0xff404060 : ((r % 2 == 0) ? Color.TRANSPARENT : 0x20ffffff));
			if (hasCheckBoxes())
			{
				CheckBox box = new CheckBox(getContext());
				box.setChecked(checked.contains(Integer.valueOf(r)));
				box.setOnClickListener(new CheckClick(r));
				row.addView(box, new LinearLayout.LayoutParams(60, LayoutParams.WRAP_CONTENT));
			}
			for (int c = 0; c < cols.size(); c++)
			{
				ConfigItem column = (ConfigItem) cols.get(c);
				// An oper column shows a button instead of a value. The button is built from the
				// oper text and bound to this row's index.
				if (column.getOper() != null)
				{
					TableButtonItem button = new TableButtonItem(column.getOper(), new TableOperClickListener(this, r));
					TextView b = cell(button.label, columnWidth(column), Color.WHITE, true);
					b.setBackgroundResource(button.backgroundRes);
					b.setOnClickListener(button.clickListener);
					row.addView(b);
					continue;
				}
				String text = rec.getString(column.getId());
				row.addView(cell(text, columnWidth(column), valueColor(text, c == colorColumn), false));
			}
			row.setOnClickListener(new RowClick(r));
			body.addView(row);
		}
	}

	/**
	 * Selects the row and runs "itemClick" for it.
	 */
	private final class RowClick implements View.OnClickListener
	{
		private final int index;

		RowClick(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			selectedRow = index;
			// Rebuilt before the action so the new selection is painted first.
			buildRows();
			runAction(index, EmClassTable.this, "itemClick");
		}
	}

	/**
	 * Reply records: a first page replaces the rows, a following page is appended. The handlers
	 * are all rows shown, by row index.
	 */
	@Override
	public void setHandlers(Vector handlers)
	{
		Vector received = (handlers == null) ? new Vector() : handlers;
		if (paging)
		{
			paging = false;
			// Appended, so earlier row indexes, checks and the selection stay valid.
			rows.addAll(received);
			if (received.size() > 0)
			{
				getHandler().post(new TableAddedToast(this, received));
			}
		}
		else
		{
			// Copied into a new Vector, and the selection and checks are reset, because old
			// indexes would point at different records.
			rows = new Vector(received);
			selectedRow = -1;
			checked.clear();
			if (rows.size() == 0)
			{
				getHandler().post(new TableNoResultToast(this));
			}
		}
		// The parent gets the full row list, not just the received page.
		super.setHandlers(rows);
		buildRows();
		hideLoading();
	}

	/**
	 * The reply said more rows exist on the server.
	 */
	public final void setTLSign(boolean more)
	{
		moreRows = more;
	}

	/**
	 * True while the next page is being asked for.
	 */
	public final boolean isPaging()
	{
		return paging;
	}

	/**
	 * Position of the first row asked for (field 8363): the rows already shown.
	 */
	public final int getPageStart()
	{
		// Example: after two pages of 20 rows, the next request starts at 40.
		return rows.size();
	}

	public final DataRecord getSelectedRow()
	{
		// Checked against the current size, since a new reply can leave fewer rows than the old
		// index.
		return (selectedRow >= 0 && selectedRow < rows.size()) ? (DataRecord) rows.get(selectedRow) : null;
	}

	/**
	 * The request fields of the selected row (or of the checked rows' first one).
	 */
	@Override
	public DataRecord createRequestHandler()
	{
		DataRecord row = getSelectedRow();
		if (row == null && checked.size() > 0)
		{
			// Takes the first row checked in click order, not the lowest index.
			int first = ((Integer) checked.get(0)).intValue();
			row = (first < rows.size()) ? (DataRecord) rows.get(first) : null;
		}
		if (row == null)
		{
			return null;
		}
		// A new record merged from the row is returned, not the row object itself.
		DataRecord copy = new DataRecord();
		copy.merge(row);
		return copy;
	}

	private final class CheckClick implements View.OnClickListener
	{
		private final int index;

		CheckClick(int index)
		{
			this.index = index;
		}

		public void onClick(View v)
		{
			toggleRow(index);
		}
	}

	/**
	 * Toggles the check of a row and runs "select" for it.
	 */
	private void toggleRow(int index)
	{
		Integer key = Integer.valueOf(index);
		if (checked.contains(key))
		{
			// The Integer argument selects Vector.remove(Object), which removes that value rather
			// than the element at that position.
			checked.remove(key);
		}
		else
		{
			checked.add(key);
		}
		// No rebuild here, because the check box has already toggled itself.
		runAction(index, this, "select");
	}

	public final boolean isAllSelected()
	{
		// False on an empty table, even though no row is unchecked there.
		return rows.size() > 0 && checked.size() == rows.size();
	}

	public final void selectAll()
	{
		checked.clear();
		for (int i = 0; i < rows.size(); i++)
		{
			checked.add(Integer.valueOf(i));
		}
		// Rebuilt so every box shows the new state before the action runs.
		buildRows();
		runActionOnCtrl(this, "selectAll");
	}

	public final void unselectAll()
	{
		checked.clear();
		buildRows();
		runActionOnCtrl(this, "unselectAll");
	}

	public final void onScrollIdle(ScrollView scrollView)
	{
		View child = scrollView.getChildAt(0);
		// Example: with content 2000 high, a viewport of 800 and a scroll of 1200, 1200 + 800 >=
		// 2000, so the end is reached.
		boolean atEnd = child != null && scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
		if (atEnd && moreRows && !paging)
		{
			// Both flags change before the request. Later idle events cannot ask again until a
			// reply arrives and setTLSign reports more rows.
			paging = true;
			moreRows = false;
			showLoading();
			runActionOnCtrl(this, "init");
		}
	}

	public final void onScrollChanged(ObservableScrollView scrollView, int y)
	{
	}

	public final void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int x)
	{
		// Events from the header itself are ignored, so the header only ever follows the body.
		if (headerScroll != null && scrollView != headerScroll)
		{
			headerScroll.scrollTo(x, 0);
		}
	}
}
