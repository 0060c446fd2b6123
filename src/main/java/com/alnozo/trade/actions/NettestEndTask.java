package com.alnozo.trade.actions;

class NettestEndTask implements Runnable {
    final EmMethod this$0;

    NettestEndTask(EmMethod emMethod) {
        this.this$0 = emMethod;
    }

    /**
     * Clears the test flag from a posted task, so it runs on whichever thread the runnable is
     * posted to.
     */
    public void run() {
        EmMethod.mIsNettest = false;
    }
}
