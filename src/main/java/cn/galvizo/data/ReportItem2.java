/*
 * Holds one report entry: type, id, time, index, title and a summary. The constructor cleans the
 * summary and the title before storing them.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class ReportItem2 implements Serializable
{
	public short type;
	public int	 id;
	public long  time;
	public int   index;
	public String content = "";
	public String extra = "";
	public String title = "";
	public int 	 count = 0;
	
	public ReportItem2(short type, int id, long time, int index, 
			String summary, String title)
	{
		this(type, id, time, index, summary, title, (byte) 0);
	}
	
	private ReportItem2(short type, int id, long time, 
			int index, String summary, String title, byte flag) 
	{
		if (summary != null && summary.length() > 0)
		{
			// 截掉末尾括号中的日期部分。
			int pos = summary.indexOf("月", summary.length() - 15);
			
			if (!((pos - 2 > 0) && summary.charAt(pos - 2) == '('))
			{
				if ((pos - 3 > 0) && summary.charAt(pos - 3) == '(')
					summary = summary.substring(0, (pos - 4));
			}
			else
				summary = summary.substring(0, (pos - 3));
		}
		
		this.type 	 = type;
		this.id  	 = id;
		this.time 	 = time;
		this.index 	 = index;
		
		// Carriage returns are removed, so only newline characters remain as line breaks.
		this.content = summary.replace("\r", "");
		this.title	 = title.replace("\r", "");
	}

	public final String getText() 
	{
		return this.content;
	}
}
