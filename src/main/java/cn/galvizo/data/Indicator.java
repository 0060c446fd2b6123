/*
 * Base class for chart indicators: holds line labels, per-line start indexes, the data records and
 * a source quote, and turns them into legend items. Parameters are not stored here; getParams
 * reads the AppConfig.sessionList entry at typeIndex, or asks AppConfig.createTemplate when the
 * index is out of range. Subclasses stream the parameters with writeShorts. Before buildLegend,
 * callers need setDataSource, setData and setBeginIndexes.
 */
package cn.galvizo.data;

import cn.galvizo.AppConfig;
import cn.galvizo.ui.PriceFormatter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class Indicator implements Serializable
{

  /**
   * Number of lines. buildLegend reads this many labels and colors entries, so both arrays must be
   * at least this long.
   */
  int count;
  String displayName;
  String name;
  String[] labels;
  boolean dirty;
  /**
   * Elements are cast to TradeRecord by the value getters.
   */
  protected Vector data;
  private short period;
  protected StockQuote source;
  /**
   * Replaced by setBeginIndexes with per-line start indexes; buildLegend compares each entry with
   * the selected record index.
   */
  protected int[] colors;
  protected byte typeId;
  /**
   * -1 by default; it chooses which AppConfig.sessionList entry getParams reads.
   */
  int typeIndex;
  boolean valid;
  boolean showValue;
  public long lastValue;
  public long maxValue;

  public Indicator()
  {
    count = 0;
    typeIndex = -1;
    lastValue = 0L;
    maxValue = 0L;
    showValue = false;
    displayName = "";
    name = "";
    labels = new String[7];
    dirty = false;
    data = new Vector();
    colors = new int[7];
    typeId = 2;
    period = 5;
    valid = false;
  }

  /**
   * Joins values with commas and no spaces. For example, {12, 26, 9} gives "12,26,9", and an empty
   * array gives "".
   */
  static String formatShorts(short[] param)
  {
    String s = "";
    for (int index = 0; index < param.length; index ++)
    {
      s += param[index];
      if (index != param.length - 1)
        s = s + ",";
    }
    return s;
  }

  public int getColor(int index)
  {
    return colors[index];
  }

  /**
   * Writes a count byte, then each value as a big-endian two-byte short. For example, {5, 10}
   * writes five bytes: 02 00 05 00 0A. A null array writes just a zero byte, and I/O errors are
   * caught and dropped.
   */
  static void writeShorts(DataOutputStream output, short[] parameters)
  {
    try
    {
      int value;
      if (parameters == null)
        value = 0;
      else
        value = parameters.length;
      output.writeByte((byte) value);
      for (int index = 0; index < value; index ++)
        output.writeShort(parameters[index]);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Returns 0 for a record index outside the data. lineIndex is not checked and goes straight into
   * the record's volumes array.
   */
  public long getValue(int index, int lineIndex)
  {
    if (index < 0 || index >= data.size())
      return 0L;
    else
      return ((TradeRecord) data.elementAt(index)).volumes[lineIndex];
  }

  /**
   * Builds a title item from displayName, then one item per line: the label plus the formatted
   * value at selectedIndex. Values are formatted with the period argument, not the period field.
   */
  public final ArrayList buildLegend(short period, int selectedIndex)
  {
    ArrayList array = new ArrayList();

    array.add(new CodedItem(-1, displayName, AppConfig.indicatorTitleColor));

    PriceFormatter formatter = new PriceFormatter(null);
    // Reads the quote's code and previous close, so setDataSource must have been called first.
    formatter.marketType = source.code;
    formatter.prevClose = source.prevClose;
    formatter.type = period;

    // Text colours come from getColors, while the skip test below uses the start indexes from
    // getColor.
    int[] fontColors = getColors();
    int dataSize = data.size();

    for (int index = 0; index < count; index++)
    {
      int lineColor = getColor(index);
      if (selectedIndex < lineColor)
        continue;

      String text = labels[index];
      // A negative start index passes the skip test but gets no value text, so only the bare label
      // appears.
      if (lineColor >= 0)
      {
        // A selection outside the data formats as zero instead of reading past the records.
        if (selectedIndex >= 0 && selectedIndex < dataSize)
          formatter.value = getValue(selectedIndex, index);
        else
          formatter.value = 0L;
        
        String tmp = formatter.formatText();
          text += tmp;
      }
      // Null only when the label is unset and the start index is negative; such lines add no item.
      if (text != null)
      {
        String tail = text + " ";
        // Lines beyond the getColors array fall back to colour -1.
        int textColor = index < fontColors.length ? fontColors[index] : -1;
        CodedItem item = new CodedItem(-1, tail, textColor);
        array.add(item);
      }
    }
    return array;
  }

  /** Index of the first record whose line has a non-zero value, or -1 when there is none. */
  public final int getStartIndex(int line)
  {
    if (data == null)
      return -1;
    // Scans records in order using the subclass's getValue, so the meaning of zero depends on that
    // override.
    for (int i = 0; i < data.size(); i++)
      if (getValue(i, line) != 0L)
        return i;
    return -1;
  }

  /**
   * Must run before buildLegend, which reads this quote.
   */
  public final void setDataSource(StockQuote ticker)
  {
    source = ticker;
  }

  //返回线的条数
  public int getLineCount() {
      return 2;
  }

  /**
   * The base writes nothing; subclasses override this to stream their parameters.
   */
  public void writeTo(DataOutputStream output){}

  public final void setData(Vector records)
  {
    // Keeps the caller's Vector itself, so later changes to it are seen here.
    data = records;
  }

  /** Sets each line's first valid record index, which getColor returns. */
  public final void setBeginIndexes(int[] begins)
  {
    // Stored as given; getColor does not bound-check here, so the array must cover count lines.
    colors = begins;
  }

  public final void setPeriod(short period)
  {
    this.period = period;
  }

  /**
   * Hook for subclasses to rebuild name, displayName and labels; the base version does nothing.
   */
  void init()
  {
  }

  /**
   * 返回此技术指标的是否有效
   */
  public final boolean isValid()
  {
    return valid;
  }

  /**
   * 返回此技术指标的显示线的颜色
   */
  public int[] getColors()
  {
    // Default colours are shared from AppConfig for indicators that do not override this.
    return AppConfig.defaultIndicatorColors;
  }

  /**
   * 返回此技术指标的参数信息
   */
  public final short[] getParams()
  {
    // With no session entry the result stays an empty array, which formatShorts turns into "".
    short[] params = new short[0];
    ProtocolMessage session = null;
    if (typeIndex >= 0 && typeIndex < AppConfig.sessionList.size())
    {
      session = (ProtocolMessage) AppConfig.sessionList.elementAt(typeIndex);
    }
    else
    {
      // An out-of-range typeIndex, including the default -1, asks AppConfig.createTemplate for an
      // entry instead.
      session = AppConfig.createTemplate(AppConfig.sessionList, typeIndex);
    }

    if (session != null)
    {
      // Sized by the session's count, not by its value array. Each int is narrowed to short, and
      // any missing value stays 0. For example, count 3 with values {12, 26} gives {12, 26, 0}.
      params = new short[session.getCount()];
      int[] para = session.getValues();
      for (int i = 0; i < params.length && i < para.length; i++)
        params[i] = (short) para[i];
    }

    return params;
  }

  /**
   * 返回此技术指标的名称
   */
  public final String getName()
  {
    return name;
  }

  /**
   * 返回此技术指标的周期
   */
  public final short getPeriod()
  {
    return period;
  }

  /**
   * 返回此技术指标的线的条数
   */
  public final int getCount()
  {
    return count;
  }

  /**
   * 返回此技术指标的类型
   */
  public final byte getTypeId()
  {
    return typeId;
  }
}
