/*
 * Extends list key handling so that, while paging, key -4 on the last item turns forward and key
 * -3 on the first item turns back. This applies only when keyState is 0, and normal handling
 * always runs afterwards.
 */
package app.chat;

public final class ScrollKeyHandler extends ItemContainer {

	private final PagedList owner;

	ScrollKeyHandler(PagedList owner) {
		this.owner = owner;
	}

	public final boolean handleKey(int keyState, int keyCode) {
		if (keyState == 0) {
			if (PagedList.isPaging(owner) && keyCode == -4 && PagedList.getSelectedIndex(owner) == PagedList.getItems(owner).size() - 1) {
				owner.turnPage(true);
			}
			if (PagedList.isPaging(owner) && keyCode == -3 && PagedList.getSelectedIndex(owner) == 0) {
				owner.turnPage(false);
			}
		}
		return super.handleKey(keyState, keyCode);
	}
}
