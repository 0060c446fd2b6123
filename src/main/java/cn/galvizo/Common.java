/*
 * Static front over AppConfig's drawing, colour, stream and name helpers, with sizes and colours
 * copied from AppConfig. Each drawing call records its Paint in lastPaint, so resetPaint can put
 * that shared paint back to filled, anti-aliased drawing after drawRect has left it in stroke
 * style. For a filled shape after an outline with the same paint, resetPaint has to run between
 * the two calls.
 */
package cn.galvizo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.io.DataInputStream;

/**
 * Drawing and colour helpers of the level-2 quote page. The drawing is done by the AppConfig
 * helpers; the colours and sizes start from the AppConfig ones.
 */
public final class Common {
	/**
	 * These ints are copied from AppConfig once, at class load; assigning one here does not change
	 * AppConfig, and a later AppConfig change does not reach here.
	 */
	public static int itemHeight = AppConfig.itemHeight;
	public static int topMargin = AppConfig.topMargin;
	// Rows closer than this to the title line are not drawn.
	public static int rowSpacing = 2;
	public static int colorText = AppConfig.textColor;
	public static int colorValue = AppConfig.valueColor;
	public static int colorFrame = AppConfig.borderColor;
	public static int colorNoValue = AppConfig.noColor;
	public static int colorSellOrder = AppConfig.sellColor;
	public static int colorBuyOrder = AppConfig.riseColor;
	// Toggles the order-queue panel, like the N key.
	public static int keyShortcut = KeyEvent.KEYCODE_POUND;

	// The paint last handed to a drawing helper; resetPaint puts it back to filled drawing.
	private static Paint lastPaint = null;

	/**
	 * Returns whatever AppConfig.drawTextWithMeasure returns for this text, position and size.
	 */
	public static float drawText(Canvas canvas, String text, float x, float y, Paint.Align align,
			int color, float textSize, Paint paint) {
		lastPaint = paint;
		return AppConfig.drawTextWithMeasure(canvas, text, x, y, align, color, textSize, paint);
	}

	// An outline only: the paint is left in stroke style.
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom,
			int color, Paint paint) {
		lastPaint = paint;
		AppConfig.drawRectOutline(canvas, left, top, right, bottom, color, paint);
	}

	public static void fillRect(Canvas canvas, float left, float top, float right, float bottom,
			int color, Paint paint) {
		lastPaint = paint;
		AppConfig.fillRectangle(canvas, left, top, right, bottom, color, paint);
	}

	/**
	 * Only the paint of the most recent drawing call is reset; a paint used earlier and then
	 * replaced in lastPaint keeps its style. Before the first drawing call this does nothing.
	 */
	public static void resetPaint() {
		if (lastPaint != null) {
			lastPaint.setStyle(Paint.Style.FILL);
			lastPaint.setAntiAlias(true);
		}
	}

	// Rise colour above the reference, fall colour below it, equal colour otherwise.
	public static int getPriceColor(int value, int reference) {
		return AppConfig.compareColor(value, reference);
	}

	public static String readString(DataInputStream stream) {
		return AppConfig.readString(stream);
	}

	// The name read from a reply replaces the one kept in the favourite and recent lists.
	public static void saveGoodsName(int code, String name) {
		AppConfig.updateName(code, name);
	}
}
