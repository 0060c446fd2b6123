/*
 * Serializable pair of a stock code and name, each null until set.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class StockSymbol implements Serializable {

	private String code;
	private String name;

	public final void setCode(String code) {

		this.code = code;
	}

	public final void setName(String name) {

		this.name = name;
	}
}
