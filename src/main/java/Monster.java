/*
 * Monster loads one enemy's stats from a fixed-size record in a bundled binary resource, draws it
 * and its hit popups during battle, and resolves the hits it receives. spawn reads the record
 * through readRecord, rolls item drops into the shared static drops array and adds experience and
 * gold to static battle totals. Each frame, draw picks where to render the monster's animation
 * from actionState, the current skill's motion, the battle's attackMode and the acting monster's
 * index, then advances that animation. drawPopup and drawHitEffect overlay effects and damage
 * numbers for states 4 and 9. attack and useSkill set the target's hitKind before calling its
 * receiveHit, which applies damage to hp according to that kind.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Monster extends BattleUnit {
   /**
    * Record index that spawn reads from /monster.bin; draw checks this field on
    * BattleScene.actingMonster to choose per-monster placement.
    */
   public byte monsterIndex;
   /**
    * Offsets toward the target that draw computes only in action state 7; they keep their last
    * value between calls, so slotY in every state uses whatever offsetY last held.
    */
   private int offsetX;
   private int offsetY;
   /**
    * Index into enemySlots for this monster's screen position and, when more than one animation is
    * loaded, into BattleScene.monsterAnimations.
    */
   public byte slot;
   /**
    * Items won, shared by all monsters; starts as null, and spawn only appends to it by copying
    * into an array one element longer for each new item.
    */
   public static SpriteDef[] drops = null;
   /**
    * Raw record bytes, filled by readRecord and set back to null once spawn has parsed them.
    */
   public byte[] recordBytes = null;
   public byte skill0Chance;
   public byte skill1Chance;
   /**
    * Experience before spawn adjusts it by the level gap to the strongest hero.
    */
   public short baseExp;
   public short goldReward;
   /**
    * Totals summed over every spawn; each addition is cast back to short, so a total above 32767
    * wraps to a negative value.
    */
   public static short totalGold = 0;
   public static short totalExp = 0;
   public short dropItemA;
   /**
    * Drop chances are compared against spawn's single randomBetween(0, 100) roll, and an item is
    * kept when the roll is below its rate.
    */
   public byte dropRateA;
   public short dropItemB;
   public byte dropRateB;
   public short dropItemC;
   public byte dropRateC;

   /**
    * Positions and draws this monster for one frame in three passes over actionState: the first
    * may recompute offsetX and offsetY for state 7, the second sets slotY, and the third
    * translates, clips and draws. The animation is advanced once at the end whatever the state,
    * even when nothing was drawn.
    */
   public final void draw(RandomUtil engine) {
      // Mirrors the target hero's party slot into the formationLayouts row for the current party
      // size; with partySize 3, partySlot 0 gives index 2 and partySlot 2 gives index 0.
      byte targetSlot = (byte)(GameScreen.partySize - GameScreen.heroes[BattleScene.monsterTargetIndex].partySlot - 1);
      // The label lets the per-monster check below break out of the whole state switch and leave
      // the offsets unchanged.
      offsets:
      switch(this.actionState) {
      case 7:
         // With a skill in attackMode 1, only motion 1 moves the monster, toward
         // formationLayouts[2][1] rather than the target hero; either way the break skips the
         // target-hero offset at the end of this case.
         if(currentSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(currentSkill.motion == 1) {
               // The offset is a quarter of the distance per dashStep unit, with 144 - layoutX as
               // the destination x: slotX 40, layoutX 60 and dashStep 2 give (144 - 40 - 60) * 2 /
               // 4 = 22, and dashStep 4 covers the full 44.
               this.offsetX = (144 - enemySlots[this.slot][0] - formationLayouts[2][1][0]) * BattleScene.dashStep / 4;
               // The vertical offset uses the same scaling, with its sign taken from layout y
               // minus slot y, so the monster moves up or down toward the layout row.
               this.offsetY = (formationLayouts[2][1][1] - enemySlots[this.slot][1]) * BattleScene.dashStep / 4;
            }
            break;
         } else if(currentSkill != null && GameScreen.engine.battle.attackMode == 2) {
            // In attackMode 2, a motion-1 skill falls through to the target-hero offset at the end
            // of this case; any other motion leaves the offsets alone.
            if(currentSkill.motion != 1) {
               break;
            }
         } else {
            // These monsters keep the effect at their own slot, so no offset is computed.
            switch(BattleScene.actingMonster.monsterIndex) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 24:
            case 28:
            case 30:
            case 31:
            case 33:
            case 35:
            case 37:
               break offsets;
            default:
               break;
            }
         }

         // The destination is the target hero's formation point mirrored as 144 - layoutX. This is
         // the same x as the 240 - layoutX - 96 origin the third switch uses when drawing at the
         // hero.
         this.offsetX = (144 - enemySlots[this.slot][0] - formationLayouts[GameScreen.partySize - 1][targetSlot][0]) * BattleScene.dashStep / 4;
         this.offsetY = (formationLayouts[GameScreen.partySize - 1][targetSlot][1] - enemySlots[this.slot][1]) * BattleScene.dashStep / 4;
      }

      // slotY tracks the drawn vertical position including offsetY, so it shifts only as far as
      // the last computed offset.
      this.slotY = (short)(enemySlots[this.slot][1] + this.offsetY);
      switch(this.actionState) {
      // In state 2, monsters outside the list take the target hero's vertical position, matching
      // the third switch, which draws them at the hero's point.
      case 2:
         switch(BattleScene.actingMonster.monsterIndex) {
         case 0:
         case 1:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 10:
         case 11:
         case 12:
         case 14:
         case 15:
         case 18:
         case 19:
         case 20:
         case 24:
         case 28:
         case 30:
         case 31:
         case 33:
         case 35:
         case 37:
            break;
         default:
            this.slotY = GameScreen.heroes[BattleScene.monsterTargetIndex].slotY;
         }
         break;
      case 3:
         // currentSkill must be set in this state because its motion is read directly. Motion 1
         // puts slotY on the row of formationLayouts[2][1] in attackMode 1 and on the target
         // hero's slotY otherwise.
         if(currentSkill.motion == 1) {
            if(GameScreen.engine.battle.attackMode == 1) {
               this.slotY = formationLayouts[2][1][1];
               break;
            }

            this.slotY = GameScreen.heroes[BattleScene.monsterTargetIndex].slotY;
         }
      }

      // Each drawing branch translates the origin to a draw point, sets a 240x320 clip centred on
      // it, and draws either this slot's animation or the single shared one when only one is
      // loaded. It then translates back by the same amount, so later drawing keeps the
      // untranslated origin.
      switch(this.actionState) {
      case 2:
         switch(BattleScene.actingMonster.monsterIndex) {
         case 0:
         case 1:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 10:
         case 11:
         case 12:
         case 14:
         case 15:
         case 18:
         case 19:
         case 20:
         case 24:
         case 28:
         case 30:
         case 31:
         case 33:
         case 35:
         case 37:
            // Listed monsters play their animation at their own slot.
            engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
            engine.graphics.setClip(-120, -160, 240, 320);
            if(BattleScene.monsterAnimations.length != 1) {
               BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
            } else {
               BattleScene.monsterAnimations[0].draw(engine.graphics);
            }

            engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            break;
         default:
            // Other monsters are drawn at the target hero, where x is 240 - layoutX - 96, the same
            // as 144 - layoutX.
            engine.graphics.translate(240 - formationLayouts[GameScreen.partySize - 1][targetSlot][0] - 96, formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
            engine.graphics.setClip(-120, -160, 240, 320);
            if(BattleScene.monsterAnimations.length != 1) {
               BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
            } else {
               BattleScene.monsterAnimations[0].draw(engine.graphics);
            }

            engine.graphics.translate(-240 + formationLayouts[GameScreen.partySize - 1][targetSlot][0] + 96, -formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
         }
         break;
      // State 3 draws nothing when no skill is set or when attackMode is neither 1 nor 2.
      case 3:
         if(currentSkill != null && GameScreen.engine.battle.attackMode == 1) {
            // A motion-0 skill stays at the slot; any other motion in attackMode 1 draws at
            // formationLayouts[0][0] instead of at the target hero.
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(240 - formationLayouts[0][0][0] - 96, formationLayouts[0][0][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-240 + formationLayouts[0][0][0] + 96, -formationLayouts[0][0][1]);
            }
         } else if(currentSkill != null && GameScreen.engine.battle.attackMode == 2) {
            // In attackMode 2, a skill whose motion is not 0 draws at the target hero's mirrored
            // point.
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(240 - formationLayouts[GameScreen.partySize - 1][targetSlot][0] - 96, formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-240 + formationLayouts[GameScreen.partySize - 1][targetSlot][0] + 96, -formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
            }
         }
         break;
      // States 4, 5, 6, 8, 9, 11, 12 and 13 all draw at the monster's own slot with no offset.
      case 4:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      case 5:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      case 6:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      // State 7 draws at the slot shifted by the first pass's offsets, except for motion-0 skills
      // and listed acting monsters, which stay at the slot.
      case 7:
         if(currentSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(enemySlots[this.slot][0] + this.offsetX, enemySlots[this.slot][1] + this.offsetY);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0] - this.offsetX, -enemySlots[this.slot][1] - this.offsetY);
            }
         } else if(currentSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(enemySlots[this.slot][0] + this.offsetX, enemySlots[this.slot][1] + this.offsetY);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0] - this.offsetX, -enemySlots[this.slot][1] - this.offsetY);
            }
         } else {
            switch(BattleScene.actingMonster.monsterIndex) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 24:
            case 28:
            case 30:
            case 31:
            case 33:
            case 35:
            case 37:
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
               break;
            default:
               engine.graphics.translate(enemySlots[this.slot][0] + this.offsetX, enemySlots[this.slot][1] + this.offsetY);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0] - this.offsetX, -enemySlots[this.slot][1] - this.offsetY);
            }
         }
         break;
      case 8:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      case 9:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      // State 10 chooses its draw point as state 3 does. With no skill or another attackMode, it
      // picks by the acting monster's index as state 2 does, where state 3 would draw nothing.
      case 10:
         if(currentSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(240 - formationLayouts[0][0][0] - 96, formationLayouts[0][0][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-240 + formationLayouts[0][0][0] + 96, -formationLayouts[0][0][1]);
            }
         } else if(currentSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(currentSkill.motion == 0) {
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
            } else {
               engine.graphics.translate(240 - formationLayouts[GameScreen.partySize - 1][targetSlot][0] - 96, formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-240 + formationLayouts[GameScreen.partySize - 1][targetSlot][0] + 96, -formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
            }
         } else {
            switch(BattleScene.actingMonster.monsterIndex) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 24:
            case 28:
            case 30:
            case 31:
            case 33:
            case 35:
            case 37:
               engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
               break;
            default:
               engine.graphics.translate(240 - formationLayouts[GameScreen.partySize - 1][targetSlot][0] - 96, formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
               engine.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.monsterAnimations.length != 1) {
                  BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
               } else {
                  BattleScene.monsterAnimations[0].draw(engine.graphics);
               }

               engine.graphics.translate(-240 + formationLayouts[GameScreen.partySize - 1][targetSlot][0] + 96, -formationLayouts[GameScreen.partySize - 1][targetSlot][1]);
            }
         }
         break;
      case 11:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      case 12:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         break;
      case 13:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.monsterAnimations.length != 1) {
            BattleScene.monsterAnimations[this.slot].draw(engine.graphics);
         } else {
            BattleScene.monsterAnimations[0].draw(engine.graphics);
         }

         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
      }

      // This advance also runs in states without a draw branch, so the animation keeps moving
      // while nothing is shown.
      if(BattleScene.monsterAnimations.length != 1) {
         BattleScene.monsterAnimations[this.slot].nextFrame();
      } else {
         BattleScene.monsterAnimations[0].nextFrame();
      }

   }

   /**
    * Overlays the hit effect and a number popup for states 4 and 9; other states draw nothing
    * here. popupFrame grows by one per call and is passed to the icon helpers as the popup's
    * frame.
    */
   public final void drawPopup(RandomUtil engine) {
      switch(this.actionState) {
      case 4:
         // The hit effect is drawn relative to the translated slot origin, while the popups after
         // the translate back are given absolute slot coordinates.
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         this.drawHitEffect(engine);
         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         // Only state 4 shows the miss icon; receiveHit sets damageTaken to 0 on a miss, and no
         // number is drawn in that case.
         if(this.missed) {
            drawRepeatedIcon(enemySlots[this.slot][0] + 20, enemySlots[this.slot][1], engine.battle.missImage, engine.graphics, this.popupFrame);
         } else if(this.critical && this.popupFrame >= 8) {
            // A negative damageTaken is a heal, drawn by magnitude with the heal digits, so -25
            // appears as 25.
            if(this.damageTaken < 0) {
               drawNumberIcon(-this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.criticalHealDigitsImage, engine.graphics, this.popupFrame);
            } else {
               drawNumberIcon(this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.criticalDigitsImage, engine.graphics, this.popupFrame);
            }
         } else if(this.damageTaken < 0) {
            drawNumberIcon(-this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
         } else {
            drawNumberIcon(this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.damageDigitsImage, engine.graphics, this.popupFrame);
         }

         ++this.popupFrame;
         break;
      case 9:
         engine.graphics.translate(enemySlots[this.slot][0], enemySlots[this.slot][1]);
         engine.graphics.setClip(-120, -160, 240, 320);
         this.drawHitEffect(engine);
         engine.graphics.translate(-enemySlots[this.slot][0], -enemySlots[this.slot][1]);
         // State 9 ignores missed and otherwise chooses digits exactly as state 4 does.
         if(this.critical && this.popupFrame >= 8) {
            if(this.damageTaken < 0) {
               drawNumberIcon(-this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.criticalHealDigitsImage, engine.graphics, this.popupFrame);
            } else {
               drawNumberIcon(this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.criticalDigitsImage, engine.graphics, this.popupFrame);
            }
         } else if(this.damageTaken < 0) {
            drawNumberIcon(-this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.healDigitsImage, engine.graphics, this.popupFrame);
         } else {
            drawNumberIcon(this.damageTaken, enemySlots[this.slot][0], enemySlots[this.slot][1], engine.battle.damageDigitsImage, engine.graphics, this.popupFrame);
         }

         ++this.popupFrame;
      }

   }

   /**
    * Draws the effect animation at whatever origin the caller has already translated to.
    */
   private void drawHitEffect(RandomUtil engine) {
      switch(this.actionState) {
      case 4:
         // In state 4 the effect depends on the current entity's state: 3 plays the current
         // skill's effect, 2 plays hitAnimations[15] with action 0 forced on every call, and any
         // other state draws nothing.
         if(BattleScene.currentEntity.actionState == 3) {
            BattleScene.hitAnimations[currentSkill.effectId].draw(engine.graphics);
            BattleScene.hitAnimations[currentSkill.effectId].nextFrame();
         } else if(BattleScene.currentEntity.actionState == 2) {
            BattleScene.hitAnimations[15].setAction(0);
            BattleScene.hitAnimations[15].draw(engine.graphics);
            BattleScene.hitAnimations[15].nextFrame();
         }
         break;
      case 9:
         // The frame is drawn before setFrame runs, so the frame chosen here appears on the next
         // call. effectFrame wraps with modulo, so with 6 frames, 5 becomes 0. If effectFrame
         // already starts at or past frameCount, it is neither set nor advanced.
         BattleScene.hitAnimations[currentSkill.effectId].draw(engine.graphics);
         if(this.effectFrame < BattleScene.hitAnimations[currentSkill.effectId].frameCount()) {
            BattleScene.hitAnimations[currentSkill.effectId].setFrame(this.effectFrame);
            this.effectFrame = (this.effectFrame + 1) % BattleScene.hitAnimations[currentSkill.effectId].frameCount();
         }
      }

   }

   public final void drawInBattle(RandomUtil engine) {
   }

   /**
    * Applies the incoming hit according to hitKind, which the attacker sets just before the call;
    * any other hitKind changes nothing, and damageTaken keeps its last value.
    */
   public final void receiveHit(BattleUnit attacker) {
      switch(this.hitKind) {
      case 1:
         // Physical damage is 15 + attacker level + strength - own defense, scaled by
         // randomBetween(9, 11) / 10 in integer math. Level 5, strength 20 and defense 10 give 30,
         // which becomes 27 with factor 9 and 33 with factor 11.
         this.damageTaken = (15 + attacker.level + attacker.strength - this.defense) * RandomUtil.randomBetween(9, 11) / 10;
         // The floor of 1 means a defense above the attack still costs a point: a base of -5 with
         // factor 10 gives -5, raised to 1.
         if(this.damageTaken < 1) {
            this.damageTaken = 1;
         }

         // Both flags are cleared before the rolls so values from an earlier hit do not carry into
         // this popup.
         this.critical = this.missed = false;
         // Critical is rolled first and doubles the damage. The miss roll runs only when there is
         // no critical, and it zeroes the damage, overriding the floor of 1.
         if(this.rollCritical(attacker)) {
            this.damageTaken *= 2;
         } else if(this.rollMiss(attacker, this)) {
            this.damageTaken = 0;
         }

         // hp is not clamped here, so it can drop below zero.
         this.hp -= this.damageTaken;
         break;
      case 2:
         this.missed = false;
         this.critical = false;
         // A skill hit takes currentSkill.damage truncated to int and never misses or crits here;
         // a negative amount raises hp and is shown as a heal by drawPopup.
         this.damageTaken = (int)currentSkill.damage;
         this.hp -= this.damageTaken;
      }

   }

   public final void attack(BattleUnit target) {
      this.actionFrame = 0;
      // The hit is resolved immediately through strike in the same call.
      this.strike(target);
   }

   private void strike(BattleUnit target) {
      // hitKind is set before receiveHit because the target's receiveHit override branches on it.
      target.hitKind = 1;
      target.receiveHit(this);
   }

   public final void useSkill(BattleUnit target) {
      this.actionFrame = 0;
      // computeDamage runs first because Monster.receiveHit with hitKind 2 reads
      // currentSkill.damage.
      currentSkill.computeDamage(this, target);
      target.hitKind = 2;
      target.receiveHit(this);
   }

   public final void equipAll(SpriteDef equippedWeapon, SpriteDef equippedArmor, SpriteDef equippedShoes, SpriteDef equippedAccessory) {
   }

   // Reads the 37-byte record of the given monster from /monster.bin into recordBytes.
   private void readRecord(int index) {
      // The file starts with a 2-byte header, skipped by readShort, followed by 37-byte records;
      // index 3 skips 111 bytes and reads offsets 113 to 149.
      DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/monster.bin"));

      try {
         stream.readShort();
         stream.skipBytes(index * 37);
         this.recordBytes = new byte[37];
         stream.readFully(this.recordBytes, 0, this.recordBytes.length);
         stream.close();
      } catch (Exception e) {
      }
   }

   /**
    * Initializes this monster from its record, then rolls its drops and adds its experience and
    * gold to the static totals, so rewards are counted at spawn time.
    */
   public final void spawn(byte index) {
      this.unitType = 3;
      this.readRecord(index);
      // Fields are read in file order with big-endian shorts: 3 single bytes, 10 shorts, 2 skill
      // id and chance byte pairs, 3 item short and rate byte triples, and 1 sprite byte, 37 bytes
      // in all.
      DataInputStream stream = new DataInputStream(new ByteArrayInputStream(this.recordBytes));

      try {
         this.monsterIndex = index;
         // A new monster starts in action state 5, which draw renders at its own slot.
         this.actionState = 5;
         this.nameIndex = stream.readByte();
         this.imageId = stream.readByte();
         this.level = stream.readByte();
         // hp and mp start full at their maximums.
         this.hp = this.maxHp = stream.readShort();
         this.mp = this.maxMp = stream.readShort();
         this.strength = stream.readShort();
         this.defense = stream.readShort();
         this.magicAttack = stream.readShort();
         this.magicDefense = stream.readShort();
         this.speed = stream.readShort();
         this.luck = stream.readShort();
         this.baseExp = stream.readShort();
         this.goldReward = stream.readShort();
         this.skills = new SkillData[2];
         // Every monster gets exactly two skills, built from the record's skill ids.
         this.skills[0] = new SkillData(stream.readByte());
         this.skill0Chance = stream.readByte();
         this.skills[1] = new SkillData(stream.readByte());
         this.skill1Chance = stream.readByte();
         this.dropItemA = stream.readShort();
         this.dropRateA = stream.readByte();
         this.dropItemB = stream.readShort();
         this.dropRateB = stream.readByte();
         this.dropItemC = stream.readShort();
         this.dropRateC = stream.readByte();
         this.spriteId = stream.readByte();
         this.turnPriority = 0;
         // One roll is shared by all three drops: with a roll of 30, rates 50, 20 and 0 drop only
         // item A. Because the roll is shared, an item drops only when every item with a higher
         // rate would also pass.
         int roll = RandomUtil.randomBetween(0, 100);
         // -1 means no drop, and a record item id below 0 is never added even when its roll
         // passes.
         short itemA = -1;
         short itemB = -1;
         short itemC = -1;
         if(roll < this.dropRateA) {
            itemA = this.dropItemA;
         }

         if(roll < this.dropRateB) {
            itemB = this.dropItemB;
         }

         if(roll < this.dropRateC) {
            itemC = this.dropItemC;
         }

         SpriteDef[] grown;
         // Won items are appended in A, B, C order, each as a fresh SpriteDef loaded with the item
         // id.
         if(itemA >= 0) {
            if(drops == null) {
               drops = new SpriteDef[1];
               drops[0] = new SpriteDef();
               drops[0].loadEntry(itemA);
            } else {
               grown = new SpriteDef[drops.length + 1];
               System.arraycopy(drops, 0, grown, 0, drops.length);
               grown[grown.length - 1] = new SpriteDef();
               grown[grown.length - 1].loadEntry(itemA);
               drops = grown;
            }
         }

         if(itemB >= 0) {
            if(drops == null) {
               drops = new SpriteDef[1];
               drops[0] = new SpriteDef();
               drops[0].loadEntry(itemB);
            } else {
               grown = new SpriteDef[drops.length + 1];
               System.arraycopy(drops, 0, grown, 0, drops.length);
               grown[grown.length - 1] = new SpriteDef();
               grown[grown.length - 1].loadEntry(itemB);
               drops = grown;
            }
         }

         if(itemC >= 0) {
            if(drops == null) {
               drops = new SpriteDef[1];
               drops[0] = new SpriteDef();
               drops[0].loadEntry(itemC);
            } else {
               grown = new SpriteDef[drops.length + 1];
               System.arraycopy(drops, 0, grown, 0, drops.length);
               grown[grown.length - 1] = new SpriteDef();
               grown[grown.length - 1].loadEntry(itemC);
               drops = grown;
            }
         }

         // Highest level among heroes that are both alive and in the party, or 0 if none qualify.
         byte highestLevel = 0;

         for(int i = 0; i < GameScreen.heroCount; ++i) {
            if(GameScreen.heroes[i].alive && GameScreen.heroes[i].inParty) {
               if(highestLevel < GameScreen.heroes[i].level) {
                  highestLevel = GameScreen.heroes[i].level;
               }
            }
         }

         short exp;
         // Experience rises by 2 per level the monster is above that hero and falls by 2 per level
         // below, never under 1. baseExp 20 at level 5 against level 10 gives 10; baseExp 5 at
         // level 3 against level 10 gives -9, raised to 1.
         if((exp = (short)(this.baseExp + 2 * (this.level - highestLevel))) < 1) {
            exp = 1;
         }

         // Both totals are static, so they accumulate rewards across all monster spawns.
         totalExp = (short)(totalExp + exp);
         totalGold = (short)(totalGold + this.goldReward);
      } catch (Exception e) {
         // A read failure is printed and leaves the fields parsed so far; the drop and reward
         // steps are skipped if it happens before them.
         e.printStackTrace();
      }

      // The raw record is dropped once parsed, so the monster does not keep it.
      this.recordBytes = null;
   }

   public final void updateAnimation() {
   }

   public final void levelUp() {
   }

   public final void stopWalking() {
   }

   public final void placeAt(short tile, byte facing) {
   }

   public final void clearBlocked() {
   }

   public final void startWalking() {
   }

   public final void setFacing(byte facing) {
   }

   public final void blockDirection(byte direction) {
   }

   public final void initUnitType() {
   }
}
