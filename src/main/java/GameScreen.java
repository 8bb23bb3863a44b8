/*
 * Abstract base for the game's screens: it holds the static state they share (party units,
 * inventory, the list currently shown, sound players and loaded images) and the helpers that
 * change that state or draw menu windows from it. Subclasses supply enter, update, handleKey,
 * handleAction and render; the concrete helpers read and write the inherited menuState,
 * frameCounter, selectedIndex, selectedTab and windowStart to drive menus and their slide
 * animations. A list builder fills visibleList from inventory and the heroes' equipment, and
 * drawVisibleList or drawCraftScreen then draws it with the cursor state. loadOutImages and
 * loadUiImages must run before any drawing helper, and engine and screenGraphics are never
 * assigned here, so both must be set first.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public abstract class GameScreen {
	/**
	 * Shared engine object; the helpers here read its graphics, frameCount, battle, mapScene and
	 * whiteScreen, and some draw through engine.graphics while others use screenGraphics, so both
	 * must refer to a usable context.
	 */
	public static RandomUtil engine;
	/**
	 * Graphics context used by most drawing helpers; each helper sets its own clip before drawing,
	 * so no clip carries over between calls.
	 */
	public static Graphics screenGraphics;
	public static byte blankFrames = 0;
	/**
	 * Three images from /out/0.png to /out/2.png: index 0 holds the tab-bar cells, 1 the system
	 * and save titles, 2 the sound-menu rows, going by how the draw helpers use them.
	 */
	public static Image[] menuImages = null;
	/**
	 * Thirty-one images from /normalUI/0.png upward; the draw helpers pick them by fixed index, so
	 * the file numbering must keep this order.
	 */
	public static Image[] uiImages = null;
	public static long playTime;
	/**
	 * playSound does nothing while this is false, though players already started keep running.
	 */
	public static boolean soundEnabled;
	public static byte playingTrack = -1;
	public static byte musicTrack;//根据id设置
	/**
	 * Static, yet every GameScreen constructor resets all three entries to -1, so building a new
	 * screen clears it for every screen.
	 */
	public static byte[] slotProgress = new byte[3];
	/**
	 * Index into players of the sound last started, or -1 when none is current; playSound closes
	 * and drops that player before starting another.
	 */
	public static int currentSoundId = -1;
	/**
	 * Set by playSound only when a previous sound was current.
	 */
	public static int currentLoops = 0;
	/**
	 * Unit changed by equipItem and drawn by the equipment screen; it is a separate reference from
	 * the heroes array and is not assigned here.
	 */
	public static BattleUnit hero;
	/**
	 * Three party slots, picked by SceneGame.selectedSlot or targetSlot; list builders skip null
	 * slots, but drawVisibleList reads heroes[0] to heroes[2] directly.
	 */
	public static BattleUnit[] heroes = new BattleUnit[3];
	public static SpriteDef selectedItem;
	/**
	 * Items the party owns; a stackable id is one entry carrying a count up to 99, any other id
	 * gets one entry per copy.
	 */
	public static Vector inventory = new Vector();
	/**
	 * List that is currently drawn; the list builders clear and refill it, the add-entry helpers
	 * append to it, and the shop exits in slideWindowOut replace it with a new empty Vector.
	 */
	public static Vector visibleList = new Vector();
	/**
	 * Shared enumeration used by the inventory helpers; because it is a single static field, a
	 * helper must not call another iterating helper in the middle of its own loop.
	 */
	public static Enumeration iterator;
	/**
	 * Scratch reference; the add, remove and list helpers set it back to null when they finish,
	 * while hasItemId and hasItem leave it on the match they found.
	 */
	public static SpriteDef currentItem;
	public static SpriteDef chosenItem;
	/**
	 * Item whose recipe is shown by drawCraftScreen; its craftCost, materialCount and material
	 * fields drive the cost and material rows.
	 */
	public static SpriteDef targetItem;
	/**
	 * State code that the draw helpers test to decide what to show; negative values are slide
	 * transitions handled by slideWindowIn and slideWindowOut, which set the next state when their
	 * animation ends.
	 */
	public byte menuState;
	public byte screenType;
	/**
	 * Counts frames of the running slide animation; each slide routine resets it to 0 when the
	 * slide ends, so only one slide may run at a time.
	 */
	public int frameCounter;
	public Vector resourcePaths;
	/**
	 * Marquee phase from 0 to 100, shared by every scrolling text on this screen.
	 */
	public int scrollTick;
	/**
	 * Jitter pattern {-1, 0, 1, 0} set by the constructor and indexed with frameCount / 4 % 4 to
	 * rock the arrow icons one pixel each way.
	 */
	public byte[] shakeOffsets;
	/**
	 * Text scrolled under the save slots; null hides it.
	 */
	public String questHint;
	/**
	 * Tab of the item window, 0 to 5; drawVisibleList uses it to choose which equipment kind's
	 * marks to draw.
	 */
	public byte selectedTab;
	/**
	 * Cursor position within visibleList or a skill list; useSkill also uses it to find the cost
	 * of the skill being cast.
	 */
	public short selectedIndex;
	/**
	 * First list row shown; wrapIndex moves it with the cursor and drawVisibleList pulls it back
	 * when the window would run past the end.
	 */
	public short windowStart;
	/**
	 * Set to 2, 1 or 0 by the shop exits in slideWindowOut.
	 */
	public short shopChoice;
	/**
	 * Rows that fit in the list area; computeListLayout sets it together with listLeft and
	 * listTop, and the list drawers stop after this many rows.
	 */
	public int visibleRows;
	public int listLeft;
	public int listTop;
	/**
	 * Size of players; sound ids must stay below it.
	 */
	public static int maxPlayers = 13;
	/**
	 * Number of hero slots in use; loops over heroes and the equipped-mark counts stop at this
	 * bound.
	 */
	public static byte heroCount = 1;
	public static byte partySize;
	/**
	 * One lazily created MIDI player per sound id.
	 */
	public static Player[] players = new Player[maxPlayers];

	/**
	 * Every subclass constructor runs this, so each new screen resets its cursor, hint and shake
	 * pattern and also clears the shared slotProgress.
	 */
	public GameScreen() {
		questHint = null;
		selectedIndex = 0;
		shopChoice = 0;
		shakeOffsets = new byte[4];
		shakeOffsets[0] = -1;
		shakeOffsets[2] = 1;

		// Marks all three entries as -1.
		for (int i = 0; i < slotProgress.length; ++i) {
			slotProgress[i] = -1;
		}

	}

	/**
	 * Gives the subclass the engine it will work with.
	 */
	public abstract void enter(RandomUtil engine);

	public abstract void update();

	/**
	 * Loads once for all screens because the array is static; a file that fails to load leaves a
	 * null entry, since loadImage returns null on error.
	 */
	public final void loadOutImages() {
		if (menuImages == null) {
			menuImages = new Image[3];

			for (int i = 0; i < menuImages.length; ++i) {
				menuImages[i] = loadImage(new StringBuffer("/out/").append(i).append(".png").toString());
			}

		}
	}

	/**
	 * Same lazy pattern as loadOutImages, for the 31 interface images.
	 */
	public final void loadUiImages() {
		if (uiImages == null) {
			uiImages = new Image[31];

			for (int i = 0; i < uiImages.length; ++i) {
				uiImages[i] = loadImage(new StringBuffer("/normalUI/").append(i).append(".png").toString());
			}

		}
	}

	public abstract void handleKey(int key);

	public abstract void handleAction(int action);

	public abstract void render();

	// Moves the cursor through a wrapping list and keeps the visible window in step with it
	public final short wrapIndex(int key, int count, int visible, short index) {
		// Keys -4 and -2 step forward and -3 and -1 step back, both wrapping; any other key, or a
		// count of 0, returns index unchanged. Example with count 5 and visible 3, starting at
		// index 1 with windowStart 0: forward gives index 2, and since 2 > 1 and 0 < 2 windowStart
		// becomes 1; forward again gives 3 and windowStart 2; then 4 pins windowStart to 5 - 3 =
		// 2; then 0 resets it to 0.
		switch (key) {
			case -4:
			case -2:
				if (count > 0) {
					// Reaching the last item shows the final page, or the whole list when it is
					// shorter than the window, so windowStart never goes negative.
					if ((index = (short) ((index + 1) % count)) == count - 1) {
						windowStart = (short) (count - visible);
						if (count < visible) {
							windowStart = 0;
						}
						break;
					}

					if (index == 0) {
						windowStart = 0;
						break;
					}

					// Compares the absolute index with visible - 2, and the second test keeps the
					// window from sliding past the last full page.
					if (index > visible - 2 && windowStart < count - visible) {
						windowStart++;
					}
				}
				break;
			case -3:
			case -1:
				if (count > 0) {
					// Adding count before the modulo keeps the result non-negative, because Java's
					// % of a negative number is negative: index 0 with count 5 gives (0 + 4) % 5 =
					// 4.
					if ((index = (short) ((index + count - 1) % count)) == 0) {
						windowStart = 0;
						break;
					}

					if (index == count - 1) {
						windowStart = (short) (count - visible);
						if (count < visible) {
							windowStart = 0;
						}
						break;
					}

					// Scrolls back when the cursor lands on the top visible row; with fewer than
					// three visible rows the test uses the row above windowStart instead.
					if (index == (visible < 3 ? windowStart - 1 : windowStart) && windowStart > 0) {
						windowStart--;
					}
				}
				break;
			default:
				break;
		}

		return index;
	}

	/**
	 * Stacks when the id is already held and is one of 16, 33, 50, 51 to 88, 104, or above 104,
	 * raising the count up to a cap of 99. A matching id outside that set, or an id not yet held,
	 * gets a new entry built with loadEntry. Example: id 120 held at count 99 stays at 99 with no
	 * new entry; id 5 already held becomes a second entry.
	 */
	public static void addItemById(short id) {
		boolean isNew = true;
		// An empty inventory skips the search and goes straight to adding.
		if (inventory.size() != 0) {
			iterator = inventory.elements();

			while (iterator.hasMoreElements()) {
				currentItem = (SpriteDef) iterator.nextElement();
				if (id == currentItem.index) {
					// only these ids stack
					if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
						isNew = false;
						if (currentItem.count < 99) {
							currentItem.count++;
						}
					}
					// Only the first matching entry is considered, whether or not it stacked.
					break;
				}
			}

			if (isNew) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				inventory.addElement(currentItem);
			}
		} else {
			// An empty inventory is replaced by a fresh Vector, so any outside reference to the
			// old one stops tracking it.
			inventory = new Vector();
			currentItem = new SpriteDef();
			currentItem.loadEntry(id);
			inventory.addElement(currentItem);
		}

		currentItem = null;
	}

	/**
	 * Same stacking rule as addItemById, matched on item.index, but a new entry is the passed
	 * object itself rather than a fresh one; when the item stacks, only the existing entry's count
	 * grows and the passed object is not stored.
	 */
	public static void addItem(SpriteDef item) {
		boolean isNew = true;
		if (inventory.size() != 0) {
			iterator = inventory.elements();

			while (iterator.hasMoreElements()) {
				currentItem = (SpriteDef) iterator.nextElement();
				if (item.index == currentItem.index) {
					// Same id set as addItemById; keep the two in step when changing which ids
					// stack.
					if (item.index > 50 && item.index < 89 || item.index > 104 || item.index == 16 || item.index == 33 || item.index == 50 || item.index == 104) {
						isNew = false;
						if (currentItem.count < 99) {
							currentItem.count++;
						}
					}
					break;
				}
			}

			if (isNew) {
				// The stored reference may also be held by a caller; equipItem passes an item just
				// taken off a hero here.
				inventory.addElement(item);
			}
		} else {
			inventory = new Vector();
			inventory.addElement(item);
		}

		currentItem = null;
	}

	/**
	 * Affects only the first entry with the id: a stack loses one from its count, a single entry
	 * leaves the list. An id not held changes nothing.
	 */
	public static void removeItemById(short id) {
		iterator = inventory.elements();

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			if (id == currentItem.index) {
				if (currentItem.count > 1) {
					currentItem.count--;
				} else {
					// The loop breaks straight after the removal, so the enumeration is not
					// advanced over the changed Vector.
					inventory.removeElement(currentItem);
				}
				break;
			}
		}

		currentItem = null;
	}

	/**
	 * Matches by object identity, not by id, so another entry with the same index is left alone.
	 */
	public static void removeItem(SpriteDef item) {
		iterator = inventory.elements();

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			// Reference comparison: a different SpriteDef with the same index does not match.
			if (item == currentItem) {
				if (currentItem.count > 1) {
					currentItem.count--;
				} else {
					inventory.removeElement(currentItem);
				}
				break;
			}
		}

		currentItem = null;
	}

	/**
	 * Returns true on the first entry whose index equals id; on success currentItem stays on that
	 * entry, which a caller can read right after.
	 */
	public static boolean hasItemId(short id) {
		iterator = inventory.elements();

		do {
			if (!iterator.hasMoreElements()) {
				currentItem = null;
				return false;
			}

			currentItem = (SpriteDef) iterator.nextElement();
		} while (id != currentItem.index);

		// currentItem is deliberately not cleared on this path.
		return true;
	}

	/**
	 * Identity search, leaving currentItem on the match as hasItemId does.
	 */
	public static boolean hasItem(SpriteDef item) {
		iterator = inventory.elements();

		do {
			if (!iterator.hasMoreElements()) {
				currentItem = null;
				return false;
			}

			currentItem = (SpriteDef) iterator.nextElement();
		} while (item != currentItem);

		return true;
	}

	/**
	 * For kinds 0, 1, 2 and 7 it counts separate entries with the same index; for any other kind
	 * it returns the stored count of the first matching entry. Example: two separate entries with
	 * index 20 and kind 0 give 2, while one stacked entry of index 120 with count 7 gives 7. No
	 * match gives 0.
	 */
	public static byte countItem(SpriteDef item) {
		byte count = 0;
		iterator = inventory.elements();

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			// The branch is chosen by the argument's kind, not by the kind of each inventory
			// entry.
			if (item.kind != 0 && item.kind != 1 && item.kind != 2 && item.kind != 7) {
				if (currentItem.index == item.index) {
					count = currentItem.count;
					break;
				}
			} else if (currentItem.index == item.index) {
				++count;
			}
		}

		return count;
	}

	/**
	 * Filters 0 to 2 list one hero slot: when that hero's weapon id is not the slot's fixed id
	 * (16, 33 or 50), a fresh entry for the fixed id comes first, then the hero's weapon, then
	 * inventory weapons in the slot's id range. Filter 3 lists the weapons of the first heroCount
	 * heroes that are not a fixed id, then inventory weapons of all three ranges; filter 4 lists
	 * only the inventory; filter 5 lists upgradable weapons of kinds 0 to 2. drawVisibleList
	 * depends on this order for its equipped marks.
	 */
	public static void listWeapons(byte filter) {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		iterator = inventory.elements();
		// A null slot or a hero without a weapon adds nothing here, and the list then holds only
		// inventory items.
		if (filter == 0) {
			if (heroes[0] != null && heroes[0].weapon != null) {
				if (heroes[0].weaponId != 16) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 16);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[0].weapon);
			}
		} else if (filter == 1) {
			if (heroes[1] != null && heroes[1].weapon != null) {
				if (heroes[1].weaponId != 33) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 33);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[1].weapon);
			}
		} else if (filter == 2) {
			if (heroes[2] != null && heroes[2].weapon != null) {
				if (heroes[2].weaponId != 50) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 50);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[2].weapon);
			}
		} else if (filter == 3) {
			// Equipped weapons go ahead of the inventory, so the first rows of the list are the
			// ones worn by party members.
			for (int i = 0; i < heroCount; ++i) {
				if (heroes[i] != null && heroes[i].weapon != null && heroes[i].weaponId != 16 && heroes[i].weaponId != 33 && heroes[i].weaponId != 50) {
					visibleList.addElement(heroes[i].weapon);
				}
			}
		}

		// The id ranges 0 to 15, 17 to 32 and 34 to 49 leave out 16, 33 and 50, so the fixed ids
		// are never copied from the inventory.
		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			switch (filter) {
				case 0:
					if (currentItem.index >= 0 && currentItem.index <= 15) {
						visibleList.addElement(currentItem);
					}
					break;
				case 1:
					if (currentItem.index >= 17 && currentItem.index <= 32) {
						visibleList.addElement(currentItem);
					}
					break;
				case 2:
					if (currentItem.index >= 34 && currentItem.index <= 49) {
						visibleList.addElement(currentItem);
					}
					break;
				case 3:
				case 4:
					if (currentItem.index >= 0 && currentItem.index <= 15 || currentItem.index >= 17 && currentItem.index <= 32 || currentItem.index >= 34 && currentItem.index <= 49) {
						visibleList.addElement(currentItem);
					}
					break;
				// Listed only when the item can still be upgraded: maxUpgrades above 0 and
				// upgrades below it.
				case 5:
					if ((currentItem.kind == 0 || currentItem.kind == 1 || currentItem.kind == 2) && currentItem.maxUpgrades > 0 && currentItem.upgrades < currentItem.maxUpgrades) {
						visibleList.addElement(currentItem);
					}
			}
		}

		// The fresh fixed-id entries built above are held only by visibleList.
		currentItem = null;
	}

	/**
	 * Same layout as listWeapons for armor: the fixed id is 63 for slots 0 and 2 and 72 for slot
	 * 1, with inventory ranges 51 to 62 for slots 0 and 2 and 64 to 71 for slot 1; filter 5 takes
	 * kinds 3 and 4.
	 */
	public static void listArmor(byte filter) {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		iterator = inventory.elements();
		// Slots 0 and 2 share fixed id 63 and the same id range.
		if (filter == 0) {
			if (heroes[0] != null && heroes[0].armor != null) {
				if (heroes[0].armorId != 63) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 63);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[0].armor);
			}
		} else if (filter == 1) {
			if (heroes[1] != null && heroes[1].armor != null) {
				if (heroes[1].armorId != 72) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 72);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[1].armor);
			}
		} else if (filter == 2) {
			if (heroes[2] != null && heroes[2].armor != null) {
				if (heroes[2].armorId != 63) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 63);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[2].armor);
			}
		} else if (filter == 3) {
			for (int i = 0; i < heroCount; ++i) {
				// Armor with either fixed id is left out of the equipped rows for filter 3.
				if (heroes[i] != null && heroes[i].armor != null && heroes[i].armorId != 63 && heroes[i].armorId != 72) {
					visibleList.addElement(heroes[i].armor);
				}
			}
		}

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			switch (filter) {
				case 0:
					// The fixed ids 63 and 72 lie outside these ranges, so they are never taken
					// from the inventory.
					if (currentItem.index >= 51 && currentItem.index <= 62) {
						visibleList.addElement(currentItem);
					}
					break;
				case 1:
					if (currentItem.index >= 64 && currentItem.index <= 71) {
						visibleList.addElement(currentItem);
					}
					break;
				case 2:
					if (currentItem.index >= 51 && currentItem.index <= 62) {
						visibleList.addElement(currentItem);
					}
					break;
				case 3:
				case 4:
					if (currentItem.index >= 51 && currentItem.index <= 62 || currentItem.index >= 64 && currentItem.index <= 71) {
						visibleList.addElement(currentItem);
					}
					break;
				case 5:
					if ((currentItem.kind == 3 || currentItem.kind == 4) && currentItem.maxUpgrades > 0 && currentItem.upgrades < currentItem.maxUpgrades) {
						visibleList.addElement(currentItem);
					}
			}
		}

		currentItem = null;
	}

	/**
	 * Same layout for shoes: fixed id 81 for slots 0 and 2 and 88 for slot 1, inventory ranges 73
	 * to 80 and 82 to 87; filter 5 takes kinds 5 and 6.
	 */
	public static void listShoes(byte filter) {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		iterator = inventory.elements();
		// The fresh entry goes first only when the hero wears something other than the fixed pair.
		if (filter == 0) {
			if (heroes[0] != null && heroes[0].shoes != null) {
				if (heroes[0].shoesId != 81) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 81);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[0].shoes);
			}
		} else if (filter == 1) {
			if (heroes[1] != null && heroes[1].shoes != null) {
				if (heroes[1].shoesId != 88) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 88);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[1].shoes);
			}
		} else if (filter == 2) {
			if (heroes[2] != null && heroes[2].shoes != null) {
				if (heroes[2].shoesId != 81) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 81);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[2].shoes);
			}
		} else if (filter == 3) {
			for (int i = 0; i < heroCount; ++i) {
				if (heroes[i] != null && heroes[i].shoes != null && heroes[i].shoesId != 81 && heroes[i].shoesId != 88) {
					visibleList.addElement(heroes[i].shoes);
				}
			}
		}

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			switch (filter) {
				case 0:
					if (currentItem.index >= 73 && currentItem.index <= 80) {
						visibleList.addElement(currentItem);
					}
					break;
				case 1:
					if (currentItem.index >= 82 && currentItem.index <= 87) {
						visibleList.addElement(currentItem);
					}
					break;
				case 2:
					if (currentItem.index >= 73 && currentItem.index <= 80) {
						visibleList.addElement(currentItem);
					}
					break;
				case 3:
				case 4:
					if (currentItem.index >= 73 && currentItem.index <= 80 || currentItem.index >= 82 && currentItem.index <= 87) {
						visibleList.addElement(currentItem);
					}
					break;
				case 5:
					if ((currentItem.kind == 5 || currentItem.kind == 6) && currentItem.maxUpgrades > 0 && currentItem.upgrades < currentItem.maxUpgrades) {
						visibleList.addElement(currentItem);
					}
			}
		}

		currentItem = null;
	}

	/**
	 * Same layout for accessories, with the single fixed id 104 for all slots and the range 89 to
	 * 103 for every filter from 0 to 4; filter 5 takes kind 7.
	 */
	public static void buildAccessoryList(byte filter) {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		iterator = inventory.elements();
		// Unlike the other kinds, filters 0 to 2 differ here only in which hero's accessory heads
		// the list.
		if (filter == 0) {
			if (heroes[0] != null && heroes[0].accessory != null) {
				if (heroes[0].accessoryId != 104) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 104);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[0].accessory);
			}
		} else if (filter == 1) {
			if (heroes[1] != null && heroes[1].accessory != null) {
				if (heroes[1].accessoryId != 104) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 104);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[1].accessory);
			}
		} else if (filter == 2) {
			if (heroes[2] != null && heroes[2].accessory != null) {
				if (heroes[2].accessoryId != 104) {
					currentItem = new SpriteDef();
					currentItem.loadEntry((short) 104);
					visibleList.addElement(currentItem);
				}

				visibleList.addElement(heroes[2].accessory);
			}
		} else if (filter == 3) {
			for (int i = 0; i < heroCount; ++i) {
				// Every hero whose accessory is not 104 adds a row ahead of the inventory.
				if (heroes[i] != null && heroes[i].accessory != null && heroes[i].accessoryId != 104) {
					visibleList.addElement(heroes[i].accessory);
				}
			}
		}

		while (iterator.hasMoreElements()) {
			currentItem = (SpriteDef) iterator.nextElement();
			switch (filter) {
				case 0:
					if (currentItem.index >= 89 && currentItem.index <= 103) {
						visibleList.addElement(currentItem);
					}
					break;
				case 1:
					if (currentItem.index >= 89 && currentItem.index <= 103) {
						visibleList.addElement(currentItem);
					}
					break;
				case 2:
					if (currentItem.index >= 89 && currentItem.index <= 103) {
						visibleList.addElement(currentItem);
					}
					break;
				case 3:
				case 4:
					if (currentItem.index >= 89 && currentItem.index <= 103) {
						visibleList.addElement(currentItem);
					}
					break;
				case 5:
					if (currentItem.kind == 7 && currentItem.maxUpgrades > 0 && currentItem.upgrades < currentItem.maxUpgrades) {
						visibleList.addElement(currentItem);
					}
			}
		}

		currentItem = null;
	}

	/**
	 * Lists every item of kind 8, 9 or 10; it walks the Vector by index, so the shared iterator is
	 * not touched.
	 */
	public static void buildConsumableList() {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		// Inventory order is kept.
		for (int i = 0; i < inventory.size(); ++i) {
			currentItem = (SpriteDef) inventory.elementAt(i);
			switch (currentItem.kind) {
				case 8:
				case 9:
				case 10:
					visibleList.addElement(currentItem);
					break;
				default:
					break;
			}
		}

		currentItem = null;
	}

	/**
	 * Filter 0 takes kinds 11, 12 and 13, filter 1 kinds 12 and 13, filters 2, 3 and 4 one kind
	 * each (11, 12, 13); any other filter leaves the list empty.
	 */
	public static void buildMaterialList(byte filter) {
		if (visibleList == null) {
			visibleList = new Vector();
		} else if (!visibleList.isEmpty()) {
			visibleList.removeAllElements();
		}

		for (int i = 0; i < inventory.size(); ++i) {
			currentItem = (SpriteDef) inventory.elementAt(i);
			// The filter is tested per item, so the list keeps inventory order within the chosen
			// kinds.
			switch (filter) {
				case 0:
					if (currentItem.kind != 11 && currentItem.kind != 12 && currentItem.kind != 13) {
						break;
					}

					visibleList.addElement(currentItem);
					break;
				case 1:
					if (currentItem.kind != 12 && currentItem.kind != 13) {
						break;
					}

					visibleList.addElement(currentItem);
					break;
				case 2:
					if (currentItem.kind != 11) {
						break;
					}

					visibleList.addElement(currentItem);
					break;
				case 3:
					if (currentItem.kind != 12) {
						break;
					}

					visibleList.addElement(currentItem);
					break;
				case 4:
					if (currentItem.kind != 13) {
						break;
					}

					visibleList.addElement(currentItem);
					break;
				default:
					break;
			}
		}

		currentItem = null;
	}

	/**
	 * Appends to visibleList, not to inventory; -1 is ignored and only ids 0 to 50 other than 16,
	 * 33 and 50 are added. None of those ids is in the stacking set, so a repeated id appends
	 * another entry: adding id 20 twice gives two rows.
	 */
	public static void addWeaponEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			iterator = visibleList.elements();
			if (visibleList.size() != 0) {
				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// The isNew test guards only the stacking case; a non-stackable match leaves isNew
				// true and still adds.
				if (isNew && id >= 0 && id <= 50 && id != 16 && id != 33 && id != 50) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 0 && id <= 50 && id != 16 && id != 33 && id != 50) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Adds ids 51 to 72 except 63 and 72. These ids stack, so a repeat raises the existing entry's
	 * count instead: adding id 55 three times gives one row with count 3, topped at 99.
	 */
	public static void addArmorEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			if (visibleList.size() != 0) {
				iterator = visibleList.elements();

				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// An id outside the range is dropped silently.
				if (isNew && id >= 51 && id <= 72 && id != 63 && id != 72) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 51 && id <= 72 && id != 63 && id != 72) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Adds ids 73 to 88 except 81 and 88; they stack like armor, up to 99.
	 */
	public static void addShoesEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			if (visibleList.size() != 0) {
				iterator = visibleList.elements();

				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// Ids outside the range, including the two fixed ones, are ignored.
				if (isNew && id >= 73 && id <= 88 && id != 81 && id != 88) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 73 && id <= 88 && id != 81 && id != 88) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Adds ids 89 to 103; these are not in the stacking set, so each repeat appends a new row.
	 */
	public static void addAccessoryEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			if (visibleList.size() != 0) {
				iterator = visibleList.elements();

				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// The id != 104 test repeats what id <= 104 already allows, leaving 89 to 103.
				if (isNew && id >= 89 && id <= 104 && id != 104) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 89 && id <= 104 && id != 104) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Adds ids 105 to 118; they stack up to 99.
	 */
	public static void addConsumableEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			if (visibleList.size() != 0) {
				iterator = visibleList.elements();

				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// Matches and stacking are checked against visibleList, not inventory.
				if (isNew && id >= 105 && id <= 118) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 105 && id <= 118) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Adds ids 119 to 130; they stack up to 99.
	 */
	public static void addMaterialEntry(short id) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (id != -1) {
			boolean isNew = true;
			if (visibleList.size() != 0) {
				iterator = visibleList.elements();

				while (iterator.hasMoreElements()) {
					currentItem = (SpriteDef) iterator.nextElement();
					if (id == currentItem.index) {
						if (id > 50 && id < 89 || id > 104 || id == 16 || id == 33 || id == 50 || id == 104) {
							isNew = false;
							if (currentItem.count < 99) {
								currentItem.count++;
							}
						}
						break;
					}
				}

				// Anything outside 119 to 130 is ignored.
				if (isNew && id >= 119 && id <= 130) {
					currentItem = new SpriteDef();
					currentItem.loadEntry(id);
					visibleList.addElement(currentItem);
				}
			} else if (id >= 119 && id <= 130) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(id);
				visibleList.addElement(currentItem);
			}
		}

		currentItem = null;
	}

	/**
	 * Appends one fresh entry per material with a nonzero amount, in material 1, 2, 3 order, and
	 * adds price * amount / 5 to the item's craftCost while counting materialCount. Both fields
	 * accumulate and visibleList is not cleared, so the caller must reset them before calling, or
	 * a second call doubles them. Example: a material priced 50 with amount 3 adds 150 / 5 = 30;
	 * price 7 with amount 2 adds 14 / 5 = 2 after integer division.
	 */
	public static void buildRecipeList(SpriteDef item) {
		if (visibleList == null) {
			visibleList = new Vector();
		}

		if (item != null) {
			// A zero amount means the recipe has no such material, and no row or cost is added.
			if (item.material1Amount != 0) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(item.material1Id);
				visibleList.addElement(currentItem);
				// Uses the price of the fresh entry just loaded for the material id.
				item.craftCost += currentItem.price * item.material1Amount / 5;
				item.materialCount++;
			}

			if (item.material2Amount != 0) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(item.material2Id);
				visibleList.addElement(currentItem);
				item.craftCost += currentItem.price * item.material2Amount / 5;
				item.materialCount++;
			}

			if (item.material3Amount != 0) {
				currentItem = new SpriteDef();
				currentItem.loadEntry(item.material3Id);
				visibleList.addElement(currentItem);
				item.craftCost += currentItem.price * item.material3Amount / 5;
				item.materialCount++;
			}
		}

		currentItem = null;
	}

	/**
	 * Puts item on hero in the slot that matches its kind and takes out what was there;
	 * SceneGame.selectedSlot decides which kinds fit: slot 0 takes kinds 0, 3, 5 and 7, slot 1
	 * takes 1, 4, 6 and 7, slot 2 takes 2, 3, 5 and 7.
	 */
	public static void equipItem(SpriteDef item) {
		SpriteDef previous = null;
		// The switch sets only the equipment reference and its id; stat changes follow below.
		switch (SceneGame.selectedSlot) {
			case 0:
				if (item.kind == 0) {
					previous = hero.weapon;
					hero.weapon = item;
					hero.weaponId = item.index;
				} else if (item.kind == 3) {
					previous = hero.armor;
					hero.armor = item;
					hero.armorId = item.index;
				} else if (item.kind == 5) {
					previous = hero.shoes;
					hero.shoes = item;
					hero.shoesId = item.index;
				} else if (item.kind == 7) {
					previous = hero.accessory;
					hero.accessory = item;
					hero.accessoryId = item.index;
				}
				break;
			case 1:
				if (item.kind == 1) {
					previous = hero.weapon;
					hero.weapon = item;
					hero.weaponId = item.index;
				} else if (item.kind == 4) {
					previous = hero.armor;
					hero.armor = item;
					hero.armorId = item.index;
				} else if (item.kind == 6) {
					previous = hero.shoes;
					hero.shoes = item;
					hero.shoesId = item.index;
				} else if (item.kind == 7) {
					previous = hero.accessory;
					hero.accessory = item;
					hero.accessoryId = item.index;
				}
				break;
			case 2:
				if (item.kind == 2) {
					previous = hero.weapon;
					hero.weapon = item;
					hero.weaponId = item.index;
				} else if (item.kind == 3) {
					previous = hero.armor;
					hero.armor = item;
					hero.armorId = item.index;
				} else if (item.kind == 5) {
					previous = hero.shoes;
					hero.shoes = item;
					hero.shoesId = item.index;
				} else if (item.kind == 7) {
					previous = hero.accessory;
					hero.accessory = item;
					hero.accessoryId = item.index;
				}
				break;
			default:
				break;
		}

		// The old item goes back to inventory and its bonuses come off before the new bonuses go
		// on, so stats hold exactly one item's bonus per slot. A slot that was empty adds nothing
		// back.
		if (previous != null) {
			addItem(previous);
			hero.maxHp -= previous.hp;
			hero.maxMp -= previous.mp;
			hero.strength -= previous.strength;
			hero.defense -= previous.defense;
			hero.magicAttack -= previous.magicAttack;
			hero.magicDefense -= previous.magicDefense;
			hero.speed -= previous.speed;
			hero.luck -= previous.luck;
		}

		// Takes the exact object out of inventory, by identity.
		removeItem(item);
		hero.maxHp += item.hp;
		hero.maxMp += item.mp;
		// Clamped after both the removal and the addition: with maxHp 100, an old item giving +20
		// and a new one giving +5, maxHp becomes 85 and hp 95 drops to 85.
		if (hero.hp > hero.maxHp) {
			hero.hp = hero.maxHp;
		}

		if (hero.mp > hero.maxMp) {
			hero.mp = hero.maxMp;
		}

		hero.strength += item.strength;
		hero.defense += item.defense;
		hero.magicAttack += item.magicAttack;
		hero.magicDefense += item.magicDefense;
		hero.speed += item.speed;
		hero.luck += item.luck;
	}

	/**
	 * Kind 9 raises the unit's maxima and stats permanently by each nonzero bonus; then, for any
	 * kind, hp and mp bonuses are added to the current values and clamped. Example: a kind 9 item
	 * with hp 10 on a unit at 50/80 gives maxHp 90 and hp 60; the same hp 10 on another kind gives
	 * 60/80.
	 */
	public static void useItem(BattleUnit unit, SpriteDef item) {
		// Zero fields are skipped; negative bonuses still apply.
		if (item.kind == 9) {
			if (item.hp != 0) {
				unit.maxHp += item.hp;
			}

			if (item.mp != 0) {
				unit.maxMp += item.mp;
			}

			if (item.strength != 0) {
				unit.strength += item.strength;
			}

			if (item.defense != 0) {
				unit.defense += item.defense;
			}

			if (item.magicAttack != 0) {
				unit.magicAttack += item.magicAttack;
			}

			if (item.magicDefense != 0) {
				unit.magicDefense += item.magicDefense;
			}

			if (item.speed != 0) {
				unit.speed += item.speed;
			}

			if (item.luck != 0) {
				unit.luck += item.luck;
			}
		}

		// The gains are recorded before clamping, so they show the item's full value rather than
		// the amount actually restored.
		unit.hpGain = item.hp;
		unit.mpGain = item.mp;
		unit.hp += item.hp;
		unit.mp += item.mp;
		if (unit.hp > unit.maxHp) {
			unit.hp = unit.maxHp;
		}

		if (unit.mp > unit.maxMp) {
			unit.mp = unit.maxMp;
		}

		// Removes by id, so the first inventory entry with that index loses one, which may not be
		// the object passed in.
		removeItemById(item.index);
	}

	/**
	 * Only an item below its upgrade cap changes; gem 127 raises strength, 128 magic attack, 129
	 * speed, and any other gem luck, each by a random amount from RandomUtil.randomBetween.
	 */
	public static void upgradeItem(SpriteDef item, SpriteDef gem) {
		if (item.upgrades < item.maxUpgrades) {
			item.upgrades++;
			// The stat is chosen only by the gem's index; its kind is not checked.
			if (gem.index == 127) {
				item.strength += RandomUtil.randomBetween(2, 5);
			} else if (gem.index == 128) {
				item.magicAttack += RandomUtil.randomBetween(2, 5);
			} else if (gem.index == 129) {
				item.speed += RandomUtil.randomBetween(1, 4);
			} else {
				item.luck += RandomUtil.randomBetween(1, 4);
			}

			// The gem is used up only when an upgrade happened; at the cap both item and gem stay
			// as they are.
			removeItem(gem);
		}
	}

	/**
	 * Only skills 2 and 6 have an effect; any other id does nothing.
	 */
	public final void useSkill(BattleUnit unit, int skillId) {
		if (skillId == 2 || skillId == 6) {
			// Heal is 30 + 4 * magicAttack * r / 10 with r from randomBetween(9, 11), multiplied
			// before the division. Example: magicAttack 10 and r 10 heal 30 + 400 / 10 = 70; with
			// r 9 it is 30 + 360 / 10 = 66.
			unit.hp += 30 + 4 * heroes[SceneGame.selectedSlot].magicAttack * RandomUtil.randomBetween(9, 11) / 10;
			if (unit.hp > unit.maxHp) {
				unit.hp = unit.maxHp;
			}

			// The cost comes from the caster's skill at selectedIndex, not from skillId, so the
			// cursor must still be on the cast skill; mp is then floored at 0.
			heroes[SceneGame.selectedSlot].mp -= heroes[SceneGame.selectedSlot].skills[selectedIndex].mpCost;
			if (heroes[SceneGame.selectedSlot].mp < 0) {
				heroes[SceneGame.selectedSlot].mp = 0;
			}
		}

	}

	/**
	 * A negative progress clears the hint; any other value must be a valid index into
	 * GameData.questHints.
	 */
	public final void setQuestHint(int progress) {
		if (progress < 0) {
			questHint = null;
		} else {
			questHint = GameData.questHints[progress];
		}
	}

	/**
	 * Clips to one 51x21 cell and slides a strip of four cells under it, changing cell every three
	 * engine frames: frameCount 7 gives 7 / 3 % 4 = 2, so the strip shifts 102 pixels left.
	 */
	public static void drawScrollBar(int x, int y) {
		engine.graphics.setClip(x, y, 51, 21);
		// Draws through engine.graphics rather than screenGraphics.
		engine.graphics.drawImage(uiImages[1], x - engine.frameCount / 3 % 4 * 51, y, 0);
	}

	/**
	 * Draws the 58x3 empty bar, then narrows the clip to the filled fraction and draws the bar's
	 * row again. Example: hp 30 of 120 fills 58 * 30 / 120 = 14 pixels.
	 */
	public static void drawGauge(int x, int y, BattleUnit unit, int bar) {
		engine.graphics.setClip(x, y, 58, 3);
		// The strip stacks rows 3 pixels apart, with the empty bar at -9 and the hp, mp and
		// experience fills at 0, -3 and -6.
		engine.graphics.drawImage(uiImages[0], x, y - 9, 0);
		switch (bar) {
			case 0:
				// Multiplying before dividing keeps the fraction exact to the pixel; a value over
				// its maximum widens the clip past 58.
				engine.graphics.setClip(x, y, 58 * unit.hp / unit.maxHp, 3);
				break;
			case 1:
				engine.graphics.setClip(x, y, 58 * unit.mp / unit.maxMp, 3);
				break;
			case 2:
				engine.graphics.setClip(x, y, 58 * unit.experience / unit.nextExp, 3);
				break;
			default:
				break;
		}

		engine.graphics.drawImage(uiImages[0], x, y - 3 * bar, 0);
	}

	/**
	 * Draws a 7x7 separator at x, the current value right-aligned to end at x, and the maximum
	 * left-aligned from x + 7, giving for instance 45 / 120.
	 */
	public final void drawGaugeValues(int x, int y, BattleUnit unit, int bar) {
		engine.graphics.setClip(x, y, 7, 7);
		engine.graphics.drawImage(uiImages[6], x, y, 0);
		switch (bar) {
			case 0:
				drawNumberRightAligned(unit.hp, x, y, 0, uiImages[22], engine.graphics);
				drawNumberLeftAligned(unit.maxHp, x + 7, y, 0, uiImages[22], engine.graphics);
				break;
			case 1:
				drawNumberRightAligned(unit.mp, x, y, 0, uiImages[22], engine.graphics);
				drawNumberLeftAligned(unit.maxMp, x + 7, y, 0, uiImages[22], engine.graphics);
				break;
			case 2:
				drawNumberRightAligned(unit.experience, x, y, 0, uiImages[22], engine.graphics);
				drawNumberLeftAligned(unit.nextExp, x + 7, y, 0, uiImages[22], engine.graphics);
				break;
			default:
				break;
		}

	}

	/**
	 * Kind 0 draws upgrades / maxUpgrades in the same layout as drawGaugeValues; other kinds draw
	 * only the separator.
	 */
	public final void drawUpgradeValues(int x, int y, SpriteDef item, int kind) {
		engine.graphics.setClip(x, y, 7, 7);
		engine.graphics.drawImage(uiImages[6], x, y, 0);
		switch (kind) {
			case 0:
				drawNumberRightAligned(item.upgrades, x, y, 0, uiImages[22], engine.graphics);
				drawNumberLeftAligned(item.maxUpgrades, x + 7, y, 0, uiImages[22], engine.graphics);
				break;
			default:
				break;
		}

	}

	/**
	 * Anchor 17 is HCENTER | TOP, so x is the header's horizontal centre.
	 */
	public static void drawPanelHeader(int x, int y) {
		engine.graphics.setClip(0, 0, 240, 320);
		engine.graphics.drawImage(uiImages[14], x, y, 17);
	}

	/**
	 * The lower layer is drawn first, 3 pixels down, so the header drawn by drawPanelHeader sits
	 * on top.
	 */
	public final void drawLayeredHeader(int x, int y) {
		engine.graphics.setClip(0, 0, 240, 320);
		engine.graphics.drawImage(uiImages[15], x, y + 3, 17);
		drawPanelHeader(x, y);
	}

	/**
	 * Header centred at (120, 146), face and name on the left, and a fixed string at x 103.
	 */
	public final void drawLevelUp(BattleUnit unit) {
		drawPanelHeader(120, 146);
		drawHeroFace(2, 152, unit);
		drawHeroName(60, 153, unit);
		screenGraphics.setClip(0, 0, 240, 320);
		screenGraphics.setColor(8568873);
		screenGraphics.setFont(GameData.font);
		// Subtracting half the font height centres the text vertically on y 160.
		screenGraphics.drawString("\u7b49\u7d1a\u63d0\u5347", 103, 160 - GameData.fontHeight / 2, 0);
	}

	/**
	 * Draws text centred at x 120 (anchor 17) on the panel header.
	 */
	public final void drawBanner(String text) {
		drawPanelHeader(120, 146);
		screenGraphics.setColor(8568873);
		screenGraphics.setFont(GameData.font);
		screenGraphics.drawString(text, 120, 160 - GameData.fontHeight / 2, 17);
		// State 47 adds two soft-key icons, frame 0 on the left and frame 1 on the right.
		if (menuState == 47) {
			drawSoftKeyIcon(0, 154, (byte) 0);
			drawSoftKeyIcon(228, 154, (byte) 1);
		}
	}

	/**
	 * Name strip, hp gauge and level for a monster over the scroll-bar cell.
	 */
	public final void drawMonsterSummary(Monster monster) {
		drawScrollBar(6, 3);
		screenGraphics.setClip(60, 7, 48, 13);
		// Monster names begin at index 3 in this strip: nameIndex 5 shifts it up (5 - 3) * 13 = 26
		// pixels, showing its third row.
		screenGraphics.drawImage(uiImages[17], 60, 7 - (monster.nameIndex - 3) * 13, 0);
		drawGauge(115, 16, monster, 0);
		drawLevel(engine.graphics, monster.level, 117, 9);
	}

	/**
	 * Coin icon at (x, y) with the party's money drawn from x + 15.
	 */
	public final void drawMoney(int x, int y) {
		screenGraphics.setClip(x, y, 12, 12);
		screenGraphics.drawImage(uiImages[20], x, y, 0);
		drawNumberLeftAligned(BattleUnit.partyMoney, x + 15, y + 5, 0, uiImages[22], screenGraphics);
	}

	/**
	 * Each unit's name is a 13-pixel row of the strip, picked by nameIndex.
	 */
	public static void drawHeroName(int x, int y, BattleUnit unit) {
		screenGraphics.setClip(x, y, 39, 13);
		screenGraphics.drawImage(uiImages[16], x, y - unit.nameIndex * 13, 0);
	}

	/**
	 * Each unit has two 16-pixel rows in the face strip: row faceIndex * 2 when alive and the next
	 * one otherwise. Example: faceIndex 1 shows the strip offset by 32 when alive and by 48 when
	 * not.
	 */
	public static void drawHeroFace(int x, int y, BattleUnit unit) {
		screenGraphics.setClip(x, y, 54, 16);
		if (unit.alive) {
			screenGraphics.drawImage(uiImages[2], x, y - 16 * unit.faceIndex * 2, 0);
			return;
		}

		screenGraphics.drawImage(uiImages[2], x, y - 16 * (unit.faceIndex * 2 + 1), 0);
	}

	/**
	 * Resets the clip to the whole 240x320 screen first, so an earlier clip cannot cut the text;
	 * anchor 0 places x, y at the text's top left.
	 */
	public static void drawText(String text, int color, Font font, int x, int y) {
		screenGraphics.setClip(0, 0, 240, 320);
		screenGraphics.setColor(color);
		screenGraphics.setFont(font);
		screenGraphics.drawString(text, x, y, 0);
	}

	public static void drawClippedText(String text, int color, Font font, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
		screenGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
		screenGraphics.setColor(color);
		screenGraphics.setFont(font);
		screenGraphics.drawString(text, x, y, 0);
	}

	public static void fillRoundBox(int color, int x, int y, int width, int height, int arcWidth, int arcHeight) {
		screenGraphics.setClip(0, 0, 240, 320);
		screenGraphics.setColor(color);
		screenGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * Draws a frame cell chosen by frameX (17 gives the highlighted cell in the callers, 0 the
	 * plain one), an icon cell centred inside it, and the label to the right after gap pixels.
	 */
	public final void drawLabelledIcon(int x, int y, Image frame, int frameWidth, int frameHeight, int frameX, int frameY, Image icon, int iconWidth, int iconHeight,
			int iconX, int iconY, String label, byte labelHeight, int gap) {
		screenGraphics.setClip(x, y, frameWidth, frameHeight);
		screenGraphics.drawImage(frame, x - frameX, y - frameY, 0);
		// Centring offset: a 17x16 frame with an 11x10 icon puts the icon 3 pixels right and 3
		// down.
		screenGraphics.setClip(x + (frameWidth - iconWidth) / 2, y + (frameHeight - iconHeight) / 2, iconWidth, iconHeight);
		screenGraphics.drawImage(icon, x + (frameWidth - iconWidth) / 2 - iconX, y + (frameHeight - iconHeight) / 2 - iconY, 0);
		// The label is raised by half of how much taller the text is than the frame: font height
		// 20 with frame height 16 draws it 2 pixels above y.
		drawText(label, 8568873, GameData.font, x + frameWidth + gap, y - (labelHeight - frameHeight) / 2);
	}

	/**
	 * Example: height 120 with rows 17 high gives 7 visible rows and listTop (120 % 17) / 2 = 0;
	 * width 176 with a 140 box gives listLeft 18.
	 */
	public final void computeListLayout(int width, int height, int boxWidth, int rowHeight) {
		visibleRows = height / rowHeight;
		// A box wider than the area is pinned to 0 rather than a negative offset.
		listLeft = (width - boxWidth) / 2 < 0 ? 0 : (width - boxWidth) / 2;
		listTop = height % rowHeight / 2;
	}

	/**
	 * Draws item name and dropCount rows from items[first]; rows must not exceed items.length -
	 * first, and drawing stops after visibleRows rows.
	 */
	public final void drawDropList(int x, int y, int rows, int selected, int first, SpriteDef[] items) {
		for (int row = 0; row < rows; ++row) {
			// The highlighted row is found by its position in the window: selected 5 with first 3
			// highlights the third row.
			if (row == selected - first) {
				fillRoundBox(3562056, x + listLeft, y + listTop + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				screenGraphics.setClip(0, 0, 240, 320);
				// The cursor moves one pixel left and back every three engine frames.
				screenGraphics.drawImage(uiImages[12], x - 7 - engine.frameCount / 3 % 2, y + listTop + row * GameData.lineHeight, 0);
			}

			drawText(GameData.itemNames[items[row + first].nameIndex], 8568873, GameData.font, x + listLeft + 2, y + listTop + row * GameData.lineHeight + 1);
			screenGraphics.setClip(x + listLeft + 176 - 36 - 30, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 7) / 2, 7, 7);
			screenGraphics.drawImage(uiImages[6], x + listLeft + 176 - 36 - 37, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 7) / 2, 0);
			drawNumberLeftAligned(items[row + first].dropCount, x + listLeft + 176 - 36 - 22, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 7) / 2, 0, uiImages[22], screenGraphics);
			// Stops once the window is full even if more rows remain.
			if (row == visibleRows - 1) {
				return;
			}
		}
	}

	/**
	 * Same window logic as drawDropList, for skills, with each skill's mp cost right-aligned in
	 * the right column.
	 */
	public final void drawSkillList(int x, int y, int rows, int selected, int first, SkillData[] skills) {
		for (int row = 0; row < rows; ++row) {
			if (row == selected - first) {
				fillRoundBox(3562056, x + listLeft, y + listTop + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				drawLabelledIcon(x + listLeft + 2, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 16) / 2, uiImages[7], 17, 16, 17, 0, uiImages[9], 11, 10,
						skills[row + first].iconIndex * 11, 0, GameData.skillNames[skills[row + first].id], GameData.fontHeight, 2);
				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.drawImage(uiImages[12], x - 7 - engine.frameCount / 3 % 2, y + listTop + row * GameData.lineHeight, 0);
			} else {
				drawLabelledIcon(x + listLeft + 2, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 16) / 2, uiImages[7], 17, 16, 0, 0, uiImages[9], 11, 10,
						skills[row + first].iconIndex * 11, 0, GameData.skillNames[skills[row + first].id], GameData.fontHeight, 2);
			}

			// The cost ends at column x + listLeft + 135.
			drawNumberRightAligned(skills[row + first].mpCost, x + listLeft + 176 - 36 - 5, y + listTop + row * GameData.lineHeight + (GameData.lineHeight - 8) / 2, 0, uiImages[19], screenGraphics);
			if (row == visibleRows - 1) {
				return;
			}
		}
	}

	/**
	 * Draws list items from first with icon, name, marks, level and a right column that shows
	 * either the equipped mark or the stack count; selected must be a valid index into list
	 * whenever the list is not empty.
	 */
	public final void drawVisibleList(int x, int y, int rows, int selected, int first, Vector list) {
		// Pulls the window back so it does not run past the end: 5 rows, 4 visible and first 3
		// give first = windowStart = 1. The field is changed as well, so the cursor logic sees the
		// fix.
		if (first > 0 && first + visibleRows > rows) {
			first = windowStart = (short) Math.max(0, rows - visibleRows);
		}
		for (int row = 0; row < rows; ++row) {
			SpriteDef item = (SpriteDef) list.elementAt(first + row);
			int rowY = y + listTop + row * GameData.lineHeight;
			int iconY = rowY + (GameData.lineHeight - 16) / 2;
			int columnX = x + listLeft + 176 - 36;
			int countY = rowY + (GameData.lineHeight - 8) / 2;
			// Highlighted rows use the second frame cell and get the blinking cursor.
			if (list.elementAt(selected) != null && row == selected - first) {
				fillRoundBox(3562056, x + listLeft, rowY, 140, GameData.lineHeight, 8, 8);
				drawLabelledIcon(x + listLeft + 2, iconY, uiImages[7], 17, 16, 17, 0, uiImages[10], 11, 10, item.iconIndex * 11, 0,
						GameData.itemNames[item.nameIndex], GameData.fontHeight, 2);
				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.drawImage(uiImages[12], x - 7 - engine.frameCount / 3 % 2, rowY, 0);
			} else {
				drawLabelledIcon(x + listLeft + 2, iconY, uiImages[7], 17, 16, 0, 0, uiImages[10], 11, 10, item.iconIndex * 11, 0,
						GameData.itemNames[item.nameIndex], GameData.fontHeight, 2);
			}

			// Both marks clip the same 5x7 box but shift the image by 5 pixels, so markA shows the
			// glyph's second column cell and markB its first.
			if (item.markA) {
				screenGraphics.setClip(x + listLeft + 11, iconY + 6, 5, 7);
				screenGraphics.drawImage(uiImages[26], x + listLeft + 6, iconY + 6, 0);
			} else if (item.markB) {
				screenGraphics.setClip(x + listLeft + 11, iconY + 6, 5, 7);
				screenGraphics.drawImage(uiImages[26], x + listLeft + 11, iconY + 6, 0);
			}

			// Level 0 hides the level label.
			if (item.level > 0) {
				drawLevel(screenGraphics, item.level, columnX - 55, rowY + (GameData.lineHeight - 6) / 2);
			}

			// right column: either the "equipped" mark or the stack count
			countColumn: {
				// States 12, 59, -26 and -27 take the equip-slot branch below; every other state
				// uses the tab logic, and a state missing from the long list falls through to the
				// count drawn at the end of the block.
				if (menuState != 12 && menuState != 59 && menuState != -26 && menuState != -27) {
					if (menuState == 13 || menuState == 42 || menuState == 27 || menuState == 28 || menuState == 29 || menuState == 30 || menuState == 42 || menuState == -21
							|| menuState == -22 || menuState == 24 || menuState == 23 || menuState == 36 || menuState == -33 || menuState == -34 || menuState == -31 || menuState == -32
							|| menuState == 57 || menuState == 59 || menuState == 60 || menuState == 61 || menuState == 51 || menuState == 64 || menuState == 50 || menuState == -35
							|| menuState == -36) {
						// For tabs 0 to 3 outside the shop-like states, the first rows count as
						// equipped, matching filter 3 of the list builders, which puts worn
						// non-fixed items first.
						switch (selectedTab) {
							case 0:
								if (menuState != 24 && menuState != 23 && menuState != 36 && menuState != -33 && menuState != -34 && menuState != 61 && menuState != -31
										&& menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64 && menuState != 50 && menuState != -35 && menuState != -36) {
									int equipped = 0;
									// Example for weapons: heroCount 2, hero 0 holding id 7 and
									// hero 1 holding id 33 give equipped 1, so only row 0 gets the
									// mark.
									if (heroes[0].weapon.index != 16 && heroCount > 0) {
										equipped++;
									}
									if (heroes[1].weapon.index != 33 && heroCount > 1) {
										equipped++;
									}
									if (heroes[2].weapon.index != 50 && heroCount > 2) {
										equipped++;
									}
									if (row + windowStart < equipped) {
										screenGraphics.setClip(columnX - 14, countY, 9, 9);
										screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
										break countColumn;
									}
									drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
									break countColumn;
								}
								// In the remaining listed states, 24, -33, -34 and 61 leave the
								// switch and draw the count after it, while the rest draw nothing
								// in this column.
								if (menuState != 23 && menuState != 36 && menuState != -31 && menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64
										&& menuState != 50 && menuState != -35 && menuState != -36) {
									break;
								}
								break countColumn;
							case 1:
								if (menuState != 24 && menuState != 23 && menuState != 36 && menuState != -33 && menuState != -34 && menuState != 61 && menuState != -31
										&& menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64 && menuState != 50 && menuState != -35 && menuState != -36) {
									int equipped = 0;
									if (heroes[0].armor.index != 63 && heroCount > 0) {
										equipped++;
									}
									if (heroes[1].armor.index != 72 && heroCount > 1) {
										equipped++;
									}
									if (heroes[2].armor.index != 63 && heroCount > 2) {
										equipped++;
									}
									if (row + windowStart < equipped) {
										screenGraphics.setClip(columnX - 14, countY, 9, 9);
										screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
										break countColumn;
									}
									drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
									break countColumn;
								}
								if (menuState != 23 && menuState != 36 && menuState != -31 && menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64
										&& menuState != 50 && menuState != -35 && menuState != -36) {
									break;
								}
								break countColumn;
							case 2:
								if (menuState != 24 && menuState != 23 && menuState != 36 && menuState != -33 && menuState != -34 && menuState != 61 && menuState != -31
										&& menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64 && menuState != 50 && menuState != -35 && menuState != -36) {
									int equipped = 0;
									if (heroes[0].shoes.index != 81 && heroCount > 0) {
										equipped++;
									}
									if (heroes[1].shoes.index != 88 && heroCount > 1) {
										equipped++;
									}
									if (heroes[2].shoes.index != 81 && heroCount > 2) {
										equipped++;
									}
									if (row + windowStart < equipped) {
										screenGraphics.setClip(columnX - 14, countY, 9, 9);
										screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
										break countColumn;
									}
									drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
									break countColumn;
								}
								if (menuState != 23 && menuState != 36 && menuState != -31 && menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64
										&& menuState != 50 && menuState != -35 && menuState != -36) {
									break;
								}
								break countColumn;
							case 3:
								if (menuState != 24 && menuState != 23 && menuState != 36 && menuState != -33 && menuState != -34 && menuState != 61 && menuState != -31
										&& menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64 && menuState != 50 && menuState != -35 && menuState != -36) {
									int equipped = 0;
									if (heroes[0].accessory.index != 104 && heroCount > 0) {
										equipped++;
									}
									if (heroes[1].accessory.index != 104 && heroCount > 1) {
										equipped++;
									}
									if (heroes[2].accessory.index != 104 && heroCount > 2) {
										equipped++;
									}
									if (row + windowStart < equipped) {
										screenGraphics.setClip(columnX - 14, countY, 9, 9);
										screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
										break countColumn;
									}
									drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
									break countColumn;
								}
								if (menuState != 23 && menuState != 36 && menuState != -31 && menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64
										&& menuState != 50 && menuState != -35 && menuState != -36) {
									break;
								}
								break countColumn;
							case 4:
							case 5:
								// Tabs 4 and 5 have no equipped rows, so they show the count
								// except in the listed states.
								if (menuState != 23 && menuState != 36 && menuState != -31 && menuState != -32 && menuState != 60 && menuState != 51 && menuState != 64
										&& menuState != 50 && menuState != -35 && menuState != -36) {
									drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
								}
								break countColumn;
							default:
								break countColumn;
						}
					}
				} else {
					// Follows the order built by the single-slot filters: when the hero wears a
					// non-fixed item, row 0 is the fixed entry with no mark, row 1 the worn item
					// with the mark, and later rows get counts; when the fixed item is worn it
					// sits in row 0 with the mark.
					switch (SceneGame.equipSlot) {
						case 0:
							// Tests all three fixed weapon ids, so the branch does not depend on
							// which hero is selected.
							if (hero.weapon.index != 16 && hero.weapon.index != 33 && hero.weapon.index != 50) {
								if (row + windowStart == 1) {
									screenGraphics.setClip(columnX - 14, countY, 9, 9);
									screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
									break countColumn;
								}
								if (row + windowStart > 1) {
									break;
								}
								break countColumn;
							}
							// Row 0 holds the worn fixed item here, so it gets the mark instead of
							// a count.
							if (row + windowStart == 0) {
								screenGraphics.setClip(columnX - 14, countY, 9, 9);
								screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
								break countColumn;
							}
							drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
							break countColumn;
						case 1:
							if (hero.armor.index != 63 && hero.armor.index != 72) {
								if (row + windowStart == 1) {
									screenGraphics.setClip(columnX - 14, countY, 9, 9);
									screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
									break countColumn;
								}
								if (row + windowStart > 1) {
									break;
								}
								break countColumn;
							}
							if (row + windowStart == 0) {
								screenGraphics.setClip(columnX - 14, countY, 9, 9);
								screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
								break countColumn;
							}
							drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
							break countColumn;
						case 2:
							if (hero.shoes.index != 81 && hero.shoes.index != 88) {
								if (row + windowStart == 1) {
									screenGraphics.setClip(columnX - 14, countY, 9, 9);
									screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
									break countColumn;
								}
								if (row + windowStart > 1) {
									break;
								}
								break countColumn;
							}
							if (row + windowStart == 0) {
								screenGraphics.setClip(columnX - 14, countY, 9, 9);
								screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
								break countColumn;
							}
							drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
							break countColumn;
						case 3:
							// The accessory case tests the fixed id first, but the row pattern
							// matches the other kinds.
							if (hero.accessory.index == 104) {
								if (row + windowStart == 0) {
									screenGraphics.setClip(columnX - 14, countY, 9, 9);
									screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
									break countColumn;
								}
								drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
								break countColumn;
							}
							if (row + windowStart == 1) {
								screenGraphics.setClip(columnX - 14, countY, 9, 9);
								screenGraphics.drawImage(uiImages[27], columnX - 14, countY, 0);
								break countColumn;
							}
							if (row + windowStart > 1) {
								drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
							}
							break countColumn;
						default:
							break countColumn;
					}
				}
				// Reached by every path that leaves the switch with plain break, and by states
				// outside the long list.
				drawNumberRightAligned(item.count, columnX - 5, countY, 0, uiImages[19], screenGraphics);
			}

			// Stops after visibleRows rows even when rows is larger.
			if (row == visibleRows - 1) {
				return;
			}
		}
	}

	/**
	 * In state 33 of screen type 2 or state 56 of screen type 0 the description scrolls; otherwise
	 * a 25x13 badge is drawn, its lower row for healing skills.
	 */
	public final void drawSkillCell(int x, int y, int width, int height, SkillData skill) {
		if (screenType == 2 && menuState == 33 || screenType == 0 && menuState == 56) {
			// Marquee position: x + width - travel * scrollTick / 100, with travel = width + text
			// pixels + 10. Example: width 156 and 20 characters 12 pixels wide give travel 406, so
			// tick 0 starts at x + 156, past the right edge, and tick 100 ends at x - 250, past
			// the left edge.
			drawClippedText(GameData.skillDescriptions[skill.id], 12759659, GameData.font,
					x + width - (width + GameData.skillDescriptions[skill.id].length() * GameData.charWidth + 10) * (scrollTick % 101) / 100,
					y + (height - GameData.fontHeight) / 2, x, y, width, height);
			// Pre-increment then modulo, so the tick runs 0 to 100 and wraps to 0.
			scrollTick = ++scrollTick % 101;
			return;
		}

		// The clip is centred in the cell; the badge row is picked by the image's vertical offset.
		screenGraphics.setClip(x + width / 2 - 12, y + height / 2 - 6, 25, 13);
		if (!skill.healsOneAlly && !skill.healsAllAllies) {
			screenGraphics.drawImage(uiImages[18], x + width / 2 - 12, y + height / 2 - 6, 0);
			return;
		}

		screenGraphics.drawImage(uiImages[18], x + width / 2 - 12, y + height / 2 - 19, 0);
	}

	/**
	 * States 34 and 57 to 65 scroll the item's description; every other state shows its bonuses.
	 */
	public final void drawItemCell(int x, int y, int width, int height, SpriteDef item) {
		if (menuState != 34 && menuState != 57 && menuState != 58 && menuState != 59 && menuState != 60 && menuState != 61 && menuState != 62 && menuState != 63
				&& menuState != 64 && menuState != 65) {
			drawItemAttributes(item, x + 17, y + 6);
			return;
		}

		// Same marquee formula as drawSkillCell, on descriptionIndex.
		drawClippedText(GameData.itemDescriptions[item.descriptionIndex], 12759659, GameData.font,
				x + width - (width + GameData.itemDescriptions[item.descriptionIndex].length() * GameData.charWidth + 10) * (scrollTick % 101) / 100,
				y + (height - GameData.fontHeight) / 2, x, y, width, height);
		scrollTick = ++scrollTick % 101;
	}

	// lays the positive bonuses out in two columns
	public final void drawItemAttributes(SpriteDef item, int x, int y) {
		// Positive bonuses take cells in order, column shown % 2 (70 pixels apart) and row shown /
		// 2 (15 pixels down); each bonus label is a 13-pixel row of the strip. Example: hp and
		// strength positive with mp 0 put hp at (x, y) and strength at (x + 70, y).
		if (item != null) {
			int shown = 0;
			// Zero or negative bonuses are not shown and leave no gap.
			if (item.hp > 0) {
				screenGraphics.setClip(x, y, 26, 13);
				screenGraphics.drawImage(uiImages[5], x, y, 0);
				drawNumberLeftAligned(item.hp, x + 30, y + 5, 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.mp > 0) {
				// At most one cell is taken before mp, so its row is always the first.
				screenGraphics.setClip(x + 70 * (shown % 2), y, 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y - 13, 0);
				drawNumberLeftAligned(item.mp, x + 30 + 70 * (shown % 2), y + 5, 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.strength > 0) {
				// The strength label is the third row of the strip, hence the offset of 26.
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 26, 0);
				drawNumberLeftAligned(item.strength, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.defense > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 39, 0);
				drawNumberLeftAligned(item.defense, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.magicAttack > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 52, 0);
				drawNumberLeftAligned(item.magicAttack, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.magicDefense > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 65, 0);
				drawNumberLeftAligned(item.magicDefense, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.speed > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 78, 0);
				drawNumberLeftAligned(item.speed, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			if (item.luck > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 91, 0);
				drawNumberLeftAligned(item.luck, x + 30 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), 0, uiImages[22], screenGraphics);
				shown++;
			}

			// The upgrade count takes the next free cell and is drawn last, so it does not
			// increment shown.
			if (item.maxUpgrades > 0) {
				screenGraphics.setClip(x + 70 * (shown % 2), y + 15 * (shown / 2), 26, 13);
				screenGraphics.drawImage(uiImages[5], x + 70 * (shown % 2), y + 15 * (shown / 2) - 104, 0);
				drawUpgradeValues(x + 37 + 70 * (shown % 2), y + 5 + 15 * (shown / 2), item, 0);
			}
		}
	}

	public final void drawItemName(int x, int y, SpriteDef item) {
		drawText(GameData.itemNames[item.nameIndex], 8568873, GameData.font, x, y);
	}

	/**
	 * Each frame is a 12-pixel column of the icon image.
	 */
	public static void drawSoftKeyIcon(int x, int y, byte frame) {
		screenGraphics.setClip(x, y, 12, 12);
		screenGraphics.drawImage(uiImages[3], x - frame * 12, y, 0);
	}

	public final void drawHeroSummary(BattleUnit unit) {
		drawScrollBar(6, 3);
		drawHeroName(60, 7, unit);

	}

	/**
	 * Both arrows come from one image: the left one shows its second 5-pixel cell, the right one
	 * its first.
	 */
	public static void drawArrows(int leftX, int leftY, int rightX, int rightY) {
		screenGraphics.setClip(leftX, leftY, 5, 7);
		screenGraphics.drawImage(uiImages[13], leftX - 5, leftY, 0);
		screenGraphics.setClip(rightX, rightY, 5, 7);
		screenGraphics.drawImage(uiImages[13], rightX, rightY, 0);
	}

	/**
	 * Draws seven tabs 33 pixels apart, raised by offset / divisor above y; the tab equal to
	 * SceneGame.menuPage is raised 7 pixels more.
	 */
	public final void drawTabBar(int y, int offset, int divisor) {
		drawPanelHeader(120, y - offset / divisor);

		// The clip sits at 7 + tab * 33 while the image sits at 7 + tab * 7, shifting the image 26
		// * tab pixels so the tab shows its own 26-pixel cell: tab 2 shows image columns 52 to 77.
		for (int tab = 0; tab < 7; ++tab) {
			if (tab == SceneGame.menuPage) {
				// The selected tab uses offset + 9 instead of offset + 2.
				screenGraphics.setClip(7 + tab * 33, y - (offset + 9) / divisor, 26, 26);
				screenGraphics.drawImage(menuImages[0], 7 + tab * 7, y - (offset + 9) / divisor, 0);
			} else {
				screenGraphics.setClip(7 + tab * 33, y - (offset + 2) / divisor, 26, 26);
				screenGraphics.drawImage(menuImages[0], 7 + tab * 7, y - (offset + 2) / divisor, 0);
			}
		}

		// The cursor stands 32 pixels per page from x -6, under the selected tab.
		screenGraphics.setClip(-6 + SceneGame.menuPage * 32, y - (offset + 4) / divisor, 16, 12);
		screenGraphics.drawImage(uiImages[12], -6 + SceneGame.menuPage * 32, y - (offset + 4) / divisor, 0);

	}

	/**
	 * Calls 1 to 4 raise the bar by 28 / 4, 28 / 3, 28 / 2 and 28 / 1, that is 7, 9, 14 and 28
	 * pixels; the fifth call draws it at 28, resets the counter and moves to state 2.
	 */
	public final void slideTabBarIn() {
		// Pre-increment, so the first call already draws frame 1.
		if (++frameCounter < 5) {
			drawTabBar(320, 28, 5 - frameCounter);
			return;
		}

		// Final frame drawn in the same call that switches state, so no frame is left blank.
		drawTabBar(320, 28, 1);
		frameCounter = 0;
		menuState = 2;
	}

	/**
	 * Reverse of slideTabBarIn: calls 1 to 4 lower the bar from 28 to 14, 9 and 7 pixels.
	 */
	public final void slideTabBarOut() {
		if (++frameCounter < 5) {
			drawTabBar(320, 28, frameCounter);
			return;
		}

		// The fifth call draws nothing and moves to state 0.
		frameCounter = 0;
		menuState = 0;
	}

	/**
	 * The window is 176x208; soft-key icons take the bottom corners, frame 0 on the left and frame
	 * 1 on the right.
	 */
	public static void drawFrame(int x, int y) {
		screenGraphics.setClip(x, y, 176, 208);
		screenGraphics.drawImage(uiImages[4], x, y, 0);
		// The right icon's image is moved 12 further left to show frame 1.
		screenGraphics.setClip(x, y + 208 - 12, 12, 12);
		screenGraphics.drawImage(uiImages[3], x, y + 208 - 12, 0);
		screenGraphics.setClip(x + 176 - 12, y + 208 - 12, 12, 12);
		screenGraphics.drawImage(uiImages[3], x + 176 - 12 - 12, y + 208 - 12, 0);
	}

	/**
	 * In states 31, 32 and 34 the header shows the target hero's face and gauges and the footer
	 * the target's name and level; otherwise it shows the caster's face, a title and the
	 * description of the skill under the cursor.
	 */
	public final void drawSkillListScreen(BattleUnit unit, int x, int y) {
		drawFrame(x, y);

		// The decorated background is drawn only outside the target-choice states.
		if (menuState != 31 && menuState != 34 && menuState != 32) {
			screenGraphics.setClip(0, 0, 240, 320);
			screenGraphics.drawImage(uiImages[30], x + 5, y + 5, 0);
		}

		// The arrows move in opposite directions with the shared jitter, so they pulse together.
		drawArrows(x + 10 + shakeOffsets[engine.frameCount / 4 % 4], y + 35, x + 79 - shakeOffsets[engine.frameCount / 4 % 4], y + 35);
		if (menuState != 31 && menuState != 34 && menuState != 32) {
			drawHeroFace(x + 20, y + 29, unit);
			screenGraphics.setClip(x + 88 + 17, y + 35, 48, 13);
			screenGraphics.drawImage(uiImages[11], x + 88 + 17, y + 35 - 91, 0);
		} else {
			drawHeroFace(x + 20, y + 29, heroes[SceneGame.targetSlot]);
			drawGaugeValues(x + 88 + 37, y + 27, heroes[SceneGame.targetSlot], 0);
			drawGauge(x + 88 + 12, y + 34, heroes[SceneGame.targetSlot], 0);
			drawGaugeValues(x + 88 + 37, y + 37, heroes[SceneGame.targetSlot], 1);
			drawGauge(x + 88 + 12, y + 44, heroes[SceneGame.targetSlot], 1);
		}

		// Uses the screen's own selectedIndex and windowStart for the cursor.
		drawSkillList(x + 10, y + 52, unit.skillCount, selectedIndex, windowStart, unit.skills);
		if (menuState != 31 && menuState != 34 && menuState != 32) {
			drawSkillCell(x + 10, y + 208 - 44, 156, 38, unit.skills[selectedIndex]);
			return;
		}

		drawHeroName(x + 18, y + 208 - 32, heroes[SceneGame.targetSlot]);
		drawLevel(screenGraphics, heroes[SceneGame.targetSlot].level, x + 61, y + 208 - 27);

	}

	/**
	 * Four rows 27 pixels apart for weapon, armor, shoes and accessory; the row at
	 * SceneGame.equipSlot is highlighted and its item's bonuses fill the lower cell.
	 */
	public final void drawEquipmentScreen(int x, int y) {
		drawFrame(x, y);
		screenGraphics.setClip(0, 0, 240, 320);
		screenGraphics.drawImage(uiImages[30], x + 5, y + 5, 0);
		drawHeroFace(x + 20, y + 29, heroes[SceneGame.selectedSlot]);
		screenGraphics.setClip(x + 88 + 17, y + 35, 48, 13);
		screenGraphics.drawImage(uiImages[11], x + 88 + 17, y + 35 - 78, 0);

		drawArrows(x + 10 + shakeOffsets[engine.frameCount / 4 % 4], y + 35, x + 79 - shakeOffsets[engine.frameCount / 4 % 4], y + 35);

		// The clip is reset on each pass because the previous row left a narrow one.
		for (int slot = 0; slot < 4; ++slot) {
			screenGraphics.setClip(0, 0, 240, 320);
			switch (slot) {
				case 0:
					if (0 == SceneGame.equipSlot) {
						screenGraphics.setColor(54, 90, 72);
						screenGraphics.fillRoundRect(x + 18, y + 52 + 0, 140, 27, 8, 8);
						screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 56 + 0, 0);
						// Only the highlighted slot's item fills the description cell.
						drawItemCell(x + 10, y + 208 - 44, 156, 38, hero.weapon);
					}

					screenGraphics.setClip(x + 20, y + 59 + 0, 13, 13);
					// The slot icon is cell 6 plus the slot number of the tab strip, 13 pixels per
					// cell.
					screenGraphics.drawImage(uiImages[21], x + 20 - 78, y + 59 + 0, 0);
					drawItemName(x + 43, y + 52 + (27 - GameData.fontHeight) / 2 + 0, hero.weapon);
					if (hero.weapon.level > 0) {
						drawLevel(screenGraphics, hero.weapon.level, x + 176 - 70, y + 63 + 0);
					}

					screenGraphics.setClip(x + 176 - 33, y + 61 + 0, 9, 9);
					screenGraphics.drawImage(uiImages[27], x + 176 - 33, y + 61 + 0, 0);
					break;
				case 1:
					if (1 == SceneGame.equipSlot) {
						screenGraphics.setColor(54, 90, 72);
						screenGraphics.fillRoundRect(x + 18, y + 52 + 27, 140, 27, 8, 8);
						screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 52 + 27, 0);
						drawItemCell(x + 10, y + 208 - 44, 156, 38, hero.armor);
					}

					screenGraphics.setClip(x + 20, y + 59 + 27, 13, 13);
					screenGraphics.drawImage(uiImages[21], x + 20 - 91, y + 59 + 27, 0);
					drawItemName(x + 43, y + 52 + (27 - GameData.fontHeight) / 2 + 27, hero.armor);
					if (hero.armor.level > 0) {
						drawLevel(screenGraphics, hero.armor.level, x + 176 - 70, y + 63 + 27);
					}

					screenGraphics.setClip(x + 176 - 33, y + 61 + 27, 9, 9);
					screenGraphics.drawImage(uiImages[27], x + 176 - 33, y + 61 + 27, 0);
					break;
				case 2:
					if (2 == SceneGame.equipSlot) {
						screenGraphics.setColor(54, 90, 72);
						screenGraphics.fillRoundRect(x + 18, y + 52 + 54, 140, 27, 8, 8);
						screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 52 + 54, 0);
						drawItemCell(x + 10, y + 208 - 44, 156, 38, hero.shoes);
					}

					screenGraphics.setClip(x + 20, y + 59 + 54, 13, 13);
					screenGraphics.drawImage(uiImages[21], x + 20 - 104, y + 59 + 54, 0);
					drawItemName(x + 43, y + 52 + (27 - GameData.fontHeight) / 2 + 54, hero.shoes);
					if (hero.shoes.level > 0) {
						drawLevel(screenGraphics, hero.shoes.level, x + 176 - 70, y + 63 + 54);
					}

					screenGraphics.setClip(x + 176 - 33, y + 61 + 54, 9, 9);
					screenGraphics.drawImage(uiImages[27], x + 176 - 33, y + 61 + 54, 0);
					break;
				case 3:
					if (3 == SceneGame.equipSlot) {
						screenGraphics.setColor(54, 90, 72);
						screenGraphics.fillRoundRect(x + 18, y + 52 + 81, 140, 27, 8, 8);
						screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 52 + 81, 0);
						drawItemCell(x + 10, y + 208 - 44, 156, 38, hero.accessory);
					}

					screenGraphics.setClip(x + 20, y + 59 + 81, 13, 13);
					screenGraphics.drawImage(uiImages[21], x + 20 - 117, y + 59 + 81, 0);
					drawItemName(x + 43, y + 52 + (27 - GameData.fontHeight) / 2 + 81, hero.accessory);
					if (hero.accessory.level > 0) {
						drawLevel(screenGraphics, hero.accessory.level, x + 176 - 70, y + 63 + 81);
					}

					screenGraphics.setClip(x + 176 - 33, y + 61 + 81, 9, 9);
					screenGraphics.drawImage(uiImages[27], x + 176 - 33, y + 61 + 81, 0);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * States 27 to 30 show the selected hero's face and gauges and the footer name and level; the
	 * other states show the background, the money and, in the shop states, the selected item's
	 * price.
	 */
	public final void drawItemScreen(int x, int y) {
		drawFrame(x, y);
		// The same four states are tested three times below; keep the lists in step when adding a
		// state.
		if (menuState != 27 && menuState != 30 && menuState != 28 && menuState != 29) {
			screenGraphics.setClip(0, 0, 240, 320);
			screenGraphics.drawImage(uiImages[30], x + 5, y + 5, 0);
		}

		if (menuState != 27 && menuState != 30 && menuState != 28 && menuState != 29) {
			// States 24, 61, -33 and -34 show a quarter of the price, and 23, 60, 36, -31 and -32
			// the full price: price 130 shows as 32 in the first group.
			if (menuState == 24 || menuState == 61 || menuState == 23 || menuState == 60 || menuState == 36 || menuState == -33 || menuState == -34 || menuState == -31 || menuState == -32) {
				screenGraphics.setClip(x + 20, y + 32, 29, 13);
				screenGraphics.drawImage(uiImages[29], x + 20, y + 32, 0);
				if (selectedItem != null) {
					if (menuState != 24 && menuState != 61 && menuState != -33 && menuState != -34) {
						if (menuState == 23 || menuState == 60 || menuState == 36 || menuState == -31 || menuState == -32) {
							drawNumberLeftAligned(selectedItem.price, x + 51, y + 36, 0, uiImages[22], screenGraphics);
						}
					} else {
						// Integer division drops the remainder.
						drawNumberLeftAligned(selectedItem.price / 4, x + 51, y + 36, 0, uiImages[22], screenGraphics);
					}
				}
			}

			drawMoney(x + 88 + 16, y + 33);
		} else {
			// The hero comes from SceneGame.selectedSlot, not from hero.
			drawHeroFace(x + 20, y + 29, heroes[SceneGame.selectedSlot]);
			drawArrows(x + 10 + shakeOffsets[engine.frameCount / 4 % 4], y + 35, x + 79 - shakeOffsets[engine.frameCount / 4 % 4], y + 35);
			drawGaugeValues(x + 88 + 37, y + 27, heroes[SceneGame.selectedSlot], 0);
			drawGauge(x + 88 + 12, y + 34, heroes[SceneGame.selectedSlot], 0);
			drawGaugeValues(x + 88 + 37, y + 37, heroes[SceneGame.selectedSlot], 1);
			drawGauge(x + 88 + 12, y + 44, heroes[SceneGame.selectedSlot], 1);
		}

		fillRoundBox(3562056, x + 18, y + 52, 140, 17, 8, 8);

		// Six tab icons 23 pixels apart; the selected tab shows cell tab + 6 and the others cell
		// tab, so tab 2 when selected shifts (2 + 6) * 13 = 104 pixels.
		for (int tab = 0; tab < 6; ++tab) {
			screenGraphics.setClip(x + 24 + tab * 23, y + 54, 13, 13);
			if (tab == selectedTab) {
				screenGraphics.drawImage(uiImages[21], x + 24 + tab * 23 - (tab + 6) * 13, y + 54, 0);
			} else {
				screenGraphics.drawImage(uiImages[21], x + 24 + tab * 23 - tab * 13, y + 54, 0);
			}
		}

		// The whole list size is passed as rows; drawVisibleList stops at the visible window.
		drawVisibleList(x + 10, y + 70, visibleList.size(), selectedIndex, windowStart, visibleList);
		if (menuState != 27 && menuState != 30 && menuState != 28 && menuState != 29) {
			if (selectedItem != null) {
				drawItemCell(x + 10, y + 208 - 44, 156, 38, selectedItem);
				return;
			}
		} else {
			drawHeroName(x + 18, y + 208 - 32, heroes[SceneGame.selectedSlot]);
			drawLevel(screenGraphics, heroes[SceneGame.selectedSlot].level, x + 61, y + 208 - 27);
		}

	}

	/**
	 * States 52 to 55 and 65 show the recipe cost and one row per material of targetItem; other
	 * states show visibleList like the item screen.
	 */
	public final void drawCraftScreen(int x, int y) {
		drawFrame(x, y);
		screenGraphics.setClip(0, 0, 240, 320);
		screenGraphics.drawImage(uiImages[30], x + 5, y + 5, 0);
		// The recipe rows read targetItem, so it must be set in these states.
		if (menuState == 52 || menuState == 53 || menuState == 54 || menuState == 55 || menuState == 65) {
			screenGraphics.setClip(x + 8, y + 32, 48, 13);
			screenGraphics.drawImage(uiImages[11], x + 8, y + 32 - 130, 0);
			if (targetItem != null) {
				drawNumberLeftAligned(targetItem.craftCost, x + 51, y + 36, 0, uiImages[22], screenGraphics);
			}
		}

		drawMoney(x + 88 + 16, y + 33);
		fillRoundBox(3562056, x + 18, y + 52, 140, 17, 8, 8);

		for (int tab = 0; tab < 6; ++tab) {
			screenGraphics.setClip(x + 24 + tab * 23, y + 54, 13, 13);
			if (tab == selectedTab) {
				screenGraphics.drawImage(uiImages[21], x + 24 + tab * 23 - (tab + 6) * 13, y + 54, 0);
			} else {
				screenGraphics.drawImage(uiImages[21], x + 24 + tab * 23 - tab * 13, y + 54, 0);
			}
		}

		if (menuState == 52 || menuState == 53 || menuState == 54 || menuState == 55 || menuState == 65) {
			// Rows come from visibleList starting at windowStart, so buildRecipeList must have
			// filled it with exactly the target's materials.
			for (int row = 0; row < targetItem.materialCount; ++row) {
				SpriteDef material;
				// green when enough of the material is owned, red otherwise
				if ((material = (SpriteDef) visibleList.elementAt(windowStart + row)).index == targetItem.material1Id && countItem(material) >= targetItem.material1Amount) {
					fillRoundBox(1005951, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				} else if (material.index == targetItem.material1Id && countItem(material) < targetItem.material1Amount) {
					fillRoundBox(9252143, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				} else if (material.index == targetItem.material2Id && countItem(material) >= targetItem.material2Amount) {
					fillRoundBox(1005951, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				} else if (material.index == targetItem.material2Id && countItem(material) < targetItem.material2Amount) {
					fillRoundBox(9252143, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				} else if (material.index == targetItem.material3Id && countItem(material) >= targetItem.material3Amount) {
					fillRoundBox(1005951, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				} else if (material.index == targetItem.material3Id && countItem(material) < targetItem.material3Amount) {
					fillRoundBox(9252143, x + 18, y + 72 + row * GameData.lineHeight, 140, GameData.lineHeight, 8, 8);
				}

				// The cursor row is drawn only while an item is selected.
				if (selectedItem != null && row == selectedIndex - windowStart) {
					drawLabelledIcon(x + 20, y + 72 + row * GameData.lineHeight + (GameData.lineHeight - 16) / 2, uiImages[7], 17, 16, 17, 0, uiImages[10], 11, 10, material.iconIndex * 11, 0, GameData.itemNames[material.nameIndex], GameData.fontHeight, 2);
					screenGraphics.setClip(0, 0, 240, 320);
					screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 72 + row * GameData.lineHeight, 0);
				} else {
					drawLabelledIcon(x + 20, y + 72 + row * GameData.lineHeight + (GameData.lineHeight - 16) / 2, uiImages[7], 17, 16, 0, 0, uiImages[10], 11, 10, material.iconIndex * 11, 0, GameData.itemNames[material.nameIndex], GameData.fontHeight, 2);
				}

				// A material that matches neither the first nor the second id shows the third
				// amount.
				if (material.index == targetItem.material1Id) {
					drawNumberRightAligned(targetItem.material1Amount, x + 176 - 23, y + 72 + row * GameData.lineHeight + (GameData.lineHeight - 8) / 2, 0, uiImages[19], screenGraphics);
				} else if (material.index == targetItem.material2Id) {
					drawNumberRightAligned(targetItem.material2Amount, x + 176 - 23, y + 72 + row * GameData.lineHeight + (GameData.lineHeight - 8) / 2, 0, uiImages[19], screenGraphics);
				} else {
					drawNumberRightAligned(targetItem.material3Amount, x + 176 - 23, y + 72 + row * GameData.lineHeight + (GameData.lineHeight - 8) / 2, 0, uiImages[19], screenGraphics);
				}
			}
		} else {
			drawVisibleList(x + 10, y + 70, visibleList.size(), selectedIndex, windowStart, visibleList);
		}

		if (selectedItem != null) {
			drawItemCell(x + 10, y + 208 - 44, 156, 38, selectedItem);
		}

	}

	/**
	 * Reward window: faces of party members, gold, the drop list and experience, each label a band
	 * of one image picked by its vertical offset.
	 */
	public final void drawVictoryScreen() {
		drawFrame(32, 36);

		for (int i = 0; i < heroCount; ++i) {
			if (heroes[i].inParty) {
				// Faces are placed 44 pixels apart by partySlot, not by array index.
				drawHeroFace(49 + 44 * heroes[i].partySlot, 65, heroes[i]);
			}
		}

		screenGraphics.setClip(48, 91, 54, 13);
		// The label image belongs to the engine's battle object, not to uiImages.
		screenGraphics.drawImage(engine.battle.rewardLabelsImage, 48, 91, 0);
		drawNumberLeftAligned(Monster.totalGold, 107, 94, 0, uiImages[19], screenGraphics);
		screenGraphics.setClip(48, 106, 54, 13);
		screenGraphics.drawImage(engine.battle.rewardLabelsImage, 48, 93, 0);

		// The drop list is skipped when there were no drops.
		if (BattleScene.dropArray != null) {
			drawDropList(42, 121, BattleScene.dropArray.length, selectedIndex, windowStart, BattleScene.dropArray);
		}

		screenGraphics.setClip(48, 212, 54, 13);
		screenGraphics.drawImage(engine.battle.rewardLabelsImage, 48, 186, 0);
		drawNumberLeftAligned(Monster.totalExp, 107, 215, 0, uiImages[19], screenGraphics);
		screenGraphics.setClip(148, 212, 54, 13);
		screenGraphics.drawImage(engine.battle.rewardLabelsImage, 148, 173, 0);

	}

	/**
	 * Shows the level change from level - 1 to level with an arrow, eight stat rows with arrows,
	 * the old and new values, and a new skill on the levels that grant one.
	 */
	public final void drawLevelUpDetails(BattleUnit unit) {
		drawFrame(32, 36);
		drawHeroFace(48, 65, unit);
		drawHeroName(104, 62, unit);
		// The old level is derived as level - 1, so this screen assumes exactly one level was
		// gained.
		drawLevel(screenGraphics, unit.level - 1, 104, 77);
		screenGraphics.setClip(135 + shakeOffsets[engine.frameCount / 4 % 4], 77, 5, 7);
		screenGraphics.drawImage(uiImages[13], 135 + shakeOffsets[engine.frameCount / 4 % 4], 77, 0);
		drawNumberLeftAligned(unit.level, 145, 77, 0, uiImages[22], screenGraphics);
		screenGraphics.setClip(48, 91, 26, 104);
		screenGraphics.drawImage(uiImages[5], 48, 91, 0);

		// Eight arrows 13 pixels apart, one per stat row, sharing the jitter.
		for (int row = 0; row < 8; ++row) {
			screenGraphics.setClip(135 + shakeOffsets[engine.frameCount / 4 % 4], 95 + row * 13, 5, 7);
			screenGraphics.drawImage(uiImages[13], 135 + shakeOffsets[engine.frameCount / 4 % 4], 95 + row * 13, 0);
		}

		drawStatRows(unit);
		// a new skill is shown on the levels where one is learned
		switch (unit.unitType) {
			case 0:
				switch (unit.level) {
					case 6:
					case 12:
					case 18:
					case 24:
						drawNewSkill(unit);
						break;
					default:
						break;
				}
				break;
			case 1:
				switch (unit.level) {
					case 6:
					case 12:
					case 18:
					case 24:
						drawNewSkill(unit);
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (unit.level) {
					case 5:
					case 10:
					case 15:
					case 20:
					case 25:
						drawNewSkill(unit);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	// previous value on the left, current value on the right
	public final void drawStatRows(BattleUnit unit) {
		int lastGain;
		// Old values are not stored; each one is the current value minus a fixed gain per unit
		// type. Type 0 subtracts 15, 8, 2, 2 and 1 from hp, mp, strength, defense and magic
		// attack, and type 1 subtracts 10, 18, 1, 1 and 2.
		if (unit.unitType == 0) {
			drawNumberRightAligned(unit.hp - 15, 128, 94, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.hp, 148, 94, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.mp - 8, 128, 107, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.mp, 148, 107, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.strength - 2, 128, 120, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.strength, 148, 120, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.defense - 2, 128, 133, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.defense, 148, 133, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.magicAttack - 1, 128, 146, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.magicAttack, 148, 146, 0, uiImages[19], screenGraphics);
			lastGain = 1;
		} else if (unit.unitType == 1) {
			drawNumberRightAligned(unit.hp - 10, 128, 94, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.hp, 148, 94, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.mp - 18, 128, 107, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.mp, 148, 107, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.strength - 1, 128, 120, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.strength, 148, 120, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.defense - 1, 128, 133, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.defense, 148, 133, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.magicAttack - 2, 128, 146, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.magicAttack, 148, 146, 0, uiImages[19], screenGraphics);
			lastGain = 2;
		} else {
			drawNumberRightAligned(unit.hp - 12, 128, 94, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.hp, 148, 94, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.mp - 11, 128, 107, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.mp, 148, 107, 0, uiImages[19], screenGraphics);
			// Other types subtract 1 on odd levels and 2 on even ones: level 7 with strength 20
			// shows 19 then 20.
			drawNumberRightAligned(unit.strength - (unit.level % 2 == 1 ? 1 : 2), 128, 120, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.strength, 148, 120, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.defense - (unit.level % 2 == 1 ? 1 : 2), 128, 133, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.defense, 148, 133, 0, uiImages[19], screenGraphics);
			drawNumberRightAligned(unit.magicAttack - (unit.level % 2 == 1 ? 1 : 2), 128, 146, 0, uiImages[19], screenGraphics);
			drawNumberLeftAligned(unit.magicAttack, 148, 146, 0, uiImages[19], screenGraphics);
			if (unit.level % 2 == 1) {
				lastGain = 1;
			} else {
				lastGain = 2;
			}
		}

		// Magic defense uses the last gain picked above, 1 or 2.
		drawNumberRightAligned(unit.magicDefense - lastGain, 128, 159, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(unit.magicDefense, 148, 159, 0, uiImages[19], screenGraphics);
		// Speed and luck show the same value on both sides.
		drawNumberRightAligned(unit.speed, 128, 172, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(unit.speed, 148, 172, 0, uiImages[19], screenGraphics);
		drawNumberRightAligned(unit.luck, 128, 185, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(unit.luck, 148, 185, 0, uiImages[19], screenGraphics);
	}

	/**
	 * Shows the last skill in the unit's list, so skillCount must be at least 1.
	 */
	public final void drawNewSkill(BattleUnit unit) {
		drawLabelledIcon(48, 211, uiImages[7], 17, 16, 17, 0, uiImages[9], 11, 10, unit.skills[unit.skillCount - 1].iconIndex * 11, 0, GameData.skillNames[unit.skills[unit.skillCount - 1].id], GameData.fontHeight, 2);
	}

	/**
	 * Selected hero's face, name, level, hp and mp gauges, six stats in one column 13 pixels
	 * apart, and the experience gauge at the bottom.
	 */
	public final void drawStatsScreen(int x, int y) {
		drawFrame(x, y);
		drawHeroFace(x + 20, y + 29, heroes[SceneGame.selectedSlot]);
		drawArrows(x + 10 + shakeOffsets[engine.frameCount / 4 % 4], y + 35, x + 79 - shakeOffsets[engine.frameCount / 4 % 4], y + 35);
		drawHeroName(x + 176 - 88, y + 32, heroes[SceneGame.selectedSlot]);
		drawLevel(screenGraphics, heroes[SceneGame.selectedSlot].level, x + 176 - 45, y + 37);
		screenGraphics.setClip(x + 20, y + 55, 26, 104);
		screenGraphics.drawImage(uiImages[5], x + 20, y + 55, 0);
		// The values sit above each gauge, 7 pixels higher.
		drawGaugeValues(x + 88 - 9, y + 58, heroes[SceneGame.selectedSlot], 0);
		drawGauge(x + 88 - 34, y + 65, heroes[SceneGame.selectedSlot], 0);
		drawGaugeValues(x + 88 - 9, y + 69, heroes[SceneGame.selectedSlot], 1);
		drawGauge(x + 88 - 34, y + 76, heroes[SceneGame.selectedSlot], 1);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].strength, x + 88 - 21, y + 84, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].defense, x + 88 - 21, y + 97, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].magicAttack, x + 88 - 21, y + 110, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].magicDefense, x + 88 - 21, y + 123, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].speed, x + 88 - 21, y + 136, 0, uiImages[19], screenGraphics);
		drawNumberLeftAligned(heroes[SceneGame.selectedSlot].luck, x + 88 - 21, y + 149, 0, uiImages[19], screenGraphics);
		screenGraphics.setClip(x + 20, y + 208 - 32, 48, 13);
		// The title is cell 11 of the strip, offset 143.
		screenGraphics.drawImage(uiImages[11], x + 20, y + 208 - 32 - 143, 0);
		drawGaugeValues(x + 176 - 68, y + 208 - 32, heroes[SceneGame.selectedSlot], 2);
		drawGauge(x + 176 - 92, y + 208 - 25, heroes[SceneGame.selectedSlot], 2);
	}

	/**
	 * Four rows 17 pixels apart; the row equal to SceneGame.menuPage is highlighted with the
	 * cursor.
	 */
	public final void drawSystemScreen(int x, int y) {
		drawFrame(x, y);
		screenGraphics.setClip(x + 88 - 24, y + 31, 48, 13);
		screenGraphics.drawImage(uiImages[11], x + 88 - 24, y + 31 - 117, 0);

		// The clip is reset inside the branch, before the fill.
		for (int row = 0; row < 4; ++row) {
			if (SceneGame.menuPage == row) {
				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.setColor(54, 90, 72);
				screenGraphics.fillRoundRect(x + 18, y + 75 + row * 17, 140, 17, 8, 8);
				screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 75 + row * 17, 0);
				screenGraphics.setClip(x + 88 - 13, y + 77 + row * 17, 26, 13);
				// A selected row shows cell row + 4 of the strip, a plain one cell row.
				screenGraphics.drawImage(menuImages[1], x + 88 - 13, y + 77 + row * 17 - (row + 4) * 13, 0);
			} else {
				screenGraphics.setClip(x + 88 - 13, y + 77 + row * 17, 26, 13);
				screenGraphics.drawImage(menuImages[1], x + 88 - 13, y + 77 + row * 17 - row * 13, 0);
			}
		}

	}

	/**
	 * Two rows; the selected one shows cell row + 2 of the strip, the other cell row.
	 */
	public final void drawSoundScreen(int x, int y) {
		drawFrame(x, y);
		screenGraphics.setClip(x + 88 - 13, y + 31, 26, 13);
		screenGraphics.drawImage(menuImages[1], x + 88 - 13, y + 31 - 78, 0);

		for (int row = 0; row < 2; ++row) {
			if (SceneGame.menuPage == row) {
				screenGraphics.setClip(0, 0, 240, 320);
				screenGraphics.setColor(54, 90, 72);
				screenGraphics.fillRoundRect(x + 18, y + 90 + row * 17, 140, 17, 8, 8);
				screenGraphics.drawImage(uiImages[12], x + 3 - engine.frameCount / 3 % 2, y + 90 + row * 17, 0);
				screenGraphics.setClip(x + 88 - 17, y + 92 + row * 17, 35, 13);
				// The highlighted cells sit two rows down in the same strip.
				screenGraphics.drawImage(menuImages[2], x + 88 - 17, y + 92 + row * 17 - (row + 2) * 13, 0);
			} else {
				screenGraphics.setClip(x + 88 - 17, y + 92 + row * 17, 35, 13);
				screenGraphics.drawImage(menuImages[2], x + 88 - 17, y + 92 + row * 17 - row * 13, 0);
			}
		}

	}

	/**
	 * Three save slots 33 pixels apart with a frame, a level and a play time each; the slot at
	 * engine.mapScene.selectedSave is shaded and gets the cursor.
	 */
	public final void drawSaveSlots(int x, int y) {
		drawFrame(x, y);
		screenGraphics.setClip(x + 88 - 13, y + 31, 26, 13);
		// States 7, 39, -16 and -17 use the second title cell, offset 65 rather than 52.
		if (menuState != 7 && menuState != 39 && menuState != -16 && menuState != -17) {
			screenGraphics.drawImage(menuImages[1], x + 88 - 13, y + 31 - 52, 0);
		} else {
			screenGraphics.drawImage(menuImages[1], x + 88 - 13, y + 31 - 65, 0);
		}

		// Each slot is three nested rectangles shrinking by one pixel, giving a two-tone border.
		for (int slot = 0; slot < 3; ++slot) {
			screenGraphics.setClip(0, 0, 240, 320);
			screenGraphics.setColor(128, 94, 51);
			// The border colour is set by RGB components.
			screenGraphics.fillRect(x + 16, y + 59 + 33 * slot, 144, 30);
			screenGraphics.setColor(10, 36, 5);
			screenGraphics.fillRect(x + 16 + 1, y + 59 + 33 * slot + 1, 144 - 2, 30 - 2);
			screenGraphics.setColor(54, 90, 72);
			screenGraphics.fillRect(x + 16 + 2, y + 59 + 33 * slot + 2, 144 - 4, 30 - 4);
			if (slot == engine.mapScene.selectedSave) {
				screenGraphics.setColor(90, 89, 54);
				screenGraphics.fillRect(x + 16 + 2, y + 59 + 33 * slot + 2, 144 - 4, 30 - 4);
			}

			screenGraphics.setClip(x + 20, y + 66 + slot * 33, 54, 16);
			screenGraphics.drawImage(uiImages[2], x + 20, y + 66 + slot * 33, 0);
			screenGraphics.setClip(x + 20, y + 69 + slot * 33, 11, 13);
			// Slot numbers are 11-pixel cells of the strip, picked by slot.
			screenGraphics.drawImage(uiImages[23], x + 20 - slot * 11, y + 69 + slot * 33, 0);
			// The level comes from MenuScreen.slotStatus.
			drawLevel(screenGraphics, MenuScreen.slotStatus[slot], x + 88 - 6, y + 65 + slot * 33);
			screenGraphics.setClip(0, 0, 240, 320);
			screenGraphics.drawImage(uiImages[24], x + 88 - 8, y + 73 + slot * 33, 0);
			screenGraphics.drawImage(uiImages[25], x + 88 + 19, y + 77 + slot * 33, 0);
			screenGraphics.drawImage(uiImages[25], x + 88 + 39, y + 77 + slot * 33, 0);
			// play time is stored in ticks of 1/25 s: seconds, minutes, hours
			drawPaddedNumber((int) (MenuScreen.slotTimes[slot] / 25L % 60L), x + 88 + 58, y + 76 + slot * 33, 1, uiImages[22], screenGraphics);
			// Example: 100000 ticks give 100000 / 25 % 60 = 40 seconds, 100000 / 1500 % 60 = 6
			// minutes and 100000 / 90000 = 1 hour, shown as 1 06 40; hours are not wrapped.
			drawPaddedNumber((int) (MenuScreen.slotTimes[slot] / 1500L % 60L), x + 88 + 38, y + 76 + slot * 33, 1, uiImages[22], screenGraphics);
			drawPaddedNumber((int) (MenuScreen.slotTimes[slot] / 90000L), x + 88 + 18, y + 76 + slot * 33, 1, uiImages[22], screenGraphics);
		}

		screenGraphics.setClip(0, 0, 240, 320);
		// The cursor follows the selected save slot.
		screenGraphics.drawImage(uiImages[12], x + 9 - engine.frameCount / 3 % 2, y + 71 + 33 * engine.mapScene.selectedSave, 0);
		if (questHint != null) {
			// Same marquee formula as drawSkillCell, over a 156x38 box.
			drawClippedText(questHint, 16777215, GameData.font, x + 10 + 156 - (156 + questHint.length() * GameData.charWidth + 10) * (scrollTick % 101) / 100,
					y + 208 - 45 + (38 - GameData.fontHeight) / 2, x + 10, y + 208 - 45, 156, 38);
			scrollTick = ++scrollTick % 101;
		}

	}

	/**
	 * Fills the whole 240x320 screen with white when the engine asks for a white screen, black
	 * otherwise.
	 */
	public static void clearToBackground() {
		if (engine.whiteScreen) {
			engine.graphics.setColor(16777215);
		} else {
			engine.graphics.setColor(0);
		}

		engine.graphics.setClip(0, 0, 240, 320);
		engine.graphics.fillRect(0, 0, 240, 320);
	}

	/**
	 * Same fill as clearToBackground, always black.
	 */
	public static void clearScreenBlack() {
		engine.graphics.setColor(0);
		engine.graphics.setClip(0, 0, 240, 320);
		engine.graphics.fillRect(0, 0, 240, 320);
	}

	// digits are drawn leftwards from x; single-digit values get a leading zero
	public static void drawPaddedNumber(int value, int x, int y, int spacing, Image digits, Graphics g) {
		// The digit strip holds ten equal cells in the order 1 to 9 then 0, so digit d is cell d -
		// 1 and zero is cell 9; anchor 20 is TOP | LEFT.
		int digitWidth = digits.getWidth() / 10;
		int digitHeight = digits.getHeight();
		// Values 0 to 9 get a zero in the second cell left of x: the image at x - 11 * digitWidth
		// puts cell 9 under a clip that starts 2 * digitWidth left of x.
		if (value / 10 == 0) {
			g.setClip(x - digitWidth - digitWidth, y, digitWidth, digitHeight);
			g.drawImage(digits, x - digitWidth - 10 * digitWidth, y, 20);
		}

		// Zero draws one more zero right of the padding and skips the digit loop.
		if (value == 0) {
			g.setClip(x - digitWidth, y, digitWidth, digitHeight);
			g.drawImage(digits, x - digitWidth - 9 * digitWidth, y, 20);
		} else {
			// Digits come out lowest first, each one digitWidth + spacing further left.
			while (value > 0) {
				int digit = value % 10;
				value /= 10;
				x -= digitWidth + spacing;
				g.setClip(x, y, digitWidth, digitHeight);
				if (digit != 0) {
					g.drawImage(digits, x - (digit - 1) * digitWidth, y, 20);
				} else {
					g.drawImage(digits, x - 9 * digitWidth, y, 20);
				}
			}
		}

	}

	/**
	 * The last digit ends at x. Example: 305 with digitWidth 6 and spacing 0 draws 5 at x - 6, 0
	 * (cell 9) at x - 12 and 3 at x - 18. A negative value enters neither branch's loop, so
	 * nothing is drawn.
	 */
	public static void drawNumberRightAligned(int value, int x, int y, int spacing, Image digits, Graphics g) {
		int digitWidth = digits.getWidth() / 10;
		int digitHeight = digits.getHeight();
		// Zero gets its own branch because the digit loop would not run for it.
		if (value == 0) {
			g.setClip(x - digitWidth, y, digitWidth, digitHeight);
			g.drawImage(digits, x - digitWidth - 9 * digitWidth, y, 20);
		} else {
			// Each step moves x before setting the clip, so the first digit ends exactly at x.
			while (value > 0) {
				int digit = value % 10;
				value /= 10;
				x -= digitWidth + spacing;
				g.setClip(x, y, digitWidth, digitHeight);
				if (digit != 0) {
					g.drawImage(digits, x - (digit - 1) * digitWidth, y, 20);
				} else {
					g.drawImage(digits, x - 9 * digitWidth, y, 20);
				}
			}
		}

	}

	/**
	 * Starts at x by counting the digits first, then drawing right to left from the far end.
	 */
	public final void drawNumberLeftAligned(int value, int x, int y, int spacing, Image digits, Graphics g) {
		int digitWidth = digits.getWidth() / 10;
		int digitHeight = digits.getHeight();
		int digitCount = countDigits(value);
		if (value == 0) {
			g.setClip(x, y, digitWidth, digitHeight);
			g.drawImage(digits, x - 9 * digitWidth, y, 0);
		} else {
			// The end is moved right by (digitCount + spacing) * digitWidth; with spacing 0, a
			// three-digit number spans x to x + 3 * digitWidth.
			x += (digitCount + spacing) * digitWidth;

			while (value > 0) {
				int digit = value % 10;
				value /= 10;
				x -= digitWidth + spacing;
				g.setClip(x, y, digitWidth, digitHeight);
				if (digit != 0) {
					g.drawImage(digits, x - (digit - 1) * digitWidth, y, 20);
				} else {
					g.drawImage(digits, x - 9 * digitWidth, y, 20);
				}
			}
		}

	}

	/**
	 * Counts decimal digits; zero and negative values count as 1.
	 */
	private static int countDigits(int value) {
		int count = 0;

		while (value > 0) {
			value /= 10;
			++count;
		}

		// Keeps 0 at one digit so the drawers reserve a cell for it.
		if (count == 0) {
			++count;
		}

		return count;
	}

	/**
	 * Draws the 10x6 level label, then the value from 13 pixels right and one pixel higher.
	 */
	public final void drawLevel(Graphics g, int value, int x, int y) {
		g.setClip(x, y, 10, 6);
		g.drawImage(uiImages[8], x, y, 0);
		drawNumberAt(value, x + 13, y - 1, 0, uiImages[22], g);

	}

	/**
	 * Same as drawNumberLeftAligned except that the start shift ignores spacing; with spacing 0
	 * the two draw identically.
	 */
	public final void drawNumberAt(int value, int x, int y, int spacing, Image digits, Graphics g) {
		int digitWidth = digits.getWidth() / 10;
		int digitHeight = digits.getHeight();
		int digitCount = countDigits(value);
		if (value == 0) {
			g.setClip(x, y, digitWidth, digitHeight);
			g.drawImage(digits, x - 9 * digitWidth, y, 0);
		} else {
			// Shift by digit count only.
			x += digitCount * digitWidth;

			while (value > 0) {
				int digit = value % 10;
				value /= 10;
				x -= digitWidth + spacing;
				g.setClip(x, y, digitWidth, digitHeight);
				if (digit != 0) {
					g.drawImage(digits, x - (digit - 1) * digitWidth, y, 20);
				} else {
					g.drawImage(digits, x - 9 * digitWidth, y, 20);
				}
			}
		}

	}

	// slides a window in from the top, then switches to the state the transition leads to
	public final void slideWindowIn(byte transition) {
		// Each call draws one frame at y = 36 - 244 * (10 - f) / 10: frame 1 is at 36 - 219 = -183
		// and frame 10 at 36; the eleventh call draws at 36, resets the counter and sets the state
		// the window leads to. Unknown transitions do nothing.
		switch (transition) {
			case -35:
				++frameCounter;
				// Frames 1 to 10 animate; the eleventh settles.
				if (frameCounter < 11) {
					// At frame 0 the formula would give -208, one window height above the screen.
					drawCraftScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					// Counter reset first so the next slide starts from frame 1.
					frameCounter = 0;
					menuState = 50;
					drawCraftScreen(32, 36);
				}
				break;
			case -33:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 24;
					drawItemScreen(32, 36);
				}
				break;
			case -31:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 23;
					drawItemScreen(32, 36);
				}
				break;
			case -29:
				++frameCounter;
				if (frameCounter < 11) {
					drawCraftScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 45;
					drawCraftScreen(32, 36);
				}
				break;
			case -28:
				++frameCounter;
				if (frameCounter < 11) {
					drawEquipmentScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 11;
					drawEquipmentScreen(32, 36);
				}
				break;
			// Reached after transition -25 of slideWindowOut, so an equipment window can go out
			// and the item window come in.
			case -26:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 12;
					drawItemScreen(32, 36);
				}
				break;
			case -23:
				++frameCounter;
				if (frameCounter < 11) {
					drawEquipmentScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 11;
					drawEquipmentScreen(32, 36);
				}
				break;
			case -21:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 13;
					drawItemScreen(32, 36);
				}
				break;
			case -19:
				++frameCounter;
				if (frameCounter < 11) {
					drawSkillListScreen(heroes[SceneGame.selectedSlot], 32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 14;
					drawSkillListScreen(heroes[SceneGame.selectedSlot], 32, 36);
				}
				break;
			case -18:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 26;
					drawSystemScreen(32, 36);
				}
				break;
			case -16:
				++frameCounter;
				if (frameCounter < 11) {
					drawSaveSlots(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 7;
					drawSaveSlots(32, 36);
				}
				break;
			case -14:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 26;
					drawSystemScreen(32, 36);
				}
				break;
			case -12:
				++frameCounter;
				if (frameCounter < 11) {
					drawSaveSlots(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 6;
					drawSaveSlots(32, 36);
				}
				break;
			case -10:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 26;
					drawSystemScreen(32, 36);
				}
				break;
			case -8:
				++frameCounter;
				if (frameCounter < 11) {
					drawSoundScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 35;
					drawSoundScreen(32, 36);
				}
				break;
			case -5:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 26;
					drawSystemScreen(32, 36);
				}
				break;
			case -3:
				++frameCounter;
				if (frameCounter < 11) {
					drawStatsScreen(32, 36 - 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = 10;
					drawStatsScreen(32, 36);
				}
				break;
			default:
				break;
		}

	}

	// slides a window out to the top, then switches to the state the transition leads to
	public final void slideWindowOut(byte transition) {
		// Each call draws one frame at y = -208 + 244 * (10 - f) / 10: frame 1 is at 11 and frame
		// 10 at -208, fully off the top; the eleventh call draws nothing, resets the counter and
		// sets the next state, which may be a slide-in transition.
		switch (transition) {
			case -36:
				++frameCounter;
				// Frames 1 to 10 animate.
				if (frameCounter < 11) {
					drawCraftScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					// The shop exits clear the selection and give visibleList a new Vector, so the
					// next list starts empty.
					frameCounter = 0;
					// Each shop exit leaves a different shopChoice: 2, 1 or 0.
					shopChoice = 2;
					selectedIndex = 0;
					selectedItem = null;
					selectedTab = 0;
					visibleList = new Vector();
					menuState = 22;
				}
				break;
			case -34:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					shopChoice = 1;
					selectedIndex = 0;
					selectedItem = null;
					selectedTab = 0;
					visibleList = new Vector();
					menuState = 22;
				}
				break;
			case -32:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					shopChoice = 0;
					selectedIndex = 0;
					selectedItem = null;
					selectedTab = 0;
					visibleList = new Vector();
					menuState = 22;
				}
				break;
			case -30:
				++frameCounter;
				if (frameCounter < 11) {
					drawCraftScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					selectedItem = null;
					selectedTab = 0;
					selectedIndex = 0;
					menuState = 2;
				}
				break;
			// Item window out, then -28 slides the equipment window in.
			case -27:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					selectedIndex = 0;
					// -28 is a slide-in transition handled by slideWindowIn.
					menuState = -28;
				}
				break;
			case -25:
				++frameCounter;
				if (frameCounter < 11) {
					drawEquipmentScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = -26;
				}
				break;
			case -24:
				++frameCounter;
				if (frameCounter < 11) {
					drawEquipmentScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					SceneGame.selectedSlot = 0;
					SceneGame.equipSlot = 0;
					frameCounter = 0;
					menuState = 2;
				}
				break;
			case -22:
				++frameCounter;
				if (frameCounter < 11) {
					drawItemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					selectedItem = null;
					selectedTab = 0;
					selectedIndex = 0;
					frameCounter = 0;
					menuState = 2;
				}
				break;
			case -20:
				++frameCounter;
				if (frameCounter < 11) {
					drawSkillListScreen(heroes[SceneGame.selectedSlot], 32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					SceneGame.selectedSlot = 0;
					selectedIndex = 0;
					frameCounter = 0;
					menuState = 2;
				}
				break;
			// Save slots out, then the system window slides back in via -18 with page 1 selected.
			case -17:
				++frameCounter;
				if (frameCounter < 11) {
					drawSaveSlots(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					SceneGame.menuPage = 1;
					menuState = -18;
				}
				break;
			case -15:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = -16;
				}
				break;
			case -13:
				++frameCounter;
				if (frameCounter < 11) {
					drawSaveSlots(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					SceneGame.menuPage = 0;
					menuState = -14;
				}
				break;
			case -11:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					menuState = -12;
				}
				break;
			case -9:
				++frameCounter;
				if (frameCounter < 11) {
					drawSoundScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					SceneGame.menuPage = 2;
					frameCounter = 0;
					menuState = -10;
				}
				break;
			case -7:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					frameCounter = 0;
					SceneGame.menuPage = 0;
					menuState = -8;
				}
				break;
			case -6:
				++frameCounter;
				if (frameCounter < 11) {
					drawSystemScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					SceneGame.menuPage = 6;
					frameCounter = 0;
					menuState = 2;
				}
				break;
			case -4:
				++frameCounter;
				if (frameCounter < 11) {
					drawStatsScreen(32, -208 + 244 * (10 - frameCounter) / 10);
				} else {
					SceneGame.selectedSlot = 0;
					frameCounter = 0;
					menuState = 2;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Stops every started player; an exception ends the loop silently, and the players after it
	 * are left running.
	 */
	public static void stopAllSounds() {
		try {
			for (int i = 0; i < maxPlayers; ++i) {
				// Player.STARTED is the state a player is in while playing.
				if (players[i] != null && players[i].getState() == Player.STARTED) {
					players[i].stop();
				}
			}
		} catch (Exception e) {
			;
		}

	}

	/**
	 * Stops every player, closes and drops the current one, then creates the requested player if
	 * needed, realizes, prefetches and starts it with loopCount. Any exception, such as a missing
	 * resource leaving a null player or an id of 13 or more, is swallowed and no sound plays.
	 */
	public final void playSound(int soundId, int loopCount) {
		if (soundEnabled) {
			// Stopping first keeps two sounds from overlapping.
			stopAllSounds();
			// The previous player is closed to free it, so the next time that id is needed a new
			// player is created.
			if (currentSoundId >= 0) {
				if (players[currentSoundId] != null) {
					players[currentSoundId].close();
				}

				players[currentSoundId] = null;
				currentSoundId = -1;
				currentLoops = loopCount;
			}

			// currentSoundId is set only after realize and prefetch succeed, so a failed load
			// leaves it at -1.
			try {
				if (players[soundId] == null) {
					loadSound(soundId);
				}

				// realize and prefetch block until the player is ready.
				players[soundId].realize();
				players[soundId].prefetch();
				currentSoundId = soundId;
				if (players[soundId] != null) {
					players[soundId].setLoopCount(loopCount);
					players[soundId].start();
				}
			} catch (Exception e) {
				// The failure is silent; soundEnabled stays as it was.
				;
			}

		}
	}

	/**
	 * Sound id n plays /sound/n.mid as MIDI.
	 */
	private void loadSound(int soundId) {
		players[soundId] = createPlayer(new StringBuffer("/sound/").append(soundId).append(".mid").toString(), "audio/midi");
	}

	/**
	 * Returns null when creation fails with an IO or media error, after printing the stack trace.
	 */
	private Player createPlayer(String path, String contentType) {
		// getResourceAsStream returns null when the file is missing.
		InputStream stream = this.getClass().getResourceAsStream(path);

		try {
			return Manager.createPlayer(stream, contentType);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns null and prints the stack trace when the image cannot be read.
	 */
	public static Image loadImage(String path) {
		Image image = null;

		try {
			image = Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * Sets only musicTrack from the map id, without playing it: tracks 2, 3, 5 and 4 for groups of
	 * maps and track 1 for map 51.
	 */
	public static void setMapMusic(int mapId) {
		switch (mapId) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 34:
			case 40:
			case 42:
			case 43:
			case 44:
			case 45:
				musicTrack = 2;
				break;
			case 9:
			case 10:
			case 13:
			case 17:
			case 18:
			case 19:
			case 25:
			case 32:
			case 33:
			case 35:
			case 38:
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				musicTrack = 3;
				break;
			case 11:
			case 12:
			case 14:
			case 15:
			case 16:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				musicTrack = 5;
				break;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 50:
				musicTrack = 4;
				break;
			// Map ids not listed leave musicTrack unchanged.
			case 51:
				musicTrack = 1;
		}

	}
}
