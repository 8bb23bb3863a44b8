/*
 * Shows a loading screen while a target screen's resources load, then hands control to that screen
 * and starts its music. A caller passes the previous and target screens to startLoading or
 * startLoadingMode, which records them, counts the target's queued resource paths and makes this
 * screen current. Each render call either loads all queued paths at once, or in stepwise mode
 * draws one progress frame and runs one step through loadNextAsset. Steps first walk the queued
 * paths, then load sprites and images chosen by the target's screenType (map, battle or start-menu
 * assets) until a step returns false, when switchToTarget runs.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Screen type 3; it ignores input, so handleKey, handleAction and update do nothing.
 */
public final class LoadingScreen extends GameScreen {
   /**
    * Screen shown before the load; update is called on it once when loading starts.
    */
   public GameScreen prevScene;
   /**
    * Screen entered after loading; its resourcePaths and screenType decide which steps run.
    */
   public GameScreen targetScene;
   /**
    * Static count of loadNextAsset calls in the current load, shared by every instance; the extra
    * map steps are keyed to stepCount plus 1 to 5, and render sets it back to 0 when a stepwise
    * load ends.
    */
   public static int progress;
   /**
    * Number of queued resource paths of the target, read when loading starts.
    */
   public int stepCount;
   /**
    * True runs one step per render call with a redrawn frame; false loads every queued path in a
    * single render call.
    */
   public boolean stepwise = true;
   public Image barImage;
   public Image backgroundImage;
   /**
    * Index of the next queued path to load, from 0 up to stepCount.
    */
   public int currentEntryIndex;

   public LoadingScreen() {
      // Both images are read on construction so the first frame can draw them.
      if (barImage == null) {
         barImage = loadImage("/loading.png");   // Loading进度条
      }

      if (backgroundImage == null) {
         backgroundImage = loadImage("/big.png");       // Loading背景
      }

      // switchToTarget treats a current screen of type 3 as this loading screen.
      screenType = 3;
   }

   /**
    * Stores the engine and its graphics in static fields, which loadNextAsset and clearScreen draw
    * through.
    */
   public final void enter(RandomUtil engine) {
      GameScreen.engine = engine;
      screenGraphics = engine.graphics;
   }

   public final boolean startLoading(GameScreen prev, GameScreen target) {
      // Always stepwise, and unlike startLoadingMode it leaves the target's menuState as it is.
      return startLoadingInternal(prev, target, true);
   }

   public final boolean startLoadingMode(GameScreen prev, GameScreen target, byte targetState) {
      if (target == null) {
         return false;
      } else {
         prevScene = prev;
         targetScene = target;
         // The target's menuState is set up front; the rest matches startLoadingInternal with
         // stepwise on.
         targetScene.menuState = targetState;
         stepwise = true;
         if (prevScene != null) {
            prevScene.update();
         }

         // The queue size is fixed here; paths added to resourcePaths after this are not loaded by
         // this run.
         stepCount = targetScene.resourcePaths.size();
         // This loading screen stays current until switchToTarget replaces it with the target.
         RandomUtil.currentScreen = this;
         currentEntryIndex = 0;
         return true;
      }
   }

   /**
    * Returns false and changes nothing when target is null; otherwise records both screens and the
    * mode, and makes this screen current.
    */
   private boolean startLoadingInternal(GameScreen prev, GameScreen target, boolean isAsync) {
      if (target == null) {
         return false;
      } else {
         prevScene = prev;
         targetScene = target;
         stepwise = isAsync;
         if (prevScene != null) {
            prevScene.update();
         }

         stepCount = targetScene.resourcePaths.size();
         RandomUtil.currentScreen = this;
         currentEntryIndex = 0;
         return true;
      }
   }

   /**
    * Runs one loading step and draws one progress frame; returns true while steps remain and false
    * when the target's type has nothing left, which render takes as the end. Most later steps load
    * a single asset, so each frame stays short.
    */
   private boolean loadNextAsset() {
      // Incremented before drawing, so the first call already shows one step of the progress line.
      ++progress;
      screenGraphics.setClip(0, 0, 240, 320);
      int i;
      // With whiteScreen set only a white fill is drawn, with no bar or progress line; the loading
      // step still runs.
      if (engine.whiteScreen) {
         screenGraphics.setColor(16777215);
         screenGraphics.fillRect(0, 0, 240, 320);
      } else {
         screenGraphics.setColor(0);
         screenGraphics.fillRect(0, 0, 240, 320);
         // Anchor 3 centres the background on the 240 by 320 screen.
         screenGraphics.drawImage(backgroundImage, 120, 160, 3);
         int step = 5;
         int lastStep = 4;
         // The bar's clip width cycles through five widths that change every three frames:
         // frameCount/3%5 gives 0 to 4, so widths are 52, 57, 62, 67 and 72. For frameCount 7 the
         // term is 2, giving 72-5*2=62 pixels.
         screenGraphics.setClip(90, 263, 72 - step * (lastStep - engine.frameCount / 3 % step), 14);
         screenGraphics.drawImage(barImage, 90, 263, 0);
         screenGraphics.setClip(0, 0, 240, 320);
         // Green track across the full width; the white fill drawn over it shows progress.
         screenGraphics.setColor(138, 174, 40);
         screenGraphics.fillRect(0, 283, 240, 3);
         screenGraphics.setColor(16777215);
         // Each step is 240 divided by the queue size plus a per-type count of extra steps (5, 34
         // or 13), in integer division. Example: stepCount 10 on type 0 gives 240/15=16, so
         // progress 3 draws 48 pixels and progress 15 fills all 240. Other types draw no fill.
         if (targetScene.screenType == 0) {
            screenGraphics.fillRect(0, 283, (240 / (5 + stepCount)) * progress, 3);
         } else if (targetScene.screenType == 2) {
            screenGraphics.fillRect(0, 283, (240 / (34 + stepCount)) * progress, 3);
         } else if (targetScene.screenType == 1) {
            screenGraphics.fillRect(0, 283, (240 / (13 + stepCount)) * progress, 3);
         }
      }

      // Queued paths load first, one per call in queue order. After them a map load runs five
      // steps keyed to progress: +1 leader sprite, +2 map image, +3 animated NPCs, +4 still NPC
      // images, +5 NPC animators 1 and 2.
      if (currentEntryIndex < stepCount) {
         engine.loadResource((String)targetScene.resourcePaths.elementAt(currentEntryIndex));
         ++currentEntryIndex;
         return true;
      } else {
         //Begin -- 加载主场景中的动画
         if (targetScene.screenType == 0) {
            //加载主角动画
            if (progress == stepCount + 1) {
               // Held in a static field, so later loads skip it.
               if (BattleUnit.leaderAnimator == null) {
                  BattleUnit.leaderAnimator = new Animator("/npcSpx/leadingActor.sprite",
                                              loadImage("/npcSpx/leadingActor.png"));
               }

               return true;
            }

            if (progress == stepCount + 2) {
               //加载当前地图
               SceneGame.gameState.loadMapImage();
               return true;
            }

            if (progress == stepCount + 3) {
               //加载地图NPC动画（最后两个除外）
               if (SceneGame.gameState.map != null) {
                  // The last two entries of animatedNpcs are skipped; animators are cached by
                  // imageIndex while file names come from GameData by eventIndex, so NPCs sharing
                  // an imageIndex reuse the first one loaded.
                  for(i = 0; i < SceneGame.gameState.map.animatedNpcs.length - 2; ++i) {
                     if (BattleUnit.npcAnimators[SceneGame.gameState.map.animatedNpcs[i].imageIndex] == null) {
                        BattleUnit.npcAnimators[SceneGame.gameState.map.animatedNpcs[i].imageIndex] = new Animator(
                                                             "/npcSpx/" + GameData.npcSpriteIds[SceneGame.gameState.map.animatedNpcs[i].eventIndex] + ".sprite",
                                                             GameScreen.loadImage("/npcSpx/" + GameData.npcImageIds[SceneGame.gameState.map.animatedNpcs[i].eventIndex] + ".png"));
                     }
                  }

                  return true;
               }

               // Step +3 counts as done even when there is no map.
               return true;
            } else {
               //加载静止NPC图片
               if (progress == stepCount + 4 && SceneGame.gameState.map != null) {
                  // Still NPC images are cached by imageIndex and named after it.
                  for(i = 0; i < SceneGame.gameState.map.imageNpcs.length; ++i) {
                     if (EventActor.imageNpcImages[SceneGame.gameState.map.imageNpcs[i].imageIndex] == null) {
                        EventActor.imageNpcImages[SceneGame.gameState.map.imageNpcs[i].imageIndex] = loadImage("/stopNpc/" + SceneGame.gameState.map.imageNpcs[i].imageIndex + ".png");
                     }
                  }

                  return true;
               }
               //加载1号和2号NPC动画
               if (progress == stepCount + 5 && SceneGame.gameState.map != null) {
                  if (BattleUnit.npcAnimators[1] == null) {
                     BattleUnit.npcAnimators[1] = new Animator("/npcSpx/1.sprite",
                                                    GameScreen.loadImage("/npcSpx/1.png"));
                  }

                  if (BattleUnit.npcAnimators[2] == null) {
                     BattleUnit.npcAnimators[2] = new Animator("/npcSpx/2.sprite",
                                                    GameScreen.loadImage("/npcSpx/2.png"));
                  }
               }
            }
            // Reached after step +5, or from step +4 on when there is no map; the collection runs
            // before the false return that ends map loading.
            System.gc();
         //End
         //Begin -- 加载战斗动画
         } else if (targetScene.screenType == 2) {
            try {
               // Battle steps go in a fixed order, and each step finds where to resume by testing
               // which slots are still null.
               if (loadNextCharacterSprite()) {
                  return true;
               }

               if (BattleScene.hitAnimations == null) {
                  // Sixteen slots indexed by effectId; an effectId of 16 or more throws
                  // ArrayIndexOutOfBoundsException below.
                  BattleScene.hitAnimations = new Animator[16];
               }

               // Only the first three heroes are checked, and only those in the party.
               for(i = 0; i < 3; ++i) {
                  //遍历前三名英雄
                  if (GameScreen.heroes[i].inParty) {
                     for (int j = 0; j < GameScreen.heroes[i].skillCount; j++) {
                        if (BattleScene.hitAnimations[GameScreen.heroes[i].skills[j].effectId] == null) {
                           BattleScene.hitAnimations[GameScreen.heroes[i].skills[j].effectId] =
                                 new Animator("/effect/" + GameScreen.heroes[i].skills[j].effectSpriteId + ".sprite",loadImage("/effect/" + GameScreen.heroes[i].skills[j].effectId + ".png"));
                           return true;
                        }
                     }
                  }
               }

               // An enemy skill's effect is loaded only when that skill's chance is above zero.
               for(i = 0; i < BattleScene.enemies.length; ++i) {
                  if (BattleScene.enemies[i].skill0Chance > 0 && BattleScene.hitAnimations[BattleScene.enemies[i].skills[0].effectId] == null) {
                     BattleScene.hitAnimations[BattleScene.enemies[i].skills[0].effectId] =
                           new Animator("/effect/" + BattleScene.enemies[i].skills[0].effectSpriteId + ".sprite",
                                        loadImage("/effect/" + BattleScene.enemies[i].skills[0].effectId + ".png"));
                     return true;
                  }

                  if (BattleScene.enemies[i].skill1Chance > 0 && BattleScene.hitAnimations[BattleScene.enemies[i].skills[1].effectId] == null) {
                     BattleScene.hitAnimations[BattleScene.enemies[i].skills[1].effectId] =
                        new Animator("/effect/" + BattleScene.enemies[i].skills[1].effectSpriteId + ".sprite",
                                     loadImage("/effect/" + BattleScene.enemies[i].skills[1].effectId + ".png"));
                     return true;
                  }
               }

               // Effects 2 and 15 are loaded in every battle, whatever the skills.
               if (BattleScene.hitAnimations[2] == null) {
                  BattleScene.hitAnimations[2] = new Animator("/effect/2.sprite", GameScreen.loadImage("/effect/2.png"));
                  return true;
               }

               if (BattleScene.hitAnimations[15] == null) {
                  BattleScene.hitAnimations[15] = new Animator("/effect/13.sprite", GameScreen.loadImage("/effect/15.png"));
                  return true;
               }

               if (engine.battle.commandIconsImage == null) {
                  engine.battle.commandIconsImage = loadImage("/battel/0.png");
                  return true;
               }

               if (engine.battle.cursorImage == null) {
                  engine.battle.cursorImage = loadImage("/battel/1.png");
                  return true;
               }

               if (engine.battle.rewardLabelsImage == null) {
                  engine.battle.rewardLabelsImage = loadImage("/battel/2.png");
                  return true;
               }

               // The miss and damage digit images do not return, so each loads in the same step as
               // the image after it.
               if (engine.battle.missImage == null) {
                  engine.battle.missImage = loadImage("/battel/3.png");
               }

               if (engine.battle.criticalDigitsImage == null) {
                  engine.battle.criticalDigitsImage = loadImage("/battel/4.png");
                  return true;
               }

               if (engine.battle.damageDigitsImage == null) {
                  engine.battle.damageDigitsImage = loadImage("/battel/5.png");
               }

               if (engine.battle.healDigitsImage == null) {
                  engine.battle.healDigitsImage = loadImage("/battel/6.png");
                  return true;
               }

               if (engine.battle.mpDigitsImage == null) {
                  engine.battle.mpDigitsImage = loadImage("/battel/7.png");
                  return true;
               }

               // Critical heal digits share the heal digit image instead of loading their own.
               if (engine.battle.criticalHealDigitsImage == null) {
                  engine.battle.criticalHealDigitsImage = engine.battle.healDigitsImage;
               }

               // The backdrop is chosen by map id in three groups; once it is set the step returns
               // false and loading ends. Example: map 26 uses backdrop 1, map 8 falls to the
               // default backdrop 2.
               switch (SceneGame.gameState.mapId) {
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 10:
                  case 11:
                  case 12:
                  case 18:
                  case 19:
                  case 20:
                     if (engine.battle.backdropImage == null) {
                        engine.battle.backdropImage = loadImage("/battelBg/0.png");
                        return true;
                     }
                     return false;
                  case 25:
                  case 26:
                  case 27:
                  case 28:
                  case 29:
                  case 30:
                  case 31:
                  case 35:
                  case 49:
                  case 50:
                     if (engine.battle.backdropImage == null) {
                        engine.battle.backdropImage = loadImage("/battelBg/1.png");
                        return true;
                     }
                     return false;
                  default:
                     if (engine.battle.backdropImage == null) {
                        engine.battle.backdropImage = loadImage("/battelBg/2.png");
                        return true;
                     }
                     return false;
               }
            } catch (IOException e) {
               // A failed read is printed and returns false, which render treats as the end of
               // loading.
               e.printStackTrace();
               return false;
            }
         //End
         //Begin -- 加载游戏菜单动画
         } else if (targetScene.screenType == 1) {
            // Each menu image is loaded once and kept, so later menu loads pass straight through.
            if (GameScreen.uiImages == null) {
               loadUiImages();
               return true;
            }

            if (GameScreen.menuImages == null) {
               loadOutImages();
               return true;
            }

            if (engine.menuScreen.titleTop == null) {
               engine.menuScreen.titleTop = loadImage("/startMenu/coverUp.png");
               return true;
            }

            if (engine.menuScreen.titleBottom == null) {
               engine.menuScreen.titleBottom = loadImage("/startMenu/coverDown.png");
               return true;
            }

            if (engine.menuScreen.menuLabels == null) {
               engine.menuScreen.menuLabels = loadImage("/startMenu/menuStr.png");
               return true;
            }

            if (engine.menuScreen.slotLabels == null) {
               engine.menuScreen.slotLabels = loadImage("/startMenu/recordStr.png");
               return true;
            }

            if (engine.menuScreen.soundLabels == null) {
               engine.menuScreen.soundLabels = loadImage("/startMenu/settingStr.png");
               return true;
            }

            if (engine.menuScreen.anyKeyText == null) {
               engine.menuScreen.anyKeyText = loadImage("/startMenu/anyKeyStr.png");
               return true;
            }

            if (engine.menuScreen.arrows == null) {
               engine.menuScreen.arrows = loadImage("/startMenu/arrow.png");
               return true;
            }

            if (engine.menuScreen.infoText == null) {
               engine.menuScreen.infoText = loadImage("/startMenu/aboutStr.png");
               return true;
            }

            if (engine.menuScreen.infoImage == null) {
               engine.menuScreen.infoImage = loadImage("/startMenu/griddingGray.png");
               return true;
            }

            if (engine.menuScreen.disk == null) {
               engine.menuScreen.disk = loadImage("/startMenu/disk1.png");
               return true;
            }

            if (engine.menuScreen.diskRing1 == null) {
               engine.menuScreen.diskRing1 = loadImage("/startMenu/disk2.png");
               return true;
            }

            if (engine.menuScreen.diskRing2 == null) {
               engine.menuScreen.diskRing2 = loadImage("/startMenu/disk3.png");
               return true;
            }

            if (engine.menuScreen.diskRing3 == null) {
               engine.menuScreen.diskRing3 = loadImage("/startMenu/disk4.png");
               return true;
            }

            if (RandomUtil.headImages == null) {
               // All six head images are read in one step.
               RandomUtil.headImages = new Image[6];

               for(i = 0; i < RandomUtil.headImages.length; ++i) {
                  RandomUtil.headImages[i] = loadImage("/head/" + i + ".png");
               }

               return true;
            }
         }

         // Any other screen type ends right after the queued paths.
         return false;
      }
   }

   /**
    * Loads battle sprites one per call: first those of heroes 0 to 2 that are in the party, then
    * one monster sprite per call. Returns true after each load and false when none remain, letting
    * the caller move on to effects.
    */
   private boolean loadNextCharacterSprite() throws IOException {
      if (GameScreen.heroes[0].inParty && BattleScene.heroAnimations[0] == null) {
         BattleScene.heroAnimations[0] = new Animator("/hero/0.sprite", GameScreen.loadImage("/hero/0.png"));
         return true;
      } else if (GameScreen.heroes[1].inParty && BattleScene.heroAnimations[1] == null) {
         BattleScene.heroAnimations[1] = new Animator("/hero/1.sprite", GameScreen.loadImage("/hero/1.png"));
         return true;
      } else if (GameScreen.heroes[2].inParty && BattleScene.heroAnimations[2] == null) {
    	  BattleScene.heroAnimations[2] = new Animator("/hero/2.sprite", GameScreen.loadImage("/hero/2.png"));
         return true;
      } else {
         // Runs on every call once the three hero slots are filled, setting each in-party hero's
         // animation to action 0; every in-party hero below heroCount needs an animator by then.
         for(int i = 0; i < GameScreen.heroCount; ++i) {
            if (GameScreen.heroes[i].inParty) {
                BattleScene.heroAnimations[i].setAction(0);
            }
         }

         if (BattleScene.monsterAnimations == null) {
        	 // Sized by the game state's enemyCount and built once; entries are filled from
        	 // BattleScene.enemies by the same index, so enemies needs at least that many entries.
        	 BattleScene.monsterAnimations = new Animator[SceneGame.gameState.enemyCount];
         }

         for(int i = 0; i < BattleScene.monsterAnimations.length; ++i) {
            if (BattleScene.monsterAnimations[i] == null) {
               BattleScene.monsterAnimations[i] = new Animator("/monster/" + BattleScene.enemies[i].spriteId + ".sprite",
                                                                     loadImage("/monster/" + BattleScene.enemies[i].imageId + ".png"));
               return true;
            }
         }

         System.gc();
         return false;
      }
   }

   /**
    * Keys are ignored while loading.
    */
   public final void handleKey(int key) {
   }

   /**
    * Without stepwise, one call runs stepCount steps, which covers only the queued paths, then
    * switches at once. With stepwise, each call clears the screen and runs one step, switching
    * when a step returns false.
    */
   public final void render() {
      if (!stepwise) {
         for(int i = 0; i < stepCount; ++i) {
            loadNextAsset();
         }

         switchToTarget();
      } else {
         clearScreen();
         if (!loadNextAsset()) {
            // Progress goes back to 0 so the next load's steps count from the start.
            progress = 0;
            switchToTarget();
         }
      }
   }

   public final void handleAction(int action) {
   }

   public final void update() {
   }

   /**
    * Black fill of the whole 240 by 320 screen before each stepwise frame.
    */
   private static void clearScreen() {
      screenGraphics.setColor(0);
      screenGraphics.fillRect(0, 0, 240, 320);
   }

   /**
    * Enters the target with the shared engine, makes it current and, when sound is on, picks music
    * for it.
    */
   private void switchToTarget() {
      if (targetScene != null) {
         targetScene.enter(engine);
         RandomUtil.currentScreen = targetScene;
      }

      //播放场景音乐
      if (GameScreen.soundEnabled) {
         // Type 3 means this loading screen is still current, which happens only without a target;
         // playingTrack is resumed if one is set.
         if (RandomUtil.currentScreen.screenType == 3) {
            if (GameScreen.playingTrack != -1) {
            	GameScreen.musicTrack = GameScreen.playingTrack;
                 playSound(GameScreen.musicTrack, -1);
            }
         } else if (RandomUtil.currentScreen.screenType == 2) {
            // Battle uses track 6; a track starts only when it differs from playingTrack, so music
            // already playing is not restarted.
            GameScreen.musicTrack = 6;
            if (GameScreen.playingTrack != GameScreen.musicTrack) {
            	GameScreen.playingTrack = GameScreen.musicTrack;
                 playSound(GameScreen.musicTrack, -1);
            }
         } else if (RandomUtil.currentScreen.screenType == 0) {
            // Map music is picked by setMapMusic from the map id before the comparison.
            GameScreen.setMapMusic(SceneGame.gameState.mapId);
            if (GameScreen.playingTrack != GameScreen.musicTrack) {
            	GameScreen.playingTrack = GameScreen.musicTrack;
                 playSound(GameScreen.musicTrack, -1);
            }
         } else if (RandomUtil.currentScreen.screenType == 1) {
            // The start menu uses track 0.
            GameScreen.musicTrack = 0;
            if (GameScreen.playingTrack != GameScreen.musicTrack) {
            	GameScreen.playingTrack = GameScreen.musicTrack;
                playSound(GameScreen.musicTrack, -1);
            }
         }
      }

   }
}
