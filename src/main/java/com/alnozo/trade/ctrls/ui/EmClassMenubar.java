/*
 * Builds a bar of tabs from the model's menu items and keeps each tab in menuLayouts so
 * highlightItem can restyle them by id. applyStyle creates the tabs and then highlights id 94;
 * highlightItem gives the matching tab its highlighted image and colour and resets every other tab
 * through applyNormalStyle. A PopupWindow shared by applyStyle, toggleMorePopup, prepareClick and
 * openActivity shows a grid of extra entries built by buildMenuItems, and closing it through
 * toggleMorePopup puts the highlight back on id 94. openActivity starts an activity with the
 * chosen action in the "id" extra and shows an alert if the start throws.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.main.CTrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

/**
 * 导航栏控件
 */
public class EmClassMenubar extends EmClassCtrl {
	/**
	 * 所有子图标视图对象
	 */
	protected Vector menuLayouts = new Vector();

	/**
	 * 所有子图标标签名称
	 */
	protected String[] itemTitles = null;
	/**
	 * 所有子图标ID编号
	 */
	protected int[] itemIds = null;

	/**
	 * Resets one tab to its unselected look: white label, no background on the icon layout, and
	 * the "_n" drawable and label text picked by menu id. Ids other than 90 to 94 and 99 get the
	 * 94 image and label. applyStyle calls it when a tab is created, and highlightItem calls it
	 * for every tab it does not highlight.
	 */
	private void applyNormalStyle(int menuId, final ImageView bg, final TextView txt, LinearLayout layout) {
		txt.setTextColor(Color.WHITE);
		layout.setBackgroundResource(0);

		switch (menuId) {
		case 90:
			// The drawable is looked up by name as "package:drawable/name" through getIdentifier,
			// which returns 0 when no drawable of that name exists.
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_home17_n", "menubar_home_n"), null, null));
			txt.setText("首页");
			break;
		case 91:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_shichang17_n", "menubar_shichang_n"), null, null));
			txt.setText("市场");
			break;
		case 92:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_xxinxi17_n", "menubar_xxinxi_n"), null, null));
			txt.setText("资讯");
			break;
		case 93:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_financial17_n", "menubar_financial_n"), null, null));
			txt.setText("理财");
			break;
		case 94:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_jiaoyi17_n", "menubar_jiaoyi_n"), null, null));
			txt.setText("交易");
			break;
		case 99:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_more17_n", "menubar_more_n"), null, null));
			txt.setText("更多");
			break;
		default:
			bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_jiaoyi17_n", "menubar_jiaoyi_n"), null, null));
			txt.setText("交易");
			break;
		}
	}

	/**
	 * Returns the ":drawable/..." part that callers prefix with the package name. For example,
	 * with SCREEN_HEIGHT 600 the arguments ("menubar_home17_n", "menubar_home_n") give
	 * ":drawable/menubar_home17_n", while a height of 800 gives ":drawable/menubar_home_n".
	 */
	private static String selectDrawablePath(String small, String large) {
		return CTrade.SCREEN_HEIGHT < 800 ? ":drawable/" + small : ":drawable/" + large;
	}

	// ///////////////////////Popup 窗口部分///////////////////////////

	private List requestParams = new ArrayList();
	private List cachedParams = new ArrayList();
	protected PopupWindow popupWindow2 = null;
	protected GridView gridView = null;
	/**
	 * Each entry in menuItems is a map with the keys "item_name", "item_id" (a drawable resource)
	 * and "item_listener". buildMenuItems refills the list and it is then passed to
	 * MenubarGridAdapter.
	 */
	protected ArrayList menuItemCache = new ArrayList();
	protected ArrayList menuItems = new ArrayList();
	/**
	 * Number of grid columns, reset to 5 for a portrait request and 6 otherwise each time the
	 * popup opens.
	 */
	int columnCount = 5;

	/**
	 * 构建弹出菜单的各项
	 */
	protected final void buildMenuItems() {
		// toggleMorePopup calls this on every open, so clearing first keeps the list at five
		// entries instead of growing.
		menuItems.clear();
		// 掌厅项
		HashMap hallItem = new HashMap();
		hallItem.put("item_name", "掌厅");
		hallItem.put("item_id", R.drawable.sywg_more_zhangting);
		hallItem.put("item_listener", new HallMenuListener(this));
		menuItems.add(hallItem);
		// 自选股项
		HashMap watchlistItem = new HashMap();
		watchlistItem.put("item_name", "自选股");
		watchlistItem.put("item_id", R.drawable.sywg_more_zixuan);
		watchlistItem.put("item_listener", new WatchlistMenuListener(this));
		menuItems.add(watchlistItem);
		// 主力数据项
		HashMap factorDataItem = new HashMap();
		factorDataItem.put("item_name", "主力数据");
		factorDataItem.put("item_id", R.drawable.sywg_more_zhuli);
		factorDataItem.put("item_listener", new FactorDataMenuListener(this));
		menuItems.add(factorDataItem);
		// 导航项
		HashMap navItem = new HashMap();
		navItem.put("item_name", "导航页");
		navItem.put("item_id", R.drawable.ng_home);
		navItem.put("item_listener", new NavMenuListener(this));
		menuItems.add(navItem);
		// 设置项
		HashMap settingsItem = new HashMap();
		settingsItem.put("item_name", "系统");
		settingsItem.put("item_id", R.drawable.sywg_more_shezhi);
		settingsItem.put("item_listener", new SettingsMenuListener(this));
		menuItems.add(settingsItem);
	}

	/**
	 * 切换弹出菜单的显示状态，窗口为空时先初始化
	 */
	public final void toggleMorePopup() {
		// Closing an open popup also moves the highlight back to tab 94.
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
			highlightItem(94);
		} else {
			// The window is created only once and then reused; applyStyle may already have created
			// it with a different background.
			if (popupWindow2 == null) {
				popupWindow2 = new PopupWindow(getContext());
				popupWindow2.setOutsideTouchable(true);
				popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_background));
			}

			// A new grid is built on every open, so the column count follows the orientation
			// requested at that moment.
			gridView = null; // clear;
			final int pWidth = getWidth();

			if (gridView == null) {
				gridView = new GridView(getContext());

				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.bottomMargin = 1;

				// This checks the orientation the activity requested, not the current rotation:
				// portrait gives 5 columns and any other value gives 6.
				if (CTrade.m_instance.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					columnCount = 5;
				} else {
					columnCount = 6;
				}
				gridView.setLayoutParams(param);
				gridView.setPadding(1, 6, 1, 6);
				gridView.setNumColumns(columnCount);
				gridView.setVerticalSpacing(0);
			}
			if (gridView != null) {
				buildMenuItems();
				MenubarGridAdapter adapter = new MenubarGridAdapter(this, getContext(), menuItems);
				gridView.setAdapter(adapter);
			}
			// Content, background and size are set again on every open, which replaces the
			// background given at creation; the width matches this bar's width read into pWidth.
			popupWindow2.setContentView(gridView);
			popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popmenu));
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setWidth(pWidth);
			popupWindow2.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			popupWindow2.setFocusable(true);
			popupWindow2.setOnDismissListener(new PopupDismissListener(this));
			int height = getHeight();

			// With Gravity.BOTTOM the y offset raises the popup's bottom edge that many pixels
			// above the window bottom. In portrait it is lifted by the bar's height; otherwise it
			// sits flush at the bottom.
			if (!popupWindow2.isShowing()) {
				getLocationInWindow(new int[2]);
				if (CTrade.m_instance.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					popupWindow2.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, getLeft(), height);
				} else {
					popupWindow2.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, getLeft(), 0);
				}
			} else {
				if (popupWindow2 != null && popupWindow2.isShowing()) {
					popupWindow2.dismiss();
					highlightItem(94);
				}
			}
		}
	}

	// ///////////////////////Popup 窗口部分///////////////////////////

	/**
	 * 构造函数
	 */
	public EmClassMenubar(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 */
	public EmClassMenubar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 释放
	 */
	@Override
	public final void releaseChildren() {
		// Empties every stored tab layout, then clears menuLayouts and removes this bar's own
		// children, so afterwards highlightItem finds no tabs.
		if (menuLayouts != null) {
			int count = menuLayouts.size();
			for (int i = 0; i < count; i++) {
				View v = (View) menuLayouts.elementAt(i);
				// applyStyle stores only LinearLayouts in menuLayouts, so stored tabs take the
				// ViewGroup branch.
				if (v instanceof ViewGroup) {
					((ViewGroup) v).removeAllViewsInLayout();
					((ViewGroup) v).removeAllViews();
				} else {
					((ViewGroup) v.getParent()).removeView(v);
				}
			}
			menuLayouts.removeAllElements();
		}
		removeAllViewsInLayout();
		removeAllViewsInLayout();
	}

	/**
	 * 同步 添加子图标
	 */
	@Override
	public final void applyStyle() {
		super.applyStyle();
		// Creates the popup early with the shape8 background if it does not exist yet;
		// toggleMorePopup replaces that background when it shows the popup.
		if (popupWindow2 == null) {
			popupWindow2 = new PopupWindow(getContext());
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape8));
		}
		if (model != null) {
			setData(model.getChildInfo(getIndex()));
			setBackgroundResource(R.drawable.ctrade_bg_menubar);
			Vector cfgItems = model.getMenuItems();
			int size = cfgItems.size();
			// If the model has no items, no arrays are allocated, no tabs are added and no
			// highlight is applied, so itemIds and itemTitles keep their earlier values (null at
			// first).
			if (size > 0) {
				// The arrays are sized for all items, hidden ones included. Slots for hidden items
				// keep 0 and null, so each index matches the item's position in the model.
				itemIds = new int[size];
				itemTitles = new String[size];
				for (int i = 0; i < size; i++) {
					ConfigItem cfgItem = (ConfigItem) cfgItems.get(i);
					// Every item, visible or not, adds a (title, id as text) pair; nothing here
					// clears requestParams, so each call to applyStyle appends again.
					requestParams.add(new BasicNameValuePair(cfgItem.getTitle(), String.valueOf(cfgItem.getId())));
					cfgItem.getAction();
					// Hidden items get no views and no listeners.
					if (!cfgItem.isVisible()) {
						continue;
					}
					itemIds[i] = cfgItem.getId();
					itemTitles[i] = cfgItem.getTitle();
					final int itemId = cfgItem.getId();
					cfgItem.getTitle();

					// 子图标主框架布局
					OnClickListener listener = new ItemLayoutClickListener(this, cfgItem);
					Context ctx = getContext();
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					param.gravity = Gravity.CENTER;
					param.leftMargin = 0;
					param.topMargin = 0;
					param.rightMargin = 0;
					param.bottomMargin = 0;
					param.weight = 1.0f;
					// Each tab is nested as outer layout, then layoutTabIcon, then the ImageView
					// at index 0 and the TextView at index 1. highlightItem reads the children by
					// these positions, and the weight of 1 makes visible tabs share the bar's
					// width equally.
					LinearLayout layout = new LinearLayout(ctx, null);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setLayoutParams(param);

					LinearLayout layoutTabIcon = new LinearLayout(ctx, null);
					layoutTabIcon.setOrientation(LinearLayout.VERTICAL);
					param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					param.gravity = Gravity.CENTER;
					param.leftMargin = 0;
					param.topMargin = 1;
					param.rightMargin = 0;
					param.bottomMargin = 0;
					layoutTabIcon.setLayoutParams(param);

					ImageView bg = new ImageView(ctx);
					layoutTabIcon.addView(bg);
					// Icon and label both carry the config id as id and tag; highlightItem matches
					// tabs on the icon's getId(), so this id must stay the config id.
					bg.setId(itemId);
					bg.setTag(itemId);
					bg.setOnClickListener(new IconClickListener(this));

					// 设置子图标大小
					LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					pr.topMargin = 4;
					pr.gravity = Gravity.CENTER;
					bg.setLayoutParams(pr);
					// 子图标标签框架布局
					TextView txt = new TextView(ctx);
					// 设置子图标标签框架布局属性
					LinearLayout.LayoutParams pTxt = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					pTxt.bottomMargin = 2;
					txt.setLayoutParams(pTxt);

					txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					txt.setTextSize(13);
					txt.setTag(itemId);
					txt.setId(itemId);
					txt.setOnClickListener(new LabelClickListener(this));

					// On screens shorter than 800 the icon is hidden and the label is centred and
					// enlarged, although applyNormalStyle still sets the icon's drawable.
					if (CTrade.SCREEN_HEIGHT < 800) {
						bg.setVisibility(View.GONE);
						txt.setGravity(Gravity.CENTER);
						txt.setTextSize(19);
					}

					layoutTabIcon.addView(txt);

					// The label text is set from the menu id here, not from the config title; the
					// title is kept only in itemTitles.
					applyNormalStyle(itemId, bg, txt, layoutTabIcon);
					// The whole icon layout gets a listener holding the config item, while the
					// icon and the label have their own listeners that receive only this bar.
					layoutTabIcon.setOnClickListener(listener);

					layout.addView(layoutTabIcon);
					// The tab is added to the bar and to menuLayouts in the same order, so index i
					// in menuLayouts is the i-th visible tab.
					addView(layout);
					menuLayouts.add(layout);

					requestLayout();
					invalidate();
				}
				// Once every tab is built, id 94 is highlighted by default; if no tab has id 94,
				// all tabs stay in the normal style.
				highlightItem(94);
			}
		}
	}

	/**
	 * 获取子图标标签名称与ID
	 */
	@Override
	public final Object getAttribute(String attrId) {
		// The bar's own arrays are returned, not copies, so callers see null or 0 in slots for
		// hidden items, and anything they change in them changes this bar's arrays.
		if (attrId == null) {
			return null;
		}
		if (ColorParser.KEY_ITEM_TITLES.equals(attrId)) {
			return itemTitles;
		}
		if (ColorParser.KEY_ITEM_IDS.equals(attrId)) {
			return itemIds;
		}
		return super.getAttribute(attrId);
	}

	/**
	 * 高亮指定子图标，其余子图标恢复普通样式
	 */
	public final void highlightItem(int menuId) {
		// Only the tab whose icon id equals menuId gets the highlight colour, the shape12
		// background and the "_g" drawable; every other tab is reset. For example, with tabs 90,
		// 91 and 94, highlightItem(91) highlights 91 and resets 90 and 94, while an id that
		// matches no tab leaves all of them normal.
		if (menuLayouts != null) {
			final int count = menuLayouts.size();
			for (int i = 0; i < count; i++) {
				LinearLayout item = (LinearLayout) menuLayouts.elementAt(i);
				LinearLayout layout = (LinearLayout) item.getChildAt(0);
				ImageView bg = (ImageView) layout.getChildAt(0);
				TextView txt = (TextView) layout.getChildAt(1);
				// A tab whose inner layout has no child at index 0 is skipped.
				if (bg != null) {
					if (bg.getId() == menuId) {
						txt.setTextColor(0xFFFFC731);
						int identifier = getResources().getIdentifier(getContext().getPackageName() + ":drawable/shape12", null, null);
						layout.setBackgroundResource(identifier);
						switch (menuId) {
						case 90:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_home17_g", "menubar_home_g"), null, null));
							txt.setText("首页");
							break;
						case 91:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_shichang17_g", "menubar_shichang_g"), null, null));
							txt.setText("市场");
							break;
						case 92:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_xxinxi17_g", "menubar_xxinxi_g"), null, null));
							txt.setText("资讯");
							break;
						case 93:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_financial17_g", "menubar_financial_g"), null, null));
							txt.setText("理财");
							break;
						case 94:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_jiaoyi17_g", "menubar_jiaoyi_g"), null, null));
							txt.setText("交易");
							break;
						case 99:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_more17_g", "menubar_more_g"), null, null));
							txt.setText("更多");
							break;
						default:
							bg.setImageResource(getResources().getIdentifier(getContext().getPackageName() + selectDrawablePath("menubar_home17_g", "menubar_home_g"), null, null));
							txt.setText("交易");
							break;
						}
					} else {
						applyNormalStyle(bg.getId(), bg, txt, layout);
					}
				}
			}
		}
	}

	/**
	 * Before a bar button acts: the soft keyboard, an input error and an open "more" popup close.
	 */
	public final void prepareClick() {
		CTrade.m_instance.hideSoftKeyboardAndErrorWin();
		// This only dismisses the popup; unlike toggleMorePopup it does not move the highlight
		// back to tab 94.
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		}
	}

	/**
	 * 打开新窗口
	 */
	public final void openActivity(String action) {
		try {
			final Intent intent = new Intent();
			// With no class name set, the intent goes out by the action string alone; otherwise it
			// names that class inside this app's package.
			if (CTrade.m_instance.iClassName == null) {
				intent.setAction("cn.galvizo.pad.CStock");
			} else {
				intent.setClassName(CTrade.m_instance.getContext().getPackageName(), CTrade.m_instance.iClassName);
			}

			Bundle bundle = new Bundle();
			bundle.putString("id", action);
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the target if the target is
			// already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CTrade.m_instance.getContext().startActivity(intent);
			// The popup is closed only after startActivity returns without throwing.
			if (popupWindow2 != null) {
				popupWindow2.dismiss();
			}
		} catch (Exception e) {
			// Any exception, including a failure to find a matching activity, ends in this alert;
			// it shows iClassName, which is null when the action route was used, together with the
			// exception message.
			String err = "未找到[ACTION = " + CTrade.m_instance.iClassName + "]的应用，请确认是否已经正确安装！";
			CTrade.m_errorManager.showAlert("系统提示", err + "\n" + e.getMessage(), "确定");
		}
	}
}
