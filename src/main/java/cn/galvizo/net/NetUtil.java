/*
 * Static helpers shared by the responses: lookup of a MenuOption by id, reading a length-prefixed
 * char string, and a recent list of at most 20 items kept newest first, whose names are also
 * copied into stockList.
 */
package cn.galvizo.net;

import cn.galvizo.data.MenuOption;

import java.io.DataInputStream;
import java.util.Vector;

public final class NetUtil {
	public static Vector stockList = new Vector();
	public static Vector recentList = new Vector();

	public static int indexOfItem(Vector list, int code) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++)
				if (((MenuOption) list.elementAt(i)).id == code)
					return i;
		}
		return -1;
	}
	
	
	public static long abs(long v)
    {
        return (v >= 0) ? v : -v;
    }
	
	
	public static String readString(DataInputStream dis) {
		String ret = "";
		try {
			// get a message
			short size = dis.readShort();
			// A negative length or a failed read yields an empty string; a failure midway discards
			// the chars already read.
			if (size >= 0) {
				char[] textBuffer = new char[size];
				for (short j = 0;j<size;j++) {
					textBuffer[j] = dis.readChar();
				}
				ret = new String(textBuffer);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return ret;
	}

	public static synchronized void recordItem(int code, String name) {
		// exist
		int index = indexOfItem(recentList, code);
		if (index >= 0) recentList.removeElementAt(index);
		
		// capability
		if (recentList.size() >= 20) recentList.removeElementAt(recentList.size() - 1);
		
		// append
		MenuOption option = new MenuOption(code, name);
		recentList.add(0, option);

		// try to rename stockList
		index = indexOfItem(stockList, code);
		if (index >= 0) (((MenuOption) stockList.elementAt(index))).label = name;
	}
}
