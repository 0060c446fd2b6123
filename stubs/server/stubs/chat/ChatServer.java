// Replacement chat server (stubs/, not part of the app): stands in for the account-manager and
// customer-service chat server (port 8186) that the app's HYYouAndMe cannot reach here. It speaks
// the app's exchange: form posts (clientid, content) to request_inithttpclient.jsp, answered
// "success", and to request_sendpacket.jsp, whose content is
// <ucsocket><iq type=".." from=".." to="server" id=".."><action>A</action><body>..</body></iq></ucsocket>
// and whose reply has the same envelope (type "result" or "error") with a body the app's
// UserListXmlHandler, SessionXmlHandler and MessageXmlHandler parse. Actions: ucstar.third.login,
// ucstar.third.getorg, ucstar.third.messagesession (startsession, endsession),
// ucstar.third.sendmessage, ucstar.third.httpclientrec. The state lives in ChatState.
// Usable standalone (main, start) or as a handler mounted on another HttpServer.
package stubs.chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class ChatServer implements HttpHandler
{
	private final ChatState state = new ChatState();
	private HttpServer server;
	private ExecutorService executor;

	/** A chat server on 127.0.0.1 and the given port (0 = a free port). */
	public static ChatServer start(int port) throws IOException
	{
		return start(InetAddress.getLoopbackAddress(), port);
	}

	private static ChatServer start(InetAddress address, int port) throws IOException
	{
		ChatServer chat = new ChatServer();
		chat.server = HttpServer.create(new InetSocketAddress(address, port), 0);
		chat.executor = Executors.newCachedThreadPool();
		chat.server.setExecutor(chat.executor);
		chat.server.createContext("/", chat);
		chat.server.start();
		return chat;
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
		executor.shutdownNow();
	}

	/** Arguments: [port, default 8186] [bind address, default 127.0.0.1]. */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8186;
		InetAddress address = args.length > 1 ? InetAddress.getByName(args[1]) : InetAddress.getLoopbackAddress();
		ChatServer chat = start(address, port);
		System.out.println("chat server on " + address.getHostAddress() + ":" + chat.port());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = parseForm(ex);
			if (path.endsWith("/request_inithttpclient.jsp"))
			{
				String client = form.get("clientid");
				if (client != null && client.length() > 0)
					state.initClient(client);
				reply(ex, 200, "text/plain", client != null && client.length() > 0 ? "success" : "fail");
			}
			else if (path.endsWith("/request_sendpacket.jsp"))
				reply(ex, 200, "text/xml", packet(form.get("clientid"), form.get("content")));
			else
				reply(ex, 404, "text/plain", "not found");
		}
		catch (RuntimeException e)
		{
			reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private String packet(String client, String content)
	{
		Element iq;
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
			iq = child(doc.getDocumentElement(), "iq");
		}
		catch (Exception e)
		{
			iq = null;
		}
		if (iq == null)
			return envelope("error", "", "", "", "<code>0</code><error>bad packet</error>");
		String from = iq.getAttribute("from"), id = iq.getAttribute("id");
		Element actionEl = child(iq, "action");
		String action = actionEl == null ? "" : actionEl.getTextContent().trim();
		Map<String, String> body = new HashMap<String, String>();
		Element b = child(iq, "body");
		if (b != null)
			for (Node n = b.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					body.put(n.getNodeName(), n.getTextContent());
		String error = null;
		StringBuilder out = new StringBuilder();
		if (client == null || !state.knowsClient(client))
			error = "client not initialised";
		else if (action.equals("ucstar.third.login"))
		{
			if (state.login(body.get("username"), body.get("password"), body.get("serverdomain")))
				out.append("<code>1</code>");
			else
				error = "login refused";
		}
		else
		{
			ChatState.User u = state.loggedIn(body.containsKey("sender") ? body.get("sender") : body.get("username"));
			if (u == null)
				error = "not logged in";
			else if (action.equals("ucstar.third.getorg"))
				org(u, out);
			else if (action.equals("ucstar.third.messagesession") && "startsession".equals(body.get("method")))
			{
				ChatState.Session s = state.startSession(u, body.get("receiver"));
				if (s == null)
					error = "no such receiver";
				else
				{
					String other = s.user.equals(u.username) ? s.receiver : s.user;
					out.append("<code>1</code><sessionid>").append(s.id).append("</sessionid><service>")
							.append(esc(other)).append('@').append(ChatState.DOMAIN).append("</service><onlineusers>")
							.append(state.online(other) ? 1 : 0).append("</onlineusers>");
				}
			}
			else if (action.equals("ucstar.third.messagesession") && "endsession".equals(body.get("method")))
			{
				if (state.endSession(u, body.get("sessionid")))
					out.append("<code>1</code>");
				else
					error = "no such session";
			}
			else if (action.equals("ucstar.third.sendmessage"))
			{
				if (state.send(u, body.get("receiver"), body.get("sessionid"), body.get("msgbody")))
					out.append("<code>1</code>");
				else
					error = "message refused";
			}
			else if (action.equals("ucstar.third.httpclientrec"))
			{
				ChatState.Message m = state.fetch(u);
				if (m != null)
					out.append("<message type=\"chat\" from=\"").append(esc(m.from)).append('@').append(ChatState.DOMAIN)
							.append("\" to=\"").append(esc(m.to)).append('@').append(ChatState.DOMAIN)
							.append("\" sessionid=\"").append(m.sessionId).append("\" time=\"").append(m.time)
							.append("\"><body>").append(esc(m.text)).append("</body></message>");
			}
			else
				error = "unknown action";
		}
		if (error != null)
			return envelope("error", from, id, action, "<code>0</code><error>" + esc(error) + "</error>");
		return envelope("result", from, id, action, out.toString());
	}

	private void org(ChatState.User u, StringBuilder out)
	{
		for (Map.Entry<String, List<ChatState.User>> d : state.org(u).entrySet())
		{
			out.append("<depart name=\"").append(esc(d.getKey())).append("\">");
			for (ChatState.User s : d.getValue())
				out.append("<user username=\"").append(esc(s.username)).append("\" name=\"").append(esc(s.name))
						.append("\" mobile=\"").append(esc(s.mobile)).append("\" status=\"").append(state.online(s.username) ? 1 : 0)
						.append("\" sex=\"").append(s.sex).append("\"/>");
			out.append("</depart>");
		}
	}

	private static String envelope(String type, String to, String id, String action, String body)
	{
		return "<ucsocket><iq type=\"" + type + "\" from=\"server\" to=\"" + esc(to) + "\" id=\"" + esc(id) + "\"><action>"
				+ esc(action) + "</action><body>" + body + "</body></iq></ucsocket>";
	}

	private static Element child(Element parent, String name)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				return (Element) n;
		return null;
	}

	static String esc(String s)
	{
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// The form fields of a POST body (or of the query string), UTF-8 as the app sends them.
	private static Map<String, String> parseForm(HttpExchange ex) throws IOException
	{
		String raw = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		String posted = new String(bos.toByteArray(), "UTF-8");
		Map<String, String> form = new HashMap<String, String>();
		for (String part : ((raw == null ? "" : raw) + "&" + posted).split("&"))
		{
			int eq = part.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	// The charset goes last in Content-Type: the app reads it from "charset=" to the header's end.
	private static void reply(HttpExchange ex, int code, String type, String text) throws IOException
	{
		byte[] data = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
