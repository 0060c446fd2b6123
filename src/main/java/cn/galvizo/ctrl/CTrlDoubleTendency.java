/*
 * Draws a price tendency chart with a second series laid over it. The parent draws its own
 * polyline first, then a white line is drawn from items2, scaled by priceRange2 onto the same
 * vertical span between topY and bottomY. Both series use firstIndex and indexToX, so the same
 * position in each vector lands on the same x. setItems2 and setPriceRange2 need to be supplied
 * together before drawing, because every overlay point reads priceRange2[0] and priceRange2[4].
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galvizo.data.TradeRecord;

import java.util.Vector;

/**
 * 大盘叠加走势图
 */
public class CTrlDoubleTendency extends CTrlPicTendency {

	/**
	 * Overlay records, read as TradeRecord; null entries are skipped when drawing.
	 */
	protected Vector items2 = null;
	/**
	 * Overlay price range; only index 0, which maps to topY, and index 4, which maps to bottomY,
	 * are read.
	 */
	protected int[] priceRange2 = new int[5];

	public CTrlDoubleTendency(Context context) {
		super(context);
	}

	public CTrlDoubleTendency(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 横軸の日付ラベルを描画します。先頭に年月日、月が変わる位置に月を描画します。
	 * 
	 * @param canvas 描画先
	 * @param xLeftAxis 横軸の左端
	 * @param y 文字のベースライン
	 */
	@Override
	public final void drawDateLabels(Canvas canvas, float xLeftAxis, float y) {

		int nItemsCount = (items == null ? 0 : items.size());
		float x = 0;
		int nPreMonth = 0;
		TradeRecord elItem = null;
		int nWidth = 0;
		int nCurMonth = 0;
		float nCurPos = 0;

		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setColor(Color.WHITE);

		for (int i = firstIndex; i < nItemsCount; i++) {
			elItem = (TradeRecord) items.elementAt(i);
			if (elItem == null) {
				continue;
			}

			nCurPos = indexToX(i - firstIndex);
			// time is read as packed decimal digits: the last four hold month and day, so a value
			// ending in 0315 gives month 3 and day 15.
			nCurMonth = (elItem.time % 10000) / 100;

			if (i == firstIndex) {
				String szDate = String.format("%04d/%02d/%02d", elItem.time / 10000, nCurMonth, elItem.time % 100);
				canvas.drawText(szDate, xLeftAxis + yAxisWidth, y, paint);
				nPreMonth = nCurMonth;

				// The axis start is shifted so nWidth marks where the full date text ends; later
				// month labels must start past it.
				xLeftAxis += yAxisWidth;
				x = paint.measureText(szDate) + xLeftAxis;
				nWidth = (int) x;
			} else {
				// A month number is drawn only when the month changes, when it starts more than 10
				// px after the previous label's mark, and when it starts at least 10 px before the
				// right padding.
				if (nPreMonth != nCurMonth && (nCurPos - nWidth) > 10 && nCurPos < getWidth() - getPaddingRight() - 10) {
					canvas.drawText(String.format("%d", nCurMonth), nCurPos, y, paint);
					nWidth = (int) (nCurPos + 10);
				}
			}
			nPreMonth = nCurMonth;
		}
	}

	public final void setItems2(Vector vcItems) {
		items2 = vcItems;
	}

	public final void setPriceRange2(int[] priceRange) {
		priceRange2 = priceRange;
	}

	public final Vector getItems2() {
		return items2;
	}

	/**
	 * タイトル欄に銘柄名と「叠加」「大盘」を描画します。
	 * 
	 * @param canvas
	 */
	@Override
	public final void drawTitle(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setColor(Color.LTGRAY);

		String szTemp = quote.name;
		int nLeft, nTop;

		// タイトルの描画位置
		nLeft = (int) (getPaddingLeft() + axisWidth + 10);
		nTop = (int) (getPaddingTop() + getTextBaseline());

		// 原有的商品名称的绘制
		canvas.drawText(szTemp, nLeft, nTop, paint);

		// Each label starts 15 px after the measured width of the one before it.
		nLeft += paint.measureText(szTemp) + 15;
		szTemp = "叠加";

		// 画叠加
		canvas.drawText(szTemp, nLeft, nTop, paint);
		// 画大盘
		szTemp = "大盘";
		nLeft += paint.measureText("叠加") + 15;
		canvas.drawText(szTemp, nLeft, nTop, paint);
	}

	@Override
	protected final void drawPolyline(Canvas canvas) {
		super.drawPolyline(canvas);

		float x = 0, y = 0;
		float preX = 0, preY = 0;
		boolean hasPre = false;
		TradeRecord elItem = null;
		long nTmp;
		int nItemsCount = (items2 == null ? 0 : items2.size());

		// 画白线
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// 线条的宽度（float）
		paint.setStrokeWidth(1.5f);
		paint.setAntiAlias(true);

		// Starts at firstIndex so the overlay shows the same visible window as the main line.
		for (int i = firstIndex; i < nItemsCount; i++) {
			x = indexToX(i - firstIndex);

			elItem = (TradeRecord) items2.elementAt(i);
			if (elItem != null) {
				// Linear interpolation: with topY 10, bottomY 110 and a range from 200 down to
				// 100, a close of 150 gives (10*50 + 110*50) / 100 = 60.
				nTmp = topY * (elItem.close - priceRange2[4]) + bottomY * (priceRange2[0] - elItem.close);
				y = topY;
				// A zero-width range leaves every point at topY instead of dividing by zero.
				if (priceRange2[0] - priceRange2[4] != 0) {
					y = (int) (nTmp / (priceRange2[0] - priceRange2[4]));
				}
				// Points outside the range are clamped onto the chart edge.
				if (y < topY) {
					y = topY;
				} else if (y > bottomY) {
					y = bottomY;
				}
			} else {
				continue;
			}

			// The first non-null point starts the line at itself, so no segment is drawn in from (0,0).
			if (!hasPre) {
				preX = x;
				preY = y;
				hasPre = true;
			}

			canvas.drawLine(preX, preY, x, y, paint);
			preX = x;
			preY = y;

		}

	}

}
