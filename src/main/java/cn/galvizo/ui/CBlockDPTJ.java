/*
 * Shows a table of nine labelled holding statistics for the current goods, with values fetched
 * over the network. WriteData sends the goods code as the request body. ReadData checks that the
 * reply echoes that code, then reads a flag byte: it either records a service-stopped message or
 * decodes nine values into itemValues, and it posts a redraw. OnDraw calls drawContent, which
 * first sizes the columns from the widest title or value text. It then draws a header bar, a grid
 * and one label/value row per visible line, starting at scrollIndex. InitData clears the values
 * and flags before a new request.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.IntDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockDPTJ extends CBlockGoods
{
	/**
	 * Index of the first itemTitles row drawn. It is reset to 0 by setBlockBack and InitData.
	 */
	private int scrollIndex = 0;
	private String[] itemTitles =
	{
		"持股市值", "增量资金", "持股数量",	"持股增减",
		"占流通股", "持筹增减", "持有基金", "基金增减",
		"时间"
	};
	/**
	 * Parallel to itemTitles: slot i holds the raw value for title i. Rows 4 and 5 are stored in
	 * hundredths of a percent, and the other rows are plain numbers.
	 */
	private long[] itemValues = new long[itemTitles.length + 2];
	/**
	 * Recomputed on every drawContent call from the measured text, so it is only valid during and
	 * after a draw.
	 */
	protected float columnWidth;
	protected int columnCount = 2;

	public CBlockDPTJ(Context context)
	{
		super(context);
		// Creates the handler and detector only when neither field has been set yet, so existing
		// instances are kept.
		if(gestureDetector == null && gestureHandler == null)
		{
		    gestureHandler = new GestureHandler(this);
		    gestureDetector = new GestureDetector(gestureHandler);
		}

		setFocusable(true);
	}
	
	public CBlockDPTJ(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if(gestureDetector == null && gestureHandler == null)
		{
		    gestureHandler = new GestureHandler(this);
		    gestureDetector = new GestureDetector(gestureHandler);
		}

		setFocusable(true);
	}
	
	@Override
	public int GetDataLength()
	{
		// The request body is only the 4-byte goods code that WriteData writes.
		return 4;	//  标记字段4byte
	}
	
	@Override
	public short GetDataType()
	{
		// Returns 0 once ReadData has set m_bSocketed, so a block that already has its answer asks
		// for nothing more.
		return m_bSocketed ? (short)0x0 : (short)0x54c7;
	}

	@Override
	public int GetMenuItem()
	{
		return 10;
	}

	@Override
	public void WriteData(DataOutputStream out)
	{
		try
		{
			// Clears any earlier stopped state before a new request goes out. Write failures are
			// swallowed.
			m_bOutofTest = false;
			out.writeInt(m_goods.code);
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public boolean ReadData(DataInputStream in, NetworkThread thread)
	{
		try
		{
			// A reply for another code is skipped, but it still falls through to the redraw below.
			if(in.readInt() == m_goods.code)
			{
				int flag = in.readByte();
				// When the high bit is set, no statistics follow. The reply carries a day count
				// and two strings, and RefreshTask is posted instead of a redraw.
				if((flag & 0x80) != 0)	//  服务停止
				{
					m_bOutofTest = true;
					short resetDays = in.readShort();
					String strPswExpired = AppConfig.readString(in);
					m_strOutofTest = AppConfig.readString(in);
					m_bSocketed = true;
					thread.stopped = true;
					m_handler.post(new RefreshTask(this, resetDays, strPswExpired));
					return true;
				}
	
				// When the low bit is set, the name and nine values follow, read in this fixed
				// order. Rows 0 to 3 are packed ints expanded by IntDecoder, rows 4, 5 and 8 are
				// raw ints, and rows 6 and 7 are shorts widened to long.
				if((flag & 0x01) != 0)
				{
					m_goods.name = AppConfig.readString(in);
					AppConfig.updateName(m_goods.code, m_goods.name);
					
					IntDecoder dd = new IntDecoder();
					dd.setPacked(in.readInt());
					itemValues[0] = dd.getValue(); //  持股市值
					dd.setPacked(in.readInt());
					itemValues[1] = dd.getValue(); //  增量资金
					dd.setPacked(in.readInt());
					itemValues[2] = dd.getValue(); //  持股数量
					dd.setPacked(in.readInt());
					itemValues[3] = dd.getValue(); //  持股增减
					itemValues[4] = in.readInt(); //  占流通股
					itemValues[5] = in.readInt(); //  持筹增减
					itemValues[6] = in.readShort(); //  持有基金
					itemValues[7] = in.readShort(); //  基金增减
					itemValues[8] = in.readInt();
					
					// Marks the data as received, which makes GetDataType return 0, and signals
					// the network thread.
					m_bSocketed = true;
					thread.stopped = true;
				}
			}
		}
		catch (Exception e)
		{
		}
		// Posted through m_handler so the redraw runs on the handler's thread rather than the
		// network thread.
		m_handler.post(new RedrawTask(this));
		
		return true;
	}
	
	public final void drawContent(Canvas canvas, float x, float y, float w)
	{
		int totalCount = this.itemTitles.length;
		String nextLine = "";
		
		// This first pass only measures text to find the widest title or value among the visible
		// rows. It builds the same strings as the drawing loop below, so the two must be changed
		// together.
		this.columnWidth = 0;
		this.m_paint.setTextSize(AppConfig.textSize);
		for(int i = 0; i < m_nLinesPerPage && this.scrollIndex + i < totalCount; ++i)
		{
			int line = this.scrollIndex + i;
			if(line == 0)
			{
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				nextLine += "元";
			}
			else if(line == 2)
			{
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				nextLine += "股";
			}
			else if(line == 1 || line == 3)
			{
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				if(line == 1)
					nextLine += "元";
				else 
					nextLine += "股";
			}
			else if(line == 4)
			{
				// Splits hundredths of a percent into whole and fractional parts, so 1234 becomes
				// 12, "." and the two-character form of 34, giving 12.34%.
				nextLine = (this.itemValues[line] / 100) + ".";
				nextLine += AppConfig.padLeft((int) (this.itemValues[line] % 100), 2);
				nextLine += "%";
			}
			else if(line == 5)
			{
				int value = (int)itemValues[line];
				//  values below -10000 mark a newly added holding
				if(value < -10000)
				{
					if(itemValues[2] > 0)
						nextLine = "<新增>";
				}
				else if(value >= 0)
				{
					nextLine = (value / 100) + ".";
					nextLine += AppConfig.padLeft(value % 100, 2);
					nextLine += "%";
				}
				else
				{
					// The sign is flipped first because Java's / and % keep the sign: -5 would
					// give 0 and -5, losing the minus on the whole part. With the flip, -1234
					// becomes "-12.34%".
					value = -value;
					nextLine = (char)'-' + String.valueOf((value / 100)) + ".";
					nextLine += AppConfig.padLeft((value % 100), 2);
					nextLine += "%";
				}
			}
			else if(line == 6)
			{
				nextLine = String.valueOf(itemValues[line]);
			}
			else
			{
				nextLine = String.valueOf((int)itemValues[line]);
			}
			float width = this.m_paint.measureText(this.itemTitles[line]);
			if(width > this.columnWidth)
				this.columnWidth = width;
			width = this.m_paint.measureText(nextLine);
			if(width > this.columnWidth)
				this.columnWidth = width;
		}
		// Adds 30 px of padding, then widens each column to at least half the width minus 3. For
		// example, w = 320 gives 157 unless the text is wider.
		this.columnWidth += 30;
		float width = w / columnCount - 3;
		if(this.columnWidth < width)
			this.columnWidth = width;

		PriceFormatter pfor = new PriceFormatter(this.m_paint);
		pfor.marketType = m_goods.code;
		pfor.prevClose = m_goods.prevClose;

		this.m_paint.setTextSize(AppConfig.textSize);
		// ascent() is negative, so this is the text height above the baseline plus 5 px.
		this.m_nLineHeight = -this.m_paint.ascent() + 5;
		if(m_goods.name.length() != 0)
		{
			this.m_paint.setColor(AppConfig.textColor);
			this.m_paint.setTextAlign(Paint.Align.LEFT);
		}
		else
		{
			//  no name yet: format the goods id instead
			pfor.type = -2;
			pfor.value = m_goods.code;
		}
		
		this.m_paint.setColor(AppConfig.textColor);
		this.m_paint.setColor(Color.GRAY);
		this.m_paint.setStyle(Paint.Style.FILL);

		// The header bar spans both columns with 1 px extra on each side and is one line plus 2 px
		// tall.
		float x1 = x - 1;
		float y1 = y;
		float x2 = x + this.columnWidth * columnCount + 1;
		float y2 = y + this.m_nLineHeight + 2;
		float radius0 = 1.0f;
		float[] radiuses = {radius0, radius0, radius0, radius0, radius0, radius0, radius0, radius0};
		int shadeTop = -281519243;
		int color2 = -284876751;
		int[] colors = {shadeTop, color2};
		this.drawGradientRoundRect(canvas, x1, y1, x2, y2, radiuses, colors);

		this.m_paint.setColor(AppConfig.textColor);
		this.m_paint.setTextAlign(Paint.Align.LEFT);
		// Centres the title baseline vertically within the header line.
		canvas.drawText("道破天机", x, y + this.m_nLineHeight - (this.m_nLineHeight + this.m_paint.ascent()) / 2, this.m_paint);
		y += this.m_nLineHeight;

		// The grid background and lines cover all totalCount rows, even when scrolled rows are not
		// drawn.
		AppConfig.fillRectangle(canvas, x, y, x + this.columnWidth * columnCount, y + totalCount * this.m_nLineHeight + 2, AppConfig.gridLineColor, this.m_paint);
		// The vertical divider sits at the midpoint, between the label column and the value
		// column.
		AppConfig.drawAliasFreeLine(canvas, x + this.columnWidth * columnCount / 2, y, x + this.columnWidth * columnCount / 2, y + totalCount * this.m_nLineHeight + 2, AppConfig.gridLineColor, this.m_paint);
		for(int i = 1; i < totalCount; ++i)
		{
			float y0 = y + this.m_nLineHeight*i + 2;
			AppConfig.drawAliasFreeLine(canvas, x, y0, x + this.columnWidth * columnCount, y0, AppConfig.gridLineColor, this.m_paint);
		}
		// Text baselines are placed just above y0, so this extra advance makes y0 the bottom edge
		// of row i.
		y += this.m_nLineHeight;
		
		nextLine = "";
		int color = 0;
		for(int i = 0; i < m_nLinesPerPage && this.scrollIndex + i < totalCount; ++i)
		{
			int line = this.scrollIndex + i;
			float y0 = y + this.m_nLineHeight * i;

			this.m_paint.setColor(AppConfig.labelColor);
			this.m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(this.itemTitles[line], x + 2, y0 - (this.m_nLineHeight + this.m_paint.ascent()) / 2, this.m_paint);
			if(line == 0)
			{
				color = AppConfig.valueColor;
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				nextLine += "元";
			}
			else if(line == 2)
			{
				color = AppConfig.countColor;
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				nextLine += "股";
			}
			else if(line == 1 || line == 3)
			{
				// Rows 1 and 3 are coloured by sign, and zero counts as a rise.
				color = this.itemValues[line] >= 0 ? AppConfig.riseColor : AppConfig.fallColor;
				nextLine = AppConfig.formatAmount(this.itemValues[line]);
				if(line == 1)
					nextLine += "元";
				else 
					nextLine += "股";
			}
			else if(line == 4)
			{
				color = AppConfig.valueColor;
				nextLine = (this.itemValues[line] / 100) + ".";
				nextLine += AppConfig.padLeft((int) (this.itemValues[line] % 100), 2);
				nextLine += "%";
			}
			else if(line == 5)
			{
				int value1 = (int)itemValues[line];
				if(value1 < -10000)
				{
					if(itemValues[2] > 0)
					{
						nextLine = "<新增>";
						color = AppConfig.riseColor;
					}
				}
				else
				{
					// The colour comes from AppConfig.compareColor against zero, for both signs.
					color = AppConfig.compareColor(value1, 0);
					if(value1 >= 0)
					{
						nextLine = (value1 / 100) + ".";
						nextLine += AppConfig.padLeft(value1 % 100, 2);
						nextLine += "%";
					}
					else
					{
						value1 = -value1;
						nextLine = (char)'-' + String.valueOf((value1 / 100)) + ".";
						nextLine += AppConfig.padLeft((value1 % 100), 2);
						nextLine += "%";
					}
				}
			}
			else if(line == 6)
			{
				color = AppConfig.countColor;
				nextLine = String.valueOf(itemValues[line]);
			}
			else
			{
				int value1 = (int)itemValues[line];
				color = AppConfig.compareColor(value1, 0);
				nextLine = String.valueOf(value1);
			}

			// Values are right-aligned 2 px inside the right edge of the second column, opposite
			// the left-aligned labels.
			AppConfig.drawTextWithMeasure(canvas, nextLine, x + this.columnWidth * columnCount - 2, y0 - (this.m_nLineHeight + this.m_paint.ascent()) / 2, Paint.Align.RIGHT, color, 0, m_paint);
		}
	}

	@Override
	protected void OnDraw(Canvas canvas)
	{
		float x = this.getPaddingLeft();
		// The content starts below the header area.
		float y = this.getPaddingTop() + AppConfig.headerHeight;

		this.drawContent(canvas, x, y, this.getWidth());
	}

	@Override
	protected void OnKeyDown(int keyCode)
	{
	}
	
	@Override
	public void OnInput(String str)
	{
		super.OnInput(str);
	}

	/**
	 * Prepares the block for reuse under a new parent, scrolling back to the first row.
	 */
	public final void setBlockBack(CBlock blockBack)
	{
		this.m_blockBack = blockBack;
		this.scrollIndex = 0;
		this.m_bCanSetGoods = true;
		this.m_strBlockTitle = "道破天机";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Without an exact width, the view asks for at most 320 px. All three modes then lose 5
		// px.
		switch (specModeW)
		{
			case MeasureSpec.EXACTLY:
				break;
			case MeasureSpec.AT_MOST:
				measureWidth = Math.min(320, measureWidth);
				break;
			case MeasureSpec.UNSPECIFIED:
				measureWidth = 320;
				break;
		}
		measureWidth -= 5;
		final int specModeH = MeasureSpec.getMode(heightMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		int lineHeight = (int)-m_paint.ascent();

		switch (specModeH)
		{
			case MeasureSpec.EXACTLY:
				break;
			case MeasureSpec.AT_MOST:
				// The height is (titles + 5) text lines plus header, padding and 10 px. With an
				// ascent of 20, that gives 14 × 20 = 280 plus those extras.
				measureHeight = Math.min(lineHeight * (this.itemTitles.length + 5) + AppConfig.headerHeight + this.getPaddingTop() + this.getPaddingBottom() + 10, measureHeight);
				break;
			case MeasureSpec.UNSPECIFIED:
				measureHeight = lineHeight * (this.itemTitles.length + 5) + AppConfig.headerHeight + this.getPaddingTop() + this.getPaddingBottom() + 10;
				break;
		}
		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void InitData()
	{
		m_bOutofTest = false;
		m_bSocketed = false;
		
		int count = itemTitles.length;
		// Only the slots that have titles are cleared.
		for(int i = 0; i < count; ++i)
			itemValues[i] = 0;
		
		scrollIndex = 0;
	}
	
	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		// Drops the tip reference when the block is destroyed.
		tip = null;
	}
	
	protected CBlockTip tip = null;
}
