/*
 * Drives whole battles through the running game. Each test starts Main with begin, reaches the
 * main menu (state 98), starts a new game and enters level 3's battle (state 8) through battle,
 * then feeds keys and taps through play and waits on GameScreen's static fields. actor looks an
 * actor up by kind, so a null result shows that nothing of that kind is on the field, whether it
 * was never spawned or was refused.
 */
package com.belrotra.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.GameBalance;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class BattleTest extends PlayHost {
    /** Starts Main as a new process would: the previous test's battle state (and the map's hint) are statics that stay. */
    void begin() {
        // Without this reset, a gameState of 98 left by the previous test would satisfy the menu
        // wait at once, before the new start has reached the menu.
        GameScreen.gameState = 0;
        GameScreen.dialogVisible = false;
        start();
    }

    /** A new game, as the main menu starts one, then the level's battle, entered as the camp does. */
    static void battle(int level) {
        // Each wait fails the test on timeout: 20 s for the menu, then 5 s for state 23, which
        // startGame reaches.
        assertTrue(waitFor(() -> GameScreen.gameState == 98, 20000));
        Main.game.startGame();
        assertTrue(waitFor(() -> GameScreen.gameState == 23, 5000));
        // level picks the battle to load, and animFrame is set to the same value; the win tests
        // show that animFrame holds progress, since winning level 3 raises it to 4.
        GameScreen.level = level;
        GameScreen.animFrame = level;
        Main.game.enterState((byte) 8, 7, null);
        // inputEnabled marks the battle as ready for keys, so play cannot send input before the
        // field accepts it.
        assertTrue(waitFor(() -> GameScreen.gameState == 8 && GameScreen.inputEnabled, 20000));
    }

    static GameActor actor(int kind) {
        // This is a linear scan that returns the first match.
        for (int i = 0; i < GameScreen.spriteList.size; i++) {
            GameActor a = (GameActor) GameScreen.spriteList.get(i);
            if (a.kind == kind) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void theBattleLoadsTheHeroMovesAndAUnitCostsResource() throws Exception {
        begin();
        assertTrue(waitFor(() -> GameScreen.gameState == 98, 20000));
        // a second load, past the header and records already held, reads the record asked for
        GameScreen.animCache = null;
        // Records 4 to 6 are loaded into animCache; clearing only entry 6 forces that record alone
        // to be read again, and both reads must agree.
        AnimationData record = GameScreen.loadAnimations(new short[] {4, 5, 6})[6];
        GameScreen.animCache[6] = null;
        AnimationData again = GameScreen.loadAnimations(new short[] {4, 5, 6})[6];
        assertEquals(record.typeFlags, again.typeFlags);
        assertArrayEquals(record.spriteIds, again.spriteIds);
        battle(3);
        GameActor hero = GameScreen.player;
        // Kind 25 is the base whose end wins and kind 26 the base whose end loses, as the win test
        // shows.
        assertNotNull(actor(25));
        assertNotNull(actor(26));
        int x = hero.posX;
        // Key 22, mapped by Canvas to -4, moves the hero right; a tap at x 100, left of the hero,
        // moves it back.
        play("key 22 500");
        assertTrue(hero.posX > x);
        x = hero.posX;
        play("tap 100 200 500");
        assertTrue(hero.posX < x);

        // The wait lets energy regenerate to 20. Key 14 (code 55) then spawns one unit of kind 5,
        // counted in liveUnitCounts[0], and takes more than 5 energy.
        assertTrue(waitFor(() -> hero.energy >= 20, 10000));
        int resource = hero.energy;
        play("key 14 150");
        assertTrue(waitFor(() -> GameScreen.liveUnitCounts[0] == 1, 2000));
        assertNotNull(actor(5));
        assertTrue(hero.energy < resource - 5);
    }

    @Test
    public void skillsAndUnitsAreRefusedOnCooldownOrShortOfManaResourceOrRoom() throws Exception {
        begin();
        battle(3);
        GameActor hero = GameScreen.player;
        // no regeneration while the test sets mana and resource (the game's thread adds to them)
        hero.manaRegenDelay = 1 << 20;
        hero.energyRegenDelay = 1 << 20;
        // Key 8 (code 49) casts the storm skill from full mana, costing STORM_SKILL_TIERS[0][2]
        // and starting cooldownActive0; a second press during the cooldown leaves refilled mana
        // untouched.
        play("key 8 150");
        assertTrue(waitFor(() -> GameScreen.cooldownActive0, 1000));
        assertEquals(hero.maxMana - GameBalance.STORM_SKILL_TIERS[0][2], hero.mana);
        hero.mana = hero.maxMana;
        play("key 8 150");
        assertEquals(hero.maxMana, hero.mana);
        // One mana short of the strike skill's tier-0 cost, key 10 (code 51) is refused: mana
        // stays and cooldownActive2 is not set.
        hero.mana = GameBalance.STRIKE_SKILL_TIERS[0][2] - 1;
        play("key 10 150");
        assertEquals(GameBalance.STRIKE_SKILL_TIERS[0][2] - 1, hero.mana);
        assertFalse(GameScreen.cooldownActive2);

        // First the unit is refused for energy one below UNIT_CONFIG[0][0][3]. Then, with the
        // count at UNIT_CAPS[0][0], it is refused for room despite 40 energy; no kind 5 or kind 8
        // actor appears and energy stays 40.
        hero.energy = GameBalance.UNIT_CONFIG[0][0][3] - 1;
        play("key 14 150");
        GameScreen.liveUnitCounts[0] = GameBalance.UNIT_CAPS[0][0];
        hero.energy = 40;
        play("key 14 150; key 17 150; tap 330 420 150");
        assertNull(actor(5));
        assertNull(actor(8));
        assertEquals(40, hero.energy);
    }

    @Test
    public void destroyingTheEnemyBaseWinsAndSavesAndLosingOurOwnLoses() throws Exception {
        begin();
        battle(3);
        int gold = GameScreen.gold;
        // Setting stateCode 3 on the enemy base ends the battle in state 14, adds
        // LEVEL_REWARDS[0][3] to gold, moves animFrame from 3 to 4 and sets collected[4].
        actor(25).stateCode = 3;
        assertTrue(waitFor(() -> GameScreen.gameState == 14, 5000));
        assertEquals(gold + GameBalance.LEVEL_REWARDS[0][3], GameScreen.gold);
        assertEquals(4, GameScreen.animFrame);
        assertTrue(GameScreen.collected[4]);
        // Zeroing both values before loadGame shows that the returned values come from the save.
        GameScreen.gold = 0;
        GameScreen.animFrame = 0;
        Main.game.loadGame();
        assertEquals(gold + GameBalance.LEVEL_REWARDS[0][3], GameScreen.gold);
        assertEquals(4, GameScreen.animFrame);

        // A second battle ended by our own base gives state 15, and animFrame stays 4.
        Main.game.enterState((byte) 8, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 8 && actor(26) != null, 20000));
        actor(26).stateCode = 3;
        assertTrue(waitFor(() -> GameScreen.gameState == 15, 5000));
        assertEquals(4, GameScreen.animFrame);
    }

    @Test
    public void aLevelWonAgainOnceTheLastIsWonWinsAsBefore() throws Exception {
        begin();
        battle(3);
        // With progress already at 20, past level 3, the win must leave it there rather than set
        // it to 4.
        GameScreen.animFrame = 20;
        actor(25).stateCode = 3;
        assertTrue(waitFor(() -> GameScreen.gameState == 14, 5000));
        assertEquals(20, GameScreen.animFrame);
    }

    @Test
    public void theHerosDeathAsksForTheRevivePurchaseAndUnpaidTheDefeatPanelShows() throws Exception {
        begin();
        battle(3);
        // The death must replace this 7 with 0, the revive purchase's index.
        Main.payIndex = 7;
        GameScreen.player.health = -50;
        assertTrue(waitFor(() -> Main.payIndex == 0, 2000));
        // Unpaid, the defeat panel (state 15) shows within 5 s; its tap at (30, 460) leads to the
        // map, state 13.
        play("until 15 5000");
        assertEquals(15, GameScreen.gameState);
        assertFalse(GameScreen.endingShown); // else level 1's activation order would never be sent
        play("tap 30 460 150; until 13 10000");
        assertEquals(13, GameScreen.gameState);
    }
}
