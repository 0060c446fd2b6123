/*
 * Draws three strings: a price line centred near the top, and below it a change string and a
 * percent string, one near each side, using two TextPaints sized from styled attributes. setValues
 * stores new strings and requests layout and a redraw, while setTextColor only stores the color
 * for the next onDraw. onMeasure saves measuredWidth and measuredHeight in fields, and onDraw
 * spaces everything from those, so drawing depends on a prior measure. With showBadge set, onDraw
 * also paints either badgeBitmap at the right edge, saving its box in badgeBounds, or a drawn
 * circular badge just right of the price. onTouchEvent consumes every event and passes only
 * ACTION_UP to touchListener.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

public class CTrlPriceArea extends View {

	// 区域文字
	private CharSequence priceText = "0.00";
	private CharSequence changeText = "0.0";
	private CharSequence percentText = "0.0%";
	private float extraLeading;

	private int measuredWidth = 0;
	private int measuredHeight = 0;

	private TextPaint pricePaint = null;
	private TextPaint changePaint = null;
	// 文字颜色
	private int textColor = AppConfig.defaultTextColor;

	private boolean showBadge = false;
	/**
	 * Index 0 holds the top-left corner and index 1 the bottom-right corner of the last bitmap
	 * badge drawn.
	 */
	private float[][] badgeBounds = { { 0, 0 }, { 0, 0 } };
	private Bitmap badgeBitmap;

	private OnTouchListener touchListener = null;

	public CTrlPriceArea(Context context) {
		this(context, null);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute index 0 is the price size in sp (default 20), 1 the change size (default 15)
		// and 2 the extra leading, which only onMeasure uses.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PriceArearStyle);

		extraLeading = array.getDimension(2, 0);

		pricePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.setTextSizeSp(pricePaint, array.getInteger(0, 20));
		pricePaint.setTypeface(Typeface.DEFAULT_BOLD);

		changePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		changePaint.setFakeBoldText(true);
		this.setTextSizeSp(changePaint, array.getInteger(1, 15));

		array.recycle();
	}

	private void setTextSizeSp(Paint paint, float size) {
		Context context = this.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
		// Layout and redraw are requested only when the pixel size actually changes; with no
		// context the system display metrics are used.
		if (value != paint.getTextSize()) {
			paint.setTextSize(value);
			requestLayout();
			invalidate();
		}
	}

	public final void setTextColor(int color) {
		// No invalidate here; the color is applied on the next onDraw.
		this.textColor = color;
	}

	public final void setValues(CharSequence priceText, CharSequence changeText, CharSequence percentText) {
		this.priceText = priceText;
		this.changeText = changeText;
		this.percentText = percentText;

		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float ascentPrice = -pricePaint.ascent();
		float ascendChange = -changePaint.ascent();

		float changeWidth = Layout.getDesiredWidth(changeText, changePaint);
		float percentWidth = Layout.getDesiredWidth(percentText, changePaint);
		float priceWidth = Layout.getDesiredWidth(priceText, pricePaint);

		// The leftover height is split into three equal gaps: above the price, between the rows
		// and below. Example: height 100, ascents 30 and 20 and padding 5 on each side give yShift
		// (100-30-20-10)/3 = 13.33. xShift does the same across the width for the lower row.
		float yShift = (measuredHeight - ascentPrice - ascendChange - this.getPaddingTop() - this.getPaddingBottom()) / 3;
		float xShift = (measuredWidth - changeWidth - percentWidth - this.getPaddingLeft() - this.getPaddingRight()) / 3;

		float left = getPaddingLeft();
		// top is the price baseline; the lower row's baseline is one change ascent plus yShift
		// further down.
		float top = getPaddingTop() + ascentPrice + yShift;

		canvas.save();
		pricePaint.setColor(this.textColor);
		changePaint.setColor(this.textColor);
		canvas.drawText(priceText.toString(), left + (measuredWidth - priceWidth) / 2f, top, pricePaint);
		canvas.drawText(changeText.toString(), left + xShift, top + ascendChange + yShift, changePaint);
		canvas.drawText(percentText.toString(), left + measuredWidth - xShift - percentWidth, top + ascendChange + yShift, changePaint);
		if (showBadge) {
			// The bitmap is used only when it exists and the right end of the centred price would
			// reach its column; otherwise, including when no bitmap is set, a circle badge is
			// drawn.
			if (badgeBitmap != null && left + priceWidth / 2f + measuredWidth / 2f > measuredWidth - badgeBitmap.getWidth()) {
				float x = measuredWidth - badgeBitmap.getWidth();
				float y = this.getPaddingTop() + 10;
				canvas.drawBitmap(badgeBitmap, x, y, pricePaint);
				float xengxin = badgeBitmap.getWidth() + x;
				float yengxin = badgeBitmap.getHeight() + y;
				badgeBounds[0][0] = x;
				badgeBounds[0][1] = y;
				badgeBounds[1][0] = xengxin;
				badgeBounds[1][1] = yengxin;
			} else {
				// 画诊的图标
				float x = 0f;
				float y = 0f;
				// 不规则画法,带边框
				x = left + priceWidth / 2f + measuredWidth / 2f;
				y = this.getPaddingTop() + 30;
				float fontSize = pricePaint.getTextSize();
				// setTextSize takes pixels here, and the original size is restored after drawing;
				// radius is half the ascent at this size plus 6.
				pricePaint.setTextSize(20);
				float placeWidth = 3;
				float radius = Math.abs(pricePaint.ascent() / 2) + 2 * placeWidth;
				float cx = x + radius;
				float cy = 0;
				// Keeps the circle at least two pixels below the top of the view.
				if (y - radius < radius)
					cy = radius + 2;
				else
					cy = y - radius;
				x = (float) (cx - placeWidth * Math.sqrt(radius)) + 1;
				y = (float) (cy + 2 * Math.sqrt(radius));

				pricePaint.setColor(Color.WHITE);
				// A white circle with a red one 2 pixels smaller drawn on top leaves a white ring.
				canvas.drawCircle(cx, cy, radius, pricePaint);
				int color = pricePaint.getColor();
				pricePaint.setColor(Color.RED);
				canvas.drawCircle(cx, cy, radius - 2, pricePaint);
				pricePaint.setColor(Color.WHITE);
				pricePaint.setFakeBoldText(true);
				canvas.drawText("诊", x, y, pricePaint);
				pricePaint.setFakeBoldText(false);
				pricePaint.setColor(color);
				pricePaint.setTextSize(fontSize);
			}
		}

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int _width = 0;
		int _height = 0;

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY uses the spec size. Otherwise the parent's current width is the starting value,
		// and AT_MOST replaces it with the wider of the price width and the change-plus-percent
		// width, plus padding. UNSPECIFIED keeps the parent width, or 0 with no parent.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			_width = widthSpecSize;
		} else {
			View parent = (View) this.getParent();
			if (parent != null) {
				_width = parent.getWidth();
			}
			int width1 = (int) FloatMath.ceil(Layout.getDesiredWidth(priceText, pricePaint));
			int width2 = (int) FloatMath.ceil(Layout.getDesiredWidth(changeText, changePaint) + Layout.getDesiredWidth(percentText, changePaint));
			if (widthSpecMode == MeasureSpec.AT_MOST) {
				_width = Math.max(width1, width2) + getPaddingLeft() + getPaddingRight();
			}
		}
		this.measuredWidth = _width;
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			_height = heightSpecSize;
		} else {
			View parent = (View) this.getParent();
			if (parent != null) {
				_height = parent.getHeight();
			}
			if (heightSpecMode == MeasureSpec.AT_MOST) {
				// Example: ascents 30 and 20, padding 5 on each side and extraLeading 2 give 30 +
				// 20 + 10 + 10 + 6 = 76.
				_height = (int) -pricePaint.ascent() + (int) -changePaint.ascent() + getPaddingTop() + getPaddingBottom() + 10
						+ (int) (3 * extraLeading);
			}
		}
		this.measuredHeight = _height;

		setMeasuredDimension(_width, _height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
			touchListener.onTouch(this, event);
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}

}
