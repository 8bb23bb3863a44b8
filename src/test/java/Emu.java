import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Boots MicroEmulator once (headless, 240x320 device, record store in memory) and drives the game's frames. */
public final class Emu {

	public static class Host extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	private static boolean booted;

	/** A fresh MIDlet, built as the host builds it; its loop is not started, so the test steps the frames. */
	public static synchronized ExtendTorpedoMidlet newGame() {
		if (!booted) {
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
					"org/microemu/device/large/device.xml", Host.class.getName() });
			booted = true;
		}
		return new ExtendTorpedoMidlet();
	}

	/** From a fresh MIDlet through the logo, the loading screen, the sound question and "press any key". */
	public static ExtendTorpedoMidlet toTitleMenu() {
		ExtendTorpedoMidlet midlet = newGame();
		MenuScreen menu = midlet.gameView.menuScreen;
		for (int i = 0; i < 200 && menu.menuState != 6; i++) {
			frames(1);
		}
		press(-5);
		press(-5);
		return midlet;
	}

	/** "New game" from the title menu, until the map is loaded and its opening event has begun. */
	public static SceneGame newGameOnMap() {
		toTitleMenu();
		press(-5);
		for (int i = 0; i < 300 && RandomUtil.currentScreen != GameScreen.engine.mapScene; i++) {
			frames(1);
		}
		return GameScreen.engine.mapScene;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			RandomUtil.currentScreen.render();
			GameScreen.engine.frameCount++;
		}
	}

	public static void press(int key) {
		RandomUtil.currentScreen.handleKey(key);
		frames(1);
	}

	public static void release(int key) {
		RandomUtil.currentScreen.handleAction(key);
		frames(1);
	}
}
