package app.chat;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A user's profile (the user's own is ChatScreen.profile): the avatar, a tab of profile lines and
 * a tab of the top list. ownerMode 0 is the user's own profile, 1 another user's, who can be befriended.
 */
public final class ProfileScreen extends Screen implements Callback {
    public static int ownerMode;
    /** The avatar to show, or -1 for the player's own. */
    public static int selectedAvatar;
    /** 2 once a user's list was shown (ServerActions.showEntries); a profile opens on its info whatever it holds. */
    public static int tab;

    /** The avatar shown; RefreshListener swaps it once the wanted one is loaded. */
    public WeakReference holder = new WeakReference(null);
    private BlankPanel tabs;
    /** The profile shown. */
    UserProfile profile;

    static {
        Static.regClass(74);
        cinitclone();
    }

    public ProfileScreen(UserProfile profile) {
        super(true);
        this.profile = profile;
        this.title = "PROFILE";
        this.screenName = "PROFILE";
        this.rightCommand = DeviceInfo.backCommand;
        this.widgets.insertElementAt(new RefreshListener(this), 0);
        reload();
    }

    /** The avatar view of the screen (the screen itself, which paints holder's image). */
    static ProfileScreen getAvatarView(ProfileScreen screen) {
        return screen;
    }

    public final void setAvatar(Image avatar) {
        holder = new WeakReference(avatar);
    }

    /** Builds both tabs again from profile and TopList.entries. */
    public final void reload() {
        UserProfile p = profile;
        this.leftCommand = ownerMode == 1 ? new MenuItem2(1, Strings.get(270), this) : new MenuItem2(2, Strings.get(220), this);
        this.content.clearItems();
        int avatarHeight = CellCache.placeholder == null ? 0 : CellCache.placeholder.getHeight() + 4;
        this.tabs = new BlankPanel(this, 0, 0, this.content.width, this.content.height - avatarHeight);
        this.tabs.y = avatarHeight;
        ItemContainer info = new ItemContainer(0, 0, this.content.width, this.tabs.height - Layout.headerHeight);
        info.scrollable = true;
        String[] lines = new String[] { p.name, p.motto, p.city, p.signature, p.note, p.phone, p.email, p.website, p.extra };
        addLine(info, String.valueOf(p.userId) + " - " + Strings.get(117) + " " + p.rank + ", " + p.level);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null && lines[i].length() > 0) {
                addLine(info, lines[i]);
            }
        }
        addLine(info, p.points + " / " + p.coins + " / " + p.posts + " / " + p.friends + " / " + p.visits);
        if (p.tag != null) {
            addLine(info, p.tag[0] + " " + p.tag[1]);
        }
        ItemContainer top = new ItemContainer(0, 0, this.content.width, this.tabs.height - Layout.headerHeight);
        top.scrollable = true;
        for (int i = 0; i < TopList.entries.size(); i++) {
            addLine(top, (i + 1) + ". " + ((NameEntry) TopList.entries.elementAt(i)).name);
        }
        info.setLayoutMode(1);
        top.setLayoutMode(1);
        this.tabs.addTab(Strings.get(220), info);
        this.tabs.addTab("Top", top);
        this.content.addItem(this.tabs, false);
        this.content.layout();
        this.tabs.selectTab(0);
    }

    private static void addLine(ItemContainer list, String text) {
        list.addItem(new TextLabel(text), false);
    }

    public final void paint() {
        super.paint();
        Image avatar = (Image) holder.get();
        if (avatar != null) {
            Navigator.graphics.drawImage(avatar, Navigator.centerX, this.content.y + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void invoke(Object o) {
        MenuItem2 item = (MenuItem2) ((Object[]) o)[0];
        UserProfile p = profile;
        if (item.id == 1) {
            GameNet.addFriend(p.userId, "");
        } else if (item.id == 2) {
            // the own profile's edit form; OK (3) sends it with GameNet.saveProfile
            MessageBox box = new MessageBox(Strings.get(220), new String[] { "Signature:", "Phone:", "Email:", "Website:" },
                    new int[] { 0, 0, 0, 0 }, new MenuItem2(3, Strings.get(337), this), DeviceInfo.closeCommand);
            String[] values = { p.signature, p.phone, p.email, p.website };
            for (int i = 0; i < values.length; i++) {
                box.fields[i].setText(values[i] == null ? "" : values[i]);
            }
            box.show(false);
        } else if (item.id == 3) {
            MessageBox box = (MessageBox) ((Object[]) o)[1];
            p.signature = box.getItemText(0);
            p.phone = box.getItemText(1);
            p.email = box.getItemText(2);
            p.website = box.getItemText(3);
            box.hide();
            DeviceInfo.showWaiting();
            GameNet.saveProfile(p);
            reload();
        } else {
            super.invoke(o);
        }
    }

    public static void cinitclone() {
        ownerMode = 0;
        selectedAvatar = -1;
        tab = 0;
    }

    public static void clears() {
        ownerMode = 0;
        selectedAvatar = -1;
        tab = 0;
    }
}
