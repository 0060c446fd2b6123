/*
 * BRAR indicator built on DmaIndicator, so it keeps DMA's two colours. It has two lines (AR, BR),
 * and its parameters come from slot 12.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class BrarIndicator extends DmaIndicator
{
	public BrarIndicator()
	{
		showValue = true;
		count = 2;
		typeId = 16;
		typeIndex = 12;
		name = "BRAR";
		// Recomputed here because the superclass constructor built this text while typeIndex was
		// still DMA's 10.
		displayName = "BRAR(" + Indicator.formatShorts(getParams()) + ")";
		labels[0] = "AR=";
		labels[1] = "BR=";
	}

	/**
	 * Rebuilds only the name and parameter text; the AR=/BR= labels from the constructor stay.
	 */
	@Override
	final void init()
	{
		name = "BRAR";
		displayName = "BRAR(" + Indicator.formatShorts(getParams()) + ")";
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
