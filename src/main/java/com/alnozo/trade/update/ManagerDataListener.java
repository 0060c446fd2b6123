package com.alnozo.trade.update;

import com.alnozo.trade.attr.DataRecord;

import java.util.Vector;

/**
 * Forwards the load result (the rows as "holder-market-code" items) to the static callback and
 * clears the quick-trade state.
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
    // the rows as the callback reads them: "holder-market-code" items joined by commas
    StringBuffer result = new StringBuffer();
    for (int i = 0; paramBoolean && i < paramVector.size(); i++)
    {
      DataRecord row = (DataRecord) paramVector.get(i);
      if (result.length() > 0)
        result.append(',');
      result.append(row.getString(8102)).append('-').append(row.getString(8101)).append('-').append(row.getString(8105));
    }
    QuickTradeManager.callback.onResult(paramBoolean, result.toString());
    QuickTradeManager.state = -1;
  }
}
