package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 6: the first start's daily sign-in (98), first-run pictures (97) and main menu (3). */
@RunWith(GameRunner.class)
public class SignInTest extends PlayHost {
    GameScreen game() {
        return Main.game;
    }

    @Test
    public void aFirstStartSignsInShowsThePicturesOnceAndTurnsTheMenu() throws Exception {
        start();
        assertTrue(waitFor(() -> GameScreen.gameState == 98, 20000));
        int gold = GameScreen.gold;
        play("tap 400 300");
        assertEquals(gold + GameScreen.signInRewards[0], GameScreen.gold);
        assertEquals(game().dateCode(), GameScreen.frameX);
        assertTrue(game().hasSaveData());
        assertTrue(waitFor(() -> GameScreen.canExit, 5000)); // the toast, which the next tap closes
        play("tap 400 300");
        assertTrue(waitFor(() -> !GameScreen.canExit, 5000));
        play("tap 400 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 97, 5000));
        assertTrue(waitFor(() -> game().bgStage == 3, 10000));
        play("tap 35 445; until 3 5000");
        assertEquals(3, GameScreen.gameState);
        play("key 22 120");
        assertEquals(1, game().mainMenuIndex);
        play("key 21 120; key 21 120");
        assertEquals(4, game().mainMenuIndex);
        play("tap 600 200");
        assertEquals(0, game().mainMenuIndex);
        play("tap 200 200");
        assertEquals(4, game().mainMenuIndex);

        // The next start on the same day reads the day and gold from the save: no sign-in, no pictures.
        stopGame();
        GameScreen.frameX = 0;
        GameScreen.gold = 0;
        start();
        assertTrue(waitFor(() -> GameScreen.gameState == 3, 20000));
        assertEquals(gold + GameScreen.signInRewards[0], GameScreen.gold);
    }
}
