/*
 * Decodes a reply body into DataRecords, driven by ConfigItem templates. decode first reads the
 * shared receive header from PacketRegistry into record when hasHeader is set, then subCount
 * sub-records with the reply template. After those it reads a 4-byte extension length and the
 * template's extended fields, again into record. readFields reads each item big-endian by its type
 * and has side effects: field 8389 sets subCount and 8390 sets statusByte, so the header can fix
 * how many records follow. Results stay on the instance in record, subRecords, extLength and
 * consumedLength until the next decode.
 */
package com.alnozo.trade.ctrls.packet;

import com.alnozo.trade.attr.CharValue;
import com.alnozo.trade.attr.ConfigItem;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.ElementInfo;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.number.DecimalUtils;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.util.codec.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Vector;

public final class PacketReader
{
	/**
	 * 解码模板
	 */
	private ElementInfo       template    = null;
	
	/**
	 * 用于标识子记录的条数
	 */
	public int subCount  = 0;

	/**
	 * 已解析的数据长度
	 */
	public int consumedLength = 0;

	public byte statusByte        = 0;

	/**
	 * Holds one DataRecord per decoded sub-record and is replaced on each decode.
	 */
	public Vector subRecords   = null;

	/**
	 * Filled from the receive header only when hasHeader is true, yet the extended fields are
	 * always written into it, so it must be non-null before decoding a template that has extended
	 * items.
	 */
	public DataRecord record         = null;

	/**
	 * 是否有包头
	 */
	public boolean   hasHeader   = true;

	/**
	 * 扩展数据长度
	 */
	int extLength = -1;
	/**
	 * 构造器
	 * 
	 * @param aElementInfo
	 *            解码模板
	 * @param aHasHeader
	 *            是否有包头
	 */
	public PacketReader(ElementInfo aElementInfo, boolean aHasHeader)
	{
		template = aElementInfo;
		hasHeader = aHasHeader;
	}// end of PacketReader

	/**
	 * 校验由数据给出的域长度不超出剩余数据
	 * 
	 * @param aLength
	 *            域长度
	 * @param aStream
	 *            byte流
	 * @throws IOException
	 */
	private static void checkLength(int aLength, DataInputStream aStream) throws IOException
	{
		// Rejects lengths taken from the data that are negative or larger than the bytes left,
		// before an array of that size is allocated.
		if (aLength < 0 || aLength > aStream.available())
		{
			throw new IOException("invalid field length: " + aLength);
		}
	}

	/**
	 * @param offset
	 *            偏移量
	 * @param stream
	 *            byte流
	 * @param items
	 *            模板中的子元素列表
	 * @param record
	 *            要读入的记录
	 * @return 解析后的偏移量
	 * @throws IOException
	 */
	private int readFields(int offset, DataInputStream stream, Vector items, DataRecord record) throws IOException
	{
		// The returned offset grows by each field's wire size, counted apart from the stream, so
		// every branch must add exactly what it reads.
		int lOffset = offset;
		for (int i = 0; i < items.size(); i++)
		{
			ConfigItem lItem = (ConfigItem) items.elementAt(i);
			final String lType = lItem.getType();
			final int lValueID = lItem.getId();
			if ("Char".equals(lType))
			{
				byte value = stream.readByte();
				record.put(lValueID, new CharValue(value));
				lOffset += 1;
			}
			else if ("Byte".equals(lType))
			{
				byte value = stream.readByte();
				if (lValueID == 8390)
				{
					statusByte = value;
				}
				record.put(lValueID, Byte.valueOf(value));
				lOffset += 1;
			}
			else if ("Short".equals(lType))
			{
				short value = stream.readShort();
				//子记录条数
				if (lValueID == 8389)
				{
					// A header field 8389 fixes how many sub-records decode reads next.
					subCount = value;
				}
				record.put(lValueID, Short.valueOf(value));
				lOffset += 2;
			}
			else if ("Int".equals(lType))
			{
				int value = stream.readInt();
				//获取小数长度
				int len = lItem.getDecimals();
				//处理精度
				if (len != 0)
				{
					// 判断价格精度，将精度变为与价格一致
					if (record.has(8467))
					{
						// With 8467 already in the record, the decimals come from it and the raw
						// value is divided by 10^(3 - len); for example len 2 turns 12345 into
						// 1234 before formatting. For len above 3 the power is below 1, the cast
						// gives 0, and no division happens.
						len = DecimalUtils.getDecimals(record.getInt(8467));
						int lTmp = (int) Math.pow(10, 3 - len);
						if (lTmp != 0)
						{
							value = value / lTmp;
						}
					}
					record.put(lValueID, ByteUtils.formatDecimal(value, len));
				}
				else
				{
					// 判断价格精度，将精度变为与价格一致
					if (record.has(8467))
					{
						// Without decimals the value is divided by the divisor derived from 8467,
						// except field 8470, which keeps its raw value.
						int lTmp = DecimalUtils.getDivisor(record.getInt(8467));
						if (lValueID != 8470)
						{
							value = value / lTmp;
						}
					}
					
					record.put(lValueID, Integer.valueOf(value));
				}
				lOffset += 4;
			}
			else if ("I64".equals(lType))
			{
				long value = stream.readLong();
				//获取小数长度
				int len = lItem.getDecimals();
				//处理精度
				if (len != 0)
				{
					// 判断价格精度，将精度变为与价格一致
					if (record.has(8467))
					{
						len = DecimalUtils.getDecimals(record.getInt(8467));
						int lTmp = (int) Math.pow(10, 3 - len);
						if (lTmp != 0)
						{
							value = value / lTmp;
						}
					}
					// The value is formatted, parsed back to a Double and rescaled to len places
					// rounding half down, so it is stored as a plain String rather than a number.
					Double lTmpValue = ValueParser.toDouble(ByteUtils.formatDecimal(value, len));
					// 解析后的小数根据要求获取对应的精度
					BigDecimal setScale = new BigDecimal(lTmpValue);
					String strFormat = setScale.setScale(len, BigDecimal.ROUND_HALF_DOWN).toPlainString();
					record.put(lValueID, strFormat);
				}
				else
				{
					// 判断价格精度，将精度变为与价格一致
					if (record.has(8467))
					{
						// Unlike the Int branch, no field is exempt from the divisor here.
						int les = DecimalUtils.getDivisor(record.getInt(8467));
						value = value / les;
					}
					record.put(lValueID, Long.valueOf(value));
				}
				lOffset += 8;
			}
			else if ("VChar".equals(lType))
			{
				int lLength = lItem.getLength();
				// A fixed length of 0 or -1 means the length is taken from the record field named
				// by getLengthFieldId, which must be decoded earlier in the same record.
				if (lLength == -1 || lLength == 0)
				{
					lLength = record.getInt(lItem.getLengthFieldId());
					checkLength(lLength, stream);
				}
				byte[] lTmpData = new byte[lLength];
				stream.read(lTmpData);
				record.put(lValueID, ByteUtils.toText(lTmpData));
				lOffset += lLength;
				if (lValueID == 9903 || lValueID == 9904 || lValueID == 9905 || lValueID == 9902)
				{
					System.out.println("dbg>>>>收包号: " + lValueID + "::值: ***");
				}
				if (lValueID == 9905)
				{
					// Field 9905 is also copied into the global CTrade.bTokenNet.
					CTrade.bTokenNet = ByteUtils.toText(lTmpData);
				}
			}
			else if ("String".equals(lType) && lItem.getLengthType() != -1)
			{
				int lLength = lItem.getLength();
				if (lLength == -1 || lLength == 0)
				{
					// 长度由数据流给出
					lLength = stream.readInt();
					checkLength(lLength, stream);
					if (lLength != -1 || lLength != 0)
					{
						lOffset += 4;
						record.put(8790, Integer.valueOf(lLength));
					}
				}
				byte[] lTmpData = new byte[lLength];
				stream.read(lTmpData);
				record.put(lValueID, ByteUtils.toText(lTmpData));
				lOffset += lLength;
			}
			else if ("String".equals(lType) && lItem.getLengthType() == -1)
			{
				try
				{
					// Uses the extension length read by decode and falls back to the record field;
					// any failure is swallowed, which leaves the field out and lOffset unchanged.
					int lLength = this.extLength;
					if(lLength == -1 || lLength == 0)
					{
						lLength = record.getInt(lItem.getLengthFieldId());
					}
					checkLength(lLength, stream);
					byte[] lTmpData = new byte[lLength];
					stream.read(lTmpData);
					record.put(lValueID, ByteUtils.toText(lTmpData));
					lOffset += lLength;
				}
				catch(Exception e)
				{
					
				}
			}
		}
		return lOffset;
	}

	/**
	 * 解码
	 * 
	 * @param buffer
	 *            待解码数据
	 * @param offset
	 *            偏移量
	 * @param size
	 *            待解码字节个数
	 * @return 解码结束位置
	 */
	public final int decode(byte[] buffer, int offset, int size)
	{
		int lOffset = offset;
		ByteArrayInputStream buf = null;
		DataInputStream stream = null;
		try
		{
			// The stream covers only size bytes from offset, so reading past them raises
			// EOFException, which the catch below absorbs; lOffset then keeps the end of the last
			// completed readFields call.
			buf = new ByteArrayInputStream(buffer, offset, size);
			stream = new DataInputStream(buf);
			
			if (template != null)
			{

				// 包含包头部分数据
				if(hasHeader)
				{
					record = new DataRecord();
					lOffset = this.readFields(offset, stream, PacketRegistry.getInstance().getRecvTemplate().getItems(), record);
				}
				// 解码各子记录
				Vector items = template.getItems();
				subRecords = new Vector();
				// subCount must be set before this loop, either by header field 8389 or by the
				// caller.
				for (int i = 0; i < subCount; i++)
				{
					DataRecord lRecord = new DataRecord();
					lOffset = this.readFields(lOffset, stream, items, lRecord);
					subRecords.add(lRecord);
				}
				// 读取扩展数据长度
				extLength = stream.readInt();
				lOffset += 4;
				
				Vector lExtendedFields = template.getExtendedItems();
				if(lExtendedFields.size() > 0)
				{
					lOffset = this.readFields(lOffset, stream, lExtendedFields, record);
				}
			}
			stream.close();
			buf.close();
		}
		catch (IOException e)
		{
			
		}
		// Counted from the start offset; for example, decoding from 100 to 180 gives 80.
		consumedLength = lOffset - offset;
		return lOffset;
	}// end of decode
}// end of PacketReader
