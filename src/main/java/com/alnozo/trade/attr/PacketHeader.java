/*
 * Builds and parses the fixed 100-byte binary header that precedes each trade packet. The
 * constructor fills the 40-byte authentication block from CTrade's user ID, IMEI, version and OS.
 * encode writes every field big-endian and encrypts everything after the first four bytes when the
 * protocol version is at least 8210; decode reverses this. encode takes its session ID from
 * SessionHub.commandId, and decode stores the received one back there, so the next request echoes
 * the session ID of the last response.
 */
package com.alnozo.trade.attr;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.codec.ByteUtils;
import com.alnozo.trade.util.codec.Crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 交易帕头
 *
 * @encode 纯二进制的传输
 * @decode 解包
 */
public final class PacketHeader implements Packet {
	/** 序列号 */
	public static int serialCounter = 2;

	/** 秘钥串 */
	protected String sessionKey = null;

	/** 标志 */
	protected short flag = (short) 0x9988;
	/** 协议版本 */
	protected short protocolVersion = (short) 0x2012;

	/** 流水号 */
	public int serialNo = 0;
	/** 命令帕头 */
	public short sessionId = 0;

	/** 系统数据域 长度（没包括包头长度100） */
	protected int dataLength = 0;
	/** 请求号 */
	protected short functionId = 0;
	/** 渠道号 */
	protected int channel = 0;
	/** 参数1 */
	protected int param1 = 0;

	/** 身份验证 服务器会返回这个字段 */
	protected int clientId = 0;
	/** 请求序号 */
	protected int requestId = 0;

	protected short reserved2 = 0;
	/** 调试字段模块号 */
	protected short module = 0;
	/** 业务处理错误代码 */
	protected short errorCode = 0;
	/** 认证字符串 */
	protected byte[] authToken;

	/** 扩展包头标志 */
	protected short extLength = 0;

	/** 包头附加标志 */
	protected byte flag1 = 0;
	/** 包头附加标志 */
	protected byte flag2 = 0;

	/** 包体长度 */
	protected int bodyLength = 0;
	protected short reserved4 = 0;
	protected int reserved5 = 0;

	/** 密钥 */
	protected byte[] keyBytes;

	/**
	 * 构造函数
	 */
	public PacketHeader() {

		// 认证字符串
		this.authToken = new byte[authTokenLength];
		byte[] head = this.authToken;

		// Defaults to 10000000000 when the user name is blank. Otherwise the name must parse as a
		// decimal long, or NumberFormatException is thrown.
		long m_lUserID = 10000000000L;
		if (CTrade.m_strUserName.trim().length() > 0)
			m_lUserID = Long.parseLong(CTrade.m_strUserName.trim());
		// Packs the version as major*1000 + minor*10 + build, cast to a short; for example, 3, 2
		// and 5 give 3025.
		short m_nVersionInfo = (short) (CTrade.g_nMajorVersion * 1000 + CTrade.g_nMinorversion * 10 + CTrade.g_nBuildNumber);

		if (head != null) {
			int pos = 0;
			// Bytes 0 to 7 of the block hold the user ID, most significant byte first.
			head[pos++] = (byte) (m_lUserID >> 56);
			head[pos++] = (byte) (m_lUserID >> 48);
			head[pos++] = (byte) (m_lUserID >> 40);
			head[pos++] = (byte) (m_lUserID >> 32);

			head[pos++] = (byte) (m_lUserID >> 24);
			head[pos++] = (byte) (m_lUserID >> 16);
			head[pos++] = (byte) (m_lUserID >> 8);
			head[pos++] = (byte) (m_lUserID >> 0);
		}
		String m_strIMEI = CTrade.m_strIMeiNum;
		// The IMEI starts at byte 8, so at most 24 bytes fit before the version short at 32. The
		// OS type follows at byte 34.
		ByteUtils.copy(head, 8, m_strIMEI.getBytes(), 0, m_strIMEI.length()); // imei
		// number
		ByteUtils.putShort(head, 32, m_nVersionInfo);
		ByteUtils.putShort(head, 34, (short) CTrade.g_nMobileOS);
		this.keyBytes = new byte[8];
		for (int i = 0; i < 8; i++)
			this.keyBytes[i] = 0x0;
	}

	public static void clearState() {

	}

	/**
	 * 编码包头
	 */
	public final short encode(final byte[] pBuffer) {


		try {
			// Echoes the session ID that decode most recently stored.
			sessionId = SessionHub.getInstance().commandId;

			ByteArrayOutputStream bOut = new ByteArrayOutputStream( );
			DataOutputStream dOut = new DataOutputStream( bOut );

			// 向流中写入数据
			dOut.writeShort( flag );

			dOut.writeShort( protocolVersion );

			dOut.writeInt( serialNo );

			dOut.writeShort( sessionId );

			dOut.writeInt( dataLength );

			dOut.writeShort( functionId );

			dOut.writeInt( channel );

			dOut.writeInt( this.param1 );

			dOut.writeInt( clientId );

			dOut.writeInt( requestId );

			dOut.writeShort( reserved2 );

			dOut.writeShort( module );

			dOut.writeShort( errorCode );

			dOut.write( authToken );

			dOut.writeShort( extLength );

			dOut.writeByte( flag1 );

			dOut.writeByte( flag2 );

			dOut.writeInt( bodyLength );

			dOut.writeShort( reserved4 );

			dOut.writeInt( reserved5 );

			dOut.write( keyBytes );

			// 拷贝数据
			byte[] buf = bOut.toByteArray( );

			// 协议
			if ( protocolVersion >= 8210 ) { // 8210
				byte[] keyType2 = new byte[32];
				Crypto.loadKey( keyType2 );
				// The default version 0x2012 equals 8210, so headers are encrypted by default.
				// Offset 4 and 60 + 36 = 96 bytes match everything after flag and version, which
				// stay in clear so that decode can read the version first.
				Crypto.encrypt( buf, 4, 60 + 36, keyType2 );
			}

			// Copies exactly the 100 header bytes, so pBuffer must be at least that long. An
			// IOException is swallowed and headerLength is still returned.
			for ( int i = 0; i < 100; i++ ) {
				pBuffer[i + 0] = buf[i];
			}
			dOut.close( );
			bOut.close( );
		} catch ( IOException ex ) {

		}

		return headerLength;
	}

	@Override
	public final short decode(final byte[] pBuffer) {

		try {
			// 新建二进制输入流，按照包头读取网络数据
			ByteArrayInputStream bIn = new ByteArrayInputStream( pBuffer, 0, 0 + pBuffer.length );
			DataInputStream dIn = new DataInputStream( bIn );

			// 读取flag
			this.flag = dIn.readShort( );

			// The comparison is on a signed short, so a version read with its top bit set is
			// negative and skips decryption.
			this.protocolVersion = dIn.readShort( );


			// 协议
			if ( protocolVersion >= 8210 ) { // 8210
				byte[] keyType2 = new byte[32];
				Crypto.loadKey( keyType2 );
				// Decryption rewrites pBuffer in place. ByteArrayInputStream reads that same
				// array, so the following reads see the decrypted bytes. Callers such as
				// HttpSender are left with a buffer whose header is already decrypted.
				Crypto.decrypt( pBuffer, 4, 60 + 36, keyType2 );
			}

			// 流水号
			this.serialNo = dIn.readInt( );

			// 命令帕头
			this.sessionId = dIn.readShort( );


			// 系统数据域 长度（没包括包头长度100）
			this.dataLength = dIn.readInt( );

			// 请求号
			this.functionId = dIn.readShort( );

			// 渠道号
			this.channel = dIn.readInt( );

			// 参数1
			this.param1 = dIn.readInt( );

			// 身份验证 服务器会返回这个字段
			this.clientId = dIn.readInt( );

			// 请求序号
			this.requestId = dIn.readInt( );

			this.reserved2 = dIn.readShort( );

			// 调试字段模块号
			this.module = dIn.readShort( );

			// 业务处理错误代码
			this.errorCode = dIn.readShort( );

			// 认证字符串
			dIn.read( authToken );

			// 扩展包头标志
			this.extLength = dIn.readShort( );

			// 包头附加标志
			this.flag1 = dIn.readByte( );

			// 包头附加标志
			this.flag2 = dIn.readByte( );


			// 包体长度
			this.bodyLength = dIn.readInt( );

			// reserved4
			this.reserved4 = dIn.readShort( );

			this.reserved5 = dIn.readInt( );

			// 密钥
			dIn.read( keyBytes );

			dIn.close( );
			bIn.close( );
			// Stored for the next encode. A buffer shorter than 100 bytes throws EOFException,
			// which is swallowed, so this line and all later fields are left unchanged.
			SessionHub.getInstance().commandId = this.sessionId;
			sessionKey = ByteUtils.bytesToString( keyBytes );
		} catch ( IOException ex ) {
		}
		return headerLength;
	}

	@Override
	public final int getSerialNo() {
		return this.serialNo;
	}

	@Override
	public final int getDataLength() {
		return this.dataLength;
	}

	/**
	 * 获取包头长度
	 *
	 * @return
	 */
	public static short getHeaderSize() {
		// 2 + 2 + 4 + 2 + 4 + 2 + 4 + 4 + 4 + 4 + 2 + 2 + 2 + 40 + 2
		// + 1 + 1 + 4 + 2 + 4 + 8 = 100
		return headerLength;
	}

	/**
	 * 身份验证 服务器会返回这个字段
	 * @return
	 */
	public final int getClientId() {
		return this.clientId;
	}

	/**
	 * 认证字符串
	 * @return
	 */
	public final byte[] getAuthToken() {
		// Returns the internal array, which every decode overwrites.
		return this.authToken;
	}

	/**
	 *  业务处理错误代码
	 * @return
	 */
	public final short getErrorCode() {
		return this.errorCode;
	}

	/**
	 * 调试字段模块号
	 * @return
	 */
	public final short getModule() {
		return this.module;
	}

	/**
	 * 请求序号
	 * @return
	 */
	public final int getRequestId() {
		return this.requestId;
	}

	public final int getBodyLength() {
		return bodyLength;
	}


	/** 包头长度 */
	protected static final short headerLength = 100;

	/** authToken的长度 */
	protected static final int authTokenLength = 40;
}
