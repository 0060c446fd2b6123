/*
 * Configures VR with one value labelled by its first parameter, so a parameter of 26 gives "26=".
 * writeTo writes the parameters as shorts and ignores errors, and init rebuilds that label from
 * the current parameters.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class VrIndicator extends Indicator
{
	public VrIndicator()
	{
		super();
		
		this.count		= 1;
		this.typeId		= 7;
		this.typeIndex	= 6;
		
		this.name		 = "VR";
		this.displayName = "VR ";
		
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
