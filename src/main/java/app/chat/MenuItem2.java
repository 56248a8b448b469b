/*
 * A menu entry carrying an id, a label, an optional icon and tag, and a Callback. Every
 * constructor chains to the four-argument one, and the id is -1 unless one is given. select passes
 * its value to the callback and does nothing when there is none.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class MenuItem2 {
	public int id;
	public Object tag;
	public String label;
	public Image icon;
	public Callback listener;

	public MenuItem2(String label, Callback listener) {
		this(-1, label, listener);
	}

	public MenuItem2(int id, String label, Callback listener) {
		this(-1, label, null, listener);
		this.id = id;
	}

	public MenuItem2(Object tag, int id, String label, Callback listener) {
		this(id, label, null, listener);
		this.tag = tag;
	}

	public MenuItem2(int id, String label, Image icon, Callback listener) {
		this.id = id;
		this.label = label;
		this.icon = icon;
		this.listener = listener;
	}

	public final void select(Object value) {
		if (listener != null)
			listener.invoke(value);
	}
}
