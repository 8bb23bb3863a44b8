/*
 * Runs the title sequence and the main menu as a state machine on the shared menuState. render
 * draws the current state and moves the timed states on, and handleKey passes each key to the
 * handler for the current state, which changes menuState or menuIndex. The boot path goes from the
 * logo through a black fade and a sound prompt to a blinking prompt and then the main menu. From
 * the main menu, new game and load each pass through a fade state into the map scene by way of the
 * loading screen. loadSaveData and loadSlot read one record store, and loadGeneralData builds a
 * fresh party from a bundled resource.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MenuScreen extends GameScreen {
   /**
    * Cursor shared by the main menu (0 to 5), the two-entry sound choice (0 or 1) and the label
    * strips. Handlers set it whenever they move between screens, so each screen starts on a known
    * entry.
    */
   private byte menuIndex = 0;
   public Image titleTop;
   public Image titleBottom;
   public Image menuLabels;
   public Image slotLabels;
   public Image soundLabels;
   public Image anyKeyText;
   public Image arrows;
   public Image infoText;
   public Image infoImage;
   public Image disk;
   public Image diskRing1;
   public Image diskRing2;
   public Image diskRing3;
   public static int saveVersion = 1;
   public Image logo = null;
   /**
    * Status byte for each slot, with -1 meaning empty. loadSaveData fills it, and the slot menu
    * only loads a slot whose value is above -1.
    */
   public static byte[] slotStatus = new byte[3];
   /**
    * Summary time for each slot, read from bytes 1 to 8 of any slot record longer than one byte.
    */
   public static long[] slotTimes = new long[3];
   /**
    * MIDP constants for the system face (0), plain style (0) and small size (8).
    */
   public Font font = Font.getFont(0, 0, 8);


   /**
    * State -1 matches no case in render or handleKey, so the screen does nothing until loadLogo
    * sets state 8. The save summaries are read here so that the slot menu already has them.
    */
   public MenuScreen() {
      menuState = -1;
      this.resourcePaths = new Vector();
      loadSaveData();
      screenType = 1;
   }

   /**
    * Stores the engine in the static field shared by the screens, and caches its graphics for all
    * drawing below.
    */
   public void enter(RandomUtil engine) {
      GameScreen.engine = engine;
      screenGraphics = engine.graphics;
   }

   /**
    * State 0 (the logo) ignores keys. State 7 treats any key as a request for the main menu.
    */
   public void handleKey(int key) {
      switch(menuState) {
      case 0:
         break;
      case 1:
         this.handleMainMenuKey(key);
         break;
      case 2:
         this.handleHelpKey(key);
         break;
      case 3:
         this.handleSlotKey(key);
         break;
      case 4:
         this.handleInfoKey(key);
         break;
      case 5:
         this.handleOptionKey(key);
         break;
      case 6:
         this.handleSoundPromptKey(key);
         break;
      case 7:
         this.showMain();
         break;
      default:
         break;
      }

   }

   public void handleAction(int action) {
   }

   /**
    * Drops every menu image reference after the engine frees its resources, so a later visit needs
    * the images to be set again.
    */
   public void update() {
      engine.freeResources();
      this.titleTop = null;
      this.titleBottom = null;
      this.menuLabels = null;
      this.slotLabels = null;
      this.soundLabels = null;
      this.anyKeyText = null;
      this.arrows = null;
      this.infoText = null;
      this.infoImage = null;
      this.disk = null;
      this.diskRing1 = null;
      this.diskRing2 = null;
      this.diskRing3 = null;
   }

   public void render() {
      switch(menuState) {
      case 0:
         // 16777215 is 0xFFFFFF, which is white.
         screenGraphics.setColor(16777215);
         screenGraphics.fillRect(0, 0, 240, 320);
         // Centers the logo. For example, a 100x40 logo lands at x=(240-100)/2=70 and
         // y=(320-40)/2=140.
         screenGraphics.drawImage(this.logo, (240 - this.logo.getWidth()) / 2, (320 - this.logo.getHeight()) / 2, 0);
         ++frameCounter;
         // The logo stays up for 50 rendered frames, then state 9 begins.
         if(frameCounter == 50) {
            frameCounter = 0;
            menuState = 9;
         }
         break;
      case 1:
         this.drawMainMenu();
         break;
      case 2:
         this.drawTextList();
         break;
      case 3:
         this.drawSlotMenu();
         break;
      case 4:
         this.drawInfoScreen();
         break;
      case 5:
         this.drawOptionMenu();
         break;
      case 6:
         this.drawSoundPrompt();
         break;
      case 7:
         this.drawIdle();
         break;
      case 8:
         screenGraphics.setColor(16777215);
         screenGraphics.fillRect(0, 0, 240, 320);
         screenGraphics.drawImage(this.logo, (240 - this.logo.getWidth()) / 2, (320 - this.logo.getHeight()) / 2, 0);
         clearToBackground();
         ++blankFrames;
         // blankFrames counts 1 to 5, so each fade state lasts exactly five frames before it moves
         // on. The same pattern repeats in states 9 to 13.
         if(blankFrames > 4) {
            blankFrames = 0;
            menuState = 0;
            // Input is unblocked only at this point, so keys pressed before the logo appears have
            // no effect.
            engine.inputBlocked = false;
         }
         break;
      case 9:
         clearScreenBlack();
         ++blankFrames;
         if(blankFrames > 4) {
            blankFrames = 0;
            menuState = 10;
            engine.loadingScreen.startLoading(this, engine.menuScreen);
         }
         break;
      case 10:
         this.drawSoundPrompt();
         clearToBackground();
         ++blankFrames;
         if(blankFrames > 4) {
            blankFrames = 0;
            // enterMenu(0) opens the sound prompt on entry 0, which is the entry that turns sound
            // on in handleSoundPromptKey.
            engine.menuScreen.enterMenu((byte)0);
         }
         break;
      case 11:
         this.drawMainMenu();
         clearScreenBlack();
         ++blankFrames;
         if(blankFrames > 4) {
            blankFrames = 0;
            // New game: build the starting party, zero the play time, then hand map 4 to the
            // loading screen. The opening event flag is set so the map scene can run it.
            this.loadGeneralData();
            playTime = 0L;
            engine.mapScene.loadMap((short)4);
            engine.loadingScreen.startLoadingMode(this, engine.mapScene, (byte)37);
            engine.mapScene.openingEventPending = true;
         }
         break;
      case 12:
         this.drawSlotMenu();
         clearScreenBlack();
         ++blankFrames;
         if(blankFrames > 4) {
            blankFrames = 0;
            // Loads the slot chosen in the slot menu before the loading screen takes over. The
            // cursor is reset so the menu starts at entry 0 next time.
            loadSlot(engine.mapScene.selectedSave);
            engine.loadingScreen.startLoadingMode(this, engine.mapScene, (byte)38);
            this.menuIndex = 0;
         }
         break;
      case 13:
         this.drawMainMenu();
         clearToBackground();
         ++blankFrames;
         if(blankFrames > 4) {
            blankFrames = 0;
            menuState = 1;
         }
      }

   }

   private void enterMenu(byte index) {
      // Clears the resource path list before showing the sound prompt.
      this.resourcePaths.removeAllElements();
      this.menuIndex = index;
      menuState = 6;
   }

   /**
    * Starting point of the boot sequence. If the image fails to load, the exception is printed and
    * logo stays null.
    */
   public void loadLogo() {
      try {
         this.logo = Image.createImage("/logo.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      menuState = 8;
   }

   private void handleMainMenuKey(int key) {
      switch(key) {
      // Codes -6 and -5 both confirm the highlighted entry, whose index matches the order of the
      // label strip.
      case -6:
      case -5:
         switch(this.menuIndex) {
         case 0:
            menuState = 11;
            break;
         case 1:
            // The slot menu always opens on slot 0.
            engine.mapScene.selectedSave = 0;
            menuState = 3;
            break;
         case 2:
            this.menuIndex = 0;
            menuState = 5;
            break;
         case 3:
            menuState = 2;
            break;
         case 4:
            menuState = 4;
            break;
         case 5:
            // Quit only raises a flag; the engine decides when to stop.
            engine.quitRequested = true;
         }
         break;
      case -4:
         // Both directions wrap over six entries. For example, -4 from 5 gives 0, and -3 from 0
         // gives -1, which becomes 5.
         ++this.menuIndex;
         if(this.menuIndex >= 6) {
            this.menuIndex = 0;
         }
         break;
      case -3:
         --this.menuIndex;
         if(this.menuIndex < 0) {
            this.menuIndex = 5;
         }
      }

   }

   private void handleSlotKey(int key) {
      switch(key) {
      case -7:
         // Going back highlights entry 1 (load) in the main menu.
         this.menuIndex = 1;
         menuState = 1;
         break;
      case -6:
      case -5:
         // Confirm is ignored on an empty slot (status -1), so the menu stays put.
         if(slotStatus[engine.mapScene.selectedSave] > -1) {
            menuState = 12;
         }
         break;
      case -4:
         engine.mapScene.selectedSave++;
         // Forward step through three slots, 0 to 1 to 2 to 0.
         engine.mapScene.selectedSave %= 3;
         break;
      case -3:
         // Adding 2 modulo 3 steps backward without a negative value: 0 to 2, 2 to 1, 1 to 0.
         engine.mapScene.selectedSave += 2;
         engine.mapScene.selectedSave %= 3;
      }

   }

   private void handleOptionKey(int key) {
      switch(key) {
      case -7:
         this.menuIndex = 2;
         menuState = 1;
         break;
      case -6:
      case -5:
         if(this.menuIndex == 0) {
            // Entry 0 turns sound on. The sound starts only if sound was off, so choosing on twice
            // does not restart it.
            if(!soundEnabled) {
               soundEnabled = true;
               playSound(0, -1);
            }
         } else {
            soundEnabled = false;
            stopAllSounds();
         }

         // Whatever was chosen, control returns to the main menu with entry 2 (options)
         // highlighted.
         this.menuIndex = 2;
         menuState = 1;
         break;
      case -4:
      case -3:
         // With two entries, adding 1 modulo 2 flips 0 and 1, so both direction keys do the same
         // thing.
         ++this.menuIndex;
         this.menuIndex %= 2;
      }

   }

   /**
    * Any of the three keys returns to the main menu; other keys are ignored.
    */
   private void handleHelpKey(int key) {
      switch(key) {
      case -7:
      case -6:
      case -5:
         menuState = 1;
      default:
      }
   }

   /**
    * Each of the three handled keys returns to the main menu; other keys are ignored.
    */
   private void handleInfoKey(int key) {
      switch(key) {
      case -7:
         menuState = 1;
         break;
      case -6:
         menuState = 1;
         break;
      case -5:
         menuState = 1;
         break;
      default:
         return;
      }

   }

   private void handleSoundPromptKey(int key) {
      switch(key) {
      case -6:
      case -5:
         // Same sound choice as the options menu, but afterwards the idle prompt (state 7) follows
         // instead of the main menu.
         if(this.menuIndex == 0) {
            if(!soundEnabled) {
               soundEnabled = true;
               playSound(0, -1);
            }
         } else {
            soundEnabled = false;
            stopAllSounds();
         }

         this.menuIndex = 0;
         menuState = 7;
         break;
      case -4:
      case -3:
         ++this.menuIndex;
         this.menuIndex %= 2;
      }

   }

   private void showMain() {
      menuState = 1;
   }

   // Records 1-3 hold the save slots, record 4 holds the save format version.
   public static void loadSaveData() {
      int i;
      // Every slot is marked empty first, so any failure below leaves all slots unloadable.
      for(i = 0; i < slotStatus.length; ++i) {
         slotStatus[i] = -1;
      }

      RecordStore store;
      try {
         // Passing true creates the store on first run.
         store = RecordStore.openRecordStore("RMS", true);
         // A new store gets three one-byte empty-slot records and then a version record, which
         // keeps record ids 1 to 4 fixed. Nothing is read back in that case.
         if(store.getNumRecords() == 0) {
            for(i = 0; i < slotStatus.length; ++i) {
               byte[] emptySlot = new byte[1];
               emptySlot[0] = -1;
               store.addRecord(emptySlot, 0, emptySlot.length);
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // DataOutputStream writes the int as four big-endian bytes.
            out.writeInt(1);
            byte[] data = bytes.toByteArray();
            bytes.close();
            out.close();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      try {
         for(i = 0; i < slotStatus.length; ++i) {
            // RMS record ids start at 1, so slot i is stored in record i+1.
            byte[] record = store.getRecord(i + 1);
            slotStatus[i] = record[0];
            // A one-byte record is the empty placeholder. Longer records carry a time (long) and a
            // progress byte after the status byte.
            if(record.length != 1) {
               ByteArrayInputStream bytes = new ByteArrayInputStream(record);
               DataInputStream input = new DataInputStream(bytes);
               input.skipBytes(1);
               slotTimes[i] = input.readLong();
               GameScreen.slotProgress[i] = input.readByte();
            }
         }

         byte[] versionRecord = store.getRecord(4);
         // Rebuilds a big-endian int from the four bytes. For example, bytes 0,0,0,1 give 1.
         saveVersion = versionRecord[0] << 24 | versionRecord[1] << 16 | versionRecord[2] << 8 | versionRecord[3] & 255;
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static boolean loadSlot(int slot) {
      RecordStore store = null;

      byte[] record;
      try {
         // Passing false means a missing store raises RecordStoreException, and the method returns
         // false instead of creating a store.
         store = RecordStore.openRecordStore("RMS", false);
         if(store.getNumRecords() == 0) {
            return false;
         }

         // getRecord returns a copy of the data, so the record bytes stay usable after the store
         // is closed in finally.
         record = store.getRecord(slot + 1);
      } catch (RecordStoreException e) {
         return false;
      } finally {
         try {
            store.closeRecordStore();
         } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
         } catch (RecordStoreException e) {
            e.printStackTrace();
         }

      }

      ByteArrayInputStream bytes = new ByteArrayInputStream(record);
      DataInputStream input = new DataInputStream(bytes);
      // The class of each hero is fixed by position: index 0 is a MapWalker, 1 an Attack and 2 a
      // Sprite.
      GameScreen.heroes[0] = new MapWalker();
      GameScreen.heroes[1] = new Attack();
      GameScreen.heroes[2] = new Sprite();

      try {
         // Skips the status byte. The fields after it must be read in exactly this order and
         // width, because a change to any one shifts every later field.
         input.readByte();
         playTime = input.readLong();
         BattleUnit.storyProgress = input.readByte();
         BattleUnit.playerTile = input.readShort();
         BattleUnit.playerFacing = input.readByte();
         BattleUnit.partyMoney = input.readInt();
         byte stage = input.readByte();
         // The map for the saved stage is loaded before hero 0 is placed on the saved tile and
         // facing.
         engine.mapScene.loadMap(stage);
         GameScreen.heroes[0].placeAt(BattleUnit.playerTile, BattleUnit.playerFacing);
         GameScreen.partySize = input.readByte();
         GameScreen.heroCount = input.readByte();

         // Three fixed-size hero blocks follow, one per hero position, whether or not that hero is
         // in the party.
         for(int i = 0; i < 3; ++i) {
            GameScreen.heroes[i].nameIndex = input.readByte();
            GameScreen.heroes[i].faceIndex = input.readByte();
            GameScreen.heroes[i].imageId = input.readByte();
            GameScreen.heroes[i].spriteId = input.readByte();
            GameScreen.heroes[i].level = input.readByte();
            GameScreen.heroes[i].skill0Id = input.readByte();
            GameScreen.heroes[i].skill0Level = input.readByte();
            GameScreen.heroes[i].skill1Id = input.readByte();
            GameScreen.heroes[i].skill1Level = input.readByte();
            GameScreen.heroes[i].skill2Id = input.readByte();
            GameScreen.heroes[i].skill2Level = input.readByte();
            GameScreen.heroes[i].skill3Id = input.readByte();
            GameScreen.heroes[i].skill3Level = input.readByte();
            GameScreen.heroes[i].skill4Id = input.readByte();
            GameScreen.heroes[i].skill4Level = input.readByte();
            GameScreen.heroes[i].skill5Id = input.readByte();
            GameScreen.heroes[i].skill5Level = input.readByte();
            GameScreen.heroes[i].startSkillCount = input.readByte();
            GameScreen.heroes[i].weaponId = input.readShort();
            // Weapon and accessory are built from the item table, then their stats and upgrades
            // are replaced by the saved values. Armor and shoes keep the table values.
            GameScreen.heroes[i].weapon = new SpriteDef();
            GameScreen.heroes[i].weapon.loadEntry(GameScreen.heroes[i].weaponId);
            GameScreen.heroes[i].weapon.hp = input.readShort();
            GameScreen.heroes[i].weapon.mp = input.readShort();
            GameScreen.heroes[i].weapon.strength = input.readShort();
            GameScreen.heroes[i].weapon.defense = input.readShort();
            GameScreen.heroes[i].weapon.magicAttack = input.readShort();
            GameScreen.heroes[i].weapon.magicDefense = input.readShort();
            GameScreen.heroes[i].weapon.speed = input.readShort();
            GameScreen.heroes[i].weapon.luck = input.readShort();
            GameScreen.heroes[i].weapon.upgrades = input.readByte();
            GameScreen.heroes[i].armorId = input.readShort();
            GameScreen.heroes[i].armor = new SpriteDef();
            GameScreen.heroes[i].armor.loadEntry(GameScreen.heroes[i].armorId);
            GameScreen.heroes[i].shoesId = input.readShort();
            GameScreen.heroes[i].shoes = new SpriteDef();
            GameScreen.heroes[i].shoes.loadEntry(GameScreen.heroes[i].shoesId);
            GameScreen.heroes[i].accessoryId = input.readShort();
            GameScreen.heroes[i].accessory = new SpriteDef();
            GameScreen.heroes[i].accessory.loadEntry(GameScreen.heroes[i].accessoryId);
            GameScreen.heroes[i].accessory.hp = input.readShort();
            GameScreen.heroes[i].accessory.mp = input.readShort();
            GameScreen.heroes[i].accessory.strength = input.readShort();
            GameScreen.heroes[i].accessory.defense = input.readShort();
            GameScreen.heroes[i].accessory.magicAttack = input.readShort();
            GameScreen.heroes[i].accessory.magicDefense = input.readShort();
            GameScreen.heroes[i].accessory.speed = input.readShort();
            GameScreen.heroes[i].accessory.luck = input.readShort();
            GameScreen.heroes[i].accessory.upgrades = input.readByte();
            GameScreen.heroes[i].rank = input.readByte();
            GameScreen.heroes[i].jobClass = input.readByte();
            GameScreen.heroes[i].element = input.readByte();
            GameScreen.heroes[i].trait = input.readByte();
            // equipAll runs before the hero's own stats are read, so the saved values below
            // replace anything it writes to the same fields.
            GameScreen.heroes[i].equipAll(GameScreen.heroes[i].weapon, GameScreen.heroes[i].armor, GameScreen.heroes[i].shoes, GameScreen.heroes[i].accessory);
            GameScreen.heroes[i].hp = input.readShort();
            GameScreen.heroes[i].mp = input.readShort();
            GameScreen.heroes[i].maxHp = input.readShort();
            GameScreen.heroes[i].maxMp = input.readShort();
            GameScreen.heroes[i].strength = input.readShort();
            GameScreen.heroes[i].defense = input.readShort();
            GameScreen.heroes[i].magicAttack = input.readShort();
            GameScreen.heroes[i].magicDefense = input.readShort();
            GameScreen.heroes[i].speed = input.readShort();
            GameScreen.heroes[i].luck = input.readShort();
            GameScreen.heroes[i].experience = input.readInt();
            GameScreen.heroes[i].nextExp = input.readInt();
            GameScreen.heroes[i].inParty = input.readBoolean();
         }

         short itemCount = input.readShort();
         if(inventory == null) {
            inventory = new Vector();
         }

         // The inventory is emptied and rebuilt from the save, not merged with existing items.
         inventory.removeAllElements();

         for(int i = 0; i < itemCount; ++i) {
            SpriteDef item = new SpriteDef();
            item.index = input.readShort();
            // loadEntry sets kind from the table, which decides how many bytes this item uses in
            // the record.
            item.loadEntry(item.index);
            // weapons and accessories, the kinds that take gems, keep their own stats in the save
            switch(item.kind) {
            case 0:
            case 1:
            case 2:
            case 7:
               item.hp = input.readShort();
               item.mp = input.readShort();
               item.strength = input.readShort();
               item.defense = input.readShort();
               item.magicAttack = input.readShort();
               item.magicDefense = input.readShort();
               item.speed = input.readShort();
               item.luck = input.readShort();
               item.upgrades = input.readByte();
            case 3:
            case 4:
            case 5:
            case 6:
            default:
               // Every kind ends here, because kinds 0, 1, 2 and 7 fall through after their stats.
               // A kind 3 item takes 2+1=3 bytes, and a kind 0 item takes 2+16+1+1=20 bytes.
               item.count = input.readByte();
               inventory.addElement(item);
            }
         }
      } catch (Exception e) {
         // An error stops hero and inventory parsing where it happened. The calls below still run,
         // and the NPC reads continue from the stream's current position.
         e.printStackTrace();
      }

      try {
         GameScreen.heroes[0].initUnitType();
         GameScreen.heroes[1].initUnitType();
         GameScreen.heroes[2].initUnitType();
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // The number of NPC values read depends on the EventActor array lengths, so a save must
         // have been written with the same lengths.
         for(int i = 0; i < EventActor.animatedNpcShown.length; ++i) {
            EventActor.animatedNpcShown[i] = input.readBoolean();
         }

         for(int i = 0; i < EventActor.imageNpcShown.length; ++i) {
            EventActor.imageNpcShown[i] = input.readBoolean();
         }

         for(int i = 0; i < EventActor.animatedNpcTiles.length; ++i) {
            EventActor.animatedNpcTiles[i] = input.readShort();
         }

         for(int i = 0; i < EventActor.imageNpcTiles.length; ++i) {
            EventActor.imageNpcTiles[i] = input.readShort();
         }

         // rebuild the map now that the saved NPC tiles (animatedNpcTiles) are read
         engine.mapScene.loadMap(SceneGame.gameState.mapId);
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         // Returns true here as well. Only an empty store or a failure opening or reading the
         // record returns false.
         return true;
      }
   }

   private void drawMenuLabel(int x, int y) {
      screenGraphics.setClip(x, y, 26, 50);
      // The label image is a strip of 26-pixel frames, and the 26x50 clip shows one of them. With
      // menuIndex 3, the strip is drawn at x-78, so columns 78 to 103 appear.
      screenGraphics.drawImage(this.menuLabels, x - 26 * this.menuIndex, y, 0);
   }

   private void drawSlotLabel(int x, int y) {
      screenGraphics.setClip(x, y, 19, 57);
      // Same strip technique with 19-pixel frames, chosen by the selected save slot.
      screenGraphics.drawImage(this.slotLabels, x - 19 * engine.mapScene.selectedSave, y, 0);
   }

   private void drawSoundLabel(int x, int y) {
      screenGraphics.setClip(x, y, 17, 58);
      // Same strip technique with 17-pixel frames, chosen by the sound choice.
      screenGraphics.drawImage(this.soundLabels, x - 17 * this.menuIndex, y, 0);
   }

   private void drawLeftArrow(int x, int y) {
      screenGraphics.setClip(x, y, 37, 18);
      // The arrow image holds two 37-pixel frames. The left arrow shows the first one.
      screenGraphics.drawImage(this.arrows, x, y, 0);
   }

   private void drawRightArrow(int x, int y) {
      screenGraphics.setClip(x, y, 37, 18);
      // Shifting the image by 37 shows its second frame, the right arrow, inside the same clip.
      screenGraphics.drawImage(this.arrows, x - 37, y, 0);
   }

   private void drawTitle() {
      screenGraphics.setClip(0, 0, 240, 320);
      // The two title halves meet at y=160. The top half is placed so its bottom edge sits on that
      // line.
      screenGraphics.drawImage(this.titleTop, (240 - this.titleTop.getWidth()) / 2, 160 - this.titleTop.getHeight(), 0);
      screenGraphics.drawImage(this.titleBottom, (240 - this.titleBottom.getWidth()) / 2, 160, 0);
   }

   private void drawAnyKey(int x, int y) {
      screenGraphics.setClip(0, 0, 240, 320);
      screenGraphics.drawImage(this.anyKeyText, x, y, 0);
   }

   private void drawInfoText(int x, int y) {
      screenGraphics.setClip(0, 0, 240, 320);
      screenGraphics.drawImage(this.infoText, x, y, 0);
   }

   private void drawDisk(int x, int y) {
      screenGraphics.setClip(0, 0, 240, 320);
      // frameCount/4%6 gives phases 0 to 5, each held for 4 frames. The rings grow (1, 1+2,
      // 1+2+3), then shrink from the inside (3+2, 3), and phase 0 shows none.
      switch(engine.frameCount / 4 % 6) {
      case 1:
         // Anchor 3 is HCENTER|VCENTER, so all layers are centered on (x, y) and stack as
         // concentric rings.
         screenGraphics.drawImage(this.diskRing1, x, y, 3);
         break;
      case 2:
         screenGraphics.drawImage(this.diskRing2, x, y, 3);
         screenGraphics.drawImage(this.diskRing1, x, y, 3);
         break;
      case 3:
         screenGraphics.drawImage(this.diskRing3, x, y, 3);
         screenGraphics.drawImage(this.diskRing2, x, y, 3);
         screenGraphics.drawImage(this.diskRing1, x, y, 3);
         break;
      case 4:
         screenGraphics.drawImage(this.diskRing3, x, y, 3);
         screenGraphics.drawImage(this.diskRing2, x, y, 3);
         break;
      case 5:
         screenGraphics.drawImage(this.diskRing3, x, y, 3);
      }

      // The disk is drawn last so it stays on top of the rings.
      screenGraphics.drawImage(this.disk, x, y, 3);
   }

   private void drawIdle() {
      this.drawTitle();
      // frameCount%25/13 is 0 for remainders 0 to 12, so the prompt shows for 13 frames and hides
      // for 12.
      if(engine.frameCount % 25 / 13 == 0) {
         this.drawAnyKey(76, 230);
      }

   }

   private void drawMainMenu() {
      this.drawTitle();
      this.drawDisk(120, 240);
      this.drawMenuLabel(107, 216);
      // shakeOffsets is indexed 0 to 3, one step every 3 frames. Adding the offset on the left and
      // subtracting it on the right moves the arrows in mirror image.
      this.drawLeftArrow(54 + shakeOffsets[engine.frameCount / 3 % 4], 231);
      this.drawRightArrow(150 - shakeOffsets[engine.frameCount / 3 % 4], 231);
   }

   private void drawSlotMenu() {
      this.drawTitle();
      this.drawDisk(120, 240);
      this.drawSlotLabel(110, 213);
      this.drawLeftArrow(54 + shakeOffsets[engine.frameCount / 3 % 4], 231);
      this.drawRightArrow(150 - shakeOffsets[engine.frameCount / 3 % 4], 231);
   }

   private void drawOptionMenu() {
      this.drawTitle();
      this.drawDisk(120, 240);
      this.drawSoundLabel(112, 212);
      this.drawLeftArrow(54 + shakeOffsets[engine.frameCount / 3 % 4], 231);
      this.drawRightArrow(150 - shakeOffsets[engine.frameCount / 3 % 4], 231);
   }

   private void drawSoundPrompt() {
      // Fills the whole screen with black because this prompt is shown before any title image.
      screenGraphics.setColor(0);
      screenGraphics.setClip(0, 0, 240, 320);
      screenGraphics.fillRect(0, 0, 240, 320);
      this.drawSoundLabel(112, 131);
      this.drawLeftArrow(54 + shakeOffsets[engine.frameCount / 3 % 4], 151);
      this.drawRightArrow(150 - shakeOffsets[engine.frameCount / 3 % 4], 151);
   }

   private void drawTextList() {
      this.drawTitle();
      screenGraphics.setClip(0, 0, 240, 320);
      screenGraphics.setColor(0);
      screenGraphics.fillRect(0, 0, 240, 320);
      screenGraphics.setColor(16777215);
      screenGraphics.setFont(this.font);

      // lines are centred vertically on the screen
      for(int i = 0; i < GameData.introLines.length; ++i) {
         // Each line takes fontHeight+1 pixels. For example, 10 lines at fontHeight 15 use 160
         // pixels, so the first line starts at y=(320-160)/2=80 and line i at 80+16*i.
         screenGraphics.drawString(GameData.introLines[i], SceneGame.textX, (320 - GameData.introLines.length * (GameData.fontHeight + 1)) / 2 + i * (GameData.fontHeight + 1), 0);
      }

   }

   private void drawInfoScreen() {
      this.drawTitle();
      screenGraphics.setClip(0, 0, 240, 320);
      // The info image covers the full screen from the top-left, and the info text is placed on
      // top of it.
      screenGraphics.drawImage(this.infoImage, 0, 0, 0);
      this.drawInfoText(42, 212);
   }

   private void loadGeneralData() {
      // Fresh hero objects in the same fixed class order as loadSlot.
      heroes[0] = new MapWalker();
      heroes[1] = new Attack();
      heroes[2] = new Sprite();
      // The resource starts with a count of hero records. Their field order differs from the save
      // record: equipment ids come before skills, and spriteId comes last.
      DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/general.bin"));

      try {
         short count = stream.readShort();

         for(int i = 0; i < count; ++i) {
            heroes[i].nameIndex = stream.readByte();
            heroes[i].faceIndex = stream.readByte();
            heroes[i].imageId = stream.readByte();
            heroes[i].level = stream.readByte();
            // One value sets both current and maximum HP (and MP on the next line), so a new hero
            // starts full.
            heroes[i].maxHp = heroes[i].hp = stream.readShort();
            heroes[i].maxMp = heroes[i].mp = stream.readShort();
            heroes[i].strength = stream.readShort();
            heroes[i].defense = stream.readShort();
            heroes[i].magicAttack = stream.readShort();
            heroes[i].magicDefense = stream.readShort();
            heroes[i].speed = stream.readShort();
            heroes[i].luck = stream.readShort();
            heroes[i].weaponId = stream.readShort();
            heroes[i].armorId = stream.readShort();
            heroes[i].shoesId = stream.readShort();
            heroes[i].accessoryId = stream.readShort();
            // A negative id means no item, and that equipment field is left unset on the new hero.
            if(heroes[i].weaponId >= 0) {
               heroes[i].weapon = new SpriteDef();
               heroes[i].weapon.loadEntry(heroes[i].weaponId);
            }

            if(heroes[i].armorId >= 0) {
               heroes[i].armor = new SpriteDef();
               heroes[i].armor.loadEntry(heroes[i].armorId);
            }

            if(heroes[i].shoesId >= 0) {
               heroes[i].shoes = new SpriteDef();
               heroes[i].shoes.loadEntry(heroes[i].shoesId);
            }

            if(heroes[i].accessoryId >= 0) {
               heroes[i].accessory = new SpriteDef();
               heroes[i].accessory.loadEntry(heroes[i].accessoryId);
            }

            heroes[i].skill0Id = stream.readByte();
            heroes[i].skill0Level = stream.readByte();
            heroes[i].skill1Id = stream.readByte();
            heroes[i].skill1Level = stream.readByte();
            heroes[i].skill2Id = stream.readByte();
            heroes[i].skill2Level = stream.readByte();
            heroes[i].skill3Id = stream.readByte();
            heroes[i].skill3Level = stream.readByte();
            heroes[i].skill4Id = stream.readByte();
            heroes[i].skill4Level = stream.readByte();
            heroes[i].skill5Id = stream.readByte();
            heroes[i].skill5Level = stream.readByte();
            heroes[i].startSkillCount = stream.readByte();
            heroes[i].rank = stream.readByte();
            heroes[i].jobClass = stream.readByte();
            heroes[i].element = stream.readByte();
            heroes[i].trait = stream.readByte();
            heroes[i].spriteId = stream.readByte();
         }

         stream.close();
      } catch (Exception e) {
      }

      // Equips every hero after parsing, including the fields left unset for negative ids.
      heroes[0].equipAll(heroes[0].weapon, heroes[0].armor, heroes[0].shoes, heroes[0].accessory);
      heroes[1].equipAll(heroes[1].weapon, heroes[1].armor, heroes[1].shoes, heroes[1].accessory);
      heroes[2].equipAll(heroes[2].weapon, heroes[2].armor, heroes[2].shoes, heroes[2].accessory);
      // Each hero starts with zero experience and its own first threshold: 115, 165 and 225.
      heroes[0].experience = 0;
      heroes[0].nextExp = 115;
      heroes[1].experience = 0;
      heroes[1].nextExp = 165;
      heroes[2].experience = 0;
      heroes[2].nextExp = 225;

      // starting inventory
      for(int i = 0; i <= 2; ++i) {
         // Builds the starting inventory by item id. Repeated calls add the same id again, here
         // three times.
         addItemById((short)105);
      }

      addItemById((short)106);

      for(int i = 0; i <= 2; ++i) {
         addItemById((short)108);
      }

      addItemById((short)109);
      addItemById((short)111);
      addItemById((short)117);
      // Only hero 0 is put in the party at the start.
      heroes[0].inParty = true;
      ++partySize;
      // NPC flags are reset so the new game starts with every tracked NPC shown.
      resetFlags();
   }

   private static void resetFlags() {
      int i;
      for(i = 0; i < EventActor.animatedNpcShown.length; ++i) {
         // Each NPC starts shown, and tile -1 marks that no saved tile overrides it.
         EventActor.animatedNpcShown[i] = true;
         // The tile arrays are indexed by the lengths of the shown arrays, so each tile array must
         // be at least as long as its shown array.
         EventActor.animatedNpcTiles[i] = -1;
      }

      for(i = 0; i < EventActor.imageNpcShown.length; ++i) {
         EventActor.imageNpcShown[i] = true;
         EventActor.imageNpcTiles[i] = -1;
      }

   }
}
