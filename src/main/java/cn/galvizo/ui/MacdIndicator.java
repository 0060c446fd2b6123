/*
 * MACD indicator for a CBlockPicHis chart with three labelled values: DIF, DEA and MACD. Series 0
 * and 1 are drawn as polylines in the first two line colours, and the third value is drawn through
 * drawVolume.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class MacdIndicator extends ChartIndicator
{
	final CBlockPicHis picHis;

	MacdIndicator(CBlockPicHis his)
	{
		super(his);
		this.picHis = his;
		this.count = 3;
		this.title = "";
		this.labels[0] = "DIF=";
		this.labels[1] = "DEA=";
		this.labels[2] = "MACD=";
	}

	@Override
	final void drawSeries(Canvas canvas, int startX, int endX)
	{
		this.drawPolyline(canvas, 0, startX, endX, AppConfig.lineColors[0]);
		this.drawPolyline(canvas, 1, startX, endX, AppConfig.lineColors[1]);
		this.drawVolume(canvas, startX, endX);
	}

	@Override
	final void writeState(DataOutputStream stream)
	{
		try
		{
			// Written state is a count byte of 3, then indicatorParams 6 to 8, each cast to a
			// short. Any write exception is swallowed.
			stream.writeByte(3);
			for (int i = 0; i < 3; i++)
			{
				stream.writeShort((short) AppConfig.indicatorParams[i + 6]);
			}
		} catch (Exception ex)
		{

		}
	}
}
