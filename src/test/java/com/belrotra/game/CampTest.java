/*
 * Exercises the camp screens by tapping at the coordinates given below and reading GameScreen's
 * statics. openCamp starts the game, sets the level and gold, enters the chosen screen and clears
 * any queued message before the test taps. An upgrade or purchase is checked by opening its
 * confirmation, confirming with the bar's left half, then comparing gold, the level bytes and the
 * message shown; loadGame is used to confirm that a change was saved. message reads the first
 * queued sprite's label, or an empty string when the queue is empty.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The camp: unit upgrade (18), skill upgrade (17), equipment shop (22). At 800x480 the upgrade or
 * buy button is at (180, 346), the bottom bar's halves at (40, 456) and (760, 456), the side tabs
 * at x 30, y 130 (22), 185 (17), 240 (20) and 80 (18).
 */
@RunWith(GameRunner.class)
public class CampTest extends PlayHost {
    /** The camp of level 3 (past the tutorials), on the given screen, with the given gold. */
    void openCamp(int state, int gold) throws IOException {
        start();
        GameScreen.level = 3;
        GameScreen.gold = gold;
        Main.game.enterState((byte) state, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == state, 20000));
        // a message left by an earlier test (the queue is static) is closed as a player closes it
        for (int i = 0; i < 5 && !GameScreen.messageQueue.isEmpty(); i++) {
            // There are at most five attempts, each a 100 ms wait and a tap at the centre (400,
            // 240), so a queue that never empties cannot stall the setup.
            play("wait 100; tap 400 240 300");
        }
    }

    static String message() {
        return GameScreen.messageQueue.isEmpty() ? "" : ((Sprite) GameScreen.messageQueue.get(0)).label;
    }

    @Test
    public void aUnitUpgradeIsConfirmedPaidRaisesTheUnitAndIsSaved() throws IOException {
        openCamp(18, 1000);
        // the loading box wraps its tip first; wait for the unit's own text
        assertTrue(waitFor(() -> GameScreen.unitTypes[GameScreen.selectedHero][1].equals(Main.game.lastText), 5000));
        String[] text = Main.game.pageLines;
        play("wait 200");
        assertSame(text, Main.game.pageLines); // the unit's text is wrapped once, not every frame
        // extraBytes[0] is the first unit's level, and it indexes UNIT_UPGRADE_COSTS[0] to give
        // the price.
        int lvl = GameScreen.extraBytes[0];
        int price = GameScreen.UNIT_UPGRADE_COSTS[0][lvl];
        // The tap at (145, 72) selects the first unit; the upgrade button then opens the
        // confirmation, and the bar's left half confirms it.
        play("tap 145 72; tap 180 346 300");
        assertTrue(GameScreen.heroUpgradeConfirmOpen);
        play("tap 40 456 300");
        assertEquals(1000 - price, GameScreen.gold);
        assertEquals(lvl + 1, GameScreen.extraBytes[0]);
        assertEquals("升级成功", message());
        // Gold and level return as 1000 minus the price and lvl + 1 only if the upgrade wrote them
        // to the save.
        GameScreen.gold = 0;
        GameScreen.extraBytes[0] = 0;
        Main.game.loadGame();
        assertEquals(1000 - price, GameScreen.gold);
        assertEquals(lvl + 1, GameScreen.extraBytes[0]);
    }

    @Test
    public void tooLittleGoldChangesNothingAndSaysSo() throws IOException {
        openCamp(18, 10);
        int lvl = GameScreen.extraBytes[0];
        // With 10 gold the confirmed upgrade is refused: gold and level stay as they were, and the
        // shortage message is queued.
        play("tap 145 72; tap 180 346 300; tap 40 456 300");
        assertEquals(10, GameScreen.gold);
        assertEquals(lvl, GameScreen.extraBytes[0]);
        assertEquals("金钱不足", message());
        // The centre tap closes that message, and the tab at y 185 opens the skill screen, 17,
        // where (150, 90) selects the first skill and the same refusal follows.
        play("tap 400 240 300; tap 30 185");
        assertTrue(waitFor(() -> GameScreen.gameState == 17, 5000));
        int skill = GameScreen.levelBytes[0];
        play("tap 150 90; tap 180 346 300; tap 40 456 300");
        assertEquals(10, GameScreen.gold);
        assertEquals(skill, GameScreen.levelBytes[0]);
        assertEquals("金钱不足", message());
    }

    @Test
    public void aUnitAtItsTopLevelALockedUnitAndASkillAtItsTopAreNotUpgraded() throws IOException {
        openCamp(18, 100000);
        byte unit = GameScreen.extraBytes[0];
        byte skill = GameScreen.levelBytes[0];
        // These level bytes are static, so finally puts the originals back for later tests.
        try {
            // At level 19 the first unit is at its top, so the button opens no confirmation.
            GameScreen.extraBytes[0] = 19;
            play("tap 145 72; tap 180 346 300");
            assertFalse(GameScreen.heroUpgradeConfirmOpen);
            // Clearing flagsL[5] locks the sixth unit; (225, 240) still selects it, as
            // selectedHero 5 shows, but no confirmation opens.
            GameScreen.flagsL[5] = false;
            play("tap 225 240; tap 180 346 300");
            assertEquals(5, GameScreen.selectedHero);
            assertFalse(GameScreen.heroUpgradeConfirmOpen);
            play("tap 30 185");
            assertTrue(waitFor(() -> GameScreen.gameState == 17, 5000));
            // At skill level 4 no confirmation opens, and gold stays at 100000 through all three
            // refusals.
            GameScreen.levelBytes[0] = 4;
            play("tap 150 90; tap 180 346 300");
            assertFalse(GameScreen.skillUpgradeConfirmOpen);
            assertEquals(100000, GameScreen.gold);
        } finally {
            GameScreen.extraBytes[0] = unit;
            GameScreen.levelBytes[0] = skill;
        }
    }

    @Test
    public void aSkillUpgradeIsConfirmedAndPaid() throws IOException {
        openCamp(17, 1000);
        int lvl = GameScreen.levelBytes[0];
        // The price is the next tier's column 3 (row lvl + 1), not the current tier's.
        int price = GameScreen.STORM_SKILL_TIERS[lvl + 1][3];
        play("tap 150 90; tap 180 346 300");
        assertTrue(GameScreen.skillUpgradeConfirmOpen);
        play("tap 40 456 300");
        assertEquals(1000 - price, GameScreen.gold);
        assertEquals(lvl + 1, GameScreen.levelBytes[0]);
    }

    @Test
    public void theEquipmentShopBuysEquipsAndSendsThePremiumSuitToBilling() throws IOException {
        openCamp(22, 1000);
        GameScreen.tabIndex = 0;
        GameScreen.weaponIndex = 0;
        // payIndex is set to -1 first so that the 4 sent by billing shows as a change; the item at
        // tab 0, index 0 goes to billing, not to gold, and stays unowned.
        Main.payIndex = -1;
        play("tap 200 346 300; wait 200");
        assertEquals(4, Main.payIndex);
        assertFalse(GameScreen.weaponOwned[0]);
        // Two taps at (220, 150) step to item 2, which costs 100 (1000 to 900) and becomes owned
        // and equipped, with item 1 no longer equipped.
        play("tap 220 150; tap 220 150; tap 200 346 300");
        assertTrue(GameScreen.buyDialogOpen);
        play("tap 40 456 300");
        assertEquals(900, GameScreen.gold);
        assertTrue(GameScreen.weaponOwned[2] && GameScreen.weaponEquipped[2] && !GameScreen.weaponEquipped[1]);
        assertEquals("购买成功", message());
        // After the message closes, (130, 150) selects item 1, and the button opens the equip
        // confirmation instead of a purchase; confirming swaps the equipped flags, records 1 in
        // chosenIds[0] and charges nothing.
        play("tap 400 240 300; tap 130 150; tap 200 346 300");
        assertTrue(GameScreen.equipConfirmOpen);
        play("tap 40 456 300");
        assertTrue(GameScreen.weaponEquipped[1] && !GameScreen.weaponEquipped[2]);
        assertEquals(1, GameScreen.chosenIds[0]);
        assertEquals(900, GameScreen.gold);
        // Three more steps reach item 3, for which no buy dialog opens and nothing is bought;
        // (300, 60) then selects tab 2.
        play("tap 220 150; tap 220 150; tap 220 150; tap 200 346 300; wait 200");
        assertFalse(GameScreen.buyDialogOpen || GameScreen.weaponOwned[3]);
        play("tap 300 60");
        assertEquals(2, GameScreen.tabIndex);
    }

    @Test
    public void theSideTabsSwitchScreensAndTheBarStartsTheBattleOrReturnsToTheMap() throws IOException {
        openCamp(18, 0);
        play("tap 30 130");
        assertTrue(waitFor(() -> GameScreen.gameState == 22, 5000));
        play("tap 30 185");
        assertTrue(waitFor(() -> GameScreen.gameState == 17, 5000));
        play("tap 30 240");
        assertTrue(waitFor(() -> GameScreen.gameState == 20, 5000));
        play("tap 30 80");
        assertTrue(waitFor(() -> GameScreen.gameState == 18, 5000));
        // The bar's right half leads to the map, state 13; after re-entering the camp, its left
        // half starts the battle, state 8.
        play("tap 760 456 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 13, 20000));
        play("wait 300; drag 190 126 190 20"); // the map's first-time hint, closed (see LevelMapTest)
        Main.game.enterState((byte) 18, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 18, 20000));
        play("tap 40 456 300");
        assertTrue(waitFor(() -> GameScreen.gameState == 8, 20000));
    }
}
