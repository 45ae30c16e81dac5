/*
 * Drives two tutorials by tapping fixed screen points. Level 0's battle guide is entered through
 * state 8 and shown in state 16. Level 1's camp guide walks a hero upgrade, the equipment tab and
 * the skill tab in turn. After each tap the test waits for guideStep or a flag to change before
 * the next step, and checks gold against a running expected balance.
 */
package com.belrotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.GameBalance;
import com.game.GameText;
import java.util.function.BooleanSupplier;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/** Issue 12: level 0's battle tutorial and level 1's camp tutorial (state 16). */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // level 0's first: the camp's last toast would stay queued
public class TutorialTest extends PlayHost {
    /** A new process's start: the state left by the class's other test is not left over. */
    @Override
    void start() {
        GameScreen.gameState = 0;
        super.start();
        // State 1 is the logo screen, so this lets each test begin only once the logo has passed
        // and the game takes input.
        assertTrue(waitFor(() -> GameScreen.gameState != 1 && !Main.game.inputLocked, 20000));
    }

    /** Taps, then waits for what the tap should bring about. */
    void tap(String at, BooleanSupplier then) throws Exception {
        play("tap " + at);
        // The tapped point becomes the failure message, so a failing run names the step that did
        // not advance within 5 seconds.
        assertTrue(at, waitFor(then, 5000));
    }

    /** Waits for the guide's next screen, closing first the toasts that the last step posted. */
    void guide(BooleanSupplier flow) throws Exception {
        // Up to five one-second rounds run. In each round that times out with a toast up
        // (canExit), a centre tap closes the toast, so a few queued toasts are cleared before the
        // helper gives up.
        for (int i = 0; i < 5; i++) {
            // The guide counts as ready only in state 16, with input unlocked, no toast showing
            // and the caller's flag set.
            if (waitFor(() -> GameScreen.gameState == 16 && !Main.game.inputLocked && !GameScreen.canExit && flow.getAsBoolean(), 1000)) {
                return;
            }
            if (GameScreen.canExit) {
                play("tap 400 240");
            }
        }
        throw new AssertionError("no guide");
    }

    @Test
    public void level0sFirstBattleGuidesTheFingerStepByStepThenTheBattleRuns() throws Exception {
        start();
        GameScreen.bossDefeated[0] = true; // the story seen (StoryTest)
        GameScreen.level = 0;
        Main.game.enterState((byte) 8, 7, null);
        assertTrue(waitFor(() -> GameScreen.gameState == 16 && GameScreen.dialogVisible, 20000));
        assertEquals(GameText.tutorialHints[1][0], GameScreen.textParts[0]);
        shot("tutorial");
        play("tap 200 240"); // the dimmed half: nothing
        assertEquals(0, GameScreen.guideStep);
        // At step 0, a tap on the right half moves to step 1. The repeated right tap below must
        // leave step 1 unchanged, because only the left half moves it on.
        tap("600 240", () -> GameScreen.guideStep == 1);
        assertEquals(GameText.tutorialHints[1][1], GameScreen.textParts[0]);
        play("tap 600 240");
        assertEquals(1, GameScreen.guideStep);
        tap("200 240", () -> GameScreen.guideStep == 2);
        tap("400 240", () -> GameScreen.guideStep == 3);
        tap("400 240", () -> GameScreen.guideStep == 4);
        // The last tap ends the guide and returns to the battle (state 8) with the dialog closed,
        // and promptFlags[0] records the guide as seen.
        tap("400 240", () -> GameScreen.gameState == 8 && !GameScreen.dialogVisible);
        assertTrue(GameScreen.promptFlags[0]);
        // A change in spawnTick within 10 seconds shows that the battle loop runs after the guide.
        int round = GameScreen.spawnTick;
        assertTrue(waitFor(() -> GameScreen.spawnTick != round, 10000)); // the battle's waves come
    }

    @Test
    public void level1sCampGuidesAnUpgradeAPurchaseAndASkillUpgrade() throws Exception {
        start();
        GameScreen.level = 1;
        // Entering state 18 with level 1 set is what brings up the camp guide.
        Main.game.enterState((byte) 18, 7, null);
        GameScreen game = Main.game;
        guide(() -> game.heroGuideActive);
        int gold = GameScreen.gold;
        tap("180 85", () -> GameScreen.guideStep == 1);
        tap("211 370", () -> GameScreen.guideStep == 2);
        tap("400 240", () -> GameScreen.guideStep == 3);
        tap("400 240", () -> GameScreen.extraBytes[0] == 1);
        // The compound assignment both updates the expected balance and checks it, so later costs
        // are subtracted from the new figure.
        assertEquals(gold -= GameBalance.UNIT_UPGRADE_COSTS[0][0], GameScreen.gold);

        guide(() -> GameScreen.equipTabGuidePending);
        // The tab tap may first show state 22 or start the guide at once, and either is accepted
        // before guide() waits for the equipment guide's flag.
        tap("60 155", () -> GameScreen.gameState == 22 || game.equipGuideActive);
        guide(() -> game.equipGuideActive);
        shot("camptutorial");
        tap("257 140", () -> GameScreen.guideStep == 1);
        tap("210 370", () -> GameScreen.guideStep == 2);
        tap("400 240", () -> GameScreen.guideStep == 3);
        // The last step buys and equips weapon 2, costing SWORD_STATS[2][1].
        tap("36 444", () -> GameScreen.weaponOwned[2] && GameScreen.weaponEquipped[2]);
        assertEquals(gold -= GameBalance.SWORD_STATS[2][1], GameScreen.gold);

        guide(() -> GameScreen.skillTabGuidePending);
        tap("60 205", () -> GameScreen.gameState == 17 || game.skillGuideActive);
        guide(() -> game.skillGuideActive);
        tap("140 103", () -> GameScreen.guideStep == 1);
        tap("190 367", () -> GameScreen.guideStep == 2);
        tap("35 445", () -> GameScreen.levelBytes[0] == 1);
        // The expected balance is not reduced here, since this is the last cost checked.
        assertEquals(gold - GameBalance.STORM_SKILL_TIERS[1][3], GameScreen.gold);
        assertTrue(waitFor(() -> GameScreen.gameState == 17, 5000));
        assertFalse(game.equipGuideActive);
        assertTrue(game.hasSaveData());
    }
}
