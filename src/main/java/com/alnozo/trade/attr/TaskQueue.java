/*
 * Runs queued Runnables on a single WorkerThread: enqueue appends a task and wakes a waiting
 * worker, and take blocks until one is pending and hands out the oldest. The monitor is told of
 * each added and finished task.
 */
package com.alnozo.trade.attr;

import java.util.Vector;

public final class TaskQueue {
    protected Thread[] workers = null;
    protected Vector pending = new Vector();
    protected Monitor monitor = new Monitor();

    public TaskQueue() {
    	workers = new WorkerThread[1];
    	for (int i = 0; i < workers.length; i++) {
            workers[i] = new WorkerThread(this);
            workers[i].start();
        }
    }

    public final synchronized Runnable take() {
        Runnable task = null;
        try {
            while (pending == null || pending.size() <= 0) {
                wait();
            }
            task = (Runnable) pending.elementAt(0);
            pending.removeElement(task);
        } catch (InterruptedException ex) {
            task = null;
            // An interrupt returns null, which ends the WorkerThread loop.
            monitor.onTaskDone();
        }
        return task;
    }

    public final synchronized void enqueue(Runnable task) {
        monitor.onTaskAdded();
        pending.addElement(task);
        notify();
    }
    public final void cancelAll() {
        for (int i = 0; i < workers.length; i++) {
        	WorkerThread worker = (WorkerThread)workers[i];
        	// A worker's current task is cast to HttpSender before close, so every running task
        	// must be one.
        	if (worker.getCurrent() != null) {
        		((HttpSender)worker.getCurrent()).close();
        	}
        }
    }
}
