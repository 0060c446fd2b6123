// Replacement quote server (stubs/, not part of the app): the news, info and directory content
// it stores. Articles are written at start from the server's own market (one market summary per
// index, company items per stock) and can be added at run time; each has an id (the "content
// code" the app echoes), a column code, a stock, a time (yyyyMMddHHmmss) and a title and body.
// Also the broker phone-order directory (region -> brokers with phones) and push messages.
package stubs.quote;

import java.util.ArrayList;
import java.util.List;

final class Content
{
	static final class Article
	{
		int id, column, stockId;
		long time;
		String title, body, url = "";
	}

	static final class Broker
	{
		String region, regionCode, name, id, phone;
	}

	private final List<Article> articles = new ArrayList<Article>();
	private final List<Broker> brokers = new ArrayList<Broker>();
	private final List<String[]> messages = new ArrayList<String[]>(); // {date, text, id}
	private int nextId = 1001;

	Content(Market m)
	{
		long day = m.date() * 1000000L;
		int indexes = 0; // index summaries get distinct seconds: (column, stock, time) names an article
		for (Market.Stock s : m.all())
		{
			Market.Bar last = s.history[s.history.length - 1];
			Market.Bar first = s.history[s.history.length - 21];
			long pct = (last.close - first.close) * 10000L / first.close;
			if (s.index)
			{
				add(300, 0, day + 83000 + indexes++, s.name + "\u524d\u65e5\u6536\u4e8e" + price(last.close),
						s.name + "\u524d\u4e00\u4ea4\u6613\u65e5\u6536\u4e8e" + price(last.close) + "\u70b9\uff0c\u6700\u9ad8"
								+ price(last.high) + "\uff0c\u6700\u4f4e" + price(last.low) + "\uff1b\u8fd1\u4e8c\u5341\u65e5\u7d2f\u8ba1"
								+ pctText(pct) + "\u3002");
				continue;
			}
			add(610, s.id, day + 80000, s.name + "\u516c\u544a\uff1a\u80a1\u4e1c\u5927\u4f1a\u51b3\u8bae",
					s.name + "\uff08" + s.symbol() + "\uff09\u516c\u544a\u80a1\u4e1c\u5927\u4f1a\u51b3\u8bae\uff0c\u5404\u9879\u8bae\u6848\u5747\u83b7\u901a\u8fc7\u3002");
			add(601, s.id, day + 73000, s.name + "\u8fd1\u4e8c\u5341\u65e5" + pctText(pct),
					s.name + "\u8fd1\u4e8c\u5341\u4e2a\u4ea4\u6613\u65e5\u7d2f\u8ba1" + pctText(pct) + "\uff0c\u524d\u65e5\u6536\u76d8"
							+ price(last.close) + "\u5143\uff0c\u6210\u4ea4" + last.volume / 100 + "\u624b\u3002");
			add(400, s.id, day + 90000 + s.id % 100, s.name + "\u4eca\u65e5\u5f00\u76d8",
					s.name + "\u4eca\u65e5\u5f00\u76d8\u4ef7" + price(s.ticks[0].price) + "\u5143\u3002");
		}
		String[][] dir = {
			{ "\u5317\u4eac", "010" }, { "\u4e0a\u6d77", "021" }, { "\u5e7f\u4e1c", "020" }, { "\u6df1\u5733", "0755" },
		};
		String[] names = { "\u4e00\u53f7\u8bc1\u5238", "\u4e8c\u53f7\u8bc1\u5238", "\u4e09\u53f7\u8bc1\u5238" };
		for (String[] r : dir)
			for (int i = 0; i < names.length; i++)
			{
				Broker b = new Broker();
				b.region = r[0];
				b.regionCode = r[1];
				b.name = r[0] + names[i] + "\u8425\u4e1a\u90e8";
				b.id = r[1] + "-" + (i + 1);
				b.phone = r[1] + "-9555" + (1000 + i);
				this.brokers.add(b);
			}
		addMessage(m.date() + "093000", "\u6b22\u8fce\u4f7f\u7528\u672c\u5730\u884c\u60c5\u670d\u52a1");
	}

	static String price(int p)
	{
		return String.format("%d.%02d", p / 1000, p % 1000 / 10);
	}

	static String pctText(long pct)
	{
		return (pct >= 0 ? "\u4e0a\u6da8" : "\u4e0b\u8dcc") + String.format("%d.%02d%%", Math.abs(pct) / 100, Math.abs(pct) % 100);
	}

	synchronized Article add(int column, int stockId, long time, String title, String body)
	{
		Article a = new Article();
		a.id = this.nextId++;
		a.column = column;
		a.stockId = stockId;
		a.time = time;
		a.title = title;
		a.body = body;
		a.url = "/Info/article.htm?id=" + a.id;
		this.articles.add(0, a);
		return a;
	}

	synchronized Article get(int id)
	{
		for (Article a : this.articles)
			if (a.id == id)
				return a;
		return null;
	}

	/** The article of a column, stock and time (1603 items carry no id). */
	synchronized Article find(int column, int stockId, long time)
	{
		for (Article a : this.articles)
			if (a.column == column && a.stockId == stockId && a.time == time)
				return a;
		return null;
	}

	/** Newest first; column 0 = any; stockId 0 = any. */
	synchronized List<Article> list(int column, int stockId, int max)
	{
		List<Article> out = new ArrayList<Article>();
		for (Article a : this.articles)
		{
			if (column != 0 && a.column != column && !(column / 100 == 6 && a.column / 100 == 6 && stockId != 0))
				continue;
			if (stockId != 0 && a.stockId != stockId)
				continue;
			out.add(a);
			if (out.size() >= max)
				break;
		}
		return out;
	}

	synchronized int newestId()
	{
		return this.articles.isEmpty() ? 0 : this.articles.get(0).id;
	}

	List<Broker> brokers()
	{
		return this.brokers;
	}

	synchronized void addMessage(String date, String text)
	{
		this.messages.add(new String[] { date, text, "msg.htm?id=" + (this.messages.size() + 1) });
	}

	synchronized List<String[]> messagesAfter(String date)
	{
		List<String[]> out = new ArrayList<String[]>();
		for (String[] m : this.messages)
			if (date == null || date.length() == 0 || m[0].compareTo(date) > 0)
				out.add(m);
		return out;
	}
}
