/*
 * Runnable that completes an extension fetch for a controller. It hides the loading indicator. On
 * a successful request it parses the response into an ExtensionBuffer, stores its extension in
 * CTrade's static field and opens a confirm dialog for the captured index with the parsed texts.
 */
package com.alnozo.trade.ctrls.ui;

import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;
import com.alnozo.trade.main.CTrade;

// 扩展字段数据装载任务
final class ExtensionLoadTask implements Runnable {
   private final PacketHandler request;
   final EmClassCtrl controller;
   private final int index;


   ExtensionLoadTask(EmClassCtrl controller, PacketHandler request, int index) {
      this.controller = controller;
      this.request = request;
      this.index = index;
   }

   public final void run() {
      if(this != null) {
         this.controller.hideLoading();
         // On error only the loading indicator goes away; nothing is stored and no dialog appears.
         if(!this.request.hasError()) {
            ExtensionBuffer buffer = new ExtensionBuffer();
            buffer.parse(this.request.responseText);
            CTrade.str_Extension = buffer.extension;
            this.controller.showConfirm(this.index, buffer.title, buffer.message, buffer.positiveText, buffer.negativeText);
         }

      }
   }
}
