/*
 * Configures TRIX on top of DmaIndicator, with two values labelled TRIX= and TRMA=, values shown,
 * and a display name listing the current parameters. writeTo writes the parameters as shorts and
 * ignores errors, and init rebuilds the name and display name.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class TrixIndicator extends DmaIndicator
{
	public TrixIndicator()
	{
		super();
		
		this.showValue = true;
		
		this.count		= 2;
		this.typeId		= 15;
		this.typeIndex	= 11;
		
		this.name		 = "TRIX";
		this.displayName = "TRIX(" + formatShorts(this.getParams()) + ")";
		
		this.labels[0] = "TRIX=";
		this.labels[1] = "TRMA=";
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
		this.name		 = "TRIX";
		this.displayName = "TRIX(" + formatShorts(this.getParams()) + ")";
	}
}
