/*
 * Holds a name, a float value and an int index array for an owning IndicatorConfig. All four are
 * set once in the constructor and only read afterwards, and getIndices returns the stored array
 * itself.
 */
package cn.galvizo.data;

public final class DataSeries {
	private int[] indices;
	private float value;
	private String name;
	final IndicatorConfig owner;

	public DataSeries(IndicatorConfig owner, String name, float value,
			int[] indices) {
		this.owner = owner;

		this.name = name;

		this.value = value;

		this.indices = indices;
	}

	public final String getName() {

		return this.name;
	}

	public final float getValue() {

		return this.value;
	}

	public final int[] getIndices() {

		return this.indices;
	}
}
