/*
 * Runnable that ends a network test by clearing the shared EmMethod.mIsNettest flag; its method
 * reference is not used.
 */
package com.alnozo.trade.actions;

class NettestEndTask implements Runnable {
    final EmMethod method;

    NettestEndTask(EmMethod method) {
        this.method = method;
    }

    /**
     * Clears the test flag from a posted task, so it runs on whichever thread the runnable is
     * posted to.
     */
    public void run() {
        EmMethod.mIsNettest = false;
    }
}
