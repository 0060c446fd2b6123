/*
 * Shows alert dialogs on CTrade.m_instance's context and forwards status codes to ResponseHandler
 * through an Android Handler. initHandler must run before sendMessage, or the messages are
 * dropped; the handler is tied to the looper of the thread that called initHandler.
 */
package com.alnozo.trade.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.main.CTrade;

/**
 * 弹出框管理.
 * 
 */
public final class DialogManager {
	/**
	 * Stored from the first getInstance call; later contexts are ignored, and the dialog methods
	 * use CTrade's context instead.
	 */
	private Context context = null;
	public Handler handler = null;
	private static DialogManager instance = null;

	private DialogManager(Context context) {
		this.context = context;
	}

	/**
	 * 创建Dialog.
	 * 
	 * @return
	 */
	public static AlertDialog createDialog(String title, String msg,
			String ensureText, DialogInterface.OnClickListener ensureOnClickListener,
			String cancelText, DialogInterface.OnClickListener cancelOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CTrade.m_instance.getContext());
		builder.setTitle(title).setMessage(msg)
				.setPositiveButton(ensureText, ensureOnClickListener)
				.setNegativeButton(cancelText, cancelOnClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static DialogManager getInstance(Context context) {
		if (instance == null) {
			instance = new DialogManager(context);
		}
		return instance;
	}

	/**
	 * Not cancelable, so only the button, through DismissOnClickListener, closes it; it is
	 * returned so callers can attach dismiss listeners.
	 */
	public final AlertDialog showAlert(String title, String msg,
			String ensureText) {
		Context context = CTrade.m_instance.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton(ensureText, new DismissOnClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 初始化消息处理器.
	 */
	public final void initHandler() {
		if (handler == null) {
			handler = new ResponseHandler(this);
		}
	}

	/**
	 * Only what, arg1 and arg2 are copied, leaving msg.obj unset. ZXGresult is reset only when a
	 * handler exists.
	 */
	public final void sendMessage(MessageInfo mv) {
		if (mv != null) {
			if (handler != null) {
				// 将操作成功的标志重置为false
				EmMethod.ZXGresult = false;
				// 交给handler显示结果
				Message m = new Message();
				m.what = mv.getWhat();
				m.arg1 = mv.getArg1();
				m.arg2 = mv.getArg2();
				handler.sendMessage(m);
			}
		}
	}

}
