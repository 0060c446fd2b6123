/*
 * Dialog button handler that sends a one-letter text message to the stored phone number through
 * the default SmsManager, then reports the result in a long toast.
 */
package cn.galvizo.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

final class SmsSendClickListener implements DialogInterface.OnClickListener {
    final CBlock block;
    private final String phoneNumber;

    SmsSendClickListener(CBlock owner, String phoneNumber) {
        this.block = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        try {
            String number = this.phoneNumber;
            PendingIntent broadcast;
            // A single broadcast PendingIntent built on an empty Intent serves as both the sent
            // and the delivery intent; the success toast means only that the call returned, not
            // that the message arrived.
            SmsManager.getDefault().sendTextMessage(number, null, "A", broadcast = PendingIntent.getBroadcast(this.block.getContext(), 0, new Intent(), 0), broadcast);
            Toast.makeText(this.block.getContext(), "已发送短信：A至" + number, 1).show();
        } catch (Exception e) {
            // Any exception, such as a SecurityException when SMS permission is missing, shows
            // this failure toast instead.
            Toast.makeText(this.block.getContext(), "短信发送失败", 1).show();
        }
    }
}
