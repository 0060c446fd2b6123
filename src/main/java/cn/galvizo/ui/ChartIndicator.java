/*
 * Serves as the base for the history chart's sub-indicators: up to four labelled series read from
 * HistoryItem.values, a min and max range, and shared drawing helpers. Subclasses override the
 * header, series drawing, value lookup, y mapping and writeState, and reuse drawPolyline, the bar
 * helpers and drawWarning. Every draw method takes the half-open item window [left, right) and
 * places item i at chart.indexToX(i - left). A series is off when getLineIndex gives a negative
 * start, and items before that start are skipped. Drawing changes colour and anti-aliasing on the
 * chart's shared paint.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

class ChartIndicator {
    final CBlockPicHis chart;
    /**
     * Number of series in use, at most four because labels has four slots.
     */
    int count;
    /**
     * max and min are the range found by computeRange, widened so that zero sits in a symmetric
     * span.
     */
    long max;
    long min;
    boolean hasValue;
    String title;
    String[] labels;
    /**
     * drawWarning resets this at its start, so it only records whether the tip box was drawn
     * during the latest call.
     */
    boolean limitDrawn;

    ChartIndicator(CBlockPicHis his) {
        chart = his;
        count = 0;
        max = 0L;
        min = 0L;
        hasValue = false;
        title = "";
        labels = new String[4];
        limitDrawn = false;
    }

    float toY(long value) {
        return chart.valueToY(value);
    }

    int getLineCount() {
        return 7;
    }

    /**
     * First item index at which series i is drawn; a negative value turns the series off.
     */
    int getLineIndex(int i) {
        return chart.maPeriods[i];
    }

    long getValue(int index, int indicator) {
        // Reads slot indicator of the item at index; index must lie inside items.
        return ((HistoryItem) chart.items.elementAt(index)).values[indicator];
    }

    final void drawPolyline(Canvas canvas, int indicator, int left, int right, int color) {
        // -1 marks that no earlier point has been drawn in this call.
        float prevX = -1F;
        float prevY = -1F;
        int first = getLineIndex(indicator);
        if (first < 0) {
            return;
        }
        // Anti-aliasing is left off and the colour left set on the shared paint when this returns.
        chart.m_paint.setAntiAlias(false);
        chart.m_paint.setColor(color);
        for (int start = left; start < right; start++) {
            if (start >= first) {
                float x = chart.indexToX(start - left);
                long val = getValue(start, indicator);
                // skip empty points past the highlight limit, and everything while the value range is unset
                if (!((val != 0L || ((HistoryItem) chart.items.elementAt(start)).time <= chart.highlightValue || chart.highlightValue <= 0)
                        && (chart.valueRange[0] != 0L || chart.valueRange[2] != 0L))) {
                    continue;
                }
                float y = toY(val);
                // The first drawn point links back to the item before it when that item is inside
                // the window and not before the series start; otherwise it draws a zero-length
                // segment at itself. With first 5 and left 3, item 5 has no back-link, while item
                // 6, if item 5 was skipped, links to item 5 at window slot 2.
                if (prevX < 0.0F || prevY < 0.0F) {
                    if (start - left > 0 && start > first) {
                        prevX = chart.indexToX(start - left - 1);
                        prevY = toY(((HistoryItem) chart.items.elementAt(start - 1)).values[indicator]);
                    } else {
                        prevY = y;
                        prevX = x;
                    }
                }
                canvas.drawLine(prevX, prevY, x, y, chart.m_paint);
                prevY = y;
                prevX = x;
            }
        }

    }

    void writeState(DataOutputStream out) {
    }

    void computeRange(int left, int right) {
        // If every series is off or the window is empty, hasValue stays false and min and max keep
        // their previous values.
        hasValue = false;
        for (int indicator = 0; indicator < count; indicator++) {

            if (getLineIndex(indicator) < 0) {
                continue;
            }
            for (int start = left; start < right; start++) {
                // Items before the series start take no part in the range.
                if (start < getLineIndex(indicator)) {
                    continue;
                }
                long t = getValue(start, indicator);
                if (!hasValue) {
                    min = t;
                    max = t;
                    hasValue = true;
                } else {
                    if (max < t) {
                        max = t;
                    }
                    if (min > t) {
                        min = t;
                    }

                }
            }

        }
        // mirror the larger magnitude onto the other side of zero
        long abs1 = Math.abs(max);
        long abs2 = Math.abs(min);
        long abs3;
        if (abs1 > abs2) {
            abs3 = abs1;
        } else {
            abs3 = abs2;
        }
        // Example: max 500 and min -200 give min -501; max 300 and min -800 give max 801; a tie of
        // 200 and -200 takes the first branch and gives min -201. When min is not negative in the
        // first branch, or max is not positive in the second, nothing changes.
        if (abs3 == abs1) {
            if (min < 0L) {
                min = -abs1 - 1;
            }
        } else {
            if (max > 0L) {
                max = 1 + abs2;
            }
        }
    }

    final void drawCandleStick(Canvas canvas, int left, int right) {
        // Candles use series 0, so nothing is drawn when it is off.
        if (getLineIndex(0) < 0) {
            return;
        }
        int halfWidth = chart.barWidth / 2 - 1;
        float zeroY = toY(0L);
        for (int index = left; index < right; index++) {
            HistoryItem history = (HistoryItem) chart.items.elementAt(index);
            // While both checked valueRange slots are zero no candle is drawn, the same test
            // drawPolyline applies.
            if (chart.valueRange[0] == 0L && chart.valueRange[2] == 0L) {
                continue;
            }

            float x = chart.indexToX(index - left);
            float y = toY(getValue(index, 0));

            // Body colour follows close against open. A body under one pixel tall is drawn as a
            // flat line.
            if (history.close >= history.open) {
                if (Math.abs(y - zeroY) < 1.0F) {
                    AppConfig.drawAliasFreeLine(canvas, x - halfWidth, zeroY, x + halfWidth, zeroY, AppConfig.riseColor, chart.m_paint);
                } else {
                    // Rising candles are drawn as outlines, falling candles as filled boxes.
                    AppConfig.drawRectOutline(canvas, x - halfWidth - 0.5F, y, x + halfWidth, zeroY, AppConfig.riseColor, chart.m_paint);
                }
            } else if (Math.abs(y - zeroY) < 1.0F) {
                AppConfig.drawAliasFreeLine(canvas, x - halfWidth, zeroY, 1.0F + (halfWidth + x), zeroY, AppConfig.candleFallColor, chart.m_paint);
            } else {
                AppConfig.fillRectangle(canvas, x - halfWidth - 1.0F, y, x + halfWidth, zeroY + 1.0F, AppConfig.candleFallColor, chart.m_paint);
            }
        }

    }

    final void drawVolume(Canvas canvas, int left, int right) {
        // One vertical line per item from zero to the series 2 value, in the rise colour for zero
        // or more and the fall colour below.
        if (getLineIndex(2) < 0) {
            return;
        }

        float zeroY = toY(0L);

        for (int index = left; index < right; index++) {

            long val = getValue(index, 2);
            float x = chart.indexToX(index - left);
            float y = toY(val);

            if (val >= 0L) {
                chart.m_paint.setColor(AppConfig.riseColor);
            } else {
                chart.m_paint.setColor(AppConfig.fallColor);
            }

            canvas.drawLine(x, zeroY, x, y, chart.m_paint);
        }

    }

    final void drawWarning(Canvas canvas, int left, int right) {
        int index, i;

        index = 0;
        limitDrawn = false;

        // first bar past the highlight limit
        for (i = left; i < right; i++) {
            // Later iterations only assign while index is still 0, so index keeps the first item
            // dated after a positive highlight limit.
            index = (index == 0 && ((HistoryItem) chart.items.elementAt(i)).time > chart.highlightValue
                    && chart.highlightValue > 0 ? i : index);
        }

        // limitDrawn was just cleared, so this test reduces to finding such an item.
        if (index > 0 && limitDrawn == false) {

            limitDrawn = true;

            // The tip box starts at the bar just before the first item past the limit.
            float x = chart.indexToX(index - left - 1);

            // Only indicator types above 7 get the box, spanning from that bar to chartRight
            // between minPrice and maxPrice + 1.
            if (chart.indicatorType > 7) {
                chart.drawTipBox(
                        canvas,
                        new String[]{"请拨4001234567", "过期"},
                        x,
                        this.chart.minPrice,
                        this.chart.chartRight,
                        this.chart.maxPrice + 1.0f);
            }
        }

    }

    void drawHeader(Canvas canvas, float x, float y, int index, short goodsId) {
        AppConfig.drawTextWithMeasure(canvas, this.title, x, y, Paint.Align.LEFT,
                AppConfig.titleColor, 13.0F, this.chart.m_paint);
        x = x
                + this.chart.m_paint.measureText(this.title);
        PriceFormatter pf = new PriceFormatter(this.chart.m_paint);
        pf.signFlag = 13;
        // goodsId 5 uses market type 1 instead of the goods code.
        if (goodsId == 5) {
            pf.marketType = 1;
        } else {
            pf.marketType = this.chart.m_goods.code;
        }
        // Only this base header passes the previous close to the formatter.
        pf.prevClose = this.chart.m_goods.prevClose;
        pf.type = goodsId;

        String l = null;
        int chartItemSize = this.chart.items.size();

        for (int i = 0; i < this.count; i++) {
            l = this.labels[i];
            if (getLineIndex(i) >= 0) {
                if (index >= 0 && index < chartItemSize) {
                    pf.value = getValue(index, i);
                } else {
                    pf.value = 0L;
                }
                l = new StringBuilder(String.valueOf(l))
                        .append(pf.formatText()).toString();
            }

            AppConfig
                    .drawTextWithMeasure(canvas, l, x, y, Paint.Align.LEFT,
                            AppConfig.lineColors[i], 13.0F,
                            this.chart.m_paint);

            x = x
                    + (this.chart.m_paint.measureText(l) + this.chart.chartPaddingBottom / 2.0F);
        }
    }

    /**
     * The default draws each series as a polyline in lineColors order.
     */
    void drawSeries(Canvas canvas, int start, int end) {

        int indicator;

        for (indicator = 0; indicator < count; indicator++) {

            drawPolyline(canvas, indicator, start, end, AppConfig.lineColors[indicator]);
        }
    }
}
