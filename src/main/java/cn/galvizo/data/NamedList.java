/*
 * A named list of items whose rank both constructors fix at 0. The two-argument constructor keeps
 * the caller's list itself, and getItems returns that same list.
 */
package cn.galvizo.data;

import java.util.ArrayList;

public final class NamedList
{
  String name;
  int rank;
  ArrayList items;

  public NamedList()
  {
    name = "";
    rank = 0;
    items = new ArrayList();
  }

  public NamedList(String name, ArrayList items)
  {
    this.name = "";
    rank = 0;
    this.name = name;
    this.items = items;
  }

  public final String getName()
  {
    return name;
  }

  public final ArrayList getItems()
  {
    return items;
  }
}
