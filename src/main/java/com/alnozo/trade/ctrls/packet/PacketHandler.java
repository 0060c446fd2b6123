/*
 * Turns an outgoing request into encrypted bytes and hands them to the inherited request builders,
 * then checks each incoming reply against that request and decrypts and decodes its body. send
 * stores the reader that handleResponse later uses, so send must run before a reply can be
 * decoded. Both methods read and write the session hub's shared sequence and key buffer, and the
 * RSA step reads the hub's static hex strings.
 */
package com.alnozo.trade.ctrls.packet;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.Packet;
import com.alnozo.trade.attr.PacketHeader;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.attr.TradeRequest;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;
import com.alnozo.trade.util.codec.ByteUtils;
import com.alnozo.trade.util.codec.Crypto;

import java.math.BigInteger;

public final class PacketHandler extends TradeRequest
{
	/**
	 * 报文解码器
	 */
	public PacketReader        decoder = null;

	/**
	 * True while no reply for this request has been decoded.
	 */
	public final boolean hasError()
	{
		return header == null;
	}

	/**
	 * Raises the buffer, read as an unsigned number, to the power of the hub's accountId hex value
	 * modulo its accountToken hex value. Any parse failure, such as a null string after send
	 * clears them, is caught and gives null.
	 */
	private static byte[] rsaEncrypt(byte[] aBuffer)
	{
		byte[] lResult = null;
		try
		{
			BigInteger lExponent = new BigInteger(SessionHub.accountId, 16);
			BigInteger lModulus = new BigInteger(SessionHub.accountToken, 16);
			BigInteger lSourceData = new BigInteger(1, aBuffer);
			BigInteger lAfter = lSourceData.modPow(lExponent, lModulus);
			byte[] lTmpByte = lAfter.toByteArray();
			// toByteArray may add a sign byte or drop leading zero bytes, so any result that is
			// not exactly 128 bytes is dropped and null is returned.
			if (lTmpByte == null || lTmpByte.length == 128)
			{
				lResult = lTmpByte;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lResult;
	}

	/**
	 * 发送请求,编码请求报文
	 * 
	 * @param aRequest
	 *            请求包
	 * @param aDecoder
	 *            解码器
	 * @param aIsDESCrypt
	 *            是否加密发送
	 */
	public final void send(PacketWriter aRequest, PacketReader aDecoder, boolean aIsDESCrypt)
	{
		if (aRequest == null || aDecoder == null)
		{
			return;
		}
		// Kept so that handleResponse can decode the matching reply.
		decoder = aDecoder;
		int lSerialNo = 0;
		byte[] lEncode;
		int lpkSize;
		// 523请求只发送4字节的整型数据
		if (statusCode == 523)
		{
			lEncode = new byte[4];
			ByteUtils.putInt(lEncode, 0, ((DataRecord) aRequest.subRecords.elementAt(0)).getInt(8467));
			lpkSize = 4;
		}
		else
		{
			lEncode = new byte[1024];
			lpkSize = aRequest.encode(lEncode);
			// Pads the length up to a multiple of 24 for encryption: 50 becomes (50/24+1)*24 = 72,
			// while 48 stays 48.
			if (lpkSize % 24 != 0)
			{
				// 加密数据长度按24字节对齐
				lpkSize = (lpkSize / 24 + 1) * 24;
			}
		}
		if (statusCode == 3001)
		{
			// 首次登陆之前设置sequence为0
			SessionHub.getInstance().sequence = 0;
			byte[] lRSAResult = null;
			// Only a 24-byte session key is wrapped with RSA; any other state goes to the
			// local-key path below.
			if (SessionHub.getInstance().buffer != null && SessionHub.getInstance().buffer.length == 24)
			{
				// rsa加密密钥
				try
				{
					lRSAResult = rsaEncrypt(SessionHub.getInstance().buffer);
				}
				catch (Exception e)
				{
					System.out.println("RSAEncrpt failed!!");
					lRSAResult = null;
					e.printStackTrace();
				}
			}
			if (aRequest.subRecords.size() > 0)
			{
				// Serial number comes from the first sub-record and stays 0 when there is none.
				lSerialNo = ((DataRecord) aRequest.subRecords.elementAt(0)).getInt(8331);
			}
			// Clearing the key and both hex strings makes later rsaEncrypt calls fail until they
			// are set again.
			if (lRSAResult == null || lRSAResult.length == 0)
			{
				// rsa 加密失败，清除会话密钥并使用新生成的密钥加密
				SessionHub.getInstance().buffer = null;
				SessionHub.accountId = null;
				SessionHub.accountToken = null;
				byte[] lDESKey = new byte[32];
				Crypto.fillKey(lDESKey);
				Crypto.encrypt(lEncode, 0, lpkSize, lDESKey);
				buildRequest((short) statusCode, lEncode, lpkSize, (short) 1020, lSerialNo);
			}
			else
			{
				// 使用会话密钥加密，rsa数据随包发送
				Crypto.encrypt(lEncode, 0, lpkSize, SessionHub.getInstance().buffer);
				// The RSA bytes travel as an extra body, with their length passed alongside.
				buildRequestWithBody((short) statusCode, lEncode, lpkSize, lRSAResult, (short) lRSAResult.length, lSerialNo);
			}
		}
		else
		{
			if(aIsDESCrypt)
			{
				// lSerialNo is still 0 here because only the 3001 branch sets it, so the reader's
				// branchId is used whenever a reader exists.
				int lSeq = lSerialNo;
				if(SessionHub.reader != null)
				{
					lSeq = SessionHub.reader.branchId;
				}
				byte[] lDESKey = new byte[32];
				Crypto.fillKey(lDESKey);
				Crypto.encrypt(lEncode, 0, lpkSize, lDESKey);
				buildRequest((short) statusCode, lEncode, lpkSize, (short) 1020, lSeq);
			}
			else
			{
				// Plaintext requests use flag 1000 and serial 0.
				buildRequest((short) statusCode, lEncode, lpkSize, (short) 1000, 0);
			}
		}
	}

	/**
	 * 处理应答报文
	 * 
	 * @param aPacket
	 *            应答包头
	 * @param data
	 *            响应数据包
	 * @param offset
	 *            数据起始位置
	 * @param length
	 *            数据长度
	 * @return 是否为本请求的应答
	 */
	@Override
	public final boolean handleResponse(Packet aPacket, byte[] data, int offset, int length)
	{
		boolean lResult = false;
		PacketHeader lHeader = (PacketHeader) aPacket;
		// A reply matches only if its request id equals the global serial counter and its module
		// is statusCode + 1; for example, 3001 expects 3002.
		if (lHeader.getRequestId() == PacketHeader.serialCounter && lHeader.getModule() == statusCode + 1)
		{
			header = lHeader;
			System.out.println("报文序号：" +header.serialNo);
			lResult = true;
			SessionHub.getInstance().sequence = header.serialNo;
			byte[] lDESKey = new byte[32];
			Crypto.fillKey(lDESKey);
			// Decrypts body-length bytes in place from index 100, where both branches below start
			// reading, regardless of the offset argument.
			Crypto.decrypt(data, 100, header.getBodyLength(), lDESKey);
			// 返回数据没有走解析
			if (header.getErrorCode() != 0)
			{
				if (header.getDataLength() > 0)
				{
					ExtensionBuffer buffer = new ExtensionBuffer(header.getDataLength() - 4);
						buffer.read(data, length);
						responseText = buffer.text;
						if (responseText == null || responseText.length() == 0)
						{
							// When the extension text is empty, the header's auth token text is
							// used instead.
							responseText = ByteUtils.toText(header.getAuthToken());
						}
				}
				else
				{
					responseText = ByteUtils.toText(header.getAuthToken());
				}
				// 错误码为0x3000时记录扩展应答码
				if (header.getErrorCode() == 12288)
				{
					CTrade.str_AnswerCodeExt = "0x3000";
				}
			}
			else
			{
				// 指令请求decoder解析处理
				int lSubStartIndex = 100;
				if (statusCode == 523)
				{
					decoder.subCount = 1;
				}
				if (statusCode == 4010)
				{
					// Body layout here is a 2-byte unit size, then a 2-byte record count, then the
					// records from index 104.
					int lStartIndex = 100;
					byte[] lUnitSize = new byte[2];
					ByteUtils.copy(lUnitSize, 0, data, lStartIndex, 2);
					lStartIndex += 2;
					// 读取子记录条数
					byte[] lSubCount = new byte[2];
					ByteUtils.copy(lSubCount, 0, data, lStartIndex, 2);
					decoder.subCount = ByteUtils.readShort(lSubCount, 0);
					lSubStartIndex = lStartIndex + 2;
				}
				// Records start at 100, or at 104 for status 4010 after the count.
				decoder.decode(data, lSubStartIndex, length);
				responseText = 
				ByteUtils.toText(header.getAuthToken());
			}
		}
		// Stays false on a mismatch, leaving header unchanged so hasError still reports no reply.
		return lResult;
	}
}
