/*
 * Callback that receives the index of the grid item just selected.
 */
package cn.galvizo.ctrl;

public abstract interface OnGridItemSelectListener {
	public abstract void onItemSelected(int index);
}
