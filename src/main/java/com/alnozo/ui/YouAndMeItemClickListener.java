/*
 * Handles picking a row in the chat list, skipping the first row. When the screen is not active,
 * picking a new row asks for confirmation to leave. When it is active, picking a new row ends and
 * restarts the session directly. Picking the row already chosen does neither. The choice is then
 * recorded in pendingIndexA, with pendingIndexB set 100 higher.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class YouAndMeItemClickListener implements AdapterView.OnItemClickListener {

    final HYYouAndMe me;


    YouAndMeItemClickListener(HYYouAndMe me) {
        this.me = me;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳过列表第一项
        if (position - 1 >= 0) {
            HYYouAndMe.chatMode = 1;
            this.me.selectedPosition = position;
            // pendingIndexA is compared before it is updated below, which is how a changed choice
            // is detected.
            if (this.me.pendingIndexA != position && !this.me.active) {
                //选择后弹出对话框提示
                AlertDialog.Builder builder;
                (builder = new AlertDialog.Builder(this.me.getContext())).setMessage("确定离开当前页面吗？")
                        .setTitle("温馨提示")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new YouAndMeConfirmListener(this))
                        .setNegativeButton("取消",
                                new YouAndMeCancelListener(this))
                        .create();
                builder.show();
            } else if (this.me.pendingIndexA != position) {
                //结束当前会话并刷新
                HYYouAndMe.clearFirstFlag(this.me);
                HYYouAndMe.restartSession(this.me);
            }

            this.me.pendingIndexA = position;
            this.me.pendingIndexB = this.me.pendingIndexA + 100;
        }
    }
}
