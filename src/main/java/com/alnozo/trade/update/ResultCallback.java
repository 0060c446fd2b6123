/*
 * Callback receiving a success flag and a text result from a load.
 */
package com.alnozo.trade.update;

public abstract interface ResultCallback
{
  public abstract void onResult(boolean paramBoolean, String paramString);
}
