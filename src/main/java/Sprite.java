public final class Sprite extends BattleUnit {

	private int offsetX;
	private int offsetY;
	
	public final void levelUp() {
		level++;
		if(level == skill1Level) {
			skillCount = 2;
		} else if(level == skill2Level) {
			skillCount = 3;
		} else if(level == skill3Level) {
			skillCount = 4;
		} else if(level == skill4Level) {
			skillCount = 5;
		} else if(level == skill5Level) {
			skillCount = 6;
		}
		maxHp += 12;
		maxMp += 11;
		hp = maxHp;
		mp = maxMp;
		if(level % 2 == 1) {
			strength++;
			defense++;
			magicAttack++;
			magicDefense++;
		} else {
			strength += 2;
			defense += 2;
			magicAttack += 2;
			magicDefense += 2;
		}
		experience -= nextExp;
		nextExp = (120 + 15 * level);
	}
	
	public final void setFacing(byte in) {

	}

	public final void blockDirection(byte row) {

	}

	public final void placeAt(short id, byte duration) {

	}

	public final void clearBlocked() {
	}

	public final void stopWalking() {
	}

	public final void equipAll(SpriteDef helmet, SpriteDef weapon, SpriteDef armor, SpriteDef shield) {
		initUnitType();
		this.skills = new SkillData[6];
		skills[0] = new SkillData(this.skill0Id);
		skills[1] = new SkillData(this.skill1Id);
		skills[2] = new SkillData(this.skill2Id);
		skills[3] = new SkillData(this.skill3Id);
		skills[4] = new SkillData(this.skill4Id);
		skills[5] = new SkillData(this.skill5Id);
		skillCount = startSkillCount;
		if(helmet != null) {
			maxHp += helmet.hp;
			maxMp += helmet.mp;
			strength += helmet.strength;
			defense += helmet.defense;
			magicAttack += helmet.magicAttack;
			magicDefense += helmet.magicDefense;
			speed = (byte) (speed + helmet.speed);
			luck = (byte) (luck + helmet.luck);
		}
		if(weapon != null) {
			maxHp += weapon.hp;
			maxMp += weapon.mp;
			strength += weapon.strength;
			defense += weapon.defense;
			magicAttack += weapon.magicAttack;
			magicDefense += weapon.magicDefense;
			speed = (byte) (speed + weapon.speed);
			luck = (byte) (luck + weapon.luck);
		}
		if(armor != null) {
			maxHp += armor.hp;
			maxMp += armor.mp;
			strength += armor.strength;
			defense += armor.defense;
			magicAttack += armor.magicAttack;
			magicDefense += armor.magicDefense;
			speed = (byte) (speed + armor.speed);
			luck = (byte) (luck + armor.luck);
		}
		if(shield != null) {
			maxHp += shield.hp;
			maxMp += shield.mp;
			strength += shield.strength;
			defense += shield.defense;
			magicAttack += shield.magicAttack;
			magicDefense += shield.magicDefense;
			speed = (byte) (speed + shield.speed);
			luck = (byte) (luck + shield.luck);
		}
		hp = maxHp;
		mp = maxMp;
	}

	// cooldown 2 applies the current action's power; anything else is a plain attack
	public final void receiveHit(BattleUnit attacker) {
		if(hitKind == 2) {
			if(attacker.unitType != 3) {
				if(hp + BattleUnit.currentSkill.damage < maxHp) {
					hp = (short) (hp + BattleUnit.currentSkill.damage);
					damageTaken = (int) BattleUnit.currentSkill.damage;
					return;
				}
				damageTaken = (short) (maxHp - hp);
				hp = maxHp;
				return;
			}
			if(BattleUnit.currentSkill.damage < 1L) {
				BattleUnit.currentSkill.damage = 1L;
			}
			critical = false;
			missed = false;
			damageTaken = (int) BattleUnit.currentSkill.damage;
			hp -= damageTaken;
			if(hp < 0) {
				hp = 0;
			}
		} else {
			damageTaken = (15 + attacker.level + attacker.strength - defense) * RandomUtil.randomBetween(9, 11) / 10;
			if(damageTaken < 1) {
				damageTaken = 1;
			}
			missed = false;
			critical = false;
			if(rollCritical(attacker)) {
				damageTaken *= 2;
			} else if(rollMiss(attacker, this)) {
				damageTaken = 0;
			}
			hp -= damageTaken;
			if(hp < 0) {
				hp = 0;
			}
		}
	}

	public final void attack(BattleUnit target) {
		actionFrame = 0;
		target.hitKind = 1;
		target.receiveHit(this);
	}

	public final void useSkill(BattleUnit target) {
		actionFrame = 0;
		BattleUnit.currentSkill.computeDamage(this, target);
		target.hitKind = 2;
		target.receiveHit(this);
	}

	public final void initUnitType() {

		unitType = 2;
		turnPriority = 1;
	}

	public final void drawInBattle(RandomUtil frame) {
	}

	public final void drawPopup(RandomUtil frame) {

		if(this.partySlot != 2) {
			return;
		}
		
		switch(actionState)
		{
		case 4:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(this.missed) {
				BattleUnit.drawRepeatedIcon(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.bannerImage, frame.graphics, popupFrame);
			} else if(this.critical && popupFrame >= 8) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.frameImage, frame.graphics, popupFrame);
			} else {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.iconImage, frame.graphics, popupFrame);
			}
			popupFrame++;
			break;
		case 5:
		case 8:
		case 11:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(BattleScene.currentEntity.actionState == 14
			&& (BattleUnit.currentSkill.healsAllAllies || BattleScene.selectedTarget.unitType == 2)) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.highlightImage, frame.graphics, popupFrame);
				popupFrame++;
			}
			break;
		case 6:
		case 12:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			break;
		case 9:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(this.critical && popupFrame >= 8) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.frameImage, frame.graphics, popupFrame);
			} else {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.iconImage, frame.graphics, popupFrame);
			}
			popupFrame++;
			break;
		case 14:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(BattleUnit.currentSkill.healsAllAllies || BattleScene.selectedTarget.unitType == 2) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.highlightImage, frame.graphics, popupFrame);
				popupFrame++;
			}
			break;
		case 15:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(hpGain > 0) {
				drawNumberIcon(hpGain, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - 20, frame.battle.highlightImage, frame.graphics, popupFrame);
				popupFrame++;
			}
			if(mpGain > 0) {
				drawNumberIcon(mpGain, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.battle.buttonImage, frame.graphics, popupFrame);
				popupFrame++;
			}
			break;
		default:
			break;
		}
	}


	private void paintHitEffect(RandomUtil frame) {
		
		switch(actionState)
		{
		case 4:
			if(BattleScene.selectedEnemy.actionState == 3) {
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(frame.graphics);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			} else if(BattleScene.selectedEnemy.actionState == 2) {
				BattleScene.hitAnimations[15].setAction(0);
				BattleScene.hitAnimations[15].draw(frame.graphics);
				BattleScene.hitAnimations[15].nextFrame();
			}
			break;
		case 5:
		case 14:
			if(BattleScene.currentEntity.actionState == 14
			&& (BattleUnit.currentSkill.healsAllAllies || BattleScene.selectedTarget.unitType == 2)) {
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setAction(0);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(frame.graphics);
				if(effectFrame < BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount()) {
					BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(effectFrame);
					effectFrame = (effectFrame + 1) % BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount();
				}
			}
			break;
		case 9:
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(frame.graphics);
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			break;
		case 15:
			if(GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.mp != 0 || GameScreen.selectedItem.hp != 0 && GameScreen.selectedItem.mp == 0 || GameScreen.selectedItem.hp != 0 || GameScreen.selectedItem.mp != 0) {

			}
			BattleScene.hitAnimations[2].draw(frame.graphics);
			BattleScene.hitAnimations[2].nextFrame();
			break;
		default:
			break;
		}
	}

	public final void draw(RandomUtil frame) {
		if(this.partySlot != 2) {
			return;
		}

		switch(actionState) {
		case 7:
			if(GameScreen.engine.battle.menuIndex == 1 && GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
				if(BattleScene.enemies.length == 1) {
					offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.enemySlots[1][1]) * BattleScene.frameCounter2 / 4;
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].hitsAllEnemies) {
					offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.enemySlots[1][1]) * BattleScene.frameCounter2 / 4;
				} else {
					offsetX = (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.enemySlots[BattleScene.targetIndex][1]) * BattleScene.frameCounter2 / 4;
				}
			}
			break;
		default:
			break;
		}

		slotY = (short) (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - offsetY);
		switch(actionState) {
		case 3:
			if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
				if(BattleUnit.currentSkill.hitsAllEnemies) {
					slotY = BattleUnit.enemySlots[1][1];
				} else {
					slotY = BattleScene.enemies[BattleScene.targetIndex].slotY;
				}
			}
			break;
		default:
			break;
		}
		
		switch(actionState) {
		case 2:
		case 4:
		case 5:
		case 8:
		case 9:
		case 11:
		case 12:
		case 14:
		case 15:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			BattleScene.unitAnimations[2].draw(frame.graphics);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			break;
		case 3:
			if(BattleUnit.currentSkill.hitsAllEnemies) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
					frame.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
				}
			} else {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
					if(BattleScene.enemies.length == 1) {
						frame.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
					} else {
						frame.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
					}
				}
			}
			break;
		case 6:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			BattleScene.unitAnimations[2].setAction(3);
			BattleScene.unitAnimations[2].draw(frame.graphics);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			break;
		case 7:
			if(GameScreen.engine.battle.menuIndex == 0) {
				frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				frame.graphics.setClip(-120, -160, 240, 320);
				BattleScene.unitAnimations[2].draw(frame.graphics);
				frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			} else if(GameScreen.engine.battle.menuIndex == 1) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - offsetX, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - offsetY);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] + offsetY);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				}
			}
			break;
		case 10:
			if(GameScreen.engine.battle.menuIndex == 0) {
				frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				frame.graphics.setClip(-120, -160, 240, 320);
				BattleScene.unitAnimations[2].draw(frame.graphics);
				frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			} else if(GameScreen.engine.battle.menuIndex == 1) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 1) {
					if(BattleScene.enemies.length == 1) {
						frame.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
					} else if(BattleUnit.currentSkill.hitsAllEnemies) {
						frame.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
					} else {
						frame.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
					}
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.scrollTop].motion == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				}
			}
			break;
		default:
			break;
		}
		BattleScene.unitAnimations[2].nextFrame();
	}

	public final void updateAnimation() {}

	public final void startWalking() {}

}
