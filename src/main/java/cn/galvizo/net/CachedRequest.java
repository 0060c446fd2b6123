/*
 * Base for requests whose result may come from cache. onData keeps the delivered object only when
 * isFromCache() is true, and buildData returns it, or fallbackValue if there is none. Cached
 * values are encoded with the serialization codec. A retry counter is kept alongside: canRetry
 * permits retries while it stays below 3.
 */
package cn.galvizo.net;

import cn.galvizo.cache.codec.Codec;
import cn.galvizo.cache.codec.ObjectCodec;
import cn.galvizo.net.queue.RequestTask;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

public abstract class CachedRequest extends RequestTask {

    int retryCount;
    Object data;
    Object fallbackValue;

    public CachedRequest() {
        this.retryCount = 0;
    }

    @Override
    protected final Object buildData() {
        return getResult();
    }

    @Override
    protected Codec createCacheKey() {
        return ObjectCodec.getInstance();
    }

    /**
     * Returns the cached object only when this request came from cache and onData stored something
     * non-null; otherwise fallbackValue.
     */
    public final Object getResult() {
        if (isFromCache() && data != null) {
            return data;
        }
        return fallbackValue;
    }

    public final Object getFallbackValue() {
        return fallbackValue;
    }

    /**
     * Overwrites retryCount with the given value, exactly like setRetryCount.
     */
    public final void hasFlag(int flags) {
        retryCount = flags;
    }

    public final void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Counts 0, 1 and 2 allow another try; 3 or more do not.
     */
    public final boolean canRetry() {
        return retryCount < 3;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    @Override
    protected final void onData(Object caches) {
        if (isFromCache()) {
            data = caches;
        }
    }

    @Override
    protected void onResponse(HttpResponse response) {
    }

    /**
     * Reports success only for a non-null stream that has bytes available to read without
     * blocking.
     */
    @Override
    protected boolean parseStream(DataInputStream dis) throws IOException {
        return dis != null && dis.available() != 0;
    }
}
