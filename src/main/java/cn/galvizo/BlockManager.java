/*
 * Coordinates the app's screen blocks and their network data. It swaps layouts into the CStock
 * activity's frame, tracks the current block and the menu block, and walks back through each
 * block's m_blockBack link. The constructor stores the object in the static instance field, which
 * the response callbacks and InfoRunnable use to reach the current block. Requests are
 * TimedCacheResponse objects whose success and failure callbacks are named by string and routed to
 * the public on... methods here. The update, exchanges and roll info failure handlers retry after
 * a 500 ms sleep while canRetry allows. Parsed results land in AppConfig statics,
 * CBlock.m_vRollInfo and static fields of this class.
 */
package cn.galvizo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import cn.galvizo.data.Article;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.InstrumentGroup;
import cn.galvizo.data.LinkItem;
import cn.galvizo.data.ListTypeParser;
import cn.galvizo.data.StockQuote;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockWelcome;
import com.alnozo.ui.UrlConfig;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each construction overwrites the static instance, so callbacks and InfoRunnable always reach the
 * most recently built manager.
 */
public final class BlockManager {
	/**
	 * Read by the callbacks registered with setSuccessCallback/setFailureCallback, by
	 * destroyBlocks and by InfoRunnable, instead of a passed-in reference.
	 */
	public static BlockManager instance;
	/**
	 * Layout id of the outer frame most recently set as the activity content by attachToFrame,
	 * showLayout or showLayoutInFrame.
	 */
	public static int screenType;
	/**
	 * Layout id of the page most recently set or inflated by showLayout or showLayoutInFrame.
	 */
	public static int forwardPageLayoutId;
	public static int retryCount;
	public static int updateFlag;
	/**
	 * createtime of the last bengbeng item handled by onBengbengInfoSuccess; an empty string when
	 * that item had none.
	 */
	public static String lastCreateTime;
	public static String savedTextA;
	
	/**
	 * Raw JSON of the last exchanges reply; parseExchanges assigns it only after every exchange
	 * group was added without an exception.
	 */
	public static String exchangesJson;
	// Last message ids seen in the info (1503) and roll info (2303) replies; kept in "MySets".
	public static int pendingFlagA;
	public static int pendingFlagB;
	
	/**
	 * Block that refresh, goHome, showHelp and goBack act on; it may be the same object as
	 * menuBlock, which goBack treats as the root.
	 */
	public CBlock currentBlock;
	public ViewGroup currentView;
	/**
	 * Root block; when it is current, goBack exits the app instead of moving to another block.
	 */
	public CBlockMenu menuBlock;
	protected Handler handler;
	protected boolean needRefresh;
	
	public LinkItem pageData;
	
	/**
	 * Started by startRequest; stopThreads flags it stopped and drops the reference rather than
	 * interrupting or joining it.
	 */
	private NetworkThread requestThread;
	private NetworkThread secondaryThread;
	/**
	 * Passed as the last argument of OperationTip when onUpdateRequestSuccess offers an update.
	 */
	private String pendingTitle;
	/**
	 * Created on the first requestBengbengInfo call; while it is non-null, later calls return at
	 * once, so the bengbeng request is issued once per manager.
	 */
	private RequestQueue bengbengRequest;
	/**
	 * Private queue, so cancelAll on it drops only roll info work and leaves requests on
	 * RequestQueue.getInstance() alone.
	 */
	private RequestQueue rollInfoRequest;
	
	private Activity activity;
	
	private boolean enabled;
	private int counter;
	
	public TreeMap tabMap;
	
	static {
        // Defaults that apply before any layout has been shown or any reply has arrived.
        screenType = R.layout.cstock_frame_no_menuscroll_title;
        forwardPageLayoutId = R.layout.sywg_forward_page;
        retryCount = 0;
        savedTextA = "";
        exchangesJson = "";
        lastCreateTime = "";
        updateFlag = 0;
    }
	
	public BlockManager(Context context) {
        currentBlock = null;
        currentView = null;
        menuBlock = null;
        handler = new Handler();
        needRefresh = true;
        pageData = null;
        bengbengRequest = null;
        rollInfoRequest = new RequestQueue();
        enabled = true;
        counter = 0;
        
        tabMap = new TreeMap();
        
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		activity = (Activity) context;
		// Registers the object as the shared instance before any request is made, so callbacks can
		// find it.
		BlockManager.instance = this;
		try {
			AppConfig.ready = true;
		} catch (Exception e) {
		}
    }

	/**
     * @描述 显示ViewGroup类型的布局
     */
    public static View attachToFrame(View paramViewGroup) {
        // Puts a fresh cstock_frame in as the activity content and moves the given view into its
        // e_blockcontent area. The view is returned; null comes back when there is no activity or
        // the view is null.
        if ((CStock.instance != null) && (paramViewGroup != null)) {
            CStock.instance.setContentView(R.layout.cstock_frame);
            screenType = R.layout.cstock_frame;
            ViewGroup localViewGroup = (ViewGroup) CStock.instance.findViewById(R.id.frame);
            LinearLayout localLinearLayout = (LinearLayout) localViewGroup
                    .findViewById(R.id.e_blockcontent);
            // A view can have only one parent, and addView throws IllegalStateException if it is
            // still attached, so it is detached from its old ViewGroup first.
            ViewParent localViewParent = paramViewGroup.getParent();

            if (localViewParent != null) {
                if (localViewParent instanceof ViewGroup) {
                    ViewGroup localViewGroup2 = (ViewGroup) localViewParent;
                    localViewGroup2.removeView(paramViewGroup);
                }
            }

            localLinearLayout.addView(paramViewGroup);
            // The frame's own c_block, if there is one, is reset, given the new frame view as
            // m_frame and resized.
            CBlock localCBlock = (CBlock) CStock.instance.findViewById(R.id.c_block);

            if (localCBlock != null) {
                localCBlock.requestLayout();
                localCBlock.ResetFrame();
                localCBlock.m_frame = localViewGroup;
                localCBlock.Size();
            }

        	CStock.instance.onContentChanged();
        } else {
            paramViewGroup = null;
        }

        return paramViewGroup;
    }
	 
	/**
	 * Parses the info menu text into a fresh ListTypeParser and publishes it to AppConfig; null or
	 * empty text leaves the previous parser in place.
	 */
	public static void saveInfoText(String paramString) {
        if ((paramString != null) && (paramString.length() != 0)) {
            ListTypeParser localListTypeParser = new ListTypeParser();
            localListTypeParser.parse(paramString);
            AppConfig.listTypeParser = localListTypeParser;
        }
    }
	 
	 /**
	  * Stores an ad image in the emstock.db cache under adimgdata_land, replacing any earlier
	  * entry. The record is the UTF string, the image length, an offset int and then the image
	  * bytes. True is returned for an empty array, with nothing written. False is returned if any
	  * step throws, including a null array.
	  */
	 public static boolean saveAdImage(byte[] paramArrayOfByte, String paramString) {
	        boolean result = false;

	        try {
	            // The suffix is cleared before the length check, so it is cleared even when no
	            // image is written.
	            CBlockWelcome.adImageSuffix = "";
	            int i = paramArrayOfByte.length;

	            if (i > 0) {
	                CacheDatabase localCacheDatabase = CacheDatabase
	                        .open(CStock.instance, "emstock.db",
	                                CBlock.CBW_ADIMG_NAME);
	                localCacheDatabase.delete("adimgdata_land");
	                DataWriter localDataWriter2 = new DataWriter();
	                DataWriter localDataWriter1 = new DataWriter();
	                localDataWriter1.writeUTF(paramString);
	                localDataWriter1.writeInt(i);
	                // j is the size of the header written so far; adding 4 for the offset int
	                // itself gives the position of the first image byte. For a 14-byte header, 18
	                // is written.
	                int j = localDataWriter1.bytes.toByteArray().length;
	                localDataWriter1.writeInt(j + 4);
	                localDataWriter1.writeBytes(paramArrayOfByte);
	                localDataWriter1.bytes.close();
	                localCacheDatabase.save("adimgdata_land",
	                        localDataWriter1.bytes.toByteArray());
	                localCacheDatabase.close();
	                localDataWriter1.close();
	            }
	            result = true;
	        } catch (Exception localException) {
	            result = false;
	        }

	        return result;
	    }
	 
	  /**
	   * Copies the version, url, forced and msg fields of the update JSON into a ServerEntry as
	   * count, name, enabled and address. Bad JSON is logged and returns null. A missing field is
	   * logged and returns an entry filled up to that field. A non-numeric version throws
	   * NumberFormatException out of this method.
	   */
	  private static ServerEntry parseUpdateInfo(String paramString) {
	        ServerEntry localServerEntry = null;
	        JSONObject localJSONObject = null;

	        try {
	            localJSONObject = new JSONObject(paramString);
	            localServerEntry = new ServerEntry();
	            String str1 = localJSONObject.getString("version");
	            String str2 = localJSONObject.getString("url");
	            String str3 = localJSONObject.getString("forced");
	            String str4 = localJSONObject.getString("msg");
	            localServerEntry.count = Integer.parseInt(str1);
	            localServerEntry.name = str2;
	            localServerEntry.address = str4;

	            // Only the exact lowercase text "true" sets enabled; "TRUE" or "1" leave it false.
	            if (str3.equals("true"))
	                localServerEntry.enabled = true;
	            else
	                localServerEntry.enabled = false;
	        } catch (JSONException localJSONException) {
	            localJSONException.printStackTrace();
	        }

	        return localServerEntry;
	    }
	  
	  /**
	   * Appends one InstrumentGroup per element of the Exchanges array to AppConfig.templateList
	   * and returns the v field. An empty string is returned when v is absent or parsing throws.
	   * Groups are added, never replaced, so parsing the same reply twice adds them twice. An
	   * exception stops the loop but keeps the groups already added.
	   */
	  private static String parseExchanges(String paramString) {
	        JSONObject result = null;
	        String str = "";

	        try {
	        	result = new JSONObject(paramString);

	            if (result.has("v")) {
	                str = result.getString("v");
	            }

	            if (result.has("Exchanges")) {
	                JSONArray localJSONArray = result.getJSONArray("Exchanges");
	                int i = localJSONArray.length();

	                for (int j = 0; j < i; ++j) {
	                    JSONObject localJSONObject = localJSONArray
	                            .getJSONObject(j);
	                    InstrumentGroup localInstrumentGroup = new InstrumentGroup(
	                            localJSONObject);
	                    AppConfig.templateList
	                            .add(localInstrumentGroup);
	                }
	            }

	            // Reached only when every step above succeeded, so exchangesJson matches what was
	            // added to templateList.
	            exchangesJson = paramString;
	        } catch (Exception localException) {
	        }

	        return str;
	    }
	 
	 public static void reset() {
	    }
	 
	/**
     * 显示指定的界面
     */
	public final View showLayout(int paramInt) {
        // Returns the layout's c_block as a View, or null when there is no activity. The welcome
        // layout becomes the whole content and its block becomes currentBlock. Any other layout is
        // inflated into the e_blockcontent area of a fresh cstock_frame, with currentBlock left
        // unchanged. Callers then pass the result to showViewGroup.
        CBlock localObject = null;

        if (CStock.instance == null)
            localObject = null;
        else if (paramInt == R.layout.cstock_welcom) {
            CStock.instance.setContentView(paramInt);
            forwardPageLayoutId = paramInt;
            localObject = (CBlock) CStock.instance.findViewById(R.id.c_block);
            localObject.requestLayout();
            localObject.SetLayoutId(paramInt);
            currentBlock = (CBlock) localObject;
        } else {
            LayoutInflater localLayoutInflater = CStock.instance.getLayoutInflater();
            CStock.instance.setContentView(R.layout.cstock_frame);
            screenType = R.layout.cstock_frame;
            ViewGroup localViewGroup1 = (ViewGroup) CStock.instance
                    .findViewById(R.id.frame);
            LinearLayout localLinearLayout = (LinearLayout) localViewGroup1
                    .findViewById(R.id.e_blockcontent);
            // With attachToRoot set to true, inflate returns the root passed in, the
            // e_blockcontent layout, so the c_block search below covers the whole content area.
            ViewGroup localViewGroup2 = (ViewGroup) localLayoutInflater.inflate(
                    paramInt, localLinearLayout, true);
            forwardPageLayoutId = paramInt;
            CStock.instance.onContentChanged();
            // The layout must contain a view with id c_block; otherwise requestLayout below throws
            // on null.
            localObject = (CBlock) localViewGroup2.findViewById(R.id.c_block);
            localObject.requestLayout();
            localObject.SetLayoutId(paramInt);
        }

        return (View) localObject;
    } 

	/**
     * @描述:以指定的框架布局显示界面
     */
	public final View showLayoutInFrame(int paramInt1, int paramInt2) {
        // Works like showLayout, except the outer frame is paramInt1 instead of cstock_frame; that
        // layout must contain views with the frame and e_blockcontent ids.
        CBlock localObject = null;

        if (CStock.instance == null)
            localObject = null;
        else if (paramInt2 == R.layout.cstock_welcom) {
            CStock.instance.setContentView(paramInt2);
            forwardPageLayoutId = paramInt2;
            localObject = (CBlock) CStock.instance.findViewById(R.id.c_block);
            localObject.requestLayout();
            localObject.SetLayoutId(paramInt2);
            currentBlock = (CBlock) localObject;
        } else {
            LayoutInflater localLayoutInflater = CStock.instance.getLayoutInflater();
            CStock.instance.setContentView(paramInt1);
            // Records the caller's frame layout so screenType tells which frame is showing.
            screenType = paramInt1;
            ViewGroup localViewGroup1 = (ViewGroup) CStock.instance.findViewById(R.id.frame);
            LinearLayout localLinearLayout = (LinearLayout) localViewGroup1.findViewById(R.id.e_blockcontent);
            ViewGroup localViewGroup2 = (ViewGroup) localLayoutInflater.inflate(
                    paramInt2, localLinearLayout, true);
            forwardPageLayoutId = paramInt2;
            CStock.instance.onContentChanged();
            localObject = (CBlock) localViewGroup2.findViewById(R.id.c_block);
            localObject.requestLayout();
            localObject.SetLayoutId(paramInt2);
        }

        return (View) localObject;
    }

	/**
     * @描述 销毁所有块
     */
	public final void destroyBlocks() {
        // Stops the request and scroll info threads through stopThreads, and the secondary thread
        // through stopSecondary, before tearing down the menu block and the current block and
        // emptying the shared roll info list.
        stopThreads();
        stopSecondary();
        if (menuBlock != null) {
            menuBlock.OnDestroy();
            // When the menu block has a frame, only that frame is cleared and the menuBlock
            // reference is kept. Otherwise the block's own children are cleared and menuBlock
            // becomes null.
            if (menuBlock.m_frame != null) {
                menuBlock.m_frame.clearDisappearingChildren();
                menuBlock.m_frame.removeAllViewsInLayout();
                menuBlock.m_frame.destroyDrawingCache();
                menuBlock.m_frame = null;
            } else if (menuBlock != null) {
                menuBlock.clearDisappearingChildren();
                menuBlock.removeAllViewsInLayout();
                menuBlock.destroyDrawingCache();
                menuBlock = null;
            }
        }

        // Goes through the shared instance rather than this; the two are the same object once this
        // manager has been constructed last.
        if (instance.currentBlock != null) {
            instance.currentBlock.OnDestroy();
            if (instance.currentBlock != null) {
                if (instance.currentBlock.m_frame != null) {
                    instance.currentBlock.m_frame
                            .clearDisappearingChildren();
                    instance.currentBlock.m_frame.removeAllViewsInLayout();
                    instance.currentBlock.m_frame
                            .destroyDrawingCache();
                    instance.currentBlock.m_frame = null;
                }

                instance.currentBlock.clearDisappearingChildren();
                instance.currentBlock.removeAllViewsInLayout();
                instance.currentBlock.destroyDrawingCache();
                instance.currentBlock = null;
            }

        }

        // Empties the roll info articles that onRollInfoSuccess appends to, so later replies start
        // from an empty list.
        if (CBlock.m_vRollInfo != null)
            CBlock.m_vRollInfo.removeAllElements();
    }
	
	/**
     * @描述 显示ViewGroup类型的布局
     */
	public final void showViewGroup(ViewGroup paramViewGroup) {
		// Shows the given view, requests its data and records it as currentBlock. A CBlock is
		// shown in one of four ways, chosen by whether it has a frame and whether that frame
		// differs from the one on screen. Any other ViewGroup replaces the content area.
		if (paramViewGroup == null)
            return;

        // The outgoing block is destroyed before the c_block lookup below, which still finds the
        // block on screen and calls BeforeDelete on it.
        if (currentBlock != null)
            currentBlock.Destroy();

        currentView = paramViewGroup;
        LinearLayout localLinearLayout = (LinearLayout) CStock.instance.findViewById(R.id.e_blockcontent);

        if (paramViewGroup instanceof CBlock) {
            CBlock localCBlock1 = (CBlock) CStock.instance.findViewById(R.id.c_block);

            if (localCBlock1 != null)
                localCBlock1.BeforeDelete();

            CBlock localCBlock2 = (CBlock) paramViewGroup;
            
            // Both the block on screen and the new block have frames, and they differ, so the new
            // block's whole frame becomes the activity content.
            if ((localCBlock1 != null) && (localCBlock1.m_frame != null)
                    && (localCBlock2.m_frame != null)
                    && (!localCBlock1.m_frame.equals(localCBlock2.m_frame))) {
               
				CStock.instance.setContentView(localCBlock2.m_frame);
                localCBlock2.InitBlock();
            } else if (localCBlock2.m_frame == null) {
                attachToFrame(localCBlock2);
                localCBlock2.InitBlock();
            } else if ((localCBlock1 != null) && (localLinearLayout != null)
                    && (!localCBlock1.equals(paramViewGroup))) {
                // A block laid out inside its set (K-line, minute chart: the chart beside its tab
                // panel) leaves with the whole set.
                localLinearLayout.removeView(currentBlock != null && currentBlock.getParent() != localLinearLayout
                        ? currentBlock.getViewSet() : currentBlock);
                // Only a detached block is added to the content area; removeView before addView
                // keeps it from being added twice. This reuse case calls SetContentView instead of
                // InitBlock.
                ViewGroup localViewGroup = (ViewGroup) localCBlock2.getParent();

                if (localViewGroup == null) {
                    localLinearLayout.removeView(localCBlock2);
                    localLinearLayout.addView(localCBlock2);
                }

                localCBlock2.requestLayout();
                localCBlock2.SetContentView();
            } else {
                // Reached when no block is on screen, there is no content area, or the new block
                // is already the one on screen; the block is re-initialised where it is.
                localCBlock2.requestLayout();
                localCBlock2.InitBlock();
            }

            localCBlock2.RequestData();
            currentBlock = localCBlock2;
        } else if (localLinearLayout != null) {
            localLinearLayout.removeAllViews();
            localLinearLayout.addView(paramViewGroup);
            CBlock localCBlock3 = (CBlock) paramViewGroup.findViewById(R.id.c_block);

            if (localCBlock3 != null) {
                localCBlock3.requestLayout();
                localCBlock3.InitBlock();
                localCBlock3.RequestData();
                currentBlock = localCBlock3;
            }

        }

        // Asks the VM to collect garbage after the swap; the VM is free to ignore the request.
        System.gc();
    }

	/**
     * @描述 显示首页或登录
     */
	public final void showHomeOrLogin() {
        // Without a stored account, a stored password and a non-zero userId, the login screen is
        // shown, centred.
        if ((AppConfig.account.length() == 0) || (AppConfig.password.length() == 0) || (AppConfig.userId == 0)) {
            CBlockLogin localCBlockLogin = (CBlockLogin) showLayout(R.layout.cstock_login);
            localCBlockLogin.setBackBlock(null);
            LinearLayout localLinearLayout4 = (LinearLayout) CStock.instance
                    .findViewById(R.id.e_blockcontent);

            if (localLinearLayout4 != null) {
                localLinearLayout4.setGravity(Gravity.CENTER);
            }

            // showLayout does not change currentBlock for this layout, so showViewGroup is what
            // makes login the current block.
            showViewGroup(localCBlockLogin);
        } else if (menuBlock != null) {
            currentBlock = menuBlock;
            menuBlock.m_bJustIO = true;
            menuBlock.StartSocket();
        } else if (currentBlock != null) {
            currentBlock.OnHomePage();
            currentBlock = menuBlock;
        }

        if (currentBlock != null) {
            currentBlock.requestLayout();
            currentBlock.postInvalidate();
        }
    }

	/**
     * @描述 返回上一界面
     */
	public final boolean goBack() {
		// Moves from currentBlock to its m_blockBack target or to the menu block, and exits the
		// app when back is pressed at the menu or nothing is shown. The result is true on the exit
		// paths and when the back target's frame holds the menu. It is false after moving to
		// another block.
		boolean result = false;
		// Holds the back target's selected menu item so ReSetMenuBar can restore it after the
		// switch; it stays -1 when there is no back target.
		int i = -1;

        // Handles a current block that is not the menu.
        if ((currentBlock != null) && (currentBlock != menuBlock)) {
            CBlock localCBlock1 = currentBlock.m_blockBack;

            if (localCBlock1 != null)
                i = localCBlock1.m_selectedMenuItem;

            currentBlock.m_blockBack = null;
            currentBlock.OnDestroy();

            // The current block has no frame or no back target, so the app falls back to the menu
            // block and exits if there is none.
            if ((currentBlock.m_frame == null) || (localCBlock1 == null)) {
                if (currentBlock != null) {
                    currentBlock.BeforeDelete();
                    currentBlock.OnHomePage();

                    // A menu block leaving by this path is flagged with m_bJustIO and m_bSocketed
                    // and restarts its right group.
                    if (currentBlock instanceof CBlockMenu) {
                        CBlockMenu menu = (CBlockMenu) currentBlock;
                        menu.m_bJustIO = true;
                        menu.m_bSocketed = true;
                        menu.restartRightGroup();
                    }

                    currentBlock = menuBlock;
                    // Null when no menu block exists, and the app exits below.
                    if (currentBlock != null)
                        currentBlock.ReSetTitle();
                } else {
                    result = true;
                }

                if (currentBlock == null) {
                    CStock.instance.exitApp();
                }
            } else if (currentBlock.m_frame
                    .equals(localCBlock1.m_frame)) {
                // The current block and its back target share a frame: both are removed, and the
                // back target is re-attached through attachToFrame, inside the current block's old
                // parent when it has one.
                currentBlock.m_frame
                        .removeView(currentBlock);
                currentBlock.m_frame.removeView(localCBlock1);
                ViewParent localViewParent = currentBlock
                        .getParent();
                if ((localViewParent != null) && (localViewParent instanceof ViewGroup)) {
                    ViewGroup localViewGroup2 = (ViewGroup) localViewParent;
                    localViewGroup2.removeView(currentBlock);
                    localViewGroup2.removeView(localCBlock1);
                    localViewGroup2.addView(localCBlock1);
                    localCBlock1.Size();
                    attachToFrame(localViewGroup2);
                } else {
                    attachToFrame(localCBlock1);
                }

                // The old frame is emptied only after attachToFrame has moved the needed views
                // into the new cstock_frame.
                currentBlock.m_frame.removeAllViews();
                currentBlock = localCBlock1;
                currentBlock.ReSetTitle();
                showViewGroup(localCBlock1);
            } else if (localCBlock1 != null) {
                // The two blocks have different frames, so what comes back depends on the c_block
                // found in the back target's frame.
                if (currentBlock != null) {
                    currentBlock.BeforeDelete();
                }

                // A back target with a frame is restored from that frame; one without a frame
                // leads to the menu block in the else branch.
                if (localCBlock1.m_frame != null) {
                    CBlock localCBlock3 = (CBlock) localCBlock1.m_frame
                            .findViewById(R.id.c_block);
                    CBlock localCBlock4;

                    // When that frame's c_block is a menu, the menu goes home at its right group's
                    // selected tab and becomes current, and true is returned at once.
                    if ((localCBlock3 != null)
                            && ((localCBlock3 instanceof CBlockMenu))) {
                        CBlockMenu localCBlockMenu2 = (CBlockMenu) localCBlock3;
                        localCBlock3.BeforeDelete();
                        localCBlock3.ReSetTitle();
                        localCBlock3.OnHomePage(localCBlockMenu2.rightGroup
                                .getSelectedIndex());
                        currentBlock = menuBlock;
                        return true;
                    } else if ((localCBlock3 != null)
                            && (!localCBlock3.equals(localCBlock1))) {
                        // The frame holds another block, so that block is shown instead of the
                        // back target, and false is returned.
                        localCBlock3.ReSetTitle();
                        localCBlock3.BeforeDelete();
                        showViewGroup(localCBlock3);
                        return result;
                    } else {
                        // Otherwise the back target is rebuilt. A positive layout id is
                        // re-inflated with showLayout. Without one, the block itself, or its view
                        // set when that is a ViewGroup, is re-attached with attachToFrame.
                        View localView = localCBlock1
                                .getViewSet();
                        localCBlock1.BeforeDelete();
                        localCBlock1.m_frame.removeAllViews();
                        localCBlock1.m_frame.removeView(localCBlock1);
                        localCBlock1.OnDestroy();

                        if ((localView == null)
                                || (!(localView instanceof ViewGroup))) {
                            int id = 0;

                            if (localCBlock1 != null) {
                                id = localCBlock1.getLayoutId();
                            }

                            // The freshly inflated block takes its state from the old one through
                            // OnReSume and replaces it as the block to restore.
                            if (id > 0) {
                                CBlock localCBlock6 = (CBlock) showLayout(id);
                                localCBlock6.InitBlock();

                                if (localCBlock6.OnReSume(localCBlock1) == true) {
                                    localCBlock6.getViewSet();
                                }

                                localCBlock4 = localCBlock6;
                            } else {
                                attachToFrame(localCBlock1);
                                localCBlock4 = localCBlock1;
                            }
                        } else {
                            int id = 0;

                            if (localCBlock1 != null) {
                                id = localCBlock1.getLayoutId();
                            }

                            if (id > 0) {
                                CBlock localCBlock6 = (CBlock) showLayout(id);
                                localCBlock6.InitBlock();

                                if (localCBlock6.OnReSume(localCBlock1) == true) {
                                    localCBlock6.getViewSet();
                                }

                                localCBlock4 = localCBlock6;
                            } else {
                                // The view set is taken out of the old frame first; attachToFrame
                                // would otherwise have to detach it from a parent that is being
                                // emptied.
                                ViewGroup localViewGroup3 = (ViewGroup) localView;
                                localCBlock1.m_frame
                                        .removeView(localViewGroup3);
                                attachToFrame(localViewGroup3);
                                localCBlock4 = localCBlock1;
                            }

                        }
                        // The restored block is reset with m_bSocketed cleared, initialised,
                        // shown, and its menu bar is set back to the index saved in i.
                        localCBlock4.m_bSocketed = false;
                        localCBlock4.ReSetData();
                        localCBlock4.InitBlock();
                        localCBlock4.ReSetTitle();
                        showViewGroup(localCBlock4);
                        localCBlock4.ReSetMenuBar(i);

                        currentBlock = localCBlock4;
                    }

                } else {
                    // The back target has no frame, so the menu block becomes current; with no
                    // menu block, currentBlock is null and the app exits.
                    if (currentBlock != null) {
                    	currentBlock.BeforeDelete();
                    	currentBlock.OnHomePage();
                        currentBlock = menuBlock;
                        // This local menuBlock shadows the field and refers to the same object as
                        // currentBlock here.
                        CBlockMenu menuBlock = (CBlockMenu) currentBlock;
                        if (menuBlock != null) {
                            menuBlock.restartRightGroup();
                            currentBlock.ReSetTitle();
                        }
                    } else {
                        result = true;
                    }

                    if (currentBlock == null) {
                        CStock.instance.exitApp();
                    }
                }
            } else {
                result = true;
            }
        } else if ((currentBlock == null) || (currentBlock == menuBlock)) {
            // At the menu block, or with nothing shown, back exits the app and returns true.
            if (currentBlock != null) {
                currentBlock.BeforeDelete();
                if (currentBlock != menuBlock) {
                    currentBlock.ReSetTitle();
                    currentBlock.OnHomePage();
                    currentBlock = menuBlock;
                    CBlockMenu menuBlock = (CBlockMenu) currentBlock;
                    menuBlock.restartRightGroup();
                } else {
                	 CStock.instance.exitApp();
                    result = true;
                }


            } else {
                result = true;
                CStock.instance.exitApp();
            }
        } else {
            result = true;
        }

        // Asks for a garbage collection after the blocks have been swapped, as showViewGroup also
        // does.
        System.gc();
        return result;
	}

	/**
     * @描述 返回上一界面并重新请求数据
     */
	public final void goBackAndRequest() {
        // Data is re-requested only when goBack returned true, a block is still current and roll
        // mode is on in AppConfig.
        if ((goBack() == true) && (currentBlock != null)) {
            if (AppConfig.rollEnabled == true) {
                currentBlock.RequestData();
            }
        }
    }
	
	/**
     * @描述 回到首页
     */
	public final void goHome() {
        if (currentBlock != null)
            currentBlock.OnHomePage();
    }

	/**
     * @描述 当前界面重新请求数据
     */
	public final void refresh() {
        if (currentBlock != null)
            currentBlock.RequestData();
    }

	/**
     * @描述 显示软件帮助
     */
	public final void showHelp() {
        // Shows the current block's help text in an alert with a single confirm button.
        if (currentBlock != null)
            currentBlock.ShowAlert("软件帮助", currentBlock.GetHelpString(), "确定");
    }

	/**
     * @描述:开始向服务端连接请求数据
     */
	public final void startRequest() {
        // Any live request thread is flagged to stop before the field is replaced. The new thread
        // takes the last update stamp, the roll flag and the activity's initialised state, has no
        // block, and runs with roll and info modes on.
        stopThreads();
        requestThread = new NetworkThread(AppConfig.lastUpdate, AppConfig.rollEnabled, CStock.initialized);
        requestThread.block = null;
        requestThread.rollMode = true;
        requestThread.infoMode = true;
        requestThread.start();
    }
	
	/**
     * @描述:停止线程
     */
	public final void stopThreads() {
        // Stopping is cooperative: the thread is only flagged and its reference dropped, so it may
        // still finish the step it is in.
        if ((requestThread != null) && (requestThread.isAlive() == true)) {
            requestThread.stopped = true;
            requestThread.block = null;
            requestThread = null;
        }

        // The shared scroll info thread in CBlock is stopped the same way, and m_nInfoStart is
        // reset to 0.
        if ((CBlock.m_threadScrollInfo != null)
                && (CBlock.m_threadScrollInfo.isAlive() == true)) {
            CBlock.m_threadScrollInfo.stopped = true;
            CBlock.m_threadScrollInfo = null;
            CBlock.m_nInfoStart = 0;
        }
    }

    public final void stopSecondary() {
    	 // Flags the secondary thread stopped and detaches its block, but only while that thread
    	 // is still running.
    	 if ((secondaryThread != null) && (secondaryThread.isAlive() == true)) {
               secondaryThread.stopped = true;
               secondaryThread.block = null;
               requestThread = null;
           }
	}

    /**
     *  @描述 请求更新信息
     */
    public final void requestForcedUpdate() {
	        // Flags the current block through setIsFlag and queues a ForcedUpdate request carrying
	        // version 310 on the shared queue. The reply arrives at onUpdateRequestSuccess or
	        // onUpdateRequestError on instance.
	        if ((currentBlock != null)
	                && ((currentBlock instanceof CBlock)) ) {
	            currentBlock.setIsFlag(true);
	        }
	
	        TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
	        localTimedCacheResponse.get(AppConfig.serverUrl
	                + "/hy2/ForcedUpdate/R.aspx?Version=" + 310
	                + "&t=2");

	        localTimedCacheResponse.setSuccessCallback(instance,
	                "onUpdateRequestSuccess");
	        localTimedCacheResponse.setFailureCallback(instance,
	                "onUpdateRequestError");
	        RequestQueue.getInstance().add(localTimedCacheResponse);
    }

    public final void requestRollInfo() {
        boolean savedFlag = AppConfig.savedFlag;

        // The news menu comes from UrlConfig's built-in JSON. It is parsed into a fresh
        // ListTypeParser and handed to the activity before any network call is made.
        String menuJson = UrlConfig.newsMenuJson;
        ListTypeParser typeParser = new ListTypeParser();
        typeParser.parse(menuJson);
        AppConfig.listTypeParser = typeParser;

        if (CStock.instance != null) {
            CStock.instance.saveInfoTitle(menuJson);
        }

        needRefresh = true;

        
        Activity activity = this.activity;
        TimedCacheResponse localTimedCacheResponse = new TimedCacheResponse();
        // Requests info type 4 for the current user type from the CMS endpoint under
        // AppConfig.serverUrl.
        localTimedCacheResponse.get(AppConfig.serverUrl 
        		+ "/hy2/Admin/EMCmsInfo.aspx?usertype=" 
        		+ AppConfig.userType
        		+ "&infotype=" + "4"
        		+ "&dt=1900-01-01%2000:00");
        
        // Refresh time 900 with the cache ignored; requestBengbengInfo configures its response the
        // same way with 300.
        localTimedCacheResponse.setRefreshTime(900);
        localTimedCacheResponse.setIgnoreCache(true);

        localTimedCacheResponse.setSuccessCallback(instance,
                "onRollInfoSuccess");
        localTimedCacheResponse.setFailureCallback(instance,
                "onRollInfoError");

        // Pending roll info requests are cancelled first, so this response is the only one on the
        // private queue.
        if (rollInfoRequest != null) {
            rollInfoRequest.cancelAll();
            rollInfoRequest.add(localTimedCacheResponse);
        }

    }
    
    /**
	 * @描述:请求蹦蹦文章信息
	 */
	public final void requestBengbengInfo() {
		// The queue is created on the first call, which makes every later call a no-op.
		if (bengbengRequest == null) {
			bengbengRequest = new RequestQueue();
			String url = "&infotype=2";
			TimedCacheResponse tcResponse = new TimedCacheResponse();
			tcResponse.get(AppConfig.serverUrl + "/hy2/Admin/EMCmsInfo.aspx?usertype=" + AppConfig.userType + url
					+ "&dt=1900-01-01%2000:00");
			tcResponse.setRefreshTime(300);
			tcResponse.setIgnoreCache(true);

			tcResponse.setSuccessCallback(instance, "onBengbengInfoSuccess");
			tcResponse.setFailureCallback(instance, "onBengbengInfoError");

			if (bengbengRequest != null) {
				bengbengRequest.cancelAll();
				bengbengRequest.add(tcResponse);
			}
		}
	}
	
	/**
	 * @param tcResponse : 请求更新信息失败
	 */
	public final void onUpdateRequestError(TimedCacheResponse tcResponse) {
		// While canRetry allows, the handler sleeps 500 ms on the calling thread, passes retry
		// count + 1 to hasFlag and re-queues the same response on the shared queue. After the last
		// retry, hasFlag(0) is called and, if the block wants upgrade messages, an alert says no
		// update info was found.
		String err = (String) tcResponse.getResult();
		String msg = "onUpdateRequestError [Error" + "update info ] == "
				+ err;
		// tcResponse is dereferenced by getResult above, so this null test can only pass.
		if ((tcResponse != null) && (tcResponse.canRetry() == true)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			int flag = tcResponse.getRetryCount() + 1;
			tcResponse.hasFlag(flag);
			RequestQueue.getInstance().add(tcResponse);
		} else {
			tcResponse.hasFlag(0);
			if ((currentBlock != null && currentBlock.isNeedShowUpgradeInfo())) {
				currentBlock.ShowAlert("温馨提示", "未检测到更新信息。", "确定");
			}
		}
	}
	
	/**
	 * @param tcResponse : 请求更新信息成功
	 */
	public final void onUpdateRequestSuccess(TimedCacheResponse tcResponse) {
		// Stores the raw reply in AppConfig.lastUpdateXml and parses it. An update is offered only
		// when the server version exceeds both 310 and AppConfig.currentVersion. For example,
		// server 315 with current 312 shows OperationTip 102 carrying the msg text; with current
		// 315, updateAvailable is cleared and nothing is shown.
		int version = 0;
		String msg = "[Success" + "update info ] == "
				+ (String) tcResponse.getResult();
		if ((tcResponse != null) && (tcResponse.getResult() != null)
				&& (((String) tcResponse.getResult()).length() != 0)) {
			String xmlTxt = (String) tcResponse.getResult();
			ServerEntry entry = parseUpdateInfo(AppConfig.lastUpdateXml = xmlTxt);
			if (entry != null) {
				version = entry.count;
				AppConfig.forcedUpdate = entry.enabled;
				// Whether forced is set or not, a current version at or above the server's clears
				// updateAvailable and returns without a tip; forcedUpdate keeps the server's
				// value.
				if (310 < version) {
					String des = entry.address;
					AppConfig.updateAvailable = true;
					AppConfig.updateUrl =  entry.name;
					if (!AppConfig.forcedUpdate) {
						if (AppConfig.currentVersion >= version) {
							AppConfig.updateAvailable = false;
							return;
						}
					} else if (AppConfig.currentVersion >= version) {
						AppConfig.updateAvailable = false;
						return;
					}
					if (currentBlock != null) {
						currentBlock.OperationTip(null, 102, des,
								(short) 0, pendingTitle);
					}
				} else {
					// A server version of 310 or lower counts as no newer release.
					if (currentBlock != null
							&& currentBlock.isNeedShowUpgradeInfo()) {
						currentBlock.ShowAlert("温馨提示", "您已经是最新版本。",
								"确定");
					}
				}
			} else {
				if (currentBlock != null
						&& currentBlock.isNeedShowUpgradeInfo()) {
					currentBlock.ShowAlert("温馨提示", "未检测到更新信息。",
							"确定");
				}
			}
		} else {
			if (currentBlock != null && currentBlock.isNeedShowUpgradeInfo()) {
				currentBlock.ShowAlert("温馨提示", "未检测到更新信息。", "确定");
			}
		}
	}
	
	/**
	 * @param tcResponse : 蹦蹦信息更新
	 */
	public final void onBengbengInfoSuccess(TimedCacheResponse tcResponse) {
		// Takes the item at AppConfig.rollIndex from the reply and records its createtime. It
		// marks bengbeng as loaded, syncs the quote session to servertime, and posts an
		// InfoRunnable to show title and content. InfoRunnable advances rollIndex, so successive
		// replies step through the items. Any exception is swallowed, and nothing more happens for
		// that reply.
		if (tcResponse != null) {
			String src = (String) tcResponse.getResult();
			if ((src != null) && (!src.equals(""))) {
				try {
					// A single object is wrapped so it parses like an array: {"title":"a"} becomes
					// [{"title":"a"}], with infoSize 1.
					if (!src.startsWith("[")) {
						src = "[" + src + "]";
					}
					JSONArray jsonArray = new JSONArray(src);

					int infoSize = jsonArray.length();
					if (infoSize > 0) {
						JSONObject jsonObj = null;
						// jsonObj stays null when rollIndex is past the end; the has call below
						// then throws, and the outer catch ends the handling.
						if (AppConfig.rollIndex < infoSize) {
							jsonObj = (JSONObject) jsonArray
									.getJSONObject(AppConfig.rollIndex);
						}
						String title = null;
						if (jsonObj.has("title")) {
							title = jsonObj.getString("title");
						}
						String content = null;
						if (jsonObj.has("content")) {
							content = jsonObj.getString("content");
						}
						String createTime = null;
						if (jsonObj.has("createtime")) {
							createTime = jsonObj.getString("createtime");
						}
						String serverTime = null;
						if (jsonObj.has("servertime")) {
							serverTime = jsonObj.getString("servertime");
						}
						if (createTime == null) {
							createTime = "";
						}
						// Missing createtime is stored as an empty string, never null.
						lastCreateTime = createTime;
						AppConfig.bengbengLoaded = true;
						CStock.instance.onBengbengLoaded();
						// A servertime that toTimeStamp cannot convert is logged, and the rest of
						// the item is still handled.
						if (serverTime != null) {
							try {
								StockQuote.updateSession(AppConfig
										.toTimeStamp(serverTime));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// optionType stays -3 and optionContent stays null when the item lacks
						// those fields; both are passed on to showAlert unchanged.
						int optionType = -3;
						String optionContent = null;
						if (jsonObj.has("optionType")) {
							optionType = jsonObj.getInt("optionType");
						}
						if (jsonObj.has("optionContent")) {
							optionContent = jsonObj.getString("optionContent");
						}
						tcResponse.get(new StringBuilder(
								String.valueOf(AppConfig.serverUrl)).append(
								"/hy2/Admin/EMCmsInfo.aspx?usertype=").append(
								AppConfig.userType).append(
								"&infotype=2&dt=1900-01-01%2000:00").toString());
						// Only items with both a title and content are shown. The InfoRunnable is
						// posted to the current block's handler, so the alert is built on that
						// handler's thread.
						if ((title != null) && (content != null)) {
							if (instance != null
									&& instance.currentBlock != null) {
								Handler h = instance.currentBlock.m_handler;
								h.post(new InfoRunnable(this, title, content,
												optionType, optionContent,
												infoSize));
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * @param tcResponse : 交易所信息成功
	 */
	public final void onExchangesRequestSuccess(TimedCacheResponse tcResponse) {
		// A non-empty reply switches the response to cached use with refresh time 0 and is fed to
		// parseExchanges, whose v value is dropped here.
		if ((tcResponse != null) && (tcResponse.getResult() != null)
				&& (((String) tcResponse.getResult()).length() != 0)) {
			tcResponse.setIgnoreCache(false);
			tcResponse.setRefreshTime(0);
			String json = (String) tcResponse.getResult();
			if (json != null) {
				if (json.length() > 0) {
					parseExchanges(json);
				}
			}

		}
	}
	
	/**
	 *@param tcResponse : 交易所信息失败
	 */
	public final void onExchangesRequestError(TimedCacheResponse tcResponse) {
		// Retries like the update error handler, but shows no alert once retries run out.
		if ((tcResponse != null) && (tcResponse.canRetry() == true)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			int flag = tcResponse.getRetryCount() + 1;
			tcResponse.hasFlag(flag);
			RequestQueue.getInstance().add(tcResponse);
		} else {
			tcResponse.hasFlag(0);
		}
	}
	
	
	/**
	 * 字符串更新成功
	 */
	public final void onStringRequestSuccess() {
	}
	
	/**
	 * @param requestInfo 资讯更新成功
	 */
	public final void onRollInfoSuccess(TimedCacheResponse requestInfo) {
		// Appends one Article per element of the JSON array to the shared CBlock.m_vRollInfo, with
		// a missing title or content taken as an empty string. The list is only appended to, so
		// replies accumulate until destroyBlocks empties it. Bad JSON is logged, and articles
		// added before the error stay.
		boolean bresult = false;
		String htmlStr = (String) requestInfo.getResult();
		// An empty or null reply adds nothing and skips hasFlag(0).
		bresult = !TextUtils.isEmpty(htmlStr);
		try {
			if (bresult == true) {
				requestInfo.hasFlag(0);
				JSONArray jsonArray = new JSONArray(htmlStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					if (jsonObj != null) {
						String title = "";
						if (jsonObj.has("title")) {
							title = jsonObj.getString("title");
						}
						String recentTime = "";
						if (jsonObj.has("createtime")) {
							recentTime = jsonObj.getString("createtime");
						}
						String infoContent = "";
						if (jsonObj.has("content")) {
							infoContent = jsonObj.getString("content");
						}
						Article article = new Article((short) 0, 0, 0L, 0,
								title, infoContent);
						// The article keeps only title and content; the other constructor
						// arguments are zero.
						CBlock.m_vRollInfo.addElement(article);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param tcResponse 资讯更新失败
	 */
	
	public final void onRollInfoError(TimedCacheResponse tcResponse) {
		// Retries on the private roll info queue, cancelling whatever is queued there first so the
		// retried response is the only one pending.
		if ((tcResponse != null) && (tcResponse.canRetry() == true)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			
			int flag = tcResponse.getRetryCount() + 1;
			tcResponse.hasFlag(flag);
			if (rollInfoRequest != null) {
				rollInfoRequest.cancelAll();
				rollInfoRequest.add(tcResponse);
			}
		} else {
			tcResponse.hasFlag(0);
		}
	}
	
}
