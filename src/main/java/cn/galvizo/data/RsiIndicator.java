/*
 * Sets up RSI with two values whose labels are the parameter values followed by "=", so parameters
 * 6 and 12 give "6=" and "12=". writeTo writes the parameters as shorts and ignores errors, and
 * init rebuilds the labels from them.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class RsiIndicator extends Indicator
{
	public RsiIndicator()
	{
		super();
		
		this.count		= 2;
		this.typeId		= 5;
		this.typeIndex	= 4;
		
		this.name		 = "RSI";
		this.displayName = "RSI ";
		
		for (int i = 0; i < this.count; ++i)
			this.labels[i] = this.getParams()[i] + "=";
	}
	
	@Override
	public final void writeTo(DataOutputStream stream)
	{
		try
		{
			writeShorts(stream, this.getParams());
		}
		catch (Exception e) {}
	}
	
	@Override
	final void init()
	{
		// Uses a fixed 2, equal to count, so there must be at least two parameters.
		for (int i = 0; i < 2; ++i)
			this.labels[i] = this.getParams()[i] + "=";
	}
}
