/*
 * Shows F10-style company information for one quote as a grid of category tabs stacked above a
 * scrolling text area. SetGoods sorts the quote's code into an info type. selectType then fills
 * the grid with matching labels and category codes, and picks a default categoryCode when tabIndex
 * is not positive. RequestData sends that category and a six-digit code to the server through
 * RequestQueue. The success callback parses the reply into f10Content, and SetContentView rebuilds
 * the text area from it. OnReSume copies type, category, tab and request code from another
 * instance of this class, then requests again.
 */
package com.alnozo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.data.ReportItem2;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.MemoryCacheStore;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.ui.PriceFormatter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的个股F10信息面板
 * 
 */
public class CBlockGoodsInfoNew extends CBlockGoods{

    	protected String categoryCode;//当前选中的类型code
    	protected int tabIndex = 0;//记录当前选中的tabindex号
    	protected int infoType;//当前股票的信息类型

    	protected byte lastType = -1; //记录上次类型
    	/**
    	 * Field initializers run in declaration order and categoryCode has none, so requestCode
    	 * always starts null; it is later set from categoryCode in RequestData and copied from
    	 * another block in OnReSume.
    	 */
    	private String requestCode = categoryCode;
    	private ReportItem2[] items = null;
    
    	protected HashMap extras = new HashMap();
    	protected GridView gridView = null;
    	protected ArrayList gridItems = new ArrayList();

    	protected ScrollView scrollView = null;
    	protected LinearLayout contentLayout = null;


      /**
       * Views are built in the constructor, so gridView and contentLayout exist before SetGoods or
       * selectType try to fill them.
       */
      public CBlockGoodsInfoNew(Context context){
         super(context);
         initViews();
         setCache(MemoryCacheStore.getInstance());
      }

      public CBlockGoodsInfoNew(Context context, AttributeSet attrs){
         super(context, attrs);
         initViews();
         setCache(MemoryCacheStore.getInstance());
      }

    /**
     * The null checks let existing views be reused, but each call adds gridView and scrollView to
     * this layout. A second call would add children that already have a parent, which Android
     * rejects.
     */
    private void initViews()
    {
        setOrientation(LinearLayout.VERTICAL);

        if (gridView == null)
        {
            gridView = new GridView(getContext());
        }
        LayoutParams gridLps = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        gridLps.topMargin = 0;
        gridLps.bottomMargin = 10;
        gridView.setLayoutParams(gridLps);
        gridView.setHorizontalSpacing(-1);
        gridView.setVerticalSpacing(-1);

        if (scrollView == null)
        {
            scrollView = new ScrollView(getContext());
            LayoutParams scrollLps = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(scrollLps);
            // listPadding is a static field set to 15 when the class loads, so it already holds
            // its value here even though it is declared at the end of the class.
            scrollView.setPadding(listPadding, 0, 0, 0);
        }

        if (contentLayout == null)
        {
          /** 用于保存内容摘要 */
            contentLayout = new LinearLayout(getContext());
            LayoutParams contentLps = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(contentLps);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // scrollView is always non-null at this point, so contentLayout always ends up inside
            // the scroll view and the text SetContentView adds can scroll.
            if (scrollView != null)
            {
                scrollView.addView(contentLayout);
            }
        }

        // The order sets the layout: in this vertical layout the tab grid sits above the scrolling
        // content.
        addView(gridView);
        addView(scrollView);

    }

    /**
     * Replaces gridItems with one map per label, holding the text and a click listener given the
     * whole code array and index i. A fresh adapter is then attached. buttonCodes must be at least
     * as long as buttons, because each listener gets an index into it.
     */
    private void fillGrid(GridView gridView, String[] buttons, String[] buttonCodes){
        if(gridView == null || gridItems == null){
            return;
        }

        Paint paint = new Paint();
        paint.setTextSize(AppConfig.bodyTextSize);
        float fontWidth = paint.measureText(" 公司概况  ");
        // Columns are fitted into a fifth of the screen width, measured against a padded sample
        // label. For example, a 1280-pixel screen and a 64-pixel sample give (int)(256 / 64) = 4
        // columns. A sample wider than that fifth truncates to 0.
        int col = (int)(CStock.instance.getScreenWidth()*0.2/fontWidth);

        gridView.setNumColumns(col);
        // Cleared before refilling, so switching types drops the previous type's buttons.
        gridItems.clear();

        for(int i=0; i<buttons.length; i++){
            HashMap hashMap = new HashMap();
            hashMap.put("item_name", buttons[i]);
            hashMap.put("item_listener", new GoodsInfoNewItemClickListener(this, buttonCodes, i));
            gridItems.add(hashMap);
        }

        GoodsInfoNewTabAdapter adapter = new GoodsInfoNewTabAdapter(this, getContext());
        gridView.setAdapter(adapter);
    }

    //信息内容
    private String f10Content;

    /**
     * The rolling text bar is found by id in the base layout. When it exists, the cast requires
     * the block's context to be an Activity, since the scroll setup needs its WindowManager.
     */
    public void InitBlock(){        
        super.InitBlock();
        m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
        if(m_scrollview!=null){
            m_scrollview.setText(m_strRollDefault);
            m_scrollview.setTextSize(AppConfig.bodyTextSize);            
            m_scrollview.initScroll(((Activity)getContext()).getWindowManager());
            m_scrollview.startScroll();
            m_scrollview.setFocusable(false);
         }
    }

    /**
     * Only another CBlockGoodsInfoNew accepted by the base OnReSume is taken over. selectType runs
     * before tabIndex is copied, so any default category it picks is overwritten by the other
     * block's categoryCode. Push updates are turned off and the socket thread is flagged to stop
     * before the fresh request. Returns true only when that request was issued.
     */
    public boolean OnReSume(CBlock param){
        boolean reqNew = false;
        if(param instanceof CBlockGoodsInfoNew){
            if(super.OnReSume(param)){
                selectType(((CBlockGoodsInfoNew)param).infoType);
                categoryCode = ((CBlockGoodsInfoNew)param).categoryCode;
                tabIndex = ((CBlockGoodsInfoNew)param).tabIndex;
                requestCode = ((CBlockGoodsInfoNew)param).requestCode;

	            // 不连接推送
                m_bSocketed = false;
                if(m_threadSocket!=null){
                    m_threadSocket.stopped = true;
                }
                RequestData();
                reqNew = true;
            }
        }
        return reqNew;                
    }

    /**
     * Does nothing while categoryCode is null. The title is reset before the code checks, so
     * B-share and OTC codes get the title but no request.
     */
    public void RequestData(){
        // 根据当前 categoryCode 发起请求
        if(categoryCode!=null){
            requestCode = categoryCode;

            m_strBlockTitle = "个股F10";
            ReSetTitle();
        	/** 请求静态信息 */
            TimedCacheResponse request = new TimedCacheResponse();
        	int code = m_goods.code;
    		// The quote code passes through a PriceFormatter with type -2 and is read back from
    		// its value field; that result is what gets padded.
    		PriceFormatter f = new PriceFormatter(null);
    		f.type = -2;
    		f.value = code;
        	code = (int)f.value;
        	// Keeps the last six decimal digits and pads them with AppConfig.padLeft; for example
        	// 1600519 % 1000000 = 600519 gives "600519".
        	String strCode = padNumber(code%1000000, 6);
        	if(StockQuote.isShareBCode(m_goods.code) 
        	   || StockQuote.isOtcCode(m_goods.code)){
            	// 这两类代码不请求F10信息
        		return;
        	}
        	// Codes failing isShareCode also send the URL-encoded name as gpmc; the one-argument
        	// URLEncoder.encode uses the platform default charset.
        	if(!StockQuote.isShareCode(m_goods.code)){
            	/** 请求中带上股票名称 */
        		request.get(AppConfig.serverUrl
        				+"/hy2/sjf10.aspx"
        				+"?lmdm="+ categoryCode
        				+"&gpdm="+ strCode
        				+"&gpmc="+ URLEncoder.encode(m_goods.name)
        				);
        	}else{
            	/** 请求中不带股票名称 */
            	request.get(AppConfig.serverUrl
            				+"/hy2/sjf10.aspx"
            				+"?lmdm="+ categoryCode
        					+"&gpdm="+ strCode
        					);
            }
        	
        	// Callbacks are named by string, so onF10DataRequestSuccess and onF10DataRequestError
        	// must keep exactly these names.
        	request.setSuccessCallback(this, "onF10DataRequestSuccess");
        	request.setFailureCallback(this, "onF10DataRequestError");
            RequestQueue.getInstance().add(request);
        }
    }

    private static String padNumber(int value, int length) {
        return AppConfig.padLeft(value, length);
    }
    
    /**
     * Rebuilds contentLayout from f10Content. Null just clears it. Any other value, an empty
     * string included, becomes a single TextView whose clicks go to GoodsInfoNewClickListener.
     */
    public void SetContentView(){
    if(f10Content != null){
      contentLayout.removeAllViews();
      String text = f10Content;

      // 仅显示纯文本
      TextView textView = new TextView(getContext());
      LayoutParams textLps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      textLps.bottomMargin = 5;
      textView.setLayoutParams(textLps);
      textView.setTextSize(AppConfig.bodyTextSize);
      textView.setTextColor(AppConfig.textColor);

      textView.setText(Html.fromHtml(text));
      // This plain setText replaces the Html.fromHtml result set just above, so the raw string is
      // what ends up displayed.
      textView.setText(text);

      textView.setOnClickListener(new GoodsInfoNewClickListener(this));

      // 显示文本报文
      contentLayout.addView(textView);
    }
    else{
      contentLayout.removeAllViews();
    }
  }

  /**
   * Stores the quote and maps its code to an info type. The checks run in this order and the first
   * true one wins, so a code matching several predicates takes the earliest. No match gives type
   * 0, and selectType then rebuilds the grid.
   */
  @Override
  public void SetGoods(StockQuote iQuote) {
      this.m_goods = iQuote;

      if(StockQuote.isIndexRange(iQuote.code)){// 指数
        selectType(4);
      }else if(StockQuote.isShareCode(iQuote.code)){// 基金
        selectType(1);
      }else if(StockQuote.isSpecialCode(iQuote.code)){// 权证
        selectType(2);
      }else if(StockQuote.isBondOrFund(iQuote.code)){// 债券
        selectType(3);
      }else if(StockQuote.isGemOrFund(iQuote.code)){// 公告提示
        selectType(5);
      }else{// 个股
        selectType(0);
      }
  }

  /**
   * 按信息类型设置页签
   * @param type 信息类型
   * @return 总是 true
   */
  public final boolean selectType(int type){
    // infoType is stored for any value, but only types 0 to 5 rebuild the grid; any other type
    // leaves the grid and categoryCode as they were.
    infoType = type;
    // In every branch the default category is set only when tabIndex <= 0. A positive tabIndex
    // keeps the current categoryCode even if the new type's codes don't include it.
    if(type==4){
      // 指数
      if(tabIndex <= 0) {
        categoryCode = "XXLD";
      }
      String[] buttons = new String[]{"信息雷达"};
      String[] btnCodes = new String[]{"XXLD"};
      fillGrid(gridView, buttons, btnCodes);
    }else if(type==0){
      //个股
      if(tabIndex <= 0) {
        categoryCode = "GSGK";
      }
      String[] buttons;
      // Screens 240 wide or narrower get two-character labels. Both label arrays keep the order
      // and count of btnCodes, nine entries, since labels and codes are paired by index.
      if(AppConfig.screenWidth() > 240){
        buttons = new String[]{"公司概况", "财务指标", "主营构成", "主要股东",
            "股东人数", "股本结构", "分红扩股", "港澳评级","公告提示"};
      }else{
        buttons = new String[]{"概况","财务","主营","股东",
            "人数","股本","分红","评级","提示"};
      }
      String[] btnCodes
      = new String[]{
          "GSGK",
          "CWZB",
          "ZYGC",
          "ZYGD",
          "GDRS",
          "GBJG",
          "FHKG",
          "GATJ",
          "GGTS",
        };
      fillGrid(gridView, buttons, btnCodes);
    }else if(type==1){
      //基金
      if(tabIndex <= 0) {
        categoryCode = "JJGK";
      }
      String[] buttons
      = new String[]{
          "基金概况", "基金大事", "基金净值", "申购赎回",
          "资产配置", "行业组合","股票组合", "份额结构", "基金财务", "基金分红"
                    };
      String[] btnCodes
      = new String[]{
          "JJGK",
          "JJDS",
          "JJJZ",
          "SGSH",
          "ZCPZ",
          "HYZH",
          "GPZH",
          "FEJG",
          "JJCW",
          "JJFH"
      };
      fillGrid(gridView, buttons, btnCodes);
    }else if(type==2){
      //权证
      if(tabIndex <= 0) {
        categoryCode = "QZGK";
      }
      String[] buttons
      = new String[]{
          "权证概况",
          "操盘精要",
          "行权提示",
          "持有人",
          "权证公告",
                    };
      String[] btnCodes
      = new String[]{
          "QZGK",
          "CPJY",
          "XQTS",
          "CYR",
          "QZGG"
        };
      fillGrid(gridView, buttons, btnCodes);
    }else if(type==3){
      //债券
      if(tabIndex <= 0) {
        categoryCode = "ZQGK";
      }
      String[] buttons
      = new String[]{
          "债券概况",
          "债券大事",
          "付息情况",
          "债券财务",
          "动态评论",
          "债券回购",
                    };
      String[] btnCodes
      = new String[]{
          "ZQGK",
          "ZQDSJ",
          "ZQSJFXQK",
          "ZQCWZK",
          "ZQDTYDP",
          "GZXQZSBL"
        };
      fillGrid(gridView, buttons, btnCodes);
    }else if(type==5){
      //公告提示
      if(tabIndex <= 0) {
        categoryCode = "GGTS";
      }
      String[] buttons
      = new String[]{
          "公告提示",
        };
      String[] btnCodes
      = new String[]{
          "GGTS"
        };
      fillGrid(gridView, buttons, btnCodes);
    }
    return true;
  }

  /**
   * Appends categoryCode to the base key so each category gets its own key; a null categoryCode
   * appends the text "null".
   */
  public String getKey() {
    return super.getKey() + categoryCode;
  }

  /**
   * Only a toast; contentLayout keeps whatever it showed before.
   */
  public void onF10DataRequestError(TimedCacheResponse response) {
    Toast.makeText(getContext(), "信息请求失败。", Toast.LENGTH_SHORT).show();
  }

  /**
   * The result must be a String, since it is cast before the try block. Null or empty shows a
   * toast and leaves content unchanged. Otherwise the first array element, with each literal
   * <br\/> turned into a newline, is parsed as an object, and its nr and date are joined by a
   * newline. An empty array gives an empty f10Content.
   */
  public void onF10DataRequestSuccess(TimedCacheResponse response) {
    if (response == null || response.getResult() == null || ((String)response.getResult()).length()==0) {
      Toast.makeText(getContext(), "服务器无信息。", Toast.LENGTH_SHORT).show();
    } else {
      try {
        String json_string = (String)response.getResult();
        JSONArray jsonArray = new JSONArray(json_string);
        if (jsonArray.length()<=0){
          f10Content = "";
        }else{
          String json_row = jsonArray.getString(0).replace("<br\\/>", "\n");;
          JSONObject jsonobject = new JSONObject(json_row);
          String nr = jsonobject.getString("nr");
          String mdate = jsonobject.getString("date");
          f10Content = nr + "\n" + mdate;
        }
        } catch (Exception e) {
          // On a parse failure f10Content keeps its earlier value, and SetContentView below still
          // redraws it.
          e.printStackTrace();
        }
        SetContentView();
    }
  }

  // 预定义类型
  protected static short[] itemIds ={601,602,603,604,605,606,607,608,609,611,612,613,614,
      615,616,617,618,619,620,621,622,623,624,625,626,627,628,629,630,631,0};
  protected static String[] titles = new String[]{"公司概况", "财务指标", "主营构成",
    "主要股东", "股东人数", "股本结构",
    "分红扩股", "港澳评级", "公告提示",
    "基金概况", "基金大事", "基金净值",
    "申购赎回", "资产配置", "行业组合","股票组合",
    "份额结构", "基金财务", "基金分红",
    "权证概况", "操盘精要", "行权提示",
    "持有人","权证公告",
    "债券概况","债券大事","付息情况", "债券财务","动态评论", "债券回购",""
  };
  /**
   * Left padding in pixels for scrollView, applied in initViews.
   */
  protected static int listPadding = 15;


}
