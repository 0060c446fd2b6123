/*
 * OBV indicator with one line and one colour. It is the base of the ASI, CCI, PSY and
 * DragonIndicator classes, and its writer sends only a zero count byte.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public class ObvIndicator extends Indicator
{
	public ObvIndicator()
	{
		typeId = 18;
		showValue = true;
		count = 1;
		name = "OBV";
		displayName = "OBV ";
		labels[0] = "OBV=";
	}

	@Override
	public int[] getColors()
	{
		return new int[]
		{ -1 };
	}

	@Override
	public void writeTo(DataOutputStream output)
	{
		try
		{
			output.writeByte(0);
		}
		catch (Exception e)
		{
		}
	}

}
