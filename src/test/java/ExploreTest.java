/*
 * Plays the map part of a new game through Emu with real keys and frames: the opening script,
 * walking and the camera, NPC talk, scripted events, map exits, the ending credits, map file
 * parsing, blocking rules and the script's progress windows. Tiles are addressed row by row
 * through tile(), and screen checks read the back buffer's pixels.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExploreTest {



	/** Presses confirm until the map is in the state and no script is loaded. */
	private static void confirmUntil(SceneGame scene, int state) {
		// Allows up to 300 presses, one frame each, and stops only when the state matches and the
		// script has been unloaded.
		for (int i = 0; i < 300 && (scene.menuState != state || EventActor.triggers != null); i++) {
			Emu.press(-5);
		}
	}

	/** The rows of the frame drawn next, from y on. */
	private static int[] pixels(int y, int rows) {
		Emu.frames(1);
		int[] rgb = new int[240 * rows];
		GameScreen.engine.buffer.getRGB(rgb, 0, 240, 0, y, 240, rows);
		return rgb;
	}

	private static int white(int[] rgb) {
		int n = 0;
		for (int i = 0; i < rgb.length; i++) {
			// Alpha is masked off, so only pure white RGB counts.
			n += (rgb[i] & 0xffffff) == 0xffffff ? 1 : 0;
		}
		return n;
	}

	private static int tile(int x, int y) {
		// On map 4, which is 20 tiles wide, (4, 3) is 3 * 20 + 4 = 64.
		return y * SceneGame.gameState.map.tileColumns + x;
	}

	@Test
	public void newGameOpensTheMapAndPlaysTheOpeningEvent() {
		SceneGame scene = Emu.newGameOnMap();
		assertEquals(4, SceneGame.gameState.mapId);
		assertEquals(tile(4, 3), BattleUnit.playerTile);
		Emu.frames(7);
		assertEquals("fading text", 17, scene.menuState);
		assertEquals("江邊軍營", SceneGame.dialogText[0][1]);
		for (int i = 0; i < 100 && scene.menuState != 16; i++) {
			Emu.press(-5);
		}
		assertEquals("title card", "第一章 軍營", SceneGame.dialogText[0][0]);
		Emu.press(-5);
		assertEquals("dialogue", 3, scene.menuState);
		assertEquals("火雲道人", SceneGame.dialogText[SceneGame.dialogIndex][0]);
		Emu.frames(4);
		int typed = SceneGame.charPos;
		Emu.frames(3);
		// The dialogue types one character a frame; confirm first completes the page and turns it
		// only on the next press.
		assertEquals("one character a frame", typed + 3, SceneGame.charPos);
		Emu.press(-5);
		assertEquals("confirm shows the whole page", SceneGame.dialogText[0][1].length(), SceneGame.charPos);
		Emu.press(-5);
		Emu.press(-5);
		assertEquals("龍星子", SceneGame.dialogText[SceneGame.dialogIndex][0]);
		confirmUntil(scene, 0);
		assertEquals(1, BattleUnit.storyProgress);
		assertFalse("蒙廣 is hidden", EventActor.animatedNpcShown[2]);
	}

	@Test
	public void heldKeyWalksTileByTileUntilRocksAndEdgesAndTheCameraFollowsInsideTheMap() {
		Emu.onMap();
		Emu.press(-4);
		Emu.frames(5);
		// A held key moves one tile per 6 frames, and the first step lands within 6 frames of the
		// press.
		assertEquals(tile(5, 3), BattleUnit.playerTile);
		Emu.frames(6);
		assertEquals(tile(6, 3), BattleUnit.playerTile);
		Emu.frames(80);
		Emu.release(-4);
		assertEquals("the east edge stops", tile(19, 3), BattleUnit.playerTile);
		// 20 tiles of 24 px make 480 px, so the camera stops at 480 - 240.
		assertEquals("camera at the east edge", 480 - 240, MapWalker.cameraX);
		Emu.walk(-3, 11);
		Emu.walk(-2, 10);
		assertEquals("the rock on (8,8) stops", tile(8, 7), BattleUnit.playerTile);
		Emu.walk(-1, 10);
		assertEquals("the north edge stops", tile(8, 0), BattleUnit.playerTile);
		// The hero stays within 4 px of 120, half the 240 px screen, while near the top edge
		// cameraY is held at 0.
		assertEquals("the camera keeps the hero in the middle", 120, ((MapWalker) GameScreen.heroes[0]).pixelX - MapWalker.cameraX, 4);
		assertEquals("and stays inside the map", 0, MapWalker.cameraY);
	}

	@Test
	public void walkingIntoAnNpcStartsItsDialogueAndThenThePlayerWalksOn() {
		SceneGame scene = Emu.onMap();
		Emu.walk(-4, 3);
		Emu.walk(-2, 2);
		assertEquals(tile(7, 4), BattleUnit.playerTile);
		Emu.frames(2);
		assertEquals(3, scene.menuState);
		assertEquals("師兄，丞相召見，快去主帳吧。", SceneGame.dialogText[0][1]);
		confirmUntil(scene, 0);
		Emu.walk(-3, 1);
		assertEquals(tile(6, 4), BattleUnit.playerTile);
	}

	@Test
	public void eventsJoinAHeroGiveItemsAndMoneyMoveNpcsAndAdvanceTheStory() {
		SceneGame scene = Emu.onMap();
		Emu.walk(-4, 8);
		Emu.walk(-2, 3);
		confirmUntil(scene, 0);
		assertEquals(200, BattleUnit.partyMoney);
		assertTrue(GameScreen.hasItemId((short) 107));
		// Money, item 107, 曹操's two-tile walk and progress 2 all come from the event reached here;
		// the moved NPC's tile is saved in animatedNpcTiles.
		EventActor cao = SceneGame.gameState.map.animatedNpcs[1];
		assertEquals("曹操 walked two tiles", tile(14, 6), cao.tileIndex);
		assertEquals(cao.tileIndex, EventActor.animatedNpcTiles[1]);
		assertEquals(2, BattleUnit.storyProgress);
		Emu.walk(-3, 5);
		confirmUntil(scene, 0);
		assertTrue("樊阿膠 joins", GameScreen.heroes[1].inParty);
		assertEquals(2, GameScreen.heroCount);
		assertFalse("and leaves the map", EventActor.animatedNpcShown[0]);
		assertTrue("蒙廣 is back", EventActor.animatedNpcShown[2]);
		assertEquals(tile(9, 9), SceneGame.gameState.map.animatedNpcs[2].tileIndex);
		Emu.walk(-4, 1);
		Emu.walk(-2, 4);
		confirmUntil(scene, 0);
		assertEquals(3, GameScreen.heroCount);
		assertEquals(3, BattleUnit.storyProgress);
	}

	@Test
	public void walkingOntoTheExitFadesOutAndOpensTheFieldWithItsMusic() {
		SceneGame scene = Emu.onMap();
		Emu.walk(-4, 15);
		Emu.walk(-2, 4);
		Emu.press(-2);
		Emu.frames(1);
		// Stepping south off the exit tile starts fade state 21 on the next frame.
		assertEquals("fade", 21, scene.menuState);
		for (int i = 0; i < 100 && (RandomUtil.currentScreen != scene || scene.menuState != 0); i++) {
			Emu.frames(1);
		}
		assertEquals(9, SceneGame.gameState.mapId);
		// Map 9 is 16 tiles wide, so tile 161 is (1, 10).
		assertEquals(10 * 16 + 1, BattleUnit.playerTile);
		assertEquals("facing right", 1, BattleUnit.playerFacing);
		assertEquals(3, GameScreen.musicTrack);
	}

	@Test
	public void theGateEventEndsTheGameWithCreditsAndReturnsToTheTitle() {
		SceneGame scene = Emu.onMap();
		BattleUnit.storyProgress = 3;
		scene.loadMap((short) 9);
		// Loads map 9 at progress 3 directly and places the hero below the gate facing up, so one
		// press up meets the gate event.
		GameScreen.engine.loadingScreen.startLoadingMode(scene, scene, (byte) 20);
		Emu.frames(20);
		GameScreen.heroes[0].placeAt((short) tile(8, 2), (byte) 0);
		Emu.press(-1);
		for (int i = 0; i < 1000 && scene.menuState != 15; i++) {
			Emu.press(-5);
			Emu.frames(2);
		}
		assertEquals("credits", 15, scene.menuState);
		Emu.frames(20);
		assertEquals("on black", 0, pixels(0, 320)[0] & 0xffffff);
		assertTrue("the credits show", white(pixels(0, 320)) > 0);
		Emu.press(-5);
		assertEquals("the credits roll before a key counts", 15, scene.menuState);
		Emu.frames(250);
		// Rows 190 to 209 are read on two successive frames, so the check passes if either frame
		// shows the prompt.
		assertTrue("the prompt shows", white(pixels(190, 20)) + white(pixels(190, 20)) > 0);
		Emu.press(-5);
		for (int i = 0; i < 100 && RandomUtil.currentScreen != GameScreen.engine.menuScreen; i++) {
			Emu.frames(1);
		}
		assertEquals(1, GameScreen.engine.menuScreen.menuState);
		assertEquals("a new game starts from the beginning", 0, BattleUnit.storyProgress);
	}

	@Test
	public void mapFileGivesSizeBlockedTilesEventsNpcsAtTheirSavedTilesAndEncounters() {
		// The saved NPC tile and the progress are set before parsing, because the loader reads
		// both.
		EventActor.animatedNpcTiles[3] = 7;
		BattleUnit.storyProgress = 0;
		MapLoader map = new MapLoader("/map/9.tmx.ff", (short) 9);
		assertEquals(16 * 24, map.pixelWidth);
		assertEquals(20 * 24, map.pixelHeight);
		// Row 13, column 11 is 13 * 16 + 11 = 219.
		assertFalse(map.walkable[13 * 16 + 11]);
		assertTrue(map.walkable[13 * 16 + 12]);
		assertEquals(2, map.eventTiles.length);
		assertEquals(12, map.eventTiles[0].eventIndex);
		assertEquals(10 * 16, map.eventTiles[0].tileIndex);
		assertEquals("the scout and the two spare actor slots", 3, map.animatedNpcs.length);
		assertEquals("the scout stands on his saved tile", 7, map.animatedNpcs[0].tileIndex);
		// Tile 7 is (7, 0) and tiles are 24 px, so pixelX is 7 * 24 = 168.
		assertEquals(7 * 24, map.animatedNpcs[0].pixelX);
		assertTrue(map.hasSpawns);
		assertArrayEquals(new byte[] { 0, 1 }, map.spawnIds);
		BattleUnit.storyProgress = 22;
		// The spawn list depends on progress: 0 gives monsters 0 and 1, while 22 gives 23, 24 and
		// 25.
		assertArrayEquals(new byte[] { 23, 24, 25 }, new MapLoader("/map/9.tmx.ff", (short) 9).spawnIds);
	}

	@Test
	public void mapEdgesAndBlockedTilesStopTheHeroButNpcTilesDoNot() {
		Emu.newGameOnMap();
		// Each row is x, y, facing, with facing 0 up, 1 right, 2 down and 3 left. The first four
		// face off an edge, and the rest face a blocked tile.
		int[][] blocked = { { 4, 0, 0 }, { 4, 15, 2 }, { 0, 5, 3 }, { 19, 5, 1 }, { 7, 7, 2 }, { 5, 8, 1 }, { 9, 8, 3 } };
		for (int i = 0; i < blocked.length; i++) {
			BattleUnit.playerTile = (short) tile(blocked[i][0], blocked[i][1]);
			BattleUnit.playerFacing = (byte) blocked[i][2];
			assertTrue("blocked " + i, SceneGame.checkBlockedAhead());
		}
		BattleUnit.playerTile = (short) tile(6, 5);
		BattleUnit.playerFacing = 1;
		assertFalse("the tile of 樊阿膠", SceneGame.checkBlockedAhead());
	}

	private static Trigger command(int kind, boolean chained, int from, int to, int money) {
		Trigger t = new Trigger();
		t.kind = (byte) kind;
		t.chained = chained;
		t.startStep = (short) from;
		t.endStep = (short) to;
		// progress and money share one value: kind 6 reads it as the new progress and kind 17 as
		// money, and itemId -1 gives no item.
		t.progress = t.money = (short) money;
		t.itemId = -1;
		return t;
	}

	@Test
	public void scriptSkipsCommandsOutsideTheProgressWindowAndRunsChainedOnesInOneFrame() {
		SceneGame scene = Emu.onMap();
		int money = BattleUnit.partyMoney;
		// Progress is 1 after the opening. Command 0 (window 2..9) is skipped, command 1 sets
		// progress 2, and chained command 2 adds 50 in the same frame. On the next frame command 3
		// (window 2..2) adds 7 and command 4 (window 1..1) is skipped; command 0 is not revisited.
		EventActor.triggers = new Trigger[] { command(17, false, 2, 9, 1000), command(6, false, 1, 1, 2),
				command(17, true, 0, 9, 50), command(17, false, 2, 2, 7), command(17, false, 1, 1, 300) };
		scene.menuState = 1;
		Emu.frames(1);
		assertEquals(2, BattleUnit.storyProgress);
		assertEquals("the chained command ran in the same frame", money + 50, BattleUnit.partyMoney);
		assertEquals(3, EventActor.triggerIndex);
		Emu.frames(1);
		assertEquals("the new progress opened the next window", money + 57, BattleUnit.partyMoney);
		Emu.frames(2);
		assertEquals(money + 57, BattleUnit.partyMoney);
		assertEquals(0, scene.menuState);
		assertNull(EventActor.triggers);
		// The 50 is paid. The chained 1000 lies outside its 5..5 window at progress 2, and the
		// 2000 after it is not paid either, so the total rises by 57 + 50 = 107.
		EventActor.triggers = new Trigger[] { command(17, false, 0, 9, 50), command(17, true, 5, 5, 1000), command(17, false, 5, 5, 2000) };
		scene.menuState = 1;
		Emu.frames(4);
		assertEquals("a chained command out of its window ends the chain", money + 107, BattleUnit.partyMoney);
		assertEquals(0, scene.menuState);
		assertNull(EventActor.triggers);
	}
}
