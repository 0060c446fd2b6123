package cn.galvizo.ctrl;

import java.util.List;

/**
 * 指标选择条目，以名称判断相等。
 */
public final class ItemInfo {
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof ItemInfo) {
			ItemInfo other = (ItemInfo) obj;
			return name.equals(other.name);
		}
		return false;
	}

	public final int hashCode() {
		return name.hashCode();
	}

	public final String toString() {
		return name;
	}

	int tickStep = 1, kind = 0, origin = 0,
			minValue = 0, maxLabelCount = 1, displayMode = 0, rowCount = 1,
			sortMode = 1;

	String label = "";

	/** 键的名称 */
	public String name = null;

	public boolean selected = false;
	/** where the items you want to show */
	public List items = null;

	public ItemInfo(int kind, String label, int rowCount, int sortMode) {
		this.kind = kind;
		this.label = label;
		this.rowCount = rowCount;
		this.sortMode = sortMode;
	}

	/**
	 * @return the displayMode
	 */
	public final int getDisplayMode() {
		return displayMode;
	}

	/**
	 * @param displayMode
	 *            the side of the label the icon goes on (0 top, 1 right, 2 left, 3 bottom)
	 */
	public final void setTextGravity(int displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * @return the minValue
	 */
	public final int getMinValue() {
		return minValue;
	}

	/**
	 * @param minValue
	 *            the colour of the tile
	 */
	public final void setTextColor(int minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return the origin
	 */
	public final int getOrigin() {
		return origin;
	}

	/**
	 * @param tickStep
	 *            the number of grid rows the item spans
	 */
	public final void setRowSpan(int tickStep) {
		this.tickStep = tickStep;
	}

	/**
	 * @return the kind
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * @param origin
	 *            the icon drawn beside the label
	 */
	public final void setIcon(int origin) {
		this.origin = origin;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param maxLabelCount
	 *            the number of grid columns the item spans
	 */
	public final void setColumnSpan(int maxLabelCount) {
		this.maxLabelCount = maxLabelCount;
	}
}
