/*
 * Reads big-endian ints, shorts and modified-UTF-8 strings from a byte array through a
 * DataInputStream, in the order they were written. After close, each read method throws
 * NullPointerException and available returns 0.
 */
package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class DataReader
{
	protected String name	= null;
	protected DataInputStream input	= null;
	
	/**
	 * A null array makes ByteArrayInputStream throw NullPointerException here.
	 */
	public DataReader(String name, byte[] bytes)
	{
		this.name = null;
		this.name = name;
		
	    final ByteArrayInputStream bas = new ByteArrayInputStream(bytes);
	    
	    this.input = null;
	    this.input = new DataInputStream(bas);
	}
	
	public final void close()
	{
		this.name = null;
		
		try
		{
			if (this.input != null)
				this.input.close();
			
			this.input = null;
		}
		catch (Exception e) {}
	}

	/**
	 * Gives the number of unread bytes, or 0 when the reader is closed or the stream reports an
	 * IOException.
	 */
	public final int available()
	{
		if (this.input != null)
		{
			try
			{
				return this.input.available();
			}
			catch (final IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	public final int readInt() throws IOException
	{
		if (this.input == null)
			throw new NullPointerException("readInt error.");
		
		return this.input.readInt();
	}
	
	public final short readShort() throws IOException
	{
		if (this.input == null)
			throw new NullPointerException("readShort error.");
		
		return this.input.readShort();
	}
	
	/**
	 * readUTF expects a two-byte length followed by modified UTF-8, which is the format
	 * DataWriter.writeUTF produces.
	 */
	public final String readString() throws IOException
	{
		if (this.input == null)
			throw new NullPointerException("readString error.");
		
		return this.input.readUTF();
	}
}
