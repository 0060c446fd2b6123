/*
 * Dismiss handler for the loader's error alert; it keeps a loader reference and does nothing when
 * the alert closes.
 */
package com.alnozo.trade.update;

import android.content.DialogInterface;

final class EntrustDismissListener
  implements DialogInterface.OnDismissListener
{
  final EntrustDataLoader loader;

  EntrustDismissListener(EntrustDataLoader paramEntrustDataLoader)
  {
    this.loader = paramEntrustDataLoader;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
  }
}
