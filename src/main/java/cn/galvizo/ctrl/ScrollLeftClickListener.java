/*
 * When clicked, reports the stored index as the group, with item 0, to the scroll control's
 * listener if one is set.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class ScrollLeftClickListener implements View.OnClickListener
{
	private final int index;
	final CTrlHorizontalIndScroll scroll;

	ScrollLeftClickListener(final CTrlHorizontalIndScroll lly, final int nIdx)
	{
		scroll = lly;
		index = nIdx;
	}

	@Override
	public final void onClick(final View v)
	{
		if (scroll.listener != null)
		{
			scroll.listener.onItemSelected(index, 0);
		}
	}
}
