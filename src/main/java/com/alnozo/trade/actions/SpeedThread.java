/*
 * Background connect-time probe: each thread opens a TCP socket to one host and port, writes the
 * elapsed time or a timeout marker under the "time" key of the map at its index in
 * EmMethod.mNettestData, then posts a NettestRefreshTask to EmMethod.handler. The list is read as
 * holding one map per probed server, and the index chooses which one this thread fills.
 */
package com.alnozo.trade.actions;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

// Measures the time needed to open a connection to host:port and stores it in the test data.
class SpeedThread extends Thread {
    int index;
    String host;
    int port;
    final EmMethod method;

    public SpeedThread(EmMethod method, String host, String port, int index) {
        this.method = method;
        this.index = index;
        this.host = host;
        // Integer.valueOf throws NumberFormatException on a non-numeric port, so the constructor
        // needs a numeric string.
        this.port = Integer.valueOf(port);
    }

    public void run() {
        super.run();
        Socket socket = null;
        try {
            long start = System.currentTimeMillis();
            socket = new Socket();
            // Host name resolution and the connect both happen here; the connect gives up after
            // 6000 ms and throws, which lands in the catch branch.
            socket.connect(new InetSocketAddress(InetAddress.getByName(this.host), this.port), 6000);
            if (socket.isConnected()) {
                // Elapsed wall-clock time, for example a start of 1000 and an end of 1150 gives
                // the string "150ms".
                long time = System.currentTimeMillis() - start;
                Log.e("SpeedThread", "gc>>>>测时间index: - " + this.index + "     " + time + " " + this.host);
                ((Map) EmMethod.mNettestData.get(this.index)).put("time", new StringBuilder(String.valueOf(time)).append("ms").toString());
            } else {
                ((Map) EmMethod.mNettestData.get(this.index)).put("time", "超时");
                Log.e("SpeedThread", "gc>>>>测时间index: - " + this.index + "     超时 " + this.host);
            }
        } catch (Exception e) {
            // Any failure, such as an unknown host or a connect timeout, is recorded with the same
            // marker as an unconnected socket.
            e.printStackTrace();
            ((Map) EmMethod.mNettestData.get(this.index)).put("time", "超时");
            Log.e("SpeedThread", "gc>>>>测时间index: - " + this.index + "     超时 " + this.host);
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
                // Posting from finally notifies the handler after both success and failure, once
                // the socket has been closed.
                EmMethod.handler.post(new NettestRefreshTask(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
