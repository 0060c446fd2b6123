/*
 * Sends the typed chat message when the keyboard's action key is pressed, appends it to the list
 * under the label 我, and clears the input.
 */
package com.alnozo.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class YouAndMeEditorActionListener implements TextView.OnEditorActionListener {
    final HYYouAndMe me;

    YouAndMeEditorActionListener(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text;
        // Action ids 0 and 4 are EditorInfo's unspecified and send actions. The message is added
        // locally only if sendChatMessage reports success.
        if ((actionId == 0 || actionId == 4) && (text = this.me.inputEdit.getEditableText().toString().trim()) != null && text.length() > 0 && HYYouAndMe.sendChatMessage(this.me, text)) {
            HYYouAndMe.addSentMessage(this.me, text, "我");
            this.me.chatAdapter.notifyDataSetChanged();
            this.me.chatList.setSelection(this.me.chatMessages.size());
            this.me.inputEdit.setText("");
        }

        // Returning false lets the default handling of the action continue.
        return false;
    }
}
