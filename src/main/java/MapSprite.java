/*
 * Draws one decorative map object assembled from reusable image parts, using tables that MapLoader
 * fills. A sprite holds only its layout index and tile; draw walks that layout's triples, looks up
 * each part in the shared parts table, places it around the tile centre, culls it against the
 * camera and blits the matching region of a shared image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapSprite {
    public static Image[] images;
    public static short[][] parts;
    public static short[][] layouts;
    public int layoutIndex;
    public int tileX;
    public int tileY;
    public int partIndex;
    public int offsetX;
    public int offsetY;
    public int imageIndex;
    public int imageLeft;
    public int imageTop;
    public int width;
    public int height;
    public int pixelX;
    public int pixelY;

    /**
     * layoutIndex selects a row of layouts; tileX and tileY are in tiles, not pixels.
     */
    public MapSprite(short layoutIndex, int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.layoutIndex = layoutIndex;
    }

    /**
     * Example: tileX 5, width 20 and offsetX 0 give pixelX 120 - 10 + 0 + 12 = 122, which centres
     * the part on its tile. The clip stays set to the last part drawn.
     */
    public final void draw(Graphics g) {
        for (int i = 0; i < MapSprite.layouts[layoutIndex].length / 3; ++i) {
            this.partIndex = MapSprite.layouts[layoutIndex][i * 3];
            this.offsetX = MapSprite.layouts[layoutIndex][i * 3 + 1];
            this.offsetY = MapSprite.layouts[layoutIndex][i * 3 + 2];
            this.imageIndex = MapSprite.parts[this.partIndex][0];
            this.imageLeft = MapSprite.parts[this.partIndex][1];
            this.imageTop = MapSprite.parts[this.partIndex][2];
            this.width = MapSprite.parts[this.partIndex][3];
            this.height = MapSprite.parts[this.partIndex][4];
            this.pixelX = this.tileX * 24 - this.width / 2 + this.offsetX + 12;
            this.pixelY = this.tileY * 24 - this.height / 2 + this.offsetY + 12;
            // skip parts outside the 240x320 view
            if (this.pixelX <= MapWalker.cameraX - this.width || this.pixelX >= MapWalker.cameraX + 240 || this.pixelY <= MapWalker.cameraY - this.height || this.pixelY >= MapWalker.cameraY + 320) continue;
            g.setClip(this.pixelX - MapWalker.cameraX, this.pixelY - MapWalker.cameraY, this.width, this.height);
            g.drawImage(MapSprite.images[this.imageIndex], this.pixelX - this.imageLeft - MapWalker.cameraX, this.pixelY - this.imageTop - MapWalker.cameraY, 0);
        }
    }
}
