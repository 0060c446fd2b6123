/*
 * One minute of intraday trend data: current and average price, volume, trade count, amount, four
 * extra values and an optional attached Article. Two bars are equal when their minute matches,
 * whatever their prices.
 */
package cn.galvizo.data;

import java.io.Serializable;

/****************************************************************************************************
 *  分时走势类，用来保存某一分钟的分时走势数据
 */
public final class MinuteBar implements Serializable
{
  // 时间
  public short time;
  // 此时的当前价
  public int price;
  // 此时的均价
  public int avePrice;
  // 此时的成交量
  public long volume;
  // 此时的笔数
  public int tradeCount;
  // 成交额
  public long amount;
  // 额外数据
  public long[] extras = new long[4];

  /**
   * 此对象对应的新闻信息
   */
  public Article info;

  /**
   * info stays null until a caller attaches an Article. extras always starts as a four-element
   * array of zeros.
   */
  public MinuteBar()
  {
    info = null;
  }  
  
  /**
   * 两个分钟线对象判等,根据时间
   */
  @Override
  public final boolean equals(Object o)
  {
    // Compares only time. A null argument is not a MinuteBar, so it returns false.
    if (this == o || (o instanceof MinuteBar) && (time == ((MinuteBar)o).time))
      return true;
    return false;
  }

  /**
   * 用来输出此对象的首要信息
   */
  @Override
  public final String toString()
  {
    return "[CMinute] time : " + time + " m_nPrice : " + price + " m_nAvePrice : " + avePrice;
  }
}
