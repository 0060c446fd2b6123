/*
 * Reads the quote server's content store by reflection, because its fields and list method are not
 * public, and walks view trees to collect or find shown text. articles returns {title, body} pairs
 * in the order the server's list gives them. body searches those pairs by exact title, and
 * lastMessage takes the last entry of messages. texts and find traverse depth first and skip views
 * that are not shown.
 */
package cn.galvizo.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.pad.LocalServers;

/**
 * Test helper for the news tests: reads the replacement quote server's stored articles (its
 * Content, newest first) and finds text on screen.
 */
public final class ServerNews {
	private ServerNews() {
	}

	/** {title, body} of the server's newest articles of a column (0 = any) and stock (0 = any). */
	public static List<String[]> articles(int column, int stock, int max) throws Exception {
		Object content = field(LocalServers.quote, "content");
		// list is declared on the content object's class and is not public, so setAccessible is
		// needed before invoke. Its arguments are column, stock and max, in that order.
		Method list = content.getClass().getDeclaredMethod("list", int.class, int.class, int.class);
		list.setAccessible(true);
		List<String[]> out = new ArrayList<String[]>();
		for (Object a : (List<?>) list.invoke(content, column, stock, max))
			out.add(new String[] { (String) field(a, "title"), (String) field(a, "body") });
		return out;
	}

	/** The text of the server's newest push message (the 蹦蹦 notice). */
	public static String lastMessage() throws Exception {
		List<?> messages = (List<?>) field(field(LocalServers.quote, "content"), "messages");
		// This takes the last element of messages and its second slot. An empty list makes get
		// throw IndexOutOfBoundsException.
		return ((String[]) messages.get(messages.size() - 1))[1];
	}

	/** The body of the server's article with this title. */
	public static String body(String title) throws Exception {
		// Both filters at 0 and a maximum of 10000 read all articles up to that count. The first
		// matching title wins, and null means none matched.
		for (String[] a : articles(0, 0, 10000))
			if (a[0].equals(title))
				return a[1];
		return null;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The texts of the TextViews under a view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown is false when the view or any ancestor is not visible, so hidden text is left
		// out. Children are visited in index order, which gives layout order.
		if (v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The first shown TextView under a view whose text is the given one. */
	public static TextView find(View v, String text) {
		// Returns the first match in depth-first order, checking the view itself before its
		// children, and null if nothing matches.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}
}
