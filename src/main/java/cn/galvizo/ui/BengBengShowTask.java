/*
 * Runnable that carries a title, content and mode to the thread it runs on, and passes them to the
 * current block's ShowBengBeng.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class BengBengShowTask implements Runnable {
    private final String title;
    private final String content;
    private final int mode;

    BengBengShowTask(String title, String content, int mode) {
        this.title = title;
        this.content = content;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Expects BlockManager.instance and its currentBlock to be set; if either is null, this
        // line throws.
        BlockManager.instance.currentBlock.ShowBengBeng(this.title, this.content, this.mode);
    }
}
