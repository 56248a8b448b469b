package app.chat;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The map's state (statics): the player's own channel, the pane on screen, the room header, the
 * figures by id and the places by id; and the category ids that mode 10 loads. An instance is one
 * category (root is the top one).
 */
public final class Category {
    public int id;
    public String name;

    public static Category root;
    public static int selected;
    public static int currentId;
    public static int defaultId;
    /** The player's own place on the map; outside the map one of id -1. */
    public static Channel channel;
    public static Pane pane;
    public static int roomId;
    public static String roomName;
    public static String motd;
    static EntityList entities;
    private static Hashtable channels;

    static {
        Static.regClass(110);
        cinitclone();
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static void select(int id) {
        selected = id;
    }

    public static void setCurrent(Pane p) {
        pane = p;
    }

    /** Forgets the figures and places of the previous map. */
    public static void reset() {
        entities.clear();
        channels.clear();
    }

    /** A new map of width x height pixels scrolled to x, shown at once. */
    public static Pane createPane(int x, int width, int height) {
        MapPane p = new MapPane(x, width, height);
        if (MessageHandler.getInstance().delegate instanceof PacketRouter) {
            ((PacketRouter) MessageHandler.getInstance().delegate).view = p;
            Session.current.previousScreen = p; // a room is opened over the map
        }
        Navigator.setScreen(p);
        return p;
    }

    /** All levels are in: the pane sorts its objects again. */
    public static void finish() {
        if (pane != null) {
            pane.invalidate();
        }
    }

    /** The place with this id (the player's own one is channel), made and put on the pane. */
    public static Channel getChannel(int id, String topic, byte kind, ImageSlot[] cells, int x, int y) {
        Channel c = channel != null && channel.id == id ? channel : (Channel) channels.get(new Integer(id));
        if (c == null) {
            c = new Channel(id);
        }
        channels.put(new Integer(id), c);
        c.type = kind;
        c.setName(topic);
        c.x = x;
        c.y = y;
        c.loadTiles(cells, true);
        if (pane != null && !pane.contains(c)) {
            pane.add(c);
            if (c == channel) {
                pane.add(new Tooltip(c.originX, c.originY, roomName, null));
            } else if (topic.length() > 0) {
                BubbleItem hint = new BubbleItem(topic, c.originX, c.originY - 8,
                        new Rect(c.x + c.area.x, c.y + c.area.y, c.area.width, c.area.height), 1, c.action);
                hint.active = false;
                pane.add(hint);
            }
        }
        return c;
    }

    /** A figure (Entity) or a place (Channel) by id, or null. */
    public static SceneObject getEntity(int id) {
        Entity e = entities.findById(id);
        if (e != null) {
            return e;
        }
        return (SceneObject) channels.get(new Integer(id));
    }

    /** A figure walks the path (x, y pairs); an unknown id is a player who comes into view. */
    public static void moveEntity(int id, int target, byte kind, int[] path) {
        Entity e = entities.findById(id);
        if (e == null) {
            e = new Entity(id);
            if (pane != null) {
                pane.addChild(e, path[0], path[1], false);
            } else {
                entities.add(e);
            }
        }
        e.setPath(kind, path);
    }

    public static void removeEntity(int id) {
        SceneObject o = getEntity(id);
        if (o instanceof Entity) {
            entities.remove((Entity) o);
        } else {
            channels.remove(new Integer(id));
        }
        if (o != null && pane != null) {
            pane.remove(o);
        }
    }

    public static void renameEntity(int id, String name) {
        SceneObject o = getEntity(id);
        if (o instanceof Entity) {
            ((Entity) o).setName(name);
        } else if (o != null) {
            ((Channel) o).setName(name);
        }
    }

    /** The NPC's menu as a popup over the current screen. */
    public static void show(Npc npc, MenuItem[] items) {
        Vector menu = new Vector();
        for (int i = 0; i < items.length; i++) {
            menu.addElement(items[i].action);
        }
        Navigator.getCurrent().showMenu(menu, 0);
    }

    public static void cinitclone() {
        entities = new EntityList();
        channels = new Hashtable();
        defaultId = 0;
        root = new Category(0, "");
        selected = 0;
        currentId = 0;
        roomName = "";
        motd = "";
        channel = new Channel(-1);
    }

    public static void clears() {
        entities = null;
        channels = null;
        root = null;
        channel = null;
        pane = null;
        roomName = null;
        motd = null;
    }
}
