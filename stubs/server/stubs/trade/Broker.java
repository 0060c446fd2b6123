// Replacement trade server (stubs/, not part of the app; the app's trade server can't be reached
// here): the broker's books. Accounts with funds, holder accounts, positions and today's orders,
// held in memory; prices from the quote server's market when it hands one over
// (TradeServer.setPrices), else from this file's own table (previous closes of the same codes).
// Orders are checked as a counter would (session, code, side, quantity > 0 and a whole number of
// lots, price tick and the day's price limits, funds for a buy, sellable shares for a sell); a limit
// order at or through the current price fills at once at the current price, otherwise it stays open
// with its funds or shares frozen until it becomes marketable (checked on every request) or is
// cancelled. Money and prices are kept in 0.001 units.
package stubs.trade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Broker
{
	// business numbers (transbusinessex.xml) and what each one does here
	static final int LOGIN = 3001, ORDER = 3007, CANCEL = 3009, FUNDS = 4001, POSITIONS = 4003, HOLDINGS = 3203,
			ORDERS = 4004, FILLS = 4005, OPEN_ORDERS = 4006, STOCK_INFO = 523, CODE_LIST = 4010;

	static final String SH = "1", SZ = "2"; // field 8101 market values
	static final int LOT = 100;
	static final String BRANCH = "8001";

	static final class Account
	{
		String id, password, name, customer, idCard, shHolder, szHolder;
		long cash, frozen; // 0.001 units
		final Map<String, Position> positions = new LinkedHashMap<String, Position>();
		final List<Order> orders = new ArrayList<Order>();
	}

	static final class Position
	{
		String code;
		long qty, frozen, cost; // cost: total paid, 0.001 units
	}

	static final class Order
	{
		String no, code, status;
		boolean buy;
		int price, fillPrice, time;
		long qty, filled, frozenCash;
	}

	/** A business answer: error 0 with records, or an error code with its text. */
	static final class Reply
	{
		int error;
		String message = "";
		final Map<Integer, Object> main = new HashMap<Integer, Object>();
		final List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();

		static Reply fail(String text)
		{
			Reply r = new Reply();
			r.error = 1;
			r.message = text;
			return r;
		}
	}

	private static final Object[][] TABLE = {
		// code, name, previous close (0.001)
		{ "600000", "\u6d66\u53d1\u94f6\u884c", 7520 }, { "600028", "\u4e2d\u56fd\u77f3\u5316", 6110 },
		{ "600036", "\u62db\u5546\u94f6\u884c", 33200 }, { "600519", "\u8d35\u5dde\u8305\u53f0", 1680000 },
		{ "601318", "\u4e2d\u56fd\u5e73\u5b89", 45600 }, { "601988", "\u4e2d\u56fd\u94f6\u884c", 4210 },
		{ "000001", "\u5e73\u5b89\u94f6\u884c", 11230 }, { "000002", "\u4e07\u79d1\uff21", 8900 },
		{ "000858", "\u4e94\u7cae\u6db2", 140050 }, { "002415", "\u6d77\u5eb7\u5a01\u89c6", 30520 },
		{ "300750", "\u5b81\u5fb7\u65f6\u4ee3", 190000 },
	};

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Object[]> table = new LinkedHashMap<String, Object[]>();
	private volatile TradeServer.Prices prices;
	private int nextOrder = 1;

	Broker()
	{
		for (Object[] row : TABLE)
			this.table.put((String) row[0], row);
		Account a = open("10001", "123456", "\u5f20\u4e09", 100000000L);
		hold(a, "600000", 1000, 7200);
		hold(a, "000002", 500, 9100);
		open("10002", "888888", "\u674e\u56db", 50000000L);
	}

	private Account open(String id, String password, String name, long cash)
	{
		Account a = new Account();
		a.id = id;
		a.password = password;
		a.name = name;
		a.customer = "C" + id;
		a.idCard = "11010119800101" + id.substring(id.length() - 4);
		a.shHolder = "A0000" + id;
		a.szHolder = "00000" + id;
		a.cash = cash;
		this.accounts.put(id, a);
		return a;
	}

	private static void hold(Account a, String code, long qty, int costPrice)
	{
		Position p = new Position();
		p.code = code;
		p.qty = qty;
		p.cost = qty * costPrice;
		a.positions.put(code, p);
	}

	void setPrices(TradeServer.Prices p)
	{
		this.prices = p;
	}

	// ---- prices ---------------------------------------------------------------------------------

	boolean known(String code)
	{
		TradeServer.Prices p = this.prices;
		return this.table.containsKey(code) || (p != null && p.quote(code) != null);
	}

	String name(String code)
	{
		TradeServer.Prices p = this.prices;
		String n = p != null ? p.name(code) : null;
		if (n == null && this.table.containsKey(code))
			n = (String) this.table.get(code)[1];
		return n == null ? "" : n;
	}

	/** {last, previous close} in 0.001 units. */
	int[] quote(String code)
	{
		TradeServer.Prices p = this.prices;
		int[] q = p != null ? p.quote(code) : null;
		if (q != null && q[0] > 0)
			return q;
		Object[] row = this.table.get(code);
		int close = row == null ? 0 : (Integer) row[2];
		return new int[] { close, close };
	}

	static String market(String code)
	{
		char c = code.charAt(0);
		return c == '6' || c == '5' || c == '9' ? SH : SZ;
	}

	/** Field 8467: the code, plus 1000000 for Shanghai (the client's DecimalUtils). */
	static long numeric(String code)
	{
		return Long.parseLong(code) + (market(code).equals(SH) ? 1000000L : 0L);
	}

	static int tick(String code)
	{
		char c = code.charAt(0);
		return c == '5' || c == '1' ? 1 : 10;
	}

	/** {lowest, highest} allowed order price: 10% around the previous close (20% on ChiNext). */
	int[] limits(String code)
	{
		int close = quote(code)[1];
		int pct = code.startsWith("300") || code.startsWith("688") ? 20 : 10;
		int t = tick(code);
		long up = Math.round(close * (100 + pct) / 100.0 / t) * t;
		long down = Math.round(close * (100 - pct) / 100.0 / t) * t;
		return new int[] { (int) down, (int) up };
	}

	static BigDecimal money(long v)
	{
		return BigDecimal.valueOf(v, 3).setScale(2, RoundingMode.HALF_UP);
	}

	static BigDecimal price(String code, long v)
	{
		return BigDecimal.valueOf(v, 3).setScale(tick(code) == 1 ? 3 : 2, RoundingMode.HALF_UP);
	}

	// ---- login ----------------------------------------------------------------------------------

	/** The account for a fund account and password, or a failed reply's text in err[0]. */
	synchronized Account login(String id, String password, String[] err)
	{
		Account a = this.accounts.get(id == null ? "" : id.trim());
		if (a == null)
			err[0] = "\u8d44\u91d1\u8d26\u53f7\u4e0d\u5b58\u5728";
		else if (!a.password.equals(password == null ? "" : password.trim()))
		{
			err[0] = "\u4ea4\u6613\u5bc6\u7801\u9519\u8bef";
			a = null;
		}
		return a;
	}

	Reply loginReply(Account a, String token)
	{
		Reply r = new Reply();
		r.message = "\u767b\u5f55\u6210\u529f";
		r.main.put(8103, token);
		r.main.put(8174, a.id);
		r.main.put(8331, BRANCH);
		r.main.put(8361, a.customer);
		r.main.put(8363, 0L);
		r.main.put(8370, "1");
		r.main.put(8106, a.name);
		r.rows.add(Templates.rec(8101, SH, 8102, a.shHolder, 8361, a.customer, 8466, a.idCard, 8331, BRANCH, 8174, a.id, 8106, a.name));
		r.rows.add(Templates.rec(8101, SZ, 8102, a.szHolder, 8361, a.customer, 8466, a.idCard, 8331, BRANCH, 8174, a.id, 8106, a.name));
		return r;
	}

	// ---- business -------------------------------------------------------------------------------

	/** Answers one decoded business request of a logged-in account. */
	synchronized Reply handle(int business, Templates.Message m, Account a)
	{
		match(a);
		Map<Integer, Object> f = new HashMap<Integer, Object>(m.main);
		if (!m.records.isEmpty())
			f.putAll(m.records.get(0));
		switch (business)
		{
		case ORDER:
			return order(a, f);
		case CANCEL:
			return cancel(a, str(f.get(8115)));
		case FUNDS:
			return funds(a);
		case POSITIONS:
		case HOLDINGS:
			return positions(a);
		case ORDERS:
		case FILLS:
		case OPEN_ORDERS:
			return orders(a, business);
		default:
			return Reply.fail("\u4e0d\u652f\u6301\u7684\u4e1a\u52a1" + business);
		}
	}

	private Reply order(Account a, Map<Integer, Object> f)
	{
		String code = code(f);
		if (code == null)
			return Reply.fail("\u8bc1\u5238\u4ee3\u7801\u4e0d\u5b58\u5728");
		String side = str(f.get(8111));
		boolean buy;
		if (side.startsWith("1") || side.startsWith("3") || side.startsWith("B") || side.contains("\u4e70"))
			buy = true;
		else if (side.startsWith("2") || side.startsWith("4") || side.startsWith("S") || side.contains("\u5356"))
			buy = false;
		else
			return Reply.fail("\u4e70\u5356\u7c7b\u522b\u9519\u8bef");
		long qty = Templates.whole(f.get(8108));
		if (qty <= 0)
			return Reply.fail("\u59d4\u6258\u6570\u91cf\u4e0d\u80fd\u4e3a0");
		Position p = a.positions.get(code);
		long sellable = p == null ? 0 : p.qty - p.frozen;
		// a sell may leave the odd lot of a holding; otherwise whole lots only
		if (qty % LOT != 0 && (buy || qty != sellable))
			return Reply.fail("\u59d4\u6258\u6570\u91cf\u5fc5\u987b\u4e3a" + LOT + "\u7684\u6574\u6570\u500d");
		int last = quote(code)[0];
		BigDecimal given = Templates.decimal(f.get(8107));
		int price = given.signum() <= 0 ? last : given.movePointRight(3).setScale(0, RoundingMode.HALF_UP).intValue();
		if (given.signum() > 0 && (given.movePointRight(3).remainder(BigDecimal.valueOf(tick(code))).signum() != 0))
			return Reply.fail("\u59d4\u6258\u4ef7\u683c\u7cbe\u5ea6\u9519\u8bef");
		int[] lim = limits(code);
		if (price < lim[0] || price > lim[1])
			return Reply.fail("\u59d4\u6258\u4ef7\u683c\u8d85\u51fa\u6da8\u8dcc\u505c\u9650\u5236(" + price(code, lim[0]) + "-" + price(code, lim[1]) + ")");
		if (buy && (long) price * qty > a.cash - a.frozen)
			return Reply.fail("\u53ef\u7528\u8d44\u91d1\u4e0d\u8db3");
		if (!buy && qty > sellable)
			return Reply.fail("\u53ef\u5356\u6570\u91cf\u4e0d\u8db3");
		Order o = new Order();
		o.no = String.valueOf(100000 + this.nextOrder++);
		o.code = code;
		o.buy = buy;
		o.price = price;
		o.qty = qty;
		o.time = now();
		o.status = "\u5df2\u62a5";
		a.orders.add(o);
		if (buy)
		{
			o.frozenCash = (long) price * qty;
			a.frozen += o.frozenCash;
		}
		else
			p.frozen += qty;
		match(a);
		Reply r = new Reply();
		r.message = o.filled > 0 ? "\u59d4\u6258\u5df2\u6210\u4ea4" : "\u59d4\u6258\u5df2\u62a5";
		r.rows.add(orderRow(o));
		r.main.put(8115, o.no);
		return r;
	}

	private Reply cancel(Account a, String no)
	{
		for (Order o : a.orders)
			if (o.no.equals(no))
			{
				if (o.filled > 0 || !o.status.equals("\u5df2\u62a5"))
					return Reply.fail("\u59d4\u6258" + no + o.status + "\uff0c\u4e0d\u80fd\u64a4\u5355");
				release(a, o);
				o.status = "\u5df2\u64a4";
				Reply r = new Reply();
				r.message = "\u64a4\u5355\u6210\u529f";
				r.rows.add(orderRow(o));
				r.main.put(8115, o.no);
				return r;
			}
		return Reply.fail("\u59d4\u6258\u7f16\u53f7\u4e0d\u5b58\u5728");
	}

	private Reply funds(Account a)
	{
		long value = 0, cost = 0;
		for (Position p : a.positions.values())
		{
			value += p.qty * quote(p.code)[0];
			cost += p.cost;
		}
		Reply r = new Reply();
		r.rows.add(Templates.rec(8174, a.id, 8125, "\u4eba\u6c11\u5e01", 8120, money(a.cash - a.frozen), 8123, money(a.frozen), 8122,
				money(value), 8121, money(a.cash + value), 8124, money(value - cost), 8126, money(a.cash)));
		return r;
	}

	private Reply positions(Account a)
	{
		Reply r = new Reply();
		for (Position p : a.positions.values())
		{
			int last = quote(p.code)[0];
			r.rows.add(Templates.rec(8105, p.code, 8106, name(p.code), 8101, market(p.code), 8102, holder(a, p.code), 8108, p.qty, 8109,
					p.qty - p.frozen, 8119, BigDecimal.valueOf(p.cost).divide(BigDecimal.valueOf(1000L * p.qty), 3, RoundingMode.HALF_UP),
					8107, price(p.code, last), 8122, money(p.qty * last), 8124, money(p.qty * last - p.cost), 8467, numeric(p.code)));
		}
		return r;
	}

	private Reply orders(Account a, int business)
	{
		Reply r = new Reply();
		for (Order o : a.orders)
		{
			boolean open = o.status.equals("\u5df2\u62a5");
			if ((business == OPEN_ORDERS && !open) || (business == FILLS && o.filled == 0))
				continue;
			r.rows.add(orderRow(o));
		}
		return r;
	}

	private Map<Integer, Object> orderRow(Order o)
	{
		int t = o.time;
		String time = String.format("%02d:%02d:%02d", t / 10000, t / 100 % 100, t % 100);
		return Templates.rec(8115, o.no, 8105, o.code, 8106, name(o.code), 8101, market(o.code), 8111,
				o.buy ? "\u4e70\u5165" : "\u5356\u51fa", 8107, price(o.code, o.price), 8108, o.qty, 8110, o.filled, 8118,
				o.filled > 0 ? price(o.code, o.fillPrice) : BigDecimal.ZERO, 8116, o.status, 8117, time, 8120,
				money(o.fillPrice * o.filled));
	}

	/** Stock information (523), also for the code list (4010); no account needed. */
	Map<Integer, Object> info(String code)
	{
		int[] q = quote(code), lim = limits(code);
		return Templates.rec(8105, code, 8106, name(code), 8101, market(code), 8107, price(code, q[0]), 8113, (long) LOT, 8128,
				price(code, q[1]), 8126, price(code, lim[1]), 8127, price(code, lim[0]), 8467, numeric(code));
	}

	List<String> codes()
	{
		return new ArrayList<String>(this.table.keySet());
	}

	// ---- matching -------------------------------------------------------------------------------

	/** Fills the open orders that the current price has reached. */
	private void match(Account a)
	{
		for (Order o : a.orders)
		{
			if (!o.status.equals("\u5df2\u62a5"))
				continue;
			int last = quote(o.code)[0];
			if (o.buy ? last > o.price : last < o.price)
				continue;
			release(a, o);
			long amount = (long) last * o.qty;
			Position p = a.positions.get(o.code);
			if (o.buy)
			{
				if (p == null)
				{
					p = new Position();
					p.code = o.code;
					a.positions.put(o.code, p);
				}
				a.cash -= amount;
				p.qty += o.qty;
				p.cost += amount;
			}
			else
			{
				a.cash += amount;
				p.cost -= p.cost * o.qty / p.qty;
				p.qty -= o.qty;
				if (p.qty == 0)
					a.positions.remove(o.code);
			}
			o.filled = o.qty;
			o.fillPrice = last;
			o.status = "\u5df2\u6210";
		}
	}

	private static void release(Account a, Order o)
	{
		if (o.buy)
		{
			a.frozen -= o.frozenCash;
			o.frozenCash = 0;
		}
		else
		{
			Position p = a.positions.get(o.code);
			if (p != null)
				p.frozen -= o.qty;
		}
	}

	private String code(Map<Integer, Object> f)
	{
		String c = str(f.get(8105));
		if (c.length() != 6 && f.get(8467) != null)
			c = String.format("%06d", Templates.whole(f.get(8467)) % 1000000);
		return c.length() == 6 && known(c) ? c : null;
	}

	private static String holder(Account a, String code)
	{
		return market(code).equals(SH) ? a.shHolder : a.szHolder;
	}

	static String str(Object v)
	{
		return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v).trim();
	}

	private static int now()
	{
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
	}
}
