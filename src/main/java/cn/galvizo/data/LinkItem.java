/*
 * Holds a display name, a URL and an integer type that stays -1 until setType is called. toString
 * joins the name and URL with a slash, so "A" and "b" give "A/b".
 */
package cn.galvizo.data;

public final class LinkItem 
{
	protected String name = "";
	protected String url  = "";
	
	private	  int	 type = -1;
	
	public LinkItem(String name, String url)
	{
		this.name = name;
		this.url  = url;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public final void	setType(int type)
	{
		this.type = type;
	}
	
	public final String getUrl()
	{
		return this.url;
	}
	
	public final int 	getType()
	{
		return this.type;
	}
	
	@Override
	public final String toString()
	{
		return this.name + "/" + this.url;
	}
}
