/*
 * Lists three trend signal kinds, each with a byte code of 0, 1 or 2 returned by getValue. isDown
 * compares codes and is true only for TYPE_XIA.
 */
package cn.galvizo.data;

public enum TrendType 
{
	
	 //| 信号类型    | 下跌           | 上涨           | 无方向       |
	
	TYPE_XIA((byte)0x00),  
	TYPE_SHANG((byte)0x01), 
	TYPE_NO((byte)0x02),

	
	;
	public byte getValue() {
	        return this.value;
	    }
	private final byte value;
	
	private TrendType(byte value) 
	{
		this.value = value;
	}

	public boolean isDown() {
		return this.value == TYPE_XIA.value;
	}

}
