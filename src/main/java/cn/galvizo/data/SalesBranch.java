/*
 * Mutable bean of seven string fields, each with a getter and a setter. Nothing is parsed or
 * checked, so any field may be null until set. It is Serializable, but with no serialVersionUID
 * declared, so the id is derived from the class's shape.
 */
package cn.galvizo.data;

import java.io.Serializable;

/**
 * One branch of the sales network as SwCBlockSalesNetwork reads it from its reply; every field is
 * an unparsed string, kept under a quote record's accessor names (name, code: address, type and
 * date: phone numbers, price: distance, unit and remark: coordinates).
 */
public final class SalesBranch implements Serializable {

	private String remark;
	private String unit;
	private String price;
	private String code;
	private String type;
	private String date;
	private String name;

	public final String getUnit() {

		return this.unit;
	}

	/**
	 * Stores the value as given, null included; there is no trimming or checking.
	 */
	public final void setUnit(String unit) {

		this.unit = unit;
	}

	public final String getRemark() {

		return this.remark;
	}

	public final void setRemark(String remark) {

		this.remark = remark;
	}

	public final String getCode() {

		return this.code;
	}

	public final void setCode(String code) {

		this.code = code;
	}

	public final String getType() {

		return this.type;
	}

	public final void setType(String type) {

		this.type = type;
	}

	public final String getDate() {

		return this.date;
	}

	public final void setDate(String date) {

		this.date = date;
	}

	public final String getName() {

		return this.name;
	}

	public final void setName(String name) {

		this.name = name;
	}

	public final String getPrice() {

		return this.price;
	}

	public final void setPrice(String price) {

		this.price = price;
	}
}
