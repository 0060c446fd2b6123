/*
 * Handler that lets code on other threads ask a CBlockGoodsInfo to rebuild its view. Message code
 * 10003 calls SetContentView on the handler's looper thread, and other codes are ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class GoodsInfoHandler extends Handler
{
  final CBlockGoodsInfo owner;

  GoodsInfoHandler(CBlockGoodsInfo paramCBlockGoodsInfo)
  {
    this.owner = paramCBlockGoodsInfo;
  }

  public final void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    switch (i)
    {
    case 10003:
      this.owner.SetContentView();
      break;
    default:
      break;
    }
  }
}
