import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapSprite {
    public static Image[] images;
    public static short[][] spriteInfo;
    public static short[][] tileLayout;
    public int index;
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
    public int screenX;
    public int screenY;

    public MapSprite(short index, int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.index = index;
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < MapSprite.tileLayout[index].length / 3; ++i) {
            this.partIndex = MapSprite.tileLayout[index][i * 3];
            this.offsetX = 1 * MapSprite.tileLayout[index][i * 3 + 1];
            this.offsetY = 1 * MapSprite.tileLayout[index][i * 3 + 2];
            this.imageIndex = MapSprite.spriteInfo[this.partIndex][0];
            this.imageLeft = 1 * MapSprite.spriteInfo[this.partIndex][1];
            this.imageTop = 1 * MapSprite.spriteInfo[this.partIndex][2];
            this.width = 1 * MapSprite.spriteInfo[this.partIndex][3];
            this.height = 1 * MapSprite.spriteInfo[this.partIndex][4];
            this.screenX = this.tileX * 24 - this.width / 2 + this.offsetX + 12;
            this.screenY = this.tileY * 24 - this.height / 2 + this.offsetY + 12;
            // skip parts outside the 240x320 view
            if (this.screenX <= MapWalker.cameraX - this.width || this.screenX >= MapWalker.cameraX + 240 || this.screenY <= MapWalker.cameraY - this.height || this.screenY >= MapWalker.cameraY + 320) continue;
            g.setClip(this.screenX - MapWalker.cameraX, this.screenY - MapWalker.cameraY, this.width, this.height);
            g.drawImage(MapSprite.images[this.imageIndex], this.screenX - this.imageLeft - MapWalker.cameraX, this.screenY - this.imageTop - MapWalker.cameraY, 0);
        }
    }
}
