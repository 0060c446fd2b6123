/*
 * A menu entry with a numeric id, label and optional hint. Selection, enabled, value, full name
 * and market fields are set directly by callers.
 */
package cn.galvizo.data;

public final class MenuOption
{
  public int id;
  public String label;
  public String hint;
  public String value;

  public boolean selected;
  public boolean enabled;
  public String fullName;
  public String market;

  /**
   * Both constructors leave the option unselected and disabled; this one also leaves hint null.
   */
  public MenuOption(int id, String label)
  {
    selected = false;
    enabled = false;
    this.id = id;
    this.label = label;
    selected = false;
  }

  public MenuOption(int id, String label, String hint)
  {
    selected = false;
    enabled = false;
    this.id = id;
    this.label = label;
    this.hint = hint;
    selected = false;
  }
}
