package app.chat;

import java.util.Vector;

/**
 * A shop (MessageHandler types 46, 53, 55): a page of Items in slots. Left and right turn the
 * page (asking the server for it), fire on a slot asks to buy the item, OK buys it.
 */
public class ShopScreen extends ItemScreen {
    /** The filter (shop tab) this shop shows. */
    public int filter;
    private int packetType;
    private int limit;
    private int total;
    private int page;
    private Item selected;

    public ShopScreen(int packetType) {
        super(packetType);
        this.packetType = packetType;
        leftCommand = new MenuItem2(1, Strings.get(419), this);
        rightCommand = new MenuItem2(2, Strings.get(55), this);
    }

    public void setFilter(byte filter, byte limit) {
        this.filter = filter;
        this.limit = limit;
    }

    /** One page of items; total counts the items of every page. */
    public void setItems(Vector items, int total) {
        this.total = total;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            item.category = item.type;
            item.priceText = Integer.toString(item.price);
            item.badge = item.equipped ? 3 : item.quality;
        }
        setItems(items);
        title = (page + 1) + "/" + pageCount();
    }

    /** Shows page; open makes the shop the current screen. */
    public void show(int page, boolean open) {
        this.page = page;
        title = (page + 1) + "/" + pageCount();
        if (open) {
            Navigator.getCurrent().switchTo(this);
        }
    }

    private int pageCount() {
        if (limit <= 0 || total <= 0) {
            return 1;
        }
        return (total + limit - 1) / limit;
    }

    public boolean onKey(int keyState, int keyCode) {
        if (super.onKey(keyState, keyCode)) {
            return true;
        }
        if (keyState == 0 && dialog == null && popup == null && (keyCode == -3 || keyCode == -4)) {
            int to = page + (keyCode == -3 ? -1 : 1);
            if (to >= 0 && to < pageCount()) {
                show(to, false);
                GameNet.requestShopPage(packetType, (byte) filter, to, limit);
            }
            return true;
        }
        return false;
    }

    protected void onSelect(int index) {
        selected = (Item) getItems(this).elementAt(index);
        Alerts.show(selected.name + "\n" + Strings.get(367) + ": " + selected.price + " " + Strings.get(400)
                + (selected.description == null ? "" : "\n" + selected.description),
                new MenuItem2(3, Strings.get(337), this), null, DeviceInfo.closeCommand);
    }

    public void invoke(Object o) {
        MenuItem2 command = (MenuItem2) ((Object[]) o)[0];
        switch (command.id) {
        case 1:
            int index = content.findSelectedIndex();
            if (index >= 0) {
                onSelect(index);
            }
            break;
        case 2:
            switchTo(null);
            break;
        case 3:
            dismiss();
            GameNet.buyItem(packetType, selected.name, selected.id, (byte) filter, 1);
            break;
        }
    }
}
