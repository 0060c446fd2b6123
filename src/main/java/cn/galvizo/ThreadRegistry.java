/*
 * Holds a shared static Vector of entries and an unset static instance.
 */
package cn.galvizo;

import java.util.Vector;

public final class ThreadRegistry {
	public ThreadRegistry() {
	}

	public static Vector entries = new Vector(); protected static ThreadRegistry instance = null;

}
