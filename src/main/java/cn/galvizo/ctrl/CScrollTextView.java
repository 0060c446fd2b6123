/*
 * Draws its own text as a ticker. initScroll measures the text and the view width. startScroll
 * then makes onDraw raise the text half a pixel per frame until it has risen the view's height,
 * then slide it left half a pixel per frame until its right end is inside the view. At that point
 * it sets finished, clears scrolling and posts a ScrollTextStarter after rollDelay.
 * showNextRollInfo loads the next text from CBlock and calls initScroll again. The scroll offset
 * and the running flag survive a save and restore through ScrollTextSavedState.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galvizo.ui.CBlock;

public class CScrollTextView extends TextView {

	public static final String TAG = CScrollTextView.class.getSimpleName();
	/**
	 * Delay in milliseconds, as Handler.postDelayed takes it, between the end of one pass and the
	 * ScrollTextStarter run.
	 */
	protected static int rollDelay = 5000;
	float textWidth;
	private float viewWidth;
	float scrollX;
	private float baseline;
	float wrapOffset;
	private float initialX;
	public boolean scrolling;
	private Paint paint;
	private String text;
	private Handler handler;
	public boolean finished;

	public CScrollTextView(Context context) {
		super(context);
		textWidth = 0.0F;
		viewWidth = 0.0F;
		scrollX = 0.0F;
		baseline = 0.0F;
		wrapOffset = 0.0F;
		initialX = 0.0F;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public CScrollTextView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		textWidth = 0.0F;
		viewWidth = 0.0F;
		scrollX = 0.0F;
		baseline = 0.0F;
		wrapOffset = 0.0F;
		initialX = 0.0F;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public CScrollTextView(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		textWidth = 0.0F;
		viewWidth = 0.0F;
		scrollX = 0.0F;
		baseline = 0.0F;
		wrapOffset = 0.0F;
		initialX = 0.0F;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public final void startScroll() {
		scrolling = true;
		finished = false;
		invalidate();
	}

	/**
	 * Must run before anything is drawn, because onDraw returns at once while paint is null.
	 * Setting scrollX and initialX both to textWidth makes the horizontal draw position initialX -
	 * scrollX start at 0.
	 */
	public final void initScroll(WindowManager windowmanager) {
		paint = getPaint();
		text = getText().toString();
		textWidth = paint.measureText(text);
		viewWidth = getWidth();
		// getWidth is 0 before the view has been laid out, so the display width is used in its
		// place when a WindowManager is given.
		if (viewWidth == 0.0F
				&& windowmanager != null)
			viewWidth = windowmanager.getDefaultDisplay().getWidth();
		scrollX = textWidth;
		initialX = textWidth;
		// Puts the baseline one text size below the top padding.
		baseline = getTextSize() + getPaddingTop();
		wrapOffset = 0.0F;
	}

	public final void stopScroll() {
		scrolling = false;
		finished = false;
		invalidate();
	}

	/**
	 * The context must be an Activity, otherwise the cast throws ClassCastException.
	 */
	public final void showNextRollInfo() {
		String s = CBlock.GetNextRollInfo();
		setText(s);
		Activity activity = (Activity) getContext();
		WindowManager windowmanager = activity.getWindowManager();
		initScroll(windowmanager);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (paint == null)
			return;
		float height = getHeight();
		paint.setFlags(0);
		paint.setColor(-1);
		getTop();
		getTop();
		getPaddingTop();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(-256);
		// The text first rises in from below, then scrolls horizontally.
		canvas.drawText(text, initialX - scrollX, baseline + height
				- wrapOffset, paint);
		canvas.save();
		if (scrolling) {
			if (wrapOffset < height)
				wrapOffset += 0.5F;
			else
				scrollX += 0.5F;
			// Example: textWidth 300 and viewWidth 200 end the pass once the slide exceeds 100,
			// after 201 frames, when the text's right end is at 199.5. Text narrower than the view
			// ends as soon as it has risen.
			if (scrollX - initialX > textWidth - viewWidth
					&& wrapOffset >= height) {
				finished = true;
				scrolling = false;
				handler.postDelayed(new ScrollTextStarter(this), rollDelay);
			}
			// Each frame asks for the next only while scrolling, so clearing the flag ends the
			// loop.
			invalidate();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable parcelable) {
		if (!(parcelable instanceof ScrollTextSavedState)) {
			super.onRestoreInstanceState(parcelable);
		} else {
			ScrollTextSavedState savedState = (ScrollTextSavedState) parcelable;
			super.onRestoreInstanceState(savedState
					.getSuperState());
			// Only the offset and the flag come back. paint stays null until initScroll runs,
			// which also resets scrollX.
			scrollX = savedState.scrollPosition;
			scrolling = savedState.isScrolling;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		ScrollTextSavedState savedState = new ScrollTextSavedState(
				parcelable);
		savedState.scrollPosition = scrollX;
		savedState.isScrolling = scrolling;
		return savedState;
	}
}
