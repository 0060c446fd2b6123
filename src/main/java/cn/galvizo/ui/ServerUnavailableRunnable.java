/*
 * Shows an alert with cancel and exit buttons through CStock, but only when no reachable server
 * url has been collected.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.CStock;

/*
 *   没有可用的服务器时提示用户退出程序
 * */
final class ServerUnavailableRunnable implements Runnable {
	final CBlockWelcome welcome;

	ServerUnavailableRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	final public void run() {
		if (AppConfig.serverUrls.size() == 0) {
			CStock.instance.postAlert("温馨提示", "非常抱歉!后台站点暂时链接不上,请您退出程序,检查网络情况，再重新登录!", "取消", "退出");
		}
	}
}
