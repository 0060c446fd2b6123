/*
 * Runnable that GoodsShowThread posts to the controller's handler; it reads the controller's
 * goodsId and block.
 */
package cn.galvizo.ui;

final class GoodsCheckRunnable implements Runnable{
final GoodsShowController controller;
GoodsCheckRunnable(final GoodsShowController controller) {
	this.controller = controller;
}

@Override
final public void run() {
	if (controller.goodsId <= 0 || controller.block != null) {
	}
}
}
