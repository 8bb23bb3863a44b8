# Writes /item.bin, the item table SpriteDef.loadEntry reads: short count, then one 36-byte record per item id
# (big-endian). New placeholder content in its plainest working form.
#  +0 b kind           +1 s nameIndex   +3 b iconIndex   +4 s descriptionIndex
#  +6 s hp  +8 s mp  +10 s strength  +12 s defense  +14 s magicAttack  +16 s magicDefense  +18 s speed  +20 s luck
#  +22 s price
#  +24 s material1Id  +26 b material1Amount
#  +27 s material2Id  +29 b material2Amount
#  +30 s material3Id  +32 b material3Amount
#  +33 b maxUpgrades  +34 s level
import struct
import res

COUNT = 131
PLACEHOLDERS = {16: 0, 33: 1, 50: 2, 63: 3, 72: 4, 81: 5, 88: 6, 104: 7}  # id -> slot kind ("unequip")
GROUPS = [  # (first id, last id, kind)
    (0, 15, 0), (17, 32, 1), (34, 49, 2), (51, 62, 3), (64, 71, 4), (73, 80, 5), (82, 87, 6), (89, 103, 7),
    (105, 112, 8), (113, 116, 9), (117, 118, 10), (119, 126, 11), (127, 128, 12), (129, 130, 13)]
# materials per kind for the recipes: first one always, second from the 5th item of a group, third from the 9th
RECIPE_MATERIALS = {0: (119, 120, 126), 1: (123, 124, 125), 2: (119, 124, 126), 3: (119, 121, 120), 4: (122, 121, 124),
                    5: (121, 122, 126), 6: (121, 122, 126), 7: (124, 120, 126), 8: (125, 126, 124), 9: (125, 126, 124),
                    10: (125, 126, 124)}
MATERIAL_PRICE = {119: 20, 120: 40, 121: 30, 122: 30, 123: 20, 124: 50, 125: 20, 126: 60}
POTIONS = {105: (50, 0, 20), 106: (150, 0, 60), 107: (400, 0, 150), 108: (0, 30, 30), 109: (0, 80, 80),
           110: (0, 200, 200), 111: (100, 50, 100), 112: (400, 200, 400), 117: (100, 0, 300), 118: (300, 0, 800)}
# stat items (kind 9), raise a stat for good: id -> (stat slot, amount): +2 attack, +2 magic attack, +30 max HP, +20 max MP
STAT_ITEMS = {113: (2, 2), 114: (4, 2), 115: (0, 30), 116: (1, 20)}


def record(item_id):
    stats = [0] * 8  # hp mp strength defense magicAttack magicDefense speed luck
    mats = [(0, 0), (0, 0), (0, 0)]
    price = upgrades = level = 0
    if item_id in PLACEHOLDERS:
        kind, name = PLACEHOLDERS[item_id], 123
    else:
        name = item_id - len([p for p in PLACEHOLDERS if p < item_id])
        first, kind = [(g[0], g[2]) for g in GROUPS if g[0] <= item_id <= g[1]][0]
        i = item_id - first
        if kind <= 7:
            level = 1 + 2 * i
            price = 100 + 150 * i
            if kind == 0:
                stats[2] = 5 + 4 * i
            elif kind == 1:
                stats[4] = 5 + 4 * i
            elif kind == 2:
                stats[2], stats[6] = 4 + 3 * i, 1 + i // 2
            elif kind == 3:
                stats[0], stats[3] = 10 * i, 3 + 3 * i
            elif kind == 4:
                stats[3], stats[5] = 2 + 2 * i, 3 + 2 * i
            elif kind in (5, 6):
                stats[3], stats[6] = 1 + i, 2 + 2 * i
            else:
                stats[5], stats[7] = 2 + i, 1 + i // 2
            if kind in (0, 1, 2):
                upgrades = 1 + i // 4
            elif kind == 7:
                upgrades = 1 + i // 5
        elif kind in (8, 10):
            stats[0], stats[1], price = POTIONS[item_id]
        elif kind == 9:
            slot, amount = STAT_ITEMS[item_id]
            stats[slot] = amount
            price = 1000
        elif kind == 11:
            price = MATERIAL_PRICE[item_id]
        else:
            price = 500
        if kind <= 10:
            ids = RECIPE_MATERIALS[kind]
            mats[0] = (ids[0], 1 + i // 4)
            if i >= 4:
                mats[1] = (ids[1], 1 + i // 8)
            if i >= 8:
                mats[2] = (ids[2], 1)
    b = struct.pack('>bhbh', kind, name, kind, name) + struct.pack('>8h', *stats) + struct.pack('>h', price)
    for m_id, m_amount in mats:
        b += struct.pack('>hb', m_id, m_amount)
    b += struct.pack('>bh', upgrades, level)
    assert len(b) == 36
    return b


def main():
    data = struct.pack('>h', COUNT) + b''.join(record(i) for i in range(COUNT))
    with open(res.out('/item.bin'), 'wb') as f:
        f.write(data)


if __name__ == '__main__':
    main()
