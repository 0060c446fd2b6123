/*
 * Draws a grid of "label:value" cells, with rows stacked downward and columns sharing the inner
 * width equally. Content is either the single texts and colors pair or, once addTexts has been
 * called, the textArrays and colorArrays queues. The queued arrays are drawn one after another,
 * each starting on the baseline that drawTexts returns for the previous one. Each cell is split on
 * ':' so that the label draws on the left in nameColor and the value right-aligned at the cell's
 * edge in its colors entry. onMeasure stores measuredWidth and measuredHeight, which onDraw and
 * drawTexts use for spacing, and countRows gives the total row count that both depend on.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.main.R;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class CTrlPriceDiffArea extends View {

	/**
	 * The starting grid depends on orientation, read through getResources() during field
	 * initialisation; initTextArray replaces it when rowCount and columnCount are both positive.
	 */
	private CharSequence[][] texts = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? new String[][] {
			new String[] { "--:---", "" }, new String[] { "--:---", "" } } : new String[][] {
			new String[] { "--:---", "--:---" }, new String[] { "--:---", "" } };
	private int[][] colors = new int[][] { new int[] { R.color.text, R.color.text }, new int[] { R.color.text, R.color.text } };

	// 批量文本操作的队列
	private ArrayList textArrays = null;
	/**
	 * Paired by index with textArrays; onDraw reads entry i of both together.
	 */
	private ArrayList colorArrays = null;

	private float extraLeading;
	private TextPaint textPaint = null;

	private int measuredWidth = 0;
	private int measuredHeight = 0;
	// 文本行数
	private int rowCount = 2;
	// 文本列数
	private int columnCount = 2;

	private int nameColor;

	public CTrlPriceDiffArea(Context context) {
		this(context, null);
		// nameColor is set only here and in the two-argument constructor, after the three-argument
		// constructor has run.
		initNameColor();
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initNameColor();
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute index 0 is the text size in sp (default 12), 1 the extra leading, 2 the row
		// count (default 2) and 3 the column count (default 2); the arrays are built before the
		// paint exists.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PriceDiffArearStyle);

		extraLeading = array.getDimension(1, 0);

		rowCount = array.getInteger(2, 2);
		columnCount = array.getInteger(3, 2);
		initTextArray();
		initColorArray();

		int size = array.getInteger(0, 12);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.setTextSizeSp(textPaint, size);

		array.recycle();
	}

	private float drawTexts(Canvas canvas, float left, float top, CharSequence texts[][], int[][] colors, float ascentPrice, float yShift) {
		float tempTop = top;
		// Cell width comes from row 0's column count. Each row's baseline is top + (ascentPrice +
		// yShift) * i, and the return value is one step past the last row that had a ':' cell.
		// Example: top 20, ascent 12, yShift 4 and two rows give baselines 20 and 36 and a return
		// of 52.
		float averageWitdth = (this.measuredWidth - this.getPaddingLeft() - this.getPaddingRight()) / texts[0].length;
		for (int i = 0; i < texts.length; i++) {
			for (int j = 0; j < texts[i].length; j++) {
				// String.split drops trailing empty strings, so "" or "name:" yields one part and
				// that cell is skipped.
				String[] textTemp = texts[i][j].toString().split(":");
				if (textTemp != null && textTemp.length > 1) {
					textPaint.setFakeBoldText(true);
					tempTop = top + (ascentPrice + yShift) * i;
					if (textTemp[0] != null) {
						textPaint.setTextAlign(Paint.Align.LEFT);
						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setColor(nameColor);
						// The colon removed by split is put back, and the label's measured width
						// places a middle part 3 pixels after it.
						textTemp[0] += ":";
						canvas.drawText(textTemp[0], 0, textTemp[0].length(), left + j * averageWitdth, top + (ascentPrice + yShift) * i,
								textPaint);
					}
					if (textTemp[1] != null) {
						// Without a colors array the value also uses nameColor.
						if (colors != null)
							textPaint.setColor(colors[i][j]);
						else
							textPaint.setColor(nameColor);
						textPaint.setStyle(Paint.Style.FILL);
						if (textTemp.length > 2) {
							canvas.drawText(textTemp[1], 0, textTemp[1].length(), left + j * averageWitdth + textPaint.measureText(textTemp[0]) + 3,
									top + (ascentPrice + yShift) * i, textPaint);

							float xx = left + (j + 1) * averageWitdth - 3;
							textPaint.setTextAlign(Paint.Align.RIGHT);

							// The last column aligns to the right padding edge rather than 3
							// pixels inside its cell.
							if (j == texts[i].length - 1) {
								xx = this.getWidth() - this.getPaddingRight();
							}

							canvas.drawText(textTemp[2], 0, textTemp[2].length(), xx, top + (ascentPrice + yShift) * i, textPaint);

						} else {
							float xx = left + (j + 1) * averageWitdth - 3;
							textPaint.setTextAlign(Paint.Align.RIGHT);

							if (j == texts[i].length - 1) {
								xx = this.getWidth() - this.getPaddingRight();
							}

							canvas.drawText(textTemp[1], 0, textTemp[1].length(), xx, top + (ascentPrice + yShift) * i, textPaint);
						}

					}
				}
			}
		}
		return tempTop + ascentPrice + yShift;
	}

	/**
	 * Sums the rounded-up widths of whole cell strings for each row and returns the widest row; an
	 * empty array gives 0.
	 */
	private int measureTextWidth(CharSequence texts[][]) {
		int width = 0;
		int maxWidth = 0;
		for (int i = 0; i < texts.length; i++) {
			width = 0;
			for (int j = 0; j < texts[i].length; j++) {
				width += (int) FloatMath.ceil(Layout.getDesiredWidth(texts[i][j], textPaint));
				if (j == texts[i].length - 1 && width > maxWidth) {
					maxWidth = width;
				}
			}
		}
		return maxWidth;
	}

	private void setTextSizeSp(Paint paint, float size) {
		Context context = this.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
		// Layout and redraw are requested only when the pixel size changes.
		if (value != paint.getTextSize()) {
			paint.setTextSize(value);
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 初始化名字颜色
	 */
	private void initNameColor() {
		AppConfig.init();
		nameColor = getResources().getColor(R.color.gg_quote_name_light);
	}

	private void initColorArray() {
		if (rowCount > 0 && columnCount > 0) {
			int[] ints = new int[] { rowCount, columnCount };
			// Builds a rectangular rowCount by columnCount array filled with R.color.text;
			// nonpositive counts keep the previous array.
			colors = (int[][]) Array.newInstance(Integer.TYPE, ints);
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					colors[i][j] = R.color.text;
				}
			}
		}
	}

	private void initTextArray() {
		if (rowCount > 0 && columnCount > 0) {
			int[] ints = new int[] { rowCount, columnCount };
			texts = (String[][]) Array.newInstance(String.class, ints);
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					// Every cell starts as "--:---", which splits into a label and a value.
					texts[i][j] = "--:---";
				}
			}
		}
	}

	private int countRows() {
		// Before any addTexts call this is texts.length; afterwards only queued arrays count, so
		// after clearTexts it is 0.
		int total = texts.length;
		if (textArrays != null) {
			total = 0;
			for (int i = 0; i < textArrays.size(); i++) {
				CharSequence[][] temp = (CharSequence[][]) textArrays.get(i);
				if (temp != null) {
					total += temp.length;
				}
			}
		}
		return total;
	}

	public final void clearHighlight() {
		// -1 as an ARGB int is opaque white.
		nameColor = -1;
	}

	/**
	 * A null texts throws. The passed arrays also become the current texts and colors. Only
	 * invalidate is called, so new rows reach onMeasure on the next layout pass, which
	 * setTextSizeSp requests when the size changes.
	 */
	public final void addTexts(final CharSequence[][] texts, final int[][] colors, float size) {
		if (texts == null) {
			throw new NullPointerException("TextArray is null");
		}
		this.texts = texts;
		if (this.textArrays == null)
			this.textArrays = new ArrayList();
		// The contains check compares by reference, so the same array object is queued only once.
		// Texts and colors are queued in the same call, which keeps their indexes paired. A
		// colors entry is queued whenever a texts entry is, even if it repeats an earlier one.
		if (this.textArrays != null && !this.textArrays.contains(texts))
			this.textArrays.add(texts);

		this.colors = colors;
		if (this.colorArrays == null)
			this.colorArrays = new ArrayList();
		if (this.colorArrays != null && this.colorArrays.size() < this.textArrays.size())
			this.colorArrays.add(colors);

		setTextSizeSp(textPaint, size);

		invalidate();
	}

	public final void clearTexts() {
		// The queues stay non-null, so onDraw keeps using them and draws nothing until addTexts
		// runs; no redraw is requested.
		if (textArrays != null)
			textArrays.clear();
		if (colorArrays != null)
			colorArrays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float ascentPrice = -textPaint.ascent();

		int rows = this.countRows();
		// The leftover height is split into rows + 1 equal gaps. Example: height 100, two rows
		// with ascent 20 and no padding give yShift 20 and baselines 40 and 80.
		float yShift = (measuredHeight - rows * ascentPrice - this.getPaddingTop() - this.getPaddingBottom()) / (rows + 1);

		canvas.save();

		float left = this.getPaddingLeft();
		float top = this.getPaddingTop() + ascentPrice + yShift;

		if (textArrays != null) {
			int size = textArrays == null ? 0 : textArrays.size();
			for (int i = 0; i < size; i++) {
				CharSequence[][] texts = (CharSequence[][]) textArrays.get(i);
				// Relies on colorArrays holding an entry for every queued texts entry.
				int[][] colors = (int[][]) colorArrays.get(i);
				if (texts != null) {
					top = this.drawTexts(canvas, left, top, texts, colors, ascentPrice, yShift);
				}
			}
		} else {
			// Without a queue the single texts and colors are drawn.
			top = this.drawTexts(canvas, left, top, texts, colors, ascentPrice, yShift);
		}

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int _width = 0;
		int _height = 0;

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			_width = widthSpecSize;
		} else {
			View parent = (View) this.getParent();
			if (parent != null) {
				_width = parent.getWidth();
			}

			if (widthSpecMode == MeasureSpec.AT_MOST) {
				int textWidth = 0;
				// AT_MOST width is the widest row over all queued arrays, or over texts alone,
				// plus padding.
				if (this.texts != null || this.textArrays != null) {
					CharSequence[][] temp = this.texts;
					if (this.textArrays != null) {
						int size = textArrays == null ? 0 : textArrays.size();
						for (int i = 0; i < size; i++) {
							temp = (CharSequence[][]) textArrays.get(i);
							if (temp != null) {
								int temWidth = measureTextWidth(temp);
								if (temWidth > textWidth) {
									textWidth = temWidth;
								}
							}
						}
					} else {
						textWidth = measureTextWidth(temp);
					}
				}
				_width = textWidth + getPaddingLeft() + getPaddingRight();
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
				int rows = this.countRows();
				int yShift = 5;// 上下间隔
				float extra = -textPaint.ascent();
				// Five pixels per gap plus each row's height, which is ascent plus extraLeading
				// rounded up. Example: 2 rows, ascent 12.4 and extraLeading 0 give 3*5 + 13*2 = 41
				// plus padding.
				_height = (rows + 1) * yShift + ((int) FloatMath.ceil(extra + extraLeading) * rows + this.getPaddingTop() + this.getPaddingBottom());
			}
		}
		this.measuredHeight = _height;

		setMeasuredDimension(_width, _height);
	}

}
