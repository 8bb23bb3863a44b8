# Placeholder art, music and /general.bin for the start and title screens (new content, plain colours).
# Sizes follow the drawing code (LoadingScreen, MenuScreen, GameScreen); run: python3 tools/data_engine.py
import struct
from res import blank_png, midi, out

# start and loading screens
blank_png('/logo.png', 160, 80, (200, 40, 40))
blank_png('/loading.png', 72, 14, (138, 174, 40))        # bar clipped to 72x14 at (90,263)
blank_png('/big.png', 240, 320, (30, 30, 60))            # centred full-screen background

# title menu (MenuScreen draw* methods)
S = '/startMenu/'
blank_png(S + 'coverUp.png', 240, 160, (60, 90, 140))    # upper half, bottom edge at y=160
blank_png(S + 'coverDown.png', 240, 160, (40, 70, 110))  # lower half, from y=160
blank_png(S + 'menuStr.png', 6 * 26, 50, (230, 200, 80))  # 6 labels of 26x50
blank_png(S + 'recordStr.png', 3 * 19, 57, (230, 200, 80))  # 3 save slots of 19x57
blank_png(S + 'settingStr.png', 2 * 17, 58, (230, 200, 80))  # sound on/off, 17x58
blank_png(S + 'anyKeyStr.png', 88, 16, (255, 255, 255))  # centred at x=76
blank_png(S + 'arrow.png', 2 * 37, 18, (250, 150, 50))   # left and right halves, 37x18
blank_png(S + 'aboutStr.png', 156, 80, (255, 255, 255))  # at (42,212)
blank_png(S + 'griddingGray.png', 240, 320, (90, 90, 90))
for n, size in ((1, 56), (2, 72), (3, 88), (4, 104)):    # disc and its ripples, centred at (120,240)
    blank_png(S + 'disk%d.png' % n, size, size, (100 + 30 * n, 100 + 20 * n, 200))

# menu UI strips (GameScreen): index -> (w, h)
UI = {0: (58, 12), 1: (4 * 51, 21), 2: (54, 6 * 16), 3: (2 * 12, 12), 4: (176, 208), 5: (28, 9 * 13),
      6: (7, 7), 7: (2 * 17, 16), 8: (10, 6), 9: (16 * 11, 10), 10: (16 * 11, 10), 11: (48, 12 * 13),
      12: (16, 12), 13: (10, 7), 14: (240, 28), 15: (240, 70), 16: (39, 3 * 13), 17: (48, 32 * 13),
      18: (25, 2 * 13), 19: (60, 8), 20: (12, 12), 21: (13 * 13, 13), 22: (50, 7), 23: (3 * 11, 13),
      24: (16, 16), 25: (8, 13), 26: (10, 7), 27: (9, 9), 28: (44, 45), 29: (29, 8 * 13), 30: (166, 24)}
for i, (w, h) in UI.items():
    blank_png('/normalUI/%d.png' % i, w, h, (70 + 5 * i, 120, 170 - 3 * i))
blank_png('/out/0.png', 7 * 26, 26, (160, 120, 60))      # 7 menu tabs of 26x26
blank_png('/out/1.png', 26, 8 * 13, (160, 140, 60))
blank_png('/out/2.png', 34, 4 * 13, (160, 160, 60))
for i in range(6):                                        # dialogue portraits, 80 wide (x=0 or x=160)
    blank_png('/head/%d.png' % i, 80, 100, (180, 140 + 10 * i, 120))

# every track GameScreen.playSound is asked for: 0 title, 1-5 maps, 6 battle, 7 win, 8 event, 9 defeat, 10-12 jingles
for i in range(13):
    midi('/sound/%d.mid' % i, 60 + i)

# /general.bin (MenuScreen.loadGeneralData): short count, then 46 bytes per hero
HEROES = [
    # nameIndex, faceIndex, imageId, level; hp, mp; strength, defense, magicAttack, magicDefense, speed, luck; weapon, armour, shoes, accessory
    ((0, 0, 0, 1), (120, 20), (12, 8, 6, 5, 10, 5), (16, 63, 81, 104), [(0, 1), (1, 1), (2, 1), (3, 5), (4, 9), (5, 13)]),
    ((1, 1, 1, 1), (100, 40), (8, 7, 10, 9, 8, 5), (33, 72, 88, 104), [(6, 1), (9, 1), (7, 1), (8, 5), (10, 9), (11, 13)]),
    ((2, 2, 2, 1), (90, 30), (10, 9, 8, 7, 12, 8), (50, 63, 81, 104), [(12, 1), (13, 1), (14, 1), (15, 5), (16, 9), (17, 13)]),
]
b = struct.pack('>h', len(HEROES))
for head, hpmp, stats, equip, skills in HEROES:
    b += struct.pack('>4b', *head) + struct.pack('>2h', *hpmp) + struct.pack('>6h', *stats) + struct.pack('>4h', *equip)
    for sid, lv in skills:
        b += struct.pack('>2b', sid, lv)
    b += struct.pack('>6b', 3, 0, 0, 0, 0, 0)             # startSkillCount, rank, jobClass, element, trait, spriteId
with open(out('/general.bin'), 'wb') as f:
    f.write(b)
