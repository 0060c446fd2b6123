package com.alnozo.trade.actions;

class NettestRefreshTask implements Runnable {
    final SpeedThread this$1;

    NettestRefreshTask(SpeedThread this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs on the handler so the adapter refreshes on its thread after each measurement.
     */
    public void run() {
        EmMethod.mNettestAdapter.notifyDataSetChanged();
        EmMethod.mNettestAdapter.notifyDataSetInvalidated();
    }
}
