/*
 * Wraps one call to ymListView.startDragging so that the start of a drag can be posted to run
 * later on the list's thread.
 */
package cn.galvizo.ctrl;

/**
 * Posted on touch-down; when the finger is still down and still after the long-press time, the
 * row under it is lifted for dragging.
 */
final class DragStartRunnable implements Runnable {
	final ymListView list;

	DragStartRunnable(ymListView list) {
		this.list = list;
	}

	@Override
	public final void run() {
		list.startDragging();
	}
}
