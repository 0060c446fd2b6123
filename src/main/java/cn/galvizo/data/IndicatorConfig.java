/*
 * Holds an indicator's settings as public fields, along with a list of DataSeries entries. addItem
 * builds each DataSeries with a reference back to this config, and getItem returns the entries by
 * position.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class IndicatorConfig
{
	public int 		minValue   = 0;
	public int 		maxValue   = 0;
	
	public float 	ratio      = 0;
	public int 		period     = 0;
	public int 		lineWidth  = 0;
	public int 		pointCount = 0;
	public int 		colorIndex = 0;
	
	public boolean 	visible    = true;
	public boolean 	enabled    = true;
	public boolean 	smooth     = false;
	public boolean  dirty      = false;
	
	/**
	 * An untyped list, but getItem's cast to DataSeries holds because only addItem adds to it.
	 */
	private List 	items      = new ArrayList();
	
	public final int getItemCount()
	{
		return this.items.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
	 */
	public final DataSeries getItem(int nIndex)
	{
		return (DataSeries) this.items.get(nIndex);
	}
	
	public final void addItem(String data, float index, int[] params)
	{
		DataSeries series = new DataSeries(this, data, index, params);
		this.items.add(series);
	}
}
