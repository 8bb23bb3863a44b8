# Battle data: /monster.bin, /skill.bin, hero/monster/effect .sprite files and blank battle art.
# Layouts are the ones Monster.spawn, SkillData(byte), LoadingScreen (battle branch) and BattleScene read.
import struct

from res import blank_png, simple_sprite, out

# ---- /skill.bin: short count, then 13-byte records, record index = skill id ----
# category: 0 one enemy, 1 all enemies, 2 one ally (heal), 3 all allies (heal)
# iconIndex: icon in /normalUI/9.png (11 px per icon); element, cooldown: unused
# range: effectId (hitAnimations[effectId], /effect/<effectId>.png); sprite: /effect/<effectSpriteId>.sprite (kept = range)
# power: basePower; mp: mpCost; dtype: 1 magic, 2 heal, 3 mixed
# targets: motion, the caster's animation 0 casts in place, 1 dashes to the target; screen: 0 none, 1 shake, 2 red flash, 3 black
SKILLS = [
    # cat, range, power, mp, dtype, targets, screen
    (0, 0, 10, 3, 3, 1, 0),    # 0 hero 0: one enemy, dash
    (1, 1, 8, 6, 3, 0, 1),     # 1 hero 0: all enemies, shake
    (2, 2, 20, 4, 2, 0, 0),    # 2 hero 0: heal one ally (BattleScene animates heal id 2 for hero 0)
    (0, 3, 15, 5, 1, 0, 2),    # 3
    (1, 4, 20, 10, 1, 0, 3),   # 4
    (0, 5, 30, 12, 3, 1, 0),   # 5
    (2, 6, 25, 4, 2, 0, 0),    # 6 hero 1: heal one ally (heal ids 6, 9 for hero 1)
    (1, 7, 12, 6, 1, 0, 1),    # 7 hero 1: all enemies
    (0, 8, 18, 5, 1, 0, 2),    # 8
    (3, 9, 15, 8, 2, 0, 0),    # 9 hero 1: heal all allies
    (1, 10, 20, 10, 1, 0, 0),  # 10
    (1, 11, 30, 14, 1, 0, 3),  # 11
    (0, 12, 8, 2, 3, 0, 0),    # 12 hero 2: one enemy
    (0, 13, 12, 4, 3, 0, 0),   # 13
    (1, 14, 15, 5, 1, 0, 1),   # 14 hero 2: all enemies
    (1, 7, 12, 6, 1, 0, 1),    # 15
    (1, 8, 16, 8, 1, 0, 2),    # 16
    (1, 10, 24, 12, 1, 0, 1),  # 17
    (1, 3, 6, 0, 1, 0, 1),     # 18 monster: all heroes
    (0, 5, 8, 0, 1, 1, 0),     # 19 monster: one hero, dashes
]


def skill_bin():
    b = struct.pack('>h', len(SKILLS))
    for cat, rng, power, mp, dtype, targets, screen in SKILLS:
        b += struct.pack('>bbbbhhbbbbb', cat, cat, 0, rng, power, mp, 0, rng, dtype, targets, screen)
    with open(out('/skill.bin'), 'wb') as f:
        f.write(b)


# ---- /monster.bin: short count, then 37-byte records, record index = monster id ----
# MapLoader spawn tables: maps 9/10 use ids 0, 1 and maps 11/12/13 use 2, 3 at story progress 0..21; 17-19 use 5, 6.
MONSTERS = [
    # lv, hp, mp, atk, def, mag, mdef, spd, luck, exp, gold, sk0, ch0, sk1, ch1, drops [(item, rate%)]
    # map 9's 0 and 1 drop a material, a gem (127 weapon, 129 accessory) and a stat item: one roll, each drop below its rate
    (1, 30, 10, 8, 3, 6, 3, 6, 5, 12, 20, 19, 20, 18, 10, [(119, 50), (127, 20), (113, 10)]),
    (2, 40, 10, 10, 4, 8, 4, 9, 8, 16, 25, 18, 15, 19, 15, [(121, 50), (129, 20), (115, 10)]),
    (2, 45, 0, 11, 5, 0, 4, 5, 5, 18, 30, 19, 0, 18, 0, [(105, 50), (108, 10), (-1, 0)]),
    (3, 55, 20, 12, 5, 10, 5, 8, 10, 22, 35, 18, 25, 19, 10, [(106, 50), (109, 10), (-1, 0)]),
    (3, 60, 20, 13, 6, 10, 6, 7, 6, 25, 40, 19, 20, 18, 10, [(105, 50), (-1, 0), (-1, 0)]),
    (4, 70, 20, 15, 7, 12, 6, 9, 8, 30, 45, 18, 20, 19, 20, [(106, 50), (-1, 0), (-1, 0)]),
    (5, 80, 30, 17, 8, 14, 7, 10, 10, 35, 50, 19, 20, 18, 20, [(105, 50), (111, 10), (-1, 0)]),
]


def monster_bin():
    b = struct.pack('>h', len(MONSTERS))
    for i, m in enumerate(MONSTERS):
        lv, hp, mp, atk, df, mag, mdf, spd, luck, exp, gold, sk0, ch0, sk1, ch1, drops = m
        # name strip row (nameIndex-3), /monster/<i>.png, level
        r = struct.pack('>bbb', 3 + i, i, lv)
        r += struct.pack('>hhhhhhhhhh', hp, mp, atk, df, mag, mdf, spd, luck, exp, gold)
        r += struct.pack('>bbbb', sk0, ch0, sk1, ch1)
        for item, rate in drops:
            r += struct.pack('>hb', item, rate)
        r += struct.pack('>b', i)  # /monster/<i>.sprite
        assert len(r) == 37
        b += r
    with open(out('/monster.bin'), 'wb') as f:
        f.write(b)


def sprites_and_art():
    # heroes: actions 0 stand, 1 dash/return, 2 hurt, 3 down, 4 attack, 6..16 skills (GameData.hero0SkillActions etc.);
    # every action 20 ticks (BattleScene waits frameCount()-15 before the damage popup)
    for h, rgb in enumerate([(200, 60, 60), (60, 160, 60), (60, 60, 200)]):
        simple_sprite('/hero/%d.sprite' % h, 32, 48, 17, ticks=20, dx=-16, dy=-48)
        blank_png('/hero/%d.png' % h, 32, 48, rgb)
    # monsters: actions 0 stand, 1 move, 2 hurt, 3 death, 4 attack, 6 skill 0, 8 skill 1
    for m in range(len(MONSTERS)):
        simple_sprite('/monster/%d.sprite' % m, 40, 40, 9, ticks=20, dx=-20, dy=-40)
        blank_png('/monster/%d.png' % m, 40, 40, (120 + 15 * m, 90, 40))
    # effects: one 16-tick action; hitAnimations[15] uses /effect/13.sprite with /effect/15.png
    for e in range(16):
        if e != 15:
            simple_sprite('/effect/%d.sprite' % e, 48, 48, 1, ticks=16, dx=-24, dy=-48)
        blank_png('/effect/%d.png' % e, 48, 48, (230, 200, 40 + 10 * e))
    blank_png('/battel/0.png', 104, 26, (90, 70, 40))     # command icons 4 x 26 (attack, skill, item, escape)
    blank_png('/battel/1.png', 28, 28, (240, 240, 240))   # cursor
    blank_png('/battel/2.png', 54, 52, (70, 50, 30))      # result labels 4 rows x 13 (gold, items, exp, level)
    blank_png('/battel/3.png', 45, 15, (255, 255, 255))   # MISS, 3 pieces
    blank_png('/battel/4.png', 90, 12, (255, 220, 0))     # critical digits 0-9
    blank_png('/battel/5.png', 80, 11, (255, 255, 255))   # damage digits 0-9
    blank_png('/battel/6.png', 80, 11, (0, 255, 0))       # HP-gain digits 0-9
    blank_png('/battel/7.png', 80, 11, (0, 160, 255))     # MP-gain digits 0-9
    for bg, rgb in enumerate([(40, 90, 40), (60, 60, 90), (90, 70, 50)]):
        blank_png('/battelBg/%d.png' % bg, 240, 230, rgb)


if __name__ == '__main__':
    skill_bin()
    monster_bin()
    sprites_and_art()
