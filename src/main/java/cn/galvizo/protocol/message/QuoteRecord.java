/*
 * Quote message record holding number fields, a message string, an int array and a StockQuote
 * array. The default constructor leaves zeros, an empty message and empty arrays.
 */
package cn.galvizo.protocol.message;

import cn.galvizo.data.StockQuote;

public final class QuoteRecord extends BaseRecord {

	int sequence;
	short flags;
	String message;
	int code;
	byte type;
	short length;
	int offset;
	int count;
	int values[];
	int timestamp;
	StockQuote items[];

	public QuoteRecord() {
		super();
		sequence = 0;
		flags = 0;
		message = "";
		code = 0;
		type = 0;
		length = 0;
		offset = 0;
		count = 0;
		values = new int[0];
		timestamp = 0;
		items = new StockQuote[0];
		sequence = 0;
		flags = 0;
		message = "";
		code = 0;
		type = 0;
		length = 0;
		offset = 0;
		count = 0;
		values = new int[0];
		timestamp = 0;
		items = new StockQuote[0];
	}

	/**
	 * The parameter order differs from the field order, so callers must follow this signature.
	 * Arrays and the message are stored as given, not copied, and null arguments replace the empty
	 * defaults.
	 */
	public QuoteRecord(StockQuote items[], int timestamp, short flags,
			String message, int values[], int sequence, int code,
			short length, byte type, int offset, int count) {
		super();
		this.sequence = 0;
		this.flags = 0;
		this.message = "";
		this.code = 0;
		this.type = 0;
		this.length = 0;
		this.offset = 0;
		this.count = 0;
		this.values = new int[0];
		this.timestamp = 0;
		this.items = new StockQuote[0];
		this.items = items;
		this.flags = flags;
		this.message = message;
		this.sequence = sequence;
		this.code = code;
		this.values = values;
		this.type = type;
		this.length = length;
		this.timestamp = timestamp;
		this.offset = offset;
		this.count = count;
	}
}
