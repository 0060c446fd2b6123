/*
 * Shows two series with the super-capital header and ratio bars for series 0, one polyline for
 * series 1, and the tip box when hasTips is set. Parameters and writeState come unchanged from
 * LargeOrderRatioIndicator.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppConfig;

final class ChipConcentrationIndicator extends SuperCapitalIndicator {

    final CBlockPicHis chart6;

    ChipConcentrationIndicator(CBlockPicHis his) {
        super(his);
        chart6 = his;
        hasValue = true;
        count = 2;
        title = "\u7B79\u7801\u805A\u6563\u5EA6";
        // The inherited header still prints "=" before the value, so series 0 shows as a bare
        // "=value".
        labels[0] = "";
        labels[1] = "\u805A\u6563\u65B9\u5411";
    }

    @Override
    final void drawSeries(Canvas canvas, int left, int right) {

        // Bars are drawn first so the polyline lies on top of them.
        drawRatioBars(canvas, left, right);
        drawPolyline(canvas, 1, left, right,
                AppConfig.lineColors[1]);

        if (chart6.hasTips) {
            drawWarning(canvas, left, right);
        }

    }
}
