/*
 * Confirm-dialog button handler: it dismisses the dialog, then has RequestSender send the control
 * request for the index captured at construction, passing the controller and its handler list.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.attr.RequestSender;

// 确认对话框“确定”按钮点击事件
final class ConfirmDialogClick implements DialogInterface.OnClickListener {
   final EmClassCtrl controller;
   private final int index;


   ConfirmDialogClick(EmClassCtrl controller, int index) {
      this.controller = controller;
      this.index = index;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // A null dialog skips the request as well.
      if(dialog != null) {
         dialog.dismiss();
         RequestSender.getInstance().sendCtrlRequest(this.index, this.controller, this.controller.getHandlerList());
      }

   }
}
