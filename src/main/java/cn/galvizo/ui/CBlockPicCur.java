/*
 * Draws an intraday chart for one security: a price line and an average line, volume bars,
 * optional position bars, and, when showGrid is on, a fund-flow pane with net flow and four class
 * lines. ReadData decodes a bit-packed reply into PointState entries, merging each with any entry
 * indexOf already finds. computeRanges then turns those entries into price ticks and volume and
 * flow scales. prepareDraw splits the view into touchBounds (header), drawBounds (chart) and
 * quoteRect (right quote column), and stacks the price, volume and flow bands inside drawBounds;
 * OnDraw and drawContent paint with those values. A child CBlockQuote and CBlockFlipper are kept
 * on the same security through SetGoods, RequestData, StopSocket and forwardGoods. layoutMode 1 is
 * a compact layout; other values reserve a quote column minHeight pixels wide.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.galvizo.AppConfig;
import cn.galvizo.NetworkThread;
import cn.galvizo.bitcode.BitReader;
import cn.galvizo.bitcode.IntDecoder;
import cn.galvizo.BlockManager;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Article;
import cn.galvizo.data.StockQuote;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.main.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The entries Vector is read by index, so a point's index is its x position (through indexToX) and
 * its place in the selection.
 */
public class CBlockPicCur extends CBlockPic implements VoidCallback {
	/**
	 * Static one-slot counters shared by every instance. ReadData posts a Request214Task only
	 * while retryCount[0] < maxRetry[0], and this class only ever increments retryCount, so at
	 * most one such request is posted.
	 */
	protected static int[] retryCount = new int[1];
	protected static int[] maxRetry = { 1 };
	/**
	 * PointState points in the order ReadData added them. InitData and OnDestroy clear it, and
	 * OnReSume adopts another block's Vector by reference.
	 */
	private Vector entries = new Vector();
	/**
	 * One bit read from each series reply. When nonzero, every point carries pos, and both the
	 * position bars and the position row of the info box are drawn.
	 */
	private byte hasPosition = 0;
	protected CBlockQuote quoteBlock = null;
	protected CBlockFlipper flipperBlock = null;

	/**
	 * 1 selects the compact layout. prepare resets it to 2, and OnReSume copies it from the block
	 * being resumed.
	 */
	protected int layoutMode = 2;
	/**
	 * Right-hand quote column, set by prepareDraw only in non-compact layouts and filled by
	 * quoteBlock.drawRows in OnDraw.
	 */
	protected Rect quoteRect = new Rect();
	protected int trendMode = 1;
	/**
	 * Line height of 13px text, measured in prepareDraw. It is used for the reserved time-label
	 * row and the flow legend row.
	 */
	protected float fontHeight = 0.0f;
	/**
	 * Screen y range of the volume bars. When volumeTop equals volumeBottom (compact grid layout),
	 * no volume band is drawn.
	 */
	protected float volumeTop = 0.0f;
	protected float volumeBottom = 0.0f;
	/**
	 * Integer y range of the four-class flow lines; it is only meaningful when showGrid is on.
	 */
	protected int flowTop = 0;
	protected int flowBottom = 0;
	protected CBlock originBlock = null;
	/**
	 * Set to true when the K-line key switches a compact block over to the goods pager.
	 */
	protected boolean error = false;
	/**
	 * When non-null and the grid view is on, the K-line key clicks this view instead of opening
	 * the history chart.
	 */
	protected View shortValue = null;

	/**
	 * Builds the popup only if the superclass left m_popupWindow null. The popup is
	 * outside-touchable and uses the popbackground drawable.
	 */
	public CBlockPicCur(Context context) {
		super(context);
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popbackground));
		}
	}

	/**
	 * Layout-inflation constructor. It sets up the popup the same way as the context-only
	 * constructor.
	 */
	public CBlockPicCur(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(context);
			m_popupWindow.setOutsideTouchable(true);
			m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popbackground));
		}
	}

	@Override
	public void Destroy() {
		super.Destroy();

		if (this.flipperBlock != null) {
			this.flipperBlock.Destroy();
		}
	}

	@Override
	public int GetDataLength() {
		// Size of the request body WriteData produces: an int code, two bytes, five ints and a
		// short, giving 4 + 1 + 1 + 20 + 2 = 28.
		return 28;
	}

	@Override
	public short GetDataType() {
		return 21305;
	}

	@Override
	public int GetMenuItem() {
		return 3;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();

		m_SubTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
		if (m_SubTitleBar != null) {
			m_SubTitleBar.reset();
		}

		setOnLongClickListener(new LongClickHandler(this));

		this.flipperBlock = (CBlockFlipper) getViewById(R.id.c_piccurflipper);

		if (this.flipperBlock != null) {
			this.flipperBlock.initTabs();
			this.flipperBlock.InitBlock(false);
			this.flipperBlock.m_blockBack = this;
			this.flipperBlock.refreshBlocks();
		}
		if (this.quoteBlock == null) {
			this.quoteBlock = new CBlockQuote(this.getContext());
			this.quoteBlock.holder = this;
		}

		if (this.quoteBlock != null) {
			this.quoteBlock.setBackBlock((CBlock) this);

			this.quoteBlock.Size();
		}

		// A nonzero code means a security is already set. Re-applying it pushes the code into the
		// freshly wired flipper and quote blocks.
		if (this.m_goods != null && this.m_goods.code != 0) {
			SetGoods(this.m_goods);
		}
	}

	@Override
	protected void InitData() {
		super.InitData();

		if (this.entries != null) {
			this.entries.removeAllElements();
		}
		this.hasPosition = 0;
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();

		if (this.entries != null) {
			this.entries.removeAllElements();
		}

		if (this.flipperBlock != null) {
			this.flipperBlock.OnDestroy();
		}
		this.flipperBlock = null;

		if (this.quoteBlock != null) {
			this.quoteBlock.OnDestroy();
		}
		this.quoteBlock = null;
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		super.OnDraw(canvas);

		m_paint.setStyle(Paint.Style.STROKE);

		// 右上角的K线切换图标
		if (this.layoutMode != 1) {
			// The K-line icon sits in a box minHeight pixels wide at the right of the header, from
			// 1/4 to 3/4 of chartPaddingTop. The bitmap is decoded from resources on each draw.
			float left = this.getRight() - this.minHeight;
			float top = this.chartPaddingTop / 4.0f;
			float right = this.getRight() - 5;
			float bottom = this.chartPaddingTop * 3.0f / 4.0f;
			if (!((right - left) < 5.0f)) {
				Bitmap flag = BitmapFactory.decodeResource(
						CStock.instance.getResources(), R.drawable.goods_kline);
				// Right-aligns the bitmap 2px inside the box and centres it vertically between top
				// and bottom.
				float f = right - 2.0f - flag.getWidth();
				m_paint.setTextAlign(Paint.Align.LEFT);

				canvas.drawBitmap(flag, f, top + (bottom - top - flag.getHeight()) / 2.0f, m_paint);
			}
		}

		// Each line segment runs from the previous point to the current one. The last* values
		// carry the previous y, and left4CRate carries it for each of the four flow classes.
		float lastPriceY = 0, lastAvgY = 0, lastFlowY = 0;
		float left4CRate[] = new float[4];

		int lastMA = 0;

		int count = this.entries.size();
		m_paint.setAntiAlias(false);
		Paint glintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		glintPaint.setStrokeWidth(2.5f);

		int i = 0;
		float left4MA = 0;
		// Nothing is plotted until the goods has a positive lastPrice, which ReadData takes from
		// the last point's price. Entries alone are not enough.
		while (i < count && this.m_goods != null && this.m_goods.lastPrice > 0) {
			float x = indexToX(i);
			if (i == 0) {
				// left4MA starts at the first x, so the first segment of every line has zero
				// length.
				left4MA = x;
			}

			PointState ps = (PointState) this.entries.elementAt(i);

			// Position bar. pos runs from -10000 to 10000 and is mapped linearly onto
			// chartBottom..chartTop. For example, with chartTop 100, chartBottom 300 and pos 5000:
			// (100*15000 + 300*5000)/20000 = 150, so the bar rises from the midline at 200 to 150.
			if (this.hasPosition != 0 && ps.pos != 0 && this.layoutMode != 1) {
				if (ps.pos >= 0) {
					m_paint.setColor(AppConfig.riseColor);
				} else {
					m_paint.setColor(AppConfig.fallColor);
				}

				int pos = ps.pos;
				float y = (int) (((long) this.chartTop * (pos + 10000) + (long) this.chartBottom
						* (10000 - pos)) / 20000L);
				canvas.drawLine(x, (chartTop + chartBottom) / 2.0f, x, y, m_paint);
			}

			// 均价线
			float avgY;
			// The average line uses ps.end. In the compact layout it is skipped and lastAvgY is
			// carried through unchanged.
			if (this.layoutMode != 1) {
				m_paint.setColor(AppConfig.avgLineColor);
				avgY = indexToY(ps.end);
				canvas.drawLine(left4MA, i == 0 ? avgY : lastAvgY, x, avgY, m_paint);
			} else {
				avgY = lastAvgY;
			}

			// 价格线
			m_paint.setColor(AppConfig.priceLineColor);
			float priceY = indexToY(ps.begin);
			canvas.drawLine(left4MA, i == 0 ? priceY : lastPriceY, x, priceY, m_paint);

			// Compact layout only: fills from the price line down to minRange (drawBounds.bottom)
			// with a gradient. The gradient runs almost vertically, from y 0 to two thirds of the
			// screen width.
			if (this.layoutMode == 1) {
				float[] fill = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
				int[] color = { 1626995193, 1624889817, 1624889625, 1610940417 };
				Paint paint = new Paint();
				float torp = this.minRange;
				float filldock = m_nScreenWidth * 2 / 3;
				paint.setShader(new LinearGradient(0.0f, 0.0f, 1.0f, filldock, color, null, Shader.TileMode.CLAMP));
				canvas.drawRect(left4MA, priceY, x, torp, paint);
			}

			// 画交易量时，对涨跌量进行着色
			if (ps.time > 0L && this.layoutMode != 1) {
				int preVale = i == 0 ? this.tickPrices[2] : lastMA;
				if (ps.begin >= preVale) {
					m_paint.setColor(AppConfig.riseColor);
				} else {
					m_paint.setColor(AppConfig.fallColor);
				}
				float y = valueToY(ps.time);
				canvas.drawLine(x, this.volumeBottom, x, y, m_paint);
			}

			// lastMA is the previous point's price, used only for the volume colour above.
			lastMA = ps.begin;

			// 资金流向
			float flowY;
			// Net flow is drawn in the price band. |amount| is scaled against rawValues[0] over
			// half the band around its middle, and positive values go up. For example, with
			// chartTop 100, chartBottom 300, max 600 and flow -300, the offset is 50 and y is 250.
			if (this.showGrid) {
				glintPaint.setColor(AppConfig.flowLineColor);
				long flow = ps.amount;
				long maxFlow = this.rawValues[0];

				if (maxFlow == 0L) {
					flowY = chartBottom / 2.0f + chartTop / 2.0f;
				} else {
					// The clamp keeps the line inside the band if a value exceeds the stored
					// maximum. A zero maximum puts the line on the middle instead of dividing by
					// zero.
					float offset = (int) ((chartBottom - chartTop) / 2.0f * AppConfig.absValue(flow) / maxFlow);
					if (offset < 0.0f) {
						offset = 0.0f;
					} else if (offset > (chartBottom - chartTop) / 2.0f) {
						offset = (chartBottom - chartTop) / 2.0f;
					}

					if (flow < 0L) {
						flowY = chartBottom / 2.0f + chartTop / 2.0f + offset;
					} else {
						flowY = chartBottom / 2.0f + chartTop / 2.0f - offset;
					}
				}

				canvas.drawLine(left4MA, i == 0 ? flowY : lastFlowY, x, flowY, glintPaint);

				// The four class series use the flow band and one shared scale, sourceValues[0],
				// which is the largest |value| over all classes. For example, with flowTop 400,
				// flowBottom 500, max 400 and value 200, the offset is 25 and y is 425.
				for (int ii = 0; ii < 4; ii++) {
					m_paint.setColor(AppConfig.flowColors[ii]);
					long value = ps.values[ii];
					long maxValue = this.sourceValues[0];
					int classY;

					if (maxValue == 0L) {
						classY = flowBottom / 2 + flowTop / 2;
					} else {
						int offset = (int) ((flowBottom - flowTop) / 2 * AppConfig.absValue(value) / maxValue);
						if (offset < 0) {
							offset = 0;
						} else if (offset > (flowBottom - flowTop) / 2) {
							offset = (flowBottom - flowTop) / 2;
						}

						classY = value < 0L ? offset + (flowBottom / 2 + flowTop / 2) : flowBottom / 2 + flowTop / 2 - offset;
					}
					float y = classY;
					// The first point seeds each class's previous y, so its segment has zero
					// length.
					if (i == 0) {
						left4CRate[ii] = y;
					}
					canvas.drawLine(left4MA, left4CRate[ii], x, y, m_paint);
					left4CRate[ii] = y;
				}
			} else {
				flowY = lastFlowY;
			}

			// A point that ReadData linked to an Article gets a marker at its x.
			if (ps.goods != null) {
				float chartBottom2 = this.maxRange;

				drawMarker(canvas, x);
			}

			// Advances the trailing values only after every line for this point has been drawn.
			i++;
			lastFlowY = flowY;
			lastAvgY = avgY;
			lastPriceY = priceY;
			left4MA = x;
		}

		// The crosshair and info box are drawn after the series so they stay on top.
		this.drawTimeLabels(canvas);
		this.drawBackground(canvas);

		// Non-compact layouts draw the quote block's rows inside quoteRect, starting half a pixel
		// above it and keeping 3px clear of its right edge.
		if (this.layoutMode != 1) {

			// 绘制右边的报价
			float topTemp = quoteRect.top - 0.5f;

			if (this.quoteBlock != null && this.quoteBlock.m_goods != null) {
				quoteBlock.drawRows(canvas, quoteRect.left, topTemp, quoteRect.right - 3, quoteRect.bottom);

				float[] fRate = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };

				if (this.trendMode == 1) {
					int[] iColor = { -300805614, -300871407 };
				} else {
					int[] iColor = { -300871407, -300805614, -300871407 };
				}

				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setTextSize(AppConfig.textSize);

				if (this.trendMode == 2) {
					int[] iColor = { -300805614, -300871407 };
				} else {
					int[] iColor = { -300871407, -300805614, -300871407 };
				}

				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setTextSize(AppConfig.textSize);
			}
		}
	}

	@Override
	public void OnInput(String text) {
		super.OnInput(text);
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		int i = 0, j = 0;

		Bitmap flag = BitmapFactory.decodeResource(
				CStock.instance.getResources(), R.drawable.goods_kline);
		float rectLeft = this.getRight() - flag.getWidth();
		if (x > rectLeft && x < rectLeft + this.minHeight && y > this.chartPaddingTop / 4.0f && y < this.chartPaddingTop
				* 13.0f / 16.0f) {
			float right = rectLeft + this.minHeight;

			if (x > rectLeft && x < right) {
				onKeyDown(AppConfig.keyKline, null);
			}
			return true;
		}

		// Converts the tap to an entry index by adding the first visible index to the position
		// inside the view.
		i = (int) xToPosition(x) + this.firstVisibleIndex;

		Article newsItem = null;
		if (this.entries == null || i >= this.entries.size()) {
			newsItem = null;
		} else {
			if (i < 0) {
				newsItem = null;
			} else {
				// 在点击位置附近查找带新闻的点
				int size = this.entries.size();
				// Looks for the nearest point with news, at most two points away, checking the
				// right side before the left at each distance. For i = 10 the order is 10, 10, 11,
				// 9, 12, 8.
				for (j = 0; j < 3; j++) {
					PointState ps;
					if (i + j < size) {
						ps = (PointState) this.entries.elementAt(i + j);
						if (ps.goods != null) {
							newsItem = ps.goods;
							break;
						}
					}
					if (i - j >= 0) {
						ps = (PointState) this.entries.elementAt(i - j);
						if (ps.goods != null) {
							newsItem = ps.goods;
							break;
						}
					}
				}
				// j reaches 3 only when the search found nothing. showNewsPopup is then called
				// with null.
				if (j == 3) {
					newsItem = null;
				}
			}
		}

		return showNewsPopup(newsItem);
	}

	@Override
	public boolean OnReSume(CBlock block) {
		if (!(block instanceof CBlockPicCur)) {
			return false;
		}
		if (!super.OnReSume(block)) {
			return false;
		}

		prepare(block.m_blockBack, ((CBlockPicCur) block).showGrid);
		this.entries = ((CBlockPicCur) block).entries;
		this.selectedItem = ((CBlockPicCur) block).selectedItem;
		this.layoutMode = ((CBlockPicCur) block).layoutMode;

		{
			if (this.flipperBlock == null) {
				this.flipperBlock = (CBlockFlipper) this
						.getViewById(R.id.c_piccurflipper);
			}
			if (this.flipperBlock != null) {
				this.flipperBlock.initTabs();
				this.flipperBlock.InitBlock(false);
				this.flipperBlock.m_blockBack = this;
				// The flipper is resumed from the other block's flipper after it has been set up
				// like in InitBlock.
				this.flipperBlock
						.OnReSume(((CBlockPicCur) block).flipperBlock);
			}
		}

		{
			// Re-derives the sizes because layoutMode may now differ from the 2 that prepare set.
			// defaultWidth is the compact side panel width and minHeight is the quote column
			// width.
			if (this.layoutMode != 1) {
				this.defaultWidth = 260;
				this.minHeight = 210;
			} else {
				this.defaultWidth = 120;
				this.minHeight = 0;
			}
		}

		return true;
	}

	@Override
	public void ReSetTitle() {
		String change = "-走势";

		if (this.showGrid) {
			change = "-分时博弈";
		}

		if (this.m_goods.name.length() != 0) {
			SetTitleView(this.m_goods.name + change);
		} else {
			PriceFormatter cell = null;
			cell = new PriceFormatter(m_paint);
			cell.signFlag = 0;
			cell.marketType = this.m_goods.code;
			cell.prevClose = this.m_goods.prevClose;
			cell.type = -2;
			cell.value = this.m_goods.code;
			SetTitleView(cell.formatText() + change);
		}
	}

	@Override
	public boolean ReadData(DataInputStream dis, NetworkThread task) {
		try {
			if (dis.readInt() == this.m_goods.code) {
				byte resultMask = dis.readByte();
				if (resultMask != 0) {
					// 取指定范围的行情序列
					if ((resultMask & 0x04) != 0) {

						if ((resultMask & 0x08) != 0) {
							this.pageMode = 0;
							this.m_goods.prevClose = dis.readInt();
							this.m_goods.name = AppConfig.readString(dis);
							AppConfig.updateName(this.m_goods.code, this.m_goods.name);
						}

						boolean hasNews = false;
						// 新闻
						if ((resultMask & 0x20) != 0) {
							int newsCount = dis.readInt();
							long newsTime = dis.readLong();
							if (this.m_goods != null && newsTime != 0
									&& newsCount != 0) {
								this.m_goods.details = new Article[1];
								this.m_goods.details[0] = new Article(
										this.m_goods.code, newsTime, newsCount, "",
										"");
								hasNews = true;
							}
						}

						boolean noBargain = false;// 没有资金流向数据
						if ((resultMask & 0x40) != 0) {
							noBargain = true;
						}

						// Everything after the byte-aligned fields is bit-packed and read through
						// this reader.
						BitReader reader = new BitReader(dis);

						// 单位
						if ((byte) reader.readBits(1, true) == 0) {
							this.m_goods.unit = 1;
						} else {
							this.m_goods.unit = 10;
						}
						int vClose = this.m_goods.prevClose / this.m_goods.unit;
						// 最高
						if ((byte) reader.readBits(1, true) == 1) {
							int h = reader.readInt(BitReader.FMT_HIGH_LOW,
									new Integer(vClose), false);
							m_goods.highPrice = h * m_goods.unit;
						}

						// 最低
						if ((byte) reader.readBits(1, true) == 1) {
							int h = reader.readInt(BitReader.FMT_HIGH_LOW, new Integer(vClose),
									false);
							m_goods.lowPrice = h * m_goods.unit;
						}

						// 成交量
						if ((byte) reader.readBits(1, true) == 1) {
							this.m_goods.totalVolume = reader.readDecoder(BitReader.FMT_VOLUME,
									this.m_goods.totalVolume);

							this.m_goods.turnover = reader.readDecoder(BitReader.FMT_AMOUNT,
									this.m_goods.turnover);
						}

						// 取点
						int count = reader.readInt(BitReader.FMT_COUNT, null, false);

						// This bit decides whether each point below carries a position field.
						this.hasPosition = (byte) reader.readBits(1, true);

						short lastKind = 0;
						int lastPos = 0;
						int lastAmount = 0;
						int v = 0;
						// Times accumulate: each point's kind is the previous kind plus a decoded
						// delta via AppConfig.addTime. The first point carries an absolute price
						// and an average coded against that price. Later points code the price
						// against the previous price and the average against the previous average;
						// lastAmount holds that average.
						for (int i = 0; i < count; i++) {
							PointState ps = new PointState(this);
							ps.kind = AppConfig.addTime(lastKind,
									(short) reader.readInt(BitReader.FMT_TIME_DELTA, null, false));
							lastKind = ps.kind;
							if (i == 0) {
								v = reader.readInt(BitReader.FMT_PRICE, null, false);
								lastAmount = reader.readInt(BitReader.FMT_PRICE_DELTA, new Integer(v),
										false);
							} else {
								v = reader.readInt(BitReader.FMT_PRICE_DELTA, new Integer(v), false);
								lastAmount = reader.readInt(BitReader.FMT_PRICE_DELTA,
										new Integer(lastAmount), false);
							}

							// begin is the price and end is the average, both scaled back by the
							// unit. time receives the point's volume.
							ps.begin = this.m_goods.unit * v;
							ps.end = this.m_goods.unit * lastAmount;
							ps.time = reader.readDecoder(BitReader.FMT_POINT_VOLUME, null).longValue();

							// Positions follow the same scheme: absolute for the first point, then
							// a delta from the previous pos.
							if (this.hasPosition != 0) {
								if (i == 0) {
									ps.pos = reader.readInt(BitReader.FMT_POSITION, null, false);
								} else {
									ps.pos = reader.readInt(BitReader.FMT_POSITION_DELTA, new Integer(
											lastPos), false);
								}

								lastPos = ps.pos;
							}

							// 合并服务端的实时请求
							int index = this.entries.indexOf(ps);
							if (index >= 0) {
								this.entries.setElementAt(ps, index);
							} else {
								this.entries.addElement(ps);
							}
						}

						if (hasNews) {
							int size = this.entries.size();
							// Links news to points. Because && binds tighter than ||, a point
							// takes an article whose rank equals its kind; the first point also
							// takes earlier ranks and the last point later ranks. Each point keeps
							// the first article that matches.
							for (int j = 0; j < size; j++) {
								PointState ps1 = (PointState) this.entries.elementAt(j);
								if (this.m_goods.details != null) {
									for (int e = 0; e < this.m_goods.details.length; e++) {
										Article newsItem = this.m_goods.details[e];
										if (newsItem.rank == ps1.kind || j == 0
												&& newsItem.rank < ps1.kind
												|| j == size - 1
														&& newsItem.rank > ps1.kind) {
											ps1.goods = newsItem;
											break;
										}
									}
								}
							}
						}

						// Flow section: its own count and time chain, then a net amount and four
						// class values. Each is absolute at the first entry and a delta from the
						// same series' previous decoder after that.
						if (!noBargain) {
							IntDecoder decoder = new IntDecoder();
							IntDecoder[] decoder2 = new IntDecoder[4];
							new IntDecoder();

							int countMids = reader.readInt(BitReader.FMT_COUNT, null, false);

							short kind = 0;
							for (int time = 0; time < countMids; time++) {
								PointState ps = new PointState(this);
								ps.kind = AppConfig.addTime(kind,
										(short) reader.readInt(BitReader.FMT_TIME_DELTA, null, false));
								kind = ps.kind;
								new IntDecoder();
								if (time == 0) {
									decoder = reader.readDecoder(BitReader.FMT_AMOUNT, null);
								} else {
									decoder = reader.readDecoder(BitReader.FMT_AMOUNT_DELTA, decoder);
								}
								ps.amount = decoder.longValue();

								for (int j = 0; j < 4; j++) {
									new IntDecoder();
									IntDecoder value;
									if (time == 0) {
										value = reader.readDecoder(BitReader.FMT_AMOUNT, null);
										decoder2[j] = new IntDecoder();
									} else {
										value = reader.readDecoder(BitReader.FMT_AMOUNT_DELTA,
												decoder2[j]);
									}

									ps.values[j] = value.longValue();
									decoder2[j] = value;
								}

								// 合并服务端的实时请求
								int index = this.entries.indexOf(ps);
								// A flow entry for an existing point only updates its flow fields.
								// An unmatched one is appended as a point with no price, which is
								// why the headers treat end <= 0 as blank.
								if (index >= 0) {
									PointState ps1 = (PointState) this.entries.elementAt(index);
									ps1.amount = ps.amount;
									for (int j = 0; j < 4; j++) {
										ps1.values[j] = ps.values[j];
									}
								} else {
									this.entries.addElement(ps);
								}
							}
						} else if (this.showGrid && this.m_goods.enabled && retryCount[0] < maxRetry[0]) {
							retryCount[0]++;
							this.m_handler.post(new Request214Task(this));
						}

						// Rescales after every series, including one that only changed the flow.
						computeRanges();
					}

					// 0x10 means more data follows immediately. pageState 0 is sent back in the
					// next WriteData, and skipWait is set on the socket thread.
					if ((resultMask & 0x10) != 0) {
						this.pageState = 0;
						m_threadSocket.skipWait = true;
					} else {
						this.pageState = 1;
						// 0x02: no more series, so the thread stops requesting
						if ((resultMask & 0x02) != 0) {
							m_threadSocket.stopped = true;
						}

						// lastElement throws on an empty Vector. The catch below then skips the
						// m_bSocketed update. The last point sets the scroll offset, the last
						// price that gates plotting in OnDraw, and elapsedTime, which is echoed in
						// the next request.
						PointState last = (PointState) this.entries.lastElement();
						if (last != null) {
							this.scrollOffset = last.kind;
							this.m_goods.lastPrice = last.begin;
							this.m_goods.elapsedTime = last.amount;
						}
					}
				}

				// Reached only when the code matched and parsing did not throw. RequestData keeps
				// showing its progress dialog while this is false.
				m_bSocketed = true;
			}
		} catch (Exception e) {

		}
		m_handler.post(new PicCurRefreshTask(this));
		return true;
	}

	@Override
	public void RequestData() {
		m_strBlockTitle = "走势";
		ReSetTitle();

		{
			StartSocket();
		}

		if (this.quoteBlock == null) {
			this.quoteBlock = new CBlockQuote(this.getContext());
			this.quoteBlock.holder = this;
			this.quoteBlock.SetGoods(this.m_goods.code);
		}
		if (this.quoteBlock != null) {
			this.quoteBlock.StartSocket();
		}
		if (this.flipperBlock != null && this.flipperBlock.quoteBlock != null) {
			this.flipperBlock.quoteBlock.StartSocket();
		}

		if (this.flipperBlock != null) {
			this.flipperBlock.StartSocket();
		}

		if (!m_bSocketed) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}

	@Override
	public void SetGoods(int id) {
		super.SetGoods(id);

		if (this.flipperBlock == null) {
			this.flipperBlock = (CBlockFlipper) this
					.getViewById(R.id.c_piccurflipper);
		}

		if (this.flipperBlock != null) {
			this.flipperBlock.SetGoods(id);
			this.flipperBlock.m_blockBack = this;
		}

		if (this.quoteBlock == null) {
			this.quoteBlock = new CBlockQuote(this.getContext());
			this.quoteBlock.holder = this;
		}

		if (this.quoteBlock != null) {
			this.quoteBlock.Size();
			this.quoteBlock.SetGoods(id);
		}
	}

	@Override
	public void SetGoods(StockQuote stock) {
		super.SetGoods(stock);

		if (stock != null) {
			if (this.flipperBlock == null) {
				this.flipperBlock = (CBlockFlipper) this
						.getViewById(R.id.c_piccurflipper);
			}

			if (this.flipperBlock != null) {
				this.flipperBlock.SetGoods(new StockQuote(stock.code,
						stock.name));
				this.flipperBlock.m_blockBack = this;
			}

			if (this.quoteBlock == null) {
				this.quoteBlock = new CBlockQuote(this.getContext());
				this.quoteBlock.holder = this;
			}

			if (this.quoteBlock != null)
				this.quoteBlock.SetGoods(stock.code);
		}
	}

	@Override
	public boolean SetMenuBar() {
		if (super.SetMenuBar() == false) {
			return false;
		}

		return true;
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		if (this.flipperBlock != null) {
			this.flipperBlock.StopSocket();
		}
		if (this.quoteBlock != null) {
			this.quoteBlock.StopSocket();
		}
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			dos.writeInt(this.m_goods.code);
			dos.writeByte(this.pageMode);
			dos.writeByte(this.pageState);

			dos.writeInt(m_goods.highPrice);
			dos.writeInt(m_goods.lowPrice);
			dos.writeInt(m_goods.totalVolume.intValue());
			dos.writeInt(m_goods.turnover.intValue());
			dos.writeInt((int) m_goods.elapsedTime);
			dos.writeShort((short) this.entries.size());
		} catch (Exception e) {

		}
	}

	@Override
	protected final String formatTime(int kind) {
		return String.valueOf(new StringBuilder().append(kind / 100).append(':').append(AppConfig
				.padLeft((kind % 100), 2))
				.toString());
	}

	@Override
	protected final void prepareDraw() {
		m_paint.setTextSize(13.0f);
		fontHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
		m_paint.setTextSize(AppConfig.textSize * 2);
		int minHeaderHeight = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + fontHeight);
		chartPaddingTop = getPaddingTop() + fontHeight * 4.0f + AppConfig.titlePadding;
		if (chartPaddingTop < minHeaderHeight) {
			chartPaddingTop = minHeaderHeight;
		}
		if (chartPaddingTop < m_nLineHeight) {
			chartPaddingTop = m_nLineHeight;
		} else {
			m_nLineHeight = chartPaddingTop / 2.0f;
		}

		if (CStock.instance.getOrientation() == 1) {
			// Orientation 1, compact: the header spans the full width and the chart fills the area
			// below it, leaving fontHeight at the bottom for the time labels.
			if (this.layoutMode == 1) {
				int left = getPaddingLeft();
				int right = getWidth() + left - 1;
				int top = getPaddingTop() + 1;
				int bottom = (int) chartPaddingTop + top + 1;
				touchBounds.set(left, top, right, bottom);
				int chartTopY = touchBounds.bottom + 1;
				int chartBottomY = getHeight() + chartTopY - getPaddingBottom() - touchBounds.height() - (int) fontHeight - 1;
				drawBounds.set(left, chartTopY, right, chartBottomY);
			} else {
				// Orientation 1, normal: the header and chart stop minHeight pixels short of the
				// right edge, and quoteRect fills that column from just below the header to the
				// bottom.
				int left = getPaddingLeft();
				int right = getWidth() + left - 1 - this.minHeight;
				int top = getPaddingTop() + 1;
				int bottom = (int) chartPaddingTop + top + 1;
				touchBounds.set(left, top, right, bottom);
				int quoteTop = touchBounds.bottom + 2;
				int quoteLeft = getPaddingLeft() + getWidth() - this.minHeight;
				int quoteRight = getPaddingLeft() + getWidth() - 1;
				int quoteBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
				quoteRect.set(quoteLeft, quoteTop, quoteRight, quoteBottom);
				int chartLeftX = getPaddingLeft();
				int chartTopY = touchBounds.bottom + 1;
				int chartRightX = quoteRect.left - 1;
				int chartBottomY = getPaddingTop() + getHeight() - getPaddingBottom() - (int) fontHeight;
				drawBounds.set(chartLeftX, chartTopY, chartRightX, chartBottomY);
			}
		} else if (this.layoutMode == 1) {
			// Other orientation, compact: touchBounds is a left panel defaultWidth wide at full
			// height, and the chart sits to its right. With defaultWidth 120, right is 119 and the
			// chart spans 119 to getWidth()-2.
			int left = getPaddingLeft();
			int right = this.defaultWidth - 1;
			int top = getPaddingTop() + 1;
			int bottom = getHeight() + top - getPaddingBottom() - (int) fontHeight - 1;
			touchBounds.set(left, top, right, bottom);
			int chartTopY = getPaddingTop() + 1;
			int chartRightX = getWidth() + right - this.defaultWidth - 1;
			drawBounds.set(right, chartTopY, chartRightX, bottom);
		} else {
			// Other orientation, normal: the header stops 50px short of the right edge, and the
			// quote column and chart are laid out as in orientation 1.
			int left = getPaddingLeft();
			int right = getWidth() + left - 1 - 50;
			int top = getPaddingTop() + 1;
			int bottom = (int) chartPaddingTop + top + 1;
			touchBounds.set(left, top, right, bottom);
			int quoteTop = touchBounds.bottom + 2;
			int quoteLeft = getPaddingLeft() + getWidth() - this.minHeight;
			int quoteRight = getPaddingLeft() + getWidth() - 1;
			int quoteBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
			quoteRect.set(quoteLeft, quoteTop, quoteRight, quoteBottom);
			int chartLeftX = getPaddingLeft();
			int chartTopY = touchBounds.bottom + 1;
			int chartRightX = quoteRect.left - 1;
			int chartBottomY = getPaddingTop() + getHeight() - getPaddingBottom() - (int) fontHeight - 2;
			drawBounds.set(chartLeftX, chartTopY, chartRightX, chartBottomY);
		}

		// From here, maxRange and minRange temporarily hold the top and bottom y of drawBounds
		// (top is the smaller value).
		maxRange = drawBounds.top;
		minRange = drawBounds.bottom;
		if (!this.showGrid) {
			float split;
			// Without the grid, non-compact layouts give two thirds to price and one third to
			// volume. For example, top 100 and bottom 400 give a split at 300: price 101-299 and
			// volume 301-400. The compact layout puts the split at the bottom, so it has no volume
			// band.
			if (this.layoutMode != 1) {
				split = (maxRange + minRange * 2.0f) / 3.0f;
			} else {
				split = minRange;
			}
			chartTop = maxRange + 1.0f;
			chartBottom = split - 1.0f;
			volumeTop = split + 1.0f;
			volumeBottom = minRange;
		} else {
			// With the grid, the height minus one legend row is cut into 8 units: 4 for price, 2
			// for volume, and the rest for flow. For example, top 100, bottom 500 and fontHeight
			// 16 give a unit of 48, price 101-291, volume 292-387 and flow 404-500. The compact
			// layout gives price 6 units and collapses volume.
			float unit = (minRange - maxRange - fontHeight) / 8.0f;
			if (this.layoutMode != 1) {
				chartTop = maxRange + 1.0f;
				chartBottom = maxRange + unit * 4.0f - 1.0f;
				volumeTop = chartBottom + 1.0f;
				volumeBottom = unit * 2.0f + volumeTop - 1.0f;
			} else {
				chartTop = maxRange + 1.0f;
				chartBottom = unit * 6.0f + maxRange - 1.0f;
				volumeTop = chartBottom + 1.0f;
				volumeBottom = volumeTop;
			}
			flowTop = (int) (volumeBottom + fontHeight + 1.0f);
			flowBottom = (int) minRange;
		}
		// valueToY (CBlockPic) scales the volume bars over maxRange (top) .. minPrice (bottom).
		maxRange = volumeTop;
		minPrice = volumeBottom;
	}

	@Override
	public final void onDone() {
		this.invalidate();
	}

	// 当前选中点的十字线和信息框
	@Override
	protected final void drawBackground(Canvas canvas) {
		int size = this.entries.size();
		if (this.selectedItem >= 0 && this.selectedItem < size) {
			PointState currentPoint = (PointState) this.entries.elementAt(this.selectedItem);
			float x = indexToX(this.selectedItem);

			m_paint.setColor(AppConfig.labelColor);
			m_paint.setAntiAlias(false);
			canvas.drawLine(x, this.chartTop, x, this.chartBottom, m_paint);
			canvas.drawLine(x, this.volumeTop, x, this.volumeBottom, m_paint);
			canvas.drawLine(x, this.flowTop, x, this.flowBottom, m_paint);

			float left = this.chartLeft;
			int rows = 5;
			if (this.hasPosition != 0 && this.layoutMode != 1) {
				rows = 6;
			}
			if (this.showGrid) {
				rows++;
			}

			float width = this.chartLeft - this.drawBounds.left + 24.0f;
			float boxLeft;
			// Points before index 120 put the box against the right edge and later points put it
			// at chartLeft, which keeps it away from the selection in a 240-point view.
			if (this.selectedItem < 120) {
				boxLeft = this.drawBounds.right - width - 1.0f;
			} else {
				boxLeft = this.chartLeft;
			}

			float height = 1.0f + this.chartTop;
			int amount;
			if (this.layoutMode == 1) {
				amount = 12;
			} else {
				amount = 13;
			}
			m_paint.setTextSize(amount);
			// The XOR flips the low six bits of the colour's alpha byte, so an opaque 0xFF alpha
			// becomes 0xC0.
			m_paint.setColor(AppConfig.bgColor ^ 0x3f000000);
			m_paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(boxLeft, height - 1.0f, boxLeft + width, height - 1.0f
					+ -m_paint.ascent() * 2.0f * rows), 5.0f, 5.0f, m_paint);

			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setColor(AppConfig.labelColor ^ 0x3f000000);
			canvas.drawRoundRect(new RectF(1.0f + boxLeft, height, boxLeft + width - 1.0f, rows
					* (-m_paint.ascent() * 2.0f) + height), 5.0f, 5.0f, m_paint);

			/* ------时间 */
			float pos = height - (m_paint.ascent() - 6.0f);
			m_paint.setAntiAlias(true);
			AppConfig.drawTextWithMeasure(canvas, "时间", boxLeft + 2.0f, pos, Paint.Align.LEFT, AppConfig.labelColor,
					amount, m_paint);

			pos -= m_paint.ascent() + 1.0f;
			AppConfig.drawTextWithMeasure(canvas, formatTime(currentPoint.kind), boxLeft + width - 1.0f, pos,
					Paint.Align.RIGHT, AppConfig.labelColor, amount, m_paint);

			/* ------价格 */
			pos -= m_paint.ascent() + 1.0f;
			PriceFormatter ci = new PriceFormatter(m_paint);
			ci.signFlag = amount;
			ci.marketType = this.m_goods.code;
			ci.prevClose = this.m_goods.prevClose;
			ci.type = 0;
			AppConfig.drawTextWithMeasure(canvas, "价格", boxLeft + 2.0f, pos, Paint.Align.LEFT, AppConfig.labelColor,
					amount, m_paint);

			pos = pos - m_paint.ascent() + 1.0f;
			ci.value = currentPoint.begin;
			ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);

			/* ------均价 */
			pos -= m_paint.ascent() + 1.0f;
			AppConfig.drawTextWithMeasure(canvas, "均价", boxLeft + 2.0f, pos, Paint.Align.LEFT, AppConfig.labelColor,
					amount, m_paint);

			pos -= m_paint.ascent() + 1.0f;
			ci.value = currentPoint.end;
			ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);

			/* ------涨跌 */
			pos -= m_paint.ascent() + 1.0f;
			AppConfig.drawTextWithMeasure(canvas, "涨跌", boxLeft + 2.0f, pos, Paint.Align.LEFT, AppConfig.labelColor,
					amount, m_paint);

			pos -= m_paint.ascent() + 1.0f;
			// The change is in basis points: prevClose 1000 and price 1050 give 10000*50/1000 =
			// 500. A non-positive previous close shows 0.
			ci.type = 42;// 百分比
			if (ci.prevClose > 0) {
				ci.value = (int) (10000L * (currentPoint.begin - ci.prevClose) / ci.prevClose);
			} else {
				ci.value = 0L;
			}
			ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);

			/* ------成交 */
			pos -= m_paint.ascent() + 1.0f;
			AppConfig.drawTextWithMeasure(canvas, "成交", boxLeft + 2.0f, pos, Paint.Align.LEFT, AppConfig.labelColor,
					amount, m_paint);

			pos -= m_paint.ascent() + 1.0f;
			ci.type = 5;
			ci.value = currentPoint.time;
			ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);

			/* ------多空 */
			if (this.hasPosition == 1 && this.layoutMode != 1) {
				pos -= m_paint.ascent() + 1.0f;
				AppConfig.drawTextWithMeasure(canvas, "多空", boxLeft + 2.0f, pos, Paint.Align.LEFT,
						AppConfig.labelColor, amount, m_paint);

				pos -= m_paint.ascent() + 1.0f;
				ci.type = 1004;
				ci.value = currentPoint.pos;
				ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);
			}

			/* ------净流 */
			if (this.showGrid) {
				pos -= m_paint.ascent() + 1.0f;
				AppConfig.drawTextWithMeasure(canvas, "净流", boxLeft + 2.0f, pos, Paint.Align.LEFT,
						AppConfig.labelColor, amount, m_paint);

				pos -= m_paint.ascent() + 1.0f;
				ci.type = -105;
				ci.value = currentPoint.amount;
				ci.draw(canvas, boxLeft + width - 1.0f, pos, Paint.Align.RIGHT);
			}
		}
	}

	@Override
	protected final void forwardGoods(StockQuote stock) {
		CBlock block = BlockManager.instance.currentBlock;
		if (block != null && stock != null && block instanceof CBlockGoods) {
			if (stock.isIndex()) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = subName;
			} else if (subType > 0) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = subName;
			} else if (subType == -14) {
				((CBlockGoods) block).subType = subType;
				((CBlockGoods) block).subName = "创业板";
			}
			if ((StockQuote.isOtcCode((long) stock.code) || StockQuote.isGemOrFund((long) stock.code)) && this.showGrid) {
				this.showGrid = false;
			}
			StockQuote goods = new StockQuote(stock.code, stock.name);
			block.SetGoods(goods);
			block.m_bSocketed = false;
			block.RequestData();
			if (this.flipperBlock != null) {
				this.flipperBlock.SetGoods(new StockQuote(goods.code, goods.name));
				this.flipperBlock.StartSocket();
			}
			if (this.quoteBlock != null) {
				this.quoteBlock.SetGoods(goods.code);
				this.quoteBlock.StartSocket();
			}
			if (this.flipperBlock != null && this.flipperBlock.quoteBlock != null) {
				this.flipperBlock.quoteBlock.SetGoods(goods.code);
				this.flipperBlock.quoteBlock.StartSocket();
			}
		}
	}

	@Override
	public final void setBackBlock(CBlock origin) {
		this.prepare(origin, false);
	}

	public final void prepare(CBlock origin, boolean isGrid) {
		// Resets the view: 240 visible points, no full-price framing and layoutMode 2. Because
		// layoutMode was just set to 2, the size block always takes the 260/210 branch, and
		// InitData empties the series.
		this.m_blockBack = origin;

		originBlock = origin;

		this.showGrid = isGrid;
		this.useFullPrice = false;
		this.visibleCount = 240;
		this.layoutMode = 2;

		if (this.layoutMode != 1) {
			this.defaultWidth = 260;
			this.minHeight = 210;
		} else {
			this.defaultWidth = 120;
			this.minHeight = 0;
		}

		this.InitData();
	}

	@Override
	protected final int getItemCount() {
		return this.entries.size();
	}

	@Override
	protected final void drawContent(Canvas canvas) {
		this.computeRanges();

		m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		m_paint.setTextSize(13.0f);
		m_paint.setAlpha(255);
		PriceFormatter cell = new PriceFormatter(m_paint);
		cell.signFlag = 13;
		cell.marketType = this.m_goods.code;
		cell.prevClose = this.m_goods.prevClose;

		Rect r = this.drawBounds;
		float chartLeft = this.chartLeft - 1.0f;
		float innerStart = r.left;
		float innerEnd = r.right;

		/************************* 绘制轴和基线 ***************************************/
		m_paint.setColor(AppConfig.gridLineColor);
		m_paint.setAntiAlias(false);
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r, m_paint);

		// After prepare, useFullPrice is false.
		if (this.useFullPrice) {
			canvas.drawLine(innerStart, this.chartTop - 1.0f, innerEnd - 1.0f, this.chartTop - 1.0f, m_paint);
			canvas.drawLine(innerStart, 1.0f + this.chartBottom, innerEnd - 1.0f, 1.0f + this.chartBottom, m_paint);
		}

		canvas.drawLine(this.chartLeft, this.chartTop, this.chartLeft, this.chartBottom, m_paint);

		float y = (this.chartTop + this.chartBottom) / 2.0f;
		canvas.drawLine(this.chartLeft, y, innerEnd - 1.0f, y, m_paint);

		// The volume band exists only when it has height; the compact grid layout gives it none.
		if (this.volumeBottom > this.volumeTop) {
			canvas.drawLine(innerStart, this.volumeTop - 1.0f, innerEnd - 1.0f, this.volumeTop - 1.0f, m_paint);
			canvas.drawLine(this.chartLeft, this.volumeTop, this.chartLeft, this.volumeBottom, m_paint);
		}

		// 价格刻度
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		m_paint.setTextSize(13.0f);
		cell.type = 2;
		cell.value = this.tickPrices[0];
		cell.draw(canvas, chartLeft, this.chartTop - m_paint.ascent(), Paint.Align.RIGHT);

		cell.value = this.tickPrices[4];
		cell.draw(canvas, chartLeft, this.chartBottom, Paint.Align.RIGHT);

		cell.value = this.tickPrices[2];
		cell.draw(canvas, chartLeft, y - m_paint.ascent() / 2.0f, Paint.Align.RIGHT);

		float quarterY = (this.chartTop * 3.0f + this.chartBottom) / 4.0f;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		cell.value = this.tickPrices[1];
		cell.draw(canvas, chartLeft, quarterY - m_paint.ascent() / 2.0f, Paint.Align.RIGHT);
		m_paint.setFlags(0);

		m_paint.setColor(AppConfig.gridLineColor);
		DrawPath(canvas, this.chartLeft, quarterY, innerEnd, quarterY);

		float threeQuarterY = (this.chartTop + this.chartBottom * 3.0f) / 4.0f;
		cell.value = this.tickPrices[3];

		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		cell.draw(canvas, chartLeft, threeQuarterY - m_paint.ascent() / 2.0f, Paint.Align.RIGHT);
		m_paint.setFlags(0);

		m_paint.setColor(AppConfig.gridLineColor);
		DrawPath(canvas, this.chartLeft, threeQuarterY, innerEnd, threeQuarterY);

		m_paint.setFlags(0);
		m_paint.setColor(AppConfig.gridLineColor);

		// 资金流向区的框线
		if (this.showGrid && this.flowBottom > this.flowTop) {
			canvas.drawLine(innerStart, this.flowTop - this.fontHeight, innerEnd, this.flowTop - this.fontHeight, m_paint);
			canvas.drawLine(innerStart, this.flowTop, innerEnd - 1.0f, this.flowTop, m_paint);
			float flowMidY = (this.flowTop + this.flowBottom) / 2;
			DrawPath(canvas, this.chartLeft, flowMidY, innerEnd, flowMidY);
			canvas.drawLine(this.chartLeft, this.flowTop, this.chartLeft, this.flowBottom, m_paint);
		}

		// 竖向分隔线
		if (!this.useFullPrice) {
			float midX = (this.chartLeft + innerEnd) / 2.0f;
			canvas.drawLine(midX, this.chartTop, midX, this.volumeBottom, m_paint);
			if (this.showGrid) {
				canvas.drawLine(midX, this.flowTop, midX, this.flowBottom, m_paint);
			}

			float cX = (this.chartLeft * 3.0f + innerEnd) / 4.0f;
			DrawPath(canvas, cX, this.chartTop, cX, this.volumeBottom);
			if (this.showGrid) {
				DrawPath(canvas, cX, this.flowTop, cX, this.flowBottom);
			}

			cX = (this.chartLeft + 3.0f * innerEnd) / 4.0f;
			DrawPath(canvas, cX, this.chartTop, cX, this.volumeBottom);
			if (this.showGrid) {
				DrawPath(canvas, cX, this.flowTop, cX, this.flowBottom);
			}
		}

		// 成交量刻度
		if (this.volumeBottom > this.volumeTop) {
			cell.type = this.precision;
			if (this.useFullPrice && this.precision == 5) {
				cell.marketType = 1;
			}

			cell.value = this.valueRange[0];
			m_paint.setAntiAlias(true);
			cell.draw(canvas, chartLeft, this.volumeTop - m_paint.ascent(), Paint.Align.RIGHT);

			cell.value = this.valueRange[2];
			cell.draw(canvas, chartLeft, this.volumeBottom, Paint.Align.RIGHT);

			if (this.autoScroll) {
				float cY = (this.volumeTop + this.volumeBottom) / 2.0f;
				m_paint.setAntiAlias(false);

				m_paint.setColor(AppConfig.gridLineColor);

				DrawPath(canvas, this.chartLeft, cY, innerEnd, cY);

				cell.value = this.valueRange[1];

				m_paint.setAntiAlias(true);
				cell.draw(canvas, chartLeft, cY - m_paint.ascent() / 2.0f, Paint.Align.RIGHT);
			}
		}

		// Orientation 1 draws the header here; the other orientation uses drawInfoPanel.
		if (CStock.instance.getOrientation() == 1) {
			if (this.layoutMode != 1) {
				m_nWidthLogo = 0;
				Rect rect = this.touchBounds;
				// Each column is a share of the header width left over after the quote column,
				// plus a 30px allowance.
				float widthGoods = rect.left + (rect.width() - this.minHeight + 30) / 2.8f;
				float top = rect.top + AppConfig.titlePadding;
				float right = 80.0f;

				// 绘制股票名称和代码
				PriceFormatter cell2 = new PriceFormatter(m_paint);
				float nameY = 0.0f;
				float codeY = 0.0f;
				if (this.m_goods != null) {
					m_paint.setTextSize(20.0f);
					// The name sits about a third of the way into the header and the code one line
					// further down. Price, change and percent are then laid out to the right of
					// the name, starting at right.
					float textTop = top - m_paint.ascent();
					nameY = (chartPaddingTop + 2.0f * m_paint.ascent()) / 3.0f + textTop;
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(this.m_goods.name, m_nWidthLogo + 10, nameY, m_paint);
					float nameLeft = m_nWidthLogo + 20;
					right = m_paint.measureText(this.m_goods.name) + nameLeft;

					cell2.marketType = this.m_goods.code;
					cell2.type = -2;
					cell2.value = this.m_goods.code;
					m_paint.setColor(AppConfig.codeColor);
					m_paint.setTextSize(16.0f);
					codeY = nameY - m_paint.ascent() + (chartPaddingTop + 2.0f * m_paint.ascent()) / 3.0f;
					cell2.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
				}

				float rowTop = this.touchBounds.top + AppConfig.titlePadding;
				float rowGap = (rect.height() - -m_paint.ascent() * 3.0f - AppConfig.titlePadding) / 3.0f;

				if (this.layoutMode == 1) {
					m_paint.setTextSize(AppConfig.textSize * 2);
					m_paint.setAntiAlias(true);
					m_paint.setTextAlign(Paint.Align.CENTER);
					m_paint.setColor(AppConfig.marketColor);
					m_paint.setTypeface(Typeface.DEFAULT_BOLD);
					if (this.m_goods.code == 1) {
						canvas.drawText("沪", widthGoods / 2.0f, rowTop + rowGap + rect.height() / 2, m_paint);
					} else if (this.m_goods.code == 1399001 || this.m_goods.code == 399001) {
						canvas.drawText("深", widthGoods / 2.0f, rowTop + rowGap + rect.height() / 2, m_paint);
					}
				}

				// 绘制报价信息
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				m_paint.setAntiAlias(true);
				m_paint.setTextSize(13.0f);

				if (this.showGrid) {
					rowGap = (rect.height() - -m_paint.ascent() * 4.0f - AppConfig.titlePadding) / 4.0f;
				}

				int count = this.entries.size();
				if (count > 0 && this.selectedItem <= count) {
					PointState currentPoint = null;
					// Both branches take the last entry, so the header always shows the latest
					// point, not the selected one.
					if (this.selectedItem >= this.firstVisibleIndex && this.selectedItem < count) {
						currentPoint = (PointState) this.entries.elementAt(count - 1);
					} else if (count > 0) {
						currentPoint = (PointState) this.entries.elementAt(count - 1);
					}

					cell2.signFlag = 13;
					m_paint.setTextSize(cell2.signFlag);
					cell2.marketType = this.m_goods.code;
					cell2.type = 0;
					cell2.prevClose = this.m_goods.prevClose;
					// A point without an average, such as a flow-only point, is replaced by an
					// empty point with prevClose 0, so price, change and percent show zero.
					if (currentPoint.end <= 0) {
						currentPoint = new PointState(this);
						cell2.prevClose = 0;
					}

					cell2.type = 2;
					cell2.value = currentPoint.begin;
					cell2.signFlag = 22;
					m_paint.setTextSize(cell2.signFlag);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float priceHeight = -m_paint.ascent();
					if (this.layoutMode != 1) {
						cell2.draw(canvas, right, nameY, Paint.Align.LEFT);
					} else {
						cell2.draw(canvas, widthGoods - 10.0f, rowTop - m_paint.ascent(), Paint.Align.CENTER);
					}

					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					cell2.type = 41;
					cell2.value = currentPoint.begin - cell2.prevClose;
					cell2.signFlag = 13;
					float changeWidth = 0.0f;
					if (this.layoutMode != 1) {
						cell2.draw(canvas, right, codeY, Paint.Align.LEFT);
						changeWidth = m_paint.measureText(cell2.formatText());
					} else {
						cell2.draw(canvas, widthGoods - 30.0f, priceHeight + rowTop + fontHeight + 5.0f, Paint.Align.RIGHT);
					}

					cell2.type = 42;
					if (cell2.prevClose > 0) {
						if (currentPoint.begin - cell2.prevClose > 0) {
							// Computes tenths of a basis point, adds or subtracts 5, then divides
							// by 10, which rounds half away from zero. For example, prevClose 600
							// and price 601 give 166, then 171, then 17, where plain 10000*1/600
							// would give 16.
							cell2.value = (int) (100000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose + 5L) / 10;
						} else if (currentPoint.begin - cell2.prevClose < 0) {
							cell2.value = (int) (100000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose - 5L) / 10;
						} else {
							cell2.value = (int) (10000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose);
						}
					} else {
						cell2.value = 0L;
					}

					float nameEndX;
					if (this.layoutMode != 1) {
						cell2.draw(canvas, right + changeWidth + 5.0f, codeY, Paint.Align.LEFT);
						nameEndX = right + changeWidth + 5.0f + m_paint.measureText(cell2.formatText());
					} else {
						cell2.draw(canvas, widthGoods - 10.0f, rowTop + priceHeight + fontHeight + 5.0f, Paint.Align.LEFT);
						nameEndX = 0.0f;
					}

					float left1;
					if (this.layoutMode != 1) {
						left1 = nameEndX + 5.0f;
						// After the price block, the remaining columns are a third of the header
						// width less 55px.
						widthGoods = rect.left + (rect.width() - 55) / 3.0f;
					} else {
						left1 = 5.0f * widthGoods / 4.0f - 10.0f;
					}

					float txtTop = rowTop - m_paint.ascent();
					if (this.layoutMode == 1) {
						txtTop = rowTop - m_paint.ascent() + rowGap;
					}
					cell2.type = 5;
					cell2.value = currentPoint.time;
					AppConfig.drawTextWithMeasure(canvas, "成交: ", left1, txtTop, Paint.Align.LEFT, AppConfig.labelColor, cell2.signFlag, m_paint);
					if (this.layoutMode != 1) {
						cell2.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, widthGoods, txtTop, Paint.Align.RIGHT);
					}

					txtTop = txtTop - m_paint.ascent() + rowGap;
					cell2.type = 5;
					AppConfig.drawTextWithMeasure(canvas, "总手: ", left1, txtTop, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
					cell2.value = this.m_goods.totalVolume.longValue();
					if (this.layoutMode != 1) {
						cell2.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, 3.0f * widthGoods, txtTop, Paint.Align.RIGHT);
					}

					txtTop = txtTop - m_paint.ascent() + rowGap;
					cell2.type = 91;
					AppConfig.drawTextWithMeasure(canvas, "换手: ", left1, txtTop, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
					// Turnover, amount, previous close, open, high and low come from
					// quoteBlock.m_goods, so the quote block and its goods must be set before
					// drawing.
					cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
					if (this.layoutMode != 1) {
						cell2.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, 3.0f * widthGoods, txtTop, Paint.Align.RIGHT);
					}

					if (this.showGrid) {
						float flowY = txtTop - m_paint.ascent() + rowGap;
						AppConfig.drawTextWithMeasure(canvas, "资金净流:", left1, flowY, Paint.Align.LEFT, AppConfig.flowLabelColor, 13.0f, m_paint);
						cell2.type = -105;
						cell2.value = currentPoint.amount;
						cell2.draw(canvas, left1 + widthGoods, flowY, Paint.Align.LEFT);

						AppConfig.drawTextWithMeasure(canvas, "时间: ", left1 + 2.0f * widthGoods, flowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						// The quote time is hhmmss. 143025 gives 143025/10000 = 14 and
						// 143025%10000/100 = 30, shown as "14:30".
						AppConfig.drawTextWithMeasure(canvas,
								String.valueOf(this.quoteBlock.m_goods.time / 10000) + ':'
										+ AppConfig.padLeft(this.quoteBlock.m_goods.time % 10000 / 100, 2),
								3.0f * widthGoods + left1 - 10.0f, flowY, Paint.Align.RIGHT, AppConfig.labelColor, 13.0f, m_paint);
					}

					if (this.layoutMode != 1) {
						left1 += widthGoods;
						float rowY = rowTop - m_paint.ascent();
						cell2.type = 39;
						AppConfig.drawTextWithMeasure(canvas, "均价: ", left1, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.value = currentPoint.end;
						cell2.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

						rowY = rowY - m_paint.ascent() + rowGap;
						AppConfig.drawTextWithMeasure(canvas, "金额: ", left1, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.type = 6;
						cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
						cell2.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

						rowY = rowY - m_paint.ascent() + rowGap;
						AppConfig.drawTextWithMeasure(canvas, "昨收: ", left1, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.type = 0;
						cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
						cell2.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);
					}

					if (this.layoutMode != 1) {
						float columnLeft = left1 + widthGoods;
						float rowY = rowTop - m_paint.ascent();

						cell2.type = 1;
						AppConfig.drawTextWithMeasure(canvas, "开盘: ", columnLeft, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
						cell2.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

						rowY = rowY - m_paint.ascent() + rowGap;
						cell2.type = 3;
						AppConfig.drawTextWithMeasure(canvas, "最高: ", columnLeft, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
						cell2.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

						rowY = rowY - m_paint.ascent() + rowGap;
						cell2.type = 4;
						AppConfig.drawTextWithMeasure(canvas, "最低: ", columnLeft, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.value = this.quoteBlock.m_goods.getMetric(cell2.type);
						cell2.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);
					}
				}
			} else {
				// Compact header in orientation 1: columns are a third of the header width, with
				// the big price centred in the first column.
				m_nWidthLogo = 0;
				Rect rect = this.touchBounds;
				int widthGoods = rect.left + rect.width() / 3;
				float top = rect.top + AppConfig.titlePadding;
				// Despite its name, this holds the row gap: the header height minus three text
				// lines and titlePadding, divided by 4.
				float right = (rect.height() - -m_paint.ascent() * 3.0f - AppConfig.titlePadding) / 4.0f;

				if (this.layoutMode == 1) {
					m_paint.setTextSize(AppConfig.textSize * 2);
					m_paint.setAntiAlias(true);
					m_paint.setTextAlign(Paint.Align.CENTER);
					m_paint.setColor(AppConfig.marketColor);
					m_paint.setTypeface(Typeface.DEFAULT_BOLD);
					if (this.m_goods.code == 1) {
						canvas.drawText("沪", widthGoods / 2, top + right + rect.height() / 2, m_paint);
					} else if (this.m_goods.code == 1399001 || this.m_goods.code == 399001) {
						canvas.drawText("深", widthGoods / 2, top + right + rect.height() / 2, m_paint);
					}
				}

				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				m_paint.setAntiAlias(true);
				m_paint.setTextSize(13.0f);
				if (this.showGrid) {
					right = (rect.height() - -m_paint.ascent() * 3.0f - AppConfig.titlePadding) / 4.0f;
				}

				int count = this.entries.size();
				if (count > 0 && this.selectedItem <= count) {
					PointState currentPoint = null;
					if (this.selectedItem >= this.firstVisibleIndex && this.selectedItem < count) {
						currentPoint = (PointState) this.entries.elementAt(count - 1);
					} else if (count > 0) {
						currentPoint = (PointState) this.entries.elementAt(count - 1);
					}

					PriceFormatter cell2 = new PriceFormatter(m_paint);
					cell2.signFlag = 13;
					m_paint.setTextSize(cell2.signFlag);
					cell2.marketType = this.m_goods.code;
					cell2.type = 0;
					cell2.prevClose = this.m_goods.prevClose;
					if (currentPoint.end <= 0) {
						currentPoint = new PointState(this);
						cell2.prevClose = 0;
					}

					cell2.type = 2;
					cell2.value = currentPoint.begin;
					cell2.signFlag = AppConfig.textSize * 2 - 3;
					m_paint.setTextSize(cell2.signFlag);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float y2 = -m_paint.ascent();
					if (this.layoutMode != 1) {
						cell2.draw(canvas, widthGoods / 2 + 10, top - m_paint.ascent(), Paint.Align.CENTER);
					} else {
						cell2.draw(canvas, widthGoods / 2 + widthGoods - 10, top - m_paint.ascent(), Paint.Align.CENTER);
					}

					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					cell2.type = 41;
					cell2.value = currentPoint.begin - cell2.prevClose;
					cell2.signFlag = 13;

					if (this.layoutMode != 1) {
						cell2.draw(canvas, widthGoods / 2 - 5, y2 + top + fontHeight + 5.0f, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, widthGoods / 2 + widthGoods - 20, y2 + top + fontHeight + 5.0f, Paint.Align.RIGHT);
					}

					cell2.type = 42;
					if (cell2.prevClose > 0) {
						if (currentPoint.begin - cell2.prevClose > 0) {
							cell2.value = (int) (100000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose + 5L) / 10;
						} else if (currentPoint.begin - cell2.prevClose < 0) {
							cell2.value = (int) (100000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose - 5L) / 10;
						} else {
							cell2.value = (int) (10000L * (currentPoint.begin - cell2.prevClose) / cell2.prevClose);
						}
					} else {
						cell2.value = 0L;
					}

					if (this.layoutMode != 1) {
						cell2.draw(canvas, widthGoods / 2 + 5, y2 + top + fontHeight + 5.0f, Paint.Align.LEFT);
					} else {
						cell2.draw(canvas, widthGoods / 2 + widthGoods - 10, y2 + top + fontHeight + 5.0f, Paint.Align.LEFT);
					}

					float left1;
					if (this.layoutMode != 1) {
						left1 = widthGoods * 5 / 4;
					} else {
						left1 = widthGoods * 5 / 4 + widthGoods - 10;
					}
					float txtTop = top - m_paint.ascent();
					if (this.layoutMode == 1) {
						txtTop = top - m_paint.ascent() + right;
					}
					cell2.type = 5;
					cell2.value = currentPoint.time;
					AppConfig.drawTextWithMeasure(canvas, "成交: ", left1, txtTop, Paint.Align.LEFT, AppConfig.labelColor, cell2.signFlag, m_paint);
					if (this.layoutMode != 1) {
						cell2.draw(canvas, widthGoods * 2 + 10, txtTop, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, widthGoods * 3, txtTop, Paint.Align.RIGHT);
					}

					txtTop = txtTop - m_paint.ascent() + right;
					cell2.type = 5;
					AppConfig.drawTextWithMeasure(canvas, "总手: ", left1, txtTop, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
					cell2.value = this.m_goods.totalVolume.longValue();
					if (this.layoutMode != 1) {
						cell2.draw(canvas, widthGoods * 2 + 10, txtTop, Paint.Align.RIGHT);
					} else {
						cell2.draw(canvas, widthGoods * 3, txtTop, Paint.Align.RIGHT);
					}

					if (this.showGrid) {
						float flowY = txtTop - m_paint.ascent() + right;
						AppConfig.drawTextWithMeasure(canvas, "资金净流:", left1, flowY, Paint.Align.LEFT, AppConfig.flowLabelColor, 13.0f, m_paint);
						cell2.type = -105;
						cell2.value = currentPoint.amount;
						cell2.draw(canvas, widthGoods * 2, flowY, Paint.Align.LEFT);
					}

					if (this.layoutMode != 1) {
						float columnLeft = widthGoods * 2 + widthGoods / 4 + 10;
						float rowY = top - m_paint.ascent();
						cell2.type = 39;
						AppConfig.drawTextWithMeasure(canvas, "均: ", columnLeft, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						cell2.value = currentPoint.end;
						cell2.draw(canvas, widthGoods * 3, rowY, Paint.Align.RIGHT);

						rowY = rowY - m_paint.ascent() + right;
						AppConfig.drawTextWithMeasure(canvas, "时: ", columnLeft, rowY, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
						// kind % 10000 keeps the last four digits, hhmm, before formatting.
						AppConfig.drawTextWithMeasure(canvas, formatTime(currentPoint.kind % 10000), widthGoods * 3, rowY, Paint.Align.RIGHT, AppConfig.labelColor, 13.0f, m_paint);
					}
				}
			}
		} else {
			drawInfoPanel(canvas);
		}

		// 四类资金的图例
		int size = this.entries.size();
		// The legend shows the four class values of the selected point, or of the last point when
		// nothing valid is selected. Each label starts where the previous drawn text ended.
		if (this.showGrid && size > 0) {
			PointState tb = this.selectedItem >= 0 && this.selectedItem < size
					? (PointState) this.entries.elementAt(this.selectedItem)
					: (PointState) this.entries.elementAt(this.entries.size() - 1);

			cell.signFlag = 13;
			cell.marketType = this.m_goods.code;
			cell.prevClose = this.m_goods.prevClose;
			cell.type = 0;

			float textX = innerStart + 2.0f;
			for (int i = 0; i < 4; i++) {
				cell.type = -104;
				cell.value = tb.values[i];
				String label = i == 0 ? "超=" : i == 1 ? "大=" : i == 2 ? "中=" : "散=";
				String text = label + cell.formatText();
				textX += AppConfig.drawTextWithMeasure(canvas, text + "  ", textX, this.flowTop - 3,
						Paint.Align.LEFT, AppConfig.flowColors[i], 13.0f, m_paint);
			}
		}

		// 资金流向刻度
		if (this.flowBottom > this.flowTop && this.showGrid) {
			cell.type = -104;
			cell.value = this.sourceValues[0];
			cell.draw(canvas, chartLeft, this.flowTop - m_paint.ascent(), Paint.Align.RIGHT);

			cell.value = this.sourceValues[2];
			cell.draw(canvas, chartLeft, this.flowBottom, Paint.Align.RIGHT);
			float cY = (this.flowTop + this.flowBottom + this.fontHeight) / 2.0f;
			cell.value = this.sourceValues[1];
			cell.draw(canvas, chartLeft, cY, Paint.Align.RIGHT);
		}
	}

	@Override
	public View getViewSet() {
		return getViewById(R.id.piccurset);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == AppConfig.keyKline || keyCode == 42) {
			if (layoutMode == 1) {
				error = true;
				CBlockGoods block1 = (CBlockGoods) this.SwitchBlock(R.layout.sywg_goods_pager, R.id.c_block);
				block1.SetGoods(new StockQuote(m_goods.code, m_goods.name));
				AddBlock(block1);
				return true;
			}

			AppConfig.init();
			if (this.m_goods != null && this.m_goods.isGem()) {
				openPicHistory((byte) 2);
				return true;
			}
			if (!this.showGrid && StockQuote.isOtcCode((long) (m_goods.code))) {
				openPicHistory((byte) 2);
				return true;
			}
			if (shortValue != null && this.showGrid) {
				shortValue.performClick();
				return true;
			}
			if (!this.showGrid && shortValue == null) {
				openPicHistory((byte) 2);
				return true;
			}
			openPicHistory((byte) 2);
		}

		return super.onKeyDown(keyCode, event);
	}

	private void drawInfoPanel(Canvas canvas) {
		// Header for the other orientation. Non-compact layouts lay out name, code, price, change
		// and percent on the left, then three label and value columns. The compact layout stacks
		// everything centred in the side panel.
		if (this.layoutMode != 1) {
			m_nWidthLogo = 0;
			Rect rect = this.touchBounds;
			float widthGoods;
			if (this.layoutMode == 1) {
				widthGoods = rect.left + rect.width() / 2;
			} else {
				widthGoods = 0.0f;
			}
			float top = rect.top + AppConfig.titlePadding;
			float right = 80.0f;
			PriceFormatter ci = new PriceFormatter(m_paint);
			float nameY = 0.0f;
			float codeY = 0.0f;

			// 股票名称和代码
			if (this.m_goods != null) {
				m_paint.setTextSize(21.0f);
				float textTop = top - m_paint.ascent();
				nameY = (chartPaddingTop + 2.0f * m_paint.ascent()) / 3.0f + textTop;
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(this.m_goods.name, m_nWidthLogo + 10, nameY, m_paint);
				float nameLeft = m_nWidthLogo + 20;
				right = m_paint.measureText(this.m_goods.name) + nameLeft;
				ci.marketType = this.m_goods.code;
				ci.type = -2;
				ci.value = this.m_goods.code;
				m_paint.setColor(AppConfig.codeColor);
				codeY = nameY - m_paint.ascent() + (chartPaddingTop + 2.0f * m_paint.ascent()) / 3.0f;
				ci.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
			}

			float rowTop = this.touchBounds.top + AppConfig.titlePadding;
			// Row gap is the header height minus four text lines and titlePadding, split four
			// ways. abs keeps it from going negative in a short header.
			float h = Math.abs((rect.height() - -m_paint.ascent() * 4.0f - AppConfig.titlePadding) / 4.0f);
			if (this.layoutMode == 1) {
				m_paint.setTextSize(AppConfig.textSize * 2);
				m_paint.setAntiAlias(true);
				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setColor(AppConfig.marketColor);
				m_paint.setTypeface(Typeface.DEFAULT_BOLD);
				if (this.m_goods.code == 1) {
					canvas.drawText("沪", widthGoods / 2.0f, rowTop + h + rect.height() / 2, m_paint);
				} else if (this.m_goods.code == 1399001 || this.m_goods.code == 399001) {
					canvas.drawText("深", widthGoods / 2.0f, rowTop + h + rect.height() / 2, m_paint);
				}
			}

			// 绘制报价信息
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			m_paint.setAntiAlias(true);
			m_paint.setTextSize(13.0f);
			if (this.showGrid) {
				h = (rect.height() - -m_paint.ascent() * 4.0f - AppConfig.titlePadding) / 4.0f;
			}

			int count = this.entries.size();
			if (count > 0 && this.selectedItem <= count) {
				PointState ps = null;
				if (this.selectedItem >= this.firstVisibleIndex && this.selectedItem < count) {
					// As in drawContent, both branches take the last entry.
					ps = (PointState) this.entries.elementAt(count - 1);
				} else if (count > 0) {
					ps = (PointState) this.entries.elementAt(count - 1);
				}

				ci.signFlag = 13;
				m_paint.setTextSize(ci.signFlag);
				ci.marketType = this.m_goods.code;
				ci.type = 0;
				ci.prevClose = this.m_goods.prevClose;
				if (ps.end <= 0) {
					ps = new PointState(this);
					ci.prevClose = 0;
				}

				ci.type = 2;
				ci.value = ps.begin;
				ci.signFlag = 22;
				m_paint.setTextSize(ci.signFlag);
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				float priceHeight = -m_paint.ascent();
				if (this.layoutMode != 1) {
					ci.draw(canvas, right, nameY, Paint.Align.LEFT);
				} else {
					ci.draw(canvas, widthGoods - 10.0f, rowTop - m_paint.ascent(), Paint.Align.CENTER);
				}

				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				ci.type = 41;
				ci.value = ps.begin - ci.prevClose;
				ci.signFlag = 13;
				float changeWidth = 0.0f;
				if (this.layoutMode != 1) {
					ci.draw(canvas, right, codeY, Paint.Align.LEFT);
					changeWidth = m_paint.measureText(ci.formatText());
				} else {
					ci.draw(canvas, widthGoods - 20.0f, priceHeight + rowTop + fontHeight + 5.0f, Paint.Align.RIGHT);
				}

				ci.type = 42;
				if (ci.prevClose > 0) {
					if (ps.begin - ci.prevClose > 0) {
						ci.value = (int) (100000L * (ps.begin - ci.prevClose) / ci.prevClose + 5L) / 10;
					} else if (ps.begin - ci.prevClose < 0) {
						ci.value = (int) (100000L * (ps.begin - ci.prevClose) / ci.prevClose - 5L) / 10;
					} else {
						ci.value = (int) (10000L * (ps.begin - ci.prevClose) / ci.prevClose);
					}
				} else {
					ci.value = 0L;
				}

				float left;
				if (this.layoutMode != 1) {
					ci.draw(canvas, right + changeWidth + 10.0f, codeY, Paint.Align.LEFT);
					left = changeWidth + right + 10.0f + m_paint.measureText(ci.formatText());
				} else {
					ci.draw(canvas, widthGoods - 10.0f, rowTop + priceHeight + fontHeight + 5.0f, Paint.Align.LEFT);
					left = 0.0f;
				}

				float left1;
				if (this.layoutMode != 1) {
					left1 = left + 5.0f;
					// The three label and value columns share the width to the right of the
					// percent text.
					widthGoods = (rect.width() - left1) / 3.0f + rect.left;
				} else {
					left1 = 5.0f * widthGoods / 4.0f - 10.0f;
				}

				float txtTop = rowTop - m_paint.ascent();
				if (this.layoutMode == 1) {
					txtTop = rowTop - m_paint.ascent() + h;
				}

				ci.type = 5;
				ci.value = ps.time;
				AppConfig.drawTextWithMeasure(canvas, "成交: ", left1, txtTop, Paint.Align.LEFT,
						AppConfig.labelColor, ci.signFlag, m_paint);
				if (this.layoutMode != 1) {
					ci.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
				} else {
					ci.draw(canvas, widthGoods, txtTop, Paint.Align.RIGHT);
				}

				txtTop = txtTop - m_paint.ascent() + h;
				ci.type = 5;
				AppConfig.drawTextWithMeasure(canvas, "总手: ", left1, txtTop, Paint.Align.LEFT,
						AppConfig.labelColor, 13.0f, m_paint);
				ci.value = this.m_goods.totalVolume.longValue();
				if (this.layoutMode != 1) {
					ci.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
				} else {
					ci.draw(canvas, 3.0f * widthGoods, txtTop, Paint.Align.RIGHT);
				}

				txtTop = txtTop - m_paint.ascent() + h;
				ci.type = 91;// 换手率
				AppConfig.drawTextWithMeasure(canvas, "换手: ", left1, txtTop, Paint.Align.LEFT,
						AppConfig.labelColor, 13.0f, m_paint);
				ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
				if (this.layoutMode != 1) {
					ci.draw(canvas, left1 + widthGoods - 10.0f, txtTop, Paint.Align.RIGHT);
				} else {
					ci.draw(canvas, 3.0f * widthGoods, txtTop, Paint.Align.RIGHT);
				}

				if (this.showGrid) {
					float flowY = txtTop - m_paint.ascent() + h;
					AppConfig.drawTextWithMeasure(canvas, "资金净流:", left1, flowY,
							Paint.Align.LEFT, AppConfig.flowLabelColor, 13.0f, m_paint);
					ci.type = -105;
					ci.value = ps.amount;
					ci.draw(canvas, left1 + widthGoods, flowY, Paint.Align.LEFT);

					AppConfig.drawTextWithMeasure(canvas, "时间: ", left1 + 2.0f * widthGoods, flowY,
							Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
					AppConfig.drawTextWithMeasure(canvas, String.valueOf(this.quoteBlock.m_goods.time / 10000) + ':'
							+ AppConfig.padLeft(this.quoteBlock.m_goods.time % 10000 / 100, 2),
							3.0f * widthGoods + left1 - 10.0f, flowY, Paint.Align.RIGHT,
							AppConfig.labelColor, 13.0f, m_paint);
				}

				if (this.layoutMode != 1) {
					left1 += widthGoods;
					float rowY = rowTop - m_paint.ascent();
					ci.type = 39;// 均价
					AppConfig.drawTextWithMeasure(canvas, "均价: ", left1, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.value = ps.end;
					ci.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

					rowY = rowY - m_paint.ascent() + h;
					AppConfig.drawTextWithMeasure(canvas, "金额: ", left1, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.type = 6;
					ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
					ci.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

					rowY = rowY - m_paint.ascent() + h;
					AppConfig.drawTextWithMeasure(canvas, "昨收: ", left1, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.type = 0;
					ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
					ci.draw(canvas, left1 + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);
				}

				if (this.layoutMode != 1) {
					float columnLeft = left1 + widthGoods;
					float rowY = rowTop - m_paint.ascent();

					ci.type = 1;// 开盘
					AppConfig.drawTextWithMeasure(canvas, "开盘: ", columnLeft, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
					ci.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

					rowY = rowY - m_paint.ascent() + h;
					ci.type = 3;// 最高
					AppConfig.drawTextWithMeasure(canvas, "最高: ", columnLeft, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
					ci.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);

					rowY = rowY - m_paint.ascent() + h;
					ci.type = 4;// 最低
					AppConfig.drawTextWithMeasure(canvas, "最低: ", columnLeft, rowY, Paint.Align.LEFT,
							AppConfig.labelColor, 13.0f, m_paint);
					ci.value = this.quoteBlock.m_goods.getMetric(ci.type);
					ci.draw(canvas, columnLeft + widthGoods - 10.0f, rowY, Paint.Align.RIGHT);
				}
			}
		} else {
			// Compact side panel: market character, then the big price centred, then change and
			// percent on either side of the centre. Each row below has its label right-aligned
			// just left of centre and its value to the right.
			m_paint.setAntiAlias(true);
			m_paint.setTextSize(13.0f);
			Rect rect = this.touchBounds;
			float top = rect.top + AppConfig.titlePadding;

			if (this.layoutMode == 1) {
				m_paint.setTextSize(AppConfig.textSize * 2);
				m_paint.setAntiAlias(true);
				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setColor(AppConfig.marketColor);
				m_paint.setTypeface(Typeface.DEFAULT_BOLD);
				if (this.m_goods.code == 1) {
					canvas.drawText("沪", rect.left + rect.width() / 2, top
							- m_paint.ascent(), m_paint);
				} else if (this.m_goods.code == 1399001
						|| this.m_goods.code == 399001) {
					canvas.drawText("深", rect.left + rect.width() / 2, top
							- m_paint.ascent(), m_paint);
				}
				top = top - m_paint.ascent() + 10.0f;
			}

			// 绘制报价信息
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			m_paint.setAntiAlias(true);
			m_paint.setTextSize(AppConfig.textSize);

			int count = this.entries.size();
			if (count > 0 && this.selectedItem <= count) {
				PointState ps = null;
				if (this.selectedItem >= this.firstVisibleIndex && this.selectedItem < count) {
					ps = (PointState) this.entries.elementAt(count - 1);
				} else if (count > 0) {
					ps = (PointState) this.entries.elementAt(count - 1);
				}

				// A fresh formatter's default signFlag is used as the text size until it is set to
				// 13 below.
				PriceFormatter ci = new PriceFormatter(m_paint);
				m_paint.setTextSize(ci.signFlag);
				ci.marketType = this.m_goods.code;
				ci.type = 0;
				ci.prevClose = this.m_goods.prevClose;
				if (ps.end <= 0) {
					ps = new PointState(this);
					ci.prevClose = 0;
				}

				if (this.layoutMode != 1 && this.m_goods != null) {
					float nameY = top - m_paint.ascent();
					m_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(this.m_goods.name, m_nWidthLogo + m_paint.measureText(this.m_goods.name), nameY, m_paint);
					ci.marketType = this.m_goods.code;
					ci.type = -2;
					ci.value = this.m_goods.code;
					ci.draw(canvas, m_nWidthLogo, 0.0f, Paint.Align.LEFT);
					m_paint.setTextAlign(Paint.Align.LEFT);
					m_paint.setColor(AppConfig.codeColor);
					canvas.drawText(ci.formatText(), m_nWidthLogo + m_paint.measureText(this.m_goods.name), nameY, m_paint);
					top = 10.0f + nameY;
				}

				ci.signFlag = 13;
				ci.type = 2;
				ci.value = ps.begin;
				ci.signFlag = 23;
				m_paint.setTextSize(ci.signFlag);
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				float priceHeight = -m_paint.ascent();
				ci.draw(canvas, rect.left + rect.width() / 2, top - m_paint.ascent(), Paint.Align.CENTER);

				ci.signFlag = 13;
				m_paint.setTextSize(ci.signFlag);
				ci.marketType = this.m_goods.code;
				ci.type = 0;
				ci.prevClose = this.m_goods.prevClose;
				// Spreads the rows evenly. The panel height minus the price line and 5 text rows
				// (6 with the grid) is divided into 6 gaps (7 with the grid).
				float h = (rect.height() - priceHeight - -m_paint.ascent() * 5.0f - AppConfig.titlePadding) / 6.0f;
				if (this.showGrid) {
					h = (rect.height() - priceHeight - -m_paint.ascent() * 6.0f - AppConfig.titlePadding) / 7.0f;
				}
				float rowY = priceHeight + top + h - m_paint.ascent();

				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				ci.type = 41;
				ci.value = ps.begin - ci.prevClose;
				ci.signFlag = 13;
				ci.draw(canvas, rect.left + rect.width() / 2 - 10, rowY, Paint.Align.RIGHT);

				ci.type = 42;
				if (ci.prevClose > 0) {
					if (ps.begin - ci.prevClose > 0) {
						ci.value = (int) (100000L * (ps.begin - ci.prevClose) / ci.prevClose + 5L) / 10;
					} else if (ps.begin - ci.prevClose < 0) {
						ci.value = (int) (100000L * (ps.begin - ci.prevClose) / ci.prevClose - 5L) / 10;
					} else {
						ci.value = (int) (10000L * (ps.begin - ci.prevClose) / ci.prevClose);
					}
				} else {
					ci.value = 0L;
				}
				ci.draw(canvas, rect.left + rect.width() / 2 + 5, rowY, Paint.Align.LEFT);

				// This covers every layoutMode value used in this class, so these rows are always
				// drawn.
				if (this.layoutMode == 0 || this.layoutMode == 1 || this.layoutMode == 2) {
					float labelRight = rect.left + rect.width() / 2 - 10;
					float txtTop = rowY - m_paint.ascent() + h;
					ci.type = 5;
					ci.value = ps.time;
					AppConfig.drawTextWithMeasure(canvas, "成交:", labelRight, txtTop, Paint.Align.RIGHT, AppConfig.labelColor, ci.signFlag, m_paint);
					ci.draw(canvas, 5.0f + labelRight, txtTop, Paint.Align.LEFT);

					float nextTop = txtTop - m_paint.ascent() + h;
					ci.type = 5;
					AppConfig.drawTextWithMeasure(canvas, "总手:", labelRight, nextTop, Paint.Align.RIGHT, AppConfig.labelColor, 13.0f, m_paint);
					ci.value = this.m_goods.totalVolume.longValue();
					ci.draw(canvas, 5.0f + labelRight, nextTop, Paint.Align.LEFT);

					if (this.layoutMode != 1) {
						float avgTop = nextTop - m_paint.ascent() + h;
						ci.type = 39;
						AppConfig.drawTextWithMeasure(canvas, "均价:", labelRight, avgTop, Paint.Align.RIGHT, AppConfig.labelColor, 13.0f, m_paint);
						ci.value = ps.end;
						ci.draw(canvas, 5.0f + labelRight, avgTop, Paint.Align.LEFT);
						nextTop = avgTop - m_paint.ascent() + h;
						AppConfig.drawTextWithMeasure(canvas, "时间:", labelRight, nextTop, Paint.Align.RIGHT, AppConfig.labelColor, 13.0f, m_paint);
						AppConfig.drawTextWithMeasure(canvas, formatTime(ps.kind % 10000), labelRight + 5.0f, nextTop, Paint.Align.LEFT, AppConfig.labelColor, 13.0f, m_paint);
					}
					if (this.showGrid) {
						float flowY = nextTop - m_paint.ascent() + h;
						AppConfig.drawTextWithMeasure(canvas, "净流:", labelRight, flowY, Paint.Align.RIGHT, AppConfig.flowLabelColor, 13.0f, m_paint);
						ci.type = -105;
						ci.value = ps.amount;
						ci.draw(canvas, 5.0f + labelRight, flowY, Paint.Align.LEFT);
					}
				}
			}
		}
	}

	private void drawTimeLabels(Canvas canvas) {
		// Session labels sit just below drawBounds, in the fontHeight row prepareDraw reserved.
		// The first label is left-aligned, the last right-aligned and the rest centred.
		int i = 0;
		m_paint.setTextSize(13.0f);
		m_paint.setColor(AppConfig.timeColor);
		m_paint.setAntiAlias(true);
		m_paint.setTextAlign(Paint.Align.CENTER);

		float cY = (this.chartLeft + this.chartRight) / 2.0f;
		float left4Rate = this.minRange - 1.0f - m_paint.ascent();

		boolean bContain = StockQuote.isGemOrFund((long) this.m_goods.code);
		boolean sgz = StockQuote.isOtcCode((long) this.m_goods.code);

		float[] strTime = null;
		String[] y = null;

		// The midpoint follows the morning session's share of trading time. For sessionType 2,
		// 9:30-12:00 is 150 of 330 minutes, so the break sits at 5/11 of the width. For the
		// fallback, 10:00-12:30 is 150 of 240 minutes, giving 5/8.
		if (bContain) {
			if (StockQuote.sessionType == 1) {
				strTime = new float[] { chartLeft, cY, chartRight };
				y = new String[] { "9:30", "12:00 13:30", "16:00" };
			} else if (StockQuote.sessionType == 2) {
				strTime = new float[] { chartLeft, 6.0f * chartLeft / 11.0f + 5.0f * chartRight / 11.0f, chartRight };
				y = new String[] { "9:30", "12:00 13:00", "16:00" };
			} else {
				strTime = new float[] { chartLeft, chartLeft * 3.0f / 8.0f + 5.0f * chartRight / 8.0f, chartRight };
				y = new String[] { "10:00", "12:30 14:30", "16:00" };
			}
		} else if (sgz) {
			strTime = new float[] { chartLeft, cY, chartRight };
			y = new String[] { "9:15", "11:30 13:00", "15:15" };
		} else if (this.layoutMode == 1 && CStock.instance.getOrientation() != 1) {
			strTime = new float[] { chartLeft, cY, chartRight };
			y = new String[] { "9:30", "11:30 13:00", "15:00" };
		} else {
			strTime = new float[] { chartLeft, (chartLeft * 3.0f + chartRight) / 4.0f, cY,
					(chartLeft + chartRight * 3.0f) / 4.0f, chartRight };
			y = new String[] { "9:30", "10:30", "11:30 13:00", "14:00", "15:00" };
		}

		int len = strTime.length;
		for (; i < len; i++) {
			if (y[i] != null) {
				if (i == 0) {
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(y[i], strTime[i], left4Rate, m_paint);
				} else if (i == len - 1) {
					m_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(y[i], strTime[i], left4Rate, m_paint);
				} else {
					m_paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(y[i], strTime[i], left4Rate, m_paint);
				}
			}
		}
	}

	private void computeRanges() {
		// Derives every scale from the entries. Price range is centred on the previous close,
		// volume is scaled to its maximum, and flow is scaled from its largest magnitude.
		long maxVolume = 0L;
		int begin = this.m_goods.prevClose;
		int high = this.m_goods.highPrice;
		int low = this.m_goods.lowPrice;
		long rateMax = 0L;
		long rateMin = 0L;
		long classMax = 0L;
		long classMin = 0L;
		int count = this.entries.size();
		// The goods' own high and low seed the extremes, so the scale always covers them.
		int minPrice = low;
		int maxPrice = high;

		for (int i = 0; i < count; i++) {
			PointState ps = (PointState) this.entries.elementAt(i);

			if (i == 0 || maxVolume < ps.time) {
				maxVolume = ps.time;
			}

			// 防止出现间断成交(误差过大数据)点信息
			if (this.layoutMode != 1) {
				// Only averages (prices in the compact layout) between low/5 and high*5 widen the
				// range, so outlying points do not stretch the scale.
				if (ps.end >= low / 5 && ps.end <= high * 5) {
					if (maxPrice < ps.end) {
						maxPrice = ps.end;
					}
					if (minPrice > ps.end) {
						minPrice = ps.end;
					}
				}
			} else if (ps.begin >= low / 5 && ps.begin <= high * 5) {
				if (maxPrice < ps.begin) {
					maxPrice = ps.begin;
				}
				if (minPrice > ps.begin) {
					minPrice = ps.begin;
				}
			}

			if (rateMax < AppConfig.absValue(ps.amount)) {
				rateMax = AppConfig.absValue(ps.amount);
			}
			// rateMin starts at 0, so it never rises above zero. With only positive flow, the
			// scale runs from 0 to the maximum.
			if (rateMin > ps.amount) {
				rateMin = ps.amount;
			}

			if (classMax < AppConfig.absValue(ps.values[0])) {
				classMax = AppConfig.absValue(ps.values[0]);
			}
			if (classMin > ps.values[0]) {
				classMin = ps.values[0];
			}

			if (classMax < AppConfig.absValue(ps.values[1])) {
				classMax = AppConfig.absValue(ps.values[1]);
			}
			if (classMin > ps.values[1]) {
				classMin = ps.values[1];
			}

			if (classMax < AppConfig.absValue(ps.values[2])) {
				classMax = AppConfig.absValue(ps.values[2]);
			}
			if (classMin > ps.values[2]) {
				classMin = ps.values[2];
			}

			if (classMax < AppConfig.absValue(ps.values[3])) {
				classMax = AppConfig.absValue(ps.values[3]);
			}
			if (classMin > ps.values[3]) {
				classMin = ps.values[3];
			}
		}

		this.tickPrices[2] = begin;
		// The range is the larger distance from the previous close to either extreme, at least 20
		// and rounded up to even so that half of it is exact. For example, prevClose 1000, high
		// 1037 and low 990 give 37, rounded to 38, and ticks 1038, 1019, 1000, 981 and 962.
		int range = maxPrice - begin;
		if (range < begin - minPrice) {
			range = begin - minPrice;
		}
		if (range < 20) {
			range = 20;
		} else if (range % 2 != 0) {
			range++;
		}
		this.tickPrices[0] = begin + range;
		this.tickPrices[4] = begin - range;
		this.tickPrices[1] = range / 2 + begin;
		this.tickPrices[3] = begin - range / 2;

		this.rawValues[0] = rateMax;
		this.rawValues[1] = (rateMax + rateMin) / 2L;
		this.rawValues[2] = rateMin;

		this.sourceValues[0] = classMax;
		this.sourceValues[1] = (classMax + classMin) / 2L;
		this.sourceValues[2] = classMin;

		// 为0，画图时会出错
		long quantityMax = maxVolume < 2L ? 2L : maxVolume;
		this.valueRange[0] = quantityMax;
		this.valueRange[1] = this.valueRange[0] / 2L;
		this.valueRange[2] = 0L;

		// In the compact layout of the other orientation, the side panel's width is added before
		// the label margin.
		if (CStock.instance.getOrientation() != 1 && this.layoutMode == 1) {
			this.chartLeft = this.defaultWidth + this.measureLabelWidth() + 5.0f;
		} else {
			this.chartLeft = this.measureLabelWidth() + 5.0f;
		}

		this.chartRight = this.drawBounds.right;

		// Dropping the last two digits turns hhmmss into hhmm, so 143025 becomes 1430.
		this.scrollOffset = m_goods.time / 100;
	}
}
