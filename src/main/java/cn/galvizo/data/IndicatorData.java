/*
 * Gives read access to a values array and a labels array. The getters return the arrays
 * themselves, not copies.
 */
package cn.galvizo.data;

public final class IndicatorData
{
	private short[]  values;
	private String[] labels;
	
	public final short[] getValues()
	{
		return this.values;
	}
	
	public final String[] getLabels()
	{
		return this.labels;
	}
}
