/*
 * Runnable that closes the owner's m_progress dialog if there is one and then clears the field, so
 * repeated runs are no-ops.
 */
package cn.galvizo.ui;

final class ProgressResetTask implements Runnable {
    final CBlock block;

    ProgressResetTask(CBlock owner) {
        this.block = owner;
    }

    @Override
    public final void run() {
        if (((CBlock) this.block).m_progress != null) {
            ((CBlock) this.block).m_progress.dismiss();
            ((CBlock) this.block).m_progress = null;
        }
    }
}
