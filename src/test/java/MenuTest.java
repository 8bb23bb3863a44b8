/*
 * Drives the in-game menu on a map scene with key presses and checks the menu state and the game
 * data each screen changes. Every step goes through key, which presses one key and then runs
 * Emu.until until the scene's menuState reaches the expected value. tab, pick and toShop build on
 * key to reach a tab page, a list entry or the shop. Tests set GameScreen and BattleUnit statics,
 * such as money, hit points or inventory, directly before pressing keys, and then read the same
 * statics back.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Issue 5: the in-game menu, items, equipment, skills, quest hint, shop, crafting, inlay and sound, driven by keys. */
public class MenuTest {

	private SceneGame game;
	private BattleUnit hero;


	@Before
	public void onMap() {
		game = Emu.onMap();
		hero = GameScreen.heroes[0];
	}


	/**
	 * Waiting for an exact state means each step must land where the caller expects before the
	 * next key is pressed.
	 */
	private void key(int key, int state) {
		Emu.press(key);
		Emu.until(game, state);
	}

	/** From the map: open the tab bar, go right to the page and open it. */
	private void tab(int page, int state) {
		// State 2 is the tab bar, with pages counted from 0. Each -4 press moves one page right
		// before -5 opens it.
		key(-7, 2);
		for (int i = 0; i < page; i++) {
			Emu.press(-4);
		}
		key(-5, state);
	}

	/** Down the shown list to the item with this id. */
	private void pick(int id) {
		// The loop stops at once when the selected item already has the id, and it stops after 50
		// presses so that a missing id fails at the assertion instead of looping forever.
		for (int i = 0; i < 50 && (GameScreen.selectedItem == null || GameScreen.selectedItem.index != id); i++) {
			Emu.press(-2);
		}
		assertEquals(id, GameScreen.selectedItem.index);
	}


	/** Walk to the merchant's tile (10,2) on map 4; its event opens shop 0. */
	private void toShop() {
		// Each step is a press and a release followed by 20 frames, so one move finishes before
		// the next begins.
		for (int i = 0; i < 6; i++) {
			Emu.press(-4);
			Emu.release(-4);
			Emu.frames(20);
		}
		Emu.press(-1);
		Emu.release(-1);
		// Presses -5 through the merchant's event until shop state 22 appears, for at most 100
		// presses.
		for (int i = 0; i < 100 && game.menuState != 22; i++) {
			Emu.press(-5);
		}
		assertEquals(22, game.menuState);
		assertEquals(0, game.shopId);
	}

	@Test
	public void tabBarOpensEachTabAndBackCloses() {
		// These are the states for pages 0 to 6 in order: status, equipment, items, skills, inlay,
		// quest hint and system.
		int[] states = { 10, 11, 13, 14, 45, 25, 26 };
		key(-7, 2);
		for (int page = 0; page < 7; page++) {
			assertEquals(page, game.menuPage);
			key(-5, states[page]);
			// The inlay page opens at 45 and needs one more press to reach 43; back from there
			// still returns to the tab bar.
			if (page == 4) {
				key(-5, 43);
			}
			key(-7, 2);
			// This moves to the next page, so the next pass checks menuPage against page + 1.
			Emu.press(-4);
		}
		key(-7, 0);
	}

	@Test
	public void statusShowsEachHeroOfTheParty() {
		// With two heroes, -4 moves the status slot from 0 to 1, and the next -4 wraps it back to
		// 0.
		GameScreen.heroCount = 2;
		tab(0, 10);
		Emu.press(-4);
		assertEquals(1, SceneGame.selectedSlot);
		Emu.frames(3);
		Emu.press(-4);
		assertEquals(0, SceneGame.selectedSlot);
		key(-7, 2);
	}

	@Test
	public void equipAndUnequipAWeaponFromTheMenu() {
		GameScreen.addItemById((short) 3);
		SpriteDef sword = Emu.item(3);
		int strength = hero.strength;
		tab(1, 11);
		// State 12 is the weapon list. Choosing an entry equips it and returns to 11.
		key(-5, 12);
		pick(3);
		key(-5, 11);
		assertSame(sword, hero.weapon);
		assertEquals(strength + sword.strength, hero.strength);
		assertNull(Emu.item(3));
		// Choosing item 16 swaps the sword out. Strength drops back to its starting value, and the
		// same sword object is back in the bag.
		key(-5, 12);
		pick(16);
		key(-5, 11);
		assertEquals(16, hero.weapon.index);
		assertEquals(strength, hero.strength);
		assertSame(sword, Emu.item(3));
	}

	@Test
	public void potionHealsUpToTheMaximumAndIsUsedUpAndOtherItemsAreRefused() {
		// Hit points start 10 below the maximum, so the potion's heal must stop at maxHp.
		hero.hp = (short) (hero.maxHp - 10);
		int count = Emu.item(105).count;
		GameScreen.addItemById((short) 107);
		tab(2, 13);
		for (int i = 0; i < 4; i++) {
			Emu.press(-4);
		}
		pick(105);
		key(-5, 42);
		key(-5, 27);
		key(-5, 27);
		assertEquals(hero.maxHp, hero.hp);
		assertEquals(count - 1, Emu.item(105).count);
		// At full hit points the potion is refused with state 28, and the count stays the same.
		key(-5, 28);
		assertEquals(count - 1, Emu.item(105).count);
		key(-5, 27);
		key(-7, 13);
		pick(107);
		Emu.press(-1);
		Emu.press(-1);
		// After two -1 presses the list has scrolled, so the window starts at row 1.
		assertEquals("a stack in the scrolled list, not in its last row", 1, game.windowStart);
		hero.hp = 1;
		key(-5, 42);
		key(-5, 27);
		key(-5, 27);
		assertNull("the last one is used up", Emu.item(111));
		key(-7, 13);
		// Once the used-up row is gone, the window moves back to 0 so the remaining rows fill the
		// view.
		assertEquals("the list still fills its rows", 0, game.windowStart);
		GameScreen.addItemById((short) 3);
		for (int i = 0; i < 4; i++) {
			Emu.press(-3);
		}
		// A weapon cannot be used from the item page: -5 leaves the state at 13.
		pick(3);
		key(-5, 13);
	}

	@Test
	public void healSkillCostsMpAndIsRefusedWithoutIt() {
		tab(3, 14);
		Emu.press(-2);
		Emu.press(-2);
		// The third skill heals one ally, and hit points of 1 make the heal visible.
		assertTrue(hero.skills[2].healsOneAlly);
		hero.hp = 1;
		int mp = hero.mp;
		key(-5, 41);
		key(-5, 31);
		key(-5, 31);
		assertTrue(hero.hp > 1);
		// The heal costs exactly that skill's mpCost.
		assertEquals(mp - hero.skills[2].mpCost, hero.mp);
		key(-7, 14);
		// With 0 MP the skill goes to state 33, and the next press returns to 14 without healing.
		hero.mp = 0;
		key(-5, 33);
		key(-5, 14);
	}

	@Test
	public void questHintShowsTheGoalOfTheStoryProgress() {
		tab(5, 25);
		// The hint is the questHints entry indexed by the current storyProgress.
		assertEquals(GameData.questHints[BattleUnit.storyProgress], game.questHint);
		assertNotNull(game.questHint);
	}

	@Test
	public void shopBuysForThePriceAndSellsForAQuarter() {
		toShop();
		key(-5, 23);
		SpriteDef item = GameScreen.selectedItem;
		// Money is set to exactly the price of the first listed item, so one purchase leaves 0.
		BattleUnit.partyMoney = item.price;
		key(-5, 23);
		assertEquals(0, BattleUnit.partyMoney);
		SpriteDef bought = Emu.item(item.index);
		assertNotNull(bought);
		// A second purchase with no money reaches state 36, and -5 returns to 23.
		key(-5, 36);
		key(-5, 23);
		key(-7, 22);
		// The second shop entry is selling, which opens state 24.
		Emu.press(-2);
		key(-5, 24);
		pick(item.index);
		key(-5, 24);
		// Selling pays a quarter of the price with integer division; for example, a price of 30
		// pays 7.
		assertEquals(item.price / 4, BattleUnit.partyMoney);
		assertNull(Emu.item(item.index));
		key(-7, 22);
		short[] goods = GameData.shopGoods[0];
		// Shop 0's goods are swapped for two non-weapons. The finally block puts the original
		// array back so later tests see the real stock.
		GameData.shopGoods[0] = new short[] { 105, 108 };
		try {
			Emu.press(-1);
			key(-5, 23);
			assertNull("no weapons on sale", GameScreen.selectedItem);
			key(-5, 23);
			assertEquals(item.price / 4, BattleUnit.partyMoney);
		} finally {
			GameData.shopGoods[0] = goods;
		}
		key(-7, 22);
		key(-7, 0);
	}

	@Test
	public void craftTakesMaterialsAndCostOrSaysWhatIsMissing() {
		toShop();
		// The third shop entry opens crafting at 50. From there, 51 lists the targets and 52 shows
		// a recipe.
		Emu.press(-2);
		Emu.press(-2);
		key(-5, 50);
		key(-5, 51);
		SpriteDef target = GameScreen.selectedItem;
		key(-5, 52);
		// One coin short gives state 53. The exact cost without materials gives 54. The exact cost
		// with materials gives 55, which takes both the money and the materials.
		BattleUnit.partyMoney = target.craftCost - 1;
		key(-5, 53);
		key(-5, 52);
		BattleUnit.partyMoney = target.craftCost;
		key(-5, 54);
		key(-5, 52);
		for (int i = 0; i < target.material1Amount; i++) {
			GameScreen.addItemById(target.material1Id);
		}
		for (int i = 0; i < target.material2Amount; i++) {
			GameScreen.addItemById(target.material2Id);
		}
		key(-5, 55);
		assertEquals(0, BattleUnit.partyMoney);
		assertNull(Emu.item(target.material1Id));
		assertNotNull(Emu.item(target.index));
		key(-5, 51);
	}

	@Test
	public void inlaySetsGemsUntilTheItemIsFull() {
		GameScreen.addItemById((short) 4);
		GameScreen.addItemById((short) 127);
		GameScreen.addItemById((short) 127);
		SpriteDef sword = Emu.item(4);
		// Item 4 holds two gems, so two inlays fill it.
		assertEquals(2, sword.maxUpgrades);
		int attack = sword.strength;
		tab(4, 45);
		key(-5, 43);
		pick(4);
		key(-5, 46);
		key(-5, 44);
		key(-5, 47);
		// The first gem ends at state 48. The second gem, which fills the item, ends at 49.
		key(-5, 48);
		assertTrue(sword.strength > attack);
		assertEquals(1, Emu.item(127).count);
		key(-5, 44);
		key(-5, 47);
		key(-5, 49);
		assertEquals(2, sword.upgrades);
		assertNull(Emu.item(127));
		key(-5, 43);
		// A full item is no longer offered in the inlay list.
		assertFalse(GameScreen.visibleList.contains(sword));
	}

	@Test
	public void soundTurnsOnAndOffFromTheSystemTab() {
		// Sound starts off, and the third system entry (state 35) toggles it.
		GameScreen.soundEnabled = false;
		tab(6, 26);
		Emu.press(-2);
		Emu.press(-2);
		key(-5, 35);
		Emu.press(-5);
		assertTrue(GameScreen.soundEnabled);
		// The map's track is players[musicTrack]. It must be STARTED after sound is turned on and
		// not started after it is turned off.
		javax.microedition.media.Player music = GameScreen.players[GameScreen.musicTrack];
		assertEquals("the map's music plays", javax.microedition.media.Player.STARTED, music.getState());
		Emu.press(-2);
		Emu.press(-5);
		assertFalse(GameScreen.soundEnabled);
		assertTrue(music.getState() != javax.microedition.media.Player.STARTED);
		key(-7, 26);
	}
}
