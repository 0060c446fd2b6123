/*
 * Shows a detailed quote for one stock: its name and code, the last price with change and
 * percentage, a two-row open/high/low grid, a five-level order-book area, a favorites toggle,
 * quick-trade buttons, and popups for price alerts and a multi-stock view. SetGoods or
 * setGoodsByCode choose the stock and refresh the buttons. RequestData then cancels earlier queues
 * and sends a cached KlineRequest2, whose success callback onHttpResponse stores the parsed header
 * in goods and posts message 0 to handler. refreshPriceInfo and the two fill methods read
 * goodsHttpRequest's result, so RequestData must have run before them. The alert popup makes two
 * round trips: showWarningPopup loads the stored alert into the checkboxes and saved flags, and
 * submitAlert validates the inputs and sets upperFlag and lowerFlag before sending;
 * onSetAlertRequestSuccess then compares the two flag pairs to word its message.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.AppConfig;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.data.InfoListAdapter;
import cn.galvizo.data.MenuOption;
import cn.galvizo.data.StockQuote;
import cn.galvizo.cache.FileCacheStore;
import cn.galvizo.net.CachingHttpTask;
import cn.galvizo.net.KlineRequest2;
import cn.galvizo.net.PacketParser;
import cn.galvizo.net.SelfSelectRequest;
import cn.galvizo.net.SelfSelectResponse;
import cn.galvizo.net.TimedCacheResponse;
import cn.galvizo.net.queue.RequestQueue;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockAddZXG;
import cn.galvizo.ui.CBlockFlipper;
import cn.galvizo.ui.PriceFormatter;
import com.alnozo.trade.update.QuickTradeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current stock sits in the inherited goods field and its StockQuote.typeOf result in the
 * inherited scrollCount; both are written by the SetGoods overloads and setGoodsByCode, and
 * neither is declared in this class.
 */
public class CBlockPager extends VPicquoteBase {

    private final static String[] tabTitles = {"盘口", "五档"};
    protected CTrlPriceArea priceArea;
    protected InfoListAdapter listAdapter = null;
    /**
     * Backs listAdapter; RequestData clears it and binds a fresh adapter over the same list object
     * before any new data arrives.
     */
    protected List stockList = new ArrayList();
    protected Vector vector= new Vector();
    protected VLinearLayoutForListView listView = null;
    protected TextView warningButton = null;
    protected TextView multiStockButton = null;
    protected PopupWindow warningPopup = null;
    protected PopupWindow multiStockPopup = null;
    protected CheckBox risingCheckBox = null;
    protected CheckBox fallingCheckBox = null;
    protected EditText fallEditText = null;
    protected EditText riseEditText = null;
    protected TextView submitButton = null;
    private TextView quickBuyView;
    private TextView quickSellView;
    private Bitmap bgBitmap;
    protected CBlockFlipper flipper;
    /**
     * This initializer runs after super(context) but before the constructor body, so
     * getResources() already works here; initColors later overwrites the value with the
     * light-theme colour.
     */
    private int priceDiffHyColor = getResources().getColor(R.color.gg_info_price_diff_value);
    /**
     * Nine-entry palette passed to formatter.applyColors in both fill methods; its order is fixed
     * by the array literal at the end of initColors, so reordering those fields changes which
     * colour each value gets.
     */
    private int[] valueColors = null;
    protected CTrlPriceDiffArea priceDiffArea;
    protected CTrlPriceDiffArea quote5DiffArea = null;
    /**
     * Holds the latest quote request; refreshPriceInfo dereferences it without a null check, so
     * that method must not run before RequestData has assigned it.
     */
    private KlineRequest2 goodsHttpRequest;
    private RequestQueue goodsRequest;
    private RequestQueue quoteRequest;
    private int memoColor, amountColor, volumeColor, highlightColor, textColor, equalColor, fallColor, riseColor, nameCodeColor;
    private TextView codeTextView, nameTextView;
    /**
     * The saved flags hold the alert state the server last reported or accepted (1 set, 0 none).
     * lowerFlag and upperFlag hold what the last submitAlert asked for, and
     * onSetAlertRequestSuccess uses the difference between the two pairs to choose between "add"
     * and "delete" wording.
     */
    protected int savedLowerFlag = 0;
    protected int savedUpperFlag = 0;
    protected int lowerFlag = 0;
    protected int upperFlag = 0;
    /**
     * onHttpResponse posts message 0 here instead of updating views from the request callback
     * itself.
     */
    protected Handler handler = new PagerHandler(this);
    /**
     * Field-key tables read two entries at a time: the compact ones fill two columns per row in
     * fillQuoteList, and the grid ones join a pair into one cell in fillQuoteTable. The B copies
     * are chosen for funds and the C copies for growth-board stocks; their contents match the
     * plain tables. Here 6 keys give 3 rows and 20 keys give 10 rows.
     */
    private short[] compactFieldKeys = {27, -5, 40, 1029, -7, -6};
    private short[] gridFieldKeys = {56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85};
    /**
     * Shared by both fill methods whenever StockQuote.isIndexRange holds for the code: 10 keys
     * give 5 rows in either layout.
     */
    private short[] indexFieldKeys = {0, 1, 42, 3, 4, 6, 40, 97, 98, 99};
    private short[] compactFieldKeysB = {27, -5, 40, 1029, -7, -6};
    private short[] gridFieldKeysB = {56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85};
    private short[] compactFieldKeysC = {27, -5, 40, 1029, -7, -6};
    private short[] gridFieldKeysC = {56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85};
    private int quoteNameColor, intoTipTextColor;
    private int tabbarHeaderDrawable, tabItemDrawable, listItemTitleBgColor, listItemBgColor, listItemTimeBgColor, goodsNameColor, priceDiffCjeColor, priceDiffHslColor;
    /**
     * Bound in onFinishInflate to the view with id R.id.top, the same view other methods test for
     * CBlockEFlipper before using it.
     */
    private CBlockPiccurGroup piccurGroup;
    private int goodsBgLightColor, priceBgDrawable, quoteBgDrawable;

    public CBlockPager(Context context) {
        super(context);
        // Colours are loaded after the super constructor so getResources() has a context; the
        // field initializer on priceDiffHyColor has already run by this point.
        initColors();
    }

    public CBlockPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    /**
     * Clears the inherited back-block reference and marks the market row as selected.
     */
    public final void resetPicBlock() {
        m_blockBack = null;
        m_rlMarket.setSelected(true);
    }

    /**
     * Builds the popup lazily on the first call and reuses it afterwards, so the multi-stock group
     * receives goods only when it is created; later calls just show the existing window. Its size
     * is 60% of the screen width and 90% of the screen height, for example 768 by 922 on a 1280 by
     * 1024 screen.
     */
    public final void showMultiStockPopup(View view) {
        if (multiStockPopup == null) {
            View v = inflate(getContext(), R.layout.sywg_gg_multistock, null);
            CBlockMultiStockGroup groupBlock = (CBlockMultiStockGroup) v.findViewById(R.id.layout_main);
            if (groupBlock != null) {
                groupBlock.InitBlock(false);
                groupBlock.SetGoods(goods);
            }

            ImageView btnClose = (ImageView) v.findViewById(R.id.btn_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new PagerPopupCloseClick(this));
            }

            multiStockPopup = new PopupWindow(v, (getActivity().getScreenWidth() * 6 / 10), (getActivity().getScreenHeight() * 9 / 10));
            multiStockPopup.setFocusable(true);
            multiStockPopup.setOutsideTouchable(true);
            // PopupWindow needs a non-null background for outside touches and the back key to
            // dismiss it; an empty BitmapDrawable provides one without drawing anything.
            multiStockPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        // Showing an already visible popup again would try to add its window a second time, so the
        // call is skipped while it is showing.
        if (!multiStockPopup.isShowing())
            multiStockPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * The R.id.top view may or may not be a CBlockEFlipper, so the instanceof test guards the
     * cast; a missing view is also tolerated.
     */
    private void stopFlipperSocket() {
        View v = findViewById(R.id.top);
        if (v != null && (v instanceof CBlockEFlipper)) {
            CBlockEFlipper ef = (CBlockEFlipper) v;
            ef.StopSocket();
        }
    }

    /**
     * Walks every element of the alert array and writes into one PagerRowInfo, so later elements
     * overwrite earlier ones. A value starting with "-" is a lower limit and is stored without the
     * sign in stockCode; any other value is an upper limit kept in subtitle. For example,
     * [{"stock":"123","userId":"u","value":"-9.8"}] gives marketId 123 and stockCode "9.8". On a
     * JSONException the fields filled so far are kept and the item is still returned, so callers
     * get a non-null result.
     */
    private PagerRowInfo parseAlertJson(String data) {
        PagerRowInfo item = new PagerRowInfo(this);
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    if (json != null) {
                        int mid = Integer.valueOf(json.getString("stock"));
                        String userId = json.getString("userId");
                        String value = json.getString("value");
                        item.label = userId;
                        item.marketId = mid;
                        if (value.startsWith("-")) {
                            item.stockCode = value.substring(1);
                        } else {
                            item.subtitle = value;
                        }
                    }
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Each queue is cancelled only when it exists, so this is harmless before the first
     * RequestData.
     */
    private void cancelRequests() {
        if (quoteRequest != null) {
            quoteRequest.cancelAll();
        }
        if (goodsRequest != null) {
            goodsRequest.cancelAll();
        }
    }

    private boolean isUpperAlertChanged() {
        return upperFlag != savedUpperFlag;
    }

    /**
     * Id 0 is rejected with false. Operator 1 adds the stock to AppConfig.favoriteStocks only when
     * indexOfId finds no entry, which prevents duplicates; operator 2 removes it only when
     * present. The icon is switched to the opposite action whatever the list did: after an add it
     * shows the delete icon and after a remove the add icon. Any other operator leaves both the
     * list and the icon as they were, and the method still returns true.
     */
    private boolean updateOptional(int stockID, String stockName, short operator) {
        if (stockID == 0) {
            return false;
        }

        Integer goodsId = new Integer(stockID);
        int lIndex = AppConfig.indexOfId(AppConfig.favoriteStocks, goodsId.intValue());
        if (lIndex < 0 && operator == 1) {                // 加入自选
            MenuOption newItem = new MenuOption(goodsId.intValue(), stockName);
            AppConfig.favoriteStocks.addElement(newItem);
        } else if (lIndex >= 0 && operator == 2) {        // 删除自选
            AppConfig.favoriteStocks.removeElementAt(lIndex);
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.goods_addLayout);
        if (linearLayout != null) {
            ImageView imageAddOrDel = null;
            imageAddOrDel = (ImageView) linearLayout.findViewById(R.id.addOrDel_pic);
            if (operator == 2) {
                imageAddOrDel.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
                imageAddOrDel.setVisibility(View.VISIBLE);
            } else if (operator == 1) {
                imageAddOrDel.setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
                imageAddOrDel.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    /**
     * Used by onOperZXGResponse to apply a confirmed server change to the local favorites list and
     * icon.
     */
    protected final boolean updateOptionalEntry(MenuOption item, short fOperator) {
        return updateOptional(item.id, item.label, fOperator);
    }

    /**
     * The name comes from the passed quote, but the code line reads the goods field. The tradable
     * summary text is used when it is non-empty; otherwise the numeric code is formatted with type
     * -2. Font sizes are one point above and below AppConfig.quoteFontSize.
     */
    private void showGoodsInfo(StockQuote pQuote) {
        if (nameTextView != null) {
            nameTextView.setTextSize(AppConfig.quoteFontSize + 1);
            nameTextView.setTextColor(AppConfig.crossColor);
            nameTextView.setText(pQuote.name);
        }
        if (codeTextView != null) {
            codeTextView.setTextSize(AppConfig.quoteFontSize - 1);
            codeTextView.setTextColor(AppConfig.ma20Color);
            if (goods.isTradable() && (goods.summary != null && goods.summary.length() > 0)) {
                codeTextView.setText(goods.summary);
            } else {
                PriceFormatter formatter = new PriceFormatter(null);
                formatter.type = -2;
                formatter.value = goods.code;
                codeTextView.setText(formatter.formatText());
            }
        }
    }

    /**
     * The icon reflects current membership in AppConfig.favoriteStocks: the delete icon when the
     * code is found, the add icon otherwise. The click listener is replaced on every call, so
     * calling this again after a stock switch does not stack listeners.
     */
    private void updateAddButton() {
        // 自选
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.goods_addLayout);
        if (linearLayout != null) {
            ImageView imageAddOrDel = (ImageView) linearLayout.findViewById(R.id.addOrDel_pic);
            TextView textTitle = (TextView) linearLayout.findViewById(R.id.goods_addbtn);
            textTitle.setTextSize(AppConfig.buttonFontSize);
            textTitle.setText("自选");
            int goodsID = goods.code;
            String goodsName = goods.name;
            if (AppConfig.indexOfId(AppConfig.favoriteStocks, goodsID) >= 0) {
                imageAddOrDel.setImageDrawable(getResources().getDrawable(R.drawable.optional_del));
                imageAddOrDel.setVisibility(View.VISIBLE);
            } else {
                imageAddOrDel.setImageDrawable(getResources().getDrawable(R.drawable.optional_add));
                imageAddOrDel.setVisibility(View.VISIBLE);
            }
            // 自选添加点击事件
            linearLayout.setOnClickListener(new PagerSelfStockClick(this));
        }

        LinearLayout diagLayout = (LinearLayout) findViewById(R.id.goods_diagLayout);
        boolean result = (scrollCount == 1 || scrollCount == 3 || scrollCount == 9 || scrollCount == -14);
        if (result) {
            diagLayout.setVisibility(View.INVISIBLE);
        } else {
            diagLayout.setVisibility(View.INVISIBLE);
        }
        if (diagLayout != null) {
            diagLayout.setOnClickListener(new PagerDiagnosisClick(this));
        }
    }

    @Override
    public void RequestData() {
        // Cancelling first stops a still-running request for the previous stock from overwriting
        // goods after the list is reset.
        cancelRequests();
        stockList.clear();
        vector.clear();
        // A new adapter over the cleared list makes the list view drop rows from the previous
        // stock right away.
        listAdapter = new InfoListAdapter(getContext(), stockList);
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }

        PacketParser packetParser;
        goodsHttpRequest = new KlineRequest2();
        // The parser header is set to the current stock before sending, which tells the request
        // which stock to fetch.
        packetParser = (PacketParser) goodsHttpRequest.getResult();
        packetParser.setHeader(this.GetGoods());
        goodsHttpRequest.setFlags(AppConfig.getFlags());
        // The store is named after the request class, so every KlineRequest2 instance uses the
        // same store name.
        FileCacheStore cacheStore = new FileCacheStore(getContext(), goodsHttpRequest.getClass().getSimpleName());
        goodsHttpRequest.setCache(cacheStore);
        // The callback is registered by its name as a string, so renaming onHttpResponse also
        // requires changing this literal.
        goodsHttpRequest.setSuccessCallback(this, "onHttpResponse");
        goodsHttpRequest.post(AppConfig.getServerUrl());
        // The refresh time is initialRefreshTime at the moment send() is called and is switched to
        // refreshTime immediately afterwards, so the interval in force at send differs from the
        // one left on the request.
        goodsHttpRequest.setRefreshTime(AppConfig.initialRefreshTime);
        goodsHttpRequest.send();
        goodsHttpRequest.setRefreshTime(AppConfig.refreshTime);
        // This second cancel still acts on the previous queue object, because goodsRequest is
        // reassigned only on the next line; the new request then goes into a fresh queue that a
        // later cancelRequests can stop.
        cancelRequests();
        goodsRequest = new RequestQueue();
        goodsRequest.add(goodsHttpRequest);

        // The top view's socket is stopped before it and the flipper are asked to request data for
        // the new stock.
        stopFlipperSocket();
        if (flipper != null) {
            flipper.RequestData();
        }
        View v = findViewById(R.id.top);
        if (v != null && (v instanceof CBlockEFlipper)) {
            CBlockEFlipper ef = (CBlockEFlipper) v;
            ef.RequestData();
        }
    }

    /**
     * A null task or a missing header keeps the previous goods. Message 0 is still posted in
     * either case, so the handler runs after every response this callback receives.
     */
    protected void onHttpResponse(KlineRequest2 httpTask){
        if (httpTask != null) {
            PacketParser packetParser = (PacketParser)httpTask.getResult();
            StockQuote quote = packetParser.getHeader();
            if (quote != null) {
                goods = quote;
            }
        }
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    protected final boolean showAddZxgDialog(MenuOption item, short fOperator) {
        // The server operation starts only when online, when the phone number has exactly 11
        // characters and when the login state is non-zero. Otherwise nothing happens, yet the
        // method still returns true.
        if (!AppConfig.offlineMode && AppConfig.phoneNumber != null && AppConfig.phoneNumber.length() == 11 && AppConfig.loginState != 0) {
            CBlockAddZXG block = new CBlockAddZXG(this.getContext());
            block.prepareOperation(this, fOperator, item.id);
            block.requestWithProgress();
        }
        return true;
    }

    /**
     * On result code 0, each requested item, not the items the server echoed back, is applied
     * locally with the returned operation; operations other than 1 and 2 change nothing. On any
     * other code, the server messages are joined with newlines between them and no trailing
     * newline.
     */
    public void onOperZXGResponse(SelfSelectRequest src) {
        if (src != null) {
            String mgs = "";
            SelfSelectResponse rs = (SelfSelectResponse) src.getResult();
            int nOp = rs.getOperation();
            Vector requested = src.getItems();
            Vector updated = rs.getItems();
            if (rs.getResultCode() == 0) {
                if (nOp == 1) {
                    for (int i = 0; i < requested.size(); i++) {
                        MenuOption item = (MenuOption) requested.get(i);
                        updateOptionalEntry(item, (short) nOp);
                    }
                } else if (nOp == 2) {
                    for (int i = 0; i < requested.size(); i++) {
                        MenuOption item = (MenuOption) requested.get(i);
                        updateOptionalEntry(item, (short) nOp);
                    }
                }

            } else {
                Vector msgs = rs.getMessages();
                if (msgs.size() > 0) {
                    for (int j = 0; j < msgs.size(); j++) {
                        if (j != msgs.size() - 1) {
                            mgs = mgs + ((cn.galvizo.net.Message) msgs.get(j)).getMessage() + "\n";
                        } else {
                            mgs = mgs + ((cn.galvizo.net.Message) msgs.get(j)).getMessage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both quick-trade views are shown only when none of the ten category checks hold for goods;
     * any match hides both with GONE, so they also take no layout space. The sell and buy views
     * get separate listener classes.
     */
    private void updateTradeButtons() {
        // 快速买卖
        quickSellView = (TextView) findViewById(R.id.googs_quick_sell);
        quickBuyView = (TextView) findViewById(R.id.googs_quick_buy);
        boolean result = (!goods.isIndex() &&
                !goods.isBondOrFundCode() && !goods.isSpecialStock() &&
                !goods.isFund() && !goods.isShareB() && !goods.isGem() &&
                !goods.isShanghaiA() && !goods.isHkCode() && !goods.isAllotment() && !goods.isRights());
        if (result) {
            quickSellView.setVisibility(View.VISIBLE);
            quickBuyView.setVisibility(View.VISIBLE);
            if (quickSellView != null) {
                quickSellView.setOnClickListener(new PagerLoginTradeClick(this));

            }
            if (quickBuyView != null) {
                quickBuyView.setOnClickListener(new PagerTradeClick(this));

            }
        } else {
            quickSellView.setVisibility(View.GONE);
            quickBuyView.setVisibility(View.GONE);
        }
    }

    protected final void refreshPriceInfo() {
        // Reads the result of the request made by RequestData, so that request must exist even
        // though its result may still be null.
        PacketParser packetParser = (PacketParser) goodsHttpRequest.getResult();
        if (packetParser != null) {
            StockQuote pQuote = packetParser.getHeader();

            if (pQuote != null) {
                if (priceArea != null) {
                    // Name and code are refreshed from the freshly parsed quote before the price
                    // area is filled.
                    showGoodsInfo(pQuote);
                    // The lending mark icon is shown when the quote name contains "融" and is
                    // cleared otherwise, so a reused view keeps no stale icon.
                    Log.e("", pQuote.name + "融");
                    if (pQuote != null) {
                        if (codeTextView != null && codeTextView.getVisibility() == View.VISIBLE) {
                            String SSE = pQuote.name;
                            if (SSE != null && SSE.contains("融")) {
                                Drawable drawable = CStock.instance.getResources().getDrawable(R.drawable.sywg_rong);
                                codeTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            } else {
                                codeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    }


                    // One formatter is reused for every field: prevClose is set once here and then
                    // drives colour and formatting for each later type and value pair.
                    PriceFormatter formatter = new PriceFormatter(null);
                    formatter.marketType = pQuote.code;
                    // 1. 昨收
                    formatter.type = 0;
                    formatter.prevClose = pQuote.prevClose;
                    // 2. 现价
                    formatter.type = 2;
                    formatter.value = pQuote.lastPrice;
                    String priceStr = formatter.formatText();
                    String diffStr, pctStr;

                    // 3. 涨跌
                    formatter.type = 41;
                    if (StockQuote.isRightsIssue(pQuote.code)) {
                        formatter.value = (pQuote.lastPrice != 0 && pQuote.prevClose != 0) ? (pQuote.lastPrice - pQuote.prevSettle) : 0;
                    } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                        formatter.value = (!(0 != pQuote.prevSettle)) ? 0 : (pQuote.lastPrice != 0 && pQuote.prevClose != 0) ? (pQuote.lastPrice - pQuote.prevSettle) : 0;
                    } else {
                        formatter.value = (pQuote.lastPrice != 0 && pQuote.prevClose != 0) ? (pQuote.lastPrice - pQuote.prevClose) : 0;
                    }
                    diffStr = formatter.formatText();
                    if (formatter.value > 0) {
                        diffStr = "+" + diffStr;
                    }

                    // 4. 涨幅
                    formatter.type = 42;
                    // The percentage is stored at ten thousand per unit, so 500 means 5.00%. It is
                    // worked out at 100000 per unit, then 5 is added for rises or subtracted for
                    // falls before the integer division by 10, which rounds half away from zero.
                    // For last 1050 and prevClose 1000: 100000*50/1000 = 5000, plus 5 is 5005,
                    // divided by 10 is 500. For last 987: -1300, minus 5 is -1305, which gives
                    // -130. A zero prevClose or last price yields 0 and avoids a division by zero.
                    if (formatter.prevClose <= 0 || pQuote.lastPrice == 0) {
                        formatter.value = 0;
                    } else if (StockQuote.isRightsIssue(pQuote.code) || StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                        // For rights issues, prevSettle is multiplied by 100 both in this sign
                        // test and in the formulas below; OTC codes and indexes use prevSettle as
                        // it is and give 0 when prevSettle is 0.
                        long diff = StockQuote.isRightsIssue(pQuote.code) ? pQuote.lastPrice - pQuote.prevSettle * 100L : pQuote.lastPrice - pQuote.prevSettle;
                        if (diff > 0) // 红涨
                        {
                            if (StockQuote.isRightsIssue(pQuote.code)) {
                                formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L) + 5L) / 10;
                            } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                                formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle + 5L) / 10;
                            } else {
                                formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose + 5L) / 10;
                            }
                        } else if (diff < 0) // 绿跌
                        {
                            if (StockQuote.isRightsIssue(pQuote.code)) {
                                formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L) - 5L) / 10;
                            } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                                formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle - 5L) / 10;
                            } else {
                                formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose - 5L) / 10;
                            }
                        } else // 无涨跌
                        {
                            if (StockQuote.isRightsIssue(pQuote.code)) {
                                formatter.value = (int) (10000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L));
                            } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                                formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle);
                            } else {
                                formatter.value = (int) (10000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose);
                            }
                        }
                    } else if ((pQuote.lastPrice - formatter.prevClose) > 0) // 红涨
                    {
                        if (StockQuote.isRightsIssue(pQuote.code)) {
                            formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L) + 5L) / 10;
                        } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                            formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle + 5L) / 10;
                        } else {
                            formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose + 5L) / 10;
                        }
                    } else if ((pQuote.lastPrice - formatter.prevClose) < 0) // 绿跌
                    {
                        if (StockQuote.isRightsIssue(pQuote.code)) {
                            formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L) - 5L) / 10;
                        } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                            formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle - 5L) / 10;
                        } else {
                            formatter.value = (int) (100000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose - 5L) / 10;
                        }
                    } else // 无涨跌
                    {
                        if (StockQuote.isRightsIssue(pQuote.code)) {
                            formatter.value = (int) (10000L * (pQuote.lastPrice - pQuote.prevSettle * 100L) / (pQuote.prevSettle * 100L));
                        } else if (StockQuote.isOtcCode(pQuote.code) || StockQuote.isIndexCode(pQuote.code)) {
                            formatter.value = !(0 != pQuote.prevSettle) ? 0 : (int) (100000L * (pQuote.lastPrice - pQuote.prevSettle) / pQuote.prevSettle);
                        } else {
                            formatter.value = (int) (10000L * (pQuote.lastPrice - pQuote.prevClose) / pQuote.prevClose);
                        }
                    }
                    pctStr = formatter.formatText();
                    // The price area is updated only when the price text is non-empty. Its colour
                    // is taken from the formatter's state after the percentage step, so it follows
                    // the percentage value.
                    if (priceArea != null && priceStr.length() > 0) {
                        priceArea.setValues(priceStr, diffStr, pctStr);
                        priceArea.setTextColor(formatter.getColor());
                    }

                    // Two rows of four cells: open, high, total and average on top, and previous
                    // close, low, turnover and amount below. Cells start as empty strings so an
                    // unset cell draws nothing instead of a null.
                    CharSequence[][] items = new CharSequence[2][4];
                    int[][] colors = new int[2][4];
                    for (int x = 0; x < items.length; x++) {
                        for (int y = 0; y < items[x].length; y++) {
                            items[x][y] = "";
                        }
                    }

                    // 1. 开
                    formatter.type = 1;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[0][0] = "开:" + formatter.formatText();
                    colors[0][0] = formatter.getColor();

                    formatter.type = 3;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[0][1] = "高:" + formatter.formatText();
                    colors[0][1] = formatter.getColor();

                    // 2. 总
                    formatter.type = 5;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[0][2] = "总:" + formatter.formatText();
                    // Total volume, turnover and amount use fixed theme colours, while the price
                    // cells take the formatter's rise or fall colour.
                    colors[0][2] = volumeColor;

                    // 3. 均
                    formatter.type = 39;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[0][3] = "均:" + formatter.formatText();
                    colors[0][3] = formatter.getColor();

                    formatter.type = 0;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[1][0] = "昨:" + formatter.formatText();
                    colors[1][0] = formatter.getColor();

                    formatter.type = 4;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[1][1] = "低:" + formatter.formatText();
                    colors[1][1] = formatter.getColor();

                    formatter.type = 91;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[1][2] = "换:" + formatter.formatText();
                    colors[1][2] = priceDiffHslColor;

                    formatter.type = 6;
                    formatter.value = pQuote.getMetric(formatter.type);
                    items[1][3] = "额:" + formatter.formatText();
                    colors[1][3] = priceDiffCjeColor;
                    if (priceDiffArea != null) {
                        priceDiffArea.clearTexts();
                        priceDiffArea.addTexts(items, colors, 13.0f);
                        priceDiffArea.clearHighlight();
                    }
                    // 买卖 5档盘口
                    boolean result = (goods.isIndex() || goods.isShareB());
                    if (result) {
                        if (quote5DiffArea != null) {
                            quote5DiffArea.clearTexts();
                            fillQuoteList();
                        }
                    } else {
                        if (quote5DiffArea != null) {
                            quote5DiffArea.clearTexts();
                            fillQuoteTable();
                            fillQuoteList();

                        }
                    }
                }
            }
        }
    }

    private void fillQuoteTable() {
        // Prefers the freshly parsed header over the goods field for the values, but the table is
        // still chosen from the goods field's category.
        StockQuote goods = this.goods;
        if (goodsHttpRequest != null) {
            PacketParser pack = (PacketParser) goodsHttpRequest.getResult();
            if (pack != null) {
                goods = pack.getHeader();
            }
        }
        if (goods == null) {
            return;
        }
        PriceFormatter formatter = new PriceFormatter(null);
        formatter.marketType = goods.code;
        formatter.prevClose = goods.prevClose;
        short[] fields;
        if (this.goods.isGem()) {
            fields = gridFieldKeysC;
        } else if (this.goods.isFund()) {
            fields = gridFieldKeysB;
        } else if (StockQuote.isIndexRange(this.goods.code)) {
            fields = indexFieldKeys;
        } else {
            fields = gridFieldKeys;
        }
        // Each key pair becomes one single-column row, so fields.length / 2 rows; every table used
        // here has an even length, which the read at fields[i + 1] requires.
        String[][] items = new String[fields.length / 2][1];
        int[][] colors = new int[fields.length / 2][1];
        for (int i = 0; i < fields.length; i += 2) {
            formatter.type = fields[i];
            formatter.value = goods.getMetric(formatter.type);
            // For funds, only types 60, 61, 80 and 81 show a value; other keys show "--". The row
            // colour comes from the first key of the pair only.
            if (goods.isFund()) {
                if (!(81 == (formatter.type))
                        && !(61 == (formatter.type))
                        && !(80 == (formatter.type))
                        && !(60 == (formatter.type))) {
                    items[i / 2][0] = StockQuote.describeField(formatter.type) + ":--";
                    colors[i / 2][0] = quoteNameColor;
                } else {
                    items[i / 2][0] = StockQuote.describeField(formatter.type) + ":" + formatter.formatText();
                    colors[i / 2][0] = formatter.applyColors(valueColors);
                }
            } else {
                items[i / 2][0] = StockQuote.describeField(formatter.type) + ":" + formatter.formatText();
                colors[i / 2][0] = formatter.applyColors(valueColors);
            }

            formatter.type = fields[i + 1];
            formatter.value = goods.getMetric(formatter.type);
            if (goods.isFund()) {
                if (!(81 == (formatter.type))
                        && !(61 == (formatter.type))
                        && !(80 == (formatter.type))
                        && !(60 == (formatter.type))) {
                    // The second key's value is appended to the same cell, giving
                    // "label:value:value", for example from the pair (56, 76) in gridFieldKeys.
                    items[i / 2][0] = items[i / 2][0] + ":--";
                } else {
                    items[i / 2][0] = items[i / 2][0] + ":" + formatter.formatText();
                }
            } else {
                items[i / 2][0] = items[i / 2][0] + ":" + formatter.formatText();
            }
        }
        quote5DiffArea.addTexts(items, colors, 12.0f);
    }

    private void fillQuoteList() {
        // Same value source and table choice as fillQuoteTable, but two keys fill two side-by-side
        // cells of one row.
        StockQuote goods = this.goods;
        if (goodsHttpRequest != null) {
            PacketParser pack = (PacketParser) goodsHttpRequest.getResult();
            if (pack != null) {
                goods = pack.getHeader();
            }
        }
        if (goods == null) {
            return;
        }
        PriceFormatter formatter = new PriceFormatter(null);
        formatter.marketType = goods.code;
        formatter.prevClose = goods.prevClose;
        short[] fields;
        if (this.goods.isGem()) {
            fields = compactFieldKeysC;
        } else if (this.goods.isFund()) {
            fields = compactFieldKeysB;
        } else if (StockQuote.isIndexRange(this.goods.code)) {
            fields = indexFieldKeys;
        } else {
            fields = compactFieldKeys;
        }
        // Rows are rounded up, so an odd-length table gets a last row whose second cell stays
        // null; the current tables have 6 or 10 keys, giving 3 or 5 full rows.
        int rows = fields.length / 2;
        if (fields.length % 2 > 0) {
            rows++;
        }
        String[][] items = new String[rows][2];
        int[][] colors = new int[rows][2];
        for (int i = 0; i < fields.length && i < fields.length; i++) {
            formatter.type = fields[i];
            formatter.value = goods.getMetric(formatter.type);
            items[i / 2][0] = StockQuote.describeField(formatter.type) + ":" + formatter.formatText();
            colors[i / 2][0] = formatter.applyColors(valueColors);

            // The loop consumes two keys per pass by advancing i here as well; with i odd, i / 2
            // still names the row of the first key, so i=0 and i=1 both land in row 0. The break
            // covers an odd-length table.
            i++;
            if (i >= fields.length) {
                break;
            }

            formatter.type = fields[i];
            formatter.value = goods.getMetric(formatter.type);
            items[i / 2][1] = StockQuote.describeField(formatter.type) + ":" + formatter.formatText();
            colors[i / 2][1] = formatter.applyColors(valueColors);
        }
        quote5DiffArea.addTexts(items, colors, 12.0f);
    }

    /**
     * The base class updates goods first, then scrollCount is taken from the code, and the
     * flipper, the top view and the buttons are brought in line with the new stock.
     */
    @Override
    public final void setGoodsByCode(int code, String label) {
        super.setGoodsByCode(code, label);
        scrollCount = StockQuote.typeOf(code);
        if (flipper != null) {
            flipper.SetGoods(code);
        }
        View v = findViewById(R.id.top);
        if (v != null && (v instanceof CBlockEFlipper)) {
            CBlockEFlipper ef = (CBlockEFlipper) v;
            ef.SetGoods(code);
        }
        updateAddButton();
        stockList.clear();
        // 快速交易
        updateTradeButtons();
    }

    @Override
    public void SetGoods(int code) {
        this.setGoodsByCode(code, "");
        this.scrollCount = StockQuote.typeOf(code);
    }

    @Override
    public void SetGoods(StockQuote goods) {
        super.SetGoods(goods);
        if (flipper != null) {
            flipper.SetGoods(goods);
        }
        this.scrollCount = StockQuote.typeOf(goods.code);
        View v = findViewById(R.id.top);
        if (v != null && (v instanceof CBlockEFlipper)) {
            CBlockEFlipper ef = (CBlockEFlipper) v;
            ef.SetGoods(goods);
        }

        updateAddButton();
        stockList.clear();

        // Shows the name and code right away from the passed quote, without waiting for
        // RequestData.
        showGoodsInfo(goods);
        // 快速买卖
        updateTradeButtons();
    }

    public void onStockInfoResponse(CachingHttpTask task) {

    }

    /**
     * The base socket, the top flipper's socket and both request queues are stopped, so no
     * callback for this stock should arrive afterwards.
     */
    @Override
    public void StopSocket() {
        super.StopSocket();
        stopFlipperSocket();
        cancelRequests();
    }


    @Override
    public void OnDestroy() {
        super.OnDestroy();
        this.StopSocket();
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        priceArea = (CTrlPriceArea) findViewById(R.id.goods_pricearea);
        nameTextView = (TextView) findViewById(R.id.goods_tv_name);
        codeTextView = (TextView) findViewById(R.id.goods_tv_code);
        priceDiffArea = (CTrlPriceDiffArea) findViewById(R.id.goods_pricediffarea);
        prevArrow = (TextView) findViewById(R.id.goods_btn_getleft);
        nextArrow = (TextView) findViewById(R.id.goods_btn_getright);
        flipper = (CBlockFlipper) findViewById(R.id.c_pichisflipper);
        if (flipper != null) {
            flipper.InitBlock(false);
            flipper.initTabs();
            flipper.showPageOne();
        }
        warningButton = (TextView) findViewById(R.id.gg_tv_warning);
        if (warningButton != null) {
            warningButton.setOnClickListener(new PagerRetryClick(this));
        }

        multiStockButton = (TextView) findViewById(R.id.gg_tv_multistock);
        if (multiStockButton != null) {
            multiStockButton.setOnClickListener(new PagerRefreshClick(this));
        }

        // 盘口信息块
        if (piccurGroup == null) {
            piccurGroup = (CBlockPiccurGroup) findViewById(R.id.top);
        }
        // 买卖 5档盘口
        if (quote5DiffArea == null) {
            quote5DiffArea = (CTrlPriceDiffArea) findViewById(R.id.goods_quote5_diffarea);
        }
        if (quote5DiffArea != null) {
            quote5DiffArea.clearHighlight();
            quote5DiffArea.setClickable(true);
            quote5DiffArea.setOnClickListener(new PagerStockInfoClick(this));
        }
    }

    /**
     * AppConfig.init runs first. Only the light-theme resources are loaded. valueColors is
     * assembled last, after its nine source fields have been assigned, because it copies their int
     * values at that moment.
     */
    private void initColors() {
        AppConfig.init();
        // 白天模式
        goodsBgLightColor = getResources().getColor(R.color.goods_bg_light);
        priceBgDrawable = R.drawable.goods_priace_bg_light;
        quoteBgDrawable = R.drawable.quote_background_light;
        listItemBgColor = getResources().getColor(R.color.gg_info_listItem_bg_light);
        listItemTitleBgColor = getResources().getColor(R.color.gg_info_listItem_title_bg_light);
        listItemTimeBgColor = getResources().getColor(R.color.gg_info_listItem_time_bg_light);
        tabbarHeaderDrawable = R.drawable.yicai_info_bg_gg_tabbar_header_light;
        tabItemDrawable = R.drawable.yicai_info_bg_tabbar_item_dujia_light;
        goodsNameColor = getResources().getColor(R.color.goodsNameText_light);
        priceDiffHyColor = getResources().getColor(R.color.gg_info_price_diff_hy_light);
        priceDiffCjeColor = getResources().getColor(R.color.gg_info_price_diff_cje_light);
        priceDiffHslColor = getResources().getColor(R.color.gg_info_price_diff_hsl_light);
        quoteNameColor = getResources().getColor(R.color.gg_quote_name_light);
        intoTipTextColor = getResources().getColor(R.color.gg_info_color_intoTipText_light);

        nameCodeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_light);
        riseColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Rise_light);
        fallColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Fall_light);
        equalColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Equal_light);
        textColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Text_light);
        highlightColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Highlight_light);
        amountColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Amount_light);
        volumeColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Volumn_light);
        memoColor = getResources().getColor(R.color.gg_quote_pk_wd_value_Memo_light);
        valueColors = new int[]{nameCodeColor, riseColor, fallColor, equalColor, textColor, highlightColor, amountColor, volumeColor, memoColor};
    }

    /**
     * The background bitmap and the popup are built once and reused. Each time the popup opens,
     * the stored alert for goods.code is requested with the phone number as guid, for example
     * "?guid=<phone>&stock=123" appended to the alarm URL, and onGetAlertRequestSuccess fills the
     * controls.
     */
    protected final void showWarningPopup(TextView v) {
        if (bgBitmap == null) {
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_gg_setwarning);
        }
        if (warningPopup == null) {
            View view = inflate(getContext(), R.layout.sywg_gg_warning, null);
            view.setBackgroundResource(R.drawable.bg_gg_setwarning);

            risingCheckBox = (CheckBox) view.findViewById(R.id.cb_setwarning_pricerise);
            fallingCheckBox = (CheckBox) view.findViewById(R.id.cb_setwarning_pricefall);

            riseEditText = (EditText) view.findViewById(R.id.edt_setwarning_pricerise);
            if (riseEditText != null) {
                riseEditText.addTextChangedListener(new PagerSearchWatcher(this));
            }

            fallEditText = (EditText) view.findViewById(R.id.edt_setwarning_pricefall);
            if (fallEditText != null) {
                fallEditText.addTextChangedListener(new PagerInputWatcher(this));
            }

            submitButton = (TextView) view.findViewById(R.id.tv_setwarning_submit);
            if (submitButton != null) {
                submitButton.setOnClickListener(new PagerPopupDismissClick(this));
            }

            warningPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            warningPopup.setFocusable(true);
            warningPopup.setOutsideTouchable(true);
            warningPopup.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
        }

        if (!warningPopup.isShowing()) {
            // For a 200 px anchor, a 300 px bitmap and density 2: halfWidth is 150, 150/2 + 0.5 =
            // 75.5, truncated to 75, so the x offset is 100 - 75 = 25.
            int halfWidth = bgBitmap.getWidth() / 2;
            // half the background width divided by the density, rounded to the nearest integer
            warningPopup.showAsDropDown(v, v.getMeasuredWidth() / 2 - (int) ((halfWidth >= 0 ? 1 : -1) * 0.5f + halfWidth / getContext().getResources().getDisplayMetrics().density), 0);
            String url = UrlConfig.getAlarmUrl;
            String params = "?guid=" + AppConfig.phoneNumber;
            String cmd = "&stock=" + goods.code;
            url = url + params + cmd;
            TimedCacheResponse t = new TimedCacheResponse();
            t.get(url);
            t.setSuccessCallback(this, "onGetAlertRequestSuccess");
            t.setFailureCallback(this, "onGetAlertRequestError");
            RequestQueue.getInstance().add(t);
        }
    }

    /**
     * The result is applied only when its stock id matches the current goods, so a late reply for
     * a previously shown stock is ignored. The upper limit comes from subtitle and the lower limit
     * from stockCode, and the saved flags record which limits the server holds. Checkboxes are
     * only checked here, never unchecked; forwardGoods clears them when the stock changes.
     */
    protected void onGetAlertRequestSuccess(TimedCacheResponse o) {
        String resp = (String) o.getResult();
        if (resp != null) {
            PagerRowInfo item = parseAlertJson(resp);
            if (item == null || goods == null)
                return;
            if (item.marketId == goods.code) {
                if (item.subtitle != null) {
                    if (risingCheckBox != null)
                        risingCheckBox.setChecked(true);

                    if (riseEditText != null)
                        riseEditText.setText(item.subtitle);

                    savedUpperFlag = 1;
                } else {
                    savedUpperFlag = 0;
                }

                if (item.stockCode != null) {
                    if (fallingCheckBox != null)
                        fallingCheckBox.setChecked(true);

                    if (fallEditText != null)
                        fallEditText.setText(item.stockCode);

                    savedLowerFlag = 1;
                } else {
                    savedLowerFlag = 0;
                }
            }
        }
    }

    protected void onGetAlertRequestError(TimedCacheResponse o) {
    }

    /**
     * The reply "[]" counts as success, and the text is built from the flag differences. For
     * example, savedUpper 0 with upper 1 and savedLower 1 with lower 0 gives "添加上限预警与删除下限预警成功".
     * The saved flags then take the requested values. Any other non-empty reply becomes the text
     * as it is, and a null reply leaves it empty.
     */
    protected void onSetAlertRequestSuccess(TimedCacheResponse arg0) {
        String resp = (String) arg0.getResult();
        String str = "";
        if (resp != null && resp.length() > 0) {
            if (resp.equals("[]")) {
                str = str + (isUpperAlertChanged() ? String.format("%s上限预警", (upperFlag - savedUpperFlag) > 0 ? "添加" : "删除") : "") +
                        ((lowerFlag != savedLowerFlag) ? ((isUpperAlertChanged() ? "与" : "") + String.format("%s下限预警", (lowerFlag - savedLowerFlag) > 0 ? "添加" : "删除")) : "");
                if (str.equals("")) {
                    str = "预警更新";
                }
                str = str + "成功";

                savedLowerFlag = lowerFlag;
                savedUpperFlag = upperFlag;
            } else {
                str = resp;
            }
        }
        // A null resp skips parsing; otherwise a JSON "m" field replaces the text built above, and
        // parse errors keep it.
        try {
            JSONObject json = null;
            // For "[]" the array is empty, so json stays null and the success text built above is
            // kept.
            if (resp != null && resp.startsWith("[")) {
                JSONArray array = new JSONArray(resp);
                if (array.length() > 0) {
                    json = array.getJSONObject(0);
                }
            } else if (resp != null) {
                json = new JSONObject(resp);
            }

            if (json != null) {
                str = json.getString("m");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ShowAlert(str, "关闭");
    }

    protected void onSetAlertRequestError(TimedCacheResponse arg0) {
        // A failed request shows a fixed failure message, and the saved flags stay as they were.
        ShowAlert("预警设置失败", "关闭");
    }

    /**
     * Builds "?guid=<phone>&stock=<code>&value1=<upper>&value2=<lower>"; an unchecked box leaves
     * its value parameter empty. The current price is the formatted last price parsed back as a
     * float. The upper limit must be at least that price and the lower limit at most that price;
     * for last "10.50", an upper entry of "10.2" is cleared and rejected. Empty or non-numeric
     * input makes Float.valueOf throw, which shows the input-error alert. Each early return leaves
     * both flags unchanged.
     */
    protected final void submitAlert() {
        String url1 = UrlConfig.addAlarmUrl;
        String params = "?guid=" + AppConfig.phoneNumber;
        String cmd = "&stock=" + goods.code;
        String upper = "&value1=";
        String lower = "&value2=";

        if (risingCheckBox != null && risingCheckBox.isChecked()) {
            String riseText = "";
            if (riseEditText != null && riseEditText.getText() != null) {
                riseText = riseEditText.getText().toString();
            }

            StockQuote quote = this.GetGoods();
            PriceFormatter formatter = new PriceFormatter(m_paint);
            formatter.marketType = quote == null ? 0 : quote.code;
            formatter.prevClose = quote == null ? 0 : quote.prevClose;
            formatter.type = 2;
            formatter.value = quote == null ? 0 : quote.lastPrice;

            if (riseText != null) {
                String lastPrice = formatter.formatText();
                float riseValue = 0;
                float lastValue = 0;
                try {
                    riseValue = Float.valueOf(riseText);
                    lastValue = Float.valueOf(lastPrice);
                    if (riseText == null || riseText.length() == 0 || riseValue < lastValue) {
                        riseEditText.setText("");
                        ShowAlert("温馨提示", "预警上限不能小于当前价格", "确定");
                        return;
                    }
                } catch (Exception e) {
                    ShowAlert("温馨提示", "预警价格输入有误", "确定");
                    return;
                }
                upper = upper + riseText;
            }

            // The flag is set before the request is sent so onSetAlertRequestSuccess can compare
            // it with the saved value.
            upperFlag = 1;
        } else {
            upperFlag = 0;
        }

        if (fallingCheckBox != null && fallingCheckBox.isChecked()) {
            String fallText = "";
            if (fallEditText != null) {
                fallText = fallEditText.getText().toString();
            }

            StockQuote quote = this.GetGoods();
            PriceFormatter formatter = new PriceFormatter(m_paint);
            formatter.marketType = (quote == null ? 0 : quote.code);
            formatter.prevClose = (quote == null ? 0 : quote.prevClose);
            formatter.type = 2;
            formatter.value = (quote == null ? 0 : quote.lastPrice);

            if (fallText != null) {
                float fallValue = 0;
                float lastValue = 0;
                try {
                    fallValue = Float.valueOf(fallText);
                    lastValue = Float.valueOf(formatter.formatText());
                    if (fallText == null || fallText.length() == 0 || fallValue > lastValue) {
                        fallEditText.setText("");
                        ShowAlert("温馨提示", "预警下限不能大于当前价格", "确定");
                        return;
                    }
                } catch (Exception e) {
                    ShowAlert("温馨提示", "预警价格输入有误", "确定");
                    return;
                }
                lower = lower + fallText;
            }
            lowerFlag = 1;
        } else {
            lowerFlag = 0;
        }


        // A checked box with no value appended blocks the request; upperFlag and lowerFlag have
        // already been updated by this point.
        if ((risingCheckBox.isChecked() && upper.equals("&value1=")) || (fallingCheckBox.isChecked() && lower.equals("&value2="))) {
            ShowAlert("温馨提示", "请输入预警信息后再提交", "确定");
        } else {
            String url = url1 + params + cmd + upper + lower;

            // The request goes to the shared queue, not goodsRequest, so cancelRequests does not
            // cancel alert submissions.
            TimedCacheResponse t = new TimedCacheResponse();
            t.get(url);
            t.setSuccessCallback(this, "onSetAlertRequestSuccess");
            t.setFailureCallback(this, "onSetAlertRequestError");
            RequestQueue.getInstance().add(t);
        }
    }

    @Override
    protected final void forwardGoods(StockQuote pQuote) {
        if (flipper != null)
            flipper.SetGoods(pQuote);

        if (risingCheckBox != null)
            risingCheckBox.setChecked(false);

        if (fallingCheckBox != null)
            fallingCheckBox.setChecked(false);

        if (fallEditText != null)
            fallEditText.setText("");

        if (riseEditText != null)
            riseEditText.setText("");

        super.forwardGoods(pQuote);
    }

    public final void openTradeForStock(int stockHash, String stockName) {
        // A new QuickTradeManager is created for each call and given the stock to trade.
        QuickTradeManager qtm = new QuickTradeManager(getActivity());
        qtm.updateFromQuery(stockHash, stockName);
    }

    @Override
    protected final StockQuote prevGoods() {
        // The flipper's panel is hidden before the base class moves to the neighbouring stock; the
        // same applies in nextGoods.
        if (flipper != null)
            flipper.hideLenovoPanel();
        return super.prevGoods();
    }

    @Override
    protected final StockQuote nextGoods() {
        if (flipper != null)
            flipper.hideLenovoPanel();
        return super.nextGoods();
    }

    /**
     * Makes the pager put on screen by OnGoodsPager the current block: InitBlock, RequestData and
     * currentBlock through BlockManager.showViewGroup, as CBlockSearch does with AddBlock.
     */
    public final void activate() {
        AddBlock(this);
    }

    /**
     * Refreshes the info group's tab bar when the group has been bound.
     */
    public final void stopPiccurGroup() {
        if (piccurGroup != null) {
            piccurGroup.updateTabBar();
        }

    }

    /**
     * Returns null until onFinishInflate has bound piccurGroup.
     */
    public final ViewGroup getPiccurView() {
        if (piccurGroup != null) {
            return piccurGroup.getCurrentPage();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
