/*
 * WR indicator with one value whose label comes from indicatorParams 15. It reports a line count
 * of 3 and writes its state as a count byte of 1 followed by that parameter as a short.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class WrIndicator extends ChartIndicator
{
	final CBlockPicHis picHis;

	WrIndicator(CBlockPicHis his)
	{
		super(his);
		this.picHis = his;
		this.count = 1;
		this.title = "WR ";
		this.labels[0] = String.valueOf(AppConfig.indicatorParams[15]) + '=';
	}

	@Override
	final int getLineCount()
	{
		return 3;
	}

	@Override
	final void writeState(DataOutputStream stream)
	{
		try
		{
			stream.writeByte(1);
			stream.writeShort((short) AppConfig.indicatorParams[15]);
		} catch (Exception ex)
		{

		}
	}

	@Override
	final void computeRange(int begin, int end)
	{
		// The range is fixed whatever begin and end are: max is 0 and min is 100000, the reverse
		// of the RSI range.
		this.hasValue = true;
		this.max = 0;
		this.min = 100000;
	}
}
