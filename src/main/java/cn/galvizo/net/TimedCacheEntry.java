/*
 * Pairs a response body with the time in milliseconds it was stored; the constructor's arguments
 * replace both field defaults.
 */
package cn.galvizo.net;

import java.io.Serializable;

public final class TimedCacheEntry implements Serializable {
    private String content = "";
    private long timestamp = System.currentTimeMillis();

    public TimedCacheEntry(String content, long timestamp) {
        this.content = content;
        this.timestamp = timestamp;
    }

    public final String getContent() {
        return content;
    }
}
