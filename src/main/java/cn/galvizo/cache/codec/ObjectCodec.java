/*
 * Stores objects with Java serialization, so cached data must be Serializable, or writeObject
 * throws an IOException. getInstance lazily creates one shared codec.
 */
package cn.galvizo.cache.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 对象编码解码器类
 *
 */
public final class ObjectCodec implements Codec {

	private static ObjectCodec instance = null;
	
	public static ObjectCodec getInstance() {
        if (instance == null) {
            instance = new ObjectCodec();
        }
        return instance;
    }
	
	@Override
	public final Object decode(InputStream is) throws IOException {
		
		ObjectInputStream ois = new ObjectInputStream(is);
		
		Object data = null;
		
		// A class that cannot be resolved is printed and yields null. Closing ois in finally also
		// closes the caller's stream.
		try {
			data = ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			ois.close();
		}
		return data;
	}

	@Override
	public final void encode(OutputStream os, Object data) throws IOException{
		
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(data);
		// Closing flushes the serialized bytes and also closes the caller's stream, so the
		// caller's later close has nothing left to write.
		oos.close();
	}

}
