/**
 * Plays one party member's side of a battle. equipAll and levelUp set its stats and skill list.
 * attack and useSkill send a hit to a target's receiveHit, which turns it into a damage or heal
 * amount kept in damageTaken. Each frame, draw places and advances heroAnimations[1] according to
 * actionState, dashing toward an enemy in state 7 over dashStep quarters, and drawPopup draws the
 * hit effect and the damage, heal or miss number over the hero's formation slot. Both drawing
 * methods act only when partySlot is 1, and they read shared battle state (currentSkill,
 * currentEntity, actingMonster, allyTarget, targetIndex), so that state must be current before
 * they run.
 */
public final class Attack extends BattleUnit {

    /**
     * Horizontal pixels already covered on the dash from the hero's home point toward the target.
     * It is set only in actionState 7 and subtracted from the home x when drawing. Outside state 7
     * it keeps its last value.
     */
    private int attackOffsetX;
    /**
     * Vertical counterpart of attackOffsetX, subtracted from the formation y. draw also copies
     * home y minus this value into slotY on every call, so a stale value from an earlier dash
     * still reaches slotY.
     */
    private int attackOffsetY;

    /**
     * Rebuilds the skill list from the six skill ids and resets skillCount to startSkillCount. It
     * then adds each given piece's eight stat bonuses onto the current stats and refills hp and
     * mp. The bonuses are added to whatever the stats hold, so the stats must hold their
     * unequipped values on entry. A null piece adds nothing. Example: maxHp 100 with a weapon of
     * hp 20, armor of hp 15 and no shoes or accessory ends with maxHp 135 and hp 135.
     */
    public final void equipAll(SpriteDef equippedWeapon, SpriteDef equippedArmor, SpriteDef equippedShoes, SpriteDef equippedAccessory) {
        // Sets unitType and turnPriority first, so checks such as allyTarget.unitType == 1 in
        // drawPopup and drawHitEffect match this unit.
        this.initUnitType();
        // All six SkillData entries are always created. skillCount, set just below and raised by
        // levelUp, is kept apart from the array's fixed length of six.
        this.skills = new SkillData[6];
        this.skills[0] = new SkillData(this.skill0Id);
        this.skills[1] = new SkillData(this.skill1Id);
        this.skills[2] = new SkillData(this.skill2Id);
        this.skills[3] = new SkillData(this.skill3Id);
        this.skills[4] = new SkillData(this.skill4Id);
        this.skills[5] = new SkillData(this.skill5Id);
        this.skillCount = this.startSkillCount;
        // The four equipment blocks are identical apart from their source. Each adds hp, mp,
        // strength, defense, magic attack, magic defense, speed and luck, so any stat added to
        // SpriteDef must be added to all four blocks.
        if (equippedWeapon != null) {
            this.maxHp += equippedWeapon.hp;
            this.maxMp += equippedWeapon.mp;
            this.strength += equippedWeapon.strength;
            this.defense += equippedWeapon.defense;
            this.magicAttack += equippedWeapon.magicAttack;
            this.magicDefense += equippedWeapon.magicDefense;
            this.speed += equippedWeapon.speed;
            this.luck += equippedWeapon.luck;
        }

        if (equippedArmor != null) {
            this.maxHp += equippedArmor.hp;
            this.maxMp += equippedArmor.mp;
            this.strength += equippedArmor.strength;
            this.defense += equippedArmor.defense;
            this.magicAttack += equippedArmor.magicAttack;
            this.magicDefense += equippedArmor.magicDefense;
            this.speed += equippedArmor.speed;
            this.luck += equippedArmor.luck;
        }

        if (equippedShoes != null) {
            this.maxHp += equippedShoes.hp;
            this.maxMp += equippedShoes.mp;
            this.strength += equippedShoes.strength;
            this.defense += equippedShoes.defense;
            this.magicAttack += equippedShoes.magicAttack;
            this.magicDefense += equippedShoes.magicDefense;
            this.speed += equippedShoes.speed;
            this.luck += equippedShoes.luck;
        }

        if (equippedAccessory != null) {
            this.maxHp += equippedAccessory.hp;
            this.maxMp += equippedAccessory.mp;
            this.strength += equippedAccessory.strength;
            this.defense += equippedAccessory.defense;
            this.magicAttack += equippedAccessory.magicAttack;
            this.magicDefense += equippedAccessory.magicDefense;
            this.speed += equippedAccessory.speed;
            this.luck += equippedAccessory.luck;
        }

        // Hp and mp are filled only after every bonus is in, so the unit starts at its equipped
        // maximum rather than at its base maximum.
        this.hp = this.maxHp;
        this.mp = this.maxMp;
    }

    /**
     * Works out what the last hit did to this unit and stores the amount in damageTaken for
     * drawPopup. It reads hitKind, which attack sets to 1 and useSkill sets to 2. Kind 2 uses the
     * damage already computed into the shared BattleUnit.currentSkill; any other kind uses the
     * physical formula in the else branch.
     */
    public final void receiveHit(BattleUnit attacker) {
        if (this.hitKind == 2) {
            // A skill from an attacker whose unitType is not 3 restores hp instead of removing it.
            // Only a unitType 3 attacker's skill takes hp away here.
            if (attacker.unitType != 3) {
                // Healing is capped at maxHp, and damageTaken holds what was actually restored.
                // Example: hp 80, maxHp 100 and skill damage 30 give 110, which is not below 100,
                // so damageTaken becomes 20 and hp becomes 100. With damage 15 the sum 95 is below
                // the cap, so hp becomes 95 and damageTaken 15.
                if (this.hp + BattleUnit.currentSkill.damage < this.maxHp) {
                    // hp is a short, so the sum is cast back; the check above keeps it under maxHp
                    // before the cast.
                    this.hp = (short) (this.hp + BattleUnit.currentSkill.damage);
                    this.damageTaken = (int) BattleUnit.currentSkill.damage;
                } else {
                    this.damageTaken = this.maxHp - this.hp;
                    this.hp = this.maxHp;
                }
            } else {
                // A damaging skill always removes at least 1 hp. The floor is written back into
                // the shared currentSkill.damage, so any later reader of that value sees 1 as
                // well.
                if (BattleUnit.currentSkill.damage < 1L) {
                    BattleUnit.currentSkill.damage = 1L;
                }

                // This path makes no critical or miss roll. Both flags are cleared so drawPopup
                // does not show a stale miss image or critical digits left from an earlier
                // physical hit.
                this.missed = false;
                this.critical = false;
                // The skill damage is a long; it is narrowed to int for damageTaken and then
                // subtracted.
                this.damageTaken = (int) BattleUnit.currentSkill.damage;
                this.hp -= this.damageTaken;
                if (this.hp < 0) {
                    this.hp = 0;
                }
            }
        } else {
            // Physical damage is (15 + attacker level + attacker strength - own defense),
            // multiplied by the factor from randomBetween(9, 11) and divided by 10. Example: level
            // 5, strength 20 and defense 10 give a base of 30. A factor of 9 gives 27 and a factor
            // of 10 gives 30. Integer division truncates, so a base of 7 with factor 9 gives 63 /
            // 10 = 6.
            this.damageTaken = (15 + attacker.level + attacker.strength - this.defense) * RandomUtil.randomBetween(9, 11)
                    / 10;
            // A defense at or above the attack side makes the product zero or negative. The floor
            // of 1 is applied before the critical and miss rolls.
            if (this.damageTaken < 1) {
                this.damageTaken = 1;
            }

            // Both flags are cleared before the rolls. drawPopup reads them to pick the miss image
            // or, from popupFrame 8 on, the critical digits.
            this.critical = false;
            this.missed = false;
            // The critical roll comes first and doubles the amount, so 27 becomes 54. The miss
            // roll runs only when there is no critical, and a miss sets the amount to 0 even after
            // the floor of 1.
            if (this.rollCritical(attacker)) {
                this.damageTaken *= 2;
            } else if (rollMiss(attacker, this)) {
                this.damageTaken = 0;
            }

            // Overkill is clamped so hp never ends below 0.
            this.hp -= this.damageTaken;
            if (this.hp < 0) {
                this.hp = 0;
            }
        }
    }

    /**
     * Restarts this unit's action frame and applies a physical hit. hitKind must be set before
     * receiveHit, which reads it; 1 steers the target into the formula branch.
     */
    public final void attack(BattleUnit target) {
        this.actionFrame = 0;
        target.hitKind = 1;
        target.receiveHit(this);
    }

    /**
     * Applies the current skill to target. computeDamage must run first, because receiveHit reads
     * the damage it leaves in the shared BattleUnit.currentSkill. hitKind 2 then selects the skill
     * branch; in this class's receiveHit that branch heals unless the attacker's unitType is 3.
     */
    public final void useSkill(BattleUnit target) {
        this.actionFrame = 0;
        BattleUnit.currentSkill.computeDamage(this, target);
        target.hitKind = 2;
        target.receiveHit(this);
    }

    public final void startWalking() {
    }

    public final void drawInBattle(RandomUtil engine) {
    }

    /**
     * Draws the party-slot-1 hero for the current frame according to actionState, then advances
     * its animation. State 7 first updates the dash offsets, slotY is refreshed, and the labelled
     * block then translates the shared graphics to the chosen point, clips, draws
     * heroAnimations[1] and translates back. Every formation lookup uses index [partySize -
     * 1][partySize - 2], so partySize must be at least 2 here.
     */
    public final void draw(RandomUtil engine) {
        if (this.partySlot == 1) {
            switch (this.actionState) {
                case 7:
                    // The dash offset is the distance from home (240 minus formation x) to the
                    // target point (enemy slot x + 96), times dashStep / 4, so dashStep 4 puts the
                    // hero on the target. Example: formation x 40, enemy x 20, dashStep 2 gives
                    // (240 - 20 - 40 - 96) * 2 / 4 = 42, and the hero is drawn at 240 - 40 - 42 =
                    // 158, halfway between 200 and 116. A skill moves the offsets only when its
                    // motion is 1.
                    if (GameScreen.engine.battle.commandIndex == 1) {
                        if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                            // With a single enemy, and for a skill that hits all enemies, the dash
                            // aims at enemySlots[1]; otherwise it aims at the slot at targetIndex.
                            if (BattleScene.enemies.length == 1) {
                                this.attackOffsetX =
                                        (240 - BattleUnit.enemySlots[1][0]
                                                - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                - 96)
                                                * BattleScene.dashStep
                                                / 4;
                                // The y offset runs from formation y toward the enemy slot y on
                                // the same dashStep / 4 scale, so at dashStep 4 the drawn y equals
                                // the enemy y.
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                - BattleUnit.enemySlots[1][1])
                                                * BattleScene.dashStep
                                                / 4;
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].hitsAllEnemies) {
                                this.attackOffsetX =
                                        (240 - BattleUnit.enemySlots[1][0]
                                                - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                - 96)
                                                * BattleScene.dashStep
                                                / 4;
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                - BattleUnit.enemySlots[1][1])
                                                * BattleScene.dashStep
                                                / 4;
                            } else {
                                this.attackOffsetX =
                                        (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0]
                                                - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                - 96)
                                                * BattleScene.dashStep
                                                / 4;
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                - BattleUnit.enemySlots[BattleScene.targetIndex][1])
                                                * BattleScene.dashStep
                                                / 4;
                            }
                        }
                    } else if (GameScreen.engine.battle.commandIndex == 0) {
                        if (BattleScene.enemies.length == 1) {
                            this.attackOffsetX =
                                    (240 - BattleUnit.enemySlots[1][0]
                                            - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                            - 96)
                                            * BattleScene.dashStep
                                            / 4;
                            this.attackOffsetY =
                                    (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                            - BattleUnit.enemySlots[1][1])
                                            * BattleScene.dashStep
                                            / 4;
                        } else {
                            this.attackOffsetX =
                                    (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0]
                                            - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                            - 96)
                                            * BattleScene.dashStep
                                            / 4;
                            this.attackOffsetY =
                                    (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                            - BattleUnit.enemySlots[BattleScene.targetIndex][1])
                                            * BattleScene.dashStep
                                            / 4;
                        }
                    }
            }

            // slotY first follows the hero's current drawn y, which is formation y minus the dash
            // offset. States 2 and 3 may then overwrite it with an enemy's y.
            this.slotY = (short)
                    (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                            - this.attackOffsetY);
            switch (this.actionState) {
                case 2:
                    this.slotY = BattleScene.enemies[BattleScene.targetIndex].slotY;
                    break;
                case 3:
                    // In state 3, slotY moves only for motion 1 skills: to the y of enemySlots[1]
                    // when the skill hits all enemies, otherwise to the targeted enemy's slotY.
                    // Other motions keep the dash-based value.
                    if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            this.slotY = BattleUnit.enemySlots[1][1];
                        } else {
                            this.slotY = BattleScene.enemies[BattleScene.targetIndex].slotY;
                        }
                    }
            }

            // A plain "break" leaves only the switch and draws the unit at the hero's formation slot;
            // "break placed" skips that default placement.
            placed: {
                switch (this.actionState) {
                    case 2:
                        // State 2 draws the hero 96 px to the right of an enemy slot. With one
                        // enemy the slot row is targetIndex + 1; otherwise it is targetIndex.
                        if (BattleScene.enemies.length == 1) {
                            engine.graphics
                                    .translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96,
                                            BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                            // After the translate, this clip is a 240 by 320 box centered on the
                            // unit's origin. The opposite translate after each draw returns the
                            // origin to where it was, because engine.graphics is shared by every
                            // later draw.
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[1].draw(engine.graphics);
                            engine.graphics
                                    .translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96,
                                            -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                        } else {
                            engine.graphics
                                    .translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96,
                                            BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[1].draw(engine.graphics);
                            engine.graphics
                                    .translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96,
                                            -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                        }
                        break placed;
                    case 3:
                        // In state 3, a motion 0 skill breaks to the default draw at the formation
                        // slot. A motion 1 skill draws at enemySlots[1] when it hits all enemies,
                        // and at the target's slot otherwise. Any other motion reaches break
                        // placed with nothing drawn.
                        if (BattleUnit.currentSkill.hitsAllEnemies) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                                break;
                            }

                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                                engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[1].draw(engine.graphics);
                                engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                            }
                        } else {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                                break;
                            }

                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                                if (BattleScene.enemies.length == 1) {
                                    engine.graphics
                                            .translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96,
                                                    BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                                    engine.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.heroAnimations[1].draw(engine.graphics);
                                    engine.graphics
                                            .translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96,
                                                    -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                                } else {
                                    engine.graphics
                                            .translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96,
                                                    BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                    engine.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.heroAnimations[1].draw(engine.graphics);
                                    engine.graphics
                                            .translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96,
                                                    -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                }
                            }
                        }
                        break placed;
                    // States 4, 5, 9, 11, 12, 14 and 15 draw at the home point (240 minus
                    // formation x, formation y), which is the same spot as the default placement
                    // after the switch.
                    case 4:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    case 5:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    // State 6 switches the hero animation to action 3 before drawing it at home.
                    case 6:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].setAction(3);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    // State 7 draws at home minus the dash offsets computed at the top. A skill
                    // with motion 0 breaks to the default home draw instead, and a commandIndex
                    // other than 0 or 1 draws nothing.
                    case 7:
                        if (GameScreen.engine.battle.commandIndex == 0) {
                            engine.graphics
                                    .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                    - this.attackOffsetX,
                                            BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                    - this.attackOffsetY);
                            engine.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.heroAnimations[1].draw(engine.graphics);
                            engine.graphics
                                    .translate(-(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                    - this.attackOffsetX),
                                            -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                    + this.attackOffsetY);
                        } else if (GameScreen.engine.battle.commandIndex == 1) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                                engine.graphics
                                        .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                        - 2][0]
                                                        - this.attackOffsetX,
                                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                        - this.attackOffsetY);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[1].draw(engine.graphics);
                                engine.graphics
                                        .translate(-(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0]
                                                        - this.attackOffsetX),
                                                -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]
                                                        + this.attackOffsetY);
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                                break;
                            }
                        }
                        break placed;
                    case 8:
                        // State 8 takes the plain break, so it is drawn at the formation slot by
                        // the code after the switch.
                        break;
                    case 9:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    case 10:
                        // State 10 draws beside an enemy as state 2 does. A plain command picks
                        // the slot by enemy count. A motion 1 skill uses enemySlots[1] when there
                        // is one enemy or the skill hits all, and the targetIndex slot otherwise.
                        // A motion 0 skill falls back to the home draw.
                        if (GameScreen.engine.battle.commandIndex == 0) {
                            if (BattleScene.enemies.length == 1) {
                                engine.graphics
                                        .translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96,
                                                BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[1].draw(engine.graphics);
                                engine.graphics
                                        .translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96,
                                                -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
                            } else {
                                engine.graphics
                                        .translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96,
                                                BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                engine.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.heroAnimations[1].draw(engine.graphics);
                                engine.graphics
                                        .translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96,
                                                -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                            }
                        } else if (GameScreen.engine.battle.commandIndex == 1) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
                                if (BattleScene.enemies.length == 1) {
                                    engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                                    engine.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.heroAnimations[1].draw(engine.graphics);
                                    engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                                } else if (BattleUnit.currentSkill.hitsAllEnemies) {
                                    engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
                                    engine.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.heroAnimations[1].draw(engine.graphics);
                                    engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
                                } else {
                                    engine.graphics
                                            .translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96,
                                                    BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                    engine.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.heroAnimations[1].draw(engine.graphics);
                                    engine.graphics
                                            .translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96,
                                                    -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
                                }
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
                                break;
                            }
                        }
                        break placed;
                    case 11:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    case 12:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    case 14:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    case 15:
                        engine.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        engine.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.heroAnimations[1].draw(engine.graphics);
                        engine.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                        break placed;
                    default:
                        // Any state without a case, such as 0, 1 or 13, draws nothing this frame.
                        break placed;
                }

                // Reached only through a plain break: state 8, and motion 0 skills in states 3, 7
                // and 10.
                engine.graphics
                        .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                        - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                engine.graphics.setClip(-120, -160, 240, 320);
                BattleScene.heroAnimations[1].draw(engine.graphics);
                engine.graphics
                        .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
            }

            // The animation advances once per call in every state, including states that drew
            // nothing.
            BattleScene.heroAnimations[1].nextFrame();
        }

    }

    /**
     * Draws the hit effect, and usually a number, over the hero's formation slot for states 4, 5,
     * 6, 8, 9, 11, 12, 14 and 15; other states draw nothing. popupFrame is passed to the icon
     * drawers and is advanced only when a number or the miss image is drawn. Each case translates
     * to home, draws the effect and translates back before placing the number in absolute
     * coordinates.
     */
    public final void drawPopup(RandomUtil engine) {
        if (this.partySlot == 1) {
            switch (this.actionState) {
                case 4:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 4 shows the miss image when missed. Otherwise a critical switches to
                    // the critical digits only from popupFrame 8 on, so the first 8 frames use the
                    // normal damage digits; for example, popupFrame 5 on a critical still draws
                    // damageDigitsImage.
                    if (this.missed) {
                        BattleUnit.drawRepeatedIcon(
                                240
                                        - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.missImage, engine.graphics, this.popupFrame);
                    } else if (this.critical && this.popupFrame >= 8) {
                        drawNumberIcon(this.damageTaken,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.criticalDigitsImage, engine.graphics, this.popupFrame);
                    } else {
                        drawNumberIcon(this.damageTaken,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.damageDigitsImage, engine.graphics, this.popupFrame);
                    }

                    // In state 4 popupFrame advances on every call, whether a miss or a number was
                    // shown.
                    ++this.popupFrame;
                    return;
                case 5:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // Heal digits appear only while the acting entity is in state 14 with a skill
                    // that heals all allies or whose ally target has unitType 1, the type this
                    // class gives itself. Otherwise only the effect is drawn and popupFrame stays
                    // where it is.
                    if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 1)) {
                        drawNumberIcon(this.damageTaken,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }
                    return;
                // State 6 draws only the effect; no number is shown and popupFrame is left
                // unchanged.
                case 6:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    return;
                case 8:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 8 uses the same heal condition as state 5.
                    if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 1)) {
                        drawNumberIcon(this.damageTaken,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }
                    break;
                case 9:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 9 shows damage as state 4 does but has no miss image. A critical uses
                    // the critical digits from popupFrame 8 on.
                    if (this.critical && this.popupFrame >= 8) {
                        drawNumberIcon(this.damageTaken,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.criticalDigitsImage, engine.graphics, this.popupFrame);
                    } else {
                        drawNumberIcon(this.damageTaken,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.damageDigitsImage, engine.graphics, this.popupFrame);
                    }

                    ++this.popupFrame;
                    return;
                case 11:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 11 uses the same heal condition as state 5.
                    if (BattleScene.currentEntity.actionState == 14 && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 1)) {
                        drawNumberIcon(this.damageTaken,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }
                    break;
                case 12:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 12 draws only the effect and shows no number.
                    return;
                case 14:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 14 shows the heal digits on the skill condition alone, without
                    // checking the acting entity's state.
                    if (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 1) {
                        drawNumberIcon(this.damageTaken,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }
                    break;
                case 15:
                    engine.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    engine.graphics.setClip(-120, -160, 240, 320);
                    this.drawHitEffect(engine);
                    engine.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1]);
                    // State 15 can show two numbers, with the hp gain 20 px above the mp gain.
                    // popupFrame is advanced once per number drawn, so the mp number is drawn with
                    // the value already raised by the hp one. Example: hpGain 30 and mpGain 10
                    // take popupFrame from 0 to 2 in one call.
                    if (this.hpGain > 0) {
                        drawNumberIcon(this.hpGain,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1] - 20,
                                engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }

                    if (this.mpGain > 0) {
                        drawNumberIcon(this.mpGain,
                                240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][0],
                                BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 2][1],
                                engine.battle.mpDigitsImage, engine.graphics, this.popupFrame);
                        ++this.popupFrame;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Draws the effect animation for the current actionState at the origin and clip set up by
     * drawPopup. States 6, 8, 11 and 12, for which drawPopup also calls it, reach the default and
     * draw nothing.
     */
    private void drawHitEffect(RandomUtil engine) {
        switch (this.actionState) {
            case 4:
                // When the acting monster is in state 3, the skill's effect is set to
                // currentEntity's actionFrame and drawn, with flip called before and after the
                // draw. In state 2, animation 15 is drawn from action 0 and advanced one frame.
                // Case 4 then falls through to default, which only returns.
                if (BattleScene.actingMonster.actionState == 3) {
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                } else if (BattleScene.actingMonster.actionState == 2) {
                    BattleScene.hitAnimations[15].setAction(0);
                    BattleScene.hitAnimations[15].draw(engine.graphics);
                    BattleScene.hitAnimations[15].nextFrame();
                }
            default:
                return;
            case 5:
            case 14:
                // Uses the same heal condition as drawPopup. The frame is drawn first and set
                // afterwards, so the frame chosen here shows on the next call. effectFrame wraps
                // to 0 at frameCount: with frameCount 6 and effectFrame 5, frame 5 is set and
                // effectFrame becomes 0.
                if (BattleScene.currentEntity.actionState == 14
                        && (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 1)) {
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setAction(0);
                    BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                    if (this.effectFrame < BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount()) {
                        BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(this.effectFrame);
                        this.effectFrame = (this.effectFrame + 1) % BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount();
                    }
                }
                return;
            case 9:
                // State 9 shows the skill's effect at currentEntity's actionFrame, with flip
                // called on both sides of the draw as in state 4.
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
                BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
                return;
            case 15:
                // State 15 draws animation 2 and advances it one frame per call.
                BattleScene.hitAnimations[2].draw(engine.graphics);
                BattleScene.hitAnimations[2].nextFrame();
        }
    }

    /**
     * unitType 1 is the value drawPopup and drawHitEffect test allyTarget against. receiveHit's
     * skill branch treats any attacker whose type is not 3 as a healer, and that includes this
     * type.
     */
    public final void initUnitType() {
        this.unitType = 1;
        this.turnPriority = 2;
    }

    /**
     * Raises level by one and sets skillCount when the new level equals one of the five skill
     * thresholds. Only the first matching threshold applies, and a level that matches none leaves
     * skillCount unchanged. Fixed gains follow, hp and mp refill, and the finished level's
     * requirement is taken from experience.
     */
    public final void levelUp() {
        ++this.level;
        // The checks use exact equality, and level rises by one per call, so calling levelUp once
        // per level meets every threshold in turn.
        if (this.level == this.skill1Level) {
            this.skillCount = 2;
        } else if (this.level == this.skill2Level) {
            this.skillCount = 3;
        } else if (this.level == this.skill3Level) {
            this.skillCount = 4;
        } else if (this.level == this.skill4Level) {
            this.skillCount = 5;
        } else if (this.level == this.skill5Level) {
            this.skillCount = 6;
        }

        // Fixed gains per level are +10 max hp, +18 max mp, +1 strength and defense, and +2 magic
        // attack and magic defense. Speed and luck do not change.
        this.maxHp += 10;
        this.maxMp += 18;
        this.hp = this.maxHp;
        this.mp = this.maxMp;
        ++this.strength;
        ++this.defense;
        this.magicAttack += 2;
        this.magicDefense += 2;
        // experience loses the requirement of the level just finished, so any surplus carries
        // over. nextExp is then computed from the new level. Example: going from level 4 to 5 with
        // experience 200 and nextExp 180 leaves 20 experience toward 120 + 15 * 5 = 195.
        this.experience -= this.nextExp;
        this.nextExp = 120 + 15 * this.level;
    }

    public final void stopWalking() {
    }

    public final void clearBlocked() {
    }

    public final void placeAt(short tile, byte facing) {
    }

    public final void blockDirection(byte direction) {
    }

    public final void setFacing(byte facing) {
    }

    public final void updateAnimation() {
    }
}
