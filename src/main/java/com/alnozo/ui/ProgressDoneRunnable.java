/*
 * Runs on the UI thread after the progress loop ends without a login. Only when progressValue has
 * reached 100 does it send message 0, which makes StartPageHandler run testServerSpeed.
 */
package com.alnozo.ui;

import android.os.Message;

final class ProgressDoneRunnable
  implements Runnable
{
  final StartProgressRunnable task;

  ProgressDoneRunnable(StartProgressRunnable paramStartProgressRunnable)
  {
    this.task = paramStartProgressRunnable;
  }

  public final void run()
  {
    if (this.task.page.progressValue >= 100)
    {
      Message localMessage = new Message();
      localMessage.what = 0;
      this.task.page.handler.sendMessage(localMessage);
    }
  }
}
