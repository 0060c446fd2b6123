package com.alnozo.trade.attr;

import com.alnozo.trade.net.Connection;

import java.util.Hashtable;

/**
 * Holds the trade server the user connected to and points the shared sender at it.
 */
public final class ConnectionManager {
	private static ConnectionManager instance = null;
	private Hashtable sites = null;

	private ConnectionManager() {
	}

	public static ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * sites: key 1 holds Pair(host, port). The session of an earlier server is dropped.
	 */
	public final void connect(Hashtable sites) {
		this.sites = sites;
		SessionHub hub = SessionHub.getInstance();
		hub.reset();
		Object site = (sites == null) ? null : sites.get(Integer.valueOf(1));
		hub.link = (site instanceof Pair) ? new Connection(((Pair) site).key, ((Pair) site).value) : null;
		RequestSender.getInstance().setEnvironment(this.sites);
	}
}
