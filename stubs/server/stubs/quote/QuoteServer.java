// Replacement quote and account server (stubs/, not part of the app): one local HTTP server that
// stands in for the app's quote, account ("DS") and info servers, answering from its own data
// (Market, Accounts, Content). Binary POSTs (12-byte header, magic 0x1122 block requests or 0x3122
// request objects) go to AccountMessages / MarketMessages; text GETs to TextRoutes; form POSTs to
// request_inithttpclient.jsp / request_sendpacket.jsp to the chat (stubs.chat.ChatServer).
// Start: QuoteServer.start(port) in-process (0 = a free port, loopback only), or standalone:
//   java -cp target/classes:target/test-classes stubs.quote.QuoteServer 8080 [live]
// and run the app with -Dgalvizo.server=http://127.0.0.1:8080. "live" replays the trading day
// from 09:30 at start; otherwise the market clock stands at 15:00 (day closed).
// Framing rules: the body is read to its end (the declared length is not trusted), the bogus
// "Range: bytes=" header is ignored, the reply echoes the magic and carries type = request + 1.
package stubs.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request to the loopback HttpServer runs on an 8-thread pool and goes through serve, in
 * this order: chat form posts first, then the trade server, which sees the fully read body and may
 * claim it, then binary framing for a POST of at least 12 bytes with a known magic, and finally
 * TextRoutes. An exception at any step becomes a 500 reply carrying the exception text. binary
 * gives AccountMessages and then MarketMessages a Call whose stream covers only the bytes after
 * the header, and a null reply or an EOFException becomes an empty reply body. The Market,
 * Accounts and Content are shared by all handler threads, and tipAction and release are volatile
 * so that a test's setting reaches them. A wire string whose count is zero or negative reads as
 * "".
 */
public final class QuoteServer
{
	/** One binary request: header fields and the body to its end. */
	static final class Call
	{
		int magic, session, type;
		byte[] body;
		DataInputStream in;
		int replySession;

		boolean more() throws IOException
		{
			return this.in.available() > 0;
		}
	}

	final Market market;
	final Accounts accounts = new Accounts();
	final Content content;
	private final AccountMessages accountMessages;
	private final MarketMessages marketMessages;
	private final TextRoutes textRoutes;
	private final stubs.chat.ChatServer chat = new stubs.chat.ChatServer();
	private final stubs.trade.TradeServer trade = stubs.trade.TradeServer.create();
	private final HttpServer http;
	private final ExecutorService pool;

	private QuoteServer(int port, long seed) throws IOException
	{
		this.market = new Market(seed);
		this.content = new Content(this.market);
		this.accountMessages = new AccountMessages(this);
		this.marketMessages = new MarketMessages(this);
		this.textRoutes = new TextRoutes(this);
		this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		this.pool = Executors.newFixedThreadPool(8);
		this.http.setExecutor(this.pool);
		this.http.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange ex) throws IOException
			{
				serve(ex);
			}
		});
		this.http.start();
	}

	/** Starts on 127.0.0.1:port (0 = any free port) with the default seed. */
	public static QuoteServer start(int port) throws IOException
	{
		return new QuoteServer(port, 20121214L);
	}

	public static QuoteServer start(int port, long seed) throws IOException
	{
		return new QuoteServer(port, seed);
	}

	public int port()
	{
		return this.http.getAddress().getPort();
	}

	/** "127.0.0.1:port", the address the server list and the login reply hand out. */
	public String hostPort()
	{
		return "127.0.0.1:" + port();
	}

	public void stop()
	{
		this.http.stop(0);
		this.pool.shutdownNow();
	}

	/** A test's own call: sets the market clock (HHMMSS). */
	public void setMarketTime(int hhmmss)
	{
		this.market.setTime(hhmmss);
	}

	/**
	 * A test's own call: the action code (a short) the out-of-test tips of unpaid replies carry,
	 * which the app's tip dialog turns into buttons: 0 (default) 确定, 2 推荐/跳过 (recommend friends).
	 */
	public void setTipAction(int code)
	{
		this.tipAction = (short) code;
	}

	volatile short tipAction;

	/** A test's own call: publishes a release (version, forced or not, its note) that the update check R.aspx offers. */
	public void setRelease(int version, boolean forced, String note)
	{
		this.release = new Object[] { version, forced, note };
	}

	// the newest release: the app's own version 310, not forced
	volatile Object[] release = { 310, false, "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c" };

	/** A test's own call: gives a registered phone a paid state (rights, level, expiry yyyymmdd). */
	public void setPaid(String phone, int rights, int level, int expiry)
	{
		this.accounts.setPaid(phone, rights, level, expiry);
	}

	/** The crash logs posted to /hy2/dumplog.aspx so far (each the raw multipart body). */
	public java.util.List<byte[]> crashLogs()
	{
		return this.textRoutes.crashLogs();
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		QuoteServer s = start(port);
		if (args.length > 1 && args[1].equals("live"))
			s.market.setLive(true);
		System.out.println("quote server on http://" + s.hostPort());
	}

	private void serve(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST") && (path.endsWith("/request_inithttpclient.jsp") || path.endsWith("/request_sendpacket.jsp")))
			{
				this.chat.handle(ex); // the account-manager chat (HYYouAndMe) on the one server setting
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String method = ex.getRequestMethod();
			if (this.trade.handle(ex, body))
				return; // the trade server (com.alnozo.trade) on the one server setting
			int m = body.length >= 2 ? ((body[0] & 0xff) << 8) | (body[1] & 0xff) : 0;
			if (method.equals("POST") && body.length >= 12 && (m == 0x1122 || m == 0x3122))
			{
				send(ex, 200, "application/octet-stream", binary(body));
				return;
			}
			TextRoutes.Reply r = this.textRoutes.handle(method, ex.getRequestURI(), body);
			send(ex, r.status, r.contentType, r.body);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private byte[] binary(byte[] raw) throws IOException
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
		Call c = new Call();
		c.magic = in.readUnsignedShort();
		c.session = in.readInt();
		c.type = in.readShort();
		in.readInt(); // declared length: not trusted
		c.body = new byte[raw.length - 12];
		System.arraycopy(raw, 12, c.body, 0, c.body.length);
		c.in = new DataInputStream(new ByteArrayInputStream(c.body));
		c.replySession = c.session;
		byte[] reply;
		try
		{
			reply = this.accountMessages.handle(c);
			if (reply == null)
				reply = this.marketMessages.handle(c); // market, then news and info (InfoMessages)
		}
		catch (EOFException e)
		{
			reply = null; // a body shorter than the message needs (some blocks send none)
		}
		if (reply == null)
			reply = new byte[0];
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		out.writeShort(c.magic);
		out.writeInt(c.replySession);
		out.writeShort(c.type + 1);
		out.writeInt(reply.length);
		out.write(reply);
		return bo.toByteArray();
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	// ---- the wire string format: i16 count of UTF-16 units, then the units ---------------------

	static String str(DataInputStream in) throws IOException
	{
		int n = in.readShort();
		if (n <= 0)
			return "";
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++)
			sb.append(in.readChar());
		return sb.toString();
	}

	static void str(DataOutputStream out, String s) throws IOException
	{
		if (s == null)
			s = "";
		out.writeShort(s.length());
		out.writeChars(s);
	}
}
