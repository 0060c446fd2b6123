// Replacement quote server (stubs/, not part of the app): the market it owns. A few exchanges'
// instruments (Shanghai, Shenzhen, Hong Kong, two indexes) with codes, names and pinyin initials;
// one trading day of ticks generated from a seed (same seed, same day), a history of daily bars,
// and everything computed from them: quotes, order books, minute points, K-lines, indicator lines,
// rankings, search. Prices are ints in 0.001 units (futures move in steps of 0.1, the unit the app
// reads them in), volumes in shares, turnover/amounts in 0.001 currency units (price * volume), as
// StockQuote reads them.
// The market clock: fixed at 15:00:00 (day closed) unless setTime() or live mode (the day replays
// from 09:30:00 at the server's start) say otherwise.
package stubs.quote;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Market
{
	static final class Stock
	{
		int id;
		String name, pinyin, industry;
		int prevClose, tick;
		long floatShares, totalShares;
		boolean index;
		long interest; // futures: the open interest at the previous settlement
		Tick[] ticks;
		Bar[] history;
		int[] fiveDayBase = new int[2]; // 5 days ago close, 5-day volume

		int market()
		{
			return id / 1000000;
		}

		String symbol()
		{
			String s = "000000" + (id % 1000000);
			return s.substring(s.length() - 6);
		}

		/**
		 * The price step of the binary messages in 0.001 units: indexes 1, stocks 10 (sent in
		 * steps of 10 with the unit bit set), futures 100 (sent in their 0.1 steps, unit bit clear).
		 */
		int unit()
		{
			return index ? 1 : market() == 4 ? scale() : 10;
		}

		/** 0.001 units per unit of the app's price: futures (market 4) it reads in 0.1 (StockQuote.formatByType). */
		int scale()
		{
			return market() == 4 ? 100 : 1;
		}
	}

	static final class Tick
	{
		int seq, time, price, count, side;
		long volume, amount; // amount: price * volume; an index's as its shares at 10.000
		long interest; // futures: the open interest after the trade
	}

	static final class Bar
	{
		int date, hhmm, open, high, low, close;
		long volume, amount;
	}

	/** A quote at the market clock. */
	static final class Quote
	{
		int time, open, high, low, last, side;
		long volume, amount, inner, current;
		long interest, interestChange; // futures: open interest, and the last trade's change of it
		int ticks; // ticks so far
		boolean traded;
	}

	static final class Minute
	{
		int hhmm, price, avg, count;
		long volume, amount, net, superNet, bigNet, midNet, smallNet;
	}

	private static final String[][] LIST = {
		// id, name, pinyin, prevClose (0.001), float shares, industry
		{ "1", "\u4e0a\u8bc1\u6307\u6570", "SZZS", "3205120", "0", "" },
		{ "1399001", "\u6df1\u8bc1\u6210\u6307", "SZCZ", "10480350", "0", "" },
		{ "600000", "\u6d66\u53d1\u94f6\u884c", "PFYH", "7520", "29352000000", "\u94f6\u884c" },
		{ "600028", "\u4e2d\u56fd\u77f3\u5316", "ZGSH", "6110", "95557000000", "\u77f3\u5316" },
		{ "600036", "\u62db\u5546\u94f6\u884c", "ZSYH", "33200", "20629000000", "\u94f6\u884c" },
		{ "600519", "\u8d35\u5dde\u8305\u53f0", "GZMT", "1680000", "1256000000", "\u767d\u9152" },
		{ "601318", "\u4e2d\u56fd\u5e73\u5b89", "ZGPA", "45600", "10762000000", "\u4fdd\u9669" },
		{ "601988", "\u4e2d\u56fd\u94f6\u884c", "ZGYH", "4210", "210766000000", "\u94f6\u884c" },
		{ "1000001", "\u5e73\u5b89\u94f6\u884c", "PAYH", "11230", "19405000000", "\u94f6\u884c" },
		{ "1000002", "\u4e07\u79d1\uff21", "WKA", "8900", "9724000000", "\u5730\u4ea7" },
		{ "1000858", "\u4e94\u7cae\u6db2", "WLY", "140050", "3868000000", "\u767d\u9152" },
		{ "1002415", "\u6d77\u5eb7\u5a01\u89c6", "HKWS", "30520", "9150000000", "\u7535\u5b50" },
		{ "1300750", "\u5b81\u5fb7\u65f6\u4ee3", "NDSD", "190000", "3912000000", "\u65b0\u80fd\u6e90" },
		{ "2000005", "\u6c47\u4e30\u63a7\u80a1", "HFKG", "62150", "19000000000", "\u94f6\u884c" },
		{ "2000700", "\u817e\u8baf\u63a7\u80a1", "TXKG", "380200", "9500000000", "\u4e92\u8054\u7f51" },
		{ "2000941", "\u4e2d\u56fd\u79fb\u52a8", "ZGYD", "70350", "21300000000", "\u901a\u4fe1" },
		// sectors (market 2, 001xxx concept, 002xxx industry, 003xxx region), quoted as indexes
		{ "2001001", "\u65b0\u80fd\u6e90\u8f66", "XNYC", "1852400", "0", "" },
		{ "2001002", "\u4eba\u5de5\u667a\u80fd", "RGZN", "2310650", "0", "" },
		{ "2002001", "\u94f6\u884c\u677f\u5757", "YHBK", "1120380", "0", "" },
		{ "2002002", "\u767d\u9152\u677f\u5757", "BJBK", "3051200", "0", "" },
		{ "2003001", "\u4e0a\u6d77\u677f\u5757", "SHBK", "1205300", "0", "" },
		{ "2003002", "\u6df1\u5733\u677f\u5757", "SZBK", "1418900", "0", "" },
		// open funds (Shenzhen 16xxxx) and index futures (market 4, numbered by contract month so
		// that no stock's code search finds them)
		{ "1161005", "\u7a33\u5065\u589e\u957f\uff2c\uff2f\uff26", "WJZZ", "2150", "3000000000", "" },
		{ "1163402", "\u4ef7\u503c\u7cbe\u9009\uff2c\uff2f\uff26", "JZJX", "1380", "2000000000", "" },
		{ "1166009", "\u7ea2\u5229\u6307\u6570\uff2c\uff2f\uff26", "HLZS", "1020", "1500000000", "" },
		{ "4001212", "\u80a1\u6307\u5f53\u6708", "GZDY", "3210000", "200000000", "" },
		{ "4001301", "\u80a1\u6307\u4e0b\u6708", "GZXY", "3218000", "150000000", "" },
		{ "4001303", "\u80a1\u6307\u5f53\u5b63", "GZDJ", "3226000", "100000000", "" },
	};

	private final Map<Integer, Stock> stocks = new LinkedHashMap<Integer, Stock>();
	private final long seed;
	private final LocalDate day;
	private final long started = System.currentTimeMillis();
	private volatile int fixedTime = 150000;
	private volatile boolean live;

	Market(long seed)
	{
		this.seed = seed;
		LocalDate d = LocalDate.now(ZoneId.of("Asia/Shanghai"));
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
			d = d.minusDays(1);
		this.day = d;
		for (String[] row : LIST)
		{
			Stock s = new Stock();
			s.id = Integer.parseInt(row[0]);
			s.name = row[1];
			s.pinyin = row[2];
			s.prevClose = Integer.parseInt(row[3]);
			s.floatShares = Long.parseLong(row[4]);
			s.totalShares = s.floatShares + s.floatShares / 4;
			s.industry = row[5];
			s.index = s.floatShares == 0;
			s.tick = s.unit();
			generateDay(s);
			generateHistory(s);
			this.stocks.put(s.id, s);
		}
	}

	// ---- clock ---------------------------------------------------------------------------------

	/** Fixes the market clock (HHMMSS); a test's own call. */
	void setTime(int hhmmss)
	{
		this.live = false;
		this.fixedTime = hhmmss;
	}

	/** The day replays from 09:30:00 at the server's start, one second a second. */
	void setLive(boolean on)
	{
		this.live = on;
	}

	int now()
	{
		if (!this.live)
			return this.fixedTime;
		// two hours of morning session, then the afternoon from 13:00
		int secs = (int) ((System.currentTimeMillis() - this.started) / 1000);
		int t = secs <= 7200 ? toSeconds(93000) + secs : toSeconds(130000) + secs - 7200;
		return Math.min(fromSeconds(t), 150000);
	}

	boolean closed()
	{
		int t = now();
		return t >= 150000 || t < 91500;
	}

	int date()
	{
		return this.day.getYear() * 10000 + this.day.getMonthValue() * 100 + this.day.getDayOfMonth();
	}

	/** Days since 1980-01-01 (AppConfig.dateFromOffset). */
	static int dayOffset(int yyyymmdd)
	{
		LocalDate d = LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
		return (int) ChronoUnit.DAYS.between(LocalDate.of(1980, 1, 1), d);
	}

	static int toSeconds(int hhmmss)
	{
		return hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
	}

	static int fromSeconds(int s)
	{
		return s / 3600 * 10000 + s % 3600 / 60 * 100 + s % 60;
	}

	// ---- instruments ---------------------------------------------------------------------------

	Stock get(int id)
	{
		return this.stocks.get(id);
	}

	List<Stock> all()
	{
		return new ArrayList<Stock>(this.stocks.values());
	}

	/**
	 * Members of a market board (CBlockGrid group): 0 SH+SZ A, 1 SH A, 3 SZ A, 9 SME, 11 indexes,
	 * 14/15/16 concept/industry/region sectors, 18 all sectors, 6/17 funds, 19 futures, 20 HK.
	 */
	List<Stock> group(int group)
	{
		List<Stock> out = new ArrayList<Stock>();
		for (Stock s : this.stocks.values())
		{
			int m = s.market();
			int sector = m == 2 ? s.id % 1000000 / 1000 : 0;
			boolean fund = m == 1 && s.id % 1000000 / 10000 == 16;
			boolean in;
			switch (group)
			{
			case 0: in = !s.index && !fund && (m == 0 || m == 1); break;
			case 1: in = !s.index && m == 0; break;
			case 3: in = !s.index && !fund && m == 1; break;
			case 9: in = !s.index && m == 1 && s.id % 1000000 / 1000 == 2; break;
			case 11: in = s.index && m != 2; break;
			case 14: case 15: case 16: in = sector == group - 13; break;
			case 18: in = sector > 0; break;
			case 6: case 17: in = fund; break;
			case 19: in = m == 4; break;
			case 20: in = m == 2 && sector == 0; break;
			default: in = false;
			}
			if (in)
				out.add(s);
		}
		return out;
	}

	List<Stock> industry(String name)
	{
		List<Stock> out = new ArrayList<Stock>();
		for (Stock s : this.stocks.values())
			if (s.industry.equals(name))
				out.add(s);
		return out;
	}

	List<String> industries()
	{
		List<String> out = new ArrayList<String>();
		for (Stock s : this.stocks.values())
			if (s.industry.length() > 0 && !out.contains(s.industry))
				out.add(s.industry);
		return out;
	}

	/** Code prefix (digits) or pinyin-initials prefix; "HK..." keys search Hong Kong. */
	List<Stock> search(String key)
	{
		String k = key.trim().toUpperCase();
		int market = -1;
		if (k.startsWith("HK"))
		{
			market = 2;
			k = k.substring(2);
		}
		List<Stock> out = new ArrayList<Stock>();
		for (Stock s : this.stocks.values())
		{
			if (market >= 0 && s.market() != market)
				continue;
			String sym = s.symbol();
			// Hong Kong codes show as HK + four digits
			boolean hit = k.length() == 0 || sym.startsWith(k) || s.pinyin.startsWith(k)
					|| (s.market() == 2 && sym.substring(2).startsWith(k));
			if (hit)
				out.add(s);
		}
		return out;
	}

	// ---- generated day -------------------------------------------------------------------------

	private void generateDay(Stock s)
	{
		Random r = new Random(this.seed * 7919L + s.id);
		List<Tick> list = new ArrayList<Tick>();
		double vol = s.index ? 0.0003 : 0.0007;
		int price = round(s.prevClose * (1 + (r.nextGaussian() * 0.006)), s.tick);
		double drift = r.nextGaussian() * 0.00002;
		int t = toSeconds(93000);
		int seq = 0;
		while (t <= toSeconds(150000))
		{
			if (t > toSeconds(113000) && t < toSeconds(130000))
			{
				t = toSeconds(130000);
				continue;
			}
			Tick k = new Tick();
			k.seq = ++seq;
			k.time = fromSeconds(t);
			if (seq > 1)
			{
				double move = price * (drift + r.nextGaussian() * vol);
				int np = round(price + move, s.tick);
				int lim = s.prevClose / 10;
				np = Math.max(s.prevClose - lim, Math.min(s.prevClose + lim, np));
				k.side = np > price ? 1 : np < price ? -1 : (r.nextBoolean() ? 1 : -1);
				price = np;
			}
			else
				k.side = 1;
			k.price = Math.max(price, s.tick);
			k.count = 1 + r.nextInt(30);
			long lots = 1 + r.nextInt(400);
			if (r.nextInt(20) == 0)
				lots *= 20;
			// volume grows with the float: about 0.5 % of it a day
			k.volume = s.index ? lots * 100000L : lots * 100L * Math.max(1, s.floatShares / 2000000000L);
			k.amount = s.index ? k.volume * 10000L : k.volume * k.price;
			list.add(k);
			t += 10 + r.nextInt(30);
		}
		s.ticks = list.toArray(new Tick[list.size()]);
		if (s.market() != 4)
			return;
		// futures: each trade opens or closes up to its volume (a generator of its own, so that
		// the prices stay those of the seed)
		Random oi = new Random(this.seed * 15485863L + s.id);
		s.interest = s.floatShares / 100;
		long held = s.interest;
		for (Tick k : s.ticks)
			k.interest = held = Math.max(0, held + Math.round((oi.nextDouble() * 2 - 1) * k.volume));
	}

	private void generateHistory(Stock s)
	{
		Random r = new Random(this.seed * 104729L + s.id);
		int n = 320;
		double[] close = new double[n];
		double c = 1.0;
		for (int i = 0; i < n; i++)
		{
			c *= 1 + r.nextGaussian() * (s.index ? 0.009 : 0.018);
			close[i] = c;
		}
		double scale = s.prevClose / close[n - 1];
		Bar[] bars = new Bar[n];
		LocalDate d = this.day;
		for (int i = n - 1; i >= 0; i--)
		{
			do
				d = d.minusDays(1);
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
			Bar b = new Bar();
			b.date = d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
			b.close = i == n - 1 ? s.prevClose : round(close[i] * scale, s.tick);
			double prev = i > 0 ? close[i - 1] * scale : b.close;
			b.open = round(prev * (1 + r.nextGaussian() * 0.004), s.tick);
			b.high = round(Math.max(b.open, b.close) * (1 + Math.abs(r.nextGaussian()) * 0.008), s.tick);
			b.low = round(Math.min(b.open, b.close) * (1 - Math.abs(r.nextGaussian()) * 0.008), s.tick);
			b.volume = (s.index ? 20000000000L : s.floatShares / 150) * (50 + r.nextInt(100)) / 100;
			b.amount = s.index ? b.volume * 10000L : b.volume * ((b.high + b.low) / 2);
			bars[i] = b;
		}
		s.history = bars;
		s.fiveDayBase[0] = bars[n - 5].close;
		long v = 0;
		for (int i = n - 5; i < n; i++)
			v += bars[i].volume;
		s.fiveDayBase[1] = (int) Math.min(Integer.MAX_VALUE, v / 5 / 240);
	}

	private static int round(double v, int tick)
	{
		return (int) Math.round(v / tick) * tick;
	}

	// ---- computed views ------------------------------------------------------------------------

	/** Ticks up to the market clock. */
	List<Tick> ticks(Stock s)
	{
		int t = now();
		List<Tick> out = new ArrayList<Tick>();
		for (Tick k : s.ticks)
		{
			if (k.time > t)
				break;
			out.add(k);
		}
		return out;
	}

	Quote quote(Stock s)
	{
		Quote q = new Quote();
		q.open = q.high = q.low = q.last = s.prevClose;
		q.time = Math.min(now(), 150000);
		q.interest = s.interest;
		boolean first = true;
		for (Tick k : ticks(s))
		{
			if (first)
			{
				q.open = q.high = q.low = k.price;
				first = false;
			}
			q.high = Math.max(q.high, k.price);
			q.low = Math.min(q.low, k.price);
			q.last = k.price;
			q.volume += k.volume;
			q.amount += k.amount;
			if (k.side < 0)
				q.inner += k.volume;
			q.current = k.volume;
			q.side = k.side;
			q.interestChange = k.interest - q.interest;
			q.interest = k.interest;
			q.ticks++;
		}
		q.traded = !first;
		return q;
	}

	/** Order book around the last price: prices[0..9] bid 10..bid 1, [10..19] ask 1..ask 10. */
	void book(Stock s, Quote q, int[] prices, long[] volumes)
	{
		Random r = new Random(this.seed + s.id * 31L + q.ticks);
		for (int k = 0; k < 10; k++)
		{
			// bid 1 at the last price, ask 1 one tick above
			prices[9 - k] = Math.max(0, q.last - k * s.tick);
			prices[10 + k] = q.last + (k + 1) * s.tick;
			volumes[9 - k] = 100L * (1 + r.nextInt(900));
			volumes[10 + k] = 100L * (1 + r.nextInt(900));
		}
	}

	/** Minute points of the day so far, each with the running average and money flow. */
	List<Minute> minutes(Stock s)
	{
		List<Minute> out = new ArrayList<Minute>();
		Minute m = null;
		long vol = 0, amount = 0, net = 0, sup = 0, big = 0, mid = 0, small = 0;
		for (Tick k : ticks(s))
		{
			int hhmm = k.time / 100;
			// a tick belongs to the bar ending at the next whole minute (09:30:xx -> 0931), a tick
			// on a whole minute to the bar ending there (11:30:00 -> 1130)
			int bar = (k.time % 100 == 0 && hhmm != 930 && hhmm != 1300) ? hhmm : nextMinute(hhmm);
			if (m == null || m.hhmm != bar)
			{
				m = new Minute();
				m.hhmm = bar;
				out.add(m);
			}
			long a = k.amount;
			vol += k.volume;
			amount += a;
			long signed = k.side > 0 ? a : -a;
			net += signed;
			long lots = k.volume / 100;
			if (lots >= 2000)
				sup += signed;
			else if (lots >= 500)
				big += signed;
			else if (lots >= 100)
				mid += signed;
			else
				small += signed;
			m.price = k.price;
			m.volume += k.volume;
			m.amount += a;
			m.count += k.count;
			m.avg = (int) (amount / vol);
			m.net = net;
			m.superNet = sup;
			m.bigNet = big;
			m.midNet = mid;
			m.smallNet = small;
		}
		return out;
	}

	private static int nextMinute(int hhmm)
	{
		int h = hhmm / 100, mm = hhmm % 100 + 1;
		if (mm == 60)
		{
			h++;
			mm = 0;
		}
		return h * 100 + mm;
	}

	/** Daily bars: the history plus today's bar once it has traded. */
	List<Bar> daily(Stock s)
	{
		List<Bar> out = new ArrayList<Bar>();
		Collections.addAll(out, s.history);
		Quote q = quote(s);
		if (q.traded)
		{
			Bar b = new Bar();
			b.date = date();
			b.open = q.open;
			b.high = q.high;
			b.low = q.low;
			b.close = q.last;
			b.volume = q.volume;
			b.amount = q.amount;
			out.add(b);
		}
		return out;
	}

	/** Bars of n trading days (week = 5, month = 21) built from the daily bars. */
	List<Bar> grouped(Stock s, int days)
	{
		List<Bar> d = daily(s);
		List<Bar> out = new ArrayList<Bar>();
		for (int i = 0; i < d.size(); i += days)
		{
			Bar g = null;
			for (int j = i; j < Math.min(d.size(), i + days); j++)
			{
				Bar b = d.get(j);
				if (g == null)
				{
					g = new Bar();
					g.open = b.open;
					g.high = b.high;
					g.low = b.low;
				}
				g.date = b.date;
				g.high = Math.max(g.high, b.high);
				g.low = Math.min(g.low, b.low);
				g.close = b.close;
				g.volume += b.volume;
				g.amount += b.amount;
			}
			out.add(g);
		}
		return out;
	}

	/** Today's minute K-line bars of the given length in minutes (5/15/30/60). */
	List<Bar> minuteBars(Stock s, int length)
	{
		List<Bar> out = new ArrayList<Bar>();
		Bar b = null;
		int date = date();
		for (Minute m : minutes(s))
		{
			int idx = minuteIndex(m.hhmm);
			int end = minuteOfIndex(((Math.max(idx, 1) - 1) / length + 1) * length);
			if (b == null || b.hhmm != end)
			{
				b = new Bar();
				b.date = date;
				b.hhmm = end;
				b.open = b.high = b.low = m.price;
				out.add(b);
			}
			b.high = Math.max(b.high, m.price);
			b.low = Math.min(b.low, m.price);
			b.close = m.price;
			b.volume += m.volume;
			b.amount += m.amount;
		}
		return out;
	}

	/** Minutes since the open, 1 = 09:31, 120 = 11:30, 121 = 13:01, 240 = 15:00. */
	static int minuteIndex(int hhmm)
	{
		int mins = hhmm / 100 * 60 + hhmm % 100;
		if (mins <= 11 * 60 + 30)
			return Math.max(0, mins - (9 * 60 + 30));
		return 120 + Math.max(0, mins - 13 * 60);
	}

	static int minuteOfIndex(int idx)
	{
		int mins = idx <= 120 ? 9 * 60 + 30 + idx : 13 * 60 + idx - 120;
		return mins / 60 * 100 + mins % 60;
	}

	// ---- derived figures -----------------------------------------------------------------------

	/** Change in 1/100 % (sort key 42). */
	static int changePct(Stock s, Quote q)
	{
		return (int) ((q.last - s.prevClose) * 10000L / s.prevClose);
	}

	/** Turnover rate in 1/100 % (key 91). */
	static int turnoverRate(Stock s, Quote q)
	{
		return s.floatShares <= 0 ? 0 : (int) (q.volume * 10000L / s.floatShares);
	}

	/** Volume ratio in 1/100 (key 40): volume per minute against the 5-day average. */
	int volumeRatio(Stock s, Quote q)
	{
		int mins = Math.max(1, minuteIndex(Math.min(now(), 150000) / 100));
		long perMin = q.volume / mins;
		return s.fiveDayBase[1] <= 0 ? 0 : (int) (perMin * 100 / s.fiveDayBase[1]);
	}

	/** Rise over the last five minutes in 1/100 % (key 48). */
	int speed(Stock s, Quote q)
	{
		List<Minute> m = minutes(s);
		if (m.size() < 2)
			return 0;
		int base = m.get(Math.max(0, m.size() - 6)).price;
		return (int) ((q.last - base) * 10000L / base);
	}

	int fiveDayChange(Stock s, Quote q)
	{
		return (int) ((q.last - s.fiveDayBase[0]) * 10000L / s.fiveDayBase[0]);
	}

	/** The value a grid sort key (CBlockGrid.SORT_KEYS) sorts by. */
	long sortValue(Stock s, Quote q, int key)
	{
		switch (key)
		{
		case 2: return q.last;
		case 41: return q.last - s.prevClose;
		case 42: return changePct(s, q);
		case 5: return q.volume;
		case 6: return q.amount;
		case 91: return turnoverRate(s, q);
		case 40: return volumeRatio(s, q);
		case 46: return (q.high - q.low) * 10000L / s.prevClose;
		case 48: return speed(s, q);
		case 93: return fiveDayChange(s, q);
		case 92: return turnoverRate(s, q) * 5L / 4;
		case 20: return flow(s, 1, false);
		case 21: return flow(s, 5, false);
		case 22: return buyStreak(s);
		case 24: return flow(s, 10, true);
		case 25: return flow(s, 20, true);
		case 26: return bigRatio(s);
		default: return s.id;
		}
	}

	/**
	 * Net buying of the last days (today first): in currency units, or with lots in net lots. A
	 * past day's from its bar (turnover by where the close sits in the day's range), today's from
	 * the ticks.
	 */
	long flow(Stock s, int days, boolean lots)
	{
		long sum = 0;
		for (int back = 0; back < days; back++)
			sum += dayNet(s, back, lots);
		return sum;
	}

	long dayNet(Stock s, int back, boolean lots)
	{
		if (back == 0)
			return lots ? netLots(s) : netBuy(s) / 1000;
		Bar b = s.history[Math.max(0, s.history.length - back)];
		return (lots ? b.volume / 100 : b.amount / 1000) * (b.close - b.open) / Math.max(1, b.high - b.low);
	}

	/** Days in a row (from today back) with net buying. */
	int buyStreak(Stock s)
	{
		int n = 0;
		while (n < s.history.length && dayNet(s, n, false) > 0)
			n++;
		return n;
	}

	long netLots(Stock s)
	{
		long v = 0;
		for (Tick k : ticks(s))
			v += k.side > 0 ? k.volume : -k.volume;
		return v / 100;
	}

	/** Big orders' (500 lots and more) share of today's volume in 1/10000. */
	int bigRatio(Stock s)
	{
		long big = 0, all = 0;
		for (Tick k : ticks(s))
		{
			all += k.volume;
			if (k.volume / 100 >= 500)
				big += k.volume;
		}
		return all == 0 ? 0 : (int) (big * 10000 / all);
	}

	long netBuy(Stock s)
	{
		List<Minute> m = minutes(s);
		return m.isEmpty() ? 0 : m.get(m.size() - 1).net;
	}

	/**
	 * Sorts by a grid sort id: the key is |sortId|, a positive id sorts high to low, a negative one
	 * low to high (-2: price up, as the app pairs 2/-2); 0 sorts by code.
	 */
	List<Stock> ranked(List<Stock> list, int sortId)
	{
		final int key = Math.abs(sortId);
		final boolean byCode = sortId == 0;
		final boolean desc = sortId > 0;
		final Map<Integer, Long> values = new LinkedHashMap<Integer, Long>();
		for (Stock s : list)
			values.put(s.id, byCode ? s.id : sortValue(s, quote(s), key));
		List<Stock> out = new ArrayList<Stock>(list);
		Collections.sort(out, new Comparator<Stock>()
		{
			public int compare(Stock a, Stock b)
			{
				int c = Long.compare(values.get(a.id), values.get(b.id));
				if (c == 0)
					return Integer.compare(a.id, b.id);
				return (desc && !byCode) ? -c : c;
			}
		});
		return out;
	}

	/** Up, flat and down counts of the stocks on an index's exchange. */
	int[] breadth(Stock index)
	{
		int[] c = new int[3];
		int m = index.market();
		for (Stock s : this.stocks.values())
		{
			if (s.index || s.market() != m)
				continue;
			int d = quote(s).last - s.prevClose;
			c[d > 0 ? 0 : d == 0 ? 1 : 2]++;
		}
		return c;
	}
}
