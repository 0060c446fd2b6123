// Replacement quote server (stubs/, not part of the app): binary news and info messages, answered
// from Content and Market: 1503 info poll (push message + market clock), 2303 roll headlines,
// 3101 splash image (a PNG drawn at the requested size), 1005 article text (by id, or for the
// 1603 items that carry none by column, stock and time), 1603 info list,
// 9603 title lists, 805 tomorrow tips, 3501 diagnosis.
// 9603 conflict: the two extra strings per item are sent for CBlockInfoTitle requests (infoType
// not 101/102 and not 600..699); the one-string form for 101/102 and the 600..699 stock tabs
// (KlineRequest 610, CBlockGoodsInfo 601..626), as their readers expect.
// 3501: requestType 0 answers the 10-field CSV; other types one JSON object holding every key the
// integrated, tendency and texture tabs read, so whichever tab asked can parse it.
package stubs.quote;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Reads each request's fields from the call's DataInputStream and writes the reply big-endian into
 * a fresh byte buffer, returning null for any message type not listed in the switch.
 */
final class InfoMessages
{
	private final QuoteServer server;

	InfoMessages(QuoteServer server)
	{
		this.server = server;
	}

	byte[] handle(QuoteServer.Call c) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		DataInputStream in = c.in;
		Market m = this.server.market;
		Content content = this.server.content;
		switch (c.type)
		{
		case 1503:
		{
			int last = c.more() ? in.readInt() : 0;
			List<String[]> msgs = content.messagesAfter("");
			if (msgs.size() > last)
			{
				String[] msg = msgs.get(msgs.size() - 1);
				out.writeByte(1);
				out.writeInt(msgs.size());
				out.writeInt(1);
				QuoteServer.str(out, "\u6d88\u606f");
				QuoteServer.str(out, msg[1]);
				out.writeInt(0);
			}
			else
				out.writeByte(0);
			out.writeInt(m.now());
			out.writeInt(m.date());
			break;
		}
		case 2303:
		{
			int last = c.more() ? in.readInt() : 0;
			int lines = c.more() ? in.readByte() : 10;
			out.writeShort(400);
			if (content.newestId() > last)
			{
				List<Content.Article> list = content.list(0, 0, Math.max(1, lines));
				out.writeByte(1);
				out.writeInt(content.newestId());
				out.writeShort(list.size());
				for (Content.Article a : list)
				{
					out.writeLong(a.time);
					out.writeInt(a.id);
					QuoteServer.str(out, a.title);
					QuoteServer.str(out, a.url);
					QuoteServer.str(out, a.title);
				}
			}
			else
				out.writeByte(0);
			break;
		}
		case 3101:
		{
			in.readShort();
			int lastDate = in.readInt();
			int w = in.readShort(), h = in.readShort();
			out.writeInt(m.date());
			out.writeShort(w);
			out.writeShort(h);
			byte[] png = lastDate == m.date() ? new byte[0] : splash(w, h);
			out.writeInt(png.length);
			out.write(png);
			break;
		}
		case 1005:
		{
			short column = in.readShort();
			int stock = in.readInt();
			long time = in.readLong();
			int id = in.readInt();
			boolean wantTitle = c.more() && in.readByte() != 0;
			out.writeShort(column);
			out.writeInt(stock);
			out.writeLong(time);
			out.writeInt(id);
			Content.Article a = id != 0 ? content.get(id) : content.find(column, stock, time);
			if (a == null)
			{
				out.writeByte(0x80);
				QuoteServer.str(out, "\u6587\u7ae0\u4e0d\u5b58\u5728");
				break;
			}
			out.writeByte(0);
			if (wantTitle)
			{
				QuoteServer.str(out, a.title);
				QuoteServer.str(out, timeText(a.time));
			}
			QuoteServer.str(out, a.body);
			out.writeInt(0);
			break;
		}
		case 1603:
		{
			int[] columns = { 300, 400, 610 };
			out.writeShort(columns.length);
			for (int col : columns)
			{
				List<Content.Article> list = content.list(col, 0, 20);
				out.writeShort(col);
				out.writeShort(list.size());
				for (Content.Article a : list)
				{
					out.writeInt(a.stockId); // the "time/id" slot the app echoes in 1005 (its item carries no id)
					out.writeLong(a.time);
					QuoteServer.str(out, a.title);
					QuoteServer.str(out, a.url);
				}
			}
			break;
		}
		case 9603:
		{
			short infoType = in.readShort();
			byte sub = in.readByte();
			int stock = in.readInt();
			int lines = c.more() ? in.readByte() * 2 : 20;
			out.writeShort(infoType);
			out.writeByte(sub);
			out.writeInt(stock);
			out.writeByte(0);
			int column = infoType == 101 || infoType == 102 || infoType == 500 ? 0 : infoType; // 500 个股新闻: all of the stock
			List<Content.Article> list = content.list(column, Math.max(stock, 0), Math.max(lines, 1));
			boolean three = infoType != 101 && infoType != 102 && (infoType < 600 || infoType > 699);
			out.writeShort(list.size());
			for (Content.Article a : list)
			{
				if (stock <= 0)
					out.writeInt(a.stockId);
				out.writeLong(a.time);
				out.writeInt(a.id);
				QuoteServer.str(out, a.title);
				if (three)
				{
					QuoteServer.str(out, timeText(a.time));
					QuoteServer.str(out, a.title);
				}
			}
			break;
		}
		case 805:
		{
			int id = in.readInt();
			short tipType = in.readShort();
			out.writeInt(id);
			out.writeShort(tipType);
			Market.Stock s = m.get(id);
			if (s == null)
			{
				out.writeByte(0);
				break;
			}
			Market.Quote q = m.quote(s);
			out.writeByte(1);
			QuoteServer.str(out, s.name);
			int pivot = (q.high + q.low + q.last) / 3;
			int date = tipType < 100 ? m.date() : m.date() % 10000 * 10000 + 1500;
			out.writeInt(date);
			QuoteServer.str(out, "\u652f\u6491\u4f4d " + Content.price(2 * pivot - q.high) + "\uff0c\u538b\u529b\u4f4d "
					+ Content.price(2 * pivot - q.low));
			out.writeInt(date);
			QuoteServer.str(out, "\u4eca\u65e5" + Content.pctText(Market.changePct(s, q)) + "\uff0c\u6536\u4e8e"
					+ Content.price(q.last));
			break;
		}
		case 3501:
		{
			int id = in.readInt();
			int type = in.readInt();
			Market.Stock s = m.get(id);
			if (s == null)
			{
				out.writeInt(1);
				out.writeInt(0);
				break;
			}
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			QuoteServer.str(out, type == 0 ? diagnosisCsv(s) : diagnosisJson(s));
			break;
		}
		default:
			return null;
		}
		return bo.toByteArray();
	}

	static String timeText(long t)
	{
		String s = String.valueOf(t);
		if (s.length() < 14)
			return s;
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10) + ":"
				+ s.substring(10, 12);
	}

	private byte[] splash(int w, int h) throws IOException
	{
		w = Math.max(1, Math.min(w, 2048));
		h = Math.max(1, Math.min(h, 2048));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x10, 0x20, 0x40));
		g.fillRect(0, 0, w, h);
		// the index's last twenty closes as a line
		Market.Stock idx = this.server.market.get(1);
		Market.Bar[] b = idx.history;
		int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
		for (int i = b.length - 20; i < b.length; i++)
		{
			lo = Math.min(lo, b[i].close);
			hi = Math.max(hi, b[i].close);
		}
		g.setColor(new Color(0xe0, 0x40, 0x40));
		for (int i = b.length - 19; i < b.length; i++)
		{
			int x0 = (i - (b.length - 20) - 1) * w / 20, x1 = (i - (b.length - 20)) * w / 20;
			int y0 = h - 1 - (int) ((long) (b[i - 1].close - lo) * (h - 1) / Math.max(1, hi - lo));
			int y1 = h - 1 - (int) ((long) (b[i].close - lo) * (h - 1) / Math.max(1, hi - lo));
			g.drawLine(x0, y0, x1, y1);
		}
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	private int score(Market.Stock s)
	{
		Market.Bar[] b = s.history;
		long pct = (b[b.length - 1].close - b[b.length - 21].close) * 100L / b[b.length - 21].close;
		return (int) Math.max(10, Math.min(95, 50 + pct * 2));
	}

	private String trend(Market.Stock s)
	{
		Market.Bar[] b = s.history;
		long ma5 = 0, ma20 = 0;
		for (int i = 1; i <= 20; i++)
		{
			if (i <= 5)
				ma5 += b[b.length - i].close;
			ma20 += b[b.length - i].close;
		}
		return ma5 / 5 >= ma20 / 20 ? "\u77ed\u671f\u5747\u7ebf\u5728\u4e2d\u671f\u5747\u7ebf\u4e4b\u4e0a\uff0c\u8d8b\u52bf\u504f\u5f3a"
				: "\u77ed\u671f\u5747\u7ebf\u5728\u4e2d\u671f\u5747\u7ebf\u4e4b\u4e0b\uff0c\u8d8b\u52bf\u504f\u5f31";
	}

	private String diagnosisCsv(Market.Stock s)
	{
		int sc = score(s);
		String capital = this.server.market.netBuy(s) >= 0 ? "\u8d44\u91d1\u51c0\u6d41\u5165" : "\u8d44\u91d1\u51c0\u6d41\u51fa";
		String verdict = sc >= 60 ? "\u504f\u591a" : sc >= 40 ? "\u4e2d\u6027" : "\u504f\u7a7a";
		return sc + "," + s.name + "\u7efc\u5408\u8bc4\u5206" + sc + "," + trend(s) + "," + capital + ","
				+ "\u4f30\u503c\u5408\u7406," + (s.industry.length() > 0 ? s.industry : "\u6307\u6570") + ","
				+ "\u884c\u4e1a\u8868\u73b0\u5e73\u7a33," + "\u8d22\u52a1\u72b6\u51b5\u7a33\u5065," + "\u6210\u957f\u6027\u4e00\u822c," + verdict;
	}

	private String diagnosisJson(Market.Stock s)
	{
		int sc = score(s);
		String t = TextRoutes.q(trend(s));
		StringBuilder g = new StringBuilder();
		Market.Bar[] b = s.history;
		// "line" is a whole number (the close in fen), as the operation chart reads it
		for (int i = b.length - 5; i < b.length; i++)
		{
			if (g.length() > 0)
				g.append(',');
			g.append("{\"Date\":").append(TextRoutes.q(String.valueOf(b[i].date))).append(",\"histogram\":")
					.append(TextRoutes.q(String.valueOf(b[i].volume / 100))).append(",\"line\":")
					.append(TextRoutes.q(String.valueOf(b[i].close / 10))).append('}');
		}
		// recent news: the stock's articles, judged 利好 or 利空 by its twenty-day move
		StringBuilder n = new StringBuilder();
		for (Content.Article a : this.server.content.list(0, s.id, 3))
		{
			if (n.length() > 0)
				n.append(',');
			n.append("{\"Date\":").append(TextRoutes.q(String.valueOf(a.time / 1000000))).append(",\"Info\":")
					.append(TextRoutes.q(a.title)).append(",\"DES\":").append(sc >= 50 ? "\"\u5229\u597d\"" : "\"\u5229\u7a7a\"").append('}');
		}
		String ind = TextRoutes.q(s.industry.length() > 0 ? s.industry : "\u6307\u6570");
		return "{\"root\":[{"
				+ "\"spider\":[{\"data\":[{\"STech\":\"" + sc + "\",\"SBasic\":\"60\",\"SIndustry\":\"55\",\"SMajor\":\"50\",\"SMsg\":\"50\",\"STechBlock\":\"" + sc + "\"}]}],"
				+ "\"stock_tech\":[{\"title\":\"\u6280\u672f\u9762\",\"group\":[{\"data\":[{\"Bright\":" + t + ",\"title\":\"\u8d8b\u52bf\"}]}]}],"
				+ "\"stock_texture\":[{\"title\":\"\u57fa\u672c\u9762\",\"group\":[{\"data\":[{\"Bright\":" + ind + ",\"type\":1}]}]}],"
				+ "\"top\":[{\"data\":[{\"Level\":" + (sc / 20) + ",\"TotalScore\":\"" + sc + "\",\"Con\":" + t + ",\"Summarize\":" + t
				+ ",\"HowToDo\":\"\u89c2\u671b\",\"IndustryType\":" + ind + ",\"LongDes\":" + t + ",\"TodayDes\":" + t
				+ ",\"info\":" + t + ",\"score\":\"" + sc + "\",\"techdes\":" + t + ",\"title\":" + TextRoutes.q(s.name) + "}]}],"
				+ "\"grow\":[{\"graph\":[{\"data\":[" + g + "]}]}],"
				+ "\"result\":[{\"title\":" + ind + ",\"group\":[{\"data\":[{\"effect\":" + t + ",\"face\":1,\"info\":" + t + "}]}]}],"
				+ "\"XWord\":[{\"data\":[{\"DES\":" + t + ",\"TYPE\":\"1\"}]}],"
				+ "\"recentNews\":[{\"data\":[" + n + "]}]"
				+ "}]}";
	}
}
