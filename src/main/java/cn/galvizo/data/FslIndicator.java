/*
 * FSL indicator on the DMA base with two lines. It sets no typeIndex, so it keeps DMA's slot 10,
 * and its writer sends no parameters.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class FslIndicator extends DmaIndicator
{

	public FslIndicator()
	{
		showValue = true;
		count = 2;
		typeId = 27;
		name = "FSL";
		displayName = "FSL ";
		labels[0] = "SWL=";
		labels[1] = "SWS=";
	}

	@Override
	final void init()
	{
		name = "FSL";
		displayName = "FSL ";
	}

	@Override
	public final void writeTo(DataOutputStream output)
	{
		try
		{
			// A lone zero byte matches what writeShorts emits for an empty or null parameter list.
			output.writeByte(0);
		}
		catch (Exception e)
		{
		}
	}

}
