package com.alnozo.trade.attr;

import com.alnozo.trade.ctrls.style.ColorParser;

/**
 * The style values the controls hold from the current theme.
 */
public final class AttrCache {
	private AttrCache() {
	}

	/**
	 * Gives every registered control the current theme's values again, after settings changed.
	 */
	public static void refresh() {
		ColorParser parser = ColorParser.getInstance();
		parser.applyTheme(parser.getCurrentTheme());
	}
}
