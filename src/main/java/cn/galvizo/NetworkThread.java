/*
 * Runs binary HTTP POST exchanges with a server on a background thread. Each doing() call does the
 * following in order: it picks a request type from the mode flags and the attached block, picks a
 * URL from AppConfig, writes a header and a body supplied by CBlock, then reads back a header and
 * body and passes the body to the matching CBlock reader. run() calls doing() in a loop and sleeps
 * between rounds until stopped is set. Server choice is shared through the static
 * AppConfig.serverIndex. run() may reset it to the fastest entry in AppConfig.timeSlots, and every
 * exception moves it to the next host.
 */
package cn.galvizo;

import android.util.Log;

import cn.galvizo.data.Packet;
import cn.galvizo.pad.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public final class NetworkThread extends Thread {
    /**
     * Number of instances currently inside run(), raised on entry and lowered on exit.
     */
    protected static int m_nCount = 0;
    /**
     * Count of fully handled responses across all instances; m_nAllReadSize adds only body bytes,
     * not the 12-byte header.
     */
    protected static int m_nAllReadCount = 0;
    protected static int m_nAllReadSize = 0;
    /**
     * Raised on every exception in doing() and shared by all instances, so failures on different
     * threads add up; once it passes 3 the failing thread stops and the count resets to 0.
     */
    protected static int m_nErrorCount = 0;
    public static boolean enabled = true;
    /**
     * The mode flags are tested in the order roll, info, image download, then block, and the first
     * one that is true decides the request.
     */
    protected boolean infoMode;
    protected boolean rollMode;
    protected boolean m_bDownLoadImg;
    /**
     * Set by doing() when there is nothing to send, on an error reply, after repeated exceptions,
     * for a destroyed block or when AppConfig.stopAfterRequest is on; both the run() loops and the
     * read loops check it to exit early.
     */
    public boolean stopped;
    /**
     * When set, the next successful round skips its wait once and clears the flag.
     */
    public boolean skipWait;
    /**
     * Seconds to wait between successful direct-run rounds; zero or less ends the loop after the
     * first success.
     */
    public int m_nRetryInterval;
    /**
     * m_lStartTime and m_lResponseTime are each recorded once, for a CBlockGrid with mGroupType 12
     * while useFallback is on, when the request is sent and when a 200 reply arrives.
     */
    public long m_lStartTime;
    public long m_lResponseTime;
    /**
     * Seconds slept in the current wait, reset to 0 before each wait.
     */
    protected int m_nSleep;
    private int m_nModuleID;
    /**
     * When false, the roll, info and download modes send nothing, and block requests become login
     * or register requests.
     */
    private boolean m_bLoginFree;
    public CBlock block;
    /**
     * This constructor leaves m_nModuleID at 0 and m_bLoginFree and m_bDirectRun false, so run()
     * only does server selection and never calls doing().
     */
    public NetworkThread() {
        this.block = null;
        this.m_bDownLoadImg = false;
        this.conn = null;
        this.infoMode = false;
        this.rollMode = false;
        this.url = null;
        this.stopped = false;
        this.skipWait = false;
        this.m_nRetryInterval = AppConfig.refreshInterval;
        this.m_lStartTime = 0L;
        this.m_lResponseTime = 0L;
        this.m_nSleep = 0;
        this.useFallback = false;
        this.fallbackIndex = 0;
    }
    /**
     * run() loops only when this is true.
     */
    private boolean m_bDirectRun;

    public NetworkThread(int moduleId, boolean loginFree, boolean directRun) {
        stopped = false;
        block = null;
        m_bDownLoadImg = false;
        conn = null;
        url = null;
        m_nRetryInterval = AppConfig.refreshInterval;
        m_lStartTime = 0L;
        m_lResponseTime = 0L;
        m_nSleep = 0;
        useFallback = false;
        fallbackIndex = 0;

        m_nModuleID = moduleId;
        m_bLoginFree = loginFree;
        m_bDirectRun = directRun;
        m_nRetryInterval = AppConfig.refreshInterval;
    }

    /**
     * When a system default proxy host exists and the device is not on Wi-Fi, connects to that
     * proxy and names the real target in X-Online-Host; otherwise connects directly. The Wi-Fi
     * check uses the block's context, or CStock.instance when there is no block.
     */
    private HttpURLConnection getURLConnection(String paramString)
            throws IOException {
        HttpURLConnection qConn = null;
        String qProxyHost = android.net.Proxy.getDefaultHost();

        if ((qProxyHost != null) && (!AppConfig.isWifi(
                (block == null) ? CStock.instance
                        : block.getContext()))) {
            URL qURL = new URL("http://" + qProxyHost + ":"
                    + android.net.Proxy.getDefaultPort());
            qConn = (HttpURLConnection) qURL.openConnection();
            qConn.setRequestProperty("X-Online-Host",
                    paramString.replace("http://", ""));
        } else {
            URL qURL = new URL(paramString);
            qConn = (HttpURLConnection) qURL.openConnection();
        }
        return qConn;
    }

    /**
     * Performs one request/response round and returns true when the reply was handled as a
     * success. It also returns true without any network use when a static mode runs on a
     * non-login-free thread, so run() treats that round as done and waits.
     */
    private boolean doing() throws IOException {
        boolean loginStatus = false;
        short dataType = 0;
        short ioType = 0;
        int dataLen = 0;
        if (rollMode) {
            if (!m_bLoginFree)
                return true;
            dataLen = CBlock.GetRollInfoLength();
            dataType = 2303;
        } else if (infoMode) {
            if (!m_bLoginFree)
                return true;
            dataLen = CBlock.GetInfoLength();
            dataType = 1503;
        } else if (m_bDownLoadImg) {
            if (!m_bLoginFree)
                return true;
            dataLen = CBlock.GetDownLoadImgLength();
            dataType = 3101;
        } else if (block != null) {
            // A block that must log in on a non-login-free thread sends its login request, except
            // when its data type is 3301, which is sent as normal data. A non-login-free thread
            // whose block needs no login sends a register request. A login-free thread sends the
            // block's regular data.
            if (block.MustLogin() && !m_bLoginFree) {
                if (3301 != block.GetDataType()) {
                    dataType = block.GetLoginDataType();
                    ioType = block.GetLoginIoType();
                    dataLen = block.GetLoginLength();
                } else {
                    dataType = block.GetDataType();
                    ioType = block.GetIOType();
                    dataLen = block.GetDataLength();
                }
            }else if(!block.MustLogin() && !m_bLoginFree){
                dataType = block.GetRegisterDataType();
                ioType = block.GetRegisterIoType();
                dataLen = block.GetRegisterLength();
            }else {
                dataType = block.GetDataType();
                ioType = block.GetIOType();
                dataLen = block.GetDataLength();
            }
        }
        // A zero data type, for example with no mode flag set and a null block, means there is
        // nothing to send, so the thread stops.
        if (0 == dataType) {
            stopped = true;
            return false;
        }

        // Paired with StopOneSecond in the finally block, so it is matched even when an exception
        // is thrown.
        if (block != null) {
            block.StartOneSecond();
        }
        // Each round opens a new connection.
        if (conn != null)
            conn.disconnect();
        conn = null;
        InputStream qIn = null;
        OutputStream qOut = null;
        Packet prePack = new Packet();
        try {
            String urladdress = null;
            // In netMode 0 the gateway URL is used, with a fixed payment path when ioType is 3.
            // Otherwise ioType 0 uses the server host list, 3 uses a fixed payment URL, and any
            // other ioType uses the login URL.
            if (AppConfig.netMode == 0) {
                if (ioType == 3) {
                    urladdress = AppConfig.gatewayUrl + "/szx_wap/wapgatewaypaydispatch.do";
                } else {
                    urladdress = AppConfig.gatewayUrl;
                }
            } else if (ioType == 0) {
                // Keeps serverIndex inside the host list: with 3 hosts an index of 5 becomes 2 and
                // -1 becomes 0, and an empty list gives 0.
                if (AppConfig.serverIndex < 0)
                    AppConfig.serverIndex = 0;
                else if (AppConfig.serverIndex >= (AppConfig.serverHosts.size()))
                    if ((AppConfig.serverIndex = (AppConfig.serverHosts.size() - 1)) < 0)
                        AppConfig.serverIndex = 0;
                StringBuilder ip = new StringBuilder();
                // The fallback path reads fallbackIndex directly and ignores the shared
                // serverIndex.
                if (useFallback) {
                    ip.append("http://").append(AppConfig.serverHosts.get(fallbackIndex));
                    urladdress = ip.toString();
                } else {
                    ip.append("http://").append(
                            AppConfig.serverHosts.get(AppConfig.serverIndex));
                    urladdress = ip.toString();
                    System.out.println("xyz>>>>线程中DS地址strURL: " + urladdress);
                }
            } else if (ioType == 3) {
                urladdress = "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do";
            } else {
                urladdress = AppConfig.loginUrl;
            }
            // These requests connect straight to urladdress without the proxy check in
            // getURLConnection.
            if (AppConfig.netMode == 1 || ioType == 3) {
                url = new URL(urladdress);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // A timeout throws into the catch block, which moves to the next server.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                String string = " block : " + block + "  " + this.toString() + dataType
                        + " from : " + urladdress + " len : " + dataLen
                        + "-----" + m_nRetryInterval;
                if (AppConfig.netMode == 0) {
                    if (ioType == 0) {
                        conn.setRequestProperty("X-Online-Host", ((String) AppConfig.serverHosts.get(AppConfig.serverIndex)));
                    } else if (ioType == 3) {
                        conn.setRequestProperty("X-Online-Host", "wap.99bill.com");
                    } else {
                        conn.setRequestProperty("X-Online-Host", AppConfig.loginUrl);
                    }
                }
            } else if (ioType == 0) {
                if (AppConfig.serverIndex < 0)
                    AppConfig.serverIndex = 0;
                else if (AppConfig.serverIndex >= (AppConfig.serverHosts.size()))
                    if ((AppConfig.serverIndex = (AppConfig.serverHosts.size() - 1)) < 0)
                        AppConfig.serverIndex = 0;
                String m_strURL = "http://" + AppConfig.serverHosts.get(AppConfig.serverIndex);
                conn = getURLConnection("http://"
                        + AppConfig.serverHosts.get(AppConfig.serverIndex));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
            } else if (ioType == 3) {
                conn = getURLConnection("http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
            } else {
                String m_strURL = "[CThreadSocket] getURLConnection( " + AppConfig.loginUrl + "\")";
                conn = getURLConnection(AppConfig.loginUrl);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
            }
            // Payment requests are form-encoded; all others carry the binary packet over a
            // keep-alive connection.
            if (ioType == 3) {
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            } else {
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type",
                        "application/octet-stream");
                conn.setRequestProperty("Range", "bytes=");
            }

            Log.e("CThreadSocket", conn.getURL() + "    sIOType" + ioType + "    sDataType" + dataType);

            conn.connect();
            qOut = conn.getOutputStream();
            DataOutputStream qOutStream = new DataOutputStream(qOut);

            // payment requests (ioType 3) are sent without the packet header
            if (ioType < 3) {
                // The header length must equal the number of bytes the matching CBlock writer
                // emits below.
                prePack.magic = 0x1122;
                prePack.moduleId = m_nModuleID;
                prePack.dataType = dataType;
                prePack.length = dataLen;
                prePack.write(qOutStream);
            }
            // The body writer follows the same choice as the request type above, with ioType 1
            // always writing the login body.
            if (rollMode)
                CBlock.WriteRollInfoData(qOutStream);
            else if (infoMode)
                CBlock.WriteInfoData(qOutStream);
            else if (m_bDownLoadImg)
                CBlock.WriteDownLoadImgData(qOutStream);
            else if (block != null) {
                if (ioType == 1) {
                    block.WriteLogin(qOutStream);
                } else if (!block.MustLogin() && !m_bLoginFree) {
                    block.WriteRegister(qOutStream);
                } else {
                    block.WriteData(qOutStream);
                }
            }
            // Closing finishes the request body before getResponseCode() waits for the reply.
            qOutStream.close();

            if (null != conn) {
                if (block != null && block instanceof CBlockGrid) {
                    if ((((CBlockGrid) block).mGroupType == 12)
                            && (0 == m_lStartTime && useFallback)) {
                        m_lStartTime = (System.currentTimeMillis());
                    }
                }

                int nResponseCode = conn.getResponseCode();
                if (nResponseCode != 200) {
                    StringBuilder qError = new StringBuilder();
                    // When stopped is already true no message is built, so the code falls through
                    // to the end and returns false without the stop and error handling below.
                    if (!stopped && (nResponseCode == 504))
                        qError.append("网络连接超时, 请检查您的网络设置, 或稍候重试!" + "\r\n");
                    else if (!stopped && (nResponseCode > 200))
                        qError.append("网络连接失败, 请检查您的网络设置, 或稍候重试!"
                                + "\r\n" + "错误号: "
                                + Integer.toString(nResponseCode));
                    else if (!stopped)
                        qError.append("网络连接失败, 请检查您的网络设置, 或稍候重试!");
                    if (qError.length() > 0) {
                        if (block != null) {
                            block.m_bDoLogin = false;
                            // ConnectError is reported only for the AppConfig.codeA data type.
                            if (dataType == AppConfig.codeA)
                                block.ConnectError();
                        }
                        // An info-mode direct-run thread is not stopped by an error reply, so its
                        // 30-second loop tries again.
                        if (infoMode) {
                            if (!m_bDirectRun) {
                                stopped = true;
                                return loginStatus;
                            }
                        } else {
                            stopped = true;
                            return loginStatus;
                        }
                    }
                } else {
                    if (!stopped) {
                        if (block != null && block instanceof CBlockGrid) {
                            if ((((CBlockGrid) block).mGroupType == 12)
                                    && (0 == m_lResponseTime && useFallback)) {
                                m_lResponseTime = (System.currentTimeMillis());
                            }
                        }
                        qIn = conn.getInputStream();
                        // Payment replies have no header, and the whole stream goes to the block.
                        if (ioType == 3) {
                            DataInputStream qInStream = new DataInputStream(qIn);
                            loginStatus = block.ReadData(qInStream, this);
                            return loginStatus;
                        }
                        // each response starts with a 12-byte packet header
                        int nSum = 0;
                        int nSize = 0;
                        byte[] byteData = new byte[12];
                        // read() may return fewer bytes than asked, so it loops until 12 bytes
                        // arrive or the stream ends; a short header returns false.
                        while (nSum < 12
                                && (nSize = qIn.read(byteData, nSum, 12 - nSum)) > 0) {
                            if (stopped)
                                break;
                            nSum += nSize;
                        }
                        if (nSum != 12 || stopped) {
                            return loginStatus;
                        }
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                byteData);
                        DataInputStream headerIn = new DataInputStream(bais);
                        prePack.read(headerIn);
                        // The reply must carry the same magic value and the request type plus one,
                        // for example 1504 in answer to 1503.
                        if (prePack.magic != 0x1122
                                || prePack.dataType != (dataType + 1))
                            return loginStatus;
                        if (prePack.length < 0)
                            return loginStatus;
                        // the body is collected as it arrives rather than
                        // allocated up front from the announced length
                        ByteArrayOutputStream preOut = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        nSum = 0;
                        nSize = 0;
                        // Each read asks for at most min(4096, remaining) bytes; a length of 10000
                        // is read as 4096, 4096 and 1808.
                        while (nSum < prePack.length
                                && (nSize = qIn.read(chunk, 0, (int) Math.min(
                                chunk.length, prePack.length - nSum))) > 0) {
                            if (stopped)
                                break;
                            preOut.write(chunk, 0, nSize);
                            nSum += nSize;
                        }
                        // A short or aborted body returns false and leaves the read statistics
                        // unchanged.
                        if (nSum != prePack.length || stopped) {
                            return loginStatus;
                        }
                        byte preBuff[] = preOut.toByteArray();
                        ByteArrayInputStream qArray = new ByteArrayInputStream(
                                preBuff);
                        DataInputStream qInStream = new DataInputStream(qArray);
                        if (rollMode) {
                            CBlock.ReadRollInfoData(qInStream, this);
                        } else if (infoMode) {
                            CBlock.ReadInfoData(qInStream, this);
                            loginStatus = true;
                        } else if (m_bDownLoadImg) {
                            // A true result means the download is complete, so the thread stops
                            // and leaves download mode.
                            if (CBlock.ReadDownLoadImgData(qInStream, this)) {
                                stopped = true;
                                m_bDownLoadImg = false;
                            }
                            loginStatus = true;
                        } else if (block != null) {
                            // A block flagged m_bNetDestroy gets this one reply, then the thread
                            // stops and the block's socket is released.
                            if (block.m_bNetDestroy) {
                                stopped = true;
                                // A data type below 100 is also handled as a login reply.
                                if (ioType == 1 || dataType < 100) {
                                    block.ReadLogin(qInStream, this);
                                } else {
                                    if (!m_bLoginFree && ioType == 2 && dataType == 3301) {
                                        block.ReadRegisterData(qInStream, this);
                                    } else if (block.ReadData(qInStream, this)) {
                                        loginStatus = true;
                                    }
                                }
                                block.StopSocket();
                            } else {
                                if (ioType == 1 || dataType < 100) {
                                    block.ReadLogin(qInStream, this);
                                } else {
                                    if (!m_bLoginFree && ioType == 2 && dataType == 3301) {
                                        block.ReadRegisterData(qInStream, this);
                                    } else if (block.ReadData(qInStream, this)) {
                                        loginStatus = true;
                                    }
                                }
                            }
                        }
                        // Only replies that reached a reader are counted here.
                        ++m_nAllReadCount;
                        m_nAllReadSize += nSum;
                        if (block != null) {
                            block.m_bDoLogin = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Moves to the next host and wraps around: with 3 hosts the index goes 0, 1, 2, 0.
            int i = AppConfig.serverIndex;
            if (i >= AppConfig.serverHosts.size() - 1)
                i = 0;
            else
                ++i;
            AppConfig.serverIndex = i;
            e.printStackTrace();
            ++m_nErrorCount;
            // A failed AppConfig.codeA request switches the login URL between the main and backup
            // values.
            if (dataType == AppConfig.codeA) {
                if (AppConfig.loginUrl.equals(AppConfig.loginUrlMain)) {
                    AppConfig.loginUrl = AppConfig.loginUrlBackup;
                } else {
                    AppConfig.loginUrl = AppConfig.loginUrlMain;
                }
            }
            // The fourth exception in a row, counted across all threads, gives up: the block is
            // told it is disconnected for codeA or unregistered 3301 requests.
            if (m_nErrorCount > 3) {
                if (block != null) {
                    block.m_bDoLogin = false;
                    if (dataType == AppConfig.codeA
                            || (!m_bLoginFree && dataType == 3301)) {
                        block.DisConnected();
                    }
                }
                stopped = true;
                m_nErrorCount = 0;
            }
        } finally {
            // With AppConfig.stopAfterRequest set, a block thread makes only one request.
            if (block != null && AppConfig.stopAfterRequest) {
                stopped = true;
            }
            if (block != null) {
                block.StopOneSecond();
            }
            // A close failure here propagates out of doing() and ends run().
            if (qIn != null)
                qIn.close();
            if (qOut != null)
                qOut.close();
            disconnect();
            conn = null;
        }
        return loginStatus;
    }

    private void disconnect() {
        if (conn != null)
            conn.disconnect();
    }

    /**
     * Thread body. Any exception, including an interrupted sleep, ends the loop, and the
     * references are then cleared.
     */
    @Override
    public final void run() {
        if (!this.useFallback) {
            // Picks the index whose time equals the smallest value; on a tie the last match wins,
            // so {300, 120, 120} selects index 2.
            if (AppConfig.timeSlots != null && AppConfig.timeSlots.length >= 2) {
                // pick the server with the lowest measured value
                long[] tmp = AppConfig.timeSlots.clone();
                int iPos = 0;
                if (tmp != null) {
                    Arrays.sort(tmp);
                }
                for (int i = 0; i < AppConfig.timeSlots.length; i++) {
                    if (tmp[0] == AppConfig.timeSlots[i]) {
                        iPos = i;
                    }
                }
                if (AppConfig.serverIndex != iPos) {
                    AppConfig.serverIndex = iPos;
                }
            }
        }
        ++m_nCount;
        try {
            // Every 30 seconds runs a round, but only on a login-free thread, and sleeps in
            // one-second steps so a stop is seen within a second.
            if (infoMode && m_bDirectRun) {
                while (!stopped) {
                    if (m_bLoginFree)
                        doing();

                    m_nSleep = 0;
                    while (!stopped && (m_nSleep++ < 30)) {
                        sleep(1000);
                    }
                }
            } else if (m_bDirectRun) {
                // A success waits m_nRetryInterval seconds; a failure that did not stop the thread
                // retries after 2 seconds.
                while (!stopped) {
                    if (doing()) {
                        if (m_nRetryInterval <= 0)
                            break;
                        if (skipWait) {
                            skipWait = false;
                        } else {
                            m_nSleep = 0;
                            while (!stopped && (m_nSleep++ < m_nRetryInterval)) {
                                sleep(1000);
                            }
                        }
                    } else {
                        if (!stopped)
                            sleep(2000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        block = null;
        url = null;
        --m_nCount;
    }

    /**
     * When true, run() skips the timeSlots selection and ioType 0 requests use fallbackIndex; it
     * also enables timing capture for group type 12 grids.
     */
    public boolean useFallback;
    public int fallbackIndex;
    /**
     * Replaced on every round and set to null in doing()'s finally block.
     */
    private HttpURLConnection conn;
    private URL url;
}
