/*
 * Runnable that tells the shared test list adapter its data has changed and then that the data is
 * invalid; the thread reference is never read.
 */
package com.alnozo.trade.actions;

class NettestRefreshTask implements Runnable {
    final SpeedThread thread;

    NettestRefreshTask(SpeedThread thread) {
        this.thread = thread;
    }

    /**
     * Runs on the handler so the adapter refreshes on its thread after each measurement.
     */
    public void run() {
        EmMethod.mNettestAdapter.notifyDataSetChanged();
        EmMethod.mNettestAdapter.notifyDataSetInvalidated();
    }
}
