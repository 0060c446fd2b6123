/*
 * Describes one HTTP request and carries it out when run, usually on RequestQueue's pool. A
 * subclass picks address and method with get, post or put, adds parameters, and supplies the cache
 * codec, response handling and the data to cache. run may answer from the cache, then performs the
 * request and hands the result to onResponse or parseStream. It then writes buildData to the cache
 * and posts start, success, failure and finish messages to a handler created with the task, so
 * callbacks run on the constructing thread. The flags bits decide how the cache is used.
 */
package cn.galvizo.net.queue;

import android.os.Message;

import cn.galvizo.cache.CacheStore;
import cn.galvizo.cache.codec.Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public abstract class RequestTask implements Runnable
{
	private String url;
	private RequestParams params = new RequestParams();
	/** 作为请求头发送的参数 */
	private RequestParams headers;
	private long elapsedTime = 0;
	/** 0：GET，1：POST，2：流上传 */
	private int method = 0;
	/**
	 * Seconds between repeated runs when scheduled by RequestQueue; 0 means the task runs once.
	 */
	private int refreshTime = 0;
	private int socketTimeout = 10000;
	private int connectTimeout = 3000;
	private boolean fromCache = false;
	private HttpResponse response = null;
	private CacheStore cache;
	private boolean ignoreCache = false;
	private DataInputStream stream;
	private boolean cancelled;
	private boolean finished;
	private boolean failed;
	private CallbackHandler handler = new CallbackHandler();
	/** 1：不写缓存，2：不先读缓存，4：失败时读缓存，8：命中缓存即结束 */
	private int flags = 6;

	protected int bodyLength;
	/**
	 * Sends the parameters as a UTF-8 form body with fixed Accept and User-Agent headers; any
	 * failure is rethrown wrapped, so run's failure path handles it.
	 */
	private HttpResponse doPost(String url, HttpClient client, List<NameValuePair> entries) throws Exception
	{
		applyProxy(client);
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(entries, HTTP.UTF_8));
		try
		{
			request.setHeader("Accept", "text/html, application/xhtml+xml, */*");
			request.setHeader("User-Agent", "Android");
			HttpConnectionParams.setConnectionTimeout(client.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout);
			HttpResponse response = client.execute(request);

			return response;
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}
	
	/**
	 * Used only for method 2; this base version returns null, which run passes straight to
	 * parseStream.
	 */
	protected DataInputStream openStream(String url, byte[] body) throws IOException
	{
		return null;
	}
	
	/**
	 * Sets the fixed headers first, so the extra headers' setHeader calls replace any fixed header
	 * of the same name. Redirects are turned off, so a 3xx reply reaches onResponse.
	 */
	private HttpResponse doGet(String url, DefaultHttpClient client) throws Exception
	{
		HttpGet request = new HttpGet(url);
		applyProxy(client);
		try
		{
			request.setHeader("Accept", "text/html, application/xhtml+xml, */*");
			request.setHeader("User-Agent", "Android");
			if (this.headers != null)
			{
				List<NameValuePair> nameValuePairs = this.headers.copyNameValuePairs();
				for (int i = 0; i < nameValuePairs.size(); i++)
				{
					NameValuePair nameValuePair = nameValuePairs.get(i);
					request.setHeader(nameValuePair.getName(), nameValuePair.getValue());
				}
			}

			HttpConnectionParams.setConnectionTimeout(client.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout);
			client.setRedirectHandler(new NoRedirectHandler(this));
			return client.execute(request);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}


	/**
	 * Builds a client with a thread-safe connection manager, HTTP/1.1, UTF-8 content charset, and
	 * http and https schemes on ports 80 and 443; if setup throws, a default client is returned.
	 * Each POST makes a new one.
	 */
	private static HttpClient getResult()
	{
		try
		{
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		}
		catch (Exception e)
		{
			return new DefaultHttpClient();
		}
	}

	/**
	 * 发送回调，消息 0：请求开始 1：请求结束 2：请求成功 3：请求失败
	 */
	private void postStatus(int what, Object self)
	{
		if (handler != null)
		{
			// sendMessage only queues the message, so callbacks run later on the handler's thread,
			// not inside run.
			Message message = Message.obtain(handler, what, self);
			this.handler.sendMessage(message);
		}
	}

	private static void applyProxy(HttpClient httpClient)
	{
		// Uses the system default proxy host, if any, always with port 80; with no proxy host the
		// client params are left as they are.
		String proxyHost = android.net.Proxy.getDefaultHost();
		if (proxyHost != null)
		{
			HttpHost proxy = new HttpHost(proxyHost, 80);
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

	}

	private boolean hasFlag(int flag)
	{
		// Example: with the default flags of 6, hasFlag(2) and hasFlag(4) are true and hasFlag(1)
		// and hasFlag(8) are false. So the cache is written, is not read first, and is read when
		// the request fails.
		return (flags & flag) != 0;
	}

	protected abstract Object buildData();

	protected abstract Codec createCacheKey();

	protected abstract void onData(Object data);

	protected abstract void onResponse(HttpResponse response);

	protected abstract boolean parseStream(DataInputStream stream) throws IOException;

	/**
	 * 拼接缓存KEY = 请求的URL + getParams().toQueryString() 去掉所有非数字和字母的值
	 */
	public String buildKey()
	{
		if (this.params != null)
		{
			return (this.url + this.params.toQueryString()).replaceAll("[^0-9^a-z^A-Z]", "");
		}
		return this.url.replaceAll("[^0-9^a-z^A-Z]", "");
	}

	public byte[] getPostBody()
	{
		return new byte[] {};
	}

	/**
	 * A hit under buildKey marks the result as cached, passes it to onData and posts success. A
	 * null store, null codec or miss returns false with nothing posted.
	 */
	private boolean tryCache(CacheStore cache, Codec key)
	{
		Object data = null;
		if ((cache != null) && (key != null))
		{
			data = cache.get(buildKey(), key);
		}
		if (data != null)
		{
			fromCache = true;
			onData(data);
			finished = true;
			postStatus(2, this);
			return true;
		}
		return false;
	}

	/**
	 * Clears any parameters, so add them after choosing the method; post and put below do the
	 * same.
	 */
	public final RequestTask get(String url)
	{
		this.url = url;
		this.params.clear();
		this.method = 0;
		return this;
	}

	public final int getRefreshTime()
	{
		return this.refreshTime;
	}

	public final RequestParams getParams()
	{
		return this.params;
	}

	/**
	 * @return the url
	 */
	public final String getUrl()
	{
		return url;
	}

	/**
	 * @return the fromCache
	 */
	public final boolean isFromCache()
	{
		return fromCache;
	}

	public final long getElapsedTime()
	{
		return elapsedTime;
	}

	public final boolean isIgnoreCache()
	{
		return this.ignoreCache;
	}

	public final boolean isCancelled()
	{
		return this.cancelled;
	}

	public final void cancel()
	{
		this.cancelled = true;
	}

	public RequestTask post(String url)
	{
		this.url = url;
		this.params.clear();
		this.method = 1;
		return this;
	}

	public final RequestTask put(String url)
	{
		this.url = url;
		this.params.clear();
		this.method = 2;
		return this;
	}

	public final void setFailureCallback(Object self, String name)
	{
		handler.setFailure(new ReflectCallback(self, name));
	}

	/** Sets the address and keeps the method. */
	public void setUrl(String url)
	{
		this.url = url;
	}

	public final void setParams(RequestParams params)
	{
		this.params = ((params == null) ? new RequestParams() : params);
	}

	public final void setRefreshTime(int refreshTime)
	{
		this.refreshTime = refreshTime;
	}

	public final void setSuccessCallback(Object self, String name)
	{
		handler.setSuccess(new ReflectCallback(self, name));
	}

	public final void setStartCallback(Object self, String name)
	{
		handler.setStart(new ReflectCallback(self, name));
	}

	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	/** Read timeout in milliseconds. */
	public final void setTimeout(int timeout)
	{
		this.socketTimeout = timeout;
	}

	public final void setIgnoreCache(boolean ignoreCache)
	{
		this.ignoreCache = ignoreCache;
	}

	public final void setCache(CacheStore cache)
	{
		this.cache = cache;
	}

	public void run()
	{
		if (this.cancelled)
		{
			return;
		}
		Codec cacheKey = createCacheKey();
		CacheStore cacheStore = this.cache;
		// With bit 2 clear the cache is read first. A hit returns at once only when bit 8 is set;
		// otherwise success has already been posted and the network request still follows.
		if (!hasFlag(2) && tryCache(cacheStore, cacheKey) && hasFlag(8))
		{
			return;
		}
		postStatus(0, this);
		try
		{
			long start = System.currentTimeMillis();
			switch (this.method)
			{
				case 0:

					// GET uses a plain client per request, with the query string appended to the
					// url; elapsedTime is measured only for this method.
					DefaultHttpClient client = new DefaultHttpClient();
					StringBuilder builder = new StringBuilder();
					builder.append(url);
					if (this.params != null)
					{
						builder.append(this.params.toQueryString());
					}

					response = doGet(builder.toString(), client);
					elapsedTime = (System.currentTimeMillis() - start);

					fromCache = false;
					onResponse(response);

					break;
				case 1:
					response = doPost(this.url, getResult(), this.params.toNameValuePairs());
					fromCache = false;
					onResponse(response);
					break;
				case 2:
					stream = openStream(this.url, getPostBody());
					fromCache = false;
					parseStream(stream);
					break;
				default:
			}

			// buildData is called after onResponse or parseStream, so it can return what the
			// subclass just parsed; bit 1 skips the write.
			if (!hasFlag(1) && (cacheStore != null) && (cacheKey != null))
			{
				cacheStore.put(buildKey(), buildData(), cacheKey);
			}
			postStatus(2, this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			/** 请求失败时尝试使用缓存 */
			if (hasFlag(4) && tryCache(cacheStore, cacheKey))
			{
				// tryCache has already posted success here, so only finish is sent and failure is
				// not reported.
				postStatus(1, this);
				return;
			}
			// Without a cache fallback, the failure is recorded and posted, and the finish message
			// below follows it.
			finished = true;
			failed = true;

			/** 失败回调 */
			postStatus(3, this);
		}
		/** 结束回调 */
		postStatus(1, this);
	}

	/**
	 * Uses the charset from the last Content-Type header that names one, else UTF-8, and reads the
	 * body only for status 200; other statuses give the empty string. Example: "Content-Type:
	 * text/html; charset=utf-8" yields "utf-8", everything after charset= to the end.
	 */
	public final String readResponse(HttpResponse response) {
		String charset = "UTF-8";
		int resCode = response.getStatusLine().getStatusCode();

		Header[] headers = response.getHeaders("Content-Type");
		for (int i = 0; i < headers.length; i++) {
			Header header = headers[i];
			if (header != null) {
				String value = header.toString();
				int pos = value.indexOf("charset=");
				if (pos >= 0 && pos + 8 < value.length())
					charset = header.toString().substring(pos + 8,
							value.length());
			}
		}
		return (resCode == HttpStatus.SC_OK) ? readBody(charset,
				response.getEntity()) : "";
	}

	private String readBody(String encoding, HttpEntity entity) {
		String data = "";

		long length = entity.getContentLength();
		try {
			int bodyLength = (int) length;
			InputStream in = entity.getContent();
			// With a known length, the body is read as chars into an array sized by the byte
			// count, stopping when read returns 0 or less. trim then removes the unfilled zero
			// chars left when multibyte characters decode to fewer chars than bytes.
			if(bodyLength > 0)
			{
				int offset = 0;
				int count = 0;
				InputStreamReader reader = new InputStreamReader(in, encoding);
				char[] buf = new char[bodyLength];
				while ((count = reader.read(buf, offset, bodyLength - offset)) > 0)
					offset += count;
				data = new String(buf).trim();
				this.bodyLength = bodyLength;
			} else {/*Chunked模式*/
				// With Content-Length missing or 0, the stream is read in 1024-byte chunks until
				// end of stream and decoded in one step.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
			    int len = 0;
			    while(len != -1){
			        len = in.read(buffer);
			        if(len > 0)
			        	bos.write(buffer,0,len);
			    }
			    in.close();
				bos.close();
				data = new String(bos.toByteArray(), encoding).trim();
				this.bodyLength = bos.toByteArray().length;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A body cut off in transit fails the request (run's failure path), not "" as a reply.
			throw new RuntimeException(e);
		}

		return data;
	}

}
