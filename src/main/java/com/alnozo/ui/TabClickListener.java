/*
 * Click listener for one tab of a VTabBar. A click on a different tab asks tabSelectListener for
 * that tab's view and then updates the bar's selection. Without a listener, the click is ignored.
 */
package com.alnozo.ui;

import android.view.View;

final class TabClickListener
  implements View.OnClickListener
{
  final VTabBar bar;
  private final int index;

  TabClickListener(VTabBar paramVTabBar, int paramInt)
  {
    this.bar = paramVTabBar;
    this.index = paramInt;
  }

  public final void onClick(View paramView)
  {
    if (this.bar.selectedIndex != this.index)
    {
      if (this.bar.tabSelectListener != null)
      {
       this.bar.tabSelectListener.getChildView(this.index);
        VTabBar.updateSelection(this.bar, this.index);
      }
    }
  }
}
