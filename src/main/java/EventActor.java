/*
 * Loads one event actor's script and dialog text from binary resources picked by variant, then
 * moves and draws the actor on a map of 24-pixel tiles. load() reads the dialog block into the
 * static dialogs tables, then reads the event block into the static triggers array, so all actors
 * share one active script. updateTriggers() compares that array with BattleUnit.storyProgress,
 * firing triggers and growing or shrinking a chain of consecutive ones. updateAnimation() advances
 * a walk six ticks per tile and counts finished tiles down on the current trigger, while draw()
 * offsets the sprite by the same tick count.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class EventActor extends BattleUnit {

    /**
     * Shown flags indexed by eventIndex: showAt and hide use animatedNpcShown for variant 1 and
     * imageNpcShown for every other variant.
     */
    public static boolean[] animatedNpcShown;
    public static boolean[] imageNpcShown;
    public static short[] animatedNpcTiles;
    public static short[] imageNpcTiles;
    /**
     * Selects which event block and dialog block are read from the resource files, and which shown
     * flag showAt and hide set.
     */
    public short eventIndex;
    /**
     * Index into imageNpcImages for image NPCs and into npcAnimators for animated ones.
     */
    public byte imageIndex;
    public static Image[] imageNpcImages;
    /**
     * Row-major tile position on the current map.
     */
    public short tileIndex;
    /**
     * Screen-independent pixel corner of the tile, tile column or row times 24, recomputed by
     * showAt and updatePosition.
     */
    public short pixelX;
    public short pixelY;
    /**
     * 0 draws a sparkle tile, 1 an animated NPC, 2 an image NPC; it also picks the event and
     * dialog resources, and values other than 0 and 1 read the third pair of files.
     */
    public byte variant;
    public boolean walking;
    /**
     * As updateAnimation moves it: 0 one row up, 1 one row down, 2 one tile left, 3 one tile
     * right.
     */
    public byte direction;
    /**
     * A non-zero entry stops movement; entries are 0 for up, 1 for right, 2 for down and 3 for
     * left, so direction 1 checks entry 2 and direction 2 checks entry 3.
     */
    public byte[] moveBlocked;
    public byte animFrame;
    /**
     * Sub-tile progress from 0 to 5; each tick shifts the drawn sprite 4 more pixels, and the
     * sixth tick completes the 24-pixel move.
     */
    public byte stepCount;
    public byte[] eventData;
    /**
     * Triggers of the one loaded script, shared by all actors; while null, updateTriggers does
     * nothing.
     */
    public static Trigger[] triggers;
    /**
     * First trigger of the current chain; the active trigger is triggers[triggerIndex +
     * chainLength - 1].
     */
    public static short triggerIndex;
    /**
     * Set when triggerIndex runs past the last trigger.
     */
    public static boolean finished;
    /**
     * Number of triggers in the chain starting at triggerIndex; load resets it to 1.
     */
    public static byte chainLength;
    /**
     * Set whenever a chain grows; only load clears it.
     */
    public static boolean inChain;
    public static TextTable[] dialogs;
    public byte[] dialogData;
    /**
     * Frame handed to the animator, advanced by one on each animated draw and wrapped at the
     * animator's frameCount().
     */
    public int animTick;

    static {
        // 200 animated-NPC slots; the image-NPC arrays start empty.
        animatedNpcShown = new boolean[200];
        imageNpcShown = new boolean[0];
        animatedNpcTiles = new short[200];
        imageNpcTiles = new short[0];
        imageNpcImages = new Image[0];
        triggers = null;
        triggerIndex = 0;
        finished = false;
        inChain = false;
    }

    /**
     * moveBlocked starts as four zero entries, so no direction is blocked.
     */
    public EventActor(){
        dialogData = null;
        eventData = null;
        moveBlocked = new byte[4];
    }

    // Fires the current trigger while the story progress lies in its range, following chained triggers.
    public static void updateTriggers(){
        if(triggers == null)
            return;
        // Example: with triggerIndex 0, chainLength 1 and triggers[1].chained, an in-range trigger
        // 0 fires, chainLength becomes 2 and the loop checks trigger 1 within the same call.
        do{
            if(triggerIndex >= triggers.length)
                return;
            if(BattleUnit.storyProgress >= triggers[(triggerIndex + chainLength) - 1].startStep && BattleUnit.storyProgress <= triggers[(triggerIndex + chainLength) - 1].endStep){
                // A trigger already marked fired is not fired again while progress stays in its
                // range.
                if(!triggers[(triggerIndex + chainLength) - 1].fired)
                    triggers[(triggerIndex + chainLength) - 1].fire();
                // The active trigger is the last one, so nothing can follow in the chain.
                if(triggerIndex + chainLength == triggers.length)
                    return;
                // Only the trigger directly after the active one is checked for chaining.
                if(triggers[triggerIndex + chainLength].chained){
                    chainLength++;
                    inChain = true;
                    continue;
                }
                return;
            }
            // a chained command out of its range ends the chain here; the next call skips it
            if(chainLength > 1){
                // With a smaller chainLength the next call examines the trigger one place earlier.
                chainLength--;
                return;
            }
            // A lone out-of-range trigger is left behind: the index moves on and the loop tests
            // the next trigger in the same call.
            triggerIndex++;
        } while(triggerIndex != triggers.length);
        // Reached only when the loop has carried triggerIndex up to triggers.length.
        finished = true;
    }

    /**
     * Must run before updateTriggers or updateAnimation touch triggers. The event block is a short
     * count, then per trigger a kind byte, a chained flag, start and end story steps as shorts,
     * and three shorts of kind-specific data.
     */
    public final void load(){
        chainLength = 1;
        inChain = false;
        readDialogData();
        parseDialogs();
        readEventData();
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(eventData));
        try {
            // Any exception ends parsing silently; slots not yet filled stay null.
            triggers = new Trigger[dataInputStream.readShort()];
            for(int i = 0; i < triggers.length; i++){
                triggers[i] = new Trigger();
                triggers[i].kind = dataInputStream.readByte();
                triggers[i].chained = dataInputStream.readBoolean();
                triggers[i].startStep = dataInputStream.readShort();
                triggers[i].endStep = dataInputStream.readShort();
                // Each listed kind reads exactly three shorts, so the next record starts 12 bytes
                // after this one began, the record size readEventData assumes; unused shorts are
                // read and dropped.
                switch(triggers[i].kind){
                    default:
                        break;

                    case 0:
                    case 16:
                        triggers[i].tableIndex = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 1:
                        // The narrowing cast keeps only the low 8 bits of the stored short.
                        triggers[i].direction = (byte)dataInputStream.readShort();
                        triggers[i].tilesLeft = (byte)dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 4:
                        triggers[i].monsterId = (byte)dataInputStream.readShort();
                        triggers[i].monsterCount = (byte)dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 2:
                        triggers[i].npcVariant = (byte)dataInputStream.readShort();
                        triggers[i].npcId = dataInputStream.readShort();
                        triggers[i].npcTile = dataInputStream.readShort();
                        break;

                    case 3:
                        triggers[i].npcVariant = (byte)dataInputStream.readShort();
                        triggers[i].npcId = dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 10:
                        triggers[i].tableIndex = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 8:
                        triggers[i].mapId = dataInputStream.readShort();
                        triggers[i].direction = (byte)dataInputStream.readShort();
                        triggers[i].heroTile = dataInputStream.readShort();
                        break;

                    case 5:
                        triggers[i].heroIndex = (byte)dataInputStream.readShort();
                        triggers[i].byteF = (byte)dataInputStream.readShort();
                        triggers[i].shortC = dataInputStream.readShort();
                        break;

                    case 6:
                        triggers[i].progress = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 17:
                        triggers[i].itemId = dataInputStream.readShort();
                        triggers[i].money = dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 18:
                        triggers[i].shopId = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 7:
                    case 9:
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 19:
                    case 22:
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 12:
                        // remap the stored code: 1 -> 3, 2 -> 1, 3 -> 2
                        triggers[i].direction = (byte)dataInputStream.readShort();
                        if(triggers[i].direction == 1)
                            triggers[i].direction = 3;
                        else if(triggers[i].direction == 2)
                            triggers[i].direction = 1;
                        else
                        if(triggers[i].direction == 3)
                            triggers[i].direction = 2;
                        // The count becomes tilesLeft, which updateAnimation lowers by one per
                        // finished tile.
                        byte tileCount = (byte)dataInputStream.readShort();
                        triggers[i].npcId = dataInputStream.readShort();
                        triggers[i].tilesLeft = tileCount;
                        break;
                }
            }

            dataInputStream.close();
        }
        catch(Exception e){
        }
        // The raw buffer is released once parsed.
        eventData = null;
    }

    /**
     * The event file holds a short event count, one short per event giving the cumulative command
     * index where that event ends, then the blocks, each a 2-byte count followed by 12-byte
     * commands.
     */
    private void readEventData() {
        DataInputStream eventDataInputStream = null;
        int commandStart = 0;
        int commandEnd = 0;
        if(variant == 0)
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event0.bin"));
        else if(variant == 1)
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event1.bin"));
        else
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event2.bin"));

        try {
            int eventCount = eventDataInputStream.readShort();
            // Event 0 starts at command 0; any later event starts where the previous entry says
            // the one before it ended.
            if(eventIndex > 0) {
                eventDataInputStream.skipBytes((eventIndex - 1) * 2);
                commandStart = eventDataInputStream.readShort();
                commandEnd = eventDataInputStream.readShort();
            } else {
                commandEnd = eventDataInputStream.readShort();
            }
            // Moves from just past the entry read to the end of the table.
            eventDataInputStream.skipBytes((eventCount - eventIndex - 1) * 2);
            // Each earlier event adds a 2-byte count ahead of its commands. Example: eventIndex 2
            // with entries 5 and 9 gives start 5 and end 9, skips 5 * 12 + 2 * 2 = 64 bytes, and
            // the buffer below takes 4 * 12 + 2 = 50 bytes.
            eventDataInputStream.skipBytes(commandStart * 12 + eventIndex * 2);
            eventData = new byte[(commandEnd - commandStart) * 12 + 2];
            eventDataInputStream.readFully(eventData, 0, eventData.length);
            eventDataInputStream.close();
        } catch (Exception e) { }
    }

    /**
     * Same scheme as readEventData with byte offsets: a short giving the table's size in bytes,
     * one int per block holding its cumulative end offset, then the blocks.
     */
    private void readDialogData() {
        DataInputStream dialogDataInputStream = null;
        int blockStart = 0;
        int blockLength = 0;
        if(variant == 0)
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog0.bin"));
        else if(variant == 1)
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog1.bin"));
        else
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog2.bin"));

        try {
            int tableSize = dialogDataInputStream.readShort();
            // Example: eventIndex 1 with entries 40 and 100 gives a block starting at byte 40 that
            // is 60 bytes long.
            if(eventIndex > 0) {
                dialogDataInputStream.skipBytes((eventIndex - 1) * 4);
                blockStart = dialogDataInputStream.readInt();
                blockLength = dialogDataInputStream.readInt() - blockStart;
            } else {
                blockLength = dialogDataInputStream.readInt();
            }
            dialogData = new byte[blockLength];
            // After reading entry eventIndex the stream sits (eventIndex + 1) * 4 bytes into the
            // table, so this lands on the first block.
            dialogDataInputStream.skipBytes(tableSize - (eventIndex + 1) * 4);
            dialogDataInputStream.skipBytes(blockStart);
            dialogDataInputStream.readFully(dialogData, 0, blockLength);
            dialogDataInputStream.close();
        } catch (Exception e) { }
    }

    /**
     * The block is a table count byte, then per table a code byte and an entry count, and per
     * entry a line count followed by that many readUTF strings. Counts are signed bytes, so a
     * value above 127 reads as negative and the array creation throws, ending parsing in the empty
     * catch.
     */
    private void parseDialogs() {
        DataInputStream dialogDataInputStream = new DataInputStream(new ByteArrayInputStream(dialogData));
        try {
            dialogs = new TextTable[dialogDataInputStream.readByte()];
            for(int i = 0; i < dialogs.length; i++) {
                dialogs[i] = new TextTable();
                dialogs[i].code = dialogDataInputStream.readByte();
                byte entryCount = dialogDataInputStream.readByte();
                dialogs[i].texts = new String[entryCount][];
                for(int j = 0; j < entryCount; j++) {
                    byte lineCount = dialogDataInputStream.readByte();
                    dialogs[i].texts[j] = new String[lineCount];
                    for(int k = 0; k < lineCount; k++) {
                        dialogs[i].texts[j][k] = dialogDataInputStream.readUTF();
                    }
                }
            }
            dialogDataInputStream.close();
        } catch (Exception e) { }
        // The raw buffer is released once parsed.
        dialogData = null;
    }

    /**
     * eventIndex must lie inside the chosen flag array: animatedNpcShown has 200 slots, while
     * imageNpcShown starts empty.
     */
    public final void showAt(short tile){
        tileIndex = tile;
        if(variant == 1)
            animatedNpcShown[eventIndex] = true;
        else
            imageNpcShown[eventIndex] = true;
        // Example with 20 columns: tile 45 is column 5, row 2, giving pixelX 120 and pixelY 48.
        pixelX = (short)((tileIndex % SceneGame.gameState.map.tileColumns) * 24);
        pixelY = (short)((tileIndex / SceneGame.gameState.map.tileColumns) * 24);
    }

    public final void hide(){
        if(variant == 1)
            animatedNpcShown[eventIndex] = false;
        else
            imageNpcShown[eventIndex] = false;
    }

    public final void draw(RandomUtil engine){
        // Values other than 0, 1 and 2 draw nothing.
        if(variant == 0)
            drawEventTile(engine);
        else
        if(variant == 2)
            drawImageNpc(engine);
        else
            if(variant == 1)
                drawAnimated(engine);
    }

    /**
     * Clips to the actor's tile in screen space and draws the sparkle 5 pixels in from its corner.
     */
    private void drawEventTile(RandomUtil engine) {
        engine.graphics.setClip(
            pixelX - MapWalker.cameraX,
            pixelY - MapWalker.cameraY,
            24,
            24
        );
        // The frame changes every 4 engine frames and cycles through 4 images: frameCount 13 picks
        // image 3, frameCount 16 picks image 0.
        engine.graphics.drawImage(
            engine.sparkleFrames[(engine.frameCount / 4) % 4],
            (pixelX - MapWalker.cameraX + 5),
            (pixelY - MapWalker.cameraY + 5),
            0
        );
    }

    /**
     * Centres the image horizontally on the tile and puts its bottom 16 pixels below the tile top:
     * a 30 by 40 image lands 3 pixels left of and 24 pixels above the tile's screen corner.
     */
    private void drawImageNpc(RandomUtil engine) {
        engine.graphics.setClip(pixelX - MapWalker.cameraX + 12 - imageNpcImages[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - imageNpcImages[imageIndex].getHeight(), imageNpcImages[imageIndex].getWidth(), imageNpcImages[imageIndex].getHeight());
        // direction 3 draws as stored, every other direction mirrored
        if(direction == 3)
            engine.graphics.drawImage(imageNpcImages[imageIndex], pixelX - MapWalker.cameraX + 12 - imageNpcImages[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - imageNpcImages[imageIndex].getHeight(), 0);
        else
            engine.graphics.drawRegion(imageNpcImages[imageIndex], 0, 0, imageNpcImages[imageIndex].getWidth(), imageNpcImages[imageIndex].getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, pixelX - MapWalker.cameraX + 12 - imageNpcImages[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - imageNpcImages[imageIndex].getHeight(), 0);
    }

    private void drawAnimated(RandomUtil engine) {
        // the previous object's draw leaves a small clip behind
        engine.graphics.setClip(0, 0, 240, 320);
        // Walking (actionState 1) uses actions 0, 2 and 1 for up, down and sideways, otherwise 3,
        // 5 and 4. The sprite is shifted stepCount * 4 pixels toward the next tile, and each
        // translate is undone with the negated offset so later draws keep the original origin.
        if(actionState == 1){
            switch(direction){
                default:
                    break;

                case 0:
                    npcAnimators[imageIndex].setAction(0);
                    npcAnimators[imageIndex].setFrame(animTick);
                    // animTick advances on every draw, whether or not the actor is moving.
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY-stepCount*4);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY-stepCount*4));
                    break;

                case 1:
                    npcAnimators[imageIndex].setAction(2);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY+stepCount*4);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY+stepCount*4));
                    break;

                case 2:
                    npcAnimators[imageIndex].setAction(1);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    // Left reuses the side action through flip(), shifted 24 pixels right, and
                    // flip() is called again after drawing.
                    npcAnimators[imageIndex].flip();
                    engine.graphics.translate(pixelX-MapWalker.cameraX-stepCount*4+24, pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX-stepCount*4+24), -(pixelY-MapWalker.cameraY));
                    npcAnimators[imageIndex].flip();
                    break;

                case 3:
                    npcAnimators[imageIndex].setAction(1);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX+stepCount*4,pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX+stepCount*4), -(pixelY-MapWalker.cameraY));
                    break;
            }
        } else {
            switch(direction){
                default:
                    break;

                case 0:
                    npcAnimators[imageIndex].setAction(3);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY-stepCount*4);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY-stepCount*4));
                    break;

                case 1:
                    npcAnimators[imageIndex].setAction(5);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY+stepCount*4);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY+stepCount*4));
                    break;

                case 2:
                    npcAnimators[imageIndex].setAction(4);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    npcAnimators[imageIndex].flip();
                    engine.graphics.translate(pixelX-MapWalker.cameraX-stepCount*4+24, pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX-stepCount*4+24), -(pixelY-MapWalker.cameraY));
                    npcAnimators[imageIndex].flip();
                    break;

                case 3:
                    npcAnimators[imageIndex].setAction(4);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (animTick + 1) % npcAnimators[imageIndex].frameCount();
                    engine.graphics.translate(pixelX-MapWalker.cameraX+stepCount*4,pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(engine.graphics);
                    engine.graphics.translate(-(pixelX-MapWalker.cameraX+stepCount*4), -(pixelY-MapWalker.cameraY));
                    break;
            }
        }
    }

    /**
     * These battle and equipment methods have empty bodies, so calling them on an event actor does
     * nothing.
     */
    public final void attack(BattleUnit target){ }
    public final void levelUp(){ }
    /**
     * actionState 1 is what both updateAnimation and drawAnimated treat as walking.
     */
    public final void startWalking(){
        walking = true;
        actionState = 1;
    }

    /**
     * Only clears walking; actionState drops to 0 when the current tile move finishes, so the step
     * in progress is completed.
     */
    public final void stopWalking(){
        walking = false;
    }

    public final void useSkill(BattleUnit target){ }
    public final void blockDirection(byte direction){ }
    public final void setFacing(byte facing){
        direction = facing;
    }

    public final void drawPopup(RandomUtil engine){ }
    /**
     * Each call is one tick of a walk toward direction, frozen while that direction's moveBlocked
     * entry is non-zero. On the sixth tick the tile changes and the current trigger's tilesLeft
     * drops, so triggers must be loaded and the chain position current.
     */
    public final void updateAnimation(){
        if(actionState == 1)
            switch(direction){
                default:
                    break;

                case 0:
                    if(moveBlocked[0] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            // Example: with triggerIndex 3 and chainLength 2 this lowers trigger
                            // 4's count.
                            triggers[(triggerIndex + chainLength) - 1].tilesLeft--;
                            tileIndex -= SceneGame.gameState.map.tileColumns;
                            updatePosition();
                            stepCount = 0;
                            // Without walking still set, the actor goes idle after this tile.
                            if(!walking)
                                actionState = 0;
                        }
                    }
                    break;

                case 1:
                    if(moveBlocked[2] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + chainLength) - 1].tilesLeft--;
                            tileIndex += SceneGame.gameState.map.tileColumns;
                            updatePosition();
                            stepCount = 0;
                            if(!walking)
                                actionState = 0;
                        }
                    }
                    break;

                case 2:
                    if(moveBlocked[3] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + chainLength) - 1].tilesLeft--;
                            tileIndex--;
                            updatePosition();
                            stepCount = 0;
                            if(!walking)
                                actionState = 0;
                        }
                    }
                    break;

                case 3:
                    if(moveBlocked[1] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + chainLength) - 1].tilesLeft--;
                            tileIndex++;
                            updatePosition();
                            stepCount = 0;
                            if(!walking)
                                actionState = 0;
                        }
                    }
                    break;
            }
    }

    /**
     * Same tile-to-pixel conversion as showAt, without touching the shown flags.
     */
    private void updatePosition(){
        pixelX = (short)((tileIndex % SceneGame.gameState.map.tileColumns) * 24);
        pixelY = (short)((tileIndex / SceneGame.gameState.map.tileColumns) * 24);
    }

    /**
     * Also empty, so an event actor draws nothing in battle and ignores placement and equipment
     * calls.
     */
    public final void drawInBattle(RandomUtil engine){}
    public final void placeAt(short tile, byte facing){ }
    public final void clearBlocked(){ }
    public final void equipAll(SpriteDef equippedWeapon, SpriteDef equippedArmor, SpriteDef equippedShoes, SpriteDef equippedAccessory){ }
    public final void receiveHit(BattleUnit attacker){ }
    public final void initUnitType(){ }
}
