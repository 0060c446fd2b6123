/*
 * Runnable that hides the award block's progress indicator and then rebuilds its content view.
 */
package cn.galvizo.ui;

final class AwardRefreshRunnable implements Runnable {
    final CBlockQueryAward award;

    AwardRefreshRunnable(CBlockQueryAward award) {
    	super();
        this.award = award;
    }

    @Override
    public final void run() {
        award.dismissPro(false);
        award.SetContentView();
    }
}
