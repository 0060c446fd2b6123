/*
 * Home-page group that pairs a five-tab subtitle bar with a flipper holding two quote grids and
 * three web pages. onInitTabs binds the pages by id and loads each page's URL. onInitViews
 * rebuilds the tab bar and selects the tab for currentIndex, which comes from CBlockEFlipper and
 * is shared by every tab method here. switchTab, onItemSelected and applyFlipper set or read
 * currentIndex, then keep the bar, the page and the sub-title strip in step. Of these, only
 * onItemSelected requests data.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockGrid;

/**
 * 首页词条分组
 */
public class CBlockHomeRightGroup extends CBlockEFlipper{
	
	protected CSubTitleBar subTitleBar;
	protected String[] tabNames = {"我的自选","涨跌", "主力", "全球", "资管产品"};
	/**
	 * onInitViews reads tabStyles[i] for every index of tabNames, so the two arrays must keep the
	 * same length and order.
	 */
	protected int[] tabStyles = {R.attr.subtitle_style_topleft,
			R.attr.subtitle_style_normal,
			R.attr.subtitle_style_normal,
			R.attr.subtitle_style_normal,
			R.attr.subtitle_style_topright
	};
	
	protected CBlockGrid zixuanGrid; //自选股
	protected CBlockGrid pmGrid;
	protected SWWebViewPage zlPage;
	protected SWWebViewPage globalPage;
	protected SWWebViewPage financePage;

	/**
	 * Built when the instance is created, so a later change to AppConfig.serverUrl does not reach
	 * these URLs.
	 */
	private String zlUrl = AppConfig.serverUrl + "/hynews/zl/p_zjlr.htm";
	private String groupUrl = AppConfig.serverUrl + "/hynews/group/p_qq.htm";
	private String financeUrl = AppConfig.serverUrl + "/hynews/finance/p_index.htm";

	public CBlockHomeRightGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockHomeRightGroup(Context context) {
		super(context);
	}
	/**
	 * 选中与文本对应的页签，找不到时切回第一页
	 * @param text
	 * @param tabs
	 * @param parameter
	 */
	private void selectTab(String text, String[] tabs, String[] parameter){
		// When text is null or not among tabs, the bar and page go to index 0 through
		// setCurrentPageSilently, and currentIndex is restored afterwards. Otherwise the selection
		// follows currentIndex, not text: onItemSelected(3) with currentIndex still 1 selects
		// parameter[1]. An out-of-range currentIndex changes nothing.
		boolean setDefault = false;
		if(text==null || tabs==null){
			setDefault = true;
		}else{
			setDefault = true;
			for(int i=0; i<tabs.length; i++){
				if(text.equals(tabs[i])){
					setDefault = false;
					break;
				}
			}
		}
		if(setDefault){
			int tIndex = currentIndex;
			subTitleBar.selectTabAt(0);
			setCurrentPageSilently(0);
			currentIndex = tIndex;
		}else{
			if(currentIndex >= 0 && currentIndex < parameter.length){
				subTitleBar.selectTabByText(parameter[currentIndex]);
				setCurrentPageSilently(currentIndex);
			}
		}		
	}
	
	/**
	 * After the base init, zixuanGrid reloads all of its data.
	 */
	public void InitData(){
		super.InitData();
		if(zixuanGrid!=null)
		zixuanGrid.reloadAll();
	}
	
	/**
	 * Only zixuanGrid is refreshed; pmGrid and the web pages are left alone.
	 */
	public void SetContentView(){
		if(zixuanGrid!=null){
			zixuanGrid.refreshContentView(false);
		}
	}
	/**
	 * Both SetGoods overloads rebuild the tab bar after the base update, so tabs are recreated on
	 * every quote change.
	 */
	@Override
	public synchronized void SetGoods(int goodsId) {
		super.SetGoods(goodsId);
		onInitViews();
	}

	@Override
	public synchronized void SetGoods(StockQuote iQuote) {
		super.SetGoods(iQuote);
		onInitViews();
	}

	@Override
	protected final void onInitTabs() {
		// Each view is optional: a missing id leaves its field null and its setup is skipped.
		pmGrid = (CBlockGrid) findViewById(R.id.c_flipper_grid_pm);
		zixuanGrid = (CBlockGrid) findViewById(R.id.c_flipper_grid_zxg);
		if(pmGrid != null) {
			pmGrid.setColumnOffset(getActivity().getScreenWidth()/2);
			pmGrid.setupWithSource(null, (short)0, "", (short)0, 0);  			
			pmGrid.mSortId = 42;
		}
		if(zixuanGrid !=null){
			/** 我的自选股列表 */
			zixuanGrid.setColumnOffset(getActivity().getScreenWidth()/2);
			zixuanGrid.setupWithSource(null, (short)12, "自选股", (short)0, 0);
		}
		/** 主力资金 */
		zlPage = (SWWebViewPage) getViewById(R.id.c_flipper_zl);
		if(zlPage != null){
			zlPage.setPageUrl(zlUrl);
			zlPage.loadPage();
			zlPage.InitBlock(false);
		}
		/** 全球市场 */
		globalPage = (SWWebViewPage) getViewById(R.id.c_flipper_quanqiu);
		if(globalPage != null){
			globalPage.setPageUrl(groupUrl);
			globalPage.loadPage();
			globalPage.InitBlock(false);
		}
		/** 理财产品 */
		financePage = (SWWebViewPage) getViewById(R.id.c_flipper_hongyuanlicai);
		if(financePage != null){
			financePage.setPageUrl(financeUrl);
			financePage.loadPage();
			financePage.InitBlock(false);
		}
		
	}

	@Override
	protected final void onInitViews() {
		// The bar is looked up once and cached, and without it nothing is built. clearTabs runs
		// first so repeated calls from SetGoods start from an empty bar.
		if(subTitleBar == null){
			subTitleBar = (CSubTitleBar)findViewById(R.id.e_home_right_subtitle);
		}
		if(subTitleBar == null){
			return;
		}
		subTitleBar.clearTabs();
		subTitleBar.setPageSize(5);
		for(int i=0; i<tabNames.length; i++){
			TextView subTitleView = createOneSubTitle(tabNames[i], 13.0F, 3, 3, tabStyles[i]);
			subTitleView.setOnClickListener(new HomeRightGroupClickListener(this, i));
			subTitleBar.addTab(subTitleView);
		}
		subTitleBar.refreshTabs();
		// tabNames[currentIndex] requires currentIndex from 0 to 4; any other value throws
		// ArrayIndexOutOfBoundsException here.
		selectTab(tabNames[currentIndex], tabNames, tabNames);
		
		showSubTitle(currentIndex);
	}

	public final void switchTab(int i){
		String[] tabs = tabNames;
	    String[] parameter = tabNames;
		// Index 0 and out-of-range values are ignored, so switchTab only reaches tabs 1 to 4.
		if(i<=0 || i>=tabs.length){
			return;
		}
		currentIndex = i;
		selectTab(tabs[i],tabs,parameter);
		showSubTitle(i);
	}
	/**
	 * Returns currentIndex only; nothing is refreshed.
	 */
	public final int refreshFlipper(){
		return currentIndex;
	}

	/** Tapped view is handed on to this callback after the tab switch, when one is set. */
	protected TabListener itemClickCallback;

	public final int getSelectedIndex(){
		return currentIndex;
	}

	public final void setSelectedIndex(int i){
		currentIndex = i;
	}

	/**
	 * Shows tab i (after setSelectedIndex) and asks its page for data.
	 */
	public final void onItemSelected(int i){
		// Because selectTab follows currentIndex, setSelectedIndex(i) has to come first; otherwise
		// the bar shows the previous tab while showSubTitle uses i.
		if(subTitleBar == null || i < 0 || i >= tabNames.length){
			return;
		}
		selectTab(tabNames[i], tabNames, tabNames);
		showSubTitle(i);
		RequestData();
	}

	/**
	 * Takes over the tab index of another home group (the resumed block's) without requesting data.
	 */
	public final void applyFlipper(int i){
		if(i < 0 || i >= tabNames.length){
			return;
		}
		// The index is stored even when the bar isn't built yet, so a later onInitViews selects
		// it.
		currentIndex = i;
		if(subTitleBar != null){
			selectTab(tabNames[i], tabNames, tabNames);
			showSubTitle(i);
		}
	}
	
	private ViewGroup subScrollTitle;
	/**
	 * The strip is looked up on each call and emptied. Any index but 1 hides it, and index 1 asks
	 * pmGrid to rebuild its page tabs. Nothing here sets the strip visible again.
	 */
	protected final void showSubTitle(int index) {
		subScrollTitle = (ViewGroup)getViewById(R.id.cstock_subScrollTitle);
		if(subScrollTitle != null){
			subScrollTitle.removeAllViews();
		}
		if(index != 1){
			if(subScrollTitle != null)
			subScrollTitle.setVisibility(View.GONE);
		}else if(pmGrid != null){
			pmGrid.buildPageTabs();
		}
	}
	
}
