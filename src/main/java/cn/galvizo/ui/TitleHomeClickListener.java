/*
 * Title-bar home button: every click goes through the shared BlockManager instance, and the stored
 * block is never consulted.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.BlockManager;

final class TitleHomeClickListener implements OnClickListener {
	final CBlock block;

	TitleHomeClickListener(final CBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View v) {
		// Returns to the home page from any block.
		BlockManager.instance.goHome();
	}
}
