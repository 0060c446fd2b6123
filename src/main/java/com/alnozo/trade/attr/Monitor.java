package com.alnozo.trade.attr;

/**
 * Counts the tasks of a TaskQueue that are queued or running.
 */
public final class Monitor {
	private int active = 0;

	public final synchronized void onTaskAdded() {
		active++;
	}

	public final synchronized void onTaskDone() {
		if (active > 0) {
			active--;
		}
	}
}
