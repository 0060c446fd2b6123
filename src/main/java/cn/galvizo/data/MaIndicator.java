/*
 * Moving-average indicator whose line count and labels follow the parameters in slot 0. Each
 * parameter p gets the label "p=", and values are read from each record's counts array rather than
 * volumes.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class MaIndicator extends Indicator
{
	public MaIndicator()
	{
		typeIndex = 0;
		// typeIndex must be set before this call, because getParams reads slot 0 to size the line
		// count.
		count = getParams().length;
		init();
	}

	@Override
	public final int getColor(int index)
	{
		// Out-of-range line indexes give 0 instead of throwing.
		return (index < colors.length && index >= 0 ? colors[index] : 0);
	}

	@Override
	public final long getValue(int index, int lineIndex)
	{
		// Missing data, records or lines yield -1, not the base class's 0.
		if (data == null || data.size() <= index)
			return -1L;
		TradeRecord record = (TradeRecord) data.elementAt(index);
		if (record == null || record.counts == null
				|| record.counts.length <= lineIndex)
			return -1L;
		return record.counts[lineIndex];
	}

	@Override
	final void init()
	{
		name = "MA";
		displayName = "MA ";
		// For example, parameters {5, 10} give the labels "5=" and "10="; at most seven labels
		// fit.
		short[] params = getParams();
		for (int i = 0; i < params.length; i++)
		{
			if (i < labels.length)
				labels[i] = String.valueOf(params[i]) + '=';
		}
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
