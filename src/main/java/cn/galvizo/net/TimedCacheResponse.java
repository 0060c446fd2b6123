/*
 * Cached request that stores the read response as its value and keys the cache by the URL's
 * letters and digits.
 */
package cn.galvizo.net;

import org.apache.http.HttpResponse;

public class TimedCacheResponse extends CachedRequest {
    protected static final String tag = TimedCacheResponse.class.getSimpleName();
    private boolean useTimeKey = true;

    @Override
    protected final void onResponse(final HttpResponse response) {
        fallbackValue = readResponse(response);
    }

    @Override
    public final String buildKey() {
        long current = System.currentTimeMillis();
        String key = null;
        if (useTimeKey) {
            // 缓存键每 3 分钟变化一次
            long interval = 3 * 60 * 1000;
            // Appends a bucket number that rises every 3 minutes, e.g. 400000 ms gives 2, so a
            // cached entry stops matching once the bucket changes.
            long newVersion = current / interval;
            key = getUrl().replaceAll("[^0-9^a-z^A-Z]", "")
                    + newVersion;
        } else {
            key = getUrl().replaceAll("[^0-9^a-z^A-Z]", "");
        }

        return key;
    }

}
