package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * A place on the map (a farm, a building): a stack of ImageSlot layers at (x, y) linked to a
 * server channel. Fire on it asks the server to go there (type 25: server id and origin).
 */
public final class Channel extends SceneObject implements Callback {
    /** The two tile layers: back holds the large ground slots, front the others. */
    public static final class Tiles {
        public ImageSlot[] front;
        public ImageSlot[] back;

        /** all replaces both layers; otherwise only the layers the cells carry are replaced. */
        public final void load(ImageSlot[] cells, boolean all) {
            int large = 0;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isLargeKind()) {
                    large++;
                }
            }
            ImageSlot[] b = new ImageSlot[large];
            ImageSlot[] f = new ImageSlot[cells.length - large];
            int bi = 0;
            int fi = 0;
            for (int i = 0; i < cells.length; i++) {
                if (cells[i].isLargeKind()) {
                    b[bi++] = cells[i];
                } else {
                    f[fi++] = cells[i];
                }
            }
            if (all || b.length > 0 || back == null) {
                back = b;
            }
            if (all || f.length > 0 || front == null) {
                front = f;
            }
        }
    }

    public int id;
    public int serverId;
    public int type;
    public byte mode;
    public String name = "";
    public int originX;
    public int originY;
    public Tiles tiles = new Tiles();

    public Channel(int id) {
        this.id = id;
        this.active = true;
        this.area = new Rect(0, 0, 16, 16);
    }

    public final void setName(String name) {
        this.name = name;
        this.label = name;
        this.action = new MenuItem2(0, name, this);
    }

    public final void loadTiles(ImageSlot[] cells, boolean all) {
        tiles.load(cells, all);
        updateLayout();
    }

    /** The area covers every slot image; the origin is the top centre of that area. */
    public final void updateLayout() {
        int minX = 0;
        int minY = 0;
        int maxX = 16;
        int maxY = 16;
        boolean first = true;
        for (int l = 0; l < 2; l++) {
            ImageSlot[] slots = l == 0 ? tiles.back : tiles.front;
            if (slots == null) {
                continue;
            }
            for (int i = 0; i < slots.length; i++) {
                ImageSlot s = slots[i];
                int w = s.image == null ? 16 : s.image.getWidth();
                int h = s.image == null ? 16 : s.image.getHeight();
                if (first || s.offsetX < minX) minX = s.offsetX;
                if (first || s.offsetY < minY) minY = s.offsetY;
                if (first || s.offsetX + w > maxX) maxX = s.offsetX + w;
                if (first || s.offsetY + h > maxY) maxY = s.offsetY + h;
                first = false;
            }
        }
        area = new Rect(minX, minY, maxX - minX, maxY - minY);
        originX = x + minX + ((maxX - minX) >> 1);
        originY = y + minY;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        updateLayout();
    }

    public final void paint(int scrollX, int scrollY) {
        Graphics g = Navigator.graphics;
        paintLayer(g, tiles.back, x - scrollX, y - scrollY);
        paintLayer(g, tiles.front, x - scrollX, y - scrollY);
        if (tiles.back == null || tiles.back.length + (tiles.front == null ? 0 : tiles.front.length) == 0) {
            // Nothing loaded yet: a plain plot.
            g.setColor(0x8B5A2B);
            g.fillRect(x + area.x - scrollX, y + area.y - scrollY, area.width, area.height);
        }
    }

    private static void paintLayer(Graphics g, ImageSlot[] slots, int x, int y) {
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                slots[i].draw(g, x, y);
            }
        }
    }

    public final void paintAt(int scrollX, int scrollY) {
        synchronized (this) {
            paint(scrollX, scrollY);
        }
        super.paintAt(scrollX, scrollY);
    }

    public final void invoke(Object o) {
        GameNet.sendTripleValue(serverId, originX, originY);
    }
}
