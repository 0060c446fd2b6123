/*
 * CR indicator with four lines (CR and three moving averages), built on DmiIndicator, so it shares
 * DMI's four colours. Its init, unlike DMI's, also resets all four labels.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class CrIndicator extends DmiIndicator
{
	public CrIndicator()
	{
		showValue = true;
		count = 4;
		typeId = 17;
		typeIndex = 13;
		name = "CR";
		// Recomputed because DmiIndicator's constructor used slot 9; getParams now reads slot 13.
		displayName = "CR(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "CR";
		labels[1] = "MA1";
		labels[2] = "MA2";
		labels[3] = "MA3";
	}
	
	@Override
	final void init()
	{
		name = "CR";
		displayName = "CR(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "CR";
		labels[1] = "MA1";
		labels[2] = "MA2";
		labels[3] = "MA3";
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
