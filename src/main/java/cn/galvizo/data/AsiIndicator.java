/*
 * ASI indicator on the OBV base: one line labelled ASI= with type id 19.
 */
package cn.galvizo.data;

public final class AsiIndicator extends ObvIndicator
{

	public AsiIndicator()
	{
		typeId = 19;
		showValue = true;
		count = 1;
		name = "ASI";
		displayName = "ASI ";
		labels[0] = "ASI=";
	}
}
