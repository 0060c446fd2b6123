/*
 * Shows a live quote panel for the one security held in m_goods, two items per row, and pages
 * through them with the page keys. WriteData sends the request: the code plus the trendFlag and
 * rollFlag values kept from the last reply. ReadData decodes the reply: a byte-aligned header,
 * then bit-packed fields read through BitReader, all written into m_goods and the mode flags. The
 * mode flags isDetailMode, isIndexMarket, showExtra and hasExtraColumns pick which code and label
 * tables getItemCount and drawRows use. m_nLineShow is the first row shown; key paging, InitData,
 * setBackBlock and ReadData all move or reset it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.data.StockQuote;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// 行情报价块
public class CBlockQuote extends CBlockGoods
{

    public CBlockQuote(Context context)
    {
        super(context);
        //初始化手势事件
        if (gestureDetector == null && gestureHandler == null)
        {
            // Handler and detector are created together, and only when neither field is set yet,
            // so any existing pair is kept; the detector passes touch events to a handler bound to
            // this block.
            gestureHandler = new GestureHandler(this);
            gestureDetector = new GestureDetector(gestureHandler);
        }
    }

    public CBlockQuote(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        //初始化手势事件
        if (gestureDetector == null && gestureHandler == null)
        {
            // Same guarded setup as the single-argument constructor, so both inflation paths end
            // with one handler and one detector.
            gestureHandler = new GestureHandler(this);
            gestureDetector = new GestureDetector(gestureHandler);
        }
    }

    @Override
    public int GetDataLength()
    {
        return 13;
    }

    @Override
    public short GetDataType()
    {
        return 21101;
    }

    @Override
    public int GetMenuItem()
    {
        return 2;
    }

    @Override
    public void InitBlock()
    {
        super.InitBlock();
    }

    @Override
    public void InitBlock(boolean force)
    {
        // Without force this call does nothing, so the current page position and decoded data stay
        // as they are.
        if (force)
        {
            super.InitBlock();
        }
    }

    @Override
    protected void InitData()
    {
        super.InitData();
        // These flags come from the code alone, before any data arrives; each ReadData pass can
        // later set isDetailMode and isIndexMarket again from the reply.
        isDetailMode = StockQuote.isIndexRange(m_goods.code);
        isIndexMarket = StockQuote.isOtcCode(m_goods.code);
        // A new security always starts on the first row of items.
        m_nLineShow = 0;
    }

    @Override
    public void OnDestroy()
    {
        super.OnDestroy();
    }

    @Override
    protected void OnDraw(Canvas canvas)
    {
        float nLineBegin;

        // ascent() is negative, so subtracting it moves the first baseline down by the text height
        // below the top padding and offset.
        nLineBegin = getPaddingTop() + AppConfig.textOffset - m_paint.ascent();
        // The drawing area starts right of the logo width and runs from the first baseline to the
        // bottom of the view.
        drawRows(canvas, getPaddingLeft() + m_nWidthLogo, nLineBegin, m_nScreenWidth - getPaddingRight(), getBottom());
    }

    @Override
    public void OnInput(String inputString)
    {
        super.OnInput(inputString);
    }

    @Override
    protected void OnKeyDown(int nKeyCode)
    {
        if (nKeyCode == AppConfig.keyPageUp || nKeyCode == AppConfig.keyPageDown)
        {
            // Items are drawn two per row, so the row count rounds up; for example 48 default
            // items give 24 rows and 7 detail items give 4.
            int nRowNum = (getItemCount() + 1) / 2;
            // When all rows fit on one page, page keys are used up here and nothing moves.
            if (nRowNum <= m_nLinesPerPage)
                return;

            int oldShow = m_nLineShow;

            // Paging is circular, with the last page held full: with 24 rows and 10 per page,
            // PageDown goes 0 → 10 → 14 → 0, and PageUp goes 0 → 14 → 4 → 0.
            if (nKeyCode == AppConfig.keyPageUp)
            {
                m_nLineShow -= m_nLinesPerPage;
                if (m_nLineShow < 0)
                {
                    // A PageUp that would pass the top stops at row 0 first; only a PageUp pressed
                    // while already at row 0 wraps to the last full page.
                    if (oldShow > 0)
                    {
                        m_nLineShow = 0;
                    }
                    else
                    {
                        m_nLineShow = nRowNum - m_nLinesPerPage;
                    }
                }
            }
            else
            {
                m_nLineShow += m_nLinesPerPage;
                // Moving past the last row wraps to the top; otherwise the start is pulled back so
                // the final page is filled rather than partly empty.
                if (m_nLineShow >= nRowNum)
                {
                    m_nLineShow = 0;
                }
                else
                {
                    if (m_nLineShow + m_nLinesPerPage >= nRowNum)
                    {
                        m_nLineShow = nRowNum - m_nLinesPerPage;
                    }
                }
            }

            // The view is redrawn only when the start row really changed.
            if (oldShow != m_nLineShow)
            {
                invalidate();
            }
            return;
        }

        // Keys other than the page keys keep their inherited handling.
        super.OnKeyDown(nKeyCode);
    }

    @Override
    public boolean ReadData(DataInputStream dis, NetworkThread thread)
    {
        try
        {
            int code = dis.readInt();
            // A reply for a different code is skipped without reading further, and the refresh
            // below is still posted.
            if (code == m_goods.code)
            {
                // Mask bits: 0x02 brings the date, previous close and name; 0x04 brings the deal
                // section with its time value; 0x20 and 0x08 set the two display flags; 0x10 sets
                // stopped on the socket thread.
                byte mask = dis.readByte();
                if (mask != 0)
                {
                    // 读取前的条目数
                    int nO = getItemCount();

                    int nDate = 0, nTimeLTN = 0;
                    boolean bSettle = false, bUpdateTotalDeal = false, bDealCount = false, bCreate = false;
                    if ((mask & 0x02) != 0)
                    {
                        bSettle = true;
                        nDate = dis.readInt();
                        m_goods.prevClose = dis.readInt();
                        m_goods.name = AppConfig.readString(dis);
                        // The name is passed to AppConfig.updateName under this code as soon as it
                        // is read.
                        AppConfig.updateName(m_goods.code, m_goods.name);
                    }

                    if ((mask & 0x04) != 0)
                    {
                        bDealCount = true;
                        nTimeLTN = dis.readInt();
                    }

                    if ((mask & 0x20) != 0)
                    {
                        hasExtraColumns = true;
                    }
                    else
                    {
                        hasExtraColumns = false;
                    }

                    if ((mask & 0x08) != 0)
                    {
                        showExtra = true;
                    }
                    else
                    {
                        showExtra = false;
                    }
                    if ((mask & 0x10) != 0)
                    {
                        m_threadSocket.stopped = true;
                    }

                    // From here fields are bit-packed and must be read in exactly the order the
                    // server wrote them; skipping or adding one read shifts every later field.
                    BitReader reader = new BitReader(dis);
                    //根据服务器预设数据格式读取
                    if (bSettle)
                    {
                        // Without extra columns the header date is kept in trendFlag, which
                        // WriteData sends back in the next request.
                        if (hasExtraColumns == false)
                        {
                            m_goods.floatShares = reader.readDecoder(BitReader.LARGE_AMOUNT, null);
                            m_goods.avgBase = reader.readDecoder(BitReader.VOLUME, null);
                            m_goods.extraVolume = reader.readDecoder(BitReader.LARGE_AMOUNT, null);
                            m_goods.trendFlag = nDate;
                        }
                        else
                        {
                            // Limit and settle prices are decoded against the previous close read
                            // in the header, so the 0x02 header must come before them.
                            m_goods.limitUp = reader.read(BitReader.PRICE, m_goods.prevClose, false);
                            m_goods.limitDown = reader.read(BitReader.PRICE, m_goods.prevClose, false);
                            m_goods.prevSettle = reader.read(BitReader.PRICE, m_goods.prevClose, false);
                            // 权证的结算价除以100
                            if (StockQuote.isRightsIssue(m_goods.code))
                                m_goods.prevSettle /= 100;
                            m_goods.settlePrice = reader.read(BitReader.PRICE, m_goods.prevClose, false);
                            if (StockQuote.isRightsIssue(m_goods.code))
                                m_goods.settlePrice /= 100;
                            m_goods.avgBase = reader.readDecoder(BitReader.VOLUME, null);
                            m_goods.extraVolume = reader.readDecoder(BitReader.LARGE_AMOUNT, null);
                            IntDecoder dR = reader.readDecoder(BitReader.LONG_VALUE, null);
                            m_goods.settlementVolume = dR.value();
                        }
                    }
                    if (bDealCount)
                    {
                        // Three one-bit flags come first: bInit picks the incremental branch
                        // below, bDetail is passed to readDelta, and the third sets the price unit
                        // to 1 or 10.
                        byte bInit = (byte)reader.readValue(1, true);
                        byte bDetail = (byte)reader.readValue(1, true);
                        if (reader.readValue(1, true) == 0)
                            m_goods.unit = 1;
                        else
                            m_goods.unit = 10;
                        // A non-zero bInit means the fields that follow are changes against the
                        // values already held.
                        if (bInit != 0)
                        {
                            // The old volume, status fields and the 20 levels and deal counts are
                            // copied before any delta is applied, because readDelta needs the old
                            // ladder as its base.
                            StockQuote gOld = new StockQuote();
                            gOld.totalVolume = m_goods.totalVolume;
                            gOld.statusB = m_goods.statusB;
                            gOld.statusC = m_goods.statusC;
                            for (int i = 0; i < 20; i++)
                            {
                                gOld.dealCounts[i] = m_goods.dealCounts[i];
                                gOld.levels[i] = m_goods.levels[i];
                            }
                            int nDaySpan = reader.read(BitReader.TIME_DELTA, null, false);
                            m_goods.time = AppConfig.addSeconds(m_goods.time, nDaySpan);
                            // The 3-bit type says which prices follow, each coded against its own
                            // old value in units: 1 gives last only, 2 last and low, 3 last and
                            // high, 4 last, low, high and open, read in that order.
                            byte nHisType = (byte)reader.readValue(3, true);
                            if (nHisType > 0)
                            {
                                // Prices are decoded in units and scaled back; with unit 10 and a
                                // last price of 1230, the base passed is 123 and a decoded 125
                                // gives 1250.
                                m_goods.lastPrice = reader.read(BitReader.PRICE, m_goods.lastPrice / m_goods.unit, false) * m_goods.unit;
                                if (nHisType == 2 || nHisType == 4)
                                    m_goods.lowPrice = reader.read(BitReader.PRICE, m_goods.lowPrice / m_goods.unit, false) * m_goods.unit;
                                if (nHisType >= 3)
                                {
                                    m_goods.highPrice = reader.read(BitReader.PRICE, m_goods.highPrice / m_goods.unit, false) * m_goods.unit;
                                    if (nHisType == 4)
                                        m_goods.openPrice = reader.read(BitReader.PRICE, m_goods.openPrice / m_goods.unit, false) * m_goods.unit;
                                }
                            }
                            // This bit chooses detail mode (totals and up/flat/down counts) or
                            // quote mode (ladder deltas) for the rest of the reply.
                            bUpdateTotalDeal = reader.readValue(1, true) != 0;
                            if (bUpdateTotalDeal)
                            {
                                isDetailMode = true;

                                if (reader.readValue(1, true) != 0)
                                {
                                    m_goods.totalVolume = reader.readDecoder(BitReader.VOLUME_DELTA, m_goods.totalVolume);
                                    m_goods.turnover = reader.readDecoder(BitReader.LARGE_AMOUNT, m_goods.turnover);
                                }

                                bCreate = reader.readValue(1, true) != 0;
                                if (bCreate)
                                {
                                    m_goods.upCount = reader.read(BitReader.COUNT, null, false);
                                    m_goods.flatCount = reader.read(BitReader.COUNT, null, false);
                                    m_goods.downCount = reader.read(BitReader.COUNT, null, false);
                                }

                            }
                            else
                            {
                                isDetailMode = false;

                                // Leaving detail mode sets the index flag again from the code in
                                // the reply.
                                isIndexMarket = StockQuote.isOtcCode(code);

                                if (reader.readValue(1, true) != 0)
                                {
                                    m_goods.totalVolume = reader.readDecoder(BitReader.VOLUME_DELTA, m_goods.totalVolume);

                                    // The expected turnover is the old turnover plus the volume
                                    // added since the snapshot, at the last price; for example
                                    // 1,000,000 + 100 × 1250 = 1,125,000, and this is the base
                                    // passed for the amount delta.
                                    long turnover = m_goods.turnover.value() + (m_goods.totalVolume.value() - gOld.totalVolume.value()) * m_goods.lastPrice;
                                    IntDecoder dmin = new IntDecoder(turnover);
                                    m_goods.turnover = reader.readDecoder(BitReader.AMOUNT_DELTA, dmin);//成交额
                                }

                                bCreate = reader.readValue(1, true) != 0;
                                if (bCreate)
                                {
                                    // One bit says ladder data follows; a second picks readDelta
                                    // with the old snapshot alone or with the bDetail flag as
                                    // well.
                                    bCreate = reader.readValue(1, true) != 0;
                                    if (bCreate)
                                        reader.readDelta(m_goods, gOld);
                                    else
                                        reader.readDelta(m_goods, gOld, bDetail);
                                }
                            }

                            bCreate = reader.readValue(1, true) != 0;
                            if (bCreate)
                            {
                                m_goods.innerVolume = reader.readDecoder(BitReader.VOLUME_DELTA, m_goods.innerVolume);
                                m_goods.currentVolume = reader.readDecoder(BitReader.VOLUME_DELTA, null);
                                // The 2-bit field minus one gives quoteFlag a range of -1 to 2.
                                m_goods.quoteFlag = (byte)(reader.readValue(2, true) - 1);

                                if (hasExtraColumns)
                                {
                                    m_goods.nature = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                    m_goods.dailyHolding = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                    m_goods.holdingVolume = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                    m_goods.basisRatio = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                    m_goods.basisValue = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                }

                                // This price must still be read for these codes so that the reader
                                // stays aligned with the server's layout.
                                if (m_goods.isGem())
                                {
                                    // 读出后不使用
                                    reader.read(BitReader.PRICE, m_goods.prevClose / m_goods.unit, false);
                                }
                            }
                        }
                        else
                        {
                            // In the full snapshot the time takes an 18-bit field and replaces the
                            // old value instead of adding to it.
                            m_goods.time = reader.readValue(18, true);
                            // Open is coded against the previous close, high and low as
                            // differences from open (low with the sign flag set), and last as a
                            // difference from low, all in units.
                            int nX = reader.read(BitReader.PRICE, m_goods.prevClose / m_goods.unit, false);
                            int nHigh = reader.read(BitReader.PRICE_DIFF, nX, false);
                            int nLow = reader.read(BitReader.PRICE_DIFF, nX, true);
                            int nLast = reader.read(BitReader.PRICE_DIFF, nLow, false);
                            m_goods.openPrice = nX * m_goods.unit;
                            m_goods.highPrice = m_goods.unit * nHigh;
                            m_goods.lowPrice = m_goods.unit * nLow;
                            m_goods.lastPrice = nLast * m_goods.unit;
                            bUpdateTotalDeal = reader.readValue(1, true) != 0;
                            if (bUpdateTotalDeal)
                            {
                                isDetailMode = true;
                                m_goods.totalVolume = reader.readDecoder(BitReader.VOLUME, null);
                                m_goods.turnover = reader.readDecoder(BitReader.LARGE_AMOUNT, null);
                                bCreate = reader.readValue(1, true) != 0;
                                if (bCreate)
                                {
                                    m_goods.upCount = reader.read(BitReader.COUNT, null, false);
                                    m_goods.flatCount = reader.read(BitReader.COUNT, null, false);
                                    m_goods.downCount = reader.read(BitReader.COUNT, null, false);
                                }
                            }
                            else
                            {
                                isDetailMode = false;

                                isIndexMarket = StockQuote.isOtcCode(code);

                                m_goods.totalVolume = reader.readDecoder(BitReader.VOLUME, null);

                                // The turnover base is the midpoint of high and low times volume
                                // times unit; high 131 and low 120 give 125 after integer
                                // division, so volume 1000 at unit 10 gives 1,250,000.
                                long dPrice = (nHigh + nLow) / 2 * m_goods.totalVolume.value() * m_goods.unit;
                                IntDecoder dmin = new IntDecoder(dPrice);
                                m_goods.turnover = reader.readDecoder(BitReader.LARGE_AMOUNT, dmin);
                                bCreate = reader.readValue(1, true) != 0;
                                if (bCreate)
                                {
                                    bCreate = reader.readValue(1, true) != 0;
                                    if (bCreate)
                                        reader.readDelta(m_goods);
                                    else
                                        reader.readDelta(m_goods, bDetail);
                                }
                            }
                            // The snapshot branch reads inner volume as an absolute value, where
                            // the incremental branch reads it as a delta from the old one.
                            m_goods.innerVolume = reader.readDecoder(BitReader.VOLUME, null);
                            m_goods.currentVolume = reader.readDecoder(BitReader.VOLUME_DELTA, null);
                            m_goods.quoteFlag = (byte)(reader.readValue(2, true) - 1);

                            if (hasExtraColumns)
                            {
                                m_goods.nature = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                m_goods.dailyHolding = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                m_goods.holdingVolume = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                m_goods.basisRatio = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                                m_goods.basisValue = reader.readDecoder(BitReader.LONG_VALUE, null).value();
                            }

                            if (m_goods.isGem())
                            {
                                // 读出后不使用
                                reader.read(BitReader.PRICE, m_goods.prevClose / m_goods.unit, false);
                            }
                        }
                        // rollFlag is set only when the deal section was present and is sent back
                        // in the next request.
                        m_goods.rollFlag = nTimeLTN;
                    }

                    int nN = getItemCount();
                    // If the item count changed and the first shown row no longer exists (for
                    // example row 14 when only 5 rows remain), paging goes back to the top.
                    if (nN != nO && m_nLineShow >= (nN + 1) / 2)
                        m_nLineShow = 0;
                }
            }
        }
        catch (Exception e)
        {
        }
        // 刷新界面
        m_handler.post(new QuoteRefreshRunnable(this));

        // Returns true in every case: code mismatch, zero mask, full decode, or an exception that
        // stopped decoding partway with earlier fields already set.
        return true;
    }

    @Override
    public void Size()
    {
        // Caches the current view size and the line height at 13-point text; drawRows uses the
        // line height as its maximum row height and onMeasure multiplies it by the row count.
        requestLayout();

        m_nScreenHeight = getHeight();
        m_nScreenWidth = getWidth();

        m_paint.setTextSize(13f);
        // Line height is the font's bottom minus top, less one pixel, so rows sit slightly tighter
        // than the full font box.
        m_nLineHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top - 1;
    }

    @Override
    public void WriteData(DataOutputStream dos)
    {
        try
        {
            // The request repeats trendFlag and rollFlag from the previous reply, then a fixed
            // byte 2; a write failure is ignored.
            dos.writeInt(m_goods.code);
            dos.writeInt(m_goods.trendFlag);
            dos.writeInt(m_goods.rollFlag);
            dos.writeByte(2);
        }
        catch (Exception e)
        {
        }
    }

    //显示条目数
    private int getItemCount()
    {
        // Table choice follows a fixed order: index market first, then gem-or-fund codes, then the
        // default ladder when not in detail mode, then the detail table.
        boolean bACK = StockQuote.isGemOrFund(m_goods.code);

        if (isIndexMarket)
            return indexCodes.length;
        if (bACK)
            return stockCodes.length;
        if (!isDetailMode)
            return defaultCodes.length;
        // With showExtra off, the last three detail entries (the up, flat and down counts) are
        // left out, giving 7 items instead of 10.
        return (showExtra ? detailCodes.length : detailCodes.length - 3);
    }

    // 行数
    private int getRowCount()
    {
        // Row counts per market size the view in onMeasure and divide the height in drawRows; the
        // checks run in this order, so the first match wins.
        if (StockQuote.isGemOrFund(m_goods.code))
            return 11;
        if (StockQuote.isOtcCode(m_goods.code))
            return 15;
        if (m_goods.isShareB())
            return 6;
        if (StockQuote.isIndexRange(m_goods.code))
            return 8;
        return (m_nLinesPerPage + 4);
    }

    // 绘制行情条目
    protected final void drawRows(Canvas canvas, float nLeft, float nLineBegin, float nRight, float nBottom)
    {
        float[] mGradients = { 1, 1, 1, 1, 1, 1, 1, 1, };
        int[] mGradientColors = new int[] { 0xEE111111, 0xEE121212 };
        //画背景
        AppConfig.fillRectangle(canvas, nLeft, nLineBegin, nRight - 1, nBottom, AppConfig.colorFrame, m_paint);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setAntiAlias(true);

        int nItemCount = getItemCount();
        PriceFormatter formatter = new PriceFormatter(m_paint);
        formatter.marketType = m_goods.code;
        formatter.prevClose = m_goods.prevClose;
        boolean bGem = StockQuote.isGemOrFund(m_goods.code);
        m_paint.setTextSize(13f);
        // Row height is the available height split over the row count, capped at the line height;
        // 300 pixels over 15 rows gives 20, cut to 17 if that is the line height.
        float nHeightFrame = (nBottom - nLineBegin) / getRowCount();
        if (nHeightFrame > m_nLineHeight)
            nHeightFrame = m_nLineHeight;
        float fLeftMargin = 2f;
        float fPriceMargin = 5f;
        float fRightMargin = 8f;
        float fTop = nLineBegin - 2;
        if (m_goods.name.length() != 0)
        {
            m_paint.setColor(AppConfig.colorTitle);
            m_paint.setTextAlign(Paint.Align.LEFT);
        }
        formatter.type = -2;
        formatter.value = m_goods.code;
        // The width of six digits is both the space kept right of ladder values and the longest a
        // volume bar can be.
        float fValueWidth = m_paint.measureText("000000");
        m_paint.setColor(AppConfig.colorTitle);
        int nLastValue = m_goods.time / 10000;
        String strTime = String.valueOf(nLastValue) + ':' + AppConfig.padLeft((m_goods.time % 10000) / 100, 2);
        m_paint.setTextAlign(Paint.Align.RIGHT);
        // 买卖盘数值的最大值，用于量条比例
        long nMax = 1;
        if (!isDetailMode)
        {
            // Types 71 to 90 are the volume entries at odd positions in defaultCodes, and 80 to 81
            // those in the index and stock tables, so bars are scaled to the largest shown volume.
            short nType = (short)(isIndexMarket || bGem ? 80 : 71);
            for (; nType <= (isIndexMarket || bGem ? 81 : 90); nType++)
            {
                long nValue = m_goods.getMetric(nType);
                nMax = nMax < nValue ? nValue : nMax;
            }
        }
        //画文字与数值
        for (int i = 0; i < m_nLinesPerPage * 3; i++)
        {
            // m_nLineShow counts rows, so it is doubled to get the first item; items 2k and 2k+1
            // share row k.
            int nIndex = m_nLineShow * 2 + i;
            if (nIndex >= nItemCount)
            {
                break;
            }
            float fY = fTop + (i / 2 + 1) * nHeightFrame;
            float fTextY = fY + AppConfig.textOffset;
            float fWidthFirst;
            float fWidthSecond;
            // Even items take the left half, with values ending 5 pixels short of the middle; odd
            // items take the right half.
            if (nIndex % 2 == 0)//两列
            {
                fWidthFirst = nLeft + fLeftMargin;
                fWidthSecond = (nLeft + nRight) / 2 - fPriceMargin;
            }
            else
            {
                //买卖盘
                if (isIndexMarket || bGem ? nIndex <= 3 : nIndex < 40)
                {
                    if (!isDetailMode)
                    {
                        fWidthFirst = (nLeft + nRight) / 2 + fRightMargin;
                        fWidthSecond = nRight - fValueWidth - 2;
                    }
                    else
                    {
                        fWidthFirst = (nLeft + nRight) / 2 + fRightMargin;
                        fWidthSecond = nRight - 2;
                    }
                }
                else
                {
                    fWidthFirst = (nLeft + nRight) / 2 + fRightMargin;
                    fWidthSecond = nRight - 2;
                }
            }
            m_paint.setColor(AppConfig.labelColor);
            if (!isDetailMode)
            {
                m_paint.setTextAlign(Paint.Align.LEFT);
                if (isIndexMarket)
                {
                    canvas.drawText(indexLabels[nIndex], fWidthFirst, fTextY, m_paint);
                    formatter.type = indexCodes[nIndex];
                }
                else if (bGem)
                {
                    m_paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(stockLabels[nIndex], fWidthFirst, fTextY, m_paint);
                    formatter.type = stockCodes[nIndex];
                }
                else
                {
                    canvas.drawText(defaultLabels[nIndex], fWidthFirst, fTextY, m_paint);
                    formatter.type = defaultCodes[nIndex];
                }
            }
            else
            {
                m_paint.setTextAlign(Paint.Align.LEFT);
                // The detail table is checked against both array lengths before indexing.
                if (detailLabels != null && nIndex < detailLabels.length)
                    canvas.drawText(detailLabels[nIndex], fWidthFirst, fTextY, m_paint);
                if (nIndex < detailCodes.length)
                    formatter.type = detailCodes[nIndex];
            }
            // 计算对应数值
            formatter.value = m_goods.getMetric(formatter.type);

            // Type 27, labelled 现手, also receives quoteFlag as tradeSide so the formatter can show
            // the trade side.
            if (formatter.type == 27)
                formatter.tradeSide = m_goods.quoteFlag;
            // 绘制行情数值
            formatter.draw(canvas, fWidthSecond, fTextY, Paint.Align.RIGHT);

            // 绘制指标分隔区域线
            if (!isDetailMode)
            {
                // In quote mode a line is drawn just above the row of each listed index, splitting
                // the ladder from the summary items.
                boolean drawSeparator = (isIndexMarket || bGem ? nIndex == 3 || nIndex == 5 || nIndex == 17 || nIndex == 25 || nIndex == 27
                        : nIndex == 20 || nIndex == 40 || nIndex == 47 || nIndex == 53);
                if (drawSeparator)
                {
                    m_paint.setColor(AppConfig.colorFrame);
                    // fY plus ascent plus 2 puts the line just above the text of that row.
                    float alingY = fY + m_paint.ascent() + 2;
                    canvas.drawLine(nLeft, alingY, nRight, alingY, m_paint);
                }
            }
            // 画量条
            boolean contine = isIndexMarket || bGem ? nIndex <= 3 : nIndex < 40;
            // Bars are drawn only for right-column ladder volumes above zero, and only in quote
            // mode.
            if (contine && nIndex % 2 != 0 && formatter.value > 0 && !isDetailMode)
            {
                // The type minus 20 is the code of the left-column price in the same row (71 gives
                // 51), and its colour follows how that price compares with the previous close.
                int nFillType = (int)m_goods.getMetric((short)(formatter.type - 20));
                int nFillColor = AppConfig.compareColor(nFillType, formatter.prevClose);
                m_paint.setColor(nFillColor);
                // Bar length is (fValueWidth − 3) × value / nMax, measured leftward from the right
                // edge, so the largest volume fills the reserved strip.
                float nAlignX = nRight - (int)(((long)fValueWidth - 3L) * formatter.value / nMax);
                float nAlignY = (i / 2 + 1) * nHeightFrame + fTop + nHeightFrame / 3;
                float w = nRight;
                float h = (i / 2 + 1) * nHeightFrame + fTop + nHeightFrame / 3 + nHeightFrame / 3 + m_paint.ascent();
                canvas.drawRect(nAlignX, m_paint.ascent() + nAlignY, w, h, m_paint);
            }
        }
    }

    /**
     * Code and label arrays run in parallel with equal lengths; odd positions have empty labels
     * because their value sits beside the label in the left column of the same row.
     */
    protected short[] defaultCodes = new short[] { 51, 71, 52, 72, 53, 73, 54, 74, 55, 75, 56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84, 65, 85, 66, 86, 67, 87, 68, 88, 69, 89, 70, 90, 2, 92, 27, 40, -5, 1029, -7, -6 };

    protected String[] defaultLabels = new String[] { "卖十", "", "卖九", "", "卖八", "", "卖七", "", "卖六", "", "卖五", "", "卖四", "", "卖三", "", "卖二", "", "卖一", "", "买一", "", "买二", "", "买三", "", "买四", "", "买五", "", "买六", "", "买七", "", "买八", "", "买九", "", "买十", "", "现价", "5日换", "现手", "量比", "外盘", "内盘", "委比", "委差" };

    /**
     * Used only in detail mode; the last three entries are dropped when showExtra is false.
     */
    protected short[] detailCodes = new short[] { 0, 1, 3, 5, 4, 6, 40, 97, 98, 99 };

    protected String[] detailLabels = new String[] { "昨收", "开盘", "最高", "总手", "最低", "金额", "量比", "上涨", "平盘", "下跌" };

    /**
     * Used when isIndexMarket is set, which getItemCount checks before any other table.
     */
    protected short[] indexCodes = new short[] { 60, 80, 61, 81, 1, 3, 5, 4, 27, 40, 6, 46, 14, 13, 12, -11, 16, 17, 18, 19, 49, 50, 1029, -5 };
    protected String[] indexLabels = new String[] { "卖一", "", "买一", "", "开盘", "最高", "总手", "最低", "现手", "量比", "金额", "震幅", "持仓", "日增", "增仓", "开平", "结算", "前结", "基差", "差幅", "涨停", "跌停", "内盘", "外盘" };

    /**
     * Used for gem-or-fund codes when not in index mode; the first four entries form the one-level
     * ladder that gets volume bars.
     */
    protected short[] stockCodes = new short[] { 60, 80, 61, 81, 1, 3, 5, 4, 27, 94, 6, 40, 91, 92, -5, 1029 };
    protected String[] stockLabels = new String[] { "卖一", "", "买一", "", "开盘", "最高", "总手", "最低", "现手", "按盘", "金额", "量比", "换手", "5日", "外盘", "内盘" };

    protected boolean isDetailMode = false;
    protected boolean showExtra = false;
    protected boolean isIndexMarket = false;
    protected boolean hasExtraColumns = false;
    /**
     * Counted in rows of two items, not in items.
     */
    protected int m_nLineShow = 0;
    protected VoidCallback holder = null;

    /**
     * Sets the block to return to, starts at the first row, allows the security to be changed, and
     * sets the soft-key and title strings.
     */
    public final void setBackBlock(CBlock block)
    {
        m_blockBack = block;
        m_nLineShow = 0;
        m_bCanSetGoods = true;

        m_strOK = "菜单";
        m_strBlockTitle = "行情";
    }

    // 按键处理
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        // The detail key or key code 42 opens one of two blocks, chosen by whether the code is an
        // OTC code; the key is then still passed to the superclass.
        if (paramInt == AppConfig.keyDetail || paramInt == 42)
        {
            if (StockQuote.isOtcCode(m_goods.code))
            {
                openPicHisBlock();
            }
            else
            {
                openJbmBlock();
            }
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w;
        int h;

        // Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width is the exact size when given, else at most 320 pixels, then 5 pixels are always
        // taken off.
        if (widthMode == MeasureSpec.EXACTLY)
        {
            // Must be this size
            w = widthSize;
        }
        else if (widthMode == MeasureSpec.AT_MOST)
        {
            // Can't be bigger than...
            w = Math.min(320, widthSize);
        }
        else
        {
            // Be whatever you want
            w = 320;
        }

        w = w - 5;

        // Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int nLineHeight = (int)m_nLineHeight;

        if (heightMode == MeasureSpec.EXACTLY)
        {
            // Must be this size
            h = heightSize;
        }
        else
        {
            // The natural height is one line per row plus text offset, padding and 2 pixels; a
            // line height of 17 with 11 rows, offset 3 and no padding gives 192, then it is capped
            // by any AT_MOST limit.
            h = nLineHeight * getRowCount() + AppConfig.textOffset + getPaddingTop() + getPaddingBottom() + 2;
            if (heightMode == MeasureSpec.AT_MOST)
            {
                // Can't be bigger than...
                h = Math.min(h, heightSize);
            }
        }
        setMeasuredDimension(w, h);
    }
}
