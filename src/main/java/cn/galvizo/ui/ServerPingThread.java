/*
 * Ticks progress once a second up to 99, calling StartSocket every 20 ticks, then posts
 * WelcomeTimeoutRunnable if login is still pending; it quits whenever CStock is not initialized.
 */
package cn.galvizo.ui;

import cn.galvizo.pad.CStock;

final class ServerPingThread extends Thread {
	protected int progress;
	/**
	 * Must be assigned before start; it is used for the reconnects and the timeout post.
	 */
	CBlockWelcome welcome;

	@Override
	final public void run() {
		try {
			// Starting from 0, reconnects fall at ticks 20, 40, 60 and 80, and the loop ends after
			// about 99 seconds.
			while (progress < 99) {
				if (!CStock.initialized) {
					return;
				}

				progress++;
				sleep(1000L);

				// 每 20 秒重新连接一次
				if (progress % 20 == 0) {
					if (CStock.initialized) {
						welcome.StartSocket();
					} else {
						return;
					}
				}
			}

			if (((CBlockWelcome) welcome).loginPending && CStock.initialized) {
				if (welcome.m_handler != null) {
					welcome.m_handler.post(new WelcomeTimeoutRunnable(this));
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
