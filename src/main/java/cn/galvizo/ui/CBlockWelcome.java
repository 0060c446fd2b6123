/*
 * Runs the startup screen: it shows a background image, fetches the server list, tests each
 * server's speed and starts the login. InitBlock queues a TimedCacheResponse whose success and
 * error handlers are private methods passed by name. Either way, parseServerList fills
 * AppConfig.serverList, falling back to AppConfig.localServerList, and testServerSpeed then starts
 * one thread per server and schedules ServerUnavailableRunnable ten seconds later. requestServer
 * and startLogin reset the shared AppConfig login state and open the socket. The network thread
 * then calls WriteData, ReadData and ReadLogin, which hand their work back to the UI thread
 * through m_handler. The connectTask ping thread is replaced or released only after its progress
 * field has been written.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.BlockManager;
import cn.galvizo.NetworkThread;
import cn.galvizo.ThreadRegistry;
import cn.galvizo.data.CacheDatabase;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.StockDetail;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBlockWelcome extends CBlock {
    protected String defaultTitle = "资管产品";
    protected String slogan = "宏源理财行情版，行情永不离线，不错过每一秒行情";
    private TextView messageView = null;
    private ImageView logoView = null;
    /**
     * Ping thread started by requestServer; every path that replaces or drops it first writes its
     * progress field (999, or 97 in showConfirmButton).
     */
    private ServerPingThread connectTask = null;
    /**
     * Initialised when the block is constructed, so it keeps the network type from before any
     * proxy choice; OnKeyDown writes it back to AppConfig.networkType before going home.
     */
    private int savedNetworkType = AppConfig.networkType;
    boolean loginPending = false;
    /**
     * Static and shared by all instances; InitBlock sets it to "w" each time it builds the
     * background.
     */
    public static String adImageSuffix = "";
    private ImageView backgroundView = null;
    private Bitmap portraitBitmap = null;
    /**
     * Filled in InitBlock from the cached land image record, and only when that record is present
     * and well formed.
     */
    private Bitmap landBitmap = null;
    private Button homeButton = null;
    private boolean isAdLoaded = false;
    private ProgressBar progressBar = null;
    private String imageListUrl = "http://203.0.113.10/hy2/getimage.aspx?v=androidpad_w";
    /**
     * onPNGNameSuccess builds image URLs as this base, then the returned name, then ".png".
     */
    private String imageBaseUrl = "http://203.0.113.10/hy/androidpad_w/";

    /**
     * Created with no Looper argument, so it posts to the thread that constructed the block;
     * testServerSpeed uses it for the ten-second timeout.
     */
    Handler uiHandler = new Handler();
    protected long timeStamp = 0;

    /**
     * Request type and GetDataLength switch together on AppConfig.loggedIn: 1101 with 8 bytes
     * before login, 0 with 4 after; the 8 matches the two ints WriteData writes.
     */
    public short GetDataType() {
        if (AppConfig.loggedIn) {
            return (short) 0;
        } else {
            return (short) 1101;
        }
    }

    public short GetIOType() {
        return (short) 2;
    }

    public int GetDataLength() {
        if (AppConfig.loggedIn) {
            return 4;
        } else {
            return 8;
        }
    }

    public CBlockWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBlockWelcome(Context context) {
        super(context);
    }

    /**
     * Order matters: the progress spinner is shown before super.InitBlock, views are looked up
     * only after SetContentView (empty here), and the server list request is queued last, so its
     * handlers find progressBar already set.
     */
    public void InitBlock() {
        CStock.instance.showProgress();

        super.InitBlock();
        m_bJustIO = true;
        m_strRollDefault = getResources().getString(R.string.scroll_default_string);
        SetContentView();
        setFocusable(true);
        // 找出控件
        LinearLayout sView = (LinearLayout) getViewById(R.id.e_scrolltextview);
        progressBar = (ProgressBar) getViewById(R.id.welcome_progressbar);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }

        // Guarded so that a repeated InitBlock does not add a second background ImageView to the
        // scroll container.
        if (backgroundView == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            backgroundView = new ImageView(getContext());
            backgroundView.setLayoutParams(layoutParams);
            sView.addView(backgroundView);

            getContext().getResources();

            adImageSuffix = "w";
            InputStream inputStream = null;
            // The cached record is read only when the database already exists, so a first run uses
            // only the bundled image.
            if (CacheDatabase.databaseExists(getContext(), "emstock.db")) {
                CacheDatabase cacheDB = null;
                try {
                    cacheDB = CacheDatabase.open(getContext(), "emstock.db", CBW_ADIMG_NAME);
                    byte[] data = cacheDB.load("adimgdata_land");
                    if (data != null) {
                        // The record holds a name string, the image length, the offset where the
                        // image bytes start, and then the bytes themselves.
                        DataReader dataReader = new DataReader("", data);
                        String tmpName = dataReader.readString();
                        Log.v("dev44444", "dev>>>4444==m_strOldAdImgName_land==" + tmpName);
                        int len = dataReader.readInt();
                        int offset = dataReader.readInt();
                        // Decodes only when the image runs exactly to the end of the record: for a
                        // 1000-byte record with offset 40, len must be 960; any other value leaves
                        // landBitmap null.
                        if ((len > 0) && (len == data.length - offset)) {
                            landBitmap = BitmapFactory.decodeByteArray(data, offset, len);
                        }
                        dataReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cacheDB != null)
                        cacheDB.close();
                }
            }
            inputStream = getResources().openRawResource(R.drawable.defaultimg_land);

            Bitmap tmpBitmap = new BitmapDrawable(inputStream).getBitmap();
            backgroundView.setBackgroundDrawable(new BitmapDrawable(tmpBitmap));
        }

        String url = AppConfig.serverListUrl;
        TimedCacheResponse tcResponse = new TimedCacheResponse();

        if (progressBar != null) {
            // Progress runs 0, then 10 here, 20 once the list arrives, 20 plus 10 per added
            // server, and 100 after the speed test starts.
            progressBar.setProgress(10);
        }

        tcResponse.get(url);
        // Both handlers are private methods named by string and are set before the response
        // reaches the queue; renaming either method breaks the link without a compile error.
        tcResponse.setSuccessCallback(this, "onServiceListRequestSuccess");
        tcResponse.setFailureCallback(this, "onServiceListRequestError");
        RequestQueue.getInstance().add(tcResponse);
    }

    public void SetContentView() {

    }

    /**
     * Writes 999 into the ping thread's progress and drops it before clearing view references and
     * calling super.Destroy.
     */
    public void Destroy() {
        if (connectTask != null) {
            connectTask.progress = 999;

            connectTask = null;
        }
        m_scrollview = null;
        messageView = null;
        slogan = null;
        logoView = null;
        super.Destroy();
    }

    /**
     * Goes home only while this block is the current one, so a stale call after navigation does
     * nothing.
     */
    protected final void returnToPrevious() {
        if (BlockManager.instance.currentBlock == this) {
            BlockManager.instance.goHome();
        }
    }

    /**
     * The ping thread's progress is written at once on the calling thread, while the menu change
     * is posted; the menu is replaced only if this block is still current when the post runs.
     */
    public void ConnectError() {
        if (connectTask != null) {
            connectTask.progress = 999;
        }
        // The network thread calls this: the bar is changed on the UI thread.
        m_handler.post(new Runnable() {
            public void run() {
        if (BlockManager.instance.currentBlock == CBlockWelcome.this) {
            if (m_MenuBar != null) {
                m_MenuBar.removeAllViews();
                addRelativeBar(R.drawable.sywg_menubar_home_bg, "确定").setOnClickListener(new WelcomeHomeLinkClickListener(CBlockWelcome.this));
            }
        }
            }
        });
    }

    /**
     * Adds the cancel button once: m_rlHome stays set after the first call, so later calls add
     * nothing; always reports true.
     */
    protected boolean SetMenuBar() {
        if (m_rlHome == null) {
            m_rlHome = addRelativeBar(R.drawable.quxiao, "取消");
            if (m_rlHome != null) {
                m_rlHome.setOnClickListener(new WelcomeHomeClickListener(this));
            }
        }
        return true;
    }

    /**
     * Login is needed when either a phone number or a device id is non-empty; it returns false
     * only when both are null or empty, e.g. a null phone and a "" device id.
     */
    public boolean MustLogin() {

        if (AppConfig.phoneNumber == null || AppConfig.phoneNumber.length() == 0) {
            if (AppConfig.deviceId == null || AppConfig.deviceId.length() == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Reports whether any interface is in CONNECTED state; a missing ConnectivityManager or a null
     * array counts as no network. With no network it also sets NetworkThread.enabled to false and
     * calls DisConnected, so callers need not report it again.
     */
    public final boolean isNetworkAvailable() {
        // 检测网络环境
        boolean netExist = false;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info == null) {
                netExist = false;
            } else {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        netExist = true;
                        break;
                    }
                }
            }
        }
        if (!netExist) {
            NetworkThread.enabled = false;
            DisConnected();
            return false;
        }
        return true;
    }

    /**
     * Touches the menu bar directly with no post, so it must run on the UI thread; it writes 97
     * into the ping thread's progress and sets loginPending.
     */
    protected final void showConfirmButton() {
        if (connectTask != null) {
            connectTask.progress = 97;
        }
        loginPending = true;
        if (m_MenuBar != null) {
            m_MenuBar.removeAllViews();
            addRelativeBar(R.drawable.sywg_menubar_home_bg, "确定").setOnClickListener(new WelcomeHomeButtonClickListener(this));
        }
    }

    /**
     * Writes eight bytes, the ints 203 and 0; a write failure is ignored.
     */
    public void WriteData(DataOutputStream oStream) {
        try {
            oStream.writeInt(203);
            oStream.writeInt(0);
        } catch (Exception e) {
        }
    }

    /**
     * Reads nothing from iStream: it stops the calling network thread and posts
     * WelcomeLoadRunnable to the UI thread, and returns true even if posting throws.
     */
    public boolean ReadData(DataInputStream iStream, NetworkThread thread) {
        try {
            thread.stopped = true;
            if (m_handler != null) {
                m_handler.post(new WelcomeLoadRunnable(this));
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * super.ReadLogin handles the reply first; the refresh is then posted so that it runs on the
     * UI thread.
     */
    public void ReadLogin(DataInputStream iStream, NetworkThread thread) {
        super.ReadLogin(iStream, thread);
        Runnable runnable = new WelcomeRefreshRunnable(this);
        m_handler.post(runnable);
    }

    /**
     * Expects text containing a JSON array of objects whose "server" value is itself a JSON string
     * holding the lb, info and trade names and addresses.
     */
    private void parseServerList(String serverList) {
        try {
            if (serverList != null) {
                int len = serverList.length();
                // Text before the first '[' and after the last ']' is dropped, so a wrapped reply
                // such as cb([...]); still parses; if either bracket is missing, a JSONException
                // goes to the fallback below.
                int start = serverList.indexOf("[");
                int end = serverList.lastIndexOf("]");
                if (start < 0 || end < 0) {
                    throw new JSONException("server list has no array");
                }

                // Old entries are cleared only after both brackets are found, so a reply with no
                // array leaves ThreadRegistry.entries and the server list untouched until the
                // fallback parse.
                if (len > 0) {
                    ThreadRegistry.entries.clear();
                    AppConfig.serverList.clear();
                }

                JSONArray arrays = new JSONArray(serverList.substring(start, end + 1));
                for (int index = 0; index < arrays.length(); index++) {
                    JSONObject item = arrays.getJSONObject(index);
                    String serverInfo = item.getString("server");
                    JSONObject serverInfoItem = new JSONObject(serverInfo);
                    String lbName = serverInfoItem.getString("lbname");
                    String lbIp = serverInfoItem.getString("lbip");

                    String infoName = serverInfoItem.getString("infoname");
                    String infoIp = serverInfoItem.getString("infoip");

                    String tradeName = serverInfoItem.getString("tradename");
                    String tradeIp = serverInfoItem.getString("tradeip");

                    // StockDetail is used as a record here: code and name hold the lb pair, market
                    // and close the info pair, and change and volume the trade pair;
                    // testServerSpeed reads the lb address back through getName.
                    StockDetail sd = new StockDetail();
                    sd.setCode(lbName);
                    sd.setName(lbIp);

                    sd.setMarket(infoName);
                    sd.setClose(infoIp);

                    sd.setChange(tradeName);
                    sd.setVolume(tradeIp);

                    // Entries already in the list are skipped, and skipped ones do not move the
                    // bar.
                    if (!AppConfig.serverList.contains(sd)) {
                        AppConfig.serverList.add(sd);
                        if (progressBar != null) {
                            // 20 plus 10 per index: index 0 gives 20 and index 3 gives 50.
                            progressBar.setProgress(10 + 10 + 10 * index);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            if (CStock.instance != null) {
                CStock.instance.hideProgress();
            }
            e.printStackTrace();
            // This is an identity comparison, so any string other than the localServerList object
            // itself is retried once with the local list. The return leaves the speed test and
            // onServerListReady to that inner call. If the local list also fails, the entries
            // already added are kept and processing goes on.
            if (serverList != AppConfig.localServerList) {
                parseServerList(AppConfig.localServerList);
                return;
            }
        }

        // Reached on success and when the local list fails, so the speed test runs on whatever
        // AppConfig.serverList now holds.
        this.testServerSpeed();
        if (progressBar != null) {
            progressBar.setProgress(100);
        }

        if (CStock.instance != null) {
            // Receives the text that was parsed last, which is the local list whenever the
            // fallback ran.
            CStock.instance.onServerListReady(serverList);
        }
    }

    private int testServerSpeed() {
        Log.d("CBlockWelcome", "gc>>>>" + "开始行情测速");
        // Results from a previous run are dropped before new threads start.
        AppConfig.speedTestResults.clear();
        if (AppConfig.serverList != null) {
            // Shared by all test threads, each of which gets its own index; every slot starts at
            // 100000, so a server that is skipped or never answers keeps that value.
            long[] resultArray = new long[AppConfig.serverList.size()];

            for (int i = 0; i < AppConfig.serverList.size(); i++) {
                resultArray[i] = 100000;
            }

            for (int i = 0; i < AppConfig.serverList.size(); i++) {
                // 解析出 ip 和 port
                String ip = "";
                String port = "";
                StockDetail sd = (StockDetail) AppConfig.serverList.get(i);

                String ipPort = sd.getName();

                String[] ipPortArray = null;
                // An entry with no address is skipped and starts no thread.
                if (ipPort == null || ipPort.trim().length() == 0) {
                    ipPortArray = new String[] { "", "" };
                    continue;
                } else {
                    // Split at the first colon: "host:8080" gives host and 8080, and an address
                    // with no colon gets port 80.
                    int pos = ipPort.indexOf(":");
                    if (pos == -1) {
                        ipPortArray = new String[] { ipPort.trim(), "80" };
                    } else {
                        ipPortArray = new String[] { ipPort.substring(0, pos).trim(), ipPort.substring(pos + 1).trim() };
                    }
                }

                ip = ipPortArray[0];
                port = ipPortArray[1];

                // 开启连接测速线程
                ServerSpeedTestThread testingThread = new ServerSpeedTestThread(this, ip, Integer.valueOf(port), resultArray, i);
                testingThread.start();
            }
        }
        // 10s
        uiHandler.postDelayed(new ServerUnavailableRunnable(this), 10000);

        return 0;
    }

    /**
     * Blocks the calling thread until the whole body has been read into memory in 1 KB chunks; the
     * bytes are saved, under name plus "w", only if they decode as a bitmap. A non-200 status or
     * any exception saves nothing.
     */
    private static void downloadImage(String url, String name) {
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.connect();
            if (conn.getResponseCode() == 200) {
                byte[] suffixData = new byte[1024];
                int in = 0;
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((in = is.read(suffixData)) != -1) {
                    baos.write(suffixData, 0, in);
                }

                byte[] suffixData2 = baos.toByteArray();
                int len2 = suffixData2.length;
                Bitmap bitmap2 = BitmapFactory.decodeByteArray(suffixData2, 0, len2);
                if (bitmap2 != null) {
                    BlockManager.saveAdImage(baos.toByteArray(), name + "w");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * The fastest server is chosen: logins go to it, and the login starts, retried every 20 s by
     * the ping thread until it is confirmed.
     */
    protected final void requestServer() {
        // A non-empty loginServerName overrides AppConfig.loginUrl; otherwise the previous login
        // URL stays.
        if (AppConfig.loginServerName != null && AppConfig.loginServerName.length() > 0) {
            AppConfig.loginUrl = AppConfig.loginServerName;
        }
        // The old ping thread gets 999 in its progress before a new one may replace it.
        if (connectTask != null) {
            connectTask.progress = 999;
        }
        startLogin(this);
        // Still here means a login was started rather than the home page shown.
        if (BlockManager.instance.currentBlock == this) {
            connectTask = new ServerPingThread();
            connectTask.welcome = this;
            connectTask.start();
        }
    }

    // Resets the login state, then connects when a login is required or goes home otherwise
    static void startLogin(CBlockWelcome welcome) {
        // The login state is reset even when no login is needed and the block goes home.
        AppConfig.loggedIn = false;
        AppConfig.loginState = 0;
        welcome.m_bSocketed = false;
        welcome.m_bJustIO = true;
        if (welcome.MustLogin()) {
            // With no network, isNetworkAvailable has already called DisConnected, so nothing else
            // is done here.
            if (welcome.isNetworkAvailable()) {
                welcome.StartSocket();
            }
        } else {
            BlockManager.instance.goHome();
        }
    }

    private void onPNGNameSuccess(TimedCacheResponse response) {
        if ((response != null) && (response.getResult() != null) && (((String) response.getResult()).length() != 0)) {
            // The reply is a bare image name: it is trimmed and fetched as base plus name plus
            // ".png" on the thread that delivers this callback.
            String url = ((String) response.getResult()).toString().trim();
            downloadImage(imageBaseUrl + url + ".png", url);
        }
    }

    private void onServiceListRequestError(TimedCacheResponse response) {
        // Reached by name from the queued response; it sets the bar to 20 and parses the local
        // list instead.
        Toast.makeText(getContext(), "列表请求失败，选用本地列表。", Toast.LENGTH_LONG).show();
        if (progressBar != null) {
            progressBar.setProgress(10 + 10);
        }

        if (CStock.instance != null) {
            CStock.instance.hideProgress();
        }
        parseServerList(AppConfig.localServerList);
    }

    private void onServiceListRequestSuccess(TimedCacheResponse response) {
        // A null or empty reply is treated like a failed request and falls back to the local list.
        if ((response != null) && (response.getResult() != null) && (((String) response.getResult()).length() != 0)) {
            if (progressBar != null) {
                progressBar.setProgress(10 + 10);
            }
            parseServerList((String) response.getResult());
        } else {
            Toast.makeText(getContext(), "服务器无站点信息，载入本地列表。", Toast.LENGTH_LONG).show();
            if (CStock.instance != null) {
                CStock.instance.hideProgress();
            }
            parseServerList(AppConfig.localServerList);
        }
    }

    protected void OnKeyDown(int keyCode) {
        // 42 and 35 are the '*' and '#' keys
        if (keyCode == AppConfig.keyOk || keyCode == AppConfig.keyOk || keyCode == 42 || keyCode == 35 || keyCode == AppConfig.keyOk) {
            AppConfig.networkType = savedNetworkType;
            BeforeDelete();
            BlockManager.instance.goHome();
        } else if (keyCode == AppConfig.keyBack) { // return button
            // nothing to do
        } else if (keyCode == AppConfig.keyMenu) { // menu button
            // nothing to do
        }
    }

    /**
     * super runs first; m_rAdImg is cleared only when a login has succeeded.
     */
    public void BeforeDelete() {
        super.BeforeDelete();
        if (connectTask != null) {
            connectTask.progress = 999;
            connectTask = null;
        }
        if (AppConfig.loggedIn) {
            m_rAdImg = null;
        }
    }
}
