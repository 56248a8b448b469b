package app.chat;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A figure on the map (a player or an NPC): it has a name, faces left (2) or right (3), walks a
 * path of x, y pairs and can show a speech bubble. Players are drawn as a plain figure.
 */
public class Entity extends SceneObject {
    public int id;
    public String name = "";
    public int nameWidth;
    public String type = "";
    public String title;
    public Image image;
    public int facing = 3;
    public int elevation;
    public boolean selectable = true;
    public boolean interactive;
    public MenuItem2 primaryItem;
    public SpeechBubble speech;
    public long speechTime;
    public Rect bounds;
    /** Walking speed, in pixels per 200 ms. */
    public int speed = 10;
    public int originY;
    /** The path as x, y pairs, the index of the next point, and mode 0 (walk back and forth). */
    private int[] path;
    private int pathIndex;
    private byte pathMode;
    /** Pause in ms before the path is walked again; -1 stands still. */
    private long timeout;
    private long lastMove;
    private long waitUntil;
    private long sayUntil;

    public Entity(int id) {
        this.id = id;
        this.active = true;
        this.area = new Rect(-8, -24, 16, 24);
    }

    public void setName(String name) {
        this.name = name;
        this.label = name;
        this.nameWidth = Resources.textFont.stringWidth(name);
    }

    public void setFacing(byte facing) {
        this.facing = facing;
    }

    /** Places the entity at the first point and walks the rest. */
    public void setPath(byte mode, int[] path) {
        this.pathMode = mode;
        this.path = path;
        this.x = path[0];
        this.y = path[1];
        this.originY = this.y;
        this.pathIndex = 2;
        this.lastMove = System.currentTimeMillis();
    }

    public boolean walking() {
        return path != null;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
        if (timeout < 0) {
            this.path = null;
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.originY = y;
    }

    public void update(long time) {
        if (sayUntil != 0 && time > sayUntil) {
            speech = null;
            sayUntil = 0;
        }
        if (path == null || time < waitUntil) {
            lastMove = time;
            return;
        }
        if (pathIndex >= path.length) {
            // The end: mode 0 walks the path back after the pause, other modes stop.
            if (pathMode != 0 || path.length <= 2) {
                path = null;
                return;
            }
            int[] back = new int[path.length];
            for (int i = 0; i < path.length; i += 2) {
                back[i] = path[path.length - 2 - i];
                back[i + 1] = path[path.length - 1 - i];
            }
            path = back;
            pathIndex = 2;
            waitUntil = time + (timeout > 0 ? timeout : 0);
            return;
        }
        int step = (int) (speed * (time - lastMove) / 200);
        if (step <= 0) {
            return;
        }
        lastMove = time;
        int dx = path[pathIndex] - x;
        int dy = path[pathIndex + 1] - y;
        if (dx < 0) {
            facing = 2;
        } else if (dx > 0) {
            facing = 3;
        }
        int ax = dx < 0 ? -dx : dx;
        int ay = dy < 0 ? -dy : dy;
        if (ax + ay <= step) {
            x += dx;
            y += dy;
            pathIndex += 2;
        } else {
            x += dx * step / (ax + ay);
            y += dy * step / (ax + ay);
        }
        originY = y;
    }

    /** x and y are the bottom centre of the figure; the name is drawn above it. */
    public void draw(int scrollX, int scrollY) {
        Graphics g = Navigator.graphics;
        int px = x - scrollX;
        int py = y - scrollY;
        g.setColor(0x3060C0);
        g.fillArc(px - 6, py - 24, 12, 12, 0, 360);
        g.fillRect(px - 5, py - 13, 10, 13);
        g.setColor(0);
        g.drawLine(px + (facing == 2 ? -3 : 3), py - 20, px + (facing == 2 ? -3 : 3), py - 19);
        Resources.textFont.drawString(g, name, px - (nameWidth >> 1), py - 36, 0);
        if (speech != null) {
            speech.draw(g, px, py - 38);
        }
    }

    /** Draws the entity with the focus marker above it. */
    public void drawNameTag(int scrollX, int scrollY) {
        draw(scrollX, scrollY);
        Graphics g = Navigator.graphics;
        g.setColor(0xFFFF00);
        g.fillTriangle(x - scrollX - 4, y - scrollY - 46, x - scrollX + 4, y - scrollY - 46, x - scrollX, y - scrollY - 41);
    }

    public void getBounds(int[] b) {
        super.getBounds(b);
    }

    public void paintAt(int scrollX, int scrollY) {
        if (selected) {
            drawNameTag(scrollX, scrollY);
        } else {
            draw(scrollX, scrollY);
        }
    }

    public MenuItem2 command() {
        return primaryItem;
    }

    /** Shows one line in a speech bubble for five seconds. */
    public void say(String text) {
        if (speech == null) {
            speech = new SpeechBubble();
        }
        speech.setText(text);
        speechTime = System.currentTimeMillis();
        sayUntil = speechTime + 5000L;
    }
}
