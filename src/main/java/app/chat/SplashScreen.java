/*
 * Has two modes. In mode 0 it shows a logo with loading dots while a background thread loads
 * settings, fonts and game data, sleeps three seconds and then sets ready. update opens
 * GameController only once the 40-tick countdown has run out and ready is true. In mode 1 it
 * animates ten slices of a crop sprite bobbing in a wave. start must be called to show the screen
 * and launch the thread.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen implements Runnable {

	private int mode;
	/**
	 * Static, so the countdown is shared and is not reset when a new instance is created.
	 */
	private static int countdown;
	private Image cropSprite;
	private byte[][] frameTable;
	private byte[] waveHeights, offsets;
	private byte frameIndex;
	public static boolean ready;
	
	public SplashScreen(int mode) {
		super(true);
		this.mode = mode;
		if (mode == 0) {
			loadImages(0);
		} else if (mode == 1) {
			loadImages(1);
			// Each row is {source x, width} of one slice within cropSprite.
			frameTable = new byte[][] { { 0, 16 }, { 17, 12 }, { 29, 14 },
					{ 43, 15 }, { 64, 10 }, { 75, 12 }, { 88, 5 }, { 97, 6 },
					{ 105, 6 }, { 113, 6 } };
			waveHeights = new byte[10];
			// Indexed by a slice's wave height from 0 to 3 to give its vertical shift.
			offsets = new byte[] { 0, -2, 0, 3 };
		}
	}
	
	public final void start(int level, boolean reset) {
		Navigator.setScreen(this);
		// ready is cleared before the thread starts, so update cannot open the game early.
		ready = false;
		new Thread(this).start();
		Resources.prepare();
		effects.removeAllElements();
	}
	
	public final void update() {
		switch (mode) {
		case 0:
			if (countdown <= 0 && ready)
				new GameController().open(0);
			else
				countdown--;
			break;
		case 1:
			for (int i = 0; i < 10; ++i) {
				// Heights decay by one per tick down to 0.
				if (waveHeights[i] > 0) {
					waveHeights[i] = (byte) (waveHeights[i] - 1);
				}
			}

			// frameIndex cycles 0 to 15, and values 10 to 15 raise no slice, giving a pause
			// between waves; for example slice 3 is raised at step 3 and falls back to 0 three
			// ticks later.
			if (frameIndex < 10) {
				waveHeights[frameIndex] = 3;
			}
			frameIndex++;
			if (frameIndex > 15) {
				frameIndex = 0;
			}
			break;
		}
	}

	public final void paint() {
		switch (mode) {
		case 0:
			Navigator.graphics.setColor(13428479);
			Navigator.graphics.fillRect(0, 0, Navigator.width, Navigator.height);
			Navigator.graphics.drawImage(CellCache.logo, Navigator.centerX, Navigator.centerY, 3);
			Navigator.graphics.setColor(16736256);
			// loading dots appear one by one over a 40-tick cycle
			int i;
			// i = tick % 40: above 10 shows the first dot, above 20 the second and above 30 the
			// third, and 0 to 10 shows none.
			if ((i = Navigator.tick % 40) > 30) {
				Navigator.graphics.fillRect(Navigator.centerX + 8, Navigator.centerY + 40, 4, 4);
			}
			if (i > 20) {
				Navigator.graphics.fillRect(Navigator.centerX - 2, Navigator.centerY + 40, 4, 4);
			}
			if (i > 10) {
				Navigator.graphics
						.fillRect(Navigator.centerX - 12, Navigator.centerY + 40, 4, 4);
			}
			break;
		case 1:
			Navigator.graphics.setColor(0);
			Navigator.graphics.fillRect(0, 0, Navigator.width, Navigator.height);
			int height = cropSprite.getHeight();
			for (i = 0; i < 10; i++) {
				// Anchor 36 is BOTTOM|LEFT; using the source x as the destination offset rebuilds
				// the sprite whole, and offsets[height] moves each slice, e.g. height 3 lifts it 3
				// pixels and height 1 drops it 2.
				Navigator.graphics.drawRegion(cropSprite, frameTable[i][0], 0,
						frameTable[i][1], height, 0, Navigator.width
								- cropSprite.getWidth() - 10
								+ frameTable[i][0], Navigator.height
								- offsets[waveHeights[i]] - 5, 36);
			}
			break;
		}
	}

	private void loadImages(int index) {
		ImagePack.open("/common.dat");
		try {
			if (index == 0)
				CellCache.logo = ImagePack.getImage(26);
			else if (index == 1)
				cropSprite = ImagePack.getImage(27);
		} catch (Exception ex) {
		}
	}
	
	public final void run() {
		switch (mode) {
		case 0:
			Settings.load();
			GameData.instance = new GameData();
			Util.initRecord("language");
			Fonts.init();
			CellCache.loadImages();
			CellCache.loadData();
			GameData.init();
			break;
		default:
			break;
		}
		try {
			// The sleep runs in every mode, so ready is set no sooner than three seconds after
			// start.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ready = true;
	}
	
	public static void cinitclone() {
		SplashScreen.countdown = 40;
	}
	
	public static void clears() {
		ready = false;
		countdown = 0;
	}
	
	static {
		// Registers the class under 47 and sets the countdown to 40 at class load.
		Static.regClass(47);
		cinitclone();
	}
}
