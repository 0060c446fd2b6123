/*
 * Shows a stock's fundamentals as three stacked panels on a canvas: a financial-indicator grid, a
 * share-capital grid and a wrapped block of dividend text. WriteData sends the goods code as the
 * request, and ReadData parses the reply into values and bonusLines, then posts a refresh. OnDraw
 * reads the same fields to paint. Both ReadData's parse step and OnDraw lock this view, so the
 * wrapped lines are never redrawn halfway through a rebuild. Layout mode 1 places two label/value
 * pairs per row across four columns, and other modes place one pair per row across two columns.
 * The back key tears down the chain of previous blocks and switches to a history-chart block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockJBM extends CBlockGoods
{
	/**
	 * Row captions. Entry i labels values[i], and the length (13) sets how many ints ReadData
	 * reads.
	 */
	private String[] labels = {"指标/日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通", "限售流通",
			"流通市值", "总市值", "股东户数", "户均持股" };
	/**
	 * One decoder per label row, filled in label order by ReadData. values[0] also supplies the
	 * trade time given to the formatter for every row.
	 */
	private IntDecoder[] values = new IntDecoder[13];
	/**
	 * The dividend text after it has been wrapped into lines by CreateTipArray. It is drawn below
	 * both grids, and its size is added to the row counts used for measuring and paging.
	 */
	private Vector bonusLines = new Vector();

	public CBlockJBM(final Context context)
	{
		super(context);
		// Shared gesture objects are created only when neither exists yet, so a handler set up
		// earlier is not replaced.
		if ((gestureDetector == null) && (gestureHandler == null))
		{
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
		setFocusable(true);
	}

	public CBlockJBM(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		if ((gestureDetector == null) && (gestureHandler == null))
		{
			gestureHandler = new GestureHandler(this);
			gestureDetector = new GestureDetector(gestureHandler);
		}
		setFocusable(true);
	}
	/**
	 * A label/value pair spans two columns, so every panel is columnWidth * columns wide. This is
	 * 4 in layout mode 1 and 2 otherwise.
	 */
	protected int columns = 2;
	protected float columnWidth = 80;

	/**
	 * 计算行列宽度
	 */
	private void measureColumnWidth()
	{
		if (CStock.instance.getLayoutMode() == 1)
			columns = 4;
		else
			columns = 2;

		// nLines counts the grid rows plus the wrapped dividend lines. Only the grid rows are
		// measured, because the dividend lines are free text wrapped to the width chosen here.
		final int nLines1 = labels.length;
		final int nLines2 = bonusLines.size();
		final int nLines = nLines1 + nLines2;

		columnWidth = 0;
		PriceFormatter f = null;
		float maxWidth = 0;
		m_paint.setTextSize(AppConfig.fontSize);
		f = new PriceFormatter(m_paint);
		f.marketType = m_goods.code;
		f.prevClose = m_goods.prevClose;

		// Only the rows in the current page window, from firstRow through m_nLinesPerPage rows,
		// affect the width. A long value outside that window is not measured.
		for (int i2 = 0; i2 < m_nLinesPerPage; i2++)
		{
			final int i = i2 + firstRow;
			if (i >= nLines)
				break;
			if (i >= nLines1)
				continue;
			maxWidth = m_paint.measureText(labels[i]);
			if (maxWidth > columnWidth)
				columnWidth = maxWidth;
			f.tradeTime = values[0].getTime();
			// The formatter's type is the row index offset by 1000, so row 4 formats with type
			// 1004.
			f.type = (short) (i + 1000);
			f.value = values[i].getValue();
			maxWidth = m_paint.measureText(f.formatText());
			if (maxWidth > columnWidth)
				columnWidth = maxWidth;

			if (i >= 15)
			{
				f.type += 1;
				f.value = m_goods.getMetric(f.type);
				maxWidth = m_paint.measureText(f.formatText());
				if (maxWidth > columnWidth)
					columnWidth = maxWidth;
			}

		}

		// 列宽至少为内容宽度加边距
		final float max = getWidth() / columns - 1;
		// Integer division, then a 30-pixel margin. For example, a 480-pixel view with 2 columns
		// gives max 239. Content 120 wide becomes 150, below 239, so the column fills 239. Content
		// 220 wide becomes 250, which is kept, so the panels then run past the view's width.
		if (max > columnWidth + 30)
			columnWidth = max;
		else
			columnWidth += 30;
	}

	@Override
	public int GetDataLength()
	{
		// Four bytes, matching the single int that WriteData writes.
		return 4;
	}

	@Override
	public short GetDataType()
	{
		// The request type is 0x5461 until m_bSocketed is set, after which it is 0.
		return m_bSocketed ? (short) 0 : (short) 0x5461;
	}

	@Override
	public int GetMenuItem()
	{
		return 6;
	}

	@Override
	protected void InitData()
	{
		m_bOutofTest = false;
		m_bSocketed = false;
		if (labels == null)
		{
			labels = new String[] { "日期", "每股收益", "每股净资产", "净资产收益", "市盈率", "市净率", "总股本", "实际流通",
					"限售流通", "流通市值", "总市值", "股东户数", "户均持股" };
		}

		if (values == null)
		{
			values = new IntDecoder[13];
		}
		// Each slot gets a fresh decoder, so no value from the previous stock survives into the
		// next draw.
		for (int i = 0; i < 13; i++)
		{
			values[i] = new IntDecoder(0L);
		}

		if (bonusLines == null)
		{
			bonusLines = new Vector();
		}
		final int size = labels.length;
		for (int i = 0; i < size; i++)
		{
			values[i].setValue(0);
		}
		// Clearing the wrapped lines and firstRow returns the view to an empty first page until
		// ReadData fills it again.
		bonusLines.removeAllElements();
		firstRow = 0;
	}

	@Override
	public void OnDestroy()
	{
		// The arrays and vector are nulled here. OnDraw, ReadData and onMeasure all dereference
		// them, so InitData must run before the view is used again.
		super.OnDestroy();
		if (labels != null)
		{
			labels = null;
		}
		if (values != null)
		{
			values = null;
		}
		if (bonusLines != null)
		{
			bonusLines.removeAllElements();
			bonusLines = null;
		}
	}

	/**
	 * Index of the first data row shown. InitData and initFromBlock reset it to 0.
	 */
	private int firstRow = 0;

	@Override
	protected synchronized void OnDraw(final Canvas canvas)
	{
		// The column width is recomputed on every draw so it follows the current width, font size
		// and layout mode.
		measureColumnWidth();

		if (canvas != null)
		{
			final PriceFormatter f = new PriceFormatter(m_paint);
			f.marketType = m_goods.code;
			f.prevClose = m_goods.prevClose;
			m_paint.setTextSize(AppConfig.fontSize);
			// The line height is the text ascent plus 2. This makes (m_nLineHeight + ascent) / 2
			// equal 1 in the baseline formulas below, so each baseline sits 1 pixel above the
			// bottom of its row.
			m_nLineHeight = (-m_paint.ascent()) + 2;
			float x = 0;
			float y = 0;
			float nextY = 0;
			final int nLines1 = labels.length;
			final int nLines2 = bonusLines.size();
			final int nLines = nLines1 + nLines2;

			// Layout mode 1 uses the wide layout: two label and value pairs per row, each spanning
			// two columns. Other devices draw one pair per row.
			if (CStock.instance.getLayoutMode() == 1)
			{
				// Wide layout: each grid row holds two pairs. The left pair ends at 2 *
				// columnWidth and the right pair ends at 4 * columnWidth.
				y = AppConfig.titleHeight + getPaddingTop() + 2;
				if (m_goods.name.length() != 0)
				{
					m_paint.setColor(AppConfig.titleColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
				}
				else
				{
					f.type = -2;
					f.value = m_goods.code;
				}

				m_paint.setColor(AppConfig.titleColor);
				x = getPaddingLeft();
				// 画标题
				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);
				final float[] tempArray = { 1, 1, 1, 1, 1, 1, 1, 1 };
				// The title band spans the full table width with a two-colour vertical gradient.
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });
				m_paint.setColor(AppConfig.titleColor);
				canvas.drawText("财务指标", x, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				// 画方框
				y += m_nLineHeight + 3;
				// A 3-row box holds the six financial indicators. One vertical line splits the two
				// pairs, and two horizontal lines separate the rows.
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * 3 + 2,
						AppConfig.lineColor, m_paint);
				// 标题竖线
				AppConfig.drawAliasFreeLine(canvas, x + (columnWidth * columns) / 2, y, x + (columnWidth * columns) / 2, y
						+ m_nLineHeight * 3 + 2, AppConfig.lineColor, m_paint);
				// 横线
				for (int i = 1; i < 3; i++)
				{
					AppConfig.drawAliasFreeLine(canvas, x, y + m_nLineHeight * i + 2, x + columnWidth * columns,
							y + m_nLineHeight * i + 2, AppConfig.lineColor, m_paint);
				}

				// 画财务指标内容
				y += m_nLineHeight;
				int index = 0;
				float newY = 0;
				for (int j = 0; j < 3; j++)
				{
					newY = y + m_nLineHeight * j - (m_nLineHeight + m_paint.ascent()) / 2;
					for (int i2 = 0; i2 < 2; i2++)
					{
						// j is the grid row and i2 is the pair within it. For example, row 1,
						// right pair gives index 0 + 2 + 1 = 3.
						index = firstRow + j * 2 + i2;
						if (index >= nLines)
							break;
						// A pair starts at columnWidth * 2 * i2. Its value is right-aligned 2
						// pixels before the end of its two columns.
						float tempX = getPaddingLeft() + columnWidth * i2 * 2 + 2;
						m_paint.setColor(AppConfig.labelColor);
						m_paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(labels[index], tempX + 2, newY, m_paint);
						f.tradeTime = values[0].getTime();
						f.type = (short) (index + 1000);
						f.value = values[index].getValue();
						if (index >= 15)
						{
							f.draw(canvas, tempX + columnWidth * 2, newY, Paint.Align.RIGHT);
							f.type += 1;
							f.value = m_goods.getMetric(f.type);
						}
						f.draw(canvas, tempX + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
					}
				}

				// The next panel starts 8 pixels below the last baseline that was drawn.
				y = newY + 8;

				x = getPaddingLeft() + 2;
				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });
				m_paint.setColor(AppConfig.titleColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("股本情况", x, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				// 画方框
				y += m_nLineHeight + 3;
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * 4 + 2,
						AppConfig.lineColor, m_paint);
				// 标题竖线
				AppConfig.drawAliasFreeLine(canvas, x + (columnWidth * columns) / 2, y, x + (columnWidth * columns) / 2, y
						+ m_nLineHeight * 4 + 2, AppConfig.lineColor, m_paint);
				// 横线
				for (int i = 1; i < 4; i++)
				{
					AppConfig.drawAliasFreeLine(canvas, x, y + m_nLineHeight * i + 2, x + columnWidth * columns,
							y + m_nLineHeight * i + 2, AppConfig.lineColor, m_paint);
				}

				// 画股本情况内容
				y += m_nLineHeight;
				boolean bBreak = false;
				// j starts at 3 so that index = j * 2 + i2 continues from 6. j = 3 gives rows 6
				// and 7, and j = 6 gives 12 and then 13, which is past the labels.
				for (int j = 3; j < nLines1; j++)
				{
					newY = y + m_nLineHeight * (j - 3) - (m_nLineHeight + m_paint.ascent()) / 2;
					// 从指定的行数开始往后绘制
					for (int i2 = 0; i2 < 2; i2++)
					{
						// When dividend lines exist, nLines exceeds 13. In that case index 13
						// passes this check and is stopped by the bounds tests below instead.
						index = firstRow + j * 2 + i2;
						if (index >= nLines)
						{
							break;
						}
						float tempX = getPaddingLeft() + columnWidth * i2 * 2 + 2;
						m_paint.setColor(AppConfig.labelColor);
						m_paint.setTextAlign(Paint.Align.LEFT);
						if (index < labels.length)
							canvas.drawText(labels[index], tempX + 2, newY, m_paint);
						else
						{
							// Reaching past the labels ends the outer loop after the current grid
							// row.
							bBreak = true;
						}
						if (index < values.length)
						{
							f.tradeTime = values[0].getTime();
							f.type = (short) (index + 1000);
							f.value = values[index].getValue();
							if (index >= 15)
							{
								f.draw(canvas, tempX + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
								f.type += 1;
								f.value = m_goods.getMetric(f.type);
								f.draw(canvas, tempX + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
							}
							else
								f.draw(canvas, tempX + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
						}
						else
						{
							bBreak = true;
						}
					}
					if (bBreak)
					{
						break;
					}
				}

				y = newY + 8;
				x = getPaddingLeft() + 2;
				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });
				m_paint.setColor(AppConfig.titleColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("分红配股", x + 2, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				// 画方框,不画横线,填充分红配股内容
				y += m_nLineHeight + 3;
				// The dividend box grows with the number of wrapped lines and has no grid lines.
				// Its height for 3 lines is 3 * m_nLineHeight + 5.
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * nLines2 + 5,
						AppConfig.lineColor, m_paint);
				for (int i = 0; i < nLines2; i++)
				{
					newY = y + m_nLineHeight * i - (m_nLineHeight + m_paint.ascent()) / 2;
					m_paint.setColor(AppConfig.tipColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
					// Each dividend line is drawn one line height lower than a grid row at the
					// same i, so the first line clears the box's top edge.
					canvas.drawText((String) bonusLines.elementAt(i), x + 2, newY + m_nLineHeight, m_paint);
				}

			}
			else
			{
				// Narrow layout: one pair per row, with its value right-aligned at 2 *
				// columnWidth.
				y = AppConfig.titleHeight + getPaddingTop();
				if (m_goods.name.length() != 0)
				{
					m_paint.setColor(AppConfig.titleColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
				}
				else
				{
					f.type = -2;
					f.value = m_goods.code;
				}

				m_paint.setColor(AppConfig.titleColor);
				x = getPaddingLeft() + 2;

				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);

				final float tempArray[] = { 1, 1, 1, 1, 1, 1, 1, 1 };
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });

				m_paint.setColor(AppConfig.titleColor);
				canvas.drawText("财务指标", x, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				// 画财务指标方框
				y += m_nLineHeight + 3;
				// A 6-row box holds indices 0 to 5. The share-capital box below has 7 rows for
				// indices 6 to 12.
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * 6 + 2,
						AppConfig.lineColor, m_paint);
				// 竖线和横线
				AppConfig.drawAliasFreeLine(canvas, x + (columnWidth * columns) / 2, y, x + (columnWidth * columns) / 2, y
						+ m_nLineHeight * 6 + 2, AppConfig.lineColor, m_paint);
				for (int i = 1; i < 6; i++)
				{
					AppConfig.drawAliasFreeLine(canvas, x, y + m_nLineHeight * i + 2, x + columnWidth * columns,
							y + m_nLineHeight * i + 2, AppConfig.lineColor, m_paint);
				}

				float newY = y;
				y += m_nLineHeight;
				for (int i = 0; i < 6; i++)
				{
					// Each row shows a single pair, so the index is simply firstRow + i.
					final int index = firstRow + i;
					if (index >= nLines)
					{
						break;
					}
					newY = y + m_nLineHeight * i - (m_nLineHeight + m_paint.ascent()) / 2;
					m_paint.setColor(AppConfig.labelColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(labels[index], x + 2, newY, m_paint);
					f.tradeTime = values[0].getTime();
					f.type = (short) (index + 1000);
					f.value = values[index].getValue();
					if (index >= 15)
					{
						f.draw(canvas, x + columnWidth * 2, newY, Paint.Align.RIGHT);
						f.type += 1;
						f.value = m_goods.getMetric(f.type);
					}
					f.draw(canvas, x + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
				}
				y = newY + 8;

				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });
				m_paint.setColor(AppConfig.titleColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("股本情况", x, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				// 画股本情况方框
				y += m_nLineHeight + 3;
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * 7 + 2,
						AppConfig.lineColor, m_paint);

				// 竖线和横线
				AppConfig.drawAliasFreeLine(canvas, x + (columnWidth * columns) / 2, y, x + (columnWidth * columns) / 2, y
						+ m_nLineHeight * 7 + 2, AppConfig.lineColor, m_paint);
				for (int i = 1; i < 7; i++)
				{
					AppConfig.drawAliasFreeLine(canvas, x, y + m_nLineHeight * i + 2, x + columnWidth * columns,
							y + m_nLineHeight * i + 2, AppConfig.lineColor, m_paint);
				}

				newY = y;
				y += m_nLineHeight;
				for (int i = 6; i < nLines1; i++)
				{
					final int index = firstRow + i;
					if (index >= nLines)
					{
						break;
					}
					// Rows are placed relative to the share box, so label 6 lands on its first
					// row.
					newY = y + m_nLineHeight * (i - 6) - (m_nLineHeight + m_paint.ascent()) / 2;
					m_paint.setColor(AppConfig.labelColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(labels[index], x + 2, newY, m_paint);
					f.tradeTime = values[0].getTime();
					f.type = (short) (index + 1000);
					f.value = values[index].getValue();
					if (index >= 15)
					{
						f.draw(canvas, x + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
						f.type += 1;
						f.value = m_goods.getMetric(f.type);
					}
					f.draw(canvas, x + columnWidth * 2 - 2, newY, Paint.Align.RIGHT);
				}

				y = newY + 8;
				m_paint.setColor(Color.GRAY);
				m_paint.setStyle(Paint.Style.FILL);
				drawGradientRoundRect(canvas, x - 1, y, 1 + x + columnWidth * columns, 2 + y + m_nLineHeight,
						tempArray, new int[] { 0xEF385B75, 0xEF052031 });
				m_paint.setColor(AppConfig.titleColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("分红配股", x + 2, y + m_nLineHeight - (m_nLineHeight + m_paint.ascent()) / 2, m_paint);

				y += m_nLineHeight + 3;
				// This panel repeats the wide layout's dividend box: its height follows nLines2
				// and each line is drawn one line lower.
				AppConfig.fillRectangle(canvas, x, y, x + columnWidth * columns, y + m_nLineHeight * nLines2 + 5,
						AppConfig.lineColor, m_paint);
				for (int i = 0; i < nLines2; i++)
				{
					newY = y + m_nLineHeight * i - (m_nLineHeight + m_paint.ascent()) / 2;
					m_paint.setColor(AppConfig.tipColor);
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText((String) bonusLines.elementAt(i), x + 2, newY + m_nLineHeight, m_paint);
				}
			}
		}
	}

	@Override
	public void OnInput(final String s)
	{
		super.OnInput(s);
	}

	@Override
	protected void OnKeyDown(final int keyCode)
	{

	}

	@Override
	public boolean OnReSume(final CBlock pBlockFrom)
	{
		boolean nRslt = false;
		// Only a CBlockJBM source is accepted. It resets the values from that source's back block
		// and then defers to the superclass, and any other source returns false.
		if (pBlockFrom instanceof CBlockJBM)
		{
			initFromBlock(pBlockFrom.m_blockBack);
			nRslt = super.OnReSume(pBlockFrom) | nRslt;
		}
		return nRslt;
	}

	@Override
	public boolean ReadData(final DataInputStream dis, final NetworkThread workerThread)
	{
		try
		{
			// Reply layout: the goods code, an update-flags byte and, when bit 0 is set, the name,
			// 13 ints in label order, and the dividend text.
			final int xcode = dis.readInt();
			// A reply for a different code is ignored, apart from the refresh posted below.
			if (xcode == m_goods.code)
			{
				final byte update = dis.readByte();

				if ((update & 1) != 0)
				{
					m_goods.name = AppConfig.readString(dis);
					AppConfig.updateName(m_goods.code, m_goods.name);
					final int size = labels.length;
					for (int i = 0; i < size; i++)
					{
						values[i].setValue(dis.readInt());
					}
					final String s = AppConfig.readString(dis);
					String szTemp = "【分红】 " + s;
					// The lock is shared with the synchronized OnDraw, so the column width and
					// wrapped lines are rebuilt together and a draw never sees them half-built.
					synchronized (this)
					{
						measureColumnWidth();
						// The text is wrapped to the full table width, so the lines fit the
						// dividend box drawn by OnDraw.
						CreateTipArray(szTemp, bonusLines, columnWidth * columns);
					}
					// The worker is stopped once a full update has been parsed.
					workerThread.stopped = true;
				}
			}
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
		}
		// The refresh is posted even after a code mismatch or an exception, and the method always
		// reports success.
		m_handler.post(new JbmRefreshTask(this));
		return true;
	}

	@Override
	public void Size()
	{
		m_nScreenHeight = getHeight();
		m_nScreenWidth = getWidth();
		m_paint.setTextSize(16);
		// The line height here comes from size-16 font metrics. OnDraw replaces it with the
		// ascent-based height, so this value holds only until the next draw.
		m_nLineHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
		if (CStock.instance.getLayoutMode() == 1)
			columns = 4;
		else
			columns = 2;
	}

	@Override
	public void WriteData(final DataOutputStream paramDataOutputStream)
	{
		try
		{
			// The request body is only the goods code, matching GetDataLength.
			m_bOutofTest = false;
			paramDataOutputStream.writeInt(m_goods.code);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 复位数据
	 */
	public final void initFromBlock(final CBlock pBlockBack)
	{
		// Links the given back block, returns to the first row, retitles the view and zeroes all
		// 13 values. bonusLines is left unchanged.
		this.m_blockBack = pBlockBack;
		firstRow = 0;
		m_bCanSetGoods = true;
		m_strBlockTitle = "财务";
		int j = 0;
		for (j = 0; j < 13; j++)
		{
			values[j] = new IntDecoder(0L);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg)
	{
		boolean b = true;
		// The back key or N unwinds the block chain and opens the history-chart block. Any other
		// key goes to the superclass.
		if (keyCode == AppConfig.keyBack || keyCode == KeyEvent.KEYCODE_N)
		{
			// The back link is saved first because the walk below clears m_blockBack on each block
			// it destroys.
			final CBlock pBlockBackTrace = this.m_blockBack;
			CBlock pTemp1 = this;
			CBlock pTemp2 = this;
			// The walk destroys this block and each earlier one, dropping their frames and back
			// links. It stops when it reaches a CBlockGrid, which is kept, or the end of the
			// chain.
			while (pTemp2 != null)
			{
				pTemp2 = pTemp2.m_blockBack;
				if (pTemp1 != null)
				{
					pTemp1.OnDestroy();
					pTemp1.destroyDrawingCache();
					pTemp1.clearDisappearingChildren();
					pTemp1.removeAllViews();
					pTemp1.removeAllViewsInLayout();
					pTemp1.m_blockBack = null;
				}
				if (pTemp2 instanceof CBlockGrid)
				{
					break;
				}
				if (pTemp2 != null)
				{
					pTemp2.OnDestroy();
					if (pTemp2.m_frame != null)
					{
						pTemp2.m_frame.removeAllViewsInLayout();
						pTemp2.m_frame = null;
					}
					pTemp1 = pTemp2;
				}
			}
			// The last block reached by the walk gets the same teardown, and its back block's
			// frame link is cut.
			if (pTemp1 != null)
			{
				pTemp1.OnDestroy();
				pTemp1.destroyDrawingCache();
				pTemp1.clearDisappearingChildren();
				pTemp1.removeAllViews();
				pTemp1.removeAllViewsInLayout();
				if (pTemp1.m_blockBack != null)
				{
					pTemp1.m_blockBack.m_frame = null;
					pTemp1.m_blockBack = null;
				}
			}

			CBlockPicHis pNewBlock = null;
			// If the walk stopped on a history block, it is reused and re-linked to the saved back
			// block. Otherwise a new one is created through SwitchBlock and opened with the
			// current goods code.
			if (pTemp2 != null && pTemp2 instanceof CBlockPicHis)
			{
				if (pTemp2 instanceof CBlockPicHis)
				{
					pNewBlock = (CBlockPicHis) pTemp2;
					pNewBlock.m_blockBack = pBlockBackTrace;
				}
			}
			else
			{
				pNewBlock = (CBlockPicHis) SwitchBlock(R.layout.cstock_pichis, R.id.c_block);
				pNewBlock.openFrom(pBlockBackTrace);
				pNewBlock.viewMode = 1;
				pNewBlock.SetGoods(m_goods.code);
			}
			pNewBlock.setOrientation(LinearLayout.VERTICAL);
			pNewBlock.SetContentView();
			pNewBlock.SetGoods(m_goods);
			pNewBlock.viewMode = 0;
			// The new block receives this view's state before it is added and becomes the visible
			// block.
			this.copyStateTo(pNewBlock);
			AddBlock(pNewBlock);
		}
		else
		{
			b = super.onKeyDown(keyCode, msg);
		}
		return b;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An exact width is used as given. Otherwise the width is capped at 320, or set to 320
		// when unconstrained, and then reduced by 5.
		if (widthMode == MeasureSpec.EXACTLY)
		{
			// Must be this size
		}
		else if (widthMode == MeasureSpec.AT_MOST)
		{
			// Can't be bigger than...
			width = Math.min(320, width);
		}
		else
		{
			// Be whatever you want
			width = 320;
		}

		width = width - 5;

		final int mHeightMeasureSpec = heightMeasureSpec;
		int height;
		final int heightMode = MeasureSpec.getMode(mHeightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(mHeightMeasureSpec);
		final int fontHeight = (int) (-m_paint.ascent());
		if (heightMode == MeasureSpec.EXACTLY)
		{
			// Must be this size
			height = heightSize;
		}
		else
		{
			final int tempLine1 = labels.length;
			final int tempLine2 = bonusLines.size();
			final int tempLines = tempLine1 + tempLine2;
			// An unconstrained height covers every row plus 5 spare lines. For example, 13 labels
			// and 2 dividend lines with m_nLinesPerPage = 10 give 20 lines, which at an ascent of
			// 14 is 280 pixels plus the title height and padding.
			int lines = tempLines > m_nLinesPerPage ? tempLines : m_nLinesPerPage;
			lines += 5;
			height = lines * fontHeight + AppConfig.titleHeight + this.getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST)
			{
				// Can't be bigger than...
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}
}
