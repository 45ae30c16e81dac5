package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 6: the sign-in rule. A day claims once; a gap of exactly one day keeps the streak, a longer one restarts it. */
@RunWith(GameRunner.class)
public class SignInDayTest extends PlayHost {
    /** Shows the logo again, as a start does, and waits for the screen it leads to. */
    void logoThen(int state) {
        enter(1, state);
    }

    /** Enters a screen as the game does, and waits until the game shows the given one. */
    static void enter(int next, int state) {
        Main.game.enterState((byte) next, 6, null);
        assertTrue(waitFor(() -> !Main.game.inputLocked && GameScreen.gameState == state, 10000));
    }

    @Test
    public void aDayClaimsOnceAndAGapOfMoreThanADayRestartsTheStreak() throws Exception {
        start();
        assertTrue(waitFor(() -> GameScreen.gameState == 98, 20000));
        int today = Main.game.dateCode();

        GameScreen.frameX = today - 1;
        GameScreen.coins = 2;
        logoThen(98);
        assertEquals(2, GameScreen.coins);
        int gold = GameScreen.gold;
        play("tap 400 300");
        assertEquals(gold + GameScreen.signInRewards[2], GameScreen.gold);
        assertEquals(3, GameScreen.coins);
        assertEquals(today, GameScreen.frameX);
        assertTrue(waitFor(() -> GameScreen.canExit, 5000));
        play("tap 400 300");
        assertTrue(waitFor(() -> !GameScreen.canExit, 5000));

        // The same day: the logo goes past the sign-in, and its button now only leaves.
        logoThen(97);
        enter(98, 98);
        play("tap 400 300; until 3 5000");
        assertEquals(3, GameScreen.gameState);
        assertEquals(gold + GameScreen.signInRewards[2], GameScreen.gold);

        GameScreen.frameX = today - 2;
        logoThen(98);
        assertEquals(0, GameScreen.coins);
    }
}
