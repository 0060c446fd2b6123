/*
 * Dispatches start page messages on the UI thread. Code 0 starts the server speed test, 1 moves
 * the progress bar to arg1, and 2 goes to the forward page.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class StartPageHandler extends Handler
{
  final SWStartPage page;

  StartPageHandler(SWStartPage paramSWStartPage)
  {
    this.page = paramSWStartPage;
  }

  public final void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    switch (i)
    {
    case 0:
      this.page.testServerSpeed();
      break;
    case 1:
      this.page.progressBar2.setProgress(paramMessage.arg1);
      break;
    case 2:
      this.page.goToForwardPage();
      break;
    default:
      break;
    }
  }
}
