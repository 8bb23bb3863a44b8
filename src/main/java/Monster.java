import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Monster extends BattleUnit {
   public byte monsterIndex;
   private int offsetX;
   private int offsetY;
   public byte slot;
   public static SpriteDef[] drops = null;
   public byte[] spriteData = null;
   public byte weakness;
   public byte defense;
   public short baseStat;
   public short goldReward;
   public static short totalGold = 0;
   public static short totalExp = 0;
   public short dropChanceA;
   public byte dropRateA;
   public short dropItemB;
   public byte dropRateB;
   public short dropItemC;
   public byte dropRateC;

   public final void onHover(RandomUtil context) {
      byte column = (byte)(GameScreen.selectedHeroIndex - GameScreen.heroes[BattleScene.selectedUnitIndex].sortOrder - 1);
      offsets:
      switch(this.actionCost) {
      case 7:
         if(defaultSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(defaultSkill.targets == 1) {
               this.offsetX = (144 - slotPositions[this.slot][0] - formationLayouts[2][1][0]) * BattleScene.frameCounter2 / 4;
               this.offsetY = (formationLayouts[2][1][1] - slotPositions[this.slot][1]) * BattleScene.frameCounter2 / 4;
            }
            break;
         } else if(defaultSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(defaultSkill.targets != 1) {
               break;
            }
         } else {
            // These monsters keep the effect at their own slot, so no offset is computed.
            switch(BattleScene.selectedEnemy.monsterIndex) {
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

         this.offsetX = (144 - slotPositions[this.slot][0] - formationLayouts[GameScreen.selectedHeroIndex - 1][column][0]) * BattleScene.frameCounter2 / 4;
         this.offsetY = (formationLayouts[GameScreen.selectedHeroIndex - 1][column][1] - slotPositions[this.slot][1]) * BattleScene.frameCounter2 / 4;
      }

      this.lastHeal = (short)(slotPositions[this.slot][1] + this.offsetY);
      switch(this.actionCost) {
      case 2:
         switch(BattleScene.selectedEnemy.monsterIndex) {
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
            this.lastHeal = GameScreen.heroes[BattleScene.selectedUnitIndex].lastHeal;
         }
         break;
      case 3:
         if(defaultSkill.targets == 1) {
            if(GameScreen.engine.battle.attackMode == 1) {
               this.lastHeal = formationLayouts[2][1][1];
               break;
            }

            this.lastHeal = GameScreen.heroes[BattleScene.selectedUnitIndex].lastHeal;
         }
      }

      switch(this.actionCost) {
      case 2:
         switch(BattleScene.selectedEnemy.monsterIndex) {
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
            context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
            context.graphics.setClip(-120, -160, 240, 320);
            if(BattleScene.effectAnimations.length != 1) {
               BattleScene.effectAnimations[this.slot].draw(context.graphics);
            } else {
               BattleScene.effectAnimations[0].draw(context.graphics);
            }

            context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            break;
         default:
            context.graphics.translate(240 - formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] - 96, formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
            context.graphics.setClip(-120, -160, 240, 320);
            if(BattleScene.effectAnimations.length != 1) {
               BattleScene.effectAnimations[this.slot].draw(context.graphics);
            } else {
               BattleScene.effectAnimations[0].draw(context.graphics);
            }

            context.graphics.translate(-240 + formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] + 96, -formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
         }
         break;
      case 3:
         if(defaultSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(240 - formationLayouts[0][0][0] - 96, formationLayouts[0][0][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-240 + formationLayouts[0][0][0] + 96, -formationLayouts[0][0][1]);
            }
         } else if(defaultSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(240 - formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] - 96, formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-240 + formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] + 96, -formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
            }
         }
         break;
      case 4:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 5:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 6:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 7:
         if(defaultSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(slotPositions[this.slot][0] + this.offsetX, slotPositions[this.slot][1] + this.offsetY);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0] - this.offsetX, -slotPositions[this.slot][1] - this.offsetY);
            }
         } else if(defaultSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(slotPositions[this.slot][0] + this.offsetX, slotPositions[this.slot][1] + this.offsetY);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0] - this.offsetX, -slotPositions[this.slot][1] - this.offsetY);
            }
         } else {
            switch(BattleScene.selectedEnemy.monsterIndex) {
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
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
               break;
            default:
               context.graphics.translate(slotPositions[this.slot][0] + this.offsetX, slotPositions[this.slot][1] + this.offsetY);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0] - this.offsetX, -slotPositions[this.slot][1] - this.offsetY);
            }
         }
         break;
      case 8:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 9:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 10:
         if(defaultSkill != null && GameScreen.engine.battle.attackMode == 1) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(240 - formationLayouts[0][0][0] - 96, formationLayouts[0][0][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-240 + formationLayouts[0][0][0] + 96, -formationLayouts[0][0][1]);
            }
         } else if(defaultSkill != null && GameScreen.engine.battle.attackMode == 2) {
            if(defaultSkill.targets == 0) {
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
            } else {
               context.graphics.translate(240 - formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] - 96, formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-240 + formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] + 96, -formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
            }
         } else {
            switch(BattleScene.selectedEnemy.monsterIndex) {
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
               context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
               break;
            default:
               context.graphics.translate(240 - formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] - 96, formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
               context.graphics.setClip(-120, -160, 240, 320);
               if(BattleScene.effectAnimations.length != 1) {
                  BattleScene.effectAnimations[this.slot].draw(context.graphics);
               } else {
                  BattleScene.effectAnimations[0].draw(context.graphics);
               }

               context.graphics.translate(-240 + formationLayouts[GameScreen.selectedHeroIndex - 1][column][0] + 96, -formationLayouts[GameScreen.selectedHeroIndex - 1][column][1]);
            }
         }
         break;
      case 11:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 12:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         break;
      case 13:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         if(BattleScene.effectAnimations.length != 1) {
            BattleScene.effectAnimations[this.slot].draw(context.graphics);
         } else {
            BattleScene.effectAnimations[0].draw(context.graphics);
         }

         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
      }

      if(BattleScene.effectAnimations.length != 1) {
         BattleScene.effectAnimations[this.slot].nextFrame();
      } else {
         BattleScene.effectAnimations[0].nextFrame();
      }

   }

   public final void onClick(RandomUtil context) {
      switch(this.actionCost) {
      case 4:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         this.drawHitAnimation(context);
         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         if(this.dodgedAttack) {
            drawRepeatedIcon(slotPositions[this.slot][0] + 20, slotPositions[this.slot][1], context.battle.bannerImage, context.graphics, this.turnCount);
         } else if(this.hitLanded && this.turnCount >= 8) {
            if(this.totalDamage < 0) {
               drawNumberIcon(-this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.arrowImage, context.graphics, this.turnCount);
            } else {
               drawNumberIcon(this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.frameImage, context.graphics, this.turnCount);
            }
         } else if(this.totalDamage < 0) {
            drawNumberIcon(-this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.highlightImage, context.graphics, this.turnCount);
         } else {
            drawNumberIcon(this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.iconImage, context.graphics, this.turnCount);
         }

         ++this.turnCount;
         break;
      case 9:
         context.graphics.translate(slotPositions[this.slot][0], slotPositions[this.slot][1]);
         context.graphics.setClip(-120, -160, 240, 320);
         this.drawHitAnimation(context);
         context.graphics.translate(-slotPositions[this.slot][0], -slotPositions[this.slot][1]);
         if(this.hitLanded && this.turnCount >= 8) {
            if(this.totalDamage < 0) {
               drawNumberIcon(-this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.arrowImage, context.graphics, this.turnCount);
            } else {
               drawNumberIcon(this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.frameImage, context.graphics, this.turnCount);
            }
         } else if(this.totalDamage < 0) {
            drawNumberIcon(-this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.highlightImage, context.graphics, this.turnCount);
         } else {
            drawNumberIcon(this.totalDamage, slotPositions[this.slot][0], slotPositions[this.slot][1], context.battle.iconImage, context.graphics, this.turnCount);
         }

         ++this.turnCount;
      }

   }

   private void drawHitAnimation(RandomUtil context) {
      switch(this.actionCost) {
      case 4:
         if(BattleScene.currentEntity.actionCost == 3) {
            BattleScene.hitAnimations[defaultSkill.range].draw(context.graphics);
            BattleScene.hitAnimations[defaultSkill.range].nextFrame();
         } else if(BattleScene.currentEntity.actionCost == 2) {
            BattleScene.hitAnimations[15].setAction(0);
            BattleScene.hitAnimations[15].draw(context.graphics);
            BattleScene.hitAnimations[15].nextFrame();
         }
         break;
      case 9:
         BattleScene.hitAnimations[defaultSkill.range].draw(context.graphics);
         if(this.uid < BattleScene.hitAnimations[defaultSkill.range].frameCount()) {
            BattleScene.hitAnimations[defaultSkill.range].setFrame(this.uid);
            this.uid = (this.uid + 1) % BattleScene.hitAnimations[defaultSkill.range].frameCount();
         }
      }

   }

   public final void onSelect(RandomUtil context) {
   }

   public final void retaliate(BattleUnit attacker) {
      switch(this.cooldown) {
      case 1:
         this.totalDamage = (15 + attacker.portraitId + attacker.strength - this.intellect) * RandomUtil.randomBetween(9, 11) / 10;
         if(this.totalDamage < 1) {
            this.totalDamage = 1;
         }

         this.hitLanded = this.dodgedAttack = false;
         if(this.rollHit(attacker)) {
            this.totalDamage *= 2;
         } else if(this.rollDodge(attacker, this)) {
            this.totalDamage = 0;
         }

         this.hp -= this.totalDamage;
         break;
      case 2:
         this.dodgedAttack = false;
         this.hitLanded = false;
         this.totalDamage = (int)defaultSkill.damage;
         this.hp -= this.totalDamage;
      }

   }

   public final void attack(BattleUnit target) {
      this.targetIndex = 0;
      this.queueAttack(target);
   }

   private void queueAttack(BattleUnit target) {
      target.cooldown = 1;
      target.retaliate(this);
   }

   public final void heal(BattleUnit target) {
      this.targetIndex = 0;
      defaultSkill.computeDamage(this, target);
      target.cooldown = 2;
      target.retaliate(this);
   }

   public final void equipAll(SpriteDef first, SpriteDef second, SpriteDef third, SpriteDef fourth) {
   }

   // Reads the 37-byte record of the given monster from /monster.bin into spriteData.
   private void countDigits(int index) {
      DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/monster.bin"));

      try {
         stream.readShort();
         stream.skipBytes(index * 37);
         this.spriteData = new byte[37];
         stream.readFully(this.spriteData, 0, this.spriteData.length);
         stream.close();
      } catch (Exception e) {
      }
   }

   public final void spawn(byte index) {
      this.unitType = 3;
      this.countDigits(index);
      DataInputStream stream = new DataInputStream(new ByteArrayInputStream(this.spriteData));

      try {
         this.monsterIndex = index;
         this.actionCost = 5;
         this.attackPower = stream.readByte();
         this.magicPower = stream.readByte();
         this.portraitId = stream.readByte();
         this.hp = this.maxHp = stream.readShort();
         this.mp = this.maxMp = stream.readShort();
         this.strength = stream.readShort();
         this.intellect = stream.readShort();
         this.vitality = stream.readShort();
         this.spirit = stream.readShort();
         this.speed = stream.readShort();
         this.accuracy = stream.readShort();
         this.baseStat = stream.readShort();
         this.goldReward = stream.readShort();
         this.skills = new SkillData[2];
         this.skills[0] = new SkillData(stream.readByte());
         this.weakness = stream.readByte();
         this.skills[1] = new SkillData(stream.readByte());
         this.defense = stream.readByte();
         this.dropChanceA = stream.readShort();
         this.dropRateA = stream.readByte();
         this.dropItemB = stream.readShort();
         this.dropRateB = stream.readByte();
         this.dropItemC = stream.readShort();
         this.dropRateC = stream.readByte();
         this.magicDefense = stream.readByte();
         this.lastDamage = 0;
         int roll = RandomUtil.randomBetween(0, 100);
         short itemA = -1;
         short itemB = -1;
         short itemC = -1;
         if(roll < this.dropRateA) {
            itemA = this.dropChanceA;
         }

         if(roll < this.dropRateB) {
            itemB = this.dropItemB;
         }

         if(roll < this.dropRateC) {
            itemC = this.dropItemC;
         }

         SpriteDef[] grown;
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
               drops = null;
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
               drops = null;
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
               drops = null;
               drops = grown;
            }
         }

         byte highestPortraitId = 0;

         for(int i = 0; i < GameScreen.heroCount; ++i) {
            if(GameScreen.heroes[i].turnReady && GameScreen.heroes[i].isGuarding) {
               if(highestPortraitId < GameScreen.heroes[i].portraitId) {
                  highestPortraitId = GameScreen.heroes[i].portraitId;
               }
            }
         }

         short exp;
         if((exp = (short)(this.baseStat + 2 * (this.portraitId - highestPortraitId))) < 1) {
            exp = 1;
         }

         totalExp = (short)(totalExp + exp);
         totalGold = (short)(totalGold + this.goldReward);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.spriteData = null;
   }

   public final void updateAnimation() {
   }

   public final void startTurn() {
   }

   public final void endTurn() {
   }

   public final void applyStatus(short amount, byte type) {
   }

   public final void clearStatus() {
   }

   public final void resetState() {
   }

   public final void setFormation(byte formation) {
   }

   public final void setRow(byte row) {
   }

   public final void dropItems() {
   }
}
