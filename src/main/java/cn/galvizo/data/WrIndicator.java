/*
 * Configures WR with one value labelled by its first parameter and marks it valid in the
 * constructor. writeTo writes the parameters as shorts and ignores errors, and init rebuilds the
 * label, so a first parameter of 10 gives "10=".
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class WrIndicator extends Indicator 
{
	public WrIndicator()
	{
		super();
		
		this.count		= 1;
		this.typeId		= 6;
		this.typeIndex	= 5;
		
		this.valid	= true;
		
		this.name		 = "WR";
		this.displayName = "WR ";
		
		this.labels[0] = this.getParams()[0] + "=";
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
		this.labels[0] = this.getParams()[0] + "=";
	}
}
