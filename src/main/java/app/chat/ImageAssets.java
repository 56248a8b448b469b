/*
 * Holds shared images and two lazily filled caches backed by the server. Pages are cached per
 * type: getPage returns a cached image, or else sends one request packet and marks the id pending,
 * and storePage later decodes the reply, caches it and clears the pending mark. Icons are looked
 * up first in memory, then in a local record, then requested from the server, with a placeholder
 * cached meanwhile; storeIcon caches and persists the reply. cinitclone must have run before any
 * of this, and clears nulls every table.
 */
package app.chat;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageAssets {

	public static String dataPath;
	
	public static Image bannerImage, buttonImage, backgroundImage;
	public static Image panelImage;
	
	private static Hashtable[] pageCaches;
	private static Hashtable iconCache;
	private static Vector[] pendingPages;
	private static Vector pendingIcons;
	
	public static Image[] cropImages, cropIcons;
	public static Image specialImage;
	public static Image[] shopIcons;

	public static void loadCropImages()
	{
		specialImage = ImagePack.getImage(33);
		cropImages[0] = ImagePack.getImage(37);
		cropImages[1] = ImagePack.getImage(41);
		cropImages[2] = ImagePack.getImage(39);
		cropImages[3] = ImagePack.getImage(40);
		cropImages[4] = ImagePack.getImage(36);
		cropIcons[0] = ImagePack.getImage(35);
		cropIcons[1] = ImagePack.getImage(34);
		// Icon slots 2 and 3 reuse the crop images themselves rather than separate entries.
		cropIcons[2] = cropImages[2];
		cropIcons[3] = cropImages[3];
		cropIcons[4] = ImagePack.getImage(38);
	}

	public static void loadPanelImages()
	{
		// The pack at dataPath is opened first because the three ids below refer to entries in it.
		ImagePack.open(dataPath);
		panelImage = ImagePack.getImage(44);
		bannerImage = ImagePack.getImage(28);
		buttonImage = ImagePack.getImage(29);
	}

	public static void releasePanelImages()
	{
		panelImage = null;
		bannerImage = null;
		buttonImage = null;
		// backgroundImage is cleared here as well, though loadPanelImages never sets it.
		backgroundImage = null;
	}

	public static void clearPendingLists()
	{
		pendingIcons.removeAllElements();
		// Emptying iconCache also drops cached placeholders, so the next loadIcon for such an id
		// reads the record again or sends a fresh request.
		iconCache.clear();
	}

	private static boolean containsId(Vector ids, Integer id)
	{
		int size = ids.size();
		for (int i = 0; i < size; ++i)
		{
			Integer element = (Integer) ids.elementAt(i);
			// Ids are compared by value, so any Integer holding the same number counts as a match.
			if (element.intValue() == id.intValue())
				return true;
		}
		return false;
	}

	public static Image getPage(int id, int type)
	{
		Integer key = new Integer(id);
		// type is 1-based: type 1 uses slot 0 and type 5 uses slot 4; 0 or anything above 5 throws
		// ArrayIndexOutOfBoundsException.
		if (pageCaches[type - 1].containsKey(key))
			return (Image) pageCaches[type - 1].get(key);
		// A request already in flight returns null without resending, so callers keep polling each
		// frame until storePage fills the cache.
		if (containsId(pendingPages[type - 1], key))
			return null;
		if (!pendingPages[type - 1].contains(key))
		{
			// ask the server for the page; the reply arrives through storePage
			Packet packet = new Packet(96);
			// Request layout: command byte 10, sub-command 1, the int id, then the type byte; icon
			// requests use sub-command 2 and carry no type.
			packet.write(10);
			packet.write(1);
			packet.writeInt(id);
			packet.write(type);
			GameNet.session.send(packet);
			packet.cleanup();
			// Recording the id after sending is what stops later frames from sending duplicate
			// requests.
			pendingPages[type - 1].addElement(key);
		}
		return null;
	}

	public static void storePage(int id, byte type, byte[] data)
	{
		// If the bytes cannot be decoded, createImage throws, so the id stays pending and getPage
		// keeps returning null for it without asking again.
		Image image = Image.createImage(data, 0, data.length);
		if (image != null)
		{
			Integer key = new Integer(id);
			pageCaches[type - 1].put(key, image);
			pendingPages[type - 1].removeElement(key);
		}
	}

	public static void clearPages()
	{
		int i;
		// Both the caches and the pending lists are emptied, so any cleared id will be requested
		// anew on its next getPage.
		for (i = 0; i < pageCaches.length; ++i)
			pageCaches[i].clear();
		for (i = 0; i < pendingPages.length; ++i)
			pendingPages[i].removeAllElements();
	}

	public static Image loadIcon(int id)
	{
		Integer key = new Integer(id);
		Image icon = (Image) iconCache.get(key);
		if (icon == null)
		{
			String name = iconName(id);
			// The local copy lives in a record named from the id, for example id 7 reads
			// "image_icon7".
			byte[] data = Util.readRecord("image_" + name, 1);
			if (data != null)
				icon = Image.createImage(data, 0, data.length);
			if (icon != null)
			{
				iconCache.put(key, icon);
				return icon;
			}
			// not stored locally: request it and cache a placeholder meanwhile
			Packet packet = new Packet(96);
			packet.write(10);
			packet.write(2);
			packet.writeInt(id);
			GameNet.session.send(packet);
			packet.cleanup();
			// The placeholder makes later calls return it instead of resending; only this first
			// call returns null, until storeIcon replaces the entry.
			iconCache.put(key, CellCache.getPlaceholder());
			return null;
		}
		return icon;
	}

	public static void storeIcon(int id, byte[] data)
	{
		Integer key = new Integer(id);
		Image icon = Image.createImage(data, 0, data.length);
		// This overwrites any placeholder put in by loadIcon.
		if (icon != null)
			iconCache.put(key, icon);
		try
		{
			String name = iconName(id);
			try
			{
				// Write failures are swallowed here, leaving the icon in memory only.
				Util.writeRecord("image_" + name, data);
			}
			catch (Exception exception)
			{
			}
		}
		catch (Exception exception)
		{
			Util.resetRecords();
		}
	}

	private static String iconName(int id)
	{
		return "icon" + id;
	}

	public static void loadShopIcons()
	{
		shopIcons[0] = ImagePack.getImage(32);
		shopIcons[1] = ImagePack.getImage(31);
		shopIcons[2] = ImagePack.getImage(30);
	}
	
	public static void cinitclone() {
		dataPath = "/vfarm.dat";
		 
		pageCaches = new Hashtable[5];
		iconCache = new Hashtable();
		pendingPages = new Vector[5];
		pendingIcons = new Vector();
		
		// One table and one pending list per page type 1 to 5.
		for (int i = 0; i < 5; ++i ) {
			pageCaches[i] = new Hashtable();
			pendingPages[i] = new Vector();
		}
		
		// cropImages has six slots, but loadCropImages fills only indexes 0 to 4.
		cropImages = new Image[6];
		cropIcons = new Image[5];
		shopIcons = new Image[3];
	}
	
	public static void clears() {
		dataPath = null;
		
		bannerImage = buttonImage = backgroundImage = null;
		panelImage = null;
		 
		pageCaches = null;
		iconCache = null;
		pendingPages = null;
		pendingIcons = null;
		
		cropImages = cropIcons = null;
		specialImage = null;
		shopIcons = null;
	}
	
	static {
		// Registers the class under 45 and builds the tables at class load; clears undoes this.
		Static.regClass(45);
		cinitclone();
	}
}
