/*
 * Tree node with an id, text, expansion flag and child array. sameAs compares two trees by id,
 * text and children in order, and ignores expanded.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class TreeNode implements Serializable {
  public boolean expanded;
  public short id;
  public String text;
  public TreeNode [] children;

  public TreeNode()
  {
    id = 0;
    expanded = false;
    text = "";
    children = null;
  }

  public final boolean sameAs(TreeNode other)
  {
    //如果另一个节点为空，那么直接返回false
    if(other == null) return false;
    //比较两个节点的id和text是否一样
    if(id != other.id || !text.equals(other.text)) return false;
    //比较两个节点的孩子数目是否一致
    int thisChildCount = (children == null) ? 0 : children.length;
    // A null child array counts as zero children, so null and an empty array compare equal.
    int otherChildCount = (other.children == null) ? 0 : other.children.length;
    if(thisChildCount != otherChildCount) return false;
    //比较两个节点的孩子是否一致，递归
    for(int i=0; i<thisChildCount; ++i)
    {
      // Recursion is depth-first and stops at the first mismatch.
      if(!children[i].sameAs(other.children[i]))
        return false;
    }
    return true;
  }

}
