/*
 * Sets up the volume indicator, whose init derives count from the parameters: one VOL= label plus
 * one label per parameter. For example, parameters 5 and 10 give count 3 and the labels VOL=, 5=
 * and 10=. getLineCount returns 0, and writeTo writes the parameters as shorts.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public class VolumeIndicator extends Indicator
{
	public VolumeIndicator()
	{
		super();
		
		this.typeId		= 2;
		this.typeIndex	= 1;
		
		this.init();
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
	public final int getLineCount()
	{
		return 0;
	}
	
	@Override
	final void init()
	{
		this.name			= "VOL";
		this.displayName	= "";
		
		final short[] params = this.getParams();
		this.count = params.length + 1;
		
		this.labels[0] = "VOL=";
		
		// labels needs at least params.length + 1 slots, otherwise this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; ++i)
			this.labels[i + 1] = this.getParams()[i] + "=";
	}
}
