/*
 * One-shot background thread that posts an AdRefreshTask to the owning block's activity, waits 15
 * seconds, and then resets BlockManager if CBlock.m_rAdImg is still null.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockManager;

final class AdTimerThread extends Thread {
    final CBlock block;

    AdTimerThread(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        try {
            if (this.block.getActivity() != null) {
                this.block.getActivity().runOnUiThread(new AdRefreshTask(this));
            }
            sleep(15000);
            if (CBlock.m_rAdImg == null) {
                BlockManager.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
