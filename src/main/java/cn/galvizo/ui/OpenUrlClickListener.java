/*
 * On click, when the owning memo block's kind is 102, opens AppConfig.apkDownloadUrl with an
 * ACTION_VIEW intent through CStock.instance; any other kind does nothing.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

public final class OpenUrlClickListener implements OnClickListener {

	final CBlockMemo owner;

	protected OpenUrlClickListener(final CBlockMemo owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		// 打开浏览器访问下载地址
		if (owner.kind == 102)
		{
            // Any exception here, for example from parsing a null URL or from no activity handling
            // it, is swallowed, and the click has no effect.
            try {
            	String urlstr = AppConfig.apkDownloadUrl;
            	 
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr));
        		if (CStock.instance != null)
        			CStock.instance.startActivity(intent);
            }
            catch (Exception e) {
            }
		}

	}
}
