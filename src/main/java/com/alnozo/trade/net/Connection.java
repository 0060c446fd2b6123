/*
 * Immutable host and port pair; the port is kept as text, just as it is passed in.
 */
package com.alnozo.trade.net;

/**
 * The trade server a session is connected to (SessionHub.getLink()), set when the user connects
 * to a site.
 */
public final class Connection {
	public final String host;
	public final String port;

	public Connection(String host, String port) {
		this.host = host;
		this.port = port;
	}
}
