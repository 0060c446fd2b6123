/*
 * Handler that calls the feature's SetContentView on message code 0 and ignores any other code.
 */
package cn.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class FeatureMessageHandler extends Handler
{
	final CBlockChooseStockFeature feature;
	FeatureMessageHandler(CBlockChooseStockFeature f)
	{
		feature = f;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			feature.SetContentView();
			break;
		}
		return;
	}
}
