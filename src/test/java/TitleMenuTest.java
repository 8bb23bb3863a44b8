/*
 * Follows the title sequence of a fresh midlet and drives its main menu by key presses. The
 * sequence runs from the logo through loading and the sound question to the main menu, then
 * through help, about, sound setting and exit. Its six entries wrap in both directions.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TitleMenuTest {

	@Test
	public void startShowsLogoThenLoadsThenAsksForSoundThenPressAnyKey() {
		RandomUtil engine = Emu.newGame().engine;
		MenuScreen menu = engine.menuScreen;
		assertSame(menu, RandomUtil.currentScreen);
		// State 8 is the logo, with input blocked. After 5 frames the state is 0, and after 55
		// more it is 10, while the loading screen is current.
		assertEquals(8, menu.menuState);
		assertTrue(engine.inputBlocked);
		Emu.frames(5);
		assertEquals(0, menu.menuState);
		assertFalse(engine.inputBlocked);
		Emu.frames(55);
		assertEquals(10, menu.menuState);
		assertSame(engine.loadingScreen, RandomUtil.currentScreen);
		for (int i = 0; i < 100 && RandomUtil.currentScreen != menu; i++) {
			Emu.frames(1);
		}
		assertSame(menu, RandomUtil.currentScreen);
		// Images are loaded once the menu comes back.
		assertNotNull(GameScreen.uiImages[30]);
		assertNotNull(RandomUtil.headImages[5]);
		Emu.frames(5);
		// State 6 asks about sound; -5 gives state 7, and -2 then reaches the main menu at 1.
		assertEquals(6, menu.menuState);
		Emu.press(-5);
		assertEquals(7, menu.menuState);
		Emu.press(-2);
		assertEquals(1, menu.menuState);
	}

	@Test
	public void mainMenuWrapsOverItsSixEntries() {
		MenuScreen menu = Emu.toTitleMenu().engine.menuScreen;
		// From entry 0, -3 wraps to Exit. Two -4 presses from Exit wrap through entry 0 to entry
		// 1, which is load game.
		Emu.press(-3);
		Emu.press(-5);
		assertTrue("left from the first entry wraps to Exit", GameScreen.engine.quitRequested);
		GameScreen.engine.quitRequested = false;
		Emu.press(-4);
		Emu.press(-4);
		Emu.press(-5);
		assertEquals("right from Exit wraps to load game", 3, menu.menuState);
	}

	@Test
	public void helpShowsIntroductionAndBackReturns() {
		MenuScreen menu = Emu.toTitleMenu().engine.menuScreen;
		// Three -4 presses reach help (state 2). The next test uses four presses to reach about
		// (state 4).
		for (int i = 0; i < 3; i++) {
			Emu.press(-4);
		}
		Emu.press(-5);
		assertEquals(2, menu.menuState);
		Emu.press(-7);
		assertEquals(1, menu.menuState);
	}

	@Test
	public void aboutShowsAndBackReturns() {
		MenuScreen menu = Emu.toTitleMenu().engine.menuScreen;
		for (int i = 0; i < 4; i++) {
			Emu.press(-4);
		}
		Emu.press(-5);
		assertEquals(4, menu.menuState);
		Emu.press(-7);
		assertEquals(1, menu.menuState);
	}

	@Test
	public void soundSettingPlaysTitleMusicOrStopsItAndBackCancels() {
		MenuScreen menu = Emu.toTitleMenu().engine.menuScreen;
		GameScreen.soundEnabled = false;
		// Two -4 presses reach the sound setting (state 5). Choosing on turns sound on and starts
		// players[0]. Reopening, moving with -4 and choosing turns it off. Reopening and pressing
		// back changes nothing.
		Emu.press(-4);
		Emu.press(-4);
		Emu.press(-5);
		assertEquals(5, menu.menuState);
		Emu.press(-5);
		assertTrue(GameScreen.soundEnabled);
		assertEquals(javax.microedition.media.Player.STARTED, GameScreen.players[0].getState());
		assertEquals(1, menu.menuState);
		Emu.press(-5);
		Emu.press(-4);
		Emu.press(-5);
		assertFalse(GameScreen.soundEnabled);
		assertTrue(GameScreen.players[0].getState() != javax.microedition.media.Player.STARTED);
		Emu.press(-5);
		Emu.press(-7);
		assertEquals(1, menu.menuState);
		assertFalse(GameScreen.soundEnabled);
	}

	@Test
	public void exitEndsTheMidletThroughTheGameLoop() throws Exception {
		ExtendTorpedoMidlet midlet = Emu.toTitleMenu();
		RandomUtil engine = midlet.engine;
		// start is called twice, then raw key codes 52 and 42 are sent straight to the engine. The
		// loop waits up to two seconds for destroyApp to clear midlet.engine.
		engine.start();
		engine.start();
		engine.keyPressed(52);
		engine.keyReleased(52);
		engine.keyPressed(42);
		for (int i = 0; i < 100 && midlet.engine != null; i++) {
			Thread.sleep(20);
		}
		assertTrue(engine.quitRequested);
		assertNull("destroyApp ran", midlet.engine);
	}
}
