/*
 * Keeps cached objects in a HashMap, ignoring the codec, and evicts the oldest-inserted key once
 * more than 80 keys are tracked. The keys list records first-insertion order for that eviction.
 * getInstance lazily creates one shared store, though the public constructor still permits
 * separate ones.
 */
package cn.galvizo.cache;

import cn.galvizo.cache.codec.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存存储缓存类
 *
 */
public final class MemoryCacheStore extends CacheStore {
	
	private static MemoryCacheStore instance;
	
	public static MemoryCacheStore getInstance() {
        if (instance == null) {
            instance = new MemoryCacheStore();
        }
        return instance;
    }
	
	private List keys = null;

	private Map entries = new HashMap();
	
	public MemoryCacheStore(){
		keys = new ArrayList();
	}

	@Override
	public final Object get(String cacheKey, Codec codec) {

		// A missing key and a key stored with a null value both return null.
		Object value = entries.get(cacheKey);
		
		if (value == null) {
			return null;
		}

		return value;
	}

	@Override
	public final void put(String cacheKey, Object data, Codec codec) {

		// The check runs before inserting. With 81 keys tracked, the first is dropped and the new
		// one added, so at most 81 keys remain. This also happens when an existing key is put
		// again; that key keeps its original position.
		if(keys != null && keys.size() > 80){
			String key = (String) keys.remove(0);
			if(key != null){
				entries.remove(key);
			}
		}
		
		entries.put(cacheKey, data);
		if(!keys.contains(cacheKey)){
			keys.add(cacheKey);
		}
	}

}
