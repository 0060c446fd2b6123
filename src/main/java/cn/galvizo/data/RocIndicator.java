/*
 * Configures ROC on top of DmaIndicator, with two values labelled ROC= and ROCMA=, values shown,
 * and a display name listing the current parameters. writeTo writes the parameters as shorts and
 * ignores write errors, and init rebuilds the name and display name from the parameters.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class RocIndicator extends DmaIndicator
{
	public RocIndicator()
	{
		super();
		
		this.showValue = true;
		
		this.count		= 2;
		this.typeId		= 23;
		this.typeIndex	= 16;
		
		this.name		= "ROC";
		this.displayName = "ROC(" + formatShorts(this.getParams()) + ")";
		
		this.labels[0] = "ROC=";
		this.labels[1] = "ROCMA=";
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
		this.name		 = "ROC";
		this.displayName = "ROC(" + formatShorts(this.getParams()) + ")";
	}
}
