/*
 * Sends one encoded trade request as an HTTP POST and splits the binary reply into packets. A
 * sender is built with a Request, given a Packet codec and a ResponseListener, optionally
 * configured with a server IP and port, and then run on its own thread. run copies the request
 * payload, picks the target URL and any proxy from CTrade's connect type and the device's network
 * state, writes the payload, and reads headers and data into one fixed buffer. Each complete
 * packet goes to the listener's onData. Failures become onError codes 100, 103 or 104, except
 * connection failures on login and key queries, which go to EmActionManager instead.
 */
package com.alnozo.trade.attr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.codec.ByteUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public final class HttpSender implements Runnable {

	/**
	 * 代理地址:代理IP,端口
	 */
	private String proxyUrl = null;

	/**
	 * 代理服务器返回 数据分析
	 */
	private Packet packetCodec;

	private int state = 0;

	/**
	 * 请求到交易ＣＧＩ的网络通讯监听者
	 */
	protected ResponseListener listener = null;

	/**
	 * Set by configure. For connect types 0 and 2 it is sent, together with port, as the
	 * X-Online-Host value.
	 */
	protected String host = null;

	protected String port = null;

	private Vector queuedRequests = new Vector();

	private Vector pendingRequests = new Vector();

	protected int errorStatus = 0;

	protected long startTime = 0L;

	/**
	 * 请求包流水号
	 */
	protected int bodyState = 0;

	/**
	 * 请求内容
	 */
	private byte[] requestBody = null;

	/**
	 * 返回内容
	 */
	private byte[] responseBuffer = null;

	/**
	 * 返回数据长度
	 */
	private int responseLength = 0;

	/**
	 * False only for senders built with a Request, and read errors are reported to the listener
	 * only in that case.
	 */
	private boolean isProbe = true;

	/**
	 * 请求
	 */
	protected Request request = null;

	/**
	 * 连接
	 */
	protected HttpURLConnection connection = null;

	/**
	 * 输入流
	 */
	protected InputStream inputStream = null;

	/**
	 * 输出流
	 */
	protected OutputStream outputStream = null;

	/**
	 * 是否已关闭
	 */
	protected boolean closed = false;

	/**
	 *  构造函数
	 * 
	 */
	public HttpSender() {
		super();
	}

	public HttpSender(Request pRequest) {

		super();
		this.request = pRequest;
		// One header plus its data must fit in these 8240 bytes, so decodeHeader accepts a data
		// length of at most 8140.
		this.responseBuffer = new byte[8240];
		this.isProbe = false;
	}

	/**
	 * 重置状态
	 */
	private synchronized void resetState() {

		int state = this.state;
		this.state = 0;
		System.gc();

		if (state == 2 && this.listener != null) {
			ResponseListener listener = this.listener;
			int currentState = this.state;
		}
	}

	/**
	 * 关闭连接
	 */
	public final void close() {
		// Not synchronized, so it can run while run holds the monitor. The closed flag it sets
		// makes run skip its error callbacks, and exceptions from closing are ignored.
		try {

			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (connection != null) {
				connection.disconnect();
			}
			closed = true;
		} catch (Exception ex) {
		}
	}

	/**
	 * 设置返回数据分析
	 */
	public final synchronized void setPacketCodec(Packet pPacketCodec) {
		this.packetCodec = pPacketCodec;
	}

	/**
	 * 设置请求监听
	 */
	public final synchronized void setListener(ResponseListener pListener) {
		this.listener = pListener;
	}

	/**
	 * 初始化
	 * 
	 * @param pServerIp
	 * @param pPort
	 * @return
	 */
	public final boolean configure(String pServerIp, String pPort) {
		// Both arguments must be non-null, because new String throws otherwise.
		this.host = new String(pServerIp);
		this.port = new String(pPort);

		this.resetState();

		this.proxyUrl = new String("http://");
		this.proxyUrl = this.proxyUrl + pServerIp;
		this.proxyUrl = this.proxyUrl + ":";
		this.proxyUrl = this.proxyUrl + pPort;
		return true;
	}

	/**
	 * Decodes the packet header at the start of the response buffer; false when its data length
	 * is negative or would not fit in the buffer.
	 */
	private boolean decodeHeader() {
		// Decodes from offset 0, so the current packet must start the buffer. The codec may
		// rewrite the header bytes in place while decoding.
		this.packetCodec.decode(this.responseBuffer);
		int dataLength = this.packetCodec.getDataLength();
		return dataLength >= 0
				&& dataLength <= this.responseBuffer.length - PacketHeader.headerLength;
	}

	/**
	 * 本地服务器网络通计
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		byte[] buffer;
		int count;
		boolean readError = false;
		boolean connectError = false;
		// Everything through closing the connection runs under the monitor, so setListener and
		// setPacketCodec wait until the exchange ends.
		synchronized (this) {
			if (this.request != null) {
				buffer = this.request.getPayload();
				if (buffer != null && buffer.length > 0) {
					// Works on a separate array of the same length and records the packet's serial
					// number in bodyState. request.packet must therefore be set whenever the
					// payload is non-empty.
					this.requestBody = null;
					this.requestBody = new byte[buffer.length];
					ByteUtils.copy(this.requestBody, 0, buffer, 0,
							buffer.length);
					this.bodyState = this.request.packet.getSerialNo();
				}
				// Status 3007 is gated by can_entr. The first such request clears the flag and
				// goes out; later ones are logged and dropped until something sets the flag true
				// again.
				if (this.request.getStatusCode() == 3007) {
					if (!CTrade.m_instance.can_entr) {
						Log.e("JYSocketNetwork", "gc-------------------3007----------->重复交易申请");
						return;
					}
					CTrade.m_instance.can_entr = false;
				}
			}
			// Also reached when there is no request or its payload is empty, and it returns
			// without calling the listener.
			if (this.requestBody == null) {
				return;
			}
			// 连接
			String targetUrl;
			// Type 0 uses CTrade's configured proxy URL, type 2 a fixed address, and any other
			// type the URL built by configure.
			if (CTrade.m_nConnectType == 0) {
				targetUrl = CTrade.m_strProxyURL;
			} else if (CTrade.m_nConnectType == 2) {
				targetUrl = "http://10.0.0.200:80";
			} else {
				targetUrl = this.proxyUrl;
			}
			try {

				String strProxyHost = Proxy.getDefaultHost();

				Context context = null;
				if (CTrade.m_instance != null)
					context = CTrade.m_instance.getContext();
				HttpURLConnection conn;
				if (context == null)
					conn = null;
				else {
					// With no default system proxy, the sender connects straight to the target.
					if (strProxyHost == null) {
						URL url = new URL(targetUrl);
						conn = (HttpURLConnection) url
								.openConnection();
					} else {
						ConnectivityManager cm = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo tmp = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						boolean networkAvilable = tmp != null && tmp
								.isConnected();

						// On a connected Wi-Fi network the proxy is bypassed. Otherwise the
						// request goes to the default proxy host and port, and the target's
						// host:port is named in X-Online-Host.
						if (networkAvilable) {
							URL url = new URL(targetUrl);
							conn = (HttpURLConnection) url
									.openConnection();
						} else {
							int iPort = Proxy.getDefaultPort();
							URL objUrl = new URL("http://" + strProxyHost + ":" + iPort);
							conn = (HttpURLConnection) objUrl
									.openConnection();
							conn.setRequestProperty("X-Online-Host", targetUrl.replace("http://", ""));
						}
					}
				}
				this.connection = conn;
				// A null context leaves no connection, and run returns without notifying the
				// listener.
				if (this.connection == null)
					return;
				this.connection.setDoInput(true);
				this.connection.setDoOutput(true);
				// Reads and connects each give up after 60 seconds, that is, 60 * 1000 ms.
				this.connection.setReadTimeout(60 * 1000);
				this.connection.setConnectTimeout(60 * 1000);
				this.connection.setRequestMethod("POST");
			} catch (Exception ex) {
				ex.printStackTrace();
				if (this.listener != null) {
					this.listener.onError(100);
					this.connection = null;
					return;
				}
			} 

			// 仅在请求已发出后才记录状态码
			int iStatus = 0;
			try {
				// For types 0 and 2, this replaces any X-Online-Host set in the proxy branch with
				// the configured host:port.
				if (CTrade.m_nConnectType == 0
						|| CTrade.m_nConnectType == 2)
					this.connection.setRequestProperty("X-Online-Host", this.host
							+ ":" + this.port);
				connection.setRequestProperty("Content-Type",
						"application/octet-stream");

				this.outputStream = connection.getOutputStream();
				DataOutputStream out = new DataOutputStream(this.outputStream);
				out.write(this.requestBody, 0, this.requestBody.length);
				this.requestBody = null;

				out.close();
				if (this.request != null) {
					iStatus = this.request.getStatusCode();
				}

				int res = this.connection.getResponseCode();
				// Any status other than 200 reports error 100 and ends the exchange. Returning
				// here still runs the finally block below.
				if (res != 200) {// 504 Gateway Time-out 网关超时。
					if (this.listener != null) {
						if (res == 504) {// 通信失败
							this.listener.onError(100);
						} else if (res > 200) {// 联网失败
							String message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, \u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!\r\n\u9519\u8bef\u53f7: "
									+ Integer.toString(res);
							this.listener.onError(100);
						} else {
							this.listener.onError(100);
						}
						connection = null;
					}
					return;
				}

				// 获取返回数据
				this.inputStream = connection.getInputStream();
				// Reading has two phases: the header until 100 bytes are buffered, then body bytes
				// until header plus data length is reached.
				this.responseLength = 0;
				boolean isHead = false;
				count = 0;

				// 读满一个完整的包或读取结束后处理数据
				while (true) {
					readBody: {
						if (!isHead) {// 读取包头
							// Asks for a full header's worth at the current offset, so a short
							// read is topped up on the next pass.
							count = this.inputStream
									.read(
											this.responseBuffer,
											this.responseLength,
											PacketHeader.headerLength);
							// End of stream before a complete header ends the loop with a read
							// error.
							if (count < 0) {
								readError = true;
								break;
							}
							this.responseLength += count;
							if (this.responseLength < PacketHeader.headerLength) {
								continue;
							}
							// 分析包头
							if (!decodeHeader()) {
								readError = true;
								break;
							}
							isHead = true;
						}

						// 读取body数据
						try {
							// Reads as much as the buffer has room for. End of stream or an
							// exception stops reading, and whatever has arrived is processed.
							count = this.inputStream.read(this.responseBuffer,
									this.responseLength,
									this.responseBuffer.length
									- this.responseLength);
							if (count <= 0) {
								break readBody;
							}
						} catch (Exception ex) {
							break readBody;
						}
						this.responseLength += count;

						// continue restarts the while loop, and because isHead is now set, the
						// header phase is skipped.
						if (this.responseLength < this.packetCodec.getDataLength()
								+ PacketHeader.headerLength) {
							continue;
						}
					}
					if (this.responseLength > 0) {
						// onData gets the buffer with the header still at offset 0, plus the data
						// length. Example: 270 bytes hold a packet with data length 50 and then
						// one with 20. The first 150 bytes are delivered and the remaining 120 are
						// shifted to the front. The next header decodes to 20, and since 120 = 20
						// + 100, the second packet is delivered, leaving 0.
						while (this.responseLength >= this.packetCodec
								.getDataLength() + PacketHeader.headerLength) {

							if (this.listener != null) {
								this.listener.onData(this.request,
										this.packetCodec, this.responseBuffer,
										this.packetCodec.getDataLength());
							}

							int size = this.packetCodec.getDataLength()
							+ PacketHeader.headerLength;
							this.responseLength -= size;
							if (this.responseLength > 0) {
								ByteUtils.copy(
										this.responseBuffer,
										0,
										this.responseBuffer, size,
										this.responseLength);
							} else if (this.responseLength < 0) {
								this.responseLength = 0;
							}
							// Fewer than 100 remaining bytes cannot hold another header.
							if (this.responseLength < PacketHeader.headerLength) {
								break;
							}
							if (!decodeHeader()) {
								readError = true;
								break;
							}
						}
						// Leftover bytes form an incomplete packet and count as a read error.
						if (this.responseLength > 0) {
							readError = true;
						}
					} else if (count < 0) {
						readError = true;
					}
					// The loop makes only one processing pass; nothing more is read from the
					// stream after it.
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (iStatus == 3007) {
					CTrade.m_instance.can_entr = false;
				}
				connectError = true;
			} finally {
				try {

					if (this.inputStream != null)
						this.inputStream.close();
					if (this.outputStream != null)
						this.outputStream.close();
					if (this.connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared so that a later close does not touch this exchange's streams.
			this.connection = null;
			this.inputStream = null;
			this.outputStream = null;

		}
		// After close, no failures are reported.
		if (this.closed) {
			return;
		}

		if (connectError) {

			if (this.listener != null) {

				// A connection failure on network_login or query_key, outside net-test mode, hides
				// the progress bar, empties ControlCache and runs the failed action for the
				// request's status code, instead of reporting 104.
				if (this.request.getName().equals("network_login")
						|| this.request.getName().equals("query_key")) {
					if (!EmMethod.mIsNettest) {
						CTrade.m_instance.HideProgressBar();
						ControlCache.clearAll();
						ControlCache.release();
						EmActionManager.getInstance().doFailedAction(
								this.request.getStatusCode());
					} else {
						this.listener.onError(104);
					}
				} else
					this.listener.onError(104);
			}
		}
		if (readError) {
			// Read errors are reported as 103, and only by senders built with a Request.
			if (!isProbe) {
				if (this.listener != null) {
					this.listener.onError(103);
				}
			}
		}
		resetState();// 重置状态
	}
}
