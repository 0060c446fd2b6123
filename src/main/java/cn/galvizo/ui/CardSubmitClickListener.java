/*
 * Click listener that checks the card number and then the password, alerting on the first empty
 * one, and otherwise clears m_bSocketed and submits by pay type.
 */
package cn.galvizo.ui;

import android.view.View;

final class CardSubmitClickListener implements View.OnClickListener
{
	final CBlockCard card;

	CardSubmitClickListener(CBlockCard c)
	{
		card = c;
	}

	public final void onClick(View v)
	{
		if (card.cardNumberEdit.getText() != null && card.cardNumberEdit.getText().toString().length() <= 0)
		{
			card.ShowAlert("\u8F6F\u4EF6\u7F34\u8D39", "\u5361\u53F7\u8F93\u5165\u9519\u8BEF, \u8BF7\u91CD\u65B0\u8F93\u5165!", "\u786E\u5B9A");
		}
		else if (card.passwordEdit.getText() != null && card.passwordEdit.getText().toString().length() <= 0)
		{
			card.ShowAlert("\u8F6F\u4EF6\u7F34\u8D39", "\u5BC6\u7801\u8F93\u5165\u9519\u8BEF, \u8BF7\u91CD\u65B0\u8F93\u5165!", "\u786E\u5B9A");
		}
		else
		{
			card.m_bSocketed = false;
			// Pay type 1 submits payData as it stands; type 2 first rebuilds payData from
			// buildPayData(); any other type sends nothing.
			if (card.payType == 1)
			{
				card.submitPay();
			}
			else if (card.payType == 2)
			{
				card.payData = card.buildPayData().getBytes();
				card.submitPay();
			}
		}
	}
}
