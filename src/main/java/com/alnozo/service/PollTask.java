/*
 * Loops until the service's stopped flag is set. Each pass posts message 0 to the service handler
 * and then sleeps freshTime milliseconds, so every cycle triggers one request through that
 * handler.
 */
package com.alnozo.service;

/**
 * 拉取任务
 */
final class PollTask implements Runnable {
	/** MessageGetor **/
	final MessageGetor service;

	/**
	 * 构造函数
	 * 
	 * @param service
	 *            MessageGetor
	 */
	PollTask(MessageGetor service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
	    while(!(this.service.stopped)&& !(this.service.stopped)) {
			if(this.service.handler!=null){
				this.service.handler.obtainMessage(0).sendToTarget();
				try {
					Thread.sleep(this.service.freshTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
