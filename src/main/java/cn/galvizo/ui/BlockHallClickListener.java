/*
 * Click handler that leaves the main page: to the system page when AppConfig.userName is empty,
 * otherwise to the hall. It then stops the home socket and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppConfig;

/**
 * Leaves to the system page when no user name is set, and to the hall otherwise; in both cases the
 * home socket is then stopped.
 */
final class BlockHallClickListener implements View.OnClickListener {
    final CBlock block;

    BlockHallClickListener(CBlock block) {
    	super();
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
    	// An add-favourites block whose pending save check passes keeps the user on the page and
    	// does nothing here.
    	if (!(block instanceof CBlockAddZXG && block.checkSaveZXGOperation())) {
            if (AppConfig.userName.equals("")) {
            	block.mainPageToSystemPage();
            }
            else {
            	block.gotoHall();
            }

            // Runs after either navigation, so the home socket stays open only when the
            // add-favourites check kept the page.
            CBlock.stopHomeSocket();
            view.setPressed(false);
        }
    }
}
