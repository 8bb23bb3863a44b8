/*
 * Checks the item rules by calling GameScreen's static methods directly, with no key presses:
 * stacking, equipping, gem inlay and recipe lists. Before each test, Emu.newGameOnMap starts a new
 * game on the map, and items are then added by id. Emu.item finds an inventory stack by id, or
 * returns null when the bag holds none.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ItemRulesTest {

	@Before
	public void newGame() {
		Emu.newGameOnMap();
	}

	@Test
	public void potionsStackTo99AndWeaponsDoNotStack() {
		// 120 adds go past the cap, so the stack that Emu.item finds must read 99, not 120.
		for (int i = 0; i < 120; i++) {
			GameScreen.addItemById((short) 107);
		}
		assertEquals(99, Emu.item(107).count);
		// Adding item 2 twice makes the list two entries longer, so each copy takes its own row.
		int before = GameScreen.inventory.size();
		GameScreen.addItemById((short) 2);
		GameScreen.addItemById((short) 2);
		assertEquals(before + 2, GameScreen.inventory.size());
	}

	@Test
	public void equippingChangesStatsByTheItemAndReturnsTheOldOneToTheBag() {
		BattleUnit hero = GameScreen.heroes[0];
		GameScreen.hero = hero;
		SceneGame.selectedSlot = 0;
		GameScreen.addItemById((short) 3);
		SpriteDef sword = Emu.item(3);
		SpriteDef old = hero.weapon;
		// This is the strength without the old weapon's bonus. For example, strength 14 with an
		// old bonus of 4 gives 10, and a sword bonus of 6 must then give 16.
		int strength = hero.strength - (old == null ? 0 : old.strength);
		GameScreen.equipItem(sword);
		assertSame(sword, hero.weapon);
		assertEquals(3, hero.weaponId);
		assertEquals(strength + sword.strength, hero.strength);
		assertNull("the new weapon leaves the bag", Emu.item(3));
		// A hero may start with no weapon, and then nothing goes back to the bag.
		if (old != null) {
			assertNotNull("the old weapon is back in the bag", Emu.item(old.index));
		}
	}

	@Test
	public void inlayRaisesTheStatUntilTheItemIsFull() {
		GameScreen.addItemById((short) 0);
		SpriteDef sword = Emu.item(0);
		assertTrue(sword.maxUpgrades > 0);
		// Each pass adds a fresh gem, because the last one was used up. Each inlay up to
		// maxUpgrades adds between 2 and 5 strength.
		for (int i = 0; i < sword.maxUpgrades; i++) {
			GameScreen.addItemById((short) 127);
			int attack = sword.strength;
			GameScreen.upgradeItem(sword, Emu.item(127));
			assertTrue(sword.strength >= attack + 2 && sword.strength <= attack + 5);
			assertNull("the gem is used up", Emu.item(127));
		}
		// One gem beyond maxUpgrades leaves strength as it was and stays in the bag.
		GameScreen.addItemById((short) 127);
		int attack = sword.strength;
		GameScreen.upgradeItem(sword, Emu.item(127));
		assertEquals("a full item takes no more gems", attack, sword.strength);
		assertNotNull(Emu.item(127));
	}

	@Test
	public void recipeListsItsMaterialsAndCost() {
		SpriteDef target = new SpriteDef();
		target.loadEntry((short) 12);
		// The list is cleared first, so its size counts only the rows that buildRecipeList adds.
		GameScreen.visibleList.removeAllElements();
		GameScreen.buildRecipeList(target);
		// A material counts when its amount is nonzero. For example, amounts 2, 1 and 0 give 2
		// materials, materialCount 2 and two rows, and the first row is material 1.
		int materials = (target.material1Amount != 0 ? 1 : 0) + (target.material2Amount != 0 ? 1 : 0) + (target.material3Amount != 0 ? 1 : 0);
		assertTrue(materials > 0);
		assertEquals(materials, target.materialCount);
		assertEquals(materials, GameScreen.visibleList.size());
		SpriteDef first = (SpriteDef) GameScreen.visibleList.elementAt(0);
		assertEquals(target.material1Id, first.index);
		assertTrue(target.craftCost > 0);
	}
}
