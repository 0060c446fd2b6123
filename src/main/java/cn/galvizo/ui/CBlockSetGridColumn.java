/*
 * Declares a block with fields for grid column widths, titles and an index; its one constructor
 * only forwards to CBlock.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CBlockSetGridColumn extends CBlock {

	private short[] gridWidths = null;
	private String[] gridTitles = null;
	int columnIndex = 0;

	public CBlockSetGridColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
