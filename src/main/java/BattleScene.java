/*
 * Runs a turn-based battle as a state machine driven by the inherited menuState. render() advances
 * and draws the current state once per frame, and handleKey() changes state only while a menu,
 * target cursor or message is waiting. enter() builds turnOrder from the enemies and in-party
 * heroes, fastest first. State 3 then picks the next unit, checks for victory or defeat, and opens
 * the command bar for a hero or rolls an action for a monster. A chosen action runs through a
 * dash-in (15), the actor's animation state (8, 10 and 11 for heroes 0 to 2, 9 for monsters) and a
 * dash-back (16) that settles hero deaths. Victory leads through the reward, level-up and fade
 * states to leaveBattle(), which clears the shared static battle fields and loads the map.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Most battle data is static, so the key handlers, the render states and the draw helpers all read
 * and write it without passing arguments. Because of that, the order in which states set these
 * fields matters. currentEntity, the target fields and BattleUnit.currentSkill must be set before
 * the state that reads them begins.
 */
public final class BattleScene extends GameScreen {
    public static byte battleKind;
    /**
     * Enemies of this battle. A fallen entry stays in the array with alive set to false, so
     * indices into this array stay stable for targetIndex and for monsterAnimations, which the
     * hero action code indexes the same way.
     */
    public static Monster[] enemies;
    /**
     * Index into enemies of the unit that a hero's attack or single-target skill hits.
     * handleEnemyTargetKey() moves it only onto living entries, and the command and skill handlers
     * start it on the first living enemy.
     */
    public static int targetIndex = 0;
    /**
     * Index into GameScreen.heroes of the hero that a monster's attack or single-target skill
     * hits. State 3 chooses it with a cyclic scan that starts at the random roll.
     */
    public static int monsterTargetIndex = 0;
    /**
     * Hero chosen for a healing skill or an item. The ally cursor in states 6 and 7 is placed from
     * its partySlot, and the item and heal checks read its hp, mp and alive flag.
     */
    public static BattleUnit allyTarget;
    /**
     * The monster whose action is being animated. State 3 sets it from currentEntity, and states
     * 15 and 9 then drive its animator and call its attack() or useSkill().
     */
    public static Monster actingMonster;
    /**
     * Units in acting order. Dead monsters are removed from it, while dead heroes stay but are
     * skipped because their alive flag is false. buildTurnOrder() appends to it, so it must be
     * empty before enter(); leaveBattle() and the game-over state empty it.
     */
    public static Vector turnOrder = new Vector();
    /**
     * Unit whose turn it is. For heroes, unitType 0, 1 or 2 doubles as the index into
     * GameScreen.heroes and heroAnimations; unitType 3 marks a Monster, and only then may the code
     * cast it to Monster.
     */
    public static BattleUnit currentEntity;
    /**
     * Selected slot of the four-slot command bar. As dispatched in handleCommandKey(), 0 starts an
     * attack, 1 the skill list, 2 the item list and 3 an escape attempt. State 15 reads it again
     * to tell a plain attack from a skill.
     */
    public byte commandIndex = 0;
    /**
     * When false, the escape command fails every time, whatever the random roll, and leads to the
     * failure banner.
     */
    public static boolean escapeAllowed;
    /**
     * One animator per hero, indexed like GameScreen.heroes. Several loops walk it up to
     * heroCount, so heroCount must not exceed its three entries.
     */
    public static Animator[] heroAnimations = new Animator[3];
    /**
     * Holds either one animator per enemy or a single animator shared by every monster. Monster
     * code tests length != 1 to choose between indexing by the monster's slot and using entry 0.
     */
    public static Animator[] monsterAnimations = null;
    /**
     * Effect animators indexed by a skill's effectId, and entries may be null. drawScene() reads
     * entry 15 when flashing for a critical hit, and the end-of-turn code rewinds every non-null
     * entry to frame 0.
     */
    public static Animator[] hitAnimations = null;
    /**
     * Action plan a monster gets in state 3: 0 is a plain attack on monsterTargetIndex, 1 is a
     * skill on every living party hero, and 2 is a skill on monsterTargetIndex alone.
     */
    public byte attackMode;
    /**
     * Extra frames a falling enemy stays on screen after its hit ends. The animation states count
     * it down from 4 and set it back to 4 once the death is settled, so the next death starts from
     * a full wait.
     */
    public byte deathCountdown = 4;
    /**
     * False while the actor's wind-up animation runs. It becomes true once the hit reaction has
     * started on the target, and returns to false when the action finishes.
     */
    public boolean hitStarted;
    /**
     * Shared frame counter for the dash. State 15 counts it up and starts the action on the fourth
     * frame; state 16 counts it back down and ends the turn when it reaches 0. Outside those two
     * states it rests at 0.
     */
    public static byte dashStep;
    /**
     * Kind of hero action in progress: 0 attack, 1 skill on enemies, 2 escape, 3 healing skill, 15
     * item. Monster actions reuse 0 for an attack and 1 for a skill. The animation states switch
     * on it to pick their timing.
     */
    public byte actionKind;
    /**
     * These images are drawn by the scene's draw helpers. update() sets each of them back to null,
     * so they must be assigned again before this scene draws another battle.
     */
    public Image rewardLabelsImage = null;
    public Image commandIconsImage = null;
    public Image cursorImage = null;
    public Image backdropImage = null;
    public Image missImage = null;
    public Image criticalDigitsImage = null;
    public Image damageDigitsImage = null;
    public Image healDigitsImage = null;
    public Image mpDigitsImage = null;
    public Image criticalHealDigitsImage = null;
    /**
     * Horizontal spacing used by drawCommandBar(). Each command cell spans 26 + commandGap pixels
     * on screen, while the icon strip advances only commandGap pixels per cell.
     */
    public int commandGap = 27;
    /**
     * Vertical offset added to every row of the command bar, to the selected icon, its marker and
     * the unselected icons alike.
     */
    public int commandOffsetY = 14;
    /**
     * Distinct drop items, each carrying its own dropCount tally, built by addDrop(). It stays
     * null until the first drop and is set back to null when the rewards are collected.
     */
    public static Vector dropList = null;
    /**
     * Enumerator reused by addDrop() and snapshotDrops() while they walk dropList. It is a shared
     * static, so the two methods must not interleave their walks.
     */
    public static Enumeration dropEnumerator;
    /**
     * Scratch reference to the drop being compared inside addDrop(). The method sets it back to
     * null when it finishes.
     */
    public static SpriteDef currentDrop;
    /**
     * Array copy of dropList in insertion order, used by the victory list. handleFinishKey()
     * bounds its scrolling by this array's length and clears it once the rewards are collected.
     */
    public static SpriteDef[] dropArray;

    public BattleScene() {
        resourcePaths = new Vector();
        screenType = 2;
    }

    /**
     * Routes a key to the handler for the current menuState. States with no case here, such as the
     * intro, turn selection, dash, animation and fade states, ignore keys entirely. The skill-list
     * and skill-info states choose between the three heroes' handlers by the current unit's
     * unitType.
     */
    public final void handleKey(final int key) {
        switch (menuState) {
            case 2: {
                this.handleCommandKey(key);
                break;
            }
            case 4: {
                this.handleFinishKey(key);
                break;
            }
            case 5: {
                this.handleEnemyTargetKey(key);
                break;
            }
            case 6: {
                this.handleHealTargetKey(key);
                break;
            }
            case 7: {
                this.handleItemTargetKey(key);
                break;
            }
            case 12: {
                if (BattleScene.currentEntity.unitType == 0) {
                    this.handleHero0SkillKey(key);
                    break;
                }
                if (BattleScene.currentEntity.unitType == 1) {
                    this.handleHero1SkillKey(key);
                    break;
                }
                this.handleHero2SkillKey(key);
                break;
            }
            case 13: {
                this.handleItemKey(key);
                break;
            }
            case 14: {
                this.handleDefeatMessageKey(key);
                break;
            }
            case 17: {
                this.handleHero0StatsKey(key);
                break;
            }
            case 18: {
                this.handleHero1StatsKey(key);
                break;
            }
            case 19: {
                this.handleHero2StatsKey(key);
                break;
            }
            case 20: {
                this.handleNoMpKey(key);
                break;
            }
            case 21: {
                this.handleSkillTargetFullKey(key);
                break;
            }
            case 22:
            case 23: {
                this.handleItemTargetFullKey(key);
                break;
            }
            case 24: {
                this.handleSkillTargetInvalidKey(key);
                break;
            }
            case 25: {
                this.handleItemTargetInvalidKey(key);
                break;
            }
            case 26: {
                this.handleEscapeFailedKey(key);
                break;
            }
            case 27: {
                this.handleAllEnemiesKey(key);
                break;
            }
            // Confirm screen for a skill that heals every ally. Cancel drops the chosen skill and
            // returns to the skill list; confirm applies the skill through useSkillOnAllAllies().
            case 28: {
                if (key == -7) {
                    BattleUnit.currentSkill = null;
                    menuState = 12;
                }
                else if (key == -6 || key == -5) {
                    this.useSkillOnAllAllies();
                }
                break;
            }
            case 29: {
                this.handleHero0LevelUpKey(key);
                break;
            }
            case 30: {
                this.handleHero1LevelUpKey(key);
                break;
            }
            case 31: {
                this.handleHero2LevelUpKey(key);
                break;
            }
            case 33: {
                if (BattleScene.currentEntity.unitType == 0) {
                    this.handleHero0SkillInfoKey(key);
                    break;
                }
                if (BattleScene.currentEntity.unitType == 1) {
                    this.handleHero1SkillInfoKey(key);
                    break;
                }
                this.handleHero2SkillInfoKey(key);
                break;
            }
            case 34: {
                this.handleItemInfoKey(key);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Advances the battle by one frame and draws it. Most states redraw the scene, the layered
     * header, the status panels and the top panel, then overlay their own menu or banner. States
     * 3, 8 to 11, 15, 16 and 32 also step counters and change menuState, so render() must run once
     * per frame for the battle to progress.
     */
    public final void render() {
        switch (menuState) {
            // Intro: waitFrames() lets five frames pass, then hands control to turn selection in
            // state 3.
            case 0: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                this.waitFrames();
                return;
            }
            // Exit fade after the rewards and level-ups. transitionOut() calls leaveBattle() once
            // enough black frames have passed.
            case 1: {
                this.transitionOut();
                return;
            }
            // Command bar for the current hero, with that hero's summary shown above it.
            case 2: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawCommandBar();
                return;
            }
            // Turn selection. It normally leaves state 3 within a single frame: it picks the next
            // unit, then moves to the victory, defeat, command or monster-dash state. The scene is
            // still drawn below, so no frame goes blank.
            case 3: {
                // once every unit has acted, a new round starts
                boolean allActed = true;
                for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
                    allActed &= ((BattleUnit)BattleScene.turnOrder.elementAt(i)).hasActed;
                }
                if (allActed) {
                    for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
                        ((BattleUnit)BattleScene.turnOrder.elementAt(i)).hasActed = false;
                    }
                }
                // Takes the first unit in turnOrder that is alive and has not acted; because the
                // list is sorted by speed, this is the fastest one left. If the search finds
                // nobody, currentEntity keeps its previous value.
                for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
                    if (!((BattleUnit)BattleScene.turnOrder.elementAt(i)).hasActed && ((BattleUnit)BattleScene.turnOrder.elementAt(i)).alive) {
                        BattleScene.currentEntity = (BattleUnit)BattleScene.turnOrder.elementAt(i);
                        break;
                    }
                }
                // Victory is checked before defeat, so a turn that leaves both sides down counts
                // as a win.
                try {
                    if (noEnemiesAlive()) {
                        // Drops are given out here, once, before the victory screen: each one is
                        // added to the inventory and tallied for display. snapshotDrops() rebuilds
                        // dropArray after every addition, so the array always matches dropList.
                        if (Monster.drops != null) {
                            for (int i = 0; i < Monster.drops.length; ++i) {
                                GameScreen.addItemById(Monster.drops[i].index);
                                addDrop(Monster.drops[i]);
                                snapshotDrops();
                            }
                        }
                        // Switches to track 7 only when another track is playing, so that entering
                        // victory does not restart music that is already running.
                        GameScreen.musicTrack = 7;
                        if (GameScreen.playingTrack != GameScreen.musicTrack) {
                            GameScreen.playingTrack = GameScreen.musicTrack;
                            playSound(GameScreen.musicTrack, -1);
                        }
                        BattleUnit.currentSkill = null;
                        // Lays out the reward list and resets its selection and window before the
                        // victory screen reads them.
                        computeListLayout(156, 75, 140, GameData.lineHeight);
                        selectedIndex = 0;
                        windowStart = 0;
                        menuState = 4;
                    }
                    else if (noHeroesAlive()) {
                        GameScreen.musicTrack = 9;
                        if (GameScreen.playingTrack != GameScreen.musicTrack) {
                            GameScreen.playingTrack = GameScreen.musicTrack;
                            playSound(GameScreen.musicTrack, -1);
                        }
                        BattleUnit.currentSkill = null;
                        menuState = 14;
                    }
                    else {
                        // Hero turn: the command bar opens with the cursor on the first command,
                        // and any skill left from the previous action is cleared.
                        switch (BattleScene.currentEntity.unitType) {
                            case 0:
                            case 1:
                            case 2: {
                                this.commandIndex = 0;
                                BattleUnit.currentSkill = null;
                                menuState = 2;
                                break;
                            }
                            // Monster turn: every living unit gets actionState 8 and the monster
                            // itself 7. Its wind-up animation is then chosen by monsterIndex
                            // before the action is rolled.
                            case 3: {
                                BattleUnit.currentSkill = null;
                                for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
                                    if (((BattleUnit)BattleScene.turnOrder.elementAt(i)).alive) {
                                        ((BattleUnit)BattleScene.turnOrder.elementAt(i)).actionState = 8;
                                    }
                                }
                                BattleScene.actingMonster = (Monster)BattleScene.currentEntity;
                                BattleScene.actingMonster.actionState = 7;
                                // Monster indices in this list play animation 0 as their wind-up,
                                // and all other indices play animation 1. When only one animator
                                // exists, entry 0 stands in for the monster's slot.
                                switch (BattleScene.actingMonster.monsterIndex) {
                                    case 0:
                                    case 1:
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 18:
                                    case 19:
                                    case 20:
                                    case 24:
                                    case 28:
                                    case 30:
                                    case 31:
                                    case 33:
                                    case 35:
                                    case 37: {
                                        if (BattleScene.monsterAnimations.length != 1) {
                                            BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(0);
                                            break;
                                        }
                                        BattleScene.monsterAnimations[0].play(0);
                                        break;
                                    }
                                    default: {
                                        if (BattleScene.monsterAnimations.length != 1) {
                                            BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(1);
                                            break;
                                        }
                                        BattleScene.monsterAnimations[0].play(1);
                                        break;
                                    }
                                }
                                // One roll from 0 to 99 is compared against cumulative chances.
                                // Below skill0Chance it uses skills[0]; below skill0Chance +
                                // skill1Chance it uses skills[1]; otherwise it makes a plain
                                // attack. With chances 20 and 30, a roll of 12 picks skills[0], 35
                                // picks skills[1] and 70 attacks.
                                final int roll = RandomUtil.randomBetween(0, 99);
                                if (roll < BattleScene.actingMonster.skill0Chance) {
                                    BattleUnit.currentSkill = BattleScene.actingMonster.skills[0];
                                    if (!BattleUnit.currentSkill.hitsAllEnemies) {
                                        // A single-target skill first sets every living party hero
                                        // to actionState 5, then picks one of them as the target.
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        // Scans heroCount positions cyclically, starting at roll %
                                        // heroCount, and takes the first living party hero found.
                                        // With three heroes and a roll of 35, it tries heroes 2, 0
                                        // and 1 in that order. At least one qualifies, because
                                        // defeat was ruled out above.
                                        for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                                GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                                BattleScene.monsterTargetIndex = i % GameScreen.heroCount;
                                                break;
                                            }
                                        }
                                        this.attackMode = 2;
                                    }
                                    else {
                                        // A skill that hits every hero needs no target index;
                                        // every living party hero is simply marked with
                                        // actionState 5.
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        this.attackMode = 1;
                                    }
                                }
                                else if (roll < BattleScene.actingMonster.skill0Chance + BattleScene.actingMonster.skill1Chance) {
                                    // Second skill: it uses the same targeting rules as skills[0].
                                    BattleUnit.currentSkill = BattleScene.actingMonster.skills[1];
                                    if (!BattleUnit.currentSkill.hitsAllEnemies) {
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                                GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                                BattleScene.monsterTargetIndex = i % GameScreen.heroCount;
                                                break;
                                            }
                                        }
                                        this.attackMode = 2;
                                    }
                                    else {
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        this.attackMode = 1;
                                    }
                                }
                                else {
                                    // Plain attack: it uses the same cyclic target scan as the
                                    // skills and sets attackMode 0.
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            GameScreen.heroes[i].actionState = 5;
                                        }
                                    }
                                    for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                            GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                            BattleScene.monsterTargetIndex = i % GameScreen.heroCount;
                                            break;
                                        }
                                    }
                                    this.attackMode = 0;
                                }
                                // The monster dashes in next. dashStep is not reset here, but
                                // every path that leaves state 15 or 16 leaves it at 0, so the
                                // count starts clean.
                                menuState = 15;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                catch (Exception ex) {
                    // An exception while choosing the turn is printed and swallowed. The scene
                    // still draws below, and state 3 runs again on the next frame unless menuState
                    // already changed before the failure.
                    ex.printStackTrace();
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            // Victory screen, listing the tallied drops; a key in handleFinishKey() collects the
            // rewards.
            case 4: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawVictoryScreen();
                return;
            }
            // Enemy target cursor. It shows the chosen enemy's summary and draws an unmirrored
            // cursor 10 pixels right of and 45 pixels above that enemy's slot position.
            case 5: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawMonsterSummary(BattleScene.enemies[BattleScene.targetIndex]);
                this.drawCursor(GameScreen.engine, BattleUnit.enemySlots[BattleScene.enemies[BattleScene.targetIndex].slot][0] + 10, BattleUnit.enemySlots[BattleScene.enemies[BattleScene.targetIndex].slot][1] - 45, false);
                return;
            }
            // Ally target cursor for healing skills (6) and items (7). The cursor is mirrored, and
            // its x is 240 minus the formation x minus 25. The row index partySize - partySlot - 1
            // is the same one enter() used to place the hero.
            case 6:
            case 7: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.allyTarget);
                this.drawCursor(GameScreen.engine, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - BattleScene.allyTarget.partySlot - 1][0] - 25, BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - BattleScene.allyTarget.partySlot - 1][1] - 45, true);
                return;
            }
            // Hero 0 carries out its action, and actionKind selects the attack, skill, heal or
            // item timing. Attack and skill damage was already dealt in state 15, so this state
            // only times the animations, the popups and the deaths.
            case 8: {
                switch (this.actionKind) {
                    case 0: {
                        // actionFrame counts render frames within the current phase. It is reset
                        // to 0 whenever a phase starts, so each comparison with frameCount refers
                        // to the animator currently playing.
                        ++GameScreen.heroes[0].actionFrame;
                        // First phase: wait until the wind-up animation has run its full
                        // frameCount. Then the target shows its hit reaction, its damage popup
                        // starts at frame 0, and the second phase begins.
                        if (!this.hitStarted) {
                            if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount()) {
                                GameScreen.heroes[0].actionState = 2;
                                BattleScene.heroAnimations[0].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[0].actionFrame = 0;
                            }
                            break;
                        }
                        // Second phase: once the recoil has also reached frameCount, the target
                        // either returns to actionState 5 or, at hp 0 or below, goes through its
                        // death.
                        if (GameScreen.heroes[0].actionFrame >= BattleScene.heroAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 7;
                            BattleScene.heroAnimations[0].play(1);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                // deathCountdown gives the death animation time to show. The first
                                // pass sets the enemy dying and plays animation 3, the next four
                                // passes count 4 down to 0, and the fifth pass marks it dead. It
                                // is then removed from turnOrder, so turn selection and the escape
                                // check skip it.
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[0].actionState = 7;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[0].actionFrame = 0;
                                // State 16 then plays the dash-back and ends the turn.
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[0].actionState = 7;
                            GameScreen.heroes[0].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    // Skill used on enemies. Its damage was applied in state 15; this branch only
                    // times the reaction, the popup and any deaths.
                    case 1: {
                        ++GameScreen.heroes[0].actionFrame;
                        // A skill that hits every enemy runs the same two phases, but over every
                        // living enemy at once.
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.hitStarted) {
                                if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount()) {
                                    GameScreen.heroes[0].actionState = 3;
                                    BattleScene.heroAnimations[0].reset();
                                    // Every living enemy shows its reaction. popupFrame is set to
                                    // 99 here and is only set back to 0 by the timing check below.
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.monsterAnimations[i].play(2);
                                        }
                                    }
                                    this.hitStarted = true;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    // Resets the countdown at the start of the reaction so that
                                    // the death wait below starts from its full four frames.
                                    this.deathCountdown = 4;
                                }
                                break;
                            }
                            // Fifteen frames before the effect ends, the damage popups restart at
                            // frame 0; with a 40-frame effect animation, that happens on frame 25.
                            if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            // After the effect, deadCount counts every enemy at hp 0 or below.
                            // This includes enemies that fell in earlier turns, since their hp
                            // stays at or below zero, so any such enemy also makes this turn wait
                            // out the countdown.
                            if (GameScreen.heroes[0].actionFrame >= BattleScene.heroAnimations[0].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.heroAnimations[0].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.heroAnimations[0].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.deathCountdown == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.monsterAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.monsterAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.deathCountdown > 0) {
                                        --this.deathCountdown;
                                        break;
                                    }
                                    // Once the countdown is spent, each enemy at hp 0 or below is
                                    // marked dead and taken out of turnOrder. removeElement leaves
                                    // the Vector unchanged for an enemy that was already removed.
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.turnOrder.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.monsterAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    // Clearing currentSkill stops drawScene() from applying the
                                    // skill's screen effects during the dash-back.
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[0].actionState = 7;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    menuState = 16;
                                    this.deathCountdown = 4;
                                }
                                else {
                                    // No enemy fell, so every enemy goes back to animation 0 and
                                    // actionState 5.
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.monsterAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[0].actionState = 7;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        // Single-target skill: the same two phases as an attack. Here, however,
                        // the popup is held at 99 during the reaction and restarts 15 frames
                        // before the effect ends, instead of starting at the hit.
                        if (!this.hitStarted) {
                            if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount()) {
                                GameScreen.heroes[0].actionState = 3;
                                BattleScene.heroAnimations[0].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[0].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        // The closing pose follows the skill's motion: 0 and 1 choose the
                        // animation, and any other value leaves the current one playing.
                        if (GameScreen.heroes[0].actionFrame >= BattleScene.heroAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[0].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[0].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[0].actionState = 7;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[0].actionFrame = 0;
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[0].actionState = 7;
                            GameScreen.heroes[0].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    // Healing skill. The healing was already applied by handleHealTargetKey() or
                    // useSkillOnAllAllies(). Popups of living party heroes restart 15 frames
                    // before the animation ends, and at the end the turn returns straight to state
                    // 3, skipping the dash-back.
                    case 3: {
                        ++GameScreen.heroes[0].actionFrame;
                        if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        // At the end, every hero's animator and frame counter is reset, including
                        // heroes outside the party, and every effect animator is rewound before
                        // the next turn.
                        if (GameScreen.heroes[0].actionFrame == BattleScene.heroAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.heroAnimations[i].play(0);
                                GameScreen.heroes[i].actionFrame = 0;
                            }
                            for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
                                if (BattleScene.hitAnimations[i] != null) {
                                    BattleScene.hitAnimations[i].setFrame(0);
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    // Item use runs on fixed timing rather than an animation's length: popups
                    // restart on frame 17, and the turn ends on frame 32.
                    case 15: {
                        ++GameScreen.heroes[0].actionFrame;
                        if (GameScreen.heroes[0].actionFrame == 17) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[0].actionFrame == 32) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].actionState = 5;
                                    BattleScene.heroAnimations[i].play(0);
                                    GameScreen.heroes[i].actionFrame = 0;
                                }
                            }
                            for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
                                if (BattleScene.hitAnimations[i] != null) {
                                    BattleScene.hitAnimations[i].setFrame(0);
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    default:
                        break;
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            // Monster action. Unlike hero actions, the monster's attack() or useSkill() runs here,
            // at the end of its wind-up, so the damage lands as the hero's reaction starts.
            case 9: {
                switch (this.actionKind) {
                    case 0: {
                        ++BattleScene.actingMonster.actionFrame;
                        if (!this.hitStarted) {
                            // The monster's animator is its slot's entry, or entry 0 when one
                            // animator is shared. Both halves of the test compare actionFrame
                            // against that same animator's frameCount.
                            if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                                BattleScene.actingMonster.actionState = 2;
                                if (BattleScene.monsterAnimations.length != 1) {
                                    BattleScene.monsterAnimations[BattleScene.actingMonster.slot].reset();
                                }
                                else {
                                    BattleScene.monsterAnimations[0].reset();
                                }
                                // Damage is dealt now, and the target's popup starts at frame 0
                                // along with its hit reaction.
                                BattleScene.actingMonster.attack(GameScreen.heroes[BattleScene.monsterTargetIndex]);
                                GameScreen.heroes[BattleScene.monsterTargetIndex].popupFrame = 0;
                                GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 4;
                                BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(2);
                                BattleScene.actingMonster.actionFrame = 0;
                                this.hitStarted = true;
                            }
                            break;
                        }
                        // When the monster's recoil ends, the hero returns to actionState 5 and
                        // animation 0. Hero deaths are settled later, in state 16.
                        if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                            if (BattleScene.monsterAnimations.length != 1) {
                                BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(1);
                            }
                            else {
                                BattleScene.monsterAnimations[0].play(1);
                            }
                            BattleScene.actingMonster.actionState = 7;
                            GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 5;
                            BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(0);
                            menuState = 16;
                            BattleScene.actingMonster.actionFrame = 0;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    // Monster skill: it uses the same timing as the monster attack, but the popup
                    // is held at 99 until 15 frames before the end.
                    case 1: {
                        ++BattleScene.actingMonster.actionFrame;
                        // A skill on every hero is applied at the end of the wind-up, once to each
                        // living party hero.
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.hitStarted) {
                                if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                                    BattleScene.actingMonster.actionState = 3;
                                    if (BattleScene.monsterAnimations.length != 1) {
                                        BattleScene.monsterAnimations[BattleScene.actingMonster.slot].reset();
                                    }
                                    else {
                                        BattleScene.monsterAnimations[0].reset();
                                    }
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            BattleScene.actingMonster.useSkill(GameScreen.heroes[i]);
                                            GameScreen.heroes[i].actionState = 9;
                                            BattleScene.heroAnimations[i].play(2);
                                            GameScreen.heroes[i].popupFrame = 99;
                                        }
                                    }
                                    BattleScene.actingMonster.actionFrame = 0;
                                    this.hitStarted = true;
                                }
                                break;
                            }
                            // Popups restart 15 frames before the monster's animation ends, using
                            // the same shared-or-slot animator rule as the checks around it.
                            if (BattleScene.monsterAnimations.length != 1) {
                                if (BattleScene.actingMonster.actionFrame == BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount() - 15) {
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            GameScreen.heroes[i].popupFrame = 0;
                                        }
                                    }
                                }
                            }
                            else if (BattleScene.actingMonster.actionFrame == BattleScene.monsterAnimations[0].frameCount() - 15) {
                                for (int i = 0; i < GameScreen.heroCount; ++i) {
                                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                        GameScreen.heroes[i].popupFrame = 0;
                                    }
                                }
                            }
                            if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                                if (BattleScene.monsterAnimations.length != 1) {
                                    BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(1);
                                }
                                else {
                                    BattleScene.monsterAnimations[0].play(1);
                                }
                                BattleScene.actingMonster.actionState = 7;
                                for (int i = 0; i < GameScreen.heroCount; ++i) {
                                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                        GameScreen.heroes[i].actionState = 5;
                                        BattleScene.heroAnimations[i].play(0);
                                    }
                                }
                                menuState = 16;
                                BattleScene.actingMonster.actionFrame = 0;
                                this.hitStarted = false;
                            }
                            break;
                        }
                        // Single-target monster skill on monsterTargetIndex. It uses the same
                        // phases, with the popup held until 15 frames before the end.
                        if (!this.hitStarted) {
                            if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                                BattleScene.actingMonster.actionState = 3;
                                if (BattleScene.monsterAnimations.length != 1) {
                                    BattleScene.monsterAnimations[BattleScene.actingMonster.slot].reset();
                                }
                                else {
                                    BattleScene.monsterAnimations[0].reset();
                                }
                                BattleScene.actingMonster.useSkill(GameScreen.heroes[BattleScene.monsterTargetIndex]);
                                GameScreen.heroes[BattleScene.monsterTargetIndex].popupFrame = 99;
                                GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 4;
                                BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(2);
                                BattleScene.actingMonster.actionFrame = 0;
                                this.hitStarted = true;
                            }
                            break;
                        }
                        // Restarts the single target's popup on the fifteenth-to-last frame of
                        // whichever animator this monster uses.
                        if (BattleScene.monsterAnimations.length != 1) {
                            if (BattleScene.actingMonster.actionFrame == BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount() - 15) {
                                GameScreen.heroes[BattleScene.monsterTargetIndex].popupFrame = 0;
                            }
                        }
                        else if (BattleScene.actingMonster.actionFrame == BattleScene.monsterAnimations[0].frameCount() - 15) {
                            GameScreen.heroes[BattleScene.monsterTargetIndex].popupFrame = 0;
                        }
                        if ((BattleScene.monsterAnimations.length != 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[BattleScene.actingMonster.slot].frameCount()) || (BattleScene.monsterAnimations.length == 1 && BattleScene.actingMonster.actionFrame >= BattleScene.monsterAnimations[0].frameCount())) {
                            if (BattleScene.monsterAnimations.length != 1) {
                                BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(1);
                            }
                            else {
                                BattleScene.monsterAnimations[0].play(1);
                            }
                            BattleScene.actingMonster.actionState = 7;
                            GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 5;
                            BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(0);
                            menuState = 16;
                            BattleScene.actingMonster.actionFrame = 0;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                // The acting monster's summary stays on screen while it acts.
                drawMonsterSummary((Monster)BattleScene.currentEntity);
                return;
            }
            // Hero 1 carries out its action. The phases and timings match hero 0's state 8, but
            // use heroes[1] and heroAnimations[1].
            case 10: {
                switch (this.actionKind) {
                    case 0: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (!this.hitStarted) {
                            if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount()) {
                                GameScreen.heroes[1].actionState = 2;
                                BattleScene.heroAnimations[1].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[1].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[1].actionFrame >= BattleScene.heroAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 7;
                            BattleScene.heroAnimations[1].play(1);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[1].actionState = 7;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[1].actionFrame = 0;
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[1].actionState = 7;
                            GameScreen.heroes[1].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.hitStarted) {
                                if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount()) {
                                    GameScreen.heroes[1].actionState = 3;
                                    BattleScene.heroAnimations[1].reset();
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.monsterAnimations[i].play(2);
                                        }
                                    }
                                    this.hitStarted = true;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    this.deathCountdown = 4;
                                }
                                break;
                            }
                            if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            if (GameScreen.heroes[1].actionFrame >= BattleScene.heroAnimations[1].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.heroAnimations[1].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.heroAnimations[1].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.deathCountdown == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.monsterAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.monsterAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.deathCountdown > 0) {
                                        --this.deathCountdown;
                                        break;
                                    }
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.turnOrder.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.monsterAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[1].actionState = 7;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    menuState = 16;
                                    this.deathCountdown = 4;
                                }
                                else {
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.monsterAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[1].actionState = 7;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        if (!this.hitStarted) {
                            GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                            GameScreen.screenGraphics.setColor(16711680);
                            if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount()) {
                                GameScreen.heroes[1].actionState = 3;
                                BattleScene.heroAnimations[1].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[1].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        if (GameScreen.heroes[1].actionFrame >= BattleScene.heroAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[1].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[1].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[1].actionState = 7;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[1].actionFrame = 0;
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[1].actionState = 7;
                            GameScreen.heroes[1].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    // Healing skill cast by hero 1: popups restart 15 frames before the end, and
                    // the turn returns directly to state 3.
                    case 3: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[1].actionFrame == BattleScene.heroAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.heroAnimations[i].play(0);
                                GameScreen.heroes[i].actionFrame = 0;
                            }
                            for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
                                if (BattleScene.hitAnimations[i] != null) {
                                    BattleScene.hitAnimations[i].setFrame(0);
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    // Item used by hero 1, on the same fixed 17- and 32-frame timing as hero 0.
                    case 15: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (GameScreen.heroes[1].actionFrame == 17) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[1].actionFrame == 32) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].actionState = 5;
                                    BattleScene.heroAnimations[i].play(0);
                                    GameScreen.heroes[i].actionFrame = 0;
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    default:
                        break;
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            // Hero 2 carries out its action with the same phases. After a plain attack, hero 2
            // returns to animation 0, whereas heroes 0 and 1 play animation 1.
            case 11: {
                switch (this.actionKind) {
                    case 0: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (!this.hitStarted) {
                            if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount()) {
                                GameScreen.heroes[2].actionState = 2;
                                BattleScene.heroAnimations[2].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[2].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[2].actionFrame >= BattleScene.heroAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 7;
                            BattleScene.heroAnimations[2].play(0);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[2].actionState = 7;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[2].actionFrame = 0;
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[2].actionState = 7;
                            GameScreen.heroes[2].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.hitStarted) {
                                if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount()) {
                                    GameScreen.heroes[2].actionState = 3;
                                    BattleScene.heroAnimations[2].reset();
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.monsterAnimations[i].play(2);
                                        }
                                    }
                                    this.hitStarted = true;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    this.deathCountdown = 4;
                                }
                                break;
                            }
                            if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            if (GameScreen.heroes[2].actionFrame >= BattleScene.heroAnimations[2].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.heroAnimations[2].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.heroAnimations[2].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.deathCountdown == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.monsterAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.monsterAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.deathCountdown > 0) {
                                        --this.deathCountdown;
                                        break;
                                    }
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.turnOrder.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.monsterAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[2].actionState = 7;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    menuState = 16;
                                    this.deathCountdown = 4;
                                }
                                else {
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.monsterAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.hitStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[2].actionState = 7;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        if (!this.hitStarted) {
                            if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount()) {
                                GameScreen.heroes[2].actionState = 3;
                                BattleScene.heroAnimations[2].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.monsterAnimations[BattleScene.targetIndex].play(2);
                                this.hitStarted = true;
                                GameScreen.heroes[2].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        if (GameScreen.heroes[2].actionFrame >= BattleScene.heroAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[2].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[2].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.deathCountdown == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.monsterAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.deathCountdown > 0) {
                                    --this.deathCountdown;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                BattleScene.turnOrder.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[2].actionState = 7;
                                GameScreen.heroes[2].actionFrame = 0;
                                menuState = 16;
                                this.deathCountdown = 4;
                                this.hitStarted = false;
                                break;
                            }
                            BattleScene.monsterAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[2].actionState = 7;
                            GameScreen.heroes[2].actionFrame = 0;
                            menuState = 16;
                            this.hitStarted = false;
                        }
                        break;
                    }
                    case 3: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[2].actionFrame == BattleScene.heroAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.heroAnimations[i].play(0);
                                GameScreen.heroes[i].actionFrame = 0;
                            }
                            for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
                                if (BattleScene.hitAnimations[i] != null) {
                                    BattleScene.hitAnimations[i].setFrame(0);
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    case 15: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (GameScreen.heroes[2].actionFrame == 17) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[2].actionFrame == 32) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].actionState = 5;
                                    BattleScene.heroAnimations[i].play(0);
                                    GameScreen.heroes[i].actionFrame = 0;
                                }
                            }
                            BattleScene.currentEntity.hasActed = true;
                            menuState = 3;
                        }
                        break;
                    }
                    default:
                        break;
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            // Skill list for the current hero, drawn in a frame at (32, 36).
            case 12: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                drawSkillListScreen(BattleScene.currentEntity, 32, 36);
                return;
            }
            // Item list, filled in by handleCommandKey() when the item command is chosen.
            case 13: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawItemMenu();
                return;
            }
            // Defeat banner. handleDefeatMessageKey() waits for any confirm or cancel key before
            // the fade.
            case 14: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u98f2\u6068\u2026\u8acb\u6574\u88dd\u518d\u6230\uff01");
                return;
            }
            // Dash-in. dashStep counts frames from 0, and on the fourth frame the chosen action
            // begins, so the actor's wind-up starts after four drawn frames.
            case 15: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                // byte arithmetic is enough here, because state 15 stops counting at 4.
                BattleScene.dashStep++;
                if (BattleScene.dashStep >= 4) {
                    // Hero actions deal their damage here, before any hit animation. Command 0
                    // calls attack(); command 1 pays the MP cost and calls useSkill(). The
                    // animation states that follow only display the result.
                    if (BattleScene.currentEntity.unitType == 0) {
                        if (this.commandIndex == 0) {
                            BattleScene.heroAnimations[0].play(4);
                            GameScreen.heroes[0].actionState = 10;
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[0].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.commandIndex == 1) {
                            // The skill's animation comes from a per-hero table indexed by the
                            // list position still held in selectedIndex. selectedIndex must
                            // therefore not change between choosing the skill and this frame.
                            BattleScene.heroAnimations[0].play(GameData.hero0SkillActions[selectedIndex]);
                            GameScreen.heroes[0].actionState = 10;
                            GameScreen.heroes[0].mp -= BattleUnit.currentSkill.mpCost;
                            // A skill that hits every enemy is applied once to each living enemy,
                            // and each of them gets actionState 12 instead of 11.
                            if (BattleUnit.currentSkill.hitsAllEnemies) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        GameScreen.heroes[0].useSkill(BattleScene.enemies[i]);
                                        BattleScene.enemies[i].actionState = 12;
                                    }
                                }
                            }
                            else {
                                GameScreen.heroes[0].useSkill(BattleScene.enemies[BattleScene.targetIndex]);
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            }
                        }
                        // Hero 0 continues in state 8, hero 1 in state 10 and hero 2 in state 11.
                        menuState = 8;
                        return;
                    }
                    if (BattleScene.currentEntity.unitType == 1) {
                        if (this.commandIndex == 0) {
                            BattleScene.heroAnimations[1].play(4);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[1].actionState = 10;
                            GameScreen.heroes[1].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.commandIndex == 1) {
                            BattleScene.heroAnimations[1].play(GameData.hero1SkillActions[selectedIndex]);
                            GameScreen.heroes[1].actionState = 10;
                            GameScreen.heroes[1].mp -= BattleUnit.currentSkill.mpCost;
                            if (BattleUnit.currentSkill.hitsAllEnemies) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        GameScreen.heroes[1].useSkill(BattleScene.enemies[i]);
                                        BattleScene.enemies[i].actionState = 12;
                                    }
                                }
                            }
                            else {
                                GameScreen.heroes[1].useSkill(BattleScene.enemies[BattleScene.targetIndex]);
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            }
                        }
                        menuState = 10;
                        return;
                    }
                    if (BattleScene.currentEntity.unitType == 2) {
                        if (this.commandIndex == 0) {
                            BattleScene.heroAnimations[2].play(4);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[2].actionState = 10;
                            GameScreen.heroes[2].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.commandIndex == 1) {
                            BattleScene.heroAnimations[2].play(GameData.hero2SkillActions[selectedIndex]);
                            GameScreen.heroes[2].actionState = 10;
                            GameScreen.heroes[2].mp -= BattleUnit.currentSkill.mpCost;
                            if (BattleUnit.currentSkill.hitsAllEnemies) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        GameScreen.heroes[2].useSkill(BattleScene.enemies[i]);
                                        BattleScene.enemies[i].actionState = 12;
                                    }
                                }
                            }
                            else {
                                GameScreen.heroes[2].useSkill(BattleScene.enemies[BattleScene.targetIndex]);
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            }
                        }
                        menuState = 11;
                        return;
                    }
                    // Monster turn: only the animation and the action states are set here, and the
                    // damage waits until state 9. actionKind is set from attackMode so that state
                    // 9 picks the matching timing.
                    if (this.attackMode == 0) {
                        this.actionKind = 0;
                        if (BattleScene.monsterAnimations.length != 1) {
                            BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(4);
                        }
                        else {
                            BattleScene.monsterAnimations[0].play(4);
                        }
                        BattleScene.actingMonster.actionState = 10;
                        GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 11;
                        BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(0);
                    }
                    else {
                        this.actionKind = 1;
                        if (BattleScene.monsterAnimations.length != 1) {
                            // Animation 6 plays for skills[0] and animation 8 for any other skill,
                            // on the slot's animator or the shared one.
                            if (BattleUnit.currentSkill == BattleScene.actingMonster.skills[0]) {
                                BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(6);
                            }
                            else {
                                BattleScene.monsterAnimations[BattleScene.actingMonster.slot].play(8);
                            }
                        }
                        else if (BattleUnit.currentSkill == BattleScene.actingMonster.skills[0]) {
                            BattleScene.monsterAnimations[0].play(6);
                        }
                        else {
                            BattleScene.monsterAnimations[0].play(8);
                        }
                        // attackMode 1 marks every living party hero with actionState 12;
                        // attackMode 2 marks only the target, with 11.
                        if (this.attackMode != 2) {
                            BattleScene.actingMonster.actionState = 10;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].actionState = 12;
                                }
                            }
                        }
                        else {
                            BattleScene.actingMonster.actionState = 10;
                            GameScreen.heroes[BattleScene.monsterTargetIndex].actionState = 11;
                            BattleScene.heroAnimations[BattleScene.monsterTargetIndex].play(0);
                        }
                    }
                    menuState = 9;
                    return;
                }
                break;
            }
            // Dash-back: it counts dashStep down over four frames, then settles the turn and
            // returns to state 3.
            case 16: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                --BattleScene.dashStep;
                if (BattleScene.dashStep <= 0) {
                    // Heroes at hp 0 or below are marked dead, pinned at 0 hp and flagged as
                    // having acted, so turn selection passes over them. The others return to
                    // actionState 5.
                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                        if (GameScreen.heroes[i].hp <= 0) {
                            GameScreen.heroes[i].actionState = 6;
                            GameScreen.heroes[i].alive = false;
                            GameScreen.heroes[i].hasActed = true;
                            GameScreen.heroes[i].hp = 0;
                        }
                        else {
                            GameScreen.heroes[i].actionState = 5;
                            BattleScene.heroAnimations[i].play(0);
                        }
                    }
                    // Enemies in a death state (6 or 13) keep that state so they keep falling;
                    // every other enemy returns to actionState 5.
                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                        if (BattleScene.enemies[i].actionState != 6 && BattleScene.enemies[i].actionState != 13) {
                            BattleScene.enemies[i].actionState = 5;
                        }
                    }
                    // Marks the actor as done, then rewinds every monster animator to animation 0
                    // and every effect animator to frame 0.
                    BattleScene.currentEntity.hasActed = true;
                    for (int i = 0; i < BattleScene.monsterAnimations.length; ++i) {
                        BattleScene.monsterAnimations[i].play(0);
                    }
                    for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
                        if (BattleScene.hitAnimations[i] != null) {
                            BattleScene.hitAnimations[i].setFrame(0);
                        }
                    }
                    menuState = 3;
                    return;
                }
                break;
            }
            // Level-up details for each hero, reached from that hero's level-up screen (29 to 31)
            // with any key.
            case 17: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUpDetails(GameScreen.heroes[0]);
                return;
            }
            case 18: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUpDetails(GameScreen.heroes[1]);
                return;
            }
            case 19: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUpDetails(GameScreen.heroes[2]);
                return;
            }
            // Banner for state 20, reached when the hero's MP is below the chosen skill's cost.
            case 20: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u6cd5\u529b\u4e0d\u8db3");
                return;
            }
            // Banner shared by state 21 (a healing skill used when no target is missing HP) and
            // state 22 (an item whose HP effect the target cannot take).
            case 21:
            case 22: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u5c6c\u6027\u5df2\u6eff");
                return;
            }
            // State 23 shows the same banner text, for an item whose MP effect the target cannot
            // take.
            case 23: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u5c6c\u6027\u5df2\u6eff");
                return;
            }
            // Banner for a fallen target: state 24 after a healing skill, state 25 after an item.
            case 24:
            case 25: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u7121\u6548\u76ee\u6a19");
                return;
            }
            // Banner after a failed escape. Acknowledging it spends the hero's turn.
            case 26: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u9003\u8dd1\u5931\u6557");
                return;
            }
            // Confirm screen for a skill on all enemies, drawing one cursor above the slot of each
            // entry in enemies.
            case 27: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                    this.drawCursor(GameScreen.engine, BattleUnit.enemySlots[BattleScene.enemies[i].slot][0] + 10, BattleUnit.enemySlots[BattleScene.enemies[i].slot][1] - 45, false);
                }
                return;
            }
            // Confirm screen for a skill on all allies, drawing one mirrored cursor above each
            // living party hero.
            case 28: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        this.drawCursor(GameScreen.engine, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - GameScreen.heroes[i].partySlot - 1][0] - 25, BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - GameScreen.heroes[i].partySlot - 1][1] - 45, true);
                    }
                }
                return;
            }
            // Level-up screens for heroes 0 to 2. handleHero0LevelUpKey() and its siblings move on
            // to the detail screens.
            case 29: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[0]);
                return;
            }
            case 30: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[1]);
                return;
            }
            case 31: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[2]);
                return;
            }
            // Game over: after the banner, the screen is cleared to black each frame. Once more
            // than four frames have passed, the event script is cleared, a new game is set up, the
            // menu screen is loaded and the battle references are dropped so the next battle
            // starts empty.
            case 32: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u98f2\u6068\u2026\u8acb\u6574\u88dd\u518d\u6230\uff01");
                GameScreen.clearScreenBlack();
                // blankFrames counts up to 5 before acting, the same wait used by waitFrames() and
                // transitionOut().
                if (++GameScreen.blankFrames > 4) {
                    GameScreen.blankFrames = 0;
                    SceneGame.clearEventScript();
                    SceneGame.newGame();
                    GameScreen.engine.loadingScreen.startLoadingMode(this, GameScreen.engine.menuScreen, (byte)13);
                    BattleScene.enemies = null;
                    BattleScene.turnOrder.removeAllElements();
                    BattleScene.allyTarget = null;
                    BattleScene.actingMonster = null;
                    return;
                }
                break;
            }
            // Skill info mode over the same skill list. The skill-info key handlers reset
            // scrollTick on every move.
            case 33: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                drawSkillListScreen(BattleScene.currentEntity, 32, 36);
                return;
            }
            // Item info mode over the item list, handled by handleItemInfoKey().
            case 34: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawStatusPanels();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawItemMenu();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws a status panel for every in-party hero at its partySlot. It walks the whole heroes
     * array rather than only heroCount entries.
     */
    private static void drawStatusPanels() {
        for (int i = 0; i < GameScreen.heroes.length; ++i) {
            if (GameScreen.heroes[i].inParty) {
                GameScreen.heroes[i].drawStatusPanel(GameScreen.screenGraphics, GameScreen.heroes[i], GameScreen.heroes[i].partySlot);
            }
        }
    }

    public final void handleAction(final int action) {
    }

    /**
     * Prepares a battle whose enemies are already set. It keeps the engine and its graphics for
     * the static draw code, builds turnOrder, picks a first unit, and gives every unit a slotY so
     * drawScene() can sort by depth. turnOrder must be empty on entry.
     */
    public final void enter(final RandomUtil engine) {
        GameScreen.engine = engine;
        GameScreen.screenGraphics = GameScreen.engine.graphics;
        buildTurnOrder();
        // The choice made here only seeds currentEntity for the intro frames; state 3 chooses the
        // first turn again once the intro ends.
        for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
            if (!((BattleUnit)BattleScene.turnOrder.elementAt(i)).hasActed && ((BattleUnit)BattleScene.turnOrder.elementAt(i)).alive) {
                BattleScene.currentEntity = (BattleUnit)BattleScene.turnOrder.elementAt(i);
                break;
            }
        }
        menuState = 0;
        // A monster's depth comes from the y of its enemy slot.
        for (int i = 0; i < BattleScene.turnOrder.size(); ++i) {
            if (((BattleUnit)BattleScene.turnOrder.elementAt(i)).unitType == 3) {
                ((Monster)BattleScene.turnOrder.elementAt(i)).slotY = BattleUnit.enemySlots[((Monster)BattleScene.turnOrder.elementAt(i)).slot][1];
            }
        }
        // In-party heroes get consecutive partySlot values in array order, while their formation
        // row is counted from the end. With a party of three, the first hero takes row entry 2,
        // the second 1 and the third 0. The ally cursors use the same row, partySize - partySlot -
        // 1.
        int placed = 0;
        for (int i = 0; i < GameScreen.heroes.length; ++i) {
            if (GameScreen.heroes[i].inParty) {
                GameScreen.heroes[i].partySlot = (byte)placed;
                ++placed;
                GameScreen.heroes[i].slotY = BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - placed][1];
            }
        }
    }

    /**
     * Releases the battle's images and animators. Both release helpers read array lengths, so
     * monsterAnimations and hitAnimations must be non-null when this runs; afterwards both are
     * null and must be rebuilt before the next battle is drawn.
     */
    public final void update() {
        GameScreen.engine.freeResources();
        this.rewardLabelsImage = null;
        this.commandIconsImage = null;
        this.backdropImage = null;
        this.cursorImage = null;
        this.missImage = null;
        this.criticalDigitsImage = null;
        this.damageDigitsImage = null;
        this.healDigitsImage = null;
        this.mpDigitsImage = null;
        this.criticalHealDigitsImage = null;
        releaseAnimations();
        releaseOverlays();
    }

    /**
     * Nulls each animator. The heroAnimations array itself is kept for the next battle, while
     * monsterAnimations is dropped because its length depends on the enemy group.
     */
    private static void releaseAnimations() {
        BattleScene.heroAnimations[0] = null;
        BattleScene.heroAnimations[1] = null;
        BattleScene.heroAnimations[2] = null;
        for (int i = 0; i < BattleScene.monsterAnimations.length; ++i) {
            BattleScene.monsterAnimations[i] = null;
        }
        BattleScene.monsterAnimations = null;
    }

    /**
     * Nulls every effect animator and then drops the array itself.
     */
    private static void releaseOverlays() {
        for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
            BattleScene.hitAnimations[i] = null;
        }
        BattleScene.hitAnimations = null;
    }

    /**
     * Ends the battle and returns to the map. Heroes are made ready to act again and regenerate,
     * the encounter counter restarts with a new random threshold, the shared battle references are
     * dropped, and hero 0 is placed back on its saved tile and facing before loading switches to
     * the map scene.
     */
    private void leaveBattle() {
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            GameScreen.heroes[i].hasActed = false;
        }
        GameScreen.heroes[0].actionState = 0;
        for (int j = 0; j < GameScreen.heroCount; ++j) {
            // regenerate() runs for each of the heroCount heroes, whether they were in the party
            // or not.
            GameScreen.heroes[j].regenerate();
        }
        SceneGame.stepsWalked = 0;
        // The next encounter comes after a step count drawn between the game state's minimum and
        // maximum, and stepsWalked starts again from zero.
        SceneGame.stepsToEncounter = (byte)RandomUtil.randomBetween(SceneGame.gameState.minStepsToEncounter, SceneGame.gameState.maxStepsToEncounter);
        BattleScene.turnOrder.removeAllElements();
        BattleScene.enemies = null;
        BattleScene.actingMonster = null;
        BattleScene.allyTarget = null;
        // The hero's map position and facing were kept in BattleUnit while the battle ran.
        GameScreen.heroes[0].placeAt(BattleUnit.playerTile, BattleUnit.playerFacing);
        GameScreen.engine.loadingScreen.startLoadingMode(this, GameScreen.engine.mapScene, (byte)20);
    }

    /**
     * Draws the full backdrop image at y 23, using the whole 240 by 320 screen as the clip.
     */
    private void drawBackdrop() {
        GameScreen.engine.graphics.setClip(0, 0, 240, 320);
        GameScreen.engine.graphics.drawImage(this.backdropImage, 0, 23, 0);
    }

    /**
     * Draws four command icons from one strip. Icon i is clipped to a 26-pixel cell at 27 +
     * (commandGap + 26) * i, while the strip is drawn at 27 + commandGap * i, so the cell shows
     * strip pixels 26 * i to 26 * i + 25. With commandGap 27 and i = 2, the cell sits at x 133 and
     * shows strip pixels 52 to 77.
     */
    private void drawCommandBar() {
        for (int i = 0; i < 4; ++i) {
            if (i == this.commandIndex) {
                // The selected icon sits 12 pixels higher than the others (221 against 233), and a
                // 16 by 12 marker from uiImages[12] is drawn 8 pixels to the left of its cell.
                GameScreen.engine.graphics.setClip(27 + (this.commandGap + 26) * i, 221 + this.commandOffsetY, 26, 26);
                GameScreen.engine.graphics.drawImage(this.commandIconsImage, 27 + this.commandGap * i, 221 + this.commandOffsetY, 0);
                GameScreen.engine.graphics.setClip(19 + (this.commandGap + 26) * i, 228 + this.commandOffsetY, 16, 12);
                GameScreen.engine.graphics.drawImage(GameScreen.uiImages[12], 19 + (this.commandGap + 26) * i, 228 + this.commandOffsetY, 0);
            }
            else {
                GameScreen.engine.graphics.setClip(27 + (this.commandGap + 26) * i, 233 + this.commandOffsetY, 26, 26);
                GameScreen.engine.graphics.drawImage(this.commandIconsImage, 27 + this.commandGap * i, 233 + this.commandOffsetY, 0);
            }
        }
    }

    /**
     * Item menu: the frame, the header image, the current hero's face, the party money, a strip of
     * six glyphs, then the visible item list and the details of the selected item.
     */
    private void drawItemMenu() {
        GameScreen.drawFrame(32, 36);
        GameScreen.screenGraphics.setClip(0, 0, 240, 320);
        GameScreen.screenGraphics.drawImage(GameScreen.uiImages[30], 37, 41, 0);
        GameScreen.drawHeroFace(48, 65, BattleScene.currentEntity);
        drawMoney(135, 70);
        GameScreen.fillRoundBox(3562056, 50, 88, 140, 17, 8, 8);
        // Each glyph is a 13-pixel cell cut from uiImages[21] by offsetting the image so that the
        // cell at 56 + 23 * i shows strip pixels 13 * i onward. Slot 4 instead shows strip cell
        // 10, since (4 + 6) * 13 = 130.
        for (int i = 0; i < 6; ++i) {
            GameScreen.screenGraphics.setClip(56 + i * 23, 90, 13, 13);
            if (i == 4) {
                GameScreen.screenGraphics.drawImage(GameScreen.uiImages[21], 56 + i * 23 - (i + 6) * 13, 90, 0);
            }
            else {
                GameScreen.screenGraphics.drawImage(GameScreen.uiImages[21], 56 + i * 23 - i * 13, 90, 0);
            }
        }
        // The item details box below the list is drawn only when there is a selected item, so an
        // empty list shows just the list area.
        drawVisibleList(42, 106, GameScreen.visibleList.size(), selectedIndex, windowStart, GameScreen.visibleList);
        if (GameScreen.selectedItem != null) {
            drawItemCell(42, 200, 156, 38, GameScreen.selectedItem);
        }
    }

    /**
     * Intro delay: each frame clears to the background and counts blankFrames, and on the fifth
     * frame (when the count exceeds 4) turn selection begins with the command cursor on the first
     * command.
     */
    private void waitFrames() {
        GameScreen.clearToBackground();
        if (++GameScreen.blankFrames > 4) {
            GameScreen.blankFrames = 0;
            this.commandIndex = 0;
            menuState = 3;
        }
    }

    /**
     * Exit delay with the same five-frame count, showing black frames before leaveBattle() starts
     * the map load.
     */
    private void transitionOut() {
        GameScreen.clearScreenBlack();
        if (++GameScreen.blankFrames > 4) {
            GameScreen.blankFrames = 0;
            this.commandIndex = 0;
            this.leaveBattle();
        }
    }

    /**
     * Keys on the command bar. Confirm (-6 or -5) acts on commandIndex, -4 and -3 move between the
     * four commands, and cancel (-7) is ignored because the bar has no previous menu.
     */
    private void handleCommandKey(final int key) {
        switch (key) {
            case -7: {
                return;
            }
            case -6:
            case -5: {
                switch (this.commandIndex) {
                    case 0: {
                        this.actionKind = 0;
                        // Targeting starts on the first living enemy in array order.
                        for (int i = 0; i < BattleScene.enemies.length; ++i) {
                            if (BattleScene.enemies[i].alive) {
                                BattleScene.targetIndex = i;
                                break;
                            }
                        }
                        menuState = 5;
                        return;
                    }
                    case 1: {
                        // Opens the skill list at its first entry, with its window at the top.
                        this.actionKind = 1;
                        selectedIndex = 0;
                        windowStart = 0;
                        computeListLayout(156, 110, 140, GameData.lineHeight);
                        menuState = 12;
                        return;
                    }
                    case 2: {
                        // Item command: the list is rebuilt from the inventory each time with four
                        // visible rows. With no usable items, selectedItem is null and confirming
                        // returns to the command bar.
                        this.actionKind = 15;
                        selectedIndex = 0;
                        windowStart = 0;
                        visibleRows = 4;
                        computeListLayout(156, 92, 140, GameData.lineHeight);
                        GameScreen.buildConsumableList();
                        if (!GameScreen.visibleList.isEmpty()) {
                            GameScreen.selectedItem = (SpriteDef)GameScreen.visibleList.elementAt(0);
                        }
                        else {
                            GameScreen.selectedItem = null;
                        }
                        menuState = 13;
                        return;
                    }
                    case 3: {
                        // escape chance depends on the gap to the strongest opponent
                        this.actionKind = 2;
                        // highestEnemyLevel counts only monsters still in turnOrder, so enemies
                        // already removed as dead do not raise it.
                        byte highestEnemyLevel = 0;
                        for (int j = 0; j < BattleScene.turnOrder.size(); ++j) {
                            if (((BattleUnit)BattleScene.turnOrder.elementAt(j)).unitType == 3 && highestEnemyLevel < ((BattleUnit)BattleScene.turnOrder.elementAt(j)).level) {
                                highestEnemyLevel = ((BattleUnit)BattleScene.turnOrder.elementAt(j)).level;
                            }
                        }
                        // A roll from randomBetween(0, 99) escapes when it is at most 2 * (hero
                        // level - highest enemy level) + 20. A level 10 hero facing a level 12
                        // enemy gets a threshold of 16; a gap of -11 gives -2, which no roll from
                        // 0 upward meets.
                        if (BattleScene.escapeAllowed && RandomUtil.randomBetween(0, 99) <= 2 * (BattleScene.currentEntity.level - highestEnemyLevel) + 20) {
                            // A successful escape forfeits the pending drops, experience and gold
                            // before leaving, so nothing is awarded afterwards.
                            if (Monster.drops != null) {
                                for (int k = 0; k < Monster.drops.length; ++k) {
                                    Monster.drops[k] = null;
                                }
                                Monster.drops = null;
                            }
                            Monster.totalExp = 0;
                            Monster.totalGold = 0;
                            this.leaveBattle();
                            return;
                        }
                        // Failure shows the banner of state 26; the turn is spent once that banner
                        // is acknowledged.
                        menuState = 26;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case -4: {
                // -4 steps forward through the four commands and -3 steps back. Adding 3 modulo 4
                // steps back without going negative, so 0 becomes 3.
                this.commandIndex = (byte)((this.commandIndex + 1) % 4);
                break;
            }
            case -3: {
                this.commandIndex = (byte)((this.commandIndex + 3) % 4);
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Keys on the enemy target cursor. Confirm readies the actor and starts the dash, while -2 and
     * -1 move the cursor between living enemies.
     */
    private void handleEnemyTargetKey(final int key) {
        switch (key) {
            // Cancel also drops a chosen skill and returns to the command bar rather than to the
            // skill list.
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                // On confirm, every living party hero gets actionState 8 and the actor gets 7. The
                // actor's ready pose comes from actionKind and, for a skill, from the skill's
                // motion.
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].actionState = 8;
                    }
                }
                // For a plain attack, heroes 0 and 1 ready with animation 1 and hero 2 with
                // animation 0. For a skill, motion 0 or 1 picks the animation.
                if (BattleScene.currentEntity.unitType == 0) {
                    switch (this.actionKind) {
                        case 0: {
                            BattleScene.heroAnimations[0].play(1);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[0].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[0].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[0].actionState = 7;
                }
                else if (BattleScene.currentEntity.unitType == 1) {
                    switch (this.actionKind) {
                        case 0: {
                            BattleScene.heroAnimations[1].play(1);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[1].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[1].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[1].actionState = 7;
                }
                else {
                    switch (this.actionKind) {
                        case 0: {
                            BattleScene.heroAnimations[2].play(0);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.heroAnimations[2].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.heroAnimations[2].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[2].actionState = 7;
                }
                // dashStep restarts at 0 so that state 15 counts its full four frames.
                BattleScene.dashStep = 0;
                menuState = 15;
                return;
            }
            // Moves to the next living enemy, wrapping from the last back to 0. The recursion
            // skips dead entries and ends because targeting opens only while at least one enemy
            // lives.
            case -2: {
                ++BattleScene.targetIndex;
                if (BattleScene.targetIndex > BattleScene.enemies.length - 1) {
                    BattleScene.targetIndex = 0;
                }
                if (!BattleScene.enemies[BattleScene.targetIndex].alive) {
                    this.handleEnemyTargetKey(-2);
                    return;
                }
                break;
            }
            // Moves to the previous living enemy, wrapping from 0 to the last, with the same
            // recursive skip.
            case -1: {
                --BattleScene.targetIndex;
                if (BattleScene.targetIndex < 0) {
                    BattleScene.targetIndex = BattleScene.enemies.length - 1;
                }
                if (!BattleScene.enemies[BattleScene.targetIndex].alive) {
                    this.handleEnemyTargetKey(-1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keys on the ally cursor for a healing skill. Confirm checks the target, then applies the
     * heal immediately and starts the casting animation.
     */
    private void handleHealTargetKey(final int key) {
        switch (key) {
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                // A fallen target shows banner 24, and a target at full HP shows banner 21; both
                // return here or to the skill list when acknowledged.
                if (!BattleScene.allyTarget.alive) {
                    menuState = 24;
                    return;
                }
                if (BattleScene.allyTarget.hp == BattleScene.allyTarget.maxHp) {
                    menuState = 21;
                    return;
                }
                // The heal is applied before any animation, and the animation state only times the
                // popup. Every living party hero's popup is set to 99 until the heal timing
                // restarts it.
                BattleScene.currentEntity.useSkill(BattleScene.allyTarget);
                BattleScene.currentEntity.actionState = 14;
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].popupFrame = 99;
                    }
                }
                // actionKind 3 selects the heal timing in the hero animation states, which return
                // straight to state 3 without a dash-back.
                this.actionKind = 3;
                BattleScene.currentEntity.mp -= BattleUnit.currentSkill.mpCost;
                // The skill id picks the animation: id 2 cast by hero 0 plays in state 8, and ids
                // 6 and 9 cast by hero 1 play in state 10. The animation comes from that hero's
                // action table at selectedIndex.
                switch (BattleUnit.currentSkill.id) {
                    case 2: {
                        if (BattleScene.currentEntity.unitType == 0) {
                            BattleScene.heroAnimations[0].play(GameData.hero0SkillActions[selectedIndex]);
                            menuState = 8;
                            return;
                        }
                        return;
                    }
                    case 6:
                    case 9: {
                        if (BattleScene.currentEntity.unitType == 1) {
                            BattleScene.heroAnimations[1].play(GameData.hero1SkillActions[selectedIndex]);
                            menuState = 10;
                            break;
                        }
                        return;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            // Selects the previous in-party hero. Adding heroCount - 1 modulo heroCount steps back
            // by one, so with three heroes index 0 becomes 2. The do-while ends because the
            // current target is itself in the party.
            case -2: {
                for (int j = 0; j < GameScreen.heroCount; ++j) {
                    if (GameScreen.heroes[j].inParty && BattleScene.allyTarget == GameScreen.heroes[j]) {
                        do {
                            j += GameScreen.heroCount - 1;
                            j %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[j].inParty);
                        BattleScene.allyTarget = GameScreen.heroes[j];
                        return;
                    }
                }
                break;
            }
            // Selects the next in-party hero, wrapping from the last index to 0 and skipping
            // heroes outside the party.
            case -1: {
                for (int k = 0; k < GameScreen.heroCount; ++k) {
                    if (GameScreen.heroes[k].inParty && BattleScene.allyTarget == GameScreen.heroes[k]) {
                        do {
                            ++k;
                            k %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[k].inParty);
                        BattleScene.allyTarget = GameScreen.heroes[k];
                        return;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Keys on the ally cursor for an item. Confirm checks the target against the item's effects,
     * uses the item and starts the item timing for the current hero.
     */
    private void handleItemTargetKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                // With an empty list there is nothing to use, and turn selection runs again. The
                // hero has not been marked as acted, so it gets the command bar again.
                if (GameScreen.visibleList.size() <= 0) {
                    menuState = 3;
                    return;
                }
                // Only items with index 117 or 118 may target a fallen hero; using one also sets
                // the target alive again.
                if (!BattleScene.allyTarget.alive && GameScreen.selectedItem.index != 117 && GameScreen.selectedItem.index != 118) {
                    menuState = 25;
                    return;
                }
                // An item is refused only when every stat it restores is already full; items of
                // kind 9 skip these checks. With HP 50/50 and MP 10/30, an item restoring 100 HP
                // and 20 MP is allowed, while one restoring only HP shows banner 22.
                if (BattleScene.allyTarget.hp == BattleScene.allyTarget.maxHp && BattleScene.allyTarget.mp == BattleScene.allyTarget.maxMp) {
                    if (GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 22;
                        return;
                    }
                    if (GameScreen.selectedItem.mp != 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 23;
                        return;
                    }
                }
                else if (BattleScene.allyTarget.hp == BattleScene.allyTarget.maxHp) {
                    if (GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.mp == 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 22;
                        return;
                    }
                }
                else if (BattleScene.allyTarget.mp == BattleScene.allyTarget.maxMp && GameScreen.selectedItem.mp != 0 && GameScreen.selectedItem.hp == 0 && GameScreen.selectedItem.kind != 9) {
                    menuState = 23;
                    return;
                }
                // useItem() applies the effect right away. The target gets actionState 15, which
                // drawScene() treats like a hit for popup placement.
                this.actionKind = 15;
                GameScreen.useItem(BattleScene.allyTarget, GameScreen.selectedItem);
                if (GameScreen.selectedItem.index == 117 || GameScreen.selectedItem.index == 118) {
                    BattleScene.allyTarget.alive = true;
                }
                // Every living party hero's popup waits at 99 until frame 17 of the item timing.
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].popupFrame = 99;
                    }
                }
                BattleScene.allyTarget.actionState = 15;
                // The current hero's frame counter restarts at 0 because the item timing counts
                // fixed frames, 17 and 32, on that counter.
                if (BattleScene.currentEntity.unitType == 0) {
                    GameScreen.heroes[0].actionFrame = 0;
                    menuState = 8;
                    return;
                }
                if (BattleScene.currentEntity.unitType == 1) {
                    GameScreen.heroes[1].actionFrame = 0;
                    menuState = 10;
                    return;
                }
                GameScreen.heroes[2].actionFrame = 0;
                menuState = 11;
                return;
            }
            // Moves the item cursor to the previous in-party hero, with the same wrap-around as
            // the heal cursor.
            case -2: {
                for (int j = 0; j < GameScreen.heroCount; ++j) {
                    if (GameScreen.heroes[j].inParty && BattleScene.allyTarget == GameScreen.heroes[j]) {
                        do {
                            j += GameScreen.heroCount - 1;
                            j %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[j].inParty);
                        BattleScene.allyTarget = GameScreen.heroes[j];
                        return;
                    }
                }
                break;
            }
            // Moves the item cursor to the next in-party hero.
            case -1: {
                for (int k = 0; k < GameScreen.heroCount; ++k) {
                    if (GameScreen.heroes[k].inParty && BattleScene.allyTarget == GameScreen.heroes[k]) {
                        do {
                            ++k;
                            k %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[k].inParty);
                        BattleScene.allyTarget = GameScreen.heroes[k];
                        return;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    // enemies plus party members, ordered by speed (ties by turnPriority), highest first
    private static void buildTurnOrder() {
        // The array holds the enemies first, then the in-party heroes in index order. Its size
        // assumes partySize equals the number of heroes flagged inParty.
        final BattleUnit[] units = new BattleUnit[BattleScene.enemies.length + GameScreen.partySize];
        System.arraycopy(BattleScene.enemies, 0, units, 0, BattleScene.enemies.length);
        int heroesAdded = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].inParty) {
                units[BattleScene.enemies.length + heroesAdded] = GameScreen.heroes[i];
                ++heroesAdded;
            }
        }
        // Bubble sort: each pass moves the slowest remaining unit to the end, and equal speed
        // falls back to the higher turnPriority. Speeds 5, 9, 9 with priorities 0, 1, 2 end as the
        // 9 with priority 2, the 9 with priority 1, then the 5.
        int end = units.length;
        while (--end >= 0) {
            for (int j = 0; j < end; ++j) {
                if (units[j].speed < units[j + 1].speed) {
                    final BattleUnit unit = units[j];
                    units[j] = units[j + 1];
                    units[j + 1] = unit;
                }
                else if (units[j].speed == units[j + 1].speed && units[j].turnPriority < units[j + 1].turnPriority) {
                    final BattleUnit unit = units[j];
                    units[j] = units[j + 1];
                    units[j + 1] = unit;
                }
            }
        }
        // The sorted units are appended after anything turnOrder already holds, which is why it
        // must be empty first.
        for (int k = 0; k < units.length; ++k) {
            BattleScene.turnOrder.addElement(units[k]);
        }
    }

    /**
     * Draws one battle frame. It sorts the units by depth, works out where the damage popups go,
     * applies the backdrop shake, the blackout and the red flash effects of the current skill, and
     * draws every unit with its popup.
     */
    private void drawScene() {
        // units are drawn back to front by their vertical position
        final BattleUnit[] drawOrder = new BattleUnit[BattleScene.turnOrder.size()];
        for (int i = 0; i < drawOrder.length; ++i) {
            drawOrder[i] = (BattleUnit)BattleScene.turnOrder.elementAt(i);
        }
        // The sort puts lower slotY first, and equal slotY falls back to the lower turnPriority.
        // Units further down the screen are therefore drawn later and overlap those above.
        int end = drawOrder.length;
        while (--end >= 0) {
            for (int j = 0; j < end; ++j) {
                if (drawOrder[j].slotY > drawOrder[j + 1].slotY) {
                    final BattleUnit unit = drawOrder[j];
                    drawOrder[j] = drawOrder[j + 1];
                    drawOrder[j + 1] = unit;
                }
                else if (drawOrder[j].slotY == drawOrder[j + 1].slotY && drawOrder[j].turnPriority > drawOrder[j + 1].turnPriority) {
                    final BattleUnit unit = drawOrder[j];
                    drawOrder[j] = drawOrder[j + 1];
                    drawOrder[j + 1] = unit;
                }
            }
        }
        // Up to three popups are tracked. popupUnit holds the draw index of the unit showing the
        // popup, and popupAfter holds the draw index after which that popup is drawn.
        final int[] popupAfter = new int[3];
        final int[] popupUnit = new int[3];
        for (int k = 0; k < popupAfter.length; ++k) {
            popupAfter[k] = -1;
            popupUnit[k] = -1;
        }
        // Row of the latest recorded popup, used below to push that popup behind the rest of its
        // row.
        short y = -1;
        int popupCount = 0;
        // A popup is recorded for each unit in a hit state (4, 9 or 15). During a heal (actor
        // actionState 14), the healer is recorded, along with each healed party hero in
        // actionState 5: every such hero for a skill that heals all allies, otherwise only
        // allyTarget.
        for (int i = 0; i < drawOrder.length; ++i) {
            if (drawOrder[i].actionState != 4 && drawOrder[i].actionState != 9 && drawOrder[i].actionState != 15) {
                if (drawOrder[i].actionState == 5 && BattleScene.currentEntity.actionState == 14 && drawOrder[i].unitType != 3) {
                    if (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget == drawOrder[i]) {
                        popupUnit[popupCount] = i;
                        popupAfter[popupCount] = i;
                        ++popupCount;
                        y = drawOrder[i].slotY;
                    }
                }
                else if (BattleScene.currentEntity.actionState == 14 && drawOrder[i] == BattleScene.currentEntity) {
                    popupUnit[popupCount] = i;
                    popupAfter[popupCount] = i;
                    ++popupCount;
                    y = drawOrder[i].slotY;
                }
            }
            else {
                popupUnit[popupCount] = i;
                popupAfter[popupCount] = i;
                ++popupCount;
                y = drawOrder[i].slotY;
            }
            // Each popup moves to the last unit sharing its row, so that units drawn later on that
            // row do not cover it. If units at draw indices 0 to 2 share a row and index 1 was
            // hit, its popup is drawn after index 2.
            if (popupCount > 0 && popupUnit[popupCount - 1] != -1 && drawOrder[i].slotY == y) {
                popupAfter[popupCount - 1] = i;
            }
        }
        // Screen shake for screenEffect 1 while a unit is being hit. During the first 16 effect
        // frames, the backdrop moves by (-2, -2) on frames 0, 4, 8 and 12 and by (2, 2) on frames
        // 2, 6, 10 and 14.
        for (int i = 0; i < drawOrder.length; ++i) {
            if ((drawOrder[i].actionState == 4 || drawOrder[i].actionState == 9) && BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 1) {
                if (BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame % 4 == 0 && BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame < 16) {
                    GameScreen.screenGraphics.translate(-2, -2);
                    break;
                }
                if (BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame % 4 == 2 && BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame < 16) {
                    GameScreen.screenGraphics.translate(2, 2);
                    break;
                }
            }
        }
        this.drawBackdrop();
        // Undoes the same offset right after the backdrop, so only the backdrop shakes and the
        // units stay in place.
        for (int i = 0; i < drawOrder.length; ++i) {
            if ((drawOrder[i].actionState == 4 || drawOrder[i].actionState == 9) && BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 1) {
                if (BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame % 4 == 0 && BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame < 16) {
                    GameScreen.screenGraphics.translate(2, 2);
                    break;
                }
                if (BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame % 4 == 2 && BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame < 16) {
                    GameScreen.screenGraphics.translate(-2, -2);
                    break;
                }
            }
        }
        // Blackout for screenEffect 3: units before the first acting or hit unit (actionState 3, 4
        // or 9) in draw order are drawn normally, then the whole screen is filled black.
        if (BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 3) {
            for (int i = 0; i < drawOrder.length; ++i) {
                if (drawOrder[i].actionState == 3 || drawOrder[i].actionState == 4 || drawOrder[i].actionState == 9) {
                    GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                    GameScreen.screenGraphics.setColor(0);
                    GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
                    // After the black fill, only the acting and hit units are drawn again, hero 0
                    // through drawInBattle(). Popups are still drawn at their positions in draw
                    // order.
                    for (int j = 0; j < drawOrder.length; ++j) {
                        if (drawOrder[j].unitType == 3 && (drawOrder[j].actionState == 3 || drawOrder[j].actionState == 4 || drawOrder[j].actionState == 9)) {
                            drawOrder[j].draw(GameScreen.engine);
                        }
                        else if (drawOrder[j].unitType == 2 && (drawOrder[j].actionState == 3 || drawOrder[j].actionState == 4 || drawOrder[j].actionState == 9)) {
                            GameScreen.heroes[2].draw(GameScreen.engine);
                        }
                        else if (drawOrder[j].unitType == 1 && (drawOrder[j].actionState == 3 || drawOrder[j].actionState == 4 || drawOrder[j].actionState == 9)) {
                            GameScreen.heroes[1].draw(GameScreen.engine);
                        }
                        else if (drawOrder[j].unitType == 0 && (drawOrder[j].actionState == 3 || drawOrder[j].actionState == 4 || drawOrder[j].actionState == 9)) {
                            GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                        }
                        for (int k = 0; k < popupAfter.length; ++k) {
                            if (j == popupAfter[k]) {
                                drawOrder[popupUnit[k]].drawPopup(GameScreen.engine);
                                break;
                            }
                        }
                    }
                    break;
                }
                // Monsters draw themselves, while heroes are drawn through GameScreen.heroes,
                // using unitType as the hero index.
                if (drawOrder[i].unitType == 3) {
                    drawOrder[i].draw(GameScreen.engine);
                }
                else if (drawOrder[i].unitType == 2) {
                    GameScreen.heroes[2].draw(GameScreen.engine);
                }
                else if (drawOrder[i].unitType == 1) {
                    GameScreen.heroes[1].draw(GameScreen.engine);
                }
                else {
                    GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                }
                for (int j = 0; j < popupAfter.length; ++j) {
                    if (i == popupAfter[j]) {
                        drawOrder[popupUnit[j]].drawPopup(GameScreen.engine);
                        break;
                    }
                }
            }
        }
        else {
            // Without a blackout, every unit is drawn in depth order, each followed by any popup
            // scheduled after it.
            for (int i = 0; i < drawOrder.length; ++i) {
                if (drawOrder[i].unitType == 3) {
                    drawOrder[i].draw(GameScreen.engine);
                }
                else if (drawOrder[i].unitType == 2) {
                    GameScreen.heroes[2].draw(GameScreen.engine);
                }
                else if (drawOrder[i].unitType == 1) {
                    GameScreen.heroes[1].draw(GameScreen.engine);
                }
                else {
                    GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                }
                for (int j = 0; j < popupAfter.length; ++j) {
                    if (i == popupAfter[j]) {
                        drawOrder[popupUnit[j]].drawPopup(GameScreen.engine);
                        break;
                    }
                }
            }
        }
        // Full red (0xFF0000) flash over the whole screen on effect frames 1 and 3. For a plain
        // attack (actor actionState 2) it needs a critical hit and uses effect animator 15; for a
        // skill it needs screenEffect 2 and uses the skill's own effect.
        for (int i = 0; i < drawOrder.length; ++i) {
            if (drawOrder[i].actionState == 4 || drawOrder[i].actionState == 9) {
                if (BattleScene.currentEntity.actionState == 2) {
                    if (drawOrder[i].critical && (BattleScene.hitAnimations[15].frame == 1 || BattleScene.hitAnimations[15].frame == 3)) {
                        GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                        GameScreen.screenGraphics.setColor(16711680);
                        GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
                        break;
                    }
                }
                else if (BattleUnit.currentSkill.screenEffect == 2 && (BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame == 1 || BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frame == 3)) {
                    GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                    GameScreen.screenGraphics.setColor(16711680);
                    GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
                    break;
                }
            }
        }
        for (int i = 0; i < drawOrder.length; ++i) {
            drawOrder[i] = null;
        }
    }

    /**
     * Hero 0's skill list. Confirm checks the MP, stores the skill in BattleUnit.currentSkill and
     * routes by targeting, -2 and -1 scroll, and key 51 opens the info view.
     */
    private void handleHero0SkillKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                // A skill is refused only when the hero's MP is below its cost: MP 8 against a
                // cost of 8 passes, MP 7 shows banner 20. The cost is deducted later, when the
                // skill is actually used.
                if (GameScreen.heroes[0].mp < GameScreen.heroes[0].skills[selectedIndex].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[0].skills[selectedIndex];
                // Targeting is routed in this order: all enemies to state 27, one ally to the ally
                // cursor starting on the caster, all allies to state 28, and any other skill to
                // the enemy cursor on the first living enemy.
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    BattleScene.allyTarget = GameScreen.heroes[0];
                    menuState = 6;
                    return;
                }
                if (BattleUnit.currentSkill.healsAllAllies) {
                    menuState = 28;
                    return;
                }
                for (int k = 0; k < BattleScene.enemies.length; ++k) {
                    if (BattleScene.enemies[k].alive) {
                        BattleScene.targetIndex = k;
                        break;
                    }
                }
                menuState = 5;
                return;
            }
            // wrapIndex() returns the new selection from the skill count and the number of visible
            // rows.
            case -2: {
                selectedIndex = wrapIndex(-2, GameScreen.heroes[0].skillCount, visibleRows, selectedIndex);
                return;
            }
            case -1: {
                selectedIndex = wrapIndex(-1, GameScreen.heroes[0].skillCount, visibleRows, selectedIndex);
                return;
            }
            // Key 51 opens the info view of the highlighted skill, restarting its scroll at 0.
            case 51: {
                menuState = 33;
                scrollTick = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Info view over hero 0's skills. Moves reset scrollTick and reuse the list handler, confirm
     * uses the skill as if chosen from the list, and cancel returns to the list.
     */
    private void handleHero0SkillInfoKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleHero0SkillKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleHero0SkillKey(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleHero0SkillKey(-1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hero 1's skill list, with the same rules as hero 0's. A single-ally heal starts with hero 1
     * as its target.
     */
    private void handleHero1SkillKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.heroes[1].mp < GameScreen.heroes[1].skills[selectedIndex].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[1].skills[selectedIndex];
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    BattleScene.allyTarget = GameScreen.heroes[1];
                    menuState = 6;
                    return;
                }
                if (BattleUnit.currentSkill.healsAllAllies) {
                    menuState = 28;
                    return;
                }
                for (int k = 0; k < BattleScene.enemies.length; ++k) {
                    if (BattleScene.enemies[k].alive) {
                        BattleScene.targetIndex = k;
                        break;
                    }
                }
                menuState = 5;
                return;
            }
            case -2: {
                selectedIndex = wrapIndex(-2, GameScreen.heroes[1].skillCount, visibleRows, selectedIndex);
                return;
            }
            case -1: {
                selectedIndex = wrapIndex(-1, GameScreen.heroes[1].skillCount, visibleRows, selectedIndex);
                return;
            }
            case 51: {
                menuState = 33;
                scrollTick = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Info view over hero 1's skills, delegating to handleHero1SkillKey().
     */
    private void handleHero1SkillInfoKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleHero1SkillKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleHero1SkillKey(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleHero1SkillKey(-1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hero 2's skill list, with the same rules. A single-ally heal starts with hero 2 as its
     * target.
     */
    private void handleHero2SkillKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.heroes[2].mp < GameScreen.heroes[2].skills[selectedIndex].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[2].skills[selectedIndex];
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    BattleScene.allyTarget = GameScreen.heroes[2];
                    menuState = 6;
                    return;
                }
                if (BattleUnit.currentSkill.healsAllAllies) {
                    menuState = 28;
                    return;
                }
                for (int k = 0; k < BattleScene.enemies.length; ++k) {
                    if (BattleScene.enemies[k].alive) {
                        BattleScene.targetIndex = k;
                        break;
                    }
                }
                menuState = 5;
                return;
            }
            case -2: {
                selectedIndex = wrapIndex(-2, GameScreen.heroes[2].skillCount, visibleRows, selectedIndex);
                return;
            }
            case -1: {
                selectedIndex = wrapIndex(-1, GameScreen.heroes[2].skillCount, visibleRows, selectedIndex);
                return;
            }
            case 51: {
                menuState = 33;
                scrollTick = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Info view over hero 2's skills, delegating to handleHero2SkillKey().
     */
    private void handleHero2SkillInfoKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleHero2SkillKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleHero2SkillKey(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleHero2SkillKey(-1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keys on the item list: confirm opens the ally cursor, -2 and -1 move the selection, and key
     * 51 opens the item info view.
     */
    private void handleItemKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                // With no selected item, confirm simply returns to the command bar.
                if (GameScreen.selectedItem != null) {
                    // The loop overwrites allyTarget on each in-party hero, so the cursor starts
                    // on the last one. With heroes 0 and 2 in the party, it starts on hero 2.
                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                        if (GameScreen.heroes[i].inParty) {
                            BattleScene.allyTarget = GameScreen.heroes[i];
                        }
                    }
                    menuState = 7;
                    return;
                }
                menuState = 2;
                return;
            }
            // Moving updates selectedItem from the new index, so the details box and the later
            // checks follow the selection.
            case -2: {
                if (GameScreen.selectedItem != null) {
                    selectedIndex = wrapIndex(-2, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef)GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            }
            case -1: {
                if (GameScreen.selectedItem != null) {
                    selectedIndex = wrapIndex(-1, GameScreen.visibleList.size(), visibleRows, selectedIndex);
                    GameScreen.selectedItem = (SpriteDef)GameScreen.visibleList.elementAt(selectedIndex);
                    return;
                }
                break;
            }
            // Key 51 opens the item info view, restarting its scroll at 0.
            case 51: {
                menuState = 34;
                scrollTick = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Info view over the item list. Cancel returns to the list, and the other keys reuse
     * handleItemKey().
     */
    private void handleItemInfoKey(final int key) {
        switch (key) {
            case -7: {
                menuState = 13;
                return;
            }
            case -6:
            case -5: {
                this.handleItemKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleItemKey(-2);
                break;
            }
            case -1: {
                scrollTick = 0;
                this.handleItemKey(-1);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging the MP banner returns to the skill list with the same selection.
     */
    private void handleNoMpKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 12;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging the fallen-target banner returns to the heal cursor so another hero can be
     * chosen.
     */
    private void handleSkillTargetInvalidKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 6;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging the fallen-target banner returns to the item cursor.
     */
    private void handleItemTargetInvalidKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 7;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging a failed escape spends the hero's turn, and turn selection moves on to the
     * next unit.
     */
    private void handleEscapeFailedKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                BattleScene.currentEntity.hasActed = true;
                menuState = 3;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging the full-HP banner after a healing skill returns to the skill list.
     */
    private void handleSkillTargetFullKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 12;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging either item banner (states 22 and 23) returns to the item list.
     */
    private void handleItemTargetFullKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 13;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Confirm screen for a skill that hits every enemy. The skill was already stored in
     * BattleUnit.currentSkill by the skill list.
     */
    private void handleAllEnemiesKey(final int key) {
        switch (key) {
            // Cancel drops the skill and returns to the skill list.
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 12;
                break;
            }
            // Confirm readies the party and the actor in the same way as the single-enemy cursor,
            // using the skill's motion for the pose.
            case -6:
            case -5: {
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].actionState = 8;
                    }
                }
                if (BattleScene.currentEntity.unitType == 0) {
                    switch (BattleUnit.currentSkill.motion) {
                        case 0: {
                            BattleScene.heroAnimations[0].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.heroAnimations[0].play(1);
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[0].actionState = 7;
                }
                else if (BattleScene.currentEntity.unitType == 1) {
                    switch (BattleUnit.currentSkill.motion) {
                        case 0: {
                            BattleScene.heroAnimations[1].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.heroAnimations[1].play(1);
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[1].actionState = 7;
                }
                else {
                    switch (BattleUnit.currentSkill.motion) {
                        case 0: {
                            BattleScene.heroAnimations[2].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.heroAnimations[2].play(1);
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[2].actionState = 7;
                }
                // The damage to every living enemy is dealt in state 15 after four dash frames.
                BattleScene.dashStep = 0;
                menuState = 15;
                return;
            }
            default:
                break;
        }
    }

    /**
     * Applies a skill that heals all allies. It is refused with banner 21 when every living party
     * hero is at full HP. With two living heroes at 40/40 and 25/40, both are healed.
     */
    private void useSkillOnAllAllies() {
        byte aliveCount = 0;
        byte fullHpCount = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                ++aliveCount;
                if (GameScreen.heroes[i].hp == GameScreen.heroes[i].maxHp) {
                    ++fullHpCount;
                }
            }
        }
        // Heroes missing only MP do not count as needing healing here.
        if (aliveCount == fullHpCount) {
            menuState = 21;
            return;
        }
        // The heal is applied to each living party hero at once, and each popup waits at 99 until
        // the heal timing restarts it.
        for (int j = 0; j < GameScreen.heroCount; ++j) {
            if (GameScreen.heroes[j].alive && GameScreen.heroes[j].inParty) {
                BattleScene.currentEntity.useSkill(GameScreen.heroes[j]);
                GameScreen.heroes[j].popupFrame = 99;
            }
        }
        BattleScene.currentEntity.actionState = 14;
        this.actionKind = 3;
        // MP was checked in the skill list, so the cost is paid here without another check.
        BattleScene.currentEntity.mp -= BattleUnit.currentSkill.mpCost;
        // The skill id picks the animation: id 2 cast by hero 0 plays in state 8, and ids 6 and 9
        // cast by hero 1 play in state 10.
        switch (BattleUnit.currentSkill.id) {
            case 2: {
                if (BattleScene.currentEntity.unitType == 0) {
                    BattleScene.heroAnimations[0].play(GameData.hero0SkillActions[selectedIndex]);
                    menuState = 8;
                    return;
                }
                break;
            }
            case 6:
            case 9: {
                if (BattleScene.currentEntity.unitType == 1) {
                    BattleScene.heroAnimations[1].play(GameData.hero1SkillActions[selectedIndex]);
                    menuState = 10;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keys on the victory screen: confirm or cancel collects the rewards and starts the level-up
     * chain, while -2 and -1 scroll the drop list.
     */
    private void handleFinishKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                // Experience goes to every hero flagged inParty, whether or not that hero is still
                // alive.
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].experience += Monster.totalExp;
                    }
                }
                // Gold is added to the party's money, and the experience and gold totals are
                // zeroed below so that they cannot be awarded twice.
                BattleUnit.partyMoney += Monster.totalGold;
                // The objects in Monster.drops are the same ones addDrop() stored in dropList, so
                // zeroing dropCount here also resets the tallies the victory screen showed.
                if (Monster.drops != null) {
                    for (int j = 0; j < Monster.drops.length; ++j) {
                        Monster.drops[j].dropCount = 0;
                        Monster.drops[j] = null;
                    }
                    Monster.drops = null;
                }
                // Clears the array copy as well, leaving no drop state for the next battle.
                if (BattleScene.dropArray != null) {
                    for (int k = 0; k < BattleScene.dropArray.length; ++k) {
                        BattleScene.dropArray[k] = null;
                    }
                    BattleScene.dropArray = null;
                }
                BattleScene.dropList = null;
                Monster.totalExp = 0;
                Monster.totalGold = 0;
                // The level-up chain checks heroes 0, 1 and 2 by index, without a party check.
                // Each hero is checked once along the chain, so levelUp() runs at most once per
                // hero per victory before the exit fade in state 1.
                if (GameScreen.heroes[0].experience >= GameScreen.heroes[0].nextExp) {
                    GameScreen.heroes[0].levelUp();
                    menuState = 29;
                    return;
                }
                if (GameScreen.heroes[1].experience >= GameScreen.heroes[1].nextExp) {
                    GameScreen.heroes[1].levelUp();
                    menuState = 30;
                    return;
                }
                if (GameScreen.heroes[2].experience >= GameScreen.heroes[2].nextExp) {
                    GameScreen.heroes[2].levelUp();
                    menuState = 31;
                    return;
                }
                menuState = 1;
                return;
            }
            // Scrolls the drop list only when there is one to scroll.
            case -2: {
                if (BattleScene.dropArray != null) {
                    selectedIndex = wrapIndex(-2, BattleScene.dropArray.length, visibleRows, selectedIndex);
                }
                break;
            }
            case -1: {
                if (BattleScene.dropArray != null) {
                    selectedIndex = wrapIndex(-1, BattleScene.dropArray.length, visibleRows, selectedIndex);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * After hero 0's details, the chain goes on to hero 1, then hero 2, then the exit fade.
     */
    private void handleHero0StatsKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                if (GameScreen.heroes[1].experience >= GameScreen.heroes[1].nextExp) {
                    GameScreen.heroes[1].levelUp();
                    menuState = 30;
                    return;
                }
                if (GameScreen.heroes[2].experience >= GameScreen.heroes[2].nextExp) {
                    GameScreen.heroes[2].levelUp();
                    menuState = 31;
                    return;
                }
                menuState = 1;
                break;
            }
            default:
                break;
        }
    }

    /**
     * After hero 1's details, only hero 2 is left to check before the exit fade.
     */
    private void handleHero1StatsKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                if (GameScreen.heroes[2].experience >= GameScreen.heroes[2].nextExp) {
                    GameScreen.heroes[2].levelUp();
                    menuState = 31;
                    return;
                }
                menuState = 1;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hero 2's details are the last link, so any confirm or cancel key goes to the exit fade.
     */
    private void handleHero2StatsKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 1;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Acknowledging the defeat banner starts the fade back to the menu in state 32.
     */
    private void handleDefeatMessageKey(final int key) {
        switch (key) {
            case -7:
            case -6:
            case -5: {
                menuState = 32;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any non-zero key code moves from hero 2's level-up screen to its details.
     */
    private void handleHero2LevelUpKey(final int key) {
        if (key != 0) {
            menuState = 19;
        }
    }

    /**
     * Any non-zero key code moves from hero 1's level-up screen to its details.
     */
    private void handleHero1LevelUpKey(final int key) {
        if (key != 0) {
            menuState = 18;
        }
    }

    /**
     * Any non-zero key code moves from hero 0's level-up screen to its details.
     */
    private void handleHero0LevelUpKey(final int key) {
        if (key != 0) {
            menuState = 17;
        }
    }

    /**
     * Draws the 28 by 28 target cursor, shifted 3 pixels left during frames 4 to 7 of every 8. At
     * engine frame 13, 13 % 8 = 5, so the cursor is drawn at x - 3.
     */
    private void drawCursor(final RandomUtil engine, final int x, final int y, final boolean mirrored) {
        // the cursor bobs 3 pixels every 4 frames
        int bob;
        if (engine.frameCount % 8 < 4) {
            bob = 0;
        }
        else {
            bob = 1;
        }
        // Enemy cursors are drawn as they are; ally cursors use transform 2, the MIDP mirror
        // transform, because the party faces the other way.
        if (!mirrored) {
            engine.graphics.setClip(x - 3 * bob, y, 28, 28);
            engine.graphics.drawImage(this.cursorImage, x - 3 * bob, y, 0);
            return;
        }
        engine.graphics.setClip(x - 3 * bob, y, 28, 28);
        engine.graphics.drawRegion(this.cursorImage, 0, 0, 28, 28, 2, x - 3 * bob, y, 0);
    }

    /**
     * True once no entry in enemies is alive; fallen enemies keep their entries, so the array is
     * scanned in full each time.
     */
    private static boolean noEnemiesAlive() {
        for (int i = 0; i < BattleScene.enemies.length; ++i) {
            if (BattleScene.enemies[i].alive) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no hero is both alive and in the party; heroes outside the party never count.
     */
    private static boolean noHeroesAlive() {
        byte aliveCount = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                ++aliveCount;
            }
        }
        if (aliveCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds one drop to dropList, creating the list on first use. Repeats of the same item index
     * raise the stored entry's dropCount, up to 10: drops A, A, B give A with count 2 and B with
     * count 1, and an eleventh A still leaves 10.
     */
    private static void addDrop(final SpriteDef item) {
        boolean isNew = true;
        if (BattleScene.dropList != null) {
            BattleScene.dropEnumerator = BattleScene.dropList.elements();
            while (BattleScene.dropEnumerator.hasMoreElements()) {
                BattleScene.currentDrop = (SpriteDef)BattleScene.dropEnumerator.nextElement();
                // Items match by index, not by object, so two separate objects with the same index
                // share one entry.
                if (item.index != BattleScene.currentDrop.index) {
                    continue;
                }
                isNew = false;
                if (BattleScene.currentDrop.dropCount < 10) {
                    ++BattleScene.currentDrop.dropCount;
                }
                break;
            }
            // A new item is stored itself with its count set to 1. The caller's object is
            // therefore the entry the victory list shows.
            if (isNew) {
                item.dropCount = 1;
                BattleScene.dropList.addElement(item);
            }
        }
        else {
            // The first drop creates the list and starts its count at 1.
            BattleScene.dropList = new Vector();
            item.dropCount = 1;
            BattleScene.dropList.addElement(item);
        }
        // Clears the scratch reference so that no drop stays held after the walk.
        BattleScene.currentDrop = null;
    }

    /**
     * Copies dropList into dropArray in insertion order. It does nothing while dropList is null,
     * leaving any previous array in place.
     */
    private static void snapshotDrops() {
        if (BattleScene.dropList != null) {
            BattleScene.dropArray = new SpriteDef[BattleScene.dropList.size()];
            BattleScene.dropEnumerator = BattleScene.dropList.elements();
            int index = 0;
            while (BattleScene.dropEnumerator.hasMoreElements()) {
                BattleScene.dropArray[index] = (SpriteDef)BattleScene.dropEnumerator.nextElement();
                ++index;
            }
        }
    }
}
