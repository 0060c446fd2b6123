/*
 * Runnable that dismisses and nulls the progress dialog of a given target block rather than the
 * owner; a null target or a missing dialog makes it a no-op.
 */
package cn.galvizo.ui;

final class ProgressDismissTask implements Runnable {
    final CBlock block;
    private final CBlock targetBlock;

    ProgressDismissTask(CBlock owner, CBlock cb) {
        this.block = owner;
        this.targetBlock = cb;
    }

    @Override
    public final void run() {
        if (this.targetBlock != null && ((CBlock) this.targetBlock).m_progress != null) {
            ((CBlock) this.targetBlock).m_progress.dismiss();
            ((CBlock) this.targetBlock).m_progress = null;
        }
    }
}
