package com.alnozo.trade.attr;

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
		SessionHub.getInstance().reset();
		RequestSender.getInstance().setEnvironment(this.sites);
	}
}
