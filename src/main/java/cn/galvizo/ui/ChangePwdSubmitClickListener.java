/*
 * Click listener that sends the trade password only when the block's checkInputs() returns true.
 */
package cn.galvizo.ui;

import android.view.View;

final class ChangePwdSubmitClickListener implements View.OnClickListener
{
	final CBlockChangePwd block;

	ChangePwdSubmitClickListener(CBlockChangePwd b)
	{
		block = b;
	}

	public final void onClick(View v)
	{
		if (block.checkInputs())
			block.sendTradePwd();
	}
}
