/*
 * Hides the tip's progress, resets its title and redraws it; when dptjBlock exists it is pointed
 * at the current goods code and reconnected.
 */
package cn.galvizo.ui;

/**
 * 更新完界面，关闭进度条，刷新界面的函数实现类
 */
final class TipResetRunnable implements Runnable {
	final CBlockTip tip;

	TipResetRunnable(final CBlockTip tip) {
		this.tip = tip;
	}

	@Override
	final public void run() {
		tip.dismissPro(false);
		tip.ReSetTitle();
		tip.requestLayout();
		tip.invalidate();
		if (tip.dptjBlock != null) {
			tip.dptjBlock.SetGoods(tip.m_goods.code);
			tip.dptjBlock.StartSocket();
		}
	}

}
