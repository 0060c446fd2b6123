/*
 * Collects ints, strings and raw bytes in memory through a DataOutputStream over the public
 * buffer, in the big-endian form DataReader reads back. Callers must take the bytes from buffer
 * before close, because close sets buffer and stream to null and later writes throw
 * NullPointerException.
 */
package com.alnozo.trade.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 数据写入器
 */

public final class DataWriter
{
	//------------------------------
	// 属性
	//------------------------------
	// 写缓冲
	protected String         name      = null;
	protected DataOutputStream stream    = null;                            // 数据流
	public ByteArrayOutputStream buffer  = null;                            // 写入的数据缓存

	/**
	 * 构造方法
	 */
	public DataWriter()
	{
		// 数据流缓存
		buffer = null;
		buffer = new ByteArrayOutputStream();
		stream = null;
		stream = new DataOutputStream(buffer);
	}

	/**
	 * 关闭写缓冲
	 */
	public final void close()
	{
		try
		{
			// Closing a ByteArrayOutputStream leaves its contents intact, and errors from either
			// close are ignored.
			buffer.close();
			stream.close();
		}
		catch (Exception exception)
		{
			
		}
		this.name = null;
		this.buffer = null;
		this.stream = null;
	}

	/**
	 * 写入整型数据
	 * 
	 * @param aibytValue
	 *            要写入的数据
	 * @throws IOException
	 */
	public final void writeInt(int aibytValue) throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		stream.writeInt(aibytValue);
	}

	/**
	 * 写入字符串
	 * 
	 * @param aobjValue
	 *            要写入的字符串
	 * @throws IOException
	 */
	public final void writeString(String aobjValue) throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		// writeUTF adds a 2-byte length prefix and throws UTFDataFormatException when the encoded
		// string exceeds 65535 bytes.
		stream.writeUTF(aobjValue);
	}

	/**
	 * 写入数据
	 * 
	 * @param aobjValue
	 *            要写入的数据
	 * @throws IOException
	 */
	public final void writeBytes(byte[] aobjValue) throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("{DataWriter} writeBytes error.");
		}
		stream.write(aobjValue);
	}
}
