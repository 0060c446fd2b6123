/*
 * Draws four series from HistoryItem.values as polylines in the capitalGameColors palette, under a
 * header that prints each series' value at the given index. It has no parameters, so writeState
 * writes only a zero count byte.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class CapitalGameIndicator extends ChartIndicator {

    final CBlockPicHis chart2;

    CapitalGameIndicator(CBlockPicHis his) {
        super(his);
        chart2 = his;
        hasValue = true;
        // Four series use every slot of the four-entry labels array.
        count = 4;
        title = "\u8D44\u91D1\u535A\u5F08";
        labels[0] = "\u8D85=";
        labels[1] = "\u5927=";
        labels[2] = "\u4E2D=";
        labels[3] = "\u6563=";
    }

    @Override
    final int getLineCount() {
        return 1;
    }

    @Override
    final void drawHeader(Canvas canvas, float x, float y, int index, short goodsId) {
        AppConfig.drawTextWithMeasure(canvas, title, x, y, Paint.Align.LEFT, AppConfig.indicatorTitleColor, 13F, chart2.m_paint);
        // Unlike the other headers, no padding gap follows the title.
        x += chart2.m_paint.measureText(title);
        PriceFormatter pricefmt = new PriceFormatter(chart2.m_paint);
        pricefmt.signFlag = 13;
        pricefmt.marketType = chart2.m_goods.code;
        pricefmt.type = goodsId;
        int j = chart2.items.size();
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
            // The palette is indexed by series, so capitalGameColors needs at least four entries.
            AppConfig.drawTextWithMeasure(canvas, s, x, y, Paint.Align.LEFT, AppConfig.capitalGameColors[k], 13F, chart2.m_paint);
            x += chart2.m_paint.measureText(s) + chart2.chartPaddingBottom / 2.0F;
        }

    }

    @Override
    final void drawSeries(Canvas canvas, int left, int right) {
        // drawPolyline returns at once for a series whose start index is negative, so switched-off
        // series draw nothing.
        for (int lineIndex = 0; lineIndex < count; lineIndex++) {
            drawPolyline(canvas, lineIndex, left, right, AppConfig.capitalGameColors[lineIndex]);
        }
        if (chart2.hasTips) {
            drawWarning(canvas, left, right);
        }
    }

    @Override
    final void writeState(DataOutputStream out) {
        try {
            // A count of zero: no parameter shorts follow.
            out.writeByte(0);
        } catch (Exception e) {
        }
    }
}
