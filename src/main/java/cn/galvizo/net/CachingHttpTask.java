/*
 * Reads each HTTP response body with readResponse and keeps it in the inherited fallbackValue as a
 * TimedCacheEntry stamped with the current time in milliseconds.
 */
package cn.galvizo.net;

import org.apache.http.HttpResponse;

public final class CachingHttpTask extends CachedRequest {
    @Override
    protected final void onResponse(HttpResponse response) {
        String content = readResponse(response);
        fallbackValue = new TimedCacheEntry(content, System.currentTimeMillis());
        getClass().getSimpleName();
        ((TimedCacheEntry) getFallbackValue()).getContent();
    }
}
