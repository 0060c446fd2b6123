package cn.galvizo.data;

public final class NoteDetail
{
  final DataHolder owner;
  public String title, body, author, source, date;

  /**
   * Every field starts as an empty string, so readers never see null until a field is assigned.
   */
  public NoteDetail(DataHolder param)
  {
    owner = param;
    title = "";
    body = "";
    author = "";
    source = "";
    date = "";
  }
}
