/*
 * DMA indicator with two lines and two fixed colours. It is also the base of the BRAR, EMV, FSL
 * and MTM indicators, which keep its colours and override init and writeTo.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public class DmaIndicator extends Indicator
{
	public DmaIndicator()
	{
		showValue = true;
		count = 2;
		typeId = 14;
		typeIndex = 10;
		name = "DMA";
		// getParams depends on typeIndex, so typeIndex must be assigned before this name is built.
		displayName = "DMA(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "DDD=";
		labels[1] = "AMA=";
	}

	@Override
	void init()
	{
		name = "DMA";
		displayName = "DMA(" + Indicator.formatShorts(getParams()) + ")";
	}

	@Override
	public final int[] getColors()
	{
		return new int[]
		{ -1, -256 };
	}

	@Override
	public void writeTo(DataOutputStream output)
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
