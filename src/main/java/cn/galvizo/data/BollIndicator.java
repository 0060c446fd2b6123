/*
 * BOLL indicator with three lines (MID, UPPER, LOWER) and its own three line colours. It streams
 * its parameter list through Indicator.writeShorts.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class BollIndicator extends Indicator
{
	public BollIndicator()
	{
		count = 3;
		typeId = 25;
		typeIndex = 20;
		name = "BOLL";
		displayName = "BOLL ";
		labels[0] = "MID";
		labels[1] = "UPPER";
		labels[2] = "LOWER";
	}

	@Override
	public final int[] getColors()
	{
		return (new int[]
		{ -1, -256, -40705 });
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
