import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BattleScene extends GameScreen {
    public static byte pendingAction;
    public static Monster[] enemies;
    public static int targetIndex = 0;
    public static int selectedUnitIndex = 0;
    public static BattleUnit selectedTarget;
    public static Monster selectedEnemy;
    public static Vector entities = new Vector();
    public static BattleUnit currentEntity;
    public byte menuIndex = 0;
    public static boolean escapeAllowed;
    public static Animator[] unitAnimations = new Animator[3];
    public static Animator[] effectAnimations = null;
    public static Animator[] hitAnimations = null;
    public byte attackMode;
    public byte retryCount = 4;
    public boolean phaseStarted;
    public static byte frameCounter2;
    public byte subState;
    public Image panelImage = null;
    public Image slotImage = null;
    public Image cursorImage = null;
    public Image backdropImage = null;
    public Image bannerImage = null;
    public Image frameImage = null;
    public Image iconImage = null;
    public Image highlightImage = null;
    public Image buttonImage = null;
    public Image arrowImage = null;
    public int slotWidth = 27;
    public int slotOffsetY = 14;
    public static Vector dropList = null;
    public static Enumeration dropEnumerator;
    public static SpriteDef currentDrop;
    public static SpriteDef[] dropArray;

    public BattleScene() {
        entries = new Vector();
        subMode = 2;
    }

    public final void handleKey(final int n) {
        switch (menuState) {
            case 2: {
                this.countDigits(n);
                break;
            }
            case 4: {
                this.handleFinishKey(n);
                break;
            }
            case 5: {
                this.loadSound(n);
                break;
            }
            case 6: {
                this.handleAimKey(n);
                break;
            }
            case 7: {
                this.handleSkillKey(n);
                break;
            }
            case 12: {
                if (BattleScene.currentEntity.unitType == 0) {
                    this.handleUnitMenuKey(n);
                    break;
                }
                if (BattleScene.currentEntity.unitType == 1) {
                    this.handleUnitSelectKey(n);
                    break;
                }
                this.handleUnitSelectKey3(n);
                break;
            }
            case 13: {
                this.handleItemKey(n);
                break;
            }
            case 14: {
                this.handleExitKey(n);
                break;
            }
            case 17: {
                this.handleStatusKey(n);
                break;
            }
            case 18: {
                this.handleLevelKey(n);
                break;
            }
            case 19: {
                this.handleEndKey(n);
                break;
            }
            case 20: {
                this.handleEscapeKey(n);
                break;
            }
            case 21: {
                this.handleVictoryKey(n);
                break;
            }
            case 22:
            case 23: {
                this.handleDefeatKey(n);
                break;
            }
            case 24: {
                this.handleWinKey(n);
                break;
            }
            case 25: {
                this.handleLoseKey(n);
                break;
            }
            case 26: {
                this.handleRetreatKey(n);
                break;
            }
            case 27: {
                this.handleMoveKey(n);
                break;
            }
            case 28: {
                if (n == -7) {
                    BattleUnit.currentSkill = null;
                    menuState = 12;
                }
                else if (n == -6 || n == -5) {
                    this.checkAllActed();
                }
                break;
            }
            case 29: {
                this.handleConfirmKey(n);
                break;
            }
            case 30: {
                this.handleCancelKey(n);
                break;
            }
            case 31: {
                this.handleSpecialKey(n);
                break;
            }
            case 33: {
                if (BattleScene.currentEntity.unitType == 0) {
                    this.handleUnitKey(n);
                    break;
                }
                if (BattleScene.currentEntity.unitType == 1) {
                    this.handleUnitSelectKey2(n);
                    break;
                }
                this.handleUnitSelectKey4(n);
                break;
            }
            case 34: {
                this.handleResultKey(n);
                break;
            }
            default:
                break;
        }
    }

    public final void render() {
        switch (menuState) {
            case 0: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                this.waitFrames();
                return;
            }
            case 1: {
                this.transitionOut();
                return;
            }
            case 2: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawSlots();
                return;
            }
            case 3: {
                // once every unit has acted, a new round starts
                boolean allActed = true;
                for (int i = 0; i < BattleScene.entities.size(); ++i) {
                    allActed &= ((BattleUnit)BattleScene.entities.elementAt(i)).hasActed;
                }
                if (allActed) {
                    for (int i = 0; i < BattleScene.entities.size(); ++i) {
                        ((BattleUnit)BattleScene.entities.elementAt(i)).hasActed = false;
                    }
                }
                for (int i = 0; i < BattleScene.entities.size(); ++i) {
                    if (!((BattleUnit)BattleScene.entities.elementAt(i)).hasActed && ((BattleUnit)BattleScene.entities.elementAt(i)).alive) {
                        BattleScene.currentEntity = (BattleUnit)BattleScene.entities.elementAt(i);
                        break;
                    }
                }
                try {
                    if (noEnemiesAlive()) {
                        if (Monster.drops != null) {
                            for (int i = 0; i < Monster.drops.length; ++i) {
                                GameScreen.addItemById(Monster.drops[i].index);
                                addDrop(Monster.drops[i]);
                                snapshotDrops();
                            }
                        }
                        GameScreen.slotTier = 7;
                        if (GameScreen.slotIdA != GameScreen.slotTier) {
                            GameScreen.slotIdA = GameScreen.slotTier;
                            playSound(GameScreen.slotTier, -1);
                        }
                        BattleUnit.currentSkill = null;
                        computeListLayout(156, 75, 140, (int)GameData.lineHeight);
                        scrollTop = 0;
                        windowStart = 0;
                        menuState = 4;
                    }
                    else if (noPlayersAlive()) {
                        GameScreen.slotTier = 9;
                        if (GameScreen.slotIdA != GameScreen.slotTier) {
                            GameScreen.slotIdA = GameScreen.slotTier;
                            playSound(GameScreen.slotTier, -1);
                        }
                        BattleUnit.currentSkill = null;
                        menuState = 14;
                    }
                    else {
                        switch (BattleScene.currentEntity.unitType) {
                            case 0:
                            case 1:
                            case 2: {
                                this.menuIndex = 0;
                                BattleUnit.currentSkill = null;
                                menuState = 2;
                                break;
                            }
                            case 3: {
                                BattleUnit.currentSkill = null;
                                for (int i = 0; i < BattleScene.entities.size(); ++i) {
                                    if (((BattleUnit)BattleScene.entities.elementAt(i)).alive) {
                                        ((BattleUnit)BattleScene.entities.elementAt(i)).actionState = 8;
                                    }
                                }
                                BattleScene.selectedEnemy = (Monster)BattleScene.currentEntity;
                                BattleScene.selectedEnemy.actionState = 7;
                                switch (BattleScene.selectedEnemy.monsterIndex) {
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
                                        if (BattleScene.effectAnimations.length != 1) {
                                            BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(0);
                                            break;
                                        }
                                        BattleScene.effectAnimations[0].play(0);
                                        break;
                                    }
                                    default: {
                                        if (BattleScene.effectAnimations.length != 1) {
                                            BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(1);
                                            break;
                                        }
                                        BattleScene.effectAnimations[0].play(1);
                                        break;
                                    }
                                }
                                final int roll = RandomUtil.randomBetween(0, 99);
                                if (roll < BattleScene.selectedEnemy.skill0Chance) {
                                    BattleUnit.currentSkill = BattleScene.selectedEnemy.skills[0];
                                    if (!BattleUnit.currentSkill.hitsAllEnemies) {
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                                GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                                BattleScene.selectedUnitIndex = i % GameScreen.heroCount;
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
                                else if (roll < BattleScene.selectedEnemy.skill0Chance + BattleScene.selectedEnemy.skill1Chance) {
                                    BattleUnit.currentSkill = BattleScene.selectedEnemy.skills[1];
                                    if (!BattleUnit.currentSkill.hitsAllEnemies) {
                                        for (int i = 0; i < GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                                GameScreen.heroes[i].actionState = 5;
                                            }
                                        }
                                        for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                            if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                                GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                                BattleScene.selectedUnitIndex = i % GameScreen.heroCount;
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
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            GameScreen.heroes[i].actionState = 5;
                                        }
                                    }
                                    for (int i = roll % GameScreen.heroCount; i < roll % GameScreen.heroCount + GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i % GameScreen.heroCount].alive && GameScreen.heroes[i % GameScreen.heroCount].inParty) {
                                            GameScreen.heroes[i % GameScreen.heroCount].actionState = 5;
                                            BattleScene.selectedUnitIndex = i % GameScreen.heroCount;
                                            break;
                                        }
                                    }
                                    this.attackMode = 0;
                                }
                                menuState = 15;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            case 4: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawMapScreen();
                return;
            }
            case 5: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawMonsterSummary(BattleScene.enemies[BattleScene.targetIndex]);
                this.drawCursor(GameScreen.engine, BattleUnit.enemySlots[BattleScene.enemies[BattleScene.targetIndex].slot][0] + 10, BattleUnit.enemySlots[BattleScene.enemies[BattleScene.targetIndex].slot][1] - 45, false);
                return;
            }
            case 6:
            case 7: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.selectedTarget);
                this.drawCursor(GameScreen.engine, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - BattleScene.selectedTarget.partySlot - 1][0] - 25, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - BattleScene.selectedTarget.partySlot - 1][1] - 45, true);
                return;
            }
            case 8: {
                switch (this.subState) {
                    case 0: {
                        ++GameScreen.heroes[0].actionFrame;
                        if (!this.phaseStarted) {
                            if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount()) {
                                GameScreen.heroes[0].actionState = 2;
                                BattleScene.unitAnimations[0].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[0].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[0].actionFrame >= BattleScene.unitAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 7;
                            BattleScene.unitAnimations[0].play(1);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[0].actionState = 7;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[0].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[0].actionState = 7;
                            GameScreen.heroes[0].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++GameScreen.heroes[0].actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.phaseStarted) {
                                if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount()) {
                                    GameScreen.heroes[0].actionState = 3;
                                    BattleScene.unitAnimations[0].reset();
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.effectAnimations[i].play(2);
                                        }
                                    }
                                    this.phaseStarted = true;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    this.retryCount = 4;
                                }
                                break;
                            }
                            if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            if (GameScreen.heroes[0].actionFrame >= BattleScene.unitAnimations[0].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.unitAnimations[0].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.unitAnimations[0].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.retryCount == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.effectAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.effectAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.retryCount > 0) {
                                        --this.retryCount;
                                        break;
                                    }
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.entities.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.effectAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[0].actionState = 7;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    menuState = 16;
                                    this.retryCount = 4;
                                }
                                else {
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.effectAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[0].actionState = 7;
                                    GameScreen.heroes[0].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        if (!this.phaseStarted) {
                            if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount()) {
                                GameScreen.heroes[0].actionState = 3;
                                BattleScene.unitAnimations[0].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[0].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        if (GameScreen.heroes[0].actionFrame >= BattleScene.unitAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[0].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[0].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[0].actionState = 7;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[0].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[0].actionState = 7;
                            GameScreen.heroes[0].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 3: {
                        ++GameScreen.heroes[0].actionFrame;
                        if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[0].actionFrame == BattleScene.unitAnimations[0].frameCount()) {
                            GameScreen.heroes[0].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.unitAnimations[i].play(0);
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
                                    BattleScene.unitAnimations[i].play(0);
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
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            case 9: {
                switch (this.subState) {
                    case 0: {
                        ++BattleScene.selectedEnemy.actionFrame;
                        if (!this.phaseStarted) {
                            if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                                BattleScene.selectedEnemy.actionState = 2;
                                if (BattleScene.effectAnimations.length != 1) {
                                    BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].reset();
                                }
                                else {
                                    BattleScene.effectAnimations[0].reset();
                                }
                                BattleScene.selectedEnemy.attack(GameScreen.heroes[BattleScene.selectedUnitIndex]);
                                GameScreen.heroes[BattleScene.selectedUnitIndex].popupFrame = 0;
                                GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 4;
                                BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(2);
                                BattleScene.selectedEnemy.actionFrame = 0;
                                this.phaseStarted = true;
                            }
                            break;
                        }
                        if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                            if (BattleScene.effectAnimations.length != 1) {
                                BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(1);
                            }
                            else {
                                BattleScene.effectAnimations[0].play(1);
                            }
                            BattleScene.selectedEnemy.actionState = 7;
                            GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 5;
                            BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(0);
                            menuState = 16;
                            BattleScene.selectedEnemy.actionFrame = 0;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++BattleScene.selectedEnemy.actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.phaseStarted) {
                                if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                                    BattleScene.selectedEnemy.actionState = 3;
                                    if (BattleScene.effectAnimations.length != 1) {
                                        BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].reset();
                                    }
                                    else {
                                        BattleScene.effectAnimations[0].reset();
                                    }
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            BattleScene.selectedEnemy.useSkill(GameScreen.heroes[i]);
                                            GameScreen.heroes[i].actionState = 9;
                                            BattleScene.unitAnimations[i].play(2);
                                            GameScreen.heroes[i].popupFrame = 99;
                                        }
                                    }
                                    BattleScene.selectedEnemy.actionFrame = 0;
                                    this.phaseStarted = true;
                                }
                                break;
                            }
                            if (BattleScene.effectAnimations.length != 1) {
                                if (BattleScene.selectedEnemy.actionFrame == BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount() - 15) {
                                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                                        if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                            GameScreen.heroes[i].popupFrame = 0;
                                        }
                                    }
                                }
                            }
                            else if (BattleScene.selectedEnemy.actionFrame == BattleScene.effectAnimations[0].frameCount() - 15) {
                                for (int i = 0; i < GameScreen.heroCount; ++i) {
                                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                        GameScreen.heroes[i].popupFrame = 0;
                                    }
                                }
                            }
                            if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                                if (BattleScene.effectAnimations.length != 1) {
                                    BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(1);
                                }
                                else {
                                    BattleScene.effectAnimations[0].play(1);
                                }
                                BattleScene.selectedEnemy.actionState = 7;
                                for (int i = 0; i < GameScreen.heroCount; ++i) {
                                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                        GameScreen.heroes[i].actionState = 5;
                                        BattleScene.unitAnimations[i].play(0);
                                    }
                                }
                                menuState = 16;
                                BattleScene.selectedEnemy.actionFrame = 0;
                                this.phaseStarted = false;
                            }
                            break;
                        }
                        if (!this.phaseStarted) {
                            if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                                BattleScene.selectedEnemy.actionState = 3;
                                if (BattleScene.effectAnimations.length != 1) {
                                    BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].reset();
                                }
                                else {
                                    BattleScene.effectAnimations[0].reset();
                                }
                                BattleScene.selectedEnemy.useSkill(GameScreen.heroes[BattleScene.selectedUnitIndex]);
                                GameScreen.heroes[BattleScene.selectedUnitIndex].popupFrame = 99;
                                GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 4;
                                BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(2);
                                BattleScene.selectedEnemy.actionFrame = 0;
                                this.phaseStarted = true;
                            }
                            break;
                        }
                        if (BattleScene.effectAnimations.length != 1) {
                            if (BattleScene.selectedEnemy.actionFrame == BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount() - 15) {
                                GameScreen.heroes[BattleScene.selectedUnitIndex].popupFrame = 0;
                            }
                        }
                        else if (BattleScene.selectedEnemy.actionFrame == BattleScene.effectAnimations[0].frameCount() - 15) {
                            GameScreen.heroes[BattleScene.selectedUnitIndex].popupFrame = 0;
                        }
                        if ((BattleScene.effectAnimations.length != 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].frameCount()) || (BattleScene.effectAnimations.length == 1 && BattleScene.selectedEnemy.actionFrame >= BattleScene.effectAnimations[0].frameCount())) {
                            if (BattleScene.effectAnimations.length != 1) {
                                BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(1);
                            }
                            else {
                                BattleScene.effectAnimations[0].play(1);
                            }
                            BattleScene.selectedEnemy.actionState = 7;
                            GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 5;
                            BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(0);
                            menuState = 16;
                            BattleScene.selectedEnemy.actionFrame = 0;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawMonsterSummary((Monster)BattleScene.currentEntity);
                return;
            }
            case 10: {
                switch (this.subState) {
                    case 0: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (!this.phaseStarted) {
                            if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount()) {
                                GameScreen.heroes[1].actionState = 2;
                                BattleScene.unitAnimations[1].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[1].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[1].actionFrame >= BattleScene.unitAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 7;
                            BattleScene.unitAnimations[1].play(1);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[1].actionState = 7;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[1].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[1].actionState = 7;
                            GameScreen.heroes[1].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.phaseStarted) {
                                if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount()) {
                                    GameScreen.heroes[1].actionState = 3;
                                    BattleScene.unitAnimations[1].reset();
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.effectAnimations[i].play(2);
                                        }
                                    }
                                    this.phaseStarted = true;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    this.retryCount = 4;
                                }
                                break;
                            }
                            if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            if (GameScreen.heroes[1].actionFrame >= BattleScene.unitAnimations[1].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.unitAnimations[1].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.unitAnimations[1].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.retryCount == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.effectAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.effectAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.retryCount > 0) {
                                        --this.retryCount;
                                        break;
                                    }
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.entities.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.effectAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[1].actionState = 7;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    menuState = 16;
                                    this.retryCount = 4;
                                }
                                else {
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.effectAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[1].actionState = 7;
                                    GameScreen.heroes[1].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        if (!this.phaseStarted) {
                            GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                            GameScreen.screenGraphics.setColor(16711680);
                            if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount()) {
                                GameScreen.heroes[1].actionState = 3;
                                BattleScene.unitAnimations[1].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[1].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        if (GameScreen.heroes[1].actionFrame >= BattleScene.unitAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[1].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[1].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[1].actionState = 7;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[1].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[1].actionState = 7;
                            GameScreen.heroes[1].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 3: {
                        ++GameScreen.heroes[1].actionFrame;
                        if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[1].actionFrame == BattleScene.unitAnimations[1].frameCount()) {
                            GameScreen.heroes[1].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.unitAnimations[i].play(0);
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
                                    BattleScene.unitAnimations[i].play(0);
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
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            case 11: {
                switch (this.subState) {
                    case 0: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (!this.phaseStarted) {
                            if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount()) {
                                GameScreen.heroes[2].actionState = 2;
                                BattleScene.unitAnimations[2].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[2].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[2].actionFrame >= BattleScene.unitAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 7;
                            BattleScene.unitAnimations[2].play(0);
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                GameScreen.heroes[2].actionState = 7;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[2].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[2].actionState = 7;
                            GameScreen.heroes[2].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 1: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (!this.phaseStarted) {
                                if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount()) {
                                    GameScreen.heroes[2].actionState = 3;
                                    BattleScene.unitAnimations[2].reset();
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].alive) {
                                            BattleScene.enemies[i].actionState = 9;
                                            BattleScene.enemies[i].popupFrame = 99;
                                            BattleScene.effectAnimations[i].play(2);
                                        }
                                    }
                                    this.phaseStarted = true;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    this.retryCount = 4;
                                }
                                break;
                            }
                            if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount() - 15) {
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].alive) {
                                        BattleScene.enemies[i].popupFrame = 0;
                                    }
                                }
                            }
                            if (GameScreen.heroes[2].actionFrame >= BattleScene.unitAnimations[2].frameCount()) {
                                int deadCount = 0;
                                switch (BattleUnit.currentSkill.motion) {
                                    case 0: {
                                        BattleScene.unitAnimations[2].play(0);
                                        break;
                                    }
                                    case 1: {
                                        BattleScene.unitAnimations[2].play(1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                    if (BattleScene.enemies[i].hp <= 0) {
                                        if (this.retryCount == 4) {
                                            BattleScene.enemies[i].actionState = 13;
                                            BattleScene.effectAnimations[i].play(3);
                                        }
                                        ++deadCount;
                                    }
                                    else {
                                        BattleScene.enemies[i].actionState = 5;
                                        BattleScene.effectAnimations[i].play(0);
                                    }
                                }
                                if (deadCount > 0) {
                                    if (this.retryCount > 0) {
                                        --this.retryCount;
                                        break;
                                    }
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        if (BattleScene.enemies[i].hp <= 0) {
                                            BattleScene.enemies[i].alive = false;
                                            BattleScene.entities.removeElement(BattleScene.enemies[i]);
                                        }
                                        else {
                                            BattleScene.effectAnimations[i].play(0);
                                            BattleScene.enemies[i].actionState = 5;
                                        }
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[2].actionState = 7;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    menuState = 16;
                                    this.retryCount = 4;
                                }
                                else {
                                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                                        BattleScene.effectAnimations[i].play(0);
                                        BattleScene.enemies[i].actionState = 5;
                                    }
                                    this.phaseStarted = false;
                                    BattleUnit.currentSkill = null;
                                    GameScreen.heroes[2].actionState = 7;
                                    GameScreen.heroes[2].actionFrame = 0;
                                    menuState = 16;
                                }
                            }
                            break;
                        }
                        if (!this.phaseStarted) {
                            if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount()) {
                                GameScreen.heroes[2].actionState = 3;
                                BattleScene.unitAnimations[2].reset();
                                BattleScene.enemies[BattleScene.targetIndex].actionState = 4;
                                BattleScene.enemies[BattleScene.targetIndex].popupFrame = 99;
                                BattleScene.effectAnimations[BattleScene.targetIndex].play(2);
                                this.phaseStarted = true;
                                GameScreen.heroes[2].actionFrame = 0;
                            }
                            break;
                        }
                        if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount() - 15) {
                            BattleScene.enemies[BattleScene.targetIndex].popupFrame = 0;
                        }
                        if (GameScreen.heroes[2].actionFrame >= BattleScene.unitAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 7;
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[2].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[2].play(1);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (BattleScene.enemies[BattleScene.targetIndex].hp <= 0) {
                                if (this.retryCount == 4) {
                                    BattleScene.enemies[BattleScene.targetIndex].actionState = 6;
                                    BattleScene.effectAnimations[BattleScene.targetIndex].play(3);
                                }
                                if (this.retryCount > 0) {
                                    --this.retryCount;
                                    break;
                                }
                                BattleScene.enemies[BattleScene.targetIndex].alive = false;
                                BattleScene.entities.removeElement(BattleScene.enemies[BattleScene.targetIndex]);
                                GameScreen.heroes[2].actionState = 7;
                                GameScreen.heroes[2].actionFrame = 0;
                                menuState = 16;
                                this.retryCount = 4;
                                this.phaseStarted = false;
                                break;
                            }
                            BattleScene.effectAnimations[BattleScene.targetIndex].play(0);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 5;
                            GameScreen.heroes[2].actionState = 7;
                            GameScreen.heroes[2].actionFrame = 0;
                            menuState = 16;
                            this.phaseStarted = false;
                        }
                        break;
                    }
                    case 3: {
                        ++GameScreen.heroes[2].actionFrame;
                        if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount() - 15) {
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].popupFrame = 0;
                                }
                            }
                        }
                        if (GameScreen.heroes[2].actionFrame == BattleScene.unitAnimations[2].frameCount()) {
                            GameScreen.heroes[2].actionState = 5;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                BattleScene.unitAnimations[i].play(0);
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
                                    BattleScene.unitAnimations[i].play(0);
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
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                return;
            }
            case 12: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                drawHeroScreen(BattleScene.currentEntity, 32, 36);
                return;
            }
            case 13: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawResult();
                return;
            }
            case 14: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u98f2\u6068\u2026\u8acb\u6574\u88dd\u518d\u6230\uff01");
                return;
            }
            case 15: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                BattleScene.frameCounter2++;
                if (BattleScene.frameCounter2 >= 4) {
                    if (BattleScene.currentEntity.unitType == 0) {
                        if (this.menuIndex == 0) {
                            BattleScene.unitAnimations[0].play(4);
                            GameScreen.heroes[0].actionState = 10;
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[0].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.menuIndex == 1) {
                            BattleScene.unitAnimations[0].play(GameData.hero0SkillActions[scrollTop]);
                            GameScreen.heroes[0].actionState = 10;
                            GameScreen.heroes[0].mp -= BattleUnit.currentSkill.mpCost;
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
                        menuState = 8;
                        return;
                    }
                    if (BattleScene.currentEntity.unitType == 1) {
                        if (this.menuIndex == 0) {
                            BattleScene.unitAnimations[1].play(4);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[1].actionState = 10;
                            GameScreen.heroes[1].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.menuIndex == 1) {
                            BattleScene.unitAnimations[1].play(GameData.hero1SkillActions[scrollTop]);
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
                        if (this.menuIndex == 0) {
                            BattleScene.unitAnimations[2].play(4);
                            BattleScene.enemies[BattleScene.targetIndex].actionState = 11;
                            GameScreen.heroes[2].actionState = 10;
                            GameScreen.heroes[2].attack(BattleScene.enemies[BattleScene.targetIndex]);
                        }
                        else if (this.menuIndex == 1) {
                            BattleScene.unitAnimations[2].play(GameData.hero2SkillActions[scrollTop]);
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
                    if (this.attackMode == 0) {
                        this.subState = 0;
                        if (BattleScene.effectAnimations.length != 1) {
                            BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(4);
                        }
                        else {
                            BattleScene.effectAnimations[0].play(4);
                        }
                        BattleScene.selectedEnemy.actionState = 10;
                        GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 11;
                        BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(0);
                    }
                    else {
                        this.subState = 1;
                        if (BattleScene.effectAnimations.length != 1) {
                            if (BattleUnit.currentSkill == BattleScene.selectedEnemy.skills[0]) {
                                BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(6);
                            }
                            else {
                                BattleScene.effectAnimations[BattleScene.selectedEnemy.slot].play(8);
                            }
                        }
                        else if (BattleUnit.currentSkill == BattleScene.selectedEnemy.skills[0]) {
                            BattleScene.effectAnimations[0].play(6);
                        }
                        else {
                            BattleScene.effectAnimations[0].play(8);
                        }
                        if (this.attackMode != 2) {
                            BattleScene.selectedEnemy.actionState = 10;
                            for (int i = 0; i < GameScreen.heroCount; ++i) {
                                if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                                    GameScreen.heroes[i].actionState = 12;
                                }
                            }
                        }
                        else {
                            BattleScene.selectedEnemy.actionState = 10;
                            GameScreen.heroes[BattleScene.selectedUnitIndex].actionState = 11;
                            BattleScene.unitAnimations[BattleScene.selectedUnitIndex].play(0);
                        }
                    }
                    menuState = 9;
                    return;
                }
                break;
            }
            case 16: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                --BattleScene.frameCounter2;
                if (BattleScene.frameCounter2 <= 0) {
                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                        if (GameScreen.heroes[i].hp <= 0) {
                            GameScreen.heroes[i].actionState = 6;
                            GameScreen.heroes[i].alive = false;
                            GameScreen.heroes[i].hasActed = true;
                            GameScreen.heroes[i].hp = 0;
                        }
                        else {
                            GameScreen.heroes[i].actionState = 5;
                            BattleScene.unitAnimations[i].play(0);
                        }
                    }
                    for (int i = 0; i < BattleScene.enemies.length; ++i) {
                        if (BattleScene.enemies[i].actionState != 6 && BattleScene.enemies[i].actionState != 13) {
                            BattleScene.enemies[i].actionState = 5;
                        }
                    }
                    BattleScene.currentEntity.hasActed = true;
                    for (int i = 0; i < BattleScene.effectAnimations.length; ++i) {
                        BattleScene.effectAnimations[i].play(0);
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
            case 17: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawDetailScreen(GameScreen.heroes[0]);
                return;
            }
            case 18: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawDetailScreen(GameScreen.heroes[1]);
                return;
            }
            case 19: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawDetailScreen(GameScreen.heroes[2]);
                return;
            }
            case 20: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u6cd5\u529b\u4e0d\u8db3");
                return;
            }
            case 21:
            case 22: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u5c6c\u6027\u5df2\u6eff");
                return;
            }
            case 23: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u5c6c\u6027\u5df2\u6eff");
                return;
            }
            case 24:
            case 25: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u7121\u6548\u76ee\u6a19");
                return;
            }
            case 26: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u9003\u8dd1\u5931\u6557");
                return;
            }
            case 27: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                for (int i = 0; i < BattleScene.enemies.length; ++i) {
                    this.drawCursor(GameScreen.engine, BattleUnit.enemySlots[BattleScene.enemies[i].slot][0] + 10, BattleUnit.enemySlots[BattleScene.enemies[i].slot][1] - 45, false);
                }
                return;
            }
            case 28: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        this.drawCursor(GameScreen.engine, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - GameScreen.heroes[i].partySlot - 1][0] - 25, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - GameScreen.heroes[i].partySlot - 1][1] - 45, true);
                    }
                }
                return;
            }
            case 29: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[0]);
                return;
            }
            case 30: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[1]);
                return;
            }
            case 31: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawLevelUp(GameScreen.heroes[2]);
                return;
            }
            case 32: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawBanner("\u98f2\u6068\u2026\u8acb\u6574\u88dd\u518d\u6230\uff01");
                GameScreen.clearScreenBlack();
                if (++GameScreen.mode > 4) {
                    GameScreen.mode = 0;
                    SceneGame.clearEventScript();
                    SceneGame.newGame();
                    GameScreen.engine.loadingScreen.startLoadingMode(this, GameScreen.engine.menuScreen, (byte)13);
                    BattleScene.enemies = null;
                    BattleScene.entities.removeAllElements();
                    BattleScene.selectedTarget = null;
                    BattleScene.selectedEnemy = null;
                    return;
                }
                break;
            }
            case 33: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                drawHeroScreen(BattleScene.currentEntity, 32, 36);
                return;
            }
            case 34: {
                this.drawScene();
                drawLayeredHeader(120, 247);
                drawEntities();
                GameScreen.drawPanelHeader(120, 0);
                drawHeroSummary(BattleScene.currentEntity);
                this.drawResult();
                break;
            }
            default:
                break;
        }
    }

    private static void drawEntities() {
        for (int i = 0; i < GameScreen.heroes.length; ++i) {
            if (GameScreen.heroes[i].inParty) {
                GameScreen.heroes[i].drawStatusPanel(GameScreen.screenGraphics, GameScreen.heroes[i], GameScreen.heroes[i].partySlot);
            }
        }
    }

    public final void handleAction(final int n) {
    }

    public final void enter(final RandomUtil engine) {
        GameScreen.engine = engine;
        GameScreen.screenGraphics = GameScreen.engine.graphics;
        buildTurnOrder();
        for (int i = 0; i < BattleScene.entities.size(); ++i) {
            if (!((BattleUnit)BattleScene.entities.elementAt(i)).hasActed && ((BattleUnit)BattleScene.entities.elementAt(i)).alive) {
                BattleScene.currentEntity = (BattleUnit)BattleScene.entities.elementAt(i);
                break;
            }
        }
        menuState = 0;
        for (int i = 0; i < BattleScene.entities.size(); ++i) {
            if (((BattleUnit)BattleScene.entities.elementAt(i)).unitType == 3) {
                ((Monster)BattleScene.entities.elementAt(i)).slotY = BattleUnit.enemySlots[((Monster)BattleScene.entities.elementAt(i)).slot][1];
            }
        }
        int placed = 0;
        for (int i = 0; i < GameScreen.heroes.length; ++i) {
            if (GameScreen.heroes[i].inParty) {
                GameScreen.heroes[i].partySlot = (byte)placed;
                ++placed;
                GameScreen.heroes[i].slotY = BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - placed][1];
            }
        }
    }

    public final void update() {
        GameScreen.engine.freeResources();
        this.panelImage = null;
        this.slotImage = null;
        this.backdropImage = null;
        this.cursorImage = null;
        this.bannerImage = null;
        this.frameImage = null;
        this.iconImage = null;
        this.highlightImage = null;
        this.buttonImage = null;
        this.arrowImage = null;
        releaseAnimations();
        releaseOverlays();
    }

    private static void releaseAnimations() {
        BattleScene.unitAnimations[0] = null;
        BattleScene.unitAnimations[1] = null;
        BattleScene.unitAnimations[2] = null;
        for (int i = 0; i < BattleScene.effectAnimations.length; ++i) {
            BattleScene.effectAnimations[i] = null;
        }
        BattleScene.effectAnimations = null;
    }

    private static void releaseOverlays() {
        for (int i = 0; i < BattleScene.hitAnimations.length; ++i) {
            BattleScene.hitAnimations[i] = null;
        }
        BattleScene.hitAnimations = null;
    }

    private void resetBattle() {
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            GameScreen.heroes[i].hasActed = false;
        }
        GameScreen.heroes[0].actionState = 0;
        for (int j = 0; j < GameScreen.heroCount; ++j) {
            GameScreen.heroes[j].regenerate();
        }
        SceneGame.stepsWalked = 0;
        SceneGame.stepsToEncounter = (byte)RandomUtil.randomBetween(SceneGame.gameState.minStepsToEncounter, SceneGame.gameState.maxStepsToEncounter);
        BattleScene.entities.removeAllElements();
        BattleScene.enemies = null;
        BattleScene.selectedEnemy = null;
        BattleScene.selectedTarget = null;
        GameScreen.heroes[0].placeAt(BattleUnit.playerTile, BattleUnit.playerFacing);
        GameScreen.engine.loadingScreen.startLoadingMode(this, GameScreen.engine.mapScene, (byte)20);
    }

    private void drawBackdrop() {
        GameScreen.engine.graphics.setClip(0, 0, 240, 320);
        GameScreen.engine.graphics.drawImage(this.backdropImage, 0, 23, 0);
    }

    private void drawSlots() {
        for (int i = 0; i < 4; ++i) {
            if (i == this.menuIndex) {
                GameScreen.engine.graphics.setClip(27 + (this.slotWidth + 26) * i, 221 + this.slotOffsetY, 26, 26);
                GameScreen.engine.graphics.drawImage(this.slotImage, 27 + this.slotWidth * i, 221 + this.slotOffsetY, 0);
                GameScreen.engine.graphics.setClip(19 + (this.slotWidth + 26) * i, 228 + this.slotOffsetY, 16, 12);
                GameScreen.engine.graphics.drawImage(GameScreen.uiImages[12], 19 + (this.slotWidth + 26) * i, 228 + this.slotOffsetY, 0);
            }
            else {
                GameScreen.engine.graphics.setClip(27 + (this.slotWidth + 26) * i, 233 + this.slotOffsetY, 26, 26);
                GameScreen.engine.graphics.drawImage(this.slotImage, 27 + this.slotWidth * i, 233 + this.slotOffsetY, 0);
            }
        }
    }

    private void drawResult() {
        GameScreen.drawFrame(32, 36);
        GameScreen.screenGraphics.setClip(0, 0, 240, 320);
        GameScreen.screenGraphics.drawImage(GameScreen.uiImages[30], 37, 41, 0);
        GameScreen.drawHeroRow(48, 65, BattleScene.currentEntity);
        drawMoney(135, 70);
        GameScreen.fillRoundBox(3562056, 50, 88, 140, 17, 8, 8);
        for (int i = 0; i < 6; ++i) {
            GameScreen.screenGraphics.setClip(56 + i * 23 * 1, 90, 13, 13);
            if (i == 4) {
                GameScreen.screenGraphics.drawImage(GameScreen.uiImages[21], 56 + i * 23 * 1 - (i + 6) * 13 * 1, 90, 0);
            }
            else {
                GameScreen.screenGraphics.drawImage(GameScreen.uiImages[21], 56 + i * 23 * 1 - i * 13 * 1, 90, 0);
            }
        }
        layoutList(42, 106, GameScreen.visibleList.size(), scrollTop, windowStart, GameScreen.visibleList);
        if (GameScreen.selectedItem != null) {
            drawItemCell(42, 200, 156, 38, GameScreen.selectedItem);
        }
    }

    private void waitFrames() {
        GameScreen.clearScreenWhite();
        if (++GameScreen.mode > 4) {
            GameScreen.mode = 0;
            this.menuIndex = 0;
            menuState = 3;
        }
    }

    private void transitionOut() {
        GameScreen.clearScreenBlack();
        if (++GameScreen.mode > 4) {
            GameScreen.mode = 0;
            this.menuIndex = 0;
            this.resetBattle();
        }
    }

    private void countDigits(final int n) {
        switch (n) {
            case -7: {
                return;
            }
            case -6:
            case -5: {
                switch (this.menuIndex) {
                    case 0: {
                        this.subState = 0;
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
                        this.subState = 1;
                        scrollTop = 0;
                        windowStart = 0;
                        computeListLayout(156, 110, 140, (int)GameData.lineHeight);
                        menuState = 12;
                        return;
                    }
                    case 2: {
                        this.subState = 15;
                        scrollTop = 0;
                        windowStart = 0;
                        totalPages = 4;
                        computeListLayout(156, 92, 140, (int)GameData.lineHeight);
                        GameScreen.buildEquipableList();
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
                        this.subState = 2;
                        byte b = 0;
                        for (int j = 0; j < BattleScene.entities.size(); ++j) {
                            if (((BattleUnit)BattleScene.entities.elementAt(j)).unitType == 3 && b < ((BattleUnit)BattleScene.entities.elementAt(j)).level) {
                                b = ((BattleUnit)BattleScene.entities.elementAt(j)).level;
                            }
                        }
                        if (BattleScene.escapeAllowed && RandomUtil.randomBetween(0, 99) <= 2 * (BattleScene.currentEntity.level - b) + 20) {
                            if (Monster.drops != null) {
                                for (int k = 0; k < Monster.drops.length; ++k) {
                                    Monster.drops[k] = null;
                                }
                                Monster.drops = null;
                            }
                            Monster.totalExp = 0;
                            Monster.totalGold = 0;
                            this.resetBattle();
                            return;
                        }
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
                this.menuIndex = (byte)((this.menuIndex + 1) % 4);
                break;
            }
            case -3: {
                this.menuIndex = (byte)((this.menuIndex + 3) % 4);
                return;
            }
            default: {
                break;
            }
        }
    }

    private void loadSound(final int n) {
        switch (n) {
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].actionState = 8;
                    }
                }
                if (BattleScene.currentEntity.unitType == 0) {
                    switch (this.subState) {
                        case 0: {
                            BattleScene.unitAnimations[0].play(1);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[0].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[0].play(1);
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
                    switch (this.subState) {
                        case 0: {
                            BattleScene.unitAnimations[1].play(1);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[1].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[1].play(1);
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
                    switch (this.subState) {
                        case 0: {
                            BattleScene.unitAnimations[2].play(0);
                            break;
                        }
                        case 1: {
                            switch (BattleUnit.currentSkill.motion) {
                                case 0: {
                                    BattleScene.unitAnimations[2].play(0);
                                    break;
                                }
                                case 1: {
                                    BattleScene.unitAnimations[2].play(1);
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
                BattleScene.frameCounter2 = 0;
                menuState = 15;
                return;
            }
            case -2: {
                ++BattleScene.targetIndex;
                if (BattleScene.targetIndex > BattleScene.enemies.length - 1) {
                    BattleScene.targetIndex = 0;
                }
                if (!BattleScene.enemies[BattleScene.targetIndex].alive) {
                    this.loadSound(-2);
                    return;
                }
                break;
            }
            case -1: {
                --BattleScene.targetIndex;
                if (BattleScene.targetIndex < 0) {
                    BattleScene.targetIndex = BattleScene.enemies.length - 1;
                }
                if (!BattleScene.enemies[BattleScene.targetIndex].alive) {
                    this.loadSound(-1);
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleAimKey(final int n) {
        switch (n) {
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (!BattleScene.selectedTarget.alive) {
                    menuState = 24;
                    return;
                }
                if (BattleScene.selectedTarget.hp == BattleScene.selectedTarget.maxHp) {
                    menuState = 21;
                    return;
                }
                BattleScene.currentEntity.useSkill(BattleScene.selectedTarget);
                BattleScene.currentEntity.actionState = 14;
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].popupFrame = 99;
                    }
                }
                this.subState = 3;
                BattleScene.currentEntity.mp -= BattleUnit.currentSkill.mpCost;
                switch (BattleUnit.currentSkill.id) {
                    case 2: {
                        if (BattleScene.currentEntity.unitType == 0) {
                            BattleScene.unitAnimations[0].play(GameData.hero0SkillActions[scrollTop]);
                            menuState = 8;
                            return;
                        }
                        return;
                    }
                    case 6:
                    case 9: {
                        if (BattleScene.currentEntity.unitType == 1) {
                            BattleScene.unitAnimations[1].play(GameData.hero1SkillActions[scrollTop]);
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
            case -2: {
                for (int j = 0; j < GameScreen.heroCount; ++j) {
                    if (GameScreen.heroes[j].inParty && BattleScene.selectedTarget == GameScreen.heroes[j]) {
                        do {
                            j += GameScreen.heroCount - 1;
                            j %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[j].inParty);
                        BattleScene.selectedTarget = GameScreen.heroes[j];
                        return;
                    }
                }
                break;
            }
            case -1: {
                for (int k = 0; k < GameScreen.heroCount; ++k) {
                    if (GameScreen.heroes[k].inParty && BattleScene.selectedTarget == GameScreen.heroes[k]) {
                        do {
                            ++k;
                            k %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[k].inParty);
                        BattleScene.selectedTarget = GameScreen.heroes[k];
                        return;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    private void handleSkillKey(final int n) {
        switch (n) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.visibleList.size() <= 0) {
                    menuState = 3;
                    return;
                }
                if (!BattleScene.selectedTarget.alive && GameScreen.selectedItem.index != 117 && GameScreen.selectedItem.index != 118) {
                    menuState = 25;
                    return;
                }
                if (BattleScene.selectedTarget.hp == BattleScene.selectedTarget.maxHp && BattleScene.selectedTarget.mp == BattleScene.selectedTarget.maxMp) {
                    if (GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 22;
                        return;
                    }
                    if (GameScreen.selectedItem.mp != 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 23;
                        return;
                    }
                }
                else if (BattleScene.selectedTarget.hp == BattleScene.selectedTarget.maxHp) {
                    if (GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.mp == 0 && GameScreen.selectedItem.kind != 9) {
                        menuState = 22;
                        return;
                    }
                }
                else if (BattleScene.selectedTarget.mp == BattleScene.selectedTarget.maxMp && GameScreen.selectedItem.mp != 0 && GameScreen.selectedItem.hp == 0 && GameScreen.selectedItem.kind != 9) {
                    menuState = 23;
                    return;
                }
                this.subState = 15;
                GameScreen.applyEquipStats(BattleScene.selectedTarget, GameScreen.selectedItem);
                if (GameScreen.selectedItem.index == 117 || GameScreen.selectedItem.index == 118) {
                    BattleScene.selectedTarget.alive = true;
                }
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].popupFrame = 99;
                    }
                }
                BattleScene.selectedTarget.actionState = 15;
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
            case -2: {
                for (int j = 0; j < GameScreen.heroCount; ++j) {
                    if (GameScreen.heroes[j].inParty && BattleScene.selectedTarget == GameScreen.heroes[j]) {
                        do {
                            j += GameScreen.heroCount - 1;
                            j %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[j].inParty);
                        BattleScene.selectedTarget = GameScreen.heroes[j];
                        return;
                    }
                }
                break;
            }
            case -1: {
                for (int k = 0; k < GameScreen.heroCount; ++k) {
                    if (GameScreen.heroes[k].inParty && BattleScene.selectedTarget == GameScreen.heroes[k]) {
                        do {
                            ++k;
                            k %= GameScreen.heroCount;
                        } while (!GameScreen.heroes[k].inParty);
                        BattleScene.selectedTarget = GameScreen.heroes[k];
                        return;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    // enemies plus party members, ordered by speed (ties by lastDamage), highest first
    private static void buildTurnOrder() {
        final BattleUnit[] array = new BattleUnit[BattleScene.enemies.length + GameScreen.selectedHeroIndex];
        System.arraycopy(BattleScene.enemies, 0, array, 0, BattleScene.enemies.length);
        int n = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].inParty) {
                array[BattleScene.enemies.length + n] = GameScreen.heroes[i];
                ++n;
            }
        }
        int n2 = array.length;
        while (--n2 >= 0) {
            for (int j = 0; j < n2; ++j) {
                if (array[j].speed < array[j + 1].speed) {
                    final BattleUnit battleUnit = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = battleUnit;
                }
                else if (array[j].speed == array[j + 1].speed && array[j].turnPriority < array[j + 1].turnPriority) {
                    final BattleUnit battleUnit2 = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = battleUnit2;
                }
            }
        }
        for (int k = 0; k < array.length; ++k) {
            BattleScene.entities.addElement(array[k]);
        }
    }

    private void drawScene() {
        // units are drawn back to front by their vertical position
        final BattleUnit[] turnOrder = new BattleUnit[BattleScene.entities.size()];
        for (int i = 0; i < turnOrder.length; ++i) {
            turnOrder[i] = (BattleUnit)BattleScene.entities.elementAt(i);
        }
        int n = turnOrder.length;
        while (--n >= 0) {
            for (int j = 0; j < n; ++j) {
                if (turnOrder[j].slotY > turnOrder[j + 1].slotY) {
                    final BattleUnit battleUnit = turnOrder[j];
                    turnOrder[j] = turnOrder[j + 1];
                    turnOrder[j + 1] = battleUnit;
                }
                else if (turnOrder[j].slotY == turnOrder[j + 1].slotY && turnOrder[j].turnPriority > turnOrder[j + 1].turnPriority) {
                    final BattleUnit battleUnit2 = turnOrder[j];
                    turnOrder[j] = turnOrder[j + 1];
                    turnOrder[j + 1] = battleUnit2;
                }
            }
        }
        final int[] array = new int[3];
        final int[] array2 = new int[3];
        for (int k = 0; k < array.length; ++k) {
            array[k] = -1;
            array2[k] = -1;
        }
        short y = -1;
        int n2 = 0;
        for (int l = 0; l < turnOrder.length; ++l) {
            if (turnOrder[l].actionState != 4 && turnOrder[l].actionState != 9 && turnOrder[l].actionState != 15) {
                if (turnOrder[l].actionState == 5 && BattleScene.currentEntity.actionState == 14 && turnOrder[l].unitType != 3) {
                    if (BattleUnit.currentSkill.healsAllAllies || BattleScene.selectedTarget == turnOrder[l]) {
                        array2[n2] = l;
                        array[n2] = l;
                        ++n2;
                        y = turnOrder[l].slotY;
                    }
                }
                else if (BattleScene.currentEntity.actionState == 14 && turnOrder[l] == BattleScene.currentEntity) {
                    array2[n2] = l;
                    array[n2] = l;
                    ++n2;
                    y = turnOrder[l].slotY;
                }
            }
            else {
                array2[n2] = l;
                array[n2] = l;
                ++n2;
                y = turnOrder[l].slotY;
            }
            if (n2 > 0 && array2[n2 - 1] != -1 && turnOrder[l].slotY == y) {
                array[n2 - 1] = l;
            }
        }
        for (int n3 = 0; n3 < turnOrder.length; ++n3) {
            if ((turnOrder[n3].actionState == 4 || turnOrder[n3].actionState == 9) && BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 1) {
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
        for (int n4 = 0; n4 < turnOrder.length; ++n4) {
            if ((turnOrder[n4].actionState == 4 || turnOrder[n4].actionState == 9) && BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 1) {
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
        if (BattleUnit.currentSkill != null && BattleUnit.currentSkill.screenEffect == 3) {
            for (int n5 = 0; n5 < turnOrder.length; ++n5) {
                if (turnOrder[n5].actionState == 3 || turnOrder[n5].actionState == 4 || turnOrder[n5].actionState == 9) {
                    GameScreen.screenGraphics.setClip(0, 0, 240, 320);
                    GameScreen.screenGraphics.setColor(0);
                    GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
                    for (int n6 = 0; n6 < turnOrder.length; ++n6) {
                        if (turnOrder[n6].unitType == 3 && (turnOrder[n6].actionState == 3 || turnOrder[n6].actionState == 4 || turnOrder[n6].actionState == 9)) {
                            ((Monster)turnOrder[n6]).draw(GameScreen.engine);
                        }
                        else if (turnOrder[n6].unitType == 2 && (turnOrder[n6].actionState == 3 || turnOrder[n6].actionState == 4 || turnOrder[n6].actionState == 9)) {
                            GameScreen.heroes[2].draw(GameScreen.engine);
                        }
                        else if (turnOrder[n6].unitType == 1 && (turnOrder[n6].actionState == 3 || turnOrder[n6].actionState == 4 || turnOrder[n6].actionState == 9)) {
                            GameScreen.heroes[1].draw(GameScreen.engine);
                        }
                        else if (turnOrder[n6].unitType == 0 && (turnOrder[n6].actionState == 3 || turnOrder[n6].actionState == 4 || turnOrder[n6].actionState == 9)) {
                            GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                        }
                        for (int n7 = 0; n7 < array.length; ++n7) {
                            if (n6 == array[n7]) {
                                turnOrder[array2[n7]].drawPopup(GameScreen.engine);
                                break;
                            }
                        }
                    }
                    break;
                }
                if (turnOrder[n5].unitType == 3) {
                    ((Monster)turnOrder[n5]).draw(GameScreen.engine);
                }
                else if (turnOrder[n5].unitType == 2) {
                    GameScreen.heroes[2].draw(GameScreen.engine);
                }
                else if (turnOrder[n5].unitType == 1) {
                    GameScreen.heroes[1].draw(GameScreen.engine);
                }
                else {
                    GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                }
                for (int n8 = 0; n8 < array.length; ++n8) {
                    if (n5 == array[n8]) {
                        turnOrder[array2[n8]].drawPopup(GameScreen.engine);
                        break;
                    }
                }
            }
        }
        else {
            for (int n9 = 0; n9 < turnOrder.length; ++n9) {
                if (turnOrder[n9].unitType == 3) {
                    ((Monster)turnOrder[n9]).draw(GameScreen.engine);
                }
                else if (turnOrder[n9].unitType == 2) {
                    GameScreen.heroes[2].draw(GameScreen.engine);
                }
                else if (turnOrder[n9].unitType == 1) {
                    GameScreen.heroes[1].draw(GameScreen.engine);
                }
                else {
                    GameScreen.heroes[0].drawInBattle(GameScreen.engine);
                }
                for (int n10 = 0; n10 < array.length; ++n10) {
                    if (n9 == array[n10]) {
                        turnOrder[array2[n10]].drawPopup(GameScreen.engine);
                        break;
                    }
                }
            }
        }
        for (int n11 = 0; n11 < turnOrder.length; ++n11) {
            if (turnOrder[n11].actionState == 4 || turnOrder[n11].actionState == 9) {
                if (BattleScene.currentEntity.actionState == 2) {
                    if (turnOrder[n11].critical && (BattleScene.hitAnimations[15].frame == 1 || BattleScene.hitAnimations[15].frame == 3)) {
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
        for (int n12 = 0; n12 < turnOrder.length; ++n12) {
            turnOrder[n12] = null;
        }
        final Object o = null;
    }

    private void handleUnitMenuKey(final int n) {
        switch (n) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.heroes[0].mp < GameScreen.heroes[0].skills[scrollTop].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[0].skills[scrollTop];
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    int index = 0;
                    BattleScene.selectedTarget = GameScreen.heroes[0];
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
                scrollTop = wrapIndex(-2, GameScreen.heroes[0].skillCount, totalPages, scrollTop);
                return;
            }
            case -1: {
                scrollTop = wrapIndex(-1, GameScreen.heroes[0].skillCount, totalPages, scrollTop);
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

    private void handleUnitKey(final int n) {
        switch (n) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleUnitMenuKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleUnitMenuKey(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleUnitMenuKey(-1);
                break;
            }
            default:
                break;
        }
    }

    private void handleUnitSelectKey(final int n) {
        switch (n) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.heroes[1].mp < GameScreen.heroes[1].skills[scrollTop].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[1].skills[scrollTop];
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    int index = 0;
                    BattleScene.selectedTarget = GameScreen.heroes[1];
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
                scrollTop = wrapIndex(-2, GameScreen.heroes[1].skillCount, totalPages, scrollTop);
                return;
            }
            case -1: {
                scrollTop = wrapIndex(-1, GameScreen.heroes[1].skillCount, totalPages, scrollTop);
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

    private void handleUnitSelectKey2(final int n) {
        switch (n) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleUnitSelectKey(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleUnitSelectKey(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleUnitSelectKey(-1);
                break;
            }
            default:
                break;
        }
    }

    private void handleUnitSelectKey3(final int n) {
        switch (n) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.heroes[2].mp < GameScreen.heroes[2].skills[scrollTop].mpCost) {
                    menuState = 20;
                    return;
                }
                BattleUnit.currentSkill = GameScreen.heroes[2].skills[scrollTop];
                if (BattleUnit.currentSkill.hitsAllEnemies) {
                    menuState = 27;
                    return;
                }
                if (BattleUnit.currentSkill.healsOneAlly) {
                    int index = 0;
                    BattleScene.selectedTarget = GameScreen.heroes[2];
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
                scrollTop = wrapIndex(-2, GameScreen.heroes[2].skillCount, totalPages, scrollTop);
                return;
            }
            case -1: {
                scrollTop = wrapIndex(-1, GameScreen.heroes[2].skillCount, totalPages, scrollTop);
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

    private void handleUnitSelectKey4(final int n) {
        switch (n) {
            case -7: {
                menuState = 12;
                return;
            }
            case -6:
            case -5: {
                this.handleUnitSelectKey3(-6);
                return;
            }
            case -2: {
                scrollTick = 0;
                this.handleUnitSelectKey3(-2);
                return;
            }
            case -1: {
                scrollTick = 0;
                this.handleUnitSelectKey3(-1);
                break;
            }
            default:
                break;
        }
    }

    private void handleItemKey(final int n) {
        switch (n) {
            case -7: {
                menuState = 2;
                return;
            }
            case -6:
            case -5: {
                if (GameScreen.selectedItem != null) {
                    for (int i = 0; i < GameScreen.heroCount; ++i) {
                        if (GameScreen.heroes[i].inParty) {
                            BattleScene.selectedTarget = GameScreen.heroes[i];
                        }
                    }
                    menuState = 7;
                    return;
                }
                menuState = 2;
                return;
            }
            case -2: {
                if (GameScreen.selectedItem != null) {
                    scrollTop = wrapIndex(-2, GameScreen.visibleList.size(), totalPages, scrollTop);
                    GameScreen.selectedItem = (SpriteDef)GameScreen.visibleList.elementAt(scrollTop);
                    return;
                }
                break;
            }
            case -1: {
                if (GameScreen.selectedItem != null) {
                    scrollTop = wrapIndex(-1, GameScreen.visibleList.size(), totalPages, scrollTop);
                    GameScreen.selectedItem = (SpriteDef)GameScreen.visibleList.elementAt(scrollTop);
                    return;
                }
                break;
            }
            case 51: {
                menuState = 34;
                scrollTick = 0;
                break;
            }
            default:
                break;
        }
    }

    private void handleResultKey(final int n) {
        switch (n) {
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

    private void handleEscapeKey(final int n) {
        switch (n) {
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

    private void handleWinKey(final int n) {
        switch (n) {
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

    private void handleLoseKey(final int n) {
        switch (n) {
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

    private void handleRetreatKey(final int n) {
        switch (n) {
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

    private void handleVictoryKey(final int n) {
        switch (n) {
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

    private void handleDefeatKey(final int n) {
        switch (n) {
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

    private void handleMoveKey(final int n) {
        switch (n) {
            case -7: {
                BattleUnit.currentSkill = null;
                menuState = 12;
                break;
            }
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
                            BattleScene.unitAnimations[0].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.unitAnimations[0].play(1);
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
                            BattleScene.unitAnimations[1].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.unitAnimations[1].play(1);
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
                            BattleScene.unitAnimations[2].play(0);
                            break;
                        }
                        case 1: {
                            BattleScene.unitAnimations[2].play(1);
                            break;
                        }
                        default:
                            break;
                    }
                    GameScreen.heroes[2].actionState = 7;
                }
                BattleScene.frameCounter2 = 0;
                menuState = 15;
                return;
            }
            default:
                break;
        }
    }

    private void checkAllActed() {
        byte b = 0;
        byte b2 = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                ++b;
                if (GameScreen.heroes[i].hp == GameScreen.heroes[i].maxHp) {
                    ++b2;
                }
            }
        }
        if (b == b2) {
            menuState = 21;
            return;
        }
        for (int j = 0; j < GameScreen.heroCount; ++j) {
            if (GameScreen.heroes[j].alive && GameScreen.heroes[j].inParty) {
                BattleScene.currentEntity.useSkill(GameScreen.heroes[j]);
                GameScreen.heroes[j].popupFrame = 99;
            }
        }
        BattleScene.currentEntity.actionState = 14;
        this.subState = 3;
        BattleScene.currentEntity.mp -= BattleUnit.currentSkill.mpCost;
        switch (BattleUnit.currentSkill.id) {
            case 2: {
                if (BattleScene.currentEntity.unitType == 0) {
                    BattleScene.unitAnimations[0].play(GameData.hero0SkillActions[scrollTop]);
                    menuState = 8;
                    return;
                }
                break;
            }
            case 6:
            case 9: {
                if (BattleScene.currentEntity.unitType == 1) {
                    BattleScene.unitAnimations[1].play(GameData.hero1SkillActions[scrollTop]);
                    menuState = 10;
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleFinishKey(final int n) {
        switch (n) {
            case -7:
            case -6:
            case -5: {
                for (int i = 0; i < GameScreen.heroCount; ++i) {
                    if (GameScreen.heroes[i].inParty) {
                        GameScreen.heroes[i].experience += Monster.totalExp;
                    }
                }
                BattleUnit.partyMoney += Monster.totalGold;
                if (Monster.drops != null) {
                    for (int j = 0; j < Monster.drops.length; ++j) {
                        Monster.drops[j].dropCount = 0;
                        Monster.drops[j] = null;
                    }
                    Monster.drops = null;
                }
                if (BattleScene.dropArray != null) {
                    for (int k = 0; k < BattleScene.dropArray.length; ++k) {
                        BattleScene.dropArray[k] = null;
                    }
                    BattleScene.dropArray = null;
                }
                BattleScene.dropList = null;
                Monster.totalExp = 0;
                Monster.totalGold = 0;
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
            case -2: {
                if (BattleScene.dropArray != null) {
                    scrollTop = wrapIndex(-2, BattleScene.dropArray.length, totalPages, scrollTop);
                }
                break;
            }
            case -1: {
                if (BattleScene.dropArray != null) {
                    scrollTop = wrapIndex(-1, BattleScene.dropArray.length, totalPages, scrollTop);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleStatusKey(final int n) {
        switch (n) {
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

    private void handleLevelKey(final int n) {
        switch (n) {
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

    private void handleEndKey(final int n) {
        switch (n) {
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

    private void handleExitKey(final int n) {
        switch (n) {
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

    private void handleSpecialKey(final int n) {
        if (n != 0) {
            menuState = 19;
        }
    }

    private void handleCancelKey(final int n) {
        if (n != 0) {
            menuState = 18;
        }
    }

    private void handleConfirmKey(final int n) {
        if (n != 0) {
            menuState = 17;
        }
    }

    private void drawCursor(final RandomUtil engine, final int n, final int n2, final boolean b) {
        // the cursor bobs 3 pixels every 4 frames
        int b2;
        if (engine.frameCount % 8 < 4) {
            b2 = 0;
        }
        else {
            b2 = 1;
        }
        if (!b) {
            engine.graphics.setClip(n - 3 * b2, n2, 28, 28);
            engine.graphics.drawImage(this.cursorImage, n - 3 * b2, n2, 0);
            return;
        }
        engine.graphics.setClip(n - 3 * b2, n2, 28, 28);
        engine.graphics.drawRegion(this.cursorImage, 0, 0, 28, 28, 2, n - 3 * b2, n2, 0);
    }

    private static boolean noEnemiesAlive() {
        for (int i = 0; i < BattleScene.enemies.length; ++i) {
            if (BattleScene.enemies[i].alive) {
                return false;
            }
        }
        return true;
    }

    private static boolean noPlayersAlive() {
        byte b = 0;
        for (int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
                ++b;
            }
        }
        if (b == 0) {
            return true;
        }
        return false;
    }

    private static void addDrop(final SpriteDef spriteDef) {
        boolean b = true;
        if (BattleScene.dropList != null) {
            BattleScene.dropEnumerator = BattleScene.dropList.elements();
            while (BattleScene.dropEnumerator.hasMoreElements()) {
                BattleScene.currentDrop = (SpriteDef)BattleScene.dropEnumerator.nextElement();
                if (spriteDef.index != BattleScene.currentDrop.index) {
                    continue;
                }
                b = false;
                if (BattleScene.currentDrop.dropCount < 10) {
                    ++BattleScene.currentDrop.dropCount;
                }
                break;
            }
            if (b) {
                spriteDef.dropCount = 1;
                BattleScene.dropList.addElement(spriteDef);
            }
        }
        else {
            BattleScene.dropList = new Vector();
            spriteDef.dropCount = 1;
            BattleScene.dropList.addElement(spriteDef);
        }
        BattleScene.currentDrop = null;
    }

    private static void snapshotDrops() {
        if (BattleScene.dropList != null) {
            BattleScene.dropArray = new SpriteDef[BattleScene.dropList.size()];
            BattleScene.dropEnumerator = BattleScene.dropList.elements();
            int n = 0;
            while (BattleScene.dropEnumerator.hasMoreElements()) {
                BattleScene.dropArray[n] = (SpriteDef)BattleScene.dropEnumerator.nextElement();
                ++n;
            }
        }
    }
}
