/*
 * Runnable posted with a delay to restart the alert service. run calls the static start with the
 * user id and interval held in the service's static fields, so it uses the values current when it
 * fires, not when it was posted.
 */
package com.alnozo.service;

import android.content.Context;

/**
 * 重新启动服务
 */
final class RetryTask implements Runnable {
		/** SWAlertMessageGetor **/
		final SWAlertMessageGetor service;
		/**
		 * 构造函数
		 * 
		 * @param service
		 *            SWAlertMessageGetor
		 * @param context
		 *            Context
		 */
		RetryTask(SWAlertMessageGetor service, Context context) {
			super();
			this.service = service;
			this.context = context;
		}
		/** Context **/
		private final Context context;

		@Override
		public final void run() {
			//启动服务
			SWAlertMessageGetor.start(this.context, SWAlertMessageGetor.userId, SWAlertMessageGetor.alertInterval);
		}
	}
