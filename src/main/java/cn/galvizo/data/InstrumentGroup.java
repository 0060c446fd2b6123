/*
 * Builds a group from a JSON object with ID, Code and an Instruments array, turning each array
 * entry into an Instrument. findContractCode searches a vector of such groups for the first
 * instrument whose code appears inside a stock code. It then combines the group id, the instrument
 * number and the stock code's last two digits into one int.
 */
package cn.galvizo.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstrumentGroup
{
	int 	id           = 0;
	String 	code         = "";
	
	Vector 	instruments = new Vector();

	public InstrumentGroup(JSONObject obj)
	{
		this.parseJson(obj);
	}

	// 根据股票代码获取合约代码。
	public static int findContractCode(Vector marketGroups, String stockCode)
	{
		// -1 is returned when no instrument matches, or when any step throws, for example on a
		// null vector, a stock code shorter than two characters or non-digit final characters.
		int nContrCode = -1;

		if (stockCode != null)
			stockCode.length();

		try
		{
			for (int i = 0; i < marketGroups.size(); i++)
			{
				InstrumentGroup instrumentGroup = (InstrumentGroup) marketGroups.elementAt(i);

				int 	no = -1;

				if (instrumentGroup.instruments == null || stockCode == null)
					no = -1;
				else
				{
					int count = instrumentGroup.instruments.size();

					for (int j = 0; j < count; ++j)
					{
						Instrument instr = (Instrument) 
								instrumentGroup.instruments.elementAt(j);

						// The match is by substring, so the first instrument, in the first group,
						// whose code occurs anywhere in stockCode wins.
						if (instr != null && stockCode.contains(instr.getCode()))
						{
							no = instr.getNo();
							break;
						}
					}
				}

				if (no >= 0)
				{
					// For example, group id 3, instrument no 5 and a stock code ending in "12"
					// give 5*100 + 3*10000 + 12 = 30512.
					return no * 100 + instrumentGroup.id * 10000
							+ Integer.valueOf(stockCode.substring(stockCode.length() - 2));
				}
			}
		}
		catch (Exception e) {}

		return nContrCode;
	}

	private void parseJson(JSONObject obj)
	{
		// A JSON error ends parsing quietly and keeps the instruments already added. A missing ID
		// or Code leaves the previous value.
		try
		{
			if (obj != null)
			{
				if (this.instruments != null)
					this.instruments.clear();

				if (obj.has("ID"))
					this.id = obj.getInt("ID");

				if (obj.has("Code"))
					this.code = obj.getString("Code");

				if (obj.has("Instruments"))
				{
					JSONArray instruments = obj.getJSONArray("Instruments");

					for (int i = 0, count = instruments.length(); i < count; ++i)
					{
						JSONObject inst = instruments.getJSONObject(i);

						Instrument instrument = new Instrument();

						if (inst.has("No"))
							instrument.setNo(inst.getInt("No"));

						if (inst.has("Code"))
							instrument.setCode(inst.getString("Code"));

						this.instruments.add(instrument);
					}
				}
			}
		}
		catch (Exception e)
		{
			
		}
	}
}
