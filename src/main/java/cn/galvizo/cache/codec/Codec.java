/*
 * Two-way conversion the stores use: decode builds an object from a stream, and encode writes one
 * to a stream; either may throw IOException.
 */
package cn.galvizo.cache.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存存储编解码器基类
 *
 */
public interface Codec {
	
	Object decode(InputStream is) throws IOException;
	
	void encode(OutputStream os, Object byErObj) throws IOException;
	
}
