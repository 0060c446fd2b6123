/*
 * When clicked, reports the stored index as the group, with item 1, to the scroll control's
 * listener if one is set.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class ScrollRightClickListener implements View.OnClickListener
{
	private final int index;
	final CTrlHorizontalIndScroll scroll;
	
	ScrollRightClickListener(final CTrlHorizontalIndScroll horizontalLinearLayout, final int nIdx)
	{
		scroll = horizontalLinearLayout;
		index = nIdx;
	}

	@Override
	public final void onClick(final View v)
	{
		if (scroll.listener != null)
		{
			scroll.listener.onItemSelected(index, 1);
		}
	}
}
