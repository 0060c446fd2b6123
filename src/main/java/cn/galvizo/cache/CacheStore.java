/*
 * Contract for cache backends: objects are stored and fetched by a string key, and each call
 * carries the Codec a backend may use to turn them into bytes.
 */
package cn.galvizo.cache;

import cn.galvizo.cache.codec.Codec;

/**
 * 缓存存储基类
 *
 */
public abstract class CacheStore {
	public abstract Object get(String cacheKey, Codec codec);
	public abstract void put(String cacheKey, Object data, Codec codec);
}
