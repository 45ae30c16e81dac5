/*
 * Checks the start flow and how purchases are answered. A first start reaches the daily sign-in
 * (state 98), and startPurchase(1) changes gold only when the billing listener reports the order
 * paid.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mm.sms.purchasesdk.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class StartTest extends PlayHost {
    @Test
    public void theLogoGivesWayToTheDailySignInOnAFirstStart() {
        start();
        assertTrue(waitFor(() -> GameScreen.gameState == 98, 20000));
    }

    @Test
    public void aPurchaseAnsweredUnpaidGrantsNothingAndOneAnsweredPaidAppliesItsReward() {
        start();
        int gold = GameScreen.gold;
        main.startPurchase(1);
        idle(100);
        assertEquals(gold, GameScreen.gold);

        c_2.setPaid(true);
        try {
            main.startPurchase(1);
            idle(100);
        } finally {
            // The paid answer is static and would outlast this test, so it is put back to unpaid
            // even if the purchase throws.
            c_2.setPaid(false);
        }
        // Purchase 1 is expected to add 6000 gold.
        assertEquals(gold + 6000, GameScreen.gold);
    }
}
