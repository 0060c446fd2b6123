/*
 * Plain holder for one server's name, address, priority, count and enabled flag.
 */
package cn.galvizo;

public final class ServerEntry {
	public int priority = 0;
	public int count = 0;
	public String name = "";
	public String address = "";
	public boolean enabled = false;
}
