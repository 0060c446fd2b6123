/*
 * Posted by ServerPingThread when login is still pending; runs BeforeDelete, then
 * returnToPrevious, on the welcome block.
 */
package cn.galvizo.ui;

/*
 *   等待超时后关闭欢迎页
 * */
final class WelcomeTimeoutRunnable implements Runnable {
	final ServerPingThread thread;

	WelcomeTimeoutRunnable(final ServerPingThread thread) {
		this.thread = thread;
	}

	@Override
	final public void run() {
		thread.welcome.BeforeDelete();
		thread.welcome.returnToPrevious();
	}
}
