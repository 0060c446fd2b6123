/*
 * Handler that redraws its CBlockJBM by calling invalidate for message code 10001; any other code
 * is ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class JbmHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 10001: 
            // The redraw runs on this handler's looper thread, whichever thread posted the
            // message.
            block.invalidate();
            break;
        }
    }

    final CBlockJBM block;

    JbmHandler(CBlockJBM cbcd)
    {
        super();
        block = cbcd;
    }
}
