/*
 * Title, info and score text, each starting empty, tied to an owning DataHolder.
 */
package cn.galvizo.data;

public final class NoteHeader
{
  final DataHolder owner;
  public String title, info, score;

  public NoteHeader(DataHolder param)
  {
    owner = param;
    title = "";
    info = "";
    score = "";
  }
}
