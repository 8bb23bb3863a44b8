# Shared writers for the placeholder resources: blank PNGs, .sprite files and short MIDI files.
# The area scripts (data_*.py) import this and write into src/main/resources.
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def out(path):
    full = os.path.join(ROOT, path.lstrip('/'))
    os.makedirs(os.path.dirname(full), exist_ok=True)
    return full


def blank_png(path, w, h, rgb=(128, 128, 128)):
    """One plain colour, w x h."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    row = b'\x00' + bytes(rgb) * w
    png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(row * h, 9)) + chunk(b'IEND', b'')
    with open(out(path), 'wb') as f:
        f.write(png)


def write_sprite(path, modules, frames, actions):
    """modules: [(x, y, w, h)] rectangles of the PNG; frames: [[(module, dx, dy, transform)]];
    actions: [[frameIndex per game tick]]. Big-endian, the layout Animator reads:
    u8 moduleCount, {s16 x,y,w,h}; u8 frameCount, {u8 pieces, {u8 module, s16 dx, s16 dy, u8 transform}};
    u8 actionCount, {u8 length, {u8 frame}}."""
    b = struct.pack('>B', len(modules))
    for m in modules:
        b += struct.pack('>hhhh', *m)
    b += struct.pack('>B', len(frames))
    for fr in frames:
        b += struct.pack('>B', len(fr))
        for p in fr:
            b += struct.pack('>BhhB', *p)
    b += struct.pack('>B', len(actions))
    for a in actions:
        b += struct.pack('>B', len(a)) + bytes(a)
    with open(out(path), 'wb') as f:
        f.write(b)


def simple_sprite(path, w, h, actions, ticks=8, dx=0, dy=0):
    """One w x h module drawn at (dx, dy); `actions` actions, each `ticks` ticks long (frame counts may differ by
    passing a list of lengths)."""
    lengths = actions if isinstance(actions, list) else [ticks] * actions
    write_sprite(path, [(0, 0, w, h)], [[(0, dx, dy, 0)]], [[0] * n for n in lengths])


def midi(path, note=60):
    """A one-note placeholder tune."""
    track = bytes([0x00, 0x90, note, 0x40, 0x60, 0x80, note, 0x40, 0x00, 0xFF, 0x2F, 0x00])
    data = b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track
    with open(out(path), 'wb') as f:
        f.write(data)
