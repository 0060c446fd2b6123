/*
 * Draws a price trend chart: a title, right-aligned price-scale labels, a gradient-filled area
 * under the closing prices, a polyline over that area, and spaced date labels along the bottom.
 * The initColors override computes the layout: the price-axis width, the top and bottom plot y,
 * how many records fit, and a first index that leaves the newest records on screen. indexToX, the
 * price labels and the drawing loops all read the values it sets. getLabelHeight caches one label
 * height and sets the shared paint's text size on its first call.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import cn.galvizo.data.TradeRecord;

public class CTrlPicTendency extends CTrlPichisArea {
    public CTrlPicTendency(Context context) {
        super(context);
    }

    public CTrlPicTendency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        drawTitle(canvas);

        int max = 0, min = 0;
        // priceRange entries 0 and 4 are used as the top and bottom of the price scale.
        max = priceRange[0];
        min = priceRange[4];
        // Labels are placed at multiples of step * 1000 in price units and printed as multiples of
        // step. step is 10 when max is at least 100000, otherwise 1.
        int step = (max >= 100000) ? 10000 / 1000 : 1;

        Paint pt = paint;
        pt.setStyle(Style.STROKE);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setColor(Color.WHITE);
        priceToY(max);
        priceToY(min);
        long MaxY = topY;
        // Starting at -16 lets the first label through. Each later label is drawn only if its y
        // exceeds the last drawn y by more than 16 px.
        int last_y = -16;
        Align old = pt.getTextAlign();
        pt.setTextAlign(Align.RIGHT);
        // Example: max 250000 and min 80000 give step 10, and i runs from 25 down to 9, for labels
        // 250 to 90 at prices 250000 to 90000.
        for (int i = max / step / 1000; i > min / step / 1000; --i) {
            int y = (int) priceToY(i * step * 1000);
            if (y - last_y > 16) {
                // Right-aligned 2 px left of the price-axis divider drawn in drawGridLines, and
                // shifted down by two thirds of the text baseline.
                canvas.drawText(String.format("%d", i * step), axisWidth
                                + yAxisWidth - 2,
                        y + getTextBaseline() * 2 / 3, pt);

                last_y = y;
            }
        }
        // Restores the alignment saved above on the shared paint.
        pt.setTextAlign(old);

        Paint p = paint;
        p.setAntiAlias(true);
        p.setStyle(Style.FILL);
        int[] wordgradient1 = {Color.rgb(172, 182, 15),
                Color.rgb(33, 33, 1)};
        Path mPath2 = new Path();
        // bottomY is used as-is here, the same as in drawGridLines, so the two line up.
        float bottom = bottomY;
        float x = 0;
        int count = items == null ? 0 : items.size();
        // The fill outline starts on the bottom line below slot 0, follows each close price, drops
        // to the bottom under the last point drawn, and closes back, so the gradient fills the
        // area under the price line.
        mPath2.moveTo(indexToX(0), bottom);
        for (int i = firstIndex; i < count; ++i) {
            TradeRecord rec = (TradeRecord) items.elementAt(i);
            // Null records add no point, and the outline joins straight across them.
            if (rec != null) {
                x = indexToX(i - firstIndex);
                float y = priceToY(rec.close);
                mPath2.lineTo(x, y);
            }
        }
        mPath2.lineTo(x, bottom);
        mPath2.lineTo(indexToX(0), bottom);
        mPath2.close();
        // A vertical gradient from y 0 to the plot bottom, clamped beyond those ends.
        p.setShader(new LinearGradient(0, 0,
                0, bottom, wordgradient1,
                new float[]{0, 1}, Shader.TileMode.CLAMP));

        canvas.drawPath(mPath2, p);

        // 绘曲线
        drawPolyline(canvas);
        // Runs after the fill and the polyline. The left argument is passed on, but drawDateLabels
        // positions each label with indexToX.
        drawDates(canvas, getPaddingLeft() + getAxisWidth());
    }

    @Override
    public final void drawDates(Canvas c, float left) {
        // The baseline is one text-baseline height below bottomY, inside the label band that
        // initColors reserves under the plot.
        float y = bottomY + getTextBaseline();
        drawDateLabels(c, left, y);
    }

    @Override
    public void drawDateLabels(Canvas c, float x, float y) {
        int lastX = 1024;
        int count = items == null ? 0 : items.size();
        TradeRecord rec;
        Paint p = paint;
        p.setStyle(Style.STROKE);
        p.setAntiAlias(true);
        p.setShader(null);
        p.setColor(Color.WHITE);
        // The minimum gap between labels: a quarter of the plot width less 30 px.
        float dis = (getWidth()
                - getPaddingRight()
                - getPaddingLeft() - axisWidth - yAxisWidth - 30) / 4f;
        for (int i = firstIndex; i < count; ++i) {
            rec = (TradeRecord) items.elementAt(i);
            if (rec != null) {
                float cx = indexToX(i - firstIndex);
                // Shows time / 10000, a dot, then the hundreds part of the remainder: 12345678
                // gives "1234.56".
                String dt = String.format("%04d.%d", rec.time / 10000, rec.time % 10000 / 100);
                // The first visible record is always labelled. Later ones need to be more than dis
                // right of the last label and to end before the right padding.
                if (i == firstIndex || (cx - lastX) > dis && p.measureText(dt) + cx < getWidth() - getPaddingRight()) {
                    c.drawText(dt, cx, y, p);
                    lastX = (int) cx;
                }
            }
        }
    }

    protected int yAxisWidth = 0;
    protected int labelHeight = 0;
    @Override
    public final float getLabelHeight() {
        // Computed once and cached. On that first call only, the shared paint's text size is set
        // to 13 density-scaled pixels.
        if (labelHeight == 0) {
            Paint pt = paint;
            float scale = getResources().getDisplayMetrics().density;
            pt.setTextSize(13 * scale);
            FontMetrics fontMetrics = pt.getFontMetrics();
            // The height runs from the font's top to its descent, rounded up to whole pixels.
            labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
        }
        return labelHeight;
    }

    @Override
    public final void initColors() {
        // The price-axis width is the measured width of the five-character sample at the paint's
        // current size, plus 4 px.
        yAxisWidth = 4 + (int) paint.measureText("00.00");
        int count = items == null ? 0 : items.size();
        // The plot runs from one label height below the top padding to one label height above the
        // bottom padding.
        topY = (long) getPaddingTop() + (long) getLabelHeight();
        bottomY = (long) (getHeight() - getPaddingBottom()) - (long) getLabelHeight();
        // The number of bar slots that fit after the left axis, the price axis and one spare bar
        // width.
        visibleCount = (int) ((getWidth()
                - getPaddingRight()
                - getPaddingLeft() - barWidth - axisWidth - yAxisWidth) / barWidth);
        // Keeps the newest records visible: 300 records and 120 slots give a start index of 180.
        // With fewer records than slots, the start is 0.
        firstIndex = count - visibleCount;
        if (firstIndex < 0) {
            firstIndex = 0;
        }
    }

    @Override
    protected final void drawTopRow(Canvas canvas) {
    }

    public void drawTitle(Canvas canvas) {
        Paint pt = paint;
        pt.setStyle(Style.STROKE);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setColor(0xffcccccc);
        int x = (int) (getPaddingLeft() + axisWidth + 10);
        int y = (int) (getPaddingTop() + getTextBaseline());
        canvas.drawText(quote.name, x, y, pt);
        String te = "3年期走势";
        // The fixed label is drawn 15 px after the measured width of the quote name.
        canvas.drawText(te, (int) (x + pt.measureText(quote.name) + 15), y, pt);
    }

    @Override
    protected final void drawGridLines(Canvas canvas) {
        Paint p = paint;
        p.setShader(null);
        p.setColor(Color.rgb(25, 156, 214));
        p.setAntiAlias(true);
        // The border starts at axisWidth without the left padding and runs to the full view width.
        drawRectWithStyle(canvas, axisWidth, getPaddingTop(), getWidth(),
                getHeight() - getPaddingBottom(), Style.STROKE, p);
        // A vertical divider between the price labels and the plot, spanning topY to bottomY.
        drawLineSegment(canvas, axisWidth + yAxisWidth, topY, axisWidth + yAxisWidth, bottomY, p);
    }

    public final float getTextBaseline() {
        // The label height less the rounded-up descent, measured from the top of a label band.
        int baseline = (int) (getLabelHeight() - (int) Math.ceil(paint.getFontMetrics().descent));
        return baseline;
    }

    protected void drawPolyline(Canvas canvas) {
        float y0 = 0, x0 = 0;
        boolean hasPre = false;
        int count = items == null ? 0 : items.size();
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(Color.rgb(233, 235, 3));
        pt.setStrokeWidth(1.5f);
        pt.setAntiAlias(true);
        float x;
        for (int i = firstIndex; i < count; ++i) {
            // A null quote stops drawing only once the loop reaches a record; with no records the
            // check never runs.
            if (quote == null) {
                return;
            }
            x = indexToX(i - firstIndex);
            TradeRecord rec = (TradeRecord) items.elementAt(i);
            if (rec != null) {
                float y = priceToY(rec.close);
                // The first non-null point draws a zero-length segment, because x0 and y0 are set
                // to that same point.
                if (!hasPre) {
                    x0 = x;
                    y0 = y;
                    hasPre = true;
                }
                canvas.drawLine(x0, y0, x, y, pt);
                x0 = x;
                y0 = y;
            }
        }
    }

    @Override
    protected final float indexToX(int i) {
        // Slot i starts after the padding, the left axis and the price axis, offset a seventh of a
        // bar width into the slot: with barWidth 7, slot 0 lands 1 px past the price axis.
        return getPaddingLeft()
                + axisWidth
                + yAxisWidth + i * barWidth + barWidth / 7f;
    }
}
