// Replacement trade server (stubs/, not part of the app; the app's trade server can't be reached
// here). It speaks the trade client's transport D (com.alnozo.trade: HttpSender, PacketHeader,
// PacketHandler, LoginRequest, HeartbeatRequest, util.codec.Crypto) and serves the trade resource
// download (update.UpdateManager):
//  * POST, body = 100-byte header (flag 0x9988; bytes 4..99 triple-DES encrypted with the header
//    key when the version is >= 0x2012) + body. functionId 1000 = plain body, 1020/1110 = body
//    encrypted with the default body key, 1110 with a 128-byte RSA block after the body (3001) =
//    body encrypted with the session key, which the RSA block carries (raw RSA, key from 1605).
//    One packet per reply: module + 1, requestId + 1, the session's id and sequence; the reply body
//    is encrypted with the default body key when the request's was (the client decrypts
//    bodyLength bytes with it), and an error reply carries i32 n + GBK text, the text also in the
//    header's 40-byte text field.
//  * 1503 gateway login (plain 542-byte block, guest) -> i32 n + draw-count text; 1605 key ->
//    i32 1, i32 n + exponent hex, i32 m + modulus hex; 3001 counter login -> holder accounts and
//    the session token (8103); every other business by transbusinessex.xml (Templates) from the
//    broker's books (Broker); 523 and 4010 without the common part.
//  * GET /xml/<version>/update.xml: the site list (this server) and the trade resources at their
//    own versions; GET /xml/<version>/apad/<file>: res.xml, theme.xml, transbusinessex.xml from
//    the app's src/main/res/xml (or -Dtrade.res=DIR).
// Start: TradeServer.start(port) in-process (0 = a free port on 127.0.0.1), or standalone
//   java -cp target/test-classes stubs.trade.TradeServer 8088
// or mounted on the quote server's port: create() + handle(exchange, body) / isTrade(...).
// Accounts: fund account 10001 password 123456 (funds and two holdings), 10002 / 888888 (funds).
package stubs.trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.quote.QuoteServer.readAll;
import static stubs.quote.QuoteServer.send;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class TradeServer
{
	/** Prices handed over by a market (the quote server): {last, previous close} in 0.001 units or null; name or null. */
	public interface Prices
	{
		int[] quote(String code6);

		String name(String code6);
	}

	// the client's util.codec.Crypto constants: header key and default body key (DESede, ECB)
	static final byte[] HEADER_KEY = { (byte) 0x3a, (byte) 0x91, (byte) 0x5c, (byte) 0x07, (byte) 0xe4, (byte) 0x2b, (byte) 0x68,
			(byte) 0xd3, (byte) 0x1f, (byte) 0xa6, (byte) 0x4e, (byte) 0x85, (byte) 0x72, (byte) 0xc9, (byte) 0x30, (byte) 0xbd,
			(byte) 0x56, (byte) 0x0e, (byte) 0xf1, (byte) 0x9a, (byte) 0x27, (byte) 0x6c, (byte) 0xb8, (byte) 0x43 };
	static final byte[] BODY_KEY = { (byte) 0x8d, (byte) 0x14, (byte) 0x6f, (byte) 0xa2, (byte) 0x39, (byte) 0xc7, (byte) 0x50,
			(byte) 0xeb, (byte) 0x05, (byte) 0x7e, (byte) 0xd8, (byte) 0x2a, (byte) 0x93, (byte) 0x4c, (byte) 0xf6, (byte) 0x61,
			(byte) 0xbe, (byte) 0x18, (byte) 0x83, (byte) 0x35, (byte) 0xca, (byte) 0x77, (byte) 0x0b, (byte) 0xe9 };

	static final int HEADER = 100, MAX_BODY = 8140;
	static final int PLAIN = 1000, DEFAULT_KEY = 1020, SESSION_KEY = 1110;

	/** The 100-byte header (PacketHeader's fields, in its order). */
	static final class Header
	{
		int flag = 0x9988, version = 0x2012, serialNo, sessionId, dataLength, functionId, channel, param1, clientId, requestId,
				reserved2, module, errorCode, extLength, flag1, flag2, bodyLength, reserved4, reserved5;
		byte[] text = new byte[40], key = new byte[8];

		static Header decode(byte[] raw) throws IOException
		{
			if (raw.length < HEADER)
				throw new IOException("short header");
			byte[] b = raw.clone();
			ByteBuffer in = ByteBuffer.wrap(b);
			Header h = new Header();
			h.flag = in.getShort() & 0xffff;
			h.version = in.getShort() & 0xffff;
			if (h.version >= 8210)
				crypt(false, b, 4, 96, HEADER_KEY);
			h.serialNo = in.getInt();
			h.sessionId = in.getShort();
			h.dataLength = in.getInt();
			h.functionId = in.getShort();
			h.channel = in.getInt();
			h.param1 = in.getInt();
			h.clientId = in.getInt();
			h.requestId = in.getInt();
			h.reserved2 = in.getShort();
			h.module = in.getShort();
			h.errorCode = in.getShort();
			in.get(h.text);
			h.extLength = in.getShort();
			h.flag1 = in.get();
			h.flag2 = in.get();
			h.bodyLength = in.getInt();
			h.reserved4 = in.getShort();
			h.reserved5 = in.getInt();
			in.get(h.key);
			return h;
		}

		byte[] encode()
		{
			ByteBuffer out = ByteBuffer.allocate(HEADER);
			out.putShort((short) this.flag).putShort((short) this.version).putInt(this.serialNo).putShort((short) this.sessionId);
			out.putInt(this.dataLength).putShort((short) this.functionId).putInt(this.channel).putInt(this.param1);
			out.putInt(this.clientId).putInt(this.requestId).putShort((short) this.reserved2).putShort((short) this.module);
			out.putShort((short) this.errorCode).put(this.text).putShort((short) this.extLength).put((byte) this.flag1);
			out.put((byte) this.flag2).putInt(this.bodyLength).putShort((short) this.reserved4).putInt(this.reserved5).put(this.key);
			byte[] b = out.array();
			if (this.version >= 8210)
				crypt(true, b, 4, 96, HEADER_KEY);
			return b;
		}
	}

	/** A client connection state: from 1503 on, with the session key and, after 3001, the account. */
	static final class Session
	{
		int id, sequence;
		byte[] key;
		Broker.Account account;
		String token;
	}

	private final Broker broker = new Broker();
	private final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	private final Map<String, Session> byToken = new HashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	private final BigInteger modulus, exponent = BigInteger.valueOf(65537), privateExponent;
	private final File resources;
	private Templates templates;
	private long templatesStamp = -1;
	private int nextSession = 0x1200;
	private HttpServer http;
	private ExecutorService pool;

	private TradeServer()
	{
		// raw RSA key: a 1024-bit modulus just above 2^1023, so that the client's c = k^e mod n is
		// 128 bytes as PacketHandler.rsaEncrypt requires (but for about 1 key in 256)
		BigInteger p, q, n, phi;
		BigInteger top = BigInteger.ONE.shiftLeft(1023);
		do
		{
			p = BigInteger.probablePrime(512, this.random);
			q = top.divide(p).add(BigInteger.ONE).nextProbablePrime();
			n = p.multiply(q);
			phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
		}
		while (!phi.gcd(this.exponent).equals(BigInteger.ONE) || n.bitLength() != 1024);
		this.modulus = n;
		this.privateExponent = this.exponent.modInverse(phi);
		this.resources = resourceDir();
	}

	/** A server without a socket, to be mounted on another server's port (handle / isTrade). */
	public static TradeServer create()
	{
		return new TradeServer();
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public static TradeServer start(int port) throws IOException
	{
		final TradeServer s = new TradeServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		s.pool = Executors.newFixedThreadPool(4);
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s.handler());
		s.http.start();
		return s;
	}

	public int port()
	{
		return this.http == null ? -1 : this.http.getAddress().getPort();
	}

	public void stop()
	{
		if (this.http != null)
		{
			this.http.stop(0);
			this.pool.shutdownNow();
		}
	}

	/** Prices from a market (the quote server); without it the broker's own table is used. */
	public void setPrices(Prices p)
	{
		this.broker.setPrices(p);
	}

	public static void main(String[] args) throws Exception
	{
		TradeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("trade server on 127.0.0.1:" + s.port() + ", resources " + s.resources);
	}

	/** The whole HTTP entry: trade packets and resource GETs, 404 for anything else. */
	public HttpHandler handler()
	{
		return new HttpHandler()
		{
			public void handle(HttpExchange ex) throws IOException
			{
				byte[] body = readAll(ex.getRequestBody());
				if (!TradeServer.this.handle(ex, body))
					send(ex, 404, "text/plain", new byte[0]);
			}
		};
	}

	/** Whether a request is the trade server's: a POST whose body starts 0x99 0x88, or a GET under /xml/. */
	public static boolean isTrade(String method, String path, byte[] body)
	{
		if (method.equals("POST"))
			return body != null && body.length >= 2 && (body[0] & 0xff) == 0x99 && (body[1] & 0xff) == 0x88;
		return method.equals("GET") && path != null && path.startsWith("/xml/");
	}

	/** Serves a request whose body has been read already; false (nothing sent) when it is not a trade request. */
	public boolean handle(HttpExchange ex, byte[] body) throws IOException
	{
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
		if (!isTrade(method, path, body))
			return false;
		try
		{
			if (method.equals("POST"))
				send(ex, 200, "application/octet-stream", packet(body));
			else
			{
				String host = ex.getRequestHeaders().getFirst("Host");
				byte[] file = resource(path, host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
				if (file == null)
					send(ex, 404, "text/plain", new byte[0]);
				else
					send(ex, 200, "text/xml; charset=utf-8", file);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
		return true;
	}

	// ---- packets --------------------------------------------------------------------------------

	/** Answers one trade packet (header + body, the body read to its end). */
	byte[] packet(byte[] raw) throws IOException
	{
		Header h = Header.decode(raw);
		int have = raw.length - HEADER;
		byte[] data = new byte[Math.max(0, Math.min(h.dataLength, have))];
		System.arraycopy(raw, HEADER, data, 0, data.length);
		synchronized (this)
		{
			Session s = this.sessions.get(h.sessionId);
			if (h.module == 1503)
				return gatewayLogin(h, data);
			if (s == null)
				return reply(h, null, 1, "\u4f1a\u8bdd\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", null, false);
			if (h.module == 1605)
				return key(h, s);
			byte[] body = decryptBody(h, data, s);
			boolean encrypted = h.functionId != PLAIN;
			if (h.module == Broker.LOGIN)
				return counterLogin(h, s, body);
			if ((h.module == Broker.STOCK_INFO || h.module == Broker.CODE_LIST) && templates().responses.get(h.module) == null)
				return reply(h, s, 1, "\u4e0d\u652f\u6301\u7684\u4e1a\u52a1" + h.module, null, encrypted);
			if (h.module == Broker.STOCK_INFO)
				return stockInfo(h, s, body, encrypted);
			if (h.module == Broker.CODE_LIST)
				return codeList(h, s, encrypted);
			Templates t = templates();
			if (!t.requests.containsKey(h.module) || t.responses.get(h.module) == null)
				return reply(h, s, 1, "\u4e0d\u652f\u6301\u7684\u4e1a\u52a1" + h.module, null, encrypted);
			Templates.Message m;
			try
			{
				m = t.decode(h.module, body, true);
			}
			catch (IOException e)
			{
				return reply(h, s, 1, "\u8bf7\u6c42\u62a5\u6587\u9519\u8bef", null, encrypted);
			}
			// the token (8103) names the session; without one, the header's session id does
			String token = Broker.str(m.main.get(8103));
			Session owner = token.length() > 0 ? this.byToken.get(token) : s;
			if (owner == null || owner.account == null)
				return reply(h, s, 1, "\u672a\u767b\u5f55\u6216\u4f1a\u8bdd\u5df2\u5931\u6548", null, encrypted);
			Broker.Reply r = this.broker.handle(h.module, m, owner.account);
			return answer(h, s, r, t, encrypted, (int) Templates.whole(m.main.get(8363)));
		}
	}

	/** 1503: the plain 542-byte gateway login block (guest); opens a session. */
	private byte[] gatewayLogin(Header h, byte[] d) throws IOException
	{
		Session s = new Session();
		s.id = this.nextSession++;
		if (this.nextSession > 0x7fff)
			this.nextSession = 0x1200;
		this.sessions.put(s.id, s);
		ByteBuffer in = ByteBuffer.wrap(d);
		if (d.length < 542 || in.getInt(0) != 0x01000000 || !"STBID".equals(field(d, 132, 32)) || !"USERID".equals(field(d, 244, 32))
				|| !"USERTOKEN".equals(field(d, 356, 32)))
			return reply(h, s, 1, "\u767b\u5f55\u4e3b\u7ad9\u5931\u8d25\uff1a\u62a5\u6587\u9519\u8bef", null, false);
		String account = field(d, 10, 80);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		byte[] draw = "0".getBytes("GBK");
		out.writeInt(draw.length);
		out.write(draw);
		return reply(h, s, 0, account.length() > 0 ? "\u767b\u5f55\u4e3b\u7ad9\u6210\u529f" : "", bo.toByteArray(), false);
	}

	/** 1605: the RSA public key as hex text. */
	private byte[] key(Header h, Session s) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		byte[] e = this.exponent.toString(16).getBytes("US-ASCII"), n = this.modulus.toString(16).getBytes("US-ASCII");
		out.writeInt(1);
		out.writeInt(e.length);
		out.write(e);
		out.writeInt(n.length);
		out.write(n);
		s.key = null;
		return reply(h, s, 0, "", bo.toByteArray(), false);
	}

	/** The body in clear: the session key from the RSA block for 3001, else the default body key. */
	private byte[] decryptBody(Header h, byte[] data, Session s)
	{
		if (h.functionId == PLAIN)
			return data;
		int len = Math.min(h.bodyLength, data.length);
		byte[] body = new byte[len];
		System.arraycopy(data, 0, body, 0, len);
		byte[] key = BODY_KEY;
		if (h.functionId == SESSION_KEY && h.reserved4 > 0 && data.length >= len + h.reserved4)
		{
			byte[] block = new byte[h.reserved4];
			System.arraycopy(data, len, block, 0, block.length);
			// the key is the block's plain RSA value c^d mod n, as 24 unsigned bytes
			BigInteger m = new BigInteger(1, block).modPow(this.privateExponent, this.modulus);
			byte[] b = m.toByteArray(), k = new byte[24];
			for (int i = 0; i < 24; i++)
			{
				int j = b.length - 24 + i;
				k[i] = j >= 0 ? b[j] : 0;
			}
			s.key = k;
			key = k;
		}
		crypt(false, body, 0, len, key);
		return body;
	}

	/** 3001: checks fund account (8174) and password (8185), binds the account to the session. */
	private byte[] counterLogin(Header h, Session s, byte[] body) throws IOException
	{
		Templates t = templates();
		Templates.Message m;
		try
		{
			m = t.decode(Broker.LOGIN, body, true);
		}
		catch (IOException e)
		{
			return reply(h, s, 1, "\u8bf7\u6c42\u62a5\u6587\u9519\u8bef", null, true);
		}
		Map<Integer, Object> f = new HashMap<Integer, Object>(m.main);
		if (!m.records.isEmpty())
			f.putAll(m.records.get(0));
		String[] err = new String[1];
		Broker.Account a = this.broker.login(Broker.str(f.get(8174)), Broker.str(f.get(8185)), err);
		if (a == null)
			return reply(h, s, 1, err[0], null, true);
		if (s.token != null)
			this.byToken.remove(s.token);
		s.account = a;
		s.token = new BigInteger(128, this.random).toString(16);
		this.byToken.put(s.token, s);
		return answer(h, s, this.broker.loginReply(a, s.token), t, true, 0);
	}

	/** 523: a 4-byte numeric code (8467) in; one record, no common part, out. */
	private byte[] stockInfo(Header h, Session s, byte[] body, boolean encrypted) throws IOException
	{
		String code = body.length >= 4 ? String.format("%06d", (ByteBuffer.wrap(body).getInt() & 0x7fffffff) % 1000000) : "";
		if (!this.broker.known(code))
			return reply(h, s, 1, "\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728", null, encrypted);
		Map<Integer, Object> row = this.broker.info(code);
		List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
		rows.add(row);
		templates().lengths(Broker.STOCK_INFO, row);
		byte[] b = templates().encode(Broker.STOCK_INFO, new HashMap<Integer, Object>(), rows, false);
		return reply(h, s, 0, "", b, encrypted);
	}

	/** 4010: the code list as i16 record size, i16 count, records (no common part). */
	private byte[] codeList(Header h, Session s, boolean encrypted) throws IOException
	{
		Templates t = templates();
		List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
		int room = (MAX_BODY - 16) / Math.max(1, t.rowSize(Broker.CODE_LIST));
		for (String c : this.broker.codes())
			if (rows.size() < room)
			{
				Map<Integer, Object> r = this.broker.info(c);
				t.lengths(Broker.CODE_LIST, r);
				rows.add(r);
			}
		byte[] records = t.encode(Broker.CODE_LIST, new HashMap<Integer, Object>(), rows, false);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeShort(t.rowSize(Broker.CODE_LIST));
		out.writeShort(rows.size());
		out.write(records);
		return reply(h, s, 0, "", bo.toByteArray(), encrypted);
	}

	/** A business reply: the rows from 8363 on that fit in one packet, 8390 '1' when more remain. */
	private byte[] answer(Header h, Session s, Broker.Reply r, Templates t, boolean encrypted, int start) throws IOException
	{
		if (r.error != 0)
			return reply(h, s, r.error, r.message, null, encrypted);
		start = Math.max(0, Math.min(start, r.rows.size()));
		List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
		int room = (MAX_BODY - 256) / Math.max(1, t.rowSize(h.module));
		for (int i = start; i < r.rows.size() && rows.size() < room; i++)
		{
			t.lengths(h.module, r.rows.get(i));
			rows.add(r.rows.get(i));
		}
		r.main.put(8390, start + rows.size() < r.rows.size() ? "1" : "0");
		return reply(h, s, 0, r.message, t.encode(h.module, r.main, rows, true), encrypted);
	}

	/** One reply packet; an error's text goes in the body as i32 n + GBK bytes and in the header. */
	private byte[] reply(Header req, Session s, int error, String message, byte[] body, boolean encrypted) throws IOException
	{
		byte[] text = message == null ? new byte[0] : message.getBytes("GBK");
		if (error != 0)
		{
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			out.writeInt(text.length);
			out.write(text);
			body = bo.toByteArray();
		}
		if (body == null)
			body = new byte[0];
		if (encrypted && body.length > 0)
		{
			byte[] padded = new byte[(body.length + 7) / 8 * 8];
			System.arraycopy(body, 0, padded, 0, body.length);
			crypt(true, padded, 0, padded.length, BODY_KEY);
			body = padded;
		}
		Header h = new Header();
		h.version = req.version;
		h.serialNo = s == null ? 0 : ++s.sequence;
		h.sessionId = s == null ? req.sessionId : s.id;
		h.dataLength = body.length;
		h.functionId = req.functionId;
		h.channel = req.channel;
		h.param1 = req.param1;
		h.clientId = req.clientId;
		h.requestId = req.requestId + 1;
		h.reserved2 = req.reserved2;
		h.module = req.module + 1;
		h.errorCode = error;
		h.bodyLength = encrypted ? body.length : 0;
		// the 40-byte text field, cut at a whole character
		int n = 0;
		for (int i = 0; message != null && i < message.length(); i++)
		{
			int w = message.substring(i, i + 1).getBytes("GBK").length;
			if (n + w > 39)
				break;
			n += w;
		}
		System.arraycopy(text, 0, h.text, 0, n);
		byte[] out = new byte[HEADER + body.length];
		System.arraycopy(h.encode(), 0, out, 0, HEADER);
		System.arraycopy(body, 0, out, HEADER, body.length);
		return out;
	}

	private static String field(byte[] d, int off, int len)
	{
		byte[] b = new byte[len];
		System.arraycopy(d, off, b, 0, len);
		return Templates.text(b);
	}

	/** DESede/ECB/NoPadding in place over the whole 8-byte blocks (the client's Crypto). */
	static void crypt(boolean encrypt, byte[] buf, int off, int len, byte[] key)
	{
		int n = len - len % 8;
		if (n <= 0)
			return;
		try
		{
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 24);
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
			byte[] out = c.doFinal(buf, off, n);
			System.arraycopy(out, 0, buf, off, n);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---- resources ------------------------------------------------------------------------------

	/** The business layouts, read again when the file changes. */
	synchronized Templates templates() throws IOException
	{
		File f = new File(this.resources, "transbusinessex.xml");
		if (this.templates == null || f.lastModified() != this.templatesStamp)
		{
			this.templates = Templates.load(f);
			this.templatesStamp = f.lastModified();
		}
		return this.templates;
	}

	private static final String[][] FILES = { { "res", "res.xml" }, { "theme", "theme.xml" }, { "TransBusinessEx", "transbusinessex.xml" } };

	/** update.xml, or one of the listed files; null when unknown. */
	byte[] resource(String path, String hostPort) throws IOException
	{
		String[] parts = path.split("/"); // "", "xml", version, [dir,] file
		String file = parts[parts.length - 1];
		if (parts.length == 4 && file.equals("update.xml"))
		{
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<class ver_debug=\"false\" ui_debug=\"false\">\n");
			sb.append(" <sitelist>\n  <site ip=\"").append(hostPort).append("\" title=\"\u672c\u5730\u4ea4\u6613\u4e3b\u7ad9\"/>\n </sitelist>\n");
			sb.append(" <screen/>\n <item name=\"Apad\" platform=\"android\" dir=\"apad\">\n");
			for (String[] f : FILES)
				sb.append("  <i name=\"").append(f[0]).append("\" ver=\"").append(version(new File(this.resources, f[1])))
						.append("\" path=\"").append(f[1]).append("\" error=\"\u8d44\u6e90\u4e0b\u8f7d\u5931\u8d25\"/>\n");
			sb.append(" </item>\n</class>\n");
			return sb.toString().getBytes("UTF-8");
		}
		if (parts.length == 5 && parts[3].equals("apad"))
			for (String[] f : FILES)
				if (f[1].equals(file))
				{
					File x = new File(this.resources, file);
					return x.isFile() ? Files.readAllBytes(x.toPath()) : null;
				}
		return null;
	}

	/** The version attribute of a resource's root element (what the client compares against). */
	private static int version(File f) throws IOException
	{
		if (!f.isFile())
			return 0;
		String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(root|class_all|class)\\s[^>]*version=\"(\\d+)\"").matcher(s);
		return m.find() ? Integer.parseInt(m.group(2)) : 0;
	}

	/** -Dtrade.res, else src/main/res/xml of the first parent of the working directory that has it. */
	private static File resourceDir()
	{
		String p = System.getProperty("trade.res");
		if (p != null)
			return new File(p);
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
		{
			File x = new File(d, "src/main/res/xml");
			if (new File(x, "transbusinessex.xml").isFile())
				return x;
		}
		return new File("src/main/res/xml");
	}
}
