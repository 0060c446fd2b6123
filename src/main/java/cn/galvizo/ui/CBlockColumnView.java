/*
 * Shows a two-level catalogue of news columns: a tab row of groups (subGridBar), a grid of the
 * selected group's items (topGridBar), an expandable list, a title/list block and an optional text
 * block. InitData fills the parallel lists groupTitles and groupItems, and initViews builds the
 * views from them. A programmatic performClick on the default tab or item fires that item's
 * listener. RequestData and selectGroup pass the selected item's short code to infoTitle.
 * showInfoPopup opens one article in the popup window. OnReSume copies the lists, selection and
 * pane flags from another instance and then rebuilds the views.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.ColorScheme;
import cn.galvizo.data.Article;
import cn.galvizo.ctrl.CGridTitleBar;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;

public class CBlockColumnView extends CBlock{

	public CBlockColumnView(Context context) {
		super(context);
		// The window is created only while the inherited m_popupWindow is null. showInfoPopup
		// later replaces its background and content for each article.
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape15));
		}		
	}
	
	public CBlockColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape15));
		}
	}

	/**
	 * Parallel with groupItems: the title at index i labels the item list at index i.
	 */
	protected List<String> groupTitles = null; // 类别分组标题
	protected List<List<ColumnItem>> groupItems = null; // 类别分组its数据
	protected ExpandableListView expandList = null; // 可扩展列表
	protected CBlockInfoTitle infoTitle = null; // 标题或列表
	protected CBlockInfoText infoText = null; // 咨询内容正文
	protected CGridTitleBar topGridBar = null; // 子项标题栏
	protected CGridTitleBar subGridBar = null; // 分组标题栏
	/**
	 * Indexes both lists. selectedChild indexes the list at this position and is reset to 0 by
	 * selectGroup and applyState.
	 */
	protected int selectedGroup = 0; // 当前选中的分组树
	protected int selectedChild = 0; // 当前分组下选中的子its
	/**
	 * Set from initViews' arguments. While either flag is true, SetMenuBar returns false without
	 * calling the base class.
	 */
	protected boolean titleShown = false; // 是否显示标题
	protected boolean textShown = false; // 是否显示正文

	// 增加一个分类组
	private void addGroup(String title, String[] names, short[] codes) {
		// Only the first names.length entries of codes are read, so codes must be at least that
		// long.
		groupTitles.add(title);
		List items = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			items.add(new ColumnItem(this, names[i], codes[i]));
		}
		groupItems.add(items);
	}

	@Override
	public void Destroy() {
		super.Destroy();
		if (m_popupWindow != null) {
			m_popupWindow.dismiss();
		}
	}

	@Override
	public void InitBlock() {
		initViews(titleShown, textShown);
	}

	@Override
	public void InitData() {
		super.InitData();
		String title;
		String[] names;
		short[] codes;
		// The lists are created only when null, so each call appends the four groups below after
		// whatever the lists already hold.
		if (groupTitles == null) {
			groupTitles = new ArrayList();
		}
		if (groupItems == null) {
			groupItems = new ArrayList();
		}
		// column for group
		title = "精品资讯";
		{
			names = new String[] { "今日要闻", "交易提示", "发行上市",

			"名家点金", "跑马场", "板块监控", "个股点评", "行业研究", "数据统计", "外围股指", "黄金石油",

			"基金发行", "基金评级", "理财产品", "资金通报" };

			codes = new short[16];

			// Codes start at 301, so the 15 names get 301 to 315.
			for (int i = 0; i < names.length; i++) {
				codes[i] = (short) (301 + i);

			}
		}
		addGroup(title, names, codes);

		title = "牛博士";
		{
			names = new String[] { "新手入门", "中级培训", "高级提升",

			"功能推荐", "博士答疑" };

			codes = new short[6];
			// The numbering continues, so the 5 names get 316 to 320.
			for (int i = 0; i < names.length; i++) {
				codes[i] = (short) (316 + i);
			}
		}
		addGroup(title, names, codes);
		title = "股市直播";
		{
			names = new String[] { "股市直播" };
			codes = new short[] { 300 };
		}
		addGroup(title, names, codes);
		title = "操盘精灵";
		{
			names = new String[] { "操盘精灵" };
			// Code 400 is the one RequestData and selectGroup check before passing m_vRollInfo to
			// infoTitle.
			codes = new short[] { 400 };
		}
		addGroup(title, names, codes);
		selectedChild = 0;
		// With the default selectedGroup 0 this shows "精品资讯->今日要闻". A one-item group such as 股市直播
		// shows only the group title.
		if (((List) groupItems.get(selectedGroup)).size() > 1) {
			SetTitleView((String) groupTitles.get(selectedGroup) + "->"
					+ ((ColumnItem) (((List) (groupItems.get(selectedGroup))).get(selectedChild))).name);
		} else {
			SetTitleView((String) groupTitles.get(selectedGroup));
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (expandList != null) {
			expandList = null;
		}
		if (infoTitle != null) {
			infoTitle.OnDestroy();
		}
		infoTitle = null;
		if (infoText != null) {
			infoText.OnDestroy();
		}
		infoText = null;
	}

	@Override
	public boolean OnReSume(CBlock back) {
		// Restoring works only from another CBlockColumnView, and only after the base class
		// accepts it; otherwise false is returned and nothing here changes.
		if (!(back instanceof CBlockColumnView)) {
			return false;
		}
		if (!super.OnReSume(back)) {
			return false;
		}
		// applyState resets selectedChild to 0, so the title set just below names child 0. The
		// saved child index is copied only afterwards.
		applyState(back.m_blockBack, ((CBlockColumnView) back).selectedGroup, ((CBlockColumnView) back).groupTitles,
				((CBlockColumnView) back).groupItems);
		if (groupTitles != null) {
			if (selectedGroup < groupTitles.size()) {
				if (((List) groupItems.get(selectedGroup)).size() > 1) {
					SetTitleView((String) groupTitles.get(selectedGroup) + "->"
							+ ((ColumnItem) (((List) (groupItems.get(selectedGroup))).get(selectedChild))).name);
				} else {
					SetTitleView((String) groupTitles.get(selectedGroup));
				}
			}
		}
		selectedChild = ((CBlockColumnView) back).selectedChild;
		boolean bShowTitle = ((CBlockColumnView) back).titleShown;
		boolean bShowText = ((CBlockColumnView) back).textShown;
		initViews(bShowTitle, bShowText);

		if (infoTitle != null && back != null) {
			// The list block takes over the saved block's title, info type and goods, then reloads
			// its data.
			infoTitle.setBlockInfo(back.m_blockBack, ((CBlockColumnView) back).infoTitle.title,
					((CBlockColumnView) back).infoTitle.infoType);
			infoTitle.SetGoods(((CBlockColumnView) back).infoTitle.m_goods);
			infoTitle.InitData();
		}

		return true;
	}

	@Override
	public void RequestData() {
		// Stays 0 when either list is empty, and in that case no title or block info is set here.
		short code = 0;
		if (groupItems != null && groupItems.size() > 0) {
			if (groupTitles != null && groupTitles.size() > 0) {
				String title;
				// The request uses the selected item of the group.
				code = ((ColumnItem) ((List) groupItems.get(selectedGroup)).get(selectedChild)).code;
				title = (String) groupTitles.get(selectedGroup) + "->"
						+ ((ColumnItem) ((List) groupItems.get(selectedGroup)).get(selectedChild)).name;
				if (infoTitle != null) {
					infoTitle.setBlockInfo(this, title, code);
				}
				if (((List) groupItems.get(selectedGroup)).size() > 1) {
					SetTitleView((String) groupTitles.get(selectedGroup) + "->"
							+ ((ColumnItem) ((List) groupItems.get(selectedGroup)).get(selectedChild)).name);
				} else {
					SetTitleView((String) groupTitles.get(selectedGroup));
				}
			}

		}

		if (infoTitle != null) {
			// Reset on every call, so roll info is used only for code 400 with a non-empty
			// m_vRollInfo.
			infoTitle.m_bSocketed = false;
			if (code == 400) {
				if (m_vRollInfo.size() > 0) {
					infoTitle.setInfoItems(m_vRollInfo);
					infoTitle.m_bSocketed = true;
				}

			}
			infoTitle.m_bOutofTest = false;
			infoTitle.RequestData();
		}

	}

	@Override
	public boolean SetMenuBar() {
		if (textShown || titleShown) {
			return false;
		}
		boolean bSet = super.SetMenuBar();
		if (m_rlInfo != null) {
			m_rlInfo.setSelected(true);
		}
		return bSet;
	}

	// 分组
	protected final void selectGroup(int position) {
		int rows, cols;

		selectedGroup = position;
		selectedChild = 0;

		if (groupTitles != null) {
			groupTitles.size();
		}

		if (groupItems != null && topGridBar != null) {
			topGridBar.clearItems();
			List items = (List) (groupItems.get(position));

			int count = items.size();
			// When getOrientation returns 1, the grid has at most 5 columns and rows are rounded
			// up: 15 items give 5 by 3, and 3 items give 3 by 1.
			if (count > 1) {
				if (CStock.instance.getOrientation() == 1) {
					if (count > 5) {
						cols = 5;
					} else {
						cols = count;
					}
					if (count % cols == 0) {
						rows = count / cols;
					} else {
						rows = count / cols + 1;
					}
					topGridBar.setRowCount(rows);
					topGridBar.setColumnCount(cols);
				} else {
					// Otherwise, more than five items are split over two rows: 15 items give 8
					// columns (15/2+1) by 2, and 6 give 3 by 2. Five or fewer stay in one row.
					if (count > 5 && (count % 2 != 0)) {
						cols = count / 2 + 1;
					} else if (count > 5) {
						cols = count / 2;
					} else {
						cols = count;
					}
					topGridBar.setColumnCount(cols);
					if (count % cols == 0) {
						rows = count / cols;
					} else {
						rows = count / cols + 1;
					}
					topGridBar.setRowCount(rows);
				}

				TextView def = null;
				for (int i = 0; i < items.size(); i++) {
					TextView subTitle = createOneSubTitle(android.text.Html
							.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
									+ ((ColumnItem) (items.get(i))).name + "</u>"));

					subTitle.setTextColor(ColorScheme.aline_text_nomal);
					subTitle.setOnClickListener(new SubTitleClickListener(this, i));
					topGridBar.addItem(subTitle);
					// Only the item at selectedChild, which is 0 after the reset above, is
					// clicked, so its SubTitleClickListener runs as if tapped.
					if (i == selectedChild) {
						def = subTitle;
						def.performClick();
					}
				}

				topGridBar.layoutItems();
				if (def != null) {
					topGridBar.selectItem(def);
					// All items get the normal colour first, then only the default item is
					// highlighted.
					topGridBar.setItemTextColor(ColorScheme.aline_text_nomal);
					def.setTextColor(ColorScheme.aline_text_select);
				}
				return;
			}

			// A one-item group gets no grid, and its item is loaded straight into infoTitle. An
			// empty group does nothing.
			if (count == 1) {
				selectedChild = 0;
				String parentTitle = (String) groupTitles.get(selectedGroup);
				String title = ((ColumnItem) ((List) (groupItems.get(selectedGroup))).get(selectedChild)).name;
				short goods = ((ColumnItem) ((List) (groupItems.get(selectedGroup))).get(selectedChild)).code;

				// The arrow is added only after a non-empty group title, giving for example
				// "股市直播->股市直播".
				if (parentTitle.length() > 0) {
					parentTitle += "->";
				}
				CBlockInfoTitle item = infoTitle;
				if (item != null) {
					item.setBlockInfo(this, parentTitle + title, goods);
					if (goods == 400) {
						if (m_vRollInfo.size() > 0) {
							item.setInfoItems(m_vRollInfo);
							item.m_bSocketed = true;
						}
					}
					// The group here has exactly one item, so this always takes the else branch
					// and shows the group title alone.
					if (((List) groupItems.get(selectedGroup)).size() > 1) {
						SetTitleView((String) groupTitles.get(selectedGroup) + "->" + title);
					} else {
						SetTitleView((String) groupTitles.get(selectedGroup));
					}
					item.m_bSocketed = false;
					item.m_bOutofTest = false;
					item.RequestData();
				}

			}

		}
	}

	/**
	 * Returns at once for a null article. Otherwise each call inflates a new CBlockInfoText as the
	 * popup content.
	 */
	protected final void showInfoPopup(Article article, int itemIndex) {
		if (article == null) {
			return;
		}

		if (m_popupWindow != null) {

			final CBlockInfoText blockText = (CBlockInfoText) CStock.instance.getLayoutInflater().inflate(
					R.layout.cstock_infotextpop, null);
			blockText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			// The popup block receives infoTitle's whole item list and itemIndex, and the article
			// itself is set as infoItem below.
			blockText.setItems(null, infoTitle.infoItems, itemIndex, infoTitle.title);

			blockText.m_goods = this.m_goods;
			blockText.titleText = article.content;
			blockText.infoItem = article;
			blockText.InitData();
			blockText.InitBlock(false);
			blockText.RequestData();

			blockText.textColor = ColorScheme.aTxtBlockBack;

			ImageView close = (ImageView)blockText.getViewById(R.id.e_infocolse);
			if (close != null) {
				close.setOnClickListener(new InfoCloseClickListener(this));
			}

			m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape13));
			m_popupWindow.setContentView(blockText);

			m_popupWindow.setOutsideTouchable(true);

			// The width is 5/6 of this view in both branches. The height is half when
			// getOrientation returns 1 and 5/6 otherwise, so a 1200x900 view gives 1000x450 or
			// 1000x750.
			if (CStock.instance.getOrientation() == 1) {
				m_popupWindow.setWidth(this.getWidth() * 5 / 6);
				m_popupWindow.setHeight(this.getHeight() / 2);
			} else {
				m_popupWindow.setWidth(this.getWidth() * 5 / 6);
				m_popupWindow.setHeight(this.getHeight() * 5 / 6);
			}

			m_popupWindow.setFocusable(true);

			// The popup is positioned only when not already showing. An x offset of width/12 (100
			// for a 1200-wide view) leaves equal margins beside the 5/6-wide popup. In the first
			// branch, height/4 centres the half-height popup vertically.
			if (!m_popupWindow.isShowing()) {
				int[] xy = new int[2];
				this.getLocationInWindow(xy);
				if (CStock.instance.getOrientation() == 1) {
					m_popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, xy[0] + getWidth() / 12, xy[1]
							+ getHeight() / 4);
				} else {
					m_popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.CENTER_VERTICAL, xy[0] + getWidth() / 12,
							xy[1] + getHeight() / 6);
				}
			}

		}
	}

	/**
	 * The lists are assigned by reference, so both instances then share the same group data.
	 */
	public final void applyState(CBlock parent, int selectedGroup, List groups, List children) {
		this.m_blockBack = parent;
		this.selectedGroup = selectedGroup;
		this.selectedChild = 0;
		this.groupTitles = groups;
		this.groupItems = children;
	}

	/**
	 * Each lookup runs only for a null field, so repeated calls reuse the children found the first
	 * time. The grids, adapter and tabs are rebuilt on every call.
	 */
	public final void initViews(boolean bShowTitle, boolean bShowText) {
		// restore states
		this.titleShown = bShowTitle;
		this.textShown = bShowText;

		super.InitBlock();

		if (infoText == null) {
			infoText = (CBlockInfoText) getViewById(R.id.cexpand_infotext);
			if (infoText != null) {
				infoText.InitBlock(bShowText);

			}
		}

		if (infoTitle == null) {
			infoTitle = (CBlockInfoTitle) getViewById(R.id.cexpand_infotitle);
			infoTitle.m_bTitle = false;
			infoTitle.InitBlock(bShowTitle);
			// When a text block exists, the list block is given it directly. Otherwise, item
			// clicks go to InfoTitleCallback instead.
			if (infoText != null) {
				infoTitle.infoTextBlock = infoText;
			} else {
				infoTitle.itemClickListener = new InfoTitleCallback(this);
			}

		}

		if (titleShown && infoTitle != null) {
			infoTitle.SetMenuBar();
		}
		if (textShown && infoText != null) {
			infoText.SetMenuBar();
		}

		if (topGridBar == null) {
			topGridBar = (CGridTitleBar) getViewById(R.id.cstock_gridtitle);
		}
		if (subGridBar == null) {
			subGridBar = (CGridTitleBar) getViewById(R.id.cstock_gridtitle1);
		}
		if (expandList == null) {
			expandList = (ExpandableListView) getViewById(R.id.cexpand_list);
		}
		if (expandList != null && groupItems != null && groupItems.size() > 0 && groupTitles != null
				&& groupTitles.size() > 0) {

			ColumnAdapter adapter = new ColumnAdapter(this, CStock.instance);
			expandList.setAdapter(adapter);
			expandList.setOnGroupClickListener(new ColumnGroupClickListener(this));
			expandList.setOnChildClickListener(new ChildClickHandler(this));
			// ExpandableListView counts visible rows, groups plus expanded children, and
			// selectedGroup must be below that count.
			int count = expandList.getCount();

			if (count > 0 && selectedGroup < count && groupItems != null && topGridBar != null) {
				topGridBar.clearItems();
				List items = (List) groupItems.get(selectedGroup);

				int size = items.size();
				// Uses the same grid sizing as selectGroup, but items get
				// ChildSubTitleClickListener and only the bar's selection is set, not the text
				// colours.
				if (size > 1) {
					int rows, cols;
					if (CStock.instance.getOrientation() == 1) {
						if (size > 5) {
							cols = 5;
						} else {
							cols = size;
						}
						if (size % cols == 0) {
							rows = size / cols;
						} else {
							rows = size / cols + 1;
						}
						topGridBar.setRowCount(rows);
						topGridBar.setColumnCount(cols);
					} else {
						if (size > 5 && (size % 2 != 0)) {
							cols = size / 2 + 1;
						} else if (size > 5) {
							cols = size / 2;
						} else {
							cols = size;
						}
						topGridBar.setColumnCount(cols);
						if (size % cols == 0) {
							rows = size / cols;
						} else {
							rows = size / cols + 1;
						}
						topGridBar.setRowCount(rows);
					}

					TextView def = null;
					for (int i = 0; i < size; i++) {
						TextView subTitle = createOneSubTitle(android.text.Html
								.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
										+ ((ColumnItem) (items.get(i))).name + "</u>"));

						subTitle.setTextColor(ColorScheme.aline_text_nomal);
						subTitle.setOnClickListener(new ChildSubTitleClickListener(this, i));
						topGridBar.addItem(subTitle);
						if (i == selectedChild) {
							def = subTitle;
							def.performClick();
						}
					}

					topGridBar.layoutItems();
					if (def != null) {
						topGridBar.selectItem(def);
					}
				} else if (size == 1) {
					selectGroup(selectedGroup);
				}
			}
		} else if (groupItems == null || groupItems.size() == 0 || groupTitles == null || groupTitles.size() == 0) {
			ViewGroup layout = (ViewGroup) getViewById(R.id.c_columncontent);
			layout.removeView(expandList);
		}

		// build group title bar
		if (groupTitles == null || subGridBar == null) {
			return;
		}
		subGridBar.clearItems();
		// Group tabs sit in a fixed bar of 1 row and 6 columns. The four groups from InitData fill
		// four of its cells.
		int rows = 1, cols = 6;
		subGridBar.setRowCount(rows);
		subGridBar.setColumnCount(cols);

		List titles = groupTitles;

		int size = titles.size();
		if (size > 1) {

			TextView def = null;
			for (int i = 0; i < size; i++) {
				TextView subTitle = createOneSubTitle(Html.fromHtml("" + (String) titles.get(i)), R.attr.subtitle_style);
				subTitle.setTextColor(ColorScheme.group_text_normal);
				subTitle.setOnClickListener(new TopSubTitleClickListener(this, i));
				subGridBar.addItem(subTitle);
				// The tab at selectedGroup is clicked programmatically, so its
				// TopSubTitleClickListener runs as if tapped.
				if (i == selectedGroup) {
					def = subTitle;
					def.performClick();
				}
			}

			subGridBar.layoutItems();
			if (def != null) {
				subGridBar.selectItem(def);
			}
			return;
		}

		// A single group gets no tabs and is selected directly. With no groups, the bar stays
		// empty.
		if (size == 1) {
			selectGroup(selectedGroup);
		}
	}
};
