/*
 * showgoods stores the id, then a new thread posts checkRunnable to this controller's handler.
 */
package cn.galvizo.ui;

import android.os.Handler;

public
class GoodsShowController {
    protected CBlock block = null;

    public GoodsShowController(final CBlock block) {
        this.block = block;
    }

    /**
     * Bound to the constructing thread's Looper, which must exist.
     */
    final Handler handler = new Handler();
    final Runnable checkRunnable = new GoodsCheckRunnable(this);

    int goodsId;

    public void showgoods(final int goodsId) {
        this.goodsId = goodsId;
        new GoodsShowThread(this).start();
    }
}
