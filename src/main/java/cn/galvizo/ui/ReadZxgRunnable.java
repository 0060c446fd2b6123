/*
 * Runs after the readZxg block finishes. It hides progress and then refreshes whichever block
 * should come next. A CBlockMenu back block is re-initialised and redrawn. A CBlockGrid back block
 * is set up for sub-type 12, redrawn and asked for data. With neither, the BlockManager's current
 * block gets the same grid treatment if it is a grid; otherwise the app goes to the home page.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class ReadZxgRunnable implements Runnable {
    final CBlockReadZXG readZxg;

    ReadZxgRunnable(CBlockReadZXG readZxg) {
    	super();
        this.readZxg = readZxg;
    }

    @Override
    public final void run() {
    	this.readZxg.dismissPro(false);
        // The menu branch takes priority over the grid checks below.
        if (this.readZxg.m_blockBack != null && this.readZxg.m_blockBack instanceof CBlockMenu) {
            if (((CBlockMenu) this.readZxg.m_blockBack) != null) {
                ((CBlockMenu) this.readZxg.m_blockBack).InitData();
                ((CBlockMenu) this.readZxg.m_blockBack).SetContentView();
            } else {
            	this.readZxg.OnHomePage();
            }
        } else if (this.readZxg.m_blockBack == null || !(this.readZxg.m_blockBack instanceof CBlockGrid)) {
            // Falls back to the block currently shown by BlockManager when the back block is
            // missing or is not a grid.
            if (BlockManager.instance.currentBlock == null || !(BlockManager.instance.currentBlock instanceof CBlockGrid)) {
            	this.readZxg.OnHomePage();
            } else {
            	((CBlockGrid) BlockManager.instance.currentBlock).setupBlockDefault(null, ((short) 12), "", ((short) 0));
            	((CBlockGrid) BlockManager.instance.currentBlock).SetContentView();
            	((CBlockGrid) BlockManager.instance.currentBlock).RequestData();
            }
        } else {
        	((CBlockGrid) this.readZxg.m_blockBack).setupBlockDefault(null, ((short) 12), "", ((short) 0));
        	((CBlockGrid) this.readZxg.m_blockBack).SetContentView();
        	((CBlockGrid) this.readZxg.m_blockBack).RequestData();
        }
    }
}
