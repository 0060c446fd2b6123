/*
 * Send-button counterpart of the editor action listener. It sends trimmed, non-empty input, and
 * only on success appends it under 我, scrolls to the end and clears the field.
 */
package com.alnozo.ui;

import android.view.View;

final class YouAndMeSendClickListener implements View.OnClickListener {
    final HYYouAndMe me;

    YouAndMeSendClickListener(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void onClick(View view) {
        String text;
        // trim() never returns null, so the length check is what rejects blank input.
        if ((text = this.me.inputEdit.getEditableText().toString().trim()) != null && text.length() > 0 && HYYouAndMe.sendChatMessage(this.me, text)) {
            HYYouAndMe.addSentMessage(this.me, text, "我");
            this.me.chatAdapter.notifyDataSetChanged();
            this.me.chatList.setSelection(this.me.chatMessages.size());
            this.me.inputEdit.setText("");
        }

    }
}
