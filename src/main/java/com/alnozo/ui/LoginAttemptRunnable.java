/*
 * Posted to the UI thread by StartProgressRunnable once progressValue reaches 25. Without a
 * network it triggers the speed test through message 0. Otherwise, with auto login and an
 * 11-character phone number, it starts the login request and sets started, which stops the later
 * completion check.
 */
package com.alnozo.ui;

import android.os.Message;

import cn.galvizo.AppConfig;

final class LoginAttemptRunnable
  implements Runnable
{
  final StartProgressRunnable task;

  LoginAttemptRunnable(StartProgressRunnable paramStartProgressRunnable)
  {
    this.task = paramStartProgressRunnable;
  }

  public final void run()
  {
    if (!this.task.page.isNetworkAvailable())
    {
      Message localMessage1 = new Message();
      localMessage1.what = 0;
      this.task.page.handler.sendMessage(localMessage1);
      SWStartPage localSWStartPage = this.task.page;
      int i = this.task.page.maxProgress - 1;
      localSWStartPage.progress = i;
      return;
    }
    if ((AppConfig.autoLogin) && (AppConfig.phoneNumber != null) && (AppConfig.phoneNumber.length() == 11))
    {
      this.task.page.hintView.setText("正在登录...");
      this.task.page.RequestData();
      this.task.page.started = true;
    }
  }
}
