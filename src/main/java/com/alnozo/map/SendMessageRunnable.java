/*
 * Posts an empty message 2 to the map's handler from whatever thread runs it, so MapHandler shows
 * the pending popup on the handler's own thread.
 */
package com.alnozo.map;

final class SendMessageRunnable implements Runnable {
	final MarkerOverlay overlay;
	SendMessageRunnable(MarkerOverlay markeroverlay) {
		overlay = markeroverlay;
	}
	public final void run() {
		overlay.map.handler.obtainMessage(2).sendToTarget();
	}
}
