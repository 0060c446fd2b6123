package com.alnozo.trade.actions;

class EmMethod$SpeedThread$1 implements Runnable {
    final EmMethod$SpeedThread this$1;

    EmMethod$SpeedThread$1(EmMethod$SpeedThread this$1) {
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
