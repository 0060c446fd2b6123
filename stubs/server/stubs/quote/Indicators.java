// Replacement quote server (stubs/, not part of the app): indicator lines computed over the
// server's K-line bars for the K-line replies (21203/21215). Price-like lines are in 0.001 units,
// oscillators (KDJ, RSI, WR, VR) scaled by 1000 (0..100000 = 0..100), volume lines in hands.
// Kinds as the app numbers them: 2 VOL, 3 MACD, 4 KDJ, 5 RSI, 6 WR, 7 VR.
package stubs.quote;

import java.util.List;

final class Indicators
{
	private Indicators()
	{
	}

	/** Simple moving average of closes; values before the window is full average what there is. */
	static long[] ma(List<Market.Bar> bars, int n)
	{
		long[] out = new long[bars.size()];
		long sum = 0;
		for (int i = 0; i < bars.size(); i++)
		{
			sum += bars.get(i).close;
			if (i >= n)
				sum -= bars.get(i - n).close;
			out[i] = sum / Math.min(i + 1, Math.max(1, n));
		}
		return out;
	}

	static long[] volumeMa(long[] vol, int n)
	{
		long[] out = new long[vol.length];
		long sum = 0;
		for (int i = 0; i < vol.length; i++)
		{
			sum += vol[i];
			if (i >= n)
				sum -= vol[i - n];
			out[i] = sum / Math.min(i + 1, Math.max(1, n));
		}
		return out;
	}

	static int[] defaults(int kind)
	{
		switch (kind)
		{
		case 2: return new int[] { 5, 10 };
		case 3: return new int[] { 12, 26, 9 };
		case 4: return new int[] { 9, 3, 3 };
		case 5: return new int[] { 6, 12 };
		case 6: return new int[] { 10 };
		case 7: return new int[] { 26 };
		default: return new int[0];
		}
	}

	/** The lines of an indicator kind; null for kinds the server does not compute. */
	static long[][] lines(List<Market.Bar> bars, int kind, int[] params, boolean hands)
	{
		int[] p = params != null && params.length >= defaults(kind).length ? params : defaults(kind);
		int n = bars.size();
		switch (kind)
		{
		case 2:
		{
			long[] v = new long[n];
			for (int i = 0; i < n; i++)
				v[i] = hands ? bars.get(i).volume / 100 : bars.get(i).volume;
			return new long[][] { v, volumeMa(v, p[0]), volumeMa(v, p[1]) };
		}
		case 3:
		{
			long[] dif = new long[n], dea = new long[n], bar = new long[n];
			double es = 0, el = 0, d = 0;
			for (int i = 0; i < n; i++)
			{
				double c = bars.get(i).close;
				es = i == 0 ? c : es + (c - es) * 2 / (p[0] + 1);
				el = i == 0 ? c : el + (c - el) * 2 / (p[1] + 1);
				double df = es - el;
				d = i == 0 ? df : d + (df - d) * 2 / (p[2] + 1);
				dif[i] = Math.round(df);
				dea[i] = Math.round(d);
				bar[i] = (dif[i] - dea[i]) * 2;
			}
			return new long[][] { dif, dea, bar };
		}
		case 4:
		{
			long[] k = new long[n], dd = new long[n], j = new long[n];
			double kv = 50, dv = 50;
			for (int i = 0; i < n; i++)
			{
				int hi = Integer.MIN_VALUE, lo = Integer.MAX_VALUE;
				for (int x = Math.max(0, i - p[0] + 1); x <= i; x++)
				{
					hi = Math.max(hi, bars.get(x).high);
					lo = Math.min(lo, bars.get(x).low);
				}
				double rsv = hi == lo ? 50 : (bars.get(i).close - lo) * 100.0 / (hi - lo);
				kv = (kv * (p[1] - 1) + rsv) / p[1];
				dv = (dv * (p[2] - 1) + kv) / p[2];
				k[i] = Math.round(kv * 1000);
				dd[i] = Math.round(dv * 1000);
				j[i] = k[i] * 3 - dd[i] * 2;
			}
			return new long[][] { k, dd, j };
		}
		case 5:
			return new long[][] { rsi(bars, p[0]), rsi(bars, p[1]) };
		case 6:
		{
			long[] w = new long[n];
			for (int i = 0; i < n; i++)
			{
				int hi = Integer.MIN_VALUE, lo = Integer.MAX_VALUE;
				for (int x = Math.max(0, i - p[0] + 1); x <= i; x++)
				{
					hi = Math.max(hi, bars.get(x).high);
					lo = Math.min(lo, bars.get(x).low);
				}
				w[i] = hi == lo ? 50000 : (long) (hi - bars.get(i).close) * 100000L / (hi - lo);
			}
			return new long[][] { w };
		}
		case 7:
		{
			long[] vr = new long[n];
			for (int i = 0; i < n; i++)
			{
				long up = 0, down = 0, flat = 0;
				for (int x = Math.max(1, i - p[0] + 1); x <= i; x++)
				{
					int d = bars.get(x).close - bars.get(x - 1).close;
					if (d > 0)
						up += bars.get(x).volume;
					else if (d < 0)
						down += bars.get(x).volume;
					else
						flat += bars.get(x).volume;
				}
				long den = down + flat / 2;
				vr[i] = den == 0 ? 100000 : (up + flat / 2) * 100000L / den;
			}
			return new long[][] { vr };
		}
		default:
			return null;
		}
	}

	private static long[] rsi(List<Market.Bar> bars, int n)
	{
		long[] out = new long[bars.size()];
		double up = 0, down = 0;
		for (int i = 0; i < bars.size(); i++)
		{
			double d = i == 0 ? 0 : bars.get(i).close - bars.get(i - 1).close;
			up = (up * (n - 1) + Math.max(d, 0)) / n;
			down = (down * (n - 1) + Math.max(-d, 0)) / n;
			out[i] = up + down == 0 ? 50000 : Math.round(up * 100000 / (up + down));
		}
		return out;
	}
}
