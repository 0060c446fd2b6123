/*
 * One-shot thread that waits five seconds and then calls the block's On5Second, but only if the
 * block still holds this very thread as m_thread5Second.
 */
package cn.galvizo.ui;

final class FiveSecondThread extends Thread {
    final CBlock block;

    FiveSecondThread(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        try {
            sleep(5000);
            // Replacing m_thread5Second during the wait cancels this timer without interrupting
            // it.
            if (this.block.m_thread5Second == this) {
                this.block.On5Second();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
