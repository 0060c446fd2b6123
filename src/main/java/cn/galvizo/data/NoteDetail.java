/*
 * Five text fields (less, more, new and quit counts plus a date), all starting empty, tied to an
 * owning DataHolder.
 */
package cn.galvizo.data;

public final class NoteDetail
{
  final DataHolder owner;
  public String lessCount, moreCount, newCount, quitCount, date;

  public NoteDetail(DataHolder param)
  {
    owner = param;
    lessCount = "";
    moreCount = "";
    newCount = "";
    quitCount = "";
    date = "";
  }
}
