/*
 * Sends a click on the message button to the current block's info hall navigation. Nothing happens
 * while no BlockManager instance exists.
 */
package cn.galvizo.ctrl;

import android.view.View;

import cn.galvizo.BlockManager;

/**
 * Open info hall when the message button is clicked
 */
final class HallInfoClickListener implements View.OnClickListener
{
    final CMessageButton button;

    HallInfoClickListener(final CMessageButton msgBtn)
    {
        button = msgBtn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view)
    {
        if (BlockManager.instance != null)
        {
            BlockManager.instance.currentBlock.gotoHallInfoCenter();
        }
    }
}
