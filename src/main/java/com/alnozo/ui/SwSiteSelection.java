/*
 * Shows a site-selection screen that lists server nodes, each kept in a StockDetail whose fields
 * are reused: code and name for the first name and address pair, market and close for the quote
 * name and address, change and volume for the trade name and address, turnover for the response
 * time and amount for the measured speed or a failure text. SetContentView builds the list from
 * AppConfig.serverList when it has entries, and RequestData fetches the list only when that list
 * exists but is empty. Parsed entries replace the contents of sites, and every change reaches the
 * screen through refreshList. The site button fetches a file from each site's quote address and
 * writes the timing back into that site's entry.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.AppConfig;
import cn.galvizo.data.StockDetail;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         站点选择界面
 */
public class SwSiteSelection extends SWGuiBase implements View.OnClickListener {
    String siteTag = "";
    protected TextView titleView;
    TextView tipView;
    private Button btnLogin, btnSite;
    private CheckBox siteSelectCheckBox;
    private View siteLayout;
    // 站点列表
    private ListView siteListView = null;
    // 传输速度
    private double speed = 0d;
    // 响应时间
    private String speedText = null;
    // 站点
    public List sites = new ArrayList();
    // 是否在网络请求登录服务器地址数据中
    public boolean loading = false;
    // 请求的服务器地址列表状态（-1：成功，暂无数据；0：请求失败；1：请求中）
    int requestStatus = 1;

    /**
     * Builds a fresh adapter over sites and posts the work through m_handler, so the list can be
     * refreshed from any callback; the adapter is only attached when the list view has been found.
     */
    private void refreshList() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                // 准备显示到table中的数据
                SiteAdapter adapter = new SiteAdapter(SwSiteSelection.this, sites);
                if (siteListView != null) {
                    siteListView.setAdapter(adapter);
                    siteListView.setOnItemClickListener(new SiteItemClickListener(SwSiteSelection.this, adapter));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 登录服务节点网络地址列表
     *
     * @param response
     */
    private void onHYServiceListRequestSuccess(TimedCacheResponse response) {
        // A null or empty result shows a toast and returns early, so the current sites stay and no
        // refresh happens.
        if (response == null || response.getResult() == null || ((String) response.getResult()).length() == 0) {
            Toast.makeText(getContext(), "无服务器信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String json = (String) response.getResult();
        if (json != null) {
            if (json.length() > 0) {
                // The result is non-empty at this point, so old entries are always dropped before
                // parsing.
                sites.clear();
            }
            try {
                // 将从服务端获取的文本转换成json格式
                JSONArray array = new JSONArray(json);
                // 遍历数据，获取服务节点的网络信息
                for (int i = 0; i < array.length(); i++) {
                    // Here each element's "server" value is a string that holds a further JSON
                    // object, so it is parsed a second time.
                    String oneServer = array.getJSONObject(i).getString("server");
                    JSONObject json2 = new JSONObject(oneServer);
                    // 负载IP名称
                    String lbName = json2.getString("lbname");
                    // 负载IP地址
                    String lbIp = json2.getString("lbip");
                    // 行情IP名称
                    String infoName = json2.getString("infoname");
                    // 行情IP地址
                    String infoIp = json2.getString("infoip");
                    // 交易IP名称
                    String tradeName = json2.getString("tradename");
                    // 交易IP地址
                    String tradeIp = json2.getString("tradeip");
                    StockDetail detail = new StockDetail();
                    detail.setCode(lbName);
                    detail.setName(lbIp);
                    detail.setMarket(infoName);
                    detail.setClose(infoIp);
                    detail.setChange(tradeName);
                    detail.setVolume(tradeIp);
                    // Duplicates are skipped only as far as StockDetail equality detects them.
                    if (!sites.contains(detail)) {
                        sites.add(detail);
                    }
                }
            } catch (JSONException e) {
                // A parse error ends the loop, but entries added before it stay and the list is
                // still refreshed below.
                e.printStackTrace();
            }

        }
        refreshList();
    }

    public SwSiteSelection(Context context) {
        super(context);

    }

    public SwSiteSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int GetDataLength() {
        // The request length is the byte length of the request parameters as text.
        return AppConfig.byteLength(AppConfig.requestParams.toString());
    }

    @Override
    public short GetDataType() {
        // Socket mode reports type 0; otherwise type 101 is used, which the login button forces by
        // clearing m_bSocketed.
        if (m_bSocketed) {
            return 0;
        } else {
            return 0x65;// 101
        }
    }

    @Override
    public short GetIOType() {
        return 1;
    }

    @Override
    public void InitBlock() {
        SetContentView();
    }

    @Override
    public boolean OnReSume(CBlock from) {
        // Resuming is only accepted when coming back from another SwSiteSelection; any other
        // source returns false.
        if (from instanceof SwSiteSelection) {
            return super.OnReSume(from);
        }
        return false;
    }

    @Override
    public void RequestData() {
        // While loading is set, an open progress dialog is closed instead of a new one being
        // shown.
        if (loading) {
            if (m_progress != null) {
                m_progress.dismiss();
            }
        } else {
            showProgress(m_strRequestInfo);
        }
        titleView = (TextView) getViewById(R.id.tvtitle);
        // 发送登录服务器地址请求
        if (AppConfig.serverList != null && AppConfig.serverList.size() == 0) {
            String url = AppConfig.serverListUrl;
            TimedCacheResponse response = new TimedCacheResponse();
            response.get(url);
            // Callbacks are given by method name, so renaming these methods breaks the link to the
            // response.
            response.setSuccessCallback(this, "onHYServiceListRequestSuccess");
            response.setFailureCallback(this, "onHYServiceListRequestError");
            RequestQueue.getInstance().add(response);
        }
    }

    @Override
    public void SetContentView() {
        super.SetContentView();
        // 初始化服务地址列表
        if (AppConfig.serverList != null && AppConfig.serverList.size() > 0) {
            // sites now refers to the same list object as AppConfig.serverList, so later clear and
            // add calls change that shared list too.
            sites = AppConfig.serverList;
        }
        // The change flag is cleared here, so the current server is reset to the default only once
        // per change.
        if (sites != null && sites.size() > 0 && AppConfig.serverChanged) {
            AppConfig.currentServer = AppConfig.defaultServer;
            AppConfig.serverChanged = false;
        }
        siteLayout = getViewById(R.id.layout_site);
        if (siteLayout != null) {
            // Height is 80% of the screen, for example 1000 gives 800, while the width stays fixed
            // at 320.
            int h = (int) (CStock.instance.getScreenHeight() * 0.8);
            RelativeLayout.LayoutParams siteLayoutParams = new RelativeLayout.LayoutParams(320, h);
            siteLayout.setLayoutParams(siteLayoutParams);
        }

        // 登录按钮
        btnLogin = (Button) getViewById(R.id.btn_login);
        if (btnLogin != null) {
            // 注册事件的监听器。通常，每个可以响应用户交互的界面部件都会有一个事件监听器。
            btnLogin.setOnClickListener(this);
        }
        // 切换站点按钮
        btnSite = (Button) getViewById(R.id.btn_site);
        if (btnSite != null) {
            // 注册事件的监听器。通常，每个可以响应用户交互的界面部件都会有一个事件监听器。
            btnSite.setOnClickListener(this);
        }
        siteSelectCheckBox = (CheckBox) getViewById(R.id.hy_siteselect_checkbox);
        if (siteSelectCheckBox != null) {
            if (AppConfig.siteSelectChecked) {
                siteSelectCheckBox.setChecked(true);
            } else {
                siteSelectCheckBox.setChecked(false);
            }
            siteSelectCheckBox.setOnCheckedChangeListener(new SiteCheckedChangeListener(this));
        }
        // The list view is looked up once; later calls reuse it and only replace its adapter.
        if (siteListView == null) {
            // 服务节点列表
            siteListView = (ListView) getViewById(R.id.lv_site);
            if (siteListView != null) {
                // A transparent background and cache hint keep rows from being drawn with an
                // opaque colour while scrolling.
                siteListView.setBackgroundColor(0);
                siteListView.setCacheColorHint(0);
            }
        }
        SiteAdapter adapter = new SiteAdapter(this, sites);
        // 准备显示到table中的数据
        if (siteListView != null) {
            siteListView.setAdapter(adapter);
            siteListView.setOnItemClickListener(new SiteItemClickListener(this, adapter));
            adapter.notifyDataSetChanged();
        }
    }

    public final void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 处理按钮事件
     */
    @Override
    public void onClick(View v) {
        // Login clears the trade login state and turns socket mode off so GetDataType returns 101
        // before the base class sends the request.
        if (v.equals(btnLogin)) {
            AppConfig.tradeLogin = false;
            AppConfig.tradeLoginState = 0;
            m_bSocketed = false;
            m_bJustIO = true;
            super.RequestData();
        } else if (v.equals(btnSite)) {
            RequestQueue queue = new RequestQueue();
            for (int i = 0; i < sites.size(); i++) {
                StockDetail stock = (StockDetail) sites.get(i);
                String url = "http://" + stock.getClose() + "/hy/serverlist.txt";
                TimedCacheResponse siteres = new TimedCacheResponse();
                siteres.get(url);
                siteres.setSuccessCallback(this, "onRequestSpeedSuccess");
                siteres.setFailureCallback(this, "onStringRequestError");
                queue.add(siteres);
            }
        }
    }

    public void onRequestSpeedSuccess(TimedCacheResponse response) {
        if (response != null && response.getResult() != null && ((String) response.getResult()).length() != 0) {
            double time = response.getElapsedTime();
            String url = response.getUrl();
            String text = (String) response.getResult();
            for (int i = 0; i < sites.size(); i++) {
                StockDetail stock = (StockDetail) sites.get(i);
                // A response is matched to every site whose quote address appears anywhere in the
                // requested URL.
                if (url.contains(stock.getClose())) {
                    if (text != null && text.length() > 0) {
                        speedText = String.valueOf(time);
                        stock.setTurnover(speedText);
                        // Speed is result length divided by elapsed time, rounded half up to two
                        // places; 1000 characters in 300 gives 3.33.
                        speed = text.length() / time;
                        speed = new BigDecimal(speed).setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        stock.setAmount(String.valueOf(speed));
                    }
                }
            }
            // The list is refreshed once after all matching sites are updated.
            refreshList();
        }
    }

    public void onStringRequestError(TimedCacheResponse response) {
        // The failure status is set and the list refreshed before the retry decision.
        requestStatus = 0;
        refreshList();
        if (response != null && response.canRetry()) {
            try {
                // Waits 500 ms on the calling thread, then requeues the same response with its
                // retry count raised on the shared queue instance.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            response.setRetryCount(response.getRetryCount() + 1);
            RequestQueue.getInstance().add(response);
        } else {
            // With no retries left, the count is reset and each matching site shows the failure
            // text in its speed field.
            response.setRetryCount(0);
            String url = response.getUrl();
            for (int i = 0; i < sites.size(); i++) {
                StockDetail stock = (StockDetail) sites.get(i);
                if (url.contains(stock.getClose())) {
                    stock.setAmount("连接失败");
                }
            }
        }
    }

    @Override
    public void onStringRequestSuccess(TimedCacheResponse response) {
        // A null or empty result marks the status as -1, meaning success with no data.
        if (response == null || response.getResult() == null || ((String) response.getResult()).length() == 0) {
            requestStatus = -1;
            refreshList();
        } else {
            String text = (String) response.getResult();
            // Only the server list URL is parsed here; any other URL is passed to the base class.
            if (UrlConfig.serverListUrl.equals(response.getUrl())) {
                if (text != null && text.length() > 0) {
                    // Line breaks, ASCII spaces and full-width spaces are removed, which also
                    // removes spaces inside names.
                    String ss = text.replaceAll("\r\n", "").replaceAll(" ", "").replaceAll("　", "");
                    try {
                        int s = ss.indexOf("[");
                        int e = ss.lastIndexOf("]");
                        // Keeps the text from the first "[" to the last "]", so "x=[…];" becomes
                        // "[…]"; without a valid pair the whole text is parsed.
                        String listStr = (s >= 0 && e > s) ? ss.substring(s, e + 1) : ss;
                        // 将从服务端获取的文本转换成json格式
                        JSONArray array = new JSONArray(listStr);
                        // An empty array leaves the current sites untouched.
                        if (array.length() > 0) {
                            sites.clear();
                        }
                        // 遍历数据，获取服务节点的网络信息
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            // Unlike the other parser, "server" is a nested object here, and its
                            // first pair uses the ds keys.
                            JSONObject json2 = json.getJSONObject("server");
                            String dsName = json2.getString("dsname");
                            String dsIp = json2.getString("dsip");
                            // 行情IP名称
                            String infoName = json2.getString("infoname");
                            // 行情IP地址
                            String infoIp = json2.getString("infoip");
                            // 交易IP名称
                            String tradeName = json2.getString("tradename");
                            // 交易IP地址
                            String tradeIp = json2.getString("tradeip");
                            StockDetail detail = new StockDetail();
                            detail.setCode(dsName);
                            detail.setName(dsIp);
                            detail.setMarket(infoName);
                            detail.setClose(infoIp);
                            detail.setChange(tradeName);
                            detail.setVolume(tradeIp);
                            if (!sites.contains(detail)) {
                                sites.add(detail);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The refresh also runs after a parse error, showing whatever entries were
                    // added.
                    refreshList();
                }
            } else {
                super.onStringRequestSuccess(response);
            }
        }
    }
}
