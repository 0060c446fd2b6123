/*
 * MACD indicator with three lines (DIF, DEA, MACD), parameter slot 2 and the default colours.
 * getLineCount reports 1 instead of the base value of 2.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class MacdIndicator extends Indicator
{
	public MacdIndicator()
	{
		count = 3;
		typeId = 3;
		typeIndex = 2;
		name = "MACD";
		displayName = "MACD ";
		labels[0] = "DIF=";
		labels[1] = "DEA=";
		labels[2] = "MACD=";
	}

	@Override
	public final int getLineCount()
	{
		return 1;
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
