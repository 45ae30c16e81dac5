/*
 * Opens the purchase shop (20) from the camp at level 3 and buys items by tapping an item and then
 * the bottom-left corner. Main.payIndex holds the code of the last order sent, so each test resets
 * it to -1 beforehand. c_2.setPaid switches the outcome between unpaid and paid. Every paid block
 * switches it back in a finally block, so a failed assertion cannot leave it on for what follows.
 * Saved results are checked by loadGame or by a restart.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import mm.sms.purchasesdk.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The purchase shop (20): items at (250, 115) gold, (530, 115) double experience, (250, 185)
 * double gold, (530, 185) three levels; the bottom-left corner buys, the bottom-right one goes back.
 */
@RunWith(GameRunner.class)
public class PurchaseShopTest extends PlayHost {
    /** Opens the shop from the camp's side tab. */
    void openShop() throws IOException {
        start();
        // The level is set before enterState, so the camp opens for level 3.
        GameScreen.level = 3;
        Main.game.enterState((byte) 18, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 18, 20000));
        // A leftover message would sit over the shop and take the tap on the side tab.
        closeMessages();
        play("tap 30 240");
        assertTrue(waitFor(() -> GameScreen.gameState == 20, 5000));
    }

    /** A message left by an earlier test (the queue is static) is closed as a player closes it. */
    void closeMessages() throws IOException {
        // At most five centre taps, each held 300 ms; the loop stops as soon as the queue is
        // empty.
        for (int i = 0; i < 5 && !GameScreen.messageQueue.isEmpty(); i++) {
            play("wait 100; tap 400 240 300");
        }
    }

    @Test
    public void anUnpaidOrderIsSentWithItsCodeAndGrantsNothing() throws IOException {
        openShop();
        int gold = GameScreen.gold;
        int heroLevel = GameScreen.level2;
        // Each order's code, traced from the class comment's positions: gold at (250, 115) sends
        // 1, three levels at (530, 185) sends 5, double experience at (530, 115) sends 2.
        Main.payIndex = -1;
        play("tap 250 115; tap 35 445 300; wait 200");
        assertEquals(1, Main.payIndex);
        play("tap 530 185; tap 35 445 300; wait 200");
        assertEquals(5, Main.payIndex);
        play("tap 530 115; tap 35 445 300; wait 200");
        assertEquals(2, Main.payIndex);
        // Unpaid, gold, level2 and the double-experience flag flags2[2] must all be unchanged.
        assertEquals(gold, GameScreen.gold);
        assertEquals(heroLevel, GameScreen.level2);
        assertEquals(0, GameScreen.flags2[2]);
        play("tap 765 445 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 13, 20000));
        play("wait 300; drag 190 126 190 20"); // the map's first-time hint, closed (see LevelMapTest)
    }

    @Test
    public void aPaidDoublerIsGrantedOnceKeptAfterARestartAndRefusedAgain() throws IOException {
        openShop();
        c_2.setPaid(true);
        try {
            play("tap 250 185; tap 35 445 300; wait 200");
            assertEquals(3, Main.payIndex);
            // The paid double-gold order sets flags2[3] to 1 and turns fadeOut on.
            assertEquals(1, GameScreen.flags2[3]);
            assertTrue(GameScreen.fadeOut);

            // A second purchase of the same doubler must send no order, so payIndex stays -1, and
            // a message is queued instead.
            Main.payIndex = -1;
            play("tap 35 445 300; wait 200");
            assertEquals(-1, Main.payIndex);
            assertEquals("该功能已开启,无需重复购买", ((Sprite) GameScreen.messageQueue.get(0)).label);
        } finally {
            c_2.setPaid(false);
        }
        // Zeroing both values before the restart means the 1 and the true seen afterwards come
        // from storage.
        stopGame();
        GameScreen.flags2[3] = 0;
        GameScreen.fadeOut = false;
        openShop();
        assertEquals(1, GameScreen.flags2[3]);
        assertTrue(GameScreen.fadeOut);
    }

    @Test
    public void aPaidGoldOrderAddsItsGoldOnceAndIsSaved() throws IOException {
        openShop();
        int gold = GameScreen.gold;
        c_2.setPaid(true);
        try {
            play("tap 250 115; tap 35 445 300; wait 200");
        } finally {
            c_2.setPaid(false);
        }
        // The gold order adds exactly 6000, and the reload after zeroing returns the same sum, so
        // it was saved.
        assertEquals(gold + 6000, GameScreen.gold);
        GameScreen.gold = 0;
        Main.game.loadGame();
        assertEquals(gold + 6000, GameScreen.gold);
    }

    @Test
    public void theShopOpenedFromTheBattleGoesBackToIt() throws IOException {
        start();
        GameScreen.level = 3;
        Main.game.enterState((byte) 8, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 8, 20000));
        closeMessages();
        play("tap 765 445 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 20, 5000));
        // A tap on the side tab here leaves the shop open in state 20.
        play("tap 30 80; wait 200");
        assertEquals(20, GameScreen.gameState);
        play("tap 765 445 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 8, 5000));
        // Returning to the battle must also leave compactLayout off.
        assertFalse(Main.game.compactLayout);
    }
}
