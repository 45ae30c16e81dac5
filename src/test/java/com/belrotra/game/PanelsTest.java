/*
 * Checks the battle's pause menu (12) and the victory (14) and defeat (15) panels, each reached
 * from a level-3 battle set up by BattleTest.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class PanelsTest extends PlayHost {
    /**
     * gameState is static, and zeroing it keeps a state left by an earlier test from satisfying
     * the first "until".
     */
    void begin() {
        GameScreen.gameState = 0;
        start();
    }

    @Test
    public void thePauseMenuFreezesTheBattleAndItsButtonsLeadOnByKeysAndTaps() throws Exception {
        begin();
        BattleTest.battle(3);
        play("key 1 150; until 12 5000");
        assertEquals(12, GameScreen.gameState);
        // A 500 ms touch held on the field while paused must leave the player's position
        // unchanged.
        int x = GameScreen.player.posX;
        play("tap 700 200 500");
        assertEquals(x, GameScreen.player.posX);

        play("key 20 150; key 23 150; until 21 5000");
        assertEquals(21, GameScreen.gameState);
        play("key 2 150; until 12 5000; tap 380 165 150; until 21 5000; tap 760 460 150; until 12 5000");
        assertEquals(12, GameScreen.gameState);
        play("tap 380 100 150; until 8 5000");
        assertEquals(8, GameScreen.gameState);

        // A pause and resume of the activity must bring the game back in state 12, not in the
        // battle.
        controller.pause();
        controller.resume();
        play("until 12 5000");
        assertEquals(12, GameScreen.gameState);
        play("key 2 150; until 8 5000; tap 30 450 150; until 12 5000; tap 380 330 150; until 3 10000");
        assertEquals(3, GameScreen.gameState);
    }

    @Test
    public void theVictoryPanelLeadsToTheMapWithTheNextLevelSelectedAndSaved() throws Exception {
        begin();
        BattleTest.battle(3);
        // Setting this actor's stateCode to 3 leads to panel 14; setting actor 26's to 3 leads to
        // 15.
        BattleTest.actor(25).stateCode = 3;
        play("until 14 5000; tap 30 460 150; until 13 10000");
        assertEquals(13, GameScreen.gameState);
        assertEquals(4, GameScreen.level);
        // With the frame zeroed, loading it back as 4 shows that the victory saved the next level.
        GameScreen.animFrame = 0;
        Main.game.loadGame();
        assertEquals(4, GameScreen.animFrame);
    }

    @Test
    public void theDefeatPanelLeadsToTheMap() throws Exception {
        begin();
        BattleTest.battle(3);
        BattleTest.actor(26).stateCode = 3;
        play("until 15 5000; tap 30 460 150; until 13 10000");
        assertEquals(13, GameScreen.gameState);
        assertEquals(3, GameScreen.level);
    }
}
