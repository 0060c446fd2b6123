/*
 * A welcome block that requires login and shows a progress bar with a hint line while a background
 * loading thread runs. initViews is the entry point: it looks up the two views, creates the
 * handler, and starts the single loading thread. sendProgress hands values to that handler as
 * messages with what 1 and the value in arg1. testServerSpeed switches to and adds a register page
 * block.
 */
package com.alnozo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockWelcome;

public class SWStartPage extends CBlockWelcome {

	protected Handler handler = null;
	protected int progressValue = 0;
	protected int progress = 0;
	protected int maxProgress = 100;

	protected ProgressBar progressBar2 = null;

	protected TextView hintView = null;
	protected Thread loadThread = null;
	boolean started = false;

	public SWStartPage(Context context) {
		super(context);
	}

	public SWStartPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean MustLogin() {
		return true;
	}

	@Override
	public void BeforeDelete() {
		if (loadThread != null) {
			// With the default maxProgress of 100, this sets progress to 99 before teardown, and
			// only once initViews has created a loading thread.
			progress = maxProgress - 1;
		}
		super.BeforeDelete();
	}

	public final void sendProgress(int progress) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = progress;
		// handler is created only in initViews, so this must not be called before initViews.
		handler.sendMessage(msg);
	}

	public final void testServerSpeed() {
		SWRegisterPage block = SWRegisterPage.class.cast(SwitchBlock(
				R.layout.cstock_frame_no_menuscroll_title,
				R.layout.sywg_register_page, R.id.c_block));
		AddBlock(block);
	}

	public final void initViews() {
		progressBar2 = (ProgressBar) findViewById(R.id.sywg_start_progressbar);
		hintView = (TextView) findViewById(R.id.sywg_start_tv_hint);

		// The null checks let initViews run repeatedly while reusing one handler and starting the
		// loading thread only once.
		if (handler == null) {
			handler = new StartPageHandler(this);
		}

		if (loadThread == null) {
			loadThread = new Thread(new StartProgressRunnable(this));

			loadThread.start();
		}
	}

	@Override
	public boolean isInEditMode() {
		super.isInEditMode();
		return true;
	}

}
