// Replacement quote server (stubs/, not part of the app): binary market messages, computed from
// the Market at its clock. 21101 quote + order book, 21305 minute chart, 21203 / 21215 K-lines,
// 21409 / 22005 lists, 21503 / 21505 trades, 21601 finance, 21703 institutional holdings, 21803
// level-2 book, 21901 big orders, 23001 related sectors, 25001 search. Bit sections use BitWriter
// (the app's universal code table); only the "initial snapshot" paths of the readers are used.
// Choices where the code leaves room:
// - Prices go out in the unit the app reads: 0.001, futures (market 4) 0.1 (Market.Stock.scale).
// - 21101: stocks carry unit 10 (prices are whole 0.01), indexes and futures unit 1; five book
//   levels per side through readDelta(q, detail = 0); the poll stops (0x10) once the market is closed.
// - Futures (market 4): 21101 sets 0x20 (limits, settlements, open interest, basis against the
//   Shanghai index); the turnover goes out in currency units at 300 a point; 21503 / 21505 send
//   volume, side and open interest in place of count, volume and side.
// - 21305: v1 (28-byte) and v2 (36-byte) requests both read; totals are sent against the client's
//   own totals from the request; points from the count the client holds (v1 gets its last again).
// - K-lines: period 0 day, 1 week (5 days), 2 month (21 days), 100..103 today's 5/15/30/60-minute
//   bars; volumes in hands for stocks; indicator lines as Indicators computes them; each line's
//   COUNT field is the first bar index where it is valid. Paid indicators (8..12) answer with the
//   "tips" flag (0x40) and no lines: the server's accounts hold no paid rights.
// - Lists: sortKind = the request's blockType; sort ids as Market.ranked; groups as Market.group,
//   12/13 (or any request with ids) the ids given, a negative group the industry named by subTitle.
// - 21703 answers the expired branch (0x80) unless the session's account has paid rights; its tip
//   carries the action code a test set (setTipAction: 2 offers 推荐, recommending friends).
// - 25001: CBlockSearch's form (i16 n, n x (i32 id, str name)); a request with a trailing form
//   byte 1 after the key (com.alnozo CBlockSimpleSearch) gets each hit's full name and market too.
// - Finance (21601) values: EPS and NAV in 0.000001 (PriceFormatter 1001/1002 -> AppConfig.formatDecimal), ROE in 1/100 %, P/E and P/B x100, shares in
//   shares, caps in currency units.
package stubs.quote;

import cn.galvizo.bitcode.IntDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MarketMessages
{
	private final QuoteServer server;
	private final Market m;
	private final InfoMessages info;

	MarketMessages(QuoteServer server)
	{
		this.server = server;
		this.m = server.market;
		this.info = new InfoMessages(server);
	}

	byte[] handle(QuoteServer.Call c) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		switch (c.type)
		{
		case 21101: quote(c, out); break;
		case 21305: minutes(c, out); break;
		case 21203: kline(c, out, false); break;
		case 21215: kline(c, out, true); break;
		case 21409: case 22005: grid(c, out); break;
		case 21503: trades(c, out); break;
		case 21505: trades2(c, out); break;
		case 21601: finance(c, out); break;
		case 21703: holdings(c, out); break;
		case 21803: level2(c, out); break;
		case 21901: bigOrders(c, out); break;
		case 23001: related(c, out); break;
		case 25001: search(c, out); break;
		default:
			return this.info.handle(c);
		}
		return bo.toByteArray();
	}

	private static void header(DataOutputStream out, Market.Stock s) throws IOException
	{
		out.writeInt(s.prevClose / s.scale());
		QuoteServer.str(out, s.name);
	}

	private static boolean hands(Market.Stock s)
	{
		return !s.index;
	}

	/**
	 * The turnover as the app reads it: 0.001 units, a future's (market 4) in currency units at
	 * 300 a point, which the app divides by volume x 30 for its average price in tenths.
	 */
	private static long turnover(Market.Stock s, long amount)
	{
		return s.market() == 4 ? amount * 3 / 10 : amount;
	}

	// ---- 21101 -------------------------------------------------------------------------------

	private void quote(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int code = c.in.readInt();
		Market.Stock s = this.m.get(code);
		out.writeInt(code);
		if (s == null)
		{
			out.writeByte(0x10);
			return;
		}
		Market.Quote q = this.m.quote(s);
		boolean future = s.market() == 4;
		out.writeByte(0x02 | 0x04 | (this.m.closed() ? 0x10 : 0) | (future ? 0x20 : 0));
		out.writeInt(this.m.date());
		header(out, s);
		out.writeInt(q.time);
		int u = s.unit();
		int pc = s.prevClose / u, o = q.open / u, h = q.high / u, l = q.low / u, last = q.last / u;
		BitWriter w = new BitWriter();
		if (future)
		{
			// limits (the generator's 10 %), previous settlement (the base), settlement (the day's
			// average price), 5-day volume, no extra volume, the previous settlement's open interest
			int settle = q.volume > 0 ? (int) (q.amount / q.volume / u) : pc;
			w.num((s.prevClose + s.prevClose / 10) / u, pc).num((s.prevClose - s.prevClose / 10) / u, pc);
			w.num(pc, pc).num(settle, pc).num(s.fiveDayBase[1]).num(0).num(s.interest);
		}
		else
			w.num(s.floatShares).num(s.fiveDayBase[1]).num(s.totalShares);
		w.bits(1, 0).bits(1, 0).bits(1, u == 10 ? 1 : 0);
		w.bits(18, q.time);
		w.num(o, pc).num(h, o).neg(l, o).num(last, l);
		if (s.index)
		{
			int[] b = this.m.breadth(s);
			w.bits(1, 1).num(q.volume).num(q.amount).bits(1, 1).num(b[0]).num(b[1]).num(b[2]);
		}
		else
		{
			w.bits(1, 0).num(q.volume);
			long base = (long) ((h + l) / 2) * q.volume * (u / s.scale());
			w.num(turnover(s, q.amount), base);
			w.bits(1, 1).bits(1, 0); // book, five levels (readDelta(q, detail 0))
			int[] prices = new int[20];
			long[] vols = new long[20];
			this.m.book(s, q, prices, vols);
			for (int side = 0; side < 2; side++)
			{
				int pb = last;
				for (int k = 0; k < 5; k++)
				{
					int slot = side == 0 ? 9 - k : 10 + k;
					int p = prices[slot] / u;
					w.num(p, pb).num(vols[slot]);
					pb = p;
				}
			}
		}
		w.num(q.inner).num(q.current).bits(2, q.side + 1);
		if (future)
		{
			// 现增仓, 日增仓, 持仓量; 基差 (tenths) and 基差% (1/100 %) against the Shanghai index
			int index = this.m.quote(this.m.get(1)).last / 100;
			w.num(q.interestChange).num(q.interest - s.interest).num(q.interest);
			w.num((last - index) * 10000L / index).num(last - index);
		}
		out.write(w.toByteArray());
	}

	// ---- 21305 -------------------------------------------------------------------------------

	private void minutes(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		DataInputStream in = c.in;
		int code = in.readInt();
		in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		long vol, amt;
		if (c.body.length >= 36)
		{
			vol = in.readLong();
			amt = in.readLong();
		}
		else
		{
			IntDecoder d = new IntDecoder();
			d.setValue(in.readInt());
			vol = d.value();
			d.setValue(in.readInt());
			amt = d.value();
		}
		in.readInt(); // elapsed time
		int held = c.more() ? in.readShort() : 0;
		Market.Stock s = this.m.get(code);
		out.writeInt(code);
		if (s == null)
		{
			out.writeByte(0x10);
			return;
		}
		Market.Quote q = this.m.quote(s);
		out.writeByte(0x04 | 0x08 | (this.m.closed() ? 0x02 : 0)); // 0x02 no more points (0x10 would ask again at once)
		header(out, s);
		int u = s.unit();
		int pc = s.prevClose / u;
		BitWriter w = new BitWriter();
		w.bits(1, u == 10 ? 1 : 0);
		w.bits(1, 1).num(q.high / u, pc);
		w.bits(1, 1).num(q.low / u, pc);
		w.bits(1, 1).num(q.volume, vol).num(turnover(s, q.amount), amt);
		// the points the client lacks: v1 merges equal times, so its last point is sent again;
		// v2 (MinuteData) gets new points only
		List<Market.Minute> all = this.m.minutes(s), list = all;
		int from = Math.max(0, Math.min(list.size(), c.body.length >= 36 ? held : held - 1));
		list = list.subList(from, list.size());
		w.num(list.size());
		w.bits(1, 1);
		int prevT = 0, prevP = 0, prevA = 0, prevPos = 0;
		for (int i = 0; i < list.size(); i++)
		{
			Market.Minute p = list.get(i);
			int t = minutesOf(p.hhmm);
			w.num(t - prevT);
			prevT = t;
			int price = p.price / u, avg = p.avg / u;
			if (i == 0)
				w.num(price).num(avg, price);
			else
				w.num(price, prevP).num(avg, prevA);
			prevP = price;
			prevA = avg;
			w.num(p.volume);
			// 多空 (long/short balance, -10000..10000 as both readers scale it): the day's net
			// inflow so far against its turnover so far
			long turnover = 0;
			for (int j = 0; j <= from + i; j++)
				turnover += all.get(j).amount;
			int pos = (int) Math.max(-10000, Math.min(10000, p.net * 10000 / Math.max(1, turnover)));
			if (i == 0)
				w.num(pos);
			else
				w.num(pos, prevPos);
			prevPos = pos;
		}
		// money flow: net, super, big, middle, small, running sums
		w.num(list.size());
		prevT = 0;
		long[] prev = new long[5];
		for (int i = 0; i < list.size(); i++)
		{
			Market.Minute p = list.get(i);
			int t = minutesOf(p.hhmm);
			w.num(t - prevT);
			prevT = t;
			long[] v = { p.net, p.superNet, p.bigNet, p.midNet, p.smallNet };
			for (int j = 0; j < 5; j++)
			{
				w.num(i == 0 ? v[j] : v[j] - prev[j]);
				prev[j] = v[j];
			}
		}
		out.write(w.toByteArray());
	}

	private static int minutesOf(int hhmm)
	{
		return hhmm / 100 * 60 + hhmm % 100;
	}

	// ---- 21203 / 21215 -----------------------------------------------------------------------

	private static int[] params(DataInputStream in) throws IOException
	{
		int n = in.readByte();
		int[] p = new int[Math.max(0, n)];
		for (int i = 0; i < p.length; i++)
			p[i] = in.readShort();
		return p;
	}

	private void kline(QuoteServer.Call c, DataOutputStream out, boolean v2) throws IOException
	{
		DataInputStream in = c.in;
		if (v2)
		{
			in.readByte(); // adjustment
			in.readByte(); // trend type
		}
		int code = in.readInt();
		in.readByte();
		in.readByte();
		IntDecoder d = new IntDecoder();
		d.setValue(in.readInt());
		long clientVol = d.value();
		d.setValue(in.readInt());
		long clientAmt = d.value();
		int mode = in.readByte();
		int period = in.readByte();
		int wanted = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		int[] primary = { 5, 10, 20 };
		int[] secondary = { 5, 10 };
		int kind = 0;
		int[] kindParams = null;
		if (mode == 0 && c.more())
		{
			int[] first = params(in);
			if (v2)
			{
				primary = first;
				secondary = params(in);
			}
			else
				primary = first; // 21203 sends the K-line MA periods first
			kind = in.readByte();
			if (in.available() > 8)
				kindParams = params(in);
			else if (kind == 2)
				kindParams = secondary;
		}
		Market.Stock s = this.m.get(code);
		out.writeInt(code);
		out.writeByte(period);
		if (s == null)
		{
			out.writeByte(0x02);
			return;
		}
		boolean paidKind = kind >= 8 && kind <= 12 || kind == 32;
		Accounts.Account acct = this.server.accounts.session(c.session);
		boolean tips = paidKind && (acct == null || acct.rights == 0);
		long[][] lines = paidKind ? null : Indicators.lines(allBars(s, period), kind, kindParams, hands(s));
		int shownKind = lines == null ? 0 : kind;
		int flag = 0x04 | 0x08 | (tips ? 0x40 : 0) | (this.m.closed() ? 0x02 : 0);
		out.writeByte(flag);
		header(out, s);
		if (tips)
			out.writeInt(kind);
		out.writeInt(0); // news markers
		List<Market.Bar> all = allBars(s, period);
		int n = Math.min(all.size(), wanted > 0 ? Math.min(wanted, 400) : 120);
		int start = all.size() - n;
		List<Market.Bar> bars = all.subList(start, all.size());
		Market.Quote q = this.m.quote(s);
		int u = s.unit();
		BitWriter w = new BitWriter();
		w.bits(1, 1).num(q.volume, clientVol).num(turnover(s, q.amount), clientAmt);
		long[][] mas = new long[primary.length][];
		int maCount = v2 ? primary.length : 3;
		for (int i = 0; i < maCount; i++)
		{
			int p = i < primary.length ? primary[i] : 0;
			mas[i] = Indicators.ma(all, Math.max(1, p));
			w.bits(1, 1).num(Math.max(0, p - 1 - start));
		}
		long[][] vols = null;
		if (v2)
		{
			long[] v = new long[all.size()];
			for (int i = 0; i < v.length; i++)
				v[i] = hands(s) ? all.get(i).volume / 100 : all.get(i).volume;
			vols = new long[secondary.length + 1][];
			vols[0] = v;
			w.bits(1, 1).num(0);
			for (int i = 0; i < secondary.length; i++)
			{
				vols[i + 1] = Indicators.volumeMa(v, Math.max(1, secondary[i]));
				w.bits(1, 1).num(Math.max(0, secondary[i] - 1 - start));
			}
		}
		int lineCount = lines == null ? 0 : Math.min(lines.length, 4);
		if (v2)
			w.bits(8, shownKind);
		else
			w.bits(4, shownKind);
		if (shownKind != 0)
		{
			w.bits(v2 ? 3 : 2, lineCount - 1);
			for (int i = 0; i < lineCount; i++)
				w.bits(1, 1).num(0);
		}
		w.num(bars.size());
		if (!bars.isEmpty())
		{
			w.bits(1, u == 10 ? 1 : 0);
			int prevDay = 0, prevMin = 0, prevClose = 0;
			long[] prevMa = new long[maCount];
			long[] prevLine = new long[4];
			long[] prevVol = new long[vols == null ? 0 : vols.length];
			for (int k = 0; k < bars.size(); k++)
			{
				Market.Bar b = bars.get(k);
				int idx = start + k;
				int day = Market.dayOffset(b.date);
				w.num(day, prevDay);
				if (period >= 100)
				{
					if (day != prevDay)
						prevMin = 0;
					int mins = minutesOf(b.hhmm);
					w.bits(1, 1).num(mins - prevMin);
					prevMin = mins;
				}
				prevDay = day;
				w.bits(1, 0);
				int close = b.close / u;
				if (k == 0)
					w.num(close);
				else
					w.num(close, prevClose);
				prevClose = close;
				int before = idx > 0 ? all.get(idx - 1).close : s.prevClose;
				w.bits(1, b.close >= before ? 1 : 0).bits(1, 1);
				int hi = b.high / u, lo = b.low / u, op = b.open / u;
				w.bits(1, 1).num(hi, close).neg(lo, close).num(op, lo);
				for (int i = 0; i < maCount; i++)
				{
					int ma = (int) (mas[i][idx] / u);
					if (k == 0)
						w.num(ma, close);
					else
						w.num(ma, prevMa[i]);
					prevMa[i] = ma;
				}
				if (v2)
					for (int i = 0; i < vols.length; i++)
					{
						long v = vols[i][idx];
						w.num(k == 0 ? v : v - prevVol[i]);
						prevVol[i] = v;
					}
				for (int i = 0; i < lineCount; i++)
				{
					long v = lines[i][idx];
					w.num(k == 0 ? v : v - prevLine[i]);
					prevLine[i] = v;
				}
			}
		}
		out.write(w.toByteArray());
	}

	private List<Market.Bar> allBars(Market.Stock s, int period)
	{
		switch (period)
		{
		case 1: return this.m.grouped(s, 5);
		case 2: return this.m.grouped(s, 21);
		case 100: return this.m.minuteBars(s, 5);
		case 101: return this.m.minuteBars(s, 15);
		case 102: return this.m.minuteBars(s, 30);
		case 103: return this.m.minuteBars(s, 60);
		default: return this.m.daily(s);
		}
	}

	// ---- 21409 / 22005 -----------------------------------------------------------------------

	private void grid(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		DataInputStream in = c.in;
		boolean self = c.type == 22005;
		in.readInt();
		int group = in.readByte();
		String sub = group < 0 ? QuoteServer.str(in) : "";
		int blockType = in.readByte();
		int sortId = in.readByte();
		int lines = in.readByte() & 0xff;
		int offset = in.readShort();
		int nIds = in.readShort();
		List<Market.Stock> list = new ArrayList<Market.Stock>();
		for (int i = 0; i < nIds; i++)
		{
			Market.Stock s = this.m.get(in.readInt());
			if (s != null)
				list.add(s);
		}
		if (nIds == 0 && group != 12 && group != 13)
			list = group == -16 ? region(sub) : group < 0 ? this.m.industry(sub) : this.m.group(group);
		if (sortId != 0 || (nIds == 0 && group != 12 && group != 13))
			list = this.m.ranked(list, sortId);
		out.writeByte(0x01 | (this.m.closed() ? 0x02 : 0));
		int kind = blockType & (self ? 3 : 15);
		BitWriter w = new BitWriter();
		w.bits(self ? 2 : 4, kind);
		w.bits(18, Math.min(this.m.now(), 150000));
		w.num(list.size());
		int from = Math.max(0, Math.min(offset, list.size()));
		int to = Math.min(list.size(), from + (lines > 0 ? lines : 20));
		w.num(to - from);
		for (int i = from; i < to; i++)
		{
			Market.Stock s = list.get(i);
			Market.Quote q = this.m.quote(s);
			int u = s.unit();
			w.bits(32, s.id);
			w.num(0);
			if (group == 18)
				w.bits(16, i + 1);
			w.bits(1, u == 10 ? 1 : 0).bits(1, 1);
			w.num(s.prevClose / s.scale());
			int origin = s.prevClose / u;
			if (kind == 0 || kind == 1)
				w.num(q.last / u, origin);
			w.text(s.name);
			if (self)
				w.text(s.pinyin);
			int open = q.open / u, cur = q.last / u;
			if (self)
			{
				// 大单比率 and 20日增 (read divided by the scale), 当日/5日 net buying in currency units
				// and the buying streak (read as ints), 10日增 in lots
				w.num(open, origin).num(cur, open).num(Market.turnoverRate(s, q) * 5L / 4);
				w.num((long) this.m.bigRatio(s) * (u / s.scale())).num(this.m.flow(s, 20, true) * (u / s.scale()));
				w.num(asInt(this.m.flow(s, 1, false))).num(asInt(this.m.flow(s, 5, false))).num(this.m.buyStreak(s));
				w.num(asInt(this.m.flow(s, 10, true)));
			}
			else if (kind == 1)
				w.num(cur, origin).num(Market.turnoverRate(s, q)).num(Market.turnoverRate(s, q) * 5L / 4);
			else if (kind == 3)
			{
				List<Market.Minute> mins = this.m.minutes(s);
				Market.Minute lm = mins.isEmpty() ? new Market.Minute() : mins.get(mins.size() - 1);
				w.num(open, origin).num(cur, open).num(turnover(s, q.amount)).num(q.volume);
				long in1 = Math.max(0, lm.superNet + lm.bigNet), out1 = Math.max(0, -(lm.superNet + lm.bigNet));
				long in2 = Math.max(0, lm.midNet + lm.smallNet), out2 = Math.max(0, -(lm.midNet + lm.smallNet));
				// flows and the total value are read as ints: sent in units of 10 000 (from 0.001 units)
				long u4 = 10000000L;
				w.num(in1 / u4).num(out1 / u4).num(lm.net / u4).num(in2 / u4).num(out2 / u4);
				w.num(q.last / s.scale()).num(s.totalShares * q.last / u4);
			}
			else if (kind == 4)
			{
				w.num(cur, origin);
				for (int j = 0; j < 6; j++)
					w.bits(32, (s.id * 31 + j * 7) % 100);
			}
			else
			{
				w.num(open, origin).num(cur, open).num(turnover(s, q.amount)).num(q.volume);
				w.num(this.m.volumeRatio(s, q)).num(Market.turnoverRate(s, q)).num(this.m.speed(s, q));
				if (kind == 0)
					w.num(Market.turnoverRate(s, q) * 5L / 4);
			}
		}
		out.write(w.toByteArray());
	}

	private static long asInt(long v)
	{
		return Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
	}

	// ---- 21503 / 21505 -----------------------------------------------------------------------

	/** The ticks to send after lastSeq (at most max); [0] of the result says whether it resets. */
	private List<Market.Tick> after(Market.Stock s, int lastSeq, int max, boolean[] reset)
	{
		List<Market.Tick> all = this.m.ticks(s);
		int latest = all.isEmpty() ? 0 : all.get(all.size() - 1).seq;
		reset[0] = lastSeq <= 0 || lastSeq > latest || latest - lastSeq > max;
		int from = reset[0] ? Math.max(0, all.size() - max) : lastSeq;
		return new ArrayList<Market.Tick>(all.subList(Math.min(from, all.size()), all.size()));
	}

	private void trades(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		int dataMode = c.in.readByte();
		int lastSeq = c.in.readInt();
		int max = Math.max(1, Math.min(c.in.readShort(), 200));
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		if (s == null)
		{
			out.writeByte(0x01);
			return;
		}
		out.writeByte(0x02 | (dataMode != 0 ? 0x08 : 0) | (this.m.closed() ? 0x01 : 0));
		if (dataMode != 0)
			header(out, s);
		boolean[] reset = new boolean[1];
		List<Market.Tick> ticks = after(s, lastSeq, max, reset);
		int u = s.unit();
		BitWriter w = new BitWriter();
		List<Market.Tick> all = this.m.ticks(s);
		w.num(all.isEmpty() ? 0 : all.get(all.size() - 1).seq);
		w.bits(1, reset[0] ? 1 : 0).bits(1, u == 10 ? 1 : 0);
		records(w, s, ticks, all);
		out.write(w.toByteArray());
	}

	private void trades2(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		c.in.readByte();
		int lastIndex = c.in.readInt();
		int max = Math.max(1, Math.min(c.in.readShort(), 200));
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		if (s == null)
		{
			out.writeByte(0x01);
			return;
		}
		out.writeByte(0x02 | (lastIndex < 0 ? 0x08 : 0) | (this.m.closed() ? 0x01 : 0));
		if (lastIndex < 0)
			header(out, s);
		boolean[] reset = new boolean[1];
		List<Market.Tick> ticks = after(s, lastIndex, max, reset);
		List<Market.Tick> all = this.m.ticks(s);
		int u = s.unit();
		BitWriter w = new BitWriter();
		w.num(all.size());
		w.bits(1, reset[0] ? 1 : 0).bits(1, u == 10 ? 1 : 0);
		w.num(all.isEmpty() ? 0 : all.get(all.size() - 1).seq);
		records(w, s, ticks, all);
		out.write(w.toByteArray());
	}

	/**
	 * The trade records: time and price, then count, volume and side; a future's (market 4) volume,
	 * side and open interest instead, the first record with the interest before it and its own,
	 * each later one its own against the one before.
	 */
	private static void records(BitWriter w, Market.Stock s, List<Market.Tick> ticks, List<Market.Tick> all)
	{
		int u = s.unit();
		w.num(ticks.size());
		Market.Tick prev = null;
		for (Market.Tick k : ticks)
		{
			if (prev == null)
				w.bits(18, k.time).num(k.price / u);
			else
				w.num(Market.toSeconds(k.time) - Market.toSeconds(prev.time)).num(k.price / u, prev.price / u);
			if (s.market() != 4)
				w.num(k.count).num(k.volume).bits(2, k.side + 1);
			else
			{
				w.num(k.volume).bits(2, k.side + 1);
				if (prev == null)
					w.num(k.seq > 1 ? all.get(k.seq - 2).interest : s.interest).num(k.interest);
				else
					w.num(k.interest, prev.interest);
			}
			prev = k;
		}
	}

	// ---- 21601 / 21703 / 21803 / 21901 -------------------------------------------------------

	private static int packed(long v)
	{
		return new IntDecoder(v).intValue();
	}

	private void finance(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		if (s == null || s.index)
		{
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		QuoteServer.str(out, s.name);
		int last = this.m.quote(s).last;
		long eps = Math.max(10, s.prevClose / 15 + (s.id % 7) * 10); // 0.001 units
		long nav = s.prevClose / 2 + (s.id % 11) * 100;
		Market.Bar year = s.history[s.history.length - 1];
		int reportDate = year.date / 10000 * 10000 + 930;
		if (reportDate > this.m.date())
			reportDate -= 10000;
		long holders = s.floatShares / 20000 + 1000;
		long[] v = {
			reportDate, eps * 1000, nav * 1000, eps * 10000 / Math.max(1, nav), last * 100L / eps, last * 100L / Math.max(1, nav),
			s.totalShares, s.floatShares, s.totalShares - s.floatShares, s.floatShares * last / 1000,
			s.totalShares * last / 1000, holders, s.floatShares / holders
		};
		for (long x : v)
			out.writeInt(packed(x));
		QuoteServer.str(out, "\u6bcf10\u80a1\u6d3e" + Content.price((int) (eps * 3)) + "\u5143");
	}

	private void holdings(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		Accounts.Account a = this.server.accounts.session(c.session);
		if (a == null || a.rights == 0)
		{
			out.writeByte(0x80);
			out.writeShort(this.server.tipAction); // the tip's buttons: 0 确定, 2 推荐/跳过
			QuoteServer.str(out, "\u60a8\u7684\u8d26\u6237\u672a\u5f00\u901a\u6b64\u670d\u52a1");
			QuoteServer.str(out, "\u673a\u6784\u6301\u4ed3\u4e3a\u4ed8\u8d39\u670d\u52a1\uff0c\u5f00\u901a\u540e\u53ef\u67e5\u770b\u3002"
					+ (this.server.tipAction == 2 ? "\u63a8\u8350\u597d\u53cb\u4f7f\u7528\u53ef\u83b7\u79ef\u5206\u5956\u52b1\u3002" : ""));
			return;
		}
		if (s == null || s.index)
		{
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		QuoteServer.str(out, s.name);
		long held = s.floatShares / 5;
		long change = held / 50 * ((s.id % 3) - 1);
		int last = this.m.quote(s).last;
		out.writeInt(packed(held * last / 1000));
		out.writeInt(packed(change * last / 1000));
		out.writeInt(packed(held));
		out.writeInt(packed(change));
		out.writeInt((int) (held * 10000 / s.floatShares));
		out.writeInt((int) (change * 10000 / s.floatShares));
		out.writeShort(20 + s.id % 30);
		out.writeShort((s.id % 5) - 2);
		out.writeInt(0);
	}

	private void level2(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		if (s == null || s.index)
		{
			out.writeByte(0);
			return;
		}
		Market.Quote q = this.m.quote(s);
		out.writeByte(0x02 | (this.m.closed() ? 0x10 : 0));
		header(out, s);
		out.writeInt(q.time);
		int[] prices = new int[20];
		long[] vols = new long[20];
		this.m.book(s, q, prices, vols);
		out.writeInt(10);
		for (int i = 0; i < 10; i++)
		{
			out.writeInt(prices[i] / s.scale());
			out.writeLong(vols[i]);
		}
		out.writeInt(10);
		for (int i = 10; i < 20; i++)
		{
			out.writeInt(prices[i] / s.scale());
			out.writeLong(vols[i]);
		}
		List<Long> buys = new ArrayList<Long>(), sells = new ArrayList<Long>();
		List<Market.Tick> ticks = this.m.ticks(s);
		for (int i = ticks.size() - 1; i >= 0; i--)
		{
			Market.Tick k = ticks.get(i);
			if (k.volume < 50000)
				continue;
			List<Long> l = k.side > 0 ? buys : sells;
			if (l.size() < 50)
				l.add(k.volume);
		}
		out.writeInt(buys.size());
		for (long v : buys)
			out.writeInt((int) v);
		out.writeInt(sells.size());
		for (long v : sells)
			out.writeInt((int) v);
	}

	private void bigOrders(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		Market.Stock s = this.m.get(id);
		out.writeInt(id);
		if (s == null)
		{
			out.writeByte(0x40);
			QuoteServer.str(out, "\u65e0\u6b64\u4ee3\u7801");
			return;
		}
		List<Market.Tick> ticks = this.m.ticks(s);
		out.writeByte(0x02 | 0x04 | (this.m.closed() ? 0x10 : 0));
		QuoteServer.str(out, s.name);
		out.writeInt(ticks.isEmpty() ? 0 : ticks.get(ticks.size() - 1).seq);
		long[] b = new long[6], se = new long[6]; // count, amount, small, middle, big, super amounts (0.001 yuan)
		for (Market.Tick k : ticks)
		{
			long[] t = k.side > 0 ? b : se;
			long lots = k.volume / 100;
			t[0]++;
			t[1] += k.amount;
			t[lots >= 2000 ? 5 : lots >= 500 ? 4 : lots >= 100 ? 3 : 2] += k.amount;
		}
		for (long[] t : new long[][] { b, se }) // the page reads the amounts in yuan
		{
			out.writeInt((int) t[0]);
			out.writeLong(t[1] / 1000);
			for (int j = 2; j < 6; j++)
				out.writeLong(t[j] / 1000);
		}
	}

	// ---- 23001 / 25001 -----------------------------------------------------------------------

	private void related(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int id = c.in.readInt();
		Market.Stock s = this.m.get(id);
		if (s == null || s.index)
		{
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		// categories (type, name) each with the names of its sectors; the page asks for a
		// sector's members by its name and negated type (grid, group -15 / -16)
		out.writeShort(2);
		out.writeShort(15);
		QuoteServer.str(out, "\u884c\u4e1a");
		out.writeShort(1);
		QuoteServer.str(out, s.industry);
		out.writeShort(16);
		QuoteServer.str(out, "\u5730\u533a");
		out.writeShort(1);
		QuoteServer.str(out, REGIONS[Math.min(2, s.market())]);
	}

	private static final String[] REGIONS = { "\u4e0a\u6d77", "\u6df1\u5733", "\u9999\u6e2f" };

	private List<Market.Stock> region(String name)
	{
		List<Market.Stock> out = new ArrayList<Market.Stock>();
		for (Market.Stock p : this.m.all())
			if (!p.index && REGIONS[Math.min(2, p.market())].equals(name))
				out.add(p);
		return out;
	}

	private void search(QuoteServer.Call c, DataOutputStream out) throws IOException
	{
		int station = c.in.readByte();
		int len = c.in.readByte() & 0xff;
		byte[] key = new byte[Math.min(len, c.in.available())];
		c.in.readFully(key);
		String k = new String(key, "ISO-8859-1");
		boolean full = c.more() && c.in.readByte() == 1;
		if (station == 3 && !k.toUpperCase().startsWith("HK"))
			k = "HK" + k;
		List<Market.Stock> hits = this.m.search(k);
		int n = Math.min(hits.size(), 30);
		String[] markets = { "\u4e0a\u6d77", "\u6df1\u5733", "\u9999\u6e2f" };
		out.writeShort(n);
		for (int i = 0; i < n; i++)
		{
			out.writeInt(hits.get(i).id);
			QuoteServer.str(out, hits.get(i).name);
			if (full)
			{
				QuoteServer.str(out, hits.get(i).name);
				QuoteServer.str(out, markets[Math.min(2, hits.get(i).market())]);
			}
		}
	}
}
