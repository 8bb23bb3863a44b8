public final class MapWalker
    extends BattleUnit
{
    public static short pixelX;
    public static short pixelY;
    public static short cameraX;
    public static short cameraY;
    public static short spareA;
    public static short spareB;
    public byte[] moveBlocked = new byte[4];
    public byte stepCount = 0;
    private int offsetX;
    private int offsetY;
    public static boolean effectsEnabled;
    
    public MapWalker()
    {
        effectsEnabled = true;
        cameraX = 0;
        cameraY = 0;
        BattleUnit.cursorIndex = 2;
        actionCost = 0;
        BattleUnit.menuState = 3;
        BattleUnit.difficulty = 0;
    }
    
    public final void equipAll(final SpriteDef spriteDef, final SpriteDef spriteDef2, final SpriteDef spriteDef3, final SpriteDef spriteDef4) {
        unitType = 0;
        lastDamage = 3;
        skills = new SkillData[6];
        skills[0] = new SkillData(resistFire);
        skills[1] = new SkillData(resistThunder);
        skills[2] = new SkillData(statusLevel);
        skills[3] = new SkillData(debuffTurns);
        skills[4] = new SkillData(counterRate);
        skills[5] = new SkillData(blockRate);
        formationRow = actionPoints;
        if (spriteDef != null) {
            maxHp += spriteDef.left;
            maxMp += spriteDef.top;
            strength += spriteDef.right;
            intellect += spriteDef.bottom;
            vitality += spriteDef.anchorX;
            spirit += spriteDef.anchorY;
            speed += spriteDef.hitX;
            accuracy += spriteDef.hitY;
        }
        if (spriteDef2 != null) {
            maxHp += spriteDef2.left;
            maxMp += spriteDef2.top;
            strength += spriteDef2.right;
            intellect += spriteDef2.bottom;
            vitality += spriteDef2.anchorX;
            spirit += spriteDef2.anchorY;
            speed += spriteDef2.hitX;
            accuracy += spriteDef2.hitY;
        }
        if (spriteDef3 != null) {
            maxHp += spriteDef3.left;
            maxMp += spriteDef3.top;
            strength += spriteDef3.right;
            intellect += spriteDef3.bottom;
            vitality += spriteDef3.anchorX;
            spirit += spriteDef3.anchorY;
            speed += spriteDef3.hitX;
            accuracy += spriteDef3.hitY;
        }
        if (spriteDef4 != null) {
            maxHp += spriteDef4.left;
            maxMp += spriteDef4.top;
            strength += spriteDef4.right;
            intellect += spriteDef4.bottom;
            vitality += spriteDef4.anchorX;
            spirit += spriteDef4.anchorY;
            speed += spriteDef4.hitX;
            accuracy += spriteDef4.hitY;
        }
        hp = maxHp;
        mp = maxMp;
    }
    
    public final void updateAnimation() {
        if (actionCost == 1) {
            switch (BattleUnit.cursorIndex) {
                case 0: {
                    for (int i = 0; i < SceneGame.gameState.map.staticObjects.length; ++i) {
                        if (SceneGame.gameState.map.staticObjects[i] != null && SceneGame.gameState.map.staticObjects[i].tileIndex == BattleUnit.sceneIndex - SceneGame.gameState.map.tileColumns) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.staticObjects[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.monsters.length; ++i) {
                        if (SceneGame.gameState.map.monsters[i] != null && SceneGame.gameState.map.monsters[i].tileIndex == BattleUnit.sceneIndex - SceneGame.gameState.map.tileColumns && EventActor.flagsType1[SceneGame.gameState.map.monsters[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.monsters[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.npcs.length; ++i) {
                        if (SceneGame.gameState.map.npcs[i] != null && SceneGame.gameState.map.npcs[i].tileIndex == BattleUnit.sceneIndex - SceneGame.gameState.map.tileColumns && EventActor.flagsType2[SceneGame.gameState.map.npcs[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.npcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[0] == 0) {
                        pixelY += GameData.dirDeltaY[BattleUnit.cursorIndex] * 4;
                        if (pixelY - cameraY <= 160 && cameraY > 0) {
                            if (cameraY - 4 >= 0) {
                                cameraY += GameData.dirDeltaY[BattleUnit.cursorIndex] * 4;
                            }
                            else {
                                cameraY = 0;
                            }
                        }
                        ++BattleUnit.menuState;
                        if (BattleUnit.menuState > 5) {
                            BattleUnit.menuState = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            // a scripted walk (event running) counts its steps down per tile walked
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.triggerStep - 1].subValue--;
                            }
                            BattleUnit.sceneIndex -= SceneGame.gameState.map.tileColumns;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.frameCounter3;
                            }
                            stepCount = 0;
                            if (!SceneGame.skipScene && pixelY % 24 == 0) {
                                actionCost = 0;
                                return;
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    for (int i = 0; i < SceneGame.gameState.map.staticObjects.length; ++i) {
                        if (SceneGame.gameState.map.staticObjects[i] != null && SceneGame.gameState.map.staticObjects[i].tileIndex == BattleUnit.sceneIndex + 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.staticObjects[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.monsters.length; ++i) {
                        if (SceneGame.gameState.map.monsters[i] != null && SceneGame.gameState.map.monsters[i].tileIndex == BattleUnit.sceneIndex + 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1
                                && EventActor.flagsType1[SceneGame.gameState.map.monsters[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.monsters[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.npcs.length; ++i) {
                        if (SceneGame.gameState.map.npcs[i] != null && SceneGame.gameState.map.npcs[i].tileIndex == BattleUnit.sceneIndex + 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1
                                && EventActor.flagsType2[SceneGame.gameState.map.npcs[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.npcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[1] == 0) {
                        pixelX += GameData.dirDeltaX[BattleUnit.cursorIndex] * 4;
                        if (pixelX - cameraX >= 120 && cameraX + 240 < SceneGame.gameState.map.pixelWidth) {
                            if (cameraX + 4 <= SceneGame.gameState.map.pixelWidth - 240) {
                                cameraX += GameData.dirDeltaX[BattleUnit.cursorIndex] * 4;
                            }
                            else {
                                cameraX = (short)(SceneGame.gameState.map.pixelWidth - 240);
                            }
                        }
                        ++BattleUnit.menuState;
                        if (BattleUnit.menuState > 5) {
                            BattleUnit.menuState = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.triggerStep - 1].subValue--;
                            }
                            ++BattleUnit.sceneIndex;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.frameCounter3;
                            }
                            stepCount = 0;
                            if (!SceneGame.skipScene && pixelX % 24 == 0) {
                                actionCost = 0;
                                return;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    for (int i = 0; i < SceneGame.gameState.map.staticObjects.length; ++i) {
                        if (SceneGame.gameState.map.staticObjects[i] != null && SceneGame.gameState.map.staticObjects[i].tileIndex == BattleUnit.sceneIndex + SceneGame.gameState.map.tileColumns) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.staticObjects[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.monsters.length; ++i) {
                        if (SceneGame.gameState.map.monsters[i] != null && SceneGame.gameState.map.monsters[i].tileIndex == BattleUnit.sceneIndex + SceneGame.gameState.map.tileColumns && EventActor.flagsType1[SceneGame.gameState.map.monsters[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.monsters[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.npcs.length; ++i) {
                        if (SceneGame.gameState.map.npcs[i] != null && SceneGame.gameState.map.npcs[i].tileIndex == BattleUnit.sceneIndex + SceneGame.gameState.map.tileColumns && EventActor.flagsType2[SceneGame.gameState.map.npcs[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.npcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[2] == 0) {
                        pixelY += GameData.dirDeltaY[BattleUnit.cursorIndex] * 4;
                        if (pixelY - cameraY >= 160 && cameraY + 320 < SceneGame.gameState.map.pixelHeight) {
                            if (cameraY + 4 <= SceneGame.gameState.map.pixelHeight - 320) {
                                cameraY += GameData.dirDeltaY[BattleUnit.cursorIndex] * 4;
                            }
                            else {
                                cameraY = (short)(SceneGame.gameState.map.pixelHeight - 320);
                            }
                        }
                        ++BattleUnit.menuState;
                        if (BattleUnit.menuState > 5) {
                            BattleUnit.menuState = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.triggerStep - 1].subValue--;
                            }
                            BattleUnit.sceneIndex += SceneGame.gameState.map.tileColumns;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.frameCounter3;
                            }
                            stepCount = 0;
                            if (!SceneGame.skipScene && pixelY % 24 == 0) {
                                actionCost = 0;
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    for (int i = 0; i < SceneGame.gameState.map.staticObjects.length; ++i) {
                        if (SceneGame.gameState.map.staticObjects[i] != null && SceneGame.gameState.map.staticObjects[i].tileIndex == BattleUnit.sceneIndex - 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != 0) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.staticObjects[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.monsters.length; ++i) {
                        if (SceneGame.gameState.map.monsters[i] != null && SceneGame.gameState.map.monsters[i].tileIndex == BattleUnit.sceneIndex - 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != 0 && EventActor.flagsType1[SceneGame.gameState.map.monsters[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.monsters[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.npcs.length; ++i) {
                        if (SceneGame.gameState.map.npcs[i] != null && SceneGame.gameState.map.npcs[i].tileIndex == BattleUnit.sceneIndex - 1 && BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns != 0 && EventActor.flagsType2[SceneGame.gameState.map.npcs[i].eventIndex]) {
                            BattleUnit.fightSmallMech = true;
                            SceneGame.storyScene = SceneGame.gameState.map.npcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[3] == 0) {
                        pixelX += GameData.dirDeltaX[BattleUnit.cursorIndex] * 4;
                        if (pixelX - cameraX <= 120 && cameraX > 0) {
                            if (cameraX + GameData.dirDeltaX[BattleUnit.cursorIndex] * 4 > 0) {
                                cameraX += GameData.dirDeltaX[BattleUnit.cursorIndex] * 4;
                            }
                            else {
                                cameraX = 0;
                            }
                        }
                        ++BattleUnit.menuState;
                        if (BattleUnit.menuState > 5) {
                            BattleUnit.menuState = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.triggerStep - 1].subValue--;
                            }
                            --BattleUnit.sceneIndex;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.frameCounter3;
                            }
                            stepCount = 0;
                            if (!SceneGame.skipScene && pixelX % 24 == 0) {
                                actionCost = 0;
                                return;
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    
    public final void resetState() {
        SceneGame.skipScene = true;
        if (!SceneGame.canStep()) {
            actionCost = 1;
            return;
        }
        actionCost = 0;
    }
    
    public final void endTurn() {
        SceneGame.skipScene = false;
    }
    
    public final void dropItems() {
        unitType = 0;
        lastDamage = 3;
    }
    
    public final void setFormation(final byte cursorIndex) {
        BattleUnit.cursorIndex = cursorIndex;
    }
    
    public final void attack(final BattleUnit battleUnit) {
        targetIndex = 0;
        battleUnit.cooldown = 1;
        battleUnit.retaliate(this);
    }
    
    public final void heal(final BattleUnit battleUnit) {
        targetIndex = 0;
        BattleUnit.defaultSkill.computeDamage(this, battleUnit);
        battleUnit.cooldown = 2;
        battleUnit.retaliate(this);
    }
    
    public final void retaliate(final BattleUnit battleUnit) {
        if (cooldown == 2) {
            if (battleUnit.unitType != 3) {
                if (hp + BattleUnit.defaultSkill.damage < maxHp) {
                    hp = (short)(int)(hp + BattleUnit.defaultSkill.damage);
                    totalDamage = (int)BattleUnit.defaultSkill.damage;
                    return;
                }
                totalDamage = maxHp - hp;
                hp = maxHp;
                return;
            }
            else {
                if (BattleUnit.defaultSkill.damage < 1L) {
                    BattleUnit.defaultSkill.damage = 1L;
                }
                dodgedAttack = false;
                hitLanded = false;
                totalDamage = (int)BattleUnit.defaultSkill.damage;
                hp -= totalDamage;
                if (hp < 0) {
                    hp = 0;
                    return;
                }
                return;
            }
        }
        else {
            totalDamage = (15 + battleUnit.portraitId + battleUnit.strength - intellect) * RandomUtil.randomBetween(9, 11) / 10;
            if (totalDamage < 1) {
                totalDamage = 1;
            }
            hitLanded = false;
            dodgedAttack = false;
            if (rollHit(battleUnit)) {
                totalDamage *= 2;
            }
            else if (rollDodge(battleUnit, this)) {
                totalDamage = 0;
            }
            hp -= totalDamage;
            if (hp < 0) {
                hp = 0;
                return;
            }
            return;
        }
    }
    
    public final void onHover(final RandomUtil randomUtil) {
        if (actionCost == 1) {
            BattleUnit.currentScene.nextFrame();
            if (MapWalker.effectsEnabled) {
                switch (BattleUnit.cursorIndex) {
                    case 0: {
                        BattleUnit.currentScene.setAction(0);
                        drawView(randomUtil);
                        return;
                    }
                    case 1: {
                        BattleUnit.currentScene.setAction(1);
                        drawView(randomUtil);
                        return;
                    }
                    case 2: {
                        BattleUnit.currentScene.setAction(2);
                        drawView(randomUtil);
                        return;
                    }
                    case 3: {
                        BattleUnit.currentScene.setAction(1);
                        drawView(randomUtil);
                        return;
                    }
                }
            }
        }
        else {
            BattleUnit.currentScene.nextFrame();
            if (MapWalker.effectsEnabled) {
                switch (BattleUnit.cursorIndex) {
                    case 0: {
                        BattleUnit.currentScene.setAction(3);
                        drawView(randomUtil);
                        return;
                    }
                    case 1: {
                        BattleUnit.currentScene.setAction(4);
                        drawView(randomUtil);
                        return;
                    }
                    case 2: {
                        BattleUnit.currentScene.setAction(5);
                        drawView(randomUtil);
                        return;
                    }
                    case 3: {
                        BattleUnit.currentScene.setAction(4);
                        drawView(randomUtil);
                        return;
                    }
                }
            }
        }
    }
    
    public final void syncPixelPosition() {
        pixelX = (short)(BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns * 24 * 1);
        pixelY = (short)(BattleUnit.sceneIndex / SceneGame.gameState.map.tileColumns * 24 * 1);
    }
    
    private static void drawView(final RandomUtil randomUtil) {
        if (BattleUnit.cursorIndex != 3) {
            randomUtil.graphics.translate(pixelX - cameraX, pixelY - cameraY);
            randomUtil.graphics.setClip(-120, -160, 240, 320);
            BattleUnit.currentScene.draw(randomUtil.graphics);
            randomUtil.graphics.translate(-pixelX + cameraX, -pixelY + cameraY);
            return;
        }
        // facing left: the sprite is mirrored, so shift it by one tile
        randomUtil.graphics.translate(pixelX - cameraX + 24, pixelY - cameraY);
        BattleUnit.currentScene.flip();
        randomUtil.graphics.setClip(-120, -160, 240, 320);
        BattleUnit.currentScene.draw(randomUtil.graphics);
        BattleUnit.currentScene.flip();
        randomUtil.graphics.translate(-pixelX + cameraX - 24, -pixelY + cameraY);
    }
    
    public final void onSelect(final RandomUtil randomUtil) {
        switch (actionCost) {
            case 7: {
                if (GameScreen.engine.battle.menuIndex == 1) {
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                        if (BattleScene.enemies.length == 1) {
                            offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - BattleUnit.slotPositions[1][1]) * BattleScene.frameCounter2 / 4;
                            offsetX = (240 - BattleUnit.slotPositions[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - 96) * BattleScene.frameCounter2 / 4;
                            break;
                        }
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].isAttack) {
                            offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - BattleUnit.slotPositions[1][1]) * BattleScene.frameCounter2 / 4;
                            offsetX = (240 - BattleUnit.slotPositions[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - 96) * BattleScene.frameCounter2 / 4;
                            break;
                        }
                        offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - BattleUnit.slotPositions[BattleScene.targetIndex][1]) * BattleScene.frameCounter2 / 4;
                        offsetX = (240 - BattleUnit.slotPositions[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - 96) * BattleScene.frameCounter2 / 4;
                    }
                    break;
                }
                if (GameScreen.engine.battle.menuIndex == 0) {
                    if (BattleScene.enemies.length == 1) {
                        offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - BattleUnit.slotPositions[1][1]) * BattleScene.frameCounter2 / 4;
                        offsetX = (240 - BattleUnit.slotPositions[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - 96) * BattleScene.frameCounter2 / 4;
                        break;
                    }
                    offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - BattleUnit.slotPositions[BattleScene.targetIndex][1]) * BattleScene.frameCounter2 / 4;
                    offsetX = (240 - BattleUnit.slotPositions[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - 96) * BattleScene.frameCounter2 / 4;
                }
                break;
            }
            default: {
                break;
            }
        }
        lastHeal = (short)(BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - offsetY);
        switch (actionCost) {
            case 2: {
                lastHeal = BattleScene.enemies[BattleScene.targetIndex].lastHeal;
                break;
            }
            case 3: {
                if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                    if (BattleUnit.defaultSkill.isAttack) {
                        lastHeal = BattleUnit.slotPositions[1][1];
                        break;
                    }
                    lastHeal = BattleScene.enemies[BattleScene.targetIndex].lastHeal;
                }
                break;
            }
            default: {
                break;
            }
        }
        drawn: {
            switch (actionCost) {
                case 2: {
                    if (BattleScene.enemies.length == 1) {
                        randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                        randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                        break drawn;
                    }
                    randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                    randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                    break drawn;
                }
                case 3: {
                    if (BattleUnit.defaultSkill.isAttack) {
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                            break;
                        }
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                            randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                        }
                        break drawn;
                    }
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                        break;
                    }
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                        if (BattleScene.enemies.length == 1) {
                            randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                        }
                        else {
                            randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                        }
                    }
                    break drawn;
                }
                case 4:
                case 5:
                case 9:
                case 11:
                case 12:
                case 14:
                case 15: {
                    randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                    randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                    break drawn;
                }
                case 6: {
                    randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleScene.unitAnimations[0].setAction(3);
                    BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                    randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                    break drawn;
                }
                case 7: {
                    if (GameScreen.engine.battle.menuIndex == 0) {
                        randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - offsetX, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - offsetY);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                        randomUtil.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] + offsetY);
                        break drawn;
                    }
                    if (GameScreen.engine.battle.menuIndex == 1) {
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                            randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - offsetX, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - offsetY);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                            randomUtil.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] + offsetY);
                        }
                        else if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                            break;
                        }
                    }
                    break drawn;
                }
                case 8: {
                    break;
                }
                case 10: {
                    if (GameScreen.engine.battle.menuIndex == 0) {
                        if (BattleScene.enemies.length == 1) {
                            randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                            break drawn;
                        }
                        randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                        randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                        break drawn;
                    }
                    if (GameScreen.engine.battle.menuIndex == 1) {
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                            if (BattleScene.enemies.length == 1) {
                                randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                            }
                            else if (BattleUnit.defaultSkill.isAttack) {
                                randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                            }
                            else {
                                randomUtil.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[0].draw(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                            }
                        }
                        else if (GameScreen.heroes[0].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                            break;
                        }
                    }
                    break drawn;
                }
                default: {
                    break drawn;
                }
            }
            // cases that broke out of the switch draw the sprite at the enemy position
            randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
            randomUtil.graphics.setClip(-120, -160, 240, 320);
            BattleScene.unitAnimations[0].draw(randomUtil.graphics);
            randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
        }
        BattleScene.unitAnimations[0].nextFrame();
    }
    
    public final void onClick(final RandomUtil randomUtil) {
        switch (actionCost) {
            case 4: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (dodgedAttack) {
                    BattleUnit.drawRepeatedIcon(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.bannerImage, randomUtil.graphics, turnCount);
                }
                else if (hitLanded && turnCount >= 8) {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.frameImage, randomUtil.graphics, turnCount);
                }
                else {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.iconImage, randomUtil.graphics, turnCount);
                }
                ++turnCount;
                return;
            }
            case 5:
            case 11: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 0)) {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.highlightImage, randomUtil.graphics, turnCount);
                    ++turnCount;
                    return;
                }
                break;
            }
            case 6:
            case 12: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                return;
            }
            case 8: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 0)) {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.highlightImage, randomUtil.graphics, turnCount);
                    ++turnCount;
                }
                break;
            }
            case 9: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (hitLanded && turnCount >= 8) {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.frameImage, randomUtil.graphics, turnCount);
                }
                else {
                    drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.iconImage, randomUtil.graphics, turnCount);
                }
                ++turnCount;
                return;
            }
            case 14: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (!BattleUnit.defaultSkill.isBuff && BattleScene.selectedTarget.unitType != 0) {
                    break;
                }
                drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.highlightImage, randomUtil.graphics, turnCount);
                ++turnCount;
                return;
            }
            case 15: {
                randomUtil.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1]);
                if (screenX > 0) {
                    drawNumberIcon(screenX, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1] - 20, randomUtil.battle.highlightImage, randomUtil.graphics, turnCount);
                    ++turnCount;
                }
                if (screenY > 0) {
                    drawNumberIcon(screenY, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 1][1], randomUtil.battle.buttonImage, randomUtil.graphics, turnCount);
                    ++turnCount;
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    private void drawSkillEffect(final RandomUtil randomUtil) {
        switch (actionCost) {
            case 4: {
                if (BattleScene.selectedEnemy.actionCost == 3) {
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(BattleScene.currentEntity.targetIndex);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                    return;
                }
                if (BattleScene.selectedEnemy.actionCost == 2) {
                    BattleScene.hitAnimations[15].setAction(0);
                    BattleScene.hitAnimations[15].draw(randomUtil.graphics);
                    BattleScene.hitAnimations[15].nextFrame();
                    return;
                }
                break;
            }
            case 5:
            case 14: {
                if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 0)) {
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setAction(0);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                    if (uid < BattleScene.hitAnimations[BattleUnit.defaultSkill.range].frameCount()) {
                        BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(uid);
                        uid = (uid + 1) % BattleScene.hitAnimations[BattleUnit.defaultSkill.range].frameCount();
                        return;
                    }
                }
                break;
            }
            case 9: {
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(BattleScene.currentEntity.targetIndex);
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                return;
            }
            case 15: {
                if (GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top != 0 || GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top == 0 || GameScreen.selectedItem.left != 0 || GameScreen.selectedItem.top != 0) {}
                BattleScene.hitAnimations[2].draw(randomUtil.graphics);
                BattleScene.hitAnimations[2].nextFrame();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public final void applyStatus(final short tile, final byte direction) {
        setFormation(direction);
        BattleUnit.sceneIndex = tile;
        pixelX = (short)(BattleUnit.sceneIndex % SceneGame.gameState.map.tileColumns * 24 * 1);
        pixelY = (short)(BattleUnit.sceneIndex / SceneGame.gameState.map.tileColumns * 24 * 1);
        // center the camera on the walker, clamped to the map edges
        cameraX = (short)(pixelX - 120 + 12);
        if (cameraX < 0) {
            cameraX = 0;
        }
        else if (cameraX + 240 > SceneGame.gameState.map.pixelWidth) {
            cameraX = (short)(SceneGame.gameState.map.pixelWidth - 240);
        }
        cameraY = (short)(pixelY - 160 + 12);
        if (cameraY < 0) {
            cameraY = 0;
            return;
        }
        if (cameraY + 320 > SceneGame.gameState.map.pixelHeight) {
            cameraY = (short)(SceneGame.gameState.map.pixelHeight - 320);
        }
    }
    
    public final void clearStatus() {
        for (int i = 0; i < this.moveBlocked.length; ++i) {
            this.moveBlocked[i] = 0;
        }
    }
    
    public final void setRow(final byte direction) {
        moveBlocked[direction] = 1;
    }
    
    public final void startTurn() {
        ++portraitId;
        if (portraitId == resistPoison) {
            formationRow = 2;
        }
        else if (portraitId == buffTurns) {
            formationRow = 3;
        }
        else if (portraitId == criticalRate) {
            formationRow = 4;
        }
        else if (portraitId == dodgeRate) {
            formationRow = 5;
        }
        else if (portraitId == stance) {
            formationRow = 6;
        }
        maxHp += 15;
        maxMp += 8;
        hp = maxHp;
        mp = maxMp;
        strength += 2;
        intellect += 2;
        ++vitality;
        ++spirit;
        experience -= gold;
        gold = 100 + 15 * portraitId;
    }
}
