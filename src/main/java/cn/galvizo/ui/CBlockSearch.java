/*
 * Shows stock search results. WriteData sends a type byte and the query bytes. ReadData parses the
 * reply into id/name MenuOption entries and posts a UI update. SetContentView builds a header row
 * and a result list from those entries. Exact and fuzzy replies get different header texts and row
 * layouts, chosen by fuzzyMatch. OnReSume copies the query, the results and the selection over
 * from a previous instance.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.MenuOption;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 证券搜索主界面
 *
 */
public class CBlockSearch extends CBlock {
	/**
	 * Query bytes sent by WriteData. They are also decoded with the platform charset into the
	 * header text when there are no matches or the match is fuzzy.
	 */
	protected byte[] payload = null;
	/**
	 * Request type byte, written first by WriteData.
	 */
	protected byte type = -1;
	/**
	 * When true, the block uses the one-column header and the csearch_list1 row layout instead of
	 * the two-column header and csearch_list.
	 */
	protected boolean fuzzyMatch = false;
	protected boolean closed = false;
	protected CBlockAddZXG addZxgBlock = null;
	protected AlertDialog dialog = null;
	protected ImageView imageView = null;
	/**
	 * Position in searchItems whose row gets csearch_isSelected = 1. Null entries still count
	 * toward this position.
	 */
	protected int selectedIndex = 0;
	/**
	 * Null means no parsed reply, and SetContentView then stops after the header. An empty array
	 * means the query matched nothing.
	 */
	protected MenuOption[] searchItems = null;
	int extraState = 0;
	private String matchTitle = "匹配股票";
	
	public CBlockSearch(Context context) {
		super(context);
	}

	public CBlockSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void OnDraw(Canvas canvas) {
	}

	protected void OnKeyDown(int nChar) {
	}

	/**
	 * Fails unless the old instance is also a CBlockSearch and the base class accepts it. View
	 * fields such as listView, headerLayout and adapter are not copied, so SetContentView builds
	 * new ones for this instance.
	 */
	public boolean OnReSume(CBlock pOldInst) {
		if (!(pOldInst instanceof CBlockSearch))
			return false;

		if (!super.OnReSume(pOldInst))
			return false;

		payload = ((CBlockSearch) pOldInst).payload;
		type = ((CBlockSearch) pOldInst).type;
		fuzzyMatch = ((CBlockSearch) pOldInst).fuzzyMatch;
		addZxgBlock = ((CBlockSearch) pOldInst).addZxgBlock;
		dialog = ((CBlockSearch) pOldInst).dialog;
		selectedIndex = ((CBlockSearch) pOldInst).selectedIndex;
		closed = ((CBlockSearch) pOldInst).closed;
		searchItems = ((CBlockSearch) pOldInst).searchItems;
		extraState = ((CBlockSearch) pOldInst).extraState;
		matchTitle =((CBlockSearch) pOldInst).matchTitle;

		return true;
	}

	/**
	 * Reply format: a short count, then for each item an int id and a string read by
	 * AppConfig.readString. Each id/name pair is also passed to AppConfig.updateName.
	 */
	public boolean ReadData(DataInputStream in, NetworkThread pThread) {
		try {
			searchItems = null;
			short nSelectCount = in.readShort();
			// A negative count throws NegativeArraySizeException, which is caught below and leaves
			// searchItems null.
			searchItems = new MenuOption[nSelectCount];

			for (short i = 0; i < nSelectCount; i++) {
				searchItems[i] = new MenuOption(in.readInt(), AppConfig.readString(in));
				AppConfig.updateName(searchItems[i].id, searchItems[i].label);
			}

			// These flags are set only when every item was read. Once m_bSocketed is set,
			// GetDataType returns 0 instead of 25001.
			m_bSocketed = true;
			pThread.stopped = true;
		} catch (Exception ex) {

		}

		// The UI update is posted even after a read failure. In that case searchItems is null or
		// has null entries for the unread items, and SetContentView returns early on the first and
		// skips the second.
		m_handler.post(new SearchResultRunnable(this));

		return true;
	}

	protected ListView listView = null;
	protected LinearLayout headerLayout = null;

	protected int columnCount = 2;

	/**
	 * 创建搜索结果列表的标题行布局
	 * 
	 * @param numColumns 列数
	 * @return 标题行布局
	 */
	private LinearLayout createHeaderRow(int numColumns) {
		LinearLayout llRow = new LinearLayout(getContext());
		LinearLayout.LayoutParams lpInvoker = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpInvoker.gravity = Gravity.CENTER;
		llRow.setLayoutParams(lpInvoker);
		llRow.setPadding(5, 0, 5, 0);

		for (int i = 0; i < numColumns; i++) {
			TextView txt = new TextView(getContext());
			// Column 0 is left-aligned and column 1 right-aligned; any further column keeps the
			// default gravity.
			if (i == 0)
				txt.setGravity(Gravity.LEFT);
			else if (i == 1)
				txt.setGravity(Gravity.RIGHT);
			LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every cell gets full width and weight 1, so the columns split the row evenly.
			lpTxt.weight = 1;
			lpTxt.topMargin = 3;
			lpTxt.leftMargin = 2;
			lpTxt.rightMargin = 2;
			lpTxt.bottomMargin = 3;
			txt.setLayoutParams(lpTxt);
			txt.setClickable(true);
			txt.setTextSize(AppConfig.fontSize - 2);
			llRow.addView(txt);
		}

		return llRow;
	}

	protected SearchResultAdapter adapter = null;
	protected ArrayList listData = null;

	public void SetContentView() {
		// The header is built only once: two cells for an exact match, one for a fuzzy match,
		// because the fuzzy texts below use only cell 0.
		if (headerLayout == null && !fuzzyMatch) {
			headerLayout = createHeaderRow(2);
			headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
			this.addView(headerLayout);
		} else if (headerLayout == null) {
			headerLayout = createHeaderRow(1);
			headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape4));
			this.addView(headerLayout);
		}

		// The empty-result check comes before fuzzyMatch, so a query with no hits shows the retry
		// message in cell 0 in both modes.
		if (headerLayout != null)
			if (searchItems != null && searchItems.length == 0) {
				((TextView) headerLayout.getChildAt(0)).setText(new String(
						payload)
						+ "匹配不成功，请重新输入。");
			}
			else if (!fuzzyMatch) {
				((TextView) headerLayout.getChildAt(0)).setText(matchTitle);
				((TextView) headerLayout.getChildAt(0))
						.setTextColor(AppConfig.textColor);
				((TextView) headerLayout.getChildAt(1)).setText("股票代码");
				((TextView) headerLayout.getChildAt(1))
						.setTextColor(AppConfig.textColor);
			} else {
				((TextView) headerLayout.getChildAt(0))
						.setText(new String(payload) + "匹配模糊，请选择。");
				((TextView) headerLayout.getChildAt(0))
						.setTextColor(AppConfig.textColor);
			}

		if (searchItems == null) {
			return;
		}

		if (listView == null) {
			listView = this.createOneListView();
			listView.setLongClickable(true);
			this.addView(listView);
		}

		// The list is cleared and refilled rather than replaced, so the reference handed to the
		// adapter on its first build is the one refilled here.
		if (listData == null)
			listData = new ArrayList();

		listData.clear();
		// One PriceFormatter is reused for every row; formatText is called before the next row changes
		// it, so each row gets its own text.
		PriceFormatter qc = new PriceFormatter(null);
		for (int i = 0; i < searchItems.length; i++) {
			if (searchItems[i] == null)
				continue;
			// 构造一个列表对象，然后构造适配器对象
			HashMap te = new HashMap();
			te.put("csearch_column0", searchItems[i].label);
			qc.type = -2;
			qc.value = searchItems[i].id;
			te.put("csearch_column1", qc.formatText());
			// Example: with selectedIndex 0 and items A and B, row A gets 1 and row B gets 0.
			te.put("csearch_isSelected", (selectedIndex == i) ? 1 : 0);
			listData.add(te);
		}

		// The adapter, row layout and click listener are set up once, with the layout chosen by
		// fuzzyMatch at that moment. Later calls only refresh the rows.
		if (adapter == null) {
			adapter = new SearchResultAdapter(this, getContext(), listData,
					fuzzyMatch ? R.layout.csearch_list1 : R.layout.csearch_list,
					new String[] {"csearch_column0", "csearch_column1"},
					new int[] {R.id.csearch_column0, R.id.csearch_column1});
			
			// 绑定到列表
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SearchItemClickListener(this));
		}

		adapter.notifyDataSetChanged();
		listView.requestLayout();
		listView.invalidate();
	}

	/**
	 * Request body: the type byte, one length byte, then the payload bytes, which matches the 2 +
	 * payload.length returned by GetDataLength. payload must be non-null.
	 */
	public void WriteData(DataOutputStream out) {
		try {
			out.writeByte(type);
			final int len = payload.length;
			out.writeByte((byte) len);
			out.write(payload, 0, len);
		} catch (Exception ex) {

		}
	}

	/**
	 * 初始化该界面实例
	 * 
	 * @param back
	 *            携带要返回的界面实例
	 */
	public final void initWithBack(CBlock back) {
		m_blockBack = back;
		m_bCanSetGoods = false;
		m_strOK = "选择";
		m_strCancel = "返回";
	}

	/**
	 * Marks the block closed and clears the back link through initWithBack(null), which also
	 * resets the OK and Cancel labels.
	 */
	public final void finish() {
		closed = true;
		initWithBack(null);
	}

	@Override
	public short GetDataType() {
		// Returns 25001 until ReadData has parsed a full reply, and 0 after that.
		if (m_bSocketed)
			return 0;
		return 25001;
	}

	@Override
	public int GetDataLength() {
		return 2 + payload.length;
	}

}
