/*
 * Maps numbers to display texts read from the /strings.txt resource, loaded on the first get after
 * start or after clears drops the table; an instance just holds one chat line's sender, wrapped
 * lines and note.
 */
package app.chat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/** The numbered text table (/strings.txt, "n=text" lines); an instance is one chat line. */
public final class Strings {

    private static Hashtable table;

    public String sender;
    public String[] lines;
    public String note;

    static {
        Static.regClass(95);
        cinitclone();
    }

    public Strings(String sender, String[] lines, String note) {
        this.sender = sender;
        this.lines = lines;
        this.note = note;
    }

    /** Text n of the table, "" when it has none. */
    public static String get(int n) {
        if (table == null) load();
        String s = (String) table.get(new Integer(n));
        return s == null ? "" : s;
    }

    private static void load() {
        table = new Hashtable();
        try {
            // If the resource is absent or a key is not a number, the exception lands in the empty
            // catch; the table keeps what was read so far, possibly nothing, and get returns ""
            // for the rest.
            InputStream in = Strings.class.getResourceAsStream("/strings.txt");
            byte[] chunk = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(chunk)) > 0) bytes.write(chunk, 0, n);
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) end = text.length();
                // trim also drops a trailing carriage return; eq > 0 skips lines without '=' or
                // with an empty key; "12=Hello" stores 12 -> "Hello", and a later duplicate key
                // replaces it.
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (eq > 0) table.put(new Integer(Integer.parseInt(line.substring(0, eq))), line.substring(eq + 1));
                start = end + 1;
            }
        } catch (Exception e) {
        }
    }

    public static void cinitclone() {
        table = null;
    }

    public static void clears() {
        table = null;
    }
}
