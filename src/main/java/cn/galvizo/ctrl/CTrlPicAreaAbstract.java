/*
 * Draws a chart panel on a LinearLayout. Each draw strokes a grid, draws two sets of coloured text
 * labels, and then passes the canvas to the subclass's drawContent. Colours are read from
 * resources at construction, and text sizes are converted from scaled pixels. Labels come from
 * lists of CodedItem, and each item's getIndex value is used as its draw colour. The setters only
 * store data; onIndexChanged records a selected index and asks for a redraw. The shared paint
 * field is changed in place by the grid and label-row steps, so each step sets its own colour,
 * style and anti-aliasing before it draws.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import cn.galvizo.AppConfig;
import cn.galvizo.data.CodedItem;
import cn.galvizo.data.ListenerBroadcaster;
import cn.galvizo.pad.main.R;

import java.util.List;

/**
 * 图形区域绘图控件的基类
 */
public abstract class CTrlPicAreaAbstract extends LinearLayout implements IndexChangeListener {

    /**
     * Shared paint for the grid and the bottom label row. Its text size starts at 15 sp from the
     * constructor, and earlier drawing steps leave their colour, style and alignment on it.
     */
    protected Paint paint;

    /**
     * 主要区域的图形数据源
     */
    protected ListenerBroadcaster dataSource = null;
    /**
     * Starts at -1 and is replaced only by onIndexChanged, which also triggers a redraw.
     */
    protected int selectedIndex = -1;

    /**
     * 绘图控件的背景色
     */
    protected int colorBg;
    protected int colorCheckBg;
    protected int colorCheckBorder;
    private int colorNameCode;
    private int colorRise;
    private int colorFall;
    private int colorEqual;
    private int colorText;
    private int colorHighlight;
    private int colorAmount;
    private int colorVolume;
    private int colorMemo;
    protected int colorName;

    /**
     * 主要区域网格的数量，不大于0时不画网格横线
     */
    protected int gridCount = -1;
    /**
     * 主要区域的显示方式
     */
    protected int mode = 0;
    /**
     * 图形绘制的颜色库
     */
    protected int[] colorPalette = null;

    /*** 子类可以使用该函数绘制一些自定义内容
     * @param canvas
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Sets colour and stroke style on the caller's paint before drawing, and those settings stay
     * on that paint afterwards; fillRect does the same with fill style.
     */
    static void strokeRect(Canvas c, float l, float t, float r, float b, int color, Paint p) {
        p.setColor(color);
        p.setStyle(Style.STROKE);
        c.drawRect(l, t, r, b, p);
    }

    static void fillRect(Canvas c, float l, float t, float r, float b, int color, Paint p) {
        p.setColor(color);
        p.setStyle(Style.FILL);
        c.drawRect(l, t, r, b, p);
    }

    /**
     * A null canvas or paint makes this a no-op rather than throwing.
     */
    protected static void drawLineSegment(Canvas c, float x0, float y0, float x1, float y1, Paint p) {
        if (c != null && p != null) {
            c.drawLine(x0, y0, x1, y1, p);
        }
    }

    /**
     * Builds a fresh paint on every call, so no caller's paint is changed. The dash pattern is 5
     * px on and 5 px off, with a phase of 1 and a 1 px stroke without anti-aliasing.
     */
    public static void drawDashedLine(Canvas canvas, float startX, float startY,
                                      float stopX, float stopY, int color) {
        Paint paint = new Paint();
        // 关闭抗锯齿
        paint.setAntiAlias(false);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        RectF rectf = new RectF();
        path.computeBounds(rectf, false);
        paint.setPathEffect(effects);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        path.close();
    }

    /**
     * Draws with whatever colour the paint already has; only the style is set here.
     */
    protected static void drawRectWithStyle(Canvas c, float l, float t, float r, float b, Style s, Paint p) {
        if (c != null && p != null) {
            p.setStyle(s);
            c.drawRect(l, t, r, b, p);
        }
    }

    /**
     * Builds a 7 px tall arrow from stacked horizontal spans. For a positive dir the tip is at (x,
     * y), the head widens to 7 px at y + 3, and a 3 px stem runs to y + 6. A negative dir mirrors
     * this above y so the tip points down, and zero draws nothing.
     */
    static void drawDirectionArrow(Canvas canvas, byte dir, float x, float y, Paint paint) {
        if (dir > 0) {
            // 箭头朝上
            canvas.drawLine(x, y, x, y, paint);
            canvas.drawLine(x - 1, y + 1, x + 1, y + 1, paint);
            canvas.drawLine(x - 2, y + 2, x + 2, y + 2, paint);
            canvas.drawLine(x - 3, y + 3, x + 3, y + 3, paint);
            canvas.drawLine(x - 1, y + 4, x + 1, y + 4, paint);
            canvas.drawLine(x - 1, y + 5, x + 1, y + 5, paint);
            canvas.drawLine(x - 1, y + 6, x + 1, y + 6, paint);
        } else if (dir < 0) {
            // 箭头朝下
            canvas.drawLine(x, y, x, y, paint);
            canvas.drawLine(x - 1, y - 1, x + 1, y - 1, paint);
            canvas.drawLine(x - 2, y - 2, x + 2, y - 2, paint);
            canvas.drawLine(x - 3, y - 3, x + 3, y - 3, paint);
            canvas.drawLine(x - 1, y - 4, x + 1, y - 4, paint);
            canvas.drawLine(x - 1, y - 5, x + 1, y - 5, paint);
            canvas.drawLine(x - 1, y - 6, x + 1, y - 6, paint);
        }
    }

    /**
     * 画指定颜色的线段*
     */
    static void drawColoredLine(Canvas c, float x0, float y0, float x1,
                                float y1, int color, Paint p) {
        p.setColor(color);
        c.drawLine(x0, y0, x1, y1, p);
    }

    public CTrlPicAreaAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The paint is created before setPaintTextSize, which returns early while paint is still
        // null.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setPaintTextSize(15);
        initColors();
        // A layout draws nothing of its own unless told to; the chart is drawn in onDraw.
        setWillNotDraw(false);
    }

    public CTrlPicAreaAbstract(Context context) {
        super(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setPaintTextSize(15);
        initColors();
        // A layout draws nothing of its own unless told to; the chart is drawn in onDraw.
        setWillNotDraw(false);
    }

    /**
     * 设置画笔字体大小*
     */
    public final void setPaintTextSize(float size) {
        // Guards against a call made before the constructor has created paint.
        if (null == paint)
            return;
        setTextSizeDp(paint, size);
    }

    /**
     * 初始化颜色数据*
     */
    private void initColors() {
        // AppConfig.init runs before any colour is read; drawGrid later reads
        // AppConfig.borderColor.
        AppConfig.init();
        colorBg = getResources().getColor(R.color.goods_bg_light);
        colorName = getResources().getColor(R.color.gg_quote_name_light);
        colorCheckBg = getResources().getColor(R.color.gg_check_bg_light);
        colorCheckBorder = getResources().getColor(R.color.gg_check_border_light);
        colorNameCode = getResources().getColor(R.color.gg_quote_pk_wd_value_NameCode_light);
        colorRise = getResources().getColor(R.color.gg_quote_pk_wd_value_Rise_light);
        colorFall = getResources().getColor(R.color.gg_quote_pk_wd_value_Fall_light);
        colorEqual = getResources().getColor(R.color.gg_quote_pk_wd_value_Equal_light);
        colorText = getResources().getColor(R.color.gg_quote_pk_wd_value_Text_light);
        colorHighlight = getResources().getColor(R.color.gg_quote_pk_wd_value_Highlight_light);
        colorAmount = getResources().getColor(R.color.gg_quote_pk_wd_value_Amount_light);
        colorVolume = getResources().getColor(R.color.gg_quote_pk_wd_value_Volumn_light);
        colorMemo = getResources().getColor(R.color.gg_quote_pk_wd_value_Memo_light);
        // The palette order is fixed: name/code, rise, fall, equal, text, highlight, amount,
        // volume, memo, so indexes 0 to 8 select those colours.
        colorPalette = new int[]{colorNameCode, colorRise, colorFall, colorEqual, colorText, colorHighlight,
                colorAmount, colorVolume, colorMemo};
    }

    /**
     * 绘制在顶部一行的文字
     */
    protected List bottomRowItems = null;
    /**
     * 沿左侧坐标轴纵向排列的文字
     */
    protected List topRowItems = null;

    protected Marker indicator = null;

    public final void setDataSource(ListenerBroadcaster src) {
        dataSource = src;
    }

    public final void setTopRowItems(List items) {
        topRowItems = items;
    }

    public final void setBottomRowItems(List items) {
        bottomRowItems = items;
    }

    /**
     * 设置默认字号*
     */
    protected void applyDefaultTextSize(Paint p) {
        // 13, converted to pixels as scaled pixels by setTextSizeDp.
        setTextSizeDp(p, 13);
    }

    /**
     * The size is converted with COMPLEX_UNIT_SP, so the user's font scale applies: 15 at a scaled
     * density of 2 gives 30 px.
     */
    public final void setTextSizeDp(Paint p, float fTextSizeDp) {
        Resources res;
        Context content = getContext();
        // Without a context, the system resources supply the display metrics.
        if (null == content) {
            res = Resources.getSystem();
        } else {
            res = content.getResources();
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        float fTextSizePixel = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, fTextSizeDp, dm);
        // Writes the size only when it differs from the paint's current size.
        if (fTextSizePixel != p.getTextSize()) {
            p.setTextSize(fTextSizePixel);
        }
    }

    public float getLabelHeight() {
        // ascent is negative, so this is the text's height above the baseline plus 4 px: an ascent
        // of -14 gives 18.
        return 4 - paint.ascent();
    }

    protected float startOffset = 0;
    protected float endOffset = 0;

    /**
     * 左侧坐标轴区域的宽度*
     */
    protected float axisWidth = 50;
    public final void setAxisWidth(float v) {
        axisWidth = v;
    }

    public final void setGridCount(int count) {
        gridCount = count;
    }

    /**
     * Strokes the plot border from axisWidth past the left padding to the right padding. It can
     * add two lines half a label height inside the top and bottom, then draws rowCount horizontal
     * lines spaced rowHeight apart. footerHeight is a y coordinate, not a height.
     */
    protected final void drawGrid(Canvas c, float headerHeight,
                                  float footerHeight, boolean drawBorderLine, float rowHeight,
                                  int rowCount) {
        // The colour goes on the shared paint; p below is the same object.
        paint.setColor(AppConfig.borderColor);
        float l = getPaddingLeft() + axisWidth;
        float startY = headerHeight + getLabelHeight();
        float r = getWidth() - getPaddingRight();
        Paint p = paint;
        p.setAntiAlias(true);
        // The 0.5 px inset centres a 1 px stroke on whole pixel rows and columns, so the border
        // stays sharp.
        drawRectWithStyle(c, l + 0.5f, headerHeight + 0.5f, r - 0.5f,
                footerHeight - 0.5f, Style.STROKE, p);
        if (drawBorderLine) {
            drawLineSegment(c, l, headerHeight + getLabelHeight() / 2, r,
                    headerHeight + getLabelHeight() / 2, p);
            drawLineSegment(c, l, footerHeight - getLabelHeight() / 2, r,
                    footerHeight - getLabelHeight() / 2, p);
        }
        // No row lines are drawn when rowCount is zero or negative.
        if (rowCount > 0) {
            if (!drawBorderLine) {
                // Without border lines, the rows start a third of a label height higher.
                startY -= getLabelHeight() / 3;
            }
            for (int i = 0; i < rowCount; i++) {
                // Line i sits rowHeight * (i + 1) below startY, so the first line is one row down
                // and startY itself gets no line.
                drawLineSegment(c, l, startY + rowHeight * (i + 1), r, startY
                        + rowHeight * (i + 1), p);
            }
        }
    }

    protected void drawGridLines(Canvas canvas) {
        float headerHeight = getPaddingTop();
        float footerHeight = getHeight() - getPaddingBottom()
                - getLabelHeight();

        boolean drawBorderLine = true;
        // The space between the two label bands is split into gridCount + 1 rows. Height 300, no
        // padding, label height 18 and gridCount 3 give (300 - 36) / 4 = 66 px, with 3 lines
        // drawn. With the default gridCount of -1, rowCount is also -1, so no row lines are drawn.
        float rowHeight = (getHeight() - getPaddingBottom()
                - getPaddingTop() - getLabelHeight() * 2)
                / (gridCount + 1);
        int rowCount = gridCount;
        drawGrid(canvas, headerHeight, footerHeight, drawBorderLine, rowHeight,
                rowCount);
    }

    /**
     * Stacks topRowItems right-aligned against axisWidth, between the top padding and one label
     * height above the bottom padding.
     */
    protected void drawTopRow(Canvas canvas) {
        float t = getPaddingTop();
        float b = getHeight() - getPaddingBottom() - getLabelHeight();
        drawLabelsAligned(canvas, topRowItems, t, axisWidth, b);
    }

    protected void drawBottomRow(Canvas canvas) {
        Paint p = paint;
        p.setAntiAlias(true);
        // The baseline sits midway between the ascent height and the label height, measured down
        // from the top padding.
        float textBaseline = -p.ascent();
        textBaseline = (textBaseline + getLabelHeight()) / 2;
        drawLabelsRow(canvas, bottomRowItems,
                getPaddingLeft(), getPaddingTop()
                        + textBaseline);
    }

    /**
     * Uses its own bold 13 sp paint, so the shared paint's size is unaffected. The first label's
     * baseline is one ascent below t, the last is 1 px above b, and the ones between sit at t + i
     * * (b - t) / (count - 1) plus half the ascent. For example, t 0, b 200 and 5 items put item 2
     * at 100 plus half the ascent.
     */
    protected final void drawLabelsAligned(Canvas c, List items, float t,
                                           float r, float b) {
        if (null == items) {
            return;
        }
        Paint p = new Paint();
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        applyDefaultTextSize(p);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        int count = items.size();
        float baseLine = -p.ascent();
        float posY = t + baseLine;
        float h = b - t;
        // With a single item the divisor becomes 1 instead of 0; that item is drawn in the
        // first-item branch anyway.
        float dh = h / (count - 1 == 0 ? 1 : count - 1);
        // Right-aligned text ends the pixel size of R.dimen.d3 to the left of r.
        float X = r - getResources().getDimensionPixelSize(R.dimen.d3);
        p.setTextAlign(Align.RIGHT);
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                // Each CodedItem's getIndex value is used directly as the text colour.
                p.setColor(((CodedItem) items.get(i)).getIndex());
                c.drawText(((CodedItem) items.get(i)).getName(), X, posY, p);
            } else if (i == count - 1) {
                p.setColor(((CodedItem) items.get(i)).getIndex());
                c.drawText(((CodedItem) items.get(i)).getName(), X, b - 1, p);
            } else {
                p.setColor(((CodedItem) items.get(i)).getIndex());
                c.drawText(((CodedItem) items.get(i)).getName(), X,
                        t + i * dh + baseLine / 2, p);
            }
        }
    }

    /**
     * 绘制指定的一行*
     */
    protected final void drawLabelsRow(Canvas c, List texts, float x, float y) {
        // A null list draws nothing.
        if (texts == null) {
            return;
        }
        Paint p = paint;
        p.setAntiAlias(true);
        int count = texts.size();
        p.setTextAlign(Align.LEFT);
        for (int i = 0; i < count; i++) {
            String displayText = ((CodedItem) texts.get(i)).getName();
            {
                p.setColor(((CodedItem) texts.get(i)).getIndex());
                c.drawText(displayText, x, y, p);
                // Items are laid end to end with no gap: each starts where the previous text's
                // measured width ends.
                x += p.measureText(displayText);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep any transform or clip set by the drawing steps below, including a
        // subclass's drawContent, from carrying past this draw.
        canvas.save();
        // The call order sets the layering: grid first, then the two label sets, with the subclass
        // content on top.
        drawGridLines(canvas);
        drawTopRow(canvas);
        drawBottomRow(canvas);
        drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final void onIndexChanged(int idx) {
        // Stores the new index; invalidate then schedules onDraw, where subclasses can read
        // selectedIndex.
        selectedIndex = idx;
        this.invalidate();
    }

    public final float getAxisWidth() {
        return axisWidth;
    }
}
