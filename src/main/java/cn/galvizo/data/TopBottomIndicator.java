/*
 * Builds on ObvIndicator with seven labelled values and seven fixed colors, while getLineCount
 * reports 4. writeTo writes a single zero byte instead of parameters.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class TopBottomIndicator extends ObvIndicator 
{
	public TopBottomIndicator()
	{
		super();
		
		this.showValue	= true;
		this.count		= 7;
		this.typeId		= 31;
		this.typeIndex	= 22;
		
		// count is set before init runs, and init fills all seven label slots and clears
		// displayName.
		this.init();
	}
	
	@Override
	public final void writeTo(DataOutputStream stream)
	{
		try
		{
			stream.writeByte(0);
		}
		catch (Exception e) {}
	}
	
	@Override
	public final int getLineCount()
	{
		return 4;
	}
	
	@Override
	public final int[] getColors()
	{
		// A new array is built on each call, so callers may change it.
		return new int[] { 0xff8c8a8c, 0xffffff00, 0xffff009c, 0xff3165ce, 
				0xff00ff00, 0xff9c659c, 0xffff659c, };
	}
	
	@Override
	final void init()
	{
		this.name			= "趋势顶底";
		this.displayName	= "";
		this.labels[0]		= "短";
		this.labels[1]		= "中";
		this.labels[2]		= "长";
		this.labels[3]		= "1=";
		this.labels[4]		= "2=";
		this.labels[5]		= "3=";
		this.labels[6]		= "4=";
	}
}
