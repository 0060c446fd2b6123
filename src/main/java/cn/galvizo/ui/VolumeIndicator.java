/*
 * Volume indicator with three labelled values: VOL, plus two labels taken from indicatorParams 3
 * and 4. It draws series 1 and 2 as polylines and the bars through drawCandleStick.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.AppConfig;

import java.io.DataOutputStream;

final class VolumeIndicator extends ChartIndicator
{
	final CBlockPicHis picHis;

	VolumeIndicator(CBlockPicHis his)
	{
		super(his);
		this.picHis = his;
		this.count = 3;
		this.title = "";
		this.labels[0] = "VOL=";
		// Fills labels 1 and 2; parameters 5 and 10 give "5=" and "10=".
		for (int i = 0; i < 2; i++)
		{
			this.labels[i + 1] = String.valueOf(AppConfig.indicatorParams[i + 3]) + '=';
		}
	}

	@Override
	final int getLineCount()
	{
		return 5;
	}

	@Override
	final void drawSeries(Canvas canvas, int startX, int endX)
	{
		this.drawPolyline(canvas, 1, startX, endX, AppConfig.lineColors[1]);
		this.drawPolyline(canvas, 2, startX, endX, AppConfig.lineColors[2]);
		this.drawCandleStick(canvas, startX, endX);
	}

	@Override
	final void writeState(DataOutputStream stream)
	{
		try
		{
			// Only the two parameters are written: a count byte of 2, then indicatorParams 3 and 4
			// as shorts. Write errors are swallowed.
			stream.writeByte(2);
			for (int i = 0; i < 2; i++)
			{
				stream.writeShort((short) AppConfig.indicatorParams[i + 3]);
			}
		} catch (Exception ex)
		{

		}
	}

	@Override
	final void computeRange(int begin, int end)
	{
		// Keeps the base class's computed range but pins the minimum to 0, so the scale always
		// starts at zero.
		super.computeRange(begin, end);
		this.min = 0;
	}
}
