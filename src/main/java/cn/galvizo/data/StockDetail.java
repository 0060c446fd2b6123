/*
 * Serializable record of one stock's code, name, market and trading figures, all stored as text;
 * only some fields have getters.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class StockDetail implements Serializable {

	/**
	 * Values are kept exactly as set, with no parsing or checks, and each stays null until its
	 * setter runs.
	 */
	private String code;
	private String name;
	private String close;
	private String market;
	private String amount;
	private String change;
	private String turnover;
	private String volume;

	public final String getCode() {

		return this.code;
	}

	public final void setCode(String code) {

		this.code = code;
	}

	public final String getName() {

		return this.name;
	}

	public final void setName(String name) {

		this.name = name;
	}

	public final String getClose() {

		return this.close;
	}

	public final void setMarket(String market) {

		this.market = market;
	}

	public final String getAmount() {

		return this.amount;
	}

	public final void setClose(String close) {

		this.close = close;
	}

	public final String getTurnover() {

		return this.turnover;
	}

	public final void setChange(String change) {

		this.change = change;
	}

	public final void setTurnover(String turnover) {

		this.turnover = turnover;
	}

	public final void setVolume(String volume) {

		this.volume = volume;
	}

	public final void setAmount(String amount) {

		this.amount = amount;
	}
}
