/*
 * Checks that bytes written by DataWriter and Packet read back through a plain DataInputStream: a
 * full message made of a 12-byte header and a body, and a string in the form readUTF expects. The
 * body fields are read in the order they were written, so any mismatch in width or byte order
 * shifts every later read.
 */
package cn.galvizo.bitcode;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import cn.galvizo.data.DataWriter;
import cn.galvizo.data.Packet;
import cn.galvizo.net.NetUtil;

public class MessageRoundTripTest
{
	@Test
	public void watchListRequestReadsBackThroughPacketAndReaders() throws Exception
	{
		// body of a 3003 watch-list update as SelfSelectRequest writes it
		DataWriter body = new DataWriter();
		// The string is coded with the module id as its key, and the same id goes into the header,
		// so the reader can undo the coding from read.moduleId.
		body.writeEncrypted("13800138000", 4711);
		body.write(0);
		body.write(0);
		body.write((short) 1);
		body.write(2);
		body.write(600000);
		body.write(1000562);
		body.write(5000000000L);
		body.write((byte) 2);
		byte[] payload = body.toByteArray();

		Packet head = new Packet();
		head.magic = 0x3122;
		head.moduleId = 4711;
		head.dataType = 3003;
		head.length = payload.length;
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(wire);
		head.write(out);
		out.write(payload);
		assertEquals(12 + payload.length, wire.size());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
		Packet read = new Packet();
		read.read(in);
		assertEquals(0x3122, read.magic);
		assertEquals(4711, read.moduleId);
		assertEquals(3003, read.dataType);
		assertEquals(payload.length, read.length);
		// StringCipher.encode is its own inverse, so applying it again with the same key gives
		// back the plain text.
		assertEquals("13800138000", StringCipher.encode(NetUtil.readString(in), "" + read.moduleId));
		assertEquals(0, in.readInt());
		assertEquals(0, in.readInt());
		assertEquals(1, in.readShort());
		assertEquals(2, in.readInt());
		assertEquals(600000, in.readInt());
		assertEquals(1000562, in.readInt());
		assertEquals(5000000000L, in.readLong());
		assertEquals(2, in.readByte());
		// No byte is left after the last field, so the header length and the body size agree
		// exactly.
		assertEquals(-1, in.read());
	}

	@Test
	public void cacheStringsUseTheUtfForm() throws Exception
	{
		DataWriter w = new DataWriter();
		w.writeString("sortid");
		// Appends the length so far plus four: a 2-byte length and 6 characters make 8, and the
		// int itself brings the total to 12.
		w.write(w.toByteArray().length + 4);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(w.toByteArray()));
		assertEquals("sortid", in.readUTF());
		assertEquals(12, in.readInt());
	}
}
