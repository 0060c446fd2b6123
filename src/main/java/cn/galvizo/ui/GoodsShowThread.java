/*
 * Background thread whose only work is posting the controller's checkRunnable to the controller's
 * handler.
 */
package cn.galvizo.ui;

final class GoodsShowThread extends Thread {
final GoodsShowController controller;

GoodsShowThread(final GoodsShowController controller) {
	super();
	this.controller = controller;
}

@Override
final public void run() {
	controller.handler.post(controller.checkRunnable);
}
}
