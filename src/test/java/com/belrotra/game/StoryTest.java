package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.GameText;
import mm.sms.purchasesdk.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 12: the story before a level's battle (state 24), and level 1's activation purchase. */
@RunWith(GameRunner.class)
public class StoryTest extends PlayHost {
    /** A new process's start: the state left by the class's other test (a battle) is not left over. */
    @Override
    void start() {
        GameScreen.gameState = 0;
        super.start();
    }

    /** Starts the battle of the level as the camp does; its story opens first. */
    static void battle(int level) {
        assertTrue(waitFor(() -> GameScreen.gameState != 1 && !Main.game.inputLocked, 20000));
        GameScreen.level = level;
        Main.game.enterState((byte) 8, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 24 && GameScreen.dialogVisible, 20000));
    }

    /** Taps until the line's text is all shown and the next line (or the end) comes. */
    void next() throws Exception {
        assertTrue(waitFor(() -> GameScreen.dialogVisible && GameScreen.textParts != null, 3000));
        String line = GameScreen.textParts[0];
        for (int i = 0; i < 3; i++) {
            play("tap 400 240; wait 300");
            String[] parts = GameScreen.textParts;
            if (!GameScreen.dialogVisible || parts == null || parts[0] != line) {
                return;
            }
        }
    }

    @Test
    public void aStoryShowsItsLinesWithPortraitAndNameThenMarksItSeenAndTheBattleStarts() throws Exception {
        start();
        GameScreen.promptFlags[0] = true; // level 0's battle tutorial: TutorialTest
        battle(0);
        String[][] lines = GameText.dialogueScript[0];
        int[] portraits = {2, 1, 2, 1};
        for (int k = 0; k < 4; k++) {
            final int n = k;
            assertTrue(waitFor(() -> lines[n][1].equals(GameScreen.textParts[0]), 3000));
            assertEquals(lines[k][0], GameScreen.dialogTitle);
            assertSame(GameScreen.getImage(GameScreen.portraitImageIds[portraits[k] - 1]), GameScreen.dialogIcon);
            assertEquals(24, GameScreen.gameState);
            if (k == 1) {
                shot("story");
            }
            next();
        }
        assertTrue(waitFor(() -> GameScreen.gameState == 8 && !GameScreen.dialogVisible, 5000));
        assertTrue(GameScreen.bossDefeated[0]);
    }

    @Test
    public void level1sStoryAsksForTheActivationPurchaseUnpaidItReturnsToTheMenuPaidItGoesOn() throws Exception {
        start();
        GameScreen.gameStage = 0; // a new run's value (the other test leaves level 0's story at its end)
        battle(1);
        Main.payIndex = 7;
        for (int k = 0; k < 3; k++) {
            next();
        }
        assertTrue(waitFor(() -> Main.payIndex == 6, 3000));
        play("until 3 10000");
        assertEquals(3, GameScreen.gameState);
        assertEquals(0, GameScreen.gameStage);
        assertEquals(0, GameScreen.flags2[6]);
        assertFalse(GameScreen.bossDefeated[1]);

        int gold = GameScreen.gold;
        c_2.setPaid(true);
        try {
            battle(1);
            for (int k = 0; k < 3; k++) {
                next();
            }
            assertTrue(waitFor(() -> GameScreen.flags2[6] == 1, 3000));
        } finally {
            c_2.setPaid(false);
        }
        assertEquals(gold + 1500, GameScreen.gold);
        assertTrue(waitFor(() -> GameText.dialogueScript[1][5][1].equals(GameScreen.textParts[0]), 3000));
        next();
        assertTrue(waitFor(() -> GameScreen.gameState == 8, 5000));
        assertTrue(GameScreen.bossDefeated[1]);
    }
}
