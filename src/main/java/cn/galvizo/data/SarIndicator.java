/*
 * Configures SAR with one value labelled BB= and a display name listing its parameters, while
 * getLineCount always reports 3. writeTo writes the parameters as shorts and ignores errors. init
 * refreshes only the name fields and leaves the label set in the constructor.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class SarIndicator extends Indicator
{
	public SarIndicator()
	{
		super();
		
		this.count		= 1;
		this.typeId		= 21;
		this.typeIndex	= 19;
		
		this.name		= "SAR";
		this.displayName = "SAR(" + formatShorts(this.getParams()) + ")";
		
		this.labels[0] = "BB=";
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
		return 3;
	}
	
	@Override
	final void init()
	{
		this.name		 = "SAR";
		this.displayName = "SAR(" + formatShorts(this.getParams()) + ")";
	}
}
