/*
 * Handler that calls SetContentView on its CBlockInfoTitle when it receives message code 10002;
 * all other codes are ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class InfoTitleHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 10002: 
            // The content view is rebuilt on the thread of this handler's looper, not on the
            // thread that sent the message.
            block.SetContentView();
            break;
        }
    }

    final CBlockInfoTitle block;

    InfoTitleHandler(CBlockInfoTitle cbgn)
    {
        super();
        block = cbgn;
    }
}
