/*
 * Background loop of the start page. Each step adds 5 to progressValue, reports it, sleeps
 * maxProgress milliseconds and counts progress up, stopping once progress reaches 20. When
 * progressValue is exactly 25, the login attempt is posted to the UI thread; if no login has
 * started by the end, the completion check is posted.
 */
package com.alnozo.ui;

final class StartProgressRunnable
  implements Runnable
{
  final SWStartPage page;

  StartProgressRunnable(SWStartPage paramSWStartPage)
  {
    this.page = paramSWStartPage;
  }

  public final void run()
  {
    this.page.started = false;
    while (this.page.progress < 20)
    {
      this.page.progressValue = (5 + this.page.progressValue);
      this.page.sendProgress(this.page.progressValue);
      if (this.page.progressValue == 25)
        this.page.getActivity().runOnUiThread(new LoginAttemptRunnable(this));
      try
      {
        Thread.sleep(this.page.maxProgress);
      }
      catch (InterruptedException localInterruptedException)
      {
        // an interrupted pause only shortens this step
      }
      SWStartPage localSWStartPage = this.page;
      int i = 1 + this.page.progress;
      localSWStartPage.progress = i;
    }
    if (!this.page.started)
      this.page.getActivity().runOnUiThread(new ProgressDoneRunnable(this));
  }
}
