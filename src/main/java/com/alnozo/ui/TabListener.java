/*
 * Callback interface that receives the view that was clicked.
 */
package com.alnozo.ui;

import android.view.View;

public abstract interface TabListener
{
  public abstract void onItemClick(View view);
}
