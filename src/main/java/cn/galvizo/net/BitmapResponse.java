/*
 * Cached HTTP request that decodes the response body as an Android bitmap, stores it in
 * fallbackValue and uses the shared bitmap codec for the cache.
 */
package cn.galvizo.net;

import android.graphics.BitmapFactory;

import cn.galvizo.cache.codec.BitmapCodec;
import cn.galvizo.cache.codec.Codec;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class BitmapResponse extends CachedRequest {

	@Override
	protected final void onResponse(HttpResponse response) {
		final InputStream is;
		try {
			is = response.getEntity().getContent();
			this.retryCount = is.available();
			fallbackValue = BitmapFactory.decodeStream(is);
		} catch (Throwable t) {
			// Rethrows the original checked or unchecked exception unchanged, since onResponse
			// declares none.
			throw sneakyThrow(t);
		}
	}

	@Override
	protected final Codec createCacheKey() {
		return BitmapCodec.getInstance();
	}

	// 原样抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
