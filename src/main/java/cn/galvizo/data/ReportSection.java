/*
 * Holds a titled list of report lines, created on the first addLine, and joins their text by type.
 * getPositiveText collects lines of type 1 and getNegativeText lines of type -1, each followed by
 * a newline, in insertion order. Lines of any other type appear in neither.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class ReportSection
{
  final DataHolder owner;
  public String title;
  /**
   * Null until the first addLine; the private getters treat null as an empty list.
   */
  List lines;

  public ReportSection(DataHolder owner)
  {
    this.owner = owner;
    title = "";
    lines = null;
  }

  private int getLevel(int index)
  {
    if(lines == null)
      return 0;
    else
      return ((ReportLine)(lines.get(index))).type;
  }

  private String getText(int index)
  {
    if(lines == null)
      return "";
    else
      return ((ReportLine)lines.get(index)).text;
  }

  private int getSize()
  {
    return (lines != null) ? lines.size() : 0;
  }

  /**
   * Empties the list but keeps the object; before any addLine it does nothing.
   */
  public final void clear()
  {
    if (lines != null)
      lines.clear();
  }

  public final void addLine(String title, int type, String text)
  {
    if (lines == null)
      lines = new ArrayList();
    lines.add(new ReportLine(owner, title, type, text));
  }

  public final String getPositiveText()
  {
    String s = "";
    // For example, lines of types 1, 0, 1 with texts a, b, c give "a", newline, "c", newline. With
    // no matching line the result is an empty string.
    for (int index = 0; index < getSize(); index ++)
      if (getLevel(index) == 1)
        s = s + getText(index) + "\n";
    return s;
  }

  public final String getNegativeText()
  {
    String s = "";
    for (int index = 0; index < getSize(); index ++)
      if (getLevel(index) == (-1))
        s = s + getText(index) + "\n";
    return s;
  }
}
