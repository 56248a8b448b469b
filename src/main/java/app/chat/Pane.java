package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling map screen: the scene objects (places, figures, hints) drawn over the background in
 * layer and y order. The arrow keys (or 2/4/6/8) scroll, the object nearest the middle takes the
 * focus (* and # step through them) and fire runs its command; Back leaves the map.
 */
public class Pane extends Screen {
    /** One scroll axis: position and its largest value. */
    public static final class Scroll {
        public int position;
        public int max;

        public final void set(int p) {
            position = p < 0 ? 0 : p > max ? max : p;
        }
    }

    public Scroll scrollX = new Scroll();
    public Scroll scrollY = new Scroll();
    /** The status of type 47: kind (6 stops further ones) and value. */
    public int statusKind;
    public int statusValue;
    /** Mode 10's figures (PacketRouter.view.setStats). */
    public int[] stats;
    protected Vector objects = new Vector();
    protected SceneObject focus;
    private ItemButton button;
    private boolean sorted;
    private int[] bounds = new int[4];

    public Pane(int x, int width, int height) {
        super(false);
        // not drawn: a room entered from the map (PacketHandler2) clears the current screen's content
        content = new ItemContainer(0, 0, 0, 0);
        scrollX.max = Math.max(0, width - Navigator.width);
        scrollY.max = Math.max(0, height - viewHeight());
        scrollX.set(x - Navigator.centerX);
        title = Category.roomName;
        rightCommand = new MenuItem2(1, Strings.get(55), this);
    }

    /** Back (the right soft key) leaves mode 10 for the home menu, off the player's own place. */
    public void invoke(Object o) {
        ServerActions.enterMode(0);
        Category.channel = new Channel(-1);
        new GameController().show(1);
    }

    private static int viewHeight() {
        return Navigator.height - Layout.bottomHeight - Layout.toolbarHeight;
    }

    public final boolean contains(SceneObject o) {
        return objects.contains(o);
    }

    public final void add(SceneObject o) {
        objects.addElement(o);
        sorted = false;
    }

    public final void remove(SceneObject o) {
        objects.removeElement(o);
        if (o == focus) {
            setFocus(null);
        }
    }

    /** Puts a figure on the map at (x, y); it is found by id from then on. */
    public final void addChild(Entity e, int x, int y, boolean focused) {
        SceneObject old = Category.getEntity(e.id);
        if (old != null) {
            Category.removeEntity(e.id);
        }
        e.setPosition(x, y);
        Category.entities.add(e);
        add(e);
        if (focused) {
            setFocus(e);
        }
    }

    /** The objects must be sorted again (new levels, new tiles). */
    public final void invalidate() {
        sorted = false;
    }

    /** Focuses the index-th object in drawing order. */
    public final void setIndex(int index) {
        SceneObject[] list = snapshot();
        setFocus(index < list.length ? list[index] : null);
    }

    public final void setStatus(byte kind, int value) {
        statusKind = kind;
        statusValue = value;
    }

    /** Mode 10's header figures. */
    public final void setStats(int a, int b, int c, int d, int e, long timeA, long timeB) {
        stats = new int[] { a, b, c, d, e, (int) timeA, (int) timeB };
    }

    /** The acting figure walks to the target, then shows what it offered. */
    public final void moveNpc(int id, int target, byte flag, int[] offering, String[] icons) {
        SceneObject from = Category.getEntity(id);
        SceneObject to = Category.getEntity(target);
        if (from instanceof Entity && to != null) {
            ((Entity) from).setPath((byte) 1, new int[] { from.x, from.y, to.x, to.y });
        }
        updateNpc(id, flag, offering);
    }

    /** Offering slots other than -1000 show over the figure. */
    public final void updateNpc(int id, byte flag, int[] offering) {
        SceneObject o = Category.getEntity(id);
        if (!(o instanceof Entity)) {
            return;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < offering.length; i++) {
            if (offering[i] != -1000) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(offering[i] >= 0 ? "+" : "").append(offering[i]);
            }
        }
        if (text.length() > 0) {
            ((Entity) o).say(text.toString());
        }
    }

    /** The objects in drawing order: lower layers first, then by y. */
    protected final SceneObject[] snapshot() {
        SceneObject[] list;
        synchronized (objects) {
            list = new SceneObject[objects.size()];
            objects.copyInto(list);
        }
        if (!sorted) {
            for (int i = 1; i < list.length; i++) {
                SceneObject o = list[i];
                int j = i - 1;
                while (j >= 0 && (list[j].layer > o.layer || list[j].layer == o.layer && list[j].y > o.y)) {
                    list[j + 1] = list[j];
                    j--;
                }
                list[j + 1] = o;
            }
            synchronized (objects) {
                if (objects.size() == list.length) {
                    objects.removeAllElements();
                    for (int i = 0; i < list.length; i++) {
                        objects.addElement(list[i]);
                    }
                    sorted = true;
                }
            }
        }
        return list;
    }

    protected final void setFocus(SceneObject o) {
        if (focus != null) {
            focus.selected = false;
        }
        focus = o;
        button = null;
        MenuItem2 command = null;
        if (o != null) {
            o.selected = true;
            command = o.command();
        }
        centerButton = command;
        if (command != null) {
            Softkeys.centerLabel = command.label;
            o.getBounds(bounds);
            button = new ItemButton(command.label, bounds[0] + (bounds[2] >> 1) - 20, bounds[1] - 2, command);
        }
    }

    /** The active object nearest the middle of the view. */
    private void focusMiddle() {
        int cx = scrollX.position + Navigator.centerX;
        int cy = scrollY.position + (viewHeight() >> 1);
        SceneObject best = null;
        int bestDistance = Integer.MAX_VALUE;
        SceneObject[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            if (!list[i].active) {
                continue;
            }
            list[i].getBounds(bounds);
            int dx = bounds[0] + (bounds[2] >> 1) - cx;
            int dy = bounds[1] + (bounds[3] >> 1) - cy;
            int d = dx * dx + dy * dy;
            if (d < bestDistance) {
                bestDistance = d;
                best = list[i];
            }
        }
        if (best != focus) {
            setFocus(best);
        }
    }

    /** * and # step through the active objects and bring the focused one into view. */
    private void step(int direction) {
        SceneObject[] list = snapshot();
        int start = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] == focus) {
                start = i;
            }
        }
        for (int n = 1; n <= list.length; n++) {
            SceneObject o = list[(start + direction * n + list.length * 2) % list.length];
            if (o.active) {
                setFocus(o);
                o.getBounds(bounds);
                scrollX.set(bounds[0] + (bounds[2] >> 1) - Navigator.centerX);
                scrollY.set(bounds[1] + (bounds[3] >> 1) - (viewHeight() >> 1));
                return;
            }
        }
    }

    public void update() {
        super.update();
        long now = System.currentTimeMillis();
        SceneObject[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].update(now);
        }
        // Figures walk, so the order by y changes.
        sorted = false;
    }

    public void paint() {
        Graphics g = Navigator.graphics;
        g.setColor(0x7CB342);
        g.fillRect(0, 0, Navigator.width, Navigator.height);
        if (CellCache.background != null) {
            int w = CellCache.background.getWidth();
            int h = CellCache.background.getHeight();
            for (int y = -(scrollY.position % h); y < viewHeight(); y += h) {
                for (int x = -(scrollX.position % w); x < Navigator.width; x += w) {
                    g.drawImage(CellCache.background, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        SceneObject[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].paintAt(scrollX.position, scrollY.position);
        }
        if (button != null) {
            button.paintAt(scrollX.position, scrollY.position);
        }
        g.setColor(Palette.barColor);
        g.fillRect(0, 0, Navigator.width, Layout.headerHeight);
        StringBuffer header = new StringBuffer(title == null ? "" : title);
        if (stats != null) {
            for (int i = 0; i < 5; i++) {
                header.append(' ').append(stats[i]);
            }
        } else if (statusValue != 0) {
            header.append(' ').append(statusValue);
        }
        Fonts.defaultFont.drawString(g, header.toString(), Navigator.centerX, (Layout.headerHeight - Fonts.defaultFont.getHeight()) >> 1,
                Graphics.TOP | Graphics.HCENTER);
    }

    public boolean onKey(int keyState, int keyCode) {
        if (dialog != null || popup != null || !overlays.isEmpty()) {
            return super.onKey(keyState, keyCode);
        }
        int dx = 0;
        int dy = 0;
        if (keyCode == -1 || keyCode == '2') {
            dy = -16;
        } else if (keyCode == -2 || keyCode == '8') {
            dy = 16;
        } else if (keyCode == -3 || keyCode == '4') {
            dx = -16;
        } else if (keyCode == -4 || keyCode == '6') {
            dx = 16;
        } else if (keyState == 0 && (keyCode == '*' || keyCode == '#')) {
            step(keyCode == '#' ? 1 : -1);
            return true;
        } else if (keyCode == '5') {
            keyCode = -5;
        }
        if (dx != 0 || dy != 0) {
            scrollX.set(scrollX.position + dx);
            scrollY.set(scrollY.position + dy);
            focusMiddle();
            return true;
        }
        return super.onKey(keyState, keyCode);
    }
}
