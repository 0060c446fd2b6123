/*
 * CCI indicator with three lines and its own colours, built on ObvIndicator. It replaces OBV's
 * single zero-byte writer with one that streams the parameters from getParams.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class CciIndicator extends ObvIndicator
{
	public CciIndicator()
	{
		showValue = true;
		count = 3;
		typeId = 22;
		typeIndex = 15;
		name = "CCI";
		displayName = "CCI(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "CCI=";
		labels[1] = "A=";
		labels[2] = "B=";
	}

	/**
	 * Unlike the DMA-based init methods, this one also resets all three labels, not just the name
	 * and parameter text.
	 */
	@Override
	final void init()
	{
		name = "CCI";
		displayName = "CCI(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "CCI=";
		labels[1] = "A=";
		labels[2] = "B=";
	}

	@Override
	public final int[] getColors()
	{
		return new int[]
		{ -1, -65536, -16711936 };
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
