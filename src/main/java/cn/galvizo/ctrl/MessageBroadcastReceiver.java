package cn.galvizo.ctrl;

import android.content.Context;
import android.content.Intent;

import com.alnozo.receive.MessageReceive;

/**
 * Broadcast Receiver that receive the info hall message recieved broadcast
 */
final class MessageBroadcastReceiver extends MessageReceive
{
    final CMessageButton button;

    /**
     * Creates a receiver that updates the given button
     */
    MessageBroadcastReceiver(final CMessageButton msgBtn)
    {
        button = msgBtn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceive(final Context context,
            final Intent intent)
    {
        // The base receiver runs first, so messageInfo holds the new state before it is read.
        super.onReceive(context, intent);
        int nState = CMessageButton.messageReceiver.getMessageState();
        String nCount = CMessageButton.messageReceiver.getMessageCount();
        (new StringBuilder(String.valueOf(toString()))).append("result=")
                .append(nCount).toString();
        // The button is refreshed with the shared message state, not data from the intent.
        button.updateUnreadCount(nState, nCount);
    }
}
