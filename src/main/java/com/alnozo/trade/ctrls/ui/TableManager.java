/*
 * A lazily created single instance that forwards every id lookup to EmCtrlFactory.findPage and
 * keeps no cache of its own.
 */
package com.alnozo.trade.ctrls.ui;

import com.alnozo.trade.attr.ElementInfo;

/**
 * Looks up elements of the screen config (pages, tables and option lists) by id.
 */
final class TableManager {
	private static TableManager instance = null;

	private TableManager() {
	}

	static TableManager getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new TableManager();
		}
		return instance;
	}

	/**
	 * null when no element of the loaded config has this id.
	 */
	final ElementInfo getElement(int id) {
		return EmCtrlFactory.getInstance().findPage(id);
	}
}
