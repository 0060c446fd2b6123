/*
 * Handler that calls SetContentView on its CBlockLenovo for message code 10004 and ignores every
 * other code, so the view is rebuilt on the handler's thread.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class LenovoHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 10004: 
            block.SetContentView();
            break;
        }
    }

    final CBlockLenovo block;

    LenovoHandler(CBlockLenovo cblenovo)
    {
        super();
        block = cblenovo;
    }
}
