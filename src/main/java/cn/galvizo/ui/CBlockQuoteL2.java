/*
 * Draws an order-book screen for one stock (m_goods) and exchanges that stock's data over the
 * network thread. WriteData sends the stock code and a zero. ReadData parses the reply into
 * m_goods level slots and into buy and sell large-order volume lists, then posts
 * QuoteResetRunnable on the handler. OnDraw sets the layout from the screen orientation. It then
 * draws either the summary view alone through drawOrderBook, or splits the width between that
 * summary and a twenty-line price/volume table. The static rowDivisor and request counter are
 * shared by every instance of the class.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.Common;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockQuoteL2 extends CBlockGoods
{
	/**
	 * Number of text rows the drawing height is split into. It is static, so OnDraw's orientation
	 * switch between 20 and 12 changes it for every instance.
	 */
	private static int rowDivisor = 20;
	/**
	 * Single-slot counter of delayed requests posted from ReadData. Another QuoteDelayRunnable is
	 * posted only while it is below maxPendingRequests[0], which is 1.
	 */
	private static int pendingRequests[] = new int[1];
	private static int maxPendingRequests[] = { 1 };
	/**
	 * Offset into fieldCodes in pairs: the table starts at fieldCodes[pageIndex * 2]. InitData and
	 * setBlockBack reset it to 0.
	 */
	private int pageIndex = 0;
	/**
	 * Set in InitData when StockQuote.isOtcCode is true for the code. drawOrderBook then prints
	 * only a no-information message, and the detail table is skipped.
	 */
	private boolean hasNoInfo = false;
	protected boolean hasExtraFlag = false;
	protected boolean hitCount = false;
	protected int blockIndex = 0;
	/**
	 * Counts are kept as read from the stream, but each array stores at most 50 volumes, so a
	 * larger count leaves only the first 50 stored.
	 */
	private int sellCount = 0;
	private int sellVolumes[] = new int[50];
	private int buyCount = 0;
	private int buyVolumes[] = new int[50];
	/**
	 * Pixel height of one text row, recomputed on every draw from the available height and
	 * rowDivisor.
	 */
	public int rowHeight = 12;
	/**
	 * Large-order volumes per row in drawOrderBook: 4 in orientation 2, 8 otherwise.
	 */
	protected int columnCount = 4;
	/**
	 * Metric codes for the table, read two per line. Even indexes hold 51..70 and are coloured
	 * against prevClose; odd indexes hold 71..90 and get the volume bar. Index 20 starts the
	 * second half of the table.
	 */
	private short fieldCodes[] = { 51, 71, 52, 72, 53, 73, 54, 74, 55, 75, 56, 76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81,
			62, 82, 63, 83, 64, 84, 65, 85, 66, 86, 67, 87, 68, 88, 69, 89, 70, 90 };
	/**
	 * Labels aligned with fieldCodes: only even indexes carry a level name, and odd cells are
	 * empty because they share the line with the cell before them.
	 */
	private String fieldLabels[] = { "卖十", "", "卖九", "", "卖八", "", "卖七", "", "卖六", "", "卖五", "", "卖四", "", "卖三", "", "卖二",
			"", "卖一", "", "买一", "", "买二", "", "买三", "", "买四", "", "买五", "", "买六", "", "买七", "", "买八", "", "买九", "", "买十", "" };
	/**
	 * When true, OnDraw draws the summary on the left and the table on the right; when false, the
	 * summary fills the view.
	 */
	protected boolean detailMode = false;

	public CBlockQuoteL2(Context context)
	{
		// The gesture detector is created only when the superclass left it null, so an existing
		// one is kept.
		super(context);
		if(gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureHandler(this));
	}

	public CBlockQuoteL2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureHandler(this));
	}

	/**
	 * Draws the summary view: a frame, faint 卖 and 买 marks, and a thick centre line. For level
	 * slot 10 (above the line) and slot 9 (below it) it draws the value, volume, order count,
	 * average order size and large-order volumes. x and y are the top-left corner, but width and
	 * height are used as the right and bottom edges, so innerWidth = width - x.
	 */
	private void drawOrderBook(Canvas canvas, float x, float y, float width, float height)
	{
		int itemHeight = Common.itemHeight;
		PriceFormatter cell = new PriceFormatter(m_paint);
		cell.marketType = m_goods.code;
		cell.prevClose = m_goods.prevClose;
		m_paint.setAntiAlias(true);
		m_paint.setTextSize(itemHeight);
		float lineHeight = -m_paint.ascent();
		cell.type = -2;
		cell.value = m_goods.code;
		float fontSize = itemHeight;
		m_paint.setTextSize(fontSize);
		// A row is never shorter than the text ascent. Example: height - y = 400 with rowDivisor
		// 20 gives 20 px, but an ascent of 24 raises it to 24.
		rowHeight = (int) ((height - y) / rowDivisor);
		if(lineHeight > rowHeight)
			rowHeight = (int) lineHeight;
		if(hasNoInfo)
		{
			m_paint.setColor(Common.colorText);
			canvas.drawText("没有相关信息", x, y - m_paint.ascent(), m_paint);
		}
		else if(!hasNoInfo)
		{
			float centerY = (y + height) / 2.0F;
			float innerWidth = width - x;
			m_paint.setAntiAlias(false);
			Common.drawRect(canvas, x, y, width - 1.0F, height - 3.0F, Common.colorFrame, m_paint);
			m_paint.setTextSize(60.0F);
			m_paint.setAntiAlias(true);
			m_paint.setColor((int) 0x88666666);
			m_paint.setTextAlign(Align.CENTER);
			m_paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The big marks sit at one quarter and three quarters of y + height, each shifted down
			// by a quarter of the 60 px ascent.
			canvas.drawText("卖", width / 2.0F, (y + height) / 4.0F - m_paint.ascent() / 4.0F, m_paint);
			canvas.drawText("买", width / 2.0F, ((y + height) * 3.0F) / 4.0F - m_paint.ascent() / 4.0F, m_paint);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			m_paint.setTextSize(fontSize);
			m_paint.setAlpha(255);
			m_paint.setAntiAlias(false);
			m_paint.setColor(Common.colorFrame);
			m_paint.setStrokeWidth(3.0F);
			// The thick line marks the centre; the thin lines one rowHeight above and below bound
			// the sell and buy summary rows.
			canvas.drawLine(x, centerY + Common.topMargin, width - 1.0F, centerY + Common.topMargin, m_paint);
			m_paint.setStrokeWidth(0.0F);
			canvas.drawLine(x, centerY + Common.topMargin - rowHeight, width - 1.0F, centerY + Common.topMargin - rowHeight, m_paint);
			canvas.drawLine(x, centerY + Common.topMargin + rowHeight, width - 1.0F, centerY + Common.topMargin + rowHeight, m_paint);
			m_paint.setAntiAlias(true);
			// textY is the baseline of the buy summary row. The sell row is drawn at textY -
			// rowHeight, and the buy volume rows later move textY downward.
			float textY = centerY - m_paint.ascent() + 2.0F;
			// Drawn only when slot 10 has a non-zero deal count. Each piece is placed to the right
			// of the previous ones by adding up their measured widths.
			if(m_goods.dealCounts[10] > 0)
			{
				float labelWidth = m_paint.measureText("卖\u2460 ");
				Common.drawText(canvas, "卖\u2460 ", 0.0F, textY - rowHeight, Align.LEFT, Common.colorText, fontSize, m_paint);
				cell.type = 60;
				cell.value = m_goods.dealCounts[10];
				String text = cell.formatText();
				text = text + " ";
				float textWidth = m_paint.measureText(text);
				int color = Common.getPriceColor((int) m_goods.getMetric(cell.type), cell.prevClose);
				Common.drawText(canvas, text, labelWidth, textY - rowHeight, Align.LEFT, color, fontSize, m_paint);
				cell.type = 80;
				cell.value = m_goods.levels[10].getValue();
				text = cell.formatText();
				float priceWidth = m_paint.measureText(text);
				Common.drawText(canvas, text, labelWidth + textWidth, textY - rowHeight, Align.LEFT, Common.colorValue, fontSize, m_paint);
				String unit = "手 ";
				float unitWidth = m_paint.measureText(unit);
				Common.drawText(canvas, unit, labelWidth + textWidth + priceWidth, textY - rowHeight, Align.LEFT, Common.colorText,
						fontSize, m_paint);
				text = String.valueOf(sellCount);
				float countWidth = m_paint.measureText(text);
				Common.drawText(canvas, text, labelWidth + textWidth + priceWidth + unitWidth, textY - rowHeight, Align.LEFT,
						Common.colorValue, fontSize, m_paint);
				unit = "单";
				Common.drawText(canvas, unit, labelWidth + textWidth + priceWidth + unitWidth + countWidth, textY - rowHeight,
						Align.LEFT, Common.colorText, fontSize, m_paint);
				if(sellCount > 0)
				{
					// The average goes rowDivisor/2 rows above the sell row, and only when that y
					// is not above m_nLineHeight.
					float avgY = textY - rowHeight * (rowDivisor / 2);
					if(avgY >= m_nLineHeight)
					{
						// Integer average shown in hundreds with one rounded decimal. Example:
						// 1234 gives 12 and (34+5)/10 = 3, so "12.3手/单"; 1203 gives (3+5)/10 = 0,
						// so just "12手/单".
						long avgVolume = m_goods.levels[10].getValue() / sellCount;
						if((avgVolume % 100L + 5L) / 10L != 0)
						{
							text = String.valueOf((int) avgVolume / 100);
							text = text + ".";
							text = text + String.valueOf((int) (avgVolume % 100L + 5L) / 10);
							text = text + "手/单";
						}
						else
						{
							text = String.valueOf((int) avgVolume / 100);
							text = text + "手/单";
						}
						Common.resetPaint();
						Common.drawText(canvas, text, innerWidth - 10.0F, avgY, Align.RIGHT, Common.colorText, fontSize, m_paint);
					}
					// Sell volumes fill upward: every columnCount entries start a new row one
					// rowHeight higher. Columns begin at x + innerWidth/8 and step by
					// innerWidth/columnCount, right-aligned. Example: innerWidth 800 with 8
					// columns places entries at 100, 200 … 800.
					float currentY = textY - rowHeight;
					float currentX = x + innerWidth / 8.0F;
					for(int k = 0; k < sellCount; k++)
					{
						if(k % columnCount == 0)
						{
							currentX = x + innerWidth / 8.0F;
							currentY -= rowHeight;
						}
						else
							currentX += innerWidth / columnCount;
						// Stops before drawing into the header area above m_nLineHeight plus
						// rowSpacing.
						if(currentY <= m_nLineHeight + Common.rowSpacing)
							break;
						// Volumes are shown divided by 100 with integer division, so 25099 shows
						// as 250.
						String volumeText = String.valueOf(sellVolumes[k] / 100);
						// The entry at index 31 is replaced by "..." and the list ends there, so
						// at most 31 volumes are shown.
						if(k >= 31)
						{
							volumeText = "...";
							Common.drawText(canvas, volumeText, currentX, currentY, Align.RIGHT, Common.colorText, fontSize, m_paint);
							break;
						}
						Common.drawText(canvas, volumeText, currentX, currentY, Align.RIGHT, Common.colorSellOrder, fontSize, m_paint);
					}
				}
			}
			// Same layout as the sell row, using slot 9 and drawn on the textY baseline itself.
			if(m_goods.dealCounts[9] > 0)
			{
				float labelWidth = m_paint.measureText("买\u2460 ");
				Common.drawText(canvas, "买\u2460 ", 0.0F, textY, Align.LEFT, Common.colorText, fontSize, m_paint);
				cell.type = 61;
				cell.value = m_goods.dealCounts[9];
				String text = cell.formatText();
				text = text + " ";
				float textWidth = m_paint.measureText(text);
				int color = Common.getPriceColor((int) m_goods.getMetric(cell.type), cell.prevClose);
				Common.drawText(canvas, text, labelWidth, textY, Align.LEFT, color, fontSize, m_paint);
				cell.type = 81;
				cell.value = m_goods.levels[9].getValue();
				text = cell.formatText();
				float volumeWidth = m_paint.measureText(text);
				Common.drawText(canvas, text, labelWidth + textWidth, textY, Align.LEFT, Common.colorValue, fontSize, m_paint);
				String handText = "手 ";
				float handWidth = m_paint.measureText(handText);
				Common.drawText(canvas, handText, labelWidth + textWidth + volumeWidth, textY, Align.LEFT, Common.colorText, fontSize,
						m_paint);
				text = String.valueOf(buyCount);
				float countWidth = m_paint.measureText(text);
				Common.drawText(canvas, text, labelWidth + textWidth + volumeWidth + handWidth, textY, Align.LEFT, Common.colorValue,
						fontSize, m_paint);
				handText = "单";
				Common.drawText(canvas, handText, labelWidth + textWidth + volumeWidth + handWidth + countWidth, textY,
						Align.LEFT, Common.colorText, fontSize, m_paint);
				if(buyCount > 0)
				{
					// Same one-decimal rounding as the sell side. This average has no position
					// check and is always drawn half a row above the bottom edge.
					long avgVolume = m_goods.levels[9].getValue() / buyCount;
					if((avgVolume % 100L + 5L) / 10L != 0)
					{
						text = String.valueOf((int) avgVolume / 100);
						text = text + ".";
						text = text + String.valueOf((int) (avgVolume % 100L + 5L) / 10);
						text = text + "手/单";
					}
					else
					{
						text = String.valueOf((int) avgVolume / 100);
						text = text + "手/单";
					}
					Common.resetPaint();
					Common.drawText(canvas, text, innerWidth - 10.0F, height - rowHeight / 2, Align.RIGHT, Common.colorText, fontSize, m_paint);
					float currentX = innerWidth;
					// Buy volumes fill downward by moving textY one row for every columnCount
					// entries. Unlike the sell loop there is no position check, only the 31-entry
					// cutoff.
					for(int k = 0; k < buyCount; k++)
					{
						if(k % columnCount == 0)
						{
							currentX = x + innerWidth / 8.0F;
							textY += rowHeight;
						}
						else
							currentX += innerWidth / columnCount;
						String volumeText = String.valueOf(buyVolumes[k] / 100);
						if(k >= 31)
						{
							volumeText = "...";
							Common.drawText(canvas, volumeText, currentX, textY, Align.RIGHT, Common.colorText, fontSize, m_paint);
							break;
						}
						Common.drawText(canvas, volumeText, currentX, textY, Align.RIGHT, Common.colorBuyOrder, fontSize, m_paint);
					}
				}
			}
		}
	}

	/**
	 * Matches WriteData, which writes two ints, 8 bytes.
	 */
	public int GetDataLength()
	{
		return 8;
	}

	public short GetDataType()
	{
		return 21803;
	}

	public int GetMenuItem()
	{
		return 21803;
	}

	public void InitBlock()
	{
		super.InitBlock();
	}

	protected void InitData()
	{
		super.InitData();
		// Refreshed for the current code after the superclass setup, so switching goods updates
		// whether only the message is drawn.
		hasNoInfo = StockQuote.isOtcCode(m_goods.code);
		pageIndex = 0;
	}

	public void OnDestroy()
	{
		super.OnDestroy();
	}

	/**
	 * Text size and rowHeight are set first using the rowDivisor left by the previous draw; the
	 * orientation switch below updates it only afterwards.
	 */
	protected void OnDraw(Canvas canvas)
	{
		int itemHeight = Common.itemHeight;
		PriceFormatter cell = new PriceFormatter(m_paint);
		cell.marketType = m_goods.code;
		cell.prevClose = m_goods.prevClose;
		float startY = Common.topMargin + getPaddingTop();
		cell.type = -2;
		cell.value = m_goods.code;
		m_paint.setTextSize(itemHeight);
		rowHeight = (int) ((getBottom() - (startY + 5.0F)) / rowDivisor);
		// Both maxima start at 1, so they are never zero. Each loop keeps the larger of the
		// running maximum and the metric. Example: buy volumes 0, 300, 200 give 300.
		long maxSellVolume = 1L;
		long maxBuyVolume = maxSellVolume;
		for(short fieldIndex = 71; fieldIndex <= 90; fieldIndex = (short) (fieldIndex + 1))
		{
			long volume = m_goods.getMetric(fieldIndex);
			if(maxBuyVolume >= volume)
				volume = (maxBuyVolume);
			maxBuyVolume = (volume);
		}
		for(short sellFieldIndex = 51; sellFieldIndex <= 70; sellFieldIndex = (short) (sellFieldIndex + 1))
		{
			long volume = m_goods.getMetric(sellFieldIndex);
			if(maxSellVolume >= volume)
				volume = (maxSellVolume);
			maxSellVolume = (volume);
		}
		// Width reserved for the table is the sum of four parts. Two are the formatted widths of
		// the two maxima plus 3 px each. One is three label characters. The last is a "000" strip
		// for volume bars, except in orientation 2, where it is 0.
		float rightMarkWidth = m_paint.measureText("000");
		float bigEaterWidth = m_paint.measureText("买");
		cell.type = 60;
		cell.value = maxSellVolume;
		float maxBuyWidth = m_paint.measureText(cell.formatText()) + 3.0F;
		cell.type = 80;
		cell.value = maxBuyVolume;
		float maxSellWidth = m_paint.measureText(cell.formatText()) + 3.0F;
		float barWidth = bigEaterWidth * 3.0F;
		if(CStock.instance.getOrientation() == 2)
		{
			columnCount = 4;
			rowDivisor = 20;
			rightMarkWidth = 0.0F;
		}
		else
		{
			columnCount = 8;
			rowDivisor = 12;
		}
		if(detailMode)
		{
			// The summary gets everything left of the reserved width, and gLeft uses the same
			// boundary, so the two parts meet.
			drawOrderBook(canvas, getLeft(), startY, getRight() - barWidth - maxSellWidth - maxBuyWidth
					- rightMarkWidth, getBottom());
			float gLeft = getRight() - barWidth - maxSellWidth - maxBuyWidth - rightMarkWidth;
			float gRight = getRight();
			float gTop = getBottom();
			float[] hsvValues =
			{ 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
			int[] gradientColors =
			{ (int) 0xEE111111, (int) 0xEE121212 };
			int subItemHeight = Common.itemHeight;
			PriceFormatter subCell = new PriceFormatter(m_paint);
			subCell.marketType = m_goods.code;
			subCell.prevClose = m_goods.prevClose;
			m_paint.setAntiAlias(true);
			m_paint.setTextSize(subItemHeight);
			float lineHeight = -m_paint.ascent();
			int m_nWidthLogo = CBlockQuoteL2.m_nWidthLogo;
			subCell.type = -2;
			subCell.value = m_goods.code;
			float fontSize = subItemHeight;
			m_paint.setTextSize(fontSize);
			// Table rows use bottom minus startY, replacing the rowHeight the summary computed.
			rowHeight = (int) ((gTop - startY) / rowDivisor);
			if(hasNoInfo)
				m_paint.setColor(Common.colorText);
			else if(!hasNoInfo)
			{
				maxBuyVolume = 1;
				maxSellVolume = 1;
				for(short marker = 71; marker <= 90; marker = (short) (marker + 1))
				{
					long volume = m_goods.getMetric(marker);
					if(maxBuyVolume >= volume)
						volume = (maxBuyVolume);
					maxBuyVolume = (volume);
				}
				for(short marker = 51; marker <= 70; marker = (short) (marker + 1))
				{
					long volume = m_goods.getMetric(marker);
					if(maxSellVolume >= volume)
						volume = (maxSellVolume);
					maxSellVolume = (volume);
				}
				rightMarkWidth = m_paint.measureText("000");
				bigEaterWidth = m_paint.measureText("买");
				float marginWidth = m_paint.measureText("00");
				subCell.type = 60;
				subCell.value = maxSellVolume;
				float barMaxWidth = m_paint.measureText(subCell.formatText());
				subCell.type = 80;
				subCell.value = maxBuyVolume;
				float maxWidth = m_paint.measureText(subCell.formatText());
				barWidth = bigEaterWidth * 3.0F;
				// The space beside the label column is split in three, or in two in orientation 2.
				// Both value columns are widened to at least that share.
				float gap = gRight - gLeft - barWidth;
				float colWidth = gap / 3.0F;
				if(CStock.instance.getOrientation() == 2)
				{
					colWidth = gap / 2.0F;
					rightMarkWidth = 0.0F;
				}
				if(barMaxWidth < colWidth)
				{
					barMaxWidth = colWidth;
					maxWidth = maxWidth < colWidth ? colWidth : maxWidth;
				}
				else if(maxWidth < colWidth)
					maxWidth = colWidth;
				getHeight();
				getPaddingLeft();
				getWidth();
				m_paint.setAntiAlias(false);
				Common.drawRect(canvas, gLeft + 1.0F, startY, gRight - 1.0F, gTop - 3.0F, Common.colorFrame, m_paint);
				canvas.drawLine(gLeft + 1.0F, startY, gLeft + 1.0F, gTop - 3.0F, m_paint);
				canvas.drawLine(gLeft + 1.0F + barWidth, startY, gLeft + 1.0F + barWidth, gTop, m_paint);
				m_paint.setTextSize(fontSize);
				m_paint.setAlpha(255);
				// Each pass draws one cell, and row/2 picks the line, so 40 cells make 20 lines.
				// Even fieldIndex goes in the left value column; odd goes in the right one, which
				// ends before the bar strip.
				for(int row = 0; row < 40; row++)
				{
					int fieldIndex = pageIndex * 2 + row;
					if(fieldIndex >= 40)
						break;
					float y = startY + rowHeight * (row / 2);
					float textY = y - m_paint.ascent();
					float cellLeft;
					float cellRight;
					if(fieldIndex % 2 == 0)
					{
						cellLeft = gRight - barMaxWidth - maxWidth - rightMarkWidth;
						cellRight = cellLeft + barMaxWidth;
					}
					else
					{
						cellLeft = gRight - maxWidth - rightMarkWidth;
						cellRight = cellLeft + maxWidth;
					}
					subCell.type = fieldCodes[fieldIndex];
					subCell.value = m_goods.getMetric(subCell.type);
					m_paint.setAntiAlias(true);
					// A zero value is drawn as "--" at the cell centre instead of the formatted
					// value.
					if(subCell.value != 0)
					{
						int color = Common.colorValue;
						// Only codes 51..70 are coloured against prevClose; the others use
						// colorValue.
						if(subCell.type >= 51 && subCell.type <= 70)
							color = Common.getPriceColor((int) subCell.value, subCell.prevClose);
						Common.drawText(canvas, subCell.formatText(), cellRight, textY, Align.RIGHT, color, fontSize, m_paint);
					}
					else
					{
						float centerX = cellLeft + (cellRight - cellLeft) / 2.0F;
						Common.drawText(canvas, "--", centerX, textY, Align.RIGHT, Common.colorNoValue, fontSize, m_paint);
					}
					m_paint.setColor(Common.colorText);
					float cx = gLeft + bigEaterWidth * 0.5F + 1.0F;
					Common.drawText(canvas, fieldLabels[fieldIndex], cx - 2.0F, textY, Align.LEFT, Common.colorText, fontSize, m_paint);
					// At index 20 a thick full-width line is drawn at the top of that line. Thin
					// lines in the label column go one rowHeight above and below it, offset by
					// topMargin.
					if(fieldIndex == 20)
					{
						float lineY = (int) y;
						float lineEnd = cx - 2.0F - bigEaterWidth * 0.5F;
						m_paint.setAntiAlias(true);
						m_paint.setColor(Common.colorFrame);
						m_paint.setStrokeWidth(3.0F);
						canvas.drawLine(gLeft, lineY, gRight, lineY, m_paint);
						m_paint.setStrokeWidth(0.0F);
						canvas.drawLine(gLeft, lineY + Common.topMargin - rowHeight, lineEnd, lineY + Common.topMargin - rowHeight, m_paint);
						canvas.drawLine(gLeft, lineY + Common.topMargin + rowHeight, lineEnd, lineY + Common.topMargin + rowHeight, m_paint);
					}
					// volume bar on the right edge, scaled to the largest volume
					if(fieldIndex >= 0 && fieldIndex % 2 != 0 && subCell.value > 0L && subCell.value <= maxBuyVolume
							&& maxBuyVolume > 0L)
					{
						// Bar colour comes from the paired code 20 lower. The bar reaches value *
						// rightMarkWidth / maxBuyVolume in from the right edge. Example: value 500
						// with maximum 1000 and a 30 px strip ends 15 px left of gRight. With a 0
						// strip (orientation 2), barEnd equals gRight and nothing is filled.
						int barColor = Common.getPriceColor((int) m_goods.getMetric((short) (subCell.type - 20)), subCell.prevClose);
						float barEnd = gRight - (subCell.value * rightMarkWidth) / maxBuyVolume;
						if(barEnd < gRight)
							Common.fillRect(canvas, barEnd - 1.0F, y + rowHeight / 3, gRight - 1.0F, y + rowHeight * 2 / 3,
									barColor, m_paint);
					}
				}
			}
		}
		else
			drawOrderBook(canvas, getLeft(), startY, getRight() - 2, getBottom());
	}

	public void OnInput(String input)
	{
		super.OnInput(input);
	}

	/**
	 * Accepts only another CBlockQuoteL2 that the superclass also accepts. It then takes over that
	 * block's back target through setBlockBack, reloads data and returns true; otherwise it
	 * returns false with nothing changed.
	 */
	public boolean OnReSume(CBlock block)
	{
		boolean doReSume = false;
		if((block instanceof CBlockQuoteL2) && super.OnReSume(block))
		{
			setBlockBack(block.m_blockBack);
			InitData();
			doReSume = true;
		}
		return doReSume;
	}

	public boolean ReadData(DataInputStream dataInput, NetworkThread thread)
	{
		try
		{
			// The reply is parsed only when its leading int equals the current code; otherwise
			// only the reset runnable below is posted.
			int reqId = dataInput.readInt();
			if(reqId == m_goods.code)
			{
				// 获取标志位
				byte getFlag = dataInput.readByte();
				// Flag bit 64 carries no payload. It sets hitCount and may queue a delayed request
				// if the goods is enabled and the shared counter is under its limit.
				if((getFlag & 64) != 0)
				{
					hitCount = true;
					if(m_goods.enabled && pendingRequests[0] < maxPendingRequests[0])
					{
						pendingRequests[0]++;
						m_handler.post(new QuoteDelayRunnable(this));
					}
				}
				else if(getFlag != 0)
				{
					// Any other non-zero flag is followed by prevClose and name (only with bit 2),
					// rollFlag, two counted lists of (int, long) pairs, then the buy and sell
					// large-order lists.
					if((getFlag & 2) != 0)
					{
						m_goods.prevClose = dataInput.readInt();
						m_goods.name = Common.readString(dataInput);
						Common.saveGoodsName(m_goods.code, m_goods.name);
					}
					int rollFlag = dataInput.readInt();
					m_goods.rollFlag = rollFlag;

					// Bit 8 sets hasExtraFlag and its absence clears it; bit 16 marks the socket
					// thread stopped.
					if((getFlag & 8) != 0)
						hasExtraFlag = true;
					else
						hasExtraFlag = false;
					if((getFlag & 16) != 0)
						m_threadSocket.stopped = true;
					int count = dataInput.readInt();
					// The first list fills slots from 0, the second from slot 10.
					for(int i = 0; i < count; i++)
					{
						int dealTimes = dataInput.readInt();
						m_goods.dealCounts[i] = dealTimes;
						long leve = dataInput.readLong();
						m_goods.levels[i].setValue(leve);
					}
					count = dataInput.readInt();
					for(int i = 0; i < count; i++)
					{
						int dealTimes = dataInput.readInt();
						m_goods.dealCounts[i + 10] = dealTimes;
						long sale = dataInput.readLong();
						m_goods.levels[i + 10].setValue(sale);
					}
					// 买入大单信息
					buyCount = dataInput.readInt();
					// For counts above 50 only the first 50 ints are stored; drawing reads no
					// further than index 31.
					for(int i = 0; i < buyCount && i < 50; i++)
					{
						buyVolumes[i] = dataInput.readInt();
					}
					// 卖出大单信息
					sellCount = dataInput.readInt();
					for(int i = 0; i < sellCount && i < 50; i++)
					{
						sellVolumes[i] = dataInput.readInt();
					}

				}
			}
		}
		catch(Exception e)
		{
			// A read failure is only printed; fields already updated keep their new values.
			e.printStackTrace();
		}
		// Posted on every call, including a code mismatch or a failed read, and the method always
		// returns true.
		m_handler.post(new QuoteResetRunnable(this));
		return true;
	}

	public boolean SetMenuBar()
	{
		// On the first call the menu bar is looked up by id. Later calls clear its views and drop
		// the panel references so that each button is added again.
		StockQuote.checkFlags();
		if(m_MenuBar == null)
			m_MenuBar = (CMenuBar) getViewById(R.id.c_menubar);
		else
		{
			m_MenuBar.removeAllViews();
			m_rlHome = null;
			rlPanel2 = null;
			rlPanel4 = null;
			rlPanel3 = null;
			rlPanel5 = null;
			rlPanel6 = null;
			rlPanel1 = null;

			rlPanel13 = null;
			rlPanel11 = null;
			rlPanel12 = null;
		}
		if(m_rlHome == null)
		{
			m_rlHome = addRelativeBar(R.drawable.sywg_menubar_home_bg, "首页");
			m_rlHome.setOnClickListener(new QuoteHomeClickListener(this));
		}

		if(rlPanel13 == null)
		{
			rlPanel13 = addRelativeBar(R.drawable.xfxby, "L2分时");
			rlPanel13.setOnClickListener(new QuoteResetClickListener(this));
		}

		if(rlPanel6 == null)
		{
			rlPanel6 = addRelativeBar(R.drawable.xzjby, "L2分析");
			rlPanel6.setOnClickListener(new QuoteSortClickListener(this));
		}
		// 十档 is added only when isOtcCode is false and the goods is not isShareB. isShareB goods
		// get 细节 instead, unless subType is 12, -12, 13 or -13.
		if(rlPanel11 == null && !StockQuote.isOtcCode(m_goods.code) && !m_goods.isShareB())
		{
			rlPanel11 = addRelativeBar(R.drawable.x10quote, "十档");
			rlPanel11.setOnClickListener(new QuotePageClickListener(this));
		}
		else if(rlPanel10 == null && m_goods.isShareB())
		{
			if(subType != 12 && subType != -12 && subType != 13 && subType != -13)
			{
				rlPanel10 = addRelativeBar(R.drawable.xdetail, "细节");
				rlPanel10.setOnClickListener(new QuoteGridClickListener(this));
			}
		}

		if(rlPanel12 == null)
		{
			rlPanel12 = addRelativeBar(R.drawable.xlhkp, "龙虎");
			rlPanel12.setOnClickListener(new QuoteRefreshClickListener(this));
		}
		if(rlPanel1 == null)
		{
			rlPanel1 = addRelativeBar(R.drawable.bar_menu, "更多");
			rlPanel1.setOnClickListener(new QuoteToggleClickListener(this));
		}
		return true;
	}

	public void Size()
	{
		requestLayout();
		super.Size();
	}

	public void WriteData(DataOutputStream dataOutput)
	{
		try
		{
			// The request is the stock code followed by a zero int; write errors are ignored.
			dataOutput.writeInt(this.m_goods.code);
			dataOutput.writeInt(0);
		}
		catch(Exception ex)
		{
		}
	}

	public final void setBlockBack(CBlock blockBack)
	{
		m_blockBack = blockBack;
		// Resetting pageIndex makes the table start at the first field again.
		pageIndex = 0;
		m_bCanSetGoods = true;
		m_strOK = "菜单";
		m_strBlockTitle = "买卖十档";
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// The shortcut key or N clicks the 龙虎 button when it exists and is consumed either way;
		// other keys go to the superclass.
		if(keyCode == Common.keyShortcut || keyCode == KeyEvent.KEYCODE_N)
		{
			if(rlPanel12 != null)
			{
				rlPanel12.performClick();
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// L2页面onMeasure
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Width is the exact size when given, otherwise at most 320 px. Height is exact when
		// given, otherwise 24 text ascents plus topMargin, padding and 10, capped by an AT_MOST
		// size. Example: ascent 20, topMargin 10 and no padding give 500.
		int measuredWidth, measuredHeight;
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		if(wSpecMode == MeasureSpec.EXACTLY)
			measuredWidth = wSpecSize;
		else if(wSpecMode == MeasureSpec.AT_MOST)
			measuredWidth = Math.min(320, wSpecSize);
		else
			measuredWidth = 320;

		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int textHeight = (int) -m_paint.ascent();
		if(hSpecMode == MeasureSpec.EXACTLY)
			measuredHeight = hSpecSize;
		else
		{
			measuredHeight = textHeight * 24 + Common.topMargin + getPaddingTop() + getPaddingBottom() + 10;
			if(hSpecMode == MeasureSpec.AT_MOST)
				measuredHeight = Math.min(measuredHeight, hSpecSize);
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected final StockQuote prevGoods()
	{
		// Steps back past codes for which isOtcCode is true, at most m_nLinesPerPage extra steps.
		// If that limit is reached, the last goods is returned even if it is still such a code.
		int count = 0;
		StockQuote g = super.prevGoods();
		while(StockQuote.isOtcCode(g.code))
		{
			g = super.prevGoods();
			count++;
			if(count >= m_nLinesPerPage)
				break;
		}
		return g;
	}

	@Override
	protected final StockQuote nextGoods()
	{
		// Same skipping as prevGoods, moving forward.
		int count = 0;
		StockQuote g = super.nextGoods();
		while(StockQuote.isOtcCode(g.code))
		{
			g = super.nextGoods();
			count++;
			if(count >= m_nLinesPerPage)
				break;
		}
		return g;
	}

}
