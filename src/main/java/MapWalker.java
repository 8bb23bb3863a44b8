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
        turnCount = 0;
        actionPoints = 3;
        skills = new SkillData[6];
        skills[0] = new SkillData(resistFire);
        skills[1] = new SkillData(resistThunder);
        skills[2] = new SkillData(statusLevel);
        skills[3] = new SkillData(debuffTurns);
        skills[4] = new SkillData(counterRate);
        skills[5] = new SkillData(blockRate);
        formationRow = baseFormationRow;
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
                    for (int i = 0; i < SceneGame.gameState.map.triggers.length; ++i) {
                        if (SceneGame.gameState.map.triggers[i] != null && SceneGame.gameState.map.triggers[i].tile == BattleUnit.mapTile - SceneGame.gameState.map.columns) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.triggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.flagTriggers.length; ++i) {
                        if (SceneGame.gameState.map.flagTriggers[i] != null && SceneGame.gameState.map.flagTriggers[i].tile == BattleUnit.mapTile - SceneGame.gameState.map.columns && GameData.flags[SceneGame.gameState.map.flagTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.flagTriggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.switchTriggers.length; ++i) {
                        if (SceneGame.gameState.map.switchTriggers[i] != null && SceneGame.gameState.map.switchTriggers[i].tile == BattleUnit.mapTile - SceneGame.gameState.map.columns && GameData.switches[SceneGame.gameState.map.switchTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.switchTriggers[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[0] == 0) {
                        pixelY += Direction.dy[BattleUnit.cursorIndex] * 4;
                        if (pixelY - cameraY <= 160 && cameraY > 0) {
                            if (cameraY - 4 >= 0) {
                                cameraY += Direction.dy[BattleUnit.cursorIndex] * 4;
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
                            // a running step item wears off one use per tile walked
                            if (GameMain.instance.options.stepItemActive == 1) {
                                GameData.items[GameData.itemOffset + GameData.itemCursor - 1].count--;
                            }
                            BattleUnit.mapTile -= SceneGame.gameState.map.columns;
                            if (SceneGame.gameState.map.countsSteps) {
                                ++SceneGame.stepCounter;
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
                    for (int i = 0; i < SceneGame.gameState.map.triggers.length; ++i) {
                        if (SceneGame.gameState.map.triggers[i] != null && SceneGame.gameState.map.triggers[i].tile == BattleUnit.mapTile + 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != SceneGame.gameState.map.columns - 1) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.triggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.flagTriggers.length; ++i) {
                        if (SceneGame.gameState.map.flagTriggers[i] != null && SceneGame.gameState.map.flagTriggers[i].tile == BattleUnit.mapTile + 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != SceneGame.gameState.map.columns - 1
                                && GameData.flags[SceneGame.gameState.map.flagTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.flagTriggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.switchTriggers.length; ++i) {
                        if (SceneGame.gameState.map.switchTriggers[i] != null && SceneGame.gameState.map.switchTriggers[i].tile == BattleUnit.mapTile + 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != SceneGame.gameState.map.columns - 1
                                && GameData.switches[SceneGame.gameState.map.switchTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.switchTriggers[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[1] == 0) {
                        pixelX += Direction.dx[BattleUnit.cursorIndex] * 4;
                        if (pixelX - cameraX >= 120 && cameraX + 240 < SceneGame.gameState.map.pixelWidth) {
                            if (cameraX + 4 <= SceneGame.gameState.map.pixelWidth - 240) {
                                cameraX += Direction.dx[BattleUnit.cursorIndex] * 4;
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
                            if (GameMain.instance.options.stepItemActive == 1) {
                                GameData.items[GameData.itemOffset + GameData.itemCursor - 1].count--;
                            }
                            ++BattleUnit.mapTile;
                            if (SceneGame.gameState.map.countsSteps) {
                                ++SceneGame.stepCounter;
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
                    for (int i = 0; i < SceneGame.gameState.map.triggers.length; ++i) {
                        if (SceneGame.gameState.map.triggers[i] != null && SceneGame.gameState.map.triggers[i].tile == BattleUnit.mapTile + SceneGame.gameState.map.columns) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.triggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.flagTriggers.length; ++i) {
                        if (SceneGame.gameState.map.flagTriggers[i] != null && SceneGame.gameState.map.flagTriggers[i].tile == BattleUnit.mapTile + SceneGame.gameState.map.columns && GameData.flags[SceneGame.gameState.map.flagTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.flagTriggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.switchTriggers.length; ++i) {
                        if (SceneGame.gameState.map.switchTriggers[i] != null && SceneGame.gameState.map.switchTriggers[i].tile == BattleUnit.mapTile + SceneGame.gameState.map.columns && GameData.switches[SceneGame.gameState.map.switchTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.switchTriggers[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[2] == 0) {
                        pixelY += Direction.dy[BattleUnit.cursorIndex] * 4;
                        if (pixelY - cameraY >= 160 && cameraY + 320 < SceneGame.gameState.map.pixelHeight) {
                            if (cameraY + 4 <= SceneGame.gameState.map.pixelHeight - 320) {
                                cameraY += Direction.dy[BattleUnit.cursorIndex] * 4;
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
                            if (GameMain.instance.options.stepItemActive == 1) {
                                GameData.items[GameData.itemOffset + GameData.itemCursor - 1].count--;
                            }
                            BattleUnit.mapTile += SceneGame.gameState.map.columns;
                            if (SceneGame.gameState.map.countsSteps) {
                                ++SceneGame.stepCounter;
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
                    for (int i = 0; i < SceneGame.gameState.map.triggers.length; ++i) {
                        if (SceneGame.gameState.map.triggers[i] != null && SceneGame.gameState.map.triggers[i].tile == BattleUnit.mapTile - 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != 0) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.triggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.flagTriggers.length; ++i) {
                        if (SceneGame.gameState.map.flagTriggers[i] != null && SceneGame.gameState.map.flagTriggers[i].tile == BattleUnit.mapTile - 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != 0 && GameData.flags[SceneGame.gameState.map.flagTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.flagTriggers[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.switchTriggers.length; ++i) {
                        if (SceneGame.gameState.map.switchTriggers[i] != null && SceneGame.gameState.map.switchTriggers[i].tile == BattleUnit.mapTile - 1 && BattleUnit.mapTile % SceneGame.gameState.map.columns != 0 && GameData.switches[SceneGame.gameState.map.switchTriggers[i].flagIndex]) {
                            BattleUnit.eventTriggered = true;
                            SceneGame.activeTrigger = SceneGame.gameState.map.switchTriggers[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[3] == 0) {
                        pixelX += Direction.dx[BattleUnit.cursorIndex] * 4;
                        if (pixelX - cameraX <= 120 && cameraX > 0) {
                            if (cameraX + Direction.dx[BattleUnit.cursorIndex] * 4 > 0) {
                                cameraX += Direction.dx[BattleUnit.cursorIndex] * 4;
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
                            if (GameMain.instance.options.stepItemActive == 1) {
                                GameData.items[GameData.itemOffset + GameData.itemCursor - 1].count--;
                            }
                            --BattleUnit.mapTile;
                            if (SceneGame.gameState.map.countsSteps) {
                                ++SceneGame.stepCounter;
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
            if (battleUnit.turnCount != 3) {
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
            totalDamage = (15 + battleUnit.level + battleUnit.strength - intellect) * RandomUtil.randomBetween(9, 11) / 10;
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
            BattleUnit.currentScene.toggle();
            if (MapWalker.effectsEnabled) {
                switch (BattleUnit.cursorIndex) {
                    case 0: {
                        BattleUnit.currentScene.setPose(0);
                        drawView(randomUtil);
                        return;
                    }
                    case 1: {
                        BattleUnit.currentScene.setPose(1);
                        drawView(randomUtil);
                        return;
                    }
                    case 2: {
                        BattleUnit.currentScene.setPose(2);
                        drawView(randomUtil);
                        return;
                    }
                    case 3: {
                        BattleUnit.currentScene.setPose(1);
                        drawView(randomUtil);
                        return;
                    }
                }
            }
        }
        else {
            BattleUnit.currentScene.toggle();
            if (MapWalker.effectsEnabled) {
                switch (BattleUnit.cursorIndex) {
                    case 0: {
                        BattleUnit.currentScene.setPose(3);
                        drawView(randomUtil);
                        return;
                    }
                    case 1: {
                        BattleUnit.currentScene.setPose(4);
                        drawView(randomUtil);
                        return;
                    }
                    case 2: {
                        BattleUnit.currentScene.setPose(5);
                        drawView(randomUtil);
                        return;
                    }
                    case 3: {
                        BattleUnit.currentScene.setPose(4);
                        drawView(randomUtil);
                        return;
                    }
                }
            }
        }
    }
    
    public final void syncPixelPosition() {
        pixelX = (short)(BattleUnit.mapTile % SceneGame.gameState.map.columns * 24 * 1);
        pixelY = (short)(BattleUnit.mapTile / SceneGame.gameState.map.columns * 24 * 1);
    }
    
    private static void drawView(final RandomUtil randomUtil) {
        if (BattleUnit.cursorIndex != 3) {
            randomUtil.graphics.translate(pixelX - cameraX, pixelY - cameraY);
            randomUtil.graphics.setClip(-120, -160, 240, 320);
            BattleUnit.currentScene.paint(randomUtil.graphics);
            randomUtil.graphics.translate(-pixelX + cameraX, -pixelY + cameraY);
            return;
        }
        // facing left: the sprite is mirrored, so shift it by one tile
        randomUtil.graphics.translate(pixelX - cameraX + 24, pixelY - cameraY);
        BattleUnit.currentScene.flip();
        randomUtil.graphics.setClip(-120, -160, 240, 320);
        BattleUnit.currentScene.paint(randomUtil.graphics);
        BattleUnit.currentScene.flip();
        randomUtil.graphics.translate(-pixelX + cameraX - 24, -pixelY + cameraY);
    }
    
    public final void drawActionEffect(final RandomUtil randomUtil) {
        switch (actionCost) {
            case 7: {
                if (GameMain.instance.battleMenu.mode == 1) {
                    if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                        if (BattleManager.opponents.length == 1) {
                            offsetY = (BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - BattleUnit.allySlots[1][1]) * BattleManager.moveProgress / 4;
                            offsetX = (240 - BattleUnit.allySlots[1][0] - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - 96) * BattleManager.moveProgress / 4;
                            break;
                        }
                        if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].hitsAll) {
                            offsetY = (BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - BattleUnit.allySlots[1][1]) * BattleManager.moveProgress / 4;
                            offsetX = (240 - BattleUnit.allySlots[1][0] - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - 96) * BattleManager.moveProgress / 4;
                            break;
                        }
                        offsetY = (BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - BattleUnit.allySlots[BattleManager.selectedOpponent][1]) * BattleManager.moveProgress / 4;
                        offsetX = (240 - BattleUnit.allySlots[BattleManager.selectedOpponent][0] - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - 96) * BattleManager.moveProgress / 4;
                    }
                    break;
                }
                if (GameMain.instance.battleMenu.mode == 0) {
                    if (BattleManager.opponents.length == 1) {
                        offsetY = (BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - BattleUnit.allySlots[1][1]) * BattleManager.moveProgress / 4;
                        offsetX = (240 - BattleUnit.allySlots[1][0] - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - 96) * BattleManager.moveProgress / 4;
                        break;
                    }
                    offsetY = (BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - BattleUnit.allySlots[BattleManager.selectedOpponent][1]) * BattleManager.moveProgress / 4;
                    offsetX = (240 - BattleUnit.allySlots[BattleManager.selectedOpponent][0] - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - 96) * BattleManager.moveProgress / 4;
                }
                break;
            }
            default: {
                break;
            }
        }
        screenY = (short)(BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - offsetY);
        switch (actionCost) {
            case 2: {
                screenY = BattleManager.opponents[BattleManager.selectedOpponent].screenY;
                break;
            }
            case 3: {
                if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                    if (BattleUnit.defaultSkill.selfTarget) {
                        screenY = BattleUnit.allySlots[1][1];
                        break;
                    }
                    screenY = BattleManager.opponents[BattleManager.selectedOpponent].screenY;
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
                    if (BattleManager.opponents.length == 1) {
                        randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleManager.attackSprites[0].paint(randomUtil.graphics);
                        randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                        break drawn;
                    }
                    randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleManager.attackSprites[0].paint(randomUtil.graphics);
                    randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                    break drawn;
                }
                case 3: {
                    if (BattleUnit.defaultSkill.selfTarget) {
                        if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 0) {
                            break;
                        }
                        if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                            randomUtil.graphics.translate(BattleUnit.allySlots[1][0] + 96, BattleUnit.allySlots[1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleManager.attackSprites[0].paint(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.allySlots[1][0] - 96, -BattleUnit.allySlots[1][1]);
                        }
                        break drawn;
                    }
                    if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 0) {
                        break;
                    }
                    if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                        if (BattleManager.opponents.length == 1) {
                            randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleManager.attackSprites[0].paint(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                        }
                        else {
                            randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleManager.attackSprites[0].paint(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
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
                    randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleManager.attackSprites[0].paint(randomUtil.graphics);
                    randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                    break drawn;
                }
                case 6: {
                    randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    BattleManager.attackSprites[0].setMode(3);
                    BattleManager.attackSprites[0].paint(randomUtil.graphics);
                    randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                    break drawn;
                }
                case 7: {
                    if (GameMain.instance.battleMenu.mode == 0) {
                        randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - offsetX, BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - offsetY);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleManager.attackSprites[0].paint(randomUtil.graphics);
                        randomUtil.graphics.translate(-(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - offsetX), -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] + offsetY);
                        break drawn;
                    }
                    if (GameMain.instance.battleMenu.mode == 1) {
                        if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                            randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - offsetX, BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - offsetY);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleManager.attackSprites[0].paint(randomUtil.graphics);
                            randomUtil.graphics.translate(-(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0] - offsetX), -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] + offsetY);
                        }
                        else if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 0) {
                            break;
                        }
                    }
                    break drawn;
                }
                case 8: {
                    break;
                }
                case 10: {
                    if (GameMain.instance.battleMenu.mode == 0) {
                        if (BattleManager.opponents.length == 1) {
                            randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleManager.attackSprites[0].paint(randomUtil.graphics);
                            randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent + 1][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent + 1][1]);
                            break drawn;
                        }
                        randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleManager.attackSprites[0].paint(randomUtil.graphics);
                        randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                        break drawn;
                    }
                    if (GameMain.instance.battleMenu.mode == 1) {
                        if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 1) {
                            if (BattleManager.opponents.length == 1) {
                                randomUtil.graphics.translate(BattleUnit.allySlots[1][0] + 96, BattleUnit.allySlots[1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleManager.attackSprites[0].paint(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.allySlots[1][0] - 96, -BattleUnit.allySlots[1][1]);
                            }
                            else if (BattleUnit.defaultSkill.selfTarget) {
                                randomUtil.graphics.translate(BattleUnit.allySlots[1][0] + 96, BattleUnit.allySlots[1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleManager.attackSprites[0].paint(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.allySlots[1][0] - 96, -BattleUnit.allySlots[1][1]);
                            }
                            else {
                                randomUtil.graphics.translate(BattleUnit.allySlots[BattleManager.selectedOpponent][0] + 96, BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleManager.attackSprites[0].paint(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.allySlots[BattleManager.selectedOpponent][0] - 96, -BattleUnit.allySlots[BattleManager.selectedOpponent][1]);
                            }
                        }
                        else if (GameMain.party[0].skills[GameMain.instance.battleMenu.selectedSkill].targetType == 0) {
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
            randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
            randomUtil.graphics.setClip(-120, -160, 240, 320);
            BattleManager.attackSprites[0].paint(randomUtil.graphics);
            randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
        }
        BattleManager.attackSprites[0].toggle();
    }
    
    public final void drawHitEffect(final RandomUtil randomUtil) {
        switch (actionCost) {
            case 4: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (dodgedAttack) {
                    BattleUnit.drawMiss(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.missImage, randomUtil.graphics, popupFrame);
                }
                else if (hitLanded && popupFrame >= 8) {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.criticalDigits, randomUtil.graphics, popupFrame);
                }
                else {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.damageDigits, randomUtil.graphics, popupFrame);
                }
                ++popupFrame;
                return;
            }
            case 5:
            case 11: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (BattleManager.currentActor.actionCost == 14 && (BattleUnit.defaultSkill.affectsAll || BattleManager.currentTarget.turnCount == 0)) {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.healDigits, randomUtil.graphics, popupFrame);
                    ++popupFrame;
                    return;
                }
                break;
            }
            case 6:
            case 12: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                return;
            }
            case 8: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (BattleManager.currentActor.actionCost == 14 && (BattleUnit.defaultSkill.affectsAll || BattleManager.currentTarget.turnCount == 0)) {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.healDigits, randomUtil.graphics, popupFrame);
                    ++popupFrame;
                }
                break;
            }
            case 9: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (hitLanded && popupFrame >= 8) {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.criticalDigits, randomUtil.graphics, popupFrame);
                }
                else {
                    drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.damageDigits, randomUtil.graphics, popupFrame);
                }
                ++popupFrame;
                return;
            }
            case 14: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (!BattleUnit.defaultSkill.affectsAll && BattleManager.currentTarget.turnCount != 0) {
                    break;
                }
                drawNumber(totalDamage, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.healDigits, randomUtil.graphics, popupFrame);
                ++popupFrame;
                return;
            }
            case 15: {
                randomUtil.graphics.translate(240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                drawSkillEffect(randomUtil);
                randomUtil.graphics.translate(-240 + BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], -BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1]);
                if (healAmount > 0) {
                    drawNumber(healAmount, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1] - 20, randomUtil.assets.healDigits, randomUtil.graphics, popupFrame);
                    ++popupFrame;
                }
                if (manaAmount > 0) {
                    drawNumber(manaAmount, 240 - BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][0], BattleUnit.enemySlots[GameMain.enemyCount - 1][GameMain.enemyCount - 1][1], randomUtil.assets.manaDigits, randomUtil.graphics, popupFrame);
                    ++popupFrame;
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
                if (BattleManager.activeUnit.actionCost == 3) {
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].setFrame(BattleManager.currentActor.targetIndex);
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].flip();
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].paint(randomUtil.graphics);
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].flip();
                    return;
                }
                if (BattleManager.activeUnit.actionCost == 2) {
                    BattleManager.effectSprites[15].setPose(0);
                    BattleManager.effectSprites[15].paint(randomUtil.graphics);
                    BattleManager.effectSprites[15].toggle();
                    return;
                }
                break;
            }
            case 5:
            case 14: {
                if (BattleManager.currentActor.actionCost == 14 && (BattleUnit.defaultSkill.affectsAll || BattleManager.currentTarget.turnCount == 0)) {
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].setPose(0);
                    BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].paint(randomUtil.graphics);
                    if (effectFrame < BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].frameCount()) {
                        BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].setFrame(effectFrame);
                        effectFrame = (effectFrame + 1) % BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].frameCount();
                        return;
                    }
                }
                break;
            }
            case 9: {
                BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].setFrame(BattleManager.currentActor.targetIndex);
                BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].flip();
                BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].paint(randomUtil.graphics);
                BattleManager.effectSprites[BattleUnit.defaultSkill.effectId].flip();
                return;
            }
            case 15: {
                if (GameMain.lastResult.hpGain != 0 && GameMain.lastResult.mpGain != 0 || GameMain.lastResult.hpGain != 0 && GameMain.lastResult.mpGain == 0 || GameMain.lastResult.hpGain != 0 || GameMain.lastResult.mpGain != 0) {}
                BattleManager.effectSprites[2].paint(randomUtil.graphics);
                BattleManager.effectSprites[2].toggle();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public final void placeAt(final short tile, final byte direction) {
        setFormation(direction);
        BattleUnit.mapTile = tile;
        pixelX = (short)(BattleUnit.mapTile % SceneGame.gameState.map.columns * 24 * 1);
        pixelY = (short)(BattleUnit.mapTile / SceneGame.gameState.map.columns * 24 * 1);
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
    
    public final void clearBlocked() {
        for (int i = 0; i < this.moveBlocked.length; ++i) {
            this.moveBlocked[i] = 0;
        }
    }
    
    public final void blockDirection(final byte direction) {
        moveBlocked[direction] = 1;
    }
    
    public final void startTurn() {
        ++level;
        if (level == resistPoison) {
            formationRow = 2;
        }
        else if (level == buffTurns) {
            formationRow = 3;
        }
        else if (level == criticalRate) {
            formationRow = 4;
        }
        else if (level == dodgeRate) {
            formationRow = 5;
        }
        else if (level == stance) {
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
        gold = 100 + 15 * level;
    }
}
