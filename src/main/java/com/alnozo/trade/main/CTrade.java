/*
 * Hosts the trading module inside a CBlock view: it boots resources, builds pages from
 * configuration and routes navigation between them. Startup is a chain of Handler messages created
 * by loadDataUI. initTrade posts MSG_INIT_APP, whose handler sets up session objects, screen and
 * version data and the error manager, which posts MSG_INIT_DATA. initData downloads updates on a
 * worker thread and posts MSG_LOADRES, and startLoadRes builds the control, business and theme
 * factories and posts MSG_MAIN, which starts line speed tests and opens page 0. switchPage then
 * replaces the single child page control, with most state kept in static fields reached through
 * m_instance, and a once-per-second locker posts MSG_TIMEOUT to the current page.
 */
package com.alnozo.trade.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.attr.RequestSender;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.config.ConfigLoader;
import com.alnozo.trade.ctrls.style.ColorParser;
import com.alnozo.trade.ctrls.res.ImageCache;
import com.alnozo.trade.ctrls.packet.PacketRegistry;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassListMenu;
import com.alnozo.trade.ctrls.ui.EmCtrlFactory;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.debug.PacketDebug;
import com.alnozo.trade.storage.DataWriter;
import com.alnozo.trade.protocol.codec.PacketSender;
import com.alnozo.trade.util.ValueParser;
import cn.galvizo.ctrl.ymEditBox;
import com.alnozo.trade.network.HttpClientWrapper;
import com.alnozo.trade.update.UpdateManager;
import com.alnozo.trade.util.DialogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each constructor stores the new block in the static m_instance, which switchPage,
 * hideSoftKeyboardAndErrorWin and quitApp rely on; OnReSume later swaps it for the resumed block.
 */
public class CTrade extends CBlock 
{

    public static final int buyPageId = 11101; //11101为买入页面ID号
    public static final int sellPageId = 11102; //11102为卖出页面ID号
    public static final int loginPageId = 0; //0为登录页面ID号
    public static final int PUTONGpageId = 100;//普通交易首页ID
    public static final int RZRQGpageId = 300;//融资融券首页ID
    public static final int RZRQbuyPageId = 11411;//融资买入ID
    public static final int RZRQsellPageId = 11412;//融资卖出ID
    
    public static final String DB_TABLE_NAME = "resdata";
    public static final String DB_RECORD_IMAGE = "imagedata";
    public static final String DB_RECORD_UPDATE = "updatedata";

    public LinearLayout content = null;
    public ProgressDialog m_progress = null;
    public ProgressDialog m_progress1 = null;
    
    /**
     * Factories rebuilt by startLoadRes, emptied by clearRes and reloaded from ConfigLoader's
     * bundled configuration if a page switch fails in startLoadPage; switchPage does nothing while
     * m_ctrlFactory is null.
     */
    public static EmCtrlFactory m_ctrlFactory = null;
    public static ColorParser m_themeFactory = null;
    public static PacketRegistry m_structFactory = null;
    public static ImageCache m_imageFactory = null;
    
    public static DialogManager m_errorManager = null;
       
    //项目的Instance 类
    public static CTrade m_instance = null;
    
    public static String m_strSTBID = "0123456789";
    public static String m_strUserName = "";
    /**
     * Filled by initApp's worker thread from CStock, or by setScreenSizeMac with a caller value or
     * the device's Wi-Fi MAC digits.
     */
    public static String m_strIMeiNum  = null;
    /**
     * Replaced by 113 in getAppInfo once the package version name parses into three numeric parts.
     */
    public static int    g_nMobileOS = 110;

    //连接类型
    public static int m_nConnectType = 1;  

    //代理服务器地址:端口
    public static String m_strProxyURL = "http://10.0.0.172:80";
        
    //软件版本号
	public static int g_nMajorVersion = 1;
	public static int g_nMinorversion = 0;
	public static int g_nBuildNumber  = 1;
    
	public static int m_networkTimeoutTimes= 0;
	public static int m_serverTimeoutTimes = 0;
	public static boolean m_bIsTimeOut = false;
	
	//连接的交易服务器的IP和端口
	public static String  m_strTradeServer   = null;
    public static String m_strTradePort  = null;
    //交易令牌(发包9902 / 收包9905)
    public static String bToken = "";
    public static String bTokenNet = "";
    //安全软件检测信息
    public static String m_SecurityMessage = "";
    
    EmClassCtrl m_mainCtrlBuy = null;
    
    /**
     * Start at 0; setScreenSize writes fixed values and setScreenSizeMac may write caller-supplied
     * ones.
     */
    public static int SCREEN_WIDTH = 0;
    public static  int SCREEN_HEIGHT = 0;
    /**
     * Physical diagonal in inches, computed by getScreenSize.
     */
    public static  double SCREENSIZE = 0;  //物理尺寸大小
    
    /**
     * Version path appended to RES_DOWNLOAD_HOST in initData; getAppInfo rewrites it from the
     * package version, so version 2.1.5 gives V2.1.5/.
     */
    public static String m_Version = "V1.0.3/";
	/**
	 * When one of these arrays is null or fails to parse as XML, startLoadRes builds that factory
	 * from ConfigLoader's own configuration instead.
	 */
	public static byte[] data_ui = null;   	//画面资源
	public static byte[] data_theme =null;	//样式资源
	public static byte[] data_struct =null; //业务资源
    
	public static boolean bUiDebug = false;
	public static boolean bVerDebug = false;
	public static final boolean bIsDebug = false;

    protected static ymEditBox m_ymEditBox = null;
    protected ymEditBox m_ymSearchBox = null;
    protected AlertDialog m_SearchDialog = null;

    /**
     * The page control currently shown; replaced by each successful switchPage and read by the
     * timeout handler, OnEventBack, OnReSume and ExitTradeApp.
     */
    public static EmClassCtrl m_mainCtrl = null;
    /**
     * Created once by loadDataUI; sendMessage silently drops messages while it is null and the
     * locker posts to it, so initTrade must run before either.
     */
    public Handler mHandler = null;
    private LinearLayout mDebugContent = null;
    
    public static final String UPDATE_BUG_ERROR_HOST = AppConfig.server("http://203.0.113.57/app/dumplog.aspx", "/app/dumplog.aspx"); //日志接收地址
    public static final String OS_BUG_ERROR_DESC = "crash error"; //默认崩溃错误描述信息
    public static final String str_AnswerCode="0x3000";//下单时候服务器返回的应答码
    
	public static final int m_nJYVersion = 0x01000002; //当前交易接口版本号
	public static final String FLAG = "android";
	public static final String OS_NAME = "android ";
	
	private boolean mInLoadingPage = false;
	private TextView mTvLoading = null;
	private ProgressBar mPbLoading = null;
	private TextView mTvUpdateInfo = null;
    
	private boolean bShouldUpdate = false;  //是否要更新资源
	private StringBuffer mStrUpdateInfo = null;
	
	private String str_downloadinfo = "正在下载资源,请稍等！......";
	private String str_downloadinfo_ui = "下载界面资源......";
	private String str_downloadinfo_theme = "下载主题资源......";
	private String str_downloadinfo_business = "下载业务资源......";
	private String str_downloadinfo_images = "下载图片资源......";
	private String str_downloaderror_ui = "未找到界面版本信息！";
	private String str_downloaderror_theme = "未找到主题版本信息！";
	private String str_downloaderror_business = "未找到业务版本信息！";
	private String str_downloaderror_images = "未找到图片版本信息！";
	
	/**
	 * Message codes handled by the Handler built in loadDataUI; startup runs them in the order
	 * INIT_APP, INIT_DATA, LOADRES, MAIN, while TIMEOUT comes from the locker.
	 */
	private static final int MSG_UPDATE = 0;
	private static final int MSG_LOADRES = 1;
	private static final int MSG_MAIN = 2;
	private static final int MSG_INIT_APP = 3;
	private static final int MSG_INIT_DATA = 4;
	private static final int MSG_LOG = 5;
    private static final int MSG_TIMEOUT = 6;	
	
	public Vector mVtLoginInfos = null;

	/**
	 * Self-rescheduling tick of the locker; mLockCount counts ticks and mLockTime is the tick
	 * count at which MSG_TIMEOUT is sent.
	 */
	public Runnable mCounter = null;
	public int mLockCount = 0;
	public int mLockTime = 0;
	
	/**
	 * mHasStarted is set when startLoadPage opens the first page and cleared by finish; the login
	 * flags are cleared on returning to page 0 and on exit, and CtradeType reads them.
	 */
	public static boolean mHasStarted = false;
    public static boolean mLoginSuccess = false;
    public static boolean mRZRQlogin = false;
	
	public static final String RES_DOWNLOAD_HOST = AppConfig.server("http://wap.trade.example/xml/", "/xml/");//资源地址
	public static final String RES_UPDATE = "update.xml";
	
	public static final String PARAM_DATA = "data";
	public static final String PARAM_PAGEID = "pageid";
	public static final String PARAM_CLASSNAME = "classname";

	public static final String CMD = "cmd";
	public static final String CMD_START = "start";
	public static final String CMD_STOP = "stop";
	public static final String CMD_BUY = "buy";
	public static final String CMD_SELL = "sell";
	public static final String CMD_CFT = "cft";
	public static final String CMD_ZXG = "zxg";
	
    /**
     * Pending key=value&key=value payload for the target page, set by CtradeType and parsed by
     * initBuySell; iPageId -1 means no page is pending.
     */
    String strData = null;
    public int iPageId = -1;
    public String iClassName = null;
    
    public Intent mCurrent_intent = null;
	/**
	 * Saved trade lines; when any exist, each DataRecord's field 1 holds a server string that
	 * testSpeedFromTrade tests instead of page 9304's list.
	 */
	public Vector vtStorages = new Vector();

	public static String str_AnswerCodeExt=null;
	
	public static String str_Extension=null;
	public static  EmClassCtrl lastMainCtrl = null;
	public static  SharedPreferences m_ShareUserLoginInfo = null;

	HttpClientWrapper mClient = null;
	CTitleBar bar = null;
	TextView LoadText = null;
	/**
	 * Set when another module asked for a specific page (buy, sell, watch list); a later CMD_START
	 * only recalculates the home page while it is set.
	 */
	public boolean isOther = false;

	  public CTrade(Context context)
	  {
	      super(context);
	      m_instance = this;
	  }
	  public CTrade(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        m_instance = this;
	}
	  /**
     * 发送消息
     * */
    public void sendMessage(int iMsgWhat)
    {
        // The message is handled on the Handler's own thread, so worker threads call this to move
        // the next startup step onto that thread.
        if (mHandler != null)
        {
            Message message = new Message();
            message.what = iMsgWhat;
            mHandler.sendMessage(message);
        }
    }

	/**
	 * 载入界面
	 */
	private void LoadPage() {
		
		// Clears the block so the loading view is its only child: a 50x50 spinner using the
		// ctrade_progress drawable above white 18sp text.
		removeAllViews();
		removeAllViewsInLayout();
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		contentView.setGravity(Gravity.CENTER);
		
        ProgressBar sbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        sbar.setLayoutParams(new  LinearLayout.LayoutParams(50, 50));
        int sDrawableId = R.drawable.ctrade_progress;
        Drawable drawable = getResources().getDrawable(sDrawableId);
        sbar.setIndeterminateDrawable(drawable);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		
		LoadText = new TextView(getContext());
		LoadText.setLayoutParams(lp);
		LoadText.setTextSize(18);
		LoadText.setGravity(Gravity.CENTER);
		LoadText.setTextColor(0xffffffff);
		String str = str_downloadinfo;
		LoadText.setText(str);
		contentView.addView(sbar);
		contentView.addView(LoadText);

		addView(contentView);
		
	}

	/**
     * 初始化APP
     * */
    public void initApp()
    {
        // The worker thread is not joined, so the MSG_INIT_APP handler continues with screen,
        // version and error-manager setup while SessionHub's reader, writer and sender are still
        // being installed.
        new Thread(new Runnable()
        {
            public void run()
            {
                Resources res = m_instance.getResources();
                // The raw stkmarket resource stream is handed to SessionHub as its reader and is
                // not closed here.
                InputStream keyStream = res.openRawResource(R.raw.stkmarket);
                SessionHub.setStreamReader(keyStream);
                m_strIMeiNum = CStock.instance.getImei();
                SessionHub.writer = new DataWriter();
                SessionHub.sender = new PacketSender();
                // Resets the static lockErrorNumber to 3, the same value ExitTradeApp restores.
                lockErrorNumber=3;
            }
        }).start();
    }

	public void initData() {
		// The loading view is shown on the calling thread before the worker starts, because the
		// worker only performs the update and then posts back.
		LoadPage();
		new Thread(new Runnable() {
			public void run() {

				UpdateManager updateManager = UpdateManager.getInstance();
				String strUrl = RES_DOWNLOAD_HOST+m_Version;
				Context context = m_instance.getContext();
				int height = SCREEN_HEIGHT;
				int width = SCREEN_WIDTH;
				// performUpdate runs synchronously on this worker and MSG_LOADRES is sent only
				// after it returns, so startLoadRes sees whatever resource bytes the update left;
				// the URL uses m_Version, which getAppInfo has already set in the MSG_INIT_APP
				// step.
				updateManager.performUpdate(strUrl, context);
				
				sendMessage(MSG_LOADRES);
			}
		}).start();		
	}
	
	public ProgressDialog createProgressDlg(String s) {
		// Spinner dialog for the caller to show; it can be cancelled with back, and the listener
		// does nothing more, so m_progress stays set until HideProgressBar runs.
		ProgressDialog p = new ProgressDialog(this.getActivity());		
		p.setProgressStyle(ProgressDialog.STYLE_SPINNER);				
		p.setCancelable(true);
		p.setMessage(s);
		p.setOnCancelListener(new DialogInterface.OnCancelListener(){						
			public void onCancel(DialogInterface dialog) { }						
		});					
		return p;		
	}

	public void HideSoftKeyboard()
	{
		// Any failure, such as getCurrentFocus returning null when no view has focus, is swallowed
		// and leaves the keyboard as it is.
		try
		{
			((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception excpH)
		{
		}
	}

	public void hideSoftKeyboardAndErrorWin()
	{
		// Goes through m_instance rather than this, so after OnReSume swaps the instance the
		// active block's keyboard is hidden.
		if (m_instance != null)
		{
			m_instance.HideSoftKeyboard();
		}
		if (EmInputCtrl.errorPopup != null)
		{
			EmInputCtrl.errorPopup.dismiss();
		}
	}

	public void ShowProgressBar(String strText) {
		
		// Skipped while the activity is finishing; otherwise any earlier dialog is dismissed first
		// so m_progress refers to at most one dialog.
		if(!getActivity().isFinishing())
		{
			HideProgressBar();
			
			if (strText != null) 
				m_progress = createProgressDlg(strText);
			else
				m_progress = createProgressDlg("正在请求数据，请稍后...");
			// Failures of show() are swallowed here, unlike in the no-argument overload.
			try
			{
				m_progress.show();
			} 
			catch (Exception excpH)
			{
			}
		}
	}

	public void ShowProgressBar() {
		
		if(!getActivity().isFinishing())
		{
			HideProgressBar();
			m_progress = createProgressDlg("正在请求数据，请稍后...");
			m_progress.show();
		}
	}

	public void HideProgressBar() {		
		// A second call does nothing because m_progress is nulled after dismissing.
		if (m_progress != null) {
			m_progress.dismiss();
			m_progress = null;
		}
	}

	@Override
	public AlertDialog ShowAlert(String title, String content, String btnLabel) {
		AlertDialog alertDialog;
			// Builds a non-cancelable single-button alert; the dialog is created and returned even
			// when it is not shown because m_instance is null or the activity is finishing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()); 			        
	        builder.setTitle(title); 
	        builder.setMessage(content); 
	        builder.setCancelable(false); 
	        builder.setPositiveButton(btnLabel, new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int whichButton) {
	                if (dialog != null){
	                    dialog.dismiss();
	                }
	            } 
	        });			        
	        alertDialog = builder.create();
	        if (( m_instance != null)&&( !getActivity().isFinishing() ))
	        {
	        	alertDialog.show();
	        }

        return alertDialog;
	}

	@Override
	public void RequestData() {
	}

	/**
	 * Appends one line to the accumulated text and redisplays all of it; mTvUpdateInfo must
	 * already be set.
	 */
	public void addUpdateInfo(String str) {
		if (mStrUpdateInfo == null) {
			mStrUpdateInfo = new StringBuffer();
		}
		mStrUpdateInfo.append(str + "\n");
		mTvUpdateInfo.setText(mStrUpdateInfo.toString());
	}

	public void setProgress(int iProgress, String str) {
		// setProgress(45, s) shows s followed by (45%) and moves the bar to 45; mTvLoading and
		// mPbLoading must already be set.
		mTvLoading.setText(str + "(" + iProgress + "%)");
		mPbLoading.setProgress(iProgress);
	}
	
	/**
	 * 设置固定的屏幕尺寸
	 */
	public void setScreenSize() {
		// Ignores the real display and stores 600 by 1024; getScreenSize measures the physical
		// size separately.
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		
		SCREEN_WIDTH = 600;
		SCREEN_HEIGHT = 1024;
	}

	public void setScreenSizeMac(int width, int height, String m_strIMeiNum) {
		// Both dimensions must be non-zero to be used, otherwise the fixed 600 by 1024 applies.
		if (width != 0 && height != 0) {
			SCREEN_WIDTH = width;
			SCREEN_HEIGHT = height;
		} else {
			setScreenSize();
		}
		// The parameter shadows the static field, hence the class-qualified write; a null or empty
		// value falls back to the Wi-Fi MAC digits, which may themselves be empty.
		if (m_strIMeiNum != null && m_strIMeiNum.length() != 0) {
			CTrade.m_strIMeiNum = m_strIMeiNum;
		} else {
			CTrade.m_strIMeiNum = getLocalMacAddress();
		}
	}
	
	public void getScreenSize() {  
		//物理尺寸
	     WindowManager wm = this.getActivity().getWindowManager();  
	     Display display = wm.getDefaultDisplay();  
	     DisplayMetrics dm = new DisplayMetrics();  
	     
	     display.getMetrics(dm);  
	     // Diagonal in pixels divided by pixels per inch (density times 160): 1080 by 1920 at
	     // density 3.0 gives about 2203 / 480, roughly 4.6 inches.
	     double x = Math.pow(dm.widthPixels, 2);  
	     double y = Math.pow(dm.heightPixels, 2);  
	     SCREENSIZE = Math.sqrt(x + y) / (dm.density*160);
	}    	


	/**
	 * 查看软件版本当前版本
	 */
	public void getAppInfo() {
		 try{
		 String pkName = this.getContext().getPackageName();
		 String versionName = this.getContext().getPackageManager().getPackageInfo(pkName, 0 ).versionName;
		 
		 // Only a version name with exactly three dot-separated parts is applied: 2.4.7 sets 2, 4
		 // and 7, OS code 113 and V2.4.7/. A non-numeric part throws inside the try, so fields
		 // assigned before it keep their new values and the rest, including m_Version, stay as
		 // they were.
		 if (versionName.length() > 0 && versionName.indexOf(".") != -1)
		   {
				String appVersion[] = versionName.split("\\.");
				if (appVersion.length == 3)
				{
					g_nMajorVersion = Integer.parseInt(appVersion[0]);
					g_nMinorversion = Integer.parseInt(appVersion[1]);
					g_nBuildNumber  = Integer.parseInt(appVersion[2]);
					g_nMobileOS = 113;
					m_Version = "V"+g_nMajorVersion+"."+g_nMinorversion+"."+g_nBuildNumber+"/";
				}
			}
		 }catch(Exception e)
		 {}
	}

	public void finish()
	{
	    // Clearing the pending page means a later switchPage() without a new CtradeType call does
	    // nothing.
	    mHasStarted = false;
	    if(strData != null)
            strData = null;
        if(iPageId !=  -1)
            iPageId = -1;
	}
	public void destroyApp()
	{
			
	}
	public void clearRes() {
		// Empties the three configuration factories so startLoadRes rebuilds them; the image cache
		// is kept.
		if (m_ctrlFactory != null) {
			m_ctrlFactory.clear();
		}
		if (m_structFactory != null) {
			m_structFactory.clear();
		}
		if (m_themeFactory != null) {
			m_themeFactory.clear();
		}
	}

	/**
	 * 退出软件
	 */
    public static void quitApp() {
        if (m_instance != null) {
            m_instance.destroyApp();
        }
        m_instance = null;
    }
	public void startLoadRes() {
		clearRes();

		ByteArrayInputStream bais = null;

		// Each do/while(false) block runs once and uses break as an early exit: a null resource or
		// a successful parse ends the block, and an XmlPullParserException falls through to the
		// bundled configuration.
		do {
			if (data_ui == null) {
				m_ctrlFactory = ConfigLoader.getInstance(getContext()).loadScreenConfig();
				break;
			}
			bais = new ByteArrayInputStream(data_ui);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(bais, "UTF-8");
				// The returned instance is discarded; the static parse follows once the loader has
				// been obtained with this context.
				ConfigLoader.getInstance(getContext());
				m_ctrlFactory = ConfigLoader.parseScreenConfig(parser);
				break;
			} catch (XmlPullParserException e) {
				m_ctrlFactory = ConfigLoader.getInstance(getContext()).loadScreenConfig();
			}
		} while (false);

		do {
			if (data_struct == null) {
				m_structFactory = ConfigLoader.getInstance(getContext()).loadBusinessConfig();
				break;
			}
			bais = new ByteArrayInputStream(data_struct);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(bais, "UTF-8");
				ConfigLoader.getInstance(getContext());
				m_structFactory = ConfigLoader.parseBusinessConfig(parser);
				break;
			} catch (XmlPullParserException e) {
				m_structFactory = ConfigLoader.getInstance(getContext()).loadBusinessConfig();
			}
		} while (false);

		do {
			if (data_theme == null) {
				m_themeFactory = ConfigLoader.getInstance(getContext()).loadThemeConfig();
				break;
			}
			bais = new ByteArrayInputStream(data_theme);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(bais, "UTF-8");
				ConfigLoader.getInstance(getContext());
				m_themeFactory = ConfigLoader.parseThemeConfig(parser);
				break;
			} catch (XmlPullParserException e) {
				m_themeFactory = ConfigLoader.getInstance(getContext()).loadThemeConfig();
			}
		} while (false);

		// The image cache is created and its index loaded only on the first run; later reloads
		// reuse it.
		if (m_imageFactory == null) {
			m_imageFactory = ImageCache.getInstance();
			// 读取图片缓存索引
			m_imageFactory.loadIndex();
		}
		// Sends MSG_MAIN so page creation happens only after all three factories are in place.
		sendMessage(MSG_MAIN);

	}
	
	public void initErrorManager() {
		// Continues the startup chain: once the dialog manager's handler is ready, MSG_INIT_DATA
		// triggers the resource update.
		m_errorManager = DialogManager.getInstance(getContext());
		m_errorManager.initHandler();
		sendMessage(MSG_INIT_DATA);
	}
	
	 /**
     * 获取用户登录电话号码
     * */
    public String getMobilePhoneNumber()
    {
    	String strPhoneNumber="";
    	
		// Reads only after initTrade has stored m_ShareUserLoginInfo and while an instance exists;
		// it then reopens the user_info preferences and returns the PhoneNumber entry, or an empty
		// string in every other case.
		if ( m_ShareUserLoginInfo != null && m_instance != null ){
			m_ShareUserLoginInfo = this.getContext().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
			if(m_ShareUserLoginInfo.contains("PhoneNumber"))
				strPhoneNumber = m_ShareUserLoginInfo.getString("PhoneNumber","");
		}else{
			strPhoneNumber="";
		}
		
		return strPhoneNumber;
    }
    
    /**
     * 获取手机的MAC地址
     * */
    public String getLocalMacAddress() 
    {
    	String strMacAddr="";
    	
    	try{
            // Any failure, including an unavailable Wi-Fi service or connection info, yields an
            // empty string; the replaces turn a colon- or dash-separated MAC into one run of hex
            // digits.
            WifiManager wifi = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
    	    WifiInfo info = wifi.getConnectionInfo();  
    	    strMacAddr = info.getMacAddress();
    	    strMacAddr = strMacAddr.replace(":", "");
    	    strMacAddr = strMacAddr.replace("-", "");
    	}catch(Exception excpH)
    	{
    		strMacAddr="";
    	}
		return strMacAddr;
    }
     
        
	/**
	 * Called by switchPage before the target page is looked up, so this reset happens even when
	 * the page id is not found. Page 0 drops the session buffer, restarts the sequence at 0, stops
	 * the locker and clears login data; every switch clears the net-test flag, registered actions
	 * and cached controls.
	 */
	public void initLogin(int iPageId) {
		//退回到登录页时清除登录状态并停止定时器
		if (iPageId == 0)
		{
			SessionHub.getInstance().buffer=null;
			SessionHub.getInstance().sequence = 0;
			cancelLocker();
			mVtLoginInfos = null;
			mLoginSuccess = false;
		}
		EmMethod.mIsNettest=false;
		EmActionManager.getInstance().clearAll();
		ControlCache.getInstance().clearAll();
	}

	public void startLoadPage(int iPageId) {
		mInLoadingPage = false; // 去掉更新界面
		mHasStarted = true;
		ElementInfo pInfo = m_ctrlFactory.findPage(iPageId);
		// The theme is applied outside the try, so only failures inside switchPage trigger the
		// retry below.
		m_themeFactory.applyTheme(pInfo.getThemeName());

		//载入出错时重新加载资源再试一次
		try{
			switchPage(pInfo);
		}catch (Exception e){
			
			// Retry path: rebuilds all three factories from ConfigLoader's bundled configuration,
			// discarding downloaded resources, and tries once more; a second failure propagates to
			// the caller.
			m_ctrlFactory = ConfigLoader.getInstance(getContext()).loadScreenConfig();
			m_structFactory = ConfigLoader.getInstance(getContext()).loadBusinessConfig();
			m_themeFactory = ConfigLoader.getInstance(getContext()).loadThemeConfig();
			
			if (m_imageFactory == null) {
				m_imageFactory = ImageCache.getInstance();
			}
			pInfo = m_ctrlFactory.findPage(iPageId);
			m_themeFactory.applyTheme(pInfo.getThemeName());
			switchPage(pInfo);
		}

		
	}
	
	public void initTrade(boolean bLoadRes) {
		// Starts the startup chain: stores the preferences used by getMobilePhoneNumber, makes
		// sure the Handler exists, then posts MSG_INIT_APP; bLoadRes only decides whether progress
		// dialogs appear during the steps.
		m_ShareUserLoginInfo =getActivity().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
	
		loadDataUI(bLoadRes);
		sendMessage(MSG_INIT_APP);
	}
	
	public void loadDataUI(final boolean bLoadRes) {
		// The Handler and the bLoadRes it captures are fixed by the first call; later calls keep
		// that handler, so a different bLoadRes has no effect.
		if (mHandler == null)
		{
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, normally the UI thread, and every handled step then runs there.
			mHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    switch(msg.what)
                    {
                        case MSG_LOADRES:
                        	if(bLoadRes)
                        	{
                        		ShowProgressBar("正在加载资源......");
                        	}
                                //加载资源,UI/配置
                                startLoadRes();
                            break;
                        
                        case MSG_MAIN:
                        	if(bLoadRes)
                        	{
                        		ShowProgressBar("正在进入交易...");
                        	}
                                // Speed tests start on background threads before the login page is
                                // built, so index_info_for_trade may still be -1 when that page
                                // appears.
                                testSpeedFromTrade();
                                //加载页面
                                startLoadPage(0);
                            break;
                        case MSG_INIT_APP:
                        	if(bLoadRes)
                        	{
                        		ShowProgressBar("初始化程序......");
                        	}                                
                        	//加载初始化交易
                            initApp();
                            //初始化屏幕分辨率 SCREEN_HEIGHT/SCREEN_WIDTH
                            setScreenSize();
                            //获得当前手机的尺寸
                            getScreenSize();
                            //获得当前软件版本
                        	getAppInfo();
                        	//初始化错误报告机制
                            initErrorManager();
                            break;
                        case MSG_INIT_DATA:       	
                            initData();
                        	break;
                        // Posted by the locker; runs the current page's timeout action if a page
                        // exists.
                        case MSG_TIMEOUT:
                        	if (m_mainCtrl != null)
            				{
            					m_mainCtrl.runActionOnCtrl(m_mainCtrl,"timeout");
            				}
                        	break;
                        default:
                        	break;
                    }
                }
            };
		}
	}

	public static final String S_DBTRADE_INFO = "trade_info";
	public static final String S_TBTRADE_CUSTOMINFO  = "trade_custom_info";

	public  boolean can_entr = false;
	public  HashMap screenTheme = new HashMap();
	/**
	 * Index of the trade line recorded by a SpeedThread; -1 until one connects.
	 */
	public int index_info_for_trade=-1;
	
	/**
	 * Static counter reset to 3 by initApp and ExitTradeApp.
	 */
	public static int lockErrorNumber=3;
	
	
	/**
     * 去交易UI
     * */
    public void CtradeType(String tradeType, String data)
    {
        // Both login flags must be set to pick the margin home page 300, while either flag alone
        // is enough for the immediate switch at the end.
        boolean bHasLogin = mRZRQlogin && mLoginSuccess;
            
        //启动
        if(tradeType.equals(CMD_START))
        {
            // A start after a plain start (isOther false) returns before strData is touched and
            // changes no page; only after a buy, sell or watch-list request does it move to a home
            // page.
            if(!isOther)
            {
                isOther = false;
                return;
            }
                
        	if (bHasLogin)            
            	iPageId = RZRQGpageId;//融资融券首页
            else
        	    iPageId = PUTONGpageId;//普通交易首页
        	
        	isOther = false;

          }

        // The watch-list command leaves no page pending (-1), so switchPage() will not switch, but
        // it marks isOther so the next start returns home.
        if(tradeType.equals(CMD_ZXG))//自选股发来的交易页面
        {
            iPageId = -1;
            isOther = true;
        }
        
        //买
        if(tradeType.equals(CMD_BUY))
        {
            iPageId = 1011;
            isOther = true;
        }

        //卖
        if(tradeType.equals(CMD_SELL))
        {
            iPageId = 102;
            isOther = true;
        }
        
        // The payload is kept even when not logged in; it is parsed only when switchPage() runs.
        strData = data;

        /**
         * 已登录时直接切换页面
         * */
        if(mRZRQlogin||mLoginSuccess)
        {
                // Switches only if a page is already shown and iPageId is not -1, then hands
                // strData to the new page.
                switchPage();
        }
    }
    /**
     * 退出去交易APP
     */
    public void ExitTradeApp() {
    	//退出的时候切换到登录页面
		if (m_mainCtrl != null && m_mainCtrl.getIndex() != 0) {
			
			// Returning to page 0 goes through switchPage, which via initLogin also clears the
			// session buffer and stops the locker.
			switchPage(0);
		}
		lockErrorNumber=3;
		//登陆退出时候消除登陆状态
		mLoginSuccess=false;
		mRZRQlogin = false;
		// Clears the session reader even when the login page was already shown.
		SessionHub.reader=null;
    	this.getActivity().closeOptionsMenu();
    	this.finish();
	}

	public void ReLoginAfterTimeout() {
		// RequestSender is initialised before the relogin request is sent.
		RequestSender.init();
		RequestSender.relogin();
	}
    
    /**
     * 获在线交易信息
     * @return Strings[] 返回类型
     */
	public String[] loadTradeSite() {
		// Page 9304 of the screen configuration lists the trade lines, so m_ctrlFactory must
		// already be loaded.
		EmCtrlFactory ctrlFactory=m_ctrlFactory;
		ElementInfo page=ctrlFactory.findPage(9304);
		return page.getTradeSites();
	}
    /**
     * 准备执行测速
     */
    public void testSpeedFromTrade(){
    	// 优先使用已保存的交易线路，否则取页面 9304 中配置好的交易线路
		String[] strUrl;
		if (vtStorages.size() != 0) {
			strUrl = new String[vtStorages.size()];
			for (int i = 0; i < vtStorages.size(); i++) {
				DataRecord record = (DataRecord) vtStorages.get(i);
				Object object = (Object) record.get(1);
				strUrl[i] = (String) object;
			}
		} else {
			strUrl = loadTradeSite();
		}			
    	
        if(strUrl!=null){
	    	// One thread per line, tagged with its position in strUrl so the recorded index maps
	    	// back to this list.
	    	for(int i=0;i<strUrl.length;i++)
			{					
				String strtemp=strUrl[i];
				new SpeedThread(strtemp, i).start();
			}
        }
		
    }
    
   /**
    * 测试到一条交易线路的连接时间，记录最先连通的线路
    */
   class SpeedThread extends Thread{
    	
    	String host;
    	int index;
    	int port;
    	public SpeedThread(String list,int aindex) {
			index=aindex;
			if (list.contains("http://")) {
				list = list.substring(7);
			}
				String [] ag = 	list.split(":");	
				host =ag[0];
				 port =Integer.valueOf(ag[1]);			

		}
    	
    	public void run() {
    		super.run();
    		Socket connect=null;
    			long currentTimeMillis = -1;
				try {
					
					currentTimeMillis = System.currentTimeMillis();
					Log.e("CTrade", "时间"+currentTimeMillis);
					
					// The Socket constructor blocks until connected or failed; setSoTimeout only
					// bounds later reads, and the elapsed time is measured from just before the
					// connect.
					connect= new Socket(host, port);
					connect.setSoTimeout(10000);						
					
					if (connect.isConnected()) {
						
						long exchangeTimeMillis = System.currentTimeMillis()- currentTimeMillis;
						// Keeps the index written while the field is still negative; later
						// connections only print their time.
						if (index_info_for_trade<0) {
							index_info_for_trade=index;
						}
						System.out.println("speed>>>>测时间index:"+index_info_for_trade+" - "+index+"     "+exchangeTimeMillis+" "+host);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}finally{
					// The socket is opened only to time the connection and is closed whether or
					// not it connected.
					if (connect != null) {
						try {
							connect.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}					
				}
		}
	}
    
    public TextView m_Title = null;
    public Button  m_first = null;
    public void setTitleText(String title)
    {
       // m_Title and m_first are created by CreateTradeBarTitle; until then these setters do
       // nothing.
       if(m_Title != null)
           m_Title.setText(title);
    }
    public void setTitleFirst(boolean bFirstVisibility)
    {
        // GONE rather than INVISIBLE, so the button takes no space while hidden.
        if(m_first != null)
            m_first.setVisibility(bFirstVisibility?View.VISIBLE:View.GONE);
    }

    public void setInitTradeTitle(CTitleBar bar)
    {
        // Only stores the bar; a null argument keeps the previous one.
        if (bar != null)
        {
            this.bar = bar;
        }
    }

    /**
     * 创建交易标题栏
     */
    private void CreateTradeBarTitle(CTitleBar bar)
    {
    	if(  bar != null )
    	{
	        //获取标题栏的布局参数
	        RelativeLayout.LayoutParams basicLp = (RelativeLayout.LayoutParams)bar.getLayoutParams();
	        //计算其包含内容的高度
	        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        // Measuring with UNSPECIFIED specs before removing the old children captures their
	        // natural height, which is reapplied to the bar at the end so the rebuilt title keeps
	        // that height.
	        int heightSpec =  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        bar.contentView.measure(widthSpec, heightSpec);
	        int height = bar.contentView.getMeasuredHeight();
	        bar.contentView.removeAllViews();
	        bar.contentView.removeAllViewsInLayout();
	        
	        LinearLayout.LayoutParams titleDefParam = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        LinearLayout tradeLeftIcon = new LinearLayout(this.getContext());   
			LinearLayout tradeRigthIcon;
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	        {
	        	// titleDefParam is shared by the left and right containers, so when the right side
	        	// sets weight 2 below, the left container's params also end at weight 2.
	        	titleDefParam.weight = 3f;
	            tradeLeftIcon.setLayoutParams(titleDefParam);
	            tradeLeftIcon.setOrientation(LinearLayout.VERTICAL);
	            tradeLeftIcon.setGravity(Gravity.CENTER_VERTICAL);
	            
	            //设置返回按钮
	            Button m_trader = new Button(getContext());
	            m_trader.setLayoutParams(lp);
	            m_trader.setText("返回");
	            m_trader.setTextSize(17);
	            m_trader.setTextColor(Color.WHITE);
	            m_trader.setBackgroundResource(R.drawable.ctrade_btn_back);
	            m_trader.setOnClickListener(new View.OnClickListener ()
	            {
	                @Override
	                public void onClick(View arg0)
	                {
	                    OnEventBack();  
	                }
	            });
	            tradeLeftIcon.addView(m_trader);
	        }
	        
	        //右侧栏位
	        {        
	            tradeRigthIcon = new LinearLayout(getContext());
	            titleDefParam.weight = 2f;
	            tradeRigthIcon.setLayoutParams(titleDefParam);
	            tradeRigthIcon.setOrientation(LinearLayout.VERTICAL);
	            tradeRigthIcon.setGravity(Gravity.CENTER_VERTICAL);
	      //创建首页按钮
	            {
	            	m_first = new Button(getContext());
	            	m_first.setLayoutParams(lp);
	            	m_first.setText("交易首页");
	            	m_first.setTextColor(Color.WHITE);
	            	m_first.setTextSize(17);
	            	m_first.setBackgroundResource(R.drawable.sw_dh_bg);
	            	m_first.setOnClickListener( new View.OnClickListener ()
	                {
	                    @Override
	                    public void onClick(View arg0)
	                    {
	                        // The home button goes to the ordinary trading home page 100.
	                        switchPage(CTrade.PUTONGpageId);
	                    }
	                });
	                
	                tradeRigthIcon.addView(m_first);
	                // The home button starts hidden; setTitleFirst(true) shows it.
	                setTitleFirst(false);        
	            }
	        }
	        
	        //标题栏
	        {
	            m_Title = new TextView(getContext());
	            LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	            pParams.weight = 2f;
	            m_Title.setLayoutParams(pParams);
	            m_Title.setTextSize(18);
	            m_Title.setGravity(Gravity.CENTER);
	            m_Title.setTextColor(0xffffffff);
	        }
	
	        bar.contentView.addView(tradeLeftIcon);
	        // Added left to right: back button container, title, home button container.
	        bar.contentView.addView(m_Title);
	        bar.contentView.addView(tradeRigthIcon);
	        
	        basicLp.height = height;
	        bar.setLayoutParams(basicLp);
    	}
    	
    }
    
    /**
     * 启动计时器，计数达到 millisInFuture 次后触发超时
     */
    public void startLocker(int millisInFuture){
    	// Ticks about once a second on mHandler: each run reschedules itself, then counts.
    	// mLockCount is not reset here, which is why restartLocker clears it first; starting from
    	// 0 with millisInFuture 3, runs at about 0, 1 and 2 seconds reach 3, send MSG_TIMEOUT and
    	// cancel.
    	mLockTime = millisInFuture;
    	if (mCounter != null){
    		// Removing queued ticks before posting keeps a single tick chain when startLocker is
    		// called again.
    		mHandler.removeCallbacks(mCounter);
    	}
    	if (mCounter == null){
	    	mCounter = new Runnable() {
				
				public void run() {
					// Rescheduling happens before the check, so cancelLocker below removes the
					// tick that was just queued.
					mHandler.postDelayed(mCounter,1000);					
					mLockCount++;
		    		if ((mLockCount>=mLockTime)) {
		    			sendMessage(MSG_TIMEOUT);
		    			cancelLocker();
		    		}
				}
			};
    	}
    	mHandler.post(mCounter);
    }
    
    public void cancelLocker(){
    	// Resets the count and removes queued ticks; mLockTime is kept so restartLocker can resume
    	// with the same limit.
    	mLockCount = 0;
    	if (mCounter != null){
    		mHandler.removeCallbacks(mCounter);
    	}
    }    
    public void restartLocker(){
    	// Does nothing until startLocker has set a positive limit.
    	if (mLockTime>0) {
        	mLockCount = 0;
			startLocker(mLockTime);
		}
    }
    public void resetLocker(){
    	// Restarts the count from 0 while the running chain keeps ticking, so the full limit
    	// applies again.
    	mLockCount = 0;
    }
    
   @Override
    public boolean OnReSume(CBlock oV)
    {
        // m_mainCtrl must be non-null here; it is detached by clearing all children of its
        // previous parent, siblings included, before being added to this block.
        super.OnReSume(oV);
        if (m_mainCtrl != null && m_mainCtrl.getParent() != null)
        {
            ViewParent pParent = m_mainCtrl.getParent();
            if (pParent != null)//避免重复添加父控件
            {
                ((ViewGroup) pParent).removeAllViews();
            }
        }
        
        this.addView(m_mainCtrl);
        m_instance = null;
        // The resumed block becomes the shared instance used by static callers and
        // hideSoftKeyboardAndErrorWin.
        m_instance = (CTrade)oV;
        // Only non-login pages restart the locker, with the count cleared.
        if(m_mainCtrl.getDataModel().getPageId()!=0)
        {
        	restartLocker();
        }
        return true;
    }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
       // Every key is reported as handled: back runs the watch-list hook first when entered from
       // there, menu reaches the superclass, and all other keys are dropped.
       switch (keyCode)
       {
       case KeyEvent.KEYCODE_BACK:
           if (AppConfig.isFromZxg)
           {
               addTradeZXG();
           }
           OnEventBack();
           break;
       case KeyEvent.KEYCODE_MENU:
           super.onKeyDown(keyCode, event);
           break;
       default:
           break;
       }
       return true;
   }

   public void openTest()
   {
       new AlertDialog.Builder(getActivity()).setTitle("是否打开调试？").setIcon(R.drawable.icon).setPositiveButton("打开",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       // Turns packet debugging on or off for the whole process according to the
                       // chosen button.
                       PacketDebug.setEnabled(true);
                   }
               }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       PacketDebug.setEnabled(false);
                   }
               }).create().show();
   }

   public void switchPage()
   {
       // Requires a shown page and a pending iPageId; initBuySell receives the new m_mainCtrl
       // because the argument is read after switchPage(int) has reassigned it.
       if (m_mainCtrl != null && iPageId != -1)
       {
           switchPage(iPageId);
           initBuySell(iPageId, m_mainCtrl);
       }
   }

   public void switchPage(int iPageId)
   {
       if (m_instance != null && m_ctrlFactory != null)
       {
           initLogin(iPageId);
           ElementInfo pInfo = m_ctrlFactory.findPage(iPageId);
           if (pInfo != null)
           {
               // Page 0 also drops the session reader and resets SessionHub, beyond what initLogin
               // cleared.
               if (iPageId == 0)
               {
                   SessionHub.reader = null;
                   SessionHub.getInstance().reset();
               }
               m_instance.HideSoftKeyboard();
               // The block holds only the current page control, so all old views are removed
               // first.
               removeAllViews();
               removeAllViewsInLayout();
               // The page's class name selects the control type; a null result leaves the block
               // empty with m_mainCtrl unchanged.
               EmBaseCtrl ctrl = EmCtrlFactory.createControl(getContext(), pInfo.getClassName());
               if (ctrl != null)
               {
                   ctrl.setData(pInfo);
                   ctrl.registerCtrl();
                   // m_mainCtrl already points at the new control while applyStyle() runs. The cast
                   // requires the page class to produce an EmClassCtrl.
                   m_mainCtrl = (EmClassCtrl) ctrl;
                   ctrl.applyStyle();
                   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                   // The page fills the block and takes all remaining space.
                   params.weight = 1.0f;
                   ctrl.applyLayoutParams(params);
                   addView(ctrl);
                   //登录页不请求数据
                   if (iPageId != 0)
                   {
                       // onShow is skipped for the login page, while onShown runs for every page.
                       ctrl.onShow();
                   }
                   ctrl.onShown();
                   setTitleText(m_mainCtrl.getDataModel().getTitle());
               }
           }
       }
   }

   public void switchPage(ElementInfo pInfo)
   {
       if (pInfo != null)
       {
           // Delegates by id, so the page is looked up again and re-passed through initLogin.
           switchPage(pInfo.getPageId());
       }
   }
    
   public void initBuySell(int pageid,final EmClassCtrl mCtrl)
    {
        // Posted to mHandler so parsing runs on the handler thread after the switch. Only parts
        // containing = are used, and only keys that ValueParser turns into a positive number are
        // stored: in 7=abc&x, x is skipped for lacking =.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCtrl != null)
                {
                    //把 key=value&key=value 形式的数据转成记录并延时交给页面
                    if(strData != null)
                    {
                        String[]  kvs = strData.split("\\&");
                        Log.i("strData", strData);
                        final DataRecord kvcol = new DataRecord();
                       if( kvs != null && kvs.length > 0 )
                       {
                           for( int i = 0 ; i < kvs.length ; i++ )
                            {
                               int notuse = -1;
                               if( (notuse = kvs[i].indexOf("=") )!= -1 )
                               {
                                   int name = ValueParser.parse(kvs[i].substring(0, notuse));
                                   String value = kvs[i].substring(notuse+1);
                                   if (name > 0 )
                                   {
                                       kvcol.put(name, value);
                                   }
                               }
                               
                           }
                       }
                        
                       // The record reaches setRequestHandler one second later, after onShow and
                       // onShown have already run synchronously in switchPage.
                       new Handler().postDelayed(new Runnable()
                       {
                           @Override
                           public void run()
                           {
                               mCtrl.setRequestHandler(kvcol);
                           }
                       }, 1000);
                        
                    }
                }
            }
        });
    }

	public void OnEventBack() {
		this.hideSoftKeyboardAndErrorWin();	
		ControlCache.getInstance().clearAll();
		if(m_mainCtrl != null){
			// A page with a toolbar goes back inside it unless the toolbar auto-refreshes, in
			// which case the whole block goes back.
			Vector tool = m_mainCtrl.findChildrenByType("toolbar");
			if(tool.size()>0){
				EmClassListMenu toolBar = (EmClassListMenu)tool.get(0);
				if ( !toolBar.isAutoRefresh() )
				{
					toolBar.goBack();
				}
				else
				{
					BlockManager.instance.goBack();
				}
			}else{
				// Without a toolbar, a logged-in user just leaves the block; otherwise the trade
				// session is torn down first.
				if (mLoginSuccess) {
						BlockManager.instance.goBack();
					} else {
						//未登录成功时退出交易
							ExitTradeApp();
						BlockManager.instance.goBack();	
					}
			}

		}else{			
			// With no page shown at all, the user is asked to confirm leaving.
			OnEventExit(null);
		}
    }
    
    public void OnEventExit(String str)
    {
    	// null selects the default question; confirming runs ExitTradeApp and cancelling only
    	// closes the dialog.
    	if(str==null)
    	str = "您确认要退出在线交易？";
    	
    	// 是否退出当前APP
    	new AlertDialog.Builder(getActivity()).setTitle(str).setIcon(R.drawable.icon).setPositiveButton("确定",
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					//退出当前APP
    					ExitTradeApp();
    				}
    			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					// 取消退出
    				}
    			}).create().show();
    }
}
