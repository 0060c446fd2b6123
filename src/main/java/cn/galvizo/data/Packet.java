/*
 * Reads and writes the four header fields in the same fixed order through DataInputStream and
 * DataOutputStream. Both streams are big-endian, so whatever write produces, read turns back into
 * equal field values.
 */
package cn.galvizo.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 12-byte frame header of the quote protocol, big-endian: u16 magic (0x1122 block requests,
 * 0x3122 request objects), i32 moduleId (session number), i16 dataType (command; a reply carries
 * the request's + 1), i32 length (body bytes that follow).
 */
public final class Packet
{
	public short magic;
	public int moduleId;
	public short dataType;
	public int length;

	public void write(DataOutputStream out) throws IOException
	{
		out.writeShort(this.magic);
		out.writeInt(this.moduleId);
		out.writeShort(this.dataType);
		out.writeInt(this.length);
	}

	public void read(DataInputStream in) throws IOException
	{
		// Blocks until all 12 bytes arrive; a stream that ends early throws EOFException and
		// leaves the fields partly filled.
		this.magic = in.readShort();
		this.moduleId = in.readInt();
		this.dataType = in.readShort();
		this.length = in.readInt();
	}
}
