/*
 * Keeps an ordered list of profile pairs, created on the first addItem, and answers lookups by
 * scanning it. getCompany and getIndustry return the key of the first pair whose value equals the
 * marker "company" or "industry". The marker therefore sits in value, and the returned text sits
 * in key.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class CompanyProfile
{
  final DataHolder owner;
  /**
   * Stays null until the first addItem; the private getters and getSize treat null as an empty
   * list.
   */
  List items;

  public CompanyProfile(DataHolder owner)
  {
    this.owner = owner;
    items = null;
  }

  private String getKey(int index)
  {
    if (items == null)
      return "";
    return ((ProfileItem)items.get(index)).key;
  }

  private String getValue(int index)
  {
    if (items == null)
      return "";
    return ((ProfileItem)items.get(index)).value;
  }

  private int getSize()
  {
    return (items != null ? items.size() : 0);
  }

  /**
   * Empties the list but keeps the object. Before any addItem this does nothing.
   */
  public final void clear()
  {
    if (items != null)
      items.clear();
  }

  public final void addItem(String key, String value)
  {
    if (items == null)
      items = new ArrayList();
    items.add(new ProfileItem(owner, key, value));
  }

  /**
   * Linear scan from index 0. If the list is missing or has no match, the result is an empty
   * string; with duplicate markers the first one wins.
   */
  public final String getCompany()
  {
    int index = 0;
    String s;
    do
    {
      if (index >= getSize())
        return "";
      s = getValue(index);
      if (s.equals("company"))
        return getKey(index);
      index = index + 1;
    }
    while (true);
  }

  /**
   * Same scan as getCompany with the "industry" marker. For example, the pairs (Acme, company) and
   * (Retail, industry) give "Retail".
   */
  public final String getIndustry()
  {
    int industryIndex = 0;
    String s;
    do
    {
      if (industryIndex >= getSize())
        return "";
      s = getValue(industryIndex);
      if (s.equals("industry"))
        return getKey(industryIndex);
      industryIndex = industryIndex + 1;
    }
    while (true);
  }
}
