/*
 * Calls FormatTextView.reformat when run; reformat does nothing while no text has been set.
 */
package cn.galvizo.ctrl;

/**
 * Breaks the text of a FormatTextView again after its width changed; posted because setText must
 * not run inside a layout pass.
 */
final class FormatRunnable implements Runnable {
	final FormatTextView view;

	FormatRunnable(FormatTextView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.reformat();
	}
}
