package com.alnozo.trade.ctrls.packet;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.junit.Test;

import com.alnozo.trade.attr.SessionHub;

/** The session key travels as a plain RSA value: the server's c^d mod n gives back its 24 bytes. */
public class PacketHandlerTest {
	@Test
	public void sessionKeyWithHighBitComesBackWhole() throws Exception {
		SecureRandom random = new SecureRandom();
		BigInteger e = BigInteger.valueOf(65537), p, q, n, phi;
		do {
			p = BigInteger.probablePrime(512, random);
			q = BigInteger.probablePrime(512, random);
			n = p.multiply(q);
			phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
		} while (!phi.gcd(e).equals(BigInteger.ONE));
		SessionHub.accountId = e.toString(16);
		SessionHub.accountToken = n.toString(16);
		byte[] key = new byte[24];
		Method wrap = PacketHandler.class.getDeclaredMethod("rsaEncrypt", byte[].class);
		wrap.setAccessible(true);
		byte[] block;
		do { // a key whose first byte has its high bit set, wrapped into a 128-byte block
			random.nextBytes(key);
			key[0] |= (byte) 0x80;
			block = (byte[]) wrap.invoke(null, (Object) key);
		} while (block == null);
		byte[] back = new BigInteger(1, block).modPow(e.modInverse(phi), n).toByteArray();
		assertArrayEquals(key, java.util.Arrays.copyOfRange(back, back.length - 24, back.length));
	}
}
