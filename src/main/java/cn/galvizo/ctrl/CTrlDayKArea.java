/*
 * Draws a daily candlestick chart on CTrlPichisArea. initColors sizes the price-label column, the
 * plot's top and bottom, and how many bars fit, then picks firstIndex so the newest records show.
 * drawContent draws the quote name and title, whole-unit price labels, one candle per TradeRecord
 * from firstIndex, labels at the highest and lowest prices, and then the dates. Prices are
 * integers in thousandths. The base class's shared paint is restyled before each use.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.galvizo.data.TradeRecord;

public class CTrlDayKArea extends CTrlPichisArea {
    /**
     * Set in initColors; it shifts the bars and the inner vertical line right by the label column.
     */
    protected int priceLabelWidth = 0;
    /**
     * Cached label height; 0 means it is not computed yet.
     */
    protected int lineHeight = 0;

    public CTrlDayKArea(Context paramContext) { super(paramContext); }

    public CTrlDayKArea(Context paramContext, AttributeSet paramAttributeSet) { super(paramContext, paramAttributeSet); }

    // Draws the price beside the given point, on the side away from the nearer edge, with a short pointer line.
    private void drawPriceLabel(Canvas canvas, int price, int x, int y) {
        // A point right of the centre gets its label on the left, and a point above the centre
        // gets its text below the pointer line. Example: width 400 and x 300 put the text at x -
        // 70 and the pointer from x to x - 30.
        boolean onRight = getWidth() / 2 - x < 0;
        boolean onTop = getHeight() / 2 - y > 0;
        // Example: price 12345 gives 12 and 345 / 10 = 34, so "12.34"; the third decimal is
        // dropped.
        String str = String.format("%d.%02d", Integer.valueOf(price / 1000), Integer.valueOf(price % 1000 / 10));
        Paint paint = new Paint(1);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        paint.setColor(-1);
        paint.setTextSize(12.0F * displayMetrics.density);
        paint.setStrokeWidth(1.0F);
        canvas.drawText(str, onRight ? x - 30 - 40 : x + 30,
                onTop ? y + 10.0F * displayMetrics.density : y - 2.0F * displayMetrics.density, paint);
        drawColoredLine(canvas, x, y, onRight ? x - 30 : x + 30, y, -1, paint);
    }

    private float getBaselineOffset() {
        // Distance from the top of a label line to its baseline, truncated to an int.
        return (int) (getLabelHeight() - Math.ceil(this.paint.getFontMetrics().descent));
    }

    @Override
    public final float getLabelHeight() {
        // The first call also sets the shared paint's text size to 13 times the density, for
        // example 26px at density 2. The result is cached, so later changes are not seen.
        if (this.lineHeight == 0) {
            Paint paint = this.paint;
            paint.setTextSize(getResources().getDisplayMetrics().density * 13.0F);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            this.lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
        return this.lineHeight;
    }

    @Override
    protected final float indexToX(int index) {
        // Example: padding 0, axisWidth 0, priceLabelWidth 40, barWidth 7 and index 3 give 40 + 21
        // + 1 = 62.
        return getPaddingLeft() + this.axisWidth + this.priceLabelWidth + this.barWidth * index + this.barWidth / 7.0F;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        Paint titlePaint = this.paint;
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setAntiAlias(true);
        titlePaint.setShader(null);
        titlePaint.setColor(-3355444);
        int titleX = (int) (getPaddingLeft() + this.axisWidth + 10.0F);
        int titleY = (int) (getPaddingTop() + getBaselineOffset());
        canvas.drawText(this.quote.name, titleX, titleY, titlePaint);
        canvas.drawText("日K线", (int) (titleX + (titlePaint.measureText(this.quote.name) + 15.0F)), titleY, titlePaint);

        // priceRange[0] is the chart's top price and priceRange[4] its bottom. From 100000 upward,
        // labels step by 10 units instead of 1.
        int maxPrice = this.priceRange[0];
        int minPrice = this.priceRange[4];
        int scale = 1;
        if (maxPrice >= 100000) {
            scale = 10;
        }
        Paint labelPaint = this.paint;
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setShader(null);
        labelPaint.setColor(-1);
        priceToY(maxPrice);
        priceToY(minPrice);
        long top = this.topY;
        int lastY = -16;
        Paint.Align oldAlign = labelPaint.getTextAlign();
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        // One label per whole price unit, skipping labels that would overlap.
        int price = maxPrice / scale / 1000;
        while (price > minPrice / scale / 1000) {
            int y = (int) priceToY(price * scale * 1000);
            if (y - lastY > 16) {
                canvas.drawText(String.format("%d.00", Integer.valueOf(price * scale)),
                        this.axisWidth + this.priceLabelWidth - 2.0F, y + getBaselineOffset() * 2.0F / 3.0F, labelPaint);
            } else {
                y = lastY;
            }
            price--;
            lastY = y;
        }
        labelPaint.setTextAlign(oldAlign);

        // One pixel less than half a bar leaves a 2px gap between neighbours.
        float halfBar = this.barWidth / 2.0F - 1.0F;
        int highest = this.priceRange[0];
        int lowest = this.priceRange[4];
        int count = this.items == null ? 0 : this.items.size();
        Paint barPaint = new Paint(1);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(2.0F);
        barPaint.setAntiAlias(true);
        int highX = 0;
        int lowX = 0;
        int highY = 0;
        int lowY = 0;
        for (int index = this.firstIndex; index < count; index++) {
            TradeRecord record = (TradeRecord) this.items.elementAt(index);
            float x = indexToX(index - this.firstIndex);
            // volumeTotal is drawn as the open, type as the wick top, direction as the wick
            // bottom, and close as the close.
            float openY = priceToY(record.volumeTotal);
            float topY = priceToY(record.type);
            float bottomY = priceToY(record.direction);
            float closeY = priceToY(record.close);
            // Rising or flat candles are drawn as outlines in upColor and falling ones filled in
            // fallColor. Equal open and close become a line one pixel wider. The wicks join the
            // body's upper and lower edges.
            if (record.close >= record.volumeTotal) {
                if (closeY == openY) {
                    drawColoredLine(canvas, x - halfBar, closeY, 1.0F + (x + halfBar), closeY, this.upColor, barPaint);
                } else {
                    strokeRect(canvas, x - halfBar, closeY, x + halfBar, openY, this.upColor, barPaint);
                }
                drawColoredLine(canvas, x, topY, x, closeY, this.upColor, barPaint);
                drawColoredLine(canvas, x, openY, x, bottomY, this.upColor, barPaint);
            } else {
                if (closeY == openY) {
                    drawColoredLine(canvas, x - halfBar, closeY, 1.0F + (x + halfBar), closeY, this.fallColor, barPaint);
                } else {
                    fillRect(canvas, x - halfBar, openY, x + halfBar, closeY, this.fallColor, barPaint);
                }
                drawColoredLine(canvas, x, topY, x, openY, this.fallColor, barPaint);
                drawColoredLine(canvas, x, closeY, x, bottomY, this.fallColor, barPaint);
            }
            // When several records touch the range's top or bottom, the last one wins. When none
            // does, the label is drawn at 0, 0.
            if (record.type == highest) {
                highest = record.type;
                highX = (int) x;
                highY = (int) topY;
            }
            if (record.direction == lowest) {
                lowest = record.direction;
                lowY = (int) bottomY;
                lowX = (int) x;
            }
        }
        drawPriceLabel(canvas, highest, highX, highY);
        drawPriceLabel(canvas, lowest, lowX, lowY);
        drawDates(canvas, getPaddingLeft() + getAxisWidth());
    }

    @Override
    public final void drawDates(Canvas canvas, float left) {
        // Date labels sit one label baseline below the plot bottom.
        drawDateLabels(canvas, left, this.bottomY + getBaselineOffset());
    }

    @Override
    public final void drawDateLabels(Canvas canvas, float left, float y) {
        int count = this.items == null ? 0 : this.items.size();
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setColor(-1);
        int index = this.firstIndex;
        int lastX = 0;
        int lastMonth = 0;
        // Full date under the first bar, then the month number wherever the month changes.
        for (; index < count; index++) {
            TradeRecord record = (TradeRecord) this.items.elementAt(index);
            if (record != null) {
                float x = indexToX(index - this.firstIndex);
                if (index == this.firstIndex) {
                    // time holds the year times 10000 plus the month times 100 plus the day.
                    String str = String.format("%04d/%02d/%02d", Integer.valueOf(record.time / 10000),
                            Integer.valueOf(record.time % 10000 / 100), Integer.valueOf(record.time % 100));
                    // The full date is drawn at axisWidth + priceLabelWidth, while the gap for
                    // later labels is measured from left + priceLabelWidth.
                    canvas.drawText(str, this.axisWidth + this.priceLabelWidth, y, paint);
                    lastMonth = record.time % 10000 / 100;
                    float start = this.priceLabelWidth + left;
                    lastX = (int) (paint.measureText(str) + start);
                }
                int month = record.time % 10000 / 100;
                // A month number appears only where the month changes, more than 10px past the
                // last label and 10px inside the right padding.
                if (lastMonth != month && x - lastX > 10.0F && x < getWidth() - getPaddingRight() - 10) {
                    canvas.drawText(String.format("%d", Integer.valueOf(month)), x, y, paint);
                    lastX = (int) (x + 10.0F);
                }
                lastMonth = month;
            }
        }
    }

    @Override
    public final void initColors() {
        // Measured with whatever text size the shared paint currently has.
        this.priceLabelWidth = (int) this.paint.measureText("00.00") + 4;
        int count = this.items == null ? 0 : this.items.size();
        this.topY = (long) getPaddingTop() + (long) getLabelHeight();
        this.bottomY = (long) (getHeight() - getPaddingBottom()) - (long) getLabelHeight();
        // Example: width 500, no padding, barWidth 8, axisWidth 20 and priceLabelWidth 40 give
        // (500 - 8 - 20 - 40) / 8 = 54 bars.
        this.visibleCount = (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - this.barWidth - this.axisWidth - this.priceLabelWidth) / this.barWidth);
        // Shows the last visibleCount records; with fewer records it starts at 0.
        this.firstIndex = count - this.visibleCount;
        if (this.firstIndex < 0) {
            this.firstIndex = 0;
        }
    }

    @Override
    protected final void drawGridLines(Canvas canvas) {
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setColor(Color.rgb(25, 156, 214));
        paint.setAntiAlias(true);
        // The frame runs from the axis to the full width, and the second line separates the price
        // column from the bars.
        drawRectWithStyle(canvas, this.axisWidth, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom(), Paint.Style.STROKE, paint);
        drawLineSegment(canvas, this.axisWidth + this.priceLabelWidth, this.topY, this.axisWidth + this.priceLabelWidth, this.bottomY, paint);
    }

    @Override
    protected final void drawTopRow(Canvas canvas) {
    }
}
