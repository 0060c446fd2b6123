package com.alnozo.trade.protocol.request;

import com.alnozo.trade.attr.Packet;
import com.alnozo.trade.attr.PacketHeader;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.attr.TradeRequest;

import java.security.SecureRandom;

/**
 * Communication key request, business 1605 ("query_key"), plain with an empty body. The reply
 * (module 1606) has a plain body: i32 ok, i32 n + n bytes RSA public exponent in hex, i32 m + m
 * bytes modulus in hex. On success the RSA key is kept in SessionHub.accountId/accountToken and a
 * new 24-byte session key is made in SessionHub.buffer, one whose RSA block is 128 bytes; it
 * travels RSA-wrapped with the counter login 3001.
 */
public final class HeartbeatRequest extends TradeRequest {
	public static final int MODULE = 1605;

	/** The reply's ok value; 0 means the key was not given. */
	public int pendingList = 0;

	public HeartbeatRequest() {
	}

	public final void init() {
		buildRequest((short) MODULE, null, 0, (short) 1000, 0);
	}

	@Override
	public boolean handleResponse(Packet pPacket, byte[] pData, int pLength, int pBufferSize) {
		PacketHeader reply = (PacketHeader) pPacket;
		if (reply.getRequestId() != PacketHeader.serialCounter || reply.getModule() != MODULE + 1) {
			return false;
		}
		header = reply;
		SessionHub.getInstance().sequence = reply.serialNo;
		pendingList = 0;
		if (reply.getErrorCode() != 0) {
			return true;
		}
		int off = PacketHeader.getHeaderSize();
		int end = off + pLength;
		if (pLength < 12) {
			return true;
		}
		int ok = readInt(pData, off);
		off += 4;
		int n = readInt(pData, off);
		off += 4;
		if (n <= 0 || off + n + 4 > end) {
			return true;
		}
		String exponent = new String(pData, off, n).trim();
		off += n;
		int m = readInt(pData, off);
		off += 4;
		if (m <= 0 || off + m > end) {
			return true;
		}
		String modulus = new String(pData, off, m).trim();
		SessionHub.accountId = exponent;
		SessionHub.accountToken = modulus;
		byte[] key = new byte[24];
		SecureRandom random = new SecureRandom();
		java.math.BigInteger rsaE = new java.math.BigInteger(exponent, 16), rsaN = new java.math.BigInteger(modulus, 16);
		// PacketHandler sends the RSA-wrapped key only as a block of exactly 128 bytes
		do
			random.nextBytes(key);
		while (new java.math.BigInteger(1, key).modPow(rsaE, rsaN).toByteArray().length != 128);
		SessionHub.getInstance().buffer = key;
		pendingList = ok;
		return true;
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}
}
