/*
 * Shows a menu bar of pages with a frame below it that holds the selected page. applyStyle reads
 * the model's children into pageItems, which pairs each name with its id as text, and into a
 * parallel subPageLists holding each page's sub-pages. It then adds one menu item per page,
 * creates contentFrame and clicks the start item. setData replaces the frame's content with a
 * control for a page, showSubPage stacks a black overlay with an optional title bar and a sub-page
 * over that content, and isBusy takes the overlay away again. The child count of contentFrame is
 * the shared state: with two children, such as a page plus the overlay, auto refresh is reported
 * off and isBusy collapses the overlay.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.widgets.CGalleryMenuBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

/**
 * 导航菜单控件，使用一组菜单在主菜单和多个二级菜单之间进行切换
 * 
 */
public class EmClassNaviMenu extends EmClassCtrl {

	/**
	 * Index i here matches index i in subPageLists and item position i in the menu bar.
	 */
	List pageItems = new ArrayList();
	List subPageLists = new ArrayList();
	protected CGalleryMenuBar menuBar = null;

	protected FrameLayout contentFrame = null;
	int selectedIndex = 0;

	ListView pageListView = null;
 
	LinearLayout overlayLayout = null;

	/**
	 * Set by setVisibilityFromAttr. getAttribute reports its name and id, or empty text and -1
	 * while it is null.
	 */
	BasicNameValuePair selectedItem = null;

	/**
	 * Defaults used when ITEM_WIDTH and ITEM_HEIGHT are not configured.
	 */
	private int itemWidth = 90;
	private int itemHeight = 100;

	public EmClassNaviMenu(Context context) {
		super(context);
	}

	public EmClassNaviMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在内容区上层显示指定页面，按配置可带有二级菜单的标题栏
	 */
	static void showSubPage(EmClassNaviMenu menu, String title,
			ElementInfo page, List subPages) {
		// A null page, or a type the factory cannot build, leaves the view unchanged.
		LinearLayout titleBar = null;
		if (page != null) {
			CTrade.m_instance.hideSoftKeyboardAndErrorWin();
			EmBaseCtrl ctrl = EmCtrlFactory.getInstance().createControl(
					menu.getContext(), page.getTypeName());
			if (ctrl != null) {
				ctrl.setData(page);
				ctrl.registerCtrl();
				ctrl.setParentIndex(menu.getIndex());
				// The sub-page becomes the menu's only child control, but the page already in
				// contentFrame stays there and the overlay is drawn over it.
				menu.clearChildren();
				menu.addChild(ctrl);
				ctrl.applyStyle();
				ctrl.applyLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				ctrl.onLoad();
				ctrl.onShow();
				// The overlay is created once and then reused. Setting a click listener makes it
				// clickable, so taps on it are not delivered to the page beneath. clearOverlay
				// drops the reference, and the next call builds a new overlay.
				if (menu.overlayLayout == null) {
					menu.overlayLayout = new LinearLayout(menu.getContext());
					menu.overlayLayout.setOrientation(VERTICAL);
					LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(
							-1, -1);
					menu.overlayLayout.setLayoutParams(overlayParams);
					menu.overlayLayout.setBackgroundColor(Color.BLACK);
					menu.overlayLayout
							.setOnClickListener(new NaviMenuNoopClickListener(menu));
					menu.contentFrame.addView(menu.overlayLayout);
				}
				menu.overlayLayout.removeAllViews();
				menu.overlayLayout.removeAllViewsInLayout();
				// The title bar with its previous and next buttons appears only when the config
				// does not turn it off and there is at least one sub-page. Its text size and color
				// come from config, with defaults.
				if (menu.getConfigBoolean(ColorParser.SHOW_NAVI_TITLE, true)) {
					if (subPages != null && subPages.size() != 0) {
						LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
								-1, -2);
						titleBar = (LinearLayout) inflate(menu.getContext(),
								R.layout.ctrade_navititle, null);
						titleBar.setOrientation(HORIZONTAL);
						titleBar.setGravity(Gravity.CENTER_VERTICAL);
						titleParams.topMargin = 3;
						titleBar.setLayoutParams(titleParams);
						TextView switchButton = (TextView) titleBar
								.findViewById(R.id.navi_ctrade_btn_switch);
						switchButton.setTextSize(menu.getConfigIntDefault(
								ColorParser.FONT_SIZE, 18));
						switchButton
								.setOnClickListener(new NaviMenuBackClickListener(menu));
						TextView titleView = (TextView) titleBar
								.findViewById(R.id.navi_title);
						titleView.setTextSize(menu.getConfigIntDefault(
								ColorParser.FONT_SIZE, 18));
						titleView.setTextColor(menu.getConfigDimension(
								ColorParser.TEXT_COLOR, -2039584));
						titleView.setText(title);
						((ImageView) titleBar.findViewById(R.id.navi_btn_moveleft))
								.setOnClickListener(new NaviMenuPrevClickListener(menu,
										subPages));
						((ImageView) titleBar.findViewById(R.id.navi_btn_moveright))
								.setOnClickListener(new NaviMenuNextClickListener(menu,
										subPages));
					}
					if (titleBar != null) {
						menu.overlayLayout.addView(titleBar);
					}
				}
				menu.overlayLayout.addView(ctrl);
				// Bringing the overlay to the front keeps it above the page even though it may
				// have been added earlier.
				menu.contentFrame.bringChildToFront(menu.overlayLayout);
			}
		}
	}

	static void clearOverlay(EmClassNaviMenu menu) {
		menu.overlayLayout = null;
	}

	@Override
	public final boolean isAutoRefresh() {
		// Exactly two frame children turn auto refresh off. One page alone, or an empty frame,
		// keeps it on.
		return contentFrame.getChildCount() != 2;
	}

	public final ListView createPageListView(List subPages) {
		ListView listview = new ListView(getContext());
		listview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		listview.setCacheColorHint(0);
		listview.setBackgroundColor(Color.BLACK);
		// Each sub-page pair becomes a map with the keys PageName and PageAction for the adapter,
		// and the click listener also gets the original pairs.
		List m_listMenu = new ArrayList();
		for (int i = 0; i < subPages.size(); ++i) {
			BasicNameValuePair param = (BasicNameValuePair) subPages.get(i);
			HashMap m_mapMenuItem = new HashMap();
			m_mapMenuItem.put("PageName", param.getName());
			m_mapMenuItem.put("PageAction", param.getValue());
			m_listMenu.add(m_mapMenuItem);
		}
		listview.setAdapter(new NaviMenuPageAdapter(this, m_listMenu));
		listview.setOnItemClickListener(new NaviMenuPageItemListener(this,
				m_listMenu,subPages));
		return listview;
	}

	public final void setData(ElementInfo m) {
		// A null page is ignored. Otherwise the frame is emptied first, so a type the factory
		// cannot build leaves the frame blank.
		if (m != null) {
			CTrade.m_instance.hideSoftKeyboardAndErrorWin();
			contentFrame.removeAllViews();
			contentFrame.removeAllViewsInLayout();

			EmBaseCtrl ctrl = EmCtrlFactory.getInstance().createControl(
					getContext(), m.getTypeName());
			if (ctrl != null) {
				ctrl.setData(m);
				ctrl.registerCtrl();
				ctrl.setParentIndex(getIndex());
				ctrl.applyLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				clearChildren();
				addChild(ctrl);
				// The control is added to the frame before applyStyle, onLoad and onShow run, in
				// that order.
				contentFrame.addView(ctrl);
				ctrl.applyStyle();
				ctrl.onLoad();
				ctrl.onShow();
			}
		}
	}

	@Override
	public final boolean setVisibilityFromAttr(String name, String value,
			String modelType) {
		boolean bRet = true;

		if (name != null && value != null) {
			// Only a page id that matches a menu entry changes anything. A match selects that
			// entry, shows its page and runs the itemClick action. No match, or a null name or
			// value, still returns true.
			if (ColorParser.SELECTED_ID.equals(name)) {
				int v = ValueParser.parse(value);
				for (int i = 0; i < pageItems.size(); ++i) {
					int iv = ValueParser
							.parse(((BasicNameValuePair) pageItems.get(i))
									.getValue());
					if (v == iv) {
						selectedItem = ((BasicNameValuePair) pageItems.get(i));
						menuBar.selectIndex(i);
						ElementInfo m = EmCtrlFactory.getInstance().findPage(v);
						this.setData(m);
						this.runActionOnCtrl(this, "itemClick");
						break;
					}
				}
			} else {
				bRet = super.setVisibilityFromAttr(name, value, modelType);
			}
		}

		return bRet;
	}

	@Override
	public final void applyStyle() {
		super.applyStyle();

		if (model != null) {
			setOrientation(VERTICAL);

			LinearLayout.LayoutParams mpraramFill = new LinearLayout.LayoutParams(
					-1, -2);
			// The menu bar is created only on the first call.
			if (menuBar == null) {
				menuBar = new CGalleryMenuBar(getContext());
				menuBar.setLayoutParams(mpraramFill);
				menuBar.buildMenu();
			}

			addView(menuBar);

			Vector pages = model.getChildren();
			for (int i = 0; i < pages.size(); ++i) {
				ConfigItem item = (ConfigItem) pages.get(i);
				pageItems.add(new BasicNameValuePair(item.getName(),
						String.valueOf(item.getId())));

				Vector sub = item.getChildren();
				List sub_lists = new ArrayList();
				for (int j = 0; j < sub.size(); ++j) {
					ConfigItem subItem = (ConfigItem) sub.get(j);
					sub_lists.add(new BasicNameValuePair(subItem.getName(),
							String.valueOf(subItem.getId())));
				}
				subPageLists.add(sub_lists);
			}
			int isize = pageItems.size();
			for (int i = 0; i < isize; ++i) {
				int v;
				String title;
				BasicNameValuePair p = (BasicNameValuePair) pageItems.get(i);
				v = ValueParser.parse(p.getValue());
				title = p.getName();
				// The item kind is chosen in order: a bitmap from the image factory first, then an
				// icon resource named img_ plus the id, and a text item when neither exists. Text
				// longer than two characters breaks after the second one, so "ABCD" shows as "AB"
				// over "CD".
				int resId = EmMethod.getResIdByImageName(getContext(), "img_"
						+ v);
				if (CTrade.m_imageFactory.hasImage(v) == true) {
					menuBar.addBitmapItem(v, CTrade.m_imageFactory
							.getImage(v), new NaviMenuItemClickListener(this,
							i, v));
				} else if (resId == 0) {
					String showText;
					if (title.length() > 2) {
						showText = title.substring(0, 2) + "\n"
								+ title.substring(2);
					} else {
						showText = title;
					}

					menuBar.addTextItem(v, showText, new NaviMenuGroupClickListener(this, i, v));
				} else {
					menuBar.addIconItem(v, resId, new NaviMenuRowClickListener(this,
							i, v));
				}
 
			}
			int startIndex = model.getStartIndex();
			itemWidth = getConfigIntDefault(ColorParser.ITEM_WIDTH, itemWidth);
			itemHeight = getConfigIntDefault(ColorParser.ITEM_HEIGHT, itemHeight);
			menuBar.setIconSize(itemWidth, itemHeight);
			// The content frame must exist before this control's own child page is set or the menu
			// bar is clicked, because each shows a page inside it.
			contentFrame = new FrameLayout(getContext());
			FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
			contentFrame.setLayoutParams(contentParams);
			addView(contentFrame);
			ElementInfo mine = model.getChildInfo(getIndex());
			setData(mine);
			// An out-of-range start index falls back to the first item; for example, index 5 with
			// 3 items clicks item 0.
			if (startIndex >= 0 && startIndex < isize) {
				menuBar.clickItem(startIndex);
			} else {
				menuBar.clickItem(0);
			}
		}
	}

	@Override
	public final Object getAttribute(String name) {
		if (name == null)
			return null;
		else if (ColorParser.SELECTED_NAME.equals(name)) {
			return selectedItem != null ? selectedItem.getName() : "";
		} else if (ColorParser.SELECTED_ID.equals(name)) {
			// The id comes back as the stored text, or as Integer -1 when nothing is selected, so
			// callers receive either type.
			return selectedItem != null ? selectedItem.getValue()
					: Integer.valueOf(-1);
		} else if (ColorParser.AUTO_REFRESH.equals(name)) {
			return Boolean.valueOf(isAutoRefresh());
		}

		return super.getAttribute(name);
	}

	@Override
	public final boolean isBusy() {
		// While the overlay is showing, the page list is raised, the overlay is removed and
		// forgotten, and true is returned. Otherwise nothing changes and the result is false.
		if (contentFrame.getChildCount() == 2) {
			contentFrame.bringChildToFront(pageListView);
			if (overlayLayout != null) {
				overlayLayout.removeAllViews();
				overlayLayout.removeAllViewsInLayout();
				contentFrame.removeView(overlayLayout);
				overlayLayout = null;
			}
			contentFrame.invalidate();
			return true;
		}
		return false;
	}
}
