/*
 * One line of a report section. ReportSection reads its type, collecting 1 as positive text and -1
 * as negative text.
 */
package cn.galvizo.data;

public final class ReportLine
{
  final DataHolder owner;
  public String title, text;
  public int type;

  public ReportLine(DataHolder param, String title, int type, String text)
  {
    owner = param;
    this.title = "";
    this.type = 0;
    this.text = "";
    this.title = title;
    this.type = type;
    this.text = text;
  }
}
