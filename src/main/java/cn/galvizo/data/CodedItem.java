/*
 * Holds an id, a name and an index, read through getters. The no-argument constructor leaves id 0,
 * an empty name and index -1.
 */
package cn.galvizo.data;

/**
 * 编码单元类
 */
public final class CodedItem 
{
	private int		id 		= 0;
	protected int 	index	= -1;
	
	protected String name	= "";
	
	public CodedItem()
	{
		
	}
	
	public CodedItem(int id, String name, int index)
	{
		this.id = id;
		this.name = name;
		this.index = index;
	}
	
	public final int getId()
	{
		return id;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final String getName()
	{
		return name;
	}
}
