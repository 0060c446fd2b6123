/*
 * PSY indicator with one line on the OBV base, keeping OBV's single colour and using parameter
 * slot 18. Unlike OBV, it writes its parameter list, and init refreshes the name and parameter
 * text.
 */
package cn.galvizo.data;

import java.io.DataOutputStream;

public final class PsyIndicator extends ObvIndicator
{
  public PsyIndicator()
  {
    showValue = true;
    count = 1;
    typeId = 26;
    typeIndex = 18;
    name = "PSY";
    displayName = "PSY(" + Indicator.formatShorts(getParams()) + ")";
    labels[0] = "PSY=";
  }

  @Override
  final void init()
  {
    name = "PSY";
    displayName = "PSY(" + Indicator.formatShorts(getParams()) + ")";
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
