/*
 * KDJ indicator with three lines (K, D, J), parameter slot 3 and the default AppConfig colours. It
 * writes its parameters with writeShorts.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class KdjIndicator extends Indicator
{
	public KdjIndicator()
	{
		count = 3;
		typeId = 4;
		typeIndex = 3;
		name = "KDJ";
		displayName = "KDJ ";
		labels[0] = "K=";
		labels[1] = "D=";
		labels[2] = "J=";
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
