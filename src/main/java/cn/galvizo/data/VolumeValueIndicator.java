package cn.galvizo.data;

public final class VolumeValueIndicator extends VolumeIndicator 
{
	@Override
	public final long getValue(int nIndex, int nValueType)
	{
		// Returns the secondary volume-MA value of the record (KlineReply stores it in amounts);
		// the cast fails if data holds anything but TradeRecord.
		return ((TradeRecord) this.data.elementAt(nIndex)).amounts[nValueType];
	}
}
