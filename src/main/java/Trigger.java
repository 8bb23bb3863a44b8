// One command of an event script (EventActor.load reads it, updateTriggers fires it, SceneGame state 1 shows it).
// fire() is called every frame until it sets fired.
public final class Trigger {

    public byte kind;
    public boolean chained;
    public short startStep;
    public short endStep;
    public boolean fired;
    public short tableIndex;
    public byte direction;
    public byte npcVariant;
    public byte monsterId;
    public byte monsterCount;
    public byte heroIndex;
    public byte byteF;
    public byte tilesLeft;
    public short npcId;
    public short npcTile;
    public short shortC;
    public short progress;
    public short mapId;
    public short heroTile;
    public short itemId;
    public short money;
    public short shopId;

    public final void fire() {
        EventActor actor;
        switch (kind) {
            // All three share the dialog table entry; SceneGame decides how to show it.
            case 0:   // dialogue: entries {speaker, text}
            case 10:  // title card: [0][0]
            case 16:  // fading text: one page of lines per entry
                SceneGame.dialogText = EventActor.dialogs[tableIndex].texts;
                break;

            case 2:   // show the NPC on its tile
                actor = findActor(npcVariant, npcId);
                if (actor != null) {
                    actor.showAt(npcTile);
                    // Only variant 1 NPCs keep their tile in animatedNpcTiles, which the map reads
                    // again when it loads.
                    if (npcVariant == 1)
                        EventActor.animatedNpcTiles[npcId] = npcTile;
                }
                break;

            case 3:   // hide the NPC
                actor = findActor(npcVariant, npcId);
                if (actor != null)
                    actor.hide();
                break;

            case 4:   // scripted battle
                SceneGame.gameState.enemyCount = monsterCount;
                BattleScene.enemies = new Monster[monsterCount];
                for (int j = 0; j < monsterCount; j++) {
                    BattleScene.enemies[j] = new Monster();
                    BattleScene.enemies[j].spawn(monsterId);
                    BattleScene.enemies[j].slot = (byte) j;
                    // A lone monster takes slot 1, not 0.
                    if (monsterCount == 1)
                        BattleScene.enemies[j].slot = 1;
                }
                // A scripted battle can never be escaped.
                BattleScene.escapeAllowed = false;
                break;

            case 5:   // a hero joins the party
                // The check keeps a hero from being counted twice if the same join runs again.
                if (!GameScreen.heroes[heroIndex].inParty) {
                    GameScreen.heroes[heroIndex].inParty = true;
                    GameScreen.heroCount++;
                    GameScreen.partySize++;
                }
                break;

            case 6:   // story progress
                BattleUnit.storyProgress = (byte) progress;
                break;

            case 12:  // walk the NPC, one frame at a time
                actor = findActor(1, npcId);
                // With no matching actor or no tiles left, the command finishes at once.
                if (actor != null && tilesLeft > 0) {
                    if (!actor.walking) {
                        actor.setFacing(direction);
                        actor.startWalking();
                    }
                    actor.updateAnimation();
                    // Returning before fired is set keeps this command running next frame;
                    // tilesLeft is not changed in this method.
                    if (tilesLeft > 0)
                        return;
                    actor.stopWalking();
                    actor.actionState = 0;
                    // The end tile is saved so the NPC stands there when the map loads again.
                    EventActor.animatedNpcTiles[actor.eventIndex] = actor.tileIndex;
                }
                break;

            case 17:  // the player gets the item (if any) and the money
                // A negative itemId gives money only.
                if (itemId >= 0)
                    GameScreen.addItemById(itemId);
                BattleUnit.partyMoney += money;
                break;

            case 18:  // shop number
                SceneGame.shopId = (byte) shopId;
                break;

            default:  // 8 map change and 11 the end are run by SceneGame; the rest do nothing
                break;
        }
        // Every kind except an unfinished walk finishes in one call.
        fired = true;
    }

    private static EventActor findActor(int variant, short id) {
        // Variant 1 searches the animated NPCs, any other value the image NPCs; empty slots are
        // skipped and actors match by eventIndex, not slot.
        EventActor[] list = variant == 1 ? SceneGame.gameState.map.animatedNpcs : SceneGame.gameState.map.imageNpcs;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].eventIndex == id)
                return list[i];
        }
        return null;
    }
}
