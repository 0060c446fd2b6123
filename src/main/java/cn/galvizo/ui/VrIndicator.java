/*
 * VR indicator with one value whose label comes from indicatorParams 18. It reports a line count
 * of 3 and writes its state as a count byte of 1 followed by that parameter as a short, swallowing
 * any write error.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class VrIndicator extends ChartIndicator
{
	final CBlockPicHis picHis;

	VrIndicator(CBlockPicHis his)
	{
		super(his);
		this.picHis = his;
		this.count = 1;
		this.title = "VR ";
		this.labels[0] = String.valueOf(AppConfig.indicatorParams[18]) + '=';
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
			stream.writeShort((short) AppConfig.indicatorParams[18]);
		} catch (Exception ex)
		{

		}
	}

}
