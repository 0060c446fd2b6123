/*
 * Handler that lets code on other threads ask a CBlockCurSmall to rebuild its view. Message code
 * 10001 calls SetContentView on the handler's looper thread, and all other codes are ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class CurSmallHandler extends Handler
{
  final CBlockCurSmall owner;

  CurSmallHandler(CBlockCurSmall paramCBlockCurSmall)
  {
    this.owner = paramCBlockCurSmall;
  }

  public final void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    switch (i)
    {
    case 10001:
      this.owner.SetContentView();
      break;
    default:
      break;
    }
  }
}
