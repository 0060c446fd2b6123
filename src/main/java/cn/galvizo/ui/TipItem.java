/*
 * Holds one index and label together with the CBlockTip it belongs to.
 */
package cn.galvizo.ui;

final class TipItem {
	int index;
	String label;
	final CBlockTip tip;

	TipItem(final CBlockTip tip, final int index, final String label) {
		this.tip = tip;
		this.index = index;
		this.label = label;
	}
}
