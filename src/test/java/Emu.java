import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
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

	/**
	 * A fresh MIDlet, built as the host builds it; its loop is not started, so the test steps the frames. The statics
	 * that outlive a MIDlet in one VM are cleared as the game clears them before it goes back to the title.
	 */
	public static synchronized ExtendTorpedoMidlet newGame() {
		if (!booted) {
			// The game and the tests share the system class loader, so the statics asserted are
			// the game's own. Booting twice in one VM is avoided.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
					"org/microemu/device/large/device.xml", Host.class.getName() });
			booted = true;
		}
		// Heroes exist only after a previous game in this VM; the first game has nothing to clear.
		if (GameScreen.heroes[0] != null) {
			SceneGame.clearEventScript();
			SceneGame.newGame();
		}
		return new ExtendTorpedoMidlet();
	}

	/** From a fresh MIDlet through the logo, the loading screen, the sound question and "press any key". */
	public static ExtendTorpedoMidlet toTitleMenu() {
		ExtendTorpedoMidlet midlet = newGame();
		MenuScreen menu = midlet.engine.menuScreen;
		// State 6 is "press any key"; the 200-frame bound turns a stuck start into a failing test
		// later instead of a hang.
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

	/** A new game with its opening event played through: map 4, state 0, no script loaded. */
	public static SceneGame onMap() {
		SceneGame scene = newGameOnMap();
		frames(6);
		// Confirm until the map is idle with no script left; the opening dialogue needs many
		// presses.
		for (int i = 0; i < 300 && (scene.menuState != 0 || EventActor.triggers != null); i++) {
			press(-5);
		}
		// Fails here if the opening never finished within 300 presses.
		Assert.assertEquals(0, scene.menuState);
		return scene;
	}

	/** Renders frames until the screen is in the state. */
	public static void until(GameScreen screen, int state) {
		for (int i = 0; i < 300 && screen.menuState != state; i++) {
			frames(1);
		}
		Assert.assertEquals(state, screen.menuState);
	}

	/** The bag's entry for the item id, or null. */
	public static SpriteDef item(int id) {
		for (int i = 0; i < GameScreen.inventory.size(); i++) {
			SpriteDef item = (SpriteDef) GameScreen.inventory.elementAt(i);
			if (item.index == id) {
				return item;
			}
		}
		return null;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Only renders: no key queue, no sleep, no flush and no playTime count, which are all
			// in the run loop.
			GameScreen.engine.drawFrame();
		}
	}

	/** Holds the key for n tiles (6 frames a tile) and lets it go. */
	public static void walk(int key, int tiles) {
		press(key);
		// The press and the release each render a frame, so the key is held for 6 * tiles frames
		// in all.
		frames(6 * tiles - 2);
		release(key);
	}

	public static void press(int key) {
		// Keys go straight to the screen, past the queue and the inputBlocked check.
		RandomUtil.currentScreen.handleKey(key);
		frames(1);
	}

	public static void release(int key) {
		RandomUtil.currentScreen.handleAction(key);
		frames(1);
	}
}
