/*
 * One executed trade: price, volume, amount, a direction byte, time and a trade number, reached
 * through plain getters and setters. toString prints only price, time and trade number.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class TradeTick implements Serializable
{
	/**
	 * The class has no constructor, so every field starts at zero until its setter runs.
	 */
	int price; // 此时交易的成交价
	long volume; // 此时单笔交易量
	long amount; // 此时单笔交易额
	byte side; // 此时的交易方向
	int time; // 此时交易的时间
	/**
	 * Unlike the fields above it, this has no side comment; it is set and read only through
	 * setTradeNum and getTradeNum.
	 */
	int tradeNum;

	public final byte getSide()
	{
		return side;
	}

	public final void setSide(byte b)
	{
		side = b;
	}

	public final void setPrice(int i)
	{
		price = i;
	}

	public final void setVolume(long l)
	{
		volume = l;
	}

	public final long getVolume()
	{
		return volume;
	}

	public final void setTime(int i)
	{
		time = i;
	}

	public final void setAmount(long l)
	{
		amount = l;
	}

	public final long getAmount()
	{
		return amount;
	}

	public final void setTradeNum(int i)
	{
		tradeNum = i;
	}

	public final int getPrice()
	{
		return price;
	}

	public final int getTime()
	{
		return time;
	}

	public final int getTradeNum()
	{
		return tradeNum;
	}

	@Override
	public final String toString()
	{
		return "price : " + price + " time : " + time + " tradenum : "
				+ tradeNum;
	}

}
