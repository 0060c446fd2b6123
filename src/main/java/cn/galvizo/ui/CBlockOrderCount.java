/*
 * Requests a per-stock order statistics record, then draws it as a pie chart of sell and buy
 * volume by order size, with a text table of counts, averages, percentages and amounts. WriteData
 * sends the stock code, the last sequence number and a zero mask. ReadData parses the reply into
 * the buy and sell count, amount and four-element volume fields, then posts a refresh. Size
 * derives the pie radius from the view size and the layout mode. OnDraw uses that radius to place
 * the ring and the pie, recomputes rowHeight, and then calls drawOrderStats for the table.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockOrderCount extends CBlockGoods{
	/**
	 * Four shades per side. Index k pairs with buyVolumes[k] or sellVolumes[k] and with
	 * sizeLabels[k].
	 */
	static int[] buyColors = { 0xFF552020, 0xFF7F3030, 0xFFAA4040, 0xFFFF6060 };
	static int[] sellColors = { 0xFF005555, 0xFF007F7F, 0xFF00AAAA,	0xFF00E0E0 };
	static int ringColor = 0xFFA00000;
	private boolean isIndex = false;
	private boolean flagUnused = false;
	private int sequence = 0;

	private int buyCount = 0;
	private long buyAmount = 0;
	/**
	 * One entry per size class, in the same index order as sizeLabels, so index 3 is the "特大"
	 * class.
	 */
	private long[] buyVolumes = new long[4];
	private int sellCount = 0;
	private long sellAmount = 0;
	private long[] sellVolumes = new long[4];

	/**
	 * One string is drawn per legend row in the left column, top to bottom; the fourth row is
	 * blank.
	 */
	private String[] buyLabels = {"委","买","单",""};
	private String[] sellLabels = {"委","卖","单",""};
	private String[] sizeLabels = {"小单","中单","大单","特大"};
	private int scaleIndex = 0;
	/**
	 * Starts at the line height, but OnDraw overwrites it before drawOrderStats reads it.
	 */
	private float rowHeight = m_nLineHeight;
	private int radius = 0;
	private int rowCount = 0;

	protected int amountUnit = 100000;

	public CBlockOrderCount(Context context) {
		super(context);

		// A GestureHandler-backed detector is created only while the inherited detector field is
		// still null.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureHandler(
					this));
	}

	public CBlockOrderCount(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (gestureDetector == null)
			gestureDetector = new GestureDetector(new GestureHandler(
					this));
	}

	@Override
	public int GetDataLength() {
		return 9;
	}

	@Override
	public short GetDataType() {
		return 21901;
	}

	@Override
	public int GetMenuItem() {
		return 21901;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		
	} 

	@Override
	protected void InitData() {
		super.InitData();
		// This recomputes isIndex from the code, which overrides any value set earlier by the 0x08
		// bit in ReadData.
		isIndex = StockQuote.isOtcCode(m_goods.code);
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		PriceFormatter fmt = new PriceFormatter(m_paint);
		fmt.marketType = m_goods.code;
		fmt.prevClose = m_goods.prevClose;

		m_paint.setTextSize(AppConfig.fontSize);
		int width = AppConfig.screenWidth();
		float nYOffset = m_paint.ascent();
		fmt.type = -2;
		fmt.value = m_goods.code;

		float left = getPaddingLeft();
		float right = getWidth();
		float rowHeight = m_nLineHeight;

		int radius = this.radius;
		int scaleIndex = this.scaleIndex;
		
		// 画内环
		float cx,cy; // 画外环中心点坐标
		// In layout mode 1 the circle sits against the left edge and is centered vertically.
		// Otherwise it is centered horizontally, one line height below the top.
		if(CStock.instance.getLayoutMode() == 1){
			cx = left + this.radius;
			cy = getTop() + getHeight() / 2;
		}else{
			cx = left + getWidth() / 2;
			cy = getTop() + m_nLineHeight + this.radius;
		}
		
		int ir = this.radius;
		m_paint.setColor(ringColor);
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy, ir + 1, m_paint);
		m_paint.setStyle(Paint.Style.FILL);

		// 画饼图
		long total = buyAmount + sellAmount;
		float firstAngle = 90;
		// Nothing is drawn when both amounts are 0, which avoids dividing by zero. Slices start at
		// 90 degrees: the sell classes go from index 3 down to 0, then the buy classes from 0 up
		// to 3. Each sweep is rounded to a whole degree, and the start angle advances by that same
		// rounded value, so the slices meet exactly. For example, 125 of a total of 1000 gives 45
		// degrees; for index 3 an extra 0.5 is added first, so the same share gives floor(46.0) =
		// 46.
		if (total > 0) {
			for (int s = 0; s < 2; ++s) {
				for (int i = 0; i < 4; ++i) {
					int color = (s == 0) ? sellColors[3 - i] : buyColors[i];
					long value = (s == 0) ? sellVolumes[3 - i] : buyVolumes[i];
					float sweepAngle = (i < 3) ? value * 360.0F / total
							: value * 360.0F * 10000.0F / total / 10000.0F + 0.5F;
					m_paint.setColor(color);
					canvas.drawArc(new RectF(cx - ir, cy - ir, cx + ir, cy + ir),
							firstAngle, (float) Math.floor(sweepAngle + 0.5),
							true, m_paint);
					firstAngle += (float) Math.floor(sweepAngle + 0.5);
				}
			}
		}

		// cx and cy are reused as the top-left corner of the text area, placed right of the circle
		// in mode 1 and below it otherwise. The 11 rows are one title row plus a header and four
		// size rows for each side.
		if(CStock.instance.getLayoutMode() == 1){
			cx = left +radius * 2+ 5;
			cy = getPaddingTop();
			this.rowHeight = (getHeight() - m_nLineHeight - 3) / 11;
			m_paint.setTextSize(AppConfig.fontSize);
		}else{
			cx = left + 5;
			cy = getPaddingTop() +this.radius*2+10;
			this.rowHeight = (getHeight()  - m_nLineHeight - this.radius*2- 3) / 11;
			m_paint.setTextSize(AppConfig.fontSize);
		}

		drawOrderStats(canvas, cx,cy);
	}

	private void drawOrderStats(Canvas canvas, float cx,float cy) {
		float rowHeight = this.rowHeight;
		PriceFormatter fmt = new PriceFormatter(m_paint);
		m_paint.setAntiAlias(false);

		// 分隔线
		float labelWidth = m_paint.measureText("共");;
		float left = cx;
		float startX = left + labelWidth*3 - 5;


    	// The area below the title is filled down to the bottom-right corner. A horizontal line at
    	// the midpoint of that area separates the buy half from the sell half, and a vertical line
    	// at startX separates the label column.
    	AppConfig.fillRectangle(canvas, (float)cx, (float)(cy+rowHeight+1), (float)(getRight()-1), (float)(getBottom()-1), ringColor, m_paint);
    	float lineAtY = ((cy+rowHeight)+getBottom())/2 + 1 ;
    	canvas.drawLine(cx, lineAtY, (float)(getRight()-1), lineAtY , m_paint);
		
		m_paint.setAntiAlias(false);
		canvas.drawLine(startX, cy + rowHeight, startX, getBottom(), m_paint);

		m_paint.setAntiAlias(true);
		// 买卖委托单
		for (int s = 0; s < 3; ++s) {
			float y;
			int color;
			String label;
			long total, average, value, percent;

			if (s == 0) {
				y = (cy + rowHeight * (s + 1));
				m_paint.setColor(AppConfig.labelColor);
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("已成交委托单统计［逐单额］", cx, y - 5, m_paint);
				m_paint.setColor(AppConfig.normalColor);
				continue;
			} else if (s == 1) {
				total = buyCount;
				// The average uses integer division and is 0 when the count is 0; it is drawn only
				// when it is positive.
				average = (buyCount == 0) ? 0 : buyAmount / buyCount;
				// The ascent is negative, so subtracting it moves the baseline down by the text
				// height.
				y = cy + rowHeight * s - m_paint.ascent() + 2;
			} else {
				total = sellCount;
				average = (sellCount == 0) ? 0 : sellAmount / sellCount;
				y = (cy + rowHeight + getBottom())/2;
				y = y - m_paint.ascent() + 3;
			}

			labelWidth = m_paint.measureText("共");
			left = cx;
			startX = left + labelWidth*3;

		    m_paint.setColor(AppConfig.labelColor);
		    m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("共", 0 + startX, y, m_paint);
			
			// startx adds up the measured widths, so "共", the count, "单" and the optional average
			// with "元/单" sit end to end after startX.
			int startx = (int)(0 + m_paint.measureText("共"));
		    m_paint.setColor(AppConfig.countColor);
		    m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(String.valueOf(total), startx + startX, y, m_paint);
			
			startx = (int)(startx + m_paint.measureText(String.valueOf(total)));
		    m_paint.setColor(AppConfig.labelColor);
		    m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("单", startx + startX, y, m_paint);
			startx = (int)(startx + m_paint.measureText("单"));
			if (average > 0) {
				String aavertxt = String.valueOf(average);
				m_paint.setColor(AppConfig.valueColor);
			    m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(aavertxt, startx + startX, y, m_paint);
				startx = (int)(startx + m_paint.measureText(aavertxt));
				m_paint.setColor(AppConfig.labelColor);
			    m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("元/单", startx + startX, y, m_paint);
			}
			// 大中小
			float height = 10.0F;
			// The rows list size classes from index 3 down to 0. The percentage truncates after
			// adding 0.5: for example, 250 of 1000 gives 25.5, which becomes 25.
			for (int i = 0; i < 4; ++i) {
				y += rowHeight;
				if (s == 1) {
				
					color = buyColors[3 - i];
					value = buyVolumes[3 - i];
					percent = (long) (value/(double)buyAmount*100+0.5);
					label = buyLabels[i];
				} else {
					color = sellColors[3 - i];
					value = sellVolumes[3 - i];
					percent = (long) (value/(double)sellAmount*100+0.5);
					label = sellLabels[i];
				}
				m_paint.setColor(AppConfig.labelColor);
			    m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, left + labelWidth*1, y, m_paint);
				// A colored square with a side of 10 px, aligned to the top of the text, serves as
				// the legend swatch.
				AppConfig.fillRectangle(canvas, (float) (startX), (float)(y + m_paint.ascent() + 5),
						(float) (startX+height), (float)(y + m_paint.ascent() + height +5 ), color,
						m_paint);
				label = sizeLabels[3 - i];
				m_paint.setColor(AppConfig.labelColor);
			    m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label,  startX + height + 2, y, m_paint);
				float labelWidth2 = m_paint.measureText(label);
				m_paint.setColor(AppConfig.valueColor);
				String n = String.valueOf(percent);
				
				m_paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(n+"%", getRight()-5,  y, m_paint);
				
				// The volume is multiplied by 1000 and formatted with PriceFormatter type 6, then
				// "元" is appended; the result is drawn halfway between startX and the right edge.
				fmt.value = value*1000;
				fmt.type = 6;
				n = fmt.formatText();
				n = n +"元";
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(n, (getRight() + startX)/2.0f-20, y, m_paint);
			}
		}
	}

	
	@Override
	public void OnInput(String str) {
		super.OnInput(str);
	}

	@Override
	protected void OnKeyDown(int keyCode) {
		
	}

	@Override
	public boolean OnReSume(CBlock b) {
		if (b instanceof CBlockOrderCount) {
			if (super.OnReSume(b)) {
				// This only resumes from another CBlockOrderCount. It adopts that block's back
				// target and reinitializes its data.
				setBackBlock(b.m_blockBack);
				InitData();

				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ReadData(DataInputStream in, NetworkThread t) {
		try {

			int code = in.readInt();
			// Replies for any other code are ignored, and so is a zero mask; in both cases the
			// stored statistics stay unchanged.
			if (code == m_goods.code) {

				byte mask = in.readByte();
				if (mask != 0) {
					// With bit 0x40 set, only a message string follows. The reading thread is
					// stopped and the method returns without posting a refresh.
					if ((mask & 0x40) != 0) {
						m_strOutofTest = AppConfig.readString(in);
						m_bSocketed = true;
						t.stopped = true;
						return true;
					}

					if ((mask & 0x02) != 0) {
						m_goods.name = AppConfig.readString(in);
						AppConfig.updateName(m_goods.code, m_goods.name);
					}

					if ((mask & 0x04) != 0) {
						// The sequence read here is sent back by the next WriteData.
						sequence = in.readInt();
					}

					if ((mask & 0x08) != 0) {
						isIndex = true;
					}

					if ((mask & 0x10) != 0) {
						// Bit 0x10 stops this block's own socket thread, not necessarily the
						// thread t passed in.
						m_threadSocket.stopped = true;
					}

					// The fixed record layout is: an int count, a long amount and four long
					// volumes for the buy side, then the same for the sell side.
					buyCount = in.readInt();
					buyAmount = in.readLong();
					for (int i = 0; i < 4; ++i)
						buyVolumes[i] = in.readLong();
					sellCount = in.readInt();
					sellAmount = in.readLong();
					for (int i = 0; i < 4; ++i)
						sellVolumes[i] = in.readLong();

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A refresh is posted and true is returned even when reading failed part-way.
		m_handler.post(new RefreshTitleRunnable(this));

		return true;
	}

	@Override
	public void Size() {
		super.Size();
		if (CStock.instance.getLayoutMode() == 1) {
			// Mode 1 uses a quarter of the shorter side, so a 400x300 view gets 75; other modes
			// use an eighth of the longer side, giving 50.
			radius = Math.min(getWidth(), getHeight()) / 4;
		}else{
			radius = Math.max(getWidth(), getHeight()) / 8;
		}
		// With a radius of 75 and a line height of 20, this is 150/20 = 7 plus 12, which gives 19.
		rowCount = (int) (radius*2 / m_nLineHeight) + 11 + 1;
		
	}
	
	@Override
	public void WriteData(DataOutputStream out) {
		try {
			out.writeInt(m_goods.code);
			out.writeInt(sequence);

			int mask = 0;
			// The mask byte sent is always 0.
			out.writeByte((byte) mask);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void setBackBlock(CBlock goodsBlock) {
		m_blockBack = goodsBlock;
		m_bCanSetGoods = true;
		m_strOK = "菜单";
		m_strBlockTitle = "龙虎看盘";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The hot key and N both open the history view with argument 10 and count as handled;
		// every other key goes to the superclass.
		if (keyCode != AppConfig.hotKeyCode && keyCode != KeyEvent.KEYCODE_N) {
			b = super.onKeyDown(keyCode, event);
		} else {
			openPicHistory((byte) 10);
			b = true;
		}
		return b;
	}


}
