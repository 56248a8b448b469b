/*
 * A global list of id and name pairs. nameOf scans from the end, so for a duplicate id the entry
 * added last wins, and an unknown id comes back as its own digits, for example 42 gives "42". The
 * list is null after clears until cinitclone runs again.
 */
package app.chat;

import java.util.Vector;

public final class NameEntry {

	public int id;
	public String name;
	public static Vector entries;
	
	public static String nameOf(int id) {
		for (int i = entries.size(); --i >= 0;)	{
			if (((NameEntry) entries.elementAt(i)).id == id)
				return ((NameEntry) entries.elementAt(i)).name;
		}
		return String.valueOf(id);
	}

	public static void cinitclone() {
		NameEntry.entries = new Vector();
	}
	
	public static void clears() {
		entries = null;
	}
	
	static {
		Static.regClass(46);
		cinitclone();
	}
}
