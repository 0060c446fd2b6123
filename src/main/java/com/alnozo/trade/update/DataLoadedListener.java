/*
 * Callback receiving whether a load succeeded and the rows it gathered.
 */
package com.alnozo.trade.update;

import java.util.Vector;

public abstract interface DataLoadedListener
{
  public abstract void dataLoaded(boolean paramBoolean, Vector paramVector);
}
