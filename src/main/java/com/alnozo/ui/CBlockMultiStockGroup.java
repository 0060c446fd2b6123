/*
 * Builds a two-stock comparison page holding four small quote blocks, two intraday charts, two
 * history charts, a simple search block and a two-title tab bar. onInitViews finds and initializes
 * each child, then links each chart pair both ways: each chart area gets a ListenerBroadcaster
 * that holds that area and its partner as its data source. After that it styles the tab bar and
 * posts a MultiStockRefresher to m_handler. The refresher runs only once the tab bar has been
 * found.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.data.ListenerBroadcaster;
import cn.galvizo.pad.main.R;

public class CBlockMultiStockGroup extends CBlockEFlipper {
	
	protected CBlockSimpleSearch simpleSearch = null;
	protected CBlockCurChart curChart1 = null, curChart2 = null;

	protected CBlockPicHis picHis1 = null, picHis2 = null;

	protected CBlockCurSmallQuote curSmallQuote1 = null, curSmallQuote2 = null,
			hisSmallQuote1 = null, hisSmallQuote2 = null;

	public int currentIndex2 = 0;

	private final static String[] tabTitles = new String[]{"分时", "日线"};

	public CBlockMultiStockGroup(Context context) {
		super(context);
	}

	public CBlockMultiStockGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onInitTabs() {
	}

	@Override
	protected final void onInitViews() {
		// 初始化小行情报价
		curSmallQuote1 = (CBlockCurSmallQuote) findViewById(R.id.cur_smallquote1);
		if (curSmallQuote1 != null) {
			curSmallQuote1.InitBlock(false);
		}
		curSmallQuote2 = (CBlockCurSmallQuote) findViewById(R.id.cur_smallquote2);
		if (curSmallQuote2 != null) {
			curSmallQuote2.InitBlock(false);
		}
		hisSmallQuote1 = (CBlockCurSmallQuote) findViewById(R.id.his_smallquote1);
		if (hisSmallQuote1 != null) {
			hisSmallQuote1.InitBlock(false);
		}
		hisSmallQuote2 = (CBlockCurSmallQuote) findViewById(R.id.his_smallquote2);
		if (hisSmallQuote2 != null) {
			hisSmallQuote2.InitBlock(false);
		}

		// 初始化分时图
		curChart1 = (CBlockCurChart) findViewById(R.id.flipper_cur_chart1);
		if (curChart1 != null) {
			curChart1.setListener(new MultiStockGroupFirstCallback(this));
		}
		
		curChart2 = (CBlockCurChart) findViewById(R.id.flipper_cur_chart2);
		if (curChart2 != null) {
			curChart2.setListener(new MultiStockGroupSecondCallback(this));
		}

		// 初始化历史K线
		picHis1 = (CBlockPicHis) findViewById(R.id.flipper_his1);
		if (picHis1 != null) {
			picHis1.setListener(new MultiStockGroupThirdCallback(this));
		}

		picHis2 = (CBlockPicHis) findViewById(R.id.flipper_his2);
		if (picHis2 != null) {
			picHis2.setListener(new MultiStockGroupFourthCallback(this));
		}

		// 两个分时图互相联动
		ListenerBroadcaster lis1 = new ListenerBroadcaster(curChart1.getArea());
		lis1.addListener(curChart2.getArea());
		curChart1.getArea().setDataSource(lis1);
		ListenerBroadcaster lis2 = new ListenerBroadcaster(curChart2.getArea());
		lis2.addListener(curChart1.getArea());
		curChart2.getArea().setDataSource(lis2);

		// 历史K线
		ListenerBroadcaster hlis1 = new ListenerBroadcaster(picHis1
				.getChartArea());
		hlis1.addListener(picHis2.getChartArea());
		picHis1.getChartArea().setDataSource(hlis1);

		ListenerBroadcaster hlis2 = new ListenerBroadcaster(picHis2
				.getChartArea());
		hlis2.addListener(picHis1.getChartArea());
		picHis2.getChartArea().setDataSource(hlis2);

		// 初始化简单搜索
		simpleSearch = (CBlockSimpleSearch) findViewById(R.id.block_multistock_simplesearch);
		if(simpleSearch != null) {
			simpleSearch.InitBlock(false);
			simpleSearch.setStockListener(new BargainGoodsListener(this));
		}
		
		if (tabBar == null) {
			tabBar = (VTabBar) findViewById(R.id.e_curbtnsubtitle);
		}
		// Without a tab bar, the styling and the refresher post below are skipped.
		if(tabBar == null) return;	
		tabBar.hideContent();
				
		tabBar.useWrapTabWidth();
		tabBar.setTabGravityCenter();
		tabBar.setTabPadding();

		tabBar.useGrayNormalText();
		tabBar.useBlackSelectedText();
		tabBar.setItemBackgrounds();
		tabBar.setSelectedBackgrounds();
		tabBar.setTabTitles(tabTitles);
		tabBar.setTabSelectListener(new PageTabListener(this));
		
		// Posting runs the refresher on a later pass of the handler's loop, after onInitViews has
		// returned.
		m_handler.post(new MultiStockRefresher(this));
	}
}
