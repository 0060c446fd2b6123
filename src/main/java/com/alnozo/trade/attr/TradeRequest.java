/*
 * Builds a trade request as one byte array: a 100-byte PacketHeader encoded at the front, followed
 * by the request data. Sequence, retry count and session values are taken from the SessionHub
 * singleton at build time. The header is kept in the packet field that HttpSender reads.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.util.codec.ByteUtils;

import java.util.Vector;

public class TradeRequest extends Request {

	protected String sessionName = null;

	/** 数据包 包头 */
	public PacketHeader header = null;
	/** 数据包 包体 */
	public Vector entries = new Vector();
	/** 数据包 原始文本 */
	public String responseText = null;

	/**
	 * Does not count up across calls. It returns 1, or 65537 when SessionHub.highSerialRange is
	 * set, and sets serialCounter to one more, 2 or 65538.
	 */
	private static int nextSerial() {
		int serial;
		if (SessionHub.highSerialRange) {
			serial = 65536;
		} else {
			serial = 0;
		}
		serial++;
		PacketHeader.serialCounter = serial + 1;
		return serial;
	}

	public final boolean isSuccess() {
		// A null header counts as failure; otherwise success means error code 0.
		return ((header == null) ? (false) : (header.errorCode == (short) 0));
	}

	/**
	 * 处理接收消息
	 * 
	 * @see com.alnozo.trade.attr.Request#handleResponse(Packet, byte[],int,int)
	 */
	@Override
	public boolean handleResponse(Packet pPacket, byte[] pData, int pLength,
			int pBufferSize) {
		return false;
	}

	/**
	 * 构造数据包
	 * 
	 * @param pModuleNo
	 * @param pRequestData
	 * @param iRequestDataLength
	 * @param pFuncId
	 * @param pAction
	 * @return
	 */
	public final boolean buildRequest(final short pModuleNo,
			final byte[] pRequestData, int iRequestDataLength,
			final short pFuncId, final int pAction) {

		this.sessionName = null;
		this.packet = new PacketHeader();
		PacketHeader header = ((PacketHeader) this.packet);

		header.serialNo = SessionHub.getInstance().sequence;
		header.module = pModuleNo;
		// A null data array gives a data length of 0, whatever length is passed. Function 1000
		// sends a body length of 0; other functions repeat the data length.
		header.dataLength = (pRequestData == null) ? 0 : iRequestDataLength;
		if (pFuncId == 1000) {
			header.bodyLength = 0;
		} else {
			header.bodyLength = header.dataLength;
		}

		int functionId = pFuncId;
		// Function 1020 is sent as 1110 when SessionHub holds a 24-byte buffer.
		if (pFuncId == 1020 && SessionHub.getInstance().buffer != null && SessionHub.getInstance().buffer.length == 24) {
			functionId = 1110;
		}

		if (pModuleNo == 2001) {
			// 0x2350 is 9040, which is still at least 8210, so this header stays encrypted.
			header.protocolVersion = (short) 0x2350;
			header.extLength = 0;
		}
		header.channel = 119;
		header.requestId = TradeRequest.nextSerial();
		header.reserved2 = 204; // cc
		header.functionId = (short) functionId;
		header.reserved5 = 0;
		header.param1 = pAction; // 参数1
		// clientId carries SessionHub's retry count.
		header.clientId = SessionHub.getInstance().retryCount;
		// 服务器端会返回这个字段
		this.payload = null;
		// Example: 60 bytes of data give a 160-byte payload, with the header in bytes 0 to 99 and
		// the data from byte 100.
		this.payload = new byte[PacketHeader.getHeaderSize() + header.getDataLength()];

		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>package Length:" + header.getDataLength());
		System.out.println("Request SerialNo: " + header.serialNo);
		header.encode(this.payload);

		if (pRequestData != null) {
			ByteUtils.copy(this.payload,
					PacketHeader.getHeaderSize(), pRequestData, 0,
					iRequestDataLength);
		}

		return true;
	}

	/**
	 * 构造数据包
	 * 
	 * @param pModuleNo
	 * @param pBinHead
	 * @param iBinHeadLength
	 * @param pBinBody
	 * @param BinBodyLength
	 * @param pAction
	 * @return
	 */
	public final boolean buildRequestWithBody(final short pModuleNo,
			final byte[] pBinHead, int iBinHeadLength, final byte[] pBinBody,
			final short BinBodyLength, final int pAction) {

		this.sessionName = null;
		this.packet = new PacketHeader();
		PacketHeader header = ((PacketHeader) this.packet);

		header.serialNo = SessionHub.getInstance().sequence;
		header.module = pModuleNo;
		// The head and body lengths add up to the data length; bodyLength holds the head part and
		// reserved4 the body part. The function is always 1110.
		header.dataLength = iBinHeadLength + BinBodyLength;
		header.bodyLength = iBinHeadLength;
		header.reserved4 = BinBodyLength;

		header.channel = 119;
		header.requestId = TradeRequest.nextSerial();
		header.reserved2 = 204;
		header.functionId = 1110;
		header.reserved5 = 0;
		header.param1 = pAction;
		header.clientId = SessionHub.getInstance().retryCount;

		// 服务器端会返回这个字段
		this.payload = null;
		// Example: a 40-byte head and a 200-byte body give a 340-byte payload, with the head at
		// bytes 100 to 139 and the body from 140. A null part still takes its length as zero
		// bytes, because new arrays start zeroed.
		this.payload = new byte[PacketHeader.getHeaderSize() + header.getDataLength()];

		PacketHeader.clearState();
		header.encode(this.payload);

		if (pBinHead != null) {
			ByteUtils.copy(this.payload,
					PacketHeader.getHeaderSize(), pBinHead, 0,
					iBinHeadLength);
		}

		if (pBinBody != null) {
			ByteUtils.copy(this.payload,
					PacketHeader.getHeaderSize() + iBinHeadLength, pBinBody, 0,
					BinBodyLength);
		}

		return true;
	}

}
