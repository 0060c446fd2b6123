/*
 * One key/value pair of a company profile. The empty defaults are replaced at once by the
 * arguments, so null arguments are stored as null.
 */
package cn.galvizo.data;

public final class ProfileItem
{
  final DataHolder owner;
  public String key;
  public String value;

  public ProfileItem(DataHolder param, String key, String value)
  {
    owner = param;
    this.key = "";
    this.value = "";
    this.key = key;
    this.value = value;
  }
}
