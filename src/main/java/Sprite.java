public final class Sprite extends BattleUnit {

	private int offsetX;
	private int offsetY;
	
	public final void startTurn() {
		portraitId++;
		if(portraitId == resistPoison) {
			formationRow = 2;
		} else if(portraitId == buffTurns) {
			formationRow = 3;
		} else if(portraitId == criticalRate) {
			formationRow = 4;
		} else if(portraitId == dodgeRate) {
			formationRow = 5;
		} else if(portraitId == stance) {
			formationRow = 6;
		}
		maxHp += 12;
		maxMp += 11;
		hp = maxHp;
		mp = maxMp;
		if(portraitId % 2 == 1) {
			strength++;
			intellect++;
			vitality++;
			spirit++;
		} else {
			strength += 2;
			intellect += 2;
			vitality += 2;
			spirit += 2;
		}
		experience -= gold;
		gold = (120 + 15 * portraitId);
	}
	
	public final void setFormation(byte in) {

	}

	public final void setRow(byte row) {

	}

	public final void applyStatus(short id, byte duration) {

	}

	public final void clearStatus() {
	}

	public final void endTurn() {
	}

	public final void equipAll(SpriteDef helmet, SpriteDef weapon, SpriteDef armor, SpriteDef shield) {
		dropItems();
		this.skills = new SkillData[6];
		skills[0] = new SkillData(this.resistFire);
		skills[1] = new SkillData(this.resistThunder);
		skills[2] = new SkillData(this.statusLevel);
		skills[3] = new SkillData(this.debuffTurns);
		skills[4] = new SkillData(this.counterRate);
		skills[5] = new SkillData(this.blockRate);
		formationRow = actionPoints;
		if(helmet != null) {
			maxHp += helmet.left;
			maxMp += helmet.top;
			strength += helmet.right;
			intellect += helmet.bottom;
			vitality += helmet.anchorX;
			spirit += helmet.anchorY;
			speed = (byte) (speed + helmet.hitX);
			accuracy = (byte) (accuracy + helmet.hitY);
		}
		if(weapon != null) {
			maxHp += weapon.left;
			maxMp += weapon.top;
			strength += weapon.right;
			intellect += weapon.bottom;
			vitality += weapon.anchorX;
			spirit += weapon.anchorY;
			speed = (byte) (speed + weapon.hitX);
			accuracy = (byte) (accuracy + weapon.hitY);
		}
		if(armor != null) {
			maxHp += armor.left;
			maxMp += armor.top;
			strength += armor.right;
			intellect += armor.bottom;
			vitality += armor.anchorX;
			spirit += armor.anchorY;
			speed = (byte) (speed + armor.hitX);
			accuracy = (byte) (accuracy + armor.hitY);
		}
		if(shield != null) {
			maxHp += shield.left;
			maxMp += shield.top;
			strength += shield.right;
			intellect += shield.bottom;
			vitality += shield.anchorX;
			spirit += shield.anchorY;
			speed = (byte) (speed + shield.hitX);
			accuracy = (byte) (accuracy + shield.hitY);
		}
		hp = maxHp;
		mp = maxMp;
	}

	// hitType 2 applies the current action's power; anything else is a plain attack
	public final void receiveAction(BattleUnit attacker) {
		if(hitType == 2) {
			if(attacker.level != 3) {
				if(hp + BattleUnit.currentAction.power < maxHp) {
					hp = (short) (hp + BattleUnit.currentAction.power);
					totalDamage = (int) BattleUnit.currentAction.power;
					return;
				}
				totalDamage = (short) (maxHp - hp);
				hp = maxHp;
				return;
			}
			if(BattleUnit.currentAction.power < 1L) {
				BattleUnit.currentAction.power = 1L;
			}
			hitLanded = false;
			dodgedAttack = false;
			totalDamage = (int) BattleUnit.currentAction.power;
			hp -= totalDamage;
			if(hp < 0) {
				hp = 0;
			}
		} else {
			totalDamage = (15 + attacker.portraitId + attacker.strength - intellect) * RandomUtil.range(9, 11) / 10;
			if(totalDamage < 1) {
				totalDamage = 1;
			}
			dodgedAttack = false;
			hitLanded = false;
			if(isCritical(attacker)) {
				totalDamage *= 2;
			} else if(isEvaded(attacker, this)) {
				totalDamage = 0;
			}
			hp -= totalDamage;
			if(hp < 0) {
				hp = 0;
			}
		}
	}

	public final void attack(BattleUnit target) {
		actionFrame = 0;
		target.hitType = 1;
		target.receiveAction(this);
	}

	public final void useSkill(BattleUnit target) {
		actionFrame = 0;
		BattleUnit.currentAction.resolve(this, target);
		target.hitType = 2;
		target.receiveAction(this);
	}

	public final void dropItems() {

		level = 2;
		lastDamage = 1;
	}

	public final void onSelect(RandomUtil frame) {
	}

	public final void onClick(RandomUtil frame) {

		if(this.sortOrder != 2) {
			return;
		}
		
		switch(actionCost)
		{
		case 4:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(this.hitLanded) {
				BattleUnit.drawRepeatedIcon(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.missImage, frame.graphics, turnCount);
			} else if(this.dodgedAttack && turnCount >= 8) {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.critImage, frame.graphics, turnCount);
			} else {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.hitImage, frame.graphics, turnCount);
			}
			turnCount++;
			break;
		case 5:
		case 8:
		case 11:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(BattleScene.currentEntity.actionCost == 14
			&& (BattleUnit.currentAction.isBuff || BattleScene.selectedTarget.level == 2)) {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.effectImage, frame.graphics, turnCount);
				turnCount++;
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
			if(this.dodgedAttack && turnCount >= 8) {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.critImage, frame.graphics, turnCount);
			} else {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.hitImage, frame.graphics, turnCount);
			}
			turnCount++;
			break;
		case 14:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(BattleUnit.currentAction.isBuff || BattleScene.selectedTarget.level == 2) {
				drawNumberIcon(totalDamage, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.effectImage, frame.graphics, turnCount);
				turnCount++;
			}
			break;
		case 15:
			frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			frame.graphics.setClip(-120, -160, 240, 320);
			paintHitEffect(frame);
			frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			if(screenX > 0) {
				drawNumberIcon(screenX, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - 20, frame.images.effectImage, frame.graphics, turnCount);
				turnCount++;
			}
			if(screenY > 0) {
				drawNumberIcon(screenY, 240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1], frame.images.deathImage, frame.graphics, turnCount);
				turnCount++;
			}
			break;
		default:
			break;
		}
	}


	private void paintHitEffect(RandomUtil frame) {
		
		switch(actionCost)
		{
		case 4:
			if(BattleScene.selectedEnemy.actionCost == 3) {
				BattleScene.hitAnimations[BattleUnit.currentAction.range].setFrame(BattleScene.currentEntity.actionFrame);
				BattleScene.hitAnimations[BattleUnit.currentAction.range].start();
				BattleScene.hitAnimations[BattleUnit.currentAction.range].draw(frame.graphics);
				BattleScene.hitAnimations[BattleUnit.currentAction.range].start();
			} else if(BattleScene.selectedEnemy.actionCost == 2) {
				BattleScene.hitAnimations[15].reset(0);
				BattleScene.hitAnimations[15].draw(frame.graphics);
				BattleScene.hitAnimations[15].stop();
			}
			break;
		case 5:
		case 14:
			if(BattleScene.currentEntity.actionCost == 14
			&& (BattleUnit.currentAction.isBuff || BattleScene.selectedTarget.level == 2)) {
				BattleScene.hitAnimations[BattleUnit.currentAction.range].reset(0);
				BattleScene.hitAnimations[BattleUnit.currentAction.range].draw(frame.graphics);
				if(effectFrame < BattleScene.hitAnimations[BattleUnit.currentAction.range].frameCount()) {
					BattleScene.hitAnimations[BattleUnit.currentAction.range].setFrame(effectFrame);
					effectFrame = (effectFrame + 1) % BattleScene.hitAnimations[BattleUnit.currentAction.range].frameCount();
				}
			}
			break;
		case 9:
			BattleScene.hitAnimations[BattleUnit.currentAction.range].setFrame(BattleScene.currentEntity.actionFrame);
			BattleScene.hitAnimations[BattleUnit.currentAction.range].start();
			BattleScene.hitAnimations[BattleUnit.currentAction.range].draw(frame.graphics);
			BattleScene.hitAnimations[BattleUnit.currentAction.range].start();
			break;
		case 15:
			if(GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top != 0 || GameScreen.selectedItem.left != 0 && GameScreen.selectedItem.top == 0 || GameScreen.selectedItem.left != 0 || GameScreen.selectedItem.top != 0) {

			}
			BattleScene.hitAnimations[2].draw(frame.graphics);
			BattleScene.hitAnimations[2].stop();
			break;
		default:
			break;
		}
	}

	public final void onHover(RandomUtil frame) {
		if(this.sortOrder != 2) {
			return;
		}

		switch(actionCost) {
		case 7:
			if(GameScreen.engine.storyScene.skipScene == 1 && GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
				if(BattleScene.enemies.length == 1) {
					offsetX = (240 - BattleUnit.slotPositions[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.slotPositions[1][1]) * BattleScene.frameCounter2 / 4;
				} else if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].isAttack) {
					offsetX = (240 - BattleUnit.slotPositions[1][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.slotPositions[1][1]) * BattleScene.frameCounter2 / 4;
				} else {
					offsetX = (240 - BattleUnit.slotPositions[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - 96) * BattleScene.frameCounter2 / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - BattleUnit.slotPositions[BattleScene.targetIndex][1]) * BattleScene.frameCounter2 / 4;
				}
			}
			break;
		default:
			break;
		}

		lastHeal = (short) (BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - offsetY);
		switch(actionCost) {
		case 3:
			if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
				if(BattleUnit.currentAction.isAttack) {
					lastHeal = BattleUnit.slotPositions[1][1];
				} else {
					lastHeal = BattleScene.enemies[BattleScene.targetIndex].lastHeal;
				}
			}
			break;
		default:
			break;
		}
		
		switch(actionCost) {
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
			if(BattleUnit.currentAction.isAttack) {
				if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				} else if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
					frame.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
				}
			} else {
				if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				} else if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
					if(BattleScene.enemies.length == 1) {
						frame.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex + 1][1]);
					} else {
						frame.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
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
			if(GameScreen.engine.storyScene.skipScene == 0) {
				frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				frame.graphics.setClip(-120, -160, 240, 320);
				BattleScene.unitAnimations[2].draw(frame.graphics);
				frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			} else if(GameScreen.engine.storyScene.skipScene == 1) {
				if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - offsetX, BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] - offsetY);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1] + offsetY);
				} else if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 0) {
					frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
					frame.graphics.setClip(-120, -160, 240, 320);
					BattleScene.unitAnimations[2].draw(frame.graphics);
					frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				}
			}
			break;
		case 10:
			if(GameScreen.engine.storyScene.skipScene == 0) {
				frame.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
				frame.graphics.setClip(-120, -160, 240, 320);
				BattleScene.unitAnimations[2].draw(frame.graphics);
				frame.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][0], -BattleUnit.formationLayouts[GameScreen.selectedHeroIndex - 1][GameScreen.selectedHeroIndex - 3][1]);
			} else if(GameScreen.engine.storyScene.skipScene == 1) {
				if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 1) {
					if(BattleScene.enemies.length == 1) {
						frame.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
					} else if(BattleUnit.currentAction.isAttack) {
						frame.graphics.translate(BattleUnit.slotPositions[1][0] + 96, BattleUnit.slotPositions[1][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.slotPositions[1][0] - 96, -BattleUnit.slotPositions[1][1]);
					} else {
						frame.graphics.translate(BattleUnit.slotPositions[BattleScene.targetIndex][0] + 96, BattleUnit.slotPositions[BattleScene.targetIndex][1]);
						frame.graphics.setClip(-120, -160, 240, 320);
						BattleScene.unitAnimations[2].draw(frame.graphics);
						frame.graphics.translate(-BattleUnit.slotPositions[BattleScene.targetIndex][0] - 96, -BattleUnit.slotPositions[BattleScene.targetIndex][1]);
					}
				} else if(GameScreen.battleUnits[2].skills[GameScreen.engine.storyScene.jobClass].targets == 0) {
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
		BattleScene.unitAnimations[2].stop();
	}

	public final void updateAnimation() {}

	public final void resetState() {}

}
