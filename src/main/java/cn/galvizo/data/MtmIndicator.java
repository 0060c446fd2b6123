/*
 * MTM indicator on the DMA base, with two lines (MTM, MTMMA), parameter slot 17 and DMA's colours.
 * Its display name carries no parameter list, and init resets only the name and display name.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class MtmIndicator extends DmaIndicator
{
	public MtmIndicator()
	{
		showValue = true;
		count = 2;
		typeId = 24;
		typeIndex = 17;
		name = "MTM";
		displayName = "MTM ";
		labels[0] = "MTM=";
		labels[1] = "MTMMA=";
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

	@Override
	final void init()
	{
		name = "MTM";
		displayName = "MTM ";
	}
}
