/*
 * A ratio-bar indicator that inherits the bars, series count and writeState (count byte 2 and
 * slots 24 and 25) from LargeOrderRatioIndicator. It replaces the title and labels, puts "="
 * between each label and its value, and uses superCapitalColors for the header and both lines. The
 * class is not final; ChipConcentrationIndicator extends it with two series.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppConfig;

class SuperCapitalIndicator extends LargeOrderRatioIndicator {
    final CBlockPicHis chart5;

    SuperCapitalIndicator(CBlockPicHis his) {
        super(his);
        chart5 = his;
        // Replaces the parameter title built by the superclass, so slots 24 and 25 do not appear
        // here.
        title = "\u8D85\u7EA7\u8D44\u91D1";
        labels[0] = "";
        labels[1] = "\u7D2F";
        labels[2] = "\u5747";
    }

    @Override
    final void drawHeader(Canvas canvas, float x, float y, int index, short goodsId) {
        // Anti-aliasing is turned on for the text because drawPolyline leaves it off on the shared
        // paint.
        chart5.m_paint.setAntiAlias(true);
        AppConfig.drawTextWithMeasure(canvas, title, x, y, Paint.Align.LEFT, AppConfig.indicatorTitleColor, 13F, chart5.m_paint);
        x += chart5.m_paint.measureText(title);

        PriceFormatter pricefmt = new PriceFormatter(chart5.m_paint);
        pricefmt.signFlag = 1;
        pricefmt.marketType = chart5.m_goods.code;
        pricefmt.type = goodsId;
        int j = chart5.items.size();
        for (int k = 0; k < count; k++) {
            String s = labels[k];
            if (getLineIndex(k) >= 0) {
                if (index >= 0 && index < j) {
                    pricefmt.value = getValue(index, k);
                } else {
                    pricefmt.value = 0L;
                }
                // The "=" is added here, so labels hold only the names.
                s = (new StringBuilder(String.valueOf(s))).append("=").append(pricefmt.formatText()).toString();
            }
            AppConfig.drawTextWithMeasure(canvas, s, x, y, Paint.Align.LEFT, AppConfig.superCapitalColors[k], 13F, chart5.m_paint);
            x += chart5.m_paint.measureText(s) + chart5.chartPaddingBottom / 2.0F;
        }

    }

    @Override
    void drawSeries(Canvas canvas, int left, int right) {
        // Bars first, then both lines over them.
        drawRatioBars(canvas, left, right);
        drawPolyline(canvas, 1, left, right,
                AppConfig.superCapitalColors[1]);
        drawPolyline(canvas, 2, left, right,
                AppConfig.superCapitalColors[2]);
        if (chart5.hasTips) {
            drawWarning(canvas, left, right);
        }
    }
}
