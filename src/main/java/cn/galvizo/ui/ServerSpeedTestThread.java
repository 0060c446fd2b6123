/*
 * Times a TCP connect to one host and port and writes the elapsed milliseconds into results at its
 * index. The first thread to connect starts a one-second window on the shared welcome timestamp,
 * adds its url and schedules ServerSelectRunnable; threads connecting inside that window add their
 * urls too, later ones do not.
 */
package cn.galvizo.ui;

import cn.galvizo.AppConfig;

import java.io.IOException;
import java.net.Socket;

final class ServerSpeedTestThread extends Thread {
    final CBlockWelcome welcome;
    long[] results;
    int index;
    int port;
    String host;

    public ServerSpeedTestThread(final CBlockWelcome welcome, final String url, final int port, final long[] results, final int index) {

        super();
        this.welcome = welcome;
        this.index = index;
        host = url;
        this.port = port;
        this.results = results;
    }

    @Override
    final public void run() {
        super.run();

        Socket socket = null;
        try {

            final long l1 = System.currentTimeMillis();
            // The constructor blocks until connected or throws; on failure the exception is
            // printed, nothing is recorded and no url is added.
            socket = new Socket(host, port);
            socket.setSoTimeout(10000);

            if (socket.isConnected()) {
                final long l2 = System.currentTimeMillis();
                long res = l2 - l1;
                results[index] = res;

                // Joined as host:port, with the http scheme prefixed unless already present.
                String url = host + ":" + port;
                if (!url.contains("http://")) {
                    url = "http://" + url;
                }

                final String str = url + "    " + res;

                // 第一个连上的服务器开始计时，1 秒内连上的都作为候选
                if (welcome.timeStamp == 0) {
                    welcome.timeStamp = System.currentTimeMillis();
                    AppConfig.serverUrls.add(url);
                    welcome.uiHandler.postDelayed(new ServerSelectRunnable(this), 1000L);
                } else {
                    // Example: first connect at 0 ms, others at 400 ms (added) and 1200 ms
                    // (skipped), so selection sees two urls.
                    if ((System.currentTimeMillis() - welcome.timeStamp) < 1000) {
                        AppConfig.serverUrls.add(url);
                    }
                }
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (final IOException ex1) {
                ex1.printStackTrace();
            }
        }

    }

}
