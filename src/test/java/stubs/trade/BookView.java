package stubs.trade;

import java.util.Map;

/** Test helper: public reads of the replacement trade server's books (the one mounted on the quote server). */
public final class BookView {
	private final Broker broker;

	public BookView() throws Exception {
		java.lang.reflect.Field f = stubs.quote.QuoteServer.class.getDeclaredField("trade");
		f.setAccessible(true);
		TradeServer t = (TradeServer) f.get(cn.galvizo.pad.LocalServers.quote);
		java.lang.reflect.Field b = TradeServer.class.getDeclaredField("broker");
		b.setAccessible(true);
		this.broker = (Broker) b.get(t);
	}

	private Broker.Account account(String id) throws Exception {
		java.lang.reflect.Field f = Broker.class.getDeclaredField("accounts");
		f.setAccessible(true);
		return (Broker.Account) ((Map) f.get(this.broker)).get(id);
	}

	/** Shares held of a code (0 when none). */
	public long shares(String account, String code) throws Exception {
		Broker.Position p = account(account).positions.get(code);
		return p == null ? 0 : p.qty;
	}

	/** Cash not frozen, in 0.001 units. */
	public long available(String account) throws Exception {
		Broker.Account a = account(account);
		return a.cash - a.frozen;
	}

	/** Number of today's orders. */
	public int orders(String account) throws Exception {
		return account(account).orders.size();
	}

	/** Today's order i: {no, code, status}. */
	public String[] order(String account, int i) throws Exception {
		Broker.Order o = account(account).orders.get(i);
		return new String[] { o.no, o.code, o.status };
	}

	/** The stock information (523) the server answers for a code: field id -> value. */
	public Map<Integer, Object> info(String code) {
		return this.broker.info(code);
	}
}
