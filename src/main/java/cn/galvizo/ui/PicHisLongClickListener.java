/*
 * Long-press handler that forwards to the history chart's onKeyDown with key 0 and a null event.
 * It returns true so the long press counts as handled.
 */
package cn.galvizo.ui;

import android.view.View;

public final class PicHisLongClickListener implements View.OnLongClickListener
{
	final CBlockPicHis picHis;

	protected PicHisLongClickListener(CBlockPicHis his)
	{
		this.picHis = his;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		this.picHis.onKeyDown(0, null);
		return true;
	}
}
