/*
 * EMV indicator on the DMA base, with two lines (EMV, EMVA), DMA's colours and parameter slot 14.
 * Its init refreshes only the name and parameter text.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class EmvIndicator extends DmaIndicator
{
	public EmvIndicator()
	{
		showValue = true;
		count = 2;
		typeId = 20;
		typeIndex = 14;
		name = "EMV";
		// Recomputed because DmaIndicator's constructor built this text from slot 10.
		displayName = "EMV(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "EMV=";
		labels[1] = "EMVA=";
	}

	@Override
	final void init()
	{
		name = "EMV";
		displayName = "EMV(" + Indicator.formatShorts(getParams()) + ")";
	}

	@Override
	public final void writeTo(DataOutputStream output)
	{
		try
		{
			Indicator.writeShorts(output, getParams());
		}
		catch (Exception e)
		{
		}
	}

}
