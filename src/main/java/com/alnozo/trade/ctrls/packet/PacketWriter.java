/*
 * Encodes a request into bytes from templates of ConfigItems. encode writes the default send
 * header from PacketRegistry with field 8389 set to the sub-record count, then each sub-record
 * with the request template. Next it writes a 4-byte extension length with the one-off
 * CTrade.str_Extension text, then the extended fields of the main record. writeFields maps each
 * item type to a big-endian write and returns the advanced offset, and encode copies that many
 * bytes into the caller's buffer.
 */
package com.alnozo.trade.ctrls.packet;

import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.util.codec.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>
 * 报文请求包
 * 
 * <p>
 * 根据模板获取相应的域数据，依次编码到byte数组中
 * <p>
 * 
 * <p>
 * {@link #encode}编码方法中各数据域使用大端模式（big-endian）排序
 * <p>
 * 
 */
public final class PacketWriter
{
	/**
	 * 请求报文包模板配置
	 */
	private ElementInfo template   = null;

	/**
	 * 编码后的报文长度
	 */
	public int        encodedLength = 0;
	/**
	 * 子记录集
	 */
	public Vector subRecords = null;

	/**
	 * 主记录
	 */
	public DataRecord record        = null;

	// is check if with header
	public boolean withHeader     = true;

	/**
	 * 构造器
	 * 
	 * @param aElementInfo
	 *            请求包模板
	 * @param aWithHeader
	 *            是否编码包头
	 */
	public PacketWriter(ElementInfo aElementInfo, boolean aWithHeader)
	{
		template = aElementInfo;
		withHeader = aWithHeader;
	}// end of PacketWriter

	/**
	 * Writes the items in order from record and returns offset plus the bytes written; item types
	 * with no branch here, such as String with length type -1, write nothing and add nothing.
	 */
	private static int writeFields(int offset, DataOutputStream stream, Vector items, DataRecord record) throws IOException
	{
		int lOffset = offset;
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem lItem = (ConfigItem) items.elementAt(i);
			final String lType = lItem.getType();
			final int lValueID = lItem.getId();
			if ("Byte".equals(lType))
			{
				stream.writeByte(record.getByte(lValueID));
				lOffset++;
			}
			if ("Char".equals(lType))
			{
				stream.writeByte(record.getByte(lValueID));
				lOffset++;
			}
			else if ("Short".equals(lType))
			{
				stream.writeShort(record.getShort(lValueID));
				lOffset += 2;
			}
			else if ("Int".equals(lType))
			{
				//获取小数长度
				lItem.parseDecimals();
				// Int items parse their decimal count first, and a non-zero count sends
				// getScaledInt with that count instead of the plain int.
				int lLen = lItem.getDecimals();
				if (lLen != 0)
				{
					stream.writeInt(record.getScaledInt(lValueID, lLen));
				}
				else
				{
					stream.writeInt(record.getInt(lValueID));
				}
				lOffset += 4;
			}
			else if ("I64".equals(lType))
			{
				//获取小数长度
				int lLen = lItem.getDecimals();
				if (lLen != 0)
				{
					stream.writeLong(record.getScaledLong(lValueID, lLen));
				}
				else
				{
					stream.writeLong(record.getLong(lValueID));
				}
				lOffset += 8;
			}
			else if ("VChar".equals(lType))
			{
				if (lValueID == 9902)
				{
					System.out.println("dbg>>>>11发包号: " + lValueID + "::CTrade.bToken: ***");
				}
				// VChar fields are sent at their fixed template length, and field 9902 takes its
				// bytes from CTrade.bToken instead of the record.
				int lLength = lItem.getLength();
				byte[] lTmpData = new byte[lLength];
				if (lValueID == 9902)
				{
					ByteUtils.fill(lTmpData, CTrade.bToken.getBytes());
				}
				else
				{
					ByteUtils.fill(lTmpData, record.getBytes(lValueID));
				}
				stream.write(lTmpData);
				lOffset += lLength;
			}
			else if ("String".equals(lType) && lItem.getLengthType() != -1)
			{
				int lLength = lItem.getLength();
				// A fixed length of 0 or -1 sends the record's bytes at their own length, with no
				// length prefix.
				if (lLength == 0 || lLength == -1)
				{
					lLength = record.getBytes(lValueID).length;
				}
				byte[] lTmpData = new byte[lLength];
				ByteUtils.fill(lTmpData, record.getBytes(lValueID));
				stream.write(lTmpData);
				lOffset += lLength;
			}
		}

		return lOffset;
	}// end of writeFields
	
	/**
	 * 编码方法
	 * 
	 * @param buffer
	 *            将请求包数据编码写入buf，返回写入的数据长度
	 */
	public final int encode(byte[] buffer)
	{
		int lOffset = 0;
		try
		{
			lOffset = 0;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream stream1 = new DataOutputStream(buf);
			Vector items = null;
			if (template != null)
			{
				if (withHeader)
				{
					items = PacketRegistry.getInstance().getSendTemplate().getItems();
					
					if(subRecords == null)
					{
						// The header field 8389 carries the sub-record count, 0 when subRecords is
						// null, so record must be set whenever withHeader is true.
						record.put(8389,Integer.valueOf(0));
					}
					else
					{
						record.put(8389,Integer.valueOf(subRecords.size()));
					}
					lOffset = writeFields(0, stream1, items, record);
				}
				// 编码各域数据
				items = template.getItems();
				if (subRecords != null)
				{
					for (int k = 0; k < subRecords.size(); k++)
					{
						lOffset = writeFields(lOffset, stream1, items, (DataRecord) subRecords.elementAt(k));
					}
				}
				// 写入扩展数据长度及内容
				if(CTrade.str_Extension!= null && !CTrade.str_Extension.equals("") )
				{
					// The extension text is sent once and then reset together with
					// str_AnswerCodeExt; for example, a 6-byte text adds 4 + 6 = 10 to the offset.
					stream1.writeInt(CTrade.str_Extension.getBytes().length);
					lOffset += 4;
					System.out.println("扩展数据:"+CTrade.str_Extension);
					stream1.write(CTrade.str_Extension.getBytes());
					System.out.println("扩展数据 前:"+lOffset);
					lOffset+=CTrade.str_Extension.getBytes().length;
					System.out.println("扩展数据 后:"+lOffset);
					CTrade.str_Extension = null;
					CTrade.str_AnswerCodeExt = null;
				}
				else
				{
					// Without extension text a zero length is still written, so the reader always
					// finds this 4-byte field.
					stream1.writeInt(0);
					lOffset += 4;
				}
				lOffset = writeFields(lOffset, stream1, template.getExtendedItems(), record);
				byte[] bufArray = buf.toByteArray();
				// Only lOffset bytes are copied, so buffer must hold at least that many; with a
				// null template nothing is written and 0 is returned.
				for(int i = 0 ; i < lOffset ; i++)
				{
					buffer[i] = bufArray[i + 0];
				}
			}
			stream1.close();
			buf.close();
		}
		catch (IOException e)
		{
		}
		encodedLength = lOffset;
		return lOffset;

	}// end of encode
}// end of PacketWriter
