/*
 * Reads, for one stock, what the local quote server's market holds, giving UI tests their expected
 * values. The stock is looked up once, but every method asks the market again, so quotes, ticks
 * and bars reflect the market's state at the time of the call. Prices and amounts stay in the
 * market's 0.001 units.
 */
package stubs.quote;

import java.util.List;

import cn.galvizo.pad.LocalServers;

/** Test helper: reads what the replacement quote server's market holds for one stock. */
public final class StockView {
	private final Market market;
	private final Market.Stock stock;

	public StockView(int id) {
		this.market = LocalServers.quote.market;
		// The lookup result is stored as it is and used by every later call.
		this.stock = this.market.get(id);
	}

	public String name() {
		return this.stock.name;
	}

	public int prevClose() {
		return this.stock.prevClose;
	}

	/** Last price, open, high, low (0.001 units), volume (shares) and amount (0.001 units) at the market clock. */
	public long[] quote() {
		Market.Quote q = this.market.quote(this.stock);
		return new long[] { q.last, q.open, q.high, q.low, q.volume, q.amount };
	}

	/** The trades so far, oldest first: time, price (0.001 units), volume, open interest after it. */
	public long[][] ticks() {
		List<Market.Tick> ticks = this.market.ticks(this.stock);
		long[][] out = new long[ticks.size()][];
		for (int i = 0; i < out.length; i++)
			out[i] = new long[] { ticks.get(i).time, ticks.get(i).price, ticks.get(i).volume, ticks.get(i).interest };
		return out;
	}

	/** Prices of the minute chart points (0.001 units). */
	public int[] minutePrices() {
		List<Market.Minute> ms = this.market.minutes(this.stock);
		int[] out = new int[ms.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = ms.get(i).price;
		return out;
	}

	/** Closes of the daily bars (0.001 units), oldest first. */
	public int[] dailyCloses() {
		List<Market.Bar> bars = this.market.daily(this.stock);
		int[] out = new int[bars.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = bars.get(i).close;
		return out;
	}

	/** Turnover (0.001 yuan) of the buy (or sell) trades up to sequence number lastSeq of at least minLots lots. */
	public long tradeAmount(boolean buy, int lastSeq, int minLots) {
		long sum = 0;
		// k.volume / 100 turns shares into whole lots, rounding down, so with minLots 5 a trade of
		// 499 shares (4 lots) is left out. A side above 0 counts as a buy, and anything else
		// counts as a sell.
		for (Market.Tick k : this.market.ticks(this.stock))
			if (k.seq <= lastSeq && (k.side > 0) == buy && k.volume / 100 >= minLots)
				sum += k.amount;
		return sum;
	}

	/** Names of the stocks of its industry (itself included), the members of its 行业 sector. */
	public java.util.Set<String> industryNames() {
		java.util.Set<String> out = new java.util.HashSet<String>();
		// The result is a set, so stocks with equal names collapse into one entry.
		for (Market.Stock s : this.market.industry(this.stock.industry))
			out.add(s.name);
		return out;
	}

	/** The last trade: price (0.001 units) and volume (shares). */
	public long[] lastTick() {
		List<Market.Tick> ticks = this.market.ticks(this.stock);
		// With no trades yet, get(-1) throws, so this needs at least one tick.
		Market.Tick t = ticks.get(ticks.size() - 1);
		return new long[] { t.price, t.volume };
	}
}
