/*
 * Keeps the process-wide tables of request and reply templates and builds PacketWriter and
 * PacketReader instances from them. Request templates are keyed by message id and produce writers,
 * which are cached per id and header flag. Reply templates produce a fresh reader on every
 * createDecoder call, and that reader is also remembered for getDecoder. The default send and
 * receive header templates are read by PacketWriter.encode and PacketReader.decode, so they must
 * be set before any packet with a header is coded.
 */
package com.alnozo.trade.ctrls.packet;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;

import java.util.HashMap;
import java.util.Vector;

public final class PacketRegistry
{
	/**
	 * 包编解码器注册中心
	 */
	private static PacketRegistry instance    = null;

	/**
	 * 服务解码器
	 */
	private HashMap               decoders    = new HashMap();

	/**
	 * 服务编码器
	 */
	private HashMap               encoders    = new HashMap();

	/**
	 * 返回包模板
	 */
	private HashMap               replyTemplates = new HashMap();

	/**
	 * 请求包模板
	 */
	private HashMap               templates   = new HashMap();
	
	/**
	 * 默认的请求报文头
	 */
	private ElementInfo           sendTemplate = null;
	
	/**
	 * 默认的应答报文头
	 */
	private ElementInfo           recvTemplate = null;

	/**
	 * 私有构造方法
	 */
	private PacketRegistry()
	{
	}// end of PacketRegistry

	/**
	 * @return PacketRegistry
	 */
	public static PacketRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new PacketRegistry();
		}
		return instance;
	}// end of getInstance

	/**
	 * 获取请求编码器
	 * 
	 * @param aMsgId
	 *            消息号
	 * @return PacketWriter
	 */
	public final PacketWriter createEncoder(int aMsgId, DataRecord aRecord, Vector subRecords)
	{
		return fillEncoder(aMsgId, true, aRecord, subRecords);
	}// end of createEncoder
	
	/**
	 * 获取请求编码器
	 * 
	 * @param aMsgId
	 *            消息号
	 * @return PacketWriter
	 */
	public final PacketWriter fillEncoder(int aMsgId, boolean aWithHeader ,DataRecord aRecord, Vector subRecords)
	{
		PacketWriter lEncoder = null;
		// Example: message 3001 with a header gives the key "3001:h" and without one "3001:n", so
		// the two variants are cached separately.
		String lKey = aMsgId + (aWithHeader ? ":h" : ":n");
		if (encoders.containsKey(lKey))
		{
			// A cached writer is shared, and its record and subRecords are overwritten below on
			// every call, so a writer handed out earlier sees the new data.
			lEncoder = (PacketWriter) encoders.get(lKey);
		}
		else
		{
			ElementInfo lTemplate = (ElementInfo) templates.get(aMsgId);
			// Without a registered template the result is null and nothing is cached.
			if (lTemplate != null)
			{
				lEncoder = new PacketWriter(lTemplate, aWithHeader);
				encoders.put(lKey, lEncoder);
			}
		}
		if (lEncoder != null)
		{
			lEncoder.record = aRecord;
			lEncoder.subRecords = subRecords;
		}
		else
		{
			lEncoder = null;
		}
		return lEncoder;
	}// end of fillEncoder

	/**
	 * 获取返回解码器
	 * 
	 * @param msgId
	 *            消息号
	 * @return PacketReader
	 */
	public final PacketReader createDecoder(int msgId)
	{
		return createDecoder(msgId,true);
	}// end of createDecoder
	
	/**
	 * 创建返回解码器
	 * 
	 * @param msgId
	 *            消息号
	 * @return PacketReader
	 */
	public final PacketReader createDecoder(int msgId, boolean isExtended)
	{
		PacketReader lDecoder = null;
		ElementInfo lTemplate = (ElementInfo) replyTemplates.get(msgId);
		if (lTemplate != null)
		{
			// Each call builds a new reader and replaces the one stored for msgId, so getDecoder
			// returns the most recently created one.
			lDecoder = new PacketReader(lTemplate, isExtended);
			decoders.put(msgId, lDecoder);
		}
		return lDecoder;
	}// end of createDecoder

	/**
	 * 清空
	 */
	public final void clear()
	{
		// The default send and receive header templates are not cleared.
		decoders.clear();
		encoders.clear();
		replyTemplates.clear();
		templates.clear();
	}// end of clear

	/**
	 * 注册请求包模板
	 * 
	 * @param aMsgId
	 *            请求ID
	 * @param aElementInfo
	 *            请求包模板
	 */
	public final void putTemplate(int aMsgId, ElementInfo aElementInfo)
	{
		// Registering a new template does not evict a writer already cached for that id.
		templates.put(aMsgId, aElementInfo);
	}// end of putTemplate

	/**
	 * 设置默认的发送模板
	 * 
	 * @param template
	 */
	public final void setSendTemplate(ElementInfo template)
	{
		sendTemplate = template;
	}
	
	/**
	 * 根据消息号获取请求包模板
	 * 
	 * @param aMsgId
	 *            请求ID
	 * @return ElementInfo
	 */
	public final ElementInfo getTemplate(int aMsgId)
	{
		return (ElementInfo) templates.get(aMsgId);
	}// end of getTemplate
	
	/**
	 * 注册返回包模板
	 * 
	 * @param k
	 *            请求ID
	 * @param v
	 *            返回包模板
	 */
	public final void putReplyTemplate(int k, ElementInfo v)
	{
		replyTemplates.put(k, v);
	}// end of putReplyTemplate

	/**
	 * 设置默认的解析模板
	 * 
	 * @param template
	 */
	public final void setRecvTemplate(ElementInfo template)
	{
		recvTemplate = template;
	}

	/**
	 * 获取默认的发送模板
	 */
	public final ElementInfo getSendTemplate()
	{
		return sendTemplate;
	}

	/**
	 * 根据消息号获取请求返回包模板
	 * 
	 * @param k
	 *            请求ID
	 * @return ElementInfo返回包模板
	 */
	public final ElementInfo getReplyTemplate(int k)
	{
		return (ElementInfo) replyTemplates.get(k);
	}// end of getReplyTemplate
	
	/**
	 * 获取默认的解析模板
	 */
	public final ElementInfo getRecvTemplate()
	{
		return recvTemplate;
	}
	
	/**
	 * 根据消息号获取解码器
	 * 
	 * @param k
	 *            请求ID
	 * @return 返回包解码器
	 */
	public final PacketReader getDecoder(int k)
	{
		return (PacketReader) decoders.get(k);
	}// end of getDecoder
}// end of PacketRegistry
