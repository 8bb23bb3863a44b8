import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class EventActor extends BattleUnit {

    public static boolean[] flagsType1;
    public static boolean[] flagsType2;
    public static short[] counters;
    public static short[] shortSlots = new short[0];
    public short eventIndex;
    public byte imageIndex;
    public static Image[] images;
    public short tileIndex;
    public short pixelX;
    public short pixelY;
    public byte variant;
    public boolean running;
    public byte direction;
    public byte[] inputBlocked;
    public byte animFrame;
    public byte stepCount;
    public byte[] eventData;
    public static Trigger[] triggers;
    public static short triggerIndex;
    public static boolean finished;
    public static byte triggerStep;
    public static boolean advanced;
    public static TextTable[] dialogs;
    public byte[] dialogData;
    public int animTick;

    static {
        flagsType1 = new boolean[200];
        flagsType2 = new boolean[0];
        counters = new short[200];
        shortSlots = new short[0];
        images = new Image[0];
        triggers = null;
        triggerIndex = 0;
        finished = false;
        advanced = false;
    }

    public EventActor(){
        dialogData = null;
        eventData = null;
        inputBlocked = new byte[4];
    }

    // Fires the current trigger while the step counter lies in its range, following chained triggers.
    public static void updateTriggers(){
        if(triggers == null)
            return;
        do{
            if(triggerIndex >= triggers.length)
                return;
            if(BattleUnit.storyProgress >= (int)((Trigger)triggers[(triggerIndex + triggerStep) - 1]).startStep && BattleUnit.storyProgress <= (int)((Trigger)triggers[(triggerIndex + triggerStep) - 1]).endStep){
                if(!((Trigger)triggers[(triggerIndex + triggerStep) - 1]).fired)
                    ((Trigger)triggers[(triggerIndex + triggerStep) - 1]).fire();
                if(triggerIndex + triggerStep == triggers.length)
                    return;
                if(((Trigger)triggers[triggerIndex + triggerStep]).chained){
                    triggerStep++;
                    advanced = true;
                    continue;
                }
                return;
            }
            // a chained command out of its range ends the chain here; the next call skips it
            if(triggerStep > 1){
                triggerStep--;
                return;
            }
            triggerIndex++;
        } while(triggerIndex != triggers.length);
        finished = true;
        return;
    }

    public final void load(){
        triggerStep = 1;
        advanced = false;
        readDialogData();
        parseDialogs();
        readEventData();
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(eventData));
        try {
            triggers = new Trigger[dataInputStream.readShort()];
            for(int i = 0; i < triggers.length; i++){
                triggers[i] = new Trigger();
                triggers[i].kind = dataInputStream.readByte();
                triggers[i].chained = dataInputStream.readBoolean();
                triggers[i].startStep = dataInputStream.readShort();
                triggers[i].endStep = dataInputStream.readShort();
                switch(triggers[i].kind){
                    default:
                        break;

                    case 0:
                    case 16:
                        triggers[i].param = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 1:
                        triggers[i].byteA = (byte)dataInputStream.readShort();
                        triggers[i].subValue = (byte)dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 4:
                        triggers[i].byteC = (byte)dataInputStream.readShort();
                        triggers[i].byteD = (byte)dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 2:
                        triggers[i].byteB = (byte)dataInputStream.readShort();
                        triggers[i].shortA = dataInputStream.readShort();
                        triggers[i].shortB = dataInputStream.readShort();
                        break;

                    case 3:
                        triggers[i].byteB = (byte)dataInputStream.readShort();
                        triggers[i].shortA = dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 10:
                        triggers[i].param = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 8:
                        triggers[i].shortE = dataInputStream.readShort();
                        triggers[i].byteA = (byte)dataInputStream.readShort();
                        triggers[i].shortF = dataInputStream.readShort();
                        break;

                    case 5:
                        triggers[i].byteE = (byte)dataInputStream.readShort();
                        triggers[i].byteF = (byte)dataInputStream.readShort();
                        triggers[i].shortC = dataInputStream.readShort();
                        break;

                    case 6:
                        triggers[i].shortD = dataInputStream.readShort();
                        dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 17:
                        triggers[i].shortG = dataInputStream.readShort();
                        triggers[i].shortH = dataInputStream.readShort();
                        dataInputStream.readShort();
                        break;

                    case 18:
                        triggers[i].shortI = dataInputStream.readShort();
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
                        triggers[i].byteA = (byte)dataInputStream.readShort();
                        if(triggers[i].byteA == 1)
                            triggers[i].byteA = 3;
                        else if(triggers[i].byteA == 2)
                            triggers[i].byteA = 1;
                        else
                        if(triggers[i].byteA == 3)
                            triggers[i].byteA = 2;
                        byte speedMod = (byte)dataInputStream.readShort();
                        triggers[i].shortA = dataInputStream.readShort();
                        triggers[i].subValue = speedMod;
                        break;
                }
            }

            dataInputStream.close();
        }
        catch(Exception e){
        }
        eventData = null;
    }

    private void readEventData() {
        DataInputStream eventDataInputStream = null;
        int limitDataLength = 0;
        int patternDataLength = 0;
        if(variant == 0)
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event0.bin"));
        else if(variant == 1)
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event1.bin"));
        else
            eventDataInputStream = new DataInputStream(getClass().getResourceAsStream("/event2.bin"));

        try {
            int limitDataSize = eventDataInputStream.readShort();
            if(eventIndex > 0) {
                eventDataInputStream.skipBytes((eventIndex - 1) * 2);
                limitDataLength = eventDataInputStream.readShort();
                patternDataLength = eventDataInputStream.readShort();
            } else {
                patternDataLength = eventDataInputStream.readShort();
            }
            eventDataInputStream.skipBytes((limitDataSize - eventIndex - 1) * 2);
            eventDataInputStream.skipBytes(limitDataLength * 12 + eventIndex * 2);
            eventData = new byte[(patternDataLength - limitDataLength) * 12 + 2];
            eventDataInputStream.readFully(eventData, 0, eventData.length);
            eventDataInputStream.close();
        } catch (Exception e) { }
    }

    private void readDialogData() {
        DataInputStream dialogDataInputStream = null;
        int highIndexDataLength = 0;
        int lowIndexDataAddress = 0;
        if(variant == 0)
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog0.bin"));
        else if(variant == 1)
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog1.bin"));
        else
            dialogDataInputStream = new DataInputStream(getClass().getResourceAsStream("/dialog2.bin"));

        try {
            int indexDataSize = dialogDataInputStream.readShort();
            if(eventIndex > 0) {
                dialogDataInputStream.skipBytes((eventIndex - 1) * 4);
                highIndexDataLength = dialogDataInputStream.readInt();
                lowIndexDataAddress = dialogDataInputStream.readInt() - highIndexDataLength;
            } else {
                lowIndexDataAddress = dialogDataInputStream.readInt();
            }
            dialogData = new byte[lowIndexDataAddress];
            dialogDataInputStream.skipBytes(indexDataSize - (eventIndex + 1) * 4);
            dialogDataInputStream.skipBytes(highIndexDataLength);
            dialogDataInputStream.readFully(dialogData, 0, lowIndexDataAddress);
            dialogDataInputStream.close();
        } catch (Exception e) { }
    }

    private void parseDialogs() {
        DataInputStream dialogDataInputStream = null;
        dialogDataInputStream = new DataInputStream(new ByteArrayInputStream(dialogData));
        try {
            dialogs = new TextTable[dialogDataInputStream.readByte()];
            for(int i = 0; i < dialogs.length; i++) {
                dialogs[i] = new TextTable();
                dialogs[i].code = dialogDataInputStream.readByte();
                byte dialogLineDataSize = dialogDataInputStream.readByte();
                dialogs[i].texts = new String[dialogLineDataSize][];
                for(int j = 0; j < dialogLineDataSize; j++) {
                    byte dialogTextDataSize = dialogDataInputStream.readByte();
                    dialogs[i].texts[j] = new String[dialogTextDataSize];
                    for(int k = 0; k < dialogTextDataSize; k++) {
                        dialogs[i].texts[j][k] = dialogDataInputStream.readUTF();
                    }
                }
            }
            dialogDataInputStream.close();
        } catch (Exception e) { }
        dialogData = null;
    }

    public final void setTile(short tileNum){
        tileIndex = tileNum;
        if(variant == 1)
            flagsType1[eventIndex] = true;
        else
            flagsType2[eventIndex] = true;
        pixelX = (short)((tileIndex % SceneGame.gameState.map.tileColumns) * 24);
        pixelY = (short)((tileIndex / SceneGame.gameState.map.tileColumns) * 24);
    }

    public final void clearFlag(){
        if(variant == 1)
            flagsType1[eventIndex] = false;
        else
            flagsType2[eventIndex] = false;
    }

    public final void draw(RandomUtil gameView){
        if(variant == 0)
            drawPlain(gameView);
        else
        if(variant == 2)
            drawImageObject(gameView);
        else
            if(variant == 1)
                drawAnimated(gameView);
    }

    private void drawPlain(RandomUtil gameView) {
        gameView.graphics.setClip(
            pixelX - MapWalker.cameraX,
            pixelY - MapWalker.cameraY,
            24,
            24
        );
        gameView.graphics.drawImage(
            gameView.sparkleFrames[(gameView.frameCount / 4) % 4],
            (pixelX - MapWalker.cameraX + 5),
            (pixelY - MapWalker.cameraY + 5),
            0
        );
    }

    private void drawImageObject(RandomUtil gameView) {
        gameView.graphics.setClip(pixelX - MapWalker.cameraX + 12 - images[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - images[imageIndex].getHeight(), images[imageIndex].getWidth(), images[imageIndex].getHeight());
        // direction 3 draws as stored, every other direction mirrored
        if(direction == 3)
            gameView.graphics.drawImage(images[imageIndex], pixelX - MapWalker.cameraX + 12 - images[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - images[imageIndex].getHeight(), 0);
        else
            gameView.graphics.drawRegion(images[imageIndex], 0, 0, images[imageIndex].getWidth(), images[imageIndex].getHeight(), 2, pixelX - MapWalker.cameraX + 12 - images[imageIndex].getWidth() / 2, pixelY - MapWalker.cameraY + 16 - images[imageIndex].getHeight(), 0);
    }

    private void drawAnimated(RandomUtil gameView) {
        // the previous object's draw leaves a small clip behind
        gameView.graphics.setClip(0, 0, 240, 320);
        if(actionState == 1){
            switch(direction){
                default:
                    break;

                case 0:
                    npcAnimators[imageIndex].setAction(0);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY-stepCount*4);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY-stepCount*4));
                    break;

                case 1:
                    npcAnimators[imageIndex].setAction(2);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY+stepCount*4);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY+stepCount*4));
                    break;

                case 2:
                    npcAnimators[imageIndex].setAction(1);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    npcAnimators[imageIndex].flip();
                    gameView.graphics.translate(pixelX-MapWalker.cameraX-stepCount*4+24, pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX-stepCount*4+24), -(pixelY-MapWalker.cameraY));
                    npcAnimators[imageIndex].flip();
                    break;

                case 3:
                    npcAnimators[imageIndex].setAction(1);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX+stepCount*4,pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX+stepCount*4), -(pixelY-MapWalker.cameraY));
                    break;
            }
        } else {
            switch(direction){
                default:
                    break;

                case 0:
                    npcAnimators[imageIndex].setAction(3);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY-stepCount*4);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY-stepCount*4));
                    break;

                case 1:
                    npcAnimators[imageIndex].setAction(5);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX, pixelY-MapWalker.cameraY+stepCount*4);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX), -(pixelY-MapWalker.cameraY+stepCount*4));
                    break;

                case 2:
                    npcAnimators[imageIndex].setAction(4);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    npcAnimators[imageIndex].flip();
                    gameView.graphics.translate(pixelX-MapWalker.cameraX-stepCount*4+24, pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX-stepCount*4+24), -(pixelY-MapWalker.cameraY));
                    npcAnimators[imageIndex].flip();
                    break;

                case 3:
                    npcAnimators[imageIndex].setAction(4);
                    npcAnimators[imageIndex].setFrame(animTick);
                    animTick = (int)(((animTick + 1) % npcAnimators[imageIndex].frameCount()));
                    gameView.graphics.translate(pixelX-MapWalker.cameraX+stepCount*4,pixelY-MapWalker.cameraY);
                    npcAnimators[imageIndex].draw(gameView.graphics);
                    gameView.graphics.translate(-(pixelX-MapWalker.cameraX+stepCount*4), -(pixelY-MapWalker.cameraY));
                    break;
            }
        }
    }

    public final void attack(BattleUnit target){ }
    public final void levelUp(){ }
    public final void startWalking(){
        running = true;
        actionState = 1;
    }

    public final void stopWalking(){
        running = false;
    }

    public final void useSkill(BattleUnit target){ }
    public final void blockDirection(byte rowIndex){ }
    public final void setFacing(byte dir){
        direction = dir;
    }

    public final void drawPopup(RandomUtil gameView){ }
    public final void updateAnimation(){
        if(actionState == 1)
            switch(direction){
                default:
                    break;

                case 0:
                    if(inputBlocked[0] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + triggerStep) - 1].subValue--;
                            tileIndex -= SceneGame.gameState.map.tileColumns;
                            updatePosition();
                            stepCount = 0;
                            if(!running)
                                actionState = 0;
                        }
                    }
                    break;

                case 1:
                    if(inputBlocked[2] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + triggerStep) - 1].subValue--;
                            tileIndex += SceneGame.gameState.map.tileColumns;
                            updatePosition();
                            stepCount = 0;
                            if(!running)
                                actionState = 0;
                        }
                    }
                    break;

                case 2:
                    if(inputBlocked[3] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + triggerStep) - 1].subValue--;
                            tileIndex--;
                            updatePosition();
                            stepCount = 0;
                            if(!running)
                                actionState = 0;
                        }
                    }
                    break;

                case 3:
                    if(inputBlocked[1] == 0){
                        animFrame++;
                        if(animFrame > 5)
                            animFrame = 0;
                        stepCount++;
                        if(stepCount > 5){
                            triggers[(triggerIndex + triggerStep) - 1].subValue--;
                            tileIndex++;
                            updatePosition();
                            stepCount = 0;
                            if(!running)
                                actionState = 0;
                        }
                    }
                    break;
            }
    }

    private void updatePosition(){
        pixelX = (short)((tileIndex % SceneGame.gameState.map.tileColumns) * 24);
        pixelY = (short)((tileIndex / SceneGame.gameState.map.tileColumns) * 24);
    }

    public final void drawInBattle(RandomUtil gameView){}
    public final void placeAt(short statusId, byte duration){ }
    public final void clearBlocked(){ }
    public final void equipAll(SpriteDef arm, SpriteDef head, SpriteDef leg, SpriteDef weapon){ }
    public final void receiveHit(BattleUnit attacker){ }
    public final void initUnitType(){ }
}
