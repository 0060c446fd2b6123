/*
 * Keeps one QuoteServer per class loader in a static field. Every start() call writes that
 * server's loopback address into the galvizo.server system property, which the app and
 * AppRun.serverText read.
 */
package cn.galvizo.pad;

import java.io.IOException;

import stubs.quote.QuoteServer;

/** Starts the replacement servers of stubs/ once and points the app's one setting at them. */
public final class LocalServers {
	public static QuoteServer quote;

	private LocalServers() {
	}

	/**
	 * Must run before AppConfig loads, since its addresses derive from the setting then. Each
	 * Robolectric sandbox (own class loader) has its own server here while the setting is one per
	 * JVM: each start points it at this sandbox's server again (what the app reads at run time).
	 */
	public static synchronized QuoteServer start() throws IOException {
		if (quote == null)
			quote = QuoteServer.start(0);
		System.setProperty("galvizo.server", "http://127.0.0.1:" + quote.port());
		return quote;
	}
}
