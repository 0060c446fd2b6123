package cn.galvizo.pad;

import android.content.DialogInterface;

import cn.galvizo.AppConfig;
import cn.galvizo.ui.CBlock;

/**
 * Button handler that dials phoneNumber through the given CBlock when the number is all digits by
 * AppConfig.isDigits. A number that fails that test just closes the dialog.
 */
final class PhoneCallClickListener implements DialogInterface.OnClickListener
{
	final CStock stock;
	private final int blockId;
	private final String phoneNumber;
	private final CBlock block;

	PhoneCallClickListener(CStock stock, int blockId, String phoneNumber,
			CBlock block)
	{
		this.stock = stock;
		this.blockId = blockId;
		this.phoneNumber = phoneNumber;
		this.block = block;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// When blockId is zero or negative, the click does nothing at all.
		if (this.blockId > 0)
		{
			if (AppConfig.isDigits(this.phoneNumber))
				this.block.CallPhoneNum(this.phoneNumber);
			else if (dialog != null)
				dialog.dismiss();
		}
	}
}
