package app.chat;

import java.util.Vector;

/** The map pane with the server's NPC records (types 56 and 46): they roam inside their bounds. */
public final class MapPane extends Pane {
    public Vector npcs = new Vector();

    public MapPane(int x, int width, int height) {
        super(x, width, height);
    }

    /** Drawn with its own image (named by its key); animated by its state. */
    public final void addNpc(Npc npc) {
        if (npc.imageName == null) {
            npc.imageName = npc.key;
        }
        npc.setName(npc.name);
        npc.setMode(npc.state);
        npc.setPosition(npc.x, npc.y);
        npcs.addElement(npc);
        add(npc);
    }

    public final int findNpc(String key) {
        for (int i = 0; i < npcs.size(); i++) {
            if (((Npc) npcs.elementAt(i)).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public final void selectNpc(String key) {
        int i = findNpc(key);
        if (i >= 0) {
            Npc npc = (Npc) npcs.elementAt(i);
            setFocus(npc);
            scrollX.set(npc.x - Navigator.centerX);
            scrollY.set(npc.y - Navigator.centerY);
        }
    }

    /** An idle NPC that is not paused walks to a random point of its bounds. */
    public final void update() {
        for (int i = 0; i < npcs.size(); i++) {
            Npc npc = (Npc) npcs.elementAt(i);
            if (!npc.paused && npc.bounds != null && npc.speed > 0 && !npc.walking() && Rng.nextInt(50) == 0) {
                int tx = npc.bounds.x + Rng.nextInt(Math.max(1, npc.bounds.width));
                int ty = npc.bounds.y + Rng.nextInt(Math.max(1, npc.bounds.height));
                npc.setPath((byte) 1, new int[] { npc.x, npc.y, tx, ty });
            }
        }
        super.update();
    }
}
