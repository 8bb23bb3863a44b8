/*
 * Runs the map-exploration scene. Each frame, render dispatches on menuState to walk the hero over
 * a pre-rendered map, step through scripted event triggers, show dialogue, fade text and credits,
 * and draw the pause tab bar with its menu, shop, inlay, crafting and save screens. handleKey
 * routes each key through the same menuState to a per-screen handler that moves menuState on, and
 * negative states are slide transitions drawn over the live map. Most state is static and shared
 * with GameScreen, BattleUnit, EventActor and MapWalker. Saves go to record store "RMS", and
 * loadGame reads fields in exactly saveGame's write order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SceneGame extends GameScreen {

    /**
     * Number of dialogue characters that fit across 220 pixels; integer division drops any partial
     * character, so with a charWidth of 12 it is 220 / 12 = 18. drawDialogue and advanceText page
     * the text in blocks of two such lines.
     */
    public static final int charsPerLine = 220 / GameData.charWidth;
    /**
     * Left edge that centres a full line on the 240-pixel screen: with 18 characters of width 12
     * the line is 216 wide, so textX is (240 - 216) / 2 = 12.
     */
    public static final int textX = (240 - charsPerLine * GameData.charWidth) / 2;
    /**
     * Top of the first text line, two font heights above y 306, so both lines sit inside the
     * dialogue box at the bottom of the screen.
     */
    public static final int textY = 306 - GameData.fontHeight * 2;
    /**
     * Steps counted since the last random battle; checkEncounter fires when it reaches
     * stepsToEncounter and then sets it back to 0.
     */
    public static byte stepsWalked = 0;
    /**
     * Step target for the next random battle, rolled by enter between the map's minimum and
     * maximum. The initial -1 must be replaced before checkEncounter runs, because -1 + 1 would
     * make its modulus zero.
     */
    public static byte stepsToEncounter = -1;
    /**
     * Frame counter for the save banners of states 8 and 9; a banner stays until the counter
     * passes 20, which is 21 frames, and the counter is then reset.
     */
    public byte waitTicks;
    /**
     * Row of dialogText being shown; advanceText moves it on and sets it back to 0 after the last
     * row.
     */
    public static byte dialogIndex = 0;
    /**
     * Reveal cursor for dialogue: -2 and -1 are the two frames in which the box opens, and 0 and
     * up count revealed characters. drawFadeText reuses it as a brightness step from 0 to 14, and
     * most state changes set it back to -2.
     */
    public static short charPos = -2;
    /**
     * Text loaded for the current trigger. For dialogue each row holds a speaker name at [0] and
     * the spoken text at [1]; the title card shows [dialogIndex][0]; fade text treats each row as
     * one page of centred lines.
     */
    public static String[][] dialogText = null;
    /**
     * Event started on the next walking frame while BattleUnit.triggerTouched is set.
     */
    public static EventActor touchedEvent;
    /**
     * Row into GameData.shopGoods and GameData.craftGoods for the open shop. Shop 3 lists
     * materials, and its buy list stays on the material tab.
     */
    public static byte shopId;
    /**
     * Hero index used by the status, equipment, item-target and skill screens; each handler wraps
     * it modulo heroCount.
     */
    public static byte selectedSlot = 0;
    /**
     * Row 0..3 on the equipment screen; onEquipSlotKey builds the weapon, armour, shoes or
     * accessory list from it.
     */
    public static byte equipSlot = 0;
    /**
     * Hero who receives a skill chosen on the skill list; it wraps modulo heroCount and is reset
     * to 0 when target choice starts or is cancelled.
     */
    public static byte targetSlot = 0;
    /**
     * Lines scrolled by drawCredits, filled by loadCreditLines when a credits trigger runs.
     */
    private String[] creditLines;
    /**
     * Set by drawCredits once the lines have scrolled off the top; until then onCreditsKey ignores
     * keys.
     */
    private boolean creditsDone = false;
    /**
     * When set, the next walking frame starts the event of eventTiles[0] and clears the flag.
     */
    public boolean openingEventPending;
    /**
     * Event whose script is loaded; set by startEvent and cleared by clearEventScript.
     */
    public static EventActor currentEvent = null;
    public static GameState gameState;
    /**
     * Cleared whenever an event starts from the walking state.
     */
    public static boolean walkKeyHeld = false;
    /**
     * Cursor shared by the tab bar (pages 0..6), the system menu (0..3) and the sound screen
     * (0..1); each screen wraps it with its own modulus.
     */
    public static byte menuPage = 0;
    /**
     * Save slot 0..2 under the cursor; saveGame and loadGame use record selectedSave + 1.
     */
    public byte selectedSave = 0;
    /**
     * Per-frame sort keys for drawSortedSprites: one per event tile, animated NPC, image NPC and
     * map sprite, plus one for the hero. It must be at least that long; any extra entries stay 0
     * and are skipped.
     */
    public static int[] drawOrder = null;
    /**
     * Grey level of the fade text as an RGB colour. Each step adds or removes 986895, which is 15
     * in each of the red, green and blue bytes, so 14 steps reach 210 per channel.
     */
    public int fadeValue;
    /**
     * Set by a key press during fade text; drawFadeText then steps the text back to black and
     * moves to the next page.
     */
    public boolean fadingOut;
    /**
     * Row of dialogText shown as the current fade-text page.
     */
    public int fadePage;

    /**
     * Lists the four shared image paths in resourcePaths, creates an empty GameState and starts in
     * the walking state; the map itself is loaded later through loadMap.
     */
    public SceneGame() {
        resourcePaths = new Vector<String>();
        resourcePaths.addElement("/0.png");
        resourcePaths.addElement("/1.png");
        resourcePaths.addElement("/2.png");
        resourcePaths.addElement("/3.png");
        gameState = new GameState();
        menuState = 0;
        screenType = 0;
    }

    /** Current map, its pre-rendered background and the random encounter settings. */
    public final class GameState {
        /**
         * Id of the current map; it names the map file, and saveGame stores it in one byte.
         */
        public short mapId;
        /**
         * Parsed map data. setMapId builds a new MapLoader only while this is null, which is why
         * loadMap nulls it first.
         */
        public MapLoader map;
        /**
         * The whole map is drawn once into this image, so drawMap only copies the visible window
         * each frame; update sets it to null to free the memory.
         */
        public Image mapImage;
        /**
         * A random battle needs between the minimum and maximum number of steps; enter rolls
         * stepsToEncounter inside this range.
         */
        public byte minStepsToEncounter;
        public byte maxStepsToEncounter;
        /**
         * Chance out of 100 of a one-enemy battle; rollBattle adds pairChance to it to form the
         * two-enemy band.
         */
        public byte singleChance;
        public byte pairChance;
        /**
         * Three-enemy share. rollBattle only checks that it is not -1, since every roll above the
         * first two bands gives three enemies.
         */
        public byte tripleChance;
        /**
         * Enemy count chosen by the last rollBattle; it keeps its old value when no band matches.
         */
        public byte enemyCount;

        {
            // Starting with no map makes the first setMapId parse the map file.
            map = null;
            mapImage = null;
        }

        /**
         * Stores the id, parses the map file only when no map is loaded, and resets the encounter
         * settings. With these defaults a roll below 33 gives one enemy, 33 to 65 gives two, and
         * 66 and up gives three.
         */
        public final void setMapId(short id) {
            mapId = id;
            if (map == null) {
                // Map files live at /map/<id>.tmx.ff; the id is also passed so MapLoader knows
                // which map it holds.
                map = new MapLoader("/map/" + id + ".tmx.ff", mapId);
            }
            minStepsToEncounter = 15;
            maxStepsToEncounter = 30;
            singleChance = 33;
            pairChance = 33;
            tripleChance = 33;
        }

        /**
         * Builds mapImage for the current map and must follow setMapId. Map 51 uses a prepared
         * picture; every other map is painted tile by tile from its tileset into a new image the
         * size of the whole map.
         */
        public final void loadMapImage() {
            if (mapId == 51) {
                mapImage = GameScreen.loadImage("/mapImg/15.png");
            } else {
                mapImage = null;
                // Image.createImage(width, height) makes a mutable image, which drawTiles needs so
                // it can draw on it through getGraphics.
                mapImage = Image.createImage(map.pixelWidth, map.pixelHeight);
                // The tileset goes into a shared MapSprite image slot and is loaded only when that
                // slot is empty.
                if (MapSprite.images[MapLoader.tilesetSlot] == null) {
                    MapSprite.images[MapLoader.tilesetSlot] = GameScreen.loadImage("/mapImg/" + MapLoader.tilesetImageId + ".png");
                }
                drawTiles(MapSprite.images[MapLoader.tilesetSlot]);
                // Emptying the slot lets the tileset be collected, since every tile has already
                // been copied into mapImage.
                MapSprite.images[MapLoader.tilesetSlot] = null;
            }
            // A player tile of 0, which newGame leaves behind, means there is no position yet, so
            // the hero is placed on tile 64 facing 3.
            if (BattleUnit.playerTile == 0) {
                GameScreen.heroes[0].placeAt((short) 64, (byte) 3);
            }
            // Requests a collection now so the memory of the dropped tileset is reclaimed before
            // play continues.
            System.gc();
        }

        /**
         * Copies the 240 by 320 window whose top-left is MapWalker.cameraX and cameraY from
         * mapImage to the screen, with no transform.
         */
        public final void drawMap() {
            GameScreen.screenGraphics.setClip(0, 0, 240, 320);
            GameScreen.screenGraphics.drawRegion(mapImage, MapWalker.cameraX, MapWalker.cameraY, 240, 320, 0, 0, 0, 0);
        }

        /**
         * Copies each cell's tile from the tileset, whose 24-pixel tiles are laid out row by row.
         * Tile number n sits at column n % tilesPerRow and row n / tilesPerRow; with a 240-wide
         * tileset there are 10 per row, so tile 23 comes from (72, 48).
         */
        private void drawTiles(Image tileset) {
            Graphics graphics = mapImage.getGraphics();
            int tilesPerRow = tileset.getWidth() / 24;
            for (int row = 0; row < map.tileRows; row++) {
                for (int col = 0; col < map.tileColumns; col++) {
                    int srcX = map.tileMap[row][col] % tilesPerRow * 24;
                    int srcY = map.tileMap[row][col] / tilesPerRow * 24;
                    // The clip limits drawing to one 24-pixel cell of the target. The whole
                    // tileset is then drawn shifted so that only the wanted tile lands inside that
                    // cell.
                    graphics.setClip(col * 24, row * 24, 24, 24);
                    graphics.drawImage(tileset, col * 24 - srcX, row * 24 - srcY, 0);
                }
            }
        }
    }

    /**
     * Routes a key press to the handler for the current menuState. States not listed ignore keys,
     * so input is dropped during the negative slide transitions, the event runner, the timed
     * black-screen states and the fade-text start and end.
     */
    @Override
    public final void handleKey(int key) {
        switch (menuState) {
            case 0:
                onWalkKey(key);
                break;
            case 2:
                onTabBarKey(key);
                break;
            case 3:
                advanceText(key);
                break;
            case 6:
                onSaveSlot(key);
                break;
            case 7:
                onLoadSlotKey(key);
                break;
            case 10:
                onHeroStatusKey(key);
                break;
            case 11:
                onEquipSlotKey(key);
                break;
            case 12:
                onEquipListKey(key);
                break;
            case 13:
                onItemKey(key);
                break;
            case 14:
                onSkillKey(key);
                break;
            case 15:
                onCreditsKey(key);
                break;
            case 16:
                onTitleCardKey(key);
                break;
            case 17:
                skipFadeText(key);
                break;
            case 22:
                onShopChoiceKey(key);
                break;
            case 23:
                onBuyKey(key);
                break;
            case 24:
                onSellItemKey(key);
                break;
            case 25:
                onQuestHintKey(key);
                break;
            case 26:
                onSystemKey(key);
                break;
            case 27:
                onItemTargetKey(key);
                break;
            case 28:
                onItemHpFullKey(key);
                break;
            case 29:
                onItemMpFullKey(key);
                break;
            case 30:
                onItemEmptyKey(key);
                break;
            case 31:
                onSkillTargetKey(key);
                break;
            case 32:
                onSkillFullKey(key);
                break;
            case 33:
                onSkillNoMpKey(key);
                break;
            case 34:
                onSkillTargetNoMpKey(key);
                break;
            case 35:
                onSoundKey(key);
                break;
            case 36:
                onNoMoneyKey(key);
                break;
            case 41:
                onSkillTargetHintKey(key);
                break;
            case 42:
                onItemTargetHintKey(key);
                break;
            case 43:
                onInlayItemKey(key);
                break;
            case 44:
                onInlayGemKey(key);
                break;
            case 45:
                onInlayItemHintKey(key);
                break;
            case 46:
                onInlayGemHintKey(key);
                break;
            case 47:
                onInlayConfirmKey(key);
                break;
            case 48:
                onInlayDoneKey(key);
                break;
            case 49:
                onInlayFullKey(key);
                break;
            case 50:
                onCraftHintKey(key);
                break;
            case 51:
                onCraftKey(key);
                break;
            case 52:
                onRecipeKey(key);
                break;
            case 53:
                onNoMoneyCraftKey(key);
                break;
            case 54:
                onNoMaterialKey(key);
                break;
            case 55:
                onCraftDoneKey(key);
                break;
            case 56:
                onSkillDetailKey(key);
                break;
            case 57:
                onItemDetailKey(key);
                break;
            case 58:
                onEquipSlotDetailKey(key);
                break;
            case 59:
                onEquipListDetailKey(key);
                break;
            case 60:
                onBuyDetailKey(key);
                break;
            case 61:
                onSellItemDetailKey(key);
                break;
            case 62:
                onInlayItemDetailKey(key);
                break;
            case 63:
                onGemDetailKey(key);
                break;
            case 64:
                onCraftDetailKey(key);
                break;
            case 65:
                onRecipeDetailKey(key);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one frame and advances the state machine. Almost every state first moves walking NPCs
     * and draws the map with its sorted sprites, then draws its own window on top. The banner
     * states that skip updateActors freeze the NPCs while their message shows.
     */
    @Override
    public final void render() {
        switch (menuState) {
            // Negative states are window slides over the live map; slideWindowIn and
            // slideWindowOut receive menuState to tell the windows apart.
            case -36:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                break;
            case -35:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -34:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -33:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -32:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -31:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -30:
                updateActors();
                drawSortedSprites();
                // States -30 to -19, -4 and -3 belong to screens opened from the pause tab bar, so
                // the bar is drawn behind the sliding window.
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -29:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -28:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -27:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -26:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -25:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -24:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -23:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -22:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -21:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -20:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -19:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            case -18:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -17:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -16:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -15:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -14:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -13:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -12:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -11:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -10:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -9:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -8:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -7:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -6:
                updateActors();
                drawSortedSprites();
                slideWindowOut(menuState);
                return;
            case -5:
                updateActors();
                drawSortedSprites();
                slideWindowIn(menuState);
                return;
            case -4:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowOut(menuState);
                return;
            case -3:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                slideWindowIn(menuState);
                return;
            // -2 and -1 slide the tab bar in and out; onWalkKey enters -2 and the tab bar's back
            // key enters -1.
            case -2:
                updateActors();
                drawSortedSprites();
                slideTabBarIn();
                return;
            case -1:
                updateActors();
                drawSortedSprites();
                slideTabBarOut();
                return;
            // Walking state. The hero's blocked direction is cleared and recomputed from the tile
            // ahead before its animation updates, so movement this frame sees the current wall
            // test.
            case 0:
                updateActors();
                heroes[0].clearBlocked();
                checkBlockedAhead();
                heroes[0].updateAnimation();
                drawSortedSprites();
                // The opening event starts from eventTiles[0], and the screen is filled black for
                // this frame instead of showing the map.
                if (openingEventPending) {
                    startEvent(gameState.map.eventTiles[0]);
                    openingEventPending = false;
                    walkKeyHeld = false;
                    screenGraphics.setColor(0);
                    screenGraphics.setClip(0, 0, 240, 320);
                    screenGraphics.fillRect(0, 0, 240, 320);
                }
                // Set when the hero touches an event; the event stored in touchedEvent starts and
                // the held walk key is dropped.
                if (BattleUnit.triggerTouched) {
                    startEvent(touchedEvent);
                    walkKeyHeld = false;
                }
                // Random battles are checked last, after any event start on this frame.
                checkEncounter();
                return;
            // Event runner, which processes triggers one frame at a time. frameCounter is reset
            // each frame so any state entered from here counts from 0. Once the script is marked
            // finished, the next frame returns to walking and clears the script.
            case 1:
                frameCounter = 0;
                if (EventActor.finished) {
                    menuState = 0;
                    clearEventScript();
                    return;
                }
                try {
                    // Processes the trigger at triggerIndex. If that ends the script, this frame
                    // only redraws the world, and the runner exits on the next frame.
                    EventActor.updateTriggers();
                    if (EventActor.finished) {
                        heroes[0].clearBlocked();
                        checkBlockedAhead();
                        drawSortedSprites();
                        return;
                    }

                    byte kind;
                    // Within a chain of triggers, the kind that decides the next state is that of
                    // the chain's last trigger, at triggerIndex + chainLength - 1.
                    if (EventActor.inChain) {
                        kind = EventActor.triggers[EventActor.triggerIndex + EventActor.chainLength - 1].kind;
                    } else {
                        kind = EventActor.triggers[EventActor.triggerIndex].kind;
                    }
                    // Chooses the next state from the trigger kind: 0 dialogue, 4 scripted battle,
                    // 8 map change, 10 title card, 11 credits, 16 fade text, 18 shop choice. Kinds
                    // 4, 8 and 16 act only while BattleUnit.storyProgress lies between the
                    // trigger's startStep and endStep inclusive.
                    switch (kind) {
                        case 0:
                            // Dialogue opens only once dialogText is loaded; until then the runner
                            // keeps polling each frame.
                            if (dialogText != null) {
                                menuState = 3;
                            }
                            break;
                        case 4:
                            // Scripted battle. battleKind 1 sets it apart from random battles,
                            // which use 0. All three heroes enter action state 5 before state 5
                            // switches to battle.
                            if (BattleUnit.storyProgress >= EventActor.triggers[EventActor.triggerIndex].startStep && BattleUnit.storyProgress <= EventActor.triggers[EventActor.triggerIndex].endStep) {
                                BattleScene.battleKind = 1;
                                heroes[0].actionState = 5;
                                heroes[1].actionState = 5;
                                heroes[2].actionState = 5;
                                menuState = 5;
                            }
                            break;
                        case 8:
                            if (BattleUnit.storyProgress >= EventActor.triggers[EventActor.triggerIndex].startStep && BattleUnit.storyProgress <= EventActor.triggers[EventActor.triggerIndex].endStep) {
                                // A map change directly after a fade-text trigger of kind 16
                                // happens at once, since the screen is already black; otherwise
                                // state 21 first shows black frames.
                                if (EventActor.triggerIndex >= 1) {
                                    if (EventActor.triggers[EventActor.triggerIndex - 1].kind == 16) {
                                        // Tile, map and facing are read from the trigger before
                                        // loadMap replaces the map data.
                                        short tile = EventActor.triggers[EventActor.triggerIndex].heroTile;
                                        loadMap(EventActor.triggers[EventActor.triggerIndex].mapId);
                                        // A negative direction in the trigger means facing 0.
                                        if (EventActor.triggers[EventActor.triggerIndex].direction < 0) {
                                            heroes[0].placeAt(tile, (byte) 0);
                                        } else {
                                            heroes[0].placeAt(tile, EventActor.triggers[EventActor.triggerIndex].direction);
                                        }
                                        // Cleared so the hero does not set off an event on
                                        // arrival.
                                        BattleUnit.triggerTouched = false;
                                        // The cursor moves past the trigger, or past its whole
                                        // chain, before the loading screen takes over, so the
                                        // script resumes at the following trigger.
                                        if (EventActor.inChain) {
                                            EventActor.triggerIndex += EventActor.chainLength;
                                            EventActor.chainLength = 1;
                                            EventActor.inChain = false;
                                        } else {
                                            EventActor.triggerIndex++;
                                        }
                                        engine.loadingScreen.startLoadingMode(this, engine.mapScene, (byte) 20);
                                        return;
                                    }
                                    menuState = 21;
                                    return;
                                }
                                menuState = 21;
                                return;
                            }
                            break;
                        case 10:
                            // Title card, shown only once its text is loaded.
                            if (dialogText != null) {
                                menuState = 16;
                            }
                            break;
                        // Credits: the lines are filled, the counter restarts for the scroll,
                        // track 8 starts and state 15 takes over. The trigger cursor is not moved
                        // here.
                        case 11:
                            loadCreditLines();
                            frameCounter = 0;
                            playSound(8, -1);
                            menuState = 15;
                            return;
                        case 16:
                            // Fade text at story progress 0 goes straight to state 17 over a black
                            // screen; at any later progress, state 18 first draws the world for
                            // one frame. Either way the cursor moves past the trigger here,
                            // because endFadeText returns to the runner without advancing it.
                            if (BattleUnit.storyProgress >= EventActor.triggers[EventActor.triggerIndex].startStep && BattleUnit.storyProgress <= EventActor.triggers[EventActor.triggerIndex].endStep && dialogText != null) {
                                if (BattleUnit.storyProgress == 0) {
                                    menuState = 17;
                                    // fadeValue restarts at 0, which is black, for the fade-in.
                                    fadeValue = 0;
                                    screenGraphics.setColor(0);
                                    screenGraphics.setClip(0, 0, 240, 320);
                                    screenGraphics.fillRect(0, 0, 240, 320);
                                    if (EventActor.inChain) {
                                        EventActor.triggerIndex += EventActor.chainLength;
                                        EventActor.chainLength = 1;
                                        EventActor.inChain = false;
                                        return;
                                    }
                                    EventActor.triggerIndex++;
                                    return;
                                }
                                menuState = 18;
                                fadeValue = 0;
                                if (EventActor.inChain) {
                                    EventActor.triggerIndex += EventActor.chainLength;
                                    EventActor.chainLength = 1;
                                    EventActor.inChain = false;
                                    break;
                                }
                                EventActor.triggerIndex++;
                            }
                            break;
                        // The shop choice opens at once and uses whatever shopId holds, so it must
                        // already name the shop.
                        case 18:
                            menuState = 22;
                            break;
                        default:
                            break;
                    }

                    // Resolves the chain. The cursor jumps past every trigger of the chain only
                    // when all of them have fired, and the chain state returns to a single trigger
                    // either way. A lone trigger advances once it has fired.
                    if (EventActor.inChain) {
                        boolean allDone = true;
                        for (int i = 0; i < EventActor.chainLength; i++) {
                            allDone &= EventActor.triggers[EventActor.triggerIndex + i].fired;
                        }
                        if (allDone) {
                            EventActor.triggerIndex += EventActor.chainLength;
                        }
                        EventActor.chainLength = 1;
                        EventActor.inChain = false;
                    } else if (EventActor.triggers[EventActor.triggerIndex].fired) {
                        EventActor.triggerIndex++;
                    }
                    // Running past the last trigger marks the script finished, which the top of
                    // this state turns into a return to walking on the next frame.
                    if (EventActor.triggerIndex >= EventActor.triggers.length) {
                        EventActor.finished = true;
                    }

                    heroes[0].clearBlocked();
                    checkBlockedAhead();
                    drawSortedSprites();
                    return;
                } catch (Exception ex) {
                    // A failing trigger is printed and the frame ends with menuState unchanged, so
                    // the same trigger is tried again on the next frame.
                    ex.printStackTrace();
                    return;
                }
            // Tab bar open: the world keeps animating under it.
            case 2:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                return;
            case 3:
                updateActors();
                drawSortedSprites();
                drawDialogue();
                return;
            // Battle entry: resets the counter and hands over to state 5, which blanks the screen.
            case 4:
                menuState = 5;
                frameCounter = 0;
                return;
            // Five black frames, then the battle loads.
            case 5:
                waitAndSwitch();
                return;
            // The save and load slot lists share one drawing; only their key handlers differ.
            case 6:
            case 7:
                updateActors();
                drawSortedSprites();
                drawSaveSlots(32, 36);
                return;
            // The saving banner shows for 21 frames before saveGame runs inside this frame, so the
            // banner is visible first. Success moves to state 9; failure returns to the slot list.
            case 8:
                updateActors();
                drawSortedSprites();
                drawSaveSlots(32, 36);
                drawBanner("保存中");
                waitTicks++;
                if (waitTicks > 20) {
                    waitTicks = 0;
                    if (saveGame(selectedSave)) {
                        menuState = 9;
                        return;
                    }
                    menuState = 6;
                    return;
                }
                break;
            // After the success banner, the slot's quest hint is refreshed from the progress
            // saveGame just stored.
            case 9:
                updateActors();
                drawSortedSprites();
                drawSaveSlots(32, 36);
                drawBanner("保存成功");
                waitTicks++;
                if (waitTicks > 20) {
                    waitTicks = 0;
                    setQuestHint(GameScreen.slotProgress[selectedSave]);
                    menuState = 6;
                    return;
                }
                break;
            // Pause-menu screens redraw the world, the tab bar and their own window every frame;
            // states 12 and 13 share the item drawing.
            case 10:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawStatsScreen(32, 36);
                return;
            case 11:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawEquipmentScreen(32, 36);
                return;
            case 12:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                return;
            case 13:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                return;
            case 14:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                return;
            // Credits draw straight to engine.graphics over black. After the roll ends, the prompt
            // switches between white and black on each frame by frameCounter parity, so it blinks.
            case 15:
                if (!creditsDone) {
                    drawCredits();
                } else {
                    if (frameCounter % 2 == 0) {
                        engine.graphics.setColor(16777215);
                    } else {
                        engine.graphics.setColor(0);
                    }
                    engine.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    engine.graphics.drawString("按任意鍵返回...", 120, 190, Graphics.HCENTER | Graphics.TOP);
                }
                frameCounter++;
                return;
            case 16:
                updateActors();
                drawSortedSprites();
                drawTitleCard();
                return;
            case 17:
                drawFadeText();
                return;
            case 18:
                updateActors();
                drawSortedSprites();
                startFadeText();
                return;
            // When the current trigger is a map change, the world is not drawn, so the screen
            // stays black from the fade until the new map loads.
            case 19:
                updateActors();
                if (EventActor.triggers[EventActor.triggerIndex].kind != 8) {
                    drawSortedSprites();
                }
                endFadeText();
                return;
            // Clears the screen to background for five frames, then waitAndAdvance resumes or ends
            // the script.
            case 20:
                updateActors();
                drawSortedSprites();
                waitAndAdvance();
                return;
            // Map change through black frames: once five cleared frames have passed, the map loads
            // and the hero is placed as in the kind 8 branch of the runner.
            case 21:
                updateActors();
                drawSortedSprites();
                GameScreen.clearScreenBlack();
                // The pre-increment makes the counter reach 5 on the fifth frame, so the load
                // happens on the fifth black frame.
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    short tile = EventActor.triggers[EventActor.triggerIndex].heroTile;
                    loadMap(EventActor.triggers[EventActor.triggerIndex].mapId);
                    if (EventActor.triggers[EventActor.triggerIndex].direction < 0) {
                        heroes[0].placeAt(tile, (byte) 0);
                    } else {
                        heroes[0].placeAt(tile, EventActor.triggers[EventActor.triggerIndex].direction);
                    }
                    BattleUnit.triggerTouched = false;
                    if (EventActor.inChain) {
                        EventActor.triggerIndex += EventActor.chainLength;
                        EventActor.chainLength = 1;
                        EventActor.inChain = false;
                    } else {
                        EventActor.triggerIndex++;
                    }
                    engine.loadingScreen.startLoadingMode(this, engine.mapScene, (byte) 20);
                    return;
                }
                break;
            // Shop choice, drawn over the live world.
            case 22:
                updateActors();
                drawSortedSprites();
                drawChoiceList(32, 36);
                return;
            // Buy and sell lists have no tab bar behind them, since a shop opens from an event
            // rather than from the pause bar.
            case 23:
                updateActors();
                drawSortedSprites();
                drawItemScreen(32, 36);
                return;
            case 24:
                updateActors();
                drawSortedSprites();
                drawItemScreen(32, 36);
                return;
            // Quest hint banner, text set by openTab or the save screens; onQuestHintKey returns
            // to the tab bar.
            case 25:
                updateActors();
                drawSortedSprites();
                drawBanner(questHint);
                return;
            case 26:
                updateActors();
                drawSortedSprites();
                drawSystemScreen(32, 36);
                return;
            case 27:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                return;
            // These banners skip updateActors, so NPCs hold still while the message shows.
            case 28:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                drawBanner("屬性已滿");
                return;
            case 29:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                drawBanner("屬性已滿");
                return;
            case 30:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                drawBanner("该物品已用完");
                return;
            case 31:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                return;
            case 32:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                drawBanner("屬性已滿");
                return;
            case 33:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                drawBanner("法力不足");
                return;
            case 34:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                drawBanner("法力不足");
                return;
            case 35:
                updateActors();
                drawSortedSprites();
                drawSoundScreen(32, 36);
                return;
            // onBuyKey enters this banner when partyMoney is below the price. It closes by itself
            // after 40 frames, or earlier on a key, and returns to the buy list.
            case 36:
                updateActors();
                drawSortedSprites();
                drawItemScreen(32, 36);
                drawBanner("金錢不足");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 23;
                    frameCounter = 0;
                    return;
                }
                break;
            // States 37 and 38 clear to background for five frames and then return to walking.
            case 37:
                updateActors();
                drawSortedSprites();
                GameScreen.clearToBackground();
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    menuState = 0;
                    return;
                }
                break;
            case 38:
                updateActors();
                drawSortedSprites();
                GameScreen.clearToBackground();
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    menuState = 0;
                    return;
                }
                break;
            // Loading a save: after five black frames, loadGame replaces the party and map, and
            // the loading screen then starts.
            case 39:
                updateActors();
                drawSortedSprites();
                drawSaveSlots(32, 36);
                GameScreen.clearScreenBlack();
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    loadGame(selectedSave);
                    engine.loadingScreen.startLoadingMode(this, engine.mapScene, (byte) 38);
                    return;
                }
                break;
            // New game from the system menu: the script and all progress are reset before the menu
            // screen loads.
            case 40:
                updateActors();
                drawSortedSprites();
                drawSystemScreen(32, 36);
                GameScreen.clearScreenBlack();
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    clearEventScript();
                    newGame();
                    engine.loadingScreen.startLoadingMode(this, engine.menuScreen, (byte) 13);
                    return;
                }
                break;
            // Target hint banners. After 40 frames they give way to the target choice they
            // introduce: 31 for skills and 27 for items.
            case 41:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                drawBanner("請選擇目標人物");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 31;
                    frameCounter = 0;
                    return;
                }
                break;
            case 42:
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                drawBanner("請選擇目標人物");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 27;
                    frameCounter = 0;
                    return;
                }
                break;
            // State 43 picks the item to inlay and 44 picks the gem; both draw the craft screen
            // with the tab bar.
            case 43:
            case 44:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                return;
            case 45:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                drawBanner("請選擇需要鑲嵌的道具");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 43;
                    frameCounter = 0;
                    return;
                }
                break;
            case 46:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                drawBanner("請選擇需要鑲嵌的寶石");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 44;
                    frameCounter = 0;
                    return;
                }
                break;
            case 47:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                drawBanner("確認鑲嵌？");
                return;
            case 48:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                drawBanner("鑲嵌成功");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 44;
                    frameCounter = 0;
                    return;
                }
                break;
            case 49:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                drawBanner("容量已滿存入背包");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 43;
                    frameCounter = 0;
                    return;
                }
                break;
            case 50:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                drawBanner("請選擇需要合成的道具");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 51;
                    frameCounter = 0;
                    return;
                }
                break;
            case 51:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                return;
            case 52:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                return;
            case 53:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                drawBanner("金錢不足");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 52;
                    frameCounter = 0;
                    return;
                }
                break;
            case 54:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                drawBanner("材料不足");
                frameCounter++;
                if (frameCounter == 40) {
                    menuState = 52;
                    frameCounter = 0;
                    return;
                }
                break;
            // After the success banner, the craft list is rebuilt from the shop's craftGoods on
            // the weapon tab with the cursor at the top.
            case 55:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                drawBanner("合成成功");
                frameCounter++;
                if (frameCounter == 40) {
                    selectedTab = 0;
                    selectedIndex = 0;
                    windowStart = 0;
                    // removeAllElements is skipped when the list is already empty; either way the
                    // list is empty before refilling.
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.visibleList.removeAllElements();
                    }
                    for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                        GameScreen.addWeaponEntry(GameData.craftGoods[shopId][i]);
                    }
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    } else {
                        GameScreen.selectedItem = null;
                    }
                    menuState = 51;
                    frameCounter = 0;
                    return;
                }
                break;
            case 56:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawSkillListScreen(GameScreen.heroes[selectedSlot], 32, 36);
                return;
            case 57:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                return;
            case 58:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawEquipmentScreen(32, 36);
                return;
            case 59:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawItemScreen(32, 36);
                return;
            case 60:
                updateActors();
                drawSortedSprites();
                drawItemScreen(32, 36);
                return;
            case 61:
                updateActors();
                drawSortedSprites();
                drawItemScreen(32, 36);
                return;
            case 62:
            case 63:
                updateActors();
                drawSortedSprites();
                drawTabBar(320, 28, 1);
                drawCraftScreen(32, 36);
                return;
            case 64:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                return;
            case 65:
                updateActors();
                drawSortedSprites();
                drawCraftScreen(32, 36);
                return;
            default:
                break;
        }
    }

    /**
     * Sends keys to the walking release handler while walking; in every other state they are
     * ignored.
     */
    @Override
    public final void handleAction(int key) {
        if (menuState == 0) {
            onWalkKeyReleased(key);
        }
    }

    /**
     * Takes the engine's graphics for all drawing and rolls a new step target for random battles
     * each time the scene is entered.
     */
    @Override
    public final void enter(RandomUtil engine) {
        GameScreen.engine = engine;
        screenGraphics = GameScreen.engine.graphics;
        stepsToEncounter = (byte) RandomUtil.randomBetween(gameState.minStepsToEncounter, gameState.maxStepsToEncounter);
    }

    /**
     * Releases images: engine resources, the hero and NPC animators, the image NPC pictures and
     * the map image, followed by a collection request. loadMapImage must run again before drawMap
     * has anything to draw.
     */
    @Override
    public final void update() {
        GameScreen.engine.freeResources();
        BattleUnit.leaderAnimator = null;
        for (int i = 0; i < BattleUnit.npcAnimators.length; i++) {
            BattleUnit.npcAnimators[i] = null;
        }
        for (int i = 0; i < EventActor.imageNpcImages.length; i++) {
            EventActor.imageNpcImages[i] = null;
        }
        gameState.mapImage = null;
        System.gc();
    }

    /**
     * Switches maps. Nulling the map forces setMapId to parse the new file, the hero's action
     * state is reset, and the image list goes back to the shared four. mapImage is not built here;
     * loadMapImage does that.
     */
    public final void loadMap(short mapId) {
        gameState.map = null;
        gameState.setMapId(mapId);
        heroes[0].actionState = 0;
        resetResourceList();
    }

    /**
     * Puts the resource list back to the four shared images and drops any paths added for the old
     * map.
     */
    private void resetResourceList() {
        resourcePaths.removeAllElements();
        resourcePaths.addElement("/0.png");
        resourcePaths.addElement("/1.png");
        resourcePaths.addElement("/2.png");
        resourcePaths.addElement("/3.png");
    }

    /**
     * -7 stops all sound and slides the tab bar in on page 0, and -6 does nothing. Arrow keys turn
     * and walk only while BattleUnit.walkPhase is 3: -1 faces 0 (up), -4 faces 1 (right), -2 faces
     * 2 (down) and -3 faces 3 (left), matching the neighbours that checkBlockedAhead tests.
     */
    private void onWalkKey(int key) {
        switch (key) {
            case -7:
                GameScreen.stopAllSounds();
                menuPage = 0;
                menuState = -2;
                frameCounter = 0;
                return;
            case -6:
                return;
            case -4:
                if (BattleUnit.walkPhase == 3) {
                    heroes[0].setFacing((byte) 1);
                    heroes[0].startWalking();
                }
                break;
            case -3:
                if (BattleUnit.walkPhase == 3) {
                    heroes[0].setFacing((byte) 3);
                    heroes[0].startWalking();
                    return;
                }
                break;
            case -2:
                if (BattleUnit.walkPhase == 3) {
                    heroes[0].setFacing((byte) 2);
                    heroes[0].startWalking();
                    return;
                }
                break;
            case -1:
                if (BattleUnit.walkPhase == 3) {
                    heroes[0].setFacing((byte) 0);
                    heroes[0].startWalking();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releasing any arrow key stops the hero; the inner check of menuState repeats the one in
     * handleAction.
     */
    private void onWalkKeyReleased(int key) {
        switch (menuState) {
            case 0:
                switch (key) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                        heroes[0].stopWalking();
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Tests the tile in front of the hero, with tiles numbered row by row as row * tileColumns +
     * column. On a 20-column map, tile 45 (row 2, column 5) checks 25 facing up, 46 facing right,
     * 65 facing down and 44 facing left. A map edge or an unwalkable tile blocks that direction
     * and returns true.
     */
    public static boolean checkBlockedAhead() {
        switch (BattleUnit.playerFacing) {
            case 0:
                // The first-row test keeps tile - tileColumns from going negative.
                if (BattleUnit.playerTile >= gameState.map.tileColumns && gameState.map.walkable[BattleUnit.playerTile - gameState.map.tileColumns]) {
                    break;
                }
                heroes[0].blockDirection((byte) 0);
                return true;
            case 1:
                // A tile in the last column has no right neighbour; without this test, tile + 1
                // would be the first tile of the next row.
                if (BattleUnit.playerTile % gameState.map.tileColumns != gameState.map.tileColumns - 1 && gameState.map.walkable[BattleUnit.playerTile + 1]) {
                    break;
                }
                heroes[0].blockDirection((byte) 1);
                return true;
            case 2:
                // Tiles in the last row have nothing below them.
                if (BattleUnit.playerTile < (gameState.map.tileRows - 1) * gameState.map.tileColumns && gameState.map.walkable[BattleUnit.playerTile + gameState.map.tileColumns]) {
                    break;
                }
                heroes[0].blockDirection((byte) 2);
                return true;
            case 3:
                // Column 0 has no left neighbour; tile - 1 would be the last tile of the previous
                // row.
                if (BattleUnit.playerTile % gameState.map.tileColumns != 0 && gameState.map.walkable[BattleUnit.playerTile - 1]) {
                    break;
                }
                heroes[0].blockDirection((byte) 3);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Advances only animated NPCs that are walking; null slots and idle NPCs are skipped.
     */
    private static void updateActors() {
        for (int i = 0; i < gameState.map.animatedNpcs.length; i++) {
            if (gameState.map.animatedNpcs[i] != null && gameState.map.animatedNpcs[i].walking) {
                gameState.map.animatedNpcs[i].updateAnimation();
            }
        }
    }

    /**
     * Draws the map, then every object back to front. Sorting the keys in ascending order puts
     * upper rows first and, within a row, larger columns first, so nearer objects cover farther
     * ones. Each key also records which array and index it came from, so the sorted keys alone
     * drive the drawing.
     */
    private static void drawSortedSprites() {
        gameState.drawMap();

        // Sort keys: row * 100000 + reversed column * 1000 + layer * 100 + index within the layer.
        for (int j = 0; j < gameState.map.eventTiles.length; j++) {
            // Example: event tile 3 at pixel (48, 120) on a 20-column map is in column 2, row 5,
            // so its key is 3 + (20 - 2) * 1000 + 5 * 100000 = 518003. Indexes must stay below 100
            // and tileColumns below 100, or the parts of the key overlap.
            if (gameState.map.eventTiles[j] != null) {
                drawOrder[j] = j + (gameState.map.tileColumns - gameState.map.eventTiles[j].pixelX / 24) * 1000 + gameState.map.eventTiles[j].pixelY / 24 * 100000;
            } else {
                // Key 0 marks an empty slot. A real key always includes a reversed column of at
                // least 1, so it is never 0.
                drawOrder[j] = 0;
            }
        }

        for (int j = 0; j < gameState.map.animatedNpcs.length; j++) {
            if (gameState.map.animatedNpcs[j] != null) {
                // Animated NPCs add 100 (layer 1) so their keys decode back to animatedNpcs.
                drawOrder[j + gameState.map.eventTiles.length] = j + 100 + (gameState.map.tileColumns - gameState.map.animatedNpcs[j].pixelX / 24) * 1000 + gameState.map.animatedNpcs[j].pixelY / 24 * 100000;
            } else {
                drawOrder[j + gameState.map.eventTiles.length] = 0;
            }
        }

        for (int j = 0; j < gameState.map.imageNpcs.length; j++) {
            if (gameState.map.imageNpcs[j] != null) {
                // Image NPCs use layer 2.
                drawOrder[j + gameState.map.eventTiles.length + gameState.map.animatedNpcs.length] = j + 200 + (gameState.map.tileColumns - gameState.map.imageNpcs[j].pixelX / 24) * 1000 + gameState.map.imageNpcs[j].pixelY / 24 * 100000;
            } else {
                drawOrder[j + gameState.map.eventTiles.length + gameState.map.animatedNpcs.length] = 0;
            }
        }

        for (int j = 0; j < gameState.map.sprites.length; j++) {
            // Map sprites already store tile coordinates, so no division by 24 is needed; they use
            // layer 3.
            drawOrder[j + gameState.map.eventTiles.length + gameState.map.animatedNpcs.length + gameState.map.imageNpcs.length] = j + 300 + (gameState.map.tileColumns - gameState.map.sprites[j].tileX) * 1000 + gameState.map.sprites[j].tileY * 100000;
        }

        // The hero has the only key with layer 4, built from MapWalker's pixel position.
        drawOrder[gameState.map.eventTiles.length + gameState.map.animatedNpcs.length + gameState.map.imageNpcs.length + gameState.map.sprites.length] = 400 + (gameState.map.tileColumns - MapWalker.pixelX / 24) * 1000 + MapWalker.pixelY / 24 * 100000;

        // Exchange sort done in place, quadratic in the number of keys, every frame.
        for (int j = 0; j < drawOrder.length; j++) {
            for (int k = j + 1; k < drawOrder.length; k++) {
                if (drawOrder[j] > drawOrder[k]) {
                    int tmp = drawOrder[j];
                    drawOrder[j] = drawOrder[k];
                    drawOrder[k] = tmp;
                }
            }
        }

        for (int j = 0; j < drawOrder.length; j++) {
            if (drawOrder[j] != 0) {
                // key / 100 % 10 gives the layer and key % 100 the index, so 518003 decodes to
                // layer 0, index 3.
                if (drawOrder[j] / 100 % 10 == 4) {
                    heroes[0].draw(GameScreen.engine);
                } else if (drawOrder[j] / 100 % 10 == 3) {
                    gameState.map.sprites[drawOrder[j] % 100].draw(screenGraphics);
                } else if (drawOrder[j] / 100 % 10 == 2) {
                    // NPCs are drawn only inside the camera window widened by 24 pixels up and
                    // left and by 48 down and right, and only while their show flag in EventActor
                    // is set.
                    if (gameState.map.imageNpcs[drawOrder[j] % 100].pixelX >= MapWalker.cameraX - 24 && gameState.map.imageNpcs[drawOrder[j] % 100].pixelX < MapWalker.cameraX + 240 + 48
                            && gameState.map.imageNpcs[drawOrder[j] % 100].pixelY >= MapWalker.cameraY - 24 && gameState.map.imageNpcs[drawOrder[j] % 100].pixelY < MapWalker.cameraY + 320 + 48
                            && EventActor.imageNpcShown[gameState.map.imageNpcs[drawOrder[j] % 100].eventIndex]) {
                        gameState.map.imageNpcs[drawOrder[j] % 100].draw(GameScreen.engine);
                    }
                } else if (drawOrder[j] / 100 % 10 == 1) {
                    if (gameState.map.animatedNpcs[drawOrder[j] % 100] != null && gameState.map.animatedNpcs[drawOrder[j] % 100].pixelX >= MapWalker.cameraX - 24
                            && gameState.map.animatedNpcs[drawOrder[j] % 100].pixelX < MapWalker.cameraX + 240 + 48 && gameState.map.animatedNpcs[drawOrder[j] % 100].pixelY >= MapWalker.cameraY - 24
                            && gameState.map.animatedNpcs[drawOrder[j] % 100].pixelY < MapWalker.cameraY + 320 + 48 && EventActor.animatedNpcShown[gameState.map.animatedNpcs[drawOrder[j] % 100].eventIndex]) {
                        gameState.map.animatedNpcs[drawOrder[j] % 100].draw(GameScreen.engine);
                    }
                } else if (drawOrder[j] / 100 % 10 == 0 && gameState.map.eventTiles[drawOrder[j] % 100].pixelX >= MapWalker.cameraX - 24
                        && gameState.map.eventTiles[drawOrder[j] % 100].pixelX < MapWalker.cameraX + 240 + 48 && gameState.map.eventTiles[drawOrder[j] % 100].pixelY >= MapWalker.cameraY - 24
                        && gameState.map.eventTiles[drawOrder[j] % 100].pixelY < MapWalker.cameraY + 320 + 48) {
                    // Each story stage shows only one of the object variants 0..9.
                    switch (BattleUnit.storyProgress) {
                        // These stages show variant 0. In this group, as in every group, an
                        // eventIndex outside 0..9 is drawn too, because only the listed indexes
                        // are skipped.
                        case 0:
                        case 1:
                        case 2:
                        case 5:
                        case 13:
                        case 16:
                        case 17:
                        case 20:
                        case 21:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    // continue moves on to the next sorted key without drawing
                                    // this one.
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // Stages 3, 4 and 22 show variant 2.
                        case 3:
                        case 4:
                        case 22:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 1:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // These stages show variant 3.
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 18:
                        case 29:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // Stage 12 shows variant 1.
                        case 12:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // These stages show variant 8.
                        case 14:
                        case 15:
                        case 24:
                        case 25:
                        case 26:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 9:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // Stages 19, 23 and 27 show variant 9.
                        case 19:
                        case 23:
                        case 27:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // Stage 28 shows variant 5.
                        case 28:
                            switch (gameState.map.eventTiles[drawOrder[j] % 100].eventIndex) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    continue;
                                default:
                                    gameState.map.eventTiles[drawOrder[j] % 100].draw(GameScreen.engine);
                                    continue;
                            }
                        // A stage not listed here draws no event tiles at all.
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * The screen is cleared black each frame; the fifth frame starts loading the battle.
     */
    private void waitAndSwitch() {
        GameScreen.clearScreenBlack();
        if (++GameScreen.blankFrames > 4) {
            GameScreen.blankFrames = 0;
            engine.loadingScreen.startLoading(this, engine.battle);
        }
    }

    /**
     * Stops the hero and enters the event runner. A script is loaded only when none is active; if
     * triggers are already set, the running script resumes and the event passed in is not loaded.
     */
    private void startEvent(EventActor event) {
        heroes[0].actionState = 0;
        if (EventActor.triggers == null) {
            event.load();
            currentEvent = event;
        }
        menuState = 1;
    }

    /**
     * Title card: image 14 centred on the screen, with the first column of the current dialogText
     * row in white across its middle.
     */
    private static void drawTitleCard() {
        screenGraphics.setClip(0, 0, 240, 320);
        screenGraphics.setFont(GameData.font);
        screenGraphics.setColor(16777215);
        screenGraphics.drawImage(GameScreen.uiImages[14], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        // (320 - fontHeight) / 2 places the line's top so the text is vertically centred.
        screenGraphics.drawString(dialogText[dialogIndex][0], 120, (320 - GameData.fontHeight) / 2, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Any non-zero key ends the card, resets the dialogue cursor and returns to the event runner.
     */
    private void onTitleCardKey(int key) {
        if (key != 0) {
            charPos = -2;
            dialogIndex = 0;
            menuState = 1;
        }
    }

    /**
     * Leaves the clip set to the box, so callers reset it before drawing anywhere else.
     */
    private static void fillBox(int color, int x, int y, int w, int h) {
        screenGraphics.setColor(color);
        screenGraphics.setClip(x, y, w, h);
        screenGraphics.fillRect(x, y, w, h);
    }

    /**
     * uiImages[28] holds four 22 by 15 corners in a 2 by 2 grid. corner % 2 picks the column and
     * corner / 2 the row, so corner 3 shifts the image by (22, 15) to bring the bottom-right piece
     * into the clip.
     */
    private static void drawCorner(int x, int y, int corner) {
        screenGraphics.setClip(x, y, 22, 15);
        screenGraphics.drawImage(GameScreen.uiImages[28], x - corner % 2 * 22, y - corner / 2 * 15, 0);
    }

    /**
     * Three nested fills: a 1-pixel outer border, a 2-pixel inner border and the body, each inset
     * from the one before.
     */
    private void drawFrame(int x, int y, int w, int h) {
        fillBox(4537637, x, y, w, h);
        fillBox(6904654, x + 1, y + 1, w - 2, h - 2);
        fillBox(2770189, x + 3, y + 3, w - 6, h - 6);
    }

    /**
     * Three choices, matching shopChoice's modulus of 3. Labels come from uiImages[29], a strip of
     * 13-pixel cells: unselected choice i shows cell i + 1 and the selected one shows cell i + 4,
     * so a selected choice 2 uses cell 6. The arrow moves one pixel left and back every three
     * frames.
     */
    private void drawChoiceList(int x, int y) {
        GameScreen.drawFrame(x, y);
        for (int i = 0; i < 3; i++) {
            if (shopChoice == i) {
                screenGraphics.setClip(0, 0, 240, 320);
                screenGraphics.setColor(54, 90, 72);
                screenGraphics.fillRoundRect(x + 18, y + 78 + i * 17, 140, 17, 8, 8);
                screenGraphics.drawImage(GameScreen.uiImages[12], x + 3 - GameScreen.engine.frameCount / 3 % 2, y + 78 + i * 17, 0);
                screenGraphics.setClip(x + 88 - 15, y + 80 + i * 17, 29, 13);
                screenGraphics.drawImage(GameScreen.uiImages[29], x + 88 - 15, y + 80 + i * 17 - (i + 4) * 13, 0);
            } else {
                screenGraphics.setClip(x + 88 - 15, y + 80 + i * 17, 29, 13);
                screenGraphics.drawImage(GameScreen.uiImages[29], x + 88 - 15, y + 80 + i * 17 - (i + 1) * 13, 0);
            }
        }
    }

    /**
     * Draws the dialogue box and reveals the text. The calls at charPos -2 and -1 only draw an
     * empty box that grows from 80 to 160 pixels wide; from then on, the speaker plate and the two
     * text lines are drawn every frame.
     */
    private void drawDialogue() {
        if (charPos < -1) {
            charPos++;
            fillBox(4537637, 80, 290, 80, 30);
            fillBox(6904654, 81, 291, 78, 28);
            fillBox(10259582, 82, 292, 76, 26);
            screenGraphics.setClip(83, 293, 74, 24);
            screenGraphics.drawImage(GameScreen.uiImages[15], 0, 250, 0);
            drawCorner(80, 290, 0);
            drawCorner(138, 290, 1);
            drawCorner(80, 305, 2);
            drawCorner(138, 305, 3);
            return;
        }
        if (charPos < 0) {
            charPos++;
            fillBox(4537637, 40, 290, 160, 30);
            fillBox(6904654, 41, 291, 158, 28);
            fillBox(10259582, 42, 292, 156, 26);
            screenGraphics.setClip(43, 293, 154, 24);
            screenGraphics.drawImage(GameScreen.uiImages[15], 0, 250, 0);
            drawCorner(40, 290, 0);
            drawCorner(178, 290, 1);
            drawCorner(40, 305, 2);
            drawCorner(178, 305, 3);
            return;
        }
        // Reveals one more character per frame but stops at each page boundary, a multiple of 2 *
        // charsPerLine, and at the end of the text, where advanceText takes over. Position 0
        // always moves on so that the first page starts.
        if (charPos == 0 || charPos % (2 * charsPerLine) != 0 && charPos < dialogText[dialogIndex][1].length()) {
            charPos++;
        }
        // An index of -1 is treated as 0 before it is used on dialogText.
        if (dialogIndex == -1) {
            dialogIndex = 0;
        }

        screenGraphics.setFont(GameData.font);
        screenGraphics.setClip(0, 0, 240, 320);
        // Six particular speaker names get a portrait from RandomUtil.headImages. The first three
        // show it on the left with their plate at x 80; the other three show it at x 160 with the
        // plate ending just left of it. Any other speaker gets a plate at the right edge and no
        // portrait.
        if (dialogText[dialogIndex][0].equals("\u9f8d\u661f\u5b50")) {
            screenGraphics.drawImage(RandomUtil.headImages[0], 0, 188 - 2 * GameData.fontHeight, 0);
            // The plate is four characters wide plus 20 pixels, with the name centred in it.
            drawFrame(80, 320 - (GameData.fontHeight * 3 + 29), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 80 + (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else if (dialogText[dialogIndex][0].equals("\u6a0a\u963f\u81a0")) {
            screenGraphics.drawImage(RandomUtil.headImages[1], 0, 188 - 2 * GameData.fontHeight, 0);
            drawFrame(80, 320 - (GameData.fontHeight * 3 + 29), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 80 + (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else if (dialogText[dialogIndex][0].equals("\u8499\u5ee3")) {
            screenGraphics.drawImage(RandomUtil.headImages[2], 0, 188 - 2 * GameData.fontHeight, 0);
            drawFrame(80, 320 - (GameData.fontHeight * 3 + 29), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 80 + (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else if (dialogText[dialogIndex][0].equals("\u706b\u96f2\u9053\u4eba")) {
            screenGraphics.drawImage(RandomUtil.headImages[3], 160, 188 - 2 * GameData.fontHeight, 0);
            drawFrame(160 - (GameData.charWidth * 4 + 21), 320 - (GameData.fontHeight * 3 + 28), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 160 - (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else if (dialogText[dialogIndex][0].equals("\u5468\u745c")) {
            screenGraphics.drawImage(RandomUtil.headImages[4], 160, 188 - 2 * GameData.fontHeight, 0);
            drawFrame(160 - (GameData.charWidth * 4 + 21), 320 - (GameData.fontHeight * 3 + 28), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 160 - (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else if (dialogText[dialogIndex][0].equals("\u66f9\u64cd")) {
            screenGraphics.drawImage(RandomUtil.headImages[5], 160, 188 - 2 * GameData.fontHeight, 0);
            drawFrame(160 - (GameData.charWidth * 4 + 21), 320 - (GameData.fontHeight * 3 + 28), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 160 - (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        } else {
            drawFrame(240 - (GameData.charWidth * 4 + 21), 320 - (GameData.fontHeight * 3 + 28), GameData.charWidth * 4 + 20, GameData.fontHeight + 7);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString(dialogText[dialogIndex][0], 240 - (GameData.charWidth * 4 + 21) / 2, 320 - (GameData.fontHeight * 3 + 25), Graphics.HCENTER | Graphics.TOP);
        }

        // Main text box: two text lines plus 22 pixels, flush with the bottom of the screen, using
        // the same three border colours and corner pieces as the opening boxes.
        fillBox(4537637, 0, 320 - (GameData.fontHeight * 2 + 22), 240, GameData.fontHeight * 2 + 22);
        fillBox(6904654, 1, 320 - (GameData.fontHeight * 2 + 22) + 1, 238, GameData.fontHeight * 2 + 22 - 2);
        fillBox(10259582, 2, 320 - (GameData.fontHeight * 2 + 22) + 2, 236, GameData.fontHeight * 2 + 22 - 4);
        screenGraphics.setClip(3, 320 - (GameData.fontHeight * 2 + 22) + 3, 234, GameData.fontHeight * 2 + 22 - 6);
        screenGraphics.drawImage(GameScreen.uiImages[15], 0, 250, 0);
        drawCorner(0, 320 - (GameData.fontHeight * 2 + 22), 0);
        drawCorner(218, 320 - (GameData.fontHeight * 2 + 22), 1);
        drawCorner(0, 305, 2);
        drawCorner(218, 305, 3);
        screenGraphics.setClip(0, 0, 240, 320);
        screenGraphics.setColor(16777215);
        // Text is revealed one character per frame, two lines of charsPerLine characters per page.
        if ((charPos - 1) % (2 * charsPerLine) < charsPerLine) {
            // With charsPerLine 18, a page holds 36 characters. At charPos 10, (10 - 1) % 36 = 9
            // is below 18, so the first line shows 10 characters. At charPos 25, the first line
            // shows all 18 from the page start and the second shows 7 from offset 18.
            screenGraphics.drawSubstring(dialogText[dialogIndex][1], (charPos - 1) / (2 * charsPerLine) * (2 * charsPerLine), (charPos - 1) % (2 * charsPerLine) + 1, textX, textY, 0);
        } else {
            screenGraphics.drawSubstring(dialogText[dialogIndex][1], (charPos - 1) / (2 * charsPerLine) * (2 * charsPerLine), charsPerLine, textX, textY, 0);
        }
        if ((charPos - 1) % (2 * charsPerLine) >= charsPerLine) {
            screenGraphics.drawSubstring(dialogText[dialogIndex][1], (charPos - 1) / (2 * charsPerLine) * (2 * charsPerLine) + charsPerLine, (charPos - 1) % (2 * charsPerLine) + 1 - charsPerLine, textX, textY + GameData.fontHeight + 3, 0);
        }
        screenGraphics.setClip(0, 0, 240, 320);
    }

    /**
     * Full-screen fade text, cleared to black each frame. While fading in, charPos climbs to 14
     * and fadeValue brightens one step per frame, then the page waits at that level for a key. A
     * key sets fadingOut, the text dims one step per frame back to charPos 0, and the next page
     * starts. After the last page the state becomes 19.
     */
    private void drawFadeText() {
        screenGraphics.setColor(0);
        screenGraphics.setClip(0, 0, 240, 320);
        screenGraphics.fillRect(0, 0, 240, 320);
        screenGraphics.setColor(0);
        if (!fadingOut) {
            if (charPos < 14) {
                charPos++;
                // The guard stops any step past white; fourteen steps from 0 reach only 210 per
                // channel.
                if (fadeValue < 16777215) {
                    fadeValue += 986895;
                }
            }
            screenGraphics.setColor(fadeValue);
            screenGraphics.setFont(GameData.font);
            for (int i = 0; i < dialogText[fadePage].length; i++) {
                // Centres the page vertically: the first line's top is 160 - fontHeight / 2 -
                // lineHeight / 2 * (lines - 1). With 3 lines, lineHeight 20 and fontHeight 16, the
                // lines start at 132, 152 and 172.
                screenGraphics.drawString(dialogText[fadePage][i], 120, 160 - GameData.fontHeight / 2 - GameData.lineHeight / 2 * (dialogText[fadePage].length - 1) + i * GameData.lineHeight, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            if (charPos > 0) {
                charPos--;
                // Fading out retraces the steps taken, so a key pressed partway through the
                // fade-in dims from the level reached.
                fadeValue -= 986895;
                screenGraphics.setColor(fadeValue);
                screenGraphics.setFont(GameData.font);
                for (int i = 0; i < dialogText[fadePage].length; i++) {
                    screenGraphics.drawString(dialogText[fadePage][i], 120, 160 - GameData.fontHeight / 2 - GameData.lineHeight / 2 * (dialogText[fadePage].length - 1) + i * GameData.lineHeight, Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                fadingOut = false;
                fadePage++;
                if (fadePage >= dialogText.length) {
                    // -16777216 is 0xFF000000, whose RGB bits are all zero, so it still draws as
                    // black.
                    fadeValue = -16777216;
                    fadePage = 0;
                    charPos = -2;
                    menuState = 19;
                }
            }
        }
    }

    /**
     * State 18 draws the world for one frame, then the fade starts with a fresh cursor.
     */
    private void startFadeText() {
        charPos = -2;
        menuState = 17;
    }

    /**
     * Ends fade text and returns to the runner, which has already moved past the trigger.
     */
    private void endFadeText() {
        charPos = -2;
        menuState = 1;
    }

    /**
     * Clears to background for five frames. The runner then resumes if triggers remain; otherwise
     * the script is marked finished and cleared, and the hero walks again.
     */
    private void waitAndAdvance() {
        charPos = -2;
        GameScreen.clearToBackground();
        if (++GameScreen.blankFrames > 4) {
            GameScreen.blankFrames = 0;
            if (EventActor.triggers != null) {
                if (EventActor.triggerIndex < EventActor.triggers.length) {
                    menuState = 1;
                    return;
                }
                EventActor.finished = true;
                clearEventScript();
            }
            menuState = 0;
        }
    }

    /**
     * Handles a key during dialogue. While text is still hidden, a key at a page boundary starts
     * the next page, and a key mid-page jumps to the page's last character, clamped to the end of
     * the text. Once everything is shown, the next row starts with the box reopening; after the
     * last row the runner resumes.
     */
    private void advanceText(int key) {
        if (key != 0) {
            if (charPos < dialogText[dialogIndex][1].length()) {
                if (charPos % (2 * charsPerLine) == 0) {
                    charPos++;
                    return;
                }
                // With a 36-character page and charPos 10, this adds 36 - 10 - 1 = 25 to reach 35,
                // and drawDialogue's next frame moves it to 36, the boundary. In a 50-character
                // text, charPos 40 would jump to 71 and is clamped to 49, so the next frame
                // reaches 50, the end.
                charPos += 2 * charsPerLine - charPos % (2 * charsPerLine) - 1;
                if (charPos >= dialogText[dialogIndex][1].length()) {
                    charPos = (short) (dialogText[dialogIndex][1].length() - 1);
                    return;
                }
            } else {
                // Here charPos has reached the length, so the whole text of this row has been
                // shown.
                dialogIndex++;
                if (dialogIndex >= dialogText.length) {
                    charPos = -2;
                    dialogIndex = 0;
                    menuState = 1;
                    return;
                }
                charPos = -2;
            }
        }
    }

    /**
     * First screen of a shop. -7 leaves to walking with the cursor reset. Confirm opens buying
     * (choice 0), selling (1) or crafting (2); each selects the first list entry, or null for an
     * empty list, and starts its slide. The arrow keys cycle the three choices.
     */
    private void onShopChoiceKey(int key) {
        switch (key) {
            case -7:
                shopChoice = 0;
                menuState = 0;
                return;
            case -6:
            case -5:
                if (shopChoice == 0) {
                    visibleList = new Vector<SpriteDef>();
                    // Shop 3 sells materials, so its list opens on tab 5 and stays there, because
                    // onBuyKey ignores tab keys for this shop.
                    if (shopId == 3) {
                        selectedTab = 5;
                        for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                            GameScreen.addMaterialEntry(GameData.shopGoods[shopId][i]);
                        }
                    } else {
                        selectedTab = 0;
                        for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                            GameScreen.addWeaponEntry(GameData.shopGoods[shopId][i]);
                        }
                    }
                    selectedIndex = 0;
                    windowStart = 0;
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    } else {
                        GameScreen.selectedItem = null;
                    }
                    computeListLayout(156, 92, 140, GameData.lineHeight);
                    menuState = -31;
                    frameCounter = 0;
                    return;
                }
                if (shopChoice == 1) {
                    selectedTab = 0;
                    selectedIndex = 0;
                    windowStart = 0;
                    // The sell list starts with the party's own weapons, built with argument 4
                    // just as rebuildSellList does for tab 0.
                    GameScreen.listWeapons((byte) 4);
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    } else {
                        GameScreen.selectedItem = null;
                    }
                    computeListLayout(156, 92, 140, GameData.lineHeight);
                    menuState = -33;
                    frameCounter = 0;
                    return;
                }
                visibleList = new Vector<SpriteDef>();
                selectedTab = 0;
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addWeaponEntry(GameData.craftGoods[shopId][i]);
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                computeListLayout(156, 92, 140, GameData.lineHeight);
                menuState = -35;
                frameCounter = 0;
                return;
            case -2:
                shopChoice = (short) ((shopChoice + 1) % 3);
                break;
            case -1:
                // Adding 2 modulo 3 steps back by one without going negative: from 0 it gives 2.
                shopChoice = (short) ((shopChoice + 2) % 3);
                return;
            default:
                break;
        }
    }

    /**
     * Any non-zero key starts the fade-out of the current page.
     */
    private void skipFadeText(int key) {
        if (key != 0) {
            fadingOut = true;
        }
    }

    /**
     * Needs a map with spawns. stepsWalked % (stepsToEncounter + 1) first equals stepsToEncounter
     * when stepsWalked reaches the target, so a target of 20 fires on step 20; stepsWalked is then
     * reset. A new target is rolled only when enter runs again.
     */
    private void checkEncounter() {
        if (gameState.map.hasSpawns && stepsWalked % (stepsToEncounter + 1) == stepsToEncounter) {
            rollBattle();
            menuState = 5;
            stepsWalked = 0;
        }
    }

    /**
     * Rolls a random battle: picks the enemy count from the chance bands, builds each enemy from a
     * random spawn id of the map, and puts the party into battle state with escape allowed.
     */
    private void rollBattle() {
        BattleScene.battleKind = 0;
        frameCounter = 0;
        int roll;
        // The 0..99 roll is compared against the bands: below singleChance gives one enemy, below
        // singleChance + pairChance gives two, and anything higher gives three unless tripleChance
        // is -1, in which case the count from the previous battle stays.
        if ((roll = RandomUtil.randomBetween(0, 99)) < gameState.singleChance) {
            gameState.enemyCount = 1;
        } else if (roll >= gameState.singleChance && roll < gameState.singleChance + gameState.pairChance) {
            gameState.enemyCount = 2;
        } else if (gameState.tripleChance != -1 && roll >= gameState.singleChance + gameState.pairChance) {
            gameState.enemyCount = 3;
        }
        BattleScene.enemies = new Monster[gameState.enemyCount];
        // Spawn ids 9 and 10 are rerolled; only the first one that survives the rerolls is kept.
        int specialAllowed = 1;
        // Picks are uniform over spawnIds, so an id listed twice comes up twice as often.
        for (int j = 0; j < BattleScene.enemies.length; j++) {
            BattleScene.enemies[j] = new Monster();
            int spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1);
            if (gameState.map.spawnIds[spawnIndex] == 9) {
                spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1);
                if (gameState.map.spawnIds[spawnIndex] == 10) {
                    spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1);
                }
            } else if (gameState.map.spawnIds[spawnIndex] == 10) {
                spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1);
                if (gameState.map.spawnIds[spawnIndex] == 9) {
                    spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1);
                }
            }
            // While the pick is id 9 or 10: if specialAllowed is still set, it is cleared and the
            // pick is kept; otherwise the pick is rolled again until another id comes up. A battle
            // therefore holds at most one of these ids.
            for (; gameState.map.spawnIds[spawnIndex] == 9 || gameState.map.spawnIds[spawnIndex] == 10; spawnIndex = RandomUtil.randomBetween(0, gameState.map.spawnIds.length - 1)) {
                if (specialAllowed != 0) {
                    specialAllowed = 0;
                    break;
                }
            }
            BattleScene.enemies[j].spawn(gameState.map.spawnIds[spawnIndex]);
            BattleScene.enemies[j].slot = (byte) j;
            // A single enemy takes slot 1 instead of slot 0.
            if (gameState.enemyCount == 1) {
                BattleScene.enemies[j].slot = 1;
            }
        }
        // Only the first heroCount heroes enter the battle action state.
        for (int j = 0; j < heroCount; j++) {
            heroes[j].actionState = 5;
        }
        BattleScene.escapeAllowed = true;
    }

    /**
     * Tab bar keys: -7 restores the map's music and slides the bar out, and confirm opens the page
     * under the cursor. -4 and -3 step through the seven pages with a sound; adding 6 modulo 7
     * steps back by one.
     */
    private void onTabBarKey(int key) {
        switch (key) {
            case -7:
                GameScreen.setMapMusic(gameState.mapId);
                playSound(GameScreen.musicTrack, -1);
                frameCounter = 0;
                menuState = -1;
                return;
            case -6:
            case -5:
                openTab();
                return;
            case -4:
                playSound(12, 1);
                menuPage++;
                menuPage %= 7;
                break;
            case -3:
                playSound(12, 1);
                menuPage += 6;
                menuPage %= 7;
                return;
            default:
                break;
        }
    }

    /**
     * Opens the page under menuPage. Pages 0 to 4 and 6 reset their cursors, build their first
     * list where needed and start a slide into status (its back key uses -4), equipment (-24),
     * items (-22), skills (-20), inlay (-30) or system (-6). Page 5 shows the quest hint for the
     * current story progress without a slide.
     */
    private void openTab() {
        switch (menuPage) {
            case 0:
                menuState = -3;
                frameCounter = 0;
                return;
            case 1:
                selectedSlot = 0;
                equipSlot = 0;
                hero = heroes[selectedSlot];
                menuState = -23;
                frameCounter = 0;
                return;
            case 2:
                selectedTab = 0;
                selectedIndex = 0;
                windowStart = 0;
                computeListLayout(156, 92, 140, GameData.lineHeight);
                // Argument 3 lists the party's weapons for the item screen; onItemKey uses the
                // same value when switching tabs.
                GameScreen.listWeapons((byte) 3);
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                menuState = -21;
                frameCounter = 0;
                return;
            case 3:
                selectedSlot = 0;
                selectedIndex = 0;
                windowStart = 0;
                computeListLayout(156, 110, 140, GameData.lineHeight);
                menuState = -19;
                frameCounter = 0;
                return;
            case 4:
                selectedTab = 0;
                selectedIndex = 0;
                windowStart = 0;
                computeListLayout(156, 92, 140, GameData.lineHeight);
                // The inlay screen lists weapons with argument 5, the same list that
                // onInlayItemKey and onInlayGemKey rebuild.
                GameScreen.listWeapons((byte) 5);
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                menuState = -29;
                frameCounter = 0;
                return;
            case 5:
                setQuestHint(BattleUnit.storyProgress);
                menuState = 25;
                return;
            case 6:
                menuPage = 0;
                menuState = -5;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Save slot list: -7 leaves through transition -13, and confirm enters the saving banner of
     * state 8. The arrows wrap the cursor over slots 0 to 2, refresh the quest hint with that
     * slot's saved progress and restart scrollTick.
     */
    private void onSaveSlot(int key) {
        switch (key) {
            case -7:
                menuState = -13;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                menuState = 8;
                return;
            case -2:
                selectedSave++;
                if (selectedSave > 2) {
                    selectedSave = 0;
                }
                setQuestHint(slotProgress[selectedSave]);
                scrollTick = 0;
                break;
            case -1:
                selectedSave--;
                if (selectedSave < 0) {
                    selectedSave = 2;
                }
                setQuestHint(slotProgress[selectedSave]);
                scrollTick = 0;
                return;
            default:
                break;
        }
    }

    /**
     * Load slot list. Confirm is accepted only when MenuScreen.slotStatus for the slot is above
     * -1; saveGame stores the leader's level there, so every written slot passes. Loading then
     * runs through state 39.
     */
    private void onLoadSlotKey(int key) {
        switch (key) {
            case -7:
                menuState = -17;
                return;
            case -6:
            case -5:
                if (MenuScreen.slotStatus[engine.mapScene.selectedSave] > -1) {
                    menuState = 39;
                    return;
                }
                break;
            case -2:
                selectedSave++;
                if (selectedSave > 2) {
                    selectedSave = 0;
                }
                setQuestHint(slotProgress[selectedSave]);
                scrollTick = 0;
                break;
            case -1:
                selectedSave--;
                if (selectedSave < 0) {
                    selectedSave = 2;
                }
                setQuestHint(slotProgress[selectedSave]);
                scrollTick = 0;
                return;
            default:
                break;
        }
    }

    /**
     * Item screen of the pause menu. Confirm acts only on item kinds 8, 9 and 10, which become
     * chosenItem and lead, after a hint, to choosing a hero. -4 and -3 cycle six tabs, from
     * listWeapons through buildMaterialList, and rebuild the list. The vertical arrows move inside
     * it, and key 51 opens the detail view.
     */
    private void onItemKey(int key) {
        switch (key) {
            case -7:
                menuState = -22;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (selectedItem != null && (selectedItem.kind == 8 || selectedItem.kind == 9 || selectedItem.kind == 10)) {
                    GameScreen.chosenItem = GameScreen.selectedItem;
                    menuState = 42;
                    return;
                }
                break;
            case -4:
                selectedTab++;
                selectedTab %= 6;
                if (selectedTab == 0) {
                    GameScreen.listWeapons((byte) 3);
                } else if (selectedTab == 1) {
                    GameScreen.listArmor((byte) 3);
                } else if (selectedTab == 2) {
                    GameScreen.listShoes((byte) 3);
                } else if (selectedTab == 3) {
                    GameScreen.buildAccessoryList((byte) 3);
                } else if (selectedTab == 4) {
                    GameScreen.buildConsumableList();
                } else {
                    GameScreen.buildMaterialList((byte) 0);
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -3:
                selectedTab += 5;
                selectedTab %= 6;
                if (selectedTab == 0) {
                    GameScreen.listWeapons((byte) 3);
                } else if (selectedTab == 1) {
                    GameScreen.listArmor((byte) 3);
                } else if (selectedTab == 2) {
                    GameScreen.listShoes((byte) 3);
                } else if (selectedTab == 3) {
                    GameScreen.buildAccessoryList((byte) 3);
                } else if (selectedTab == 4) {
                    GameScreen.buildConsumableList();
                } else {
                    GameScreen.buildMaterialList((byte) 0);
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -2:
                // Moving needs a selection; with an empty list selectedItem is null and there is
                // no entry to pick.
                if (selectedItem != null) {
                    // wrapIndex turns the key, list size, visibleRows and current index into the
                    // new index, whose entry becomes the selection.
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 57;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Detail view of the item screen. -7 returns to the list; every other handled key is forwarded
     * to onItemKey, with confirm sent as -6 and scrollTick restarted whenever the selection can
     * change.
     */
    private void onItemDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 13;
                return;
            case -6:
            case -5:
                onItemKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onItemKey(-4);
                return;
            case -3:
                scrollTick = 0;
                onItemKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onItemKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onItemKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Uses chosenItem on the hero under the cursor; a null chosenItem means the stack ran out and
     * shows banner 30. Use is refused with banner 28 or 29 when it would only restore a full
     * value: at full HP and MP, any HP or MP item; at full HP, an item giving only HP; at full MP,
     * an item giving only MP. Kind 9 is never refused.
     */
    private void onItemTargetKey(int key) {
        switch (key) {
            case -7:
                selectedSlot = 0;
                menuState = 13;
                return;
            case -6:
            case -5:
                if (chosenItem != null) {
                    if (heroes[selectedSlot].hp == heroes[selectedSlot].maxHp && heroes[selectedSlot].mp == heroes[selectedSlot].maxMp) {
                        if (selectedItem.hp != 0 && selectedItem.kind != 9) {
                            menuState = 28;
                            return;
                        }
                        if (selectedItem.mp != 0 && selectedItem.kind != 9) {
                            menuState = 29;
                            return;
                        }
                    } else if (heroes[selectedSlot].hp == heroes[selectedSlot].maxHp) {
                        if (selectedItem.hp != 0 && selectedItem.mp == 0 && selectedItem.kind != 9) {
                            menuState = 28;
                            return;
                        }
                    } else if (heroes[selectedSlot].mp == heroes[selectedSlot].maxMp && selectedItem.mp != 0 && selectedItem.hp == 0 && selectedItem.kind != 9) {
                        menuState = 29;
                        return;
                    }
                    // Example: a hero at 100/100 HP and 20/50 MP refuses an item with HP 50 and MP
                    // 0 but accepts one with HP 50 and MP 30.
                    playSound(11, 1);
                    GameScreen.useItem(heroes[selectedSlot], selectedItem);
                    GameScreen.buildConsumableList();
                    // When the last one is used, chosenItem is cleared and the cursor moves to a
                    // neighbouring entry, or to nothing when the list is empty. Otherwise the same
                    // item stays chosen for another use.
                    if (!GameScreen.hasItemId(chosenItem.index)) {
                        chosenItem = null;
                        if (!GameScreen.visibleList.isEmpty()) {
                            selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                            GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                            return;
                        }
                        GameScreen.selectedItem = null;
                        return;
                    }
                    break;
                }
                menuState = 30;
                return;
            case -4:
                selectedSlot++;
                // Targets cycle through the first heroCount heroes only.
                selectedSlot %= heroCount;
                break;
            case -3:
                selectedSlot += heroCount - 1;
                selectedSlot %= heroCount;
                return;
            default:
                break;
        }
    }

    /**
     * The MP banner over the skill list closes on -7, -6 or -5 and returns to the list.
     */
    private void onSkillNoMpKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 14;
                break;
            default:
                break;
        }
    }

    /**
     * The same banner over target choice returns to target choice.
     */
    private void onSkillTargetNoMpKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 31;
                break;
            default:
                break;
        }
    }

    /**
     * A target already at full HP: any of these keys returns to target choice.
     */
    private void onSkillFullKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 31;
                break;
            default:
                break;
        }
    }

    /**
     * HP-full banner for items returns to item target choice.
     */
    private void onItemHpFullKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 27;
                break;
            default:
                break;
        }
    }

    /**
     * MP-full banner for items returns to item target choice.
     */
    private void onItemMpFullKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 27;
                break;
            default:
                break;
        }
    }

    /**
     * Used-up banner returns to item target choice.
     */
    private void onItemEmptyKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 27;
                break;
            default:
                break;
        }
    }

    /**
     * Casts the chosen skill of hero selectedSlot on hero targetSlot. MP is checked first (banner
     * 34 when short), then the target's HP, since a full target gets banner 32; the cast itself is
     * left to useSkill.
     */
    private void onSkillTargetKey(int key) {
        switch (key) {
            case -7:
                targetSlot = 0;
                menuState = 14;
                return;
            case -6:
            case -5:
                // selectedIndex must still point at the skill picked on the list, as onSkillKey
                // left it.
                if (heroes[selectedSlot].mp >= heroes[selectedSlot].skills[selectedIndex].mpCost) {
                    if (heroes[targetSlot].hp == heroes[targetSlot].maxHp) {
                        menuState = 32;
                        return;
                    }
                    playSound(11, 1);
                    useSkill(heroes[targetSlot], heroes[selectedSlot].skills[selectedIndex].id);
                    return;
                }
                menuState = 34;
                return;
            case -4:
                targetSlot++;
                targetSlot %= heroCount;
                break;
            case -3:
                targetSlot += heroCount - 1;
                targetSlot %= heroCount;
                return;
            default:
                break;
        }
    }

    /**
     * Skill list. Only skills marked healsOneAlly can be used here: with enough MP they lead
     * through hint 41 to target choice, otherwise banner 33 shows. -4 and -3 switch hero and reset
     * the list, the vertical arrows move through the hero's skillCount skills, and key 51 opens
     * the detail view.
     */
    private void onSkillKey(int key) {
        switch (key) {
            case -7:
                menuState = -20;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (heroes[selectedSlot].skills[selectedIndex].healsOneAlly) {
                    if (heroes[selectedSlot].mp < heroes[selectedSlot].skills[selectedIndex].mpCost) {
                        menuState = 33;
                        return;
                    }
                    targetSlot = 0;
                    menuState = 41;
                    frameCounter = 0;
                    return;
                }
                break;
            case -4:
                selectedIndex = 0;
                windowStart = 0;
                selectedSlot++;
                selectedSlot %= heroCount;
                return;
            case -3:
                selectedIndex = 0;
                windowStart = 0;
                selectedSlot += heroCount - 1;
                selectedSlot %= heroCount;
                return;
            case -2:
                selectedIndex = wrapIndex(-2, heroes[selectedSlot].skillCount, visibleRows, selectedIndex);
                return;
            case -1:
                selectedIndex = wrapIndex(-1, heroes[selectedSlot].skillCount, visibleRows, selectedIndex);
                return;
            case 51:
                menuState = 56;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Detail view of the skill list; keys forward to onSkillKey as in the other detail views.
     */
    private void onSkillDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 14;
                return;
            case -6:
            case -5:
                onSkillKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onSkillKey(-4);
                break;
            case -3:
                scrollTick = 0;
                onSkillKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onSkillKey(-2);
                return;
            case -1:
                scrollTick = 0;
                onSkillKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Any back or confirm key closes the status screen; -4 and -3 cycle the hero, computed in int
     * and cast back to byte.
     */
    private void onHeroStatusKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = -4;
                frameCounter = 0;
                return;
            case -4:
                selectedSlot = (byte) ((selectedSlot + 1) % heroCount);
                break;
            case -3:
                selectedSlot = (byte) ((selectedSlot + heroCount - 1) % heroCount);
                return;
            default:
                break;
        }
    }

    /**
     * Equipment screen. -4 and -3 pick a hero, update hero and start again on row 0; the vertical
     * arrows pick one of four rows. Confirm builds the owned items for that row, passing the hero
     * index as the list argument, sets the matching tab and starts transition -25. Key 51 opens
     * the detail view.
     */
    private void onEquipSlotKey(int key) {
        switch (key) {
            case -7:
                menuState = -24;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                switch (equipSlot) {
                    case 0:
                        GameScreen.listWeapons(selectedSlot);
                        selectedTab = 0;
                        break;
                    case 1:
                        GameScreen.listArmor(selectedSlot);
                        selectedTab = 1;
                        break;
                    case 2:
                        GameScreen.listShoes(selectedSlot);
                        selectedTab = 2;
                        break;
                    case 3:
                        GameScreen.buildAccessoryList(selectedSlot);
                        selectedTab = 3;
                        break;
                    default:
                        break;
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                computeListLayout(156, 92, 140, GameData.lineHeight);
                menuState = -25;
                frameCounter = 0;
                return;
            case -4:
                selectedSlot++;
                selectedSlot %= heroCount;
                hero = heroes[selectedSlot];
                equipSlot = 0;
                return;
            case -3:
                selectedSlot += heroCount - 1;
                selectedSlot %= heroCount;
                hero = heroes[selectedSlot];
                equipSlot = 0;
                return;
            case -2:
                // Rows wrap: adding 1 modulo 4 goes down, adding 3 modulo 4 goes up, so up from
                // row 0 gives row 3.
                equipSlot++;
                equipSlot %= 4;
                return;
            case -1:
                equipSlot += 3;
                equipSlot %= 4;
                return;
            case 51:
                menuState = 58;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Detail view; forwarded keys keep the equipment screen's behaviour.
     */
    private void onEquipSlotDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 11;
                return;
            case -6:
            case -5:
                onEquipSlotKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onEquipSlotKey(-4);
                break;
            case -3:
                scrollTick = 0;
                onEquipSlotKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onEquipSlotKey(-2);
                return;
            case -1:
                scrollTick = 0;
                onEquipSlotKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Equipment list. Confirm plays sound 10 and equips the selection unless it is one of hero's
     * four equipped objects, compared by reference; either way the list leaves through -27.
     */
    private void onEquipListKey(int key) {
        switch (key) {
            case -7:
                menuState = -27;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                playSound(10, 1);
                if (selectedItem != hero.weapon && selectedItem != hero.armor && selectedItem != hero.shoes && selectedItem != hero.accessory) {
                    GameScreen.equipItem(selectedItem);
                }
                menuState = -27;
                frameCounter = 0;
                return;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 59;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Detail view of the equipment list; there are no tabs here, so only the vertical keys are
     * forwarded.
     */
    private void onEquipListDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 12;
                return;
            case -6:
            case -5:
                onEquipListKey(-6);
                return;
            case -2:
                scrollTick = 0;
                onEquipListKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onEquipListKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Closes the not-enough-money banner early and returns to the buy list.
     */
    private void onNoMoneyKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 23;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Refills visibleList for the current buy tab from the shop's goods, passing every id the shop
     * sells to that tab's add*Entry call. Tab 5 is not handled, so the material shop's list is
     * only built by onShopChoiceKey.
     */
    private void refillShopList() {
        switch (selectedTab) {
            case 0:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                    GameScreen.addWeaponEntry(GameData.shopGoods[shopId][i]);
                }
                break;
            case 1:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                    GameScreen.addArmorEntry(GameData.shopGoods[shopId][i]);
                }
                break;
            case 2:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                    GameScreen.addShoesEntry(GameData.shopGoods[shopId][i]);
                }
                break;
            case 3:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                    GameScreen.addAccessoryEntry(GameData.shopGoods[shopId][i]);
                }
                break;
            case 4:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.shopGoods[shopId].length; i++) {
                    GameScreen.addConsumableEntry(GameData.shopGoods[shopId][i]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Buying. Confirm with enough partyMoney takes the price and adds one item by its index,
     * staying on the list for more purchases; too little money shows banner 36. -4 and -3 cycle
     * five tabs, except in shop 3.
     */
    private void onBuyKey(int key) {
        switch (key) {
            case -7:
                menuState = -32;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (selectedItem == null) {
                    return;
                }
                // With 300 money and a price of 120, money becomes 180; with only 100, the banner
                // appears and nothing changes.
                if (BattleUnit.partyMoney >= GameScreen.selectedItem.price) {
                    BattleUnit.partyMoney -= GameScreen.selectedItem.price;
                    GameScreen.addItemById(GameScreen.selectedItem.index);
                    return;
                }
                frameCounter = 0;
                menuState = 36;
                return;
            case -4:
                if (shopId != 3) {
                    selectedTab++;
                    selectedTab %= 5;
                    refillShopList();
                    selectedIndex = 0;
                    windowStart = 0;
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                        return;
                    }
                    GameScreen.selectedItem = null;
                    return;
                }
                break;
            case -3:
                if (shopId != 3) {
                    selectedTab += 4;
                    selectedTab %= 5;
                    refillShopList();
                    selectedIndex = 0;
                    windowStart = 0;
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                        return;
                    }
                    GameScreen.selectedItem = null;
                    return;
                }
                break;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 60;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Buy detail view, forwarding to onBuyKey.
     */
    private void onBuyDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 23;
                return;
            case -6:
            case -5:
                onBuyKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onBuyKey(-4);
                return;
            case -3:
                scrollTick = 0;
                onBuyKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onBuyKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onBuyKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Rebuilds the sell list for selectedTab from the party's inventory; argument 4 matches the
     * one onShopChoiceKey uses for the first sell list.
     */
    private void rebuildSellList() {
        switch (selectedTab) {
            case 0:
                GameScreen.listWeapons((byte) 4);
                break;
            case 1:
                GameScreen.listArmor((byte) 4);
                break;
            case 2:
                GameScreen.listShoes((byte) 4);
                break;
            case 3:
                GameScreen.buildAccessoryList((byte) 4);
                break;
            case 4:
                GameScreen.buildConsumableList();
                break;
            case 5:
                GameScreen.buildMaterialList((byte) 0);
                break;
            default:
                break;
        }
    }

    /**
     * Selling. Confirm adds a quarter of the price, rounded down (150 gives 37), and removes one
     * of the item. The list is rebuilt only when none of it remains, with the cursor moved to a
     * neighbouring entry; otherwise the same entry stays selected for repeated sales. Tabs cycle
     * over six lists.
     */
    private void onSellItemKey(int key) {
        switch (key) {
            case -7:
                menuState = -34;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (selectedItem != null) {
                    BattleUnit.partyMoney += selectedItem.price / 4;
                    GameScreen.removeItem(selectedItem);
                    if (!GameScreen.hasItem(selectedItem)) {
                        rebuildSellList();
                        if (!GameScreen.visibleList.isEmpty()) {
                            selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                            GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                            return;
                        }
                        GameScreen.selectedItem = null;
                        return;
                    }
                }
                break;
            case -4:
                selectedTab++;
                selectedTab %= 6;
                rebuildSellList();
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -3:
                selectedTab += 5;
                selectedTab %= 6;
                rebuildSellList();
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 61;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Sell detail view, forwarding to onSellItemKey.
     */
    private void onSellItemDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 24;
                return;
            case -6:
            case -5:
                onSellItemKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onSellItemKey(-4);
                return;
            case -3:
                scrollTick = 0;
                onSellItemKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onSellItemKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onSellItemKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Closes the quest hint and returns to the tab bar.
     */
    private void onQuestHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 2;
                break;
            default:
                break;
        }
    }

    /**
     * System menu: four entries, cycled by the vertical arrows with a sound. Confirm opens the
     * entry, and -7 leaves through -6.
     */
    private void onSystemKey(int key) {
        switch (key) {
            case -7:
                menuState = -6;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                openSystemItem();
                return;
            case -2:
                playSound(12, 1);
                menuPage++;
                menuPage %= 4;
                break;
            case -1:
                playSound(12, 1);
                menuPage += 3;
                menuPage %= 4;
                return;
            default:
                break;
        }
    }

    /**
     * Entry 0 opens the save slots and 1 the load slots, both after MenuScreen.loadSaveData
     * refreshes the slot data and with the first slot's hint shown. Entry 2 opens the sound
     * settings, and entry 3 starts a new game through state 40.
     */
    private void openSystemItem() {
        if (menuPage == 0) {
            MenuScreen.loadSaveData();
            selectedSave = 0;
            setQuestHint(slotProgress[selectedSave]);
            menuState = -11;
            scrollTick = 0;
            return;
        }
        if (menuPage == 1) {
            MenuScreen.loadSaveData();
            selectedSave = 0;
            setQuestHint(slotProgress[selectedSave]);
            menuState = -15;
            scrollTick = 0;
            return;
        }
        if (menuPage == 2) {
            menuState = -7;
            frameCounter = 0;
            return;
        }
        if (menuPage == 3) {
            menuState = 40;
        }
    }

    /**
     * Sound settings: the vertical arrows toggle menuPage between 0 and 1. Confirm on page 0 turns
     * sound on, if it is off, and restarts the map's music; on any other page it turns sound off
     * and stops all sounds.
     */
    private void onSoundKey(int key) {
        switch (key) {
            case -7:
                menuState = -9;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (menuPage == 0) {
                    if (!GameScreen.soundEnabled) {
                        GameScreen.soundEnabled = true;
                        GameScreen.setMapMusic(gameState.mapId);
                        playSound(GameScreen.musicTrack, -1);
                        return;
                    }
                    break;
                }
                GameScreen.soundEnabled = false;
                GameScreen.stopAllSounds();
                return;
            case -2:
            case -1:
                menuPage++;
                menuPage %= 2;
                break;
            default:
                break;
        }
    }

    /**
     * Closes the skill target hint early and goes to skill target choice, as the timed path in
     * render also does.
     */
    private void onSkillTargetHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 31;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Closes the item target hint early and goes to item target choice.
     */
    private void onItemTargetHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 27;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Closes the item-to-inlay hint early and returns to item choice.
     */
    private void onInlayItemHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 43;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Closes the gem hint early and goes to gem choice.
     */
    private void onInlayGemHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 44;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Inlay step one: choose the item to inlay. -4 and -3 toggle between the weapon tab 0 and
     * accessory tab 3, both built with argument 5. Confirm stores the item in targetItem and lists
     * gems on tab 5, using argument 4 for kind 7 items and 3 for others, then shows hint 46 before
     * gem choice.
     */
    private void onInlayItemKey(int key) {
        switch (key) {
            case -7:
                menuState = -30;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (selectedItem != null) {
                    GameScreen.targetItem = selectedItem;
                    selectedTab = 5;
                    selectedIndex = 0;
                    windowStart = 0;
                    if (GameScreen.targetItem.kind == 7) {
                        GameScreen.buildMaterialList((byte) 4);
                    } else {
                        GameScreen.buildMaterialList((byte) 3);
                    }
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    } else {
                        GameScreen.selectedItem = null;
                    }
                    menuState = 46;
                    return;
                }
                break;
            case -4:
                if (selectedTab == 0) {
                    selectedTab = 3;
                } else {
                    selectedTab = 0;
                }
                if (selectedTab == 0) {
                    GameScreen.listWeapons((byte) 5);
                } else {
                    GameScreen.buildAccessoryList((byte) 5);
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -3:
                if (selectedTab == 0) {
                    selectedTab = 3;
                } else {
                    selectedTab = 0;
                }
                if (selectedTab == 0) {
                    GameScreen.listWeapons((byte) 5);
                } else {
                    GameScreen.buildAccessoryList((byte) 5);
                }
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 62;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Detail view, forwarding to onInlayItemKey.
     */
    private void onInlayItemDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 43;
                return;
            case -6:
            case -5:
                onInlayItemKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onInlayItemKey(-4);
                return;
            case -3:
                scrollTick = 0;
                onInlayItemKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onInlayItemKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onInlayItemKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Inlay step two: pick the gem. -7 rebuilds the weapon list and returns to step one; confirm
     * keeps the gem as chosenItem and asks for confirmation in state 47.
     */
    private void onInlayGemKey(int key) {
        switch (key) {
            case -7:
                selectedTab = 0;
                selectedIndex = 0;
                windowStart = 0;
                GameScreen.listWeapons((byte) 5);
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                menuState = 43;
                return;
            case -6:
            case -5:
                if (selectedItem != null) {
                    GameScreen.chosenItem = GameScreen.selectedItem;
                    menuState = 47;
                    return;
                }
                break;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 63;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Gem detail view; only the vertical keys and confirm are forwarded.
     */
    private void onGemDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 44;
                return;
            case -6:
            case -5:
                onInlayGemKey(-6);
                return;
            case -2:
                scrollTick = 0;
                onInlayGemKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onInlayGemKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Confirmed inlay: upgradeItem applies the gem to targetItem and the gem list is rebuilt. If
     * that gem is used up, the cursor moves to a neighbour, which also becomes chosenItem, or both
     * are cleared. While targetItem still has upgrades left, banner 48 returns to gem choice; once
     * upgrades reaches maxUpgrades, the item list is rebuilt and banner 49 returns to item choice.
     */
    private void onInlayConfirmKey(int key) {
        switch (key) {
            case -7:
                menuState = 44;
                break;
            case -6:
            case -5:
                if (chosenItem != null) {
                    GameScreen.upgradeItem(GameScreen.targetItem, GameScreen.selectedItem);
                    if (GameScreen.targetItem.kind == 7) {
                        GameScreen.buildMaterialList((byte) 4);
                    } else {
                        GameScreen.buildMaterialList((byte) 3);
                    }
                    if (!GameScreen.hasItemId(chosenItem.index)) {
                        if (!GameScreen.visibleList.isEmpty()) {
                            selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                            GameScreen.chosenItem = GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                        } else {
                            GameScreen.selectedItem = null;
                            GameScreen.chosenItem = null;
                        }
                    }
                    if (GameScreen.targetItem.upgrades < GameScreen.targetItem.maxUpgrades) {
                        menuState = 48;
                        return;
                    }
                    // Kinds 0, 1 and 2 rebuild the weapon list and kind 7 the accessory list; any
                    // other kind leaves visibleList holding the gems.
                    if (GameScreen.targetItem.kind != 0 && GameScreen.targetItem.kind != 1 && GameScreen.targetItem.kind != 2) {
                        if (GameScreen.targetItem.kind == 7) {
                            GameScreen.buildAccessoryList((byte) 5);
                        }
                    } else {
                        GameScreen.listWeapons((byte) 5);
                    }
                    menuState = 49;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The success banner returns to gem choice.
     */
    private void onInlayDoneKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 44;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * The full banner returns to item choice.
     */
    private void onInlayFullKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 43;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * The crafting hint returns to the craft list.
     */
    private void onCraftHintKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 51;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Same as refillShopList, but built from craftGoods.
     */
    private void refillCraftList() {
        switch (selectedTab) {
            case 0:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addWeaponEntry(GameData.craftGoods[shopId][i]);
                }
                break;
            case 1:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addArmorEntry(GameData.craftGoods[shopId][i]);
                }
                break;
            case 2:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addShoesEntry(GameData.craftGoods[shopId][i]);
                }
                break;
            case 3:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addAccessoryEntry(GameData.craftGoods[shopId][i]);
                }
                break;
            case 4:
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addConsumableEntry(GameData.craftGoods[shopId][i]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crafting list. Confirm makes the selection targetItem and lists its recipe materials on tab
     * 5 for state 52. -4 and -3 cycle five tabs, and key 51 opens details.
     */
    private void onCraftKey(int key) {
        switch (key) {
            case -7:
                menuState = -36;
                frameCounter = 0;
                return;
            case -6:
            case -5:
                if (selectedItem != null) {
                    GameScreen.targetItem = selectedItem;
                    selectedTab = 5;
                    selectedIndex = 0;
                    windowStart = 0;
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.visibleList.removeAllElements();
                    }
                    GameScreen.buildRecipeList(GameScreen.targetItem);
                    if (!GameScreen.visibleList.isEmpty()) {
                        GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    } else {
                        GameScreen.selectedItem = null;
                    }
                    menuState = 52;
                    return;
                }
                break;
            case -4:
                selectedTab++;
                selectedTab %= 5;
                refillCraftList();
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -3:
                selectedTab += 4;
                selectedTab %= 5;
                refillCraftList();
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                    return;
                }
                GameScreen.selectedItem = null;
                return;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 64;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Craft detail view, forwarding to onCraftKey.
     */
    private void onCraftDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 51;
                return;
            case -6:
            case -5:
                onCraftKey(-6);
                return;
            case -4:
                scrollTick = 0;
                onCraftKey(-4);
                return;
            case -3:
                scrollTick = 0;
                onCraftKey(-3);
                return;
            case -2:
                scrollTick = 0;
                onCraftKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onCraftKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Recipe view. -7 returns to the craft list on the weapon tab. Confirm checks money first,
     * then each listed material against its required amount; only when every check passes does it
     * take craftCost, remove each material one at a time and add targetItem. Because all checks
     * come first, a failed craft costs nothing.
     */
    private void onRecipeKey(int key) {
        switch (key) {
            case -7:
                selectedTab = 0;
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addWeaponEntry(GameData.craftGoods[shopId][i]);
                }
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                menuState = 51;
                return;
            case -6:
            case -5:
                if (BattleUnit.partyMoney < GameScreen.targetItem.craftCost) {
                    frameCounter = 0;
                    menuState = 53;
                    return;
                }
                for (int i = 0; i < GameScreen.visibleList.size(); i++) {
                    SpriteDef item;
                    // Example: with material1Amount 2 and one owned, banner 54 shows and a
                    // craftCost of 500 stays in partyMoney.
                    if ((item = (SpriteDef) GameScreen.visibleList.elementAt(i)).index == GameScreen.targetItem.material1Id && GameScreen.countItem(item) < GameScreen.targetItem.material1Amount) {
                        frameCounter = 0;
                        menuState = 54;
                        return;
                    }
                    if (item.index == GameScreen.targetItem.material2Id && GameScreen.countItem(item) < GameScreen.targetItem.material2Amount) {
                        frameCounter = 0;
                        menuState = 54;
                        return;
                    }
                    if (item.index == GameScreen.targetItem.material3Id && GameScreen.countItem(item) < GameScreen.targetItem.material3Amount) {
                        frameCounter = 0;
                        menuState = 54;
                        return;
                    }
                }
                BattleUnit.partyMoney -= GameScreen.targetItem.craftCost;
                for (int i = 0; i < GameScreen.targetItem.material1Amount; i++) {
                    GameScreen.removeItemById(GameScreen.targetItem.material1Id);
                }
                for (int i = 0; i < GameScreen.targetItem.material2Amount; i++) {
                    GameScreen.removeItemById(GameScreen.targetItem.material2Id);
                }
                for (int i = 0; i < GameScreen.targetItem.material3Amount; i++) {
                    GameScreen.removeItemById(GameScreen.targetItem.material3Id);
                }
                GameScreen.addItem(GameScreen.targetItem);
                frameCounter = 0;
                menuState = 55;
                return;
            case -2:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case -1:
                if (selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            case 51:
                menuState = 65;
                scrollTick = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Recipe detail view.
     */
    private void onRecipeDetailKey(int key) {
        switch (key) {
            case -7:
                menuState = 52;
                return;
            case -6:
            case -5:
                onRecipeKey(-6);
                return;
            case -2:
                scrollTick = 0;
                onRecipeKey(-2);
                break;
            case -1:
                scrollTick = 0;
                onRecipeKey(-1);
                return;
            default:
                break;
        }
    }

    /**
     * Closes the crafting money banner and returns to the recipe.
     */
    private void onNoMoneyCraftKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 52;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Closes the missing-material banner and returns to the recipe.
     */
    private void onNoMaterialKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                menuState = 52;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * After a craft, a key rebuilds the craft list on the weapon tab, as the timed path in render
     * does.
     */
    private void onCraftDoneKey(int key) {
        switch (key) {
            case -7:
            case -6:
            case -5:
                selectedTab = 0;
                selectedIndex = 0;
                windowStart = 0;
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.visibleList.removeAllElements();
                }
                for (int i = 0; i < GameData.craftGoods[shopId].length; i++) {
                    GameScreen.addWeaponEntry(GameData.craftGoods[shopId][i]);
                }
                if (!GameScreen.visibleList.isEmpty()) {
                    GameScreen.selectedItem = (SpriteDef) GameScreen.visibleList.elementAt(0);
                } else {
                    GameScreen.selectedItem = null;
                }
                menuState = 51;
                frameCounter = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Fills the four lines that drawCredits scrolls.
     */
    private void loadCreditLines() {
        creditLines = new String[4];
        creditLines[0] = "《三國昊天錄_龍星降世》";
        creditLines[1] = "完";
        creditLines[2] = "藍海互動娛樂";
        creditLines[3] = "2009榮譽發行";
    }

    /**
     * Scrolls the lines up 2 pixels per frame from y 320, one fontHeight apart. The roll ends when
     * 320 - 2 * frameCounter drops below -177, which first happens at frame 249 (320 - 498 =
     * -178).
     */
    private void drawCredits() {
        engine.graphics.setColor(0);
        engine.graphics.fillRect(0, 0, 240, 320);
        engine.graphics.setColor(16777215);
        engine.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < creditLines.length; i++) {
            engine.graphics.drawString(creditLines[i], 120, 320 - frameCounter * 2 + i * GameData.fontHeight + 4, Graphics.HCENTER | Graphics.TOP);
        }
        if (320 - frameCounter * 2 < -177) {
            creditsDone = true;
            return;
        }
        creditsDone = false;
    }

    /**
     * A key after the roll clears the script, resets the whole game and goes to the menu screen;
     * keys during the roll are ignored.
     */
    private void onCreditsKey(int key) {
        if (key != 0 && creditsDone) {
            creditsDone = false;
            clearEventScript();
            newGame();
            engine.loadingScreen.startLoadingMode(this, engine.menuScreen, (byte) 1);
        }
    }

    /**
     * Serialises the game into record slot + 1 of store "RMS" and the save version into record 4,
     * then updates the slot summary. Returns false if either step throws.
     */
    private static boolean saveGame(int slot) {
        byte[] data = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        try {
            // The leader's level comes first in the record; loadGame reads it and discards it.
            dataOut.writeByte(heroes[0].level);
            dataOut.writeLong(GameScreen.playTime);
            dataOut.writeByte(BattleUnit.storyProgress);
            dataOut.writeShort(BattleUnit.playerTile);
            dataOut.writeByte(BattleUnit.playerFacing);
            dataOut.writeInt(BattleUnit.partyMoney);
            // mapId is written as one byte and read back with readByte, so the round trip holds
            // only for ids from -128 to 127.
            dataOut.writeByte(gameState.mapId);
            dataOut.writeByte(partySize);
            dataOut.writeByte(heroCount);
            // Every hero in heroes is written, in the party or not, in a fixed field order that
            // loadGame mirrors.
            for (int i = 0; i < heroes.length; i++) {
                dataOut.writeByte(heroes[i].nameIndex);
                dataOut.writeByte(heroes[i].faceIndex);
                dataOut.writeByte(heroes[i].imageId);
                dataOut.writeByte(heroes[i].spriteId);
                dataOut.writeByte(heroes[i].level);
                dataOut.writeByte(heroes[i].skills[0].id);
                dataOut.writeByte(heroes[i].skill0Level);
                dataOut.writeByte(heroes[i].skills[1].id);
                dataOut.writeByte(heroes[i].skill1Level);
                dataOut.writeByte(heroes[i].skills[2].id);
                dataOut.writeByte(heroes[i].skill2Level);
                dataOut.writeByte(heroes[i].skills[3].id);
                dataOut.writeByte(heroes[i].skill3Level);
                dataOut.writeByte(heroes[i].skills[4].id);
                dataOut.writeByte(heroes[i].skill4Level);
                dataOut.writeByte(heroes[i].skills[5].id);
                dataOut.writeByte(heroes[i].skill5Level);
                dataOut.writeByte(heroes[i].skillCount);
                // Weapon and accessory carry their own stats and upgrade count, since inlaying
                // changes them; armour and shoes are stored by id only.
                dataOut.writeShort(heroes[i].weaponId);
                dataOut.writeShort(heroes[i].weapon.hp);
                dataOut.writeShort(heroes[i].weapon.mp);
                dataOut.writeShort(heroes[i].weapon.strength);
                dataOut.writeShort(heroes[i].weapon.defense);
                dataOut.writeShort(heroes[i].weapon.magicAttack);
                dataOut.writeShort(heroes[i].weapon.magicDefense);
                dataOut.writeShort(heroes[i].weapon.speed);
                dataOut.writeShort(heroes[i].weapon.luck);
                dataOut.writeByte(heroes[i].weapon.upgrades);
                dataOut.writeShort(heroes[i].armorId);
                dataOut.writeShort(heroes[i].shoesId);
                dataOut.writeShort(heroes[i].accessoryId);
                dataOut.writeShort(heroes[i].accessory.hp);
                dataOut.writeShort(heroes[i].accessory.mp);
                dataOut.writeShort(heroes[i].accessory.strength);
                dataOut.writeShort(heroes[i].accessory.defense);
                dataOut.writeShort(heroes[i].accessory.magicAttack);
                dataOut.writeShort(heroes[i].accessory.magicDefense);
                dataOut.writeShort(heroes[i].accessory.speed);
                dataOut.writeShort(heroes[i].accessory.luck);
                dataOut.writeByte(heroes[i].accessory.upgrades);
                dataOut.writeByte(heroes[i].rank);
                dataOut.writeByte(heroes[i].jobClass);
                dataOut.writeByte(heroes[i].element);
                dataOut.writeByte(heroes[i].trait);
                dataOut.writeShort(heroes[i].hp);
                dataOut.writeShort(heroes[i].mp);
                dataOut.writeShort(heroes[i].maxHp);
                dataOut.writeShort(heroes[i].maxMp);
                dataOut.writeShort(heroes[i].strength);
                dataOut.writeShort(heroes[i].defense);
                dataOut.writeShort(heroes[i].magicAttack);
                dataOut.writeShort(heroes[i].magicDefense);
                dataOut.writeShort(heroes[i].speed);
                dataOut.writeShort(heroes[i].luck);
                dataOut.writeInt(heroes[i].experience);
                dataOut.writeInt(heroes[i].nextExp);
                dataOut.writeBoolean(heroes[i].inParty);
            }

            // Inventory: a count, then for each item its index, a stat block for kinds 0, 1, 2 and
            // 7, and a count byte.
            short count = (short) inventory.size();
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                SpriteDef item = (SpriteDef) inventory.elementAt(i);
                dataOut.writeShort(item.index);
                switch (item.kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 7:
                        dataOut.writeShort(item.hp);
                        dataOut.writeShort(item.mp);
                        dataOut.writeShort(item.strength);
                        dataOut.writeShort(item.defense);
                        dataOut.writeShort(item.magicAttack);
                        dataOut.writeShort(item.magicDefense);
                        dataOut.writeShort(item.speed);
                        dataOut.writeShort(item.luck);
                        dataOut.writeByte(item.upgrades);
                        break;
                    default:
                        break;
                }
                dataOut.writeByte(item.count);
            }
            // NPC flags and tiles follow without length prefixes, so loadGame relies on the arrays
            // keeping the same lengths.
            for (int i = 0; i < EventActor.animatedNpcShown.length; i++) {
                dataOut.writeBoolean(EventActor.animatedNpcShown[i]);
            }
            for (int i = 0; i < EventActor.imageNpcShown.length; i++) {
                dataOut.writeBoolean(EventActor.imageNpcShown[i]);
            }
            for (int i = 0; i < EventActor.animatedNpcTiles.length; i++) {
                dataOut.writeShort(EventActor.animatedNpcTiles[i]);
            }
            for (int i = 0; i < EventActor.imageNpcTiles.length; i++) {
                dataOut.writeShort(EventActor.imageNpcTiles[i]);
            }
            // The bytes are taken before the streams are closed.
            data = byteOut.toByteArray();
            dataOut.close();
            byteOut.close();
        } catch (Exception ex) {
            return false;
        }

        ByteArrayOutputStream metaOut = new ByteArrayOutputStream();
        DataOutputStream metaDataOut = new DataOutputStream(metaOut);
        RecordStore store = null;
        try {
            // RecordStore.setRecord only replaces records that already exist, so records 1 to 4
            // must already be in the store; otherwise it throws and false is returned.
            metaDataOut.writeInt(MenuScreen.saveVersion);
            byte[] metaData = metaOut.toByteArray();
            metaOut.close();
            metaDataOut.close();
            (store = RecordStore.openRecordStore("RMS", true)).setRecord(slot + 1, data, 0, data.length);
            store.setRecord(4, metaData, 0, metaData.length);
            store.closeRecordStore();
            // the slot list shows the save only once it is written
            MenuScreen.slotStatus[slot] = heroes[0].level;
            // Play time and story progress are copied too, for the slot list and the quest hint.
            MenuScreen.slotTimes[slot] = GameScreen.playTime;
            slotProgress[slot] = BattleUnit.storyProgress;
            return true;
        } catch (Exception ex) {
            // If openRecordStore failed, store is still null, and the exception from the close
            // attempt is swallowed as well.
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Reads record slot + 1 and rebuilds heroes, position, map, money, inventory and NPC state in
     * the order saveGame wrote them. False is returned only when the store has no records or
     * cannot be read; exceptions while decoding are printed, loading continues, and the result is
     * true.
     */
    private static boolean loadGame(int slot) {
        RecordStore store = null;
        byte[] record;
        try {
            if ((store = RecordStore.openRecordStore("RMS", false)).getNumRecords() == 0) {
                return false;
            }
            record = store.getRecord(slot + 1);
        } catch (RecordStoreException ex) {
            return false;
        } finally {
            try {
                // The store is closed in finally, whether or not the read worked.
                store.closeRecordStore();
            } catch (RecordStoreNotOpenException ex) {
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }

        ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
        DataInputStream dataIn = new DataInputStream(byteIn);
        // Fresh hero objects of these three classes replace the old ones before their fields are
        // filled.
        heroes[0] = new MapWalker();
        heroes[1] = new Attack();
        heroes[2] = new Sprite();
        try {
            dataIn.readByte();
            GameScreen.playTime = dataIn.readLong();
            BattleUnit.storyProgress = dataIn.readByte();
            BattleUnit.playerTile = dataIn.readShort();
            BattleUnit.playerFacing = dataIn.readByte();
            BattleUnit.partyMoney = dataIn.readInt();
            byte mapId = dataIn.readByte();
            // The map is loaded as soon as its id is read, so placeAt can use it.
            engine.mapScene.loadMap(mapId);
            heroes[0].placeAt(BattleUnit.playerTile, BattleUnit.playerFacing);
            partySize = dataIn.readByte();
            heroCount = dataIn.readByte();
            for (int i = 0; i < heroes.length; i++) {
                heroes[i].nameIndex = dataIn.readByte();
                heroes[i].faceIndex = dataIn.readByte();
                heroes[i].imageId = dataIn.readByte();
                heroes[i].spriteId = dataIn.readByte();
                heroes[i].level = dataIn.readByte();
                // Skills come back as ids and levels in the skillNId fields and startSkillCount,
                // not in the skills array that saveGame read from.
                heroes[i].skill0Id = dataIn.readByte();
                heroes[i].skill0Level = dataIn.readByte();
                heroes[i].skill1Id = dataIn.readByte();
                heroes[i].skill1Level = dataIn.readByte();
                heroes[i].skill2Id = dataIn.readByte();
                heroes[i].skill2Level = dataIn.readByte();
                heroes[i].skill3Id = dataIn.readByte();
                heroes[i].skill3Level = dataIn.readByte();
                heroes[i].skill4Id = dataIn.readByte();
                heroes[i].skill4Level = dataIn.readByte();
                heroes[i].skill5Id = dataIn.readByte();
                heroes[i].skill5Level = dataIn.readByte();
                heroes[i].startSkillCount = dataIn.readByte();
                heroes[i].weaponId = dataIn.readShort();
                heroes[i].weapon = new SpriteDef();
                // Each equipped item is rebuilt from its table entry by id; the weapon and
                // accessory stats saved by saveGame then overwrite the table values.
                heroes[i].weapon.loadEntry(heroes[i].weaponId);
                heroes[i].weapon.hp = dataIn.readShort();
                heroes[i].weapon.mp = dataIn.readShort();
                heroes[i].weapon.strength = dataIn.readShort();
                heroes[i].weapon.defense = dataIn.readShort();
                heroes[i].weapon.magicAttack = dataIn.readShort();
                heroes[i].weapon.magicDefense = dataIn.readShort();
                heroes[i].weapon.speed = dataIn.readShort();
                heroes[i].weapon.luck = dataIn.readShort();
                heroes[i].weapon.upgrades = dataIn.readByte();
                heroes[i].armorId = dataIn.readShort();
                heroes[i].armor = new SpriteDef();
                heroes[i].armor.loadEntry(heroes[i].armorId);
                heroes[i].shoesId = dataIn.readShort();
                heroes[i].shoes = new SpriteDef();
                heroes[i].shoes.loadEntry(heroes[i].shoesId);
                heroes[i].accessoryId = dataIn.readShort();
                heroes[i].accessory = new SpriteDef();
                heroes[i].accessory.loadEntry(heroes[i].accessoryId);
                heroes[i].accessory.hp = dataIn.readShort();
                heroes[i].accessory.mp = dataIn.readShort();
                heroes[i].accessory.strength = dataIn.readShort();
                heroes[i].accessory.defense = dataIn.readShort();
                heroes[i].accessory.magicAttack = dataIn.readShort();
                heroes[i].accessory.magicDefense = dataIn.readShort();
                heroes[i].accessory.speed = dataIn.readShort();
                heroes[i].accessory.luck = dataIn.readShort();
                heroes[i].accessory.upgrades = dataIn.readByte();
                heroes[i].rank = dataIn.readByte();
                heroes[i].jobClass = dataIn.readByte();
                heroes[i].element = dataIn.readByte();
                heroes[i].trait = dataIn.readByte();
                // equipAll runs before the saved HP, MP and other stats are read, so the saved
                // values replace whatever it sets.
                heroes[i].equipAll(heroes[i].weapon, heroes[i].armor, heroes[i].shoes, heroes[i].accessory);
                heroes[i].hp = dataIn.readShort();
                heroes[i].mp = dataIn.readShort();
                heroes[i].maxHp = dataIn.readShort();
                heroes[i].maxMp = dataIn.readShort();
                heroes[i].strength = dataIn.readShort();
                heroes[i].defense = dataIn.readShort();
                heroes[i].magicAttack = dataIn.readShort();
                heroes[i].magicDefense = dataIn.readShort();
                heroes[i].speed = dataIn.readShort();
                heroes[i].luck = dataIn.readShort();
                heroes[i].experience = dataIn.readInt();
                heroes[i].nextExp = dataIn.readInt();
                heroes[i].inParty = dataIn.readBoolean();
            }
            // The inventory is created if needed and emptied before the saved items are added.
            short count = dataIn.readShort();
            if (inventory == null) {
                inventory = new Vector<SpriteDef>();
            }
            inventory.removeAllElements();
            for (int i = 0; i < count; i++) {
                SpriteDef item;
                (item = new SpriteDef()).index = dataIn.readShort();
                item.loadEntry(item.index);
                // The stat block is read only when the kind from loadEntry is 0, 1, 2 or 7, the
                // same rule saveGame used, so the table kind must match the kind at save time for
                // the rest of the record to line up.
                switch (item.kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 7:
                        item.hp = dataIn.readShort();
                        item.mp = dataIn.readShort();
                        item.strength = dataIn.readShort();
                        item.defense = dataIn.readShort();
                        item.magicAttack = dataIn.readShort();
                        item.magicDefense = dataIn.readShort();
                        item.speed = dataIn.readShort();
                        item.luck = dataIn.readShort();
                        item.upgrades = dataIn.readByte();
                        break;
                    default:
                        break;
                }
                item.count = dataIn.readByte();
                inventory.addElement(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Unit-type setup runs after all fields are read, in its own try so a failure there
            // does not skip the NPC data.
            heroes[0].initUnitType();
            heroes[1].initUnitType();
            heroes[2].initUnitType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            for (int i = 0; i < EventActor.animatedNpcShown.length; i++) {
                EventActor.animatedNpcShown[i] = dataIn.readBoolean();
            }
            for (int i = 0; i < EventActor.imageNpcShown.length; i++) {
                EventActor.imageNpcShown[i] = dataIn.readBoolean();
            }
            for (int i = 0; i < EventActor.animatedNpcTiles.length; i++) {
                EventActor.animatedNpcTiles[i] = dataIn.readShort();
            }
            for (int i = 0; i < EventActor.imageNpcTiles.length; i++) {
                EventActor.imageNpcTiles[i] = dataIn.readShort();
            }
            // rebuild the map now that the saved NPC tiles (animatedNpcTiles) are read
            engine.mapScene.loadMap(gameState.mapId);
            // A fully decoded record returns true here.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Drops the running script and its dialogue and clears the touch flag, so the next startEvent
     * loads a new script.
     */
    public static void clearEventScript() {
        BattleUnit.triggerTouched = false;
        EventActor.triggerIndex = 0;
        EventActor.finished = false;
        EventActor.dialogs = null;
        EventActor.triggers = null;
        SceneGame.dialogText = null;
        SceneGame.currentEvent = null;
    }

    /**
     * Resets progress for a new game: story and position go to 0 (loadMapImage later places the
     * hero on tile 64), and every hero is unequipped with ids of -1 and taken out of the party.
     * Then one hero is counted, money is 0, the lists are empty, drops, totalExp and totalGold are
     * cleared, and every NPC is shown at tile -1.
     */
    public static void newGame() {
        BattleUnit.storyProgress = 0;
        BattleUnit.playerTile = 0;
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].weaponId = -1;
            heroes[i].armorId = -1;
            heroes[i].shoesId = -1;
            heroes[i].accessoryId = -1;
        }
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].inParty = false;
        }
        heroCount = 1;
        partySize = 0;
        BattleUnit.partyMoney = 0;
        visibleList = new Vector<SpriteDef>();
        inventory = new Vector<SpriteDef>();
        if (Monster.drops != null) {
            for (int i = 0; i < Monster.drops.length; i++) {
                Monster.drops[i] = null;
            }
            Monster.drops = null;
        }
        Monster.totalExp = 0;
        Monster.totalGold = 0;
        for (int i = 0; i < EventActor.animatedNpcShown.length; i++) {
            EventActor.animatedNpcShown[i] = true;
            EventActor.animatedNpcTiles[i] = -1;
        }
        for (int i = 0; i < EventActor.imageNpcShown.length; i++) {
            EventActor.imageNpcShown[i] = true;
            EventActor.imageNpcTiles[i] = -1;
        }
    }
}
