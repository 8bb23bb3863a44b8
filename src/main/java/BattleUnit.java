/*
 * Holds the stats, equipment, skill slots and per-turn battle state that every combatant shares,
 * and leaves actions, movement and drawing to concrete subclasses through abstract methods. Static
 * fields keep one copy of map and party state, such as progress, the player's tile, animators and
 * money, for the whole class. The final helpers are used from battle code: the two rolls set this
 * unit's critical and missed flags, and regenerate restores a tenth of the maximum values. The
 * drawing helpers render a status panel through GameScreen, and draw animated icons and numbers
 * cut from image strips, advancing with a frame counter.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BattleUnit {
	public byte unitType;
	public short hp;
	public short mp;
	public short maxHp;
	public short maxMp;
	public byte level;
	public int experience;
	public int nextExp;

	public short strength;
	public short defense;
	public short magicAttack;
	public short magicDefense;
	public short speed;
	public short luck;
	public byte nameIndex;
	public byte faceIndex;
	public byte imageId;
	public byte spriteId;
	public short weaponId;
	public short armorId;
	public short shoesId;
	public short accessoryId;
	public SpriteDef weapon;
	public SpriteDef armor;
	public SpriteDef shoes;
	public SpriteDef accessory;

	public byte rank;
	public byte jobClass;
	public byte element;
	public byte trait;
	/**
	 * Six skill id and level pairs are stored as separate fields. The skills array below is a
	 * separate place to hold SkillData objects.
	 */
	public byte skill0Id;
	public byte skill0Level;
	public byte skill1Id;
	public byte skill1Level;
	public byte skill2Id;
	public byte skill2Level;
	public byte skill3Id;
	public byte skill3Level;
	public byte skill4Id;
	public byte skill4Level;
	public byte skill5Id;
	public byte skill5Level;

	public byte startSkillCount;
	public byte actionState;
	public byte hitKind;
	public int damageTaken;
	/**
	 * Starts true. regenerate sets it back to true, so a unit that was marked down comes back
	 * alive when it regenerates.
	 */
	public boolean alive = true;
	public boolean hasActed;
	public short turnPriority;
	public byte actionFrame = 0;
	public byte skillCount;
	public short slotY;
	/**
	 * Defaults to false, so a new unit counts as outside the party until code elsewhere sets it.
	 */
	public boolean inParty = false;
	public byte partySlot;
	public int effectFrame;
	/**
	 * This and the other static fields below belong to the class and not to any one unit, so every
	 * instance reads and writes the same values.
	 */
	public static byte storyProgress;
	public static short playerTile;
	public static Animator leaderAnimator;
	/**
	 * Has 42 slots, and each one is null until code elsewhere assigns an Animator, so readers must
	 * allow for empty slots.
	 */
	public static Animator[] npcAnimators = new Animator[42];
	public static int partyMoney;
	public static boolean triggerTouched;
	public static byte walkPhase;
	public static byte playerFacing;
	/**
	 * Three fixed two-element coordinate pairs, shared by all units.
	 */
	public static short[][] enemySlots = { { 34, 160 }, { 67, 200 }, { 34, 240 } };
	/**
	 * Indexed by group size minus one: entry 0 holds one coordinate pair, entry 1 holds two and
	 * entry 2 holds three.
	 */
	public static short[][][] formationLayouts = { { { 59, 200 } }, { { 31, 180 }, { 31, 220 } }, { { 31, 160 }, { 59, 200 }, { 31, 240 } } };
	/**
	 * Null until assigned, so code that reads it must check for null before indexing.
	 */
	public SkillData[] skills = null;
	/**
	 * Static, so only one current skill exists at a time across all units.
	 */
	public static SkillData currentSkill;
	public int popupFrame;
	public short hpGain;
	public short mpGain;
	/**
	 * Set to true by rollCritical and rollMiss, and never set to false in this class. Whatever
	 * clears them between attacks lives outside these methods.
	 */
	public boolean critical;
	public boolean missed;
	/**
	 * Horizontal gap in pixels that drawStatusPanel places before each 54-pixel panel. rowOffset
	 * shifts every row of that panel down by the same amount.
	 */
	public int panelGap = 19;
	public int rowOffset = 0;
	
	/**
	 * Each abstract operation below is supplied by a concrete subclass. The final helpers in this
	 * class do not call any of them.
	 */
	public abstract void attack(BattleUnit target);

	public abstract void receiveHit(BattleUnit attacker);

	public abstract void useSkill(BattleUnit target);

	public abstract void placeAt(short tile, byte facing);

	public abstract void levelUp();

	public abstract void stopWalking();

	public abstract void setFacing(byte facing);

	public abstract void startWalking();

	public abstract void updateAnimation();

	public abstract void clearBlocked();

	public abstract void blockDirection(byte direction);

	public abstract void initUnitType();

	public abstract void equipAll(SpriteDef equippedWeapon, SpriteDef equippedArmor, SpriteDef equippedShoes, SpriteDef equippedAccessory);

	public abstract void drawInBattle(RandomUtil engine);

	public abstract void draw(RandomUtil engine);

	public abstract void drawPopup(RandomUtil engine);

	/**
	 * Rolls against the attacker's luck but stores the result on this instance. The flag is only
	 * ever raised here, so a true value left from an earlier roll is returned even when this roll
	 * fails.
	 */
	public final boolean rollCritical(BattleUnit attacker) {
		int roll = RandomUtil.randomBetween(1, 100);
		// Treats luck as a percentage. With luck 15, rolls of 1 to 15 give a critical. A luck of 0
		// or below can never succeed.
		if (roll >= 1 && roll <= attacker.luck) {
			critical = true;
		}
		return critical;
	}

	/**
	 * Stores the result on this instance, and, as with rollCritical, only ever sets the flag to
	 * true.
	 */
	public final boolean rollMiss(BattleUnit attacker, BattleUnit defender) {
		// The hit chance grows with the attacker's share of the two speeds. At 50 and 50 it is
		// 50*180/100+5 = 95. At 30 against 90 it is 5400/120+5 = 50. At 90 against 30 it is 140,
		// which no roll up to 100 can exceed. The two speeds must not add up to zero, or the
		// integer division throws ArithmeticException.
		int chance = attacker.speed * 180 / (attacker.speed + defender.speed) + 5;
		int roll = RandomUtil.randomBetween(1, 100);
		// A roll above the chance counts as a miss. With a chance of 95, only rolls from 96 upward
		// miss.
		if (roll > chance) {
			missed = true;
		}
		return missed;
	}

	/**
	 * Marks the unit alive and restores a tenth of maxHp and maxMp, capped at the maximums.
	 */
	public final void regenerate() {
		alive = true;

		// Lifts negative hp to zero first, so the restored amount is counted from zero and not
		// from a deficit. mp gets no such lower clamp.
		if (hp < 0) {
			hp = 0;
		}

		// Integer division drops the remainder: maxHp 95 restores 9. With hp -5 and maxHp 120, the
		// result is 0 + 12 = 12.
		hp = (short) (hp + maxHp / 10);
		mp = (short) (mp + maxMp / 10);

		// Caps after the addition. With mp 28 and maxMp 30, the sum of 31 is cut to 30 by the mp
		// check below.
		if (hp > maxHp) {
			hp = maxHp;
		}

		if (mp > maxMp) {
			mp = maxMp;
		}

	}

	/**
	 * Counts decimal digits by dividing by ten until the value reaches zero. 305 takes three
	 * divisions, so it gives 3.
	 */
	private static int countDigits(int value) {
		int digits;
		for (digits = 0; value > 0; ++digits) {
			value /= 10;
		}

		// Zero and negative values never enter the loop, so both count as one digit.
		if (digits == 0) {
			++digits;
		}

		return digits;
	}

	/**
	 * Draws the panel for the given unit, but takes its spacing from this instance's panelGap and
	 * rowOffset. The graphics argument is passed only to drawLevel. The other calls draw through
	 * GameScreen by themselves.
	 */
	public final void drawStatusPanel(Graphics graphics, BattleUnit unit, byte slot) {
		// The left edge is panelGap*(slot+1)+54*slot. With a gap of 19, slots 0, 1 and 2 start at
		// x 19, 92 and 165, so panels sit 73 pixels apart.
		GameScreen.drawHeroFace(panelGap * (slot + 1) + 54 * slot, 275 + rowOffset, unit);
		GameScreen.engine.battle.drawLevel(graphics, unit.level,
				panelGap * (slot + 1) + 54 * slot + 27, 275 + rowOffset);
		// The last argument, 0 here and 1 two lines below, selects which of two gauges is drawn.
		// The matching value texts use the same indices, 10 pixels apart in y.
		GameScreen.drawGauge(panelGap * (slot + 1) + 54 * slot - 2, 301 + rowOffset,
				unit, 0);
		GameScreen.drawGauge(panelGap * (slot + 1) + 54 * slot - 2, 311 + rowOffset,
				unit, 1);
		GameScreen.engine.battle.drawGaugeValues(panelGap * (slot + 1) + 54 * slot + 23, 294 + rowOffset, unit, 0);
		GameScreen.engine.battle.drawGaugeValues(panelGap * (slot + 1) + 54 * slot + 23, 304 + rowOffset, unit, 1);
	}

	/**
	 * Treats the image as a strip of three equal cells, each shown through a clip window one cell
	 * wide. Each step of the animation draws more copies, placed right to left, at heights that
	 * bob around sY-56. The clip is left at the last window, so later drawing needs its own
	 * setClip.
	 */
	public static void drawRepeatedIcon(int sX, int sY, Image image, Graphics graphics, int frame) {
		// Halving makes each pose last two ticks, so inputs 0 to 15 cover the poses 0 to 7. Larger
		// inputs match no branch and draw nothing.
		frame /= 2;
		// Half the image width is added to every x so the row of copies moves right.
		int shift = image.getWidth() / 2;
		if (frame == 0) {
			// The window starts at sX - w/3 + shift, and the image is drawn w/3*2 further left.
			// That puts the third cell under the window. With w = 30, the window is sX+5 to sX+15
			// and the image starts at sX-15, so pixels 20 to 30 show.
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 56, 0);
		}

		if (frame == 1) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 62, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 62, 0);
			// The second window is one cell further left, and the image is drawn one cell further
			// left as well, so it again shows the third cell, just higher or lower.
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 50, 0);
		}

		if (frame == 2) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 68, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 68, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 60, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 60, 0);
			// The third window keeps the image at the same x while the window moves one cell left,
			// so it shows the middle cell. A fourth copy, from pose 3 onward, shows the first
			// cell.
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 52, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 52, 0);
		}

		// Poses 3 to 7 all draw four copies and change only their heights. By pose 7 every copy
		// rests at sY-56.
		if (frame == 3) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 66, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
		}

		if (frame == 4) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 52, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 52, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 60, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 60, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 66, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + shift, sY - 66, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 66, 0);
		}

		if (frame == 5) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 50, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
		}

		if (frame == 6) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 62, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 62, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 50, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + shift, sY - 50, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 50, 0);
		}

		if (frame == 7) {
			graphics.setClip(sX - image.getWidth() / 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 3 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 2 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 3 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
			graphics.setClip(sX - image.getWidth() / 3 * 4 + shift, sY - 56, image.getWidth() / 3, image.getHeight());
			graphics.drawImage(image, sX - 4 * image.getWidth() / 3 + shift, sY - 56, 0);
		}

	}

	/**
	 * Draws up to four digits of number from a strip of ten digit cells, 0 to 9 left to right,
	 * each w/10 wide. Digits are placed right to left from the ones digit, and they appear one
	 * more per pose. Numbers of five or more digits, and poses past 7, draw nothing. The clip is
	 * left at the last window.
	 */
	public final void drawNumberIcon(int number, int sX, int sY, Image image, Graphics graphics, int frame) {
		// As in drawRepeatedIcon, each pose lasts two ticks.
		frame /= 2;
		// countDigits treats 0 as one digit, so zero draws a single "0" cell.
		if (countDigits(number) == 1) {
			if (frame == 0) {
				// The window sits one cell left of sX. The image is drawn (d+1) cells left of sX,
				// so the window lands on cell d. With w = 100 and d = 7, the image starts at sX-80
				// and the window covers its pixels 70 to 80.
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				// A single digit is drawn the same way in every pose, and only its height changes.
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (frame == 1) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 62, 0);
				return;
			}

			if (frame == 2) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 68, 0);
				return;
			}

			if (frame == 3) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (frame == 4) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 52, 0);
				return;
			}

			if (frame == 5) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (frame == 6) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}

			if (frame == 7) {
				graphics.setClip(sX - image.getWidth() / 10, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 2) {
			// The shift is half a cell for each digit beyond the first, so a longer number stays
			// centred on sX. Two digits get w/20, three get w/10 and four get 3w/20.
			int shift = image.getWidth() / 20;
			if (frame == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 62, 0);
				// The tens digit uses a window one cell further left, with the image offset by
				// (tens+2) cells, so it lands on the tens cell. For 47 with w = 100, the image
				// starts at sX-55 under a window from sX-15 to sX-5, which shows cell 4.
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			if (frame == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				return;
			}

			if (frame == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 66, 0);
				return;
			}

			if (frame == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				return;
			}

			if (frame == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			if (frame == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 62, 0);
				return;
			}

			if (frame == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 3) {
			// Three digits shift by a full cell. The ones digit shows from pose 0, the tens from
			// pose 1 and the hundreds from pose 2.
			int shift = image.getWidth() / 10;
			if (frame == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			if (frame == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 52, image.getWidth() / 10, image.getHeight());
				// Plain division is enough here because a three-digit value divided by 100 is
				// already a single digit from 1 to 9.
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 52, 0);
				return;
			}

			if (frame == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 66, 0);
				return;
			}

			if (frame == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			if (frame == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}
		} else if (countDigits(number) == 4) {
			// Four digits shift by one and a half cells. The thousands digit joins only from pose
			// 3.
			int shift = image.getWidth() * 3 / 20;
			if (frame == 0) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 1) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			if (frame == 2) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 68, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 68, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 52, image.getWidth() / 10, image.getHeight());
				// With four digits the hundreds place needs % 10 to drop the thousands. For 4728
				// that gives 47 % 10 = 7.
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 52, 0);
				return;
			}

			if (frame == 3) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				// number / 1000 is the leading digit, 4 for 4728. Its window is three cells left
				// of the ones window.
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 4) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 52, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 52, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 60, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 60, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 66, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + shift, sY - 66, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + shift, sY - 66, 0);
				return;
			}

			if (frame == 5) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}

			if (frame == 6) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 62, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 62, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 50, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + shift, sY - 50, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + shift, sY - 50, 0);
				return;
			}

			// The last pose puts every digit at sY-56, where the number rests.
			if (frame == 7) {
				graphics.setClip(sX - image.getWidth() / 10 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number % 10 + 1) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 2 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 10 % 10 + 2) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 3 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 100 % 10 + 3) * image.getWidth() / 10 + shift, sY - 56, 0);
				graphics.setClip(sX - image.getWidth() / 10 * 4 + shift, sY - 56, image.getWidth() / 10, image.getHeight());
				graphics.drawImage(image, sX - (number / 1000 + 4) * image.getWidth() / 10 + shift, sY - 56, 0);
				return;
			}
		}

	}
}
