/*
 * Report entry holding title, content and source from the constructor. link starts empty and count
 * starts at 0 until callers set them.
 */
package cn.galvizo.data;

public final class ReportItem
{
  final DataHolder owner;
  public String title, source, content, link;
  public int count;

  public ReportItem(DataHolder param, String title, String content,String source)
  {
    owner = param;
    this.title = "";
    this.source = "";
    this.content = "";
    this.link = "";
    count = 0;
    this.title = title;
    this.content = content;
    this.source = source;
  }
}
