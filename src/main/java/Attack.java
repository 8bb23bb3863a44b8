public final class Attack extends BattleUnit {

    private int attackOffsetX;
    private int attackOffsetY;

    public final void equipAll(SpriteDef spriteDef, SpriteDef spriteDef2, SpriteDef spriteDef3, SpriteDef spriteDef4) {
        this.dropItems();
        this.skills = new SkillData[6];
        this.skills[0] = new SkillData(this.resistFire);
        this.skills[1] = new SkillData(this.resistThunder);
        this.skills[2] = new SkillData(this.statusLevel);
        this.skills[3] = new SkillData(this.debuffTurns);
        this.skills[4] = new SkillData(this.counterRate);
        this.skills[5] = new SkillData(this.blockRate);
        this.formationRow = this.actionPoints;
        if (spriteDef != null) {
            this.maxHp += spriteDef.left;
            this.maxMp += spriteDef.top;
            this.strength += spriteDef.right;
            this.intellect += spriteDef.bottom;
            this.vitality += spriteDef.anchorX;
            this.spirit += spriteDef.anchorY;
            this.speed += spriteDef.hitX;
            this.accuracy += spriteDef.hitY;
        }

        if (spriteDef2 != null) {
            this.maxHp += spriteDef2.left;
            this.maxMp += spriteDef2.top;
            this.strength += spriteDef2.right;
            this.intellect += spriteDef2.bottom;
            this.vitality += spriteDef2.anchorX;
            this.spirit += spriteDef2.anchorY;
            this.speed += spriteDef2.hitX;
            this.accuracy += spriteDef2.hitY;
        }

        if (spriteDef3 != null) {
            this.maxHp += spriteDef3.left;
            this.maxMp += spriteDef3.top;
            this.strength += spriteDef3.right;
            this.intellect += spriteDef3.bottom;
            this.vitality += spriteDef3.anchorX;
            this.spirit += spriteDef3.anchorY;
            this.speed += spriteDef3.hitX;
            this.accuracy += spriteDef3.hitY;
        }

        if (spriteDef4 != null) {
            this.maxHp += spriteDef4.left;
            this.maxMp += spriteDef4.top;
            this.strength += spriteDef4.right;
            this.intellect += spriteDef4.bottom;
            this.vitality += spriteDef4.anchorX;
            this.spirit += spriteDef4.anchorY;
            this.speed += spriteDef4.hitX;
            this.accuracy += spriteDef4.hitY;
        }

        this.hp = this.maxHp;
        this.mp = this.maxMp;
    }

    public final void retaliate(BattleUnit battleUnit) {
        if (this.cooldown == 2) {
            if (battleUnit.unitType != 3) {
                if (this.hp + BattleUnit.defaultSkill.damage < this.maxHp) {
                    this.hp = (short) (int) (this.hp + BattleUnit.defaultSkill.damage);
                    this.totalDamage = (int) BattleUnit.defaultSkill.damage;
                } else {
                    this.totalDamage = (short) (this.maxHp - this.hp);
                    this.hp = this.maxHp;
                }
            } else {
                if (BattleUnit.defaultSkill.damage < 1L) {
                    BattleUnit.defaultSkill.damage = 1L;
                }

                this.dodgedAttack = false;
                this.hitLanded = false;
                this.totalDamage = (int) BattleUnit.defaultSkill.damage;
                this.hp -= this.totalDamage;
                if (this.hp < 0) {
                    this.hp = 0;
                }
            }
        } else {
            this.totalDamage = (15 + battleUnit.portraitId + battleUnit.strength - this.intellect) * RandomUtil.randomBetween(9, 11)
                    / 10;
            if (this.totalDamage < 1) {
                this.totalDamage = 1;
            }

            this.hitLanded = false;
            this.dodgedAttack = false;
            if (this.rollHit(battleUnit)) {
                this.totalDamage *= 2;
            } else if (rollDodge(battleUnit, this)) {
                this.totalDamage = 0;
            }

            this.hp -= this.totalDamage;
            if (this.hp < 0) {
                this.hp = 0;
            }
        }
    }

    public final void attack(BattleUnit battleUnit) {
        this.targetIndex = 0;
        battleUnit.cooldown = 1;
        battleUnit.retaliate(this);
    }

    public final void heal(BattleUnit battleUnit) {
        this.targetIndex = 0;
        BattleUnit.defaultSkill.computeDamage(this, battleUnit);
        battleUnit.cooldown = 2;
        battleUnit.retaliate(this);
    }

    public final void resetState() {
    }

    public final void onSelect(RandomUtil randomUtil) {
    }

    public final void onHover(RandomUtil randomUtil) {
        if (this.sortOrder == 1) {
            switch (this.actionCost) {
                case 7:
                    if (GameScreen.engine.battle.menuIndex == 1) {
                        if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                            if (BattleScene.enemies.length == 1) {
                                this.attackOffsetX =
                                        (240 - BattleUnit.slotPositions[1][0]
                                                - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                - 96)
                                                * BattleScene.frameCounter2
                                                / 4;
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                - BattleUnit.slotPositions[1][1])
                                                * BattleScene.frameCounter2
                                                / 4;
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].isAttack) {
                                this.attackOffsetX =
                                        (240 - BattleUnit.slotPositions[1][0]
                                                - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                - 96)
                                                * BattleScene.frameCounter2
                                                / 4;
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                - BattleUnit.slotPositions[1][1])
                                                * BattleScene.frameCounter2
                                                / 4;
                            } else {
                                this.attackOffsetX =
                                        (240 - BattleUnit.slotPositions[BattleScene.targetIndex][0]
                                                - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                - 96)
                                                * BattleScene.frameCounter2
                                                / 4;
                                this.attackOffsetY =
                                        (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                - BattleUnit.slotPositions[BattleScene.targetIndex][1])
                                                * BattleScene.frameCounter2
                                                / 4;
                            }
                        }
                    } else if (GameScreen.engine.battle.menuIndex == 0) {
                        if (BattleScene.enemies.length == 1) {
                            this.attackOffsetX =
                                    (240 - BattleUnit.slotPositions[1][0]
                                            - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                            - 96)
                                            * BattleScene.frameCounter2
                                            / 4;
                            this.attackOffsetY =
                                    (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                            - BattleUnit.slotPositions[1][1])
                                            * BattleScene.frameCounter2
                                            / 4;
                        } else {
                            this.attackOffsetX =
                                    (240 - BattleUnit.slotPositions[BattleScene.targetIndex][0]
                                            - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                            - 96)
                                            * BattleScene.frameCounter2
                                            / 4;
                            this.attackOffsetY =
                                    (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                            - BattleUnit.slotPositions[BattleScene.targetIndex][1])
                                            * BattleScene.frameCounter2
                                            / 4;
                        }
                    }
            }

            this.lastHeal = (short)
                    (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                            - this.attackOffsetY);
            switch (this.actionCost) {
                case 2:
                    this.lastHeal = BattleScene.enemies[BattleScene.targetIndex].lastHeal;
                    break;
                case 3:
                    if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                        if (BattleUnit.defaultSkill.isAttack) {
                            this.lastHeal = BattleUnit.slotPositions[1][1];
                        } else {
                            this.lastHeal = BattleScene.enemies[BattleScene.targetIndex].lastHeal;
                        }
                    }
            }

            // A plain "break" leaves only the switch and draws the unit at the hero's formation slot;
            // "break placed" skips that default placement.
            placed: {
                switch (this.actionCost) {
                    case 2:
                        if (BattleScene.enemies.length == 1) {
                            randomUtil.graphics
                                    .translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96,
                                            BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                            randomUtil.graphics
                                    .translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96,
                                            -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                        } else {
                            randomUtil.graphics
                                    .translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96,
                                            BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                            randomUtil.graphics
                                    .translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96,
                                            -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                        }
                        break placed;
                    case 3:
                        if (BattleUnit.defaultSkill.isAttack) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                                break;
                            }

                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                                randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                            }
                        } else {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                                break;
                            }

                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                                if (BattleScene.enemies.length == 1) {
                                    randomUtil.graphics
                                            .translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96,
                                                    BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                    randomUtil.graphics
                                            .translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96,
                                                    -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                                } else {
                                    randomUtil.graphics
                                            .translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96,
                                                    BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                    randomUtil.graphics
                                            .translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96,
                                                    -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                }
                            }
                        }
                        break placed;
                    case 4:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 5:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 6:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].setAction(3);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 7:
                        if (GameScreen.engine.battle.menuIndex == 0) {
                            randomUtil.graphics
                                    .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                    - this.attackOffsetX,
                                            BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                    - this.attackOffsetY);
                            randomUtil.graphics.setClip(-120, -160, 240, 320);
                            BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                            randomUtil.graphics
                                    .translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                    - this.attackOffsetX),
                                            -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                    + this.attackOffsetY);
                        } else if (GameScreen.engine.battle.menuIndex == 1) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                                randomUtil.graphics
                                        .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                        - 2][0]
                                                        - this.attackOffsetX,
                                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                        - this.attackOffsetY);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                randomUtil.graphics
                                        .translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0]
                                                        - this.attackOffsetX),
                                                -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]
                                                        + this.attackOffsetY);
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                                break;
                            }
                        }
                        break placed;
                    case 8:
                        break;
                    case 9:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 10:
                        if (GameScreen.engine.battle.menuIndex == 0) {
                            if (BattleScene.enemies.length == 1) {
                                randomUtil.graphics
                                        .translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96,
                                                BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                randomUtil.graphics
                                        .translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96,
                                                -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
                            } else {
                                randomUtil.graphics
                                        .translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96,
                                                BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                randomUtil.graphics.setClip(-120, -160, 240, 320);
                                BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                randomUtil.graphics
                                        .translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96,
                                                -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                            }
                        } else if (GameScreen.engine.battle.menuIndex == 1) {
                            if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 1) {
                                if (BattleScene.enemies.length == 1) {
                                    randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                    randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                                } else if (BattleUnit.defaultSkill.isAttack) {
                                    randomUtil.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
                                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                    randomUtil.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
                                } else {
                                    randomUtil.graphics
                                            .translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96,
                                                    BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                                    BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                                    randomUtil.graphics
                                            .translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96,
                                                    -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
                                }
                            } else if (GameScreen.heroes[1].skills[GameScreen.engine.battle.scrollTop].targets == 0) {
                                break;
                            }
                        }
                        break placed;
                    case 11:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 12:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 14:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    case 15:
                        randomUtil.graphics
                                .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                                - 2][0],
                                        BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        randomUtil.graphics.setClip(-120, -160, 240, 320);
                        BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                        randomUtil.graphics
                                .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                        -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                        break placed;
                    default:
                        break placed;
                }

                randomUtil.graphics
                        .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                        - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                randomUtil.graphics.setClip(-120, -160, 240, 320);
                BattleScene.unitAnimations[1].draw(randomUtil.graphics);
                randomUtil.graphics
                        .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
            }

            BattleScene.unitAnimations[1].nextFrame();
        }

    }

    public final void onClick(RandomUtil randomUtil) {
        if (this.sortOrder == 1) {
            switch (this.actionCost) {
                case 4:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (this.dodgedAttack) {
                        BattleUnit.drawRepeatedIcon(
                                240
                                        - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.bannerImage, randomUtil.graphics, this.turnCount);
                    } else if (this.hitLanded && this.turnCount >= 8) {
                        drawNumberIcon(this.totalDamage,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.frameImage, randomUtil.graphics, this.turnCount);
                    } else {
                        drawNumberIcon(this.totalDamage,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.iconImage, randomUtil.graphics, this.turnCount);
                    }

                    ++this.turnCount;
                    return;
                case 5:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 1)) {
                        drawNumberIcon(this.totalDamage,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.highlightImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }
                    return;
                case 6:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    return;
                case 8:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 1)) {
                        drawNumberIcon(this.totalDamage,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.highlightImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }
                    break;
                case 9:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (this.hitLanded && this.turnCount >= 8) {
                        drawNumberIcon(this.totalDamage,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.frameImage, randomUtil.graphics, this.turnCount);
                    } else {
                        drawNumberIcon(this.totalDamage,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.iconImage, randomUtil.graphics, this.turnCount);
                    }

                    ++this.turnCount;
                    return;
                case 11:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (BattleScene.currentEntity.actionCost == 14 && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 1)) {
                        drawNumberIcon(this.totalDamage,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.highlightImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }
                    break;
                case 12:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    return;
                case 14:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 1) {
                        drawNumberIcon(this.totalDamage,
                                240
                                        - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.highlightImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }
                    break;
                case 15:
                    randomUtil.graphics
                            .translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    randomUtil.graphics.setClip(-120, -160, 240, 320);
                    this.drawEffect(randomUtil);
                    randomUtil.graphics
                            .translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex
                                            - 2][0],
                                    -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1]);
                    if (this.screenX > 0) {
                        drawNumberIcon(this.screenX,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1] - 20,
                                randomUtil.battle.highlightImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }

                    if (this.screenY > 0) {
                        drawNumberIcon(this.screenY,
                                240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][0],
                                BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 2][1],
                                randomUtil.battle.buttonImage, randomUtil.graphics, this.turnCount);
                        ++this.turnCount;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void drawEffect(RandomUtil randomUtil) {
        switch (this.actionCost) {
            case 4:
                if (BattleScene.selectedEnemy.actionCost == 3) {
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(BattleScene.currentEntity.targetIndex);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                } else if (BattleScene.selectedEnemy.actionCost == 2) {
                    BattleScene.hitAnimations[15].setAction(0);
                    BattleScene.hitAnimations[15].draw(randomUtil.graphics);
                    BattleScene.hitAnimations[15].nextFrame();
                }
            default:
                return;
            case 5:
            case 14:
                if (BattleScene.currentEntity.actionCost == 14
                        && (BattleUnit.defaultSkill.isBuff || BattleScene.selectedTarget.unitType == 1)) {
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setAction(0);
                    BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                    if (this.uid < BattleScene.hitAnimations[BattleUnit.defaultSkill.range].frameCount()) {
                        BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(this.uid);
                        this.uid = (this.uid + 1) % BattleScene.hitAnimations[BattleUnit.defaultSkill.range].frameCount();
                    }
                }
                return;
            case 9:
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].setFrame(BattleScene.currentEntity.targetIndex);
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].draw(randomUtil.graphics);
                BattleScene.hitAnimations[BattleUnit.defaultSkill.range].flip();
                return;
            case 15:
                if (GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top != 0
                        || GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top == 0
                        || GameScreen.selectedItem.left != 0 || GameScreen.selectedItem.top != 0) {
                }

                BattleScene.hitAnimations[2].draw(randomUtil.graphics);
                BattleScene.hitAnimations[2].nextFrame();
        }
    }

    public final void dropItems() {
        this.unitType = 1;
        this.lastDamage = 2;
    }

    public final void startTurn() {
        ++this.portraitId;
        if (this.portraitId == this.resistPoison) {
            this.formationRow = 2;
        } else if (this.portraitId == this.buffTurns) {
            this.formationRow = 3;
        } else if (this.portraitId == this.criticalRate) {
            this.formationRow = 4;
        } else if (this.portraitId == this.dodgeRate) {
            this.formationRow = 5;
        } else if (this.portraitId == this.stance) {
            this.formationRow = 6;
        }

        this.maxHp += 10;
        this.maxMp += 18;
        this.hp = this.maxHp;
        this.mp = this.maxMp;
        ++this.strength;
        ++this.intellect;
        this.vitality += 2;
        this.spirit += 2;
        this.experience -= this.gold;
        this.gold = 120 + 15 * this.portraitId;
    }

    public final void endTurn() {
    }

    public final void clearStatus() {
    }

    public final void applyStatus(short value, byte kind) {
    }

    public final void setRow(byte row) {
    }

    public final void setFormation(byte formation) {
    }

    public final void updateAnimation() {
    }
}
