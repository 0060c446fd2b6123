/*
 * Hosts the quote pages as an ActivityGroup and keeps the process-wide state they rely on.
 * onCreate reads the bundled conf.db asset, creates the shared BlockManager and loads the stored
 * settings into static AppConfig fields. It also installs the crash reporter and starts the
 * message services. onResume then either shows the current page again or shows the welcome, start
 * or chart-history page. The stored records ("Setting", "Keys", "MySets", "ZXG", "ZJ",
 * "infotitle") are written with DataWriter and read with DataReader through the cacheManager
 * field, which each method opens lazily and most close and null afterwards, so these calls must
 * not overlap. exitApp saves every record before it kills the process.
 */
package cn.galvizo.pad;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.CacheManager;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.ProtocolMessage;
import cn.galvizo.data.StockQuote;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockFlipper;
import cn.galvizo.ui.CBlockPicHis;
import cn.galvizo.ui.CBlockWelcome;
import cn.galvizo.ui.PriceFormatter;

import com.alnozo.data.PrefValue;
import com.alnozo.service.MessageGetor;
import com.alnozo.service.SWAlertMessageGetor;
import com.alnozo.trade.util.CrashReporter;
import com.alnozo.trade.main.CTrade;
import com.alnozo.ui.SWStartPage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

public class CStock extends ActivityGroup{
	/**
	 * Set when onNewIntent handled a navigation command; the next onResume clears it and returns
	 * before rebuilding the page.
	 */
	private boolean tradeMessage;
	public boolean widgetLaunch;
	protected boolean exiting = false;
	/**
	 * Static, so it survives new instances; initSettings runs its body only while this is false
	 * and sets it at the end.
	 */
	public static boolean initialized = false;
	/**
	 * Opened on demand by each load or save method; most close and null it when done, while
	 * loadMySets and loadKeys leave it open for the next loader in initSettings.
	 */
	protected CacheManager cacheManager = null;
	/**
	 * The intent onNewIntent saw last, compared first by identity and then by buildIntentKey.
	 */
	private Intent lastIntent;
	AlertDialog alertDialog;
	public static Uri pendingUri = null;
	
	/**
	 * Parsed in onResume from the launch intent's "goodsid" string extra; a non-zero value skips
	 * the show-current-page path.
	 */
	public int goodsId;
	public boolean isPicHis;
	public String goodsName;
	public String infoUrl;
	public String infoMsg;
	/**
	 * Taken from the params bundle in handleIntent; together with goodsName it builds the
	 * StockQuote for the goods pager on a widget launch.
	 */
	public int goodsCode;
	/**
	 * Layout requested by the params "blockid"; the constructor resets it to the welcome layout
	 * for every new instance.
	 */
	public static int startLayoutId = R.layout.cstock_welcom;
	
	/**
	 * The one BlockManager, created in onCreate or onResume and destroyed and nulled by exitApp;
	 * onResume also makes it BlockManager.instance.
	 */
	public static BlockManager pageManager = null;
	protected StockInfo stockInfo = null;
	AlertDialog pendingDialog;
	/**
	 * The latest instance, set in the constructor; the static helpers exitApp and openUpdateUrl
	 * act through it.
	 */
	public static CStock instance;
	/**
	 * Created with the activity on the UI thread, so runnables posted by postAlert and onCreate
	 * run there.
	 */
	Handler handler = new StockHandler(this);
	
	/**
	 * Resets the per-launch fields and the static flags each time the system builds the activity,
	 * so a new instance starts from the welcome layout and initSettings runs again.
	 */
	public CStock() {
		Runtime.getRuntime().freeMemory();
		instance = this;
		initialized = false;
		exiting = false;
		goodsId = 0;
		isPicHis = false;
		goodsName = "";
		infoUrl = ""; 
		infoMsg = "";
		goodsCode = 0;
		startLayoutId = R.layout.cstock_welcom;
	}
	
	/**
	 * True only for Environment.MEDIA_MOUNTED, the state in which external storage can be read and
	 * written.
	 */
	public static boolean isSdCardMounted() {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				return true;
			} else {
				return false;
			}
	}
	
	/**
	 * Streams the URL into external storage and returns the file, or returns null without opening
	 * a connection when no card is mounted. The file name is whatever follows the last slash of
	 * AppConfig.updateUrl, e.g. ".../pad.apk" gives "pad.apk". IOExceptions reach the caller.
	 */
	public static File downloadFile(String updateURL, ProgressDialog dialog) throws IOException {
		if (isSdCardMounted()) {
			URL url = new URL(updateURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// The dialog's maximum is the reported content length, so the bar can fill in step
			// with the bytes counted below.
			dialog.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(),
					AppConfig.updateUrl.substring(AppConfig.updateUrl.lastIndexOf("/") + 1));
	
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Reads chunks of up to 1024 bytes until the stream returns -1; progress is the
			// running total, e.g. 3072 after three full chunks.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				dialog.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}
		return null;
	}

	/**
	 * Copies the launch parameters from the "params" bundle extra into fields and statics; returns
	 * true only when that bundle exists. widgetLaunch is reset only for a non-null intent.
	 */
	private boolean handleIntent(Intent intent) {
		boolean handled = false;
		if (intent != null) {
			String action = intent.getAction();
			widgetLaunch = false;
			if (action != null)
			{ // check for the widget calling in.
				Bundle b = intent.getBundleExtra("params");
				// A widget launch is recognised by its action; the action is then rewritten to
				// MAIN.
				if (action.contains("stockwidget://goodsid"))
				{
					widgetLaunch = true;
					intent.setAction("android.intent.action.MAIN");
				}
				if (b != null)
				{
					if (b.getString("name").contains("stockwidget://goodsid")) widgetLaunch = true;
					// Sets both the start layout and BlockManager.forwardPageLayoutId; onResume
					// shows the latter when the current block gives no layout of its own.
					BlockManager.forwardPageLayoutId = CStock.startLayoutId = b.getInt("blockid");
					goodsCode = b.getInt("goodsid");
					goodsName = b.getString("goodsname");
					infoMsg = b.getString("infomsg");
					infoUrl = b.getString("infourl");
					// Copied to AppConfig because onResume loads AppConfig.infoUrl into the web
					// view page on a widget launch.
					AppConfig.infoUrl = infoUrl;
					// Blanking "name" means the widget check above no longer matches if this same
					// bundle is read again.
					b.putString("goodsname", "");
					b.putString("name", "");
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * True only when there is an active network and its info reports it available.
	 */
	static boolean isNetworkAvailable(CStock stock) {
		ConnectivityManager connectivityManager = (ConnectivityManager) stock.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && info != null ? info.isAvailable() : false;
	}

	/**
	 * Joins the six params values into one string so onNewIntent can tell whether two intents
	 * carry the same parameters; returns "" without an action or bundle. Example: name "a",
	 * blockid 5, goodsid 7, goodsname "x" and no infomsg or infourl give "a57xnullnull".
	 */
	private static String buildIntentKey(Intent i) {
		String tmp = "";
		if(i.getAction() != null){
			Bundle b = i.getBundleExtra("params");
			if(b != null){
				tmp += b.getString("name");
				tmp += b.getInt("blockid");
				tmp += b.getInt("goodsid");
				tmp += b.getString("goodsname");
				tmp += b.getString("infomsg");
				tmp += b.getString("infourl");
				return tmp;
			}
		}
		return tmp;
	}
	
	/**
	 * Reads a list record written by saveMenuList: key string, length int, count, then count pairs
	 * of id and label. Entries with id 0 are never added. The first id read picks the direction:
	 * non-zero inserts each entry at the front, undoing the reversed save order. Example: [1,2,3]
	 * is saved as 3,2,1 and rebuilt as [3], [2,3], [1,2,3].
	 */
	private void loadMenuList(String cacheKey, Vector menuOptions) {
		String key = cacheKey;
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}				
		if (cacheManager != null) {
			try {
				byte data[] = cacheManager.load(key);
				if (data != null) {
					// The target is cleared only when a record exists, so a missing record leaves
					// the caller's vector as it was.
					menuOptions.removeAllElements();
					DataReader reader = new DataReader(key, data);
					// Skips the key and length header that saveMenuList writes.
					reader.readString();
					reader.readInt();
					int count = reader.readInt();
					int id = 0; 
					String label = ""; 
					int marketType = 0;
					for (int i = 0; i < count; i++) {
						
						if (reader.available() > 0) {
							id = reader.readInt();
						}
						
						if (reader.available() > 0) {
							label = reader.readString();
						}
						if(marketType == 0){
							if(id == 0){
								marketType = 1;
							}else{
								marketType = -1;
							}
						}
						if(id != 0){
							if(marketType > 0){
								menuOptions.addElement(new MenuOption(id,label));
							}else{
								menuOptions.insertElementAt(new MenuOption(id,label), 0);
							}
						}
					}
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Always closes and nulls the manager, even one opened by an earlier loader, so
				// the next caller opens a fresh one.
				cacheManager.close();
				cacheManager = null;
			}
		}
	}
	
	/**
	 * Handles intents whose action is "cn.galvizo.pad.CStock" and whose extras carry an "id". Each
	 * known id calls one navigation method on the current block, if there is one, and returns
	 * true. The do/while runs once and uses break to jump to the end. An unknown id returns false.
	 */
	private static boolean handleNavCommand(Intent intent) {
		boolean result = false;
		String action = intent.getAction();
		if (action != null && action.equals("cn.galvizo.pad.CStock")) {
			Bundle b = intent.getExtras();
			if (b != null) {
				String id = b.getString("id");
				if (id != null) {
					do {
						if (id.equals("90")) {
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.OnHomePage();
							}
							result = true;
							break;
						}
	
						if (id.equals("98")) {
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.goToForwardPage();
							}
							result = true;
							break;
						}
						
						if (id.equals("9901")) {//自选股
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.goToZXG();
							}
	                        result = true;
	                        break;
	                    }	
						
						if (id.equals("91")) {// 市场概览
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.goToMarket();
							}			
							result = true;
							break;
						}
	
						if (id.equals("95")) {
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.gotoHall();
							}
							result = true;
							break;
						}
						
						// Leaves result false, so onNewIntent does not set tradeMessage for this
						// id.
						if (id.equals("96")) {// recognized, but not handled here
							break;
						}
						
						if (id.equals("97")) {// 智能选股
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.goToXuanGu();
							}
							result = true;
							break;
						}
	
						if (id.equals("9905")) {// 系统设置
							if (BlockManager.instance != null && BlockManager.instance.currentBlock != null) {
								BlockManager.instance.currentBlock.gotoSystem();
							}
							result = true;
							break;
						}			
						
						if (id.equals("44")) {// 行情搜索
							String stockcode = b.getString("stockcode");
							// A missing "stockcode" still returns true; only the OnInput call is
							// skipped.
							if(stockcode != null && BlockManager.instance != null && BlockManager.instance.currentBlock != null){
								BlockManager.instance.currentBlock.OnInput(stockcode);
							}
							result = true;
							break;
						}
						break;
					} while (true);
				}
			}
		}
		return result;
	}
	
	/**
	 * Shuts the app down in a fixed order: clears the quote cache, saves the lists, keys, settings
	 * and preferences, stops the block threads, finishes the activity, exits the trade app, clears
	 * AppConfig and destroys the blocks, then kills the process. Does nothing but null the
	 * instance when there is none.
	 */
	public static void exitApp(){
		if(CStock.instance != null){
			if(AppConfig.quoteCache != null){
				AppConfig.quoteCache.clear();
			}
			
			if(AppConfig.showVolume){
				CStock.instance.startTrade((byte) 4, null);
			}
			
			// Any open manager is closed first. The first save uses the fresh one, and each later
			// save reopens it lazily after the one before closed it.
			if (instance.cacheManager != null) {
				instance.cacheManager.close();
				instance.cacheManager = null;
			}
			instance.cacheManager = new CacheManager(instance, "emstock.db", "estock");
			CStock.instance.saveMenuList("ZXG", AppConfig.favoriteStocks);
			CStock.instance.saveMenuList("ZJ", AppConfig.recentStocks);
			CStock.instance.saveKeys();		
			CStock.instance.saveSettingsQuietly();
			CStock.instance.savePreferences();
			if (instance.cacheManager != null) {
				instance.cacheManager.close();
				instance.cacheManager = null;
			}
			
			// Set before the threads stop, so code still running can see that the app is exiting.
			instance.exiting = true;
			if(pageManager != null){		
				pageManager.stopThreads();
				pageManager.stopSecondary();
			}
	
			instance.closeOptionsMenu();
			// Calling onDestroy directly stops the MessageGetor service before finish.
			instance.onDestroy();			
			instance.finish();
			if(CTrade.m_instance != null){
				CTrade.m_instance.ExitTradeApp();
			}
			CTrade.m_instance = null;
	   		AppConfig.clearAll();		
	   		if(pageManager != null){
	   			pageManager.destroyBlocks();
	   			pageManager = null;
	   		}
	   		AppConfig.homeReady = false;
	   		initialized = false;
	   		// killProcess ends the process here, so the next line is reached only when there was
	   		// no instance.
	   		android.os.Process.killProcess(android.os.Process.myPid());
		}
   		CStock.instance = null;
	}
	
	/**
	 * Registered by name as a string in onResume's setSuccessCallback, so renaming this method
	 * means changing that string too. An empty or missing result leaves the saved server list
	 * alone.
	 */
	private void onServiceListRequestSuccess(TimedCacheResponse result) {
		if (result != null && result.getResult() != null) {
			String tmp = (String) result.getResult();
			if (tmp != null && tmp.length() != 0) {
				CStock.instance.saveHyServerList(tmp);
			}
		}
	}
	
	/**
	 * Opens AppConfig.updateUrl with a VIEW intent; a failure, such as no app to handle it, is
	 * only printed.
	 */
	protected static void openUpdateUrl() {
		final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.updateUrl));
		if(instance != null){
			try{
				instance.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the raw resource hyserverlist whole, sizing the buffer by available(), and decodes it
	 * as UTF-8; any failure returns "". It serves as the default for loadHyServerList.
	 */
	private String loadServerListAsset(){
		String resStr = "";
		InputStream inputStream;
		try {
			inputStream = this.getResources().openRawResource(R.raw.hyserverlist);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			resStr = EncodingUtils.getString(buffer, "utf-8");
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return resStr;
	}
	
	/**
	 * Runs cat on /proc/cpuinfo and turns each "key : value" line into a map entry with an
	 * upper-cased, trimmed key. A later duplicate key overwrites an earlier one. Example: "Serial
	 * : 00ab" becomes "SERIAL" → "00ab". An IOException returns whatever was parsed so far.
	 */
	private static Map readCpuInfo() {
		Map record = new HashMap();
		ProcessBuilder cmd;
		String result = "";

		try {
			String args[] = { "/system/bin/cat", "/proc/cpuinfo" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			String[] rn = result.split("\\n");
			for (int i = 0; i < rn.length; i++) {
				String tmp = rn[i].trim();
				if (tmp.length() == 0)
					continue;
				int j = tmp.indexOf(":");
				if (j < 0)
					continue;
				String key = tmp.substring(0, j).trim().toUpperCase();
				String val = tmp.substring(j + 1).trim();
				record.put(key, val);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return record;
	}	
	
	/**
	 * Runs once while initialized is false. It loads the stored records and preferences, fills in
	 * the device id, picks a server, clamps the view options, loads the favourite and recent
	 * lists, applies the settings and detects the server.
	 */
	private void initSettings() {
		if (!initialized) {
			AppConfig.resetIndexes();
			loadSettings();
			loadMySets();
			loadKeys();
			// These three preferences are written by savePreferences under the same keys.
			SharedPreferences settings = getSharedPreferences("sywgSetting", 0);
			AppConfig.settingType = settings.getInt("type", 0);
			AppConfig.zbParam = settings.getInt("zbparam", 0);
			AppConfig.addDefaultStock = settings.getBoolean("adddefultstock", AppConfig.addDefaultStock);
			// A device id is looked up only when none came from "Setting". idSource 2 skips the
			// IMEI lookup, and any idSource outside 0..2 is reset to 0.
			if (AppConfig.deviceId == null || AppConfig.deviceId.length() == 0) {
				if (AppConfig.idSource != 2) {
					String id = this.getImei();
					if (id != null && id.length() > 0) {
						AppConfig.deviceId = id;
					}
				}
				if (AppConfig.idSource < 0 || AppConfig.idSource > 2)
					AppConfig.idSource = 0;
			}
			Random r = new Random();
			// nextInt(2) gives 0 or 1, so serverUrlA and serverUrlB are chosen with equal odds.
			int k = r.nextInt(2);
			if (k < 0 || k > 2)
				k = 0;
			if (k == 0) {
				AppConfig.serverUrl = AppConfig.serverUrlA;
			} else if (k == 1) {
				AppConfig.serverUrl = AppConfig.serverUrlB;
			}
			
			// Values above 10 fall back to 2 for viewOptionA and 1 for viewOptionB.
			if(AppConfig.viewOptionA > 10){
				AppConfig.viewOptionA = 2;
			}
			if(AppConfig.viewOptionB > 10){
				AppConfig.viewOptionB = 1;
			}

			// Fresh vectors are needed because loadMenuList leaves them untouched when no record
			// exists; an empty favourites list is then filled by AppConfig.mergeDefaults.
			AppConfig.favoriteStocks = new Vector();
			AppConfig.recentStocks = new Vector();
			loadMenuList("ZXG",AppConfig.favoriteStocks);
			loadMenuList("ZJ",AppConfig.recentStocks);
			if(AppConfig.favoriteStocks.size() == 0){
				AppConfig.mergeDefaults(AppConfig.favoriteStocks);
			}
			
			// applySettings marks MySets dirty and saves it, so the clamped values are written
			// back right away.
			applySettings();
			AppConfig.detectServer(this);
			// Set last, so an exception thrown above lets the next call run the whole sequence
			// again.
			initialized = true;
		}
	}

	/**
	 * Reads "MySets" in one of two layouts. After the key and length header, the string "x" marks
	 * the current layout: version, 30 or 75 mySetIds, then bgFlag, viewOptionA, viewOptionB,
	 * refreshInterval, pendingFlagA, optionC, optionD, optionE, a skipped int and lastMode, plus
	 * from version 5 a count of ProtocolMessages. Any other string is an older version number, and
	 * the same fields follow in reverse order. Each field is read only while data remains. The
	 * manager is left open.
	 */
	private boolean loadMySets() {
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		boolean result = false;
		if (cacheManager != null) {
			byte data[] = cacheManager.getCache().load("MySets");
			if (data != null && data.length > 0) {
				try {
					DataReader reader = new DataReader("MySets", data);
					reader.readString();
					reader.readInt();

					String fromType = reader.readString();
					if(fromType.equals("x")){
						int childCount = 0;
						
						int mysetVersion = reader.readInt();						
						
						// Example: version 5 reads 75 ids, while version 3 reads 30 and leaves
						// mySetIds[30..74] unchanged.
						int mysetCount = 30;
						if(mysetVersion > 3) mysetCount = 75;
						for(int i = 0; i < mysetCount;i++){
							if (reader.available() > 0) {
								AppConfig.mySetIds[i] = reader.readInt();
							}
						}
						AppConfig.buildMenuItems(AppConfig.mySetIds);
						if (reader.available() > 0) 
							AppConfig.bgFlag = reader.readInt();
						
						if (reader.available() > 0) 
							AppConfig.viewOptionA = reader.readInt();
						
						if (reader.available() > 0) 
							AppConfig.viewOptionB = reader.readInt();
						
						if (reader.available() > 0) 
							AppConfig.refreshInterval = reader.readInt();
							
						// Keeps 5..999, e.g. 3 becomes 10 and 999 stays.
						if (AppConfig.refreshInterval < 5 || AppConfig.refreshInterval > 999)
							AppConfig.refreshInterval = 10;
							
						if (reader.available() > 0)
							BlockManager.pendingFlagA = reader.readInt();
						
						if (reader.available() > 0)
							AppConfig.optionC = reader.readInt();						
												
						if (reader.available() > 0)
							AppConfig.optionD = reader.readInt();	
						
						if (reader.available() > 0)
							AppConfig.optionE = reader.readInt();	
						
						// exright version, not used
						if (reader.available() > 0)
							reader.readInt();
						
						if (reader.available() > 0)
							AppConfig.lastMode = reader.readInt();		
						
						if(mysetVersion >= 5){
							// The list is cleared only for version 5 or later, so an older record
							// keeps the session list as it was.
							AppConfig.sessionList.removeAllElements();
							if (reader.available() > 0) {
								childCount = reader.readInt();		
								for(int i = 0;i < childCount;i++){
									ProtocolMessage pm = new ProtocolMessage();
									pm.readFrom(reader);
									AppConfig.sessionList.add(pm);
								}
							}
						}
												
						
					} else{
						// A non-numeric tag throws here, before anything has been assigned, and
						// the catch below returns false.
						int mysetVersion = Integer.parseInt(fromType);	
						int childCount = 0;
						
						if(mysetVersion >= 5){
							AppConfig.sessionList.removeAllElements();
							if (reader.available() > 0) {
								childCount = reader.readInt();		
								for(int i = 0;i < childCount;i++){
									ProtocolMessage pm = new ProtocolMessage();
									pm.readFrom(reader);
									AppConfig.sessionList.add(pm);
								}
							}
						}
						
						if (reader.available() > 0) 
							AppConfig.lastMode = reader.readInt();
						
						if(mysetVersion > 2){
							if (reader.available() > 0)
								AppConfig.optionE = reader.readInt();			
							if (reader.available() > 0)
								AppConfig.optionD = reader.readInt();	
						}
						
						if(mysetVersion > 1){
							if (reader.available() > 0)
								AppConfig.optionC = reader.readInt();
						}
						
						if (reader.available() > 0){
							BlockManager.pendingFlagA = reader.readInt();	
						}
							
						
						if (reader.available() > 0){
							AppConfig.refreshInterval = reader.readInt();						
						}
						
						if (AppConfig.refreshInterval < 5 || AppConfig.refreshInterval > 999)
							AppConfig.refreshInterval = 10;
						if (reader.available() > 0){
							AppConfig.viewOptionB = reader.readInt();
						}
							
						
						if (reader.available() > 0){
							AppConfig.viewOptionA = reader.readInt();						
						}
						
						if (reader.available() > 0){
							AppConfig.bgFlag = reader.readInt();
						}
							
						
						int mysetCount = 30;
						if(mysetVersion > 3) mysetCount = 75;
						for(int i = 0; i < mysetCount;i++){
							if (reader.available() > 0) {
								AppConfig.mySetIds[i] = reader.readInt();
							}
						}
						
					}
					reader.close();
					
					result = true;

				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				}
			}
		}
		return result;
	}	

	/**
	 * Reads "Keys": the "x" layout holds keyA..keyH in order. In the older layout the tag string
	 * itself is keyH, followed by keyG down to keyA. Missing trailing ints leave those keys
	 * unchanged. The manager is left open for the next loader.
	 */
	private boolean loadKeys() {
		boolean result = false;
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		if (cacheManager != null) {
			byte data[] = cacheManager.getCache().load("Keys");
			if (data != null && data.length > 0) {
				try {
					DataReader reader = new DataReader("Keys", data);
					reader.readString();
					reader.readInt();
					String fromType = reader.readString();
					if(fromType.equals("x")){
						if (reader.available() > 0) {
							AppConfig.keyA = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyB = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyC = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyD = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyE = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyF = reader.readInt();
						}
						if (reader.available() > 0) {						
							AppConfig.keyG = reader.readInt();
						}
						if (reader.available() > 0) {					
							AppConfig.keyH = reader.readInt();
						}						
					}else{
						AppConfig.keyH = Integer.parseInt(fromType);
						if (reader.available() > 0) {
							AppConfig.keyG = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyF = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyE = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyD = reader.readInt();
						}
						if (reader.available() > 0) {
							AppConfig.keyC = reader.readInt();
						}
						if (reader.available() > 0) {						
							AppConfig.keyB = reader.readInt();
						}
						if (reader.available() > 0) {					
							AppConfig.keyA = reader.readInt();
						}
					}
					// saveKeys writes "Keys" only once this is non-zero, so a record is written
					// back only after one was read.
					AppConfig.keysLoaded = 1;
					reader.close();
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Always opens a fresh manager, closing any open one, and closes it on every path. Returns the
	 * one string stored under "infotitle", or null when the record is missing, empty or
	 * unreadable. onCreate posts StartupRunnable when this is null or empty.
	 */
	private String loadInfoTitle(){
		String result = null;
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}else{
			cacheManager.close();
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		
		if (cacheManager != null) {
			byte data[] = cacheManager.getCache().load("infotitle");
			if (data != null) {
				try {
					if (data.length > 0){
						DataReader reader = new DataReader("", data);
						result = reader.readString();
						reader.close();
					}
				} catch (Exception e) {
					result = null;
				}finally{
					if(cacheManager != null){
						cacheManager.close();
						cacheManager = null;
					}
				}
			}else{
				if(cacheManager != null){
					cacheManager.close();
					cacheManager = null;
				}
			}
		}
		return result;
	}	
	
	/**
	 * Uses the list saved under "HYServerList" in the "HY" preferences, else the bundled raw
	 * resource. The resource is read on every call, because the default argument is evaluated
	 * first.
	 */
	public final void loadHyServerList() {
		SharedPreferences hy = getSharedPreferences("HY", Context.MODE_APPEND);
		String tmp = null;
		tmp = hy.getString("HYServerList", loadServerListAsset());
		AppConfig.localServerList = tmp;
	}
	
	/**
	 * Acts only with a quote. It formats the quote code through PriceFormatter type -2, opens the
	 * trade page through CTrade if it exists or else through the current block, then starts a buy
	 * for type 1 or a sell for type 2. Other types only open the page. ActivityNotFoundException
	 * is shown as a toast.
	 */
	public final void startTrade(byte orderType, StockQuote quote) {
		if (quote != null) {
			try {
				PriceFormatter f = new PriceFormatter(new Paint());
				f.type = -2;
				f.value = quote.code;
				
				if (CTrade.m_instance != null) {
					CTrade.m_instance.goToTrade();
				}else{
					pageManager.currentBlock.goToTrade();
				}			
				switch (orderType) {
				case 1:			
					CTrade.m_instance.CtradeType("buy", "8105=" + f.formatText());
					break;
				case 2:				
					CTrade.m_instance.CtradeType("sell", "8105=" + f.formatText());
					break;
				default:
					break;
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "未找到委托交易入口!", Toast.LENGTH_LONG).show();
			}
		}
	}	
	
	/**
	 * Shows one message dialog at a time: any showing one is dismissed first, and nothing is shown
	 * over the welcome block. Carriage returns are stripped from the title and message before
	 * display.
	 */
	public final void showAlert(CBlock oldBlock, String title, String msg, int blockid, String number) {

		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
			alertDialog = null;
		}
		if(oldBlock instanceof CBlockWelcome){
			return ;
		}
		ViewGroup view = (ViewGroup)LayoutInflater.from(instance).inflate(R.layout.cstock_alert, null);
		TextView t = (TextView) view.findViewById(R.id.e_bengbeng);
		if (t != null) {
			t.setTextColor(AppConfig.bodyColor);
			t.setText(msg.replace("\r", ""));
		}

		TextView title1 = (TextView) view.findViewById(R.id.e_bbtitle);
		if (title1 != null) {
			title1.setTextColor(AppConfig.titleColor);
			title1.setText(title.replace("\r", ""));
			title1.setTextSize(19);
		}
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}else{
			AlertDialog.Builder builder = null;
			// With a positive blockid the positive button goes to PhoneCallClickListener and is
			// labelled for dialing when AppConfig.isDigits(number) holds. Otherwise there is one
			// close button.
			if(blockid > 0) {
				builder = new AlertDialog.Builder(instance).setView(view);
				String dialText = "确定";
				if(blockid > 0 && AppConfig.isDigits(number)) dialText = "拨打";
				builder.setPositiveButton(dialText, new PhoneCallClickListener(this, blockid, number, oldBlock)).setNegativeButton("取消",new DismissClickListener(this));
			}else{
				builder = new AlertDialog.Builder(instance).setView(view).setPositiveButton("关闭",new CloseClickListener(this));
			}
			alertDialog = builder.create();
			alertDialog.show();
			// Touching outside does not close the dialog, so only its buttons do.
			alertDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * The PrefValue writes its own entries into "sywgSetting", and commit() stores them before
	 * returning; loadPreference reads the same entries back.
	 */
	public final void savePreference(PrefValue value) {
		SharedPreferences settings = getSharedPreferences("sywgSetting", 0);
		SharedPreferences.Editor editor = settings.edit();
		value.save(editor);
		editor.commit();
	}
	
	/**
	 * The package-archive MIME type hands the file to the system installer.
	 */
	protected final void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri data = Uri.fromFile(file);
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		startActivity(intent);
	}	
	
	/**
	 * The width of the default display in pixels, which changes when the device rotates.
	 */
	public final int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}	
	
	/**
	 * Stored under the same "HY"/"HYServerList" entry that loadHyServerList reads.
	 */
	public final void saveHyServerList(String s) {
		SharedPreferences hy = getSharedPreferences("HY", Context.MODE_APPEND);
		SharedPreferences.Editor editor = hy.edit();
		editor.putString("HYServerList", s);
		editor.commit();
	}
	
	public final void postAlert(String title, String message, String submit, String retry) {
		// Posting to the handler lets this be called from any thread; note that the runnable takes
		// the message before the title.
		handler.post(new AlertRunnable(this, message, title, submit, retry));
	}
	
	/**
	 * Writes the key, a length int, the count, then each entry's id and label from the last
	 * element to the first, which loadMenuList reverses back. The record is deleted before the new
	 * bytes are saved, and the manager is always closed.
	 */
	public final void saveMenuList(String cacheKey, Vector menuOptions) {
		String key = cacheKey;
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}		
		if (cacheManager != null && menuOptions.size() >= 0) {
			try {
				cacheManager.getCache().delete(key);
				DataWriter writer = new DataWriter();
				writer.writeUTF(key);
				// The size of what toByteArray() returns after the key, plus 4 for this int
				// itself.
				writer.writeInt(writer.toByteArray().length + 4); // length
				writer.writeInt(menuOptions.size());
	
				for (int i = menuOptions.size() - 1; i >= 0; i--) {
					MenuOption op = (MenuOption) menuOptions.elementAt(i);
					writer.writeInt(op.id);
					writer.writeUTF(op.label);
				}
				// The byte stream is closed before its bytes are taken and saved.
				writer.bytes.close();
				cacheManager.getCache().save(key, writer.bytes.toByteArray());
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(cacheManager != null){
					cacheManager.close();
					cacheManager = null;
				}
			}
		}
	}
	public final PrefValue loadPreference(PrefValue prefValue) {
		SharedPreferences settings = getSharedPreferences("sywgSetting", 0);		
		prefValue.load(settings);
		return prefValue;
	}
	
	/**
	 * Asks before leaving; onKeyDown shows this when the current block does not consume the back
	 * key.
	 */
	public final void confirmExit()
	{
		new AlertDialog.Builder(this)
        .setTitle("您确认要退出系统？")
        .setIcon(R.drawable.alert_dialog_icon)
        .setPositiveButton("确定", new RetryClickListener(this))
        .setNegativeButton("取消", new NoOpClickListener(this))
        .create()
        .show();
	}

	
	/**
	 * Stores the single string that loadInfoTitle reads back; returns false when writing fails.
	 */
	public final boolean saveInfoTitle(String title) {
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}	
		try{
			cacheManager.getCache().delete("infotitle");
			DataWriter writer = new DataWriter();						
			writer.writeUTF(title);
			writer.bytes.close();
			cacheManager.getCache().save("infotitle", writer.bytes.toByteArray());
			writer.close();
		}catch(Exception e){
			return false;
		}
		
		if(cacheManager != null){
			cacheManager.close();
			cacheManager = null;
		}
		
		return true;
	}
	
	/**
	 * Uses the configuration's orientation. Only when that is undefined does it compare the
	 * display sides, e.g. 800x480 gives landscape and equal sides give square.
	 */
	public final int getOrientation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Configuration cfg = this.getResources().getConfiguration();
		int orientation = cfg.orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			if (d.getWidth() == d.getHeight()) {
				orientation = Configuration.ORIENTATION_SQUARE;
			} else if (d.getWidth() < d.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}	
	
	/**
	 * Returns the telephony device id. When there is no telephony manager, or the id is null,
	 * blank or all zeros (e.g. "0000"), it falls back to the "SERIAL" entry of /proc/cpuinfo,
	 * which may be null.
	 */
	public final String getImei() {
		String id = "";
		boolean isZeroId = true;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
		if (telephonyManager != null) {
			id = telephonyManager.getDeviceId();
		}
		if (id != null) {
			for (int i = 0; i < id.length(); i++) {
				if (id.charAt(i) != '0') {
					isZeroId = false;
					break;
				}
			}
		}
		// fall back to the CPU serial when there is no usable device id
		if (telephonyManager == null || id == null || id.trim().length() == 0 || isZeroId) {
			Map map = readCpuInfo();
			if (map != null) {
				id = (String) map.get("SERIAL");
			}
	
		}
		if (id != null) {
			for (int i = 0; i < id.length(); i++) {
				if (id.charAt(i) != '0') {
					break;
				}
			}
		}
		return id;
	}
	
	
	public final int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	/**
	 * Called in onCreate before any page is shown.
	 */
	public final void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}	

	@Override
	public void finish() {
		// Requires BlockManager.instance to be set; the current block stops its updates before the
		// activity finishes.
		if (BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.OnStopUpdate();
		
		super.finish();
	}
	
	
	/**
	 * Reads "Setting". The "x" layout holds settingA, settingB, accountName, accountCode,
	 * settingC, settingD, a short idSource, deviceId, settingE, exchangesJson, autoSave,
	 * lastCreateTime, server names, sortMode, sortOrder and a server index. In the older layout
	 * the tag is settingD and the first six fields are reversed. The manager is always closed.
	 */
	public final boolean loadSettings() {
		boolean result = false;
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		if (cacheManager != null) {
			byte data[] = cacheManager.getCache().load("Setting");
			if (data != null) {
				try {
					if (data.length > 0) {
						DataReader reader = new DataReader("", data);
						reader.readString();
						reader.readInt();
						String fromType = reader.readString();
						if(fromType.equals("x")){
							if (reader.available() > 0) {
								AppConfig.settingA = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.settingB = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.accountName = reader.readString();
							}
							if (reader.available() > 0) {
								AppConfig.accountCode = reader.readString();
							}
							if (reader.available() > 0) {
								AppConfig.settingC = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.settingD = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.idSource = reader.readShort();
							}
							if (reader.available() > 0) {			
								AppConfig.deviceId = reader.readString();
							}
							if (reader.available() > 0) {							
								AppConfig.settingE = reader.readInt();
							}	
							if (reader.available() > 0) {						
								BlockManager.exchangesJson = reader.readString();
							}
							if (reader.available() > 0) {						
								// Stored inverted: 0 means autoSave is on.
								int i = reader.readInt();
								if(i == 0)  AppConfig.autoSave = true;								
								else AppConfig.autoSave = false;								
							}
							if (reader.available() > 0) {						
								BlockManager.lastCreateTime = reader.readString();
							}
							// Unlike the fields above, the count is read unconditionally, so a
							// record that ends here throws and the method returns false.
							int serverCount = reader.readInt(); 
							if (AppConfig.serverNames != null) {
								// A count of 0 keeps the current names instead of clearing them.
								if (serverCount > 0)
									AppConfig.serverNames.clear();
							}
							for (int i = 0; i < serverCount; i++) {
								AppConfig.serverNames.add(reader.readString());
							}
							if (reader.available() > 0) {							
								AppConfig.sortMode = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.sortOrder = reader.readInt();
							}
							if (reader.available() > 0) {	
								int serverIndex = reader.readInt();
								if (serverIndex != -1) {
									AppConfig.baseUrl = "http://" + (String) AppConfig.serverNames.elementAt(serverIndex);
								}

							}
						} else{
							AppConfig.settingD = Integer.parseInt(fromType);
							if (reader.available() > 0) {
								AppConfig.settingC = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.accountCode = reader.readString();
							}
							if (reader.available() > 0) {
								AppConfig.accountName = reader.readString();
							}
							if (reader.available() > 0) {
								AppConfig.settingA = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.settingB = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.idSource = reader.readShort();
							}
							if (reader.available() > 0) {			
								AppConfig.deviceId = reader.readString();
							}
							if (reader.available() > 0) {							
								AppConfig.settingE = reader.readInt();
							}	
							if (reader.available() > 0) {						
								BlockManager.exchangesJson = reader.readString();
							}
							if (reader.available() > 0) {						
								int i = reader.readInt();
								if(i == 0) AppConfig.autoSave = true;
								else AppConfig.autoSave = false;
							}
							if (reader.available() > 0) {						
								BlockManager.lastCreateTime = reader.readString();
							}							
							int serverCount = reader.readInt(); 
							if (AppConfig.serverNames != null) {
								if (serverCount > 0)
									AppConfig.serverNames.clear();
							}
							for (int i = 0; i < serverCount; i++) {
								AppConfig.serverNames.add(reader.readString());
							}							
							if (reader.available() > 0) {						
								AppConfig.sortMode = reader.readInt();
							}
							if (reader.available() > 0) {
								AppConfig.sortOrder = reader.readInt();
							}
							if (reader.available() > 0) {
								int serverIndex = reader.readInt();
								if (serverIndex != -1) {
									AppConfig.baseUrl = "http://" + (String) AppConfig.serverNames.elementAt(serverIndex);
								}
							}
						}
						// Null becomes "". A name over 11 characters is cut to its first 10, so 12
						// characters give 10 and 11 stay; a code over 6 characters is cut to 5.
						if (AppConfig.accountName == null) {
							AppConfig.accountName = "";
						} else if (AppConfig.accountName.length() > 11) {
							AppConfig.accountName = AppConfig.accountName.substring(0, 10);
						}
						if (AppConfig.accountCode == null) {
							AppConfig.accountCode = "";
						} else if (AppConfig.accountCode.length() > 6) {
							AppConfig.accountCode = AppConfig.accountCode.substring(0, 5);
						}	
						
						// A non-empty id from getImei replaces the stored one, so the stored
						// deviceId is used only when the lookup finds nothing.
						String id = this.getImei();
						if (id != null && id.length() > 0) {
							AppConfig.deviceId = id;
						}
						reader.close();
						
						result = true;
					}
				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				} finally {
					if (cacheManager != null) {
						cacheManager.close();
						cacheManager = null;
					}
				}				
			}
			// Reached with an open manager only when there was no record, because the finally
			// above has already closed it otherwise.
			if (cacheManager != null) {
				cacheManager.close();
				cacheManager = null;
			}
		}
		return result;
	}
	
	/**
	 * Writes "Keys" when it was loaded and has changed, and "MySets" when it has changed, both in
	 * the "x" layout the loaders read first. It always closes the manager and returns true, even
	 * when a write failed.
	 */
	public final boolean saveKeys() {
		if(cacheManager == null){
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		if (AppConfig.keysLoaded != 0 && AppConfig.keysDirty) {
			try {
				cacheManager.getCache().delete("Keys");
				DataWriter writer = new DataWriter();
				writer.writeUTF("Keys");
				writer.writeInt(writer.toByteArray().length + 4); // length
				writer.writeUTF("x");
                writer.writeInt(AppConfig.keyA);
                writer.writeInt(AppConfig.keyB);
                writer.writeInt(AppConfig.keyC);
                writer.writeInt(AppConfig.keyD);
				writer.writeInt(AppConfig.keyE);
                writer.writeInt(AppConfig.keyF);
                writer.writeInt(AppConfig.keyG);	
                writer.writeInt(AppConfig.keyH);            
                writer.bytes.close();
				cacheManager.getCache().save("Keys", writer.bytes.toByteArray());
				writer.close();
				// Cleared only after a successful save, so a failed write is tried again on the
				// next call.
				AppConfig.keysDirty = false;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (AppConfig.mySetsDirty) {
			try {
				cacheManager.getCache().delete("MySets");
				DataWriter writer = new DataWriter();
				writer.writeUTF("MySets");
				writer.writeInt(writer.toByteArray().length + 4); // length
				writer.writeUTF("x");
				// Version 5 makes loadMySets read 75 ids and the session list; exrightVersion
				// fills the slot the loader skips.
				int mysetVersion = 5;
				int exrightVersion = 5;
				
				writer.writeInt(mysetVersion);
				
				int maxMySets = 75;
             
				for (int zbid1 = 0; zbid1 < maxMySets; ++zbid1) {
					writer.writeInt(AppConfig.mySetIds[zbid1]);
				}
	
				writer.writeInt(AppConfig.bgFlag);
				
				writer.writeInt(AppConfig.viewOptionA);
				writer.writeInt(AppConfig.viewOptionB);
				
				// Clamped before writing with the same 5..999 rule the loader uses.
				if(AppConfig.refreshInterval < 5 || AppConfig.refreshInterval > 999) AppConfig.refreshInterval = 10;
				writer.writeInt(AppConfig.refreshInterval);
				
				writer.writeInt(BlockManager.pendingFlagA);
				writer.writeInt(AppConfig.optionC);
				writer.writeInt(AppConfig.optionD);
				writer.writeInt(AppConfig.optionE);
				writer.writeInt(exrightVersion);
				writer.writeInt(AppConfig.lastMode);
				
				int childCount = AppConfig.sessionList.size();
				writer.writeInt(childCount);
				for (int i = 0; i < childCount; i++) {
					ProtocolMessage pm = (ProtocolMessage)AppConfig.sessionList.elementAt(i);
					pm.writeTo(writer);
				}
				
				writer.bytes.close();
				cacheManager.getCache().save("MySets", writer.bytes.toByteArray());
				writer.close();
				AppConfig.mySetsDirty = false;
	
			} catch (Exception e) {
				//存储异常
				e.printStackTrace();
			}
			
			
		}	
		
		if (cacheManager != null) {
			cacheManager.close();
			cacheManager = null;
		}
		return true;
	}
	
	/**
	 * Writes "Setting" in the "x" layout field for field as loadSettings reads it, when
	 * settingsDirty is set. Returns false only when writing fails; with nothing to write it just
	 * closes the manager.
	 */
	public final boolean saveSettings() {		
		if (cacheManager == null) {
			cacheManager = new CacheManager(this, "emstock.db", "estock");
		}
		if (AppConfig.settingsDirty) {
			try {
				cacheManager.getCache().delete("Setting");
				DataWriter writer = new DataWriter();
				writer.writeUTF("Setting");
				writer.writeInt(writer.toByteArray().length + 4); // length
				writer.writeUTF("x");				
                writer.writeInt(AppConfig.settingA);
                writer.writeInt(AppConfig.settingB);
                writer.writeUTF(AppConfig.accountName);
                writer.writeUTF(AppConfig.accountCode);
                writer.writeInt(AppConfig.settingC);
                writer.writeInt(AppConfig.settingD);
             
				writer.writeShort(AppConfig.idSource);
				
				writer.writeUTF(AppConfig.deviceId);
				writer.writeInt(AppConfig.settingE);	
				writer.writeUTF(BlockManager.exchangesJson);
			
				// Inverted, matching the loader: 0 stands for autoSave on.
				if(AppConfig.autoSave) writer.writeInt(0);
				else writer.writeInt(1);
				
				writer.writeUTF(BlockManager.lastCreateTime);
				// A null name list is written as a count of 0.
				int serverCount = AppConfig.serverNames == null ? 0 : AppConfig.serverNames.size();
				writer.writeInt(serverCount);
				for (int i = 0; i < serverCount; i++) {
					writer.writeUTF((String) AppConfig.serverNames.get(i));
				}
				writer.writeInt(AppConfig.sortMode);
				writer.writeInt(AppConfig.sortOrder);
				// Writes the position of the smallest entry in timeSlots, found by sorting a copy.
				// Example: {30, 10, 20} sorts to start at 10, found at position 1, so 1 is
				// written; with equal minimums the last position wins. Nothing is written when
				// timeSlots is null or empty.
				if (AppConfig.timeSlots != null
						&& AppConfig.timeSlots.length > 0) {
					long[] lmArr = AppConfig.timeSlots.clone();

					if (lmArr != null) {
						Arrays.sort(lmArr);
					}

					int k = 0;

					for (int m = 0; m < AppConfig.timeSlots.length; m++) {
						if (lmArr[0] == AppConfig.timeSlots[m]) {
							k = m;
						}
					}

					writer.writeInt(k);
				}

				writer.bytes.close();
				
				cacheManager.getCache().save("Setting", writer.bytes.toByteArray());				
				AppConfig.settingsDirty = false;
				writer.close();
			} catch (Exception e) {
				//存储异常
				e.printStackTrace();
				return false;
			}
		}
		if (cacheManager != null) {
			cacheManager.close();
			cacheManager = null;
		}
		return true;
	}	
	
	/**
	 * Saves the settings and ignores the result.
	 */
	public final void saveSettingsQuietly() {
		if (saveSettings()) {
	
		}
	}
	
	
	/**
	 * Shows a horizontal progress dialog that can't be cancelled by touch or back, then starts
	 * DownloadThread with it, which can update the bar as bytes arrive.
	 */
	protected final void startUpdateDownload() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载最新版本");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new RefreshCancelListener(this));
		progressDialog.setOnDismissListener(new ExitDismissListener(this));
		progressDialog.show();
		new DownloadThread(this, progressDialog).start();
	}
	public final boolean checkScreenHeight() {
		this.getScreenHeight();
		return true;
	}
	
	/**
	 * Writes the three values initSettings reads; the key strings, spelled "adddefultstock"
	 * included, must stay the same on both sides.
	 */
	public final void savePreferences() {
	
		SharedPreferences settings = getSharedPreferences("sywgSetting", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("type", AppConfig.settingType);
		editor.putInt("zbparam", AppConfig.zbParam);
		editor.putBoolean("adddefultstock", AppConfig.addDefaultStock);
		editor.commit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	

	/**
	 * Fixes the window style, reads conf.db and builds the page manager. It loads settings when
	 * AppConfig.needInit is set, reads the launch params and the info title, then installs the
	 * crash reporter, starts the message services and asks for a forced update.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window flags and features are set before any content is shown; requestWindowFeature must
		// come before content is added.
		setFullScreen();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String machineId = Build.MANUFACTURER + " " + Build.MODEL;
		// The joined value is never null; it is " " only when both Build fields are empty, and
		// companyName is then left as it was.
		if (machineId != null && !machineId.equals(" ")) {
			AppConfig.companyName = machineId;
		}
		try {
			InputStream inputStream = this.getResources().getAssets()
					.open("conf.db");
			byte[] buffer = new byte[inputStream.available()];
			int readSize = inputStream.read(buffer);
			if (readSize > 0 && buffer.length > 0) {
				String key = "";
				String v = null;
				String c = null;
				// The whole asset text, with CRLF removed, is split on "=". Three or more parts
				// give companyId, appKey and companyName, plus updateUrl from a fourth; two parts
				// give only the id and key. Example: "7=k1=Name" sets companyId 7, appKey "k1" and
				// companyName "Name".
				String s = new String(buffer);
				String[] results = s.replace("\r\n", "").split("=");
				if (results.length > 2) {
					key = results[0];
					v = results[1];
					c = results[2];
					AppConfig.companyId = Integer.valueOf(key);
					AppConfig.appKey = v;
					AppConfig.companyName = c;								

					// 更新地址
					if (results.length > 3) {
						AppConfig.updateUrl = results[3];
					}
				} else if (results.length > 1) {
					key = results[0];
					v = results[1];
					AppConfig.companyId = Integer.valueOf(key);
					AppConfig.appKey = v;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Static, so a manager from an earlier instance in the same process is reused.
		if (CStock.pageManager == null) {					
			CStock.pageManager = new BlockManager(this);					
		}
		AppConfig.resetIndexes();
		
		if(AppConfig.needInit)
			initSettings();	
		
		// lastIntent stays null here, so the first onNewIntent always treats its intent as new.
		handleIntent(getIntent());
		String infoTitle = loadInfoTitle();
		if (infoTitle != null && infoTitle.length() > 0){
			BlockManager.saveInfoText(infoTitle);
		}else{
			handler.post(new StartupRunnable(this));
		}
		
		// The reporter becomes the handler for uncaught exceptions on every thread and sends any
		// crash saved earlier.
		CrashReporter reporter = CrashReporter.getInstance();
		reporter.setContext(this);
		Thread.setDefaultUncaughtExceptionHandler(reporter);
		reporter.uploadCachedCrash(); 
		// the unread-message count poller behind the message button c_msgbtn; stopped in onDestroy
		this.startService(new Intent(this, MessageGetor.class).putExtra(MessageGetor.userIdKey, AppConfig.phoneNumber));
		// the alert poller's INIT: registers its network receiver and resumes the polling saved as started
		this.startService(new Intent(this, SWAlertMessageGetor.class).setAction("HY.AlertMessageGetor.INIT"));
		
		BlockManager.instance.requestForcedUpdate();		
	}	
	@Override
	protected void onDestroy() {
		// Only MessageGetor is stopped; SWAlertMessageGetor keeps running.
		this.stopService(new Intent(this, MessageGetor.class));
		super.onDestroy();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, menu, search and the D-pad keys are always consumed here. Back goes first to the
		// current block and asks to exit only when the block returns false. With no current block
		// these keys do nothing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if(pageManager.currentBlock != null && !pageManager.currentBlock.onKeyDown(keyCode, event)){
					confirmExit();
				}
				break;
			}
			case KeyEvent.KEYCODE_MENU:{
				if (pageManager.currentBlock != null) {
					pageManager.currentBlock.onKeyDown(keyCode, event);
				}
				break;
			}
			case KeyEvent.KEYCODE_SEARCH: {
				// Search acts as a tap on the block's m_CxgpView, when it has one.
				if (pageManager.currentBlock != null && pageManager.currentBlock.m_CxgpView != null) {
					pageManager.currentBlock.m_CxgpView.performClick();
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				if(pageManager.currentBlock !=null){
					pageManager.currentBlock.onKeyDown(keyCode, event);
				}
				break;					
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if(pageManager.currentBlock != null){
					pageManager.currentBlock.onKeyDown(keyCode, event);
				}			
			}break;
			default:
				break;
			}
			return true;
		}
		default: {
			// Digits, letters, delete, clear and enter are passed to the current block's search
			// input and consumed; every other key goes to the default handling.
			if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) //数字0-9
						|| (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) //a-z字母
						|| keyCode == KeyEvent.KEYCODE_DEL //退格键
						|| keyCode == KeyEvent.KEYCODE_CLEAR
						|| keyCode == KeyEvent.KEYCODE_ENTER //回车
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						) {
				if(BlockManager.instance.currentBlock != null){
					BlockManager.instance.currentBlock.OnSearchKeyDown(keyCode, event);
				}		
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
	 	}
		}
	}
	
	/**
	 * Ignores the same intent object. Otherwise the intent counts as new when there was none
	 * before or its params key differs. A new intent's params bundle is applied first, and its
	 * navigation command runs only when there is no bundle. An intent with the same key only runs
	 * its navigation command. A handled command sets tradeMessage.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			if (lastIntent == intent) {
		
			} else {
				boolean switchIntent = false;
		
				// only if it's a new intent.
				switchIntent = lastIntent == null && intent != null;
				// Reached only with a previous intent, because switchIntent is already true when
				// lastIntent is null.
				if (!switchIntent) switchIntent = !(buildIntentKey(lastIntent).equals(buildIntentKey(intent)));
				
				if (switchIntent) {
					if (!handleIntent(intent)) {
						if(handleNavCommand(intent)) tradeMessage = true;
					}
				} else {
					if(handleNavCommand(intent)) tradeMessage = true;
				}
		
				lastIntent = intent;
			}
		}	
	}

	
	@Override
	protected void onPause() {
		// onResume clears this, except when it returns early for tradeMessage or offline mode.
		AppConfig.isPaused = true;
		super.onPause();
	}	
	
	/**
	 * Always queues the server-list request, then may stop early. When home is ready and no goods
	 * or chart history is asked for, it shows the current or requested page again. Otherwise it
	 * runs initSettings and shows the welcome, start or chart-history page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Queued on every resume before any early return; a success arrives in
		// onServiceListRequestSuccess.
		String serverListUrl=AppConfig.serverListUrl;
        TimedCacheResponse result = new TimedCacheResponse();
        result.get(serverListUrl);
        result.setSuccessCallback(this, "onServiceListRequestSuccess");
        RequestQueue.getInstance().add(result);		
		
		// After a navigation command the block has already moved, so the page is left as it is and
		// isPaused stays true.
		if(tradeMessage){
			tradeMessage = false;
			return ;
		}
		AppConfig.isPaused = false;
		if(AppConfig.showVolume && AppConfig.isOffline){
			return;
		}
		// These extras come from the launch intent returned by getIntent, not from intents
		// delivered through onNewIntent.
		String company = getIntent().getStringExtra("company");
		if(company != null) AppConfig.companyName = company;

		String blockid = getIntent().getStringExtra("blockid");
		// Compared with the literal string "R.layout.cstock_pichis", not with a resource id.
		if(blockid != null && blockid.equals("R.layout.cstock_pichis")){
			isPicHis = true;
		}else{
			isPicHis = false;
		}

		String sGoodsId = getIntent().getStringExtra("goodsid");
		// A missing or empty extra counts as 0, e.g. "600000" gives 600000; non-digits make new
		// Integer throw.
		if(sGoodsId == null || sGoodsId.length() == 0) sGoodsId = "0";
		goodsId = new Integer(sGoodsId);
		if(pageManager == null) pageManager = new BlockManager(this);
		if(AppConfig.homeReady && goodsId == 0 && !isPicHis){
			int back = BlockManager.forwardPageLayoutId;
			int menuid = 0;
			int backLayout = 0;
			// Outside a widget launch, a block with a selected menu item of 0 or more only reloads
			// its data and the resume ends. Otherwise the block is torn down, and a positive
			// layout id of its own replaces the forward layout.
			if(BlockManager.instance.currentBlock != null && !widgetLaunch){
				menuid = BlockManager.instance.currentBlock.m_selectedMenuItem;			
				if(menuid >= 0){
					BlockManager.instance.currentBlock.RequestData();
					return;
				}
				BlockManager.instance.currentBlock.BeforeDelete();
				backLayout = BlockManager.instance.currentBlock.getLayoutId();
				if(backLayout > 0){
					back = backLayout;
				}
			}else{
				// On a widget launch the current block is torn down and the layout from the params
				// is shown.
				if(BlockManager.instance != null && BlockManager.instance.currentBlock != null && widgetLaunch){
					BlockManager.instance.currentBlock.BeforeDelete();
				}
				menuid = 0;				
				backLayout = 0;
			}
			CBlock b = null;
			boolean forwarding = false;
			if(back > 0) {
				if(AppConfig.needInit){
					BlockManager.instance.currentBlock = null;
				}				
				// The target goes into the frame for BlockManager.screenType unless this is a
				// widget launch with no block layout. The goods pager then gets the widget's stock
				// and menu item 2, and the web view page loads AppConfig.infoUrl with menu item 4.
				if(backLayout != 0 || !widgetLaunch){
					b = (CBlock) pageManager.showLayoutInFrame(BlockManager.screenType, back);
					b.InitBlock();
				}else if(startLayoutId == R.layout.sywg_goods_pager){
					if(widgetLaunch){
						initialized = true;
						b = (CBlock) pageManager.showLayout(back);
						b.InitBlock();
						b.SetGoods(new StockQuote(goodsCode, goodsName));
						// resetting this flag.
						widgetLaunch = false;

						b.InitBlock();
						b.RequestData();
						menuid = 2;
					}
				}else{
					if(widgetLaunch){
						b = (CBlock) pageManager.showLayout(back);
						b.InitBlock();
						if(startLayoutId == R.layout.sywg_webview_page) ((com.alnozo.ui.SWWebViewPage) b).loadUrl(AppConfig.infoUrl);
						menuid = 4;
					}
				}				
				
				// The new block is told which block it replaces and returns whether it is
				// forwarding; the old block is destroyed either way.
				forwarding = b.OnReSume(BlockManager.instance.currentBlock);
				if(BlockManager.instance.currentBlock != null){
					BlockManager.instance.currentBlock.OnDestroy();
					BlockManager.instance.currentBlock = null;
				}
			} else {
				b = BlockManager.instance.currentBlock;
			}
			// A current block remains here only when no positive layout was found, because the
			// path above nulls it. That block is then destroyed and sent to its home page;
			// otherwise b is attached and becomes current.
			if(!forwarding && BlockManager.instance.currentBlock != null){ 		
				b.OnDestroy();
				b.OnHomePage();
			}else{
				pageManager.attachToFrame(b);
				pageManager.currentBlock = b;
			}
			
			if (pageManager.currentBlock != null) {
				// menuid is 0 by default, 2 for the widget goods pager and 4 for the widget web
				// page.
				pageManager.currentBlock.setSelection(menuid);
			}

			// Makes BlockManager.instance the same object as pageManager for the code that reaches
			// blocks through it.
			BlockManager.instance = CStock.pageManager;
                
			initialized = true;
			if(pageManager!=null)
				pageManager.startRequest();			
		}else if (!AppConfig.homeReady || goodsId != 0 || isPicHis){			
			// Does nothing when settings are already initialized.
			this.initSettings();
			if (goodsId == 0) {
				if(!AppConfig.useStartPage){
					pageManager.showLayout(R.layout.cstock_welcom);
					// The welcome block is looked up by R.id.c_block once showLayout has made it
					// the content.
					CBlock b = (CBlock) findViewById(R.id.c_block);
				        b.InitBlock();
				}else{
					SWStartPage b = (SWStartPage) pageManager.showLayoutInFrame(R.layout.cstock_frame_no_menuscroll_title, R.layout.sywg_start_loading);
					BlockManager.instance.currentBlock = b;
					b.initViews();
				}
			} else {
				if (isPicHis) {
					// The chart-history page for goodsId is built by hand: view mode 0, flipper
					// tabs, the goods, a fresh menu bar, a data request and the background colour,
					// before it is shown.
					CBlockPicHis b = (CBlockPicHis)pageManager.showLayout(R.layout.cstock_pichis);
					b.viewMode = 0;
					CBlockFlipper flipper = (CBlockFlipper)b.getViewById(R.id.c_pichisflipper);
					flipper.initTabs();
					flipper.InitBlock(false);
					b.attachTo(null, (byte) 2);
					b.SetGoods(goodsId);
					b.ClearMenuBar();
					b.SetMenuBar();
					b.RequestData();
					b.setBackgroundColor(AppConfig.bgColor);
					pageManager.showViewGroup(b);
				}else{
					if(!AppConfig.useStartPage){
						pageManager.showLayout(R.layout.cstock_welcom);
						CBlock b = (CBlock) findViewById(R.id.c_block);
					        b.InitBlock();
					}else{
						SWStartPage b = (SWStartPage) pageManager.showLayoutInFrame(R.layout.cstock_frame_no_menuscroll_title, R.layout.sywg_start_loading);
						BlockManager.instance.currentBlock = b;
						b.initViews();
					}
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		// Requires BlockManager.instance to be set; the current block's updates stop whenever the
		// activity is no longer visible.
		if (BlockManager.instance.currentBlock != null)
		BlockManager.instance.currentBlock.OnStopUpdate();
		super.onStop();
	}
	
	/**
	 * Each call starts a new background thread running LoadDataRunnable; no reference to the
	 * thread is kept.
	 */
	public final void startLoadData() {
		Runnable runnable = new LoadDataRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * The StockInfo carries AppConfig.updateUrl as its message, with an empty extra and tag.
	 */
	public final StockInfo createStockInfo() {
		StockInfo info = new StockInfo(this);
		info.setExtra("");
		info.setMessage(AppConfig.updateUrl);
		info.setTag("");
		return info;
	}	
	
	public final void restart() {
		Intent intent = new Intent(this, CStock.class);
		// With SINGLE_TOP, an instance already at the top of the stack receives this through
		// onNewIntent instead of a new instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Told when a saved list changes (the favourites are sent as "ZXGNAME"); nothing is told while
	 * it is null.
	 */
	public interface DataListener {
		void onNotifyData(String key, Vector data);
	}

	public static DataListener dataListener = null;
	// Set while the home page is rebuilt after the home page setting changed.
	public boolean reloadHomePage = false;
	/**
	 * Created on first use by showProgress and reused afterwards.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Tracked only when getCurrentWidth is called.
	 */
	private int currentWidth = 0;
	private int previousWidth = 0;

	public final void showProgress() {
		// One dialog is reused and shown only when it is not already showing, so repeated calls
		// don't stack dialogs; back can cancel it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在连接服务器...");
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public final void hideProgress() {
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The welcome page has read the server list: the wait ends and the list is kept for the next
	 * start.
	 */
	public final void onServerListReady(String serverList) {
		hideProgress();
		// A null or empty list is not saved, so the previously saved list stays.
		if (serverList != null && serverList.length() != 0) {
			saveHyServerList(serverList);
		}
	}

	/**
	 * A session now exists, so a later onResume shows the current page again instead of the
	 * welcome page.
	 */
	public final void onLoginSuccess() {
		AppConfig.homeReady = true;
		// the price-alert and message-centre poller (nd.aspx?phone=), for the user now logged in
		SWAlertMessageGetor.start(this, AppConfig.phoneNumber, 60);
	}

	/**
	 * True when a reply told of new messages since the flag was last read. A start's roll info
	 * (and news menu) is asked for by BlockRouteTask once the login answers.
	 */
	public final boolean checkRefreshNeeded() {
		// Reads and clears the flag: two calls in a row give true and then false after one reply.
		boolean needed = AppConfig.refreshNeeded;
		AppConfig.refreshNeeded = false;
		return needed;
	}

	/**
	 * BlockManager.lastCreateTime is part of the "Setting" record, so it is saved at once.
	 */
	public final void onBengbengLoaded() {
		// The dirty flag must be set first, because saveSettings writes only while it is true.
		AppConfig.settingsDirty = true;
		saveSettingsQuietly();
	}

	/**
	 * 1 when the window is wider than high (blocks put their parts side by side), else 2.
	 */
	public final int getLayoutMode() {
		// Portrait, square and undefined all give 2, e.g. a 1280x800 landscape window gives 1.
		return (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 2;
	}

	/**
	 * Moves the old width into previousWidth only when the width changes. Example: starting from
	 * 0, a call at 800 gives previous 0 and current 800; after rotating to 480 it gives 800 and
	 * 480; another call at 480 changes nothing.
	 */
	public final int getCurrentWidth() {
		int width = getScreenWidth();
		if (width != currentWidth) {
			previousWidth = currentWidth;
			currentWidth = width;
		}
		return currentWidth;
	}

	// The width before the last rotation, or 0 when the width never changed.
	public final int getPreviousWidth() {
		return previousWidth;
	}

	/**
	 * Rebuilds the home page with the home page setting just chosen.
	 */
	public final void reloadHomePage() {
		// The field holds AppConfig.homePageChanged only while OnHomePage runs, so a block reading
		// it then knows whether the setting changed; both are reset afterwards.
		reloadHomePage = AppConfig.homePageChanged;
		if (pageManager != null && pageManager.currentBlock != null) {
			pageManager.currentBlock.OnHomePage();
		}
		reloadHomePage = false;
		AppConfig.homePageChanged = false;
	}

	/**
	 * Applies loaded or changed settings (font size, refresh interval): they are kept in "MySets"
	 * and the current page, if any, is redrawn.
	 */
	public final void applySettings() {
		// Setting mySetsDirty makes saveKeys write "MySets"; "Keys" is written only when it was
		// loaded and has changed.
		AppConfig.mySetsDirty = true;
		saveKeys();
		// A new font size is taken by the current page when it is drawn again below.
		AppConfig.fontSizeChanged = false;
		refreshContent();
	}

	/**
	 * The current page requests its data again, so a changed rate or parameter takes effect.
	 */
	public final void refreshContent() {
		// Stops the block's connection, asks for its data again, then schedules a redraw with
		// postInvalidate.
		if (pageManager != null && pageManager.currentBlock != null) {
			CBlock block = pageManager.currentBlock;
			block.StopSocket();
			block.RequestData();
			block.postInvalidate();
		}
	}

	/**
	 * Indicator parameters were changed on the parameter page: they are applied and kept in
	 * "MySets".
	 */
	public final void reloadIndicatorParams() {
		for (int i = 0; i < 9 && i < AppConfig.sessionList.size(); i++) { // each group's first three values are the kept ones
			int[] values = ((ProtocolMessage) AppConfig.sessionList.elementAt(i)).getValues();
			for (int j = 0; j < 3 && j < values.length; j++)
				AppConfig.mySetIds[i * 3 + j] = values[j];
		}
		// saveKeys writes "MySets" only while AppConfig.mySetsDirty is true, and this method does
		// not set it.
		saveKeys();
	}

	/**
	 * Ends the current login: the session and its login name and token are dropped and the
	 * settings saved, so the next connection logs in anew.
	 */
	public final void resetLogin() {
		// Clearing homeReady sends the next onResume to the welcome or start page; settingsDirty
		// makes saveSettings write the cleared values.
		AppConfig.sessionActive = false;
		AppConfig.loggedIn = false;
		AppConfig.loginState = 0;
		AppConfig.loginName = "";
		AppConfig.loginToken = "";
		AppConfig.homeReady = false;
		AppConfig.settingsDirty = true;
		saveSettingsQuietly();
	}

	// The update found is dropped, so nothing is downloaded.
	public final void cancelUpdate() {
		stockInfo = null;
	}
}
