/*
 * RSI indicator with two values, whose labels are taken from indicatorParams 12 and 13.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class RsiIndicator extends ChartIndicator
{
	final CBlockPicHis picHis;

	RsiIndicator(CBlockPicHis his)
	{
		super(his);
		this.picHis = his;
		this.count = 2;
		this.title = "RSI ";
		for (int i = 0; i < this.count; i++)
		{
			// Each label is the parameter followed by '='; a parameter of 6 gives "6=".
			this.labels[i] = String.valueOf(AppConfig.indicatorParams[i + 12]) + '=';
		}
	}

	@Override
	final int getLineCount()
	{
		// Reports five lines, where the base class's default may differ.
		return 5;
	}

	@Override
	final void writeState(DataOutputStream stream)
	{
		try
		{
			// Written state is a count byte of 2, then indicatorParams 12 and 13 as shorts; write
			// errors are swallowed.
			stream.writeByte(2);
			for (int i = 0; i < 2; i++)
			{
				stream.writeShort((short) AppConfig.indicatorParams[i + 12]);
			}
		} catch (Exception ex)
		{

		}
	}

	@Override
	final void computeRange(int begin, int end)
	{
		// The range is fixed from 0 to 100000, whatever begin and end are.
		this.hasValue = true;
		this.max = 100000;
		this.min = 0;
	}
}
