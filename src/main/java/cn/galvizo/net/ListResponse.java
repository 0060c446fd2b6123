/*
 * Parses a list reply: a result code and a message, then on success the user id, the level and a
 * count of item codes that become MenuOption entries. The user fields and the ready flag are
 * static, shared by all instances.
 */
package cn.galvizo.net;

import cn.galvizo.data.MenuOption;

import java.io.DataInputStream;

public final class ListResponse extends BaseResponse {

	private java.util.Vector items;
	
	public static int userId = 0;
	public static int userLevel = 0;
	public static int resultCode = 0;
	public static int resultCount = 0;
	public static boolean ready = false;
	
	
	
	@Override
	public final boolean parse(DataInputStream dis) {
		try {
			// get items
			if (items == null)
				items = new java.util.Vector();
			//执行结果（0：成功）
			int result = dis.readInt();
			//执行结果的描述（提示语）
			String message = NetUtil.readString(dis);
			if(result == 0)
			{
				userId = dis.readInt();
				userLevel = dis.readInt();
				int resultCount = dis.readInt();
				java.util.Vector oldItems = items;
				items = new java.util.Vector();
				for (int i=0; i<resultCount; i++) 
				{
					int code = dis.readInt();
					// Only codes absent from the previous list are kept, e.g. old list 5 and reply
					// 5, 7 leave only 7.
					if (NetUtil.indexOfItem(oldItems, code) < 0)
					{
						MenuOption item = new MenuOption(code, "");
						items.addElement(item);
					}
				}
				ready = true;
				return true;
			}else
			{
				getMessages().add(new Message(-1,message));
				ready = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Returns true even on a nonzero result.
		return true;
	}

}
