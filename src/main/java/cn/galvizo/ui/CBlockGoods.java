/*
 * Implements a base stock-detail block that shows one stock (m_goods) and lets the user move to
 * other views of that stock or to its neighbours in a list. InitPopMenu builds a grid menu of
 * actions from the stock's market and kind, and the MENU key or showMenuGrid displays it.
 * initTitleButtons and SetTitleView build a title bar, with previous/next arrows only when
 * parentBlock is a CBlockGrid. The open* helpers switch to another block, hand it the same stock
 * and copy subType/subName through copyStateTo. prevGoods and nextGoods step cyclically through
 * goodsList and push the chosen stock into BlockManager's current block through forwardGoods.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.data.StockQuote;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared base for single-stock blocks; subclasses reuse the open* helpers, and those helpers test
 * whether this is already the target block type so they can reuse it instead of switching.
 */
public class CBlockGoods extends CBlock{
	
	/**
	 * Signed sub-type carried between blocks: positive values index AppConfig.subTypeNames,
	 * B-share navigation stores the negated stock type, and -14 always travels with a fixed name
	 * string.
	 */
	public short subType = 0;
	protected String subName = "";
	protected boolean pendingOpen = false;
	/**
	 * Cleared by openPicCurve after it switches or goes back.
	 */
	protected boolean resetFlag = false;

	// 手势处理
	protected GestureDetector gestureDetector = null;
	/**
	 * Built together with gestureDetector only when both are null (InitBlock, OnReSume); Destroy
	 * drops both.
	 */
	protected GestureHandler gestureHandler = null;
	
	/**
	 * Created lazily by showMenuGrid and reused; menuShown records whether it is currently added
	 * to m_frame, so callers flip menuShown and then pass it to toggleMenuGrid.
	 */
	protected GridView menuGrid = null;
	protected boolean menuShown = false;
	protected boolean fastMode = false;
	/**
	 * Each entry is a HashMap with keys item_name, item_id (a drawable id) and item_listener;
	 * InitPopMenu refills this same list object, which is also the list MenuItemAdapter is built
	 * over.
	 */
	protected ArrayList menuItems = new ArrayList();
	protected ArrayList extraItems = new ArrayList();
	/**
	 * Menu-bar panel references; ClearMenuBar and OnDestroy null them so the next SetMenuBar can
	 * rebuild them.
	 */
	protected RelativeLayout  rlPanel1,rlPanel2,rlPanel3,rlPanel4,rlPanel5,rlPanel6,rlPanel7,rlPanel8,rlPanel9,rlPanel10,rlPanel11,rlPanel12,rlPanel13;
	protected TextView titleLeftView = null;
	protected TextView titleRightView = null;
	protected OnClickListener addSelfListener = null;
	protected OnClickListener deleteSelfListener = null;
	/**
	 * Both hasLeftNav and hasRightNav test this field, so it decides whether title navigation
	 * arrows exist.
	 */
	protected CBlock parentBlock = null;
	public StockQuote[] goodsArray = null;
	/**
	 * Filtered copy of goodsArray built by setGoodsList; selectedIndex is a position in this list,
	 * not in goodsArray.
	 */
	public ArrayList goodsList = new ArrayList();
	public int selectedIndex = 0;
	protected TextView prevArrow;
	protected TextView nextArrow;
	
	/**
	 * The gradient spans y=0 to y=25 in canvas coordinates regardless of the bounds, with CLAMP,
	 * so a rect whose top is at 100 is filled with the last colour only; r is the outer-radii
	 * array RoundRectShape expects (eight values).
	 */
	protected static void drawGradientRoundRect(Canvas canvas, float left, float top, float right, float bottom, float[] r, int[] colors){  
	    ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(r, null, null));  
	    drawable.setBounds((int)left, (int)top, (int)right, (int)bottom);  
	    drawable.getPaint().setShader(new LinearGradient(0, 0, 0, 25, colors, null, Shader.TileMode.CLAMP));  
	    drawable.draw(canvas);  
	} 
	
	/**
	 * Both constructors start with an empty block title and enable long clicks so long-press
	 * gestures reach the view.
	 */
	public CBlockGoods(Context context) {
		super( context );
		m_strBlockTitle = "";
		setLongClickable( true );
	}

	public CBlockGoods(Context context, AttributeSet attrs) {
		super( context, attrs );
		m_strBlockTitle = "";
		setLongClickable( true );
	}
	
	/**
	 * Rebuilds menuItems from scratch for the current m_goods, so m_goods must be set first; list
	 * order is the grid order. It runs from both SetGoods overloads and from copyStateTo, so the
	 * menu follows every stock change.
	 */
	protected void InitPopMenu( int menuId )
	{
		menuItems.clear();
		
		// Computed once and reused by most of the conditions below.
		boolean otcstock = StockQuote.isOtcCode( m_goods.code );
		boolean fundGem = StockQuote.isGemOrFund( m_goods.code );
		HashMap item;

		// Shown only for B shares whose subType is none of 12, -12, 13, -13.
		if ( m_goods.isShareB()
			&& subType != 12
			&& subType != -12
			&& subType != 13
			&& subType != -13 )
		{
			item = new HashMap();
			item.put( "item_name", "板块细节" );
			item.put( "item_id", R.drawable.block_detail);
			item.put( "item_listener", new GridOpenListener( this ));
			menuItems.add(item);
		}
		
		// 操盘线
		item = new HashMap();
		item.put( "item_name", "操盘线" );
		item.put( "item_id", R.drawable.dcaopanxian );
		item.put( "item_listener", new MenuMListener( this ) );
		menuItems.add(item);
		
		// Both items are skipped for OTC codes and for GEM-or-fund codes.
		if ( !otcstock && !fundGem ) {
			AppConfig.init();
			
			// 超级资金
			item = new HashMap();
			item.put( "item_name", "超级资金" );
			item.put( "item_id", R.drawable.dcjzj );
			item.put( "item_listener", new GoodsActionTwelveListener( this ) );
			menuItems.add(item);
			
			// 筹码聚散
			item = new HashMap();
			item.put( "item_name", "筹码聚散" );
			item.put( "item_id", R.drawable.dcmjs );
			item.put( "item_listener", new GoodsSwitchClickListener( this ) );
			menuItems.add(item);
		}
		
		// 走势
		item = new HashMap();
		item.put( "item_name", "走势" );
		item.put( "item_id", R.drawable.dzoushi );
		item.put( "item_listener", new GoodsPicCurClickListener( this ) );
		menuItems.add(item);
		
		// 板块联想
		if ( !StockQuote.isOtcCode( m_goods.code ) ) {
			item = new HashMap();
			item.put( "item_name", "板块联想" );
			item.put( "item_id", R.drawable.bknx );
			item.put( "item_listener", new GoodsResetClickListener( this ) );
			menuItems.add(item);
		}

		// 明日提示
		if ( !otcstock ) {
			// The map is always created, but the item is added only when the version is not free,
			// or the stock is watched or a B share.
			item = new HashMap();
			if ( !m_bFreeVersion || m_goods.isWatched() || m_goods.isShareB()  ) {
				item.put( "item_name", "明日提示" );
				item.put( "item_id", R.drawable.mingritishi );
				item.put( "item_listener", new TomorrowTipListener( this ) );
				menuItems.add(item);
			}
		}
		
		// k线
		int klineIndex = GetMenuItem();
		item = new HashMap();
		item.put( "item_name", "k线" );
		item.put( "item_id", R.drawable.kline );
		item.put( "item_listener", new GoodsPicHisClickListener( this ) );
		menuItems.add(item);
		
		// 分笔
		klineIndex = GetMenuItem();
		item = new HashMap();
		item.put( "item_name", "分笔" );
		item.put( "item_id", R.drawable.dfenbi );
		item.put( "item_listener", new SwitchToBargainListener( this ) );
		menuItems.add(item);
		
		item = new HashMap();
		item.put( "item_name", "行情" );
		item.put( "item_id", R.drawable.dhangqing );
		item.put( "item_listener", new GoodsActionOListener( this ) );
		menuItems.add(item);

		if (!otcstock) {
			// 财务
			item = new HashMap();
			item.put("item_name", "财务");
			item.put("item_id", R.drawable.finace);
			item.put("item_listener", new GoodsActionJListener(this));
			menuItems.add(item);

			// 道破天机
			item = new HashMap();
			item.put("item_name", "道破天机");
			item.put("item_id", R.drawable.daopotianji);
			item.put("item_listener", new SwitchToDptjListener(this));
			menuItems.add(item);
		}
		
		// 加入自选/删除自选
		item = new HashMap();
		// Both listeners are rebuilt on each call; which one is attached depends on whether the
		// code is already in AppConfig.favoriteStocks (indexOfId below 0 means absent).
		deleteSelfListener = new ZxgAddListener( this );
		addSelfListener = new ZxgDelListener( this );

		if ( AppConfig.indexOfId( AppConfig.favoriteStocks, m_goods.code ) < 0 ) {
			item.put( "item_name", "加入自选" );
			item.put( "item_id", R.drawable.addzxg );
			item.put( "item_listener", addSelfListener);
			menuItems.add(item);
		} else {
			item.put( "item_name", "删除自选" );
			item.put( "item_id", R.drawable.delzxg);
			item.put( "item_listener", deleteSelfListener );
			menuItems.add(item);
		}
		
		// 个股新闻
		item = new HashMap();
		item.put( "item_name", "个股新闻" );
		item.put( "item_id", R.drawable.ggxw );
		item.put( "item_listener", new InfoNewsTabListener( this ) );
		menuItems.add(item);
		
		if (!otcstock) {
			// 即时信息
			item = new HashMap();
			item.put( "item_name", "即时信息" );
			item.put( "item_id", R.drawable.jishixinxi );
			item.put( "item_listener", new RealtimeInfoTabListener(this) );
			menuItems.add(item);
			// 信息地雷
			item = new HashMap();
			item.put( "item_name", "信息地雷" );
			item.put( "item_id", R.drawable.xinxidilei );
			item.put( "item_listener", new InfoThunderTabListener(this) );
			menuItems.add(item);
		}
		// 上翻股票
		if ( m_blockBack != null &&  m_blockBack instanceof CBlockGrid ) {
			if ( m_blockBack instanceof CBlockGrid ) {
				CBlock block = m_blockBack;
			}
			
			item = new HashMap();
			item.put( "item_name", "上翻股票" );
			item.put( "item_id", R.drawable.dsf );
			item.put( "item_listener", new GoodsActionQListener( this ) );
			menuItems.add(item);
			// 下翻股票
			item = new HashMap();
			item.put( "item_name", "下翻股票" );
			item.put( "item_id", R.drawable.dxf );
			item.put( "item_listener", new RefreshRWithResetListener( this ) );
			menuItems.add(item);
		}
		
		// 选择指标
		klineIndex = GetMenuItem();
		klineIndex = klineIndex % 1000;
		klineIndex++;
		if ( klineIndex == 1 || klineIndex == 5) {
			item = new HashMap();
			item.put( "item_name", "选择指标" );
			item.put( "item_id", R.drawable.xuanzhezhibiao );
			item.put( "item_listener", new PicHisStepListener( this ) );
			menuItems.add(item);
		}

		// 设置指标
		klineIndex = GetMenuItem();
		klineIndex = klineIndex % 1000;
		klineIndex++;
		if ( klineIndex == 1 || klineIndex == 5) {
			item = new HashMap();
			item.put( "item_name", "设置指标" );
			item.put( "item_id", R.drawable.setting );
			item.put( "item_listener", new PicHisParamDialogListener( this ) );
			menuItems.add(item);
		}
		
		// Quick trade items need trading enabled and exclude B shares, OTC codes, funds, kind 4
		// and GEM stocks.
		if ( AppConfig.tradeEnabled && !m_goods.isShareB() && !StockQuote.isOtcCode( m_goods.code ) && !m_goods.isFund() && m_goods.kind != 4 && !m_goods.isGem() ) {
			OnClickListener l1 = new TradeBuyListener( this );
			item = new HashMap();
			item.put( "item_name", "快速买入" );
			item.put( "item_id", R.drawable.fastbuy );
			item.put( "item_listener", l1 );
			menuItems.add(item);
			
			OnClickListener l2 = new TradeSellListener( this );
			item = new HashMap();
			item.put( "item_name", "快速卖出" );
			item.put( "item_id", R.drawable.fastsell );
			item.put( "item_listener", l2 );
			menuItems.add(item);
		}
		
		// With no grid yet, showMenuGrid will attach an adapter over this same list when it
		// creates the grid.
		if ( menuGrid != null ) {
			menuGrid.setAdapter( new MenuItemAdapter( this, getContext(), menuItems ) );
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	public void InitBlock() {
		// The gesture objects are created only if both are null, so calling InitBlock again keeps
		// the existing ones; focus is requested so onKeyDown receives the DPAD, MENU and BACK
		// keys.
		super.InitBlock();
		
		if ( gestureDetector == null && gestureHandler == null ) {
			gestureHandler = new GestureHandler( this );
			gestureDetector = new GestureDetector( gestureHandler );
		}
		
		setFocusable( true );
		requestFocus();
		
		initTitleButtons();
	}
	
	/**
	 * Releases the gesture objects after the base cleanup; view removal is left to OnDestroy.
	 */
	public void Destroy() {
		super.Destroy();
		
		// clearPending() is static on GestureHandler, so it is called even though this block only drops
		// its own reference.
		if ( gestureHandler != null ) {
			GestureHandler.clearPending();
			gestureHandler = null;
		}
		
		if ( gestureDetector != null ) {
			gestureDetector = null;
		}
	}
	
	/**
	 * Detaches the menu grid, the market panel and the first five panels from this view. menuItems
	 * is only cleared, not nulled, so a later InitPopMenu can refill it.
	 */
	public void OnDestroy() {
		super.OnDestroy();
		
		if (menuGrid != null) {
			menuGrid.removeAllViewsInLayout();
			menuGrid = null;
		}
		
		if ( m_rlMarket != null ) {
			removeView( m_rlMarket );
			m_rlMarket = null;
		}
		
		if ( rlPanel1 != null ) {
			removeView( rlPanel1 );
			rlPanel1 = null;
		}
		
		if ( rlPanel2 != null ) {
			removeView( rlPanel2 );
			rlPanel2 = null;
		}
			
		if ( rlPanel3 != null ) {
			removeView( rlPanel3 );
			rlPanel3 = null;
		}
		
		if ( rlPanel4 != null ) {
			removeView( rlPanel4 );
			rlPanel4 = null;
		}
		
		if ( rlPanel5 != null ) {
			removeView( rlPanel5 );
			rlPanel5 = null;
		}
		
		if ( menuItems != null ) {
			menuItems.clear();
		}
	}
	
	protected void OnKeyDown( int nKey )
	{
		super.OnKeyDown( nKey );
	}
	
	public void OnInput( String szInput )
	{
		super.OnInput( szInput );
	}

	/**
	 * Accepts only another CBlockGoods, and only if the base class accepts it; then it takes over
	 * that block's subType, subName and title. Gesture objects are recreated here because Destroy
	 * may have nulled them.
	 */
	public boolean OnReSume(CBlock block) {
		
		if ( block instanceof CBlockGoods ) {
		
			if ( super.OnReSume( block ) ) {
				
				if ( gestureDetector == null && gestureHandler == null ) {
					gestureHandler = new GestureHandler( this );
					gestureDetector = new GestureDetector( gestureHandler );
				}
				
				subType = ((CBlockGoods) block).subType;
				subName = ((CBlockGoods) block).subName;
				
				m_strBlockTitle = ((CBlockGoods) block).m_strBlockTitle;
				
				return true;
			}
		
		}
		
		return false;
	}

	/**
	 * After tradeVerify passes, a logged-in session starts the trade directly with mode 0;
	 * otherwise a memo block is opened with type -1 and code 201, and it requests its data.
	 */
	public void OnTrade() {
		if (tradeVerify()) {	
			if (AppConfig.tradeLoggedIn) {
				CStock.instance.startTrade((byte) 0, m_goods);
			} else {
				CBlockMemo memo = new TradeHoldMemoCallback( this, getContext() );
				memo.setupMemo(this, -1, 201, "");
				memo.RequestData();				
			}
		}		
	}

	/**
	 * Does nothing without a title or when the stock code is 0. It builds "title-name", or just
	 * the name when the title is empty. If the name is empty, the code formatted by PriceFormatter
	 * with type -2 takes its place. SetTitleView may later split the text at the dash.
	 */
	public void ReSetTitle() {
		if ( m_strBlockTitle == null || m_strBlockTitle.length() < 0 || m_goods.code == 0 )
			return;
		
		if ( m_strBlockTitle.length() > 0 ) {
			if ( m_goods.name.length() != 0 ) {
				SetTitleView( m_strBlockTitle + "-" + m_goods.name );
			} else {
				// Formats the stock code itself as text: value and marketType are both the code,
				// decimals 0, type -2.
				PriceFormatter pf = new PriceFormatter( m_paint );
				pf.decimals = 0;
				pf.marketType = m_goods.code;
				pf.prevClose = m_goods.prevClose;
				pf.type = -2;
				pf.value = m_goods.code;
				SetTitleView( m_strBlockTitle + "-" + pf.formatText() );					 
			}
		} else {
			if ( m_goods.name.length() != 0 ) {
				SetTitleView( m_goods.name );
			} else {
				PriceFormatter pf = new PriceFormatter( m_paint );
				pf.decimals = 0;
				pf.marketType = m_goods.code;
				pf.prevClose = m_goods.prevClose;
				pf.type = -2;
				pf.value = m_goods.code;
				SetTitleView( pf.formatText() );					 
			}
		}
	}
	
	/**
	 * The progress dialog is created on demand and shown only while the block is not yet socketed;
	 * the socket is started either way, then the title is refreshed.
	 */
	public void RequestData()
	{
		if ( !m_bSocketed ) {
			if ( m_progress == null ) {
				InitProgressDialog();
			}

			if ( m_progress != null ) {
				m_progress.setMessage( m_strRequestInfo );
				m_progress.show();
			}
		}

		StartSocket();
		
		ReSetTitle();
	}

	/**
	 * Both overloads rebuild the pop-up menu because its items depend on the stock.
	 */
	public void SetGoods( int vCode ) {
		
		super.SetGoods( vCode );
		
		InitPopMenu( 0 );
	}

	public void SetGoods( StockQuote vGoods ) {
		
		super.SetGoods( vGoods );
		
		InitPopMenu( 0 );

	}

	/**
	 * StockQuote.checkFlags runs first. For code 0 or a CBlockListInfo, the base class builds the
	 * bar directly. Otherwise the bar is found in the layout the first time and cleared on later
	 * calls before the base class rebuilds it. Always returns true.
	 */
	public boolean SetMenuBar() {
		StockQuote.checkFlags();
		if ( m_goods.code == 0 || this instanceof CBlockListInfo ) {
			super.SetMenuBar();
		} else {
			if ( m_MenuBar == null ) {
				m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
			} else {
				ClearMenuBar();
			}
			super.SetMenuBar();
		}
		return true;
	}
	
	/**
	 * Removes every child of the menu bar and forgets the panel references so they are recreated;
	 * does nothing when there is no menu bar.
	 */
	public void ClearMenuBar() {
		if ( m_MenuBar != null ) {
			m_MenuBar.removeAllViews();
			m_rlHome = null;
			
			rlPanel2 = null;
			rlPanel4 = null;
			rlPanel3 = null;
			rlPanel5 = null;
			rlPanel11 = null;
			rlPanel6 = null;
			rlPanel1 = null;
			rlPanel7 = null;
			rlPanel8 = null;
			rlPanel9 = null;
			rlPanel10 = null;
			rlPanel12 = null;
			m_rlYOUandME = null;
			m_rlInfo = null;
			m_rlXuanGu = null;
			m_rlMarket = null;
			m_rlSystem = null;
			m_rlJY = null;
		}
	}
	
	/**
	 * Strips ASCII and full-width spaces first, e.g. "AB C-D" becomes "ABC-D". In split mode the
	 * part before the first dash goes to m_TitleView and the dash onward to m_tvTitleText2 ("ABC"
	 * and "-D"). With no dash, or a dash at index 0, the whole text goes to m_TitleView.
	 */
	public void SetTitleView(String strTitle) {
		// 去掉半角和全角空格
		strTitle = strTitle.trim().replaceAll(" ", "");
		strTitle = strTitle.replaceAll("\u3000", "");
		
		if ((hasLeftNav() && hasRightNav()) || m_tvTitleText2 != null) {
			int nIndex = strTitle.indexOf("-");
			
			// A side without navigation loses its arrow icon and gets a click listener that does
			// nothing.
			if (titleLeftView != null && !hasLeftNav()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				titleLeftView.setOnClickListener(new NoOpClickListener(this));
			}
			
			if (titleRightView != null && !hasRightNav()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				titleRightView.setOnClickListener(new NoOpClickListener(this));
			}
			
			if (m_TitleView != null) {
				if (nIndex > 0) {
					m_TitleView.setText(strTitle.substring(0, nIndex));					
					
					if (m_tvTitleText2 != null) {
						if (CStock.instance.getOrientation() == 1) {
							if(nIndex < strTitle.length()) {
								m_tvTitleText2.setText(strTitle.substring(nIndex, strTitle.length()));
							}
						} else {
							if(nIndex < strTitle.length()) {
								m_tvTitleText2.setText(strTitle.substring(nIndex, strTitle.length()));
							}
						}
					}
				} else {
					m_TitleView.setText(strTitle);
				}
			}
		} else {
			super.SetTitleView(strTitle);
		}
	}
	
	/**
	 * Hands the chosen stock to the block currently registered in BlockManager.instance, using the same
	 * sub-type rules as copyStateTo, then forces a fresh request.
	 */
	protected void forwardGoods(StockQuote goods) {
		// A null current block, a null stock or a current block that is not a CBlockGoods leaves
		// everything unchanged.
		CBlock block = BlockManager.instance.currentBlock;
		
		if (block != null && goods != null && block instanceof CBlockGoods) {
			if (goods.isShareB()) {
				((CBlockGoods) block).subType = this.subType;
				((CBlockGoods) block).subName = this.subName;					
			} else {
				if (this.subType > 0) {	
					((CBlockGoods) block).subType = this.subType;
					((CBlockGoods) block).subName = this.subName;
				} else if(this.subType == -14){
					((CBlockGoods) block).subType = this.subType;
					((CBlockGoods) block).subName = "创业板";
				}

			}
			
			// The target receives a new StockQuote built only from the code and name of the chosen
			// stock.
			StockQuote stock = new StockQuote(goods.code, goods.name); 					
			block.SetGoods(stock);
			
			// Clearing m_bSocketed makes RequestData, as defined in this class, show the progress
			// dialog and reconnect.
			block.m_bSocketed = false;
			block.RequestData();
		}
	}
	
	/**
	 * Resets the stock's changed flag, then opens a memo block with the same layout params, the
	 * given type and text, and 0 as its third argument.
	 */
	protected final void showMemo(int type, String text) {
		if (m_goods.changed) {
			m_goods.changed = false;
		}
		
		CBlockMemo memo = new CBlockMemo(getContext());
		memo.setLayoutParams(getLayoutParams());
		memo.setupMemo(this, type, 0, text);
		memo.RequestData();
	}
	
	/**
	 * Fast buy/sell buttons are wired only when both exist in the layout, with shorter labels when
	 * channelId is 443. When parentBlock is a grid, the left and right title views are taken from
	 * the layout or inflated and added. m_tvTitleText2 is created once and appended to the title
	 * text container.
	 */
	protected void initTitleButtons() {
		TextView vSell = (TextView) getViewById( R.id.fastSell);
		TextView vBuy  = (TextView) getViewById( R.id.fastBuy);
		
		if(vSell != null && vBuy != null) {			
			if (AppConfig.channelId == 443) {
				vSell.setText("快卖");
				vBuy.setText("快买");
			}
			else
			{
				vSell.setText("快速卖出");
				vBuy.setText("快速买入");
			}
			
			vSell.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( R.drawable.fastsell ), null);
			vSell.setOnClickListener( new TradeSellDirectListener( this ) );
			
			vBuy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( R.drawable.fastbuy ), null);
			vBuy.setOnClickListener( new TradeBuyDirectListener( this ) );
		}
		
		if( hasLeftNav() && hasRightNav() ) {
			titleLeftView = (TextView) getViewById( R.id.title_left);
			if (titleLeftView == null) {
				LinearLayout left = (LinearLayout) CStock.instance.getLayoutInflater().inflate(R.layout.title_left, null);
				LinearLayout lay = (LinearLayout) getViewById( R.id.title_content);
				LinearLayout.LayoutParams layLayParams = null;
				
				// Index 0 places the left navigation before the existing title content; the right
				// one is appended at the end.
				lay.addView(left, 0);
							
				layLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
				layLayParams.weight = (float) 1.5;
				left.setLayoutParams(layLayParams);
				
				titleLeftView = (TextView) left.findViewById( R.id.title_left);
				titleLeftView.setGravity(Gravity.RIGHT);
				titleLeftView.setText("上翻");
				titleLeftView.setTextSize(19);
				
			}
				titleRightView = (TextView) getViewById( R.id.title_right);
			if (titleRightView == null) {
				LinearLayout right = (LinearLayout) CStock.instance.getLayoutInflater().inflate(R.layout.title_right, null);
				LinearLayout lay = (LinearLayout) getViewById( R.id.title_content);
				LinearLayout.LayoutParams layLayParams = null;
				
				lay.addView(right);
								
				layLayParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
				layLayParams.weight = (float) 1.5;
				right.setLayoutParams(layLayParams);
				
				titleRightView = (TextView) right.findViewById( R.id.title_right);
				titleRightView.setGravity(Gravity.LEFT);
				titleRightView.setText("下翻");
				titleRightView.setTextSize(19);
			}
						
			if(titleLeftView != null && hasLeftNav()) {
				titleLeftView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable( R.drawable.left_move ), null);
				titleLeftView.setOnClickListener( new SecondaryQListener( this ) );
			}
			
			if(titleRightView != null && hasRightNav()) {
				titleRightView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable( R.drawable.right_move ), null, null, null);
				titleRightView.setOnClickListener( new SecondaryRListener( this ) );
			}
			
			LinearLayout textContent = (LinearLayout) getViewById( R.id.title_textcontent);
			
			m_tvTitleText1 = (TextView) textContent.findViewById( R.id.title_text);
			if (m_tvTitleText1 != null) {			
				if(AppConfig.channelId == 443)
				{
					m_tvTitleText1.setTextSize(15);
				} else {
					m_tvTitleText1.setTextSize(19);
				}
				m_tvTitleText1.setGravity(Gravity.RIGHT);
			}
			
			// A view that already has a parent cannot be added to another ViewGroup (addView
			// throws IllegalStateException), so it is detached first.
			if(m_tvTitleText2 != null ) {
				if (m_tvTitleText2.getParent() != null) {
					((ViewGroup)(m_tvTitleText2.getParent())).removeView( m_tvTitleText2 );	
				}
			}
			
			// Created only once, so text set by SetTitleView survives later calls to
			// initTitleButtons.
			if (m_tvTitleText2 == null) {
				m_tvTitleText2 = new TextView(getContext());
				LinearLayout.LayoutParams layLayParams = null;

				layLayParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
				layLayParams.weight = (float)1.0;
				
				m_tvTitleText2.setLayoutParams(layLayParams);

				if(AppConfig.channelId == 443)
				{
					m_tvTitleText2.setTextSize(15);
				} else {
					m_tvTitleText2.setTextSize(19);
				}
				
				m_tvTitleText2.setTextColor( 0xFFEFEFFF );
			}
			
			
			m_tvTitleText2.setGravity(Gravity.LEFT);
			
			textContent.setOrientation(LinearLayout.HORIZONTAL);
			textContent.removeView( m_tvTitleText2 );
			textContent.addView( m_tvTitleText2 );
			textContent.requestLayout();
		} 
	}
	
	/**
	 * Both branches clear the sub-title bar; for CBlockPicHis its items are then rebuilt with
	 * initItems.
	 */
	protected final void clearSubTitleBar() {
		if (!(this instanceof CBlockPicHis)) {
		
			if ( m_SubTitleBar != null ) {
				m_SubTitleBar.removeAllViews();
			}	
		} else {
			
			if ( m_SubTitleBar != null ) {
				m_SubTitleBar.removeAllViews();
				m_SubTitleBar.initItems();
			}
		}
	}
	
	/**
	 * Appends the stock code, so the same block on different stocks gets distinct keys, e.g. base
	 * key "K" and code 600000 give "K600000".
	 */
	public String getKey()
	{
		return super.getKey() + m_goods.code;
	}
	
	protected boolean hasLeftNav() {
		return (parentBlock instanceof CBlockGrid);
	}

	protected boolean hasRightNav() {
		return (parentBlock instanceof CBlockGrid);
	}
	
	/**
	 * Every open* helper follows the same order: close the menu, obtain the target block, set its
	 * goods, copy state, add it. copyStateTo must come after SetGoods because it returns early
	 * when the target has no m_goods.
	 */
	protected final void openQuote() {
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		CBlockQuote quoteBlock = (CBlockQuote) SwitchBlock(R.layout.cstock_quote, R.id.c_block);
		quoteBlock.setBackBlock(m_blockBack);
		quoteBlock.SetGoods(m_goods);
		quoteBlock.SetContentView();
		copyStateTo(quoteBlock);
		
		AddBlock(quoteBlock);
	}

	/**
	 * If the back block is a CBlockPicCur whose layoutMode is not 1, it is reused: it gets the
	 * stock and the manager goes back to it. Otherwise a new curve block is switched in.
	 * useDefault reruns AppConfig.init and is passed on to prepare.
	 */
	protected final void openPicCurve(boolean useDefault) {
		CBlockPicCur picBlock;
		
		if (useDefault) {
			AppConfig.init();
		}
		
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		if (m_blockBack != null  && m_blockBack instanceof CBlockPicCur && ((CBlockPicCur) m_blockBack).layoutMode != 1 ) {
			m_blockBack.SetGoods(new StockQuote(m_goods.code, m_goods.name));
			BlockManager.instance.goBack();
		} else {
			picBlock = (CBlockPicCur) SwitchBlock(R.layout.cstock_piccur, R.id.c_block);
			picBlock.prepare(m_blockBack, useDefault);
			picBlock.InitData();
			picBlock.SetGoods(m_goods);
			copyStateTo(picBlock);
			AddBlock(picBlock);
		}
		
		if (resetFlag) {
			resetFlag = false;
		}
	}

	protected final void openPicCurDefault() {
		openPicCurve(true);
	}

	/**
	 * OTC codes always open in mode 2, whatever viewMode was requested. parentBlock is set before
	 * InitBlock, so the new block's initTitleButtons already sees whether navigation arrows are
	 * needed.
	 */
	protected final void openPicHistory(byte viewMode) {
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}

		byte fmode = viewMode;

		if (StockQuote.isOtcCode(m_goods.code)) {
			fmode = 2;
		}
		
		AppConfig.init();
		CBlockPicHis picBlock= (CBlockPicHis) SwitchBlock(R.layout.cstock_pichis, R.id.c_block);
		picBlock.attachTo(this, fmode);
		picBlock.parentBlock = m_blockBack;
		picBlock.SetGoods(m_goods);
		picBlock.InitBlock();
		picBlock.SetContentView();
		copyStateTo(picBlock);
		picBlock.SetMenuBar();
		AddBlock(picBlock);
	}
	
	/**
	 * Opens the level-2 quote block with the same back block, after it has been initialised.
	 */
	protected final void openQuoteL2() {
		CBlockQuoteL2 quoteBlock;
		
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		AppConfig.init();
		quoteBlock = (CBlockQuoteL2) SwitchBlock(R.layout.cstock_quotel2, R.id.c_block);
		quoteBlock.setBlockBack(m_blockBack);
		quoteBlock.InitData();
		quoteBlock.SetGoods(m_goods);
		copyStateTo(quoteBlock);
		
		AddBlock(quoteBlock);
	}
	
	/**
	 * Opens the order-count block; its back block is this block's back block, not this block.
	 */
	protected final void openOrderCount() {
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		CBlockOrderCount copyBlock = (CBlockOrderCount) SwitchBlock(R.layout.cstock_ordercount, R.id.c_block);
		copyBlock.setBackBlock(m_blockBack);
		copyBlock.InitData();
		copyBlock.SetGoods(m_goods);
		copyStateTo(copyBlock);
		AddBlock(copyBlock);
	}
	
	/**
	 * Reuses this block when it is already a CBlockLenovo, clearing m_bSocketed so RequestData
	 * reconnects; otherwise a new instance is constructed directly rather than through
	 * SwitchBlock. Its back block is this block, and it is not passed to AddBlock.
	 */
	protected final void openLenovo() {
		CBlockLenovo picBlock;
		if (this instanceof CBlockLenovo) {			
			picBlock = (CBlockLenovo)this;
			picBlock.m_bSocketed = false;
		} else {			
			picBlock = new CBlockLenovo(getContext());
		}
		picBlock.setBackBlock((CBlock)this);
		picBlock.SetGoods(m_goods);
		copyStateTo(picBlock);
		BeforeDelete();
		picBlock.m_bJustIO = true;
		picBlock.RequestData();			
	}

	/**
	 * Reuses this block when it is already a CBlockPicHis. Both paths force viewMode 0 and attach
	 * with mode 2 before the goods are set.
	 */
	protected final void openPicHisBlock() {
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		CBlockPicHis picBlock;
		if (this instanceof CBlockPicHis) {			
			picBlock = (CBlockPicHis) this;
			picBlock.viewMode = 0;
			picBlock.m_bSocketed = false;	
		} else {			
			picBlock = (CBlockPicHis) SwitchBlock(R.layout.cstock_pichis, R.id.c_block);
			picBlock.viewMode = 0;
			picBlock.setBackgroundColor(AppConfig.bgColor);	
		}
		
		picBlock.attachTo(m_blockBack, (byte) 2);
		picBlock.SetGoods(m_goods);
		copyStateTo(picBlock);
		picBlock.SetMenuBar();
		BeforeDelete();			
		AddBlock(picBlock);
	}
	
	/**
	 * Clears the sub-title bar first; a non-JBM block switches to the JBM layout and initialises
	 * it from the back block.
	 */
	protected final void openJbmBlock() {
		if (menuShown) {
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
		}
		
		clearSubTitleBar();
		
		CBlockJBM jbmPicBlock;

		if (this instanceof CBlockJBM) {
			jbmPicBlock = (CBlockJBM) this;
		} else {
			jbmPicBlock = (CBlockJBM) SwitchBlock(R.layout.cstock_jbm, R.id.c_block);
			jbmPicBlock.initFromBlock(m_blockBack);
		}

		jbmPicBlock.SetGoods(m_goods);
		jbmPicBlock.InitData();
		copyStateTo(jbmPicBlock);
		BeforeDelete();
		AddBlock(jbmPicBlock);
	}
	
	/**
	 * DPAD left/right step through goodsList but leave handled false, so the base class also
	 * receives those keys. MENU toggles the grid. BACK only closes the grid when it is open,
	 * otherwise it goes back.
	 */
	public boolean onKeyDown( int nKeyCode, KeyEvent event ) {
		boolean handled = false;
		
		switch (nKeyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			prevGoods();
		break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			nextGoods();
			break;
		case KeyEvent.KEYCODE_MENU:
			menuShown = !menuShown;
			toggleMenuGrid(menuShown);
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// 菜单打开时只关闭菜单
			if (menuShown) {
				menuShown = !menuShown;
				toggleMenuGrid(menuShown);
				return true;
			}
			BlockManager.instance.goBack();
			handled = true;
			break;
		}
		
		if (!handled) {
			handled = super.onKeyDown(nKeyCode, event);			
		}
		
		return handled;
	}
	
	/**
	 * Always returns true, so every touch is consumed here whether or not the gesture detector
	 * handled it.
	 */
	public boolean onTouchEvent( MotionEvent event ) {
		if ( gestureDetector != null && event != null ) {
			if ( gestureDetector.onTouchEvent( event ) )
				return true;
		}
		
		return true;
	}


	/**
	 * For a target that is a B share, subType and subName are copied unconditionally. Otherwise
	 * only a positive subType, or -14 with its fixed name, is copied; e.g. a subType of -3 leaves
	 * the target's own values. The target's menu is then rebuilt for its stock.
	 */
	public final void copyStateTo( CBlockGoods state )
	{
		if (state == null || state.m_goods == null) {
			return;
		}
		
		if (state.m_goods.isShareB()) {
			state.subType = this.subType;
			state.subName = this.subName;
		} else {
			if (this.subType > 0) {
				state.subType = this.subType;
				state.subName = this.subName;
			}	else if(this.subType == -14){
				state.subType = this.subType;
				state.subName = "创业板";							
			}
		
		}
		
		state.InitPopMenu( 0 );
	}
	
	/**
	 * Delegates to showMenuGrid after reading the frame size.
	 */
	public final void toggleMenuGrid( boolean bShow  ) {
		int nWidth = m_frame.getWidth();
		int nHeight = m_frame.getBottom();
		
		showMenuGrid(bShow);
		
	}
	
	/**
	 * Showing removes any existing grid from m_frame first, so adding it again does not hit a view
	 * that still has a parent. The grid is built once, below the menu bar, with 6 columns, or 5
	 * when orientation is 1. Hiding resets its layout params and removes it.
	 */
	public final void showMenuGrid( boolean bShow ) {
	    if ( bShow ) {
	        if ( menuGrid != null )
	        	m_frame.removeView( menuGrid );
	        if ( menuGrid == null ) {	
				menuGrid = new GridView( getContext() );
				RelativeLayout.LayoutParams lays = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				lays.addRule(RelativeLayout.BELOW, R.id.c_menubar);
					
				int col_num = 6;
				if (CStock.instance.getOrientation() == 1 ) {
					col_num = 5;
				}
				menuGrid.setLayoutParams(lays);
				menuGrid.setBackgroundResource(R.drawable.shape1);
				menuGrid.setNumColumns(col_num);
				menuGrid.setVerticalSpacing(5);	
				
				menuGrid.setAdapter( new MenuItemAdapter( this, getContext(), menuItems ) );
	        }
		    m_frame.addView( menuGrid );
	    } else if (menuGrid != null ){
	    	RelativeLayout.LayoutParams lays = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			lays.addRule(RelativeLayout.BELOW, R.id.c_menubar);
	        menuGrid.setLayoutParams(lays);
	        m_frame.removeView( menuGrid );
	        menuGrid.requestLayout();
	    }
	}
	
	/**
	 * Moves back cyclically: with 3 stocks, index 0 becomes 2. With an empty list the index
	 * becomes 0 and the current m_goods is used.
	 */
	protected StockQuote prevGoods() {

		int size = goodsList == null ? 0 : goodsList.size();

		selectedIndex--;
		if (selectedIndex < 0) {

			selectedIndex = size > 0 ? size - 1 : 0;
		}

		StockQuote vTempGoods = selectedIndex < goodsList.size() ? (StockQuote) goodsList.get(selectedIndex) : m_goods;

		// A B share sets subType to its negated type and subName to the stock's name; other stocks
		// update the sub-type only when one is active (positive or -14).
		if (vTempGoods.isShareB()) {

			vTempGoods.getType();
			subType = (short)(-vTempGoods.getType());
			subName = vTempGoods.name;
		}  else {

			if (subType > 0) {

				// As in nextGoods, getType() may be negative here; it is made positive before
				// being used as an index into subTypeNames.
				subType = vTempGoods.getType();
				if( subType < 0)
					subType = (short)Math.abs( subType );
				subName = AppConfig.subTypeNames[subType];
			} else if (subType == -14) {

				subType = -14;
				subName = "创业板";
			}
		}
		forwardGoods(vTempGoods);
		return vTempGoods;
	}

	/**
	 * Moves forward cyclically: with 3 stocks, index 2 becomes 0. With an empty list the index
	 * becomes 0 and the current m_goods is used.
	 */
	protected StockQuote nextGoods() {
		
		int size = goodsList == null ? 0 : goodsList.size();
		
		selectedIndex++;
		if( selectedIndex >= size){
			
			selectedIndex = 0;
		}
		
		StockQuote vTempGoods = selectedIndex < goodsList.size() ? (StockQuote)goodsList.get(selectedIndex) : m_goods;
		
		// Same sub-type rules as prevGoods: B shares store the negated type and their own name.
		if( vTempGoods.isShareB()){
						
			vTempGoods.getType();
			subType = (short)(-vTempGoods.getType());
			subName = vTempGoods.name;
		}else{
			if( subType>0 ){
				
				subType = vTempGoods.getType();
				if( subType < 0)
					subType = (short)Math.abs( subType );
				subName = AppConfig.subTypeNames[subType];
			}else if(subType == -14){
				
				subType = -14;
				subName = "创业板";	
			}
		}
		forwardGoods(vTempGoods);
		return vTempGoods;
	}
	
	/**
	 * Keeps the array reference but copies only entries that are non-null and have a non-zero
	 * code. The index is clamped below at 0 but not above; an index past the end falls back to
	 * m_goods on lookup, and nextGoods wraps it to 0.
	 */
	protected final void setGoodsList( StockQuote goodsArr[], int index ) {
		
		if (goodsList != null)    goodsList.clear();
		else    goodsList = new ArrayList();

		goodsArray = goodsArr;
		
		int i;
		int size = goodsArray == null ? 0 : goodsArray.length;
		
		for( i = 0; i < size; i++ )
		{
			if( goodsArray == null || goodsArray[i] == null || goodsArray[i].code == 0  )
				continue;
			
			goodsList.add( goodsArray[i] );
		}
		
		selectedIndex = index;
		
		if( selectedIndex < 0 )
		{
			selectedIndex = 0;
		}
		
		// 只有一只股票时隐藏翻页箭头
		int count = goodsList == null ? 0 : goodsList.size();
		// Navigation arrows are hidden when the list holds at most one stock; otherwise they are
		// shown and get click listeners.
		if( prevArrow != null ) {
			if ( count <= 1)
				prevArrow.setVisibility(View.GONE);
			else {
				prevArrow.setVisibility(View.VISIBLE);
				prevArrow.setOnClickListener(new GoodsRefreshClickListener(this));
			}
		}
		
		if ( nextArrow != null ) {
			if ( count <= 1)
				nextArrow.setVisibility(View.GONE);
			else {
				nextArrow.setVisibility(View.VISIBLE);
				nextArrow.setOnClickListener(new RefreshRListener(this));
			}
		}	
	}
}
