/*
 * Interface that returns a child view for an integer index.
 */
package com.alnozo.ui;

import android.view.View;

public abstract interface ViewProvider
{
  public abstract View getChildView(int paramInt);
}
