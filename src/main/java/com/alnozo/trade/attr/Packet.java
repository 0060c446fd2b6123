/*
 * Header contract HttpSender relies on: decode a buffer, then read its serial number and data
 * length.
 */
package com.alnozo.trade.attr;

public interface Packet {
	/**
	 * 解码
	 * @param pBuffer
	 * @return
	 */
	public short decode(byte[] pBuffer);

	/**
	 * 返回序列号
	 *
	 * @return
	 */
	public int getSerialNo();

	/**
	 * 返回数据长度
	 *
	 * @return
	 */
	public int getDataLength();
}
