/**
 * Drives the party leader in two settings: walking on a tile map and acting in battle. On the map,
 * startWalking and stopWalking set the walk flag, and updateAnimation moves the walker four pixels
 * times the facing delta per call. Each frame it also checks the tile ahead for events and NPCs,
 * makes the camera follow and commits a tile change after six frames, while draw and drawLeader
 * paint the sprite relative to the camera. Position, camera, facing, walk phase and the current
 * tile are static fields, so every instance shares them, and placeAt or syncPixelPosition derive
 * the pixel position from the tile. In battle, receiveHit computes damage or healing, and
 * drawInBattle, drawPopup and drawHitEffect choose sprites, positions and numbers from actionState
 * each frame.
 */
public final class MapWalker
    extends BattleUnit
{
    /**
     * Walker's pixel position on the map, equal to the tile column and row times 24 when the
     * walker stands on a tile boundary; static, so every instance shares it.
     */
    public static short pixelX;
    public static short pixelY;
    /**
     * Top-left corner of the visible 240 by 320 window in map pixels; drawLeader subtracts it from
     * pixelX and pixelY to get screen coordinates.
     */
    public static short cameraX;
    public static short cameraY;
    public static short spareA;
    public static short spareB;
    /**
     * One flag per facing 0 to 3; a nonzero entry stops pixel movement in that direction, but the
     * trigger scans ahead still run.
     */
    public byte[] moveBlocked = new byte[4];
    /**
     * Frames taken inside the current tile; once it passes 5 the tile index changes and it resets
     * to 0.
     */
    public byte stepCount = 0;
    /**
     * Dash offsets computed in actionState 7 of drawInBattle; being fields, they keep their last
     * values in other states, where slotY still subtracts offsetY.
     */
    private int offsetX;
    private int offsetY;
    /**
     * When false, draw still advances the leader animation but paints nothing.
     */
    public static boolean leaderVisible;
    
    /**
     * Resets the shared static walking state: camera at the origin, facing 2, walk phase 3, story
     * progress 0 and the leader visible. Pixel position and tile are not touched here; placeAt
     * sets them.
     */
    public MapWalker()
    {
        leaderVisible = true;
        cameraX = 0;
        cameraY = 0;
        BattleUnit.playerFacing = 2;
        actionState = 0;
        BattleUnit.walkPhase = 3;
        BattleUnit.storyProgress = 0;
    }
    
    /**
     * Rebuilds the six skill slots from their ids, resets the unlocked count to startSkillCount,
     * then adds each non-null item's eight stat bonuses to the current stats and refills hp and
     * mp. The bonuses are added to whatever the stats hold, so the stats must be base values on
     * entry, and a second call stacks the items again. Example: base maxHp 100, weapon hp 5, armor
     * hp 20, with no shoes or accessory, gives maxHp 125 and hp 125.
     */
    public final void equipAll(final SpriteDef equippedWeapon, final SpriteDef equippedArmor, final SpriteDef equippedShoes, final SpriteDef equippedAccessory) {
        unitType = 0;
        turnPriority = 3;
        skills = new SkillData[6];
        skills[0] = new SkillData(skill0Id);
        skills[1] = new SkillData(skill1Id);
        skills[2] = new SkillData(skill2Id);
        skills[3] = new SkillData(skill3Id);
        skills[4] = new SkillData(skill4Id);
        skills[5] = new SkillData(skill5Id);
        skillCount = startSkillCount;
        // A null slot means nothing is equipped there and is skipped; the four blocks are
        // identical apart from the source item.
        if (equippedWeapon != null) {
            maxHp += equippedWeapon.hp;
            maxMp += equippedWeapon.mp;
            strength += equippedWeapon.strength;
            defense += equippedWeapon.defense;
            magicAttack += equippedWeapon.magicAttack;
            magicDefense += equippedWeapon.magicDefense;
            speed += equippedWeapon.speed;
            luck += equippedWeapon.luck;
        }
        if (equippedArmor != null) {
            maxHp += equippedArmor.hp;
            maxMp += equippedArmor.mp;
            strength += equippedArmor.strength;
            defense += equippedArmor.defense;
            magicAttack += equippedArmor.magicAttack;
            magicDefense += equippedArmor.magicDefense;
            speed += equippedArmor.speed;
            luck += equippedArmor.luck;
        }
        if (equippedShoes != null) {
            maxHp += equippedShoes.hp;
            maxMp += equippedShoes.mp;
            strength += equippedShoes.strength;
            defense += equippedShoes.defense;
            magicAttack += equippedShoes.magicAttack;
            magicDefense += equippedShoes.magicDefense;
            speed += equippedShoes.speed;
            luck += equippedShoes.luck;
        }
        if (equippedAccessory != null) {
            maxHp += equippedAccessory.hp;
            maxMp += equippedAccessory.mp;
            strength += equippedAccessory.strength;
            defense += equippedAccessory.defense;
            magicAttack += equippedAccessory.magicAttack;
            magicDefense += equippedAccessory.magicDefense;
            speed += equippedAccessory.speed;
            luck += equippedAccessory.luck;
        }
        // Filled after all the bonuses so hp and mp start at the new maxima.
        hp = maxHp;
        mp = maxMp;
    }
    
    /**
     * Runs one frame of map walking when actionState is 1 and does nothing otherwise. For the
     * current facing it first scans event tiles, then shown animated NPCs, then shown image NPCs
     * for one on the neighbouring tile. The first match sets triggerTouched and touchedEvent and
     * returns before any movement. Otherwise, unless that direction is blocked, it moves the
     * walker, scrolls the camera, cycles walkPhase and counts stepCount, and the tile index
     * changes only on the sixth frame.
     */
    public final void updateAnimation() {
        if (actionState == 1) {
            // Case 0 checks the tile one row back, 1 the next column, 2 the next row and 3 the
            // previous column, matching the row-major tile index used by syncPixelPosition.
            switch (BattleUnit.playerFacing) {
                case 0: {
                    for (int i = 0; i < SceneGame.gameState.map.eventTiles.length; ++i) {
                        // Example with 10 columns: standing on tile 35, the tile one row back is
                        // 25. The scan runs on every walking frame, and playerTile still names the
                        // starting tile until stepCount rolls over.
                        if (SceneGame.gameState.map.eventTiles[i] != null && SceneGame.gameState.map.eventTiles[i].tileIndex == BattleUnit.playerTile - SceneGame.gameState.map.tileColumns) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.eventTiles[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.animatedNpcs.length; ++i) {
                        // NPCs count only when their shown flag, indexed by eventIndex, is set;
                        // hidden ones are ignored by this scan.
                        if (SceneGame.gameState.map.animatedNpcs[i] != null && SceneGame.gameState.map.animatedNpcs[i].tileIndex == BattleUnit.playerTile - SceneGame.gameState.map.tileColumns && EventActor.animatedNpcShown[SceneGame.gameState.map.animatedNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.animatedNpcs[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.imageNpcs.length; ++i) {
                        if (SceneGame.gameState.map.imageNpcs[i] != null && SceneGame.gameState.map.imageNpcs[i].tileIndex == BattleUnit.playerTile - SceneGame.gameState.map.tileColumns && EventActor.imageNpcShown[SceneGame.gameState.map.imageNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.imageNpcs[i];
                            return;
                        }
                    }
                    // Blocking only suppresses movement; the trigger scans above have already run
                    // this frame.
                    if (this.moveBlocked[0] == 0) {
                        // Moves four pixels per frame times the facing's delta; with a unit delta,
                        // six frames cover 24 pixels, one tile, the same 24 used by
                        // syncPixelPosition.
                        pixelY += GameData.dirDeltaY[BattleUnit.playerFacing] * 4;
                        // The camera follows only once the walker is at or above the vertical
                        // middle (160 of 320) of the view and the view is not already at the top
                        // edge.
                        if (pixelY - cameraY <= 160 && cameraY > 0) {
                            // A move that would take cameraY below zero pins it to 0 instead.
                            // Example: cameraY 2 fails the test and becomes 0.
                            if (cameraY - 4 >= 0) {
                                cameraY += GameData.dirDeltaY[BattleUnit.playerFacing] * 4;
                            }
                            else {
                                cameraY = 0;
                            }
                        }
                        // walkPhase cycles 0 to 5, six phases per tile.
                        ++BattleUnit.walkPhase;
                        if (BattleUnit.walkPhase > 5) {
                            BattleUnit.walkPhase = 0;
                        }
                        // stepCount above 5 means six frames have passed, so the tile index is
                        // committed now.
                        ++stepCount;
                        if (stepCount > 5) {
                            // a scripted walk (event running) counts its steps down per tile walked
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.chainLength - 1].tilesLeft--;
                            }
                            // Moves the tile index one row back, in step with the pixel position
                            // reaching the next multiple of 24 when the delta is one.
                            BattleUnit.playerTile -= SceneGame.gameState.map.tileColumns;
                            if (SceneGame.gameState.map.hasSpawns) {
                                // stepsWalked counts whole tiles, and only on maps with spawns.
                                ++SceneGame.stepsWalked;
                            }
                            stepCount = 0;
                            // Walking stops only at a tile boundary after the key is released;
                            // while the key is held, actionState stays 1 and the next frame
                            // carries on into the next tile.
                            if (!SceneGame.walkKeyHeld && pixelY % 24 == 0) {
                                actionState = 0;
                                return;
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    for (int i = 0; i < SceneGame.gameState.map.eventTiles.length; ++i) {
                        // The column test keeps the right-hand neighbour from wrapping onto the
                        // next row. Example with 10 columns: tile 19 ends a row and tile 20 starts
                        // the next, so nothing is checked there.
                        if (SceneGame.gameState.map.eventTiles[i] != null && SceneGame.gameState.map.eventTiles[i].tileIndex == BattleUnit.playerTile + 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.eventTiles[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.animatedNpcs.length; ++i) {
                        if (SceneGame.gameState.map.animatedNpcs[i] != null && SceneGame.gameState.map.animatedNpcs[i].tileIndex == BattleUnit.playerTile + 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1
                                && EventActor.animatedNpcShown[SceneGame.gameState.map.animatedNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.animatedNpcs[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.imageNpcs.length; ++i) {
                        if (SceneGame.gameState.map.imageNpcs[i] != null && SceneGame.gameState.map.imageNpcs[i].tileIndex == BattleUnit.playerTile + 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != SceneGame.gameState.map.tileColumns - 1
                                && EventActor.imageNpcShown[SceneGame.gameState.map.imageNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.imageNpcs[i];
                            return;
                        }
                    }
                    // Right moves scroll once the walker reaches the horizontal middle (120 of
                    // 240) and the view's right edge is short of the map width.
                    if (this.moveBlocked[1] == 0) {
                        pixelX += GameData.dirDeltaX[BattleUnit.playerFacing] * 4;
                        if (pixelX - cameraX >= 120 && cameraX + 240 < SceneGame.gameState.map.pixelWidth) {
                            // Clamps cameraX at pixelWidth - 240 so the view stops at the right
                            // edge. Example: pixelWidth 480 and cameraX 238 give 240 instead of
                            // 242.
                            if (cameraX + 4 <= SceneGame.gameState.map.pixelWidth - 240) {
                                cameraX += GameData.dirDeltaX[BattleUnit.playerFacing] * 4;
                            }
                            else {
                                cameraX = (short)(SceneGame.gameState.map.pixelWidth - 240);
                            }
                        }
                        ++BattleUnit.walkPhase;
                        if (BattleUnit.walkPhase > 5) {
                            BattleUnit.walkPhase = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            // Same scripted-walk countdown as in the upward case.
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.chainLength - 1].tilesLeft--;
                            }
                            // One column to the right; the boundary test below uses pixelX because
                            // this move is horizontal.
                            ++BattleUnit.playerTile;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.stepsWalked;
                            }
                            stepCount = 0;
                            if (!SceneGame.walkKeyHeld && pixelX % 24 == 0) {
                                actionState = 0;
                                return;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    for (int i = 0; i < SceneGame.gameState.map.eventTiles.length; ++i) {
                        // The tile below is playerTile plus tileColumns; vertical moves need no
                        // column test because adding a whole row keeps the column.
                        if (SceneGame.gameState.map.eventTiles[i] != null && SceneGame.gameState.map.eventTiles[i].tileIndex == BattleUnit.playerTile + SceneGame.gameState.map.tileColumns) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.eventTiles[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.animatedNpcs.length; ++i) {
                        if (SceneGame.gameState.map.animatedNpcs[i] != null && SceneGame.gameState.map.animatedNpcs[i].tileIndex == BattleUnit.playerTile + SceneGame.gameState.map.tileColumns && EventActor.animatedNpcShown[SceneGame.gameState.map.animatedNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.animatedNpcs[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.imageNpcs.length; ++i) {
                        if (SceneGame.gameState.map.imageNpcs[i] != null && SceneGame.gameState.map.imageNpcs[i].tileIndex == BattleUnit.playerTile + SceneGame.gameState.map.tileColumns && EventActor.imageNpcShown[SceneGame.gameState.map.imageNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.imageNpcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[2] == 0) {
                        pixelY += GameData.dirDeltaY[BattleUnit.playerFacing] * 4;
                        // Scrolls down once the walker is at or past the vertical middle and the
                        // view's bottom is above the map bottom, clamping at pixelHeight - 320.
                        if (pixelY - cameraY >= 160 && cameraY + 320 < SceneGame.gameState.map.pixelHeight) {
                            if (cameraY + 4 <= SceneGame.gameState.map.pixelHeight - 320) {
                                cameraY += GameData.dirDeltaY[BattleUnit.playerFacing] * 4;
                            }
                            else {
                                cameraY = (short)(SceneGame.gameState.map.pixelHeight - 320);
                            }
                        }
                        ++BattleUnit.walkPhase;
                        if (BattleUnit.walkPhase > 5) {
                            BattleUnit.walkPhase = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.chainLength - 1].tilesLeft--;
                            }
                            BattleUnit.playerTile += SceneGame.gameState.map.tileColumns;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.stepsWalked;
                            }
                            stepCount = 0;
                            // There is no return here, unlike the other cases, but the break below
                            // leaves the method just the same.
                            if (!SceneGame.walkKeyHeld && pixelY % 24 == 0) {
                                actionState = 0;
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    for (int i = 0; i < SceneGame.gameState.map.eventTiles.length; ++i) {
                        // A tile in column 0 has no left neighbour; without this test, tile 20 in
                        // a 10-column map would match tile 19 at the end of the row above.
                        if (SceneGame.gameState.map.eventTiles[i] != null && SceneGame.gameState.map.eventTiles[i].tileIndex == BattleUnit.playerTile - 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != 0) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.eventTiles[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.animatedNpcs.length; ++i) {
                        if (SceneGame.gameState.map.animatedNpcs[i] != null && SceneGame.gameState.map.animatedNpcs[i].tileIndex == BattleUnit.playerTile - 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != 0 && EventActor.animatedNpcShown[SceneGame.gameState.map.animatedNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.animatedNpcs[i];
                            return;
                        }
                    }
                    for (int i = 0; i < SceneGame.gameState.map.imageNpcs.length; ++i) {
                        if (SceneGame.gameState.map.imageNpcs[i] != null && SceneGame.gameState.map.imageNpcs[i].tileIndex == BattleUnit.playerTile - 1 && BattleUnit.playerTile % SceneGame.gameState.map.tileColumns != 0 && EventActor.imageNpcShown[SceneGame.gameState.map.imageNpcs[i].eventIndex]) {
                            BattleUnit.triggerTouched = true;
                            SceneGame.touchedEvent = SceneGame.gameState.map.imageNpcs[i];
                            return;
                        }
                    }
                    if (this.moveBlocked[3] == 0) {
                        pixelX += GameData.dirDeltaX[BattleUnit.playerFacing] * 4;
                        // Left moves scroll while the walker is at or left of the horizontal
                        // middle and the view is not at the left edge; this test adds the delta,
                        // where the upward case subtracts a fixed 4.
                        if (pixelX - cameraX <= 120 && cameraX > 0) {
                            // If the move would land at or below zero, cameraX is set to 0
                            // instead.
                            if (cameraX + GameData.dirDeltaX[BattleUnit.playerFacing] * 4 > 0) {
                                cameraX += GameData.dirDeltaX[BattleUnit.playerFacing] * 4;
                            }
                            else {
                                cameraX = 0;
                            }
                        }
                        ++BattleUnit.walkPhase;
                        if (BattleUnit.walkPhase > 5) {
                            BattleUnit.walkPhase = 0;
                        }
                        ++stepCount;
                        if (stepCount > 5) {
                            if (GameScreen.engine.mapScene.menuState == 1) {
                                EventActor.triggers[EventActor.triggerIndex + EventActor.chainLength - 1].tilesLeft--;
                            }
                            --BattleUnit.playerTile;
                            if (SceneGame.gameState.map.hasSpawns) {
                                ++SceneGame.stepsWalked;
                            }
                            stepCount = 0;
                            if (!SceneGame.walkKeyHeld && pixelX % 24 == 0) {
                                actionState = 0;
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
    
    /**
     * Sets the held flag and starts walking only when SceneGame.checkBlockedAhead reports the way
     * clear. Otherwise the walker stays idle in actionState 0, but the flag remains set.
     */
    public final void startWalking() {
        SceneGame.walkKeyHeld = true;
        if (!SceneGame.checkBlockedAhead()) {
            actionState = 1;
            return;
        }
        actionState = 0;
    }
    
    /**
     * Only clears the held flag; updateAnimation keeps the walker moving until it reaches a tile
     * boundary.
     */
    public final void stopWalking() {
        SceneGame.walkKeyHeld = false;
    }
    
    /**
     * Sets the same unit type and turn priority as equipAll, without touching skills or stats.
     */
    public final void initUnitType() {
        unitType = 0;
        turnPriority = 3;
    }
    
    /**
     * Writes the shared static facing, so every instance sees the new direction.
     */
    public final void setFacing(final byte facing) {
        BattleUnit.playerFacing = facing;
    }
    
    /**
     * Resets the attack animation frame and marks the hit as physical (hitKind 1) before handing
     * over to the target, whose receiveHit applies the damage.
     */
    public final void attack(final BattleUnit target) {
        actionFrame = 0;
        target.hitKind = 1;
        target.receiveHit(this);
    }
    
    /**
     * The shared current skill computes its damage first, because the target's receiveHit reads
     * currentSkill.damage once hitKind is 2.
     */
    public final void useSkill(final BattleUnit target) {
        actionFrame = 0;
        BattleUnit.currentSkill.computeDamage(this, target);
        target.hitKind = 2;
        target.receiveHit(this);
    }
    
    /**
     * Applies a hit from attacker to this unit and records the amount in damageTaken for the
     * popup. Kind 2 is a skill: from a unitType 3 attacker it hurts, and from any other attacker
     * it heals. Every other kind uses the physical formula with a random spread, a critical roll
     * and a miss roll. hp is kept at 0 or above, and healing stops at maxHp.
     */
    public final void receiveHit(final BattleUnit attacker) {
        if (hitKind == 2) {
            if (attacker.unitType != 3) {
                // Heals up to maxHp. Example: hp 50, maxHp 60, damage 20: 70 is not below 60, so
                // damageTaken is 10 and hp becomes 60.
                if (hp + BattleUnit.currentSkill.damage < maxHp) {
                    hp = (short)(hp + BattleUnit.currentSkill.damage);
                    damageTaken = (int)BattleUnit.currentSkill.damage;
                    return;
                }
                damageTaken = maxHp - hp;
                hp = maxHp;
                return;
            }
            else {
                // Hostile skills do at least 1 point, and the floor is written back into the
                // shared skill.
                if (BattleUnit.currentSkill.damage < 1L) {
                    BattleUnit.currentSkill.damage = 1L;
                }
                missed = false;
                critical = false;
                damageTaken = (int)BattleUnit.currentSkill.damage;
                hp -= damageTaken;
                if (hp < 0) {
                    hp = 0;
                    return;
                }
                return;
            }
        }
        else {
            // The base is 15 plus the attacker's level and strength minus this unit's defense,
            // scaled by randomBetween(9, 11) over 10 with integer division. Example: level 5,
            // strength 20, defense 10 gives 30; a factor of 9 gives 27, 10 gives 30 and 11 gives
            // 33.
            damageTaken = (15 + attacker.level + attacker.strength - defense) * RandomUtil.randomBetween(9, 11) / 10;
            // Defense above the base would give zero or less, so the floor keeps each hit at least
            // 1 before the rolls.
            if (damageTaken < 1) {
                damageTaken = 1;
            }
            critical = false;
            missed = false;
            // The critical roll is checked first, so a critical hit cannot also miss; a miss sets
            // damage to 0 but still runs the hp update below.
            if (rollCritical(attacker)) {
                damageTaken *= 2;
            }
            else if (rollMiss(attacker, this)) {
                damageTaken = 0;
            }
            hp -= damageTaken;
            if (hp < 0) {
                hp = 0;
                return;
            }
            return;
        }
    }
    
    /**
     * Advances the leader animation on every call, then, if the leader is visible, picks an action
     * by facing: 0, 1 or 2 while walking (actionState 1) and 3, 4 or 5 when standing. Facing 3
     * reuses the right-facing action, and drawLeader mirrors it.
     */
    public final void draw(final RandomUtil engine) {
        if (actionState == 1) {
            BattleUnit.leaderAnimator.nextFrame();
            if (MapWalker.leaderVisible) {
                switch (BattleUnit.playerFacing) {
                    case 0: {
                        BattleUnit.leaderAnimator.setAction(0);
                        drawLeader(engine);
                        return;
                    }
                    case 1: {
                        BattleUnit.leaderAnimator.setAction(1);
                        drawLeader(engine);
                        return;
                    }
                    case 2: {
                        BattleUnit.leaderAnimator.setAction(2);
                        drawLeader(engine);
                        return;
                    }
                    case 3: {
                        BattleUnit.leaderAnimator.setAction(1);
                        drawLeader(engine);
                        return;
                    }
                }
            }
        }
        else {
            // nextFrame runs whether or not the leader is visible, so hiding the leader does not
            // freeze the animation.
            BattleUnit.leaderAnimator.nextFrame();
            if (MapWalker.leaderVisible) {
                switch (BattleUnit.playerFacing) {
                    case 0: {
                        BattleUnit.leaderAnimator.setAction(3);
                        drawLeader(engine);
                        return;
                    }
                    case 1: {
                        BattleUnit.leaderAnimator.setAction(4);
                        drawLeader(engine);
                        return;
                    }
                    case 2: {
                        BattleUnit.leaderAnimator.setAction(5);
                        drawLeader(engine);
                        return;
                    }
                    case 3: {
                        BattleUnit.leaderAnimator.setAction(4);
                        drawLeader(engine);
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Derives pixel coordinates from the row-major tile index. Example with 20 columns: tile 43 is
     * column 3, row 2, giving pixelX 72 and pixelY 48. Unlike placeAt, it leaves the camera alone.
     */
    public final void syncPixelPosition() {
        pixelX = (short)(BattleUnit.playerTile % SceneGame.gameState.map.tileColumns * 24);
        pixelY = (short)(BattleUnit.playerTile / SceneGame.gameState.map.tileColumns * 24);
    }
    
    /**
     * Converts map pixels to screen pixels by subtracting the camera, translates there and clips
     * to a 240 by 320 box around that origin. Each translate is undone afterwards, so later
     * drawing starts from the original origin.
     */
    private static void drawLeader(final RandomUtil engine) {
        if (BattleUnit.playerFacing != 3) {
            engine.graphics.translate(pixelX - cameraX, pixelY - cameraY);
            engine.graphics.setClip(-120, -160, 240, 320);
            BattleUnit.leaderAnimator.draw(engine.graphics);
            engine.graphics.translate(-pixelX + cameraX, -pixelY + cameraY);
            return;
        }
        // facing left: the sprite is mirrored, so shift it by one tile
        engine.graphics.translate(pixelX - cameraX + 24, pixelY - cameraY);
        // Flipped before drawing and flipped back afterwards, so the shared animator is left
        // unmirrored for the next frame.
        BattleUnit.leaderAnimator.flip();
        engine.graphics.setClip(-120, -160, 240, 320);
        BattleUnit.leaderAnimator.draw(engine.graphics);
        BattleUnit.leaderAnimator.flip();
        engine.graphics.translate(-pixelX + cameraX - 24, -pixelY + cameraY);
    }
    
    /**
     * Draws the lead hero's battle sprite for the current actionState and advances its animation
     * once per call. State 7 first works out the dash offsets, and slotY is then set from the
     * formation or the target. The labelled block draws at the target, at the home slot or shifted
     * by the offsets, or draws nothing. The home x is 240 minus the formation x, read from the
     * layout row for the current party size at its last entry; example: partySize 3 reads
     * formationLayouts[2][2].
     */
    public final void drawInBattle(final RandomUtil engine) {
        switch (actionState) {
            case 7: {
                // Command 1 dashes only for skills whose motion is 1; command 0 dashes toward the
                // target in every case.
                if (GameScreen.engine.battle.commandIndex == 1) {
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                        if (BattleScene.enemies.length == 1) {
                            // The offset is the gap between the home slot and the target, scaled
                            // by dashStep over 4, so dashStep 4 covers the whole gap. Example:
                            // formation x 60 and enemy x 20 give 240 - 20 - 60 - 96 = 64 pixels,
                            // so dashStep 2 gives 32. A lone enemy is read from slot 1.
                            offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - BattleUnit.enemySlots[1][1]) * BattleScene.dashStep / 4;
                            offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - 96) * BattleScene.dashStep / 4;
                            break;
                        }
                        // Skills that hit all enemies aim at slot 1, the same slot a lone enemy
                        // uses.
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].hitsAllEnemies) {
                            offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - BattleUnit.enemySlots[1][1]) * BattleScene.dashStep / 4;
                            offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - 96) * BattleScene.dashStep / 4;
                            break;
                        }
                        offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - BattleUnit.enemySlots[BattleScene.targetIndex][1]) * BattleScene.dashStep / 4;
                        offsetX = (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - 96) * BattleScene.dashStep / 4;
                    }
                    break;
                }
                if (GameScreen.engine.battle.commandIndex == 0) {
                    if (BattleScene.enemies.length == 1) {
                        offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - BattleUnit.enemySlots[1][1]) * BattleScene.dashStep / 4;
                        offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - 96) * BattleScene.dashStep / 4;
                        break;
                    }
                    offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - BattleUnit.enemySlots[BattleScene.targetIndex][1]) * BattleScene.dashStep / 4;
                    offsetX = (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - 96) * BattleScene.dashStep / 4;
                }
                break;
            }
            default: {
                break;
            }
        }
        // Sets slotY to the home y minus the vertical dash offset; states 2 and 3 replace it with
        // the target's y.
        slotY = (short)(BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - offsetY);
        switch (actionState) {
            case 2: {
                // State 2 takes the y of the targeted enemy.
                slotY = BattleScene.enemies[BattleScene.targetIndex].slotY;
                break;
            }
            case 3: {
                if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                    if (BattleUnit.currentSkill.hitsAllEnemies) {
                        slotY = BattleUnit.enemySlots[1][1];
                        break;
                    }
                    slotY = BattleScene.enemies[BattleScene.targetIndex].slotY;
                }
                break;
            }
            default: {
                break;
            }
        }
        // Each branch that draws ends with break drawn to skip the home-slot draw below, while a
        // plain break falls through to it.
        drawn: {
            switch (actionState) {
                case 2: {
                    if (BattleScene.enemies.length == 1) {
                        // With one enemy, the target's slot is read at targetIndex + 1, the slot
                        // the dash also uses when targetIndex is 0; other enemy counts read
                        // targetIndex directly. Every target draw adds 96 to the slot x.
                        engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[0].draw(engine.graphics);
                        engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                        break drawn;
                    }
                    engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    BattleScene.heroAnimations[0].draw(engine.graphics);
                    engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                    break drawn;
                }
                case 3: {
                    if (BattleUnit.currentSkill.hitsAllEnemies) {
                        // Motion 0 skills stay at home, motion 1 skills jump to slot 1, and any
                        // other motion draws nothing this frame.
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                            break;
                        }
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                            engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[0].draw(engine.graphics);
                            engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                        }
                        break drawn;
                    }
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                        break;
                    }
                    if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                        if (BattleScene.enemies.length == 1) {
                            engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[0].draw(engine.graphics);
                            engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                        }
                        else {
                            engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[0].draw(engine.graphics);
                            engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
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
                    // These states show the hero at its home slot with whatever action the
                    // animator already holds.
                    engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    BattleScene.heroAnimations[0].draw(engine.graphics);
                    engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                    break drawn;
                }
                case 6: {
                    engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    // State 6 forces action 3 before drawing.
                    BattleScene.heroAnimations[0].setAction(3);
                    BattleScene.heroAnimations[0].draw(engine.graphics);
                    engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                    break drawn;
                }
                case 7: {
                    // Draws at home shifted by the dash offsets, so the sprite moves toward the
                    // target as dashStep grows.
                    if (GameScreen.engine.battle.commandIndex == 0) {
                        engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - offsetX, BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - offsetY);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[0].draw(engine.graphics);
                        engine.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] + offsetY);
                        break drawn;
                    }
                    // A command other than 0 or 1, or a skill motion other than 0 or 1, draws
                    // nothing in this state.
                    if (GameScreen.engine.battle.commandIndex == 1) {
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                            engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - offsetX, BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - offsetY);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[0].draw(engine.graphics);
                            engine.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] + offsetY);
                        }
                        else if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                            break;
                        }
                    }
                    break drawn;
                }
                case 8: {
                    // State 8 reaches the home-slot draw through the plain break.
                    break;
                }
                case 10: {
                    // State 10 draws at the target position, chosen the same way as in states 2
                    // and 3.
                    if (GameScreen.engine.battle.commandIndex == 0) {
                        if (BattleScene.enemies.length == 1) {
                            engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[0].draw(engine.graphics);
                            engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                            break drawn;
                        }
                        engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[0].draw(engine.graphics);
                        engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                        break drawn;
                    }
                    if (GameScreen.engine.battle.commandIndex == 1) {
                        if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                            if (BattleScene.enemies.length == 1) {
                                engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[0].draw(engine.graphics);
                                engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                            }
                            else if (BattleUnit.currentSkill.hitsAllEnemies) {
                                engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[0].draw(engine.graphics);
                                engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                            }
                            else {
                                engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[0].draw(engine.graphics);
                                engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                            }
                        }
                        else if (GameScreen.heroes[0].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                            break;
                        }
                    }
                    break drawn;
                }
                default: {
                    // Unlisted states draw nothing but still advance the animation below.
                    break drawn;
                }
            }
            // cases that broke out of the switch draw the hero at its own formation slot
            engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
            engine.graphics.setClip(-120, -160, 240, 320);
            BattleScene.heroAnimations[0].draw(engine.graphics);
            engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
        }
        // Runs after every path, including those that drew nothing.
        BattleScene.heroAnimations[0].nextFrame();
    }
    
    /**
     * Draws the effect and number popups over the hero's home slot for the current actionState.
     * Each drawn number advances popupFrame by one, and the icon helpers receive it as the popup's
     * frame; state 15 can advance it twice in one call. The effect comes from drawHitEffect under
     * a translate that is undone before the numbers are drawn at absolute coordinates.
     */
    public final void drawPopup(final RandomUtil engine) {
        switch (actionState) {
            case 4: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                if (missed) {
                    // A miss shows the miss image instead of digits.
                    BattleUnit.drawRepeatedIcon(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.missImage, engine.graphics, popupFrame);
                }
                else if (critical && popupFrame >= 8) {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.criticalDigitsImage, engine.graphics, popupFrame);
                }
                else {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.damageDigitsImage, engine.graphics, popupFrame);
                }
                ++popupFrame;
                return;
            }
            case 5:
            case 11: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                // The heal number appears only while the acting entity is in state 14 and the
                // skill heals all allies or the chosen ally has unitType 0; otherwise only the
                // effect is drawn and popupFrame stays put.
                if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 0)) {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.healDigitsImage, engine.graphics, popupFrame);
                    ++popupFrame;
                    return;
                }
                break;
            }
            case 6:
            // These states draw the effect with no number.
            case 12: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                return;
            }
            case 8: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                // Same heal-number condition as in states 5 and 11, but this case ends with break
                // rather than return.
                if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 0)) {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.healDigitsImage, engine.graphics, popupFrame);
                    ++popupFrame;
                }
                break;
            }
            case 9: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                if (critical && popupFrame >= 8) {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.criticalDigitsImage, engine.graphics, popupFrame);
                }
                else {
                    drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.damageDigitsImage, engine.graphics, popupFrame);
                }
                ++popupFrame;
                return;
            }
            case 14: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                if (!BattleUnit.currentSkill.healsAllAllies && BattleScene.allyTarget.unitType != 0) {
                    break;
                }
                drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.healDigitsImage, engine.graphics, popupFrame);
                ++popupFrame;
                return;
            }
            case 15: {
                engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                drawHitEffect(engine);
                engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1]);
                // The hp gain sits 20 pixels above the mp gain, and each gain is shown only when
                // positive.
                if (hpGain > 0) {
                    drawNumberIcon(hpGain, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1] - 20, engine.battle.healDigitsImage, engine.graphics, popupFrame);
                    ++popupFrame;
                }
                if (mpGain > 0) {
                    drawNumberIcon(mpGain, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 1][1], engine.battle.mpDigitsImage, engine.graphics, popupFrame);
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
    
    /**
     * Draws the hit or heal effect at the current translated origin; drawPopup supplies the
     * translate and clip. Skill states pick the effect animation by the current skill's effectId,
     * and the other states use the fixed entries 15 and 2.
     */
    private void drawHitEffect(final RandomUtil engine) {
        switch (actionState) {
            case 4: {
                // When the acting monster is in state 3, the skill effect is shown at the current
                // entity's action frame, mirrored, then unmirrored so the shared animation is left
                // as found; in state 2, entry 15 plays on its own frames.
                if (BattleScene.actingMonster.actionState == 3) {
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                    return;
                }
                if (BattleScene.actingMonster.actionState == 2) {
                    BattleScene.hitAnimations[15].setAction(0);
                    BattleScene.hitAnimations[15].draw(engine.graphics);
                    BattleScene.hitAnimations[15].nextFrame();
                    return;
                }
                break;
            }
            case 5:
            case 14: {
                if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 0)) {
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setAction(0);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                    // effectFrame cycles through the animation modulo its frame count, and the
                    // frame is set after drawing, so it shows on the next call. Example: with 4
                    // frames and effectFrame 3, frame 3 is set and effectFrame wraps to 0.
                    if (effectFrame < BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount()) {
                        BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(effectFrame);
                        effectFrame = (effectFrame + 1) % BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount();
                        return;
                    }
                }
                break;
            }
            case 9: {
                // The same mirrored effect as in state 4, but without checking the acting monster.
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                return;
            }
            case 15: {
                // Entry 2 runs on its own frame counter, advanced after each draw.
                BattleScene.hitAnimations[2].draw(engine.graphics);
                BattleScene.hitAnimations[2].nextFrame();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Puts the walker on the given tile with the given facing, recomputes the pixel position the
     * way syncPixelPosition does, and then positions the camera. Adding 12, half a tile, centers
     * the middle of the tile rather than its corner. Example: a tile in column 2 gives pixelX 48
     * and cameraX 48 - 108 = -60, clamped to 0; column 10 gives pixelX 240 and cameraX 132.
     */
    public final void placeAt(final short tile, final byte facing) {
        setFacing(facing);
        BattleUnit.playerTile = tile;
        pixelX = (short)(BattleUnit.playerTile % SceneGame.gameState.map.tileColumns * 24);
        pixelY = (short)(BattleUnit.playerTile / SceneGame.gameState.map.tileColumns * 24);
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
            // Returning here skips the bottom clamp, so a map shorter than 320 pixels keeps
            // cameraY at 0.
            return;
        }
        if (cameraY + 320 > SceneGame.gameState.map.pixelHeight) {
            cameraY = (short)(SceneGame.gameState.map.pixelHeight - 320);
        }
    }
    
    /**
     * Clears every direction flag, so only later blockDirection calls stop movement.
     */
    public final void clearBlocked() {
        for (int i = 0; i < this.moveBlocked.length; ++i) {
            this.moveBlocked[i] = 0;
        }
    }
    
    /**
     * direction is a facing from 0 to 3 and indexes moveBlocked directly; any other value,
     * including a negative byte, throws ArrayIndexOutOfBoundsException.
     */
    public final void blockDirection(final byte direction) {
        moveBlocked[direction] = 1;
    }
    
    /**
     * Raises level by one and unlocks a skill slot when the new level equals one of the
     * thresholds. It then grows stats by fixed amounts, refills hp and mp, and carries surplus
     * experience over. The thresholds are tested in order and only the first equal one counts, and
     * skillCount is set rather than increased. Example: level 5 with experience 180 and nextExp
     * 160 ends at level 6 with experience 20 and nextExp 190.
     */
    public final void levelUp() {
        ++level;
        if (level == skill1Level) {
            skillCount = 2;
        }
        else if (level == skill2Level) {
            skillCount = 3;
        }
        else if (level == skill3Level) {
            skillCount = 4;
        }
        else if (level == skill4Level) {
            skillCount = 5;
        }
        else if (level == skill5Level) {
            skillCount = 6;
        }
        // Growth per level: 15 max hp, 8 max mp, 2 each of strength and defense, 1 each of magic
        // attack and magic defense; speed and luck stay unchanged.
        maxHp += 15;
        maxMp += 8;
        hp = maxHp;
        mp = maxMp;
        strength += 2;
        defense += 2;
        ++magicAttack;
        ++magicDefense;
        // The old threshold is subtracted before nextExp is recomputed from the new level, so the
        // surplus carries into the next level.
        experience -= nextExp;
        nextExp = 100 + 15 * level;
    }
}
