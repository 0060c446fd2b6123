/*
 * setFormatText keeps a normalised copy of the text and shows it broken at the current width. When
 * the width changes, onSizeChanged posts a FormatRunnable that breaks the kept copy again. The
 * breaks are always made from the original text, never from text that was already broken.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for article bodies (R.layout.format_textview). The text given to setFormatText is
 * broken into lines character by character at the view's width, so Chinese text and punctuation
 * fill every line; the paragraph breaks of the text are kept.
 */
public class FormatTextView extends TextView {

	private String formatText = null;

	public FormatTextView(Context context) {
		super(context);
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the text at once and breaks it into lines as soon as the width is known.
	 */
	public final void setFormatText(String text) {
		// All line endings become \n, so \r\n and a lone \r split paragraphs alike; null is shown
		// as empty text.
		formatText = text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n');
		setText(breakLines(formatText));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change triggers a new break, since the breaks depend on nothing else.
		if (formatText != null && w != oldw)
			post(new FormatRunnable(this));
	}

	final void reformat() {
		if (formatText != null)
			setText(breakLines(formatText));
	}

	private String breakLines(String text) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before the first layout the width is 0, so the text is shown unbroken until
		// onSizeChanged posts a reformat.
		if (width <= 0)
			return text;
		TextPaint paint = getPaint();
		StringBuilder out = new StringBuilder(text.length() + 16);
		// The -1 limit keeps trailing empty strings, so blank lines at the end of the text
		// survive.
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0)
				out.append('\n');
			String line = paragraphs[p];
			float lineWidth = 0;
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				float w = paint.measureText(line, i, i + 1);
				// E.g. width 100 with 30 px characters: after three characters (90) the fourth
				// would reach 120, so a new line starts. A break needs at least one character on
				// the line, so a character wider than the view still gets a line of its own.
				if (lineWidth + w > width && lineWidth > 0) {
					out.append('\n');
					lineWidth = 0;
				}
				out.append(c);
				lineWidth += w;
			}
		}
		return out.toString();
	}
}
