/*
 * Parses a binary map resource into a tile grid, walkability flags, decorative sprites and three
 * kinds of event actors, then picks spawn ids from the map id and BattleUnit.storyProgress. The
 * constructor with arguments runs load once, and each section is read in a fixed order, so every
 * count prefix must match the file or all later sections are misread. Besides its own fields, load
 * replaces shared statics: MapSprite.images, parts and layouts, the tileset fields here, and
 * SceneGame.drawOrder. Actors keep their position both as a row-major tile index and as pixel
 * coordinates at 24 pixels per tile.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MapLoader {

    /**
     * Map size in pixels, tile count times 24; with byte tile counts the largest value is 127 * 24
     * = 3048, which fits a short.
     */
    public short pixelWidth;
    public short pixelHeight;
    /**
     * Grid size in tiles, read as signed bytes.
     */
    public byte tileColumns;
    public byte tileRows;
    /**
     * Filled by the spawn selection after parsing; stays null whenever hasSpawns ends up false.
     */
    public byte[] spawnIds;
    public boolean hasSpawns = false;
    /**
     * Indexed [row][column], and each entry is a short read straight from the file.
     */
    public short[][] tileMap;
    /**
     * Flattened row-major, so tile (x, y) sits at y * tileColumns + x; true unless the file lists
     * that tile as blocked.
     */
    public boolean[] walkable;
    /**
     * Actors with variant 0; load sets no image or facing for them.
     */
    public EventActor[] eventTiles;
    /**
     * Actors with variant 1; the array has two trailing slots that load leaves null.
     */
    public EventActor[] animatedNpcs;
    public EventActor[] imageNpcs;
    public MapSprite[] sprites;
    /**
     * The index into MapSprite.images of the tileset image, and the file image id stored in that
     * slot; static, so each load replaces them for every instance.
     */
    public static byte tilesetSlot;
    public static byte tilesetImageId;

    /**
     * Leaves every field at its default and reads nothing.
     */
    public MapLoader() {

    }

    /**
     * Parses mapPath at once; mapId only affects the spawn selection that follows.
     */
    public MapLoader(String mapPath, short mapId) {
        this.load(mapPath, mapId);
    }

    private void load(String mapPath, short mapId) {
        // Every read below shares this one stream, so the order of the reads is the file format.
        DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream(mapPath));
        byte imageId;
        try {
            // The header holds an image count, then the tileset slot, then one image id per slot.
            int imageCount = stream.readByte();
            MapLoader.tilesetSlot = stream.readByte();
            MapSprite.images = new Image[imageCount];
            for (int i = 0; i < imageCount; ++i) {
                imageId = stream.readByte();
                // tilesetImageId is recorded even when the id is too large for its image to be
                // loaded below.
                if (i == MapLoader.tilesetSlot) {
                    MapLoader.tilesetImageId = imageId;
                }
                // Ids of 90 or more leave their slot in MapSprite.images null.
                if (imageId < 90) {
                    MapSprite.images[i] = MapLoader.loadImage("/mapImg/" + imageId + ".png");
                }
            }
            this.tileColumns = stream.readByte();
            this.tileRows = stream.readByte();
            // Example: 10 columns give pixelWidth 240.
            this.pixelWidth = (short)(this.tileColumns * 24);
            this.pixelHeight = (short)(this.tileRows * 24);
            // Tiles are stored row by row with columns innermost, matching this loop order.
            this.tileMap = new short[this.tileRows][this.tileColumns];
            for (int i = 0; i < this.tileMap.length; ++i) {
                for (int j = 0; j < this.tileMap[i].length; ++j) {
                    this.tileMap[i][j] = stream.readShort();
                }
            }
            // Every tile starts walkable because the file lists only the blocked ones.
            this.walkable = new boolean[this.tileRows * this.tileColumns];
            for (int i = 0; i < this.walkable.length; ++i) {
                this.walkable[i] = true;
            }
            // The blocked count is a short, and each entry is an x byte then a y byte. Example: on
            // a 10-column map, the pair (3, 2) clears index 2 * 10 + 3 = 23.
            for (int blockedCount = stream.readShort(), i = 0; i < blockedCount; ++i) {
                final byte blockedX = stream.readByte();
                final byte blockedY = stream.readByte();
                this.walkable[blockedY * this.tileColumns + blockedX] = false;
            }
            // Drops any earlier sprite array reference and asks the VM for a collection before new
            // sprites are allocated.
            this.sprites = null;
            System.gc();
            byte spriteCount = stream.readByte();
            this.sprites = new MapSprite[spriteCount];
            for (int i = 0; i < spriteCount; ++i) {
                // Each sprite record is layout index, tile x, tile y; Java evaluates arguments
                // left to right, so the three reads land in that order.
                this.sprites[i] = new MapSprite(stream.readByte(), stream.readByte(), stream.readByte());
            }
            byte partTypeCount = stream.readByte();
            // Each part row holds five shorts, which MapSprite.draw reads as image index, source
            // left, source top, width and height.
            MapSprite.parts = new short[partTypeCount][5];
            for (int i = 0; i < partTypeCount; ++i) {
                for (int j = 0; j < 5; ++j) {
                    MapSprite.parts[i][j] = stream.readShort();
                }
            }
            byte layoutCount = stream.readByte();
            // Layouts are ragged: each one is a part count followed by that many (part index,
            // offset x, offset y) triples, stored flat.
            MapSprite.layouts = new short[layoutCount][];
            for (int i = 0; i < layoutCount; ++i) {
                byte partCount = stream.readByte();
                MapSprite.layouts[i] = new short[partCount * 3];
                for (int j = 0; j < partCount; ++j) {
                    MapSprite.layouts[i][j * 3] = stream.readShort();
                    MapSprite.layouts[i][j * 3 + 1] = stream.readShort();
                    MapSprite.layouts[i][j * 3 + 2] = stream.readShort();
                }
            }
            // Each event tile record is an event index short followed by tile x and y bytes.
            byte eventTileCount = stream.readByte();
            this.eventTiles = new EventActor[eventTileCount];
            for (int i = 0; i < this.eventTiles.length; ++i) {
                this.eventTiles[i] = new EventActor();
                this.eventTiles[i].eventIndex = stream.readShort();
                // The tile coordinates sit in pixelX/pixelY only briefly; tileIndex has to be
                // computed before they are scaled to pixels. Example: tile (3, 2) on a 10-column
                // map yields tileIndex 23 and pixels (72, 48).
                this.eventTiles[i].pixelX = stream.readByte();
                this.eventTiles[i].pixelY = stream.readByte();
                this.eventTiles[i].tileIndex = (short) (this.eventTiles[i].pixelX + this.eventTiles[i].pixelY * this.tileColumns);
                this.eventTiles[i].pixelX = (short) (this.eventTiles[i].pixelX * 24);
                this.eventTiles[i].pixelY = (short) (this.eventTiles[i].pixelY * 24);
                this.eventTiles[i].variant = 0;
            }
            byte animatedNpcCount = stream.readByte();
            // Two slots beyond the file's count; the loop bound subtracts them so that only the
            // file's records are filled.
            this.animatedNpcs = new EventActor[animatedNpcCount + 2];
            for (int i = 0; i < this.animatedNpcs.length - 2; ++i) {
                this.animatedNpcs[i] = new EventActor();
                this.animatedNpcs[i].eventIndex = stream.readShort();
                this.animatedNpcs[i].pixelX = stream.readByte();
                this.animatedNpcs[i].pixelY = stream.readByte();
                this.animatedNpcs[i].tileIndex = (short) (this.animatedNpcs[i].pixelX + this.animatedNpcs[i].pixelY * this.tileColumns);
                this.animatedNpcs[i].pixelX = (short) (this.animatedNpcs[i].pixelX * 24);
                this.animatedNpcs[i].pixelY = (short) (this.animatedNpcs[i].pixelY * 24);
                this.animatedNpcs[i].variant = 1;
                // imageIndex comes from GameData.npcAnimatorSlots keyed by event index, so the
                // event index must lie inside that table.
                this.animatedNpcs[i].imageIndex = GameData.npcAnimatorSlots[this.animatedNpcs[i].eventIndex];
                // Facing depends only on the event index; see setStartFacing.
                MapLoader.setStartFacing(this.animatedNpcs[i]);
                // a saved position overrides the map's start tile
                if (EventActor.animatedNpcTiles[this.animatedNpcs[i].eventIndex] != -1) {
                    this.animatedNpcs[i].tileIndex = EventActor.animatedNpcTiles[this.animatedNpcs[i].eventIndex];
                    // The pixel position is rebuilt from the saved index: 23 on a 10-column map
                    // gives column 3, row 2, so pixels (72, 48).
                    this.animatedNpcs[i].pixelX = (short) (this.animatedNpcs[i].tileIndex % this.tileColumns * 24);
                    this.animatedNpcs[i].pixelY = (short) (this.animatedNpcs[i].tileIndex / this.tileColumns * 24);
                }
            }
            // Image NPCs use the same record layout as animated ones, but take imageIndex from
            // GameData.imageNpcImageIds and always face direction 3.
            byte imageNpcCount = stream.readByte();
            this.imageNpcs = new EventActor[imageNpcCount];
            for (int i = 0; i < this.imageNpcs.length; ++i) {
                this.imageNpcs[i] = new EventActor();
                this.imageNpcs[i].eventIndex = stream.readShort();
                this.imageNpcs[i].pixelX = stream.readByte();
                this.imageNpcs[i].pixelY = stream.readByte();
                this.imageNpcs[i].tileIndex = (short) (this.imageNpcs[i].pixelX + this.imageNpcs[i].pixelY * this.tileColumns);
                this.imageNpcs[i].pixelX = (short) (this.imageNpcs[i].pixelX * 24);
                this.imageNpcs[i].pixelY = (short) (this.imageNpcs[i].pixelY * 24);
                this.imageNpcs[i].variant = 2;
                this.imageNpcs[i].imageIndex = GameData.imageNpcImageIds[this.imageNpcs[i].eventIndex];
                MapLoader.resetFacing(this.imageNpcs[i]);
                // The same saved-position override as for animated NPCs, keyed into
                // EventActor.imageNpcTiles.
                if (EventActor.imageNpcTiles[this.imageNpcs[i].eventIndex] != -1) {
                    this.imageNpcs[i].tileIndex = EventActor.imageNpcTiles[this.imageNpcs[i].eventIndex];
                    this.imageNpcs[i].pixelX = (short) (this.imageNpcs[i].tileIndex % this.tileColumns * 24);
                    this.imageNpcs[i].pixelY = (short) (this.imageNpcs[i].tileIndex / this.tileColumns * 24);
                }
            }
            // drawOrder gets one slot per event tile, image NPC, file-listed animated NPC and
            // sprite, plus three more.
            SceneGame.drawOrder = new int[eventTileCount + imageNpcCount + animatedNpcCount + spriteCount + 3];
            // Skipped if any read throws; the stream then stays open and the catch only prints the
            // trace, leaving later fields unset.
            stream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Spawn selection runs even when parsing failed. Each branch sets spawnIds and hasSpawns
        // and returns; cases that break fall through to the final hasSpawns = false.
        switch (mapId) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // Progress below 22 gives no spawns, 22 to 28 gives {27, 28, 29}, and 29 or above
                // gives {36, 37, 38} with no upper bound.
                if (BattleUnit.storyProgress < 22) {
                    break;
                }
                if (BattleUnit.storyProgress >= 22 && BattleUnit.storyProgress <= 28) {
                    final byte[] ids = (this.spawnIds = new byte[3]);
                    ids[0] = 27;
                    ids[1] = 28;
                    ids[2] = 29;
                    this.hasSpawns = true;
                    return;
                }
                final byte[] ids = (this.spawnIds = new byte[3]);
                ids[0] = 36;
                ids[1] = 37;
                ids[2] = 38;
                this.hasSpawns = true;
                return;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                // Example: map 5 at progress 20 gets {23, 24, 25}; at progress 30 it gets none.
                if (BattleUnit.storyProgress >= 18 && BattleUnit.storyProgress <= 29) {
                    final byte[] ids = (this.spawnIds = new byte[3]);
                    ids[0] = 23;
                    ids[1] = 24;
                    ids[2] = 25;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 9:
            case 10: {
                // Progress 0 to 21 and 22 to 99 pick different sets; negative progress or progress
                // above 99 gives none.
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 21) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 0;
                    ids[1] = 1;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 22 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[3]);
                    ids[0] = 23;
                    ids[1] = 24;
                    ids[2] = 25;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 11:
            case 13: {
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 21) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 2;
                    ids[1] = 3;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 22 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[3]);
                    ids[0] = 23;
                    ids[1] = 24;
                    ids[2] = 25;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 12: {
                // Only progress 0 to 4 produces spawns on this map.
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 4) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 2;
                    ids[1] = 3;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 17:
            case 18:
            case 19: {
                if (BattleUnit.storyProgress >= 6 && BattleUnit.storyProgress <= 17) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 5;
                    ids[1] = 6;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 18 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 20;
                    ids[1] = 21;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 20: {
                if (BattleUnit.storyProgress >= 6 && BattleUnit.storyProgress <= 17) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 6;
                    ids[1] = 8;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 18 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 20;
                    ids[1] = 21;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 25: {
                if (BattleUnit.storyProgress >= 8 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 6;
                    ids[1] = 8;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 26:
            case 27:
            case 28: {
                // Two progress bands of four ids each, with the set changing from progress 10 up
                // to 99.
                if (BattleUnit.storyProgress >= 8 && BattleUnit.storyProgress <= 9) {
                    final byte[] ids = (this.spawnIds = new byte[4]);
                    ids[0] = 6;
                    ids[1] = 8;
                    ids[2] = 9;
                    ids[3] = 10;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 10 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[4]);
                    ids[0] = 9;
                    ids[1] = 10;
                    ids[2] = 14;
                    ids[3] = 15;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 29:
            case 30:
            case 31: {
                if (BattleUnit.storyProgress >= 8 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[4]);
                    ids[0] = 9;
                    ids[1] = 10;
                    ids[2] = 11;
                    ids[3] = 12;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 32:
            case 33:
            case 34:
            case 35: {
                if (BattleUnit.storyProgress >= 23 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[3]);
                    ids[0] = 32;
                    ids[1] = 33;
                    ids[2] = 34;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 38:
            case 39: {
                // Maps 38 and 39 share the band 14 to 15; map 40 below uses the same band with a
                // single id.
                if (BattleUnit.storyProgress >= 14 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 16;
                    ids[1] = 17;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 40: {
                if (BattleUnit.storyProgress >= 14 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 17;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 42:
            case 44: {
                if (BattleUnit.storyProgress >= 16 && BattleUnit.storyProgress <= 19) {
                    final byte[] ids = (this.spawnIds = new byte[2]);
                    ids[0] = 16;
                    ids[1] = 17;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 46:
            case 47: {
                // Maps 46 to 50 each pick one id and switch sets at progress 16.
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 18;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 16 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 30;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 48: {
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 19;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 16 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 30;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 49: {
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 19;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 16 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 31;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            case 50: {
                if (BattleUnit.storyProgress >= 0 && BattleUnit.storyProgress <= 15) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 31;
                    this.hasSpawns = true;
                    return;
                }
                if (BattleUnit.storyProgress >= 16 && BattleUnit.storyProgress <= 99) {
                    final byte[] ids = (this.spawnIds = new byte[1]);
                    ids[0] = 31;
                    this.hasSpawns = true;
                    return;
                }
                this.hasSpawns = false;
                return;
            }
            // Any map id not listed, including gaps such as 8 and 14, gets no spawns.
            default: {
                break;
            }
        }
        // Reached only through break: from default, or from maps 0 to 3 below progress 22.
        this.hasSpawns = false;
    }

    /**
     * Loads a PNG with Image.createImage; on IOException it prints the trace and returns null, so
     * the caller's slot stays null.
     */
    private static Image loadImage(final String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return image;
    }

    /**
     * Maps an animated NPC's event index to a starting direction value: the listed groups get 2, 1
     * or 0, and every other index gets 3.
     */
    private static void setStartFacing(final EventActor actor) {
        switch (actor.eventIndex) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 18:
            case 20:
            case 22:
            case 27:
            case 28:
            case 37:
            case 49:
            case 50:
            case 51:
            case 52:
            case 58:
            case 59:
            case 60:
            case 62:
            case 63:
            case 66:
            case 67:
            case 69:
            case 71:
            case 75:
            case 76:
            case 82:
            case 84:
            case 101:
            case 103:
            case 104:
            case 108:
            case 109:
            case 110:
            case 111:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 122:
            case 123:
            case 124:
            case 126:
            case 127:
            case 129:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 177:
                actor.direction = 2;
                return;
            case 16:
            case 23:
            case 25:
            case 33:
            case 34:
            case 72:
            case 77:
            case 80:
            case 100:
            case 107:
            case 112:
            case 120:
            case 128:
                actor.direction = 1;
                return;
            case 24:
            case 26:
            case 35:
            case 38:
            case 78:
            case 79:
                actor.direction = 0;
                return;
            default:
				actor.direction = 3;
				return;
        }
    }

	/**
	 * Image NPCs always start with direction 3, the same value setStartFacing uses as its default.
	 */
	private static void resetFacing(EventActor actor) {
		actor.direction = 3;
	}
}
