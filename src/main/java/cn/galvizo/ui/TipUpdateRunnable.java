/*
 * Hides the tip's progress, reruns OperationTip with 101 and the stored code and text, and
 * redraws; a present dptjBlock is then given the current goods code and reconnected.
 */
package cn.galvizo.ui;

/**
 * 更新完界面，关闭进度条，刷新界面的函数实现类
 */
final class TipUpdateRunnable implements Runnable {
	private final short code;
	private final String text;
	final CBlockTip tip;

	TipUpdateRunnable(final CBlockTip tip, final short code, final String text) {
		this.tip = tip;
		this.code = code;
		this.text = text;
	}

	@Override
	final public void run() {
		tip.dismissPro(false);
		tip.OperationTip(tip.m_blockBack, 101, tip.m_strOutofTest, code, text);
		tip.requestLayout();
		tip.invalidate();
		if (tip.dptjBlock != null) {
			tip.dptjBlock.SetGoods(tip.m_goods.code);
			tip.dptjBlock.StartSocket();
		}
	}

}
