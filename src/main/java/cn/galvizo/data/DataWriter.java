/*
 * Builds a byte array in memory by writing through a DataOutputStream on top of a
 * ByteArrayOutputStream, and toByteArray returns everything written so far. Every public writer
 * checks that the stream still exists and throws NullPointerException after close. There are two
 * string formats: writeUTF and writeString write length-prefixed modified UTF-8 that
 * DataReader.readString can read, while writeEncrypted encodes the text with StringCipher and
 * writes a short count followed by two-byte chars.
 */
package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import cn.galvizo.bitcode.StringCipher;

public final class DataWriter
{
	protected String name	= null;
	/**
	 * Public buffer that holds the written bytes. The stream writes into this buffer, so
	 * initStreams replaces the two together.
	 */
	public ByteArrayOutputStream bytes	= null;
	protected DataOutputStream stream = null;
	
	public DataWriter()
	{
		this.initStreams();
	}
	
	public DataWriter(String name)
	{
		this.name = name;
		this.initStreams();
	}

	// 写入长度（short）后逐个写入字符。
	private void writeChars(String s) 
	{
		// Failures here are printed and swallowed, while the public writers throw IOException.
		try 
		{
			char[] c = s.toCharArray();
			// The cast wraps lengths above 32767. For example, 40000 chars becomes -25536, so the
			// prefix is negative and the loop writes no chars.
			short len = (short) c.length;

			this.stream.writeShort(len);

			for (short i = 0; i < len; i++)
				this.stream.writeChar(c[i]);
		} 
		catch (final Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void initStreams()
	{
		this.bytes = null;
		this.bytes = new ByteArrayOutputStream();
	    
	    this.stream  = null;
	    this.stream  = new DataOutputStream(this.bytes);
	}
	
	/**
	 * After this call, every write method throws NullPointerException and toByteArray returns an
	 * empty array.
	 */
	public final void close()
	{
		try 
		{
			this.bytes.close();
			this.stream.close();
		}
		catch (Exception ex) {}
		
		this.name   = null;
		this.bytes	= null;
		this.stream  = null;
	}
	
	public final void writeByte(byte value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		
		this.stream.writeByte(value);
	}
	
	public final void writeInt(int value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		
		this.stream.writeInt(value);
	}
	
	public final void writeUTF(String value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		
		this.stream.writeUTF(value);
	}
	
	public final void writeEncrypted(String value, int dwSeed) 
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		
		// Empty text is written without encoding, as a zero count. Otherwise the seed is turned
		// into its decimal string, so seed 42 gives the key "42". A null value throws
		// NullPointerException at this check.
		if (value.length() > 0) 
			value = StringCipher.encode(value, "" + dwSeed);

		this.writeChars(value);
	}
	
	public final void writeShort(short value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		
		this.stream.writeShort(value);
	}
	
	public final void writeBytes(byte[] value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeBytes error.");
		
		this.stream.write(value);
	}
	
	/**
	 * Returns a copy of the bytes written so far. It returns an empty array once the writer is
	 * closed.
	 */
	public final byte[] toByteArray()
	{
		if (this.bytes == null)
			return new byte[0];
		
		byte[] result = this.bytes.toByteArray();
		
		if (result == null)
			result = new byte[0];
		
		return result;
	}
	
	/**
	 * The overloads are chosen by argument type. For example, write(5) resolves to the int version
	 * and writes four bytes, and the long version writes eight.
	 */
	public final void write(byte value) throws IOException
	{
		this.writeByte(value);
	}

	public final void write(short value) throws IOException
	{
		this.writeShort(value);
	}

	public final void write(int value) throws IOException
	{
		this.writeInt(value);
	}

	public final void write(long value) throws IOException
	{
		if (this.stream == null)
			throw new NullPointerException("{DataWriter} writeLong error, Stream is null");

		this.stream.writeLong(value);
	}

	/** Same format as writeUTF, read back by DataReader.readString. */
	public final void writeString(String value) throws IOException
	{
		this.writeUTF(value);
	}

	/**
	 * This and getStream return the same live stream, so raw writes through it land in the same
	 * buffer. Both return null after close.
	 */
	public final DataOutputStream openStream()
	{
		return this.stream;
	}
	
	public final DataOutputStream getStream() 
	{
		return this.stream;
	}
}
