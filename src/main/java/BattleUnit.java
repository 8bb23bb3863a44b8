import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BattleUnit {
	public byte unitType;
	public short hp;
	public short mp;
	public short maxHp;
	public short maxMp;
	public byte portraitId;
	public int experience;
	public int gold;

	public short strength;
	public short intellect;
	public short vitality;
	public short spirit;
	public short speed;
	public short accuracy;
	public byte attackPower;
	public byte defensePower;
	public byte magicPower;
	public byte magicDefense;
	public short attackBase;
	public short defenseBase;
	public short magicBase;
	public short magicDefenseBase;
	public SpriteDef weapon;
	public SpriteDef armor;
	public SpriteDef helmet;
	public SpriteDef accessory;

	public byte rank;
	public byte jobClass;
	public byte element;
	public byte trait;
	public byte resistFire;
	public byte resistIce;
	public byte resistThunder;
	public byte resistPoison;
	public byte statusLevel;
	public byte buffTurns;
	public byte debuffTurns;
	public byte criticalRate;
	public byte counterRate;
	public byte dodgeRate;
	public byte blockRate;
	public byte stance;

	public byte actionPoints;
	public byte actionCost;
	public byte cooldown;
	public int totalDamage;
	public boolean turnReady = true;
	public boolean isDead;
	public short lastDamage;
	public byte targetIndex = 0;
	public byte formationRow;
	public short lastHeal;
	public boolean isGuarding = false;
	public byte sortOrder;
	public int uid;
	public static byte difficulty;
	public static short sceneIndex;
	public static Animator currentScene;
	public static Animator[] scenes = new Animator[42];
	public static int frameCounter;
	public static boolean fightSmallMech;
	public static byte menuState;
	public static byte cursorIndex;
	public static short[][] slotPositions = { { 34, 160 }, { 67, 200 }, { 34, 240 } };
	public static short[][][] formationLayouts = { { { 59, 200 } }, { { 31, 180 }, { 31, 220 } }, { { 31, 160 }, { 59, 200 }, { 31, 240 } } };
	public SkillData[] skills = null;
	public static SkillData defaultSkill;
	public int turnCount;
	public short screenX;
	public short screenY;
	public boolean hitLanded;
	public boolean dodgedAttack;
	public int maxCardSlots = 19;
	public int rowOffset = 0;
	
	public abstract void attack(BattleUnit target);

	public abstract void retaliate(BattleUnit attacker);

	public abstract void heal(BattleUnit target);

	public abstract void applyStatus(short amount, byte type);

	public abstract void startTurn();

	public abstract void endTurn();

	public abstract void setFormation(byte row);

	public abstract void resetState();

	public abstract void updateAnimation();

	public abstract void clearStatus();

	public abstract void setRow(byte row);

	public abstract void dropItems();

	public abstract void equipAll(SpriteDef weapon, SpriteDef armor, SpriteDef helmet, SpriteDef accessory);

	public abstract void onSelect(RandomUtil attacker);

	public abstract void onHover(RandomUtil attacker);

	public abstract void onClick(RandomUtil attacker);

	public final boolean rollHit(BattleUnit target) {
		int roll = RandomUtil.randomBetween(1, 100);
		if (roll >= 1 && roll <= target.accuracy) {
			hitLanded = true;
		}
		return hitLanded;
	}

	public final boolean rollDodge(BattleUnit attacker, BattleUnit defender) {
		int chance = attacker.speed * 180 / (attacker.speed + defender.speed) + 5;
		int roll = RandomUtil.randomBetween(1, 100);
		if (roll > chance) {
			dodgedAttack = true;
		}
		return dodgedAttack;
	}

	public final void regenerate() {
		turnReady = true;

		if (hp < 0) {
			hp = 0;
		}

		hp = (short) (hp + maxHp / 10);
		mp = (short) (mp + maxMp / 10);

		if (hp > maxHp) {
			hp = maxHp;
		}

		if (mp > maxMp) {
			mp = maxMp;
		}

	}

	private static int countDigits(int value) {
		int digits;
		for (digits = 0; value > 0; ++digits) {
			value /= 10;
		}

		if (digits == 0) {
			++digits;
		}

		return digits;
	}

	public final void drawStatusPanel(Graphics graphics, BattleUnit unit, byte slot) {
		GameScreen.drawHeroRow(maxCardSlots * (slot + 1) + 54 * slot, 275 + rowOffset, unit);
		GameScreen.engine.battle.drawSmallNumber(graphics, unit.portraitId,
				maxCardSlots * (slot + 1) + 54 * slot + 27, 275 + rowOffset);
		GameScreen.drawHpBar(maxCardSlots * (slot + 1) + 54 * slot - 2, 301 + rowOffset,
				unit, 0);
		GameScreen.drawHpBar(maxCardSlots * (slot + 1) + 54 * slot - 2, 311 + rowOffset,
				unit, 1);
		GameScreen.engine.battle.drawStatBar(maxCardSlots * (slot + 1) + 54 * slot + 23, 294 + rowOffset, unit, 0);
		GameScreen.engine.battle.drawStatBar(maxCardSlots * (slot + 1) + 54 * slot + 23, 304 + rowOffset, unit, 1);
	}

	public static void drawRepeatedIcon(int sX, int sY, Image image, Graphics graphics, int image2) {
		image2 /= 2;
		int p = image.getWidth() / 2;
		if (image2 == 0) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 56, 0);
		}

		if (image2 == 1) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 62, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 62, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 50, 0);
		}

		if (image2 == 2) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 68, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 68, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 60, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 60, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 52, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 52, 0);
		}

		if (image2 == 3) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 66, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
		}

		if (image2 == 4) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 52, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 52, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 60, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 60, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 66, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + p, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 66, 0);
		}

		if (image2 == 5) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 50, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
		}

		if (image2 == 6) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 62, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 62, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 50, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + p, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 50, 0);
		}

		if (image2 == 7) {
			graphics.setClip(sX - image.getWidth() / 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + p, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + p, sY - 56, 0);
		}

	}

	public final void drawNumberIcon(int number, int sX, int sY, Image image, Graphics graphics, int image2) {
		image2 /= 2;
		if (countDigits(number) == 1) {
			if (image2 == 0) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (image2 == 1) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 62, 0);
				return;
			}

			if (image2 == 2) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 68, 0);
				return;
			}

			if (image2 == 3) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (image2 == 4) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 52, 0);
				return;
			}

			if (image2 == 5) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (image2 == 6) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (image2 == 7) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 2) {
			int p = image.getWidth() / 20;
			if (image2 == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				return;
			}

			if (image2 == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 66, 0);
				return;
			}

			if (image2 == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				return;
			}

			if (image2 == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 62, 0);
				return;
			}

			if (image2 == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 3) {
			int p = image.getWidth() / 10;
			if (image2 == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 52, 0);
				return;
			}

			if (image2 == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 66, 0);
				return;
			}

			if (image2 == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 4) {
			int p = image.getWidth() * 3 / 20;
			if (image2 == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 52, 0);
				return;
			}

			if (image2 == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + p, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + p, sY - 66, 0);
				return;
			}

			if (image2 == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}

			if (image2 == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + p, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + p, sY - 50, 0);
				return;
			}

			if (image2 == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + p, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + p, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + p, sY - 56, 0);
				return;
			}
		}

	}
}
