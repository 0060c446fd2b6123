package com.alnozo.trade.attr;

/**
 * Loops on take() until it returns null, which happens only when the wait is interrupted. That
 * ends the thread.
 */
public final class WorkerThread extends Thread {
    public TaskQueue pool;
    protected boolean busy = false;
    protected Runnable current = null;

    protected WorkerThread(TaskQueue pool) {
        this.pool = pool;
    }

    public final Runnable getCurrent() {
        return current;
    }

    @Override
    public final void run() {
        while (true) {
            current = pool.take();
            if (current != null) {
                busy = true;
                // The task runs on this thread. An unchecked exception from it is passed to the
                // thread's uncaught exception handler, and the loop goes on.
                try {
                    current.run();
                } catch (RuntimeException e) {
                    getUncaughtExceptionHandler().uncaughtException(this, e);
                } finally {
                    busy = false;
                    pool.monitor.onTaskDone();
                }
            } else {
                break;
            }
        }
    }
}
