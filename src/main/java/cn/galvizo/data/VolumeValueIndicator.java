package cn.galvizo.data;

public final class VolumeValueIndicator extends VolumeIndicator 
{
	@Override
	public final long getValue(int nIndex, int nValueType)
	{
		// Returns the raw field value of the packet; the cast fails if data holds anything but
		// FieldPacket.
		return ((FieldPacket) this.data.elementAt(nIndex)).values[nValueType];
	}
}
