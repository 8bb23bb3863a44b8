# Writes the map data: /map/4.tmx.ff and /map/9.tmx.ff, /event0-2.bin, /dialog0-2.bin, the map sprites and blank art.
# Layouts are the ones MapLoader.load, EventActor.readEventData/readDialogData/parseDialogs read (big-endian).
import struct

from res import out, blank_png, simple_sprite


def b(v):
    return struct.pack('>b', v)


def h(v):
    return struct.pack('>h', v)


def utf(s):
    d = s.encode('utf-8')
    return struct.pack('>H', len(d)) + d


# ---- maps -------------------------------------------------------------------------------------------------------
def tmx(path, tileset, cols, rows, blocked, rocks, statics, actors):
    """tileset: /mapImg id of slot 0; slot 1 is /mapImg/1.png, the rock drawn by map sprites on `rocks`.
    statics/actors: [(eventId, x, y)]; no stop NPCs (their arrays have size 0)."""
    d = b(2) + b(0) + b(tileset) + b(1)                       # imageCount, tileset slot, image ids
    d += b(cols) + b(rows) + h(0) * (cols * rows)             # every tile is tile 0 of the tileset
    d += h(len(blocked)) + b''.join(b(x) + b(y) for x, y in blocked)
    d += b(len(rocks)) + b''.join(b(0) + b(x) + b(y) for x, y in rocks)  # sprites: layout 0 on a tile
    d += b(1) + h(1) + h(0) + h(0) + h(24) + h(24)             # part 0: image slot 1, 24x24
    d += b(1) + b(1) + h(0) + h(0) + h(0)                      # layout 0: part 0 at offset 0,0
    for lst in (statics, actors, []):
        d += b(len(lst)) + b''.join(h(e) + b(x) + b(y) for e, x, y in lst)
    with open(out(path), 'wb') as f:
        f.write(d)


ROCKS4 = [(6, 8), (7, 8), (8, 8), (3, 11), (13, 12), (14, 12)]
# map 4 (20x16): the camp a new game opens; the hero starts on tile 64 = (4,3)
tmx('/map/4.tmx.ff', 0, 20, 16, ROCKS4, ROCKS4,
    [(4, 0, 0),      # intro (eventTiles[0]); id 4 is never drawn
     (10, 10, 2),    # merchant: shop 0
     (11, 19, 8),    # exit east -> map 9
     (14, 14, 2)],   # smith: shop 3, materials
    [(0, 7, 5),      # 樊阿膠, joins the party
     (1, 12, 6),     # 曹操 in the main tent: item + money, steps aside
     (2, 15, 10)])   # 蒙廣: hidden by the intro, shown at (9,9) by 樊阿膠, joins
ROCKS9 = [(4, 4), (5, 4), (10, 12), (11, 12), (11, 13)]
# map 9 (16x20): the field, random encounters (monsters 0 and 1 at story progress 0..21)
tmx('/map/9.tmx.ff', 2, 16, 20, ROCKS9, ROCKS9,
    [(12, 0, 10),    # exit west -> map 4
     (13, 8, 1)],    # the gate: boss battle and the ending
    [(3, 5, 6)])     # scout


# ---- events and dialogues ---------------------------------------------------------------------------------------
def cmd(kind, lo, hi, p1=0, p2=0, p3=0, chained=0):
    return struct.pack('>bBhhhhh', kind, chained, lo, hi, p1, p2, p3)


NOP = ([cmd(7, 0, 99)], [])   # placeholder event: one command that does nothing, no dialogues


def write_events(n, events):
    """events: {id: ([command], [table])}; a table is a list of entries, an entry a list of strings."""
    evs = [events.get(i, NOP) for i in range(n)]
    ends, total = [], 0
    for cmds, _ in evs:
        total += len(cmds)
        ends.append(total)
    e = h(n) + b''.join(h(x) for x in ends) + b''.join(h(len(c)) + b''.join(c) for c, _ in evs)
    blocks = []
    for _, tables in evs:
        blk = b(len(tables))
        for t in tables:
            blk += b(0) + b(len(t)) + b''.join(b(len(entry)) + b''.join(utf(s) for s in entry) for entry in t)
        blocks.append(blk)
    ends, total = [], 0
    for blk in blocks:
        total += len(blk)
        ends.append(total)
    return e, h(4 * n) + b''.join(struct.pack('>i', x) for x in ends) + b''.join(blocks)


def save(v, n, events):
    e, d = write_events(n, events)
    with open(out('/event%d.bin' % v), 'wb') as f:
        f.write(e)
    with open(out('/dialog%d.bin' % v), 'wb') as f:
        f.write(d)


ALL = (0, 99)
# story progress (BattleUnit.storyProgress) follows the quest hints GameData.questHints: 1 去主帳見曹丞相,
# 2 回自己營中通知弟兄, 3-4 剿殺無名村的賊寇. A command that a talk would open by raising the progress comes before
# the command that raises it, so it is only said the next time.
save(0, 15, {
    4: ([cmd(16, 0, 0, 0),            # fading text (needs a command after it)
         cmd(10, 0, 0, 1),            # title card
         cmd(0, 0, 0, 2),             # dialogue
         cmd(3, 0, 0, 1, 2),          # hide actor 2 (蒙廣)
         cmd(6, 0, 0, 1)],            # story progress -> 1
        [[['赤壁之戰前夕', '江邊軍營'], ['一場風波', '正在醞釀']],
         [['第一章 軍營']],
         [['火雲道人', '星子，曹丞相召見，你速去主帳。'],
          ['龍星子', '弟子這就去。'],
          ['火雲道人', '蒙廣巡營未歸，見過丞相再找他。']]]),
    10: ([cmd(0, *ALL, p1=0),
          cmd(18, *ALL, p1=0)],       # shop 0
         [[['商人', '客官，要買些什麼？']]]),
    11: ([cmd(8, *ALL, p1=9, p2=1, p3=10 * 16 + 1)], []),   # -> map 9, tile (1,10), facing right
    12: ([cmd(8, *ALL, p1=4, p2=3, p3=8 * 20 + 18)], []),   # -> map 4, tile (18,8), facing left
    13: ([cmd(0, 0, 2, 0),
          cmd(0, 3, 99, 1),
          cmd(4, 3, 99, 2, 2),        # scripted battle: two of monster 2, the bandits
          cmd(6, 3, 3, 4),            # progress -> 4
          cmd(0, 4, 99, 2),
          cmd(16, 4, 99, 3),
          cmd(11, 4, 99)],            # the end
         [[['路人', '前面就是無名村，賊寇兇悍，一個人別去。']],
          [['賊寇', '想剿我無名村？先勝過我們！']],
          [['龍星子', '賊寇已除，回營覆命。'], ['樊阿膠', '師兄，前路還長。']],
          [['無名村賊寇盡除', '眾人踏上征途'], ['故事未完']]]),
    14: ([cmd(0, *ALL, p1=0),
          cmd(18, *ALL, p1=3)],       # shop 3: materials
         [[['鐵匠', '合成材料都在這裏，要些什麼？']]]),
})
save(1, 4, {
    0: ([cmd(0, 0, 1, 0),
         cmd(0, 2, 2, 1),
         cmd(5, 2, 2, 1),             # hero 1 joins
         cmd(3, 2, 2, 1, 0),          # hide actor 0
         cmd(2, 2, 2, 1, 2, 9 * 20 + 9)],  # show actor 2 on (9,9)
        [[['樊阿膠', '師兄，丞相召見，快去主帳吧。']],
         [['龍星子', '丞相命我們剿殺無名村的賊寇。'], ['樊阿膠', '我跟你一起去！蒙廣回營了，快叫上他。']]]),
    1: ([cmd(0, 0, 1, 0),
         cmd(17, 1, 1, 107, 200),     # item 107 (a seventh kind in the bag) and 200 money
         cmd(12, 1, 1, 1, 2, 1),      # walk 2 tiles right
         cmd(0, 2, 2, 1),
         cmd(0, 3, 99, 2),
         cmd(6, 1, 1, 2)],            # progress -> 2
        [[['曹操', '無名村賊寇作亂，你回營中通知弟兄，一同去剿殺。'], ['曹操', '這些藥和軍餉拿去。']],
         [['曹操', '速回營中通知弟兄。']],
         [['曹操', '剿滅賊寇，路上小心。']]]),
    2: ([cmd(0, 2, 2, 0),
         cmd(5, 2, 2, 2),             # hero 2 joins
         cmd(3, 2, 2, 1, 2),          # hide actor 2
         cmd(6, 2, 2, 3)],            # progress -> 3
        [[['蒙廣', '剿賊？算我一個！'], ['龍星子', '有你在就放心了。']]]),
    3: ([cmd(0, 0, 2, 0),
         cmd(0, 3, 99, 1)],
        [[['斥候', '北邊關口外就是無名村，賊寇盤踞。']],
         [['斥候', '弟兄到齊了，去剿賊吧。']]]),
})
save(2, 1, {})                        # no stop NPCs

# ---- art --------------------------------------------------------------------------------------------------------
blank_png('/mapImg/0.png', 24, 24, (90, 150, 70))     # camp ground (map 4 tileset)
blank_png('/mapImg/1.png', 24, 24, (110, 110, 110))   # rock (map sprite)
blank_png('/mapImg/2.png', 24, 24, (180, 160, 100))   # field (map 9 tileset)
for i in range(4):                                    # event-tile sparkle, drawn at +5,+5 in the tile
    blank_png('/%d.png' % i, 14, 14, (255, 255, 128 + 40 * i))
blank_png('/stopNpc/0.png', 24, 32, (200, 200, 200))  # unused while maps have no stop NPCs
# map characters: actions 0 walk up, 1 walk right, 2 walk down, 3-5 stand; 24x32 standing on the tile
for name, rgb in (('leadingActor', (40, 80, 200)), ('1', (150, 60, 150)), ('2', (220, 140, 40)),
                  ('32', (200, 50, 50)), ('33', (230, 210, 60))):
    blank_png('/npcSpx/%s.png' % name, 24, 32, rgb)
    simple_sprite('/npcSpx/%s.sprite' % name, 24, 32, 6, ticks=6, dy=-8)
