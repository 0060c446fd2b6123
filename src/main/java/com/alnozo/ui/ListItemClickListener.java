/*
 * Click listener bound to one list position of a VLinearLayoutForListView. Its onClick checks the
 * owner's dataObserver and returns.
 */
package com.alnozo.ui;

import android.view.View;

final class ListItemClickListener
  implements View.OnClickListener
{
  final VLinearLayoutForListView owner;
  private final int position;

  ListItemClickListener(VLinearLayoutForListView paramVLinearLayoutForListView, int paramInt)
  {
    this.owner = paramVLinearLayoutForListView;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    if (this.owner.dataObserver != null)
    	return;
  }
}
