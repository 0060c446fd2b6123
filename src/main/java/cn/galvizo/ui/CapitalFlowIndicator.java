/*
 * Draws a two-series indicator under the history chart, with series 0 as bars rising or falling
 * from the zero line and series 1 as a polyline. A header line of title and current values sits
 * above them. The constructor fixes two series and builds the title from parameter slot 21.
 * writeState persists that parameter and sets count to 1 when it is zero, which drops the second
 * line and its header entry from later draws. All drawing reads items, paint, bar width and the
 * highlight limit from the CBlockPicHis given at construction.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class CapitalFlowIndicator extends ChartIndicator {

    /**
     * Same object as the inherited chart field, kept under its own name for this class's drawing
     * code.
     */
    final CBlockPicHis chart3;

    CapitalFlowIndicator(CBlockPicHis his) {
        super(his);
        chart3 = his;
        // computeRange clears hasValue again before it scans, so this only covers draws made
        // before any range scan.
        hasValue = true;
        count = 2;
        // The parameter is read once here, so a later change of slot 21 does not reach the title
        // until a new indicator is built.
        title = "\u8D44\u91D1\u6D41\u53D8(" + String.valueOf(AppConfig.indicatorParams[21]) + ")";
        labels[0] = "\u51C0\u6D41=";
        labels[1] = "\u7D2F\u8BA1=";
    }

    @Override
    final int getLineCount() {
        return 3;
    }

    @Override
    final void drawHeader(Canvas canvas, float x, float y, int index, short goodsId) {
        AppConfig.drawTextWithMeasure(canvas, title, x, y, Paint.Align.LEFT, AppConfig.indicatorTitleColor, 13F, chart3.m_paint);
        // Each header entry is followed by a gap of half chartPaddingBottom.
        x += chart3.m_paint.measureText(title) + chart3.chartPaddingBottom / 2.0F;
        PriceFormatter pricefmt = new PriceFormatter(chart3.m_paint);
        pricefmt.signFlag = 1;
        pricefmt.marketType = chart3.m_goods.code;
        pricefmt.type = goodsId;
        int j = chart3.items.size();
        for (int k = 0; k < count; k++) {
            String s = labels[k];
            // A series whose start index is negative is switched off, so only its bare label is
            // printed.
            if (getLineIndex(k) >= 0) {
                // An index outside the item list shows 0 instead of reading past the end of items.
                if (index >= 0 && index < j) {
                    pricefmt.value = getValue(index, k);
                } else {
                    pricefmt.value = 0L;
                }
                s = (new StringBuilder(String.valueOf(s))).append(pricefmt.formatText()).toString();
            }
            AppConfig.drawTextWithMeasure(canvas, s, x, y, Paint.Align.LEFT, AppConfig.lineColors[k], 13F, chart3.m_paint);
            x += chart3.m_paint.measureText(s) + chart3.chartPaddingBottom / 2.0F;
        }

    }

    @Override
    final void drawSeries(Canvas canvas, int left, int right) {

        float y;
        float x;
        float f2;
        long val;
        int index, candlePos;
        HistoryItem history;

        if (getLineIndex(0) >= 0) {

            // For a bar width of 8 this gives 3, so a bar covers x-3 to x+4 once the +1 on the
            // right edge is added.
            candlePos = (chart3.barWidth / 2) - 1;
            // Screen y of the zero value, the base every bar grows from.
            y = toY(0L);

            for (index = left; index < right; index++) {

                val = getValue(index, 0);
                history = (HistoryItem) chart3.items.elementAt(index);

                // A zero value on a bar dated after a positive highlight limit is treated as
                // missing and left blank.
                if ((val == 0L) && (history.time > chart3.highlightValue)
                        && (chart3.highlightValue > 0L)) {
                    continue;
                }

                x = chart3.indexToX(index - left);
                f2 = toY(val);

                // Positive values fill from the value down to one pixel past the zero line, and
                // negative values fill from the zero line down to the value.
                if (val > 0L) {
                    AppConfig.fillRectangle(canvas, x - candlePos, f2,
                            x + candlePos + 1.0f, y + 1.0f, AppConfig.riseColor,
                            chart3.m_paint);
                } else if (val < 0L) {
                    AppConfig.fillRectangle(canvas, x - candlePos, y,
                            x + candlePos + 1.0f, f2 + 1.0f, AppConfig.fallColor,
                            chart3.m_paint);
                } else {
                    // A zero value is a flat line one bar wide, drawn without anti-aliasing so it
                    // stays one pixel sharp; anti-aliasing is turned back on because the paint is
                    // shared.
                    chart3.m_paint.setColor(AppConfig.flatColor);
                    chart3.m_paint.setAntiAlias(false);
                    canvas.drawLine(x - candlePos, y, x + candlePos, y,
                            chart3.m_paint);
                    chart3.m_paint.setAntiAlias(true);
                }

            }

        }

        // count is 2 only while parameter slot 21 is non-zero, as writeState sets it.
        if (count == 2) {
            drawPolyline(canvas, 1, left, right,
                    AppConfig.lineColors[1]);
        }

        // The tip box is only considered when the chart has hasTips set.
        if (chart3.hasTips) {
            drawWarning(canvas, left, right);
        }
    }

    @Override
    final void writeState(DataOutputStream out) {
        try {
            // The leading byte is the number of shorts that follow, as in the other indicators'
            // writeState.
            out.writeByte(1);
            // The cast keeps only the low 16 bits of the parameter.
            out.writeShort((short) AppConfig.indicatorParams[21]);
            // Writing state also updates the live series count for the next draw.
            count = (AppConfig.indicatorParams[21] != 0 ? 2 : 1);
        } catch (Exception e) {
        }
    }
}
