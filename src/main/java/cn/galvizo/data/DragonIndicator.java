/*
 * Four-line indicator on the OBV base whose constructor hands all naming to init. Its display name
 * is empty, so the legend's title item carries no text.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class DragonIndicator extends ObvIndicator
{
	public DragonIndicator()
	{
		showValue = true;
		count = 4;
		typeId = 30;
		typeIndex = 22;
		// Called after the fields above are set, replacing OBV's name and single label.
		init();
	}

	@Override
	final void init()
	{
		name = "龙腾四海";
		displayName = "";
		labels[0] = "龙腾四海=";
		labels[1] = "海=";
		labels[2] = "海天=";
		labels[3] = "天=";
	}

	@Override
	public final int[] getColors()
	{
		return new int[]
		{ -1, -16711936, -256, -65536 };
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
