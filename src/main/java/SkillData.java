/*
 * Loads one skill's fixed 13-byte record from the skill.bin resource and computes damage for it.
 * Construction skips a 2-byte header plus id times 13 bytes, decodes the record's fields and sets
 * target flags from the category. computeDamage then stores its result in damage for the caller to
 * read.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillData {
    public byte id;
    public byte category;
    public byte iconIndex;
    public byte element;
    public byte effectId;
    public short basePower;
    public short mpCost;
    public byte cooldown;
    public byte effectSpriteId;
    public byte damageType;
    public byte motion;
    public byte screenEffect;
    public boolean hitsAllEnemies;
    public boolean healsOneAlly;
    public boolean healsAllAllies;
    /**
     * Result of the last computeDamage call; left unchanged for damage types other than 1 to 3.
     */
    public long damage;

    public byte[] recordBytes = null;

    public SkillData() {
        
    }

    public SkillData(byte skillId) {
        this.loadSkill(skillId);
    }

    /**
     * Example: skill 4 starts at offset 2 + 4 * 13 = 54. The record holds nine bytes and two
     * shorts, 13 bytes in all, decoded in the field order below.
     */
    private void loadSkill(byte skillId) {
        this.id = skillId;

        // each skill record is 13 bytes, after a 2-byte header
        DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/skill.bin"));
        try {
            stream.readShort();
            stream.skipBytes(this.id * 13);
            this.recordBytes = new byte[13];
            stream.readFully(this.recordBytes, 0, this.recordBytes.length);
            stream.close();
        } catch (Exception ignored) {
        }

        DataInputStream recordStream = new DataInputStream(new ByteArrayInputStream(this.recordBytes));
        try {
            this.category = recordStream.readByte();
            this.iconIndex = recordStream.readByte();
            this.element = recordStream.readByte();
            this.effectId = recordStream.readByte();
            this.basePower = recordStream.readShort();
            this.mpCost = recordStream.readShort();
            this.cooldown = recordStream.readByte();
            this.effectSpriteId = recordStream.readByte();
            this.damageType = recordStream.readByte();
            this.motion = recordStream.readByte();
            this.screenEffect = recordStream.readByte();
        } catch (Exception ignored) {
        }

        this.recordBytes = null;

        // Categories 1, 2 and 3 each set one flag; any other category leaves all three false.
        if (this.category == 1) {
            this.hitsAllEnemies = true;
        } else if (this.category == 2) {
            this.healsOneAlly = true;
        } else if (this.category == 3) {
            this.healsAllAllies = true;
        }
    }

    /**
     * Type 1 example: basePower 30, level 10, magicAttack 20 and magicDefense 15 give 45, which is
     * multiplied by randomBetween(9, 11) and divided by 10 in integer arithmetic; a base of zero
     * or less becomes 1.
     */
    public final void computeDamage(BattleUnit attacker, BattleUnit defender) {
        switch (this.damageType) {
            case 1:
                if ((this.basePower + attacker.level + attacker.magicAttack - defender.magicDefense) <= 0) {
                    this.damage = 1;
                } else {
                    this.damage = (this.basePower + attacker.level + attacker.magicAttack - defender.magicDefense) * RandomUtil.randomBetween(9, 11) / 10;
                }
                break;
            case 2:
                // Type 2 ignores the defender and the attacker's level, and has no floor of 1.
                this.damage = this.basePower + (2 * attacker.magicAttack * RandomUtil.randomBetween(9, 11) / 10);
                break;
            case 3:
                // Type 3 adds a third of strength and two thirds of magicAttack, each divided in
                // integers before summing.
                if ((this.basePower + attacker.level + (attacker.strength / 3) + (2 * attacker.magicAttack / 3) - defender.magicDefense) <= 0) {
                    this.damage = 1;
                } else {
                    this.damage = (this.basePower + attacker.level + (attacker.strength / 3) + (2 * attacker.magicAttack / 3) - defender.magicDefense) * RandomUtil.randomBetween(9, 11) / 10;
                }
                break;
        }
    }
}
