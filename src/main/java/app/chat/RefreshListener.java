/*
 * Keeps the profile's avatar view in step with the avatar chosen: the selected one, or the
 * player's own when selectedAvatar is -1. The view is replaced only once CellCache has that image
 * and the view holds a different one, so nothing is reset on every update while the image is still
 * missing.
 */
package app.chat;

public final class RefreshListener extends MenuItem {
	private final ProfileScreen owner;
	
	RefreshListener(ProfileScreen owner) {
		this.owner = owner;
	}
	
	public final void onUpdate() {
		super.onUpdate();
		if (ProfileScreen.selectedAvatar != -1) {
			if (CellCache.getAvatar(ProfileScreen.selectedAvatar) != null && ProfileScreen.getAvatarView(owner).holder.get() != CellCache.getAvatar(ProfileScreen.selectedAvatar)) {
				ProfileScreen.getAvatarView(owner).setAvatar(CellCache.getAvatar(ProfileScreen.selectedAvatar));
			}
		} else if (CellCache.getAvatar(DeviceInfo.board.avatarId) != null && ProfileScreen.getAvatarView(owner).holder.get() != CellCache.getAvatar(DeviceInfo.board.avatarId)) {
			ProfileScreen.getAvatarView(owner).setAvatar(CellCache.getAvatar(DeviceInfo.board.avatarId));
		}
	}
}
