package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.NetworkThread;
import cn.galvizo.cache.CacheStore;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.ctrl.CMessageButton;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.data.Article;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockDetail;
import cn.galvizo.data.StockQuote;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.VersionResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.update.QuickTradeManager;
import com.alnozo.ui.CBlockPager;
import com.alnozo.ui.HYSystemUserRegister;
import com.alnozo.ui.HYYouAndMe;
import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWWebViewPage;
import com.alnozo.ui.SwSiteSelection;
import com.alnozo.ui.SwSystemPage;
import com.alnozo.ui.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-screen base view. Subclasses override the empty or default hooks here (GetDataType,
 * InitData, OnDraw, ReadData, WriteData, OnMouseDown and others). The shared logic below only
 * calls those hooks, so a subclass that leaves GetDataType at 0 never opens a socket unless
 * m_bJustIO is set.
 */
public class CBlock extends LinearLayout {
	/**
	 * ReadLogin checks this after a successful login: 0 or 1 clears m_bFreeVersion, and any other
	 * value sets it.
	 */
	protected static short m_sIsTest;
	protected static String m_strMainInfoText = null;
	protected static String m_strMainInfoTitle = null;
	public static int testCounter;
	protected static int CBarColorRed = 1;
	protected static int CBarColorBlue = 2;
	protected static int CBarColorGray = 3;
	protected static int m_nWidthLogo = 0;
	/**
	 * Shared by all blocks. Size() overwrites it with the height of whichever block was laid out
	 * last, and WriteDownLoadImgData sends it as a short.
	 */
	public static int m_nScreenHeight = 355;
	/**
	 * Starts at 26 and is recomputed in Size() from the font metrics of the item-height paint.
	 */
	public static float m_nLineHeight = 26;
	public static int m_nLineHeightNum = 2;
	/**
	 * WriteRollInfoData sends this as a single byte, so only its low 8 bits reach the server; the
	 * default 20 fits.
	 */
	public static int m_nLinesPerPage = 20;
	/**
	 * Set from the login reply in ReadLogin and sent back in every roll-info request.
	 */
	public static int m_nOnlineDays = 0;
	/**
	 * Copied from m_nLineHeight once, at class initialisation, so it keeps 26 even after Size()
	 * changes m_nLineHeight.
	 */
	protected static float m_nYOffset = m_nLineHeight;
	/**
	 * Together with s_MarketTime this forms a previous/current pair that ReadInfoData shifts on
	 * every info reply.
	 */
	public static int s_LastMarketTime = 0;
	public static int s_MarketTime = 0;
	/**
	 * OperationTip sets this after it shows a dialog.
	 */
	protected static boolean m_bdialogIsShow = false;
	protected static int m_nCountSocket = 0;
	/**
	 * Default server address. The static block below replaces it when AppConfig.testServer is set.
	 */
	public static String m_strURL = "mobile.example:80";
	static {
		// Runs once, when the class loads, so changing AppConfig.testServer afterwards does not
		// change m_strURL.
		if (AppConfig.testServer)
			m_strURL = "192.168.8.115:8890";
	}
	protected static int m_nSecondCount = 0;
	protected static int m_nCountPack = 0;
	protected static int m_nCountByte = 0;
	/**
	 * List of Article items, rebuilt by ReadRollInfoData, cycled by GetNextRollInfo and handed to
	 * the info-title screen for page id 400.
	 */
	public static Vector m_vRollInfo = new Vector();
	protected static int m_rgbScorllInfo = AppConfig.crossColor;
	protected static int m_iRollCurrentIndex = 0;
	public static int m_nInfoStart = 0;
	protected static int m_nInfoDrawStart = 0;
	public static IdleThread m_threadScrollInfo = null;
	/**
	 * Fallback text for the scrolling bar. GetNextRollInfo overwrites it with the content of the
	 * item after the one it returns, so it always holds the next item in line.
	 */
	protected static String m_strRollDefault = "资管产品";
	/**
	 * Starts at -1 so that the first GetNextRollInfo call moves it to 0 and returns the first
	 * item.
	 */
	protected static int m_nRollInfoId = -1;
	protected static boolean m_bFreeVersion = false;
	/**
	 * Created by StartSocket and dropped by StopSocket; at most one live thread per block is
	 * referenced here.
	 */
	protected NetworkThread m_threadSocket;
	protected Vector m_vMainInfoText;
	protected Vector m_vMainInfoTitle;
	/**
	 * Paint flag 1 is anti-aliasing. CreateTipArray measures text with this paint, and InitBlock
	 * and Size derive line heights from it.
	 */
	protected Paint m_paint = new Paint(1);
	protected CMenuBar m_MenuBar = null;
	protected CTitleBar m_titBar = null;
	protected CSubTitleBar m_SubTitleBar = null;
	public ProgressDialog m_progress = null;
	/**
	 * Created with the view, so posts go to the thread that built the view. The Read* methods use
	 * it to move dialogs and navigation off the network thread.
	 */
	public Handler m_handler = new Handler();
	protected CScrollTextView m_scrollview = null;
	protected CMessageButton m_messageButton = null;
	protected CacheStore m_blockCache;
	protected String m_strRequestInfo = "正在请求数据...";
	protected AlertDialog m_NetworkDialog = null;
	protected AlertDialog m_SearchDialog = null;
	/**
	 * Holds 1270 until Size() runs. CreateTipArray wraps text to this width when no width is
	 * given.
	 */
	public int m_nScreenWidth = 1270;
	public TextView m_TitleView = null;
	public TextView m_tvTitleText1 = null;
	public TextView m_tvTitleText2 = null;
	public ImageView m_CxgpView = null;
	public ImageView m_logoImg = null;
	public ImageView m_backImg = null;
	/**
	 * Back link to the screen this one was opened from. OnInput walks this chain to look for a
	 * search screen to reuse.
	 */
	public CBlock m_blockBack = null;
	public ViewGroup m_frame = null;
	protected CBlock m_blockReturn = null;
	protected boolean m_bTitle = true;
	protected String m_strBlockTitle = "星河投顾";
	protected String m_strOK = "确认";
	protected String m_strCancel = "取消";
	public StockQuote m_goods = new StockQuote();
	protected boolean m_bCanSetGoods = false;
	protected boolean m_bOutofTest = false;
	protected String m_strOutofTest = "";
	/**
	 * When true, StartSocket opens no thread. It is set after a disconnect, on OnStopUpdate, when
	 * no network is available, and by screens that already have their data.
	 */
	public boolean m_bSocketed = false;
	/**
	 * Makes StartSocket open a thread even when GetDataType returns 0; StartSocket clears it once
	 * it has used it.
	 */
	public boolean m_bJustIO = false;
	public boolean m_bNeedToUpdateZXG = false;
	/**
	 * WriteLogin sets this once the whole login body is written; ReadLogin and ReadRegisterData
	 * clear it.
	 */
	public boolean m_bDoLogin = false;
	boolean m_bShowScroll = false;
	protected FiveSecondThread m_thread5Second = null;
	protected boolean m_bShowMainInfo = false;
	protected int m_nMainInfoGoodsID = 0;
	protected RelativeLayout m_rlHome = null;
	protected RelativeLayout m_rlOptional = null;
	protected RelativeLayout m_rlMarket = null;
	protected RelativeLayout m_rlInfo = null;
	protected RelativeLayout m_rlJY = null;
	protected RelativeLayout m_rlSystem = null;
	protected RelativeLayout m_rlXuanGu;
	protected RelativeLayout m_rlYOUandME;
	protected int m_nLayoutId = -1;
	protected boolean m_bNumButton = false;
	protected boolean m_bCanNegative = false;
	protected boolean m_bKeyboard = false;
	protected boolean m_bShowKBButton = true;
	protected ymEditBox m_ymEditBox = null;
	protected ymEditBox m_ymSearchBox = null;
	protected byte m_bSearchStation = -1;
	protected static int m_nAdImgDate = 0;
	protected static int rNetworkBefore = -1;
	protected static int rNetworkSelected = -1;
	/**
	 * Text to prefill the search dialog with. Any value containing "true" leaves the field empty
	 * instead. OnInput and the back key clear it.
	 */
	protected static String ggSearchTextTemp = "";
	public PopupWindow m_popupWindow = null;
	protected int rNetworkSelected_tmp = -1;
	protected boolean m_disConnectDigShown = false;
	public boolean m_bNetDestroy = false;
	/**
	 * Menu-bar child index last picked through setSelection; SetMenuBar reapplies it after it
	 * rebuilds the bar.
	 */
	public int m_selectedMenuItem = -1;
	/**
	 * Filled by getContinueTime_start with one grid block per server candidate.
	 */
	public CBlock[] c_grid = null;
	/**
	 * For a CBlockGrid with group type 12, StartSocket passes this flag to NetworkThread in place
	 * of AppConfig.sessionActive.
	 */
	public boolean before_Login = false;
	private SWWebViewPage mblockCurGroup;
	PopupWindow mInfoTitleContent;
	public static SwSiteSelection swsites = null;
	/**
	 * HTML template used by showMultiStockWinbyData. readTemplateFile queues a load only while
	 * this is still null.
	 */
	public static String contentString = null;
	public static String CBW_ADIMG_NAME = "eadimg";
	protected static Bitmap m_rAdImg = null;

	/**
	 * At construction the view has no children yet, so getViewById falls through to the activity
	 * lookup for the frame.
	 */
	public CBlock(Context context) {
		super(context);
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
		setId(R.id.c_block);
	}
	
	/**
	 * XML inflation constructor. It does not call setId, so the id comes from the layout.
	 */
	public CBlock(Context context, AttributeSet localAttributeSet){
		super(context, localAttributeSet);
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
	}

	/**
	 * this(paramContext) already looks up the frame and sets the id; they are repeated after the
	 * back link is stored.
	 */
	public CBlock(Context paramContext, CBlock paramCBlock) {
		this(paramContext);
		this.m_blockBack = paramCBlock;
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
		setId(R.id.c_block);
	}

	/**
	 * Screens become visible only through this call. Building a block with SwitchBlock alone does
	 * not show it.
	 */
	protected static void AddBlock(ViewGroup paramViewGroup) {
		BlockManager.instance.showViewGroup(paramViewGroup);
	}

	/**
	 * Must match the bytes WriteDownLoadImgData writes: a short (2), an int (4) and two shorts (4)
	 * make the 10, plus the encoded identity string. The phone number is used when present and the
	 * device id otherwise.
	 */
	public static int GetDownLoadImgLength() {
		if ((AppConfig.phoneNumber == null) || (AppConfig.phoneNumber.length() == 0))
			return 10 + AppConfig.byteLength(AppConfig.deviceId);
		return 10 + AppConfig.encodedLength(AppConfig.phoneNumber);
	}

	/**
	 * One int, the pendingFlagA value written by WriteInfoData.
	 */
	public static int GetInfoLength() {
		return 4;
	}

	/**
	 * Round-robin over m_vRollInfo. Example with 3 items: the index goes -1→0 and item 0 is
	 * returned while the default becomes item 1; the next calls return item 1 (default item 2),
	 * then item 2 (default wraps to item 0). If the list is empty or null, the stored default text
	 * is returned unchanged.
	 */
	public static String GetNextRollInfo() {
		String str;
		if (m_vRollInfo == null)
			str = m_strRollDefault;
		else {
			int i = m_vRollInfo.size();
			if (i == 0)
				str = m_strRollDefault;
			else {
				m_nRollInfoId = (1 + m_nRollInfoId);
				// Resets to 0 if the list shrank after a refresh and the saved index now lies past
				// its end.
				if ((m_nRollInfoId >= i) || (m_nRollInfoId < 0))
					m_nRollInfoId = 0;
				str = ((Article) m_vRollInfo.elementAt(m_nRollInfoId)).content;
				int j = 1 + m_nRollInfoId;
				if ((j >= i) || (j < 0))
					j = 0;
				m_strRollDefault = ((Article) m_vRollInfo.elementAt(j)).content;
			}
		}
		return str;
	}

	/**
	 * An int (4), a byte (1) and an int (4), the same fields WriteRollInfoData writes.
	 */
	public static int GetRollInfoLength() {
		return 9;
	}

	/**
	 * Reply layout: an int tag, two shorts that are skipped, an int byte count, then that many
	 * image bytes. The cache record is replaced only when the tag differs from m_nAdImgDate and
	 * the count is positive. Any exception returns false; every other path returns true.
	 */
	public static boolean ReadDownLoadImgData(DataInputStream paramDataInputStream, NetworkThread paramNetworkThread) {
		boolean bool = false;
		try {
			int i = paramDataInputStream.readInt();
			paramDataInputStream.readShort();
			paramDataInputStream.readShort();
			int j = paramDataInputStream.readInt();
			if ((m_nAdImgDate != i) && (j > 0)) {
				// The old entry is deleted first, so the database holds a single image record
				// under that key.
				CacheDatabase localCacheDatabase = CacheDatabase.open(CStock.instance, "emstock.db", CBW_ADIMG_NAME);
				localCacheDatabase.delete("adimgdata");
				byte[] arrayOfByte = readBytes(paramDataInputStream, j);
				new DataWriter();
				DataWriter localDataWriter = new DataWriter();
				localDataWriter.writeUTF("adimgdata");
				localDataWriter.writeInt(i);
				localDataWriter.writeInt(j);
				// Stores 4 plus the length toByteArray reports at this point. The 4 covers the int
				// being written, so the stored value counts the header bytes up to and including
				// itself.
				localDataWriter.writeInt(4 + localDataWriter.toByteArray().length);
				localDataWriter.writeBytes(arrayOfByte);
				// The underlying byte stream is closed before its contents are handed to the cache
				// save.
				localDataWriter.bytes.close();
				localCacheDatabase.save("adimgdata", localDataWriter.bytes.toByteArray());
				localCacheDatabase.close();
				localDataWriter.close();
			}
			bool = true;
		} catch (Exception localException) {
		}
		return bool;
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192. readFully throws EOFException if the
	 * stream ends early. Example: length 20000 reads 8192, 8192, then 3616. Length 0 skips the
	 * loop and returns an empty array.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Info reply layout: a flag byte. If bit 0 is set, a popup section follows: an int sync value,
	 * an int, a title, a text, and an int that is followed by one extra string only when it equals
	 * 3. Then the market-time int and the session int. Any exception is printed and stops parsing
	 * at that point.
	 */
	public static void ReadInfoData(DataInputStream paramDataInputStream, NetworkThread paramNetworkThread) {
		try {
			int i = paramDataInputStream.readByte();
			if ((i & 0x1) != 0) {
				int q = paramDataInputStream.readInt();
				// A new value is stored and marks AppConfig.refreshNeeded. WriteInfoData sends
				// pendingFlagA back on the next request.
				if (BlockManager.pendingFlagA != q) {
					BlockManager.pendingFlagA = q;
					AppConfig.refreshNeeded = true;
				}
				int i1 = paramDataInputStream.readInt();
				String str1 = AppConfig.readString(paramDataInputStream).trim();
				String str2 = AppConfig.readString(paramDataInputStream).trim();
				// The int is always consumed. Only the value 3 announces a trailing string, which
				// is read to keep the stream aligned and then dropped.
				if (paramDataInputStream.readInt() == 3) {
					AppConfig.readString(paramDataInputStream);
				}
				// Posted to the current block's handler so the popup is built on that handler's
				// thread rather than the network thread.
				BlockManager.instance.currentBlock.m_handler.post(new BengBengShowTask(str1, str2, i1));
			}
			s_LastMarketTime = s_MarketTime;
			s_MarketTime = paramDataInputStream.readInt();
			// On the first reply there is no previous time, so both fields start equal.
			if (s_LastMarketTime == 0) {
				s_LastMarketTime = s_MarketTime;
			}
			// checkOpen posts MarketCloseCheckTask to the current block, which runs after both
			// market-time fields are updated.
			BlockManager.instance.currentBlock.checkOpen();
			int j = paramDataInputStream.readInt();
			StockQuote.updateSession(j);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Roll-info reply layout: a short type, a flag byte, and if bit 0 is set a sync int, a short
	 * item count, and for each item a long, an int and three strings. If the flag bit is clear,
	 * the existing list is kept. Exceptions are swallowed.
	 */
	public static void ReadRollInfoData(DataInputStream paramDataInputStream, NetworkThread paramNetworkThread) {

		try {
			short s1 = paramDataInputStream.readShort();
			int i = paramDataInputStream.readByte();
			if ((i & 0x1) != 0) {
				// Cleared before the items are read, so a reply that fails part way leaves only
				// the items read so far.
				m_vRollInfo.removeAllElements();

				int j = paramDataInputStream.readInt();
				if (BlockManager.pendingFlagB != j) {
					BlockManager.pendingFlagB = j;
					AppConfig.refreshNeeded = true;
				}
				short s2 = paramDataInputStream.readShort();
				for (int k = 0; k < s2; k++) {
					long l = paramDataInputStream.readLong();
					int m = paramDataInputStream.readInt();
					String str1 = AppConfig.readString(paramDataInputStream);
					String str2 = AppConfig.readString(paramDataInputStream);
					String str3 = AppConfig.readString(paramDataInputStream);
					// The first string is trimmed and the third gets "..." appended before both go
					// to the Article constructor; the second string is kept in extra.
					String str4 = str1.trim();
					StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str3));
					String str5 = localStringBuilder.append("...").toString();
					boolean bool = false;
					Article localArticle = new Article(s1, 0, l, m, str4, str5, bool);
					localArticle.extra = str2;
					m_vRollInfo.addElement(localArticle);
				}
				// Restarts the cycle so the next GetNextRollInfo call moves m_nRollInfoId from its
				// stored value while drawing begins at the start of the new list.
				m_nInfoStart = 0;
				m_iRollCurrentIndex = 0;
				StartDrawRollInfo();
				return;
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Static overload with an empty body; the instance ShowAlert overloads below build the actual
	 * dialogs.
	 */
	public static void ShowAlert(String paramString, CBlock paramCBlock, int paramInt) {
	}

	public static void StartDrawRollInfo() {

	}

	/**
	 * The second argument is ignored; only the layout id reaches BlockManager.
	 */
	protected static View SwitchBlock(int paramInt1, int paramInt2) {
		return BlockManager.instance.showLayout(paramInt1);
	}

	/**
	 * Field order: a short 0, the int m_nAdImgDate, the width and height as shorts, then the phone
	 * number or, when it is empty, the device id. GetDownLoadImgLength must count the same fields.
	 */
	public static void WriteDownLoadImgData(DataOutputStream paramDataOutputStream) {
		try {
			paramDataOutputStream.writeShort(0);
			paramDataOutputStream.writeInt(m_nAdImgDate);
			if (BlockManager.instance.currentBlock == null) {
				// Without a current block, the activity's screen width is sent instead of a
				// block's measured width.
				paramDataOutputStream.writeShort((short) CStock.instance.getScreenWidth());
			} else {
				paramDataOutputStream.writeShort((short) BlockManager.instance.currentBlock.m_nScreenWidth);
			}
			paramDataOutputStream.writeShort((short) m_nScreenHeight);
			if ((AppConfig.phoneNumber == null) || (AppConfig.phoneNumber.length() == 0))
				AppConfig.writeString(paramDataOutputStream, AppConfig.deviceId);
			else
				AppConfig.writeString(paramDataOutputStream, AppConfig.phoneNumber);
		} catch (Exception localException) {
		}
	}

	public static void WriteInfoData(DataOutputStream paramDataOutputStream) {
		try {
			paramDataOutputStream.writeInt(BlockManager.pendingFlagA);
		} catch (Exception localException) {
		}
	}

	/**
	 * Sends the roll-info sync value, the page line count as one byte, and the online-day count; 9
	 * bytes in all, matching GetRollInfoLength.
	 */
	public static void WriteRollInfoData(DataOutputStream paramDataOutputStream) {
		try {
			paramDataOutputStream.writeInt(BlockManager.pendingFlagB);
			paramDataOutputStream.writeByte((byte) m_nLinesPerPage);
			paramDataOutputStream.writeInt(m_nOnlineDays);
		} catch (Exception localException) {
		}
	}

	/**
	 * Scales a bitmap to the given width and height with independent x and y factors. Example:
	 * 200x100 to 100x50 gives factors 0.5 and 0.5. A null source, or a target width or height of
	 * zero or less, returns null.
	 */
	public static Bitmap ZoomImage(Bitmap paramBitmap, int paramInt1, int paramInt2) {
		Bitmap localBitmap = null;
		if (paramBitmap != null) {
			int width = paramBitmap.getWidth();
			int height = paramBitmap.getHeight();
			float f1 = 1.0F * paramInt1 / width;
			float f2 = 1.0F * paramInt2 / height;
			Matrix localMatrix = new Matrix();
			if (f2 <= 0.0F) {
				return localBitmap;
			}
			if (f1 <= 0.0F) {
				return localBitmap;
			}
			localMatrix.postScale(f1, f2);
			// createBitmap is reached only when both source dimensions are positive; otherwise
			// null is returned.
			if ((width > 0) && (height > 0)) {
				localBitmap = Bitmap.createBitmap(paramBitmap, 0, 0, width, height, localMatrix, true);
			}
		}
		return localBitmap;
	}

	/**
	 * Called from ReadLogin after a successful login; starts an AdTimerThread bound to this block.
	 */
	private void StartLoadInfo() {
		(new AdTimerThread(this)).start();
	}

	/**
	 * Builds the trade screen once, when none exists and a session is active. It stores it in
	 * CTrade.m_instance but does not pass it to AddBlock, so it is prepared without being shown.
	 */
	private void afterLoginAndInitTrade() {
		if ((CTrade.m_instance == null) && (AppConfig.sessionActive)) {
			CTrade localCTrade2 = (CTrade) BlockManager.instance
					.showLayout(R.layout.ctrade_main);
			CTrade.m_instance = localCTrade2;
			CTrade.m_instance.initTrade(false);
		}

	}

	/**
	 * Returns true when AppConfig.noNetwork is set, when there is no active network, or when the
	 * active network reports it is not available. The connectivity service is fetched once and
	 * cached in m_connManager.
	 */
	private boolean cantConnect() {
		boolean flag = AppConfig.noNetwork;
		boolean flag1 = true;
		if (!flag) {
			if (m_connManager == null)
				m_connManager = (ConnectivityManager) CStock.instance
						.getSystemService("connectivity");
			if (m_connManager.getActiveNetworkInfo() != null)
				flag1 = true ^ m_connManager.getActiveNetworkInfo()
						.isAvailable();
			else if (m_connManager.getActiveNetworkInfo() == null)
				flag1 = true;
			else
				flag1 = false;
		}
		return flag1;
	}

	/**
	 * Returns true when the text parses as JSON with an integer idx of 0 or more. Empty input,
	 * parse errors and a missing key all give false.
	 */
	private boolean getRegisterInfo(String s) {
		if (s != null && s.length() > 0) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.getInt("idx") >= 0) {
					return true;
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Builds the registration GET URL on UrlConfig.addUserUrl. Device id, model, platform name, OS
	 * release and app version are URL-encoded; the phone number and funds account are appended as
	 * they are. If the package is not found, the version is empty.
	 */
	private String getRigisterAlertUrl() {
		PackageManager packagemanager = getContext().getPackageManager();
		String s = "";
		try {
			s = packagemanager.getPackageInfo("cn.galvizo.pad.main", 0).versionName;
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
		}
		new QuickTradeManager(getActivity());
		String s2 = QuickTradeManager.getAccount();
		StringBuilder stringbuilder = new StringBuilder(UrlConfig.addUserUrl);
		stringbuilder.append("?guid=")
				.append(AppConfig.phoneNumber).append("&deviceId=")
				.append(URLEncoder.encode(AppConfig.deviceId))
				.append("&token=").append("&deviceName=")
				.append(URLEncoder.encode(Build.MODEL))
				.append("&deviceModel=")
				.append(URLEncoder.encode(AppConfig.platformName))
				.append("&deviceVersion=")
				.append(URLEncoder.encode(Build.VERSION.RELEASE))
				.append("&version=").append(URLEncoder.encode(s))
				.append("&development=0&status=7&platform=113&pushMode=3&fundsaccount=")
				.append(s2);
		return stringbuilder.toString();
	}

	/**
	 * Returns false in every case; the database check has an empty body.
	 */
	public static boolean loadPsId(String s, short aword0[]) {
		if (!CacheDatabase.databaseExists(CStock.instance, "emstock.db")) {
		}
		return false;
	}

	private Path makeFollowPath(float x, float y, float x1, float y1) {
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x1, y1);
		return path;
	}

	/**
	 * Retry handler for TimedCacheResponse. While the response allows a retry, it sleeps 500 ms on
	 * the calling thread, increments the retry count and queues the same response again. Otherwise
	 * it resets the count to 0.
	 */
	private void onStringRequestError(TimedCacheResponse timedcacheresponse) {
		if (timedcacheresponse != null && timedcacheresponse.canRetry()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException interruptedexception) {
			}
			int i = timedcacheresponse.getRetryCount() + 1;
			timedcacheresponse.setRetryCount(i);
			RequestQueue.getInstance().add(timedcacheresponse);
		} else {
			timedcacheresponse.setRetryCount(0);
		}
	}

	/**
	 * Record layout: the key as UTF, an int of 4 plus the bytes written so far, a marker "x", then
	 * each short in order. An empty array saves nothing but the old entry has already been
	 * deleted, and false is returned. The database is closed on every path by the finally block.
	 */
	public static boolean savePsId(String s, short aword0[]) {
		boolean flag = false;
		CacheDatabase cachedatabase = CacheDatabase.open(CStock.instance, "emstock.db",
				"estock");
		try {
			cachedatabase.delete(s);
			DataWriter datawriter = new DataWriter();
			datawriter.writeUTF(s);
			datawriter.writeInt(4 + datawriter.toByteArray().length);
			int i = aword0.length;
			if (i > 0) {
				datawriter.writeUTF("x");
				int j = 0;
				while (j < i) {
					datawriter.writeShort(aword0[j]);
					j++;
				}
				datawriter.bytes.close();
				cachedatabase.save(s, datawriter.bytes.toByteArray());
				datawriter.close();
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return flag;
		} finally {
			cachedatabase.close();
		}
		return flag;
	}

	/**
	 * Skips setTextSize when the size is already equal.
	 */
	private void setRawTextSize(Paint paint, float f) {
		if (f != paint.getTextSize())
			paint.setTextSize(f);
	}

	/**
	 * When no update is flagged, a plain notice goes through ShowAlert. An optional update gets an
	 * upgrade button and a later button. A forced update gets only one button, wired to
	 * ExitDialogListener, and cannot be cancelled with back.
	 */
	private void showUpdateDialog(String s) {
		if (!AppConfig.updateAvailable) {
			ShowAlert("\u63D0\u793A", "\u60A8\u7684\u7248\u672C\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C\u3002", "\u786E\u5B9A",
					false);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			if (!AppConfig.forcedUpdate) {
				builder.setTitle("\u66f4\u65b0\u63d0\u793a")
						.setMessage(s)
						.setPositiveButton("\u5347\u7ea7",
								new BlockActivityClickListener(this))
						.setNegativeButton("\u4ee5\u540e\u518d\u8bf4",
								new EmptyClickListener(this));
			} else {
				builder.setTitle("\u66f4\u65b0\u63d0\u793a")
						.setMessage(s)
						.setNegativeButton("\u5347\u7ea7",
								new ExitDialogListener(this));
				builder.setCancelable(false);
			}
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}
	}

	/**
	 * Runs only when a phone number is set. The success and failure callbacks are passed as
	 * method-name strings that match onStringRequestSuccess and onStringRequestError in this
	 * class, so renaming either method breaks the link.
	 */
	private void startRequestAlertMessageCount() {

		String methodName = "";
		if (AppConfig.phoneNumber != null
				&& AppConfig.phoneNumber.length() > 0) {
			methodName = getRigisterAlertUrl();
			TimedCacheResponse timedcacheresponse;
			timedcacheresponse = new TimedCacheResponse();
			timedcacheresponse.get(methodName);
			timedcacheresponse.setSuccessCallback(this, "onStringRequestSuccess");
			timedcacheresponse.setFailureCallback(this, "onStringRequestError");
			RequestQueue.getInstance().add(timedcacheresponse);
		}

	}

	/**
	 * Navigation methods call this before leaving so that the home menu block stops its network
	 * thread.
	 */
	protected static void stopHomeSocket() {
		if (BlockManager.instance.menuBlock != null)
			BlockManager.instance.menuBlock.StopSocket();
	}

	/**
	 * Stops the socket, hides progress and removes any on-screen edit box before the block goes
	 * away.
	 */
	public void BeforeDelete() {
		dismissPro(true);
		HideYmEditInput();
	}

	protected void BeforeDraw(Canvas paramCanvas) {
	}

	/**
	 * Uses ACTION_CALL, which dials at once. Without the call permission the platform throws
	 * SecurityException, which is caught and printed here.
	 */
	public void CallPhoneNum(String phoneNum) {
		try {
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
			if (CStock.instance != null) {
				CStock.instance.startActivity(phoneIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the cached tab references together with the views so that a later SetMenuBar
	 * recreates every item.
	 */
	public void ClearMenuBar() {
		if (this.m_MenuBar != null) {
			this.m_MenuBar.removeAllViews();
			this.m_rlHome = null;
			this.m_rlOptional = null;
			this.m_rlMarket = null;
			this.m_rlInfo = null;
			this.m_rlYOUandME = null;
			this.m_rlJY = null;
			this.m_rlSystem = null;
			this.m_rlXuanGu = null;
		}
	}

	public void ConnectError() {
		this.m_handler.post(new ProxySettingsDialogTask(this));
	}

	/**
	 * Wraps to this block's current screen width.
	 */
	public void CreateTipArray(String paramString, Vector paramVector) {
		CreateTipArray(paramString, paramVector, this.m_nScreenWidth);
	}

	/**
	 * Splits text into lines no wider than dspRightBorder and appends them to paramVector, which
	 * is not cleared. CR and LF end a line, and empty lines are dropped. Null or empty text adds
	 * nothing.
	 */
	public void CreateTipArray(String theTipText, Vector paramVector,
			float dspRightBorder) {
		if ((theTipText != null) && (theTipText.length() != 0)) {
			// Keeps a 2 px margin from the right edge.
			dspRightBorder -= 2.0F;
			String strBreak = "星河投";
			float breakWidth = this.m_paint.measureText(strBreak);
			// Estimates how many characters fit per line from the average width of a
			// three-character sample. Text is measured only once a line reaches that many
			// characters, or at the last character. Example: border 300 and sample width 39 give
			// 13 px per character and an estimate of 23.
			int breakCount = (int) (dspRightBorder / (breakWidth / 3.0F));

			char[] arrayOfChar = theTipText.toCharArray();
			int beginBreak = -1;
			int textLen = arrayOfChar.length;
			int i = 0;
			do {
				if (i >= textLen) {
					return;
				}
				if ((arrayOfChar[i] == '\r') || (arrayOfChar[i] == '\n')) {
					// Flushes the text before the line break. Consecutive breaks find beginBreak
					// at -1 and add nothing.
					if ((beginBreak >= 0) && (i > beginBreak)) {
						StringBuilder localStringBuilder2 = new StringBuilder();
						String str2 = new String(arrayOfChar, beginBreak, i
								- beginBreak);
						localStringBuilder2.append(str2);
						paramVector.addElement(localStringBuilder2.toString());
						beginBreak = -1;
					}
				} else {
					if (beginBreak < 0)
						beginBreak = i;
					// Example with 30 characters of 13 px each and a border of 300: at i=23 the
					// 24-character run measures 312 > 300. Characters 0–22 are emitted and the new
					// line starts at 23; at i=29 the remaining 7 characters are emitted by the
					// block below.
					if (((i - beginBreak >= breakCount) || (i == -1 + textLen))
							&& (this.m_paint
									.measureText(new String(arrayOfChar,
											beginBreak, 1 + (i - beginBreak))) > dspRightBorder)) {
						StringBuilder localStringBuilder1 = new StringBuilder();
						String str1 = new String(arrayOfChar, beginBreak, i
								- beginBreak);
						localStringBuilder1.append(str1);
						paramVector.addElement(localStringBuilder1.toString());
						beginBreak = i;
					}
					// The last character always flushes whatever remains, from beginBreak to the
					// end.
					if (i == -1 + textLen) {
						StringBuilder localStringBuilder3 = new StringBuilder();
						String str3 = new String(arrayOfChar, beginBreak, 1
								+ (i - beginBreak));
						localStringBuilder3.append(str3);
						paramVector.addElement(localStringBuilder3.toString());
					}
				}
				i++;
			} while (true);
		}
	}

	/**
	 * Shared teardown: stops the socket and progress, halts the scrolling text, cancels the
	 * network dialog and drops the shared ad bitmap for all blocks.
	 */
	public void Destroy() {
		BeforeDelete();
		if (this.m_scrollview != null)
			this.m_scrollview.stopScroll();
		if (this.m_NetworkDialog != null) {
			this.m_NetworkDialog.cancel();
			this.m_NetworkDialog = null;
		}
		m_rAdImg = null;
	}

	/**
	 * Marks the block as socketed so StartSocket does not reconnect on its own; the error dialog
	 * is posted to the UI handler.
	 */
	public void DisConnected() {
		this.m_bSocketed = true;
		if (this.m_handler != null)
			this.m_handler.post(new NetworkErrorDialogTask(this));
	}

	protected void DrawBlock(Canvas paramCanvas) {
	}

	public void DrawPath(Canvas paramCanvas, float paramFloat1,
			float paramFloat2, float paramFloat3, float paramFloat4) {
		DrawPath(paramCanvas, paramFloat1, paramFloat2, paramFloat3,
				paramFloat4, AppConfig.flatColor);
	}

	/**
	 * Draws a one-pixel dashed line: 5 px on and 5 px off, with phase 1, in the given color.
	 */
	public void DrawPath(Canvas paramCanvas, float paramFloat1,
			float paramFloat2, float paramFloat3, float paramFloat4,
			int paramInt) {
		Paint localPaint = new Paint(0);
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setStrokeWidth(1.0F);
		Path localPath = makeFollowPath(paramFloat1, paramFloat2, paramFloat3,
				paramFloat4);
		float[] arrayOfFloat = new float[] { 5.0F, 5.0F, 5.0F, 5.0F };
		DashPathEffect localDashPathEffect = new DashPathEffect(arrayOfFloat,
				1.0F);
		RectF localRectF = new RectF();
		localPath.computeBounds(localRectF, false);
		localPaint.setPathEffect(localDashPathEffect);
		localPaint.setColor(paramInt);
		paramCanvas.drawPath(localPath, localPaint);
		localPath.close();
	}

	/**
	 * Default body length of 0; subclasses that send data override it.
	 */
	public int GetDataLength() {
		return 0;
	}

	/**
	 * Zero means no request. StartSocket then opens no thread unless m_bJustIO is set.
	 */
	public short GetDataType() {
		return 0;
	}

	public StockQuote GetGoods() {
		return this.m_goods;
	}

	/**
	 * Chooses one of two raw help files depending on whether AppConfig.TradeMessage is 399 or 520.
	 * It reads the whole resource in one read sized by available(), decodes it as GB2312 and
	 * removes carriage returns.
	 */
	public String GetHelpString() {
		Integer[] helps = new Integer[] { 399, 520 };
		InputStream localInputStream = null;
		String helpContent = null;
		if (Arrays.asList(helps).contains(AppConfig.TradeMessage)) {
			localInputStream = getResources().openRawResource(
					R.raw.rjsm_no_sign_no_netsetting);
		} else {
			localInputStream = getResources().openRawResource(R.raw.rjsm);
		}
		if (localInputStream != null) {
			String content = "";
			byte[] arrayOfByte = (byte[]) null;
			try {
				arrayOfByte = new byte[localInputStream.available()];
				localInputStream.read(arrayOfByte);
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
			try {
				content = new String(arrayOfByte, "gb2312");
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				localUnsupportedEncodingException.printStackTrace();

			}
			helpContent = content.replace("\r", "");
		}
		return helpContent;
	}

	public short GetIOType() {

		return 0;
	}

	/**
	 * Login request type, taken from AppConfig.codeA.
	 */
	public short GetLoginDataType() {
		return AppConfig.codeA;
	}

	public short GetLoginIoType() {
		return 1;
	}

	/**
	 * Also decides AppConfig.loginType: 0 when the phone number is not 11 characters, or when a
	 * device id exists and the type is already 0; otherwise 1. The base 26 counts a short (2), the
	 * lastUpdate int (4), the TradeMessage int (4) and four fixed ints (16). It must stay in step
	 * with the fields WriteLogin writes.
	 */
	public int GetLoginLength() {
		if ((AppConfig.phoneNumber.length() != 11)
				|| ((AppConfig.deviceId.length() > 0) && (AppConfig.loginType == 0)))
			AppConfig.loginType = 0;
		else
			AppConfig.loginType = 1;
		int i = 26 + AppConfig.byteLength(AppConfig.deviceId)
				+ AppConfig.byteLength(AppConfig.phoneNumber)
				+ AppConfig.byteLength(AppConfig.password)
				+ AppConfig.byteLength(AppConfig.platformName);
		// The optional tail adds six strings and one int (4), matching the branch with the same
		// condition in WriteLogin.
		if ((AppConfig.offlineMode)
				|| (AppConfig.codeA >= AppConfig.codeB))
			i = i + AppConfig.byteLength(AppConfig.extraString1) + 4
					+ AppConfig.byteLength(AppConfig.extraString2)
					+ AppConfig.byteLength(AppConfig.extraString3)
					+ AppConfig.byteLength(AppConfig.extraString4)
					+ AppConfig.byteLength(AppConfig.extraString5)
					+ AppConfig.byteLength(AppConfig.extraString6);
		return i;
	}

	protected int GetMenuItem() {
		return -1;
	}

	/**
	 * Returns button listeners for an extra-event code. 0 gives a dismiss. 1 or -1 gives, when
	 * TradeMessage is 571, a two-slot array with only the first slot set, and otherwise a reset. 2
	 * gives contact-open and close. 3, 4 or 5 give cancel. Any other code gives confirm.
	 */
	public DialogInterface.OnClickListener[] GetOperationListener(short paramShort, String theContent) {
		DialogInterface.OnClickListener[] arrayOfDialogInterface = null;
		if (paramShort == 0) 
			return new DialogInterface.OnClickListener[] { new DialogDismissListener(this) };
		 else if ((paramShort == 1) || (paramShort == -1)) 
			if (AppConfig.TradeMessage == 571) {
				arrayOfDialogInterface = new DialogInterface.OnClickListener[2];
				arrayOfDialogInterface[0] = new SmsSendClickListener(this, theContent);
			} else {
				arrayOfDialogInterface = new DialogInterface.OnClickListener[] { new DialogResetListener(this) };
			}else if (paramShort == 2) {
			arrayOfDialogInterface = new DialogInterface.OnClickListener[] { new ContactOpenClickListener(this), new DialogCloseListener(this) };
		} else if ((paramShort == 3) || (paramShort == 4) || (paramShort == 5)) 
			arrayOfDialogInterface = new DialogInterface.OnClickListener[] { new DialogCancelListener(this) };
		 else 
			arrayOfDialogInterface = new DialogInterface.OnClickListener[] { new DialogConfirmListener(this) };
		
		return arrayOfDialogInterface;


	}

	/**
	 * Button labels for the same codes as GetOperationListener. Codes outside 0, ±1 and 2–5 return
	 * null, which makes OperationTip return false without a dialog.
	 */
	public String[] GetOperationName(short paramShort) {
		String[] arrayOfString = null;
		if (paramShort == 0)
			arrayOfString = new String[] { "确定" };
		else if ((paramShort == 1) || (paramShort == -1)) {
			if (AppConfig.TradeMessage == 571)
				arrayOfString = new String[] { "马上注册", "跳过" };
			else
				arrayOfString = new String[] { "确定" };
		} else if (paramShort == 2)
			arrayOfString = new String[] { "推荐", "跳过" };
		else if ((paramShort == 3) || (paramShort == 4) || (paramShort == 5))
			arrayOfString = new String[] { "确定" };
		
		return arrayOfString;
	}

	/**
	 * Register request type and IO type. GetRegisterLength's 8 bytes match the two ints
	 * WriteRegister writes.
	 */
	public short GetRegisterDataType() {
		return 3301;
	}

	public short GetRegisterIoType() {
		return 2;
	}

	public int GetRegisterLength() {
		return 8;
	}

	/**
	 * Removes the edit box from the frame and forgets it; OnYmEditInputMethod calls this first, so
	 * a new box is built every time.
	 */
	protected void HideYmEditInput() {
		if (this.m_ymEditBox != null) {
			this.m_frame.removeView(this.m_ymEditBox);
			this.m_ymEditBox = null;
		}
	}

	/**
	 * Looks up the shared views lazily. The menu bar is built only the first time it is found,
	 * while the progress bar, frame, title and images are looked up on every call. Visibility 8 is
	 * View.GONE.
	 */
	public void InitBlock() {
		if (this.m_handler == null)
			this.m_handler = new Handler();
		if (this.m_MenuBar == null) {
			this.m_MenuBar = ((CMenuBar) getViewById(R.id.c_menubar));
			SetMenuBar();
		}
		if (this.m_titBar == null)
			this.m_titBar = ((CTitleBar) getViewById(R.id.cstock_title));
		if (this.m_SubTitleBar == null)
			this.m_SubTitleBar = ((CSubTitleBar) getViewById(R.id.cstock_subtitle));
		this.m_probar = ((ProgressBar) getViewById(R.id.e_requestdata));
		if (this.m_probar != null)
			this.m_probar.setVisibility(8);
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
		this.m_TitleView = ((TextView) getViewById(R.id.title_text));
		this.m_CxgpView = ((ImageView) getViewById(R.id.title_cxgp));
		if (this.m_CxgpView != null)
			this.m_CxgpView.setOnClickListener(new SearchClickListener(this));
		this.m_backImg = ((ImageView) getViewById(R.id.title_img));
		if (this.m_backImg != null) {
			this.m_backImg.setVisibility(8);
			this.m_backImg.setOnClickListener(new TitleHomeClickListener(this));
		}
		
		this.m_logoImg = ((ImageView) getViewById(R.id.title_logo));
		if (this.m_logoImg != null)
			this.m_logoImg.setOnClickListener(new BlockNoopClickListener(this));
		// Sets the global AppConfig.textHeight from a 13 px font, which every caller of InitBlock
		// recomputes identically.
		this.m_paint.setTextSize(13.0F);
		AppConfig.textHeight = (int) (this.m_paint.getFontMetrics().bottom - this.m_paint
				.getFontMetrics().top);
		this.m_scrollview = ((CScrollTextView) getViewById(R.id.c_scroll));
		// The roll text, template load and click handling are set up only for layouts that contain
		// the scrolling view.
		if (this.m_scrollview != null) {
			this.m_scrollview.startScroll();
			if (this.m_scrollview.scrolling)
				this.m_scrollview.setText(GetNextRollInfo());
			else
				this.m_scrollview.setText(m_strRollDefault);
			this.m_scrollview.setTextSize(16.0F);
			this.m_scrollview.setBackgroundColor(AppConfig.upColor);
			this.m_scrollview
					.initScroll(((Activity) getContext()).getWindowManager());
			this.m_scrollview.setFocusable(false);
			this.m_scrollview.setOnClickListener(new RollInfoClickListener(this));
			readTemplateFile();
		}
	}

	public void InitBlock(boolean paramBoolean) {
		if (paramBoolean)
			InitBlock();
	}

	protected void InitData() {
	}

	protected void InitPopMenu(int paramInt) {
	}

	/**
	 * Looks up and hides the inline progress bar; it does not create or assign m_progress.
	 */
	protected void InitProgressDialog() {
		if (this.m_progress == null) {
			this.m_probar = ((ProgressBar) getViewById(R.id.e_requestdata));
			if (this.m_probar != null)
				this.m_probar.setVisibility(8);
		}
	}

	/**
	 * True only when no session is active and at least one of device id or phone number is
	 * non-empty. For example, no session and an empty phone with a device id gives true; an active
	 * session always gives false.
	 */
	public boolean MustLogin() {
		boolean bool = false;
		if ((AppConfig.sessionActive)
				|| (((AppConfig.deviceId == null) || (AppConfig.deviceId
						.length() == 0)) && ((AppConfig.phoneNumber == null) || (AppConfig.phoneNumber
						.length() == 0))))
			;
		else
			bool = true;
		return bool;
	}

	protected void On5Second() {
	}

	protected void OnBlockPage() {
	}

	/**
	 * Teardown order: shared Destroy first, then releasing menu items, then stopping timers and
	 * the network thread.
	 */
	public void OnDestroy() {
		Destroy();
		if (this.m_MenuBar != null) {
			this.m_MenuBar.releaseItems();
			this.m_MenuBar = null;
		}
		dismissPro(true);
		StopOneSecond();
		StopSocket();
	}

	protected void OnDraw(Canvas paramCanvas) {
	}

	/**
	 * Builds a goods pager with no list and a back link, but does not pass it to AddBlock.
	 */
	public CBlockPager OnGoodsPager(CBlock paramCBlock) {
		CBlockPager localCBlockPager = (CBlockPager) SwitchBlock(
				R.layout.sywg_goods_pager, R.id.c_block);
		localCBlockPager.m_blockBack = paramCBlock;
		StockQuote[] arrayOfStockQuote = null;
		localCBlockPager.setGoodsList(arrayOfStockQuote, 0);
		return localCBlockPager;
	}

	/**
	 * Makes paramStockQuote the current block's goods and fills in its summary from the list entry
	 * at index when it has none. It then resets the pager through SetGoods, sets the list and
	 * title, shows it, and selects the market tab.
	 */
	public CBlockPager OnGoodsPager(CBlock paramCBlock,
			StockQuote paramStockQuote, StockQuote[] aStockQuote, int index) {
		BlockManager.instance.currentBlock.m_goods = paramStockQuote;
		CBlockPager localCBlockPager = (CBlockPager) SwitchBlock(R.layout.sywg_goods_pager, R.id.c_block);
		localCBlockPager.m_blockBack = paramCBlock;
		if ((paramStockQuote.summary == null)|| (paramStockQuote.summary.length() == 0)) {
			if ((aStockQuote != null)&& (index < aStockQuote.length)) {
				paramStockQuote.summary = aStockQuote[index].summary;
			}
		}

		localCBlockPager.SetGoods(paramStockQuote);
		localCBlockPager.setGoodsList(aStockQuote, index);
		localCBlockPager.ReSetTitle();
		AddBlock(localCBlockPager);
		if (localCBlockPager.m_rlMarket != null)
			localCBlockPager.setSelection(localCBlockPager.m_rlMarket);
		return localCBlockPager;
	}

	/**
	 * Prepares the trade screen, when needed, before returning to the first home page.
	 */
	public void OnHomePage() {
		afterLoginAndInitTrade();
		OnHomePage(0);
	}

	/**
	 * Any existing menu block is destroyed first, so a fresh CBlockMenu is always built and
	 * becomes both menuBlock and currentBlock. indexPage picks its right-hand group page.
	 */
	public void OnHomePage(int indexPage) {
		StopSocket();
		defaultScreen();
		if (BlockManager.instance.menuBlock != null) {
			BlockManager.instance.menuBlock.OnDestroy();
			BlockManager.instance.menuBlock = null;
		}
		if (BlockManager.instance.menuBlock == null) {
			CBlockMenu blockMenu = (CBlockMenu) SwitchBlock(R.layout.cstock_main, R.id.c_block);
			BlockManager.instance.menuBlock = blockMenu;
			BlockManager.instance.currentBlock = blockMenu;
			blockMenu.setRightGroupPage(indexPage);
			AddBlock(blockMenu);
			if (blockMenu.m_rlHome != null) {
				blockMenu.setSelection(blockMenu.m_rlHome);
			}
		} else {
			CBlockMenu blockMenu = (CBlockMenu) SwitchBlock(R.layout.cstock_main, R.id.c_block);
			BlockManager.instance.menuBlock = blockMenu;
			BlockManager.instance.currentBlock = blockMenu;
			blockMenu.setRightGroupPage(indexPage);
			AddBlock(blockMenu);
			if (blockMenu.m_rlHome != null) {
				blockMenu.setSelection(blockMenu.m_rlHome);
			}

		}

	}

	/**
	 * Joins path and the selected title with "->", or uses the title alone when path is empty, and
	 * opens the info-title screen for that page. path must not be null.
	 */
	protected CBlock OnInfoEvent(String path, String[] titles,short[] pageIds, int selectedIndex) {
		CBlockInfoTitle block = null;
		if ((titles != null)
				&& (pageIds != null)
				&& ((selectedIndex <= titles.length) && (selectedIndex <= pageIds.length))) {
			int i = path.length();
			StringBuilder localStringBuilder1;
			if (i > 0) {
				Object localObject = new StringBuilder(String.valueOf(path));
				String str = "->";
				StringBuilder localStringBuilder2 = ((StringBuilder) localObject)
						.append(str);
				localStringBuilder1 = localStringBuilder2;
			} else {
				localStringBuilder1 = new StringBuilder(String.valueOf(path));
			}

			String str = localStringBuilder1.append(titles[selectedIndex])
					.toString();
			block = (CBlockInfoTitle)SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
			block.setBlockInfo(this, str, pageIds[selectedIndex]);
			// Page id 400 reuses the already loaded roll items and marks the block as socketed, so
			// it shows them without a new request.
			if ((pageIds[selectedIndex] == 400) && (m_vRollInfo.size() > 0)) {
				block.setInfoItems(m_vRollInfo);
				block.m_bSocketed = true;
				block.m_bOutofTest = false;
			}
			AddBlock(block);
		}
		return block;

	}

	/**
	 * Handles text typed into the search box. "000000" resets indexes and forces a refresh;
	 * "345678" shows a diagnostic dialog; the digit strings "0", "03", "04" and "06" jump to home,
	 * two index pages and the favorites list. Any other input opens a search screen.
	 */
	public void OnInput(String inputContent) {
		if (inputContent.equals("000000")) {
			AppConfig.resetIndexes();
			AppConfig.refreshNeeded = true;
			AppConfig.forceRefresh = true;
		} else {
			ggSearchTextTemp = "";
			if (inputContent.equals("345678")) {
				// Diagnostic text: active server, first server host, TradeMessage, platform name
				// and device id, followed by the values the telephony service reports.
				String s = (new StringBuilder(
						String.valueOf(AppConfig.activeServer)))
						.append("\n DS= ").toString();
				String s1 = s + (String) AppConfig.serverHosts.get(0);
				String s2 = (new StringBuilder(String.valueOf(s1)))
						.append("\nVersion=").append(AppConfig.TradeMessage)
						.append("\n").append(AppConfig.platformName).toString();
				String s3 = (new StringBuilder(String.valueOf(s2)))
						.append("\nIMEI=").append(AppConfig.deviceId)
						.toString()
						+ "\nMobileOS=113";
				TelephonyManager telephonymanager = (TelephonyManager) getContext()
						.getSystemService("phone");
				if (telephonymanager != null) {
					String s4 = (new StringBuilder(String.valueOf("\n")))
							.append("DeviceId(IMEI) = ").append(
									telephonymanager.getDeviceId()).append("\n")
							.toString();
					String s5 = (new StringBuilder(String.valueOf(s4)))
							.append("SubscriberId(IMSI) = ").append(
									telephonymanager.getSubscriberId()).append(
									"\n").toString();
					String s6 = (new StringBuilder(String.valueOf(s5)))
							.append("DeviceSoftwareVersion = ").append(
									telephonymanager.getDeviceSoftwareVersion())
							.append("\n").toString();
					String s7 = (new StringBuilder(String.valueOf(s6)))
							.append("Line1Number = ").append(
									telephonymanager.getLine1Number()).append(
									"\n").toString();
					String s8 = (new StringBuilder(String.valueOf(s7)))
							.append("NetworkCountryIso = ").append(
									telephonymanager.getNetworkCountryIso())
							.append("\n").toString();
					String s9 = (new StringBuilder(String.valueOf(s8)))
							.append("NetworkOperator = ").append(
									telephonymanager.getNetworkOperator())
							.append("\n").toString();
					String s10 = (new StringBuilder(String.valueOf(s9)))
							.append("NetworkOperatorName = ").append(
									telephonymanager.getNetworkOperatorName())
							.append("\n").toString();
					String s11 = (new StringBuilder(String.valueOf(s10)))
							.append("NetworkType = ").append(
									telephonymanager.getNetworkType()).append(
									"\n").toString();
					String s12 = (new StringBuilder(String.valueOf(s11)))
							.append("PhoneType = ").append(
									telephonymanager.getPhoneType()).append(
									"\n").toString();
					String s13 = (new StringBuilder(String.valueOf(s12)))
							.append("SimCountryIso = ").append(
									telephonymanager.getSimCountryIso())
							.append("\n").toString();
					String s14 = (new StringBuilder(String.valueOf(s13)))
							.append("SimOperator = ").append(
									telephonymanager.getSimOperator()).append(
									"\n").toString();
					String s15 = (new StringBuilder(String.valueOf(s14)))
							.append("SimOperatorName = ").append(
									telephonymanager.getSimOperatorName())
							.append("\n").toString();
					String s16 = (new StringBuilder(String.valueOf(s15)))
							.append("SimSerialNumber = ").append(
									telephonymanager.getSimSerialNumber())
							.append("\n").toString();
					String s17 = (new StringBuilder(String.valueOf(s16)))
							.append("SimState = ").append(
									telephonymanager.getSimState()).append("\n")
							.toString();
					String s18 = (new StringBuilder(String.valueOf(s17)))
							.append("VoiceMailNumber = ").append(
									telephonymanager.getVoiceMailNumber())
							.append("\n").toString();
					s3 = s3 + s18;
				}
				ShowAlert(s3, "确定");
			} else {
				int index = -1;
				boolean isValidCode = AppConfig.isDigits(inputContent);
				if (isValidCode) {
					if (inputContent.equals("0")) {
						OnHomePage();
						return;
					}
					
					if (inputContent.equals("03")) {
						OnGoodsPager(null, new StockQuote(1, "上证指数"), null, 0);
						return;
					}
					
					if (inputContent.equals("04")) {
						OnGoodsPager(null, new StockQuote(1399001, "深证成指"), null, 0);
						return;
					}
					
					if (inputContent.equals("06")) {
						goToZXG();
						return;
					}
				}

				// An "HK" prefix followed by digits gives search type 5 and an "H" prefix gives
				// type 3; anything else keeps -1. Example: "HK700" strips to "700" with type 5;
				// "H600" strips to "600" with type 3.
				if (inputContent.indexOf("HK") == 0) {
					int i = inputContent.indexOf("K");
					if ((i > 0) && (i < inputContent.length())) {
						String s20 = inputContent.substring(i + 1);
						if ((s20 != null) && (s20.length() > 0)) {
							s20 = s20.trim();
						}
						if (AppConfig.isDigits(s20)) {
							index = 5;
							inputContent = s20;
						}
					}
				} else if (inputContent.indexOf("H") == 0) {
					int i = inputContent.indexOf("H");
					if ((i >= 0) && (i < inputContent.length())) {
						String s19 = inputContent.substring(i + 1);
						if ((s19 != null) && (s19.length() > 0))
							s19 = s19.trim();
						if (AppConfig.isDigits(s19)) {
							index = 3;
							inputContent = s19;
						}
					}
				}

				stopHomeSocket();
				CBlock thisBlock = this;
				CBlockSearch search = null;
				// Walks the back chain from this block. An existing search screen is reused and
				// its socket flag cleared so it requests again. A grid or diagnosis ancestor
				// causes a new search screen to be built instead.
				while (thisBlock != null){
					if ((thisBlock instanceof CBlockSearch)) {
						search = (CBlockSearch) thisBlock;
						search.m_bSocketed = false;
						break;
					}
					if ((thisBlock instanceof CBlockGrid)) {
						search = (CBlockSearch) SwitchBlock(R.layout.csearch_grid, R.id.c_block);
						search.initWithBack(this);
						break;
					}
					
					if ((thisBlock instanceof CBlockDiagnosis)) {
						search = (CBlockSearch) SwitchBlock(R.layout.csearch_grid, R.id.c_block);
						search.finish();
						break;
					}
					
					thisBlock = thisBlock.m_blockBack;
				}
				// With no match in the chain, a new search screen is built with this block as its
				// back link.
				if (search == null) {
					search = (CBlockSearch) SwitchBlock(
							R.layout.csearch_grid,
							R.id.c_block);
					search.m_blockBack = this;
				}
				search.type = (byte) index;
				// Letters are upper-cased. The payload uses the platform default charset for
				// getBytes.
				if (!AppConfig.isDigits(inputContent)) {
					inputContent = inputContent.toUpperCase();
				}
				search.payload = inputContent.getBytes();
				AddBlock(search);
			}
		}
	}

	protected void OnKeyDown(int paramInt) {
	}

	protected boolean OnMouseDown(float paramFloat1, float paramFloat2) {
		return false;
	}

	protected boolean OnMouseMove(float paramFloat1, float paramFloat2) {
		return false;
	}

	protected boolean OnMouseUp(float paramFloat1, float paramFloat2) {
		return false;
	}

	/**
	 * The new chart screen is linked to this block's back link, not to this block.
	 */
	protected void OnPicCurEvent(int paramInt, boolean paramBoolean) {
		CBlockPicCur localCBlockPicCur = (CBlockPicCur) SwitchBlock(
				R.layout.cstock_piccur, R.id.c_block);
		localCBlockPicCur.prepare(this.m_blockBack, paramBoolean);
		localCBlockPicCur.SetGoods(paramInt);
		AddBlock(localCBlockPicCur);
	}

	/**
	 * Takes over the previous block's back link and goods. If the previous block had a search
	 * dialog open, it is closed and a new one is opened on this block.
	 */
	public boolean OnReSume(CBlock paramCBlock) {
		if (paramCBlock == null)
			return false;
		this.m_blockBack = paramCBlock.m_blockBack;
		SetGoods(paramCBlock.GetGoods());
		if (paramCBlock.m_SearchDialog != null) {
			paramCBlock.m_SearchDialog.dismiss();
			paramCBlock.m_SearchDialog = null;
			ShowSearchDialog();
		}
		return true;
	}

	/**
	 * Back closes a showing search dialog. Other keys go to the on-screen edit box when it exists,
	 * or else to the search box.
	 */
	public void OnSearchKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (m_SearchDialog != null) && m_SearchDialog.isShowing()) {
			m_SearchDialog.dismiss();
			m_SearchDialog = null;
		} else if (this.m_ymEditBox != null) {
			OnYmEditBoxKeyEvent(this.m_ymEditBox, paramInt, paramKeyEvent);
		} else {
			OnYmEditBoxKeyEvent(this.m_ymSearchBox, paramInt, paramKeyEvent);
		}
	}

	/**
	 * Marks the block as socketed and hides progress but keeps the network thread
	 * (dismissPro(false)).
	 */
	public void OnStopUpdate() {
		this.m_bSocketed = true;
		dismissPro(false);
		if (this.m_handler != null) {
			this.m_handler.post(null);
			this.m_handler.handleMessage(null);
		}
	}

	/**
	 * Only after tradeVerify passes. A logged-in or offline user goes straight to trading;
	 * otherwise a memo screen is requested first.
	 */
	public void OnTrade() {
		if (tradeVerify()) {
			if (AppConfig.loggedIn || AppConfig.offlineMode) {
				CStock.instance.startTrade((byte) 0, m_goods);
				return;
			}
			CBlockMemo localCBlockMemo = new CBlockMemoGoods(this, getContext());
			localCBlockMemo.setupMemo(this, -1, 201, "");
			localCBlockMemo.RequestData();
		}

	}

	/**
	 * Acts on key-down events only (action 0). KEYCODE_0–9 (7–16) map to '0'–'9' and KEYCODE_A–Z
	 * (29–54) to 'A'–'Z'. Example: KEYCODE_5 = 12 gives 48 + 5 = 53, the character '5'.
	 */
	public void OnYmEditBoxKeyEvent(ymEditBox paramymEditBox, int paramInt,
			KeyEvent paramKeyEvent) {
		if (paramKeyEvent.getAction() == 0) {
			int i = -1;
			if ((paramInt >= 7) && (paramInt <= 16))
				i = 48 + (paramInt - 7);
			else if ((paramInt >= 29) && (paramInt <= 54))
				i = 65 + (paramInt - 29);

			if (((i >= 48) && (i <= 57)) || ((i >= 97) && (i <= 122))
					|| ((i >= 65) && (i <= 90))) {
				if (paramymEditBox == null)
					return;
				char[] arrayOfChar = new char[1];
				arrayOfChar[0] = ((char) i);
				String str = new String(arrayOfChar);
				paramymEditBox.insertText(str);
				return;
			}
			if ((paramInt == KeyEvent.KEYCODE_CLEAR)
					|| (paramInt == KeyEvent.KEYCODE_DEL)) {
				if (paramymEditBox == null)
					return;
				paramymEditBox.deleteLastChar();
				return;
			}

			if (((paramInt == KeyEvent.KEYCODE_ENTER)
					|| (paramInt == KeyEvent.KEYCODE_DPAD_CENTER))
					&& (paramymEditBox != null))
				paramymEditBox.clickOkKey();

		}

	}

	public void OnYmEditInputMethod(EditText paramEditText, int paramInt) {
		OnYmEditInputMethod(paramEditText, 0, paramInt);
	}

	/**
	 * Replaces any existing box with a new one. Layout rule 2 (RelativeLayout.ABOVE) places it
	 * above the scroll content, which only takes effect when the frame is a RelativeLayout. The
	 * cursor is moved to the end of existing text.
	 */
	public void OnYmEditInputMethod(EditText paramEditText, int paramInt1,
			int paramInt2) {
		HideYmEditInput();
		if (this.m_ymEditBox == null) {
			this.m_ymEditBox = ymEditBox.create(getContext(), paramInt1, false);
			android.widget.RelativeLayout.LayoutParams localLayoutParams = new android.widget.RelativeLayout.LayoutParams(
					-1, -2);
			localLayoutParams.addRule(2, R.id.c_scrollcontent);
			this.m_ymEditBox.setLayoutParams(localLayoutParams);
			this.m_ymEditBox.setOnKeyListener(new YmEditKeyListener(this));
			this.m_ymEditBox.setOkListener(new HideYmInputClickListener(this));
			this.m_ymEditBox
					.setCancelListener(new HideYmInputTapListener(this));
		}

		if (this.m_ymEditBox != null) {
			this.m_ymEditBox.setEditText(paramEditText, paramInt2);
		}

		if ((paramEditText != null)
				&& (paramEditText.getText().length() > 0))
			paramEditText.setSelection(paramEditText.getText().toString().length());
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
		if (this.m_frame != null) {
			this.m_frame.addView(this.m_ymEditBox);
		}

	}

	/**
	 * Shared second counter, incremented by whichever block calls it.
	 */
	protected void OneSecond() {
		m_nSecondCount = (1 + m_nSecondCount);
	}

	/**
	 * Sends the favorites change to the server only when online, with an 11-digit phone number and
	 * a non-zero login type. It returns true in every case.
	 */
	protected boolean OperateZXG(int goodsId, short paramShort) {
		if ((!AppConfig.offlineMode) && (AppConfig.phoneNumber != null)
				&& (AppConfig.phoneNumber.length() == 11)
				&& (AppConfig.loginType != 0)) {
			CBlockAddZXG localCBlockAddZXG = new CBlockAddZXG(getContext());
			localCBlockAddZXG.prepareOperation(this, paramShort, goodsId);
			localCBlockAddZXG.requestWithProgress();
		}
		return true;
	}

	/**
	 * Shows a dialog for a reply mode. Mode 2 is the login dialog, mode 102 the update dialog, and
	 * other modes use the buttons from GetOperationName and GetOperationListener. Before CStock is
	 * initialised nothing is shown, but true is still returned.
	 */
	public boolean OperationTip(CBlock fromBlock, int mode, String msg,short extEvent, String tel) {
		if (!CStock.initialized) {
		} else {
			if (mode == 2) {
				DialogInterface.OnClickListener onclicklistener;
				DialogInterface.OnClickListener onclicklistener1;
				String s;
				// With forced logout only a confirm button is added; otherwise there are logout
				// and dismiss buttons.
				if (AppConfig.forceLogout) {
					onclicklistener = new LoginDialogCancelListener(
							this);
					onclicklistener1 = null;
					s = "";
				} else {
					onclicklistener = new LogoutConfirmListener(
							this);
					onclicklistener1 = new BlockDismissListener(
							this);
					s = "\u9000\u51FA";
				}
				ViewGroup viewgroup;
				LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
				if (layoutinflater != null) {
					viewgroup = (ViewGroup) layoutinflater.inflate(R.layout.format_textview, null);
					if (viewgroup != null) {
						FormatTextView formattextview = (FormatTextView) viewgroup.findViewById(R.id.format_textview);
						if (formattextview != null) {
							formattextview.setFormatText((new StringBuilder("\u3000\u3000"))
									.append(msg).toString());
						}
					}
				} else {
					viewgroup = null;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setView(viewgroup).setTitle("用户登录")
						.setCancelable(true)
						.setPositiveButton("\u786E\u5B9A", onclicklistener);
				if (!AppConfig.forceLogout) {
					builder.setNegativeButton(s, onclicklistener1);
				}
				builder.create().show();
			} else {
				if (mode == 102) {
					showUpdateDialog(msg);
				} else {
					String as[];
					DialogInterface.OnClickListener aonclicklistener[];
					as = GetOperationName(extEvent);
					aonclicklistener = GetOperationListener(extEvent, tel);
					// For modes 1 and 3, when there are two listeners, the first is replaced by
					// the memo listener.
					if ((mode == 1 || mode == 3) && aonclicklistener.length > 1) {
						aonclicklistener[0] = new BlockMemoClickListener((this));
					}
					// Mode 208 relabels both buttons and, when there are two listeners, replaces
					// the second with BlockCloseListener.
					if (mode == 208 || mode == 207) {
						if (mode == 208) {
							as = (new String[] { "\u67E5\u8BE2\u5BC6\u7801",
									"\u8DF3\u8FC7" });
						}
						if (aonclicklistener.length > 1
								&& mode == 208) {
							aonclicklistener[1] = new BlockCloseListener(
									(this));
						}
					}
					if (as == null || aonclicklistener == null) {
						return false;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					ViewGroup viewgroup = (ViewGroup) ((Activity) getContext())
							.getLayoutInflater().inflate(
									R.layout.format_textview, null);
					FormatTextView formattextview = (FormatTextView) viewgroup
							.findViewById(R.id.format_textview);
					formattextview.setFormatText("\u3000\u3000" + msg);
					formattextview.setTextSize(AppConfig.itemHeight);
					builder.setView(viewgroup).setTitle("\u6e29\u99a8\u63d0\u793a")
							.setCancelable(true)
							.setPositiveButton(as[0], aonclicklistener[0]);
					// The second button is added only when both arrays have exactly two entries.
					if (as.length == 2 && aonclicklistener.length == 2) {
						builder.setNegativeButton(as[1], aonclicklistener[1]);
					}
					AlertDialog alertdialog = builder.create();
					alertdialog.show();
					ReSetDialog(alertdialog);
				}
			}
			m_bdialogIsShow = true;
		}
		return true;
	}

	public void ReSetData() {
		InitData();
	}

	/**
	 * Centres the dialog and sizes it from the activity screen: 5/8 of the width when
	 * getOrientation returns 1, otherwise half, and 3/5 of the height. Example: a screen 1280 by
	 * 800 gives a width of 800 or 640 and a height of 480.
	 */
	protected void ReSetDialog(Dialog paramDialog) {
		WindowManager.LayoutParams localLayoutParams = paramDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = 0;
		if (CStock.instance.getOrientation() == 1)
			localLayoutParams.width = (5 * CStock.instance.getScreenWidth() / 8);
		else {
			localLayoutParams.width = (1 * CStock.instance.getScreenWidth() / 2);
		}
		localLayoutParams.height = (3 * CStock.instance.getScreenHeight() / 5);
		localLayoutParams.alpha = 0.99F;
		paramDialog.onWindowAttributesChanged(localLayoutParams);
	}

	protected void ReSetDialog(Dialog paramDialog, int paramInt1, int paramInt2) {
		WindowManager.LayoutParams localLayoutParams = paramDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = 0;
		localLayoutParams.width = paramInt1;
		localLayoutParams.height = paramInt2;
		localLayoutParams.alpha = 0.99F;
		paramDialog.onWindowAttributesChanged(localLayoutParams);
	}

	public void ReSetMenuBar() {
		SetMenuBar();
	}

	public void ReSetMenuBar(int index) {
		setSelection(index);
	}

	public void ReSetTitle() {
	}

	public boolean ReadData(DataInputStream paramDataInputStream,
			NetworkThread paramNetworkThread) {
		return true;
	}

	/**
	 * Parses the login reply: a short result and a message. A negative result clears the stored
	 * credentials and uses the login dialog (mode 2). A positive result with auto-login stops the
	 * socket. Zero reads the full session block. The network thread is stopped on every path that
	 * gets this far.
	 */
	public void ReadLogin(DataInputStream data, NetworkThread paramNetworkThread) {
		short s1 = 0;
		int mode = 1;
		short result = 0;
		try {
			NetworkThread.enabled = true;
			m_bDoLogin = false;
			result = data.readShort();
			String str = AppConfig.readString(data);
			AppConfig.lastLoginResult = result;
			String tel = null;

			if (result < 0) {
				paramNetworkThread.stopped = true;
				StopSocket();
				AppConfig.sessionActive = false;
				AppConfig.phoneNumber = "";
				AppConfig.password = "";
				if (AppConfig.loginType != 0)
					m_handler.post(BlockManager.instance::showHomeOrLogin);
				mode = 2;
				s1 = 0;
			} else if ((result > 0) && (AppConfig.autoLogin)) {
				paramNetworkThread.stopped = true;
				String theUserName = AppConfig.phoneNumber;
				String theUserPassword = AppConfig.password;
				StopSocket();
				AppConfig.sessionActive = false;
				AppConfig.phoneNumber = "";
				AppConfig.password = "";
				if (AppConfig.loginType != 0)
					m_handler.post(BlockManager.instance::showHomeOrLogin);
				// The saved credentials are put back straight after being cleared, unless they
				// were already empty, so a failed auto-login keeps what the user had stored.
				if ((!theUserName.equals(AppConfig.phoneNumber)) || (!theUserPassword.equals(AppConfig.password))) {
					AppConfig.phoneNumber = theUserName;
					AppConfig.password = theUserPassword;
					s1 = 0;
				}
			} else if (result == 0) {
				AppConfig.lastLoginTime = getCurTime();
				// Success layout, in order: short state, phone string, int lastUpdate, host
				// string, int online days, three version ints, device-id string, and two more ints
				// when codeA ≥ codeB. Every read must stay in this order.
				short loginState = data.readShort();
				// One value sets loginState, userType and registerState together.
				AppConfig.loginState = AppConfig.userType = AppConfig.registerState = loginState;
				if ((loginState == 1) || (loginState == -1)) {
					AppConfig.autoLogin = true;
				}
				tel = AppConfig.readString(data);
				AppConfig.lastUpdate = data.readInt();
				String s6 = AppConfig.readString(data);
				if (AppConfig.offlineMode) {
					s6 = AppConfig.serverHost;
				}
				// The host list is cleared and refilled with the single host from the reply, or
				// from AppConfig.serverHost when offline.
				AppConfig.serverHosts.clear();
				if (!s6.equals("")) {
					AppConfig.emptyText = (new StringBuilder(
							"http://")).append(s6).toString();
					AppConfig.serverHosts.add(s6);
				}
				if (AppConfig.offlineMode) {
					String s7 = AppConfig.serverHost;
				}
				m_nOnlineDays = data.readInt();
				int major = data.readInt();
				int minor = data.readInt();
				int build = data.readInt();
				String s8 = AppConfig.readString(data);
				if (s8.length() > 0) {
					AppConfig.deviceId = s8;
				}
				// The tip code takes the login state unless the state is -1 while a phone number
				// is stored, in which case it stays 0. A session starts whenever the code is not
				// -1: state -1 with an empty phone is the only case that leaves the session off.
				if (loginState != -1 || AppConfig.phoneNumber == null
						|| AppConfig.phoneNumber.length() <= 0) {
					s1 = loginState;
				}
				if (s1 != -1) {
					AppConfig.sessionActive = true;
					StartLoadInfo();
				}
				if (AppConfig.codeA >= AppConfig.codeB) {
					int k = data.readInt();
					new StringBuilder("date : ").append(k).toString();
					AppConfig.userRight = data.readInt();
					new StringBuilder("CGlobal.g_iUserRight : ").append(
							AppConfig.userRight).toString();
				}
				AppConfig.isOffline = false;

				if (m_sIsTest == 0 || m_sIsTest == 1) {
					m_bFreeVersion = false;
				} else {
					m_bFreeVersion = true;
				}
				if (AppConfig.phoneNumber.length() == 11) {
					if (AppConfig.deviceId.length() > 0
							&& AppConfig.loginType == 0) {
						AppConfig.loginType = 1;
					}
					AppConfig.accountType = 2;
					AppConfig.userName = AppConfig.accountId = AppConfig.phoneNumber;
				}
				if (AppConfig.phoneNumber.length() == 0) {
					CBlockReadZXG.zxgLoaded = true;
				} else {
					CBlockReadZXG.zxgLoaded = false;
				}
				try {
					new QuickTradeManager(getActivity());
					QuickTradeManager
							.savePhoneNumber(AppConfig.phoneNumber);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				AppConfig.dataSource = new VersionResponse();
				AppConfig.dataSource.setAccount(AppConfig.phoneNumber);
				AppConfig.dataSource.setPassword(AppConfig.password);
				AppConfig.dataSource
						.setLastUpdate(AppConfig.lastUpdate);
				AppConfig.dataSource.setServerName(AppConfig.deviceId);
				AppConfig.dataSource.setServerType(AppConfig.loginType);
				AppConfig.dataReady = true;
				CStock.instance.onLoginSuccess();
				mode = 101;
				// Example: version 3.1.1 gives 30101 > 30100, so an update is flagged and the text
				// shows v1.1.1, because the major number is reduced by 2.
				if (major * 10000 + minor * 100 + build > 30100) {
					AppConfig.updateAvailable = true;
					str = "\n目前服务器已有更新版本v" + (major - 2) + "." + minor
							+ "." + build + "，下载新版?";
				}
			} else {
				mode = 0;
				s1 = 0;
			}
			paramNetworkThread.stopped = true;
			// The tip is posted only when there is message text and the app is not offline. One
			// specific wrong-password message in mode 2 is replaced with a longer explanation
			// unless registration is in progress.
			if (str.length() > 0 && !AppConfig.offlineMode) {
				if (mode == 2
						&& str.contains("对不起,手机号码或密码有误.")
						&& !HYSystemUserRegister.registering) {
					str = "您可能在其他手机终端修改过“注册密码”，请进入软件后用新的注册密码重新提交注册。";
					HYSystemUserRegister.registering = false;
				}
				m_handler.post(new OperationTipRunnable(this, mode, str, s1, tel));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Routing is posted for any non-negative result. This includes a failure before the result
		// was read, since result starts at 0.
		if (result >= 0) {
			m_handler.post(new BlockRouteTask(this));
		}
	}

	/**
	 * Reads one int. 207 is followed by two strings, and the welcome text is set only when both
	 * are non-empty. Any other value leaves the message null with code 0. It returns true in every
	 * case. On a read error the tip is posted straight away, without clearing m_bDoLogin or
	 * stopping the thread.
	 */
	public boolean ReadRegisterData(DataInputStream paramDataInputStream,
			NetworkThread paramNetworkThread) {
		String str1 = null;
		String str2 = null;
		int k = 0;
		try {
			int j = paramDataInputStream.readInt();
			if (j == 207) {
				str2 = AppConfig.readString(paramDataInputStream);
				String str3 = AppConfig.readString(paramDataInputStream);
				if ((str2.length() != 0) && (str3.length() != 0))
					str1 = "欢迎使用星河投顾Android平台Pad主力版软件，如果您还未注册，激活后，您可用手机号和密码进行登录。";
				else
					str1 = "";
				k = 1;
			}
		} catch (Exception localException) {
			// the reply could not be read: post an empty tip
			str2 = null;
			m_handler.post(new OperationTipTask(this, str1, (short) k, str2));
			return true;
		}
		try {
			m_bDoLogin = false;
			paramNetworkThread.stopped = true;
		} catch (Exception localException) {
		}
		m_handler.post(new OperationTipTask(this, str1, (short) k, str2));
		return true;
	}

	/**
	 * Runs only while NetworkThread.enabled is set. Progress is shown only when StartSocket left
	 * the block unsocketed and m_progress exists.
	 */
	public void RequestData() {
		if (NetworkThread.enabled) {
			StartSocket();
			if (!m_bSocketed) {
				if (this.m_progress == null) {
					InitProgressDialog();
				}
				if (this.m_progress != null) {
					this.m_progress.setMessage(this.m_strRequestInfo);
					this.m_progress.show();
				}
			}
		}
	}

	public void ResetFrame() {
		this.m_frame = ((ViewGroup) getViewById(R.id.frame));
		setId(R.id.c_block);
	}

	public void SetBlockBack(CBlock block) {
		this.m_blockBack = block;
	}

	protected void SetBlockTitle(String title) {
	}

	public void SetContentView() {
	}

	/**
	 * Changes the code on the existing quote object in place and resets it, so any other holder of
	 * the same object sees the change.
	 */
	public void SetGoods(int paramInt) {
		this.m_goods.code = paramInt;
		this.m_goods.reset();
		InitData();
	}

	/**
	 * A null quote is accepted; InitData still runs.
	 */
	public void SetGoods(StockQuote paramStockQuote) {
		this.m_goods = paramStockQuote;
		if (this.m_goods != null)
			this.m_goods.reset();
		InitData();
	}

	protected boolean SetHelpMenuBar() {
		if (this.m_MenuBar != null)
			addRelativeBar(R.drawable.sywg_menubar_home_bg, "帮助");
		return true;
	}

	protected boolean SetHomeMenuBar() {
		if (m_MenuBar != null) {
			(addRelativeBar(R.drawable.sywg_menubar_home_bg, "首页"))
					.setOnClickListener(new OnHomePageListener((this)));
		}
		return true;
	}

	public void SetLayoutId(int paramInt) {
		this.m_nLayoutId = paramInt;
	}

	/**
	 * Rebuilds the tabs in a fixed order: home, favorites, market, trade, info, YOUandME when
	 * AppConfig.youAndMeEnabled is set, then system. setSelection(int) and m_selectedMenuItem
	 * refer to tabs by child position, so reordering or toggling YOUandME changes which tab an
	 * index selects.
	 */
	protected boolean SetMenuBar() {
		if (this.m_MenuBar == null) {
			this.m_MenuBar = ((CMenuBar) getViewById(R.id.c_menubar));
			// Layouts without a menu bar return early and build nothing.
			if (this.m_MenuBar == null)
				return true;
		} else {
			this.m_rlHome = null;
			this.m_rlOptional = null;
			this.m_rlMarket = null;
			this.m_rlInfo = null;
			this.m_rlYOUandME = null;
			this.m_rlJY = null;
			this.m_rlSystem = null;
			this.m_rlXuanGu = null;
			if (this.m_MenuBar != null)
				this.m_MenuBar.releaseItems();
		}
		if (this.m_rlHome == null) {
			this.m_rlHome = addRelativeBar(R.drawable.sywg_menubar_home_bg,
					"首页");
			this.m_rlHome.setOnClickListener(new BackToHomeClick(this));
		}
		if (this.m_rlOptional == null) {
			this.m_rlOptional = addRelativeBar(
					R.drawable.sywg_menubar_zxg_bg, "自选");
			this.m_rlOptional.setOnClickListener(new BlockZxgClickListener(this));
		}
		if (this.m_rlMarket == null) {
			this.m_rlMarket = addRelativeBar(
					R.drawable.sywg_menubar_market_bg, "市场");
			this.m_rlMarket.setOnClickListener(new BlockMarketClickListener(this));
		}
		if (this.m_rlJY == null) {
			this.m_rlJY = addRelativeBar(
					R.drawable.sywg_menubar_trade_bg, "交易");
			this.m_rlJY.setOnClickListener(new BlockClickListener(this));
		}
		if (this.m_rlInfo == null) {
			this.m_rlInfo = addRelativeBar(R.drawable.sywg_menubar_info_bg,
					"星汇通");
			this.m_rlInfo.setOnClickListener(new BlockHallClickListener((this)));
		}

		if ((AppConfig.youAndMeEnabled) && (this.m_rlYOUandME == null)) {
			this.m_rlYOUandME = addRelativeBar(
					R.drawable.sywg_menubar_diagnosis_bg, "YOUandME");
			this.m_rlYOUandME
					.setOnClickListener(new BlockMainClickListener(this));
		}

		if (this.m_rlSystem == null) {
			this.m_rlSystem = addRelativeBar(
					R.drawable.sywg_menubar_system_bg, "系统");
			this.m_rlSystem
					.setOnClickListener(new BlockSystemClickListener(this));
		}
		// Reapplies the tab remembered from before the rebuild.
		if (this.m_selectedMenuItem >= 0) {
			setSelection(m_selectedMenuItem);
		}
		return true;
	}

	protected boolean SetSubTitleBar() {
		return true;
	}

	public void SetTitleView(String paramString) {
		if (this.m_TitleView != null)
			this.m_TitleView.setText(paramString);
	}

	protected void ShowAbout() {
		View localView = LayoutInflater.from(CStock.instance).inflate(
				R.layout.cstock_about, null);
		((TextView) localView.findViewById(R.id.e_aboutbuild))
				.setText(AppConfig.buildInfo);
		AlertDialog localAlertDialog = new AlertDialog.Builder(CStock.instance)
				.setTitle("关于本软件").setView(localView)
				.setPositiveButton("确定", new EmptyClickListener(this)).create();
		localAlertDialog.show();
		((TextView) localView.findViewById(R.id.e_btnhelp))
				.setOnClickListener(new BlockHelpClickListener(this,
						localAlertDialog));
	}

	/**
	 * Cannot be cancelled with back. A dismiss listener is attached before the dialog is shown,
	 * and the size is applied afterwards.
	 */
	public AlertDialog ShowAlert(String paramString1, String paramString2) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				getContext());
		localBuilder.setMessage(paramString1).setCancelable(false)
				.setPositiveButton(paramString2, new EmptyClickListener(this));
		AlertDialog localAlertDialog = localBuilder.create();
		localAlertDialog
				.setOnDismissListener(new SearchInputDismissListener(this));
		localAlertDialog.show();
		ReSetDialog(localAlertDialog);
		return localAlertDialog;
	}

	public AlertDialog ShowAlert(String paramString1, String paramString2,
			String paramString3) {
		return ShowAlert(paramString1, paramString2, paramString3, false);
	}

	/**
	 * paramString1 is the title, paramString2 the message, paramString3 the button label.
	 * paramBoolean goes to the dismiss listener.
	 */
	public AlertDialog ShowAlert(String paramString1, String paramString2,
			String paramString3, boolean paramBoolean) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				getContext());
		localBuilder.setMessage(paramString2).setTitle(paramString1)
				.setCancelable(false)
				.setPositiveButton(paramString3, new DialogDismissRefreshListener(this, paramBoolean));
		AlertDialog localAlertDialog = localBuilder.create();
		localAlertDialog.show();
		ReSetDialog(localAlertDialog);
		return localAlertDialog;
	}

	/**
	 * Popup with the title at 19 and carriage returns removed from both texts.
	 */
	public void ShowBengBeng(String paramString1, String paramString2) {
		DialogInterface.OnClickListener localOnClickListener = new EmptyDialogClickListener(this);
		ViewGroup localViewGroup = (ViewGroup) LayoutInflater.from(CStock.instance).inflate(R.layout.cstock_alert, null);
		TextView localView = (TextView) localViewGroup.findViewById(R.id.e_bengbeng);
		if (localView != null) {
			localView.setTextColor(AppConfig.bengbengTextColor);
			localView.setText(paramString2.replace("\r", ""));
		}

		localView = (TextView) localViewGroup.findViewById(R.id.e_bbtitle);
		if (localView != null) {
			localView.setTextColor(AppConfig.ma20Color);
			localView.setText(paramString1.replace("\r", ""));
			localView.setTextSize(19.0F);
		}
		AlertDialog localAlertDialog = new AlertDialog.Builder(CStock.instance).setView(localViewGroup).setPositiveButton("关闭", localOnClickListener).create();
		localAlertDialog.show();
		ReSetDialog(localAlertDialog);
	}

	/**
	 * A positive paramInt changes the button label and is passed to PicEventClickListener, which
	 * receives the value in both cases.
	 */
	public void ShowBengBeng(String paramString1, String paramString2,
			int paramInt) {
		ViewGroup localViewGroup = (ViewGroup) LayoutInflater.from(
				CStock.instance).inflate(R.layout.cstock_alert, null);
		TextView localTextView = (TextView) localViewGroup
				.findViewById(R.id.e_bengbeng);
		if (localTextView != null) {
			localTextView.setTextColor(AppConfig.bengbengTextColor);
			localTextView.setText(paramString2.replace("\r", ""));
		}

		localTextView = (TextView) localViewGroup.findViewById(R.id.e_bbtitle);
		if (localTextView != null) {
			localTextView.setTextColor(AppConfig.ma20Color);
			localTextView.setText(paramString1.replace("\r", ""));
			localTextView.setTextSize(19.0F);
		}
		String listener = "";
		if (paramInt > 0) {
			listener = "查看个股";
		} else {
			listener = "关闭";
		}
		AlertDialog alertDialog = new AlertDialog.Builder(
				CStock.instance)
				.setView(localViewGroup)
				.setPositiveButton(listener,
						new PicEventClickListener(this,
								paramInt)).create();
		alertDialog.show();
		ReSetDialog(alertDialog);
	}

	public void ShowPopMenu() {
	}

	/**
	 * Builds the dialog only when none is open. Input is limited to 6 characters, and the field is
	 * prefilled from ggSearchTextTemp unless that value contains "true". Both sides are 4/5 of the
	 * screen height, so a height of 800 gives a 640 by 640 dialog.
	 */
	protected void ShowSearchDialog() {
		if (this.m_SearchDialog == null) {
			this.m_ymSearchBox = ymEditBox.create(getContext(), 0, true);
			this.m_ymSearchBox.setMaxLength(6);
			EditText edittext = this.m_ymSearchBox.getEditText();
			this.m_SearchDialog = new AlertDialog.Builder(CStock.instance)
					.setTitle("个股查询")
					.setView(this.m_ymSearchBox).setCancelable(true).create();
			if (ggSearchTextTemp != null && ggSearchTextTemp.length() > 0) {
				if (ggSearchTextTemp.contains("true")) {
					edittext.setText("");
				} else {
					edittext.setText(ggSearchTextTemp);
				}
			}
			edittext.setSelection(edittext.getText().length());
			edittext.setOnKeyListener(new SearchKeyListener(this));
			edittext.addTextChangedListener(new StockCodeTextWatcher(
					this, this.m_ymSearchBox));
			this.m_ymSearchBox
					.setCancelListener(new SearchDialogCloseListener(
							this, edittext));
			this.m_ymSearchBox
					.setOkListener(new SearchOkClickListener(
							this, edittext));
			this.m_SearchDialog
					.setOnDismissListener(new SearchDismissListener(
							this, edittext));
			this.m_SearchDialog.show();
			ReSetDialog(this.m_SearchDialog,
					CStock.instance.getScreenHeight() * 4 / 5,
					CStock.instance.getScreenHeight() * 4 / 5);
		}
	}

	/**
	 * Called from onSizeChanged. It updates the shared static height and this block's width, then
	 * derives the shared line height from the item-height font.
	 */
	public void Size() {
		m_nScreenHeight = getHeight();
		this.m_nScreenWidth = getWidth();
		this.m_paint.setTextSize(AppConfig.itemHeight);
		m_nLineHeight = (-this.m_paint.ascent());
		m_nLineHeight = (this.m_paint.getFontMetrics().bottom - this.m_paint
				.getFontMetrics().top);
	}

	protected void Start5Second() {
		this.m_thread5Second = new FiveSecondThread(this);
		this.m_thread5Second.start();
	}

	public void StartOneSecond() {
	}

	/**
	 * Opens a network thread for this block. With no network it shows a toast and marks the block
	 * socketed, so nothing opens. Otherwise any old thread is stopped and a new one starts when
	 * m_bJustIO is set or GetDataType is non-zero.
	 */
	public void StartSocket() {

		if (cantConnect()) {
			Toast.makeText(getContext(), "无法请求数据,请重新设置网络...",
					Toast.LENGTH_LONG).show();
			m_bSocketed = true;
		}
		boolean flag1 = m_bSocketed;
		int j;
		short s;
		if (!flag1) {
			StopSocket();
			m_bNetDestroy = false;
			boolean flag = m_bJustIO;
			j = 0;
			if (flag) {
				j = 1;
			} else {
				s = GetDataType();
				j = 0;
				if (s != 0) {
					j = 1;
				}
			}
			if (j != 0) {
				m_bJustIO = false;
				// A CBlockGrid of group type 12 flagged before_Login passes that flag instead of
				// AppConfig.sessionActive.
				if (!(this instanceof CBlockGrid)
						|| ((CBlockGrid) this).mGroupType != 12
						|| !before_Login) {
					m_threadSocket = new NetworkThread(AppConfig.lastUpdate,
							AppConfig.sessionActive, CStock.initialized);
				} else {
					m_threadSocket = new NetworkThread(AppConfig.lastUpdate,
							before_Login, CStock.initialized);
				}
				m_threadSocket.block = this;
				m_threadSocket.start();
				return;
			}
		}
	}

	public void StopOneSecond() {
	}

	/**
	 * The old thread is told to stop and detached from this block, so it can no longer reach this
	 * block through its block field.
	 */
	public void StopSocket() {
		StopOneSecond();
		m_bNetDestroy = true;
		if (this.m_threadSocket != null) {
			this.m_threadSocket.stopped = true;
			this.m_threadSocket.block = null;
			this.m_threadSocket = null;
		}
	}

	/**
	 * The first two ids are passed to BlockManager; the third is ignored.
	 */
	protected View SwitchBlock(int paramInt1, int paramInt2, int paramInt3) {
		return BlockManager.instance.showLayoutInFrame(paramInt1, paramInt2);
	}

	public void WriteData(DataOutputStream paramDataOutputStream) {
	}

	/**
	 * Login body: a short login type, the int lastUpdate, device id, phone and password strings,
	 * the int TradeMessage, the platform string, four fixed ints, then the optional tail. The
	 * order and sizes must match GetLoginLength. m_bDoLogin is set only when every write succeeds.
	 */
	public void WriteLogin(DataOutputStream data) {
		try {
			// Chooses the login type with its own rule: 0 when the phone is empty, or when a
			// device id exists and the type is already 0. GetLoginLength uses an 11-character test
			// instead, so whichever runs last decides the value.
			if ((AppConfig.phoneNumber.length() <= 0)
					|| ((AppConfig.deviceId.length() > 0) && (AppConfig.loginType == 0)))
				AppConfig.loginType = 0;
			else
				AppConfig.loginType = 1;
			if ((AppConfig.offlineMode)
					&& (AppConfig.codeA >= AppConfig.codeB)
					&& (AppConfig.loginType > 0)) {
				AppConfig.loginType = 1;
			}
			data.writeShort(AppConfig.loginType);
			data.writeInt(AppConfig.lastUpdate);
			AppConfig.writeString(data, AppConfig.deviceId);
			AppConfig.writeString(data, AppConfig.phoneNumber);
			AppConfig.writeString(data, AppConfig.password);
			data.writeInt(AppConfig.TradeMessage);
			AppConfig.writeString(data, AppConfig.platformName);
			data.writeInt(113);
			data.writeInt(3);
			data.writeInt(1);
			data.writeInt(0);
			if ((AppConfig.offlineMode)
					|| (AppConfig.codeA >= AppConfig.codeB)) {
				AppConfig.writeString(data, AppConfig.extraString1);
				data.writeInt(AppConfig.extraInt);
				AppConfig.writeString(data, AppConfig.extraString2);
				AppConfig.writeString(data, AppConfig.extraString3);
				AppConfig.writeString(data, AppConfig.extraString4);
				AppConfig.writeString(data, AppConfig.extraString5);
				AppConfig.writeString(data, AppConfig.extraString6);
			}
			this.m_bDoLogin = true;
		} catch (Exception localException) {

		}
	}

	public void WriteRegister(DataOutputStream paramDataOutputStream) {
		try {
			// 0xCF is 207, the same code ReadRegisterData looks for in the reply.
			paramDataOutputStream.writeInt(0xCF);
			paramDataOutputStream.writeInt(0);
		} catch (Exception localException) {
		}
	}

	/**
	 * Adds one equal-weight tab item: a RelativeLayout that centres (rule 13) a LinearLayout
	 * holding the icon. The icon's view id is set to its drawable id. When getOrientation returns
	 * 1 the inner layout is vertical, otherwise horizontal. Without a menu bar it returns null.
	 */
	protected RelativeLayout addRelativeBar(int paramInt, String paramString) {
		RelativeLayout localRelativeLayout = null;
		if (this.m_MenuBar != null) {
			CMenuBar localCMenuBar = this.m_MenuBar;
			Context localContext = getContext();
			localRelativeLayout = new RelativeLayout(localContext);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					-1, -2);
			localLayoutParams.weight = 1.0F;
			localLayoutParams.gravity = 17;
			localLayoutParams.leftMargin = (0);
			localLayoutParams.topMargin = (0);
			localLayoutParams.rightMargin = (1);
			localLayoutParams.bottomMargin = (0);
			localRelativeLayout.setLayoutParams(localLayoutParams);
			LinearLayout localLinearLayout = new LinearLayout(localContext);
			if (CStock.instance.getOrientation() == 1) {
				localLinearLayout.setOrientation(LinearLayout.VERTICAL);
			} else {
				localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			localLinearLayout
					.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			ImageView localImageView = new ImageView(localContext);
			localLinearLayout.addView(localImageView);
			localImageView.setId(paramInt);
			localImageView.setImageResource(paramInt);
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
					-2, -2);
			localLayoutParams1.gravity = 17;
			localImageView.setLayoutParams(localLayoutParams1);
			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
					-2, -2);
			localLayoutParams2.topMargin = (0);
			localLayoutParams2.addRule(13);
			localLinearLayout.setLayoutParams(localLayoutParams2);
			localRelativeLayout.addView(localLinearLayout);
			localCMenuBar.addItem(localRelativeLayout);
		}

		return localRelativeLayout;

	}

	/**
	 * Queues a favorites upload: copies every favorite id into the add screen in order, with
	 * operation 0, starts its socket and clears the pending flag.
	 */
	public void addTradeZXG() {
		if (CStock.instance != null) {
			CBlockAddZXG tradeZxg = new CBlockAddZXG(CStock.instance);
			tradeZxg.operation = 0;
			for (int i = 0; i < AppConfig.favoriteStocks.size(); i++) {
				tradeZxg.selectedIds.add(i,
						Integer.valueOf(((MenuOption) AppConfig.favoriteStocks.get(i)).id));
			}

			tradeZxg.StartSocket();
			AppConfig.tradeZxgPending = false;

		}

	}

	/**
	 * The check is posted to the current block's handler, not this block's.
	 */
	public void checkOpen() {
		if (BlockManager.instance.currentBlock != null)
			BlockManager.instance.currentBlock.m_handler.post(new MarketCloseCheckTask((this)));
	}

	protected boolean checkSaveZXGOperation() {
		return false;
	}

	protected CBlockList createBlockList() {
		CBlockList localObject = (CBlockList) SwitchBlock(R.layout.cstock_listview, R.id.c_block);
		AddBlock(localObject);
		return localObject;

	}

	protected CBlockListInfo createBlockListInfo() {
		CBlockListInfo localObject = (CBlockListInfo) SwitchBlock(R.layout.cstock_listinfo, R.id.c_block);
		AddBlock(localObject);
		return localObject;

	}

	/**
	 * A cache color hint of 0 keeps the list background from flashing while it scrolls.
	 */
	protected ListView createOneListView() {
		ListView localListView = new ListView(getContext());
		localListView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		localListView.setBackgroundColor(AppConfig.upColor);
		localListView.setCacheColorHint(0);
		return localListView;
	}

	protected TextView createOneSubTitle(CharSequence paramCharSequence) {
		// Resolves to the eight-argument form with padding 7, 1, 7, 0 and the second subtitle
		// style.
		return createOneSubTitle(paramCharSequence, AppConfig.crossColor, 1,7, 1, 7, 0, R.attr.subtitle_style_two);
	}

	/**
	 * Builds a single-line centred tab label at size 13 with padding (paramInt2, paramInt3,
	 * paramInt4, paramInt5). paramInt6, when positive, is used as the default style attribute. The
	 * favorites-management label gets a right-hand icon and weight 0.6 instead of text. paramFloat
	 * and paramInt1 are not read.
	 */
	protected TextView createOneSubTitle(CharSequence paramCharSequence,float paramFloat, int paramInt1, int paramInt2, int paramInt3,int paramInt4, int paramInt5, int paramInt6) {
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams.gravity = 48;
		localLayoutParams.topMargin = 0;
		localLayoutParams.rightMargin = 1;
		localLayoutParams.bottomMargin = 0;
		TextView localTextView;
		if ((paramInt6 > 0) && (!"自选管理".equals(paramCharSequence))) {
			localTextView = new TextView(getContext(), null, paramInt6);
		} else {
			localTextView = new TextView(getContext());
		}

		if ("自选管理".equals(paramCharSequence)) {
			localTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.zxgl), null);
			localLayoutParams.weight = 0.6F;
		} else {
			localTextView.setText(paramCharSequence);
			localLayoutParams.weight = 1.0F;
		}

		localTextView.setLayoutParams(localLayoutParams);
		localTextView.setGravity(17);
		localTextView.setTextSize(13.0F);
		localTextView.setMaxLines(1);
		localTextView.setPadding(paramInt2, paramInt3, paramInt4, paramInt5);
		return localTextView;

	}

	protected TextView createOneSubTitle(CharSequence paramCharSequence,
			int paramInt) {
		return createOneSubTitle(paramCharSequence, AppConfig.crossColor, 1,7, 1, 7, 0, paramInt);
	}

	protected TextView createOneSubTitle(String paramString) {
		// Resolves through the seven-int overload, which drops the color, giving padding 1, 7, 1,
		// 7.
		return createOneSubTitle(paramString, AppConfig.crossColor, 1,7, 1, 7, R.attr.subtitle_style_two);
	}

	protected TextView createOneSubTitle(String paramString, float paramFloat,int paramInt1, int paramInt2) {
		// Padding becomes 2, paramInt1, 2, paramInt2 with the first subtitle style.
		return createOneSubTitle(paramString, paramFloat, AppConfig.crossColor, 2,paramInt1, 2, paramInt2, R.attr.subtitle_style_one);
	}

	protected TextView createOneSubTitle(String paramString, float paramFloat,int paramInt1, int paramInt2, int paramInt3) {
		return createOneSubTitle(paramString, paramFloat, AppConfig.crossColor, 2, paramInt1, 2, paramInt2, paramInt3);
	}

	protected TextView createOneSubTitle(String paramString, int paramInt) {
		return createOneSubTitle(paramString, AppConfig.crossColor, 1,7, 1, 7, paramInt);
	}

	protected TextView createOneSubTitle(String paramString, int paramInt1, int paramInt2) {
		return createOneSubTitle(paramString, AppConfig.crossColor, 2, paramInt1, 2, paramInt2, R.attr.subtitle_style_one);
	}

	/**
	 * Inserts AppConfig.itemHeight as the float. Because the eight-argument version ignores its
	 * first int, paramInt1 is dropped and paramInt2–paramInt5 become the padding.
	 */
	protected TextView createOneSubTitle(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
		return createOneSubTitle(paramString, AppConfig.itemHeight, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6);
	}

	protected ymListView createOneymListView() {
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		LayoutInflater ly = CStock.instance.getLayoutInflater();
		ymListView localListView = (ymListView) ly.inflate(R.layout.cdrag_listview, null);
		localListView.setLayoutParams(localLayoutParams);
		localListView.setBackgroundColor(AppConfig.upColor);
		return localListView;

	}

	protected PullToRefreshListView createRefreshListView() {
		PullToRefreshListView localPullToRefreshListView = new PullToRefreshListView(getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localPullToRefreshListView.setLayoutParams(localLayoutParams);
		localPullToRefreshListView.setBackgroundColor(AppConfig.upColor);
		localPullToRefreshListView.setCacheColorHint(0);
		localPullToRefreshListView.setVerticalFadingEdgeEnabled(false);
		return localPullToRefreshListView;

	}

	public void defaultScreen() {
	}

	/**
	 * Each overload posts a task 15 seconds later, or after paramLong ms, on a new Handler for the
	 * calling thread, which therefore needs a Looper.
	 */
	protected void delayedClose(ProgressDialog paramProgressDialog) {
		final Handler localObject;
		localObject = new android.os.Handler();
		((Handler) localObject).postDelayed(new ProgressClearTask(this), 15000L);
		return;

	}

	protected void delayedClose(ProgressDialog paramProgressDialog,
			long paramLong) {
		final Handler localObject = new android.os.Handler();
		((Handler) localObject).postDelayed(new ProgressResetTask(this), paramLong);
	}

	protected void delayedClose(final CBlock paramCBlock) {
		final Handler localObject;
		localObject = new android.os.Handler();
		((Handler) localObject).postDelayed(new ProgressDismissTask((this), paramCBlock), 15000L);
		return;

	}

	/**
	 * Closes and forgets the dialog and hides the inline progress bar.
	 */
	public void dialogDismiss() {
		if (this.m_progress != null) {
			this.m_progress.dismiss();
			this.m_progress = null;
		}
		if (this.m_probar != null)
			this.m_probar.setVisibility(8);
	}

	public void dismissPro(boolean paramBoolean) {
		if (paramBoolean)
			StopSocket();
		dialogDismiss();
	}

	/**
	 * Downloads favorites only when online, not yet loaded, with a non-zero login type and a last
	 * login result of 0.
	 */
	protected void downloadZXG() {
		if ((!AppConfig.offlineMode) && (!CBlockReadZXG.zxgLoaded)
				&& (AppConfig.loginType > 0)
				&& (AppConfig.lastLoginResult == 0)) {
			CBlockReadZXG locCBlockReadZXG = new CBlockReadZXG(getContext(),
					this);
			locCBlockReadZXG.StartSocket();
		}

	}

	public void fullScreen() {
	}

	public CStock getActivity() {
		return (CStock) getContext();
	}

	public CacheStore getCache() {
		return this.m_blockCache;
	}

	public long getContinueTime_endTime(long start, long end) {
		long ms = end - start;
		return ms;
	}

	/**
	 * Builds one grid block per site plus existing host and starts each with a fallback index.
	 * With an active session, site names are added to the host list. Otherwise the host list is
	 * first cleared (when sites exist) and each grid is flagged before_Login. It returns 0 on
	 * every path.
	 */
	public long getContinueTime_start(CBlock cblock) {
		int j;
		if ((cblock != null)
				&& (cblock instanceof SwSiteSelection)
				&& (((SwSiteSelection) cblock).sites != null)) {
			j = ((SwSiteSelection) cblock).sites.size()
					+ AppConfig.serverHosts.size();
			c_grid = new CBlock[j];
		} else {
			j = 0;
		}
		if (AppConfig.sessionActive) {
			for (int k = 0; k < j; k++) {
				try {
					if (k < ((SwSiteSelection) cblock).sites.size()) {
						AppConfig.serverHosts
								.add(((StockDetail) ((SwSiteSelection) cblock).sites
										.get(k)).getName());
					}
					CBlockGrid localCBlockGrid = new CBlockGrid(getContext());
					localCBlockGrid.setupBlockDefault(null, (short) 12, "",
							(short) 0);
					localCBlockGrid.StartSocket();
					localCBlockGrid.m_threadSocket.useFallback = true;
					localCBlockGrid.m_threadSocket.fallbackIndex = k;
					c_grid[k] = localCBlockGrid;
				} catch (Exception localException) {
					return 0;
				}
			}
			return 0;
		}
		if (((SwSiteSelection) cblock).sites.size() > 0) {
			AppConfig.serverHosts.clear();
		}
		for (int i = 0; i < j; i++) {
			try {
				if (i < ((SwSiteSelection) cblock).sites.size()) {
					AppConfig.serverHosts
							.add(((StockDetail) ((SwSiteSelection) cblock).sites
									.get(i)).getName());
				}
				CBlockGrid localCBlockGrid = new CBlockGrid(getContext());

				localCBlockGrid.setupBlockDefault(null, (short) 12, "",
						(short) 0);
				localCBlockGrid.before_Login = true;
				localCBlockGrid.StartSocket();
				localCBlockGrid.m_threadSocket.useFallback = true;
				localCBlockGrid.m_threadSocket.fallbackIndex = i;
				c_grid[i] = localCBlockGrid;

			} catch (Exception localException) {
				break;
			}
		}
		return 0;
	}

	/**
	 * Local time with two spaces between date and time.
	 */
	public String getCurTime() {
        return new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").format(new Date())
                .toString();
    }
	
	public String getKey() {
		return getClass().getSimpleName();
	}

	public int getLayoutId() {
		return this.m_nLayoutId;
	}

	public SwSiteSelection getSitIp() {
		SwSiteSelection site = new SwSiteSelection(getContext());
		site.loading = true;
		site.RequestData();
		return site;
	}

	/**
	 * Lookup order: inside this view, then inside m_frame (not counting the frame itself), then
	 * the whole activity.
	 */
	public View getViewById(int paramInt) {
		View localView = findViewById(paramInt);
		if (localView == null) {
			if (this.m_frame != null) {
				localView = this.m_frame.findViewById(paramInt);
				if ((localView != null) && (localView != this.m_frame))
					return localView;
			}
			if ((getContext() instanceof Activity))
				localView = ((Activity) getContext()).findViewById(paramInt);

			return localView;

		} else
			return localView;
	}

	public View getViewSet() {
		return (View) getParent();
	}

	/**
	 * Uses the three-argument SwitchBlock with a frame layout that has no menu or scrolling title.
	 */
	public void goToForwardPage() {
		SWForwardPage localSWForwardPage = (SWForwardPage) SwitchBlock(
				R.layout.cstock_frame_no_menuscroll_title,
				R.layout.sywg_forward_page, R.id.c_block);
		AddBlock(localSWForwardPage);
	}

	public void goToHomePage() {
		if (AppConfig.tradeZxgPending) {
			addTradeZXG();
		}
		goToHomePage(0);
	}

	public void goToHomePage(int paramInt) {
		stopHomeSocket();
		OnHomePage(paramInt);
	}

	public void goToMarket() {
		CBlockGrid localCBlockGrid = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
		localCBlockGrid.setupBlock(null,"\u6da8\u8dcc\u6392\u540d", (short) 0, "", 0);
		AddBlock(localCBlockGrid);
		if (localCBlockGrid.m_rlMarket != null) {
			localCBlockGrid.setSelection(localCBlockGrid.m_rlMarket);
		}
		stopHomeSocket();
	}

	/**
	 * Does nothing when the current screen is already the live trade screen. An empty phone number
	 * triggers the home-or-login switch, but the trade screen is still built or reattached
	 * afterwards.
	 */
	public void goToTrade() {
		CBlock current = BlockManager.instance.currentBlock;
		if ((current == null) || (CTrade.m_instance == null) || !(current instanceof CTrade)) {
			if (AppConfig.phoneNumber == null	|| AppConfig.phoneNumber.length() == 0) {
				BlockManager.instance.showHomeOrLogin();
			}

			CTrade.m_strUserName = AppConfig.phoneNumber;
			if ((CTrade.m_instance == null) || (CTrade.m_mainCtrl == null)) {
				CTrade.m_instance = (CTrade) SwitchBlock(R.layout.ctrade_main, R.id.c_block);
				CTrade.m_instance.initTrade(true);
				CTrade.m_instance.m_blockBack = BlockManager.instance.currentBlock;
				AddBlock(CTrade.m_instance);

			} else {
				// The shared trade control is detached by clearing its current parent before it is
				// added back to the trade block.
				if ((CTrade.m_mainCtrl != null) && (CTrade.m_mainCtrl.getParent() != null)) {
					ViewParent parent = CTrade.m_mainCtrl.getParent();
					if (parent != null) {
						ViewGroup vo = (ViewGroup) parent;
						vo.removeAllViews();
					}
				}

				CTrade.m_instance.addView(CTrade.m_mainCtrl);
				CTrade.m_instance.m_blockBack = BlockManager.instance.currentBlock;
				AddBlock(CTrade.m_instance);

			}
			CTrade.m_instance.setInitTradeTitle(CTrade.m_instance.m_titBar);
			CTrade.m_instance.setSelection(CTrade.m_instance.m_rlJY);
			CTrade.m_instance.CtradeType("start", null);
			stopHomeSocket();
		}
	}

	public void goToXuanGu() {
		CBlockChooseStock localCBlockChooseStock = (CBlockChooseStock) SwitchBlock(
				R.layout.cstock_choose, R.id.c_block);
		AddBlock(localCBlockChooseStock);
		if (localCBlockChooseStock.m_rlXuanGu != null)
			localCBlockChooseStock.setSelection(localCBlockChooseStock.m_rlXuanGu);

	}

	public void goToYOUandME() {
		HYYouAndMe kxb = (HYYouAndMe) SwitchBlock(
				R.layout.cblock_youandme, R.id.c_block);
		AddBlock(kxb);
		if (kxb.m_rlYOUandME != null)
			kxb.setSelection(kxb.m_rlYOUandME);
		stopHomeSocket();
	}

	/**
	 * Sends any pending favorites first, then opens the favorites grid (group 12), loads it from
	 * the server when a phone number is set, and selects the favorites tab.
	 */
	public void goToZXG() {
		if (AppConfig.tradeZxgPending) {
			addTradeZXG();
		}
		CBlockGrid localCBlockGrid = (CBlockGrid) SwitchBlock(
				R.layout.cstock_grid, R.id.c_block);
		localCBlockGrid.editable = false;
		localCBlockGrid.setupBlock(null,
				"我的自选", (short) 12, "", 0);
		AddBlock(localCBlockGrid);
		if (AppConfig.phoneNumber.length() > 0) {
			localCBlockGrid.requestZXGFromServer();
		}
		localCBlockGrid.SetSubTitleBar();
		localCBlockGrid.setSelection(localCBlockGrid.m_rlOptional);
		stopHomeSocket();
	}

	public void gotoAddZXG() {
		CBlockAddZXG localCBlockAddZXG = (CBlockAddZXG) SwitchBlock(
				R.layout.cstock_addzxg, R.id.c_block);
		localCBlockAddZXG.m_bSocketed = true;
		AddBlock(localCBlockAddZXG);
		if (localCBlockAddZXG.m_rlOptional != null) {
			localCBlockAddZXG.setSelection(localCBlockAddZXG.m_rlOptional);
		}

	}

	/**
	 * Opens the info page with i=2; gotoHallInfoCenter uses 9.
	 */
	protected void gotoFinancial() {
		gotoHallInfo(null, 2);
	}

	public void gotoHall() {
		gotoHall(null);
	}

	protected void gotoHall(CBlock block) {
		gotoHall(block, 1);
	}

	/**
	 * islogin is 1 when a customer id is stored. The values are appended to the query without URL
	 * encoding. The page opens through the four-argument gotoWebView, with no back link when
	 * called without one.
	 */
	public void gotoHall(CBlock paramCBlock, int paramInt) {
		new QuickTradeManager(getActivity());
		String str1 = QuickTradeManager.getAccount();
		QuickTradeManager.getIdentityCard();
		String str3 = QuickTradeManager.getUserCode(getContext());
		int i = QuickTradeManager.getCurrentUserId();
		String str4 = QuickTradeManager.getCustomerId();
		int islogin = 0;
		if (str4.equals(""))
			islogin = 0;
		else
			islogin = 1;
		String webUrl = AppConfig.webServerUrl;
		StringBuilder url = new StringBuilder(webUrl);
		String guide = url.append("/hynews/p_index.htm?khbh=").append(str3)
				.append("&zjzh=").append(str1)
				.append("&czzd=").append(AppConfig.phoneNumber)
				.append("&yyb=").append(i)
				.append("&islogin=").append(islogin)
				.toString();
		CBlock localCBlockWebView = gotoWebView(paramCBlock, guide, null,"星汇通");
		if (localCBlockWebView.m_rlInfo != null)
			localCBlockWebView.setSelection(localCBlockWebView.m_rlInfo);
		stopHomeSocket();
	}

	/**
	 * Passes i, the phone number (empty when null) and the user id as the extra string to
	 * UrlConfig.pIndexUrl.
	 */
	public void gotoHallInfo(CBlock localCBlock, int i) {
		new QuickTradeManager(getActivity());
		int y = QuickTradeManager.getCurrentUserId();
		String url = "";
		String str3 = (new StringBuilder()).append(y).toString();
		if (AppConfig.phoneNumber != null)
			url = AppConfig.phoneNumber;
		String s = "i=" + i + "&mobile=" + url + "&yyb=" + str3;
		gotoWebView(null, UrlConfig.pIndexUrl, s, "");
		stopHomeSocket();
	}

	public void gotoHallInfoCenter() {
		gotoHallInfo(null, 9);
		stopHomeSocket();
	}

	public void gotoSystem() {
		SwSystemPage swSystemPage = (SwSystemPage)SwitchBlock(R.layout.sywg_system_page,R.id.c_block);
		AddBlock(swSystemPage);
		if(swSystemPage.m_rlSystem!=null){
			swSystemPage.setSelection(swSystemPage.m_rlSystem);
		}
		stopHomeSocket();
	}

	/**
	 * The third string becomes the title; this overload sets no extra and selects no tab.
	 */
	public CBlock gotoWebView(CBlock paramCBlock, String paramString1,
			String paramString2) {
		SWWebViewPage localSWWebViewPage = (SWWebViewPage) SwitchBlock(R.layout.sywg_webview_page, R.id.c_block);
		localSWWebViewPage.m_blockBack = paramCBlock;
		localSWWebViewPage.loadUrl(paramString1);
		AddBlock(localSWWebViewPage);
		localSWWebViewPage.SetBlockTitle(paramString2);
		stopHomeSocket();
		return localSWWebViewPage;

	}

	public CBlock gotoWebView(CBlock paramCBlock, String paramString1,
			String paramString2, String paramString3) {
		SWWebViewPage localSWWebViewPage = (SWWebViewPage) SwitchBlock(
				R.layout.sywg_webview_page, R.id.c_block);
		localSWWebViewPage.m_blockBack = paramCBlock;
		localSWWebViewPage.loadUrl(paramString1);
		localSWWebViewPage.setExtra(paramString2);
		AddBlock(localSWWebViewPage);
		localSWWebViewPage.SetBlockTitle(paramString3);
		if (localSWWebViewPage.m_rlInfo != null)
			localSWWebViewPage.setSelection(localSWWebViewPage.m_rlInfo);
		stopHomeSocket();
		return localSWWebViewPage;

	}

	public void gotoYXHDInfo(CBlock paramCBlock, String paramString) {
		gotoWebView(null, paramString, "", "");
		stopHomeSocket();
	}

	/**
	 * Three bands by goods kind. Funds, and grid group 19, count as closed at ≤ 91200, at ≥
	 * 151800, or between 113200 and 125800. isGem goods, and group 20, at ≤ 100000, ≥ 160000, or
	 * 123000–143000. Everything else at ≤ 91300, ≥ 150200, or 113200–125800. Example: 150100 is
	 * open for the default band and 150200 closed.
	 */
	protected boolean isCloseMarket(int paramInt) {
		if ((m_goods != null)
				&& (m_goods.isFund() || ((this instanceof CBlockGrid) && (((CBlockGrid) this).mGroupType == 19))))
			return (paramInt <= 91200) || (paramInt >= 151800)
					|| ((paramInt >= 113200) && (paramInt <= 125800));
		if ((m_goods != null)
				&& (m_goods.isGem() || ((this instanceof CBlockGrid) && (((CBlockGrid) this).mGroupType == 20))))
			return (paramInt <= 100000) || (paramInt >= 160000)
					|| ((paramInt >= 123000) && (paramInt <= 143000));
		return (paramInt <= 91300) || (paramInt >= 150200)
				|| ((paramInt >= 113200) && (paramInt <= 125800));
	}

	public boolean isFlag() {
		return isFlag;
	}

	/**
	 * True only for a widget launch whose start layout is the web page or the goods pager.
	 */
	protected boolean isFromWidget() {
		if ((CStock.instance != null)
				&& (CStock.instance.widgetLaunch)) {
			if ((CStock.startLayoutId == R.layout.sywg_webview_page)
					|| (CStock.startLayoutId == R.layout.sywg_goods_pager)) {
				return true;
			}
		}
		return false;
	}

	public boolean isNeedShowUpgradeInfo() {
		return isFlag();
	}

	protected boolean isOpenMarket(int paramInt) {
		return !isCloseMarket(paramInt);

	}

	public void keyPressed(int paramInt) {
	}

	public void keyReleased(int paramInt) {
	}

	public void keyRepeated(int paramInt) {
	}

	/**
	 * 0 plays the push-right-out animation and 1 the push-right-in animation; other values do
	 * nothing.
	 */
	public void load_start_Animation(CBlock block, int i) {
		int resId;
		if (i == 0) {
			resId = R.anim.push_right_out_layout;
			m_animation = AnimationUtils.loadAnimation(getContext(),
					resId);
			block.startAnimation(m_animation);
			block.requestFocus();
		}
		if (i == 1) {
			resId = R.anim.push_right_in_layout;
			m_animation = AnimationUtils.loadAnimation(getContext(),
					resId);
			block.startAnimation(m_animation);
			block.requestFocus();
		}

	}

	/**
	 * The dialog is shown through builder.show(), which creates its own instance, separate from
	 * the one stored in dialog.
	 */
	public void mainPageToSystemPage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示")
				.setMessage(
						"您还不是注册用户，请先注册。点击确定将自动为您跳转到用户注册页面!")
				.setPositiveButton("确定", new DialogSystemListener(this))
				.setNegativeButton("取消", new RegisterCancelListener(this));
		AlertDialog dialog = builder.create();
		builder.show();
	}

	public void mainPageToTradePage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示")
				.setMessage("您还未登录交易,点击确定将自动为您跳转到交易页面!")
				.setPositiveButton("确定", new TradeConfirmListener(this))
				.setNegativeButton("取消", new TradeCancelListener(this));
		AlertDialog dialog = builder.create();
		builder.show();
	}

	/**
	 * ViewGroups skip onDraw unless they are set to draw, so a subclass needs drawing enabled for
	 * BeforeDraw and OnDraw to run.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint(canvas);
	}

	/**
	 * Back clears the search prefill. It then closes a showing search dialog, or else asks
	 * BlockManager to go back. An add-favorites screen stays when checkSaveZXGOperation returns
	 * true. Other keys return false.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		switch (i) {
		case KeyEvent.KEYCODE_BACK:
			ggSearchTextTemp = "";
			if (m_SearchDialog != null
					&& m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
				m_SearchDialog = null;
			} else {
				if (this instanceof CBlockAddZXG) {
					CBlockAddZXG.presetText = "";
				}

				if (this instanceof CBlockAddZXG && checkSaveZXGOperation()) {
				} else {
					BlockManager.instance
							.goBack();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Size();
	}

	public void onStringRequestSuccess(TimedCacheResponse timedcacheresponse) {
		String s = "result : "+ (String) timedcacheresponse.getResult();
		String s1 = (String) timedcacheresponse.getResult();
		getRegisterInfo(s1);
	}

	/**
	 * Consumes every touch, so later events keep arriving, but only ACTION_DOWN is forwarded.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			OnMouseDown(motionEvent.getX(), motionEvent.getY());
		}
		return true;

	}

	public void paint(Canvas canvas) {
		BeforeDraw(canvas);
		OnDraw(canvas);
	}

	public void pointerDragged(int paramInt1, int paramInt2) {
		OnMouseMove(paramInt1, paramInt2);
	}

	public void pointerPressed(int paramInt1, int paramInt2) {
		OnMouseDown(paramInt1, paramInt2);
	}

	public void pointerReleased(int paramInt1, int paramInt2) {
		OnMouseUp(paramInt1, paramInt2);
	}

	protected void reSetFromWidget() {
		CStock.instance.widgetLaunch = false;
	}

	/**
	 * The template is loaded through a posted task, so it is still null right after this returns.
	 */
	public void readTemplateFile() {
		if (contentString == null) {
			new Handler().post(new TemplateLoadTask(this));
		}
	}

	public void requestZXGFromServer() {
		CBlockReadZXG.zxgLoaded = false;
		downloadZXG();
	}

	/**
	 * Local favorites edit, used when there is no phone number or in offline mode. Code 1 adds the
	 * id if it is absent and 2 removes it if present. The list is saved in both cases. An id of 0
	 * returns false.
	 */
	protected boolean saveZXG(int paramInt, String paramString,
			short paramShort) {
		if (paramInt == 0)
			return false;
		if ((AppConfig.phoneNumber == null)
				|| (AppConfig.phoneNumber.length() == 0)
				|| (AppConfig.offlineMode)) {
			Integer localObject = new Integer(paramInt);
			String str;
			// Ids above 1000000 show only their last six digits: 1399001 shows as "399001", while
			// 600000 shows as is.
			if (localObject.intValue() > 1000000) {
				str = AppConfig.padLeft(localObject.intValue() % 1000000, 6);
			} else {
				str = "" + localObject;
			}

			int k = AppConfig.indexOfId(AppConfig.favoriteStocks, localObject.intValue());
			if ((k < 0) && (paramShort == 1)) {
				MenuOption localMenuOption = new MenuOption(localObject.intValue(), paramString);
				AppConfig.favoriteStocks.addElement(localMenuOption);
				if (BlockManager.instance.menuBlock != null) {
					BlockManager.instance.menuBlock.InitData();
					BlockManager.instance.menuBlock.SetContentView();
				}
				if (AppConfig.phoneNumber == null
						|| AppConfig.phoneNumber.length() == 0) {
					// The toast appears only when no phone number is set and is centred at this
					// view's screen position.
					Toast localToast = Toast.makeText(getContext(), "添加" + str + "自选成功", 2000);
					int[] arrayOfInt = new int[2];
					getLocationOnScreen(arrayOfInt);
					localToast.setGravity(17, arrayOfInt[0], arrayOfInt[1]);
					localToast.show();
				}
			} else if ((k >= 0) && (paramShort == 2)) {
				AppConfig.favoriteStocks.removeElementAt(k);
				if (BlockManager.instance.menuBlock != null) {
					BlockManager.instance.menuBlock.InitData();
					BlockManager.instance.menuBlock.SetContentView();
				}
				if (AppConfig.phoneNumber == null
						|| AppConfig.phoneNumber.length() == 0) {
					Toast localToast = Toast.makeText(getContext(), "删除" + str + "自选成功", 2000);
					int[] arrayOfInt = new int[2];
					getLocationOnScreen(arrayOfInt);
					localToast.setGravity(17, arrayOfInt[0], arrayOfInt[1]);
					localToast.show();
				}
			}

			CStock.instance.saveMenuList("ZXG", AppConfig.favoriteStocks);
		}
		return true;

	}

	protected boolean saveZXG(int paramInt, short paramShort) {
		return saveZXG(paramInt, "", paramShort);
	}

	/**
	 * Shows the message badge only when the button exists and AppConfig.msgText is non-empty; the
	 * red-dot background is set once.
	 */
	public void setCMessageButtonMsgState() {
		m_messageButton = (CMessageButton) getViewById(R.id.c_msgbtn);
		if (this.m_messageButton != null && !AppConfig.msgText.equals("")) {
			TextView localTextView = (TextView) this.m_messageButton
					.findViewById(R.id.msgbtn_msg_text);
			if (localTextView != null) {
				localTextView.setVisibility(View.VISIBLE);
				localTextView.getPaint().setFakeBoldText(true);
				localTextView.setText(AppConfig.msgText);
				if (localTextView.getBackground() == null) {
					localTextView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.p_redpoint));// 红点
				}
			}
		}
	}

	public void setCache(CacheStore paramCacheStore) {
		this.m_blockCache = paramCacheStore;
	}

	public void setIsFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	/**
	 * Marks the child selected without clearing the others; setSelection(int) clears them.
	 */
	void setMenubarSelected(int paramInt) {
		if ((this.m_MenuBar != null)
				&& (this.m_MenuBar.getChildAt(paramInt) != null))
			this.m_MenuBar.getChildAt(paramInt).setSelected(true);
	}

	/**
	 * Input type 0 (TYPE_NULL) stops the soft keyboard from opening for this field.
	 */
	public void setNoSoftKeyBoard(EditText text) {
		if (text != null) {
			text.setInputType(0);
		}
	}

	/**
	 * Ignores indices with no child. Otherwise it remembers the index and selects only that child.
	 */
	public void setSelection(int paramInt) {
		if ((this.m_MenuBar != null)
				&& (this.m_MenuBar.getChildAt(paramInt) != null)) {
			this.m_selectedMenuItem = paramInt;

			for (int i = 0; i < this.m_MenuBar.getChildCount(); i++)
				if (i == paramInt) {
					this.m_MenuBar.getChildAt(i).setSelected(true);
				} else {
					this.m_MenuBar.getChildAt(i).setSelected(false);
				}
		}

	}

	/**
	 * Matches by equals against each child, selecting the match and clearing the rest. A view that
	 * is not in the bar clears every item.
	 */
	public void setSelection(View paramView) {
		if ((this.m_MenuBar != null) && (paramView != null))
			for (int i = 0; i < this.m_MenuBar.getChildCount(); i++) {
				View localView = this.m_MenuBar.getChildAt(i);
				if (localView.equals(paramView)) {
					localView.setSelected(true);
					this.m_selectedMenuItem = i;
				} else {
					localView.setSelected(false);
				}
			}

	}

	public void setTextSize(Paint paramPaint, float paramFloat) {
		setTextSize(paramPaint, 2, paramFloat);
	}

	/**
	 * Converts with TypedValue: unit 2 is SP, so 13 at a scaled density of 2 gives 26 px. Without
	 * a context, the system resources supply the metrics.
	 */
	public void setTextSize(Paint paramPaint, int paramInt, float paramFloat) {
		Context localContext = getContext();
		Resources localResources = null;
		if (localContext != null) {
			localResources = localContext.getResources();
		}

		if (localResources == null) {
			localResources = Resources.getSystem();
		}

		paramFloat = TypedValue.applyDimension(paramInt, paramFloat,
				localResources.getDisplayMetrics());
		setRawTextSize(paramPaint, paramFloat);
	}

	/**
	 * Shows the target block's progress and schedules its 15-second close.
	 */
	protected void showInfoProgressDialog(CBlock paramCBlock) {
		if (paramCBlock.m_progress == null)
			paramCBlock.InitProgressDialog();
		if (paramCBlock.m_progress != null) {
			paramCBlock.m_progress.setMessage(m_strRequestInfo);
			paramCBlock.m_progress.show();
		}
		paramCBlock.delayedClose(this.m_progress);
	}

	/**
	 * The popup is built once, at 60% of the screen width and 75% of its height, and reused. Both
	 * showMultiStockWin methods share it, so the first caller's close listener stays. A non-empty
	 * URL is loaded before the popup is shown if it is not already showing.
	 */
	public void showMultiStockWin(View paramView, String paramString) {
		if (mInfoTitleContent == null) {
			View contentView = inflate(getContext(), R.layout.sywg_home_infotitle_content, null);
			mblockCurGroup = (SWWebViewPage) contentView.findViewById(R.id.layout_main);
			if (mblockCurGroup != null) {
				mblockCurGroup.setupView();
				mblockCurGroup.InitBlock(false);
			}
			ImageView closeView = (ImageView) contentView.findViewById(R.id.btn_close);
			if (closeView != null)
				closeView.setOnClickListener(new InfoTitleDismissListener(this));
			mInfoTitleContent = new PopupWindow(contentView,
					getActivity().getScreenWidth() * 6 / 10, getActivity().getScreenHeight() * 15 / 20);
			mInfoTitleContent.setFocusable(true);
			mInfoTitleContent.setOutsideTouchable(true);
			mInfoTitleContent.setBackgroundDrawable(new BitmapDrawable());
			if (mblockCurGroup != null)
				mblockCurGroup.setPopupWindow(mInfoTitleContent);
		}
		if ((!TextUtils.isEmpty(paramString)) && (mblockCurGroup != null)) {
			mblockCurGroup.loadUrl(paramString);
			mblockCurGroup.currentUrl = paramString;
			mblockCurGroup.RequestData();
		}
		if (!mInfoTitleContent.isShowing()) {
			mInfoTitleContent.showAtLocation(paramView, 17, 0, 0);
		}
	}

	/**
	 * Requires contentString to be loaded. The placeholders are filled (ymTitle with the article
	 * content, ymTime with empty text, ymContent with the title), then special characters are
	 * escaped. % is replaced first, so the later %23, %27 and %3f escapes are not themselves
	 * escaped again.
	 */
	public void showMultiStockWinbyData(View view, Article article) {
		if (mInfoTitleContent == null) {
			View contentView = inflate(getContext(), R.layout.sywg_home_infotitle_content, null);
			mblockCurGroup = (SWWebViewPage) contentView.findViewById(R.id.layout_main);
			if (mblockCurGroup != null) {
				mblockCurGroup.setupView();
				mblockCurGroup.InitBlock(false);
			}
			ImageView closeView = (ImageView) contentView.findViewById(R.id.btn_close);
			if (closeView != null)
				closeView.setOnClickListener(new InfoTitleCloseListener(this));
			mInfoTitleContent = new PopupWindow(contentView,
							getActivity().getScreenWidth() * 6 / 10, getActivity().getScreenHeight() * 15 / 20);
			mInfoTitleContent.setFocusable(true);
			mInfoTitleContent.setOutsideTouchable(true);
			mInfoTitleContent.setBackgroundDrawable(new BitmapDrawable());
			if (mblockCurGroup != null)
				mblockCurGroup.setPopupWindow(mInfoTitleContent);
		}
		if ((article != null) && (article.getTitle() != null)
				&& !article.getTitle().equals("") && (mblockCurGroup != null)) {
			String time = article.getContent();
			String content = article.getTitle();
			String strHtml = contentString.replace("ymTitle", time).replace("ymTime", "")
					.replace("ymContent", content)
					.replaceAll("%", "%25").replaceAll("#", "%23")
					.replaceAll("\\\\", "%27").replaceAll("\\?", "%3f");
			mblockCurGroup.loadHtml(strHtml);
		}

		if (!this.mInfoTitleContent.isShowing())
			this.mInfoTitleContent.showAtLocation(view, 17, 0, 0);
	}

	/**
	 * Shows a progress message only when m_progress already exists; an existing dialog is
	 * dismissed and shown again with the new text. Each showing schedules the 15-second close.
	 */
	public void showProgress(String paramString) {
		if (this.m_progress == null) {
			InitProgressDialog();
			if (this.m_progress != null)
				this.m_progress.show();
		} else if (this.m_progress != null) {
			this.m_progress.dismiss();
				
		}
		if (this.m_progress != null) {
			this.m_progress.setMessage(paramString);
			this.m_progress.show();
			delayedClose(this);
		}
	}

	/**
	 * Passes only when AppConfig.showVolume is set, a session is active and a phone number exists.
	 * Without a session a register/login dialog is shown and false returned. With showVolume off
	 * it returns false without a dialog.
	 */
	public boolean tradeVerify() 
	{
		if (AppConfig.showVolume) 
		{
			if (AppConfig.sessionActive && (AppConfig.phoneNumber != null)&& (AppConfig.phoneNumber.length() > 0))
			{
				return true;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(
							"如果您不是注册用户，请先注册，或用已经注册的手机号和密码登录！")
					.setTitle("温馨提示").setCancelable(true)
					.setPositiveButton("注册",
							new MemoCreateClickListener(this));
			builder.setNegativeButton("取消",
					new DialogDismissClickListener(this));
			builder.setNeutralButton("登录",
					new LoginOpenClickListener(this));
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
			return false;
		}
		return false;
	}

	/**
	 * Backing flag for isFlag, which isNeedShowUpgradeInfo returns.
	 */
	private boolean isFlag;
	private ConnectivityManager m_connManager;
	protected ProgressBar m_probar;
	protected Animation m_animation;

}
