/*
 * Encodes a header with chosen field values into a 100-byte buffer and checks the first four
 * bytes, which are in the clear. It also checks that the serial number cannot be read at its
 * offset. It then decodes a copy and reads every field back, including an auth token equal to the
 * user name read as a number.
 */
package com.alnozo.trade.attr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.alnozo.trade.main.CTrade;

/** T2 header codec: 100 bytes, flag 0x9988 and version in the clear, bytes 4..99 triple-DES; decode reads back what encode wrote. */
public class PacketHeaderTest {
	@Test
	public void encodeThenDecodeKeepsFieldsAndHidesAllButFlagAndVersion() {
		// The auth token checked at the end equals CTrade.m_strUserName read as a big-endian long,
		// so these statics are set before encode.
		CTrade.m_strIMeiNum = "860000000000001";
		CTrade.m_strUserName = "13800000021";
		PacketHeader h = new PacketHeader();
		h.serialNo = 77;
		h.functionId = 1110;
		h.requestId = 3001;
		h.module = 3001;
		h.bodyLength = 256;
		h.dataLength = 384;
		byte[] wire = new byte[100];
		assertEquals(100, h.encode(wire));
		assertEquals(0x99, wire[0] & 0xff);
		assertEquals(0x88, wire[1] & 0xff);
		assertEquals(0x20, wire[2] & 0xff);
		assertEquals(0x12, wire[3] & 0xff);
		// the serial number (bytes 4..7) is not on the wire in the clear
		assertFalse(wire[4] == 0 && wire[5] == 0 && wire[6] == 0 && wire[7] == 77);

		PacketHeader back = new PacketHeader();
		// Decodes a copy, so whatever decode does to its buffer leaves wire as encoded.
		back.decode(wire.clone());
		assertEquals(77, back.getSerialNo());
		assertEquals(3001, back.getRequestId());
		assertEquals(3001, back.getModule());
		assertEquals(256, back.getBodyLength());
		assertEquals(384, back.getDataLength());
		assertEquals(1110, back.functionId);
		assertEquals(13800000021L, java.nio.ByteBuffer.wrap(back.getAuthToken()).getLong());
	}
}
