import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillData {
    public byte level;
    public byte category;
    public byte subcategory;
    public byte element;
    public byte range;
    public short basePower;
    public short maxPower;
    public byte cooldown;
    public byte manaCost;
    public byte damageType;
    public byte targets;
    public byte hitChance;
    public boolean isAttack;
    public boolean isHeal;
    public boolean isBuff;
    public long damage;

    public byte[] rawBytes = null;

    public SkillData() {
        
    }

    public SkillData(byte skillId) {
        this.loadSkill(skillId);
    }

    private void loadSkill(byte skillId) {
        this.level = skillId;

        // each skill record is 13 bytes, after a 2-byte header
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/skill.bin"));
        try {
            dis.readShort();
            dis.skipBytes(this.level * 13);
            this.rawBytes = new byte[13];
            dis.readFully(this.rawBytes, 0, this.rawBytes.length);
            dis.close();
        } catch (Exception ignored) {
        }

        DataInputStream memStream = new DataInputStream(new ByteArrayInputStream(this.rawBytes));
        try {
            this.category = memStream.readByte();
            this.subcategory = memStream.readByte();
            this.element = memStream.readByte();
            this.range = memStream.readByte();
            this.basePower = memStream.readShort();
            this.maxPower = memStream.readShort();
            this.cooldown = memStream.readByte();
            this.manaCost = memStream.readByte();
            this.damageType = memStream.readByte();
            this.targets = memStream.readByte();
            this.hitChance = memStream.readByte();
        } catch (Exception ignored) {
        }

        this.rawBytes = null;

        if (this.category == 1) {
            this.isAttack = true;
        } else if (this.category == 2) {
            this.isHeal = true;
        } else if (this.category == 3) {
            this.isBuff = true;
        }
    }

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
                this.damage = this.basePower + (2 * attacker.magicAttack * RandomUtil.randomBetween(9, 11) / 10);
                break;
            case 3:
                if ((this.basePower + attacker.level + (attacker.strength / 3) + (2 * attacker.magicAttack / 3) - defender.magicDefense) <= 0) {
                    this.damage = 1;
                } else {
                    this.damage = (this.basePower + attacker.level + (attacker.strength / 3) + (2 * attacker.magicAttack / 3) - defender.magicDefense) * RandomUtil.randomBetween(9, 11) / 10;
                }
                break;
        }
    }
}
