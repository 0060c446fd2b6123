/*
 * Shows a two-level menu: a row of group headers in subTitleBar, the selected group's items in
 * titleBar, and a content block in rightContainer chosen by the selected item's contentType.
 * bindData or bindSelected must run before InitBlock, because applyData fills subTitles and
 * groupItems and copies currentCode, marketType, sortType and contentType from the chosen item.
 * InitBlock then builds both bars and clicks the selected entries through code, and showContent
 * inflates either a grid or an add block into the right side. OnReSume copies all of this state,
 * plus the grid's offset, from an earlier instance.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CGridTitleBar;
import cn.galvizo.data.BlockItem;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.List;

public class CBlockGridColumn extends CBlock {

	/**
	 * Group header strings, kept parallel to groupItems: entry i of subTitles names the item list
	 * at groupItems.get(i).
	 */
	protected List subTitles = null;
	protected List<List<BlockItem>> groupItems = null;

	protected ExpandableListView expandList = null;
	protected CGridTitleBar titleBar = null;
	protected CGridTitleBar subTitleBar = null;

	protected LinearLayout rightContainer = null;
	/**
	 * The block now shown in rightContainer; showContent calls BeforeDelete on it before it is
	 * replaced.
	 */
	protected CBlock contentBlock = null;

	/**
	 * The grpIndex given to bindData; bindSelected sets it to 0, and OnReSume passes it on to the
	 * next instance.
	 */
	private int savedGroupIndex = 0;

	/**
	 * currentCode, marketType, sortType and contentType describe the selected item and are passed
	 * as-is to the grid's setupWithSource.
	 */
	protected String currentCode = "";
	protected short marketType = 12;
	protected short sortType = 0;
	protected int contentType = CBlockGrid.MARKET_STYLE;

	protected int selectedGroup = 0;
	protected int selectedChild = 0;

	public CBlockGridColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockGridColumn(Context context) {
		super(context);
	}

	/**
	 * 销毁此block之前先销毁content block
	 */
	@Override
	public void BeforeDelete() {
		// The content block is torn down with this one, so it is not left behind when the
		// container goes away.
		super.BeforeDelete();
		if (contentBlock != null) {
			contentBlock.BeforeDelete();
		}
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		if (titleBar == null)
			titleBar = (CGridTitleBar) getViewById(R.id.cstock_gridtitle);
		if (subTitleBar == null)
			subTitleBar = (CGridTitleBar) getViewById(R.id.cstock_gridtitle1);
		if (expandList == null) {
			expandList = (ExpandableListView) getViewById(R.id.cexpand_list);
		}
		if (expandList != null) {
			// One adapter is created for each InitBlock call, and the group and child click
			// listeners are attached to it.
			GridColumnAdapter adapter = new GridColumnAdapter(this, CStock.instance);
			expandList.setAdapter(adapter);
		
			expandList
					.setOnGroupClickListener(new GridColumnGroupClickListener(
							this));
			expandList
					.setOnChildClickListener(new GridColumnChildClickListener(
							this));
		}
		
		//初始化右侧显示页面
		if (rightContainer == null)
			rightContainer = (LinearLayout) getViewById(R.id.cexpand_right);
		if (rightContainer != null) {
			// The container is emptied first so that it holds only the current content; an
			// existing content block is attached again rather than inflated anew.
			rightContainer.removeAllViews();
			if (contentBlock != null)
				rightContainer.addView(contentBlock);
			else
				showContent(contentType);
		}
		
		//一级菜单
		if (subTitles != null && subTitleBar != null) {

			subTitleBar.clearItems();
			subTitleBar.setRowCount(1);//行数
			subTitleBar.setColumnCount(subTitles.size());//每行个数
			TextView preView = null;
			List stes = subTitles;
			int size = stes.size();
			for (int i = 0; i < size; i++) {
				CharSequence text = Html.fromHtml(""
						+ (String) stes.get(i));

				TextView textView = createOneSubTitle(text,R.attr.subtitle_style);
				textView.setTextColor(AppConfig.subtitleColor);

				// 添加item点击事件
				textView.setOnClickListener(new GridColumnTabClick(this, i));
				subTitleBar.addItem(textView);
				// performClick runs the same GridColumnTabClick handler that a user tap on the
				// selected header would run.
				if (i == selectedGroup) {
					preView = textView;

					// 选中自身
					textView.performClick();

				}
			}
			subTitleBar.layoutItems();
			if (preView != null)
				subTitleBar.selectItem(preView);
		}
		
		//使用二级菜单
		if (groupItems != null && titleBar != null) {
			titleBar.clearItems();
			// selectedGroup must be a valid index into groupItems, since get throws otherwise.
			List items = (List) groupItems.get(selectedGroup);
			TextView preView = null;

			int size = items.size();
			int div = 0;
			// With one item, the child bar is skipped and selectGroup loads that item straight
			// away; with zero items, nothing happens. In portrait, at most 5 items fit on each
			// row: for 7 items div is 5, and 7 % 5 != 0 gives 7 / 5 + 1 = 2 rows. In landscape,
			// more than 5 items are split over about two rows: for 7 items div is 7 / 2 + 1 = 4
			// with 2 rows, and for 8 items div is 4 with 2 rows.
			if (size > 1) {
				if (CStock.instance.getOrientation() == 1) {
					//竖屏
					if (size > 5) {
						div = 5;
					} else {
						div = size;
					}
					if (size % div == 0) {
						titleBar.setRowCount(size / div);//画成多少行
					} else {
						titleBar.setRowCount(size / div + 1);
					}
					titleBar.setColumnCount(div);//每行放置多少个
				} else {
					//横屏
					if (size > 5 && size % 2 != 0) {
						div = size / 2 + 1;
					} else if (size > 5) {
						div = size / 2;
					} else {
						div = size;
					}
					titleBar.setColumnCount(div);
					if (size % div == 0) {
						titleBar.setRowCount(size / div);
					} else {
						titleBar.setRowCount(size / div + 1);
					}
				}//if
				
				//设置二级菜单，某个一级菜单对应的二级菜单
				for (int i = 0; i < size; i++) {
					CharSequence text = Html
							.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
									+ ((BlockItem) items.get(i)).title + "</u>");

					TextView textView = createOneSubTitle(text);
					textView.setTextColor(AppConfig.itemTextColor);

					// 添加item点击事件
					textView.setOnClickListener(new GridColumnItemClick(this, i));
					titleBar.addItem(textView);
					if (i == selectedChild) {
						preView = textView;
						// performClick fires GridColumnItemClick for the selected child, using the
						// same path as a user tap.
						preView.performClick();
					}
				}
				titleBar.layoutItems();
				if (preView != null) {
					titleBar.selectItem(preView);
					// All items are reset to the normal color first, and only then is the selected
					// one given the highlight color.
					titleBar.setItemTextColor(AppConfig.itemTextColor);
					preView.setTextColor(AppConfig.selectedItemTextColor);
				}
			} else if (size == 1) {
				//只有一个二级菜单时，直接点击一级菜单
				selectGroup(selectedGroup);
			}
		}
	}

	/**
	 * block销毁时的处理
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Only the reference is dropped here; the content views are removed from the container
		// below.
		if (expandList != null)
			expandList = null;

		if (rightContainer != null)
			rightContainer.removeAllViews();
	}

	/**
	 * 重建时不需要重新获取数据
	 */
	@Override
	public boolean OnReSume(CBlock jumpFrom) {

		// State is taken over only from another CBlockGridColumn, and only when the base class
		// accepts the resume. bindData selects jumpFrom.selectedGroup with child 0, so
		// selectedChild is copied afterwards to restore the real child.
		boolean flag = false;
		if (jumpFrom instanceof CBlockGridColumn) {
			if (super.OnReSume(jumpFrom)) {
				// 保存的布局数据
                bindData(jumpFrom.m_blockBack,
				((CBlockGridColumn) jumpFrom).subTitles, 
				((CBlockGridColumn) jumpFrom).groupItems,
				((CBlockGridColumn) jumpFrom).savedGroupIndex, 
				((CBlockGridColumn) jumpFrom).selectedGroup);
                
                // 保存的选中项的显示数据
				currentCode = ((CBlockGridColumn) jumpFrom).currentCode;
				marketType = ((CBlockGridColumn) jumpFrom).marketType;
				sortType = ((CBlockGridColumn) jumpFrom).sortType;
				contentType = ((CBlockGridColumn) jumpFrom).contentType;
				selectedChild = ((CBlockGridColumn) jumpFrom).selectedChild;

				if ( ((CBlockGridColumn) jumpFrom).contentBlock != null ) {
					 CBlock tb = ((CBlockGridColumn) jumpFrom).contentBlock;
					 if (tb instanceof CBlockGrid) {
						 // The grid's scroll offset is stored here and applied by showContent when
						 // the grid is rebuilt.
						 savedGridUnit = (short)((CBlockGrid)tb).mOffset;
					 }
				}

				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 请求数据，选中之后，更新右侧的内容显示
	 */
	@Override
	public void RequestData() {
		if (contentBlock != null && contentBlock instanceof CBlockGrid) {
			CBlockGrid block = (CBlockGrid) contentBlock;
			String text = currentCode;
			// The title is cut at the first "(", so "中小板(69)" becomes "中小板". A "(" at position 0
			// leaves the text whole.
			int pos = text.indexOf("(");
			if (pos > 0)
				text = text.substring(0, pos);
			if (block != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				block.setLayoutParams(lp);
				// Here useThreeColumns comes before InitBlock, whereas showContent calls it after
				// InitBlock.
				block.setupWithSource(this, marketType, text,sortType, contentType);
				block.useThreeColumns();
				block.InitBlock();
				block.RequestData();
				ReSetTitle(); // as showContent: the grid's InitBlock put its own title on the bar
			}
		}
	}

	@Override
	public boolean SetMenuBar() {
		return true;
	}

	/**
	 * Selecting a group always resets the child to 0, so the group's first item is the one clicked
	 * and shown.
	 */
	public final void selectGroup(int index) {

		selectedGroup = index;
		selectedChild = 0;
		if (groupItems != null && titleBar != null) {
			
			titleBar.clearItems();
			List items = (List) groupItems.get(selectedGroup);
			TextView preView = null;

			int size = items.size();
			int div = 0;	//每行显示的数目，对于除不尽的情况，已经处理好了
			if (size > 1) {
				if (CStock.instance.getOrientation() == 1) {	//竖屏
					if (size > 5) {
						div = 5;
					} else {
						div = size;
					}
					
					if (size % div == 0) {
						titleBar.setRowCount(size / div);
					} else {
						titleBar.setRowCount(size / div + 1);
					}
					titleBar.setColumnCount(div);
				} else {	//横屏
					
					// 如果一排超过 5个，每排显示 n/2个子项
					if (size > 5 && size % 2 != 0) {
						div = size / 2 + 1;
					} else if (size > 5) {
						div = size / 2;
					} else {
						div = size;
					}
					titleBar.setColumnCount(div);
					if (size % div == 0) {
						titleBar.setRowCount(size / div);
					} else {
						titleBar.setRowCount(size / div + 1);
					}
				}
				
				//遍历子项，并添加点击事件，并使某项生效
				for (int i = 0; i < size; i++) {
					CharSequence text = Html
							.fromHtml("<u style=\"border-bottom:4px solid #000;\">"
									+ ((BlockItem) items.get(i)).title + "</u>");

					TextView textView = createOneSubTitle(text);
					textView.setTextColor(AppConfig.itemTextColor);

					// 添加item点击事件
					textView.setOnClickListener(new GridColumnSubItemClick(this, i));
					titleBar.addItem(textView);
					if (i == selectedChild) {
						preView = textView;
						// 选中自身
						preView.performClick();
					}
				}
				titleBar.layoutItems();
				if (preView != null) {
					titleBar.selectItem(preView);
					titleBar.setItemTextColor(AppConfig.itemTextColor);
					preView.setTextColor(AppConfig.selectedItemTextColor);
				}
			} else if (size == 1) {
				//只有一个子项时，直接选中子项
				List items1 = (List) groupItems.get(selectedGroup);
				int index1 = selectedChild;
				BlockItem item = (BlockItem) items1.get(index1);
				String odT = item.title;
				// As in RequestData, the "(" suffix is stripped before the title becomes
				// currentCode.
				int pos = odT.indexOf("(");
				if (pos > 0)
					odT = odT.substring(0, pos);
				String text = odT;
				short code = item.marketType;

				currentCode = text;
				marketType = code;
				sortType = item.sortType;
				contentType = item.contentType;

				selectedChild = index1;
				showContent(item.contentType);
			}
		}
	}

	/**
	 * Selects item 0 of group index; grpIndex only picks the built-in menu set when headers or
	 * items is null.
	 */
	public final void bindData(CBlock blockBack, List headers, List items, int grpIndex, int index) {

		m_blockBack = blockBack;
		savedGroupIndex = grpIndex;
		applyData(headers, items, grpIndex, index, 0);
	}

	/**
	 * Built-in menus always come from the grpIndex 0 set; here grpIndex chooses the group and
	 * index chooses the child. For example, bindSelected(b, h, i, 1, 3) selects group 1, child 3.
	 */
	public final void bindSelected(CBlock blockBack, List headers, List items, int grpIndex, int index) {

		m_blockBack = blockBack;
		savedGroupIndex = 0;
		applyData(headers, items, 0, grpIndex, index);
	}

	private void applyData(List headers, List items, int grpIndex, int index, int childIndex) {
		// Clearing the fixed title makes ReSetTitle build it from "header->item".
		m_strBlockTitle = null;

		// When either list is null, the built-in menus are rebuilt: grpIndex 1 gives six groups
		// and 0 gives four. Any other value leaves both lists empty and the selection fields
		// unchanged.
		if (headers == null || items == null) {
			if (subTitles == null) {
				subTitles = (List) new ArrayList();
			} else {
				subTitles.clear();
			}
			if (groupItems == null) {
				groupItems = new ArrayList();
			} else {
				groupItems.clear();
			}

			if (grpIndex == 1) {
				// 大盘分析
				addGroup("大盘分析", new String[] { "市场全景" }, //
						new short[] { 11 }, //
						new short[] { 0 }, new short[] { 0 });

				// 主力资金
				String[] gNames = new String[] { "板块资金", "沪深Ａ股", "沪Ａ", "深Ａ", "创业板", "中小板", "权证", "沪Ｂ","深Ｂ", "上证基金", "深证基金", "上证债券", "深证债券" };
				// Each array passed to addGroup must have at least as many entries as the names
				// array; this one has 13, matching gNames.
				short[] gTypes = new short[] { 18, 0, 1, 3, -14, 
						9, 10, 2, 4, 
						5, 6, 7, 8 };
				addGroup("主力资金", gNames, gTypes,
						new short[] { 21, 20,
								20, 20,
								20, 20,
								20, 20,
								20, 20,
								20, 20,
								20 },
						new short[] { 1,
								1,
								1,
								1,
								1,
								1,
								1,
								1,
								1,
								1,
								1,
								1,
								1 });

				// 涨跌排名
				String[] rNames = new String[] { "沪深Ａ股(60)", "中小板(69)",
						"创业板(30)", "沪Ａ(61)", "深Ａ(63)", "股指期货(619)",
						"香港AH股", "香港主板", "沪Ｂ(62)", "深Ｂ(64)", "上证基金(65)",
						"深证基金(66)", "上证债券(67)", "深证债券(68)", "权证(610)" };
				short[] rTypes = new short[] { 0, 9,
						-14, 1, 3,
						19, 20,
						21, 2, 4,
						5, 6, 7, 8,
						10 };
				short[] rSorts = new short[] { 42,
						42,
						42, 42,
						42, 42,
						42, 42,
						42, 42,
						42, 42,
						42, 42,
						42 };
				// new short[15] makes every ranking item's content type 0, so each of them opens
				// the grid.
				addGroup("涨跌排名", rNames, rTypes, rSorts, new short[15]);

				// 板块监测
				String[] stNames = new String[] { "板块全景", "行业板块", "地区板块",
						"概念板块" };
				short[] stTypes = new short[] { 18,
						15, 16,
						14 };
				short[] stSorts = new short[] { 93, 93, 93,
						93 };
				addGroup("板块监测", stNames, stTypes, stSorts, new short[4]);

				// 开放基金
				addGroup("开放基金", new String[] { "开放基金" },
						new short[] { 17 },
						new short[] { 2 }, new short[1]);

				// 股指期货
				addGroup("股指期货", new String[] { "股指期货" },
						new short[] { 19 },
						new short[] { -2 },
						new short[1]);

				selectedGroup = index;
				selectedChild = childIndex;
				currentCode = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).title;
				marketType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).marketType;
				sortType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).sortType;
				contentType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).contentType;

			} else if (grpIndex == 0) {
				// 自选
				addGroup("自选-行情", new String[] { "自选行情" },
						new short[] { 12 }, new short[1],
						new short[1]);

				addGroup("自选-主力追踪", new String[] { "自选主力追踪" },
						new short[] { 12 }, new short[1],
						new short[] { 1 });

				// Content type -1 makes showContent inflate the add block instead of a grid.
				addGroup("自选管理", new String[] { "自选管理" }, new short[1],
						new short[1], new short[] { -1 });

				addGroup("最近浏览", new String[] { "最近浏览" },
						new short[] { 13 },
						new short[] { 42 }, new short[1]);

				selectedGroup = index;
				selectedChild = childIndex;
				currentCode = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).title;
				marketType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).marketType;
				sortType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).sortType;
				contentType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).contentType;
			}
		} else {

			// The old lists are cleared, and then the caller's lists are used directly as the new
			// data.
			if (subTitles != null) {
				subTitles.clear();
			}
			subTitles = headers;
			if (groupItems != null) {
				groupItems.clear();
			}
			groupItems = items;

			selectedGroup = index;
			selectedChild = childIndex;
			// index and childIndex must be valid for the lists, or get throws.
			currentCode = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).title;
			marketType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).marketType;
			sortType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).sortType;
			contentType = ((BlockItem) ((List) groupItems.get(index)).get(selectedChild)).contentType;
		}
	}

	/**
	 * Adds one header and its item list together, which keeps the two lists' indices in step. Each
	 * BlockItem takes names[j], markets[j], sorts[j] and types[j].
	 */
	private void addGroup(String title, String[] names, short[] markets,
			short[] sorts, short[] types) {

		subTitles.add(title);

		List items = new ArrayList();
		for (int j = 0; j < names.length; j++) {
			items.add(new BlockItem(names[j], markets[j], sorts[j], types[j]));
		}

		groupItems.add(items);
	}

	/**
	 * 设置右边表格
	 */
	protected final void showContent(int tag) {

		contentType = tag;

		LayoutInflater inflater = CStock.instance.getLayoutInflater();

		if (contentBlock != null) {
			// The old block's menu bar items are released before the new block is set up.
			contentBlock.BeforeDelete();
			if (m_MenuBar != null)
				m_MenuBar.releaseItems();
		}

		// Tags of 0 or more get a grid; -1 gets the add block; any other negative tag inflates
		// nothing new.
		if (contentType >= 0) {
			if (rightContainer != null) {
				if (rightContainer != null)
					rightContainer.removeAllViews();
				ViewGroup currentView = (ViewGroup) inflater.inflate(
						R.layout.cstock_expandgrid, rightContainer, true);
				contentBlock = (CBlock) currentView
						.findViewById(R.id.cexpand_grid);
			}

			if (contentBlock != null) {
				CBlockGrid grid = (CBlockGrid) contentBlock;
				if (grid != null) {
					grid
							.setupWithSource(this, marketType, currentCode,
									sortType, contentType);
					grid.InitBlock();
					
					// A saved offset greater than 0 is applied after InitBlock and before
					// RequestData.
					if ( savedGridUnit > 0 ) {
						grid.mOffset = savedGridUnit;
					}
					
					grid.useThreeColumns();
					grid.RequestData();
				}
			}
		} else if (contentType == -1) {
			if (rightContainer != null) {
				if (rightContainer != null)
					rightContainer.removeAllViews();
				ViewGroup currentView = (ViewGroup) inflater.inflate(
						R.layout.cstock_addzxg, rightContainer, true);
				contentBlock = (CBlock) currentView
						.findViewById(R.id.c_block);
				// setMenubarSelected(1) below marks menu entry 1 as selected for the add block.
				contentBlock.m_bSocketed = true;
			}
			if (contentBlock != null) {
				CBlockAddZXG blk = (CBlockAddZXG) contentBlock;
				if (blk != null) {
					blk.InitBlock();
				}
			}
			setMenubarSelected(1);
		}

		ReSetTitle();
	}

	@Override
	public void ReSetTitle() {
		// When no fixed title is set, the title is "header->item title", for example
		// "涨跌排名->中小板(69)".
		if (m_strBlockTitle != null)
			SetTitleView(m_strBlockTitle);
		else
			SetTitleView(((String) subTitles.get(selectedGroup)) + "->"
					+ ((BlockItem) ((List) groupItems.get(selectedGroup))
							.get(selectedChild)).title);
	}
	/**
	 * Zero means no saved offset; only OnReSume sets this, from a CBlockGrid's mOffset.
	 */
	private short savedGridUnit;
}
