/*
 * Base class for requests sent by HttpSender. It carries the encoded payload and its Packet
 * header, whose serial number the sender records. Its name and status code trigger special
 * handling: 3007 gating and the failure path for login and key queries. Subclasses build the
 * payload and the packet, and parse replies in handleResponse.
 */
package com.alnozo.trade.attr;

public abstract class Request {

	/**
	 * 版本
	 */
	protected int version = 0x1;
	/**
	 * 名字
	 */
	protected String name = "";
	/**
	 * 类型
	 */
	protected int type = -1;
	/**
	 * 状态
	 */
	protected int statusCode = -1;

	/**
	 * Must be set whenever payload is non-empty, because HttpSender reads its serial number
	 * directly.
	 */
	protected Packet packet = null;

	/**
	 * 交易请求数据包
	 */
	protected byte[] payload = null;

	/**
	 * 设置状态
	 * 
	 * @param statusCode
	 */
	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
		return;
	}

	/**
	 * 设置请求名称
	 */
	public final void setName(String pName) {
		this.name = pName;
	}

	public final byte[] getPayload() {
		return this.payload;
	}

	public final String getName() {
		return this.name;
	}

	public final int getStatusCode() {
		return this.statusCode;
	}

	public abstract boolean handleResponse(Packet pPacket, byte[] pData,
			int pLength, int pBufferSize);

	/**
	 * 设置类型
	 */
	public final void setType(int pType) {
		this.type = pType;
	}

	public final int getType() {
		return this.type;
	}
}
