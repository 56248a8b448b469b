/*
 * Classes with static state register an index here from their static blocks, and resetAll resets
 * them on demand. It first calls each registered class's clears method, then each one's defaults
 * method. For the shown classes the defaults method is cinitclone, and for GameNet it is
 * initDefaults.
 */
package app.chat;

import java.util.Vector;

/** Registry of the classes with static state, so a restart can clear and re-initialise them all. */
public final class Static {

    /**
     * Indexes are kept in registration order, which is the order the static blocks ran; an index
     * registered twice is reset twice.
     */
    private static Vector registered = new Vector();

    /** Called from each such class's static block with its own index. */
    public static void regClass(int n) {
        registered.addElement(new Integer(n));
    }

    /** Drops every registered class's state, then sets each one's defaults again. */
    public static void resetAll() {
        // The size is read once, so a class first loaded during one of the calls below, whose
        // static block registers it here, is left out of this reset.
        int count = registered.size();
        for (int i = 0; i < count; i++) {
            reset(((Integer) registered.elementAt(i)).intValue(), false);
        }
        // The second pass starts only after every class has been cleared, so no class sets its
        // defaults while another still holds state from before the reset.
        for (int i = 0; i < count; i++) {
            reset(((Integer) registered.elementAt(i)).intValue(), true);
        }
    }

    /**
     * init true runs the class's defaults method, false its clears method; for Settings and
     * Strings both set the cached static to null, so the next getInstance or get rebuilds it.
     */
    private static void reset(int n, boolean init) {
        // An index with no case is ignored, so a class that registers a number missing from this
        // switch keeps its state through resetAll.
        switch (n) {
            case 5: if (init) BoardList.cinitclone(); else BoardList.clears(); break;
            case 6: if (init) UiPainter.cinitclone(); else UiPainter.clears(); break;
            case 7: if (init) NetMessageHandler.cinitclone(); else NetMessageHandler.clears(); break;
            case 13: if (init) PacketHandler.cinitclone(); else PacketHandler.clears(); break;
            case 14: if (init) Point.cinitclone(); else Point.clears(); break;
            case 17: if (init) FriendScreen.cinitclone(); else FriendScreen.clears(); break;
            case 23: if (init) MessageHandler.cinitclone(); else MessageHandler.clears(); break;
            case 24: if (init) Tooltip.cinitclone(); else Tooltip.clears(); break;
            case 33: if (init) ChatScreen.cinitclone(); else ChatScreen.clears(); break;
            case 34: if (init) ActionBar.cinitclone(); else ActionBar.clears(); break;
            case 35: if (init) MidiPlayer.cinitclone(); else MidiPlayer.clears(); break;
            case 36: if (init) NetSender.cinitclone(); else NetSender.clears(); break;
            case 45: if (init) ImageAssets.cinitclone(); else ImageAssets.clears(); break;
            case 46: if (init) NameEntry.cinitclone(); else NameEntry.clears(); break;
            case 47: if (init) SplashScreen.cinitclone(); else SplashScreen.clears(); break;
            case 48: if (init) PacketHandler4.cinitclone(); else PacketHandler4.clears(); break;
            // GameNet is the one case whose defaults method is initDefaults rather than
            // cinitclone.
            case 49: if (init) GameNet.initDefaults(); else GameNet.clears(); break;
            case 51: if (init) ItemButton.cinitclone(); else ItemButton.clears(); break;
            case 60: if (init) Navigator.cinitclone(); else Navigator.clears(); break;
            case 61: if (init) Screen.cinitclone(); else Screen.clears(); break;
            case 62: if (init) DeviceInfo.cinitclone(); else DeviceInfo.clears(); break;
            case 63: if (init) Resources.cinitclone(); else Resources.clears(); break;
            case 64: if (init) Fonts.cinitclone(); else Fonts.clears(); break;
            case 70: if (init) Board.cinitclone(); else Board.clears(); break;
            case 71: if (init) Client.cinitclone(); else Client.clears(); break;
            case 72: if (init) GameController.cinitclone(); else GameController.clears(); break;
            case 73: if (init) TopList.cinitclone(); else TopList.clears(); break;
            case 74: if (init) ProfileScreen.cinitclone(); else ProfileScreen.clears(); break;
            case 75: if (init) ProfileManager.cinitclone(); else ProfileManager.clears(); break;
            case 90: if (init) Rect.cinitclone(); else Rect.clears(); break;
            case 91: if (init) Settings.cinitclone(); else Settings.clears(); break;
            case 92: if (init) GameData.cinitclone(); else GameData.clears(); break;
            case 93: if (init) MapData.cinitclone(); else MapData.clears(); break;
            case 94: if (init) ImagePack.cinitclone(); else ImagePack.clears(); break;
            case 95: if (init) Strings.cinitclone(); else Strings.clears(); break;
            case 101: if (init) PendingQueue.cinitclone(); else PendingQueue.clears(); break;
            case 102: if (init) Session.cinitclone(); else Session.clears(); break;
            case 103: if (init) TeamFarm.cinitclone(); else TeamFarm.clears(); break;
            case 104: if (init) ChatManager.cinitclone(); else ChatManager.clears(); break;
            case 110: if (init) Category.cinitclone(); else Category.clears(); break;
            case 111: if (init) CellCache.cinitclone(); else CellCache.clears(); break;
            case 120: if (init) ItemList.cinitclone(); else ItemList.clears(); break;
            case 121: if (init) Roster.cinitclone(); else Roster.clears(); break;
        }
    }
}
