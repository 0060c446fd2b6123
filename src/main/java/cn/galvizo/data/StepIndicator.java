/*
 * Five-line indicator on parameter slot 21 whose labels are fixed single characters followed by
 * "=". Values come straight from the records' volumes arrays.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class StepIndicator extends Indicator
{
  public StepIndicator()
  {
    typeId = 29;
    typeIndex = 21;
    count = 5;
    init();
  }

  @Override
  public final int getColor(int index)
  {
    // Out-of-range line indexes give 0 instead of throwing.
    return (index < colors.length && index >= 0 ? colors[index] : 0);
  }

  @Override
  public final long getValue(int index, int lineIndex)
  {
    // Unlike the base getValue, there is no range check here, so callers must pass a record index
    // inside the data and a valid line index.
    return ((TradeRecord) data.elementAt(index)).volumes[lineIndex];
  }

  @Override
  final void init()
  {
    name = "按部就班";
    displayName = "" + "ABJB";
    String[] ta = {"现", "顶", "卖", "买", "底"};
    for (int i = 0; i < ta.length; i++)
    {
      // This guard keeps the five labels within the seven-slot array.
      if (i < labels.length)
        labels[i] = ta[i] + '=';
    }
  }

  @Override
  public final void writeTo(DataOutputStream output)
  {
    try
    {
      Indicator.writeShorts(output, getParams());
    }
    catch (Exception e)
    {
    }
  }
}
