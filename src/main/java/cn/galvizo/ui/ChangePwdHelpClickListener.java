/*
 * Click listener that ignores the block it holds and steps BlockManager's single instance back one
 * screen.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockManager;

final class ChangePwdHelpClickListener implements View.OnClickListener
{
	final CBlockChangePwd block;

	ChangePwdHelpClickListener(CBlockChangePwd b)
	{
		block = b;
	}

	public final void onClick(View v)
	{
		BlockManager.instance.goBack();
	}
}
