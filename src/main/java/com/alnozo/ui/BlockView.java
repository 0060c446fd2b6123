/*
 * Exposes GoodsShowController in this package, built from a CBlock, with no behaviour of its own
 * added.
 */
package com.alnozo.ui;

import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.GoodsShowController;

public final class BlockView extends GoodsShowController {
	public BlockView(CBlock blk){
		super(blk);
	}
}
