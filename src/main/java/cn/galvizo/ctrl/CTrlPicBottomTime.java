/*
 * A bottom strip that turns off both inherited label rows and draws only a border rectangle inside
 * the padding, plus whatever drawContent adds.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import cn.galvizo.AppConfig;

public class CTrlPicBottomTime extends CTrlPicAreaAbstract {

    public CTrlPicBottomTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void drawContent(Canvas c) {
        if (indicator != null) {
            Marker mk = indicator;
        }
    }

    @Override
    protected final void drawGridLines(Canvas canvas) {
        paint.setColor(AppConfig.borderColor);
        int l = getPaddingLeft();
        int t = getPaddingTop();
        float r = getWidth() - getPaddingRight();
        Paint p = paint;
        // Anti-aliasing is off so the 1 px outline, inset by 0.5 px, stays crisp.
        p.setAntiAlias(false);
        drawRectWithStyle(canvas, l + 0.5f, t + 0.5f, r - 0.5f, getHeight()
                - getPaddingBottom() - 0.5f, Style.STROKE, p);
        // Turned back on because the shared paint is reused by other drawing with its settings
        // left in place.
        p.setAntiAlias(true);
    }

    @Override
    protected final void drawTopRow(Canvas canvas) {
    }

    @Override
    protected final void drawBottomRow(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
