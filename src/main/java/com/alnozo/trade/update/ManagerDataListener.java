package com.alnozo.trade.update;

import java.util.Vector;

/**
 * Forwards the load result to the static callback and clears the quick-trade state.
 */
final class ManagerDataListener
  implements DataLoadedListener
{
  final QuickTradeManager manager;

  ManagerDataListener(QuickTradeManager paramQuickTradeManager)
  {
    this.manager = paramQuickTradeManager;
  }

  @Override
  public final void dataLoaded(boolean paramBoolean, Vector paramVector)
  {
    // callback is static and set in start(); this throws if a load finishes before any start().
    QuickTradeManager.callback.onResult(paramBoolean, "");
    QuickTradeManager.state = -1;
  }
}
