// Replacement quote server (stubs/, not part of the app): the text HTTP routes (transport C and
// the alert pollers, E), built from the server's own data in the formats the app's parsers read:
//   /hy/serverlist.txt, /Info/serverlist/serverlist.txt   server list (hands out this server)
//   /hy2/ForcedUpdate/R.aspx                              update check (the newest release; 310 unless a test publishes one)
//   /hy2/Admin/EMCmsInfo.aspx?infotype=1|2|4              news / popup / ticker lists
//   /Info/ad.ashx, /Info/ad/<pos>.png                     ad areas and their images
//   /alert/manage/AddUser.aspx|GetAlarm.aspx|addalarm.aspx  price alerts
//   /alert/ws/nd.aspx                                     alerts hit by live prices, messages
//   /Info/news.ashx?flag=5                                unread message count (plain text)
//   /hy2/sjf10.aspx                                       F10 text
//   /hy2/HY_YYTNew.aspx?flag=1|2                          branch regions / branches
//   /Info/xg/xgjson.aspx, /Info/xg/phjson.aspx            stock picking lists
//   /hy2/getimage.aspx, /hy/androidpad_w/<name>.png       splash image name and image
//   POST /hy2/dumplog.aspx                                crash log (kept in memory)
//   POST /szx_wap/wapgatewaypaydispatch.do                payment card: answers unpaid
//   any other /Info/..., /hynews/..., /hy2/... page       HTML page of quotes and articles
// Text replies are utf-8 with charset as the last Content-Type parameter.
package stubs.quote;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Routes the text requests and answers them. handle merges query parameters with a form-encoded
 * POST body, except for the crash log, whose raw body is kept; keys are lowercased, and "+" is
 * escaped before decoding so it stays a plus and does not become a space. The route is then chosen
 * by the lowercased path: the first suffix or prefix that matches wins, unmatched /info/, /hynews/
 * and /hy2/ paths and the root get the HTML page, and anything else gets a 404. Every JSON reply
 * is built by hand, with q escaping quotes, backslashes and control characters. Prices are
 * integers in thousandths, so priceOf turns "12.5" into 12500, and the shown market time is capped
 * at 150000. Alert lists come from Accounts and are locked on the list itself; addAlarm replaces
 * any earlier alert for the same stock, and an empty upper and lower pair only removes it. The
 * pick lists are filtered or ranked over market group 0 and then sliced by pageOf from
 * (page-1)*size, with the start clamped at 0.
 */
final class TextRoutes
{
	static final class Reply
	{
		int status = 200;
		String contentType = "text/plain; charset=utf-8";
		byte[] body;
	}

	private final QuoteServer server;
	private final Market m;
	private final List<byte[]> crashLogs = new ArrayList<byte[]>();

	TextRoutes(QuoteServer server)
	{
		this.server = server;
		this.m = server.market;
	}

	List<byte[]> crashLogs()
	{
		synchronized (this.crashLogs)
		{
			return new ArrayList<byte[]>(this.crashLogs);
		}
	}

	static String q(String s)
	{
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray())
		{
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch == '\n')
				sb.append("\\n");
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException
	{
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null)
			return map;
		for (String kv : raw.split("&"))
		{
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			map.put(k.toLowerCase(), URLDecoder.decode(v.replace("+", "%2B"), "UTF-8"));
		}
		return map;
	}

	private static int intOf(String s, int def)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return def;
		}
	}

	private static Reply text(String type, String body) throws UnsupportedEncodingException
	{
		Reply r = new Reply();
		r.contentType = type + "; charset=utf-8";
		r.body = body.getBytes("UTF-8");
		return r;
	}

	private static Reply json(String body) throws UnsupportedEncodingException
	{
		return text("application/json", body);
	}

	Reply handle(String method, URI uri, byte[] body) throws IOException
	{
		String path = uri.getRawPath();
		String lower = path.toLowerCase();
		Map<String, String> p = query(uri.getRawQuery());
		if (method.equals("POST") && body.length > 0 && !lower.endsWith("dumplog.aspx"))
			p.putAll(query(new String(body, "UTF-8")));
		String host = this.server.hostPort();
		if (lower.endsWith("/serverlist.txt"))
			return text("text/plain", serverList(host, lower.startsWith("/info/")));
		if (lower.endsWith("/forcedupdate/r.aspx"))
		{
			Object[] r = this.server.release;
			return json("{\"version\":" + q(String.valueOf(r[0])) + ",\"url\":" + q("http://" + host + "/download/app.apk")
					+ ",\"forced\":" + q(String.valueOf(r[1])) + ",\"msg\":" + q((String) r[2]) + "}");
		}
		if (lower.endsWith("/emcmsinfo.aspx"))
			return json(cms(intOf(p.containsKey("infotype") ? p.get("infotype") : "1", 1)));
		if (lower.endsWith("/info/ad.ashx"))
			return json(ads(host));
		if (lower.startsWith("/info/ad/") && lower.endsWith(".png"))
			return png(320, 120, intOf(lower.replaceAll("[^0-9]", ""), 0));
		if (lower.endsWith("/adduser.aspx"))
			return json("{\"idx\":" + this.server.accounts.alertUsers() + "}");
		if (lower.endsWith("/getalarm.aspx"))
			return json(getAlarm(nz(p.get("guid")), nz(p.get("stock"))));
		if (lower.endsWith("/addalarm.aspx"))
			return json(addAlarm(nz(p.get("guid")), nz(p.get("stock")), nz(p.get("value1")), nz(p.get("value2"))));
		if (lower.endsWith("/alert/ws/nd.aspx"))
			return json(alerts(nz(p.get("phone")), nz(p.get("date")), nz(p.get("daten"))));
		if (lower.endsWith("/info/news.ashx") && "5".equals(p.get("flag")))
			return text("text/plain", String.valueOf(this.server.content.messagesAfter("").size()));
		if (lower.endsWith("/sjf10.aspx"))
			return json(f10(nz(p.get("lmdm")), nz(p.get("gpdm")), nz(p.get("gpmc"))));
		if (lower.endsWith("/hy_yytnew.aspx"))
			return json(branches(nz(p.get("flag")), nz(p.get("province"))));
		if (lower.endsWith("/xgjson.aspx"))
			return json(picks(intOf(nz(p.get("type")), 4), intOf(nz(p.get("page")), 1), intOf(nz(p.get("pagesize")), 20)));
		if (lower.endsWith("/phjson.aspx"))
			return json(rankPicks(nz(p.get("type")), intOf(nz(p.get("page")), 1), intOf(nz(p.get("pagesize")), 20)));
		if (lower.endsWith("/getimage.aspx"))
			return text("text/plain", "splash" + this.m.date());
		if (lower.startsWith("/hy/androidpad_w/") && lower.endsWith(".png"))
			return png(480, 800, 1);
		if (lower.endsWith("/wapgatewaypaydispatch.do"))
			return text("text/plain", payment(nz(p.get("cardnumber")), nz(p.get("account"))));
		if (lower.endsWith("dumplog.aspx"))
		{
			synchronized (this.crashLogs)
			{
				this.crashLogs.add(body);
			}
			return text("text/plain", "ok");
		}
		if (lower.startsWith("/info/") || lower.startsWith("/hynews/") || lower.startsWith("/hy2/") || path.equals("/"))
			return text("text/html", page(path, p));
		Reply r = text("text/plain", "not found: " + path);
		r.status = 404;
		return r;
	}

	private static String nz(String s)
	{
		return s == null ? "" : s;
	}

	/** The payment stand-in (CBlockCard's gateway form): it takes no payment and grants no right. */
	private String payment(String card, String account)
	{
		String shown = card.length() > 4 ? "****" + card.substring(card.length() - 4) : card;
		return "\u7f34\u8d39\u672a\u6210\u529f\uff1a\u5361\u53f7" + shown + "\u672a\u5145\u503c\uff0c\u8d26\u6237"
				+ account + "\u672a\u5f00\u901a\u4ed8\u8d39\u670d\u52a1\uff08\u672c\u5730\u670d\u52a1\u4e0d\u53d7\u7406\u4ed8\u8d39\uff09\u3002";
	}

	private String serverList(String host, boolean objectForm)
	{
		String inner = "{\"lbname\":\"local\",\"lbip\":" + q(host) + ",\"infoname\":\"local\",\"infoip\":" + q(host)
				+ ",\"tradename\":\"local\",\"tradeip\":" + q(host) + "}";
		if (objectForm)
			return "[{\"server\":{\"dsname\":\"local\",\"dsip\":" + q(host) + ",\"infoname\":\"local\",\"infoip\":" + q(host)
					+ ",\"tradename\":\"local\",\"tradeip\":" + q(host) + "}}]";
		return "[{\"server\":" + q(inner) + "}]";
	}

	private String createTime(long t)
	{
		return InfoMessages.timeText(t) + ":" + String.valueOf(t).substring(12);
	}

	private String cms(int type)
	{
		StringBuilder sb = new StringBuilder("[");
		if (type == 2)
		{
			List<String[]> msgs = this.server.content.messagesAfter("");
			String now = this.m.date() + String.format("%06d", Math.min(this.m.now(), 150000));
			String serverTime = createTime(Long.parseLong(now));
			for (String[] msg : msgs)
			{
				if (sb.length() > 1)
					sb.append(',');
				sb.append("{\"title\":\"\u6d88\u606f\",\"content\":").append(q(msg[1])).append(",\"createtime\":")
						.append(q(createTime(Long.parseLong(msg[0])))).append(",\"servertime\":").append(q(serverTime))
						.append(",\"optionType\":0,\"optionContent\":\"\"}");
			}
			return sb.append(']').toString();
		}
		for (Content.Article a : this.server.content.list(type == 4 ? 300 : 0, 0, 30))
		{
			if (sb.length() > 1)
				sb.append(',');
			sb.append("{\"n_id\":").append(q(String.valueOf(a.id))).append(",\"n_id_id\":").append(q(String.valueOf(a.stockId)))
					.append(",\"title\":").append(q(a.title)).append(",\"content\":").append(q(type == 1 ? "<p>" + a.body + "</p>" : a.body))
					.append(",\"createtime\":").append(q(createTime(a.time))).append('}');
		}
		return sb.append(']').toString();
	}

	private String ads(String host)
	{
		String[] positions = { "101", "103", "301", "400", "402", "403" };
		int[] pageKeys = { 2, 4, 5, 6, 7, 8 };
		StringBuilder sb = new StringBuilder("{\"updateTime\":" + q(this.m.date() + "0930") + ",\"area\":[");
		for (int i = 0; i < positions.length; i++)
		{
			if (i > 0)
				sb.append(',');
			sb.append("{\"position\":").append(q(positions[i])).append(",\"data\":[{\"imageUrl\":")
					.append(q("http://" + host + "/Info/ad/" + positions[i] + ".png")).append(",\"link\":")
					.append(q("http://" + host + "/Info/index.htm")).append(",\"pageKey\":").append(q(String.valueOf(pageKeys[i])))
					.append("}]}");
		}
		return sb.append("]}").toString();
	}

	private Reply png(int w, int h, int seed) throws IOException
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x20 + seed % 64, 0x30, 0x60));
		g.fillRect(0, 0, w, h);
		// one bar per stock, its height the day's change (red up, green down); no fonts needed
		List<Market.Stock> all = this.m.ranked(this.m.group(0), 42);
		int bw = Math.max(1, w / Math.max(1, all.size()));
		for (int i = 0; i < all.size(); i++)
		{
			Market.Stock s = all.get(i);
			int pct = Market.changePct(s, this.m.quote(s));
			int bh = Math.min(h / 2, Math.abs(pct) * (h / 2) / 1000);
			g.setColor(pct >= 0 ? new Color(0xe0, 0x30, 0x30) : new Color(0x30, 0xb0, 0x30));
			g.fillRect(i * bw + 1, pct >= 0 ? h / 2 - bh : h / 2, Math.max(1, bw - 2), Math.max(1, bh));
		}
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		Reply r = new Reply();
		r.contentType = "image/png";
		r.body = bo.toByteArray();
		return r;
	}

	private String getAlarm(String guid, String stock)
	{
		StringBuilder sb = new StringBuilder("[");
		List<String[]> list = this.server.accounts.alerts(guid);
		synchronized (list)
		{
			for (String[] a : list)
			{
				if (stock.length() > 0 && !a[0].equals(stock))
					continue;
				if (a[1].length() > 0)
					sb.append(sb.length() > 1 ? "," : "").append("{\"stock\":").append(q(a[0])).append(",\"userId\":").append(q(guid))
							.append(",\"value\":").append(q(a[1])).append('}');
				if (a[2].length() > 0)
					sb.append(sb.length() > 1 ? "," : "").append("{\"stock\":").append(q(a[0])).append(",\"userId\":").append(q(guid))
							.append(",\"value\":").append(q("-" + a[2])).append('}');
			}
		}
		return sb.append(']').toString();
	}

	private String addAlarm(String guid, String stock, String upper, String lower)
	{
		if (guid.length() == 0 || this.m.get(intOf(stock, -1)) == null)
			return "{\"m\":\"\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728\"}";
		for (String v : new String[] { upper, lower })
			if (v.length() > 0 && !v.matches("[0-9]+(\\.[0-9]+)?"))
				return "{\"m\":\"\u4ef7\u683c\u683c\u5f0f\u4e0d\u6b63\u786e\"}";
		List<String[]> list = this.server.accounts.alerts(guid);
		synchronized (list)
		{
			for (int i = list.size() - 1; i >= 0; i--)
				if (list.get(i)[0].equals(stock))
					list.remove(i);
			if (upper.length() > 0 || lower.length() > 0)
				list.add(new String[] { stock, upper, lower });
		}
		return "[]";
	}

	private static int priceOf(String v)
	{
		return (int) Math.round(Double.parseDouble(v) * 1000);
	}

	private String alerts(String phone, String after, String afterInfo)
	{
		String now = this.m.date() + String.format("%06d", Math.min(this.m.now(), 150000));
		StringBuilder o = new StringBuilder();
		List<String[]> list = this.server.accounts.alerts(phone);
		synchronized (list)
		{
			for (String[] a : list)
			{
				Market.Stock s = this.m.get(intOf(a[0], -1));
				if (s == null)
					continue;
				int last = this.m.quote(s).last;
				String hit = null;
				if (a[1].length() > 0 && last >= priceOf(a[1]))
					hit = "\u4e0a\u6da8\u5230" + a[1];
				else if (a[2].length() > 0 && last <= priceOf(a[2]))
					hit = "\u4e0b\u8dcc\u5230" + a[2];
				if (hit == null || now.compareTo(after) <= 0)
					continue;
				if (o.length() > 0)
					o.append(',');
				// s: goods id, n: name, v: the alert price (after 上涨到/下跌到), m: the hit (SWAlertMessageGetor.parseAlerts)
				o.append("{\"s\":").append(q(String.valueOf(s.id))).append(",\"n\":").append(q(s.name))
						.append(",\"v\":").append(q(hit.substring(3))).append(",\"m\":")
						.append(q(s.name + hit)).append(",\"b\":").append(q(now)).append('}');
			}
		}
		StringBuilder oi = new StringBuilder();
		for (String[] msg : this.server.content.messagesAfter(afterInfo))
		{
			if (oi.length() > 0)
				oi.append(',');
			oi.append("{\"m\":").append(q(msg[1])).append(",\"b\":").append(q(msg[0])).append(",\"u\":").append(q(msg[2])).append('}');
		}
		return "{\"nt\":60,\"o\":[" + o + "],\"oi\":[" + oi + "]}";
	}

	private Market.Stock bySymbol(String code)
	{
		for (Market.Stock s : this.m.all())
			if (!s.index && (s.symbol().equals(code) || String.valueOf(s.id).equals(code)))
				return s;
		return null;
	}

	/** An index (or any code the app sends with its name, gpmc) is found by code and name. */
	private String f10(String category, String code, String name)
	{
		Market.Stock s = bySymbol(code);
		for (Market.Stock t : this.m.all())
			if (name.length() > 0 && t.name.equals(name) && t.symbol().equals(code))
				s = t;
		if (s == null)
			return "[]";
		Market.Bar last = s.history[s.history.length - 1];
		String nr;
		if (category.toLowerCase().contains("cw") || category.equals("2"))
			nr = s.name + "\u8d22\u52a1\u6458\u8981<br/>\u603b\u80a1\u672c\uff1a" + s.totalShares + "\u80a1<br/>\u6d41\u901a\u80a1\u672c\uff1a"
					+ s.floatShares + "\u80a1<br/>\u6d41\u901a\u5e02\u503c\uff1a" + s.floatShares * last.close / 1000 + "\u5143";
		else
			nr = s.name + "\uff08" + s.symbol() + "\uff09<br/>\u6240\u5c5e\u884c\u4e1a\uff1a" + s.industry + "<br/>\u6700\u8fd1\u6536\u76d8\uff1a"
					+ Content.price(last.close) + "\uff08" + last.date + "\uff09<br/>\u62fc\u97f3\u7b80\u79f0\uff1a" + s.pinyin;
		return "[{\"nr\":" + q(nr) + ",\"date\":" + q(String.valueOf(last.date)) + "}]";
	}

	private String branches(String flag, String province)
	{
		StringBuilder sb = new StringBuilder("[");
		List<String> seen = new ArrayList<String>();
		for (Content.Broker b : this.server.content.brokers())
		{
			if (flag.equals("1"))
			{
				if (seen.contains(b.region))
					continue;
				seen.add(b.region);
				sb.append(sb.length() > 1 ? "," : "").append("{\"Key\":").append(q(b.regionCode)).append(",\"Value\":").append(q(b.region)) // SwSystemPage lists Value as the city name
						.append('}');
			}
			else if (province.length() == 0 || b.region.contains(province) || province.contains(b.region))
				sb.append(sb.length() > 1 ? "," : "").append("{\"branch_name\":").append(q(b.name)).append(",\"Address\":")
						.append(q(b.region + "\u91d1\u878d\u8857" + b.id.substring(b.id.length() - 1) + "\u53f7")).append(",\"zphone\":")
						.append(q(b.phone)).append(",\"wphone\":").append(q(b.phone)).append(",\"distance\":\"0\",\"contactor\":")
						// the app reads contactor as latitude and seat_num as longitude (GeoPoint(contactor, seat_num))
						.append(q(String.format(java.util.Locale.ROOT, "%.4f", 39.90 + b.id.hashCode() % 100 / 1000.0))).append(",\"seat_num\":")
						.append(q(String.format(java.util.Locale.ROOT, "%.4f", 116.40 + b.id.hashCode() % 70 / 1000.0))).append('}');
		}
		return sb.append(']').toString();
	}

	private String pageOf(List<String> rows, int page, int size, int total)
	{
		int from = Math.max(0, (page - 1) * size);
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < Math.min(rows.size(), from + size); i++)
			sb.append(sb.length() > 0 ? "," : "").append(rows.get(i));
		String t = String.format("%02d:%02d", Math.min(this.m.now(), 150000) / 10000, Math.min(this.m.now(), 150000) / 100 % 100);
		return "{\"l\":[" + sb + "],\"total\":" + total + ",\"time\":" + q(t) + "}";
	}

	/** Technical picks, type 4 MACD golden cross, 5 KDJ golden cross, 6 above MA20, 7 volume surge, 8 20-day high. */
	private String picks(int type, int page, int size)
	{
		List<String> rows = new ArrayList<String>();
		for (Market.Stock s : this.m.ranked(this.m.group(0), 42))
		{
			List<Market.Bar> bars = this.m.daily(s);
			int n = bars.size() - 1;
			Market.Quote qt = this.m.quote(s);
			boolean hit;
			String value;
			switch (type)
			{
			case 4:
			{
				long[][] l = Indicators.lines(bars, 3, null, true);
				hit = l[0][n] > l[1][n];
				value = Content.price((int) l[0][n]);
				break;
			}
			case 5:
			{
				long[][] l = Indicators.lines(bars, 4, null, true);
				hit = l[0][n] > l[1][n];
				value = String.valueOf(l[0][n] / 1000);
				break;
			}
			case 6:
			{
				long ma = Indicators.ma(bars, 20)[n];
				hit = bars.get(n).close > ma;
				value = Content.price((int) ma);
				break;
			}
			case 7:
				hit = this.m.volumeRatio(s, qt) > 100;
				value = String.valueOf(this.m.volumeRatio(s, qt) / 100.0);
				break;
			default:
			{
				int hi = 0;
				for (int i = Math.max(0, n - 19); i <= n; i++)
					hi = Math.max(hi, bars.get(i).high);
				hit = bars.get(n).high >= hi;
				value = Content.price(hi);
			}
			}
			if (hit)
				rows.add("{\"S\":" + s.id + ",\"N\":" + q(s.name) + ",\"M\":" + Market.changePct(s, qt) / 100.0 + ",\"P\":"
						+ q(Content.price(qt.last)) + ",\"T\":" + q(value) + "}");
		}
		return pageOf(rows, page, size, rows.size());
	}

	/** Movement picks ranked by: RisenTech change, RisenTexture 5-day change, MostHot turnover rate, RisenTotal amount, MedicalStar volume ratio. */
	private String rankPicks(String type, int page, int size)
	{
		int key = type.equals("RisenTexture") ? 93 : type.equals("MostHot") ? 91 : type.equals("RisenTotal") ? 6
				: type.equals("MedicalStar") ? 40 : 42;
		List<String> rows = new ArrayList<String>();
		for (Market.Stock s : this.m.ranked(this.m.group(0), key))
		{
			Market.Quote qt = this.m.quote(s);
			long v = this.m.sortValue(s, qt, key);
			String shown = key == 6 ? String.valueOf(v / 1000) : String.format("%.2f", v / 100.0);
			String code = String.valueOf(s.id);
			while (code.length() < 6)
				code = "0" + code;
			rows.add("{\"SecuName\":" + q(s.name) + ",\"SecuCode\":" + q(code) + ",\"p\":" + q(String.format("%.2f", Market.changePct(s, qt) / 100.0))
					+ ",\"Change\":" + q(shown) + ",\"Value\":" + q(shown) + "}");
		}
		return pageOf(rows, page, size, rows.size());
	}

	private String page(String path, Map<String, String> p)
	{
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
		Content.Article article = null;
		if (p.containsKey("id"))
			article = this.server.content.get(intOf(p.get("id"), -1));
		if (article != null)
		{
			sb.append(esc(article.title)).append("</title></head><body><h3>").append(esc(article.title)).append("</h3><p>")
					.append(InfoMessages.timeText(article.time)).append("</p><p>").append(esc(article.body)).append("</p></body></html>");
			return sb.toString();
		}
		sb.append(esc(path)).append("</title></head><body><h3>\u884c\u60c5</h3><table>");
		List<Market.Stock> list = this.m.all();
		Collections.sort(list, (a, b) -> Integer.compare(a.id, b.id));
		for (Market.Stock s : list)
		{
			Market.Quote qt = this.m.quote(s);
			sb.append("<tr><td>").append(s.symbol()).append("</td><td>").append(esc(s.name)).append("</td><td>")
					.append(Content.price(qt.last)).append("</td><td>").append(Content.pctText(Market.changePct(s, qt))).append("</td></tr>");
		}
		sb.append("</table><h3>\u8d44\u8baf</h3><ul>");
		for (Content.Article a : this.server.content.list(0, 0, 10))
			sb.append("<li><a href=\"").append(esc(a.url)).append("\">").append(esc(a.title)).append("</a></li>");
		return sb.append("</ul></body></html>").toString();
	}

	private static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
