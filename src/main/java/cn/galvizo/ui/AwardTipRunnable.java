/*
 * Runnable that dismisses the award block's progress indicator and then shows the tip text given
 * at construction through OperationTip, with code 101.
 */
package cn.galvizo.ui;

final class AwardTipRunnable implements Runnable {
    final CBlockQueryAward award;
    private final String tip;

    AwardTipRunnable(CBlockQueryAward award, String tip) {
    	super();
        this.award = award;
        this.tip = tip;
    }

    @Override
    public final void run() {
    	this.award.dismissPro(false);
    	this.award.OperationTip(null, 101, this.tip, ((short) 0), "");
    }
}
