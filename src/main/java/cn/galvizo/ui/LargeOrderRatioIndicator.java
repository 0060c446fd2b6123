/*
 * Draws series 0 as bars around the zero line in the ratio colours and series 1 and 2 as
 * polylines, under a title holding parameter slots 24 and 25. drawRatioBars is also used by
 * SuperCapitalIndicator and ChipConcentrationIndicator, which extend this class. writeState
 * persists the two parameters after a count byte of 2.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

class LargeOrderRatioIndicator extends ChartIndicator {

    final CBlockPicHis chart4;

    LargeOrderRatioIndicator(CBlockPicHis his) {
        super(his);
        chart4 = his;
        hasValue = true;
        count = 3;
        // The parameters are read once here, so later changes are not shown until a new indicator
        // is built.
        title = (new StringBuilder("\u5927\u5355\u6BD4\u7387(")).append(String.valueOf(AppConfig.indicatorParams[24])).append(",").append(String.valueOf(AppConfig.indicatorParams[25])).append(")=").toString();
        labels[0] = "";
        labels[1] = "MA1=";
        labels[2] = "MA2=";
    }

    @Override
    final int getLineCount() {
        return 5;
    }

    @Override
    void drawHeader(Canvas canvas, float x, float y, int index, short goodsId) {
        AppConfig.drawTextWithMeasure(canvas, title, x, y, Paint.Align.LEFT, AppConfig.indicatorTitleColor, 13F, chart4.m_paint);
        x += chart4.m_paint.measureText(title) + chart4.chartPaddingBottom / 2.0F;

        PriceFormatter pricefmt = new PriceFormatter(chart4.m_paint);
        pricefmt.signFlag = 1;
        pricefmt.marketType = chart4.m_goods.code;
        pricefmt.type = goodsId;
        int j = chart4.items.size();
        // Three header entries: the bare series 0 value, then MA1 and MA2.
        for (int k = 0; k < count; k++) {
            String s = labels[k];
            if (getLineIndex(k) >= 0) {
                if (index >= 0 && index < j) {
                    pricefmt.value = getValue(index, k);
                } else {
                    pricefmt.value = 0L;
                }
                s = (new StringBuilder(String.valueOf(s))).append(pricefmt.formatText()).toString();
            }
            AppConfig.drawTextWithMeasure(canvas, s, x, y, Paint.Align.LEFT, AppConfig.lineColors[k], 13F, chart4.m_paint);
            x += chart4.m_paint.measureText(s) + chart4.chartPaddingBottom / 2.0F;
        }

    }

    @Override
    void drawSeries(Canvas canvas, int left, int right) {
        // Bars first, then both lines over them, then the optional tip box.
        drawRatioBars(canvas, left, right);
        drawPolyline(canvas, 1, left, right,
                AppConfig.lineColors[1]);
        drawPolyline(canvas, 2, left, right,
                AppConfig.lineColors[2]);
        if (chart4.hasTips) {
            drawWarning(canvas, left, right);
        }
    }

    @Override
    final void writeState(DataOutputStream out) {
        try {
            // Count byte 2, then slots 24 and 25.
            out.writeByte(2);
            out.writeShort((short) AppConfig.indicatorParams[24]);
            out.writeShort((short) AppConfig.indicatorParams[25]);
        } catch (Exception e) {
        }
    }

    final void drawRatioBars(Canvas canvas, int left, int right) {
        if (getLineIndex(0) >= 0) {
            // For a bar width of 10 this gives 4, so each bar spans x-4 to x+5.
            int candlePos = (chart4.barWidth / 2) - 1;
            float y = toY(0);
            int index = left;
            // With the exit test at the top this acts as a plain for loop; an empty window draws
            // nothing.
            do {
                if (index >= right) {
                    break;
                }
                long val = getValue(index, 0);
                HistoryItem history = (HistoryItem) chart4.items.elementAt(index);
                // Draws unless the value is zero on an item dated after a positive highlight
                // limit.
                if ((val != 0) || (history.time <= chart4.highlightValue) || (chart4.highlightValue <= 0)) {

                    float x = chart4.indexToX(index - left);
                    float f = toY(val);
                    // Positive values fill from the value to one pixel past the zero line in
                    // ratioRiseColor; negative values fill downward in ratioFallColor.
                    if (val > 0L) {
                        AppConfig.fillRectangle(canvas, x - candlePos, f, x + candlePos + 1.0f,
                                y + 1.0f, AppConfig.ratioRiseColor, chart4.m_paint);
                    } else if (val < 0L) {
                        AppConfig.fillRectangle(canvas, x - candlePos, y, x + candlePos + 1.0f,
                                f + 1.0f, AppConfig.ratioFallColor, chart4.m_paint);
                    } else {
                        chart4.m_paint.setColor(AppConfig.flatColor);
                        chart4.m_paint.setAntiAlias(false);
                        canvas.drawLine(x - candlePos, y, x + candlePos, y, chart4.m_paint);
                        // Restored because the paint is shared with the rest of the chart.
                        chart4.m_paint.setAntiAlias(true);
                    }
                }
                index++;
            } while (true);
        }
    }
}
