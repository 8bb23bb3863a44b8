/**
 * Drives one party member's battle stats, its hits taken and how it is drawn in battle. equipAll
 * builds the six-entry skill table and adds the four equipment pieces' bonuses before filling hp
 * and mp, and levelUp later grows the same fields. attack and useSkill set the target's hitKind
 * and then call its receiveHit, which reads that flag and the shared static
 * BattleUnit.currentSkill. draw and drawPopup act only when partySlot is 2. They place everything
 * from formationLayouts[partySize - 1][partySize - 3], so partySize must be at least 3. drawPopup
 * hands effect drawing to drawHitEffect, and the shared BattleScene animations advance as a side
 * effect of drawing.
 */
public final class Sprite extends BattleUnit {

	/**
	 * Dash offsets in pixels. Only draw recomputes them, in actionState 7 with a motion-1 skill,
	 * so other states reuse the last values left here.
	 */
	private int offsetX;
	private int offsetY;
	
	public final void levelUp() {
		// The level rises before the checks, so a threshold is reached when the new level equals
		// it. Because the chain uses else-if, only the first matching threshold sets skillCount,
		// and a level that matches none leaves skillCount unchanged.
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
		// Raising the maxima and then copying them into hp and mp fully restores the unit on every
		// level gain.
		maxHp += 12;
		maxMp += 11;
		hp = maxHp;
		mp = maxMp;
		// Odd new levels add 1 to each of the four stats and even ones add 2. Going from level 4
		// to 5 adds 1; going from 5 to 6 adds 2.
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
		// Excess experience carries over instead of being reset. The next threshold uses the new
		// level: at level 6 it is 120 + 15 * 6 = 210.
		experience -= nextExp;
		nextExp = 120 + 15 * level;
	}
	
	public final void setFacing(byte facing) {

	}

	public final void blockDirection(byte direction) {

	}

	public final void placeAt(short tile, byte facing) {

	}

	public final void clearBlocked() {
	}

	public final void stopWalking() {
	}

	public final void equipAll(SpriteDef equippedWeapon, SpriteDef equippedArmor, SpriteDef equippedShoes, SpriteDef equippedAccessory) {
		// Sets unitType and turnPriority before the skill table is built. Each of the six slots is
		// filled from the skillNId fields, and skillCount limits how many of them are usable.
		initUnitType();
		this.skills = new SkillData[6];
		skills[0] = new SkillData(this.skill0Id);
		skills[1] = new SkillData(this.skill1Id);
		skills[2] = new SkillData(this.skill2Id);
		skills[3] = new SkillData(this.skill3Id);
		skills[4] = new SkillData(this.skill4Id);
		skills[5] = new SkillData(this.skill5Id);
		skillCount = startSkillCount;
		// Each non-null piece adds its bonuses onto the current stat values rather than setting
		// them. A null piece is skipped.
		if(equippedWeapon != null) {
			maxHp += equippedWeapon.hp;
			maxMp += equippedWeapon.mp;
			strength += equippedWeapon.strength;
			defense += equippedWeapon.defense;
			magicAttack += equippedWeapon.magicAttack;
			magicDefense += equippedWeapon.magicDefense;
			// speed and luck are cast back to byte, so a sum past 127 wraps around: 120 + 10
			// becomes -126.
			speed = (byte) (speed + equippedWeapon.speed);
			luck = (byte) (luck + equippedWeapon.luck);
		}
		if(equippedArmor != null) {
			maxHp += equippedArmor.hp;
			maxMp += equippedArmor.mp;
			strength += equippedArmor.strength;
			defense += equippedArmor.defense;
			magicAttack += equippedArmor.magicAttack;
			magicDefense += equippedArmor.magicDefense;
			speed = (byte) (speed + equippedArmor.speed);
			luck = (byte) (luck + equippedArmor.luck);
		}
		if(equippedShoes != null) {
			maxHp += equippedShoes.hp;
			maxMp += equippedShoes.mp;
			strength += equippedShoes.strength;
			defense += equippedShoes.defense;
			magicAttack += equippedShoes.magicAttack;
			magicDefense += equippedShoes.magicDefense;
			speed = (byte) (speed + equippedShoes.speed);
			luck = (byte) (luck + equippedShoes.luck);
		}
		if(equippedAccessory != null) {
			maxHp += equippedAccessory.hp;
			maxMp += equippedAccessory.mp;
			strength += equippedAccessory.strength;
			defense += equippedAccessory.defense;
			magicAttack += equippedAccessory.magicAttack;
			magicDefense += equippedAccessory.magicDefense;
			speed = (byte) (speed + equippedAccessory.speed);
			luck = (byte) (luck + equippedAccessory.luck);
		}
		// Refill happens after all four pieces, so hp and mp start at the boosted maxima.
		hp = maxHp;
		mp = maxMp;
	}

	// hitKind 2 is a skill (currentSkill.damage heals from a hero, hurts from a monster); anything else is a plain attack
	public final void receiveHit(BattleUnit attacker) {
		// For a skill from a non-type-3 attacker, the skill's damage value is added to hp and
		// capped at maxHp. If hp is 80, maxHp is 100 and damage is 30, then 110 is not below 100,
		// so damageTaken becomes 20 and hp becomes 100. The early returns skip resetting critical
		// and missed.
		if(hitKind == 2) {
			if(attacker.unitType != 3) {
				if(hp + BattleUnit.currentSkill.damage < maxHp) {
					hp = (short) (hp + BattleUnit.currentSkill.damage);
					damageTaken = (int) BattleUnit.currentSkill.damage;
					return;
				}
				damageTaken = maxHp - hp;
				hp = maxHp;
				return;
			}
			// This floor is written back into the shared currentSkill, so any later target of the
			// same skill reads the raised value.
			if(BattleUnit.currentSkill.damage < 1L) {
				BattleUnit.currentSkill.damage = 1L;
			}
			critical = false;
			missed = false;
			damageTaken = (int) BattleUnit.currentSkill.damage;
			// hp goes to 0 rather than below it, so callers can treat 0 as the lower bound.
			hp -= damageTaken;
			if(hp < 0) {
				hp = 0;
			}
		} else {
			// The random factor multiplies before the integer division. With attacker level 5,
			// strength 20 and this unit's defense at 10, the base is 30. A roll of 9 gives 27 and
			// a roll of 11 gives 33.
			damageTaken = (15 + attacker.level + attacker.strength - defense) * RandomUtil.randomBetween(9, 11) / 10;
			// The floor of 1 applies before critical and miss, so a critical deals at least 2.
			if(damageTaken < 1) {
				damageTaken = 1;
			}
			missed = false;
			critical = false;
			// A critical is checked first, so rollMiss is only called when no critical was rolled.
			// A miss sets the damage to 0, and hp is then reduced by 0.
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
		// Resets this attacker's frame counter and marks the target's hit as a plain attack (any
		// value other than 2) before the target resolves it.
		actionFrame = 0;
		target.hitKind = 1;
		target.receiveHit(this);
	}

	public final void useSkill(BattleUnit target) {
		actionFrame = 0;
		// Damage must be computed into the shared currentSkill before receiveHit runs, because
		// receiveHit reads currentSkill.damage and does not compute it.
		BattleUnit.currentSkill.computeDamage(this, target);
		target.hitKind = 2;
		target.receiveHit(this);
	}

	public final void initUnitType() {

		// receiveHit and the popup checks compare unitType with 2 and 3, so this value decides
		// which branches apply to this unit.
		unitType = 2;
		turnPriority = 1;
	}

	public final void drawInBattle(RandomUtil engine) {
	}

	public final void drawPopup(RandomUtil engine) {

		// Only the unit in party slot 2 draws here, matching heroAnimations[2] and heroes[2]
		// below.
		if(this.partySlot != 2) {
			return;
		}
		
		switch(actionState)
		{
		case 4:
			// Each case moves the origin to this hero's home spot, which is 240 minus the layout x
			// and then the layout y. It clips a 240 by 320 box around that spot, draws the effect,
			// then translates back so later drawing is not shifted. The clip is not restored.
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			// A missed hit shows the miss image. A critical shows plain damage digits for its
			// first 8 popup frames and switches to the critical digits from frame 8 onward.
			if(this.missed) {
				BattleUnit.drawRepeatedIcon(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.missImage, engine.graphics, popupFrame);
			} else if(this.critical && popupFrame >= 8) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.criticalDigitsImage, engine.graphics, popupFrame);
			} else {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.damageDigitsImage, engine.graphics, popupFrame);
			}
			// popupFrame advances once per call in this state. The digit drawing uses it for its
			// animation step, and the critical check above uses it too.
			popupFrame++;
			break;
		case 5:
		case 8:
		case 11:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			// Heal digits appear only while the acting entity is in state 14 and the skill heals
			// all allies or targets a unitType-2 ally. Otherwise just the effect is drawn and
			// popupFrame does not advance.
			if(BattleScene.currentEntity.actionState == 14
			&& (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 2)) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.healDigitsImage, engine.graphics, popupFrame);
				popupFrame++;
			}
			break;
		case 6:
		case 12:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			break;
		case 9:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			// Same as state 4 except that no miss image is possible.
			if(this.critical && popupFrame >= 8) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.criticalDigitsImage, engine.graphics, popupFrame);
			} else {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.damageDigitsImage, engine.graphics, popupFrame);
			}
			popupFrame++;
			break;
		case 14:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			if(BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 2) {
				drawNumberIcon(damageTaken, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.healDigitsImage, engine.graphics, popupFrame);
				popupFrame++;
			}
			break;
		case 15:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			drawHitEffect(engine);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			// hp and mp gains are drawn as two rows, with hp 20 pixels above mp. Each row that is
			// shown advances popupFrame, so with both gains present it rises by 2 per call.
			if(hpGain > 0) {
				drawNumberIcon(hpGain, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - 20, engine.battle.healDigitsImage, engine.graphics, popupFrame);
				popupFrame++;
			}
			if(mpGain > 0) {
				drawNumberIcon(mpGain, 240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1], engine.battle.mpDigitsImage, engine.graphics, popupFrame);
				popupFrame++;
			}
			break;
		default:
			break;
		}
	}


	private void drawHitEffect(RandomUtil engine) {
		
		// Effects are drawn at the origin set by drawPopup. The hitAnimations objects are shared,
		// so the frame and flip changes made here affect every later drawer of the same entry.
		switch(actionState)
		{
		case 4:
			// During a state-3 monster action, the skill effect follows the acting entity's
			// actionFrame and is flipped only for this draw. The second flip restores the shared
			// animation's orientation.
			if(BattleScene.actingMonster.actionState == 3) {
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			} else if(BattleScene.actingMonster.actionState == 2) {
				BattleScene.hitAnimations[15].setAction(0);
				BattleScene.hitAnimations[15].draw(engine.graphics);
				BattleScene.hitAnimations[15].nextFrame();
			}
			break;
		case 5:
		case 14:
			if(BattleScene.currentEntity.actionState == 14
			&& (BattleUnit.currentSkill.healsAllAllies || BattleScene.allyTarget.unitType == 2)) {
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setAction(0);
				BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
				// effectFrame is only advanced while it is below the frame count, and the modulo
				// wraps it. With 6 frames, 5 becomes 0. setFrame runs after draw, so each call
				// shows the frame set on the previous call.
				if(effectFrame < BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount()) {
					BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(effectFrame);
					effectFrame = (effectFrame + 1) % BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].frameCount();
				}
			}
			break;
		case 9:
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].setFrame(BattleScene.currentEntity.actionFrame);
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].draw(engine.graphics);
			BattleScene.hitAnimations[BattleUnit.currentSkill.effectId].flip();
			break;
		case 15:
			// Entry 2 advances one frame per call, so its speed depends on how often state 15 is
			// drawn.
			BattleScene.hitAnimations[2].draw(engine.graphics);
			BattleScene.hitAnimations[2].nextFrame();
			break;
		default:
			break;
		}
	}

	public final void draw(RandomUtil engine) {
		if(this.partySlot != 2) {
			return;
		}

		switch(actionState) {
		case 7:
			// During the skill command with a motion-1 skill, the hero dashes toward a point 96
			// pixels right of the enemy. dashStep / 4 sets the fraction covered: layout x 40 and
			// enemy x 60 give 240 - 60 - 40 - 96 = 44 in full. At dashStep 2 the offset is 22. At
			// dashStep 4 the hero is drawn at 240 - 40 - 44 = 156, which is 60 + 96.
			if(GameScreen.engine.battle.commandIndex == 1 && GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
				// A lone enemy or a skill that hits all enemies aims at enemySlots[1]. Otherwise
				// the dash aims at the slot of the current targetIndex.
				if(BattleScene.enemies.length == 1) {
					offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0] - 96) * BattleScene.dashStep / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - BattleUnit.enemySlots[1][1]) * BattleScene.dashStep / 4;
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].hitsAllEnemies) {
					offsetX = (240 - BattleUnit.enemySlots[1][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0] - 96) * BattleScene.dashStep / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - BattleUnit.enemySlots[1][1]) * BattleScene.dashStep / 4;
				} else {
					offsetX = (240 - BattleUnit.enemySlots[BattleScene.targetIndex][0] - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0] - 96) * BattleScene.dashStep / 4;
					offsetY = (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - BattleUnit.enemySlots[BattleScene.targetIndex][1]) * BattleScene.dashStep / 4;
				}
			}
			break;
		default:
			break;
		}

		// slotY follows the dash vertically. In state 3 with a motion-1 skill it is replaced by
		// the enemy's y, or by slot 1's y when the skill hits all enemies.
		slotY = (short) (BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - offsetY);
		switch(actionState) {
		case 3:
			if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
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
			// These states draw the hero at its home spot and restore the origin afterwards.
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			BattleScene.heroAnimations[2].draw(engine.graphics);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			break;
		case 3:
			// In state 3, a motion-0 skill draws at home and a motion-1 skill draws beside the
			// enemy, 96 pixels to its right. Any other motion value draws nothing this frame.
			if(BattleUnit.currentSkill.hitsAllEnemies) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
					engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
					engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
				}
			} else {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
					engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
					// With a single enemy, the position comes from enemySlots[targetIndex + 1].
					// With several, it uses enemySlots[targetIndex].
					if(BattleScene.enemies.length == 1) {
						engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
						engine.graphics.setClip(-120, -160, 240, 320);
						BattleScene.heroAnimations[2].draw(engine.graphics);
						engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex + 1][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex + 1][1]);
					} else {
						engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
						engine.graphics.setClip(-120, -160, 240, 320);
						BattleScene.heroAnimations[2].draw(engine.graphics);
						engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
					}
				}
			}
			break;
		case 6:
			engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			engine.graphics.setClip(-120, -160, 240, 320);
			// Action 3 is set on the shared hero animation before drawing and is not reset here.
			BattleScene.heroAnimations[2].setAction(3);
			BattleScene.heroAnimations[2].draw(engine.graphics);
			engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			break;
		case 7:
			if(GameScreen.engine.battle.commandIndex == 0) {
				engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				engine.graphics.setClip(-120, -160, 240, 320);
				BattleScene.heroAnimations[2].draw(engine.graphics);
				engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			} else if(GameScreen.engine.battle.commandIndex == 1) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
					// The dash offsets are subtracted from the home spot, and the reverse
					// translate adds them back so the origin returns to where it was.
					engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0] - offsetX, BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] - offsetY);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0] - offsetX), -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1] + offsetY);
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
					engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				}
			}
			break;
		case 10:
			if(GameScreen.engine.battle.commandIndex == 0) {
				engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				engine.graphics.setClip(-120, -160, 240, 320);
				BattleScene.heroAnimations[2].draw(engine.graphics);
				engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
			} else if(GameScreen.engine.battle.commandIndex == 1) {
				if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 1) {
					// Like state 7, but a motion-1 skill is drawn at its end point beside the
					// enemy instead of part-way there.
					if(BattleScene.enemies.length == 1) {
						engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
						engine.graphics.setClip(-120, -160, 240, 320);
						BattleScene.heroAnimations[2].draw(engine.graphics);
						engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
					} else if(BattleUnit.currentSkill.hitsAllEnemies) {
						engine.graphics.translate(BattleUnit.enemySlots[1][0] + 96, BattleUnit.enemySlots[1][1]);
						engine.graphics.setClip(-120, -160, 240, 320);
						BattleScene.heroAnimations[2].draw(engine.graphics);
						engine.graphics.translate(-BattleUnit.enemySlots[1][0] - 96, -BattleUnit.enemySlots[1][1]);
					} else {
						engine.graphics.translate(BattleUnit.enemySlots[BattleScene.targetIndex][0] + 96, BattleUnit.enemySlots[BattleScene.targetIndex][1]);
						engine.graphics.setClip(-120, -160, 240, 320);
						BattleScene.heroAnimations[2].draw(engine.graphics);
						engine.graphics.translate(-BattleUnit.enemySlots[BattleScene.targetIndex][0] - 96, -BattleUnit.enemySlots[BattleScene.targetIndex][1]);
					}
				} else if(GameScreen.heroes[2].skills[GameScreen.engine.battle.selectedIndex].motion == 0) {
					engine.graphics.translate(240 - BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
					engine.graphics.setClip(-120, -160, 240, 320);
					BattleScene.heroAnimations[2].draw(engine.graphics);
					engine.graphics.translate(-240 + BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][0], -BattleUnit.formationLayouts[GameScreen.partySize - 1][GameScreen.partySize - 3][1]);
				}
			}
			break;
		default:
			break;
		}
		// Advances the shared hero animation once per call that passes the slot check, including
		// states that drew nothing.
		BattleScene.heroAnimations[2].nextFrame();
	}

	public final void updateAnimation() {}

	public final void startWalking() {}

}
