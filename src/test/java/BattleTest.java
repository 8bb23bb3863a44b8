/*
 * Drives the battle through the same screens the player sees. monsters() builds an encounter on
 * the map, load() and start() move to the battle screen, and command() with Emu.press feeds keys:
 * -4 right, -2 down, -5 confirm and -7 back. Emu.until then steps frames until a given menu state
 * is reached. Later tests call attack, useSkill and levelUp directly to check the numbers. Statics
 * shared across tests are reset after each one.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

/** Issue 4: encounters, the battle menu, monsters, victory and defeat, driven by keys; then the rules below them. */
public class BattleTest {

	private BattleScene battle;

	/** A battle left half-way keeps its units, its fade and its skill in the statics: clear them for the next test. */
	@After
	public void noBattle() {
		// The turn order is a static Vector, so units left in it would carry into the next test's
		// battle.
		BattleScene.turnOrder.removeAllElements();
		BattleScene.monsterAnimations = null;
		BattleScene.enemies = null;
		BattleUnit.currentSkill = null;
		GameScreen.blankFrames = 0;
	}

	/** On map 4 with the opening played, monsters set up as an encounter sets them up; stats may be changed before start(). */
	private Monster[] monsters(int[] ids) {
		Emu.onMap();
		battle = GameScreen.engine.battle;
		BattleScene.enemies = new Monster[ids.length];
		for (int j = 0; j < ids.length; j++) {
			BattleScene.enemies[j] = new Monster();
			BattleScene.enemies[j].spawn((byte) ids[j]);
			// A lone monster takes slot 1, the same placement a scripted battle uses, while two
			// monsters take slots 0 and 1.
			BattleScene.enemies[j].slot = (byte) (ids.length == 1 ? 1 : j);
		}
		SceneGame.gameState.enemyCount = (byte) ids.length;
		BattleScene.escapeAllowed = true;
		return BattleScene.enemies;
	}

	/** Loads the battle screen from the map; entering it builds the turn order. */
	private void load() {
		GameScreen.engine.loadingScreen.startLoading(GameScreen.engine.mapScene, battle);
		// Allows up to 300 frames for the loading screen to hand over before the assert.
		for (int i = 0; i < 300 && RandomUtil.currentScreen != battle; i++) {
			Emu.frames(1);
		}
		assertSame(battle, RandomUtil.currentScreen);
	}

	/** Loads the battle and runs it until a hero's command bar shows. */
	private void start() {
		load();
		Emu.until(battle, 2);
	}

	/** The hero whose turn it is attacks the enemy under the cursor; runs until the next command bar. */
	private void attack() {
		command(0);
		Emu.press(-5);
		Emu.until(battle, 2);
	}

	private static void between(long lo, long hi, long value) {
		assertTrue(lo + " <= " + value + " <= " + hi, lo <= value && value <= hi);
	}

	/** Hero i joins the party as a join event does. */
	private static BattleUnit join(int i) {
		GameScreen.heroes[i].inParty = true;
		GameScreen.heroCount++;
		GameScreen.partySize++;
		return GameScreen.heroes[i];
	}

	/** Moves the command bar to the slot and confirms it. */
	private void command(int slot) {
		while (battle.commandIndex != slot) {
			// Right moves the command bar one slot; the tests use slot 0 for attack, 1 for skills,
			// 2 for items and 3 for escape.
			Emu.press(-4);
		}
		Emu.press(-5);
	}

	@Test
	public void stepsOnAFieldMapStartAnEncounterWithTheBattleScreenAndItsMusic() {
		SceneGame scene = Emu.onMap();
		Emu.walk(-4, 15);
		Emu.walk(-2, 4);
		Emu.press(-2);
		for (int i = 0; i < 100 && (RandomUtil.currentScreen != scene || scene.menuState != 0); i++) {
			Emu.frames(1);
		}
		assertEquals(9, SceneGame.gameState.mapId);
		// Map 9 sets a fresh step target from 15 to 30, and forcing it to 3 makes the third step
		// the encounter.
		assertTrue(SceneGame.stepsToEncounter >= 15 && SceneGame.stepsToEncounter <= 30);
		SceneGame.stepsWalked = 0;
		SceneGame.stepsToEncounter = 3;
		Emu.walk(-4, 2);
		assertEquals(0, scene.menuState);
		Emu.walk(-4, 1);
		Emu.frames(2);
		assertEquals("the third step", 5, scene.menuState);
		for (int i = 0; i < 100 && RandomUtil.currentScreen != GameScreen.engine.battle; i++) {
			Emu.frames(1);
		}
		assertSame(GameScreen.engine.battle, RandomUtil.currentScreen);
		for (int j = 0; j < BattleScene.enemies.length; j++) {
			// The monsters come from map 9's spawn list.
			assertTrue(BattleScene.enemies[j].monsterIndex == 0 || BattleScene.enemies[j].monsterIndex == 1);
		}
		assertEquals(6, GameScreen.musicTrack);
		assertEquals(Player.STARTED, GameScreen.players[6].getState());
	}

	@Test
	public void attackTheEnemyUnderTheCursorAndAMonsterAtZeroHpDiesAndLeaves() {
		Monster[] m = monsters(new int[] { 0, 1 });
		start();
		command(0);
		assertEquals(5, battle.menuState);
		assertEquals(0, BattleScene.targetIndex);
		Emu.press(-2);
		assertEquals(1, BattleScene.targetIndex);
		// One HP and luck 100 make the hit a sure critical kill, while m[0] keeps its 30 HP.
		m[1].hp = 1;
		GameScreen.heroes[0].luck = 100;
		Emu.press(-5);
		Emu.until(battle, 16);
		assertTrue(m[1].hp <= 0);
		assertEquals(30, m[0].hp);
		// State 16 shows the blow, and by the next command bar the dead monster is gone from the
		// turn order.
		Emu.until(battle, 2);
		assertFalse(m[1].alive);
		assertFalse(BattleScene.turnOrder.contains(m[1]));
	}

	@Test
	public void skillListRefusesTooLittleMpHitsAllEnemiesRefusesAHealAtFullHpHealsAllAndCostsMp() {
		Monster[] m = monsters(new int[] { 0, 1 });
		// Speed 0 lets every hero act before the monsters.
		m[0].speed = m[1].speed = 0;
		BattleUnit h0 = GameScreen.heroes[0];
		BattleUnit h1 = join(1);
		start();
		h0.mp = 5;
		command(1);
		assertEquals("skill list", 12, battle.menuState);
		Emu.press(-2);
		Emu.press(-5);
		assertEquals("法力不足: skill 1 costs 6", 20, battle.menuState);
		Emu.press(-5);
		h0.mp = 20;
		Emu.press(-5);
		assertEquals("all enemies", 27, battle.menuState);
		Emu.press(-5);
		Emu.until(battle, 2);
		// That is 20 MP less skill 1's cost of 6.
		assertEquals(14, h0.mp);
		assertTrue(m[0].hp < m[0].maxHp && m[1].hp < m[1].maxHp);
		assertSame(h1, BattleScene.currentEntity);
		command(1);
		Emu.press(-5);
		assertEquals("heal one: the cursor on the caster", 6, battle.menuState);
		Emu.press(-5);
		assertEquals("屬性已滿", 21, battle.menuState);
		Emu.press(-5);
		h0.hp = 50;
		Emu.press(-2);
		Emu.press(-5);
		assertEquals("heal all", 28, battle.menuState);
		int mp = h1.mp;
		Emu.press(-2);
		assertEquals("a direction key casts nothing", 28, battle.menuState);
		Emu.press(-7);
		assertEquals("back to the skill list, uncast", 12, battle.menuState);
		assertEquals(mp, h1.mp);
		assertEquals(50, h0.hp);
		Emu.press(-5);
		assertEquals(28, battle.menuState);
		Emu.press(-5);
		// Heal all gives 15 plus twice magicAttack, within 10 %, and costs 8 MP; h1, already at
		// full HP, stays full.
		between(50 + 15 + 2 * h1.magicAttack * 9 / 10, 50 + 15 + 2 * h1.magicAttack * 11 / 10, h0.hp);
		assertEquals(h1.maxHp, h1.hp);
		assertEquals(mp - 8, h1.mp);
		Emu.until(battle, 2);
	}

	@Test
	public void itemHealsTheChosenHeroTheReviveItemRaisesAFallenHeroAndOtherItemsAreRefusedOnHim() {
		Monster[] m = monsters(new int[] { 0 });
		m[0].speed = 0;
		BattleUnit h0 = GameScreen.heroes[0];
		BattleUnit h1 = join(1);
		h1.hp = 0;
		h1.alive = false;
		start();
		h0.hp = 20;
		command(2);
		assertEquals("item list", 13, battle.menuState);
		// Item 105 is first in the starting bag. Its 50 HP heal takes hero 0 from 20 to 70 and
		// leaves 2 of the item.
		assertEquals(105, GameScreen.selectedItem.index);
		Emu.press(-5);
		assertSame("the cursor starts on the last member", h1, BattleScene.allyTarget);
		Emu.press(-5);
		// A fallen hero refuses any item other than the revive item.
		assertEquals("無效目標", 25, battle.menuState);
		Emu.press(-5);
		Emu.press(-2);
		assertSame(h0, BattleScene.allyTarget);
		Emu.press(-5);
		assertEquals(70, h0.hp);
		assertEquals(2, Emu.item(105).count);
		Emu.until(battle, 2);
		command(2);
		while (GameScreen.selectedItem.index != 117) {
			Emu.press(-2);
		}
		Emu.press(-5);
		Emu.press(-5);
		// Item 117 raises h1 to 100 HP, and since it was the bag's only one, it leaves the bag.
		assertEquals(100, h1.hp);
		assertTrue(h1.alive);
		assertNull(Emu.item(117));
		Emu.until(battle, 2);
	}

	@Test
	public void escapeFailsOrSucceedsByTheLevelGapAndAFailedTryLosesTheTurn() {
		Monster[] m = monsters(new int[] { 0 });
		m[0].level = 20;
		start();
		command(3);
		// The escape chance is 2 * (hero level - monster level) + 20. Level 1 against level 20
		// gives -18, a sure failure, and the turn passes to the monster.
		assertEquals("2 * (1 - 20) + 20 < 0: 逃跑失敗", 26, battle.menuState);
		Emu.press(-5);
		assertSame("the monster's turn", m[0], BattleScene.currentEntity);
		Emu.until(battle, 2);
		GameScreen.heroes[0].level = 60;
		command(3);
		assertSame("2 * (60 - 20) + 20 = 100", GameScreen.engine.loadingScreen, RandomUtil.currentScreen);
		// A successful escape gives no experience and clears the enemies on the way back to the
		// map.
		assertEquals(0, Monster.totalExp);
		for (int i = 0; i < 100 && RandomUtil.currentScreen != GameScreen.engine.mapScene; i++) {
			Emu.frames(1);
		}
		assertSame(GameScreen.engine.mapScene, RandomUtil.currentScreen);
		assertNull(BattleScene.enemies);
	}

	@Test
	public void monstersUseTheirSkillsOrAttackByTheirChancesBeforeSlowerHeroes() {
		Monster[] m = monsters(new int[] { 0 });
		BattleUnit h0 = GameScreen.heroes[0];
		BattleUnit h1 = join(1);
		m[0].speed = 100;
		m[0].hp = 1000;
		m[0].skill0Chance = 0;
		// Speed 100 puts the monster first, and a 100 % chance for skill 1 hits both heroes before
		// the first command bar.
		m[0].skill1Chance = 100;
		start();
		assertSame("fastest first", m[0], BattleScene.turnOrder.elementAt(0));
		assertEquals("skill 1 (100 %) on every hero", 1, battle.attackMode);
		assertTrue(h0.hp < h0.maxHp && h1.hp < h1.maxHp);
		m[0].skill1Chance = 0;
		h0.hp = h0.maxHp;
		h1.hp = h1.maxHp;
		// Two attacks bring the monster's next turn, this time with no skill chance left.
		attack();
		attack();
		assertEquals("no skill chance left: a plain attack", 0, battle.attackMode);
		assertTrue("on one hero", h0.hp < h0.maxHp ^ h1.hp < h1.maxHp);
	}

	@Test
	public void victoryShowsTheResultGivesGoldItemsAndExpShowsTheLevelUpsAndReturnsToTheMap() {
		Monster[] m = monsters(new int[] { 0 });
		BattleUnit h0 = GameScreen.heroes[0];
		BattleUnit h1 = join(1);
		m[0].speed = 0;
		m[0].hp = 1;
		Monster.drops = new SpriteDef[] { new SpriteDef() };
		// There is one drop of item 117, so the one already in the bag becomes 2.
		Monster.drops[0].loadEntry((short) 117);
		int money = BattleUnit.partyMoney;
		start();
		command(0);
		Emu.press(-5);
		Emu.until(battle, 4);
		assertEquals("victory music", 7, GameScreen.musicTrack);
		assertEquals(117, BattleScene.dropArray[0].index);
		assertEquals(2, Emu.item(117).count);
		assertEquals(12, Monster.totalExp);
		// Hero 0 needs 100 + 15 * 1 = 115 at level 1, so 110 + 12 = 122 levels him up with 7 left
		// over. Hero 1 needs 120 + 15 = 135, and 160 + 12 = 172 also levels him up.
		h0.experience = 110;
		h1.experience = 160;
		Emu.press(-5);
		assertEquals(money + 20, BattleUnit.partyMoney);
		assertEquals("等級提升 hero 0", 29, battle.menuState);
		assertEquals(2, h0.level);
		assertEquals(110 + 12 - 115, h0.experience);
		Emu.press(-5);
		assertEquals(17, battle.menuState);
		Emu.press(-5);
		assertEquals("hero 1", 30, battle.menuState);
		assertEquals(2, h1.level);
		Emu.press(-5);
		assertEquals(18, battle.menuState);
		Emu.press(-5);
		// Each level-up shows in state 29 or 30 and is followed by 17 or 18; state 1 then hands
		// over to the map.
		assertEquals(1, battle.menuState);
		for (int i = 0; i < 100 && RandomUtil.currentScreen != GameScreen.engine.mapScene; i++) {
			Emu.frames(1);
		}
		assertSame(GameScreen.engine.mapScene, RandomUtil.currentScreen);
	}

	@Test
	public void defeatShowsItsTextThenTheTitleMenu() {
		Monster[] m = monsters(new int[] { 0 });
		m[0].speed = 100;
		m[0].skill0Chance = 0;
		m[0].skill1Chance = 0;
		// One HP against a monster that acts first with no skills means its plain attack ends the
		// battle in state 14 with music track 9.
		GameScreen.heroes[0].hp = 1;
		load();
		Emu.until(battle, 14);
		assertEquals(9, GameScreen.musicTrack);
		Emu.press(-5);
		assertEquals(32, battle.menuState);
		MenuScreen menu = GameScreen.engine.menuScreen;
		for (int i = 0; i < 100 && RandomUtil.currentScreen != menu; i++) {
			Emu.frames(1);
		}
		assertSame(menu, RandomUtil.currentScreen);
		Emu.until(menu, 1);
	}

	@Test
	public void allThreeHeroesFightEachWithTheirOwnClassAndSkills() {
		Monster[] m = monsters(new int[] { 0, 1 });
		join(1);
		join(2);
		m[0].speed = m[1].speed = 0;
		m[0].hp = 1000;
		start();
		// The turn order is hero 2, 0, 1. row is the number of down presses to reach the skill
		// tried (ids 0, 7 and 12), and state is the class's action state after 4 frames.
		int[] order = { 2, 0, 1 };
		int[] row = { 0, 2, 0 };
		int[] skill = { 0, 7, 12 };
		int[] state = { 8, 10, 11 };
		for (int k = 0; k < order.length; k++) {
			int h = order[k];
			assertSame(GameScreen.heroes[h], BattleScene.currentEntity);
			int hp = m[0].hp;
			command(1);
			for (int i = 0; i < row[h]; i++) {
				Emu.press(-2);
			}
			Emu.press(-5);
			assertEquals(skill[h], BattleUnit.currentSkill.id);
			Emu.press(-5);
			Emu.frames(4);
			assertEquals("the action state of the hero's class", state[h], battle.menuState);
			assertTrue(m[0].hp < hp);
			Emu.until(battle, 2);
		}
	}

	@Test
	public void physicalDamageVariesTenPercentDoublesOnACriticalIsZeroOnAMissAndAtLeastOne() {
		Emu.onMap();
		BattleUnit hero = GameScreen.heroes[0];
		Monster m = new Monster();
		m.spawn((byte) 0);
		// Physical base is 15 + level + strength - defense, then scaled to between 90 and 110 %
		// and doubled on a critical.
		int base = 15 + hero.level + hero.strength - m.defense;
		hero.luck = 0;
		hero.speed = 1000;
		hero.attack(m);
		assertFalse(m.critical || m.missed);
		between(base * 9 / 10, base * 11 / 10, m.damageTaken);
		assertEquals(m.maxHp - m.damageTaken, m.hp);
		hero.luck = 100;
		hero.attack(m);
		assertTrue("critical: roll <= luck", m.critical);
		between(base * 9 / 10 * 2, base * 11 / 10 * 2, m.damageTaken);
		hero.luck = 0;
		// Speed -1 gives a hit limit of -1 * 180 / 5 + 5 = -31, below the roll here, whereas speed
		// 1000 gives 180000 / 1006 + 5 = 183.
		hero.speed = -1;
		hero.attack(m);
		assertTrue("miss: roll > speed * 180 / (speed + 6) + 5", m.missed);
		assertEquals(0, m.damageTaken);
		hero.speed = 1000;
		hero.strength = 0;
		m.defense = 1000;
		hero.attack(m);
		// With strength 0 against defense 1000 the base is negative, yet one HP is still taken.
		assertEquals(1, m.damageTaken);
		m.strength = 1000;
		m.speed = 1000;
		hero.speed = 0;
		m.attack(hero);
		assertEquals("a hero stops at 0 HP", 0, hero.hp);
		m.speed = 0;
		hero.speed = 1000;
		hero.strength = 2000;
		hero.attack(m);
		assertTrue("a monster does not", m.hp < 0);
	}

	@Test
	public void skillPowerFollowsItsTypeHealsHeroesUpToFullAndHurtsWhoeverAMonsterHits() {
		Emu.onMap();
		BattleUnit hero = GameScreen.heroes[0];
		Monster m = new Monster();
		m.spawn((byte) 0);
		BattleUnit.currentSkill = new SkillData((byte) 3);
		hero.useSkill(m);
		// Skill 3 is pure magic: 15 + level + magicAttack - magicDefense. Skill 1 mixes a third of
		// strength and two thirds of magicAttack on a base of 8.
		int magic = 15 + hero.level + hero.magicAttack - m.magicDefense;
		between(magic * 9 / 10, magic * 11 / 10, m.damageTaken);
		assertEquals(m.maxHp - m.damageTaken, m.hp);
		BattleUnit.currentSkill = new SkillData((byte) 1);
		hero.useSkill(m);
		int mixed = 8 + hero.level + hero.strength / 3 + 2 * hero.magicAttack / 3 - m.magicDefense;
		between(mixed * 9 / 10, mixed * 11 / 10, m.damageTaken);
		BattleUnit.currentSkill = new SkillData((byte) 2);
		hero.hp = 10;
		hero.useSkill(hero);
		between(10 + 20 + 2 * hero.magicAttack * 9 / 10, 10 + 20 + 2 * hero.magicAttack * 11 / 10, hero.hp);
		hero.hp = (short) (hero.maxHp - 1);
		hero.useSkill(hero);
		assertEquals(hero.maxHp, hero.hp);
		// At maxHp - 1 the heal stops at full, and damageTaken records the 1 HP actually gained.
		assertEquals(1, hero.damageTaken);
		BattleUnit.currentSkill = m.skills[0];
		hero.magicDefense = 1000;
		m.useSkill(hero);
		assertEquals("at least 1", hero.maxHp - 1, hero.hp);
	}

	@Test
	public void turnOrderFollowsSpeedAndHeroesGoFirstOnATie() {
		Monster[] m = monsters(new int[] { 0, 1 });
		BattleUnit h0 = GameScreen.heroes[0];
		BattleUnit h1 = join(1);
		BattleUnit h2 = join(2);
		m[0].speed = 9;
		m[1].speed = 20;
		h0.speed = h1.speed = 10;
		h2.speed = 9;
		load();
		// Speeds m1 20, h0 10, h1 10, h2 9 and m0 9 sort from fastest down. On the tie at 9, h2
		// goes before m0, and h0 keeps its place before h1.
		assertArrayEquals(new Object[] { m[1], h0, h1, h2, m[0] }, BattleScene.turnOrder.toArray());
	}

	@Test
	public void levelUpRaisesEachClassByItsOwnStepsRefillsCarriesTheSurplusAndUnlocksSkills() {
		Emu.onMap();
		// For each class the rows give the gains in max HP, max MP, strength, defense, magic
		// attack and magic defense at level 5. next holds each class's base for nextExp, which
		// becomes base + 15 * the new level.
		int[][] gain = { { 15, 8, 2, 2, 1, 1 }, { 10, 18, 1, 1, 2, 2 }, { 12, 11, 1, 1, 1, 1 } };
		int[] next = { 100, 120, 120 };
		for (int k = 0; k < 3; k++) {
			BattleUnit h = GameScreen.heroes[k];
			int[] was = { h.maxHp, h.maxMp, h.strength, h.defense, h.magicAttack, h.magicDefense };
			h.level = 4;
			h.hp = 1;
			// Seven over the threshold, so 7 experience carries into level 5.
			h.experience = h.nextExp + 7;
			h.levelUp();
			assertEquals(5, h.level);
			assertArrayEquals(new int[] { was[0] + gain[k][0], was[1] + gain[k][1], was[2] + gain[k][2], was[3] + gain[k][3],
					was[4] + gain[k][4], was[5] + gain[k][5] }, new int[] { h.maxHp, h.maxMp, h.strength, h.defense, h.magicAttack, h.magicDefense });
			assertEquals(h.maxHp, h.hp);
			assertEquals(h.maxMp, h.mp);
			assertEquals(7, h.experience);
			assertEquals(next[k] + 15 * 5, h.nextExp);
			assertEquals("the skill unlocked at level 5", 4, h.skillCount);
		}
		BattleUnit h2 = GameScreen.heroes[2];
		int strength = h2.strength;
		h2.levelUp();
		// Hero 2 gains 1 strength at level 5 and 2 at level 6.
		assertEquals("hero 2 gains 2 on even levels", strength + 2, h2.strength);
	}

	@Test
	public void escapeChanceCountsTheStrongestMonsterAndAScriptedBattleCannotBeEscaped() {
		Monster[] m = monsters(new int[] { 0, 1 });
		m[0].speed = m[1].speed = 0;
		m[1].level = 60;
		GameScreen.heroes[0].level = 41;
		GameScreen.heroes[0].hp = GameScreen.heroes[0].maxHp = 5000;
		start();
		command(3);
		// The chance is counted against the strongest monster, level 60: 2 * (41 - 60) + 20 = -18,
		// whereas level 1 alone would give 100.
		assertEquals("sure against level 1, not against level 60", 26, battle.menuState);
		Emu.press(-5);
		Emu.until(battle, 2);
		GameScreen.heroes[0].level = 100;
		// Level 100 would give a sure escape, but a scripted battle refuses it anyway.
		BattleScene.escapeAllowed = false;
		command(3);
		assertEquals(26, battle.menuState);
	}
}
