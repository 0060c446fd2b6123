/*
 * Shows a stock's tick-by-tick trade list (成交明细), fetched over the network and drawn in one column
 * or split into two halves. WriteData builds each request from the stock code, dataMode, the last
 * sequence number and the page size. ReadData runs with the NetworkThread, decodes the bit-packed
 * reply into BargainRecord objects in trades, trims the list, recomputes column positions and
 * posts a BargainRefreshTask to redraw. ReadData and OnDraw are both synchronized, so the shared
 * trades list, column positions and isExtended are not changed in the middle of a draw. InitData
 * resets the state so the next request starts over.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

// 成交明细
public class CBlockBargain extends CBlockGoods {
	/**
	 * BargainRecord entries, oldest first. computeColumnWidths trims it to m_nLinesPerPage + 1
	 * entries; the extra entry supplies the previous price for the first visible row's arrow.
	 */
	private Vector trades = new Vector();
	
	/**
	 * Right-edge x positions of the price and volume columns, plus the two extra columns used in
	 * extended mode; all are set by computeColumnWidths.
	 */
	private int column1X = 0, column2X = 0, column3X = 0, column4X = 0;
	
  	//  网络数据及数据相关变量
	private boolean isExtended = false;
  	/**
  	 * Sent by WriteData. It starts at 1 and becomes 0 once a reply carries the 0x08 header with
  	 * previous close and name.
  	 */
  	protected byte dataMode = 1;
  	/**
  	 * Sequence number decoded from the latest reply. WriteData sends it only after a reply has
  	 * arrived, otherwise 0.
  	 */
  	protected int lastSeq = 0;
  	
  	private String title = null;
  	
	public CBlockBargain(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Creates a gesture handler only when both fields are still null, so one that already
		// exists is kept.
		if(gestureDetector == null && gestureHandler == null) {
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
	}
	
	public CBlockBargain(Context context) {
		super(context);
		if(gestureDetector == null && gestureHandler == null) {
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
	}

	/**
	 * Trims trades, then places the columns from text widths of the widest values. maxPrice tracks
	 * the largest r.volume, maxVolume the largest r.tradeCount and maxInterval the largest
	 * r.interestChange. An empty list returns early and leaves the previous positions in place.
	 */
	private void computeColumnWidths() {
		BargainRecord r;
		int maxVolume = 0;
		long maxPrice = 0;
		long maxInterval = 0;
		int size = trades.size();
		if(size == 0) return;
		// Removes size - m_nLinesPerPage - 1 of the oldest records when that is positive. For
		// example, with 10 lines per page and 15 records, 4 are removed and 11 remain.
		for(int i = 0; i < size - m_nLinesPerPage - 1; i++) {
			trades.removeElementAt(0);
		}
		size = trades.size();
		for(int i = 0; i < size; i++) {
			r = (BargainRecord) trades.elementAt(i);
			if(i == 0 || maxPrice < r.volume) {
				maxPrice = r.volume;
			}
			if(i == 0 || maxVolume < r.tradeCount) {
				maxVolume = r.tradeCount;
			}
			// Outside extended mode the first record does not seed maxInterval, so it stays at
			// least 0.
			if((isExtended && i == 0) || maxInterval < r.interestChange) {
				maxInterval = r.interestChange;
			}
		}
		float timeWidth = m_paint.measureText("15:00");
		float bidWidth = m_paint.measureText(StockQuote.formatAmount(m_goods.prevClose, m_goods.code)) + 8;
		float maxPriceWidth = m_paint.measureText(StockQuote.formatAmount(maxPrice, m_goods.code)) + 8;
		// The full width is used in single-column layout; layout mode 1 uses half the width,
		// because each half repeats the same columns.
		int        paddingLeft = m_nScreenWidth;
		if(CStock.instance.getLayoutMode() == 1) {
			paddingLeft = m_nScreenWidth / 2;
		}
		if(!isExtended) {
			float maxVolumeWidth = m_paint.measureText(String.valueOf(maxVolume));
			// The int cast applies to the sum and then integer division follows. With width 300,
			// time 30, bid 40, max price 40 and max volume 20, this gives 380 / 3 - 8 = 118, and
			// column2X is 670 / 3 = 223.
			column1X = (int) (paddingLeft + timeWidth * 2 + bidWidth * 2 - maxPriceWidth - maxVolumeWidth) / 3 - 8;
			column2X = (int) (paddingLeft * 2 + timeWidth + bidWidth + maxPriceWidth - maxVolumeWidth * 2) / 3;
		}
		else {
			float maxIntervalWidth = m_paint.measureText(String.valueOf(maxInterval * 10));
			column1X = (int) (paddingLeft + timeWidth + bidWidth + bidWidth / 2 - maxPriceWidth - maxIntervalWidth - maxIntervalWidth) / 3 - 8;
			column2X = (int) (paddingLeft * 2 + timeWidth + bidWidth + bidWidth / 2 + maxPriceWidth - maxIntervalWidth * 2 - maxIntervalWidth * 2) / 4;
			column3X = (int) (paddingLeft * 3 + timeWidth + bidWidth + bidWidth + maxPriceWidth + maxIntervalWidth - maxIntervalWidth) / 5;
			column4X = (int) (paddingLeft * 4 + timeWidth + bidWidth + bidWidth + maxPriceWidth + maxIntervalWidth * 2 + maxIntervalWidth * 2) / 6;
		}
	}
	
	/**
	 * Draws the stock name, or the code when no name is known, then a status line or the last
	 * m_nLinesPerPage records. Each row shows the time, the price with an up/down arrow and the
	 * volume, followed by either tradeCount or three extended columns.
	 */
	private void drawSingleColumn(Canvas canvas) {
		int index;
		float timeWidth;
		// 计算时间栏宽度
		int ts = AppConfig.itemHeight;
		m_paint.setTextSize(ts);
		timeWidth = m_paint.measureText("15:00");
		BargainRecord r;
		int   hhmm;
		int   size;
		float y;

		m_paint.setTextSize(ts);
		PriceFormatter pf = new PriceFormatter(m_paint);
		pf.marketType  = m_goods.code;
		pf.prevClose   = m_goods.prevClose;
		float baseline = AppConfig.headerHeight + getPaddingTop() - m_paint.ascent();
		if(m_goods.name.length() == 0) {
			pf.type  = -1;
			pf.value = m_goods.code;
			pf.draw(canvas, m_nWidthLogo, baseline, Paint.Align.LEFT);
		}
		else {
			// 画股名
			m_paint.setColor(AppConfig.nameColor);
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(m_goods.name, m_nWidthLogo, baseline, m_paint);
		}
		
		m_paint.setColor(AppConfig.textColor);
		size     = trades.size();
		// m_bSocketed is false until a matching reply is decoded, so the waiting text comes before
		// the empty-list text.
		if(! m_bSocketed) {
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("正在下载数据, 请稍等...", 0, baseline - m_paint.ascent(), m_paint);
		}
		else if(size == 0) {
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("没有相关信息!", 0, baseline - m_paint.ascent(), m_paint);
		}
		else {
			// Index of the first visible row. lastEntrust takes the price of the row just above
			// the window; it stays 0 when no such row exists, which suppresses the first arrow.
			int before = size - m_nLinesPerPage;
			if(before < 0) before = 0;
			int lastEntrust = (before > 0) ? ((BargainRecord) trades.elementAt(before - 1)).price : 0;
			for(index = before; index < size; index++) {
				y  = AppConfig.headerHeight + m_nLineHeight * (index - before + 1);
				y -= m_paint.ascent();
				r     = (BargainRecord) trades.elementAt(index);
				// r.time is treated as HHMMSS. For example, 93015 / 100 = 930, drawn as "09:30".
				hhmm  = r.time / 100;
				m_paint.setTextSize(ts);
				m_paint.setColor(AppConfig.textColor);
				String szTime = AppConfig.padLeft(hhmm / 100, 2) + ":" + AppConfig.padLeft(hhmm % 100, 2);
				m_paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(szTime, timeWidth, y, m_paint);
				
				m_paint.setTextSize(ts);
				pf.type  = 2;
				pf.value = r.price;
				pf.draw(canvas, column1X, y, Paint.Align.RIGHT);
				// 画图片
				if(lastEntrust > 0 && lastEntrust != r.price) {
					int upDownType;
					if(lastEntrust < r.price) {
						upDownType = 1;
					}
					else {
						upDownType = -1;
					}
					m_paint.setColor(AppConfig.compareColor(upDownType, 0));
					AppConfig.drawArrowMark(canvas, (byte) upDownType, column1X + 5, y + m_paint.ascent() / 2 - 2, m_paint);
				}
				
				pf.type       = -8;
				pf.value      = r.volume;
				pf.tradeSide  = r.side;
				pf.draw(canvas, column2X, y, Paint.Align.RIGHT);
				
				// In extended mode, type -9 formats interestChange against volume as its base, and
				// types -10 and -11 are drawn from the same formatter fields at column4X and the
				// right edge.
				if(! isExtended) {
					pf.type  = 7;
					pf.value = r.tradeCount;
					pf.draw(canvas, m_nScreenWidth, y, Paint.Align.RIGHT);
				}
				else {
					m_paint.setColor(AppConfig.textColor);
					pf.type	      = -9;
					pf.value      = r.interestChange;
					pf.baseValue  = r.volume;
					pf.tradeSide  = r.side;
					pf.draw(canvas, column3X, y, Paint.Align.RIGHT);
					pf.type  = -10;
					pf.draw(canvas, column4X, y, Paint.Align.RIGHT);
					pf.type  = -11;
					pf.draw(canvas, m_nScreenWidth, y, Paint.Align.RIGHT);
				}
				// Carried forward so the next row compares against this price.
				lastEntrust = r.price;
			}
			// end rows for
		}
		// end draw elements
	}
	
	@Override
	public int GetDataLength() {
		return 11;
	}

	@Override
	public short GetDataType() {
		return (short) 0x53FF;
	}

	@Override
	public int GetMenuItem() {
		return 5;
	}

	/**
	 * After the base setup, looks up the subtitle bar and clears its tabs. The bar is null when
	 * the layout has no such view.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
		if(m_SubTitleBar != null) {
			m_SubTitleBar.clearTabs();
		}
	}

	/**
	 * Clears decoded state, so the next WriteData sends dataMode 1 and sequence 0, and drawing
	 * shows the waiting text.
	 */
	@Override
	protected void InitData() {
		m_bSocketed = false;
		dataMode = 1;
		lastSeq = 0;
		trades.removeAllElements();
	}
	
	/**
	 * Width is taken as given when exact, capped at 320 under AT_MOST, or 320 otherwise, minus 5.
	 * A non-exact height fits at least m_nLinesPerPage lines plus 1.5 more, plus header and
	 * padding. For example, with 10 lines and a line height of 21, this is 241 + header + padding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height, size, mode, lineHeight, count;
		mode = MeasureSpec.getMode(widthMeasureSpec);
		size = MeasureSpec.getSize(widthMeasureSpec);
		if(mode == MeasureSpec.EXACTLY) {
			width = size;
		}
		else if(mode == MeasureSpec.AT_MOST) {
			width = Math.min(320, size);
		}
		else {
			width = 320;
		}
		width -= 5;
		mode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);
		lineHeight = (int) (-m_paint.ascent()) + 1;
		if(mode == MeasureSpec.EXACTLY) {
			height = size;
		}
		else {
			count = this.trades.size();
			if(count <= m_nLinesPerPage)
				count = m_nLinesPerPage;
			height = (int) ((count + 1.5) * lineHeight) +
				AppConfig.headerHeight + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(height, size);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Layout mode 1 splits the rows into left and right halves with a divider between them. Any
	 * other mode uses drawSingleColumn.
	 */
	@Override
	protected synchronized void OnDraw(Canvas canvas) {
		if(CStock.instance.getLayoutMode() != 1) {
			drawSingleColumn(canvas);
		}
		else {
			int ts = AppConfig.itemHeight;
			// 计算时间栏宽度
			m_paint.setTextSize(ts);
			float timeWidth = m_paint.measureText("15:00");
			int index;
			BargainRecord r;
			int   hhmm;
			int   size;
			float y;

			m_paint.setTextSize(ts);
			PriceFormatter pf = new PriceFormatter(m_paint);
			pf.marketType  = m_goods.code;
			pf.prevClose   = m_goods.prevClose;
			float baseline = AppConfig.headerHeight + getPaddingTop() - m_paint.ascent();
			if(m_goods.name.length() == 0) {
				pf.type  = -1;
				pf.value = m_goods.code;
				pf.draw(canvas, m_nWidthLogo, baseline, Paint.Align.LEFT);
			}
			else {
				// 画股名
				m_paint.setColor(AppConfig.nameColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(m_goods.name, m_nWidthLogo, baseline, m_paint);
			}
			
			m_paint.setColor(AppConfig.lineColor);
			canvas.drawLine(m_nWidthLogo + m_nScreenWidth / 2 + 2, this.getTop(), 
				m_nWidthLogo + m_nScreenWidth / 2 + 2, this.getBottom(), m_paint);
			m_paint.setColor(AppConfig.textColor);
			
			String szTime;
			size = trades.size();
			if(! m_bSocketed) {
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("正在下载数据, 请稍等...", 0, baseline - m_paint.ascent(), m_paint);
			}
			else if(size != 0) {
				// Splits the visible rows at half. For example, size 11 with 10 lines gives before
				// 1 and half 6, so rows 1 to 5 go on the left and rows 6 to 10 on the right.
				int half = size / 2 + 1;
				int before = size - m_nLinesPerPage;
				if(before < 0) before = 0;
				int lastEntrust = (before > 0) ?
						((BargainRecord) trades.elementAt(before - 1)).price : 0;
				for(index = before; index < half; index++) {
					y  = AppConfig.headerHeight + m_nLineHeight * (index - before + 1);
					y -= m_paint.ascent();
					r     = (BargainRecord) trades.elementAt(index);
					hhmm  = r.time / 100;
					m_paint.setTextSize(ts);
					m_paint.setColor(AppConfig.textColor);
					szTime = AppConfig.padLeft(hhmm / 100, 2) + ":" + AppConfig.padLeft(hhmm % 100, 2);
					m_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(szTime, timeWidth, y, m_paint);
					
					m_paint.setTextSize(ts);
					pf.type  = 2;
					pf.value = r.price;
					pf.draw(canvas, column1X, y, Paint.Align.RIGHT);
					// 画图片
					if(lastEntrust > 0 && lastEntrust != r.price) {
						int upDownType;
						if(lastEntrust < r.price) {
							upDownType = 1;
						}
						else {
							upDownType = -1;
						}
						m_paint.setColor(AppConfig.compareColor(upDownType, 0));
						AppConfig.drawArrowMark(canvas, (byte) upDownType, column1X + 5, y + m_paint.ascent() / 2 - 2, m_paint);
					}
					
					pf.type  = -8;
					pf.value = r.volume;
					pf.tradeSide  = r.side;
					pf.draw(canvas, column2X, y, Paint.Align.RIGHT);
					if(! isExtended) {
						pf.type  = 7;
						pf.value = r.tradeCount;
						pf.draw(canvas, m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					}
					else {
						m_paint.setColor(AppConfig.textColor);
						pf.type	      = -9;
						pf.value      = r.interestChange;
						pf.baseValue  = r.volume;
						pf.tradeSide  = r.side;
						pf.draw(canvas, column3X, y, Paint.Align.RIGHT);
						pf.type       = -10;
						pf.draw(canvas, column4X, y, Paint.Align.RIGHT);
						pf.type  = -11;
						pf.draw(canvas, m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					}
					lastEntrust = r.price;
				}
				// end rows for
				for(index = half; index < size; index++) {
					// Right-half rows restart at the first line and shift every x position by half
					// the width. lastEntrust carries over from the last left row.
					y  = AppConfig.headerHeight + m_nLineHeight * (index - half + 1);
					y -= m_paint.ascent();
					r     = (BargainRecord) trades.elementAt(index);
					hhmm  = r.time / 100;
					m_paint.setTextSize(ts);
					m_paint.setColor(AppConfig.textColor);
					szTime = AppConfig.padLeft(hhmm / 100, 2) + ":" + AppConfig.padLeft(hhmm % 100, 2);
					m_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(szTime, m_nScreenWidth / 2 + timeWidth + 5, y, m_paint);
					
					m_paint.setTextSize(ts);
					pf.type  = 2;
					pf.value = r.price;
					pf.draw(canvas, column1X + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					// 画图片
					if(lastEntrust > 0 && lastEntrust != r.price) {
						int upDownType;
						if(lastEntrust < r.price) {
							upDownType = 1;
						}
						else {
							upDownType = -1;
						}
						m_paint.setColor(AppConfig.compareColor(upDownType, 0));
						AppConfig.drawArrowMark(canvas, (byte) upDownType, column1X + m_nScreenWidth / 2 + 5, y + m_paint.ascent() / 2 - 2, m_paint);
					}
					
					pf.type  = -8;
					pf.value = r.volume;
					pf.tradeSide  = r.side;
					pf.draw(canvas, column2X + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					if(! isExtended) {
						pf.type  = 7;
						pf.value = r.tradeCount;
						// Half plus half equals m_nScreenWidth only for even widths; an odd width
						// lands one pixel short.
						pf.draw(canvas, m_nScreenWidth / 2 + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					}
					else {
						m_paint.setColor(AppConfig.textColor);
						pf.type	      = -9;
						pf.value      = r.interestChange;
						pf.baseValue  = r.volume;
						pf.tradeSide  = r.side;
						pf.draw(canvas, column3X + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
						pf.type       = -10;
						pf.draw(canvas, column4X + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
						pf.type  = -11;
						pf.draw(canvas, m_nScreenWidth / 2 + m_nScreenWidth / 2, y, Paint.Align.RIGHT);
					}
					lastEntrust = r.price;
				}
				// end rows for
			}
			else {
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("没有相关信息!", 0, baseline - m_paint.ascent(), m_paint);
			}
			// end draw elements
		}
	}

	@Override
	public void OnInput(String s) {
		super.OnInput(s);
	}

	@Override
	public synchronized boolean ReadData(DataInputStream din, NetworkThread s) {
		try {
			int nStockKey = din.readInt();
			if(nStockKey == m_goods.code) {
				isExtended = StockQuote.isOtcCode(nStockKey);
				byte flag = din.readByte();
				if((flag & 0x01) != 0)
					s.stopped = true;
				if((flag & 0x02) != 0) {
					if((flag & 0x08) != 0) {
						dataMode = 0;
						m_goods.prevClose = din.readInt();
						m_goods.name = AppConfig.readString(din);
						AppConfig.updateName(m_goods.code, m_goods.name);
					}
					BitReader reader = new BitReader(din);
					lastSeq = reader.decode(BitReader.SEQ_CODE, null, false);	// 最后序号
					// A set reset bit drops the existing list, so the decoded records replace it
					// instead of being appended.
					int reset = (byte) reader.readBits(1, true);
					if(reset != 0) {
						trades.removeAllElements();
					}
					// The price multiplier is 1 or 10 depending on one bit.
					if((byte) reader.readBits(1, true) == 0)
						m_goods.unit = 1;
					else
						m_goods.unit = 10;
					
					int vol = 0;
					int timePrev = 0;
					int   priceCount;
					BargainRecord bargainRecord;
					IntDecoder pb = new IntDecoder();
					priceCount = reader.decode(BitReader.COUNT_CODE, null, false);
					for(int i = 0; i < priceCount; i++) {
						bargainRecord = new BargainRecord(this);
						IntDecoder current = new IntDecoder();
						// 首条记录为完整值, 其后为与上一条的差值
						if(i == 0) {
							bargainRecord.time = reader.readBits(18, true);
							vol = reader.decode(BitReader.PRICE_CODE, null, false);
						}
						else {
							bargainRecord.time = AppConfig.addSeconds(timePrev, reader.decode(BitReader.TIME_DIFF_CODE, null, false));
							vol = reader.decode(BitReader.PRICE_DIFF_CODE, vol, false);
						}
						bargainRecord.price = m_goods.unit * vol;

						if( !isExtended) {
							bargainRecord.tradeCount = reader.decode(BitReader.TRADE_COUNT_CODE, null, false);
							bargainRecord.volume = reader.decodeValue(BitReader.VOLUME_CODE, null).getValue();
							// Two bits minus 1 give a side value from -1 to 2.
							bargainRecord.side = (byte) (reader.readBits(2, true) - 1);
						}else {
							bargainRecord.volume = reader.decodeValue(BitReader.FUTURES_VOLUME_CODE, null).getValue();
							bargainRecord.side = (byte) (reader.readBits(2, true) - 1);
							// The first extended record reads both a base value and its own value;
							// later ones decode relative to the previous value. Because pb =
							// current after each record, interestChange is the step from the
							// previous record. For example, 5000 then 5012 gives 12.
							if(i == 0) {
								pb = reader.decodeValue(BitReader.INTEREST_CODE, null);
								current = reader.decodeValue(BitReader.INTEREST_CODE, null);
							}
							else {
								current = reader.decodeValue(BitReader.INTEREST_CODE, pb);
							}
							bargainRecord.interestChange = current.getValue() - pb.getValue();
						}
						trades.addElement(bargainRecord);
						timePrev = bargainRecord.time;
						pb = current;
					}
				}
				m_bSocketed = true;
			}
		}
		catch(Exception e) { }
		// Runs even for a mismatched code or a failed decode, so the view is re-laid out and
		// redrawn after every reply. The redraw is posted to m_handler rather than done on the
		// calling thread.
		computeColumnWidths();
		m_handler.post(new BargainRefreshTask(this));
		return true;
	}

	@Override
	public void Size() {
		m_nScreenHeight = getHeight();
		m_nScreenWidth  = getWidth();
		m_paint.setTextSize(AppConfig.itemHeight);
		m_nLineHeight = -m_paint.ascent() + 1;
		computeColumnWidths();
	}

	@Override
	public void WriteData(DataOutputStream dout) {
		try {
			dout.writeInt(m_goods.code);
			dout.writeByte(dataMode);
			if(m_bSocketed) dout.writeInt(lastSeq);
			else dout.writeInt(0);
			
			dout.writeShort((short) (m_nLinesPerPage + 1));
		}
		catch(Exception e) { }

	}

	/**
	 * Sets the block to return to, the fixed title, and allows goods to be set on this block.
	 */
	public final void setBackBlock(final CBlock block) {
		m_blockBack = block;
		title = "成交明细";
		m_strBlockTitle = title;
		m_bCanSetGoods  = true;
	}
}
