/*
 * Saves games into the "RMS" record store by key presses and loads them back, both from the title
 * menu of a new midlet and from the in-game menu. save and system walk the tab bar to the system
 * page, and loadFromTitle walks the title menu's load list. state() packs everything a save should
 * restore into one string, so one equality check compares two whole games. Each test starts with
 * the store deleted, so every slot begins empty.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Issue 6: save to the three record-store slots and load from the title menu and the in-game menu, driven by keys. */
public class SaveLoadTest {

	private SceneGame game;


	@Before
	public void emptyStore() throws Exception {
		Emu.newGame();
		try {
			// The exception is ignored because there is no store to delete on the first run.
			RecordStore.deleteRecordStore("RMS");
		} catch (Exception e) {
		}
	}

	private void onMap() {
		game = Emu.onMap();
	}


	private void key(int key, int state) {
		Emu.press(key);
		Emu.until(game, state);
	}

	/** From the map into the system tab's entry: 0 save, 1 load, 3 return to the title. */
	private void system(int entry, int state) {
		key(-7, 2);
		// Six -4 presses reach page 6, the system tab.
		for (int i = 0; i < 6; i++) {
			Emu.press(-4);
		}
		key(-5, 26);
		for (int i = 0; i < entry; i++) {
			Emu.press(-2);
		}
		key(-5, state);
	}

	/**
	 * The slot is chosen with -2 presses from slot 0. Saving passes from state 8 through 9 back to
	 * 6, then three backs return to the map.
	 */
	private void save(int slot) {
		system(0, 6);
		for (int i = 0; i < slot; i++) {
			Emu.press(-2);
		}
		key(-5, 8);
		Emu.until(game, 9);
		Emu.until(game, 6);
		key(-7, 26);
		key(-7, 2);
		key(-7, 0);
	}

	/** The title menu's "load game" on this slot, through the loading screen to the map. */
	private void loadFromTitle(int slot) {
		MenuScreen menu = GameScreen.engine.menuScreen;
		// Entry 1 of the title menu is load game (state 3). Each -4 press then moves one slot, and
		// -5 starts loading (state 12).
		Emu.press(-4);
		Emu.press(-5);
		assertEquals(3, menu.menuState);
		for (int i = 0; i < slot; i++) {
			Emu.press(-4);
		}
		Emu.press(-5);
		assertEquals(12, menu.menuState);
		game = GameScreen.engine.mapScene;
		// Waits up to 300 frames for the map scene to become current, then waits for map state 0.
		for (int i = 0; i < 300 && RandomUtil.currentScreen != game; i++) {
			Emu.frames(1);
		}
		Emu.until(game, 0);
	}


	private static String state() {
		StringBuffer s = new StringBuffer();
		// Holds map, tile, facing, party size, money, story progress and play time, then each
		// hero's stats, equipment, weapon upgrades and first startSkillCount skill ids, then each
		// inventory stack and the animated NPC arrays.
		s.append(SceneGame.gameState.mapId + " " + BattleUnit.playerTile + " " + BattleUnit.playerFacing + " " + GameScreen.heroCount
				+ " $" + BattleUnit.partyMoney + " p" + BattleUnit.storyProgress + " t" + GameScreen.playTime);
		for (int i = 0; i < 3; i++) {
			BattleUnit h = GameScreen.heroes[i];
			s.append("\n" + h.inParty + " L" + h.level + " " + h.hp + "/" + h.maxHp + " " + h.mp + "/" + h.maxMp + " " + h.strength
					+ " " + h.defense + " " + h.magicAttack + " " + h.magicDefense + " " + h.speed + " " + h.luck + " x" + h.experience
					+ "/" + h.nextExp + " eq" + h.weaponId + "," + h.armorId + "," + h.shoesId + "," + h.accessoryId + " w"
					+ h.weapon.strength + "+" + h.weapon.upgrades + " sk" + h.startSkillCount);
			for (int k = 0; k < h.startSkillCount; k++) {
				s.append("," + h.skills[k].id);
			}
		}
		for (int i = 0; i < GameScreen.inventory.size(); i++) {
			SpriteDef item = (SpriteDef) GameScreen.inventory.elementAt(i);
			s.append(" " + item.index + "x" + item.count + "/" + item.strength + "+" + item.upgrades);
		}
		s.append("\n" + Arrays.toString(EventActor.animatedNpcShown) + Arrays.toString(EventActor.animatedNpcTiles));
		return s.toString();
	}

	@Test
	public void savedGameComesBackFromTheTitleMenuOfANewMidlet() throws Exception {
		onMap();
		// Moving the player before the first save makes the saved position differ from the start.
		Emu.press(-4);
		Emu.release(-4);
		Emu.frames(20);
		Emu.press(-2);
		Emu.release(-2);
		Emu.frames(20);
		BattleUnit.partyMoney = 1;
		save(1);
		GameScreen.heroCount = 2;
		GameScreen.heroes[1].inParty = true;
		GameScreen.heroes[0].level = 4;
		GameScreen.heroes[0].experience = 123;
		GameScreen.addItemById((short) 3);
		GameScreen.addItemById((short) 127);
		GameScreen.addItemById((short) 4);
		GameScreen.hero = GameScreen.heroes[0];
		SceneGame.selectedSlot = 0;
		GameScreen.equipItem((SpriteDef) GameScreen.inventory.lastElement());
		GameScreen.upgradeItem(GameScreen.heroes[0].weapon, Emu.item(127));
		BattleUnit.partyMoney = 777;
		GameScreen.playTime = 5000;
		// The second save to slot 1 overwrites the first.
		save(1);
		// The slot shows 4, the level set on the first hero above, and the play time set just
		// before.
		assertEquals(4, MenuScreen.slotStatus[1]);
		assertEquals(5000, MenuScreen.slotTimes[1]);
		String saved = state();

		system(3, 40);
		for (int i = 0; i < 300 && RandomUtil.currentScreen != GameScreen.engine.menuScreen; i++) {
			Emu.frames(1);
		}
		Emu.frames(10);
		assertEquals(1, GameScreen.engine.menuScreen.menuState);
		// Returning to the title must leave a different game, so the equality after loading proves
		// the load restored it.
		assertFalse(saved.equals(state()));

		ExtendTorpedoMidlet midlet = Emu.toTitleMenu();
		loadFromTitle(1);
		assertEquals(saved, state());

		RandomUtil engine = GameScreen.engine;
		// Runs the real game loop, waits up to two seconds for play time to pass 5003, then
		// requests quit and waits for the midlet to drop its engine.
		engine.start();
		for (int i = 0; i < 100 && GameScreen.playTime < 5003; i++) {
			Thread.sleep(20);
		}
		engine.quitRequested = true;
		assertTrue("the game loop counts the play time on the map", GameScreen.playTime >= 5003);
		for (int i = 0; i < 100 && midlet.engine != null; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void loadFromTheInGameMenu() {
		onMap();
		BattleUnit.partyMoney = 50;
		save(0);
		String saved = state();
		Emu.press(-4);
		Emu.release(-4);
		Emu.frames(20);
		BattleUnit.partyMoney = 0;
		// The load entry opens state 7. Choosing slot 0 passes through 39 and 38 and lands on the
		// map at 0.
		system(1, 7);
		key(-5, 39);
		Emu.until(game, 38);
		Emu.until(game, 0);
		assertEquals(saved, state());
	}

	@Test
	public void emptySlotCannotBeLoadedAndBackReturnsToTheMenu() {
		MenuScreen menu = Emu.toTitleMenu().engine.menuScreen;
		Emu.press(-4);
		Emu.press(-5);
		assertEquals(3, menu.menuState);
		// An empty slot cannot be chosen, so the state stays at 3.
		Emu.press(-5);
		assertEquals(3, menu.menuState);
		Emu.press(-7);
		assertEquals(1, menu.menuState);
	}

	@Test
	public void storeHoldsThreeSlotsAndTheVersionRecord() throws Exception {
		onMap();
		RecordStore store = RecordStore.openRecordStore("RMS", false);
		// Records 1 to 3 are the slots and record 4 is the version. An empty slot is the single
		// byte -1, and the version is the int 1.
		assertEquals(4, store.getNumRecords());
		assertArrayEquals(new byte[] { -1 }, store.getRecord(2));
		assertArrayEquals(new byte[] { 0, 0, 0, 1 }, store.getRecord(4));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// DataOutputStream writes the 2 as four big-endian bytes: 0, 0, 0, 2.
		new DataOutputStream(bytes).writeInt(2);
		store.setRecord(4, bytes.toByteArray(), 0, 4);
		store.closeRecordStore();
		MenuScreen.loadSaveData();
		assertEquals(2, MenuScreen.saveVersion);
		save(1);
		store = RecordStore.openRecordStore("RMS", false);
		// The save writes back the version that was read from the store, and record 2 starts with
		// the hero's level.
		assertArrayEquals(bytes.toByteArray(), store.getRecord(4));
		assertEquals(GameScreen.heroes[0].level, store.getRecord(2)[0]);
		store.closeRecordStore();
		// The save screen is opened, then the store is deleted under it before saving to slot 2.
		// The save fails: the state returns to 6 and the slot stays -1.
		MenuScreen.saveVersion = 1;
		system(0, 6);
		RecordStore.deleteRecordStore("RMS");
		Emu.press(-2);
		Emu.press(-2);
		key(-5, 8);
		// Waits at most 30 frames for the save to leave state 8.
		for (int i = 0; i < 30 && game.menuState == 8; i++) {
			Emu.frames(1);
		}
		assertEquals("a save the store refuses is not shown as saved", 6, game.menuState);
		assertEquals(-1, MenuScreen.slotStatus[2]);
		RecordStore.deleteRecordStore("RMS"); // refused while the failed save keeps the store open
	}
}
