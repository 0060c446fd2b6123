/*
 * Sends a binary POST for a command and returns the verified response body as a stream. openStream
 * opens a connection, going through the system proxy when one is set. It writes a packet header
 * when the version is below 3, then the body built in packet, and reads a 12-byte reply header
 * followed by the body length it announces. parseStream hands that body to the BaseResponse in
 * fallbackValue, then calls updateState so subclasses rebuild packet for the next round, and
 * adjusts the refresh time. A network failure adds a message to the response and picks a random
 * server from AppConfig.serverList before rethrowing.
 */
package cn.galvizo.net;

import android.net.Proxy;

import cn.galvizo.AppConfig;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.Packet;
import cn.galvizo.net.queue.RequestTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

public abstract class HttpPostRequest extends CachedRequest {

	/**
	 * Holds the connection of the latest send; each openStream disconnects the previous one before
	 * opening a new one.
	 */
	private HttpURLConnection connection = null;
	protected DataWriter packet = null;
	
	protected short legacyCode = 0;
	/**
	 * Commands 0x71 and 0xce5 use currentCode and every other command uses legacyCode; with these
	 * defaults the version is 1 or 0, so the header is written.
	 */
	protected short currentCode = 1; // 发送包的版本号

	/**
	 * Goes into each request header as moduleId; parseStream replaces it with the session id once
	 * that id is nonzero.
	 */
	private int requestId;

	// Client description and user token, sent as request headers when set.
	private String clientParams;
	private String userToken;

	// 网络异常的次数，超过 3 次归零
	private int retryCount2;
	
	/**
	 * Attaches the error to whatever getResult returns; does nothing when that is null.
	 */
	private void notifyError(String errmsg)
	{
		BaseResponse response = (BaseResponse)getResult();
		if(response != null) response.addMessage(new Message(-1, errmsg));
	}
	
	/**
	 * 发出数据请求并解析返回的二进制数据
	 * 
	 * @param url
	 * 		请求的 url 
	 * @return stream
	 * @throws IOException
	 */
	@Override
	protected final DataInputStream openStream(String url, byte[] postData) throws IOException {
		HttpURLConnection connection;
		DataInputStream resultInputStream = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		// postData only supplies the length written into the header; the bytes actually sent come
		// from getPostBody.
		if (url == null || postData == null) throw new NullPointerException(" post stream is null");
		int command = getCommand();
		
		boolean isNewFormat = command == 0x71 || command == 0xce5 ? true : false;
		// 用标准版本号,还是兼容老版本号 .
		short version = isNewFormat ? currentCode : legacyCode;
		// 将 post 数据传输至服务器并读取返回的数据
		int nLenData = postData.length;
		// Command 0 sends nothing and returns null.
		if (command != 0) {
			// send post
			try {
				if (this.connection != null)
				{
					this.connection.disconnect();
				}
				this.connection = null;
				
				if (Proxy.getDefaultHost() != null) {
					java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
					connection = (HttpURLConnection) new URL(url).openConnection(p);
				} else {
					connection = (HttpURLConnection) new URL(url).openConnection();
				}
				this.connection = connection;
				
				this.connection.setDoInput(true);
				this.connection.setDoOutput(true);

				// Reads time out after 10 s and connecting times out after 30 s.
				this.connection.setReadTimeout(10000);
				this.connection.setConnectTimeout(30000);
				this.connection.setRequestMethod("POST");
				this.connection.setRequestProperty("accept", "*/*");
				this.connection.setRequestProperty("connection", "Keep-Alive");
				this.connection.setRequestProperty("Content-Type", "application/octet-stream");
				if (clientParams != null)
					this.connection.setRequestProperty("X-Client-Params", clientParams);
				if (userToken != null)
					this.connection.setRequestProperty("X-User-Token", userToken);
				this.connection.connect();
				
				outputStream = connection.getOutputStream();
				DataOutputStream os = new DataOutputStream(outputStream);
				if (version < 3) {
					Packet head = new Packet();
					head.magic = 12578;
					head.moduleId = this.requestId;
					head.dataType = (short) command;
					head.length = nLenData;
					head.write(os);
				}
				os.write(getPostBody());
				os.close();
				// Any status other than 200 adds a Message carrying that code to the response and
				// returns null; 504 gets a timeout text, and other codes above 200 have the number
				// appended.
				int ncode = connection.getResponseCode();
				if (ncode == 200) {
					if (isCancelled()) return null;
					inputStream = connection.getInputStream();
					byte[] head = new byte[12];
					int count = 0;
                    // A single read may return fewer bytes than asked, so this loops until all 12
                    // header bytes arrive, the stream ends, or the request is cancelled.
                    while(count < 12) {
                        int read = inputStream.read(head, count, 12 - count);
                        if(read <= 0) break;
						count += read;
                        if(isCancelled())break;
                    }
                    if (count == 12 && !isCancelled()) {
                        ByteArrayInputStream bis = new ByteArrayInputStream(head);
                        DataInputStream dis = new DataInputStream(bis);

                        Packet resp = new Packet();
                        resp.read(dis);

                        dis.close();
                        dis = null;

                        bis.close();
                        bis = null;

                        // The reply is accepted only with the same magic value as the request, the
                        // command plus one as its data type, and a non-negative length; e.g.
                        // command 0x5401 expects 0x5402.
                        if (resp.magic != 12578 || resp.dataType != command + 1 || resp.length < 0) {
							notifyError("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
							return null;
                        }

                        // 取得数据包体中的数据
                        int nLenBodyData = resp.length;
                        // Initial capacity is capped at 8192, so a large announced length does not
                        // allocate up front; the buffer grows as data arrives.
                        ByteArrayOutputStream bodyOs = new ByteArrayOutputStream(Math.min(nLenBodyData, 8192));
                        byte[] buffer = new byte[8192];
                        count = 0;
                        while(count < nLenBodyData) {
                            int read = inputStream.read(buffer, 0, Math.min(buffer.length, nLenBodyData - count));

                            if(read <= 0) break;

                            bodyOs.write(buffer, 0, read);
                            count += read;

                            if(isCancelled())break;
                        }

                        // A body cut short by the stream ending, or a cancel, yields null rather
                        // than a partial stream.
                        if (count == nLenBodyData &&
                                   !isCancelled()) {
							ByteArrayInputStream bodyIs = new ByteArrayInputStream(
									bodyOs.toByteArray());
							resultInputStream = new DataInputStream(bodyIs);
						}
					}
				} else {
					Message msg = new Message();
                    msg.setCode(ncode);
					if (ncode == 504) {
						msg.setMessage("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6, \u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!\r\n");
					} else if (ncode > 200) {
						msg.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, \u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!\r\n\u9519\u8bef\u53f7: "+ Integer.toString(ncode));
					} else {
						msg.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, \u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!");
					}
					
					if (msg.getMessage().length() > 0) {
						BaseResponse response = (BaseResponse)getResult();
						if (response != null) response.addMessage(msg);
					}
				}
			} catch (UnknownHostException e) {
				notifyError("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
				e.printStackTrace();
			} catch (Exception e) {
				notifyError("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
				e.printStackTrace();
				// The counter runs 1, 2, 3 and then wraps to 0.
				retryCount2++;
				if(retryCount2 > 3) retryCount2 = 0;
				// 随机切换到另一个服务器地址
			    if (AppConfig.serverList != null) {
                    Random tempRandom = new Random();
                    int num = tempRandom.nextInt(AppConfig.serverList.size());
                    if (num < 0) {
                        num = 0;
                    } else if (num >= AppConfig.serverList.size()) {
                        num = AppConfig.serverList.size() - 1;
                        if (num < 0) {
                            num = 0;
                        }
                    }
                    AppConfig.serverIndex = num;
                    String temp = (String) (AppConfig.serverList.get(AppConfig.serverIndex));
                    if (temp.startsWith("http://"))
                        AppConfig.serverUrl = (String) (AppConfig.serverList.elementAt(AppConfig.serverIndex));
                    else
                        AppConfig.serverUrl = "http://"
                                + (String) (AppConfig.serverList.elementAt(AppConfig.serverIndex));
                }
				throw e;
			} finally {
				// Streams and connection are closed on every exit; the returned body was already
				// copied into memory, so it stays readable after disconnect.
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
				if (this.connection != null) this.connection.disconnect();
			}
		}
		return resultInputStream;
	}

	/**
	 * 这里是实现数据请求的服务器响应要解析的数据
	 * 
	 * @param stream	返回的二进制数据
	 * @return			成功 true
	 * @throws IOException
	 */
	@Override
	protected final boolean parseStream(DataInputStream stream) throws IOException {
		// The body is parsed only when the base check succeeds; a null response counts as failure.
		boolean bSucc = super.parseStream(stream);
		if (bSucc) {
			bSucc = fallbackValue != null ? ((BaseResponse)fallbackValue).parse(stream) : false;
			fallbackValue = (BaseResponse)fallbackValue;
			// Runs after parsing so the next packet can use the values just read, such as
			// SubscribeRequest's last index and refresh mode.
			updateState();
			// A finished response stops refreshing by setting time 0; otherwise a positive refresh
			// time is reset to AppConfig.refreshInterval.
			if (fallbackValue != null && ((BaseResponse) fallbackValue).isFinished()) {
				setRefreshTime(0);
			} else if (getRefreshTime() > 0)
				setRefreshTime(AppConfig.refreshInterval);
			
				// Runs on every successful parse, whichever refresh branch was taken.
				if (AppConfig.getSessionId() != 0)
					requestId = AppConfig.getSessionId();
		}
		return bSucc; 
	}

	/** Binary requests always go out as a stream (method 2), whether set by post, put or setUrl. */
	@Override
	public final RequestTask post(String url) {
		return put(url);
	}

	@Override
	public final void setUrl(String url) {
		put(url);
	}

	public final void setClientParams(String params) {
		clientParams = params;
	}

	public final void setUserToken(String token) {
		userToken = token;
	}

	public final void setRequestId(int id)
	{
		requestId = id;
	}

	/**
	 * 设定post数据
	 */
	public abstract void updateState();

	/**
	 * 返回命令
	 */
	public abstract short getCommand();

	/**
	 * 返回核心数据请求链接串
	 */
	abstract String getRequestKey();

	@Override
	public final String buildKey() {
		// Keeps letters, digits and the ^ character, e.g. "Sub-Req 42" becomes "SubReq42".
		String ret = getRequestKey().replaceAll("[^0-9^a-z^A-Z]", "");
		return ret;
	}
	
	@Override
	public final byte[] getPostBody() {
		byte[] buf = null;
		// An unset packet sends an empty body.
		if (packet == null) {
			buf = new byte[0];
		} else {
			buf = packet.toByteArray();
		}
		return buf;
	}

	/**
	 * Closes any old writer and starts a new one keyed by getRequestKey, so a subclass must be
	 * able to build that key whenever this is called.
	 */
	protected final void resetPacket() {
		if (packet != null) {
			packet.close();
			packet = null;
		}
		if (packet == null) {
			packet = new DataWriter(getRequestKey());
		}
	}

	public final int getRequestId() {
		return requestId;
	}
}
