/*
 * Wraps one Apache DefaultHttpClient for GET downloads and reads reply bodies as text; once close
 * has released the connections, execute must not be called again.
 */
package com.alnozo.trade.network;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * HTTP client of the trade resource download (update.xml and the files it lists), 30 s timeouts.
 */
public final class HttpClientWrapper {
	private DefaultHttpClient client;

	public HttpClientWrapper(Context context) {
		HttpParams params = new BasicHttpParams();
		// Both the connect timeout and the socket read timeout are 30 * 1000 = 30000 milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		client = new DefaultHttpClient(params);
	}

	public final HttpResponse execute(HttpGet request) throws IOException {
		return client.execute(request);
	}

	public final void close() {
		// The null check makes a second close do nothing.
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	/**
	 * The reply body as text (charset of the reply, else UTF-8).
	 */
	public static String readResponse(HttpResponse response) throws IOException {
		// A missing reply, or one without a body, gives an empty string instead of throwing.
		if (response == null || response.getEntity() == null) {
			return "";
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
