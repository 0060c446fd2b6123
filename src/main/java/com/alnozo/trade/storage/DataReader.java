/*
 * Wraps a byte array in a DataInputStream to read ints, modified-UTF strings and raw bytes in the
 * order a matching writer such as DataWriter produced them. After close the stream is null, and
 * every read throws NullPointerException rather than IOException.
 */
package com.alnozo.trade.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 数据读取器
 */
public final class DataReader
{
	//------------------------------
	// 属性
	//------------------------------
	// 读缓冲
	protected String         name      = null;
	protected DataInputStream stream    = null;                            // 数据流

	/**
	 * 构造方法
	 * 
	 * @param name
	 *            名称
	 * @param aobjBytes
	 *            数据
	 */
	public DataReader(String name, byte[] aobjBytes)
	{
		this.name = null;
		this.name = name;
		ByteArrayInputStream stream1 = new ByteArrayInputStream(aobjBytes);
		stream = null;
		stream = new DataInputStream(stream1);
	}

	/**
	 * 关闭读缓冲
	 */
	public final void close()
	{
		this.name = null;
		try
		{
			if (stream != null)
			{
				stream.close();
			}
			stream = null;
		}
		catch (Exception exception)
		{
			
		}
	}

	/**
	 * 读取整型数据
	 * 
	 * @return int
	 * @throws IOException
	 */
	public final int readInt() throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("readInt error.");
		}
		return stream.readInt();
	}

	/**
	 * 读取字符串
	 * 
	 * @return String
	 * @throws IOException
	 */
	public final String readString() throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("readString error.");
		}
		// readUTF expects the 2-byte length prefix that DataOutputStream.writeUTF writes.
		return stream.readUTF();
	}

	/**
	 * 读取数据
	 * 
	 * @param aobjBytes
	 *            存放读取的数据
	 * @return 读取的字节数
	 * @throws IOException
	 */
	public final int readBytes(byte[] aobjBytes) throws IOException
	{
		if (stream == null)
		{
			throw new NullPointerException("readInt error.");
		}
		// Returns the count actually read, which can be less than the array length, or -1 at the
		// end of the data.
		return stream.read(aobjBytes);
	}
}
