package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockRegistry;

/**
 * Returns to the previous block.
 */
final class ChangePwdHelpClickListener implements View.OnClickListener
{
	final CBlockChangePwd block;

	ChangePwdHelpClickListener(CBlockChangePwd b)
	{
		block = b;
	}

	public final void onClick(View v)
	{
		BlockRegistry.goBack();
	}
}
