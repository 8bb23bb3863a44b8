// One command of an event script (EventActor.load reads it, updateTriggers fires it, SceneGame state 1 shows it).
// fire() is called every frame until it sets fired.
public final class Trigger {

    public byte kind;
    public boolean chained;
    public short startStep;
    public short endStep;
    public boolean fired;
    public short param;
    public byte byteA;
    public byte byteB;
    public byte byteC;
    public byte byteD;
    public byte byteE;
    public byte byteF;
    public byte subValue;
    public short shortA;
    public short shortB;
    public short shortC;
    public short shortD;
    public short shortE;
    public short shortF;
    public short shortG;
    public short shortH;
    public short shortI;

    public final void fire() {
        EventActor actor;
        switch (kind) {
            case 0:   // dialogue: entries {speaker, text}
            case 10:  // title card: [0][0]
            case 16:  // fading text: one page of lines per entry
                SceneGame.dialogText = EventActor.dialogs[param].texts;
                break;

            case 2:   // show NPC byteB variant, shortA id, on tile shortB
                actor = findActor(byteB, shortA);
                if (actor != null) {
                    actor.setTile(shortB);
                    if (byteB == 1)
                        EventActor.counters[shortA] = shortB;
                }
                break;

            case 3:   // hide NPC byteB variant, shortA id
                actor = findActor(byteB, shortA);
                if (actor != null)
                    actor.clearFlag();
                break;

            case 4:   // scripted battle: byteD monsters of id byteC
                SceneGame.gameState.enemyCount = byteD;
                BattleScene.enemies = new Monster[byteD];
                for (int j = 0; j < byteD; j++) {
                    BattleScene.enemies[j] = new Monster();
                    BattleScene.enemies[j].spawn(byteC);
                    BattleScene.enemies[j].slot = (byte) j;
                    if (byteD == 1)
                        BattleScene.enemies[j].slot = 1;
                }
                BattleScene.escapeAllowed = false;
                break;

            case 5:   // hero byteE joins the party
                if (!GameScreen.heroes[byteE].inParty) {
                    GameScreen.heroes[byteE].inParty = true;
                    GameScreen.heroCount++;
                    GameScreen.selectedHeroIndex++;
                }
                break;

            case 6:   // story progress
                BattleUnit.storyProgress = (byte) shortD;
                break;

            case 12:  // move actor shortA subValue tiles towards byteA, one frame at a time
                actor = findActor(1, shortA);
                if (actor != null && subValue > 0) {
                    if (!actor.running) {
                        actor.setFacing(byteA);
                        actor.startWalking();
                    }
                    actor.updateAnimation();
                    if (subValue > 0)
                        return;
                    actor.stopWalking();
                    actor.actionState = 0;
                    EventActor.counters[actor.eventIndex] = actor.tileIndex;
                }
                break;

            case 17:  // the player gets item shortG (if >= 0) and shortH money
                if (shortG >= 0)
                    GameScreen.addItemById(shortG);
                BattleUnit.partyMoney += shortH;
                break;

            case 18:  // shop number
                SceneGame.chapterIndex = (byte) shortI;
                break;

            default:  // 8 map change and 11 the end are run by SceneGame; the rest do nothing
                break;
        }
        fired = true;
    }

    private static EventActor findActor(int variant, short id) {
        EventActor[] list = variant == 1 ? SceneGame.gameState.map.monsters : SceneGame.gameState.map.npcs;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].eventIndex == id)
                return list[i];
        }
        return null;
    }
}
