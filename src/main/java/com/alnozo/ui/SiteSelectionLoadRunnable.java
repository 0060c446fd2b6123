/*
 * Runs after a site list request. If sites arrived, the progress dialog is cancelled and the list
 * is shown. If none arrived and loading has finished, an alert reports the failure, using the
 * no-connection text when requestStatus is -1.
 */
package com.alnozo.ui;

final class SiteSelectionLoadRunnable
  implements Runnable
{
  final SwSiteSelection owner;

  SiteSelectionLoadRunnable(SwSiteSelection paramSwSiteSelection)
  {
    this.owner = paramSwSiteSelection;
  }

  public final void run()
  {
    this.owner.dismissPro(false);
    if (this.owner.sites.size() > 0)
    {
      if (this.owner.m_progress != null)
        this.owner.m_progress.cancel();
      this.owner.SetContentView();
      return;
    }
    if (!this.owner.loading)
    {
      int i = this.owner.requestStatus;
      if (i == -1)
        this.owner.ShowAlert("无法连接服务器", "关闭");
      else
        this.owner.ShowAlert("数据请求失败!", "关闭");
    }
  }
}
