/*
 * Pairs an instrument number with a code string, starting at 0 and an empty code. InstrumentGroup
 * fills both from JSON.
 */
package cn.galvizo.data;

public final class Instrument
{
	private int no = 0;
	private String code = "";

	public final int getNo()
	{
		return this.no;
	}

	public final void setNo(int no)
	{
		this.no = no;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final String getCode()
	{
		return this.code;
	}
}
