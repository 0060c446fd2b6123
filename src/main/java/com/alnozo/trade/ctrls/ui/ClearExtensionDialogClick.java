/*
 * Dialog button handler that sets both static extension strings on CTrade to null and then
 * dismisses the dialog, whichever button was pressed.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.DialogInterface;

import com.alnozo.trade.main.CTrade;

// 清空扩展字段数据(如果存在)
final class ClearExtensionDialogClick implements DialogInterface.OnClickListener {
   final EmClassCtrl controller;


   ClearExtensionDialogClick(EmClassCtrl controller) {
      this.controller = controller;
   }

   public final void onClick(DialogInterface dialog, int which) {
      CTrade.str_Extension = null;
      CTrade.str_AnswerCodeExt = null;
      dialog.dismiss();
   }
}
