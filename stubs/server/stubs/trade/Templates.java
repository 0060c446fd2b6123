// Replacement trade server (stubs/, not part of the app; the app's trade server can't be reached
// here): the business layouts. It reads the same transbusinessex.xml the trade client compiles in
// (or downloads) and decodes request bodies / encodes reply bodies by the client's own rules
// (PacketWriter, PacketReader, ConfigLoader.parseBusinessConfig):
//   request: [common_request, 8389 = record count] + <request> x records + i32 ext + bytes + <request_extend>
//   reply:   [common_response, 8389 Short = record count] + <response> x records + i32 ext + <response_extend>
// A record is a Map from field id to a value: String (VChar, String, Char), Long (Byte, Short, Int,
// I64) or BigDecimal (Int/I64 with declen). An Int/I64 with declen goes out as value x 10^declen,
// or x 1000 once field 8467 stands earlier in the same record (PacketReader rescales then).
package stubs.trade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

final class Templates
{
	static final Charset GBK = Charset.forName("GBK");

	static final class Item
	{
		int id, len = -1, dataId = -1, decimals, lenId = -1;
		String type = "";
	}

	/** One side (request or response) of a business: its per-record items and its extended items. */
	static final class Layout
	{
		final List<Item> items = new ArrayList<Item>();
		final List<Item> extended = new ArrayList<Item>();
	}

	/** A decoded request: the main record, the sub-records, the extension bytes. */
	static final class Message
	{
		final Map<Integer, Object> main = new HashMap<Integer, Object>();
		final List<Map<Integer, Object>> records = new ArrayList<Map<Integer, Object>>();
		byte[] extension = new byte[0];
	}

	final List<Item> commonRequest = new ArrayList<Item>();
	final List<Item> commonResponse = new ArrayList<Item>();
	final Map<Integer, Layout> requests = new HashMap<Integer, Layout>();
	final Map<Integer, Layout> responses = new HashMap<Integer, Layout>();
	int version;

	/** Reads the business file the way ConfigLoader.parseBusinessConfig does. */
	static Templates load(File f) throws IOException
	{
		InputStream in = new FileInputStream(f);
		try
		{
			return parse(in);
		}
		finally
		{
			in.close();
		}
	}

	static Templates parse(InputStream in) throws IOException
	{
		Templates t = new Templates();
		try
		{
			XMLStreamReader x = XMLInputFactory.newInstance().createXMLStreamReader(in);
			String section = null;
			List<Item> common = null;
			Layout request = null, response = null;
			int business = -1;
			while (x.hasNext())
			{
				int ev = x.next();
				if (ev == XMLStreamConstants.START_ELEMENT)
				{
					String n = x.getLocalName();
					if (n.equals("root") || n.equals("class_all"))
						t.version = num(x.getAttributeValue(null, "version"), 0);
					else if (n.equals("common_request"))
						common = t.commonRequest;
					else if (n.equals("common_response"))
						common = t.commonResponse;
					else if (n.equals("business"))
						business = num(x.getAttributeValue(null, "id"), -1);
					else if (n.equals("request"))
						request = new Layout();
					else if (n.equals("response"))
						response = new Layout();
					else if (n.equals("item"))
					{
						Item i = new Item();
						i.id = num(x.getAttributeValue(null, "value"), -1);
						i.len = num(x.getAttributeValue(null, "datalen"), -1);
						i.dataId = num(x.getAttributeValue(null, "dataid"), -1);
						i.decimals = Math.max(0, num(x.getAttributeValue(null, "declen"), 0));
						i.lenId = num(x.getAttributeValue(null, "len_id"), -1);
						String type = x.getAttributeValue(null, "datatype");
						i.type = type == null ? "" : type;
						if ("common_request".equals(section) || "common_response".equals(section))
							common.add(i);
						else if ("request".equals(section) && request != null)
							request.items.add(i);
						else if ("response".equals(section) && response != null)
							response.items.add(i);
						else if ("request_extend".equals(section) && request != null)
							request.extended.add(i);
						else if ("response_extend".equals(section) && response != null)
							response.extended.add(i);
						continue;
					}
					if (!n.equals("item"))
						section = n;
				}
				else if (ev == XMLStreamConstants.END_ELEMENT && x.getLocalName().equals("business"))
				{
					// as the client: a business without a section of its own keeps the previous one
					t.requests.put(business, request);
					t.responses.put(business, response);
				}
			}
		}
		catch (javax.xml.stream.XMLStreamException e)
		{
			throw new IOException(e);
		}
		return t;
	}

	private static int num(String s, int def)
	{
		try
		{
			return s == null ? def : Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	// ---- requests -------------------------------------------------------------------------------

	/** Decodes a (decrypted) request body; withHeader as PacketWriter's (false for 523 and 4010). */
	Message decode(int business, byte[] body, boolean withHeader) throws IOException
	{
		Layout l = this.requests.get(business);
		if (l == null)
			throw new IOException("no request layout for " + business);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		Message m = new Message();
		int count;
		if (withHeader)
		{
			read(in, this.commonRequest, m.main);
			count = m.main.containsKey(8389) ? ((Long) m.main.get(8389)).intValue() : 1;
		}
		else
			count = l.items.isEmpty() ? 0 : 1;
		for (int i = 0; i < count; i++)
		{
			Map<Integer, Object> r = new HashMap<Integer, Object>();
			read(in, l.items, r);
			m.records.add(r);
		}
		int ext = in.available() >= 4 ? in.readInt() : 0;
		if (ext > 0 && ext <= in.available())
		{
			m.extension = new byte[ext];
			in.readFully(m.extension);
		}
		read(in, l.extended, m.main);
		return m;
	}

	private static void read(DataInputStream in, List<Item> items, Map<Integer, Object> r) throws IOException
	{
		for (Item i : items)
		{
			String t = i.type;
			if (t.equals("Byte"))
				r.put(i.id, (long) in.readByte());
			else if (t.equals("Char"))
			{
				int b = in.readUnsignedByte();
				r.put(i.id, b == 0 ? "" : String.valueOf((char) b));
			}
			else if (t.equals("Short"))
				r.put(i.id, (long) in.readShort());
			else if (t.equals("Int"))
			{
				int v = in.readInt();
				r.put(i.id, i.decimals > 0 ? (Object) BigDecimal.valueOf(v, i.decimals) : (Object) (long) v);
			}
			else if (t.equals("I64"))
			{
				long v = in.readLong();
				r.put(i.id, i.decimals > 0 ? (Object) BigDecimal.valueOf(v, i.decimals) : (Object) v);
			}
			else if (t.equals("VChar") || (t.equals("String") && i.dataId != -1 && i.len > 0))
			{
				byte[] b = new byte[Math.max(0, i.len)];
				in.readFully(b);
				r.put(i.id, text(b));
			}
			// a String of no fixed length goes out as bare bytes whose end the receiver cannot know,
			// and one with dataid -1 is not written at all (PacketWriter): neither is read here
		}
	}

	static String text(byte[] b)
	{
		int n = 0;
		while (n < b.length && b[n] != 0)
			n++;
		return new String(b, 0, n, GBK).trim();
	}

	// ---- replies --------------------------------------------------------------------------------

	/** Encodes a reply body; hasHeader as the client's PacketReader (false for 523 and 4010). */
	byte[] encode(int business, Map<Integer, Object> main, List<Map<Integer, Object>> rows, boolean hasHeader) throws IOException
	{
		Layout l = this.responses.get(business);
		if (l == null)
			throw new IOException("no response layout for " + business);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bo);
		main.put(8389, (long) rows.size());
		Map<Integer, Object> seen = new HashMap<Integer, Object>();
		if (hasHeader)
			write(out, this.commonResponse, main, seen, -1);
		for (Map<Integer, Object> r : rows)
			write(out, l.items, r, new HashMap<Integer, Object>(), -1);
		// the extension length doubles as the length of the extended Strings that have no dataid
		int ext = 0;
		for (Item i : l.extended)
			if (i.type.equals("String") && i.dataId == -1)
			{
				ext = bytes(main.get(i.id)).length;
				break;
			}
		out.writeInt(ext);
		write(out, l.extended, main, seen, ext);
		return bo.toByteArray();
	}

	/** Writes one record; seen holds the fields the client's record already has (for 8467 and len_id). */
	private static void write(DataOutputStream out, List<Item> items, Map<Integer, Object> r, Map<Integer, Object> seen, int ext)
			throws IOException
	{
		for (Item i : items)
		{
			Object v = r.get(i.id);
			String t = i.type;
			if (t.equals("Byte") || t.equals("Char"))
			{
				if (v instanceof String)
					out.writeByte(((String) v).length() == 0 ? 0 : ((String) v).charAt(0));
				else
					out.writeByte((int) whole(v));
			}
			else if (t.equals("Short"))
				out.writeShort((int) whole(v));
			else if (t.equals("Int") || t.equals("I64"))
			{
				long w;
				if (i.decimals > 0)
					w = decimal(v).movePointRight(seen.containsKey(8467) ? 3 : i.decimals).setScale(0, RoundingMode.HALF_UP).longValue();
				else
					w = whole(v);
				if (t.equals("Int"))
					out.writeInt((int) w);
				else
					out.writeLong(w);
			}
			else if (t.equals("VChar") || t.equals("String"))
			{
				byte[] b = bytes(v);
				int len = i.len;
				if (t.equals("String") && i.dataId == -1)
					len = ext > 0 ? ext : (int) whole(seen.get(i.lenId));
				else if (len <= 0 && t.equals("String"))
				{
					out.writeInt(b.length);
					len = b.length;
				}
				else if (len <= 0)
					len = (int) whole(seen.get(i.lenId));
				byte[] slot = new byte[Math.max(0, len)];
				System.arraycopy(b, 0, slot, 0, Math.min(b.length, slot.length));
				out.write(slot);
			}
			seen.put(i.id, v);
		}
	}

	/** Sets the len_id fields of a record's variable-length values to their byte lengths. */
	void lengths(int business, Map<Integer, Object> r)
	{
		Layout l = this.responses.get(business);
		if (l == null)
			return;
		for (Item i : l.items)
			if (i.lenId >= 0 && i.len <= 0 && (i.type.equals("VChar") || (i.type.equals("String") && i.dataId == -1)))
				r.put(i.lenId, (long) bytes(r.get(i.id)).length);
	}

	/** Bytes one reply record of this business takes (fixed-size fields; for the 8140-byte limit). */
	int rowSize(int business)
	{
		Layout l = this.responses.get(business);
		int n = 0;
		if (l != null)
			for (Item i : l.items)
				n += i.type.equals("Byte") || i.type.equals("Char") ? 1 : i.type.equals("Short") ? 2
						: i.type.equals("Int") ? 4 : i.type.equals("I64") ? 8 : Math.max(i.len, 16);
		return n;
	}

	static long whole(Object v)
	{
		if (v instanceof Number)
			return v instanceof BigDecimal ? ((BigDecimal) v).setScale(0, RoundingMode.HALF_UP).longValue() : ((Number) v).longValue();
		if (v instanceof String)
		{
			try
			{
				return new BigDecimal(((String) v).trim()).setScale(0, RoundingMode.HALF_UP).longValue();
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		return 0;
	}

	static BigDecimal decimal(Object v)
	{
		if (v instanceof BigDecimal)
			return (BigDecimal) v;
		if (v instanceof Number)
			return BigDecimal.valueOf(((Number) v).longValue());
		if (v instanceof String)
		{
			try
			{
				return new BigDecimal(((String) v).trim());
			}
			catch (NumberFormatException e)
			{
				return BigDecimal.ZERO;
			}
		}
		return BigDecimal.ZERO;
	}

	static byte[] bytes(Object v)
	{
		if (v == null)
			return new byte[0];
		if (v instanceof BigDecimal)
			return ((BigDecimal) v).toPlainString().getBytes(GBK);
		return String.valueOf(v).getBytes(GBK);
	}

	/** An ordered record literal: rec(8105, "600000", 8108, 100L ...). */
	static Map<Integer, Object> rec(Object... kv)
	{
		Map<Integer, Object> m = new LinkedHashMap<Integer, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((Integer) kv[i], kv[i + 1]);
		return m;
	}
}
