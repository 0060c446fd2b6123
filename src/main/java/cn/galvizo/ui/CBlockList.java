/*
 * A list block that fills one ListView with text labels, each row paired by position with a short
 * code, and attaches a click listener chosen per menu. Every show…List method sets labels, codes
 * and itemTextSize together, binds the labels through bindListItems, then installs a listener.
 * Most of those listeners receive the codes array. OnReSume lets a new block take over this state
 * from the previous CBlockList and rebind it. It then rebuilds the sub-title bar tabs for
 * whichever drawable id is held in currentTab, clicking the matching tab. The remaining methods
 * build refresh-rate, home-page and font-size dialogs whose listeners receive the dialog's
 * widgets.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CBlockList extends CBlock {
	/**
	 * The explicit null initializer runs after the superclass constructor returns, so the null
	 * check in each constructor always finds null and creates a fresh ListView.
	 */
	ListView listView = null;
	/**
	 * Parallel to codes by position: the row at index n shows labels[n], and its listener works
	 * with codes[n].
	 */
	protected String[] labels = null;
	protected short[] codes = null;
	protected AdapterView.OnItemClickListener itemClickListener = null;
	/**
	 * Passed as the second argument of bindListItems, which hands it to the adapter's setGravity.
	 */
	protected int itemTextSize = 17;
	
	/**
	 * Holds a drawable resource id, not an index. OnReSume compares it against groups of ids to
	 * decide which tab set to build.
	 */
	protected int currentTab = 0;
	
	/**
	 * Adds the list as a child that fills the width and wraps its height. The XML constructor
	 * below does the same.
	 */
	public CBlockList(Context context) {
		super(context);
		if ( listView==null ) {
			listView = new ListView(getContext());
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lp);
		addView(listView);

	}
	
	public CBlockList(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ( listView==null ) {
			listView = new ListView(getContext());
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(lp);
		addView(listView);
	}


	/**
	 * Left empty, so this block does no data request of its own.
	 */
	@Override
	public void RequestData() {

	}
	
	/**
	 * Shared by the home-page and font-size dialogs. Both add their radio buttons to a wrap-sized
	 * group.
	 */
	private RadioGroup createRadioGroup() {
		RadioGroup rg = new RadioGroup(getContext());

		// 布局属性 
		rg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		return rg;
	}


	/**
	 * Returns false without changing anything when the previous block is not a CBlockList or the
	 * superclass refuses. Otherwise it returns true, even when currentTab matches none of the tab
	 * groups below.
	 */
	@Override
	public boolean OnReSume(CBlock prevBlock) {
		if ( !(prevBlock instanceof CBlockList) ) {
			return false;
		}
		if ( !super.OnReSume(prevBlock)  ) {
			return false;
		}

		//--Init Block
		CBlockList prevBlockList=(CBlockList)prevBlock;
		// Plain reference assignments, so this block and the previous one share the same labels
		// and codes arrays and the same listener object.
		labels = prevBlockList.labels;
		//--Prepare Data
		itemClickListener = prevBlockList.itemClickListener;
		itemTextSize = prevBlockList.itemTextSize;
		codes = prevBlockList.codes;

		currentTab = prevBlockList.currentTab;
		
		
		//--- Show Type List
		
		if (listView!=null) {
			// This block's own ListView starts without an adapter, so the inherited labels are
			// bound again here before the inherited listener is attached.
			bindListItems(listView, itemTextSize, labels);
			listView.setOnItemClickListener(itemClickListener);
		}
		
		//--- Show Lable List
		if(currentTab ==  R.drawable.gszb
				||currentTab ==  R.drawable.jpzx
				||currentTab == R.drawable.cpjl
				||currentTab == R.drawable.nbskt
				||currentTab == R.drawable.kline){
			// Covers five drawable ids with four tabs. For example, currentTab == R.drawable.kline
			// preselects the first tab, just as jpzx does.
			this.currentTab = currentTab;
			m_SubTitleBar = (CSubTitleBar)getViewById(R.id.cstock_subtitle);
			if(m_SubTitleBar != null){
				m_SubTitleBar.setPageSize(4);
				m_SubTitleBar.clearTabs();
				TextView selectedView = null;
				TextView tab1 = createOneSubTitle("精品资讯");
				tab1.setOnClickListener(new ListSubTitleClickListener(this));
				if(currentTab ==  R.drawable.jpzx||currentTab == R.drawable.kline)
					selectedView = tab1;
				m_SubTitleBar.addTab(tab1);
				TextView tab2 = createOneSubTitle("股市直播");
				tab2.setOnClickListener(new ListInfoTitleClickListener(this));
				if(currentTab ==  R.drawable.gszb)
					selectedView = tab2;
				m_SubTitleBar.addTab(tab2);

				TextView tab3 = createOneSubTitle("操盘精灵");
				tab3.setOnClickListener(new ListCaptainClickListener(this));
				if(currentTab == R.drawable.cpjl)
					selectedView = tab3;
				m_SubTitleBar.addTab(tab3);
				
				TextView tab4 = createOneSubTitle("牛博士");
				tab4.setOnClickListener(new ListSubTitleToggleClickListener(this));
				if(currentTab == R.drawable.nbskt)
					selectedView = tab4;
				m_SubTitleBar.addTab(tab4);
				
				m_SubTitleBar.setPadding(0, 1, 0, 1);
				m_SubTitleBar.refreshTabs();
				
				if (m_rlInfo != null) {
					m_rlInfo.setSelected(true);
				}
				if(selectedView != null){
					// Runs the preselected tab's own listener, so the content for that tab is
					// shown at once rather than waiting for a user tap.
					selectedView.performClick();
				}
			}
		}
		
		//--- Show Lable List
		else if(currentTab ==  R.drawable.wtjy){
			// Builds a bar with a single tab. That tab is always clicked at the end of this
			// branch.
			this.currentTab =  R.drawable.wtjy;
			m_SubTitleBar = (CSubTitleBar)getViewById(R.id.cstock_subtitle);
			if(m_SubTitleBar != null){
				m_SubTitleBar.clearTabs();
				TextView broker = createOneSubTitle("我的券商");
				broker.setOnClickListener(new RefreshTabClickListener(this));
				m_SubTitleBar.addTab(broker);	
				
				m_SubTitleBar.setPadding(0, 1, 0, 1);
				m_SubTitleBar.refreshTabs();
				
				if (m_rlJY != null) {
					m_rlJY.setSelected(true);
				}
				if(broker != null)
					broker.performClick();
			}
		}
		
		//--- Show Lable List
		// 系统功能相关图标
		else if(currentTab == R.drawable.xlhkp || currentTab == R.drawable.xtgn || currentTab == R.drawable.xuangu_bg
				|| currentTab == R.drawable.xuangu_bg_right || currentTab == R.drawable.tjhy ){
			// The system-function icons share one tab builder, which showSystemTabs also exposes
			// publicly.
			showSystemTabs(currentTab);
		}
		
		//--- Show Lable List
		else if(currentTab ==  R.drawable.dpfx
				||currentTab ==  R.drawable.zdpm
				||currentTab == R.drawable.zlzj
				||currentTab == R.drawable.bkjc){
			currentTab = currentTab;
			m_SubTitleBar = (CSubTitleBar)getViewById(R.id.cstock_subtitle);
			if(m_SubTitleBar != null){
				m_SubTitleBar.clearTabs();
				// Six tabs on a page of six. The display order is 大盘, 资金, 涨跌, 板块, 基金, 期货, which
				// does not follow the tab variable numbers. The fund and futures tabs are never
				// preselected.
				m_SubTitleBar.setPageSize(6);
				TextView selectedView = null;
				TextView tab1 = createOneSubTitle("大盘");
				tab1.setOnClickListener(new ListGridClickListener(this));
				if(currentTab ==  R.drawable.dpfx)
					selectedView = tab1;
				m_SubTitleBar.addTab(tab1);
				
				TextView tab6 = createOneSubTitle("资金");
				m_SubTitleBar.addTab(tab6);
				tab6.setOnClickListener(new ZlzjTabClickListener(this));
				if(currentTab ==  R.drawable.zlzj)
					selectedView = tab6;
				
				

				TextView tab5 = createOneSubTitle("涨跌");
				m_SubTitleBar.addTab(tab5);
				tab5.setOnClickListener(new ZdpmTabClickListener(this));
				if(currentTab ==  R.drawable.zdpm)
					selectedView = tab5;
				
				TextView tab2 = createOneSubTitle("板块");
				tab2.setOnClickListener(new ResetBackgroundClickListener(this));
				if(currentTab ==  R.drawable.bkjc)
					selectedView = tab2;
				
				m_SubTitleBar.addTab(tab2);

				TextView tab3 = createOneSubTitle("基金");
				tab3.setOnClickListener(new AddGridClickListener(this));
				m_SubTitleBar.addTab(tab3);
				
				
				TextView tab4 = createOneSubTitle("期货");
				tab4.setOnClickListener(new FuturesGridClickListener(this));
				m_SubTitleBar.addTab(tab4);
				
				
				m_SubTitleBar.setPadding(0, 1, 0, 1);
				m_SubTitleBar.refreshTabs();
				
				if (m_rlMarket != null) {
					m_rlMarket.setSelected(true);
				}
				if(selectedView != null)
					selectedView.performClick();
			}
		}
		return true;
	}

	/**
	 * Position maps to code. For example, tapping the second row, 概念板块, passes position 1 and so
	 * code 14 to ListItemClickListener.
	 */
	protected final void showBoardList() {
		labels = new String[]{"板块全景", "概念板块", "行业板块", "地区板块"};
		itemTextSize = 17;
		bindListItems(listView, itemTextSize, labels);

		codes = new short[4];
		codes[0] = 18;
		codes[1] = 14;
		codes[2] = 15;
		codes[3] = 16;
		
		itemClickListener = new ListItemClickListener(this,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected final void showStockList() {
		// The numbers inside the labels are not the codes. Tracing by position, the third row
		// 创业板(30) gets codes[2] = -14, the same code showMarketBlocks gives its 创业板 row.
		String[] oneClasss = { "沪深Ａ股(60)",  "中小板(69)", "创业板(30)",  "上证Ａ股(61)",  "深证Ａ股(63)", "股指期货(619)","香港H股","上证Ｂ股(62)", "深证Ｂ股(64)",  "上证基金(65)", "深证基金(66)", "上证债券(67)", "深证债券(68)" ,"权证(610)", };
		labels = oneClasss;
		itemTextSize = 17;
		bindListItems(listView, itemTextSize, oneClasss);

		short otherCodes[] = { 0, 9, -14,
				1, 3, 19, 20, 2, 4,
				5, 6, 7, 8, 10};
		codes = otherCodes;

		// Unlike the board list, this listener receives the labels as well as the codes.
		itemClickListener = new StockListPickListener(this,labels,codes);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	protected final void showInfoList() {
		String[] oneClasss = { "主力资金", "今日要闻", "交易提示",  "发行上市",  "名家点金",   "跑马场",
				"板块监控","业绩预测",  "行业研究", "数据统计", "基金与理财" };
		labels = oneClasss;
		itemTextSize = 17;
		bindListItems(listView, itemTextSize, oneClasss);

		short otherCodes[] = { 315, 301, 302,
				303, 304, 305, 306,
				307, 308, 309 };
		codes = otherCodes;

		// InfoBlockHost is given both arrays, so it can look up a row's label and code from the
		// same position.
		itemClickListener = new InfoBlockHost(this,labels,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected final void showLearnList() {
		String[] oneClasss = { "新手入门", "中级培训",  "高级提升",  "功能推荐",  "博士答疑"};
		labels = oneClasss;
		itemTextSize = 17;

		short otherCodes[] = { 316, 317, 318,
				319, 320, };
		codes = otherCodes;

		// bindListItems reads only the labels, so setting codes before or after binding makes no
		// difference.
		bindListItems(listView, itemTextSize, oneClasss);
	
		itemClickListener = new InfoItemClickListener(this,labels,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected final void showRechargeList() {
		String[] oneClasss = { "年卡充值", "购买年卡", "短信缴费", "邮局汇款", "银行付款", "网上银行" };
		labels = oneClasss;
		itemTextSize = 17;
		
		// Codes are specific to each list. Code 1 here means something to MemoItemClickListener,
		// and the points list below also uses 1 for its own listener.
		short otherCodes[] = { 1, 202,
				201, 203, 204,
				205 };
		codes = otherCodes;
		
		bindListItems(listView, itemTextSize, oneClasss);

		itemClickListener = new MemoItemClickListener(this,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected final void showPointsList() {
		String[] oneClasss = { "推荐用户", "积分规则", "积分查询" };
		labels = oneClasss;
		itemTextSize = 17;
		
		short otherCodes[] = { 1, 206, 3 };
		codes = otherCodes;
		
		bindListItems(listView, itemTextSize, oneClasss);
		
		itemClickListener = new AwardRecommendClickListener(this,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Replaces the content area with the block that SwitchBlock builds from cstock_order. The cast
	 * throws ClassCastException if that block is not a CBlockTelOrder. The new block is added
	 * before its sub-title and content are set up, and it takes this block's layout parameters.
	 */
	protected final void showOrderBlock() {
		CBlockTelOrder b0 = (CBlockTelOrder) SwitchBlock(
				R.layout.cstock_order, R.id.c_block);
		b0.setup(m_blockBack, (short) 0, null, null);
		b0.setLayoutParams(this.getLayoutParams());
		AddBlock(b0);
		b0.setupSubTitle();
		b0.SetContentView();
	}


	protected final void showHelpList() {
		String[] oneClasss = null;
				
		short[] otherCodes = null;

		// When userType is 0 and registration is off, the 查询密码 row and its code 2 are left out,
		// shifting every position by one. Position 0 then yields code 3 instead of 2.
		if ( AppConfig.userType == 0&&!AppConfig.registrationEnabled) {
			oneClasss = new String[]{ "查询到期日", "风险揭示书", "软件帮助", "快捷键说明" };
			otherCodes = new short[] {3, 6,
					11, 7};
		} else {
			oneClasss = new String[]{ "查询密码", "查询到期日", "风险揭示书", "软件帮助", "快捷键说明" };
			otherCodes = new short[] { 2, 3,
					6, 11, 7 };

		}
		labels = oneClasss;
		codes = otherCodes;

		itemTextSize = 17;

		bindListItems(listView, itemTextSize, oneClasss);
		itemClickListener = new MainMenuItemClickListener(this,otherCodes);
		listView.setOnItemClickListener(itemClickListener);
	}
	

	protected final void showAccountList() {
		String[] oneClasss = null;
		short[] otherCodes=null;
		// With registration on, the 用户注册 row with code 1 is inserted at position 1, so later rows
		// move down. 修改密码 is at position 2 with code 13, instead of position 1.
		if(AppConfig.registrationEnabled){
		oneClasss = new String[]{ "用户登录", "用户注册", "修改密码", "软件升级","软件缴费","关于" };
		otherCodes = new short[] {0,1,
				13, 4, 5, 9};
		}
		else{
		oneClasss = new String[]{ "用户登录", "修改密码", "软件升级","软件缴费","关于" };
		otherCodes = new short[] {0,
				13, 4, 5, 9};
		}
		labels = oneClasss;
		codes = otherCodes;
	
		itemTextSize = 17;
		bindListItems(listView, itemTextSize, oneClasss);
		
		itemClickListener = new ExtendedMenuItemClickListener(this,codes);
		listView.setOnItemClickListener(itemClickListener);
	}
	

	

	protected final void showSettingsList() {
		String[] oneClasss = {"字体设置","网路设置","刷新频率"};
		labels = oneClasss;
		
		// Code 13 also appears in the account list. The two lists use different listener classes,
		// so the value only has meaning to SimpleMenuItemClickListener.
		short otherCodes[] = { 8,12
				,13};
		codes = otherCodes;

		itemTextSize = 17;
		
		bindListItems(listView, itemTextSize, oneClasss);
		itemClickListener = new SimpleMenuItemClickListener(this,codes);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 将字符串数组绑定在ListView上
	 * @param lv
	 * @param items
	 */
	protected final void bindListItems(ListView lv, int gravity,
			String[] items) {
		// A null ListView makes this a no-op, while a null items array throws at items.length. An
		// empty array yields an empty list.
		if (lv != null) {
			final int i = items.length;
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (int n = 0; n < i; n++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Each row is a one-entry map. The key r_column1 is bound through the adapter to
				// the view R.id.r_column1 of each row.
				map.put("r_column1", items[n]);

				data.add(map);
			}
			ColumnGravityAdapter sa = new ColumnGravityAdapter(this,this
					.getContext(), data, new String[] {"r_column1"},
					new int[] { R.id.r_column1});
			sa.setGravity(gravity);
			sa.notifyDataSetChanged();

			lv.setAdapter(sa);
		}
	}
	
	/**
	 * 行情作用板块
	 */
	protected final void showMarketBlocks(){
		// The first row, 板块资金, uses code 18, the same code the board list gives 板块全景. Position
		// still decides everything: row 4, 创业板, gets -14.
		String[] oneClasss = { "板块资金", "沪深Ａ股", "上证Ａ股",  "深证Ａ股",  "创业板","中小板",
					"权证", "上证Ｂ股",  "深证Ｂ股",  "上证基金",  "深证基金","上证债券","深证债券"
					};
		labels = oneClasss;
		itemTextSize = 17;
		
		bindListItems(listView, itemTextSize, oneClasss);	
		short otherCodes[] = { 18, 0,1, 3
				, -14,9
				,10,2,4
				,5,6
				,7,8};
		codes = otherCodes;
		
		itemClickListener = new ItemPickListener(this,oneClasss, otherCodes);
		listView.setOnItemClickListener(itemClickListener);
	
	}

	  
	/**
	 * 系统功能 Tab
	 * @param currentID 当前选中的图标资源ID
	 * @return 未找到子标题栏时返回false
	 */
	public final boolean showSystemTabs(int currentID){
		// currentTab is updated before the sub-title bar lookup, so it changes even when this
		// method returns false.
		this.currentTab = currentID;
		TextView selectedView = null;
		m_SubTitleBar = (CSubTitleBar)getViewById(R.id.cstock_subtitle);
		if(m_SubTitleBar == null){
			return false;
		}
		m_SubTitleBar.clearTabs();
		m_SubTitleBar.setPageSize(4);
		// An id that matches no tab, such as R.drawable.xlhkp, still builds all four tabs and
		// marks the system item selected, but clicks no tab.
		TextView tab1= createOneSubTitle("系统功能");
		tab1.setOnClickListener(new XtgnTabClickListener(this));
		if(currentID == R.drawable.xtgn)
			selectedView = tab1;
		m_SubTitleBar.addTab(tab1);
		
		TextView tab2= createOneSubTitle("查询");
		tab2.setOnClickListener(new XuanguTabClickListener(this));
		if(currentID == R.drawable.xuangu_bg)
			selectedView = tab2;
		m_SubTitleBar.addTab(tab2);
		
		TextView tab3= createOneSubTitle("设置");
		tab3.setOnClickListener(new XuanguRightTabClickListener(this));
		if(currentID == R.drawable.xuangu_bg_right)
			selectedView = tab3;
		m_SubTitleBar.addTab(tab3);
		
		//推荐好友
		TextView tab4 = createOneSubTitle("推荐好友");
		tab4.setOnClickListener(new RecommendTabClickListener(this));
		if(currentID == R.drawable.tjhy)
			selectedView = tab4;
		m_SubTitleBar.addTab(tab4);
		
		
		m_SubTitleBar.setPadding(0, 1, 0, 1);
		m_SubTitleBar.refreshTabs();
		
		if (m_rlSystem != null) {
			m_rlSystem.setSelected(true);
		}
		if(selectedView != null)
			selectedView.performClick();
		return true;
	}
	 
	@Override
	public void InitBlock(){
		// The superclass is initialised first. The scrolling text is then set up only if the
		// layout contains c_scroll.
		super.InitBlock();
		m_scrollview = (CScrollTextView)this.getViewById(R.id.c_scroll);
		if(m_scrollview!=null){
			m_scrollview.setText(m_strRollDefault);
			m_scrollview.setTextSize(AppConfig.fontSize);
			// The cast requires the block's context to be an Activity, because the window manager
			// is taken from it. Any other context throws ClassCastException.
			m_scrollview.initScroll(((Activity)getContext()).getWindowManager());
			m_scrollview.startScroll();
			m_scrollview.setFocusable(false);
		}
	}


	// -- 刷新频率
	protected final void showRefreshRateDialog() {
		// Builds a vertical layout holding a hint line and a single-line edit box. Its hint shows
		// the current AppConfig.refreshInterval.
		LinearLayout linearlayout = new LinearLayout(getContext());
		linearlayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		linearlayout.setOrientation(LinearLayout.VERTICAL);

		TextView textview = new TextView(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		textview.setLayoutParams(param);
		textview.setTextColor(AppConfig.textColor);
		textview.setTextSize(AppConfig.fontSize);
		textview.setText("刷新频率范围：6-999秒");

		final ymEditBox editText = ymEditBox.create(getContext(),
				1, true);

		final int MAX_LENGTH = 4;
		// Entry is capped at four characters both by an InputFilter on the inner EditText and by
		// the box's own setMaxLength.
		editText.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
		editText.setMaxLength(MAX_LENGTH);
		editText.getEditText().setTextSize(AppConfig.fontSize);
		editText.getEditText().setMaxLines(1);
		editText.getEditText().setHint("" + AppConfig.refreshInterval);

		linearlayout.addView(textview);
		linearlayout.addView(editText);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("刷新频率设置");
		builder.setView(linearlayout);

		AlertDialog dialog = builder.create();
		// The OK and cancel listeners are attached after the dialog is shown, and both are given
		// that same dialog instance.
		dialog.show();
		editText.setOkListener(new ConfirmDialogClickListener(this,editText, dialog));
		editText.setCancelListener(new CancelDialogClickListener(this, dialog));
	}
	

	/**
	 * Each radio button gets a listener holding both buttons. If homePageStyle equals neither
	 * constant, neither button starts checked.
	 */
	protected final void showHomePageDialog() {
		RadioGroup rg = createRadioGroup();

		RadioButton rb1 = new RadioButton(getContext());
		rb1.setText("经典九宫格");
		rb1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RadioButton rb2 = new RadioButton(getContext());
		LinearLayout.LayoutParams rb2LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rb2.setText("默认主页");
		rb2.setLayoutParams(rb2LayoutParams);

		rb1.setOnCheckedChangeListener(new RadioPairCheckListener(this,rb1, rb2));
		rb2.setOnCheckedChangeListener(new InverseRadioPairCheckListener(this,rb1, rb2));

		rg.addView(rb1);
		rg.addView(rb2);

		// The listeners are attached before these setChecked calls, so checking a button here
		// already fires its listener once while the dialog is being built.
		rb1.setChecked(AppConfig.homePageStyle == AppConfig.homePageGrid);
		rb2.setChecked(AppConfig.homePageStyle == AppConfig.homePageDefault);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("主页设置");
		builder.setView(rg);
		builder.setPositiveButton("确定", new HomePageOkListener(this,rb1, rb2));
		builder.setNegativeButton("取消", new HomePageCancelListener(this));
		builder.create().show();
	}
	
	/**
	 * Maps fontSize 19, 13 and 16 to the three buttons. Any other size leaves all three unchecked.
	 */
	protected final void showFontSizeDialog() {
		RadioGroup rg = createRadioGroup();

		RadioButton rb1 = new RadioButton(getContext());
		rb1.setText("大字体");
		rb1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RadioButton rb2 = new RadioButton(getContext());
		LinearLayout.LayoutParams rb2LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rb2.setText("小字体");
		rb2.setLayoutParams(rb2LayoutParams);

		RadioButton rb3 = new RadioButton(getContext());
		LinearLayout.LayoutParams rb3LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rb3.setText("默认字体");
		rb3.setLayoutParams(rb3LayoutParams);

		rg.addView(rb1);
		rg.addView(rb2);
		rg.addView(rb3);

		// The group listener is set before the initial setChecked calls, so the preselection also
		// reaches FontSizeGroupListener. The OK listener then receives the same three buttons.
		rg.setOnCheckedChangeListener(new FontSizeGroupListener(this,rb1, rb2, rb3));

		rb1.setChecked(AppConfig.fontSize == 19);
		rb2.setChecked(AppConfig.fontSize == 13);
		rb3.setChecked(AppConfig.fontSize == 16);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("字体设置");
		builder.setView(rg);
		builder.setPositiveButton("确定", new FontSizeOkListener(this,rb1, rb2, rb3));
		builder.setNegativeButton("取消", new DismissOnlyListener(this));
		builder.create().show();
	}
	

}
