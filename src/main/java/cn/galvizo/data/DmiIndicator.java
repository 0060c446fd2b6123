/*
 * DMI indicator with four lines (PDI, MDI, ADX, ADXR) and four fixed colours; it is also the base
 * of the CR indicator. The display name lists the current parameters from slot 9.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public class DmiIndicator extends Indicator
{
	public DmiIndicator()
	{
		showValue = true;
		count = 4;
		typeId = 13;
		typeIndex = 9;
		name = "DMI";
		displayName = "DMI(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "PDI";
		labels[1] = "MDI";
		labels[2] = "ADX";
		labels[3] = "ADXR";

	}
	
	/**
	 * Rebuilds only the name and parameter text; the labels keep their constructor values.
	 */
	@Override
	void init()
	{
		name = "DMI";
		displayName = "DMI(" + Indicator.formatShorts(getParams()) + ")";
	}

	@Override
	public final int[] getColors()
	{
		return new int[]
		{ -1, -256, -40705, -40864 };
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
