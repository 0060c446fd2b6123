/*
 * Converts between Bitmap objects and byte streams, decoding with BitmapFactory and encoding as
 * PNG. getInstance lazily creates one shared codec.
 */
package cn.galvizo.cache.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 位图解码处理类
 *
 */
public final class BitmapCodec implements Codec {
	
	private static BitmapCodec instance;

	public static BitmapCodec getInstance() {
        if (instance == null) {
            instance = new BitmapCodec();
        }
        return instance;
    }
	
	private static int quality = 100;

	@Override
	public final Object decode(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	@Override
	public final void encode(OutputStream os, Object data) {
		Bitmap bmp = (Bitmap) data;
		// PNG is lossless, so the quality value does not change the output; data that is not a
		// Bitmap throws ClassCastException.
		bmp.compress(Bitmap.CompressFormat.PNG, quality, os);
	}

}
